/*
 * Includes its body inside an enclosing SwitchTag when its value equals the switch value. A case
 * valued default, in any letter case, runs only if no earlier case matched. A match does not stop
 * later cases, and a null value is stored as the text null.
 */
package com.fendetra.tag;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class CaseTag extends TagSupport {
    String value;

    public void setValue(String value) { if(value == null) this.value = "null"; else this.value = value; }
    public String getValue() { return value; }

    static Class switchTagClass;

    public int doStartTag() throws JspTagException {
        // The SwitchTag class is looked up once and cached in a static field that all instances
        // share.
        Class c = switchTagClass;
        if (c == null) {
            try {
                c = Class.forName("com.fendetra.tag.SwitchTag");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            switchTagClass = c;
        }
        SwitchTag parent = (SwitchTag)findAncestorWithClass(this, c);
        if (parent == null)
            throw new JspTagException("Case Tag without Switch Tag");
        try {
            if("default".equals(getValue().toLowerCase()) && parent.getUseDefault()) {
                return Tag.EVAL_BODY_INCLUDE;
            } else if (parent.getValue().equals(getValue())) {
                parent.setUseDefault(false);
                return Tag.EVAL_BODY_INCLUDE;
            }
        } catch (NullPointerException e) {
            // Reached when a value was never set; a case and a switch that are both unset still
            // match.
            if(parent.getValue() == null && getValue() == null) {
                return Tag.EVAL_BODY_INCLUDE;
            }
        }
        return Tag.SKIP_BODY;
    }

    public int doEndTag() throws JspTagException {
        return Tag.EVAL_PAGE;
    }
}
