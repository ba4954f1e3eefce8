/*
 * Holds one supplementary-document record as plain fields and converts it to and from a HashMap.
 * set_EtcadddocEntity copies every known key from a map into this object, and
 * set_EtcadddocUpdateEntity copies only the keys used for an update. get_EtcadddocEntity reads
 * another instance through its getters and builds a smaller output map, rewriting the XML text on
 * the way. Every String getter turns a null field into "", which the output method relies on when
 * it calls trim(). The conversion methods log any exception and return normally, so a failure
 * stops the copy partway and the caller is not told.
 */
package com.fendetra.documents.bill.entity;

import com.branotra.agent.util.Util;

import java.util.HashMap;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 세금계산서이외의 부가문서 Entity (현금영수증 및 기타문서)
 */

public class EtcadddocEntity
{
    /**
     * Used only to log the exceptions that the map conversion methods catch and swallow.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());
    private String tablename = "";   // 테이블명
    private String seqid = "";      // 일련번호
    private String systemcode = "";
    private String dockind = "";      // 유형구분
    private String docattr = "";
    private String xmldata = "";
    private byte[] xmldatabyte = null;
    private String memid = "";           // 기업회원번호
    private String coregno = "";         // 기업등록번호
    /**
     * Starts at 0, and the map methods set it only through Long.parseLong, so the map must hold a
     * plain integer string.
     */
    private long loadstatus = 0L; // 작업진행상태
    private String pubcode = "";  // 발행코드
    private String pubstatus = ""; // 발행상태

    //getter메소드
    public String getTablename() { return null != this.tablename ? this.tablename : ""; }
    /**
     * Like every String getter here, this gives "" when the field was set to null, so callers can
     * call trim() on the result without a null check.
     */
    public String getSeqid() { return null != this.seqid ? this.seqid : ""; }
    public String getSystemcode() { return null != this.systemcode ? this.systemcode : ""; }
    public String getDockind() { return null != this.dockind ? this.dockind : ""; }
    public String getDocattr() { return null != this.docattr ? this.docattr : ""; }
    public String getXmldata()  { return null != this.xmldata ? this.xmldata: ""; }
    /**
     * Unlike the String getters, this has no "" fallback and gives null when unset; it returns the
     * stored array itself.
     */
    public byte[] getXmldatabyte()  { return null != this.xmldatabyte ? this.xmldatabyte : null; }
    public String getMemid() { return null != this.memid ? this.memid : ""; }
    public String getCoregno() { return null != this.coregno ? this.coregno : "";  }
    public long getLoadstatus() { return this.loadstatus; }
    public String getPubcode() { return null != this.pubcode ? this.pubcode : ""; }
    public String getPubstatus() { return null != this.pubstatus ? this.pubstatus : ""; }

    //setter메소드
    public void setTablename(String tablename) { this.tablename = tablename; }
    public void setSeqid(String seqid) { this.seqid = seqid; }
    public void setSystemcode(String systemcode) { this.systemcode = systemcode; }
    public void setDockind(String dockind) { this.dockind = dockind; }
    public void setDocattr(String docattr) { this.docattr = docattr; }
    public void setXmldata(String xmldata) {  this.xmldata = xmldata; }
    public void setXmldatabyte(byte[] xmldatabyte) { this.xmldatabyte = xmldatabyte; }
    public void setMemid(String memid) { this.memid = memid; }
    public void setCoregno(String coregno) {  this.coregno = coregno; }
    public void setLoadstatus(long loadstatus) { this.loadstatus = loadstatus; }
    public void setPubcode(String pubcode) { this.pubcode = pubcode; }
    public void setPubstatus(String pubstatus) { this.pubstatus = pubstatus; }

    //toString 메소드
    public String toString() { return ToStringBuilder.reflectionToString(this, ToStringStyle.DEFAULT_STYLE); }

    // String 형수신데이터 출력
    public String toStr() 
    {
        // Reads the fields directly rather than through the getters, so a field set to null prints
        // as "null"; xmldatabyte is not printed.
        StringBuffer sb = new StringBuffer();
        sb.append("tablename = " + this.tablename + "\n");
        sb.append("seqid = " + this.seqid + "\n");
        sb.append("systemcode = " + this.systemcode + "\n");
        sb.append("dockind = " + this.dockind + "\n");
        sb.append("docattr = " + this.docattr + "\n");
        sb.append("xmldata = " + this.xmldata + "\n");
        sb.append("memid = " + this.memid + "\n");
        sb.append("coregno = " + this.coregno + "\n");
        sb.append("loadstatus = " + this.loadstatus + "\n");
        sb.append("pubcode = " + this.pubcode + "\n");
        sb.append("pubstatus = " + this.pubstatus + "\n");
        return sb.toString();
    }

    // 부가문서 거래기본정보 HashMap형을 Entity로 setting
    public void set_EtcadddocEntity(HashMap eleMap) 
    {
        try {
            // A missing key or a null value is skipped, and that field keeps its earlier value.
            if( eleMap.get("tablename") != null ) { this.setTablename(eleMap.get("tablename").toString()); }
            // seqid, memid and pubcode pass through Util.toEnglish before storing, while the other
            // text keys are stored as given.
            if( eleMap.get("seqid") != null ) { this.setSeqid(Util.toEnglish(eleMap.get("seqid").toString())); }
            if( eleMap.get("systemcode") != null ) { this.setSystemcode(eleMap.get("systemcode").toString()); }
            if( eleMap.get("dockind") != null ) { this.setDockind(eleMap.get("dockind").toString()); }
            if( eleMap.get("docattr") != null ) { this.setDocattr(eleMap.get("docattr").toString()); }
            if( eleMap.get("xmldata") != null ) { this.setXmldata(eleMap.get("xmldata").toString()); }
            if( eleMap.get("memid") != null ) { this.setMemid(Util.toEnglish(eleMap.get("memid").toString())); }
            if( eleMap.get("coregno") != null ) { this.setCoregno(eleMap.get("coregno").toString()); }
            // A non-numeric value such as "1,000" or "" makes parseLong throw; the catch below
            // logs it, and pubcode and pubstatus are then left unchanged while earlier fields keep
            // their new values.
            if( eleMap.get("loadstatus") != null ) { this.setLoadstatus(Long.parseLong(eleMap.get("loadstatus").toString())); }
            if( eleMap.get("pubcode") != null ) { this.setPubcode(Util.toEnglish(eleMap.get("pubcode").toString())); }
            if( eleMap.get("pubstatus") != null ) { this.setPubstatus(eleMap.get("pubstatus").toString()); }

        } catch (Exception ex) {
            // Swallowed with an empty message, so a null map or a bad value only shows up in the
            // log.
            logger.error("", ex);
        }

    }

    // 부가문서 거래기본정보 HashMap형을 Entity로 setting (갱신용)
    public void set_EtcadddocUpdateEntity(HashMap eleMap) 
    {
        // Copies just five keys (tablename, seqid, pubcode, pubstatus, loadstatus) and leaves
        // every other field unchanged; because loadstatus is last here, a bad loadstatus still
        // leaves pubcode and pubstatus updated.
        try {
            if( eleMap.get("tablename") != null ) { this.setTablename(eleMap.get("tablename").toString()); }
            if( eleMap.get("seqid") != null ) { this.setSeqid(Util.toEnglish(eleMap.get("seqid").toString())); }
            if( eleMap.get("pubcode") != null ) { this.setPubcode(Util.toEnglish(eleMap.get("pubcode").toString())); }
            if( eleMap.get("pubstatus") != null ) { this.setPubstatus(eleMap.get("pubstatus").toString()); }
            if( eleMap.get("loadstatus") != null ) { this.setLoadstatus(Long.parseLong(eleMap.get("loadstatus").toString())); }
        } catch (Exception ex) {
            logger.error("", ex);
        }
    }

    // 부가문서 거래기본정보 Entity형을 HashMap으로 setting
    public HashMap get_EtcadddocEntity(EtcadddocEntity eleEntity) 
    {
        // Builds the map from the eleEntity argument, not from this object, and holds at most four
        // keys: seqid, systemcode, dockind and xmldata.
        HashMap eleMap = new HashMap();
        try {
            // The getter never gives null and trim() never returns null, so this test always
            // passes and seqid is put even when it is "".
            if( eleEntity.getSeqid().trim() != null ) { eleMap.put("seqid", Util.toKorean(eleEntity.getSeqid().trim())); }
            if( eleEntity.getSystemcode().trim() != null ) { eleMap.put("systemcode", eleEntity.getSystemcode().trim()); }
            if( eleEntity.getDockind().trim() != null ) { eleMap.put("dockind", Util.toKorean(eleEntity.getDockind().trim())); }
            if( eleEntity.getXmldata().trim() != null ) 
            { 
                // Util.toKoreanXml is applied before the stylesheet rewrite, so the search below
                // runs on the converted text.
                String xmlData = Util.toKoreanXml(eleEntity.getXmldata().trim());
                // "xml:stylesheet" 를 "xml-stylesheet" 로 치환
                int i = xmlData.indexOf( "xml:stylesheet" );
                // Only the first match is rewritten, and a match at index 0 is left alone because
                // the test is i > 0; for "<?xml:stylesheet href=...?>" i is 2, so "<?" +
                // "xml-stylesheet" + the text from index 16 is built.
                if ( i > 0 ) {
                    String tmpStr = new String();
                    String targetStr = new String();
                    targetStr = "xml-stylesheet";
                    tmpStr = xmlData.substring(0, i);
                    tmpStr += targetStr;
                    // Skipping targetStr.length() works because both strings are 14 characters, so
                    // the rewritten text keeps its length.
                    tmpStr += xmlData.substring( i + targetStr.length() );
                    xmlData = tmpStr;
                }
                eleMap.put("xmldata", xmlData); 
            }
        } catch (Exception ex) {
            // On an exception the map is returned holding whichever keys were put before the
            // failure.
            logger.error("", ex);
        }
        return eleMap;
    }
}
