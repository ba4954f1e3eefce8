/*
 * Adds e-bill history rows through EbHistoryWrap on the shared ClientConfiguration.sqlMapper. Each
 * insert runs only after a count query finds no matching row. insertEbHistory targets a named
 * table and carries extra insert parameter and value maps. insertEbHistoryM targets the store
 * chosen by dbVersion. Both insert methods log a failure and return false, while getEbHistoryCnt
 * rethrows.
 */
package com.fendetra.documents.bill.handler;

import com.fendetra.documents.bill.entity.EbHistoryEntity;
import com.fendetra.documents.bill.wrapper.EbHistoryWrap;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.branotra.agent.util.ClientConfiguration;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EbHistoryHandler {
	
	private final Logger logger = LoggerFactory.getLogger(getClass());
	private SqlMapClient sqlMapper = null;
	
	/**
	 * The static mapper is read once here, so this handler keeps whatever value it holds at
	 * construction time.
	 */
	public EbHistoryHandler() {
		sqlMapper = ClientConfiguration.sqlMapper;
	}
	
    /**
      *  전자어음이력을 추가한다. 이미 있으면 추가하지 않는다.
      *  @param param
      */ 
	public  boolean insertEbHistory(HashMap param)throws Exception {
		
		// Stays true when a matching row already exists and nothing is inserted. Only an exception
		// turns it false.
		boolean isSuccess = true;
		
		
		String tablenameStr = new String();
		HashMap addInsertParamM = new HashMap(); 
		HashMap addInsertValueM = new HashMap(); 		
		int iReturn = 0;
		
		try {	
			
				// A missing tablename key throws a NullPointerException, which is caught below and
				// reported as false.
				tablenameStr= param.get("tablename").toString();
			
				addInsertParamM = (HashMap)param.get("addinserthistparam"); 
				addInsertValueM = (HashMap)param.get("addinserthistvalue");
						
				EbHistoryWrap ebHistoryWrap = new EbHistoryWrap(sqlMapper);
				EbHistoryEntity ebHistoryEntity = new EbHistoryEntity();
								
				// The count query and the insert both use this entity and the same table name.
				ebHistoryEntity.set_EbHistoryEntity(param);			
				
				iReturn = ebHistoryWrap.getEbHistoryCnt(ebHistoryEntity, tablenameStr);
				
				// Check-then-insert: the row is written only when the count is below 1.
				if (iReturn < 1)
                  ebHistoryWrap.insert(ebHistoryEntity, tablenameStr,addInsertParamM, addInsertValueM);
				
		}
		catch(Exception e){
			logger.error("", e);
			isSuccess = false;
		}

		return isSuccess;
	}

    /**
      *  전자어음기본이력 추가한다. -> 다중처리.
      *  @param param
      */ 
	public  boolean insertEbHistoryM(HashMap param)throws Exception {
		
		boolean isSuccess = true;
		
		
		String dbVersionStr = new String();
		
		try {
			
			EbHistoryEntity ebHistoryEntity = new EbHistoryEntity();
			
			ebHistoryEntity.set_EbHistoryEntity(param);					
		
			EbHistoryWrap ebHistoryWrap = new EbHistoryWrap(sqlMapper);
			
			// dbVersion is required. The count query takes the raw param map, while the insert
			// uses the entity built from it.
			dbVersionStr = param.get("dbVersion").toString();
			List list = ebHistoryWrap.getEbHistoryCnt(param,dbVersionStr);
			
			if (list.size() < 1) 
				ebHistoryWrap.insertEbHistory(ebHistoryEntity, dbVersionStr);
		}
		catch(Exception e){
			logger.error("", e);
			isSuccess = false;
		}

		return isSuccess;
	}

   
    /**
      *  전자어음이력 건수를 가져온다.
      *  param 
      */  
    public  int  getEbHistoryCnt(HashMap param )throws Exception {
    	
      // Returns 0 when no rows match; a failure is logged and rethrown to the caller.
      int size = 0;
    
      List alist = null;
      
      String dbVersionStr = new String();
      
    	try{
    	  EbHistoryWrap ebHistoryWrap = new EbHistoryWrap(sqlMapper);

    	  dbVersionStr = param.get("dbVersion").toString();
    	  alist = ebHistoryWrap.getEbHistoryCnt(param,dbVersionStr);
    	  
    	  // The count is the size of the fetched row list, so every matching row is loaded to get
    	  // it.
    	  size = alist.size();
       }
         catch(Exception e){
    			logger.error("", e);
    			size = 0;
    			alist = null;
    			throw e;
         }

        return size;
    }

}
