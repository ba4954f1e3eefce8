/*
 * Runs one pass of automatic document issuing each time the task fires. For every configured user
 * and every doc-kind token, it searches the issuing DB for pending documents, has the matching doc
 * object (CnttDoc, TaxDoc, DslipDoc or DspecDoc) build the send XML, posts that XML through
 * ComServer and, on a success reply, writes the post-send results back to the DB. upload_bulk
 * splits the pending keys into chunks of the upload count and reports how many through the
 * bulk_loop field, so each caller reads that field right after the call. Tax invoices also get NTS
 * issue ids per chunk from getBulkNtsIssueId, and orgXmlIssue may first send raw XML rows kept in
 * a separate table. For each token, the search repeats while the doc object reports more keys.
 */
package com.branotra.agent.client;

import com.fendetra.documents.bill.entity.EbxmlEntity;
import com.fendetra.documents.bill.wrapper.EbxmlWrap;
import com.branotra.agent.comm.xmlutil.TaxDocViewXmlData;
import com.branotra.agent.entity.CnttDoc;
import com.branotra.agent.entity.DslipDoc;
import com.branotra.agent.entity.DspecDoc;
import com.branotra.agent.entity.FormatTransBuffer;
import com.branotra.agent.entity.TaxDoc;
import com.branotra.agent.util.ClientConfiguration;
import com.branotra.agent.util.CmDate;
import com.branotra.agent.util.Config;
import com.branotra.agent.util.Util;
import com.branotra.agent.xml.MakeReturnXml;
import com.branotra.agent.xml.XMLParser;
import com.zenbevex.util.Hex;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * <b>관련규격</b> 없음
 * <b>파일명	</b> : AutoUploadTask.java
 * <b>프로그램설명</b> : 자동발행문서 발행 클래스.
 * </pre>
 */

class AutoUploadTask extends TimerTask {

	private final Logger logger = LoggerFactory.getLogger(AutoUploadTask.class);
	private Config config = null;
	/**
	 * Comma-separated list of doc-kind tokens taken from the constructor; a blank value makes run
	 * do nothing.
	 */
	String uploadDocKind = new String();
	/**
	 * One builder is shared by every send in this task, both the document sends and the NTS
	 * issue-id requests.
	 */
	MakeReturnXml mkXML = null;

	/**
	 * Out-value of upload_bulk: the number of PKM chunks it produced. Both run and orgXmlIssue
	 * read it straight after the call, before any other call can overwrite it.
	 */
	private int bulk_loop = 0;
	/**
	 * Set when run starts and again after each send reply whose code is neither 02 nor 03.
	 */
	long startDateLong = 0L;
	long errorDateLong = 0L;

	/**
	 * The string passed in becomes the token list that run walks; config supplies every DB, table
	 * and server setting used below.
	 */
	public AutoUploadTask(Config config, String uploadDataStr) {
		this.config = config;
		this.uploadDocKind = uploadDataStr;
		this.mkXML = new MakeReturnXml();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.TimerTask#run()
	 */

	@Override
	public void run() {
		try {
			// Timestamp of this pass; it is refreshed later after qualifying server replies.
			startDateLong = (new Date()).getTime();
			logger.info("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!START!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"
					+ uploadDocKind + "!!!!!!!!!!!!!!!!");

			// 문서 종류별 처리 객체
			CnttDoc cnttDoc = null;
			TaxDoc taxDoc = null;
			DslipDoc dslipDoc = null;
			DspecDoc dspecDoc = null;

			// DB versions 2.7 and 2.8 stop the pass before any user or token is touched.
			if (config.DSPubDBInfoSaleEBillDBVersion.trim().equals("2.7") || config.DSPubDBInfoSaleEBillDBVersion.trim().equals("2.8")) {
				logger.info(" 현재  DB는 자동 송신을  지원하지 않습니다.");
				logger.error(" 구동 실패.");
				logger.error(" 현재  DB는 자동 송신을  지원하지 않습니다.");
				return;
			}

			int uploadCnt = 0;

			try {
				// A missing or non-numeric upload count falls back to 100. This parsed value sizes
				// the chunks, while the search LIMIT below is given the raw config string.
				uploadCnt = Integer.parseInt(config.DSUploadSetUploadCount);
			} catch (Exception ex) {
				uploadCnt = 100;
			}

			if (uploadDocKind.trim().length() > 0) {
				HashMap searchM = new HashMap();
				HashMap retM = new HashMap();

				HashMap makeSendM = new HashMap();
				HashMap resultM = new HashMap();
				HashMap makePKM = new HashMap();
				HashMap makeAddM = new HashMap();

				HashMap retSendM = new HashMap();

				String sendData = new String();
				String xmlStr = new String();
				int totalcnt = 0;
				String docKindStr = new String();
				String docAttrStr = new String();
				String pubKindStr = new String();

				String userid = new String();
				String passwd = new String();
				String funcodeSvr = new String();

				String dateStr = new String();
				String bizRegnoStr = new String();

				boolean adddocB = false;

				// Read twice; userCount only decides whether the business-registration-number
				// filter is added, and usercount bounds the user loop.
				int userCount = ClientConfiguration.userInfoMgr.getUserCount();

				int usercount = ClientConfiguration.userInfoMgr.getUserCount();

				for (int l = 0; l < usercount; l++) {

					userid = ClientConfiguration.userInfoMgr.getUserId(l);
					passwd = ClientConfiguration.userInfoMgr.getUserPw(userid);

					// The returned map is discarded here; the search map is taken from getSigner
					// again inside the paging loop.
					config.getSigner(userid);

					bizRegnoStr = ClientConfiguration.userInfoMgr.getBizRegno(userid);

					logger.debug("data _" + uploadDocKind + "_");
					// uploadDocKind is a comma-separated list of tokens. In each token, character
					// 0 is the doc attribute, characters 1 to 2 are the doc kind, and the rest is
					// the pub kind. For example, "A02XY" splits into "A", "02" and "XY". A token
					// shorter than 3 characters throws inside substring, and the outer catch then
					// logs it and ends the whole run.
					StringTokenizer st = new StringTokenizer(uploadDocKind, ",");
					logger.debug("data _" + st.countTokens() + "_");

					// Each token is handled on its own, so a bad token only ends its own paging
					// once the exception is caught outside.
					while (st.hasMoreElements()) {
						boolean isMore = false;
						String tokenStr = new String();
						tokenStr = st.nextToken().trim();
						boolean isXMLissue = false;

						// One iteration fetches one batch of pending documents for this token; it
						// repeats only while isMore ends up true.
						do {
							logger.debug("## do Start:" + tokenStr);

							isMore = false;

							// 조건설정은 매 반복시 초기화
							searchM.clear();
							retM.clear();
							makeSendM.clear();

							resultM.clear();
							makePKM.clear();
							makeAddM.clear();
							retSendM.clear();

							adddocB = false;

							// The same token is parsed again on every page, so these values stay
							// fixed across the do loop.
							docAttrStr = tokenStr.substring(0, 1).trim();
							docKindStr = tokenStr.substring(1, 3).trim();
							pubKindStr = tokenStr.substring(3, tokenStr.length());
							logger.debug(" docattr_" + docAttrStr + "_" + "dockind_" + docKindStr + "_" + "pubkind_"
									+ pubKindStr + "_");

							int pubkind = 0;
							int docattr = 0;

							pubKindStr = pubKindStr.trim();
							pubkind = Util.getPubKind(pubKindStr);
							docattr = Util.getDocAttr(docAttrStr);

							funcodeSvr = "AGENT_DOC";

							// 검색 환경설정 추가

							searchM = config.getSigner(userid);

							// The search map is layered in order: signer data, pub-kind
							// conditions, the user id, an optional registration-number filter,
							// doc-kind conditions, and then the flags below.
							searchM = config.getSearchCondition(pubkind, searchM);

							searchM.put("userId", userid);

							logger.debug("============ userCount ============" + userCount);

							// With a single configured user, no registration-number condition is
							// added.
							if (userCount > 1) {
								logger.debug("============ int user count  ============" + userCount);
								logger.debug("============ pubkind  ============" + pubkind);
								logger.debug("============ bizRegnoStr  ============" + bizRegnoStr);

								searchM = config.setSearchCondiRegNo(pubkind, bizRegnoStr, searchM);

							}

							// doc-kind conditions are added after the user and registration
							// filters and return the map the following puts extend.
							searchM = Util.doGetDocKind(docattr, pubkind, searchM);

							// The LIMIT is the unparsed config string, so it is not affected by
							// the fallback to 100 used for uploadCnt.
							searchM.put("LIMIT", config.DSUploadSetUploadCount);

							searchM.put("checkCoregno", config.DSPubInfoRegNoCheckYN);
							searchM.put("certExpireCheckStr", config.DSPubInfoCertiExpireCheckYN);
							searchM.put("futureYNStr", config.DSPubInfoFutureYN);
							searchM.put("delayIssueYNStr", config.DSPubInfoDelayIssueYN);
							searchM.put("cryptoSaleEBill", config.DSDBTableCryptoSaleEBill);

							logger.debug("============ condition start============\n");

							logger.debug("{}", searchM);

							logger.debug("============ condition end ============");

							// 리턴된 발행대상 XML
							retM.put("sendXML", "");

							// 발행 DB 데이터 가방
							logger.debug("autouploadclinet =======");
							// A fresh map is passed in, and orgXmlIssue replaces its own copy, so
							// nothing it builds reaches this loop; configM is fetched anew before
							// the chunks are sent.
							HashMap configM = new HashMap();
							// Runs before the per-kind search; it acts only when the XML-issue
							// setting is T and the doc kind is the literal 52.
							orgXmlIssue(docKindStr, docAttrStr, funcodeSvr, userid, passwd, uploadCnt, searchM, configM);
							// 문서가 전자결제인 경우
							if (docKindStr.equals(Util.CNTTSTR)) {
								searchM = config.getTableName(Util.ELECDOCTB, searchM);
								searchM = config.getDBVersion(Util.ELECDOCTB, searchM);
								cnttDoc = new CnttDoc(config.DSEBillDBDatabase);
								retM = cnttDoc.getAutoUpload(pubkind, docattr, searchM);
							} else if (docKindStr.equals(Util.TAXSTR)) { // 문서가 세금계산서인 경우
								searchM = config.getTableName(Util.TAXTB, searchM);
								searchM = config.getDBVersion(Util.TAXTB, searchM);
								logger.debug("table_name" + searchM.get("tablename").toString() + "_"
										+ searchM.get("dbVersion").toString());
								String dbVersionStr = new String();
								dbVersionStr = searchM.get("dbVersion").toString().trim();
								// Trust-broker issuing needs dbVersion Saleebill_B. Because
								// continue in a do-while jumps to the condition and isMore was
								// reset to false, this ends paging for the token.
								if (pubkind == Util.TRUST_BROKER && !dbVersionStr.equals("Saleebill_B")) {
									logger.debug("현재 DB 버전은 위수탁중개 버전을 지원하지 않습니다.");
									continue;
								}

								searchM.put("productListAdd",
										config.DSEBillDetailInfoProductListAdd.trim());

								searchM.put("ebillAddList", config.DSEBillDetailInfoAddList.trim());
								taxDoc = new TaxDoc(config.DSEBillDBDBKind);

								userid = ClientConfiguration.userInfoMgr.getUserId(l);
								passwd = ClientConfiguration.userInfoMgr.getUserPw(userid);

								// A LOGIN action runs on every page of a tax search, before the
								// pending documents are read.
								ComServer comserver = new ComServer(config);

								String certPw = ClientConfiguration.userInfoMgr.getCertPw(userid);
								HashMap resultLoginM = comserver.doSvrAction(userid, passwd, "LOGIN", certPw, "");
								logger.debug("{}", resultLoginM);

								// Reading resultXML assumes the login reply map always carries
								// both returnCODE and resultXML.
								String returnCodeStr = resultLoginM.get("returnCODE").toString();
								String resultLoginXML = resultLoginM.get("resultXML").toString();

								XMLParser retParser = new XMLParser();
								String errCd = "";
								// Any reply code other than 01 puts the server error code into
								// errCd, which goes into the search map as errCd. A parse failure
								// leaves errCd empty and the search still runs.
								try {
									retParser.loadXML(resultLoginXML);
									if (!returnCodeStr.equals("01")) {
										errCd = retParser.valueOf(Util.ERRORCODESTR);
										String returnInfoStr = retParser.valueOf(Util.ERRORSTR);
										logger.error(userid + " 정보 에러 _" + returnInfoStr);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								searchM.put("userId", userid);
								searchM.put("errCd", errCd);

								// userId is put again with the value re-read for index l, which is
								// the same user the loop started with.
								retM = taxDoc.getAutoUpload(pubkind, docattr, searchM);
								logger.debug("taxDoc.getAutoUpload.retM.size:" + retM.size());

							} else if (docKindStr.equals(Util.RECPTSTR)) { // 문서가 영수증인 경우
								searchM = config.getTableName(Util.RECPTTB, searchM);
								searchM = config.getDBVersion(Util.RECPTTB, searchM);

								if (dslipDoc == null) {
									dslipDoc = new DslipDoc(config.DSEBillDBDatabase);
								}

								retM = dslipDoc.getAutoUpload(pubkind, docattr, searchM, false);
							} else if (docKindStr.equals(Util.DSLIPSTR)) { // 문서가
															// 대금청구서인
															// 경우
								searchM = config.getTableName(Util.DSLIPTB, searchM);
								searchM = config.getDBVersion(Util.DSLIPTB, searchM);

								if (dslipDoc == null) {
									dslipDoc = new DslipDoc(config.DSEBillDBDatabase);
								}

								retM = dslipDoc.getAutoUpload(pubkind, docattr, searchM, true);
							} else if (docKindStr.equals(Util.DSPECSTR)) { // 문서가
															// 거래명세서인
															// 경우
								searchM = config.getTableName(Util.DSPECTB, searchM);
								searchM = config.getDBVersion(Util.DSPECTB, searchM);
								dspecDoc = new DspecDoc(config.DSEBillDBDatabase);

								if (config.DSEBillEtcDocSaveInfoDealSpecEBill.trim().equals("DB")) {
									retM = dspecDoc.getAutoUpload(pubkind, docattr, searchM);
								} else {
									searchM.put("dockind", Util.DSPECSTR);
									if (cnttDoc == null) {
										cnttDoc = new CnttDoc(config.DSEBillDBDatabase);
									}

									retM = cnttDoc.getAutoUpload(pubkind, docattr, searchM);
								}

							} // 거래명세서 끝

							// With no ismorePK entry, isMore stays false and this page is the last
							// one for the token.
							if (retM.get("ismorePK") != null) {
								isMore = ((Boolean) retM.get("ismorePK")).booleanValue();
								logger.debug("##ismorePK ========>>>" + isMore);
							}

							// If the doc kind matched no branch, retM still holds the empty
							// sendXML entry put before the branches, so this read finds a value.
							String retStr = retM.get("sendXML").toString();
							if (retStr.trim().equals("Success")) { // 'success'
								// Tax results nest the keys: paramMAP holds PKMAP and, when the
								// search map's adddoctable is yes, ADDDOCMAP. For other kinds,
								// paramMAP is itself the key map.
								if (docKindStr.equals(Util.TAXSTR)) {
									String addStr = new String();
									addStr = searchM.get("adddoctable").toString();

									logger.debug(" Adddoc_" + addStr + "_");

									if (addStr.equals("yes")) {
										adddocB = true;
										HashMap tmpM = (HashMap) retM.get("paramMAP");
										makePKM = (HashMap) tmpM.get("PKMAP");
										makeAddM = (HashMap) tmpM.get("ADDDOCMAP");

									} else {
										adddocB = false;
										HashMap tmpM = (HashMap) retM.get("paramMAP");
										makePKM = (HashMap) tmpM.get("PKMAP");
									}

								} else {
									makePKM = (HashMap) retM.get("paramMAP");
								}

							} else {
								logger.debug(retStr);
							}

							// 업로드 건수를 넘으면 나누어 LOOP KEY를 만든다
							int loop = 0;
							HashMap loopPKM = null;

							// makePKM was cleared at the start of this page, so a search that did
							// not return Success leaves loop at 0 and nothing is sent.
							if (makePKM.size() > 0) {
								loopPKM = upload_bulk(uploadCnt, makePKM, makeAddM, adddocB);
								// bulk_loop is read straight after upload_bulk, which set it.
								loop = bulk_loop;
							}

							logger.debug(" loop_" + loop + "_");

							// The gid timestamp goes to seconds for tax invoices and to minutes
							// for every other kind.
							if (docKindStr.equals(Util.TAXSTR))// 세금계산서인 경우
							{
								dateStr = CmDate.getInstance().getFormatedString("yyyyMMddHHmmss").toString();
							} else {
								dateStr = CmDate.getInstance().getFormatedString("yyyyMMddHHmm").toString();
							}

							// 환경설정을 map으로 갖고 와서 gid index 만 갖고
							// 오기로 함
							configM = config.getSendConfig(userid, passwd);
							configM.put("gid", dateStr);

							for (int i = 0; i < loop; i++) {
								HashMap subPKM = new HashMap();

								// Chunk i holds keys renumbered PKID0 upward, as upload_bulk
								// builds them.
								subPKM = (HashMap) loopPKM.get("PKM" + i);
								logger.debug(" loopPKM_" + loopPKM.size() + "_" + i + "th_" + "subPKMsize_"
										+ subPKM.size() + "_");

								configM.put("index", (i + 1) + "");

								if (docKindStr.equals(Util.CNTTSTR)) { // 문서가 전자결제인 경우

									configM.put("cnttXSLStr", config.DSEBillEtcDocSaveInfoCnttEBillXSLAddr);
									retSendM = cnttDoc.getSend(docattr, pubkind, configM, subPKM, searchM, true,
											"");

								} else if (docKindStr.equals(Util.TAXSTR)) {

									configM.put("dealspecXSLStr", config.DSEBillDetailInfoXSLAddr);
									configM.put("saleebillXSLStr", config.DSEBillEtcDocSaveInfoSaleEBillXSLAddr);

									configM.put("productListAdd",
											config.DSEBillDetailInfoProductListAdd);

									configM.put("ebillAddList",
											config.DSEBillDetailInfoAddList.trim());

									// 세금계산서인 경우

									HashMap ntsMap = null;

									// 국세청 승인번호 가져오기
									int reTryCnt = 3;
									// At most three attempts: success sets the counter to 0, so
									// --0 gives -1 and the loop exits; failures step 3 to 2 to 1
									// to 0. If all three fail, ntsMap stays null and null is
									// stored.
									do {
										try {
											ntsMap = getBulkNtsIssueId(userid, passwd, subPKM);
											reTryCnt = 0;
										} catch (Exception e) {
											logger.error("", e);
										}
									} while (--reTryCnt > 0);

									configM.put("ntsIssueIdMap", ntsMap);

									// With add-docs, chunk i of the keys is paired with the ADDM
									// chunk of the same index, so both maps list the same
									// documents in the same order.
									if (adddocB) {
										HashMap addMap = new HashMap();
										HashMap subAddM = new HashMap();
										logger.debug(" adddoc true subPKM.size_" + subPKM.size() + "_");
										addMap.put("PKMAP", subPKM);
										subAddM = (HashMap) loopPKM.get("ADDM" + i);

										addMap.put("ADDDOCMAP", subAddM);
										try {
											// XML 생성
											retSendM = taxDoc.getSend(docattr, pubkind, configM, addMap, true,
													searchM);
										} catch (Exception ex) {
											logger.error("", ex);
											retSendM = new HashMap();
										}

									} else {
										HashMap addMap = new HashMap();
										addMap.put("PKMAP", subPKM);

										try {
											// XML 생성
											retSendM = taxDoc.getSend(docattr, pubkind, configM, addMap, false,
													searchM);
										} catch (Exception ex) {
											logger.error("", ex);
											retSendM = new HashMap();
										}
									}

								} else if (docKindStr.equals(Util.RECPTSTR)) { // 문서가
																// 영수증인
																// 경우
									configM.put("dslipXSLStr", config.DSEBillEtcDocSaveInfoReceiptEBillXSLAddr);

									try {
										retSendM = dslipDoc.getSend(docattr, pubkind, configM, subPKM, searchM,
												false);
									} catch (Exception ex) {
										logger.error("", ex);
										retSendM = new HashMap();
									}

								} else if (docKindStr.equals(Util.DSLIPSTR)) {
									configM.put("dslipXSLStr", config.DSEBillEtcDocSaveInfoPayEBillXSLAddr);

									try {
										retSendM = dslipDoc.getSend(docattr, pubkind, configM, subPKM, searchM,
												true);
									} catch (Exception ex) {
										logger.error("", ex);
										retSendM = new HashMap();
									}
								} else if (docKindStr.equals(Util.DSPECSTR)) { // 문서가
																// 거래명세서인
																// 경우
									configM.put("dealspecXSLStr",
											config.DSEBillEtcDocSaveInfoDealSpecEBillXSLAddr);

									configM.put("dealSpecEBillAdd",
											config.DSEBillEtcDocSaveInfoDealSpecEBillAdd);

									configM.put("dealSpecListAdd",
											config.DSEBillEtcDocSaveInfoDealSpecListAdd);

									try {
										retSendM = dspecDoc.getSend(docattr, pubkind, configM, subPKM, searchM);
									} catch (Exception ex) {
										logger.error("", ex);
										retSendM = new HashMap();
									}
								}

								// 에러문서가 있거나 없거나 XML생성/전송 성공할
								// 경우,
								// 전송할 문서가 있을 경우만 실행
								if (retSendM.size() <= 0) {
									// Reached when the doc object produced no send data or threw
									// while generating it.
									logger.debug(" 전송할 데이타가 없습니다. ");
									// The chunk stays unsent, so its batch is not fetched again
									// in this run.
									isMore = false;
								} else {
									xmlStr = retSendM.get("sendXML").toString();
									makeSendM = (HashMap) retSendM.get("makeSendMAP");

									// The generated document XML is wrapped into a request under
									// the AGENT_DOC function code before it is posted.
									sendData = mkXML.mkSendXML(funcodeSvr, xmlStr);

									try {
										ComServer comserver = new ComServer(config);
										resultM = comserver.doSvrAction(userid, passwd, funcodeSvr, sendData);
									} catch (Exception ex) {
										logger.error("", ex);
										// A failed post skips to the next chunk and stops further
										// paging for this token.
										isMore = false;
										continue;
									}

									// The reply map must hold at least two entries before
									// returnCODE and resultXML are read.
									if (resultM.size() >= 2) {
										String returnCodeStr = resultM.get("returnCODE").toString();
										totalcnt = subPKM.size();
										retSendM.clear();

										xmlStr = "";

										// Code 03 is only logged; nothing is written back for the
										// chunk.
										if (returnCodeStr.equals("03")) {
											logger.debug(" resultM_" + resultM.size() + "_");
										} else if (returnCodeStr.equals("02")) { // error

											String errorStr = new String();
											errorStr = resultM.get("resultXML").toString();
											logger.debug(" error" + errorStr + "_");
											// A failed send (ComServer answers 02) ends the paging.
											isMore = false;

										} else {
											// Only code 01 leads to the post-send DB work; any
											// other code besides 02 and 03 just refreshes
											// startDateLong below.
											if (returnCodeStr.equals("01")) { // success

												String xml = resultM.get("resultXML").toString();
												logger.debug(" RECV_" + xml + "_");

												//// 환경설정을 map으로 갖고 와서
												//// 공개tablename만
												//// 갖고오기로 함
												HashMap tableAfterM = new HashMap();
												// The publish-history table name goes into the
												// after-send map as pubhist, and the searched
												// document table goes in as owntable.
												HashMap resM = config.getTableName(Util.PUBHISTTB, tableAfterM);
												String tablename = resM.get("tablename").toString();

												//// 테이블 네임 공개 히스토리
												tableAfterM.put("pubhist", tablename);
												tableAfterM.put("owntable", searchM.get("tablename").toString());
												tableAfterM = config.getDownDBVersion(tableAfterM);
												/////////////// begin
												/////////////// 문서 타입
												/////////////// pubstatus
												////////////// 가져오기
												String pubStatusStr = Util.getattrChar(docattr);
												logger.debug(" pubStatusStr_" + pubStatusStr + "_");
												/////////////// end
												/////////////// 문서 타입
												/////////////// pubstatus
												////////////// 가져오기

												//// 전자결재인경우
												if (docKindStr.equals(Util.CNTTSTR)) {
													//// 환경설정을 map으로 갖고
													//// 오기로 함
													tableAfterM = config.getTableName(Util.ELECDOCTB, tableAfterM);
													tableAfterM = config.getDBVersion(Util.ELECDOCTB, tableAfterM);

													//// Add
													//// sql
													//// 생성
													String addInsertStr = new String();

													addInsertStr = config.DSDBTableAddSaveInfoPub_hist.toString()
															.trim();
													// Every doc kind adds the configured pub_hist insert
													// columns under addinsert; tax invoices and payment
													// bills also add update lists.
													tableAfterM = config.getAddSave(addInsertStr, tableAfterM,
															"addinsert");

													retSendM = cnttDoc.doSendAfter(xml, subPKM, makeSendM, pubStatusStr,
															tableAfterM);
												}

												//// 세금계산서인 경우
												else if (docKindStr.equals(Util.TAXSTR)) {
													HashMap subAddM = new HashMap();

													// Without add-docs, an empty map is passed, so the
													// after-send step sees no add-doc keys.
													if (adddocB) {
														subAddM = (HashMap) loopPKM.get("ADDM" + i);
													}

													tableAfterM = config.getTableName(Util.TAXTB, tableAfterM);
													tableAfterM = config.getDBVersion(Util.TAXTB, tableAfterM);

													//// Add
													//// sql
													//// 생성
													/// 갱신목록 추가
													String addUpdateStr = new String();
													String addInsertStr = new String();
													String addUpdateEtcStr = new String();
													String addUpdateEbDetaillStr = new String();
													String addUpdateEbrelateStr = new String();

													addUpdateStr = config.DSDBTableUpdateSaveInfoSaleEBill.toString()
															.trim();
													addInsertStr = config.DSDBTableAddSaveInfoPub_hist.toString()
															.trim();
													addUpdateEtcStr = config.DSDBTableUpdateSaveInfoEtcAddDoc
															.toString().trim();
													addUpdateEbDetaillStr = config.DSDBTableUpdateSaveInfoEBillDetail
															.toString().trim();
													addUpdateEbrelateStr = config.DSDBTableUpdateSaveInfoEB_Relate
															.toString().trim();

													tableAfterM = config.getAddSave(addUpdateStr, tableAfterM,
															"addupdate");
													tableAfterM = config.getAddSave(addInsertStr, tableAfterM,
															"addinsert");

													tableAfterM = config.getAddSave(addUpdateEtcStr, tableAfterM,
															"addupdateetc");
													tableAfterM = config.getAddSave(addUpdateEbDetaillStr, tableAfterM,
															"addupdateebdetaill");
													tableAfterM = config.getAddSave(addUpdateEbrelateStr, tableAfterM,
															"addupdateebrelate");

													// 인덱스컬럼이용여부가 추가된 쿼리 작업
													tableAfterM = config.getIndexColumnUse(tableAfterM);

													// Saleebill_E and Saleebill_F use doSendAfterRM with
													// the ADDDOCCONF flag; every other version uses
													// doSendAfter, which also takes the NTS issue-id map
													// fetched for this chunk.
													if ((tableAfterM.get("dbVersion").equals("Saleebill_E"))
															|| (tableAfterM.get("dbVersion").equals("Saleebill_F"))) {
														//// 환경설정을 map으로 갖고
														//// 오기로 함
														if (config.DSEBillDetailInfoCheck.trim().equals("T")) {
															tableAfterM.put("ADDDOCCONF", "T");
														} else {
															tableAfterM.put("ADDDOCCONF", "F");
														}

														try {
															logger.debug(
																	"!!!!!!!!!!!!!!REMOVE tableName _" + config.DSDBTableInfoSaleEBill + "_dbVersion_" + config.DSPubDBInfoSaleEBillDBVersion + "_");
															retSendM = taxDoc.doSendAfterRM(xml, subPKM, subAddM,
																	makeSendM, pubStatusStr, tableAfterM);
														} catch (Exception ex) {
															logger.error("", ex);
														}

													} else {
														try {
															logger.debug(
																	"!!!!!!!!!!!!!!UPDATE tableName _" + config.DSDBTableInfoSaleEBill + "_dbVersion_" + config.DSPubDBInfoSaleEBillDBVersion + "_");
															retSendM = taxDoc.doSendAfter(xml, subPKM, subAddM,
																	makeSendM, pubStatusStr, tableAfterM,
																	(HashMap) configM.get("ntsIssueIdMap"));
														} catch (Exception ex) {
															logger.error("", ex);
														}
													}

												} else if (docKindStr.equals(Util.RECPTSTR)) { // 문서가
																				// 영수증인
																				// 경우
													try {
														tableAfterM = config.getTableName(Util.RECPTTB, tableAfterM);
														tableAfterM = config.getDBVersion(Util.RECPTTB, tableAfterM);

														String addInsertStr = new String();

														addInsertStr = config.DSDBTableAddSaveInfoPub_hist.toString()
																.trim();
														tableAfterM = config.getAddSave(addInsertStr, tableAfterM,
																"addinsert");
														// Receipts pass empty update maps because no update
														// list is configured for them.
														tableAfterM.put("addupdateparam", new HashMap());
														tableAfterM.put("addupdatevalue", new HashMap());

														retSendM = dslipDoc.doSendAfter(xml, subPKM, makeSendM,
																pubStatusStr, tableAfterM, false);
													} catch (Exception ex) {
														logger.error("", ex);
													}

												} else if (docKindStr.equals(Util.DSLIPSTR)) { // 문서가
																				// 대금청구서인
																				// 경우
													try {
														tableAfterM = config.getTableName(Util.DSLIPTB, tableAfterM);
														tableAfterM = config.getDBVersion(Util.DSLIPTB, tableAfterM);

														String addUpdateStr = new String();
														String addInsertStr = new String();

														addUpdateStr = config.DSDBTableUpdateSaveInfoPayEBill
																.toString().trim();
														addInsertStr = config.DSDBTableAddSaveInfoPub_hist.toString()
																.trim();

														tableAfterM = config.getAddSave(addUpdateStr, tableAfterM,
																"addupdate");
														tableAfterM = config.getAddSave(addInsertStr, tableAfterM,
																"addinsert");

														retSendM = dslipDoc.doSendAfter(xml, subPKM, makeSendM,
																pubStatusStr, tableAfterM, true);
													} catch (Exception ex) {
														logger.error("", ex);
													}
												} else if (docKindStr.equals(Util.DSPECSTR)) { // 문서가
																				// 거래명세서인
																				// 경우
													try {
														tableAfterM = config.getTableName(Util.DSPECTB, tableAfterM);
														tableAfterM = config.getDBVersion(Util.DSPECTB, tableAfterM);

														String addInsertStr = new String();

														addInsertStr = config.DSDBTableAddSaveInfoPub_hist.toString()
																.trim();
														tableAfterM = config.getAddSave(addInsertStr, tableAfterM,
																"addinsert");

														retSendM = dspecDoc.doSendAfter(xml, subPKM, makeSendM,
																pubStatusStr, tableAfterM);
													} catch (Exception ex) {
														logger.error("", ex);
													}

												}

												// A missing or non-numeric errorCOUNT is logged and
												// counted as 0. Either count is only logged and does
												// not change paging.
												int errorCount = 0;

												try {
													String errorRetStr = retSendM.get("errorCOUNT").toString();
													errorCount = Integer.parseInt(errorRetStr);
												} catch (Exception ex) {
													logger.error("", ex);
												}

												if (errorCount == 0) {
													logger.debug(" in errorCount=0 While token_" + tokenStr + "_");

												} else {
													logger.debug(
															" in errorCount!=0 While token_" + tokenStr + "_");
												}
											}

											// Refreshed after any reply whose code is neither 02
											// nor 03, including codes other than 01.
											startDateLong = (new Date()).getTime();
										}

									}
								}
							}// for

							logger.debug("###### isMore ====> " + isMore);
						} while (true == isMore);
					} // while
				}

			} // end if
		} catch (Exception e) {
			logger.error("", e);
		} catch (Throwable e) {
			logger.error("", e);
		}
	}

	/**
	 * <pre>
	 * Full Bulk설정입니다.
	 * @param uploadCnt 최대 발행 설정 수
	 * @param makePKM 현재까지 구성된 Hashmap
	 * @param makeAddM 현재까지 구성된 AddDoc에 대한 Hashmap
	 * @param adddocB AddDoc에 대한 여부
	 * @return HashMap 설정된 PKM/ADDM HashMap을 리턴한다
	 * </pre>
	 */

	public HashMap upload_bulk(int uploadCnt, HashMap makePKM, HashMap makeAddM, boolean adddocB) {
		// Splits keys PKID0..n-1 into chunks of uploadCnt, renumbered from PKID0 inside each chunk
		// and stored as PKM0, PKM1 and so on. For example, 250 keys with uploadCnt 100 give PKM0
		// from PKID0-99, PKM1 from PKID100-199 and PKM2 from PKID200-249 as PKID0-49, and
		// bulk_loop becomes 3. The keys must be contiguous from 0, because a missing key fails on
		// toString.
		HashMap loopPKM = new HashMap();
		int curPkSize = makePKM.size();
		int curIndex = 0;
		// Reset first, so a stale count from an earlier call never survives this call.
		this.bulk_loop = 0;

		if (curPkSize > uploadCnt) {

			int loopCount = curPkSize / uploadCnt;
			int lastCount = curPkSize % uploadCnt;

			logger.debug(" DATA__" + makePKM.size() + "_");

			for (int j = 0, k = 0; j < loopCount; j++) {

				k = 0;

				HashMap sPKM = new HashMap();
				HashMap sAddM = new HashMap();

				// When adddocB is set, ADDSEQID keys are copied with the same index and
				// renumbering, so ADDM j lines up with PKM j.
				for (int i = curIndex; i < curIndex + uploadCnt; i++) {

					sPKM.put("PKID" + k, makePKM.get("PKID" + i).toString());

					if (adddocB) {
						sAddM.put("ADDSEQID" + k, makeAddM.get("ADDSEQID" + i).toString());
					}
					k++;
				}

				curIndex = curIndex + uploadCnt;

				loopPKM.put("PKM" + j, sPKM);

				if (adddocB) {
					loopPKM.put("ADDM" + j, sAddM);
				}

			}

			this.bulk_loop = loopCount;

			// The remainder chunk takes index loopCount, right after the full chunks, and adds one
			// to bulk_loop.
			if (lastCount > 0) {
				int k = 0;
				HashMap sPKM = new HashMap();
				HashMap sAddM = new HashMap();
				for (int i = curIndex; i < (curIndex + lastCount); i++) {
					sPKM.put("PKID" + k, makePKM.get("PKID" + i).toString());

					if (adddocB) {
						sAddM.put("ADDSEQID" + k, makeAddM.get("ADDSEQID" + i).toString());
					}
					k++;
				}

				loopPKM.put("PKM" + loopCount, sPKM);
				if (adddocB) {
					loopPKM.put("ADDM" + loopCount, sAddM);
				}
				this.bulk_loop++;

			}

		} else {

			// Up to uploadCnt keys, including exactly uploadCnt, stay in a single chunk PKM0 with
			// their original numbering, and bulk_loop is 1.
			HashMap sPKM = new HashMap();
			HashMap sAddM = new HashMap();

			for (int i = 0; i < curPkSize; i++) {
				sPKM.put("PKID" + i, makePKM.get("PKID" + i).toString());

				if (adddocB) {
					sAddM.put("ADDSEQID" + i, makeAddM.get("ADDSEQID" + i).toString());
				}

			}
			loopPKM.put("PKM0", sPKM);

			if (adddocB) {
				loopPKM.put("ADDM0", sAddM);
			}

			this.bulk_loop = 1;
		}

		return loopPKM;
	}

	/**
	 * <pre>
	 * @param docKindStr 문서종류 설정
	 * @param docAttrStr 공개종류 설정
	 * @param funcodeSvr funcode 설정
	 * @param userid userid 설정
	 * @param passwd pw 설정
	 * @param uploadCnt 최대발행 설정
	 * @param searchM 공개 검색조건 Map 설정
	 * @param configM 환경설정 Map 설정
	 * </pre>
	 */

	public void orgXmlIssue(String docKindStr, String docAttrStr, String funcodeSvr, String userid, String passwd,
			int uploadCnt, HashMap searchM, HashMap configM) {

		HashMap resultM = null;
		HashMap loopPKM = null;
		int loop = 0;
		HashMap retSendM = new HashMap();

		logger.debug("## ********************************************************************* ##");
		HashMap makeXMLPK = new HashMap();

		// Runs only when the XML-issue setting is T (compared without regard to case) and the doc
		// kind is the literal 52; otherwise the method does nothing.
		if (config.DSEBillDBXmlIssue.trim().toUpperCase().equals("T") && (docKindStr.equals("52"))) {

			// 환경설정을 map으로 갖고 와서 공개tablename만 갖고오기로 함
			searchM = config.getTableName(Util.TAXTB, searchM);
			searchM = config.getDBVersion(Util.TAXTB, searchM);

			///////////////////////////////////////////////////// 원문발행
			///////////////////////////////////////////////////// START
			logger.debug("## ********************************* 원문 XML Table 데이타 발급 하기 ========>>>");
			HashMap paramMap = new HashMap();

			// Rows are read from the table named by ebillxmlvaluetablename with loadstatus 0. The
			// same paramMap is reused for the chunk query and the status update below.
			paramMap.put("tablename", searchM.get("ebillxmlvaluetablename"));
			paramMap.put("loadstatus", "0");
			paramMap.put("dockind", Util.TAXSTR);
			paramMap.put("pubtype", Util.fillToSpace(docAttrStr, 2));

			EbxmlEntity ebxmlentity = new EbxmlEntity();
			List list = null;
			EbxmlWrap ebxmlwrap = new EbxmlWrap(ClientConfiguration.sqlMapper);
			try {
				// A SQLException is logged and leaves makeXMLPK empty, so nothing is sent.
				list = ebxmlwrap.getXmlIssuePK(paramMap);

				for (int i = 0; i < list.size(); i++) {
					ebxmlentity = (EbxmlEntity) list.get(i);

					// Pubcodes are keyed PKID0 upward, which is the contiguous shape upload_bulk
					// expects.
					makeXMLPK.put("PKID" + i, ebxmlentity.getPubcode());
				}
			} catch (SQLException e) {
				logger.error("", e);
			}
			if (makeXMLPK.size() > 0) {
				// No add-doc map is passed, and adddocB is false, so upload_bulk never reads it.
				loopPKM = upload_bulk(uploadCnt, makeXMLPK, null, false);
				loop = this.bulk_loop;

				// Reassigning the parameter changes only this method's local variable; the map the
				// caller passed in is left unchanged.
				configM = config.getSendConfig(userid, passwd);

				configM.put("CreateDate", CmDate.getInstance().getFormatedString("yyyyMMddHHmm").toString());
				// The gid is a seconds timestamp followed by signerStr, shared by every chunk of
				// this call.
				configM.put("gid", CmDate.getInstance().getFormatedString("yyyyMMddHHmmss").toString()
						+ configM.get("signerStr").toString());

				for (int i = 0; i < loop; i++) {
					HashMap packagePK = new HashMap();

					packagePK = (HashMap) loopPKM.get("PKM" + i);

					configM.put("dockind", Util.TAXSTR);
					configM.put("index", (i + 1) + "");
					configM.put("docCnt", packagePK.size() + "");
					configM.put("docCode", docAttrStr);
					configM.put("docBox", "01");

					logger.debug(" @@@@@@@@> loopPKM_" + loopPKM.size() + "_" + i + "th_" + "subPKMsize_"
							+ packagePK.size() + "_");

					List pubcodeList = new ArrayList();

					// The chunk's pubcodes become the list that getXmlIssue and updateXmlIssue
					// filter on.
					for (int j = 0; j < packagePK.size(); j++)
						pubcodeList.add(packagePK.get("PKID" + j));

					paramMap.put("pubcodeList", pubcodeList);

					try {
						list = ebxmlwrap.getXmlIssue(paramMap);
					} catch (SQLException e) {
						logger.error("", e);
						// If the chunk's rows cannot be read, the chunk is skipped and the rest
						// are still sent.
						continue;
					}

					ArrayList XmlDataList = new ArrayList(list.size());

					// docLength is reset for each chunk and then summed over the chunk's XML
					// string lengths; for example, two documents of 1200 and 800 characters give
					// 2000.
					configM.put("docLength", "0");

					for (int k = 0; k < list.size(); k++) {
						ebxmlentity = (EbxmlEntity) list.get(k);

						TaxDocViewXmlData tdxd = new TaxDocViewXmlData();
						tdxd.setCreateDate(configM.get("CreateDate").toString());
						tdxd.setResSeq(ebxmlentity.getResseq());
						tdxd.setPubCode(ebxmlentity.getPubcode());
						tdxd.setAddPubkind(ebxmlentity.getEbillkind());
						tdxd.setBizregno(ebxmlentity.getMdmbizregno());
						tdxd.setSuppid(ebxmlentity.getSuppid());
						tdxd.setDmndid(ebxmlentity.getDmndid());
						tdxd.setDmndid2(ebxmlentity.getDmndid2());
						tdxd.setTrustid(ebxmlentity.getTrustid());
						tdxd.setSmstel(ebxmlentity.getSmstel());
						tdxd.setIsrelate(false);
						// The stored XML is converted to bytes with the platform default charset,
						// and those bytes pass through Hex.encode before being set as the view
						// XML.
						tdxd.setViewXml(new String(Hex.encode(ebxmlentity.getXmlvalue().getBytes())), false);

						XmlDataList.add(tdxd);
						configM.put("docLength",
								(Integer.parseInt(configM.get("docLength").toString()) + ebxmlentity.getXmlvalue().length())
										+ "");
					}

					FormatTransBuffer ftransBuff = new FormatTransBuffer(";5.0", 1,
							XmlDataList, configM, searchM);

					try {
						ComServer comserver = new ComServer(config);

						// The final flag is true for every chunk except the last; with loop 3 it
						// is true, true, false.
						resultM = comserver.doSvrAction(userid, passwd, funcodeSvr,
								mkXML.mkSendXML(funcodeSvr, ftransBuff.getBuff()), i < (loop - 1));
					} catch (Exception ex) {
						logger.error("", ex);
						continue;
					}

					// A reply map with fewer than two entries is ignored, and the rows keep their
					// current status.
					if (resultM.size() >= 2) {
						String returnCodeStr = resultM.get("returnCODE").toString();

						retSendM.clear();

						if (returnCodeStr.equals("03")) {
							logger.debug(" resultM_" + resultM.size() + "_");
						} else if (returnCodeStr.equals("02")) { // error
							logger.debug(" error" + resultM.get("resultXML").toString() + "_");

						} else if (returnCodeStr.equals("01")) { // success

							// Only a 01 reply marks the rows of this chunk, selected through
							// pubcodeList, with loadstatus 1.
							paramMap.put("loadstatus", "1");
							try {
								ebxmlwrap.updateXmlIssue(paramMap);
							} catch (SQLException e) {
								logger.error("", e);
							}
						}
					}
				}

				logger.debug("## ********************************* 원문 XML Table 데이타 발급 끝  ... >>>");
			}
		}

	}

	/**
	 * <pre>
	 * 국세청 일련번호 채번을 요청하고 결과를 분석한다. Exception발생시 기존 로직이 타지 않는데 이곳에서 처리되므로 Exception을
	 * 반드시 호출단으로 던져준다.
	 * @param pkMap
	 * @return
	 * @throws Exception
	 * </pre>
	 */

	public HashMap getBulkNtsIssueId(String userid, String passwd, HashMap pkMap) throws Exception {
		String funcodeSvr = "NTS_ISSUEID";
		// One NTS issue id is requested for each key in the chunk.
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

			// A 02 return code throws with the server's error text, so the caller's retry loop
			// sees the failure.
			if ("02".equals(returnStr)) { // 실패
				throw new Exception(retParser.valueOf(Util.ERRORSTR));
			}

			ntsIssueList = retParser.getNtsIssuId(Util.NTSISSUEID);

			// A reply with a different number of ids than keys is rejected, so a partial list is
			// never mapped.
			if (ntsIssueList.size() != pkMap.size()) {
				throw new Exception("국세청 승인번호 생성 에러");
			}

			// The i-th issued id goes to the i-th key in whatever order the HashMap's key set
			// yields keys. The result is keyed by the trimmed PK value, not by the PKID key.
			Iterator iter = pkMap.keySet().iterator();
			int i = 0;

			while (iter.hasNext()) {
				key = (String) iter.next();
				ntsMap.put(((String) pkMap.get(key)).trim(), (String) ntsIssueList.get(i++));
			}

		} catch (Exception e) {
			// Rethrown unchanged so that failures reach the retry loop in run instead of being
			// swallowed here.
			throw e;
		}

		return ntsMap;
	}
}
