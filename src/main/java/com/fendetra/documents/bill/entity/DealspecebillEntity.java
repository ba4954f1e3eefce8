package com.fendetra.documents.bill.entity;

import com.branotra.agent.comm.util.ListHash;
import com.branotra.agent.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds one e-bill row and converts it to and from the HashMap form used when reading and sending
 * rows. It also validates a row before transmission. The dbVersion string, "Dealspecebill" or
 * "Dealspecebill_A", decides whether broker data and a stored ebillkind are used.
 */
public class DealspecebillEntity {
	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	
	private String   tablename = "";//String	테이블 명
	private String   dbVersion = "";//String	DB 버전
	/**
	 * This text is appended to the debug log when broker data is skipped for Dealspecebill_A.
	 */
	private String   dbVersionErrStr = " 는 DB 버전과 호환되지 않아 저장되지 않았습니다.";//String	DB 버전 비호환 안내 문구
	private String   seqid = ""; 		//String			일련번호
	private long   ebillkind = 0; 		//long			전자계산서 종류
	
	private String   pubdate = ""; 		//String			발급일자
	private String   fromdate = ""; 	//String			거래기간 시작일자
	private String   todate = "";		//String			거래기간 종료일자
	private String   refcoregno = ""; 	//참조전자계산서의 공급자 사업자등록번호
	private String   refconame = "";	//참조전자계산서의 공급자 상호
	private String   refmemid = "";		//참조전자계산서의 공급자 연락처		
	private String   docattr = ""; 		//문서속성
	private String   systemcode = "";	//시스템 코드
	private String   dspecnum = "";		//세금신고상의 거래 일련번호
	private String   memid = ""; 	 	//String			공급자 담당자 연락처
	private String   memname = "";		//String			공급자 담당자 성명
	private String   email = "";		//String			공급자 담당자 E-mail
	private String   tel = "";			//String			공급자 담당자 연락처		
	private String   coregno = ""; 		//String			공급자 등록번호
	private String   coname = ""; 		//String			공급자 상호
	private String   coceo = "";		//String			공급자 성명
	private String   coaddr = ""; 		//String			공급자 사업장주소
	private String   cobiztype = "";	//String			공급자 업태
	private String   cobizsub = "";		//String			공급자 종목

	private String   recmemid = ""; 	//String			공급받는자 담당자 연락처
	private String   recmemname = "";	//String			공급받는자 담당자 성명
	private String   recemail = ""; 	//String			공급받는자 담당자 E-mail
	private String   rectel = ""; 		//String			공급받는자 담당자 연락처		
	private String   reccoregno = ""; 	//String			공급받는자 등록번호
	private String   recconame = ""; 	//String			공급받는자 상호
	private String   reccoceo = ""; 	//String			공급받는자 성명
	private String   reccoaddr = "";	//String			공급받는자 사업장주소
	private String   reccobiztype = ""; //String			공급받는자 업태
	private String   reccobizsub = "";  //String			공급받는자 종목

	private String   brokermemid = ""; 	//String			수탁자 담당자 연락처
	private String   brokermemname = "";//String			수탁자 담당자 성명
	private String   brokeremail = ""; 	//String			수탁자 담당자 E-mail
	private String   brokertel = ""; 	//String			수탁자 담당자 연락처		
	private String   brokercoregno = ""; //String			수탁자 등록번호
	private String   brokerconame = ""; //String			수탁자 상호
	private String   brokercoceo = "";  //String			수탁자 성명
	private String   brokercoaddr = ""; //String			수탁자 사업장주소
	private String   brokercobiztype = "";//String		수탁자 업태
	private String   brokercobizsub = "";//String			수탁자 종목
	
	private long 	 supprice = 0; 		//Long		공급가액		
	private long     tax = 0; 			//Long		세액		
	private String   remarks = ""; 		//비고		
	private String   pubkind = ""; 		//규격서류구분코드		
	private long     loadstatus = 0; 	//전송코드
	private String   pubcode =""; 		//발급번호	
	private String   pubstatus = ""; 	//발급상태

	/**
	 * String getters return "" for null, so callers can call trim() and length() on the result
	 * without a null check.
	 */
	public String getTablename() {
		return (null == this.tablename ? "" : this.tablename);
	}
	public String getDbVersion() {
		return (null == this.dbVersion ? "" : this.dbVersion);
	}
	public String getSeqid() {
		return (null == this.seqid ? "" : this.seqid);
	}
	public long getEbillkind() {
		return this.ebillkind;
	}
	public String getPubdate() {
		return (null == this.pubdate ? "" : this.pubdate);
	}
	public String getFromdate() {
		return (null == this.fromdate ? "" : this.fromdate);
	}
	public String getTodate() {
		return (null == this.todate ? "" : this.todate);
	}
	public String getRefcoregno() {
		return (null == this.refcoregno ? "" : this.refcoregno);
	}
	public String getRefconame() {
		return (null == this.refconame ? "" : this.refconame);
	}
	public String getRefmemid() {
		return (null == this.refmemid ? "" : this.refmemid);
	}
		
	public String getDocattr() {
		return (null == this.docattr ? "" : this.docattr);
	}
	public String getSystemcode() {
		return (null == this.systemcode ? "" : this.systemcode);
	}
	public String getDspecnum() {
		return (null == this.dspecnum ? "" : this.dspecnum);
	}
	public String getMemid() {
		return (null == this.memid ? "" : this.memid);
	}
	public String getMemname() {
		return (null == this.memname ? "" : this.memname);
	}
	public String getEmail() {
		return (null == this.email ? "" : this.email);
	}
	public String getTel() {
		return (null == this.tel ? "" : this.tel);
	}
	public String getCoregno() {
		return (null == this.coregno ? "" : this.coregno);
	}
	public String getConame() {
		return (null == this.coname ? "" : this.coname);
	}
	public String getCoceo() {
		return (null == this.coceo ? "" : this.coceo);
	}
	public String getCoaddr() {
		return (null == this.coaddr ? "" : this.coaddr);
	}
	public String getCobiztype() {
		return (null == this.cobiztype ? "" : this.cobiztype); 
	}
	public String getCobizsub() {
		return (null == this.cobizsub ? "" : this.cobizsub);
	}

	public String getRecmemid() {
		return (null == this.recmemid ? "" : this.recmemid);
	}
	public String getRecmemname() {
		return (null == this.recmemname ? "" : this.recmemname);
	}
	
	public String getRecemail() {
		return (null == this.recemail ? "" : this.recemail);
	}
	public String getRectel() {
		return (null == this.rectel ? "" : this.rectel);
	}
	public String getReccoregno() {
		return (null == this.reccoregno ? "" : this.reccoregno);
	}
	public String getRecconame() {
		return (null == this.recconame ? "" : this.recconame);
	}	
	public String getReccoceo() {
		return (null == this.reccoceo ? "" : this.reccoceo);
	}		
	public String getReccoaddr() {
		return (null == this.reccoaddr ? "" : this.reccoaddr);
	}
	public String getReccobiztype() {
		return (null == this.reccobiztype ? "" : this.reccobiztype);
	}
	public String getReccobizsub() {
		return (null == this.reccobizsub ? "" : this.reccobizsub);
	}

	public String getBrokermemid() {
		return (null == this.brokermemid ? "" : this.brokermemid);
	}
	public String getBrokermemname() {
		return (null == this.brokermemname ? "" : this.brokermemname);
	}
	
	public String getBrokeremail() {
		return (null == this.brokeremail ? "" : this.brokeremail);
	}
	public String getBrokertel() {
		return (null == this.brokertel ? "" : this.brokertel);
	}
	public String getBrokercoregno() {
		return (null == this.brokercoregno ? "" : this.brokercoregno);
	}
	public String getBrokerconame() {
		return (null == this.brokerconame ? "" : this.brokerconame);
	}	
	public String getBrokercoceo() {
		return (null == this.brokercoceo ? "" : this.brokercoceo);
	}		
	public String getBrokercoaddr() {
		return (null == this.brokercoaddr ? "" : this.brokercoaddr);
	}
	public String getBrokercobiztype() {
		return (null == this.brokercobiztype ? "" : this.brokercobiztype);
	}
	public String getBrokercobizsub() {
		return (null == this.brokercobizsub ? "" : this.brokercobizsub);
	}

	public long getSupprice() {
		return this.supprice;
	}
	public long getTax() {
		return this.tax;
	}
	public String getRemarks() {
		return (null == this.remarks ? "" : this.remarks);
	}
	public String getPubkind() {
		return (null == this.pubkind ? "" : this.pubkind);
	}
	
	public long getLoadstatus() {
		// A negative stored status is read back as 0, so callers of this getter never see a
		// negative value.
		return (0 < this.loadstatus ? this.loadstatus : 0);
	}
	public String getPubcode() {
		return (null == this.pubcode ? "" : this.pubcode);
	}
	public String getPubstatus() {
		return (null == this.pubstatus ? "" : this.pubstatus);
	}
	
	public void setTablename(String tablename) {
		this.tablename = tablename;
	}
	public void setDbVersion(String dbVersion) {
		this.dbVersion = dbVersion;
	}	
	public void setSeqid(String seqid) {
		this.seqid = seqid;
	}	
	public void setEbillkind(long ebillkind) {
		this.ebillkind = ebillkind;
	}
	/**
	 * The value is parsed with Integer.parseInt, so an empty or non-numeric string throws
	 * NumberFormatException and leaves the field unchanged.
	 */
	public void setEbillkind(String ebillkind) {
		this.ebillkind = Integer.parseInt(ebillkind);
	}
	
	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}
	public void setFromdate(String fromdate) {
		this.fromdate = fromdate;
	}
	public void setTodate(String todate) {
		this.todate = todate;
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
	
	public void setDocattr(String docattr) {
		this.docattr = docattr;
	}	
	public void setSystemcode(String systemcode) {
		this.systemcode = systemcode;
	}	
	public void setDspecnum(String dspecnum) {
		this.dspecnum = dspecnum;
	}		
	public void setMemid(String memid) {
		this.memid = memid;
	}		
	public void setMemname(String memname) {
		this.memname = memname;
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

	public void setRecmemid(String recmemid) {
		this.recmemid = recmemid;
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
	public void setReccoregno(String reccoregno) {
		this.reccoregno = reccoregno;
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
	
	public void setBrokermemid(String brokermemid) {
		this.brokermemid = brokermemid;
	}	
	public void setBrokermemname(String brokermemname) {
		this.brokermemname = brokermemname;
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

	public void setSupprice(long supprice) {
		this.supprice = supprice;
	}
	/**
	 * The text goes through Util.convertLong before parsing. If either step fails, the exception
	 * is dropped and supprice keeps its previous value.
	 */
	public void setSupprice(String supprice) {
		try{
			supprice = Util.convertLong(supprice);
			this.supprice = Long.parseLong(supprice);
		}catch(Exception ex){}
	}
	
	public void setTax(long tax) {
		this.tax = tax;
	}
	/**
	 * An empty or non-numeric string throws NumberFormatException to the caller.
	 */
	public void setTax(String tax) {
		this.tax = Long.parseLong(tax);
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public void setPubkind(String pubkind) {
		this.pubkind = pubkind;
	}
	
	public void setLoadstatus(long loadstatus) {
		this.loadstatus = loadstatus;
	}
	public void setPubcode(String pubcode) {
		this.pubcode = pubcode;
	}
	public void setPubstatus(String pubstatus) {
		this.pubstatus = pubstatus;
	}	
	
	/**
	 * Writes one "name = value" line per field for logging. dbVersion and the three reference
	 * fields are not included.
	 */
	public String toStr(){
		StringBuffer sb = new StringBuffer();
			sb.append("tablename" + " = "+ tablename + "\n");
			sb.append("seqid" + " = "+ seqid + "\n"); //일련번호
			sb.append("ebillkind" + " = "+ ebillkind + "\n"); 		//전자계산서 종류
			
			sb.append("pubdate" + " = "+ pubdate + "\n"); //발급일자
			sb.append("fromdate" + " = "+ fromdate + "\n"); 	//거래기간 시작일자
			sb.append("todate" + " = "+ todate + "\n");		//거래기간 종료일자
						
			sb.append("docattr" + " = "+ docattr + "\n"); //문서속성
			sb.append("systemcode" + " = "+ systemcode + "\n");	//시스템 코드
			sb.append("dspecnum" + " = "+ dspecnum + "\n");		//세금신고상의 거래 일련번호
			sb.append("memid" + " = "+ memid + "\n"); 	 	//String			공급자 담당자 연락처
			sb.append("memname" + " = "+ memname + "\n");		//String			공급자 담당자 성명
			sb.append("email" + " = "+ email + "\n");		//String			공급자 담당자 E-mail
			sb.append("tel" + " = "+ tel + "\n");			//String			공급자 담당자 연락처		
			sb.append("coregno" + " = "+ coregno + "\n"); 		//String			공급자 등록번호
			sb.append("coname" + " = "+ coname + "\n"); 		//String			공급자 상호
			sb.append("coceo" + " = "+ coceo + "\n");		//String			공급자 성명
			sb.append("coaddr" + " = "+ coaddr + "\n"); 		//String			공급자 사업장주소
			sb.append("cobiztype" + " = "+ cobiztype + "\n");	//String			공급자 업태
			sb.append("cobizsub" + " = "+ cobizsub + "\n");		//String			공급자 종목

			sb.append("recmemid" + " = "+ recmemid + "\n"); 	//String			공급받는자 담당자 연락처
			sb.append("recmemname" + " = "+ recmemname + "\n");	//String			공급받는자 담당자 성명
			sb.append("recemail" + " = "+ recemail + "\n"); 	//String			공급받는자 담당자 E-mail
			sb.append("rectel" + " = "+ rectel + "\n"); 		//String			공급받는자 담당자 연락처		
			sb.append("reccoregno" + " = "+ reccoregno + "\n"); 	//String			공급받는자 등록번호
			sb.append("recconame" + " = "+ recconame + "\n"); 	//String			공급받는자 상호
			sb.append("reccoceo" + " = "+ reccoceo + "\n"); 	//String			공급받는자 성명
			sb.append("reccoaddr" + " = "+ reccoaddr + "\n");	//String			공급받는자 사업장주소
			sb.append("reccobiztype" + " = "+ reccobiztype + "\n"); 	//String			공급받는자 업태
			sb.append("reccobizsub" + " = "+ reccobizsub + "\n");  	//String			공급받는자 종목

			sb.append("brokermemid" + " = "+ brokermemid + "\n"); 	//String			수탁자 담당자 연락처
			sb.append("brokermemname" + " = "+ brokermemname + "\n");	//String			수탁자 담당자 성명
			sb.append("brokeremail" + " = "+ brokeremail + "\n"); 	//String			수탁자 담당자 E-mail
			sb.append("brokertel" + " = "+ brokertel + "\n"); 	//String			수탁자 담당자 연락처		
			sb.append("brokercoregno" + " = "+ brokercoregno + "\n"); 	//String			수탁자 등록번호
			sb.append("brokerconame" + " = "+ brokerconame + "\n"); 	//String			수탁자 상호
			sb.append("brokercoceo" + " = "+ brokercoceo + "\n"); 	//String			수탁자 성명
			sb.append("brokercoaddr" + " = "+ brokercoaddr + "\n");	//String			수탁자 사업장주소
			sb.append("brokercobiztype" + " = "+ brokercobiztype + "\n"); 	//String			수탁자 업태
			sb.append("brokercobizsub" + " = "+ brokercobizsub + "\n");  	//String			수탁자 종목
			
			sb.append("supprice" + " = "+ supprice + "\n"); 		//Long		공급가액		
			sb.append("tax" + " = "+ tax + "\n"); 			//Long		세액		
			sb.append("remarks" + " = "+ remarks + "\n"); 		//비고		
			sb.append("pubkind" + " = "+ pubkind + "\n"); 		//규격서류구분코드		
			sb.append("loadstatus" + " = "+ loadstatus + "\n");
			sb.append("pubcode" + " = "+ pubcode + "\n"); 		//발급번호	
			sb.append("pubstatus" + " = "+ pubstatus + "\n");
			return sb.toString();
	}
	
	//전자계산서 엔티티
	@SuppressWarnings("unchecked")
	public void set_DealspecebillEntity(HashMap eleMap) {
		try{
			if (null != eleMap.get("tablename"))
				setTablename(eleMap.get("tablename").toString()); // String	테이블 명
			if (null != eleMap.get("dbVersion"))
				setDbVersion(eleMap.get("dbVersion").toString()); // String	DB 버전
			if (null != eleMap.get("seqid"))
				setSeqid(Util.toEnglish(eleMap.get("seqid").toString())); //일련번호
			
			// This must come after dbVersion is read above. For Dealspecebill_A the kind is forced
			// to 1 and any ebillkind in the map is ignored.
			if(getDbVersion().trim().equals("Dealspecebill_A")){
				this.ebillkind = 1;
			}else if(null != eleMap.get("ebillkind"))
				setEbillkind(Long.parseLong(eleMap.get("ebillkind").toString())); //전자계산서 종류

			if (null != eleMap.get("pubdate"))
				setPubdate(eleMap.get("pubdate").toString());
			
			if (null != eleMap.get("fromdate"))
				setFromdate(eleMap.get("fromdate").toString()); 	//거래기간 시작일자
			
			if (null != eleMap.get("todate"))
				setTodate(eleMap.get("todate").toString());		//거래기간 종료일자
			
			if (null != eleMap.get("docattr"))
				setDocattr(eleMap.get("docattr").toString()); //문서속성
			if (null != eleMap.get("systemcode"))
				setSystemcode(Util.toEnglish(eleMap.get("systemcode").toString()));	//시스템 코드
			if (null != eleMap.get("dspecnum"))
				setDspecnum(Util.toEnglish(eleMap.get("dspecnum").toString()));		//세금신고상의 거래 일련번호
			if (null != eleMap.get("memid"))
				setMemid(Util.toEnglish(eleMap.get("memid").toString())); 	 	//String			공급자 담당자 연락처
			if (null != eleMap.get("memname"))
				setMemname(Util.toEnglish(eleMap.get("memname").toString()));		//String			공급자 담당자 성명
			if (null != eleMap.get("email"))
				setEmail(Util.toEnglish(eleMap.get("email").toString()));		//String			공급자 담당자 E-mail
			if (null != eleMap.get("tel"))
				setTel(Util.toEnglish(eleMap.get("tel").toString()));			//String			공급자 담당자 연락처		
			if (null != eleMap.get("coregno"))
				setCoregno(eleMap.get("coregno").toString()); 		//String			공급자 등록번호
			if (null != eleMap.get("coname"))
				setConame(Util.toEnglish(eleMap.get("coname").toString())); 		//String			공급자 상호
			if (null != eleMap.get("coceo"))
				setCoceo(Util.toEnglish(eleMap.get("coceo").toString()));		//String			공급자 성명
			if (null != eleMap.get("coaddr"))
				setCoaddr(Util.toEnglish(eleMap.get("coaddr").toString())); 		//String			공급자 사업장주소
			if (null != eleMap.get("cobiztype"))
				setCobiztype(Util.toEnglish(eleMap.get("cobiztype").toString()));	//String			공급자 업태
			if (null != eleMap.get("cobizsub"))
				setCobizsub(Util.toEnglish(eleMap.get("cobizsub").toString()));		//String			공급자 종목
	
			if (null != eleMap.get("recmemid"))
				setRecmemid(Util.toEnglish(eleMap.get("recmemid").toString())); 	//String			공급받는자 담당자 연락처
			if (null != eleMap.get("recmemname"))
				setRecmemname(Util.toEnglish(eleMap.get("recmemname").toString()));	//String			공급받는자 담당자 성명
			if (null != eleMap.get("recemail"))
				setRecemail(Util.toEnglish(eleMap.get("recemail").toString())); 	//String			공급받는자 담당자 E-mail
			if (null != eleMap.get("rectel"))
				setRectel(Util.toEnglish(eleMap.get("rectel").toString())); 		//String			공급받는자 담당자 연락처		
			if (null != eleMap.get("reccoregno"))
				setReccoregno(eleMap.get("reccoregno").toString()); 	//String			공급받는자 등록번호
			if (null != eleMap.get("recconame"))
				setRecconame(Util.toEnglish(eleMap.get("recconame").toString())); 	//String			공급받는자 상호
			if (null != eleMap.get("reccoceo"))
				setReccoceo(Util.toEnglish(eleMap.get("reccoceo").toString())); 	//String			공급받는자 성명
			if (null != eleMap.get("reccoaddr"))
				setReccoaddr(Util.toEnglish(eleMap.get("reccoaddr").toString()));	//String			공급받는자 사업장주소
			if (null != eleMap.get("reccobiztype"))
				setReccobiztype(Util.toEnglish(eleMap.get("reccobiztype").toString())); 	//String			공급받는자 업태
			if (null != eleMap.get("reccobizsub"))
				setReccobizsub(Util.toEnglish(eleMap.get("reccobizsub").toString()));  	//String			공급받는자 종목
			
			// Dealspecebill_A keeps no broker data, so all ten broker fields are blanked and the
			// skip is logged. Any other version reads all ten broker keys unconditionally, so each
			// key must be present. A missing key throws, and the remaining fields (supprice, tax,
			// remarks, loadstatus and the rest) are then left unset.
			if(getDbVersion().trim().equals("Dealspecebill_A")){
				setBrokermemid("");
				setBrokeremail("");
				setBrokermemname("");
				setBrokertel("");
				setBrokercoregno("");
				setBrokerconame("");
				setBrokercoceo("");
				setBrokercoaddr("");
				setBrokercobiztype("");
				setBrokercobizsub("");
				
				logger.debug("위수탁  관련정보 " + dbVersionErrStr);
			}else{
				if(eleMap.get("brokermemid").toString().length() > 0) setBrokermemid(Util.toEnglish(eleMap.get("brokermemid").toString())); 	//String			수탁자 담당자 연락처
				if(eleMap.get("brokermemname").toString().length() > 0) setBrokermemname(Util.toEnglish(eleMap.get("brokermemname").toString()));	//String			수탁자 담당자 성명
				if(eleMap.get("brokeremail").toString().length() > 0) setBrokeremail(Util.toEnglish(eleMap.get("brokeremail").toString())); 	//String			수탁자 담당자 E-mail
				if(eleMap.get("brokertel").toString().length() > 0) setBrokertel(Util.toEnglish(eleMap.get("brokertel").toString())); 	//String			수탁자 담당자 연락처		
				if(eleMap.get("brokercoregno").toString().length() > 0) setBrokercoregno(eleMap.get("brokercoregno").toString()); 	//String			수탁자 등록번호
				if(eleMap.get("brokerconame").toString().length() > 0) setBrokerconame(Util.toEnglish(eleMap.get("brokerconame").toString())); 	//String			수탁자 상호
				if(eleMap.get("brokercoceo").toString().length() > 0) setBrokercoceo(Util.toEnglish(eleMap.get("brokercoceo").toString())); 	//String			수탁자 성명
				if(eleMap.get("brokercoaddr").toString().length() > 0) setBrokercoaddr(Util.toEnglish(eleMap.get("brokercoaddr").toString()));	//String			수탁자 사업장주소
				if(eleMap.get("brokercobiztype").toString().length() > 0) setBrokercobiztype(Util.toEnglish(eleMap.get("brokercobiztype").toString())); 	//String			수탁자 업태
				if(eleMap.get("brokercobizsub").toString().length() > 0) setBrokercobizsub(Util.toEnglish(eleMap.get("brokercobizsub").toString()));  	//String			수탁자 종목
			}
			// The supprice and tax keys must be present and hold whole numbers. An empty string
			// leaves the current value, which is 0 on a new entity.
			if(eleMap.get("supprice").toString().length() > 0) setSupprice(Long.parseLong(eleMap.get("supprice").toString()));//Long		공급가액	
			if(eleMap.get("tax").toString().length() > 0) setTax(Long.parseLong(eleMap.get("tax").toString()));	//Long		세액
			
			if (null != eleMap.get("remarks"))
				setRemarks(Util.toEnglish(eleMap.get("remarks").toString())); 		//비고
			if (null != eleMap.get("pubkind"))
				setPubkind(eleMap.get("pubkind").toString()); 		//규격서류구분코드
			// loadstatus must be present and numeric. A negative value leaves the current value in
			// place.
			if(Long.parseLong(eleMap.get("loadstatus").toString())  >= 0)
				setLoadstatus(Long.parseLong(eleMap.get("loadstatus").toString()));
			if (null != eleMap.get("pubcode"))//String 
				setPubcode(Util.toEnglish(eleMap.get("pubcode").toString())); //발급번호
			if (null != eleMap.get("pubstatus"))//String 
				setPubstatus(eleMap.get("pubstatus").toString());
			
		} catch (Exception ex) {
			// Any failure stops the fill at that field. Fields set before the failure keep their
			// new values and later ones keep their old values, so it is rethrown to the caller.
			logger.error("", ex);
			throw ex;
		}
	}

	//전자계산서 Send 엔티티
	@SuppressWarnings("unchecked")
	public void set_DealspecebillEntitySend(HashMap eleMap) {
		// Only the five status fields are read here, and each key must be present. An empty string
		// keeps the current value. The first missing key or bad number stops the rest from being
		// read.
		try{
			if (eleMap.get("tablename").toString().length() > 0)
				setTablename(eleMap.get("tablename").toString());// String	테이블 명
			
			if (eleMap.get("seqid").toString().length() > 0)
				setSeqid(Util.toEnglish(eleMap.get("seqid").toString()));			//일련번호
			
			if (eleMap.get("loadstatus").toString().length() > 0) 
				setLoadstatus(Long.parseLong(eleMap.get("loadstatus").toString()));
			if (eleMap.get("pubcode").toString().length() > 0) 
				setPubcode(Util.toEnglish(eleMap.get("pubcode").toString()));
			if (eleMap.get("pubstatus").toString().length() > 0) 
				setPubstatus(eleMap.get("pubstatus").toString());
		} catch (Exception ex) {
			logger.error("", ex);
		}
	}
	
	//전자계산서 엔티티를 Map으로 변환
	@SuppressWarnings("unchecked")
	public HashMap get_DealspecebillEntity(DealspecebillEntity eleEntity, String dbVersionStr) {
		// Builds the outgoing map. Fields that went through toEnglish on input go through toKorean
		// here. Registration numbers, dates, docattr, pubkind and pubstatus pass through without
		// conversion.
		HashMap eleMap = new HashMap();
		try{
			if (null != eleEntity.getSeqid().trim())//String 
				eleMap.put("seqid", Util.toKorean(eleEntity.getSeqid().trim())); 
			
			// The reference keys are always present, as empty strings, so versions without
			// reference data still carry them.
			eleMap.put("refconame", ""); 
			eleMap.put("refcoregno", ""); 
			eleMap.put("refmemid", "");
			
			// Dealspecebill_A sends kind 1 unless a non-blank refcoregno differs from the party that
			// matches pubkind, in which case it sends 3. A refcoregno of only spaces trims to empty and keeps 1.
			if(dbVersionStr.equals("Dealspecebill_A")){
				eleMap.put("ebillkind", "1");	//default
				
				if (null != eleEntity.getRefconame()) 
					eleMap.put("refconame", Util.toKorean(eleEntity.getRefconame()+"")); 
				if (null != eleEntity.getRefcoregno())
					eleMap.put("refcoregno", eleEntity.getRefcoregno()+""); 
				if (null != eleEntity.getRefmemid())
					eleMap.put("refmemid", eleEntity.getRefmemid()+"");
				
				// 참조 사업자등록번호가 pubkind 당사자와 다르면 위수탁(3)
				if (0 < eleEntity.getRefcoregno().trim().length()
						&& ((eleEntity.getPubkind().equals("N") && !eleEntity.getRefcoregno().trim().equals(eleEntity.getCoregno().trim()))
						|| (eleEntity.getPubkind().equals("R") && !eleEntity.getRefcoregno().trim().equals(eleEntity.getReccoregno().trim()))))//String 
					eleMap.put("ebillkind", "3");
			}else{					
				// A negative kind leaves the ebillkind key out of the map.
				if (0 <= eleEntity.getEbillkind())
					eleMap.put("ebillkind", eleEntity.getEbillkind()+"");
			}

			if (null != eleEntity.getPubdate().trim())//String 
				eleMap.put("pubdate", eleEntity.getPubdate().trim());
			if (null != eleEntity.getFromdate().trim())//String 
				eleMap.put("fromdate", eleEntity.getFromdate().trim()); 	//거래기간 시작일자
			if (null != eleEntity.getTodate().trim())//String 
				eleMap.put("todate", eleEntity.getTodate().trim());		//거래기간 종료일자
			if (null != eleEntity.getDocattr().trim())//String 
				eleMap.put("docattr", eleEntity.getDocattr().trim()); //문서속성
			if (null != eleEntity.getSystemcode().trim())//String 
				eleMap.put("systemcode", Util.toKorean(eleEntity.getSystemcode().trim()));	//시스템 코드
			if (null != eleEntity.getDspecnum().trim())//String 
				eleMap.put("dspecnum", Util.toKorean(eleEntity.getDspecnum().trim()));		//세금신고상의 거래 일련번호
			else
				eleMap.put("dspecnum", "");
			if (null != eleEntity.getMemid().trim())//String 
				eleMap.put("memid", Util.toKorean(eleEntity.getMemid().trim())); 		//String			공급자 담당자 연락처
			if (null != eleEntity.getMemname().trim())//String 
				eleMap.put("memname", Util.toKorean(eleEntity.getMemname().trim()));	//String			공급자 담당자 성명
			if (null != eleEntity.getEmail().trim())//String 
				eleMap.put("email", Util.toKorean(eleEntity.getEmail().trim()));		//String			공급자 담당자 E-mail
			if (null != eleEntity.getTel().trim())//String 
				eleMap.put("tel", Util.toKorean(eleEntity.getTel().trim()));			//String			공급자 담당자 연락처		
			if (null != eleEntity.getCoregno().trim())//String 
				eleMap.put("coregno", eleEntity.getCoregno().trim()); 		//String			공급자 등록번호
			if (null != eleEntity.getConame().trim())//String 
				eleMap.put("coname", Util.toKorean(eleEntity.getConame().trim())); 	//String			공급자 상호
			if (null != eleEntity.getCoceo().trim())//String 
				eleMap.put("coceo", Util.toKorean(eleEntity.getCoceo().trim()));		//String			공급자 성명
			if (null != eleEntity.getCoaddr().trim())//String 
				eleMap.put("coaddr", Util.toKorean(eleEntity.getCoaddr().trim())); 		//String			공급자 사업장주소
			if (null != eleEntity.getCobiztype().trim())//String 
				eleMap.put("cobiztype", Util.toKorean(eleEntity.getCobiztype().trim()));	//String			공급자 업태
			if (null != eleEntity.getCobizsub().trim())//String 
				eleMap.put("cobizsub", Util.toKorean(eleEntity.getCobizsub().trim()));		//String			공급자 종목

			if (null != eleEntity.getRecmemid().trim())//String 
				eleMap.put("recmemid", Util.toKorean(eleEntity.getRecmemid().trim())); 	//String			공급받는자 담당자 연락처
			if (null != eleEntity.getRecmemname().trim())//String 
				eleMap.put("recmemname", Util.toKorean(eleEntity.getRecmemname().trim()));	//String			공급받는자 담당자 성명
			if (null != eleEntity.getRecemail().trim())//String 
				eleMap.put("recemail", Util.toKorean(eleEntity.getRecemail().trim())); 	//String			공급받는자 담당자 E-mail
			if (null != eleEntity.getRectel().trim())//String 
				eleMap.put("rectel", Util.toKorean(eleEntity.getRectel().trim())); 		//String			공급받는자 담당자 연락처		
			if (null != eleEntity.getReccoregno().trim())//String 
				eleMap.put("reccoregno", eleEntity.getReccoregno().trim()); 	//String			공급받는자 등록번호
			if (null != eleEntity.getRecconame().trim())//String 
				eleMap.put("recconame", Util.toKorean(eleEntity.getRecconame().trim())); 	//String			공급받는자 상호
			if (null != eleEntity.getReccoceo().trim())//String 
				eleMap.put("reccoceo", Util.toKorean(eleEntity.getReccoceo().trim())); 	//String			공급받는자 성명
			if (null != eleEntity.getReccoaddr().trim())//String 
				eleMap.put("reccoaddr", Util.toKorean(eleEntity.getReccoaddr().trim()));	//String			공급받는자 사업장주소
			if (null != eleEntity.getReccobiztype().trim())//String 
				eleMap.put("reccobiztype", Util.toKorean(eleEntity.getReccobiztype().trim())); 	//String			공급받는자 업태
			if (null != eleEntity.getReccobizsub().trim())//String 
				eleMap.put("reccobizsub", Util.toKorean(eleEntity.getReccobizsub().trim()));  	//String			공급받는자 종목

			// Broker values are sent only when the version string is exactly "Dealspecebill".
			// Every other value, including "Dealspecebill_A", gets the ten broker keys as empty
			// strings.
			if(dbVersionStr.equals("Dealspecebill")){
				if (null != eleEntity.getBrokermemid().trim())//String 
					eleMap.put("brokermemid", Util.toKorean(eleEntity.getBrokermemid().trim())); 	//String			수탁자 담당자 연락처
				else eleMap.put("brokermemid", "");
				if (null != eleEntity.getBrokermemname().trim())//String 
					eleMap.put("brokermemname", Util.toKorean(eleEntity.getBrokermemname().trim()));	//String			수탁자 담당자 성명
				else eleMap.put("brokermemname", "");
				if (null != eleEntity.getBrokeremail().trim())//String 
					eleMap.put("brokeremail", Util.toKorean(eleEntity.getBrokeremail().trim())); 	//String			수탁자 담당자 E-mail
				else eleMap.put("brokeremail", "");
				if (null != eleEntity.getBrokertel().trim())//String 
					eleMap.put("brokertel", Util.toKorean(eleEntity.getBrokertel().trim())); 	//String			수탁자 담당자 연락처		
				else eleMap.put("brokertel", "");
				if (null != eleEntity.getBrokercoregno().trim())//String 
					eleMap.put("brokercoregno", eleEntity.getBrokercoregno().trim()); 	//String			수탁자 등록번호
				else eleMap.put("brokercoregno", "");
				if (null != eleEntity.getBrokerconame().trim())//String 
					eleMap.put("brokerconame", Util.toKorean(eleEntity.getBrokerconame().trim())); 	//String			수탁자 상호
				else eleMap.put("brokerconame", "");
				if (null != eleEntity.getBrokercoceo().trim())//String 
					eleMap.put("brokercoceo", Util.toKorean(eleEntity.getBrokercoceo().trim())); 	//String			수탁자 성명
				else eleMap.put("brokercoceo", "");
				if (null != eleEntity.getBrokercoaddr().trim())//String 
					eleMap.put("brokercoaddr", Util.toKorean(eleEntity.getBrokercoaddr().trim()));	//String			수탁자 사업장주소
				else eleMap.put("brokercoaddr", "");
				if (null != eleEntity.getBrokercobiztype().trim())//String 
					eleMap.put("brokercobiztype", Util.toKorean(eleEntity.getBrokercobiztype().trim())); 	//String			수탁자 업태
				else eleMap.put("brokercobiztype", "");
				if (null != eleEntity.getBrokercobizsub().trim())//String 
					eleMap.put("brokercobizsub", Util.toKorean(eleEntity.getBrokercobizsub().trim()));  	//String			수탁자 종목
				else eleMap.put("brokercobizsub", "");
			}else{// 수탁자 정보 공란 처리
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
			}
			
			// The value -999999999999 is sent as "0" rather than as its digits; any other amount
			// is sent as is.
			if(eleEntity.getSupprice() == Long.parseLong("-999999999999")) 
					eleMap.put("supprice", "0");//Long		공급가액		
			else eleMap.put("supprice", eleEntity.getSupprice()+"");//Long		공급가액		

			if(eleEntity.getTax() == Long.parseLong("-999999999999")) 
				eleMap.put("tax", "0");//Long		세액		
			else eleMap.put("tax", eleEntity.getTax()+"");//Long		세액		

			if (null != eleEntity.getRemarks().trim())//String 
				eleMap.put("remarks", Util.toKorean(eleEntity.getRemarks().trim())); 		//비고
			if (null != eleEntity.getPubkind().trim())//String 
				eleMap.put("pubkind", eleEntity.getPubkind().trim()); 		//규격서류구분코드
			
			if(0 <= eleEntity.getLoadstatus()) eleMap.put("loadstatus", eleEntity.getLoadstatus()+"");
			if (null != eleEntity.getPubcode().trim()) //String 
				eleMap.put("pubcode", Util.toKorean(eleEntity.getPubcode().trim())); //발급번호
			if (null != eleEntity.getPubstatus().trim()) //String 
				eleMap.put("pubstatus", eleEntity.getPubstatus().trim()); //발급상태
			
		} catch (Exception ex) {
			logger.error("", ex);
		}
		return eleMap;
	}

	//전자계산서 ReadList 검증용
	@SuppressWarnings("unchecked")
	public HashMap get_DealspecebillListEntity(DealspecebillEntity eleEntity, 
								String dbVersionStr, String signer, boolean isValidcoregno) {
		// Validates one row before it is sent and returns on the first failed check. A failed
		// check sets loadstatus to that check's code and sets update to "true". A row that passes
		// every check ends with update "false". Because of this order, when several fields are bad
		// only the first check's code is reported. If an exception is thrown, the map comes back
		// with no "update" key and loadstatus still "0".
		HashMap eleMap = new HashMap();
		String pubkindStr = new String();
		long ebillkindLong = 0L;
		
		try{
				// These are filled before any check so that an early return still gives the caller
				// the identifying fields and the amounts.
				eleMap.put("seqid", Util.toKorean(eleEntity.getSeqid().trim()) +""); 			//String			일련번호
				eleMap.put("pubdate", eleEntity.getPubdate().trim() +""); 			//String			발급일자
				eleMap.put("dspecnum", Util.toKorean(eleEntity.getDspecnum().trim()) +"");		//세금신고상의 거래 일련번호
				eleMap.put("memid", Util.toKorean(eleEntity.getMemid().trim()) +"");					//String			공급자 담당자 연락처
				eleMap.put("email", Util.toKorean(eleEntity.getEmail().trim()) +"");					//String			공급자 담당자 E-mail
				eleMap.put("coname", Util.toKorean(eleEntity.getConame().trim()) +"");					//String			공급자 상호
				eleMap.put("recmemid", Util.toKorean(eleEntity.getRecmemid().trim()) +"");				//String			공급받는자 담당자 연락처
				eleMap.put("recemail", Util.toKorean(eleEntity.getRecemail().trim()) +"");				//String			공급받는자 담당자 E-mail
				eleMap.put("recconame", Util.toKorean(eleEntity.getRecconame().trim()) +"");			//String			공급받는자 상호
				
				eleMap.put("supprice", eleEntity.getSupprice()+""); //Long		공급가액		
				eleMap.put("tax", eleEntity.getTax()+""); //Long		세액		
				
				// "0" stays only if no check fails; each failure overwrites it with its own code.
				eleMap.put("loadstatus", "0"); //전송코드		
			
			String emailStr = Util.toKorean(eleEntity.getEmail().trim());
			eleMap.put("email", emailStr);
			// A blank email, or "FALSE" in any case, skips validation. Only a non-blank address
			// that fails Util.isValidEmail is rejected, with 404.
			if(0 < emailStr.trim().length() && 
					!emailStr.toUpperCase().equals("FALSE") 
					&& 	!Util.isValidEmail(emailStr)){
				eleMap.put("loadstatus", "404");
				eleMap.put("update", "true");
				return eleMap;
			}
			
			String recemailStr = Util.toKorean(eleEntity.getRecemail().trim());
			eleMap.put("recemail", recemailStr);
			// This uses the same rule as the supplier email, with code 406 for the receiver.
			if(0 < recemailStr.trim().length() && 
					!recemailStr.toUpperCase().equals("FALSE") 
					&& 	!Util.isValidEmail(recemailStr)){
				eleMap.put("loadstatus", "406");
				eleMap.put("update", "true");
				return eleMap;
			}
			
			eleMap.put("dspecnum", Util.toKorean(eleEntity.getDspecnum().trim()));
			if (0 < eleEntity.getSeqid().trim().length())//String 
				eleMap.put("seqid", Util.toKorean(eleEntity.getSeqid().trim()));

			// Only plain Dealspecebill requires a positive stored kind. Dealspecebill_A works its
			// kind out further down.
			if(dbVersionStr.equals("Dealspecebill") && eleEntity.getEbillkind() <= 0){
				eleMap.put("loadstatus", "202");//ebillkind	종류
				eleMap.put("update", "true");
				return eleMap;
			}
			
			// An empty or blank issue date is rejected with 209.
			if(0 <eleEntity.getPubdate().trim().length()){ //발급일자	
				eleMap.put("pubdate", eleEntity.getPubdate().trim());
			}else if(eleEntity.getPubdate().trim().length() <= 0){ //발급일자	
				eleMap.put("loadstatus", "209");
				eleMap.put("update", "true");
				return eleMap;
			}
			
			// The value is not copied into the map; it only has to be non-blank, otherwise the row
			// gets 208.
			if(0 < eleEntity.getDocattr().trim().length()){ //문서 속성코드
			}else if(eleEntity.getDocattr().trim().length() <= 0){
				eleMap.put("loadstatus", "208");
				eleMap.put("update", "true");
				return eleMap;
			}
			
			// A blank system code is rejected with 210. As with docattr, the value itself is not
			// added here.
			if(0 < eleEntity.getSystemcode().trim().length()){ //시스템 코드
			}else if(eleEntity.getSystemcode().trim().length() <= 0){
				eleMap.put("loadstatus", "210");
				eleMap.put("update", "true");
				return eleMap;
			}
			
			if (null != eleEntity.getDspecnum().trim())//String 
				eleMap.put("dspecnum", Util.toKorean(eleEntity.getDspecnum().trim())); 	//세금신고상의 거래 일련번호
			else eleMap.put("dspecnum", "");
			if (null != eleEntity.getMemid().trim())//String 
				eleMap.put("memid", Util.toKorean(eleEntity.getMemid().trim())); 	 	//String			공급자 담당자 연락처
			if (null != eleEntity.getEmail().trim())//String 
				eleMap.put("email", Util.toKorean(eleEntity.getEmail().trim()));		//String			공급자 담당자 E-mail
			if (null != eleEntity.getConame().trim())//String 
				eleMap.put("coname", Util.toKorean(eleEntity.getConame().trim())); 	//String			공급자 상호
			
			// The checks run in this order: an empty number gives 217 and a length other than 10
			// or 13 gives 324. Non-digit content gives 405, and so does a failed checksum, which
			// is only checked when isValidcoregno is true. For example, "123-45-67890" has 12
			// characters and gets 324, while "12345abcde" has 10 and gets 405.
			if(eleEntity.getCoregno().trim().length() <= 0){	//공급자 사업자등록번호
				eleMap.put("loadstatus", "217");
				eleMap.put("update", "true");
				return eleMap;
			}else if(eleEntity.getCoregno().trim().length() != 10 &&
						eleEntity.getCoregno().trim().length() != 13){// 10자리 또는 13자리만 허용
				eleMap.put("loadstatus", "324");	//공급자 번호 형식 오류
				eleMap.put("update", "true");
				return eleMap;
			}else  if(!Util.isNumber(eleEntity.getCoregno().trim())){
				eleMap.put("loadstatus", "405");	// 405 전송하는 인증서사업자번호오류
				eleMap.put("update", "true");
				return eleMap;
			}else if(isValidcoregno && !Util.isValidCoRegNo(eleEntity.getCoregno().trim())){
				eleMap.put("loadstatus", "405");	// 405 전송하는 인증서사업자번호오류
				eleMap.put("update", "true");
				return eleMap;
			}
	
			//공급받는자	
			if (null != eleEntity.getRecmemid().trim())//String 
				eleMap.put("recmemid", Util.toKorean(eleEntity.getRecmemid().trim())); 	//String			공급받는자 담당자 연락처
			if (null != eleEntity.getRecemail().trim())//String 
				eleMap.put("recemail", Util.toKorean(eleEntity.getRecemail().trim())); 	//String			공급받는자 담당자 E-mail
			if (null != eleEntity.getRecconame().trim())//String 
				eleMap.put("recconame", Util.toKorean(eleEntity.getRecconame().trim())); 	//String			공급받는자 상호
			
			// The receiver's number goes through the same sequence as the supplier's, with codes
			// 227, 334, 407 and 407.
			if(eleEntity.getReccoregno().trim().length() <= 0){	//공급받는자 사업자등록번호
				eleMap.put("loadstatus", "227");
				eleMap.put("update", "true");
				return eleMap;
			}else if(eleEntity.getReccoregno().trim().length() != 10 &&
						eleEntity.getReccoregno().trim().length() != 13){// 10자리 또는 13자리만 허용
				eleMap.put("loadstatus", "334"); //공급받는자 번호 형식 오류
				eleMap.put("update", "true");
				return eleMap;
			}else  if(!Util.isNumber(eleEntity.getReccoregno().trim())){
				eleMap.put("loadstatus", "407");	// 407 전송하는 공급받는자사업자번호오류
				eleMap.put("update", "true");
				return eleMap;
			}else  if(isValidcoregno && !Util.isValidCoRegNo(eleEntity.getReccoregno().trim())){
				eleMap.put("loadstatus", "407");	// 407 전송하는 공급받는자사업자번호오류
				eleMap.put("update", "true");
				return eleMap;
			}
			
			// pubkind is required (201), because it later selects the supplier-side or
			// receiver-side checks.
			if(eleEntity.getPubkind().trim().length() <= 0){		//규격서류구분코드 필수
				eleMap.put("loadstatus", "201");
				eleMap.put("update", "true");
				return eleMap;
			}

			// This uses the same mapping of -999999999999 to "0" as get_DealspecebillEntity. It is
			// applied only after every required-field check has passed.
			if(eleEntity.getSupprice() == Long.parseLong("-999999999999")) 
					eleMap.put("supprice", "0");//Long		공급가액		
			else eleMap.put("supprice", eleEntity.getSupprice()+"");//Long		공급가액		
			if(eleEntity.getTax() == Long.parseLong("-999999999999")) 
				eleMap.put("tax", "0");//Long		세액		
			else eleMap.put("tax", eleEntity.getTax()+"");//Long		세액		
			pubkindStr = eleEntity.getPubkind().trim();
			// For Dealspecebill_A the kind is worked out here instead of being read from the row.
			// It starts at 1 and becomes 3 only when refcoregno is non-blank and differs from the
			// party that matches pubkind. For example, pubkind "N" with coregno "1111111111" and
			// refcoregno "2222222222" gives 3, while equal numbers give 1.
			if(dbVersionStr.equals("Dealspecebill")) ebillkindLong = eleEntity.getEbillkind();
			else {
				ebillkindLong = 1;
				if(eleEntity.getRefcoregno().trim().length() > 0){//참조 사업자등록번호가 있는 경우
					if(eleEntity.getPubkind().equals("N")){//전자공급
						if(!eleEntity.getRefcoregno().trim().equals(eleEntity.getCoregno().trim()))
							// 공급자와 참조 사업자등록번호가 다르면 위수탁(3)
							ebillkindLong = 3;
						else ebillkindLong = 1;
					}else if(eleEntity.getPubkind().equals("R")){//전자수신
						if(!eleEntity.getRefcoregno().trim().equals(eleEntity.getReccoregno().trim()))
							// 공급받는자와 참조 사업자등록번호가 다르면 위수탁(3)
							ebillkindLong = 3;
						else ebillkindLong = 1;
					}
				}
			}
			// For supplier-side rows of kind 1, the signer must match the supplier registration
			// number and memid must be present. For kind 3 the signer is instead checked against
			// the broker in the block below. The supplier name and CEO are required for either
			// kind. A pubkind other than "N" or "R" skips these blocks.
			if (pubkindStr.equals("N")) {//전자공급
	 			if (ebillkindLong == 1) {
					if(!eleEntity.getCoregno().trim().equals(signer)) {	
			 			eleMap.put("loadstatus", "405");	// 405 전송하는 인증서 사업자번호 오류
						eleMap.put("update", "true");
						return eleMap;
					}else if(eleEntity.getMemid().length() <= 0){
			 			eleMap.put("loadstatus", "213");
						eleMap.put("update", "true");
						return eleMap;
					}						
				}
				if(eleEntity.getConame().length() <= 0){//공급자 상호명	
		 			eleMap.put("loadstatus", "218");
					eleMap.put("update", "true");
					return eleMap;
				}			
				if(eleEntity.getCoceo().length() <= 0){//공급자 성명 
		 			eleMap.put("loadstatus", "219");
					eleMap.put("update", "true");
					return eleMap;
				}
			} else if(pubkindStr.equals("R")){//전자수신
					if (ebillkindLong == 1) {
						if(!eleEntity.getReccoregno().trim().equals(signer)) {
							eleMap.put("loadstatus", "407");	// 407 전송하는 공급받는자사업자번호오류
							eleMap.put("update", "true");
							return eleMap;
						}else if(eleEntity.getRecmemid().length() <= 0){
				 			eleMap.put("loadstatus", "223");
							eleMap.put("update", "true");
							return eleMap;
						}						
					}
					if(eleEntity.getRecconame().length() <= 0){//공급받는자 상호명	
				 			eleMap.put("loadstatus", "228");
							eleMap.put("update", "true");
							return eleMap;
					}					
					if(eleEntity.getReccoceo().length() <= 0){//공급받는자 성명
				 			eleMap.put("loadstatus", "229");
							eleMap.put("update", "true");
							return eleMap;
					}
					if(eleEntity.getConame().length() <= 0){//공급자 상호명	
				 			eleMap.put("loadstatus", "218");
							eleMap.put("update", "true");
							return eleMap;
					}
					if(eleEntity.getCoceo().length() <= 0){//공급자 성명 
				 			eleMap.put("loadstatus", "219");
							eleMap.put("update", "true");
							return eleMap;
					}
							
			} 
			
			// Every kind above 1 reaches the broker checks, including 2 for plain Dealspecebill.
			// For Dealspecebill_A the broker is identified by refcoregno and refmemid; every other
			// version uses the broker* fields.
			if (ebillkindLong > 1) { //위수탁
				if(dbVersionStr.equals("Dealspecebill_A")){
					//위수탁거래 체크
					if(eleEntity.getRefmemid().length() <= 0){
			            eleMap.put("loadstatus", "245"); // 245 전송하는 수탁자연락처(위수탁거래시필수)
			 			eleMap.put("update", "true");
						return eleMap;
					}else if(!eleEntity.getRefcoregno().trim().equals(signer)) {//수탁자 사업자번호가 인증서 사업자번호와 다름
				 		 eleMap.put("loadstatus", "403"); //403	위수탁거래시 수탁자 사업자번호 오류
				 		 eleMap.put("update", "true");
						 return eleMap;
					}
				}else{
					if(eleEntity.getBrokermemid().length() <= 0){
			            eleMap.put("loadstatus", "245"); // 245 전송하는 수탁자연락처(위수탁거래시필수)
			 			eleMap.put("update", "true");
						return eleMap;
					}
					
					String brokeremailStr = Util.toKorean(eleEntity.getBrokeremail().trim());
					// This uses the same email rule again, with code 408 for the broker.
					if(0 < brokeremailStr.trim().length() && 
							!brokeremailStr.toUpperCase().equals("FALSE") 
							&& 	!Util.isValidEmail(brokeremailStr)){
						eleMap.put("loadstatus", "408");
						eleMap.put("update", "true");
						return eleMap;
					}
					
					// The broker's number goes through the same sequence, with codes 235, 342, 409
					// and 409.
					if(eleEntity.getBrokercoregno().trim().length() <= 0){	//수탁자 사업자등록번호
						eleMap.put("loadstatus", "235");
						eleMap.put("update", "true");
						return eleMap;
					}else if(eleEntity.getBrokercoregno().trim().length() != 10 &&
								eleEntity.getBrokercoregno().trim().length() != 13){// 10자리 또는 13자리만 허용
						eleMap.put("loadstatus", "342"); //수탁자 번호 형식 오류
						eleMap.put("update", "true");
						return eleMap;
					}else  if(!Util.isNumber(eleEntity.getBrokercoregno().trim())){
						eleMap.put("loadstatus", "409");	// 409 전송하는 수탁자사업자번호오류
						eleMap.put("update", "true");
						return eleMap;
					}else  if(isValidcoregno && !Util.isValidCoRegNo(eleEntity.getBrokercoregno().trim())){
						eleMap.put("loadstatus", "409");	// 409 전송하는 수탁자사업자번호오류
						eleMap.put("update", "true");
						return eleMap;
					}else if(!eleEntity.getBrokercoregno().trim().equals(signer)){
						eleMap.put("loadstatus", "409");	// 409 전송하는 수탁자사업자번호오류
						eleMap.put("update", "true");
						return eleMap;
					}
					
					// A supplier-side broker row needs only the broker's company name. A
					// receiver-side row needs the company name and the CEO as well.
					if (pubkindStr.equals("N")) {//전자공급
						//brokerconame 수탁사 상호
						if(eleEntity.getBrokerconame().trim().length() <= 0){
					         eleMap.put("loadstatus", "236"); // 236 전송하는 수탁사상호(위수탁거래시필수)
				 			  eleMap.put("update", "true");
							 return eleMap;
						}
						
					} else if(pubkindStr.equals("R")){//전자수신
						//brokerconame 수탁사 상호
						if(eleEntity.getBrokerconame().trim().length() <= 0){
					         eleMap.put("loadstatus", "236"); // 236 전송하는 수탁사상호(위수탁거래시필수)
				 			  eleMap.put("update", "true");
							 return eleMap;
						}
						//brokercoceo 수탁사 대표자
						if(eleEntity.getBrokercoceo().trim().length() <= 0){
					         eleMap.put("loadstatus", "237"); // 237 전송하는 수탁사대표자성명(위수탁거래시필수)
				 			  eleMap.put("update", "true");
							 return eleMap;
						}
					} 
				}					
			} 
			eleMap.put("update", "false");
		} catch (Exception ex) {
			logger.error("", ex);
		}
		return eleMap;
	}
		
	/**
	 * Extra columns that have no dedicated field; the getter returns this same instance, not a
	 * copy.
	 */
	private ListHash etcList = new ListHash();// 기타 property

	public void addEtcList(String columnName, String value) {
		etcList.addput(columnName, value);
	}

	public ListHash getEtcList() {

		return etcList;
	}	
	
	
	/**
	 * Item rows, each a ListHash added in order. getProductList returns this list itself, so
	 * changes made through it change the entity.
	 */
	private List productList = new ArrayList();// 품목 property
	
	public void addProductList(ListHash lh) {
		productList.add(lh);
	}

	public List getProductList() {

		return productList;
	}

}
