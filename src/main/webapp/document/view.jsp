<%@ page contentType="text/html; charset=UTF-8" import="com.fendetra.util.CastableMap,com.fendetra.util.HttpUtil" %>
<% CastableMap data = HttpUtil.getDataMap(request); %>
<html><body>
<h1><%= data.getString("title") %></h1>
<p>Kind: <%= data.getString("kind") %></p>
</body></html>
