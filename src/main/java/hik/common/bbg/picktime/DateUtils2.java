/*
 * Static date helpers for the picker: month lengths, weekday and quarter arithmetic, parsing
 * numeric fields into Date, ordering arrays of date parts, and Chinese weekday names.
 * CalendarModel's week grid uses the month and weekday helpers. getDaysInMonthSafe absorbs its
 * month-1 and month+1 neighbours, and getWeekdayIndex gives the Monday-based column of the first
 * day. updateCustomPeriods is the one method with side effects: it rewrites the enabled flag on
 * the StatPeriod constants, so every reader of those constants sees the change.
 */
package hik.common.bbg.picktime;

import android.content.Context;
import android.widget.Toast;

import hik.common.bbg.picktime.b.StatPeriod;
import hik.common.bbg.picktime.b.TimeType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类。提供日期相关的辅助方法。
 */
public class DateUtils2 {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取指定年月的天数（考虑闰年）
     * @param year 年份，四位数字
     * @param month 月份（1-12）
     * @return 当月天数（28/29/30/31）
     */
    public static int getDaysInMonth(int year, int month) {
        // Gregorian rule: 2024 and 2000 are leap years, but 1900 is not, being divisible by 100
        // and not by 400.
        boolean isLeapYear = (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);

        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 2:
                return isLeapYear ? 29 : 28;
            // Months 4, 6, 9 and 11 land here, and so does any value outside 1-12.
            default:
                return 30;
        }
    }

    public static int getDaysInMonthSafe(int year, int month) {
        int y = year;
        int m = month;

        //默认 month最大为12
        if (m > 12) {
            // Wraps by exactly one step: any month above 12 becomes January of the next year and
            // any below 1 becomes December of the previous year, so (2024, 0) reads December 2023
            // and returns 31.
            y = year + 1;
            m = 1;
        } else if (m < 1) {
            y = year - 1;
            m = 12;
        }
        return getDaysInMonth(y, m);
    }

    /**
     * 获取指定日期是星期几（1表示周一，7表示周日），日期无效时返回0
     */
    public static int getWeekdayIndex(int year, int month, int day) {
        int ret = 0;

        Calendar c = Calendar.getInstance();
        // If parsing yields null, ret stays 0 and no Calendar field is read.
        Date date = parseDate(year, month, day);
        if (date != null) {
            c.setTime(date);
            // Calendar numbers Sunday 1 to Saturday 7; shifting by 2 and wrapping makes Monday 1
            // and Sunday 7, e.g. Sunday gives (1-2+7)%7+1 = 7 and Wednesday (4) gives 3.
            ret = ((c.get(Calendar.DAY_OF_WEEK) - 2 + 7) % 7) + 1;
            if (ret < 0) {
                ret = 0;
            }
        }

        return ret;
    }

    public static Date parseDate(int year, int month, int date) {
        // Single-digit month and day get a leading zero, e.g. (2024, 3, 7) becomes 2024/03/07.
        String dateStr = year + "/"
            + (month > 9 ? month : "0" + month)
            + "/" + (date > 9 ? date : "0" + date);
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
        // failing, e.g. 2024/02/30 parses as 1 March 2024; the result is midnight in the default
        // time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        Date parsedDate = null;
        try {
            // A ParseException is swallowed and null returned, so callers must null-check.
            parsedDate = format.parse(dateStr);
        } catch (ParseException ignored) {
        }
        return parsedDate;
    }

    public static Date parseDateTime(int year, int month, int day, int hour, int minute, int secord) {
        // Every field is zero-padded to fixed width, e.g. (2024, 1, 5, 23, 59, 59) gives
        // 2024/01/05 23:59:59, matching the pattern below.
        String dateStr = String.format(Locale.getDefault(), "%04d/%02d/%02d %02d:%02d:%02d", year, month, day, hour, minute, secord);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
        Date parsedDate = null;
        try {
            // Same lenient rollover and default time zone as parseDate; null on failure.
            parsedDate = format.parse(dateStr);
        } catch (ParseException ignored) {
        }
        return parsedDate;
    }

    /**
     * 获取季度
     * @param cal 日历对象
     * @return 季度（1-4）
     */
    public static int getQuarter(Calendar cal) {
        // Calendar.MONTH is zero-based, so May (4) gives 4/3+1 = 2 and December (11) gives 4.
        return cal.get(Calendar.MONTH) / 3 + 1;
    }

    /**
     * 设置季度的开始或结束日期
     * @param cal 日历对象
     * @param quarter 季度（1-4）
     * @param isStart true表示开始日期，false表示结束日期
     */
    public static void setQuarterBounds(Calendar cal, int quarter, boolean isStart) {
        // Only MONTH and DAY_OF_MONTH change; year and time of day stay as they were. Any quarter
        // other than 2-4, such as 0 or 5, falls to the first quarter. End days are fixed per
        // quarter: 31 March, 30 June, 30 September, 31 December.
        switch (quarter) {
            case 2:
                cal.set(Calendar.MONTH, isStart ? Calendar.APRIL : Calendar.JUNE);
                cal.set(Calendar.DAY_OF_MONTH, isStart ? 1 : 30);
                break;
            case 3:
                cal.set(Calendar.MONTH, isStart ? Calendar.JULY : Calendar.SEPTEMBER);
                cal.set(Calendar.DAY_OF_MONTH, isStart ? 1 : 30);
                break;
            case 4:
                cal.set(Calendar.MONTH, isStart ? Calendar.OCTOBER : Calendar.DECEMBER);
                cal.set(Calendar.DAY_OF_MONTH, isStart ? 1 : 31);
                break;
            default:
                cal.set(Calendar.MONTH, isStart ? Calendar.JANUARY : Calendar.MARCH);
                cal.set(Calendar.DAY_OF_MONTH, isStart ? 1 : 31);
                break;
        }
    }

    /**
     * 按位置依次比较两个整型数组，判断a是否大于b
     * @param a 数组a
     * @param b 数组b
     * @return 第一个不相等的位置上a[i] > b[i]时为true，否则false
     */
    public static boolean isGreater(int[] a, int[] b) {
        // Lexicographic comparison over a's length, so b must be at least as long or an index
        // exception follows. E.g. {2024,3,5} against {2024,2,30} returns true at index 1; equal
        // arrays return false.
        for (int i = 0; i < a.length; i++) {
            if (a[i] > b[i]) {
                return true;
            } else if (a[i] < b[i]) {
                return false;
            }
        }
        return false;
    }

    /**
     * 更新自定义时间统计周期的可用状态
     * @param days 所选时间范围的天数
     * @return true表示至少有一个周期的状态发生了变化
     */
    public static boolean updateCustomPeriods(int days) {
        // Enum constants are singletons, so these flags are shared process-wide with every other
        // user of StatPeriod.
        StatPeriod[] statPeriods = StatPeriod.values();
        boolean isUpdateSuccess = false;
        for (StatPeriod statPeriod : statPeriods) {
            boolean old;
            boolean newState;
            // Only the CUSTOM-type constants (DAY to YEAR) are touched; the DAY-type hour periods
            // keep their flags.
            if (statPeriod.getTypeCode() == TimeType.CUSTOM.getCode()) {
                old = statPeriod.isEnabled();
                // For days = 40, DAY is off, WEEK, MONTH and QUARTER are on, and YEAR is off. For
                // days = 7 only DAY is on, since WEEK needs more than 7.
                switch (statPeriod) {
                    case DAY:
                        statPeriod.setEnabled(days <= 31);
                        newState = statPeriod.isEnabled();
                        // Once any constant flips, the OR keeps the result true for the rest of
                        // the loop.
                        isUpdateSuccess = isUpdateSuccess || old != newState;
                        break;
                    case WEEK:
                        statPeriod.setEnabled(days > 7 && days <= 365);
                        newState = statPeriod.isEnabled();
                        isUpdateSuccess = isUpdateSuccess || old != newState;
                        break;
                    case MONTH:
                        statPeriod.setEnabled(days > 31);
                        newState = statPeriod.isEnabled();
                        isUpdateSuccess = isUpdateSuccess || old != newState;
                        break;
                    case QUARTER:
                        statPeriod.setEnabled(days > 31);
                        newState = statPeriod.isEnabled();
                        isUpdateSuccess = isUpdateSuccess || old != newState;
                        break;
                    case YEAR:
                        statPeriod.setEnabled(days > 365);
                        newState = statPeriod.isEnabled();
                        isUpdateSuccess = isUpdateSuccess || old != newState;
                        break;
                    default:
                        break;
                }
            }
        }
        return isUpdateSuccess;
    }

    /**
     * 获取日期对应的中文星期名称
     * @param calendar 日历对象
     * @return 中文星期名称
     */
    public static String getChineseWeekName(Calendar calendar) {
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        switch (day) {
            case Calendar.MONDAY:
                return "周一";
            case Calendar.TUESDAY:
                return "周二";
            case Calendar.WEDNESDAY:
                return "周三";
            case Calendar.THURSDAY:
                return "周四";
            case Calendar.FRIDAY:
                return "周五";
            case Calendar.SATURDAY:
                return "周六";
            // Only Calendar.SUNDAY reaches the default branch for a valid Calendar.
            default:
                return "周日";
        }
    }

    /**
     * dp转px
     * @param context 上下文
     * @param dpValue dp值
     * @return 转换后的px值
     */
    public static int dpToPx(Context context, int dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest for non-negative results, e.g. 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * density + 0.5f);
    }
}
