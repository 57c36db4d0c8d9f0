/*
 * Picker for a point in time with five numeric wheels (year, month, day, hour, minute); setType
 * shows a leading subset of them. One Calendar, displayTime, holds the selection. refreshWheels
 * pushes it into the wheels, while onWheelChanged reads the wheels back, adjusts the day range for
 * the chosen month, and passes the fields to applyDateFields. applyDateFields compares the
 * selection with the cached now and, depending on mode, either writes it into displayTime or snaps
 * displayTime back to now. setDateRange narrows the year wheel using the shared min and max
 * calendars.
 */
package hik.common.bbg.picktime.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import hik.common.bbg.picktime.DateUtils2;
import hik.common.bbg.picktime.R;
import hik.common.bbg.picktime.wheel.WheelView;
import hik.common.bbg.picktime.wheel.adapter.NumericWheelAdapter2;
import hik.common.bbg.picktime.wheel.listener.OnWheelChangeListener;

import java.util.Calendar;

/**
 * 年月日时分的时间点选择器
 *
 */
public class TimePickView extends BaseTimeView implements OnWheelChangeListener {

    /**
     * Calendar field for each position of an applyDateFields argument list. Index 1 is MONTH,
     * which Calendar stores 0-based, hence the conversions in that method.
     */
    private int[] calendarFields = { Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY,
            Calendar.MINUTE };


    /** 年 */
    private WheelView yearWheel;

    /** 月 */
    private WheelView monthWheel;

    /** 日 */
    private WheelView dayWheel;

    /** 时 */
    private WheelView hourWheel;

    /** 分 */
    private WheelView minuteWheel;

    private NumericWheelAdapter2 yearAdapter;
    private NumericWheelAdapter2 monthAdapter;
    private NumericWheelAdapter2 dayAdapter;
    private NumericWheelAdapter2 hourAdapter;
    private NumericWheelAdapter2 minuteAdapter;

    /**
     * The selected time, created lazily as the current time; getDisplayDate reports it.
     */
    private Calendar displayTime;

    /**
     * Only changes which wheels are visible; null until setType is first called.
     */
    private String type;

    /** True while refreshWheels sets the wheels from the display time; their changes are not picks. */
    private boolean refreshing;

    /**
     * 构造
     *
     * @param context 上下文
     */
    public TimePickView(Context context) {
        super(context);
    }

    /***
     * 构造
     *
     * @param context 上下文
     * @param attrs   可输入属性
     */
    public TimePickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /***
     * 构造
     *
     * @param context  上下文
     * @param attrs    可输入属性
     * @param defStyle 可输入属性
     */
    public TimePickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bbg_picktime_view_time_pick;
    }

    @Override
    protected void initViews(Context context) {
        setOrientation(VERTICAL);

        titleView = findViewById(R.id.dialog_title_view);
        yearWheel = findViewById(R.id.iwv_year);
        monthWheel = findViewById(R.id.iwv_month);
        dayWheel = findViewById(R.id.iwv_day);
        hourWheel = findViewById(R.id.iwv_hour);
        minuteWheel = findViewById(R.id.iwv_minute);

        // The year wheel spans the years of the min and max calendars. Item index equals year
        // minus the minimum year, so every read or write of this wheel offsets by yearAdapter's
        // minimum.
        yearAdapter = new NumericWheelAdapter2(context, getMinTime().get(Calendar.YEAR),
                getMaxTime().get(Calendar.YEAR), "%04d年");
        // Months are shown 1 to 12; wheel item equals month minus 1.
        monthAdapter = new NumericWheelAdapter2(context, Calendar.JANUARY + 1, Calendar.DECEMBER + 1, "%02d月");

        // The day count comes from displayTime, which at this point is still the current time
        // because nothing has set it yet.
        int dayCount = getDisplayDayCount();
        dayAdapter = new NumericWheelAdapter2(context, 1, dayCount, "%02d日");
        hourAdapter = new NumericWheelAdapter2(context, 0, 23, "%02d时");
        minuteAdapter = new NumericWheelAdapter2(context, 0, 59, "%02d分");

        yearWheel.setAdapter(yearAdapter);
        monthWheel.setAdapter(monthAdapter);
        dayWheel.setAdapter(dayAdapter);
        hourWheel.setAdapter(hourAdapter);
        minuteWheel.setAdapter(minuteAdapter);

        // All five wheels report to this view; onWheelChanged tells them apart by reference.
        yearWheel.addChangeListener(this);
        monthWheel.addChangeListener(this);
        dayWheel.addChangeListener(this);
        hourWheel.addChangeListener(this);
        minuteWheel.addChangeListener(this);
    }

    @Override
    public void onWheelChanged(WheelView wheel) {
        if (refreshing) {
            return;
        }
        // For example, year item 3 with a yearAdapter minimum of Y gives year Y+3, and month item
        // 0 gives month 1.
        int year = yearWheel.getCurrentItem() + yearAdapter.getMinValue();
        int month = monthWheel.getCurrentItem() + 1;

        // Year and month changes resize the day range first, because the day item may be clamped.
        // Each branch passes fields only up to the changed wheel (a year or month change goes up
        // to day), so the later fields in displayTime keep their previous values.
        if (wheel == yearWheel || wheel == monthWheel) {
            updateDayRange(year, month);
            applyDateFields(year, month, dayWheel.getCurrentItem() + 1);
        } else if (wheel == dayWheel) {
            applyDateFields(year, month, dayWheel.getCurrentItem() + 1);
        } else if (wheel == hourWheel) {
            applyDateFields(year, month, dayWheel.getCurrentItem() + 1, hourWheel.getCurrentItem());
        } else if (wheel == minuteWheel) {
            applyDateFields(year, month, dayWheel.getCurrentItem() + 1, hourWheel.getCurrentItem(),
                    minuteWheel.getCurrentItem());
        }
    }

    @Override
    public void onWheelScrollStop(WheelView wheel) {

    }

    /**
     * 获取当前的Type类型
     */
    public String getType() {
        return type;
    }

    /**
     * 设置当前Type类型
     *
     * @param type 当前Type类型
     */
    public void setType(String type) {
        // An identical value, including null to null, returns without touching visibility.
        if (TextUtils.equals(this.type, type)) {
            return;
        }

        this.type = type;
        // Each known pattern shows its leading wheels, and any other string falls to the default
        // and shows all five. Hidden wheels still supply their current items to onWheelChanged.
        switch (this.type) {
            case "yyyy":
                yearWheel.setVisibility(VISIBLE);
                monthWheel.setVisibility(GONE);
                dayWheel.setVisibility(GONE);
                hourWheel.setVisibility(GONE);
                minuteWheel.setVisibility(GONE);
                break;
            case "yyyymm":
            case "yyyyMM":
                yearWheel.setVisibility(VISIBLE);
                monthWheel.setVisibility(VISIBLE);
                dayWheel.setVisibility(GONE);
                hourWheel.setVisibility(GONE);
                minuteWheel.setVisibility(GONE);
                break;
            case "yyyyMMdd":
                yearWheel.setVisibility(VISIBLE);
                monthWheel.setVisibility(VISIBLE);
                dayWheel.setVisibility(VISIBLE);
                hourWheel.setVisibility(GONE);
                minuteWheel.setVisibility(GONE);
                break;
            case "yyyyMMddHH":
                yearWheel.setVisibility(VISIBLE);
                monthWheel.setVisibility(VISIBLE);
                dayWheel.setVisibility(VISIBLE);
                hourWheel.setVisibility(VISIBLE);
                minuteWheel.setVisibility(GONE);
                break;
            case "yyyyMMddHHmm":
            default:
                yearWheel.setVisibility(VISIBLE);
                monthWheel.setVisibility(VISIBLE);
                dayWheel.setVisibility(VISIBLE);
                hourWheel.setVisibility(VISIBLE);
                minuteWheel.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * 获取内部使用的当前选中的时间Calendar对象
     *
     * @return 内部时间日期对象
     */
    private Calendar getDisplayTime() {
        if (displayTime == null) {
            displayTime = Calendar.getInstance();
        }

        return displayTime;
    }

    /**
     * Passes a 1-based month to DateUtils2.getDaysInMonth, matching the 1-based month that
     * updateDayRange receives.
     */
    private int getDisplayDayCount() {
        Calendar c = getDisplayTime();
        return DateUtils2.getDaysInMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
    }

    /**
     * 属性重置为当前时间
     */
    public void resetToNow() {
        // Copies the cached now, which was captured at its first use, not the current instant.
        getDisplayTime().setTime(getNowTime().getTime());
        refreshWheels();
    }

    /**
     * 设置初始的日期
     *
     * @param millis 时间毫秒值
     */
    public void setDisplayDate(long millis) {
        // Zero or negative millis are ignored, leaving both displayTime and the wheels unchanged.
        if (millis > 0) {
            getDisplayTime().setTimeInMillis(millis);
            refreshWheels();
        }
    }

    /**
     * 获取当前的时间毫秒值
     *
     * @return 时间毫秒值
     */
    public long getDisplayDate() {
        return getDisplayTime().getTimeInMillis();
    }

    /**
     * 设置当前所能选择的时间范围
     *
     * @param minInMillis 最小的时间毫秒
     * @param maxInMillis 最大的时间毫秒
     */
    public void setDateRange(long minInMillis, long maxInMillis) {
        // A non-positive bound leaves that side of the range as it was.
        boolean updated = false;
        if (minInMillis > 0) {
            getMinTime().setTimeInMillis(minInMillis);
            updated = true;
        }
        if (maxInMillis > 0) {
            getMaxTime().setTimeInMillis(maxInMillis);
            updated = true;
        }

        // 只有在最小年和最大年被更改的时候才会进行重新绘制
        if (updated) {
            // Only the years of the bounds reach the wheels; the month, day and time parts of min
            // and max are not applied here.
            int minYear = getMinTime().get(Calendar.YEAR);
            int maxYear = getMaxTime().get(Calendar.YEAR);
            // The non-short-circuit | makes both setters run even when the first already reports a
            // change.
            boolean yearUpdated = yearAdapter.setMinValue(minYear) | yearAdapter.setMaxValue(maxYear);
            if (yearUpdated) {
                yearWheel.setAdapter(yearAdapter);

                // The day wheel is recomputed from displayTime before refreshWheels positions
                // every wheel.
                int dayCount = getDisplayDayCount();
                if (dayAdapter.setMaxValue(dayCount)) {
                    dayWheel.setAdapter(dayAdapter);
                }
                refreshWheels();
            }
        }
    }

    private void refreshWheels() {
        refreshing = true;
        // Year item is the year minus the adapter minimum; for example, a minimum of Y and a
        // displayed year of Y+2 give item 2.
        int initYear = yearAdapter.getMinValue();
        Calendar c = getDisplayTime();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);

        yearWheel.setCurrentItem(year - initYear);
        monthWheel.setCurrentItem(month - 1);
        // The day range is updated for the displayed month before the day item is set, so the
        // index falls within the new count.
        updateDayRange(year, month);
        dayWheel.setCurrentItem(day - 1);

        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        hourWheel.setCurrentItem(hour);
        minuteWheel.setCurrentItem(minute);
        refreshing = false;
    }

    /**
     * Resizes the day wheel to the number of days in year/month (month 1-based) and keeps the
     * chosen day when it still exists.
     */
    private void updateDayRange(int year, int month) {
        int dayCount = DateUtils2.getDaysInMonth(year, month);

        // 保留之前选择的日期
        int saved = dayWheel.getCurrentItem() + 1;
        // The adapter is reapplied only when the count changes. For example, with day 31 selected,
        // switching to a 30-day month sets the max to 30 and moves the wheel to item 29, the 30th.
        if (dayAdapter.setMaxValue(dayCount)) {
            dayWheel.setAdapter(dayAdapter);

            // 原来的日期超过新月份的总天数时，选中最后一天
            if (dayCount < saved) {
                dayWheel.setCurrentItem(dayCount - 1);
            }
        }
    }

    /**
     * Arguments are year, 1-based month, day, then optional hour and minute. nowFields takes the
     * same length from "now", so only that prefix is compared; for example {year, month, day} is
     * compared against now's year, month and day.
     */
    private void applyDateFields(int... selection) {
        // 当前的时间日期格式化
        int[] nowFields = new int[selection.length];
        // The reference is the cached now. Only the first selection.length fields are built, with
        // MONTH shifted to 1-based to match selection.
        Calendar c = getNowTime();
        for (int i = 0; i < nowFields.length; i++) {
            int field = calendarFields[i];
            if (field == Calendar.MONTH) {
                nowFields[i] = c.get(field) + 1;
            } else {
                nowFields[i] = c.get(field);
            }
        }

        // 判断将设置的时间是否超出了当前时间的限制
        boolean greatThanNow = false;
        // Mode 1 snaps back when DateUtils2.isGreater ranks the selection above now; mode 2 snaps
        // back when it ranks now above the selection. Any other mode accepts every selection.
        switch (mode) {
            case 1:
                greatThanNow = DateUtils2.isGreater(selection, nowFields);
                break;
            case 2:
                greatThanNow = DateUtils2.isGreater(nowFields, selection);
                break;
        }

        if (greatThanNow) {
            // Snapping resets every field of displayTime to now and re-syncs the wheels, with the
            // refreshing flag keeping that from re-entering here.
            getDisplayTime().setTimeInMillis(getNowTime().getTimeInMillis());
            refreshWheels();
        } else {
            Calendar dispCal = getDisplayTime();
            // Writes only the fields supplied; any later fields keep their earlier values in
            // displayTime.
            for (int i = 0; i < selection.length; i++) {
                int selected = selection[i];
                int field = calendarFields[i];

                // 月份从0开始
                if (field == Calendar.MONTH) {
                    selected -= 1;
                    dispCal.set(Calendar.MONTH, selected);
                } else {
                    dispCal.set(field, selected);
                }
            }
        }
    }
}
