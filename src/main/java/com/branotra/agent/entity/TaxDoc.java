/*
 * Moves tax-invoice rows between the agent's database tables and the XML exchanged with the
 * server. Each query creates its own handler object, and every reply is built through the shared
 * mkXML builder. Outgoing data first has its keys picked by getDataLoad or getAutoUpload. getSend
 * then turns those keys into signed or hex-encoded invoice XML plus attachment XML, and
 * doSendAfter or doSendAfterRM records or deletes what was sent. The paramMAP from getAutoUpload
 * and the makeSendMAP from getSend carry index-keyed entries (PKIDn, ADDSEQIDn, RESSEQn, PUBCODEn)
 * between these steps, so the calls must run in that order. The real-time methods group keys into
 * blocks returned as DATA0, DATA1 and so on, and the download methods store received status,
 * history, approval-number and original-XML rows.
 */
package com.branotra.agent.entity;

import com.fendetra.documents.bill.entity.EbRelateEntity;
import com.fendetra.documents.bill.entity.EbilldetailEntity;
import com.fendetra.documents.bill.entity.EtcadddocEntity;
import com.fendetra.documents.bill.entity.ItemlistEntity;
import com.fendetra.documents.bill.entity.SaleebillEntity;
import com.fendetra.documents.bill.handler.DealspecebillHandler;
import com.fendetra.documents.bill.handler.EbHistoryHandler;
import com.fendetra.documents.bill.handler.EbNtsHistHandler;
import com.fendetra.documents.bill.handler.EbRelateHandler;
import com.fendetra.documents.bill.handler.EbStatusHandler;
import com.fendetra.documents.bill.handler.EbillHandler;
import com.fendetra.documents.bill.handler.EbilldetailHandler;
import com.fendetra.documents.bill.handler.EbillhistoryHandler;
import com.fendetra.documents.bill.handler.EbillxmlvalueHandler;
import com.fendetra.documents.bill.handler.ElecdocHandler;
import com.fendetra.documents.bill.handler.EtcadddocHandler;
import com.fendetra.documents.bill.handler.ItemlistHandler;
import com.fendetra.documents.bill.handler.ProductlistHandler;
import com.fendetra.documents.bill.handler.PubHistHandler;
import com.fendetra.documents.bill.handler.SaleebillHandler;
import com.fendetra.util.BillUtil;
import com.branotra.agent.comm.util.ListHash;
import com.branotra.agent.comm.util.Xutil;
import com.branotra.agent.comm.xmlutil.EBilldetailXmlMaker;
import com.branotra.agent.comm.xmlutil.EntityUtil;
import com.branotra.agent.comm.xmlutil.EtcaddocXmlMaker;
import com.branotra.agent.comm.xmlutil.TaxDocViewXmlData;
import com.branotra.agent.crypto.CustomCrypto;
import com.branotra.agent.util.ClientConfiguration;
import com.branotra.agent.util.CmDate;
import com.branotra.agent.util.ErrorCode;
import com.branotra.agent.util.Util;
import com.branotra.agent.xml.MakeReturnXml;
import com.branotra.agent.xml.XMLParser;
import com.zenbevex.util.Hex;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.jdom.Document;
import org.jdom.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaxDoc {
	
	final private Logger logger = LoggerFactory.getLogger(getClass());
    //** 출력시 레이아웃
    private MakeReturnXml mkXML ;
    //** DB Kind
    private String dbKindStr = new String();

    
    /**
     *
     * @param dbKind DB 종류 (ORACLE 등)
     */
    public TaxDoc(String dbKind){
        // dbKind is compared with "ORACLE" in every SQLException handler. Only for that value is
        // the vendor error code turned into a message by ErrorCode.getErrorMsg; any other value
        // sends the exception text instead. mkXML is the one reply builder shared by all methods
        // of the instance.
        mkXML = new MakeReturnXml();
        dbKindStr = dbKind;
    }
    
    /**
     * 첨부 관련 테이블 데이터 search
     * @param tablenameStr 첨부 관련 테이블 명
     * @param resseqStr 세금계산서 일련번호
     * @return 
     */
    public HashMap getDataLoadEBRelate(String tablenameStr, String resseqStr){
    	// Looks up the attachment link of one invoice by its serial number. Any exception from the
    	// handler is logged and an empty map is returned, so callers such as getAddViewXml test
    	// size() before reading the pubway and addseqid entries.
    	HashMap paramM = new HashMap();
        HashMap resultM = new HashMap();
    	paramM.put("tablename", tablenameStr);
        paramM.put("ebillseqid", resseqStr);
        
        try{
            EbRelateHandler ebrelatehandler = new EbRelateHandler();
            resultM = ebrelatehandler.getEbRelate(paramM);
        }catch(Exception ex){
            logger.error("EbRelateHandler is not exist. Stand alond Tax", ex);
        }
        
        return resultM;
    }

    
    /**
     * Loads the attachment links of many invoices in one call. getDataLoad reads the result as
     * entries EBRELATE0, EBRELATE1 and so on, each holding ebillseqid and addseqid. A handler
     * failure yields an empty map, which getDataLoad then treats as no attachments for any row.
     */
    public HashMap getEBRelateDataLoadList(String tablenameStr, List ebillseqidList){
    	HashMap paramM = new HashMap();
    	HashMap resultM = new HashMap();
    	
        paramM.put("tablename",tablenameStr);
        paramM.put("ebillseqidList",ebillseqidList);
        
    	try {
    		EbRelateHandler ebrelatehandler = new EbRelateHandler();
            resultM = ebrelatehandler.getEbRelateList(paramM);
    	} catch (Exception ex) {
    		logger.error("EbRelateHandler is not exist. Stand alond Tax");
    		logger.error("{}",ex);
    	}
    	
    	return resultM;
    }
    

    
    /**
    * 내역품목 테이블 데이터 search
    *
    * @param   joinTableName1   첨부관련 테이블 명..EB_Relate
    * @param   ebillseqidList   전송 대상 일련번호
    */
    public HashMap getProductDataLoadList(String listtablename,String joinTableName1,List ebillseqidList, String dbVersionListNm){
    	// Loads item rows for a set of invoices, joined through the link table named by
    	// joinTableName1, with dbVersionListNm passed as the layout name. getDataLoad reads the
    	// result as PRODUCTLISTn entries holding ebillseqid and supprice. On failure the map is
    	// empty, which makes every invoice fail the item check there.
    	HashMap outParamM = new HashMap();
    	HashMap resultM = new HashMap();
    	
    	outParamM.put("listtablename", listtablename);
    	outParamM.put("joinTableName1", joinTableName1);
    	outParamM.put("ebillseqidList", ebillseqidList);
    	outParamM.put("dbVersionList", dbVersionListNm);
      
    	try {
    		ProductlistHandler productListhandler = new ProductlistHandler();
            resultM = productListhandler.getPorductListForSupp(outParamM);
    	} catch (Exception ex) {
    		logger.error("ProductlistHandler is not exist. Stand alond Tax");
    		logger.error("{}",ex);
    	}
    	
    	return resultM;
    }

    
    /**
     * EBRelate 첨부 파일 Key 검색
     * @param tablenameStr
     * @param ebillseqidList
     * @return
     */
    public HashMap getEBRelateAddSeqId(String tablenameStr, List ebillseqidList){
    	// Returns the handler's map directly, and getAutoUpload looks it up by invoice key to get
    	// each attachment serial. One call covers a whole block of keys. A failure gives an empty
    	// map, so every key of that block is treated as having no attachment.
    	HashMap paramM = new HashMap();
    	HashMap resultM = new HashMap();
    	
        paramM.put("tablename",tablenameStr);
        paramM.put("ebillseqidList",ebillseqidList);
        
    	try {
    		EbRelateHandler ebrelatehandler = new EbRelateHandler();
            return ebrelatehandler.getEBRelateAddSeqId(paramM);
    	} catch (Exception ex) {
    		logger.error("EbRelateHandler is not exist. Stand alond Tax");
    		logger.error("{}",ex);
    	}
    	
    	return resultM;
    }

    
     /**
     * funCode 별로 조건에 해당하는 국세청 전송 대상 데이터를 검색.
     * 복수건.
     *
     * @param   funcodeStr   기능코드
     * @param   pubkind   구분 코드
     * @param   searchM   테이블 명.
     * @return  Client에 전송할 XML
     */
    public String getDataLoad(String funcodeStr, int pubkind, HashMap searchM){
        // Every outcome is reported through mkDataRetXML. Status "01" means rows were loaded, and
        // "02" means a failure, sent with zero counts or with the counts reached when the row loop
        // breaks. Status "03" means nothing matched the search.
        HashMap resultM = new HashMap();
        HashMap resultListM = new HashMap();
        String xmlStr = new String();

        boolean isAdddoc = false;

        //** 전체건수
        int coCnt = 0;
        //** 현재 전송한 데이터 건수
        int dataCnt = 0;
        //** 에러건수
        int errorCnt = 0;

        //** DB Load 제한.
        int limit = 0;

        //** 추가문서 관련 내용
        HashMap resultAddDocListMap = new HashMap();
        //** 품목 내역 관련 내용 
        HashMap resultProductListMap = new HashMap();

        //** Append Document 유무
        String moreStr = new String();
        //** 전체 데이터 전송 XML
        String dataPacketStr = new String();

        try {
			// DB_LIMIT caps how many rows one call loads, and a missing or non-numeric setting
			// falls back to 1000. The limit is also copied into searchM as limitStr, together with
			// dbKindStr, so this call changes the caller's map.
			limit = Integer.parseInt(ClientConfiguration.DB_LIMIT.toString().trim());
		} catch (Exception ex) {
			limit = 1000;
		}
        
        SaleebillHandler saleebillhandler = null;

        searchM.put("dbKindStr", dbKindStr);
        searchM.put("limitStr", limit+"");
        
        //** IATA로 검색여부 결정
        boolean hasIataB = false;
        String iataStr = new String();
		// A missing iata entry makes get() return null and toString() throw, which leaves iataStr
		// empty. The length test below then decides the search mode, so an empty string behaves
		// the same as a missing entry.
		try {
			iataStr = searchM.get("iata").toString();
			hasIataB = true;
		} catch (Exception ex) {
			hasIataB = false;
		}
        
        if ( iataStr.length() > 0 ){
        	hasIataB = true;
        }else{
        	hasIataB = false;
        }
        
        if ( hasIataB ){
        	// The iata value must have the form name=value; it is split on '=' into iataname and
        	// iatavalue for the handler. A value with no '=' makes the second nextToken throw
        	// NoSuchElementException. No handler in this method catches that exception.
        	StringTokenizer st = new StringTokenizer(iataStr,"=");
        	String iatanameStr = new String();
        	String iatavalueStr = new String();
        	iatanameStr = st.nextToken();
        	iatavalueStr = st.nextToken();
        	searchM.put("iataname", iatanameStr);
        	searchM.put("iatavalue", iatavalueStr);
        	try{
                saleebillhandler = new SaleebillHandler();
                // After the rows are loaded, the total count query is chosen by role. ISSUE,
                // TRUST_ISSUE and TRUST_BROKER use the RecCoCnt query, and every other pubkind
                // uses the plain count. In this iata branch the count runs even when no rows came
                // back.
                resultM = saleebillhandler.getSaleebillConDataLoadList(searchM, limit);

                //** 전체건수
                if ( pubkind != Util.ISSUE && pubkind != Util.TRUST_ISSUE && pubkind != Util.TRUST_BROKER ){
                	coCnt = saleebillhandler.getSaleebillConDataLoadCoCnt(searchM);
                }else{
                	coCnt = saleebillhandler.getSaleebillConDataLoadRecCoCnt(searchM);
                }
                
            }catch(java.sql.SQLException e){
                logger.error("", e);
                // For an Oracle database the vendor error code is mapped to a message by
                // ErrorCode; otherwise the exception text is sent. Either way the text is escaped
                // by specialchar2Xml and returned at once as a "02" reply with zero counts, so no
                // row is processed.
                if ( dbKindStr.equals("ORACLE")) {
                    int errorCode = e.getErrorCode();
                    String errorMsg = ErrorCode.getErrorMsg(errorCode);
                    xmlStr = mkXML.mkDataRetXML(funcodeStr, "", Util.specialchar2Xml(errorMsg), 0 , 0, 0, "02", "false");
                }else{
                    xmlStr = mkXML.mkDataRetXML(funcodeStr, "", Util.specialchar2Xml(e.toString()), 0 , 0, 0, "02", "false");
                }
                return xmlStr;
            }catch(Exception e){
                logger.error("", e);
                xmlStr = mkXML.mkDataRetXML(funcodeStr, "", Util.specialchar2Xml(e.toString()), 0 , 0, 0, "02", "false");
                return xmlStr;
            }
        }else{
	            try{
	                saleebillhandler = new SaleebillHandler();
	                // In the plain branch the total count query runs only when at least one row
	                // was loaded, so an empty result leaves coCnt at 0 and skips a second database
	                // call.
	                resultM = saleebillhandler.getSaleebillDataLoadList(searchM, limit);
	                
	                //** 전체건수
	                if ( resultM.size() > 0 ){
		                if ( pubkind != Util.ISSUE && pubkind != Util.TRUST_ISSUE && pubkind != Util.TRUST_BROKER ){
		                	coCnt = saleebillhandler.getSaleebillDataLoadCoCnt(searchM);
		                }else{
		                	coCnt = saleebillhandler.getSaleebillDataLoadRecCoCnt(searchM);
		                }
	                }
	            }catch(java.sql.SQLException e){
	                logger.error("", e);
	                if ( dbKindStr.equals("ORACLE")) {
	                    int errorCode = e.getErrorCode();
	                    String errorMsg = ErrorCode.getErrorMsg(errorCode);
	                    xmlStr = mkXML.mkDataRetXML(funcodeStr, "", Util.specialchar2Xml(errorMsg), 0 , 0, 0, "02", "false");
	                }else{
	                    xmlStr = mkXML.mkDataRetXML(funcodeStr, "", Util.specialchar2Xml(e.toString()), 0 , 0, 0, "02", "false");
	                }
	                return xmlStr;
	            }catch(Exception e){
	                logger.error("", e);
	                xmlStr = mkXML.mkDataRetXML(funcodeStr, "", Util.specialchar2Xml(e.toString()), 0 , 0, 0, "02", "false");
	                return xmlStr;
	            }
         }

        //** 전송할 Data가 있다.
        int listcount = 0;
        try{
            // Missing or non-numeric counts are treated as 0, and a zero listcount leads to the
            // "03" reply further down. listcount bounds the row loop, while listtotalcount is only
            // compared with limit to set the more flag.
            listcount = Integer.parseInt(resultM.get("SALEEBILL_LIST_COUNT").toString());
        } catch(Exception ex){
            listcount = 0;
        }

        logger.debug("SALEEBILL_LIST_COUNT :"+listcount);

        //** 총건수
        int listtotalcount = 0;
        try{
            listtotalcount = Integer.parseInt(resultM.get("SALEEBILL_LIST_TOTAL_COUNT").toString());
        } catch(Exception ex){
            listtotalcount = 0;
        }
        resultListM = (HashMap)resultM.get("SALEEBILL_LIST");
        
        // searchM must hold adddoctable. When it is "yes", the serials of all loaded rows are
        // collected so that attachment links, and for the Productlist_3_1 layout also item rows,
        // are fetched with one query each instead of one per row. ebrelatetablename and
        // dbVersionList must then be present too, since toString() is called on them.
        if ( searchM.get("adddoctable").toString().equals("yes")){
            //** 첨부관련 데이터 전송할 수 있다.
            isAdddoc = true;

            //** Key List 설정
            List ebillseqidList = null;
            ebillseqidList = new ArrayList();

            // Loaded rows are read as SaleebillEntity0 upward, up to listcount; each must carry
            // resseq or the cast chain throws.
            for(int i=0; i < listcount; i++){
                String resseqStr = ((HashMap)resultListM.get("SaleebillEntity"+i)).get("resseq").toString();

                ebillseqidList.add(resseqStr);
            }
            String ebRelateTableNameStr = new String();
            ebRelateTableNameStr = searchM.get("ebrelatetablename").toString();
            //** 첨부 관련 데이터 검색
            try{
                resultAddDocListMap = getEBRelateDataLoadList(ebRelateTableNameStr,ebillseqidList);
            } catch(Exception ex){
                logger.debug("Add Doc Not exist !!!");
            }

            String ebProductTableNameStr = new String();
            String dbVersionList = searchM.get("dbVersionList").toString();
            //** 품목내역관련검색..
            if ( dbVersionList.equals("Productlist_3_1")){
                ebProductTableNameStr = searchM.get("productlisttablename").toString();
                try{
                    resultProductListMap = getProductDataLoadList(ebProductTableNameStr,ebRelateTableNameStr,ebillseqidList, dbVersionList);
                } catch(Exception ex){
                    logger.debug("Add productList Not exist !!!");
                }
            }

        }

        if ( listcount > 0 ){
            try{
                // Each array is a table of name/value pairs for mkXML.addNode. Column 0 holds the
                // element names, set once here, and column 1 is overwritten for every row before
                // that row's node is rendered. dataArray has 9 pairs, dataAddArray the same 9 plus
                // addseqid, and errorArray 5.
                String[][] dataArray = new String[9][];

                for(int i = 0; i < 9; i++){
                        dataArray[i] = new String[2];
                }

                dataArray[0][0] = "resseq";
                dataArray[1][0] = "pubdate";
                dataArray[2][0] = "coname";
                dataArray[3][0] = "email";
                dataArray[4][0] = "supprice";
                dataArray[5][0] = "tax";
                dataArray[6][0] = "item";
                dataArray[7][0] = "memid";
                dataArray[8][0] = "recmemid";

                //** 첨부문서가 있을 경우의 데이터 내역 (첨부 문서 일련번호 포함)
                String[][] dataAddArray = new String[10][];

                for(int i = 0; i < 10; i++){
                        dataAddArray[i] = new String[2];
                }

                if ( isAdddoc ){

                    dataAddArray[0][0] = "resseq";
                    dataAddArray[1][0] = "pubdate";
                    dataAddArray[2][0] = "coname";
                    dataAddArray[3][0] = "email";
                    dataAddArray[4][0] = "supprice";
                    dataAddArray[5][0] = "tax";
                    dataAddArray[6][0] = "item";
                    dataAddArray[7][0] = "memid";
                    dataAddArray[8][0] = "recmemid";
                    dataAddArray[9][0] = "addseqid";
                }

                //** 에러 데이터 내역
                String[][] errorArray = new String[5][];

                for(int i = 0; i < 5; i++){
                        errorArray[i] = new String[2];
                }

                errorArray[0][0] = "resseq";
                errorArray[1][0] = "taxsnum1";
                errorArray[2][0] = "coname";
                errorArray[3][0] = "recconame";
                errorArray[4][0] = "value";
                
                String addSeqidStr = new String();
                HashMap resultEntryListMap = new HashMap();

                logger.debug(" totalCnt_"+listtotalcount+"_"+"_current trans count_"+limit+"_");
                // The more flag tells the client that another call will return further rows. With
                // 1500 matching rows and a limit of 1000, listtotalcount exceeds limit and moreStr
                // is "true"; with 800 rows it is "false".
                if ( listtotalcount > limit){
                    //** 추가 Data가 있음...
                    moreStr = "true";
                }else{
                    moreStr = "false";
                }

                for(int i=0;i<listcount;i++){
                    HashMap resultListEntryMap = new HashMap();
                    resultListEntryMap = (HashMap)resultListM.get("SaleebillEntity"+i);

                    //** Load Status 설정
                    String loadstatusStr = resultListEntryMap.get("loadstatus").toString();

                    //** 일련번호 설정
                    String resseqStr = resultListEntryMap.get("resseq").toString();
                    
                    //** 내역합계금액과 품목의 합계금액을 비교한다.
                    //** 1. 해당 resseq에서 supprice를 가져온다.
                    //** 2.resultProductListMap을 돌면서 공급가액을 가지고 온다.
                    //** 3. 공급가액이 틀리거나 품목이 없으면
                    //** 4. loadstatus === 419로 전환한다.
                    boolean isCompared = false;
					// For the Productlist_3_1 layout each invoice is checked against the item rows
					// carrying its serial, and isCompared records that at least one exists. The
					// first such row whose trimmed supprice text differs from the invoice's
					// supprice stops the scan; "1000" and "1000.00" count as different. A
					// mismatch, or no item row at all, sets loadstatus 419 in memory and in the
					// table, so the row is reported through the error branch below.
					String dbVersionList = searchM.get("dbVersionList").toString();
                    //** 품목내역관련 검색..
                    if ( dbVersionList.equals("Productlist_3_1")){
	                    String cmpSupprice = resultListEntryMap.get("supprice").toString();
	                    for(int j=0;j<resultProductListMap.size();j++){
	                    	String prodlistSuppStr = ((HashMap)resultProductListMap.get("PRODUCTLIST"+j)).get("supprice").toString().trim();
	                    	String detailseqidStr = ((HashMap)resultProductListMap.get("PRODUCTLIST"+j)).get("ebillseqid").toString().trim();
							
	                    	if ( isCompared == false && resseqStr.equals(detailseqidStr) ){
	                    		isCompared = true;
	                    	}
	                    	
	                    	if (cmpSupprice.equals(prodlistSuppStr) == false && resseqStr.equals(detailseqidStr) ){
	                    		
	                    		loadstatusStr = "419";
	                    		resultListEntryMap.put("loadstatus", "419");
	                    		break;
							}
	                    }
	                    
	                    if ( isCompared == false ){
                    		loadstatusStr = "419";
                    		resultListEntryMap.put("loadstatus", "419");
                    	}
	                    // The status update takes dbVersion and tablename from searchM, so both
	                    // entries must be present whenever the Productlist_3_1 check can mark a
	                    // row.
	                    if ( loadstatusStr.equals("419") == true ){
	                    	//** Saleebill공급가액과, ProductList의 공급가액 합계금액이 일치하지 않는 경우 해당 건에 대해서 Flag를 
	                    	//** 419를 설정한다.
	                    	HashMap param = new HashMap();
	                    	param.put("dbVersion", (String)searchM.get("dbVersion"));
	                    	param.put("tablename",(String)searchM.get("tablename"));
	                		param.put("loadstatus",loadstatusStr );
	                		param.put("resseq", resseqStr);
	                		
	                		saleebillhandler.updateSaleebilllSend(param);
	                    	
		                }
                    }
                    // Only statuses 0, 100 and the empty string are sent as data, and any other
                    // value becomes an error element. That includes the 419 set just above. Its
                    // value is ErrorCode.getErrorMsg of the numeric status, or of -1 when the
                    // status is not a number. errorCnt and dataCnt are reported separately in the
                    // final reply.
                    if ( !loadstatusStr.equals("0") && !loadstatusStr.equals("100") && !loadstatusStr.equals("")){
                        //** 이미 전송한 데이터는 Error Tag에 넣는다.
                        //** Status값이 0, 100, 빈 값이 아니면 이미 전송된 것으로 판단
                        errorCnt++;

                        errorArray[0][1] = resseqStr;
                        errorArray[1][1] = resultListEntryMap.get("taxsnum1").toString();
                        errorArray[2][1] = resultListEntryMap.get("coname").toString();
                        errorArray[3][1] = resultListEntryMap.get("recconame").toString();
                        int loadstatus = 0;
                        
                        try{
                            loadstatus = Integer.parseInt(loadstatusStr);
                        } catch(Exception ex){
                            loadstatus = -1;
                        }

                        errorArray[4][1] = ErrorCode.getErrorMsg(loadstatus);

                        StringBuffer taxFirst = mkXML.addNode("error", errorArray, "", mkXML.EMPTY_NODE);
                        dataPacketStr = dataPacketStr + taxFirst.toString();

                        //** 전송하지 않은 데이터는 Data Tag에 넣는다.
                    } else{
                        dataCnt++;

                        //** 추가 Document 유무 판단
                        if ( !isAdddoc ){
                            //** 첨부 문서 없음
                            dataArray[0][1] = resseqStr;

                            dataArray[1][1] = resultListEntryMap.get("pubdate").toString();
                            dataArray[2][1] = resultListEntryMap.get("recconame").toString();
                            dataArray[3][1] = resultListEntryMap.get("recemail").toString();

                            //** 수신인 경우 공급자 정보로 설정
                            if ( pubkind == Util.RECV || pubkind == Util.TRUST_RECV){
                                // For RECV and TRUST_RECV the counterpart shown is the supplier
                                // (coname, email), which replaces the receiver values (recconame,
                                // recemail) written just above. The same swap is repeated in both
                                // attachment-mode branches below.
                                dataArray[2][1] = resultListEntryMap.get("coname").toString();
                                dataArray[3][1] = resultListEntryMap.get("email").toString();
                            }
                            dataArray[4][1] = resultListEntryMap.get("supprice").toString();

                            //** 세액이 -999999999999이면 빈 스트링으로 만들어 보낸다.
                            if ( resultListEntryMap.get("tax").toString().trim().equals("-999999999999") == false){
                                // The placeholder comparison trims the tax text first, but any
                                // other value is sent exactly as loaded, without trimming.
                                dataArray[5][1] = resultListEntryMap.get("tax").toString();
                            }else{
                                dataArray[5][1] = "";
                            }
                            dataArray[6][1] = resultListEntryMap.get("itemname1").toString();
                            dataArray[7][1] = resultListEntryMap.get("memid").toString();
                            dataArray[8][1] = resultListEntryMap.get("recmemid").toString();

                            StringBuffer taxFirst = mkXML.addNode("data", dataArray, "", mkXML.EMPTY_NODE);
                            dataPacketStr = dataPacketStr + taxFirst.toString();

                        }else{
                            //** 첨부 문서가 지원 됨.
                            String retAddseqidStr = new String();
                            // Linear search of the EBRELATE entries for this invoice's serial; the
                            // first match supplies the attachment serial and ends the search. With
                            // 200 rows and 200 links this makes up to 40000 comparisons per call.
                            for(int j=0;j<resultAddDocListMap.size();j++){

                            	String ebillseqidStr = ((HashMap)resultAddDocListMap.get("EBRELATE"+j)).get("ebillseqid").toString().trim();
                                
                            	if ( resseqStr.equals(ebillseqidStr) == true ){
                                	retAddseqidStr = ((HashMap)resultAddDocListMap.get("EBRELATE"+j)).get("addseqid").toString().trim();
                                	break;
                                }
                            }

                            // A row with an attachment link uses the ten-field element that
                            // carries addseqid. A row without one, even in attachment mode, falls
                            // back to the nine-field element, so the client sees an attachment
                            // serial only where a link exists.
                            if ( retAddseqidStr.length() > 0){

                                addSeqidStr = retAddseqidStr;
                                dataAddArray[0][1] = resseqStr;

                                dataAddArray[1][1] = resultListEntryMap.get("pubdate").toString();
                                dataAddArray[2][1] = resultListEntryMap.get("recconame").toString();
                                dataAddArray[3][1] = resultListEntryMap.get("recemail").toString();
                                //** 수신인 경우 공급자 정보로 설정
                                if ( pubkind == Util.RECV || pubkind == Util.TRUST_RECV){
                                    dataAddArray[2][1] = resultListEntryMap.get("coname").toString();
                                    dataAddArray[3][1] = resultListEntryMap.get("email").toString();
                                }
                                dataAddArray[4][1] = resultListEntryMap.get("supprice").toString();

                                //** 세액이 -999999999999이면 빈 스트링으로 만들어 보낸다.
                                if ( resultListEntryMap.get("tax").toString().trim().equals("-999999999999") == false){
                                    dataAddArray[5][1] = resultListEntryMap.get("tax").toString();
                                }else{
                                    dataAddArray[5][1] = "";
                                }

                                dataAddArray[6][1] = resultListEntryMap.get("itemname1").toString();
                                dataAddArray[7][1] = resultListEntryMap.get("memid").toString();
                                dataAddArray[8][1] = resultListEntryMap.get("recmemid").toString();
                                dataAddArray[9][1] = addSeqidStr;

                                StringBuffer taxFirst = mkXML.addNode("data", dataAddArray, "", mkXML.EMPTY_NODE);
                                dataPacketStr = dataPacketStr + taxFirst.toString();
                            }else{
                                dataArray[0][1] = resseqStr;

                                dataArray[1][1] = resultListEntryMap.get("pubdate").toString();
                                dataArray[2][1] = resultListEntryMap.get("recconame").toString();
                                dataArray[3][1] = resultListEntryMap.get("recemail").toString();
                                //** 수신인 경우 공급자 정보로 설정
                                if ( pubkind == Util.RECV || pubkind == Util.TRUST_RECV){
                                    dataArray[2][1] = resultListEntryMap.get("coname").toString();
                                    dataArray[3][1] = resultListEntryMap.get("email").toString();
                                }
                                dataArray[4][1] = resultListEntryMap.get("supprice").toString();

                                //** 세액이 -999999999999이면 빈 스트링으로 만들어 보낸다.
                                if ( resultListEntryMap.get("tax").toString().trim().equals("-999999999999") == false){
                                    dataArray[5][1] = resultListEntryMap.get("tax").toString();
                                }else{
                                    dataArray[5][1] = "";
                                }
                                dataArray[6][1] = resultListEntryMap.get("itemname1").toString();
                                dataArray[7][1] = resultListEntryMap.get("memid").toString();
                                dataArray[8][1] = resultListEntryMap.get("recmemid").toString();

                                StringBuffer taxFirst = mkXML.addNode("data", dataArray, "", mkXML.EMPTY_NODE);
                                dataPacketStr = dataPacketStr + taxFirst.toString();
                            }
                        }
                    }
                }
            } catch(Exception e){
                // A failure part way through the rows still returns the elements built so far,
                // with the counts reached, but as a "02" reply carrying the PUB_ERR_DB_CONNECT
                // message.
                logger.error("", e);
                xmlStr = mkXML.mkDataRetXML(funcodeStr,dataPacketStr, ErrorCode.getErrorMsg(ErrorCode.PUB_ERR_DB_CONNECT), coCnt, dataCnt, errorCnt, "02", "false");
                return xmlStr;
            }

            // The loaded list is emptied once every element is rendered; only the rendered packet
            // and the counts go into the "01" reply with the more flag.
            resultListM.clear();
            xmlStr = mkXML.mkDataRetXML(funcodeStr,dataPacketStr, "", coCnt, dataCnt, errorCnt, "01",moreStr);
            return xmlStr;
        }else{
            // No rows were loaded, so a "03" reply with an empty packet and zero counts is built.
            xmlStr = mkXML.mkDataRetXML(funcodeStr, "", "", 0,0,0,"03","false");
        }

        return xmlStr;
    }//getDataLoad

    
    
	/**
	 * 주어진 조건으로 전송을 위한 데이터를 Load 해온다.
	 * 
	 * 처리 순서 : 
	 * 1. 검색조건이..KeyList검색인지 IATA 검색이지 확인 한다.<br>
	 * 2. 해당 조건으로 전송 대상 Key 리스트를 검색한다.<br>
	 * 3. 첨부 문서가 있으면 첨부 문서 Key를 함께 설정한다.<br>
	 * 
	 * @param pubkind  발행자,수신자,쌍방..
	 * @param docattr 개인정보를 포함한 문서 여부
	 * @param searchM    검색 조건 HashMap
	 * @return
	 */
    public HashMap getAutoUpload(
            int pubkind,
            int docattr,
            HashMap searchM){

        // On success retM holds sendXML "Success" and paramMAP. On any failure sendXML holds a
        // "02" reply built with an empty function code and paramMAP is absent, so callers must
        // check sendXML before reading paramMAP.
        HashMap pkMap = new HashMap();
        HashMap adddocMap = new HashMap();
        HashMap retM = new HashMap();

        String xmlStr = new String();
        //** 첨부 문서 유무.
        boolean isAdddoc = false;

        SaleebillHandler saleebillhandler = null;
        boolean ismore = false;
        
        boolean hasIataB = false;
        String iataStr = new String();
		try {
			iataStr = searchM.get("iata").toString();
			hasIataB = true;
		} catch (Exception ex) {
			hasIataB = false;
		}
        
        if ( iataStr.length() > 0 ){
        	hasIataB = true;
        }else{
        	hasIataB = false;
        }
        
        // The iata handling mirrors getDataLoad: an empty or missing entry selects the plain key
        // query, and a name=value entry is split into iataname and iatavalue for the iata key
        // query.
        if ( hasIataB ){
        	
        	//** 전체건수
            int coCnt = 0;
            
        	StringTokenizer st = new StringTokenizer(iataStr,"=");
        	String iatanameStr = new String();
        	String iatavalueStr = new String();
        	iatanameStr = st.nextToken();
        	iatavalueStr = st.nextToken();
        	searchM.put("iataname", iatanameStr);
        	searchM.put("iatavalue", iatavalueStr);
        	try{
            saleebillhandler = new SaleebillHandler();
            pkMap = saleebillhandler.getSaleebillAutoConDataLoadList(searchM);
            
            //** 전체건수
            if ( pubkind != Util.ISSUE && pubkind != Util.TRUST_ISSUE && pubkind != Util.TRUST_BROKER ){
            	coCnt = saleebillhandler.getSaleebillConDataLoadCoCnt(searchM);
            }else{
            	coCnt = saleebillhandler.getSaleebillConDataLoadRecCoCnt(searchM);
            }
            logger.debug("size_"+pkMap.size()+"_");
            
          }catch(java.sql.SQLException e){
              logger.error("", e);
              String errorMsg = new String();
              if ( dbKindStr.equals("ORACLE")){
                  int errorCode = e.getErrorCode();
                  errorMsg = Util.specialchar2Xml(ErrorCode.getErrorMsg(errorCode));
                  xmlStr = mkXML.mkDataRetXML("", "", errorMsg, 0 , 0, 0, "02", "false");
              }else{
                  xmlStr = mkXML.mkDataRetXML("", "", Util.specialchar2Xml(e.toString()), 0 , 0, 0, "02", "false");
              }
              retM.put("sendXML", xmlStr);
              return retM;
          }catch(Exception e){
              logger.error("", e);
              xmlStr = mkXML.mkDataRetXML("", "", Util.specialchar2Xml(e.toString()), 0 , 0, 0, "02", "false");
              retM.put("sendXML", xmlStr);
              return retM;
          }catch(Throwable e){
              // Throwable is caught too, so errors such as OutOfMemoryError from the key query
              // also come back as a "02" reply instead of propagating to the caller.
              logger.error("", e);
              xmlStr = mkXML.mkDataRetXML("", "", Util.specialchar2Xml(e.toString()), 0 , 0, 0, "02", "false");
              retM.put("sendXML", xmlStr);
              return retM;
          }
        	
        	// PK_MORE is removed rather than just read, so pkMap is left holding only the PKID0 to
        	// PKIDn-1 keys. The loops below and getSend use pkMap.size() as the key count, so a
        	// leftover flag would add one to it.
        	if ( pkMap.get("PK_MORE") != null){
                ismore =  ((Boolean)pkMap.remove("PK_MORE")).booleanValue();
            }
        }else{
        	
            try{
	            // Only the plain key query receives dbKindStr in searchM; the iata query above is
	            // called without it.
	            searchM.put("dbKindStr", dbKindStr);
	            saleebillhandler = new SaleebillHandler();
	            pkMap = saleebillhandler.getSaleebillAutoDataLoadList(searchM);
	        
	            if ( pkMap.get("PK_MORE") != null){
	                ismore =  ((Boolean)pkMap.remove("PK_MORE")).booleanValue();
	            }
	          }catch(java.sql.SQLException ex){
	              logger.error("{}", ex);
	              String errorMsg = new String();
	              if ( dbKindStr.equals("ORACLE")){
	                  int errorCode = ex.getErrorCode();
	                  errorMsg = Util.specialchar2Xml(ErrorCode.getErrorMsg(errorCode));
	                  xmlStr = mkXML.mkDataRetXML("", "", errorMsg, 0 , 0, 0, "02", "false");
	              }else{
	                  xmlStr = mkXML.mkDataRetXML("", "", Util.specialchar2Xml(ex.toString()), 0 , 0, 0, "02", "false");
	              }
	              retM.put("sendXML", xmlStr);
	              return retM;
	          }catch(Exception e){
	              logger.error("", e);
	              xmlStr = mkXML.mkDataRetXML("", "", Util.specialchar2Xml(e.toString()), 0 , 0, 0, "02", "false");
	              retM.put("sendXML", xmlStr);
	              return retM;
	          }catch(Throwable e){
	              logger.error("", e);
	              xmlStr = mkXML.mkDataRetXML("", "", Util.specialchar2Xml(e.toString()), 0 , 0, 0, "02", "false");
	              retM.put("sendXML", xmlStr);
	              return retM;
	          }
        }
            

        // Attachment serials are looked up in blocks of at most 1000 keys. A block is sent when it
        // reaches 1000 keys or when the last key has been added. With 2500 keys the queries cover
        // keys 0 to 999, 1000 to 1999 and 2000 to 2499. idx equals i throughout, so idx ==
        // listcount-1 marks the final key.
        if ( searchM.get("adddoctable").toString().trim().equals("yes")){
            //** 첨부관련 데이터 전송할 수 있다.
            isAdddoc = true;

            //** 첨부관련 데이터 검색
            int listcount = 0;
            
            listcount = pkMap.size();

            //** Key를 1000건 단위로 모아서 한번의 쿼리로 검색한다.
            HashMap addSeqIdMap = new HashMap();
            //** Key 설정
            ArrayList ebillseqidList = new ArrayList();
            int idx = 0;
            for(int i=0; i < listcount; i++){
            	
            	String resseqStr = pkMap.get("PKID"+i).toString();
            	ebillseqidList.add(resseqStr);
            	
                if ( ebillseqidList.size() > 0
                		&& ( ebillseqidList.size() == 1000 || idx == listcount-1 )){
                	try{
                		HashMap addSeqIds = getEBRelateAddSeqId(searchM.get("ebrelatetablename").toString(), ebillseqidList);
                		if ( addSeqIds.size() > 0 ){
                			addSeqIdMap.putAll(addSeqIds);
                		}
                    } catch(Exception ex){
                        logger.debug("Add Doc Not exist !!!");
                    }
                	ebillseqidList = new ArrayList();
                }
                
                idx++;
            }

            logger.debug("addSeqIdMap Size :"+addSeqIdMap.size());
            // ADDSEQIDn is written for every key, in the same index order as PKIDn. Each looked-up
            // serial is passed through Xutil.strNvl, so keys without an attachment still get an
            // entry. getSend hands this map to initRelateXml, which matches attachments against
            // its values.
            for(int i=0; i < pkMap.size(); i++){
                Object key = pkMap.get("PKID"+i);

                adddocMap.put("ADDSEQID"+i, Xutil.strNvl(addSeqIdMap.get(key)));
            }
        }

        
        /**
         * PK 집합을 만들어서 반환한다.
         */
            HashMap paramM = new HashMap();
            // In the result, paramMAP holds PKMAP and, only in attachment mode, ADDDOCMAP.
            // ismorePK is present only when the key query reported more keys, so its absence means
            // false.
            paramM.put("PKMAP",pkMap);

            if ( isAdddoc ){
            	paramM.put("ADDDOCMAP",adddocMap);
            }

            retM.put("paramMAP",paramM);
            retM.put("sendXML","Success");

            if (ismore ){
            	retM.put("ismorePK",new Boolean(ismore));
            }
            
        
        return retM;
    }//getAutoUpload

    
    
	/**
	 * 실시간 전송 대상 데이터를 Load 하여 전송 XML을 만든다.
	 * 
	 * @param docattr 문서 구분
	 * @param searchM    검색 조건 HashMap
	 * @param configM    설정정보 HashMap
	 * @return
	 */
    public HashMap getAutoRealTimeUpload(
            int docattr,
            HashMap searchM,
            HashMap configM){

        // Builds signed real-time requests. The keys from getSaleebillAutoRealtimeDataLoadList are
        // split into blocks of LIMIT entries, and mkRealTimeMultiXML renders each block into
        // DATA0, DATA1 and so on, with DATA_LIST_SIZE giving the number of blocks. A failed query
        // returns only sendXML with a "02" reply, and an empty result returns a map with neither
        // DATA0 nor DATA_LIST_SIZE.
        HashMap pkMap = new HashMap();
        HashMap pubcodeMap = new HashMap();
        HashMap pubkindMap = new HashMap();
        HashMap reasonMap = new HashMap();
        HashMap retM = new HashMap();
        HashMap paramM = new HashMap();
        String xmlStr = new String();
        //** list count
        int listCount = 0;
        //** 한번에 묶어서 보낼 최대 개수
        int limitCount = 0;
        String funcodeStr = new String();
        SaleebillHandler saleebillhandler = null;
        

        try{
            saleebillhandler = new SaleebillHandler();
            pkMap = saleebillhandler.getSaleebillAutoRealtimeDataLoadList(searchM);
        
        }catch(java.sql.SQLException ex){
            logger.error("{}", ex);

            String errorMsg = new String();
            if ( dbKindStr.equals("ORACLE")){
                int errorCode = ex.getErrorCode();
                errorMsg = Util.specialchar2Xml(ErrorCode.getErrorMsg(errorCode));
                xmlStr = mkXML.mkDataRetXML("", "", errorMsg, 0 , 0, 0, "02", "false");
            }else{
                xmlStr = mkXML.mkDataRetXML("", "", Util.specialchar2Xml(ex.toString()), 0 , 0, 0, "02", "false");
            }
            retM.put("sendXML", xmlStr);
            return retM;
        }catch(Exception e){
            logger.error("", e);
            
            xmlStr = mkXML.mkDataRetXML("", "", Util.specialchar2Xml(e.toString()), 0 , 0, 0, "02", "false");
            retM.put("sendXML", xmlStr);
            return retM;
        }

        try {
			// PUBCODE_LIST_SIZE gives the number of keys; when it is missing or not a number,
			// listCount stays 0 and no block is built.
			listCount = Integer.parseInt( pkMap.get("PUBCODE_LIST_SIZE") .toString());
		} catch (Exception ex) {
			listCount = 0;
		}
        
		logger.debug(" list count _"+listCount+"_");
		
		try {
			// A missing or non-numeric LIMIT defaults to 10 keys per block.
			limitCount = Integer.parseInt(configM.get("LIMIT").toString());
		} catch (Exception ex) {
			limitCount = 10;
			
		}
		
		// downstat , ret
		int isDownStat = 0;
	    // 0 issue, 1 downstat
		// 2 ret
		if ( docattr == Util.DOWNSTAT ){
			// isDownStat tells mkRealTimeMultiXML which body to build: 0 for issue, 1 for
			// DOWNSTAT, and 2 for RET, ISSUECANCELREQ and ISSUECANCELREQRET.
			isDownStat = 1;
		}else if ( docattr == Util.RET ){
			isDownStat = 2;
		}else if ( docattr == Util.ISSUECANCELREQ ){
			// 발행취소 요청
			isDownStat = 2;
		}else if ( docattr == Util.ISSUECANCELREQRET ){
			isDownStat = 2;
		}
		
		
		int dataIdx = 0;
		int curIndex = 0;
        if ( listCount > 0 ){
            pubcodeMap = (HashMap)pkMap.get("PUBCODEMAP");
            pubkindMap = (HashMap)pkMap.get("PUBKINDMAP");
            reasonMap = (HashMap)pkMap.get("REASONMAP");
            funcodeStr = configM.get("FunCode").toString();
            
            // When all keys fit in one block, every value is trimmed and DATA0 is the only block,
            // rendered with the full listCount.
            if ( listCount <= limitCount ){
            	
            	paramM.clear();
            	dataIdx = 0;
            	for(int i=0; i < listCount; i++){
                    paramM.put("pubcode"+dataIdx,pubcodeMap.get("PUBCODE"+i).toString().trim());
                    paramM.put("pubkind"+dataIdx,pubkindMap.get("PUBKIND"+i).toString().trim());
                    
                    // Every entry takes its reason, which mkRealTimeMultiXML sends for the return
                    // and cancel kinds (isDownStat 2). REASONMAP must hold an entry for every index
                    // (the handler fills it for Saleebill and Saleebill_H), or toString throws.
                    paramM.put("reason"+dataIdx,reasonMap.get("REASON"+i).toString().trim());

					// senddate is taken for each entry at minute precision. If formatting throws,
					// the stack trace is printed and that entry has no senddate.
					try {
						//** 전송일자를 설정 시킨다.
						paramM.put("senddate"+dataIdx,CmDate.getInstance().getFormatedString("yyyyMMddHHmm").toString());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					
					dataIdx++;
                }
            	
            	String retXML = new String();
            	retXML = mkXML.mkRealTimeMultiXML(funcodeStr, listCount, paramM, isDownStat);
                retM.put("DATA0", retXML);
                retM.put("DATA_LIST_SIZE", "1");
            	
            	curIndex = listCount;
            }else{
            	
            	// The batch count uses blocks of limitCount, the same number the inner loop takes
            	// per block. With LIMIT 10 and 25 keys, loopCount is 2 and lastCount is 5.
            	// That gives DATA0 (keys 0 to 9), DATA1 (keys 10 to 19), DATA2 (keys 20 to 24) and
            	// DATA_LIST_SIZE "3".
            	int loopCount = listCount / limitCount;
            	int lastCount = listCount % limitCount;
            	
            	//** for limitCount개씩으로 Loop을 돌리자.
            	for(int j=0; j < loopCount;j++){

            		// paramM is not cleared between blocks. Each full block overwrites indices 0
            		// to limitCount-1, and the final block writes 0 to lastCount-1 and passes
            		// lastCount as the count to mkRealTimeMultiXML.
            		dataIdx = 0;
                	for(int i=curIndex; i < curIndex+limitCount; i++){
                		paramM.put("pubcode"+dataIdx,pubcodeMap.get("PUBCODE"+i));
                		paramM.put("pubkind"+dataIdx,pubkindMap.get("PUBKIND"+i));
                		
                		paramM.put("reason"+dataIdx,reasonMap.get("REASON"+i).toString().trim());

						//** 전송일자를 설정 시킨다.
						paramM.put("senddate"+dataIdx,CmDate.getInstance().getFormatedString("yyyyMMddHHmm"));
						
						dataIdx++;
                    }
                	curIndex += limitCount;
                	retM.put("DATA"+j, 
                			mkXML.mkRealTimeMultiXML(funcodeStr, limitCount, paramM, isDownStat));
            	}
            	
            	retM.put("DATA_LIST_SIZE", loopCount+"");
            	
            	if ( lastCount > 0 ){
            		
            		dataIdx = 0;
                	for(int i=curIndex; i < curIndex+lastCount; i ++){
                		paramM.put("pubcode"+dataIdx,pubcodeMap.get("PUBCODE"+i));
                		paramM.put("pubkind"+dataIdx,pubkindMap.get("PUBKIND"+i));
                		paramM.put("reason"+dataIdx,reasonMap.get("REASON"+i).toString().trim());

						//** 전송일자를 설정 시킨다.
						paramM.put("senddate"+dataIdx,CmDate.getInstance().getFormatedString("yyyyMMddHHmm"));
						dataIdx++;
                    }
                	
                	retM.put("DATA"+loopCount, mkXML.mkRealTimeMultiXML(funcodeStr, lastCount, paramM, isDownStat));
                	curIndex = listCount;
                	
                	retM.put("DATA_LIST_SIZE", loopCount+1+"");
                	
            	}
            }

        }
        return retM;
    }//getAutoRealTimeUpload
    
    
    
    
	/**
	 * 실시간 전송 대상 데이터를 Load 하여 서명 없는 전송 XML을 만든다.
	 * 
	 * @param docattr 문서 구분
	 * @param searchM    검색 조건 HashMap
	 * @param configM    설정정보 HashMap
	 * @return
	 */
    public HashMap getAutoRealTimeNoSignUpload(
            int docattr,
            HashMap searchM,
            HashMap configM){

        // Builds unsigned real-time requests. The keys are loaded, their view XML is built in one
        // pass by getViewXml_bak, and the pieces are grouped by index into blocks of LIMIT for
        // mkRealTimeMultiNoSignXML. Every failure returns DATA_LIST_SIZE "0" with a sendXML reply.
        // Success also returns RESSEQMAP and PUBCODEMAP so the caller can relate response entries
        // to rows.
        HashMap pkMap = new HashMap();
        HashMap pubcodeMap = new HashMap();
        HashMap pubkindMap = new HashMap();
        HashMap dataMap = new HashMap();
        HashMap tempDataMap = new HashMap();
        HashMap retM = new HashMap();
        HashMap paramM = new HashMap();
        HashMap retUploadM = new HashMap();
        String xmlStr = new String();
        //** list count
        int listCount = 0;
        //** 한번에 묶어서 보낼 최대 개수
        int limitCount = 0;
        String funcodeStr = new String();
        SaleebillHandler saleebillhandler = null;
        

        try{
            saleebillhandler = new SaleebillHandler();
            retM = saleebillhandler.getSaleebillAutoRealtimeDataLoadList(searchM);
        
        }catch(java.sql.SQLException ex){
            logger.error("{}", ex);

            String errorMsg = new String();
            if ( dbKindStr.equals("ORACLE")){
                int errorCode = ex.getErrorCode();
                errorMsg = ErrorCode.getErrorMsg(errorCode);
                xmlStr = mkXML.mkDataRetXML("", "", Util.specialchar2Xml(errorMsg), 0 , 0, 0, "02", "false");
            }else{
                xmlStr = mkXML.mkDataRetXML("", "", Util.specialchar2Xml(ex.toString()), 0 , 0, 0, "02", "false");
            }
            retUploadM.put("DATA_LIST_SIZE", "0");
            retUploadM.put("sendXML", xmlStr);
            return retUploadM;
        }catch(Exception e){
            logger.error("", e);
            
            xmlStr = mkXML.mkDataRetXML("", "", Util.specialchar2Xml(e.toString()), 0 , 0, 0, "02", "false");
            retUploadM.put("DATA_LIST_SIZE", "0");
            retUploadM.put("sendXML", xmlStr);
            return retUploadM;
        }

        logger.debug(" getSaleebillAutoRealtimeDataLoadList retM.size_"+retM.size()+"_");
        
        // The handler result must hold RESSEQMAP, PUBKINDMAP and PUBCODEMAP, whose RESSEQn,
        // PUBKINDn and PUBCODEn entries share the same index. listCount is taken from the size of
        // RESSEQMAP.
        pkMap = (HashMap)retM.get("RESSEQMAP");
        pubkindMap = (HashMap)retM.get("PUBKINDMAP");
        pubcodeMap = (HashMap)retM.get("PUBCODEMAP");
        listCount = pkMap.size();
        
		logger.debug(" listCount_"+listCount+"_");
		
		String tablenameStr = searchM.get("tablename").toString();
		String dbVersionStr = searchM.get("dbVersion").toString();
		
		List resseqList = null;
		resseqList = new ArrayList(); 
		
		// All serials go into resseqList so that getViewXml_bak loads every row with one multi
		// query.
		for(int i=0; i < listCount; i ++){
			resseqList.add(pkMap.get("RESSEQ"+i).toString());
        }
		
        try{
        	HashMap eleMap = new HashMap();
        	eleMap.put("resseqList", resseqList);
        	eleMap.put("tablename", tablenameStr);
        	eleMap.put("dbVersion", dbVersionStr);
        	
        	int pubkind = 0;
        	
        	String pubkindStr = "N";
        	if ( pubkindStr.trim().equals("N") ){ 
        		pubkind = Util.ISSUE;
        	}else{
        		pubkind = Util.RECV;
        	}
        	
        	logger.debug("SIGN_noSIGNDOC_"+docattr+"_"+Util.SIGNNOSIGNDOC+"_");
        	// getViewXml_bak keys its output viewXMLn in the order of the rows it loads. These are
        	// paired below with PUBCODEn and PUBKINDn by index, so both queries have to return the
        	// rows in the same order.
        	dataMap = getViewXml_bak(eleMap, docattr, pubkind, configM);
        	 
          }catch(Exception e){
			  logger.error("DB ERROR SaleebillHandler Exception : ", e);
	          xmlStr = mkXML.mkDataRetXML("", "", e.toString(), 0, 0, 0, "02", "false");
	          retUploadM.put("DATA_LIST_SIZE", "0");
	          retUploadM.put("sendXML", xmlStr);
	          return retUploadM;
		}

        HashMap retViewXmlM = new HashMap();
        String viewXmlStr = new String();
        
        retViewXmlM = (HashMap)dataMap.get("viewXML");
        // A missing viewXML entry means getViewXml_bak stopped with an error. Its ERROR map is
        // rendered with String.valueOf into the "02" reply.
        if ( retViewXmlM == null ){
            xmlStr = mkXML.mkDataRetXML("", "", Util.specialchar2Xml(String.valueOf(dataMap.get("ERROR"))), 0, 0, 0, "02", "false");
            retUploadM.put("DATA_LIST_SIZE", "0");
            retUploadM.put("sendXML", xmlStr);
            return retUploadM;
        }
        
		
		int cnt = 0;
		try {
			limitCount = Integer.parseInt(configM.get("LIMIT").toString());
		} catch (Exception ex) {
			limitCount = 10;
			
		}
		
		
		int curIndex = 0;
		int listIndex = 0;
		// One send date at minute precision is shared by every entry in all blocks; if formatting
		// fails, it stays empty.
		String sendDateStr = new String();
		try {
			sendDateStr = CmDate.getInstance().getFormatedString("yyyyMMddHHmm");
		} catch (Exception ex1) {
		}
		
        if ( listCount > 0 ){
            funcodeStr = configM.get("FunCode").toString();
            
            //** 만들어진 ViewXml을 묶어서 전송 XML을 생성한다.
            if ( listCount <= limitCount ){
            	
            	paramM.clear();
            	
            	for(int i=0; i < limitCount; i ++){
                    paramM.put("pubcode"+i,pubcodeMap.get("PUBCODE"+i));
                    paramM.put("pubkind"+i,pubkindMap.get("PUBKIND"+i));
                    paramM.put("senddate"+i,sendDateStr);
                    paramM.put("xml"+i,retViewXmlM.get("viewXML"+i));

                }
            	
            	retUploadM.put("DATA0", 
            					mkXML.mkRealTimeMultiNoSignXML(funcodeStr, listCount, paramM));
            	retUploadM.put("DATA_LIST_SIZE", "1");

            	curIndex = listCount;
            }else{
            	
            	// Worked case with LIMIT 10 and 23 keys: loopCount 2 and lastCount 3 give DATA0
            	// (keys 0 to 9), DATA1 (keys 10 to 19) and DATA2 (keys 20 to 22), and
            	// DATA_LIST_SIZE ends as "3". paramM is cleared before each block here, so a block
            	// carries only its own entries. listIndex restarts at 0, so entry names are
            	// relative to the block.
            	int loopCount = listCount / limitCount;
            	int lastCount = listCount % limitCount;
            	
            	for(int j=0; j < loopCount; j ++){
            		
            		paramM.clear();
            		listIndex = 0;
				  	for(int i = curIndex;	i < curIndex + limitCount; i++){
				  		paramM.put("pubcode"+listIndex,pubcodeMap.get("PUBCODE"+i));
	                    paramM.put("pubkind"+listIndex,pubkindMap.get("PUBKIND"+i));
	                    paramM.put("senddate"+listIndex,sendDateStr);
	                    paramM.put("xml"+listIndex,retViewXmlM.get("viewXML"+i));
	                    listIndex++;
	                }
                	curIndex += limitCount;
                	retUploadM.put("DATA"+j, 
                					mkXML.mkRealTimeMultiNoSignXML(funcodeStr, limitCount, paramM));
            	}
            	
            	paramM.clear();
            	retUploadM.put("DATA_LIST_SIZE", loopCount+"");
            	
            	if ( lastCount > 0 ){
            		
            		listIndex = 0;
            		for(int i = curIndex;	i < curIndex + lastCount; i ++){
            			paramM.put("pubcode"+listIndex,pubcodeMap.get("PUBCODE"+i));
	                    paramM.put("pubkind"+listIndex,pubkindMap.get("PUBKIND"+i));
	                    paramM.put("senddate"+listIndex,sendDateStr);
	                    paramM.put("xml"+listIndex,retViewXmlM.get("viewXML"+i));
	                    
	                    logger.debug(" for listindex _"+listIndex+"_lastcount_"+lastCount+"_");

	                    listIndex++;
                    }
                	
            		logger.debug(" end listindex _"+listIndex+"_lastcount_"+lastCount+"_");
                	
                	retUploadM.put("DATA"+loopCount, 
            						mkXML.mkRealTimeMultiNoSignXML(funcodeStr, listIndex, paramM));
                	curIndex = listCount;
                	retUploadM.put("DATA_LIST_SIZE", "1");
                	
                	retUploadM.put("DATA_LIST_SIZE", loopCount+1+"");
                	
            	}
            }

        }
        
        retUploadM.put("RESSEQMAP", pkMap);
        retUploadM.put("PUBCODEMAP", pubcodeMap);
        
        return retUploadM;
    }//getAutoRealTimeNoSignUpload
    
    
    
	/**
	 * 실시간 전송 대상 데이터의 저장된 원본 XML로 서명 없는 전송 XML을 만든다.
	 * 
	 * @param docattr 문서 구분
	 * @param searchM    검색 조건 HashMap
	 * @param configM    설정정보 HashMap
	 * @return
	 */
    public HashMap getAutoRealTimeNoSignUploadXML(
            int docattr,
            HashMap searchM,
            HashMap configM){

        // Same flow as getAutoRealTimeNoSignUpload, except that no invoice is rebuilt. The stored
        // original XML is read by pubcode through EbillxmlvalueHandler and placed into viewXMLn by
        // index before the blocking step.
        HashMap pkMap = new HashMap();
        HashMap pubcodeMap = new HashMap();
        HashMap pubkindMap = new HashMap();
        HashMap dataMap = new HashMap();
        HashMap tempDataMap = new HashMap();
        HashMap retM = new HashMap();
        HashMap paramM = new HashMap();
        HashMap retUploadM = new HashMap();
        String xmlStr = new String();
        //** list count
        int listCount = 0;
        //** 한번에 묶어서 보낼 최대 개수
        int limitCount = 0;
        String funcodeStr = new String();
        SaleebillHandler saleebillhandler = null;
        

        try{
            saleebillhandler = new SaleebillHandler();
            retM = saleebillhandler.getSaleebillAutoRealtimeDataLoadList(searchM);
        
        }catch(java.sql.SQLException ex){
            logger.error("{}", ex);

            String errorMsg = new String();
            if ( dbKindStr.equals("ORACLE")){
                int errorCode = ex.getErrorCode();
                errorMsg = ErrorCode.getErrorMsg(errorCode);
                xmlStr = mkXML.mkDataRetXML("", "", Util.specialchar2Xml(errorMsg), 0 , 0, 0, "02", "false");
            }else{
                xmlStr = mkXML.mkDataRetXML("", "", Util.specialchar2Xml(ex.toString()), 0 , 0, 0, "02", "false");
            }
            retUploadM.put("DATA_LIST_SIZE", "0");
            retUploadM.put("sendXML", xmlStr);
            return retUploadM;
        }catch(Exception e){
            logger.error("", e);
            
            xmlStr = mkXML.mkDataRetXML("", "", Util.specialchar2Xml(e.toString()), 0 , 0, 0, "02", "false");
            retUploadM.put("DATA_LIST_SIZE", "0");
            retUploadM.put("sendXML", xmlStr);
            return retUploadM;
        }

        pkMap = (HashMap)retM.get("RESSEQMAP");
        pubkindMap = (HashMap)retM.get("PUBKINDMAP");
        pubcodeMap = (HashMap)retM.get("PUBCODEMAP");
        listCount = pkMap.size();
        
		logger.debug(" listCount_"+listCount+"_");
		
		String tablenameStr = searchM.get("tablename").toString();
		String dbVersionStr = searchM.get("dbVersion").toString();
		
		List pubcodeList = null;
		pubcodeList = new ArrayList(); 
		
		// The stored XML is looked up by PUBCODEn, so the key list here holds pubcodes rather than
		// serials.
		for(int i=0; i < listCount; i ++){
			pubcodeList.add(pubcodeMap.get("PUBCODE"+i).toString());
        }
		
        try{
        	HashMap eleMap = new HashMap();
        	eleMap.put("pubcodeList", pubcodeList);
        	eleMap.put("tablename", tablenameStr);
        	eleMap.put("dbVersion", dbVersionStr);
        	        	
        	EbillxmlvalueHandler ebillxmlvalueHandler = new EbillxmlvalueHandler();
        	
        	dataMap = ebillxmlvalueHandler.getEbillxmlvalueMulti(eleMap);

          }catch(Exception e){
			  logger.error("", e);
	          xmlStr = mkXML.mkDataRetXML("", "",e.toString(), 0, 0, 0, "02", "false");
	          retUploadM.put("DATA_LIST_SIZE", "0");
	          retUploadM.put("sendXML", xmlStr);
	          return retUploadM;
		}


        HashMap retViewXmlM = new HashMap();
        String viewXmlStr = new String();
        
        retViewXmlM = (HashMap)dataMap.get("viewXML");
		
		int cnt = 0;
		int xmlCount = 0;
		try {
			// A missing or non-numeric EBILLXMLVALUE_LIST_COUNT is taken as 10. A count of zero or
			// less ends the call with a "03" reply and DATA_LIST_SIZE "0".
			xmlCount = Integer.parseInt(dataMap.get("EBILLXMLVALUE_LIST_COUNT").toString());
		} catch (Exception ex) {
			xmlCount = 10;
		}
		
		if ( xmlCount <= 0 ){
			xmlStr = mkXML.mkDataRetXML("", "", "", 0 , 0, 0, "03", "false");
            retUploadM.put("DATA_LIST_SIZE", "0");
            retUploadM.put("sendXML", xmlStr);
            return retUploadM;
		}else{
			HashMap retXMLM = new HashMap();
			retXMLM = ((HashMap)dataMap.get("EBILLXMLVALUE_LIST"));
			int k=0;
			// Every key is compared with every stored row, and the scan does not stop on a match.
			// When two stored rows share a pubcode, the later one's xmldata is used. A key with no
			// stored row gets an empty viewXMLn, so its index still has an entry. Three keys and
			// five rows make fifteen comparisons.
			for(int i=0; i < listCount; i++){
				boolean isFoundB = false;
				for(int j=0; j < xmlCount; j++){
					HashMap entryMap = (HashMap)retXMLM.get("EbillxmlvalueEntity"+j);
					if ( pubcodeMap.get("PUBCODE"+i).toString().equals(entryMap.get("pubcode").toString()) ){
						retViewXmlM.put("viewXML"+i, entryMap.get("xmldata").toString());
						isFoundB = true;
					}
				}
				if ( isFoundB == false ){
					retViewXmlM.put("viewXML"+i, "");
				}
			}
		}
		

		// From here the blocking is the same as in getAutoRealTimeNoSignUpload: LIMIT defaults to
		// 10, and one minute-precision send date is shared by all entries.
		try {
			limitCount = Integer.parseInt(configM.get("LIMIT").toString());
		} catch (Exception ex) {
			limitCount = 10;
			
		}
		
		
		int curIndex = 0;
		int listIndex = 0;
		String sendDateStr = new String();
		try {
			sendDateStr = CmDate.getInstance().getFormatedString("yyyyMMddHHmm");
		} catch (Exception ex1) {
		}
		
        if ( listCount > 0 ){
            funcodeStr = configM.get("FunCode").toString();
            
            //** 만들어진 ViewXml을 묶어서 전송 XML을 생성한다.
            if ( listCount <= limitCount ){
            	
            	paramM.clear();
            	
            	for(int i=0; i < limitCount; i ++){
                    paramM.put("pubcode"+i,pubcodeMap.get("PUBCODE"+i));
                    paramM.put("pubkind"+i,pubkindMap.get("PUBKIND"+i));
                    paramM.put("senddate"+i,sendDateStr);
                    paramM.put("xml"+i,retViewXmlM.get("viewXML"+i));

                }
            	
            	retUploadM.put("DATA0", 
            					mkXML.mkRealTimeMultiNoSignXML(funcodeStr, listCount, paramM));
            	retUploadM.put("DATA_LIST_SIZE", "1");

            	curIndex = listCount;
            }else{
            	
            	int loopCount = listCount / limitCount;
            	int lastCount = listCount % limitCount;
            	
            	for(int j=0; j < loopCount; j ++){
            		
            		paramM.clear();
            		listIndex = 0;
				  	for(int i = curIndex;	i < curIndex + limitCount; i++){
				  		paramM.put("pubcode"+listIndex,pubcodeMap.get("PUBCODE"+i));
	                    paramM.put("pubkind"+listIndex,pubkindMap.get("PUBKIND"+i));
	                    paramM.put("senddate"+listIndex,sendDateStr);
	                    paramM.put("xml"+listIndex,retViewXmlM.get("viewXML"+i));
	                    listIndex++;
	                }
                	curIndex += limitCount;
                	retUploadM.put("DATA"+j, 
                					mkXML.mkRealTimeMultiNoSignXML(funcodeStr, limitCount, paramM));
            	}
            	
            	paramM.clear();
            	retUploadM.put("DATA_LIST_SIZE", loopCount+"");
            	
            	if ( lastCount > 0 ){
            		
            		listIndex = 0;
            		for(int i = curIndex;	i < curIndex + lastCount; i ++){
            			paramM.put("pubcode"+listIndex,pubcodeMap.get("PUBCODE"+i));
	                    paramM.put("pubkind"+listIndex,pubkindMap.get("PUBKIND"+i));
	                    paramM.put("senddate"+listIndex,sendDateStr);
	                    paramM.put("xml"+listIndex,retViewXmlM.get("viewXML"+i));
	                    
	                    logger.debug(" for listindex _"+listIndex+"_lastcount_"+lastCount+"_");

	                    listIndex++;
                    }
                	
            		logger.debug(" end listindex _"+listIndex+"_lastcount_"+lastCount+"_");
                	
                	retUploadM.put("DATA"+loopCount, 
            						mkXML.mkRealTimeMultiNoSignXML(funcodeStr, listIndex, paramM));
                	curIndex = listCount;
                	retUploadM.put("DATA_LIST_SIZE", "1");
                	
                	retUploadM.put("DATA_LIST_SIZE", loopCount+1+"");
                	
            	}
            }

        }
        
        retUploadM.put("RESSEQMAP", pkMap);
        retUploadM.put("PUBCODEMAP", pubcodeMap);
        
        return retUploadM;
    }//getAutoRealTimeNoSignUploadXML
    
    
    
	/**
	 * 추가 문서원본에 대한 xml 생성시 호출 메서드 
	 * 
	 * @param paramM    검색 조건 HashMap
	 * @return
	 */
    public String getAddViewXml(HashMap paramM){
        // Returns an empty string unless adddoctable is "yes" and the invoice has a link row. In
        // that case the link's own pubway and addseqid decide which attachment is rendered. paramM
        // must hold every key read here, and also the keys that getAddDocViewXml reads from it as
        // tableM.
        String xmlStr = new String();
        HashMap resultAddDocM = new HashMap();

        String adddoctableStr = paramM.get("adddoctable").toString();

        //** 첨부 파일 여부만 판단
        if (adddoctableStr.equals("yes")){
            //** 첨부 문서가 포함되어 있다.
            String tablename = paramM.get("ebrelatetablename").toString();
            String resseqStr = paramM.get("resseq").toString();
            String addseqidStr = paramM.get("addseqid").toString().trim();
            String ebillkindStr = paramM.get("ebillkind").toString().trim();
            
            String addSeqIDResultStr = new String();
            String pubwayStr = new String();

            resultAddDocM = getDataLoadEBRelate(tablename, resseqStr);
            if ( resultAddDocM.size() >= 1 ){
                pubwayStr = resultAddDocM.get("pubway").toString().trim();
                addSeqIDResultStr = resultAddDocM.get("addseqid").toString().trim();
                xmlStr = getAddDocViewXml(pubwayStr, addSeqIDResultStr, ebillkindStr, paramM);
            }
        }

        return xmlStr;
    }
    /**
     * 추가정보로 인한 원본을 만든다.....
     *
     * @param pubwayStr 첨부 방식 (0:거래명세서, 1:기타 첨부문서)
     * @param addSeqIDResultStr 첨부 문서 일련번호
     * @param ebillkindStr
     * @param tableM
     * @return
     */
    public String getAddDocViewXml(String pubwayStr, String addSeqIDResultStr, String ebillkindStr,HashMap tableM){

        // pubway "0" renders a trade-statement attachment from the ebilldetail and product tables.
        // pubway "1" wraps a stored XML document in a ContactSlip envelope. Any other value, and
        // each failure path, returns an empty string. No pubcode is assigned here:
        // createDealSpecXml gets empty pubcode and tscode strings.
        HashMap resultM = new HashMap();
        String xmlStr = new String();
        String tablename = new String();
        String listtablename = new String();

        String dealspecXSLStr = new String();
        String dbVersionStr = new String();
        String dbVersionListStr = new String();
        String productListAddStr = new String();
        String ebillAddListStr = new String();

        if(pubwayStr.equals("0")){
        	HashMap paramM = new HashMap();

            tablename = tableM.get("ebilldetailtablename").toString();
            listtablename = tableM.get("productlisttablename").toString();
            dealspecXSLStr = tableM.get("dealspecXSLStr").toString();

            dbVersionStr = tableM.get("dbVersionEbill").toString();
            dbVersionListStr =tableM.get("dbVersionList").toString();
            productListAddStr = tableM.get("productListAdd").toString();
            ebillAddListStr = tableM.get("ebillAddList").toString();

            logger.debug(" dbVersion_"+dbVersionStr+"_list_"+dbVersionListStr+"_listtablename_"+listtablename);

            paramM.put("tablename", tablename);
            paramM.put("listtablename", listtablename);
            paramM.put("seqid", addSeqIDResultStr);
            paramM.put("dbVersion", dbVersionStr);
            paramM.put("dbVersionList", dbVersionListStr);
            paramM.put("productListAdd", productListAddStr);
            paramM.put("ebillAddList", ebillAddListStr);

            try{
                EbilldetailHandler ebilldetailhandler = new EbilldetailHandler();
            	resultM = ebilldetailhandler.getEbilldetail(paramM);
            }catch(Exception ex){
                resultM = new HashMap();
                xmlStr = "";
                logger.error("{}", ex);
            }

            // getEbilldetail must return at least two entries, RESULT_DEALSPECEBILL and
            // RESULT_DEALSPECEBILL_LIST. A handler failure leaves an empty map, which fails the
            // size test, so the result stays an empty string.
            if ( resultM == null ){
                xmlStr = "";
            }else{
                
                logger.debug(" resultM :["+resultM.size()+"]");
                if (resultM.size() >= 2 ){
                    HashMap addResultM = new HashMap();
                    HashMap addResultListM = new HashMap();

                    //** EbillKind추가 DealspecebillHandler에서 필요로 하는 필드 명 추가
                    addResultM = (HashMap)resultM.get("RESULT_DEALSPECEBILL");
                    // The header map is changed in place, so the map held by resultM also gains
                    // ebillkind and the attachment serial as dspecnum.
                    addResultM.put("ebillkind", ebillkindStr);

                    //** DSPECNUM 추가
                    addResultM.put("dspecnum", addSeqIDResultStr);

                    addResultListM = (HashMap)resultM.get("RESULT_DEALSPECEBILL_LIST");

                    int listCnt = 0;

                    try{
                        listCnt = Integer.parseInt(addResultListM.get("DEALSPECEBILL_LIST_COUNT").toString());
                        logger.debug(" resulListtM :["+listCnt+"_");
                    } catch(Exception ex){
                        logger.error(" resulListtM :["+listCnt+"_");
                        listCnt = 0;
                    }

                    // A statement with no item lines (count missing, zero or negative) is not
                    // rendered at all.
                    if ( listCnt <= 0 ){
                        return "";
                    }

                    HashMap newResultM = new HashMap();
                    newResultM.put("RESULT_DEALSPECEBILL", addResultM);
                    newResultM.put("RESULT_DEALSPECEBILL_LIST", addResultListM);

                    //** PubCode
                    String pubCodeStr = new String();
                    String tscodeStr = new String();

                    try{
                        logger.debug(" !!!!!!!!!!!!!!!dealspecXSLStr_"+dealspecXSLStr+"_!!!!!!!!");
                        logger.debug(" !!!!!!!!!!!!!!!productListAddStr"+productListAddStr+"_!!!!!!!!");
                        DealspecebillHandler dealspecebillhandler = new DealspecebillHandler();
                        xmlStr = dealspecebillhandler.createDealSpecXml(newResultM, pubCodeStr, tscodeStr, dealspecXSLStr, dbVersionStr, productListAddStr, ebillAddListStr, true);
                    }catch(Exception ex){
                        xmlStr = "";
                    }
                }
            }
        }else if (pubwayStr.equals("1")){
            HashMap paramM = new HashMap();

            tablename = tableM.get("etcadddoctablename").toString();
            paramM.put("seqid", addSeqIDResultStr);
            paramM.put("tablename", tablename);

            try{
                EtcadddocHandler etcadddochandler = new EtcadddocHandler();
                resultM = etcadddochandler.getEtcadddoc(paramM);
            }catch(Exception ex){
                xmlStr = "";
                resultM = new HashMap();
                logger.error("{}", ex);
            }

            // xmldata is the stored document. When it is non-empty it is wrapped by
            // createContactSlipXml, and if wrapping fails the unwrapped text is returned.
            if ( resultM.size() > 0){

                xmlStr = resultM.get("xmldata").toString();

                logger.debug("_xmldata size_"+xmlStr.length()+"_");
                /**
                 * 추가문서 리스트는 기존 그대로 사용하고 DataArea정보만 <ContactSlip>으로 감싸서 처리한다.
                 */
                if (xmlStr.length() > 0){

                    ElecdocHandler elecdocHandler = new ElecdocHandler();

                    try {
                        xmlStr = elecdocHandler.createContactSlipXml(xmlStr, "", false, "");
                    } catch (Exception ex) {
                        logger.error("{}", ex);
                    }

                }

            }

        }

        return xmlStr;
    }
    
    
	/**
	 * 원본을 만든다.
	 * docattr : 세금계산서(전수, 표준), 영세율 구분.<br>
	 * pubkind : 세금계산서 전송자 및 발행자 구분
	 * 멀티 쿼리 수행.
	 * @param paramM
	 * @param docattr
	 * @param pubkind
	 * @param configM
	 * @param isSender 전송용 헤더 포함 여부
	 * @return  
	 */
    public List getViewXml(HashMap paramM, int docattr, int pubkind, HashMap configM, boolean isSender) throws SQLException, Exception {

		// Every configM entry read here must be present, since toString() is called on each.
		// Unlike the other builders, this method throws instead of returning an error map, and
		// getSend lets those exceptions propagate.
		String useridStr = configM.get("useridStr").toString().trim();
        String smsStr = configM.get("smsStr").toString().trim();
        String signerStr = configM.get("signerStr").toString().trim();
		String signerCoStr = configM.get("signerCoStr").toString().trim();
		String saleebillXSLStr = configM.get("saleebillXSLStr").toString().trim();
		
		String dbVersion = paramM.get("dbVersion").toString();
		HashMap ntsIssueIdMap = (HashMap)configM.get("ntsIssueIdMap");

		// gid serves as the creation date of every document and is cut to its first 12 characters,
		// so a 14-character value is stored as 12.
		String createDateStr = configM.get("gid").toString().trim();
		
		if ( createDateStr.length() > 12 ){
			createDateStr = createDateStr.substring(0, 12);
		}
		
		String cryptoSaleEBill = configM.get("cryptoSaleEBill").toString().trim();
		
		SaleebillHandler saleebillhandler = new SaleebillHandler();
		// One multi query loads all invoices for paramM's resseqList. The order of the returned
		// list sets the order of the view data list and therefore the indices used by getSend.
		List entityList = saleebillhandler.getSaleebillMultiList(paramM);
		ArrayList taxDocViewXmlDataList = new ArrayList(entityList.size());
		
		List itemList = new ArrayList();
		ArrayList itemEntityList = null;
		ItemlistEntity itemEntity = null;

		// For the Saleebill_H layout, item rows live in a separate table. They are loaded once for
		// all serials and distributed to each invoice by DETAILSEQID below. Other layouts leave
		// itemList empty, so each invoice gets an empty item list.
		if ( dbVersion.equals("Saleebill_H") ){
			String itemlisttablenameStr = new String();
			ItemlistHandler itemlisthandler = new ItemlistHandler();

			itemlisttablenameStr = paramM.get("itemlisttablename").toString();
			ArrayList resseqList = new ArrayList();
			resseqList = (ArrayList)paramM.get("resseqList");
			
			itemList = itemlisthandler.getItemlistAllList(itemlisttablenameStr, resseqList);
			
		}
		ArrayList ilist = null;
		
		CustomCrypto customCrypto = null;
		// One CustomCrypto built from the cryptoSaleEBill setting decrypts every entity; an empty
		// setting skips decryption.
		if ( !cryptoSaleEBill.equals("") ) {
			customCrypto = new CustomCrypto(cryptoSaleEBill);
		}

		for ( int i = 0; i < entityList.size(); i++ ) {
			SaleebillEntity se = (SaleebillEntity) entityList.get(i);
			
			// 전송할 대상 중, 이미 전송된 데이터가 있는 경우에는 예외를 발생시킨다.
			if ( se.getLoadstatus() == 1 ) {
				// A row already marked loadstatus 1 stops the whole build with an exception, but
				// only when the text of a fresh stack trace contains ComClient.doSendDataTAX. Any
				// other caller builds the XML anyway.
				String stackTrace = Util.getStackTrack(new Throwable());
				if ( stackTrace.indexOf("com.branotra.agent.client.ComClient.doSendDataTAX") > -1 ) {
					logger.debug("stackTrace_"+stackTrace+"_");
					throw new Exception("\uc804\uc1a1 \ub300\uc0c1 \uc911 \uc774\ubbf8 \uc804\uc1a1\ub41c \uc790\ub8cc\uac00 \uc788\uc2b5\ub2c8\ub2e4. \uc7ac\uc870\ud68c \ud6c4 \uc804\uc1a1\ud558\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4.");
				}
			}
			
			// 세금계산서 별로 품목 정보를 맞추어 주기 위함
			ilist = new ArrayList();
			
			// Items are matched by trimmed serial, so each invoice scans the full item list: 50
			// invoices and 500 items make 25000 comparisons.
			for(int j = 0; j < itemList.size(); j++){
				ListHash lh = ((ListHash)itemList.get(j));
				if(se.getResseq().trim().equals(lh.get("DETAILSEQID").trim())){
					ilist.add(lh);
				}
			}
			se.setItemList(ilist);
			
			if ( !cryptoSaleEBill.equals("") ) {
				customCrypto.decrypt(se);
				logger.debug(" decrypted resultEntry _"+se+"_");
			}
			
			// Text fields are normalised by EntityUtil before initXmlInfo and createXmlDocument
			// read them.
			new EntityUtil(se).toKoreanTrim();
			
			se.initXmlInfo(dbVersion);
			
			String resseqStr = se.getResseq(); // key
			String systemcodeStr = se.getSystemcode();
			int ebillKind = se.getEbillkind(); // 영수/청구
			String ntsIssueId = null;
			// For a sender build other than ISSUECANCEL, the approval number is the invoice's
			// pubdate followed by the ntsIssueIdMap entry for its serial. It must be at least 24
			// characters or the whole build fails; an 8-character pubdate plus a 16-character
			// entry gives 24 and passes. A missing entry is concatenated as the text "null".
			if ( isSender && (docattr != Util.ISSUECANCEL) ) {
				// 세금계산서 승인 번호 생성
				ntsIssueId = se.getPubdate() + ((String)ntsIssueIdMap.get(se.getResseq()));
				if (ntsIssueId.length() < 24){
					throw new Exception("\uad6d\uc138\uccad \uc2b9\uc778 \ubc88\ud638 \uc5d0\ub7ec");
				}
			} else {
				ntsIssueId = "";
			}
			
			se.setNtsissueid(ntsIssueId);
			// The final value, or "" for non-sender and cancel builds, is written back into
			// ntsIssueIdMap, the map held in configM. The caller therefore sees each invoice's
			// approval number after the call.
			ntsIssueIdMap.put(se.getResseq(), ntsIssueId);
			
			// The pubcode is the concatenation of systemcode, Util.TAXSTR, signer, userid and
			// serial; getViewXml_bak builds it the same way. getSend passes it on as PUBCODEn, and
			// doSendAfter writes it to the invoice row unless pubstatus is D or S.
			String pubCodeStr = new StringBuffer(30).append(systemcodeStr).append(Util.TAXSTR).append(signerStr).append(useridStr).append(resseqStr).toString();
			
			logger.info("pubcode_"+pubCodeStr+"_isSender_"+isSender+"_docattr_"+docattr+"_ntsIssueId_"+ntsIssueId+"_");
			
			if ( isSender && (docattr != Util.ISSUECANCEL) ) {
				if ( ntsIssueId.length() < 24) {
					logger.info("_"+getStackTrace()+"_");
				}
			}
			
			se.createXmlDocument(pubCodeStr, saleebillXSLStr, dbVersion);
			
			TaxDocViewXmlData tdxd = new TaxDocViewXmlData();
			tdxd.setResSeq(resseqStr);
			tdxd.setCreateDate(createDateStr);
			tdxd.setEbillkind(ebillKind);
			tdxd.setPubCode(pubCodeStr);
			tdxd.setAddPubkind(ebillKind, pubkind);
			
			try {
				String xmlSignStr = null;
				// Signing happens only for non-cancel sender builds whose ebillkind is not 2 and
				// whose pubkind is not "R". A cancel build clears the document instead. In every
				// case without a signature, xmlSignStr stays null here.
				if ( docattr != Util.ISSUECANCEL ) {
					if ((ebillKind == 2) || (se.getPubkind().equals("R") ) || (isSender == false)) {
						logger.debug("Sign \uc5c6\uc74c :");
					} else {
						xmlSignStr = se.getSignToXmlV3(useridStr, signerStr, signerCoStr, saleebillXSLStr, i);
					}
				} else {
					se.setDocumentClear();
				}

				if ( isSender ) {
					String xmlStr = "";
					
					// Unsigned sender documents are sent as the hex encoding of their UTF-8 bytes,
					// each byte becoming two hex digits, so 4 bytes give 8 characters. The length
					// test passed to setViewXml is then true whenever there was any XML.
					if ( xmlSignStr == null ) {
						xmlSignStr = new String(Hex.encode(se.getXml("utf-8").getBytes("utf-8")));
					}
					
					// makeTaxDocHeader wraps the body with the creation date, pubcode, the kind
					// from setAddPubkind, the signer, the member ids and the sms value with every
					// '-' removed, so "12-34" becomes "1234".
					xmlStr = mkXML.makeTaxDocHeader(createDateStr, pubCodeStr, 
							tdxd.getAddPubkind(), signerStr, xmlSignStr,
							se.getMemid(), se.getRecmemid(), se.getRecmemid2(), se.getBrokermemid(),
							se.getSms().replaceAll("-",""));
					logger.debug("_se.getXml()_"+se.getXml("utf-8"));
					tdxd.setViewXml(xmlStr, xmlSignStr.length() > 0);
				} else {
					// Non-sender builds keep the plain XML, without header or encoding.
					xmlSignStr = se.getXml();
					tdxd.setViewXml(xmlSignStr, xmlSignStr.length() > 0);
				}
				logger.debug("tdxd.getViewXml()_"+tdxd.getViewXml());
			} catch (Exception e) {
				// A failure in signing or wrapping is stored on that row as an error message
				// instead of aborting the list. getSend checks isError() and leaves RESSEQn unset
				// for such rows.
				logger.error("", e);
				tdxd.setErrMsg(Util.printstack2string(e));
			}
			
			taxDocViewXmlDataList.add(tdxd);
		}
		
		return taxDocViewXmlDataList;
    }//getViewXml

    
    /**
	 * 원본을 만든다.(백업 getViewXml)
	 * docattr : 세금계산서(전수, 표준), 영세율 구분.<br>
	 * pubkind : 세금계산서 전송자 및 발행자 구분
	 * @param paramM
	 * @param docattr
	 * @param pubkind
	 * @param configM
	 * @return
	 */
    public HashMap getViewXml_bak(HashMap paramM,
            int docattr,
            int pubkind,
            HashMap configM){

        // Map-based builder used by getAutoRealTimeNoSignUpload. It returns index-keyed maps
        // (viewXML, PUBCODE, RESSEQ, CREATEDATE, EBILLKIND, ADDPUBKIND) plus ERROR, which holds
        // "Success" for each row. After a query failure or a failing row, only ERROR is returned,
        // so callers detect failure by the missing viewXML entry.
        String xmlStr = new String();
        HashMap resultM = new HashMap();
        HashMap retM = new HashMap();
        HashMap xmlM = new HashMap();
        HashMap resseqM = new HashMap();
        HashMap pubCodeM = new HashMap();
        HashMap createDateM = new HashMap();
        HashMap ebillKindM = new HashMap();
        HashMap pubKindM = new HashMap();
        HashMap errorM = new HashMap();

        String xmlSignStr = new String();
        String pubCodeStr = new String();
        String createDateStr = new String();
        String ebillKindStr = new String();
        String useridStr = new String();
        String systemcodeStr = new String();
        String smsStr = new String();
        String signerStr = new String();
        String errorMsg = new String();
        String saleebillXSLStr = new String();

        SaleebillHandler saleebillhandler = null;

         // 전송자 공동인증서번호
        useridStr = configM.get("useridStr").toString().trim();
        // 전송자 휴대전화번호
        smsStr = configM.get("smsStr").toString().trim();
        // 전송자
        signerStr = configM.get("signerStr").toString().trim();

        saleebillXSLStr = configM.get("saleebillXSLStr").toString().trim();

        createDateStr = configM.get("gid").toString().trim();
        
        if ( createDateStr.length() > 12 ){
        	createDateStr = createDateStr.substring(0, 12);
        }
        int list_size = 0;

        try{
            saleebillhandler = new SaleebillHandler();
            resultM = saleebillhandler.getSaleebillMulti(paramM);
        
        }catch(SQLException ex){
            logger.error("{}", ex);
            if ( dbKindStr.equals("ORACLE")){
                int errorCode = ex.getErrorCode();
                errorMsg = ErrorCode.getErrorMsg(errorCode);
                errorM.put("ERROR0", errorMsg + Util.specialchar2Xml(Util.printstack2string(ex)));
                
            }else{
                errorM.put("ERROR0", Util.specialchar2Xml(Util.printstack2string(ex)));
            }
            retM.put("ERROR", errorM);

            return retM;

        }catch(Exception ex){
            logger.error("{}", ex);
            errorM.put("ERROR0", Util.specialchar2Xml(Util.printstack2string(ex)));
            retM.put("ERROR", errorM);

            return retM;
        }
        
        try{
            // A missing or non-numeric count is treated as 0. The maps are then returned empty,
            // with no error entry.
            list_size = Integer.parseInt(resultM.get("SALEEBILL_LIST_COUNT").toString());
        } catch(Exception ex){
            list_size = 0;

            logger.error("{}", ex);
        }

        logger.error("list_"+list_size+"_");
        if ( list_size > 0 ){
            HashMap resultListM = new HashMap();
            resultListM = (HashMap)resultM.get("SALEEBILL_LIST");
            int i = 0;
            try{
                // Rows are read as SaleebillEntity0 upward, for as many entries as SALEEBILL_LIST
                // holds; the index i also names every output entry.
                while(i < resultListM.size()){
                    HashMap resultEntryM = new HashMap();
                    resultEntryM = (HashMap)resultListM.get("SaleebillEntity"+i);

                    String resseqStr = resultEntryM.get("resseq").toString().trim();
                    systemcodeStr = resultEntryM.get("systemcode").toString().trim();
                    ebillKindStr = resultEntryM.get("ebillkind").toString().trim();

                    // pubcode 설정
                    pubCodeStr = systemcodeStr + Util.TAXSTR + signerStr + useridStr + resseqStr;

                    // 내역에 대한 자료 만들기
                    if ( docattr != Util.ISSUECANCEL ){
	        			
	        			HashMap resultEntryParamM = new HashMap();
	        			
	    				resultEntryParamM.put("RESULT_SALEEBILL", resultEntryM);
	    				String dbVersionStr = paramM.get("dbVersion").toString();
	    				
	        			// ebillkind 2 documents are built without a signature; all others go
	        			// through createBillXmlWithSign with the row index. ISSUECANCEL builds no
	        			// body at all.
	        			if ( ebillKindStr.trim().equals("2") ){
	        				xmlSignStr = saleebillhandler.createBillXml(resultEntryParamM, pubCodeStr, saleebillXSLStr, dbVersionStr);
	        			}else{
	        				xmlSignStr = saleebillhandler.createBillXmlWithSign(resultEntryParamM, pubCodeStr, signerStr, smsStr, saleebillXSLStr, i, dbVersionStr);
	        			}
                    }else{
                    	xmlSignStr = "";
                    }

                   // 전자 정보 header를 만들다.
                    String docPubKindStr = new String();

                    // Header kind: ebillkind 2 gives IRN. Kind 3 gives INS for ISSUE or
                    // TRUST_ISSUE and IN for RECV or TRUST_RECV. Kind 1 gives N for ISSUE and R
                    // for RECV, and any other ebillkind gives N. Any other pubkind with kind 1 or
                    // 3 leaves the kind empty.
                    if ( ebillKindStr.trim().equals("2") ){
                    	docPubKindStr = "IRN";
                    }else if ( ebillKindStr.trim().equals("3")) {

                        if (( pubkind == Util.ISSUE ) || ( pubkind == Util.TRUST_ISSUE )) {
                        	docPubKindStr = "INS";
                        }else if (( pubkind == Util.RECV ) || ( pubkind == Util.TRUST_RECV )) {
                        	docPubKindStr = "IN";
                        }


                    }else if ( ebillKindStr.trim().equals("1")) {
                    	if ( pubkind == Util.ISSUE ){
	                         docPubKindStr = "N";
	                    }else if ( pubkind == Util.RECV){
	                         docPubKindStr = "R";
                    	}
                    }else{
                    	logger.debug("pubkind_"+pubkind+"_"+Util.getkindStr(pubkind)+"_docPubKindStr is Zero");
                    	docPubKindStr = "N";
                    }

                    // 서명 없는 문서는 Header 없이 Hex 인코딩 한다.
                    if ( docattr == Util.SIGNNOSIGNDOC){

                        // SIGNNOSIGNDOC documents are sent as hex of the XML bytes in the platform
                        // default charset, with no header. Every other docattr gets makeDocHeader.
                        if (xmlSignStr.length() > 0){
                            try{
                            	new Hex();
                                xmlStr = new String(Hex.encode(xmlSignStr.getBytes()));
                            }catch(Exception ex){
                                xmlStr = "";
                            }
                        }
                      }else{
                        xmlStr = mkXML.makeDocHeader(createDateStr, pubCodeStr, docPubKindStr, signerStr, xmlSignStr);
                      }
                    xmlM.put("viewXML"+i, xmlStr);
                    resseqM.put("RESSEQ"+i, resseqStr);
                    pubCodeM.put("PUBCODE"+i, pubCodeStr);
                    createDateM.put("CREATEDATE"+i, createDateStr);
                    ebillKindM.put("EBILLKIND"+i, ebillKindStr);
                    pubKindM.put("ADDPUBKIND"+i, docPubKindStr);

                    errorM.put("ERROR"+i,"Success");
                    i++;
                }
            }catch(Exception ex){
                // The failing row's index gets the stack text in ERROR and an empty viewXML entry.
                // Only ERROR is returned, however, so rows already built are dropped.
                logger.error("{}", ex);
                errorM.put("ERROR"+i,Util.printstack2string(ex));

                xmlM.put("viewXML"+i,"");

                retM.put("ERROR", errorM);
                return retM;
            }
        }

        retM.put("viewXML", xmlM);
        retM.put("PUBCODE", pubCodeM);
        retM.put("RESSEQ", resseqM);
        retM.put("CREATEDATE", createDateM);
        retM.put("EBILLKIND", ebillKindM);
        retM.put("ADDPUBKIND", pubKindM);

        retM.put("ERROR",errorM);

        return retM;
    }//getViewXml_bak

	
	/**
	 * 단건 세금계산서 ViewXml
	 * @param paramM
	 * @return
	 */
    public HashMap getViewXml(HashMap paramM){
        // Builds the unsigned XML of one invoice. paramM needs saleebillXSLStr and dbVersion, plus
        // resseq and itemlisttablename for Saleebill_H. On failure viewXML carries the escaped
        // error text and EBILLKIND is absent, which is how a caller can tell the two outcomes
        // apart.
        String xmlStr = new String();
        HashMap resultM = new HashMap();
        HashMap retM = new HashMap();
        String ebillkindStr = new String();
        String saleebillXSLStr = new String();
        String itemlisttablenameStr = new String();
        
        saleebillXSLStr = paramM.get("saleebillXSLStr").toString();

        SaleebillHandler saleebillhandler = null;
        
        String dbVersion = paramM.get("dbVersion").toString();
        try{
            saleebillhandler = new SaleebillHandler();
            
            if ( dbVersion.equals("Saleebill_H") ){
            	resultM = saleebillhandler.getSaleebill(paramM);
            	ItemlistHandler itemlisthandler = new ItemlistHandler();
                List itemList = null;
                
                List paramList = null;
                paramList = new ArrayList();
                
                paramList.add(paramM.get("resseq").toString());
                
                itemlisttablenameStr = paramM.get("itemlisttablename").toString();
            	
                itemList = itemlisthandler.getItemlistAllList(itemlisttablenameStr, paramList);
            	
                // Saleebill_H keeps items in a separate table, so they are added to the loaded map
                // as itemList before createBillXml runs with an empty pubcode.
                resultM.put("itemList", itemList);
            } else {
            	resultM = saleebillhandler.getSaleebill(paramM);
            }
                
                
            xmlStr = saleebillhandler.createBillXml(resultM, "", saleebillXSLStr, dbVersion);
        
        }catch(java.sql.SQLException ex){
            logger.error("{}", ex);
            String errorMsg = new String();
            if ( dbKindStr.equals("ORACLE")){
                int errorCode = ex.getErrorCode();
                errorMsg = Util.specialchar2Xml(ErrorCode.getErrorMsg(errorCode));
            }else{
                errorMsg = Util.specialchar2Xml(ex.toString());
            }
            retM.put("viewXML", errorMsg);

            return retM;
        }catch(Exception e){
            logger.error("", e);
            
            xmlStr = Util.specialchar2Xml(e.toString());
            retM.put("viewXML", xmlStr);

            return retM;
        }

        ebillkindStr = ((HashMap)resultM.get("RESULT_SALEEBILL")).get("ebillkind").toString();

        retM.put("EBILLKIND", ebillkindStr);
        retM.put("viewXML", xmlStr);

        return retM;
    }
    
    
    /**
     * 첨부 문서의 ViewXml 을 생성한다.
     * @param paramM
     * @param pubcodeStr
     * @param docKindStr
     * @param docattr
     * @param addSeqIDStr
     * @param configM
     * @return
     */
    public HashMap getAddDocViewXml(HashMap paramM, String pubcodeStr, String docKindStr,int docattr,String addSeqIDStr, HashMap configM){

        // Builds the send-ready XML of one attachment by its addseqid, and the link row decides
        // the kind. pubway "0" is a trade statement built with a pubcode and a tscode. Any other
        // value is a stored document that gets the pubcode stamped on its docinfo element and is
        // wrapped as a ContactSlip. A failed link lookup returns an empty map; otherwise the
        // result has viewXML, empty for ISSUECANCEL or a failed build, and PUBWAY.
        HashMap resultAddDocM = new HashMap();
        HashMap resultEbillDetailM = new HashMap();
        HashMap resultRelateM = new HashMap();
        HashMap dealspecM = new HashMap();
        HashMap retM = new HashMap();
        String xmlStr = new String();
        String xmlSignStr = new String();
        String pubcodestr = pubcodeStr;

        String ebillKindStr = new String();
        String smsStr = new String();
        String signerStr = new String();
        String dealspecXSLStr = new String();
        String dbVersionStr = new String();
        String dbVersionListStr = new String();
        String productListAddStr = new String();
        String ebillAddListStr = new String();
        String useridStr = new String();

        HashMap relateParamM = new HashMap();
        relateParamM.put("tablename",paramM.get("ebrelatetablename").toString());
        relateParamM.put("ebillseqid", paramM.get("ebillseqid").toString());
        relateParamM.put("addseqid", addSeqIDStr);

        ebillKindStr = paramM.get("ebillkind").toString();

        useridStr = configM.get("useridStr").toString();

        try{
            EbRelateHandler ebrelatehandler = new EbRelateHandler();
            resultRelateM = ebrelatehandler.getEbRelate(relateParamM);
        }catch(Exception ex){
            logger.error("{}", ex);
            return new HashMap();
        }

        smsStr = configM.get("smsStr").toString();
        signerStr = configM.get("signerStr").toString();
        dealspecXSLStr = configM.get("dealspecXSLStr").toString();
        dbVersionStr = configM.get("dbVersion").toString();
        dbVersionListStr = configM.get("dbVersionList").toString();
        productListAddStr = configM.get("productListAdd").toString();
        ebillAddListStr = configM.get("ebillAddList").toString();

        String pubwayStr = resultRelateM.get("pubway").toString();
        if(pubwayStr.equals("0")){
            HashMap detailParamM = new HashMap();
            String tablename = paramM.get("ebilldetailtablename").toString();
            String listablename = paramM.get("productlisttablename").toString();

            detailParamM.put("tablename", tablename);
            detailParamM.put("listtablename", listablename);
            detailParamM.put("seqid", addSeqIDStr);
            detailParamM.put("dbVersion", dbVersionStr);
            detailParamM.put("dbVersionList", dbVersionListStr);
            detailParamM.put("productListAdd", productListAddStr);
            detailParamM.put("ebillAddList", ebillAddListStr);

            try{
            	EbilldetailHandler ebilldetailhandler = null;
            	
            	if ( ebillAddListStr.trim().equals("T") ){
            		ebilldetailhandler = new EbilldetailHandler();
            	}else{
            		ebilldetailhandler = new EbilldetailHandler();
            	}
            	resultEbillDetailM = ebilldetailhandler.getEbilldetail(detailParamM);
            }catch(Exception ex){
                logger.error("{}", ex);
            }

            logger.debug("resultEbillDetailM.size()_"+resultEbillDetailM.size()+"_");

            if ( resultEbillDetailM == null ){
                xmlStr = "";
            }else{
                // At least two entries are required from getEbilldetail. A missing
                // RESULT_DEALSPECEBILL returns at once with an empty viewXML.
                if (resultEbillDetailM.size() >= 2 ){

                	// 전송
                	if (docattr != Util.ISSUECANCEL){

                		dealspecM = (HashMap)resultEbillDetailM.get("RESULT_DEALSPECEBILL");
                		if ( dealspecM == null ){
                			logger.debug(" dealSpec is null_");
                			retM.put("viewXML", "");
                			retM.put("PUBWAY", pubwayStr);
                			return retM;
                		}else{
                			dealspecM.put("ebillkind", ebillKindStr);
                			dealspecM.put("dspecnum", addSeqIDStr);
                			logger.debug(" error AFTER ebillkind_"+ebillKindStr+"_");

                			HashMap newResultEbillDetailM = new HashMap();
                			newResultEbillDetailM.put("RESULT_DEALSPECEBILL", dealspecM);
                			newResultEbillDetailM.put("RESULT_DEALSPECEBILL_LIST", (HashMap)resultEbillDetailM.get("RESULT_DEALSPECEBILL_LIST"));

                			String tscodeStr = new String();

                			// pubcode 설정
                			tscodeStr = dealspecM.get("systemcode").toString();
                			// tscode follows the pubcode pattern with Util.DSPECSTR in place of
                			// TAXSTR: systemcode, DSPECSTR, signer, userid and the statement's
                			// seqid.
                			tscodeStr = tscodeStr + Util.DSPECSTR + signerStr + useridStr;
                			tscodeStr = tscodeStr + dealspecM.get("seqid").toString();

                			try{
                				DealspecebillHandler dealspecebillhandler = new DealspecebillHandler();
                				xmlSignStr = dealspecebillhandler.createDealSpecXml(newResultEbillDetailM, pubcodestr, tscodeStr, dealspecXSLStr, dbVersionStr, productListAddStr, ebillAddListStr, true);
                			}catch(Exception ex){
                				xmlSignStr = "";
                			}
                		}

                	}else{
                		xmlSignStr = "";
                	}
                }
            }
        }else{
            HashMap etcAddDocParamM = new HashMap();
            String tablename = paramM.get("etcadddoctablename").toString();
            etcAddDocParamM.put("tablename", tablename);
            etcAddDocParamM.put("seqid", addSeqIDStr);

            logger.debug("pubway1 get etcaddoc tablename_"+tablename+"_seqid_"+addSeqIDStr+"_");

            try{
                EtcadddocHandler etcadddochandler = new EtcadddocHandler();
                resultAddDocM = etcadddochandler.getEtcadddoc(etcAddDocParamM);
            }catch(Exception ex){
                logger.error("{}",ex);
            }

            if ( resultAddDocM.size() > 0 ){
            	if (docattr != Util.ISSUECANCEL){
	                String xmlAddStr = resultAddDocM.get("xmldata").toString();
	                String seqidStr = resultAddDocM.get("seqid").toString();
	                String systemcodeStr = resultAddDocM.get("systemcode").toString();
	                String dockindStr = resultAddDocM.get("dockind").toString();

	                if ( xmlAddStr.length() > 0 ){
	                    String xmlpubcodeStr = systemcodeStr + dockindStr + signerStr + useridStr + seqidStr;

	                    String docheader = new String();
	                    String oxmlRootStr = new String();
	                    Document rootDoc = null;
	                    Element rootElement = null;
	                  try{
	                      // The root element name builds the path //root/docinfo, where the
	                      // invoice's pubcode is set as an attribute. If parsing fails, the root
	                      // name stays empty and the document is used as stored.
	                      rootDoc = BillUtil.toDocument(xmlAddStr, true);
	                      rootElement = rootDoc.getRootElement();

	                      oxmlRootStr = rootElement.getName();
	                  }catch(Exception ex){
	                  }

	                    if ( oxmlRootStr.length() > 0 ){
	                        docheader = "//" + oxmlRootStr + "/docinfo";

	                        try{

	                            XMLParser parser = new XMLParser();
	                            parser.loadXML(xmlAddStr);

	                            parser.addAttribute(docheader, "pubcode", pubcodestr);
	                            xmlAddStr = parser.getXML();

	                        }catch(Exception ex){
	                        }
	                    }
	                    xmlSignStr = xmlAddStr;
	                }else{
	                    xmlSignStr = "";
	                }
            	}else{
            		xmlSignStr = "";
            	}
            }

            // Only the stored-document path is wrapped as a ContactSlip, and a wrapping failure
            // empties the result.
            if (xmlSignStr.length() > 0){
                ElecdocHandler elecdocHandler = new ElecdocHandler();
                String pubcode = new String();
                try {
                    xmlSignStr = elecdocHandler.createContactSlipXml(xmlSignStr, pubcodestr, false, "");
                } catch (Exception ex) {
                    xmlSignStr = "";
                    logger.error(" xmlSignStr add <DataArea> is Error");
                    logger.error("{}",ex);
                }
            }
        }
        // Header wrapping happens only when a body exists; otherwise viewXML is the empty string.
        if ( xmlSignStr.length() > 0 ) {
        	xmlStr = mkXML.makeAddDocHeader(pubcodestr, docKindStr, xmlSignStr);
        }

        retM.put("viewXML", xmlStr);
        retM.put("PUBWAY", pubwayStr);
        return retM;
    }//getAddDocViewXml
	
	
	/**
	 * 전송!!
	 * @param docattr : 개인정보 유무 구분 0:포함,1:비포함.
	 * @param pubkind
	 * @param configM  전송에 관련한 하나의 collection.
	 * @param paramMap 전송 대상 Key 정보 (PKMAP, ADDDOCMAP)
	 * @param isAddDoc 첨부 문서 포함 여부
	 * @param tableM
	 * @return
	 */
	public HashMap getSend(int docattr, int pubkind, HashMap configM, HashMap paramMap, boolean isAddDoc, HashMap tableM) throws Exception {
		// Builds the batch upload. The PKMAP keys become resseqList, and getViewXml builds the
		// invoice XML. initRelateXml then adds attachment XML to the same data objects, and
		// UploadHeaderBuffer joins all of it. Exceptions from getViewXml and initRelateXml are not
		// caught here. tableM must hold tablename and dbVersion, and configM must hold gid.
		logger.debug(" getSend call !!!!");

		HashMap retM = new HashMap();
		HashMap makeSendM = new HashMap();

		int  taxCnt = 0;
		
		String tablenameStr = new String();
	    String dbVersionStr = new String();
		String docGID = new String();

		tablenameStr = tableM.get("tablename").toString();
	    dbVersionStr = tableM.get("dbVersion").toString();
		docGID = configM.get("gid").toString();

		HashMap pkMap = (HashMap)paramMap.get("PKMAP");
		HashMap addDocMap = new HashMap();
		logger.debug(" pkMap.size()_"+pkMap.size()+"_"+"_addDocMap.size()_"+addDocMap.size()+"_");
		logger.debug(" pkMap_"+pkMap+"_");
		// Without attachments addDocMap stays empty, so initRelateXml returns without querying.
		if(isAddDoc) {
			addDocMap = (HashMap)paramMap.get("ADDDOCMAP");

			logger.debug(" pkMap.size()_"+pkMap.size()+"_"+"_addDocMap.size()_"+addDocMap.size()+"_");
		}

		logger.debug(" docGID_"+docGID+"_");

		List resseqList = null;
		resseqList = new ArrayList();

		for(int i=0; i < pkMap.size(); i ++){
			resseqList.add(pkMap.get("PKID"+i).toString());
	    }

		HashMap paramM = new HashMap();
		paramM.put("tablename", tablenameStr);
		paramM.put("dbVersion", dbVersionStr);
		paramM.put("resseqList", resseqList);
		
		String itemlisttablenameStr = new String(); 

		if ( dbVersionStr.equals("Saleebill_H") ){
			itemlisttablenameStr = tableM.get("itemlisttablename").toString();
			paramM.put("itemlisttablename",itemlisttablenameStr);
		}

		//** IATA로 검색여부 결정
		String iataStr = new String();
		try {
			iataStr = tableM.get("iata").toString();
		} catch (Exception ex) {
			iataStr = "";
		} 
			        
		// A non-empty iata entry from tableM is passed through to the multi query.
		if ( iataStr.length() > 0 ){
			paramM.put("iata",iataStr);
		}
		
		List taxDocViewXmlDataList = null;

		taxDocViewXmlDataList = getViewXml(paramM, docattr, pubkind, configM, true);
		initRelateXml(taxDocViewXmlDataList, tableM, configM, addDocMap, true);

	    UploadHeaderBuffer uploadHeaderBuffer = new UploadHeaderBuffer(taxDocViewXmlDataList, docattr, pubkind, configM);

		logger.debug("taxDocViewXmlDataList.size="+taxDocViewXmlDataList.size()+"_");

		// makeSendM gets PUBCODEn and CREATEDATEn for every row, but RESSEQn, EBILLKINDn and
		// ADDPUBKINDn only for rows built without error. doSendAfter reports a row as failed when
		// its RESSEQn is missing. Only successful rows are appended to the upload and counted in
		// taxCnt.
		for(int i = 0; i < taxDocViewXmlDataList.size(); i++){
			TaxDocViewXmlData tdxd = (TaxDocViewXmlData)taxDocViewXmlDataList.get(i);
			makeSendM.put("PUBCODE"+i, tdxd.getPubCode());
			makeSendM.put("CREATEDATE"+i, tdxd.getCreateDate());

			if ( tdxd.isError() ) {
				logger.error(tdxd.getErrMsg());
			} else {
				makeSendM.put("RESSEQ" + i, tdxd.getResSeq());
				makeSendM.put("EBILLKIND" + i, String.valueOf(tdxd.getEbillkind()));
				makeSendM.put("ADDPUBKIND" + i, tdxd.getAddPubkind());
				taxCnt++;
				uploadHeaderBuffer.append(tdxd.getViewXml());
			}
		}
			
		// Attachment XML is appended after all invoices, behind a separate header. ADDSEQIDn and
		// PUBWAYn are recorded only for rows initRelateXml marked as having one, and doSendAfter
		// reads them to update the attachment tables.
		if ( uploadHeaderBuffer.isInAddDoc() ) {
			uploadHeaderBuffer.appendAddUploadHeader();
			
			for(int i = 0; i < taxDocViewXmlDataList.size(); i++ ){
				TaxDocViewXmlData tdxd = (TaxDocViewXmlData)taxDocViewXmlDataList.get(i);
				
				if ( tdxd.isIsrelate() ) {
					makeSendM.put("ADDSEQID" + i, tdxd.getAddseqId());
					makeSendM.put("PUBWAY" + i, String.valueOf(tdxd.getPubWay()));
					uploadHeaderBuffer.append(tdxd.getRelateXml());
				}
			}
		}
		
		retM.put("makeSendMAP",makeSendM);
		retM.put("sendXML", uploadHeaderBuffer.toString());
		logger.info(uploadHeaderBuffer.getDebugInfo());
		return retM;
	}//getSend
    
	    
	    /**
	     * 자료 전송 후!!!
	     * @param xml
	     * @param pkMap
	     * @param addpkMap
	     * @param makeSendM
	     * @param pubstatus
	     * @param tableM
	     * @param ntsMap
	     * @return errorCOUNT, errorMAP
	     */
		public HashMap doSendAfter(String xml, HashMap pkMap, HashMap addpkMap, HashMap makeSendM, String pubstatus, HashMap tableM, HashMap ntsMap){

			// Records a completed batch send. Each row with a pubcode is updated to loadstatus 1
			// with the given pubstatus, and a history row is inserted when that update succeeds.
			// Attachment tables are then updated for rows with ADDSEQIDn. Index n runs over
			// pkMap's size and reads the makeSendM built by getSend.
			boolean isSuccess = false;
	        HashMap errorM = new HashMap();
			HashMap retM = new HashMap();

			HashMap addInsertParamM = new HashMap();
			HashMap addInsertValueM = new HashMap();
			HashMap addUpdateParamM = new HashMap();
			HashMap addUpdateValueM = new HashMap();

			HashMap addUpdateEtcParamM = new HashMap();
			HashMap addUpdateEtcValueM = new HashMap();
			HashMap addUpdateEbDetaillParamM = new HashMap();
			HashMap addUpdateEbDetaillValueM = new HashMap();
			HashMap addUpdateEbRelateParamM = new HashMap();
			HashMap addUpdateEbRelateValueM = new HashMap();

			String tablenameStr = new String();
			String pubhistTablenameStr = new String();
		    String dbVersionStr = new String();
		    String dbVersionPubHistStr = new String();
		    String ebrelateTablenameStr = new String();
		    String ebilldetailTablenameStr = new String();
		    String etcadddocTablenameStr = new String();
            String indexuseStr = new String();

			//** base table
			tablenameStr = tableM.get("owntable").toString();
			pubhistTablenameStr = tableM.get("pubhist").toString();
			dbVersionStr = tableM.get("dbVersion").toString();
			dbVersionPubHistStr = tableM.get("dbVersionPubHist").toString();
			
			// indexuse is optional, and the value "T" adds indexuse Y only on the plain update
			// path.
			if ( tableM.containsKey("indexuse") ) {
				indexuseStr = tableM.get("indexuse").toString();
			}
			
			addUpdateParamM = (HashMap)tableM.get("addupdateparam");
			addUpdateValueM = (HashMap)tableM.get("addupdatevalue");
			addInsertParamM = ((HashMap)tableM.get("addinsertparam"));
			addInsertValueM = ((HashMap)tableM.get("addinsertvalue"));

			//** etc
			addUpdateEtcParamM = (HashMap)tableM.get("addupdateetcparam");
			addUpdateEtcValueM = (HashMap)tableM.get("addupdateetcvalue");

			//** ebilldetail
			addUpdateEbDetaillParamM = (HashMap)tableM.get("addupdateebdetaillparam");
			addUpdateEbDetaillValueM = (HashMap)tableM.get("addupdateebdetaillvalue");

			//** ebrelate
			addUpdateEbRelateParamM = (HashMap)tableM.get("addupdateebrelateparam");
			addUpdateEbRelateValueM = (HashMap)tableM.get("addupdateebrelatevalue");

			logger.debug(" _call_pkMap.size["+pkMap.size()+"]_pubstatus_"+pubstatus+"_");

			PubHistHandler pubhisthandler = new PubHistHandler();
			PubHistHandler pubhistConhandler = new PubHistHandler();
			
			SaleebillHandler saleebillConhander = new SaleebillHandler();
			SaleebillHandler saleebillhander = new SaleebillHandler();

	        logger.debug("TaxDoc tableM_"+tableM+"_");
	        logger.debug("addUpdateParamM_"+addUpdateParamM+"_"+"_size_"+addUpdateParamM.size());

	        // There are two update paths. When not on isMDB and tableM supplies extra update
	        // columns in addupdateparam, the Add handler methods also write those columns.
	        // Otherwise, including every isMDB run, the plain update is used. tableM must hold the
	        // addupdate maps, since size() is called on them.
	        if ( ClientConfiguration.isMDB==false && addUpdateParamM.size() > 0 ){

	        	for(int i=0; i < pkMap.size();i++){
					String pubCodeStr = makeSendM.get("PUBCODE"+i).toString();
					String docKindStr = Util.TAXSTR;
					String pubStatusStr = pubstatus;
					String pubdateStr = makeSendM.get("CREATEDATE"+i).toString();
					// A missing RESSEQn means getSend could not build that row. Its pubcode is
					// recorded as the error and nothing is updated.
					if ( makeSendM.get("RESSEQ"+i) == null ){
						errorM.put("ERROR"+i, pubCodeStr);
						continue;
					}
					String loadStatusStr = "1";
					String pkIDStr = makeSendM.get("RESSEQ"+i).toString().trim();
					String ntsIssueStr = null;
					
					// When ntsMap is non-empty it must hold every serial, since toString() is
					// called on the lookup. The approval number goes into the update as
					// ntsissueid.
					if ( ntsMap != null && ntsMap.size() > 0 ) {
						ntsIssueStr = ntsMap.get(pkIDStr).toString().trim();
						logger.debug("ntsIssueStr_"+ntsIssueStr);
					}
					
					/* saleebill **********************************************/
					HashMap updateSendM = new HashMap();
					updateSendM.put("tablename",tablenameStr);
		            updateSendM.put("dbVersion",dbVersionStr);

		            // For pubstatus D or S the stored pubcode is left as it is; any other status
		            // writes the new pubcode.
		            if (!pubStatusStr.trim().equals("D") && !pubStatusStr.trim().equals("S")){
		            	updateSendM.put("pubcode", pubCodeStr);
		            }
		            
					updateSendM.put("pubstatus",pubStatusStr);
					updateSendM.put("loadstatus",loadStatusStr);
					updateSendM.put("resseq",pkIDStr);
					if ( ntsMap != null && ntsMap.size() > 0 ) {
						updateSendM.put("ntsissueid", ntsIssueStr);
					}
					
					// An empty pubcode is an error: the update map is stored under ERRORn with the
					// creation date as reason, and the row is left unchanged.
					if ( pubCodeStr.length() <= 0 ){
						updateSendM.put("reason",pubdateStr);
						errorM.put("ERROR"+i, updateSendM);
					}else{
						try{
							logger.debug("updateSaleebil_"+" resseq_"+pkIDStr+"_pubcode_"+pubCodeStr+"_");
							
							updateSendM.put("addupdateparam",addUpdateParamM);
		                    updateSendM.put("addupdatevalue",addUpdateValueM);

							isSuccess = saleebillConhander.updateSaleebilllSendAdd(updateSendM);
						}
						catch(Exception ex){
							isSuccess = false;
							logger.error(" Fail update saleebill ["+updateSendM.get("resseq").toString()+"]");
							logger.error("{}",ex);
						}
						// 갱신 성공시..
						if(isSuccess){
							// History is written only after the invoice update succeeds. A history
							// failure is logged; it does not undo the update and is not counted as
							// an error.
							HashMap insertPubhistM = new HashMap();
							insertPubhistM.put("tablename", pubhistTablenameStr);
							insertPubhistM.put("pubcode", pubCodeStr);
							insertPubhistM.put("dockind", docKindStr);
							insertPubhistM.put("pubstatus", pubStatusStr);
							insertPubhistM.put("pubdate", pubdateStr);
							insertPubhistM.put("dbVersion", dbVersionPubHistStr);

								try{

	                                if ( addInsertParamM.size() > 0 ){
	                                	insertPubhistM.put("addinsertparam",addInsertParamM);
	                                	insertPubhistM.put("addinsertvalue",addInsertValueM);
	      	                        	pubhistConhandler.insertPubHistAdd(insertPubhistM);
	                                }else{
	                                	pubhisthandler.insertPubHist(insertPubhistM);
	                                }
	        					} catch(Exception ex){
	        						logger.error("{}",ex);
	        					}
						}
					}
					/* saleebill **********************************************/
				}
	        }else{
	        	
	        	logger.debug(" makeSendM = "+makeSendM+" ");
	        	logger.debug(" pkMap = "+pkMap+" ");
	        	logger.debug(" ntsMap ");
	        	for(int i=0; i < pkMap.size();i++){
	        		
					String pubCodeStr = makeSendM.get("PUBCODE"+i).toString();
					String docKindStr = Util.TAXSTR;
					String pubStatusStr = pubstatus;
					String pubdateStr =  makeSendM.get("CREATEDATE"+i).toString();
					if ( makeSendM.get("RESSEQ"+i) == null ){
						errorM.put("ERROR"+i, pubCodeStr);
						continue;
					}
					String loadStatusStr = "1";
					String pkIDStr = makeSendM.get("RESSEQ"+i).toString().trim();
					String ntsIssueStr = null;

					if ( ntsMap != null && ntsMap.size() > 0 ) {
						logger.debug("pkIDStr_"+pkIDStr+"_");
						ntsIssueStr = ntsMap.get(pkIDStr).toString().trim();
						logger.debug("ntsIssueStr_"+ntsIssueStr+"_");
					}

					/* saleebill **********************************************/
					HashMap updateSendM = new HashMap();
				    updateSendM.put("tablename",tablenameStr);
		            updateSendM.put("dbVersion",dbVersionStr);

		            if (!pubStatusStr.trim().equals("D") && !pubStatusStr.trim().equals("S")){
		            	updateSendM.put("pubcode", pubCodeStr);
		            }
		            
				    updateSendM.put("pubstatus",pubStatusStr);
				    updateSendM.put("loadstatus",loadStatusStr);
				    updateSendM.put("resseq",pkIDStr);

					if ( ntsMap != null && ntsMap.size() > 0 ) {
						updateSendM.put("ntsissueid", ntsIssueStr);
					}

				    if ( indexuseStr.equals("T")){
				    	updateSendM.put("indexuse", "Y");
				    }
				    
				    if ( pubCodeStr.length() <= 0 ){
						updateSendM.put("reason",pubdateStr);
						errorM.put("ERROR"+i, updateSendM);
					}else{

						try{
				        	isSuccess = saleebillhander.updateSaleebilllSend(updateSendM);
						}
						catch(Exception ex){
							isSuccess = false;
							logger.error("Fail update saleebill ");
							logger.error("{}",ex);
						}
						// 갱신 성공시..
						if(isSuccess){
							HashMap insertPubhistM = new HashMap();
							insertPubhistM.put("tablename", pubhistTablenameStr);
							insertPubhistM.put("pubcode", pubCodeStr);
							insertPubhistM.put("dockind", docKindStr);
							insertPubhistM.put("pubstatus", pubStatusStr);
							insertPubhistM.put("pubdate", pubdateStr);
							insertPubhistM.put("dbVersion", dbVersionPubHistStr);
							
							boolean isPubHistSuccess = false;
							
							try{
                                if ( addInsertParamM.size() > 0 ){
                                	
                                	insertPubhistM.put("addinsertparam",addInsertParamM);
                                	insertPubhistM.put("addinsertvalue",addInsertValueM);
      	                        	isPubHistSuccess = pubhistConhandler.insertPubHistAdd(insertPubhistM);
                                    
      	                        
                                }else{
                                	isPubHistSuccess = pubhisthandler.insertPubHist(insertPubhistM);
                                }
        					} catch(Exception ex){
								logger.error(" insertPubHist ");
        						logger.error("{}",ex);
        					}
						}else{
							logger.error(" updateSaleebilllSend false ");
						}
					}
					/* saleebill **********************************************/
				}
	        }
	        
			// Attachment updates run only when addpkMap is non-empty and not on isMDB. Each table
			// has its own optional set of extra columns and is skipped when that set is empty.
			// tableM must then hold all three attachment table names.
			if( addpkMap.size() > 0 ){

				ebrelateTablenameStr = tableM.get("ebrelatetablename").toString();
	            ebilldetailTablenameStr = tableM.get("ebilldetailtablename").toString();
	            etcadddocTablenameStr = tableM.get("etcadddoctablename").toString();

	            EtcadddocHandler etcadddocConhandler = new EtcadddocHandler();
	            EbilldetailHandler ebilldetailConhandler = new EbilldetailHandler();
	            EbRelateHandler ebrelateConhandler = new EbRelateHandler();
				
				if ( ClientConfiguration.isMDB==false ){

		            if(addUpdateEtcParamM.size() > 0){
		            	
		            	logger.debug(" addUpdateEtcParamM size = "+addUpdateEtcParamM.size()+" ");
		            	
						for(int i=0; i < pkMap.size(); i++){
							String pubCodeStr = makeSendM.get("PUBCODE"+i).toString();
							String pubStatusStr = pubstatus;
							String loadStatusStr = "1";
							String addSeqIDStr = new String();

							// ADDSEQIDn is absent for invoices without an attachment. An
							// empty value means the invoice had no attachment.
							if ( makeSendM.get("ADDSEQID"+i) != null ) addSeqIDStr = makeSendM.get("ADDSEQID"+i).toString().trim();

							//** 기타 첨부 문서만 여기서 처리
							if (addSeqIDStr.length() > 0){
								// PUBWAY 1 rows belong to etcadddoc. getSend sets PUBWAYn together
								// with ADDSEQIDn, so it is present whenever the serial is.
								if ( makeSendM.get("PUBWAY"+i).toString().trim().equals("1")){
	//***********************************************************************************
	// etcadddoc 갱신
	//***********************************************************************************
									HashMap updateEtcadddocM = new HashMap();
									updateEtcadddocM.put("tablename", etcadddocTablenameStr);
									updateEtcadddocM.put("seqid", addSeqIDStr);
									updateEtcadddocM.put("pubcode", pubCodeStr);
									updateEtcadddocM.put("pubstatus", pubStatusStr);
									updateEtcadddocM.put("loadstatus", loadStatusStr);

									try{
										updateEtcadddocM.put("addupdateetcparam",addUpdateEtcParamM);
										updateEtcadddocM.put("addupdateetcvalue",addUpdateEtcValueM);
					        			etcadddocConhandler.updateEtcadddocSendAdd(updateEtcadddocM);
									}catch(Exception ex){
										logger.error(" Fail update etcadddoc "+updateEtcadddocM.get("pubcode").toString());
										logger.error("{}",ex);
									}
								}//end if
							}
						}//end if for
		            }//end if(addUpdateEtcParamM.size() > 0)

		            if(addUpdateEbDetaillParamM.size() > 0){
		            	logger.debug(" addUpdateEbDetaillParamM size = "+addUpdateEbDetaillParamM.size());
						for(int i=0; i < pkMap.size(); i++){
							String pubCodeStr = makeSendM.get("PUBCODE"+i).toString();
							String pubStatusStr = pubstatus;
							String loadStatusStr = "1";
							String addSeqIDStr = new String();

							if ( makeSendM.get("ADDSEQID"+i) != null ) addSeqIDStr = makeSendM.get("ADDSEQID"+i).toString().trim();

							//** 첨부 거래명세서만 여기서 처리
							if (addSeqIDStr.length() > 0){
								// PUBWAY 0 rows are trade statements stored in ebilldetail.
								if ( makeSendM.get("PUBWAY"+i).toString().trim().equals("0")){
//***********************************************************************************
// ebilldetail 갱신
//***********************************************************************************
									HashMap updateEbDetaillM = new HashMap();
									updateEbDetaillM.put("tablename", ebilldetailTablenameStr);
									updateEbDetaillM.put("seqid", addSeqIDStr);
									updateEbDetaillM.put("pubcode", pubCodeStr);
									updateEbDetaillM.put("pubstatus", pubStatusStr);
									updateEbDetaillM.put("loadstatus", loadStatusStr);
									try{
										updateEbDetaillM.put("addupdateebdetaillparam",addUpdateEbDetaillParamM);
										updateEbDetaillM.put("addupdateebdetaillvalue",addUpdateEbDetaillValueM);

										ebilldetailConhandler.updateEbilldetailAdd(updateEbDetaillM);
									}catch(Exception ex){
										logger.error("Fail update ebilldetaill:"+updateEbDetaillM.get("pubcode").toString());
										logger.error("{}",ex);
									}
								}//end if
							}
						}//end for
		            }//end if(addUpdateEbDetaillParamM.size() > 0)

		            if(addUpdateEbRelateParamM.size() > 0){
		            	logger.debug(" addUpdateEbRelateParamM size = "+addUpdateEbRelateParamM.size());

						for(int i=0; i < pkMap.size(); i++){
							// The link row is updated for every attachment regardless of pubway,
							// keyed by invoice serial and attachment serial. Rows without RESSEQn
							// are skipped.
							if ( makeSendM.get("RESSEQ"+i) == null ) continue;
							String pkIDStr = makeSendM.get("RESSEQ"+i).toString().trim();
							String addSeqIDStr = new String();

							if ( makeSendM.get("ADDSEQID"+i) != null ) addSeqIDStr = makeSendM.get("ADDSEQID"+i).toString().trim();

							if (addSeqIDStr.length() > 0){
//***********************************************************************************

								HashMap updateEbrelateM = new HashMap();
								updateEbrelateM.put("tablename", ebrelateTablenameStr);
								updateEbrelateM.put("ebillseqid", pkIDStr);
								updateEbrelateM.put("addseqid", addSeqIDStr);
								updateEbrelateM.put("addupdateebrelateparam",addUpdateEbRelateParamM);
								updateEbrelateM.put("addupdateebrelatevalue",addUpdateEbRelateValueM);

								try{
		                        	ebrelateConhandler.updateEbRelate(updateEbrelateM);
		                        }catch(Exception ex){
		        					logger.error("{}",ex);
		        				}
							}//end if
						}//end for
		            }//end if(addUpdateEbRelateParamM.size() > 0)
				}//end if(MDB 아닐 경우에만..)
			}

			// errorCOUNT counts rows skipped for an empty pubcode or for an XML that getSend
			// could not build (no RESSEQ). Failed updates are only logged.
			retM.put("errorCOUNT", errorM.size()+"");
			retM.put("errorMAP", errorM);

			return retM;
		}
		
	  
		
		/**
		 * 실시간 전송 후 Saleebill 상태 갱신
		 * @param pubcodeM 응답 데이터
		 * @param tableM
		 * @return
		 */
		public HashMap doRealTimeAfterSaleebill(HashMap pubcodeM, HashMap tableM){
			
			// Updates invoices after a real-time send from the parsed response under RESPONSE:
			// DATA_LIST_SIZE entries named DATAn, each holding a pubcode. Rows are addressed by
			// pubcode, and unlike doRealTimeAfter no history is written. Entries with an empty
			// pubcode, or an empty configured pubstatus, are skipped, and update failures are only
			// logged.
			logger.debug(" call ");
			boolean isSuccess = false;
	        HashMap errorM = new HashMap();
			HashMap retM = new HashMap();
			HashMap dataMap = new HashMap();

			HashMap addInsertParamM = new HashMap();
			HashMap addInsertValueM = new HashMap();
			HashMap addUpdateParamM = new HashMap();
			HashMap addUpdateValueM = new HashMap();

			//** base table
			addUpdateParamM = (HashMap)tableM.get("addupdateparam");
			addUpdateValueM = (HashMap)tableM.get("addupdatevalue");

			addInsertParamM = (HashMap)tableM.get("addinsertparam");
			addInsertValueM = (HashMap)tableM.get("addinsertvalue");
			
			String tablenameStr = tableM.get("owntable").toString();
		    String dbVersionStr = tableM.get("dbVersion").toString();
			String pubstatusStr = tableM.get("pubstatus").toString();

			
			dataMap = (HashMap)pubcodeM.get("RESPONSE"); // 만들어진 pubcode
			
			int listSize = 0;
			
			try{
				listSize = Integer.parseInt(dataMap.get("DATA_LIST_SIZE").toString());
			}catch(Exception ex){
				listSize = 0;
			}

			logger.debug(" addupdatePramM.size_"+addUpdateParamM.size()+"_");

			SaleebillHandler saleebillConhander = new SaleebillHandler();
			SaleebillHandler saleebillhandler = new SaleebillHandler();
						
			// The extra-column update is used only when not on isMDB and addupdateparam is
			// non-empty; otherwise updateSaleebilllRealTimeSend is used.
			if ( ClientConfiguration.isMDB==false && addUpdateParamM.size() > 0 ){

				logger.debug(" iClientConfiguration.isMDB == false)\t&& (addUpdateParamM.size() > 0) _");

				for(int i=0; i < listSize; i++){

					HashMap eleMap = new HashMap();
					eleMap = (HashMap)dataMap.get("DATA"+i);
				
					String pubCodeStr = eleMap.get("pubcode").toString().trim();
					String pubStatusStr = pubstatusStr.trim();
					String docKindStr = Util.TAXSTR;
					String loadStatusStr = "1";
					
					if ( pubCodeStr.length() <= 0 || pubStatusStr.length() <= 0){
						logger.debug(" pubCodeStr[" + pubCodeStr + "] pubstatusStr["+pubStatusStr+"] has null!!");
						continue;
					}
					logger.debug(" add update!!");
					
					/* saleebill **********************************************/
					HashMap updateSendM = new HashMap();
					updateSendM.put("tablename",tablenameStr);
		            updateSendM.put("dbVersion",dbVersionStr);
					updateSendM.put("pubcode", pubCodeStr);
					updateSendM.put("loadstatus",loadStatusStr);
					updateSendM.put("pubstatus",pubStatusStr);
					
					if ( pubCodeStr.length() <= 0 ){
						
						errorM.put("ERROR"+i, updateSendM);
					}else{
						try{
							updateSendM.put("addupdateparam",addUpdateParamM);
		                    updateSendM.put("addupdatevalue",addUpdateValueM);
							//** 추가 문서 제외
							isSuccess = saleebillConhander.updateSaleebilllRealTimeSendAdd(updateSendM);
						}catch(Exception ex){
						
							logger.error(" Fail update saleebill [" + pubCodeStr +"]");
							logger.error("{}",ex);
						}
					}
					/* saleebill **********************************************/
				}
			}else{
				for(int i=0; i < listSize; i ++){

					HashMap eleMap = new HashMap();
					eleMap = (HashMap)dataMap.get("DATA"+i);
				
					String pubCodeStr = eleMap.get("pubcode").toString().trim();
					String pubStatusStr = pubstatusStr.trim();
					String docKindStr = Util.TAXSTR;
					String loadStatusStr = "1";
					
					if ( pubCodeStr.length() <= 0 || pubStatusStr.length() <= 0){
						logger.debug(" pubCodeStr[" + pubCodeStr + "] pubstatusStr["+pubStatusStr+"] has null!!");
						continue;
					}
					logger.debug(" normal update!!");
					
					/* saleebill **********************************************/
					HashMap updateSendM = new HashMap();
					updateSendM.put("tablename",tablenameStr);
		            updateSendM.put("dbVersion",dbVersionStr);

		            updateSendM.put("pubcode", pubCodeStr);

					updateSendM.put("loadstatus",loadStatusStr);
		            
					updateSendM.put("pubstatus",pubStatusStr);
					
					if ( pubCodeStr.length() <= 0 ){
						
						errorM.put("ERROR"+i, updateSendM);
					}else{
						try{
							isSuccess = saleebillhandler.updateSaleebilllRealTimeSend(updateSendM);
						}catch(Exception ex){
						
							logger.error(" Fail update saleebill [" + pubCodeStr +"]");
							logger.error("{}",ex);
						}					
					}
					/* saleebill **********************************************/
				}
			}
			
			retM.put("errorCOUNT", errorM.size()+"");
			retM.put("errorMAP", errorM);

			return retM;
		}//doRealTimeAfterSaleebill
		
		/**
		 * 실시간 전송 후 Saleebill 상태 갱신 및 전송 이력 저장
		 * @param retDataMap 응답 데이터
		 * @param tableM
		 * @return
		 */
		public HashMap doRealTimeAfter(HashMap retDataMap, HashMap tableM){
			
			// Like doRealTimeAfterSaleebill, but it also stores history. Each DATAn must carry
			// pubcode, sendDate, result and resMsg. sendDate becomes the history pubdate, and
			// result and resMsg record the outcome. The path is chosen only by whether
			// addupdateparam is non-empty, not by isMDB.
			logger.debug(" call ");
			boolean isSuccess = false;
	        HashMap errorM = new HashMap();
			HashMap retM = new HashMap();
			HashMap dataMap = new HashMap();

			HashMap addInsertParamM = new HashMap();
			HashMap addInsertValueM = new HashMap();
			HashMap addUpdateParamM = new HashMap();
			HashMap addUpdateValueM = new HashMap();

			String tablenameStr = new String();
		    String dbVersionStr = new String();
			String pubhistTablenameStr = new String();
			String pubstatusStr = new String();

			// Configuration is read inside one try. If it fails, the error is logged and
			// processing goes on with the values read so far.
			try {
				//** base table
				addUpdateParamM = (HashMap)tableM.get("addupdateparam");
				addUpdateValueM = (HashMap)tableM.get("addupdatevalue");

				addInsertParamM = (HashMap)tableM.get("addinsertparam");
				addInsertValueM = (HashMap)tableM.get("addinsertvalue");

				tablenameStr = tableM.get("owntable").toString();
			    dbVersionStr = tableM.get("dbVersion").toString();
    			pubhistTablenameStr = tableM.get("pubhist").toString();
    			pubstatusStr = tableM.get("pubstatus").toString();

				dataMap = (HashMap)retDataMap.get("RESPONSE");
			} catch (Exception ex) {
				logger.error("{}",ex);
			}
			
			int listSize = 0;
			
			try{
				listSize = Integer.parseInt(dataMap.get("DATA_LIST_SIZE").toString());
			}catch(Exception ex){
				listSize = 0;
			}
			
			PubHistHandler pubhisthandler = new PubHistHandler();
			PubHistHandler pubhistConhandler = new PubHistHandler();
			
			SaleebillHandler saleebillConhander = new SaleebillHandler();
			SaleebillHandler saleebillhandler = new SaleebillHandler();
			


			if ( addUpdateParamM.size() > 0 ){

				logger.debug(" addUpdateParamM.size() > 0) _");

				for(int i=0; i < listSize; i++){
					
					HashMap eleMap = new HashMap();
					eleMap = (HashMap)dataMap.get("DATA"+i);
				
					String pubCodeStr = eleMap.get("pubcode").toString().trim();
					String pubStatusStr = pubstatusStr.trim();
					String docKindStr = Util.TAXSTR;
					String pubDateStr = eleMap.get("sendDate").toString().trim();
					String pubResultStr = eleMap.get("result").toString().trim();
					String pubResMsgStr = eleMap.get("resMsg").toString().trim();
					String loadStatusStr = "1";
					
					// Entries missing sendDate, pubcode or the configured pubstatus are skipped
					// without an error entry.
					if ( pubDateStr.length() <= 0 || pubCodeStr.length() <= 0 || pubStatusStr.length() <= 0){
						logger.debug(" pubCodeStr[" + pubCodeStr + "]" + "pubdateStr[" + pubDateStr + "] pubstatusStr["+pubStatusStr+"] has null!!");
						continue;
					}
					logger.debug(" add update!!");
					
					/* saleebill **********************************************/
					HashMap updateSendM = new HashMap();
					updateSendM.put("tablename",tablenameStr);
		            updateSendM.put("dbVersion",dbVersionStr);

					updateSendM.put("pubcode", pubCodeStr);
					
					updateSendM.put("loadstatus",loadStatusStr);

					updateSendM.put("pubstatus",pubStatusStr);
					
					if ( pubCodeStr.length() <= 0 ){
						updateSendM.put("reason",pubDateStr);
						
						errorM.put("ERROR"+i, updateSendM);
					}else{
						try{
							updateSendM.put("addupdateparam",addUpdateParamM);
		                    updateSendM.put("addupdatevalue",addUpdateValueM);

							//** 추가 문서 제외
							isSuccess = saleebillConhander.updateSaleebilllRealTimeSendAdd(updateSendM);
						}catch(Exception ex){
						
							isSuccess = false;
							logger.error("Fail update saleebill [" + pubCodeStr +"]");
							logger.error("{}",ex);
						}
						if ( isSuccess){
							HashMap insertPubhistM = new HashMap();
							insertPubhistM.put("tablename",pubhistTablenameStr);
							insertPubhistM.put("pubcode",pubCodeStr);
							insertPubhistM.put("dockind",docKindStr);
							insertPubhistM.put("pubstatus",pubStatusStr);
	        				insertPubhistM.put("pubdate",pubDateStr);
	        				insertPubhistM.put("pubresult",pubResultStr);
	        				insertPubhistM.put("pubresmsg",pubResMsgStr);
	                        try{
		                            if ( addInsertParamM.size() > 0 ){
		                            	insertPubhistM.put("addinsertparam",addInsertParamM);
		                            	insertPubhistM.put("addinsertvalue",addInsertValueM);
			                         	pubhistConhandler.insertPubHistRealTimeAdd(insertPubhistM);
		
		                            }else{
		                            	pubhisthandler.insertPubHistRealTime(insertPubhistM);
		                            }
	    					} catch(Exception ex){
	    						logger.error(" insertPubHist ["+ex.toString()+"]");
	    						logger.error("{}",ex);
	    					}
						}
					}
				}
			}else{
				logger.debug("  (addUpdateParamM.size() = 0) _");

				for(int i=0; i < listSize; i ++ ){
					// isSuccess is reset for each entry on this path, so a failed update never
					// leads to a history insert.
					isSuccess = false;
					HashMap eleMap = new HashMap();
					eleMap = (HashMap)dataMap.get("DATA"+i);
				
					String pubCodeStr = eleMap.get("pubcode").toString().trim();
					String pubStatusStr = pubstatusStr.trim();
					String docKindStr = Util.TAXSTR;
					String pubDateStr = eleMap.get("sendDate").toString().trim();
					String pubResultStr = eleMap.get("result").toString().trim();
					String pubResMsgStr = eleMap.get("resMsg").toString().trim();
					String loadStatusStr = "1";
					
					
					if ( pubDateStr.length() <= 0 || pubCodeStr.length() <= 0 || pubStatusStr.length() <= 0){
						logger.debug(" pubCodeStr[" + pubCodeStr + "]" + "pubdateStr[" + pubDateStr + "] pubstatusStr["+pubStatusStr+"] has null!!");
						continue;
					}
					logger.debug(" normal update!!");
					
					/* saleebill **********************************************/
					HashMap updateSendM = new HashMap();
					updateSendM.put("tablename",tablenameStr);
		            updateSendM.put("dbVersion",dbVersionStr);

		            updateSendM.put("pubcode", pubCodeStr);

					updateSendM.put("loadstatus",loadStatusStr);
		            
					updateSendM.put("pubstatus",pubStatusStr);
					
					if ( pubCodeStr.length() <= 0 ){
						updateSendM.put("reason",pubDateStr);

						errorM.put("ERROR"+i, updateSendM);
					}else{
						try{
							isSuccess = saleebillhandler.updateSaleebilllRealTimeSend(updateSendM);
						}catch(Exception ex){
						
							logger.error(" Fail update saleebill [" + pubCodeStr +"]");
							logger.error("{}",ex);
						}
						
						if ( isSuccess ){
							logger.debug("updateSaleebilllRealTimeSend is success ");
							HashMap insertPubhistM = new HashMap();
							insertPubhistM.put("tablename", pubhistTablenameStr);
							insertPubhistM.put("pubcode",pubCodeStr);
							insertPubhistM.put("dockind", docKindStr);
							insertPubhistM.put("pubstatus", pubStatusStr);
	        				insertPubhistM.put("pubdate", pubDateStr);
	        				insertPubhistM.put("pubresult", pubResultStr);
	        				insertPubhistM.put("pubresmsg", pubResMsgStr);
	        				logger.debug(" _call_pubhisttabler["+pubhistTablenameStr+"]");
		                        try{
	                              
		                            if ( addInsertParamM.size() > 0 ){
		                            	insertPubhistM.put("addinsertparam",addInsertParamM);
		                            	insertPubhistM.put("addinsertvalue",addInsertValueM);
			                            pubhistConhandler.insertPubHistRealTimeAdd(insertPubhistM);
		                            }else{
		                            	pubhisthandler.insertPubHistRealTime(insertPubhistM);
		                            }
	    					} catch(Exception ex){
	    						logger.error(" insertPubHist ["+ex.toString()+"]");
	    						logger.error("{}",ex);
	    					}
						}
					}
					/* saleebill **********************************************/
				}
			}
			
			retM.put("errorCOUNT", errorM.size()+"");
			retM.put("errorMAP", errorM);

			return retM;
		}



    /**
     * 전송 후 원본 및 첨부 문서 삭제
     * @param xml
     * @param pkMap
     * @param addpkMap
     * @param makeSendM
     * @param pubstatus
     * @param tableM
     * @return
     */
	public HashMap doSendAfterRM(String xml,
							        HashMap pkMap,
							        HashMap addpkMap,
							        HashMap makeSendM,
							        String pubstatus,
							        HashMap tableM){
		// Deletes sent invoices, and, when ADDDOCCONF is "T", their attachments, instead of
		// marking them sent. Each PKIDn row is deleted separately, and a failure stores the serial
		// under resseqn in errorMAP. Attachment deletion failures are only logged.
		boolean isSuccess = false;
		String pkFirstID = new String();
        HashMap errorM = new HashMap();
		HashMap retM = new HashMap();

		HashMap addUpdateEtcParamM = new HashMap();
		HashMap addUpdateEtcValueM = new HashMap();
		HashMap addUpdateEbDetaillParamM = new HashMap();
		HashMap addUpdateEbDetaillValueM = new HashMap();
		HashMap addUpdateEbRelateParamM = new HashMap();
		HashMap addUpdateEbRelateValueM = new HashMap();

		String tablenameStr = new String();
	    String dbVersionStr = new String();
	    String ebrelateTablenameStr = new String();
	    String ebilldetailTablenameStr = new String();
	    String etcadddocTablenameStr = new String();
	    String productlistTablenameStr = new String();

		//** base table
		tablenameStr = tableM.get("owntable").toString();
        dbVersionStr = tableM.get("dbVersion").toString();

		//** etc
		addUpdateEtcParamM = (HashMap)tableM.get("addupdateetcparam");
		addUpdateEtcValueM = (HashMap)tableM.get("addupdateetcvalue");

		//** ebilldetail
		addUpdateEbDetaillParamM = (HashMap)tableM.get("addupdateebdetaillparam");
		addUpdateEbDetaillValueM = (HashMap)tableM.get("addupdateebdetaillvalue");

		//** ebrelate
		addUpdateEbRelateParamM = (HashMap)tableM.get("addupdateebrelateparam");
		addUpdateEbRelateValueM = (HashMap)tableM.get("addupdateebrelatevalue");

        /**
         * 1. 일단 문서삭제
         * 2. 첨부 문서를 검색해서 지운다.
         */
        logger.debug(" _call_pkMap.size["+pkMap.size()+"]_"+"_pubstatus_"+pubstatus+"_");
        for(int i=0;i < pkMap.size();i++){
        	
            /* saleebill **********************************************/
            String pkIDStr = pkMap.get("PKID"+i).toString();
            HashMap removeSendM = new HashMap();
            removeSendM.put("tablename",tablenameStr);
            removeSendM.put("dbVersion",dbVersionStr);
            removeSendM.put("resseq",pkIDStr);
			try{
				SaleebillHandler saleebillhandler = new SaleebillHandler();
				isSuccess = saleebillhandler.deleteSaleebill(removeSendM);
			}
			catch(Exception ex){
				isSuccess = false;
				logger.error(" Fail update saleebill ["+removeSendM.get("resseq").toString()+"]");
				logger.error("{}",ex);
			}
            if(isSuccess == false){
                errorM.put("resseq"+i, pkIDStr);
            }
        }
        

        String  isADDDOC = tableM.get("ADDDOCCONF").toString().trim();
        
	    if(isADDDOC.equals("T")){
	    	
	    	if ( pkMap.size() > 0 )
	    		pkFirstID = pkMap.get("PKID"+0).toString();

            ebrelateTablenameStr = tableM.get("ebrelatetablename").toString();
            ebilldetailTablenameStr = tableM.get("ebilldetailtablename").toString();
            etcadddocTablenameStr = tableM.get("etcadddoctablename").toString();
            productlistTablenameStr = tableM.get("productlisttablename").toString();

            List seqidList = null;
            seqidList = new ArrayList();
            // Attachment serials are taken from ADDSEQID0 upward, skipping empty values and the
            // text "no".
            for(int i=0; i < addpkMap.size();i++){
                String addseqidStr = addpkMap.get("ADDSEQID"+i).toString().trim();

                if(addseqidStr.length() > 0){
                    if(addseqidStr.equals("no")==false){
                        seqidList.add(addseqidStr);
                    }
                }
            }

            if ( ClientConfiguration.isMDB == false ) {

                if(seqidList.size() > 0){

                    EbRelateHandler ebrelateHander = new EbRelateHandler();
                    HashMap getOneM = new HashMap();
                    getOneM.put("tablename", ebrelateTablenameStr);
                    getOneM.put("ebillseqid", pkFirstID);
                    HashMap retRelateM = new HashMap();

                    try{
                    	// The link row of the first key alone decides the table. pubway 0 sends
                    	// every collected serial to ebilldetail and productlist; any other pubway,
                    	// or no link row, sends them to etcadddoc. The link rows themselves are
                    	// deleted by the same serial list before that.
                    	retRelateM = ebrelateHander.getEbRelate(getOneM);
                    }catch(Exception ex){
                        logger.error(" delete EB_Relate ");
                        logger.error("{}",ex);
                    }

                    boolean isEbill = false;
                    if( retRelateM.size() > 0){
                        if(retRelateM.get("pubway").toString().trim().equals("0")){
                            isEbill = true;
                        }else{
                            isEbill = false;
                        }
                    }
                    //** 2. EbRelate 삭제
                    HashMap removeSendM = new HashMap();
                    removeSendM.put("tablename", ebrelateTablenameStr);
                    removeSendM.put("seqidList", seqidList);

                    try{
                        ebrelateHander.deleteEbRelate(removeSendM);
                    }catch(Exception ex){
                        logger.error(" delete EB_Relate ");
                        logger.error("{}",ex);
                    }

                    if(isEbill){
                        //** 3. EbillDetail 삭제
                        removeSendM.clear();
                        removeSendM.put("tablename",ebilldetailTablenameStr);
                        removeSendM.put("seqidList", seqidList);

                        EbilldetailHandler ebilldetailHandler = new EbilldetailHandler();
                        try{
                            ebilldetailHandler.deleteEbilldetail(removeSendM);
                        }catch(Exception ex){
                            logger.error(" delete Ebilldetail ");
                            logger.error("{}",ex);
                        }

                        // 4. Productlist 삭제
                        removeSendM.clear();
                        removeSendM.put("tablename",productlistTablenameStr);
                        removeSendM.put("seqidList",seqidList);

                        ProductlistHandler productlistHandler = new ProductlistHandler();
                        try{
                            productlistHandler.deleteProductlist(removeSendM);
                        }catch(Exception ex){
                            logger.error("{}",ex);
                        }
                    }else{
                        // 5. Etcadddoc 삭제
                        removeSendM.clear();
                        removeSendM.put("tablename",etcadddocTablenameStr);
                        removeSendM.put("seqidList", seqidList);

                        EtcadddocHandler EtcadddocHandler1 = new EtcadddocHandler();
                        try{
                            EtcadddocHandler1.deleteEtcadddoc(removeSendM);
                        }catch(Exception ex){
                            logger.error("{}",ex);
                        }

                    }
                }
            }
        }

		retM.put("errorCOUNT", errorM.size()+"");
		retM.put("errorMAP", errorM);

		return retM;

	}//doSendAfterRM

    /**
     * 이력 저장 및 상태 수신
     * @param dataM  수신한 상태 및 이력 데이터
     * @param tableM etc 테이블
     * @param toNullChar
     * @param toNullInt
     * @return HISTSAVE, SUCCESSSIZE, DUPSIZE
     */
	public HashMap doHistdown(HashMap dataM, HashMap tableM,
								String toNullChar, String toNullInt){
		// Same as the five-argument form, but no download file is written.
		return doHistdown(dataM, tableM, toNullChar, toNullInt, null);
	}
	
    /**
     * 이력 저장 및 상태 수신
     * @param dataM    수신한 상태 및 이력 데이터
     * @param tableM   etc 테이블
     * @param toNullChar
     * @param toNullInt
     * @param fileM    다운로드 파일 설정 (없으면 파일을 만들지 않는다)
     * @return HISTSAVE, SUCCESSSIZE, DUPSIZE
     */
	public HashMap doHistdown(HashMap dataM, HashMap tableM, String toNullChar, String toNullInt, HashMap fileM){

		// Stores downloaded status rows (EBSTATUS) and history rows (EBHISTORY), each a map with
		// DATA_LIST_SIZE and DATAn entries. Status rows are inserted or updated depending on
		// whether their pubcode already exists; history rows are inserted. SUCCESSSIZE adds the
		// successful status and history writes, and HISTSAVE lists the stored history rows by
		// index.
		logger.debug(" History download strat!!!!");
		boolean returnCode = false;
		boolean isSuccess = false;

		String histTableName = new String();
		String statusTableName = new String();
		String histTableVersion = new String();
		String statusTableVersion = new String();



		HashMap statusM = new HashMap();
		HashMap histM = new HashMap();
		HashMap addInsertHistParamM = new HashMap();
		HashMap addInsertHistValueM = new HashMap();
		HashMap addInsertStatParamM = new HashMap();
		HashMap addInsertStatValueM = new HashMap();
		HashMap histSaveM = new HashMap();
		HashMap retM = new HashMap();

		int histCount = 0;
		int statusCount = 0;

		int histdupCount = 0;
		int statusdupCount = 0;

		addInsertHistParamM = (HashMap)tableM.get("addinserthistparam");
		addInsertHistValueM = (HashMap)tableM.get("addinserthistvalue");
		addInsertStatParamM = (HashMap)tableM.get("addinsertstatparam");
		addInsertStatValueM = (HashMap)tableM.get("addinsertstatvalue");

		histTableName = tableM.get("tablename").toString();
		statusTableName = tableM.get("listtablename").toString();

		histTableVersion = tableM.get("dbVersionEBHistory").toString();
	    statusTableVersion = tableM.get("dbVersionEBStatus").toString();

		statusM = (HashMap)dataM.get("EBSTATUS");
		histM = (HashMap)dataM.get("EBHISTORY");
		
		String ebStatusHeader = "";
		String ebHistoryHeader = "";
		
		
		String statusFullPath = "";
		String histFullPath = "";
		
		// File output is on only for a non-empty fileM. Paths are plain concatenations of
		// fileDownLoadPath, file name and subfilename, so the directory value must end with a
		// separator.
		if ( fileM != null && fileM.isEmpty() == false ) {
			ebStatusHeader = (String) fileM.get("ebStatusHeader");
			ebHistoryHeader = (String) fileM.get("ebHistoryHeader");
			String fileDownLoadPath =  (String) fileM.get("fileDownLoadPath");
			String statusFileName = (String) fileM.get("statusfileName");
			String histFileName = (String) fileM.get("histfileName");
			String subfilename = (String) fileM.get("subfilename");
			statusFullPath = fileDownLoadPath + statusFileName + subfilename;
			histFullPath = fileDownLoadPath + histFileName + subfilename;
		}
		
		int statuslistSize = 0;

		try{
			// A missing EBSTATUS map or count counts as zero rows, so either part of the download
			// can be absent.
			statuslistSize = Integer.parseInt(statusM.get("DATA_LIST_SIZE").toString());
		}catch(Exception ex){
			statuslistSize = 0;
		}

		int dup_size = 0;

		logger.debug(" insert/update Status_"+statuslistSize+"_");

		//2. insert/update status !!!!

		//** 이미 등록한 자료를 판단하여 있으면 update 없으면 insert처리한다.
		List statuspubcodeList = null;
		statuspubcodeList = new ArrayList();

		// All incoming pubcodes go into one query so that existing rows are found in a single
		// call; the result is read as pubcode0, pubcode1 and so on.
		for(int i=0;i < statuslistSize;i++){
			String pubcodeStr = new String();
			pubcodeStr = ((HashMap)statusM.get("DATA"+i)).get("pubcode").toString();
			statuspubcodeList.add(pubcodeStr);
		}

		HashMap statuscntMap = new HashMap();
		statuscntMap.put("pubcodeList",statuspubcodeList);
		statuscntMap.put("tablename",statusTableName);
		statuscntMap.put("dbVersion",statusTableVersion);

		HashMap statusPubcodeM = new HashMap();
		EbStatusHandler ebstatushandler = new EbStatusHandler();

        //** IATA를 추가하여 어떤 로직에서 처리되어야 할 것인지를 판단한다.
        String iataStr = new String();
		try {
			iataStr = tableM.get("iata").toString();
		} catch (Exception ex) {
			iataStr = "";
		}
		logger.debug( "iataStr={}",iataStr );
        
        // A non-empty iata entry selects the Con count query. A failed count leaves the map empty,
        // so every status row is then treated as new.
        if ( iataStr.length() > 0 ){

				try{
			       statusPubcodeM = ebstatushandler.getEbStatusCntCon(statuscntMap);
				}catch(Exception ex){
					logger.error("{}",ex);
				}

		}else{
		      try{
			      statusPubcodeM = ebstatushandler.getEbStatusCnt(statuscntMap);
		      }catch(Exception ex){
			        logger.error("{}",ex);
		      }
		}

		EbStatusHandler ebstatusConhandler = new EbStatusHandler();

		for(int i=0;i < statuslistSize;i++){
			isSuccess = false;

			HashMap eleMap = new HashMap();
			eleMap = (HashMap)statusM.get("DATA"+i);
			eleMap.put("tablename", statusTableName);
			eleMap.put("dbVersion", statusTableVersion);
			eleMap.put("addinsertstatparam", addInsertStatParamM);
			eleMap.put("addinsertstatvalue", addInsertStatValueM);
			eleMap.put("toNullChar",toNullChar);
			eleMap.put("toNullInt",toNullInt);

			//** 이미 등록된 pubcode 여부
			int size = 0;

			// Linear search over the existing pubcodes: size becomes 1 on a trimmed match and
			// stays 0 otherwise.
			for(int j=0;j < statusPubcodeM.size();j++){
				if ( eleMap.get("pubcode").toString().trim().equals(statusPubcodeM.get("pubcode"+j).toString().trim())){
					size = 1;
					break;
				}
			}
			
	        // With extra insert columns or an iata setting, insertEbStatusCon receives the
	        // existence flag. Otherwise a new pubcode is inserted and, when files are on, also
	        // written to the status file, while an existing pubcode is updated and not written.
	        if (( addInsertStatParamM.size() > 0 ) || ( iataStr.length() > 0 )){

				try{
					if ( ebstatusConhandler == null ) ebstatusConhandler = new EbStatusHandler();
					
					isSuccess = ebstatusConhandler.insertEbStatusCon(eleMap, size);
				}catch(Exception ex){
					logger.error("{}",ex);
				}
			}else{
				try{
					if ( size == 0 ){
						isSuccess = ebstatushandler.insertEbStatus(eleMap);
							if ( fileM != null && fileM.isEmpty() == false ) {
								writeHistdown(eleMap, statusFullPath, ebStatusHeader);
							}
					}else{
						isSuccess = ebstatushandler.updateEbStatus(eleMap);
					}
				}catch(Exception ex){
					isSuccess = false;
					logger.error("{}",ex);
				}
			}

			if(isSuccess){
				statusCount++;
			}
		}

		//3. insert/update History !!!!
		int histlistSize = 0;
		try{
			histlistSize = Integer.parseInt(histM.get("DATA_LIST_SIZE").toString());

			logger.debug(" insert/update history !!!!"+histlistSize+"__");
		}catch(Exception ex){
			histlistSize = 0;
		}

		int statCnt = 0;
		EbHistoryHandler ebhistoryhandler = new EbHistoryHandler();
		EbHistoryHandler ebhistoryConhandler = new EbHistoryHandler();

		for(int i=0;i < histlistSize;i++){

			isSuccess = false;

			HashMap eleMap = new HashMap();
			eleMap = (HashMap)histM.get("DATA"+i);
			eleMap.put("tablename", histTableName);
			eleMap.put("toNullChar",toNullChar);
			eleMap.put("toNullInt",toNullInt);
			eleMap.put("dbVersion", histTableVersion);

			if(addInsertHistParamM.size() > 0){

				if ( statCnt == 0 ){
					try{
						eleMap.put("addinserthistparam",addInsertHistParamM);
						eleMap.put("addinserthistvalue",addInsertHistValueM);

						isSuccess = ebhistoryConhandler.insertEbHistory(eleMap);
					}catch(Exception ex){
						logger.error("{}",ex);
						isSuccess = false;
					}
				}
			}else{
				if ( statCnt == 0 ){
					try{
						isSuccess = ebhistoryhandler.insertEbHistoryM(eleMap);
					}catch(Exception ex){
						logger.error("{}",ex);
						isSuccess = false;
					}
				}
			}

			// Only successfully inserted history rows are listed in HISTSAVE, with pubcode,
			// statusdate as regDate, and status.
			if (isSuccess){

				//** insert 성공시 저장 결과를 설정한다.
				String pubCodeStr = eleMap.get("pubcode").toString();
				String pubDateStr = eleMap.get("statusdate").toString();
				String statusStr = eleMap.get("status").toString();

				histSaveM.put("pubcode"+histCount, pubCodeStr);
				histSaveM.put("regDate"+histCount, pubDateStr);
				histSaveM.put("status"+histCount, statusStr);


				histCount++;
			}

			// When files are on, every history row is written to the history file, whether or not
			// its insert succeeded. A write failure is logged and does not stop the loop.
			if ( fileM != null && fileM.isEmpty() == false ) {
				try {
					writeHistdown(eleMap, histFullPath, ebHistoryHeader);
				} catch (Exception e) {
					logger.error("Fail to make DownLoad File");
				}
			}

		}

		histSaveM.put("DATA_LIST_SIZE", histCount+"");

		retM.put("HISTSAVE", histSaveM);
		retM.put("SUCCESSSIZE", histCount + statusCount + "");
		retM.put("DUPSIZE", histdupCount+statusdupCount+"");

		return retM;
	}// end doHistdown
    
	
	
	
	
    /**
     * 원문 파일에 대한 다운로드 구현
     * @param saleebillM
     * @param tableNameStr
     * @param dbVersionStr
     * @param itemlisttablename 테이블 명.
     * @param cryptoSaleEBill : 암호화 처리..
     * @return OXMLSAVE
     */
	public HashMap doOTXTdown(HashMap saleebillM, String tableNameStr, String dbVersionStr, String itemlisttablename, String cryptoSaleEBill){

		// Stores downloaded original invoices from DATAn entries into the invoice table and
		// returns OXMLSAVE with the pubcode and senddate of each stored row. Each row is handled
		// in its own try, so one failure is logged and the remaining rows go on.
		SaleebillHandler saleebillhandler = null;
		ItemlistHandler itemlisthandler = null;

		HashMap oxmlSaveM = new HashMap();
		HashMap retM = new HashMap();

		logger.debug(" Download OTXT (\uc6d0\ubb38\uc218\uc2e0) start!!!!");

		boolean isSuccess = false;

		int listSize = 0;

		int succCnt = 0;

		try{
			listSize = Integer.parseInt(saleebillM.get("DATA_LIST_SIZE").toString());
		}catch(Exception ex){
			listSize = 0;
		}

		logger.debug(" insert/update Saleebill_"+listSize+"_");

		//2. insert/update insert/update Saleebill!!!!

		saleebillhandler = new SaleebillHandler();
		itemlisthandler = new ItemlistHandler();

		logger.debug(" tableNameStr!!!!" + tableNameStr);
		logger.debug(" dbVersionStr!!!!" + dbVersionStr);

		for(int i=0;i < listSize;i++){

			HashMap pubcodeMap = new HashMap();

			HashMap eleMap = new HashMap();
			eleMap = (HashMap)saleebillM.get("DATA"+i);
			eleMap.put("tablename", tableNameStr);
			eleMap.put("dbVersion", dbVersionStr);
			
			pubcodeMap.put("tablename", tableNameStr);
			pubcodeMap.put("dbVersion", dbVersionStr);
	        pubcodeMap.put("pubcode", eleMap.get("pubcode").toString());
	        
			// For any layout other than Saleebill, the three registration numbers are put back as
			// strings, and the cryptoSaleEBill setting is handed to the insert with the row.
			if (!dbVersionStr.equals("Saleebill")){

	    		String coregnoStr = new String();
	    		String reccoregnoStr = new String();
	    		String brokercoregnoStr = new String();

	    		coregnoStr = eleMap.get("coregno").toString();
	    		reccoregnoStr = eleMap.get("reccoregno").toString();
	    		brokercoregnoStr =  eleMap.get("brokercoregno").toString();

	    		eleMap.put("coregno", coregnoStr);
	    		eleMap.put("reccoregno", reccoregnoStr);
	    		eleMap.put("brokercoregno", brokercoregnoStr);

	    		eleMap.put("cryptoSaleEBill", cryptoSaleEBill);
	    	}
			
		    HashMap itemMap = null;
               	
			// Without a separate item table, the item list is flattened into numbered fields
			// starting at 1, so two items give itemname1 and itemname2, and the same for every
			// item field. The itemlist entry must be present for these layouts.
			if ( !dbVersionStr.equals("Saleebill_H") ){
				//** Itemlist 테이블이 없는 경우 품목을 원본 데이터에 함께 설정한다.
				ArrayList itemlistList = new ArrayList();
				itemlistList = (ArrayList)eleMap.get("itemlist");

				logger.debug(" Saleebill_H false_"+dbVersionStr+"_");

				  for(int itemCnt=0;itemCnt <itemlistList.size();itemCnt++){
					  itemMap = (HashMap)itemlistList.get(itemCnt);

					  eleMap.put("itemdate"+(itemCnt+1), (String)itemMap.get("itemdate"));
					  eleMap.put("itemname"+(itemCnt+1), (String)itemMap.get("itemname"));
					  eleMap.put("itemtype"+(itemCnt+1), (String)itemMap.get("itemtype"));
					  eleMap.put("itemqty"+(itemCnt+1), (String)itemMap.get("itemqty"));
					  eleMap.put("itemprice"+(itemCnt+1), (String)itemMap.get("itemprice"));
					  eleMap.put("itemsupprice"+(itemCnt+1), (String)itemMap.get("itemsupprice"));
					  eleMap.put("itemtax"+(itemCnt+1), (String)itemMap.get("itemtax"));
					  eleMap.put("itemremarks"+(itemCnt+1), (String)itemMap.get("itemremarks"));
				  }
			}
			
			int pubcodeCnt = 0;
			try{
				// The existing count for this pubcode is passed to the insert as pubcodecnt.
				pubcodeCnt = saleebillhandler.getSaleebillCnt(eleMap);
				
				eleMap.put("pubcodecnt", pubcodeCnt+"");
				isSuccess = saleebillhandler.insertSaleebill(eleMap);

				if(isSuccess){
					oxmlSaveM.put("pubcode"+succCnt, eleMap.get("pubcode").toString());
					oxmlSaveM.put("regDate"+succCnt, eleMap.get("senddate").toString());

					succCnt++;
				}

				// For Saleebill_H, items go to the item table only when the pubcode was new (count
				// below 1), so a repeated download does not add the items again. Each item map
				// gets the item table name added.
				if ( dbVersionStr.equals("Saleebill_H") ){
					//** 신규 건인 경우에만 Itemlist 테이블에 품목을 저장한다.
					if ( pubcodeCnt < 1 ) {
						ArrayList itemlistList = new ArrayList();
						itemlistList = (ArrayList)eleMap.get("itemlist");

						logger.debug(" itemlistList.size()_"+itemlistList.size()+"_");

						  for(int itemCnt=0;itemCnt < itemlistList.size();itemCnt++){
							  itemMap = (HashMap)itemlistList.get(itemCnt);
							  itemMap.put("itemlisttablename", itemlisttablename);
							  isSuccess = itemlisthandler.insertItemlist(itemMap);
						  }
					}
				}
			}catch(Exception ex){
				logger.error("{}",ex);
			}
		}
		oxmlSaveM.put("DATA_LIST_SIZE", succCnt+"");
		retM.put("OXMLSAVE", oxmlSaveM);

		return retM;
	}
	
	
	
	
	
	
	
	
	/**
	* 국세청 승인 번호 이력 저장.<p>
	* @param ebNtsHistM  수신한 승인 번호 이력 데이터
	* @param tableM      테이블 설정 정보
	* @param fileM       다운로드 파일 설정 (없으면 파일을 만들지 않는다)
	* @return DATA_LIST_SIZE, HISTSAVE, SUCCESSSIZE
	*/
	public HashMap doNtsHistdown(HashMap ebNtsHistM, HashMap tableM, HashMap fileM){

		// Stores downloaded approval-number history rows. Each DATAn gets the table name plus the
		// extra field and value lists from tableM. Successful inserts are listed in HISTSAVE with
		// pubcode, nts_issueid, pubdate, nts_stat and nts_datetime.
		EbNtsHistHandler ebNtsHistHandler = new EbNtsHistHandler();
		String tableName =  tableM.get("ebntshisttablename").toString();
		 
		HashMap retM = new HashMap();
		HashMap histSaveM = new HashMap();
		
		int succCnt = 0;
		logger.debug( " Download NTS (tableNameStr) tableNameStr!!!!" + tableName);
		logger.debug(" Download NTS (\uc0c1\ud0dc\uc218\uc2e0) start!!!!");

		String ebNtsIssuHeader = "";
		String ntsIssueFullPath = "";
		
		if ( fileM != null && !fileM.isEmpty() ) {
			ebNtsIssuHeader = (String) fileM.get("ebNtsIssuHeader");
			String fileDownLoadPath =  (String) fileM.get("fileDownLoadPath");
			String ntsIssuefileName = (String) fileM.get("ntsIssuefileName");
			String subfilename = (String) fileM.get("subfilename");
			ntsIssueFullPath = fileDownLoadPath + ntsIssuefileName + subfilename;
		}

		boolean isSuccess = false;

		int listSize = 0;
		
		try {
			// A missing map or count means zero rows, and the result then reports 0 in both size
			// entries.
			listSize = Integer.parseInt(ebNtsHistM.get("DATA_LIST_SIZE").toString());
		}
		catch (Exception ex) {
			listSize = 0;
		}
		
		logger.debug(" insert nts hist _"+listSize+"_");

		for(int i=0;i < listSize;i++){

			HashMap eleMap = new HashMap();
			eleMap = (HashMap)ebNtsHistM.get("DATA"+i);
			eleMap.put("tablename", tableName);
			eleMap.put("fieldList", (List)tableM.get("addinsertntsparam"));
			eleMap.put("valueList", (List)tableM.get("addinsertntsvalue"));

			try{
				isSuccess = ebNtsHistHandler.insertNtsHist(eleMap);

				if(isSuccess)
				{
					histSaveM.put("pubcode"+succCnt, eleMap.get("pubcode").toString());
					histSaveM.put("nts_issueid"+succCnt, eleMap.get("nts_issueid").toString());
					histSaveM.put("pubdate"+succCnt, eleMap.get("pubdate").toString());
					histSaveM.put("nts_stat"+succCnt, eleMap.get("nts_stat").toString());
					histSaveM.put("nts_datetime"+succCnt, eleMap.get("nts_datetime").toString());

					succCnt++;
				}
				
			// When files are on, a row is written after an insert call that did not throw,
			// whatever its result. A write failure falls into the same catch and is only logged.
			if ( fileM != null && !fileM.isEmpty() ) {
					writeHistdown(eleMap, ntsIssueFullPath, ebNtsIssuHeader);
				}
				
			} catch(Exception ex){
				logger.error("{}",ex);
			}
		}
		retM.put("DATA_LIST_SIZE", succCnt+"");
		retM.put("HISTSAVE", histSaveM);
		retM.put("SUCCESSSIZE", succCnt + "");
		return retM;
	}// end doNtsHistdown
	
	
	
	
	
	/**
	 * xml DownLoad File write Method
	 * @param histDownM
	 * @param fullFilePath
	 * @param ebDownHeader 콤마로 구분된 헤더 목록
	 * @return 항상 false
	 * @throws Exception
	 */
	public boolean writeHistdown(HashMap histDownM, String fullFilePath, String ebDownHeader) throws Exception{
		
		// Builds one CSV-style record. Each comma-separated header name is quoted, and the value
		// under that name in histDownM is quoted after passing through Util.toNullChar with an
		// empty default. For header "pubcode,status" and values P1 and 0, the header text is
		// "pubcode","status" and the row is "P1","0" followed by a newline. The trailing comma is
		// cut with setLength before Util.writeFile gets both strings.
		boolean isSuccess = false;
	
		String[] ebDownHeaders = ebDownHeader.split(",");
		
		StringBuffer fileSb = new StringBuffer();
		StringBuffer quotationHeader = new StringBuffer();
		
		// A value that is not a String fails the cast; the error is logged and whatever was built
		// so far is still written.
		try {
			for (int j = 0; j < ebDownHeaders.length; j++) {
				quotationHeader.append("\"" + ebDownHeaders[j] + "\",");
				fileSb.append("\"" + Util.toNullChar((String) histDownM.get(ebDownHeaders[j]), "") + "\",");
			}
			quotationHeader.setLength(quotationHeader.length() - 1);
			fileSb.setLength(fileSb.length() - 1);
			fileSb.append("\n");
		} catch (Exception ex) {
			logger.error("{}", ex);
		}
		
		Util.writeFile( fullFilePath, quotationHeader.toString(), fileSb.toString());
		
		return isSuccess;
	}
	

	
	
	
	/**
	 * 이력 저장(History & XML)
	 * @param dataM  수신한 데이터
	 * @param ebillTableName
	 * @param histTableName
	 * @param oxmlTableName
	 * @param isKor
	 * @param toNullChar
	 * @param toNullInt
	 * @return HISTSAVE, OXMLSAVE
	 */
	public HashMap doHistXMLdown(HashMap dataM,
									String ebillTableName,
									String histTableName,
									String oxmlTableName,
									String isKor,
									String toNullChar,
									String toNullInt){

		// Stores downloaded invoices, history and original XML. When isKor is "3", EBILL rows are
		// stored first and then EBILLHISYOTY history rows, and every history row is listed in
		// HISTSAVE whether or not its insert succeeded. Original XML from EBILLXMLVALUE is stored
		// for any isKor other than "4".
		logger.debug(" Download History and XML(Korea) start!!!!");

		boolean returnCode = false;
		boolean isSuccess = false;

		HashMap ebillM = new HashMap();
		HashMap histM = new HashMap();
		HashMap oxmlM = new HashMap();
		HashMap retM = new HashMap();
		HashMap histSaveM = new HashMap();
		HashMap oxmlSaveM = new HashMap();

		int histCount = 0;
		int oxmlCount = 0;
		boolean isKorB = false;

		// Only "3" enables the invoice and history part; the same flag later picks the
		// original-XML table layout.
		if(isKor.trim().equals("3")){
			isKorB = true;
		}

		if(isKorB){
			ebillM = (HashMap)dataM.get("EBILL");

			int ebilllistSize = 0;

			try{
				ebilllistSize = Integer.parseInt(ebillM.get("DATA_LIST_SIZE").toString());

				logger.debug(" insert/update ebill_"+ebilllistSize+"_");
			}catch(Exception ex){
				ebilllistSize = 0;
			}

			EbillHandler ebillhandler = new EbillHandler();

			for(int i=0;i < ebilllistSize;i++){

				HashMap eleMap = new HashMap();
				eleMap = (HashMap)ebillM.get("DATA"+i);
				eleMap.put("tablename", ebillTableName);
				try {
					isSuccess = ebillhandler.insertEbill(eleMap);
				} catch (Exception ex) {
					logger.error("{}",ex);
				}
			}

			    histM = (HashMap)dataM.get("EBILLHISYOTY");

				int histlistSize = 0;
				try{
					histlistSize = Integer.parseInt(histM.get("DATA_LIST_SIZE").toString());

					logger.debug(" update histM !!!!"+histlistSize+"__");
				}catch(Exception ex){
					histlistSize = 0;
				}

				logger.debug(" insert/update history _"+histlistSize+"_");

				EbillhistoryHandler ebillhistoryhandler = new EbillhistoryHandler();

				for(int i=0;i < histlistSize;i++){

					HashMap eleMap = new HashMap();
					eleMap = (HashMap)histM.get("DATA"+i);
					eleMap.put("tablename", histTableName);
					eleMap.put("toNullChar",toNullChar);
					eleMap.put("toNullInt",toNullInt);

					try {
						isSuccess = ebillhistoryhandler.insertEbillhistory(eleMap);
					} catch (Exception ex) {
						logger.error("{}",ex);
					}

					String pubCodeStr = eleMap.get("doccode").toString();
					String pubDateStr = eleMap.get("statusdate").toString();
					String statusStr = eleMap.get("status").toString();

					histSaveM.put("pubcode"+histCount, pubCodeStr);
					histSaveM.put("regDate"+histCount, pubDateStr);
					histSaveM.put("status"+histCount, statusStr);

					histCount++;
				}
			}
			
			histSaveM.put("DATA_LIST_SIZE",histCount+"");
		    logger.debug(" History size_"+histCount+"_");
		
			if (!isKor.trim().equals("4")){
			//oxml 저장 해야한다.(for 루프)
				int oxmllistSize = 0;
				oxmlM = (HashMap)dataM.get("EBILLXMLVALUE");
			
				try{
					oxmllistSize = Integer.parseInt(oxmlM.get("DATA_LIST_SIZE").toString());

					logger.debug(" insert/update oxml!!!!"+oxmllistSize+"_");
				}catch(Exception ex){
					oxmllistSize = 0;
				}
			
			EbillxmlvalueHandler ebillxmlvaluehandler = new EbillxmlvalueHandler();

		  for(int i=0;i < oxmllistSize;i++){

			  		HashMap eleMap = new HashMap();
					eleMap = (HashMap)oxmlM.get("DATA"+i);
					eleMap.put("tablename", oxmlTableName);
					
					// The layout follows isKor. "3" uses Ebillxmlvalue and reads the code from
					// doccode; every other value uses Ebillxmlvalue_A with a lastchgdt timestamp
					// to the second and reads pubcode.
					if(!isKorB){
						eleMap.put("lastchgdt", CmDate.getInstance().getFormatedString("yyyyMMddHHmmss").toString());
						eleMap.put("dbVersion", "Ebillxmlvalue_A");
					}else{
						eleMap.put("dbVersion", "Ebillxmlvalue");
					}
					
					try {
						isSuccess = ebillxmlvaluehandler.insertEbillxmlvalue(eleMap);
					} catch (Exception ex) {
						isSuccess = false;
						logger.error("{}",ex);
					}						
				
						// OXMLSAVE lists only rows whose insert succeeded, with senddate as
						// regDate.
						if(isSuccess){

							String pubCodeStr = new String();
							if(isKorB)
							{
								pubCodeStr = eleMap.get("doccode").toString();
							}else{
								pubCodeStr = eleMap.get("pubcode").toString();
							}

							String pubDateStr = eleMap.get("senddate").toString();

							oxmlSaveM.put("pubcode"+oxmlCount, pubCodeStr);
							oxmlSaveM.put("regDate"+oxmlCount, pubDateStr);

							oxmlCount++;
						}
					}

		}
		  oxmlSaveM.put("DATA_LIST_SIZE", oxmlCount+"");

		  retM.put("HISTSAVE", histSaveM);
		  retM.put("OXMLSAVE", oxmlSaveM);

		return retM;
	}

	/**
	 * Stores downloaded status history from EBILLSTATUSHISYOTY into the given table, adding table
	 * name, dbVersion and toNullChar to each DATAn entry. It returns STATUSHISTORYSAVE, which
	 * lists pubcode, senddate and status for every row counted as saved.
	 */
	public HashMap doStatusHistorydown(HashMap dataM, String ebStatusTableName, String dbVersionStr, String toNullChar){

		logger.debug(" doStatusHisotryLdown Call !!!!");
		boolean isSuccess = false;

		HashMap statusM = new HashMap();
		HashMap retM = new HashMap();
		HashMap statusConM = new HashMap();

		int statusCount = 0;
		
			statusM = (HashMap)dataM.get("EBILLSTATUSHISYOTY");

		int oxmllistSize = 0;

    	try{
    		oxmllistSize = Integer.parseInt(statusM.get("DATA_LIST_SIZE").toString());

    		logger.debug(" update ebill !!!!"+oxmllistSize+"__tableName_"+ebStatusTableName+"_");
    	}catch(Exception ex){
    		oxmllistSize = 0;
    	}

		EbStatusHandler ebstatusHandler = new EbStatusHandler();

		for(int i=0;i < oxmllistSize;i++){

			  HashMap eleMap = new HashMap();
			  eleMap = (HashMap)statusM.get("DATA"+i);
			  eleMap.put("tablename", ebStatusTableName);
			  eleMap.put("dbVersion", dbVersionStr);
			  eleMap.put("toNullChar",toNullChar);

			  int cnt = 0;
			  try{
				  // A missing map or count means zero rows; each row's pubcode, senddate and
				  // status must be present when it is counted, since toString() is called on them.
				  isSuccess = ebstatusHandler.insertEbStatusHistory(eleMap);
			  }catch(Exception ex){
				  isSuccess = true;
				  logger.error("{}",ex);
			  	}

			  if(isSuccess){

				  String pubCodeStr = new String();
				  String pubDateStr = new String();
				  String statusStr = new String();

				  pubCodeStr = eleMap.get("pubcode").toString();

				  pubDateStr = eleMap.get("senddate").toString();
				  statusStr = eleMap.get("status").toString();

				  statusConM.put("pubcode"+statusCount, pubCodeStr);
				  statusConM.put("regDate"+statusCount, pubDateStr);
				  statusConM.put("status"+statusCount, statusStr);

				  statusCount++;
			  }
			}

		  statusConM.put("DATA_LIST_SIZE", statusCount+"");

	      logger.debug(" XML size_"+statusCount+"_");

	      retM.put("STATUSHISTORYSAVE", statusConM);

	    return retM;

	    }//doStatusHisotryLdown
	

	
	
	
	
	/**
	 * Fills attachment XML into the invoice data objects built by getViewXml. Only rows with
	 * isDoCheckRelate() are considered, and only link rows whose addseqid appears among
	 * addDocMap's values are kept. The matching trade statements (pubway 0) and stored documents
	 * are then loaded with one query per table. Rows with no usable link or entity are left
	 * untouched.
	 */
	public void initRelateXml(List taxDocViewXmlDataList, HashMap tableM, HashMap configM, HashMap addDocMap, boolean isSender) throws Exception {
		
		List resseqList = new ArrayList();
		for ( int i = 0; i < taxDocViewXmlDataList.size(); i++ ) {
			TaxDocViewXmlData tdvxd = (TaxDocViewXmlData) taxDocViewXmlDataList.get(i);			
			if ( tdvxd.isDoCheckRelate() ) {
				resseqList.add(tdvxd.getResSeq());
			}
		}
		
		if ( resseqList.size() < 1 ) {
			logger.debug("\ucca8\ubd80 \ubb38\uc11c \uac80\uc0c9\ud560 \ub370\uc774\ud130\uac00 \uc5c6\uc74c ");
			return;
		}
		
		if ( addDocMap.size() < 1 ) {
			logger.debug("\ucca8\ubd80 \ubb38\uc11c \uac80\uc0c9\ud560 \ub370\uc774\ud130\uac00 \uc5c6\uc74c 2");
			return;
		}
		
		HashMap parm = new HashMap();
		parm.put("tablename", tableM.get("ebrelatetablename").toString());
		parm.put("ebillseqidList", resseqList);
		
		EbRelateHandler ebRelateHandler = new EbRelateHandler();
		List ebRelateList = ebRelateHandler.getEbRelateListToList(parm);
		
		if ( ebRelateList == null || ebRelateList.size() < 1 ) {
			logger.debug("\uac80\uc0c9\ub41c \ucca8\ubd80 \ubb38\uc11c\uac00 \uc5c6\uc74c.");
			return;
		}

        // The filter below removes rows in place: the index advances only when a row is kept,
        // because remove() shifts the next row into the same position. containsValue scans all
        // ADDSEQIDn values, so the key order of addDocMap does not matter.
        logger.debug("addDocMap seqid:"+addDocMap.toString()+"_");

		//** addDocMap에 없는 첨부 문서는 제외한다.
		for ( int i = 0; i < ebRelateList.size(); ) {
			EbRelateEntity ere = (EbRelateEntity)ebRelateList.get(i);
			String seqid = ere.getAddseqid();

            logger.debug("\uac80\uc0c9 seqid:"+seqid+"_");
			if( !addDocMap.containsValue(seqid) ) {
				ebRelateList.remove(i);
				logger.warn("###addDocMap\uc5d0 Addseqid\uac00 \uc5c6\uc73c\ubbc0\ub85c \ucca8\ubd80 \ud558\uc9c0 \uc54a\ub294 Addseqid:"+seqid);
				continue;
			}
			i++;
		}
		if(ebRelateList.size()<1){
			logger.debug("\ucca8\ubd80 \ud560 \ubb38\uc11c\uac00 \uc5c6\uc74c....");
			return ;
		}
		
		HashMap relateHash = new HashMap();
		HashMap ebilldetailHash = new HashMap();
		HashMap adddocHash = new HashMap();
		
		// Links are keyed by invoice serial, so if one invoice has several link rows, the last one
		// in the list is used.
		for ( int i = 0; i < ebRelateList.size(); i++ ) {
			EbRelateEntity ere = (EbRelateEntity)ebRelateList.get(i);
			relateHash.put(ere.getEbillseqid(), ere);
		}
		
		List ebilldetailAddseqids = new ArrayList();
		List etcadddocListAddseqids = new ArrayList();
		
		// pubway 0 serials go to the trade-statement query, and every other pubway to the
		// stored-document query.
		for ( int i = 0; i < ebRelateList.size(); i++ ) {
			EbRelateEntity ee = (EbRelateEntity)ebRelateList.get(i);
			if ( ee.getPubway() == 0 ) {
				ebilldetailAddseqids.add(ee.getAddseqid());
			} else {
				etcadddocListAddseqids.add(ee.getAddseqid());
			}
		}
		
		logger.debug("\ucca8\ubd80 \uac70\ub798 \ubb38\uc11c  cnt "+ebilldetailAddseqids.size());
		logger.debug("\ucca8\ubd80 \ubb38\uc11c  cnt "+etcadddocListAddseqids.size());
		
		if ( ebilldetailAddseqids.size() > 0 ) {
			String tableName = tableM.get("ebilldetailtablename").toString();
			String dbVersion = tableM.get("dbVersionEbill").toString();
			
			EbilldetailHandler ebilldetailhandler = new EbilldetailHandler();
			List ebilldetailEntityList = ebilldetailhandler.getEbilldetailList(tableName, ebilldetailAddseqids);
			
			logger.debug("\uc870\ud68c\ub41c \ucca8\ubd80 \uac70\ub798 \ubb38\uc11c \uac1c\uc218 :"+ebilldetailEntityList.size() );
			
			for ( int i = 0; i < ebilldetailEntityList.size();i++) {
				EbilldetailEntity ee = (EbilldetailEntity) ebilldetailEntityList.get(i);
				ee.setDbVersion(dbVersion);
				ebilldetailHash.put(ee.getSeqid(), ee);
			}
			tableName = tableM.get("productlisttablename").toString();
			
			ProductlistHandler ph = new ProductlistHandler();
			List listHashList = ph.getProductlistAllList(tableName, ebilldetailAddseqids);
			// Product rows are attached to their statement by DETAILSEQID; a row whose statement
			// was not loaded is logged and skipped.
			for(int i = 0; i < listHashList.size(); i ++) {
				ListHash lh = (ListHash) listHashList.get(i);
				String detailSeqid = lh.get("DETAILSEQID");
				EbilldetailEntity ee = (EbilldetailEntity) ebilldetailHash.get(detailSeqid);
				if ( ee == null ) {
					logger.error("\ubc18\ub4dc\uc2dc \uc788\uc5b4\uc57c \ud558\ub294 \ucca8\ubd80 \uac70\ub798 \uba85\uc138\uc11c\uac00 \uc5c6\ub2e4. :[" +tableName+"]:" + detailSeqid);
					continue;
				}
				ee.addProductList(lh);
			}
		}
		
		if ( etcadddocListAddseqids.size() > 0 ) {
			parm = new HashMap();
			parm.put("tablename", 	tableM.get("etcadddoctablename").toString());
			parm.put("seqidList", 	etcadddocListAddseqids);
			
			EtcadddocHandler etcadddocHandler = new EtcadddocHandler();
			List etcadddocList = etcadddocHandler.getEtcadddocList(parm);
			
			logger.debug("\uc870\ud68c\ub41c \ucca8\ubd80 \ubb38\uc11c \uac1c\uc218 :"+ etcadddocList.size());
			
			for ( int i = 0; i < etcadddocList.size(); i++ ) {
				EtcadddocEntity eae = (EtcadddocEntity) etcadddocList.get(i);
				// Stored documents are normalised by EntityUtil before they are keyed by seqid.
				new EntityUtil(eae).toKoreanXmlTrim();
				
				adddocHash.put(eae.getSeqid(), eae);
			}
		}
		
		for ( int i = 0; i < taxDocViewXmlDataList.size(); i++ ) {
			TaxDocViewXmlData tdvxd = (TaxDocViewXmlData) taxDocViewXmlDataList.get(i);
			if ( tdvxd.isDoCheckRelate() == false ) {
				continue;
			}
			String resseq = tdvxd.getResSeq();
			String pubCode = tdvxd.getPubCode();
			EbRelateEntity ere = (EbRelateEntity) relateHash.get(resseq);
			
			if ( ere == null ) {
				continue;
			}
			
			String addseqId = ere.getAddseqid();
			String xmlStr = "";
			String xml = "";
			
			if ( ere.getPubway() == 0 ) {
				EbilldetailEntity ee = (EbilldetailEntity) ebilldetailHash.get(addseqId);
				if ( ee == null ) {
					continue;
				}
				xml = new EBilldetailXmlMaker(tdvxd, ee, configM).getXml();
				logger.debug("\ucca8\ubd80\uac70\ub798\ubb38\uc11c xml_"+xml);
			} else {
				EtcadddocEntity eae = (EtcadddocEntity) adddocHash.get(addseqId);
				if ( eae == null ) {
					continue;
				}
				xml = new EtcaddocXmlMaker(tdvxd, eae).getXml();
			}
			// Sender builds wrap the attachment with makeAddDocHeader, using the invoice's pubcode
			// and kind; otherwise the bare XML is kept. The fields set here are the ones getSend
			// reads through isIsrelate(), getAddseqId(), getPubWay() and getRelateXml().
			if ( isSender ) {
				xmlStr = mkXML.makeAddDocHeader(pubCode, tdvxd.getAddPubkind(), xml);
			} else {
				xmlStr = xml;
			}
			tdvxd.setIsrelate(true);
			tdvxd.setAddseqId(addseqId);
			tdvxd.setPubWay((int)ere.getPubway());
			tdvxd.setRelateXml(xmlStr);
		}
	}
	
	
	/**
	 * Returns the current call stack as text by printing a new Throwable into a StringWriter;
	 * getViewXml logs it.
	 */
	public String getStackTrace() {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		new Throwable().printStackTrace(pw);
		return sw.toString();
	}
}
