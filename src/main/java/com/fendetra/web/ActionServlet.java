package com.fendetra.web;

import com.fendetra.util.HttpUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Front controller: runs the action that the request names in _action and _param in the web
 * module of the init-parameters "application" and "module". Without them it shows the page of
 * the init-parameter "page".
 */
public class ActionServlet extends HttpServlet {

	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		response.setContentType("text/html; charset=UTF-8");
		try {
			new ActionHandler(request, response, getInitParameter("application"), getInitParameter("module"))
				.handle(HttpUtil.getParameter("_action", request, "SHOW"), HttpUtil.getParameter("_param", request, getInitParameter("page")));
		} catch (HandlerException e) {
			throw new ServletException(e);
		}
	}
}
