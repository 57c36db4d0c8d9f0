package hik.hui.calendar;

import hik.hui.calendar.model.CalendarDay;

/**
 * 获取指定位置的月份信息
 *
 */
interface MonthSource {

    /**
     * @return 该数据源中月份信息的总行数
     */
    int getCount();

    /**
     * 获取指定日期对应的位置
     *
     * @param day 日期
     * @return 对应的行数
     */
    int indexOf(CalendarDay day);

    /**
     * 获取指定位置应该显示的日期
     *
     * @param index 要显示的行数
     * @return 日期
     */
    CalendarDay dateAt(int index);
}
