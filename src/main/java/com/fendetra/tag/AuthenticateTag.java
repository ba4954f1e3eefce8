/*
 * Guards a JSP page at the point the tag closes. It makes sure the HTTP session holds a
 * SessionManager and publishes it and the current action's key-value data as page attributes. It
 * then either checks a date window or runs a registered Service's check. The resulting Action goes
 * to an ActionHandler: for a blocking action the buffered output is cleared, the handler writes
 * its response, and SKIP_PAGE stops the rest of the page; otherwise the page continues. Attributes
 * are read only in doEndTag, after the container has called every setter.
 */
package com.fendetra.tag;

import com.fendetra.util.CalendarUtil;
import com.fendetra.util.CastableMap;
import com.fendetra.util.HttpUtil;
import com.fendetra.web.Action;
import com.fendetra.web.ActionHandler;
import com.fendetra.web.HandlerException;
import com.fendetra.web.Service;
import com.fendetra.web.ServiceManager;
import com.fendetra.web.SessionManager;

import java.io.IOException;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class AuthenticateTag extends TagSupport {
    private String type;
    private String param;
    private String id;
    private String start;
    private String end;
    private String dataVar;
    /**
     * Filled by either setVarname or setSessionvar; when both are given, the value from the setter
     * called last is kept.
     */
    private String sessionVar;
    
    public void setType(String type) { this.type = type; }
    public void setParam(String param) { this.param = param; }
    public void setId(String id) { this.id = id; }
    public void setStart(String start) { this.start = start; }
    public void setEnd(String end) { this.end = end; }
    public void setVarname(String sessionVar) { this.sessionVar = sessionVar; }
    public void setDatavar(String dataVar) { this.dataVar = dataVar; }
    public void setSessionvar(String sessionVar) { this.sessionVar = sessionVar; }
    
    public String getType() { return type; }
    public String getParam() { return param; }
    public String getId() { return id; }
    public String getStart() { return start; }
    public String getEnd() { return end; }
    public String getDatavar() { return dataVar; }
    public String getSessionvar() { return sessionVar; }
    
    /**
     * All work is deferred to doEndTag, and the body is never evaluated.
     */
    public int doStartTag() throws JspTagException {
        return SKIP_BODY;
    }

    public int doEndTag() throws JspTagException {
        // These defaults match those in AuthenticateTEI, so the declared scripting variables find
        // the attributes stored below.
        sessionVar = (sessionVar == null) ? "sessionMgr" : sessionVar;
        dataVar = (dataVar == null) ? "dataMap" : dataVar;
        
        pageContext.getSession();
        // There is one SessionManager per HTTP session, kept under SESSION_MANAGER; register()
        // runs only when it is first created here.
        SessionManager sessionMgr = (SessionManager)pageContext.getSession().getAttribute("SESSION_MANAGER");
        if(sessionMgr == null) {
            sessionMgr = new SessionManager((HttpServletRequest)pageContext.getRequest());
            pageContext.getSession().setAttribute("SESSION_MANAGER", sessionMgr);
            sessionMgr.register();
        }
        // The single-argument setAttribute stores the value at page scope.
        pageContext.setAttribute(sessionVar, sessionMgr);
        
        Action currentAction = HttpUtil.getAction((HttpServletRequest)pageContext.getRequest());
        // The data attribute is always set, as an empty CastableMap when there is no action or no
        // key-value map, so pages can read it without null checks.
        if(currentAction != null && currentAction.getKeyValueMap() != null) 
            pageContext.setAttribute(dataVar, new CastableMap(currentAction.getKeyValueMap()));
        else pageContext.setAttribute(dataVar, new CastableMap());
        
        try {
            Date startDate = null;
            Date endDate = null;
            Action action = null;
            if("period".equals(type.toLowerCase())) {
                if(start != null && end != null) {
                    startDate = CalendarUtil.parse(start, "yyyy-MM-dd");
                    endDate = CalendarUtil.parse(end, "yyyy-MM-dd");                    
                } else throw new JspTagException("타입이 period인 경우에는 start와 end를 명시해야 합니다.");
                
                // Both comparisons are strict, so the page is open only between the two parsed
                // instants and not at either boundary.
                if(CalendarUtil.getNow().after(startDate) && CalendarUtil.getNow().before(endDate)) {
                    // Inside the window, the NULL action is created but never handled, and control
                    // falls through to EVAL_PAGE.
                    action = new Action("NULL", "NULL");
                } else {
                    action = new Action("ALERT_BACK", "이 페이지는 기간이 만료되어 더 이상 사용하실 수 없는 페이지 입니다.");
                    ActionHandler actionHandler = new ActionHandler(this.pageContext);
                    // As with INCLUDE_STOP below: only the alert goes out, and the page stops.
                    try { this.pageContext.getOut().clear(); } catch (IOException e) { System.out.println(e); }
                    actionHandler.handle(action);
                    return SKIP_PAGE;
                }
            } else if("service".equals(type.toLowerCase())) {
                if(id == null) throw new JspTagException("타입이 service인 경우에는 id를 명시해야 합니다.");
                Service service = ServiceManager.getInstance().get(id);
                ActionHandler actionHandler = new ActionHandler(this.pageContext);
                actionHandler.setIsInvokedFromTag(true);
                if(service == null) {
                    throw new JspTagException(new StringBuffer("등록되지 않은 서비스 ID 입니다 : ID = ").append(id).toString());
                } 
                service.setParam(param);
                action = service.check(this.pageContext);
                // FORWARD is rewritten to INCLUDE_STOP because the tag has already taken the
                // output stream, so a forward cannot be done from here.
                if("FORWARD".equals(action.getType())) {
                    System.out.println("[INFO] 태그 내에서는 FORWARD 액션을 핸들링할 수 없습니다. (out 스트림을 태그가 먼저 가져가기 때문)");
                    System.out.println("[INFO] 태그 내에서 FORWARD 액션을 핸들링할 경우 자동으로 INCLUDE_STOP 액션으로 변경하여 실행합니다.");
                    action.setType("INCLUDE_STOP");
                }
                if ("INCLUDE_STOP".equals(action.getType())) {
                    try { this.pageContext.getOut().clear(); } catch (IOException e) { System.out.println(e); }  
                    actionHandler.handle(action);
                    return SKIP_PAGE;
                } else {
                    // Any other action type is handled, and the rest of the page is still
                    // evaluated.
                    actionHandler.handle(action);
                }                
            } else {
                throw new JspTagException("알 수 없는 타입입니다. 타입은 service, period가 가능합니다.");
            }
            
            return EVAL_PAGE;
        } catch (HandlerException e) {
            // A HandlerException from either branch is rethrown as a JspTagException carrying its
            // message.
            throw new JspTagException(new StringBuffer("[ERROR] ActionHandler handle() : ").append(e.getMessage()).toString());
        }
    }
}
