/*
 * Holds one bill publication history record as string fields and converts it to and from HashMaps.
 * set_PubHistEntity fills five of the fields from a map. set_PubHistEntityRealTime also fills
 * pubresult and pubresmsg. get_PubHistEntity builds a six-key map from another entity. pubcode
 * passes through Util.toEnglish when read from a map and through Util.toKorean when written back
 * out.
 */
package com.fendetra.documents.bill.entity;

import com.branotra.agent.util.Util;

import java.util.HashMap;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 어음발행이력, 전자어음발급이력, 발행결과를 저장하는 테이블의 Entity
 */
public class PubHistEntity {

  /**
   * Used only by the three map methods, which log any exception here and never rethrow it.
   */
  private final Logger logger = LoggerFactory.getLogger(getClass());

  /// 발급이력등록일자 Index
  private String sqlOrderIndex;

  /// 테이블명
  private String tablename = "";

  /// 발행번호
  private String pubcode = "";

  /// 전자어음의 종류(어음종류)
  private String dockind = "";
  
  /// 어음발행상태(서비스상태)
  private String pubstatus = "";
    
  /// 발행결과 코드
  private String pubresult = "";

  /// 발행결과 메시지
  private String pubresmsg = "";    
  
  /// 어음발행상태변경일자(서비스상태시간)
  private String pubdate = "";

  /**
   * Every getter below except getSqlOrderIndex turns a null field into "". The setters store null
   * unchanged, so this is where nulls are absorbed.
   */
  public String getTablename() {
    return null != tablename ? tablename : "";
  }

  public String getPubcode() {
    return null != pubcode ? pubcode : "";
  }

  public String getDockind() {
    return null != dockind ? dockind : "";
  }

  public String getPubstatus() {
    return null != pubstatus ? pubstatus : "";
  }

  public String getPubresult() {
    return null != pubresult ? pubresult : "";
  }

  public String getPubresmsg() {
    return null != pubresmsg ? pubresmsg : "";
  }
    
  public String getPubdate() {
    return null != pubdate ? pubdate : "";
  }

  public void setTablename(String tablename) {
    this.tablename = tablename;
  }

  public void setPubcode(String pubcode) {
    this.pubcode = pubcode;
  }

  public void setDockind(String dockind) {
    this.dockind = dockind;
  }

  public void setPubstatus(String pubstatus) {
    this.pubstatus = pubstatus;
  }

  public void setPubresult(String pubresult) {
    this.pubresult = pubresult;
  }

  public void setPubresmsg(String pubresmsg) {
    this.pubresmsg = pubresmsg;
  }
    
  public void setPubdate(String pubdate) {
    this.pubdate = pubdate;
  }

  /**
   * sqlOrderIndex has no initializer and no null check, so this can return null. No other method
   * in the class reads it.
   */
  public String getSqlOrderIndex() {
    return sqlOrderIndex;
  }

  public void setSqlOrderIndex(String sqlOrderIndex) {
    this.sqlOrderIndex = sqlOrderIndex;
  }

  @Override
  public String toString() {
    // Reflection lists each instance field, the logger included, while toStr prints only the seven
    // data fields.
    return ToStringBuilder.reflectionToString(this, ToStringStyle.DEFAULT_STYLE);
  }

  /**
   * Reads the raw fields rather than the getters, so a field set to null prints as "null". Each
   * entry is "name = value" followed by a newline.
   */
  public String toStr() {
    StringBuffer sb = new StringBuffer();
    
    sb.append("tablename = " + tablename + "\n");
    sb.append("pubcode = " + pubcode + "\n");
    sb.append("dockind = " + dockind + "\n");
    sb.append("pubstatus = " + pubstatus + "\n");
    sb.append("pubresult = "+pubresult+"\n");
    sb.append("pubresmsg = "+pubresmsg+"\n");
    sb.append("pubdate = " + pubdate + "\n");
    
    return sb.toString();
  }

  /**
   * Keys are read in the order tablename, pubcode, dockind, pubstatus, pubdate. A key that is
   * absent or holds null is skipped, and its field keeps its old value. pubresult and pubresmsg
   * are not read here.
   */
  public void set_PubHistEntity(HashMap eleMap) {
    // A null map or a failing toString() is caught below and logged. Keys already applied before
    // the failure stay set.
    try {
      if (eleMap.get("tablename") != null) {
        setTablename(eleMap.get("tablename").toString());
      }
      if (eleMap.get("pubcode") != null) {
        setPubcode(Util.toEnglish(eleMap.get("pubcode").toString()));
      }
      if (eleMap.get("dockind") != null) {
        setDockind(eleMap.get("dockind").toString());
      }      
      if (eleMap.get("pubstatus") != null) {
        setPubstatus(eleMap.get("pubstatus").toString());
      }
      if (eleMap.get("pubdate") != null) {
        setPubdate(eleMap.get("pubdate").toString());
      }
    }
    catch (Exception e) {
      logger.error("", e);
    }
  }
  
  /**
   * Reads the same keys as set_PubHistEntity plus pubresult and pubresmsg. Like pubcode, pubresmsg
   * is passed through Util.toEnglish before it is stored.
   */
  public void set_PubHistEntityRealTime(HashMap eleMap) {
    try {
      if (eleMap.get("tablename") != null) {
        setTablename(eleMap.get("tablename").toString());
      }
      if (eleMap.get("pubcode") != null) {
        setPubcode(Util.toEnglish(eleMap.get("pubcode").toString()));
      }
      if (eleMap.get("dockind") != null) {
        setDockind(eleMap.get("dockind").toString());
      } 
      if (eleMap.get("pubstatus") != null) {
        setPubstatus(eleMap.get("pubstatus").toString());
      }
      if (eleMap.get("pubresult") != null) {
        setPubresult(eleMap.get("pubresult").toString());
      }
      if (eleMap.get("pubresmsg") != null) {
        setPubresmsg(Util.toEnglish(eleMap.get("pubresmsg").toString()));
      }            
      if (eleMap.get("pubdate") != null) {
        setPubdate(eleMap.get("pubdate").toString());
      } 
    }
    catch (Exception e) { 
      logger.error("", e);
    }
  }  

  /**
   * Reads from eleEntity, not from this, and does not copy tablename. The getters never return
   * null, so every key is always put and an unset field gives "". For example, a pubdate of "
   * 20100201 " is stored as "20100201". A null eleEntity is logged and yields an empty map.
   */
  public HashMap get_PubHistEntity(PubHistEntity eleEntity) {
    HashMap eleMap = new HashMap();
    try {
      if (eleEntity.getPubcode().trim() != null) {
        eleMap.put("pubcode", Util.toKorean(eleEntity.getPubcode().trim()));
      }
      if (eleEntity.getDockind().trim() != null) {
        eleMap.put("dockind", eleEntity.getDockind().trim());
      }
      if (eleEntity.getPubstatus().trim() != null) {
        eleMap.put("pubstatus", eleEntity.getPubstatus().trim());
      }
      if (eleEntity.getPubresult().trim() != null) {
        eleMap.put("pubresult", eleEntity.getPubresult().trim());
      }
      if (eleEntity.getPubresmsg().trim() != null) {
        eleMap.put("pubresmsg", eleEntity.getPubresmsg().trim());
      }
      if (eleEntity.getPubdate().trim() != null) {
        eleMap.put("pubdate", eleEntity.getPubdate().trim());
      }
    }
    catch (Exception ex) {
    	logger.error("", ex);
    }
    return eleMap;
  }
  
}
