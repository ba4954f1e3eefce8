package com.fendetra.documents.bill.entity;

import com.branotra.agent.util.Util;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds one item line of a transaction statement. Every String field starts as "", and each getter
 * returns "" in place of a null passed to a setter, so a caller reading through the getters never
 * sees null.
 */
public class DealspeclistEntity {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	private String listtablename = "";
	private String seqid = ""; 
	private String detailseqid = "";
	private String protype = "";
	private long prono = 0;
	private String itemdate = "";
	private String itemcodeno = "";
	private String itemname = "";
	private String itemtype = "";
	private String itemunit = "";
	private String itemqty = "";
	private String itemprice = "";
	private String itemsupprice = "";
	private String itemtax = "";
	private String itemremarks = "";
	
	/**
	 * 테이블명을 반환하는 메소드
	 * @return listtablename 테이블명
	 */
	public String getListtablename() {
		return null!=listtablename?listtablename:"";
	}

	/**
	 * 거래명세서 고유번호를 반환하는 메소드
	 * @return seqid 거래명세서 고유번호(PK)
	 */
	public String getSeqid() {
		return null!=seqid?seqid:"";
	}

	/**
	 * 거래명세서 상세일련번호를 반환하는 메소드
	 * @return detailseqid 거래명세서 상세일련번호(PK)
	 */
	public String getDetailseqid() {
		return null!=detailseqid?detailseqid:"";
	}
	
	/**
	 * 거래명세서 품목구분을 반환하는 메소드
	 * @return protype 거래명세서 품목구분(PK)
	 */
	public String getProtype() {
		return null!=protype?protype:"";
	}

	/**
	 * 거래명세서 월 일련변호를 반환하는 메소드
	 * @return prono 거래명세서 월 일련변호(PK)
	 */
	public long getProno() {
		// prono is a primitive long, so an unset value reads as 0 rather than "".
		return prono;
	}

	/**
	 * 거래명세서 년월일을 반환하는 메소드
	 * @return itemdate 거래명세서 년월일(PK)
	 */
	public String getItemdate() {
		return null!=itemdate?itemdate:"";
	}
	
	/**
	 * 거래명세서 품목코드번호를 반환하는 메소드
	 * @return itemcodeno 거래명세서 품목코드번호(PK)
	 */
	public String getItemcodeno() {
		return null!=itemcodeno?itemcodeno:"";
	}
	
	/**
	 *  거래명세서 품목명을 반환하는 메소드
	 * @return itemname 거래명세서 품목명
	 */
	public String getItemname() {
		return null!=itemname?itemname:"";
	}

	/**
	 * 거래명세서 품목타입을 반환하는 메소드
	 * @return itemtype 거래명세서 품목타입
	 */
	public String getItemtype() {
		return null!=itemtype?itemtype:"";
	}

	/**
	 * 거래명세서 품목단위를 반환하는 메소드
	 * @return itemunit 거래명세서 품목단위
	 */
	public String getItemunit() {
		return null!=itemunit?itemunit:"";
	}

	/**
	 * 거래명세서 품목수량을 반환하는 메소드
	 * @return itemqty 거래명세서 품목수량
	 */
	public String getItemqty() {
		return null!=itemqty?itemqty:"";
	}

	/**
	 * 거래명세서 품목단가를 반환하는 메소드
	 * @return itemprice 거래명세서 품목단가
	 */
	public String getItemprice() {
		return null!=itemprice?itemprice:"";
	}

	/**
	 * 거래명세서 품목공급가액을 반환하는 메소드
	 * @return itemsupprice 거래명세서 품목공급가액
	 */
	public String getItemsupprice() {
		return null!=itemsupprice?itemsupprice:"";
	}

	/**
	 *  거래명세서 품목세액을 반환하는 메소드
	 * @return itemtax 거래명세서 품목세액
	 */
	public String getItemtax() {
		return null!=itemtax?itemtax:"";
	}

	/**
	 * 거래명세서 품목비고를 반환하는 메소드
	 * @return itemremarks 거래명세서 품목비고
	 */
	public String getItemremarks() {
		return null!=itemremarks?itemremarks:"";
	}

	/**
	 * 테이블명을 설정하는 메소드
	 * @param listtablename 테이블명
	 */
	public void setListtablename(String listtablename) {
		this.listtablename = listtablename;
	}

	/**
	 * 거래명세서 고유번호를 설정하는 메소드
	 * @param seqid 거래명세서 고유번호(PK)
	 */
	public void setSeqid(String seqid) {
		this.seqid = seqid;
	}
	
	/**
	 * 거래명세서 상세일련번호를 설정하는 메소드
	 * @param detailseqid 거래명세서 상세일련번호(PK)
	 */
	public void setDetailseqid(String detailseqid) {
		this.detailseqid = detailseqid;
	}

	/**
	 * 거래명세서 품목구분을 설정하는 메소드
	 * @param protype 거래명세서 품목구분(PK)
	 */
	public void setProtype(String protype) {
		this.protype = protype;
	}
	
	/**
	 *  거래명세서 월 일련변호를 설정하는 메소드
	 * @param prono 거래명세서 월 일련변호(PK)
	 */
	public void setProno(long prono) {
		this.prono = prono;
	}

	/**
	 * 거래명세서 년월일을 설정하는 메소드
	 * @param itemdate 거래명세서 년월일(PK)
	 */
	public void setItemdate(String itemdate) {
		this.itemdate = itemdate;
	}

	/**
	 *  거래명세서 품목코드번호를 설정하는 메소드
	 * @param itemcodeno 거래명세서 품목코드번호(PK)
	 */
	public void setItemcodeno(String itemcodeno) {
		this.itemcodeno = itemcodeno;
	}

	/**
	 * 거래명세서 품목명을 설정하는 메소드
	 * @param itemname 거래명세서 품목명
	 */
	public void setItemname(String itemname) {
		this.itemname = itemname;
	}
	
	/**
	 * 거래명세서 품목타입을 설정하는 메소드
	 * @param itemtype 거래명세서 품목타입
	 */
	public void setItemtype(String itemtype) {
		this.itemtype = itemtype;
	}

	/**
	 * 거래명세서 품목단위를 설정하는 메소드
	 * @param itemunit 거래명세서 품목단위
	 */
	public void setItemunit(String itemunit) {
		this.itemunit = itemunit;
	}

	/**
	 * 거래명세서 품목수량을 설정하는 메소드
	 * @param itemqty 거래명세서 품목수량
	 */
	public void setItemqty(String itemqty) {
		this.itemqty = itemqty;
	}

	/**
	 * 거래명세서 품목단가를 설정하는 메소드
	 * @param itemprice 거래명세서 품목단가
	 */
	public void setItemprice(String itemprice) {
		this.itemprice = itemprice;
	}

	/**
	 * 거래명세서 품목공급가액을 설정하는 메소드
	 * @param itemsupprice 거래명세서 품목공급가액
	 */
	public void setItemsupprice(String itemsupprice) {
		this.itemsupprice = itemsupprice;
	}
	
	/**
	 * 거래명세서 품목세액을 설정하는 메소드
	 * @param itemtax 거래명세서 품목세액
	 */
	public void setItemtax(String itemtax) {
		this.itemtax = itemtax;
	}

	/**
	 * 거래명세서 품목비고를 설정하는 메소드
	 * @param itemremarks 거래명세서 품목비고
	 */
	public void setItemremarks(String itemremarks) {
		this.itemremarks = itemremarks;
	}	

	/**
	 * 해당 전달 객체의 모든 변수값을 "=" 기호를 기준으로 묶어서 오는 메소드
	 * @sb 전달 받은 모든 변수 값을 저장해주는 변수
	 */
	public String toStr() {
	
		StringBuffer sb = new StringBuffer();

		// toStr reads the fields directly, so a null set through a setter prints as "null".
		// listtablename is not included in this output.
		sb.append("seqid (거래명세서품목리스트 일련번호) = " + seqid + "\n");
		sb.append("detailseqid (거래내역기본정보 일련번호) = " + detailseqid + "\n");
		sb.append("protype (품목구분) = " + protype + "\n");
		sb.append("prono = " + prono + "\n");
		sb.append("itemdate (상품월일) = " + itemdate + "\n");
		sb.append("itemcodeno = " + itemcodeno +"\n");
		sb.append("itemname (상품품목) = " + itemname + "\n");
		sb.append("itemtype (상품규격) = " + itemtype + "\n");
		sb.append("itemunit = " + itemunit + "\n");
		sb.append("itemqty (상품수량) = " + itemqty + "\n");
		sb.append("itemprice (상품단가) = " + itemprice + "\n");
		sb.append("itemsupprice (상품공급가액) = " + itemsupprice + "\n");
		sb.append("itemtax (상품세액) = " + itemtax + "\n");
		sb.append("itemremarks (상품비고) = " + itemremarks + "\n");
		
		return sb.toString();

	}

	/**
	 * 원격지에서 전달 받은 HashMap을 변수화 해주는 메소드
	 * @param eleMap 원격지에서 전달 받은 HashMap
	 */
	public void set_DealspeclistEntity(HashMap eleMap) {

		// Fields are copied in the order listed and share one catch. The first step that throws
		// stops the copy: fields already set keep their new values and the rest keep their
		// previous ones. The error is only logged, so the caller cannot tell a partial copy from a
		// full one.
		try {
			
			// Keys read with get(...).toString() must be present with a non-null value. Otherwise
			// toString throws NullPointerException before the comparison runs, which ends the copy
			// here.
			if (null != eleMap.get("listtablename").toString()) this.setListtablename( Util.toEnglish(eleMap.get("listtablename").toString()) );
			if (null != eleMap.get("seqid").toString()) this.setSeqid( Util.toEnglish(eleMap.get("seqid").toString()) );
			if (null != eleMap.get("detailseqid").toString()) this.setDetailseqid ( Util.toEnglish(eleMap.get("detailseqid").toString()) );
			// protype is stored as given, without Util.toEnglish.
			if (null != eleMap.get("protype").toString()) this.setProtype( eleMap.get("protype").toString() );
			// prono must parse as a long, or NumberFormatException ends the copy. A negative value
			// such as "-1" is skipped and leaves prono unchanged, while "0" and above are stored.
			if ( Long.parseLong(eleMap.get("prono").toString()) >= 0) this.setProno( Long.parseLong(eleMap.get("prono").toString()) );
			// itemdate, itemcodeno, itemname, itemtype and itemremarks test the map value itself.
			// These keys may be absent or null, and the field is then left unchanged.
			if (null != eleMap.get("itemdate")) this.setItemdate( eleMap.get("itemdate").toString() );
			if (null != eleMap.get("itemcodeno")) this.setItemcodeno( Util.toEnglish(eleMap.get("itemcodeno").toString()) );
			if (null != eleMap.get("itemname")) this.setItemname( Util.toEnglish(eleMap.get("itemname").toString()) );
			if (null != eleMap.get("itemtype")) this.setItemtype( Util.toEnglish(eleMap.get("itemtype").toString()) );
			if (null != eleMap.get("itemunit").toString()) this.setItemunit( Util.toEnglish(eleMap.get("itemunit").toString()) );
			if (null != eleMap.get("itemqty").toString()) this.setItemqty( Util.toEnglish(eleMap.get("itemqty").toString()) );
			if (null != eleMap.get("itemprice").toString()) this.setItemprice( Util.toEnglish(eleMap.get("itemprice").toString()) );
			if (null != eleMap.get("itemsupprice").toString()) this.setItemsupprice( Util.toEnglish(eleMap.get("itemsupprice").toString()) );
			if (null != eleMap.get("itemtax").toString()) this.setItemtax( Util.toEnglish(eleMap.get("itemtax").toString()) );
			if (null != eleMap.get("itemremarks")) this.setItemremarks( Util.toEnglish(eleMap.get("itemremarks").toString()) );

		} catch (Exception ex) {
			 logger.error("",ex);
		}
	}

	/**
	 * 디비에서 가져온 모든 데이터를 HashMap으로 묶어주는 메소드
	 * @param eleEntity 디비에서 가져온 모든 데이터
	 */
	public HashMap get_DealspeclistEntity(DealspeclistEntity eleEntity) {
		// Reads from eleEntity, not from this instance. Every getter returns non-null, so each
		// check passes and every key is put, with empty ones as "". If a call throws, the map is
		// returned with only the keys put before it.
		HashMap eleMap = new HashMap();

		try {
			if (null != eleEntity.getListtablename().trim()) eleMap.put("listtablename", Util.toKorean( eleEntity.getListtablename().trim()));
			if (null != eleEntity.getSeqid().trim()) eleMap.put("seqid",  Util.toKorean(eleEntity.getSeqid().trim()));
			if (null != eleEntity.getDetailseqid().trim()) eleMap.put("detailseqid",  Util.toKorean(eleEntity.getDetailseqid().trim()));
			// protype and itemdate are put without Util.toKorean.
			if (null != eleEntity.getProtype().trim()) eleMap.put("protype", eleEntity.getProtype().trim());
			// prono is put as a decimal string, so 12 becomes "12". A negative value leaves the
			// key out.
			if (eleEntity.getProno() >= 0) eleMap.put("prono", eleEntity.getProno()+ "");
			if (null != eleEntity.getItemdate().trim()) eleMap.put("itemdate", eleEntity.getItemdate().trim());
			if (null != eleEntity.getItemcodeno().trim()) eleMap.put("itemcodeno",  Util.toKorean(eleEntity.getItemcodeno().trim()));
			if (null != eleEntity.getItemname().trim()) eleMap.put("itemname",  Util.toKorean(eleEntity.getItemname().trim()));
			if (null != eleEntity.getItemtype().trim()) eleMap.put("itemtype",  Util.toKorean(eleEntity.getItemtype().trim()));
			// From itemunit through itemtax, trim is used only in the check, and the untrimmed
			// value is what goes to Util.toKorean.
			if (null != eleEntity.getItemunit().trim()) eleMap.put("itemunit",  Util.toKorean(eleEntity.getItemunit()));
			if (null != eleEntity.getItemqty().trim()) eleMap.put("itemqty",  Util.toKorean(eleEntity.getItemqty()));
			if (null != eleEntity.getItemprice().trim()) eleMap.put("itemprice",  Util.toKorean(eleEntity.getItemprice()));
			if (null != eleEntity.getItemsupprice().trim()) eleMap.put("itemsupprice",  Util.toKorean(eleEntity.getItemsupprice()));
			if (null != eleEntity.getItemtax().trim()) eleMap.put("itemtax",  Util.toKorean(eleEntity.getItemtax()));
			if (null != eleEntity.getItemremarks().trim()) eleMap.put("itemremarks",  Util.toKorean(eleEntity.getItemremarks().trim()));

		} catch (Exception ex) {
			logger.error("",ex);
		}
		return eleMap;
	}
}
