<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/fendetra.tld" prefix="f" %>
<f:authenticate type="service" id="LOGIN_SERVICE"/>
<html><body>
<p>Welcome, <%= sessionMgr.get("user_id") %>.</p>
<a href="?_action=HANDLE&_param=SESSION_LIST_HANDLER">Sessions</a>
| <a href="?_action=SHOW&_param=DOCUMENT_FORM_PAGE">New document</a>
| <a href="?_action=HANDLE&_param=LOGOUT">Log out</a>
</body></html>
