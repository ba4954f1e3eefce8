/*
 * Loads a bill header and its item lines, converts them into string-keyed maps, writes load-status
 * updates back, and builds receipt or deposit-slip XML that is signed for one bill kind. Each
 * method builds a new PayebillWrap over the SqlMapClient taken from ClientConfiguration when the
 * handler is constructed. Item lines come from PayebilllistHandler, and PayebillEntity turns rows
 * into maps. Almost every method catches and logs its own exceptions, so callers get empty maps,
 * zero, false, "" or null instead. createReceiptSlipWithSign expects the map returned by
 * getPayebill, with keys RESULT_PAYEBILL and RESULT_PAYEBILL_LIST, and calls createReceiptSlipXml
 * before attaching signature info.
 */
package com.fendetra.documents.bill.handler;

import com.fendetra.documents.bill.entity.PayebillEntity;
import com.fendetra.documents.bill.wrapper.PayebillWrap;
import com.fendetra.util.BillUtil;
import com.fendetra.util.ReceiptSlipUtil;
import com.fendetra.util.ZenbeVexUtil;
import com.fendetra.web.ReceiptSlipEntity;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.branotra.agent.util.Base64;
import com.branotra.agent.util.ClientConfiguration;
import com.branotra.agent.util.CmDate;
import com.branotra.agent.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jdom.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PayebillHandler {
    private final Logger logger = LoggerFactory.getLogger(this.getClass());
    /**
     * Mapper shared by every PayebillWrap this handler creates; it is set once in the constructor
     * and never reassigned.
     */
    private SqlMapClient sqlMapper = null;

	public PayebillHandler() {
		// Reads the static ClientConfiguration.sqlMapper at construction time, so a handler
		// created before that field is set keeps whatever value it had then.
		sqlMapper = ClientConfiguration.sqlMapper;
	}

	/**
	 * Returns a map with RESULT_PAYEBILL (the header converted for dbVersion) and
	 * RESULT_PAYEBILL_LIST (the item map). paramM must hold "dbVersion"; if it is missing,
	 * toString throws, the outer catch logs it, and an empty map is returned.
	 */
	public HashMap getPayebill(HashMap paramM) throws Exception {
		HashMap dataMap = new HashMap();
		HashMap resultM = new HashMap();
		HashMap resultListM = new HashMap();
		String dbVersion = new String();
		try {
			PayebillWrap payebillWrap = new PayebillWrap(sqlMapper);
			PayebillEntity payebillEntity = new PayebillEntity();
			PayebillEntity result_entity = new PayebillEntity();
			PayebilllistHandler payebilllistHandler = null;
			dbVersion = paramM.get("dbVersion").toString();
			result_entity = payebillWrap.getPayebill(paramM,dbVersion);
			resultM = payebillEntity.get_PayebillEntity(result_entity,dbVersion);
			// Item loading has its own catch, so if it fails the header is still returned and
			// RESULT_PAYEBILL_LIST is the empty map created above.
			try {
				payebilllistHandler = new PayebilllistHandler();
				resultListM = payebilllistHandler.getPayebilllistList(paramM);
			} catch (Exception e) {
				logger.error("", e);
			}

			dataMap.put("RESULT_PAYEBILL_LIST", resultListM);
			dataMap.put("RESULT_PAYEBILL", resultM);
		} catch (Exception e) {
			logger.error("", e);
		}
		return dataMap;
	}

	/**
	 * Builds one flat map holding headers under PayebillEntity0..n-1 and item groups under
	 * PayebillEntityList0..m-1. PAYEBILL_LIST_COUNT counts headers only, so readers must find the
	 * item keys themselves.
	 */
	public HashMap getPayebillMulti(HashMap paramM) throws Exception {
		HashMap dataMap = new HashMap();
		HashMap resultMap = new HashMap();
		HashMap retListM = new HashMap();
		String dbVersion = new String();
		try {
			PayebillWrap payebillWrap = new PayebillWrap(sqlMapper);
			PayebillEntity payebillEntity = new PayebillEntity();
			HashMap retMap = new HashMap();
			HashMap listEntryMap = new HashMap();
			List aList = null;
			PayebilllistHandler payebilllistHandler = null;
			dbVersion = paramM.get("dbVersion").toString();
			aList = payebillWrap.getPayebillMulti(paramM, dbVersion);
			// A failure loading items is only logged; retListM stays empty and the loop below adds
			// no item keys.
			try {
				payebilllistHandler = new PayebilllistHandler();
				retListM = payebilllistHandler.getPayebilllistListMulti(paramM);
			} catch (Exception e) {
				logger.error("", e);
			}
			PayebillEntity resultEntry = null;
			for (int i = 0; i < aList.size(); i++) {
				retMap = new HashMap();
				resultEntry = (PayebillEntity) aList.get(i);
				retMap = payebillEntity.get_PayebillEntity(resultEntry,dbVersion);
				resultMap.put("PayebillEntity" + i, retMap);
			}
			// Expects retListM to hold only keys PayebillEntityList0 to size-1. A key outside that
			// sequence means a lookup returns null, and the null is stored under that index.
			for (int i = 0; i < retListM.size(); i++) {
				listEntryMap = new HashMap();
				listEntryMap = (HashMap) retListM.get("PayebillEntityList" + i);
				resultMap.put("PayebillEntityList" + i, listEntryMap);
			}
			dataMap.put("PAYEBILL_LIST_COUNT", aList.size() + "");
			dataMap.put("PAYEBILL_LIST", resultMap);
		} catch (Exception e) {
			logger.error("", e);
		}
		return dataMap;
	}

	/**
	 * Returns at most limit converted rows and writes load status back for each row that the
	 * conversion flags. For example, 25 rows with limit 10 give PAYEBILL_LIST_COUNT "10" and
	 * PAYEBILL_LIST_TOTAL_COUNT "25".
	 */
	public HashMap getPayebillDataLoadList(HashMap param,int limit) throws Exception {
		HashMap dataMap = new HashMap();
		HashMap resultMap = new HashMap();
		HashMap retMap = new HashMap();
		String dbVersion = new String();
		String signer = new String();
		String checkCoregno = new String();
		boolean isValid = false;
		try {
			PayebillWrap payebillWrap = new PayebillWrap(sqlMapper);
			PayebillEntity payebillEntity = new PayebillEntity();
			dbVersion = param.get("dbVersion").toString();
			signer = param.get("signerStr").toString();
			checkCoregno = param.get("checkCoregno").toString().trim();
			// isValid is true only when checkCoregno, after trimming, is exactly "T"; it is passed
			// to get_PayebillListEntity along with signer.
			if(checkCoregno.equals("T")){
				isValid = true;
			}
			List aList = payebillWrap.getPayebillDataLoadList(param, dbVersion);
			// Lowers limit to the row count so the loop cannot index past the list. For example, 3
			// rows with limit 10 make limit 3.
			if (aList.size() <= limit) {
				limit = aList.size();
			}
			PayebillEntity resultEntry = null;
			for (int i = 0; i < limit; i++) {
				resultEntry = (PayebillEntity) aList.get(i);
				retMap = new HashMap();
				retMap = payebillEntity.get_PayebillListEntity(resultEntry, dbVersion, signer,isValid);
				// The conversion decides whether the row needs a status write. A missing "update",
				// "seqid" or "loadstatus" key throws, which ends the whole loop, and the method
				// then returns an empty map.
				if(retMap.get("update").toString().equals("true")){
					HashMap paramUpdateM = new HashMap();
					// A shallow clone keeps seqid and loadstatus out of the caller's param and
					// away from later iterations.
					paramUpdateM = (HashMap)param.clone();
					paramUpdateM.put("seqid", retMap.get("seqid").toString());
					paramUpdateM.put("loadstatus", retMap.get("loadstatus").toString());
					payebillWrap.updatePayebillSend(paramUpdateM,dbVersion);
				}
				// Every row up to limit is returned, whether or not its status was written.
				resultMap.put("PayebillEntity" + i, retMap);
			}
			dataMap.put("PAYEBILL_LIST_COUNT", limit + "");
			dataMap.put("PAYEBILL_LIST_TOTAL_COUNT", aList.size() + "");
			dataMap.put("PAYEBILL_LIST", resultMap);
		} catch (Exception e) {
			logger.error("", e);
		}
		return dataMap;
	}

	/**
	 * Processes all rows with no limit and returns only the seqids of rows that need no status
	 * write, under keys PKID0, PKID1 and so on. For update flags true, false, true, false, PKID0
	 * is row 1's seqid and PKID1 is row 3's.
	 */
	public HashMap getPayebillAutoDataLoadList(HashMap param) throws Exception {
		HashMap resultMap = new HashMap();
		HashMap retMap = new HashMap();
		String dbVersion = new String();
		String signer = new String();
		String checkCoregno = new String();
		boolean isValid = false;
		try {
			PayebillWrap payebillWrap = new PayebillWrap(sqlMapper);
			PayebillEntity payebillEntity = new PayebillEntity();
			dbVersion = param.get("dbVersion").toString();
			signer = param.get("signerStr").toString();
			checkCoregno = param.get("checkCoregno").toString().trim();
			if(checkCoregno.equals("T")){
				isValid = true;
			}
			List aList = payebillWrap.getPayebillAutoDataLoadList(param, dbVersion);
			PayebillEntity resultEntry = null;
			// j indexes the PKID entries of rows that need no status update
			int j = 0;
			for (int i = 0; i < aList.size(); i++) {
				resultEntry = (PayebillEntity) aList.get(i);
				retMap = new HashMap();
				retMap = payebillEntity.get_PayebillListEntity(resultEntry, dbVersion, signer,isValid);
				if(retMap.get("update").toString().equals("true")){
					HashMap paramUpdateM = new HashMap();
					// paramUpdateM is the caller's own map, so seqid and loadstatus stay in param
					// after each update, and the caller sees the last ones written.
					paramUpdateM = param;
					paramUpdateM.put("seqid", retMap.get("seqid").toString());
					paramUpdateM.put("loadstatus", retMap.get("loadstatus").toString());
					payebillWrap.updatePayebillSend(paramUpdateM,dbVersion);
				}else{
					resultMap.put("PKID" + j, retMap.get("seqid").toString());
					j++;
				}
			}
		} catch (Exception e) {
			logger.error("", e);
		}
		return resultMap;
	}

	/**
	 * The result is the number of rows the query returns, not a count value read from a row. Any
	 * error gives 0.
	 */
	public int getPayebillDataLoadCoCnt(HashMap param) throws Exception {
		int coCnt = 0;
		String dbVersion = new String();

		try {
			PayebillWrap payebillWrap = new PayebillWrap(sqlMapper);
			dbVersion = param.get("dbVersion").toString();
			List aList = payebillWrap.getPayebillDataLoadCoCnt(param, dbVersion);
			coCnt = aList.size();
		} catch (Exception e) {
			logger.error("", e);
		}
		return coCnt;
	}

	/**
	 * Same pattern as getPayebillDataLoadCoCnt, using the wrap's Rec query.
	 */
	public int getPayebillDataLoadRecCoCnt(HashMap param) throws Exception {
		int coCnt = 0;
		String dbVersion = new String();

		try {
			PayebillWrap payebillWrap = new PayebillWrap(sqlMapper);
			dbVersion = param.get("dbVersion").toString();
			List aList = payebillWrap.getPayebillDataLoadRecCoCnt(param, dbVersion);
			coCnt = aList.size();
		} catch (Exception e) {
			logger.error("", e);
		}
		return coCnt;
	}

	/**
	 * Fills an entity from param and inserts it. The returned map is always empty, so a failed
	 * insert can be seen only in the log.
	 */
	public HashMap insertPayebill(HashMap param) throws Exception {
		String dbVersion = new String();
		try {
			PayebillWrap payebillWrap = new PayebillWrap(sqlMapper);
			PayebillEntity payebillEntity = new PayebillEntity();
			dbVersion = param.get("dbVersion").toString();

			payebillEntity.set_PayebillEntity(param);
			payebillWrap.insertPayebill(payebillEntity,dbVersion);
		} catch (Exception e) {
			logger.error("", e);
		}
		return new HashMap();
	}

	/**
	 * Updates the table named in "tablename", passing extra condition and value maps from
	 * "addupdateparam" and "addupdatevalue"; dbVersion is not read here. Success requires exactly
	 * one affected row, so 0 or several rows give false.
	 */
	public boolean updatePayebillSendAdd(HashMap param) throws Exception {
		boolean isSuccess = false;
		String tablenameStr = new String();
		HashMap addUpdateParamM = new HashMap();
		HashMap addUpdateValueM = new HashMap();
		int ret = 0;
		try {
			tablenameStr = param.get("tablename").toString();
			addUpdateParamM = (HashMap) param.get("addupdateparam");
			addUpdateValueM = (HashMap) param.get("addupdatevalue");
			PayebillWrap payebillWrap = new PayebillWrap(sqlMapper);
			PayebillEntity payebillEntity = new PayebillEntity();
			payebillEntity.set_PayebillEntitySend(param);

			ret = payebillWrap.update(payebillEntity,tablenameStr,addUpdateParamM,addUpdateValueM);
			if(ret == 1){
				isSuccess = true;
				}
		} catch (Exception e) {
			logger.error("", e);
		}
		return isSuccess;
	}

	/**
	 * Returns true whenever the wrap call completes without an exception, whatever number of rows
	 * it changed.
	 */
	public boolean updatePayebillSend(HashMap param) throws Exception {
		boolean isSuccess = false;
		String dbVersion = new String();
		try {
			dbVersion = param.get("dbVersion").toString();
			PayebillWrap payebillWrap = new PayebillWrap(sqlMapper);
			payebillWrap.updatePayebillSend(param,dbVersion);
			isSuccess = true;
		} catch (Exception e) {
			logger.error("", e);
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * Same pattern as insertPayebill: an entity is filled from param, and an empty map is returned
	 * even if the delete fails.
	 */
	public HashMap deletePayebill(HashMap param) throws Exception {
		String dbVersion = new String();
		try {
			dbVersion = param.get("dbVersion").toString();
			PayebillWrap payebillWrap = new PayebillWrap(sqlMapper);
			PayebillEntity payebillEntity = new PayebillEntity();

			payebillEntity.set_PayebillEntity(param);
			payebillWrap.deletePayebill(payebillEntity,dbVersion);
		} catch (Exception e) {
			logger.error("", e);
		}
		return new HashMap();
	}

	/**
	 * Builds slip XML from a getPayebill result and attaches signature info under ApplicationArea.
	 * When pubkind is "N", the signature is made with the user's certificate. It returns null if
	 * the DataArea element is missing, signing fails, or signature info cannot be created. It
	 * returns "" if an exception occurs first.
	 */
	public String createReceiptSlipWithSign(HashMap param, String pubCodeStr,boolean isPay, String signerStr, String smsStr,String dslipXSLStr, int firstVerify,String dbVersionStr, String userId) {
		Document doc;
		Document com_doc;
		String str_sign_root_element = "";
		String origin_xml = new String();
		String sign_xml = new String();
		HashMap dataM = new HashMap();
		try {
			dataM = (HashMap) param.get("RESULT_PAYEBILL");

			origin_xml = createReceiptSlipXml(param, pubCodeStr, isPay,dslipXSLStr,dbVersionStr);

			doc = BillUtil.toDocument(origin_xml, false);
			// origin_xml is replaced by the serialization of the parsed document, so the DataArea
			// text that gets signed is cut from the same form that doc later produces.
			origin_xml = BillUtil.toString(doc,false);

			str_sign_root_element = "ApplicationArea";

			byte[] byte_sign_value = null;
			String sign_value = new String();
			String colorStr = new String();

			// The colour passed to the signature info depends on pubkind and isPay. "N" gives red
			// when not a payment, and others give blue; any kind gives black when isPay is true.
			if(dataM.get("pubkind").toString().trim().equals("N")){
				if(!isPay){
					colorStr = "red";
				}else{
					colorStr = "black";
				}
				// the signature covers the DataArea element with line breaks and tabs stripped
				int firstIndex = origin_xml.indexOf("<DataArea>");
				// lastIndexOf plus the 11-character closing tag extends the range through
				// "</DataArea>". For example, tags at 40 and 200 give substring(40, 211).
				int lastIndex  = origin_xml.lastIndexOf("</DataArea>")
						+ ("</DataArea>").length();
				String hash_data = new String();

				// Only the opening tag is checked. If the closing tag is absent, lastIndex becomes
				// 10, substring throws unless firstIndex is at most 10, and the catch returns "".
				if(firstIndex > -1){
					hash_data = origin_xml.substring(firstIndex, lastIndex);
				}else{
					logger.error("<DataArea> 태그가 없습니다. ");
					return null;
				}
				// The pattern matches only the two-character CR LF sequence, so lone line feeds
				// stay in the signed text.
				hash_data = hash_data.replaceAll("\r\n", "");
				hash_data = hash_data.replaceAll("\t", "");

				// The certificate DN and password are looked up for userId, so the signature
				// belongs to the requesting user and not the global ClientConfiguration.Signer.
				String certDn = ClientConfiguration.userInfoMgr
						.getCertDn(userId);
				String certPasswd = ClientConfiguration.userInfoMgr
						.getCertPw(userId);

				byte_sign_value = ZenbeVexUtil.sign(certPasswd, certDn,
						hash_data);

				// A null result means signing failed. The reason is read from the static
				// ZenbeVexUtil.errorMsg before returning null.
				if (byte_sign_value == null) {
					logger.error(ZenbeVexUtil.errorMsg);
					return null;
				}

				// Raw signature bytes are Base64-encoded so they can be placed as text in the
				// signature info.
				sign_value = new String(Base64.encode(byte_sign_value));
			}else{
				if(!isPay){
					colorStr = "blue";
				}else{
					colorStr = "black";
				}
				// Unsigned kinds send an empty signature and blank the signer passed to
				// createSignatureInfoBranotra.
				sign_value = "";
				signerStr = "";
			}

			// The last argument is always "normal". signerStr is the caller's value for kind "N"
			// and "" for every other kind.
			com_doc = BillUtil.createSignatureInfoBranotra(doc,str_sign_root_element, sign_value,signerStr,smsStr,colorStr,"normal");

			if (com_doc == null) {
				logger.error("com_doc is null");
				return null;
			}
			sign_xml = BillUtil.toString(com_doc,false);

		} catch (Exception e) {
			logger.error("", e);
		}
		// sign_xml starts as an empty string, so an exception before serialization returns ""
		// rather than null.
		return sign_xml;

	}

	public String createReceiptSlipXml(HashMap paramM,String pubCodeStr, boolean isPay,String dslipXSLStr,String dbVersionStr) throws Exception {
		HashMap eleMap = null;
		HashMap eleItemMap = null;
		ReceiptSlipEntity receiptSlipEntity = new ReceiptSlipEntity();
		String origin_xml = "";
		Document doc = null;
		HashMap itemHm = null;
		ArrayList itemList = new ArrayList(0);
		String colorStr = new String();
		String typeStr = new String();

		try {
			eleMap = (HashMap)paramM.get("RESULT_PAYEBILL");
			eleItemMap =  (HashMap)paramM.get("RESULT_PAYEBILL_LIST");;

			if (eleMap == null) {
				logger.error(" RESULT_PAYEBILL is null");
				return null;
			}

			// The untrimmed value is stored in the entity, while the comparisons below use trimmed
			// values.
			String ebillKind = eleMap.get("ebillkind").toString();

			// Only "1" yields Normal; every other value, including "3" which fills broker data,
			// yields Broker.
			if(eleMap.get("ebillkind").toString().trim().equals("1")){
				typeStr = "Normal";
			}else{
				typeStr = "Broker";
			}
			// Unlike createReceiptSlipWithSign, this colour ignores isPay: "N" gives red and
			// others blue.
			if(eleMap.get("pubkind").toString().trim().equals("N")){
				colorStr = "red";
			}else{
				colorStr = "blue";
			}

//			supp : 발행자
			String suppUserId =  eleMap.get("memid").toString();
			// coregno fills both the supplier management number and the business registration
			// number.
			String suppUserMgntNo =  eleMap.get("coregno").toString()+"";
			String suppUserName =  eleMap.get("memname").toString()+"";
			String suppUserEmailAddr =  eleMap.get("email").toString()+"";
			String suppUserTelNo =  eleMap.get("tel").toString()+"";
			String suppBizRegno =  eleMap.get("coregno").toString()+"";
			String suppCoName =  eleMap.get("coname").toString()+"";
			String suppRepName =  eleMap.get("coceo").toString()+"";
			String suppCoAddr = eleMap.get("coaddr").toString()+"";
			String suppBizType = eleMap.get("cobiztype").toString()+"";
			String suppBizKind = eleMap.get("cobizsub").toString()+"";

//			dmnd : 요청자
			String dmndBizRegno =  eleMap.get("reccoregno").toString();
			String dmndCoName =  eleMap.get("recconame").toString();
			String dmndRepName =  eleMap.get("reccoceo").toString();
			String dmndCoAddr =  eleMap.get("reccoaddr").toString();
			String dmndBizType =  eleMap.get("reccobiztype").toString();
			String dmndBizKind =  eleMap.get("reccobizsub").toString();
			// As on the supplier side, reccoregno fills both the management number and the
			// registration number.
			String dmndUserMgntNo =  eleMap.get("reccoregno").toString();
			String dmndUserTelNo =  eleMap.get("rectel").toString();
			String dmndUserEmailAddr =  eleMap.get("recemail").toString();
			String dmndUserId = eleMap.get("recmemid").toString();
			String dmndUserName = eleMap.get("recmemname").toString();

//			trust: 위,수탁 거래거래자
			String brokerBizRegno = new String();
			String brokerCoName  = new String();
			String brokerRepName  = new String();
			String brokerCoAddr =  new String();
			String brokerBizType =  new String();
			String brokerBizKind =  new String();
			String brokerUserMgntNo =  new String();
			String brokerUserName  = new String();
			String brokerUserTelNo =  new String();
			String brokerUserEmailAddr =  new String();
			String brokerUserId  = new String();

			// Broker fields are filled only for ebillkind "3" and otherwise stay empty strings.
			// With dbVersion "Payebill_A", only regno, name and id come from ref* keys and the
			// rest are blank.
			if(eleMap.get("ebillkind").toString().trim().equals("3")){
				if(dbVersionStr.trim().equals("Payebill_A")){
					brokerBizRegno =  eleMap.get("refcoregno").toString();
					if(brokerBizRegno != null){
						brokerCoName =  eleMap.get("refconame").toString();
						brokerRepName = "";
						brokerUserId = eleMap.get("refmemid").toString();
						brokerCoAddr = "";
						brokerBizType = "";
						brokerBizKind = "";
						brokerUserMgntNo = eleMap.get("refcoregno").toString();
						brokerUserName =  "";
						brokerUserTelNo =  "";
						brokerUserEmailAddr =  "";
					}
				} else {
					brokerBizRegno =  eleMap.get("brokercoregno").toString();
					if(brokerBizRegno != null){
						brokerCoName =  eleMap.get("brokerconame").toString();
						brokerRepName =  eleMap.get("brokercoceo").toString();
						brokerCoAddr =  eleMap.get("brokercoaddr").toString();
						brokerBizType =  eleMap.get("brokercobiztype").toString();
						brokerBizKind =  eleMap.get("brokercobizsub").toString();
						brokerUserMgntNo =  eleMap.get("brokercoregno").toString();
						brokerUserName =  eleMap.get("brokermemname").toString();
						brokerUserTelNo =  eleMap.get("brokertel").toString();
						brokerUserEmailAddr =  eleMap.get("brokeremail").toString();
						brokerUserId =  eleMap.get("brokermemid").toString();
					}
				}
			}

			long suppTotAmtlong = 0;
			long vatTotAmtlong = 0;
			String suppTotAmt = new String();
			String vatTotAmt = new String();
			String totAmt = new String();

			suppTotAmt = eleMap.get("supprice").toString();
			vatTotAmt = eleMap.get("tax").toString();

			// Unparsable amounts count as 0 only in the total; the raw strings are still set on
			// the entity. For example, supprice "10000" and tax "" give totAmt "10000".
			try{
				suppTotAmtlong = Long.parseLong(suppTotAmt);
			}catch(Exception ex){
				suppTotAmtlong = 0;
			}
			try{
				vatTotAmtlong = Long.parseLong(vatTotAmt);
			}catch(Exception ex){
				vatTotAmtlong = 0;
			}

			totAmt = (suppTotAmtlong+vatTotAmtlong) +"";

			String deposlipCd 		= eleMap.get("seqid").toString();
			String svcBizProcCd 	= eleMap.get("dockind").toString();
			String pubDate			= eleMap.get("pubdate").toString();
			String makeDate 		= CmDate.getInstance().getFormatedString("yyyyMMdd");

			String dSlipSerialNo1	= eleMap.get("taxsnum1").toString();
			String dSlipSerialNo2	= eleMap.get("taxsnum2").toString();
			String dSlipSerialNo3	= eleMap.get("taxsnum3").toString();

			String remarks			= eleMap.get("remarks").toString();

			int itemCount = 0;
			String keyItem = new String();

			String [] itemDate = null;
			String [] itemCodeNo = null;
			String [] itemName = null;
			String [] itemType = null;
			String [] itemUnit = null;
			String [] itemQty = null;
			String [] itemPrice = null;
			String [] itemSupPrice = null;
			String [] itemTax = null;
			String [] itemRemarks = null;

			// A null item map, a missing count or a non-numeric count all give 0 items. In that
			// case itemList stays empty and keyItem stays "".
			try{
				itemCount = Integer.parseInt(eleItemMap.get("PAYEBILLLIST_LIST_COUNT").toString());
			}catch(Exception ex){
				itemCount = 0;
			}

			if(itemCount > 0){
				itemDate = new String[itemCount];
				itemCodeNo = new String[itemCount];
				itemName = new String[itemCount];
				itemType = new String[itemCount];
				itemUnit = new String[itemCount];
				itemQty = new String[itemCount];
				itemPrice = new String[itemCount];
				itemSupPrice = new String[itemCount];
				itemTax = new String[itemCount];
				itemRemarks = new String[itemCount];

				for (int i = 0;i < itemCount;i ++){
					// Rows are read from PAYEBILLLIST_LIST0 to count-1. A missing row or field
					// throws, and the method then returns "".
					itemDate[i] = ((HashMap)eleItemMap.get("PAYEBILLLIST_LIST" + i)).get("itemdate").toString();
					itemCodeNo[i] =  ((HashMap)eleItemMap.get("PAYEBILLLIST_LIST" + i)).get("itemcodeno").toString();
					itemName[i] =  ((HashMap)eleItemMap.get("PAYEBILLLIST_LIST" + i)).get("itemname").toString();
					itemType[i] =  ((HashMap)eleItemMap.get("PAYEBILLLIST_LIST" + i)).get("itemtype").toString();
					itemUnit[i] =  ((HashMap)eleItemMap.get("PAYEBILLLIST_LIST" + i)).get("itemunit").toString();
					itemQty[i] =  ((HashMap)eleItemMap.get("PAYEBILLLIST_LIST" + i)).get("itemqty").toString();
					itemPrice[i] =  ((HashMap)eleItemMap.get("PAYEBILLLIST_LIST" + i)).get("itemprice").toString();
					itemSupPrice[i] =  ((HashMap)eleItemMap.get("PAYEBILLLIST_LIST" + i)).get("itemsupprice").toString();
					itemTax[i] =  ((HashMap)eleItemMap.get("PAYEBILLLIST_LIST" + i)).get("itemtax").toString();
					itemRemarks[i] =  ((HashMap)eleItemMap.get("PAYEBILLLIST_LIST" + i)).get("itemremarks").toString();

					// Only empty price and supply-price strings become "0"; the other item fields
					// are passed as read.
					if(itemPrice[i].equals("")){
						itemPrice[i] = "0";
					}
					if(itemSupPrice[i].equals("")){
						itemSupPrice[i] = "0";
					}
				}
				for (int i = 0; i < itemCount; i++) {
					itemHm = new HashMap();

					itemHm.put("itemDate", itemDate[i]);
					itemHm.put("itemCodeNo", itemCodeNo[i]);
					itemHm.put("itemName", itemName[i]);
					itemHm.put("itemType", itemType[i]);
					itemHm.put("itemUnit", itemUnit[i]);
					itemHm.put("itemQty", itemQty[i]);
					itemHm.put("itemPrice", itemPrice[i]);
					itemHm.put("itemSupPrice", itemSupPrice[i]);
					itemHm.put("itemTax", itemTax[i]);
					itemHm.put("itemRemarks", itemRemarks[i]);

					itemList.add(itemHm);

					// The first item's name becomes the slip's key item.
					if (i == 0) {
						keyItem = itemName[i];
					}
				}
			}
			int supprice_length = totAmt.length();

			// The value is 10 minus the digit count of the total, not of the supply price. For
			// example, totAmt "11000" gives "5", and totals longer than 10 characters give a
			// negative number.
			String blankCnt = (10 - supprice_length) + "";

			// An empty seqid aborts the build; the exception is caught below, so the caller
			// receives "".
			if (deposlipCd.equalsIgnoreCase("")) {
				throw new Exception(
						"영수증 코드값생성시 에러 SQLException : WriteDealSpec.java : getDSlipCd(con) ");
			}

			receiptSlipEntity.setDSlipCd(deposlipCd);
			receiptSlipEntity.setDSlipSerialNo1(dSlipSerialNo1);
			receiptSlipEntity.setDSlipSerialNo2(dSlipSerialNo2);
			receiptSlipEntity.setDSlipSerialNo3(dSlipSerialNo3);
			receiptSlipEntity.setEbillKind(ebillKind);
			receiptSlipEntity.setDocPubDate(pubDate);
			receiptSlipEntity.setMakeDate(makeDate);
			receiptSlipEntity.setDocVersion("4.0");

			// isPay chooses the deposit-slip spec and name (입금표); otherwise the receipt spec and
			// name (영수증) are used.
			if (isPay) {
				receiptSlipEntity.setDocSpec(Util.DSLIPSTR);
				receiptSlipEntity.setDocTypeName("입금표");
			} else {
				receiptSlipEntity.setDocSpec(Util.RECPTSTR);
				receiptSlipEntity.setDocTypeName("영수증");
			}

			receiptSlipEntity.setDocType(eleMap.get("pubkind").toString());
			receiptSlipEntity.setDocPubCode(pubCodeStr);

			// The service ID uses the global ClientConfiguration.Signer, not any signer passed to
			// createReceiptSlipWithSign. It has the form BRANOTRA_COREGNO + ":Agent_" + signer.
			String signerStr = ClientConfiguration.Signer;
			receiptSlipEntity.setServiceID(ClientConfiguration.BRANOTRA_COREGNO
					+ ":Agent_" + signerStr );

			receiptSlipEntity.setSuppUserId(suppUserId);
			receiptSlipEntity.setSuppUserMgntNo(suppUserMgntNo);
			receiptSlipEntity.setSuppUserName(suppUserName);

			receiptSlipEntity.setSuppUserEmailAddr(suppUserEmailAddr);
			receiptSlipEntity.setSuppUserTelNo(suppUserTelNo);
			receiptSlipEntity.setSuppBizRegNo(suppBizRegno);
			receiptSlipEntity.setSuppCoName(suppCoName);
			receiptSlipEntity.setSuppRepName(suppRepName);
			receiptSlipEntity.setSuppCoAddr(suppCoAddr);
			receiptSlipEntity.setSuppBizType(suppBizType);
			receiptSlipEntity.setSuppBizKind(suppBizKind);

			receiptSlipEntity.setDmndUserId(dmndUserId);
			receiptSlipEntity.setDmndUserMgntNo(dmndUserMgntNo);
			receiptSlipEntity.setDmndUserName(dmndUserName);
			receiptSlipEntity.setDmndUserEmailAddr(dmndUserEmailAddr);
			receiptSlipEntity.setDmndUserTelNo(dmndUserTelNo);
			receiptSlipEntity.setDmndBizRegNo(dmndBizRegno);
			receiptSlipEntity.setDmndCoName(dmndCoName);
			receiptSlipEntity.setDmndRepName(dmndRepName);
			receiptSlipEntity.setDmndCoAddr(dmndCoAddr);
			receiptSlipEntity.setDmndBizType(dmndBizType);
			receiptSlipEntity.setDmndBizKind(dmndBizKind);

			receiptSlipEntity.setTrustUserId(brokerUserId);
			receiptSlipEntity.setTrustUserMgntNo(brokerUserMgntNo);
			receiptSlipEntity.setTrustUserName(brokerUserName);
			receiptSlipEntity.setTrustUserEmailAddr(brokerUserEmailAddr);
			receiptSlipEntity.setTrustUserTelNo(brokerUserTelNo);
			receiptSlipEntity.setTrustBizRegNo(brokerBizRegno);
			receiptSlipEntity.setTrustCoName(brokerCoName);
			receiptSlipEntity.setTrustRepName(brokerRepName);
			receiptSlipEntity.setTrustCoAddr(brokerCoAddr);
			receiptSlipEntity.setTrustBizType(brokerBizType);
			receiptSlipEntity.setTrustBizKind(brokerBizKind);

			receiptSlipEntity.setItemList(itemList);
			receiptSlipEntity.setMakeDate(makeDate);
			receiptSlipEntity.setBlankCnt(blankCnt);

			receiptSlipEntity.setSuppTotAmt(suppTotAmt);
			receiptSlipEntity.setVatTotAmt(vatTotAmt);
			receiptSlipEntity.setTotAmt(totAmt);
			receiptSlipEntity.setRemarks(remarks);
			receiptSlipEntity.setSvcBizProcCd(svcBizProcCd);
			receiptSlipEntity.setKeyItem(keyItem);

			// pubCodeStr and dslipXSLStr pass through unchanged, together with the colour and type
			// chosen from pubkind and ebillkind.
			doc = ReceiptSlipUtil.bulidReceiptSlipXMLNEW(receiptSlipEntity,
					isPay, colorStr, typeStr, dslipXSLStr,pubCodeStr);
			if (doc != null) {
				// This uses the true serialization flag, whereas createReceiptSlipWithSign
				// re-serializes with false before cutting out DataArea.
				origin_xml = BillUtil.toString(doc, true);
			}
		} catch (Exception ex) {
			logger.error("", ex);
		}
		return origin_xml;
	}
}
