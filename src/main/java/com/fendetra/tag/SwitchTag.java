/*
 * Holds the value that nested CaseTag elements compare against, taken from a literal, a request
 * parameter, a session value or a request attribute. A missing source becomes the text null, so a
 * case valued null matches it. The first matching case clears useDefault.
 */
package com.fendetra.tag;

import com.fendetra.util.HttpUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class SwitchTag extends TagSupport {
    String value;
    boolean useDefault = true;

    public String getValue() { return value; }
    public void setValue(String givenValue) { if(givenValue == null) this.value = "null"; else this.value = givenValue; }
    /**
     * These setters read pageContext, which the container sets before it calls attribute setters.
     */
    public void setParam(String param) { String paramValue = HttpUtil.getParameter(param, pageContext.getRequest()); if(paramValue == null) this.value = "null"; else this.value = paramValue; }
    public void setSession(String key) { Object sessionValue = HttpUtil.getSessionValue(key, (HttpServletRequest)pageContext.getRequest()); if(sessionValue == null) this.value = "null"; else this.value = sessionValue.toString(); }
    public void setRequest(String key) { Object requestValue = pageContext.getRequest().getAttribute(key); if(requestValue == null) this.value = "null"; else this.value = requestValue.toString(); }
    public void setUseDefault(boolean useDefault) { this.useDefault = useDefault; }
    public boolean getUseDefault() { return this.useDefault; }

    public int doStartTag() throws JspTagException {
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspTagException {
        // Reset so that a reused handler lets default cases run again.
        useDefault = true;
        return EVAL_PAGE;
    }
}
