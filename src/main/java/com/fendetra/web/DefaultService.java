package com.fendetra.web;

import com.fendetra.util.HttpUtil;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

/**
 * 기본서비스
 */
public class DefaultService implements Serializable, Service {

    String param = null; // 서비스에 따라서 쓰일지도 모르는 파라미터
    public void setParam(String aParam) { param = aParam; }
    public String getParam() { return param; }

    /**
     * JSP 페이지 컨텍스트의 요청으로 check(HttpServletRequest)를 수행한다
     * @param aPageContext JSP 페이지 컨텍스트
     */
    public Action check(PageContext aPageContext) {
        HttpServletRequest req = (HttpServletRequest)aPageContext.getRequest();
        return check(req);
    }

    /**
     * 세션에 SessionManager가 없으면 만들어 등록하고,
     * 항상 타입과 파라미터가 "NULL"인 Action을 리턴한다 (접근 제한 없음)
     * @return 타입과 파라미터가 "NULL"인 Action
     */
    public Action check(HttpServletRequest req) {

        // getSession() creates a session when none exists, so every check starts one.
        HttpSession session = req.getSession();   
        SessionManager sessionMgr = ((SessionManager)session.getAttribute("SESSION_MANAGER"));
        
        // A SessionManager is created and registered only once per session. Later checks reuse the
        // stored one.
        if ( sessionMgr == null) {
            sessionMgr= new SessionManager(req);
            session.setAttribute("SESSION_MANAGER", sessionMgr);
            sessionMgr.register();
        }
             
        // The Action from HttpUtil is reused, but its type and parameter are overwritten. The
        // result's type is always "NULL", which handlers treat as "proceed".
        Action retAction = HttpUtil.getAction(req);
        
        if( retAction != null) {
        	retAction.setType("NULL");
        	retAction.setParameter("NULL");
        	return retAction;
        }
        return new Action("NULL", "NULL");
    }

    public String toString() { return "로그인 불필요 / " + getClass().getName(); }
}
