/*
 * Keeps a local date and time as separate public int fields that native code reads directly,
 * together with a Calendar converter and a compact text form. @Keep stops shrinking from renaming
 * or removing the class and its fields.
 */
package hik.common.isms.hpsclient;

import androidx.annotation.Keep;

/**
 * 绝对时间（本地时间各字段），回放起止和定位用；字段由 HPSClient 的本地库直接读取
 */
@Keep
public class AbsTime {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;

    public AbsTime() {
    }

    public AbsTime(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    /** 由 Calendar 取各字段（month 为 1-12） */
    public static AbsTime from(java.util.Calendar calendar) {
        // Calendar.MONTH counts from 0, so 1 is added; a Calendar holding MARCH gives month 3.
        return new AbsTime(calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH) + 1,
                calendar.get(java.util.Calendar.DAY_OF_MONTH), calendar.get(java.util.Calendar.HOUR_OF_DAY),
                calendar.get(java.util.Calendar.MINUTE), calendar.get(java.util.Calendar.SECOND));
    }

    @Override
    public String toString() {
        // Writes the fields zero-padded as yyyyMMdd, a literal T, then HHmmss, always with ASCII
        // digits. For example, month 3 and day 7 become "0307".
        return String.format(java.util.Locale.US, "%04d%02d%02dT%02d%02d%02d", year, month, day, hour, minute, second);
    }
}
