/*
 * Loads, counts, inserts, updates and deletes deal-specification (거래명세서) records through
 * DealspecebillWrap over the shared SqlMapClient, and turns one loaded record into an XML document
 * that can be signed. Read methods parse each DealspecebillEntity into a string map with
 * DealspecebillEntity's helpers, then ask DealspeclistHandler for the line items and, when
 * dbVersion is "Dealspecebill_A", for supprice and tax sums that are merged into each record by
 * its trimmed seqid. getDealspecebill yields the map with RESULT_DEALSPECEBILL and
 * RESULT_DEALSPECEBILL_LIST that createDealSpecXml reads, and createDealSpecXmlWithSign builds on
 * that XML, signing its DataArea when pubkind is "N". Most methods catch their own exceptions, log
 * them and return an empty or partly filled map, an empty string, zero or false instead of
 * throwing.
 */
package com.fendetra.documents.bill.handler;

import com.fendetra.documents.bill.entity.DealspecebillEntity;
import com.fendetra.documents.bill.wrapper.DealspecebillWrap;
import com.fendetra.util.BillUtil;
import com.fendetra.util.DealSpecificationUtil;
import com.fendetra.util.ZenbeVexUtil;
import com.fendetra.web.DealSpecificationEntity;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.branotra.agent.comm.util.ListHash;
import com.branotra.agent.util.Base64;
import com.branotra.agent.util.ClientConfiguration;
import com.branotra.agent.util.CmDate;
import com.branotra.agent.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jdom.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no state besides the mapper: every call creates its own DealspecebillWrap and, where items
 * are needed, its own DealspeclistHandler, so calls share only the SqlMapClient.
 */
public class DealspecebillHandler {
	
	private final Logger logger = LoggerFactory.getLogger(getClass());
	
	/**
	 * Copied from the static ClientConfiguration.sqlMapper when the handler is constructed, so a
	 * handler built before that static field is set keeps a null mapper.
	 */
	private SqlMapClient sqlMapper = null;
	public DealspecebillHandler()
	{
		sqlMapper =  ClientConfiguration.sqlMapper;
	}
	
	/**
	 * 거래명세서 하나의 레코드를 가져오는 부분.
	 *
	 * @param  paramM  dbVersion 및 조회 조건
	 * @return HashMap( key, value ) 의 형태로 리턴
	 * @throws Exception
	 */
	public HashMap getDealspecebill(HashMap paramM) throws Exception
	{
		HashMap resultM=new HashMap();
		HashMap resultListM=new HashMap();
		HashMap dataMap=new HashMap();
		String dbVersion=new String();
		// Read before the try block, so a missing dbVersion key throws a NullPointerException to
		// the caller instead of being logged like the later failures.
		dbVersion=paramM.get("dbVersion").toString();
		try{
		    DealspecebillWrap dealspecebillWrap=new DealspecebillWrap(sqlMapper);
		    DealspecebillEntity dealspecebillEntity=new DealspecebillEntity();
		    DealspecebillEntity result_entity=new DealspecebillEntity();
			result_entity=dealspecebillWrap.getDealspecebill(paramM,dbVersion);
		    //리턴된 Dealspecebill DB Entity column 들을 한글세금계산서에 맞게 파싱한다.
			resultM=dealspecebillEntity.get_DealspecebillEntity(result_entity,dbVersion);
			// A single-record load never carries the extra-item list, so its count is fixed at "0"
			// here; getDealspecebillMulti instead uses the size of the entity's etc list.
			resultM.put("ELEADD_LIST_COUNT", "0");
			// A null entity returns null, whereas an exception anywhere in the outer try returns
			// dataMap, which is empty unless both result keys were already put.
			if(result_entity==null)
			{
				logger.error("Get Data is null");
				return null;
			}
			else
			{
		    	// Only for Dealspecebill_A are supprice and tax replaced by the sums
		    	// DealspeclistHandler computes from the items; any failure there, including a
		    	// missing supprice or tax key, sets both to "0".
		    	if(dbVersion.equals("Dealspecebill_A"))
		    	{
		    		try{
					    DealspeclistHandler dealspeclisthandler=new DealspeclistHandler();
					    HashMap listParamM=new HashMap();
					    // The list handler gets a clone, so keys it adds or changes stay out of
					    // the caller's paramM.
					    listParamM=(HashMap)paramM.clone();
					   	HashMap retM=dealspeclisthandler.getDealspeclistSum(listParamM);
					   	String suppriceStr=retM.get("supprice").toString();
					   	String taxStr=retM.get("tax").toString();
					   	resultM.put("supprice", suppriceStr);
					   	resultM.put("tax", taxStr);
		    		}catch(Exception ex){
		    			resultM.put("supprice", "0");
					   	resultM.put("tax", "0");
		    		}
		    	}
			    // An item-list error is only logged and leaves resultListM as an empty map, so the
			    // bill is still returned, just without items.
			    try{
				 	HashMap listParamM=new HashMap();
				 	listParamM=(HashMap)paramM.clone();
				    DealspeclistHandler dealspeclisthandler=new DealspeclistHandler();
				    resultListM=dealspeclisthandler.getDealspeclistList(listParamM);
			    }catch(Exception ex){
			    	logger.error("",ex);
			    }
			    
			    // These two keys are the ones createDealSpecXml reads as its header map and item
			    // map.
			    dataMap.put("RESULT_DEALSPECEBILL", resultM);
			    dataMap.put("RESULT_DEALSPECEBILL_LIST", resultListM);
		    }
		}catch(Exception ex){
			logger.error("",ex);
		}
		
	    return dataMap;
	}
	
	/**
	 * 거래명세서 여러 레코드를 가져오는 부분.
	 *
	 * @param  paramM  dbVersion, tablename, seqidList
	 * @return HashMap( key, value ) 의 형태로 리턴
	 * @throws Exception
	 */
	
	public HashMap getDealspecebillMulti(HashMap paramM, String dealSpecEBillAddStr) throws Exception
	{
		HashMap resultMap =new HashMap();
		HashMap dataMap=new HashMap();
		HashMap resultListM=new HashMap();
		HashMap resultSumListM=new HashMap();
		String dbVersion=new String();
		String seqid=new String();
		try{
			 DealspecebillWrap dealspecebillWrap=new DealspecebillWrap(sqlMapper);
			 DealspecebillEntity dealspecebillEntity=new DealspecebillEntity();
			 DealspecebillEntity resultEntry=null;
			 List aList = null;
			
			 // paramM must carry dbVersion, tablename and seqidList; the same paramM, not a clone,
			 // goes to the item-list calls below.
			 dbVersion=paramM.get("dbVersion").toString();
			 String tablename = paramM.get("tablename").toString();
			 List seqidList = (List)paramM.get("seqidList");
			 
			//seqid 목록에 해당하는 거래명세서를 가져온다.
			aList = dealspecebillWrap.getDealspecList(tablename, seqidList);
			
			try{
				DealspeclistHandler dealspeclisthandler=new DealspeclistHandler();
				
				// "T" selects getDealspeclistListMultiAdd, and any other value, null included,
				// selects getDealspeclistListMulti; a failure in either leaves resultListM empty.
				if("T".equals(dealSpecEBillAddStr))
				{
					resultListM=dealspeclisthandler.getDealspeclistListMultiAdd(paramM);
				}
				else{
					resultListM=dealspeclisthandler.getDealspeclistListMulti(paramM);
				}
			}catch(Exception ex){
			   logger.error("",ex);
			}
			if(dbVersion.equals("Dealspecebill_A"))
			{
		    	logger.error(" sum is call version _"+dbVersion + "_");
				try{
				    DealspeclistHandler dealspeclisthandler=new DealspeclistHandler();
				    HashMap listParamM=new HashMap();
				    listParamM=(HashMap)paramM.clone();
				    // The sum query runs on a clone with prono "99" and protype "3" added, and its
				    // result is looked up per record by trimmed seqid in the loop below.
				    listParamM.put("prono", "99");
				    listParamM.put("protype", "3");
				   	resultSumListM=dealspeclisthandler.getDealspeclistSumMulti(listParamM);
				   	logger.info(" resultsize_"+resultSumListM.size() + "_");
				}catch(Exception ex){
					logger.error("",ex);
				}
			}
			logger.debug(" sum_" + resultSumListM.size()+ "_resultListM.size()_" + resultListM.size());
			// Bills keep the order getDealspecList returned; the i-th becomes DealspecebillEntity
			// + i. A null entry ends the whole call with null, discarding the bills built so far.
			for(int i=0; i<aList.size(); i++)
			{
				HashMap resultM=new HashMap();
				resultEntry = (DealspecebillEntity)aList.get(i);
				if(resultEntry==null)
				{
					logger.error(" Get Data is null");
					return null;
				}
				else
				{
					seqid=resultEntry.getSeqid();
			        resultM=dealspecebillEntity.get_DealspecebillEntity(resultEntry,dbVersion);
			        // Both the etc list and its size are stored, and createDealSpecXml reads them
			        // as ELEADD_LIST and ELEADD_LIST_COUNT when its add-list flag is "T".
			        resultM.put("ELEADD_LIST_COUNT", resultEntry.getEtcList().size()+"");
			        resultM.put("ELEADD_LIST", resultEntry.getEtcList());
			        if(dbVersion.equals("Dealspecebill_A") )
			        {
			        	try{
			        		
		        		   	HashMap sumM=new HashMap();
		        		   	seqid=seqid.trim();
		        		   	// The seqid taken from the entity is overwritten by the trimmed seqid
		        		   	// of the parsed map, and that value is the key into resultSumListM. A
		        		   	// record without a sum entry gives a null sumM, the get throws, and
		        		   	// supprice and tax fall back to "0".
		        		   	seqid=resultM.get("seqid").toString().trim();
		        		   	sumM=(HashMap)resultSumListM.get(seqid);
		        		   	String suppriceStr=sumM.get("supprice").toString();
		        		   	String taxStr=sumM.get("tax").toString();
		        		   	resultM.put("supprice", suppriceStr);
		        		   	resultM.put("tax", taxStr);
			        	}catch(Exception ex){
			        		logger.error("",ex);
			        		resultM.put("supprice", "0");
		        		   	resultM.put("tax", "0");
			        	}
			       		
			        }
			        resultMap.put("DealspecebillEntity" + i, resultM);
				}
			}
			
			// Copies the item entries into the same resultMap as the bills, from
			// DealspecebillEntityList0 up to the size of resultListM minus one; with three entries
			// the keys are ...List0, ...List1 and ...List2, so resultListM is expected to hold
			// only keys of that form.
			for(int i=0; i<resultListM.size(); i++)
			{
				HashMap listEntryMap=new HashMap();
				listEntryMap=(HashMap)resultListM.get("DealspecebillEntityList" + i);
				resultMap.put("DealspecebillEntityList" + i, listEntryMap);		        	
			}
			
			// The count is the number of rows the wrapper returned, which can differ from the
			// number of seqids requested.
			dataMap.put("DEALSPECEBILL_LIST_COUNT", aList.size()+"");
			dataMap.put("DEALSPECEBILL_LIST", resultMap);
		}catch(Exception e){
			logger.error("",e);
		}
		
		return dataMap;
	}
	
	
	
	
	
	/**
	 * 승인된 거래명세서 데이터를 가져오는 부분.
	 * 
	 * @param  HashMap 처리내용(param	처리내용 전체를 HashMap으로 받아옴)
	 * @return HashMap( key, value ) 의 형태로 리턴
	 * @throws Exception
	 */
	public HashMap getDealspecebillDataLoadList(HashMap param, int limit) throws Exception
	{
		HashMap dataMap=new HashMap();
		HashMap resultMap =new HashMap();
		HashMap resultListSumMap=new HashMap();
		String dbVersion=new String();
		String signer = new String();
		int listCnt = 0;
		String checkCoregno = new String();
		boolean isValid = false;
		List seqidList = null;
		HashMap subListM = new HashMap();
		try{
			 DealspecebillWrap dealspecebillWrap=new DealspecebillWrap(sqlMapper);
			 DealspecebillEntity dealspecebillEntity=new DealspecebillEntity();
			 dbVersion=param.get("dbVersion").toString();
			 
			// signerStr and checkCoregno must both be present; a trimmed checkCoregno of "T" sets
			// isValid, which is handed to get_DealspecebillListEntity for every record.
			signer = param.get("signerStr").toString();
			checkCoregno = param.get("checkCoregno").toString().trim();
			if(checkCoregno.equals("T"))
			{
				isValid = true;
			}
			
			List aList = dealspecebillWrap.getDealspecebillDataLoadList(param, dbVersion);
			
			// limit is clamped to the row count, e.g. 12 rows and limit 10 keep 10, while 4 rows
			// and limit 10 give 4. A limit of zero or below skips the sum and count queries and
			// the loop, and is still reported as the count.
			if(aList.size() <= limit)
			{
				limit = aList.size();
			}
			if(limit > 0)
			{
				DealspecebillEntity seqidResultEntry = null;
			
				// seqidList names only the first limit rows, so the sum and item-count queries
				// cover exactly the records this call returns.
				seqidList = new ArrayList();
				for(int i=0; i< limit; i++)
				{
					seqidResultEntry = (DealspecebillEntity)aList.get(i);
					seqidList.add(seqidResultEntry.getSeqid());
				}
			    if(dbVersion.equals("Dealspecebill_A"))
			    {
			    	try{
			    		
				    	   DealspeclistHandler dealspeclisthandler=new DealspeclistHandler();
				    	   HashMap listParamM=new HashMap();
				    	   listParamM=(HashMap)param.clone();
				    	   listParamM.put("seqidList", seqidList);
				    	   listParamM.put("prono", "99");
				    	   listParamM.put("protype", "3");
				    	   // Same per-seqid sum query as in getDealspecebillMulti, restricted here
				    	   // to the seqids collected above.
				    	   resultListSumMap=dealspeclisthandler.getDealspeclistSumMulti(listParamM);
			    	}catch(Exception ex){
			    		logger.error("",ex);
			    	}
			    }
	    	try{
	    		 HashMap listCntM = new HashMap();
	    		 listCntM = (HashMap)param.clone();
	    		 listCntM.put("seqidList", seqidList);
			     DealspeclistHandler dealspeclistHandler = new DealspeclistHandler();
			     // The count result is matched below through its seqid0, seqid1, ... entries; if
			     // this call fails, subListM stays empty and every record not already flagged for
			     // update finds no match.
			     subListM = dealspeclistHandler.getDealspeclistCnt(listCntM);
	    	}catch(Exception ex)
	    	{
	    		logger.error("",ex);
	    	}
			}
		    logger.debug("sum_"+resultListSumMap.size()+"_");
			DealspecebillEntity resultEntry = null;
			for(int i=0; i< limit; i++)
			{
				HashMap entryMap=new HashMap();
				String seqidStr = new String();
				resultEntry = (DealspecebillEntity)aList.get(i);
			    // The parsed map must contain seqid, update and loadstatus; update "true" means
			    // the record's own loadstatus is written back as it stands.
			    entryMap=dealspecebillEntity.get_DealspecebillListEntity(resultEntry,dbVersion, signer, isValid);
			    entryMap.put("ELEADD_LIST_COUNT", "0");
			    try{
			    	// A missing seqid becomes an empty string so the sum lookup and the count
			    	// match can still run.
			    	seqidStr = entryMap.get("seqid").toString().trim();
			    }catch(Exception ex){
			    	seqidStr = "";
			    }
			    if(dbVersion.equals("Dealspecebill_A"))
			    {
			    	try{
			    		
		    		   	seqidStr=entryMap.get("seqid").toString().trim();
		    		   	HashMap sumM=new HashMap();
		    		   	sumM=(HashMap)resultListSumMap.get(seqidStr);
		    		   	String suppriceStr=sumM.get("supprice").toString();
		    		   	String taxStr=sumM.get("tax").toString();
		    		   	entryMap.put("supprice", suppriceStr);
		    		   	entryMap.put("tax", taxStr);
			    	}catch(Exception ex){
			    		entryMap.put("supprice", "0");
		    		   	entryMap.put("tax", "0");
			    		logger.error("",ex);
			    	}
		       		
		        }
			    // Records not flagged for update are checked against subListM by trimmed seqid,
			    // and listCnt acts only as a found flag of 0 or 1.
			    if(!entryMap.get("update").toString().equals("true"))
			    {
			    	listCnt = 0;
			    	// Linear scan over every count entry, e.g. subListM {seqid0=A01, seqid1=B07}
			    	// with seqidStr "B07" sets listCnt to 1 on the second pass and stops.
			    	for(int sub = 0; sub< subListM.size(); sub++)
			    	{
			    		if(subListM.get("seqid" + sub).toString().trim().equals(seqidStr))
			    		{
			    			listCnt = 1;
			    			break;
			    		}
			    	}
			    	//품목이 없는 명세서는 417 상태로 갱신한다.
			    	if(listCnt <= 0)
			    	{
			    		HashMap paramUpdateM=new HashMap();
			    		paramUpdateM = (HashMap)param.clone();
				    	paramUpdateM.put("seqid", entryMap.get("seqid").toString());
				    	paramUpdateM.put("loadstatus", "417");
				    	// The status update runs at once, one call per record, and the returned
				    	// map is marked so the caller sees update "true" and loadstatus "417" for
				    	// it.
				    	dealspecebillWrap.updateDealspecebillSend(paramUpdateM, dbVersion);
				    	entryMap.put("update", "true");
				    	entryMap.put("loadstatus", "417");
			    	}
			    }
			    else{
			    	// Records the parser already flagged are written back with the loadstatus it
			    	// chose.
			    	HashMap paramUpdateM=new HashMap();
			    	paramUpdateM = (HashMap)param.clone();
			    	paramUpdateM.put("seqid", entryMap.get("seqid").toString());
			    	paramUpdateM.put("loadstatus", entryMap.get("loadstatus").toString());
			    	dealspecebillWrap.updateDealspecebillSend(paramUpdateM, dbVersion);
			    }
			    resultMap.put("DealspecebillEntity"+i, entryMap);
			}
			
			// LIST_COUNT is the clamped limit and TOTAL_COUNT the full row count, so the two
			// differ whenever more rows exist than limit.
			dataMap.put("DEALSPECEBILL_LIST_COUNT", limit+"");
			dataMap.put("DEALSPECEBILL_LIST_TOTAL_COUNT", aList.size()+"");
			dataMap.put("DEALSPECEBILL_LIST", resultMap);
			
		}catch(Exception e){
			// An exception, including one from a status update, leaves dataMap empty even though
			// earlier updates in the loop have already run.
			logger.error("",e);
		}
		return dataMap;
	}
	
	
	/**
	 * Returns the seqids of the automatically loaded records that are not flagged for update as
	 * PKID0, PKID1, ... in query order, and writes back the loadstatus of flagged records instead;
	 * e.g. three rows where only the second is flagged give PKID0 for the first and PKID1 for the
	 * third. Every row is processed, with no limit.
	 */
	public HashMap getDealspecebillAutoDataLoadList(HashMap param) throws Exception
	{
		List aList = null;
		HashMap resultMap =new HashMap();
		String dbVersion=new String();
		String signer = new String();
		String checkCoregno = new String();
		boolean isValid = false;
		try{
			 DealspecebillWrap dealspecebillWrap=new DealspecebillWrap(sqlMapper);
			 DealspecebillEntity dealspecebillEntity=new DealspecebillEntity();
			 dbVersion=param.get("dbVersion").toString();
			 aList = dealspecebillWrap.getDealspecebillAutoDataLoadList(param, dbVersion);
			 
			 signer = param.get("signerStr").toString();
			// A trimmed checkCoregno of "T" sets isValid for every record, as in
			// getDealspecebillDataLoadList.
			checkCoregno = param.get("checkCoregno").toString().trim();
			if(checkCoregno.equals("T"))
			{
				isValid = true;
			}
			
				DealspecebillEntity resultEntry = null;
				// j counts only unflagged records, so PKID keys stay consecutive when flagged ones
				// are skipped.
				int j = 0;
				for(int i=0; i<aList.size(); i++)
				{
					resultEntry = (DealspecebillEntity)aList.get(i);
					HashMap retMap=new HashMap();
				    retMap = dealspecebillEntity.get_DealspecebillListEntity(resultEntry,dbVersion, signer, isValid);
					
				    if(retMap.get("update").toString().equals("true"))
				    {
				    	HashMap paramUpdateM=new HashMap();
				    	// paramUpdateM is the caller's map itself, not a clone, so the seqid and
				    	// loadstatus written here carry into later iterations and remain in param
				    	// after the call.
				    	paramUpdateM=param;
				    	paramUpdateM.put("seqid", retMap.get("seqid").toString());
				    	paramUpdateM.put("loadstatus", retMap.get("loadstatus").toString());
				    	dealspecebillWrap.updateDealspecebillSend(paramUpdateM, dbVersion);
				    }else{
				    	resultMap.put("PKID"+j, retMap.get("seqid").toString());
				    	j++;
				    }
				}
			 
			
		}catch(Exception e){
			// After an exception, resultMap keeps the PKID entries added before it.
			logger.error("",e);
		}
		 
		 
		
		return resultMap;
	}
	
	
	/**
	 * Counts by fetching the whole row list and taking its size; any error returns 0, the same
	 * value as an empty result.
	 */
	public int getDealspecebillDataLoadCoCnt(HashMap param) throws Exception
	{
		int coCnt = 0;
		String dbVersion=new String();
		try{
			
		    dbVersion=param.get("dbVersion").toString();
		    DealspecebillWrap dealspecebillWrap=new DealspecebillWrap(sqlMapper);
		    List aList = dealspecebillWrap.getDealspecebillDataCoCntList(param, dbVersion);
		    coCnt = aList.size();
		}catch(Exception e)
		{
			logger.error("",e);
		}

		return coCnt;
	}
	
	/**
	 * Works like getDealspecebillDataLoadCoCnt but through the wrapper's Rec count query, also
	 * returning 0 on any error.
	 */
	public int getDealspecebillDataLoadRecCoCnt(HashMap param) throws Exception
	{
		int coCnt = 0;
		String dbVersion=new String();
		try{
		    dbVersion=param.get("dbVersion").toString();
		    DealspecebillWrap dealspecebillWrap=new DealspecebillWrap(sqlMapper);
		    List aList = dealspecebillWrap.getDealspecebillDataRecCoCntList(param, dbVersion);
		    coCnt = aList.size();
		}catch(Exception e)
		{
			logger.error("",e);
		}
		return coCnt;
	}
	
	/**
	 * 거래명세서를 insert 하는 부분.
	 *
	 * @param  param  HashMap 파라미터
	 * @throws Exception
	 */
	public HashMap insertDealspecebill(HashMap param) throws Exception
	{
		HashMap dataMap = new HashMap();
		String dbVersion=new String();
		try{
			 DealspecebillWrap dealspecebillWrap=new DealspecebillWrap(sqlMapper);
			 DealspecebillEntity dealspecebillEntity=new DealspecebillEntity();
			 dbVersion=param.get("dbVersion").toString();
			 // The entity is filled from the whole param map, and the wrapper receives it together
			 // with dbVersion.
			 dealspecebillEntity.set_DealspecebillEntity(param);
			 dealspecebillWrap.insertDealspecebill(dealspecebillEntity, dbVersion);
			 // RESULT becomes "true" only after the insert returns without throwing.
			 dataMap.put("RESULT", "true");
		}catch(Exception e)
		{
			logger.error("",e);
			// RESULT is "false" when the fill or the insert throws.
			dataMap.put("RESULT", "false");
		}
		return dataMap;
	}
	
	/**
	 * DB의 상태값을 업데이트 한다.
	 *
	 * @param  HashMap 파라미터(seqid, loadsstatus)
	 */
	public boolean updateDealspecebillSend(HashMap param) throws Exception
	{
		boolean isSuccess = false;
		String dbVersion=new String();
		try{
			 DealspecebillWrap dealspecebillWrap=new DealspecebillWrap(sqlMapper);
			 dbVersion=param.get("dbVersion").toString();
			 // param goes to the wrapper unchanged, so it must hold dbVersion plus the keys the
			 // update reads, such as the seqid and loadstatus the other methods supply.
			 dealspecebillWrap.updateDealspecebillSend(param, dbVersion);
			 isSuccess = true;
		}catch(Exception e)
		{
			logger.error("",e);
			isSuccess = false;
		}
		// false means an exception was thrown and logged; no other failure is reported.
		return isSuccess;		
	}
	
	
	/**
	 * 거래명세서를 삭제하는 기능을 한다.
	 *
	 * @param  param  HashMap 파라미터
	 * @throws Exception
	 */
	public HashMap deleteDealspecebill(HashMap param) throws Exception
	{
		HashMap dataMap=new HashMap();
		String dbVersion=new String();
		try{
			 DealspecebillWrap dealspecebillWrap=new DealspecebillWrap(sqlMapper);
			 DealspecebillEntity dealspecebillEntity=new DealspecebillEntity();
			 dbVersion=param.get("dbVersion").toString();
			 dealspecebillEntity.set_DealspecebillEntity(param);
			 // Errors are only logged; the returned map is always empty, so a caller cannot tell a
			 // successful delete from a failed one.
			 dealspecebillWrap.deleteDealspecebill(dealspecebillEntity, dbVersion);
		}catch(Exception e)
		{
			logger.error("",e);
		}
		return dataMap;
	}
		
	/**
	 * Builds the deal-specification XML string from a map shaped like getDealspecebill's result:
	 * RESULT_DEALSPECEBILL supplies header, parties, totals and add-list,
	 * RESULT_DEALSPECEBILL_LIST the items. Values are copied into a DealSpecificationEntity that
	 * DealSpecificationUtil turns into a Document using the XSL and flags, and BillUtil serializes
	 * it. A missing header map, a null Document or any exception yields an empty string.
	 */
	public String createDealSpecXml(HashMap paramM, String pubCodeStr, String tscodeStr, 
			String dealspecXSLStr, String dbVersionStr, String productListAddStr, String ebillAddListStr, boolean isAddB)
	{
		HashMap eleMap = null;
		HashMap eleItemMap = null;
		DealSpecificationEntity dealSpecificationEntity=new DealSpecificationEntity();
		String origin_xml=new String();
		Document doc=null;
		HashMap 	itemHm=null;
		ArrayList itemList=null;
		ArrayList listList = new ArrayList(0);
		ArrayList sublistList = new ArrayList(0);
		try{
			eleMap = (HashMap)paramM.get("RESULT_DEALSPECEBILL");
			eleItemMap =  (HashMap)paramM.get("RESULT_DEALSPECEBILL_LIST");
			if(eleMap == null)
			{
				return "";
			}
			//세금계산서 기본 정보 저장.
			
			String  dSpecTaxKindCd ="";
		    String 	calculateMethod ="";
			// makeDate is the current date formatted as yyyyMMdd at build time, not a value from
			// the record.
			String  makeDate=CmDate.getInstance().toFormatedString("yyyyMMdd");

			
			String suppTotAmt = new String();
			String vatTotAmt = new String();
			String totAmt = new String();
			String fromDate = new String();
			String toDate = new String();
			String pubDate = new String();
			String ebillKind = new String();
			fromDate = eleMap.get("fromdate").toString();
			toDate = eleMap.get("todate").toString();
			pubDate = eleMap.get("pubdate").toString();
			ebillKind = eleMap.get("ebillkind").toString();
			
			String 	suppUserId = new String();
			String  suppUserMgntNo=new String();
			String  suppUserName = new String();
			String 	suppUserEmailAddr = new String();
			// memid fills both the supplier user id and the supplier management number.
			suppUserId = eleMap.get("memid").toString();
			suppUserMgntNo  = eleMap.get("memid").toString();
			suppUserName = eleMap.get("memname").toString();
			suppUserEmailAddr = eleMap.get("email").toString();
			String 	suppUserTelNo = eleMap.get("tel").toString(); 
			
			String 	suppBizRegno = eleMap.get("coregno").toString();
			String 	suppCoName = eleMap.get("coname").toString();
			String 	suppRepName = eleMap.get("coceo").toString();
			String 	suppCoAddr = eleMap.get("coaddr").toString();
			String 	suppBizType = eleMap.get("cobiztype").toString();
			String 	suppBizKind = eleMap.get("cobizsub").toString();
			String  suppDeptName="";
		
			
			
			//세금계산서에서 가져옴.
			String 	dmndBizRegno = eleMap.get("reccoregno").toString();
			String 	dmndCoName = eleMap.get("recconame").toString();
			String 	dmndRepName = eleMap.get("reccoceo").toString();
			String 	dmndCoAddr = eleMap.get("reccoaddr").toString();
			String 	dmndBizType = eleMap.get("reccobiztype").toString();
			String 	dmndBizKind = eleMap.get("reccobizsub").toString();
			String 	dmndUserId = new String();
  			String 	dmndUserName = new String();
  			String	dmndDeptName = new String();
  			String 	dmndUserTelNo = new String();
  			String 	dmndUserEmailAddr = new String();
  			String  dmndUserMgntNo=new String();
  			// On the buyer side recmemid likewise fills user id and management number, and
  			// recmemname fills both the user name and the department name.
  			dmndUserId = eleMap.get("recmemid").toString();
  			dmndUserName = eleMap.get("recmemname").toString();
  			dmndDeptName = eleMap.get("recmemname").toString();
  			dmndUserTelNo = eleMap.get("rectel").toString();
  			dmndUserEmailAddr = eleMap.get("recemail").toString();
  			dmndUserMgntNo = eleMap.get("recmemid").toString();
  			
  			//위수탁정보 있으면 seller 있음.
  			String 	brokerBizRegno = new String();
  			String 	brokerCoName = new String();
  			String 	brokerRepName = new String();
  			String 	brokerCoAddr = new String();
  			String 	brokerBizType = new String();
  			String 	brokerBizKind = new String();
  			String	brokerUserMgntNo = new String();
  			String 	brokerUserName = new String();
  			String 	brokerUserTelNo = new String();
  			String 	brokerUserEmailAddr = new String();
  			String  brokerUserId = new String();
  			
  			// For Dealspecebill_A the trustee comes from the ref* fields and only registration
  			// number, name and user id are filled; other versions copy the full broker* set. In
  			// both branches an empty registration number leaves every trustee field an empty
  			// string.
  			if(dbVersionStr.trim().equals("Dealspecebill_A"))
  			{
  				if(eleMap.get("refcoregno").toString().length()>0)
  				{
   		 			
  					brokerBizRegno = eleMap.get("refcoregno").toString();
  					brokerCoName = eleMap.get("refconame").toString();
  					brokerUserId = eleMap.get("refmemid").toString();
  					brokerRepName = "";
  		  			brokerCoAddr = "";
  		  			brokerBizType = "";
  		  			brokerBizKind ="";
  		  			brokerUserMgntNo= "";
  		  			brokerUserName = "";
  		  			brokerUserTelNo = "";
  		  			brokerUserEmailAddr = "";
  					
  				}
  			}else{
	  			if(eleMap.get("brokercoregno").toString().length()>0)
	  			{
	  				brokerBizRegno = eleMap.get("brokercoregno").toString();
	  				brokerCoName = eleMap.get("brokerconame").toString();
	  		  		brokerRepName = eleMap.get("brokercoceo").toString();
	  		  		brokerCoAddr = eleMap.get("brokercoaddr").toString();
	  		  		brokerBizType = eleMap.get("brokercobiztype").toString();
	  		  		brokerBizKind = eleMap.get("brokercobizsub").toString();
	  		  		// The broker management number is taken from the broker's registration number,
	  		  		// not from a member id.
	  		  		brokerUserMgntNo = eleMap.get("brokercoregno").toString();
	  		  		brokerUserTelNo = eleMap.get("brokertel").toString();
	  		  		brokerUserName = eleMap.get("brokermemname").toString();
	  		  		brokerUserEmailAddr = eleMap.get("brokeremail").toString();
	  		  		brokerUserId = eleMap.get("brokermemid").toString();
	  			}
  			}
  			
  			
  			long suppTotAmtlong = 0;
  			long vatTotAmtlong = 0;
  			suppTotAmt = eleMap.get("supprice").toString();
  			vatTotAmt = eleMap.get("tax").toString();
  			// A total that does not parse as a long, e.g. "1,000" or "", counts as 0; totAmt is
  			// the sum, e.g. supprice 100000 and tax 10000 give "110000".
  			try{
  				suppTotAmtlong = Long.parseLong(suppTotAmt);
  			}catch(Exception ex)
  			{
  				suppTotAmtlong = 0;
  			}
  			
  			try{
  				vatTotAmtlong = Long.parseLong(vatTotAmt);
  			}catch(Exception ex)
  			{
  				vatTotAmtlong = 0;
  			}
  			totAmt = (suppTotAmtlong + vatTotAmtlong) + "";
  			String dealSpecSerialNo = new String();
  			dealSpecSerialNo = eleMap.get("dspecnum").toString().trim()+ "";
  			
  			String remarks = new String();
  			try{
  				// A missing remarks key makes toString throw inside the try, so remarks falls back
  				// to an empty string.
  				if(eleMap.get("remarks").toString()!=null)
  				{
  					remarks = eleMap.get("remarks").toString();
  				}
  			}catch(Exception ex)
  			{
  				remarks = "";
  			}
  			
  			int itemCount = 0;
  			try{
  				// A missing item map or count key gives 0, which skips every item step below and
  				// leaves itemList null.
  				itemCount = Integer.parseInt(eleItemMap.get("DEALSPECEBILL_LIST_COUNT").toString());
  			}catch(Exception ex)
  			{
  				itemCount=0;
  			}
  			
  	  		String[] itemProType = null;
  	  	  	String[] itemProNo = null;
  	  		String[] itemDate = null;
  	  		String[] itemCdNo = null;
  	  		String[] itemName = null;
  	  		String[] itemType = null;
  	  		String[] itemUnit = null;
  	  		String[] itemQty = null;
  	  		String[] itemPrice = null;
  	  		String[] itemSupPrice = null;
  	  		String[] itemTax = null;
  	  		String[] itemRemarks = null;
  	  		String repitemStr = new String();	
  	  		if(itemCount > 0)
  	  		{
  	  			// In product-list mode rows are grouped by PROTYPE: "1" rows collect their
  	  			// ELEVALUE values as iteminfo entries into itemList, a "2" row closes the current
  	  			// group into sublistList as LISTk with itself as SUBLISTk, and "3" rows go to
  	  			// listList.
  	  			if(productListAddStr.trim().equals("T"))
  	  			{
  	  				int itemcnt = 0;
  	  				boolean firstB = true;
  	  				String indexStr = new String();
  	  				itemList = new ArrayList(0);
  	  				for(int i =0 ; i< itemCount; i++)
  	  				{
  	  					HashMap elelistMap = new HashMap();
  	  					// Each row map sits under DEALSPECEBILL_LIST + i and is read through the
  	  					// upper-case keys ELE_LIST_COUNT, PRONO and PROTYPE.
  	  					elelistMap = (HashMap)eleItemMap.get("DEALSPECEBILL_LIST"+i);
  	  					itemHm = new HashMap();
  	  					int itemsize = 0;
  	  					try{
  	  						itemsize = Integer.parseInt(elelistMap.get("ELE_LIST_COUNT").toString());
  	  					}catch(Exception ex){itemsize = 0;}
  	  					// Until the first "2" row is seen, indexStr follows the trimmed PRONO of
  	  					// the latest row.
  	  					if(firstB)
  	  					{
  	  						logger.debug("elelistMap_"+elelistMap);
  	  						indexStr = (elelistMap.get("PRONO").toString().trim());
  	  					}
  	  		  			if(elelistMap.get("PROTYPE").toString().equals("1"))
  	  		  			{
  	  		  				for(int sub = 0; sub < itemsize; sub++)
  	  		  				{
  	  		  					// When the first row is a "1" row, its second value ELEVALUE1
  	  		  					// becomes repitemStr, which is later set as the key item.
  	  		  					if(i == 0 &&  sub == 1)
  	  		  					{
  	  		  						repitemStr = elelistMap.get("ELEVALUE"+sub).toString();
  	  		  					}
  	  		  					itemHm.put("iteminfo"+sub,elelistMap.get("ELEVALUE"+sub).toString());
  	  		  				}
  	  		  				itemList.add(itemHm);
  	  		  			}else if(elelistMap.get("PROTYPE").toString().equals("2")){
  	  		  				// The first "2" row always closes a group; later "2" rows close one
  	  		  				// only when their PRONO differs from the last group's. e.g. rows 1, 1,
  	  		  				// 2 (P1), 1, 2 (P2) give LIST0 with two items and LIST1 with one.
  	  		  				if(firstB)
  	  		  				{
  	  						HashMap subM = new HashMap();
  	  						subM.put("LIST"+itemcnt, itemList);
  	  						subM.put("SUBLIST"+itemcnt, elelistMap);
  	  						sublistList.add(subM);
  	  						itemcnt++;
  	  						itemList = new ArrayList(0);
  	  						firstB = false;
  	  						indexStr = (elelistMap.get("PRONO").toString().trim());
  	  		  				}
  	  		  				else if(!indexStr.equals(elelistMap.get("PRONO").toString()))
  	  		  				{
  	  		  				HashMap subM = new HashMap();
  	  		  				subM.put("LIST"+itemcnt, itemList);
  	  		  				subM.put("SUBLIST"+itemcnt, elelistMap);
  	  		  				sublistList.add(subM);
  	  						itemcnt++;
  	  						itemList = new ArrayList(0);
  	  		  				indexStr = (elelistMap.get("PRONO").toString());
  	  		  				}
  	  		  				
  	  		  			}else if(elelistMap.get("PROTYPE").toString().equals("3")){
  	  		  				listList.add(elelistMap);
  	  		  			}
  	  				}
  	  				
    					// Only when no "2" row was seen does the collected itemList form a group,
    					// paired with an empty SUBLIST map.
    					if(itemList.size() > 0 && sublistList.size() == 0)
    					{
  	  		  				HashMap subM = new HashMap();
  	  		  				subM.put("LIST"+itemcnt, itemList);
  	  		  				subM.put("SUBLIST"+itemcnt, new HashMap());
  	  		  				sublistList.add(subM);
    					}
  	  		  				
  	  			}
  	  			else
  	  			{
  	  				
  	  				// Otherwise each row from DEALSPECEBILL_LIST + i is read with lower-case keys
  	  				// into parallel arrays, and a missing row or key sets just that field to an
  	  				// empty string.
  	  				itemList = new ArrayList(0);
  	  				itemProType =  new String[itemCount];
  	  				itemProNo =  new String[itemCount];
	  		  		itemDate =  new String[itemCount];
		  	  		itemCdNo =  new String[itemCount];
					itemName =  new String[itemCount];
		  			itemType =  new String[itemCount];
		  			itemUnit =  new String[itemCount];
		  			itemQty =  new String[itemCount];
		  			itemPrice =  new String[itemCount];
		  			itemSupPrice =  new String[itemCount];
		  			itemTax =  new String[itemCount];
		  			itemRemarks =  new String[itemCount];
		
  					for(int i =0 ; i< itemCount; i++)
  					{
  						try{
  							itemProType[i] =  ((HashMap)eleItemMap.get("DEALSPECEBILL_LIST"+i)).get("protype").toString();
      					}catch(Exception ex){itemProType[i] = "";}
  						try{
  							itemProNo[i] =  ((HashMap)eleItemMap.get("DEALSPECEBILL_LIST"+i)).get("prono").toString();
  		  				}catch(Exception ex){itemProNo[i] = "";}
  		  				try{
  		  					itemDate[i] =  ((HashMap)eleItemMap.get("DEALSPECEBILL_LIST"+i)).get("itemdate").toString();
  		  				}catch(Exception ex){itemDate[i] = "";}
  		  				try{
  		  					itemCdNo[i] =  ((HashMap)eleItemMap.get("DEALSPECEBILL_LIST"+i)).get("itemcodeno").toString();
  		  				}catch(Exception ex){itemCdNo[i] = "";}
  		  				try{
  		  					itemName[i] =  ((HashMap)eleItemMap.get("DEALSPECEBILL_LIST"+i)).get("itemname").toString();
  		  				}catch(Exception ex){itemName[i] = "";}
  		  				try{
  		  					itemType[i] =  ((HashMap)eleItemMap.get("DEALSPECEBILL_LIST"+i)).get("itemtype").toString();
  		  				}catch(Exception ex){itemType[i] = "";}
  		  				try{
  		  					itemUnit[i] =  ((HashMap)eleItemMap.get("DEALSPECEBILL_LIST"+i)).get("itemunit").toString();
  		  				}catch(Exception ex){itemUnit[i] = "";}
  		  				try{
  		  					itemQty[i] =  ((HashMap)eleItemMap.get("DEALSPECEBILL_LIST"+i)).get("itemqty").toString();
  		  				}catch(Exception ex){itemQty[i] = "";}
  		  				try{
  		  					itemPrice[i] =  ((HashMap)eleItemMap.get("DEALSPECEBILL_LIST"+i)).get("itemprice").toString();
  		  				}catch(Exception ex){itemPrice[i] = "";}
  		  				try{
  		  					itemSupPrice[i] =  ((HashMap)eleItemMap.get("DEALSPECEBILL_LIST"+i)).get("itemsupprice").toString();
  		  				}catch(Exception ex){itemSupPrice[i] = "";}
  		  				try{
  		  					itemTax[i] =   ((HashMap)eleItemMap.get("DEALSPECEBILL_LIST"+i)).get("itemtax").toString();
  		  				}catch(Exception ex){itemTax[i] = "";}
  		  				try{
  		  					itemRemarks[i] =  ((HashMap)eleItemMap.get("DEALSPECEBILL_LIST"+i)).get("itemremarks").toString();
  		  				}catch(Exception ex){itemRemarks[i] = "";}
  		  					
  					}
	  				// Each row becomes one item map, routed by trimmed protype: "1" to itemList,
	  				// "2" to sublistList, "3" to listList; any other value is left out of all
	  				// three lists.
	  				for(int i = 0; i< itemCount; i++)
	  				{
	  					itemHm = new HashMap();
	  					
	  					logger.debug("itemprono_"+itemProNo[i]);
	  					itemHm.put("itemProNo", itemProNo[i]);
	  					itemHm.put("itemDate", itemDate[i]);
	  					itemHm.put("itemCdNo", itemCdNo[i]);
	  					itemHm.put("itemName", itemName[i]);
	  					itemHm.put("itemType",itemType[i]);
	  					itemHm.put("itemUnit", itemUnit[i]);
	  					itemHm.put("itemQty", itemQty[i]);
	  					itemHm.put("itemPrice", itemPrice[i]);
	  					itemHm.put("itemSupPrice", itemSupPrice[i]);
	  					itemHm.put("itemTax", itemTax[i]);
	  					itemHm.put("itemRemarks", itemRemarks[i]);
	  					
	  					if(itemProType[i].trim().equals("1"))
	  		  			{
	  		  				itemList.add(itemHm);
	  		  			}else if(itemProType[i].trim().equals("2")){
	  		  				sublistList.add(itemHm);
	  		  			}else if(itemProType[i].trim().equals("3")){
	  		  				listList.add(itemHm);
	  		  				logger.debug("list add");
	  		  			}
	  				}
  	  			}
  			}
  			
  			
			ArrayList billAddList = new ArrayList(0);
			// With "T", ELEADD_LIST is read as a ListHash and its first ELEADD_LIST_COUNT entries
			// become NAME/VALUE maps; a count that does not parse gives no entries, and a map from
			// getDealspecebill, whose count is "0", gives none either.
			if(ebillAddListStr.equals("T"))
			{
				ListHash lh = (ListHash)eleMap.get("ELEADD_LIST");
				int ebillcnt = 0;
				 try{
					 ebillcnt = Integer.parseInt(eleMap.get("ELEADD_LIST_COUNT").toString());
				 }catch(Exception ex)
				 {
					 ebillcnt = 0;
					 logger.error("",ex);
				 }
				 if(ebillcnt > 0)
				 {
					 for(int i=0; i<ebillcnt; i++)
					 {
						 HashMap itemM = new HashMap();
						 itemM.put("NAME", lh.getKey(i));
						 itemM.put("VALUE", lh.get(i));
						 billAddList.add(itemM);
					 }
				 }
			}
  			
  			// Header fields not taken from the record: version "4.0", Util.DSPECSTR as spec, empty
  			// doc type fields, and a service id built from the configured company registration
  			// number, ":Agent_" and the configured signer.
  			dealSpecificationEntity.setDocVersion("4.0");
  			dealSpecificationEntity.setDocPubDate(pubDate);
  			dealSpecificationEntity.setDocSpec(Util.DSPECSTR);
  			dealSpecificationEntity.setDocPubCode(pubCodeStr);
  			dealSpecificationEntity.setDocType("");
  			dealSpecificationEntity.setDocTypeName("");
  			String signerStr = ClientConfiguration.Signer;
  			String branotraStr = ClientConfiguration.BRANOTRA_COREGNO;
  			dealSpecificationEntity.setServiceID(branotraStr +":Agent_"+signerStr);
  			
  			// calculateMethod, like dSpecTaxKindCd below, stays an empty string throughout this
  			// method.
  			dealSpecificationEntity.setCalcMethod(calculateMethod);
  			dealSpecificationEntity.setFromDate(fromDate);
  			dealSpecificationEntity.setToDate(toDate);
  			dealSpecificationEntity.setEbillKind(ebillKind);
  			dealSpecificationEntity.setSuppBizRegNo(suppBizRegno);
  			dealSpecificationEntity.setSuppCoName(suppCoName);
  			dealSpecificationEntity.setSuppRepName(suppRepName);
  			dealSpecificationEntity.setSuppCoAddr(suppCoAddr);
  			dealSpecificationEntity.setSuppBizType(suppBizType);
  			dealSpecificationEntity.setSuppBizKind(suppBizKind); 
  			dealSpecificationEntity.setSuppUserMgntNo(suppUserMgntNo);
  			dealSpecificationEntity.setSuppUserId(suppUserId);
  			dealSpecificationEntity.setSuppUserName(suppUserName);
  			dealSpecificationEntity.setSuppUserEmailAddr(suppUserEmailAddr);
  			dealSpecificationEntity.setSuppDeptName(suppDeptName);
  			dealSpecificationEntity.setSuppUserTelNo(suppUserTelNo);
  			
  			dealSpecificationEntity.setDmndBizRegNo(dmndBizRegno);
  			dealSpecificationEntity.setDmndCoName(dmndCoName);
  			dealSpecificationEntity.setDmndRepName(dmndRepName);
  			dealSpecificationEntity.setDmndCoAddr(dmndCoAddr);
  			dealSpecificationEntity.setDmndBizType(dmndBizType);
  			dealSpecificationEntity.setDmndBizKind(dmndBizKind);
  			dealSpecificationEntity.setDmndUserMgntNo(dmndUserMgntNo);
  			dealSpecificationEntity.setDmndUserId(dmndUserId);
  			dealSpecificationEntity.setDmndUserName(dmndUserName);
  			dealSpecificationEntity.setDmndDeptName(dmndDeptName);
  			dealSpecificationEntity.setDmndUserTelNo(dmndUserTelNo);
  			dealSpecificationEntity.setDmndUserEmailAddr(dmndUserEmailAddr);
  			
  			dealSpecificationEntity.setTrustBizRegNo(brokerBizRegno);
  			dealSpecificationEntity.setTrustCoName(brokerCoName);
  			dealSpecificationEntity.setTrustRepName(brokerRepName);
  			dealSpecificationEntity.setTrustCoAddr(brokerCoAddr);
  			dealSpecificationEntity.setTrustBizType(brokerBizType);
  			dealSpecificationEntity.setTrustBizKind(brokerBizKind);
  			dealSpecificationEntity.setTrustUserMgntNo(brokerUserMgntNo);
  			dealSpecificationEntity.setTrustUserId(brokerUserId);
  			dealSpecificationEntity.setTrustUserName(brokerUserName);
  			dealSpecificationEntity.setTrustUserEmailAddr(brokerUserEmailAddr);
  			dealSpecificationEntity.setTrustUserTelNo(brokerUserTelNo);
  			
  			dealSpecificationEntity.setItemList(itemList);
  			
  			dealSpecificationEntity.setListList(listList);
  			dealSpecificationEntity.setSublistList(sublistList);
  			
  			dealSpecificationEntity.setEbillAddList(billAddList);
  			dealSpecificationEntity.setMakeDate(makeDate);
  			
  			// In product-list mode month and day stay empty and repitemStr is the key item;
  			// otherwise both come from the first item's date and the key item is the first item's
  			// name.
  			if(productListAddStr.trim().equals("T"))
			{
  				dealSpecificationEntity.setItemMonth("");
  	  			dealSpecificationEntity.setItemDay("");
  	  			dealSpecificationEntity.setKeyItem(repitemStr);
			}else{
	  			if(itemCount > 0)
	  			{
	  				//첫 품목의 일자(yyyyMMdd 또는 MMdd)에서 월, 일을 설정한다.
	  				if(itemDate[0].length()== 0)
	  				{
	  					dealSpecificationEntity.setItemMonth("");
	  					dealSpecificationEntity.setItemDay("");
	  				}
	  				else if(itemDate[0].length() == 8)
	  				{
	  					dealSpecificationEntity.setItemMonth(itemDate[0].substring(4,6).toString());
	  		  			dealSpecificationEntity.setItemDay(itemDate[0].substring(6,8).toString());
	  				}
	  				else if(itemDate[0].length() < 8)
	  				{
	  					dealSpecificationEntity.setItemMonth(itemDate[0].substring(0,2).toString());
	  		  			dealSpecificationEntity.setItemDay(itemDate[0].substring(2,4).toString());
	  				}
	  				
	  				dealSpecificationEntity.setKeyItem(itemName[0]);
	  			}
			}
  			
  			dealSpecificationEntity.setDealSpecSerialNo(dealSpecSerialNo);
  			
  			dealSpecificationEntity.setRemarks(remarks);
  			
  			dealSpecificationEntity.setTotAmt(totAmt);
  			dealSpecificationEntity.setSuppTotAmt(suppTotAmtlong+"");
  			dealSpecificationEntity.setVatTotAmt(vatTotAmtlong+"");
  			dealSpecificationEntity.setDSpecTaxKindCd(dSpecTaxKindCd);
 
  			
  			
  			// The transmission code reaches the entity only when isAddB is true.
  			if(isAddB)
  			{
  				dealSpecificationEntity.setDocTsCode(tscodeStr);
  			}
  			
  			
  			doc = DealSpecificationUtil.bulidDealSpecXMLAgent(dealSpecificationEntity, dealspecXSLStr, pubCodeStr, productListAddStr, ebillAddListStr, isAddB);
  							
			if(doc != null)
			{	
				origin_xml = BillUtil.toString(doc, true);
			}	
		}catch(Exception ex)
		{
			logger.error("",ex);
			origin_xml = "";
		}
		return origin_xml;
	}
	
	
	/**
	 * Builds the XML with createDealSpecXml, reparses it, and when the header's pubkind is "N"
	 * signs its DataArea text with the certificate configured for userId; any other pubkind gets
	 * an empty signature and signer. BillUtil.createSignatureInfoBranotra then receives the
	 * document, the root name ApplicationArea, the signature, signer and smsStr, and the result is
	 * serialized. Returns null when DataArea is absent or signing fails, and an empty string on
	 * any exception.
	 */
	public String createDealSpecXmlWithSign(HashMap param, String pubCodeStr, String tsCodeStr, String signerStr, 
			String smsStr, String dealspecXSLStr, int firstVerify, 
			String dbVersionStr, String productListAddStr, String dealSpecEBillAddStr, boolean isAddB, String userId)
	{
		Document doc;
				
		String str_sign_root_element = "";
		
		String origin_xml = new String();
		String sign_xml = new String();
		HashMap dataM = new HashMap();
		try{
			// The header map must contain pubkind; without it the equals call below throws and the
			// method returns an empty string.
			dataM = (HashMap)param.get("RESULT_DEALSPECEBILL");		
			origin_xml = createDealSpecXml(param, pubCodeStr, tsCodeStr, dealspecXSLStr, dbVersionStr, productListAddStr, dealSpecEBillAddStr, isAddB);
	
			// The signature is added to this parsed doc, and origin_xml is reset from the same
			// doc, so the signed text and the signed document come from one tree.
			doc = BillUtil.toDocument(origin_xml, false);
			origin_xml = BillUtil.toString(doc, true);
			str_sign_root_element = "ApplicationArea";
			String sign_value = new String();
			if(dataM.get("pubkind").equals("N"))
			{
				byte[] signSource = null;
				//xml string을 byte로 변환
				if(origin_xml == null ) 
				{
					logger.error("XML 만들기 실패!");
					return null;
				}	
				
				signSource = origin_xml.replaceAll("/\n/g", "").getBytes();
				
				//Data Area에 대하여 소스처리를 해야 한다.
				int firstIndex = -1;
				int lastIndex = -1;
				// The signed text runs from the first <DataArea> to the end of the last
				// </DataArea>, with CRLF pairs and tabs removed, e.g.
				// <DataArea>\r\n\t<X/>\r\n</DataArea> becomes <DataArea><X/></DataArea>; lone line
				// feeds stay.
				firstIndex = origin_xml.indexOf("<DataArea>");
				lastIndex = origin_xml.lastIndexOf("</DataArea>")+"</DataArea>".length();
				String hash_data = new String();
	
				if(firstIndex > -1)
				{
					hash_data = origin_xml.substring(firstIndex, lastIndex);
					hash_data = hash_data.replaceAll("\r\n", "");
					hash_data = hash_data.replaceAll("\t", "");
				}
				else
				{
					logger.error(" <DataArea> 태그가 없습니다. ");
					return null;
				}		
				
				//전자서명한다.
				byte[] byte_sign_value = null;	
		        // Certificate DN and password are looked up per userId; a null result from
		        // ZenbeVexUtil.sign is logged with its errorMsg and ends the call with null.
		        String certDn = ClientConfiguration.userInfoMgr.getCertDn(userId);
		        String certPasswd = ClientConfiguration.userInfoMgr.getCertPw(userId);
		        byte_sign_value = ZenbeVexUtil.sign(certPasswd, certDn, hash_data);
				
				if(byte_sign_value == null)
				{
					logger.error(ZenbeVexUtil.errorMsg);
					return null;
				}			
				// The raw signature bytes are Base64-encoded into text before being passed on with
				// the document.
				sign_value = new String(Base64.encode(byte_sign_value));
				
			}else{
				// For any pubkind other than "N" both signer and signature are blanked, so no
				// certificate is touched and the signature information carries empty values.
				signerStr="";
				sign_value ="";
			}
				
	
			Document com_doc = BillUtil.createSignatureInfoBranotra(doc,
					str_sign_root_element, sign_value, signerStr, smsStr, "black", "normal");
	
			sign_xml = BillUtil.toString(com_doc, false);
		}catch(Exception e)
		{
			logger.error("",e);
		}
		return sign_xml;
	}
	
}
