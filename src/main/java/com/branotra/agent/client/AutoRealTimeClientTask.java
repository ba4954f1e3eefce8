/*
 * Runs, as a timer task, real-time exchanges between the local e-bill database and a remote
 * server, chosen by a comma-separated command string. run() refuses to start when
 * ClientConfiguration.isMDB is set or the configured sale e-bill DB version is 2.7 or 2.8.
 * Otherwise it dispatches each recognised token, in order, to one of four methods. Upload methods
 * read pending documents through TaxDoc, send each one with ComServer.doSvrAction, and write the
 * server's results, status and history back through TaxDoc. Download methods request the last week
 * of data, save it, then confirm the saved rows to the server in batches. Every request uses the
 * user at index 0 of ClientConfiguration.userInfoMgr with that user's password, and reads the
 * resultXML and returnCODE entries of the returned map.
 */
package com.branotra.agent.client;

import com.branotra.agent.entity.TaxDoc;
import com.branotra.agent.util.ClientConfiguration;
import com.branotra.agent.util.CmDate;
import com.branotra.agent.util.Config;
import com.branotra.agent.util.Util;
import com.branotra.agent.xml.MakeReturnXml;
import com.branotra.agent.xml.XMLParser;

import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every run() re-reads the user, the dates and the pending rows, so the same instance can run
 * repeatedly; the fields set at construction are only read afterwards.
 */
class AutoRealTimeClientTask  extends TimerTask {
	
	private final Logger logger = LoggerFactory.getLogger(AutoRealTimeClientTask.class);
	
	/**
	 * Source of database, table, version and send settings; read by every method and handed to
	 * each ComServer and TaxDoc.
	 */
	private Config  config = null;
	
	private MakeReturnXml mkXML = null;
	
	/**
	 * Comma-separated action tokens such as REALTIME_DOWNSTAT; run() trims each token and compares
	 * it exactly, so case and spelling must match.
	 */
	private String commandStr = new String();
		
	/**
	 * Row limit, put under LIMIT in the configuration map of the upload methods and of
	 * doSendSignNoSignDoc.
	 */
	private String limitCountStr = new String();
	
	/**
	 * Passed as isKor to the parser and save calls in doAutoRealTimeKrUDownload.
	 */
	private String downKindStr = new String();
	
	/**
	 * Batch size for the download confirmations in the HIST and KRU download methods; with 650
	 * saved rows the batches start at 0, 300 and 600, and the last one holds 50.
	 */
	private final int sendSize = 300;
		
	/**
	 * Only stores its arguments; nothing is checked or parsed until run().
	 */
	public  AutoRealTimeClientTask(Config config, String transData, String downKind, String limit) {
				
		this.config   = config;
		this.mkXML  = new MakeReturnXml();
		this.commandStr  = transData;
		this.limitCountStr = limit;
		
		this.downKindStr = downKind;
		
	}

	@Override
	public void run() {
		
		// Stops before any work when ClientConfiguration.isMDB is set; the logged message says
		// automatic receiving supports only DB, not MDB.
		if (ClientConfiguration.isMDB) {
			logger.error(" 자동 수신은 MDB 는 지원되지 않습니다. DB만 지원합니다.");
        	logger.error(" 구동 실패.");
        	logger.error(" 자동 수신은 MDB 는 지원되지 않습니다. DB만 지원합니다.");
        						
			return;
		}
		
		// Also stops when the trimmed sale e-bill DB version is exactly 2.7 or 2.8, which the log
		// reports as not supporting real-time communication; any other value passes, including
		// other spellings of those numbers.
		if (config.DSPubDBInfoSaleEBillDBVersion.trim().equals("2.7") || config.DSPubDBInfoSaleEBillDBVersion.trim().equals("2.8")) {
			logger.error(" 현재  DB는 실시간 통신을  지원하지 않습니다.");
        	logger.error(" 구동 실패.");
        	logger.error(" 현재  DB는 실시간 통신을  지원하지 않습니다.");	
			
			return;
		}
		
		// One map shared by all upload actions in this run; doAutoRealTimeUpload writes FunCode
		// into it on each call, replacing the value left by the previous token.
		HashMap configM = new HashMap();		
		
		configM.put("LIMIT", limitCountStr);
		
		// An empty or blank command string runs nothing. Tokens run in the given order and
		// independently, so a repeated token runs its action again and an unknown token is skipped
		// silently.
		if (this.commandStr.trim().length() > 0) {
			StringTokenizer st = new StringTokenizer(commandStr, ",");
			
			while (st.hasMoreTokens() ) {
				String tokenStr = st.nextToken().trim();
				
				if ( tokenStr.equals("REALTIME_DOWNSTAT")) {
					
					logger.debug(" REALTIME_DOWNSTAT run!");
					
					// Each upload token pairs a Util document-attribute constant with a server
					// function code; the same constant later gives the pubstatus written back.
					doAutoRealTimeUpload(Util.STAT, "DOWN_STAT_ONEDOC", configM);
				}
				else if ( tokenStr.equals("REALTIME_ISSUECANCELREQ")) {
					
					logger.debug(" ISSUECANCELREQ_DOC run!");
					
					doAutoRealTimeUpload(Util.ISSUECANCELREQ, "ISSUECANCELREQ_DOC", configM);
				}
				else if ( tokenStr.equals("REALTIME_RECVAPPRL")) {
					
					logger.debug(" RECVAPPRL_DOC run!");
					
					doAutoRealTimeUpload(Util.APPRL, "RECVAPPRL_DOC", configM);
				}
				else if ( tokenStr.equals("REALTIME_RECVRET")) {
					
					logger.debug(" RECVRET_DOC run!");
					
					doAutoRealTimeUpload(Util.RET, "RECVRET_DOC", configM);
				}
				else if ( tokenStr.equals("REALTIME_ISSUECANCELREQAPPRL")) {
					
					logger.debug(" ISSUECANCELREQAPPRL_DOC run!");
					
					doAutoRealTimeUpload(Util.ISSUECANCELREQAPPRL, "ISSUECANCELREQAPPRL_DOC", configM);
				}
				else if ( tokenStr.equals("REALTIME_ISSUECANCELREQRET")) {
					
					logger.debug(" ISSUECANCELREQRET_DOC run!");
					
					doAutoRealTimeUpload(Util.ISSUECANCELREQRET, "ISSUECANCELREQRET_DOC", configM);
				}
				else if ( tokenStr.equals("REALTIME_SIGNNOSIGNDOC")) {
					
					logger.debug(" REALTIME_SIGNNOSIGNDOC run!");
					
					// Unlike the other upload actions, this one builds its own configuration map
					// and does not use configM.
					doSendSignNoSignDoc("SIGN_NOSIGNDOC");
				}
				else if ( tokenStr.equals("REALTIME_XMLDOWN")) {
					
					logger.debug(" REALTIME_XMLDOWN run!");
					
					// downKindStr is handed through as the isKor flag for both parsing and saving.
					doAutoRealTimeKrUDownload("SER_CON_DS_KRU", this.downKindStr);				
				}
				else if ( tokenStr.equals("REALTIME_DOWNHIST")) {
					
					logger.debug(" REALTIME_DOWNHIST run!");
					
					doAutoRealTimeHISTDownload("DOWN_STATHIST_TAX");
				}
			}
		}
		
		return;
	}
	
	/**
	 * Downloads status history for the past week, stores it in the status table, then confirms the
	 * stored rows to the server in batches of sendSize. It returns early only when the first
	 * request or the final confirmation batch fails; a failed full batch is logged and skipped.
	 */
	public void doAutoRealTimeHISTDownload(String funcode) {
		
		String userid = new String();
		String passwd = new String();
				
		HashMap  retSendM  = new HashMap();
		HashMap  retM  = new HashMap();
		
		HashMap returnHistM  = new HashMap();
		
		// Always uses the first registered user; the password is looked up by that user's id.
		userid = ClientConfiguration.userInfoMgr.getUserId(0);
		passwd = ClientConfiguration.userInfoMgr.getUserPw(userid);
		
		MakeReturnXml mkXML = new MakeReturnXml();
		String pubtypeStr = new String();
		
		// Publication types requested from the server, sent as one comma-separated value.
		pubtypeStr = "S,R,RS,RR";
		
		CmDate cmDate = CmDate.getInstance();
		String dateStr = cmDate.getFormatedString("yyyyMMdd").toString();
		
		// The range runs from Util.getWeekAgo(today) to today, both in yyyyMMdd form, so every run
		// asks for the whole last week again.
		String originxml =  mkXML.mkInfoFromToPubTypeXML(funcode, Util.getWeekAgo(dateStr), dateStr, pubtypeStr);		
		
		try {
			// A fresh ComServer is built for this request, and again for each confirmation batch
			// below.
			ComServer comserver = new ComServer(config, true);			
			retSendM  = comserver.doSvrAction(userid,  passwd, funcode, originxml);
			
		}  catch (Exception ex) {			
			logger.error("", ex);
			
			return;
		}
		
		// Logged only after the send returned without an exception.
		logger.info("SEND_"+originxml+"_");
    	
		// The returned map must carry resultXML and returnCODE; the code is trimmed before
		// comparison, and a code other than 01, 02 or 03 is passed over without logging.
		String recvDataStr = retSendM.get("resultXML").toString();
		String retCodeStr = retSendM.get("returnCODE").toString();
		
		// 03 is logged as no data; 02 logs the server's message from the Util.ERRORSTR node; only
		// 01 leads to saving.
		if (retCodeStr.trim().equals("03")) {					
				logger.error(funcode + " 데이타가 없습니다.");			
		}	            		            		
		else if (retCodeStr.trim().equals("02")) {		
			
			try {
				XMLParser parser = new XMLParser();
				parser.loadXML(recvDataStr);			
				
				// 02 is logged at info level here, while the other methods log it as an error.
				logger.info(funcode + " " + parser.valueOf(Util.ERRORSTR));
					            							                		
			} catch (Exception ex) {
				logger.error("", ex);
			}
		}
		else if (retCodeStr.trim().equals("01")) {
			
			logger.info(" RECV_" + recvDataStr +"_");	
	        
	    	try {
	    		XMLParser parser = new XMLParser();
	    		parser.loadXML(recvDataStr);	            		    		
	    		// If loading or reading the XML fails, retM keeps the empty map created at the top
	    		// and is still passed to the save step.
	    		retM = parser.getDownLoadStatusHistory(Util.DATALISTID);	    		    		
	        	
	    	} catch (Exception ex) {
	    		logger.error("", ex);
			}
			
	    	String statustableNameStr  = new String();
	    	String dbVersionStr  = new String();
	    					
			//Save Database	            	
			statustableNameStr = config.DSDBTableInfoEB_Status.trim(); 	            	
			
			String toNullCharStr = config.DSDBTableNullInfoChar;
			
			TaxDoc taxDoc  = new TaxDoc(config.DSEBillDBDatabase);    	           	
	        
			// Fixed version key handed to doStatusHistorydown together with the status table name
			// and the null-fill character.
			dbVersionStr = "EbStatus_A";            			        
			
			// The result map carries the saved rows under STATUSHISTORYSAVE; only those are
			// confirmed back to the server.
			HashMap retMap = taxDoc.doStatusHistorydown(retM, statustableNameStr, dbVersionStr, toNullCharStr);
	
			HashMap histSaveM  = new HashMap();
			
			try {
				// A missing STATUSHISTORYSAVE entry leaves histSaveM null; the size read below
				// then throws, the count falls back to 0, and nothing is confirmed.
				histSaveM = (HashMap) retMap.get("STATUSHISTORYSAVE");
			} catch (Exception ex) {
				logger.error("", ex);
			}
			
			int histConSize  = 0;
			
			try {
				// A missing or non-numeric DATA_LIST_SIZE also gives 0.
				histConSize = Integer.parseInt(histSaveM.get("DATA_LIST_SIZE").toString());	
			}
			catch (Exception ex) {			
				histConSize = 0;
			}
			
			logger.debug(" History_size_"+histConSize+"_");	            	            				
						
			if (histConSize > 0) {
				//Send Download Confrim for Download
    			HashMap configSM = config.getSendConfig(userid,  passwd);
    	        // The signerStr value of the send configuration goes into every confirmation
    	        // message.
    	        String coregnoStr = configSM.get("signerStr").toString();    
    	   
    	        MakeReturnXml retmkXML = new MakeReturnXml();
    	        
    	        // Splits the saved rows into full batches and a remainder: 600 rows give two
    	        // batches at 0 and 300 with no remainder, while 601 rows add a last batch of one
    	        // at 600.
    	        int loopCount = histConSize / sendSize;
    	        int lastCount = histConSize % sendSize;
    			
    			for (int j = 0 ; j < loopCount; j++) {
    				int start = j * sendSize;
    				
    				// Each batch names its start index and length within histSaveM.
    				String confirmXML = retmkXML.makeDownConfirm("DOWN_HIST_CONFIRM", coregnoStr, start, sendSize, histSaveM);
    			
    				HashMap conSendM = new HashMap();
    	            	
    				try {
    					ComServer comserver = new ComServer(config, true);    			
    					conSendM  = comserver.doSvrAction(userid,  passwd, "DOWN_HIST_CONFIRM", confirmXML);
    					
    				} catch (Exception ex) {			
    					logger.warn("", ex);
    					
    					// A failed batch is logged as a warning and the loop goes on with the next
    					// one; those rows stay unconfirmed in this run.
    					continue;
    				}
    				
    				logger.debug(" SEMD["+confirmXML+"]");
    				
    				String conRecvDataStr = conSendM.get("resultXML").toString();    				    				    				
    				String conRetCodeStr = conSendM.get("returnCODE").toString();	    				
    				
    				// Only 01 counts as success; both outcomes are logged at error level, and
    				// neither changes what is sent next.
    				if (conRetCodeStr.trim().equals("01")) {        						
    					logger.error(" Success to Download...["+conRecvDataStr+"]");                					
    				} else {
    					logger.error(" Fail to Download...");
    				}
    			}
    			
    			if (lastCount > 0) {	            				
    				// The remainder starts right after the last full batch, at loopCount *
    				// sendSize.
    				String confirmXML = retmkXML.makeDownConfirm("DOWN_HIST_CONFIRM", coregnoStr, loopCount * sendSize, lastCount, histSaveM);	            				
    				
    				HashMap conSendM = new HashMap();
    	            	
    				try {
    					ComServer comserver = new ComServer(config, true);    			
    					conSendM  = comserver.doSvrAction(userid,  passwd, "DOWN_HIST_CONFIRM", confirmXML);
    					
    				} catch (Exception ex) {			
    					logger.error("", ex);
    					// Unlike a full batch, a failure here ends the method, though nothing
    					// follows it anyway.
    					return;
    				}
    				
    				logger.debug(" SEMD["+confirmXML+"]");
    						                					
    				String conRecvDataStr = conSendM.get("resultXML").toString();    				    				    				
    				String conRetCodeStr = conSendM.get("returnCODE").toString();    				    				    				
    				
    				if (conRetCodeStr.trim().equals("01")) {        						
    					logger.error(" Success to Download...["+conRecvDataStr+"]");                					
    				} else {
    					logger.error(" Fail to Download...");
    				}	            				
    			}	            		            				
    		}	    		            	
		}	        
	}
	
	
	/**
	 * Downloads the last week of e-bill XML data and its history with makeKRU and saves both
	 * through TaxDoc.doHistXMLdown. It then confirms the saved history rows and the saved XML rows
	 * in two separate batch sequences. isKor goes to both parsers and to the save step.
	 */
	public void doAutoRealTimeKrUDownload(String funcode, String isKor) {
		
		CmDate cmDate = CmDate.getInstance();
		String dateStr = cmDate.getFormatedString("yyyyMMdd").toString();
		
		String userid = new String();
		String passwd = new String();
				
		HashMap  retSendM  = new HashMap();
		HashMap  retM  = new HashMap();
		HashMap  histM  = new HashMap();
		
		
		userid = ClientConfiguration.userInfoMgr.getUserId(0);
		passwd = ClientConfiguration.userInfoMgr.getUserPw(userid);
		
		MakeReturnXml mkXML = new MakeReturnXml();
		
		// The last makeKRU argument is an empty string; the range runs from one week back to
		// today, in yyyyMMdd.
		String originxml =  mkXML.makeKRU(funcode, userid, passwd, Util.getWeekAgo(dateStr), dateStr, "");
		
		// Built once outside the try, so a failure while constructing it is not caught here; the
		// request and every confirmation below use this instance.
		ComServer comserver = new ComServer(config, true);

		try {
			logger.info(" SEND_" + funcode+"_");
			retSendM  = comserver.doSvrAction(userid,  passwd, funcode, originxml);
			
		}  catch (Exception ex) {
			
			logger.error(" SEND_" + funcode+"_");
			logger.error("", ex);
			
			return;
		}
		
		String recvDataStr = retSendM.get("resultXML").toString();
		String retCodeStr = retSendM.get("returnCODE").toString();
		
		// Codes are handled as in the history download, except that 02 logs the server message at
		// error level.
		if (retCodeStr.trim().equals("03")) {					
			logger.error(funcode + " 데이타가 없습니다.");			
		}	            		            		
		else if (retCodeStr.trim().equals("02")) {
			
			try {
				XMLParser parser = new XMLParser();
				parser.loadXML(recvDataStr);			
				
				logger.error(funcode + " " + parser.valueOf(Util.ERRORSTR));
					            							                		
			} catch (Exception ex) {
				logger.error("", ex);
			}
		}
		else if (retCodeStr.trim().equals("01")) {
	        
	    	try {
	    		XMLParser parser = new XMLParser();
	    		parser.loadXML(recvDataStr);            		    		    
	    		// Document data and history are parsed from the same response by two separate
	    		// parsers, so a failure in one does not stop the other.
	    		retM = parser.getDownLoadStatusKRU(Util.KRUDATAID, isKor);
	    		
	    	} catch (Exception ex) {
	    		logger.error("", ex);
			}
		    	
	    	try {
	    		XMLParser parser = new XMLParser();
	    		parser.loadXML(recvDataStr);
	    		// If this fails, histM stays an empty map and is still attached below.
	    		histM = parser.getDownLoadHistKRU(Util.KRUHISTID, isKor);
	        	
	    	} catch (Exception ex) {
	    		logger.error("", ex);
			}
	    	
	    	String ebillTableName = new String();
	    	String oxmlTableName = new String();
	    	String histTableName = new String();
	    					
			//Save Database	            	
			ebillTableName = config.DSDBTableInfoEbill.toString().trim();
			oxmlTableName = config.DSDBTableInfoEbillxmlvalue.toString().trim();
			histTableName = config.DSDBTableInfoEbillhistory.toString().trim();
	            	            	
			
			// Saving goes ahead only when the parsed document map has exactly two entries; an
			// empty map from a failed parse, or any other size, skips saving and all
			// confirmations.
			if (retM.size() == 2) {
				// The history map joins the document map under the EBILLHISYOTY key. doHistXMLdown
				// receives it together with the three table names, isKor and the null fill values
				// for character and numeric columns.
				retM.put("EBILLHISYOTY", histM);
					    	        	
				TaxDoc taxDoc  = new TaxDoc(config.DSEBillDBDatabase);
					    	            
				HashMap retMap = taxDoc.doHistXMLdown(retM, ebillTableName, histTableName, oxmlTableName, isKor, config.DSDBTableNullInfoChar, config.DSDBTableNullInfoNumeric);
				
				logger.debug(" size_"+retMap.size()+"_");
					    	        	            			        
			    HashMap histSaveM =  new HashMap();
			    HashMap oxmlSaveM =  new HashMap();	           	     
			    			    
			    // HISTSAVE and OXMLSAVE hold the saved history rows and the saved XML rows, each
			    // confirmed separately below; if either key is missing, its count below becomes 0.
			    histSaveM =(HashMap) retMap.get("HISTSAVE");
			    oxmlSaveM =(HashMap) retMap.get("OXMLSAVE");
			    
			    int histConSize = 0;
			    
			    try {
			    	histConSize = Integer.parseInt(histSaveM.get("DATA_LIST_SIZE").toString());
			    } catch (Exception ex) {			
			    	histConSize = 0;
			    }
			    
			    logger.debug("  histConSize_"+histConSize+"_");
			    
				if (histConSize > 0) {
					//Send Download Confrim for Download
        			HashMap configSM = config.getSendConfig(userid,  passwd);
        	        String coregnoStr = configSM.get("signerStr").toString();    
        	        
        	        MakeReturnXml retmkXML = new MakeReturnXml();
        	        
        	        // Same batching as in the history download: 900 history rows give batches at
        	        // 0, 300 and 600 and no remainder.
        	        int loopCount = histConSize / sendSize;
        	        int lastCount = histConSize % sendSize;
        			
        			for (int j = 0 ; j < loopCount; j++) {
        				int start = j * sendSize;
        				
        				logger.debug("DOWN_HIST_CONFIRM loop start_"+start+"_length_"+sendSize+"_");
        				
        				String confirmXML = retmkXML.makeDownConfirm("DOWN_HIST_CONFIRM", coregnoStr, start, sendSize, histSaveM);
        			
        				HashMap conSendM = new HashMap();
        	            	
        				try {
        					// Reuses the ComServer built before the first request; a new one is
        					// made only if the variable is null.
        					if (comserver == null) {
        						comserver = new ComServer(config, true);        			
        					}
        					
        					conSendM  = comserver.doSvrAction(userid,  passwd, "DOWN_HIST_CONFIRM", confirmXML);
        					
        				} catch (Exception ex) {			
        					logger.error("", ex);
        						            					
        					// A failed history batch is skipped and the next one is tried.
        					continue;
        				}
        				
        				logger.info("END_"+confirmXML+"_");					                				
        				
        				String conRecvDataStr = conSendM.get("resultXML").toString();    				    				    				
        				logger.info("RECV_"+conRecvDataStr+"_");			                				
        				String conRetCodeStr = conSendM.get("returnCODE").toString();	            				
        				
        				if (conRetCodeStr.trim().equals("01")) {        						
        					logger.debug("Success to Download...["+conRecvDataStr+"]");                					
        				} else {
        					logger.error(" Fail to Download...");
        				}
        			}
        			
        			if (lastCount > 0) {
        				
        				logger.debug(" DOWN_HIST_CONFIRM lastcount start_"+(loopCount * sendSize)+"_length_"+lastCount+"_");
        				
        				String confirmXML = retmkXML.makeDownConfirm("DOWN_HIST_CONFIRM", coregnoStr, loopCount * sendSize, lastCount, histSaveM);	            				
        				
        				logger.info("SEND_"+confirmXML+"_");
        				
        				HashMap conSendM = new HashMap();
        	            	
        				try {
        					if (comserver == null) {
        						comserver = new ComServer(config, true);        			
        					}
        					
        					conSendM  = comserver.doSvrAction(userid,  passwd, "DOWN_HIST_CONFIRM", confirmXML);
        					        					
        				} catch (Exception ex) {			
        					logger.error("", ex);
        						            					
        					// A failure on the last history batch returns from the method, so the
        					// XML confirmations below are not sent in this run.
        					return;
        				}
										                					
        				String conRecvDataStr = conSendM.get("resultXML").toString();
        				logger.info("RECV_"+conRecvDataStr+"_");
        				
        				String conRetCodeStr = conSendM.get("returnCODE").toString();	            				
        				
        				if (conRetCodeStr.trim().equals("01")) {        						
        					logger.debug(" Success to Download...["+conRecvDataStr+"]");                					
        				} else {
        					logger.error(" Fail to Download...");
        				}	            				
        			}	            		            				
        		}
				
				
				// The XML rows are confirmed whatever the history confirmations returned, as long
				// as the method did not return above.
				int oxmlConSize  = 0;
				
				try {
					oxmlConSize = Integer.parseInt(oxmlSaveM.get("DATA_LIST_SIZE").toString());	
				}
				catch (Exception ex) {			
					oxmlConSize = 0;
				}
				
				logger.debug("  oxmlConSize"+oxmlConSize+"_");	            	
				
				if (oxmlConSize > 0) {
					//Send Download Confrim for Download
        			HashMap configSM = config.getSendConfig(userid,  passwd);
        	        String coregnoStr = configSM.get("signerStr").toString();    
        	   
        	        MakeReturnXml retmkXML = new MakeReturnXml();
        	        
        	        // Batching as for history rows, but each message is built by
        	        // makeDownConfirmXML and sent as DOWN_OXML_CONFIRM: 310 rows give a batch of
        	        // 300 at 0 and a last batch of 10 at 300.
        	        int loopCount = oxmlConSize / sendSize;
        	        int lastCount = oxmlConSize % sendSize;
        			
        			for (int j = 0 ; j < loopCount; j++) {
        				int start = j * sendSize;
        				
        				logger.debug(" DOWN_OXML_CONFIRM start_"+start+"_length_"+start+"10"+"_");
        				
        				String confirmXML = retmkXML.makeDownConfirmXML("DOWN_OXML_CONFIRM", coregnoStr, start, sendSize, oxmlSaveM);
        				logger.info("SEND_"+confirmXML+"_");
        				
        				HashMap conSendM = new HashMap();
        	            	
        				try {
        					if (comserver == null) {
        						comserver = new ComServer(config, true);        			
        					}
        					
        					conSendM  = comserver.doSvrAction(userid,  passwd, "DOWN_OXML_CONFIRM", confirmXML);
        					        					
        				} catch (Exception ex) {			
        					logger.error("", ex);
        						            					
        					// A skipped batch leaves its rows unconfirmed; the loop continues.
        					continue;
        				}			                				
        				
        				String conRecvDataStr = conSendM.get("resultXML").toString();
        				String conRetCodeStr = conSendM.get("returnCODE").toString();
        				logger.info("RECV_"+conRecvDataStr+"_");
        				if (conRetCodeStr.trim().equals("01")) {        						
        					logger.debug(" Success to Download...["+conRecvDataStr+"]");                					
        				} else {
        					logger.error(" Fail to Download...");
        				}
        			}
        			
        			if (lastCount > 0) {
        				
        				logger.debug(" DOWN_OXML_CONFIRM lastCount start_"+(loopCount * sendSize)+"_length_"+lastCount+"_");
        				
        				// Remainder batch, starting at loopCount * sendSize.
        				String confirmXML = retmkXML.makeDownConfirmXML("DOWN_OXML_CONFIRM", coregnoStr, loopCount * sendSize, lastCount, oxmlSaveM);	            				
        				logger.info("SEND_"+confirmXML+"_");
        				
        				HashMap conSendM = new HashMap();
        	            	
        				try {
        					if (comserver == null) {
        						comserver = new ComServer(config, true);  
        					}			
        					
        					conSendM  = comserver.doSvrAction(userid,  passwd, "DOWN_OXML_CONFIRM", confirmXML);
        					
        				} catch (Exception ex) {			
        					logger.error("", ex);
        						            					
        					// A failure here ends the method; it is the last step anyway.
        					return;
        				}				                					
        				
        				String conRecvDataStr = conSendM.get("resultXML").toString();
        				logger.info("RECV_"+conRecvDataStr+"_");			                				
        				String conRetCodeStr = conSendM.get("returnCODE").toString();	            				
        				
        				if (conRetCodeStr.trim().equals("01")) {        						
        					logger.debug(" Success to Download...["+conRecvDataStr+"]");                					
        				} else {
        					logger.error(" Fail to Download...");
        				}	            				
        			}	            		            				
        		}
	   		}            	
		}
	}
	
	
	/**
	 * Sends each pending document of the given attribute to the server under funcode and writes
	 * the outcome back to the sale e-bill and publication history tables. It also stores any
	 * returned status and history, then confirms the stored history in batches. configM belongs to
	 * the caller and gains FunCode here; TaxDoc selects the pending rows using it and searchM.
	 */
	public void doAutoRealTimeUpload(int docattr,  String funcode, HashMap configM) {
	
		TaxDoc taxDoc  = new TaxDoc(config.DSEBillDBDatabase);
		
		HashMap  searchM  = new HashMap();
		HashMap  retM  = new HashMap();
		HashMap  retSendM  = new HashMap();
		
		HashMap returnHistM  = new HashMap();
		HashMap returnResM  = new HashMap();
		
		String userid = new String();
		String passwd = new String();
		
		userid = ClientConfiguration.userInfoMgr.getUserId(0);
		passwd = ClientConfiguration.userInfoMgr.getUserPw(userid);

		// searchM collects the TAXTB table name, the issue document kind for docattr and the TAXTB
		// DB version; each call returns the map that the next one receives.
		searchM = config.getTableName(Util.TAXTB,  searchM);
		searchM = Util.doGetDocKind(docattr,  Util.ISSUE,  searchM);
		searchM = config.getDBVersion(Util.TAXTB, searchM);	           		
		// The system code is passed through Util.fillToSpace with width 4 before use as a search
		// value.
		searchM.put("systemcode",  Util.fillToSpace(config.AGAgInfoGSystemCode, 4));
		
		configM.put("FunCode",  funcode);
		
		// docCount holds the number of documents to send. The confirmation batches further down
		// are sized by it too, not by the 300 of the sendSize field. With 5
		// documents and 12 history rows, batches start at 0, 5 and 10, and the last one holds 2.
		// The value is never zero there, because that code runs only inside the docCount > 0
		// branch.
		int docCount =0;
		
    	try {
    		// If this throws, retM stays empty, the size below falls back to 0, and nothing is
    		// sent.
    		retM = taxDoc.getAutoRealTimeUpload(docattr, searchM, configM);
        	
    	} catch (Exception ex) {
    		logger.error(funcode);
    		logger.error("", ex);
		}
    			
    	
	    try {
			// Documents are read from DATA0 up to DATA(n-1), where n is DATA_LIST_SIZE.
			docCount = Integer.parseInt(retM.get("DATA_LIST_SIZE").toString());	
		}
		catch (Exception ex) {			
			docCount = 0;
		}
		
		if (docCount > 0) {
			logger.debug(" sendSize!!!!!"+retM.size()+"!!!!!!");
			
			String originxml = new String();
			// One ComServer serves every document in this call and the confirmations that follow.
			ComServer comserver = new ComServer(config, true);
			
			for (int i = 0 ; i < docCount; i++) {								
				originxml = retM.get("DATA"+i).toString();
				
				logger.info(" SEND_" + originxml + "_");
				
				try {
					// A send failure skips only this document; the rest are still sent.
					retSendM  = comserver.doSvrAction(userid,  passwd, funcode, originxml);
					
				}  catch (Exception ex) {
					logger.error("", ex);
					
					continue;
				}
    			
				String recvDataStr = retSendM.get("resultXML").toString();				
				String retCodeStr = retSendM.get("returnCODE").toString();
				
				// Any code other than 01 lands here. 03 and 02 are only logged; then, for every
				// non-01 code, the outcome is recorded from the XML that was sent, not from the
				// response.
				if (!retCodeStr.trim().equals("01")) {
	    			if (retCodeStr.trim().equals("03")) {					
	    					logger.debug(funcode + " 데이타가 없습니다. ");
	    			}	            		            		
	    			else if (retCodeStr.trim().equals("02")) {		
	    				
	    				XMLParser parser = new XMLParser();
	    				
	    				try {
	    					parser.loadXML(recvDataStr);			
	    					logger.error(funcode + " " + parser.valueOf(Util.ERRORSTR));
	    						            							                		
	    				} catch (Exception ex) {
	    					logger.error("", ex);
	    				}
	    			}
	    			
					HashMap pubcodeM = new HashMap();		            			
	    			
		            try {		            				            		
		            	XMLParser parser = new XMLParser();		            		  
				    	// The sent document is parsed with Util.DATALISTID to get the values for
				    	// doRealTimeAfterSaleebill; if parsing fails, pubcodeM stays empty and is
				    	// still passed.
				    	parser.loadXML(originxml);
				    	pubcodeM = parser.getDownLoadRealTimeRes(Util.DATALISTID);
		            	
				    	logger.info(" getDownLoadRealTimeResreturnHistM.size "+" ["+returnResM.size()+"]");
		            	
		            } catch (Exception ex) {
		        		logger.error("", ex);
		    		}    			
		            
		            String saleebillTableName = new String();
					String	pubhistTableName = new String();
					HashMap searchTableM = new HashMap();
					HashMap tableM = new HashMap();
			    	
	        		searchTableM = config.getTableName(Util.TAXTB, searchTableM);
	        		saleebillTableName = searchTableM.get("tablename").toString();
        			
	        		// Cleared so the PUBHISTTB lookup starts from an empty map and no entry from
	        		// the TAXTB lookup remains in it.
	        		searchTableM.clear();
	        		searchTableM = config.getTableName(Util.PUBHISTTB, searchTableM);
	        		pubhistTableName = searchTableM.get("tablename").toString(); 
	        		
	        		// tableM ends up with owntable, pubhist, the TAXTB version and table-name
	        		// entries, pubstatus from docattr, and the extra update and insert strings.
	        		tableM.put("owntable", saleebillTableName);
	        		tableM.put("pubhist", pubhistTableName);
	        		
	        		tableM = config.getDBVersion(Util.TAXTB, tableM);
	        	
	        		tableM = config.getTableName(Util.TAXTB, tableM);
	        		
	        		logger.debug(" pubstatus_"+Util.getattrChar(docattr).toString()+"_");
	        		
	        		// pubstatus is the character that Util.getattrChar gives for this document
	        		// attribute.
	        		tableM.put("pubstatus", Util.getattrChar(docattr).toString());
	        		
	        		String  addUpdateStr = new String();
	    			String  addInsertStr = new String();
	    			
	    			addUpdateStr = config.DSDBTableUpdateSaveInfoSaleEBill.toString().trim();	    					    					    					
	    			addInsertStr = config.DSDBTableAddSaveInfoPub_hist.toString().trim();	    					
	    			
	    			// The configured sale e-bill update string goes through getAddSave under the
	    			// addupdate key, and the publication-history insert string under addinsert.
	    			tableM = config.getAddSave(addUpdateStr, tableM, "addupdate");
	    					    					
	    			tableM = config.getAddSave(addInsertStr, tableM, "addinsert");	    					    			
	    			
		            taxDoc.doRealTimeAfterSaleebill(pubcodeM, tableM);
		            
				} else if (recvDataStr.length() <= 0) {
		            
		            logger.debug(" ERROR resultXML is null [" +recvDataStr+"]");
		            
		            continue;
		            
	    		} else {
					            			            											            			
	    			XMLParser parser = new XMLParser();
	    			
	    			try {	            				            		
		            	// If loading fails, the two reads below still run on the same parser;
		            	// their failures are caught separately and leave empty maps.
		            	parser.loadXML(recvDataStr);
		            	
		            } catch (Exception ex) {
		        		logger.error("", ex);
		    		}	            	 	            	
		            
		            try {	            				            		
		            	// Per-document results come from the Util.RESLISTID node, and status and
		            	// history from the Util.DATALISTID and Util.HISTLISTID nodes.
		            	returnResM = parser.getDownLoadRealTimeRes(Util.RESLISTID);
		            	
		            	logger.info(" getDownLoadRealTimeResreturnHistM.size "+" ["+returnResM.size()+"]");
		            	
		            } catch (Exception ex) {
		        		logger.error("", ex);
		    		}	 
		            
		            try {	            				            		
		            	returnHistM = parser.getDownLoadStatusHist(Util.DATALISTID, Util.HISTLISTID);
		            	
		            	logger.info(" getDownLoadStatusHistreturnHistM.size "+" ["+returnHistM.size()+"]");		            	
		            	
		            } catch (Exception ex) {
		        		logger.error("", ex);
		    		}	 
	    			
		            // Results are written back only when at least one was returned; the table map
		            // is built the same way as in the non-01 branch.
		            if (returnResM.size() > 0) {
		            	
		            	String saleebillTableName = new String();
  	            		String	pubhistTableName = new String();
  	            		HashMap searchTableM = new HashMap();
  	            		HashMap tableM = new HashMap();
	        			
	    	    		searchTableM = config.getTableName(Util.TAXTB, searchTableM);
	    	    		saleebillTableName = searchTableM.get("tablename").toString();	    	    			
	    	    			
	    	    		searchTableM.clear();
	    	    		searchTableM = config.getTableName(Util.PUBHISTTB, searchTableM);
	    	    		pubhistTableName = searchTableM.get("tablename").toString(); 
	    	    	    		
	    	    		tableM.put("owntable", saleebillTableName);
	    	    		tableM.put("pubhist", pubhistTableName);
	    	    		
	    	    		tableM = config.getDBVersion(Util.TAXTB, tableM);
	    	    	
	    	    		tableM = config.getTableName(Util.TAXTB, tableM);
	    	    		
	    	    		logger.debug(" pubstatus_"+Util.getattrChar(docattr).toString()+"_");
	    	    		
	    	    		tableM.put("pubstatus", Util.getattrChar(docattr).toString());
	    	    		
	    	    		String  addUpdateStr = new String();
	    	    		String  addInsertStr = new String();
	    	    		
	    	    		addUpdateStr = config.DSDBTableUpdateSaveInfoSaleEBill.toString().trim();	    					    					    					
	    	    		addInsertStr = config.DSDBTableAddSaveInfoPub_hist.toString().trim();	    					
	    	    			
	    	    		tableM = config.getAddSave(addUpdateStr, tableM, "addupdate");
	    				
	    	    		tableM = config.getAddSave(addInsertStr, tableM, "addinsert");	    					    			
		    			
	    		        //Save Database	            	
		    			logger.debug(" retM.size_"+returnResM.size()+"_");	            	            	
		    			
		    			// doRealTimeAfter takes the parsed response results, whereas the non-01
		    			// branch calls doRealTimeAfterSaleebill with values from the sent XML.
		    			taxDoc.doRealTimeAfter(returnResM, tableM);                    		    			
	    	    		
	    			}	    			
	    			
					HashMap ebHistoryM = new HashMap();
					HashMap ebStatusM = new HashMap();
					// If the history parse failed, these lookups return null and the size reads
					// below fall back to 0.
					ebHistoryM = (HashMap) returnHistM.get("EBHISTORY");
			        ebStatusM = (HashMap) returnHistM.get("EBSTATUS");
			        
			        int  ebHistoryCnt =0;
			        int  ebStatusCnt =0;
			        
			        try {
			        	ebHistoryCnt = Integer.parseInt(ebHistoryM.get("DATA_LIST_SIZE").toString());
			        } catch (Exception ex) {			
			        	ebHistoryCnt = 0;
			        }
			        
			        try {
			        	ebStatusCnt = Integer.parseInt(ebStatusM.get("DATA_LIST_SIZE").toString());
			        } catch (Exception ex) {			
			        	ebStatusCnt = 0;
			        }
	    			
	    			// Status and history are stored when either list has rows.
	    			if (ebStatusCnt > 0 || ebHistoryCnt > 0) {
	    				
	    				String histTableName = new String();
			    		String statusTableName = new String();
			    		HashMap tableM = new HashMap();
			    		
			    		// History and status rows use the DOWNHISTTB table names and versions plus
			    		// their own configured extra insert columns.
			    		tableM = config.getTableName(Util.DOWNHISTTB, tableM);			    			
			    		tableM = config.getDownDBVersion(tableM);
			    		String addInsertHistStr = new String();
			    		String addInsertStatStr = new String();
			    			
			    		addInsertHistStr = config.DSDBTableAddSaveInfoEB_History.toString().trim();	    					    					    					
			    		addInsertStatStr = config.DSDBTableAddSaveInfoEB_Status.toString().trim();	    					
			    			
			    		tableM = config.getAddSave(addInsertHistStr, tableM, "addinserthist");		    					
			    		tableM = config.getAddSave(addInsertStatStr, tableM, "addinsertstat");	    					    			
			    		
			    		logger.debug(" before (Util.DOWNSTAT) ]"+histTableName+"_"+statusTableName+"_");
			    				    	        		            			        
					    // doHistdown saves the returned status and history with the null fill
					    // values; its HISTSAVE entry lists what was saved, for confirmation.
					    HashMap retAfterM =  taxDoc.doHistdown(returnHistM, tableM, config.DSDBTableNullInfoChar, config.DSDBTableNullInfoNumeric);
					    					    
					    HashMap histSaveM =  new HashMap();	           	     
					    					    
					    histSaveM =(HashMap) retAfterM.get("HISTSAVE");
					    					    
					    int histConSize = 0;
					    
					    try {
					    	histConSize = Integer.parseInt(histSaveM.get("DATA_LIST_SIZE").toString());
					    } catch (Exception ex) {			
					    	histConSize = 0;
					    }
					    
						if (histConSize > 0) {
		        			//Send Download Confrim for Download
		        			HashMap configSM = config.getSendConfig(userid,  passwd);
		        	        String coregnoStr = configSM.get("signerStr").toString();    
		        	   
		        	        MakeReturnXml retmkXML = new MakeReturnXml();
		        	        
		        	        int loopCount = histConSize / docCount;
		        	        int lastCount = histConSize % docCount;
		        			
		        			for (int j = 0 ; j < loopCount; j++) {
		        				int start = j * docCount;
		        				
		        				String confirmXML = retmkXML.makeDownConfirm("DOWN_HIST_CONFIRM", coregnoStr, start, docCount, histSaveM);	            				
		        			
		        				HashMap conSendM = new HashMap();
		        	            	
		        				try {
		        					// comserver is the instance created before the document loop.
		        					if (comserver == null) {
		        						comserver = new ComServer(config, true);        			
		        					}
		        					
		        					conSendM  = comserver.doSvrAction(userid,  passwd, "DOWN_HIST_CONFIRM", confirmXML);
		        					
		        				} catch (Exception ex) {			
		        					logger.error("", ex);
		        	            					
		        					// Moves on to the next confirmation batch.
		        					continue;
		        				}				                				
		        				
		        				String conRecvDataStr = conSendM.get("resultXML").toString();
		        				String conRetCodeStr = conSendM.get("returnCODE").toString();
		        				
		        				if (conRetCodeStr.trim().equals("01")) {        						
		        					logger.info(" Success to Download...["+conRecvDataStr+"]");                					
		        				} else {
		        					logger.error(" Fail to Download...");
		        				}
		        			}
		        			
		        			if (lastCount > 0) {	            				
		        				// Remainder batch, starting at loopCount * docCount.
		        				String confirmXML = retmkXML.makeDownConfirm("DOWN_HIST_CONFIRM", coregnoStr, loopCount * docCount, lastCount, histSaveM);	            				
		        			
		        				HashMap conSendM = new HashMap();
		        	            	
		        				try {
		        					if (comserver == null) {
		        						comserver = new ComServer(config, true);        			
		        					}
		        					
		        					conSendM  = comserver.doSvrAction(userid,  passwd, "DOWN_HIST_CONFIRM", confirmXML);
		        					
		        				} catch (Exception ex) {			
		        					logger.error("", ex);
		        	            					
		        					// This continue belongs to the per-document loop, so it moves
		        					// on to the next document.
		        					continue;
		        				}			                				
		        				
		        				String conRecvDataStr = conSendM.get("resultXML").toString();
		        				String conRetCodeStr = conSendM.get("returnCODE").toString();
		        				
		        				if (conRetCodeStr.trim().equals("01")) {        						
		        					logger.info(" Success to Download...["+conRecvDataStr+"]");                					
		        				} else {
		        					logger.error(" Fail to Download...");
		        				}	            				
		        			}	            		            				
		        		}
	    			}
	    		}            		
			}        			
		}
	}
	/**
	 * Sends the pending documents selected with Util.SIGNNOSIGNDOC under funcode, using a send
	 * configuration built here, and records outcomes much like doAutoRealTimeUpload. Codes take
	 * different paths, though: 03 records the outcome from the sent XML, while every other code,
	 * 01 and 02 included, parses the response. History confirmations go in batches of 100.
	 */
	public void doSendSignNoSignDoc(String funcode) {
		 	            
        TaxDoc taxDoc  = new TaxDoc(config.DSEBillDBDatabase);
        
        HashMap  searchM  = new HashMap();
        HashMap configM = new HashMap();
        
        HashMap  retM  = new HashMap();
        HashMap  retSignM  = new HashMap();
        HashMap  retSendM  = new HashMap();
        HashMap  retRecvM  = new HashMap();
        
        HashMap returnResM  = new HashMap();
        HashMap returnHistM  = new HashMap();
        
        String userid = new String();
		String passwd = new String();
		
		String originxml = new String();
		String recvDataStr = new String();
		
		int docattr = 0;
		int totalcnt = 0;
		
		userid = ClientConfiguration.userInfoMgr.getUserId(0);
		passwd = ClientConfiguration.userInfoMgr.getUserPw(userid);
		
	    searchM = config.getTableName(Util.TAXTB,  searchM);
	    // The document kind is SIGNNOSIGNDOC in the issue direction; the attribute used for
	    // pubstatus comes separately from Util.getDocAttr("S").
	    searchM = Util.doGetDocKind(Util.SIGNNOSIGNDOC,  Util.ISSUE,  searchM);
	    searchM = config.getDBVersion(Util.TAXTB, searchM);
	    
		docattr = Util.getDocAttr("S");		
		
		// Starts from this user's send configuration, then adds index, gid, the add-document
		// version, LIMIT, FunCode and the two XSL addresses.
		configM = config.getSendConfig(userid,  passwd);
		configM.put("index",  "1");
		
		CmDate cmDate = CmDate.getInstance();
		String dateStr = cmDate.getFormatedString("yyMMddHHmmss").toString();
		
		// gid is taken once per call from the current time in yyMMddHHmmss, so two calls within
		// the same second get the same value.
		configM.put("gid",  dateStr);
		
		configM.put("docVersion", config.DSPubDBInfoEtcAddDocDBVersion.trim());
		
		configM.put("LIMIT", limitCountStr);
		
		configM.put("FunCode",  funcode);
		configM.put("taxXSLStr", config.DSEBillEtcDocSaveInfoReceiptEBillXSLAddr);		
		configM.put("saleebillXSLStr", config.DSEBillEtcDocSaveInfoSaleEBillXSLAddr);
		
		// Not wrapped in a try, so an exception here leaves this method and run().
		retM = taxDoc.getAutoRealTimeNoSignUpload(docattr, searchM, configM);
		
		int docCount = 0;
		
		try {
			// A missing or unparsable DATA_LIST_SIZE gives 0, and nothing is sent.
			docCount = Integer.parseInt(retM.get("DATA_LIST_SIZE").toString());	
		}
		catch (Exception ex) {					
			docCount = 0;
		}
		
		logger.info(" sendSize!!!!!"+retM.size()+"!!!!!!");
		
		if (docCount > 0) {

			// Shared by all documents and confirmations in this call.
			ComServer comserver = new ComServer(config, true);
			
			for (int i = 0 ; i < docCount; i++) {
												
				originxml = retM.get("DATA"+i).toString();
				
				logger.info(" SEND_" + originxml+"+");
				
				try {					
		        	retSendM  =  comserver.doSvrAction(userid,  passwd, funcode, originxml);
		        	
		        } catch (Exception ex) {
					logger.error("", ex);
					
					continue;
				}
	            
	            recvDataStr = retSendM.get("resultXML").toString();
	            String retCodeStr = retSendM.get("returnCODE").toString();
	            
				// 03 is treated as no data: the sent XML is parsed with Util.DATALISTID and its
				// values are written back with doRealTimeAfterSaleebill.
				if (retCodeStr.trim().equals("03")) {
					logger.info(" " + funcode + " 데이타가 없습니다.");
					
						HashMap pubcodeM = new HashMap();
						
					    try {		            		            	
			            	XMLParser parser = new XMLParser();	 			            		
			            	parser.loadXML(originxml);	            	  	       	        	
			            	pubcodeM = parser.getDownLoadRealTimeRes(Util.DATALISTID);
			            	
			            	logger.info(" getDownLoadRealTimeResreturnHistM.size "+" ["+returnResM.size()+"]");
			            	
			            } catch (Exception ex) {
			        		logger.error("", ex);
			    		}
			        			
					    String saleebillTableName = new String();
					    String	pubhistTableName = new String();
					    HashMap searchTableM = new HashMap();
					    HashMap tableM = new HashMap();
					    	
						searchTableM = config.getTableName(Util.TAXTB, searchTableM);
						saleebillTableName = searchTableM.get("tablename").toString();
						    			
						searchTableM.clear();
						searchTableM = config.getTableName(Util.PUBHISTTB, searchTableM);
						pubhistTableName = searchTableM.get("tablename").toString(); 
						    		
						tableM.put("owntable", saleebillTableName);
						tableM.put("pubhist", pubhistTableName);
						    		
						tableM = config.getDBVersion(Util.TAXTB, tableM);
						    	
						tableM = config.getTableName(Util.TAXTB, tableM);
						    		
						logger.info(" pubstatus_"+Util.getattrChar(docattr).toString()+"_");
						    		
						tableM.put("pubstatus", Util.getattrChar(docattr).toString());
						    		
						String  addUpdateStr = new String();
						String  addInsertStr = new String();
						    			
						addUpdateStr = config.DSDBTableUpdateSaveInfoSaleEBill.toString().trim();	    					    					    					
						addInsertStr = config.DSDBTableAddSaveInfoPub_hist.toString().trim();	    					
						    			
						tableM = config.getAddSave(addUpdateStr, tableM, "addupdate");
						    					    					
						tableM = config.getAddSave(addInsertStr, tableM, "addinsert");	    					    			
						    			
			            taxDoc.doRealTimeAfterSaleebill(pubcodeM, tableM);
			            
				} else {
					// 02 only logs the server message; processing then continues below, as for any
					// code other than 03.
					if (retCodeStr.trim().equals("02")) {
						XMLParser parser = new XMLParser();
						
						try {
							parser.loadXML(recvDataStr);	
							logger.info(" " + funcode + " " + parser.valueOf(Util.ERRORSTR) +" "); //message			
							                						
						} catch (Exception ex) {
							logger.error("", ex);
						}
					}
					
					logger.info(" RECV_" + recvDataStr +"_");
					
					// The response is parsed even when it is empty or an error; read failures are
					// caught and leave empty maps.
					XMLParser parser = new XMLParser();
				    	
		            try {
		            	parser.loadXML(recvDataStr);	            	
		            	
		            } catch (Exception ex) {
		        		logger.error("", ex);
		    		}                	            	 		            	  	            			            			            	
		            
		            try {	            				            		
		            	returnResM = parser.getDownLoadRealTimeRes(Util.RESLISTID);		            	
		            	logger.info("getDownLoadRealTimeRes returnResM.size "+" ["+returnResM.size()+"]");
		            	
		            } catch (Exception ex) {
		        		logger.error("", ex);
		    		}	 
		            
		            try {	            				            		  	            	
		            	returnHistM = parser.getDownLoadStatusHist(Util.DATALISTID, Util.HISTLISTID);		            	
		            	logger.info(" getDownLoadStatusHist returnHistM.size "+" ["+returnHistM.size()+"]");
		            	
		            } catch (Exception ex) {
		        		logger.error("", ex);
		    		}	
		            
		            // Results are written back when any were returned.
		            if (returnResM.size() > 0) {
		            	
		            	String saleebillTableName = new String();
		            	String	pubhistTableName = new String();
		            	HashMap searchTableM = new HashMap();
		            	HashMap tableM = new HashMap();
		        			
		    	    	searchTableM = config.getTableName(Util.TAXTB, searchTableM);
		    	    	saleebillTableName = searchTableM.get("tablename").toString();	    	    			
		    	    			
		    	    	searchTableM.clear();
		    	    	searchTableM = config.getTableName(Util.PUBHISTTB, searchTableM);
		    	    	pubhistTableName = searchTableM.get("tablename").toString(); 
		    	    	    		
		    	    	// This table map gets no getTableName(TAXTB) entries, unlike the 03
		    	    	// branch; it holds the TAXTB version, owntable, pubhist, pubstatus and the
		    	    	// add-save entries.
		    	    	tableM = config.getDBVersion(Util.TAXTB, tableM);
		    	    	
		    	    	tableM.put("owntable", saleebillTableName);
		    	    	tableM.put("pubhist", pubhistTableName);
		    	    	
		    	    	tableM.put("pubstatus", Util.getattrChar(docattr).toString());
		    	    	
		    	    	String  addUpdateStr = new String();
		    	    	String  addInsertStr = new String();
		    	    	
		    	    	addUpdateStr = config.DSDBTableUpdateSaveInfoSaleEBill.toString().trim();	    					    					    					
		    	    	addInsertStr = config.DSDBTableAddSaveInfoPub_hist.toString().trim();	    					
		    	    			
		    	    	tableM = config.getAddSave(addUpdateStr, tableM, "addupdate");
		    				
		    	    	tableM = config.getAddSave(addInsertStr, tableM, "addinsert");	    					    						    	
			    			
		    		    //Save Database	            	
		    			logger.info(" retM.size_"+returnResM.size()+"_");	            	            	
		    			
		    			taxDoc.doRealTimeAfter(returnResM, tableM);                    		    			
		            }
		            
		            HashMap ebHistoryM = new HashMap();
					HashMap ebStatusM = new HashMap();
					// A null history or status map, after a failed parse, gives a count of 0
					// below.
					ebHistoryM = (HashMap) returnHistM.get("EBHISTORY");
			        ebStatusM = (HashMap) returnHistM.get("EBSTATUS");
			        
			        int  ebHistoryCnt =0;
			        int  ebStatusCnt =0;
			        
		        	try {
		        		ebHistoryCnt = Integer.parseInt(ebHistoryM.get("DATA_LIST_SIZE").toString());
		        	} catch (Exception ex) {			
		        		ebHistoryCnt = 0;
		        	}
		        
		        	try {
		        		ebStatusCnt = Integer.parseInt(ebStatusM.get("DATA_LIST_SIZE").toString());
		        	} catch (Exception ex) {			
		        		ebStatusCnt = 0;
		        	}
	    			
		        	if (ebStatusCnt > 0 || ebHistoryCnt > 0) {
	    				
		        		logger.debug("returnHistM.size "+" ["+returnHistM.size()+"]");
		        		
		        		String histTableName = new String();
		        		String statusTableName = new String();
		        		HashMap tableM = new HashMap();
		        		
		        		// History and status rows go to the DOWNHISTTB tables, in their versions,
		        		// with the configured extra insert columns for each.
		        		tableM = config.getTableName(Util.DOWNHISTTB, tableM);
		        		tableM = config.getDownDBVersion(tableM);
		        		String addInsertHistStr = new String();
		        		String addInsertStatStr = new String();
		        			
		        		addInsertHistStr = config.DSDBTableAddSaveInfoEB_History.toString().trim();	    					    					    					
		        		addInsertStatStr = config.DSDBTableAddSaveInfoEB_Status.toString().trim();	    					
		        			
		        		tableM = config.getAddSave(addInsertHistStr, tableM, "addinserthist");		    					
		        		tableM = config.getAddSave(addInsertStatStr, tableM, "addinsertstat");	    					    			
			    		
			    		logger.debug(" before (Util.DOWNSTAT) ]"+histTableName+"_"+statusTableName+"_");
			    						    						    			
					    // Saves status and history; HISTSAVE in the result lists the rows to
					    // confirm.
					    HashMap retAfterM =  taxDoc.doHistdown(returnHistM, tableM, config.DSDBTableNullInfoChar, config.DSDBTableNullInfoNumeric);
					    					    
					    HashMap histSaveM =  new HashMap();	           	     
					    					    
					    histSaveM =(HashMap) retAfterM.get("HISTSAVE");
					    					    
					    int histConSize = 0;
					    
					    try {
					    	histConSize = Integer.parseInt(histSaveM.get("DATA_LIST_SIZE").toString());
					    } catch (Exception ex) {			
					    	histConSize = 0;
					    }
					    
						if (histConSize > 0) {
		        			//Send Download Confrim for Download
		        			HashMap configSM = config.getSendConfig(userid,  passwd);
		        	        String coregnoStr = configSM.get("signerStr").toString();    
		        	   
		        	        MakeReturnXml retmkXML = new MakeReturnXml();
		        	        
		        	        // Batches of 100 here: 250 saved rows give full batches at 0 and 100
		        	        // and a last batch of 50 at 200.
		        	        int loopCount = histConSize / 100;
		        	        int lastCount = histConSize % 100;
		        			
		        			for (int j = 0 ; j < loopCount; j++) {
		        				int start = j * 100;
		        				
		        				String confirmXML = retmkXML.makeDownConfirm("DOWN_HIST_CONFIRM", coregnoStr, start, 100, histSaveM);	            				
		        			
		        				HashMap conSendM = new HashMap();
		        	            	
		        				try {
		        					if (comserver == null) {
		        						comserver = new ComServer(config, true);        			
		        					}
		        					
		        					conSendM  = comserver.doSvrAction(userid,  passwd, "DOWN_HIST_CONFIRM", confirmXML);
		        					
		        				} catch (Exception ex) {
		        					logger.error("", ex);
		        	            					
		        					// Skips to the next batch.
		        					continue;
		        				}				                				
		        				
		        				String conRecvDataStr = conSendM.get("resultXML").toString();
		        				String conRetCodeStr = conSendM.get("returnCODE").toString();
		        				
		        				if (conRetCodeStr.trim().equals("01")) {        						
		        					logger.info(" Success to Download...["+conRecvDataStr+"]");                					
		        				} else {
		        					logger.error(" Fail to Download...");
		        				}
		        			}
		        			
		        			if (lastCount > 0) {	            				
		        				// Remainder batch, starting at loopCount * 100.
		        				String confirmXML = retmkXML.makeDownConfirm("DOWN_HIST_CONFIRM", coregnoStr, loopCount * 100, lastCount, histSaveM);	            				
		        			
		        				HashMap conSendM = new HashMap();
		        	            	
		        				try {
		        					if (comserver == null) {
		        						comserver = new ComServer(config, true);        			
		        					}
		        					
		        					conSendM  = comserver.doSvrAction(userid,  passwd, "DOWN_HIST_CONFIRM", confirmXML);
		        					
		        				} catch (Exception ex) {			
		        					logger.error("", ex);
		        	            					
		        					// This continue belongs to the per-document loop and moves on
		        					// to the next document.
		        					continue;
		        				}				                				
		        				
		        				String conRecvDataStr = conSendM.get("resultXML").toString();
		        				String conRetCodeStr = conSendM.get("returnCODE").toString();
		        				
		        				if (conRetCodeStr.trim().equals("01")) {        						
		        					logger.info(" Success to Download...["+conRecvDataStr+"]");                					
		        				} else {
		        					logger.error(" Fail to Download...");
		        				}	            				
		        			}	            		            				
		        		}
	    			}
	    		}            		
			}
		}
	}
}
