/*
 * Handles the login form submission. It reads userid and passwd, checks them through validate, and
 * on success replaces the session with a fresh one whose new manager is moved into the user's
 * registry group and filled with the user data. It then redirects to the _origin parameter or the
 * default URL. On failure it stores the error message on the request and includes an error page,
 * using the small one when _size is "SMALL".
 */
package com.fendetra.web;

import com.fendetra.util.DBUtil;
import com.fendetra.util.HttpUtil;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SimpleLoginHandler implements FormHandler {
	/**
	 * validate writes errorMsg and userMap and handle reads them afterwards; both are instance
	 * fields, so every call on the same handler shares them.
	 */
	String errorMsg = "";
	Map userMap = new HashMap();

	String defaultLoginUrl = "";

	public SimpleLoginHandler() {
	}

	public SimpleLoginHandler(String defaultLoginUrl) {
		this.defaultLoginUrl = defaultLoginUrl;
	}

	public void setDefaultLoginUrl(String defaultLoginUrl) {
		this.defaultLoginUrl = defaultLoginUrl;
	}

	public String getDefaultLoginUrl() {
		return defaultLoginUrl;
	}

	public Action handle(HttpServletRequest request, HttpServletResponse response) throws HandlerException {
		Action ret = null;
		Map keyValueMap = new HashMap();

		HttpSession session = request.getSession();
		SessionManager sessionMgr = (SessionManager)session.getAttribute("SESSION_MANAGER");
		if (sessionMgr == null){
			sessionMgr = new SessionManager(request);
			// Binding this manager registers it under "anonymous" through valueBound.
			session.setAttribute("SESSION_MANAGER", sessionMgr);
		}

		// A missing userid defaults to "anonymous".
		String userId = HttpUtil.getParameter("userid", request, "anonymous");
		String password = HttpUtil.getParameter("passwd", request, "");
		
		if (validate(userId, password)){
			//정상
			session.invalidate();
			session = request.getSession(true);
			sessionMgr = new SessionManager(request);
			session.setAttribute("SESSION_MANAGER", sessionMgr);
			// Moves the new manager out of the anonymous group into the group for the validated
			// user_seq.
			sessionMgr.setUserSeq((String)userMap.get("user_seq"));

			Iterator i = userMap.entrySet().iterator();
			while (i.hasNext()) {
					final Map.Entry entry = ((Map.Entry)i.next());
					// Copying user_seq again through put writes the same value straight into the
					// map, so the registry group is not touched.
					sessionMgr.put(entry.getKey(), entry.getValue());
			}
			// Set after the copy loop so that login ends up "true".
			sessionMgr.put("login", "true");
			sessionMgr.setRole("NORMAL");

			String destineUrl = HttpUtil.getParameter("_origin", request, defaultLoginUrl);
			
			// The redirect carries from_login=true to mark a request that comes from a login.
			keyValueMap.put("from_login", "true"); //로그인으로인해 온 요청임
			ret = new Action("HTTP_REDIRECT", destineUrl, keyValueMap);
			return ret;
		}else{
			//오류
      request.setAttribute("LOGIN_ERROR_MESSAGE", errorMsg);
			if ("SMALL".equals(HttpUtil.getParameter("_size", request))){
				ret = new Action("INCLUDE", "/common/pages/LOGIN_SMALL_ERROR_PAGE.jsp", keyValueMap);
			}else{
				ret = new Action("INCLUDE", "/common/pages/LOGIN_ERROR_PAGE.jsp", keyValueMap);
			}

			return ret;
		}
	}

	private boolean validate(String userId, String password) throws HandlerException{
		Connection conn = null;
		try{
		    // Uses the "drdb" pool; a null connection is reported through errorMsg rather than an
		    // exception.
		    conn = DBUtil.getConn("drdb", this);
		    if (conn == null) {
				    errorMsg="DB 연결을 실패했습니다.";
		 				return false;
		 		}

			if (userId.equals(password)) {
			    userMap.put("user_seq", userId);
			    userMap.put("user_id", userId);
			    return true;
			}else if (userId.equals(password)) {
			    errorMsg = "시스템 이상으로 로그인하지 못했습니다";
				  return false;
			}else{
				  errorMsg = "아이디 또는 비밀번호가 올바르지 않습니다.";
				  return false;
			}
		} catch (Exception e) {
		   // Any exception reaches the caller as a HandlerException carrying only its text.
		   throw new HandlerException(e.toString());
		} finally {
		   try {
		       // The connection is returned on every path, including the early returns, and errors
		       // while freeing it are ignored.
		       DBUtil.freeConn("drdb", conn, this);
		   } catch (Exception ignored) {
		   }
		}
	}
}
