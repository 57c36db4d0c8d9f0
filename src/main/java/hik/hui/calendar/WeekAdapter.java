/*
 * Sets up the shared calendar adapter for month pages: weeks start on Sunday, months come from a
 * min–max MonthRange, and titles use a pattern from string resources.
 */
package hik.hui.calendar;

import android.content.Context;

import java.util.Calendar;

import hik.hui.calendar.format.DateFormatter;
import hik.hui.calendar.format.DateTextFormatter;
import hik.hui.calendar.model.CalendarDay;

/**
 * 默认模式的月份列表：每行一个月，以周日开头，只显示本月的日期。
 */
class WeekAdapter extends CalendarAdapter {

    WeekAdapter(Context context) {
        super(context, Calendar.SUNDAY);
    }

    @Override
    protected MonthSource createMonthSource(CalendarDay min, CalendarDay max) {
        return new MonthRange(min, max);
    }

    @Override
    protected DayGridView createGridView() {
        return new MonthView(getContext(), getFirstWeekDay(), false, true);
    }

    @Override
    protected DateTextFormatter getFormatter() {
        // Each call builds a new formatter and reads the title pattern from resources again.
        return new DateFormatter(getContext().getResources().getString(R.string.hui_calendar_month_title));
    }
}
