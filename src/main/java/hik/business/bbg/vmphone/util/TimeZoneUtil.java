/*
 * Formats the default time zone's raw offset as ±HH:mm. getRawOffset leaves out daylight saving.
 * Example: −12,600,000 ms gives sign '-', 3 hours and 30 minutes, so "-03:30"; an offset of 0
 * gives "+00:00".
 */
package hik.business.bbg.vmphone.util;

import java.util.Locale;
import java.util.TimeZone;

public class TimeZoneUtil {
    /**
     * 获取时区偏移量，格式：±HH:mm
     */
    public static String getTimeZoneOffset() {
        TimeZone tz = TimeZone.getDefault();
        int offset = tz.getRawOffset();
        char sign = '+';
        if (offset < 0) {
            sign = '-';
            // The sign is taken first so the division below works on a non-negative value.
            offset = -offset;
        }
        int hours = offset / 3600_000;
        int minutes = (offset % 3600_000) / 60_000;
        StringBuilder builder = new StringBuilder();
        builder.append(sign);
        builder.append(String.format(Locale.CHINA, "%1$02d", hours))
                .append(':');
        builder.append(String.format(Locale.CHINA, "%1$02d", minutes));
        return builder.toString();
    }
}
