/*
 * Appends a notice-history row for an e-bill through EbNtsHistWrap, numbered one past the rows
 * already counted for the same parameters.
 */
package com.fendetra.documents.bill.handler;

import com.fendetra.documents.bill.wrapper.EbNtsHistWrap;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.branotra.agent.util.ClientConfiguration;
import com.branotra.agent.util.Util;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EbNtsHistHandler {
	
	private final Logger logger = LoggerFactory.getLogger(getClass());
	private SqlMapClient sqlMapper = null;
	
	public EbNtsHistHandler() {
		
		sqlMapper = ClientConfiguration.sqlMapper;
		
	}

	/*
      전자어음별 통지이력 리스트 추가 
      @param param
 	 */ 	
	public  boolean insertNtsHist(HashMap param){
		
		boolean isSuccess = false;
							
		try{			
			EbNtsHistWrap ntsHistWrap = new EbNtsHistWrap(sqlMapper);
			
			List list = ntsHistWrap.getEbNtsHistCnt(param);
			// Writes into the caller's map. For example, 3 existing rows give nts_seq "4", and 0
			// rows give "1".
			param.put("nts_seq", ( list.size() + 1 )+"");
			
			// Replaces nts_msg in the caller's map with its Util.toEnglish form before the insert
			// reads it.
			param.put("nts_msg",  Util.toEnglish( (String)param.get("nts_msg") ));
								
			ntsHistWrap.insertNtsHist(param);	
			
			isSuccess = true;
		}
		catch(Exception e){
			// Any failure, including in the count query, is logged and returns false without
			// rethrowing.
			isSuccess = false;
			logger.error("", e);
		}

		return isSuccess;
	}
}
