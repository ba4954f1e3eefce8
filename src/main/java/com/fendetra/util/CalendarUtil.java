package com.fendetra.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers. Patterns are SimpleDateFormat patterns; a date that does not parse throws
 * IllegalArgumentException.
 */
public class CalendarUtil {

	public static Date getNow() {
		return new Date();
	}

	public static String formatNow(String pattern) {
		return format(getNow(), pattern);
	}

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * date is yyyy-MM-dd or yyyy-MM-dd HH:mm:ss.S (see getDate).
	 */
	public static String format(String date, String pattern) {
		return format(getDate(date), pattern);
	}

	/**
	 * The whole text must match the pattern, and the date must exist.
	 */
	public static Date parse(String date, String pattern) {
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		formatter.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		Date ret = (date == null) ? null : formatter.parse(date, pos);
		if (ret == null || pos.getIndex() != date.length()) {
			throw new IllegalArgumentException("'" + date + "' is not a date of the form " + pattern);
		}
		return ret;
	}

	/**
	 * Parses yyyy-MM-dd or yyyy-MM-dd HH:mm:ss.S; null gives null.
	 */
	public static Date getDate(String date) {
		if (date == null) return null;
		return parse(date, (date.length() <= 10) ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss.S");
	}

	/**
	 * Throws IllegalArgumentException unless date is a real date written exactly in pattern.
	 */
	public static void check(String date, String pattern) {
		if (!format(parse(date, pattern), pattern).equals(date)) {
			throw new IllegalArgumentException("'" + date + "' is not a date of the form " + pattern);
		}
	}

	public static Date moveFromNow(int years, int months, int days, int hours, int minutes, int seconds) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.YEAR, years);
		cal.add(Calendar.MONTH, months);
		cal.add(Calendar.DATE, days);
		cal.add(Calendar.HOUR_OF_DAY, hours);
		cal.add(Calendar.MINUTE, minutes);
		cal.add(Calendar.SECOND, seconds);
		return cal.getTime();
	}

	/**
	 * date (see getDate) moved by the given years, months and days, as yyyy-MM-dd.
	 */
	public static String moveFromDate(String date, int years, int months, int days) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(getDate(date));
		cal.add(Calendar.YEAR, years);
		cal.add(Calendar.MONTH, months);
		cal.add(Calendar.DATE, days);
		return format(cal.getTime(), "yyyy-MM-dd");
	}

	/**
	 * The last day of year/month (month 1 to 12) plus add days, formatted with pattern.
	 */
	public static String getLastAddDate(int year, int month, int add, String pattern) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, 1);
		cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
		cal.add(Calendar.DATE, add);
		return format(cal.getTime(), pattern);
	}
}
