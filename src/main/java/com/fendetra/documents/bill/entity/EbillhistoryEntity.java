/*
 * Holds one history record of text fields and fills it from a HashMap. set_EbillhistoryEntity
 * first reads a "toNullChar" value and passes it to Util.toNullChar with each loaded field except
 * tablename. reason also goes through Util.toEnglish first. Any exception is caught and logged,
 * and fields set before it keep their new values.
 */
package com.fendetra.documents.bill.entity;

import com.branotra.agent.util.Util;

import java.util.HashMap;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EbillhistoryEntity {
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Starts null, has no null guard in its getter and is not read from the map, so it changes
     * only through its setter.
     */
    private String sqlOrderIndex;
    private String tablename = "";
    private String pubcode = "";
    private String statusdate = "";
    private String status = "";
    private String reason = "";

    public String getTablename() {
        return (null != this.tablename)? this.tablename : "";
    }

    public String getPubcode() {
        return (null != this.pubcode)? this.pubcode : "";
    }

    public String getStatusdate() {
        return (null != this.statusdate)? this.statusdate : "";
    }

    public String getStatus() {
        return (null != this.status)? this.status : "";
    }

    public String getReason() {
        return (null != this.reason)? this.reason : "";
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    public void setPubcode(String pubcode) {
        this.pubcode = pubcode;
    }

    public void setStatusdate(String statusdate) {
        this.statusdate = statusdate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
    public String getSqlOrderIndex() { return this.sqlOrderIndex; }
    public void setSqlOrderIndex(String sqlOrderIndex) { this.sqlOrderIndex = sqlOrderIndex; }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.DEFAULT_STYLE );
    }

    /**
     * Lists the five map fields one per line; sqlOrderIndex is left out, while toString includes
     * it by reflection.
     */
    public String toStr() {
        StringBuffer sb = new StringBuffer();
        sb.append("tablename = " + tablename + "\n");
        sb.append("pubcode = " + pubcode + "\n");
        sb.append("statusdate = " + statusdate + "\n");
        sb.append("status = " + status + "\n");
        sb.append("reason = " + reason + "\n");
        return sb.toString();
    }

    public void set_EbillhistoryEntity(HashMap eleMap) {
        // NULL 확인하여 공백으로 처리
        String toNullChar = new String();

        try {
            // If "toNullChar" is absent or null, toString() throws here and no field is set. The
            // later keys are tested with containsKey, so a key present with a null value also
            // stops every assignment after it.
            toNullChar = eleMap.get("toNullChar").toString();

            if ( eleMap.containsKey("tablename") ) setTablename( eleMap.get("tablename").toString() );

            if ( eleMap.containsKey("pubcode") )    setPubcode( Util.toNullChar( eleMap.get("pubcode").toString(), toNullChar ) );
            if ( eleMap.containsKey("statusdate") ) setStatusdate( Util.toNullChar( eleMap.get("statusdate").toString(), toNullChar ) );
            if ( eleMap.containsKey("status") )     setStatus( Util.toNullChar( eleMap.get("status").toString(), toNullChar ) );
            if ( eleMap.containsKey("reason") )     setReason( Util.toNullChar( Util.toEnglish(eleMap.get("reason").toString()), toNullChar ) );
        }
        catch(Exception ex) {
            logger.error("", ex);
        }
    }
}
