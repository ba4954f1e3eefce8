<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.fendetra.util.Matrix,com.fendetra.web.SessionManager" %>
<% Matrix result = (Matrix) request.getAttribute("RESULT"); %>
<html><body>
<p>Sessions, page <%= request.getAttribute("CURRENT_PAGE") %> of <%= request.getAttribute("LAST_PAGE") %></p>
<table>
<% for (int i = 0; i < result.getRowCount(); i++) {
	for (Iterator s = ((Set) result.get(i, 1)).iterator(); s.hasNext(); ) {
		SessionManager mgr = (SessionManager) s.next(); %>
<tr><td><%= result.get(i, 0) %></td><td><a href="?_action=HANDLE&_param=SESSION_VIEW_HANDLER&user_seq=<%= result.get(i, 0) %>&session_id=<%= mgr.getSessionId() %>"><%= mgr.getSessionId() %></a></td></tr>
<% } } %>
</table>
</body></html>
