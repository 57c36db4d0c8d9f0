/*
 * A month grid of forty-two day cells, six rows of seven, created on the first setDate and reused
 * afterwards. setDate walks a calendar forward one day per cell from the grid start, resetting
 * each cell's date, label, corner type and visibility. The other setters fan selection, highlight
 * range, enabled dates and clickability out to the same cells. A cell is shown only when its month
 * equals the displayed month and isInRange accepts it for the bounds from setRange.
 */
package hik.hui.calendar;

import android.annotation.SuppressLint;
import android.content.Context;

import hik.hui.calendar.model.CalendarDay;
import hik.hui.calendar.util.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

@SuppressLint("ViewConstructor")
class MonthView extends DayGridView {
    private int firstDayOfWeek;
    private CalendarDay rangeStart, rangeEnd;
    /**
     * When true, getRowCount follows the month's real week count instead of a fixed six.
     */
    private boolean variableWeeks;
    private Collection<DayView> dayViews;

    /**
     * Scratch calendar reused by getGridStart, so each call overwrites the previous result.
     */
    private final Calendar calendar;

    public MonthView(Context context,
                     int firstDayOfWeek,
                     boolean variableWeeks,
                     boolean selectable) {
        super(context);
        this.dayViews = new ArrayList<>();
        this.calendar = CalendarUtils.newCalendar();
        this.variableWeeks = variableWeeks;
        this.firstDayOfWeek = firstDayOfWeek;
        this.selectable = selectable;
        setDate(CalendarDay.today());
    }

    /**
     * The constructor calls this before any cells exist, so the first call creates all 42 cells.
     * Creating them advances the calendar, which is why the grid start is computed again before
     * the fill loop.
     */
    @Override
    public void setDate(CalendarDay date) {
        super.setDate(date);
        Calendar calendar = getGridStart();
        if (dayViews.size() == 0) {
            createDayViews(dayViews, calendar);
            calendar = getGridStart();
        }
        for (DayView dayView : dayViews) {
            CalendarDay day = CalendarDay.from(calendar);
            dayView.setDate(day);
            dayView.setAllowOtherMonth(selectable);
            dayView.setRangeType(getCornerType(day));
            dayView.setText(dayView.formatDate(day));
            dayView.setTextColor(dayView.getStateTextColor());
            dayView.setInMonthAndBounds(day.isInRange(rangeStart, rangeEnd),
                    isDateSelectable(day));
            calendar.add(Calendar.DATE, 1);
        }
    }

    /**
     * Steps back from the displayed date to the nearest configured week start on or before it.
     * Take firstDayOfWeek 2: a weekday of 4 gives a delta of -2, two days back. A weekday of 1
     * gives a positive delta of 1, which becomes 1-7=-6.
     */
    private Calendar getGridStart() {
        CalendarDay calendarDay = getDate() == null
                ? CalendarDay.today() : getDate();
        calendarDay.copyTo(calendar);
        calendar.setFirstDayOfWeek(firstDayOfWeek);
        final int firstDow = CalendarUtils.getDayOfWeek(calendar);
        final int delta = firstDayOfWeek - firstDow;
        final int offset = delta > 0 ? delta - 7 : delta;
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return calendar;
    }

    // Returns the range type of a day (see DayView): 1 left end, 2 right end, 3 plain row, 4 both ends.
    private int getCornerType(CalendarDay day) {
        final int weekday = CalendarUtils.getDayOfWeek(day.toCalendar());
        Calendar calendar = day.toCalendar();
        boolean start = day.getDay() == calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
        boolean end = day.getDay() == calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A first-column day rounds its left end, or both ends if it is also the month's last day.
        // The last column is the weekday before firstDayOfWeek modulo 7: firstDayOfWeek 2 gives
        // (2+6)%7=1.
        if (weekday == firstDayOfWeek) {
            if (end) {
                return 4;
            }
            return 1;
        } else if (weekday % 7 == (firstDayOfWeek + 7 - 1) % 7) {
            if (start) {
                return 4;
            }
            return 2;
        } else {
            if (start) {
                return 1;
            }
            if (end) {
                return 2;
            }
            return 3;
        }
    }

    /**
     * Selection is applied to every cell. The band is cleared only when fewer than two dates are
     * selected, so with two or more, the band set by setHighlightRange stays.
     */
    @Override
    public void setSelectedDates(Collection<CalendarDay> dates) {
        for (DayView dayView : dayViews) {
            final CalendarDay day = dayView.getDate();
            final boolean selected = dates != null && dates.contains(day);
            dayView.setSelected(selected);
            if (dates != null && dates.size() >= 2) {
                continue;
            }
            dayView.setRangeState(false, 0);
        }
    }

    /**
     * Cells outside the range keep their column corner type with the band off. Inside, the start
     * day gets a rounded left end: 3 becomes 1, and 2 in the last column becomes 4. The end day
     * gets a rounded right end: 3 becomes 2, and 1 becomes 4.
     */
    @Override
    public void setHighlightRange(CalendarDay start, CalendarDay end) {
        for (DayView dayView : dayViews) {
            final CalendarDay day = dayView.getDate();
            final boolean isInRange = day.isInRange(start, end);
            final int type = getCornerType(day);
            if (!isInRange) {
                dayView.setRangeState(false, type);
            } else {
                int fixType = type;
                if (day.equals(start)) {
                    // start
                    if (fixType == 2) {
                        fixType = 4;
                    } else if (fixType == 3) {
                        fixType = 1;
                    }
                }

                if (day.equals(end)) {
                    // end
                    if (fixType == 1) {
                        fixType = 4;
                    } else if (fixType == 3) {
                        fixType = 2;
                    }
                }
                dayView.setRangeState(true, fixType);
            }
        }
    }

    /**
     * A null or empty list leaves every cell's enabled state as it was instead of disabling all of
     * them.
     */
    @Override
    public void setEnabledDates(List<CalendarDay> dates) {
        if (dates == null || dates.isEmpty()) {
            return;
        }
        for (DayView dayView : dayViews) {
            if (dates.contains(dayView.getDate())) {
                dayView.setEnabled(true);
            } else {
                dayView.setEnabled(false);
            }
        }
    }

    /**
     * Clicks go to this grid as the listener, or the listener is removed entirely when the grid is
     * not selectable.
     */
    @Override
    public void setSelectable(boolean selectable) {
        for (DayView dayView : dayViews) {
            dayView.setOnClickListener(selectable ? this : null);
            dayView.setClickable(selectable);
        }
    }

    @Override
    public void setRange(CalendarDay startDay, CalendarDay endDay) {
        this.rangeStart = startDay;
        this.rangeEnd = endDay;
        updateRange();
    }

    private void updateRange() {
        for (DayView dayView : dayViews) {
            CalendarDay day = dayView.getDate();
            dayView.setInMonthAndBounds(day.isInRange(rangeStart, rangeEnd),
                    isDateSelectable(day));
        }
    }

    /**
     * Only the month field is compared.
     */
    @Override
    protected boolean isDateSelectable(CalendarDay day) {
        return getDate() != null
                && day.getMonth() == getDate().getMonth();
    }

    /**
     * With variableWeeks, the row count is the month's week count under the configured first day
     * of the week.
     */
    @Override
    protected int getRowCount() {
        return variableWeeks ? getMaxWeeks(getDate()) : 6;
    }

    private int getMaxWeeks(CalendarDay currentDay) {
        Calendar temp = currentDay.toCalendar();
        temp.setFirstDayOfWeek(firstDayOfWeek);
        return temp.getActualMaximum(Calendar.WEEK_OF_MONTH);
    }

    public CalendarDay getDisplayedMonth() {
        return getDate();
    }

    /**
     * Always creates 42 cells whatever getRowCount returns.
     */
    private void createDayViews(Collection<DayView> result, Calendar cal) {
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 7; col++) {
                addDayView(result, cal);
            }
        }
    }

    /**
     * Advances the shared calendar one day after each cell, so successive calls fill consecutive
     * dates.
     */
    private void addDayView(Collection<DayView> result, Calendar cal) {
        CalendarDay day = CalendarDay.from(cal);
        DayView dayView = new DayView(getContext());
        dayView.setDate(day);
        dayView.setAllowOtherMonth(selectable);
        dayView.setRangeType(getCornerType(day));
        dayView.setTextColor(dayView.getStateTextColor());
        dayView.setText(dayView.formatDate(day));
        dayView.setOnClickListener(this);
        result.add(dayView);
        addView(dayView, new GridLayoutParams());
        cal.add(Calendar.DATE, 1);
    }
}
