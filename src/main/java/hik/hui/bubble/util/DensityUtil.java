package hik.hui.bubble.util;

import android.content.Context;

/**
 * The name callers outside the bubble package use for {@link DensityUtils#dpToPx(Context, float)}.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }
}
