/*
 * Holds one item-list row as strings plus a numeric order, prono, and converts it to and from a
 * HashMap keyed by the field names. set_PayebilllistEntity fills this instance from a map, passing
 * most values through Util.toEnglish. get_PayebilllistEntity reads a separate entity argument and
 * builds a new map, passing most values through Util.toKorean and blanking four keys when its
 * version string is "Payebilllist_A". Each conversion runs inside one try block, so the first
 * exception skips every remaining field and is only logged. Every String getter turns a null field
 * into "", except the one for sqlOrderIndex.
 */
package com.fendetra.documents.bill.entity;

import com.branotra.agent.util.Util;

import java.util.HashMap;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PayebilllistEntity {

	/**
	 * Built from getClass(), so a subclass instance logs under the subclass name;
	 * reflectionToString in toString also prints this field.
	 */
	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * Starts as null, unlike the other strings, and its getter returns it unchanged, so callers
	 * can receive null here.
	 */
	private String sqlOrderIndex;
	/**
	 * get_PayebilllistEntity picks its branch from its own dbVersion parameter, not from this
	 * field.
	 */
	private String dbVersion = "";
	private String listtablename = "";
	private String seqid = "";
	private String payebillseqid = "";
	private String protype = "";
	/**
	 * The only numeric field: set_PayebilllistEntity parses it from the map's text, and
	 * get_PayebilllistEntity writes it back as a decimal string.
	 */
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
	
	public String getListtablename() {
		// The setters store whatever they receive, null included, so this getter and the String
		// getters below map null to "". get_PayebilllistEntity relies on this when it calls trim()
		// on their results.
		return null != listtablename ? listtablename : "";
	}
	public String getDbVersion() {
		return null != dbVersion ? dbVersion : "";
	}

	public String getSeqid() {
		return null != seqid ? seqid : "";
	}

	public String getPayebillseqid() {
		return null != payebillseqid ? payebillseqid : "";
	}

	public String getProtype() {
		return null != protype ? protype : "";
	}

	public long getProno() {
		return prono;
	}

	public String getItemdate() {
		return null != itemdate ? itemdate : "";
	}

	public String getItemcodeno() {
		return null != itemcodeno ? itemcodeno : "";
	}

	public String getItemname() {
		return null != itemname ? itemname : "";
	}

	public String getItemtype() {
		return null != itemtype ? itemtype : "";
	}

	public String getItemunit() {
		return null != itemunit ? itemunit : "";
	}

	public String getItemqty() {
		return null != itemqty ? itemqty : "";
	}

	public String getItemprice() {
		return null != itemprice ? itemprice : "";
	}

	public String getItemsupprice() {
		return null != itemsupprice ? itemsupprice : "";
	}

	public String getItemtax() {
		return null != itemtax ? itemtax : "";
	}

	public String getItemremarks() {
		return null != itemremarks ? itemremarks : "";
	}
	public void setListtablename(String listtablename) {
		this.listtablename = listtablename;
	}

	public void setDbVersion(String dbVersion) {
		this.dbVersion = dbVersion;
	}
	
	public void setSeqid(String seqid) {
		this.seqid = seqid;
	}

	public void setPayebillseqid(String payebillseqid) {
		this.payebillseqid = payebillseqid;
	}

	public void setProtype(String protype) {
		this.protype = protype;
	}

	public void setProno(long prono) {
		this.prono = prono;
	}

	public void setItemdate(String itemdate) {
		this.itemdate = itemdate;
	}

	public void setItemcodeno(String itemcodeno) {
		this.itemcodeno = itemcodeno;
	}

	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	public void setItemtype(String itemtype) {
		this.itemtype = itemtype;
	}

	public void setItemunit(String itemunit) {
		this.itemunit = itemunit;
	}

	public void setItemqty(String itemqty) {
		this.itemqty = itemqty;
	}

	public void setItemprice(String itemprice) {
		this.itemprice = itemprice;
	}

	public void setItemsupprice(String itemsupprice) {
		this.itemsupprice = itemsupprice;
	}

	public void setItemtax(String itemtax) {
		this.itemtax = itemtax;
	}

	public void setItemremarks(String itemremarks) {
		this.itemremarks = itemremarks;
	}

	public String getSqlOrderIndex() {
        return sqlOrderIndex;
    }



    public void setSqlOrderIndex(String sqlOrderIndex) {
        this.sqlOrderIndex = sqlOrderIndex;
    }



    @Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this, ToStringStyle.DEFAULT_STYLE);
	}

	/**
	 * Builds a multi-line debug dump with one line per field, leaving out sqlOrderIndex and
	 * dbVersion. Dashes wrap the first two values so that leading or trailing blanks stay visible.
	 */
	public String toStr() {
		final StringBuffer sb = new StringBuffer();
		sb.append("tablename (입금표품목리스트 일련번호) = -" + listtablename + "-\n");
		sb.append("seqid (입금표품목리스트 일련번호) = -" + seqid + "-\n");
		sb.append("payebillseqid (입금표기본정보 일련번호) = " + payebillseqid + "-\n");
		sb.append("protype (품목구분) = " + protype + "\n");
		sb.append("prono = " + prono + "\n");
		sb.append("itemdate (상품월일) = " + itemdate + "\n");
		sb.append("itemcodeno = " + itemcodeno + "\n");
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
	 * Copies eleMap into this instance in a fixed order, and any value type works because each is
	 * read through toString(). A missing key makes get() return null, so the chained toString()
	 * throws before its setter runs; the catch logs it and every later field keeps its old value.
	 * Only itemdate, itemcodeno, itemname, itemtype and itemremarks are tested for null before
	 * toString(), so only those five may be absent without ending the copy.
	 */
	public void set_PayebilllistEntity(HashMap eleMap) {
		// prono is parsed with Long.parseLong. "7" sets 7. "-1" is skipped, leaving the previous
		// value, which is 0 on a new entity. "abc" throws NumberFormatException and ends the copy
		// there.
		try {
			//품목리스트 테이블명
			if(eleMap.get("listtablename").toString() != null) setListtablename(eleMap.get("listtablename").toString());
			
			//입금표품목리스트 일련번호
			if(eleMap.get("seqid").toString() != null) setSeqid(Util.toEnglish(eleMap.get("seqid").toString()));
			
			//입금표기본정보 일련번호
			if(eleMap.get("payebillseqid").toString() != null) setPayebillseqid(Util.toEnglish(eleMap.get("payebillseqid").toString()));

			//품목구분
			if(eleMap.get("protype").toString() != null) setProtype(eleMap.get("protype").toString());
			
			//품목순서
			if(Long.parseLong(eleMap.get("prono").toString()) >= 0) setProno(Long.parseLong(eleMap.get("prono").toString()));
	
			//상품월일
			if(eleMap.get("itemdate") != null) setItemdate(eleMap.get("itemdate").toString());

			//상품코드
			if(eleMap.get("itemcodeno") != null) setItemcodeno(Util.toEnglish(eleMap.get("itemcodeno").toString()));

			//상품품목
			if(eleMap.get("itemname") != null) setItemname(Util.toEnglish(eleMap.get("itemname").toString()));

			//상품규격
			if(eleMap.get("itemtype") != null) setItemtype(Util.toEnglish(eleMap.get("itemtype").toString()));

			//상품단위
			if(eleMap.get("itemunit").toString() != null) setItemunit(Util.toEnglish(eleMap.get("itemunit").toString()));

			//상품수량
			if(eleMap.get("itemqty").toString() != null) setItemqty(Util.toEnglish(eleMap.get("itemqty").toString()));

			//상품단가
			if(eleMap.get("itemprice").toString() != null) setItemprice(Util.toEnglish(eleMap.get("itemprice").toString()));

			//상품공급가액
			if(eleMap.get("itemsupprice").toString() != null) setItemsupprice(Util.toEnglish(eleMap.get("itemsupprice").toString()));
			//상품세액
			if(eleMap.get("itemtax").toString() != null) setItemtax(Util.toEnglish(eleMap.get("itemtax").toString()));
			//상품비고
			if(eleMap.get("itemremarks") != null) setItemremarks(Util.toEnglish(eleMap.get("itemremarks").toString()));
		}
		catch (Exception ex) {
			// Logged with an empty message. The caller gets no signal and may be left with a
			// partly filled entity.
			logger.error("", ex);
		}
	}

	/**
	 * Builds a new map from eleEntity, not from this instance, which only lends its logger. The
	 * getters and trim() never return null, so each != null test passes and a key is written for
	 * every field except a negative prono. A null eleEntity throws at once. A null dbVersion
	 * throws after the first three keys. Values are trimmed before Util.toKorean except itemunit,
	 * itemqty, itemprice, itemsupprice and itemtax. protype and itemdate skip Util.toKorean.
	 */
	public HashMap get_PayebilllistEntity(PayebilllistEntity eleEntity,String dbVersion) {
		HashMap eleMap = new HashMap();
		try {

			//품목리스트 테이블명
			if(eleEntity.getListtablename().trim() != null) eleMap.put("listtablename", Util.toKorean(eleEntity.getListtablename().trim()));

			//입금표품목리스트 일련번호
			if(eleEntity.getSeqid().trim() != null) eleMap.put("seqid", Util.toKorean(eleEntity.getSeqid().trim()));

			//입금표기본정보 일련번호
			if(eleEntity.getPayebillseqid().trim() != null) eleMap.put("payebillseqid", Util.toKorean(eleEntity.getPayebillseqid().trim()));

			//품목구분
			if(dbVersion.equals("Payebilllist_A")){
				// For "Payebilllist_A" these four keys still appear but hold "", so apart from a
				// negative prono both branches yield the same key set.
				eleMap.put("protype", "");
				eleMap.put("prono", "");
				eleMap.put("itemcodeno", "");
				eleMap.put("itemunit", "");
			}else{
				// On this branch prono goes in as its decimal string, e.g. 12 becomes "12". A
				// negative value leaves the key out.
				if(eleEntity.getProtype().trim() != null) eleMap.put("protype", eleEntity.getProtype().trim());

				//품목순서
				if(eleEntity.getProno() >= 0) eleMap.put("prono", eleEntity.getProno()+"");

				//상품코드
				if(eleEntity.getItemcodeno().trim() != null) eleMap.put("itemcodeno", Util.toKorean(eleEntity.getItemcodeno().trim()));
				if(eleEntity.getItemunit().trim() != null) eleMap.put("itemunit", Util.toKorean(eleEntity.getItemunit()));
			}

			//상품월일
			if(eleEntity.getItemdate().trim() != null) eleMap.put("itemdate", eleEntity.getItemdate().trim());

			//상품품목
			if(eleEntity.getItemname().trim() != null) eleMap.put("itemname", Util.toKorean(eleEntity.getItemname().trim()));

			//상품규격
			if(eleEntity.getItemtype().trim() != null) eleMap.put("itemtype", Util.toKorean(eleEntity.getItemtype().trim()));

			//상품수량
				if(eleEntity.getItemqty().trim() != null) eleMap.put("itemqty", Util.toKorean(eleEntity.getItemqty()));

			//상품단가
			if(eleEntity.getItemprice().trim() != null) eleMap.put("itemprice", Util.toKorean(eleEntity.getItemprice()));

			//상품공급가액
			if(eleEntity.getItemsupprice().trim() != null) eleMap.put("itemsupprice", Util.toKorean(eleEntity.getItemsupprice()));

			//상품세액
			if(eleEntity.getItemtax().trim() != null) eleMap.put("itemtax", Util.toKorean(eleEntity.getItemtax()));

			//상품비고
			if(eleEntity.getItemremarks().trim() != null) eleMap.put("itemremarks", Util.toKorean(eleEntity.getItemremarks().trim()));
		}
		catch (Exception ex) {
			// The map built so far is still returned, so only the keys before the failing field
			// are present.
			logger.error("", ex);
		}
		return eleMap;
	}

}
