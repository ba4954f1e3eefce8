/*
 * Guards administrator-only pages. It makes sure the session has a SessionManager, then answers
 * anonymous sessions with a login form include, logged-in users whose role is not MANAGER with an
 * alert-and-back action, and administrators with a pass-through action of type "NULL". The param
 * value chooses the small or the full login form.
 */
package com.fendetra.web;

import com.fendetra.util.HttpUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

public class SimpleAdminService implements Service {
	String param = null;
	public SimpleAdminService() {
		param = "BIG";
	}

	public SimpleAdminService(String param) {
		this.param = param;
	}

	public void setParam(String param){
		this.param = param;
	}

	public String getParam(){
		return param;
	}

  public Action check(PageContext pageContext){
		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
		return check(request);
	}

	public Action check(HttpServletRequest request) {
		HttpSession session =  request.getSession();
		SessionManager sessionMgr = (SessionManager)(session.getAttribute("SESSION_MANAGER"));
		
		if (sessionMgr == null){
			// Setting the new manager as a session attribute also registers it under "anonymous"
			// through valueBound; adding the same object again leaves the set unchanged.
			sessionMgr = new SessionManager(request);
			session.setAttribute("SESSION_MANAGER", sessionMgr);
			sessionMgr.register();
		}
									
		if ("anonymous".equals(sessionMgr.getUserSeq())) {
			// A null param falls back to the full form.
			if (param == null) param = "BIG";
				
			if ("SMALL".equals(param)) {
				return new Action("INCLUDE_STOP", "/common/pages/LOGIN_SMALL_FORM_PAGE.jsp");		
			}else {
				return new Action("INCLUDE_STOP", "/common/pages/LOGIN_FORM_PAGE.jsp");		
			}					
		}else if (!sessionMgr.isAdmin()){
			// Logged in, but the role is not MANAGER.
			return new Action("ALERT_BACK", "선택하신 서비스는 관리자만 이용할 수 있습니다.");	
		}else{
			// Reuses the action HttpUtil finds for the request but forces its type and parameter
			// to "NULL", so every allowed case returns type "NULL".
			Action retAction = HttpUtil.getAction(request);
			if (retAction != null) {
				retAction.setType("NULL");
				retAction.setParameter("NULL");
				return retAction;
			}else{
				return new Action("NULL", "NULL");	
			}
		}
	}


	public String toString(){
		String desc = "관리자만 사용할 수 있는 서비스";
		desc += " / " + getClass().getName();
		return desc;
	}

}
