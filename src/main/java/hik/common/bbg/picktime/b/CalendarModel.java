/*
 * Builds the week rows of one year's calendar as TimeSlot entries, each running from a Monday at
 * 00:00:00 to a Sunday at 23:59:59, and finds which row holds a timestamp. A cursor walks the year
 * given by limit month by month. Each month's six-row, Monday-first grid yields one candidate slot
 * per row, and a start-end key drops rows already produced by the neighbouring month. Construct or
 * call setLimit, then buildYear, before reading slots or calling findSlotIndex, since setLimit
 * empties the list without rebuilding it.
 */
package hik.common.bbg.picktime.b;

import hik.common.bbg.picktime.DateUtils2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日历模型类。用于生成和管理年度日历数据。
 */
public class CalendarModel {
    /**
     * 当前日期游标
     */
    private CustomDate cursor = new CustomDate();

    /**
     * 所有时间槽数据列表
     */
    private List<TimeSlot> slots = new ArrayList<>();

    /**
     * 用于排重的key列表
     */
    private List<String> seenKeys = new ArrayList<>();

    /**
     * 当前年份
     */
    private int limit;

    /**
     * 构造方法
     * @param limit 指定年份
     */
    public CalendarModel(int limit) {
        this.limit = limit;
        // Each instance has its own cursor. Calling setLimit resets the cursor of this instance only.
        cursor.setYear(this.limit);
        cursor.setMonth(1);
        cursor.setDay(1);
    }

    /**
     * 生成全年日历数据
     */
    public void buildYear() {
        //先生成当月数据
        buildMonthCells();
        //逐月生成
        for (int i = 1; i < 12; i++) {
            // Eleven steps after the first month cover February to December; the cursor is left on
            // December of the limit year.
            advanceMonth();
        }
    }

    /**
     * 生成当前月历数据，每行（一周）对应一个时间槽
     */
    public void buildMonthCells() {
        // Relies on the safe wrap: for January, month-1 reads December of the previous year.
        int lastDaysInMonth = DateUtils2.getDaysInMonthSafe(cursor.year, cursor.month - 1);
        int daysInMonth = DateUtils2.getDaysInMonthSafe(cursor.year, cursor.month);
        // A weekday index of 1 (Monday) to 7 (Sunday), minus one, gives the number of leading
        // cells from the previous month, 0 to 6.
        int firstDayOffset = DateUtils2.getWeekdayIndex(cursor.year, cursor.month, 1) - 1;
        String key;
        CustomDate calendarRowDate = null;
        // Counts only days of the current month, so across all rows it runs from 1 up to
        // daysInMonth.
        int monthDayIndex = 0;
        //月历共6行
        for (int row = 0; row < 6; row++) {
            // Each row gets a fresh key and slot, but calendarRowDate is not reset, so after the
            // inner loop it holds the row's last column, the Sunday.
            key = "";
            TimeSlot timeSlot = new TimeSlot();
            //col 列展示日期，从周一排
            for (int column = 0; column < 7; column++) {
                int cell = row * 7 + column;

                if (cell >= firstDayOffset && cell < firstDayOffset + daysInMonth) {
                    monthDayIndex += 1;
                    calendarRowDate = CustomDate.withDay(cursor, monthDayIndex);

                } else if (cell < firstDayOffset) {
                    // With offset 2 and a previous month of 31 days, cell 0 gives day 30 and cell 1
                    // gives day 31.
                    calendarRowDate = new CustomDate(cursor.year, cursor.month - 1, lastDaysInMonth - (firstDayOffset - cell) + 1);

                } else if (cell >= firstDayOffset + daysInMonth) {
                    // Trailing cells count on into the next month, e.g. offset 2 and a 31-day
                    // month give cell 33 day 1; CustomDate turns month 13 into January of the next
                    // year.
                    calendarRowDate = new CustomDate(cursor.year, cursor.month + 1, cell - firstDayOffset - daysInMonth + 1);
                }
                //每行第一列为起始日期，最后一列为截止日期
                if (column == 0 && calendarRowDate != null) {
                    // Dot-joined without padding, e.g. 2024.1.29.
                    timeSlot.setDateText(calendarRowDate.getYear() + "." + calendarRowDate.getMonth() + "." + calendarRowDate.getDay());
                    Date startTime = DateUtils2.parseDateTime(calendarRowDate.getYear(), calendarRowDate.getMonth(), calendarRowDate.getDay(), 0, 0, 0);
                    if (startTime != null) {
                        //起始时间赋值
                        timeSlot.setStartTime(startTime.getTime());
                    }
                    // The key becomes start-end, e.g. 1.29-2.4; a week shared by two adjacent
                    // months produces the same key in both grids.
                    key = calendarRowDate.getMonth() + "." + calendarRowDate.getDay() + "-";
                    //起始时间赋值
                    timeSlot.setStartDay(calendarRowDate.getDay());
                    timeSlot.setStartMonth(calendarRowDate.getMonth());
                    timeSlot.setStartYear(calendarRowDate.getYear());
                }
            }
            if (calendarRowDate != null) {
                //截止时间赋值
                timeSlot.setEndDay(calendarRowDate.getDay());
                timeSlot.setEndMonth(calendarRowDate.getMonth());
                timeSlot.setEndYear(calendarRowDate.getYear());
                timeSlot.setEndDateText(calendarRowDate.getYear() + "." + calendarRowDate.getMonth() + "." + calendarRowDate.getDay());
                //截止到当天23:59:59
                Date endTime = DateUtils2.parseDateTime(calendarRowDate.getYear(), calendarRowDate.getMonth(), calendarRowDate.getDay(), 23, 59, 59);

                if (endTime != null) {
                    timeSlot.setEndTime(endTime.getTime());
                    // The end part of the key is added only when the end time parsed.
                    key += (calendarRowDate.getMonth() + "." + calendarRowDate.getDay());
                }

                //超出指定年份的行只保留跨年的那一周，并排除重复的行
                if ((calendarRowDate.year <= this.limit || calendarRowDate.day - 7 < 0) && !seenKeys.contains(key)) {
                    // Rows ending in or before the limit year pass, and so does a later row whose
                    // Sunday falls on day 1-6, the week crossing into the next January. Rows lying
                    // wholly in the next year end on day 7 or later and are dropped.
                    seenKeys.add(key);
                    timeSlot.setLabel(key);
                    this.slots.add(timeSlot);
                }
            }
        }
    }

    /**
     * 前进到下一个月并生成对应月份数据。
     */
    public void advanceMonth() {
        // Only month and year move; cursor.day is not read by buildMonthCells.
        if (cursor.month == 12) {
            cursor.month = 1;
            cursor.year += 1;
        } else {
            cursor.month += 1;
        }
        buildMonthCells();
    }

    /**
     * 查找时间戳所在的槽位
     * @param t 时间戳
     * @return 槽位索引，未找到时为-1
     */
    public int findSlotIndex(long t) {
        // Linear scan returning the first slot whose inclusive range holds t; slots are kept in
        // build order, so earlier weeks win.
        if (slots == null) return -1;
        for (int i = 0, n = slots.size(); i < n; i++) {
            TimeSlot s = slots.get(i);
            if (t >= s.getStartTime() && t <= s.getEndTime()) return i;
        }
        return -1;
    }

    /**
     * 获取所有时间槽列表
     * @return 时间槽列表
     */
    public List<TimeSlot> getSlots() {
        // Returns the internal list itself, so caller changes alter the model, and setLimit
        // empties the list the caller holds.
        return slots;
    }

    /**
     * 获取限制年份
     * @return 限制年份
     */
    public int getLimit() {
        return limit;
    }

    /**
     * 设置限制年份
     * @param limit 限制年份
     */
    public void setLimit(int limit) {
        // Resets the cursor to 1 January of the new year and empties slots and keys but builds
        // nothing; buildYear must follow.
        this.limit = limit;
        cursor.setYear(this.limit);
        cursor.setMonth(1);
        cursor.setDay(1);
        this.seenKeys.clear();
        this.slots.clear();
    }
}
