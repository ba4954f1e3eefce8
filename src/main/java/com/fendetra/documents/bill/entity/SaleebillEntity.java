/*
 * Holds one sales e-bill record as flat fields and moves it between string maps, validation
 * results and an XML document. set_SaleebillEntity fills the fields from a map, and
 * get_SaleebillEntity turns an entity back into a map for storage; both change their field rules
 * on a version string such as Saleebill, Saleebill_B or Saleebill_H. get_SaleebillListEntity
 * checks a record and reports the first failure as a loadstatus code with update "true", or update
 * "false" when every check passes. initXmlInfo reshapes the fields for one version,
 * createXmlDocument then builds the basic, party, payment and product entities into doc, and
 * getXml or getSignToXmlV3 read doc afterwards.
 */
package com.fendetra.documents.bill.entity;

import com.fendetra.util.BillUtil;
import com.fendetra.util.CalendarUtil;
import com.fendetra.util.ZenbeVexUtil;
import com.fendetra.web.BillBasicEntity;
import com.fendetra.web.BillPartyEntity;
import com.fendetra.web.BillPayInfoEntity;
import com.fendetra.web.BillProductEntity;
import com.branotra.agent.comm.util.ListHash;
import com.branotra.agent.comm.util.Xutil;
import com.branotra.agent.util.ClientConfiguration;
import com.branotra.agent.util.CmDate;
import com.branotra.agent.util.JK_Base64;
import com.branotra.agent.util.Util;
import com.zenbevex.util.Hex;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.jdom.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaleebillEntity {
	private final Logger logger = LoggerFactory.getLogger(getClass());

	private String tablename = "";
	/**
	 * Version tag that selects the field rules. set_SaleebillEntity, initXmlInfo and
	 * createBillPartyEntity all branch on it, so it has to be set before they run; initXmlInfo
	 * sets it from its argument, and set_SaleebillEntity reads it from the map first.
	 */
	private String dbVersion = ""; 
	private String dbVersionErrStr = " 는 DB 버전과 호환되지 않아 저장되지 않았습니다.";
	private String resseq = "";
	private String doctype = "";
	/**
	 * Starts at 0. set_SaleebillEntity turns an empty input into 1, and initXmlInfo sets 1 or 3
	 * for several versions. get_SaleebillListEntity rejects a value below 1 with code 202, but
	 * only for Saleebill, Saleebill_H and Saleebill_B.
	 */
	private int ebillkind = 0;
	private String doccode = "";
	private String customs = "";
	private String refcoregno = "";
	private String refconame = "";
	private String refmemid = "";
	/**
	 * Saleebill_H uses this single taxsnum, while the other versions use taxsnum1 to taxsnum3;
	 * get_SaleebillEntity and get_SaleebillListEntity choose between them by version.
	 * createBillBasicEntity always reads taxsnum, whatever the version.
	 */
	private String taxsnum = "";
	private String taxsnum1 = "";
	private String taxsnum2 = "";
	private String taxsnum3 = "";
	private String docattr = "";
	private String origin = "";
	private String pubdate = "";
	private String systemcode = "";
	private String pubtype = "";
	private String pubform = "";
	private String bookno1 = "";
	private String bookno2 = "";
	private String remarks = "";
	private String remarks2 = "";
	private String remarks3 = "";
	private String memid = "";
	private String memdeptname = "";
	private String memname = "";
	private String email = "";
	private String tel = "";
	private String coregno = "";
	private String cotaxregno = "";
	private String coname = "";
	private String coceo = "";
	private String coaddr = "";
	private String cobiztype = "";
	private String cobizsub = "";
	/**
	 * For Saleebill_G this holds Base64 text that initXmlInfo and get_SaleebillEntity decode with
	 * JK_Base64. set_SaleebillEntity blanks it for Saleebill_D, _E and _F.
	 */
	private String vidcheck = "";
	private String recmemid = "";
	private String recmemdeptname = "";
	private String recmemname = "";
	private String recemail = "";
	private String rectel = "";
	/**
	 * Validation accepts only 01, 02 or 03 here. 01 needs a 10-character reccoregno, 02 a
	 * 13-character one, and 03 one exact 13-character value. An empty input becomes two spaces in
	 * set_SaleebillEntity, which trims back to empty and fails with 251.
	 */
	private String reccoregnotype = "";
	private String reccoregno = "";
	private String reccotaxregno = "";
	private String recmemid2 = "";
	private String recmemdeptname2 = "";
	private String recmemname2 = "";
	private String recemail2 = "";
	private String rectel2 = "";
	private String recconame = "";
	private String reccoceo = "";
	private String reccoaddr = "";
	private String reccobiztype = "";
	private String reccobizsub = "";
	private String brokermemid = "";
	private String brokermemdeptname = "";
	private String brokermemname = "";
	private String brokeremail = "";
	private String brokertel = "";
	private String brokercoregno = "";
	private String brokercotaxregno = "";
	private String brokerconame = "";
	private String brokercoceo = "";
	private String brokercoaddr = "";
	private String brokercobiztype = "";
	private String brokercobizsub = "";
	/**
	 * The issure fields matter only for Saleebill_B: initXmlInfo copies them into the broker
	 * fields, and get_SaleebillEntity writes them under the broker keys.
	 */
	private String issurememid = "";	
	private String issurememname = "";
	private String issureemail = "";
	private String issuretel = "";
	private String issurecoregno = "";
	private String issureconame = "";
	private String issurecoceo = "";
	private String issurecoaddr = "";
	private String issurecobiztype = "";	
	private String issurecobizsub = "";
	private String reason = "";
	/**
	 * Amounts are parsed from text after commas are removed. tax holds -9.99999999999E11 when its
	 * input was blank, and that value acts as the empty marker in the tax checks and in
	 * createBillPaymentEntity.
	 */
	private double supprice = 0;
	private double tax = 0;
	private double cash = 0;
	private double cheque = 0;
	private double bill = 0;
	private double outstand = 0;
	
	private String itemdate1 = "";
	private String itemname1 = "";
	private String itemtype1 = "";
	/**
	 * Each fixed line has two quantity fields. get_SaleebillEntity reads itemqty for version
	 * Saleebill and itemqyt for every other version, and initXmlInfo copies itemqyt into itemqty
	 * for versions other than Saleebill and Saleebill_H.
	 */
	private double itemqty1 = 0;
	private double itemqyt1 = 0;
	private double itemprice1 = 0;
	private double itemsupprice1 = 0;
	private double itemtax1 = 0;
	private String itemremarks1 = "";
		
	private String itemdate2 = "";
	private String itemname2 = "";
	private String itemtype2 = "";
	private double itemqty2 = 0;
	private double itemqyt2 = 0;
	private double itemprice2 = 0;
	private double itemsupprice2 = 0;
	private double itemtax2 = 0;
	private String itemremarks2 = "";
	
	private String itemdate3 = "";
	private String itemname3 = "";
	private String itemtype3 = "";
	private double itemqty3 = 0;
	private double itemqyt3 = 0;
	private double itemprice3 = 0;
	private double itemsupprice3 = 0;
	private double itemtax3 = 0;	
	private String itemremarks3 = "";
	
	private String itemdate4 = "";
	private String itemname4 = "";
	private String itemtype4 = "";
	private double itemqty4 = 0;
	private double itemqyt4 = 0;
	private double itemprice4 = 0;
	private double itemsupprice4 = 0;
	private double itemtax4 = 0;
	private String itemremarks4 = "";

	private String pubkind = "";
	private String pubcode = "";
	/**
	 * set_SaleebillEntity forces this to 1 for Saleebill_D and _F, and initXmlInfo resets it to 0.
	 * Validation results carry their own loadstatus text in the returned map and never write this
	 * field.
	 */
	private long loadstatus = 0;
	private String pubstatus = "";
	/**
	 * Set when the supprice input is blank after comma removal. supprice then keeps its previous
	 * value, get_SaleebillEntity writes an empty supprice, and get_SaleebillListEntity rejects the
	 * record with 241 once every earlier check has passed.
	 */
	private boolean isSuppriceNullB = false;

	private String sms = "";
	private String ntsissueid = "";
	private String orgntsissueid = "";
	private String sentyn = "N";		// 전송 상태
	
	/**
	 * Intermediate entities rebuilt on each createXmlDocument call. BillUtil reads them to build
	 * doc, so they always reflect the field values at the time of the last build.
	 */
	private BillBasicEntity basic_ett;
	private BillPartyEntity party_ett;
	private BillPayInfoEntity payment_ett;
	private ArrayList billProductEntityList;
	/**
	 * Variable-length item list, used only for Saleebill_H. get_SaleebillListEntity casts its
	 * elements to ItemlistEntity, and createBillProductEntityListList reads them as ListHash.
	 */
	private ArrayList itemList;
	
	/**
	 * Set by createXmlDocument and cleared by setDocumentClear. While it is null, getXml returns
	 * an empty string.
	 */
	private Document doc;
	
	public SaleebillEntity(){
		
	}	
	
	public String getTablename() {
		// The string getters return an empty string in place of null, so callers can trim or
		// compare the result without a null check. The numeric getters return the raw value.
		return (null != tablename) ? tablename : "" ;
	}
	public String getDbVersion() {
		return (null != dbVersion) ? dbVersion : "" ;
	}
	public String getResseq() {
		return (null != resseq) ? resseq : "" ;
	}		
	public String getDoctype() {
		return (null != doctype) ? doctype : "";
	}
	public int getEbillkind() {
		return ebillkind;
	}	
	public String getDoccode() {
		return (null != doccode) ? doccode : "" ;	
	}	
	public String getCustoms() {
		return (null != customs) ? customs : "";
	}	
	public String getRefcoregno() {
		return (null != refcoregno) ? refcoregno : "" ;
	}
	public String getRefconame() {
		return (null != refconame) ? refconame : "";
	}
	public String getRefmemid() {
		return (null != refmemid) ? refmemid : "";
	}	
	public String getTaxsnum() {
		return (null != taxsnum) ? taxsnum : "" ;
	}
	public String getTaxsnum1() {
		return (null != taxsnum1) ? taxsnum1 : "" ;
	}
	public String getTaxsnum2() {
		return (null != taxsnum2) ? taxsnum2 : "" ;
	}	
	public String getTaxsnum3() {
		return (null != taxsnum3) ? taxsnum3 : "" ;
	}	
	public String getDocattr() {
		return (null != docattr) ? docattr : "" ;
	}
	public String getOrigin() {
		return (null != origin) ? origin : "" ;
	}	
	public String getPubdate() {
		return (null != pubdate) ? pubdate : "";
	}
	public String getSystemcode() {
		return (null != systemcode) ? systemcode : "" ;
	}	
	public String getPubtype() {
		return (null != pubtype) ? pubtype : "" ;
	}
	public String getPubform() {
		return (null !=pubform) ? pubform : "";
	}		
	public String getBookno1() {
		return  (null != bookno1) ? bookno1 : "" ;
	}
	public String getBookno2() {
		return (null != bookno2) ? bookno2 : "" ;
	}	
	public String getRemarks() {
		return (null != remarks) ? remarks : "" ; 
	}
	public String getRemarks2() {
		return (null != remarks2) ? remarks2 : "" ; 
	}	
	public String getRemarks3() {
		return (null != remarks3) ? remarks3 : "" ; 
	}		
	public String getMemid() {
		return  (null != memid) ? memid : "" ;
	}
	public String getMemdeptname() {
		return  (null != memdeptname) ? memdeptname : "" ;
	}	
	public String getMemname() {
		return  (null != memname) ? memname : "";
	}	
	public String getEmail() {
		return (null != email) ? email : "" ;
	}
	public String getTel() {
		return (null != tel) ? tel : "";
	}
	
	public String getCoregno() {
		return  (null != coregno) ? coregno : "" ;
	}	
	public String getCotaxregno() {
		return (null != cotaxregno) ? cotaxregno : "";
	}	
	public String getConame() {
		return  (null != coname) ? coname : "" ;
	}
	public String getCoceo() {
		return  (null != coceo) ? coceo : "";
	}
	public String getCoaddr() {
		return (null != coaddr) ? coaddr : "" ;
	}
	public String getCobiztype() {
		return (null != cobiztype) ? cobiztype : "";
	}	
	public String getCobizsub() {
		return (null != cobizsub) ? cobizsub : "" ;
	}
	public String getVidcheck(){
		return (null != vidcheck) ? vidcheck : "";
	}

	public String getRecmemid() {
		return (null != recmemid) ? recmemid : "";
	}
	public String getRecmemdeptname() {
		// Unlike most string getters, this returns the field as stored, with no null-to-empty
		// substitution. createBillPartyEntity calls replaceAll on the result.
		return recmemdeptname;
	}	
	public String getRecmemname() {
		return (null != recmemname) ? recmemname : "";
	}
	public String getRecemail() {
		return (null != recemail) ? recemail : "" ;
	}
	public String getRectel() {
		return (null != rectel) ? rectel : "" ;
	}
	public String getRecmemid2() {
		return (null != recmemid2) ? recmemid2 : "";
	}
	public String getRecmemdeptname2() {
		// Like getRecmemdeptname, this returns the raw field with no null-to-empty substitution.
		return recmemdeptname2;
	}	
	public String getRecmemname2() {
		return (null != recmemname2) ? recmemname2 : "";
	}
	public String getRecemail2() {
		return (null != recemail2) ? recemail2 : "" ;
	}
	public String getRectel2() {
		return (null != rectel2) ? rectel2 : "" ;
	}	
	public String getReccoregnotype() {
		return (null != reccoregnotype) ? reccoregnotype : "";
	}
	public String getReccoregno() {
		return (null !=reccoregno) ? reccoregno : "";
	}
	public String getReccotaxregno() {
		return (null != reccotaxregno) ? reccotaxregno : "";
	}	
	public String getRecconame() {
		return (null != recconame) ? recconame : "" ;
	}
	public String getReccoceo() {
		return (null != reccoceo) ? reccoceo : "" ;
	}
	public String getReccoaddr() {
		return (null != reccoaddr) ? reccoaddr : "";
	}
	public String getReccobiztype() {
		return (null != reccobiztype) ? reccobiztype : "" ;
	}
	public String getReccobizsub() {
		return (null != reccobizsub) ? reccobizsub : "" ;
	}
	
	/*
	 * Get Broker
	 */	
	public String getBrokermemid() {
		return (null != brokermemid) ? brokermemid : "" ;
	}
	public String getBrokermemdeptname() {
		return (null != brokermemdeptname) ? brokermemdeptname : "" ;
	}
	public String getBrokermemname() {
		return (null != brokermemname) ? brokermemname : "" ;
	}
	public String getBrokeremail() {
		return (null != brokeremail) ? brokeremail : "";
	}
	public String getBrokertel() {
		return (null != brokertel) ? brokertel : "" ;
	}
	public String getBrokercoregno() {
		return (null != brokercoregno) ? brokercoregno : "";
	}
	public String getBrokercotaxregno() {
		return (null != brokercotaxregno) ? brokercotaxregno : "";
	}	
	public String getBrokerconame() {
		return (null != brokerconame) ? brokerconame : "";
	}
	public String getBrokercoceo() {
		return (null != brokercoceo) ? brokercoceo : "";
	}
	public String getBrokercoaddr() {
		return (null != brokercoaddr) ? brokercoaddr : "" ;
	}
	public String getBrokercobiztype() {
		return (null != brokercobiztype) ? brokercobiztype : "" ;
	}
	public String getBrokercobizsub() {
		return (null != brokercobizsub) ? brokercobizsub : "";
	}
	
	/*
	 * Get Issur
	 */	
	public String getIssurememid() {
		return (null != issurememid) ? issurememid : "" ;
	}
	public String getIssurememname() {
		return  (null != issurememname) ? issurememname : "";
	}
	public String getIssureemail() {
		return (null != issureemail) ? issureemail : "" ;
	}
	public String getIssuretel() {
		return (null != issuretel) ? issuretel : "" ;
	}	
	public String getIssurecoregno() {
		return  (null != issurecoregno) ? issurecoregno : "" ;
	}
	public String getIssureconame() {
		return  (null != issureconame) ? issureconame : "" ;
	}
	public String getIssurecoceo() {
		return  (null != issurecoceo) ? issurecoceo : "";
	}
	public String getIssurecoaddr() {
			return (null != issurecoaddr) ? issurecoaddr : "" ;
	}
	public String getIssurecobiztype() {
		return  (null != issurecobiztype) ? issurecobiztype : "";
	}
	public String getIssurecobizsub() {
		return  (null != issurecobizsub) ? issurecobizsub : "";
	}
	
	/*
	 * Getter 
	 */				
	public String getReason() {
		return (null != reason) ? reason : "";
	}		
	public double getSupprice() {
		return supprice;
	}	
	public double getTax() {
		return  tax;
	}	
	public double getCash() {
		return cash;
	}
	public double getCheque() {
		return cheque;
	}	
	public double getBill() {
		return bill;
	}
	public double getOutstand() {
		return outstand;
	}
			
	public String getItemdate1() {
		return (null != itemdate1) ? itemdate1 : "";
	}
	public String getItemname1() {
		return (null != itemname1) ? itemname1 : "";
	}
	public String getItemtype1() {
		return  (null != itemtype1) ? itemtype1 : "";
	}	
	public double getItemqty1() {
			return itemqty1;
	}
	public double getItemqyt1() {
		return itemqyt1;
	}	
	public double getItemprice1() {
		return itemprice1;
	}	
	public double getItemsupprice1() {
		return itemsupprice1;
	}
	public double getItemtax1() {
		return itemtax1;
	}	
	public String getItemremarks1() {
		return (null != itemremarks1) ? itemremarks1 : ""; 
	}	
	
	public String getItemdate2() {
		return (null != itemdate2) ? itemdate2 : "";
	}
	public String getItemname2() {
		return (null != itemname2) ? itemname2 : "";
	}
	public String getItemtype2() {
		return (null != itemtype2) ? itemtype2 : "";
	}
	public double getItemqty2() {
		return itemqty2;
	}
	public double getItemqyt2() {
		return itemqyt2;
	}	
	public double getItemprice2() {
		return itemprice2;
	}	
	public double getItemsupprice2() {
		return itemsupprice2;
	}
	public double getItemtax2() {
		return itemtax2;
	}	
	public String getItemremarks2() {
		return (null != itemremarks2) ? itemremarks2 : ""; 
	}
	
	
	public String getItemdate3() {
		return  (null!=itemdate3) ? itemdate3 : "";
	}
	public String getItemname3() {
		return (null != itemname3) ? itemname3 : ""; 
	}	
	public String getItemtype3() {
		return (null != itemtype3) ? itemtype3 : ""; 
	}
	public double getItemqty3() {
		return itemqty3;
	}
	public double getItemqyt3() {
		return itemqyt3;
	}	
	public double getItemprice3() {
		return itemprice3;
	}	
	public double getItemsupprice3() {
		return itemsupprice3;
	}
	public double getItemtax3() {
		return itemtax3;
	}
	public String getItemremarks3() {
		return (null != itemremarks3) ? itemremarks3 : ""; 
	}	
	public String getItemdate4() {
		return  (null!=itemdate4) ? itemdate4 : "";
	}
	public String getItemname4() {
		return (null != itemname4) ? itemname4 : ""; 
	}	
	public String getItemtype4() {
		return (null != itemtype4) ? itemtype4 : ""; 
	}
	public double getItemqty4() {
		return itemqty4;
	}
	public double getItemqyt4() {
		return itemqyt4;
	}
	public double getItemprice4() {
		return itemprice4;
	}
	public double getItemsupprice4() {
		return itemsupprice4;
	}
	public double getItemtax4() {
		return itemtax4;
	}
	public String getItemremarks4() {
		return (null != itemremarks4) ? itemremarks4 : ""; 
	}
	
	public String getPubkind() {
		return (null != pubkind) ? pubkind : "";
	}
	public String getPubcode() {
		return  (null != pubcode) ? pubcode : "";
	}
	public long getLoadstatus() {
		return loadstatus;
	}								
	public String getPubstatus() {
		return (null != pubstatus) ? pubstatus :"" ;
	}		
	public String getSms() {
		return (null != sms) ? sms : "";
	}
	
	public String getNtsissueid() {
		return (null != ntsissueid) ? ntsissueid : "";
	}
	
	public String getOrgntsissueid() {
		return (null != orgntsissueid) ? orgntsissueid : "";
	}
	
	public void setSms(String sms) {
		this.sms = sms;
	}	
	
	public void setNtsissueid(String ntsissueid) {
		this.ntsissueid = ntsissueid;
	}	
	
	public void setOrgntsissueid(String orgntsissueid) {
		this.orgntsissueid = orgntsissueid;
	}	
	
	/*
	 * Setter 
	 */		
//-----------		
	public void setTablename(String tablename) {
		this.tablename = tablename;
	}	
	public void setDbVersion(String dbVersion) {
		this.dbVersion = dbVersion;
	}		
	public void setResseq(String resseq) {
		this.resseq = resseq;
	}	
	
	public void setDoctype(String doctype) {
		this.doctype = doctype;
	}	
	
	public void setEbillkind(int ebillkind) {
		this.ebillkind = ebillkind;
	}	
	public void setDoccode(String doccode) {
		this.doccode = doccode;
	}	
	
	public void setCustoms(String customs) {
		this.customs = customs;
	}		
	public void setRefcoregno(String refcoregno) {
		this.refcoregno = refcoregno;
	}	
	
	public void setRefconame(String refconame) {
		this.refconame = refconame;
	}	
	
	public void setRefmemid(String refmemid) {
		this.refmemid = refmemid;
	}			
	public void setTaxsnum(String taxsnum) {
		this.taxsnum = taxsnum;
	}
	public void setTaxsnum1(String taxsnum1) {
		this.taxsnum1 = taxsnum1;
	}
	
	public void setTaxsnum2(String taxsnum2) {
		this.taxsnum2 = taxsnum2;
	}

	public void setTaxsnum3(String taxsnum3) {
		this.taxsnum3 = taxsnum3;
	}	
	
	public void setDocattr(String docattr) {
		this.docattr = docattr;
	}
	public void setOrigin(String origin) {
		this.origin = origin;
	}		
	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}	
	public void setSystemcode(String systemcode) {
		this.systemcode = systemcode;
	}	
	public void setPubtype(String pubtype) {
		this.pubtype = pubtype;
	}					
	public void setPubform(String pubform) {
		this.pubform = pubform;
	}		 
	public void setBookno1(String bookno1) {
		this.bookno1 = bookno1;
	}
	public void setBookno2(String bookno2) {
		this.bookno2 = bookno2;
	}	
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}	
	public void setRemarks2(String remarks2) {
		this.remarks2 = remarks2;
	}
	public void setRemarks3(String remarks3) {
		this.remarks3 = remarks3;
	}
	public void setMemid(String memid) {
		this.memid = memid;
	}			
	public void setMemname(String memname) {
		this.memname = memname;
	}
	
	public void setMemdeptname(String memdeptname) {
		this.memdeptname = memdeptname;
	}
	public void setEmail(String email) {
		this.email = email;
	}			
	public void setTel(String tel) {
		this.tel = tel;
	}			
	
	public void setCoregno(String coregno) {
		this.coregno = coregno;
	}	
	public void setCotaxregno(String cotaxregno) {
		this.cotaxregno = cotaxregno;
	}	
	public void setConame(String coname) {
		this.coname = coname;
	}
	public void setCoceo(String coceo) {
		this.coceo = coceo;
	}
	public void setCoaddr(String coaddr) {
		this.coaddr = coaddr;
	}
	
	public void setCobiztype(String cobiztype) {
		this.cobiztype = cobiztype;
	}	
	public void setCobizsub(String cobizsub) {
		this.cobizsub = cobizsub;
	}
	public void setVidcheck(String vidcheck){
		this.vidcheck = vidcheck;
	}
//	-----------

	// (REC)
	public void setRecmemid(String recmemid) {
		this.recmemid = recmemid;
	}			
	
	public void setRecmemdeptname(String recmemdeptname) {
		this.recmemdeptname = recmemdeptname;
	}	
	public void setRecmemname(String recmemname) {
		this.recmemname = recmemname;
	}
	public void setRecemail(String recemail) {
		this.recemail = recemail;
	}			
		
	public void setRectel(String rectel) {
		this.rectel = rectel;
	}	
	
	public void setRecmemid2(String recmemid2) {
		this.recmemid2 = recmemid2;
	}	
	public void setRecmemdeptname2(String recmemdeptname2) {
		this.recmemdeptname2 = recmemdeptname2;
	}		
	public void setRecmemname2(String recmemname2) {
		this.recmemname2 = recmemname2;
	}	
	public void setRecemail2(String recemail2) {
		this.recemail2 = recemail2;
	}			
		
	public void setRectel2(String rectel2) {
		this.rectel2 = rectel2;
	}				

	public void setReccoregnotype(String reccoregnotype) {
		this.reccoregnotype = reccoregnotype;
	}		
	public void setReccoregno(String reccoregno) {
		this.reccoregno = reccoregno;
	}	
	public void setReccotaxregno(String reccotaxregno) {
		this.reccotaxregno = reccotaxregno;
	}
		
	public void setRecconame(String recconame) {
		this.recconame = recconame;
	}
	public void setReccoceo(String reccoceo) {
		this.reccoceo = reccoceo;
	}
	
	public void setReccoaddr(String reccoaddr) {
		this.reccoaddr = reccoaddr;
	}
	public void setReccobiztype(String reccobiztype) {
		this.reccobiztype = reccobiztype;
	}	
		
	public void setReccobizsub(String reccobizsub) {
		this.reccobizsub = reccobizsub;
	}
	
	/*
	 * Setter Broker 
	 */					
	public void setBrokermemid(String brokermemid) {
		this.brokermemid = brokermemid;
	}	
	
	public void setBrokermemname(String brokermemname) {
		this.brokermemname = brokermemname;
	}	
	
	public void setBrokermemdeptname(String brokermemdeptname) {
		this.brokermemdeptname = brokermemdeptname;
	}		
	public void setBrokeremail(String brokeremail) {
		this.brokeremail = brokeremail;
	}	
	
	public void setBrokertel(String brokertel) {
		this.brokertel = brokertel;
	}	
	
	public void setBrokercoregno(String brokercoregno) {
		this.brokercoregno = brokercoregno;
	}
	
	public void setBrokercotaxregno(String brokercotaxregno) {
		this.brokercotaxregno = brokercotaxregno;
	}	
	public void setBrokerconame(String brokerconame) {
		this.brokerconame = brokerconame;
	}
		
	public void setBrokercoceo(String brokercoceo) {
		this.brokercoceo = brokercoceo;
	}	
	
	public void setBrokercoaddr(String brokercoaddr) {
		this.brokercoaddr = brokercoaddr;
	}

	public void setBrokercobiztype(String brokercobiztype) {
		this.brokercobiztype = brokercobiztype;
	}	
	
	public void setBrokercobizsub(String brokercobizsub) {
		this.brokercobizsub = brokercobizsub;
	}	
	
	/*
	 * Setter Issur 
	 */					
	public void setIssurememid(String issurememid) {
		this.issurememid = issurememid;
	}		
	public void setIssurememname(String issurememname) {
		this.issurememname = issurememname;
	}	
	public void setIssureemail(String issureemail) {
		this.issureemail = issureemail;
	}		
	public void setIssuretel(String issuretel) {
		this.issuretel = issuretel;
	}	
	public void setIssurecoregno(String issurecoregno) {
		this.issurecoregno = issurecoregno;
	}			
	public void setIssureconame(String issureconame) {
		this.issureconame = issureconame;
	}
		
	public void setIssurecoceo(String issurecoceo) {
		this.issurecoceo = issurecoceo;
	}	
	public void setIssurecoaddr(String issurecoaddr) {
		this.issurecoaddr = issurecoaddr;
	}
	public void setIssurecobiztype(String issurecobiztype) {
		this.issurecobiztype = issurecobiztype;
	}	
	public void setIssurecobizsub(String issurecobizsub) {
		this.issurecobizsub = issurecobizsub;
	}	

	public void setReason(String reason) {
		this.reason = reason;
	}	
	
//----------

	public void setSupprice(double supprice) {
		this.supprice = supprice;
	}
	public void setTax(double tax) {
		this.tax = tax;
	}		
	
	public void setCash(double cash) {
		this.cash = cash;
	}
	public void setCheque(double cheque) {
		this.cheque = cheque;
	}		
	public void setBill(double bill) {
		this.bill = bill;
	}		
	
	public void setOutstand(double outstand) {
		this.outstand = outstand;
	}	
//-----	
	public void setItemdate1(String itemdate1) {
		this.itemdate1 = itemdate1;
	}	
	
	public void setItemname1(String itemname1) {
		this.itemname1 = itemname1;
	}	
	
	public void setItemtype1(String itemtype1) {
		this.itemtype1 = itemtype1;
	}	
	
	public void setItemqty1(double itemqty1) {
		this.itemqty1 = itemqty1;
	}	
	public void setItemqyt1(double itemqyt1) {
		this.itemqyt1 = itemqyt1;
	}	
	public void setItemprice1(double itemprice1) {
		this.itemprice1 = itemprice1;
	}	
	
	public void setItemsupprice1(double itemsupprice1) {
		this.itemsupprice1 = itemsupprice1;
	}	
	public void setItemtax1(double itemtax1) {
		this.itemtax1 = itemtax1;
	}	
	public void setItemremarks1(String itemremarks1) {
		this.itemremarks1 = itemremarks1;
	}		
//-----	
	public void setItemdate2(String itemdate2) {
		this.itemdate2 = itemdate2;
	}	
	
	public void setItemname2(String itemname2) {
		this.itemname2 = itemname2;
	}	
	
	public void setItemtype2(String itemtype2) {
		this.itemtype2 = itemtype2;
	}	
	
	public void setItemqty2(double itemqty2) {
		this.itemqty2 = itemqty2;
	}		
	public void setItemqyt2(double itemqyt2) {
		this.itemqyt2 = itemqyt2;
	}	

	public void setItemprice2(double itemprice2) {
		this.itemprice2 = itemprice2;
	}	
	
	public void setItemsupprice2(double itemsupprice2) {
		this.itemsupprice2 = itemsupprice2;
	}	
	public void setItemtax2(double itemtax2) {
		this.itemtax2 = itemtax2;
	}	
	public void setItemremarks2(String itemremarks2) {
		this.itemremarks2 = itemremarks2;
	}		
//-----	
	public void setItemdate3(String itemdate3) {
		this.itemdate3 = itemdate3;
	}	
	
	public void setItemname3(String itemname3) {
		this.itemname3 = itemname3;
	}	
	
	public void setItemtype3(String itemtype3) {
		this.itemtype3 = itemtype3;
	}	
	
	public void setItemqty3(double itemqty3) {
		this.itemqty3 = itemqty3;
	}	
	public void setItemqyt3(double itemqyt3) {
		this.itemqyt3 = itemqyt3;
	}	

	public void setItemprice3(double itemprice3) {
		this.itemprice3 = itemprice3;
	}	
	
	public void setItemsupprice3(double itemsupprice3) {
		this.itemsupprice3 = itemsupprice3;
	}
		
	public void setItemtax3(double itemtax3) {
		this.itemtax3 = itemtax3;
	}	
	public void setItemremarks3(String itemremarks3) {
		this.itemremarks3 = itemremarks3;
	}			
//-----	
	public void setItemdate4(String itemdate4) {
		this.itemdate4 = itemdate4;
	}	
	
	public void setItemname4(String itemname4) {
		this.itemname4 = itemname4;
	}	
	
	public void setItemtype4(String itemtype4) {
		this.itemtype4 = itemtype4;
	}	
	
	public void setItemqty4(double itemqty4) {
		this.itemqty4 = itemqty4;
	}
	public void setItemqyt4(double itemqyt4) {
		this.itemqyt4 = itemqyt4;
	}
		
	public void setItemprice4(double itemprice4) {
		this.itemprice4 = itemprice4;
	}	
	
	public void setItemsupprice4(double itemsupprice4) {
		this.itemsupprice4 = itemsupprice4;
	}	
	public void setItemtax4(double itemtax4) {
		this.itemtax4 = itemtax4;
	}		
	public void setItemremarks4(String itemremarks4) {
		this.itemremarks4 = itemremarks4;
	}			
//-----------
	public void setPubkind(String pubkind) {
		this.pubkind = pubkind;
	}
	public void setPubcode(String pubcode) {
		this.pubcode = pubcode;
	}	
	
	public void setLoadstatus(long loadstatus) {
		this.loadstatus = loadstatus;
	}	
	
	public void setPubstatus(String pubstatus) {
		this.pubstatus = pubstatus;
	}

	@Override
	public String toString() {
		// Lists every field through reflection, including the nested entities, the item list and
		// doc. toStr prints only a fixed subset.
		return ToStringBuilder.reflectionToString(this,ToStringStyle.DEFAULT_STYLE);
	}	

	/**
	 * Builds one "name = value" line per field for a fixed subset of fields. dbVersion, remarks2,
	 * remarks3, the second receiver contact, the issure fields and the itemqyt values are not
	 * printed. Fields are read directly rather than through the getters, so a null field prints as
	 * the text null.
	 */
	public String toStr(){
		
		StringBuffer sb = new StringBuffer();
		
		sb.append ( "tablename = "+this.tablename+"\n"); 
		sb.append ( "resseq = "+this.resseq+"\n");		 
		sb.append ( "doctype = "+this.doctype+"\n" ); 
		sb.append ( "ebillkind = "+this.ebillkind+"\n" );
		sb.append ( "doccode = "+this.doccode+"\n" );			
		sb.append ( "customs = "+this.customs+"\n" );
		sb.append ( "taxsnum1 = "+this.taxsnum1+"\n" );
		sb.append ( "taxsnum2 = "+this.taxsnum2+"\n" );
		sb.append ( "taxsnum3 = "+this.taxsnum3+"\n" );
		sb.append ( "docattr = "+this.docattr+"\n" );		
		sb.append ( "origin = "+this.origin+"\n" );
		sb.append ( "pubdate = "+this.pubdate+"\n" );		
		sb.append ( "systemcode = "+this.systemcode+"\n" );		
		sb.append ( "pubtype = "+this.pubtype+"\n" );
		sb.append ( "pubform = "+this.pubform+"\n" );
		sb.append ( "bookno1 = "+this.bookno1+"\n" );
		sb.append ( "bookno2 = "+this.bookno2+"\n" );
		sb.append ( "remarks = "+this.remarks+"\n" );
		sb.append ( "memid = "+this.memid+"\n" );
		sb.append ( "memname = "+this.memname+"\n" );
		sb.append ( "email = "+this.email+"\n" );		
		sb.append ( "tel = "+this.tel+"\n" );			
		sb.append ( "coregno = "+this.coregno+"\n" );	
		sb.append ( "coname = "+this.coname+"\n" );
		sb.append ( "coceo = "+this.coceo+"\n" );
		sb.append ( "coaddr = "+this.coaddr+"\n" );
		sb.append ( "cobiztype = "+this.cobiztype+"\n" );	
		sb.append ( "cobizsub = "+this.cobizsub+"\n" );
		sb.append ( "vidcheck = "+this.vidcheck+"\n" );		
		sb.append ( "recmemid = "+this.recmemid+"\n" );
		sb.append ( "recmemname = "+this.recmemname+"\n" );
		sb.append ( "recemail = "+this.recemail+"\n" );
		sb.append ( "rectel = "+this.rectel+"\n" );
		sb.append ( "reccoregno = "+this.reccoregno+"\n" );
		sb.append ( "recconame = "+this.recconame+"\n" );
		sb.append ( "reccoceo = "+this.reccoceo+"\n" );
		sb.append ( "reccoaddr = "+this.reccoaddr+"\n" );
		sb.append ( "reccobiztype = "+this.reccobiztype+"\n" );
		sb.append ( "reccobizsub = "+this.reccobizsub+"\n" );
		// Broker
		sb.append ( "brokermemid = "+this.brokermemid+"\n" );
		sb.append ( "brokermemname = "+this.brokermemname+"\n" );
		sb.append ( "brokeremail = "+this.brokeremail+"\n" );
		sb.append ( "brokertel = "+this.brokertel+"\n" );
		sb.append ( "brokercoregno = "+this.brokercoregno+"\n" );
		sb.append ( "brokerconame = "+this.brokerconame+"\n" );
		sb.append ( "brokercoceo = "+this.brokercoceo+"\n" );
		sb.append ( "brokercoaddr = "+this.brokercoaddr+"\n" );
		sb.append ( "brokercobiztype = "+this.brokercobiztype+"\n" );
		sb.append ( "brokercobizsub = "+this.brokercobizsub+"\n" );
				
		sb.append ( "supprice = "+this.supprice+"\n" );
		sb.append ( "tax = "+this.tax+"\n" );
		sb.append ( "cash = "+this.cash+"\n" );	
		sb.append ( "cheque = "+this.cheque+"\n" );	
		sb.append ( "bill = "+this.bill+"\n" );
		sb.append ( "outstand = "+this.outstand+"\n" );	

		sb.append ( "itemdate1 = "+this.itemdate1+"\n" );
		sb.append ( "itemname1 = "+this.itemname1+"\n" );
		sb.append ( "itemtype1 = "+this.itemtype1+"\n" );
		sb.append ( "itemqty1 = "+this.itemqty1+"\n" );
		sb.append ( "itemprice1 = "+this.itemprice1+"\n" );
		sb.append ( "itemsupprice1 = "+this.itemsupprice1+"\n" );
		sb.append ( "itemtax1 = "+this.itemtax1+"\n" );
		sb.append ( "itemremarks1 = "+this.itemremarks1+"\n" );
	
		sb.append ( "itemdate2 = "+this.itemdate2+"\n" );
		sb.append ( "itemname2 = "+this.itemname2+"\n" );
		sb.append ( "itemtype2 = "+this.itemtype2+"\n" );
		sb.append ( "itemqty2 = "+this.itemqty2+"\n" );
		sb.append ( "itemprice2 = "+this.itemprice2+"\n" );
		sb.append ( "itemsupprice2 = "+this.itemsupprice2+"\n" );
		sb.append ( "itemtax2 = "+this.itemtax2+"\n" );
		sb.append ( "itemremarks2 = "+this.itemremarks2+"\n" );		

		sb.append ( "itemdate3 = "+this.itemdate3+"\n" );
		sb.append ( "itemname3 = "+this.itemname3+"\n" );
		sb.append ( "itemtype3 = "+this.itemtype3+"\n" );
		sb.append ( "itemqty3 = "+this.itemqty3+"\n" );
		sb.append ( "itemprice3 = "+this.itemprice3+"\n" );
		sb.append ( "itemsupprice3 = "+this.itemsupprice3+"\n" );
		sb.append ( "itemtax3 = "+this.itemtax3+"\n" );
		sb.append ( "itemremarks3 = "+this.itemremarks3+"\n" );
		
		sb.append ( "itemdate4 = "+this.itemdate4+"\n" );
		sb.append ( "itemname4 = "+this.itemname4+"\n" );
		sb.append ( "itemtype4 = "+this.itemtype4+"\n" );
		sb.append ( "itemqty4 = "+this.itemqty4+"\n" );
		sb.append ( "itemprice4 = "+this.itemprice4+"\n" );
		sb.append ( "itemsupprice4 = "+this.itemsupprice4+"\n" );
		sb.append ( "itemtax4 = "+this.itemtax4+"\n" );
		sb.append ( "itemremarks4 = "+this.itemremarks4+"\n" );
					
		sb.append ( "pubkind = "+this.pubkind+"\n" );
		sb.append ( "pubcode = "+this.pubcode+"\n" );
		sb.append( "loadstatus = "+this.loadstatus+"\n" );
		sb.append( "pubstatus = "+this.pubstatus+"\n" );		
	
		return sb.toString();
	}
		
	//======================================================---
	public void set_SaleebillEntity(HashMap eleMap) {
		
		// One try covers the whole method. The first value that fails to parse, such as a
		// non-numeric ebillkind or loadstatus, ends population at that point. Fields read after it
		// keep their previous values, and the error is logged and rethrown to the caller.
		try {
// dbVersion is read first because the later branches for origin, vidcheck, pubcode, loadstatus and
// pubstatus compare getDbVersion(). If the map has no dbVersion, the value left by an earlier call
// decides those branches.
if(eleMap.get("dbVersion")!=null)			setDbVersion(eleMap.get("dbVersion").toString());
if(eleMap.get("tablename")!=null)			setTablename(eleMap.get("tablename").toString());			
			// resseq is trimmed before it is stored, so "  A1 " is kept as "A1", and
			// whitespace-only text is kept as an empty string.
			if(eleMap.get("resseq")!=null)
			{				
				if(eleMap.get("resseq").toString().trim().length()<=0)				
				{
					setResseq("");
				}
				else setResseq(eleMap.get("resseq").toString().trim());
			}
			
			// An empty ebillkind becomes 1. Otherwise Integer.parseInt runs on the untrimmed text,
			// so " 3" with a leading space throws and ends population at this point, as the method
			// comment describes.
			if(eleMap.get("ebillkind")!=null)
			{
				if(eleMap.get("ebillkind").toString().length()<=0)
				{
					setEbillkind(1);
				}
				else setEbillkind(Integer.parseInt(eleMap.get("ebillkind").toString()));				
			}			
			if(eleMap.get("doctype")!=null)		setDoctype(eleMap.get("doctype").toString());						
			if(eleMap.get("doccode")!=null)
			{
				if(eleMap.get("doccode").toString().length()<=0)
				{
					setDoccode("");
				}
				else setDoccode(eleMap.get("doccode").toString());				
			}
			if(eleMap.get("customs")!=null)
			{
				if(eleMap.get("customs").toString().length()<=0)
				{
					setCustoms("");
				}
				else setCustoms(eleMap.get("customs").toString());				
			}			
			// Empty text is stored as is; any other value passes through Util.toEnglish. taxsnum2
			// and taxsnum3 below have no empty branch and always go through Util.toEnglish.
			if(eleMap.get("taxsnum")!=null)
			{
				if(eleMap.get("taxsnum").toString().length()<=0)
				{
					setTaxsnum("");
				}
				else setTaxsnum(Util.toEnglish(eleMap.get("taxsnum").toString()));				
			}
			
			if(eleMap.get("taxsnum1")!=null)
			{
				if(eleMap.get("taxsnum1").toString().length()<=0)
				{
					setTaxsnum1("");
				}
				else setTaxsnum1(Util.toEnglish(eleMap.get("taxsnum1").toString()));				
			}			
			if(eleMap.get("taxsnum2")!=null)	setTaxsnum2(Util.toEnglish(eleMap.get("taxsnum2").toString()));
			if(eleMap.get("taxsnum3")!=null)	setTaxsnum3(Util.toEnglish(eleMap.get("taxsnum3").toString()));
			if(eleMap.get("docattr")!=null)		setDocattr(eleMap.get("docattr").toString());

			// Saleebill_H always gets a single space as origin, whatever the map holds. The other
			// versions take origin from the map only when the key is present.
			if	( !getDbVersion().trim().equals("Saleebill_H") )
			{
				if(eleMap.get("origin")!= null)		setOrigin(Util.toEnglish(eleMap.get("origin").toString()));
			}
			else setOrigin(" ");

			if(eleMap.get("pubdate")!=null)	
			{
				if(eleMap.get("pubdate").toString().length()<=0)
				{
					setPubdate("");
				}
				else setPubdate(Util.toEnglish(eleMap.get("pubdate").toString()));				
			}			
			if(eleMap.get("systemcode")!=null)	
			{
				if(eleMap.get("systemcode").toString().length()<=0)
				{
					setSystemcode("");
				}
				else setSystemcode(Util.toEnglish(eleMap.get("systemcode").toString()));				
			}			
			if(eleMap.get("pubtype")!=null)	
			{
				if(eleMap.get("pubtype").toString().length()<=0)
				{
					setPubtype("");
				}
				else setPubtype(eleMap.get("pubtype").toString());				
			}
			if(eleMap.get("pubform")!=null)	
			{
				if(eleMap.get("pubform").toString().length()<=0)
				{
					setPubform("");
				}
				else setPubform(eleMap.get("pubform").toString());				
			}
			
			if(eleMap.get("remarks")!=null)		setRemarks(Util.toEnglish(eleMap.get("remarks").toString()));	
			if(eleMap.get("remarks2")!=null)	setRemarks2(Util.toEnglish(eleMap.get("remarks2").toString()));	
			if(eleMap.get("remarks3")!=null)	setRemarks3(Util.toEnglish(eleMap.get("remarks3").toString()));
			
			if(eleMap.get("memid")!=null)		setMemid(Util.toEnglish(eleMap.get("memid").toString()));
			if(eleMap.get("memdeptname")!=null)	setMemdeptname(Util.toEnglish(eleMap.get("memdeptname").toString())) ;			
			if(eleMap.get("memname")!=null)		setMemname(Util.toEnglish(eleMap.get("memname").toString()));
			if(eleMap.get("email")!=null)		setEmail(Util.toEnglish(eleMap.get("email").toString()));
			if(eleMap.get("tel")!=null)			setTel(Util.toEnglish(eleMap.get("tel").toString()));				
			// coregno is stored exactly as given, with no Util.toEnglish step, unlike the other
			// supplier fields around it.
			if(eleMap.get("coregno")!=null)			
			{
				if(eleMap.get("coregno").toString().length()<=0)
				{
					setCoregno("");
				}
				else setCoregno(eleMap.get("coregno").toString());				
			}			
			
			if(eleMap.get("cotaxregno")!=null)	setCotaxregno(Util.toEnglish(eleMap.get("cotaxregno").toString()));
			if(eleMap.get("coname")!=null)		setConame(Util.toEnglish(eleMap.get("coname").toString()));
			if(eleMap.get("coceo")!=null)		setCoceo(Util.toEnglish(eleMap.get("coceo").toString()));
			if(eleMap.get("coaddr")!=null)		setCoaddr(Util.toEnglish(eleMap.get("coaddr").toString()));
			
			if(eleMap.get("cobiztype")!=null)	setCobiztype(Util.toEnglish(eleMap.get("cobiztype").toString()));
			if(eleMap.get("cobizsub")!=null)	setCobizsub(Util.toEnglish(eleMap.get("cobizsub").toString()));

			// vidcheck is trimmed and converted for versions other than D, E and F. Those three
			// versions get an empty value even when the map supplies one.
			if	( !getDbVersion().trim().equals("Saleebill_D") && !getDbVersion().trim().equals("Saleebill_E") && !getDbVersion().trim().equals("Saleebill_F"))
			{
				if(eleMap.get("vidcheck")!=null)	setVidcheck(Util.toEnglish(eleMap.get("vidcheck").toString().trim()));	
			}
			else setVidcheck("");
			
			// If a receiver key is missing, the field keeps its previous value. The broker keys
			// below are different: a missing key resets the field to an empty string.
			if(eleMap.get("recmemid")!=null)		setRecmemid(Util.toEnglish(eleMap.get("recmemid").toString()));
			if(eleMap.get("recmemdeptname")!=null)	setRecmemdeptname(Util.toEnglish(eleMap.get("recmemdeptname").toString()));			
			if(eleMap.get("recmemname")!=null)		setRecmemname(Util.toEnglish(eleMap.get("recmemname").toString()));
			if(eleMap.get("recemail")!=null)		setRecemail(Util.toEnglish(eleMap.get("recemail").toString()));
						
			if(eleMap.get("rectel")!=null)			setRectel(Util.toEnglish(eleMap.get("rectel").toString()));
			if(eleMap.get("recmemid2")!=null)		setRecmemid2(Util.toEnglish(eleMap.get("recmemid2").toString()));
			if(eleMap.get("recmemdeptname2")!=null)	setRecmemdeptname2(Util.toEnglish(eleMap.get("recmemdeptname2").toString()));			
			if(eleMap.get("recmemname2")!=null)		setRecmemname2(Util.toEnglish(eleMap.get("recmemname2").toString()));
			if(eleMap.get("recemail2")!=null)		setRecemail2(Util.toEnglish(eleMap.get("recemail2").toString()));	
			if(eleMap.get("rectel2")!=null)			setRectel2(Util.toEnglish(eleMap.get("rectel2").toString()));

			// An empty reccoregno becomes ten spaces rather than an empty string.
			// get_SaleebillListEntity trims it, so it still counts as empty there.
			if(eleMap.get("reccoregno")!=null)
			{
				if(eleMap.get("reccoregno").toString().length()<=0)
				{
					setReccoregno("          ");
				}
				else setReccoregno(eleMap.get("reccoregno").toString());				
			}			

			if(eleMap.get("reccoregnotype")!=null)
			{
				if(eleMap.get("reccoregnotype").toString().length()<=0)
				{
					setReccoregnotype("  ");
				}
				else setReccoregnotype(eleMap.get("reccoregnotype").toString());				
			}			
			if(eleMap.get("reccotaxregno")!=null)	setReccotaxregno(Util.toEnglish(eleMap.get("reccotaxregno").toString()));
			if(eleMap.get("recconame")!=null)		setRecconame(Util.toEnglish(eleMap.get("recconame").toString()));				
			if(eleMap.get("reccoceo")!=null)		setReccoceo(Util.toEnglish(eleMap.get("reccoceo").toString()));			

			if(eleMap.get("reccoaddr")!=null)		setReccoaddr(Util.toEnglish(eleMap.get("reccoaddr").toString()));
			if(eleMap.get("reccobiztype")!=null)	setReccobiztype(Util.toEnglish(eleMap.get("reccobiztype").toString()));
			if(eleMap.get("reccobizsub")!=null)		setReccobizsub(Util.toEnglish(eleMap.get("reccobizsub").toString()));
			//----------
			if(eleMap.get("brokermemid")!=null)	
			{
				setBrokermemid(Util.toEnglish(eleMap.get("brokermemid").toString()));
			}
			else setBrokermemid("");
			
			if(eleMap.get("brokercotaxregno")!=null)	
				setBrokercotaxregno(Util.toEnglish(eleMap.get("brokercotaxregno").toString()));
			if(eleMap.get("brokermemdeptname")!=null)
				setBrokermemdeptname(Util.toEnglish(eleMap.get("brokermemdeptname").toString()));
			
			if(eleMap.get("brokermemname")!=null)
			{
				setBrokermemname(Util.toEnglish(eleMap.get("brokermemname").toString()));
			}
			else setBrokermemname("");

			if(eleMap.get("brokeremail")!=null)	
			{
				setBrokeremail(Util.toEnglish(eleMap.get("brokeremail").toString()));
			}
			else setBrokeremail("");

			if(eleMap.get("brokertel")!=null)	
			{
				setBrokertel(Util.toEnglish(eleMap.get("brokertel").toString()));
			}	
			else setBrokertel("");
			
			// brokercoregno is copied unchanged, with no Util.toEnglish step, in line with
			// coregno.
			if(eleMap.get("brokercoregno")!=null)	
			{
				setBrokercoregno(eleMap.get("brokercoregno").toString());
			}
			else setBrokercoregno("");
			
			if(eleMap.get("brokerconame")!=null)	
			{
				setBrokerconame(Util.toEnglish(eleMap.get("brokerconame").toString()));			
			}	
			else setBrokerconame("");
			
			if(eleMap.get("brokercoceo")!=null)	
			{
				setBrokercoceo(Util.toEnglish(eleMap.get("brokercoceo").toString()));				
			}	
			else setBrokercoceo("");
			
			if(eleMap.get("brokercoaddr")!=null)
			{
				setBrokercoaddr(Util.toEnglish(eleMap.get("brokercoaddr").toString()));				
			}
			else setBrokercoaddr("");
			
			if(eleMap.get("brokercobiztype")!=null)	
			{
				setBrokercobiztype(Util.toEnglish(eleMap.get("brokercobiztype").toString()));				
			}					
			else setBrokercobiztype("");

			if(eleMap.get("brokercobizsub")!=null)
			{
				setBrokercobizsub(Util.toEnglish(eleMap.get("brokercobizsub").toString()));				
			}					
			else setBrokercobizsub("");			
			
			//-----------							
			if(eleMap.get("supprice")!=null)	
			{
				String suppriceStr = eleMap.get("supprice").toString();
				suppriceStr = suppriceStr.replaceAll(",", "");				
				if(suppriceStr.trim().length()<=0) 
				{
					isSuppriceNullB = true;					
				}
				else
				{
					isSuppriceNullB = false;
					setSupprice(Double.parseDouble(suppriceStr));	
				}
			}
			
			// Blank tax becomes the -9.99999999999E11 marker rather than 0, which lets validation
			// tell a missing tax from a zero tax. The blank test runs before commas are removed,
			// so "," alone reaches parseDouble as an empty string and throws.
			if(eleMap.get("tax")!=null)
			{
				if(eleMap.get("tax").toString().trim().length()<=0)
				{
					setTax(Double.parseDouble("-9.99999999999E11"));	
				}
				else 
				{
					String taxStr = eleMap.get("tax").toString();
					taxStr = taxStr.replaceAll(",", "");
					setTax(Double.parseDouble(taxStr));
				}
			}
			
			// Blank cash, cheque, bill and outstand become 0, not the tax marker.
			// createBillPaymentEntity then leaves them out because they equal zero.
			if(eleMap.get("cash")!=null)
			{
				if(eleMap.get("cash").toString().trim().length()<=0)
				{
					setCash(0);	
				}
				else 
				{
					String cashStr = eleMap.get("cash").toString();
					cashStr = cashStr.replaceAll(",", "");					
					setCash(Double.parseDouble(cashStr));
				} 
			}
			
			if(eleMap.get("cheque")!=null)
			{
				if(eleMap.get("cheque").toString().trim().length()<=0)
				{
					setCheque(0);	
				}
				else
				{
					String chequeStr = eleMap.get("cheque").toString();
					chequeStr = chequeStr.replaceAll(",", "");
					setCheque(Double.parseDouble(chequeStr));
				} 
			}
			
			if(eleMap.get("bill")!=null)
			{
				if(eleMap.get("bill").toString().trim().length()<=0)
				{
					setBill(0);	
				}
				else
				{
					String billStr = eleMap.get("bill").toString();
					billStr = billStr.replaceAll(",", "");
					setBill(Double.parseDouble(billStr));
				}
			}	
			
			if(eleMap.get("outstand")!=null)
			{
				if(eleMap.get("outstand").toString().trim().length()<=0)
				{
					setOutstand(0);	
				}
				else
				{
					String outstandStr = eleMap.get("outstand").toString();
					outstandStr = outstandStr.replaceAll(",", "");
					setOutstand(Double.parseDouble(outstandStr));
				}
			}
			
				// An empty pubkind becomes a single space. Validation trims it back to empty and
				// returns 201.
				if(eleMap.get("pubkind")!=null)	
				{
							if(eleMap.get("pubkind").toString().length()<=0 )
							{							
								setPubkind(" ");
							}
							else setPubkind(eleMap.get("pubkind").toString());
				}						
			//----------- 
			if	( getDbVersion().trim().equals("Saleebill_F") )
				{
					setPubcode("");
				}
			else
				{
					if(eleMap.get("pubcode")!=null)	
					{
						if(eleMap.get("pubcode").toString().length()<=0 )
						{
							setPubcode("          ");
						}
						else 
						{
							setPubcode(Util.toEnglish(eleMap.get("pubcode").toString()));							
						}	
					}					 
				}
			//----------- loadstatus
			if	( getDbVersion().trim().equals("Saleebill_D") || getDbVersion().trim().equals("Saleebill_F") )
			{
				setLoadstatus(1);
			}
			else
			{
				if(eleMap.get("loadstatus")!=null)	setLoadstatus(Long.parseLong(eleMap.get("loadstatus").toString()));
				else setLoadstatus(1);
			}			
			//----------- pubstatus
			if	( getDbVersion().trim().equals("Saleebill_D") || getDbVersion().trim().equals("Saleebill_F") )
			{
				setPubstatus("O");
			}
			else
			{			
				if(eleMap.get("pubstatus")!=null)	
				{
						if(eleMap.get("pubstatus").toString().length()<=0 )
						{
							setPubstatus(" ");
						}
						else setPubstatus(eleMap.get("pubstatus").toString());
				}
			}
			
			// The two issue ids are copied exactly as given. get_SaleebillListEntity later
			// requires orgntsissueid to have 24 characters and no hyphens.
			if(eleMap.get("ntsissueid") != null) {
				setNtsissueid(eleMap.get("ntsissueid").toString());
			}
			
			if(eleMap.get("orgntsissueid") != null) {
				setOrgntsissueid(eleMap.get("orgntsissueid").toString());
			}

		}catch(Exception ex ) {
			logger.error("",ex);
			throw ex;
		}
	}	
	
	/**
	 * Copies only tablename and resseq, and skips an empty value. A missing key makes toString
	 * throw; the exception is logged and swallowed, so a missing tablename also leaves resseq
	 * unset.
	 */
	public void set_SaleebillRMEntity(HashMap eleMap) {
		
		try {
			if(eleMap.get("tablename").toString().length()>0)	setTablename(eleMap.get("tablename").toString());
			if(eleMap.get("resseq").toString().length()>0)		setResseq(Util.toEnglish(eleMap.get("resseq").toString()));
			
		}catch(Exception ex ) {
			logger.error("",ex);
		}
	}					
	
	/**
	 * Applies the values carried by a send result in a fixed order, skipping empty ones. The first
	 * missing key or non-numeric loadstatus stops the rest, and the exception is logged rather
	 * than thrown.
	 */
	public void set_SaleebillEntitySend(HashMap eleMap) {
		
		try {
			if(eleMap.get("tablename").toString().length()>0)	setTablename(eleMap.get("tablename").toString());
			if(eleMap.get("resseq").toString().length()>0)		setResseq(Util.toEnglish(eleMap.get("resseq").toString()));
			if(eleMap.get("loadstatus").toString().length()>0)	setLoadstatus(Long.parseLong(eleMap.get("loadstatus").toString()));
			if(eleMap.get("pubcode").toString().length()>0)		setPubcode(Util.toEnglish(eleMap.get("pubcode").toString()));
			if(eleMap.get("pubstatus").toString().length()>0)	setPubstatus(eleMap.get("pubstatus").toString());
			if(eleMap.get("ntsissueid").toString().length()>0)	setNtsissueid(eleMap.get("ntsissueid").toString());
			
		}catch(Exception ex ) {
			logger.error("",ex);
		}
	}			
	
	/**
	 * Reads every field from eleEntity, except the blank-supprice flag, which comes from this
	 * instance. ebillkind and the ref keys get defaults first, then a version branch overwrites
	 * them. refSetB marks a reference company that differs from the issuing side and later blanks
	 * memid or recmemid. Any exception is logged and the partly filled map is returned.
	 */
	public HashMap get_SaleebillEntity(SaleebillEntity eleEntity, String dbVersionStr)
	{
		// A default-locale NumberFormat groups thousands and keeps at most three fraction digits;
		// in US English, 1234567.5 formats as "1,234,567.5". Util.convertLong then receives that
		// text.
		NumberFormat nf = NumberFormat.getInstance();
		HashMap eleMap = new HashMap();
		boolean refSetB = false;
		
		try
		{			
			eleMap.put("resseq",Util.toKorean(eleEntity.getResseq()));
			eleMap.put("doctype",eleEntity.getDoctype().trim());
			eleMap.put("ebillkind","");
			eleMap.put("refconame","");
			eleMap.put("refcoregno","");
			eleMap.put("refmemid","");
			

			// These three versions keep the entity's own ebillkind and always write empty
			// reference keys.
			if( dbVersionStr.trim().equals("Saleebill") || dbVersionStr.trim().equals("Saleebill_B") || dbVersionStr.trim().equals("Saleebill_H"))
			{
				eleMap.put("ebillkind",  eleEntity.getEbillkind()+"");
				eleMap.put("refconame","");
				eleMap.put("refcoregno","");
				eleMap.put("refmemid","");
			}
			else if (  dbVersionStr.trim().equals("Saleebill_A") || dbVersionStr.trim().equals("Saleebill_F") || dbVersionStr.trim().equals("Saleebill_E")
					|| dbVersionStr.trim().equals("Saleebill_G"))
			{
				// Versions A, E, F and G copy the reference name and number from the entity, then
				// recompute ebillkind instead of using the stored one.
				if(eleEntity.getRefconame().trim()!= null)	eleMap.put("refconame",Util.toKorean(eleEntity.getRefconame())+"");
				else eleMap.put("refconame","");
				
				if(eleEntity.getRefcoregno().trim()!= null)	eleMap.put("refcoregno",Util.toKorean(eleEntity.getRefcoregno())+"");
				else eleMap.put("refcoregno","");
				
				eleMap.put("ebillkind",  "1");				
				
				// ebillkind becomes 3 only when reference data exists and refcoregno differs from
				// the issuing party's number: coregno for pubkind N, reccoregno for any other
				// pubkind. Example: pubkind N with refcoregno X and coregno Y gives 3 and refmemid
				// from memid; with refcoregno equal to coregno the result is 1 and refmemid is
				// empty.
				if( eleEntity.getRefconame().trim().length() + eleEntity.getRefcoregno().trim().length() > 0 )
				{
					// Any pubkind other than N, including blank, is compared against the
					// receiver's number and takes refmemid from recmemid.
					if ( eleEntity.getPubkind().trim().equals("N") )
					{						
						if ( eleEntity.getRefcoregno().trim().equals(eleEntity.getCoregno().trim()) )
						{
							eleMap.put("refmemid","");
							eleMap.put("ebillkind",  "1");
							refSetB = false;
						}
						else
						{
							eleMap.put("ebillkind",  "3");
							eleMap.put("refmemid",Util.toKorean(eleEntity.getMemid())+"");
							refSetB = true;
						}
					}
					else
					{
						if ( eleEntity.getRefcoregno().trim().equals(eleEntity.getReccoregno().trim()) )
						{
							eleMap.put("refmemid","");
							eleMap.put("ebillkind",  "1");
							refSetB = false;
						}
						else
						{
							eleMap.put("ebillkind",  "3");
							eleMap.put("refmemid",Util.toKorean(eleEntity.getRecmemid())+"");
							refSetB = true;
						}
					}					
				}
				else
				{
					eleMap.put("refmemid","");
					eleMap.put("ebillkind",  "1");
					refSetB = false;
				}								
			}
			else if (  dbVersionStr.trim().equals("Saleebill_C") )
			{
				// Saleebill_C copies refconame, refcoregno and refmemid unchanged. Only ebillkind
				// follows the comparison, so a reference that matches the issuing party ends at 1
				// even though 3 was set first.
				boolean isRefB = false;
								
				if( eleEntity.getRefconame().trim().length() + eleEntity.getRefcoregno().trim().length() > 0 )
				{					
					eleMap.put("ebillkind",  "3");
					isRefB = true;
				}
				else eleMap.put("ebillkind",  "1");
				
				if( eleEntity.getRefconame().trim()!= null )	eleMap.put("refconame",Util.toKorean(eleEntity.getRefconame() )+"");
				else eleMap.put("refconame","");
				
				if( eleEntity.getRefcoregno().trim()!= null )	eleMap.put("refcoregno",Util.toKorean(eleEntity.getRefcoregno() )+"");
				else eleMap.put("refcoregno","");							
				
				if(eleEntity.getRefmemid().trim()!= null)	eleMap.put("refmemid",Util.toKorean(eleEntity.getRefmemid())+"");				
				else eleMap.put("refmemid","");				

				if( isRefB )
				{
					if ( eleEntity.getPubkind().trim().equals("N") )
					{
						if ( eleEntity.getRefcoregno().trim().equals(eleEntity.getCoregno().trim()) )
						{							
							eleMap.put("ebillkind",  "1");
							refSetB = false;
						}
						else
						{
							eleMap.put("ebillkind",  "3");							
							refSetB = true;
						}
					}
					else
					{
						if ( eleEntity.getRefcoregno().trim().equals(eleEntity.getReccoregno().trim()) )
						{							
							eleMap.put("ebillkind",  "1");
							refSetB = false;
						}
						else
						{
							eleMap.put("ebillkind",  "3");							
							refSetB = true;
						}
					}	
				}				
			}
			else			
			{	// Saleebill_D  Case				
				// Reached for Saleebill_D and for any version string not matched above, including
				// an empty one. All of these are written as ebillkind 1 with no reference data.
				eleMap.put("ebillkind",  "1");
				eleMap.put("refconame","");
				eleMap.put("refcoregno","");
				eleMap.put("refmemid","");			
			}
			

			if(eleEntity.getDoccode().trim()!= null) eleMap.put("doccode", eleEntity.getDoccode().trim());			
			if(eleEntity.getCustoms().trim()!= null) eleMap.put("customs", eleEntity.getCustoms().trim());
			
			// Saleebill_H writes only taxsnum. The other versions write taxsnum1 to taxsnum3 and
			// no taxsnum key.
			if( dbVersionStr.trim().equals("Saleebill_H"))
			{
				if(eleEntity.getTaxsnum().trim()!= null) eleMap.put("taxsnum",Util.toKorean(eleEntity.getTaxsnum().trim()));
			}
			else
			{
				if(eleEntity.getTaxsnum1().trim()!= null) eleMap.put("taxsnum1",Util.toKorean(eleEntity.getTaxsnum1().trim()));				
				if(eleEntity.getTaxsnum2().trim()!= null) eleMap.put("taxsnum2",Util.toKorean(eleEntity.getTaxsnum2().trim()));
				if(eleEntity.getTaxsnum3().trim()!= null) eleMap.put("taxsnum3",Util.toKorean(eleEntity.getTaxsnum3().trim()));
			}
						
			if(eleEntity.getDocattr().trim()!= null) eleMap.put("docattr",eleEntity.getDocattr().trim());
			
			// For Saleebill_H the stored origin is a single space, the same value
			// set_SaleebillEntity puts in the field.
			if	( !dbVersionStr.trim().equals("Saleebill_H") )
			{
				if(eleEntity.getOrigin().trim()!= null) eleMap.put("origin", Util.toKorean(eleEntity.getOrigin().trim()));								
			}
			else eleMap.put("origin"," " );
			
			if(eleEntity.getPubdate().trim()!= null) eleMap.put("pubdate", Util.toKorean(eleEntity.getPubdate().trim()));
			if(eleEntity.getSystemcode().trim()!= null) eleMap.put("systemcode", Util.toKorean(eleEntity.getSystemcode().trim()));				
			if(eleEntity.getPubtype().trim()!= null) eleMap.put("pubtype",eleEntity.getPubtype().trim());
			if(eleEntity.getPubform().trim()!= null) eleMap.put("pubform",eleEntity.getPubform().trim());							
			
			if(eleEntity.getBookno1().trim()!= null) eleMap.put("bookno1", Util.toKorean(eleEntity.getBookno1().trim()));				
			if(eleEntity.getBookno2().trim()!= null) eleMap.put("bookno2", Util.toKorean(eleEntity.getBookno2().trim()));
			if(eleEntity.getRemarks().trim() != null)
			{
				// The escaped carriage-return text "&amp;#xD;" becomes a space in the stored
				// remarks.
				String origin = new String();
				String newStr = new String();
				origin = Util.toKorean(eleEntity.getRemarks().trim());
				newStr = Util.replace(origin, "&amp;#xD;", " ");
				eleMap.put("remarks",newStr );							
			}			
			// remarks2 and remarks3 reach the map only for Saleebill_H. For the other versions
			// those keys are absent.
			if( dbVersionStr.trim().equals("Saleebill_H"))
			{
				if(eleEntity.getRemarks2().trim()!= null) eleMap.put("remarks2",Util.toKorean(eleEntity.getRemarks2().trim()));
				if(eleEntity.getRemarks3().trim()!= null) eleMap.put("remarks3",Util.toKorean(eleEntity.getRemarks3().trim()));
			}			

			// When a reference company stands in, the issuing-side id is blanked: memid for
			// pubkind N here, and recmemid for pubkind R further down.
			if( refSetB )
			{
				if ( eleEntity.getPubkind().trim().equals("N") )
				{
					eleMap.put("memid",  ""); //위탁사업자
				}
				else
				{
					if(eleEntity.getMemid().trim()!= null) eleMap.put("memid",Util.toKorean(eleEntity.getMemid().trim()));
				}
			}
			else
			{
				if(eleEntity.getMemid().trim()!= null) eleMap.put("memid",Util.toKorean(eleEntity.getMemid().trim()));				
			}	
			
			if(eleEntity.getMemname().trim()!= null) eleMap.put("memname", Util.toKorean(eleEntity.getMemname().trim()));				
			if(eleEntity.getEmail().trim()!= null) eleMap.put("email", Util.toKorean(eleEntity.getEmail().trim()));
											 				
			if(eleEntity.getTel().trim()!= null) eleMap.put("tel", Util.toKorean(eleEntity.getTel().trim()));							
			if(eleEntity.getCoregno().trim()!= null) eleMap.put("coregno",eleEntity.getCoregno().trim());
			
			// cotaxregno is written only for Saleebill_H. For the other versions the key is
			// absent.
			if	( dbVersionStr.trim().equals("Saleebill_H") )
			{
				if(eleEntity.getCotaxregno().trim()!= null) eleMap.put("cotaxregno",eleEntity.getCotaxregno().trim());
			}			
			
			if(eleEntity.getConame().trim()!= null) eleMap.put("coname", Util.toKorean(eleEntity.getConame().trim()));				
			if(eleEntity.getCoceo().trim()!= null) eleMap.put("coceo", Util.toKorean(eleEntity.getCoceo().trim()));
			if(eleEntity.getCoaddr().trim()!= null) eleMap.put("coaddr", Util.toKorean(eleEntity.getCoaddr().trim()));
			
			// A value that parses as an integer from 1 to 17 is replaced by Util.getBizTypeStr for
			// that number. Anything else, such as 0, 18 or non-numeric text, goes through
			// Util.toKorean as text.
			if(eleEntity.getCobiztype().trim()!= null)
			{
				boolean isNumberB = false;
				int nType = 0;
				
				try
				{
					nType = Integer.parseInt(eleEntity.getCobiztype().trim());
					// 1 ~ 17 은 업태 코드로 변환
					if ( (nType >= 1) && (nType <= 17) ) isNumberB = true;
				}
				catch ( Exception ex)
				{
					isNumberB = false;
				}
				
				if ( isNumberB )
				{
					eleMap.put("cobiztype", Util.getBizTypeStr(nType) );
				}
				else eleMap.put("cobiztype", Util.toKorean(eleEntity.getCobiztype().trim()));
			}										
			
			if(eleEntity.getCobizsub().trim()!= null) eleMap.put("cobizsub", Util.toKorean(eleEntity.getCobizsub().trim()));
			
			// D, E and H write an empty vidcheck. G writes the Base64-decoded text. Every other
			// version writes the trimmed value through Util.toKorean.
			if	( dbVersionStr.trim().equals("Saleebill_D") || dbVersionStr.trim().equals("Saleebill_E") || dbVersionStr.trim().equals("Saleebill_H"))
			{
				eleMap.put("vidcheck","");
			}
			else if	( dbVersionStr.trim().equals("Saleebill_G") )
			{
				String vidcheckStr = new String(JK_Base64.decode(eleEntity.getVidcheck().trim()));
				eleMap.put("vidcheck",vidcheckStr);
			}
			else
			{
				if(eleEntity.getVidcheck().trim()!= null) eleMap.put("vidcheck", Util.toKorean(eleEntity.getVidcheck().trim()));
			}
			
			// Mirrors the memid step: a standing-in reference blanks recmemid only for pubkind R,
			// and otherwise the entity's recmemid is written.
			if( refSetB )
			{
				if ( eleEntity.getPubkind().trim().equals("R") )
				{
					eleMap.put("recmemid", ""); //위탁사업자
				}
				else
				{
					if(eleEntity.getRecmemid().trim()!= null) eleMap.put("recmemid",Util.toKorean(eleEntity.getRecmemid().trim()));
				}
			}
			else
			{
				if(eleEntity.getRecmemid().trim()!= null) eleMap.put("recmemid",Util.toKorean(eleEntity.getRecmemid().trim()));				
			}	
			
			if(eleEntity.getRecmemname().trim()!= null) eleMap.put("recmemname", Util.toKorean(eleEntity.getRecmemname().trim()));				
			if(eleEntity.getRecemail().trim()!= null) eleMap.put("recemail", Util.toKorean(eleEntity.getRecemail().trim()));
									 
			if(eleEntity.getRectel().trim()!= null) eleMap.put("rectel", Util.toKorean(eleEntity.getRectel().trim()));				 

			// Compared without trim, unlike the other version tests, so only the exact text
			// Saleebill_H writes reccoregnotype and reccotaxregno.
			if	( dbVersionStr.equals("Saleebill_H") )
			{	
				if(eleEntity.getReccoregnotype().trim()!= null) eleMap.put("reccoregnotype",eleEntity.getReccoregnotype().trim());
				if(eleEntity.getReccotaxregno().trim()!= null) eleMap.put("reccotaxregno",eleEntity.getReccotaxregno().trim());
			}
			
			eleMap.put("reccoregno", eleEntity.getReccoregno().trim());
			
			
			if(eleEntity.getReccoregno().trim()!= null)	eleMap.put("reccoregno",eleEntity.getReccoregno().trim());
			
			
			if(eleEntity.getRecconame().trim()!= null) eleMap.put("recconame", Util.toKorean(eleEntity.getRecconame().trim()));				
			if(eleEntity.getReccoceo().trim()!= null) eleMap.put("reccoceo", Util.toKorean(eleEntity.getReccoceo().trim()));
						
			if(eleEntity.getReccoaddr().trim()!= null) eleMap.put("reccoaddr", Util.toKorean(eleEntity.getReccoaddr().trim()));
			
			// Same numeric conversion as cobiztype: 1 to 17 become Util.getBizTypeStr text, and
			// anything else goes through Util.toKorean.
			if(eleEntity.getReccobiztype().trim()!= null)
			{
				boolean isNumberB = false;
				int nType = 0;
				
				try
				{
					nType = Integer.parseInt(eleEntity.getReccobiztype().trim());
					// 1 ~ 17 은 업태 코드로 변환
					if ( (nType >= 1) && (nType <= 17) ) isNumberB = true;
				}
				catch ( Exception ex)
				{
					isNumberB = false;
				}
				
				if ( isNumberB )
				{
					eleMap.put("reccobiztype", Util.getBizTypeStr(nType) );
				}
				else eleMap.put("reccobiztype", Util.toKorean(eleEntity.getReccobiztype().trim()));
			}
			
			if(eleEntity.getReccobizsub().trim()!= null) eleMap.put("reccobizsub", Util.toKorean(eleEntity.getReccobizsub().trim()));
			
			
			// Broker keys come from the broker fields for Saleebill and Saleebill_H, from the
			// issure fields for Saleebill_B, and are empty for every other version. The same
			// three-way choice repeats for each broker key below.
			if	( dbVersionStr.trim().equals("Saleebill") || dbVersionStr.trim().equals("Saleebill_H"))
			{
				if(eleEntity.getBrokermemid().trim()!= null) eleMap.put("brokermemid", Util.toKorean(eleEntity.getBrokermemid().trim()));
				else eleMap.put("brokermemid", "");
			}
			else if	( dbVersionStr.trim().equals("Saleebill_B") )
			{
				if(eleEntity.getIssurememid().trim()!= null) eleMap.put("brokermemid", Util.toKorean(eleEntity.getIssurememid().trim()));				
				else eleMap.put("brokermemid", "");
			}
			else eleMap.put("brokermemid", "");
			
			
			if( dbVersionStr.trim().equals("Saleebill") || dbVersionStr.trim().equals("Saleebill_H") )
			{
				if(eleEntity.getBrokermemname().trim()!= null) eleMap.put("brokermemname", Util.toKorean(eleEntity.getBrokermemname().trim()));
				else eleMap.put("brokermemname", "");
			}
			else if ( dbVersionStr.trim().equals("Saleebill_B") )
			{
				if(eleEntity.getIssurememname().trim()!= null) eleMap.put("brokermemname", Util.toKorean(eleEntity.getIssurememname().trim()));				
				else eleMap.put("brokermemname", "");
			}
			else eleMap.put("brokermemname", "");
			
			if	( dbVersionStr.trim().equals("Saleebill") || dbVersionStr.trim().equals("Saleebill_H") )
			{
				if(eleEntity.getBrokeremail().trim()!= null) eleMap.put("brokeremail", Util.toKorean(eleEntity.getBrokeremail().trim()));
				else eleMap.put("brokeremail", "");	
			}
			else if ( dbVersionStr.trim().equals("Saleebill_B") )
			{
				if(eleEntity.getIssureemail().trim()!= null) eleMap.put("brokeremail", Util.toKorean(eleEntity.getIssureemail().trim()));				
				else eleMap.put("brokeremail", "");	
			}
			else eleMap.put("brokeremail", "");	
						 
			
			if( dbVersionStr.trim().equals("Saleebill") || dbVersionStr.trim().equals("Saleebill_H")  )
			{
				if(eleEntity.getBrokertel().trim()!= null) eleMap.put("brokertel", Util.toKorean(eleEntity.getBrokertel().trim()));
				else eleMap.put("brokertel", "");
			}
			else if ( dbVersionStr.trim().equals("Saleebill_B") )
			{
				if(eleEntity.getIssuretel().trim()!= null) eleMap.put("brokertel", Util.toKorean(eleEntity.getIssuretel().trim()));				
				else eleMap.put("brokertel", "");
			}
			else eleMap.put("brokertel", "");
						 
			if (dbVersionStr.trim().equals("Saleebill") || dbVersionStr.trim().equals("Saleebill_H") )
			{
				if(eleEntity.getBrokercoregno().trim()!= null) eleMap.put("brokercoregno",eleEntity.getBrokercoregno().trim());
				else eleMap.put("brokercoregno","");
			}
			else if ( dbVersionStr.trim().equals("Saleebill_B") )
			{
				if(eleEntity.getIssurecoregno().trim()!= null) eleMap.put("brokercoregno", Util.toKorean(eleEntity.getIssurecoregno().trim()));				
				else eleMap.put("brokercoregno", "");
			}
			else eleMap.put("brokercoregno", "");
			 
			// For Saleebill_H, the brokercotaxregno field is written under the key
			// brokercoregnotype.
			if	( dbVersionStr.trim().equals("Saleebill_H") )
			{				
				if(eleEntity.getBrokercotaxregno().trim()!= null) eleMap.put("brokercoregnotype",eleEntity.getBrokercotaxregno().trim());
			}
			 
			
			if	( dbVersionStr.trim().equals("Saleebill") || dbVersionStr.trim().equals("Saleebill_H") )
			{
				if(eleEntity.getBrokerconame().trim()!= null) eleMap.put("brokerconame", Util.toKorean(eleEntity.getBrokerconame().trim()));
				else eleMap.put("brokerconame", "");				
			}
			else if	( dbVersionStr.trim().equals("Saleebill_B") )
			{
				if(eleEntity.getIssureconame().trim()!= null) eleMap.put("brokerconame", Util.toKorean(eleEntity.getIssureconame().trim()));				
				else eleMap.put("brokerconame", "");
			}
			else eleMap.put("brokerconame", "");
			
			
			if(dbVersionStr.trim().equals("Saleebill") || dbVersionStr.trim().equals("Saleebill_H") )
			{
				if(eleEntity.getBrokercoceo().trim()!= null) eleMap.put("brokercoceo", Util.toKorean(eleEntity.getBrokercoceo().trim()));
				else eleMap.put("brokercoceo", "");
			}
			else if ( dbVersionStr.trim().equals("Saleebill_B") )
			{
				if(eleEntity.getIssurecoceo().trim()!= null) eleMap.put("brokercoceo", Util.toKorean(eleEntity.getIssurecoceo().trim()));				
				else eleMap.put("brokercoceo", "");
			}
			else eleMap.put("brokercoceo", "");
			 
			if	( dbVersionStr.trim().equals("Saleebill") || dbVersionStr.trim().equals("Saleebill_H") )
			{
				if(eleEntity.getBrokercoaddr().trim()!= null) eleMap.put("brokercoaddr", Util.toKorean(eleEntity.getBrokercoaddr().trim()));
				else eleMap.put("brokercoaddr", "");
			}
			else if	( dbVersionStr.trim().equals("Saleebill_B") )
			{
				if(eleEntity.getIssurecoaddr().trim()!= null) eleMap.put("brokercoaddr", Util.toKorean(eleEntity.getIssurecoaddr().trim()));				
				else eleMap.put("brokercoaddr", "");
			}
			else eleMap.put("brokercoaddr", "");
			 
			
			if	( dbVersionStr.trim().equals("Saleebill") || dbVersionStr.trim().equals("Saleebill_H") )
			{
				if(eleEntity.getBrokercobiztype().trim()!= null) eleMap.put("brokercobiztype", Util.toKorean(eleEntity.getBrokercobiztype().trim()));	
				else eleMap.put("brokercobiztype", "");
			}				
			else if ( dbVersionStr.trim().equals("Saleebill_B") )
			{
				if(eleEntity.getIssurecobiztype().trim()!= null) eleMap.put("brokercobiztype", Util.toKorean(eleEntity.getIssurecobiztype().trim()));				
				else eleMap.put("brokercobiztype", "");
			}
			else eleMap.put("brokercobiztype", "");
					
			
			if	( dbVersionStr.trim().equals("Saleebill") || dbVersionStr.trim().equals("Saleebill_H") )
			{			
				if(eleEntity.getBrokercobizsub().trim()!= null) eleMap.put("brokercobizsub", Util.toKorean(eleEntity.getBrokercobizsub().trim()));	
				else eleMap.put("brokercobizsub", "");
			}
			else if ( dbVersionStr.trim().equals("Saleebill_B") )
			{
				if(eleEntity.getIssurecobizsub().trim()!= null) eleMap.put("brokercobizsub", Util.toKorean(eleEntity.getIssurecobizsub().trim()));				
				else eleMap.put("brokercobizsub", "");
			}		
			else eleMap.put("brokercobizsub", "");
									 

			// Each amount is formatted and passed to Util.convertLong, except supprice, which is
			// written as empty when this instance saw a blank supprice input.
			if(isSuppriceNullB)	eleMap.put("supprice", "");
			else eleMap.put("supprice",  Util.convertLong(nf.format(eleEntity.getSupprice())+""));
			 
			eleMap.put("tax",  Util.convertLong(nf.format(eleEntity.getTax())+""));											
			eleMap.put("cash", Util.convertLong(nf.format(eleEntity.getCash())+""));
			eleMap.put("cheque", Util.convertLong(nf.format(eleEntity.getCheque())+""));
			eleMap.put("bill", Util.convertLong(nf.format(eleEntity.getBill())+""));
			eleMap.put("outstand", Util.convertLong(nf.format(eleEntity.getOutstand())+""));
			
			

//			버전별 필드 저장 분리
			if(dbVersionStr.trim().equals("Saleebill_H"))
			{
				// Saleebill_H stores the item list object itself under itemlist. Other versions
				// flatten the four fixed lines into numbered keys.
				eleMap.put("itemlist",eleEntity.getItemList() );	
			}
			else	
			{
				if(eleEntity.getItemdate1().trim()!=null)	eleMap.put("itemdate1", Util.toKorean(eleEntity.getItemdate1().trim()));
				else eleMap.put("itemdate1", "");
				
				if	(eleEntity.getItemname1().trim() != null)	eleMap.put("itemname1", Util.toKorean(eleEntity.getItemname1().trim()));	
				if(eleEntity.getItemtype1().trim() != null) 	eleMap.put("itemtype1", Util.toKorean(eleEntity.getItemtype1().trim()));
				
				// The itemqtyN keys take itemqty for Saleebill and itemqyt for the other versions,
				// the same choice initXmlInfo makes.
				if(dbVersionStr.trim().equals("Saleebill") )
					eleMap.put("itemqty1", Util.convertLong(nf.format(eleEntity.getItemqty1())+""));				
				else		
					eleMap.put("itemqty1", Util.convertLong(nf.format(eleEntity.getItemqyt1())+""));
				
				eleMap.put("itemprice1", Util.convertLong(nf.format(eleEntity.getItemprice1())+""));
				eleMap.put("itemsupprice1", Util.convertLong(nf.format(eleEntity.getItemsupprice1())+""));
				eleMap.put("itemtax1", Util.convertLong(nf.format(eleEntity.getItemtax1())+""));
							
				if(eleEntity.getItemremarks1().trim() != null)	eleMap.put("itemremarks1", Util.toKorean(eleEntity.getItemremarks1().trim()));	
											
				if(eleEntity.getItemdate2().trim()!=null)	eleMap.put("itemdate2", Util.toKorean(eleEntity.getItemdate2().trim()));				
				if(eleEntity.getItemname2().trim() != null)	eleMap.put("itemname2", Util.toKorean(eleEntity.getItemname2().trim()));	
				if	(eleEntity.getItemtype2().trim() != null) eleMap.put("itemtype2", Util.toKorean(eleEntity.getItemtype2().trim())); 
				
				if(dbVersionStr.trim().equals("Saleebill"))
					eleMap.put("itemqty2", Util.convertLong(nf.format(eleEntity.getItemqty2())+""));				
				else		
					eleMap.put("itemqty2", Util.convertLong(nf.format(eleEntity.getItemqyt2())+""));				
				
				eleMap.put("itemprice2", Util.convertLong(nf.format(eleEntity.getItemprice2())+""));
				eleMap.put("itemsupprice2", Util.convertLong(nf.format(eleEntity.getItemsupprice2())+""));
				eleMap.put("itemtax2", Util.convertLong(nf.format(eleEntity.getItemtax2())+""));
								
				if	(eleEntity.getItemremarks2().trim() != null) eleMap.put("itemremarks2", Util.toKorean(eleEntity.getItemremarks2().trim()));				
								
				if	(eleEntity.getItemdate3().trim() != null)	eleMap.put("itemdate3", Util.toKorean(eleEntity.getItemdate3().trim()));				
				if(eleEntity.getItemname3().trim() != null)	eleMap.put("itemname3", Util.toKorean(eleEntity.getItemname3().trim()));	
				if(eleEntity.getItemtype3().trim() != null)	eleMap.put("itemtype3", Util.toKorean(eleEntity.getItemtype3().trim())); 
								
				if(dbVersionStr.trim().equals("Saleebill"))
					eleMap.put("itemqty3", Util.convertLong(nf.format(eleEntity.getItemqty3())+""));				
				else		
					eleMap.put("itemqty3", Util.convertLong(nf.format(eleEntity.getItemqyt3())+""));		
				
				eleMap.put("itemprice3", Util.convertLong(nf.format(eleEntity.getItemprice3())+""));
				eleMap.put("itemsupprice3", Util.convertLong(nf.format(eleEntity.getItemsupprice3())+""));
				eleMap.put("itemtax3", Util.convertLong(nf.format(eleEntity.getItemtax3())+""));				
								
				if	(eleEntity.getItemremarks3().trim() != null) eleMap.put("itemremarks3", Util.toKorean(eleEntity.getItemremarks3().trim()));				
								
				if	(eleEntity.getItemdate4().trim() != null) eleMap.put("itemdate4", Util.toKorean(eleEntity.getItemdate4().trim()));												
				if(eleEntity.getItemname4().trim() != null)	eleMap.put("itemname4", Util.toKorean(eleEntity.getItemname4().trim()));	
				if(eleEntity.getItemtype4().trim() != null)	eleMap.put("itemtype4", Util.toKorean(eleEntity.getItemtype4().trim())); 
				
				if(dbVersionStr.trim().equals("Saleebill"))
					eleMap.put("itemqty4", Util.convertLong(nf.format(eleEntity.getItemqty4())+""));				
				else		
					eleMap.put("itemqty4", Util.convertLong(nf.format(eleEntity.getItemqyt4())+""));			
								
				eleMap.put("itemprice4", Util.convertLong(nf.format(eleEntity.getItemprice4())+""));
				eleMap.put("itemsupprice4", Util.convertLong(nf.format(eleEntity.getItemsupprice4())+""));
				eleMap.put("itemtax4", Util.convertLong(nf.format(eleEntity.getItemtax4())+""));				
								
				if	(eleEntity.getItemremarks4().trim() != null) eleMap.put("itemremarks4", Util.toKorean(eleEntity.getItemremarks4().trim()));	
			}

			// Saleebill_E always writes pubkind N, matching initXmlInfo and the pubkindStr choice
			// in validation.
			if	( dbVersionStr.trim().equals("Saleebill_E"))	
					eleMap.put("pubkind", "N");
			else if(eleEntity.getPubkind().trim() != null) eleMap.put("pubkind",eleEntity.getPubkind().trim());		

			if	( dbVersionStr.trim().equals("Saleebill_F") || dbVersionStr.trim().equals("Saleebill_E") )
				eleMap.put("pubcode", "");
			else if(eleEntity.getPubcode().trim() != null) eleMap.put("pubcode", Util.toKorean(eleEntity.getPubcode().trim()));	
						
			// The stored loadstatus is reset to 0, always for D, E and F, and for the other
			// versions whenever the entity value is not negative.
			if	( dbVersionStr.trim().equals("Saleebill_D") || dbVersionStr.trim().equals("Saleebill_F") || dbVersionStr.trim().equals("Saleebill_E")  )	
			{
				eleMap.put("loadstatus", "0");	
			}
			else
			{
				if(eleEntity.getLoadstatus()>= 0) eleMap.put("loadstatus", "0");
			}

			if	( dbVersionStr.trim().equals("Saleebill_D") || dbVersionStr.trim().equals("Saleebill_F") || dbVersionStr.trim().equals("Saleebill_E") )
				eleMap.put("pubstatus", "O");
			else if(eleEntity.getPubstatus().trim() != null) eleMap.put("pubstatus",eleEntity.getPubstatus().trim());
			
			if	( (!dbVersionStr.trim().equals("Saleebill_A") && !dbVersionStr.trim().equals("Saleebill_C") && !dbVersionStr.trim().equals("Saleebill_G"))
					|| eleMap.get("ebillkind").toString().trim().equals("3") ) 
			{
			}
		}
		catch(Exception ex)
		{
			logger.error("",ex);
		}

		return eleMap;		
	}	

	/**
	 * Builds a short map for an automatic real-time result. The version test uses the dbVersion
	 * parameter, not the field of the same name.
	 */
	public HashMap get_SaleebillAutoRealTimeEntity(SaleebillEntity eleEntity, String dbVersion)
	{
		HashMap eleMap = new HashMap();
		
		try
		{			
				// A record without pubkind gets only loadstatus 201 and update "true". Otherwise
				// update "false" marks a usable map, and reason is included for Saleebill and
				// Saleebill_H, the versions whose reason the handler reads.
				if ( eleEntity.getPubkind().trim().length() <= 0 )
				{
						eleMap.put("loadstatus", "201");	
						eleMap.put("update", "true");
						return eleMap;
				}								
				else eleMap.put("pubkind", eleEntity.getPubkind().trim());
				
				if ( eleEntity.getPubcode().trim().length() >= 0 )
				{
						eleMap.put("pubcode", eleEntity.getPubcode().trim());							
				}	
				
				if ( eleEntity.getResseq() != null ) eleMap.put("resseq",  eleEntity.getResseq() );
				
				if 	( dbVersion.trim().equals("Saleebill") || dbVersion.trim().equals("Saleebill_H") )
				{
					if ( eleEntity.getReason() != null ) eleMap.put("reason",  eleEntity.getReason().trim() );
				}
				
				eleMap.put("update", "false");
				
		}catch(Exception ex) {
			logger.error("",ex);
		}

		return eleMap;		
	}	

	/**
	 * errCd 가 비어 있지 않으면 해당 에러코드로 결과를 만들고, 비어 있으면 전체 검사를 수행한다.
	 * 
	 * @param eleEntity
	 * @param dbVersionStr
	 * @param signer
	 * @param isValidcoregno
	 * @param certExpireCheckYn
	 * @param futureYN : true : 미래의 에러 표시, false
	 * @param userId
	 * @param delayIssueYn
	 * @param errCd
	 * @return
	 */	
	public HashMap get_SaleebillListEntity(SaleebillEntity eleEntity, 
			String dbVersionStr, String signer, 
			boolean isValidcoregno, boolean certExpireCheckYn,
			boolean futureYN, String userId,
			boolean delayIssueYn, String errCd){
		
		HashMap eleMap = null;
		
		// errCd must not be null, because equals is called on it. A non-empty errCd skips every
		// check: the map gets the summary fields, taxsnum1 taken from taxsnum for Saleebill_H, and
		// errCd as loadstatus with update "true".
		if(!errCd.equals("")){			
			eleMap = new HashMap();
			try
			{
				NumberFormat nf = NumberFormat.getInstance();
				
				eleMap.put("resseq",Util.toKorean(eleEntity.getResseq()));
				eleMap.put("memid",Util.toKorean(eleEntity.getMemid().trim()));
				eleMap.put("coname",  Util.toKorean(eleEntity.getConame().trim()));
				eleMap.put("recmemid", Util.toKorean(eleEntity.getRecmemid().trim()) );			
				eleMap.put("recconame",   Util.toKorean(eleEntity.getRecconame().trim()));							
				eleMap.put("itemname1",  Util.toKorean(eleEntity.getItemname1().trim()));
				eleMap.put("supprice",  Util.convertLong(nf.format(eleEntity.getSupprice())+""));			
				eleMap.put("customs",  eleEntity.getCustoms());							
				eleMap.put("tax",  Util.convertLong(nf.format(eleEntity.getTax())+""));											

				eleMap.put("taxsnum1", Util.toKorean((dbVersionStr.equals("Saleebill_H") ? eleEntity.getTaxsnum() : eleEntity.getTaxsnum1()).trim()));
				eleMap.put("loadstatus", errCd +"");	
				eleMap.put("update", "true");				
			}
			catch(Exception ex)
			{
				logger.error("",ex);
			}
			return eleMap;
		}
		
		// An empty errCd runs the full validation below.
		eleMap = get_SaleebillListEntity(eleEntity, dbVersionStr, signer, isValidcoregno, certExpireCheckYn, futureYN, userId, delayIssueYn);
		
		return eleMap;
	}
	
	/**
	 * 
	 * @param eleEntity
	 * @param dbVersionStr
	 * @param signer
	 * @param isValidcoregno
	 * @param certExpireCheckYn
	 * @param futureYN : true : 미래의 에러 표시, false
	 * @param userId
	 * @param delayIssueYn
	 * @return
	 */
	public HashMap get_SaleebillListEntity(SaleebillEntity eleEntity, 
	String dbVersionStr, String signer, 
	boolean isValidcoregno, boolean certExpireCheckYn,
	boolean futureYN, String userId,
	boolean delayIssueYn)
	{
		// Runs the checks in a fixed order and returns at the first failure, so one record reports
		// only one code. Each failure writes a loadstatus code and update "true". update "false"
		// is added only after the last check. An exception is logged and the map is returned as it
		// stands, with no update entry unless one was already set.
		NumberFormat nf = NumberFormat.getInstance();
		HashMap eleMap = new HashMap();
		String pubkindStr = new String();
		long ebillkindLong = 0;
		// pubDateStr is trimmed once here and reused by the format check, the item-date month
		// check, the future-date check and the late-issue limit.
		String pubDateStr = eleEntity.getPubdate().trim();
		boolean isIssueStatus = false;
		
		try
		{					
			// The summary fields go in before any check, so a rejected record still carries its
			// identifying data alongside the failure code.
			eleMap.put("loadstatus", "0");	
			eleMap.put("resseq",Util.toKorean(eleEntity.getResseq()));
			eleMap.put("memid",Util.toKorean(eleEntity.getMemid().trim()));
			eleMap.put("coname",  Util.toKorean(eleEntity.getConame().trim()));
			eleMap.put("recmemid", Util.toKorean(eleEntity.getRecmemid().trim()) );			
			eleMap.put("recconame",   Util.toKorean(eleEntity.getRecconame().trim()));							
			eleMap.put("itemname1",  Util.toKorean(eleEntity.getItemname1().trim()));
			eleMap.put("supprice",  Util.convertLong(nf.format(eleEntity.getSupprice())+""));			
			eleMap.put("customs",  eleEntity.getCustoms());							
			eleMap.put("tax",  Util.convertLong(nf.format(eleEntity.getTax())+""));			
			
			if(dbVersionStr.equals("Saleebill_H"))
			{
				eleMap.put("taxsnum1", Util.toKorean(eleEntity.getTaxsnum().trim()));
			}
			else
			{
				eleMap.put("taxsnum1", Util.toKorean(eleEntity.getTaxsnum1().trim()));
			}

			// pubdate check
			try {
				// An empty pubdate skips the format check here and is rejected later with 209.
				// Text that CalendarUtil.check rejects as yyyyMMdd returns 428 at once.
				if(!pubDateStr.equals("")) CalendarUtil.check(pubDateStr, "yyyyMMdd");
			}catch(Exception e) {
				logger.debug("pubDateStr_"+pubDateStr+"_");
				eleMap.put("loadstatus", "428");	
				eleMap.put("update", "true");
				return eleMap;							
			}
			
			/* Check */
			if(dbVersionStr.equals("Saleebill_H"))
			{
				// Saleebill_H validates the variable item list: at least one item (426), at most
				// 99 (427), and doctype blank or 01 to 06 (431).
				ArrayList list = eleEntity.getItemList();
				ItemlistEntity itemList = null;
				if((list==null) || (list.size()<1)) // item
				{
					eleMap.put("loadstatus", "426");	
					eleMap.put("update", "true");
					return eleMap;
				}
				
				if((list.size()>99)) // item
				{
					eleMap.put("loadstatus", "427");	
					eleMap.put("update", "true");
					return eleMap;
				}
				
				if	( !eleEntity.getDoctype().trim().equals("") && !eleEntity.getDoctype().trim().equals("01") 
					&& !eleEntity.getDoctype().trim().equals("02") && !eleEntity.getDoctype().trim().equals("03")
					&& !eleEntity.getDoctype().trim().equals("04") && !eleEntity.getDoctype().trim().equals("05")
					&& !eleEntity.getDoctype().trim().equals("06") )
				{
					eleMap.put("loadstatus", "431");	
					eleMap.put("update", "true");
					return eleMap;		
				}

				double sumItemSupprice = 0.0;
				double sumItemtax = 0.0;
				// Same marker value that set_SaleebillEntity writes for a blank tax.
				// ItemlistEntity amounts are compared against it with exact equality.
				double empty = -9.99999999999E11;
				
				for( int i = 0 ; i< list.size() ; i++ ) {				
					itemList = (ItemlistEntity) list.get(i);		
		
					// Only the first item's name is written, under itemname1, so the summary
					// matches the fixed-line versions.
					if	(i==0)	eleMap.put("itemname"+(i+1), Util.toKorean(itemList.getItemname()));
				
					if ( !itemList.getItemdate().equals("") )
					{
						try
						{
							CalendarUtil.check(itemList.getItemdate(), "yyyyMMdd");	
						}
						catch (Exception e )
						{
							eleMap.put("loadstatus", "430");	
							eleMap.put("update", "true");
							return eleMap;				
						}							
					
						// A non-empty item date has to share the first six characters of pubdate,
						// its year and month. With a pubdate in one month, an item dated in any
						// other month gives 448. A pubdate shorter than six characters skips this
						// test.
						if		( pubDateStr.length() >= 6 && !itemList.getItemdate().startsWith(pubDateStr.substring(0,6)) )
						{
							eleMap.put("loadstatus", "448");	
							eleMap.put("update", "true");
							return eleMap;
						}
					}

					// Item supply amount and tax are checked with Util.checkDecimal at argument 0,
					// and quantity and price further down at argument 2, after each value is
					// rendered through Util.convertDoubleFor2.
					if ( !Util.checkDecimal(Util.convertDoubleFor2(itemList.getItemsupprice()+""), 0) )
					{						
						eleMap.put("loadstatus", "369");	
						eleMap.put("update", "true");
						return eleMap;	
					}
					
					// An item supply amount equal to the marker is rejected with 250, before it
					// could be added into the sum.
					if ( itemList.getItemsupprice() == empty )
					{						
						eleMap.put("loadstatus", "250");	
						eleMap.put("update", "true");
						return eleMap;	
					}
									
					sumItemSupprice = sumItemSupprice + itemList.getItemsupprice();											
					
					if ( !Util.checkDecimal(Util.convertDoubleFor2(itemList.getItemtax()+""), 0) )
					{						
						eleMap.put("loadstatus", "370");	
						eleMap.put("update", "true");
						return eleMap;	
					}
					
					// A marker item tax is allowed only when customs is N. Marker taxes are left
					// out of sumItemtax, so a customs-N record with all-marker item taxes sums to
					// 0.
					if ( !eleEntity.getCustoms().trim().equals("N") ) {
						if ( itemList.getItemtax() == empty )
						{						
							eleMap.put("loadstatus", "249");	
							eleMap.put("update", "true");
							return eleMap;	
						}
					}
					
					if ( itemList.getItemtax() != empty )
						sumItemtax = sumItemtax + itemList.getItemtax();				
					
					if ( !Util.checkDecimal(Util.convertDoubleFor2(itemList.getItemqty()+""), 2) )
					{						
						eleMap.put("loadstatus", "367");	
						eleMap.put("update", "true");
						return eleMap;	
					}
					
					if ( !Util.checkDecimal(Util.convertDoubleFor2(itemList.getItemprice()+""), 2) )
					{						
						eleMap.put("loadstatus", "368");	
						eleMap.put("update", "true");
						return eleMap;	
					}						
				}		
				
				// Doctype 03 or 04 requires a negative total supply amount; zero or more gives
				// 436. doctype is compared untrimmed here.
				if 	( 
						(eleEntity.getDoctype().equals("03") || eleEntity.getDoctype().equals("04")) 
					&& 
						eleEntity.getSupprice() >= 0.0 
					)
				{						
					eleMap.put("loadstatus", "436");	
					eleMap.put("update", "true");
					return eleMap;	
				}
				
				// Exact double comparison. A header of 0.3 against items 0.1 and 0.2 fails with
				// 424, since 0.1 + 0.2 is 0.30000000000000004 in double.
				if (eleEntity.getSupprice() != sumItemSupprice)
				{
					logger.debug("eleEntity.getSupprice()_"+eleEntity.getSupprice()+"_sumItemSupprice_"+sumItemSupprice+"_");
					eleMap.put("loadstatus", "424");	
					eleMap.put("update", "true");
					return eleMap;					
				}
				
				// The tax total is compared only when the header tax is not the marker, so a blank
				// header tax skips the 423 check.
				if ( eleEntity.getTax() != empty)
				{
					if ( eleEntity.getTax() != sumItemtax)
					{							
						logger.debug("eleEntity.getTax()_"+eleEntity.getTax()+"_sumItemtax_"+sumItemtax+"_");
						eleMap.put("loadstatus", "423");	
						eleMap.put("update", "true");
						return eleMap;					
					}
				}
				
				// itemList here is the last element the loop read. If its tax is neither the
				// marker nor zero, the header supprice divided by tax, truncated to int, must not
				// be negative. Example: -1000 over 100 gives -10 and 447, while 50 over -100 gives
				// -0.5, which truncates to 0 and passes.
				if ( itemList.getItemtax() != empty)
				{
					if ( itemList.getItemtax() != 0.0 ) {
						if((int)(eleEntity.getSupprice()/eleEntity.getTax()) < 0) {
							eleMap.put("loadstatus", "447");	
							eleMap.put("update", "true");
							return eleMap;					
						}
					}
				}					
			}
			else
			{
				logger.debug("eleEntity.getSupprice()_"+eleEntity.getSupprice()+"_"+eleEntity.getItemsupprice1()+eleEntity.getItemsupprice2()+eleEntity.getItemsupprice3()+eleEntity.getItemsupprice4());
				// Fixed-line versions require supprice and tax to equal the sums of the four item
				// fields exactly. Unused lines hold 0, so they do not affect the sums.
				if ( eleEntity.getSupprice() != ((eleEntity.getItemsupprice1()+eleEntity.getItemsupprice2())+eleEntity.getItemsupprice3()+eleEntity.getItemsupprice4()) )
				{					
					eleMap.put("loadstatus", "424");	
					eleMap.put("update", "true");
					return eleMap;					
				}
				
				if ( eleEntity.getTax() != (eleEntity.getItemtax1()+eleEntity.getItemtax2()+eleEntity.getItemtax3()+eleEntity.getItemtax4()) )
				{					
					eleMap.put("loadstatus", "423");	
					eleMap.put("update", "true");
					return eleMap;					
				}
			}			

			// An email of FALSE in any letter case means no address and is written as empty. Other
			// non-empty text must pass Util.isValidEmail, or the record gets 404, and 406 for
			// either receiver address below.
			String emailStr = Util.toKorean(eleEntity.getEmail().trim());
			if ( !emailStr.equalsIgnoreCase("FALSE") )
			{
				if ( (emailStr.trim().length() > 0) && !Util.isValidEmail(emailStr) )
				{					
					eleMap.put("loadstatus", "404");	
					eleMap.put("update", "true");
					return eleMap;	
				}
				else eleMap.put("email", emailStr); 					
			}
			else eleMap.put("email", "");
						
			String recemailStr = Util.toKorean(eleEntity.getRecemail().trim());
			if ( !recemailStr.equalsIgnoreCase("FALSE") )
			{
				if ( (recemailStr.trim().length() > 0) && !Util.isValidEmail(recemailStr) )
				{					
					eleMap.put("loadstatus", "406");	
					eleMap.put("update", "true");
					return eleMap;	
				}
				else eleMap.put("recemail", recemailStr); 					
			}						
			else eleMap.put("recemail", "");			
			
			String recemail2Str = Util.toKorean(eleEntity.getRecemail2().trim());
			if ( !recemail2Str.equalsIgnoreCase("FALSE") )
			{
				if ( (recemail2Str.trim().length() > 0) && !Util.isValidEmail(recemail2Str) )
				{					
					eleMap.put("loadstatus", "406");	
					eleMap.put("update", "true");
					return eleMap;	
				}
				else eleMap.put("recemail2", recemail2Str); 					
			}						
			else eleMap.put("recemail2", "");			
							
			// resseq is the first required field checked after the amounts, so a record with bad
			// amounts reports that failure even when resseq is missing.
			if ( eleEntity.getResseq().trim().length() <= 0 )
			{					
				eleMap.put("loadstatus", "248");	
				eleMap.put("update", "true");
				return eleMap;					
			}		
			
			// Saleebill_E is exempt because its pubkind is always treated as N further down.
			if ( !dbVersionStr.trim().equals("Saleebill_E") )
			{
				if ( eleEntity.getPubkind().trim().length() <= 0 )
				{					
					eleMap.put("loadstatus", "201");	
					eleMap.put("update", "true");
					return eleMap;					
				}									
			}

			if ( dbVersionStr.trim().equals("Saleebill") || dbVersionStr.trim().equals("Saleebill_H") || dbVersionStr.trim().equals("Saleebill_B") )
			{
				if ( eleEntity.getEbillkind() < 1 )
				{						
					eleMap.put("loadstatus", "202");	
					eleMap.put("update", "true");
					return eleMap;						
				}									
			}
			
			// customs has to be exactly T, Z or N after trim. The tax rules near the end depend on
			// which of the three it is.
			if ( !eleEntity.getCustoms().trim().equals("T") && !eleEntity.getCustoms().trim().equals("Z") && !eleEntity.getCustoms().trim().equals("N"))
			{
					eleMap.put("loadstatus", "415");	
					eleMap.put("update", "true");
					return eleMap;				
			}
			
			if ( eleEntity.getDoccode().trim().length() <= 0 )
			{					
				eleMap.put("loadstatus", "203");	
				eleMap.put("update", "true");
				return eleMap;					
			}
			
			// The only doccode accepted is 02. An empty doccode was already rejected with 203
			// above.
			if ( !eleEntity.getDoccode().trim().equals("02") )
			{					
				eleMap.put("loadstatus", "401");	
				eleMap.put("update", "true");
				return eleMap;					
			}
			
			if ( eleEntity.getDocattr().trim().length() <= 0 )
			{					
				eleMap.put("loadstatus", "208");	
				eleMap.put("update", "true");
				return eleMap;					
			}
			
			if ( eleEntity.getPubdate().trim().length() <= 0 )
			{					
				eleMap.put("loadstatus", "209");	
				eleMap.put("update", "true");
				return eleMap;					
			}
			
			// pubdate must have exactly eight characters. This also guarantees the substring calls
			// further down stay in range.
			if ( eleEntity.getPubdate().trim().length() != 8 )
			{					
				eleMap.put("loadstatus", "313");	
				eleMap.put("update", "true");
				return eleMap;					
			}
			else eleMap.put("pubdate", Util.toKorean(eleEntity.getPubdate().trim()));
			
			if ( eleEntity.getSystemcode().trim().length() <= 0 )
			{					
				eleMap.put("loadstatus", "210");	
				eleMap.put("update", "true");
				return eleMap;					
			}
			
			if ( eleEntity.getPubtype().trim().length() <= 0 )
			{					
				eleMap.put("loadstatus", "211");	
				eleMap.put("update", "true");
				return eleMap;					
			}
			else
			{
				// pubtype accepts only S or R, and pubform below only R or D. Anything else,
				// including lowercase, is rejected.
				if ( !eleEntity.getPubtype().trim().equals("S") && !eleEntity.getPubtype().trim().equals("R") )
				{
						eleMap.put("loadstatus", "413");	
						eleMap.put("update", "true");
						return eleMap;				
				}
			}					
			
			if ( eleEntity.getPubform().trim().length() <= 0 )
			{					
				eleMap.put("loadstatus", "212");	
				eleMap.put("update", "true");
				return eleMap;					
			}
			else
			{
				if ( !eleEntity.getPubform().trim().equals("R") && !eleEntity.getPubform().trim().equals("D") )
				{
						eleMap.put("loadstatus", "414");	
						eleMap.put("update", "true");
						return eleMap;				
				}
			}			
									
			// Repeats the pubkind presence check and adds the value rule: only N or R, otherwise
			// 416.
			if ( !dbVersionStr.trim().equals("Saleebill_E") )
			{
				if ( eleEntity.getPubkind().trim().length() <= 0 )
				{
					eleMap.put("loadstatus", "201");	
					eleMap.put("update", "true");
					return eleMap;					
				}
				else
				{
					if ( !eleEntity.getPubkind().trim().equals("N") && !eleEntity.getPubkind().trim().equals("R") )
					{
						eleMap.put("loadstatus", "416");	
						eleMap.put("update", "true");
						return eleMap;				
					}
				}					
			}						
			// end Common check			
					
			if ( eleEntity.getCoregno().trim().length() <= 0 )
			{					
				eleMap.put("loadstatus", "217");	
				eleMap.put("update", "true");
				return eleMap;					
			}
			
			// coregno must be 10 or 13 characters after trim, and all digits (checked further
			// down).
			if ( (eleEntity.getCoregno().trim().length() != 10) && (eleEntity.getCoregno().trim().length() != 13) )
			{					
				eleMap.put("loadstatus", "324");	
				eleMap.put("update", "true");
				return eleMap;					
			}										

			// pubkindStr and ebillkindLong feed the issuer, broker and signer checks further down.
			// Saleebill_E is always handled as pubkind N.
			if ( dbVersionStr.trim().equals("Saleebill_E") )
				pubkindStr = "N";
			else pubkindStr = eleEntity.getPubkind().trim();

			// Versions other than Saleebill, Saleebill_H and Saleebill_B recompute the kind as in
			// get_SaleebillEntity: 3 when refcoregno differs from the issuing party's number, else
			// 1. pubkind is compared untrimmed here, so " N" leaves the kind at 1.
			if ( dbVersionStr.trim().equals("Saleebill") || dbVersionStr.trim().equals("Saleebill_H") || dbVersionStr.trim().equals("Saleebill_B") )
			{
				ebillkindLong = eleEntity.getEbillkind();
			}
			else
			{
				ebillkindLong = 1;
				if( eleEntity.getRefcoregno().trim().length() > 0)
				{
					if ( eleEntity.getPubkind().equals("N") )
					{
						if ( !eleEntity.getRefcoregno().trim().equals(eleEntity.getCoregno().trim()))
							ebillkindLong = 3;
						else ebillkindLong = 1;
					}					
					else if ( eleEntity.getPubkind().equals("R") )
					{
						if ( !eleEntity.getRefcoregno().trim().equals(eleEntity.getReccoregno().trim()))
							ebillkindLong = 3;
						else ebillkindLong = 1;
					}						
				}
			}
			
			/*
			 * Number Check
			 */
			if ( !Util.isNumber(eleEntity.getCoregno().trim()) )
			{					
				eleMap.put("loadstatus", "405");	
				eleMap.put("update", "true");
				return eleMap;					
			}
			
			// cotaxregno is optional, but when present it must be numeric according to
			// Util.isNumber, or the record gets 433.
			if ( !eleEntity.getCotaxregno().trim().equals("") && !Util.isNumber(eleEntity.getCotaxregno().trim()) )
			{		
				logger.debug("eleEntity.getCotaxregno()_"+eleEntity.getCotaxregno()+"_");				
				eleMap.put("loadstatus", "433");	
				eleMap.put("update", "true");
				return eleMap;					
			}			
			// When isValidcoregno is set, coregno must also pass Util.isValidCoRegNo. Otherwise
			// only length and digits are checked.
			if ( isValidcoregno )
			{								
				if ( !Util.isValidCoRegNo(eleEntity.getCoregno().trim()) )
				{
					eleMap.put("loadstatus", "405");	
					eleMap.put("update", "true");
					return eleMap;				
				}					
			}
			
			// Business type and item text over 100 characters are rejected, counted untrimmed. The
			// broker fields further down follow the same rule.
			if ( !eleEntity.getCobiztype().equals("") )
			{
				if ( eleEntity.getCobiztype().length() > 100 )
				{
					eleMap.put("loadstatus", "328");	
					eleMap.put("update", "true");
					return eleMap;				
				}
			}
			
			if ( !eleEntity.getCobizsub().equals("") )
			{
				if ( eleEntity.getCobizsub().length() > 100 )
				{
					eleMap.put("loadstatus", "329");	
					eleMap.put("update", "true");
					return eleMap;	
				}
			}
			
			//------------------------------------------------------------------ check : REC
			
			if ( eleEntity.getReccoregnotype().trim().equals("") )
			{					
				eleMap.put("loadstatus", "251");	
				eleMap.put("update", "true");
				return eleMap;					
			}
			
			// reccoregnotype is compared untrimmed, so " 01" falls through to the final else and
			// gets 421. Type 03 accepts only the exact 13-digit value.
			if		( eleEntity.getReccoregnotype().equals("01") )
			{						
				if ( (eleEntity.getReccoregno().trim().length() != 10) )
				{					
					eleMap.put("loadstatus", "334");	
					eleMap.put("update", "true");
					return eleMap;					
				}					
			}
			else if ( eleEntity.getReccoregnotype().equals("02") )
			{
				if ( eleEntity.getReccoregno().trim().length() != 13 )
				{					
					eleMap.put("loadstatus", "371");	
					eleMap.put("update", "true");
					return eleMap;					
				}								
			}
			else if ( eleEntity.getReccoregnotype().equals("03") )
			{				
				if ( !eleEntity.getReccoregno().trim().equals("9999999999999") )
				{				
					eleMap.put("loadstatus", "422");	
					eleMap.put("update", "true");
					return eleMap;
				}
			}
			else
			{
				eleMap.put("loadstatus", "421");	
				eleMap.put("update", "true");
				return eleMap;
			}

			// D, E, F and any other unlisted version run the strict receiver checks here. The six
			// named versions go to the else branch, which also examines vidcheck.
			if ( !dbVersionStr.trim().equals("Saleebill")  && !dbVersionStr.trim().equals("Saleebill_A") && !dbVersionStr.trim().equals("Saleebill_B") && 
				 !dbVersionStr.trim().equals("Saleebill_H") && !dbVersionStr.trim().equals("Saleebill_C") && !dbVersionStr.trim().equals("Saleebill_G") )
			{
				if ( eleEntity.getReccoregno().trim().length() <= 0 )
				{					
					eleMap.put("loadstatus", "227");	
					eleMap.put("update", "true");
					return eleMap;					
				}
				
				if ( (eleEntity.getReccoregno().trim().length() != 10) && (eleEntity.getReccoregno().trim().length() != 13) )
				{					
					eleMap.put("loadstatus", "334");	
					eleMap.put("update", "true");
					return eleMap;					
				}				

				if ( !Util.isNumber(eleEntity.getReccoregno().trim()) )
				{					
					eleMap.put("loadstatus", "407");	
					eleMap.put("update", "true");
					return eleMap;					
				}
				
				// The ten-zero receiver number is exempt from the Util.isValidCoRegNo test, though
				// it still has to pass the length and digit checks.
				if ( isValidcoregno && !eleEntity.getReccoregno().trim().equals("0000000000") 
						&& !Util.isValidCoRegNo(eleEntity.getReccoregno().trim()) )
				{
					eleMap.put("loadstatus", "407");	
					eleMap.put("update", "true");
					return eleMap;				
				}
				
				if	( !eleEntity.getReccotaxregno().trim().equals("") && !Util.isNumber(eleEntity.getReccotaxregno().trim()) )
				{										
					logger.debug("eleEntity.getReccotaxregno()_"+eleEntity.getReccotaxregno()+"_");				
					eleMap.put("loadstatus", "434");	
					eleMap.put("update", "true");
					return eleMap;					
				}						
				
				if ( !eleEntity.getReccobiztype().equals("") )				
				{
					if ( eleEntity.getReccobiztype().length() > 100 )
					{
						eleMap.put("loadstatus", "338");	
						eleMap.put("update", "true");
						return eleMap;				
					}
				}
				if ( !eleEntity.getReccobizsub().equals("") )
				{
					if ( eleEntity.getReccobizsub().length() > 100 )
					{
						eleMap.put("loadstatus", "339");	
						eleMap.put("update", "true");
						return eleMap;	
					}
				}
			}
			else
			{
				// When reccoregno is the ten-zero value, vidcheck (Base64-decoded first for
				// Saleebill_G) is checked only if it has at least 10 characters: it must then have
				// 10 or 13 characters (334) and be numeric (407). Shorter vidcheck values pass
				// without checks.
				if ( eleEntity.getVidcheck().trim().length() >= 0 && eleEntity.getReccoregno().trim().equals("0000000000") )
				{
					if	( dbVersionStr.trim().equals("Saleebill_G") ) 
					{
						String vidcheckStr = new String(JK_Base64.decode(eleEntity.getVidcheck().trim()));
						if ( vidcheckStr.length() >= 10 )
						{
							if ( (vidcheckStr.length() != 10) && (vidcheckStr.length() != 13) )
							{					
								eleMap.put("loadstatus", "334");	
								eleMap.put("update", "true");
								return eleMap;					
							}						
							
							if ( !Util.isNumber(vidcheckStr) )
							{					
								eleMap.put("loadstatus", "407");	
								eleMap.put("update", "true");
								return eleMap;					
							}							
						}
					}
					else
					{
						if ( eleEntity.getVidcheck().trim().length() >= 10 )
						{
							if ( (eleEntity.getVidcheck().trim().length() != 10) && (eleEntity.getVidcheck().trim().length() != 13) )
							{					
								eleMap.put("loadstatus", "334");	
								eleMap.put("update", "true");
								return eleMap;					
							}						
							
							if ( !Util.isNumber(eleEntity.getVidcheck().trim()) )
							{					
								eleMap.put("loadstatus", "407");	
								eleMap.put("update", "true");
								return eleMap;					
							}
						}
					}
				}
				
				if ( eleEntity.getReccoregno().trim().length() <= 0 )
				{					
					eleMap.put("loadstatus", "227");	
					eleMap.put("update", "true");
					return eleMap;					
				}
				
				if ( (eleEntity.getReccoregno().trim().length() != 10) && (eleEntity.getReccoregno().trim().length() != 13) )
				{					
					eleMap.put("loadstatus", "334");	
					eleMap.put("update", "true");
					return eleMap;					
				}				

				if ( !Util.isNumber(eleEntity.getReccoregno().trim()) )
				{					
					eleMap.put("loadstatus", "407");	
					eleMap.put("update", "true");
					return eleMap;					
				}
				
				// With isValidcoregno set, type 01 receiver numbers must pass Util.isValidCoRegNo
				// and type 02 numbers Util.isValidSSN. Type 03 has no further test.
				if ( isValidcoregno )
				{
					if ( eleEntity.getReccoregnotype().equals("01") )
					{
						if ( !Util.isValidCoRegNo(eleEntity.getReccoregno().trim()) )
						{
							eleMap.put("loadstatus", "407");	
							eleMap.put("update", "true");
							return eleMap;				
						}
					}
					else if ( eleEntity.getReccoregnotype().equals("02") && !Util.isValidSSN(eleEntity.getReccoregno().trim()) )
					{
						eleMap.put("loadstatus", "407");	
						eleMap.put("update", "true");
						return eleMap;				
					}
				}
				
				if	( !eleEntity.getReccotaxregno().trim().equals("") && !Util.isNumber(eleEntity.getReccotaxregno().trim()) )
				{										
					eleMap.put("loadstatus", "434");	
					eleMap.put("update", "true");
					return eleMap;					
				}
			}
						
			// The certificate expiry date is cached per user in ClientConfiguration.userInfoMgr.
			// On a cache miss it is read once through ZenbeVexUtil with the user's certificate DN
			// and password, formatted as yyyyMMdd and stored for later calls.
			String expireDateStr = ClientConfiguration.userInfoMgr.getCertExpireDate(userId);
			if(expireDateStr==null || expireDateStr.length()==0){
				String certDnStr = ClientConfiguration.userInfoMgr.getCertDn(userId);
				String passwdStr = ClientConfiguration.userInfoMgr.getUserPw(userId);				
				Date expireDate = ZenbeVexUtil.getCertExpireDate(userId, certDnStr, passwdStr, ClientConfiguration.ZENBEVEX_CONF);
				expireDateStr = CalendarUtil.format(expireDate, "yyyyMMdd");
				ClientConfiguration.userInfoMgr.setCertExpireDate(userId, expireDateStr);
				logger.debug("expireDateStr_"+expireDateStr+"_");
			}
			// todayDateStr uses the same fixed-width yyyyMMdd form as pubdate, so plain string
			// comparison orders them by calendar date.
			Date todayDate = new Date();
			String todayDateStr = CalendarUtil.format(todayDate, "yyyyMMdd");					
			
			// With futureYN false, any pubdate after today fails with 420. The next line rejects
			// future pubdates at or after a fixed threshold whatever futureYN is, so futureYN
			// admits only future dates before that threshold.
			if ( !futureYN && pubDateStr.compareTo(todayDateStr) > 0 ) isIssueStatus = true;
			if ( (pubDateStr.compareTo(todayDateStr) > 0) && (pubDateStr.compareTo("20110101")>=0) ) isIssueStatus = true;
			
			// 에러가 발생하면..
			if (isIssueStatus)
			{
					eleMap.put("loadstatus", "420");	
					eleMap.put("update", "true");
					return eleMap;						
			}								
			
			/*
			 * 발행은 익월 10일까지만 가능하다. 지연발행은 별도로 지원한다.
			 */
				pubDateStr.substring(4);
				// pubdate already has eight characters here, so the year and month substrings
				// always have four and two characters.
				String pubYear = pubDateStr.substring(0, 4);
				String pubMon = pubDateStr.substring(4, 6);				
				String docType = eleEntity.getDoctype().trim();
				
				// The late-issue limit applies only when delayIssueYn is false, doctype is blank,
				// 02, 03 or 04, customs is not N, and the record is not a doctype-04 case checked
				// before a fixed cutoff.
				if( !delayIssueYn 
					&& (docType.equals("") || docType.equals("02") || docType.equals("03") || docType.equals("04")) 
					&& !( (docType.equals("04")) && (todayDateStr.compareTo("20120710")<=0) ) 
					&& !(eleEntity.getCustoms().trim().equals("N")) ){
				
					int addDate = 10;
					String limitDate = null;
					// If today falls in the month after pubdate and
					// ClientConfiguration.ISSUE_LIMIT_DATE lies in that same month, that
					// configured date becomes the limit. Otherwise the limit comes from
					// CalendarUtil.getLastAddDate with 10.
					String nextPubMon = CalendarUtil.getLastAddDate(Util.S2I(pubYear), Util.S2I(pubMon), 1, "yyyyMM");
					if(todayDateStr.substring(0, 6).compareTo(nextPubMon)==0
					&& ClientConfiguration.ISSUE_LIMIT_DATE != null
					&& !ClientConfiguration.ISSUE_LIMIT_DATE.equals("")
					&& ClientConfiguration.ISSUE_LIMIT_DATE.substring(0, 6).equals(nextPubMon)) {					
						limitDate = ClientConfiguration.ISSUE_LIMIT_DATE;	
					}
					
					if(limitDate==null) limitDate = CalendarUtil.getLastAddDate(Util.S2I(pubYear), Util.S2I(pubMon), addDate, "yyyyMMdd");
					
					// Any day after the limit, compared as yyyyMMdd strings, returns 444.
					if(todayDateStr.compareTo(limitDate) > 0){
						eleMap.put("loadstatus", "444");	
						eleMap.put("update", "true");
						return eleMap;													
					}
				}
										
				if(pubDateStr.compareTo("20110101")>=0){
					
					// Doctype 05 with customs Z uses a half-year limit instead, applied only to
					// pubdates at or after a fixed threshold.
					if( eleEntity.getDoctype().equals("05") && eleEntity.getCustoms().trim().equals("Z") ){
						String limitDate = null;
							int addDate = 25;
							// Months 01 to 06 sort below "07" as strings and use the limit built
							// from month 6, failing with 446. Later months use month 12 and fail
							// with 445.
							if(pubMon.compareTo("07") < 0) {										
								limitDate = CalendarUtil.getLastAddDate(Util.S2I(pubYear), 6, addDate, "yyyyMMdd");
								if(todayDateStr.compareTo(limitDate) > 0){
									eleMap.put("loadstatus", "446");	
									eleMap.put("update", "true");
									return eleMap;										
								}
							}else{
								limitDate = CalendarUtil.getLastAddDate(Util.S2I(pubYear), 12, addDate, "yyyyMMdd");
								if(todayDateStr.compareTo(limitDate) > 0){
									eleMap.put("loadstatus", "445");	
									eleMap.put("update", "true");
									return eleMap;										
								}							
							}							
					}
				}
				//------------
				if ( pubkindStr.equals("N") )
				{					
					// Saleebill_B skips the issuer-side checks for both pubkinds. Its signer rules
					// come from the issure fields in the ebillkind branch below.
					if ( !dbVersionStr.trim().equals("Saleebill_B") )
					{
						// A kind-1 record under pubkind N must carry memid, and its coregno must
						// equal the signer, or it gets 405.
						if ( ebillkindLong == 1 )
						{ 
							if ( eleEntity.getMemid().trim().length() <= 0 )
							{				
								eleMap.put("loadstatus", "213");	
								eleMap.put("update", "true");
								return eleMap;					
							}
									
							if ( !eleEntity.getCoregno().trim().equals(signer) )
							{
								eleMap.put("loadstatus", "405");	
								eleMap.put("update", "true");
								return eleMap;		
							}
						}
						
						// For any kind other than 2, both parties' company names and CEO names are
						// required. The receiver's company name is not checked on this side.
						if ( ebillkindLong != 2 )
						{
							if ( eleEntity.getConame().trim().length() <= 0 )
							{					
								eleMap.put("loadstatus", "218");	
								eleMap.put("update", "true");
								return eleMap;					
							}
							
							if ( eleEntity.getCoceo().trim().length() <= 0 )
							{					
								eleMap.put("loadstatus", "219");	
								eleMap.put("update", "true");
								return eleMap;					
							}
							
							if ( eleEntity.getReccoceo().trim().length() <= 0 )
							{					
								eleMap.put("loadstatus", "229");	
								eleMap.put("update", "true");
								return eleMap;					
							}
						}				
					}				
				}
				else if ( pubkindStr.equals("R") )
				{
					// Under pubkind R the receiver signs: a kind-1 record needs recmemid and a
					// reccoregno equal to the signer, and both parties' names and CEOs are then
					// required.
					if ( !dbVersionStr.trim().equals("Saleebill_B") )
					{
						if ( ebillkindLong == 1 )
						{
							if ( eleEntity.getRecmemid().trim().length() <= 0 )
							{				
								eleMap.put("loadstatus", "223");	
								eleMap.put("update", "true");
								return eleMap;					
							}							
							
							if ( !eleEntity.getReccoregno().trim().equals(signer) )
							{
								eleMap.put("loadstatus", "407");	
								eleMap.put("update", "true");
								return eleMap;		
							}
						}
						
						if ( eleEntity.getRecconame().trim().length() <= 0 )
						{					
							eleMap.put("loadstatus", "228");	
							eleMap.put("update", "true");
							return eleMap;					
						}
						
						if ( eleEntity.getReccoceo().trim().length() <= 0 )
						{					
							eleMap.put("loadstatus", "229");	
							eleMap.put("update", "true");
							return eleMap;					
						}
						
						if ( eleEntity.getConame().trim().length() <= 0 )
						{					
							eleMap.put("loadstatus", "218");	
							eleMap.put("update", "true");
							return eleMap;					
						}
						
						if ( eleEntity.getCoceo().trim().length() <= 0 )
						{					
							eleMap.put("loadstatus", "219");	
							eleMap.put("update", "true");
							return eleMap;					
						}					
					}				
				}
				
				// For kinds above 1 the signer is the third party: issurecoregno for Saleebill_B,
				// brokercoregno for Saleebill and Saleebill_H, and refcoregno for every other
				// version.
				if ( ebillkindLong > 1 )
				{
					if ( dbVersionStr.trim().equals("Saleebill_B") )
					{
						if ( !eleEntity.getIssurecoregno().trim().equals(signer) )
						{
							eleMap.put("loadstatus", "418");	
							eleMap.put("update", "true");
							return eleMap;		
						}
						
						if ( eleEntity.getIssurememid().trim().length() <= 0 )
						{				
							eleMap.put("loadstatus", "245");	
							eleMap.put("update", "true");
							return eleMap;					
						}	
						
						// The issure email uses the same FALSE convention as the other addresses,
						// but is only checked, never written into the map.
						String brokeremailStr = Util.toKorean(eleEntity.getIssureemail().trim());
						if ( !brokeremailStr.equalsIgnoreCase("FALSE") )
						{
							if ( (brokeremailStr.trim().length() > 0) && !Util.isValidEmail(brokeremailStr) )
							{					
								eleMap.put("loadstatus", "408");	
								eleMap.put("update", "true");
								return eleMap;	
							}
						}						

						if ( eleEntity.getIssurecoregno().trim().length() <= 0 )
						{					
							eleMap.put("loadstatus", "235");	
							eleMap.put("update", "true");
							return eleMap;					
						}		
						
						// The company name is required for pubkind N or R. pubkindStr is N for
						// Saleebill_E, so E records are always covered.
						if ( pubkindStr.equals("N") )
						{
							if ( eleEntity.getIssureconame().trim().length() <= 0 )
							{					
								eleMap.put("loadstatus", "236");	
								eleMap.put("update", "true");
								return eleMap;					
							}
						}
						else if ( pubkindStr.equals("R") )
						{
							if ( eleEntity.getIssureconame().trim().length() <= 0 )
							{					
								eleMap.put("loadstatus", "236");	
								eleMap.put("update", "true");
								return eleMap;					
							}
						}
					}
					else if	( dbVersionStr.trim().equals("Saleebill") || dbVersionStr.trim().equals("Saleebill_H") )
					{
						// Broker records must be signed by the broker's own registration number,
						// or they get 409.
						if ( !eleEntity.getBrokercoregno().trim().equals(signer) )
						{
							eleMap.put("loadstatus", "409");	
							eleMap.put("update", "true");
							return eleMap;		
						}
						
						if ( eleEntity.getBrokermemid().trim().length() <= 0 )
						{				
							eleMap.put("loadstatus", "245");	
							eleMap.put("update", "true");
							return eleMap;					
						}
	
						// For kind 3 the broker must differ from the issuing party, coregno for N
						// and reccoregno for R; a broker that matches it also gets 409.
						if ( ebillkindLong == 3 )
						{
							if ( eleEntity.getPubkind().equals("N") )
							{
								if ( eleEntity.getBrokercoregno().trim().equals(eleEntity.getCoregno().trim()) )
								{
									eleMap.put("loadstatus", "409");	
									eleMap.put("update", "true");
									return eleMap;								
								}
							}
							else if ( eleEntity.getPubkind().equals("R") )
							{
								if ( eleEntity.getBrokercoregno().trim().equals(eleEntity.getReccoregno().trim()) )
								{
									eleMap.put("loadstatus", "409");	
									eleMap.put("update", "true");
									return eleMap;								
								}
							}
						}
	
						String brokeremailStr = Util.toKorean(eleEntity.getBrokeremail().trim());
						if ( !brokeremailStr.equalsIgnoreCase("FALSE") )
						{
							if ( (brokeremailStr.trim().length() > 0) && !Util.isValidEmail(brokeremailStr) )
							{					
								eleMap.put("loadstatus", "408");	
								eleMap.put("update", "true");
								return eleMap;	
							}
						}						
						
						if ( eleEntity.getBrokercoregno().trim().length() <= 0 )
						{					
							eleMap.put("loadstatus", "235");	
							eleMap.put("update", "true");
							return eleMap;					
						}							
						
						// brokercotaxregno is optional, but when present it must be numeric, or
						// the record gets 435.
						if ( !eleEntity.getBrokercotaxregno().trim().equals("") && !Util.isNumber(eleEntity.getBrokercotaxregno().trim()) )
						{		
							logger.debug("eleEntity.getBrokercotaxregno_"+eleEntity.getBrokercotaxregno()+"_");				
							eleMap.put("loadstatus", "435");	
							eleMap.put("update", "true");
							return eleMap;					
						}						
						
						if ( pubkindStr.equals("N") )
						{
							if ( eleEntity.getBrokerconame().trim().length() <= 0 )
							{					
								eleMap.put("loadstatus", "236");	
								eleMap.put("update", "true");
								return eleMap;					
							}
						}
						else if ( pubkindStr.equals("R") )
						{
							if ( eleEntity.getBrokerconame().trim().length() <= 0 )
							{					
								eleMap.put("loadstatus", "236");	
								eleMap.put("update", "true");
								return eleMap;					
							}
						}
						
						if ( !eleEntity.getBrokercobiztype().equals("") )
						{
							if ( eleEntity.getBrokercobiztype().length() > 100 )
							{
								eleMap.put("loadstatus", "346");	
								eleMap.put("update", "true");
								return eleMap;				
							}
						}
						
						if ( !eleEntity.getBrokercobizsub().equals("") )
						{
							if ( eleEntity.getBrokercobizsub().length() > 100 )
							{
								eleMap.put("loadstatus", "372");	
								eleMap.put("update", "true");
								return eleMap;				
							}
						}																				
					}
					else
					{
						// For the remaining versions the reference company signs, so refcoregno
						// has to equal the signer.
						if ( !eleEntity.getRefcoregno().trim().equals(signer) )
						{
							eleMap.put("loadstatus", "403");	
							eleMap.put("update", "true");
							return eleMap;		
						}
					}
				}

				// The flag comes from this instance, not from eleEntity, so it reflects the last
				// set_SaleebillEntity call on the object running the validation.
				if ( isSuppriceNullB )
				{							
					eleMap.put("loadstatus", "241");	
					eleMap.put("update", "true");
					return eleMap;										
				}
				
				// Tax rules by customs: T needs a real tax, so the marker gives 410; Z needs
				// exactly 0.0 (411); N accepts only the marker or 0.0 (412).
				if ( eleEntity.getCustoms().trim().equals("T") )
				{
					if ( eleEntity.getTax() == Double.parseDouble("-9.99999999999E11"))
					{
						eleMap.put("loadstatus", "410");	
						eleMap.put("update", "true");
						return eleMap;										
					}						
				}
				else if ( eleEntity.getCustoms().trim().equals("Z") )
				{
					if ( eleEntity.getTax() != 0.0)
					{
						eleMap.put("loadstatus", "411");	
						eleMap.put("update", "true");
						return eleMap;										
					}						
				}				
				else if ( eleEntity.getCustoms().trim().equals("N") )
				{
					if ( eleEntity.getTax() != Double.parseDouble("-9.99999999999E11") && eleEntity.getTax() != 0.0)
					{
						eleMap.put("loadstatus", "412");	
						eleMap.put("update", "true");
						return eleMap;										
					}						
				}												

				// When doctype is set and an original issue id is given, it must have 24
				// characters (373) and still have 24 once hyphens are removed (449). So a
				// 24-character id containing one hyphen fails the second test with 23.
				if( !docType.equals("") && !eleEntity.getOrgntsissueid().trim().equals("") ) {
					if(eleEntity.getOrgntsissueid().trim().length() !=24) {
						eleMap.put("loadstatus", "373");	
						eleMap.put("update", "true");
						return eleMap;													
					}
					if(eleEntity.getOrgntsissueid().trim().replaceAll("-", "").length()!=24) {
						eleMap.put("loadstatus", "449");	
						eleMap.put("update", "true");
						return eleMap;													
					}
				}
								
				// Reached only when every check passed. loadstatus stays at the 0 written at the
				// start.
				eleMap.put("update", "false");
		}
		catch(Exception ex)
		{
			logger.error("",ex);
		}

		return eleMap;		
	}				
	
	/**
	 * Required before createBillProductEntityListList, which reads the list without a null check.
	 */
	public void setItemList(ArrayList itemList) {
		this.itemList = itemList;
	}
	
	public ArrayList getItemList() {
		return itemList;
	}
	
	// XML Utils
	public void initXmlInfo(String dbVersionStr){
		
		// Changes this entity into the shape the XML builders expect for dbVersionStr, storing the
		// version first so createBillPartyEntity later sees the same value. Exceptions are logged
		// and swallowed, leaving the fields changed up to the failing step.
		setDbVersion(dbVersionStr);
		boolean refSetB = false;
		
		try
		{			
			if		( getDbVersion().equals("Saleebill") || getDbVersion().equals("Saleebill_B") || getDbVersion().equals("Saleebill_H"))
			{
				setRefconame("");
				setRefcoregno("");
				setRefmemid("");
			}
			else if ( getDbVersion().equals("Saleebill_A") || getDbVersion().equals("Saleebill_C") 
					|| getDbVersion().equals("Saleebill_E") || getDbVersion().equals("Saleebill_F") || getDbVersion().equals("Saleebill_G") )
			{				
				// isData is true when either reference field is non-empty. isPubkind_N is false
				// for R and also for any other pubkind.
				boolean isData = ((getRefconame().length() + getRefcoregno().length()) > 0);			
				boolean isPubkind_N = getPubkind().equals("N");
				
				//----- SET EBILLKIND -----//
				if ( isData && isPubkind_N && !getRefcoregno().equals(getCoregno()) ){
					setEbillkind(3);
					refSetB = true;
				}else if( isData && !isPubkind_N && !getRefcoregno().equals(getReccoregno()) ){
					setEbillkind(3);
					refSetB = true;
				}else{
					setRefmemid("");
					setEbillkind(1);
					refSetB = false;
				}
				
				//----- REFRESH COMPANY INFO FOR NEGOTUATION -----//
				if ( !getDbVersion().equals("Saleebill_C") ){
					if ( refSetB && getPubkind().equals("N") ) {
						setRefmemid(getMemid());
						setMemid("");
					}else if ( refSetB && getPubkind().equals("R") )
						setRefmemid(getRecmemid());
				}
				
			}
			else{
				
				setEbillkind(1);
				setRefconame("");
				setRefcoregno("");
				setRefmemid("");
				
			}	
			
			// The escaped carriage-return text "&amp;#xD;" becomes a space, the same step
			// get_SaleebillEntity applies.
			String newStr = Xutil.replaceAll(getRemarks(), "&amp;#xD;", " ");
			setRemarks(newStr);

			// Supplier business types 1 to 17 become Util.getBizTypeStr text, the same mapping
			// get_SaleebillEntity applies to map values.
			if  ( Xutil.isNumber(getCobiztype()) && Xutil.toInt(getCobiztype()) >= 1 && Xutil.toInt(getCobiztype()) <= 17 )
				setCobiztype(Util.getBizTypeStr(Xutil.toInt(getCobiztype())));
			
			// Receiver business types get the same 1 to 17 conversion. Non-numeric text is left as
			// it is.
			if  ( Xutil.isNumber(getReccobiztype())){
				if ( Xutil.toInt(getReccobiztype()) >= 1 && Xutil.toInt(getReccobiztype()) <= 17 )
					setReccobiztype(Util.getBizTypeStr(Xutil.toInt(getReccobiztype())));
			}
			//----------  broker

			if	( getDbVersion().equals("Saleebill_B") )
			{
				// Saleebill_B keeps its third party in the issure fields, so they are copied into
				// the broker fields that createBillPartyEntity reads.
				setBrokermemid(getIssurememid());
				setBrokermemname(getIssurememname());
				setBrokeremail(getIssureemail());
				setBrokertel(getIssuretel());
				setBrokercoregno(getIssurecoregno());
				setBrokerconame(getIssureconame());
				setBrokercoceo(getIssurecoceo());
				setBrokercoaddr(getIssurecoaddr());
				setBrokercobiztype(getIssurecobiztype());
				setBrokercobizsub(getIssurecobizsub());				
			}
			else if	( !getDbVersion().equals("Saleebill") && !getDbVersion().equals("Saleebill_H") )
			{
				// Versions other than Saleebill, Saleebill_H and Saleebill_B carry no broker, so
				// every broker field is blanked.
				setBrokermemid("");
				setBrokermemname("");
				setBrokeremail("");
				setBrokertel("");
				setBrokercoregno("");
				setBrokerconame("");
				setBrokercoceo("");
				setBrokercoaddr("");
				setBrokercobiztype("");
				setBrokercobizsub("");
			}

			// Fixed-line versions other than Saleebill move itemqyt into itemqty, because
			// createBillProductEntityList reads itemqty only.
			if ( !getDbVersion().equals("Saleebill_H") ){
				if ( getDbVersion().equals("Saleebill")){
					setItemqty1(getItemqty1());					
					setItemqty2(getItemqty2());						
					setItemqty3(getItemqty3());						
					setItemqty4(getItemqty4());
				}else{
					setItemqty1(getItemqyt1());					
					setItemqty2(getItemqyt2());						
					setItemqty3(getItemqyt3());						
					setItemqty4(getItemqyt4());
				}
			}
			
			//-----------
			if ( getDbVersion().equals("Saleebill_E") )
				setPubkind("N");
			// F and E get an empty pubcode. D, F and E also get pubstatus O, and every version
			// gets loadstatus 0.
			if	( getDbVersion().equals("Saleebill_F") || getDbVersion().equals("Saleebill_E") )
				setPubcode("");
						
			if	( getDbVersion().equals("Saleebill_D") || getDbVersion().equals("Saleebill_F") || getDbVersion().equals("Saleebill_E")  )	
			{
				setLoadstatus(0);
				setPubstatus("O");
			}else
				setLoadstatus(0);
			
			// The decode works on the current vidcheck, so a second initXmlInfo call on the same
			// entity decodes text that was already decoded.
			if( getDbVersion().equals("Saleebill_G") ) {	
				String vidcheckStr = new String(JK_Base64.decode(getVidcheck().trim()));
				setVidcheck(vidcheckStr);				
			}	
			
		}catch(Exception ex) {
			logger.error("",ex);
		}
	}
	
	
	/**
	 * Copies header values into a new BillBasicEntity. The creation time is taken from CmDate when
	 * this method runs, not when the record was read.
	 */
	public void createBillBasicEntity(String pubCodeStr) {
		
		basic_ett = new BillBasicEntity();
						
		basic_ett.setManagementIdentifier(getResseq());			//번들식별자(2)										
		basic_ett.setSequenceIdentifier(getTaxsnum());			//전자세금계산서일련번호(3)		
		basic_ett.setCreationDatetime(CmDate.getInstance().toFormatedString("yyyyMMddHHmmss"));		//생성일시(4)
		basic_ett.setIssueId(getNtsissueid());						//국세청승인번호(5)
		basic_ett.setDocumentDatetime(getPubdate());		//작성일자(6)
				
		// The type code is two two-character parts. The first part depends on whether doctype is
		// set and on customs; the second depends on ebillkind, pubkind and customs.
		StringBuffer invoiceTypeSb = new StringBuffer();	//세금계산서종류코드(7)
		if(getDoctype().trim().equals("")){
			if(customs.equals("T") || customs.equals("Z")){
				invoiceTypeSb.append("01");	
			}else{
				invoiceTypeSb.append("03");
			}
		}else{
			if(customs.equals("T") || customs.equals("Z")){
				invoiceTypeSb.append("02");	
			}else{
				invoiceTypeSb.append("04");
			}
		}

		// Example: doctype blank, customs T and kind 1 give 01 and 01, so 0101. Doctype 02,
		// customs Z, kind 3 and pubkind N give 02 and 05, so 0205.
		if(getEbillkind() <= 2){
			if(customs.equals("T") || customs.equals("N")){
				invoiceTypeSb.append("01");	
			}else{
				invoiceTypeSb.append("02");
			}
		}else{
			if(getPubkind().equals("R")){
				if(customs.equals("T") || customs.equals("N")){
					invoiceTypeSb.append("01");	
				}else{
					invoiceTypeSb.append("02");
				}				
			}else{
				if(customs.equals("T") || customs.equals("N")){
					invoiceTypeSb.append("03");	
				}else{
					invoiceTypeSb.append("05");
				}
			}			
		}
		
		basic_ett.setTaxInvoiceTypeCode(invoiceTypeSb.toString());		
		
		// pubform R maps to 01 and D to 02. Any other value leaves the indicator unset on the new
		// entity.
		if(getPubform().equals("R"))				basic_ett.setTaxDemandIndicator("01");
		else if ( getPubform().equals("D") ) 		basic_ett.setTaxDemandIndicator("02");		
		
		basic_ett.setAdmend_status(getDoctype().trim());		// 수정사유코드
		basic_ett.setOrgIssueId(getOrgntsissueid().trim());							// 원본전자세금계산서 국세청 승인번호(10)
		
		// Remarks that are only whitespace are stored as empty. Other remarks keep their spacing,
		// with CR and LF turned into spaces below.
		if ( getRemarks().trim().equals("") ) setRemarks("");					// 비고(11)
		if ( getRemarks2().trim().equals("") ) setRemarks2("");					// 비고2 추가
		if ( getRemarks3().trim().equals("") ) setRemarks3("");					// 비고3 추가
		
		// \r\n로 구성되어 깨져보임 --> 공백처리
		basic_ett.setDescriptionText(getRemarks().replaceAll("[\r\n]", " "));					// 비고
		basic_ett.setDescriptionText2(getRemarks2().replaceAll("[\r\n]", " "));					// 비고2
		basic_ett.setDescriptionText3(getRemarks3().replaceAll("[\r\n]", " "));					// 비고3
		
		// These header values are always sent empty. Nothing in this entity fills them.
		basic_ett.setImportdDeclarationIdentifier("");				// 세관신고번호(12)
		basic_ett.setBatchIssueStartDatetime("");					// 위수탁일괄발행일시 시작(13)
		basic_ett.setBatchIssueEndDatetime("");						// 위수탁일괄발행일시 종료(14)		
		basic_ett.setTotalImportQuantity("");						// 합계수입수량(15)
														
		// The party type text is the numeric ebillkind as a string, for example "3".
		basic_ett.setTypeStr(getEbillkind()+"");					// 대리발행구분
	}
	
	/**
	 * Copies supplier, receiver and third-party values into a new BillPartyEntity, turning each CR
	 * or LF in text fields into a space. Phone and identifier fields are copied unchanged, and an
	 * email of FALSE in any letter case becomes empty.
	 */
	public void createBillPartyEntity(){		
		
		party_ett = new BillPartyEntity();
		//////	공급자정보(1)
		party_ett.setSPartyIdentifier(getCoregno()); 				//공급자사업자등록번호(3)
		party_ett.setSOrganizationIdentifier(getCotaxregno());		//공급자종사업장번호(4)
		party_ett.setSOrganizationName(getConame().replaceAll("[\r\n]", " ")); 			//공급자상호(법인명)(5)
		party_ett.setSPartyName(getCoceo().replaceAll("[\r\n]", " "));				//공급자성명(대표자명)(6)
		party_ett.setSAddressLine1Text(getCoaddr().replaceAll("[\r\n]", " ")); 			//공급자사업장주소(8)
		party_ett.setSBusinessTypeName(getCobiztype().replaceAll("[\r\n]", " ")); 			//공급자업태(9)
		party_ett.setSBusinessClassificationName(getCobizsub().replaceAll("[\r\n]", " "));  	//공급자종목(10)
		party_ett.setSDepartmentName(getMemdeptname().replaceAll("[\r\n]", " ")); 				//공급자부서명(14)
		party_ett.setSPersonName(getMemname().replaceAll("[\r\n]", " "));						//공급자담당자명(15)
		party_ett.setSTelephoneText(getTel());						//공급자전화번호(16)
		party_ett.setSEmailText(getEmail().equalsIgnoreCase("FALSE") ? "" : getEmail().replaceAll("[\r\n]", " "));						//공급자이메일주소(17)		
		
		////	공급받는자정보(2)
		party_ett.setByPartyIdentifierType(getReccoregnotype());		//사업자등록번호타입(3)
		// Receiver type 03 always sends the fixed 13-digit identifier, whatever reccoregno holds.
		if(getReccoregnotype().equals("03"))
			party_ett.setByPartyIdentifier("9999999999999");			//공급받는자사업자등록번호(5)
		else					
			party_ett.setByPartyIdentifier(getReccoregno());			//공급받는자사업자등록번호(5)
	
		party_ett.setByOrganizationIdentifier(getReccotaxregno()); 		//공급받는자종사업장번호(6)
		party_ett.setByOrganizationName(getRecconame().replaceAll("[\r\n]", " ")); 			//공급받는자상호(7)
		party_ett.setByPartyName(getReccoceo().replaceAll("[\r\n]", " "));					//공급받는자성명(8)
		party_ett.setByAddressLine1Text(getReccoaddr().replaceAll("[\r\n]", " "));					//공급받는자사업장주소(10)
		party_ett.setByBusinessTypeName(getReccobiztype().replaceAll("[\r\n]", " ")); 				//공급받는자업태(11)
		party_ett.setByBusinessClassificationName(getReccobizsub().replaceAll("[\r\n]", " ")); 		//공급받는자종목(12)		
		party_ett.setByDepartmentName(getRecmemdeptname().replaceAll("[\r\n]", " "));						//공급받는자부서명(13)
		party_ett.setByPersonName(getRecmemname().replaceAll("[\r\n]", " "));						//공급받는자담당자명(14)			
		party_ett.setByTelephoneText(getRectel().replaceAll("[\r\n]", " "));						//공급받는자전화번호(15)
		party_ett.setByEmailText(getRecemail().equalsIgnoreCase("FALSE") ? "" : getRecemail().replaceAll("[\r\n]", " "));						//공급받는자이메일주소(16)
		party_ett.setByDepartmentName2(getRecmemdeptname2().replaceAll("[\r\n]", " "));						//공급받는자부서명2
		party_ett.setByPersonName2(getRecmemname2().replaceAll("[\r\n]", " "));						//공급받는자담당자명2
		party_ett.setByTelephoneText2(getRectel2());						//공급받는자전화번호2
		party_ett.setByEmailText2(getRecemail2().equalsIgnoreCase("FALSE") ? "" : getRecemail2().replaceAll("[\r\n]", " "));						//공급받는자이메일주소2			

		////	실제거래처 정보(3)
		if ( getDbVersion().equals("Saleebill") || getDbVersion().equals("Saleebill_B") || getDbVersion().equals("Saleebill_H") )
		{
				// Saleebill, Saleebill_B and Saleebill_H send broker details only when ebillkind
				// is not 1. A kind-1 record leaves the third-party values unset.
				if ( getEbillkind() != 1 )			
				{
					party_ett.setBrPartyIdentifier(getBrokercoregno()); 					//거래처사업자등록번호(3)
					party_ett.setBrOrganizationIdentifier(getBrokercotaxregno()); 					//거래처종사업장번호(4)
					party_ett.setBrOrganizationName(getBrokerconame().replaceAll("[\r\n]", " ")); 							//거래처상호(5)
					party_ett.setBrPartyName(getBrokercoceo().replaceAll("[\r\n]", " ")); 							//거래처성명(대표자명)(6)
					party_ett.setBrAddressLine1Text(getBrokercoaddr().replaceAll("[\r\n]", " ")); 							//거래처사업장주소(9)
					party_ett.setBrBusinessTypeName(getBrokercobiztype().replaceAll("[\r\n]", " ")); 						//거래처업태(10)
					party_ett.setBrBusinessClassificationName(getBrokercobizsub().replaceAll("[\r\n]", " ")); 					//거래처종목(11)
					party_ett.setBrDepartmentName(getBrokermemdeptname().replaceAll("[\r\n]", " ")); 								//거래처부서명(15)
					party_ett.setBrPersonName(getBrokermemname().replaceAll("[\r\n]", " ")); 							//거래처담당자명(16)
					party_ett.setBrTelephoneText(getBrokertel()); 								//거래처전화번호(17)
					party_ett.setBrEmailText(getBrokeremail().equalsIgnoreCase("FALSE") ? "" : getBrokeremail().replaceAll("[\r\n]", " "));							//거래처이메일주소(18)				
				}
		}
		else
		{
			// The other versions send the reference company instead: its number, its name and
			// refmemid in the organization identifier slot, with the remaining third-party values
			// empty.
			party_ett.setBrPartyIdentifier(getRefcoregno()); 					//거래처사업자등록번호(3)
			party_ett.setBrOrganizationIdentifier(getRefmemid()); 					//거래처종사업장번호(4)
			party_ett.setBrOrganizationName(getRefconame()); 							//거래처상호(5)
			party_ett.setBrPartyName(""); 							//거래처성명(대표자명)(6)
			party_ett.setBrAddressLine1Text(""); 							//거래처사업장주소(9)
			party_ett.setBrBusinessTypeName(""); 						//거래처업태(10)
			party_ett.setBrBusinessClassificationName(""); 					//거래처종목(11)
			party_ett.setBrDepartmentName(""); 								//거래처부서명(15)
			party_ett.setBrPersonName(""); 							//거래처담당자명(16)
			party_ett.setBrTelephoneText(""); 								//거래처전화번호(17)
			party_ett.setBrEmailText("");							//거래처이메일주소(18)
		}
	}
	
	/**
	 * Converts supprice and tax with Util.convertLong, then adds one payment-means entry for each
	 * non-zero cash, cheque, bill or outstand amount.
	 */
	public void createBillPaymentEntity(){
		
		payment_ett = new BillPayInfoEntity();
		
		payment_ett.setChargeTotalAmount(Util.convertLong(getSupprice()));						// (이전전송) 공급가액(2)
		payment_ett.setTotalTaxAmount(Util.convertLong(getTax()));		
		
		// The grand total is the sum of the converted supply and tax amounts, with a null tax text
		// treated as "0". If they convert to 10000 and 1000, the total is 11000.
		long totalnum = Xutil.toLong(payment_ett.getChargeTotalAmount()) + Xutil.toLong(Xutil.strNvl(payment_ett.getTotalTaxAmount(),"0"));
		
		payment_ett.setGrandTotalAmount(totalnum+"");							// (이전전송) 합계금액(3)
			
		BillPayInfoEntity.PaymentMeansdEntiry entity = null;		
		
		/* 현금(4) */
		double min = -9.99999999999E11;
		// An amount is added only when it is above the marker and non-zero, so 0 is skipped and a
		// negative amount is kept. The codes are 10 for cash, 20 for cheque, 30 for bill and 40
		// for outstand, in that order.
		if ((getCash() > min) && (getCash() != 0.0) )
		{
			entity = payment_ett.new PaymentMeansdEntiry();
			entity.setPaymentMeansTypeCode("10");// (이전전송)
			entity.setPaidAmount(Util.convertLong(getCash()));// (이전전송) 현금대금(2)
			payment_ett.setPaymethodInfo(entity);
		}
		/* 수표(5) */
		if ((getCheque() > min) && (getCheque() != 0.0))
		{
			entity = payment_ett.new PaymentMeansdEntiry();
			entity.setPaymentMeansTypeCode("20");// (이전전송)
			entity.setPaidAmount(Util.convertLong(getCheque()));// (이전전송) 수표대금(2)
			payment_ett.setPaymethodInfo(entity);
		}
		/* 어음(6) */
		if ((getBill() > min) && (getBill() != 0.0))
		{
			entity = payment_ett.new PaymentMeansdEntiry();
			entity.setPaymentMeansTypeCode("30");// (이전전송)
			entity.setPaidAmount(Util.convertLong(getBill()));// (이전전송) 어음대금(2)
			payment_ett.setPaymethodInfo(entity);
		}
		/* 외상(7) */
		if ((getOutstand() > min) && (getOutstand() != 0.0))
		{
			entity = payment_ett.new PaymentMeansdEntiry();
			entity.setPaymentMeansTypeCode("40");// (이전전송)
			entity.setPaidAmount(Util.convertLong(getOutstand()));// (이전전송) 외상대금(2)
			payment_ett.setPaymethodInfo(entity);
		}
	}	

	public void createBillProductEntityList(){
		
		billProductEntityList = new ArrayList();
		BillProductEntity product_ett = new BillProductEntity();			
		product_ett.setLineNumber(String.valueOf(1)); 		//일련번호(3)
		product_ett.setTransactionDatetime(getItemdate1()); //월일(4)
		product_ett.setItemName(getItemname1());			//품명(5)
		product_ett.setDefinitionText(getItemtype1());		//품명설명(6)
		product_ett.setLineDescriptionText(getItemremarks1());	//비고(7)
		product_ett.setLineItemQuantity(Util.convertLong(getItemqty1()));		//수량(8)
		product_ett.setItemBasisAmount(Util.convertLong(getItemprice1()));;			//단가(9)
		product_ett.setItemAmount(Util.convertLong(getItemsupprice1()));		//공급가액(10)
		product_ett.setTaxAmount(Util.convertLong(getItemtax1()));			//세액(11)
		billProductEntityList.add(product_ett);
		
		
		// A line with a blank date is dropped even if it has a name or amounts, so later lines
		// keep their own numbers 3 and 4.
		if(!getItemdate2().trim().equals("")){
			product_ett = new BillProductEntity();		
			product_ett.setLineNumber(String.valueOf(2)); 		//일련번호(3)
			product_ett.setTransactionDatetime(getItemdate2()); //월일(4)
			product_ett.setItemName(getItemname2());			//품명(5)
			product_ett.setDefinitionText(getItemtype2());		//품명설명(6)
			product_ett.setLineDescriptionText(getItemremarks2());		//비고(7)
			product_ett.setLineItemQuantity(Util.convertLong(getItemqty2()));		//수량(8)
			product_ett.setItemBasisAmount(Util.convertLong(getItemprice2()));;			//단가(9)
			product_ett.setItemAmount(Util.convertLong(getItemsupprice2()));		//공급가액(10)
			product_ett.setTaxAmount(Util.convertLong(getItemtax2()));			//세액(11)
			billProductEntityList.add(product_ett);
		}
		
		if(!getItemdate3().trim().equals("")){
			product_ett = new BillProductEntity();		
			product_ett.setLineNumber(String.valueOf(3)); 		//일련번호(3)
			product_ett.setTransactionDatetime(getItemdate3()); //월일(4)
			product_ett.setItemName(getItemname3());			//품명(5)
			product_ett.setDefinitionText(getItemtype3());		//품명설명(6)
			product_ett.setLineDescriptionText(getItemremarks3());		//비고(7)
			product_ett.setLineItemQuantity(Util.convertLong(getItemqty3()));		//수량(8)
			product_ett.setItemBasisAmount(Util.convertLong(getItemprice3()));;			//단가(9)
			product_ett.setItemAmount(Util.convertLong(getItemsupprice3()));		//공급가액(10)
			product_ett.setTaxAmount(Util.convertLong(getItemtax3()));			//세액(11)
			billProductEntityList.add(product_ett);
		}
		
		if(!getItemdate4().trim().equals("")){
			product_ett = new BillProductEntity();		
			product_ett.setLineNumber(String.valueOf(4)); 		//일련번호(3)
			product_ett.setTransactionDatetime(getItemdate4()); //월일(4)
			product_ett.setItemName(getItemname4());			//품명(5)
			product_ett.setDefinitionText(getItemtype4());		//품명설명(6)
			product_ett.setLineDescriptionText(getItemremarks4());		//비고(7)
			product_ett.setLineItemQuantity(Util.convertLong(getItemqty4()));		//수량(8)
			product_ett.setItemBasisAmount(Util.convertLong(getItemprice4()));;			//단가(9)
			product_ett.setItemAmount(Util.convertLong(getItemsupprice4()));		//공급가액(10)
			product_ett.setTaxAmount(Util.convertLong(getItemtax4()));			//세액(11)
			billProductEntityList.add(product_ett);
		}
	}
	
	/**
	 * Variable-line builder for Saleebill_H. It numbers lines from 1 in list order and reads each
	 * ListHash by the upper-case keys ITEMDATE, ITEMNAME and so on.
	 */
	public void createBillProductEntityListList(){
		
		billProductEntityList = new ArrayList();
		
		// itemList has to be set first through setItemList; a null list fails here.
		int cnt = itemList.size();						
		
		for( int i = 0 ; i< cnt ; i++ )
		{				
				BillProductEntity product_ett = new BillProductEntity();
				ListHash lh = (ListHash)itemList.get(i);
				product_ett.setLineNumber((i+1)+""); 		//일련번호(3)
				product_ett.setTransactionDatetime(lh.get("ITEMDATE")); //월일(4)
				product_ett.setItemName(lh.get("ITEMNAME").replaceAll("[\r\n]", " "));			//품명(5)
				product_ett.setDefinitionText(lh.get("ITEMTYPE"));		//품명설명(6)
				product_ett.setLineDescriptionText(lh.get("ITEMREMARKS").replaceAll("[\r\n]", " "));		//비고(7)
				
				// Quantity and unit price use the ClientConfiguration decimal settings. A
				// conversion that throws leaves that value empty rather than stopping the whole
				// list.
				try
				{
					product_ett.setLineItemQuantity(Util.convertLong(lh.get("ITEMQTY"),ClientConfiguration.DECIMAL_POINT,ClientConfiguration.IS_ZERO_CUT_CNT));	//수량(8)
				}
				catch ( Exception ex)
				{
					product_ett.setLineItemQuantity("");
				}
				try
				{
						product_ett.setItemBasisAmount(Util.convertLong(lh.get("ITEMPRICE"),ClientConfiguration.DECIMAL_POINT,ClientConfiguration.IS_ZERO_CUT_PRICE));  //단가(9)
				}
				catch ( Exception ex)
				{
					product_ett.setItemBasisAmount("");
				}
				try
				{
					// Supply and tax amounts go through Util.convertDoubleFor2. A failure again
					// leaves an empty value for that line only.
					product_ett.setItemAmount(Util.convertDoubleFor2(lh.get("ITEMSUPPRICE"))); 		//공급가액(10)
				}
				catch ( Exception ex)
				{
					product_ett.setItemAmount("");
				}
				
				try
				{
						product_ett.setTaxAmount(Util.convertDoubleFor2(lh.get("ITEMTAX")));			//세액(11)
				}
				catch ( Exception ex)
				{
					product_ett.setTaxAmount("");
				}				
				
				billProductEntityList.add(product_ett);
		}
	}
	
	/**
	 * Builds the entities and then the document in a fixed order. Any failure is thrown to the
	 * caller, and doc then keeps whatever was assigned before the failure.
	 */
	public void createXmlDocument(String pubCodeStr, String saleebillXSLStr, String dbVersionStr)throws Exception {

		checkData();
		// dbVersionStr picks the item builder here, while createBillPartyEntity reads the stored
		// dbVersion. The two agree when initXmlInfo ran with the same string.
		createBillBasicEntity(pubCodeStr);
		createBillPartyEntity();
		createBillPaymentEntity();
		
//		Saleebill_H는 가변 거래내역, 그 외 버전은 4개의 거래내역
		if	 (dbVersionStr.equals("Saleebill_H"))	createBillProductEntityListList();
		else createBillProductEntityList();

		// BillUtil.createBasic creates the document from the basic entity. The party, payment and
		// product calls then add to that document, so createBasic has to come first.
		doc = BillUtil.createBasic(basic_ett, saleebillXSLStr);
		BillUtil.createParty(doc, party_ett, basic_ett);
		BillUtil.createPayment(doc, payment_ett);
		
		BillUtil.createProductInfo(doc, billProductEntityList);
		
	}
	
	public void checkData()throws Exception 
	{
		
	}
	
	/**
	 * Serializes doc as UTF-8 and signs it through ZenbeVexUtil with the certificate DN and
	 * password stored for useridStr, plus the signer values, then returns the signed bytes as hex
	 * text. createXmlDocument has to run first so that doc exists.
	 */
	public String getSignToXmlV3(String useridStr, String signerStr, String signerCoStr, String saleebillXSLStr,int firstVerify)throws Exception{
		//zenbevex xmlsign--
		byte[] resultXML = null;
		byte[] xmlByte = null;		
		try {
						
			String xmlSrc = BillUtil.toString(doc,true, "utf-8");
			
			xmlByte = xmlSrc.getBytes("utf-8");			

			String certDn = ClientConfiguration.userInfoMgr.getCertDn(useridStr);
			String certPw =  ClientConfiguration.userInfoMgr.getCertPw(useridStr);
	
			resultXML = ZenbeVexUtil.xmlSign(certDn,certPw,signerStr,signerCoStr,xmlByte);
		}catch(Exception e){
			// resultXML is logged only if signing had produced bytes before the failure. Every
			// exception is rethrown unchanged.
			if (resultXML != null) logger.debug("resultXML ========"+ new String(resultXML, "UTF-8"));
			
			throw e;
		}
		return new String(Hex.encode(resultXML));
	}

	
	/**
	 * Returns an empty string when no document has been built or it was cleared. Otherwise it
	 * serializes without the flag getSignToXmlV3 passes.
	 */
	public String getXml()throws Exception{
		
		if(doc == null) return "";
		
		return BillUtil.toString(doc, false);
	}		
	
	public String getXml(String encoding) throws Exception{
		if(doc == null)	return "";
		
		return BillUtil.toString(doc, false, encoding);
	}		
	
	public Document getDocument(){
		return doc;
	}

	/**
	 * After this, getXml returns an empty string and getSignToXmlV3 has no document to serialize,
	 * until createXmlDocument runs again.
	 */
	public void setDocumentClear(){
		doc = null;
	}
	
	/**
	 * Prints the late-issue limit for a fixed sample, using the same CalendarUtil calls as
	 * get_SaleebillListEntity. It overwrites the static ClientConfiguration.ISSUE_LIMIT_DATE,
	 * which the validator also reads in the same process.
	 */
	public static void main(String[] args){
		
		String pubYear = "2013";
		String pubMon = "10";
		
		int addDate = 10;
		String limitDate = CalendarUtil.getLastAddDate(Util.S2I(pubYear), Util.S2I(pubMon), addDate, "yyyyMMdd");
		String nextPubMon = CalendarUtil.getLastAddDate(Util.S2I(pubYear), Util.S2I(pubMon), 1, "yyyyMM");
		
		System.out.println("limitDate="+limitDate);
		System.out.println("nextPubMon="+nextPubMon);
		
		String todayDateStr = "20131130";
		ClientConfiguration.ISSUE_LIMIT_DATE = "20131210";
		
		// Unlike the validator, which matches ISSUE_LIMIT_DATE against nextPubMon, this matches it
		// against the month of limitDate.
		if(todayDateStr.substring(0, 6).compareTo(nextPubMon)==0){
			System.out.println("todayDateStr.substring(0, 6).compareTo(nextPubMon) == 0");
			if( ClientConfiguration.ISSUE_LIMIT_DATE != null &&
					!ClientConfiguration.ISSUE_LIMIT_DATE.equals("") &&
					ClientConfiguration.ISSUE_LIMIT_DATE.substring(0, 6).equals(limitDate.substring(0, 6)) ){
				limitDate = ClientConfiguration.ISSUE_LIMIT_DATE;
			}
		}
		
		System.out.println("limitDate="+limitDate);
		
		// Plain string comparison of two yyyyMMdd values, the same test that yields code 444 in
		// validation.
		if(todayDateStr.compareTo(limitDate) > 0){
			System.out.println("limitDate>");			
		}else{
			System.out.println("limitDate<=");
		}
	}	
}
