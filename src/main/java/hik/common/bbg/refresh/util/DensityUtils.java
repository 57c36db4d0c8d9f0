/*
 * Converts dp to pixels using the system display density and truncates the result toward zero.
 */
package hik.common.bbg.refresh.util;

import android.content.res.Resources;

public class DensityUtils {
    static private float density = Resources.getSystem().getDisplayMetrics().density;

    static public int dpToPx(int dp) {
        return (int) (dp * density);
    }
}
