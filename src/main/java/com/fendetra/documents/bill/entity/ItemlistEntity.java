/*
 * Holds one line item of a tax bill: identifiers, item date, name, spec, remarks, and four amounts
 * kept as doubles (quantity, unit price, supply amount, tax). set_ItemlistEntity copies a HashMap
 * into the fields, stripping commas from the amount strings and treating blank amounts as zero.
 * get_ItemlistEntity builds a map from another instance, formatting each amount with the
 * default-locale NumberFormat and passing the result to Util.convertLong. Both conversion methods
 * log exceptions and return normally, so a bad entry leaves the later fields unchanged.
 */
package com.fendetra.documents.bill.entity;

import com.branotra.agent.util.Util;

import java.text.NumberFormat;
import java.util.HashMap;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 세금계산서 | 계산서 Entity (세금계산서 | 계산서)
 */

public class ItemlistEntity
{
    private final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Starts as null, not "", and no map method or toStr reads or sets it.
     */
    private String sqlOrderIndex;        // Order 순서
    private String listtablename = ""; 	// 테이블명
    private String seqid = ""; 		// 일련번호
    private String detailseqid = ""; 		// 거래내역기본정보 일련번호
    private String itemdate = "";	// 상품월일
    private String itemname = "";	// 상품품목
    private String itemtype = ""; 		// 상품규격
    /**
     * Amounts default to 0.0; blank input in the map also yields 0.0.
     */
    private double itemqty = 0.0; 		// 상품수량
    private double itemprice = 0.0; 		// 상품단가
    private double itemsupprice = 0.0; 	// 상품금액
    private double itemtax = 0.0; 		// 상품세액
    private String itemremarks = ""; 	// 상품비고

    //getter메소드
    public String getListtablename() { return null != this.listtablename ? this.listtablename : ""; }
    /**
     * Each String getter turns null into "".
     */
    public String getSeqid() { return null != this.seqid ? this.seqid : ""; }
    public String getDetailseqid() { return null != this.detailseqid ? this.detailseqid : ""; }
    public String getItemdate() { return null != this.itemdate ? this.itemdate : ""; }
    public String getItemname() { return null != this.itemname ? this.itemname : ""; }
    public String getItemtype() { return null != this.itemtype ? this.itemtype : ""; }
    public double getItemqty() { return this.itemqty; }
    public double getItemprice() { return this.itemprice; }
    public double getItemsupprice() { return this.itemsupprice; }
    public double getItemtax() { return this.itemtax; }
    public String getItemremarks() {  return null != this.itemremarks ? this.itemremarks : ""; }

    //setter메소드
    public void setListtablename(String listtablename) { this.listtablename = listtablename; }
    public void setSeqid(String seqid) { this.seqid = seqid;  }
    public void setDetailseqid(String detailseqid) { this.detailseqid = detailseqid; }
    public void setItemdate(String itemdate) { this.itemdate = itemdate; }
    public void setItemname(String itemname) { this.itemname = itemname; }
    public void setItemtype(String itemtype) { this.itemtype = itemtype; }
    public void setItemqty(double itemqty) { this.itemqty = itemqty; }
    public void setItemprice(double itemprice) { this.itemprice = itemprice; }
    public void setItemsupprice(double itemsupprice) { this.itemsupprice = itemsupprice; }
    public void setItemtax(double itemtax) { this.itemtax = itemtax; }
    public void setItemremarks(String itemremarks) { this.itemremarks = itemremarks; }
    /**
     * Unlike the other String getters, this returns null when unset.
     */
    public String getSqlOrderIndex() { return sqlOrderIndex; }
    public void setSqlOrderIndex(String sqlOrderIndex) { this.sqlOrderIndex = sqlOrderIndex; }


    //toString 메소드
    public String toString() { return ToStringBuilder.reflectionToString(this, ToStringStyle.DEFAULT_STYLE); }

    // String 형수신데이터 출력
    public String toStr() 
    {
        StringBuffer sb = new StringBuffer();
        // This label has no " = ", so the value runs straight after the name, e.g.
        // "listtablenameT1".
        sb.append("listtablename"+ this.listtablename + "\n");
        sb.append("seqid = " + this.seqid + "\n");
        sb.append("detailseqid (거래내역기본정보 일련번호) = " + this.detailseqid + "\n");
        sb.append("itemdate (상품월일) = " + this.itemdate + "\n");
        sb.append("itemname (상품품목) = " + this.itemname + "\n");
        sb.append("itemtype (상품규격) = " + this.itemtype + "\n");
        sb.append("itemqty (상품수량) = " + this.itemqty + "\n");
        sb.append("itemprice (상품단가) = " + this.itemprice + "\n");
        sb.append("itemsupprice (상품공급가액) = " + this.itemsupprice + "\n");
        sb.append("itemtax (상품세액) = " + this.itemtax + "\n");
        sb.append("itemremarks (상품비고) = " + this.itemremarks + "\n");
        return sb.toString();
    }

    // 거래내역기본정보 HashMap형을 Entity로 setting
    public void set_ItemlistEntity(HashMap eleMap, String dbVersionListStr) 
    {
        try {
            // listtablename, seqid, ebilseqid and the four amount keys must be present, because
            // toString() is called before the null test; a missing one throws
            // NullPointerException, caught below, and all later fields stay unchanged.
            if (eleMap.get("listtablename").toString() != null) {this.setListtablename(eleMap.get("listtablename").toString());}            
            if (eleMap.get("seqid").toString() != null) {this.setSeqid(Util.toEnglish(eleMap.get("seqid").toString()));
			}

            // The input key "ebilseqid" fills detailseqid, while get_ItemlistEntity writes it back
            // under "detailseqid".
            if( eleMap.get("ebilseqid").toString() != null ) { this.setDetailseqid(Util.toEnglish(eleMap.get("ebilseqid").toString())); }
            
            // itemdate, itemname, itemtype and itemremarks are tested for null before toString(),
            // so they may be absent.
            if( eleMap.get("itemdate") != null ) { this.setItemdate(eleMap.get("itemdate").toString()); }
            if( eleMap.get("itemname") != null ) { this.setItemname(Util.toEnglish(eleMap.get("itemname").toString())); }
            if( eleMap.get("itemtype") != null ) { this.setItemtype(Util.toEnglish(eleMap.get("itemtype").toString())); }
            if( eleMap.get("itemqty").toString() != null ) 
            {  
            	// Commas are removed before parsing, so "1,250.5" becomes 1250.5; a value such as
            	// "abc" throws NumberFormatException, which stops the copy at this field.
            	String itemqtyStr = eleMap.get("itemqty").toString();
            	//콤마 제거.
            	itemqtyStr = itemqtyStr.replaceAll(",", "");
            	
            	// A value that is empty or only spaces after comma removal is set to 0 instead of
            	// being parsed.
            	if(itemqtyStr.trim().length() <= 0) {
            		this.setItemqty(0); 
            	} else {
            		// No commas remain after the earlier replaceAll, so this call leaves the
            		// string as it is.
            		itemqtyStr = itemqtyStr.replaceAll(",", "");
            		this.setItemqty(Double.parseDouble(itemqtyStr));		
            	}
            }
            if( eleMap.get("itemprice").toString() != null ) 
            {  
            	// The unit price follows the same comma-stripping and blank-to-zero rule as the
            	// quantity.
            	String itemsuppriceStr = eleMap.get("itemprice").toString();
            	//콤마 제거.
            	itemsuppriceStr = itemsuppriceStr.replaceAll(",", "");
            	
            	if(itemsuppriceStr.trim().length() <= 0) {
            		this.setItemprice(0); 
            	} else {
            		itemsuppriceStr = itemsuppriceStr.replaceAll(",", "");
            		this.setItemprice(Double.parseDouble(itemsuppriceStr));		
            	} 
            }
            // The supply amount uses the same rule, so "12,000" is stored as 12000.0.
            if( eleMap.get("itemsupprice").toString() != null ) 
            {  
            	String itemsuppriceStr = eleMap.get("itemsupprice").toString();
            	//콤마 제거.
            	itemsuppriceStr = itemsuppriceStr.replaceAll(",", "");
            	
            	if(itemsuppriceStr.trim().length() <= 0) {
            		this.setItemsupprice(0); 
            	} else {
            		itemsuppriceStr = itemsuppriceStr.replaceAll(",", "");
            		this.setItemsupprice(Double.parseDouble(itemsuppriceStr));		
            	} 
            }
            // The tax amount uses the same rule; a blank tax becomes 0.0.
            if( eleMap.get("itemtax").toString() != null ) 
            {  
            	String itemtaxStr = eleMap.get("itemtax").toString();
            	//콤마 제거.
            	itemtaxStr = itemtaxStr.replaceAll(",", "");
            	
            	if(itemtaxStr.trim().length() <= 0) {
            		this.setItemtax(0); 
            	} else {
            		itemtaxStr = itemtaxStr.replaceAll(",", "");
            		this.setItemtax(Double.parseDouble(itemtaxStr));		
            	} 
            }
            if( eleMap.get("itemremarks") != null ) { this.setItemremarks(Util.toEnglish(eleMap.get("itemremarks").toString())); }
        } catch (Exception ex) {
            // Logged and swallowed, so the caller cannot tell which field stopped the copy.
            logger.error("", ex);
        }
    }

    // 거래내역기본정보 Entity형을 HashMap으로 setting
    public HashMap get_ItemlistEntity(ItemlistEntity eleEntity) 
    {
        // Reads the eleEntity argument, not this object.
        HashMap eleMap = new HashMap();
        // Formats with the default locale, which groups digits and keeps at most three fraction
        // digits, e.g. 1234.5 becomes "1,234.5" in a locale that groups with commas.
        NumberFormat nf = NumberFormat.getInstance();
        try {
            // Getters never give null and trim() never returns null, so every text key is always
            // put, even as "".
            if( eleEntity.getListtablename().trim() != null ) { eleMap.put("listtablename", Util.toKorean(eleEntity.getListtablename().trim()) ); }
            if( eleEntity.getSeqid().trim() != null ) { eleMap.put("seqid", Util.toKorean(eleEntity.getSeqid().trim())); }
            if( eleEntity.getDetailseqid().trim() != null ) { eleMap.put("detailseqid", Util.toKorean(eleEntity.getDetailseqid().trim())); }
            // itemdate is put without the Util.toKorean step applied to the other text fields.
            if( eleEntity.getItemdate().trim() != null ) { eleMap.put("itemdate", eleEntity.getItemdate().trim()); }
            if( eleEntity.getItemname().trim() != null ) { eleMap.put("itemname", Util.toKorean(eleEntity.getItemname().trim())); }
            if( eleEntity.getItemtype().trim() != null ) { eleMap.put("itemtype", Util.toKorean(eleEntity.getItemtype().trim())); }
            // Each amount key is always put, holding whatever Util.convertLong returns for the
            // locale-formatted text.
            eleMap.put("itemqty", Util.convertLong( nf.format( eleEntity.getItemqty() ) + "" ));
            eleMap.put("itemprice", Util.convertLong( nf.format( eleEntity.getItemprice() ) + "" ));
            eleMap.put("itemsupprice", Util.convertLong( nf.format( eleEntity.getItemsupprice() ) + "" ));
            eleMap.put("itemtax", Util.convertLong( nf.format( eleEntity.getItemtax() ) + "" ));
            if( eleEntity.getItemremarks().trim() != null ) { eleMap.put("itemremarks", Util.toKorean(eleEntity.getItemremarks().trim())); }
        } catch (Exception ex) {
            logger.error("", ex);
        }
        // On an exception the map holds only the keys put before the failure.
        return eleMap;
    }
}
