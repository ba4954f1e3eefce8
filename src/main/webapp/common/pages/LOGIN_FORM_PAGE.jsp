<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/fendetra.tld" prefix="f" %>
<html><body>
<form method="post" action="<%= request.getContextPath() %>/main">
<input type="hidden" name="_action" value="HANDLE"><input type="hidden" name="_param" value="LOGIN">
ID <f:input type="text" name="userid"/> Password <input type="password" name="passwd">
<input type="submit" value="Log in">
</form>
</body></html>
