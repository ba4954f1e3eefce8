/*
 * Holds one bill detail record in memory: supplier, receiver and broker party data, dates,
 * amounts, tax, status codes and two side lists. set_EbilldetailEntity fills the fields from a
 * HashMap of text values and runs most text through Util.toEnglish. get_EbilldetailEntity does the
 * reverse: it builds such a map from an entity, trimming the text and running most of it through
 * Util.toKorean. Both take a version string, and the value "Ebilldetail_A" changes how the broker
 * fields and the supprice and tax amounts move. set_EbilldetailUpdateEntity copies only the
 * status-related keys onto an existing entity.
 */
package com.fendetra.documents.bill.entity;

import com.branotra.agent.comm.util.ListHash;
import com.branotra.agent.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every field starts as an empty string or zero, so a new instance reads as a blank record until a
 * setter or set_EbilldetailEntity fills it.
 */
public class EbilldetailEntity {
	/**
	 * Each instance has its own logger. The map methods write any caught exception here at error
	 * level, with an empty message and the stack trace.
	 */
	private final Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Setters accept null, but every String getter turns null back into "". Only toStr, which
	 * reads the fields directly, can show the literal null.
	 */
	private String tablename = "";
	/**
	 * Stored only through setDbVersion. The map methods take their version as an argument with the
	 * same name, so they neither read nor change this field.
	 */
	private String dbVersion = "";
	/**
	 * The Korean suffix means "was not saved because it is incompatible with the DB version". It
	 * is appended only to the debug lines in the Ebilldetail_A branch of set_EbilldetailEntity.
	 */
	private String dbVersionErrStr =" 는 DB 버전과 호환되지 않아 저장되지 않았습니다.";		
	private String seqid = "";				//연번 
	private String pubdate = "";			//거래일시
	private String fromdate = "";			//거래기간 시작일
	private String todate = "";				//거래기간 종료일
	private String docattr = "";			//문서속성
	private String systemcode = "";			//시스템구분
	private String memid = "";				//공급자 시스템아이디
	private String memname = "";			//공급자 명
	private String email = "";				//공급자 이메일
	private String tel = "";				//공급자 전화번호
	private String coregno = "";			//공급자 사업자번호
	private String coname = "";				//공급자 상호
	private String coceo = "";				//공급자 대표자명
	private String coaddr = "";				//공급자 주소
	private String cobiztype = "";			//공급자 업태
	private String cobizsub = "";			//공급자 업종
	private String recmemid = "";			//공급받는자 시스템아이디
	private String recmemname = "";		//공급받는자 명
	private String recemail = "";			//공급받는자 이메일
	private String rectel = "";			//공급받는자 전화번호
	private String reccoregno = "";		//공급받는자 사업자번호
	private String recconame = "";			//공급받는자 상호
	private String reccoceo = "";			//공급받는자 대표자명
	private String reccoaddr = "";			//공급받는자 사업장주소
	private String reccobiztype = "";		//공급받는자 업태
	private String reccobizsub = "";		//공급받는자 업종
	private String brokermemid = "";		//위수탁 시스템아이디
	private String brokermemname = "";
	private String brokeremail = "";
	private String brokertel = "";
	private String brokercoregno = "";
	private String brokerconame = "";				//위수탁 상호
	private String brokercoceo = "";	
	private String brokercoaddr = "";
	private String brokercobiztype = "";	
	private String brokercobizsub = "";
	
	/**
	 * The String setters leave these longs unchanged when parsing throws. A value of 0 can
	 * therefore mean a real zero or input that never parsed.
	 */
	private long supprice = 0;				//총액
	private long tax = 0;					//세금
	private String pubcode = "";			//승인번호
	private long loadstatus = 0;			//로드상태
	private String pubstatus = "";			//전송상태 (매출 매입 정보)
	
	/**
	 * Neither side list is read by toStr, set_EbilldetailEntity or get_EbilldetailEntity. They are
	 * reached only through the add and get methods at the end of the class.
	 */
	private ListHash etcList = new ListHash(); 		//ListHash
	/**
	 * This is a raw List. addProductList only adds ListHash objects, but getProductList hands out
	 * the list itself, so callers can put any object in it.
	 */
	private List productList = new ArrayList();		//품목정보
	
	/**
	* 거래정보 테이블 명을 얻는다.
	*/
	public String getTablename(){
		// Every String getter uses this same guard, which lets get_EbilldetailEntity call trim()
		// without a null check. The "" fallback is never written back into the field.
		return (null != tablename) ? tablename : "";		 
	}
	/**
	* DB 버전 정보를 얻는다.
	*/	
	public String getDbVersion(){
		return (null != dbVersion) ? dbVersion : "";
	}
	/**
	* 연번를 얻는다.
	*/
	public String getSeqid(){
		return (null != seqid) ? seqid : "";
	}	
	/**
	* 거래일시를 얻는다.
	*/
	public String getPubdate(){
		return (null != pubdate) ? pubdate : "";
	}
	/**
	* 거래기간 시작일를 얻는다.
	*/
	public String getFromdate(){
		return (null != fromdate) ? fromdate : "";
	}		
	/**
	* 거래기간 종료일를 얻는다.
	*/
	public String getTodate(){
		return (null != todate) ? todate : "";
	}
	/**
	* 문서속성을 얻는다.
	*/
	public String getDocattr(){
		return (null != docattr) ? docattr : "";
	}
	/**
	* 시스템구분를 얻는다.
	*/
	public String getSystemcode(){
		return (null != systemcode) ? systemcode : "";
	}
	/**
	* 공급자 시스템ID를 얻는다.
	*/	
	public String getMemid(){
		return (null != memid) ? memid : "";
	}
	/**
	* 공급자 명를 얻는다.
	*/	
	public String getMemname(){
		return (null != memname) ? memname : "";
	}
	/**
	* 공급자 이메일를 얻는다.
	*/	
	public String getEmail(){
		return (null != email) ? email : "";
	}
	/**
	* 공급자 전화번호를 얻는다.
	*/	
	public String getTel(){
		return (null != tel) ? tel : "";
	}
	/**
	* 공급자 사업자번호를 얻는다.
	*/	
	public String getCoregno(){
		return (null != coregno) ? coregno : "";
	}
	/**
	* 공급자 상호를 얻는다.
	*/	
	public String getConame(){
		return (null != coname) ? coname : "";
	}
	/**
	* 공급자 대표자명를 얻는다.
	*/	
	public String getCoceo(){
		return (null != coceo) ? coceo : "";
	}
	/**
	* 공급자 주소를 얻는다.
	*/
	public String getCoaddr(){
		return (null != coaddr) ? coaddr : "";
	}
	/**
	* 공급자 업태를 얻는다.
	*/	
	public String getCobiztype(){
		return (null != cobiztype) ? cobiztype : "";
	}
	/**
	* 공급자 업종를 얻는다.
	*/
	public String getCobizsub(){
		return (null != cobizsub) ? cobizsub : "";
	}
	/**
	* 공급받는자 시스템아이디를 얻는다.
	*/
	public String getRecmemid(){
		return (null != recmemid) ? recmemid : "";
	}
	/**
	* 공급받는자 명를 얻는다.
	*/
	public String getRecmemname(){
		return (null != recmemname) ? recmemname : "";
	}
	/**
	* 공급받는자 이메일를 얻는다.
	*/
	public String getRecemail(){
		return (null != recemail) ? recemail : "";
	}
	/**
	* 공급받는자 전화번호를 얻는다.
	*/
	public String getRectel(){
		return (null != rectel) ? rectel : "";
	}
	/**
	* 공급받는자 사업자번호를 얻는다.
	*/
	public String getReccoregno(){
		return (null != reccoregno) ? reccoregno : "";
	}
	/**
	* 공급받는자 상호를 얻는다.
	*/
	public String getRecconame(){
		return (null != recconame) ? recconame : "";
	}
	/**
	* 공급받는자 대표자명를 얻는다.
	*/
	public String getReccoceo(){
		return (null != reccoceo) ? reccoceo : "";
	}
	/**
	* 공급받는자 사업장 주소를 얻는다.
	*/
	public String getReccoaddr(){
		return (null != reccoaddr) ? reccoaddr : "";
	}
	/**
	* 공급받는자 업태를 얻는다.
	*/
	public String getReccobiztype(){
		return (null != reccobiztype) ? reccobiztype : "";
	}
	/**
	* 공급받는자 업종를 얻는다.
	*/
	public String getReccobizsub(){
		return (null != reccobizsub) ? reccobizsub : "";
	}
	/**
	* 위수탁 시스템 아이디를 얻는다.
	*/
	public String getBrokermemid(){
		return (null != brokermemid) ? brokermemid : "";
	}	
	/**
	* 위수탁 명를 얻는다.
	*/
	public String getBrokermemname(){
		return (null != brokermemname) ? brokermemname : "";
	}	
	/**
	* 위수탁 이메일를 얻는다.
	*/
	public String getBrokeremail(){
		return (null != brokeremail) ? brokeremail : "";
	}	
	/**
	* 위수탁 전화번호를 얻는다.
	*/
	public String getBrokertel(){
		return (null != brokertel) ? brokertel : "";
	}	
	/**
	* 위수탁 사업자번호를 얻는다.
	*/	
	public String getBrokercoregno(){
		return (null != brokercoregno) ? brokercoregno : "";
	}	
	/**
	* 위수탁 상호를 얻는다.
	*/
	public String getBrokerconame(){
		return (null != brokerconame) ? brokerconame : "";
	}
	/**
	* 위수탁 대표자명를 얻는다.
	*/	
	public String getBrokercoceo(){
		return (null != brokercoceo) ? brokercoceo : "";
	}	
	/**
	* 위수탁 사업장 주소를 얻는다.
	*/	
	public String getBrokercoaddr(){
		return (null != brokercoaddr) ? brokercoaddr : "";
	}	
	/**
	* 위수탁 업태를 얻는다.
	*/
	public String getBrokercobiztype(){
		return (null != brokercobiztype) ? brokercobiztype : "";
	}	
	/**
	* 위수탁 업종를 얻는다.
	*/
	public String getBrokercobizsub(){
		return (null != brokercobizsub) ? brokercobizsub : "";
	}		
	/**
	* 총액를 얻는다.
	*/
	public long getSupprice(){
		// The numeric getters return the stored long unchanged. After a failed String parse that
		// is the previous value, initially 0.
		return supprice;
	}

	/**
	* 세금를 얻는다.
	*/
	public long getTax(){
		return tax;
	}	
	/**
	* 승인번호를 얻는다.
	*/	
	public String getPubcode(){
		return (null != pubcode) ? pubcode : "";
	}
	/**
	* 로드상태를 얻는다.
	*/
	public long getLoadstatus(){
		return loadstatus;
	}
	/**
	* 전송상태를 얻는다.
	*/	
	public String getPubstatus(){
		return (null != pubstatus) ? pubstatus : "";
	}

	/**
	* 거래정보 테이블 명을 입력한다.
	*/	
	public void setTablename(String tablename) {
		// All plain setters store the argument exactly as given, null included. Trimming and
		// character conversion happen only in the map methods.
		this.tablename = tablename;
	}
	/**
	* 버전 정보를 입력한다.
	*/
	public void setDbVersion(String dbVersion) {
		this.dbVersion = dbVersion;
	}
	/**
	* 연번를 입력한다.
	*/	
	public void setSeqid(String seqid) {
		this.seqid = seqid;
	}
	/**
	* 거래일시를 입력한다.
	*/
	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}
	/**
	* 거래기간 시작일를 입력한다.
	*/	
	public void setFromdate(String fromdate) {
		this.fromdate = fromdate;
	}
	/**
	* 거래기간 종료일를 입력한다.
	*/	
	public void setTodate(String todate) {
		this.todate = todate;
	}
	/**
	* 문서속성를 입력한다.
	*/
	public void setDocattr(String docattr) {
		this.docattr = docattr;
	}
	/**
	* 시스템구분를 입력한다.
	*/	
	public void setSystemcode(String systemcode) {
		this.systemcode = systemcode;
	}
	/**
	* 공급자 시스템ID를 입력한다.
	*/	
	public void setMemid(String memid) {
		this.memid = memid;
	}
	/**
	* 공급자 명를 입력한다.
	*/
	public void setMemname(String memname) {
		this.memname = memname;
	}
	/**
	* 공급자 이메일를 입력한다.
	*/	
	public void setEmail(String email) {
		this.email = email;
	}
	/**
	* 공급자 전화번호를 입력한다.
	*/
	public void setTel(String tel) {
		this.tel = tel;
	}
	/**
	* 공급자 사업자번호를 입력한다.
	*/	
	public void setCoregno(String coregno) {
		this.coregno = coregno;
	}
	/**
	* 공급자 상호를 입력한다.
	*/
	public void setConame(String coname) {
		this.coname = coname;
	}
	/**
	* 공급자 대표자명를 입력한다.
	*/
	public void setCoceo(String coceo) {
		this.coceo = coceo;
	}
	/**
	* 공급자 주소를 입력한다.
	*/
	public void setCoaddr(String coaddr) {
		this.coaddr = coaddr;
	}
	/**
	* 공급자 업태를 입력한다.
	*/
	public void setCobiztype(String cobiztype) {
		this.cobiztype = cobiztype;
	}
	/**
	* 공급자 업종를 입력한다.
	*/
	public void setCobizsub(String cobizsub) {
		this.cobizsub = cobizsub;
	}
	/**
	* 공급받는자 시스템아이디를 입력한다.
	*/	
	public void setRecmemid(String recmemid) {
		this.recmemid = recmemid;
	}
	/**
	* 공급받는자 명를 입력한다.
	*/	
	public void setRecmemname(String recmemname) {
		this.recmemname = recmemname;
	}
	/**
	* 공급받는자 이메일을 입력한다.
	*/
	public void setRecemail(String recemail) {
		this.recemail = recemail;
	}
	/**
	* 공급받는자 전화번호를 입력한다.
	*/
	public void setRectel(String rectel) {
		this.rectel = rectel;
	}
	/**
	* 공급받는자 사업자번호를 입력한다.
	*/
	public void setReccoregno(String reccoregno) {
		this.reccoregno = reccoregno;
	}
	/**
	* 공급받는자 상호를 입력한다.
	*/	
	public void setRecconame(String recconame) {
		this.recconame = recconame;
	}
	/**
	* 공급받는자 대표자명를 입력한다.
	*/	
	public void setReccoceo(String reccoceo) {
		this.reccoceo = reccoceo;
	}
	/**
	* 공급받는자 사업장 주소를 입력한다.
	*/	
	public void setReccoaddr(String reccoaddr) {
		this.reccoaddr = reccoaddr;
	}
	/**
	* 공급받는자 업태를 입력한다.
	*/	
	public void setReccobiztype(String reccobiztype) {
		this.reccobiztype = reccobiztype;
	}
	/**
	* 공급받는자 업종를 입력한다.
	*/	
	public void setReccobizsub(String reccobizsub) {
		this.reccobizsub = reccobizsub;
	}
	/**
	* 위수탁 시스템 아이디를 입력한다.
	*/	
	public void setBrokermemid(String brokermemid) {
		this.brokermemid = brokermemid;
	}
	/**
	* 위수탁 명를 입력한다.
	*/
	public void setBrokermemname(String brokermemname) {
		this.brokermemname = brokermemname;
	}
	/**
	* 위수탁 이메일를 입력한다.
	*/
	public void setBrokeremail(String brokeremail) {
		this.brokeremail = brokeremail;
	}
	/**
	* 위수탁 전화번호를 입력한다.
	*/	
	public void setBrokertel(String brokertel) {
		this.brokertel = brokertel;
	}
	/**
	* 위수탁 사업자번호를 입력한다.
	*/	
	public void setBrokercoregno(String brokercoregno) {
		this.brokercoregno = brokercoregno;
	}
	/**
	* 위수탁 상호를 입력한다.
	*/
	public void setBrokerconame(String brokerconame) {
		this.brokerconame = brokerconame;
	}
	/**
	* 위수탁 대표자명를 입력한다.
	*/	
	public void setBrokercoceo(String brokercoceo) {
		this.brokercoceo = brokercoceo;
	}
	/**
	* 위수탁 사업장 주소를 입력한다.
	*/
	public void setBrokercoaddr(String brokercoaddr) {
		this.brokercoaddr = brokercoaddr;
	}
	/**
	* 위수탁 업태를 입력한다.
	*/
	public void setBrokercobiztype(String brokercobiztype) {
		this.brokercobiztype = brokercobiztype;
	}
	/**
	* 위수탁 업종를 입력한다.
	*/
	public void setBrokercobizsub(String brokercobizsub) {
		this.brokercobizsub = brokercobizsub;
	}
	/**
	* 총액를 입력한다.
	*/
	public void setSupprice(String supprice) {
		// The text goes through Util.convertLong and then Long.parseLong, and any exception from
		// either call is swallowed without a log entry. If the converted text is "1500", supprice
		// becomes 1500; if it is "15.5", parseLong throws and the old amount stays.
		try {
			supprice = Util.convertLong(supprice);
			this.supprice = Long.parseLong(supprice);
		} catch (Exception ex) {
		}
	}
	/**
	* 세금를 입력한다.
	*/
	public void setTax(String tax) {
		// Works like setSupprice(String): convert, parse, and on any exception silently keep the
		// old tax.
		try {
			tax = Util.convertLong(tax);
			this.tax = Long.parseLong(tax);
		} catch (Exception ex) {
		}
	}
	/**
	* 승인번호를 입력한다.
	*/
	public void setPubcode(String pubcode) {
		this.pubcode = pubcode;
	}
	/**
	* 로드상태를 입력한다.
	*/
	public void setLoadstatus(String loadstatus) {
		// This overload is silent on failure like the amount setters. The two map-loading methods
		// do not use it; they call Long.parseLong themselves and pass the long, so a bad value
		// lands in their own catch instead.
		try {
			loadstatus = Util.convertLong(loadstatus);
			this.loadstatus = Long.parseLong(loadstatus);
		} catch (Exception ex) {
		}
	}
	/**
	* 전송상태를 입력한다.
	*/
	public void setPubstatus(String pubstatus) {
		this.pubstatus = pubstatus;
	}

	/**
	 * The long overloads store the value with no range check, so negatives are kept.
	 * get_EbilldetailEntity then leaves out the loadstatus key for a negative value, and outside
	 * Ebilldetail_A it does the same for supprice and tax.
	 */
	public void setLoadstatus(long loadstatus) {
		this.loadstatus = loadstatus;
	}
	
	/**
	 * @param supprice
	 *            the supprice to set
	 */
	public void setSupprice(long supprice) {
		this.supprice = supprice;
	}

	/**
	 * @param tax
	 *            the tax to set
	 */
	public void setTax(long tax) {
		this.tax = tax;
	}
	
	/**
	 * Writes one "name = value" line per field in declaration order, reading the fields directly
	 * rather than through the getters. dbVersion, etcList and productList are not included.
	 */
	public String toStr() {
		StringBuffer sb = new StringBuffer();
		sb.append("tablename = " + tablename + "\n");
		sb.append("seqid = " + seqid + "\n");
		sb.append("pubdate = " + pubdate + "\n");
		sb.append("fromdate = " + fromdate + "\n");
		sb.append("todate = " + todate + "\n");
		sb.append("docattr = " + docattr + "\n");
		sb.append("systemcode = " + systemcode + "\n");

		sb.append("memid = " + memid + "\n");
		sb.append("memname = " + memname + "\n");
		sb.append("email = " + email + "\n");
		sb.append("tel = " + tel + "\n");
		sb.append("coregno = " + coregno + "\n");

		sb.append("coname = " + coname + "\n");
		sb.append("coceo = " + coceo + "\n");
		sb.append("coaddr = " + coaddr + "\n");
		sb.append("cobiztype = " + cobiztype + "\n");
		sb.append("cobizsub = " + cobizsub + "\n");

		sb.append("recmemid = " + recmemid + "\n");
		sb.append("recmemname = " + recmemname + "\n");
		sb.append("recemail = " + recemail + "\n");
		sb.append("rectel = " + rectel + "\n");
		sb.append("reccoregno = " + reccoregno + "\n");

		sb.append("recconame = " + recconame + "\n");
		sb.append("reccoceo = " + reccoceo + "\n");
		sb.append("reccoaddr = " + reccoaddr + "\n");
		sb.append("reccobiztype = " + reccobiztype + "\n");
		sb.append("reccobizsub = " + reccobizsub + "\n");

		sb.append("brokermemid = " + brokermemid + "\n");
		sb.append("brokermemname = " + brokermemname + "\n");
		sb.append("brokeremail = " + brokeremail + "\n");
		sb.append("brokertel = " + brokertel + "\n");
		sb.append("brokercoregno = " + brokercoregno + "\n");

		sb.append("brokerconame = " + brokerconame + "\n");
		sb.append("brokercoceo = " + brokercoceo + "\n");
		sb.append("brokercoaddr = " + brokercoaddr + "\n");
		sb.append("brokercobiztype = " + brokercobiztype + "\n");
		sb.append("brokercobizsub = " + brokercobizsub + "\n");

		sb.append("supprice = " + supprice + "\n");
		sb.append("tax = " + tax + "\n");
		sb.append("pubcode = " + pubcode + "\n");

		sb.append("loadstatus = " + loadstatus + "\n");
		sb.append("pubstatus = " + pubstatus + "\n");

		return sb.toString();
	}

	/**
	 * Keys are read in a fixed order. When a key is absent, get returns null and toString throws
	 * NullPointerException; the catch at the end logs it and returns, so fields read earlier are
	 * updated and the rest keep their old values. For a String value toString returns the value
	 * itself, so the != null tests pass whenever the key is present.
	 */
	public void set_EbilldetailEntity(HashMap eleMap, String dbVersion) {
		try {
						
			// tablename, the dates, docattr, the three registration numbers and pubstatus are
			// stored as read. The other text fields go through Util.toEnglish first.
			if (eleMap.get("tablename").toString() != null)
				setTablename(eleMap.get("tablename").toString());											
			if (eleMap.get("seqid").toString() != null)
				setSeqid(Util.toEnglish(eleMap.get("seqid").toString()));
			if (eleMap.get("pubdate").toString() != null)
				setPubdate(eleMap.get("pubdate").toString());
			if (eleMap.get("fromdate").toString() != null)
				setFromdate(eleMap.get("fromdate").toString());
			if (eleMap.get("todate").toString() != null)
				setTodate(eleMap.get("todate").toString());

			if (eleMap.get("docattr").toString() != null)
				setDocattr(eleMap.get("docattr").toString());
			if (eleMap.get("systemcode").toString() != null)
				setSystemcode(Util.toEnglish(eleMap.get("systemcode").toString()));

			if (eleMap.get("memid").toString() != null)
				setMemid(Util.toEnglish(eleMap.get("memid").toString()));
			if (eleMap.get("memname").toString() != null)
				setMemname(Util.toEnglish(eleMap.get("memname").toString()));
			if (eleMap.get("email").toString() != null)
				setEmail(Util.toEnglish(eleMap.get("email").toString()));
			if (eleMap.get("tel").toString() != null)
				setTel(Util.toEnglish(eleMap.get("tel").toString()));
			if (eleMap.get("coregno").toString() != null)
				setCoregno(eleMap.get("coregno").toString());

			if (eleMap.get("coname").toString() != null)
				setConame(Util.toEnglish(eleMap.get("coname").toString()));
			if (eleMap.get("coceo").toString() != null)
				setCoceo(Util.toEnglish(eleMap.get("coceo").toString()));
			if (eleMap.get("coaddr").toString() != null)
				setCoaddr(Util.toEnglish(eleMap.get("coaddr").toString()));
			if (eleMap.get("cobiztype").toString() != null)
				setCobiztype(Util.toEnglish(eleMap.get("cobiztype").toString()));
			if (eleMap.get("cobizsub").toString() != null)
				setCobizsub(Util.toEnglish(eleMap.get("cobizsub").toString()));

			if (eleMap.get("recmemid").toString() != null)
				setRecmemid(Util.toEnglish(eleMap.get("recmemid").toString()));
			if (eleMap.get("recmemname").toString() != null)
				setRecmemname(Util.toEnglish(eleMap.get("recmemname").toString()));
			if (eleMap.get("recemail").toString() != null)
				setRecemail(Util.toEnglish(eleMap.get("recemail").toString()));
			if (eleMap.get("rectel").toString() != null)
				setRectel(Util.toEnglish(eleMap.get("rectel").toString()));
			if (eleMap.get("reccoregno").toString() != null)
				setReccoregno(eleMap.get("reccoregno").toString());

			if (eleMap.get("recconame").toString() != null)
				setRecconame(Util.toEnglish(eleMap.get("recconame").toString()));
			if (eleMap.get("reccoceo").toString() != null)
				setReccoceo(Util.toEnglish(eleMap.get("reccoceo").toString()));
			if (eleMap.get("reccoaddr").toString() != null)
				setReccoaddr(Util.toEnglish(eleMap.get("reccoaddr").toString()));
			if (eleMap.get("reccobiztype").toString() != null)
				setReccobiztype(Util.toEnglish(eleMap.get("reccobiztype").toString()));
			if (eleMap.get("reccobizsub").toString() != null)
				setReccobizsub(Util.toEnglish(eleMap.get("reccobizsub").toString()));

																/*============================================
									 							 * DB 버전에  따라 체크 한다. 
									 							 *============================================*/
			if (dbVersion.equals("Ebilldetail_A")) {
				
				// In Ebilldetail_A the broker keys are read with no presence test. A missing one
				// therefore ends the method before supprice, tax, loadstatus, pubcode and
				// pubstatus are read. A null dbVersion throws at the equals call above, before any
				// broker field is set.
				setBrokermemid(Util.toEnglish(eleMap.get("brokermemid").toString()));		
				setBrokermemname(Util.toEnglish(eleMap.get("brokermemname").toString()));	
				setBrokeremail(Util.toEnglish(eleMap.get("brokeremail").toString()));		
				setBrokertel(Util.toEnglish(eleMap.get("brokertel").toString()));			
				setBrokercoregno(eleMap.get("brokercoregno").toString());			
				
				setBrokerconame(Util.toEnglish(eleMap.get("brokerconame").toString()));		
				setBrokercoceo(Util.toEnglish(eleMap.get("brokercoceo").toString()));		
				setBrokercoaddr(Util.toEnglish(eleMap.get("brokercoaddr").toString()));		
				setBrokercobiztype(Util.toEnglish(eleMap.get("brokercobiztype").toString()));	
				setBrokercobizsub(Util.toEnglish(eleMap.get("brokercobizsub").toString()));	
				
				// These debug lines do not stop or change the copy. The broker values above are
				// already stored by the time they are written.
				logger.debug(" 위수탁  관련정보 "+dbVersionErrStr);
				
				// The String overload of setSupprice passes the value through Util.convertLong and
				// keeps the previous amount when it cannot be parsed, e.g. for an empty string. The
				// same holds for tax. loadstatus below still needs plain decimal digits.
				setSupprice(eleMap.get("supprice").toString());
				logger.debug(" 총액 (supprice) 정보 "+dbVersionErrStr);
				setTax(eleMap.get("tax").toString());				
				logger.debug(" 세금 (tax) 정보 "+dbVersionErrStr);
								
			}else {
			
				// For other versions each broker key uses the same toString test as the party
				// fields, so a missing broker key still ends the method.
				if (eleMap.get("brokermemid").toString() != null)
					setBrokermemid(Util.toEnglish(eleMap.get("brokermemid").toString()));
				if (eleMap.get("brokermemname").toString() != null)
					setBrokermemname(Util.toEnglish(eleMap.get("brokermemname").toString()));
				if (eleMap.get("brokeremail").toString() != null)
					setBrokeremail(Util.toEnglish(eleMap.get("brokeremail").toString()));
				if (eleMap.get("brokertel").toString() != null)
					setBrokertel(Util.toEnglish(eleMap.get("brokertel").toString()));
				if (eleMap.get("brokercoregno").toString() != null)
					setBrokercoregno(eleMap.get("brokercoregno").toString());

				if (eleMap.get("brokerconame").toString() != null)
					setBrokerconame(Util.toEnglish(eleMap.get("brokerconame").toString()));
				if (eleMap.get("brokercoceo").toString() != null)				
					setBrokercoceo(Util.toEnglish(eleMap.get("brokercoceo").toString()));
				if (eleMap.get("brokercoaddr").toString() != null)				
					setBrokercoaddr(Util.toEnglish(eleMap.get("brokercoaddr").toString()));
				if (eleMap.get("brokercobiztype").toString() != null)				
					setBrokercobiztype(Util.toEnglish(eleMap.get("brokercobiztype").toString()));
				if (eleMap.get("brokercobizsub").toString() != null)				
					setBrokercobizsub(Util.toEnglish(eleMap.get("brokercobizsub").toString()));

				// Here the test is on get itself, so a missing supprice or tax key is skipped
				// instead of aborting. A present value goes straight to Long.parseLong: "1500"
				// stores 1500, while "" or "1,500" throws, and the catch then skips loadstatus,
				// pubcode and pubstatus.
				if (eleMap.get("supprice") != null)
					setSupprice(Long.parseLong(eleMap.get("supprice").toString()));
				if (eleMap.get("tax") != null)
					setTax(Long.parseLong(eleMap.get("tax").toString()));				
			}

			
			// This is read after the branch for both versions. pubcode and pubstatus come after
			// it, so a loadstatus that Long.parseLong rejects, such as " 3", leaves both of them
			// unchanged.
			if (eleMap.get("loadstatus").toString() != null)
				setLoadstatus(Long.parseLong(eleMap.get("loadstatus").toString()));

			if (eleMap.get("pubcode").toString() != null)
				setPubcode(Util.toEnglish(eleMap.get("pubcode").toString()));

			if (eleMap.get("pubstatus").toString() != null)
				setPubstatus(eleMap.get("pubstatus").toString());
		} catch (Exception e) {
			logger.error("", e);
		}
	}
	
	/**
	 * Copies only tablename, seqid, loadstatus, pubcode and pubstatus; all other fields keep their
	 * current values. A key that is absent or holds null is skipped.
	 */
	public void set_EbilldetailUpdateEntity(HashMap eleMap, String dbVersion) {
		// All steps share one try block. A loadstatus that Long.parseLong rejects stops the method
		// after tablename and seqid are stored, so pubcode and pubstatus are not applied.
		try {
						
			if (eleMap.get("tablename") != null)
				setTablename(eleMap.get("tablename").toString());											
			if (eleMap.get("seqid") != null)
				setSeqid(Util.toEnglish(eleMap.get("seqid").toString()));
			if (eleMap.get("loadstatus") != null)
				setLoadstatus(Long.parseLong(eleMap.get("loadstatus").toString()));
			if (eleMap.get("pubcode") != null)
				setPubcode(Util.toEnglish(eleMap.get("pubcode").toString()));
			if (eleMap.get("pubstatus") != null)
				setPubstatus(eleMap.get("pubstatus").toString());
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	/**
	 * Builds the map from eleEntity, not from this instance. If eleEntity is null, the
	 * NullPointerException is logged and an empty map is returned; any other failure returns the
	 * map filled up to that point. Numeric keys hold decimal text and are added only when the
	 * value is at least 0.
	 */
	public HashMap get_EbilldetailEntity(EbilldetailEntity eleEntity, String dbVersion) {
		HashMap eleMap = new HashMap();
		
		try {

			// Because the getters never return null, these tests always pass and each text key is
			// added. Registration numbers, docattr, the dates and pubstatus are only trimmed; the
			// other text values, tablename included, also go through Util.toKorean.
			if (eleEntity.getTablename().trim() != null)
				eleMap.put("tablename", Util.toKorean(eleEntity.getTablename().trim()));
			if (eleEntity.getSeqid().trim() != null)
				eleMap.put("seqid", Util.toKorean(eleEntity.getSeqid().trim()));
			if (eleEntity.getCoaddr().trim() != null)
				eleMap.put("coaddr", Util.toKorean(eleEntity.getCoaddr().trim()));

			if (eleEntity.getCoaddr().trim() != null)
				eleMap.put("coaddr", Util.toKorean(eleEntity.getCoaddr().trim()));

			if (eleEntity.getCobizsub().trim() != null)
				eleMap.put("cobizsub", Util.toKorean(eleEntity.getCobizsub().trim()));
			if (eleEntity.getCobiztype().trim() != null)
				eleMap.put("cobiztype", Util.toKorean(eleEntity.getCobiztype().trim()));

			if (eleEntity.getCoceo().trim() != null)
				eleMap.put("coceo", Util.toKorean(eleEntity.getCoceo().trim()));
			if (eleEntity.getConame().trim() != null)
				eleMap.put("coname", Util.toKorean(eleEntity.getConame().trim()));
			if (eleEntity.getCoregno().trim() != null)
				eleMap.put("coregno", eleEntity.getCoregno().trim());
			if (eleEntity.getDocattr().trim() != null)
				eleMap.put("docattr", eleEntity.getDocattr().trim());
			if (eleEntity.getEmail().trim() != null)
				eleMap.put("email", Util.toKorean(eleEntity.getEmail().trim()));

			if (eleEntity.getFromdate().trim() != null)
				eleMap.put("fromdate", eleEntity.getFromdate().trim());
			// A negative loadstatus such as -1 adds no key. Reading this map back with
			// set_EbilldetailEntity then stops at its loadstatus lookup, so pubcode and pubstatus
			// are not read.
			if (eleEntity.getLoadstatus() >= 0)
				eleMap.put("loadstatus", eleEntity.getLoadstatus() + "");
			if (eleEntity.getMemid().trim() != null)
				eleMap.put("memid", Util.toKorean(eleEntity.getMemid().trim()));

			if (eleEntity.getMemname().trim() != null)
				eleMap.put("memname", Util.toKorean(eleEntity.getMemname().trim()));
			if (eleEntity.getPubcode().trim() != null)
				eleMap.put("pubcode", Util.toKorean(eleEntity.getPubcode().trim()));
			if (eleEntity.getPubdate().trim() != null)
				eleMap.put("pubdate", eleEntity.getPubdate().trim());
			if (eleEntity.getPubstatus().trim() != null)
				eleMap.put("pubstatus", eleEntity.getPubstatus().trim());
			if (eleEntity.getReccoaddr().trim() != null)
				eleMap.put("reccoaddr", Util.toKorean(eleEntity.getReccoaddr().trim()));

			if (eleEntity.getReccobizsub().trim() != null)
				eleMap.put("reccobizsub", Util.toKorean(eleEntity.getReccobizsub().trim()));
			if (eleEntity.getReccobiztype().trim() != null)
				eleMap.put("reccobiztype", Util.toKorean(eleEntity.getReccobiztype().trim()));
			if (eleEntity.getReccoceo().trim() != null)
				eleMap.put("reccoceo", Util.toKorean(eleEntity.getReccoceo().trim()));
			if (eleEntity.getRecconame().trim() != null)
				eleMap.put("recconame", Util.toKorean(eleEntity.getRecconame().trim()));
			if (eleEntity.getReccoregno().trim() != null)
				eleMap.put("reccoregno", eleEntity.getReccoregno().trim());
			if (eleEntity.getRecemail().trim() != null)
				eleMap.put("recemail", Util.toKorean(eleEntity.getRecemail().trim()));
			if (eleEntity.getRecmemid().trim() != null)
				eleMap.put("recmemid", Util.toKorean(eleEntity.getRecmemid().trim()));
			if (eleEntity.getRecmemname().trim() != null)
				eleMap.put("recmemname", Util.toKorean(eleEntity.getRecmemname().trim()));
			if (eleEntity.getRectel().trim() != null)
				eleMap.put("rectel", Util.toKorean(eleEntity.getRectel().trim()));
			
			if (dbVersion.equals("Ebilldetail_A")) {				
				
				// For Ebilldetail_A, all ten broker keys and both amounts are written as empty
				// strings whatever the entity holds, so these keys are always present here. When
				// the map is read back, supprice and tax take the String setters.
				eleMap.put("brokermemid", ""); 
				eleMap.put("brokermemname", "");
				eleMap.put("brokeremail", "");
				eleMap.put("brokertel", "");

				eleMap.put("brokercoregno", "");
				eleMap.put("brokerconame", "");

				eleMap.put("brokercoceo", "");
				eleMap.put("brokercoaddr", "");
				eleMap.put("brokercobiztype", "");
				eleMap.put("brokercobizsub", "");				
				
				eleMap.put("supprice", ""); 
				eleMap.put("tax", "");
				
			}else {
				if (eleEntity.getBrokermemid().trim() != null)
					eleMap.put("brokermemid", Util.toKorean(eleEntity.getBrokermemid().trim()));
				else
					eleMap.put("brokermemid", "");

				if (eleEntity.getBrokermemname().trim() != null)
					eleMap.put("brokermemname", Util.toKorean(eleEntity.getBrokermemname().trim()));
				else
					eleMap.put("brokermemname", "");

				if (eleEntity.getBrokeremail().trim() != null)
					eleMap.put("brokeremail", Util.toKorean(eleEntity.getBrokeremail().trim()));
				else
					eleMap.put("brokeremail", "");

				if (eleEntity.getBrokertel().trim() != null)
					eleMap.put("brokertel", Util.toKorean(eleEntity.getBrokertel().trim()));
				else
					eleMap.put("brokertel", "");

				if (eleEntity.getBrokercoregno().trim() != null)
					eleMap.put("brokercoregno", eleEntity.getBrokercoregno().trim());
				else
					eleMap.put("brokercoregno", "");

				if (eleEntity.getBrokerconame().trim() != null)
					eleMap.put("brokerconame", Util.toKorean(eleEntity.getBrokerconame().trim()));
				else
					eleMap.put("brokerconame", "");

				if (eleEntity.getBrokercoceo().trim() != null)
					eleMap.put("brokercoceo", Util.toKorean(eleEntity.getBrokercoceo().trim()));
				else
					eleMap.put("brokercoceo", "");
				
				if (eleEntity.getBrokercoaddr().trim() != null)
					eleMap.put("brokercoaddr", Util.toKorean(eleEntity.getBrokercoaddr().trim()));
				else
					eleMap.put("brokercoaddr", "");
				if (eleEntity.getBrokercobiztype().trim() != null)
					eleMap.put("brokercobiztype", Util.toKorean(eleEntity.getBrokercobiztype().trim()));
				else
					eleMap.put("brokercobiztype", "");
				if (eleEntity.getBrokercobizsub().trim() != null)
					eleMap.put("brokercobizsub", Util.toKorean(eleEntity.getBrokercobizsub().trim()));
				else
					eleMap.put("brokercobizsub", "");
				
				// Outside Ebilldetail_A the amounts are written as decimal text, so supprice 1500
				// becomes "1500". A negative amount leaves out the key, which
				// set_EbilldetailEntity skips because it tests get for null there.
				if (eleEntity.getSupprice() >= 0)
					eleMap.put("supprice", eleEntity.getSupprice() + "");
				if (eleEntity.getTax() >= 0)
					eleMap.put("tax", eleEntity.getTax() + "");
				
			}
																										
			// These keys come after the version branch. A null dbVersion, which throws at the
			// equals above, therefore leaves systemcode, tel, todate and dspecnum out of the
			// returned map.
			if (eleEntity.getSystemcode().trim() != null)
				eleMap.put("systemcode", Util.toKorean(eleEntity.getSystemcode().trim()));
			if (eleEntity.getTel().trim() != null)
				eleMap.put("tel", Util.toKorean(eleEntity.getTel().trim()));
			if (eleEntity.getTodate().trim() != null)
				eleMap.put("todate", eleEntity.getTodate().trim());
			// dspecnum has no matching field in this class and is always written as an empty
			// string.
			eleMap.put("dspecnum", "");
		} catch (Exception e) {
			logger.error("", e);
		}
		return eleMap;
	}	
	
	/**
	 * 문자열을 EtcList에 추가한다.
	 */
	public void addEtcList(String columnName, String value) {
		// Passes the pair straight to ListHash.addput. What happens with a repeated columnName is
		// decided by ListHash.
		etcList.addput(columnName, value);
	}
	
	/**
	 * ListHash 객체를 반환한다.
	 */
	public ListHash getEtcList(){
		// Returns the internal object itself, so changes made through it show up in this entity.
		return etcList;
	}
	
	/**
	 * ListHash 객체를 ProductList에 추가한다.
	 */
	public void addProductList(ListHash lh) {
		// Entries are appended in call order. A null or repeated argument is kept, since ArrayList
		// allows both.
		productList.add(lh);
	}
	
	/**
	 * List 객체를 반환한다.
	 */
	public List getProductList(){
		// Returns the live list, not a copy. Its entries are all ListHash objects only if every
		// caller went through addProductList.
		return productList;
	}
	
}
