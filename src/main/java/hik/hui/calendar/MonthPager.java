/*
 * Month-by-month pager adapter. Each page is a MonthView with a variable row count and selection
 * enabled. Positions are backed by a MonthRange between the given bounds, and titles come from a
 * formatter built on the hui_calendar_month_title string resource.
 */
package hik.hui.calendar;

import android.content.Context;

import hik.hui.calendar.format.DateFormatter;
import hik.hui.calendar.format.DateTextFormatter;
import hik.hui.calendar.model.CalendarDay;

class MonthPager extends CalendarAdapter {

    @Override
    protected DayGridView createGridView() {
        return createMonthView();
    }

    MonthPager(Context context, int firstDayOfWeek) {
        super(context, firstDayOfWeek);
    }

    @Override
    protected MonthSource createMonthSource(CalendarDay minDate, CalendarDay maxDate) {
        return new MonthRange(minDate, maxDate);
    }

    protected MonthView createMonthView() {
        return new MonthView(getContext(), getFirstWeekDay(),
                true, true);
    }

    @Override
    protected DateTextFormatter getFormatter() {
        String format = getContext().getResources().getString(R.string.hui_calendar_month_title);
        return new DateFormatter(format);
    }
}
