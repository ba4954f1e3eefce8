/*
 * Declares the two scripting variables the authenticate tag publishes: a SessionManager and a
 * CastableMap, with the same names and defaults the tag uses.
 */
package com.fendetra.tag;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class AuthenticateTEI extends TagExtraInfo {
    
    public VariableInfo[] getVariableInfo(TagData data)  {
        VariableInfo[] vi = new VariableInfo[2];
        // The sessionvar attribute wins over varname, and with neither the variable is named
        // sessionMgr.
        String varName = (data.getAttributeString("sessionvar") == null) ? data.getAttributeString("varname") : data.getAttributeString("sessionvar");
        varName = (varName == null) ? "sessionMgr" : varName;
        // AT_END with true declares a new variable that is usable only after the end tag, where
        // doEndTag stores it.
        vi[0] = new VariableInfo(varName, "com.fendetra.web.SessionManager", true, VariableInfo.AT_END);
        varName = (data.getAttributeString("datavar") == null) ? "dataMap" : data.getAttributeString("datavar");
        vi[1] = new VariableInfo(varName, "com.fendetra.util.CastableMap", true, VariableInfo.AT_END);
        return vi;
    }

    public boolean isValid(TagData data) {
        return true;
    }

}
