package hik.business.bbg.hipublic.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DimenUtils {

    /**
     * dp 转 px，四舍五入：density 2.75 时 25dp → 69px
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 同 {@link #dp2px(Context, float)}
     */
    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
