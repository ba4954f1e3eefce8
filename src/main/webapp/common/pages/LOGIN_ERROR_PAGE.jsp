<%@ page contentType="text/html; charset=UTF-8" %>
<p>Login failed. <%= request.getAttribute("LOGIN_ERROR_MESSAGE") %></p>
<%@ include file="LOGIN_FORM_PAGE.jsp" %>
