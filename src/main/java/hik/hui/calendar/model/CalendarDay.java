/*
 * A calendar day held as year, zero-based month and day of month. It can be built from fields, a
 * Calendar or a Date, and turned back into a Calendar or Date at midnight. Ordering compares year
 * first, then month, then day. Equality and hashCode use the same three fields, which also go
 * through a Parcel in that order.
 */
package hik.hui.calendar.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

/**
 * 日历中的一天：年、月（从0开始，与Calendar相同）、日。不可变，可比较先后。
 */
public final class CalendarDay implements Parcelable {

    private final int year;
    private final int month;
    private final int day;

    private CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static CalendarDay today() {
        return from(Calendar.getInstance());
    }

    public static CalendarDay of(int year, int month, int day) {
        // The fields are stored as given, without checks. An out-of-range day is kept here and
        // rolled over only by the lenient Calendar in copyTo: day 31 of month 1 in a non-leap year
        // becomes the third of March.
        return new CalendarDay(year, month, day);
    }

    public static CalendarDay from(Calendar calendar) {
        // A null Calendar or Date gives null instead of throwing.
        if (calendar == null) {
            return null;
        }
        return of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static CalendarDay from(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return from(calendar);
    }

    public int getYear() {
        return year;
    }

    /**
     * @return 月份，0为一月
     */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        copyTo(calendar);
        return calendar;
    }

    public Date toDate() {
        return toCalendar().getTime();
    }

    public Date getDate() {
        return toDate();
    }

    /**
     * 把年月日写入calendar，时分秒毫秒清零
     */
    public void copyTo(Calendar calendar) {
        // Calendar.getInstance holds the current time. Without clear, set would keep the current
        // hour and minutes, and toDate would not fall at midnight.
        calendar.clear();
        calendar.set(year, month, day);
    }

    public boolean isBefore(CalendarDay other) {
        return compare(other) < 0;
    }

    public boolean isAfter(CalendarDay other) {
        return compare(other) > 0;
    }

    /**
     * @return 是否在[min, max]之内，null表示该端不限
     */
    public boolean isInRange(CalendarDay min, CalendarDay max) {
        // Both ends use compare, so a min later than max leaves no day in range.
        return !(min != null && isBefore(min)) && !(max != null && isAfter(max));
    }

    /**
     * Throws NullPointerException when other is null, so isBefore, isAfter and any non-null end in
     * isInRange need a non-null day.
     */
    private int compare(CalendarDay other) {
        if (year != other.year) {
            return year < other.year ? -1 : 1;
        }
        if (month != other.month) {
            return month < other.month ? -1 : 1;
        }
        return Integer.compare(day, other.day);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CalendarDay)) {
            return false;
        }
        CalendarDay that = (CalendarDay) o;
        return year == that.year && month == that.month && day == that.day;
    }

    @Override
    public int hashCode() {
        // Equal days always get equal hashes. For year 12, month 3, day 7 the hash is 120000 + 300
        // + 7 = 120307.
        return year * 10000 + month * 100 + day;
    }

    @Override
    public String toString() {
        // Adds one to month so the text shows the usual 1–12 numbering.
        return "CalendarDay{" + year + "-" + (month + 1) + "-" + day + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
    }

    public static final Creator<CalendarDay> CREATOR = new Creator<CalendarDay>() {
        @Override
        public CalendarDay createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so year, month and day are read in the same
            // order writeToParcel wrote them.
            return new CalendarDay(in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public CalendarDay[] newArray(int size) {
            return new CalendarDay[size];
        }
    };
}
