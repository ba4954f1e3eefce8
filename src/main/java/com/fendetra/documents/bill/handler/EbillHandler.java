/*
 * Saves one bill record as an upsert. The request map is loaded into an EbillEntity, the wrap's
 * count query chooses between update and insert, and any failure is logged and reported as false.
 */
package com.fendetra.documents.bill.handler;

import com.fendetra.documents.bill.entity.EbillEntity;
import com.fendetra.documents.bill.wrapper.EbillWrap;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.branotra.agent.util.ClientConfiguration;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EbillHandler {

	private final Logger logger = LoggerFactory.getLogger(getClass());
	private SqlMapClient sqlMapper = null;
	
	public EbillHandler(){
		sqlMapper = ClientConfiguration.sqlMapper; 
	}
	
	public boolean insertEbill(HashMap param) throws Exception{
		boolean isSuccess = true;
		List aList = null;
		EbillWrap ebillWrap = new EbillWrap(sqlMapper);
		EbillEntity ebillEntity = new EbillEntity();
		try {
			ebillEntity.set_EbillEntity(param, true);
			aList = ebillWrap.getEbillCnt(ebillEntity);
			// Any matching row, even several, leads to an update; only an empty result inserts.
			if(aList.size() > 0){
				ebillWrap.updateEbill(ebillEntity);
			}else{
				ebillWrap.insertEbill(ebillEntity);
			}
		} catch (Exception e) {
			logger.error("", e);
			isSuccess = false;
		} finally {
			
		}
		return isSuccess;
	}
	
}
