package com.dalsabex.hui.view.huitagview.utils;

import android.content.Context;
import android.graphics.Color;

import java.util.Locale;

/**
 * Size and colour helpers of the tag view.
 */
public final class HuiTagViewUtils {

    private HuiTagViewUtils() {
    }

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static float px2sp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * @param percent opacity in percent (0-100)
     * @param color   colour such as "#2080F7"; when it cannot be parsed, defaultColor is used
     * @return the colour with that opacity, as "#AARRGGBB"
     */
    public static String percentToARGB(int percent, String color, String defaultColor) {
        int rgb;
        try {
            rgb = Color.parseColor(color);
        } catch (RuntimeException e) {
            rgb = Color.parseColor(defaultColor);
        }
        int alpha = Math.round(Math.max(0, Math.min(100, percent)) * 255 / 100f);
        return String.format(Locale.US, "#%02X%06X", alpha, rgb & 0xFFFFFF);
    }
}
