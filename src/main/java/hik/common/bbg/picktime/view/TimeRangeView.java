/*
 * Shows two rows of year, month and day wheels, one for the start of a range and one for the end,
 * and keeps each row in step with its own Calendar. initViews builds the wheels and adapters,
 * registers this view as their listener and sets both rows to the current time. When a wheel is
 * selected, onWheelSelected calls updateDayAdapter to size the day wheel to the month. It then
 * calls applyDate, which checks the date against the current time according to mode and either
 * stores it or resets the row to now. setStartTime, setEndTime and the reset methods go the other
 * way, from Calendar to wheels.
 */
package hik.common.bbg.picktime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import hik.common.bbg.picktime.DateUtils2;
import hik.common.bbg.picktime.R;
import hik.common.bbg.picktime.wheel.IOSWheelView;
import hik.common.bbg.picktime.wheel.adapter.NumericWheelAdapter2;
import hik.common.bbg.picktime.wheel.listener.OnWheelChangedListener2;

import java.util.Calendar;

/**
 * 时间段选择视图（开始年、月、日，结束年、月、日）
 */

public class TimeRangeView extends BaseTimeView implements OnWheelChangedListener2 {

    private IOSWheelView startYearWheel,
            startMonthWheel,
            startDayWheel,
            endYearWheel,
            endMonthWheel,
            endDayWheel;

    private NumericWheelAdapter2 startYearAdapter,
            startMonthAdapter,
            startDayAdapter,
            endYearAdapter,
            endMonthAdapter,
            endDayAdapter;

    /**
     * Created lazily by getDisplayTimeStart and getDisplayTimeEnd rather than in the constructors.
     */
    private Calendar startCalendar,// 起始日期
            endCalendar;// 结束日期

    public TimeRangeView(Context context) {
        super(context);
    }

    public TimeRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeRangeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bbg_picktime_view_time_range;
    }

    @Override
    protected void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        titleView = findViewById(R.id.dialog_title_view);

        // 初始化日期相关控件
        startYearWheel = findViewById(R.id.iwv_start_year);
        startMonthWheel = findViewById(R.id.iwv_start_month);
        startDayWheel = findViewById(R.id.iwv_start_day);

        endYearWheel = findViewById(R.id.iwv_end_year);
        endMonthWheel = findViewById(R.id.iwv_end_month);
        endDayWheel = findViewById(R.id.iwv_end_day);

        // 初始化年、月、日适配器
        startYearAdapter = new NumericWheelAdapter2(context, getMinTime().get(Calendar.YEAR), getMaxTime().get(Calendar.YEAR), "%04d年");
        // Both year wheels run from the minimum to the maximum year inclusive; the item at index i
        // stands for minimum year + i, which onWheelSelected and the update methods rely on.
        endYearAdapter = new NumericWheelAdapter2(context, getMinTime().get(Calendar.YEAR), getMaxTime().get(Calendar.YEAR), "%04d年");

        startMonthAdapter = new NumericWheelAdapter2(context, 1, 12, "%02d月");
        endMonthAdapter = new NumericWheelAdapter2(context, 1, 12, "%02d月");

        // Initial day counts follow the month each calendar holds; these calls also create both
        // calendars, so getStartTime and getEndTime have one to read after initViews.
        final int startDayCount = getDisplayDayCountStart();
        final int endDayCount = getDisplayDayCountEnd();
        startDayAdapter = new NumericWheelAdapter2(context, 1, startDayCount, "%02d日");
        endDayAdapter = new NumericWheelAdapter2(context, 1, endDayCount, "%02d日");

        // 设置适配器
        startYearWheel.setAdapter(startYearAdapter);
        startMonthWheel.setAdapter(startMonthAdapter);
        startDayWheel.setAdapter(startDayAdapter);
        endYearWheel.setAdapter(endYearAdapter);
        endMonthWheel.setAdapter(endMonthAdapter);
        endDayWheel.setAdapter(endDayAdapter);

        // 设置滚动监听
        startYearWheel.setOnWheelChangedListener(this);
        startMonthWheel.setOnWheelChangedListener(this);
        startDayWheel.setOnWheelChangedListener(this);

        endYearWheel.setOnWheelChangedListener(this);
        endMonthWheel.setOnWheelChangedListener(this);
        endDayWheel.setOnWheelChangedListener(this);

        // 初始化显示时间
        resetStartToNow();
        // The resets come after the adapters are attached, because they move wheel items and
        // resize the day adapters.
        resetEndToNow();
    }

    /**
     * Intermediate scroll values are ignored; the calendars change only in onWheelSelected.
     */
    @Override
    public void onWheelChanged(View wheel, int oldValue, int newValue) {
        // no implementation
    }

    /**
     * Turns wheel indexes back into values: year = adapter minimum + index, month and day = index
     * + 1. A year or month change resizes that row's day wheel first, so the day range fits the
     * new month before the date is applied.
     */
    @Override
    public void onWheelSelected(View wheel) {
        if (wheel == startYearWheel || wheel == startMonthWheel) {
            // 更新日
            final int year = startYearAdapter.getMinValue() + startYearWheel.getCurrentItem();
            final int month = startMonthWheel.getCurrentItem() + 1;
            // 设置到日期中
            updateDayAdapter(true, year, month);
            applyDate(true, year, month, startDayWheel.getCurrentItem() + 1);
        } else if (wheel == startDayWheel) {
            // 设置到时间中
            applyDate(true, startYearAdapter.getMinValue() + startYearWheel.getCurrentItem(),
                    startMonthWheel.getCurrentItem() + 1, startDayWheel.getCurrentItem() + 1);
        } else if (wheel == endYearWheel || wheel == endMonthWheel) {
            // 更新日
            final int year = endYearAdapter.getMinValue() + endYearWheel.getCurrentItem();
            final int month = endMonthWheel.getCurrentItem() + 1;
            // 设置到日期中
            updateDayAdapter(false, year, month);
            applyDate(false, year, month, endDayWheel.getCurrentItem() + 1);
        } else if (wheel == endDayWheel) {
            // 设置到时间中
            applyDate(false, endYearAdapter.getMinValue() + endYearWheel.getCurrentItem(),
                    endMonthWheel.getCurrentItem() + 1, endDayWheel.getCurrentItem() + 1);
        }
    }

    /**
     * 重置开始日期为当前日期
     */
    public void resetStartToNow() {
        getDisplayTimeStart().setTime(getNowTime().getTime());
        updateStartWheels();
    }

    /**
     * 重置结束日期为当前日期
     */
    public void resetEndToNow() {
        getDisplayTimeEnd().setTime(getNowTime().getTime());
        updateEndWheels();
    }

    /**
     * 设置指定的起始时间（毫秒数）
     *
     * @param time 时间（毫秒数）
     */
    public void setStartTime(long time) {
        // Zero or negative values are ignored, leaving the calendar and the wheels unchanged.
        if (time > 0) {
            getDisplayTimeStart().setTimeInMillis(time);
            updateStartWheels();
        }
    }

    /**
     * 设置指定的结束时间（毫秒数）
     *
     * @param time 时间（毫秒数）
     */
    public void setEndTime(long time) {
        // Same rule as setStartTime: non-positive values change nothing.
        if (time > 0) {
            getDisplayTimeEnd().setTimeInMillis(time);
            updateEndWheels();
        }
    }

    /**
     * 获取当前选择的开始时间（毫秒数）
     *
     * @return 毫秒数
     */
    public long getStartTime() {
        // Reads the field directly, so it is null until getDisplayTimeStart has run once.
        return startCalendar.getTimeInMillis();
    }

    /**
     * 获取当前选择的结束时间（毫秒数）
     *
     * @return 毫秒数
     */
    public long getEndTime() {
        return endCalendar.getTimeInMillis();
    }

    /**
     * Moves the start wheels to the start calendar: year index = year - minimum year, month index
     * = month - 1, day index = day - 1, so the 15th of March gives month index 2 and day index 14.
     */
    private void updateStartWheels() {
        final int minYear = getMinTime().get(Calendar.YEAR);
        final Calendar timeS = getDisplayTimeStart();
        int curYear = timeS.get(Calendar.YEAR);
        int curMonth = timeS.get(Calendar.MONTH) + 1;
        int curDay = timeS.get(Calendar.DAY_OF_MONTH);
        startYearWheel.setCurrentItem(curYear - minYear);
        startMonthWheel.setCurrentItem(curMonth - 1);
        // The day adapter is resized before the day item is set, so a day such as 31 has an item
        // to select after the month changes.
        updateDayAdapter(true, curYear, curMonth);
        startDayWheel.setCurrentItem(curDay - 1);
    }

    /**
     * Mirror of updateStartWheels for the end row and end calendar.
     */
    private void updateEndWheels() {
        final int minYear = getMinTime().get(Calendar.YEAR);
        final Calendar timeE = getDisplayTimeEnd();
        int curYear = timeE.get(Calendar.YEAR);
        int curMonth = timeE.get(Calendar.MONTH) + 1;
        int curDay = timeE.get(Calendar.DAY_OF_MONTH);
        endYearWheel.setCurrentItem(curYear - minYear);
        endMonthWheel.setCurrentItem(curMonth - 1);
        updateDayAdapter(false, curYear, curMonth);
        endDayWheel.setCurrentItem(curDay - 1);
    }

    /**
     * 更新日期适配器（由于每个月的天数不一样）
     */
    private void updateDayAdapter(boolean isStart, int year, int month) {
        // The adapter is set on the wheel again only when setMaxValue returns true; moving from a
        // 31-day month to a 30-day month asks for a maximum of 30.
        final int dayCount = DateUtils2.getDaysInMonth(year, month);
        if (isStart) {
            if (startDayAdapter.setMaxValue(dayCount)) {
                startDayWheel.setAdapter(startDayAdapter);
            }
        } else {
            if (endDayAdapter.setMaxValue(dayCount)) {
                endDayWheel.setAdapter(endDayAdapter);
            }
        }
    }

    /**
     * Writes year, month and day into the start or end calendar, or resets that calendar to now
     * when the date fails the mode check.
     */
    private void applyDate(boolean isStart, int year, int month, int day) {
        final Calendar calendar;
        if (isStart) {
            calendar = getDisplayTimeStart();
        } else {
            calendar = getDisplayTimeEnd();
        }

        // 当前时间
        final Calendar now = getNowTime();
        int curYear = now.get(Calendar.YEAR);
        int curMonth = now.get(Calendar.MONTH) + 1;
        int curDay = now.get(Calendar.DAY_OF_MONTH);
        int[] curTime = new int[]{curYear, curMonth, curDay};

        // 设置时间
        int[] currentTime = new int[]{year, month, day};
        // isGreater receives the current date first and the chosen date second; isTodayOf is true
        // only when year, month and day all match today's.
        boolean isAfterCurrent = DateUtils2.isGreater(curTime, currentTime);
        boolean isTodayOf = (year == curYear && month == curMonth && day == curDay);

        // 检查日期是否合法，如果不合法则设置为当前日期
        boolean invalidTime;
        // Mode 1 rejects a date unless isGreater holds or it is today; mode 2 rejects it when
        // isGreater holds; any other mode accepts every date.
        if (mode == 1) {
            invalidTime = !isAfterCurrent && !isTodayOf;
        } else {
            invalidTime = mode == 2 && isAfterCurrent;
        }

        if (invalidTime) {
            // A rejected date takes the whole current instant, time of day included, and that
            // row's wheels are redrawn to show it.
            calendar.setTimeInMillis(now.getTimeInMillis());
            if (isStart) {
                updateStartWheels();
            } else {
                updateEndWheels();
            }
        } else {
            // An accepted date changes only year, month and day; hour, minute and the smaller
            // fields keep their earlier values.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, day);
        }
    }

    /**
     * First use creates the calendar with Calendar.getInstance, holding the current time in the
     * default zone and locale.
     */
    private Calendar getDisplayTimeStart() {
        if (startCalendar == null) {
            startCalendar = Calendar.getInstance();
        }
        return startCalendar;
    }

    /**
     * Day count of the month the start calendar holds, used only to size the start day adapter
     * when the view is built.
     */
    private int getDisplayDayCountStart() {
        final Calendar dateTimeS = getDisplayTimeStart();
        return DateUtils2.getDaysInMonth(dateTimeS.get(Calendar.YEAR), dateTimeS.get(Calendar.MONTH) + 1);
    }

    private Calendar getDisplayTimeEnd() {
        if (endCalendar == null) {
            endCalendar = Calendar.getInstance();
        }
        return endCalendar;
    }

    private int getDisplayDayCountEnd() {
        final Calendar dateTimeE = getDisplayTimeEnd();
        return DateUtils2.getDaysInMonth(dateTimeE.get(Calendar.YEAR), dateTimeE.get(Calendar.MONTH) + 1);
    }
}
