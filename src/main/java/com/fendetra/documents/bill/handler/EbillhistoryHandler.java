/*
 * Inserts one bill history row. The request map is copied into an EbillhistoryEntity and passed to
 * EbillhistoryWrap on the shared SqlMapClient, and any failure is logged and returned as false.
 */
package com.fendetra.documents.bill.handler;

import com.fendetra.documents.bill.entity.EbillhistoryEntity;
import com.fendetra.documents.bill.wrapper.EbillhistoryWrap;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.branotra.agent.util.ClientConfiguration;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EbillhistoryHandler {

	private final Logger logger = LoggerFactory.getLogger(getClass());
	private SqlMapClient sqlMapper = null;
	
	public EbillhistoryHandler(){
		sqlMapper = ClientConfiguration.sqlMapper; 
	}
	
	/**
	 * No existence check is made, so every call attempts a fresh insert.
	 */
	public boolean insertEbillhistory(HashMap param) throws Exception{
		boolean isSuccess = true;
		try {
			EbillhistoryWrap ebillhistoryWrap = new EbillhistoryWrap(sqlMapper);
			EbillhistoryEntity entity = new EbillhistoryEntity();
			entity.set_EbillhistoryEntity(param);
			ebillhistoryWrap.insertEbillhistory(entity);
		} catch (Exception e) {
			logger.error("", e);
			isSuccess = false;
		} finally {
			
		}
		return isSuccess;
	}
}
