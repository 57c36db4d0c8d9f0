/*
 * Formats a date as "yyyy-MM-dd HH:mm:ss" in the default time zone and locale, building a new
 * formatter on each call.
 */
package hik.common.isms.corewrapper.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {
    public static String formatTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
    }
}
