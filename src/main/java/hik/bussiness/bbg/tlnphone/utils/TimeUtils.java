/*
 * String helpers for comparing text and for parsing and formatting date-time strings, with a new
 * SimpleDateFormat built on each call.
 */
package hik.bussiness.bbg.tlnphone.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 *
 */
public class TimeUtils {

	public static boolean isSameString(String s1, String s2) {
		// Different hash codes mean the strings differ, so equals runs only when the hashes match;
		// for example ("0", "0") gives true and ("0", "00") gives false.
		if (s1.hashCode() == s2.hashCode()) {// hashCode 必须相等
			return s1.equals(s2);
		}
		return false;
	}

	public static long parseDateToMillis(String dateString, String format){
		SimpleDateFormat ft = new SimpleDateFormat(format);

		Date date;
		long millis = 0;
		try {
			date = ft.parse(dateString);
			// A string that does not fit the pattern leaves millis at 0, which is returned.
			millis = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return millis;
	}

	/**
	 * 格式化日期字符串（去掉T、毫秒部分）
	 * @param dateString
	 *            待格式化的日期字符串
	 */
	public static String normalizeDateString(String dateString) {
		if(TextUtils.isEmpty(dateString)) {
			return "";
		}
		// Example: yyyy-MM-ddTHH:mm:ss.SSS becomes yyyy-MM-dd HH:mm:ss, because everything from
		// the first dot on is cut.
		if(dateString.contains("T")) {
			dateString = dateString.replace("T", " ");
		}
		if(dateString.contains(".")) {
			dateString = dateString.substring(0, dateString.indexOf("."));
		}
		return dateString;
	}
	
	/**
	 * 功 能：格式化提示时间.
	 * 
	 * @param time 时间
	 * @return 格式化后时间
	 */
	@SuppressWarnings("deprecation")
	public static String formatRelativeTime(String time) {
		SimpleDateFormat smft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat smftAll = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		try {
			// 取出的时间格式转化
			Date date = smft.parse(time);
			Date now = new Date();
			// Only the day of the month is compared here. A different day gives the full
			// yyyy/MM/dd HH:mm form, and the same day in another month or year also falls to that
			// form below.
			if(date.getDate() != now.getDate()){
				return smftAll.format(date);
			}else {
				if(date.getMonth() == now.getMonth() && date.getYear() == now.getYear()) {
					// Minutes under 10 get a leading zero but hours never do: 9:05 today gives
					// 今天9:05 and 14:30 gives 今天14:30.
					if(date.getMinutes() > 9) {
						return "今天" + date.getHours() + ":" + date.getMinutes();
					} else {
						return "今天" + date.getHours() + ":0" + date.getMinutes();
					}
				}
				// 同一日期但不同月份或年份
				return smftAll.format(date);
			}
		} catch (ParseException e) {
			// Input that cannot be parsed returns an empty string.
			e.printStackTrace();
		}
		return "";
	}
}
