/*
 * Returns the current display's width and height in pixels, read from the display metrics of the
 * given context's resources.
 */
package hik.business.ebg.fcphone.util;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    /**
     * Not instantiable; only static helpers.
     */
    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
