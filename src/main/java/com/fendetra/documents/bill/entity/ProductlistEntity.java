/*
 * Holds one item-list row of strings plus a numeric order, prono, and converts it to and from a
 * HashMap keyed by field names. set_ProductlistEntity fills this instance from a map through
 * Util.toEnglish. get_ProductlistEntity and get_ProductlistEntityForSupp read an entity argument
 * and build new maps through Util.toKorean; the second map carries only listtablename, ebillseqid
 * and supprice. On the way out, commas are stripped from the amount fields, and the
 * "Productlist_A" version string blanks itemcodeno and itemunit. Each conversion runs in a single
 * try block whose exception is only logged, which can leave a partial result.
 */
package com.fendetra.documents.bill.entity;

import com.branotra.agent.util.Util;

import java.util.HashMap;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProductlistEntity {

	/**
	 * Built from getClass(), so a subclass instance logs under the subclass name.
	 * reflectionToString also prints this field.
	 */
	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * Starts as null and its getter returns it unchanged, unlike every other string field here.
	 */
	private String sqlOrderIndex;
	private String listtablename = "";
	private String seqid = "";
	private String detailseqid = "";
	private String ebillseqid = "";
	private String addseqid = "";
	private String protype = "";
	/**
	 * Parsed from the map's text on input and written back as a decimal string on output.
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
	/**
	 * Kept beside itemsupprice as a separate amount. It is the only amount that
	 * get_ProductlistEntityForSupp sends.
	 */
	private String supprice = "";

	/**
	 * The setters accept null, so this getter and the String getters below map it to "". The
	 * map-building methods call trim() on these results without their own null checks.
	 */
	public String getListtablename() {
		return null != listtablename ? listtablename : "";
	}

	public String getSeqid() {
		return null != seqid ? seqid : "";
	}

	public String getDetailseqid() {
		return null != detailseqid ? detailseqid : "";
	}

	public String getEbillseqid() {
		return null != ebillseqid ? ebillseqid : "";
	}

	public String getAddseqid() {
		return null != addseqid ? addseqid : "";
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

	public String getSupprice() {
		return null != supprice ? supprice : "";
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

	public void setSeqid(String seqid) {
		this.seqid = seqid;
	}

	public void setDetailseqid(String detailseqid) {
		this.detailseqid = detailseqid;
	}

	public void setEbillseqid(String ebillseqid) {
		this.ebillseqid = ebillseqid;
	}

	public void setAddseqid(String addseqid) {
		this.addseqid = addseqid;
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

	public void setSupprice(String supprice) {
		this.supprice = supprice;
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
	 * Debug dump with one line per field except sqlOrderIndex. The first line has no " = " between
	 * name and value, and ebillseqid is printed under the label ebseqid.
	 */
	public String toStr() {
		final StringBuffer sb = new StringBuffer();
		sb.append("listtablename" + listtablename + "\n");
		sb.append("seqid = " + seqid + "\n");
		sb.append("detailseqid (거래내역기본정보 일련번호) = " + detailseqid + "\n");
		sb.append("ebseqid (join test seqid) = " + ebillseqid + "\n");
		sb.append("addseqid (거래명세서 test seqid) = " + addseqid + "\n");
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
		sb.append("supprice (상품전체공급가액) = " + supprice + "\n");
		sb.append("itemtax (상품세액) = " + itemtax + "\n");
		sb.append("itemremarks (상품비고) = " + itemremarks + "\n");
		return sb.toString();
	}

	/**
	 * Copies eleMap into this instance in order, stopping at the first exception, which the catch
	 * logs. Several keys are read with a bare get(...).toString() and must be present:
	 * listtablename, seqid, detailseqid, ebillseqid, addseqid, protype, prono, itemunit, itemqty,
	 * itemprice, itemsupprice, supprice and itemtax. A missing one throws, and every later field
	 * keeps its old value.
	 */
	public void set_ProductlistEntity(HashMap eleMap, String dbVersionListStr) {
		// prono works like this: "4" sets 4, "-2" is skipped and the old value stays, and a
		// non-number throws and ends the copy. itemremarks is tested under its own key but its
		// text is taken from itemremarks2. So if itemremarks is present and itemremarks2 is
		// absent, the final toString() throws and itemremarks stays unchanged.
		try {
			//품목리스트 테이블명
			if(eleMap.get("listtablename").toString() != null) setListtablename(eleMap.get("listtablename").toString());
			
			//거래명세서일련번호
			if(eleMap.get("seqid").toString() != null) setSeqid(Util.toEnglish(eleMap.get("seqid").toString()));

			//거래내역기본정보 일련번호
			if(eleMap.get("detailseqid").toString() != null) setDetailseqid(Util.toEnglish(eleMap.get("detailseqid").toString()));
	
			//전자세금계산서 일련번호
			if(eleMap.get("ebillseqid").toString() != null) setEbillseqid(Util.toEnglish(eleMap.get("ebillseqid").toString()));

			//거래명세서 일련번호
			if(eleMap.get("addseqid").toString() != null) setAddseqid(Util.toEnglish(eleMap.get("addseqid").toString()));
	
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

			//상품전체공급가액(품목별 전체공급가액)
			if(eleMap.get("supprice").toString() != null) setSupprice(Util.toEnglish(eleMap.get("supprice").toString()));
			//상품세액
			if(eleMap.get("itemtax").toString() != null) setItemtax(Util.toEnglish(eleMap.get("itemtax").toString()));
			//상품비고 (값은 itemremarks2 키에서 읽음)
			if(eleMap.get("itemremarks") != null) setItemremarks(Util.toEnglish(eleMap.get("itemremarks2").toString()));
		}
		catch (Exception ex) {
			// Logged with an empty message, and the caller is not told that the entity may be
			// partly filled.
			logger.error("", ex);
		}
	}

	/**
	 * Builds a new map from eleEntity, and this instance only lends its logger. The getters and
	 * trim() never return null, so each key is written except a negative prono. "Productlist_A"
	 * changes only what itemcodeno and itemunit hold. protype, prono and itemdate bypass
	 * Util.toKorean. A null dbVersionListStr throws after itemdate, leaving a partial map.
	 */
	public HashMap get_ProductlistEntity(ProductlistEntity eleEntity,String dbVersionListStr) {
		HashMap eleMap = new HashMap();
		// itemsupprice, supprice and itemtax have every comma removed before Util.toKorean, e.g.
		// "1,250,000" becomes "1250000". They are not trimmed, so " 1,250" keeps its leading
		// space.
		try {
			//품목리스트 테이블명
			if(eleEntity.getListtablename().trim() != null) eleMap.put("listtablename", Util.toKorean(eleEntity.getListtablename().trim()));
			
			//거래명세서일련번호(일련번호)
			if(eleEntity.getSeqid().trim() != null) eleMap.put("seqid", Util.toKorean(eleEntity.getSeqid().trim()));

			//거래내역기본정보 일련번호
			if(eleEntity.getDetailseqid().trim() != null) eleMap.put("detailseqid", Util.toKorean(eleEntity.getDetailseqid().trim()));
	
			//전자세금계산서 일련번호
			if(eleEntity.getEbillseqid().trim() != null) eleMap.put("ebillseqid", Util.toKorean(eleEntity.getEbillseqid().trim()));

			//거래명세서 일련번호
			if(eleEntity.getAddseqid().trim() != null) eleMap.put("addseqid", Util.toKorean(eleEntity.getAddseqid().trim()));

			//품목구분
			if(eleEntity.getProtype().trim() != null) eleMap.put("protype", eleEntity.getProtype().trim());

			//품목순서
			if(eleEntity.getProno() >= 0) eleMap.put("prono", eleEntity.getProno()+"");

			//상품월일
			if(eleEntity.getItemdate().trim() != null) eleMap.put("itemdate", eleEntity.getItemdate().trim());

			//상품코드
			if(dbVersionListStr.trim().equals("Productlist_A")){
				// The version string is trimmed before the comparison, so " Productlist_A " also
				// selects "". The key itself stays, so both versions produce the same keys.
				eleMap.put("itemcodeno", "");
			}else{
				if(eleEntity.getItemcodeno().trim() != null) eleMap.put("itemcodeno", Util.toKorean(eleEntity.getItemcodeno().trim()));
			}
			//상품품목
			if(eleEntity.getItemname().trim() != null) eleMap.put("itemname", Util.toKorean(eleEntity.getItemname().trim()));

			//상품규격
			if(eleEntity.getItemtype().trim() != null) eleMap.put("itemtype", Util.toKorean(eleEntity.getItemtype().trim()));

			//상품단위
			if(dbVersionListStr.trim().equals("Productlist_A")){
				eleMap.put("itemunit", "");
			}else{
				// Unlike itemcodeno above, itemunit is converted without trim().
				if(eleEntity.getItemunit().trim() != null) eleMap.put("itemunit", Util.toKorean(eleEntity.getItemunit()));
			}

			//상품수량
				if(eleEntity.getItemqty().trim() != null) eleMap.put("itemqty", Util.toKorean(eleEntity.getItemqty()));

			//상품단가
			if(eleEntity.getItemprice().trim() != null) eleMap.put("itemprice", Util.toKorean(eleEntity.getItemprice()));

			//상품공급가액
			if(eleEntity.getItemsupprice().trim() != null) eleMap.put("itemsupprice", Util.toKorean(eleEntity.getItemsupprice().replaceAll(",", "")));

			//상품전체공급가액(품목별 전체공급가액)
			if(eleEntity.getSupprice().trim() != null) eleMap.put("supprice", Util.toKorean(eleEntity.getSupprice().replaceAll(",", "")));
			
			//상품세액
			if(eleEntity.getItemtax().trim() != null) eleMap.put("itemtax", Util.toKorean(eleEntity.getItemtax().replaceAll(",", "")));

			//상품비고
			if(eleEntity.getItemremarks().trim() != null) eleMap.put("itemremarks", Util.toKorean(eleEntity.getItemremarks().trim()));
		}
		catch (Exception ex) {
			// The map built so far is returned, holding only the keys before the failing field.
			logger.error("", ex);
		}
		return eleMap;
	}
	
	/**
	 * Builds a three-key map from eleEntity. listtablename and ebillseqid are trimmed and
	 * converted. supprice is converted with commas removed, e.g. "3,000" becomes "3000". The key
	 * set and contents do not depend on dbVersionListStr.
	 */
	public HashMap get_ProductlistEntityForSupp(ProductlistEntity eleEntity,String dbVersionListStr) {
        HashMap eleMap = new HashMap();
        try {
            //품목리스트 테이블명
            if(eleEntity.getListtablename().trim() != null) eleMap.put("listtablename", Util.toKorean(eleEntity.getListtablename().trim()));

            //전자세금계산서 일련번호
            if(eleEntity.getEbillseqid().trim() != null) eleMap.put("ebillseqid", Util.toKorean(eleEntity.getEbillseqid().trim()));

            //상품전체공급가액(품목별 전체공급가액)
            if(eleEntity.getSupprice().trim() != null) eleMap.put("supprice", Util.toKorean(eleEntity.getSupprice().replaceAll(",", "")));
            
        }
        catch (Exception ex) {
            // A null eleEntity fails at the first getter, so an empty map is returned.
            logger.error("", ex);
        }
        return eleMap;
    }

}
