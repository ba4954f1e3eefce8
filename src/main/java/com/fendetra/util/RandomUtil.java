/*
 * Builds random test data: strings of digits, strings drawn from a character set, picks from a
 * delimited list, dates between two parsed dates, and ints in a range. The string and list pickers
 * split [0,1) into equal half-open spans, one per candidate, and getRangeIndex maps each
 * Math.random() value to its span. main prints a set of samples, including some StringUtil format
 * calls.
 */
package com.fendetra.util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RandomUtil {
	public static void main(String[] args) {

		System.out.println(getNumber(2));

		System.out.println(getString(5, "ABCDE"));
		System.out.println(getString(5, "가나다라마"));
		System.out.println(getNumber(5));
		System.out.println(getDate("2001-02-15", "2004-08-04"));

		System.out.println(getEnum("AA,BB,CCC,EE"));
		System.out.println(getEnums(4, "AA,BB,CCC,EE"));

		System.out.println(StringUtil.toKoreanCurrencyFormat("12345678901251", 3));
		System.out.println(StringUtil.toCurrencyFormat("12345678901251"));
		System.out.println(StringUtil.toNumberFormat("12345678901251"));
		for (int i = 0; i < 50; i++) {
			System.out.println(getNumber(0, 20));
		}
	}

	public static String getNumber(int size) {
		String chars = "0123456789";
		String ret = "";

		char[] ch = new char[chars.length()];
		// With 10 digits each span is 0.1; a random value of 0.37 falls in [0.3, 0.4) and yields
		// '3'.
		double span = 1 / (double) chars.length();

		double[] spanStart = new double[chars.length()];
		double[] spanEnd = new double[chars.length()];

		for (int i = 0; i < chars.length(); i++) {
			ch[i] = chars.charAt(i);
			spanStart[i] = i * span;
			// The last span ends at exactly 1 rather than at n*span, so rounding error in the
			// product cannot leave values just below 1 outside every span.
			if (i == (chars.length() - 1)) {
				spanEnd[i] = 1;
			} else {
				spanEnd[i] = (i + 1) * span;
			}
		}

		// The loop appends one character at a time until the length reaches size; a size of zero
		// or less returns "".
		while (ret.length() < size) {
			double rdNum = Math.random(); 
			ret += ch[getRangeIndex(spanStart, spanEnd, rdNum)]; 
		}

		return ret;
	}

	public static Date getDate(String startStr, String endStr) {
		Date startDate = CalendarUtil.getDate(startStr);
		Date endDate = CalendarUtil.getDate(endStr);

		// Only the input strings are tested for null here, after both have already been handed to
		// CalendarUtil.getDate.
		if (startStr != null && endStr != null) {
			long startTime = startDate.getTime();
			long endTime = endDate.getTime();
			long span = endTime - startTime;
			// Adding 0.5 before the cast rounds to the nearest millisecond, so the end is
			// reachable: with span 1000 and a random value of 0.9996, the offset is 999.6 + 0.5 =
			// 1000.1, which truncates to 1000, the end.
			long rdTime = startTime + (long) (span * Math.random() + 0.5);

			return new Date(rdTime);
		} else {
			return null;
		}
	}

	/**
	 * Repeated characters weigh the draw, so chars "ABA" gives 'A' with odds 2/3.
	 */
	public static String getString(int size, String chars) {
		String ret = "";

		char[] ch = new char[chars.length()];
		double span = 1 / (double) chars.length();

		double[] spanStart = new double[chars.length()];
		double[] spanEnd = new double[chars.length()];

		for (int i = 0; i < chars.length(); i++) {
			ch[i] = chars.charAt(i);
			spanStart[i] = i * span;
			if (i == (chars.length() - 1)) {
				spanEnd[i] = 1;
			} else {
				spanEnd[i] = (i + 1) * span;
			}
		}

		while (ret.length() < size) {
			double rdNum = Math.random();
			ret += ch[getRangeIndex(spanStart, spanEnd, rdNum)];
		}

		return ret;
	}

	/**
	 * Splits enumStr with StringUtil.toList on delim and returns one entry chosen with equal odds.
	 */
	public static String getEnum(String enumStr, String delim) {
		List enumList = StringUtil.toList(enumStr, delim);
		int enumSize = enumList.size();

		double span = 1 / (double) enumSize;

		double[] spanStart = new double[enumSize];
		double[] spanEnd = new double[enumSize];

		for (int i = 0; i < enumSize; i++) {
			spanStart[i] = i * span;
			if (i == (enumSize - 1)) {
				spanEnd[i] = 1;
			} else {
				spanEnd[i] = (i + 1) * span;
			}
		}

		double rdNum = Math.random();

		return (String) enumList.get(getRangeIndex(spanStart, spanEnd, rdNum));
	}

	public static String getEnum(String enumStr) {
		return getEnum(enumStr, ",");
	}

	/**
	 * Each of the count draws is independent, with replacement, so getEnums(4, "AA,BB,CCC,EE") can
	 * return AA, AA, EE, BB.
	 */
	public static List getEnums(int count, String enumStr, String delim) {
		List ret = new ArrayList();
		List enumList = StringUtil.toList(enumStr, delim);
		int enumSize = enumList.size();

		double span = 1 / (double) enumSize;

		double[] spanStart = new double[enumSize];
		double[] spanEnd = new double[enumSize];

		for (int i = 0; i < enumSize; i++) {
			spanStart[i] = i * span;
			if (i == (enumSize - 1)) {
				spanEnd[i] = 1;
			} else {
				spanEnd[i] = (i + 1) * span;
			}
		}

		while (ret.size() < count) {
			double rdNum = Math.random();
			ret.add((String) enumList.get(getRangeIndex(spanStart, spanEnd, rdNum)));
		}

		return ret;
	}

	public static List getEnums(int count, String enumStr) {
		return getEnums(count, enumStr, ",");
	}

	/**
	 * A linear scan over the half-open spans [start, end); it returns -1 when no span contains the
	 * point, and callers use the index as it comes back.
	 */
	private static int getRangeIndex(double[] spanStart, double[] spanEnd, double point) {
		for (int i = 0; i < spanStart.length; i++) {
			if ((spanStart[i] <= point) && (spanEnd[i] > point)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * The value is range * random + 0.5, truncated. The end points get half the odds of inner
	 * values: for (0, 20), 0 needs a random value below 0.025 and 20 needs one of at least 0.975,
	 * while each inner value gets 0.05.
	 */
	public static int getNumber(int startBoundary, int endBoundary) {
		return startBoundary + (int) ((endBoundary - startBoundary) * Math.random() + 0.5);
	}
}
