/*
 * Dispatches a named action against the current servlet request and response: handle() upper-cases
 * the action type, stores the Action in the request attribute CURRENT_ACTION, logs it, then runs
 * the one branch whose name matches exactly. Page branches resolve ids through a PageMap and form
 * branches through a FormHandlerMap, supplied by a constructor, a setter, or a WebApplication
 * module lookup, and the matching map must be set before SHOW or HANDLE runs. Other branches
 * include or forward through a RequestDispatcher, redirect back to the same URI with _action and
 * _param query values, or print small HTML and JavaScript pages into the response. In HANDLE a
 * FormHandler returns the next Action, which handle() then runs recursively.
 */
package com.fendetra.web;

import com.fendetra.util.HttpUtil;
import com.fendetra.util.InfoLog;
import com.fendetra.util.StringUtil;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

/** 필요한 Request나 Response, PageMap,FormHandlerMap  등을 참조할 수 있고, 이 정보를 바탕으로 화면에 Show, Handle 등 요청을 처리해주는 역할을 수행한다.
 */
 
public class ActionHandler {

	/**
	 * Set through setIsInvokedFromTag() and read only by the INCLUDE_STOP branch.
	 */
	private boolean isInvokedFromTag = false;
	HttpServletRequest request;	
	HttpServletResponse response;	
	PageMap pageMap = null;
	FormHandlerMap formHandlerMap = null;
	
	/**
	 * Each branch that prints HTML uses getWriter() when this is true and getOutputStream() when
	 * it is false; it starts true and this class has no setter for it.
	 */
	private boolean isTomcat = true;
	
	/**
	 * Takes the request and response from a JSP page context; both maps stay null, so SHOW and
	 * HANDLE throw HandlerException until setPageMap() and setFormHandlerMap() are called.
	 */
	public ActionHandler(PageContext pageContext){
		this.request = (HttpServletRequest) pageContext.getRequest();
		this.response = (HttpServletResponse) pageContext.getResponse();
	}
	
	/**
	 * Leaves both maps null, so only branches that need neither map work without the setters.
	 */
	public ActionHandler(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
	}

	/**
	 * The FormHandlerMap stays null, so HANDLE fails unless setFormHandlerMap() is called first.
	 */
	public ActionHandler(HttpServletRequest request, HttpServletResponse response, PageMap pageMap) {
		this.request = request;
		this.response = response;
		this.pageMap = pageMap;
	}
	
	public ActionHandler(PageContext pageContext, PageMap pageMap, FormHandlerMap formHandlerMap) {
		this.request = (HttpServletRequest) pageContext.getRequest();
		this.response = (HttpServletResponse) pageContext.getResponse();
		this.pageMap = pageMap;
		this.formHandlerMap = formHandlerMap;
	}

	public ActionHandler(HttpServletRequest request, HttpServletResponse response, PageMap pageMap, FormHandlerMap formHandlerMap) {
		this.request = request;
		this.response = response;
		this.pageMap = pageMap;
		this.formHandlerMap = formHandlerMap;
	}

	/**
	 * Resolves both maps from the named module of the named web application; if either lookup
	 * returns null, the chained call throws NullPointerException here in the constructor rather
	 * than later in handle().
	 */
	public ActionHandler(HttpServletRequest request, HttpServletResponse response, String webAppName, String webModuleName) {
		this.request = request;
		this.response = response;
		WebModule module = WebApplication.getInstance(webAppName).getWebModule(webModuleName);
		this.pageMap = module.getPageMap();
		this.formHandlerMap = module.getFormHandlerMap();
	}

	public void setIsInvokedFromTag(boolean isInvokedFromTag) {
		this.isInvokedFromTag = isInvokedFromTag;
	}
	
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	public void setPageMap(PageMap pageMap) {
		this.pageMap = pageMap;
	}

	public void setFormHandlerMap(FormHandlerMap formHandlerMap) {
		this.formHandlerMap = formHandlerMap;
	}

	/**
	 * Wraps the type and parameter in a new Action and dispatches it through the overload below.
	 */
	public void handle(String actionType, String actionParam) throws HandlerException {
		handle(new Action(actionType, actionParam));
	}

	public void handle(Action action) throws HandlerException {
		// Upper-casing makes type matching case-insensitive, e.g. "show" and "Show" both reach
		// SHOW; a null type throws NullPointerException here.
		String type = action.getType().toUpperCase();
		String param = action.getParameter();
		// Set before dispatch so included or forwarded pages can read the running Action; each
		// HANDLE recursion overwrites it with the following action.
		request.setAttribute("CURRENT_ACTION", action);
		InfoLog.log(action.toString());
		
		if ("SHOW".equals(type)) {
			if (pageMap == null) {
				throw new HandlerException("[ERROR] SHOW 액션을 사용하기 위해선 PageMap을 초기화해야 합니다. PageMap이 포함된 생성자를 이용하거나 setPageMap()을 이용하세요.");
			}

			// Translates the page id in param to a path; an unknown id gives null, which is
			// reported below.
			String page = pageMap.getPage(param);
			if (page == null) {
				throw new HandlerException("[ERROR] PageMap에서 해당 페이지ID를 찾을 수 없습니다. : " + param);
			}
			
			// Appends the action's key/value pairs to the page path as query parameters, so the
			// included page sees them as request parameters.
			page = HttpUtil.addParameter(page, action.getKeyValueMap());
			
			// Include writes the target's output into the current response and then returns here;
			// any failure during it is rethrown as HandlerException naming the type and page id.
			RequestDispatcher rd = request.getRequestDispatcher(page);
			if (rd == null) {
				throw new HandlerException("[ERROR] 인클루드 할 페이지를 찾을 수 없습니다. : "+page);	
			}

			try {
				rd.include(request,response);
			}
			catch (Exception e) {
				throw new HandlerException("[ERROR] '"+type+"' 액션으로 '"+param+"' 페이지 인클루드 중 에러 발생 : "+e.toString());
			}	
		}
		else if ("SHOW_REDIRECT".equals(type)) {
			// Redirects the browser to this same URI with _action=SHOW and the page id, e.g.
			// /app/main.jsp becomes /app/main.jsp?_action=SHOW&_param=list plus any key/value
			// pairs; getRequestURI() excludes the original query string, so earlier request
			// parameters are not carried over.
			String dest = request.getRequestURI();
			dest += "?_action=SHOW&_param=" + action.getParameter();
			dest = HttpUtil.addParameter(dest, action.getKeyValueMap());	
			try{
				response.sendRedirect(dest);
			}
			catch (Exception e) {
				throw new HandlerException(e.toString());
			}
		}
		else if ("HANDLE_REDIRECT".equals(type)) {
			// Same as SHOW_REDIRECT, except that the redirected request carries _action=HANDLE, so
			// the form handler named by the parameter runs on that new request.
			String dest = request.getRequestURI();
			dest += "?_action=HANDLE&_param=" + action.getParameter();
			dest = HttpUtil.addParameter(dest, action.getKeyValueMap());	
			try{
				response.sendRedirect(dest);
			}
			catch (Exception e) {
				throw new HandlerException(e.toString());
			}
		}
		else if ("HANDLE".equals(type)) {
			if (formHandlerMap == null) {
				throw new HandlerException("[ERROR] HANDLE 액션을 사용하기 위해선 FormHandlerMap을 초기화해야 합니다. FormHandlerMap이 포함된 생성자를 이용하거나 setFormHandlerMap()을 이용하세요.");
			}	

			// Looks up the handler instance by the id in param; an unknown id gives null and is
			// reported below.
			FormHandler formHandler = formHandlerMap.getFormHandler(param);
			if (formHandler == null) {
				throw new HandlerException("[ERROR] FormHandlerMap에서 해당 폼핸들러 인스턴스를 찾을 수 없습니다. : " + param);
			}
			
			// The handler processes the request and returns the next Action, which is dispatched
			// by recursing into handle(); a handler that keeps returning HANDLE actions keeps the
			// recursion going, and a null return fails at getType().
			Action followingAction = formHandler.handle(request, response);
			handle(followingAction);
		}
		else if ("INCLUDE".equals(type)) {
			// Here param is used as a raw path rather than a PageMap id, and the key/value pairs
			// are not appended.
			RequestDispatcher rd = request.getRequestDispatcher(param);
			if (rd == null) {
				throw new HandlerException("[ERROR] 인클루드 할 페이지를 찾을 수 없습니다. : "+param);	
			}

			try {
				rd.include(request,response);
			}
			catch (Exception e) {
				e.printStackTrace();
				throw new HandlerException(e.toString());
			}	
		}
		else if ("INCLUDE_STOP".equals(type)) {
			RequestDispatcher rd = request.getRequestDispatcher(param);
			if (rd == null) {
				throw new HandlerException("[ERROR] 컴플리트 액션에서 인클루드 할 페이지를 찾을 수 없습니다. : "+param);	
			}

			try {
				if (isInvokedFromTag == false) {
					rd.include(request,response);	
				}
				else {
					rd.include(request,response);
				}
			}
			catch (Exception e) {
				throw new HandlerException(e.toString());
			}	
		}
		else if ("FORWARD".equals(type)) {
			// Unlike include, forward hands the whole response to the target, and the servlet
			// container refuses it once the response has been committed; that refusal is wrapped
			// here.
			RequestDispatcher rd = request.getRequestDispatcher(param);
			if (rd == null) {
				throw new HandlerException("[ERROR] 포워드 할 페이지를 찾을 수 없습니다. : "+param);	
			}

			try {
				rd.forward(request,response);
			}
			catch (Exception e) {
				throw new HandlerException("[ERROR] '"+type+"' 액션으로 '"+param+"' 페이지 포워드 중 에러 발생. : "+e.toString());
			}	
		}
		else if ("SCRIPT_REDIRECT".equals(type)) {
			try {
				int backCount = -1;
				if ("true".equals(HttpUtil.getParameter("from_login", request, "false"))) {
					backCount = -2;
				}
				// Appends the key/value pairs to the destination before it is embedded three
				// times: in the onload handler, in an inline script, and in a trailing script
				// after </html>.
				param = HttpUtil.addParameter(param, action.getKeyValueMap());
				String scriptRedirectHtml = ""
					+ "<html><head><title>Script Redirect</title></head><body onload=\"javascript:location.replace('"+param+"');\">"
					+ "<script language=\"javascript\"><!-- "
						+ "location.replace('"+param+"'); //-->"
					+ "</script>"
					+ "</body></html>\n"
						+ "<script language=\"javascript\">\n"
						+ "location.replace('"+param+"');\n"
						+ "</script>";
				if (isTomcat) {	
					response.getWriter().println(scriptRedirectHtml);
				}
				else {
					response.getOutputStream().println(scriptRedirectHtml);		
				}
			}
			catch (Exception e) {
				throw new HandlerException(e.toString());
			}
		}
		else if ("HTTP_REDIRECT".equals(type)) {
			try {
				// param is the target URL itself; unlike SHOW_REDIRECT, the destination is not
				// built from the current URI.
				param = HttpUtil.addParameter(param, action.getKeyValueMap());
				response.sendRedirect(param);
			}
			catch (Exception e) {
				throw new HandlerException(e.toString());
			}
		}
		else if ("META_REDIRECT".equals(type)) {
			try {
				// Emits a Refresh meta tag that moves to param after five seconds; key/value pairs
				// are not appended in this branch.
				String metaRedirectHtml = ""
					+"<html><head>"
					+"<META HTTP-EQUIV=Refresh CONTENT=\"5; URL="+param+"\">"
					+"<title>Meta Redirect</title>"
					+"</head><body></body></html>";
				if (isTomcat) {
					response.getWriter().println(metaRedirectHtml);	
				}
				else {
					response.getOutputStream().println(metaRedirectHtml);	
				}
			}
			catch (Exception e) {
				throw new HandlerException(e.toString());
			}			
		}
		else if ( "ALERT_BACK".equals(type) ) {
			try {
				// history.go steps back one page, or two when from_login=true or from_upload=true
				// is present, e.g. ?from_upload=true yields history.go(-2); a missing parameter
				// defaults to "false".
				int backCount = -1;
				if ("true".equals(HttpUtil.getParameter("from_login", request, "false")) || "true".equals(HttpUtil.getParameter("from_upload", request, "false"))) {
					backCount = -2;
				}
				
				// Each newline, single quote and double quote is replaced by its backslash escape
				// before the message goes inside alert('...'), e.g. It's becomes It\'s.
				String[] fromStr = {"\n", "'", "\""};
				String[] toStr = {"\\n", "\\'", "\\\""};
				String alertBackHtml = ""
					+ "<html><head><title>"+param+"</title></head>"
					+ "<body onload=\"javascript:alert('"+StringUtil.replace(param,fromStr,toStr)+"');history.go("+backCount+");\">"
					+ "<script language=\"javascript\"><!-- "
						+ "alert('"+StringUtil.replace(param,fromStr,toStr)+"');history.go("+backCount+"); //-->"
					+ "</script>"
					+ "</body></html>\n"
						+ "<script language=\"javascript\">\n"
						+ "alert('"+StringUtil.replace(param,fromStr,toStr)+"');\n"
						+ "history.go("+backCount+");\n"
						+ "</script>";
				if (isTomcat) {
					response.getWriter().println(alertBackHtml);	
				}
				else {
					response.getOutputStream().println(alertBackHtml);	
				}
			}
			catch (Exception e) {
				throw new HandlerException(e.toString());
			}		
		}
		else if ( "ALERT_GO".equals(type) ) {
			try {
				// param has the form message|url, e.g. Saved|list.jsp shows Saved and then
				// replaces the location with list.jsp plus any key/value pairs.
				String alertMsg = StringUtil.before(param, "|");
				String dest = StringUtil.after(param, "|");
				dest = HttpUtil.addParameter(dest, action.getKeyValueMap());

				String[] fromStr = {"\n", "'", "\""};
				String[] toStr = {"\\n", "\\'", "\\\""};
				
				String alertGoHtml = ""
					+ "<html><head><title>"+alertMsg+"</title></head>"
					+ "<body onload=\"javascript:alert('"+StringUtil.replace(alertMsg,fromStr,toStr)+"');location.replace('"+dest+"');\">"
					+ "<script language=\"javascript\"><!-- "
						+ "alert('"+StringUtil.replace(alertMsg,fromStr,toStr)+"');location.replace('"+dest+"'); //-->"
					+ "</script>"
					+ "</body></html>\n"
						+ "<script language=\"javascript\">\n"
						+ "alert('"+StringUtil.replace(alertMsg,fromStr,toStr)+"');\n"
						+ "location.replace('"+dest+"');\n"
						+ "</script>";
				if (isTomcat) {
					response.getWriter().println(alertGoHtml);	
				}
				else {
					response.getOutputStream().println(alertGoHtml);	
				}
			}
			catch (Exception e) {
				throw new HandlerException(e.toString());
			}			
		}
		else if ( "ALERT_STOP".equals(type) ) {
			try {
				// Only shows the alert; no navigation follows, so the browser stays on this
				// written page.
				String[] fromStr = {"\n", "'", "\""};
				String[] toStr = {"\\n", "\\'", "\\\""};
				
				String alertStopHtml = ""
					+ "<html><head><title>"+param+"</title></head>"
					+ "<body>"
					+ "<script language=\"javascript\"><!-- "
						+ "alert('"+StringUtil.replace(param,fromStr,toStr)+"'); //-->"
					+ "</script>"
					+ "</body></html>\n"
						+ "<script language=\"javascript\">\n"
						+ "alert('"+StringUtil.replace(param,fromStr,toStr)+"');\n"
						+ "</script>";

				if (isTomcat) {
					response.getWriter().println(alertStopHtml);	
				}
				else {
					response.getOutputStream().println(alertStopHtml);	
				}
			}
			catch (Exception e) {
				throw new HandlerException(e.toString());
			}			
		}
		else if ( "ALERT_CLOSE".equals(type) ) {
			try {
				// Shows the alert, then calls window.close() on the current window.
				String[] fromStr = {"\n", "'", "\""};
				String[] toStr = {"\\n", "\\'", "\\\""};
				
				String alertCloseHtml = ""
					+ "<html><head><title>"+param+"</title></head>"
					+ "<body>"
					+ "<script language=\"javascript\"><!-- "
						+ "alert('"+StringUtil.replace(param,fromStr,toStr)+"');window.close(); //-->"
					+ "</script>"
					+ "</body></html>\n"
						+ "<script language=\"javascript\">\n"
						+ "alert('"+StringUtil.replace(param,fromStr,toStr)+"');\n"
						+ "window.close();\n"
						+ "</script>";
				if (isTomcat) {
					response.getWriter().println(alertCloseHtml);	
				}
				else {
					response.getOutputStream().println(alertCloseHtml);	
				}
			}
			catch (Exception e) {
				throw new HandlerException(e.toString());
			}			
		}
		else if ( "ALERT_REDIRECT_CLOSE".equals(type) ) {
			try {
				// param is message|url: after the alert, the opener window is sent to url with the
				// key/value pairs appended, and this window closes.
				String alertMsg = StringUtil.before(param, "|");
				String dest = StringUtil.after(param, "|");
				dest = HttpUtil.addParameter(dest, action.getKeyValueMap());
	
				String[] fromStr = {"\n", "'", "\""};
				String[] toStr = {"\\n", "\\'", "\\\""};
				
				String alertRedirectCloseHtml = ""
					+ "<html><head><title>"+param+"</title></head>"
					+ "<body onload=\"javascript:alert('"+StringUtil.replace(alertMsg,fromStr,toStr)+"');opener.location.replace('"+dest+"');window.close();\">"
					+ "<script language=\"javascript\"><!-- "
						+ "alert('"+StringUtil.replace(alertMsg,fromStr,toStr)+"');opener.location.replace('"+dest+"');window.close(); //-->"
					+ "</script>"
					+ "</body></html>\n"
						+ "<script language=\"javascript\">\n"
						+ "alert('"+StringUtil.replace(alertMsg,fromStr,toStr)+"');\n"
						+ "opener.location.replace('"+dest+"');\n"
						+ "window.close();\n"
						+ "</script>";

				if (isTomcat) {
					response.getWriter().println(alertRedirectCloseHtml);	
				}
				else {
					response.getOutputStream().println(alertRedirectCloseHtml);	
				}
			}
			catch (Exception e) {
				throw new HandlerException(e.toString());
			}			
		}
		else if ( "ALERT_SCRIPT_CLOSE".equals(type) ) {
			try {
				// The part after | is inserted as-is as JavaScript, run between the alert and
				// window.close().
				String alertMsg = StringUtil.before(param, "|");
				String script = StringUtil.after(param, "|");
	
				String[] fromStr = {"\n", "'", "\""};
				String[] toStr = {"\\n", "\\'", "\\\""};
				
				String alertRedirectCloseHtml = ""
					+ "<html><head><title>"+param+"</title></head>"
					+ "<body onload=\"javascript:alert('"+StringUtil.replace(alertMsg,fromStr,toStr)+"');"+script+";window.close();\">"
					+ "<script language=\"javascript\"><!-- "
						+ "alert('"+StringUtil.replace(alertMsg,fromStr,toStr)+"');"+script+";window.close(); //-->"
					+ "</script>"
					+ "</body></html>\n"
						+ "<script language=\"javascript\">\n"
						+ "alert('"+StringUtil.replace(alertMsg,fromStr,toStr)+"');\n"
						+ script+";\n"
						+ "window.close();\n"
						+ "</script>";

				if (isTomcat) {
					response.getWriter().println(alertRedirectCloseHtml);	
				}
				else {
					response.getOutputStream().println(alertRedirectCloseHtml);	
				}
			}
			catch (Exception e) {
				throw new HandlerException(e.toString());
			}			
		}
		else if ("ALERT_HANDLE_REDIRECT".equals(type)) {
			// param is message|handlerId: after the alert the page moves to this URI with
			// _action=HANDLE, e.g. Done|save on /app/main.jsp goes to
			// /app/main.jsp?_action=HANDLE&_param=save plus any key/value pairs.
			String alertMsg = StringUtil.before(param, "|");
			String actParam = StringUtil.after(param, "|");
			String dest = request.getRequestURI();
			dest += "?_action=HANDLE&_param=" + actParam;
			dest = HttpUtil.addParameter(dest, action.getKeyValueMap());

			try{
				String[] fromStr = {"\n", "'", "\""};
				String[] toStr = {"\\n", "\\'", "\\\""};			

				String alertGoHtml = ""
					+ "<html><head><title>"+alertMsg+"</title></head>"
					+ "<body onload=\"javascript:alert('"+StringUtil.replace(alertMsg,fromStr,toStr)+"');location.replace('"+dest+"');\">"
					+ "<script language=\"javascript\"><!-- "
						+ "alert('"+StringUtil.replace(alertMsg,fromStr,toStr)+"');location.replace('"+dest+"'); //-->"
					+ "</script>"
					+ "</body></html>\n"
						+ "<script language=\"javascript\">\n"
						+ "alert('"+StringUtil.replace(alertMsg,fromStr,toStr)+"');\n"
						+ "location.replace('"+dest+"');\n"
						+ "</script>";
				
				if (isTomcat) {
					response.getWriter().println(alertGoHtml);	
				}
				else {
					response.getOutputStream().println(alertGoHtml);	
				}
			}
			catch (Exception e) {
				throw new HandlerException(e.toString());
			}
		}
		else if ( "WRITE".equals(type) ) {
			try {
				if (isTomcat) {
					// Writes param unchanged, followed by a line separator from println.
					response.getWriter().println(param);		
				}
				else {
					response.getOutputStream().println(param);		
				}
			}
			catch (Exception e) {
				throw new HandlerException(e.toString());
			}			
		}
		else if ( "NULL".equals(type) ) {
			// Produces no output; the CURRENT_ACTION attribute and the log line were already set
			// above.
			return;
		}
		else if ( "REFRESH".equals(type) ) {
			// param names a web application; when getInstance returns null nothing happens,
			// otherwise refresh() runs and nothing is written to the response.
			WebApplication webApp = WebApplication.getInstance(param);
			if (webApp != null) {
				webApp.refresh();
			}
		}
		else{		
			// Any type left unmatched after upper-casing is rejected, with its name in the
			// message.
			throw new HandlerException("알 수 없는 타입의 액션입니다. : " + type);
		}

	}	
	

}
