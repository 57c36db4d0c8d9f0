/*
 * Pager adapter whose pages are MonthView grids with a fixed six rows, with selectability taken
 * from fillWeeks. Positions map through a MonthRange, and a page's position is found by looking up
 * its displayed month in that range, which getItemPosition uses to keep or recreate pages.
 */
package hik.hui.calendar;

import android.content.Context;

import hik.hui.calendar.model.CalendarDay;

class WeekPager extends CalendarPagerAdapter<MonthView> {

    private boolean fillWeeks;

    WeekPager(Context context, int firstDayOfWeek, boolean fillWeeks) {
        super(context, firstDayOfWeek);
        this.fillWeeks = fillWeeks;
    }

    @Override
    protected boolean isPageView(Object object) {
        return object instanceof MonthView;
    }

    @Override
    protected int indexOfPage(MonthView view) {
        return getPageIndex(view);
    }

    protected int getPageIndex(MonthView view) {
        CalendarDay month = view.getDisplayedMonth();
        return getPages().indexOf(month);
    }

    @Override
    protected MonthView createPage(int position) {
        return createMonthView(position);
    }

    /**
     * The date is set after construction, replacing the today default from the MonthView
     * constructor.
     */
    protected MonthView createMonthView(int position) {
        MonthView monthView = new MonthView(getContext(),
                getFirstDayOfWeek(), false, fillWeeks);
        monthView.setDate(getDate(position));
        return monthView;
    }

    @Override
    protected MonthSource createPageRange(CalendarDay minDate, CalendarDay maxDate) {
        return new MonthRange(minDate, maxDate);
    }

}
