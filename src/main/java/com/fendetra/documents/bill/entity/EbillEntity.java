/*
 * Holds one record of text fields and two long amounts and converts it to and from HashMaps.
 * set_EbillEntity fills this instance from a map and renames several keys on the way in. Its
 * isToDb flag chooses between Util.toEnglish and Util.toKorean for four fields. get_EbillEntity
 * reads the entity passed in and builds a new map with its own key names. Both methods catch and
 * log any exception, leaving a partly filled entity or a partial map. Text getters turn null into
 * "".
 */
package com.fendetra.documents.bill.entity;

import com.branotra.agent.util.Util;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EbillEntity {
    private final Logger logger = LoggerFactory.getLogger(getClass());

    private String tablename = "";
    private String taxcode = "";
    private String pubcode = "";
    private String user_id = "";
    private String coregno = "";
    private String coname = "";
    private String pubtype = "";
    private String pubdate = "";
    private String senddate = "";
    private String keyitem1 = "";
    /**
     * totalsum and taxsum are loaded from the map keys "supprice" and "tax" and written back under
     * the same keys.
     */
    private long totalsum = 0;
    private long taxsum = 0;
    /**
     * Read from the key "first_user_id" but written by get_EbillEntity as "userid2", untrimmed.
     */
    private String first_user_id = "";
    private String campus = "";
    private String brokercoregno = "";

    /**
     * Text getters return "" for null, so get_EbillEntity can trim every value without a null
     * check.
     */
    public String getTablename() {
        return (null != this.tablename)? this.tablename : "";
    }

    public String getTaxcode() {
        return (null != this.taxcode)? this.taxcode : "";
    }

    public String getPubcode() {
        return (null != this.pubcode)? this.pubcode : "";
    }

    public String getUser_id() {
        return (null != this.user_id)? this.user_id : "";
    }

    public String getCoregno() {
        return (null != this.coregno)? this.coregno : "";
    }

    public String getConame() {
        return (null != this.coname)? this.coname : "";
    }

    public String getPubtype() {
        return (null != this.pubtype)? this.pubtype : "";
    }

    public String getPubdate() {
        return (null != this.pubdate)? this.pubdate : "";
    }

    public String getSenddate() {
        return (null != this.senddate)? this.senddate : "";
    }

    public long getTotalsum() {
        return this.totalsum;
    }

    public long getTaxsum() {
        return this.taxsum;
    }

    public String getKeyitem1() {
        return (null != this.keyitem1)? this.keyitem1 : "";
    }

    public String getFirst_user_id() {
        return (null != this.first_user_id)? this.first_user_id : "";
    }

    public String getCampus() {
        return (null != this.campus)? this.campus : "";
    }


    public String getBrokercoregno() {
        return (null != this.brokercoregno)? this.brokercoregno : "";
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    public void setTaxcode(String taxcode) {
        this.taxcode = taxcode;
    }

    public void setPubcode(String pubcode) {
        this.pubcode = pubcode;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    public void setCoregno( String coregno) {
        this.coregno = coregno;
    }

    public void setConame(String coname) {
        this.coname = coname;
    }

    public void setPubtype(String pubtype) {
        this.pubtype = pubtype;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public void setSenddate(String senddate) {
        this.senddate = senddate;
    }

    public void setTotalsum(long totalsum) {
        this.totalsum = totalsum;
    }

    public void setTaxsum(long taxsum) {
        this.taxsum = taxsum;
    }

    public void setKeyitem1(String keyitem1) {
        this.keyitem1 = keyitem1;
    }

    public void setFirst_user_id(String first_user_id) {
        this.first_user_id = first_user_id;
    }

    public void setCampus(String campus) {
        this.campus = campus;
    }

    public void setBrokercoregno(String brokercoregno) {
        this.brokercoregno = brokercoregno;
    }

    /**
     * One "name = value" line per field, read directly so a null prints as "null". user_id is
     * labelled "userid", and taxcode, first_user_id and campus are left out.
     */
    public String toStr() {
        StringBuffer sb = new StringBuffer();

        sb.append("tablename = " + tablename + "\n");
        sb.append("pubcode = " + pubcode + "\n");
        sb.append("userid = " + user_id + "\n");
        sb.append("coregno = " + coregno + "\n");
        sb.append("coname = " + coname + "\n");
        sb.append("pubtype = " + pubtype + "\n");
        sb.append("pubdate = " + pubdate + "\n");
        sb.append("senddate = " + senddate + "\n");
        sb.append("keyitem1 = " + keyitem1 + "\n");
        sb.append("totalsum = " + totalsum + "\n");
        sb.append("taxsum = " + taxsum + "\n");
        sb.append("brokercoregno = " + brokercoregno + "\n");
        return sb.toString();
    }
    /**
     * Fills this instance from map entries. Each step tests containsKey, so a key present with a
     * null value throws on toString(); the exception is logged and every later assignment is
     * skipped. isToDb true sends taxcode, pubcode, coname and itemname1 through Util.toEnglish,
     * and false sends them through Util.toKorean. The other values are stored without conversion.
     */
    public void set_EbillEntity(HashMap eleMap, boolean isToDb) {
        try {
            // A missing key leaves the current value alone; the same holds for every key below.
            if ( eleMap.containsKey("tablename"))        setTablename( eleMap.get("tablename").toString() );

            if ( eleMap.containsKey("taxcode") ) {
                if( isToDb ) {
                    setTaxcode( Util.toEnglish( eleMap.get("taxcode").toString() ) );
                }
                else {
                    setTaxcode( Util.toKorean( eleMap.get("taxcode").toString() ) );
                }
            }
            if ( eleMap.containsKey("first_user_id")) setFirst_user_id( eleMap.get("first_user_id").toString() );
            if ( eleMap.containsKey("pubcode") ) {
                if( isToDb )
                    setPubcode( Util.toEnglish(eleMap.get("pubcode").toString() ));
                else {
                    setPubcode( Util.toKorean(eleMap.get("pubcode").toString() ));
                }
            }
            if ( eleMap.containsKey("coregno") )         setCoregno( eleMap.get("coregno").toString() );
            if ( eleMap.containsKey("coname") ) {
                if( isToDb )
                {

                    setConame( Util.toEnglish( eleMap.get("coname").toString() ) );
                }
                else {
                    setConame( Util.toKorean( eleMap.get("coname").toString() ) );
                }
            }
            if ( eleMap.containsKey("pubtype") )         setPubtype( eleMap.get("pubtype").toString() );
            if ( eleMap.containsKey("pubdate") )         setPubdate( eleMap.get("pubdate").toString() );
            if ( eleMap.containsKey("signdate") ) {
                // The map key "signdate" fills senddate. Only a zero-length value becomes
                // "00000000"; the test does not trim, so "  " is stored as it is.
                if( eleMap.get("signdate").toString().length() <= 0 ) setSenddate("00000000");
                else                                                  setSenddate( eleMap.get("signdate").toString() );
            }

            // The map key "itemname1" fills keyitem1, converted according to isToDb.
            if ( eleMap.containsKey("itemname1") ) {
                if( isToDb )
                {
                    setKeyitem1( Util.toEnglish(eleMap.get("itemname1").toString() ));
                }
                else {
                    setKeyitem1( Util.toKorean(eleMap.get("itemname1").toString() ));
                }
            }

            // supprice fills totalsum. The text is trimmed before parsing, so " 100" becomes 100.
            // An unparsable value throws NumberFormatException; user_id, campus and brokercoregno then
            // stay unset because they are read after the amounts.
            if ( eleMap.containsKey("supprice") ) {
                if( eleMap.get("supprice").toString().trim().length() <= 0 ) setTotalsum(0);
                else                                                         setTotalsum( Long.parseLong( eleMap.get("supprice").toString().trim() ) );
            }
            // tax fills taxsum by the same rules as supprice: "  " gives 0 and " 250" gives 250.
            if ( eleMap.containsKey("tax") ) {
                if( eleMap.get("tax").toString().trim().length() <= 0 ) setTaxsum(0);
                else                                                    setTaxsum( Long.parseLong( eleMap.get("tax").toString().trim() ) );
            }
            // user_id is read from "user_id", but get_EbillEntity writes it as "userid", so a map
            // from get_EbillEntity fed back here does not restore it.
            if ( eleMap.containsKey("user_id") )         setUser_id( eleMap.get("user_id").toString() );
            if ( eleMap.containsKey("campus") )         setCampus( eleMap.get("campus").toString() );
            if ( eleMap.containsKey("brokercoregno") )    setBrokercoregno(eleMap.get("brokercoregno").toString() );
        }
        catch(Exception ex) {
            logger.error("", ex);
        }
    }

    /**
     * Reads the given entity, not this, and returns a new map. Each text key is always put,
     * because the getters never return null and trim() never does. taxcode, pubcode, coname,
     * pubdate, senddate and keyitem1 go through Util.toKorean, whatever flag was used to load
     * them. senddate goes out as "signdate", keyitem1 as "itemname1", totalsum as "supprice" and
     * taxsum as "tax".
     */
    public HashMap get_EbillEntity(EbillEntity eleEntity) {
        HashMap eleMap = new HashMap();
        try {
            if( eleEntity.getTablename().trim() != null ) eleMap.put("tablename", eleEntity.getTablename().trim() );

            if( eleEntity.getTaxcode().trim() != null ) eleMap.put("taxcode", Util.toKorean(eleEntity.getTaxcode().trim() ) );
            if( eleEntity.getPubcode().trim() != null ) eleMap.put("pubcode", Util.toKorean(eleEntity.getPubcode().trim() ) );
            if( eleEntity.getUser_id().trim() != null ) eleMap.put("userid", eleEntity.getUser_id().trim() );
            if( eleEntity.getCoregno().trim() != null ) eleMap.put("coregno", eleEntity.getCoregno().trim() );
            if( eleEntity.getConame().trim() != null )  eleMap.put("coname", Util.toKorean(eleEntity.getConame().trim() ) );
            if( eleEntity.getPubtype().trim() != null ) eleMap.put("pubtype", eleEntity.getPubtype().trim() );
            if( eleEntity.getPubdate().trim() != null ) eleMap.put("pubdate", Util.toKorean(eleEntity.getPubdate().trim() ) );
            if( eleEntity.getSenddate().trim() != null ) eleMap.put("signdate", Util.toKorean(eleEntity.getSenddate().trim() ) );
            if( eleEntity.getKeyitem1().trim() != null ) eleMap.put("itemname1", Util.toKorean(eleEntity.getKeyitem1().trim() ) );

            // Amounts are put as decimal text only when not negative: totalsum 3000 becomes
            // "3000", and a taxsum of -1 is left out.
            if( eleEntity.getTotalsum() >= 0 ) eleMap.put("supprice", ""+eleEntity.getTotalsum() );
            if( eleEntity.getTaxsum() >= 0 ) eleMap.put("tax",  ""+eleEntity.getTaxsum() );
            // first_user_id and campus are concatenated untrimmed, unlike the other text values,
            // and first_user_id goes out under "userid2".
            if( eleEntity.getFirst_user_id().trim() != null ) eleMap.put("userid2", ""+eleEntity.getFirst_user_id() );
            if( eleEntity.getCampus().trim() != null ) eleMap.put("campus", ""+eleEntity.getCampus() );
            if( eleEntity.getBrokercoregno().trim() != null ) eleMap.put("brokercoregno", eleEntity.getBrokercoregno().trim() );
        }
        catch(Exception ex) {
            // On an exception, the returned map holds only the keys put before it.
            logger.error("", ex);
        }
        return eleMap;
    }
}
