/*
 * Wraps one mutable Calendar to read, shift and format a date-time, mostly pinned to the GMT+9
 * zone so that field getters and formatting report that zone's wall clock. Constructors and the
 * static getInstance factories take the epoch milliseconds from SQL types, another CmDate, a
 * parsed string or the current moment. The getters read the calendar, the set and Diff methods
 * change it in place, and the week and month helpers shift it and then put it back. The
 * month-string helpers derive yyyyMM or yyyyMMdd text from the year and month fields with one
 * 12-month wrap.
 */
package com.branotra.agent.util;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CmDate {
	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	/**
	 * The single state every method shares; only setToday replaces it, and every other mutator
	 * edits it in place.
	 */
	private Calendar cal;

	public CmDate(CmDate sourceDate) {
		try {
			// The calendar is created before the source is read, so if reading the source fails it
			// is left holding the current time in the default zone.
			this.cal = Calendar.getInstance();
			java.util.Date m_date = new java.util.Date(sourceDate.getTimeInMillis());
			this.cal.setTimeZone(java.util.TimeZone.getTimeZone("GMT+9"));
			this.cal.setTime(m_date);
		} catch (Exception e) {
		}
	}

	/**
	 * Copies the instant's milliseconds; on failure the error is logged and cal keeps the current
	 * time from getInstance.
	 */
	public CmDate(Timestamp sourceDate) {
		try {
			this.cal = Calendar.getInstance();
			java.util.Date m_date = new java.util.Date(sourceDate.getTime());
			this.cal.setTimeZone(java.util.TimeZone.getTimeZone("GMT+9"));
			this.cal.setTime(m_date);
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	public CmDate(Time sourceDate) {
		try {
			this.cal = Calendar.getInstance();
			java.util.Date m_date = new java.util.Date(sourceDate.getTime());
			this.cal.setTimeZone(java.util.TimeZone.getTimeZone("GMT+9"));
			this.cal.setTime(m_date);
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	public CmDate(java.sql.Date sourceDate) {
		try {
			this.cal = Calendar.getInstance();
			java.util.Date m_date = new java.util.Date(sourceDate.getTime());
			this.cal.setTimeZone(java.util.TimeZone.getTimeZone("GMT+9"));
			this.cal.setTime(m_date);
		} catch (Exception e) {
			logger.error("Date - " + e.getMessage(), e);
		}
	}

	public CmDate(String sourceDate) {
		try {
			this.cal = Calendar.getInstance();
			// Parsing uses the default locale's medium date-time style and default zone. Text it
			// can't read is refused, so no date is made from it.
			java.util.Date m_date = java.text.DateFormat.getDateTimeInstance().parse(sourceDate);
			this.cal.setTimeZone(java.util.TimeZone.getTimeZone("GMT+9"));
			this.cal.setTime(m_date);
			m_date.getTimezoneOffset();
		} catch (Exception e) {
			// Any parse or null failure surfaces to the caller as IllegalArgumentException
			// carrying the original cause.
			throw new IllegalArgumentException("Date from String - " + e.getMessage(), e);
		}
	}

	public CmDate() {
		this.cal = GregorianCalendar.getInstance(TimeZone.getTimeZone("GMT+9"));
		this.cal.setTime(new java.util.Date());
	}

	public int getYear() {
		return this.cal.get(Calendar.YEAR);
	}

	public int getMonth() {
		// Calendar months are 0-based, so March (2) is reported as 3.
		return this.cal.get(Calendar.MONTH) + 1;
	}

	public int getDate() {

		return this.cal.get(Calendar.DATE);
	}

	public int getHour() {
		return this.cal.get(Calendar.HOUR_OF_DAY);
	}

	public int getMinute() {

		return this.cal.get(Calendar.MINUTE);
	}

	public int getSecond() {

		return this.cal.get(Calendar.SECOND);
	}

	public long getTimeInMillis() {
		// Epoch milliseconds do not depend on the zone, so GMT+9 does not change this value.
		return this.cal.getTime().getTime();
	}

	public java.util.Date getTime() {
		return this.cal.getTime();
	}

	public void setTime(java.util.Date time_val) {

		// The zone is set again because setToday can leave cal in the default zone.
		this.cal.setTimeZone(java.util.TimeZone.getTimeZone("GMT+9"));
		this.cal.setTime(time_val);

	}

	public int getLastDayOfMonth() {
		int retVal = 31;

		java.util.Date cur_time = this.cal.getTime();

		int cur_month = this.cal.get(Calendar.MONTH) + 1;

		// Sets the day to 27 and upward until the lenient calendar rolls into the next month. In
		// February of a non-leap year, day 29 becomes March 1, so the month differs and 28 is
		// returned. In a 31-day month, only day 32 rolls over, giving 31.
		for (int i = 27; i <= 32; i++) {
			this.cal.set(Calendar.DATE, i);
			if (cur_month != this.cal.get(Calendar.MONTH) + 1) {
				retVal = i - 1;
				break;
			}
		}
		this.cal.setTimeZone(java.util.TimeZone.getTimeZone("GMT+9"));
		// Restores the instant saved before the probe loop, so the caller's date is unchanged.
		this.cal.setTime(cur_time);

		return retVal;
	}

	public int getFirstDayOfWeek() {
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so stepping back day_diff-1 days
		// reaches Sunday. On a Wednesday the 15th (4), it steps back 3 days and returns 12. Across
		// a month edge it returns the previous month's day number.
		int day_diff = this.cal.get(Calendar.DAY_OF_WEEK);

		this.cal.add(Calendar.DAY_OF_MONTH, -(day_diff - 1));

		int retdate = this.cal.get(Calendar.DATE);

		// Moves forward by the same amount, so cal ends on the original day.
		this.cal.add(Calendar.DAY_OF_MONTH, (day_diff - 1));

		return retdate;
	}

	public int getDayOfWeek() {
		return this.cal.get(Calendar.DAY_OF_WEEK);
	}

	public int getLastDayOfWeek() {
		int day_diff = this.cal.get(Calendar.DAY_OF_WEEK);

		this.cal.add(Calendar.DAY_OF_MONTH, -(day_diff - 1));
		// Sunday plus 6 days is Saturday of the same week.
		this.cal.add(Calendar.DAY_OF_MONTH, 6);

		int retdate = this.cal.get(Calendar.DATE);

		// Undoes both shifts in a single step: -(day_diff-1) was applied and then +6.
		this.cal.add(Calendar.DAY_OF_MONTH, (day_diff - 1 - 6));

		return retdate;
	}

	public String toFormatedString(String pattern) {
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		// Output is always GMT+9 whatever the JVM default zone is.
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+9"));
		return formatter.format(this.cal.getTime());
	}

	public static String getFormatedString(String pattern) {
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+9"));
		return formatter.format(new java.util.Date());
	}

	public void dateDiff(int amount) {
		this.cal.add(Calendar.DAY_OF_MONTH, amount);
	}

	public void monthDiff(int amount) {
		// Calendar.add clamps the day to the target month, so adding one month to January 31 gives
		// the last day of February.
		this.cal.add(Calendar.MONTH, amount);
	}

	public void yearDiff(int amount) {
		this.cal.add(Calendar.YEAR, amount);
	}

	public void hourDiff(int amount) {
		this.cal.add(Calendar.HOUR_OF_DAY, amount);
	}

	public void minuteDiff(int amount) {
		this.cal.add(Calendar.MINUTE, amount);
	}

	public void secondDiff(int amount) {
		this.cal.add(Calendar.SECOND, amount);
	}

	public void setYear(int value) {
		this.cal.set(Calendar.YEAR, value);
	}

	public void setMonth(int value) {
		// Out-of-range values are ignored silently; valid values are converted from 1-based to
		// Calendar's 0-based months.
		if (value < 1 || value > 12)
			return;
		value -= 1;

		this.cal.set(Calendar.MONTH, value);
	}

	public void setDate(int value) {
		// There is no range check here; a lenient calendar rolls excess days into the next month.
		this.cal.set(Calendar.DATE, value);
	}

	public void setHour(int value) {
		// Hours outside 0–23 are ignored and leave cal unchanged.
		if (value < 0 || value > 23)
			return;
		this.cal.set(Calendar.HOUR_OF_DAY, value);
	}

	public void setMinute(int value) {
		this.cal.set(Calendar.MINUTE, value);
	}

	public void setSecond(int value) {
		this.cal.set(Calendar.SECOND, value);
	}

	public void setFirstDayOfWeek() {
		int day_diff = this.cal.get(Calendar.DAY_OF_WEEK);

		this.cal.add(Calendar.DAY_OF_MONTH, -(day_diff - 1));
	}

	public void setLastDayOfWeek() {
		int day_diff = this.cal.get(Calendar.DAY_OF_WEEK);

		this.cal.add(Calendar.DAY_OF_MONTH, -(day_diff - 1));
		this.cal.add(Calendar.DAY_OF_MONTH, 6);
	}

	public void setToday() {
		// The new calendar uses the JVM default zone, so later getters follow that zone until
		// setTime resets it to GMT+9.
		Calendar new_cal = Calendar.getInstance();
		new_cal.setTime(new java.util.Date());

		this.cal = new_cal;
	}

	public static CmDate getInstance() {
		return new CmDate();
	}

	public static CmDate getInstance(Timestamp sourceDate) {
		return new CmDate(sourceDate);
	}

	public static CmDate getInstance(Time sourceDate) {
		return new CmDate(sourceDate);
	}

	public static CmDate getInstance(java.sql.Date sourceDate) {
		return new CmDate(sourceDate);
	}

	public static CmDate getInstance(String sourceDate) {
		return new CmDate(sourceDate);
	}

	public String[] getBeforeMonth() {
		// Defaults to two months back.
		return getBeforeMonth(2);
	}

	public String[] getBeforeMonth(int num) {
		String[] dateArray = new String[2];
		int currYear = this.getYear();
		int currMonth = this.getMonth();

		// Wraps by 12 at most once. March with num 2 gives year and "01"; January with num 2 gives
		// -1, so month "11" of the previous year.
		int beforeMonth = currMonth - num;

		if (beforeMonth > 0) {
			if (beforeMonth < 10) {
				dateArray[1] = "0" + beforeMonth;
			} else {
				dateArray[1] = "" + beforeMonth;
			}
			dateArray[0] = "" + currYear;
		} else {
			beforeMonth = 12 + beforeMonth;
			if (beforeMonth < 10) {
				dateArray[1] = "0" + beforeMonth;
			} else {
				dateArray[1] = "" + beforeMonth;
			}
			dateArray[0] = "" + (currYear - 1);
		}

		return dateArray;
	}

	public String getBeforeMonth(int num, String currDate) {

		String[] dateArray = new String[2];

		// Expects yyyyMM; null or any other length returns null, and non-digit text makes parseInt
		// throw NumberFormatException.
		if (currDate == null || currDate.length() != 6) {
			return null;
		}

		int currYear = Integer.parseInt(currDate.substring(0, 4));
		int currMonth = Integer.parseInt(currDate.substring(4, 6));

		int beforeMonth = currMonth - num;

		if (beforeMonth > 0) {
			if (beforeMonth < 10) {
				dateArray[1] = "0" + beforeMonth;
			} else {
				dateArray[1] = "" + beforeMonth;
			}
			dateArray[0] = "" + currYear;
		} else {
			beforeMonth = 12 + beforeMonth;
			if (beforeMonth < 10) {
				dateArray[1] = "0" + beforeMonth;
			} else {
				dateArray[1] = "" + beforeMonth;
			}
			dateArray[0] = "" + (currYear - 1);
		}

		return dateArray[0] + dateArray[1];
	}

	public String getAfterMonth(int num) {

		String currDate = "";

		int currYear = this.getYear();
		int currMonth = this.getMonth();

		int afterMonth = currMonth + num;

		// Subtracts 12 at most once. November with num 3 gives 14, so month "02" of the next year,
		// returned as yyyyMM.
		if (afterMonth > 12) {
			afterMonth = afterMonth - 12;
			currDate += currYear + 1;
			if (afterMonth < 10) {
				currDate = currDate + "0" + afterMonth;
			} else {
				currDate = currDate + afterMonth;
			}
		} else {
			currDate += currYear;
			if (afterMonth < 10) {
				currDate = currDate + "0" + afterMonth;
			} else {
				currDate = currDate + afterMonth;
			}

		}

		return currDate;
	}

	public String getBeforeMonthString() {
		String[] dateArray = this.getBeforeMonth();

		// Turns the two-months-back year and month into yyyyMMdd with day 01.
		return dateArray[0] + dateArray[1] + "01";

	}

	public String getBeforeMonthString(int num) {
		String currDate = "";

		int currYear = this.getYear();
		int currMonth = this.getMonth();

		int beforeMonth = currMonth - num;

		if (beforeMonth > 0) {
			currDate += currYear;
			if (beforeMonth < 10) {
				currDate = currDate + "0" + beforeMonth;
			} else {
				currDate = currDate + beforeMonth;
			}
		} else {
			currDate += (currYear - 1);
			beforeMonth = 12 + beforeMonth;
			if (beforeMonth < 10) {
				currDate = currDate + "0" + beforeMonth;
			} else {
				currDate = currDate + beforeMonth;
			}
		}

		currDate = currDate + "01"; // day 지정안함...

		return currDate;
	}
	
	public String getBeforeMonthDayString(int num) {
		String currDate = "";

		int currYear = this.getYear();
		int currMonth = this.getMonth();
		// The current day is carried over unchanged and zero-padded, so the result is yyyyMMdd.
		int currDay = this.getDate();

		int beforeMonth = currMonth - num;

		if (beforeMonth > 0) {
			currDate += currYear;
			if (beforeMonth < 10) {
				currDate = currDate + "0" + beforeMonth;
			} else {
				currDate = currDate + beforeMonth;
			}
		} else {
			currDate += (currYear - 1);
			beforeMonth = 12 + beforeMonth;
			if (beforeMonth < 10) {
				currDate = currDate + "0" + beforeMonth;
			} else {
				currDate = currDate + beforeMonth;
			}
		}

		if(currDay < 10) {
			currDate = currDate + "0" +  currDay;
		} else {
			currDate = currDate + currDay;
		}

		return currDate;
	}

	public String getAfterMonthString(int num) {

		String currDate = "";

		int currYear = this.getYear();
		int currMonth = this.getMonth();

		int afterMonth = currMonth + num;

		if (afterMonth > 12) {
			afterMonth = afterMonth - 12;
			currDate += currYear + 1;
			if (afterMonth < 10) {
				currDate = currDate + "0" + afterMonth;
			} else {
				currDate = currDate + afterMonth;
			}
		} else {
			currDate += currYear;
			if (afterMonth < 10) {
				currDate = currDate + "0" + afterMonth;
			} else {
				currDate = currDate + afterMonth;
			}
		}

		// The day part is a fixed 31 whatever the month's length.
		currDate = currDate + "31"; // day 지정안함...

		return currDate;
	}

	public String getAfterMonthDayString(int num) {

		String currDate = "";

		int currYear = this.getYear();
		int currMonth = this.getMonth();
		// As with the before variant, today's day number is appended as is, with no check against
		// the target month's length.
		int currDay = this.getDate();

		int afterMonth = currMonth + num;

		if (afterMonth > 12) {
			afterMonth = afterMonth - 12;
			currDate += currYear + 1;
			if (afterMonth < 10) {
				currDate = currDate + "0" + afterMonth;
			} else {
				currDate = currDate + afterMonth;
			}
		} else {
			currDate += currYear;
			if (afterMonth < 10) {
				currDate = currDate + "0" + afterMonth;
			} else {
				currDate = currDate + afterMonth;
			}
		}

		if(currDay < 10) {
			currDate = currDate + "0" +  currDay;
		} else {
			currDate = currDate + currDay;
		}
		return currDate;
	}
}
