package hik.business.bbg.pephone.commonlib.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the platform sends them (ISO 8601, e.g. "2020-05-01T08:30:00.000+08:00", or
 * "yyyy-MM-dd HH:mm:ss") and day differences.
 */
public class DateUtils {
    private static final String[] SERVER_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /** Parses a platform time, or null when it is none of the known forms. */
    public static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        for (String f : SERVER_FORMATS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(f, Locale.CHINA);
                format.setLenient(false);
                return format.parse(time);
            } catch (ParseException | IllegalArgumentException ignored) {
                // next form
            }
        }
        return null;
    }

    /** The platform time in the given pattern; an unreadable time is returned as it came. */
    public static String formatTime(String time, String pattern) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Whole calendar days from start to end (same day gives 0). */
    public static int calDayDiff(Date start, Date end) {
        Calendar a = Calendar.getInstance();
        a.setTime(start);
        Calendar b = Calendar.getInstance();
        b.setTime(end);
        for (Calendar c : new Calendar[]{a, b}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / 86400000d);
    }
}
