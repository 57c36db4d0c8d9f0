/*
 * A listener that is handed a CalendarDay when the shown month changes.
 */
package hik.hui.calendar;

import hik.hui.calendar.model.CalendarDay;

/**
 * 显示的月份变化
 */
public interface OnMonthChangedListener {
    void onMonthChanged(CalendarDay date);
}
