package hik.business.bbg.pephone.utils;

import com.blankj.utilcode.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {

	/**
	 * 格式化日期
	 *
	 * @return String(yyyy/MM/dd)
	 */
	public static final String formatDate2Day(Date date) {
		// Null input gives null, not an empty string, so callers must check before using the
		// result.
		if (date == null) {
			return null;
		}
		// SimpleDateFormat is not thread-safe, so a new instance is built on every call instead of
		// being shared.
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
		return format.format(date);
	}

	/**
	 * 格式化日期
	 *
	 * @return String(yyyy-MM-dd HH:mm:ss)
	 */
	public static final String formatDate2FullTime(Date date) {
		if (date == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		return format.format(date);
	}

	/**
	 * 格式化日期
	 *
	 * @return String(yyyy-MM-dd 23:59:59)
	 */
	public static final String formatDate2FullTimeWithEnd(Date date) {
		if (date == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyy-MM-dd", Locale.CHINA);
		// The time is appended as fixed text, so only the day of the given date is kept and the
		// result is always that day's last second.
		return format.format(date) + " " + "23:59:59";
	}

	/**
	 * 解析日期字符串(yyyy-MM-dd HH:mm:ss)
	 *
	 * @return 毫秒时间戳，解析失败返回 0
	 */
	public static long formatDateStr2Long(String date) {
		// Returns 0 both when StringUtils.isEmpty(date) is true and when parsing fails, so 0 cannot be told apart
		// from a failure.
		if (StringUtils.isEmpty(date)) {
			return 0L;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		Date newDate = null;
		try {
			newDate = format.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (newDate == null) {
			return 0L;
		}
		return newDate.getTime();
	}

	/**
	 * Turns a yyyy-MM-dd string into yyyy/MM/dd. Returns "" when StringUtils.isEmpty(date) is true or parsing
	 * fails. parse() reads only what the pattern needs, so trailing text such as a time part is
	 * ignored.
	 */
	public static String formatStr2Day(String date) {
		if (StringUtils.isEmpty(date)) {
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Date newDate = null;
		try {
			newDate = format.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (newDate == null) {
			return "";
		}
		return formatDate2Day(newDate);
	}

	public static String formatStr2DayOther(String date) {
		if (StringUtils.isEmpty(date)) {
			return "";
		}
		// Dashes become slashes so that both yyyy-MM-dd and yyyy/MM/dd input parse with the one
		// pattern.
		date = date.replace("-", "/");
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
		Date newDate = null;
		try {
			newDate = format.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (newDate == null) {
			return "";
		}
		return formatDate2Day(newDate);
	}
}
