/*
 * Converts between Calendar values, server seconds and {year, month, day} arrays with months 1-12,
 * and works out month-grid figures. Every calculation starts from Calendar.getInstance(), so
 * results follow the device's default time zone and locale.
 */
package com.dralaza.infant.utils;

import java.util.Calendar;

/**
 * 日历计算，月份都是1-12。
 */
public class CalendarManager {

	/**
	 * @return 今天的{年, 月, 日}
	 */
	public static int[] getYearMonthDay() {
		return toYearMonthDay(Calendar.getInstance());
	}

	/**
	 * @param time 服务器时间，单位秒
	 * @return {年, 月, 日}
	 */
	public static int[] getYearMonthDay(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time * 1000);
		return toYearMonthDay(calendar);
	}

	private static int[] toYearMonthDay(Calendar calendar) {
		// Calendar.MONTH counts from 0, hence the + 1.
		return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)};
	}

	private static Calendar firstDay(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// clear() removes the current time of day that getInstance() filled in, and month - 1
		// converts back to Calendar's zero-based month, so the result is midnight on the 1st.
		calendar.clear();
		calendar.set(year, month - 1, 1);
		return calendar;
	}

	/**
	 * @return 这个月1号是星期几，星期日为1
	 */
	public static int getWeekdayOfFirstDay(int year, int month) {
		return firstDay(year, month).get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * @return 这个月的天数
	 */
	public static int getDaysInMonth(int year, int month) {
		return firstDay(year, month).getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * @return 这个月在以星期日开头的月历里占几行
	 */
	public static int getWeekCount(int year, int month) {
		// Blank cells before the 1st plus the days, rounded up to whole weeks. For example, a
		// 31-day month starting on Saturday (7) gives (6 + 31 + 6) / 7 = 6 rows.
		return (getWeekdayOfFirstDay(year, month) - 1 + getDaysInMonth(year, month) + 6) / 7;
	}

	/**
	 * @return y-m-d
	 */
	public static String simpleDate(int year, int month, int day) {
		return year + "-" + month + "-" + day;
	}

	/**
	 * @return 这一天0点的时间，单位秒
	 */
	public static long getDayStartSeconds(int year, int month, int day) {
		Calendar calendar = firstDay(year, month);
		// Calendar is lenient by default, so a day past the month's end rolls over; day 32 of a
		// 31-day month becomes the 1st of the next month.
		calendar.set(Calendar.DAY_OF_MONTH, day);
		return calendar.getTimeInMillis() / 1000;
	}
}
