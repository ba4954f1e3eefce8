/*
 * Turns a map of auto-upload settings into a repeating AutoUploadTask on a java.util.Timer.
 * doAutoUpload picks the first run time and period from the schedule mode and schedules one task
 * carrying the upload data setting. doStop cancels the timer, so a later call starts on a new one.
 * The getters read the current task, so they need a scheduled task that doStop has not cleared.
 */
package com.branotra.agent.client;

import com.branotra.agent.util.Config;
import com.branotra.agent.util.Util;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AutoUploadClient {

	private final  Logger logger  = LoggerFactory.getLogger(AutoUploadClient.class);
    
	private Config config = null;
	private Timer timer;
	private AutoUploadTask upload = null;
	
	private long period = 0;
	
	/**
	 * Set once in the constructor, so all start-time calculations and the +9 zone test use this
	 * instant rather than the time of each call.
	 */
	Calendar date = null;
	
	public AutoUploadClient(Config config){
		this.config = config;
		timer = new Timer();
		date = Calendar.getInstance();
	}
	public void doAutoUpload(HashMap paramM){
		String isUploadRunStr = new String();
		String timeSetStr = new String();
		String dayStr=new String();
		String timeStr =new String();
		String minStr = new String();
		String startTimeStr = new String();
		String startMinStr = new String();
		String startDateStr = new String();
		String docSetStr = new String();
		String uploadDataStr =new String();
		
		Calendar cur_date = null;
		
		isUploadRunStr = paramM.get("isUploadRun").toString();
		if(isUploadRunStr.equals("T")){
			 timeSetStr = paramM.get("timeSetStr").toString();
			 docSetStr = paramM.get("docSetStr").toString();//자동업로드 서류구분
			 // Whenever the flag is "T", the mode, document and upload data keys must be present
			 // in paramM, because toString is called on each value.
			 uploadDataStr = paramM.get("uploadDataStr").toString();//자동업로드 자료구분
			if(timeSetStr.equals("MINUTE")){
				minStr = paramM.get("minStr").toString();
				startTimeStr = paramM.get("startTimeStr").toString();
				startMinStr = paramM.get("startMinStr").toString();
				startDateStr = paramM.get("startDateStr").toString();//실행날짜
				uploadDataStr = paramM.get("uploadDataStr").toString();
				logger.debug("date_uploadDataStr_"+uploadDataStr+"__");
				cur_date = Util.doGetStartDate(startDateStr, date);
				
				int periodMin = 0;
				int startHour = 0;
				int startMin = 0;
				
				try{					
					periodMin = Integer.parseInt(minStr);
				}catch(Exception ex){
					periodMin = 10;
				}
				// A bad or non-positive minute interval falls back to 10. For example, "0" or
				// "abc" gives a period of 10 × Util.oneMinute.
				if(periodMin <= 0) periodMin = 10;
				
				try{
					startHour = Integer.parseInt(startTimeStr);
				}catch(Exception ex){
					startHour = 0;
				}
				
				//KST -> +9
				if(date.getTime().toString().indexOf("KST") != -1||date.getTime().toString().indexOf("GMT+09:00") != -1 ||date.getTime().toString().indexOf("GMT+9") != -1){
					startHour = startHour+9;
				}
				
				try{
					startMin = Integer.parseInt(startMinStr);
				}catch(Exception ex){
					startMin = 0;
				}
				
				
				cur_date.set(Calendar.HOUR_OF_DAY, startHour);		//시간
				cur_date.set(cur_date.MINUTE, startMin);		//분
				cur_date.set(cur_date.SECOND, 0);
				cur_date.set(cur_date.MILLISECOND, 0);	
				
				period=periodMin*Util.oneMinute;	
				logger.debug("period__"+period+"__");
			}
			else if(timeSetStr.equals("TIME")){
				startDateStr = paramM.get("startDateStr").toString();
				cur_date = Util.doGetStartDate(startDateStr, date);
				// TIME mode keeps only the start date, starts at its midnight and repeats every
				// Util.everyHour.
				cur_date.set(Calendar.HOUR_OF_DAY, 0);		//시간
				cur_date.set(cur_date.MINUTE, 0);		//분
				cur_date.set(cur_date.SECOND, 0);
				cur_date.set(cur_date.MILLISECOND, 0);	
				period = Util.everyHour;
			}
			else if(timeSetStr.equals("DAY")){
				timeStr = paramM.get("timeStr").toString();
				startDateStr = paramM.get("startDateStr").toString();//자동업로드 시작날짜
				// DAY mode delegates the first run time to Util.doGetStartDateRecent, using the
				// date, timeStr and the captured instant, and repeats every Util.everyDay.
				cur_date = Util.doGetStartDateRecent(startDateStr, timeStr, date);
				logger.debug("set_date_"+cur_date.getTime()+"_current_"+ date.getTime() +"_");
				period = Util.everyDay;
			}
			else if(timeSetStr.equals("RESERVE")){
				dayStr = paramM.get("dayStr").toString();		
				timeStr = paramM.get("timeStr").toString();
				// Unlike the download client, RESERVE here reads its start date from paramM.
				// timeStr gives the hour, and the period is Util.everyYear.
				startDateStr = paramM.get("startDateStr").toString();//자동업로드 시작날짜
				cur_date = Util.doGetStartDate(startDateStr, date);
				int startHour = 0;
				try{
					startHour = Integer.parseInt(timeStr);
				}catch(Exception ex){
					startHour = 0;
				}
				
				//KST -> +9
				if(date.getTime().toString().indexOf("KST") != -1||date.getTime().toString().indexOf("GMT+09:00") != -1 ||date.getTime().toString().indexOf("GMT+9") != -1){
					startHour = startHour+9;
				}
				cur_date.set(Calendar.HOUR_OF_DAY, startHour);		//시간
				cur_date.set(cur_date.MINUTE, 0);		//분
				cur_date.set(cur_date.SECOND, 0);
				cur_date.set(cur_date.MILLISECOND, 0);					
				period = Util.everyYear;
				
			}
			
			// A fresh task is needed on each call, since a TimerTask can be scheduled only once.
			upload = new AutoUploadTask(config, uploadDataStr);
			if(timer == null){
				logger.debug("timer is null");
				timer = new Timer();
			}
			try{
				logger.debug("_"+cur_date.getTime()+"_"+period+"_");
				// A start time in the past makes the task run at once. Scheduling on a cancelled
				// timer, or reusing a task, throws IllegalStateException, which is logged instead
				// of rethrown.
				timer.schedule(upload,  cur_date.getTime(), period);	
			}catch(IllegalStateException ie){
				logger.error("", ie);
			}catch(Exception e){
				logger.error("", e);
			}
		}
	}
	public void doStop(){
		logger.debug("Stop");
		try{
		if(timer!= null){
			// After cancel the Timer takes no new tasks, so it is dropped here and rebuilt by the
			// next doAutoUpload.
			timer.cancel();
			timer = null;
			upload = null;
		}
		}catch(Exception ex){
			logger.error("",ex);
		}
	}
	public long getScheduledExecutionTime(){
		
		return upload.scheduledExecutionTime();
	}
	public long getPeriod(){
		return this.period;
	}
	public long getStartDateLong(){
		return upload.startDateLong;
	}
	
	public long getErrorDateLong() {
		return upload.errorDateLong;
	}
	
	
}
