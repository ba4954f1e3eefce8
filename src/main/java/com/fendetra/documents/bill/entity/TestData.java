/*
 * Standalone main that shifts a fixed date with CalendarUtil.moveFromDate and prints the result in
 * yyyyMMdd form.
 */
package com.fendetra.documents.bill.entity;

import com.fendetra.util.CalendarUtil;

public class TestData
{
	public static void main(String[] args)
	{
		String startDate = "2010-02-01";
		
		int days = 1;
		int months = -2;
		int years = 0;
		String plusDate = CalendarUtil.moveFromDate(startDate, years, days, months);
		System.out.println(CalendarUtil.format(plusDate, "yyyyMMdd"));
	}
}
