/*
 * Fetches Payebilllist rows through PayebilllistWrap and converts each PayebilllistEntity with
 * get_PayebilllistEntity. The dbVersionList value from the caller's map is passed to both the
 * wrapper and the converter. Both list methods write a protype filter of "1" into the caller's map
 * before querying, and they rethrow exceptions after logging. The count method logs and returns 0
 * instead. getPayebilllistListMulti groups rows under each requested seqid, in the order of
 * seqidList.
 */
package com.fendetra.documents.bill.handler;

import com.fendetra.documents.bill.entity.PayebilllistEntity;
import com.fendetra.documents.bill.wrapper.PayebilllistWrap;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.branotra.agent.util.ClientConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PayebilllistHandler {
	private final Logger logger = LoggerFactory.getLogger(getClass());
	
	private SqlMapClient sqlMapper = null;

	public PayebilllistHandler() {
		sqlMapper = ClientConfiguration.sqlMapper;
	}
	
	public HashMap getPayebilllistList(HashMap param) throws Exception {
		
		HashMap dataMap = new HashMap();
		String dbVersion = new String();
		
		try
		{
			PayebilllistWrap payebilllistWrap = new PayebilllistWrap(sqlMapper);
			PayebilllistEntity payebilllistEntity = new PayebilllistEntity();
			PayebilllistEntity resultEntity = new PayebilllistEntity();
			// Changes the caller's map, so protype stays set after the call.
			param.put("protype", "1");
			
			dbVersion = param.get("dbVersionList").toString();
			
			List aList = payebilllistWrap.getPayebilllistList(param, dbVersion);
			
			if(aList.size() > 0)
			{	
				dataMap.put("PAYEBILLLIST_LIST_COUNT", aList.size()+"");
				
				for(int j=0; j<aList.size(); j++ )
				{
					resultEntity = (PayebilllistEntity)aList.get(j);
					HashMap tmap = payebilllistEntity.get_PayebilllistEntity(resultEntity, dbVersion);
					
					dataMap.put("PAYEBILLLIST_LIST"+j, tmap);
				}
			}
		}
		catch(Exception e)
		{
			logger.error("", e);
			throw e;
		}
		return dataMap;
	}
	
	/**
	 * Returns one nested map per seqidList entry, starting at PayebillEntityList0, each holding
	 * that seqid's rows and a string count. For seqidList [A, B] and rows with seqids A, B, A,
	 * entry 0 gets two rows with count "2" and entry 1 gets one row with count "1". Nothing is
	 * added when the query returns no rows.
	 */
	public HashMap getPayebilllistListMulti(HashMap param) throws Exception {
		
		HashMap dataMap = new HashMap();
		String dbVersion = new String();
		
		try
		{
			PayebilllistWrap payebilllistWrap = new PayebilllistWrap(sqlMapper);
			PayebilllistEntity payebilllistEntity = new PayebilllistEntity();
			PayebilllistEntity resultEntity = new PayebilllistEntity();
			
			List protypeList = null;
			protypeList = new ArrayList();
			protypeList.add("1");
			param.put("protypeList", protypeList);
			
			dbVersion = param.get("dbVersionList").toString();
			
			List aList = payebilllistWrap.getPayebilllistListMulti(param, dbVersion);
			logger.debug("dbVersion_"+dbVersion+"_size_"+aList.size()+"_");
			
			// seqidList must be present whenever rows come back; otherwise size() on null throws
			// and the exception is rethrown.
			List seqIDList = (List)param.get("seqidList");
			
			String seqid1 = new String();
			String seqid2 = new String();
			
			if(aList.size() > 0)
			{
				for(int i=0; i<seqIDList.size(); i++)
				{
					int cnt = 0;
					HashMap listM = new HashMap();
					seqid1 = (String)seqIDList.get(i);
					
					// Every row is scanned for every requested seqid, and a row whose seqid was
					// not requested is dropped.
					for(int j=0; j<aList.size(); j++ )
					{
						resultEntity = (PayebilllistEntity)aList.get(j);
						// Row seqids are trimmed before comparison but requested ones are not, so
						// a requested value with surrounding spaces matches nothing.
						seqid2 = resultEntity.getPayebillseqid().trim();
						
						if(seqid1.equals(seqid2))
						{
							logger.debug(" seqid_"+seqid1+"_seqid2_"+seqid2+"_detailid_"+resultEntity.getPayebillseqid()+"_");
							HashMap tmap = payebilllistEntity.get_PayebilllistEntity(resultEntity, dbVersion);
							// cnt restarts at 0 for each seqid, so keys inside each nested map
							// start at PAYEBILLLIST_LIST0.
							listM.put("PAYEBILLLIST_LIST"+cnt++, tmap);
						}
					}
					listM.put("PAYEBILLLIST_LIST_COUNT", cnt+"");
					dataMap.put("PayebillEntityList"+i, listM);
				}
			}
		}
		catch(Exception e)
		{
			logger.error("", e);
			throw e;
		}
		return dataMap;
	}
	
	/**
	 * Counts by list size. A missing dbVersionList or a query error logs and returns 0, unlike the
	 * list methods, which rethrow.
	 */
	public int getPayebilllistCnt(HashMap param) throws Exception {
		
		String dbVersionList = new String();
		int listCnt = 0;
		
		try
		{
			PayebilllistWrap payebilllistWrap = new PayebilllistWrap(sqlMapper);
			dbVersionList = param.get("dbVersionList").toString();
			List aList = payebilllistWrap.getPayebilllistCnt(param, dbVersionList);

			listCnt = aList.size();
		}
		catch(Exception e)
		{
			listCnt = 0;
			logger.error("", e);
		}
		return listCnt;
	}
}
