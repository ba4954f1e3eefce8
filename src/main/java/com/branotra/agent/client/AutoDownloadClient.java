/*
 * Turns a map of auto-download settings into a repeating AutoDownloadTask on a java.util.Timer.
 * doAutoDownload reads the schedule mode from the map, works out the first run time and period,
 * collects document-kind settings from Config and schedules the task. doStop cancels the timer,
 * and a later doAutoDownload builds a new one. The getters read the current task, so they need
 * doAutoDownload to have scheduled one and doStop not to have cleared it.
 */
package com.branotra.agent.client;

import com.branotra.agent.util.Config;
import com.branotra.agent.util.Util;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AutoDownloadClient {
	private final Logger logger = LoggerFactory.getLogger(AutoDownloadClient.class);

	private Config config = null;
	private Timer timer;
	private AutoDownloadTask download = null;

	private long period = 0;
	/**
	 * Captured once in the constructor, so every start-time calculation and the time-zone test use
	 * this instant rather than the time of the call.
	 */
	Calendar date = null;

	public AutoDownloadClient(Config config) {
		this.config = config;
		timer = new Timer();
		date = Calendar.getInstance();
	}

	public void doAutoDownload(HashMap paramM) {
		String isDownloadRunStr = new String();
		String timeSetStr = new String();
		String dayStr = new String();
		String timeStr = new String();
		String minStr = new String();
		String startTimeStr = new String();
		String startMinStr = new String();
		String startDateStr = new String();
		Calendar cur_date = null;
		String nextRunTimeStr = new String();
		String dbEncode = new String();
		String downloadOtxtStr = new String();
		String downloadNtsStr = new String();

		// Each key read by the chosen branch must be present in paramM, since toString is called
		// directly on the value.
		isDownloadRunStr = paramM.get("isDownloadRun").toString();
		if (isDownloadRunStr.equals("T")) {
			timeSetStr = paramM.get("timeSetStr").toString();
			if (timeSetStr.equals("MINUTE")) {
				minStr = paramM.get("minStr").toString();
				startTimeStr = paramM.get("startTimeStr").toString();
				startMinStr = paramM.get("startMinStr").toString();
				startDateStr = paramM.get("startDateStr").toString();

				cur_date = Util.doGetStartDate(startDateStr, date);
				int periodMin = 0;
				int startHour = 0;
				int startMin = 0;

				try {
					periodMin = Integer.parseInt(minStr);
				} catch (Exception ex) {
					periodMin = 10;
				}
				// A missing, non-numeric, zero or negative minute interval falls back to 10, so
				// the Timer period stays positive.
				if (periodMin <= 0) periodMin = 10;
				try {
					startHour = Integer.parseInt(startTimeStr);
				} catch (Exception ex) {
					startHour = 0;
				}

				// KST -> +9
				if (date.getTime().toString().indexOf("KST") != -1 || date.getTime().toString().indexOf("GMT+09:00") != -1
						|| date.getTime().toString().indexOf("GMT+9") != -1) {
					startHour = startHour + 9;
					logger.debug("startHour_ +9_" + startHour + "_");
				}

				try {
					startMin = Integer.parseInt(startMinStr);
				} catch (Exception ex) {
					startMin = 0;
				}
				cur_date.set(Calendar.HOUR_OF_DAY, startHour); // 시간
				cur_date.set(cur_date.MINUTE, startMin); // 분
				cur_date.set(cur_date.SECOND, 0);
				cur_date.set(cur_date.MILLISECOND, 0);

				period = periodMin * Util.oneMinute;

			} else if (timeSetStr.equals("TIME")) {
				startDateStr = paramM.get("startDateStr").toString();
				cur_date = Util.doGetStartDate(startDateStr, date);
				// TIME mode keeps only the date from startDateStr, starts at its midnight and
				// repeats every Util.everyHour.
				cur_date.set(Calendar.HOUR_OF_DAY, 0); // 시간
				cur_date.set(cur_date.MINUTE, 0); // 분
				cur_date.set(cur_date.SECOND, 0);
				cur_date.set(cur_date.MILLISECOND, 0);
				period = Util.everyHour;
			} else if (timeSetStr.equals("DAY")) {
				timeStr = paramM.get("timeStr").toString();
				startDateStr = paramM.get("startDateStr").toString();
				
				// DAY mode leaves the first run time to Util.doGetStartDateRecent, which combines
				// the date, timeStr and the captured instant.
				cur_date = Util.doGetStartDateRecent(startDateStr, timeStr, date);
				logger.debug("set_date_" + cur_date.getTime()+"_current_"+ date.getTime() + "_");
				period = Util.everyDay;
			} else if (timeSetStr.equals("RESERVE")) {
				dayStr = paramM.get("dayStr").toString();
				timeStr = paramM.get("timeStr").toString();

				// Unlike the other modes, RESERVE takes its start date from Config rather than
				// from paramM, and timeStr gives the hour.
				startDateStr = config.DSAutoDownStartDate;				
				cur_date = Util.doGetStartDate(startDateStr, date);
				int startHour = 0;
				try {
					startHour = Integer.parseInt(timeStr);
				} catch (Exception ex) {
					startHour = 0;
				}

				// KST -> +9
				if (date.getTime().toString().indexOf("KST") != -1 || date.getTime().toString().indexOf("GMT+09:00") != -1
						|| date.getTime().toString().indexOf("GMT+9") != -1) {
					startHour = startHour + 9;
				}
				cur_date.set(Calendar.HOUR_OF_DAY, startHour); // 시간
				cur_date.set(cur_date.MINUTE, 0); // 분
				cur_date.set(cur_date.SECOND, 0);
				cur_date.set(cur_date.MILLISECOND, 0);
				period = Util.everyYear;

			}
			logger.debug(" config date_" + cur_date.getTime() + "_period_"+period+"_");
			HashMap docKindM = new HashMap();
			docKindM.put("DOCKIND0", config.DSAutoDownPubType.trim());
			docKindM.put("DOCKIND1", config.DSAutoDownDealSpecPubType.trim());
			docKindM.put("DOCKIND2", config.DSAutoDownPayEBillPubType.trim());
			docKindM.put("DOCKIND3", config.DSAutoDownReceiptPubType.trim());
			docKindM.put("DOCKIND4", config.DSAutoDownContractPubType.trim()); 

			downloadOtxtStr = config.DSAutoDownOTXT;
			downloadNtsStr = config.DSAutoDownNts;

			// A new task is built on every call because a TimerTask can be scheduled only once.
			download = new AutoDownloadTask(config, docKindM, downloadOtxtStr, downloadNtsStr);
			if (timer == null) {
				timer = new Timer();
			}
			try {
				// A start time already in the past makes Timer run the task at once and then every
				// period. A cancelled timer or a reused task throws IllegalStateException, which
				// is logged here instead of being rethrown.
				timer.schedule(download, cur_date.getTime(), period);
			} catch (Exception ex) {
				logger.error("", ex);
			}
		}
	}

	public void doStop() {
		logger.debug(" Stop");
		try {
			if (timer != null) {
				// A cancelled Timer accepts no new tasks, so it is cleared here and the next
				// doAutoDownload creates a fresh one.
				timer.cancel();
				timer = null;
				download = null;
			}
		} catch (Exception ex) {
			logger.error("", ex);
		}
	}

	public long getScheduledExecutionTime() {
		return download.scheduledExecutionTime();
	}

	public long getPeriod() {
		return this.period;
	}

	public long getStartDateLong() {
		return download.startDateLong;
	}
	
	public long getErrorDateLong() {
		return download.errorDateLong;
	}

}
