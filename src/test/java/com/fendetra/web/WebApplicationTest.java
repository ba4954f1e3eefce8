/*
 * Loads web application test and its module member, and checks a page path and how two form
 * handlers are built. It then runs a SHOW action through ActionHandler with a request made as a
 * dynamic proxy. The proxy keeps attributes in a map, and its dispatcher records the path it was
 * made for, so the test sees which page was included and with what query.
 */
package com.fendetra.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendetra.util.HttpUtil;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;

class WebApplicationTest {

	@Test
	void wafConfiguresModuleThatShowsPages() throws Exception {
		WebApplication app = WebApplication.getInstance("test");
		assertEquals("test", app.getName());
		WebModule module = app.getWebModule("member");
		assertEquals("/member/login.jsp", module.getPage("LOGIN_PAGE"));
		// a non-DEFAULT handler gets the argument texts as constructor arguments
		assertEquals("/member/main.jsp", ((SimpleLoginHandler) module.getFormHandler("LOGIN")).getDefaultLoginUrl());
		// a DEFAULT handler is built from methodName and serviceId
		assertTrue(module.getFormHandler("DOCUMENT") instanceof DocumentHandler);

		// SHOW includes the page of the module with the action's data as parameters
		Map attributes = new HashMap();
		List included = new ArrayList();
		// Any request method other than the three handled throws, so SHOW must need nothing else
		// from the request.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class[] { HttpServletRequest.class }, (proxy, method, args) -> {
				switch (method.getName()) {
				case "setAttribute": return attributes.put(args[0], args[1]);
				case "getAttribute": return attributes.get(args[0]);
				case "getRequestDispatcher":
					// Any call on the dispatcher, forward or include, records the path.
					return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { RequestDispatcher.class },
						(p, m, a) -> included.add(args[0]));
				default: throw new UnsupportedOperationException(method.getName());
				}
			});
		Map data = new HashMap();
		data.put("user_id", "kim");
		new ActionHandler(request, null, "test", "member").handle(new Action("SHOW", "LOGIN_PAGE", data));
		assertEquals(List.of("/member/login.jsp?user_id=kim"), included);
		assertEquals("kim", HttpUtil.getDataMap(request).get("user_id"));
	}
}
