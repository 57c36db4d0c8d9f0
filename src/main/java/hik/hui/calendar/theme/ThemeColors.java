/*
 * Looks up the calendar's four theme colours from colour resources through ContextCompat, so every
 * call reads the resource again. backgroundColor, textColor and dividerColor are shorter names
 * that return the same values as their get forms.
 */
package hik.hui.calendar.theme;

import android.content.Context;

import androidx.core.content.ContextCompat;

import hik.hui.calendar.R;

/**
 * 日历控件的主题颜色
 */
public final class ThemeColors {

    private ThemeColors() {
    }

    public static int getBackgroundColor(Context context) {
        return ContextCompat.getColor(context, R.color.hui_calendar_background);
    }

    public static int getTextColor(Context context) {
        return ContextCompat.getColor(context, R.color.hui_calendar_text);
    }

    public static int getDividerColor(Context context) {
        return ContextCompat.getColor(context, R.color.hui_calendar_divider);
    }

    /**
     * The primary colour has no shorter alias, unlike the other three.
     */
    public static int getPrimaryColor(Context context) {
        return ContextCompat.getColor(context, R.color.hui_calendar_primary);
    }

    public static int backgroundColor(Context context) {
        return getBackgroundColor(context);
    }

    public static int textColor(Context context) {
        return getTextColor(context);
    }

    public static int dividerColor(Context context) {
        return getDividerColor(context);
    }
}
