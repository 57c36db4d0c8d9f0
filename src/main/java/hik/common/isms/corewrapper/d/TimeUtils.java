/*
 * Formats dates as ISO-style local timestamps with milliseconds and a colon inside the zone
 * offset. The Calendar and millis overloads convert and then delegate.
 */
package hik.common.isms.corewrapper.d;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static String formatTime(Date date) {
        String text = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault()).format(date);
        // The Z pattern gives an offset such as +0800, and inserting a colon before its last two
        // digits yields +08:00.
        return text.substring(0, text.length() - 2) + ":" + text.substring(text.length() - 2);
    }

    public static String formatTime(Calendar calendar) {
        return formatTime(calendar.getTime());
    }

    public static String formatTime(long millis) {
        return formatTime(new Date(millis));
    }
}
