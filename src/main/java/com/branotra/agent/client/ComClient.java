/*
 * Handles one XML request from a connected agent client. clientProcess parses the request, reads
 * its funcode and routes it by prefix to login or logout, DATALOAD, SEND, VIEW, DOWN, CONFIG or
 * status forwarding. DATALOAD and VIEW build a search map from Config and read documents from the
 * local database through TaxDoc, DspecDoc, DslipDoc or CnttDoc; VIEW returns the XML
 * Base64-encoded inside a wrapper. SEND turns the selected rows into XML, posts it through a new
 * ComServer per call and, on success, runs the document helper's after-send step locally. DOWN
 * fetches status or history from the server and may store it and send confirmations back, and
 * failures surface as error XML built by MakeReturnXml.
 */
package com.branotra.agent.client;

import com.branotra.agent.comm.net.ClientAccepter;
import com.branotra.agent.comm.xmlutil.TaxDocViewXmlData;
import com.branotra.agent.entity.CnttDoc;
import com.branotra.agent.entity.DslipDoc;
import com.branotra.agent.entity.DspecDoc;
import com.branotra.agent.entity.TaxDoc;
import com.branotra.agent.util.Base64;
import com.branotra.agent.util.ClientConfiguration;
import com.branotra.agent.util.CmDate;
import com.branotra.agent.util.Config;
import com.branotra.agent.util.ErrorCode;
import com.branotra.agent.util.Util;
import com.branotra.agent.xml.MakeReturnXml;
import com.branotra.agent.xml.XMLParser;

import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComClient extends ComClientSuper  {
    private final Logger logger =  LoggerFactory.getLogger(ComClient.class);
    /**
     * Response builder shared by the instance methods and set once in the constructor. If creating
     * it fails, the exception is only logged and the field stays null, so any later method that
     * calls it throws NullPointerException.
     */
    MakeReturnXml mkXML = null;

	/**
	 * The accepter, socket and configuration go to ComClientSuper first; every method below reads
	 * the configuration through the inherited config field, so the super call must come before
	 * anything else.
	 */
	public ComClient(ClientAccepter clientAccepter, Socket s, Config config)  throws Exception {
		super(clientAccepter, s, config);
		try {
			mkXML = new MakeReturnXml();
			
		} catch(Exception ex) {
			logger.error("", ex);
		}
	}
	
	/**
	 * Login Fuction<br>
	 * id와passwd를 이용 서버에 로그인한다.
	 * @param id 사용자 id
	 * @param passwd 사용자 password
	 * @return xml 로그인 결과 xml
	 */
	String doLogin(String id, String passwd, Config config) {
		String resultXML = new String();
		ComServer comserver = null;
		
		// A new ComServer is built from the passed configuration for each login; LOGIN carries no
		// payload, so an empty string is sent as the data part.
		comserver = new ComServer(config);
		
		HashMap resultMap = null;  //comserver의 결과 HashMap
		
		resultMap = comserver.doSvrAction(id, passwd, "LOGIN", "");
		// The server's own result XML is returned unchanged, so the caller sees exactly what the
		// server answered; a map without resultXML would throw NullPointerException here.
		resultXML = resultMap.get("resultXML").toString();
		return resultXML;
	}
	
	
	/**
	 * 로그 아웃 함수<br>
	 * id와passwd를 이용 서버에 로그아웃 한다. 
	 * @param id 사용자 id
	 * @param passwd 사용자 password
	 * @return xml 로그아웃 결과 리턴한다.
	 */
	String doLogOut(String id, String passwd, Config config) {
		String resultXML = new String();
		String retCode = new String();
		HashMap returnM = new HashMap();
		
		ComServer comserver = new ComServer(config);
		returnM = comserver.doSvrAction(id, passwd, "LOGOUT", "");
		// Only the return code is kept. Unlike doLogin, the reply is rebuilt locally by
		// mkInfoRetXML from "LOGOUT" and that code, so any text in the server's result XML is
		// dropped.
		retCode = returnM.get("returnCODE").toString();
		resultXML = mkXML.mkInfoRetXML("LOGOUT", retCode);
		return resultXML;
	}
	
	/**
	 * DATALOAD 조건 가져오는 함수<br>
	 * @param docattr 계산서 타입
	 * @param pubkind 계산서 분류
	 * @param config Config 
	 * @param tablekind 테이블 구분 값
	 * @return HashMap 검색조건
	 */
	HashMap doGetSelectCondition(int docattr, int pubkind, Config config, int tablekind,String userId){
		HashMap searchM = new HashMap();
		// getSigner supplies the starting map for this user and replaces the empty map created
		// above. Each following Config and Util call takes the current map and its result is
		// reassigned, so every step must keep passing the latest map forward or earlier keys would
		// be lost.
		searchM = config.getSigner(userId);
		searchM = config.getSearchCondition(pubkind, searchM);
		searchM = config.getTableName(tablekind, searchM);
		// Util.doGetDocKind is the only step here that uses both docattr and pubkind; the table
		// name and DB version are chosen by tablekind alone.
		searchM = Util.doGetDocKind(docattr,pubkind, searchM);
		searchM = config.getDBVersion(tablekind, searchM);
		// The remaining keys are copied from this.config rather than the config parameter; the
		// callers in this class pass the inherited config field, so both name the same object.
		// LIMIT holds the upload count setting as its raw string, untrimmed.
		searchM.put("LIMIT", this.config.DSUploadSetUploadCount);
		searchM.put("checkCoregno", this.config.DSPubInfoRegNoCheckYN);
		searchM.put("certExpireCheckStr", this.config.DSPubInfoCertiExpireCheckYN);
		searchM.put("futureYNStr", this.config.DSPubInfoFutureYN);
		searchM.put("delayIssueYNStr", this.config.DSPubInfoDelayIssueYN);
		searchM.put("cryptoSaleEBill", this.config.DSDBTableCryptoSaleEBill);
		return searchM;
	}
	
	/**
	 * 세금계산서 전송 데이터 가져오기 함수<br>
	 * @param docattr 세금계산서 종류
	 * @param pubkind 신규, 수신
	 * @param pkIDStr 고유 키값, 특정 문서 DATALOAD 시 문서 분류
	 * @param userId 사용자 ID(ControlPanel 의 해당 문서 속성)
	 * @param returnCodeStr 에러 코드
	 * @return xml XML String
	 */
	public String doDataLoadTAX(int docattr, int pubkind, String pkIDStr, String userId, String returnCodeStr ){
		String xmlStr = new String();
		
		HashMap searchM = new HashMap();
		// TaxDoc is bound to the configured database setting; the search map built next is, with
		// funcode and pubkind, everything its getDataLoad receives.
		TaxDoc taxDoc = new TaxDoc(config.DSEBillDBDatabase);
				
		searchM = doGetSelectCondition(docattr, pubkind, config, Util.TAXTB, userId);
		
		// When more than one user is registered, the search is narrowed by setSearchCondiRegNo to
		// the value getBizRegno returns for userId; with a single user no such filter is added.
		if (ClientConfiguration.userInfoMgr.getUserCount() > 1){
			String bizRegNo = ClientConfiguration.userInfoMgr.getBizRegno(userId);
			 logger.debug(" bizRegNo_" + bizRegNo + "_");
			 logger.debug(" pubkind_" + pubkind + "_");
			 
			 searchM = config.setSearchCondiRegNo(pubkind, bizRegNo, searchM);
		}
			
		// pkIDStr must not be null because it is trimmed. A blank value leaves resseq unset, so
		// the load is not limited to one key, while a non-blank value is stored untrimmed under
		// resseq.
		if ( pkIDStr.trim().length() > 0 ) {
			searchM.put("resseq", pkIDStr);
		}
		
		searchM.put("userId",userId); //문서를 selection 할때, 사용자 ID는 key 항목이다.
		// errCd carries the error code that dataLoadProc read from the server's LOGIN reply for
		// NEW tax loads; it is an empty string when that login succeeded and for cancel-reissue or
		// issue-cancel loads.
		searchM.put("errCd",returnCodeStr);

		// The function code for getDataLoad is joined from four parts: "DATALOAD_", the string
		// Util.getattrStr gives for docattr, "_TAX_", and the string Util.getkindStr gives for
		// pubkind.
		String funcode = "DATALOAD_";
		funcode = funcode + Util.getattrStr(docattr);
		funcode = funcode + "_TAX_";
		funcode = funcode + Util.getkindStr(pubkind);		

		// This debug line calls toString on dbVersion and tablename, so both keys must already be
		// in the map; if a Config step left one out, NullPointerException is thrown before any
		// data is loaded.
		logger.debug(" dbVersion ["+ searchM.get("dbVersion").toString() + "] tablename["+ searchM.get("tablename").toString() +"]size["+searchM.size()+"]]");
		logger.debug("getDataLoad.........");
		xmlStr = taxDoc.getDataLoad(funcode, pubkind, searchM);
		return xmlStr;
	}
	
	/**
	 * 상세내역 전송 데이터 가져오기 함수<br>
	 * @param docattr 상세내역 종류
	 * @param pubkind 신규, 수신
	 * @param pkIDStr 고유 키값
	 * @return xml XML String
	 */
	public String doDataLoadDSPEC(int docattr, int pubkind, String pkIDStr,String userId){
		String xmlStr = new String();
		HashMap searchM = new HashMap();
		DspecDoc dspecDoc = new DspecDoc(config.DSEBillDBDatabase);
		
		// The condition map is built as in doDataLoadTAX but with the DSPEC table kind, so the
		// table name and DB version come from the deal-spec settings.
		searchM = doGetSelectCondition(docattr, pubkind, config, Util.DSPECTB,userId);

		if (ClientConfiguration.userInfoMgr.getUserCount() > 1){
			String bizRegNo = ClientConfiguration.userInfoMgr.getBizRegno(userId);
			 logger.debug(" bizRegNo_" + bizRegNo + "_");
			 logger.debug(" pubkind_" + pubkind + "_");
			 
			 searchM = config.setSearchCondiRegNo(pubkind, bizRegNo, searchM);
		}
		
		
		// For deal specs the selected key is stored under seqid, not resseq.
		if ( pkIDStr.trim().length() > 0 ) {
			searchM.put("seqid", pkIDStr);
		}
		
		searchM.put("userId",userId);
		 
		String funcode = "DATALOAD_";
		funcode = funcode + Util.getattrStr(docattr);
		funcode = funcode + "_DSPEC_";
		funcode = funcode + Util.getkindStr(pubkind);		

		logger.debug(" dbVersion ["+ searchM.get("dbVersion").toString() + "] tablename["+ searchM.get("tablename").toString() +"]");
		
		// The untrimmed setting must equal "DB" exactly for DspecDoc to read the data; any other
		// value sends the load to CnttDoc, and dockind DSPECSTR is added to the map only on that
		// path.
		if( config.DSEBillEtcDocSaveInfoDealSpecEBill.equals("DB") )  {
			xmlStr = dspecDoc.getDataLoad(funcode, pubkind, searchM);
		} else {
			CnttDoc cnttDoc = new CnttDoc(config.DSEBillDBDatabase);
			
			searchM.put("dockind",Util.DSPECSTR);
			xmlStr = cnttDoc.getDataLoad(funcode, pubkind, searchM);
		}

		return xmlStr;
	}
	
	
	/**
	 * 입금표 전송 데이터 가져오기 함수<br>
	 * @param docattr 입금표 종류
	 * @param pubkind 신규, 수신
	 * @param pkIDStr 고유 키값
	 * @return xml XML String
	 */
	public String doDataLoadDSLIP(int docattr, int pubkind, String pkIDStr, String userId){
		String xmlStr = new String();
		HashMap searchM = new HashMap();
		DslipDoc dslipDoc = new DslipDoc(config.DSEBillDBDatabase);
		
		logger.debug(" call!! ");
		
		searchM = doGetSelectCondition(docattr, pubkind, config, Util.DSLIPTB,userId);
		
		if (ClientConfiguration.userInfoMgr.getUserCount() > 1){
			String bizRegNo = ClientConfiguration.userInfoMgr.getBizRegno(userId);
			 logger.debug(" bizRegNo_" + bizRegNo + "_");
			 logger.debug(" pubkind_" + pubkind + "_");
			 
			 searchM = config.setSearchCondiRegNo(pubkind, bizRegNo, searchM);
		}
		
		if ( pkIDStr.trim().length() > 0 ) {
			searchM.put("seqid", pkIDStr);
		}
		
		searchM.put("userId",userId);
		
		String funcode = "DATALOAD_";
		funcode = funcode + Util.getattrStr(docattr);
		funcode = funcode + "_DSLIP_";
		funcode = funcode + Util.getkindStr(pubkind);

		// dockind is set before the storage switch, so both DslipDoc and CnttDoc receive it,
		// unlike the deal-spec load where only the CnttDoc path gets it.
		searchM.put("dockind",Util.DSLIPSTR);
		logger.debug(" dbVersion ["+ searchM.get("dbVersion").toString() + "] tablename["+ searchM.get("tablename").toString() +"]");
		
		// Exactly "DB" in the pay setting reads through DslipDoc; any other value, including "DB"
		// with surrounding spaces, is read through CnttDoc.
		if( config.DSEBillEtcDocSaveInfoPayEBill.equals("DB") )  {
			xmlStr = dslipDoc.getDataLoad(funcode, pubkind, searchM);
		} else {
			CnttDoc cnttDoc = new CnttDoc(config.DSEBillDBDatabase);
			xmlStr = cnttDoc.getDataLoad(funcode, pubkind, searchM);
		}

		return xmlStr;
	}
	
	
	/**
	 * 영수증 전송 데이터 가져오기 함수<br>
	 * @param docattr 영수증 종류
	 * @param pubkind 신규, 수신
	 * @param pkIDStr 고유 키값
	 * @return xml XML String
	 */
	public String doDataLoadRECPT(int docattr, int pubkind, String pkIDStr, String userId){
		String xmlStr = new String();
		
		HashMap searchM = new HashMap();
		// Receipts are also read through DslipDoc; the RECPT table kind and dockind RECPTSTR set
		// below are what separate them from deposit slips.
		DslipDoc dslipDoc = new DslipDoc(config.DSEBillDBDatabase);
		
		searchM = doGetSelectCondition(docattr, pubkind, config, Util.RECPTTB,userId);
		
		if (ClientConfiguration.userInfoMgr.getUserCount() > 1){
			String bizRegNo = ClientConfiguration.userInfoMgr.getBizRegno(userId);
			 logger.debug(" bizRegNo_" + bizRegNo + "_");
			 logger.debug(" pubkind_" + pubkind + "_");
			 
			 searchM = config.setSearchCondiRegNo(pubkind, bizRegNo, searchM);
		}
		
		if ( pkIDStr.trim().length() > 0 ) {
			searchM.put("seqid", pkIDStr);
		}
		
		searchM.put("userId",userId);
		
		String funcode = "DATALOAD_";
		funcode = funcode + Util.getattrStr(docattr);
		funcode = funcode + "_RECPT_";
		funcode = funcode + Util.getkindStr(pubkind);

		searchM.put("dockind",Util.RECPTSTR);
		logger.debug(" dbVersion ["+ searchM.get("dbVersion").toString() + "] tablename["+ searchM.get("tablename").toString() +"]");
		
		// The receipt storage setting chooses between DslipDoc and CnttDoc with the same exact,
		// untrimmed "DB" test that the pay setting uses for slips.
		if( config.DSEBillEtcDocSaveInfoReceiptEBill.equals("DB") )  {
			xmlStr = dslipDoc.getDataLoad(funcode, pubkind, searchM);
		} else {
			CnttDoc cnttDoc = new CnttDoc(config.DSEBillDBDatabase);
			xmlStr = cnttDoc.getDataLoad(funcode, pubkind, searchM);
		}

		
		return xmlStr;
	}

	/**
	 * 계약서 전송 데이터 가져오기 함수
	 *
	 * @param docattr 계약서 종류
	 * @param pubkind 신규, 수신
	 * @param pkIDStr 고유 키값
	 * @return xml XML String
	 */
	public String doDataLoadCNTT(int docattr, int pubkind, String pkIDStr, String userId){
		String xmlStr = new String();
		
		HashMap searchM = new HashMap();
		CnttDoc cnttDoc = new CnttDoc(config.DSEBillDBDatabase);

		// Contracts use the ELECDOCTB table kind and are always read through CnttDoc; no storage
		// setting is consulted.
		searchM = doGetSelectCondition(docattr, pubkind, config, Util.ELECDOCTB,userId);
		
		if (ClientConfiguration.userInfoMgr.getUserCount() > 1){
			String bizRegNo = ClientConfiguration.userInfoMgr.getBizRegno(userId);
			 logger.debug(" bizRegNo_" + bizRegNo + "_");
			 logger.debug(" pubkind_" + pubkind + "_");
			 
			 searchM = config.setSearchCondiRegNo(pubkind, bizRegNo, searchM);
		}
		
		if ( pkIDStr.trim().length() > 0 ) {
			searchM.put("seqid", pkIDStr);
		}
		
		searchM.put("userId",userId);
		
		String funcode = "DATALOAD_";
		funcode = funcode + Util.getattrStr(docattr);
		funcode = funcode + "_CNTT_";
		funcode = funcode + Util.getkindStr(pubkind);

		// Only tablename is logged here, so unlike the other loads this method does not need
		// dbVersion to be present in the map.
		logger.debug(" tablename["+ searchM.get("tablename").toString() +"]");
		searchM.put("dockind",Util.CNTTSTR);
		xmlStr = cnttDoc.getDataLoad(funcode, pubkind, searchM);
		
		return xmlStr;
	}
	
	/**
	 * viewXML 함수<br>
	 * Agent XSL 세금계산서 view를 가져오는 함수<br>
	 * @param taxID tax table의 primary key(resseq)
	 * @return xml String
	 */
	public String doViewXmlTAX(String taxID, boolean isAddDoc, String addPKStr, String userid, String passwd, boolean isNew){
		String xmlStr = new String();
		String xmlAddStr = new String();

		// When isNew is false, the three-argument lookup below handles the request and none of the
		// following setup runs; clientProcess passes true.
		if( !isNew )  return doViewXmlTAX(taxID, isAddDoc, addPKStr);

		HashMap tableM = new HashMap();
        HashMap configM = new HashMap();
        HashMap addDocMap = new HashMap();
        HashMap paramM = new HashMap();
        HashMap ntsIssueIdMap = new HashMap();

		TaxDoc taxDoc = new TaxDoc(config.DSEBillDBDatabase);
		
        int docattr=0;
        // The view is built with docattr 0 and pubkind ISSUE whatever the stored document's kind
        // is.
        int pubkind=Util.ISSUE;

        tableM = config.getTableName(Util.TAXTB, tableM);
        tableM = config.getDBVersion(Util.TAXTB, tableM);

        // configM starts from getSendConfig for this user and password and then gets the same XSL
        // and list settings that doSendDataTAX sets, so the view and the sent document are
        // rendered from the same settings.
        configM = config.getSendConfig(userid, passwd);
        configM.put("dealspecXSLStr", config.DSEBillDetailInfoXSLAddr);
        configM.put("saleebillXSLStr", config.DSEBillEtcDocSaveInfoSaleEBillXSLAddr);
        configM.put("productListAdd", config.DSEBillDetailInfoProductListAdd);
        configM.put("ebillAddList", config.DSEBillDetailInfoAddList.trim());
 
        configM.put("cryptoSaleEBill", config.DSDBTableCryptoSaleEBill);

        logger.debug("DBVersion_" + config.DSPubDBInfoSaleEBillDBVersion.trim() + "_");

        String tablenameStr = tableM.get("tablename").toString();
        String dbVersionStr = tableM.get("dbVersion").toString();
           
        // A view has no batch group, so gid is empty, and the issue-id map holds the one taxID
        // with an empty value, where doSendDataTAX fills it with ids fetched from the server.
        configM.put("gid", "");
        ntsIssueIdMap.put(taxID, "");
        configM.put("ntsIssueIdMap",ntsIssueIdMap);	

        // isAddDoc decides only whether ADDSEQID0 reaches initRelateXml; whether related XML is
        // attached to the reply is decided later by addPKStr alone.
        if( isAddDoc )  addDocMap.put("ADDSEQID0",addPKStr);

        logger.debug("isAddDoc is_\n"+ isAddDoc +"_addDocMap="+ addDocMap +"_");
            
        //get viewXML
        List resseqList = new ArrayList();
        // getViewXml takes a list of keys; a one-element list asks for exactly this document.
        resseqList.add(taxID);

        paramM.put("tablename", tablenameStr);
        paramM.put("dbVersion", dbVersionStr);
        paramM.put("resseqList",	resseqList);
        
        String itemlisttablenameStr = new String();
        
        // Only DB version Saleebill_H has a separate item-list table, so its name is passed only
        // then and the key is absent from paramM for other versions.
        if ( dbVersionStr.equals("Saleebill_H") ) {
            itemlisttablenameStr = tableM.get("itemlisttablename").toString();
            paramM.put("itemlisttablename", itemlisttablenameStr);
        }

        List taxDocViewXmlDataList = null;
        
        // Any exception while reading the view or its related XML becomes a VIEWXML_TAX reply with
        // code "02" and the still-empty xmlStr; the stack trace goes to the debug log only.
        try {
        	logger.debug("doViewXmlTAX configM =" + configM  + "\n_");
        	taxDocViewXmlDataList = taxDoc.getViewXml(paramM, docattr, pubkind, configM, false);
            taxDoc.initRelateXml(taxDocViewXmlDataList, tableM, configM, addDocMap, false);
            
        } catch(Exception ex) {
            logger.debug("xml exception is_\n"+ Util.printstack2string(ex) +"\n_");
            xmlStr = mkXML.mkInfoRetXML("VIEWXML_TAX", xmlStr, "02");
            return xmlStr;
        }
        
        // The loop keeps the view and related XML of the last element; with one key in resseqList
        // that is the requested document, and an empty result leaves both strings empty for the
        // parse check below.
        for (int i = 0; i < taxDocViewXmlDataList.size(); i++) {
        	TaxDocViewXmlData tdxd = (TaxDocViewXmlData)taxDocViewXmlDataList.get(i);
            
        	xmlStr = tdxd.getViewXml();
            xmlAddStr = tdxd.getRelateXml();

            logger.debug("xmlAddStr_\n"+ xmlAddStr +"\n_");
        }

		// The view must parse as XML before it is encoded; if it does not, the reply is a "02"
		// info XML carrying the unparsed text.
		XMLParser parser = new XMLParser();
		try {
			parser.loadXML(xmlStr);
		} catch(Exception ex) {
			xmlStr = mkXML.mkInfoRetXML("VIEWXML_TAX", xmlStr, "02");
			return xmlStr;
		}
		
		// getBytes() without a charset uses the platform default encoding, so the encoded bytes
		// depend on the JVM's default; if encoding fails the error is logged and the plain XML
		// continues unencoded.
		try { 
			logger.debug("xmlStr_\n" + xmlStr + "\n_"); 
			xmlStr = new String(Base64.encode(xmlStr.getBytes()));
		}catch (Exception e){
			logger.error("",e);
		}
		
		// A blank addPKStr gives a plain view reply. Otherwise mkSimpleInfoXML gets the view and
		// the related XML, which is Base64-encoded only when non-blank, so an empty related part
		// is passed as an empty string.
		if ( addPKStr.length() == 0 ) {
			xmlStr = mkXML.mkViewXML("VIEWXML_TAX", xmlStr);
		} else {
			//상세내역 붙이는 부분. AllModuCheck - Detail ConfirmXML DealSpecAddList
			if ( xmlAddStr.trim().length() > 0 ) {
				try { xmlAddStr = new String(Base64.encode(xmlAddStr.getBytes())); } catch (Exception e){ logger.error("",e);}
			}
			xmlStr = mkXML.mkSimpleInfoXML("VIEWXML_TAX", xmlStr, xmlAddStr);
		}
		
		return xmlStr;
	}

	
	/**
	 * viewXML 함수<br>
	 * Agent XSL 세금계산서 view를 가져오는 함수<br>
	 * @param taxID tax table의 primary key(resseq)
	 * @return xml String
	 */
	public String doViewXmlTAX(String taxID, boolean isAddDoc, String addPKStr){
		String xmlStr = new String();
		String xmlAddStr = new String();
		HashMap searchM = new HashMap();
		HashMap retM = new HashMap();
		
		TaxDoc taxDoc = new TaxDoc(config.DSEBillDBDatabase);
		
		// This path looks the document up through a search map keyed by resseq, instead of the
		// resseq list and configuration map used by the six-argument version.
		searchM.put("resseq", taxID);
		searchM = config.getTableName(Util.TAXTB, searchM);
		searchM = config.getDBVersion(Util.TAXTB, searchM);

		logger.debug(" tablename : ["+ searchM.get("tablename").toString()+"]");
		searchM.put("taxXSLStr",config.DSEBillEtcDocSaveInfoReceiptEBillXSLAddr); 
	        
		searchM.put("saleebillXSLStr", config.DSEBillEtcDocSaveInfoSaleEBillXSLAddr);
		logger.debug(" saleebillXSLStr_" + searchM.get("saleebillXSLStr").toString() + "_");
		 
		try {
			// getViewXml returns a map whose viewXML entry holds the view; EBILLKIND is read from
			// the same map later when detail lines are attached, so both keys must be present.
			retM = taxDoc.getViewXml(searchM);
		} catch(Exception ex) {
			// Failures print the stack trace to standard error rather than the logger and return a
			// "02" reply with the empty xmlStr.
			ex.printStackTrace();
			xmlStr = mkXML.mkInfoRetXML("VIEWXML_TAX", xmlStr, "02");
			return xmlStr;
		}
		
		xmlStr = retM.get("viewXML").toString();
		
		logger.debug(" xmlStr_" + xmlStr + "_");
				  
		XMLParser parser = new XMLParser();
		try {
			parser.loadXML(xmlStr);
		} catch(Exception ex) {
			xmlStr = mkXML.mkInfoRetXML("VIEWXML_TAX", xmlStr, "02");
			return xmlStr;
		}
		
		Base64 base64 = new Base64();
		try { 
			xmlStr = new String(Base64.encode(xmlStr.getBytes())); 
		}catch (Exception e){
			logger.error("",e);
		}
		
		// Detail lines are attached only for a non-empty addPKStr: the map gets addseqid, the
		// document's EBILLKIND and the detail XSL and list settings, and getAddViewXml builds the
		// extra XML from it.
		if ( addPKStr.length() == 0 ) {
			xmlStr = mkXML.mkViewXML("VIEWXML_TAX", xmlStr);
			} else {
			//상세내역 붙이는 부분. AllModuCheck - Detail ConfirmXML DealSpecAddList
			searchM.put("addseqid",addPKStr);
			searchM.put("ebillkind",retM.get("EBILLKIND").toString());
			searchM.put("dealspecXSLStr",config.DSEBillDetailInfoXSLAddr);
			searchM.put("productListAdd", config.DSEBillDetailInfoProductListAdd.trim());
			logger.debug(" ADDDOCSTR_dealspecXSLStr_" + config.DSEBillDetailInfoXSLAddr
	            + "_" + config.DSPubDBInfoEBillDetailDBVersion.trim()
	            + "_" + config.DSEBillDetailInfoAddList + "_");

			searchM.put("ebillAddList",config.DSEBillDetailInfoAddList.trim());
			xmlAddStr = taxDoc.getAddViewXml(searchM);
							  
			logger.debug(" ADDDOCSTR_" + xmlAddStr.length() + "_" + xmlAddStr + "_");
			
			// A blank detail XML is left unencoded, so mkSimpleInfoXML receives it as it came
			// back.
			if (xmlAddStr.trim().length() > 0 ) {
				new Base64();
				try { xmlAddStr = new String(Base64.encode(xmlAddStr.getBytes())); } catch (Exception e){logger.error("",e);}
			}
			xmlStr = mkXML.mkSimpleInfoXML("VIEWXML_TAX", xmlStr, xmlAddStr);
		}
		
		logger.debug(" xmlStr_" + xmlStr + "_");
		return xmlStr;
	}
	
	/**
	 * DEALSPEC viewXML 함수<br>
	 * 거래명세서 view를 가져오는 함수<br>
	 * @param dspecID dspec table의 primary key(seqid)
	 * @return xml String
	 */
	public String doViewXmlDSPEC(String dspecID){
		String xmlStr = new String();
		HashMap searchM = new HashMap();
		
		// The map carries the seqid plus the deal-spec XSL and the product, list and add settings
		// handed to whichever renderer runs below.
		searchM.put("seqid", dspecID);
		searchM = config.getTableName(Util.DSPECTB, searchM);
		searchM = config.getDBVersion(Util.DSPECTB, searchM);
		searchM.put("dealspecXSLStr",config.DSEBillEtcDocSaveInfoDealSpecEBillXSLAddr);
		searchM.put("productListAdd", config.DSEBillDetailInfoProductListAdd);
		searchM.put("ebillAddList",config.DSEBillDetailInfoAddList.trim());
		searchM.put("dealSpecEBillAdd",config.DSEBillEtcDocSaveInfoDealSpecEBillAdd.trim());
		searchM.put("dealSpecListAdd",config.DSEBillEtcDocSaveInfoDealSpecListAdd.trim());
		  
		// Here the storage setting is trimmed before the comparison, so " DB " also selects
		// DspecDoc; the CnttDoc path renders with the flag false.
		if( config.DSEBillEtcDocSaveInfoDealSpecEBill.trim().equals("DB") )  {
			DspecDoc dspecDoc = new DspecDoc(config.DSEBillDBDatabase);
	
			xmlStr = dspecDoc.getViewXml(searchM);
		} else {
			CnttDoc cnttDoc = new CnttDoc(config.DSEBillDBDatabase);

			xmlStr = cnttDoc.getViewXml(searchM, false);
		}
		  
		// Same validation and encoding as the tax view: a parse failure returns VIEWXML_DSPEC with
		// code "02", otherwise the XML is Base64-encoded with the default charset and wrapped by
		// mkViewXML.
		XMLParser parser = new XMLParser();
		try {
			parser.loadXML(xmlStr);
		} catch(Exception ex) {
			xmlStr = mkXML.mkInfoRetXML("VIEWXML_DSPEC", xmlStr, "02");
			return xmlStr;
		}
		
		Base64 base64 = new Base64();
		try { 
			xmlStr = new String(Base64.encode(xmlStr.getBytes())); 
		} catch (Exception e){
			logger.error("",e);
		}
		
		xmlStr = mkXML.mkViewXML("VIEWXML_DSPEC", xmlStr);
		
		return xmlStr;
	}
	
	/**
	 * DepoSlip(입금표) viewXML 함수<br>
	 * 입금표 view를 가져오는 함수<br>
	 * @param dslipID dslip table의 primary key(seqid)
	 * @return xml String
	 */
	public String doViewXmlDSLIP(String dslipID){
		String xmlStr = new String();
		HashMap searchM = new HashMap();
		 
		searchM.put("seqid", dslipID);
		searchM = config.getTableName(Util.DSLIPTB, searchM);
		searchM = config.getDBVersion(Util.DSLIPTB, searchM);
		// dockind and the slip XSL are put into the map before the storage switch, so DslipDoc and
		// CnttDoc get the same inputs, and both are called with the flag true.
		searchM.put("dockind",Util.DSLIPSTR);
		searchM.put("dslipXSLStr",config.DSEBillEtcDocSaveInfoPayEBillXSLAddr);
		  
		if( config.DSEBillEtcDocSaveInfoPayEBill.trim().equals("DB") )  {
			DslipDoc dslipDoc = new DslipDoc(config.DSEBillDBDatabase);
			xmlStr = dslipDoc.getViewXml(searchM, true);
		} else {
			CnttDoc cnttDoc = new CnttDoc(config.DSEBillDBDatabase);
			xmlStr = cnttDoc.getViewXml(searchM, true);
		}
		 
		logger.debug(" xmlStr_" + xmlStr + "_");
		  
		// A view that does not parse is returned inside a VIEWXML_DSLIP "02" reply; a parsed one
		// is encoded and wrapped as in the other views.
		XMLParser parser = new XMLParser();
		try {
			parser.loadXML(xmlStr);
		} catch(Exception ex) {
			xmlStr = mkXML.mkInfoRetXML("VIEWXML_DSLIP", xmlStr, "02");
			return xmlStr;
		}
		
		Base64 base64 = new Base64();
		try { 
			xmlStr = new String(Base64.encode(xmlStr.getBytes())); 
		} catch (Exception e){
			logger.error("",e);
		}
		
		xmlStr = mkXML.mkViewXML("VIEWXML_DSLIP", xmlStr);
		
		return xmlStr;
	}
	
	/**
	 * 영수증 viewXML 함수<br>
	 * 영수증 view를 가져오는 함수<br>
	 * @param taxID receipt table의 primary key(seqid)
	 * @return xml String
	 */
	public String doViewXmlRECPT(String taxID){
		String xmlStr = new String();
		HashMap searchM = new HashMap();
		// Receipts always render through DslipDoc with the flag false and the receipt XSL under
		// the dslipXSLStr key; the receipt storage setting used by doDataLoadRECPT is not read
		// here.
		DslipDoc dslipDoc = new DslipDoc(config.DSEBillDBDatabase);
		
		searchM.put("seqid", taxID);
		searchM = config.getTableName(Util.RECPTTB, searchM);
		searchM = config.getDBVersion(Util.RECPTTB, searchM);
		searchM.put("dockind",Util.RECPTSTR);
		searchM.put("dslipXSLStr",config.DSEBillEtcDocSaveInfoReceiptEBillXSLAddr);
		xmlStr = dslipDoc.getViewXml(searchM, false);
		logger.debug(" xmlStr_" + xmlStr + "_");
		  
		XMLParser parser = new XMLParser();
		try {
			parser.loadXML(xmlStr);
		} catch(Exception ex) {
			xmlStr = mkXML.mkInfoRetXML("VIEWXML_RECPT", xmlStr, "02");
			return xmlStr;
		}
		
		Base64 base64 = new Base64();
		try {xmlStr = new String(Base64.encode(xmlStr.getBytes())); } catch (Exception e){logger.error("",e);}
		xmlStr = mkXML.mkViewXML("VIEWXML_RECPT", xmlStr);
		
		return xmlStr;
	}

	/**
	 * 계약서 viewXML 함수
	 * 계약서 view를 가져오는 함수
	 *
	 * @param cnttID 계약서 table의 primary key(seqid)
	 * @return xml String
	 */
	public String doViewXmlCNTT(String cnttID){
		String xmlStr = new String();
		HashMap searchM = new HashMap();
		CnttDoc cnttDoc = new CnttDoc(config.DSEBillDBDatabase);
		searchM.put("seqid", cnttID);
		searchM = config.getTableName(Util.ELECDOCTB, searchM);
		searchM = config.getDBVersion(Util.ELECDOCTB, searchM);
		searchM.put("dockind",Util.CNTTSTR);
		// The contract XSL here comes from DSEBillEtcDocSaveInfoCnttEBillXSLAddrXSLAddr, a
		// different field from the DSEBillEtcDocSaveInfoCnttEBillXSLAddr that doSendDataCNTT puts
		// under the same key.
		searchM.put("cnttXSLStr",config.DSEBillEtcDocSaveInfoCnttEBillXSLAddrXSLAddr);
		xmlStr = cnttDoc.getViewXml(searchM, true);
		logger.debug(" xmlStr_" + xmlStr + "_");
		  
		XMLParser parser = new XMLParser();
		try {
			parser.loadXML(xmlStr);
		} catch(Exception ex) {
			xmlStr = mkXML.mkInfoRetXML("VIEWXML_CNTT", xmlStr, "02");
			return xmlStr;
		}
		
		Base64 base64 = new Base64();
		try {xmlStr = new String(Base64.encode(xmlStr.getBytes())); } catch (Exception e){logger.error("",e);}
		xmlStr = mkXML.mkViewXML("VIEWXML_CNTT", xmlStr);
		
		return xmlStr;
	}

	/**
	 * 세금계산서 Send함수<br> 
	 * 세금계산서 를 Server로 보낸다.
	 * @param docattr 문서 속성
	 * @param pubkind 문서 종류
	 * @param userid User ID
	 * @param passwd User Password
	 * @param infogroupid 일괄전송 그룹 ID
	 * @param infoseqid 일괄전송 순서 0일때 마지막
 	 * @param pkMap primaryKey List Hashmap으로 연계로 부터 넘어온 값
	 * @param isAddDoc 연계전문의 상세내여 첨부여부
	 * @return xml 전송 결과 반환  
	 */
	public String doSendDataTAX(int docattr, int pubkind, String userid, String passwd, String infogroupid, String infoseqid, HashMap pkMap, boolean isAddDoc ) throws Exception {
		String xmlStr = new String();
		String sendData = new String();
        HashMap tableM = new HashMap();
        HashMap configM  = new HashMap();
        HashMap retM  = new HashMap();
        HashMap makeSendM = new HashMap();
        HashMap retSendM = new HashMap();
        String funcode = new String();
        String funcodeSvr = new String();
        String dateStr = new String();
        HashMap resultM = new HashMap();
        int totalcnt = 0;

        TaxDoc taxDoc = new TaxDoc(config.DSEBillDBDatabase);
		// The local funcode is "SEND_", the getattrStr string, "_TAX_" and the getkindStr string;
		// it is used only to label the reply, while the server sees AGENT_DOC.
		funcode = "SEND_";
        funcode = funcode + Util.getattrStr(docattr);
        funcode = funcode + "_TAX_";
        funcode = funcode + Util.getkindStr(pubkind);
        tableM = config.getTableName(Util.TAXTB, tableM);
        tableM = config.getDBVersion(Util.TAXTB, tableM);
        configM = config.getSendConfig(userid, passwd);
        configM.put("dealspecXSLStr", config.DSEBillDetailInfoXSLAddr);
        // index carries infoseqid, the position within the batch; gid below carries the group id,
        // which sendDataProc leaves at full length for TAX funcodes.
        configM.put("index", infoseqid);
		configM.put("saleebillXSLStr", config.DSEBillEtcDocSaveInfoSaleEBillXSLAddr);
        configM.put("productListAdd", config.DSEBillDetailInfoProductListAdd);
        configM.put("ebillAddList", config.DSEBillDetailInfoAddList.trim());
        configM.put("cryptoSaleEBill", config.DSDBTableCryptoSaleEBill);
        
		dateStr = infogroupid.toString();      
		configM.put("gid", dateStr);

        HashMap ntsMap = null;
        
        // Only NEW and CANCELREISSUE sends request issue ids, one per key in the PKMAP entry;
        // getBulkNtsIssueId throws on a server error or a count mismatch, which ends this method
        // before anything is sent. Every other docattr uses an empty map.
        if ( docattr == Util.NEW || docattr == Util.CANCELREISSUE ) {
        	ntsMap = getBulkNtsIssueId(userid, passwd, (HashMap)pkMap.get("PKMAP"));
    	}
        else ntsMap = new HashMap();

        configM.put("ntsIssueIdMap",ntsMap);

    	logger.debug("DBVersion_" + config.DSPubDBInfoSaleEBillDBVersion.trim() + "_");

    	// getSend receives the whole pkMap from getPkMap, with PKMAP and, when isAddDoc,
    	// ADDDOCMAP, and returns the document XML under sendXML plus a makeSendMAP that is handed
    	// unchanged to the after-send step.
    	retM = taxDoc.getSend(docattr, pubkind, configM, pkMap, isAddDoc, tableM);
    	xmlStr = retM.get("sendXML").toString();
    	makeSendM = (HashMap)retM.get("makeSendMAP");
        
    	funcodeSvr = "AGENT_DOC";

    	// Every document type is posted under the same server function code AGENT_DOC; the
    	// detailed SEND_ funcode appears only in the reply to the caller.
    	sendData = mkXML.mkSendXML(funcodeSvr, xmlStr);
   
		ComServer comserver = new ComServer(config);

		resultM = comserver.doSvrAction(userid, passwd, funcodeSvr, sendData);
		
		String returnCodeStr =  resultM.get("returnCODE").toString();
		// totalcnt is the number of keys in the PKMAP entry and is used for both the success and
		// failure replies; a pkMap without PKMAP would throw NullPointerException here.
		totalcnt = ((HashMap)pkMap.get("PKMAP")).size();	
		// Only return code "01" leads to local post-processing; any other code reports all
		// totalcnt documents as failed with the server's code and writes nothing locally.
		if (returnCodeStr.equals("01")) {
			resultM.get("resultXML").toString();
			HashMap tableAfterM = new HashMap();
		
		//pub_hist tablename
		    HashMap resM = config.getTableName(Util.PUBHISTTB, tableAfterM);
		    // The pub_hist table name is looked up through the same tableAfterM map that later
		    // holds every after-send setting, and is then stored under pubhist.
		    String tablename = resM.get("tablename").toString();
		
		    tableAfterM.put("pubhist",tablename);
		    // owntable keeps the TAX table name from the earlier lookup; the TAX DB version and
		    // table name are then added to tableAfterM as well.
		    tableAfterM.put("owntable",tableM.get("tablename").toString());
		    tableAfterM = config.getDBVersion(Util.TAXTB, tableAfterM);
		    tableAfterM = config.getTableName(Util.TAXTB, tableAfterM);
		    String addUpdateStr = new String();
		    String addInsertStr = new String();
		    String addUpdateEtcStr = new String();
		    String addUpdateEbDetaillStr = new String();
		    String addUpdateEbrelateStr = new String();
		
		    // Each additional-save setting is trimmed and handed to getAddSave, which adds it to
		    // tableAfterM under its own prefix: addupdate, addinsert, addupdateetc,
		    // addupdateebdetaill and addupdateebrelate, in that order.
		    addUpdateStr = config.DSDBTableUpdateSaveInfoSaleEBill.toString().trim();
		    addInsertStr = config.DSDBTableAddSaveInfoPub_hist.toString().trim();
		    addUpdateEtcStr = config.DSDBTableUpdateSaveInfoEtcAddDoc.toString().trim();
		    addUpdateEbDetaillStr = config.DSDBTableUpdateSaveInfoEBillDetail.toString().trim();
		    addUpdateEbrelateStr = config.DSDBTableUpdateSaveInfoEB_Relate.toString().trim();
		
		
		    tableAfterM = config.getAddSave(addUpdateStr, tableAfterM, "addupdate");
		    tableAfterM = config.getAddSave(addInsertStr, tableAfterM, "addinsert");
		    tableAfterM = config.getAddSave(addUpdateEtcStr, tableAfterM, "addupdateetc");
		    tableAfterM = config.getAddSave(addUpdateEbDetaillStr, tableAfterM, "addupdateebdetaill");
		    tableAfterM = config.getAddSave(addUpdateEbrelateStr, tableAfterM, "addupdateebrelate");
		    tableAfterM = config.getDownDBVersion(tableAfterM);
		    tableAfterM = config.getIndexColumnUse(tableAfterM);

		    // The status written locally comes from Util.getattrChar for the same docattr that
		    // built the funcode.
		    String pubStatusStr = Util.getattrChar(docattr);
		    HashMap paramMap = (HashMap)pkMap.get("PKMAP");
		    HashMap addPKMap = new HashMap();

		    // ADDDOCMAP is read only when isAddDoc is true; otherwise an empty map is passed, so
		    // the after-send step receives no detail keys.
		    if (isAddDoc) addPKMap = (HashMap)pkMap.get("ADDDOCMAP");

		    totalcnt = paramMap.size();
		
		    // DB versions Saleebill_E and Saleebill_F go through doSendAfterRM with ADDDOCCONF "T"
		    // or "F" taken from the trimmed DSEBillDetailInfoCheck; every other version goes
		    // through doSendAfter, which also receives the issue-id map.
		    if (tableM.get("dbVersion").toString().trim().equals("Saleebill_E") ||
		    		tableM.get("dbVersion").toString().trim().equals("Saleebill_F")) {
		       //기재사항 추가입력 확인!
		       if (config.DSEBillDetailInfoCheck.trim().equals("T")) {
		    	   tableAfterM.put("ADDDOCCONF","T");
		       } else {
		    	   tableAfterM.put("ADDDOCCONF","F");
		       }
		
		       logger.debug("!!!!!!!!!!!!!!REMOVE tableName _"+ tableM.get("tablename").toString()
		                        + "_dbVersion_" +tableM.get("dbVersion").toString() +"_");
		       // For TAX the after-send step receives the document XML built by getSend, whereas
		       // the other send methods pass the server's result XML.
		       retSendM = taxDoc.doSendAfterRM(xmlStr, paramMap, addPKMap, makeSendM, pubStatusStr, tableAfterM);
		    } else {
		    	logger.debug("!!!!!!!!!!!!!!update tableName _"+ tableM.get("tablename").toString()
		                       + "_dbVersion_" +tableM.get("dbVersion").toString() +"_");
		        
		        retSendM = taxDoc.doSendAfter(xmlStr, paramMap, addPKMap, makeSendM,
		                                pubStatusStr, tableAfterM, ntsMap);
		    }
		
		    String errorRetStr = retSendM.get("errorCOUNT").toString();
		    // errorCOUNT must be a decimal integer string; anything else throws
		    // NumberFormatException out of this method. Example: totalcnt 10 with errorCOUNT "3"
		    // reports 10 total, 7 succeeded and 3 failed with the server code "01".
		    int errorCount = Integer.parseInt(errorRetStr);
		
		    xmlStr = mkXML.mkDataRetXML(funcode, "", "", totalcnt, totalcnt - errorCount, errorCount, returnCodeStr, "false");
		
		    logger.info("세금계산서(TAX) 전송(SEND) " + totalcnt + " OK!!");
		    logger.info("xmlStr ="+  xmlStr);
		}else {
		    xmlStr = mkXML.mkDataRetXML(funcode, "", "", totalcnt, 0, totalcnt, returnCodeStr, "false");
		}

        return xmlStr;
	}

	/**
	 * Asks the server for one issue id per entry in pkMap and returns a map from each trimmed
	 * pkMap value to an id. The request only carries the count, so pairing happens here by
	 * position: keys are walked in the HashMap's iteration order and matched with the returned
	 * list. Example: pkMap {a="R1 ", b="R2"} with ids [X, Y] maps R1 and R2 to X and Y in
	 * whichever order the keys come out.
	 */
	public HashMap getBulkNtsIssueId(String userid, String passwd, HashMap pkMap) throws Exception {
		String funcodeSvr = "NTS_ISSUEID";
		String sendData = mkXML.mkNtsIssueIdXML(funcodeSvr, userid, pkMap.size());
		List ntsIssueList = new ArrayList();
		HashMap ntsMap = new HashMap();
		
		ComServer comserver = new ComServer(config);
		HashMap resultM = comserver.doSvrAction(userid, passwd, funcodeSvr, sendData);
		String issueXml = resultM.get("resultXML").toString();
		
		XMLParser retParser = new XMLParser();
		
		String issueId = null;
		String key = null;
		String returnStr = null;
		
		try {
			retParser.loadXML(issueXml);
			returnStr = retParser.valueOf(Util.RETURNSTR);
			
			// A "02" return value in the reply becomes an exception carrying the server's error
			// text, so callers never get a partial map.
			if ("02".equals(returnStr)) {
				throw new Exception(retParser.valueOf(Util.ERRORSTR));
			}
			
			ntsIssueList = retParser.getNtsIssuId(Util.NTSISSUEID);
			
			// A count mismatch also throws, since positional pairing would otherwise leave some
			// documents without an id or some ids unused.
			if (ntsIssueList.size() != pkMap.size()) {
				throw new Exception("국세청 승인번호 생성 에러");
			}
			
			Iterator iter = pkMap.keySet().iterator();
			int i = 0;
			
			while (iter.hasNext()) {
				key = (String)iter.next();
				// pkMap values must be Strings and are trimmed before use as keys, so two values
				// differing only by surrounding spaces collapse into one entry and the later id
				// replaces the earlier one.
				ntsMap.put(((String) pkMap.get(key)).trim(), (String)ntsIssueList.get(i)); 
				i++;
			}
			
			return ntsMap;
		}
		catch (Exception e) {
			// The catch rethrows the exception unchanged, so parse errors, server errors and count
			// mismatches all reach the caller.
			throw e;
		}
	}

	
	/**
	 * 상세내역 Send함수<br> 
	 * 상세내역을 Server로 보낸다.
	 * @param docattr 문서 속성
	 * @param pubkind 문서 종류
	 * @param userid User ID
	 * @param passwd User Password
	 * @param infogroupid 일괄전송 그룹 ID
	 * @param infoseqid 일괄전송 순서 0일때 마지막
 	 * @param pkMap primaryKey List Hashmap으로 연계로 부터 넘어온 값
	 * @return xml 전송 결과 반환  
	 */
	public String doSendDataDSPEC(int docattr, int pubkind, String userid, String passwd, String infogroupid, String infoseqid, HashMap pkMap){
		String xmlStr = new String();
		String sendData = new String();
        HashMap tableM = new HashMap();
        HashMap configM  = new HashMap();
        HashMap retM  = new HashMap();
        HashMap makeSendM = new HashMap();
        HashMap retSendM = new HashMap();
        String funcode = new String();
        String funcodeSvr = new String();
        String dateStr = new String();
        HashMap resultM = new HashMap();
        int totalcnt = 0;

        logger.debug(" call!!");

        funcode = "SEND_";
        funcode = funcode + Util.getattrStr(docattr);
        funcode = funcode + "_DSPEC_";
        funcode = funcode + Util.getkindStr(pubkind);
        tableM = config.getTableName(Util.DSPECTB, tableM);
        tableM = config.getDBVersion(Util.DSPECTB, tableM);
        configM = config.getSendConfig(userid, passwd);
        // For deal specs configM carries the deal-spec XSL and the add and list settings, and gid
        // is the group id that sendDataProc has already cut to its first 12 characters.
        configM.put("dealspecXSLStr", config.DSEBillEtcDocSaveInfoDealSpecEBillXSLAddr);
        configM.put("index", infoseqid);
        dateStr = infogroupid;
        configM.put("gid", dateStr);       
        configM.put("dealSpecEBillAdd", config.DSEBillEtcDocSaveInfoDealSpecEBillAdd);
        configM.put("dealSpecListAdd",config.DSEBillEtcDocSaveInfoDealSpecListAdd);

        logger.debug("call2!!");

        // Both helpers are created up front because the storage setting is read twice, once to
        // build the send XML and once to choose the after-send step.
        DspecDoc dspecDoc = new DspecDoc(config.DSEBillDBDatabase);
        CnttDoc cnttDoc = new CnttDoc(config.DSEBillDBDatabase);

        // The trimmed setting must equal "DB" for DspecDoc; otherwise CnttDoc builds the send XML
        // with the flag false and the document type DSPECSTR.
        if( config.DSEBillEtcDocSaveInfoDealSpecEBill.trim().equals("DB") )  {
        	retM = dspecDoc.getSend(docattr, pubkind, configM, pkMap, tableM);
        } else {
            retM = cnttDoc.getSend(docattr, pubkind, configM, pkMap, tableM, false, Util.DSPECSTR);
        }
        
        xmlStr = retM.get("sendXML").toString();
        makeSendM = (HashMap)retM.get("makeSendMAP");
        
        funcodeSvr = "AGENT_DOC";

        logger.debug("call4!!");
        sendData = mkXML.mkSendXML(funcodeSvr, xmlStr);

        logger.debug(" send data [" + sendData + "]");

	    ComServer comserver = new ComServer(config);

		resultM = comserver.doSvrAction(userid, passwd, funcodeSvr, sendData);
		
		String returnCodeStr =  resultM.get("returnCODE").toString();
		
        // xmlStr is cleared so the reply comes only from the branch below.
        xmlStr="";
        // Here pkMap is already the PKMAP entry, so its size is the document count.
        totalcnt = pkMap.size();
		
        if (returnCodeStr.equals("01")) {
        	String xml = resultM.get("resultXML").toString();

        	HashMap tableAfterM = new HashMap();
        	
        	//pub_hist tablename
            HashMap resM = config.getTableName(Util.PUBHISTTB, tableAfterM);
            // Deal specs read only the pub_hist insert setting; no update-save setting for the
            // deal-spec table is added to tableAfterM.
            String tablename = resM.get("tablename").toString();
            tableAfterM.put("pubhist",tablename);
           
            tableAfterM.put("owntable",tableM.get("tablename").toString());
            tableAfterM = config.getDBVersion(Util.DSPECTB, tableAfterM);
            String addInsertStr = new String();
            addInsertStr = config.DSDBTableAddSaveInfoPub_hist.toString().trim();
            tableAfterM = config.getAddSave(addInsertStr, tableAfterM, "addinsert");
            tableAfterM = config.getDownDBVersion(tableAfterM);

            String pubStatusStr = Util.getattrChar(docattr);

            if( config.DSEBillEtcDocSaveInfoDealSpecEBill.trim().equals("DB") )  {
                // The server's result XML from this exchange is what the after-send step receives,
                // with the same storage test as for building the send XML.
                retSendM = dspecDoc.doSendAfter(xml, pkMap, makeSendM, pubStatusStr, tableAfterM);
            }else {
            	retSendM = cnttDoc.doSendAfter(xml, pkMap, makeSendM, pubStatusStr, tableAfterM);
            }
            
            String errorRetStr =  retSendM.get("errorCOUNT").toString();
            int errorCount = Integer.parseInt(errorRetStr);
            
			// Example: 5 documents with errorCOUNT "0" report 5 total, 5 succeeded and 0 failed
			// with the server's return code.
			xmlStr = mkXML.mkDataRetXML(funcode, "", "", totalcnt, totalcnt-errorCount, errorCount, returnCodeStr, "false");
			logger.info("거래명세서(DealSpec) 전송(SEND) " + totalcnt + " OK!!");
        }else {
           xmlStr = mkXML.mkDataRetXML(funcode, "", "", totalcnt, 0, totalcnt, returnCodeStr, "false");
        }
        
        return xmlStr;
	}
	
	/**
	 * 입금표 Send함수<br>
	 * 입금표 을 Server로 보낸다.
	 * @param docattr 문서 속성
	 * @param pubkind 문서 종류
	 * @param userid User ID
	 * @param passwd User Password
	 * @param infogroupid 일괄전송 그룹 ID
	 * @param infoseqid 일괄전송 순서 0일때 마지막
 	 * @param pkMap primaryKey List Hashmap으로 연계로 부터 넘어온 값
	 * @return xml 전송 결과 반환
	 */
	public String doSendDataDSLIP(int docattr, int pubkind, String userid, String passwd, String infogroupid, String infoseqid, HashMap pkMap){
		String xmlStr = new String();
		HashMap tableM = new HashMap();
        HashMap configM  = new HashMap();
        String sendData = new String();
        HashMap retM  = new HashMap();
        HashMap makeSendM = new HashMap();
        HashMap retSendM = new HashMap();
        HashMap resultM = new HashMap();
        String funcode = new String();
        String funcodeSvr = new String();
        String dateStr = new String();
        // Both helpers are created before the pay setting is read; the same setting is read again
        // after the server reply to pick the after-send helper.
        DslipDoc dslipDoc = new DslipDoc(config.DSEBillDBDatabase);
        CnttDoc cnttDoc = new CnttDoc(config.DSEBillDBDatabase);
        int totalcnt = 0;

        funcode = "SEND_";
        funcode = funcode + Util.getattrStr(docattr);
        funcode = funcode + "_DSLIP_";
        funcode = funcode + Util.getkindStr(pubkind);
        tableM = config.getTableName(Util.DSLIPTB, tableM);
        tableM = config.getDBVersion(Util.DSLIPTB, tableM);
        // For slips dockind goes into tableM, the table map passed to getSend, not into configM.
        tableM.put("dockind",Util.DSLIPSTR);

        configM = config.getSendConfig(userid, passwd);
        configM.put("dslipXSLStr", config.DSEBillEtcDocSaveInfoPayEBillXSLAddr);
        configM.put("index", infoseqid);
        dateStr = infogroupid;
        configM.put("gid", dateStr);

        // Compared untrimmed, so only exactly "DB" picks DslipDoc, called with true; the CnttDoc
        // path uses false and DSLIPSTR.
        if( config.DSEBillEtcDocSaveInfoPayEBill.equals("DB") ) {
            retM = dslipDoc.getSend(docattr, pubkind, configM, pkMap, tableM, true);
        } else {
        	retM = cnttDoc.getSend(docattr, pubkind, configM, pkMap, tableM, false, Util.DSLIPSTR);
        }

        // sendXML and makeSendMAP come from whichever helper ran; makeSendMAP is passed unchanged
        // to doSendAfter after the server replies.
        xmlStr = retM.get("sendXML").toString();
        makeSendM = (HashMap)retM.get("makeSendMAP");
        funcodeSvr = "AGENT_DOC";
        sendData = mkXML.mkSendXML(funcodeSvr, xmlStr);
        logger.info(" send data [" + sendData + "]");		
		
        ComServer comserver = new ComServer(config);

		resultM = comserver.doSvrAction(userid, passwd, funcodeSvr, sendData);
		String returnCodeStr =  resultM.get("returnCODE").toString();

		totalcnt = pkMap.size();
		
        xmlStr="";
        if (returnCodeStr.equals("01")) {	
        	String xml = resultM.get("resultXML").toString();

        	HashMap tableAfterM = new HashMap();
		
            //pub_hist tablename
            HashMap resM = config.getTableName(Util.PUBHISTTB, tableAfterM);
		
            String tablename = resM.get("tablename").toString();	    
            logger.debug("!!!!!!!!!!!!!!!!!!pubhisttablename" + tablename + "_)!!!!payebill_" + tableM.get("tablename").toString() +"!!!!!!!!!!!!!!!");
        
            tableAfterM.put("pubhist",tablename);
            tableAfterM.put("owntable",tableM.get("tablename").toString());
            tableAfterM = config.getDBVersion(Util.DSLIPTB, tableAfterM);
		
            String addUpdateStr = new String();
            String addInsertStr = new String();
		
            // Slips read both the update-save setting for the slip table and the pub_hist insert
            // setting, under addupdate and addinsert.
            addUpdateStr = config.DSDBTableUpdateSaveInfoPayEBill.toString().trim();
            addInsertStr = config.DSDBTableAddSaveInfoPub_hist.toString().trim();
		
            tableAfterM = config.getAddSave(addUpdateStr, tableAfterM, "addupdate");
            tableAfterM = config.getAddSave(addInsertStr, tableAfterM, "addinsert");
            tableAfterM = config.getDownDBVersion(tableAfterM);

            String pubStatusStr = Util.getattrChar(docattr);

            if (config.DSEBillEtcDocSaveInfoPayEBill.equals("DB")) {
            	retSendM = dslipDoc.doSendAfter(xml, pkMap, makeSendM, pubStatusStr, tableAfterM, true);
            }else {
            	retSendM = cnttDoc.doSendAfter(xml, pkMap, makeSendM, pubStatusStr, tableAfterM);
            }
            
            String errorRetStr =  retSendM.get("errorCOUNT").toString();
            int errorCount = Integer.parseInt(errorRetStr);
            // The reply code is the literal "01" on success and "03" for any other server code,
            // not the server's own code as in the TAX and deal-spec sends.
            xmlStr = mkXML.mkDataRetXML(funcode, "", "", totalcnt, totalcnt-errorCount, errorCount, "01", "false");
        
            logger.info("입금표(DepoSlip) 전송(SEND) " + totalcnt + " OK!!");
		
        } else {
            xmlStr = mkXML.mkDataRetXML(funcode, "", "", totalcnt, 0, totalcnt, "03", "false");
        }

        return xmlStr;
	}
	
	/**
	 * 영수증 Send함수<br>
	 * 영수증 을 Server로 보낸다.
	 * @param docattr 문서 속성
	 * @param pubkind 문서 종류
	 * @param userid User ID
	 * @param passwd User Password
	 * @param infogroupid 일괄전송 그룹 ID
	 * @param infoseqid 일괄전송 순서 0일때 마지막
 	 * @param pkMap primaryKey List HashMap으로 연계로 부터 넘어온 값
	 * @return xml 전송 결과 반환
	 */
	public String doSendDataRECPT(int docattr, int pubkind, String userid, String passwd, String infogroupid, String infoseqid, HashMap pkMap){
		String xmlStr = new String();
		HashMap tableM = new HashMap();
        HashMap configM  = new HashMap();
        String sendData = new String();
        HashMap retM  = new HashMap();
        HashMap makeSendM = new HashMap();
        HashMap retSendM = new HashMap();
        HashMap resultM = new HashMap();
        String funcode = new String();
        String funcodeSvr = new String();
        String dateStr = new String();
        int totalcnt = 0;

        logger.debug("doSendDataRECPT call");
        funcode = "SEND_";
        funcode = funcode + Util.getattrStr(docattr);
        funcode = funcode + "_RECPT_";
        funcode = funcode + Util.getkindStr(pubkind);
        tableM = config.getTableName(Util.RECPTTB, tableM);
        tableM = config.getDBVersion(Util.RECPTTB, tableM);
        // Receipts put dockind RECPTSTR into tableM so the shared slip and contract helpers can
        // tell them apart from slips.
        tableM.put("dockind",Util.RECPTSTR);

        configM = config.getSendConfig(userid, passwd);
        configM.put("dslipXSLStr", config.DSEBillEtcDocSaveInfoReceiptEBillXSLAddr);
        configM.put("index", infoseqid);
        dateStr = infogroupid;
        configM.put("gid", dateStr);

        // As with slips, both helpers exist before the trimmed receipt setting picks one for
        // getSend and again for doSendAfter.
        DslipDoc dslipDoc = new DslipDoc(config.DSEBillDBDatabase);
        CnttDoc cnttDoc = new CnttDoc(config.DSEBillDBDatabase);

        if( config.DSEBillEtcDocSaveInfoReceiptEBill.trim().equals("DB") )  {
        	// Receipts share DslipDoc with slips but pass false where slips pass true, both when
        	// building the send XML and in doSendAfter.
        	retM = dslipDoc.getSend(docattr, pubkind, configM, pkMap, tableM, false);
        } else {
        	retM = cnttDoc.getSend(docattr, pubkind, configM, pkMap, tableM, false, Util.RECPTSTR);
        }
        xmlStr = retM.get("sendXML").toString();
        makeSendM = (HashMap)retM.get("makeSendMAP");
        
        funcodeSvr = "AGENT_DOC";
        sendData = mkXML.mkSendXML(funcodeSvr, xmlStr);
        logger.debug(" send data [" + sendData + "]");
		
		ComServer comserver = new ComServer(config);
			
		resultM = comserver.doSvrAction(userid, passwd, funcodeSvr, sendData);
		String returnCodeStr =  resultM.get("returnCODE").toString();
		
        totalcnt = pkMap.size();
		
        xmlStr = "";
        if (returnCodeStr.equals("01")) {	
        	String xml = resultM.get("resultXML").toString();

        	HashMap tableAfterM = new HashMap();
		
            //pub_hist tablename
            HashMap resM = config.getTableName(Util.PUBHISTTB, tableAfterM);
		
            String tablename = resM.get("tablename").toString();	    
            logger.debug("!!!!!!!!!!!!!!!!!!pubhisttablename" + tablename + "_)!!!!payebill_" + tableM.get("tablename").toString() +"!!!!!!!!!!!!!!!");
        
            tableAfterM.put("pubhist",tablename);
            tableAfterM.put("owntable",tableM.get("tablename").toString());
            // The after-send DB version is looked up with the DSLIP table kind, and
            // getDownDBVersion runs before the pub_hist insert setting is added.
            tableAfterM = config.getDBVersion(Util.DSLIPTB, tableAfterM);
            tableAfterM = config.getDownDBVersion(tableAfterM);

            String addInsertStr = new String();
            addInsertStr = config.DSDBTableAddSaveInfoPub_hist.toString().trim();
            tableAfterM = config.getAddSave(addInsertStr, tableAfterM, "addinsert");
            // Receipts read no update-save setting; empty maps are placed under addupdateparam and
            // addupdatevalue instead.
            tableAfterM.put("addupdateparam",new HashMap());
            tableAfterM.put("addupdatevalue",new HashMap());
            String pubStatusStr = Util.getattrChar(docattr);

            if (config.DSEBillEtcDocSaveInfoReceiptEBill.trim().equals("DB") )  {
            	retSendM = dslipDoc.doSendAfter(xml, pkMap, makeSendM, pubStatusStr, tableAfterM, false);
            }else {
            	retSendM = cnttDoc.doSendAfter(xml, pkMap, makeSendM, pubStatusStr, tableAfterM);
            }

            String errorRetStr =  retSendM.get("errorCOUNT").toString();
            int errorCount = Integer.parseInt(errorRetStr);
            xmlStr = mkXML.mkDataRetXML(funcode, "", "", totalcnt, totalcnt-errorCount, errorCount, "01", "false");
        
            logger.info("영수증(Receipt) 전송(SEND) " + totalcnt + " OK!!");
		
        } else {
            // A failed receipt send reports all totalcnt documents as failed with "03".
            xmlStr = mkXML.mkDataRetXML(funcode, "", "", totalcnt, 0, totalcnt, "03", "false");
        }

        return xmlStr;
	}

	/**
	 * 계약서 Send함수<br>
	 *
	 * @param docattr 문서 속성
	 * @param pubkind 문서 종류
	 * @param userid User ID
	 * @param passwd User Password
	 * @param infogroupid 일괄전송 그룹 ID
	 * @param infoseqid 일괄전송 순서 0일때 마지막
 	 * @param pkMap primaryKey List HashMap으로 연계로 부터 넘어온 값
	 * @return xml 전송 결과 반환
	 */
	public String doSendDataCNTT(int docattr, int pubkind, String userid, String passwd, String infogroupid, String infoseqid, HashMap pkMap){
		String xmlStr = new String();
		HashMap tableM = new HashMap();
        HashMap configM  = new HashMap();
        String sendData = new String();
        HashMap retM  = new HashMap();
        HashMap makeSendM = new HashMap();
        HashMap retSendM = new HashMap();
        HashMap resultM = new HashMap();
        String funcode = new String();
        String funcodeSvr = new String();
        String dateStr = new String();
        int totalcnt = 0;

        // Contracts have a single helper; CnttDoc handles both the send XML and the after-send
        // step.
        CnttDoc cnttDoc = new CnttDoc(config.DSEBillDBDatabase);
        
        funcode = "SEND_";
        funcode = funcode + Util.getattrStr(docattr);
        funcode = funcode + "_CNTT_";
        funcode = funcode + Util.getkindStr(pubkind);
        tableM = config.getTableName(Util.ELECDOCTB, tableM);
        tableM = config.getDBVersion(Util.ELECDOCTB, tableM);
        tableM.put("dockind",Util.CNTTSTR);

        configM = config.getSendConfig(userid, passwd);
        configM.put("cnttXSLStr", config.DSEBillEtcDocSaveInfoCnttEBillXSLAddr);
        configM.put("index", infoseqid);
        dateStr = infogroupid;
        configM.put("gid", dateStr);
        // getSend is called with true and an empty document-type string, where the other CnttDoc
        // calls pass false and a type constant.
        retM = cnttDoc.getSend(docattr, pubkind, configM, pkMap, tableM, true, "");
        xmlStr = retM.get("sendXML").toString();
        makeSendM = (HashMap)retM.get("makeSendMAP");

        funcodeSvr = "AGENT_DOC";
        sendData = mkXML.mkSendXML(funcodeSvr, xmlStr);

        logger.debug(" send data [" + sendData + "]");

		ComServer comserver = new ComServer(config);

		resultM = comserver.doSvrAction(userid, passwd, funcodeSvr, sendData);
		String returnCodeStr =  resultM.get("returnCODE").toString();
		
        totalcnt = pkMap.size();
		
        xmlStr = "";
        if (returnCodeStr.equals("01")) {	
        	String xml = resultM.get("resultXML").toString();
        	HashMap tableAfterM = new HashMap();
		
            //pub_hist tablename
            HashMap resM = config.getTableName(Util.PUBHISTTB, tableAfterM);
		
            String tablename = resM.get("tablename").toString();	    
            tableAfterM.put("pubhist",tablename);
            tableAfterM.put("owntable",tableM.get("tablename").toString());
            tableAfterM = config.getDBVersion(Util.ELECDOCTB, tableAfterM);

            String addInsertStr = new String();
            addInsertStr = config.DSDBTableAddSaveInfoPub_hist.toString().trim();
            tableAfterM = config.getAddSave(addInsertStr, tableAfterM, "addinsert");
            tableAfterM = config.getDownDBVersion(tableAfterM);

            String pubStatusStr = Util.getattrChar(docattr);

            // The contract after-send step gets the server's result XML and only the pub_hist
            // insert setting.
            retSendM = cnttDoc.doSendAfter(xml, pkMap, makeSendM, pubStatusStr, tableAfterM);

            String errorRetStr =  retSendM.get("errorCOUNT").toString();
            int errorCount = Integer.parseInt(errorRetStr);

            xmlStr = mkXML.mkDataRetXML(funcode, "", "", totalcnt, totalcnt-errorCount, errorCount, "01", "false");
        
            logger.info("계약서(Contract) 전송(SEND) " + totalcnt + " OK!!");
		
        } else {
            // A failed contract send is reported with "02", while slips and receipts use "03".
            xmlStr = mkXML.mkDataRetXML(funcode, "", "", totalcnt, 0, totalcnt, "02", "false");
        }

        return xmlStr;
	}

	/**
	 * DownStat Send함수<br>
	 * @param pubkind 문서 종류
	 * @param kind 전송종류(특정일, confirm)
	 * @param userid User ID
	 * @param passwd User Password
	 * @param originxml 원본 xml
	 * @return xml 전송 결과 반환
	 */
	public String doDownloadTAX(int pubkind, int kind, String userid,String passwd, String originxml){
	    String returnStr = new String();
		String funcode = new String();
		HashMap returnM = new HashMap();
				
		// DOWNSTAT uses the prefix DOWN_STAT_TAX_ and DOWNDATA uses DOWN_DATA_TAX_, each followed
		// by the getkindStr string for pubkind; the caller's XML is forwarded unchanged and the
		// server's result XML returned. Any other kind returns an empty string without contacting
		// the server.
		if (kind == Util.DOWNSTAT) {
			funcode = "DOWN_STAT_TAX_";
			funcode = funcode + Util.getkindStr(pubkind);								
			
			// Every download path builds ComServer with the extra true argument, unlike the login
			// and send paths.
			ComServer comserver = new ComServer(config, true);
			returnM = comserver.doSvrAction(userid, passwd, funcode, originxml);
			returnStr = returnM.get("resultXML").toString();
			
		}else if (kind == Util.DOWNDATA) {
			funcode = "DOWN_DATA_TAX_";
			funcode = funcode + Util.getkindStr(pubkind);
			ComServer comserver = new ComServer(config, true);
			
			returnM = comserver.doSvrAction(userid, passwd, funcode, originxml);
			returnStr = returnM.get("resultXML").toString();
		}
		
		return returnStr;
	}


	/**
	 * 지점별 DownStat Send함수<br>
	 * @param userid User ID
	 * @param passwd User Password
	 * @param funcode funcode
	 * @param savetype savetype
	 * @param originxml 원본 xml
	 * @return xml 전송 결과 반환
	 */
	public String doDownloadNts(String userid, String passwd, String funcode, String savetype, String originxml){
	    String returnStr = new String();
        HashMap returnM = new HashMap();

		// The request is always forwarded first; savetype only decides whether the reply is
		// stored. Any savetype other than "D", or a return code other than "01", returns the
		// server's result XML unchanged.
		ComServer comserver = new ComServer(config, true);
		returnM = comserver.doSvrAction(userid, passwd, funcode, originxml);
        if (savetype.equals("D")) {
            HashMap returnEbNtsHistM = new HashMap();
            String recvDataStr = new String();
            String returnCodeStr = new String();
            boolean isSuccess = false;
            boolean isMoreN = false;
            
            // returnCODE and resultXML are read from the server map only on the "D" path; both
            // keys must be present there.
            returnCodeStr = returnM.get("returnCODE").toString();
            recvDataStr = returnM.get("resultXML").toString();

            if (returnCodeStr.equals("01")){
                TaxDoc taxDoc = new TaxDoc(config.DSEBillDBDatabase);
                //Insert Data
                XMLParser parser = new XMLParser();
                try {
                    logger.debug("data_"+recvDataStr+"_");
                    parser.loadXML(recvDataStr);
                    HashMap retDownM = new HashMap();
                    //다운로드 데이터
                    retDownM = parser.getNtsHist(Util.DATALISTID);
                    String isMoreStr = parser.valueOf(Util.DATAMORE);
                    logger.debug(" ismore_"+ isMoreStr +"_");
                    if (isMoreStr.equals("true")) isMoreN = true;
                    else isMoreN = false;

                    returnEbNtsHistM = (HashMap)retDownM.get("EB_NTS_HIST");
                    logger.debug(" returnEbNtsHistM.size  ["+ returnEbNtsHistM.size() + "]");

                    // DATA_LIST_SIZE is parsed leniently: a missing or non-numeric value counts as
                    // 0, which skips storage, and then returnStr stays empty, so an empty string
                    // is returned.
                    int listSize = 0;
                    try { listSize = Integer.parseInt(returnEbNtsHistM.get("DATA_LIST_SIZE").toString()); } catch (Exception ex) {listSize = 0;}
                    logger.debug(" listsize_"+ listSize +"_");

                    if( listSize > 0 ) {
                        //국세청발행내역 테이블 추가데이터 환경설정에서 가져오기
                        String addInsertNtsStr = new String();
                        addInsertNtsStr = config.DSDBTableAddSaveInfoEb_Nts_Hist.toString().trim();

                        HashMap tableM = new HashMap();
                        // Rows are written using the TAX table name and DB version plus the
                        // DSDBTableAddSaveInfoEb_Nts_Hist setting passed through getAddSaveList
                        // under addinsertnts.
                        tableM = config.getTableName(Util.TAXTB, tableM);
                        tableM = config.getDBVersion(Util.TAXTB, tableM);
                        tableM = config.getAddSaveList(addInsertNtsStr, tableM, "addinsertnts");

                        // doNtsHistdown receives null as its third argument; the success reply is
                        // built as soon as it returns without throwing.
                        taxDoc.doNtsHistdown(returnEbNtsHistM, tableM, null);
                        isSuccess = true;
                        returnStr = mkXML.mkInfoRetXML(funcode,"업데이트 성공","01");
                        if( isSuccess )
                            logger.debug(" Sucess Download !!! ");
                        else
                            logger.debug(" Fail Download !!! ");
                    } else  logger.debug(" No Download !!! ");
                } catch (Exception ex){
                    // Any parse or storage exception gives a "02" info XML with a fixed message
                    // instead of the server's reply.
                    logger.error("",ex);
                    returnStr = mkXML.mkInfoRetXML(funcode,"다운로드 받은 데이타를 파싱할수  없습니다.","02");
                }
            } else returnStr = returnM.get("resultXML").toString();
        } else returnStr = returnM.get("resultXML").toString();

        return returnStr;
	}

	
	/**
	 * Download History Datad
	 * @param userid String userID
	 * @param passwd String user password
	 * @param funcode String funcode
	 * @param originxml String 원본 xml
	 * @return returnStr String 다운받은 historyDate 총갯수,성공갯수, 실패갯수, 일경우 true,false
	 */
	public String doDownloadHistory(String userid, String passwd, String funcode, String originxml) {
	    String returnStr =  "";
        HashMap returnM = new HashMap();
        HashMap returnHistM = new HashMap();
        String recvDataStr = new String();
        String returnCodeStr = new String();
        boolean isSuccess = false;
        boolean isSuccess2 = false;
        String sendxml = new String();
        CmDate cmDate = CmDate.getInstance();
        String dateStr = cmDate.getFormatedString("yyyyMMdd").toString();
        
        MakeReturnXml makexml = new MakeReturnXml();
        // The request is built here from today's date in yyyyMMdd form and the date
        // Util.getWeekAgo derives from it, with the caller's id and password.
        sendxml =  makexml.mkDownFromToXML(funcode, userid, passwd, Util.getWeekAgo(dateStr), dateStr);

        // This ComServer instance is reused for every confirmation batch below.
        ComServer comserver = new ComServer(config, true);
        returnM = comserver.doSvrAction(userid, passwd, funcode, sendxml);
        recvDataStr = returnM.get("resultXML").toString();
	    returnCodeStr = returnM.get("returnCODE").toString();

	    logger.debug("recvDataStr [" + recvDataStr + "] returncode_"+returnCodeStr+"_");

	    // For "02", the error text is taken from the reply when it parses, otherwise left empty,
	    // and returned with zero counts.
	    if (returnCodeStr.equals("02")) { //오류
		  XMLParser parser = new XMLParser();
          String errorStr = new String();
          try {
	        parser.loadXML(recvDataStr);
	        // 결과 행위자(ERROR_MESSAGE) 태그 내용 가져오기
            errorStr = parser.valueOf(Util.ERRORSTR);
          } catch(Exception ex) { errorStr = ""; }
          returnStr = mkXML.mkDownRetXML(funcode, errorStr, 0, 0, 0, returnCodeStr);
	      logger.debug("recvDataStr [" + recvDataStr + "]");
          return returnStr;

            } else if (returnCodeStr.equals("03")) { //다운로드 할게 없음
    	          // "03" is answered with zero counts and the same code; "01" goes on to store the
    	          // history; any other code reaches the final return with the empty returnStr.
    	          returnStr = mkXML.mkDownRetXML(funcode, "", 0, 0, 0, "03");
            logger.debug("recvDataStr [" + recvDataStr + "]");
            return returnStr;
	    } else if (returnCodeStr.equals("01")) { //다운로드 했음

        TaxDoc taxDoc = new TaxDoc(config.DSEBillDBDatabase);
        
        XMLParser parser = new XMLParser();
        try {
          parser.loadXML(recvDataStr);
          // getDownLoadStatusHist collects the rows under the data and history list ids; a parse
          // failure returns a "02" reply before anything is stored.
          returnHistM = parser.getDownLoadStatusHist(Util.DATALISTID, Util.HISTLISTID);
          logger.debug("returnHistM.size  ["+ returnHistM.size() + "]");
        } catch (Exception ex){
          logger.error("",ex);
          returnStr = mkXML.mkDownRetXML(funcode, " 데이타 다운로드 실패 입니다.", 0, 0, 0, "02");
          return returnStr;
        }
          
        if (returnHistM.size() > 0) {
          logger.debug("returnHistM.size  ["+ returnHistM.size() + "]");
          //Hist Insert Data
          HashMap tableM = new HashMap();
          logger.debug("before getTableName");
          // The history table name and down DB version are set first, then two additional-save
          // settings are added under addinserthist and addinsertstat before doHistdown stores the
          // rows.
          tableM = config.getTableName(Util.DOWNHISTTB,tableM);
          tableM = config.getDownDBVersion(tableM);

          String addInsertHistStr = new String();
          String addInsertStatStr = new String();
          addInsertHistStr = config.DSDBTableAddSaveInfoEB_History.toString().trim();
          addInsertStatStr = config.DSDBTableAddSaveInfoEB_Status.toString().trim();
          tableM = config.getAddSave(addInsertHistStr, tableM, "addinserthist");
          tableM = config.getAddSave(addInsertStatStr, tableM, "addinsertstat");

          // doHistdown also gets the configured null markers for character and numeric columns;
          // its HISTSAVE entry is the source for the confirmation batches, and SUCCESSSIZE and
          // DUPSIZE feed the reply counts.
          HashMap retAfterM = taxDoc.doHistdown(returnHistM, tableM, config.DSDBTableNullInfoChar, config.DSDBTableNullInfoNumeric );
		  HashMap histSaveM = new HashMap();
		  histSaveM = (HashMap)retAfterM.get("HISTSAVE");

          int histConSize = 0;
          // DATA_LIST_SIZE of the saved history is parsed leniently; a missing or bad value counts
          // as 0 and no confirmation is sent.
          try { histConSize = Integer.parseInt(histSaveM.get("DATA_LIST_SIZE").toString()); } catch (Exception ex) {histConSize = 0;}

          if (histConSize > 0 ) { //상태값 히스토리 컨펌데이타 전송을 시작한다.

              //coregno를  받은다음 그놈을 이용해서 send && update 해야 한다.
              HashMap configSM = config.getSendConfig(userid, passwd);
              // signerStr from getSendConfig is sent with every confirmation; getSendConfig must
              // supply it or toString throws.
              String coregnoStr = configSM.get("signerStr").toString();
              MakeReturnXml retmkXML = new MakeReturnXml();
              
            //Confirm을 300개씩 나눈다.
              int nCount = 300;
              // Confirmations go out in batches of nCount. Example: histConSize 750 gives
              // loopCount 2 and lastCount 150, so batches start at 0 and 300 with 300 entries
              // each, then one at 600 with 150.
              int start = 0;
              int loopCount = histConSize/nCount;
              int lastCount = histConSize%nCount;

              for(int j=0 ; j<loopCount ; j++) {
                  start = j * nCount;
                  String confirmXML = retmkXML.makeDownConfirm("DOWN_HIST_CONFIRM", coregnoStr, start, nCount, histSaveM);
                  HashMap conSendM = comserver.doSvrAction(userid, passwd, "DOWN_HIST_CONFIRM", confirmXML);
                  String conRecvDataStr = conSendM.get("resultXML").toString();
                  String conRetCodeStr = conSendM.get("returnCODE").toString();

                  logger.info("SEND_" + confirmXML + "_");
                  // isSuccess turns true once any batch returns "01"; a failed batch is only
                  // logged, later batches still go out, and one success among them is enough for a
                  // success reply.
                  if (conRetCodeStr.trim().equals("01")) { //다운로드 성공
                	  isSuccess = true;
                	  logger.debug(" Success to Download...["+conRecvDataStr+"]");
                  } else logger.error(" Fail to Download...");
              }

              // The remainder batch runs only when histConSize is not a multiple of nCount; with
              // exactly 600 entries the two full batches cover everything.
              if (lastCount > 0) {
                  String confirmXML = retmkXML.makeDownConfirm("DOWN_HIST_CONFIRM", coregnoStr, (loopCount * nCount), lastCount, histSaveM);
                  HashMap conSendM = comserver.doSvrAction(userid, passwd, "DOWN_HIST_CONFIRM", confirmXML);

            	  logger.info("SEND_" + confirmXML + "_");
            	  String conRecvDataStr = conSendM.get("resultXML").toString();
            	  String conRetCodeStr = conSendM.get("returnCODE").toString();

                  if (conRetCodeStr.trim().equals("01")) { //다운로드 성공
                	  isSuccess = true;
                	  logger.debug(" Success to Download...["+conRecvDataStr+"]");
                  }else logger.error("Fail to Download...");
              }
          }

          int totalsize = 0;
          // TOTALSIZE, SUCCESSSIZE and DUPSIZE are each parsed leniently, with a missing or
          // non-numeric value counting as 0.
          try { totalsize = Integer.parseInt(returnHistM.get("TOTALSIZE").toString()); } catch (Exception ex) {totalsize = 0;}
          
          int totaltranssize = 0;
          try { totaltranssize = Integer.parseInt(retAfterM.get("SUCCESSSIZE").toString()); } catch(Exception ex){totaltranssize = 0;}
          
          int totaldupsize = 0;
          try { totaldupsize = Integer.parseInt(retAfterM.get("DUPSIZE").toString()); } catch(Exception ex){totaldupsize = 0;}
          
          // On success the second count is totalsize minus SUCCESSSIZE; otherwise it is totalsize
          // minus histConSize with "02". With histConSize 0 no batch is sent, isSuccess stays
          // false and the "02" reply is returned. Example: totalsize 20, SUCCESSSIZE 18, DUPSIZE 2
          // and a confirmed batch give 20, 2, 2 with "01".
          if( isSuccess )
              returnStr = mkXML.mkDownRetXML(funcode, "", totalsize, (totalsize - totaltranssize), totaldupsize, "01");
          else {
        	  returnStr = mkXML.mkDownRetXML(funcode, " 데이타 다운로드후, confirm 전송 실패 입니다.", totalsize, (totalsize - histConSize), totaldupsize, "02");
              logger.info(" 데이타 다운로드후, confirm 전송 실패이거나, 중복 데이타 다운로드." );
          }

	      logger.debug(" after (Util.DOWNSTAT) ]");
          return returnStr;
        } else { //비정상적인거 처리
    	     // An empty history map is answered with "02" and zero counts.
    	     returnStr = mkXML.mkDownRetXML(funcode, " 데이타 다운로드후, confirm 전송 실패 입니다.", 0, 0, 0, "02");
          return returnStr;
        }
        
	    }
	    return returnStr;
	}
	
	/**
	 * 송신 데이터 Status(상태) 보내기 함수<br>
	 * 상태값을 Server로 보낸다.
	 * @param funcode funcode
	 * @param inxml 상태값 XML
	 * @return xml 전송 결과 반환
	 */
	public String doSendStatus(String funcode, String inxml){
		String returnCODE = new String();
		String resultXML = new String();
		
		HashMap returnM = new HashMap();
		ComServer comserver = new ComServer(config, true);

		XMLParser xml = new XMLParser();

		try {
			xml.loadXML(inxml);
			// The user id and password are taken from inside the status XML itself, and that whole
			// XML is forwarded under the caller's funcode.
			String id = xml.valueOf(Util.IDSTR);
			String password = xml.valueOf(Util.PASSWDSTR);
			returnM = comserver.doSvrAction(id, password, funcode, inxml);

			returnCODE = returnM.get("returnCODE").toString();
			resultXML = returnM.get("resultXML").toString();
		} catch (Exception ex){
			
			// Any exception, from parsing or from the server call, is reported as the
			// server-connect error message with "02".
			resultXML = mkXML.mkInfoRetXML(funcode, ErrorCode.getErrorMsg(ErrorCode.PUB_ERR_SERVER_CONNECT), "02");
		}
		
		// Both branches return resultXML, so the server's reply is passed back whatever its code.
		if(returnCODE.equals("01")) {
			return resultXML;
		} else {
			return resultXML;
		}
	}

	/**
	 * Joins name and value pairs into attribute text, each as name="value" followed by a space.
	 * Example: {{"a","1"},{"b","2"}} gives a="1" b="2" with a trailing space. A null array gives
	 * an empty buffer; each row needs at least two elements, and values must not contain a double
	 * quote since they are appended as is.
	 */
	public StringBuffer getAttrs(String[][] attrArray) {
		StringBuffer sb = new StringBuffer();

		if (attrArray == null) return sb;

		for (int i = 0; i < attrArray.length; i++) {
			sb.append(attrArray[i][0]);
			sb.append("=\"");
			sb.append(attrArray[i][1]);
			sb.append("\" ");
		}

		return sb;
	}

	/**
	 * Entry point for one request: parses the input, reads the trimmed funcode and dispatches on
	 * its prefix. Checks run in the order LOG, DATALOAD, SEND, VIEW, DOWN, CONFIG, then PUB_ or
	 * SER_; a funcode matching none, or a LOG or VIEW funcode with no exact match, ends in the
	 * undefined-command CheckValueException. The DATALOAD, SEND and DOWN dispatchers return null
	 * for an unmatched name, and that null is returned as is.
	 */
	@Override
	public String clientProcess(String strInXmlData) throws Exception { 
		String funcode="";
		XMLParser parser = null;
		try {
			parser = new XMLParser();
			parser.loadXML(strInXmlData);
	
	        logger.debug("INPUT_" + strInXmlData + "_");
		
			// funcode is read with trimValueOf, while id and password use valueOf and are trimmed
			// only for the empty checks.
			funcode = parser.trimValueOf(Util.FUNCODESTR);
	
			logger.debug("funcode" + funcode);
			if (funcode.startsWith("LOG")) {
				String id = parser.valueOf(Util.IDSTR);
				String passwd = parser.valueOf(Util.PASSWDSTR);
				
				// Blank id or password is rejected before any server call; the CheckValueException
				// carries funcode and "02" into the reply built in the catch below.
				if( id.trim().length() <= 0 ) {
					throw new CheckValueException(funcode, "ID 가 없습니다. " , "02");
				}
				
				if( passwd.trim().length() <= 0 ) {
					throw new CheckValueException(funcode, "PASSWORD 가 없습니다. ", "02");
				}
				
				if (funcode.trim().equals("LOGIN")) {
					String strOutXmlData = doLogin(id, passwd, config);
					
					// After a login the static ClientConfiguration is re-initialised before the
					// reply is returned, so later requests work from refreshed settings.
					ClientConfiguration.init(); //refresh
					
					return strOutXmlData;
				} else if (funcode.equals("LOGOUT")) {
					return doLogOut(id, passwd, config);
				}
			} else if (funcode.startsWith("DATALOAD")) {
				return dataLoadProc( parser, funcode);
			} else if (funcode.startsWith("SEND")) {
				return sendDataProc( parser, funcode);
			} else if (funcode.startsWith("VIEW")) {
				String pkStr = new String();
		
				if (funcode.equals("VIEWXML_TAX")) {
					String adddocStr = new String();
					boolean isAddDoc = false;
					String addPKStr = new String();

					// View requests read their document key from the TAXID element for every
					// document type.
					pkStr = parser.valueOf(Util.TAXID);
					//상세정보가 있으면 추가 
					adddocStr = config.DSEBillDetailInfoCheck;
					// ADDSEQID is read only when DSEBillDetailInfoCheck is exactly "T", untrimmed;
					// otherwise addPKStr stays empty and doViewXmlTAX returns a plain view.
					if (adddocStr.equals("T")) {
						isAddDoc = true;
						addPKStr = parser.valueOf(Util.ADDSEQID);
					}
					String userid = parser.valueOf(Util.IDSTR);
					String password = parser.valueOf(Util.PASSWDSTR);
					return doViewXmlTAX(pkStr, isAddDoc, addPKStr, userid, password, true);
				} else if (funcode.equals("VIEWXML_DSPEC")) {
					pkStr = parser.valueOf(Util.TAXID);
					return doViewXmlDSPEC(pkStr);
				} else if (funcode.equals("VIEWXML_DSLIP")) {
					pkStr = parser.valueOf(Util.TAXID);
					return doViewXmlDSLIP(pkStr);
				} else if (funcode.equals("VIEWXML_RECPT")) {
					pkStr = parser.valueOf(Util.TAXID);
					return doViewXmlRECPT(pkStr);
				} else if (funcode.equals("VIEWXML_CNTT")) {
					pkStr = parser.valueOf(Util.TAXID);
					return doViewXmlCNTT(pkStr);
				}
			} else if (funcode.startsWith("DOWN")) {
				return downDataProc(parser, funcode, strInXmlData);
			} else if (funcode.equals("CONFIG")){
				// The file name selects which part of the configuration is reloaded:
				// AgentConfig.xml, DataSetConfig.xml, VersionConfig.xml or DataSetConfigNew.xml;
				// any other name reloads nothing.
				String file = parser.valueOf(Util.CONFIGF);
				// isRun is set to true before the file name is checked, so it is set even for an
				// unrecognised name.
				ClientConfiguration.isRun = true;
				if (file.equals("AgentConfig.xml")) {
					logger.debug(" AgentConfig.xml is modified!!!!!");
		          	config.refreshAgent();
				} else if (file.equals("DataSetConfig.xml")) {
					logger.debug(" DataSetConfig.xml is modified!!!!!");
		          	config.refreshDataSet();
				} else if (file.equals("VersionConfig.xml")) {
					logger.debug(" VersionConfig.xml is modified!!!!!");
					config.refreshVersion();
				} else if (file.equals("DataSetConfigNew.xml")) {
			        logger.debug(" DataSetConfig.xml is modified!!!!!");
			        config.refreshDataSetNew();
				}
	
				// The CONFIG reply is hand-built with euc-kr declared and the received file name
				// placed inside the attribute text as it came in.
				String strOutXmlData = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" +
				          "<ebconnector_rule>" +
				          "<funcode>CONFIG</funcode>" +
				          "<info file =\"" + file + "\">" + 
				          "</info></ebconnector_rule>";
			
				return strOutXmlData;
			} else if (funcode.startsWith("PUB_") || funcode.startsWith("SER_")){
				return doSendStatus(funcode, strInXmlData);
			}
	
			logger.debug("이곳까지 왔다면 정의 되지 않은 funcode이다. ");
			throw new CheckValueException(funcode, "정의되지 않은 명령.", "02");
		} catch(CheckValueException e) {
			logger.error("funcode_" + funcode + "_");

			logger.error("", e);
			MakeReturnXml mkXML = new MakeReturnXml();
			return mkXML.mkInfoRetXML(e.getFuncode() , e.getMessage(), e.getErrorCode());
		} catch (Exception e) {
			logger.error("funcode_" + funcode + "_");
			logger.error("", e);
			MakeReturnXml mkXML = new MakeReturnXml();
			return mkXML.mkInfoRetXML(funcode , "처리 실패 : " + e.getMessage(), "02");
		}
	} 
	
	/**
	 * 수신 자료 가져오기
	 * @param parser XMLParser
	 * @param funcode String
	 * @return String
	 * @throws Exception
	 */
	private String dataLoadProc( XMLParser parser, String funcode) throws Exception {
		logger.debug("pass... DATALOAD");
					
		// funcode is taken to start with "DATALOAD_", so index 9 is the first letter of the
		// action: "DATALOAD_NEW_TAX_ISSUE" gives "N", CANCELREISSUE names give "C" and ISSUECANCEL
		// names give "I". A funcode shorter than 10 characters throws
		// StringIndexOutOfBoundsException, answered by clientProcess with "02".
		String subkind = funcode.substring(9,10);			
		// MOREPKID, when non-blank, limits the load to that key inside the doDataLoad methods.
		String morePKIDStr = parser.valueOf(Util.MOREPKID);
		
		String userId = parser.valueOf(Util.IDSTR);
		String userPwd = parser.valueOf(Util.PASSWDSTR);
		logger.debug("dataLoadProc userId_"+userId+"_");
		//신규
		if (subkind.equals("N")) {
			// After "DATALOAD_NEW_" (13 characters) the next three characters name the document:
			// TAX, DSP, DSL, REC or CNT. Example: "DATALOAD_NEW_DSLIP_RECV" gives "DSL".
			String subdoc = funcode.substring(13,16);
			
			if (subdoc.equals("TAX")) {
				// For TAX funcodes containing TRUST the load is refused unless the sale DB version
				// is 4.0, 5.0 or 6.0, or the DB kind is ACCESS with MakeMDB "T". Example: version
				// "3.0" on a non-ACCESS database throws the unsupported-version exception.
				if( funcode.indexOf("TRUST") > 0){
					if (!config.DSPubDBInfoSaleEBillDBVersion.equals("4.0")
							&& !config.DSPubDBInfoSaleEBillDBVersion.equals("5.0")
							&& !config.DSPubDBInfoSaleEBillDBVersion.equals("6.0")
							&& !(config.DSEBillDBDBKind.trim().equals("ACCESS") && (config.DSMDBInfoMakeMDB.trim().equals("T") ) ) ) {
								throw new CheckValueException(funcode, "현재 DB 버전은 위수탁을 지원하지 않습니다.", "02");
				    	}
				}
	
				// Before a NEW tax load the user logs in to the server with the stored certificate
				// password; the load runs whatever the outcome, and only the error code of a
				// failed login is passed on as errCd.
				ComServer comserver = new ComServer(config);

				String certPw = ClientConfiguration.userInfoMgr.getCertPw(userId);
				HashMap resultM = comserver.doSvrAction(userId, userPwd, "LOGIN", certPw, "");
		
				logger.debug("{}", resultM);
				String returnCodeStr = resultM.get("returnCODE").toString();
				String resultXML = resultM.get("resultXML").toString();
				XMLParser retParser = new XMLParser();
				String returnInfoStr;
				String errCd = "";
		
				// If the login reply cannot be parsed the stack trace is printed and errCd stays
				// empty, so the load proceeds as if the login had succeeded.
				try {
					retParser.loadXML(resultXML);
		
					if( ! returnCodeStr.equals("01") ) {
						errCd = retParser.valueOf(Util.ERRORCODESTR);
						returnInfoStr = retParser.valueOf(Util.ERRORSTR);
						logger.error(userId + " 정보 에러 _" + returnInfoStr);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				
				// A TAX funcode that matches none of these five names falls through to the null
				// return at the end.
				if (funcode.equals("DATALOAD_NEW_TAX_ISSUE")){
					logger.debug("발급 예정 세금계산서 가져오기");
					return doDataLoadTAX(Util.NEW, Util.ISSUE, morePKIDStr, userId, errCd);
				}else if (funcode.equals("DATALOAD_NEW_TAX_RECV"))
					return doDataLoadTAX(Util.NEW, Util.RECV, morePKIDStr, userId, errCd);
				else if (funcode.equals("DATALOAD_NEW_TAX_TRUST_BROKER"))
					return doDataLoadTAX(Util.NEW, Util.TRUST_BROKER, morePKIDStr, userId, errCd);
				else if (funcode.equals("DATALOAD_NEW_TAX_TRUST_ISSUE"))
					return doDataLoadTAX(Util.NEW, Util.TRUST_ISSUE, morePKIDStr, userId, errCd);
				else if (funcode.equals("DATALOAD_NEW_TAX_TRUST_RECV"))
					return doDataLoadTAX(Util.NEW, Util.TRUST_RECV, morePKIDStr, userId, errCd);
			} else if (subdoc.equals("DSP")) {
				if (funcode.equals("DATALOAD_NEW_DSPEC_ISSUE"))
					return doDataLoadDSPEC(Util.NEW, Util.ISSUE, morePKIDStr, userId);
				else if (funcode.equals("DATALOAD_NEW_DSPEC_RECV"))
					return doDataLoadDSPEC(Util.NEW, Util.RECV, morePKIDStr, userId);
				else if (funcode.equals("DATALOAD_NEW_DSPEC_TRUST_ISSUE")) {
					// Trust loads for deal specs need the deal-spec DB version exactly "4.0" or
					// ACCESS with MakeMDB "T"; any other setting throws.
					if ( config.DSPubDBInfoDealSpecEBillDBVersion.equals("4.0")
									|| (config.DSEBillDBDBKind.trim().equals("ACCESS") && (config.DSMDBInfoMakeMDB.trim().equals("T") ) ) ) {
						return doDataLoadDSPEC(Util.NEW, Util.TRUST_ISSUE, morePKIDStr, userId);
					}else {
						throw new CheckValueException(funcode, "현재 DB 버전은 위수탁을 지원하지 않습니다.", "02");
					}
				}
				else if (funcode.equals("DATALOAD_NEW_DSPEC_TRUST_RECV")) {
					if ( config.DSPubDBInfoDealSpecEBillDBVersion.equals("4.0")
										|| (config.DSEBillDBDBKind.trim().equals("ACCESS") && (config.DSMDBInfoMakeMDB.trim().equals("T") ) ) ) {
						return doDataLoadDSPEC(Util.NEW, Util.TRUST_RECV, morePKIDStr, userId);
					} else {
						throw new CheckValueException(funcode, "현재 DB 버전은 위수탁을 지원하지 않습니다.", "02");
					}
				}
			} else if (subdoc.equals("DSL")) {
				if (funcode.equals("DATALOAD_NEW_DSLIP_ISSUE"))
					return doDataLoadDSLIP(Util.NEW, Util.ISSUE, morePKIDStr, userId);
				else if (funcode.equals("DATALOAD_NEW_DSLIP_RECV"))
					return doDataLoadDSLIP(Util.NEW, Util.RECV, morePKIDStr, userId);
				else if (funcode.equals("DATALOAD_NEW_DSLIP_TRUST_ISSUE")) {
					// Slip trust loads use the pay DB version with the same "4.0" or ACCESS with
					// MakeMDB "T" rule.
					if ( config.DSPubDBInfoPayEBillDBVersion.equals("4.0") 
							|| (config.DSEBillDBDBKind.trim().equals("ACCESS") && (config.DSMDBInfoMakeMDB.trim().equals("T") ) ) ) {
						return doDataLoadDSLIP(Util.NEW, Util.TRUST_ISSUE, morePKIDStr, userId);
					} else {				
						throw new CheckValueException(funcode, "현재 DB 버전은 위수탁을 지원하지 않습니다.", "02");
					}
				}
				else if (funcode.equals("DATALOAD_NEW_DSLIP_TRUST_RECV")) {
					if ( config.DSPubDBInfoPayEBillDBVersion.equals("4.0")
									|| (config.DSEBillDBDBKind.trim().equals("ACCESS") && (config.DSMDBInfoMakeMDB.trim().equals("T") ) ) ) {
						return doDataLoadDSLIP(Util.NEW, Util.TRUST_RECV, morePKIDStr, userId);
					} else {
						throw new CheckValueException(funcode, "현재 DB 버전은 위수탁을 지원하지 않습니다.", "02");
					}
				}
			} else if (subdoc.equals("REC")) {
				// Receipt trust loads in the NEW branch go straight to doDataLoadRECPT without a
				// version check.
				if (funcode.equals("DATALOAD_NEW_RECPT_ISSUE"))
					return doDataLoadRECPT(Util.NEW, Util.ISSUE, morePKIDStr, userId);
				else if (funcode.equals("DATALOAD_NEW_RECPT_RECV"))
					return doDataLoadRECPT(Util.NEW, Util.RECV, morePKIDStr, userId);
				else if (funcode.equals("DATALOAD_NEW_RECPT_TRUST_ISSUE"))
					return doDataLoadRECPT(Util.NEW, Util.TRUST_ISSUE, morePKIDStr, userId);
				else if (funcode.equals("DATALOAD_NEW_RECPT_TRUST_RECV"))
					return doDataLoadRECPT(Util.NEW, Util.TRUST_RECV, morePKIDStr, userId);
			} else if (subdoc.equals("CNT")) {
				if (funcode.equals("DATALOAD_NEW_CNTT_ISSUE"))
					return doDataLoadCNTT(Util.NEW, Util.ISSUE, morePKIDStr, userId);
			}
		}else if (subkind.equals("C")) {
			// After "DATALOAD_CANCELREISSUE_" (23 characters) the document name starts at index
			// 23. Example: "DATALOAD_CANCELREISSUE_TAX_ISSUE" gives "TAX".
			String subdoc = funcode.substring(23,26);
			
			// isSupportVersion is checked for every cancel-reissue load before the document
			// dispatch; a false result throws the unsupported-version exception.
			if( !isSupportVersion(funcode, subkind, subdoc) ){
	    		throw new CheckValueException(funcode, "현재 DB 버전은 위수탁을 지원하지 않습니다.", "02");
	    	}

			if (subdoc.equals("TAX")) {
				String returnCodeStr = "";
				
				if (funcode.equals("DATALOAD_CANCELREISSUE_TAX_ISSUE"))
					return doDataLoadTAX(Util.CANCELREISSUE, Util.ISSUE, morePKIDStr, userId, returnCodeStr);
				else if (funcode.equals("DATALOAD_CANCELREISSUE_TAX_RECV"))
					return doDataLoadTAX(Util.CANCELREISSUE, Util.RECV, morePKIDStr, userId, returnCodeStr);
				else if (funcode.equals("DATALOAD_CANCELREISSUE_TAX_TRUST_BROKER"))
					return doDataLoadTAX(Util.CANCELREISSUE, Util.TRUST_BROKER, morePKIDStr, userId, returnCodeStr);
				else if (funcode.equals("DATALOAD_CANCELREISSUE_TAX_TRUST_ISSUE"))
					return doDataLoadTAX(Util.CANCELREISSUE, Util.TRUST_ISSUE, morePKIDStr, userId, returnCodeStr);
				else if (funcode.equals("DATALOAD_CANCELREISSUE_TAX_TRUST_RECV"))
					return doDataLoadTAX(Util.CANCELREISSUE, Util.TRUST_RECV, morePKIDStr, userId, returnCodeStr);
			} else if (subdoc.equals("DSP")) {
				if (funcode.equals("DATALOAD_CANCELREISSUE_DSPEC_ISSUE"))
					return doDataLoadDSPEC(Util.CANCELREISSUE, Util.ISSUE, morePKIDStr, userId);
				else if (funcode.equals("DATALOAD_CANCELREISSUE_DSPEC_RECV"))
					return doDataLoadDSPEC(Util.CANCELREISSUE, Util.RECV, morePKIDStr, userId);
				else if (funcode.equals("DATALOAD_CANCELREISSUE_DSPEC_TRUST_ISSUE")) {
					// Trust cancel-reissue loads for deal specs, slips and receipts accept only DB
					// version "4.0"; the ACCESS alternative is not offered here.
					if (config.DSPubDBInfoDealSpecEBillDBVersion.equals("4.0")) {
						return doDataLoadDSPEC(Util.CANCELREISSUE, Util.TRUST_ISSUE, morePKIDStr, userId);
					} else {
						throw new CheckValueException(funcode, "현재 DB 버전은 위수탁을 지원하지 않습니다.", "02");
					}
				}
				else if (funcode.equals("DATALOAD_CANCELREISSUE_DSPEC_TRUST_RECV")) {
					if (config.DSPubDBInfoDealSpecEBillDBVersion.equals("4.0")) {
						return doDataLoadDSPEC(Util.CANCELREISSUE, Util.TRUST_RECV, morePKIDStr, userId);
					} else {
						throw new CheckValueException(funcode, "현재 DB 버전은 위수탁을 지원하지 않습니다.", "02");
					}
				}
			} else if (subdoc.equals("DSL")) {
				if (funcode.equals("DATALOAD_CANCELREISSUE_DSLIP_ISSUE"))
					return doDataLoadDSLIP(Util.CANCELREISSUE, Util.ISSUE, morePKIDStr, userId);
				else if (funcode.equals("DATALOAD_CANCELREISSUE_DSLIP_RECV"))
					return doDataLoadDSLIP(Util.CANCELREISSUE, Util.RECV, morePKIDStr, userId);
				else if (funcode.equals("DATALOAD_CANCELREISSUE_DSLIP_TRUST_ISSUE")) {
					if (config.DSPubDBInfoPayEBillDBVersion.equals("4.0")) {
						return doDataLoadDSLIP(Util.CANCELREISSUE, Util.TRUST_ISSUE, morePKIDStr, userId);
					} else {
						throw new CheckValueException(funcode, "현재 DB 버전은 위수탁을 지원하지 않습니다.", "02");
					}
				}
				else if (funcode.equals("DATALOAD_CANCELREISSUE_DSLIP_TRUST_RECV")) {
					if (config.DSPubDBInfoPayEBillDBVersion.equals("4.0")) {
						return doDataLoadDSLIP(Util.CANCELREISSUE, Util.TRUST_RECV, morePKIDStr, userId);
					} else {
						throw new CheckValueException(funcode, "현재 DB 버전은 위수탁을 지원하지 않습니다.", "02");
					}
				}
			} else if (subdoc.equals("REC")) {
				if (funcode.equals("DATALOAD_CANCELREISSUE_RECPT_ISSUE"))
					return doDataLoadRECPT(Util.CANCELREISSUE, Util.ISSUE, morePKIDStr, userId);
				else if (funcode.equals("DATALOAD_CANCELREISSUE_RECPT_RECV"))
					return doDataLoadRECPT(Util.CANCELREISSUE, Util.RECV, morePKIDStr, userId);
				else if (funcode.equals("DATALOAD_CANCELREISSUE_RECPT_TRUST_ISSUE")) {
					if (config.DSPubDBInfoPayEBillDBVersion.equals("4.0")) {
						return doDataLoadRECPT(Util.CANCELREISSUE, Util.TRUST_ISSUE, morePKIDStr, userId);
					} else {
						throw new CheckValueException(funcode, "현재 DB 버전은 위수탁을 지원하지 않습니다.", "02");
					}
				}
				else if (funcode.equals("DATALOAD_CANCELREISSUE_RECPT_TRUST_RECV")) {
					if (config.DSPubDBInfoPayEBillDBVersion.equals("4.0")) {
						return doDataLoadRECPT(Util.CANCELREISSUE, Util.TRUST_RECV, morePKIDStr, userId);
					} else {
						throw new CheckValueException(funcode, "현재 DB 버전은 위수탁을 지원하지 않습니다.", "02");
					}
				}
			} else if (subdoc.equals("CNT")) {
				if (funcode.equals("DATALOAD_CANCELREISSUE_CNTT_ISSUE")) {
					return doDataLoadCNTT(Util.CANCELREISSUE, Util.ISSUE, morePKIDStr, userId);
				} 
			}
		} else if (subkind.equals("I")) {
			// After "DATALOAD_ISSUECANCEL_" (21 characters) the document name starts at index 21.
			// Example: "DATALOAD_ISSUECANCEL_RECPT_RECV" gives "REC".
			String subdoc = funcode.substring(21,24);
			
			if (subdoc.equals("TAX")) {
				String returnCodeStr = "";
				
				if (funcode.equals("DATALOAD_ISSUECANCEL_TAX_ISSUE"))
					return doDataLoadTAX(Util.ISSUECANCEL, Util.ISSUE, morePKIDStr, userId, returnCodeStr);
				else if (funcode.equals("DATALOAD_ISSUECANCEL_TAX_RECV"))
					return doDataLoadTAX(Util.ISSUECANCEL, Util.RECV, morePKIDStr, userId, returnCodeStr);
				else if (funcode.equals("DATALOAD_ISSUECANCEL_TAX_TRUST_BROKER"))
					if (config.DSPubDBInfoSaleEBillDBVersion.equals("4.0") 
							|| config.DSPubDBInfoSaleEBillDBVersion.equals("5.0")
							|| config.DSPubDBInfoSaleEBillDBVersion.equals("6.0")
							|| ( config.DSEBillDBDBKind.trim().equals("ACCESS") && (config.DSMDBInfoMakeMDB.trim().equals("T") ) ) ) {
						// Each unbraced trust branch here is a complete if/else, so the next else
						// if attaches to the outer funcode test, not to the version check.
						// TRUST_BROKER also accepts ACCESS with MakeMDB "T"; TRUST_ISSUE and
						// TRUST_RECV accept only versions 4.0, 5.0 and 6.0.
						return doDataLoadTAX(Util.ISSUECANCEL, Util.TRUST_BROKER, morePKIDStr, userId, returnCodeStr);
					}else {
						throw new CheckValueException(funcode, "현재 DB 버전은 위수탁을 지원하지 않습니다.", "02");
					}
				
				else if (funcode.equals("DATALOAD_ISSUECANCEL_TAX_TRUST_ISSUE"))
					if (config.DSPubDBInfoSaleEBillDBVersion.equals("4.0") ||
							config.DSPubDBInfoSaleEBillDBVersion.equals("5.0") ||
							config.DSPubDBInfoSaleEBillDBVersion.equals("6.0")) {
						return doDataLoadTAX(Util.ISSUECANCEL, Util.TRUST_ISSUE, morePKIDStr, userId, returnCodeStr);
					}else {
						throw new CheckValueException(funcode, "현재 DB 버전은 위수탁을 지원하지 않습니다.", "02");
					}
				else if (funcode.equals("DATALOAD_ISSUECANCEL_TAX_TRUST_RECV"))
					if (config.DSPubDBInfoSaleEBillDBVersion.equals("4.0") ||
							config.DSPubDBInfoSaleEBillDBVersion.equals("5.0") ||
							config.DSPubDBInfoSaleEBillDBVersion.equals("6.0") ) {
						return doDataLoadTAX(Util.ISSUECANCEL, Util.TRUST_RECV, morePKIDStr, userId, returnCodeStr);
					}else {
						throw new CheckValueException(funcode, "현재 DB 버전은 위수탁을 지원하지 않습니다.", "02");
					}
			} else if (subdoc.equals("DSP")) {
				if (funcode.equals("DATALOAD_ISSUECANCEL_DSPEC_ISSUE"))
					return doDataLoadDSPEC(Util.ISSUECANCEL, Util.ISSUE, morePKIDStr, userId);
				else if (funcode.equals("DATALOAD_ISSUECANCEL_DSPEC_RECV"))
					return doDataLoadDSPEC(Util.ISSUECANCEL, Util.RECV, morePKIDStr, userId);
				else if (funcode.equals("DATALOAD_ISSUECANCEL_DSPEC_TRUST_ISSUE")) {
					if (config.DSPubDBInfoDealSpecEBillDBVersion.equals("4.0")) {
						return doDataLoadDSPEC(Util.ISSUECANCEL, Util.TRUST_ISSUE, morePKIDStr, userId);
					} else {
						throw new CheckValueException(funcode, "현재 DB 버전은 위수탁을 지원하지 않습니다.", "02");
					}
				}
				else if (funcode.equals("DATALOAD_ISSUECANCEL_DSPEC_TRUST_RECV")) {
					if (config.DSPubDBInfoDealSpecEBillDBVersion.equals("4.0")) {
						return doDataLoadDSPEC(Util.ISSUECANCEL, Util.TRUST_RECV, morePKIDStr, userId);
					} else {
						throw new CheckValueException(funcode, "현재 DB 버전은 위수탁을 지원하지 않습니다.", "02");
					}
				}
			} else if (subdoc.equals("DSL")) {
				if (funcode.equals("DATALOAD_ISSUECANCEL_DSLIP_ISSUE"))
					return doDataLoadDSLIP(Util.ISSUECANCEL, Util.ISSUE, morePKIDStr, userId);
				else if (funcode.equals("DATALOAD_ISSUECANCEL_DSLIP_RECV"))
					return doDataLoadDSLIP(Util.ISSUECANCEL, Util.RECV, morePKIDStr, userId);
				else if (funcode.equals("DATALOAD_ISSUECANCEL_DSLIP_TRUST_ISSUE")) {
					if (config.DSPubDBInfoPayEBillDBVersion.equals("4.0")) {
						return doDataLoadDSLIP(Util.ISSUECANCEL, Util.TRUST_ISSUE, morePKIDStr, userId);
					} else {
						throw new CheckValueException(funcode, "현재 DB 버전은 위수탁을 지원하지 않습니다.", "02");
					}
				}
				else if (funcode.equals("DATALOAD_ISSUECANCEL_DSLIP_TRUST_RECV")) {
					if (config.DSPubDBInfoPayEBillDBVersion.equals("4.0")) {
						return doDataLoadDSLIP(Util.ISSUECANCEL, Util.TRUST_RECV, morePKIDStr, userId);
					} else {
						throw new CheckValueException(funcode, "현재 DB 버전은 위수탁을 지원하지 않습니다.", "02");
					}
				}
			} else if (subdoc.equals("REC")) {
				if (funcode.equals("DATALOAD_ISSUECANCEL_RECPT_ISSUE"))
					return doDataLoadRECPT(Util.ISSUECANCEL, Util.ISSUE, morePKIDStr, userId);
				else if (funcode.equals("DATALOAD_ISSUECANCEL_RECPT_RECV"))
					return doDataLoadRECPT(Util.ISSUECANCEL, Util.RECV, morePKIDStr, userId);
				else if (funcode.equals("DATALOAD_ISSUECANCEL_RECPT_TRUST_ISSUE")) {
					if (config.DSPubDBInfoPayEBillDBVersion.equals("4.0")) {
						return doDataLoadRECPT(Util.ISSUECANCEL, Util.TRUST_ISSUE, morePKIDStr, userId);
					} else {
						throw new CheckValueException(funcode, "현재 DB 버전은 위수탁을 지원하지 않습니다.", "02");
					}
				}
				else if (funcode.equals("DATALOAD_ISSUECANCEL_RECPT_TRUST_RECV")) {
					if (config.DSPubDBInfoPayEBillDBVersion.equals("4.0")) {
						return doDataLoadRECPT(Util.ISSUECANCEL, Util.TRUST_RECV, morePKIDStr, userId);
					} else {
						throw new CheckValueException(funcode, "현재 DB 버전은 위수탁을 지원하지 않습니다.", "02");
					}
				}
			} else if (subdoc.equals("CNT")) {
				if (funcode.equals("DATALOAD_ISSUECANCEL_CNTT_ISSUE"))
					return doDataLoadCNTT(Util.ISSUECANCEL, Util.ISSUE, morePKIDStr, userId);
			}
		}
		// Any funcode that matches no branch returns null, which clientProcess passes back
		// unchanged.
		return null;
	}

	/**
	 * 송신자료 Send
	 * @param parser XMLParser
	 * @param funcode String
	 * @return String
	 * @throws Exception
	 */
	private String sendDataProc( XMLParser parser, String funcode) throws Exception {
		String userid = parser.valueOf(Util.IDSTR);
		String passwd = parser.valueOf(Util.PASSWDSTR);
		// funcode is taken to start with "SEND_", so index 5 is the first letter of the action.
		// Example: "SEND_NEW_TAX_ISSUE" gives "N".
		String subkind = funcode.substring(5,6);			
		String infogroupid = parser.valueOf(Util.INFOGOUPIDSTR);
		String infoseqid = parser.valueOf(Util.INFOSEQIDSTR);
		
		// Blank credentials are answered before the batch is read, as a data reply with zero
		// counts and the server-login error text.
		if (userid.trim().length() <= 0 || passwd.trim().length() <= 0 ){
			return mkXML.mkDataRetXML(funcode, "", ErrorCode.getErrorMsg(ErrorCode.PUB_ERR_SERVER_LOGIN), 0, 0, 0, "02", "false");
		}
		
		// The batch limit comes from the trimmed DSUploadSetUploadCount; a missing or non-numeric
		// setting falls back to 100. Example: " 50 " gives 50, "abc" gives 100.
		int limit = 100;
		
		try {
			limit = Integer.parseInt(config.DSUploadSetUploadCount.trim());
		} catch (Exception ex){
			limit = 100;
		}
		
		String adddocStr = new String();
		boolean isAddDoc = false;
		
		// For every funcode without "_TAX_" the group id is cut to its first 12 characters before
		// dispatch; a shorter group id throws StringIndexOutOfBoundsException, answered by
		// clientProcess with "02". TAX sends keep the full value.
		if (funcode.indexOf("_TAX_") < 0) {
			infogroupid = infogroupid.substring(0,12);
		}
		
		//신규
		if (subkind.equals("N")) {
			// After "SEND_NEW_" (9 characters), indices 9 to 11 name the document. Example:
			// "SEND_NEW_CNTT_ISSUE" gives "CNT".
			String subdoc = funcode.substring(9, 12);
	
			if (subdoc.equals("TAX")) {
				// Only TAX sends can attach detail documents; isAddDoc is true when
				// DSEBillDetailInfoCheck is exactly "T" and stays false for the other types.
				adddocStr = config.DSEBillDetailInfoCheck;
				
				if (adddocStr.equals("T")) {
					isAddDoc = true;
				}
				
				logger.debug(Util.DATALISTID);
				
				// TAX sends pass the whole getPkMap result with its PKMAP and ADDDOCMAP entries,
				// because doSendDataTAX reads both; the other types pass only the PKMAP entry.
				HashMap pkMap = parser.getPkMap(Util.DATALISTID, limit, isAddDoc);
				
				if (funcode.equals("SEND_NEW_TAX_ISSUE")){
					logger.debug(" userid_"+userid+"_");
					return doSendDataTAX(Util.NEW, Util.ISSUE, userid, passwd, infogroupid, infoseqid, pkMap, isAddDoc);
				} else if (funcode.equals("SEND_NEW_TAX_RECV"))
					return doSendDataTAX(Util.NEW, Util.RECV, userid, passwd, infogroupid, infoseqid, pkMap, isAddDoc);
				else if (funcode.equals("SEND_NEW_TAX_TRUST_BROKER"))
					return doSendDataTAX(Util.NEW, Util.TRUST_BROKER, userid, passwd, infogroupid, infoseqid, pkMap, isAddDoc);
				else if (funcode.equals("SEND_NEW_TAX_TRUST_ISSUE"))
					return doSendDataTAX(Util.NEW, Util.TRUST_ISSUE, userid, passwd, infogroupid, infoseqid, pkMap, isAddDoc);
				else if (funcode.equals("SEND_NEW_TAX_TRUST_RECV"))
					return doSendDataTAX(Util.NEW, Util.TRUST_RECV, userid, passwd, infogroupid, infoseqid, pkMap, isAddDoc);
			} else if (subdoc.equals("DSP")) {
				// isAddDoc is still false here, so getPkMap is asked for the keys only.
				HashMap retM = parser.getPkMap(Util.DATALISTID, limit, isAddDoc);
				HashMap pkMap = (HashMap)retM.get("PKMAP");
	
				logger.debug("PkMap.size_" + pkMap.size() + "_");
	
				if (funcode.equals("SEND_NEW_DSPEC_ISSUE"))
					return doSendDataDSPEC(Util.NEW, Util.ISSUE, userid, passwd, infogroupid, infoseqid, pkMap);
				else if (funcode.equals("SEND_NEW_DSPEC_RECV"))
					return doSendDataDSPEC(Util.NEW, Util.RECV, userid, passwd, infogroupid, infoseqid, pkMap);
				else if (funcode.equals("SEND_NEW_DSPEC_TRUST_ISSUE"))
					return doSendDataDSPEC(Util.NEW, Util.TRUST_ISSUE, userid, passwd, infogroupid, infoseqid, pkMap);
				else if (funcode.equals("SEND_NEW_DSPEC_TRUST_RECV"))
					return doSendDataDSPEC(Util.NEW, Util.TRUST_RECV, userid, passwd, infogroupid, infoseqid, pkMap);
			} else if (subdoc.equals("DSL")) {
				HashMap retM = parser.getPkMap(Util.DATALISTID, limit, isAddDoc);
				HashMap pkMap = (HashMap)retM.get("PKMAP");
	
				logger.debug("PkMap.size_" + pkMap.size() + "_");
	
				if (funcode.equals("SEND_NEW_DSLIP_ISSUE"))
					return doSendDataDSLIP(Util.NEW, Util.ISSUE, userid, passwd, infogroupid, infoseqid, pkMap);
				else if (funcode.equals("SEND_NEW_DSLIP_RECV"))
					return doSendDataDSLIP(Util.NEW, Util.RECV, userid, passwd, infogroupid, infoseqid, pkMap);
				else if (funcode.equals("SEND_NEW_DSLIP_TRUST_ISSUE"))
					return doSendDataDSLIP(Util.NEW, Util.TRUST_ISSUE, userid, passwd, infogroupid, infoseqid, pkMap);
				else if (funcode.equals("SEND_NEW_DSLIP_TRUST_RECV"))
					return doSendDataDSLIP(Util.NEW, Util.TRUST_RECV, userid, passwd, infogroupid, infoseqid, pkMap);
			} else if (subdoc.equals("REC")){
				HashMap retM = parser.getPkMap(Util.DATALISTID, limit, isAddDoc);
				HashMap pkMap = (HashMap)retM.get("PKMAP");
	
				logger.debug("PkMap.size_" + pkMap.size() + "_");
	
				if (funcode.equals("SEND_NEW_RECPT_ISSUE"))
					return doSendDataRECPT(Util.NEW, Util.ISSUE, userid, passwd, infogroupid, infoseqid, pkMap);
				else if (funcode.equals("SEND_NEW_RECPT_RECV"))
					return doSendDataRECPT(Util.NEW, Util.RECV, userid, passwd, infogroupid, infoseqid, pkMap);
				else if (funcode.equals("SEND_NEW_RECPT_TRUST_ISSUE"))
					return doSendDataRECPT(Util.NEW, Util.TRUST_ISSUE, userid, passwd, infogroupid, infoseqid, pkMap);
				else if (funcode.equals("SEND_NEW_RECPT_TRUST_RECV"))
					return doSendDataRECPT(Util.NEW, Util.TRUST_RECV, userid, passwd, infogroupid, infoseqid, pkMap);
			} else if (subdoc.equals("CNT")){
				HashMap retM = parser.getPkMap(Util.DATALISTID, limit, isAddDoc);
				HashMap pkMap = (HashMap)retM.get("PKMAP");

				logger.debug("PkMap.size_" + pkMap.size() + "_");

				if (funcode.equals("SEND_NEW_CNTT_ISSUE"))
					return doSendDataCNTT(Util.NEW, Util.ISSUE, userid, passwd, infogroupid, infoseqid, pkMap);
			}
		} else if (subkind.equals("C")) { //수정세금계산서
			// After "SEND_CANCELREISSUE_" (19 characters) the document name starts at index 19.
			// Example: "SEND_CANCELREISSUE_DSLIP_RECV" gives "DSL".
			String subdoc = funcode.substring(19,22);
			
			logger.debug("subdoc__"+subdoc+"___");
			if (subdoc.equals("TAX")) {
				adddocStr = config.DSEBillDetailInfoCheck;
				if (adddocStr.equals("T")) {
					isAddDoc = true;
				}
				HashMap pkMap = parser.getPkMap(Util.DATALISTID, limit, isAddDoc);
				
				if (funcode.equals("SEND_CANCELREISSUE_TAX_ISSUE")) 
					return doSendDataTAX(Util.CANCELREISSUE, Util.ISSUE, userid, passwd, infogroupid, infoseqid, pkMap, isAddDoc);
				else if (funcode.equals("SEND_CANCELREISSUE_TAX_RECV"))
					return doSendDataTAX(Util.CANCELREISSUE, Util.RECV, userid, passwd, infogroupid, infoseqid, pkMap, isAddDoc);
				else if (funcode.equals("SEND_CANCELREISSUE_TAX_TRUST_BROKER"))
					return doSendDataTAX(Util.CANCELREISSUE, Util.TRUST_BROKER, userid, passwd, infogroupid, infoseqid, pkMap, isAddDoc);
				else if (funcode.equals("SEND_CANCELREISSUE_TAX_TRUST_ISSUE"))
					return doSendDataTAX(Util.CANCELREISSUE, Util.TRUST_ISSUE, userid, passwd, infogroupid, infoseqid, pkMap, isAddDoc);
				else if (funcode.equals("SEND_CANCELREISSUE_TAX_TRUST_RECV"))
					return doSendDataTAX(Util.CANCELREISSUE, Util.TRUST_RECV, userid, passwd, infogroupid, infoseqid, pkMap, isAddDoc);
			} else if (subdoc.equals("DSP")) {
				HashMap retM = parser.getPkMap(Util.DATALISTID, limit, isAddDoc);
				HashMap pkMap = (HashMap)retM.get("PKMAP");

				logger.debug("PkMap.size_" + pkMap.size() + "_");

				if (funcode.equals("SEND_CANCELREISSUE_DSPEC_ISSUE"))
					return doSendDataDSPEC(Util.CANCELREISSUE, Util.ISSUE, userid, passwd, infogroupid, infoseqid, pkMap);
				else if (funcode.equals("SEND_CANCELREISSUE_DSPEC_RECV"))
					return doSendDataDSPEC(Util.CANCELREISSUE, Util.RECV, userid, passwd, infogroupid, infoseqid, pkMap);
				else if (funcode.equals("SEND_CANCELREISSUE_DSPEC_TRUST_ISSUE"))
					return doSendDataDSPEC(Util.CANCELREISSUE, Util.TRUST_ISSUE, userid, passwd, infogroupid, infoseqid, pkMap);
				else if (funcode.equals("SEND_CANCELREISSUE_DSPEC_TRUST_RECV"))
					return doSendDataDSPEC(Util.CANCELREISSUE, Util.TRUST_RECV, userid, passwd, infogroupid, infoseqid, pkMap);
			} else if (subdoc.equals("DSL")) {
				HashMap retM = parser.getPkMap(Util.DATALISTID, limit, isAddDoc);
				HashMap pkMap = (HashMap)retM.get("PKMAP");

				logger.debug("PkMap.size_" + pkMap.size() + "_");

				if (funcode.equals("SEND_CANCELREISSUE_DSLIP_ISSUE"))
					return doSendDataDSLIP(Util.CANCELREISSUE, Util.ISSUE, userid, passwd, infogroupid, infoseqid, pkMap);
				else if (funcode.equals("SEND_CANCELREISSUE_DSLIP_RECV"))
					return doSendDataDSLIP(Util.CANCELREISSUE, Util.RECV, userid, passwd, infogroupid, infoseqid, pkMap);
				else if (funcode.equals("SEND_CANCELREISSUE_DSLIP_TRUST_ISSUE"))
					return doSendDataDSLIP(Util.CANCELREISSUE, Util.TRUST_ISSUE, userid, passwd, infogroupid, infoseqid, pkMap);
				else if (funcode.equals("SEND_CANCELREISSUE_DSLIP_TRUST_RECV"))
					return doSendDataDSLIP(Util.CANCELREISSUE, Util.TRUST_RECV, userid, passwd, infogroupid, infoseqid, pkMap);
			} else if (subdoc.equals("REC")) {
				HashMap retM = parser.getPkMap(Util.DATALISTID, limit, isAddDoc);
				HashMap pkMap = (HashMap)retM.get("PKMAP");

				logger.debug("PkMap.size_" + pkMap.size() + "_");

				if (funcode.equals("SEND_CANCELREISSUE_RECPT_ISSUE"))
					return doSendDataRECPT(Util.CANCELREISSUE, Util.ISSUE, userid, passwd, infogroupid, infoseqid, pkMap);
				else if (funcode.equals("SEND_CANCELREISSUE_RECPT_RECV"))
					return doSendDataRECPT(Util.CANCELREISSUE, Util.RECV, userid, passwd, infogroupid, infoseqid, pkMap);
				else if (funcode.equals("SEND_CANCELREISSUE_RECPT_TRUST_ISSUE"))
					return doSendDataRECPT(Util.CANCELREISSUE, Util.TRUST_ISSUE, userid, passwd, infogroupid, infoseqid, pkMap);
				else if (funcode.equals("SEND_CANCELREISSUE_RECPT_TRUST_RECV"))
					return doSendDataRECPT(Util.CANCELREISSUE, Util.TRUST_RECV, userid, passwd, infogroupid, infoseqid, pkMap);
			} else if (subdoc.equals("CNT")) {
				HashMap retM = parser.getPkMap(Util.DATALISTID, limit, isAddDoc);
				HashMap pkMap = (HashMap)retM.get("PKMAP");
	
				logger.debug("PkMap.size_" + pkMap.size() + "_");
	
				if (funcode.equals("SEND_CANCELREISSUE_CNTT_ISSUE"))
					return doSendDataCNTT(Util.CANCELREISSUE, Util.ISSUE, userid, passwd, infogroupid, infoseqid, pkMap);
			}
		} else if (subkind.equals("I")) {
			// After "SEND_ISSUECANCEL_" (17 characters) the document name starts at index 17.
			// Example: "SEND_ISSUECANCEL_TAX_ISSUE" gives "TAX".
			String subdoc = funcode.substring(17,20);
			
			if (subdoc.equals("TAX")) {
				adddocStr = config.DSEBillDetailInfoCheck;
				
				if (adddocStr.equals("T")) {
					isAddDoc = true;
				}
				
				HashMap pkMap = parser.getPkMap(Util.DATALISTID, limit, isAddDoc);
				
				if (funcode.equals("SEND_ISSUECANCEL_TAX_ISSUE"))  
					return doSendDataTAX(Util.ISSUECANCEL, Util.ISSUE, userid, passwd, infogroupid, infoseqid, pkMap, isAddDoc);
				else if (funcode.equals("SEND_ISSUECANCEL_TAX_RECV"))
					return doSendDataTAX(Util.ISSUECANCEL, Util.RECV, userid, passwd, infogroupid, infoseqid, pkMap, isAddDoc);
				else if (funcode.equals("SEND_ISSUECANCEL_TAX_TRUST_BROKER"))
					return doSendDataTAX(Util.ISSUECANCEL, Util.TRUST_BROKER, userid, passwd, infogroupid, infoseqid, pkMap, isAddDoc);
				else if (funcode.equals("SEND_ISSUECANCEL_TAX_TRUST_ISSUE"))
					return doSendDataTAX(Util.ISSUECANCEL, Util.TRUST_ISSUE, userid, passwd, infogroupid, infoseqid, pkMap, isAddDoc);
				else if (funcode.equals("SEND_ISSUECANCEL_TAX_TRUST_RECV"))
					return doSendDataTAX(Util.ISSUECANCEL, Util.TRUST_RECV, userid, passwd, infogroupid, infoseqid, pkMap, isAddDoc);
			} else if (subdoc.equals("DSP")) {
				HashMap retM = parser.getPkMap(Util.DATALISTID, limit, isAddDoc);
				HashMap pkMap = (HashMap)retM.get("PKMAP");

				logger.debug("PkMap.size_" + pkMap.size() + "_");

				if (funcode.equals("SEND_ISSUECANCEL_DSPEC_ISSUE"))
					return doSendDataDSPEC(Util.ISSUECANCEL, Util.ISSUE, userid, passwd, infogroupid, infoseqid, pkMap);
				else if (funcode.equals("SEND_ISSUECANCEL_DSPEC_RECV"))
					return doSendDataDSPEC(Util.ISSUECANCEL, Util.RECV, userid, passwd, infogroupid, infoseqid, pkMap);
				else if (funcode.equals("SEND_ISSUECANCEL_DSPEC_TRUST_ISSUE"))
					return doSendDataDSPEC(Util.ISSUECANCEL, Util.TRUST_ISSUE, userid, passwd, infogroupid, infoseqid, pkMap);
				else if (funcode.equals("SEND_ISSUECANCEL_DSPEC_TRUST_RECV"))
					return doSendDataDSPEC(Util.ISSUECANCEL, Util.TRUST_RECV, userid, passwd, infogroupid, infoseqid, pkMap);
			} else if (subdoc.equals("DSL")) {
				HashMap retM = parser.getPkMap(Util.DATALISTID, limit, isAddDoc);
				HashMap pkMap = (HashMap)retM.get("PKMAP");

				logger.debug("PkMap.size_" + pkMap.size() + "_");

				if (funcode.equals("SEND_ISSUECANCEL_DSLIP_ISSUE"))
					return doSendDataDSLIP(Util.ISSUECANCEL, Util.ISSUE, userid, passwd, infogroupid, infoseqid, pkMap);
				else if (funcode.equals("SEND_ISSUECANCEL_DSLIP_RECV"))
					return doSendDataDSLIP(Util.ISSUECANCEL, Util.RECV, userid, passwd, infogroupid, infoseqid, pkMap);
				else if (funcode.equals("SEND_ISSUECANCEL_DSLIP_TRUST_ISSUE"))
					return doSendDataDSLIP(Util.ISSUECANCEL, Util.TRUST_ISSUE, userid, passwd, infogroupid, infoseqid, pkMap);
				else if (funcode.equals("SEND_ISSUECANCEL_DSLIP_TRUST_RECV"))
					return doSendDataDSLIP(Util.ISSUECANCEL, Util.TRUST_RECV, userid, passwd, infogroupid, infoseqid, pkMap);
			} else if (subdoc.equals("REC")){
				HashMap retM = parser.getPkMap(Util.DATALISTID, limit, isAddDoc);
				HashMap pkMap = (HashMap)retM.get("PKMAP");

				logger.debug("PkMap.size_" + pkMap.size() + "_");

				if (funcode.equals("SEND_ISSUECANCEL_RECPT_ISSUE"))
					return doSendDataRECPT(Util.ISSUECANCEL, Util.ISSUE, userid, passwd, infogroupid, infoseqid, pkMap);
				else if (funcode.equals("SEND_ISSUECANCEL_RECPT_RECV"))
					return doSendDataRECPT(Util.ISSUECANCEL, Util.RECV, userid, passwd, infogroupid, infoseqid, pkMap);
				else if (funcode.equals("SEND_ISSUECANCEL_RECPT_TRUST_ISSUE"))
					return doSendDataRECPT(Util.ISSUECANCEL, Util.TRUST_ISSUE, userid, passwd, infogroupid, infoseqid, pkMap);
				else if (funcode.equals("SEND_ISSUECANCEL_RECPT_TRUST_RECV"))
					return doSendDataRECPT(Util.ISSUECANCEL, Util.TRUST_RECV, userid, passwd, infogroupid, infoseqid, pkMap);
			} else if (subdoc.equals("CNT")) {
				HashMap retM = parser.getPkMap(Util.DATALISTID, limit, isAddDoc);
				HashMap pkMap = (HashMap)retM.get("PKMAP");
	
				logger.debug("PkMap.size_" + pkMap.size() + "_");
	
				if (funcode.equals("SEND_ISSUECANCEL_CNTT_ISSUE"))
					return doSendDataCNTT(Util.ISSUECANCEL, Util.ISSUE, userid, passwd, infogroupid, infoseqid, pkMap);
			}
		}
		// An unmatched SEND funcode returns null to clientProcess.
		return null;
	}
	
	/**
	 * 수신 데이터 가져오기 
	 * @param parser XMLParser
	 * @param funcode String
	 * @param strInXmlData String
	 * @return String
	 * @throws Exception 
	 */
	private String downDataProc( XMLParser parser, String funcode, String strInXmlData ) throws Exception { 
		String userid = parser.valueOf(Util.IDSTR);
		String password = parser.valueOf(Util.PASSWDSTR);
		
		// Both credentials must be non-blank; otherwise the server-login error is returned with
		// "02" without contacting the server.
		if( userid.trim().length() <= 0 ) {
			return mkXML.mkInfoRetXML(funcode, ErrorCode.getErrorMsg(ErrorCode.PUB_ERR_SERVER_LOGIN), "02");
		}

		if( password.trim().length() <= 0 ) {
			return mkXML.mkInfoRetXML(funcode, ErrorCode.getErrorMsg(ErrorCode.PUB_ERR_SERVER_LOGIN), "02");
		}
				
		// DOWN_STAT_ and DOWN_DATA_ names map to doDownloadTAX with pubkind ISSUE, RECV,
		// ISSUE_REVS or RECV_REVS taken from the suffix, forwarding the caller's XML.
		if (funcode.equals("DOWN_STAT_TAX_ISSUE")) {
			return doDownloadTAX(Util.ISSUE, Util.DOWNSTAT, userid, password, strInXmlData);
		} else if (funcode.equals("DOWN_STAT_TAX_RECV")) {
			return doDownloadTAX(Util.RECV, Util.DOWNSTAT, userid, password, strInXmlData);
		} else if (funcode.equals("DOWN_STAT_TAX_ISSUE_REVS")) {
			return doDownloadTAX(Util.ISSUE_REVS, Util.DOWNSTAT, userid, password, strInXmlData);
		} else if (funcode.equals("DOWN_STAT_TAX_RECV_REVS")) {
			return doDownloadTAX(Util.RECV_REVS, Util.DOWNSTAT, userid, password, strInXmlData);
		} else if (funcode.equals("DOWN_DATA_TAX_ISSUE")) {
			return doDownloadTAX(Util.ISSUE, Util.DOWNDATA, userid, password, strInXmlData);
		} else if (funcode.equals("DOWN_DATA_TAX_RECV")) {
			return doDownloadTAX(Util.RECV, Util.DOWNDATA, userid, password, strInXmlData);
		} else if (funcode.equals("DOWN_DATA_TAX_ISSUE_REVS")) {
			return doDownloadTAX(Util.ISSUE_REVS, Util.DOWNDATA, userid, password, strInXmlData);
		} else if (funcode.equals("DOWN_DATA_TAX_RECV_REVS")) {
			return doDownloadTAX(Util.RECV_REVS, Util.DOWNDATA, userid, password, strInXmlData);
		} else if (funcode.equals("DOWN_STATHIST_TAX")) {
			// History downloads are refused when the DB server setting ends in .mdb or .MDB (other
			// letter cases pass); the thrown exception becomes a "02" reply in clientProcess. The
			// same check guards each of the five STATHIST funcodes.
			if (config.DSEBillDBServer.endsWith(".mdb")
					|| config.DSEBillDBServer.endsWith(".MDB")){
				MakeReturnXml retmkXML = new MakeReturnXml();
				throw new CheckValueException(funcode, 
											"상태값 history 다운로드는 DB 설정으로  MDB는 지원되지 않습니다." , "02");
			}
			return doDownloadHistory(userid, password, funcode, strInXmlData);						
		} else if (funcode.equals("DOWN_STATHIST_DSPEC")) {
			if (config.DSEBillDBServer.endsWith(".mdb")
					|| config.DSEBillDBServer.endsWith(".MDB")){
				MakeReturnXml retmkXML = new MakeReturnXml();
				throw new CheckValueException(funcode, 
											"상태값 history 다운로드는 DB 설정으로  MDB는 지원되지 않습니다." , "02");
			}
			return doDownloadHistory(userid, password, funcode, strInXmlData);
		} else if (funcode.equals("DOWN_STATHIST_DSLIP")) {
			if (config.DSEBillDBServer.endsWith(".mdb")
					|| config.DSEBillDBServer.endsWith(".MDB")){
				MakeReturnXml retmkXML = new MakeReturnXml();
				throw new CheckValueException(funcode, 
											"상태값 history 다운로드는 DB 설정으로  MDB는 지원되지 않습니다." , "02");
			}
			return doDownloadHistory(userid, password, funcode, strInXmlData);
		} else if (funcode.equals("DOWN_STATHIST_RECPT")) {
			if (config.DSEBillDBServer.endsWith(".mdb")
					|| config.DSEBillDBServer.endsWith(".MDB")){
				MakeReturnXml retmkXML = new MakeReturnXml();
				throw new CheckValueException(funcode, 
											"상태값 history 다운로드는 DB 설정으로  MDB는 지원되지 않습니다." , "02");
			}
			return doDownloadHistory(userid, password, funcode, strInXmlData);						
		}else if (funcode.equals("DOWN_STATHIST_CNTT")) {
			if (config.DSEBillDBServer.endsWith(".mdb")
					|| config.DSEBillDBServer.endsWith(".MDB")){
				MakeReturnXml retmkXML = new MakeReturnXml();
				throw new CheckValueException(funcode, 
						"상태값 history 다운로드는 DB 설정으로  MDB는 지원되지 않습니다." , "02");
			}
			return doDownloadHistory(userid, password, funcode, strInXmlData);						
		} else if( funcode.startsWith("DOWN_NTS_") ) { //지점별 국세청 발행내역 다운로드 요청
			String savetype = parser.valueOf(Util.SAVETYPESTR);
			return doDownloadNts( userid, password, funcode, savetype, strInXmlData );						
		}
		// An unmatched DOWN funcode returns null to clientProcess.
		return null;
	}

	/**
	 * 지원 버전 체크: 위,수탁 지원버전 조건<br>
	 * DataLoad & SendData 
	 * @param funcode String
	 * @param subkind String
	 * @param subdoc String
	 * @return boolean
	 */
	public boolean isSupportVersion( String funcode, String subkind, String subdoc) {
	    // Starts from true and turns false only for a funcode containing TRUST with subkind "N"
	    // when its document's condition holds: sale DB version 4.0, 5.0 or 6.0 for TAX, deal-spec
	    // version 4.0 for DSP, pay version 4.0 for DSL and REC, or an ACCESS database with MakeMDB
	    // "T" for any of them. Other subkinds and documents such as CNT return true. Example: a
	    // TRUST TAX funcode with "N" and version "5.0" gives false.
	    boolean bReturn = true;
	    
        if ( (funcode.indexOf("TRUST") > -1) && subkind.equals("N") ) {
        	if (subdoc.equals("TAX")) {
        		if( config.DSPubDBInfoSaleEBillDBVersion.equals("4.0")
        					|| config.DSPubDBInfoSaleEBillDBVersion.equals("5.0")
        					|| config.DSPubDBInfoSaleEBillDBVersion.equals("6.0")
        						|| (config.DSEBillDBDBKind.trim().equals("ACCESS") && (config.DSMDBInfoMakeMDB.trim().equals("T") ) ) ){                    
        			bReturn = false;
                 }
         	}	else if (subdoc.equals("DSP")) {
         		if( config.DSPubDBInfoDealSpecEBillDBVersion.equals("4.0")
         					|| (config.DSEBillDBDBKind.trim().equals("ACCESS") && (config.DSMDBInfoMakeMDB.trim().equals("T") ) ) ){
         			bReturn = false;
                 }
             } else if (subdoc.equals("DSL")) {
            	 if( config.DSPubDBInfoPayEBillDBVersion.equals("4.0")
            			 	|| (config.DSEBillDBDBKind.trim().equals("ACCESS") && (config.DSMDBInfoMakeMDB.trim().equals("T") ) ) ) {
            		 bReturn = false;
            	 }
         	} else if (subdoc.equals("REC")) {
         		if( config.DSPubDBInfoPayEBillDBVersion.equals("4.0") 
         					|| (config.DSEBillDBDBKind.trim().equals("ACCESS") && (config.DSMDBInfoMakeMDB.trim().equals("T") ) ) ) {
         			bReturn = false; 
                 }
        	}
       	}
		
        return bReturn;
    }
 }
