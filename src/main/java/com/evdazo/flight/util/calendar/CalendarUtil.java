/*
 * Date helpers. Static methods compare dates by calendar day, give weekday text and format
 * Gregorian dates. An instance converts one Gregorian date into a Chinese lunar month and day. The
 * constructor counts days from the 1900 lunar new year, subtracts whole lunar years, then
 * subtracts months in order, with a leap month placed right after the month it repeats. All month
 * and year lengths are read from the table through yearDays, monthDays, leapMonth and leapDays.
 */
package com.evdazo.flight.util.calendar;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 日历工具：日期比较、星期、公历日期文字，以及农历日期(1900-2100年)
 */
public class CalendarUtil {

	/**
	 * 1900-2100年的农历年信息，每年一项：
	 * 低4位为闰月月份(0表示无闰月)；第4-15位从高到低依次为正月到十二月，1为大月(30天)、0为小月(29天)；
	 * 第16位为闰月大小，1为30天、0为29天。
	 */
	private static final int[] LUNAR_INFO = new int[] {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900-1909
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910-1919
			0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920-1929
			0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930-1939
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940-1949
			0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950-1959
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960-1969
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970-1979
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980-1989
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990-1999
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000-2009
			0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010-2019
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020-2029
			0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030-2039
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040-2049
			0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050-2059
			0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060-2069
			0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070-2079
			0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080-2089
			0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090-2099
			0x0d520 }; // 2100

	private static final String[] LUNAR_MONTH = new String[] { "正", "二", "三", "四", "五",
			"六", "七", "八", "九", "十", "十一", "十二" };
	private static final String[] LUNAR_DAY_TEN = new String[] { "初", "十", "廿", "三" };
	private static final String[] CHINESE_NUMBER = new String[] { "一", "二", "三", "四", "五",
			"六", "七", "八", "九", "十" };
	private static final String[] WEEK = new String[] { "星期日", "星期一", "星期二", "星期三",
			"星期四", "星期五", "星期六" };

	/**
	 * Milliseconds in a day, used to turn UTC midnight timestamps into day counts.
	 */
	private static final long ONE_DAY = 24L * 60 * 60 * 1000;

	/**
	 * Lunar month from 1 to 12, set by the constructor.
	 */
	private int lunarMonth;
	private int lunarDay;
	/**
	 * True when the day falls in the leap copy of lunarMonth, which makes getDay add the 闰 prefix.
	 */
	private boolean leap;

	/**
	 * 计算 cal 当天的农历月、日
	 */
	public CalendarUtil(Calendar cal) {
		// 1900年1月31日为农历1900年正月初一
		int offset = (int) (dayNumber(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH)) - dayNumber(1900, Calendar.JANUARY, 31));
		// Example: January 1, 1900 gives an offset of -30, so lunarDay is -30 + 31 = 1. January 30
		// gives 30.
		if (offset < 0) {
			// 1900年1月1日至30日为农历1899年十二月(大月，1900年1月1日为初一)
			lunarMonth = 12;
			lunarDay = offset + 31;
			return;
		}
		int year = 1900;
		int daysOfYear = yearDays(year);
		// Whole lunar years, leap months included, are removed until the offset falls inside a
		// single year.
		while (offset >= daysOfYear) {
			offset -= daysOfYear;
			year++;
			daysOfYear = yearDays(year);
		}
		int leapMonth = leapMonth(year);
		int month = 1;
		while (true) {
			int days = monthDays(year, month);
			if (offset < days) {
				break;
			}
			offset -= days;
			// A leap month is checked right after its regular month. Example: offset 40 with a
			// 30-day first month and a 29-day leap first month gives 40 - 30 = 10, and 10 < 29, so
			// the result is leap month 1, day 11.
			if (month == leapMonth) {
				days = leapDays(year);
				if (offset < days) {
					leap = true;
					break;
				}
				offset -= days;
			}
			month++;
		}
		lunarMonth = month;
		// The offset is 0-based, so day 1 is the first day of the month.
		lunarDay = offset + 1;
	}

	/**
	 * 农历日期文字，如 "十一月初九"、"闰四月廿一"
	 */
	public String getDay() {
		return (leap ? "闰" : "") + LUNAR_MONTH[lunarMonth - 1] + "月" + getChinaDayString(lunarDay);
	}

	/**
	 * day 是否为 now 当天或之后(只比较日期)
	 */
	public static boolean compare(Date day, Date now) {
		Calendar dayCal = Calendar.getInstance();
		Calendar nowCal = Calendar.getInstance();
		dayCal.setTime(day);
		nowCal.setTime(now);
		return dayNumber(dayCal.get(Calendar.YEAR), dayCal.get(Calendar.MONTH),
				dayCal.get(Calendar.DAY_OF_MONTH)) >= dayNumber(nowCal.get(Calendar.YEAR),
				nowCal.get(Calendar.MONTH), nowCal.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * 星期文字，"星期一".."星期日"
	 */
	public static String getWeek(Calendar cal) {
		// DAY_OF_WEEK counts Sunday as 1, so subtracting SUNDAY gives 0 to 6, matching WEEK, which
		// starts with Sunday.
		return WEEK[cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
	}

	/**
	 * 公历日期文字，如 "2026年12月18日"
	 */
	public static String getDay(Calendar cal) {
		// Formatted in the default time zone by DateTimeUtil.
		return DateTimeUtil.getTimeString("yyyy年MM月dd日", cal.getTime());
	}

	private static String getChinaDayString(int day) {
		// Days 10, 20 and 30 are special cases because day % 10 - 1 would be -1 for them.
		if (day == 10) {
			return "初十";
		}
		if (day == 20) {
			return "二十";
		}
		if (day == 30) {
			return "三十";
		}
		// Example: 21 gives LUNAR_DAY_TEN[2] + CHINESE_NUMBER[0], which is 廿一. Day 9 gives 初九.
		return LUNAR_DAY_TEN[day / 10] + CHINESE_NUMBER[day % 10 - 1];
	}

	/**
	 * 公历日期换算成连续的天数(按UTC计算，不受夏令时影响)
	 */
	private static long dayNumber(int year, int month, int day) {
		GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		// clear() zeroes the time fields, so the timestamp is an exact UTC midnight. The division
		// is therefore exact, even for negative values before 1970.
		cal.clear();
		cal.set(year, month, day);
		return cal.getTimeInMillis() / ONE_DAY;
	}

	/**
	 * 农历 year 年的总天数
	 */
	private static int yearDays(int year) {
		// 348 is 12 months of 29 days. The loop checks the 12 month bits, masks 0x8000 down to
		// 0x10, and adds one day for each month marked as big.
		int sum = 348;
		for (int i = 0x8000; i > 0x8; i >>= 1) {
			if ((LUNAR_INFO[year - 1900] & i) != 0) {
				sum++;
			}
		}
		return sum + leapDays(year);
	}

	/**
	 * 农历 year 年闰月的天数，无闰月为0
	 */
	private static int leapDays(int year) {
		if (leapMonth(year) != 0) {
			// Bit 0x10000 only matters when the year has a leap month.
			return (LUNAR_INFO[year - 1900] & 0x10000) != 0 ? 30 : 29;
		}
		return 0;
	}

	/**
	 * 农历 year 年闰哪个月(1-12)，无闰月为0
	 */
	private static int leapMonth(int year) {
		return LUNAR_INFO[year - 1900] & 0xf;
	}

	/**
	 * 农历 year 年 month 月(非闰月)的天数
	 */
	private static int monthDays(int year, int month) {
		// Month 1 tests mask 0x8000 and month 12 tests mask 0x10. These are the same bits that
		// yearDays counts.
		return (LUNAR_INFO[year - 1900] & (0x10000 >> month)) != 0 ? 30 : 29;
	}
}
