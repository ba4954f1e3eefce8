/*
 * Guards pages that need a login. It makes sure the session has a SessionManager, and while the
 * user sequence is still "anonymous" it returns an action that includes the login form, small or
 * full depending on param. A logged-in session gets a pass-through action of type "NULL".
 */
package com.fendetra.web;

import com.fendetra.util.HttpUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

public class SimpleLoginService implements Service {
	String param = null;
	public SimpleLoginService() {
		param = "BIG";
	}

	public SimpleLoginService(String param) {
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
			sessionMgr = new SessionManager(request);
			// Binding registers the new manager under "anonymous" through valueBound.
			session.setAttribute("SESSION_MANAGER", sessionMgr);
			sessionMgr.register();
		}
									
		if ("anonymous".equals(sessionMgr.getUserSeq())) {
			//세션정보가 없다는 것은 로그인 되지 않았다는 의미하므로 로그인 페이지를 보여준다.
			if ("SMALL".equals(param)) {
				return new Action("INCLUDE_STOP", "/common/pages/LOGIN_SMALL_FORM_PAGE.jsp");
			}else {
				return new Action("INCLUDE_STOP", "/common/pages/LOGIN_FORM_PAGE.jsp");
			}
		}else{
			//아래부로 오는 것은 해당 사용자가 로그인을 하고 있는 것
			Action retAction = HttpUtil.getAction(request);

			if (retAction != null) {
				// Reuses the request's action from HttpUtil but forces its type and parameter to
				// "NULL", so a logged-in session always yields type "NULL".
				retAction.setType("NULL");
				retAction.setParameter("NULL");
				return retAction;
			}else{
				return new Action("NULL", "NULL");
			}
		}
		
		
	}



	public String toString(){
		String desc = "로그인하지 않은 경우 로그인 페이지를 인클루드하는 액션을 리턴하는 서비스";
		desc += " / " + getClass().getName();
		return desc;
	}

}
