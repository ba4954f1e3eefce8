/*
 * Assembles bill detail together with its product lines and applies detail updates and deletes
 * through EbilldetailWrap on the shared SqlMapClient. getEbilldetail picks the detail source from
 * the ebillAddList flag and the product source from productListAdd. It returns both results under
 * RESULT_DEALSPECEBILL and RESULT_DEALSPECEBILL_LIST. The two update methods only log failures and
 * return a new empty map whatever the outcome.
 */
package com.fendetra.documents.bill.handler;

import com.fendetra.documents.bill.entity.EbilldetailEntity;
import com.fendetra.documents.bill.wrapper.EbilldetailWrap;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.branotra.agent.util.ClientConfiguration;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EbilldetailHandler {

	private final Logger logger = LoggerFactory.getLogger(getClass());
	private SqlMapClient sqlMapper = null;
	
	public EbilldetailHandler(){
		sqlMapper = ClientConfiguration.sqlMapper; 
	}
	
	/**
	 * Needs tablename and HashMaps under addupdateebdetaillparam and addupdateebdetaillvalue. The
	 * entity is built with the fixed label Ebilldetail, and all four values go to the wrap's
	 * update. Errors, including a missing key, are only logged.
	 */
	public HashMap updateEbilldetailAdd(HashMap param) throws Exception{
		HashMap dataMap = new HashMap();
		String tablenameStr = new String();
		HashMap addUpdateParamM = new HashMap();
		HashMap addUpdateValueM = new HashMap();
		try {
			tablenameStr = param.get("tablename").toString();
			addUpdateParamM = (HashMap) param.get("addupdateebdetaillparam");
			addUpdateValueM = (HashMap) param.get("addupdateebdetaillvalue");
			EbilldetailEntity ebilldetailEntity = new EbilldetailEntity();
			ebilldetailEntity.set_EbilldetailUpdateEntity(param, "Ebilldetail");
			EbilldetailWrap ebilldetailWrap = new EbilldetailWrap(sqlMapper);
			ebilldetailWrap.update(ebilldetailEntity, tablenameStr, addUpdateParamM, addUpdateValueM);
		} catch (Exception e) {
			logger.error("", e);
		} finally {
			
		}
		
		return dataMap;
	}
	
	/**
	 * Works like updateEbilldetailAdd but calls the wrap's updateEbilldetailSend, keyed by
	 * dbVersion instead of a table name.
	 */
	public HashMap updateEbilldetailSend(HashMap param) throws Exception{
		HashMap dataMap = new HashMap();
		String dbVersionStr = new String();

		try {
			dbVersionStr = param.get("dbVersion").toString();
			EbilldetailEntity ebilldetailEntity = new EbilldetailEntity();
			ebilldetailEntity.set_EbilldetailUpdateEntity(param, "Ebilldetail");
			EbilldetailWrap ebilldetailWrap = new EbilldetailWrap(sqlMapper);
			ebilldetailWrap.updateEbilldetailSend(ebilldetailEntity, dbVersionStr);
		} catch (Exception e) {
			logger.error("", e);
		} finally {
			
		}
		
		return dataMap;
	}
	
	
	/**
	 * Passes the raw map straight to the wrap; false means the delete threw.
	 */
	public boolean deleteEbilldetail(HashMap param) throws Exception{
		boolean isSuccess = true;
		try {
			EbilldetailWrap ebilldetailWrap = new EbilldetailWrap(sqlMapper);
			ebilldetailWrap.deleteEbilldetail(param);
		} catch (Exception e) {
			isSuccess = false;
			logger.error("", e);
		} finally {
			
		}
		return isSuccess;
	}
	
	public HashMap getEbilldetail(HashMap param) throws Exception{
		HashMap dataMap = new HashMap();
		HashMap resultM = new HashMap();
		HashMap resultListM = new HashMap();
		String dbVersionStr = new String();
		String dbVersionListStr = new String();
		String productListAddStr = new String();
		String ebillAddList = new String();
    	try {
    		
    		// dbVersion, dbVersionList, productListAdd and ebillAddList are all required. If any
    		// is missing, the outer catch returns an empty map with neither result key.
    		dbVersionStr = param.get("dbVersion").toString();
    		dbVersionListStr = param.get("dbVersionList").toString();
			productListAddStr = param.get("productListAdd").toString();
			ebillAddList = param.get("ebillAddList").toString();
			
			EbilldetailWrap ebilldetailWrap = null;
			EbilldetailEntity ebilldetailEntity = new EbilldetailEntity();
			EbilldetailEntity result_entity = new EbilldetailEntity();

			// Compared without trimming, unlike productListAdd below. An exact "T" reads the
			// detail as a list from tablename by seqid; any other value reads a single entity
			// keyed by dbVersion.
			if(ebillAddList.equals("T")){
				ebilldetailWrap = new EbilldetailWrap(sqlMapper);
				logger.debug(" dbversion_"+ dbVersionListStr + "_" + productListAddStr + "_" + ebillAddList + "_");
				String tablenameStr = new String();
				String seqidStr = new String();
				tablenameStr = param.get("tablename").toString();
				seqidStr = param.get("seqid").toString();
				
				resultM = ebilldetailWrap.getEbilldetailList(tablenameStr, seqidStr);


				logger.debug("[getEbilldetailList] resultM_"+ resultM.size() + "_");
				
				
			}else{
				ebilldetailWrap = new EbilldetailWrap(sqlMapper);
				logger.debug(" dbversion_"+ dbVersionListStr + "_" + productListAddStr + "_" + ebillAddList + "_");
				
				result_entity = ebilldetailWrap.getEbilldetail(param, dbVersionStr);
				
				// A missing row returns early with both keys present but mapped to empty maps, and
				// the product lookup is skipped.
				if(result_entity == null){
			    	logger.error(" Get Data is null");
					dataMap.put("RESULT_DEALSPECEBILL", resultM);
					dataMap.put("RESULT_DEALSPECEBILL_LIST", resultListM);
					return dataMap;
				}
				resultM = ebilldetailEntity.get_EbilldetailEntity(result_entity, dbVersionStr);
				
				
				logger.debug(" getresultM.size["+ resultM.size() + "]");
			}

			// After trimming, "T" loads all product lines from listtablename by seqid and blanks
			// supprice and tax. If that lookup throws, the error is logged, the list map stays
			// empty and supprice and tax are not set.
			if(productListAddStr.trim().equals("T")){
				try{
					HashMap sumParamM = new HashMap();
					sumParamM.put("seqid", param.get("seqid").toString());
					sumParamM.put("listtablename", param.get("listtablename").toString());
					ProductlistHandler productlisthandler = new ProductlistHandler();
					resultListM = productlisthandler.getProductlistAllList(sumParamM);
					resultM.put("supprice", "");
					resultM.put("tax", "");
				}catch (Exception e) {
					logger.error("", e);
				}
			}else{
			
				try{
					ProductlistHandler productlisthandler = new ProductlistHandler();
					resultListM = productlisthandler.getProductlistList(param);
				}catch (Exception e) {
					logger.error("", e);
				}
				
				logger.debug(" resultListM.size["+ resultListM.size() + "]");
				// When dbVersionList is "Productlist", no totals are computed and resultM keeps
				// whatever supprice and tax the detail lookup gave. Otherwise the sum query runs
				// with prono 99 and protype 3, and on failure both fields become empty strings.
				if(dbVersionListStr.trim().equals("Productlist")){
			    	
				}else{
					HashMap retSumM = new HashMap();
					HashMap sumParamM = new HashMap(); 
					sumParamM.put("seqid", param.get("seqid").toString());
					sumParamM.put("dbVersionList", dbVersionListStr);
					sumParamM.put("prono", "99");
					sumParamM.put("protype", "3");
					sumParamM.put("listtablename", param.get("listtablename").toString());
					try{
				    	ProductlistHandler productlisthandler = new ProductlistHandler();
				    	retSumM = productlisthandler.getProductlistListSum(sumParamM);
						resultM.put("supprice", retSumM.get("supprice").toString());
						resultM.put("tax", retSumM.get("tax").toString());
					}catch (Exception e) {
						logger.error("", e);
						resultM.put("supprice", "");
						resultM.put("tax", "");
					}
				}
			}

			dataMap.put("RESULT_DEALSPECEBILL", resultM);
			dataMap.put("RESULT_DEALSPECEBILL_LIST", resultListM);
		} catch (Exception e) {
			logger.error("", e);
			
			// Drops any partly filled map, so an early failure yields an empty map rather than a
			// half-built one.
			dataMap = new HashMap();

		} finally {
			
		}
		return dataMap;
	}
	

	/**
	 * Unlike the other methods here, wrap exceptions propagate unlogged.
	 */
	public List getEbilldetailList(String tableName, List seqidList) throws Exception{
		EbilldetailWrap ebilldetailWrap = new EbilldetailWrap(sqlMapper);
		return ebilldetailWrap.getEbilldetailList(tableName,seqidList);
	}
	
	
}
