/*
 * Shared date formatters for a date, a date with time, and a zoned ISO-style timestamp, all with
 * Locale.CHINA. As interface fields they are implicitly public static final.
 */
package hik.business.bbg.vmphone.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public interface DateFormats {
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    DateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA);
}
