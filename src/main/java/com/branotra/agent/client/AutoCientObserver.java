/*
 * Runs a periodic watchdog on its own Timer: doStart schedules a task that, every Util.oneMinute,
 * checks the auto-download and auto-upload flags in the shared Config and asks Config.checkThread
 * to check each enabled side. The first run time is fixed when the object is constructed, five
 * Util.oneMinute units later.
 */
package com.branotra.agent.client;

import com.branotra.agent.util.Config;
import com.branotra.agent.util.Util;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AutoCientObserver {
	private final  Logger logger  = LoggerFactory.getLogger(AutoCientObserver.class);
    
	private Config config = null;
	private Timer timer;
	private AutoCientObserverTask observer = null;
	private long period = 0;
	private long afterRunTime = 0;

	
	public AutoCientObserver(Config config){
		this.config = config;
		timer = new Timer();
		period = Util.oneMinute*1;  // 1분 간격
		// The start time is computed here rather than in doStart. If doStart comes after that
		// moment, Timer runs the first check at once.
		afterRunTime = new Date().getTime() + (Util.oneMinute*5);
	}
	
	public void doStart(){
		observer = new AutoCientObserverTask(config);
		timer.schedule(observer, new Date(afterRunTime), period);
	}	

	class AutoCientObserverTask extends TimerTask {
		Config config;

        //constructor
        AutoCientObserverTask(Config config) {
        	this.config = config;                 
        }
		@Override
		public void run() {
			doCheck();
		}
		public void doCheck(){
			try{				
				if(config.DSAutoDownAutoDownloadUse.trim().equals("T")){				
					logger.info("check DSAutoDownAutoDownloadUse");
					config.checkThread("DOWN");	
				}
				
				if(config.DSAutoUpAutoUploadUse.trim().equals("T")){
					logger.info("check DSAutoUpAutoUploadUse");
					config.checkThread("UP");
				}			
					
			}catch(Exception e){
				logger.error(e.getMessage());
			}catch(Throwable t){
				logger.error(t.getMessage());
			}
		}
		
		
		
	}
	

}
