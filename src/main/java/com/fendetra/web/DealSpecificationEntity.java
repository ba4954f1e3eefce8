/*
 * Carries the data of one deal specification document as flat String fields plus four lists. The
 * fields cover the document header, three party blocks (supplier, demander and trustee), amounts,
 * one representative item and progress codes. Every String field starts as "" and every String
 * setter turns null into "" and trims it, so the String getters never return null. The bulk party
 * setters fill a whole party block in one call. toString uses reflection: getPrivateFields picks
 * the fields, getGetMethodName derives a getter name for each, and invoke calls that getter to
 * build the text.
 */
package com.fendetra.web;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Serializable is implemented with no custom hooks, so default Java serialization writes every
 * non-transient field, including the four ArrayLists and whatever objects they hold.
 */
public class DealSpecificationEntity implements Serializable
{
	/**
	 * The "" initial values keep each String getter non-null even before its setter is called,
	 * because getters return the field as it stands.
	 */
	private String docVersion 			= "";
	/**
	 * docInfo has no setter or getter here, so it stays "" unless reflection writes it; toString
	 * derives "getDocInfo", finds no such method and leaves this field out.
	 */
	private String docInfo		 		= "";
	private String docPubDate 			= "";
	private String docSpec 				= "";
	private String docPubCode 			= "";
	/**
	 * The lowercase "ts" matters for reflection: toString looks for "getDoctsCode", but the
	 * accessor is getDocTsCode, and method lookup is case-sensitive, so this field never shows up
	 * in toString.
	 */
	private String doctsCode 			= "";
	private String docType 				= "";
	private String docTypeName 			= "";
	private String calcMethod 			= "";	
	private String agncyBizRegno 		= "";
	private String agncyCoName 			= "";
	private String agncyUserId 			= "";
	private String dslipSerialNo1 		= "";
	private String dslipSerialNo2 		= "";
	private String dslipSerialNo3 		= "";
	private String fromDate 			= "";
	private String toDate 				= "";
	private String ebillKind 			= "";
	private String blankCnt 			= "";
	private String subject 				= "";
	
	private String xmlparsegb			= "";
	private String xmlDocVer			= "";
	private String serviceID			= "";
	
	//공급자 정보
	private String suppBizRegNo			= "";
	/**
	 * Supplier block, filled one by one or all at once by setSuppInfo; suppDeptName has its own
	 * setter but neither setSuppInfo overload touches it.
	 */
	private String suppCoName			= "";
	private String suppRepName			= "";
	private String suppCoAddr			= "";
	private String suppBizType			= "";
	private String suppBizKind			= "";
	private String suppUserMgntNo		= "";
	private String suppUserId			= "";
	private String suppUserName			= "";
	private String suppDeptName			= "";
	private String suppUserTelNo		= "";
	private String suppUserEmailAddr	= "";
	
	//공급받는자 정보
	private String dmndBizRegNo		= "";
	/**
	 * Demander block, laid out like the supplier block; dmndDeptName is likewise left alone by
	 * both setDmndInfo overloads.
	 */
	private String dmndCoName		= "";
	private String dmndRepName		= "";
	private String dmndCoAddr		= "";
	private String dmndBizType		= "";
	private String dmndBizKind		= "";
	private String dmndUserMgntNo	= "";
	private String dmndUserId		= "";
	private String dmndUserName		= "";
	private String dmndDeptName		= "";
	private String dmndUserTelNo	= "";
	private String dmndUserEmailAddr = "";

	/**
	 * issueCd sits outside the three party blocks and is set only through setIssueCd.
	 */
	private String issueCd			= ""; 

	//수탁자 정보
	private String trustBizRegNo		= "";
	/**
	 * Trustee block, laid out like the supplier block; trustDeptName is not set by setTrustInfo.
	 */
	private String trustCoName		= "";
	private String trustRepName		= "";
	private String trustCoAddr		= "";
	private String trustBizType		= "";
	private String trustBizKind		= "";
	private String trustUserMgntNo	= "";
	private String trustUserId		= "";
	private String trustUserName		= "";
	private String trustDeptName		= "";
	private String trustUserTelNo	= "";
	private String trustUserEmailAddr = "";
	
	
	/**
	 * These four lists have no access modifier, so getPrivateFields skips them and toString never
	 * prints them; they start empty rather than null.
	 */
	ArrayList itemList = new ArrayList();
	ArrayList sublistList = new ArrayList();
	ArrayList listList = new ArrayList();
	
	/**
	 * billAddList is written by setEbillAddList and read by getBillAddList; the two names differ,
	 * so a search for one name will not find the other.
	 */
	ArrayList billAddList = new ArrayList();

	private String makeDate 			= "";
	private String remarks 				= "";
	private String dealSpecSerialNo 	= "";
	private String itemMonth 			= "";
	private String itemDay 				= "";
	private String keyItem 				= "";		
	/**
	 * Amounts are kept as trimmed strings with no numeric parsing or checks, so "1,000" and "1000"
	 * are both stored exactly as given.
	 */
	private String totAmt 				= "";
	private String suppTotAmt 			= "";
	private String vatTotAmt 			= ""; 
	private String cashAmt 				= "";
	private String checkAmt 			= "";
	private String billAmt 				= ""; 
	private String debtAmt 				= ""; 
	
	//아이템
	private String repItemSuppAmt			= "";
	/**
	 * The getters for these representative-item amounts are named getItem...1, so toString's
	 * derived names such as "getRepItemSuppAmt" match nothing and these fields are left out of its
	 * output.
	 */
	private String repItemVatAmt			= "";
	private String repItemUnitSuppAmt 		= "";
	
	//사업진행정보
	private String svcBizProcCd 	= "";
	/**
	 * Progress and activity codes, set and read individually with no cross-field checks.
	 */
	private String svcSeq 			= "";
	private String svcClassCd 		= "";
	private String actvtySeq 		= "";
	private String actvtyCd 		= "";
	private String actvtyName 		= "";
	
	private String dSpecCd 			= "";
	/**
	 * procPassWd has a matching public getter, so toString prints its value along with the other
	 * fields.
	 */
	private String procPassWd 		= "";
	private String dSpecTaxKindCd 	= "";	
	private String prgsPrgsCd			= "";
	
	/**
	 * The only primitive field; toString derives "getIDealFileLen", which does not exist (the
	 * accessor is getDealFileLen), so this value is never printed.
	 */
	private int iDealFileLen  			= 0;
	
	/**
	 * The field is userID but the accessors are getUserId and setUserId; toString looks for
	 * "getUserID", finds nothing and skips this field.
	 */
	private String userID  			= "";
	private String bookVol  		= "";
	private String bookNo  			= "";
	private String rmk  			= "";
	/**
	 * Like the amount fields above, these representative-item fields are read through getItem...1
	 * getters and written through setRepItem... setters, so toString skips all of them.
	 */
	private String repItemRmk  		= "";
	private String repItemDate		= "";
	private String repItemName  	= "";
	private String repItemSpec  	= "";
	private String repItemQty  		= "";
	
	public void setSuppInfo (MemberInfoEntity vo)
	{
		// Copies eleven values from the member entity, in order, into the supplier block through
		// the 11-argument overload, so each null coming from vo becomes "" and each value is
		// trimmed.
		setSuppInfo (vo.getUserId(),vo.getUserMgntNo(),vo.getUserName(),
				 vo.getEmailAddr(), vo.getTelNo(), vo.getBizRegno(),
				 vo.getCoName(), vo.getRepName(), vo.getCoAddr(), 
				 vo.getBizType(), vo.getBizKind());
	}
	
	public void setDmndInfo (MemberInfoEntity vo)
	{
		// Same mapping as setSuppInfo(MemberInfoEntity), but into the demander block.
		setDmndInfo( vo.getUserId(),vo.getUserMgntNo(),vo.getUserName(),
					 vo.getEmailAddr(), vo.getTelNo(), vo.getBizRegno(),
					 vo.getCoName(), vo.getRepName(), vo.getCoAddr(), 
					 vo.getBizType(), vo.getBizKind());
	}
	
	//수탁자 세팅
	public void setTrustInfo (MemberInfoEntity vo)
	{
		// Same mapping as setSuppInfo(MemberInfoEntity), but into the trustee block.
		setTrustInfo( vo.getUserId(),vo.getUserMgntNo(),vo.getUserName(),
					 vo.getEmailAddr(), vo.getTelNo(), vo.getBizRegno(),
					 vo.getCoName(), vo.getRepName(), vo.getCoAddr(), 
					 vo.getBizType(), vo.getBizKind());
	}
	
	//공급자 정보 세팅
	public void setSuppInfo (String user_id, String user_no, String name, String email, String tel, String bizno, String coName, String coMaster,  String coAddr, String coBizType,  String coItem)
	{
		// Argument position decides the target: coMaster goes to the representative name and
		// coItem to the business kind. Swapping arguments compiles without error, since all eleven
		// are Strings.
		setSuppUserId(user_id);
		setSuppUserMgntNo(user_no);
		setSuppUserName(name);
		setSuppUserEmailAddr(email);
		setSuppUserTelNo(tel);
		setSuppBizRegNo(bizno);
		setSuppCoName(coName);
		setSuppRepName(coMaster);
		setSuppCoAddr(coAddr);
		setSuppBizType(coBizType);
		setSuppBizKind(coItem);		
	}
	
	//공급받는자 정보
	public void setDmndInfo (String user_id, String user_no, String name, String email, String tel, String bizno, String coName, String coMaster,  String coAddr, String coBizType,  String coItem)
	{
		// Same position-to-field mapping as the supplier overload, applied to the dmnd fields.
		setDmndUserId(user_id);
		setDmndUserMgntNo(user_no);
		setDmndUserName(name);
		setDmndUserEmailAddr(email);
		setDmndUserTelNo(tel);
		setDmndBizRegNo(bizno);
		setDmndCoName(coName);
		setDmndRepName(coMaster);
		setDmndCoAddr(coAddr);
		setDmndBizType(coBizType);
		setDmndBizKind(coItem);		
	}
	
	//수탁자 정보
	public void setTrustInfo (String user_id, String user_no, String name, String email, String tel, String bizno, String coName, String coMaster,  String coAddr, String coBizType,  String coItem)
	{
		// Same position-to-field mapping as the supplier overload, applied to the trust fields.
		setTrustUserId(user_id);
		setTrustUserMgntNo(user_no);
		setTrustUserName(name);
		setTrustUserEmailAddr(email);
		setTrustUserTelNo(tel);
		setTrustBizRegNo(bizno);
		setTrustCoName(coName);
		setTrustRepName(coMaster);
		setTrustCoAddr(coAddr);
		setTrustBizType(coBizType);
		setTrustBizKind(coItem);		
	}
	
	
	public String getXmlparsegb()
	{
		return xmlparsegb;
	}
	
	public String getXmlDocVer()
	{
		return xmlDocVer;
	}
	
	public String getServiceID()
	{
		return serviceID;
	}	
	
	public String getDocVersion()
	{
		return docVersion;
	}
	
	public String getDocPubDate()
	{
		return docPubDate;
	}
	
	public String getDocSpec()
	{
		return docSpec;
	}
	
	public String getDocPubCode()
	{
		return docPubCode;
	}
	
	/**
	 * The name capitalises "Ts" while the field is doctsCode; direct callers are unaffected, but
	 * toString's reflective lookup does not reach this getter.
	 */
	public String getDocTsCode()
	{
		return doctsCode;
	}
	
	public String getDocType()
	{
		return docType;
	}
	
	public String getDocTypeName()
	{
		return docTypeName;
	}
	
	public String getCalcMethod()
	{
		return calcMethod;
	}	
	
	public String getFromDate()
	{
		return fromDate;
	}
	
	public String getToDate()
	{
		return toDate;
	}		
	
	public String getEbillKind()
	{
		return ebillKind  ;
	}
	
	public String getDslipSerialNo1()
	{
		return dslipSerialNo1;
	}	
	
	public String getDslipSerialNo2()
	{
		return dslipSerialNo2;
	}
	
	public String getDslipSerialNo3()
	{
		return dslipSerialNo3;
	}
	
	public String getBlankCnt()
	{
		return blankCnt;
	}
	
	public String getAgncyBizRegno()
	{
		return agncyBizRegno;
	}
	
	public String getAgncyCoName()
	{
		return agncyCoName;
	}
	
	public String getAgncyUserId()
	{
		return agncyUserId;
	}
	
	public String getSubject()
	{
		return subject;
	}
	
	public String getTrustBizRegNo(){
		return trustBizRegNo;
	}
	public String getTrustCoName(){
		return trustCoName;
	}
	public String getTrustRepName(){
		return trustRepName;
	}
	public String getTrustCoAddr(){
		return trustCoAddr;
	}
	public String getTrustBizType(){
		return trustBizType;
	}
	public String getTrustBizKind(){
		return trustBizKind;
	}
	public String getTrustUserMgntNo(){
		return trustUserMgntNo;
	}
	public String getTrustUserName(){
		return trustUserName;
	}
	public String getTrustDeptName(){
		return trustDeptName;
	}
	public String getTrustUserTelNo(){
		return trustUserTelNo;
	}
	public String getTrustUserEmailAddr(){
		return trustUserEmailAddr;
	}
	public String getTrustUserId(){
		return trustUserId;
	}

	public String getIssueCd()
	{
		return issueCd;
	}
	
	/**
	 * Returns userID; toString's derived name differs in case, so it never calls this getter.
	 */
	public String getUserId()
	{
		return userID;
	}	
	
	public String getSuppBizRegNo()
	{
		return  suppBizRegNo;
	}
	
	public String getSuppCoName()
	{
		return  suppCoName;
	}
	
	public String getSuppRepName()
	{
		return  suppRepName;
	}
	
	public String getSuppCoAddr()
	{
		return  suppCoAddr;
	}
	
	public String getSuppBizType()
	{
		return  suppBizType;
	}
	
	public String getSuppBizKind()
	{
		return  suppBizKind;
	}
	
	public String getSuppUserMgntNo()
	{
		return  suppUserMgntNo;
	}
	
	public String getSuppUserName()
	{
		return  suppUserName;
	}
	
	public String getSuppDeptName()
	{
		return  suppDeptName;
	}
	
	public String getSuppUserTelNo()
	{
		return  suppUserTelNo;
	}
	
	public String getSuppUserEmailAddr()
	{
		return  suppUserEmailAddr;
	}
	
	public String getSuppUserId()
	{
		return  suppUserId;
	}
	
	public String getDmndBizRegNo()
	{
		return  dmndBizRegNo;
	}
	
	public String getDmndCoName()
	{
		return  dmndCoName;
	}
	
	public String getDmndRepName()
	{
		return  dmndRepName;
	}
	
	public String getDmndCoAddr()
	{
		return  dmndCoAddr;
	}
	
	public String getDmndBizType()
	{
		return  dmndBizType;
	}
	
	public String getDmndBizKind()
	{
		return  dmndBizKind;
	}
	
	public String getDmndUserMgntNo()
	{
		return  dmndUserMgntNo;
	}
	
	public String getDmndUserName()
	{
		return  dmndUserName;
	}
	
	public String getDmndDeptName()
	{
		return  dmndDeptName;
	}
	
	public String getDmndUserTelNo()
	{
		return  dmndUserTelNo;
	}
	
	public String getDmndUserEmailAddr()
	{
		return  dmndUserEmailAddr;
	}
	
	public String getDmndUserId()
	{
		return  dmndUserId;
	}
	
	public ArrayList getListList()
	{
		// Returns the live list, not a copy, so a caller that adds to it changes this entity's
		// contents.
		return listList;
	}
	
	public ArrayList getSublistList()
	{
		return sublistList;
	}
	
	public ArrayList getItemList()
	{
		return itemList;
	}
	
	public ArrayList getBillAddList()
	{
		return billAddList;
	}
	
	public String getMakeDate()
	{
		return makeDate;
	}
	
	public String getPrgsPrgsCd()
	{
		return prgsPrgsCd;
	}
	
	public String getRemarks()
	{
		return remarks;
	}
	
	public String getItemMonth()
	{
		return itemMonth;
	}
	
	public String getItemDay()
	{
		return itemDay;
	}
	
	public String getKeyItem()
	{
		return keyItem;
	}
	
	public String getDealSpecSerialNo()
	{
		return dealSpecSerialNo;
	}	
	
	public String getTotAmt()
	{
		return totAmt;
	}
	
	public String getSuppTotAmt()
	{
		return suppTotAmt;
	}
	
	public String getVatTotAmt()
	{
		return vatTotAmt;
	}
	
	public String getCashAmt()
	{
		return cashAmt;
	}
	
	public String getCheckAmt()
	{
		return checkAmt;
	}
	
	public String getBillAmt()
	{
		return billAmt;
	}
	
	public String getDebtAmt()
	{
		return debtAmt; 
	}
	
	/**
	 * Reads repItemSuppAmt, which setRepItemSuppAmt writes; the "1" suffix is the only link
	 * between the getter name and the field.
	 */
	public String getItemSuppAmt1()
	{
		return repItemSuppAmt;
	}
	
	public String getItemVatAmt1()
	{
		return repItemVatAmt;
	}
	
	public String getItemUnitSuppAmt1()
	{
		return repItemUnitSuppAmt;
	}
	
	//사업진행정보
	
	public String getSvcBizProcCd()
	{
		return svcBizProcCd;
	}
	
	public String getSvcSeq()
	{
		return svcSeq;
	}
	
	public String getSvcClassCd()
	{
		return svcClassCd;
	}
	
	public String getActvtySeq()
	{
		return actvtySeq;
	}
	
	public String getActvtyCd()
	{
		return actvtyCd;
	}
	
	public String getActvtyName()
	{
		return actvtyName;
	}
	
	public String getDSpecCd()
	{
		return dSpecCd;
	}
	
	public String getDSpecTaxKindCd()
	{
		return dSpecTaxKindCd ;	
	}
	
	public String getProcPassWd()
	{
		return procPassWd;
	}	
	
	public String getBookVol()
	{
		return bookVol;
	}
	
	public String getBookNo()
	{
		return bookNo;
	}
	
	public String getRmk()
	{
		return rmk;
	}
	
	
	/**
	 * The getItem...1 getters here read the repItem fields written by the setRepItem... setters
	 * further down.
	 */
	public String getItemRmk1()
	{
		return repItemRmk;
	}
	
	public String getItemDate1()
	{
		return repItemDate;
	}
	
	public String getItemName1()
	{
		return repItemName;
	}
	
	public String getItemSpec1()
	{
		return repItemSpec;
	}
	
	public String getItemQty1()
	{
		return repItemQty;
	}
	
	/**
	 * Unlike the String fields, this int has no normalisation; any value, including a negative
	 * one, is stored as given.
	 */
	public int getDealFileLen()
	{
		return iDealFileLen;
	}
	
	public void setDealFileLen(int iDealFileLen)
	{
		this.iDealFileLen = iDealFileLen;
	}
	
	public void setDocVersion(String docVersion)
	{
		// The null check must run before trim(), otherwise trim() would throw a
		// NullPointerException; with it, null is stored as "" and "  A1 " as "A1". Every String
		// setter below follows the same two steps.
		docVersion = ( docVersion == null )? "" : docVersion;
		this.docVersion = docVersion.trim();
	}
	
	//서류 발급일자
	public void setDocPubDate(String docPubDate)
	{
		docPubDate = ( docPubDate == null )? "" : docPubDate;
		this.docPubDate = docPubDate.trim();
	}	
	
	public void setDocSpec(String docSpec)
	{
		docSpec = ( docSpec == null )? "" : docSpec;
		this.docSpec = docSpec.trim();
	}	
	
	public void setDocPubCode(String docPubCode)
	{
		docPubCode = ( docPubCode == null )? "" : docPubCode;
		this.docPubCode = docPubCode.trim();
	}	
	
	public void setDocTsCode(String doctsCode)
	{
		doctsCode = ( doctsCode == null )? "" : doctsCode;
		this.doctsCode = doctsCode.trim();
	}	
	
	public void setDocType(String docType)
	{
		docType = ( docType == null )? "" : docType;
		this.docType = docType.trim();
	}	
	
	public void setDocTypeName(String docTypeName)
	{
		docTypeName = ( docTypeName == null )? "" : docTypeName;
		this.docTypeName = docTypeName.trim();
	}	
	
	public void setCalcMethod(String calcMethod)
	{
		calcMethod = ( calcMethod == null )? "" : calcMethod;
		this.calcMethod = calcMethod.trim();
	}		
	
	public void setFromDate(String fromDate)
	{
		fromDate = ( fromDate == null )? "" : fromDate;
		this.fromDate = fromDate.trim();
	}		
	
	public void setToDate(String toDate)
	{
		toDate = ( toDate == null )? "" : toDate;
		this.toDate = toDate.trim();
	}	
	
	public void setEbillKind(String ebillKind)
	{
		ebillKind = ( ebillKind == null )? "" : ebillKind;
		this.ebillKind = ebillKind.trim();
	}
	
	public void setDslipSerialNo1(String dslipSerialNo1)
	{
		dslipSerialNo1 = ( dslipSerialNo1 == null )? "" : dslipSerialNo1;
		this.dslipSerialNo1 = dslipSerialNo1.trim();
	}
	
	public void setDslipSerialNo2(String dslipSerialNo2)
	{
		dslipSerialNo2 = ( dslipSerialNo2 == null )? "" : dslipSerialNo2;
		this.dslipSerialNo2 = dslipSerialNo2.trim();
	}	
	
	public void setDslipSerialNo3(String dslipSerialNo3)
	{
		dslipSerialNo3 = ( dslipSerialNo3 == null )? "" : dslipSerialNo3;
		this.dslipSerialNo3 = dslipSerialNo3.trim();
	}
	
	public void setBlankCnt(String blankCnt)
	{
		blankCnt = ( blankCnt == null )? "" : blankCnt;
		this.blankCnt = blankCnt.trim();
	}
	
	public void setTrustBizRegNo(String p_trustBizRegNo)
	{
		p_trustBizRegNo = ( p_trustBizRegNo == null )? "" : p_trustBizRegNo;
		this.trustBizRegNo = p_trustBizRegNo.trim();
	}	
	
	public void setTrustCoName(String p_trustCoName)
	{
		p_trustCoName = ( p_trustCoName == null )? "" : p_trustCoName;
		this.trustCoName = p_trustCoName.trim();
	}
		
	public void setTrustRepName(String p_trustRepName)
	{
		p_trustRepName = ( p_trustRepName == null )? "" : p_trustRepName;
		this.trustRepName = p_trustRepName.trim();
	}
	
	public void setTrustCoAddr(String p_trustCoAddr)
	{
		p_trustCoAddr = ( p_trustCoAddr == null )? "" : p_trustCoAddr;
		this.trustCoAddr = p_trustCoAddr.trim();
	}
	
	public void setTrustBizType(String p_trustBizType)
	{
		p_trustBizType = ( p_trustBizType == null )? "" : p_trustBizType;
		this.trustBizType = p_trustBizType.trim();
	}
	
	public void setTrustBizKind(String p_trustBizKind)
	{
		p_trustBizKind = ( p_trustBizKind == null )? "" : p_trustBizKind;
		this.trustBizKind = p_trustBizKind.trim();
	}
	
	public void setTrustUserMgntNo(String p_trustUserMgntNo)
	{
		p_trustUserMgntNo = ( p_trustUserMgntNo == null )? "" : p_trustUserMgntNo;
		this.trustUserMgntNo = p_trustUserMgntNo.trim();
	}
	
	public void setTrustUserName(String p_trustUserName)
	{
		p_trustUserName = ( p_trustUserName == null )? "" : p_trustUserName;
		this.trustUserName = p_trustUserName.trim();
	}
	
	public void setTrustDeptName(String p_trustDeptName)
	{
		p_trustDeptName = ( p_trustDeptName == null )? "" : p_trustDeptName;
		this.trustDeptName = p_trustDeptName.trim();
	}
	
	public void setTrustUserTelNo(String p_trustUserTelNo)
	{
		p_trustUserTelNo = ( p_trustUserTelNo == null )? "" : p_trustUserTelNo;
		this.trustUserTelNo = p_trustUserTelNo.trim();
	}
	
	public void setTrustUserEmailAddr(String p_trustUserEmailAddr)
	{
		p_trustUserEmailAddr = ( p_trustUserEmailAddr == null )? "" : p_trustUserEmailAddr;
		this.trustUserEmailAddr = p_trustUserEmailAddr.trim();
	}
	
	public void setTrustUserId(String p_trustUserId)
	{
		p_trustUserId = ( p_trustUserId == null )? "" : p_trustUserId;
		this.trustUserId = p_trustUserId.trim();
	}

	public void setIssueCd(String p_issueCd)
	{
		p_issueCd = ( p_issueCd == null )? "" : p_issueCd;
		this.issueCd = p_issueCd.trim();
	}
	

	public void setUserId(String UserId)
	{
		UserId = ( UserId == null )? "" :  UserId;
		this.userID = UserId.trim();
	}	

	public void setAgncyBizRegno (String agncyBizRegno)
	{
		agncyBizRegno = ( agncyBizRegno == null )? "" : agncyBizRegno;
		this.agncyBizRegno= agncyBizRegno.trim();
		
	}
	
	public void setAgncyCoName (String agncyCoName)
	{
		agncyCoName = ( agncyCoName == null )? "" : agncyCoName;
		this.agncyCoName= agncyCoName.trim();
		
	}
	
	public void setAgncyUserId (String agncyUserId)
	{
		agncyUserId = ( agncyUserId == null )? "" : agncyUserId;
		this.agncyUserId = agncyUserId.trim();
		
	}

	public void setSubject(String subject)
	{
		subject = ( subject == null )? "" : subject;
		this.subject= subject.trim();
		
	}
	
	public void setXmlparsegb(String parsegb)
	{
		parsegb = ( parsegb == null )? "" : parsegb;
		this.xmlparsegb= parsegb.trim();
		
	}
	
	public void setXmlDocVer(String xmlDocVer)
	{
		xmlDocVer = ( xmlDocVer == null )? "" : xmlDocVer;
		this.xmlDocVer = xmlDocVer.trim();
		
	}
	
	public void setServiceID(String serviceID)
	{
		serviceID = ( serviceID == null )? "" : serviceID;
		this.serviceID= serviceID.trim();
		
	}
		
	public void setSuppBizRegNo (String suppBizRegNo)
	{
		suppBizRegNo = ( suppBizRegNo == null )? "" : suppBizRegNo;
		this.suppBizRegNo= suppBizRegNo.trim();
	}
	
	public void setSuppCoName (String suppCoName)
	{
		suppCoName = ( suppCoName == null )? "" : suppCoName;
		this.suppCoName= suppCoName.trim();
	}

	public void setSuppRepName (String suppRepName)
	{
		suppRepName = ( suppRepName == null )? "" : suppRepName;
		this.suppRepName= suppRepName.trim();
	}

	public void setSuppCoAddr (String suppCoAddr)
	{
		suppCoAddr = ( suppCoAddr == null )? "" : suppCoAddr;
		this.suppCoAddr= suppCoAddr.trim();
	}
	
	public void setSuppBizType (String suppBizType)
	{
		suppBizType = ( suppBizType == null )? "" : suppBizType;
		this.suppBizType= suppBizType.trim();
	
	}
	
	public void setSuppBizKind (String suppBizKind)
	{
		suppBizKind = ( suppBizKind == null )? "" : suppBizKind;
		this.suppBizKind= suppBizKind.trim();	
	}
	
	public void setSuppUserMgntNo (String suppUserMgntNo)
	{
		suppUserMgntNo = ( suppUserMgntNo == null )? "" : suppUserMgntNo;
		this.suppUserMgntNo= suppUserMgntNo.trim();
	}

	public void setSuppUserName (String suppUserName)
	{
		suppUserName = ( suppUserName == null )? "" : suppUserName;
		this.suppUserName= suppUserName.trim();
	}

	public void setSuppDeptName (String suppDeptName)
	{
		suppDeptName = ( suppDeptName == null )? "" : suppDeptName;
		this.suppDeptName= suppDeptName.trim();
	}
	
	public void setSuppUserTelNo (String suppUserTelNo)
	{
		suppUserTelNo = ( suppUserTelNo == null )? "" : suppUserTelNo;
		this.suppUserTelNo= suppUserTelNo.trim();
	}
	
	public void setSuppUserEmailAddr (String suppUserEmailAddr)
	{
		suppUserEmailAddr = ( suppUserEmailAddr == null )? "" : suppUserEmailAddr;
		this.suppUserEmailAddr= suppUserEmailAddr.trim();
	
	}	
	
	public void setSuppUserId (String suppUserId)
	{
		suppUserId = ( suppUserId == null )? "" : suppUserId;
		this.suppUserId= suppUserId.trim();
	}

	public void setDmndBizRegNo (String dmndBizRegNo)
	{
		dmndBizRegNo = ( dmndBizRegNo == null )? "" : dmndBizRegNo;
		this.dmndBizRegNo= dmndBizRegNo.trim();
	}
	
	public void setDmndCoName (String dmndCoName)
	{
		dmndCoName = ( dmndCoName == null )? "" : dmndCoName;
		this.dmndCoName= dmndCoName.trim();
	}

	public void setDmndRepName (String dmndRepName)
	{
		dmndRepName = ( dmndRepName == null )? "" : dmndRepName;
		this.dmndRepName= dmndRepName.trim();
	}

	public void setDmndCoAddr (String dmndCoAddr)
	{
		dmndCoAddr = ( dmndCoAddr == null )? "" : dmndCoAddr;
		this.dmndCoAddr= dmndCoAddr.trim();
	}
	
	public void setDmndBizType (String dmndBizType)
	{
		dmndBizType = ( dmndBizType == null )? "" : dmndBizType;
		this.dmndBizType= dmndBizType.trim();
	
	}
	
	public void setDmndBizKind (String dmndBizKind)
	{
		dmndBizKind = ( dmndBizKind == null )? "" : dmndBizKind;
		this.dmndBizKind= dmndBizKind.trim();	
	}
	
	public void setDmndUserMgntNo (String dmndUserMgntNo)
	{
		dmndUserMgntNo = ( dmndUserMgntNo == null )? "" : dmndUserMgntNo;
		this.dmndUserMgntNo= dmndUserMgntNo.trim();
	}

	public void setDmndUserName (String dmndUserName)
	{
		dmndUserName = ( dmndUserName == null )? "" : dmndUserName;
		this.dmndUserName= dmndUserName.trim();
	}

	public void setDmndDeptName (String dmndDeptName)
	{
		dmndDeptName = ( dmndDeptName == null )? "" : dmndDeptName;
		this.dmndDeptName= dmndDeptName.trim();
	}
	
	public void setDmndUserTelNo (String dmndUserTelNo)
	{
		dmndUserTelNo = ( dmndUserTelNo == null )? "" : dmndUserTelNo;
		this.dmndUserTelNo= dmndUserTelNo.trim();
	}	
	
	public void setDmndUserEmailAddr (String dmndUserEmailAddr)
	{
		dmndUserEmailAddr = ( dmndUserEmailAddr == null )? "" : dmndUserEmailAddr;
		this.dmndUserEmailAddr= dmndUserEmailAddr.trim();
	
	}	
	
	public void setDmndUserId (String dmndUserId)
	{
		dmndUserId = ( dmndUserId == null )? "" : dmndUserId;
		this.dmndUserId= dmndUserId.trim();
	}

	public void setBookVol(String bookVol)
	{
		bookVol = ( bookVol == null )? "" : bookVol;
		this.bookVol= bookVol.trim();
		
	}
	
	
	public void setBookNo(String bookNo)
	{
		bookNo = ( bookNo == null )? "" : bookNo;
		this.bookNo= bookNo.trim();
		
	}
	
	public void setRmk(String rmk)
	{
		rmk = ( rmk == null )? "" : rmk;
		this.rmk= rmk.trim();
		
	}
	public void setRepItemRmk(String repItemRmk)
	{
		repItemRmk = ( repItemRmk == null )? "" : repItemRmk;
		this.repItemRmk= repItemRmk.trim();
		
	}
		
	public void setListList(ArrayList listList)
	{
		// Stores the caller's list reference as is, with no copy and no null substitution, so
		// later changes through either reference are seen through both.
		this.listList = listList;
	}
	
	public void setSublistList(ArrayList sublistList)
	{
		this.sublistList = sublistList;
	}
					
	public void setItemList(ArrayList itemList)
	{
		this.itemList = itemList;
	}	
	
	public void setEbillAddList(ArrayList billAddList)
	{
		// Writes billAddList, the field that getBillAddList reads, despite the different name.
		this.billAddList = billAddList;
	}
	
	public void setMakeDate(String MakeDate)
	{
		MakeDate = ( MakeDate == null )? "" : MakeDate;
		this.makeDate= MakeDate.trim();
	}

	public void setRemarks(String Remarks)
	{
		Remarks = ( Remarks == null )? "" : Remarks;
		this.remarks= Remarks.trim();
	}
		
	public void setPrgsPrgsCd(String prgsPrgsCd)
	{
		prgsPrgsCd = ( prgsPrgsCd == null )? "" : prgsPrgsCd;
		this.prgsPrgsCd= prgsPrgsCd.trim();
	}
	
	public void setItemMonth(String ItemMonth)
	{
		ItemMonth = ( ItemMonth == null )? "" : ItemMonth;
		this.itemMonth= ItemMonth.trim();
	}
	
	public void setItemDay(String ItemDay)
	{
		ItemDay = ( ItemDay == null )? "" : ItemDay;
		this.itemDay= ItemDay.trim();
	}
	
	public void setKeyItem(String KeyItem)
	{
		KeyItem = ( KeyItem == null )? "" : KeyItem;
		this.keyItem= KeyItem.trim();
	}	
	
	public void setDealSpecSerialNo(String dealSpecSerialNo)
	{
		dealSpecSerialNo = ( dealSpecSerialNo == null )? "" : dealSpecSerialNo;
		this.dealSpecSerialNo= dealSpecSerialNo.trim();
	}
	
	public void setTotAmt(String TotAmt)
	{
		TotAmt = ( TotAmt == null )? "" : TotAmt;
		this.totAmt= TotAmt.trim();
	}	
	
	public void setSuppTotAmt(String SuppTotAmt)
	{
		SuppTotAmt = ( SuppTotAmt == null )? "" : SuppTotAmt;
		this.suppTotAmt= SuppTotAmt.trim();
	}	

	public void setVatTotAmt(String VatTotAmt)
	{
		VatTotAmt = ( VatTotAmt == null )? "" : VatTotAmt;
		this.vatTotAmt= VatTotAmt.trim();
	}
	
	public void setCashAmt(String CashAmt)
	{
		CashAmt = ( CashAmt == null )? "" : CashAmt;
		this.cashAmt= CashAmt.trim();
	}
	
	public void setCheckAmt(String CheckAmt)
	{
		CheckAmt = ( CheckAmt == null )? "" : CheckAmt;
		this.checkAmt= CheckAmt.trim();
	}
	
	public void setBillAmt(String BillAmt)
	{
		BillAmt = ( BillAmt == null )? "" : BillAmt;
		this.billAmt= BillAmt.trim();
	}

	public void setDebtAmt(String DebtAmt)
	{
		DebtAmt = ( DebtAmt == null )? "" : DebtAmt;
		this.debtAmt= DebtAmt.trim();
	}	
	
	public void setRepItemSuppAmt(String repItemSuppAmt)
	{
		repItemSuppAmt = ( repItemSuppAmt == null )? "" : repItemSuppAmt;
		this.repItemSuppAmt= repItemSuppAmt.trim();
	}
	
	public void setRepItemVatAmt(String repItemVatAmt)
	{
		repItemVatAmt = ( repItemVatAmt == null )? "" : repItemVatAmt;
		this.repItemVatAmt= repItemVatAmt.trim();
	}
	
	public void setRepItemUnitSuppAmt(String repItemUnitSuppAmt)
	{
		repItemUnitSuppAmt = ( repItemUnitSuppAmt == null )? "" : repItemUnitSuppAmt;
		this.repItemUnitSuppAmt = repItemUnitSuppAmt.trim();
	}
	
	//사업진행정보
	public void setSvcBizProcCd(String svcBizProcCd)
	{
		svcBizProcCd = ( svcBizProcCd == null )? "" : svcBizProcCd;
		this.svcBizProcCd = svcBizProcCd.trim();
	}
	
	public void setSvcSeq(String svcSeq)
	{
		svcSeq = ( svcSeq == null )? "" : svcSeq;
		this.svcSeq = svcSeq.trim();
	}
	
	public void setSvcClassCd(String svcClassCd)
	{
		svcClassCd = ( svcClassCd == null )? "" : svcClassCd;
		this.svcClassCd = svcClassCd.trim();
	}
	
	public void setActvtySeq(String actvtySeq)
	{
		actvtySeq = ( actvtySeq == null )? "" : actvtySeq;
		this.actvtySeq = actvtySeq.trim();
	}
	
	public void setActvtyCd(String actvtyCd)
	{
		actvtyCd = ( actvtyCd == null )? "" : actvtyCd;
		this.actvtyCd = actvtyCd.trim();
	}
	
	public void setActvtyName(String actvtyName)
	{
		actvtyName = ( actvtyName == null )? "" : actvtyName;
		this.actvtyName = actvtyName.trim();
	}	
	
	//거래명세 정보
	public void setDSpecCd(String dSpecCd)
	{
		dSpecCd = ( dSpecCd == null )? "" : dSpecCd;
		this.dSpecCd = dSpecCd.trim();
	}
	
	public void setDSpecTaxKindCd(String dSpecTaxKindCd)
	{
		dSpecTaxKindCd = ( dSpecTaxKindCd == null )? "" : dSpecTaxKindCd;
		this.dSpecTaxKindCd = dSpecTaxKindCd.trim();	
	}

	public void setProcPassWd(String procPassWd)
	{
		procPassWd = ( procPassWd == null )? "" : procPassWd;
		this.procPassWd = procPassWd.trim();
		
	}
	
	public void setRepItemDate(String repItemDate)
	{
		repItemDate = ( repItemDate == null )? "" : repItemDate;
		this.repItemDate= repItemDate.trim();
		
	}
	
	public void setRepItemName(String repItemName)
	{
		repItemName = ( repItemName == null )? "" : repItemName;
		this.repItemName= repItemName.trim();
		
	}
	
	public void setRepItemSpec(String repItemSpec)
	{
		repItemSpec = ( repItemSpec == null )? "" : repItemSpec;
		this.repItemSpec= repItemSpec.trim();
		
	}
	
	public void setRepItemQty(String repItemQty)
	{
		repItemQty = ( repItemQty == null )? "" : repItemQty;
		this.repItemQty= repItemQty.trim();
		
	}	
	
	
	
	/**
	 * Returns only the fields whose modifier set is exactly private. Plain private fields qualify,
	 * the package-private ArrayLists do not, and a field declared private static or private final
	 * would also be left out because its modifier bits would not equal PRIVATE alone.
	 */
	public Field[] getPrivateFields() throws Exception
	{
		// getDeclaredFields does not include inherited fields, and its order is not guaranteed, so
		// toString's output order may vary between runtimes.
		Field[] fields = this.getClass().getDeclaredFields();		//클래스에 선언된 모든 field
		Field[] tmp = new Field[fields.length];
		int cnt = 0; 
		
		for(int i =0; i<fields.length; i++){
			// This is an equality test on the modifier bits, not a bit test: with the PRIVATE and
			// FINAL bits both set the value differs from PRIVATE, and the field is skipped.
			if(Modifier.PRIVATE == fields[i].getModifiers() ){
				tmp[cnt] = fields[i];
				cnt++;
			}
		}
		
		// The first pass fills tmp only up to cnt, so it is copied into an array of exactly cnt
		// length; if no field qualified, an empty array is returned.
		Field[] retField = new Field[cnt];
		System.arraycopy(tmp, 0, retField, 0, cnt);
		
		return retField;
	}	
	
	/**
	 * Builds "name:value, " for each qualifying field that has a public getter named get plus the
	 * field name with its first letter upper-cased. For example, after setActvtyCd("ddd") the text
	 * contains "actvtyCd:ddd, ", while unset fields appear as "name:, ". A trailing ", " is always
	 * left at the end of non-empty output.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();		
		Field[] fields = null;
		try {			
			// Any exception thrown while listing the fields is caught by the outer handler, and
			// whatever has been built so far is returned.
			fields = this.getPrivateFields();
				
			for(int i=0; i<fields.length; i++){
				try{
					String fieldName = fields[i].getName();
									
					// getPrivateFields has already applied this same test, so it passes for every
					// field here.
					if(Modifier.PRIVATE == fields[i].getModifiers() ){	//맴버변수가 private인지를 비교
						String method = null;
						try{
						// getGetMethodName either returns a name or throws, so a field without a
						// matching public no-argument getter drops into the NoSuchMethodException
						// handler and is silently left out.
						method = getGetMethodName(fieldName);
				
						if(method != null){
							sb.append(fieldName+":");
							// The value is concatenated, so a getter returning null would print as
							// "null"; getters of ArrayList fields would print the list's own
							// toString, but those fields never reach this point.
							sb.append(invoke(method, null) + ", ");
						}			
						} catch(NoSuchMethodException e){
							// get 메소드가 존재하지 않으면 처리 안한다.
						}
					}

				} catch (Exception e){
					// Any other failure for a single field, such as an exception raised inside a
					// getter, is printed and the loop moves on to the next field.
					System.out.println(e.toString());
				}	
			}			
				
		} catch (Exception e) {
			// Reached only if getPrivateFields itself fails; the partial buffer is still returned
			// below.
			e.printStackTrace();
		
		}

		// Returns "" when no field produced output, never null.
		return sb.toString();
	}
		/**
	 * Method명 : getGetMethodName
	 * 설 명 : get MethodName을 얻어온다.
	 */
	public String getGetMethodName( String fieldName ) throws Exception{
		// Upper-cases only the first character: "actvtyCd" becomes "getActvtyCd" and "userID"
		// becomes "getUserID". No "is" prefix is tried for boolean fields. An empty fieldName
		// would make substring(0,1) throw StringIndexOutOfBoundsException.
		String getMethodName = "get"+ fieldName.substring(0,1).toUpperCase() + fieldName.substring(1);
		// getMethod with no parameter types finds only public no-argument methods, inherited ones
		// included, and throws NoSuchMethodException otherwise; returning method.getName() gives
		// back the same string that was built.
		Method method = this.getClass().getMethod( getMethodName );
		return method.getName();
	}
		/**
	 * Method명 : invoke
	 * 설 명 : 해당 메소드를 호출한다.
	 */
	public Object invoke(String methodName, Object[] objList) throws Exception{
		// Looks a method up by name alone, ignoring parameter types, so the argument array must
		// fit whichever method is found.
		Method[] methods = this.getClass().getMethods();		
		
		for(int i=0; i<methods.length ; i++){
			// If several public methods share a name, such as the two setSuppInfo overloads, the
			// first one in getMethods order is used, and that order is not specified, so
			// overloaded names give unpredictable targets.
			if( methods[i].getName().equals(methodName) ){
				// Passing null for objList is accepted by Method.invoke for a method with no
				// parameters, which is how toString calls the getters; a wrong argument count or
				// type raises IllegalArgumentException, and an exception thrown by the target
				// arrives wrapped in InvocationTargetException.
				return methods[i].invoke(this, objList);
			}
		}

		// null here means no public method had that name, which a caller cannot tell apart from a
		// method that ran and returned null.
		return null;
	}
	
	/**
	 * Shows toString output for an otherwise empty entity: one field set, the rest printed as
	 * empty values.
	 */
	public static void main(String[]args){
		
		DealSpecificationEntity dsfe = new DealSpecificationEntity();
		dsfe.setActvtyCd("ddd");	
		// Prints "actvtyCd:ddd, " among the other "name:, " entries; the lists, iDealFileLen and
		// the fields whose getter names do not match are absent.
		System.out.println(dsfe.toString());
	}
	
}
