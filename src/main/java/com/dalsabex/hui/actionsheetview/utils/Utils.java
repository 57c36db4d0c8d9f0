/*
 * Converts dp to whole pixels by screen density with rounding: 10 dp at density 1.5 gives 15.
 */
package com.dalsabex.hui.actionsheetview.utils;

import android.content.Context;

/**
 * Size conversions of the action sheets.
 */
public final class Utils {

    private Utils() {
    }

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
