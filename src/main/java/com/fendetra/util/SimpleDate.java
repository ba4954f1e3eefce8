/*
 * Holds one Calendar that starts at the current time, or at a date given with a 1-based month. The
 * plus methods move it in place through Calendar.add, so calls accumulate, and the getters format
 * whatever it holds at that moment.
 */
package com.fendetra.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SimpleDate {
	private Calendar sDate = Calendar.getInstance();
	
	public SimpleDate(){}
	public SimpleDate(int yy, int mm, int dd){
		// Calendar months are 0-based, hence mm-1; the time of day stays the current time.
		sDate.set(yy, mm-1, dd);
	}
	
	public void plusYear(int val){
		add(Calendar.YEAR, val);
	}
	public void plusMonth(int val){
		add(Calendar.MONTH, val);
	}
	public void plusDate(int val){
		add(Calendar.DATE, val);
	}
	
	private void add(int field, int val){
		sDate.add(field, val);
	}
	public String getSimpleDate(){
		return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.KOREA).format(sDate.getTime());		
	}
	public Date getDate(){
		return sDate.getTime();
	}
	public String getDate(String dateFormat){
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
		return formatter.format(this.getDate());
	}
	public static void main(String argv[]){
		SimpleDate sd = new SimpleDate(2001, 7, 31);
		String today = sd.getDate("yyyyMMdd");
		// Calendar.add clamps the day, so 2001-07-31 minus one month gives 20010630.
		sd.plusMonth(-1);
		String beforeOneMonth = sd.getDate("yyyyMMdd");
		System.out.println(beforeOneMonth + " ~ " + today);
	}
}
