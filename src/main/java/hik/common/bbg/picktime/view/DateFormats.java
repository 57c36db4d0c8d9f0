/*
 * Shared formatters for dates, months and times of day, all using the China locale; as interface
 * fields they are static and final.
 */
package hik.common.bbg.picktime.view;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期显示格式
 */

public interface DateFormats {

    DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
    DateFormat MONTH_FORMAT = new SimpleDateFormat("yyyy/MM", Locale.CHINA);
    DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.CHINA);
}
