/*
 * Formats days with a SimpleDateFormat pattern in the default locale; a null day gives an empty
 * string.
 */
package hik.hui.calendar.format;

import java.text.SimpleDateFormat;
import java.util.Locale;

import hik.hui.calendar.model.CalendarDay;

/**
 * 按SimpleDateFormat模式格式化日期
 */
public class DateFormatter implements DateTextFormatter {

    private final SimpleDateFormat dateFormat;

    public DateFormatter(String pattern) {
        dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
    }

    @Override
    public String format(CalendarDay day) {
        // toDate gives midnight of that day, so any time fields in the pattern show zero.
        return day == null ? "" : dateFormat.format(day.toDate());
    }
}
