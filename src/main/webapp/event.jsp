<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/fendetra.tld" prefix="f" %>
<f:authenticate type="period" start="2010-01-01" end="2010-12-31"/>
<html><body>
<p>The 2010 event is open.</p>
</body></html>
