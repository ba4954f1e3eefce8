/*
 * Reads, writes and renders electronic bill records for several table layouts. Each method picks
 * its SQL through the dbVersion value in the parameter map and a fresh SaleebillWrap built on the
 * shared SqlMapClient. The data-load methods fetch rows, attach item lines for Saleebill_H,
 * decrypt when cryptoSaleEBill is non-empty, and let SaleebillEntity judge each row; rows it
 * returns with update set to true get their load status written back. The count, insert, update
 * and delete methods wrap single SaleebillWrap calls and turn failures into zero or false.
 * createBillXml builds the bill XML through BillUtil, and createBillXmlWithSign parses that XML
 * again, signs it for some documents and adds signature information.
 */
package com.fendetra.documents.bill.handler;

import com.fendetra.documents.bill.entity.ItemlistEntity;
import com.fendetra.documents.bill.entity.SaleebillEntity;
import com.fendetra.documents.bill.wrapper.SaleebillWrap;
import com.fendetra.util.BillUtil;
import com.fendetra.util.ZenbeVexUtil;
import com.fendetra.web.BillBasicEntity;
import com.fendetra.web.BillPartyEntity;
import com.fendetra.web.BillPaymentEntity;
import com.fendetra.web.BillProductEntity;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.branotra.agent.comm.util.ListHash;
import com.branotra.agent.crypto.CustomCrypto;
import com.branotra.agent.entity.TaxDoc;
import com.branotra.agent.util.Base64;
import com.branotra.agent.util.ClientConfiguration;
import com.branotra.agent.util.CmDate;
import com.branotra.agent.util.JK_Base64;
import com.branotra.agent.util.Util;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jdom.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Besides the mapper, the only state is the three bill entities that createBillXml rebuilds. The
 * query methods read many keys from the caller's map with get(...).toString(), so a missing key
 * throws on null and ends that method's try block.
 */
public class SaleebillHandler {
	//getClass로 자신의 Class 사용가능합니다.
	private final Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Copied once from ClientConfiguration in the constructor and handed to a new SaleebillWrap in
	 * every method, so a handler built before the mapper is configured keeps null.
	 */
	private SqlMapClient sqlMapper = null;

	/**
	 * Scratch entities for createBillXml: each call replaces all three before filling them, so
	 * they only hold the last bill built.
	 */
	private BillBasicEntity basic_ett = null;
	private BillPartyEntity party_ett = null;
	private BillPaymentEntity payment_ett = null;

	// 아이바티스 접근용으로 SqlMapClient를 사용한다.
	public SaleebillHandler() {
		// Reads the static mapper at construction time; a later change to
		// ClientConfiguration.sqlMapper is not seen by an existing handler.
		sqlMapper = ClientConfiguration.sqlMapper;
	}

	/*****
	 * 전자계산서의 데이터를 가져오는 함수이다. 결과는 RESULT_SALEEBILL 키로 반환한다.
	 ********/
	public HashMap getSaleebill(HashMap param) throws Exception {

		HashMap resultM = new HashMap();

		HashMap dataMap = new HashMap();
		// 어떤 DB에서 가져와야 하는가를 설정하는 것으로 Saleebill, Saleebill_G Saleebill_B,
		// Saleebill_H값이 들어온다.
		String dbVersion = new String();

		try {
			// The wrap fetches one entity for the keys in param, and SaleebillEntity flattens it
			// into a map using the same dbVersion, so both steps must agree on the table layout.
			SaleebillWrap saleebillWrap = new SaleebillWrap(sqlMapper);
			SaleebillEntity saleebillEntity = new SaleebillEntity();
			SaleebillEntity result_entity = new SaleebillEntity();

			// DB의 버젼을 설정하여 table을 다르게 사용한다.
			dbVersion = param.get("dbVersion").toString();

			// Hash Map에 있는 값을 가지고 원하는 데이터를 가져온다.
			result_entity = saleebillWrap.getSaleebill(param, dbVersion);

			// 가져온 데이터를 Hash Map형태로 반환하도록 만든다.
			resultM = saleebillEntity.get_SaleebillEntity(result_entity,
					dbVersion);

			// RESULT_SALEEBILL is the only key this method sets; if the lookup or the conversion
			// throws, this line is skipped and the caller gets an empty map.
			dataMap.put("RESULT_SALEEBILL", resultM);

		} catch (Exception e) {
			// Errors are logged and swallowed, so the declared throws clause never fires for
			// lookup failures; an empty map is the only sign of one.
			logger.error("",e);
		}

		return dataMap;
	}

	/*****
	 * getSaleebillMulti
	 * 
	 * @param paramM
	 * @return dataMap HashMap
	 * @throws Exception
	 *******/
	public HashMap getSaleebillMulti(HashMap paramM) throws Exception {

		HashMap resultMap = new HashMap();
		HashMap dataMap = new HashMap();
		String dbVersion = new String();
		try {
			SaleebillWrap saleebillWrap = new SaleebillWrap(sqlMapper);
			SaleebillEntity saleebillEntity = new SaleebillEntity();

			List aList = null;
			dbVersion = paramM.get("dbVersion").toString();

			aList = saleebillWrap.getSaleebillMulti(paramM, dbVersion);
			SaleebillEntity resultEntry = null;

			for (int i = 0; i < aList.size(); i++) {

				resultEntry = (SaleebillEntity) aList.get(i);
				HashMap retMap = new HashMap();

				retMap = saleebillEntity.get_SaleebillEntity(resultEntry,
						dbVersion);

				// Entries are keyed SaleebillEntity0, SaleebillEntity1, and so on in list order;
				// for example three rows give keys 0 to 2 and a list count of "3".
				resultMap.put("SaleebillEntity" + i, retMap);
			}

			// The count is stored as text. If anything throws before this line, neither key is set
			// and the caller receives an empty map.
			dataMap.put("SALEEBILL_LIST_COUNT", aList.size() + "");
			dataMap.put("SALEEBILL_LIST", resultMap);

		} catch (Exception e) {
			logger.error("",e);
		}

		return dataMap;
	}

	// 아래 함수는 SaleebillEntiy를 검색하여 리스트로 반환하는 부분이다.
	// iata 값이 있으면 selectAll, 없으면 getSaleebillMulti로 조회한다.
	/*****
	 * getSaleebillMultiList
	 * 
	 * @param paramM
	 * @return retList List
	 * @throws SQLException
	 * @throws Exception
	 *******/
	public List getSaleebillMultiList(HashMap paramM) throws SQLException,
			Exception {

		// Returns the raw entity list from the wrap, not flattened maps as getSaleebillMulti does.
		List retList = null;
		SaleebillWrap saleebillWrap = new SaleebillWrap(sqlMapper);
		// dbVersion is read outside any try block, so a missing dbVersion throws straight to the
		// caller here, unlike in most methods of this class.
		String dbVersion = paramM.get("dbVersion").toString();

		boolean hasIataB = false;
		String iataStr = new String();
		try {
			logger.debug("iata true-------------"
							+ paramM.get("iata") + "-----------");
			// A missing iata key makes get return null and toString throw; the catch below treats
			// that as no iata and leaves iataStr empty.
			iataStr = paramM.get("iata").toString();
			logger.debug("iata true-------------"
							+ iataStr + "-----------");
			hasIataB = true;
		} catch (Exception ex) {
			logger.debug("iata false-----------"
							+ iataStr + "-----------");
			hasIataB = false;
		}

		// The final choice rests on the string alone, so an iata that is present but empty counts
		// as absent. Example: iata "ICN" selects selectAll; an empty or missing iata selects
		// getSaleebillMulti.
		if (iataStr != null && iataStr.length() > 0) {
			hasIataB = true;
			// Writes the value back as a String, so a non-String iata object reaches selectAll in
			// text form.
			paramM.put("iata", iataStr);
		} else {
			hasIataB = false;
		}

		if (hasIataB) {
			logger.debug("iata true-------------");
			retList = saleebillWrap.selectAll(paramM, dbVersion);
		} else {
			retList = saleebillWrap.getSaleebillMulti(paramM, dbVersion);
		}

		return retList;
	}

	/*****
	 * getSaleebillDataLoadList
	 * 
	 * @param param HashMap
	 * @return dataMap HashMap
	 * @throws Exception
	 *******/
	public HashMap getSaleebillDataLoadList(HashMap param, int limit)
			throws Exception {

		// Loads at most limit rows for the data-load list and writes back the status of rows that
		// SaleebillEntity flags. Every key read below is required.
		HashMap dataMap = new HashMap();
		HashMap resultMap = new HashMap();
		String dbVersion = new String();
		String signer = new String();
		String userId = new String();
		String checkCoregno = new String();
		boolean isValid = false;
		boolean certExpireCheckYn = false;
		boolean futureYN = false;
		boolean delayIssueYn = false;

		try {
			SaleebillWrap saleebillWrap = new SaleebillWrap(sqlMapper);
			SaleebillEntity saleebillEntity = new SaleebillEntity();

			List aList = null;
			dbVersion = param.get("dbVersion").toString();

			userId = param.get("userId").toString();
			signer = param.get("signerStr").toString();

			// Each flag arrives as text, and only the exact value T after trimming turns it on;
			// any other value, including lowercase t, leaves it false. The same rule holds for the
			// next three flags.
			checkCoregno = param.get("checkCoregno").toString().trim(); // 인증서의
																		// 사업자등록번호와
																		// 현재
																		// 세션
			if (checkCoregno.equals("T")) {
				isValid = true;
			}

			String certExpireCheckStr = param.get("certExpireCheckStr")
					.toString().trim(); // 인증서 expire 날짜가 현재 로긴 날짜와 비교해서 해당
			if (certExpireCheckStr.equals("T")) {
				certExpireCheckYn = true;
			}
			String futureYNStr = param.get("futureYNStr").toString().trim();
			if (futureYNStr.equals("T")) {
				futureYN = true;
			}

			String delayIssueYnStr = param.get("delayIssueYNStr").toString()
					.trim();
			if (delayIssueYnStr.equals("T")) {
				delayIssueYn = true;
			}

			// cryptoSaleEBill and errCd are required as well; errCd is passed unchanged to
			// SaleebillEntity for every row.
			String cryptoSaleEBill = param.get("cryptoSaleEBill").toString()
					.trim();

			String errCdStr = param.get("errCd").toString().trim(); // 이부분 설정
																	// check
																	// 할것...!!

			aList = saleebillWrap.getSaleebillDataLoadList(param, dbVersion);

			logger.debug("=======> getSaleebillDataLoadList Cnt :"
					+ aList.size());

			// Clamps limit to the number of rows fetched. Example: 120 rows with limit 100 keep
			// 100, while 40 rows with limit 100 lower it to 40. The clamped value is also the
			// count reported at the end.
			if (aList.size() <= limit)
				limit = aList.size();

			SaleebillEntity resultEntry = null;
			List itemList = new ArrayList();
			ArrayList itemEntityList;
			ItemlistEntity itemEntity;
			// Only Saleebill_H keeps items in a separate table. Its items for all processed rows
			// are fetched in one query keyed by the collected resseq values, then matched back to
			// rows in the loop below.
			if (dbVersion.equals("Saleebill_H")) {
				if (limit > 0) {
					ArrayList resseqList = new ArrayList();
					// 읽어온 DataLoad에서 resseq 리스트를 임시로 만들기 위한 부분이다.
					for (int i = 0; i < limit; i++) {
						resultEntry = (SaleebillEntity) aList.get(i);
						resseqList.add(resultEntry.getResseq());
					}
					ItemlistHandler itemlisthandler = new ItemlistHandler();
					HashMap itemParam = new HashMap();
					itemParam.put("itemlisttablename", param.get(
							"itemlisttablename").toString());
					itemParam.put("seqidList", resseqList);
					// The item table name is passed both inside itemParam and as the second
					// argument.
					itemList = itemlisthandler.getItemlistList(itemParam, param
							.get("itemlisttablename").toString());
				}

			}

			// cryptoSaleEBill 값이 있으면 데이터를 복호화한다.
			CustomCrypto customCrypto = null;

			// One CustomCrypto built from the cryptoSaleEBill value serves every row. It exists
			// only when that value is non-empty, which is why each decrypt call below repeats the
			// same test.
			if (!cryptoSaleEBill.equals(""))
				customCrypto = new CustomCrypto(cryptoSaleEBill);

			for (int i = 0; i < limit; i++) {

				resultEntry = (SaleebillEntity) aList.get(i);
				HashMap retMap = new HashMap();

				itemEntityList = new ArrayList();
				// Scans all fetched items for each row, matching resseq to detailseqid. In other
				// layouts itemList stays empty, so each row gets an empty item list.
				for (int j = 0; j < itemList.size(); j++) {
					itemEntity = (ItemlistEntity) itemList.get(j);

					if (resultEntry.getResseq().equals(
							itemEntity.getDetailseqid())) {
						itemEntityList.add(itemEntity);
					}
				}
				resultEntry.setItemList(itemEntityList);

				if (!cryptoSaleEBill.equals("")) {
					// Decryption runs after items are attached and before the entity is judged, so
					// SaleebillEntity sees decrypted values.
					customCrypto.decrypt(resultEntry);
					logger
							.debug(" decrypted resultEntry _"
									+ resultEntry + "_");
				}

				// The returned map's update, resseq and loadstatus entries drive the write-back
				// below; the map itself becomes the row's list entry.
				retMap = saleebillEntity.get_SaleebillListEntity(resultEntry,
						dbVersion, signer, isValid, certExpireCheckYn,
						futureYN, userId, delayIssueYn, errCdStr);

				// update 값이 true이면 DB에 LoadStatus 값을 갱신한다.
				if (retMap.get("update").toString().equals("true")) {

					// Builds a fresh update map holding only dbVersion, tablename, resseq and
					// loadstatus. loadstatus is converted with Util.S2I because this path writes
					// through updateSaleebillLoadStatus.
					HashMap paramUpdateM = new HashMap();

					paramUpdateM.put("dbVersion", (String) param
							.get("dbVersion"));
					paramUpdateM
							.put("tablename", (String) param.get("tablename"));
					paramUpdateM.put("resseq", retMap.get("resseq").toString());
					paramUpdateM.put("loadstatus", Util.S2I(retMap.get(
							"loadstatus").toString()));
					saleebillWrap
							.updateSaleebillLoadStatus(paramUpdateM, dbVersion);
				}
				// Flagged rows are still added to the result, so the list mixes rows that passed
				// with rows whose status was just rewritten.
				resultMap.put("SaleebillEntity" + i, retMap);
			}

			// COUNT is the clamped limit and TOTAL_COUNT the full fetch size, for example 100 and
			// 120 when more rows are waiting.
			dataMap.put("SALEEBILL_LIST_COUNT", limit + "");
			dataMap.put("SALEEBILL_LIST_TOTAL_COUNT", aList.size() + "");
			dataMap.put("SALEEBILL_LIST", resultMap);

		} catch (Exception e) {
			// Unlike the other loaders, this one rethrows: a failed status update stops the batch,
			// and the caller gets no partial map.
			throw e;
		}

		return dataMap;
	}

	public HashMap getSaleebillConDataLoadList(HashMap param, int limit)
			throws Exception {

		// Same flow as getSaleebillDataLoadList, with four differences: rows come from select, the
		// item query also gets a dbVersionList entry, rows are judged without errCd, and status is
		// written through updateDataLoad. Errors are logged instead of thrown.
		HashMap dataMap = new HashMap();
		HashMap resultMap = new HashMap();
		String dbVersion = new String();
		String userId = new String();
		String signer = new String();
		String checkCoregno = new String();
		boolean isValid = false;
		boolean certExpireCheckYn = false;
		boolean futureYN = false;
		boolean delayIssueYn = false;

		try {
			SaleebillWrap saleebillWrap = new SaleebillWrap(sqlMapper);
			SaleebillEntity saleebillEntity = new SaleebillEntity();

			List aList = null;
			dbVersion = param.get("dbVersion").toString();
			userId = param.get("userId").toString();
			signer = param.get("signerStr").toString();

			checkCoregno = param.get("checkCoregno").toString().trim(); // 인증서의
																		// 사업자등록번호와
																		// 현재
																		// 세션
			if (checkCoregno.equals("T")) {
				isValid = true;
			}

			String certExpireCheckStr = param.get("certExpireCheckStr")
					.toString().trim(); // 인증서 expire 날짜가 현재 로긴 날짜와 비교해서 해당
			if (certExpireCheckStr.equals("T")) {
				certExpireCheckYn = true;
			}

			String futureYNStr = param.get("futureYNStr").toString().trim();
			if (futureYNStr.equals("T")) {
				futureYN = true;
			}

			String delayIssueYnStr = param.get("delayIssueYNStr").toString()
					.trim();
			if (delayIssueYnStr.equals("T")) {
				delayIssueYn = true;
			}

			String cryptoSaleEBill = param.get("cryptoSaleEBill").toString()
					.trim();


			aList = saleebillWrap.select(param, dbVersion);

			if (aList.size() <= limit)
				limit = aList.size();

			List itemList = new ArrayList();
			ArrayList itemEntityList;
			ItemlistEntity itemEntity;
			if (dbVersion.equals("Saleebill_H")) {
				if (limit > 0) {
					ArrayList resseqList = new ArrayList();
					SaleebillEntity resultEntry = null;
					for (int i = 0; i < limit; i++) {

						resultEntry = (SaleebillEntity) aList.get(i);
						resseqList.add(resultEntry.getResseq());
					}
					ItemlistHandler itemlisthandler = new ItemlistHandler();
					HashMap itemParam = new HashMap();
					// dbVersionList here receives the item table name, the same value as
					// itemlisttablename.
					itemParam.put("dbVersionList", param.get(
							"itemlisttablename").toString());
					itemParam.put("itemlisttablename", param.get(
							"itemlisttablename").toString());

					itemParam.put("seqidList", resseqList);
					itemList = itemlisthandler.getItemlistList(itemParam, param
							.get("itemlisttablename").toString());
				}

			}

			SaleebillEntity resultEntry = null;

			// cryptoSaleEBill 값이 있으면 데이터를 복호화한다.
			CustomCrypto customCrypto = null;
			if (!cryptoSaleEBill.equals(""))
				customCrypto = new CustomCrypto(cryptoSaleEBill);

			for (int i = 0; i < limit; i++) {

				resultEntry = (SaleebillEntity) aList.get(i);
				HashMap retMap = new HashMap();

				itemEntityList = new ArrayList();
				for (int k = 0; k < itemList.size(); k++) {
					itemEntity = (ItemlistEntity) itemList.get(k);

					if (resultEntry.getResseq().equals(
							itemEntity.getDetailseqid())) {

						itemEntityList.add(itemEntity);
					}
				}
				resultEntry.setItemList(itemEntityList);

				if (!cryptoSaleEBill.equals("")) {
					customCrypto.decrypt(resultEntry);
					logger
							.debug(" decrypted resultEntry _"
									+ resultEntry + "_");
				}

				retMap = saleebillEntity.get_SaleebillListEntity(resultEntry,
						dbVersion, signer, isValid, certExpireCheckYn,
						futureYN, userId, delayIssueYn);

				if (retMap.get("update").toString().equals("true")) {

					HashMap paramUpdateM = new HashMap();
					// Starts from a shallow clone of the whole request, so updateDataLoad sees
					// every caller key plus resseq and loadstatus. Here loadstatus stays text,
					// unlike the S2I conversion in the other loader.
					paramUpdateM = (HashMap) param.clone();

					paramUpdateM.put("resseq", retMap.get("resseq").toString());
					paramUpdateM.put("loadstatus", retMap.get("loadstatus")
							.toString());
					saleebillWrap.updateDataLoad(paramUpdateM);
				}
				resultMap.put("SaleebillEntity" + i, retMap);
			}
			dataMap.put("SALEEBILL_LIST_TOTAL_COUNT", aList.size() + "");
			dataMap.put("SALEEBILL_LIST_COUNT", limit + "");
			dataMap.put("SALEEBILL_LIST", resultMap);

		}catch (Exception e) {
			// Any failure, including one mid-loop after some status updates, lands here. The
			// returned map then holds nothing, because its keys are only put after the loop.
			logger.error("",e);
		}
		return dataMap;
	}

	/*****
	 * getSaleebillAutoConDataLoadList
	 * 
	 * @param param
	 *            HashMap
	 * @return dataMap HashMap
	 * @throws Exception
	 *******/
	public HashMap getSaleebillAutoConDataLoadList(HashMap param)
			throws Exception {

		// Returns the resseq values of rows that need no update as PKID0, PKID1 and so on, plus
		// PK_MORE when the cap is reached. Unlike the list loaders it takes no limit and walks
		// every fetched row.
		HashMap resultMap = new HashMap();

		String dbVersion = new String();
		String userId = new String();
		String signer = new String();
		String checkCoregno = new String();
		boolean isValid = false;
		boolean certExpireCheckYn = false;
		boolean futureYN = false;
		boolean delayIssueYn = false;

		try {
			SaleebillWrap saleebillWrap = new SaleebillWrap(sqlMapper);
			SaleebillEntity saleebillEntity = new SaleebillEntity();

			List aList = null;
			dbVersion = param.get("dbVersion").toString();
			userId = param.get("userId").toString();
			signer = param.get("signerStr").toString();

			checkCoregno = param.get("checkCoregno").toString().trim(); // 인증서의
																		// 사업자등록번호와
																		// 현재
																		// 세션
			if (checkCoregno.equals("T")) {
				isValid = true;
			}

			String certExpireCheckStr = param.get("certExpireCheckStr")
					.toString().trim(); // 인증서 expire 날짜가 현재 로긴 날짜와 비교해서 해당
			if (certExpireCheckStr.equals("T")) {
				certExpireCheckYn = true;
			}
			String futureYNStr = param.get("futureYNStr").toString().trim();
			if (futureYNStr.equals("T")) {
				futureYN = true;
			}

			String delayIssueYnStr = param.get("delayIssueYNStr").toString()
					.trim();
			if (delayIssueYnStr.equals("T")) {
				delayIssueYn = true;
			}

			String cryptoSaleEBill = param.get("cryptoSaleEBill").toString()
					.trim();
			String errCdStr = param.get("errCd").toString().trim(); // 이부분 설정
																	// check
																	// 할것...!!

			aList = saleebillWrap.select(param, dbVersion);
			logger.debug("Alit size_" + aList.size() + "_");

			List itemList = new ArrayList();
			ArrayList itemEntityList;
			ItemlistEntity itemEntity;
			// For Saleebill_H, items for all rows come from one getItemlistAllList call, which
			// yields ListHash rows rather than entities. No call is made when the fetch returned
			// no rows.
			if (dbVersion.equals("Saleebill_H")) {
				
				String itemlisttablenameStr = new String();
				ItemlistHandler itemlisthandler = new ItemlistHandler();
				
				itemlisttablenameStr = param.get("itemlisttablename").toString();
				ArrayList resseqList = new ArrayList();
				SaleebillEntity resultEntry = null;
				for (int i = 0; i < aList.size(); i++) {

					resultEntry = (SaleebillEntity) aList.get(i);
					resseqList.add(resultEntry.getResseq());
				}
				if (resseqList.size() > 0)
					itemList = itemlisthandler.getItemlistAllList(
							itemlisttablenameStr, resseqList);

			}

			int j = 0;
			SaleebillEntity resultEntry = null;
			ArrayList ilist = null;
			ItemlistEntity itemlistEntity = null;

			CustomCrypto customCrypto = null;
			if (!cryptoSaleEBill.equals(""))
				customCrypto = new CustomCrypto(cryptoSaleEBill);

			for (int i = 0; i < aList.size(); i++) {

				resultEntry = (SaleebillEntity) aList.get(i);

				// Decryption here comes before items are attached, the reverse of the order in the
				// list loaders.
				if (!cryptoSaleEBill.equals("")) {
					customCrypto.decrypt(resultEntry);
					logger
							.debug(" decrypted resultEntry _"
									+ resultEntry + "_");
				}

				ilist = new ArrayList();
				for (int k = 0; k < itemList.size(); k++) {
					// A new ItemlistEntity is created for every item row scanned, but only the
					// matching ones are filled and kept.
					itemlistEntity = new ItemlistEntity();

					ListHash lh = (ListHash) itemList.get(k);

					// Both keys are trimmed before comparing, so padded values such as "12 " and
					// "12" still match. The numeric columns below are converted with Util.S2D.
					if (resultEntry.getResseq().trim().equals(
							lh.get("DETAILSEQID").trim())) {

						itemlistEntity.setSeqid(lh.get("SEQID").trim());
						itemlistEntity.setDetailseqid(lh
								.get("DETAILSEQID").trim());
						itemlistEntity.setItemdate(lh.get("ITEMDATE")
								.trim());
						itemlistEntity.setItemname(lh.get("ITEMNAME")
								.trim());
						itemlistEntity.setItemtype(lh.get("ITEMTYPE")
								.trim());
						itemlistEntity.setItemqty(Util.S2D(lh.get("ITEMQTY")
								.trim()));
						itemlistEntity.setItemprice(Util.S2D(lh.get("ITEMPRICE")
								.trim()));
						itemlistEntity.setItemsupprice(Util.S2D(lh.get(
								"ITEMSUPPRICE").trim()));
						itemlistEntity.setItemtax(Util.S2D(lh.get("ITEMTAX")
								.trim()));
						itemlistEntity.setItemremarks(lh.get("ITEMREMARKS")
								.trim());

						ilist.add(itemlistEntity);
					}
				}
				resultEntry.setItemList(ilist);

				HashMap retMap = new HashMap();

				retMap = saleebillEntity.get_SaleebillListEntity(resultEntry,
						dbVersion, signer, isValid, certExpireCheckYn,
						futureYN, userId, delayIssueYn, errCdStr);

				// update 값이 true이면 DB에 LoadStatus 값을 갱신한다.
				if (retMap.get("update").toString().equals("true")) {

					HashMap paramUpdateM = new HashMap();
					// Same shallow-clone update map as in getSaleebillConDataLoadList, with
					// loadstatus kept as text.
					paramUpdateM = (HashMap) param.clone();

					paramUpdateM.put("resseq", retMap.get("resseq").toString());
					paramUpdateM.put("loadstatus", retMap.get("loadstatus")
							.toString());
					logger.debug("resseq_"
							+ retMap.get("resseq").toString() + "_loadstatus_"
							+ retMap.get("loadstatus").toString() + "_");

					saleebillWrap.updateDataLoad(paramUpdateM);

				} else {

					// Rows that need no update are handed back for processing. j counts only these
					// rows, so the PKID keys stay dense even when flagged rows sit between them.
					// Example: rows 0 and 2 pass and row 1 is flagged, giving PKID0 and PKID1.
					resultMap.put("PKID" + j, retMap.get("resseq").toString());
					j++;
					// At 3000 returned rows, PK_MORE is set to true and the method returns at
					// once, leaving later rows unexamined and unwritten for a later call.
					if (j >= 3000) {
						logger
								.debug("######## 자동의 경우 1회 최대 3000개까지만 처리 한다.");
						resultMap.put("PK_MORE", new Boolean(true));
						return resultMap;
					}
				}
			}

		}catch (Exception e) {
			// On error the PKID entries gathered so far are still returned, without PK_MORE.
			logger.error("",e);
		}
		return resultMap;
	}

	/*****
	 * getSaleebillAutoDataLoadList
	 * 
	 * @param param
	 *            HashMap
	 * @return resultMap HashMap
	 * @throws Exception
	 *******/
	public HashMap getSaleebillAutoDataLoadList(HashMap param)
			throws Exception {

		// Like getSaleebillAutoConDataLoadList, but rows come from getSaleebillAutoDataLoadList,
		// items are fetched one row at a time, an attached product statement can be checked, and
		// status is written through updateSaleebillLoadStatus.
		HashMap resultMap = new HashMap();
		SaleebillWrap saleebillWrap = null;
		String dbVersion = new String();
		String userId = new String();
		String signer = new String();
		String checkCoregno = new String();
		boolean isValid = false;
		boolean certExpireCheckYn = false;
		boolean futureYN = false;
		boolean delayIssueYn = false;
		int limit = 0;
		try {
			limit = Integer.parseInt(ClientConfiguration.DB_LIMIT.toString()
					.trim());
		} catch (Exception ex) {
			limit = 1000;
		}
		HashMap resultProductListMap = new HashMap();

		try {
			saleebillWrap = new SaleebillWrap(sqlMapper);
			SaleebillEntity saleebillEntity = new SaleebillEntity();

			List aList = null;
			List bList = new ArrayList();


			dbVersion = param.get("dbVersion").toString();

			userId = param.get("userId").toString();
			signer = param.get("signerStr").toString();

			checkCoregno = param.get("checkCoregno").toString().trim(); // 인증서의
																		// 사업자등록번호와
																		// 현재
																		// 세션
			if (checkCoregno.equals("T")) {
				isValid = true;
			}

			String certExpireCheckStr = param.get("certExpireCheckStr")
					.toString().trim(); // 인증서 expire 날짜가 현재 로긴 날짜와 비교해서 해당
			if (certExpireCheckStr.equals("T")) {
				certExpireCheckYn = true;
			}

			String futureYNStr = param.get("futureYNStr").toString().trim();
			if (futureYNStr.equals("T")) {
				futureYN = true;
			}

			String delayIssueYnStr = param.get("delayIssueYNStr").toString()
					.trim();
			if (delayIssueYnStr.equals("T")) {
				delayIssueYn = true;
			}

			String cryptoSaleEBill = param.get("cryptoSaleEBill").toString()
					.trim();
			String errCdStr = param.get("errCd").toString().trim(); // 이부분 설정
																	// check
																	// 할것...!!

			aList = saleebillWrap.getSaleebillAutoDataLoadList(param, dbVersion);

			SaleebillEntity resultEntry = null;

			// cryptoSaleEBill 값이 있으면 데이터를 복호화한다.
			CustomCrypto customCrypto = null;

			if (!cryptoSaleEBill.equals("")) {
				customCrypto = new CustomCrypto(cryptoSaleEBill);
			}

			int j = 0;
			logger.debug("getSaleebillAutoDataLoadList resultMap_"
					+ aList.size() + "_");

			/*
			 * 첨부거래명세서 조회를 위해서..
			 */
			String ebProductTableNameStr = new String();
			String ebRelateTableNameStr = new String();

			// productlisttablename, ebrelatetablename, dbVersionList and dbKindStr are required
			// even when the product check is off, because they are read before the loop.
			ebProductTableNameStr = param.get("productlisttablename").toString();
			ebRelateTableNameStr = param.get("ebrelatetablename").toString();

			String dbVersionList = new String();
			dbVersionList = param.get("dbVersionList").toString();

			// The TaxDoc built from dbKindStr performs the product statement lookup inside the
			// loop.
			TaxDoc taxDoc = new TaxDoc(param.get("dbKindStr").toString());


			List itemList = new ArrayList();
			ItemlistEntity itemEntity;
			ArrayList resseqList = null;
			ItemlistHandler itemlisthandler = new ItemlistHandler();
			HashMap itemParam = new HashMap();

			// itemParam gets the table name once and is reused; only seqidList is replaced for
			// each row.
			if (dbVersion.equals("Saleebill_H")) {
				itemParam.put("dbVersionList", param.get("itemlisttablename")
						.toString());
				itemParam.put("itemlisttablename", param.get("itemlisttablename")
						.toString());
			}

			for (int i = 0; i < aList.size(); i++) {

				resultEntry = (SaleebillEntity) aList.get(i);
				HashMap retMap = new HashMap();

				// 건별로 ITEMLIST 값을 가져와서 넣는다.
				if (dbVersion.equals("Saleebill_H")) {
					// For Saleebill_H, one item query runs per row with a one-element seqid list,
					// so N rows cost N queries. The returned list is attached directly as the
					// row's items, and the cast requires it to be an ArrayList.
					resseqList = new ArrayList();
					resseqList.add(resultEntry.getResseq());
					itemParam.put("seqidList", resseqList);
					itemList = itemlisthandler.getItemlistList(itemParam, param
							.get("itemlisttablename").toString());
				
				resultEntry.setItemList((ArrayList)itemList);
				}

				// An empty cryptoSaleEBill means no decryption; the empty statement is the branch
				// that does nothing.
				if (cryptoSaleEBill.equals(""))
					;
				else {
					customCrypto.decrypt(resultEntry);
					logger
							.debug(" decrypted resultEntry _"
									+ resultEntry + "_");
				}

				// 데이터의 정합성을 판단하는 부분이다.
				retMap = saleebillEntity.get_SaleebillListEntity(resultEntry,
						dbVersion, signer, isValid, certExpireCheckYn,
						futureYN, userId, delayIssueYn, errCdStr);

				// The product check runs only when adddoctable is yes and dbVersionList is exactly
				// Productlist_3_1. adddoctable is read on every row, so that key is required too.
				if ("yes".equals(param.get("adddoctable").toString().trim())
						&& param.get("dbVersionList").toString().equals(
								"Productlist_3_1")) {

					// bList is cleared and refilled so that each lookup carries only the current
					// row's resseq.
					if (bList != null)
						bList.clear();

					logger.debug("\n\n\n\n retMap.get(resseq).toString().trim()(Auto) ="
							+ retMap.get("resseq").toString().trim() + "|");

					bList.add(retMap.get("resseq").toString().trim());

					boolean isCompared = false;

					// Productlist에서 첨부거래명세서 거래정보 확인
					String resseqStr = retMap.get("resseq").toString();
					try {
						try {
							resultProductListMap = taxDoc.getProductDataLoadList(
										ebProductTableNameStr,
										ebRelateTableNameStr, bList,
										dbVersionList);
						} catch (Exception ex) {
							logger
									.debug("첨부거래명세서 조회 중 에러 입니다. -Auto!!!");
						}

						// Supply amounts are compared as text, not as numbers, so 50000 and
						// 50000.0 count as different.
						String cmpSupprice = retMap.get("supprice").toString();

						// Entries are read as PRODUCTLIST0 up to size minus one, so the loop
						// relies on the map holding only those consecutive keys.
						for (int prodCnt = 0; prodCnt < resultProductListMap
								.size(); prodCnt++) {
							String prodlistSuppStr = ((HashMap) resultProductListMap
									.get("PRODUCTLIST" + prodCnt)).get("supprice")
									.toString().trim();

							String detailseqidStr = ((HashMap) resultProductListMap
									.get("PRODUCTLIST" + prodCnt)).get("ebillseqid")
									.toString().trim();

							// isCompared records whether any entry belongs to this bill.
							if (isCompared == false) {
								if (resseqStr.equals(detailseqidStr)) {
									isCompared = true;
								}
							}

							// A matching entry with a different amount sets loadstatus 419 and
							// stops the scan. Example: the bill's supprice is 50000, and an entry
							// whose ebillseqid equals resseq has 48000, so the row gets 419.
							if (cmpSupprice.equals(prodlistSuppStr) == false
									&& resseqStr.equals(detailseqidStr)) {

								retMap.put("loadstatus", "419");
								retMap.put("update", "true");

								break;
							}
						}

						// A bill with no entry at all also gets 419, so a missing attached
						// statement is flagged the same way as a mismatched one.
						if (isCompared == false) {
							retMap.put("loadstatus", "419");
							retMap.put("update", "true");
						}
					} catch (Exception ex) {
						// Errors while reading entries are logged at info level. retMap then keeps
						// what SaleebillEntity returned, unless a 419 was already set.
						logger
								.info("Add productList Not exist -Auto!!!");
					}
				}

				// update 값이 true이면 DB에 LoadStatus 값을 갱신한다.
				if (retMap.get("update").toString().equals("true")) {

					// Status write-back as in getSaleebillDataLoadList, with loadstatus converted
					// by Util.S2I; a 419 set above is written here.
					HashMap paramUpdateM = new HashMap();
					paramUpdateM.put("dbVersion", (String) param.get("dbVersion"));
					paramUpdateM.put("tablename", (String) param.get("tablename"));
					paramUpdateM.put("resseq", retMap.get("resseq").toString());
					paramUpdateM.put("loadstatus", Util.S2I(retMap.get("loadstatus").toString()));

					saleebillWrap.updateSaleebillLoadStatus(paramUpdateM, dbVersion);
				} else {
					// Unflagged rows are collected as dense PKID keys, as in the Con variant.
					resultMap.put("PKID" + j, retMap.get("resseq").toString());
					j++;
					if (j >= 3000) {
						logger
								.debug("######## 자동의 경우 1회 최대 3000개까지만 처리 한다.");
						resultMap.put("PK_MORE", new Boolean(true));
						// break rather than return, so the final debug log still runs before the
						// map is returned.
						break;
					}
				}

			}
		} catch (Exception e) {
			logger.error("",e);
		}

		logger.debug(" resultMap_" + resultMap.size() + "_"
				+ " PK_MORE :" + resultMap.get("PK_MORE"));
		return resultMap;
	}

	// ---------------------함수끝---------------------------------------

	/*****
	 * getSaleebillAutoRealtimeDataLoadList
	 * 
	 * @param param
	 *            HashMap
	 * @return resultMap HashMap
	 * @throws Exception
	 *******/
	public HashMap getSaleebillAutoRealtimeDataLoadList(HashMap param)
			throws Exception {

		// Four maps are filled in step with one counter, so PUBCODEj, PUBKINDj, RESSEQj and
		// REASONj all describe the same row.
		HashMap resultPubCodeMap = new HashMap();
		HashMap resultPubKindMap = new HashMap();
		HashMap resultResseqMap = new HashMap();
		HashMap resultReasonMap = new HashMap();
		HashMap resultMap = new HashMap();

		String dbVersion = new String();

		try {
			SaleebillWrap saleebillWrap = new SaleebillWrap(sqlMapper);

			SaleebillEntity saleebillEntity = new SaleebillEntity();
			List aList = null;
			dbVersion = param.get("dbVersion").toString();

			logger.debug(" param_size_" + param.size() + "_");

			// docattr, tablename and systemcode are read only for logging, but a missing one still
			// throws and leaves the maps empty.
			logger
					.debug(" docattr_"
							+ param.get("docattr").toString() + "_");
			logger.debug(" tablename_" + param.get("tablename").toString()
					+ "_");
			logger.debug(" systemcode_" + param.get("systemcode").toString()
					+ "_");

			aList = saleebillWrap.getSaleebillAutoRealTimeDataLoadList(param,
					dbVersion);

			SaleebillEntity resultEntry = null;

			int j = 0;

			logger.debug(" aList is " + aList.size() + "_");

			for (int i = 0; i < aList.size(); i++) {

				resultEntry = (SaleebillEntity) aList.get(i);

				HashMap retMap = new HashMap();
				retMap = saleebillEntity.get_SaleebillAutoRealTimeEntity(
						resultEntry, dbVersion);

				logger.debug(" index [" + i + "] retMapsize_"
						+ retMap.size() + "]");

				// Only rows that SaleebillEntity does not mark for update are reported; this
				// method writes nothing back.
				if (!retMap.get("update").toString().equals("true")) {
					resultPubCodeMap.put("PUBCODE" + j, retMap.get("pubcode")
							.toString());
					resultPubKindMap.put("PUBKIND" + j, retMap.get("pubkind")
							.toString());
					// Reasons are collected only for Saleebill and Saleebill_H, the same versions
					// that get REASONMAP below.
					if (dbVersion.equals("Saleebill")
							|| dbVersion.equals("Saleebill_H"))
						resultReasonMap.put("REASON" + j, retMap.get("reason")
								.toString());
					resultResseqMap.put("RESSEQ" + j, retMap.get("resseq")
							.toString());

					j++;
				}
			}

		} catch (Exception e) {
			logger.error("",e);
		}

		// The size comes from the pubcode map and so equals j. The maps are attached even after an
		// error, holding whatever rows were gathered before it.
		resultMap.put("PUBCODE_LIST_SIZE", resultPubCodeMap.size() + "");
		resultMap.put("PUBCODEMAP", resultPubCodeMap);
		resultMap.put("PUBKINDMAP", resultPubKindMap);
		resultMap.put("RESSEQMAP", resultResseqMap);
		// REASONMAP is attached for the versions whose reasons were collected above.
		if (dbVersion.equals("Saleebill") || dbVersion.equals("Saleebill_H")) {
			resultMap.put("REASONMAP", resultReasonMap);
		}

		return resultMap;
	}

	// ---------------------함수끝---------------------------------------

	/*****
	 * getSaleebillDataLoadCoCnt
	 * 
	 * @param param
	 *            HashMap
	 * @return cocount int
	 * @throws Exception
	 *******/
	public int getSaleebillDataLoadCoCnt(HashMap param) throws Exception {
		int coCnt = 0;
		String dbVersion = new String();
		try {
			SaleebillWrap saleebillWrap = new SaleebillWrap(sqlMapper);

			List aList = null;
			dbVersion = param.get("dbVersion").toString();

			// The count is the size of the returned list, so the whole result set is loaded just
			// to count it. Any failure is logged and reported as 0, the same as an empty result.
			aList = saleebillWrap.getSaleebillDataLoadCoCnt(param, dbVersion);
			coCnt = aList.size();
		} catch (Exception e) {
			logger.error("",e);
		}
		return coCnt;
	}

	/*****
	 * getSaleebillConDataLoadCoCnt
	 * 
	 * @param param
	 *            HashMap
	 * @return cocount int
	 * @throws Exception
	 *******/
	public int getSaleebillConDataLoadCoCnt(HashMap param) throws Exception {

		int coCnt = 0;
		String dbVersion = new String();
		try {
			SaleebillWrap saleebillWrap = new SaleebillWrap(sqlMapper);
			List aList = null;
			dbVersion = param.get("dbVersion").toString();

			// Same counting pattern through selectCoCnt; 0 means either no rows or a logged
			// failure.
			aList = saleebillWrap.selectCoCnt(param, dbVersion);
			coCnt = aList.size();
		} catch (Exception e) {
			logger.error("",e);
		}
		return coCnt;
	}

	/*****
	 * getSaleebillDataLoadRecCoCnt
	 * 
	 * @param param
	 *            HashMap
	 * @return coCnt int
	 * @throws Exception
	 *******/
	public int getSaleebillDataLoadRecCoCnt(HashMap param) throws Exception {

		int coCnt = 0;
		String dbVersion = new String();
		try {
			SaleebillWrap saleebillWrap = new SaleebillWrap(sqlMapper);

			List aList = null;
			dbVersion = param.get("dbVersion").toString();

			// Same counting pattern through getSaleebillDataLoadRecCoCnt.
			aList = saleebillWrap.getSaleebillDataLoadRecCoCnt(param, dbVersion);
			coCnt = aList.size();
		} catch (Exception e) {
			logger.error("",e);
		}
		return coCnt;
	}

	/*****
	 * getSaleebillConDataLoadRecCoCnt
	 * 
	 * @param param
	 *            HashMap
	 * @return coCnt int
	 * @throws Exception
	 *******/
	public int getSaleebillConDataLoadRecCoCnt(HashMap param) throws Exception {

		int coCnt = 0;
		String dbVersion = new String();
		try {
			SaleebillWrap saleebillWrap = new SaleebillWrap(sqlMapper);

			List aList = null;
			dbVersion = param.get("dbVersion").toString();

			// Same counting pattern through selectRecCoCnt.
			aList = saleebillWrap.selectRecCoCnt(param, dbVersion);
			coCnt = aList.size();
		} catch (Exception e) {
			logger.error("",e);
		}
		return coCnt;
	}

	// ---------------------함수끝---------------------------------------

	/*****
	 * getSaleebillCnt
	 * 
	 * @param param
	 *            HashMap
	 * @return listCnt int
	 * @throws Exception
	 *******/
	public int getSaleebillCnt(HashMap param) throws Exception {

		int listCnt = 0;
		String dbVersion = new String();
		try {
			SaleebillWrap saleebillWrap = new SaleebillWrap(sqlMapper);
			SaleebillEntity resultEntry = new SaleebillEntity();

			dbVersion = param.get("dbVersion").toString();
			List aList = null;
			// The list size is the count; both SQL and other errors leave it at 0.
			aList = saleebillWrap.getSaleebillCnt(param, dbVersion);

			listCnt = aList.size();
		} catch (SQLException se) {
			logger.error("",se);
		} catch (Exception e) {
			logger.error("",e);
		}

		return listCnt;
	}

	// ---------------------함수끝---------------------------------------

	/*****
	 * insertSaleebill
	 * 
	 * @param param
	 *            HashMap
	 * @return isSuccess boolean
	 * @throws Exception
	 *******/
	public boolean insertSaleebill(HashMap param) throws Exception {

		boolean isSuccess = true;
		String dbVersion = new String();
		String pubcodeCnt = new String();

		try {
			SaleebillWrap saleebillWrap = new SaleebillWrap(sqlMapper);

			SaleebillEntity saleebillEntity = new SaleebillEntity();

			dbVersion = param.get("dbVersion").toString();
			pubcodeCnt = param.get("pubcodecnt").toString();
			// The entity is filled from param before encryption, so encryption works on the values
			// about to be stored.
			saleebillEntity.set_SaleebillEntity(param);

			// cryptoSaleEBill is required here; a non-empty value turns encryption on and is
			// passed to CustomCrypto.
			if (!param.get("cryptoSaleEBill").toString().equals("")) {
				CustomCrypto customCrypto = null; // 보안 클래스를 위한 변수

				customCrypto = new CustomCrypto(param.get("cryptoSaleEBill")
						.toString());

				customCrypto.encrypt(saleebillEntity);

				logger.debug(" encrypted saleebillEntity _"
						+ saleebillEntity + "_");
			}

			// pubcodecnt chooses between insert and update: exactly "0" inserts, and any other
			// text, such as "1", updates the existing record.
			if (pubcodeCnt.equals("0"))
				saleebillWrap.insertSaleebill(saleebillEntity, dbVersion);
			else
				saleebillWrap.updateSaleebill(saleebillEntity, dbVersion);

		} catch (SQLException se) {
			// SQL and other failures both return false; nothing is rethrown.
			logger.error("", se);
			isSuccess = false;
		} catch (Exception e) {
			logger.error("",e);
			isSuccess = false;
		}

		return isSuccess;
	}

	// ---------------------함수끝---------------------------------------
	/*****
	 * updateSaleebilllSend
	 * 
	 * @param param
	 *            HashMap
	 * @return isSuccess boolean
	 * @throws Exception
	 *******/
	public boolean updateSaleebilllSend(HashMap param) throws Exception {

		boolean isSuccess = true;
		String dbVersion = new String();

		try {
			SaleebillWrap saleebillWrap = new SaleebillWrap(sqlMapper);

			dbVersion = param.get("dbVersion").toString();

			// Returns true whenever updateSaleebillSend does not throw; the affected row count is
			// not checked.
			saleebillWrap.updateSaleebillSend(param, dbVersion);

		} catch (Exception e) {
			logger.error("",e);
			isSuccess = false;
		}

		return isSuccess;
	}

	// ---------------------함수끝---------------------------------------
	/*****
	 * updateSaleebilllSendAdd
	 * 
	 * @param param
	 *            HashMap
	 * @return isSuccess boolean
	 * @throws Exception
	 *******/
	public boolean updateSaleebilllSendAdd(HashMap param) throws Exception {

		boolean isSuccess = true;
		int ret = 0;
		String tablenameStr = new String();
		HashMap addUpdateParamM = new HashMap();
		HashMap addUpdateValueM = new HashMap();
		try {
			tablenameStr = param.get("tablename").toString();
			// addupdateparam and addupdatevalue must be HashMaps; any other type fails the cast
			// and the method returns false.
			addUpdateParamM = (HashMap) param.get("addupdateparam");
			addUpdateValueM = (HashMap) param.get("addupdatevalue");

			SaleebillWrap saleebillWrap = new SaleebillWrap(sqlMapper);
			SaleebillEntity entity = new SaleebillEntity();

			// The entity is filled from the same request map that supplies the table name and the
			// extra maps.
			entity.set_SaleebillEntitySend(param);
			logger.debug("paramSize_"
							+ addUpdateParamM.size() + "_valuesize_"
							+ addUpdateValueM.size() + "_");
			ret = saleebillWrap.update(entity, tablenameStr, addUpdateParamM,
					addUpdateValueM);

			// Only a count of 0 turns the result to false. A count of 1, or any other count such
			// as 2, keeps the initial true.
			if (ret == 1) {
				isSuccess = true;
				logger.debug("update is success");
			} else if (ret == 0) {
				isSuccess = false;
			}

		} catch (Exception e) {
			logger.error("", e);

			isSuccess = false;
		}

		return isSuccess;
	}

	// ---------------------함수끝---------------------------------------
	/*****
	 * updateSaleebilllRealTimeSend
	 * 
	 * @param param
	 *            HashMap
	 * @return isSuccess boolean
	 * @throws Exception
	 *******/
	public boolean updateSaleebilllRealTimeSend(HashMap param) throws Exception {

		boolean isSuccess = true;
		String dbVersion = new String();

		try {

			SaleebillWrap saleebillWrap = new SaleebillWrap(sqlMapper);
			dbVersion = param.get("dbVersion").toString();
			// Success means only that updateSaleebillRealTime did not throw.
			saleebillWrap.updateSaleebillRealTime(param, dbVersion);

		} catch (Exception e) {
			logger.error("",e);
			isSuccess = false;
		}

		return isSuccess;
	}

	// ---------------------함수끝---------------------------------------
	/*****
	 * updateSaleebilllRealTimeSendAdd
	 * 
	 * @param param
	 *            HashMap
	 * @return isSuccess boolean
	 * @throws Exception
	 *******/
	public boolean updateSaleebilllRealTimeSendAdd(HashMap param)
			throws Exception {

		boolean isSuccess = true;
		int ret = 0;
		String tablenameStr = new String();
		HashMap addUpdateParamM = new HashMap();
		HashMap addUpdateValueM = new HashMap();
		try {
			SaleebillWrap saleebillWrap = new SaleebillWrap(sqlMapper);

			tablenameStr = param.get("tablename").toString();
			addUpdateParamM = (HashMap) param.get("addupdateparam");
			addUpdateValueM = (HashMap) param.get("addupdatevalue");

			SaleebillEntity entity = new SaleebillEntity();
			entity.set_SaleebillEntitySend(param);

			ret = saleebillWrap.updateRealTime(entity, tablenameStr,
					addUpdateParamM, addUpdateValueM);

			// Only a count of 0 counts as failure; any other count reports success.
			if (ret == 0)
				isSuccess = false;

		} catch (Exception e) {
			logger.error("",e);
			isSuccess = false;
		}

		return isSuccess;
	}

	// ---------------------함수끝---------------------------------------
	/*****
	 * deleteSaleebill
	 * 
	 * @param param
	 *            HashMap
	 * @return isSuccess boolean
	 * @throws Exception
	 *******/
	public boolean deleteSaleebill(HashMap param) throws Exception {

		boolean isSuccess = true;
		String dbVersion = new String();
		try {
			SaleebillWrap saleebillWrap = new SaleebillWrap(sqlMapper);

			SaleebillEntity saleebillEntity = new SaleebillEntity();

			dbVersion = param.get("dbVersion").toString();
			// The delete key is built by set_SaleebillRMEntity from the request before the wrap
			// removes the record.
			saleebillEntity.set_SaleebillRMEntity(param);

			saleebillWrap.deleteSaleebill(saleebillEntity, dbVersion);

		} catch (Exception e) {
			logger.error("",e);
			isSuccess = false;
		}
		return isSuccess;
	}

	// ---------------------함수끝---------------------------------------
	/*****
	 * deleteSaleebillMulti
	 * 
	 * @param param
	 *            HashMap
	 * @return isSuccess boolean
	 * @throws Exception
	 *******/
	public boolean deleteSaleebillMulti(HashMap param) throws Exception {
		boolean isSuccess = true;
		String dbVersion = new String();
		try {
			SaleebillWrap saleebillWrap = new SaleebillWrap(sqlMapper);

			dbVersion = param.get("dbVersion").toString();
			// The whole param map goes to the wrap; success means only that no exception came
			// back.
			saleebillWrap.deleteSaleebillMulti(param, dbVersion);
		} catch (Exception e) {
			logger.error("",e);
			isSuccess = false;
		}
		return isSuccess;
	}

	// ---------------------함수끝---------------------------------------
	public String createBillXmlWithSign(HashMap param, String pubCodeStr,
			String signerStr, String smsStr, String saleebillXSLStr,
			int firstVerify, String dbVersionStr) {

		// Builds the bill XML, signs its DataArea for documents that need a signature, and adds
		// signature information. It returns null when the XML is empty, DataArea is missing,
		// signing fails or the signed document is null; after any exception it returns sign_xml as
		// it stands.
		String str_sign_root_element = "";
		String sign_xml = new String();

		HashMap dataM = new HashMap();

		try {

			// dataM is the same RESULT_SALEEBILL map that createBillXml reads; docattr, pubkind
			// and ebillkind must be present in it.
			dataM = (HashMap) param.get("RESULT_SALEEBILL");

			str_sign_root_element = "ApplicationArea";

			String origin_xml;

			origin_xml = createBillXml(param, pubCodeStr, saleebillXSLStr,
					dbVersionStr);

			// createBillXml returns an empty string when it fails internally, and this length
			// check turns that into null.
			if (origin_xml.length() <= 0) {
				logger.error(" xml data is null");
				return null;
			}

			Document doc;

			// The reparsed and reserialised text is what the DataArea span is cut from, and doc is
			// the tree later passed to createSignatureInfo.
			doc = BillUtil.toDocument(origin_xml, false);
			origin_xml = BillUtil.toString(doc, false);

			String sign_value = new String();

			String colorStr = new String();
			String typeStr = new String();

			// docattr S is checked first and pubkind N second. Both branches sign the same way and
			// mark the document red, so a bill that matches either one is signed.
			if (dataM.get("docattr").toString().trim().equals("S")) {
				colorStr = "red";

				// The signed span runs from the first <DataArea> to the end of the last
				// </DataArea>. Example: with <DataArea> at 200 and the last </DataArea> at 900,
				// substring(200, 911) is taken, because the end tag is 11 characters long.
				int firstIndex = origin_xml.indexOf("<DataArea>");
				int lastIndex = origin_xml.lastIndexOf("</DataArea>")
						+ "</DataArea>".length();

				String before_hash_xml = new String();

				if (firstIndex > -1) {
					before_hash_xml = origin_xml.substring(firstIndex,
							lastIndex);
				} else {
					logger.error(" <DataArea> 태그가 없습니다. ");
					return null;
				}

				// CR-LF pairs and tabs are removed before signing, while lone LF characters stay
				// in the signed bytes.
				before_hash_xml = before_hash_xml.replaceAll("\r\n", "");
				before_hash_xml = before_hash_xml.replaceAll("\t", "");

				String hash_data = before_hash_xml;
				byte[] byte_sign_value = null;

				String user_id = null;
				// The certificate DN and password and the business and corporate numbers come from
				// userInfoMgr with a null user id. They go to ZenbeVexUtil.xmlSign together with
				// the span's bytes in the platform default charset.
				String certDn = ClientConfiguration.userInfoMgr
						.getCertDn(user_id);
				String certPasswd = ClientConfiguration.userInfoMgr
						.getCertPw(user_id);
				String bizRegno = ClientConfiguration.userInfoMgr
						.getBizRegno(user_id);
				String corpRegno = ClientConfiguration.userInfoMgr
						.getCorpRegno(user_id);

				byte_sign_value = ZenbeVexUtil.xmlSign(certDn, certPasswd,
						bizRegno, corpRegno, hash_data.getBytes());

				// A null result from xmlSign aborts the whole document with null. The reason is
				// logged from ZenbeVexUtil.errorMsg.
				if (byte_sign_value == null) {
					logger.error(ZenbeVexUtil.errorMsg);
					return null;
				} else {
					// The raw signature bytes are Base64-encoded into the text placed in the
					// signature information.
					sign_value = new String(Base64.encode(byte_sign_value));
				}

			} else if (dataM.get("pubkind").toString().trim().equals("N")) // 국세청전송
			{
				colorStr = "red";

				// Same span extraction, cleanup and signing as the docattr branch above.
				int firstIndex = origin_xml.indexOf("<DataArea>");
				int lastIndex = origin_xml.lastIndexOf("</DataArea>")
						+ "</DataArea>".length();

				String before_hash_xml = new String();

				if (firstIndex > -1) {
					before_hash_xml = origin_xml.substring(firstIndex,
							lastIndex);
				} else {
					logger.error("<DataArea> 태그가 없습니다. ");
					return null;
				}

				before_hash_xml = before_hash_xml.replaceAll("\r\n", "");
				before_hash_xml = before_hash_xml.replaceAll("\t", "");

				String hash_data = before_hash_xml;

				byte[] byte_sign_value = null;

				String user_id = null;
				String certDn = ClientConfiguration.userInfoMgr
						.getCertDn(user_id);
				String certPasswd = ClientConfiguration.userInfoMgr
						.getCertPw(user_id);
				String bizRegno = ClientConfiguration.userInfoMgr
						.getBizRegno(user_id);
				String corpRegno = ClientConfiguration.userInfoMgr
						.getCorpRegno(user_id);

				byte_sign_value = ZenbeVexUtil.xmlSign(certDn, certPasswd,
						bizRegno, corpRegno, hash_data.getBytes());

				if (byte_sign_value == null) {
					logger.error(ZenbeVexUtil.errorMsg);
					return null;
				} else {
					sign_value = new String(Base64.encode(byte_sign_value));
				}

			} else {
				// Other documents stay unsigned: the signature and signer are emptied and the
				// document is marked blue.
				sign_value = "";
				signerStr = "";
				colorStr = "blue";
			}

			// ebillkind 1 marks a Normal document; any other value marks it Broker.
			if (dataM.get("ebillkind").toString().trim().equals("1")) {
				typeStr = "Normal";
			} else {
				typeStr = "Broker";
			}

			Document com_doc;
			// Signature information is placed under the ApplicationArea element, together with the
			// signer, SMS text, colour and type.
			com_doc = BillUtil.createSignatureInfo(doc,
					str_sign_root_element, sign_value, signerStr, smsStr,
					colorStr, typeStr);

			// A null document from createSignatureInfo is treated like a failed signature and
			// returns null.
			if (com_doc == null) {
				logger.error(" com_doc is null");
				return null;
			}

			sign_xml = BillUtil.toString(com_doc, false);

		} catch (Exception e) {
			// Exceptions are logged, and sign_xml is returned still empty unless the final
			// serialisation had finished.
			logger.error("",e);
		}

		return sign_xml;
	}

	public String createBillXml(HashMap param, String pubCodeStr,
			String saleebillXSLStr, String dbVersionStr) throws Exception {

		// Fills the basic, party and payment entities and a product list from RESULT_SALEEBILL,
		// plus itemList for Saleebill_H. BillUtil then turns them into one document and it is
		// serialised; any exception is logged and an empty string comes back.
		BillProductEntity product_ett = null;
		List product_list = new ArrayList(0);
		List payment_list = new ArrayList(0);
		HashMap eleMap = null;

		basic_ett = new BillBasicEntity();
		party_ett = new BillPartyEntity();
		payment_ett = new BillPaymentEntity();

		String origin_xml = "";
		Document doc = null;
		String colorStr = new String();
		String typeStr = new String();

		try {

			eleMap = (HashMap) param.get("RESULT_SALEEBILL");

			String payment_code_cash = new String();
			String payment_code_check = new String();
			String payment_code_bill = new String();
			String payment_code_credit = new String();

			// -999999999999 marks an absent amount, so that payment code stays empty text rather
			// than holding the marker.
			if (!eleMap.get("cash").toString().equals("-999999999999"))
				payment_code_cash = eleMap.get("cash").toString();
			if (!eleMap.get("cheque").toString().equals("-999999999999"))
				payment_code_check = eleMap.get("cheque").toString();
			if (!eleMap.get("bill").toString().equals("-999999999999"))
				payment_code_bill = eleMap.get("bill").toString();
			if (!eleMap.get("outstand").toString().equals("-999999999999"))
				payment_code_credit = eleMap.get("outstand").toString();

			String[] standard = null;
			String[] unit = null;
			String[] cnt = null;
			String[] unit_price = null;
			String[] supl_amt = null;
			String[] vat_amt = null;
			String[] item_note = null;
			String[] year = null;
			int itemCnt = 0;

			// Saleebill_H items come from param's itemList as ListHash rows, any number of them;
			// other layouts carry exactly four item slots inside the bill map itself.
			if (dbVersionStr.equals("Saleebill_H")) {
				List subitemList = null;
				subitemList = (List) param.get("itemList");
				itemCnt = subitemList.size();
				standard = new String[itemCnt];
				unit = new String[itemCnt];
				cnt = new String[itemCnt];
				unit_price = new String[itemCnt];
				supl_amt = new String[itemCnt];
				vat_amt = new String[itemCnt];
				item_note = new String[itemCnt];
				year = new String[itemCnt];

				String tmpCntStr = null;
				String tmpUnitPriceStr = null;
				String tmpSuplAmtStr = null;
				String tmpVatAmtStr = null;
				for (int i = 0; i < itemCnt; i++) {

					ListHash lh = (ListHash) subitemList.get(i);

					standard[i] = lh.get("ITEMNAME");
					unit[i] = lh.get("ITEMTYPE");

					tmpCntStr = lh.get("ITEMQTY");
					tmpUnitPriceStr = lh.get("ITEMPRICE");
					tmpSuplAmtStr = lh.get("ITEMSUPPRICE");
					tmpVatAmtStr = lh.get("ITEMTAX");

					item_note[i] = lh.get("ITEMREMARKS");

					year[i] = lh.get("ITEMDATE");

					// A null or empty quantity or price becomes empty text. Other values are
					// formatted by Util.convertLong with DECIMAL_POINT and a zero-cut flag, with
					// separate flags for quantity and price.
					if (tmpCntStr != null) {
						if (!"".equals(tmpCntStr))
							cnt[i] = Util.convertLong(tmpCntStr,
									ClientConfiguration.DECIMAL_POINT,
									ClientConfiguration.IS_ZERO_CUT_CNT);
						else
							cnt[i] = "";
					} else {
						cnt[i] = "";
					}

					if (tmpUnitPriceStr != null) {
						if (!"".equals(tmpUnitPriceStr))
							unit_price[i] = Util.convertLong(tmpUnitPriceStr,
									ClientConfiguration.DECIMAL_POINT,
									ClientConfiguration.IS_ZERO_CUT_PRICE);
						else
							unit_price[i] = "";
					} else {
						unit_price[i] = "";
					}

					// Supply and tax amounts use Util.convertDoubleFor2 instead, with the same
					// handling of null and empty values.
					if (tmpSuplAmtStr != null) {
						if (!"".equals(tmpSuplAmtStr))
							supl_amt[i] = Util.convertDoubleFor2(tmpSuplAmtStr);
						else
							supl_amt[i] = "";

					} else {
						supl_amt[i] = "";
					}

					if (tmpVatAmtStr != null) {
						if (!"".equals(tmpVatAmtStr))
							vat_amt[i] = Util.convertDoubleFor2(tmpVatAmtStr);
						else
							vat_amt[i] = "";
					} else {
						vat_amt[i] = "";
					}
				}
			} else {

				// 국세청전송
				standard = new String[4];
				unit = new String[4];
				cnt = new String[4];
				unit_price = new String[4];
				supl_amt = new String[4];
				vat_amt = new String[4];
				item_note = new String[4];
				year = new String[4];

				// Reads itemname1 to itemname4 and the matching keys. itemname must exist for
				// every slot, while the other fields stay null when their key is missing.
				for (int i = 0; i < 4; i++) {
					standard[i] = eleMap.get("itemname" + (i + 1)).toString();
					if (eleMap.get("itemtype" + (i + 1)) != null)
						unit[i] = eleMap.get("itemtype" + (i + 1)).toString();
					if (eleMap.get("itemqty" + (i + 1)) != null) {
						// -9.99999999999E11 is how Java prints the double -999999999999, the
						// absent marker as it appears for the item amount fields; it becomes empty
						// text.
						if (!eleMap.get("itemqty" + (i + 1)).toString()
								.equals("-9.99999999999E11"))
							cnt[i] = eleMap.get("itemqty" + (i + 1)).toString();
						else
							cnt[i] = "";
					}

					if (eleMap.get("itemprice" + (i + 1)) != null) {
						if (!eleMap.get("itemprice" + (i + 1)).toString()
								.equals("-9.99999999999E11"))
							unit_price[i] = eleMap.get("itemprice" + (i + 1))
									.toString();
						else
							unit_price[i] = "";
					}
					if (eleMap.get("itemsupprice" + (i + 1)) != null) {
						if (!eleMap.get("itemsupprice" + (i + 1)).toString()
								.equals("-9.99999999999E11"))
							supl_amt[i] = eleMap.get("itemsupprice" + (i + 1))
									.toString();
						else
							supl_amt[i] = "";
					}
					if (eleMap.get("itemtax" + (i + 1)) != null) {
						if (!eleMap.get("itemtax" + (i + 1)).toString().equals(
								"-9.99999999999E11"))
							vat_amt[i] = eleMap.get("itemtax" + (i + 1))
									.toString();
						else
							vat_amt[i] = "";
					}

					if (eleMap.get("itemremarks" + (i + 1)) != null) {
						item_note[i] = eleMap.get("itemremarks" + (i + 1))
								.toString();
					}

					if (eleMap.get("itemdate" + (i + 1)) != null) {
						String tmp = eleMap.get("itemdate" + (i + 1))
								.toString();
						// An empty item date leaves that slot null.
						if (tmp.length() > 0)
							year[i] = tmp;
					}
				}
			}


			String resseqStr = new String();
			resseqStr = eleMap.get("resseq").toString();
			int resseqStrlength = resseqStr.length();

			// The management identifier keeps at most the last 12 characters of resseq. Example: a
			// 15-character resseq keeps characters 3 to 14, and a 10-character one is kept whole.
			if (resseqStrlength >= 12) {
				basic_ett.setManagementIdentifier(resseqStr.substring(
						resseqStrlength - 12, resseqStrlength)); // 전자세금계산서 자동화
																	// 신청정보
																	// 관리번호
			} else {
				basic_ett.setManagementIdentifier(resseqStr); // 전자세금계산서 자동화 신청정보
																// 관리번호
			}
			basic_ett.setPuDocumentIdentifier(pubCodeStr); // 전자계산서 승인번호

			// An empty pubdate leaves the document date unset.
			if (eleMap.get("pubdate").toString().equals("")) {
			} else {
				basic_ett.setDocumentDatetime(eleMap.get("pubdate").toString()); // 발행일자
			}

			// The blank number is 11 minus the length of supprice as text. Example: supprice
			// 1500000 has 7 characters and gives "4"; a value longer than 11 characters gives a
			// negative number.
			String blankNum = (11 - eleMap.get("supprice").toString().length())
					+ "";
			basic_ett.setBlankNumber(blankNum); // 끝자리 0의 개수
			// The colour here follows pubkind alone; docattr is not checked in this method.
			if (eleMap.get("pubkind").toString().trim().equals("N")) {
				colorStr = "red";
			} else {
				colorStr = "blue";
			}

			if (eleMap.get("ebillkind").toString().equals("1")) {
				typeStr = "Normal";
			} else {
				typeStr = "Broker";
			}

			// 세금계산서 종류에 따라 유형 코드를 설정한다.
			if (eleMap.get("customs").toString().equals("N")) {
				// How the type code is chosen: customs N gives 02; customs T gives 01 when
				// ebillkind is 1 and 04 otherwise; any other customs value gives 03.
				basic_ett.setTaxInvoiceTypeCode("02"); // 영세율 구분
			} else if (eleMap.get("customs").toString().equals("T")) {
				if (eleMap.get("ebillkind").toString().equals("1")) {
					basic_ett.setTaxInvoiceTypeCode("01"); // 세금계산서 or 중개세금계산서인
															// 경우
				} else {
					basic_ett.setTaxInvoiceTypeCode("04"); // 계산서나 중개계산서인 경우
				}
			} else {
				basic_ett.setTaxInvoiceTypeCode("03"); // 수정 세금계산서
			}

			// pubform R sets 01 and D sets 18; any other value leaves the indicator unset.
			if (eleMap.get("pubform").toString().equals("R")) {
				basic_ett.setTaxDemandIndicator("01"); // 세금계산서 유형
			} else if (eleMap.get("pubform").toString().equals("D")) {
				basic_ett.setTaxDemandIndicator("18");
			}
			// bookno1 counts only after trimming, so a value of blanks is skipped; bookno2 is set
			// for any non-empty text.
			if (eleMap.get("bookno1").toString().trim().length() > 0) {
				basic_ett.setVolumeIdentifier(eleMap.get("bookno1").toString()); // 권
			}
			if (!eleMap.get("bookno2").toString().equals("")) {
				basic_ett.setIssueIdentifier(eleMap.get("bookno2").toString()); // 호
			}

			// The serial number comes from taxsnum for Saleebill_H and from taxsnum1 for the other
			// layouts.
			if (dbVersionStr.equals("Saleebill_H")) {
				if (!eleMap.get("taxsnum").toString().equals("")) {
					basic_ett.setSequenceIdentifier(eleMap.get("taxsnum")
							.toString()); // 일련번호
				}
			} else {
				if (!eleMap.get("taxsnum1").toString().equals("")) {
					basic_ett.setSequenceIdentifier(eleMap.get("taxsnum1")
							.toString()); // 일련번호
				}
			}
			if (!eleMap.get("remarks").toString().equals("")) {
				basic_ett.setDescriptionText(eleMap.get("remarks").toString()); // 적요
			}

			String create_date = "";

			// The creation date is today's date as yyyyMMdd, not the bill's pubdate.
			create_date = (CmDate.getInstance()).toFormatedString("yyyyMMdd");

			basic_ett.setCreationDatetime(create_date); // 문서작성일시
			String userId = ClientConfiguration.userInfoMgr.getUserId(0);
			String signerStr = ClientConfiguration.userInfoMgr
					.getBizRegno(userId);
			String Branotra_signerStr = ClientConfiguration.BRANOTRA_COREGNO;

			// The service id is BRANOTRA_COREGNO, then ":Agent_", then the business number of the
			// user at index 0.
			basic_ett.setServiceIdIdentifier(Branotra_signerStr + ":Agent_"
					+ signerStr); // 컨텐츠 제공자ID
			// Supplier fields are copied unchanged, so every key from coregno through memid must
			// be present.
			party_ett.setSPartyIdentifier(eleMap.get("coregno").toString()); // 공급자
																				// 사업자등록번호
			party_ett.setSOrganizationName(eleMap.get("coname").toString()); // 상 호
			party_ett.setSAddressLine1Text(eleMap.get("coaddr").toString()); // 사업장
																				// 주소
			party_ett.setSPartyName(eleMap.get("coceo").toString()); // 성 명
			party_ett.setSBusinessTypeName(eleMap.get("cobiztype").toString()); // 업 태
			party_ett.setSBusinessClassificationName(eleMap.get("cobizsub")
					.toString()); // 종 목
			party_ett.setSEmailText(eleMap.get("email").toString()); // 이메일
			party_ett.setSTelephoneText(eleMap.get("tel").toString()); // 연락처
			party_ett.setSPersonName(eleMap.get("memname").toString()); // 담당자 성명
			party_ett.setSOrganizationIdentifier(eleMap.get("memid").toString()); // 담당자
																					// 이메일

			party_ett.setByPartyIdentifier(eleMap.get("reccoregno").toString()); // 공급받는자
																					// 사업자등록번호

			if (eleMap.get("reccoregno").toString().trim().equals("0000000000")
					&& !dbVersionStr.equals("Saleebill_H")) {
				// Outside Saleebill_H, a receiver number of ten zeros is replaced when possible:
				// vidcheck is used if it is numeric, and a numeric remarks value is used only when
				// vidcheck is empty. For Saleebill_G, vidcheck is first decoded with JK_Base64; a
				// non-numeric vidcheck keeps the zeros.
				logger.debug("data_"
								+ eleMap.get("vidcheck").toString() + "_");
				if (dbVersionStr.equals("Saleebill_G")) {
					String vidcheckStr = "";
					vidcheckStr = new String(JK_Base64.decode(eleMap.get(
							"vidcheck").toString().trim()));

					logger.debug("dataafter_" + vidcheckStr + "_");
					if (vidcheckStr.trim().length() > 0) {
						if (Util.isNumber(vidcheckStr.trim()) == true)
							party_ett.setByPartyIdentifier(vidcheckStr.trim());
					} else {
						if ((eleMap.get("remarks").toString().trim().length() > 0)
								&& (Util.isNumber(eleMap.get("remarks")
										.toString().trim()) == true)) {
							party_ett.setByPartyIdentifier(eleMap.get("remarks")
									.toString().trim());
						}
					}
				} else {
					if (eleMap.get("vidcheck").toString().trim().length() > 0) {
						if (Util.isNumber(eleMap.get("vidcheck").toString()
								.trim()) == true)
							party_ett.setByPartyIdentifier(eleMap
									.get("vidcheck").toString().trim());
					} else {
						if ((eleMap.get("remarks").toString().trim().length() > 0)
								&& (Util.isNumber(eleMap.get("remarks")
										.toString().trim()) == true)) {
							party_ett.setByPartyIdentifier(eleMap.get("remarks")
									.toString().trim());
						}
					}
				}
			}

			party_ett.setByOrganizationName(eleMap.get("recconame").toString()); // 상
																					// 호
			party_ett.setByAddressLine1Text(eleMap.get("reccoaddr").toString()); // 사업장
																					// 주소
			party_ett.setByPartyName(eleMap.get("reccoceo").toString()); // 성 명
			party_ett.setByBusinessTypeName(eleMap.get("reccobiztype")
					.toString()); // 업 태
			party_ett.setByBusinessClassificationName(eleMap.get("reccobizsub")
					.toString()); // 종 목
			party_ett.setByEmailText(eleMap.get("recemail").toString()); // 이메일
			party_ett.setByTelephoneText(eleMap.get("rectel").toString()); // 연락처
			party_ett.setByPersonName(eleMap.get("recmemname").toString()); // 담당자
																			// 성명

			party_ett.setByOrganizationIdentifier(eleMap.get("recmemid")
					.toString()); // 담당자 이메일

			// Saleebill, Saleebill_B and Saleebill_H take the broker party from the broker keys,
			// and only for bills whose ebillkind is not 1. Other layouts, such as Saleebill_G,
			// fill the broker party from the ref keys and blank its address and contact fields.
			if (dbVersionStr.equals("Saleebill")
					|| dbVersionStr.equals("Saleebill_B")
					|| dbVersionStr.equals("Saleebill_H")) {
				if (!eleMap.get("ebillkind").toString().equals("1")) {

					if (eleMap.get("brokercoregno").toString() != null) {
						party_ett.setBrPartyIdentifier(eleMap
								.get("brokercoregno").toString()); // 대행사 사업자등록번호
						party_ett.setBrOrganizationName(eleMap
								.get("brokerconame").toString()); // 상 호
						party_ett.setBrAddressLine1Text(eleMap
								.get("brokercoaddr").toString()); // 사업장 주소
						party_ett
								.setBrPartyName(eleMap.get("brokercoceo")
										.toString());// 성 명
						party_ett.setBrBusinessTypeName(eleMap.get(
								"brokercobiztype").toString()); // 업 태
						party_ett.setBrBusinessClassificationName(eleMap.get(
								"brokercobizsub").toString()); // 종 목
						party_ett
								.setBrEmailText(eleMap.get("brokeremail")
										.toString()); // 이메일
						party_ett
								.setBrTelephoneText(eleMap.get("brokertel")
										.toString());// 연락처
						party_ett.setBrPersonName(eleMap.get("brokermemname")
								.toString()); // 담당자 성명
						party_ett.setBrOrganizationIdentifier(eleMap.get(
								"brokermemid").toString()); // 담당자 이메일
					}
				}
			} else {
				if (eleMap.get("refcoregno").toString() != null
						|| eleMap.get("refconame").toString() != null) {
					party_ett.setBrPartyIdentifier(eleMap.get("refcoregno")
							.toString()); // 대행사 사업자등록번호
					party_ett.setBrOrganizationName(eleMap.get("refconame")
							.toString()); // 상 호
					party_ett.setBrOrganizationIdentifier(eleMap.get("refmemid")
							.toString()); // 담당자 이메일

					party_ett.setBrAddressLine1Text(""); // 사업장 주소
					party_ett.setBrPartyName(""); // 성 명
					party_ett.setBrBusinessTypeName(""); // 업 태
					party_ett.setBrBusinessClassificationName(""); // 종 목
					party_ett.setBrEmailText(""); // 이메일
					party_ett.setBrTelephoneText(""); // 연락처
					party_ett.setBrPersonName(""); // 담당자 성명
				}
			}

			// Other layouts leave itemCnt at 0 above, so it is set to the four fixed slots here.
			if (!dbVersionStr.equals("Saleebill_H")) {
				itemCnt = 4;
			}

			// 국세청전송
			for (int ii = 0; ii < itemCnt; ii++) {
				// Line numbers start at 1. The item arrays are indexed together, so each must be
				// at least itemCnt long.
				product_ett = new BillProductEntity();

				product_ett.setLineNumber(String.valueOf(ii + 1)); // 품목 일련번호
				product_ett.setTransactionDatetime(year[ii]); // 품목별 년도
				product_ett.setItemName(standard[ii]); // 품 목
				product_ett.setDefinitionText(unit[ii]); // 규 격
				product_ett.setLineDescriptionText(item_note[ii]); // 품목별 적요
				product_ett.setLineItemQuantity(cnt[ii]); // 수 량
				product_ett.setItemBasisAmount(unit_price[ii]); // 단 가
				product_ett.setItemAmount(supl_amt[ii]); // 공급가액
				product_ett.setTaxAmount(vat_amt[ii]); // 세 액

				product_list.add(product_ett);
				product_ett = null;
			}

			if (eleMap.get("supprice") != null) {
				payment_ett.setChargeAmount(eleMap.get("supprice").toString());
			}
			logger.debug("##############################tax is :--->"
							+ eleMap.get("tax") + "<---");

			// A tax equal to -999999999999 after trimming is sent as an empty total tax; a missing
			// or empty tax leaves the total tax unset.
			if (eleMap.get("tax") != null
					&& eleMap.get("tax").toString().length() > 0) {
				if (eleMap.get("tax").toString().trim().equals("-999999999999"))
					payment_ett.setTotalTaxAmount("");
				else
					payment_ett.setTotalTaxAmount(eleMap.get("tax").toString());
			}

			// The total is supprice plus tax as longs; an unparseable part counts as 0 and the
			// absent marker is skipped. Example: supprice 100000 and tax 10000 give 110000, and
			// supprice 100000 with the marker gives 100000. A decimal such as 100000.5 fails to
			// parse and counts as 0.
			long totalnum = 0L;
			try {
				totalnum = Long.parseLong(eleMap.get("supprice").toString());
			} catch (Exception ex) {
				totalnum = 0;
			}

			if (eleMap.get("tax") != null
					&& eleMap.get("tax").toString().length() > 0) {
				if (!eleMap.get("tax").toString().trim().equals("-999999999999")) {
					try {
						totalnum += Long.parseLong(eleMap.get("tax").toString());
					} catch (Exception ex) {
						totalnum += 0;
					}
				}
			}

			payment_ett.setTotalAmount(totalnum + "");

			// The four payment codes start as empty strings, so each payment method gets an entry,
			// possibly with an empty amount; only the literal text null skips one. Codes used: 10,
			// 20, 2AA and 30.
			if (null != payment_code_cash && !"null".equals(payment_code_cash)) {
				BillPaymentEntity entity = new BillPaymentEntity();
				entity.setPaymentMethodCode("10"); // 현 금
				entity.setDomesticCurrencyAmount(payment_code_cash);
				payment_list.add(entity);
				entity = null;
			}

			if (null != payment_code_check
					&& !"null".equals(payment_code_check)) {
				BillPaymentEntity entity = new BillPaymentEntity();
				entity.setPaymentMethodCode("20"); // 수 표
				entity.setDomesticCurrencyAmount(payment_code_check);
				payment_list.add(entity);
				entity = null;
			}

			if (null != payment_code_bill && !"null".equals(payment_code_bill)) {
				BillPaymentEntity entity = new BillPaymentEntity();
				entity.setPaymentMethodCode("2AA"); // 어 음
				entity.setDomesticCurrencyAmount(payment_code_bill);
				payment_list.add(entity);
				entity = null;
			}

			if (null != payment_code_credit
					&& !"null".equals(payment_code_credit)) {
				BillPaymentEntity entity = new BillPaymentEntity();
				entity.setPaymentMethodCode("30"); // 외상미수금
				entity.setDomesticCurrencyAmount(payment_code_credit);
				payment_list.add(entity);
				entity = null;
			}

			// The parts are added in order: basic, party, product and payment, each call taking
			// the document returned by the previous one.
			doc = BillUtil.createBasic(basic_ett, colorStr, typeStr,
					saleebillXSLStr, pubCodeStr, "FALSE");
			doc = BillUtil.createParty(doc, party_ett, false);
			doc = BillUtil.createProduct(doc, product_list);
			doc = BillUtil.createPayment(doc, payment_ett, payment_list);

			// Serialised here with true, while createBillXmlWithSign reserialises the parsed copy
			// with false.
			origin_xml = BillUtil.toString(doc, true);

		} catch (Exception ex) {
			logger.error("",ex);
		}

		return origin_xml.replaceAll("/\n/g", "");
	}
}
