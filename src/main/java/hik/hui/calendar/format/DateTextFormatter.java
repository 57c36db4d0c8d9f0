/*
 * Turns a CalendarDay into display text; DateFormatter implements it with a date pattern.
 */
package hik.hui.calendar.format;

import hik.hui.calendar.model.CalendarDay;

/**
 * 把日期格式化为显示文字
 */
public interface DateTextFormatter {
    CharSequence format(CalendarDay day);
}
