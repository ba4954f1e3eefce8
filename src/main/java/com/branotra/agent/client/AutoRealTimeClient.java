/*
 * Schedules a repeating AutoRealTimeClientTask from a settings map when its run flag is "T". The
 * timer is created on first use, and the task first runs one Util.oneMinute after scheduling.
 */
package com.branotra.agent.client;

import com.branotra.agent.util.Config;
import com.branotra.agent.util.Util;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AutoRealTimeClient {
	private final  Logger logger  = LoggerFactory.getLogger(AutoRealTimeClient.class);
    
	private Config config = null;
	private Timer timer;
	private AutoRealTimeClientTask realtimeClient = null;
	
	private long period = 0;
	Calendar date = null;
	
	public AutoRealTimeClient(Config config){
		this.config = config;
	}
	
public void doAutoRealTime(HashMap paramM){		
		
		String isDownloadRunStr = new String();
		String realTimeDataStr = new String();
		String realTimeLimitStr = new String();
		String realTimePeriodStr = new String();
		String realTimePeriodTimeStr = new String();
		String downloadKindStr = new String();
		
		// All five keys are read before the flag is tested, so each must be present in paramM even
		// when real-time runs are off.
		isDownloadRunStr = paramM.get("isRealTimeRun").toString();
		realTimeDataStr = paramM.get("dockind").toString();
		realTimeLimitStr = paramM.get("limitCount").toString();
		realTimePeriodStr= paramM.get("period").toString();
		downloadKindStr= paramM.get("downkind").toString();
		
		if(isDownloadRunStr.equals("T")){
			logger.debug(" !!!isDownloadRunStr!!!!!!!!!!!!!! call!!!!!");
			 // The last character of the period value is dropped before parsing, so "30M" becomes
			 // 30 and gives a period of 30 × Util.oneMinute. Text that does not parse falls back
			 // to 10 minutes.
			 realTimePeriodTimeStr = realTimePeriodStr.substring(0, realTimePeriodStr.length()-1);
				logger.debug(" !!!!!!!!!!!!!!!!!"+realTimePeriodStr+"_downloadKindSTr_"+downloadKindStr +"_");
				try{
					period = Long.parseLong(realTimePeriodTimeStr);
					period = period * Util.oneMinute;
					 logger.debug(" !!!!!!!!!period!!!!!!!!"+period +"_");
				}catch(Exception ex){
					period = 10L*Util.oneMinute;
				}
			realtimeClient = new AutoRealTimeClientTask(config, realTimeDataStr, downloadKindStr, realTimeLimitStr);
			if(timer == null){
				timer = new Timer();
			}
			timer.schedule(realtimeClient, Util.oneMinute, period);
		}
	}

}
