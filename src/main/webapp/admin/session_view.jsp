<%@ page contentType="text/html; charset=UTF-8" import="com.fendetra.web.SessionManager" %>
<% SessionManager mgr = (SessionManager) request.getAttribute("RESULT"); %>
<html><body>
<p>Session <%= mgr.getSessionId() %> of <%= mgr.getUserSeq() %>, role <%= mgr.getRole() %>, from <%= mgr.get("ip_address") %>,
idle <%= mgr.getInactiveInterval() %> of <%= mgr.getMaxInactiveInterval() %> seconds</p>
<a href="?_action=HANDLE&_param=SESSION_REMOVE_HANDLER&user_seq=<%= mgr.getUserSeq() %>&session_id=<%= mgr.getSessionId() %>">Remove</a>
</body></html>
