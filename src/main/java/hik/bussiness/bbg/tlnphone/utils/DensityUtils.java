package hik.bussiness.bbg.tlnphone.utils;

import android.content.Context;

/**
 * dp to pixel conversion by the screen density.
 */
public class DensityUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
