/*
 * Feeds a vertical RecyclerView with one item per month. A MonthSource built by the subclass maps
 * list positions to months and back, and each MonthViewHolder shows a bold title above a grid that
 * the subclass also supplies. The adapter owns the state that every grid shows: allowed range,
 * selected dates, highlight range, enabled dates, selectability and the click listener. Each bind
 * copies that state into the holder's grid. setRange must run before anything is shown, because
 * without a MonthSource the item count is zero.
 */
package hik.hui.calendar;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import hik.hui.calendar.format.DateTextFormatter;
import hik.hui.calendar.model.CalendarDay;
import hik.hui.calendar.theme.ThemeColors;

abstract class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.MonthViewHolder> {

    private final Context context;
    private final int firstWeekDay;
    private final CalendarDay today;
    private MonthSource monthSource;
    /**
     * Kept in the order the days were selected and without duplicates; selectDate keeps both
     * rules.
     */
    private final ArrayList<CalendarDay> selectedDates;
    private CalendarDay minDate;
    private CalendarDay maxDate;
    private CalendarDay highlightStart;
    private CalendarDay highlightEnd;
    /**
     * Handed to every grid as the same list object that was passed in; starts empty.
     */
    private List<CalendarDay> enabledDates;
    private CalendarDayClickListener itemClickListener;
    private boolean selectable = true;

    CalendarAdapter(Context context, int firstDayOfWeek) {
        this.context = context;
        this.today = CalendarDay.today();
        this.firstWeekDay = firstDayOfWeek;
        this.selectedDates = new ArrayList<>();
        this.enabledDates = new ArrayList<>();
    }

    /**
     * A null lower bound becomes day 1 of today's month 200 years back, and a null upper bound
     * becomes today's month and day 200 years ahead. The month source is rebuilt from the final
     * bounds, which replaces any earlier position-to-month mapping.
     */
    void setRange(CalendarDay min, CalendarDay max) {
        if (min == null) {
            min = CalendarDay.of(today.getYear() - 200, today.getMonth(), 1);
        }
        if (max == null) {
            max = CalendarDay.of(today.getYear() + 200, today.getMonth(), today.getDay());
        }
        minDate = min;
        maxDate = max;
        monthSource = createMonthSource(min, max);
        notifyDataSetChanged();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    void setEnabledDates(List<CalendarDay> enabledDates) {
        this.enabledDates = enabledDates;
        notifyDataSetChanged();
    }

    void setHighlightRange(CalendarDay start, CalendarDay end) {
        this.highlightStart = start;
        this.highlightEnd = end;
        notifyDataSetChanged();
    }

    void setItemClickListener(CalendarDayClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Membership is checked with equals, so asking for the state a day already has changes nothing
     * and skips the refresh.
     */
    void selectDate(CalendarDay day, boolean selected) {
        if (selected) {
            if (!selectedDates.contains(day)) {
                selectedDates.add(day);
                notifyDataSetChanged();
            }
        } else {
            if (selectedDates.contains(day)) {
                selectedDates.remove(day);
                notifyDataSetChanged();
            }
        }
    }

    protected Context getContext() {
        return context;
    }

    int getFirstWeekDay() {
        return firstWeekDay;
    }

    /**
     * A date before minDate is clamped to position 0 and a date after maxDate to the last
     * position; only in-range dates reach the month source. A null date gives the middle item,
     * e.g. 11 items gives 5.
     */
    int indexOf(CalendarDay day) {
        if (day != null) {
            if (minDate != null && day.isBefore(minDate)) {
                return 0;
            } else if (maxDate != null && day.isAfter(maxDate)) {
                return getItemCount() - 1;
            } else {
                return monthSource.indexOf(day);
            }
        } else {
            return getItemCount() / 2;
        }
    }

    CalendarDay dateAt(int index) {
        return monthSource.dateAt(index);
    }

    protected abstract MonthSource createMonthSource(CalendarDay min, CalendarDay max);

    protected abstract DayGridView createGridView();

    @Override
    public void onBindViewHolder(MonthViewHolder holder, int position) {
        CalendarDay day = dateAt(position);
        holder.bind(day);
    }

    @Override
    public MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets a new LinearLayout; the holder constructor adds the title and the grid
        // to it.
        return new MonthViewHolder(new LinearLayout(context));
    }

    @Override
    public int getItemCount() {
        // Zero until setRange has built a month source.
        return monthSource == null ? 0 : monthSource.getCount();
    }

    /**
     * Clear all selected days
     */
    void clearSelection() {
        // clearHighlightRange does not refresh on its own, so this one notify covers both the
        // cleared selection and the cleared highlight.
        selectedDates.clear();
        clearHighlightRange();
        notifyDataSetChanged();
    }

    /**
     * Does not refresh; the change shows only after a later notify, such as the one in
     * clearSelection.
     */
    void clearHighlightRange() {
        highlightStart = null;
        highlightEnd = null;
    }

    List<CalendarDay> getSelectedDates() {
        // A read-only view of the live list, so later selections and clears show through it.
        return Collections.unmodifiableList(selectedDates);
    }

    protected abstract DateTextFormatter getFormatter();

    private int getDefaultPadding() {
        return context.getResources().getDimensionPixelSize(R.dimen.hui_margin);
    }

    /**
     * Holds one month: a vertical container with the title on top and the day grid below it.
     */
    class MonthViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final DayGridView grid;
        private final LinearLayout container;
        private CalendarDay date;

        MonthViewHolder(LinearLayout linearLayout) {
            super(linearLayout);
            container = linearLayout;
            container.setOrientation(LinearLayout.VERTICAL);
            container.setBackgroundColor(ThemeColors.getBackgroundColor(context));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            container.setLayoutParams(params);
            titleView = createTitleView();
            container.addView(titleView);
            grid = createGridView();
            // The range is passed to the grid when the holder is created and again on every bind.
            grid.setRange(minDate, maxDate);
            container.addView(grid);
        }

        /**
         * The title and the grid date change only when the holder moves to a different month; date
         * is null at first, so the first bind always sets them. The other state is pushed on every
         * bind because notifyDataSetChanged rebinds after selection, highlight, enabled-date or
         * selectable changes.
         */
        void bind(CalendarDay day) {
            grid.setRange(minDate, maxDate);
            if (!day.equals(date)) {
                date = day;
                titleView.setText(getFormatter().format(day));
                grid.setDate(day);
            }
            grid.setSelectedDates(selectedDates);
            grid.setHighlightRange(highlightStart, highlightEnd);
            grid.setEnabledDates(enabledDates);
            grid.setSelectable(selectable);
            grid.setItemClickListener(itemClickListener);
        }

        private TextView createTitleView() {
            TextView contentView = new TextView(context);
            // The left padding comes from the shared margin resource, and the top padding is 24dp
            // converted to pixels for this display; right and bottom padding are zero.
            contentView.setPadding(getDefaultPadding()
                    , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                            , 24, context.getResources().getDisplayMetrics()), 0, 0);
            contentView.setTextColor(ThemeColors.getTextColor(context));
            contentView.getPaint().setFakeBoldText(true);
            return contentView;
        }
    }
}
