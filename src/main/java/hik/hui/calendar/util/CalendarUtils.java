/*
 * Static helpers over java.util.Calendar: one builds today's date at midnight in the default time
 * zone and locale, the other reads a date's day of the week.
 */
package hik.hui.calendar.util;

import java.util.Calendar;

/**
 * 日历计算工具
 */
public final class CalendarUtils {

    private CalendarUtils() {
    }

    /**
     * @return 今天零点的Calendar
     */
    public static Calendar newCalendar() {
        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR), m = calendar.get(Calendar.MONTH), d = calendar.get(Calendar.DAY_OF_MONTH);
        // clear() drops every field, so set(y, m, d) leaves the hour, minute, second and
        // millisecond at zero; for example, 14:35 today becomes 00:00:00.000 today.
        calendar.clear();
        calendar.set(y, m, d);
        return calendar;
    }

    /**
     * Returns 1 (Calendar.SUNDAY) through 7 (Calendar.SATURDAY), not a Monday-based index.
     */
    public static int getDayOfWeek(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
