/*
 * A calendar widget that lists months in a vertical RecyclerView and turns day taps into a
 * selection of no date, one date, or up to two dates. The hui_calendar_mode attribute picks the
 * adapter and decides which of the header, range text and confirm buttons are visible. The view
 * itself is the click listener for every grid, and onViewClick sends taps to updateSelection
 * according to selectionMode. The adapter holds the selected dates; this class mirrors them into
 * the range text, sets the highlight between two dates and reports changes to the selection
 * listener. The confirm buttons report the chosen span, earliest date first, and SavedState
 * carries the state across recreation.
 */
package hik.hui.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import hik.hui.calendar.format.DateFormatter;
import hik.hui.calendar.model.CalendarDay;
import hik.hui.calendar.theme.ThemeColors;

/**
 * 日历组件
 *
 */
public class HuiVerticalCalendarView extends RelativeLayout implements CalendarDayClickListener {

    /**
     * Used only when the month pager adapter is created.
     */
    private int firstWeekDay;
    /**
     * 0 selects the month pager layout; any other value selects the week adapter layout.
     */
    private int mode;
    private RecyclerView recyclerView;
    private CalendarAdapter adapter;
    /**
     * Kept only for the getters and the saved state; the adapter itself fills in defaults for null
     * bounds.
     */
    private CalendarDay minimumDate;
    private CalendarDay maximumDate;
    // 0: 不可选择, 1: 单选, 2: 多选
    private int selectionMode = 2;
    private DateFormatter formatter;
    private TextView selectedRangeText;
    private TextView confirmButton, confirmButton2;
    private OnDateSelectedListener dateSelectedListener;
    private OnDateSelectedConfirmListener confirmListener;

    public HuiVerticalCalendarView(Context context) {
        this(context, null);
    }

    public HuiVerticalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setBackgroundColor(ThemeColors.getBackgroundColor(context));
        readAttributes(attrs);
        setupViews(context);
    }

    private void readAttributes(AttributeSet attrs) {
        final TypedArray rawAttributes = getContext()
                .obtainStyledAttributes(attrs, R.styleable.HuiVerticalCalendarView);
        // Without attributes the defaults are first week day Sunday, mode 1 (the WeekAdapter layout
        // below) and selection mode 2.
        firstWeekDay = rawAttributes.getInt(R.styleable.HuiVerticalCalendarView_hui_calendar_firstweekday, Calendar.SUNDAY);
        mode = rawAttributes.getInt(R.styleable.HuiVerticalCalendarView_hui_calendar_mode, 1);
        selectionMode = rawAttributes.getInt(R.styleable.HuiVerticalCalendarView_hui_calendar_selection_mode, 2);
        // The values have already been copied into fields, so the TypedArray can be released.
        rawAttributes.recycle();
    }

    private void setupViews(Context context) {
        // Formats the dates in the range text with the pattern from the hui_calendar_ymd string.
        formatter = new DateFormatter(getResources().getString(R.string.hui_calendar_ymd));

        // The inflated layout provides every view looked up below, so inflation must come before
        // the findViewById calls.
        LayoutInflater.from(context).inflate(R.layout.hui_calendar_recyclerview_layout, this, true);
        HuiWeekTitleView weekTitleView = findViewById(R.id.hui_calendar_week_title);
        weekTitleView.setBackgroundColor(ThemeColors.getBackgroundColor(context));

        View divideLine = findViewById(R.id.hui_calendar_recyclerview_divide_line);
        divideLine.setBackgroundColor(ThemeColors.getDividerColor(context));

        selectedRangeText = findViewById(R.id.hui_calendar_select_date_show_view);
        selectedRangeText.setBackgroundColor(ThemeColors.getBackgroundColor(context));
        selectedRangeText.setTextColor(ThemeColors.getTextColor(context));
        selectedRangeText.setPadding(getCommonPadding(), selectedRangeText.getPaddingTop(),
                selectedRangeText.getPaddingRight(), selectedRangeText.getPaddingBottom());
        confirmButton = findViewById(R.id.hui_calendar_confirm_btn);
        confirmButton.setBackgroundColor(ThemeColors.getPrimaryColor(context));
        confirmButton.setTextColor(ThemeColors.getBackgroundColor(context));
        confirmButton2 = findViewById(R.id.hui_calendar_confirm_btn2);
        confirmButton2.setBackgroundColor(ThemeColors.getBackgroundColor(context));
        confirmButton2.setTextColor(ThemeColors.getPrimaryColor(context));

        recyclerView = findViewById(R.id.hui_calendar_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        CalendarDay currentDate = CalendarDay.today();
        if (mode == 0) {
            adapter = new MonthPager(getContext(), firstWeekDay);
            confirmButton2.setVisibility(GONE);
            selectedRangeText.setVisibility(VISIBLE);
            confirmButton.setVisibility(VISIBLE);
            weekTitleView.setVisibility(VISIBLE);
            divideLine.setVisibility(VISIBLE);
        } else {
            adapter = new WeekAdapter(getContext());
            confirmButton2.setVisibility(VISIBLE);
            selectedRangeText.setVisibility(GONE);
            confirmButton.setVisibility(GONE);
            weekTitleView.setVisibility(GONE);
            divideLine.setVisibility(GONE);
            //单选
            selectionMode = 1;
            // The week layout starts on day 1 of today's month; that date is both scrolled to and
            // selected below.
            currentDate = CalendarDay.of(currentDate.getYear(), currentDate.getMonth(), 1);
        }
        // Null bounds make the adapter use its wide default range, which setDateRange can narrow
        // later. The range must be set before scrolling, because indexOf needs the month source.
        adapter.setRange(null, null);
        recyclerView.setAdapter(adapter);
        setCurrentDate(currentDate);
        // This selection goes straight to the adapter, so no selection listener hears about the
        // first date.
        selectDate(currentDate, true);
        bindListeners();
    }

    private int getCommonPadding() {
        return getResources().getDimensionPixelSize(R.dimen.hui_margin);
    }

    private void bindListeners() {
        adapter.setItemClickListener(this);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmSelection();
            }
        });
        confirmButton2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
    }

    /**
     * An empty selection reports nothing, and a single date is reported as both begin and end.
     * Otherwise the first two dates are ordered so that begin is never after end. Each branch
     * checks for a listener before calling it.
     */
    private void confirmSelection() {
        List<CalendarDay> selectDates = getSelectedDates();
        if (selectDates.size() == 0) {
            return;
        }
        if (selectDates.size() == 1) {
            if (confirmListener != null) {
                confirmListener.onDateSelectedConfirm(selectDates.get(0), selectDates.get(0));
            }
            return;
        }
        if (selectDates.get(0).isBefore(selectDates.get(1))) {
            if (confirmListener != null) {
                confirmListener.onDateSelectedConfirm(selectDates.get(0), selectDates.get(1));
            }
        } else {
            if (confirmListener != null) {
                confirmListener.onDateSelectedConfirm(selectDates.get(1), selectDates.get(0));
            }
        }
    }

    /**
     * 设置可点击的日期
     *
     * @param enabledDates 可点击的日期
     */
    public void setDatesEnabled(List<CalendarDay> enabledDates) {
        adapter.setEnabledDates(enabledDates);
    }

    /**
     * 设置可用的日期范围
     *
     * @param min minimum date
     * @param max maximum date
     */
    public void setDateRange(CalendarDay min, CalendarDay max) {
        minimumDate = min;
        maximumDate = max;
        adapter.setRange(min, max);
    }

    /**
     * 设置日期的选择模式
     *
     * @param mode 0 不可选择，1 单选，2 多选(最多两个日期)
     */
    public void setSelectionMode(int mode) {
        // Going from multi to single keeps only the last selected date, and entering multi always
        // clears the selection. Any value other than 1 or 2 is stored as 0 and clears the
        // selection unless the mode was already 0. The adapter's selectable flag follows whether
        // the requested mode was non-zero.
        int oldMode = selectionMode;
        selectionMode = mode;
        switch (mode) {
            case 1:
                if (oldMode == 2) {
                    if (!getSelectedDates().isEmpty()) {
                        // Read before the clear, because getSelectedDates returns a live view of
                        // the adapter's list.
                        CalendarDay lastDate = getSelectedDate();
                        adapter.clearSelection();
                        setSelectedDate(lastDate);
                    }
                }
                break;
            case 2:
                clearSelection();
                break;
            default:
                selectionMode = 0;
                if (oldMode != 0) {
                    clearSelection();
                }
        }
        adapter.setSelectable(mode != 0);
    }

    /**
     * 取消所有选中的日期
     */
    public void clearSelection() {
        // The adapter's clear also drops any highlight range, and the range text is emptied.
        List<CalendarDay> calendarDays = getSelectedDates();
        adapter.clearSelection();
        setSelectedRangeDateText(null);
        for (CalendarDay day : calendarDays) {
            notifyDateSelected(day, false);
        }
    }

    /**
     * Select a day, or clear the selection if {@code null}
     *
     * @param day {@linkplain CalendarDay} to be selected
     */
    public void setSelectedDate(CalendarDay day) {
        if (day != null) {
            selectDate(day, true);
        } else {
            clearSelection();
        }
    }

    /**
     * 获取最后一个选中的日期
     * 可用于获取单选模式下选中的日期
     *
     * @return 一个选中的日期，如果没有，就是<code>null</code>
     */
    public CalendarDay getSelectedDate() {
        // Selection order is kept, so the last entry is the most recently selected date.
        List<CalendarDay> currentSelection = adapter.getSelectedDates();
        if (currentSelection.isEmpty()) {
            return null;
        }
        return currentSelection.get(currentSelection.size() - 1);
    }

    /**
     * 选中的日期
     *
     * @return 选中的日期
     */
    public List<CalendarDay> getSelectedDates() {
        return adapter.getSelectedDates();
    }

    /**
     * 滚动到指定日期
     *
     * @param currentCalendar Calendar instance to display
     */
    public void setCurrentDate(Calendar currentCalendar) {
        setCurrentDate(CalendarDay.from(currentCalendar));
    }

    /**
     * 滚动到指定日期
     *
     * @param currentDate 滚动到指定日期
     */
    public void setCurrentDate(CalendarDay currentDate) {
        // The adapter clamps dates outside the range to its first or last month.
        if (currentDate == null) return;
        int index = adapter.indexOf(currentDate);
        recyclerView.scrollToPosition(index);
    }

    /**
     * 获取当前开始显示的日期
     *
     * @return the date at the first completely visible position
     */
    public CalendarDay getCurrentDate() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The position of the first fully visible item decides which month is returned.
        int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        return adapter.dateAt(firstCompletelyVisibleItemPosition);
    }

    /**
     * 获取最小可选日期
     *
     * @return minimum date allowed in the selector or null if there is no minimum
     */
    public CalendarDay getMinimumDate() {
        return minimumDate;
    }

    /**
     * 获取最大可选日期
     *
     * @return maximum date allowed in the selector or null if there is no maximum
     */
    public CalendarDay getMaximumDate() {
        return maximumDate;
    }

    /**
     * Select or de-select a date. Pass {@code true} or {@code false} for selection<p>
     *
     * @param day      {@link CalendarDay} to select
     * @param selected whether to select or de-select
     */
    public void selectDate(CalendarDay day, boolean selected) {
        if (day == null) {
            return;
        }
        // The adapter ignores a day that is already in the requested state, but the range text is
        // rebuilt every time.
        adapter.selectDate(day, selected);
        //noinspection ConstantConditions
        setSelectedRangeDateText(adapter.getSelectedDates());
    }

    /**
     * 时间选择的监听
     *
     * @param listener 时间选择的监听
     */
    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        dateSelectedListener = listener;
    }

    /**
     * 时间选择确认的监听，有些模式需要手动的点击确认(如选择一个时间段，选择好开始与结束之后，意义还是明确的)
     *
     * @param listener 时间选择确认的监听
     */
    public void setOnDateSelectedConfirmListener(OnDateSelectedConfirmListener listener) {
        confirmListener = listener;
    }

    /**
     * Both day view types ask for the opposite of the tapped view's current selected state; other
     * views are ignored.
     */
    @Override
    public void onViewClick(View view) {
        if (view instanceof DayView) {
            DayView dayView = (DayView) view;
            updateSelection(dayView.getDate(), !view.isSelected());
        } else if (view instanceof DateItemView) {
            DateItemView dateItemView = (DateItemView) view;
            updateSelection(dateItemView.getDate(), !view.isSelected());
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final SavedState ss = new SavedState(super.onSaveInstanceState());
        ss.currentDate = getCurrentDate();
        ss.maxDate = getMaximumDate();
        ss.minDate = getMinimumDate();
        ss.selectedDates = getSelectedDates();
        ss.selectionMode = selectionMode;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state produced by onSaveInstanceState above.
        SavedState ss = (SavedState) state;

        super.onRestoreInstanceState(ss.getSuperState());

        // The order matters. The range is set first so the month source exists for the scroll, the
        // mode is applied before the clear, and the saved dates are then selected again in their
        // saved order.
        setDateRange(ss.minDate, ss.maxDate);
        setCurrentDate(ss.currentDate);
        setSelectionMode(ss.selectionMode);
        clearSelection();
        for (CalendarDay day : ss.selectedDates) {
            selectDate(day, true);
        }
        // Two saved dates also bring back the highlight, earlier date first, just as
        // updateSelection does after a second tap.
        if (ss.selectedDates.size() == 2) {
            if (ss.selectedDates.get(0).isAfter(ss.selectedDates.get(1))) {
                adapter.setHighlightRange(ss.selectedDates.get(1), ss.selectedDates.get(0));
            } else {
                adapter.setHighlightRange(ss.selectedDates.get(0), ss.selectedDates.get(1));
            }
        }
    }

    /**
     * Applies a tap under the current selectionMode. A tap in mode 0 clears any selection and
     * empties the range text without telling the listener.
     */
    private void updateSelection(CalendarDay calendarDay, boolean selected) {
        switch (selectionMode) {
            case 0:
                //不可选择
                adapter.clearSelection();
                setSelectedRangeDateText(null);
                break;
            case 1:
                //单选
                CalendarDay previousDate = getSelectedDate();
                adapter.clearSelection();
                adapter.selectDate(calendarDay, true);
                setSelectedRangeDateText(adapter.getSelectedDates());
                if (previousDate != null
                        && (previousDate.isBefore(calendarDay) || previousDate.isAfter(calendarDay))) {
                    notifyDateSelected(previousDate, false);
                }
                notifyDateSelected(calendarDay, true);
                break;
            case 2:
                //多选
                adapter.selectDate(calendarDay, selected);
                if (adapter.getSelectedDates().size() > 2) {
                    //只能选择两个
                    adapter.clearSelection();
                    adapter.selectDate(calendarDay, selected);
                    notifyDateSelected(calendarDay, selected);
                } else if (adapter.getSelectedDates().size() == 2) {
                    List<CalendarDay> calendarDays = adapter.getSelectedDates();
                    if (calendarDays.get(0).isAfter(calendarDays.get(1))) {
                        adapter.setHighlightRange(calendarDays.get(1), calendarDays.get(0));
                    } else {
                        adapter.setHighlightRange(calendarDays.get(0), calendarDays.get(1));
                    }
                } else {
                    adapter.clearHighlightRange();
                    notifyDateSelected(calendarDay, selected);
                }
                setSelectedRangeDateText(adapter.getSelectedDates());
                break;
        }
    }

    /**
     * Shows nothing, one formatted date, or "earlier - later". The MessageFormat argument indexes
     * swap the order when the first date is later, so choosing day 20 and then day 5 still shows
     * day 5 first.
     */
    private void setSelectedRangeDateText(List<CalendarDay> dateList) {
        if (dateList == null || dateList.size() == 0) {
            selectedRangeText.setText("");
            return;
        }
        if (dateList.size() == 1) {
            selectedRangeText.setText(formatter.format(dateList.get(0)));
            return;
        }
        if (dateList.get(0).isAfter(dateList.get(1))) {
            selectedRangeText.setText(MessageFormat.format("{1} - {0}"
                    , formatter.format(dateList.get(0)), formatter.format(dateList.get(1))));
        } else {
            selectedRangeText.setText(MessageFormat.format("{0} - {1}"
                    , formatter.format(dateList.get(0)), formatter.format(dateList.get(1))));
        }
    }

    public interface OnDateSelectedConfirmListener {
        void onDateSelectedConfirm(CalendarDay selectedBeginDay, CalendarDay selectedEndDay);
    }

    /**
     * Calls are dropped when no selection listener is set.
     */
    private void notifyDateSelected(CalendarDay calendarDay, boolean selected) {
        if (dateSelectedListener != null) {
            dateSelectedListener.onDateSelected(calendarDay, selected);
        }
    }

    /**
     * Carries the range, current date, selected dates and selection mode across recreation of the
     * view.
     */
    private static class SavedState extends BaseSavedState {
        CalendarDay currentDate;
        CalendarDay minDate;
        CalendarDay maxDate;
        /**
         * Starts empty so that readTypedList has a list to fill.
         */
        List<CalendarDay> selectedDates = new ArrayList<>();
        int selectionMode = 2;

        /**
         * Reads in exactly the order writeToParcel writes: min, max, selected list, mode, current
         * date. Changing one side without the other breaks the restore.
         */
        private SavedState(Parcel in) {
            super(in);
            minDate = in.readParcelable(CalendarDay.class.getClassLoader());
            maxDate = in.readParcelable(CalendarDay.class.getClassLoader());
            in.readTypedList(selectedDates, CalendarDay.CREATOR);
            selectionMode = in.readInt();
            currentDate = in.readParcelable(CalendarDay.class.getClassLoader());
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeParcelable(minDate, 0);
            out.writeParcelable(maxDate, 0);
            out.writeTypedList(selectedDates);
            out.writeInt(selectionMode);
            out.writeParcelable(currentDate, 0);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
