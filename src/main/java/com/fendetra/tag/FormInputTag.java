/*
 * Writes HTML form controls as JSP tag output and pre-fills each one from the current request's
 * submitted parameters. doStartTag opens only select and textarea and decides whether their body
 * runs, while doEndTag picks a writer by the lowercased type, which writes the complete element
 * or, for textarea and select, just the closing tag. Text, hidden, password and textarea pick a
 * submitted value by position, using a per-name counter kept in request attributes, and pass it
 * through escapeHtml. Radio, checkbox and option instead compare their own value with what was
 * submitted and use init as a fallback. An option reads the submitted value under the name of its
 * enclosing FormInputTag.
 */
package com.fendetra.tag;

import com.fendetra.util.HttpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Renders form controls that redisplay the submitted request value of the same name, falling back
 * to the value attribute.
 */
public class FormInputTag extends TagSupport {
    /**
     * Both the request parameter that is looked up and the key of the position counter; doEndTag
     * turns null into an empty string.
     */
    private String name;
    private String type;
    private String value;
    /**
     * Raw text, such as checked or selected, written into a radio, checkbox or option tag only
     * when nothing was submitted for the name.
     */
    private String init;
    /**
     * Raw attribute text appended inside the element as given.
     */
    private String extra;

    public void setName(String name) { this.name = name; }
    public void setType(String type) { this.type = type; }
    public void setValue(String value) { this.value = value; }
    public void setInit(String init) { this.init = init; }
    public void setExtra(String extra) { this.extra = extra; }

    public String getName() { return name; }
    public String getType() { return type; }
    public String getValue() { return value; }
    public String getInit() { return init; }
    public String getExtra() { return extra; }

    /**
     * Class used by findAncestorWithClass, loaded by name on the first option and then reused by
     * every instance because the field is static.
     */
    static Class formInputTagClass;

    /**
     * Only select and textarea write anything at start. Any other type leaves ret at 0, which is
     * SKIP_BODY.
     */
    public int doStartTag() throws JspTagException {
        try {
            int ret = 0;
            JspWriter out = this.pageContext.getOut();

            // equalsIgnoreCase accepts a null type, so a tag without a type returns SKIP_BODY here
            // instead of failing.
            if("select".equalsIgnoreCase(type)) {
                ret = processSelectStartType(out);
            } else if("textarea".equalsIgnoreCase(type)) {
                ret = processTextareaStartType(out);
            }
            return ret;
        } catch (IOException e) {
            throw new JspTagException(new StringBuffer("IO Error: ").append(e.getMessage()).toString());
        }
    }

    public int doEndTag() throws JspTagException {
        try {
            JspWriter out = pageContext.getOut();

            extra = (extra == null) ? "" : extra;
            value = (value == null) ? "" : value;
            name = (name == null) ? "" : name;
            // type is required at end time because toLowerCase is called on it; lowercasing makes
            // the type match case-insensitive.
            type = type.toLowerCase();

            if("radio".equals(type)) {
                processRadioType(out);
            } else if("checkbox".equals(type)) {
                processCheckboxType(out);
            } else if("text".equals(type)) {
                processTextType(out);
            } else if("hidden".equals(type)) {
                processHiddenType(out);
            } else if("password".equals(type)) {
                processPasswordType(out);
            } else if("textarea".equals(type)) {
                // Textarea and select already wrote their opening text in doStartTag, so only the
                // closing tag is written here.
                processTextareaEndType(out);
            } else if("select".equals(type)) {
                processSelectEndType(out);
            } else if("option".equals(type)) {
                processOptionType(out);
            } else {
                throw new JspTagException(new StringBuffer("Unknown Tag Type").append(type).toString());
            }

            // Each control lets the rest of the page continue.
            return EVAL_PAGE;
        } catch (IOException e) {
            throw new JspTagException(new StringBuffer("IO Error: ").append(e.getMessage()).toString());
        }
    }

    private void processTextType(JspWriter out) throws IOException {
        HttpServletRequest request = (HttpServletRequest)this.pageContext.getRequest();
        String[] givenValues = HttpUtil.getParameterValues(name, request);

        // Repeated fields sharing a name take successive submitted values. For example, the third
        // text field named qty shows the third qty value.
        int curIndex = getCurrentIndex(name);

        extra = (extra == null) ? "" : extra;
        value = (value == null) ? "" : value;
        // The value attribute is used when nothing was submitted for this position.
        if(givenValues == null || givenValues.length == 0 || givenValues.length <= curIndex) {
            out.print(new StringBuffer("<input type='text' name='").append(name).append("' value='").append(value).append("' ").append(extra).append(">").toString());
        } else {
            // Example: with qty=5&qty=7 submitted, the first qty field shows 5 and the second
            // shows 7; the third gets index 2, which is not below length 2, so it shows the value
            // attribute.
            out.print(new StringBuffer("<input type='text' name='").append(name).append("' value='").append(escapeHtml(givenValues[curIndex])).append("' ").append(extra).append(">").toString());
        }
    }

    private void processHiddenType(JspWriter out) throws IOException {
        HttpServletRequest request = (HttpServletRequest)this.pageContext.getRequest();
        String[] givenValues = HttpUtil.getParameterValues(name, request);

        // Hidden fields take positions from the same counter as text fields of that name, so
        // mixing the two types under one name splits the submitted values between them.
        int curIndex = getCurrentIndex(name);

        extra = (extra == null) ? "" : extra;
        value = (value == null) ? "" : value;
        if(givenValues == null || givenValues.length == 0 || givenValues.length <= curIndex) {
            out.print(new StringBuffer("<input type='hidden' name='").append(name).append("' value='").append(value).append("' ").append(extra).append(">").toString());
        } else {
            out.print(new StringBuffer("<input type='hidden' name='").append(name).append("' value='").append(escapeHtml(givenValues[curIndex])).append("' ").append(extra).append(">").toString());
        }
    }

    private void processPasswordType(JspWriter out) throws IOException {
        HttpServletRequest request = (HttpServletRequest)this.pageContext.getRequest();
        String[] givenValues = HttpUtil.getParameterValues(name, request);

        int curIndex = getCurrentIndex(name);

        extra = (extra == null) ? "" : extra;
        value = (value == null) ? "" : value;
        if(givenValues == null || givenValues.length == 0 || givenValues.length <= curIndex) {
            out.print(new StringBuffer("<input type='password' name='").append(name).append("' value='").append(value).append("' ").append(extra).append(">").toString());
        } else {
            out.print(new StringBuffer("<input type='password' name='").append(name).append("' value='").append(escapeHtml(givenValues[curIndex])).append("' ").append(extra).append(">").toString());
        }
    }

    private int processTextareaStartType(JspWriter out) throws IOException {
        HttpServletRequest request = (HttpServletRequest)this.pageContext.getRequest();
        String[] givenValues = HttpUtil.getParameterValues(name, request);

        int curIndex = getCurrentIndex(name);
        extra = (extra == null) ? "" : extra;
        // A submitted value is written as the content and the body is skipped. Otherwise the body
        // supplies the initial text.
        if(givenValues == null || givenValues.length == 0 || givenValues.length <= curIndex) {
            // EVAL_BODY_INCLUDE lets the tag body supply the initial text between this opening tag
            // and the closing one written in doEndTag.
            out.print(new StringBuffer("<textarea name='").append(name).append("' ").append(extra).append(">").toString());
            return EVAL_BODY_INCLUDE;
        } else {
            // The closing tag is not written here; processTextareaEndType adds it when the tag
            // ends.
            out.print(new StringBuffer("<textarea name='").append(name).append("' ").append(extra).append(">").append(escapeHtml(givenValues[curIndex])).toString());
            return SKIP_BODY;
        }
    }

    private void processTextareaEndType(JspWriter out) throws IOException {
        out.print("</textarea>");
    }

    private void processRadioType(JspWriter out) throws IOException  {
        HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
        // Radios compare with a single submitted value rather than by position, so every radio in
        // a group sees the same value.
        String givenValue = HttpUtil.getParameter(name, request);
        extra = (extra == null) ? "" : extra;
        value = (value == null) ? "" : value;
        init = (init == null) ? "" : init;

        // The radio is checked when the submitted value equals this one. init applies only when
        // nothing was submitted for the name, so a submitted choice overrides the initial one.
        if(value.equals(givenValue)) {
            // Example: with color=red submitted, the radio with value red is checked, and the
            // radio with value blue takes the last branch, where init is ignored even if it is
            // checked.
            out.print(new StringBuffer("<input type='radio' name='").append(name).append("' value='").append(value).append("' checked ").append(extra).append(">").toString());
        } else if(givenValue == null) {
            out.print(new StringBuffer("<input type='radio' name='").append(name).append("' value='").append(value).append("' ").append(init).append(" ").append(extra).append(">").toString());
        } else {
            out.print(new StringBuffer("<input type='radio' name='").append(name).append("' value='").append(value).append("' ").append(extra).append(">").toString());
        }
    }

    private void processCheckboxType(JspWriter out) throws IOException  {
        HttpServletRequest request = (HttpServletRequest)this.pageContext.getRequest();

        String[] values = HttpUtil.getParameterValues(name, request);
        // Checked if any submitted value matches. init applies only when no value was submitted
        // for the name at all.
        List valueList = (values == null) ? new ArrayList() : Arrays.asList(values);

        extra = (extra == null) ? "" : extra;
        value = (value == null) ? "" : value;
        init = (init == null) ? "" : init;

        if(valueList.contains(value)) {
            out.print(new StringBuffer("<input type='checkbox' name='").append(name).append("' value='").append(value).append("' checked ").append(extra).append(">").toString());
        } else if(valueList.size() == 0) {
            out.print(new StringBuffer("<input type='checkbox' name='").append(name).append("' value='").append(value).append("' ").append(init).append(" ").append(extra).append(">").toString());
        } else {
            out.print(new StringBuffer("<input type='checkbox' name='").append(name).append("' value='").append(value).append("' ").append(extra).append(">").toString());
        }
    }

    private void processOptionType(JspWriter out) throws IOException, JspTagException {
        HttpServletRequest request = (HttpServletRequest)this.pageContext.getRequest();

        // The Class is loaded by name only while the static field is still null, and the result is
        // kept for later options.
        Class c = formInputTagClass;
        if (c == null) {
            try {
                c = Class.forName("com.fendetra.tag.FormInputTag");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            formInputTagClass = c;
        }

        // An option must be nested in a FormInputTag, and it compares against the submitted value
        // of that ancestor's name.
        FormInputTag parent = (FormInputTag)findAncestorWithClass(this, c);
        // Null means no FormInputTag encloses this option; the error names the option's value. The
        // ancestor's type is not checked, so any enclosing FormInputTag serves.
        if (parent == null)
            throw new JspTagException(new StringBuffer("Option Tag without Select Tag : ").append(value).toString());

        // The parent's doEndTag has not run yet, but when the parent is a select its doStartTag
        // has already changed a null name to an empty string.
        String givenValue = HttpUtil.getParameter(parent.getName(), request);
        extra = (extra == null) ? "" : extra;
        value = (value == null) ? "" : value;
        init = (init == null) ? "" : init;

        // Same precedence as radio: a submitted match selects the option, and init is used only
        // when nothing was submitted.
        if(value.equals(givenValue)) {
            out.print(new StringBuffer("<option value='").append(value).append("' selected ").append(extra).append(">").toString());
        } else if(givenValue == null) {
            out.print(new StringBuffer("<option value='").append(value).append("' ").append(init).append(" ").append(extra).append(">").toString());
        } else {
            out.print(new StringBuffer("<option value='").append(value).append("' ").append(extra).append(">").toString());
        }
    }

    private int processSelectStartType(JspWriter out) throws IOException {
        extra = (extra == null) ? "" : extra;
        // The start phase needs its own default because doEndTag's null handling has not run yet
        // when this writes the opening tag.
        name = (name == null) ? "" : name;
        out.print(new StringBuffer("<select name='").append(name).append("' ").append(extra).append(">").toString());
        // EVAL_BODY_INCLUDE lets nested option tags write their elements between the select tags.
        return EVAL_BODY_INCLUDE;
    }

    private void processSelectEndType(JspWriter out) throws IOException {
        extra = (extra == null) ? "" : extra;
        out.print("</select>");
    }

    /**
     * Escapes the five HTML-special characters so submitted text stays inside the single-quoted
     * attribute or textarea content. Null input returns null.
     */
    private static String escapeHtml(String s) {
        if (s == null) return null;
        // Initial capacity is the input length; the buffer grows as entities lengthen the text.
        // Example: a<b'c becomes a&lt;b&#39;c.
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Per-request counter stored under "_index_of_" plus the name, returning 0, 1, 2 and so on for
     * successive calls. A missing counter and a zero counter both mean first use. Text, hidden,
     * password and textarea fields with the same name share one counter.
     */
    private int getCurrentIndex(String name) {
        int curIndex = 0;
        // The counter lives in request scope, so it restarts with every request and is shared by
        // all tags that use this name within one request.
        Integer indexOfName = (Integer)(pageContext.getRequest().getAttribute(new StringBuffer("_index_of_").append(name).toString()));
        if(indexOfName == null || indexOfName.intValue() == 0) {
            // Example: on the first call for a name the attribute is missing, so this returns 0
            // and stores 1; the next call reads 1, returns 1 and stores 2.
            curIndex = 0;
            indexOfName = new Integer(1);
            pageContext.getRequest().setAttribute(new StringBuffer("_index_of_").append(name).toString(), indexOfName);
        } else {
            curIndex = indexOfName.intValue();
            indexOfName = new Integer(indexOfName.intValue() + 1);
            pageContext.getRequest().setAttribute(new StringBuffer("_index_of_").append(name).toString(), indexOfName);
        }
        return curIndex;
    }
}
