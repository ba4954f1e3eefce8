/*
 * Turns payment-slip and receipt records fetched through PayebillHandler into the XML that this
 * agent returns or uploads, and records how each send turned out. getDataLoad lists load results
 * as data or error nodes, and the two getViewXml overloads render either one slip or one signed
 * document with a header for each record. For upload, getSend reads a pkMap of keys PKID0, PKID1,
 * ... and returns an index-keyed makeSendMAP. doSendAfter takes that same pkMap and map and reads
 * both by the same indexes, so it has to run after getSend. SQL errors are turned into messages by
 * vendor error code only when the database kind is ORACLE.
 */
package com.branotra.agent.entity;

import com.fendetra.documents.bill.handler.PayebillHandler;
import com.fendetra.documents.bill.handler.PubHistHandler;
import com.branotra.agent.util.ClientConfiguration;
import com.branotra.agent.util.ErrorCode;
import com.branotra.agent.util.Util;
import com.branotra.agent.xml.MakeReturnXml;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each method creates its own handlers, so the only state kept between calls is the XML builder
 * and the database kind.
 */
public class DslipDoc {
	private final Logger logger = LoggerFactory.getLogger(getClass()); 
    /**
     * Used by getDataLoad, the multi-record getViewXml, getAutoUpload and getSend to build result
     * nodes and headers.
     */
    private MakeReturnXml mkXML;
    /**
     * Compared with "ORACLE" in each SQLException handler. Only then is the vendor error code
     * looked up in ErrorCode; any other value reports the exception text itself.
     */
    private String dbKindStr = new String();
    
    public DslipDoc(String dbKind){
    	mkXML = new MakeReturnXml();
    	dbKindStr = dbKind;
    }
    
    /**
     * Builds the load-result XML for one request. The status is "01" with nodes and a more flag,
     * "02" on failure, or "03" when the handler returns no rows. coCnt comes from the handler,
     * while dataCnt and errorCnt come from classifying each row.
     */
    public String getDataLoad(String funcodeStr, int pubkind, HashMap searchM){
    	
    	HashMap resultM = new HashMap();
    	HashMap resultListM = new HashMap();
    	
    	String xmlStr = new String();
    	int coCnt = 0, dataCnt = 0, errorCnt = 0, limit = 0;
    	String moreStr = new String(), dataPacketStr = new String();
    	int listcount = 0;
    	try{
    		try{
        		// The fetch limit comes from configuration; a missing or non-numeric value falls
        		// back to 1000 rows.
        		limit = Integer.parseInt(ClientConfiguration.DB_LIMIT.toString().trim());
        	}catch(Exception ex){
        		limit = 1000;                
        	}
        	
    		PayebillHandler payebillhandler  = null;
        	payebillhandler = new PayebillHandler();
        	// The result holds PAYEBILL_LIST_COUNT, PAYEBILL_LIST_TOTAL_COUNT and PAYEBILL_LIST,
        	// whose entries are keyed PayebillEntity0, PayebillEntity1 and so on.
        	resultM = payebillhandler.getPayebillDataLoadList(searchM, limit);	
        	try{
    			// An absent or unparseable count is taken as 1000, not zero.
    			listcount = Integer.parseInt(resultM.get("PAYEBILL_LIST_COUNT").toString());
    		}catch(Exception ex){
            	listcount = 1000;
            }
    		if(listcount > 0)
    		{
    			// ISSUE, TRUST_ISSUE and TRUST_BROKER count with getPayebillDataLoadRecCoCnt and
    			// every other kind with getPayebillDataLoadCoCnt. With no rows the count is
    			// skipped and coCnt stays 0.
    			if((pubkind == Util.ISSUE) || (pubkind == Util.TRUST_ISSUE) 
    					|| (pubkind == Util.TRUST_BROKER))
    				coCnt = payebillhandler.getPayebillDataLoadRecCoCnt(searchM);
    			else
    				coCnt = payebillhandler.getPayebillDataLoadCoCnt(searchM);
    		}
        }catch(SQLException e){
        	logger.error(""+"",e);        	
        	// The message is escaped for XML because it is embedded in the response body.
        	if(dbKindStr.equals("ORACLE")){
        		int errorCode = e.getErrorCode();
        		String errorMsg = Util.specialchar2Xml(ErrorCode.getErrorMsg(errorCode));
        		xmlStr = mkXML.mkDataRetXML(funcodeStr,"",errorMsg,0,0,0,"02","false");
        	}else
        		xmlStr = mkXML.mkDataRetXML(funcodeStr,"",Util.specialchar2Xml(e.getMessage()),0,0,0,"02","false");
        	return xmlStr;
        }catch(Exception e){
        	logger.error(""+"",e);
        	// Any other failure reports the exception's toString with zero counts and status "02".
        	xmlStr = mkXML.mkDataRetXML(funcodeStr,"",Util.specialchar2Xml(e.toString()),0,0,0,"02","false");
        	return xmlStr;
        }	
    	
		resultListM = (HashMap)resultM.get("PAYEBILL_LIST");
		int listtotalcount = 0;
		try{
			// The total across all matching rows decides whether more remain beyond this fetch;
			// like listcount, it defaults to 1000 when absent.
			listtotalcount = Integer.parseInt(resultM.get("PAYEBILL_LIST_TOTAL_COUNT").toString());
		}catch(Exception ex){
			listtotalcount = 1000;
        }
		if(listcount > 0)
		{
	    	try{
				// Each row is a name/value pair. Column 0 is the element name and column 1 is
				// overwritten for every record before addNode renders it, so the same arrays serve
				// the whole loop.
				String dataArray[][];
				dataArray = new String[7][];
				for(int i = 0;i < 7; i++)
					dataArray[i] = new String[2];
				
				dataArray[0][0] = "resseq";
				dataArray[1][0] = "pubdate";
				dataArray[2][0] = "coname";
				dataArray[3][0] = "email";
				dataArray[4][0] = "supprice";
				dataArray[5][0] = "memid";
				dataArray[6][0] = "recmemid";
				
				// Error rows report seqid, taxsnum1, coname, recconame and the ErrorCode text for
				// the load status.
				String errorArray[][];
				errorArray = new String[5][];
				for(int i = 0;i < 5; i++)
					errorArray[i] = new String[2];
				
				errorArray[0][0] = "resseq";
				errorArray[1][0] = "taxsnum1";
				errorArray[2][0] = "coname";
				errorArray[3][0] = "recconame";
				errorArray[4][0] = "value";
				
				logger.debug(" totalCnt_"+listtotalcount+"_current trans count_"+limit+"_");
				// Example: with limit 1000, a total of 2500 gives more = "true" and a total of 800
				// gives "false".
				if(listtotalcount > limit) 
					moreStr = "true";
				else
					moreStr = "false";
	           
				HashMap resultListEntryMap = null;
				for(int i=0; i < listcount; i++)
		    	{
					resultListEntryMap = new HashMap();
					resultListEntryMap = (HashMap)resultListM.get("PayebillEntity"+i);
					
					// A load status of "0", "100" or empty counts as a loaded record; any other
					// value becomes an error node.
					String loadstatusStr = resultListEntryMap.get("loadstatus").toString();	            
					StringBuffer dslipFirst;		            
		            if(!loadstatusStr.equals("0") && !loadstatusStr.equals("100") && !loadstatusStr.equals("")){
		            	
		            	//LOAD ERROR
		            	errorCnt++;
		            	
		            	errorArray[0][1] = resultListEntryMap.get("seqid").toString();
		            	errorArray[1][1] = resultListEntryMap.get("taxsnum1").toString();
		            	errorArray[2][1] = resultListEntryMap.get("coname").toString();
		            	errorArray[3][1] = resultListEntryMap.get("recconame").toString();
		            	
		            	int loadstatus = 0;
		            	try{
		            		// A non-numeric status is mapped to -1 before the ErrorCode lookup.
		            		loadstatus = Integer.parseInt(loadstatusStr);
		            	}catch(Exception ex){
		            		loadstatus = -1;
		            	}
		            	errorArray[4][1] = ErrorCode.getErrorMsg(loadstatus);
		            	
		            	dslipFirst = mkXML.addNode("error",errorArray,"1",mkXML.EMPTY_NODE);     
		            	dataPacketStr = dataPacketStr + dslipFirst.toString();
		            }else{
		            	dataCnt++;
		            	
		            	dataArray[0][1] = resultListEntryMap.get("seqid").toString();
		            	dataArray[1][1] = resultListEntryMap.get("pubdate").toString();
		            	
		            	// RECV and TRUST_RECV show coname and email; all other kinds show
		            	// recconame and recemail.
		            	if((pubkind == Util.RECV) || (pubkind == Util.TRUST_RECV)){
		            		dataArray[2][1] = resultListEntryMap.get("coname").toString();
		            		dataArray[3][1] = resultListEntryMap.get("email").toString();
		            	}else{
		            		dataArray[2][1] = resultListEntryMap.get("recconame").toString();
		            		dataArray[3][1] = resultListEntryMap.get("recemail").toString();
		            	}
		            	
		            	// The reported amount is supply price plus tax, each read as a long that
		            	// defaults to 0 when missing or non-numeric. For example, supprice 10000
		            	// and tax 1000 give 11000, and tax "abc" gives 10000.
		            	long suppriceLong = 0,taxLong = 0;
		            	try{
		            		suppriceLong = Long.parseLong(resultListEntryMap.get("supprice").toString());
		            	}catch(Exception ex){
		            		suppriceLong = 0;
		            	}
		            	try{
		            		taxLong = Long.parseLong(resultListEntryMap.get("tax").toString());
		            	}catch(Exception ex){
		            		taxLong = 0;
		            	}
		            	dataArray[4][1] = (suppriceLong + taxLong)+"";
		            	
		            	dataArray[5][1] = resultListEntryMap.get("memid").toString();
		            	dataArray[6][1] = resultListEntryMap.get("recmemid").toString();            	
		            	
		            	// Nodes are appended in row order, with data and error nodes interleaved
		            	// as they occur.
		            	dslipFirst = mkXML.addNode("data",dataArray,"1",mkXML.EMPTY_NODE);		                	
		            	dataPacketStr = dataPacketStr + dslipFirst.toString();
		            }
		    	}
	    	}catch(Exception e){
	    	 	logger.error(""+"",e); 
	    	    // A failure partway through still returns the nodes and counts gathered so far. It
	    	    // carries status "02" and the PUB_ERR_DB_CONNECT message whatever the actual
	    	    // cause.
	    	    String errorMsg = ErrorCode.getErrorMsg(ErrorCode.PUB_ERR_DB_CONNECT);
	    		xmlStr = mkXML.mkDataRetXML(funcodeStr,dataPacketStr,errorMsg,coCnt,dataCnt,errorCnt,"02","false");
	    		return xmlStr;
			}    		  
	    	xmlStr = mkXML.mkDataRetXML(funcodeStr,dataPacketStr,"",coCnt,dataCnt,errorCnt,"01",moreStr);
	    	return xmlStr;
		}else{
			// No rows gives status "03" with an empty packet and zero counts.
			xmlStr = mkXML.mkDataRetXML(funcodeStr,"","",0,0,0,"03",false+"");
	    	return xmlStr;
		}	                     	                    
    }
       
    /**
     * Renders one record as slip XML, using the XSL and database version from paramM. The returned
     * String holds either the XML or, on any failure, an escaped error message, so its type does
     * not tell the two apart.
     */
    public String getViewXml(HashMap paramM, boolean isPay){
    	
    	String xmlStr = new String();
    	String dslipXSLStr = new String();
    	String dbVersionStr = new String();
    	HashMap resultM = new HashMap();
    	PayebillHandler payebillhandler = null;
    	try{
    		
    		dslipXSLStr = paramM.get("dslipXSLStr").toString().trim();
    		dbVersionStr = paramM.get("dbVersion").toString().trim();
    		
    		payebillhandler = new PayebillHandler();
    		resultM = payebillhandler.getPayebill(paramM);    		
    		xmlStr = payebillhandler.createReceiptSlipXml(resultM, "", isPay, dslipXSLStr, dbVersionStr);
    	}catch(SQLException e){
    		logger.error(""+"",e);
    		if(dbKindStr.equals("ORACLE")){
        		int errorCode = e.getErrorCode();
        		xmlStr = Util.specialchar2Xml(ErrorCode.getErrorMsg(errorCode));
        	}else
        		xmlStr = Util.specialchar2Xml(e.toString());
        	return xmlStr;
    	}catch(Exception e){
    		logger.error(""+"",e);
    		xmlStr = Util.specialchar2Xml(e.toString());
        	return xmlStr;
    	}
    	return xmlStr;
    }
    
    /**
     * For each record from getPayebillMulti, builds a document header that wraps the signed slip.
     * The results go into five maps keyed by record index (viewXML0, SEQID0, ...) plus ERROR. A
     * fetch failure or any per-record failure returns a map holding only ERROR, which getSend
     * detects by the map's size.
     */
    public HashMap getViewXml(HashMap paramM, int docattr, int pubkind, HashMap configM, boolean isPay){    	
    	
		String xmlStr = new String();    	
		HashMap resultM = new HashMap();
		HashMap retM = new HashMap();
		HashMap xmlM = new HashMap();
		HashMap seqidM = new HashMap();
		HashMap pubCodeM = new HashMap();
		HashMap createDateM = new HashMap();
		HashMap ebillKindM = new HashMap();
		HashMap errorM = new HashMap();
		
		String xmlSignStr = new String();  
		String pubCodeStr = new String();
		String seqidStr = new String();
		String coregnoStr = new String();
		String createDateStr = new String(); 
		String useridStr = new String();
		String ebillKindStr = new String();
		String systemcodeStr = new String();
		String smsStr = new String();
		String signerStr = new String();
    	String dslipXSLStr = new String();
    	PayebillHandler payebillhandler = null; 
    	String dbVersionStr = new String();
    	
    	// These reads sit outside the try, so a missing key throws to the caller instead of being
    	// reported under ERROR.
    	useridStr = configM.get("useridStr").toString().trim();
    	smsStr = configM.get("smsStr").toString().trim();
    	signerStr = configM.get("signerStr").toString().trim();    	
    	dslipXSLStr = configM.get("dslipXSLStr").toString().trim();    	
    	dbVersionStr = paramM.get("dbVersion").toString().trim();
    	
    	// The creation date is the first 12 characters of the gid; a shorter gid is used whole.
    	createDateStr = configM.get("gid").toString().trim();    	
    	if(createDateStr.length() > 12)
		   	createDateStr = createDateStr.substring(0,12);    	    	
		
		try{    			
			payebillhandler = new PayebillHandler();
			resultM = payebillhandler.getPayebillMulti(paramM);			
		}catch(SQLException ex){
			logger.error(""+"",ex);
			if(dbKindStr.equals("ORACLE")){
        		int errorCode = ex.getErrorCode();
        		// On fetch failure the message goes under ERROR0 and nothing else is returned.
        		errorM.put("ERROR0", Util.specialchar2Xml(ErrorCode.getErrorMsg(errorCode)+Util.printstack2string(ex)));
        	}else
        		errorM.put("ERROR0", Util.specialchar2Xml(Util.printstack2string(ex)));
        	retM.put("ERROR",errorM);
        	return retM;
		}catch(Exception ex){
			logger.error(""+"",ex);
			errorM.put("ERROR0", Util.specialchar2Xml(Util.printstack2string(ex)));   
        	retM.put("ERROR",errorM);
        	return retM;
		}
		int list_size = 0;
		try{    			
			// Unlike in getDataLoad, an unreadable count here means zero records, which yields six
			// empty maps.
			list_size = Integer.parseInt(resultM.get("PAYEBILL_LIST_COUNT").toString());			
		}catch(Exception ex){
			list_size = 0;
			logger.error(""+"",ex);
		}
		
		if(list_size > 0)
		{     
			HashMap resultListM = new HashMap(); 
			resultListM = (HashMap)resultM.get("PAYEBILL_LIST");
			
			for(int i = 0; i < list_size; i++){
				try{

					HashMap resultEntryM = new HashMap();  
					HashMap resultEntryListM = new HashMap();	
					
					resultEntryM = (HashMap)resultListM.get("PayebillEntity"+i);
					// Each record has a header entity and a separate item list, both keyed by the
					// same index.
					resultEntryListM = (HashMap)resultListM.get("PayebillEntityList"+i);		    				
					
					seqidStr = resultEntryM.get("seqid").toString().trim();	
					
					// RECV and TRUST_RECV take reccoregno; all other kinds take coregno.
					if((pubkind == Util.RECV) || (pubkind == Util.TRUST_RECV))
						coregnoStr = resultEntryM.get("reccoregno").toString().trim(); 
					else
						coregnoStr = resultEntryM.get("coregno").toString().trim();
					
					ebillKindStr =  resultEntryM.get("ebillkind").toString().trim();
					systemcodeStr =  resultEntryM.get("systemcode").toString().trim();
					
					// refSize is non-zero when either refconame or refcoregno is non-blank, and it
					// selects the IN or INS kind below.
					int refSize = 0;
					refSize = resultEntryM.get("refconame").toString().trim().length();
					refSize += resultEntryM.get("refcoregno").toString().trim().length();
										
					// The pub code joins system code, the slip or receipt marker, signer, user id
					// and seqid. For example, system code "S1", signer "G", user "u1" and seqid
					// "7" give "S1", then the marker, then "Gu17".
					if(isPay)
						 pubCodeStr = systemcodeStr + Util.DSLIPSTR + signerStr + useridStr + seqidStr;
					else
						 pubCodeStr = systemcodeStr + Util.RECPTSTR + signerStr + useridStr + seqidStr;
					
					
					logger.debug(" pubcode_"+pubCodeStr+"_ebillkind_"+ebillKindStr+"_");
				
					// ISSUECANCEL documents get no signed body; every other attribute gets a
					// signed slip from the handler.
					if(docattr != Util.ISSUECANCEL){					
					
						HashMap resultEntryParamM = new HashMap();
						resultEntryParamM.put("RESULT_PAYEBILL", resultEntryM);
						resultEntryParamM.put("RESULT_PAYEBILL_LIST", resultEntryListM);				
					
						xmlSignStr = payebillhandler.createReceiptSlipWithSign(resultEntryParamM, pubCodeStr, isPay, signerStr, smsStr, dslipXSLStr, i, dbVersionStr, useridStr);		   		
					}else{
						xmlSignStr = "";
					}    			
					String docPubKindStr =  new String();
					// Order of precedence: ebillkind "2" gives IRN. Otherwise a reference company
					// gives INS for issuing kinds or IN for receiving kinds, and no reference
					// gives N or R. A kind outside those pairs, such as TRUST_BROKER, leaves it
					// empty.
					if(ebillKindStr.trim().equals("2")) 
						docPubKindStr = "IRN";

		    		else if(refSize > 0){
		    			if((pubkind == Util.ISSUE) || (pubkind == Util.TRUST_ISSUE))
		    				docPubKindStr = "INS";
		    			else if((pubkind == Util.RECV) || (pubkind == Util.TRUST_RECV))
		    				docPubKindStr = "IN";		    	                                              
		    		}else{
						if((pubkind == Util.ISSUE) || (pubkind == Util.TRUST_ISSUE))
		    				docPubKindStr = "N";
		    			else if((pubkind == Util.RECV) || (pubkind == Util.TRUST_RECV))
		    				docPubKindStr = "R";
					}
					
		    		xmlStr = mkXML.makeDocHeader(createDateStr, " ", pubCodeStr, docPubKindStr, coregnoStr, xmlSignStr);		    		
		    				    		
					// Every map uses the same index suffix, and getSend relies on it to pair the
					// entries.
					xmlM.put("viewXML"+i, xmlStr);
					seqidM.put("SEQID"+i, seqidStr);		
					pubCodeM.put("PUBCODE"+i, pubCodeStr);
					createDateM.put("CREATEDATE"+i, createDateStr);
					ebillKindM.put("EBILLKIND"+i, ebillKindStr);
					// Records that succeed are marked with the literal "Success", which getSend
					// compares against.
					errorM.put("ERROR"+i, "Success");
					
				}catch(Exception ex){
					logger.error(""+"",ex);
					// One failed record aborts the batch, and retM then holds only ERROR. In it,
					// earlier records stay marked Success and the failed one carries its stack
					// trace.
					errorM.put("ERROR"+i, Util.printstack2string(ex));
		        	retM.put("ERROR",errorM);
		        	return retM;
				}

			}
		}	
		retM.put("viewXML", xmlM);
		retM.put("SEQID", seqidM);	
		retM.put("PUBCODE", pubCodeM);
		retM.put("CREATEDATE", createDateM);
		retM.put("EBILLKIND", ebillKindM);
		retM.put("ERROR", errorM);
		return retM;
	}    
    
    /**
     * Fetches the keys of records for automatic upload. On success, sendXML is the literal
     * "Success" and paramMAP holds the handler's map. On failure, sendXML is an error XML with an
     * empty function code and paramMAP is absent.
     */
    public HashMap getAutoUpload(int pubkind, int docattr, HashMap searchM, boolean isPay){
    	
    	HashMap pkMap = new HashMap();
    	HashMap retM = new HashMap();
		String xmlStr = new String();    		
    	try{
    		PayebillHandler payebillhandler = null;
    		payebillhandler = new PayebillHandler();
        	pkMap = payebillhandler.getPayebillAutoDataLoadList(searchM);   	                      		
    	}catch(SQLException ex){
    		logger.error(""+"",ex);
    		if(dbKindStr.equals("ORACLE")){
        		int errorCode = ex.getErrorCode();
        		String errorMsg = Util.specialchar2Xml(ErrorCode.getErrorMsg(errorCode));
        		xmlStr = mkXML.mkDataRetXML("","",errorMsg,0,0,0,"02","false");
        	}else
        		xmlStr = mkXML.mkDataRetXML("","",Util.specialchar2Xml(ex.toString()),0,0,0,"02","false");
        	retM.put("sendXML",xmlStr);
        	return retM;
        }catch(Exception e){
        	logger.error(""+"",e);
        	xmlStr = mkXML.mkDataRetXML("","",Util.specialchar2Xml(e.toString()),0,0,0,"02","false");
        	retM.put("sendXML",xmlStr);
        	return retM;
        }
    
    	retM.put("paramMAP", pkMap);
    	retM.put("sendXML", "Success");
    	return retM;
    }
    
    /**
     * Builds one upload document: the makeUploadHeader output followed by the XML of each rendered
     * record. makeSendMAP carries SEQID, PUBCODE, EBILLKIND and CREATEDATE for each index, for
     * doSendAfter.
     */
    public HashMap getSend(int docattr, int pubkind, HashMap configM, HashMap pkMap, HashMap tableM, boolean isPay){
    	
    	String dataPacketStr = "";
		String docHeaderStr = "";
		int totalCnt = 0;
		HashMap retM = new HashMap();
		HashMap makeSendM = new HashMap();
		
		String useridStr = new String();
		String tableNameStr = new String();
		String listTableNameStr = new String();
		String dbVersionStr = new String();
		String dbVersionListStr = new String();
		String docIndex = new String();
		String docGID = new String();
		String signerStr = new String();
		
		
		tableNameStr = tableM.get("tablename").toString();
		listTableNameStr = tableM.get("listtablename").toString();
		dbVersionStr = tableM.get("dbVersion").toString();
		dbVersionListStr = tableM.get("dbVersionList").toString();
		
		useridStr = configM.get("useridStr").toString();
		docIndex = configM.get("index").toString();
		docGID = configM.get("gid").toString();
		signerStr = configM.get("signerStr").toString();
		
		List seqidList= null;
		seqidList = new ArrayList();
    	// pkMap is read as PKID0 up to PKID(n-1), where n is its size, so its keys must run
    	// contiguously from 0.
    	for(int i = 0; i < pkMap.size(); i++){
    		seqidList.add(pkMap.get("PKID"+i).toString());
    	}
    
    	HashMap paramM = new HashMap();
		paramM.put("seqidList",seqidList);
		paramM.put("tablename", tableNameStr);	
		paramM.put("dbVersion", dbVersionStr);	
		paramM.put("dbVersionList", dbVersionListStr);
		paramM.put("listtablename", listTableNameStr);
				
    	HashMap dataMap = getViewXml(paramM, docattr, pubkind, configM,isPay);
    	
    	// a complete result carries all six maps; an early error only carries "ERROR"
    	if(dataMap.size() == 6){
    		
    		HashMap xmlM = new HashMap();
    		HashMap seqidM = new HashMap();
    		HashMap pubCodeM = new HashMap(); 
    		HashMap createDateM = new HashMap();
    		HashMap ebillKindM = new HashMap();
    		HashMap errorM = new HashMap();
    				
    		xmlM = (HashMap)dataMap.get("viewXML");
    		seqidM = (HashMap)dataMap.get("SEQID");
    		pubCodeM = (HashMap)dataMap.get("PUBCODE");
    		createDateM = (HashMap)dataMap.get("CREATEDATE");
    		ebillKindM = (HashMap)dataMap.get("EBILLKIND");
    		errorM = (HashMap)dataMap.get("ERROR");
    		
    		// The signer suffix goes only into the header's gid; getViewXml derived the create
    		// date from the gid without it.
    		docGID = docGID + signerStr;    		
    		
    		for(int i=0;i < xmlM.size();i++)
			{
				if(errorM.get("ERROR"+i).toString().trim().equals("Success")){							
					String resultStr = xmlM.get("viewXML"+i).toString();
					if(resultStr != null)
					{
						// totalCnt counts the records appended to the packet and becomes the
						// header's document count.
						totalCnt++;
						dataPacketStr = dataPacketStr + resultStr;
					}
					
					makeSendM.put("SEQID"+i, seqidM.get("SEQID"+i).toString());
					makeSendM.put("PUBCODE"+i, pubCodeM.get("PUBCODE"+i).toString());
					makeSendM.put("EBILLKIND"+i, ebillKindM.get("EBILLKIND"+i).toString());
					makeSendM.put("CREATEDATE"+i, createDateM.get("CREATEDATE"+i).toString()); 	
					
				}else{					
					makeSendM.put("PUBCODE"+i, " ");				
					makeSendM.put("CREATEDATE"+i, errorM.get("ERROR").toString());
				}    			
			}    		
    	}
    	
    	
		// docCode stays empty when no record was rendered, so an empty batch still gets a header
		// with count 0.
		String docVersion = ";4.0";
	    String docKindCnt = "1";	
	    String docCode = "";
	    if(totalCnt > 0)
		{    			    					    
	    	if(isPay)
		    	docCode = Util.DSLIPSTR;
			else
				docCode = Util.RECPTSTR;
		}	
	    
	    String docLocKind = "";
	    // ISSUE, TRUST_BROKER and TRUST_ISSUE map to location "01", and RECV and TRUST_RECV to
	    // "02"; any other kind leaves it empty.
	    if(pubkind == Util.ISSUE)
			docLocKind = "01";
		else if (pubkind == Util.RECV)
			docLocKind = "02";
		else if (pubkind == Util.TRUST_BROKER)
			docLocKind = "01";
		else if (pubkind == Util.TRUST_ISSUE)
			docLocKind = "01";		
		else if (pubkind == Util.TRUST_RECV)
			docLocKind = "02";

	    String docAttr = "";
	    docAttr = Util.getattrChar(docattr);	   
	    docHeaderStr = mkXML.makeUploadHeader(docVersion, useridStr, docKindCnt, docCode, docGID, docIndex, totalCnt+"", docAttr, docLocKind);	    
	    docHeaderStr = docHeaderStr + dataPacketStr;

	    
	    retM.put("sendXML", docHeaderStr);
	    retM.put("makeSendMAP", makeSendM);
		return retM;
	}
    
	/**
	 * Records the send result for each record by updating its row's status and pub code, then
	 * writing a history row. It returns errorMAP, holding the failed update maps keyed ERRORi, and
	 * errorCOUNT as a string.
	 */
	public HashMap doSendAfter(String xml, HashMap pkMap, HashMap makeSendM, String pubstatus, HashMap tableM, boolean isPay)
	{
		boolean isSuccess = true ;
		HashMap errorM = new HashMap();
		HashMap retM = new HashMap();
		String tablenameStr = ""; 
		String pubhistTablenameStr = "" ;
		String dbVersionStr ="";
		String dbVersionPubHistStr = "";
		
		HashMap addInsertParamM = new HashMap();
		HashMap addInsertValueM = new HashMap();
		HashMap addUpdateParamM = new HashMap();
		HashMap addUpdateValueM = new HashMap();
		
		tablenameStr = tableM.get("owntable").toString();
		pubhistTablenameStr = tableM.get("pubhist").toString();
		dbVersionStr = tableM.get("dbVersion").toString();
		dbVersionPubHistStr = tableM.get("dbVersionPubHist").toString();
		addUpdateParamM = (HashMap)tableM.get("addupdateparam");
		addUpdateValueM =  (HashMap)tableM.get("addupdatevalue");
		addInsertParamM = (HashMap)tableM.get("addinsertparam");
		addInsertValueM = (HashMap)tableM.get("addinsertvalue");

		// payebillConhandler and pubhistConhandler serve the ...Add calls that take extra
		// parameters; the other two serve the plain calls.
		PayebillHandler payebillConhandler= new PayebillHandler();
		PayebillHandler payebillhandler= new PayebillHandler();
		PubHistHandler pubhistConhandler= new PubHistHandler();
		PubHistHandler pubhisthandler= new PubHistHandler();
		
		// The Add update with the configured extra columns runs only when
		// ClientConfiguration.isMDB is false and extra update parameters exist; otherwise the
		// plain update branch below runs.
		if(!ClientConfiguration.isMDB && addUpdateParamM.size() > 0)
		{ 
			// The loop bound comes from pkMap, but the values come from makeSendM, which must hold
			// PUBCODE, CREATEDATE and SEQID for every index below that size.
			for(int i=0; i < pkMap.size(); i++)
			{   			
				String pubCodeStr = makeSendM.get("PUBCODE"+i).toString();    			
				String docKindStr = new String();
				if(isPay)
					docKindStr = Util.DSLIPSTR;
				else
					docKindStr = Util.RECPTSTR;    			    			
				
				String pubStatusStr =pubstatus;
				// CREATEDATE becomes the pub date of the history row.
				String pubdateStr = makeSendM.get("CREATEDATE"+i).toString();
				// Every sent record is marked with load status "1".
				String loadStatusStr = "1";
				String pkIDStr = makeSendM.get("SEQID"+i).toString();
				
				logger.debug(" seqid["+pkIDStr+"]"+
						"pubCodeStr["+pubCodeStr+"]"+
						"tablename["+tablenameStr+"]"+
						"pubStatusStr["+pubStatusStr+"]"+
						"loadStatusStr"+loadStatusStr+"]");
				
				HashMap updateSendM = new HashMap();
				updateSendM.put("tablename", tablenameStr);
				// With pub status "D", the update map carries no pubcode.
				if(!pubStatusStr.trim().equals("D")) updateSendM.put("pubcode", pubCodeStr);
				updateSendM.put("dbVersion", dbVersionStr);
				updateSendM.put("pubstatus", pubStatusStr);
				updateSendM.put("loadstatus", loadStatusStr);
				updateSendM.put("seqid", pkIDStr);
				if(pubCodeStr.length() <= 0)
				{
					updateSendM.put("reason", pubdateStr);
	    			errorM.put("ERROR"+i, updateSendM);
				}else{
					try{
						updateSendM.put("addupdateparam", addUpdateParamM);
						updateSendM.put("addupdatevalue", addUpdateValueM);
    					isSuccess = payebillConhandler.updatePayebillSendAdd(updateSendM);
	    			}catch(Exception e){
	    				isSuccess = false;
	    				logger.error(""+"",e);
	    			}	
        			// A history row is written only when the status update reported success. A
        			// failed update is added to errorM; a failed history insert is only logged.
        			if(isSuccess){	      
        				HashMap insertPubhistM = new HashMap();
        				insertPubhistM.put("tablename", pubhistTablenameStr);	
        				insertPubhistM.put("pubcode", pubCodeStr);
        				insertPubhistM.put("dockind", docKindStr);
        				insertPubhistM.put("pubstatus", pubStatusStr);
        				insertPubhistM.put("pubdate", pubdateStr);
        				insertPubhistM.put("dbVersion", dbVersionPubHistStr);
        				
        				try{
        					// Extra insert columns, when configured, go through insertPubHistAdd;
        					// otherwise the plain insert runs.
        					if(addInsertParamM.size() > 0){
        						insertPubhistM.put("addinsertparam", addInsertParamM); 
        						insertPubhistM.put("addinsertvalue", addInsertValueM);
        						pubhistConhandler.insertPubHistAdd(insertPubhistM);
        					}else{
        						pubhisthandler.insertPubHist(insertPubhistM);
        					}
	    	    		}catch(Exception e){
	    					logger.error(""+"",e);
	    				}   	    					
        			}else{
        				// The whole update map is kept as the error entry, so the caller sees the
        				// seqid, status and table of the failed row.
        				errorM.put("ERROR"+i, updateSendM);
        			}
        		}
			}
		}else{
			
			logger.debug(" Pkmap_"+pkMap.size()+"_");
			
			// Same steps as above but with updatePayebillSend and no extra update columns; extra
			// insert columns still apply to the history row.
			for(int i=0; i < pkMap.size(); i++)
			{   			
				String pubCodeStr = makeSendM.get("PUBCODE"+i).toString();    			
				String docKindStr = new String();
				if(isPay)
					docKindStr = Util.DSLIPSTR;
				else
					docKindStr = Util.RECPTSTR;    			    			
				
				String pubStatusStr =pubstatus;
				String pubdateStr = makeSendM.get("CREATEDATE"+i).toString();
				String loadStatusStr = "1";
				String pkIDStr = makeSendM.get("SEQID"+i).toString();
				
				HashMap updateSendM = new HashMap();
				updateSendM.put("tablename", tablenameStr);
				
				if(!pubStatusStr.trim().equals("D"))	updateSendM.put("pubcode", pubCodeStr);
				updateSendM.put("dbVersion", dbVersionStr);
				updateSendM.put("pubstatus", pubStatusStr);
				updateSendM.put("loadstatus", loadStatusStr);
				updateSendM.put("seqid", pkIDStr);
				if(pubCodeStr.length() <= 0)
				{
					updateSendM.put("reason", pubdateStr);
	    			errorM.put("ERROR"+i, updateSendM);
				}else{
					try{
    					isSuccess = payebillhandler.updatePayebillSend(updateSendM);
	    			}catch(Exception e){
	    				isSuccess = false;
	    				logger.error(""+"",e);
	    			}	
        			if(isSuccess){	
        				HashMap insertPubhistM = new HashMap();
        				insertPubhistM.put("tablename", pubhistTablenameStr);	
        				insertPubhistM.put("pubcode", pubCodeStr);
        				insertPubhistM.put("dockind", docKindStr);
        				insertPubhistM.put("pubstatus", pubStatusStr);
        				insertPubhistM.put("pubdate", pubdateStr);
        				insertPubhistM.put("dbVersion", dbVersionPubHistStr);
        				
        				try{
        					if(addInsertParamM.size() > 0){
        						insertPubhistM.put("addinsertparam", addInsertParamM); 
        						insertPubhistM.put("addinsertvalue", addInsertValueM);
        						pubhistConhandler.insertPubHistAdd(insertPubhistM);
        					}else{
        						pubhisthandler.insertPubHist(insertPubhistM);
        					}
	    	    		}catch(Exception e){
	    					logger.error(""+"",e);
	    				}   	    					
        			}else{
        				// As above, the failed row's update map is the error entry.
        				errorM.put("ERROR"+i, updateSendM);
        			}
        		}
			}
		}

		// errorCOUNT counts rows whose pub code was empty (their entries carry the failure text
		// under "reason") and rows whose status update failed.
		retM.put("errorCOUNT",errorM.size()+"");
		retM.put("errorMAP",errorM);		
		
		return retM;
    }
}
