/*
 * Records publication history rows through PubHistWrap in four variants: standard or real-time,
 * each with or without extra caller-supplied columns. Each method first fills a PubHistEntity from
 * the request map, then hands it to the wrapper. Any exception is logged and reported as false
 * rather than thrown.
 */
package com.fendetra.documents.bill.handler;

import com.fendetra.documents.bill.entity.PubHistEntity;
import com.fendetra.documents.bill.wrapper.PubHistWrap;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.branotra.agent.util.ClientConfiguration;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PubHistHandler {
	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	private SqlMapClient sqlMapper = null;

	public PubHistHandler(){
		this.sqlMapper = ClientConfiguration.sqlMapper;
	}

	public boolean insertPubHistAdd(HashMap param) throws Exception {
		boolean isSuccess = false;
		try {
			PubHistWrap pubHistWrap = new PubHistWrap(this.sqlMapper);
			PubHistEntity pubHistEntity = new PubHistEntity();
			HashMap addInsertParamM = new HashMap();
			HashMap addInsertValueM = new HashMap();
			String tablenameStr = new String();
			// "addinsertparam" and "addinsertvalue" must hold HashMaps and "tablename" must be
			// present; a wrong type or a missing table name throws, and the method returns false
			// with nothing inserted.
			addInsertParamM = (HashMap)param.get("addinsertparam");
			addInsertValueM = (HashMap)param.get("addinsertvalue");
			tablenameStr = param.get("tablename").toString();
			pubHistEntity.set_PubHistEntity(param);
			pubHistWrap.insert(pubHistEntity,tablenameStr,addInsertParamM, addInsertValueM);
			// isSuccess becomes true only after the wrapper call returns.
			isSuccess = true;
		} catch(Exception e) {
			logger.error("",e);
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * The version is read from the key "dbVersion". The entity is filled from param before
	 * that key is read.
	 */
	public boolean insertPubHist(HashMap param) throws Exception {
		boolean isSuccess = false;
		String dbVersionStr = new String();
		try {
			PubHistWrap pubHistWrap = new PubHistWrap(this.sqlMapper);
			PubHistEntity pubHistEntity = new PubHistEntity();
			pubHistEntity.set_PubHistEntity(param);
			dbVersionStr = param.get("dbVersion").toString();
			pubHistWrap.insertPubHist(pubHistEntity, dbVersionStr);
			isSuccess = true;
		} catch(Exception e) {
			logger.error("",e);
			isSuccess = false;
		}
		return isSuccess;
	}

	public boolean insertPubHistRealTimeAdd(HashMap param) throws Exception {
		boolean isSuccess = false;
		try {

			PubHistWrap pubHistWrap = new PubHistWrap(this.sqlMapper);
			PubHistEntity pubHistEntity = new PubHistEntity();
			HashMap addInsertParamM = new HashMap();
			HashMap addInsertValueM = new HashMap();
			String tablenameStr = new String();
			addInsertParamM = (HashMap)param.get("addinsertparam");
			addInsertValueM = (HashMap)param.get("addinsertvalue");
			tablenameStr = param.get("tablename").toString();
			// Mirrors insertPubHistAdd, except that the entity is filled by
			// set_PubHistEntityRealTime and written by insertRealTime.
			pubHistEntity.set_PubHistEntityRealTime(param);
			pubHistWrap.insertRealTime(pubHistEntity,tablenameStr,addInsertParamM, addInsertValueM);
			isSuccess = true;
		} catch(Exception e) {
			logger.error("",e);
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * Real-time counterpart of insertPubHist: no version string is passed to the wrapper, so
	 * "dbVersion" need not be in the map.
	 */
	public boolean insertPubHistRealTime(HashMap param) throws Exception {
		boolean isSuccess = false;
		try {
			PubHistWrap pubHistWrap = new PubHistWrap(this.sqlMapper);
			PubHistEntity pubHistEntity = new PubHistEntity();
			pubHistEntity.set_PubHistEntityRealTime(param);
			pubHistWrap.insertPubHistRealTime(pubHistEntity);
			isSuccess = true;
		} catch(Exception e) {
			logger.error("",e);
			isSuccess = false;
		}
		return isSuccess;
	}

}
