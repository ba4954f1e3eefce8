/*
 * Holds one electronic tax invoice record as flat String and long fields, with getters that return
 * "" for a null String and 0 for a negative loadstatus. Records come in from a keyed map through
 * set_PayebillEntity, which copies nearly every key and passes most text through Util.toEnglish,
 * or through set_PayebillEntitySend, which updates only the status keys. They go out through
 * get_PayebillEntity, which builds a map whose shape depends on a dbVersionStr of "Payebill",
 * "Payebill_A" or anything else and passes most text through Util.toKorean. get_PayebillListEntity
 * builds a shorter map while checking required fields, e-mail format, registration numbers and the
 * signer, and reports the first failure as a numeric loadstatus code. Both builders read the
 * entity passed as an argument, not this instance, and they use the field names as map keys,
 * except that doccode is sent under dockind and the list map adds an "update" key.
 */
package com.fendetra.documents.bill.entity;

import com.branotra.agent.util.Util;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Setters only assign and the getters only default nulls; no rule about the values is enforced
 * until get_PayebillListEntity runs its checks.
 */
public class PayebillEntity {
	/**
	 * Each instance has its own logger, and only the four map methods use it, to record a caught
	 * exception under an empty message.
	 */
	private final Logger logger = LoggerFactory.getLogger(getClass());
	
    /**
     * Unlike the fields below, this one has no default and its getter does not replace null. No
     * map method and not toStr touch it.
     */
    private String sqlOrderIndex;

	private String tablename = "";				//전자세금계산서작성처테이블
	/**
	 * Stored but never read by the map builders, which take the version from their dbVersionStr
	 * argument instead.
	 */
	private String dbVersion = "";
	private String seqid = "";					//전자세금계산서작성처일련번호
	/**
	 * Outside Payebill_A, get_PayebillListEntity rejects a value of 0 or less with code 202. Under
	 * Payebill_A the kind sent out is recomputed from refcoregno, and this field is ignored.
	 */
	private long ebillkind = 0; 		//전자세금계산서종류 (1:정상발행, 2:역발행, 3:대리발행)
	private String dockind = ""; 				//문서종류
	/**
	 * Read only when dbVersionStr is Payebill_A, where it replaces dockind both in the output map
	 * and in the 203 check. No map method fills it, so it must come through setDoccode.
	 */
	private String doccode = ""; 				//문서종류
	/**
	 * Compared after trimming with coregno (pubkind N) or reccoregno (pubkind R) to choose kind 1
	 * or 3. Under Payebill_A with kind 3 it must also equal the signer.
	 */
	private String refcoregno = ""; 			//전자세금계산서폐업참조사업자번호
	private String refconame = ""; 				//전자세금계산서폐업참조상호(법인명)
	private String refmemid = ""; 				//전자세금계산서참조발행자아이디
	private String taxsnum1 = ""; 				//전자세금계산서관리번호1
	private String taxsnum2 = ""; 				//전자세금계산서관리번호2
	private String taxsnum3 = ""; 				//전자세금계산서관리번호3
	private String docattr = ""; 				//전자세금계산서속성
	private String pubdate = ""; 				//전자세금계산서작성일자
	private String systemcode = ""; 			//시스템코드
	private String memid = ""; 					//전자세금계산서작성자아이디
	private String memname = ""; 				//전자세금계산서작성자명
	private String email = ""; 					//전자세금계산서작성자이메일
	private String tel = ""; 					//전자세금계산서작성자전화번호
	private String coregno = ""; 				//전자세금계산서사업자번호
	private String coname = ""; 				//전자세금계산서상호(법인명)
	private String coceo = ""; 					//전자세금계산서대표자명
	private String coaddr = ""; 				//전자세금계산서작성다처주소
	private String cobiztype = ""; 				//전자세금계산서작성처업태
	private String cobizsub = ""; 				//전자세금계산서작성처종목
	private String recmemid = ""; 				//전자세금계산서수령자아이디
	private String recmemname = ""; 			//전자세금계산서수령자명
	private String recemail = ""; 				//전자세금계산서수령자이메일
	private String rectel = ""; 				//전자세금계산서수령자전화번호
	private String reccoregno = ""; 			//전자세금계산서수령처사업자번호
	private String recconame = ""; 				//전자세금계산서수령처상호(법인명)
	private String reccoceo = ""; 				//전자세금계산서수령처대표자명
	private String reccoaddr = ""; 				//전자세금계산서수령처주소
	private String reccobiztype = ""; 			//전자세금계산서수령처업태
	private String reccobizsub = ""; 			//전자세금계산서수령처종목
	private String brokermemid = ""; 			//전자세금계산서수탁자아이디
	private String brokermemname = ""; 			//전자세금계산서수탁자명
	private String brokeremail = ""; 			//전자세금계산서수탁자이메일
	private String brokertel = ""; 				//전자세금계산서수탁자전화번호
	private String brokercoregno = ""; 			//전자세금계산서수탁처사업자번호
	private String brokerconame = ""; 			//전자세금계산서수탁처상호(법인명)
	private String brokercoceo = ""; 			//전자세금계산서수탁처대표자명
	private String brokercoaddr = ""; 			//전자세금계산서수탁처주소
	private String brokercobiztype = ""; 		//전자세금계산서수탁처업태
	private String brokercobizsub = "";			//전자세금계산서수탁처종목
	/**
	 * Written out as decimal text. The list builder rejects exactly -999999999 with code 241 and
	 * accepts every other value, negatives included.
	 */
	private long supprice = 0; 			//전자세금계산서공급가액
	/**
	 * When it equals -999999999999, both builders send "0" in its place. Any other value is sent
	 * as is.
	 */
	private long tax = 0;				//전자세금계산서세액
	private String remarks = "";				//전자세금계산서적요
	/**
	 * Matched by exact comparison with "N" or "R". Any other value makes get_PayebillListEntity
	 * skip both party blocks and the signer check for kind 1.
	 */
	private String pubkind = ""; 				//(N:작성처, R:수령처)
	/**
	 * toStr prints the raw value, but getLoadstatus shows a negative as 0.
	 */
	private long loadstatus = 0; 		//load처리상태
	private String pubcode = ""; 				//발행처리코드
	/**
	 * Copied without Util conversion in both directions, like pubkind.
	 */
	private String pubstatus = "";


	// Getter Method
	public String getTablename() {
		// Every String getter returns "" in place of null, because the setters accept null. The
		// map builders call trim() and length() on these results with no null checks of their own.
		return null != tablename ? tablename : "";
	}
    public String getDbVersion() {
        return null != dbVersion ? dbVersion : "";
    }
	public String getSeqid() {
		return null != seqid ? seqid : "";
	}
	/**
	 * Returned raw, so a negative kind reaches the builders, which handle it themselves.
	 */
	public long getEbillkind() {
		return ebillkind;
	}
	public String getDockind() {
		return null != dockind ? dockind : "";
	}
	public String getDoccode() {
		return null != doccode ? doccode : "";
	}	
	public String getRefcoregno() {
		return null != refcoregno ? refcoregno : "";
	}
	public String getRefconame() {
		return null != refconame ? refconame : "";
	}
	public String getRefmemid() {
		return null != refmemid ? refmemid : "";
	}
	public String getTaxsnum1() {
		return null != taxsnum1 ? taxsnum1 : "";
	}
	public String getTaxsnum2() {
		return null != taxsnum2 ? taxsnum2 : "";
	}
	public String getTaxsnum3() {
		return null != taxsnum3 ? taxsnum3 : "";
	}
	public String getDocattr() {
		return null != docattr ? docattr : "";
	}
	public String getPubdate() {
		return null != pubdate ? pubdate : "";
	}
	public String getSystemcode() {
		return null != systemcode ? systemcode : "";
	}
	public String getMemid() {
		return null != memid ? memid : "";
	}
	public String getMemname() {
		return null != memname ? memname : "";
	}
	public String getEmail() {
		return null != email ? email : "";
	}
	public String getTel() {
		return null != tel ? tel : "";
	}
	public String getCoregno() {
		return null != coregno ? coregno : "";
	}
	public String getConame() {
		return null != coname ? coname : "";
	}
	public String getCoceo() {
		return null != coceo ? coceo : "";
	}
	public String getCoaddr() {
		return null != coaddr ? coaddr : "";
	}
	public String getCobiztype() {
		return null != cobiztype ? cobiztype : "";
	}
	public String getCobizsub() {
		return null != cobizsub ? cobizsub : "";
	}
	public String getRecmemid() {
		return null != recmemid ? recmemid : "";
	}
	public String getRecmemname() {
		return null != recmemname ? recmemname : "";
	}
	public String getRecemail() {
		return null != recemail ? recemail : "";
	}
	public String getRectel() {
		return null != rectel ? rectel : "";
	}
	public String getReccoregno() {
		return null != reccoregno ? reccoregno : "";
	}
	public String getRecconame() {
		return null != recconame ? recconame : "";
	}
	public String getReccoceo() {
		return null != reccoceo ? reccoceo : "";
	}
	public String getReccoaddr() {
		return null != reccoaddr ? reccoaddr : "";
	}
	public String getReccobiztype() {
		return null != reccobiztype ? reccobiztype : "";
	}
	public String getReccobizsub() {
		return null != reccobizsub ? reccobizsub : "";
	}
	public String getBrokermemid() {
		return null != brokermemid ? brokermemid : "";
	}
	public String getBrokermemname() {
		return null != brokermemname ? brokermemname : "";
	}
	public String getBrokeremail() {
		return null != brokeremail ? brokeremail : "";
	}
	public String getBrokertel() {
		return null != brokertel ? brokertel : "";
	}
	public String getBrokercoregno() {
		return null != brokercoregno ? brokercoregno : "";
	}
	public String getBrokerconame() {
		return null != brokerconame ? brokerconame : "";
	}
	public String getBrokercoceo() {
		return null != brokercoceo ? brokercoceo : "";
	}
	public String getBrokercoaddr() {
		return null != brokercoaddr ? brokercoaddr : "";
	}
	public String getBrokercobiztype() {
		return null != brokercobiztype ? brokercobiztype : "";
	}
	public String getBrokercobizsub() {
		return null != brokercobizsub ? brokercobizsub : "";
	}	
	public long getSupprice() {
		return supprice;
	}
	public long getTax() {
		return tax;
	}
	public String getRemarks() {
		return null != remarks ? remarks : "";
	}
	public String getPubkind() {
		return null != pubkind ? pubkind : "";
	}
	public long getLoadstatus() {
		// A negative status reads as 0: -5 gives 0, while 404 stays 404.
		return (0L <= loadstatus ? loadstatus : 0L);
	}
	public String getPubcode() {
		return null != pubcode ? pubcode : "";
	}
	public String getPubstatus() {
		return null != pubstatus ? pubstatus : "";
	}


	// Setter Method
	public void setTablename(String tablename) {
		// Each setter stores its argument unchanged, null included; the getters supply the ""
		// default.
		this.tablename = tablename;
	}
	public void setDbVersion(String dbVersion) {this.dbVersion = dbVersion;}
	public void setSeqid(String seqid) {
		this.seqid = seqid;
	}
	public void setEbillkind(long ebillkind) {
		this.ebillkind = ebillkind;
	}
	public void setDockind(String dockind) {
		this.dockind = dockind;
	}
	public void setDoccode(String doccode) {
		this.doccode = doccode;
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
	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}
	public void setSystemcode(String systemcode) {
		this.systemcode = systemcode;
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
	public void setTax(long tax) {
		this.tax = tax;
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

    public String getSqlOrderIndex() {
        // Returns the raw field, which may be null, unlike the String getters above.
        return sqlOrderIndex;
    }

    public void setSqlOrderIndex(String sqlOrderIndex) {
        this.sqlOrderIndex = sqlOrderIndex;
    }

    /**
     * Builds a newline-separated "name = value" dump from the raw fields, so a null field prints
     * as null and a negative loadstatus prints as it is. It leaves out tablename, dbVersion,
     * doccode, the three ref fields and sqlOrderIndex.
     */
    public String toStr(){
		StringBuffer sb = new StringBuffer();
		sb.append("seqid = "+seqid+"\n");
		sb.append("ebillkind = "+ebillkind+"\n");
		sb.append("dockind = "+dockind+"\n");					
		sb.append("taxsnum1 = "+taxsnum1+"\n");					
		sb.append("taxsnum2 = "+taxsnum2+"\n");					
		sb.append("taxsnum3 = "+taxsnum3+"\n");					
		sb.append("docattr = "+docattr+"\n");						
		sb.append("pubdate = "+pubdate+"\n");						
		sb.append("systemcode = "+systemcode+"\n");				
		sb.append("memid = "+memid+"\n");							
		sb.append("memname = "+memname+"\n");					
		sb.append("email = "+email+"\n");							
		sb.append("tel = "+tel+"\n");								
		sb.append("coregno = "+coregno+"\n");						
		sb.append("coname = "+coname+"\n");						
		sb.append("coceo = "+coceo+"\n");							
		sb.append("coaddr = "+coaddr+"\n");						
		sb.append("cobiztype = "+cobiztype+"\n");					
		sb.append("cobizsub = "+cobizsub+"\n");					
		sb.append("recmemid = "+recmemid+"\n");					
		sb.append("recmemname = "+recmemname+"\n");				
		sb.append("recemail = "+recemail+"\n");					
		sb.append("rectel = "+rectel+"\n");						
		sb.append("reccoregno = "+reccoregno+"\n");				
		sb.append("recconame = "+recconame+"\n");					
		sb.append("reccoceo = "+reccoceo+"\n");					
		sb.append("reccoaddr = "+reccoaddr+"\n");					
		sb.append("reccobiztype = "+reccobiztype+"\n");			
		sb.append("reccobizsub = "+reccobizsub+"\n");				
		sb.append("brokermemid = "+brokermemid+"\n");				
		sb.append("brokermemname = "+brokermemname+"\n");			
		sb.append("brokeremail = "+brokeremail+"\n");				
		sb.append("brokertel = "+brokertel+"\n");					
		sb.append("brokercoregno = "+brokercoregno+"\n");			
		sb.append("brokerconame = "+brokerconame+"\n");			
		sb.append("brokercoceo = "+brokercoceo+"\n");				
		sb.append("brokercoaddr = "+brokercoaddr+"\n");			
		sb.append("brokercobiztype = "+brokercobiztype+"\n");		
		sb.append("brokercobizsub = "+brokercobizsub+"\n");		
		sb.append("supprice = "+supprice+"\n");					
		sb.append("tax = "+tax+"\n");								
		sb.append("remarks = "+remarks+"\n");						
		sb.append("pubkind = "+pubkind+"\n");						
		sb.append("loadstatus = "+loadstatus+"\n");				
		sb.append("pubcode = "+pubcode+"\n");						
		sb.append("pubstatus = "+pubstatus+"\n");					
		return sb.toString();
	}

	/**
	 * Copies every field except doccode, the ref fields and dbVersion. It reads the keys in a
	 * fixed order inside one try block. A key that is absent or holds null is skipped, and that
	 * field keeps its previous value. A value that fails to parse is logged and rethrown, so the
	 * caller does not go on with a half-filled record.
	 */
	public void set_PayebillEntity(HashMap eleMap) {
		// Each key is looked up twice, once for the null test and once for the value. Any value
		// type is accepted because it is read through toString().
		try{

			// 전자세금계산서작성처테이블
			if ( eleMap.get("tablename") != null) {
				// tablename is stored without Util.toEnglish, as are dockind, docattr, pubdate,
				// the three registration-number keys, pubkind and pubstatus further down; the
				// other text keys pass through it.
				this.setTablename(eleMap.get("tablename").toString());
			}

			// 전자세금계산서작성처일련번호
			if ( eleMap.get("seqid") != null) {
				this.setSeqid(Util.toEnglish(eleMap.get("seqid").toString()));
			}

			// 전자세금계산서종류
			if ( eleMap.get("ebillkind") != null) {
				// Long.parseLong needs plain decimal text: "2" gives 2, while "2.0" or " 2" throws
				// NumberFormatException. The catch below then logs and rethrows it. Fields set
				// before the failing key keep their new values, and later keys are not read.
				this.setEbillkind(Long.parseLong(eleMap.get("ebillkind").toString()));
			}

			// 문서종류
			if (eleMap.get("dockind") != null) {
				this.setDockind(eleMap.get("dockind").toString());
			}
			
			// 전자세금계산서관리번호1
			if ( eleMap.get("taxsnum1") != null) {
				this.setTaxsnum1(Util.toEnglish(eleMap.get("taxsnum1").toString()));
			}

			// 전자세금계산서관리번호2
			if ( eleMap.get("taxsnum2") != null) {
				this.setTaxsnum2(Util.toEnglish(eleMap.get("taxsnum2").toString()));
			}

			// 전자세금계산서관리번호3
			if ( eleMap.get("taxsnum3") != null) {
				this.setTaxsnum3(Util.toEnglish(eleMap.get("taxsnum3").toString()));
			}

			// 전자세금계산서속성
			if ( eleMap.get("docattr") != null) {
				this.setDocattr(eleMap.get("docattr").toString());
			}

			// 전자세금계산서작성일자
			if ( eleMap.get("pubdate") != null) {
				this.setPubdate(eleMap.get("pubdate").toString());
			}

			// 시스템코드
			if ( eleMap.get("systemcode") != null) {
				this.setSystemcode(Util.toEnglish(eleMap.get("systemcode").toString()));
			}

			// 전자세금계산서작성자아이디
			if ( eleMap.get("memid") != null) {
				this.setMemid(Util.toEnglish(eleMap.get("memid").toString()));
			}

			// 전자세금계산서작성자명
			if ( eleMap.get("memname") != null) {
				this.setMemname(Util.toEnglish(eleMap.get("memname").toString()));
			}

			// 전자세금계산서작성자이메일
			if ( eleMap.get("email") != null) {
				this.setEmail(Util.toEnglish(eleMap.get("email").toString()));
			}

			// 전자세금계산서작성자전화번호
			if ( eleMap.get("tel") != null) {
				this.setTel(Util.toEnglish(eleMap.get("tel").toString()));
			}

			// 전자세금계산서사업자번호
			if ( eleMap.get("coregno") != null) {
				this.setCoregno(eleMap.get("coregno").toString());
			}

			// 전자세금계산서상호(법인명)
			if ( eleMap.get("coname") != null) {
				this.setConame(Util.toEnglish(eleMap.get("coname").toString()));
			}			

			// 전자세금계산서대표자명
			if ( eleMap.get("coceo") != null) {
				this.setCoceo(Util.toEnglish(eleMap.get("coceo").toString()));
			}

			// 전자세금계산서작성다처주소
			if ( eleMap.get("coaddr") != null) {
				this.setCoaddr(Util.toEnglish(eleMap.get("coaddr").toString()));
			}
			
			// 전자세금계산서작성처업태
			if ( eleMap.get("cobiztype") != null) {
				this.setCobiztype(Util.toEnglish(eleMap.get("cobiztype").toString()));
			}

			// 전자세금계산서작성처종목
			if ( eleMap.get("cobizsub") != null) {
				this.setCobizsub(Util.toEnglish(eleMap.get("cobizsub").toString()));
			}

			// 전자세금계산서수령자아이디
			if ( eleMap.get("recmemid") != null) {
				this.setRecmemid(Util.toEnglish(eleMap.get("recmemid").toString()));
			}

			// 전자세금계산서수령자명
			if ( eleMap.get("recmemname") != null) {
				this.setRecmemname(Util.toEnglish(eleMap.get("recmemname").toString()));
			}

			// 전자세금계산서수령자이메일
			if ( eleMap.get("recemail") != null) {
				this.setRecemail(Util.toEnglish(eleMap.get("recemail").toString()));
			}

			// 전자세금계산서수령자전화번호
			if ( eleMap.get("rectel") != null) {
				this.setRectel(Util.toEnglish(eleMap.get("rectel").toString()));
			}

			// 전자세금계산서수령처사업자번호
			if ( eleMap.get("reccoregno") != null) {
				this.setReccoregno(eleMap.get("reccoregno").toString());
			}

			// 전자세금계산서수령처상호(법인명)
			if ( eleMap.get("recconame") != null) {
				this.setRecconame(Util.toEnglish(eleMap.get("recconame").toString()));
			}

			// 전자세금계산서수령처대표자명
			if ( eleMap.get("reccoceo") != null) {
				this.setReccoceo(Util.toEnglish(eleMap.get("reccoceo").toString()));
			}

			// 전자세금계산서수령처주소
			if ( eleMap.get("reccoaddr") != null) {
				this.setReccoaddr(Util.toEnglish(eleMap.get("reccoaddr").toString()));
			}

			// 전자세금계산서수령처업태
			if ( eleMap.get("reccobiztype") != null) {
				this.setReccobiztype(Util.toEnglish(eleMap.get("reccobiztype").toString()));
			}

			// 전자세금계산서수령처종목
			if ( eleMap.get("reccobizsub") != null) {
				this.setReccobizsub(Util.toEnglish(eleMap.get("reccobizsub").toString()));
			}

			// 전자세금계산서수탁자아이디
			if ( eleMap.get("brokermemid") != null) {
				this.setBrokermemid(Util.toEnglish(eleMap.get("brokermemid").toString()));
			}

			// 전자세금계산서수탁자명
			if ( eleMap.get("brokermemname") != null) {
				this.setBrokermemname(Util.toEnglish(eleMap.get("brokermemname").toString()));
			}

			// 전자세금계산서수탁자이메일
			if ( eleMap.get("brokeremail") != null) {
				this.setBrokeremail(Util.toEnglish(eleMap.get("brokeremail").toString()));
			}

			// 전자세금계산서수탁자전화번호
			if ( eleMap.get("brokertel") != null) {
				this.setBrokertel(Util.toEnglish(eleMap.get("brokertel").toString()));
			}

			// 전자세금계산서수탁처사업자번호
			if ( eleMap.get("brokercoregno") != null) {
				this.setBrokercoregno(eleMap.get("brokercoregno").toString());
			}

			// 전자세금계산서수탁처상호(법인명)
			if ( eleMap.get("brokerconame") != null) {
				this.setBrokerconame(Util.toEnglish(eleMap.get("brokerconame").toString()));
			}

			// 전자세금계산서수탁처대표자명
			if ( eleMap.get("brokercoceo") != null) {
				this.setBrokercoceo(Util.toEnglish(eleMap.get("brokercoceo").toString()));
			}

			// 전자세금계산서수탁처주소
			if ( eleMap.get("brokercoaddr") != null) {
				this.setBrokercoaddr(Util.toEnglish(eleMap.get("brokercoaddr").toString()));
			}

			// 전자세금계산서수탁처업태
			if ( eleMap.get("brokercobiztype") != null) {
				this.setBrokercobiztype(Util.toEnglish(eleMap.get("brokercobiztype").toString()));
			}

			// 전자세금계산서수탁처종목
			if ( eleMap.get("brokercobizsub") != null) {
				this.setBrokercobizsub(Util.toEnglish(eleMap.get("brokercobizsub").toString()));
			}

			// 전자세금계산서공급가액
			if ( eleMap.get("supprice") != null) {
				// Same parse rule as ebillkind: "150000" gives 150000, but "150,000" throws and
				// stops the copy at this key.
				this.setSupprice(Long.parseLong(eleMap.get("supprice").toString()));
			}

			// 전자세금계산서세액
			if ( eleMap.get("tax") != null) {
				this.setTax(Long.parseLong(eleMap.get("tax").toString()));
			}

			// 전자세금계산서적요
			if ( eleMap.get("remarks") != null) {
				this.setRemarks(Util.toEnglish(eleMap.get("remarks").toString()));
			}

			// (N:작성처, R:수령처)
			if ( eleMap.get("pubkind") != null) {
				this.setPubkind(eleMap.get("pubkind").toString());
			}

			// load처리상태
			if ( eleMap.get("loadstatus") != null) {
				// A negative value parses and is stored, but getLoadstatus later reports it as 0.
				this.setLoadstatus(Long.parseLong(eleMap.get("loadstatus").toString()));
			}

			// 발행처리코드
			if ( eleMap.get("pubcode") != null) {
				this.setPubcode(Util.toEnglish(eleMap.get("pubcode").toString()));
			}

			// 발행처리상태
			if ( eleMap.get("pubstatus") != null) {
				this.setPubstatus(eleMap.get("pubstatus").toString());
			}

		} catch(Exception ex) {
			// The message is empty, so the stack trace carries the detail.
			logger.error("", ex);
			// The catch does not undo the setters already run; it only passes the failure up to
			// the caller.
			throw ex;
		}
	}

	/**
	 * Copies only the five status fields. A key that is absent, null or empty leaves its field
	 * unchanged. loadstatus is read last, so one that is not a number is only logged.
	 */
	public void set_PayebillEntitySend(HashMap eleMap) {

		// Only tablename, seqid, pubcode, pubstatus and loadstatus are touched. Every other field
		// keeps whatever an earlier set_PayebillEntity or setter put there.
		try{

			// 전자세금계산서작성처테이블
			if ( eleMap.get("tablename") != null && eleMap.get("tablename").toString().length() > 0) {
				this.setTablename(eleMap.get("tablename").toString());
			}

			// 전자세금계산서작성처일련번호
			if ( eleMap.get("seqid") != null && eleMap.get("seqid").toString().length() > 0) {
				this.setSeqid(Util.toEnglish(eleMap.get("seqid").toString()));
			}

			// 발행처리코드
			if ( eleMap.get("pubcode") != null && eleMap.get("pubcode").toString().length() > 0) {
				this.setPubcode(Util.toEnglish(eleMap.get("pubcode").toString()));
			}

			// 발행처리상태
			if ( eleMap.get("pubstatus") != null && eleMap.get("pubstatus").toString().length() > 0) {
				this.setPubstatus(eleMap.get("pubstatus").toString());
			}

			// load처리상태
			if ( eleMap.get("loadstatus") != null && eleMap.get("loadstatus").toString().length() > 0) {
				// Because this parse comes last, a failure here leaves the four fields above
				// already updated by the time it is logged.
				this.setLoadstatus(Long.parseLong(eleMap.get("loadstatus").toString()));
			}

		} catch(Exception ex) {
			// No rethrow: apart from the log, the caller gets no sign that loadstatus was not
			// applied.
			logger.error("", ex);
		}
	}

	/**
	 * Reads eleEntity, not this, and dbVersionStr chooses the rules. "Payebill" keeps the stored
	 * ebillkind and dockind. Any other value derives ebillkind from refcoregno. "Payebill_A" also
	 * takes dockind from doccode and sends empty broker keys, and any remaining value sends an
	 * empty dockind. Text is trimmed and mostly passed through Util.toKorean, and numbers become
	 * decimal strings. An exception ends the build and the map filled so far is returned.
	 */
	public HashMap get_PayebillEntity(PayebillEntity eleEntity, String dbVersionStr) {
		HashMap eleMap = new HashMap();
		try{
			// 전자세금계산서작성처테이블
			if ( eleEntity.getTablename().trim() != null) {
				eleMap.put("tablename",Util.toKorean(eleEntity.getTablename().trim()));
			}

			// 전자세금계산서작성처일련번호
			if ( eleEntity.getSeqid().trim() != null) {
				eleMap.put("seqid",Util.toKorean(eleEntity.getSeqid().trim()));
			}

			// The three ref keys start as "" so that they exist for every dbVersionStr. The
			// non-Payebill branch and the Payebill_A branch below overwrite them.
			eleMap.put("refconame","");
			eleMap.put("refcoregno","");
			eleMap.put("refmemid","");

			// 전자세금계산서종류 (1:정상발행, 2:역발행, 3:대리발행)
			if( dbVersionStr.equals("Payebill")) {
				// A stored kind of 0 or more is sent as is, so 0 goes out as "0". A negative kind
				// becomes "1".
				if ( eleEntity.getEbillkind() >= 0 ) 
					eleMap.put("ebillkind",eleEntity.getEbillkind() + "");
				else
					eleMap.put("ebillkind","1");
			}  
			else
			{
				// 전자세금계산서종류 (1:정상발행, 2:역발행, 3:대리발행)
				eleMap.put("ebillkind","1");	

				// For any version except Payebill, the kind starts at "1" and becomes "3" only
				// when refcoregno is non-blank and, after trimming, differs from the party chosen
				// by pubkind. For example, with pubkind N, coregno 1234567890 and refcoregno
				// 9876543210 it gives "3", and equal numbers give "1". pubkind here is compared
				// untrimmed.
				try{
					// The ref values are copied here raw, with no trim or Util.toKorean. For
					// Payebill_A, the block further down replaces refconame and refcoregno with
					// trimmed, converted values, while refmemid stays raw.
					if ( eleEntity.getRefconame() != null ) 
						eleMap.put("refconame",eleEntity.getRefconame() + "");
		
					if ( eleEntity.getRefcoregno() != null ) 
						eleMap.put("refcoregno",eleEntity.getRefcoregno() + "");
		
					if ( eleEntity.getRefmemid() != null ) 
						eleMap.put("refmemid",eleEntity.getRefmemid() + "");
		
					if ( eleEntity.getRefcoregno().trim().length() > 0 ) {
						if ( eleEntity.getPubkind().equals("N") ) {
							if ( !eleEntity.getRefcoregno().trim().equals(eleEntity.getCoregno().trim()))  
								eleMap.put("ebillkind","3");
							else 
								eleMap.put("ebillkind","1");
						}
						else if ( eleEntity.getPubkind().equals("R") ){
							if ( !eleEntity.getRefcoregno().trim().equals(eleEntity.getReccoregno().trim())) 
								eleMap.put("ebillkind","3");
							else 
								eleMap.put("ebillkind","1");
						}
					}
				}
				catch(Exception ex){
					// A failure inside this nested block is logged, and the build goes on with the
					// keys already put.
					logger.error("", ex);
				}							
			}		

			// 문서종류
			if( dbVersionStr.equals("Payebill")) {
				// Both Payebill and Payebill_A fill the same dockind key, the first from dockind
				// and the second from doccode.
				if ( eleEntity.getDockind().trim() != null ) 
					eleMap.put("dockind",eleEntity.getDockind().trim());
				else
					eleMap.put("dockind","");
			}
			else if(dbVersionStr.equals("Payebill_A")) {
				if ( eleEntity.getDoccode().trim() != null ) 
					eleMap.put("dockind",eleEntity.getDoccode().trim());
				else
					eleMap.put("dockind","");

				// 전자세금계산서폐업참조상호(법인명)			
				if ( eleEntity.getRefconame().trim() != null ) {
					// Replaces the raw ref value put earlier with the trimmed value passed through
					// Util.toKorean.
					eleMap.put("refconame",Util.toKorean(eleEntity.getRefconame().trim()));
				}

				// 전자세금계산서폐업참조사업자번호
				if ( eleEntity.getRefcoregno().trim() != null) {
					eleMap.put("refcoregno",Util.toKorean(eleEntity.getRefcoregno().trim()));
				}	
			}
			else {
				// Any dbVersionStr other than the two named ones sends an empty dockind whatever
				// the entity holds.
				eleMap.put("dockind","");
			}

			// 전자세금계산서관리번호1
			if ( eleEntity.getTaxsnum1().trim() != null ) {
				eleMap.put("taxsnum1",Util.toKorean(eleEntity.getTaxsnum1().trim()));
			}

			// 전자세금계산서관리번호2
			if ( eleEntity.getTaxsnum2().trim() != null ) {
				eleMap.put("taxsnum2",Util.toKorean(eleEntity.getTaxsnum2().trim()));
			}

			// 전자세금계산서관리번호3
			if ( eleEntity.getTaxsnum3().trim() != null ) {
				eleMap.put("taxsnum3",Util.toKorean(eleEntity.getTaxsnum3().trim()));
			}			

			// 전자세금계산서속성
			if ( eleEntity.getDocattr().trim() != null) {
				// docattr and pubdate are sent trimmed but without Util.toKorean.
				eleMap.put("docattr",eleEntity.getDocattr().trim());
			}
		
			// 전자세금계산서작성일자
			if ( eleEntity.getPubdate().trim() != null) {
				eleMap.put("pubdate",eleEntity.getPubdate().trim());
			}

			// 시스템코드
			if ( eleEntity.getSystemcode().trim() != null ) {
				eleMap.put("systemcode",Util.toKorean(eleEntity.getSystemcode().trim()));
			}

			// 전자세금계산서작성자아이디
			if ( eleEntity.getMemid().trim() != null) {
				eleMap.put("memid", Util.toKorean(eleEntity.getMemid().trim()));
			}			

			// 전자세금계산서작성자명
			if ( eleEntity.getMemname().trim() != null) {
				eleMap.put("memname",Util.toKorean(eleEntity.getMemname().trim()));
			}

			// 전자세금계산서작성자이메일
			if ( eleEntity.getEmail().trim() != null ) {
				eleMap.put("email",Util.toKorean(eleEntity.getEmail().trim()));
			}

			// 전자세금계산서작성자전화번호
			if ( eleEntity.getTel().trim() != null ) {
				eleMap.put("tel",Util.toKorean(eleEntity.getTel().trim()));
			}			

			// 전자세금계산서사업자번호
			if ( eleEntity.getCoregno().trim() != null ) {
				// Registration numbers are sent trimmed and without Util.toKorean, here and for
				// reccoregno and brokercoregno below.
				eleMap.put("coregno",eleEntity.getCoregno().trim());
			}

			// 전자세금계산서상호(법인명)
			if (eleEntity.getConame().trim() != null ) {
				eleMap.put("coname",Util.toKorean(eleEntity.getConame().trim()));
			}

			// 전자세금계산서대표자명
			if ( eleEntity.getCoceo().trim() != null ) {
				eleMap.put("coceo",Util.toKorean(eleEntity.getCoceo().trim()));				
			}

			// 전자세금계산서작성다처주소
			if (eleEntity.getCoaddr().trim() != null) {
				eleMap.put("coaddr",Util.toKorean(eleEntity.getCoaddr().trim()));
			}

			// 전자세금계산서작성처업태
			if (eleEntity.getCobiztype().trim() != null) {
				eleMap.put("cobiztype",Util.toKorean(eleEntity.getCobiztype().trim()));
			}

			// 전자세금계산서작성처종목
			if (eleEntity.getCobizsub().trim() != null) {
				eleMap.put("cobizsub",Util.toKorean(eleEntity.getCobizsub().trim()));
			}

			// 전자세금계산서수령자아이디
			if ( eleEntity.getRecmemid().trim() != null) {
				eleMap.put("recmemid",Util.toKorean(eleEntity.getRecmemid().trim()));
			}

			// 전자세금계산서수령자명
			if ( eleEntity.getRecmemname().trim() != null) {
				eleMap.put("recmemname",Util.toKorean(eleEntity.getRecmemname().trim()));
			}

			// 전자세금계산서수령자이메일
			if ( eleEntity.getRecemail().trim() != null) {
				eleMap.put("recemail",Util.toKorean(eleEntity.getRecemail().trim()));
			}

			// 전자세금계산서수령자전화번호
			if ( eleEntity.getRectel().trim() != null) {
				eleMap.put("rectel",Util.toKorean(eleEntity.getRectel().trim()));
			}

			// 전자세금계산서수령처사업자번호
			if ( eleEntity.getReccoregno().trim() != null) {
				eleMap.put("reccoregno",eleEntity.getReccoregno().trim());
			}

			// 전자세금계산서수령처상호(법인명)
			if ( eleEntity.getRecconame().trim() != null) {
				eleMap.put("recconame",Util.toKorean(eleEntity.getRecconame().trim()));
			}

			// 전자세금계산서수령처대표자명
			if ( eleEntity.getReccoceo().trim() != null) {
				eleMap.put("reccoceo",Util.toKorean(eleEntity.getReccoceo().trim()));
			}

			// 전자세금계산서수령처주소
			if ( eleEntity.getReccoaddr().trim() != null) {
				eleMap.put("reccoaddr",Util.toKorean(eleEntity.getReccoaddr().trim()));
			}

			// 전자세금계산서수령처업태
			if ( eleEntity.getReccobiztype().trim() != null) {
				eleMap.put("reccobiztype",Util.toKorean(eleEntity.getReccobiztype().trim()));
			}

			// 전자세금계산서수령처종목
			if ( eleEntity.getReccobizsub().trim() != null) {
				eleMap.put("reccobizsub",Util.toKorean(eleEntity.getReccobizsub().trim()));
			}

			// Under Payebill_A all ten broker keys are sent empty whatever the entity holds. Other
			// versions send the trimmed broker fields, converted except for brokercoregno.
			if( dbVersionStr.equals("Payebill_A")) {
				eleMap.put("brokermemid","");
				eleMap.put("brokermemname","");
				eleMap.put("brokeremail","");
				eleMap.put("brokertel","");
				eleMap.put("brokercoregno","");
				eleMap.put("brokerconame","");
				eleMap.put("brokercoceo","");
				eleMap.put("brokercoaddr","");
				eleMap.put("brokercobiztype","");
				eleMap.put("brokercobizsub","");			
			}
			else {
				// 전자세금계산서수탁자아이디
				if ( eleEntity.getBrokermemid().trim() != null) {
					eleMap.put("brokermemid",Util.toKorean(eleEntity.getBrokermemid().trim()));
				}
				else {
					eleMap.put("brokermemid","");
				}

				// 전자세금계산서수탁자명
				if ( eleEntity.getBrokermemname().trim() != null) {
					eleMap.put("brokermemname",Util.toKorean(eleEntity.getBrokermemname().trim()));
				}
				else {
					eleMap.put("brokermemname","");
				}

				// 전자세금계산서수탁자이메일
				if ( eleEntity.getBrokeremail().trim() != null) {
					eleMap.put("brokeremail",Util.toKorean(eleEntity.getBrokeremail().trim()));
				}
				else {
					eleMap.put("brokeremail","");
				}

				// 전자세금계산서수탁자전화번호
				if ( eleEntity.getBrokertel().trim() != null) {
					eleMap.put("brokertel",Util.toKorean(eleEntity.getBrokertel().trim()));
				}
				else {
					eleMap.put("brokertel","");
				}

				// 전자세금계산서수탁처사업자번호
				if ( eleEntity.getBrokercoregno().trim() != null) {
					eleMap.put("brokercoregno",eleEntity.getBrokercoregno().trim());
				}
				else {
					eleMap.put("brokercoregno","");
				}

				// 전자세금계산서수탁처상호(법인명)
				if ( eleEntity.getBrokerconame().trim() != null) {
					eleMap.put("brokerconame",Util.toKorean(eleEntity.getBrokerconame().trim()));
				}
				else {
					eleMap.put("brokerconame","");
				}

				// 전자세금계산서수탁처대표자명
				if ( eleEntity.getBrokercoceo().trim() != null) {
					eleMap.put("brokercoceo",Util.toKorean(eleEntity.getBrokercoceo().trim()));
				}
				else {
					eleMap.put("brokercoceo","");
				}

				// 전자세금계산서수탁처주소
				if ( eleEntity.getBrokercoaddr().trim() != null) {
					eleMap.put("brokercoaddr",Util.toKorean(eleEntity.getBrokercoaddr().trim()));
				}
				else {
					eleMap.put("brokercoaddr","");
				}

				// 전자세금계산서수탁처업태
				if ( eleEntity.getBrokercobiztype().trim() != null) {
					eleMap.put("brokercobiztype",Util.toKorean(eleEntity.getBrokercobiztype().trim()));
				}
				else {
					eleMap.put("brokercobiztype","");
				}

				// 전자세금계산서수탁처종목
				if ( eleEntity.getBrokercobizsub().trim() != null) {
					eleMap.put("brokercobizsub",Util.toKorean(eleEntity.getBrokercobizsub().trim()));
				}	
				else {
					eleMap.put("brokercobizsub","");
				}			
			}
			
			// 전자세금계산서공급가액
			eleMap.put("supprice",eleEntity.getSupprice()+ "");

			// 전자세금계산서세액
			if ( eleEntity.getTax() == Long.parseLong("-999999999999") )
				eleMap.put("tax", "0");
			else
				eleMap.put("tax", eleEntity.getTax()+ "");

			// 전자세금계산서적요
			if ( eleEntity.getRemarks().trim() != null) {
				eleMap.put("remarks",Util.toKorean(eleEntity.getRemarks().trim()));
			}

			// (N:작성처, R:수령처)
			if ( eleEntity.getPubkind().trim() != null) {
				eleMap.put("pubkind",eleEntity.getPubkind().trim());
			}

			// load처리상태
			if ( eleEntity.getLoadstatus() >= 0 ) {
				// loadstatus is always put, since getLoadstatus maps a negative to 0.
				eleMap.put("loadstatus",eleEntity.getLoadstatus() + "");
			}

			// 발행처리코드
			if ( eleEntity.getPubcode().trim() != null) {
				eleMap.put("pubcode",Util.toKorean(eleEntity.getPubcode().trim()));
			}
			
			// 발행처리상태
			if ( eleEntity.getPubstatus().trim() != null) {
				// pubstatus is sent trimmed but without Util.toKorean, matching how
				// set_PayebillEntity reads it.
				eleMap.put("pubstatus",eleEntity.getPubstatus().trim());
			}
		} catch( Exception ex) { 
			logger.error("", ex);
		}
		// After an exception the map holds only the keys put before the failing step.
		return eleMap;
	}
	
	/**
	 * The checks run in a fixed order, and the first failure returns at once, so only one code is
	 * ever reported. For example, a bad sender e-mail returns 404 before any required field is
	 * checked. signer is compared by exact string equality with a trimmed registration number.
	 * isValidcoregno turns on the Util.isValidSSN and Util.isValidCoRegNo tests. A record that
	 * passes everything ends with loadstatus "0" and update "false".
	 */
	public HashMap get_PayebillListEntity(PayebillEntity eleEntity, String dbVersionStr, String signer, boolean isValidcoregno) {
		// 입력값을 검증해 맵으로 만든다. 실패 시 loadstatus에 오류코드, update는 "true"

		HashMap eleMap = new HashMap();
		// This holds the kind that drives the signer checks: recomputed under Payebill_A, copied
		// from the entity otherwise.
		long ebillkindLong = 0;
		String pubkindStr = new String();

		try{

			// These keys are put before any check, so even an early rejection returns a map that
			// identifies the record and its parties.
			eleMap.put("tablename",Util.toKorean(eleEntity.getTablename().trim()) + "");
			eleMap.put("seqid", Util.toKorean(eleEntity.getSeqid().trim()) + "");
			eleMap.put("taxsnum1", Util.toKorean(eleEntity.getTaxsnum1().trim()) + "");
			eleMap.put("pubdate", eleEntity.getPubdate().trim() + "");
			eleMap.put("memid", Util.toKorean(eleEntity.getMemid().trim()) + "");
			eleMap.put("email", Util.toKorean(eleEntity.getEmail().trim()) + "");
			eleMap.put("coname", Util.toKorean(eleEntity.getConame().trim()) + "" );
			eleMap.put("recmemid", Util.toKorean(eleEntity.getRecmemid().trim()) + "" );
			eleMap.put("recemail", Util.toKorean(eleEntity.getRecemail().trim()) + "" );
			eleMap.put("recconame", Util.toKorean(eleEntity.getRecconame().trim()) + "" );
			eleMap.put("supprice",eleEntity.getSupprice() + "");


			// email 유효성 검사 
			String emailStr = "";
			emailStr = Util.toKorean(eleEntity.getEmail().trim());

			eleMap.put("email",emailStr);

			// A blank e-mail, or the text FALSE in any letter case, skips the format check.
			// Anything else must pass Util.isValidEmail or the record fails with 404.
			if( emailStr.trim().length() > 0 ) {
				if ( !(emailStr.toUpperCase()).equals("FALSE"))
				{
					if( !Util.isValidEmail(emailStr) )
					{
						eleMap.put("loadstatus","404"); 
						eleMap.put("update","true");						
						return eleMap;
					}
				}
			}

			String recemailStr = "";   
			recemailStr = Util.toKorean(eleEntity.getRecemail().trim());

			eleMap.put("recemail",recemailStr);

			// The receiver e-mail follows the same rule as the sender's but fails with 406.
			if( recemailStr.trim().length() > 0 ) {
				if ( !(recemailStr.toUpperCase()).equals("FALSE"))
				{
					if( !Util.isValidEmail(recemailStr) )
					{
						eleMap.put("loadstatus","406"); 
						eleMap.put("update","true");						
						return eleMap;
					}
				}
			}

			// Tax is put only after both e-mail checks pass, so a map rejected with 404 or 406 has
			// no tax key.
			if ( eleEntity.getTax() == Long.parseLong("-999999999999") )
				eleMap.put("tax", "0");
			else
				eleMap.put("tax", eleEntity.getTax()+ "");


			eleMap.put("taxsnum1", Util.toKorean(eleEntity.getTaxsnum1().trim()));
			// Default status; every later failure overwrites it with its own code.
			eleMap.put("loadstatus", "0");			

			// 전자세금계산서작성처테이블
			if ( eleEntity.getTablename().trim() != null) {
				eleMap.put("tablename",Util.toKorean(eleEntity.getTablename().trim()));
			}

			// 전자세금계산서작성처일련번호
			if ( eleEntity.getSeqid().trim().length() > 0 ) {
				eleMap.put("seqid",Util.toKorean(eleEntity.getSeqid().trim()));
			}

			// 전자세금계산서종류 (1:정상발행, 2:역발행, 3:대리발행)
			if ( !dbVersionStr.equals("Payebill_A")) {
				if ( eleEntity.getEbillkind() <= 0 ) {
					eleMap.put("loadstatus","202"); 
					eleMap.put("update","true");
					return eleMap;
				}
			}

			// 문서종류
			if ( dbVersionStr.equals("Payebill_A")) {
				// Payebill_A requires doccode and other versions require dockind, both under code
				// 203. The length test is on the untrimmed value, so a value made only of spaces
				// passes.
				if ( eleEntity.getDoccode().length() <= 0 ) {
					eleMap.put("loadstatus","203");
					eleMap.put("update","true");
					return eleMap;
				}
			}
			else {
				if ( eleEntity.getDockind().length() <= 0 ) {
					eleMap.put("loadstatus","203");
					eleMap.put("update","true");
					return eleMap;
				}
			}


			// 전자세금계산서속성
			if ( eleEntity.getDocattr().length() <= 0 ) {
				eleMap.put("loadstatus","208");
				eleMap.put("update","true");
				return eleMap;
			}

			// 전자세금계산서작성일자
			if ( eleEntity.getPubdate().trim().length() > 0) {
				eleMap.put("pubdate",eleEntity.getPubdate().trim());
			}
			else {
				if ( eleEntity.getPubdate().length() <= 0 ) {
					eleMap.put("loadstatus","209"); 
					eleMap.put("update","true");
					return eleMap;
				}
			}

			// 시스템코드
			if ( eleEntity.getSystemcode().length() <= 0 ) {
				eleMap.put("loadstatus","210");
				eleMap.put("update","true");
				return eleMap;
			}

			// 전자세금계산서작성자아이디
			if ( eleEntity.getMemid().trim().length() > 0 ) {
				eleMap.put("memid", Util.toKorean(eleEntity.getMemid().trim()));
			}

			// 전자세금계산서작성자이메일
			if ( eleEntity.getEmail().trim() != null ) {
				eleMap.put("email",Util.toKorean(eleEntity.getEmail().trim()));
			}

			// 전자세금계산서작성자전화번호			
			if ( eleEntity.getTel().length() <= 0 ) {
				eleMap.put("loadstatus","216");
				eleMap.put("update","true");
				return eleMap;
			}	

			// 전자세금계산서사업자번호
			if ( eleEntity.getCoregno().trim().length() <= 0 ) {
				eleMap.put("loadstatus","217");
				eleMap.put("update","true");
				return eleMap;
			}
			else {
				if ( eleEntity.getCoregno().trim().length() != 10 && eleEntity.getCoregno().trim().length() != 13 ){
					eleMap.put("loadstatus","324");
					eleMap.put("update","true");
					return eleMap;
				}
				else {
					if ( !Util.isNumber(eleEntity.getCoregno().trim())) {
						eleMap.put("loadstatus","324");
						eleMap.put("update","true");
						return eleMap;
					}

					if( isValidcoregno ) {					
						if( (eleEntity.getCoregno().trim()).length()==13 ) {
							if(!Util.isValidSSN(eleEntity.getCoregno().trim())) {
								eleMap.put("loadstatus","405");
								eleMap.put("update","true");
								return eleMap;
							}
	
						}
						else {				
							if(!Util.isValidCoRegNo(eleEntity.getCoregno().trim())) {
								eleMap.put("loadstatus","405");
								eleMap.put("update","true");
								return eleMap;
							}
						}
					}
				}
			} 

			// 전자세금계산서상호(법인명)
			if (eleEntity.getConame().trim() != null ) {
				eleMap.put("coname",Util.toKorean(eleEntity.getConame().trim()));
			}

			// 전자세금계산서대표자명
			if ( eleEntity.getCoceo().length() <= 0 ) {
				eleMap.put("loadstatus","219");
				eleMap.put("update","true");
				return eleMap;
			}

			// 전자세금계산서작성다처주소
			if (eleEntity.getCoaddr().length() <= 0) {
				eleMap.put("loadstatus","220");
				eleMap.put("update","true");
				return eleMap;
			}

			// 전자세금계산서작성처업태
			if (eleEntity.getCobiztype().length() <= 0) {
				eleMap.put("loadstatus","221");
				eleMap.put("update","true");
				return eleMap;
			}

			// 전자세금계산서작성처종목
			if (eleEntity.getCobizsub().length() <= 0) {
				eleMap.put("loadstatus","222");
				eleMap.put("update","true");
				return eleMap;
			}

			// 전자세금계산서수령자아이디
			if ( eleEntity.getRecmemid().trim() != null) {
				eleMap.put("recmemid",Util.toKorean(eleEntity.getRecmemid().trim()));
			}			

			// 전자세금계산서수령자이메일
			if ( eleEntity.getRecemail().trim() != null) {
				eleMap.put("recemail",Util.toKorean(eleEntity.getRecemail().trim()));
			}

			// 전자세금계산서수령처사업자번호
			if ( eleEntity.getReccoregno().length() <= 0 ) {				
				eleMap.put("loadstatus","227");
				eleMap.put("update","true");
				return eleMap;				
			}
			else {
				if ( eleEntity.getReccoregno().trim().length() != 10 && eleEntity.getReccoregno().trim().length() != 13 ){
					eleMap.put("loadstatus","334");
					eleMap.put("update","true");
					return eleMap;
				}
				else {
					if ( !Util.isNumber(eleEntity.getReccoregno().trim())) {
						eleMap.put("loadstatus","407");
						eleMap.put("update","true");
						return eleMap;
					}
					
					if( isValidcoregno ) {
						if( (eleEntity.getReccoregno().trim()).length()==13 ) {
							if(!Util.isValidSSN(eleEntity.getReccoregno().trim())) {
								eleMap.put("loadstatus","407");
								eleMap.put("update","true");
								return eleMap;
							}
						}
						else {
							if(!Util.isValidCoRegNo(eleEntity.getReccoregno().trim())) {
								eleMap.put("loadstatus","407");
								eleMap.put("update","true");
								return eleMap;
							}
						}
					}
				}
			}

			// 전자세금계산서수령처상호(법인명)
			if ( eleEntity.getRecconame().trim() != null) {
				eleMap.put("recconame",Util.toKorean(eleEntity.getRecconame().trim()));
			}

			// 전자세금계산서공급가액
			if (eleEntity.getSupprice() ==-999999999) {
				eleMap.put("loadstatus","241");
				eleMap.put("update","true");
				return eleMap;				
			} 
			else {
				eleMap.put("supprice",eleEntity.getSupprice()+ "");
			}

			// (N:작성처, R:수령처)
			pubkindStr = eleEntity.getPubkind().trim();	

			// 전자세금계산서종류 (1:정상발행, 2:역발행, 3:대리발행)
			if ( dbVersionStr.equals("Payebill_A")) {
				// The derivation mirrors get_PayebillEntity: kind 1 by default, 3 when refcoregno
				// is non-blank and differs from coregno (pubkind N) or reccoregno (pubkind R).
				// Here pubkind is read untrimmed, while pubkindStr below is trimmed.
				ebillkindLong = 1;

				if ( eleEntity.getRefcoregno().trim().length() > 0 ) {
					if ( eleEntity.getPubkind().equals("N") ) {
						if ( !eleEntity.getRefcoregno().trim().equals(eleEntity.getCoregno().trim()) ) 
							ebillkindLong = 3;
						else 
							ebillkindLong = 1;
					}
					else if ( eleEntity.getPubkind().equals("R") ){
						if ( !eleEntity.getRefcoregno().trim().equals(eleEntity.getReccoregno().trim()) ) 
							ebillkindLong = 3;
						else 
							ebillkindLong = 1;
					}
				}
			}
			else {			
				// Other versions take the stored kind, which the 202 check has already forced
				// above 0.
				ebillkindLong = eleEntity.getEbillkind();
			}


			// 부인방지를 위한 사업자번호 검사
			// 작성처(N)는 사업자번호, 수령처(R)는 수령처사업자번호를 서명자와 비교
			if ( pubkindStr.equals("N"))				
			{
				// For kind 1 the sender's trimmed coregno must equal signer exactly, or the record
				// fails with 405. Kinds above 1 skip this and are checked against refcoregno or
				// brokercoregno further down.
				if ( ebillkindLong == 1 ) { 
					if (!eleEntity.getCoregno().trim().equals(signer)) {
						eleMap.put("loadstatus","405");
						eleMap.put("update","true");
						return eleMap;
					}
				}
				
				// 전자세금계산서작성자아이디
				if ( eleEntity.getMemid().length() <= 0 ) {	
					eleMap.put("loadstatus","213");
					eleMap.put("update","true");
					return eleMap;
				}

				// 전자세금계산서상호(법인명)
				if ( eleEntity.getConame().length() <= 0) {
					eleMap.put("loadstatus","218");
					eleMap.put("update","true");
					return eleMap;
				}

				// 전자세금계산서대표자명
				if ( eleEntity.getCoceo().length() <= 0) {				
					eleMap.put("loadstatus","219");
					eleMap.put("update","true");
					return eleMap;
				}
			}
			else if (pubkindStr.equals("R")) {
				// For kind 1 the receiver's trimmed reccoregno must equal signer, or the record
				// fails with 407. Then the receiver's id, name and CEO and the sender's name and
				// CEO must be non-empty, with codes 223, 228, 229, 218 and 219.
				if ( ebillkindLong == 1 ) { 
					if (!eleEntity.getReccoregno().trim().equals(signer)) {
						eleMap.put("loadstatus","407");
						eleMap.put("update","true");
						return eleMap;
					}
				}			
				// 전자세금계산서수령자아이디
				if ( eleEntity.getRecmemid().length() <= 0 ) {	
					eleMap.put("loadstatus","223");
					eleMap.put("update","true");
					return eleMap;
				}

				// 전자세금계산서수령처상호(법인명)
				if ( eleEntity.getRecconame().length() <= 0 ) {	
					eleMap.put("loadstatus","228");
					eleMap.put("update","true");
					return eleMap;
				}

				// 전자세금계산서수령처대표자명
				if ( eleEntity.getReccoceo().length() <= 0 ) {
					eleMap.put("loadstatus","229");
					eleMap.put("update","true");
					return eleMap;
				}

				// 전자세금계산서상호(법인명)
				if ( eleEntity.getConame().length() <= 0 ) {
					eleMap.put("loadstatus","218");
					eleMap.put("update","true");
					return eleMap;
				}

				// 전자세금계산서대표자명
				if ( eleEntity.getCoceo().length() <= 0 ) {
					eleMap.put("loadstatus","219");
					eleMap.put("update","true");
					return eleMap;
				}
			}

			if ( ebillkindLong  > 1 ) { // 대리발행
				// For any kind above 1 the signer must be the third party: refcoregno under
				// Payebill_A, brokercoregno otherwise. A mismatch fails with 403 before the third
				// party's own fields are checked.
				if ( dbVersionStr.equals("Payebill_A")) {
					if ( !eleEntity.getRefcoregno().trim().equals(signer)) {
						eleMap.put("loadstatus","403");
						eleMap.put("update","true");
						return eleMap;
					}
					
					// 전자세금계산서참조발행자아이디
					if ( eleEntity.getRefmemid().length() <= 0 ) {	
						// Under Payebill_A the reference issuer id (245) and name (206) must be
						// non-empty, tested untrimmed.
						eleMap.put("loadstatus","245");
						eleMap.put("update","true");
						return eleMap;
					}

					// 전자세금계산서폐업참조상호(법인명)
					if ( eleEntity.getRefconame().length() <= 0 ) {
						eleMap.put("loadstatus","206");
						eleMap.put("update","true");
						return eleMap;
					}
				}
				else {
					// This comparison runs before the 235 emptiness test, so an empty
					// brokercoregno with a non-empty signer fails with 403, not 235.
					if ( !eleEntity.getBrokercoregno().trim().equals(signer)) {
						eleMap.put("loadstatus","403");
						eleMap.put("update","true");
						return eleMap;
					}

					// 전자세금계산서수탁대리자아이디
					if ( eleEntity.getBrokermemid().length() <= 0 ) {	
						eleMap.put("loadstatus","245");
						eleMap.put("update","true");
						return eleMap;
					}

					// 전자세금계산서수탁자이메일
					String brokeremailStr = "";   
					// The broker e-mail uses the same blank-or-FALSE skip rule as the other
					// e-mails, failing with 408.
					brokeremailStr = Util.toKorean(eleEntity.getBrokeremail().trim());	
					if( brokeremailStr.trim().length() > 0 ) {
						if ( !(brokeremailStr.toUpperCase()).equals("FALSE"))
						{
							if( !Util.isValidEmail(brokeremailStr) )
							{
								eleMap.put("loadstatus","408");
								eleMap.put("update","true");
								return eleMap;
							}
						}
					}

					// 전자세금계산서수탁처사업자번호
					if ( eleEntity.getBrokercoregno().length() <= 0 ) {							
						eleMap.put("loadstatus","235");
						eleMap.put("update","true");
						return eleMap;											
					}

					// 전자세금계산서수탁처상호(법인명)
					if ( pubkindStr.equals("N")) {
						if ( eleEntity.getBrokerconame().trim().length() <= 0 ) {
							eleMap.put("loadstatus","236");
							eleMap.put("update","true");
							return eleMap;
						}
					}
					else if (pubkindStr.equals("R")) {
						if ( eleEntity.getBrokerconame().trim().length() <= 0 ) {
							eleMap.put("loadstatus","236");
							eleMap.put("update","true");
							return eleMap;
						}

						if ( eleEntity.getBrokercoceo().trim().length() <= 0 ) {
							eleMap.put("loadstatus","237");
							eleMap.put("update","true");
							return eleMap;
						}
					}	
				}										
			}			

			// Reached only when every check passes. update "false" together with loadstatus "0"
			// marks an accepted record.
			eleMap.put("update", "false");

		} catch(Exception ex) {
			// An exception ends the checks; the map returns with whatever keys were put before it.
			logger.error("", ex);
		}
		
		return eleMap;
	}	


}
