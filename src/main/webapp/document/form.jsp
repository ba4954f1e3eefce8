<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/fendetra.tld" prefix="f" %>
<f:authenticate type="service" id="DEFAULT_SERVICE" varname="visitor"/>
<html><body>
<p>Writing as <%= visitor.getUserSeq() %></p>
<form method="post" action="<%= request.getContextPath() %>/main">
<input type="hidden" name="_action" value="HANDLE"><input type="hidden" name="_param" value="DOCUMENT_HANDLER">
Title <f:input type="text" name="title"/>
Kind <f:input type="select" name="kind"><f:input type="option" value="memo" init="selected"/>Memo<f:input type="option" value="report"/>Report</f:input>
<f:switch param="kind"><f:case value="report">A report goes to the manager.</f:case><f:case value="default">A memo stays with you.</f:case></f:switch>
<input type="submit" value="Save">
</form>
</body></html>
