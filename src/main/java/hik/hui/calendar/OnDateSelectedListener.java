/*
 * A listener that is given the day and whether it is now selected.
 */
package hik.hui.calendar;

import hik.hui.calendar.model.CalendarDay;

/**
 * 日期被选中或取消选中
 */
public interface OnDateSelectedListener {
    void onDateSelected(CalendarDay date, boolean selected);
}
