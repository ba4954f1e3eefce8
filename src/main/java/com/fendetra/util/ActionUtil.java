/*
 * Static shortcuts that build a fresh ActionHandler for every call, either from a JSP PageContext
 * or from a servlet request and response pair, and then pass it an Action. handle takes an Action
 * the caller has already built. forward and include build the Action themselves, with the type
 * "FORWARD" or "INCLUDE" and the caller's parameter. No state is kept between calls, and a
 * HandlerException from the handler reaches the caller unchanged.
 */
package com.fendetra.util;

import com.fendetra.web.Action;
import com.fendetra.web.ActionHandler;
import com.fendetra.web.HandlerException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

public class ActionUtil{
	/**
	 * Does nothing; every member is static, so callers use the class without an instance.
	 */
	public ActionUtil(){
	}

	/**
	 * JSP variant: the handler is built from the page context. The overload below does the same
	 * from a request and response pair.
	 */
	public static void handle(Action action, PageContext pageContext) throws HandlerException{
    ActionHandler actionHandler = new ActionHandler(pageContext);
    actionHandler.handle(action);
	}
	public static void handle(Action action, HttpServletRequest request, HttpServletResponse response) throws HandlerException{
		ActionHandler actionHandler = new ActionHandler(request, response);
		actionHandler.handle(action);
	}

	public static void forward(String actionParam, PageContext pageContext) throws HandlerException{
    ActionHandler actionHandler = new ActionHandler(pageContext);
    Action action = new Action("FORWARD", actionParam);
    actionHandler.handle(action);
  }
  public static void forward(String actionParam
											,HttpServletRequest request, HttpServletResponse response) throws HandlerException{
		ActionHandler actionHandler = new ActionHandler(request, response);
		Action action = new Action("FORWARD", actionParam);
		actionHandler.handle(action);
	}


	public static void include(String actionParam, PageContext pageContext) throws HandlerException{
    ActionHandler actionHandler = new ActionHandler(pageContext);
    Action action = new Action("INCLUDE", actionParam);
    actionHandler.handle(action);
  }
  public static void include(String actionParam
											,HttpServletRequest request, HttpServletResponse response) throws HandlerException{
		ActionHandler actionHandler = new ActionHandler(request, response);
		Action action = new Action("INCLUDE", actionParam);
		actionHandler.handle(action);
	}
}
