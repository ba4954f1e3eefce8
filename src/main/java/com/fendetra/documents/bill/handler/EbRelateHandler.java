/*
 * Reads, updates and deletes e-bill additional-relation rows through EbRelateWrap, converting
 * entities to HashMaps with get_EbRelateEntity. updateEbRelate, getEbRelate, getEbRelateList and
 * deleteEbRelate log exceptions and return an empty map or false. getEbRelateListToList and
 * getEBRelateAddSeqId let exceptions reach the caller.
 */
package com.fendetra.documents.bill.handler;

import com.fendetra.documents.bill.entity.EbRelateEntity;
import com.fendetra.documents.bill.wrapper.EbRelateWrap;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.branotra.agent.util.ClientConfiguration;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EbRelateHandler {
	
	private final Logger logger = LoggerFactory.getLogger(getClass());
	private SqlMapClient sqlMapper = null;
	
	public EbRelateHandler() {
		
		sqlMapper = ClientConfiguration.sqlMapper;
		
	}
		
    /**
      *  전자어음부가관계를 수정한다.
      *  수정할 항목이 있을 때만 update 한다.
      *  @param param
      */ 
	public  HashMap updateEbRelate(HashMap param)throws Exception {
		
		// Nothing is ever put into dataMap, so updateEbRelate returns an empty map on both success
		// and failure.
		HashMap dataMap = new HashMap();
		String tablenameStr = new String();
		HashMap addUpdateParamM = new HashMap(); 
		HashMap addUpdateValueM = new HashMap(); 		
		
		try{				
			// tablename is required. addupdateebrelateparam must hold a HashMap, otherwise the
			// size() check below fails, and that failure is only logged.
			tablenameStr= param.get("tablename").toString();
		
			addUpdateParamM = (HashMap)param.get("addupdateebrelateparam"); 
			addUpdateValueM = (HashMap)param.get("addupdateebrelatevalue");
			
			EbRelateWrap ebRelateWrap = new EbRelateWrap(sqlMapper);
			EbRelateEntity ebRelateEntity = new EbRelateEntity();
			
			ebRelateEntity.set_EbRelateEntity(param);	
			
			// DB 상의 데이터 유무 체크 없이 갱신한다.
			if (addUpdateParamM.size()>0)
			  ebRelateWrap.update(ebRelateEntity, tablenameStr,addUpdateParamM, addUpdateValueM);
		}
		catch(Exception e){
			logger.error("", e);
		}

		return dataMap;
	}
	
    /**
      *  키값에 해당하는 전자어음부가관계를 가져오기 위한 기능
      *  param :  condition value
      *  param key : detailseqid, addseqid
      */ 
    public  HashMap getEbRelate(HashMap param )throws Exception {
    	
        HashMap dataMap = new HashMap();
        
    	try{
    	   EbRelateWrap ebRelateWrap = new EbRelateWrap(sqlMapper);
     	   
    	   EbRelateEntity result_entity = new EbRelateEntity();
    	   EbRelateEntity ebrelate_entity = new EbRelateEntity();
    	   
    	   // When the wrapper returns null, the empty dataMap is returned.
    	   result_entity = ebRelateWrap.getEbRelate(param);
    	   
    	   if(result_entity!= null){
     	      // Conversion is called on a separate empty entity, passing the fetched row as the
     	      // argument.
     	      dataMap = ebrelate_entity.get_EbRelateEntity(result_entity);
    	   }
    	}
    	catch(Exception e){
			logger.error("", e);
      	}

      return dataMap;
    }
    
    /**
      *  키값에 해당하는 전자어음부가관계들을 가져오기 위한 기능
      *  param :  condition value
      *  param key (detailseqid, addseqid )
      */ 
    public  HashMap getEbRelateList(HashMap param )throws Exception {
    	
        HashMap dataMap = new HashMap(); 
        HashMap retMap = new HashMap(); 
    	try{
    	   EbRelateWrap ebRelateWrap = new EbRelateWrap(sqlMapper);
     	   
    	   EbRelateEntity result_entity = new EbRelateEntity();
    	   EbRelateEntity ebrelate_entity = new EbRelateEntity();
    	   
    	   List aList = ebRelateWrap.getEbRelateList(param);
    	   
	      for (int i = 0; i < aList.size(); i++)
	      {
	         result_entity = (EbRelateEntity) aList.get(i);
	         retMap = new HashMap();	         
	         retMap = ebrelate_entity.get_EbRelateEntity(result_entity);
	         // Keys run EBRELATE0, EBRELATE1, and so on in list order, for example two rows give
	         // EBRELATE0 and EBRELATE1. No count key is added.
	         dataMap.put("EBRELATE" + i, retMap);
	         
	      }
    	}
    	catch(Exception e){
			logger.error("", e);
      	}

      return dataMap;
    }
    
    /**
      *  키값에 해당하는 전자어음부가관계들을 가져오기 위한 기능
      *  param :  condition value
      *  param key (detailseqid, addseqid )
      */ 
    public  List getEbRelateListToList(HashMap param )throws Exception {
		EbRelateWrap ebRelateWrap = new EbRelateWrap(sqlMapper);
		// Returns the wrapper's list as is, with no exception handling.
		return ebRelateWrap.getEbRelateList(param);
    }
    
    /**
      *  키값에 해당하는 전자어음부가관계들의 ebillseqid 별 addseqid 를 가져오기 위한 기능
      *  param :  condition value
      *  param key (detailseqid, addseqid )
      */ 
    public  HashMap getEBRelateAddSeqId(HashMap param )throws Exception {
        
        HashMap resultM = new HashMap();
        List list = getEbRelateListToList(param);        
        
        // A null list yields an empty map.
        if(list == null)
        	return resultM;
        
        for(int i = 0; i < list.size(); i++){
        	EbRelateEntity entity = (EbRelateEntity)list.get(i);
        	// Keyed by ebillseqid, so when two rows share an ebillseqid, the later row's addseqid
        	// overwrites the earlier one.
        	resultM.put(entity.getEbillseqid(), entity.getAddseqid());	
        }

        return resultM;
    }
    
   
    /**
      *  전자어음부가관계를 삭제한다.
      *  @param param
	  */ 
	public  boolean deleteEbRelate(HashMap param)throws Exception {
		
		boolean isSuccess = true;
		
		try{					
			EbRelateWrap ebRelateWrap = new EbRelateWrap(sqlMapper);
			// param goes straight to the wrapper. false is returned only when an exception is
			// caught.
			ebRelateWrap.deleteEbRelate(param);
		}
		catch(Exception e){
			logger.error("", e);
			isSuccess = false;
		}

		return isSuccess;
	}
    
}
