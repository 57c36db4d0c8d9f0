/*
 * Static date helpers built on java.util.Calendar and SimpleDateFormat, using 1-based months
 * except where a method says otherwise. getMonthDays and getWeekDayFromDate feed WeekDate's month
 * grid, and getDateFromString turns numeric fields into Dates. The week helpers change the
 * Calendar passed in and return that same object. Several methods start from Calendar.getInstance,
 * so their results depend on the device clock and default time zone.
 */
package hik.business.bbg.pephone.commonlib.timepicker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/*
	 * 返回表示的年月天 1-31天
	 */
	public static int getMonthDays(int year, int month) {
		// Any month above 12 becomes January of the next year and any below 1 becomes December of
		// the previous one, so WeekDate can pass month - 1 or month + 1 at year edges:
		// getMonthDays(2024, 0) reads December 2023 and gives 31.
		if (month > 12) {
			month = 1;
			year += 1;
		} else if (month < 1) {
			month = 12;
			year -= 1;
		}
		int[] arr = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

		int days = 0;

		// Gregorian leap rule: 2024 and 2000 get a 29-day February, 1900 does not.
		if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
			arr[1] = 29; // 闰年2月29天
		}

		try {
			days = arr[month - 1];
		} catch (Exception e) {
			e.getStackTrace();
		}

		return days;
	}

	/*
	 * @return 今天的星期 周日 == 1, 周一 == 2 .....
	 */
	public static int getWeekDay() {
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	public static CustomDate getNextSunday() {

		Calendar cal = Calendar.getInstance();
		// Adds 8 - DAY_OF_WEEK days: from Sunday (1) it moves 7 days to the next Sunday, and from
		// Saturday (7) it moves 1 day.
		cal.add(Calendar.DATE, 7 - getWeekDay() + 1);

		return new CustomDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
	}

	/*
	 * 给定日期（月份从0开始）加上偏移天数，返回 {年, 月(1-12), 日}
	 */
	public static int[] getWeekSunday(int year, int month, int day, int offsetDays) {
		// Takes a 0-based month and returns a 1-based one; only year, month and date are set, so
		// the time of day stays that of now.
		int[] result = new int[3];
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DATE, day);
		cal.add(Calendar.DATE, offsetDays);
		result[0] = cal.get(Calendar.YEAR);
		result[1] = cal.get(Calendar.MONTH) + 1;
		result[2] = cal.get(Calendar.DATE);
		return result;
	}

	/*
	 * @return 功能：获取某天的星期
	 */
	public static int getWeekDayFromDate(int year, int month,int day) {

		Calendar cal = Calendar.getInstance();
		cal.setTime(getDateFromString(year,month,day));

		//获取某年某月某日是星期几
		int week_index = cal.get(Calendar.DAY_OF_WEEK)-2;  //	1 = Sunday, 2 = Monday, 3 = Tuesday .... 7 = Saturday
		// Turns Calendar's Sunday=1..Saturday=7 into Monday=1..Sunday=7: Sunday gives (-1 + 7) % 7
		// + 1 = 7, Monday gives 0 + 1 = 1.
		week_index = (week_index + 7) % 7 + 1 ; // 1= Monday,2= Tuesday ...7 = Sunday

		if (week_index<0)
			week_index=0;
		return week_index;
	}

	public static long getTimeFromStr(String timeStr) {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

		// Starts as the current time, so a string that fails to parse returns now instead of
		// throwing.
		Date date = new Date();
		try {
			date = dateFormat.parse(timeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date.getTime();
	}


	public static Date getDateFromString(int year,int month){

		String formatStr = "yyyy-MM-dd";
		SimpleDateFormat format = new SimpleDateFormat(formatStr, Locale.CHINA);

		// Zero-pads the month and fixes the day to 01, e.g. (2024, 3) parses "2024-03-01"; a parse
		// failure returns null.
		String dateTime = year + "-" +(month>9?month:"0" + month) + "-" + "01";
		Date date = null;
		try {
			date = format.parse(dateTime);
		} catch (ParseException e) {
		}
		return date;
	}

	public static Date getDateFromString(int year,int month,int day){

		String formatStr = "yyyy-MM-dd";
		SimpleDateFormat format = new SimpleDateFormat(formatStr, Locale.CHINA);

		String dateTime = year + "-" +(month>9?month:"0" + month) + "-" +(day>9?day:"0" + day);
		Date date = null;
		try {
			date = format.parse(dateTime);
		} catch (ParseException e) {

		}
		return date;
	}

	public static Date getDateFromString(int year, int month, int day, int hour, int minute, int second){

		String formatStr = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat format = new SimpleDateFormat(formatStr, Locale.CHINA);

		// Each field is zero-padded to two digits, e.g. (2024, 3, 5, 23, 59, 59) gives "2024-03-05
		// 23:59:59", parsed in the default time zone.
		String dateTime = year + "-" +(month>9?month:"0" + month) + "-" +(day>9?day:"0" + day) + " "
				+(hour>9?hour:"0" + hour) + ":" + (minute>9?minute:"0" + minute) + ":"+(second>9?second:"0" + second);

		Date date = null;
		try {
			date = format.parse(dateTime);
		} catch (ParseException e) {

		}
		return date;
	}


	public static int getYear() {
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.YEAR);
	}

	public static int getMonth() {
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.MONTH) + 1;
	}

	public static int getCurrentMonthDay() {

		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.DATE);
	}


	/**
	 * 取得下周第一天
	 */
	public static Calendar getNextWeekFirstDay(Calendar dt) {
		//如果是周日，则不需要+2天，加1天即为下周一
		if(dt.get(Calendar.DAY_OF_WEEK) != 1){
			// Changes the given Calendar in place, prints the chosen date to standard output and
			// returns the same object.
			dt.add(Calendar.WEEK_OF_MONTH, 1);
		}
		dt.set(Calendar.DAY_OF_WEEK, 2);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		System.out.println(simpleDateFormat.format(dt.getTime()));
		return dt;
	}

	/**
	 * 取得下周最后一天
	 */
	public static Calendar getNextWeekLastDay(Calendar dt) {
		if(dt.get(Calendar.DAY_OF_WEEK) != 1){
			dt.add(Calendar.WEEK_OF_MONTH, 2);
		} else {
			dt.add(Calendar.WEEK_OF_MONTH, 1);
		}
		dt.set(Calendar.DAY_OF_WEEK, 1);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		System.out.println(simpleDateFormat.format(dt.getTime()));
		return dt;
	}

	/**
	 * 取得上周第一天
	 */
	public static Calendar getLastWeekFirstDay(Calendar dt) {
		int weekday = dt.get(Calendar.DAY_OF_WEEK);
		weekday -= 1;
		// weekday runs Sunday=0..Saturday=6: Wednesday (3) moves 1 - 3 - 7 = -9 days to the Monday
		// of the previous Monday-to-Sunday week; Sunday (0) moves -6 days.
		dt.add(Calendar.DATE, 1 - weekday - 7);
		return dt;
	}

	/**
	 * 取得上周最后一天
	 */
	public static Calendar getLastWeekLastDay(Calendar dt) {
		int weekday = dt.get(Calendar.DAY_OF_WEEK);
		weekday -= 1;
		// The offset simplifies to -weekday: Wednesday moves back 3 days to the preceding Sunday,
		// and Sunday stays where it is.
		dt.add(Calendar.DATE, 7 - weekday - 7);
		return dt;
	}
}
