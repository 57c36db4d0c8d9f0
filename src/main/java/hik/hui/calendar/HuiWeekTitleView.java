/*
 * A one-row grid of seven weekday views, shown as the header above the month list. setWeekStart
 * rebuilds the row only when the start day changes, numbering the days from the start and wrapping
 * from 7 back to 1.
 */
package hik.hui.calendar;

import android.content.Context;
import android.util.AttributeSet;

import hik.hui.calendar.model.CalendarDay;
import hik.hui.calendar.theme.ThemeColors;

/**
 * 星期几标题头，固定的
 *
 * @hide
 */
class HuiWeekTitleView extends DayGridView {

    private int weekStart;

    public HuiWeekTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(ThemeColors.getBackgroundColor(getContext()));
        // weekStart is 0 at this point, so this first call always builds the views.
        setWeekStart(1);
    }

    public void setWeekStart(int weekStart) {
        if (this.weekStart == weekStart) {
            return;
        }
        this.weekStart = weekStart;
        removeAllViews();
        addDayViews(weekStart);
    }

    @Override
    protected boolean isDateSelectable(CalendarDay day) {
        return true;
    }

    private void addDayViews(int weekStart) {
        for (int i = 0; i < 7; i++) {
            addView(new WeekdayView(getContext(), weekStart));
            // Example: a start of 2 gives the order 2, 3, 4, 5, 6, 7, 1.
            if (++weekStart > 7) {
                weekStart = 1;
            }
        }
    }

    @Override
    protected int getRowCount() {
        return 1;
    }
}
