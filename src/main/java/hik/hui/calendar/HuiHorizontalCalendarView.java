/*
 * A calendar pager with a title and previous and next buttons, backed by a WeekPager adapter. The
 * constructor reads the styled attributes, inflates the layout, builds the adapter, scrolls to
 * today and selects it, and then binds listeners. Page changes arrive in onPageSelected, which
 * stores currentDate, refreshes the title and button states, and notifies the month listener. Day
 * clicks come back from the adapter through onViewClick and are handled in onDateClicked according
 * to selectionMode. Range, selection and current page are saved to and restored from
 * CalendarSavedState.
 */
package hik.hui.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import hik.hui.calendar.model.CalendarDay;
import hik.hui.calendar.format.DateFormatter;
import hik.hui.calendar.format.DateTextFormatter;
import hik.hui.calendar.theme.ThemeColors;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * <p>
 * 可横向滑动的日历视图
 * </p>
 */
public class HuiHorizontalCalendarView extends RelativeLayout implements ViewPager.OnPageChangeListener,
        CalendarDayClickListener {

    /**
     * 标题视图
     */
    private TextView titleView;
    /**
     * 上一个按钮
     */
    private ImageView previousButton;
    /**
     * 下一个按钮
     */
    private ImageView nextButton;
    /**
     * 日历内容
     */
    private HuiCalendarViewPager viewPager;
    /**
     * 选择模式(0: 不可选择, 1: 单选, 2: 范围选择)
     */
    private int selectionMode = 1;
    /**
     * 每周第一天
     */
    private int firstDayOfWeek;
    /**
     * 周视图容器
     */
    private WeekPager adapter;
    /**
     * 是否可以翻页
     */
    private boolean pagingEnabled;
    /**
     * 是否有标题
     */
    private boolean titleVisible;
    /**
     * 是否可以选择当前之后的时间, 默认可选择
     */
    private boolean afterTodayEnabled;
    /**
     * 日期变更监听者
     */
    private OnDateSelectedListener onDateSelectedListener;
    /**
     * 月份变更监听者
     */
    private OnMonthChangedListener onMonthChangedListener;
    /**
     * 最小日期
     */
    private CalendarDay minimumDate;
    /**
     * 最大日期
     */
    private CalendarDay maximumDate;
    /**
     * 当前日期
     */
    private CalendarDay currentDate;
    /**
     * 日期格式化器
     */
    private DateTextFormatter formatter;

    public HuiHorizontalCalendarView(Context context) {
        this(context, null);
    }

    public HuiHorizontalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public HuiHorizontalCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(attrs);
    }

    private void initialize(AttributeSet attrs) {
        // The formatter must exist before setupViews, because setupViews ends in updateTitle,
        // which formats currentDate.
        formatter = new DateFormatter(this.getResources().getString(R.string.hui_calendar_month_title));
        readAttributes(attrs);
        setupViews();
    }

    /**
     * 初始化属性
     */
    private void readAttributes(AttributeSet attrs) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HuiHorizontalCalendarView);
        // Defaults to Calendar.SUNDAY and is passed only to the adapter constructor.
        firstDayOfWeek = a.getInt(R.styleable.HuiHorizontalCalendarView_hui_calendar_firstweekday, Calendar.SUNDAY);
        pagingEnabled = a.getBoolean(R.styleable.HuiHorizontalCalendarView_hui_calendar_paging_enabled, true);
        titleVisible = a.getBoolean(R.styleable.HuiHorizontalCalendarView_hui_calendar_title_visible, true);
        afterTodayEnabled = a.getBoolean(R.styleable.HuiHorizontalCalendarView_hui_calendar_aftertoday_enable, true);
        a.recycle();
    }

    /**
     * 初始化视图
     */
    private void setupViews() {
        setBackgroundColor(ThemeColors.backgroundColor(getContext()));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The layout must be inflated into this view before any findViewById below can find its
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.hui_calendar_viewpager_layout, this, true);

        // 绑定下一个和上一个按钮
        nextButton = findViewById(R.id.hui_calendar_go_forward);
        // The title and both buttons are hidden together when titleVisible is false; the buttons
        // still get click listeners.
        nextButton.setVisibility(this.titleVisible ? View.VISIBLE : View.GONE);
        previousButton = findViewById(R.id.hui_calendar_go_back);
        previousButton.setVisibility(this.titleVisible ? View.VISIBLE : View.GONE);

        // 绑定title
        titleView = findViewById(R.id.hui_calendar_date_textview);
        titleView.setVisibility(this.titleVisible ? View.VISIBLE : View.GONE);
        titleView.setTextColor(ThemeColors.textColor(getContext()));
        // 初始化分割线的颜色
        findViewById(R.id.hui_calendar_viewpager_divide_line).setBackgroundColor(ThemeColors.dividerColor(getContext()));
        // 初始化日历内容
        viewPager = findViewById(R.id.hui_calendar_viewpager);
        // 是否可以翻页
        viewPager.setScrollEnabled(this.pagingEnabled);
        // The adapter is created before setCurrentDate, because scrollToDate asks it for the page
        // position.
        adapter = new WeekPager(getContext(), firstDayOfWeek, afterTodayEnabled);
        // 选择范围
        adapter.setRange(null, null);
        viewPager.setAdapter(adapter);
        // 今天
        currentDate = CalendarDay.today();
        setCurrentDate(currentDate);
        // 初始选中今天
        selectDate(currentDate, true);
        // 绑定监听器
        bindListeners();
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        previousButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At page 0 updateTitle has already disabled this button, and ViewPager clamps the
                // index to its page range.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
            }
        });

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        });

        // The adapter reports day clicks to onViewClick, and the page listener drives
        // onPageSelected.
        adapter.setListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * 设置日期是否可用
     *
     * @param datesEnabled 日期列表
     */
    public void setDatesEnabled(List<CalendarDay> datesEnabled) {
        adapter.setEnabledDates(datesEnabled);
    }

    /**
     * 设置时间选择范围
     *
     * @param min 最小日期
     * @param max 最大日期
     */
    public void setDateRange(CalendarDay min, CalendarDay max) {
        // The bounds are stored only so that the getters and onSaveInstanceState can return them.
        this.minimumDate = min;
        this.maximumDate = max;
        adapter.setRange(min, max);
    }

    /**
     * 设置日期选择模式
     *
     * @param mode 一共三种形式
     */
    private void setSelectionMode(int mode) {
        final int oldMode = this.selectionMode;
        this.selectionMode = mode;

        // Switching to range mode clears the selection. Any value other than 1 or 2 is stored as 0
        // and clears the selection unless the mode was already 0.
        switch (selectionMode) {
            case 1:
                // 单选: 由范围选择切换时只保留最后一个选中日期
                if (oldMode == 2) {
                    if (!getSelectedDates().isEmpty()) {
                        setSelectedDate(getSelectedDate());
                    }
                }
                break;
            case 2:
                // 范围选择
                clearSelection();
                break;
            default:
                // 不可选择
                this.selectionMode = 0;
                if (oldMode != 0) {
                    clearSelection();
                }
                break;
        }

        adapter.setClickable(mode != 0);
    }


    /**
     * 设置日期格式
     *
     * @param formatter 格式化器
     */
    public void setDateFormatYMFormatter(DateTextFormatter formatter) {
        // A null formatter is ignored and the previous one stays in use.
        if (formatter != null) {
            this.formatter = formatter;
            updateTitle();
        }
    }

    /**
     * 获取选择日期
     */
    public CalendarDay getSelectedDate() {
        List<CalendarDay> dates = adapter.getSelectedDates();
        // Returns the last entry of the adapter's list, or null when nothing is selected.
        return dates.isEmpty() ? null : dates.get(dates.size() - 1);
    }

    /**
     * 清除选择日期
     */
    public void clearSelection() {
        // The dates are read before the adapter is cleared, and the listener then gets a call with
        // false for each date in that list.
        List<CalendarDay> dates = getSelectedDates();
        adapter.clearSelection();
        for (CalendarDay d : dates) {
            notifyDateSelected(d, false);
        }
    }

    /**
     * 设置选择日期
     *
     * @param day 日期实例
     */
    public void setSelectedDate(CalendarDay day) {
        // A null day clears the whole selection instead of selecting.
        if (day != null) {
            selectDate(day, true);
        } else {
            clearSelection();
        }
    }

    /**
     * 设置选择日期
     *
     * @param day 日历实例
     */
    public void setSelectedDate(Calendar day) {
        setSelectedDate(CalendarDay.from(day));
    }

    /**
     * 获取设置的第一天
     */
    public int getFirstDayOfWeek() {
        return this.firstDayOfWeek;
    }

    /**
     * 获取日历最小日期
     */
    public CalendarDay getMinimumDate() {
        return minimumDate;
    }

    /**
     * 获取日历最大日期
     */
    public CalendarDay getMaximumDate() {
        return maximumDate;
    }

    /**
     * 设置日期的选择状态
     *
     * @param day      日期实例
     * @param selected 是否选中
     */
    public void selectDate(CalendarDay day, boolean selected) {
        // Unlike clicks, this path never calls the date listener; a null day is ignored.
        if (day == null) {
            return;
        }
        adapter.setDateSelected(day, selected);
    }

    /**
     * 获取所有选择的日期
     */
    public List<CalendarDay> getSelectedDates() {
        return adapter.getSelectedDates();
    }

    /**
     * 设置当前显示的月份
     *
     * @param calendar 日历实例
     */
    public void setCurrentDate(Calendar calendar) {
        setCurrentDate(CalendarDay.from(calendar));
    }

    /**
     * 设置当前显示的月份
     *
     * @param calendar 日历实例
     */
    public void setCurrentDate(final CalendarDay calendar) {
        // Always scrolls smoothly.
        scrollToDate(calendar, true);
    }

    /**
     * 获取当前页面
     */
    public CalendarDay getCurrentDate() {
        // Reads the date for the pager's current item, which can differ from the currentDate field
        // until onPageSelected runs.
        return adapter.getDate(viewPager.getCurrentItem());
    }

    /**
     * 滚动到指定的日期
     *
     * @param calendar         日期实例
     * @param smoothScroll     是否平滑滚动
     */
    public void scrollToDate(CalendarDay calendar, boolean smoothScroll) {
        if (calendar == null) {
            return;
        }
        // When the position differs from the current item, ViewPager calls onPageSelected, which
        // updates currentDate. updateTitle then refreshes the title and button states.
        int position = adapter.getPosition(calendar);
        viewPager.setCurrentItem(position, smoothScroll);

        updateTitle();
    }

    /**
     * 日期被选择时通知
     */
    protected void notifyDateSelected(final CalendarDay date, boolean selected) {
        if (this.onDateSelectedListener != null) {
            this.onDateSelectedListener.onDateSelected(date, selected);
        }
    }

    /**
     * 设置日期选择时的监听器
     */
    public void setOnDateSelectedListener(final OnDateSelectedListener listener) {
        this.onDateSelectedListener = listener;
    }

    /**
     * Called from onPageSelected with the adapter's date for the new page.
     */
    protected void notifyMonthChanged(final CalendarDay date) {
        if (this.onMonthChangedListener != null) {
            this.onMonthChangedListener.onMonthChanged(date);
        }
    }

    /**
     * 设置月份改变时监听器
     */
    public void setOnMonthChangedListener(final OnMonthChangedListener listener) {
        this.onMonthChangedListener = listener;
    }

    /**
     * 设置标题点击事件
     */
    public void setOnTitleClickListener(final View.OnClickListener listener) {
        // Has no visible effect while the title is GONE.
        titleView.setOnClickListener(listener);
    }

    /**
     * 更新日期标题
     */
    private void updateTitle() {
        // Set the text
        titleView.setText(formatter.format(currentDate));

        // The buttons are enabled from the pager position, not from the date range.
        previousButton.setEnabled(canGoBack());
        nextButton.setEnabled(canGoForward());
    }

    /**
     * 朝前是否还能执行
     */
    private boolean canGoBack() {
        // True on any page after the first.
        return viewPager.getCurrentItem() > 0;
    }

    /**
     * 向后是否还能执行
     */
    private boolean canGoForward() {
        // With 5 pages, page 3 gives true and page 4 gives false, since 4 < 4 fails.
        return viewPager.getCurrentItem() < adapter.getCount() - 1;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        // This is the one place that keeps currentDate in step with swipes and button clicks.
        this.currentDate = adapter.getDate(position);
        updateTitle();
        notifyMonthChanged(this.currentDate);
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    /**
     * 日历点击事件
     *
     * @param widget 被选择日期的视图
     */
    @Override
    public void onViewClick(View widget) {
        if (widget instanceof DayView) {
            DayView dayView = (DayView) widget;
            CalendarDay day = dayView.getDate();
            // A day after today is ignored while afterTodayEnabled is false.
            if (dayView.isAfterToday() && !afterTodayEnabled) {
                return;
            }
            // The inverse of the view's current selected state is passed, so each click toggles
            // the day.
            onDateClicked(day, !widget.isSelected());
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final CalendarSavedState ss = new CalendarSavedState(superState);
        // The current page's date is saved, not the currentDate field.
        ss.currentDate = getCurrentDate();
        ss.maximumDate = getMaximumDate();
        ss.minimumDate = getMinimumDate();
        ss.selectedDates = getSelectedDates();
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The range is restored first, then the selection is rebuilt without date callbacks,
        // except the false calls from clearSelection. The scroll comes last so the title matches
        // the restored page.
        final CalendarSavedState ss = (CalendarSavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setDateRange(ss.minimumDate, ss.maximumDate);
        clearSelection();
        for (CalendarDay day : ss.selectedDates) {
            selectDate(day, true);
        }
        setCurrentDate(ss.currentDate);
    }

    /**
     * 点击时间进行处理
     *
     * @param day        被点击的日期
     * @param selected    被选择
     */
    private void onDateClicked(CalendarDay day, boolean selected) {
        switch (selectionMode) {
            // In mode 0 a click only clears any selection.
            case 0:
                // 不可选择
                adapter.clearSelection();
                break;
            // In mode 1 only a click that selects counts: the old selection is replaced and the
            // listener is told. Clicking the selected day again does nothing.
            case 1:
                // 单选
                if (selected) {
                    adapter.clearSelection();
                    adapter.setDateSelected(day, true);
                    notifyDateSelected(day, true);
                }
                break;
            case 2:
                // 范围选择
                adapter.setDateSelected(day, selected);
                // Range mode traced: first click, size 1, clears the highlight range and notifies;
                // second click, size 2, highlights from the earlier date to the later one without
                // a callback; third click, size 3, restarts with only that day and notifies.
                // Deselecting one of two dates leaves size 1 and removes the range.
                if (adapter.getSelectedDates().size() > 2) {
                    adapter.clearSelection();
                    adapter.setDateSelected(day, selected);
                    notifyDateSelected(day, selected);
                } else if (adapter.getSelectedDates().size() == 2) {
                    List<CalendarDay> list = adapter.getSelectedDates();
                    if (list.get(0).isAfter(list.get(1))) {
                        adapter.setHighlightRange(list.get(1), list.get(0));
                    } else {
                        adapter.setHighlightRange(list.get(0), list.get(1));
                    }
                } else {
                    adapter.clearRange();
                    notifyDateSelected(day, selected);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 用于保存实例的类
     */
    private static class CalendarSavedState extends BaseSavedState {
        /**
         * Parcel uses this to rebuild the saved state through the private Parcel constructor.
         */
        public static final Creator<CalendarSavedState> CREATOR = new Creator<CalendarSavedState>() {
            @Override
            public CalendarSavedState createFromParcel(Parcel source) {
                return new CalendarSavedState(source);
            }

            @Override
            public CalendarSavedState[] newArray(int size) {
                return new CalendarSavedState[size];
            }
        };

        CalendarDay minimumDate = null;
        CalendarDay maximumDate = null;
        /**
         * Starts as an empty list so readTypedList has a list to fill and the restore loop can run
         * on an empty selection.
         */
        List<CalendarDay> selectedDates = new ArrayList<>();

        CalendarDay currentDate = null;

        private CalendarSavedState(Parcel parcel) {
            super(parcel);
            ClassLoader loader = CalendarDay.class.getClassLoader();
            // Fields are read in the same order writeToParcel writes them: minimum, maximum,
            // selected list, current date.
            minimumDate = parcel.readParcelable(loader);
            maximumDate = parcel.readParcelable(loader);
            parcel.readTypedList(selectedDates, CalendarDay.CREATOR);
            currentDate = parcel.readParcelable(loader);
        }

        public CalendarSavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Changing this write order requires the same change in the Parcel constructor.
            dest.writeParcelable(minimumDate, 0);
            dest.writeParcelable(maximumDate, 0);
            dest.writeTypedList(selectedDates);
            dest.writeParcelable(currentDate, 0);
        }
    }

}
