/*
 * Holds one slip's data as plain strings: document metadata, agent details, serial parts,
 * supplier, demander and trust party details, dates, amounts, service and activity codes, and a
 * raw list of items. Callers fill it through setters, either one field at a time or per party
 * through the bulk setters, then read it back through getters; no method reads another field or
 * computes anything. Each party's bulk setter taking a MemberInfoEntity reads eleven values and
 * hands them to the matching String overload, which calls the single-field setters. Since the
 * class is Serializable, every field, the item list included, travels with an instance when it is
 * serialized.
 */
package com.fendetra.web;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Every String field starts as "", so a getter returns "" rather than null until a setter stores
 * something else. itemList starts as an empty list. Most setters store their argument unchanged,
 * null included; only the agent, serial-part, ebillKind and xmlparsegb setters turn null into ""
 * and trim.
 */
public class ReceiptSlipEntity implements Serializable {
	
	// ÀüÀÚµµ¸é °ü·Ã Á¤º¸
	private String docVersion = "",
			  docInfo = "",
			  docPubDate = "", 	//	½Å¼Ó¹ß±ÞÀÏÀÚ:¼ö½ÅÀÚÀÇ µµ¸éÁ¤º¸¸¦ °ü¸®ÇÏ´Â Å×ÀÌºí¿¡ Whare Clause µî·Ï½Ã ÇÊ¿äÇÑ Á¤º¸	-- KoneÈ¸¿ø ¸Ó½ÃÁø¿¡¼­ »Ì¾ÆÁÖ´Â °ÍÀÌ ÁÁÀ½.
			  docSpec = "",
			  docPubCode = "",
			  docType = "",
			  docTypeName = "",
			  docPubGubun = "", //	½Å¼ÓÁß°ì ÇÏ´Â ¹ßÇà±âÁ¸ »ýĞ°, ÀÚÀ¯¹ßÇàºÎ ºÐ¸®Ã³¸®¸¦ À§ÇØ Ãß°¡ 
			  docSpecName = "",
			  docSysCode = "",
			  serviceID = ""
	;
	// °øÅë À¸·Î ¾²ÀÌ´Â Á¤º¸
	private String agncyBizRegno = "", //´ëÇàÀÚ »ç¾÷ÀÚ¹øÈ£
			agncyCoName = "", //´ëÇàÀÚ ½ÅÃ»¾÷Ã¼¸í
			agncyUserId = "",  //´ëÇàÀÚ USER_id
			dslipSerialNo1 = "", //ÀüÀÚ¼¼±Ü°è»ê¼­»ı¼º ÀÏÀÚ
			dslipSerialNo2 = "", // ÀÏ´Ü¹ßÇàÀÚ °¡¸Í Á¡
			dslipSerialNo3 = "", // ÀÏ´Ü¹ßÇàÀÚ °¡¸Í Á¡
			ebillKind = "",
			keyItem = "",
			xmlparsegb = "";
	
	// °ø±ŞÀÚ Á¤º¸
	private String suppBizRegNo = "",
		  suppCoName = "",
		  suppRepName = "",
		  suppCoAddr = "",
		  suppBizType = "",
		  suppBizKind = "",
		  suppUserMgntNo = "",
		  suppUserId = "",
		  suppUserName = "",
		  suppDeptName = "",
		  suppUserTelNo = "",
		  suppUserEmailAddr = "",
		  suppUserDept = ""
	;
	
	// °ø±ŞąŞ´Â ÀÚ Á¤º¸
	private String dmndBizRegNo = "",
		  dmndCoName = "",
		  dmndRepName = "",
		  dmndCoAddr = "",
		  dmndBizType = "",
		  dmndBizKind = "",
		  dmndUserMgntNo = "",
		  dmndUserId = "",
		  dmndUserName = "",
		  dmndDeptName = "",
		  dmndUserTelNo = "",
		  dmndUserEmailAddr = "",
		  dmndUserDept = ""
	;
	
	//	¼öÅÃ»ç »ç¾÷ÀÚ Á¤º¸
	private String trustUserId = "",
		  trustUserMgntNo = "",
		  trustUserName = "",
		  trustUserEmailAddr = "",
		  trustUserTelNo = "",
		  trustBizRegNo = "",
		  trustCoName = "",
		  trustRepName = "",
		  trustCoAddr = "",
		  trustBizType = "",
		  trustBizKind = ""	
	;
	
	//	¹Ì°ø±Ş³»¿ª	
	ArrayList itemList = new java.util.ArrayList();
	
	//	¹®¼­ÄÚµå(ÀüÀÚ¼¼±Ü°è»ê°¡Âü¼­°üÀÇ »ý¼ºÀÏÀÚ¿Í À¯ÀÏÈ÷ÇÑ µµ¸éIDÁ¤º¸/ÀüÀÚ¼¼±Ü ¹øÈ£¸¦ µî·ÏÇÔ
	private String makeDate = "",
		remarks = "",
		dSlipSerialNo = "", //	ÀüÀÚ¼¼±Ü°Ç¹øÈ£
		itemDateYear = "", //	ÀÏÀÚ(³â) 			yyyy
		itemDateMonth = "",	//	ÀÏÀÚ(¿ù) 			MM
		itemDateDay = "",	//	ÀÏÀÚ(ÀÏ) 			dd
		itemGubun = "",		//	Ç°¸ñ°Ç
		itemSuppAmt = "",	//	°ø±Ş°¡¾×
		itemVatAmt = "",	//	ºÎ°¡°¡Ä¡¼¼¾×
		totAmt = "",		//	ÃÑ±Ý¾× 			ÃÑ°ø±Ş°¡¾×ÇÕ°è + ÃÑºÎ°¡¼¼ÀÏ·®ÇÕ°è
		suppTotAmt = "",	//	ÃÑ°ø±Ş°¡¾×ÇÕ°è	
		vatTotAmt = "",		//	ÃÑºÎ°¡¼¼ÀÏ·®ÇÕ°è - ÃÑ°ø±Ş°¡¾×ÇÕ°è¾×ÀÇ ¼¼ÆÛ¼¾Æ®-ÅÂ ±ÝÁö¿Í ¿µ¼¼Æ®ÃÊ³ª¶óÁ¦ÇÑÀÇ ÇöÁö
		blankCnt = "";		//	Åë°è¼ö¸·´ë¼ö¸¦ ÀÔ·Â
							//	°¢ ¹Ì°ø±Ş³»¿ªÀÇ Ç°¸ñ°ÇÀÇ Áß½É¸» °æ¿ì¿¡ ±âÀçÇÑ´Ù
							//	´Ü ¿ÀÁ÷ 5ÁÙ±îÁöÀÇ ³»¿ë¸¸ Æ÷ÇÔµÇµµ·Ï ÇÑ´Ù.
							//	5ÁÙ ÀÌ»óÀÏ °æ¿ì °øÈ²À¸·Î ÁöÁ¤, 5ÁÙ ÀÌÇÏ ÀÌ¸é Ç¥½ÃÇÒ ÀÚ¸® Ã¤¿ì±â À§ÇÑ ´ë»ó °ÇÀÌ¹Ç·Î Ç¥½ÃÇØÁÜ

	// ÀüÀÚ¼¼±Ü°è»ê¼­ ¹ßÇà¿¡ ÇÊ¿äÇÑ¿ä¼Ò
	private String svcBizProcCd = "", //	¾÷¹«ÇÁ·Î¼¼½º¸í °íÁ¤°ª				¿ìÁÖ°³¹ßÀ¸·Î ÇÕ´Ï´Ù.
		  svcSeq = "",			// 	¾÷¹«ÀÏ½Ã¹øÈ£					8ÀÚ¸® ÀÏ½ÃÀúÀå
		  svcClassCd = "",		//	¾÷¹«ÀÏÀÚ						8ÀÚ¸®   yyyyMMdd
		  actvtySeq = "",		// 	¾÷¹«¼ø¹ø±×°¡Áö¹ø¼ö¸áµîµî¡¤¡¤¡¤			¾÷¹«ÀÏÀÚ¿Í »óÅÂÄÚµå¿Í µà×k{Á®±â}
		  actvtyCd = "",		//	»óÅÂÄÚµå						ACA001(°¡ÂüÀÚÅëº¸)
		  actvtyName = "",		//	»óÅÂ¸í							AMO001(ÀüÀÚ¼¼±Ü°è»ê¼­»ı¼º)
		  dSlipCd = "",			// 	¼¼±Ü°è»ê¼­ÀüÀÚ¼­¸í				±ÇÇÑ(M:¸ÅÃâÀÚ,S:°ø±ŞÀÚ,T:¼öÅÃ,I:¼öÅÃÀÚ)
		  procPassWd = "",		//	Ã³¸®ÆĞ½º¿öµå¿ÏÀÍÇÃ·¡±×			±× ¹öÀüÀ» °ü¸®Çöµµ·Ï ¸í ÇÏµå ÄÚµùÃ³¸®
		  userID = ""			//	°¡Â÷»ý¼ºÀÚID							±× ¹öÀüÀ» °ü¸®Çöµµ·Ï ¸í ÇÏµå ÄÚµùÃ³¸®
	;
	
	//	ÀúÀåµÇ´Â ¸ÅÃâÀÚ/¼öÅÃÀÚ ¿ä¼Ò
	private String prgsPrgsCd = "";	//	ÁøÇàÁøÇàÄÚµå	³»¿ëÁö¿ø°ú ÇÏµå ÄÚµùÃ³¸®
	
	/**
	 * Copies the supplier's eleven values out of info by calling its getters in argument order. A
	 * null info throws NullPointerException on the first getter, before any field of this entity
	 * has changed.
	 */
	public void setSuppInfo(MemberInfoEntity info)
	{
		// The String overload takes its arguments by position: user id, management number, name,
		// email, phone, business registration number, company name, representative, address,
		// business type, business kind. All eleven are Strings, so swapping two here still
		// compiles and quietly stores values in the wrong fields.
		setSuppInfo(
			info.getUserId(),
			info.getUserMgntNo(),
			info.getUserName(),
			info.getEmailAddr(),
			info.getTelNo(),
			info.getBizRegno(),
			info.getCoName(),
			info.getRepName(),
			info.getCoAddr(),
			info.getBizType(),
			info.getBizKind()
		);
	}
	/**
	 * Works like setSuppInfo(MemberInfoEntity) but fills the demander fields. A null info throws
	 * before any field changes.
	 */
	public void setDmndInfo(MemberInfoEntity info)
	{
		// Keep the argument order identical to the String overload of setDmndInfo, because the
		// compiler cannot catch two swapped String arguments.
		setDmndInfo(
			info.getUserId(),
			info.getUserMgntNo(),
			info.getUserName(),
			info.getEmailAddr(),
			info.getTelNo(),
			info.getBizRegno(),
			info.getCoName(),
			info.getRepName(),
			info.getCoAddr(),
			info.getBizType(),
			info.getBizKind()
		);
	}
	/**
	 * Works like setSuppInfo(MemberInfoEntity) but fills the trust party fields. A null info
	 * throws before any field changes.
	 */
	public void setTrustInfo(MemberInfoEntity info)
	{
		// The argument order must match setTrustInfo(String...) position by position.
		setTrustInfo(
			info.getUserId(),
			info.getUserMgntNo(),
			info.getUserName(),
			info.getEmailAddr(),
			info.getTelNo(),
			info.getBizRegno(),
			info.getCoName(),
			info.getRepName(),
			info.getCoAddr(),
			info.getBizType(),
			info.getBizKind()
		);
	}
	/**
	 * Stores each argument through its own setter with no null check or trim, so a null argument
	 * leaves that field null. suppDeptName and suppUserDept are not parameters and keep whatever
	 * value they had before the call.
	 */
	public void setSuppInfo(
			String suppUserId,
			String suppUserMgntNo,
			String suppUserName,
			String suppUserEmailAddr,
			String suppUserTelNo,
			String suppBizRegno,
			String suppCoName,
			String suppRepName,
			String suppCoAddr,
			String suppBizType,
			String suppBizKind
		)
	{
		this.setSuppUserId(suppUserId);
		this.setSuppUserMgntNo(suppUserMgntNo);
		this.setSuppUserName(suppUserName);
		this.setSuppUserEmailAddr(suppUserEmailAddr);
		this.setSuppUserTelNo(suppUserTelNo);
		// The parameter suppBizRegno feeds setSuppBizRegNo; the two names differ only in letter
		// case.
		this.setSuppBizRegNo(suppBizRegno);
		this.setSuppCoName(suppCoName);
		this.setSuppRepName(suppRepName);
		this.setSuppCoAddr(suppCoAddr);
		this.setSuppBizType(suppBizType);
		this.setSuppBizKind(suppBizKind);
	}
	/**
	 * Stores the eleven demander values as given, nulls included. dmndDeptName and dmndUserDept
	 * are left untouched by this call.
	 */
	public void setDmndInfo(
			String dmndUserId,
			String dmndUserMgntNo,
			String dmndUserName,
			String dmndUserEmailAddr,
			String dmndUserTelNo,
			String dmndBizRegno,
			String dmndCoName,
			String dmndRepName,
			String dmndCoAddr,
			String dmndBizType,
			String dmndBizKind
		)
	{
		this.setDmndUserId(dmndUserId);
		this.setDmndUserMgntNo(dmndUserMgntNo);
		this.setDmndUserName(dmndUserName);
		this.setDmndUserEmailAddr(dmndUserEmailAddr);
		this.setDmndUserTelNo(dmndUserTelNo);
		// The parameter dmndBizRegno goes to setDmndBizRegNo; the two names differ only in letter
		// case.
		this.setDmndBizRegNo(dmndBizRegno);
		this.setDmndCoName(dmndCoName);
		this.setDmndRepName(dmndRepName);
		this.setDmndCoAddr(dmndCoAddr);
		this.setDmndBizType(dmndBizType);
		this.setDmndBizKind(dmndBizKind);
	}
	/**
	 * Stores the eleven trust party values as given, nulls included. The trust group has no
	 * department fields, so this call covers every trust field.
	 */
	public void setTrustInfo(
			String trustUserId,
			String trustUserMgntNo,
			String trustUserName,
			String trustUserEmailAddr,
			String trustUserTelNo,
			String trustBizRegNo,
			String trustCoName,
			String trustRepName,
			String trustCoAddr,
			String trustBizType,
			String trustBizKind
		)
	{
		this.setTrustUserId(trustUserId);
		this.setTrustUserMgntNo(trustUserMgntNo);
		this.setTrustUserName(trustUserName);
		this.setTrustUserEmailAddr(trustUserEmailAddr);
		this.setTrustUserTelNo(trustUserTelNo);
		this.setTrustBizRegNo(trustBizRegNo);
		this.setTrustCoName(trustCoName);
		this.setTrustRepName(trustRepName);
		this.setTrustCoAddr(trustCoAddr);
		this.setTrustBizType(trustBizType);
		this.setTrustBizKind(trustBizKind);
	}
	/**
	 * Never returns null: the field starts as "" and its only setter replaces null with "" before
	 * storing.
	 */
	public String getXmlparsegb() {
		return xmlparsegb;
	}

	public String getDocVersion() {
		return docVersion;
	}
	
	public String getDocPubDate() {
		return docPubDate;
	}
	
	public String getDocSpec() {
		return docSpec;
	}
	
	public String getDocPubCode() {
		return docPubCode;
	}
	
	public String getDocType() {
		return docType;
	}
	
	public String getDocTypeName() {
		return docTypeName;
	}
	
	public String getDocPubGubun() {
		return docPubGubun;
	}
	
	public String getDocSpecName() {
		return docSpecName;
	}
	
	public String getDocSysCode() {
		return docSysCode;
	}
	
	public String getServiceID() {
		return serviceID;
	}
	
	/**
	 * Can return null if a supplier setter or setSuppInfo was given null, because those setters
	 * keep the argument unchanged.
	 */
	public String getSuppBizRegNo() {
		return suppBizRegNo;
	}
	
	public String getSuppCoName() {
		return suppCoName;
	}
	
	public String getSuppRepName() {
		return suppRepName;
	}
	
	public String getSuppCoAddr() {
		return suppCoAddr;
	}
	
	public String getSuppBizType() {
		return suppBizType;
	}
	
	public String getSuppBizKind() {
		return suppBizKind;
	}
	
	public String getSuppUserMgntNo() {
		return suppUserMgntNo;
	}
	
	public String getSuppUserName() {
		return suppUserName;
	}
	
	public String getSuppDeptName() {
		return suppDeptName;
	}
	
	public String getSuppUserTelNo() {
		return suppUserTelNo;
	}
	
	public String getSuppUserEmailAddr() {
		return suppUserEmailAddr;
	}
	
	public String getSuppUserId(){
		return suppUserId;
	}
	
	public String getSuppUserDept(){
		return suppUserDept;
	}
	
	public String getDmndBizRegNo() {
		return dmndBizRegNo;
	}
	
	public String getDmndCoName() {
		return dmndCoName;
	}
	
	public String getDmndRepName() {
		return dmndRepName;
	}
	
	public String getDmndCoAddr() {
		return dmndCoAddr;
	}
	
	public String getDmndBizType() {
		return dmndBizType;
	}
	
	public String getDmndBizKind() {
		return dmndBizKind;
	}
	
	public String getDmndUserMgntNo() {
		return dmndUserMgntNo;
	}
	
	public String getDmndUserName() {
		return dmndUserName;
	}
	
	public String getDmndDeptName() {
		return dmndDeptName;
	}
	
	public String getDmndUserTelNo() {
		return dmndUserTelNo;
	}
	
	public String getDmndUserEmailAddr() {
		return dmndUserEmailAddr;
	}
	
	public String getDmndUserId(){
		return dmndUserId;
	}
	
	public String getDmndUserDept(){
		return dmndUserDept;
	}
	
	public String getTrustUserId() {
		return trustUserId;
	}
	
	public String getTrustUserMgntNo() {
		return trustUserMgntNo;
	}
	
	public String getTrustUserName() {
		return trustUserName;
	}
	
	public String getTrustUserEmailAddr() {
		return trustUserEmailAddr;
	}
	
	public String getTrustUserTelNo() {
		return trustUserTelNo;
	}
	
	public String getTrustBizRegNo() {
		return trustBizRegNo;
	}
	
	public String getTrustCoName() {
		return trustCoName;
	}
	
	public String getTrustRepName() {
		return trustRepName;
	}
	
	public String getTrustCoAddr() {
		return trustCoAddr;
	}
	
	public String getTrustBizType() {
		return trustBizType;
	}
	
	public String getTrustBizKind() {
		return trustBizKind;
	}
	
	/**
	 * Returns the stored list itself, not a copy, so adding to or removing from the result changes
	 * this entity. The list is a raw ArrayList, so nothing checks the element type. It returns
	 * null if setItemList(null) was called.
	 */
	public ArrayList getItemList() {
		return itemList;
	}
	
	public String getMakeDate() {
		return makeDate;
	}
	
	public String getPrgsPrgsCd() {
		return prgsPrgsCd;
	}

	public String getRemarks() {
		return remarks;
	}
	
	public String getItemDateYear() {
		return itemDateYear;
	}
	
	public String getItemDateMonth() {
		return itemDateMonth;
	}
	
	public String getItemDateDay() {
		return itemDateDay;
	}
	
	/**
	 * Reads dSlipSerialNo, which is a different field from the three parts returned by
	 * getDSlipSerialNo1 to getDSlipSerialNo3.
	 */
	public String getDSlipSerialNo() {
		return dSlipSerialNo;
	}
	
	public String getKeyItem() {
		return keyItem;
	}
	
	public String getTotAmt() {
		return totAmt;
	}
	
	public String getSuppTotAmt() {
		return suppTotAmt;
	}
	
	public String getVatTotAmt() {
		return vatTotAmt;
	}
	
	public String getBlankCnt() {
		return blankCnt;
	}
	
	public String getSvcBizProcCd() {
		return svcBizProcCd;
	}
	
	public String getSvcSeq() {
		return svcSeq;
	}
	
	public String getSvcClassCd() {
		return svcClassCd;
	}
	
	public String getActvtySeq() {
		return actvtySeq;
	}
	
	public String getActvtyCd() {
		return actvtyCd;
	}
	
	public String getActvtyName() {
		return actvtyName;
	}
	
	public String getDSlipCd() {
		return dSlipCd;
	}
	
	public String getProcPassWd() {
		return procPassWd;
	}
	
	/**
	 * Returns the field userID, which is separate from suppUserId, dmndUserId and trustUserId.
	 */
	public String getUserId() {
		return userID;
	}
	//	´ëÇàÀÚÁ¤º¸ 
	public String getAgncyBizRegno() {
		// Never null: the field starts as "" and setAgncyBizRegno replaces null with "" before
		// storing.
		return agncyBizRegno;
	}
	
	public String getAgncyCoName() {
		return agncyCoName;
	}
	
	public String getAgncyUserId() {
		return agncyUserId;
	}
	
	/**
	 * Reads dslipSerialNo1 (lower-case s in the field name). Like the other two parts, it is never
	 * null and carries no leading or trailing whitespace.
	 */
	public String getDSlipSerialNo1() {
		return dslipSerialNo1;
	}
	
	public String getDSlipSerialNo2() {
		return dslipSerialNo2;
	}
	
	public String getDSlipSerialNo3() {
		return dslipSerialNo3;
	}
	public String getEbillKind() {
		return ebillKind;
	}
	// setting methods
	public void setDocVersion(String docVersion)
	{
		// Document setters store the value as given; null is accepted and later returned by the
		// getter.
		this.docVersion = docVersion;
	}
	
	public void setDocPubDate(String docPubDate)
	{
		this.docPubDate = docPubDate;
	}
	
	public void setDocSpec(String docSpec)
	{
		this.docSpec = docSpec;
	}
	
	public void setDocPubCode(String docPubCode)
	{
		this.docPubCode = docPubCode;
	}
	
	public void setDocType(String docType)
	{
		this.docType = docType;
	}
	
	public void setDocTypeName(String docTypeName)
	{
		this.docTypeName = docTypeName;
	}
	
	public void setDocPubGubun(String docPubGubun)
	{
		this.docPubGubun = docPubGubun;
	}
	
	public void setDocSpecName(String docSpecName)
	{
		this.docSpecName = docSpecName;
	}
	
	public void setDocSysCode(String docSysCode)
	{
		this.docSysCode = docSysCode;
	}
	
	public void setServiceID(String serviceID)
	{
		this.serviceID = serviceID;
	}
	
	public void setXmlparsegb(String parsegb){
		// Turns null into "" first so that trim() cannot throw. For example, "  X1 " is stored as
		// "X1", and null or "   " is stored as "".
		parsegb =  parsegb == null ? "" : parsegb;
		xmlparsegb = parsegb.trim();
	}
	
	public void setAgncyBizRegno(String agncyBizRegno){
		// Follows the same pattern as setXmlparsegb: null becomes "", then surrounding whitespace
		// is trimmed, so the getter never sees null or padding.
		agncyBizRegno =  agncyBizRegno == null ? "" : agncyBizRegno;
		this.agncyBizRegno = agncyBizRegno.trim();
	}
	public void setAgncyCoName(String agncyCoName){
		agncyCoName =  agncyCoName == null ? "" : agncyCoName;
		this.agncyCoName = agncyCoName.trim();
	}
	public void setAgncyUserId(String agncyUserId){
		agncyUserId =  agncyUserId == null ? "" : agncyUserId;
		this.agncyUserId = agncyUserId.trim();
	}
	/**
	 * Normalises the first serial part the same way. setDSlipSerialNo2 and setDSlipSerialNo3
	 * repeat this for their own fields.
	 */
	public void setDSlipSerialNo1(String dslipSerialNo1){
		dslipSerialNo1 =  dslipSerialNo1 == null ? "" : dslipSerialNo1;
		this.dslipSerialNo1 = dslipSerialNo1.trim();
	}
	public void setDSlipSerialNo2(String dslipSerialNo2){
		dslipSerialNo2 =  dslipSerialNo2 == null ? "" : dslipSerialNo2;
		this.dslipSerialNo2 = dslipSerialNo2.trim();
	}
	public void setDSlipSerialNo3(String dslipSerialNo3){
		dslipSerialNo3 =  dslipSerialNo3 == null ? "" : dslipSerialNo3;
		this.dslipSerialNo3 = dslipSerialNo3.trim();
	}
	/**
	 * null becomes "", and the rest is trimmed, as with the agent and serial setters.
	 */
	public void setEbillKind(String ebillKind){
		ebillKind =  ebillKind == null ? "" : ebillKind;
		this.ebillKind = ebillKind.trim();
	}
	public void setSuppBizRegNo(String suppBizRegNo)
	{
		// Unlike the agent setters above, the party setters from here on neither trim nor replace
		// null. A value such as " 123 " keeps its spaces.
		this.suppBizRegNo = suppBizRegNo;
	}
	
	public void setSuppCoName(String suppCoName)
	{
		this.suppCoName = suppCoName;
	}
	
	public void setSuppRepName(String suppRepName)
	{
		this.suppRepName = suppRepName;
	}
	
	public void setSuppCoAddr(String suppCoAddr)
	{
		this.suppCoAddr = suppCoAddr;
	}
	
	public void setSuppBizType(String suppBizType)
	{
		this.suppBizType = suppBizType;
	}

	public void setSuppBizKind(String suppBizKind)
	{
		this.suppBizKind = suppBizKind;
	}
	
	public void setSuppUserMgntNo(String suppUserMgntNo)
	{
		this.suppUserMgntNo = suppUserMgntNo;
	}
	
	public void setSuppUserName(String suppUserName)
	{
		this.suppUserName = suppUserName;
	}
	
	/**
	 * Only this method sets suppDeptName; setSuppInfo does not, so call it separately when the
	 * department must change.
	 */
	public void setSuppDeptName(String suppDeptName)
	{
		this.suppDeptName = suppDeptName;
	}
	
	public void setSuppUserTelNo(String suppUserTelNo)
	{
		this.suppUserTelNo = suppUserTelNo;
	}
	
	public void setSuppUserEmailAddr(String suppUserEmailAddr)
	{
		this.suppUserEmailAddr = suppUserEmailAddr;
	}
	
	public void setSuppUserId(String suppUserId)
	{
		this.suppUserId = suppUserId;
	}
	
	/**
	 * suppUserDept is a separate field from suppDeptName, and this is its only setter.
	 */
	public void setSuppUserDept(String suppUserDept)
	{
		this.suppUserDept = suppUserDept;
	}
	
	public void setDmndBizRegNo(String dmndBizRegNo)
	{
		this.dmndBizRegNo = dmndBizRegNo;
	}
	
	public void setDmndCoName(String dmndCoName)
	{
		this.dmndCoName = dmndCoName;
	}
	
	public void setDmndRepName(String dmndRepName)
	{
		this.dmndRepName = dmndRepName;
	}
	
	public void setDmndCoAddr(String dmndCoAddr)
	{
		this.dmndCoAddr = dmndCoAddr;
	}
	
	public void setDmndBizType(String dmndBizType)
	{
		this.dmndBizType = dmndBizType;
	}
	
	public void setDmndBizKind(String dmndBizKind)
	{
		this.dmndBizKind = dmndBizKind;
	}

	public void setDmndUserMgntNo(String dmndUserMgntNo)
	{
		this.dmndUserMgntNo = dmndUserMgntNo;
	}
	
	public void setDmndUserName(String dmndUserName)
	{
		this.dmndUserName = dmndUserName;
	}

	/**
	 * Only this method sets dmndDeptName; setDmndInfo does not touch it.
	 */
	public void setDmndDeptName(String dmndDeptName)
	{
		this.dmndDeptName = dmndDeptName;
	}
	
	public void setDmndUserTelNo(String dmndUserTelNo)
	{
		this.dmndUserTelNo = dmndUserTelNo;
	}
	
	public void setDmndUserEmailAddr(String dmndUserEmailAddr)
	{
		this.dmndUserEmailAddr = dmndUserEmailAddr;
	}
	
	public void setDmndUserId(String dmndUserId)
	{
		this.dmndUserId = dmndUserId;
	}
	
	public void setDmndUserDept(String dmndUserDept)
	{
		this.dmndUserDept = dmndUserDept;
	}
	
	public void setItemList(ArrayList itemList)
	{
		// Replaces the list reference rather than copying it, so later changes to the caller's
		// list show up in this entity. A null argument is stored, and getItemList then returns
		// null.
		this.itemList = itemList;
	}
	
	public void setMakeDate(String makeDate)
	{
		// Stores the date string as given; nothing here checks its format.
		this.makeDate = makeDate;
	}

	public void setRemarks(String remarks)
	{
		this.remarks = remarks;
	}
	
	public void setPrgsPrgsCd(String prgsPrgsCd)
	{
		this.prgsPrgsCd = prgsPrgsCd;
	}
	
	/**
	 * Year, month and day are stored as three separate strings and are never combined or validated
	 * here.
	 */
	public void setItemDateYear(String itemDateYear)
	{
		this.itemDateYear = itemDateYear;
	}
	
	public void setItemDateMonth(String itemDateMonth)
	{
		this.itemDateMonth = itemDateMonth;
	}
	
	public void setItemDateDay(String itemDateDay)
	{
		this.itemDateDay = itemDateDay;
	}
	
	public void setDSlipSerialNo(String dSlipSerialNo)
	{
		this.dSlipSerialNo = dSlipSerialNo;
	}
	
	public void setKeyItem(String keyItem)
	{
		this.keyItem = keyItem;
	}
	
	public void setTotAmt(String totAmt)
	{
		// Amounts are kept as text. Nothing here parses them or checks that totAmt matches
		// suppTotAmt plus vatTotAmt, so the caller must keep the three consistent.
		this.totAmt = totAmt;
	}
	
	public void setSuppTotAmt(String suppTotAmt)
	{
		this.suppTotAmt = suppTotAmt;
	}
	
	public void setVatTotAmt(String vatTotAmt)
	{
		this.vatTotAmt = vatTotAmt;
	}
	
	public void setBlankCnt(String blankCnt)
	{
		// The count is stored as a string and is not parsed or bounded here.
		this.blankCnt = blankCnt;
	}
	
	public void setSvcBizProcCd(String svcBizProcCd)
	{
		this.svcBizProcCd = svcBizProcCd;
	}
	
	public void setSvcSeq(String svcSeq)
	{
		// The service and activity code setters store their argument as given, null included.
		this.svcSeq = svcSeq; 
	}
	
	public void setSvcClassCd(String svcClassCd)
	{
		this.svcClassCd = svcClassCd;
	}
	
	public void setActvtySeq(String actvtySeq)
	{
		this.actvtySeq = actvtySeq;
	}
	
	public void setActvtyCd(String actvtyCd)
	{
		this.actvtyCd = actvtyCd;
	}
	
	public void setActvtyName(String actvtyName)
	{
		this.actvtyName = actvtyName; 
	}
	
	public void setDSlipCd(String dSlipCd)
	{
		this.dSlipCd = dSlipCd;
	}
	
	public void setProcPassWd(String procPassWd)
	{
		// Stored as given, with no trim and no null check, like the other service fields.
		this.procPassWd = procPassWd; 
	}
	
	public void setUserId(String userId)
	{
		// Writes the field userID. The trailing capital D differs from this parameter's name but
		// refers to the same value that getUserId reads.
		this.userID = userId;
	}
	

	public void setTrustUserId(String trustUserId)
	{
		// The trust setters store values unchanged. setTrustInfo calls all eleven of them in one
		// step.
		this.trustUserId = trustUserId;
	}
	
	public void setTrustUserMgntNo(String trustUserMgntNo)
	{
		this.trustUserMgntNo = trustUserMgntNo;
	}
	
	public void setTrustUserName(String trustUserName)
	{
		this.trustUserName = trustUserName;
	}
	
	public void setTrustUserEmailAddr(String trustUserEmailAddr)
	{
		this.trustUserEmailAddr = trustUserEmailAddr;
	}
	
	public void setTrustUserTelNo(String trustUserTelNo)
	{
		this.trustUserTelNo = trustUserTelNo;
	}
	
	public void setTrustBizRegNo(String trustBizRegNo)
	{
		// Fed by the trustBizRegNo argument of setTrustInfo, whose name matches this one exactly,
		// unlike the supplier and demander overloads.
		this.trustBizRegNo = trustBizRegNo;
	}
	
	public void setTrustCoName(String trustCoName)
	{
		this.trustCoName = trustCoName;
	}
	
	public void setTrustRepName(String trustRepName)
	{
		this.trustRepName = trustRepName;
	}
	
	public void setTrustCoAddr(String trustCoAddr)
	{
		this.trustCoAddr = trustCoAddr;
	}
	
	public void setTrustBizType(String trustBizType)
	{
		this.trustBizType = trustBizType;
	}
	
	public void setTrustBizKind(String trustBizKind)
	{
		// This is the last trust field. With no department fields in the trust group, setTrustInfo
		// leaves nothing in the group unset.
		this.trustBizKind = trustBizKind;
	}
}
