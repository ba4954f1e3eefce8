/*
 * Holds one attachment record for a supplementary document: identifiers, file name, size as text,
 * and the raw file bytes. set_EtcaddfileEntity fills the fields from a HashMap, and
 * get_EtcaddfileEntity builds a map from another instance, encoding the bytes as lowercase hex.
 * Both conversion methods log exceptions and return normally.
 */
package com.fendetra.documents.bill.entity;

import com.branotra.agent.util.Util;

import java.util.HashMap;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 세금계산서이외의 부가문서 첨부파일 Entity (현금영수증 및 기타문서)
 */

public class EtcaddfileEntity
{
    private final Logger logger = LoggerFactory.getLogger(getClass());
    private String tablename = ""; 	// 테이블명
    private String seqid = ""; 		// 일련번호
    private String fileno = ""; 		// 파일번호
    private String filename = "";	// 작업파일 명
    private String filesize = "";	// 작업파일 사이즈
    /**
     * Starts as null, unlike the String fields, which start as "".
     */
    private byte[] filecontents;	// 파일 내용

    //getter메소드
    public String getTablename() { return null != this.tablename ? this.tablename : ""; }
    /**
     * Each String getter gives "" in place of null.
     */
    public String getSeqid() { return null != this.seqid ? this.seqid : ""; }
    public String getFileno() { return null != this.fileno ? this.fileno : ""; }
    public String getFilename() { return null != this.filename ? this.filename : ""; }
    public String getFilesize() { return null != this.filesize ? this.filesize : ""; }
    /**
     * Returns null when filecontents has not been set. An empty
     * array comes back as null, so callers see empty and absent alike.
     */
    public byte[] getfilecontents() { return this.filecontents != null && this.filecontents.length >0 ? this.filecontents : null; }

    //setter메소드
    public void setTablename(String tablename) { this.tablename = tablename; }
    public void setSeqid(String seqid) { this.seqid = seqid; }
    public void setFileno(String fileno) { this.fileno = fileno; }
    public void setFilename(String filename) { this.filename = filename;  }
    public void setFilesize(String filesize) { this.filesize = filesize; }
    public void setFilecontents(byte[] filecontents) { this.filecontents = filecontents; }

    //toString 메소드
    public String toString() { return ToStringBuilder.reflectionToString(this, ToStringStyle.DEFAULT_STYLE); }

    // String 형수신데이터 출력
    public String toStr() 
    {
        StringBuffer sb = new StringBuffer();
        sb.append("tablename = " + this.tablename + "\n");
        sb.append("seqid = " + this.seqid + "\n");
        sb.append("fileno = " + this.fileno + "\n");
        sb.append("filename = " + this.filename + "\n");
        sb.append("filesize = " + this.filesize + "\n");
        // Decodes the bytes with the platform default charset. An unset filecontents prints as
        // empty.
        sb.append("filecontents = " + ( this.filecontents != null ? new String( this.filecontents ) : "" ) + "\n");
        return sb.toString();
    }

    // 부가문서 첨부파일 등록정보 HashMap형을 Entity로 setting
    public void set_EtcaddfileEntity(HashMap eleMap) 
    {
        try {      
            // toString() is called on each value before the null test, so a missing key throws
            // NullPointerException; the catch logs it and this key and all later ones are skipped,
            // e.g. a map without "fileno" sets only tablename and seqid.
            if( eleMap.get("tablename").toString() != null ) { this.setTablename(eleMap.get("tablename").toString()); }
            if( eleMap.get("seqid").toString() != null ) { this.setSeqid(Util.toEnglish(eleMap.get("seqid").toString())); }
            if( eleMap.get("fileno").toString() != null ) { this.setFileno(eleMap.get("fileno").toString()); }
            if( eleMap.get("filename").toString() != null ) { this.setFilename(eleMap.get("filename").toString()); }
            if( eleMap.get("filesize").toString() != null ) { this.setFilesize(eleMap.get("filesize").toString()); }
            // The value must be a byte[]; any other type throws ClassCastException, is logged, and
            // leaves filecontents unchanged.
            if( eleMap.get("filecontents").toString() != null ) { this.setFilecontents((byte[])eleMap.get("filecontents")); }
        } catch (Exception ex) {
            logger.error("", ex);
        }
    }

    // 부가문서 첨부파일 등록정보 Entity형을 HashMap으로 setting
    public HashMap get_EtcaddfileEntity(EtcaddfileEntity eleEntity) 
    {
        // Reads the eleEntity argument, not this object.
        HashMap eleMap = new HashMap();
        try {
            // seqid, filename and filesize go through Util.toKorean, and fileno is put as is;
            // since getters never give null and trim() never returns null, these four keys are
            // always put.
            if( eleEntity.getSeqid().trim() != null ) { eleMap.put("seqid", Util.toKorean(eleEntity.getSeqid().trim())); }
            if( eleEntity.getFileno().trim() != null ) { eleMap.put("fileno", eleEntity.getFileno().trim()); }
            if( eleEntity.getFilename().trim() != null ) { eleMap.put("filename", Util.toKorean(eleEntity.getFilename().trim())); }
            if( eleEntity.getFilesize().trim() != null ) { eleMap.put("filesize", Util.toKorean(eleEntity.getFilesize().trim())); }
            // The getter gives null for an empty array too, so no "filecontents" key is put when
            // the content is unset or empty.
            if( eleEntity.getfilecontents() != null )
            {
                // 파일 내용을 16진수 문자열로 변환
                StringBuffer sb = new StringBuffer( eleEntity.getfilecontents().length );
                // The & 0xff turns a signed byte into 0..255 and %02x pads to two digits, so bytes
                // {0x0A, (byte)0xFF} become "0aff" rather than "a" and a sign-extended value.
                for(int i = 0 ; i < eleEntity.getfilecontents().length ; i++)
                    sb.append( String.format( "%02x", eleEntity.getfilecontents()[i] & 0xff ) );
                // The hex string has two characters per byte, so a 3-byte file gives a 6-character
                // value.
                eleMap.put("filecontents", sb.toString());
            }
        } catch (Exception ex) {
            // On failure the map keeps the keys put so far.
            logger.error("", ex);
        }
        return eleMap;
    }

}
