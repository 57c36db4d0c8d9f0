/*
 * Resolves the calendar's color resources to ARGB ints through ContextCompat, one method per role
 * a date cell or weekday header can take. Every call looks the resource up again against the given
 * context, so theme or configuration overrides on that context apply.
 */
package hik.hui.calendar.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import hik.hui.calendar.R;

/**
 * 日期格子的颜色
 */
public final class ThemeColors {

    private ThemeColors() {
    }

    public static int getAccentColor(Context context) {
        return ContextCompat.getColor(context, R.color.hui_calendar_primary);
    }

    public static int getDisabledTextColor(Context context) {
        return ContextCompat.getColor(context, R.color.hui_calendar_text_disabled);
    }

    /**
     * Text on a selected day takes the calendar's background color, not a separate text color.
     */
    public static int getSelectedTextColor(Context context) {
        return ContextCompat.getColor(context, R.color.hui_calendar_background);
    }

    public static int getTextColor(Context context) {
        return ContextCompat.getColor(context, R.color.hui_calendar_text);
    }

    public static int getRangeColor(Context context) {
        return ContextCompat.getColor(context, R.color.hui_calendar_range);
    }

    public static int getWeekdayTextColor(Context context) {
        return ContextCompat.getColor(context, R.color.hui_calendar_text_weekday);
    }
}
