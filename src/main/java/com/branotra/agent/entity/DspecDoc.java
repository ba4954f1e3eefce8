/*
 * Reads electronic statement rows through DealspecebillHandler and turns them into XML strings and
 * result maps, then writes send results back to the database. getDataLoad builds data and error
 * nodes for a load listing. getAutoUpload fetches the keys of rows to send. getSend passes those
 * keys to the multi-row getViewXml, which builds a signed document header per row, and puts the
 * successful rows under one upload header. doSendAfter takes the per-row pub codes, dates and
 * sequence ids that getSend returned, updates each source row and adds a publication history
 * entry. The database kind set in the constructor decides, wherever an SQLException is caught,
 * whether the message comes from a vendor error code or from the exception text.
 */
package com.branotra.agent.entity;

import com.fendetra.documents.bill.handler.DealspecebillHandler;
import com.fendetra.documents.bill.handler.PubHistHandler;
import com.branotra.agent.util.ClientConfiguration;
import com.branotra.agent.util.ErrorCode;
import com.branotra.agent.util.Util;
import com.branotra.agent.xml.MakeReturnXml;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 전자명세서 데이터 처리 클래스
 */
public class DspecDoc  {
	private final Logger logger = LoggerFactory.getLogger(getClass());
	
	/**
	 * One XML builder per instance, reused by every method that produces XML.
	 */
	private MakeReturnXml mkXML;
	/**
	 * Compared with the exact string "ORACLE"; any other value, including a different letter case,
	 * makes SQL failures report the raw exception text.
	 */
	private String dbKindStr = new String();

	public DspecDoc(String dbKind) {
		mkXML	= new MakeReturnXml();
		this.dbKindStr 		= dbKind;
	}

	/**
	 * DataLoad 작업 - DB 처리 부분 분리
	 * 
	 * @param funcodeStr
	 * @param pubkind
	 * @param searchM
	 * @return
	 */
	public String getDataLoad(String funcodeStr, int pubkind, HashMap searchM) {

		HashMap resultM = new HashMap();
		HashMap resultListM = new HashMap();
		String xmlStr = new String();
		int coCnt = 0;
		int dataCnt = 0;
		int errorCnt = 0;
		int limit = 0;
		String moreStr = new String();
		String dataPacketStr	= new String();

		// 한 번에 처리할 건수, 설정값이 없으면 1000건
		try{
			// A missing, blank or non-numeric DB_LIMIT falls back to 1000, and the value is also
			// passed to the handler as the row limit.
			limit = Integer.parseInt(ClientConfiguration.DB_LIMIT.toString().trim());
		}catch(Exception ex){
			limit = 1000;
		}

		try {
			DealspecebillHandler dealspecebillhandler = null;
			dealspecebillhandler = new DealspecebillHandler();
			// Any SQL or other failure here returns at once with status "02" and zero counts, so
			// none of the listing below is built.
			resultM = dealspecebillhandler.getDealspecebillDataLoadList(searchM, limit);

			// The company count is queried only when the load returned something. An empty result
			// keeps coCnt at 0.
			if (resultM.size() > 0) {
				if(pubkind == Util.ISSUE || pubkind == Util.TRUST_ISSUE || pubkind == Util.TRUST_BROKER) {
					//coCnt = 매입처 총 개수(사업자별 과세전총합)
					coCnt = dealspecebillhandler.getDealspecebillDataLoadRecCoCnt(searchM);
				} else {
					coCnt = dealspecebillhandler.getDealspecebillDataLoadCoCnt(searchM);
				}
			}
		} catch (SQLException ex) {
			logger.error("",ex);
			// For Oracle the vendor error code is mapped to a message through ErrorCode. The text
			// is then escaped so that characters such as < and > do not break the XML.
			if (dbKindStr.equals("ORACLE")){
				int errorCode = ex.getErrorCode();
				String errorMsg = Util.specialchar2Xml(ErrorCode.getErrorMsg(errorCode));//스트링 특수문자 변환 <, > 등
				xmlStr = mkXML.mkDataRetXML(funcodeStr, "", errorMsg, 0, 0, 0, "02","false");
			} else {
				xmlStr = mkXML.mkDataRetXML(funcodeStr, "", Util.specialchar2Xml(ex.toString()), 0, 0, 0, "02","false");
			}
			return xmlStr;
		} catch (Exception e) {
			logger.error("",e);
			xmlStr = mkXML.mkDataRetXML(funcodeStr, "", Util.specialchar2Xml(e.toString()), 0, 0, 0, "02","false");

			return xmlStr;
		}

		//조회 자료 출력 부분
		int listcount = 0;
		try{
			// A missing or non-numeric count is treated as 0, which sends the method to the
			// empty-result branch with status "03".
			listcount = Integer.parseInt(resultM.get("DEALSPECEBILL_LIST_COUNT") .toString());
		}catch(Exception ex){
			listcount = 0;
		}

		//총 조회건수 - limit를 사용한 경우 주의
		int listtotalcount = 0;
		try{
			// This is the total before the limit was applied. It is compared with limit only to
			// set the more flag.
			listtotalcount = Integer.parseInt(resultM.get("DEALSPECEBILL_LIST_TOTAL_COUNT") .toString());
		}catch(Exception ex){
			listtotalcount = 0;
		}

		resultListM = (HashMap)resultM.get("DEALSPECEBILL_LIST");

		// Each array holds name/value pairs: column 0 is the fixed node name and column 1 is
		// overwritten for every row before addNode serialises it, so the arrays are reused across
		// rows.
		if (listcount > 0) {
			String [][] dataArray;
			String [][] errorArray;

			try {
				//자료 출력 배열 생성
				dataArray = new String[7][];
				for (int i=0; i<7; i++){
					dataArray[i] = new String[2];
				}

				dataArray[0][0] = "resseq";
				dataArray[1][0] = "pubdate";
				dataArray[2][0] = "coname";
				dataArray[3][0] = "email";
				dataArray[4][0] = "supprice";
				dataArray[5][0] = "memid";
				dataArray[6][0] = "recmemid";

				//error출력 배열 생성
				errorArray = new String[5][];
				for (int i=0; i<5; i++){
					errorArray[i] = new String[2];
				}

				errorArray[0][0] = "resseq";
				errorArray[1][0] = "taxsnum1";
				errorArray[2][0] = "coname";
				errorArray[3][0] = "recconame";
				errorArray[4][0] = "value";

				int loadstatus = 0;
				String loadstatusStr = new String();
				StringBuffer dspecFirst;
				HashMap resultListEntryMap = new HashMap();
				long suppriceLong = 0;
				long taxLong = 0;
				//총 조회건수가 가져오는 limit 보다 크면 `true`아니면 `false`값가짐
				logger.debug(" totalCnt_" + listtotalcount + "_"+"current trans count_" + limit + "_");

				// For example, with 2500 matching rows and limit 1000 the flag is "true"; with
				// exactly 1000 rows it is "false".
				if (listtotalcount > limit) {
					moreStr = "true";
				}else {
					moreStr = "false";
				}

				for (int i=0; i<listcount; i++) {
					//입력자료 Data Loading 정상 = 0 or 100 or 빈값
					resultListEntryMap = (HashMap)resultListM.get("DealspecebillEntity" + i);

					loadstatusStr = resultListEntryMap.get("loadstatus").toString();

					// A load status of "0", "100" or an empty string counts as a data row; every
					// other value becomes an error row.
					if (loadstatusStr.equals("0") || loadstatusStr.equals("100") || loadstatusStr.equals("")) { //정상
							dataCnt = dataCnt + 1;
							dataArray[0][1] = resultListEntryMap.get("seqid").toString();
							dataArray[1][1] = resultListEntryMap.get("pubdate").toString();
							// For receive kinds the row's own company name and email are shown;
							// for other kinds the receiving company's name and email are used.
							if(pubkind == Util.RECV || pubkind == Util.TRUST_RECV) {
								dataArray[2][1] = resultListEntryMap.get("coname").toString();
								dataArray[3][1] = resultListEntryMap.get("email").toString();
							} else {
								dataArray[2][1] = resultListEntryMap.get("recconame").toString();
								dataArray[3][1] = resultListEntryMap.get("recemail").toString();
							}

							try {
								String suppriceStr = new String();
								// Thousands separators are removed before parsing. An unparsable
								// amount counts as 0 and is logged.
								suppriceStr = resultListEntryMap.get("supprice").toString().replaceAll(",", "");
								suppriceLong = Long.parseLong(suppriceStr);
							}catch(Exception ex) {
								logger.error("",ex);
								suppriceLong = 0;
							}

							try {
								String taxStr = new String();
								taxStr = resultListEntryMap.get("tax").toString().replaceAll(",", "");
								taxLong = Long.parseLong(taxStr);
							}catch(Exception ex) {
								taxLong = 0;
							}

							// The amount shown is supply price plus tax. For example, supprice
							// "1,200" and tax "120" give "1320".
							dataArray[4][1] = (suppriceLong + taxLong) + "";
							dataArray[5][1] = resultListEntryMap.get("memid").toString();
							dataArray[6][1] = resultListEntryMap.get("recmemid").toString();

							dspecFirst = mkXML.addNode("data", dataArray, "1", mkXML.EMPTY_NODE);
							dataPacketStr = dataPacketStr + dspecFirst.toString();
					} else { // 오류 상태이면
						errorCnt = errorCnt + 1;
						errorArray[0][1] = resultListEntryMap.get("seqid").toString();
						errorArray[1][1] = resultListEntryMap.get("dspecnum").toString();
						errorArray[2][1] = resultListEntryMap.get("coname").toString();
						errorArray[3][1] = resultListEntryMap.get("recconame").toString();
						try{
							// A non-numeric load status maps to -1 before the message lookup.
							loadstatus = Integer.parseInt(loadstatusStr);
						}catch(Exception ex){
							loadstatus = -1;
						}
						errorArray[4][1] = ErrorCode.getErrorMsg(loadstatus);

						dspecFirst = mkXML.addNode("error", errorArray, "1", mkXML.EMPTY_NODE);
						dataPacketStr = dataPacketStr + dspecFirst.toString();
					}
				} // end of for (int i=0; i<listcount; i++) {


			} catch (Exception e) {
				logger.error("", e);
				// Whatever failed inside the loop, the message used is the DB-connect error text.
				// The packets and counts built so far are still returned with status "02" and more
				// set to "false".
				xmlStr = mkXML.mkDataRetXML(funcodeStr, dataPacketStr, ErrorCode.getErrorMsg(ErrorCode.PUB_ERR_DB_CONNECT),
							coCnt, dataCnt, errorCnt, "02","false");
				return xmlStr;
			}

			// Success path: status "01", the concatenated data and error nodes, the counts, and
			// the more flag computed above.
			xmlStr = mkXML.mkDataRetXML(funcodeStr, dataPacketStr, "",
							coCnt, dataCnt, errorCnt, "01", moreStr);
			return xmlStr;
		} else { // end of if (listcount > 0) {
			xmlStr = mkXML.mkDataRetXML(funcodeStr, "", "",
							0, 0, 0, "03","false");
		}

		return xmlStr;
	}

	/**
	 * 자동전송에 사용할 pkid를 얻어온다
	 * @param pubkind 발행종류
	 * @param searchM  자동 전송에 사용할 검색 조건 HashMap
	 * @return HashMap 결과값을 포함하는 HashMap
	 */
	public HashMap getAutoUpload(int pubkind, int docattr, HashMap searchM) {
		HashMap pkMap = new HashMap();
		HashMap retM = new HashMap();
		String xmlStr = new String();

		try{
			DealspecebillHandler dealspecebillhandler = null;
			dealspecebillhandler = new DealspecebillHandler();

			//자동 전송하고자 하는 자료 PKID 얻기
			pkMap = dealspecebillhandler.getDealspecebillAutoDataLoadList(searchM);

		} catch (SQLException ex) {
			logger.error("",ex);
			if (dbKindStr.equals("ORACLE")){
				int errorCode = ex.getErrorCode();
				String errorMsg = Util.specialchar2Xml(ErrorCode.getErrorMsg(errorCode));//스트링 특수문자 변환 <, > 등
				xmlStr = mkXML.mkDataRetXML("", "", errorMsg, 0, 0, 0, "02","false");
			} else {
				xmlStr = mkXML.mkDataRetXML("", "", Util.specialchar2Xml(ex.toString()), 0, 0, 0, "02","false");
			}

			// On failure the returned map holds only "sendXML" with the error XML and no
			// "paramMAP". Callers can tell the cases apart by whether "sendXML" equals "Success".
			retM.put("sendXML", xmlStr);

			return retM;
		} catch (Exception e) {
			logger.error("",e);
			xmlStr = mkXML.mkDataRetXML("", "", Util.specialchar2Xml(e.toString()), 0, 0, 0, "02","false");
			retM.put("sendXML", xmlStr);
			return retM;
		}
		//Uploader로 넘기는 값은 2개
		//자료 PKID HashMap, 결과를 알리는 Success 또는 Error 메시지 문자열
		retM.put("paramMAP", pkMap);
		retM.put("sendXML", "Success");
		return retM;
	}

	/**
	 * 전자명세서 XML보기
	 * 
	 * @param paramM
	 * @return
	 */
	public String getViewXml(HashMap paramM) {

		String xmlStr = new String();
		String dealspecXSLStr = new String();
		String dbVersionStr = new String();
		String dealSpecListAddStr = new String();
		String dealSpecEBillAddStr = new String();

		HashMap resultM = new HashMap();
		DealspecebillHandler dealspecebillhandler = null;

		// Read outside the try, so a missing "dbVersion" key throws to the caller instead of
		// becoming a message.
		dbVersionStr = paramM.get("dbVersion").toString().trim();

		try {
			dealspecXSLStr = paramM.get("dealspecXSLStr").toString().trim();

			dealSpecEBillAddStr = paramM.get("dealSpecEBillAdd").toString().trim();
			dealSpecListAddStr = paramM.get("dealSpecListAdd").toString().trim();

			dealspecebillhandler = new DealspecebillHandler();
					// The single seqid is wrapped in a one-element "seqidList" so that the
					// multi-row query can be reused. This adds the list to the caller's paramM.
					ArrayList list = new ArrayList();
					list.add((String) paramM.get("seqid"));
					paramM.put("seqidList", list);

					resultM = dealspecebillhandler.getDealspecebillMulti(paramM, dealSpecListAddStr);
					HashMap resultListM = (HashMap) resultM.get("DEALSPECEBILL_LIST");

					// Only entity index 0 and its item list are used, which matches the
					// one-element seqid list.
					resultM.put("RESULT_DEALSPECEBILL", resultListM.get("DealspecebillEntity0"));
					resultM.put("RESULT_DEALSPECEBILL_LIST", resultListM.get("DealspecebillEntityList0"));

					xmlStr = dealspecebillhandler.createDealSpecXml(resultM, "", "",
					    dealspecXSLStr, dbVersionStr, dealSpecListAddStr, dealSpecEBillAddStr, false);

		} catch (SQLException ex) {
			logger.error("",ex);
			if (dbKindStr.equals("ORACLE")){
				int errorCode = ex.getErrorCode();
				// Unlike getDataLoad, the failure result is the escaped message text itself and
				// not a return XML document.
				xmlStr = Util.specialchar2Xml(ErrorCode.getErrorMsg(errorCode));//스트링 특수문자 변환 <, > 등
			} else {
				xmlStr = Util.specialchar2Xml(ex.toString());
			}

			return xmlStr;
		} catch (Exception e) {
			logger.error("",e);
			// Non-SQL failures also return escaped text, through the common return below.
			xmlStr = Util.specialchar2Xml(e.toString());
		}
		return xmlStr;
	}

	/**
	 * 여러 건 XML조회시 사용
	 * @param paramM
	 * @param docattr
	 * @param pubkind
	 * @param configM
	 * @return
	 */
	public HashMap getViewXml(HashMap paramM, int docattr, int pubkind, HashMap configM) {

		String xmlStr = new String();

		//전자명세서용
		HashMap resultM = new HashMap();

		HashMap retM = new HashMap();           //return dataset 용 Map
		HashMap xmlM = new HashMap();
		HashMap seqidM = new HashMap();
		HashMap pubCodeM = new HashMap();
		HashMap createDateM = new HashMap();
		HashMap ebillKindM = new HashMap();
		HashMap errorM = new HashMap();

		// 문서 발행하는데 필요한 인자들
		String xmlSignStr = new String();
		String pubCodeStr = new String();
		String tsCodeStr = new String();
		String coregnoStr = new String();
		String createDateStr = new String();
		String useridStr = new String();
		String ebillKindStr = new String();
		String systemcodeStr = new String();
		String smsStr = new String();
		String signerStr = new String();

		String dealspecXSLStr = new String();
		String dbVersionStr = new String();
		String dealSpecEBillAddStr = new String();

		String dealSpecListAddStr = new String();
		DealspecebillHandler dealspecebillhandler = null;

		// These keys are read before any try block, so a missing dbVersion or config entry throws
		// to the caller instead of filling the ERROR map.
		dbVersionStr = paramM.get("dbVersion").toString().trim();

		useridStr = configM.get("useridStr").toString().trim();
		smsStr = configM.get("smsStr").toString().trim();
		signerStr = configM.get("signerStr").toString().trim();

		dealspecXSLStr = configM.get("dealspecXSLStr").toString().trim();
		dealSpecEBillAddStr = configM.get("dealSpecEBillAdd").toString().trim();
		dealSpecListAddStr = configM.get("dealSpecListAdd").toString().trim();
		// The first 12 characters of gid become the creation date for every row. For example, a
		// 20-character gid is cut to 12, while a gid of 12 characters or fewer is used as is.
		createDateStr = configM.get("gid").toString().trim(); //gid 앞 12자리를 생성일자로 사용
		if(createDateStr.length() > 12) {
			createDateStr = createDateStr.substring(0, 12);
		}

		int list_size = 0;
		try {
			dealspecebillhandler = new DealspecebillHandler();
			// If the query fails, the result holds only an "ERROR" map with "ERROR0". getSend
			// checks the map size and so skips such results.
			resultM = dealspecebillhandler.getDealspecebillMulti(paramM, dealSpecListAddStr);
		} catch (SQLException ex) {
			logger.error("",ex);
			int errorCode = ex.getErrorCode();
			if (dbKindStr.equals("ORACLE")){
				errorM.put("ERROR0", Util.specialchar2Xml(ErrorCode.getErrorMsg(errorCode) + Util.printstack2string(ex)));
			} else {
				errorM.put("ERROR0", Util.specialchar2Xml(Util.printstack2string(ex)));
			}
			retM.put("ERROR", errorM);
			return retM;
		} catch (Exception ex) {
			logger.error("",ex);
			errorM.put("ERROR0", Util.specialchar2Xml(Util.printstack2string(ex)));
			retM.put("ERROR", errorM);
			return retM;
		}

		try{
			// An unparsable count is logged and treated as 0. The method then returns six empty or
			// near-empty maps without touching any rows.
			list_size = Integer.parseInt(resultM.get("DEALSPECEBILL_LIST_COUNT").toString());
		}catch(Exception ex) {
			list_size = 0;
			logger.error("",ex);
		}

		if(list_size > 0 ) {
			HashMap resultListM = new HashMap();
			resultListM = (HashMap) resultM.get("DEALSPECEBILL_LIST");
			String docPubKindStr = new String();
			String seqidStr = new String();

			int refSize = 0;

			//DB 조회 부분 끝, Loop 시작... //
			for (int i = 0; i < list_size; i++) {
				try {
					HashMap resultEntryM = new HashMap();
					HashMap resultEntryListM = new HashMap();
					resultEntryM = (HashMap)resultListM.get("DealspecebillEntity" + i);
					resultEntryListM = (HashMap)resultListM.get("DealspecebillEntityList" + i);

					ebillKindStr = resultEntryM.get("ebillkind").toString().trim();
					seqidStr = resultEntryM.get("seqid").toString().trim();

					// The registration number in the header depends on direction. For receive
					// kinds it is the receiver's number. Otherwise it is the broker's number when
					// ebillkind is "3", and the company's own number for any other kind.
					if(pubkind != Util.RECV && pubkind != Util.TRUST_RECV) {
						if("3".equals(ebillKindStr)) {
							coregnoStr = resultEntryM.get("brokercoregno").toString().trim();
						} else {
							coregnoStr = resultEntryM.get("coregno").toString().trim();
						}
					} else {
						coregnoStr = resultEntryM.get("reccoregno").toString().trim();
					}
					systemcodeStr = resultEntryM.get("systemcode").toString().trim();

					//전송대행사 Check
					refSize = resultEntryM.get("brokerconame").toString().trim().length();
					refSize += resultEntryM.get("brokercoregno").toString().trim().length();

					// The pub code is built by joining the system code, the statement kind string,
					// the signer, the user id and the seqid in that order. It is later written
					// back to the row in doSendAfter.
					pubCodeStr = systemcodeStr + Util.DSPECSTR + signerStr + useridStr + seqidStr;

					//취소 신청의 경우에는 서명이 필요 없음
						///////////////////////////////////////////////////////////////
							//User로 Signning하는 부분 Begin.
						///////////////////////////////////////////////////////////////
							if (docattr != Util.ISSUECANCEL) {
								HashMap resultEntryParamM = new HashMap();
								resultEntryParamM.put("RESULT_DEALSPECEBILL", resultEntryM);
								resultEntryParamM.put("RESULT_DEALSPECEBILL_LIST", resultEntryListM);

								// tsCodeStr is never assigned in this method and is passed as an
								// empty string. The index i is passed along with the row.
								xmlSignStr = dealspecebillhandler.createDealSpecXmlWithSign(resultEntryParamM, pubCodeStr, tsCodeStr, signerStr,
										smsStr, dealspecXSLStr, i, dbVersionStr, dealSpecListAddStr,
										dealSpecEBillAddStr, false, useridStr);

							} else {
								xmlSignStr = "";
							}

						//문서 생성 헤더부분 생성 ...////////////////////////////////////////////////////////////

						//매입구분
						//전송대행사가 있으면 ISSUE인 경우 INS, 그 외 IN
						//없으면 ISSUE인 경우 N, 그 외 R
						if (refSize > 0) {
							if (pubkind == Util.ISSUE) {
								docPubKindStr = "INS";
							} else {
								docPubKindStr = "IN";
							}
						} else {
							if (pubkind == Util.ISSUE) {
								docPubKindStr = "N";
							} else {
								docPubKindStr = "R";
							}
						}

					xmlStr = mkXML.makeDocHeader(createDateStr, " ", pubCodeStr, docPubKindStr, coregnoStr, xmlSignStr);
					// Every per-row map uses the same index suffix i, so getSend can read row i
					// from each map with matching keys.
					xmlM.put("viewXML" + i, xmlStr);
					seqidM.put("SEQID" + i, seqidStr);
					pubCodeM.put("PUBCODE" + i, pubCodeStr);
					createDateM.put("CREATEDATE" + i, createDateStr);
					ebillKindM.put("EBILLKIND" + i, ebillKindStr);
					errorM.put("ERROR" + i, "Success");
				} catch (Exception ex) {
					logger.error("",ex);
					// The first failing row stops the loop. The returned map then holds only
					// "ERROR", with "Success" for the earlier rows and the stack trace for this
					// one.
					errorM.put("ERROR" + i, Util.printstack2string(ex));
					retM.put("ERROR", errorM);
					return retM;
				}
			} //xml size 확인완료
		}
		//xml size 확인완료
		retM.put("viewXML", xmlM);
		retM.put("PUBCODE", pubCodeM);
		retM.put("SEQID", seqidM);
		retM.put("CREATEDATE", createDateM);
		retM.put("EBILLKIND", ebillKindM);
		retM.put("ERROR", errorM);

		return retM;
	}

	/**
	 * 카운트 자료를 가지고 실질적으로 전송할 xml 을 생성한다 
	 * @param docattr 발행종류
	 * @param pubkind 발행분류
	 * @param configM 환경XML정보를 담은 HashMap
	 * @param pkMap  전송할 자료의 시퀀스 번호들을 가지고 있는 HashMap
	 * @param tableM 자동 전송 환경에서 사용할 테이블명 및 기타 정보를 담은 HashMap
	 * @return HashMap Uploader에 넘길 결과값을 포함하는 HashMap
	 */
	public HashMap getSend(int docattr, int pubkind, HashMap configM, HashMap pkMap,
			HashMap tableM) {
		String dataPacketStr = "";
		String docHeaderStr = "";
		int totalCnt = 0;

		HashMap retM = new HashMap();
		HashMap dataMap = null;
		HashMap xmlM = null;
		HashMap seqidM = null;
		HashMap pubCodeM = null;
		HashMap createDateM = null;
		HashMap ebillKindM = null;
		HashMap errorM = null;
		HashMap makeSendM = new HashMap();

		String useridStr = new String();
		String tableNameStr = new String();
		String listTableNameStr = new String();
		String dbVersionStr = new String();

		String resultStr = null;

		String docIndex = new String();
		String docGID = new String();
		String signerStr = new String();

		tableNameStr = tableM.get("tablename").toString();
		listTableNameStr = tableM.get("listtablename").toString();
		dbVersionStr = tableM.get("dbVersion").toString();

		useridStr = configM.get("useridStr").toString();
		docIndex = configM.get("index").toString();
		docGID = configM.get("gid").toString();
		signerStr = configM.get("signerStr").toString();

		logger.debug("configM.size_" + configM.size() + "_");
		logger.debug("useridStr_" + configM.get("useridStr").toString() + "_"+"smsStr_" + configM.get("smsStr").toString() + "_"+"signerStr_" + configM.get("signerStr").toString());

		List seqidList = null;
			seqidList = new ArrayList();

			// pkMap must hold keys "PKID0" to "PKID(n-1)" with no gaps. A missing index makes
			// get() return null and toString() throw.
			for (int i = 0; i < pkMap.size(); i++) {
				seqidList.add(pkMap.get("PKID" + i).toString());
			}

			HashMap paramM = new HashMap();
			paramM.put("seqidList", seqidList);
			paramM.put("tablename", tableNameStr);
			paramM.put("dbVersion", dbVersionStr);
			paramM.put("listtablename", listTableNameStr);

			//데이터베이스에서  xml 데이터를 가져온다.
			dataMap = getViewXml(paramM, docattr, pubkind, configM);

			// Six entries means the multi-row getViewXml finished normally. An error-only result
			// skips packet building and yields a header with a count of 0.
			if(dataMap.size() == 6) {
				xmlM = new HashMap();
				seqidM = new HashMap();
				pubCodeM = new HashMap();
				createDateM = new HashMap();
				ebillKindM = new HashMap();
				errorM = new HashMap();

				xmlM = (HashMap) dataMap.get("viewXML");
				seqidM = (HashMap) dataMap.get("SEQID");
				pubCodeM = (HashMap) dataMap.get("PUBCODE");
				createDateM = (HashMap) dataMap.get("CREATEDATE");
				ebillKindM = (HashMap) dataMap.get("EBILLKIND");
				errorM = (HashMap) dataMap.get("ERROR");

				//업무구분 = gid + 사업자번호
				docGID = docGID + signerStr;

				logger.debug(" xml size_" + xmlM.size() + "_");
				// The loop runs over the number of built headers, so each index must also have an
				// ERROR entry, or the toString() call throws.
				for (int i = 0; i < xmlM.size(); i++) {
					if (errorM.get("ERROR" + i).toString().trim().equals("Success")) {
						resultStr = xmlM.get("viewXML" + i).toString();

						if(resultStr != null) {
							// totalCnt counts only rows whose entry was "Success". It becomes the
							// document count in the upload header.
							totalCnt++;
							dataPacketStr = dataPacketStr + resultStr;
						}

						// makeSendM keeps each successful row's seqid, pub code, kind and date
						// under the same index for doSendAfter.
						makeSendM.put("SEQID" + i, seqidM.get("SEQID" + i).toString());
						makeSendM.put("PUBCODE" + i, pubCodeM.get("PUBCODE" + i).toString());
						makeSendM.put("EBILLKIND" + i, ebillKindM.get("EBILLKIND" + i).toString());
						makeSendM.put("CREATEDATE" + i, createDateM.get("CREATEDATE" + i).toString());

					} else {
						// A failed row gets a blank pub code, and its CREATEDATE slot carries
						// error text. doSendAfter reads that slot as the reason.
						makeSendM.put("PUBCODE" + i, " ");
						makeSendM.put("CREATEDATE" + i, errorM.get("ERROR") .toString());
					}

				}
			}

		//총 건수 넣기
String docVersion = ";4.0";	//문서버전
String docKindCnt = "1";	//문서종류개수, 단일일경우 = 1
String docCode = "";		//업무구분코드
// The business kind code is set only when at least one row was packed. With no rows it stays
// empty.
if (totalCnt > 0) {
	docCode = Util.DSPECSTR;
}

String docLocKind = "";		//기관구분(01은 발행, 02는 수신)
String docAttr = "";		//문서속성

// ISSUE, TRUST_BROKER and TRUST_ISSUE map to "01"; RECV and TRUST_RECV map to "02"; any other
// pubkind leaves the code empty.
if (pubkind == Util.ISSUE) {
	docLocKind = "01";
} else if (pubkind == Util.RECV) {
	docLocKind = "02";
} else if (pubkind == Util.TRUST_BROKER) {
	docLocKind = "01";
} else if (pubkind == Util.TRUST_ISSUE) {
	docLocKind = "01";
} else if (pubkind == Util.TRUST_RECV) {
	docLocKind = "02";
}

docAttr = Util.getattrChar(docattr);

// The upload header is followed directly by the concatenated per-row headers to form the final
// send XML.
docHeaderStr = mkXML.makeUploadHeader(docVersion, useridStr, docKindCnt, 
		docCode, docGID, docIndex, totalCnt + "", docAttr, docLocKind);

		docHeaderStr = docHeaderStr + dataPacketStr;
		retM.put("sendXML", docHeaderStr);
		retM.put("makeSendMAP", makeSendM);
		logger.debug(" retM.size[" + retM.size() + "]_");
		return retM;
	}

	public HashMap doSendAfter(String xml, HashMap pkMap, HashMap pubcodeMap, String pubstatus,
			HashMap tableM) {

		boolean isSuccess = true;
		HashMap errorM = new HashMap();
		HashMap retM = new HashMap();

		HashMap addInsertParamM = new HashMap();
		HashMap addInsertValueM = new HashMap();

		String dbVersionPubHistStr = new String();

		// Any of these table keys missing from tableM makes toString() throw before any row is
		// processed.
		String tablenameStr = tableM.get("owntable").toString();
		String pubhistTablenameStr = tableM.get("pubhist").toString();
		String dbVersionStr = tableM.get("dbVersion").toString();

		dbVersionPubHistStr = tableM.get("dbVersionPubHist").toString();

		addInsertParamM = (HashMap)tableM.get("addinsertparam");
		addInsertValueM = (HashMap)tableM.get("addinsertvalue");

		DealspecebillHandler dealspecebillhandler = new DealspecebillHandler();
		PubHistHandler pubhistConhandler = new PubHistHandler();
		PubHistHandler pubhisthandler = new PubHistHandler();

		// pubcodeMap is read by index with the same suffixes that getSend wrote, so it must hold
		// PUBCODE, CREATEDATE and SEQID for every index below pkMap.size().
		for (int i = 0; i < pkMap.size(); i++) {
			String pubCodeStr = pubcodeMap.get("PUBCODE" + i).toString();
			String docKindStr = Util.DSPECSTR;
			String pubStatusStr = pubstatus;
			String pubdateStr = pubcodeMap.get("CREATEDATE" + i).toString();
			//처음 등록 작업은 무조건 1
			String loadStatusStr = "1";

			String pkIDStr = pubcodeMap.get("SEQID" + i).toString();

			logger.debug(" pubCodeStr[" + pubCodeStr + "]pubdateStr[" + pubdateStr + "]docKindStr[" + docKindStr + "]pubStatusStr[" + pubStatusStr + "]");

			HashMap updateSendM = new HashMap();
			updateSendM.put("tablename", tablenameStr);
			// When the trimmed status is "D", no pub code is put in the update map, so the update
			// is made without it.
			if(!pubStatusStr.trim().equals("D")) {
				updateSendM.put("pubcode", pubCodeStr);
			}
			updateSendM.put("pubstatus", pubStatusStr);
			updateSendM.put("loadstatus", loadStatusStr);
			updateSendM.put("dbVersion", dbVersionStr);
			updateSendM.put("seqid", pkIDStr);

			//작업에 성공하지 못한 문서일때에는 UPDATE 작업이 필요하지 않다.
			if(pubCodeStr.length() <= 0) {
				// For an empty pub code the CREATEDATE value is stored as the reason. No update or
				// history insert is made for that row.
				updateSendM.put("reason", pubdateStr);
				errorM.put("ERROR" + i, updateSendM);
			} else {
				try {
					// A thrown exception counts the same as a false return. The row then goes into
					// the error map and gets no history entry.
					isSuccess = dealspecebillhandler.updateDealspecebillSend(updateSendM);
				} catch(Exception e) {
					isSuccess = false;
					logger.error("",e);
				}

				//PUBHIST 에 대한 Insert 작업을 수행한다.
				if(isSuccess) {
					HashMap insertPubhistM = new HashMap();
					insertPubhistM.put("tablename", pubhistTablenameStr);
					insertPubhistM.put("pubcode", pubCodeStr);
					insertPubhistM.put("dockind", docKindStr);
					insertPubhistM.put("pubstatus", pubStatusStr);
					insertPubhistM.put("pubdate", pubdateStr);
					insertPubhistM.put("dbVersion", dbVersionPubHistStr);
					
					try {
						// Unless the MDB flag is set, the extra insert column and value maps from
						// tableM go with the history row. With the flag set, the plain insert is
						// used.
						if (!ClientConfiguration.isMDB) {
							insertPubhistM.put("addinsertparam", addInsertParamM);
							insertPubhistM.put("addinsertvalue", addInsertValueM);
							pubhistConhandler.insertPubHistAdd(insertPubhistM);
						} else {
							pubhisthandler.insertPubHist(insertPubhistM);
						}
					} catch(Exception e) {
						// A failed history insert is only logged. It is not added to the error map
						// and does not change the error count.
						logger.error("",e);
					}
				} else {
					errorM.put("ERROR" + i, updateSendM);
				}
			}
		}

		// Rows skipped for an empty pub code and rows whose update failed are counted.
		retM.put("errorCOUNT", errorM.size() + "");
		// Each error entry is the update map for that row, so the caller can see the table, seqid,
		// status and reason of each failed row.
		retM.put("errorMAP", errorM);

		return retM;
	}
}
