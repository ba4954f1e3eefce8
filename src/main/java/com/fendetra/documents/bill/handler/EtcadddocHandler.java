/*
 * Routes Etcadddoc reads, updates and deletes to EtcadddocWrap, using the sqlMapper copied from
 * ClientConfiguration at construction. getEtcadddocList lets the wrapper's exceptions reach the
 * caller. The other methods catch and log them, returning false or an empty map instead.
 */
package com.fendetra.documents.bill.handler;

import com.fendetra.documents.bill.entity.EtcadddocEntity;
import com.fendetra.documents.bill.wrapper.EtcadddocWrap;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.branotra.agent.util.ClientConfiguration;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EtcadddocHandler {
	private final Logger logger = LoggerFactory.getLogger(getClass());
	private SqlMapClient sqlMapper = null;

	public EtcadddocHandler() {
		sqlMapper = ClientConfiguration.sqlMapper;
	}
	
	/**
	 * Has no try block, so query errors propagate to the caller.
	 */
	public List getEtcadddocList(HashMap param) throws Exception {
		EtcadddocWrap etcadddocWrap = new EtcadddocWrap(sqlMapper);
		return etcadddocWrap.getEtcadddocList(param);
	}
	
	/**
	 * On an exception, returns the empty map created at the start.
	 */
	public HashMap getEtcadddoc(HashMap param) throws Exception {
		HashMap dataMap = new HashMap();
		
		try
		{
			EtcadddocWrap etcadddocWrap = new EtcadddocWrap(sqlMapper);
			EtcadddocEntity etcadddocEntity = new EtcadddocEntity();
			EtcadddocEntity result_entity = new EtcadddocEntity();
			
			result_entity = etcadddocWrap.getEtcadddoc(param);
			dataMap = etcadddocEntity.get_EtcadddocEntity(result_entity);
		}
		catch(Exception e)
		{
			logger.error("", e);
		}
		return dataMap;
	}
	
	/**
	 * Expects param to hold tablename plus the addupdateetcparam and addupdateetcvalue maps; a
	 * missing tablename throws inside the try and yields false. Success requires update to return
	 * exactly 1, so 0 and 2 both give false.
	 */
	public boolean updateEtcadddocSendAdd(HashMap param) throws Exception {
		
		boolean isSuccess = false;
		int ret = 0;
		String tablenameStr = new String();
		HashMap addUpdateParamM = new HashMap();
		HashMap addUpdateValueM = new HashMap();
		
		try
		{
			tablenameStr = param.get("tablename").toString();
			addUpdateParamM = (HashMap)param.get("addupdateetcparam");
			addUpdateValueM = (HashMap)param.get("addupdateetcvalue");

			EtcadddocWrap etcadddocWrap = new EtcadddocWrap(sqlMapper);
			EtcadddocEntity etcadddocEntity = new EtcadddocEntity();

			etcadddocEntity.set_EtcadddocUpdateEntity(param);
			
			ret = etcadddocWrap.update(etcadddocEntity, tablenameStr, addUpdateParamM, addUpdateValueM);

			if (ret == 1)
				isSuccess = true;
		}
		catch(Exception e)
		{
			logger.error("", e);
		}
		finally
		{
		}
		return isSuccess;
	}
	
	/**
	 * Starts true and becomes false only on an exception; the wrapper's outcome beyond throwing is
	 * not checked.
	 */
	public boolean updateEtcadddocSend(HashMap param) throws Exception {
		
		boolean isSuccess = true;
		
		try
		{
			EtcadddocWrap etcadddocWrap = new EtcadddocWrap(sqlMapper);
			etcadddocWrap.updateEtcadddocSend(param);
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
	 * Like updateEtcadddocSend, this reports false only when the wrapper throws.
	 */
	public boolean deleteEtcadddoc(HashMap param) throws Exception {
		
		boolean isSuccess = true;
		
		try
		{
			EtcadddocWrap etcadddocWrap = new EtcadddocWrap(sqlMapper);
			etcadddocWrap.deleteEtcadddoc(param);
		}
		catch(Exception e)
		{
			logger.error("", e);
			isSuccess = false;
		}
		finally
		{
		}
		
		return isSuccess;
	}
}
