/*
 * Keeps one copy of the calendar state and mirrors it into every page the pager holds.
 * instantiateItem replays all stored values onto each new page and registers it in activeViews,
 * and destroyItem removes it, so each setter can store its value and then loop only over live
 * pages. Subclasses supply the page type, the MonthSource that maps positions to dates, and how to
 * find a view's index. getCount stays zero until setRange builds that source.
 */
package hik.hui.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import hik.hui.calendar.model.CalendarDay;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pager adapter that keeps one grid view per live page. It pushes the shared selection, bounds,
 * highlight range, enabled dates and clickability into each page when the page is created and
 * again whenever a setting changes.
 */
abstract class CalendarPagerAdapter<V extends DayGridView> extends PagerAdapter {

    private final Context context;
    private MonthSource pages;

    private final ArrayDeque<V> activeViews;
    private final CalendarDay today;
    private int firstDayOfWeek;

    private CalendarDayClickListener listener;

    private CalendarDay minDate, maxDate;
    private List<CalendarDay> selectedDates;
    private CalendarDay rangeStart, rangeEnd;
    private List<CalendarDay> enabledDates;

    private boolean clickable = true;

    CalendarPagerAdapter(Context context, int firstDayOfWeek) {
        this.context = context;
        this.today = CalendarDay.today();
        this.firstDayOfWeek = firstDayOfWeek;
        activeViews = new ArrayDeque<>();
        selectedDates = new ArrayList<>();
    }

    /**
     * A null bound becomes today shifted by 200 years, keeping the month and day: with today in
     * year Y, min falls in Y-200 and max in Y+200. The page source is rebuilt before
     * notifyDataSetChanged so the pager reads the new count. updateViews then drops selections
     * that fall outside the new bounds.
     */
    void setRange(CalendarDay min, CalendarDay max) {
        int year = today.getYear();
        int month = today.getMonth();
        int day = today.getDay();

        if (min == null) {
            min = CalendarDay.of(year - 200, month, day);
        }

        if (max == null) {
            max = CalendarDay.of(year + 200, month, day);
        }

        this.minDate = min;
        this.maxDate = max;

        pages = createPageRange(min, max);
        for (V view : activeViews) {
            view.setRange(min, max);
        }
        notifyDataSetChanged();
        updateViews();
    }

    protected Context getContext() {
        return context;
    }

    int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    /**
     * Dates before minDate clamp to the first page and dates after maxDate to the last. A null
     * date gives the middle page: for example, 401 pages yields 200 by integer division.
     */
    int getPosition(CalendarDay date) {
        if (date == null) {
            return getCount() / 2;
        }

        if (minDate == null || !date.isBefore(minDate)) {

            if (maxDate == null || !date.isAfter(maxDate)) {
                return pages.indexOf(date);
            } else {
                return getCount() - 1;
            }

        } else {
            return 0;
        }
    }

    MonthSource getPages() {
        return pages;
    }

    CalendarDay getDate(int position) {
        return pages.dateAt(position);
    }

    /**
     * Also clears the highlight range, then pushes the emptied list to the live pages.
     */
    void clearSelection() {
        selectedDates.clear();
        clearRange();
        updateViews();
    }

    void clearRange() {
        setHighlightRange(null, null);
    }

    /**
     * Pages are refreshed only when the list really changes. Selecting a date that is already
     * selected, or deselecting one that is absent, does nothing, so the list never holds
     * duplicates.
     */
    void setDateSelected(CalendarDay date, boolean selected) {
        if (selected) {
            if (!selectedDates.contains(date)) {
                selectedDates.add(date);
                updateViews();
            }
        } else {
            if (selectedDates.contains(date)) {
                selectedDates.remove(date);
                updateViews();
            }
        }
    }

    void setEnabledDates(List<CalendarDay> dates) {
        this.enabledDates = dates;
        for (V view : activeViews) {
            view.setEnabledDates(dates);
        }
    }

    void setHighlightRange(CalendarDay start, CalendarDay end) {
        this.rangeStart = start;
        this.rangeEnd = end;
        for (V view : activeViews) {
            view.setHighlightRange(start, end);
        }
    }

    /**
     * Read-only wrapper over the live list, so it reflects later changes.
     */
    List<CalendarDay> getSelectedDates() {
        return Collections.unmodifiableList(selectedDates);
    }

    private void updateViews() {
        pruneSelectedDates();
        for (V view : activeViews) {
            view.setSelectedDates(selectedDates);
        }
    }

    /**
     * Bounds are inclusive: only dates strictly before minDate or strictly after maxDate are
     * removed. After a removal the index steps back, because the next element shifts into slot i.
     */
    private void pruneSelectedDates() {
        for (int i = 0; i < selectedDates.size(); i++) {
            CalendarDay date = selectedDates.get(i);

            boolean remove = false;
            if (minDate != null && minDate.isAfter(date)) {
                remove = true;
            } else if (maxDate != null && maxDate.isBefore(date)) {
                remove = true;
            }

            if (remove) {
                selectedDates.remove(i);
                i -= 1;
            }
        }
    }

    /**
     * Replaying every stored value here lets a page created after a setter call match the pages
     * that received that call directly.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        V view = createPage(position);
        view.setRange(minDate, maxDate);
        view.setSelectedDates(selectedDates);
        view.setItemClickListener(listener);
        view.setSelectedDates(selectedDates);
        view.setHighlightRange(rangeStart, rangeEnd);
        view.setEnabledDates(enabledDates);
        view.setSelectable(clickable);
        container.addView(view);
        activeViews.add(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        DayGridView view = (DayGridView) object;
        activeViews.remove(view);
        container.removeView(view);
    }

    protected abstract boolean isPageView(Object view);

    protected abstract V createPage(int position);

    protected abstract MonthSource createPageRange(CalendarDay min, CalendarDay max);

    protected abstract int indexOfPage(V view);

    /**
     * POSITION_NONE makes the pager destroy and recreate the page after notifyDataSetChanged. That
     * happens for foreign objects, for pages without a date and for pages the subclass cannot
     * index; any other page is kept at the index it reports.
     */
    @Override
    public int getItemPosition(Object object) {
        if (!isPageView(object)) {
            return POSITION_NONE;
        }

        DayGridView view = (DayGridView) object;
        CalendarDay month = view.getDate();
        if (month == null) {
            return POSITION_NONE;
        }

        @SuppressWarnings("unchecked")
        int page = indexOfPage((V) view);
        if (page < 0) {
            return POSITION_NONE;
        }

        return page;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.getCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    void setListener(CalendarDayClickListener listener) {
        this.listener = listener;
    }

    void setClickable(boolean clickable) {
        this.clickable = clickable;
        for (V view : activeViews) {
            view.setSelectable(this.clickable);
        }
    }
}
