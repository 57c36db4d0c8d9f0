/*
 * Static helpers that read the screen size in pixels from the WindowManager's default display and
 * convert it to dp with the resources' density; one also upper-cases text.
 */
package hik.business.bbg.pvsphone.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {

    public static String toUpperCaseOrEmpty(String input) {
        // Null and empty input both give an empty string; toUpperCase uses the default locale.
        return (input == null || input.equals("")) ? "" : input.toUpperCase();
    }

    public static int getScreenWidthDp(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return pixelsToDp(context, metrics.widthPixels);
    }

    public static int getScreenHeightDp(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return pixelsToDp(context, metrics.heightPixels);
    }

    public static int pixelsToDp(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value, e.g. 1080 px at density 2.75
        // is 392.7, plus 0.5 gives 393.
        return (int) (px / density + 0.5f);
    }
}
