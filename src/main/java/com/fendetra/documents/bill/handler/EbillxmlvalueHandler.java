/*
 * Stores and reads bill XML value rows through EbillxmlvalueWrap, choosing statements by the
 * dbVersion in the request map. Saving is an upsert decided by a count query. Reading collects
 * every matching row into positional maps along with a count string.
 */
package com.fendetra.documents.bill.handler;

import com.fendetra.documents.bill.entity.EbillxmlvalueEntity;
import com.fendetra.documents.bill.wrapper.EbillxmlvalueWrap;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.branotra.agent.util.ClientConfiguration;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EbillxmlvalueHandler {

	private final Logger logger = LoggerFactory.getLogger(getClass());
	private SqlMapClient sqlMapper = null;
	
	public EbillxmlvalueHandler(){
		sqlMapper = ClientConfiguration.sqlMapper; 
	}
	
	public boolean insertEbillxmlvalue(HashMap param) throws Exception{
		boolean isSuccess = true;
		String dbVersionStr = new String();
		try {
			EbillxmlvalueWrap ebillxmlvalueWrap = new EbillxmlvalueWrap(sqlMapper);
			EbillxmlvalueEntity entity = new EbillxmlvalueEntity();
			entity.set_EbillxmlvalueEntity(param);
			dbVersionStr = param.get("dbVersion").toString();
			int isExist = 0;
			// If the count query itself throws, the error is swallowed without logging and the row
			// is treated as absent, so an insert is attempted.
			try{
    			List aList = null;
    			aList = ebillxmlvalueWrap.getEbillxmlvalueCnt(param,dbVersionStr);
    			isExist = aList.size();
    		}catch(Exception ex){
    			isSuccess = true;
    			isExist = 0;
    		}
			
    		// One or more existing rows switch to an update.
    		if(isExist == 0){
    			ebillxmlvalueWrap.insertEbillxmlvalue(entity, dbVersionStr);
    		}else{
    			ebillxmlvalueWrap.updateEbillxmlvalue(entity, dbVersionStr);
    		}
		} catch (Exception e) {
			logger.error("", e);
			isSuccess = false;
		} finally {
			
		}
		return isSuccess;
	}
	
	public HashMap getEbillxmlvalueMulti(HashMap paramM) throws Exception{
		HashMap resultMap = new HashMap();
		HashMap dataMap = new HashMap();
		String dbVersion = new String();
		
		try {
			EbillxmlvalueWrap ebillxmlvalueWrap = new EbillxmlvalueWrap(sqlMapper);
			EbillxmlvalueEntity entity = new EbillxmlvalueEntity();
			List aList = null;

			dbVersion = paramM.get("dbVersion").toString();
			aList = ebillxmlvalueWrap.getEbillxmlvalueMulti(paramM,dbVersion);
			logger.debug(" get alist_size_"+ aList.size() + "_");
			EbillxmlvalueEntity resultEntry = null;
			
			// Each row becomes its own map under EbillxmlvalueEntity0, EbillxmlvalueEntity1 and so
			// on. For example, three rows give those three keys, and EBILLXMLVALUE_LIST_COUNT is
			// "3".
			for(int i = 0; i < aList.size(); i++) {
				resultEntry = (EbillxmlvalueEntity)aList.get(i);
				HashMap retMap = new HashMap();
				retMap = entity.get_EbillxmlvalueEntity(resultEntry,dbVersion);
				resultMap.put("EbillxmlvalueEntity"+i, retMap);
			}

			// count string 
			dataMap.put("EBILLXMLVALUE_LIST_COUNT",aList.size()+"");
			dataMap.put("EBILLXMLVALUE_LIST", resultMap);
			
		} catch (Exception e) {
			// Rethrown without logging, unlike the write path, which logs and returns false.
			throw e;
		} finally {
			
		}
		return dataMap;
	}
}
