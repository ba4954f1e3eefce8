/*
 * Reads and writes status rows through EbStatusWrap, which each method builds on the SqlMapClient
 * the handler took from ClientConfiguration when it was constructed. Each method pulls dbVersion
 * or tablename out of the request map and, for writes, fills an EbStatusEntity from the same map
 * before passing both to the wrap. The write methods catch their own failures, log them and report
 * them as a false result. The two count queries log and rethrow, and otherwise return pubcode
 * strings keyed by row position.
 */
package com.fendetra.documents.bill.handler;

import com.fendetra.documents.bill.entity.EbStatusEntity;
import com.fendetra.documents.bill.wrapper.EbStatusWrap;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.branotra.agent.util.ClientConfiguration;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EbStatusHandler {
	private final Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Read once from the static ClientConfiguration.sqlMapper in the constructor, so a handler
	 * built before that static is set keeps null here.
	 */
	private SqlMapClient sqlMapper = null;
	  
	public EbStatusHandler(){
		this.sqlMapper = ClientConfiguration.sqlMapper; 
	}
	  
	/**
	 * isExist picks the statement: 0 inserts, and any other value updates. The map must hold
	 * tablename and dbVersion plus HashMaps under addinsertstatparam and addinsertstatvalue, which
	 * go to the wrap along with the table name. A wrap result of exactly 1 gives false and any
	 * other result gives true. A missing key or a failed cast is caught and logged, and the method
	 * returns false.
	 */
	public boolean insertEbStatusCon(HashMap param, int isExist) throws Exception{
		boolean isSuccess = true;
		String tablenameStr = new String();
		String dbVersionStr = new String();
		HashMap addInsertParamM = new HashMap();
		HashMap addInsertValueM = new HashMap();
		int reti = 0;
		try {
			tablenameStr = param.get("tablename").toString();
			dbVersionStr = param.get("dbVersion").toString();
			addInsertParamM = (HashMap) param.get("addinsertstatparam");
			addInsertValueM = (HashMap) param.get("addinsertstatvalue");
			EbStatusWrap ebStatusWrap = new EbStatusWrap(this.sqlMapper);
			EbStatusEntity ebStatusEntity = new EbStatusEntity();
			ebStatusEntity.set_EbStatusEntity(param);
			if(isExist == 0){
	    		reti = ebStatusWrap.insertEbStatusCon(ebStatusEntity, tablenameStr, addInsertParamM, addInsertValueM);
	    	}else{
	    		reti = ebStatusWrap.updateEbStatusCon(ebStatusEntity, tablenameStr, addInsertParamM, addInsertValueM);
	    	}
			if(reti == 1){
				isSuccess = false;
			}
		} catch (Exception e) {
			logger.error("", e);
			isSuccess = false;
		} finally {
			
		}
		return isSuccess;
	}
	  
	/**
	 * dbVersion is read before the try, so a missing key throws NullPointerException to the caller
	 * instead of returning false. Only a failure of the wrap insert is turned into false.
	 */
	public boolean insertEbStatus(HashMap param) throws Exception{
		boolean isSuccess = true;
		String dbVersionStr = new String();
		EbStatusWrap ebStatusWrap = new EbStatusWrap(this.sqlMapper);
		dbVersionStr = param.get("dbVersion").toString();
		EbStatusEntity ebStatusEntity = new EbStatusEntity();
		ebStatusEntity.set_EbStatusEntity(param);
		try {
			ebStatusWrap.insertEbStatus(ebStatusEntity, dbVersionStr);
		} catch (Exception e) {
			logger.error("", e);
			isSuccess = false;
		} finally {
			
		}
		return isSuccess;
	}
	
	/**
	 * Follows the same pattern as insertEbStatus, calling the wrap's update statement instead. A
	 * missing dbVersion likewise escapes as an exception rather than a false result.
	 */
	public boolean updateEbStatus(HashMap param) throws Exception{
		boolean isSuccess = true;
		String dbVersionStr = new String();
		EbStatusWrap ebStatusWrap = new EbStatusWrap(this.sqlMapper);
		dbVersionStr = param.get("dbVersion").toString();
		EbStatusEntity ebStatusEntity = new EbStatusEntity();
		ebStatusEntity.set_EbStatusEntity(param);
		try {
			ebStatusWrap.updateEbStatus(ebStatusEntity, dbVersionStr);
		} catch (Exception e) {
			logger.error("", e);
			isSuccess = false;
		} finally {
			
		}
		return isSuccess;
	}
	
	/**
	 * Fills the entity with set_EbStatusHistoryEntity but runs the same wrap insert as
	 * insertEbStatus. dbVersion is read inside the try here, so a missing key gives false rather
	 * than an exception.
	 */
	public boolean insertEbStatusHistory(HashMap param) throws Exception{
		boolean isSuccess = true;
		String dbVersionStr = new String();
		try {
			EbStatusWrap ebStatusWrap = new EbStatusWrap(this.sqlMapper);
			dbVersionStr = param.get("dbVersion").toString();
			EbStatusEntity ebStatusEntity = new EbStatusEntity();
			ebStatusEntity.set_EbStatusHistoryEntity(param);
			ebStatusWrap.insertEbStatus(ebStatusEntity, dbVersionStr);
		} catch (Exception e) {
			logger.error("", e);
			isSuccess = false;
		} finally {
			
		}
		return isSuccess;
	}
	  
	/**
	 * Returns keys pubcode0..pubcodeN-1 in list order; two rows give pubcode0 and pubcode1. A
	 * failure is logged and rethrown.
	 */
	public HashMap getEbStatusCnt(HashMap param) throws Exception{
		String dbVersionStr = new String();
		List alist = null;
		int size = 0;
		HashMap resultMap = new HashMap();
		logger.debug("{}", param);
		try {
			EbStatusWrap ebStatusWrap = new EbStatusWrap(this.sqlMapper);
			dbVersionStr = param.get("dbVersion").toString();
			alist = ebStatusWrap.getEbStatusCnt(param, dbVersionStr);
			EbStatusEntity ebStatusEntity = new EbStatusEntity();
			EbStatusEntity resultEntry = null;
			for(int i = 0; i < alist.size(); i++) {
				resultEntry = (EbStatusEntity)alist.get(i);
				HashMap retMap = new HashMap();
				// A spare entity turns each returned row back into a map. A row without pubcode
				// throws, and the rethrow discards the entries already gathered.
				retMap = ebStatusEntity.get_EbStatusEntity(resultEntry);
				resultMap.put("pubcode"+i, retMap.get("pubcode").toString());
			}
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		} finally {
			
		}
		return resultMap;
	}
	  
	/**
	 * Queries by tablename, yet dbVersion must still be present: without it the method throws.
	 * Each row must already be a String.
	 */
	public HashMap getEbStatusCntCon(HashMap param) throws Exception{
		String dbVersionStr = new String();
		String tableNameStr = new String();
		List alist = null;
		int size = 0;
		HashMap resultMap = new HashMap();
		try {
			EbStatusWrap ebStatusWrap = new EbStatusWrap(this.sqlMapper);
			dbVersionStr = param.get("dbVersion").toString();
			tableNameStr = param.get("tablename").toString();
			// The wrap is queried with the table name only; the rest of the param map is passed
			// along unchanged.
			alist = ebStatusWrap.getEbStatusCntCon(param, tableNameStr);
			EbStatusEntity ebStatusEntity = new EbStatusEntity();
			EbStatusEntity resultEntry = null;
			for(int i = 0; i < alist.size(); i++) {
			    resultMap.put("pubcode"+i, (String)alist.get(i));
			}
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		} finally {
			
		}
		return resultMap;
	}
	  
	
}
