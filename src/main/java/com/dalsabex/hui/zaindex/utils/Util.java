package com.dalsabex.hui.zaindex.utils;

import android.content.Context;
import android.util.TypedValue;

import com.dalsabex.hui.stepper.util.Utils;

/**
 * Size helpers of the side index: dp/px conversion (as the stepper's Utils) and screen heights.
 */
public class Util {

    public static float dp2px(Context context, float dp) {
        return Utils.dp2px(context, dp);
    }

    public static float px2dp(Context context, float px) {
        return Utils.px2dp(context, px);
    }

    /**
     * @return the theme's action bar height in px, 0 when the theme defines none
     */
    public static int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * @return the screen height in px less the status bar
     */
    public static int getScreenHeightNoStatusBar(Context context) {
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        return screenHeight - statusBar;
    }
}
