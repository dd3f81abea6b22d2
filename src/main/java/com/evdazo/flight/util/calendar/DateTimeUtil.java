/*
 * Small date helpers: pattern formatting that returns an empty string for a null date, and a
 * same-day check that uses the default time zone.
 */
package com.evdazo.flight.util.calendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期格式化与比较
 */
public class DateTimeUtil {

	/**
	 * 按 pattern 格式化日期，date 为 null 时返回 ""
	 */
	public static String getTimeString(String pattern, Date date) {
		if (date == null) {
			return "";
		}
		// A new formatter on every call, so no formatter is shared between callers.
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 两个时间是否为同一天(只比较年月日)
	 */
	public static boolean equalsDate(Date date1, Date date2) {
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal1.setTime(date1);
		cal2.setTime(date2);
		// Year plus day-of-year identifies a calendar day, so the time of day is ignored.
		return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
				&& cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
	}
}
