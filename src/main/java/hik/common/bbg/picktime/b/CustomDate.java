package hik.common.bbg.picktime.b;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 自定义日期模型类。用于表示日历中的日期，包含年、月、日和星期信息。
 */
public class CustomDate implements Serializable {
    /**
     * A fixed serial version keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 年份
     */
    public int year;

    /**
     * 月份（1-12）
     */
    public int month;

    /**
     * 日
     */
    public int day;

    /**
     * 星期
     */
    private int week;

    /**
     * 创建一个新的CustomDate，基于原始CustomDate替换日期
     * @param date 原始日期
     * @param day 新的日期
     */
    public static CustomDate withDay(CustomDate date, int day) {
        // Copies year and month from date. The new day is not checked against the month length.
        return new CustomDate(date.year, date.month, day);
    }

    /**
     * 构造方法。创建指定年月日的CustomDate对象。
     * @param year 年份
     * @param month 月份（1-12）
     * @param day 日
     */
    public CustomDate(int year, int month, int day) {
        int y = year;
        int m = month;

        // 处理月份边界情况
        if (m > 12) {
            y = year + 1;
            m = 1;
        } else if (m < 1) {
            y = year - 1;
            m = 12;
        }

        this.year = y;
        this.month = m;
        this.day = day;
    }

    /**
     * 默认构造方法。使用当前日期。
     */
    public CustomDate() {
        final Calendar calendar = Calendar.getInstance();
        this.year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so adding 1 keeps month in the range 1-12.
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.day = calendar.get(Calendar.DATE);
    }

    /**
     * 获取年份
     * @return 年份
     */
    public int getYear() {
        return year;
    }

    /**
     * 设置年份
     * @param year 年份
     */
    public void setYear(int year) {
        // Unlike the constructor, the setters store values as given, with no month wrapping.
        this.year = year;
    }

    /**
     * 获取月份
     * @return 月份
     */
    public int getMonth() {
        return month;
    }

    /**
     * 设置月份
     * @param month 月份
     */
    public void setMonth(int month) {
        this.month = month;
    }

    /**
     * 获取日
     * @return 日
     */
    public int getDay() {
        return day;
    }

    /**
     * 设置日
     * @param day 日
     */
    public void setDay(int day) {
        this.day = day;
    }

    @Override
    public String toString() {
        return "CustomDate{"
                + "year=" + year
                + ", month=" + month
                + ", day=" + day
                + ", week=" + week
                + '}';
    }
}
