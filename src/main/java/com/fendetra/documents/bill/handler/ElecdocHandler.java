/*
 * Loads, inserts, updates and deletes Elecdoc records through ElecdocWrap, and builds contact slip
 * XML that can carry a signature. Each method makes a fresh ElecdocWrap over the handler's shared
 * sqlMapper. Where a query needs it, the method reads dbVersion from the caller's map. Returned
 * ElecdocEntity objects are reshaped into HashMaps by the entity's get_ methods. Every method
 * catches, logs and swallows exceptions, so callers get an empty or partly filled result rather
 * than an error. createContactSlipWithSign first calls createContactSlipXml and reparses its
 * output. For pubkind N it then signs the DataArea fragment before adding signature info.
 */
package com.fendetra.documents.bill.handler;

import com.fendetra.documents.bill.entity.ElecdocEntity;
import com.fendetra.documents.bill.wrapper.ElecdocWrap;
import com.fendetra.util.BillUtil;
import com.fendetra.util.CnttDealSpecOtherUtil;
import com.fendetra.util.ZenbeVexUtil;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.branotra.agent.util.Base64;
import com.branotra.agent.util.ClientConfiguration;
import com.branotra.agent.util.CmDate;

import java.util.HashMap;
import java.util.List;

import org.jdom.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ElecdocHandler {
	private final Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Copied from the static ClientConfiguration.sqlMapper in the constructor, so a later
	 * reassignment of that field does not reach a handler that already exists.
	 */
	private SqlMapClient sqlMapper = null;

	public ElecdocHandler() {
		sqlMapper = ClientConfiguration.sqlMapper;
	}
	
	/**
	 * Returns at most limit rows, with counts stored as strings. For example, 10 rows with limit 3
	 * give ElecdocEntity0 to ElecdocEntity2, ELECDOC_LIST_COUNT "3" and ELECDOC_LIST_TOTAL_COUNT
	 * "10". The caller's param map is changed in place.
	 */
	public HashMap getElecdocDataLoadList(HashMap param, int limit) throws Exception {
		HashMap dataMap = new HashMap();
		HashMap resultMap = new HashMap();

		String dbVersion = new String();
		try
		{
			ElecdocWrap elecdocWrap = new ElecdocWrap(sqlMapper);

			ElecdocEntity	elecdocEntity = new ElecdocEntity();
			ElecdocEntity 	resultEntry  = new ElecdocEntity();
			
			// 오름차순 조회를 위해 param Map에 sqlOrderIndex 추가
			param.put("sqlOrderIndex", "asc");
			
			// A missing dbVersion key throws here, inside the try, so the method returns an empty
			// dataMap.
			dbVersion = param.get("dbVersion").toString();
			
			List aList = elecdocWrap.getElecdocDataLoadList(param, dbVersion);

			// Clamps the loop bound, so fewer rows than limit (for example 2 rows with limit 5)
			// give a count of 2, not 5.
			if (aList.size() <= limit)
				limit = aList.size();

			for(int i=0; i<limit; i++ )
			{
				resultEntry = (ElecdocEntity)aList.get(i);
				resultMap.put("ElecdocEntity"+i, elecdocEntity.get_ElecdocListEntity(resultEntry, dbVersion));
			}
			dataMap.put("ELECDOC_LIST_COUNT", limit+"");
			dataMap.put("ELECDOC_LIST_TOTAL_COUNT", aList.size()+"");
			dataMap.put("ELECDOC_LIST", resultMap);
		}
		catch(Exception e)
		{
			logger.error("", e);
		}
		return dataMap;
	}
	
	/**
	 * Unlike the load list, this queries in desc order and keeps every row. It returns only each
	 * converted entity's seqid, under PKID0, PKID1 and so on. No count key is added, so the count
	 * is the map's size.
	 */
	public HashMap getElecdocAutoDataLoadList(HashMap param) throws Exception {
		HashMap dataMap = new HashMap();
		HashMap resultMap = new HashMap();
		
		String dbVersion = new String();
		try
		{
			ElecdocWrap elecdocWrap = new ElecdocWrap(sqlMapper);

			ElecdocEntity	elecdocEntity = new ElecdocEntity();
			ElecdocEntity 	resultEntry  = new ElecdocEntity();

			dbVersion = param.get("dbVersion").toString();
			
			param.put("sqlOrderIndex", "desc");
			
			List aList = elecdocWrap.getElecdocAutoDataLoadList(param, dbVersion);
			logger.debug(" aList.size()_"+aList.size()+"_");

			for(int i=0; i<aList.size(); i++ )
			{
				resultEntry = (ElecdocEntity)aList.get(i);
				resultMap.put("PKID"+i, elecdocEntity.get_ElecdocListEntity(resultEntry, dbVersion).get("seqid"));
			}
		}
		catch(Exception e)
		{
			logger.error("", e);
		}
		return resultMap;
	}

	/**
	 * The returned map is always empty, so success and failure look the same to the caller; only
	 * the log shows an error.
	 */
	public HashMap insertElecdoc(HashMap param) throws Exception {
		try
		{
			ElecdocWrap elecdocWrap = new ElecdocWrap(sqlMapper);

			ElecdocEntity elecdocEntity = new ElecdocEntity();
			elecdocEntity.set_ElecdocEntity(param);
			elecdocWrap.insertElecdoc(elecdocEntity);
		}
		catch(Exception e)
		{
			logger.error("", e);
		}
		finally
		{
		}
		
		return (new HashMap());
	}
	
	/**
	 * Passes param straight to the wrapper without building an entity. The result is true only
	 * when that call returns without throwing.
	 */
	public boolean updateElecdocSend(HashMap param) throws Exception {
		
		boolean isSuccess = false;
		
		try
		{
			ElecdocWrap elecdocWrap = new ElecdocWrap(sqlMapper);
			elecdocWrap.updateElecdocSend(param);
			isSuccess = true;
		}
		catch(Exception e)
		{
			isSuccess = false;
			logger.error("", e);
		}
		finally
		{
		}
		return isSuccess;
	}
	
	/**
	 * Works like insertElecdoc: the entity is filled from param and the result is always an empty
	 * map.
	 */
	public HashMap deleteElecdoc(HashMap param) throws Exception {
		
		try
		{
			ElecdocWrap elecdocWrap = new ElecdocWrap(sqlMapper);

			ElecdocEntity elecdocEntity = new ElecdocEntity();
			elecdocEntity.set_ElecdocEntity(param);
			elecdocWrap.deleteElecdoc(elecdocEntity);
		}
		catch(Exception e)
		{
			logger.error("", e);
		}
		finally
		{
		}
		
		return (new HashMap());
	}
	
	/**
	 * Puts the converted record under RESULT_CNTTEBILL. A null fetch result is only logged and is
	 * still handed to get_ElecdocEntity.
	 */
	public HashMap getElecdoc(HashMap paramM) throws Exception {
		HashMap dataMap = new HashMap();
		HashMap resultM = new HashMap();
		
		String dbVersionStr = new String();
		
		try
		{
			ElecdocWrap elecdocWrap = new ElecdocWrap(sqlMapper);

			ElecdocEntity	elecdocEntity = new ElecdocEntity();
			ElecdocEntity 	result_entity  = new ElecdocEntity();

			dbVersionStr = paramM.get("dbVersion").toString();
			
			result_entity = elecdocWrap.getElecdoc(paramM, dbVersionStr);

			
			if (result_entity == null)
				logger.debug(" Get Data is null");
			else
				logger.debug(" Get Data is not null");

			resultM = elecdocEntity.get_ElecdocEntity(result_entity, dbVersionStr);

			dataMap.put("RESULT_CNTTEBILL", resultM);
		}
		catch(Exception e)
		{
			logger.error("", e);
		}
		finally
		{
		}
		return dataMap;
	}

	/**
	 * Unlike getElecdoc, RESULT_CNTTEBILL is added only when the wrapper returns an entity, so a
	 * missing record yields an empty map. Conversion uses get_ElecdocEntityXmlData.
	 */
	public HashMap getElecdocXmldata(HashMap paramM) throws Exception {
		HashMap dataMap = new HashMap();
		HashMap resultM = new HashMap();
		String dbVersionStr = new String();

		try
		{
			ElecdocWrap elecdocWrap = new ElecdocWrap(sqlMapper);

			ElecdocEntity	elecdocEntity = new ElecdocEntity();
			ElecdocEntity 	result_entity  = new ElecdocEntity();

			dbVersionStr = paramM.get("dbVersion").toString();
			
			result_entity = elecdocWrap.getElecdocXmldata(paramM, dbVersionStr);

			if (result_entity != null)
			{
				logger.debug(" Get Data is null");
				resultM = elecdocEntity.get_ElecdocEntityXmlData(result_entity, dbVersionStr);
				dataMap.put("RESULT_CNTTEBILL", resultM);
			}
		}
		catch(Exception e)
		{
			logger.error("", e);
		}
		finally
		{
		}
		return dataMap;
	} 
	
	/**
	 * Returns every row inside CNTTEBILL_LIST, with CNTTEBILL_LIST_COUNT as a string. For example,
	 * three rows give count "3" and keys ElecdocEntity0 to ElecdocEntity2.
	 */
	public HashMap getElecdocMulti(HashMap paramM) throws Exception {
		HashMap dataMap = new HashMap();
		HashMap resultMap = new HashMap();
		
		String dbVersionStr = new String();
		try
		{
			ElecdocWrap elecdocWrap = new ElecdocWrap(sqlMapper);
			ElecdocEntity	elecdocEntity = new ElecdocEntity();
			
			dbVersionStr = paramM.get("dbVersion").toString();
			
			List aList = null;

			aList = elecdocWrap.getElecdocMulti(paramM, dbVersionStr);
			ElecdocEntity resultentity = new ElecdocEntity();
			
			for(int i=0; i<aList.size(); i++ )
			{
				HashMap resultM = new HashMap();
				resultentity = (ElecdocEntity)aList.get(i);
				resultM = elecdocEntity.get_ElecdocEntity(resultentity, dbVersionStr);

				resultMap.put("ElecdocEntity"+i, resultM);
			}
			
			dataMap.put("CNTTEBILL_LIST_COUNT", aList.size()+"");
			dataMap.put("CNTTEBILL_LIST", resultMap);
		}
		catch(Exception e)
		{
			logger.error("", e);
		}
		finally
		{
		}
		return dataMap;
	}
	
	/**
	 * Uses the Cntt builder, which receives xslStr, or the Other builder, which does not. Returns
	 * an empty string when the builder returns null or throws.
	 */
	public String createContactSlipXml(String xmlDataStr, String pubCodeStr, boolean isCntt, String xslStr) throws Exception {
		String origin_xml = "";
		Document doc = null;
		String dateStr = new String();   // 작성일자 (년월일)
		String serviceIDStr = new String(); // 서비스아이디 (ID + 서비스 사용자)
		
		// Today's date as eight digits: year, then month, then day.
		dateStr = CmDate.getInstance().toFormatedString( "yyyyMMdd" );  
		String signerStr = ClientConfiguration.Signer;
		String branotraStr = ClientConfiguration.BRANOTRA_COREGNO;
		
		// Joins the registration value, a colon, "Agent_" and the signer, so values X and Y give
		// "X:Agent_Y".
		serviceIDStr = branotraStr + ":" + "Agent_" + signerStr;
		
		try{
			if(isCntt)
				doc = CnttDealSpecOtherUtil.bulidCnttXMLNEW(xmlDataStr, pubCodeStr, xslStr, dateStr, serviceIDStr);
			else
				doc = CnttDealSpecOtherUtil.bulidOtherXMLNEW(xmlDataStr, pubCodeStr, dateStr, serviceIDStr);

			if( doc != null )
			{
				origin_xml = BillUtil.toString(doc, true);
			}
		}
	    catch(Exception ex)
		{
	    	logger.error("", ex);
		}
		return origin_xml;
	}
	
	/**
	 * Returns null when the DataArea tag is missing, signing fails or signature info can't be
	 * built. Returns an empty string when an exception is caught. pubkindStr must be non-null
	 * because equals is called on it; any value other than N attaches an empty signature and
	 * clears signerStr.
	 */
	public String createContactSlipWithSign(String xmlDataStr, String pubCodeStr, String signerStr, String smsStr, int firstVerify, boolean isCntt, String pubkindStr, String xslStr, String userId){
		String str_sign_root_element = "";
		String origin_xml = new String();
		String sign_xml = new String();

		try{
			origin_xml = createContactSlipXml(xmlDataStr, pubCodeStr, isCntt, xslStr);	
			Document doc = BillUtil.toDocument(origin_xml, false);
			// origin_xml is replaced by the reserialised doc, so the DataArea text below is cut
			// from the same document that later receives the signature info.
			origin_xml = BillUtil.toString(doc, true);
			str_sign_root_element = "ApplicationArea";		
				
			String sign_value = new String();	
			if(pubkindStr.equals("N")){
				String signTarget = "DataArea";
				int firstIndex = origin_xml.indexOf("<" + signTarget + ">");
				// The slice runs from the first opening tag through the end of the last closing
				// tag, so both tags are part of the signed text.
				int lastIndex = origin_xml.lastIndexOf("</" + signTarget + ">") + ("</" + signTarget + ">").length();
				String hash_data = new String();
				
				if(firstIndex <= -1) {
					logger.error(" <"+signTarget+"> 태그가 없습니다. ");
					return null;
				}
				
				hash_data = origin_xml.substring(firstIndex, lastIndex);
				// Only carriage-return/newline pairs and tabs are removed; lone newlines stay in
				// the signed text.
				hash_data = hash_data.replaceAll("\r\n", "");
				hash_data = hash_data.replaceAll("\t", "");
				
				byte[] byte_sign_value = null;
				
				// The certificate DN and password are looked up by userId, so each user signs with
				// their own certificate.
				String certDn = ClientConfiguration.userInfoMgr.getCertDn(userId);
				String certPasswd = ClientConfiguration.userInfoMgr.getCertPw(userId);
				
				byte_sign_value = ZenbeVexUtil.sign(certPasswd, certDn,hash_data);
				// A null signature means failure; ZenbeVexUtil.errorMsg is logged as the reason.
				if(byte_sign_value==null){
					logger.error(ZenbeVexUtil.errorMsg);
					return null;
				}
								
				// The raw signature bytes become Base64 text so they can be placed in the XML.
				sign_value = new String(Base64.encode(byte_sign_value));
			}else{
				sign_value = "";
				signerStr = "";
			}
			// ApplicationArea is passed as the root element name, along with the signer and
			// smsStr; the last two arguments are empty strings.
			Document com_doc = BillUtil.createSignatureInfoBranotra(doc, str_sign_root_element, sign_value, signerStr, smsStr, "", "");
			if(com_doc==null){
				logger.error("com_doc is null");
				return null;
			}
			// Serialised with false, while origin_xml was serialised with true.
			sign_xml = BillUtil.toString(com_doc, false);
			
			logger.debug(" sign XML_"+ sign_xml + "_");
			
		}catch (Exception e) {
			logger.error("", e);
		}		
		
		return sign_xml;
	}
}
