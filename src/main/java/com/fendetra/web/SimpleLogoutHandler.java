/*
 * Logs a user out by invalidating the current session, which unbinds its SessionManager and takes
 * it out of the registry. It then redirects to the _dest parameter, or to the default logout URL
 * when that parameter is absent. The action's map is always empty.
 */
package com.fendetra.web;

import com.fendetra.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SimpleLogoutHandler implements FormHandler {
    String defaultLogoutUrl = "";

    public SimpleLogoutHandler() {
    }

    public SimpleLogoutHandler(String defaultLogoutUrl) {
        this.defaultLogoutUrl = defaultLogoutUrl;
    }

    public void setDefaultLogoutUrl(String defaultLogoutUrl) {
        this.defaultLogoutUrl = defaultLogoutUrl;
    }

    public String getDefaultLogoutUrl() {
        return defaultLogoutUrl;
    }

    public Action handle(HttpServletRequest request, HttpServletResponse response) {
		Map keyValueMap = new HashMap();

		HttpSession session = request.getSession();
		if (session == null) {
			String destineUrl = HttpUtil.getParameter("_dest", request, defaultLogoutUrl);
			return new Action("HTTP_REDIRECT", destineUrl, keyValueMap);
		}

		SessionManager sessionMgr = (SessionManager)session.getAttribute("SESSION_MANAGER");
		if (sessionMgr == null) {
			try {
			    // Without a manager the session is invalidated directly, and any failure, such as
			    // an already invalidated session, is ignored.
			    session.invalidate();
			} catch (Exception ignored) {
			}
		}else{
	        // The manager logs an invalidation failure instead of throwing, so the redirect is
	        // still returned.
	        sessionMgr.invalidate();
		}

        String destineUrl = HttpUtil.getParameter("_dest", request, defaultLogoutUrl);
        return new Action("HTTP_REDIRECT", destineUrl, keyValueMap);
    }

}
