package hik.common.bbg.picktime.b;

/**
 * 时间槽模型类。用于表示时间日历中的一个时间段。
 */
public class TimeSlot {
    /**
     * 开始时间戳
     */
    private long startTime;

    /**
     * 结束时间戳
     */
    private long endTime;

    /**
     * 开始日期文本
     */
    private String dateText;

    /**
     * 结束日期文本
     */
    private String endDateText;

    /**
     * 开始年份
     */
    private int startYear;

    /**
     * 开始月份
     */
    private int startMonth;

    /**
     * 开始日期
     */
    private int startDay;

    /**
     * 结束年份
     */
    private int endYear;

    /**
     * 结束月份
     */
    private int endMonth;

    /**
     * 结束日期
     */
    private int endDay;

    /**
     * 标签
     */
    private String label;

    /**
     * 获取开始时间戳
     * @return 开始时间戳
     */
    public long getStartTime() {
        // Epoch milliseconds. CalendarModel sets this to 00:00:00 of the row's first day in the
        // default time zone.
        return startTime;
    }

    /**
     * 设置开始时间戳
     * @param startTime 开始时间戳
     */
    public void setStartTime(long startTime) {
        // Stays 0 if it is never set, for example when CalendarModel fails to parse the start
        // date.
        this.startTime = startTime;
    }

    /**
     * 获取结束时间戳
     * @return 结束时间戳
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * 设置结束时间戳
     * @param endTime 结束时间戳
     */
    public void setEndTime(long endTime) {
        // CalendarModel sets this to 23:59:59.000 of the row's last day. findSlotIndex compares
        // against it inclusively.
        this.endTime = endTime;
    }

    /**
     * 设置开始日期文本
     * @param dateText 开始日期文本
     */
    public void setDateText(String dateText) {
        // Text has the form "year.month.day" with no padding, for example "2023.1.2".
        this.dateText = dateText;
    }

    /**
     * 设置结束日期文本
     * @param endDateText 结束日期文本
     */
    public void setEndDateText(String endDateText) {
        this.endDateText = endDateText;
    }

    /**
     * 设置标签
     * @param label 标签
     */
    public void setLabel(String label) {
        // CalendarModel stores its de-duplication key here, in the form "M.D-M.D", for example
        // "12.26-1.1".
        this.label = label;
    }

    /**
     * 获取开始年份
     * @return 开始年份
     */
    public int getStartYear() {
        return startYear;
    }

    /**
     * 设置开始年份
     * @param startYear 开始年份
     */
    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    /**
     * 获取开始月份
     * @return 开始月份
     */
    public int getStartMonth() {
        return startMonth;
    }

    /**
     * 设置开始月份
     * @param startMonth 开始月份
     */
    public void setStartMonth(int startMonth) {
        // Months are 1-12, as copied from CustomDate.
        this.startMonth = startMonth;
    }

    /**
     * 获取开始日期
     * @return 开始日期
     */
    public int getStartDay() {
        return startDay;
    }

    /**
     * 获取结束年份
     * @return 结束年份
     */
    public int getEndYear() {
        return endYear;
    }

    /**
     * 设置结束年份
     * @param endYear 结束年份
     */
    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    /**
     * 获取结束月份
     * @return 结束月份
     */
    public int getEndMonth() {
        return endMonth;
    }

    /**
     * 设置结束月份
     * @param endMonth 结束月份
     */
    public void setEndMonth(int endMonth) {
        this.endMonth = endMonth;
    }

    /**
     * 获取结束日期
     * @return 结束日期
     */
    public int getEndDay() {
        return endDay;
    }

    /**
     * 设置结束日期
     * @param endDay 结束日期
     */
    public void setEndDay(int endDay) {
        this.endDay = endDay;
    }

    /**
     * 设置开始日期
     * @param startDay 开始日期
     */
    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    @Override
    public String toString() {
        // Matches the label format, for example "12.26-1.1". The year is left out.
        return startMonth + "." + startDay + "-" + endMonth + "." + endDay;
    }
}
