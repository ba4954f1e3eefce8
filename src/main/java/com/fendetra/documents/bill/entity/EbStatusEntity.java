/*
 * Holds one record of text fields plus two long amounts, and moves them between that object and
 * raw HashMaps keyed by the field names. set_EbStatusEntity and set_EbStatusHistoryEntity fill an
 * instance from a map, each reading its own subset of keys and passing some values through Util
 * helpers. get_EbStatusEntity and get_EbStatusPubcodeEntity read the entity passed in and build a
 * new map. Every map method catches any exception and logs it, so a failure leaves a partly filled
 * entity or a partly built map instead of reaching the caller. Text getters turn a null into "",
 * so setters may be given null.
 */
package com.fendetra.documents.bill.entity;

import com.branotra.agent.util.Util;

import java.util.HashMap;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EbStatusEntity {
    /**
     * Instance logger used only by the catch blocks of the map methods; being a non-static field,
     * it also appears in the reflective toString output.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Unlike the other text fields, it starts as null and its getter has no null guard. No map
     * method reads or writes it, so it changes only through its setter.
     */
    private String sqlOrderIndex;
    private String tablename = "";
    private String pubcode = "";
    private String dockind = "";
    private String customs = "";
    private String pubtype = "";
    private String taxsnum1 = "";
    private String pubdate = "";
    private String signdate = "";
    private String coname = "";
    private String coregno = "";
    /**
     * The two amounts default to 0 and are the only numeric fields; set_EbStatusEntity stores 0
     * when their text does not parse.
     */
    private long supprice = 0;
    private long tax = 0;
    private String itemname1 = "";
    private String etcadd = "";

    /**
     * status and reason are filled only by set_EbStatusHistoryEntity, and neither toStr nor
     * get_EbStatusEntity includes them.
     */
    private String status = "";
    private String reason = "";

    /**
     * Each text getter returns "" instead of null, which lets get_EbStatusEntity call trim() on
     * every value without a null check.
     */
    public String getTablename() {
        return (null != this.tablename) ? this.tablename : "";
    }

    public String getPubcode() {
        return (null != this.pubcode) ? this.pubcode : "";
    }

    public String getDockind() {
        return (null != this.dockind) ? this.dockind : "";
    }

    public String getCustoms() {
        return (null != this.customs) ? this.customs : "";
    }

    public String getPubtype() {
        return (null != this.pubtype) ? this.pubtype : "";
    }

    public String getTaxsnum1() {
        return (null != this.taxsnum1) ? this.taxsnum1 : "";
    }

    public String getPubdate() {
        return (null != this.pubdate) ? this.pubdate : "";
    }

    public String getSigndate() {
        return (null != this.signdate) ? this.signdate : "";
    }

    public String getConame() {
        return (null != this.coname) ? this.coname : "";
    }

    public String getCoregno() {
        return (null != this.coregno) ? this.coregno : "";
    }

    public long getSupprice() {
        return this.supprice;
    }

    public long getTax() {
        return this.tax;
    }

    public String getItemname1() {
        return (null != this.itemname1) ? this.itemname1 : "";
    }

    public String getEtcadd() {
        return (null != this.etcadd) ? this.etcadd : "";
    }

    public String getStatus() {
        return (null != this.status) ? this.status : "";
    }

    public String getReason() {
        return (null != this.reason) ? this.reason : "";
    }

    /**
     * Setters store the value as given, null included; the matching getter hides a null behind "".
     */
    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    public void setPubcode(String pubcode) {
        this.pubcode = pubcode;
    }

    public void setDockind(String dockind) {
        this.dockind = dockind;
    }

    public void setCustoms(String customs) {
        this.customs = customs;
    }

    public void setPubtype(String pubtype) {
        this.pubtype = pubtype;
    }

    public void setTaxsnum1(String taxsnum1) {
        this.taxsnum1 = taxsnum1;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public void setSigndate(String signdate) {
        this.signdate = signdate;
    }

    public void setConame(String coname) {
        this.coname = coname;
    }

    public void setCoregno(String coregno) {
        this.coregno = coregno;
    }

    public void setSupprice(long supprice) {
        this.supprice = supprice;
    }

    public void setTax(long tax) {
        this.tax = tax;
    }

    public void setItemname1(String itemname1) {
        this.itemname1 = itemname1;
    }

    public void setEtcadd(String etcadd) {
        this.etcadd = etcadd;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getSqlOrderIndex() {
        return this.sqlOrderIndex;
    }

    public void setSqlOrderIndex(String sqlOrderIndex) {
        this.sqlOrderIndex = sqlOrderIndex;
    }

    @Override
    public String toString() {
        // Lists every instance field by reflection, including sqlOrderIndex, status, reason and
        // the logger, unlike toStr.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.DEFAULT_STYLE);
    }

    /**
     * Builds one "name = value" line per field, in the same order as get_EbStatusEntity's keys. It
     * reads the fields directly, so a null prints as "null". status, reason and sqlOrderIndex are
     * left out.
     */
    public String toStr() {
        StringBuffer sb = new StringBuffer();

        sb.append("tablename = " + tablename + "\n");
        sb.append("pubcode = " + pubcode + "\n");
        sb.append("dockind = " + dockind + "\n");
        sb.append("customs = " + customs + "\n");
        sb.append("pubtype = " + pubtype + "\n");
        sb.append("taxsnum1 = " + taxsnum1 + "\n");
        sb.append("pubdate = " + pubdate + "\n");
        sb.append("signdate = " + signdate + "\n");
        sb.append("coname = " + coname + "\n");
        sb.append("coregno = " + coregno + "\n");
        sb.append("supprice = " + supprice + "\n");
        sb.append("tax = " + tax + "\n");
        sb.append("itemname1 = " + itemname1 + "\n");
        sb.append("etcadd = " + etcadd + "\n");

        return sb.toString();
    }

    public void set_EbStatusEntity(HashMap eleMap) {
        // NULL 확인하여 공백으로 처리
        String toNullChar = new String();

        try {
            // The "toNullChar" entry must be present: if it is absent or null, toString() throws,
            // the catch logs it, and no field is set. Its value is passed to Util.toNullChar with
            // every loaded field except tablename.
            toNullChar = eleMap.get("toNullChar").toString();

            // A key that is absent or holds null is skipped, and the remaining keys are still
            // read.
            if( eleMap.get("tablename") != null ) setTablename( eleMap.get("tablename").toString() );

            // pubcode, taxsnum1, pubdate, signdate, coname and itemname1 go through Util.toEnglish
            // before Util.toNullChar. dockind, customs, pubtype, coregno and etcadd go only
            // through Util.toNullChar.
            if( eleMap.get("pubcode") != null )   setPubcode( Util.toNullChar( Util.toEnglish( eleMap.get("pubcode").toString() ), toNullChar ) );
            if( eleMap.get("dockind") != null )   setDockind( Util.toNullChar( eleMap.get("dockind").toString(), toNullChar ) );
            if( eleMap.get("customs") != null )   setCustoms( Util.toNullChar( eleMap.get("customs").toString(), toNullChar ) );
            if( eleMap.get("pubtype") != null )   setPubtype( Util.toNullChar( eleMap.get("pubtype").toString(), toNullChar ) );
            if( eleMap.get("taxsnum1") != null )  setTaxsnum1( Util.toNullChar( Util.toEnglish( eleMap.get("taxsnum1").toString() ), toNullChar ) );
            if( eleMap.get("pubdate") != null )   setPubdate( Util.toNullChar( Util.toEnglish( eleMap.get("pubdate").toString() ), toNullChar ) );
            if( eleMap.get("signdate") != null )   setSigndate( Util.toNullChar( Util.toEnglish( eleMap.get("signdate").toString() ), toNullChar ) );
            if( eleMap.get("coregno") != null )   setCoregno( Util.toNullChar( eleMap.get("coregno").toString(), toNullChar ) );
            // coname is trimmed before any conversion, as itemname1 is below; the other values
            // keep their surrounding spaces.
            if( eleMap.get("coname") != null )    setConame( Util.toNullChar( Util.toEnglish( eleMap.get("coname").toString().trim() ), toNullChar ) );
            // Like the keys above, supprice, tax, itemname1 and etcadd are tested on the map
            // value itself, so an absent key is skipped without stopping the rest.
            if( eleMap.get("supprice") != null)
            {
                // The value passes through Util.toNullChar first, and the parse below catches its
                // own failure. Text that Long.parseLong rejects, such as "12a", therefore stores 0
                // without stopping the later keys.
                String suppriceStr = Util.toNullChar( eleMap.get("supprice").toString(), toNullChar );

                long suppricelong = 0;
                try { suppricelong = Long.parseLong( suppriceStr ); }
                catch(Exception ex) { suppricelong = 0; }

                setSupprice( suppricelong );
            }
            if( eleMap.get("tax") != null)
            {
                String taxStr = Util.toNullChar( eleMap.get("tax").toString(), toNullChar );

                long taxlong = 0;
                try { taxlong = Long.parseLong( taxStr ); }
                catch(Exception ex) { taxlong = 0; }

                setTax( taxlong );
            }
            if( eleMap.get("itemname1") != null)    setItemname1( Util.toNullChar( Util.toEnglish( eleMap.get("itemname1").toString().trim() ), toNullChar ) );
            if( eleMap.get("etcadd") != null)    setEtcadd( Util.toNullChar( eleMap.get("etcadd").toString(), toNullChar ) );
        }
        catch(Exception ex) {
            // Any other exception, for example from a Util call, ends the loading here; fields set
            // before it keep their new values.
            logger.error("", ex);
        }
    }

    /**
     * History variant with no toNullChar handling. Only tablename, pubcode, pubdate, status,
     * pubtype, taxsnum1 and reason are set. A key that is absent or holds null is skipped, and
     * the remaining assignments still run.
     */
    public void set_EbStatusHistoryEntity(HashMap eleMap) {
        try {
            if( eleMap.get("tablename") != null )  setTablename( eleMap.get("tablename").toString() );

            // Only pubcode, taxsnum1 and reason pass through Util.toEnglish; tablename, pubdate,
            // status and pubtype are stored as given.
            if( eleMap.get("pubcode") != null )    setPubcode( Util.toEnglish( eleMap.get("pubcode").toString() ) );
            if( eleMap.get("pubdate") != null )    setPubdate( eleMap.get("pubdate").toString() );
            if( eleMap.get("status") != null )     setStatus( eleMap.get("status").toString() );
            if( eleMap.get("pubtype") != null )    setPubtype( eleMap.get("pubtype").toString() );

            if( eleMap.get("taxsnum1") != null ) {
                String taxnum1 = Util.toEnglish( eleMap.get("taxsnum1").toString() );
                // A converted value that is empty or only whitespace is replaced by one space,
                // e.g. "   " becomes " ", so this path never stores an empty taxsnum1.
                if( taxnum1.trim().length() <= 0 ) taxnum1 = " ";

                setTaxsnum1( taxnum1 );
            }

            if( eleMap.get("reason") != null )     setReason( Util.toEnglish( eleMap.get("reason").toString() ) );
        }
        catch(Exception ex) {
            logger.error("", ex);
        }
    }

    /**
     * Reads the entity given as the argument, not this, and returns a new map with the same keys
     * set_EbStatusEntity reads, minus toNullChar. The getters never return null and trim() never
     * does, so each text key is always put, empty ones as "". Text values are trimmed, and
     * pubcode, taxsnum1, pubdate, signdate, coname and itemname1 pass through Util.toKorean.
     */
    public HashMap get_EbStatusEntity(EbStatusEntity eleEntity) {
        HashMap eleMap = new HashMap();
        try {
            if( eleEntity.getTablename().trim() != null )    eleMap.put( "tablename", eleEntity.getTablename().trim() );

            if( eleEntity.getPubcode().trim() != null )      eleMap.put( "pubcode", Util.toKorean(eleEntity.getPubcode().trim()) );
            if( eleEntity.getDockind().trim() != null )      eleMap.put( "dockind", eleEntity.getDockind().trim() );
            if( eleEntity.getCustoms().trim() != null )      eleMap.put( "customs", eleEntity.getCustoms().trim() );
            if( eleEntity.getPubtype().trim() != null )      eleMap.put( "pubtype", eleEntity.getPubtype().trim() );

            if( eleEntity.getTaxsnum1().trim() != null )     eleMap.put( "taxsnum1", Util.toKorean(eleEntity.getTaxsnum1().trim()) );
            if( eleEntity.getPubdate().trim() != null )      eleMap.put( "pubdate", Util.toKorean(eleEntity.getPubdate().trim()) );
            if( eleEntity.getSigndate().trim() != null )     eleMap.put( "signdate", Util.toKorean(eleEntity.getSigndate().trim()) );
            if( eleEntity.getConame().trim() != null )       eleMap.put( "coname", Util.toKorean(eleEntity.getConame().trim()) );
            if( eleEntity.getCoregno().trim() != null )      eleMap.put( "coregno", eleEntity.getCoregno().trim() );

            // Amounts are put as decimal text, and only when not negative: supprice 1500 becomes
            // "1500", while tax -10 leaves the "tax" key out.
            if( eleEntity.getSupprice() >= 0 )               eleMap.put( "supprice", ""+eleEntity.getSupprice() );
            if( eleEntity.getTax() >= 0 )                    eleMap.put( "tax",  ""+eleEntity.getTax() );
            if( eleEntity.getItemname1().trim() != null )    eleMap.put( "itemname1", Util.toKorean(eleEntity.getItemname1().trim()) );
            if( eleEntity.getEtcadd().trim() != null )       eleMap.put( "etcadd", eleEntity.getEtcadd().trim() );
        }
        catch(Exception ex) {
            // An exception from a Util call is logged, and the map is returned holding only the
            // keys put before it.
            logger.error("", ex);
        }

        return eleMap;
    }

    /**
     * Builds a map holding just the given entity's trimmed pubcode, passed through Util.toKorean;
     * if that throws, the map comes back empty.
     */
    public HashMap get_EbStatusPubcodeEntity(EbStatusEntity eleEntity) {
        HashMap eleMap = new HashMap();
        try {
            if( eleEntity.getPubcode().trim() != null )      eleMap.put( "pubcode", Util.toKorean(eleEntity.getPubcode().trim()) );
        }
        catch(Exception ex) {
            logger.error("", ex);
        }

        return eleMap;
    }

}
