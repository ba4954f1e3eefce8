package com.fendetra.util;

import com.fendetra.web.Action;
import com.fendetra.web.SessionManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletRequest;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 자주 사용되는 ServletRequest 관련 메소드를 간편하게 사용할 수 있도록 제공하는 클래스.
 *
 */
public class HttpUtil
{
	private static final Log log = LogFactory.getLog(HttpUtil.class);

	/**
	 * Set once when the class loads and read by every parameter getter below, so a change to
	 * "request_param_encoding_needed" takes effect only after the class is loaded again.
	 */
	private static boolean needParamDecoding = false;

   	static
   	{
   		// Only the exact string "true" turns decoding on. "TRUE", any other text, or a missing key
   		// (which defaults to "false") leaves it off.
   		if ("true".equals(CrossdevContext.get("request_param_encoding_needed", "false")))
   			needParamDecoding = true;
   		else
   			needParamDecoding = false;

		// Prints the flag and the raw encoding settings once, at class load, to standard output
		// rather than through the log.
		System.out.println("###"+needParamDecoding+" #### "+"/ "+CrossdevContext.get("request_param_encoding_needed")+"/ "+CrossdevContext.get("request_param_encoding_charset")+"/ "+CrossdevContext.get("url_encoding_charset")+"/ "+CrossdevContext.get("mail_sender_and_filename_encoding_charset")+"/ "+CrossdevContext.get("mail_subject_encoding_charset")+"/ "+CrossdevContext.get("mail_bodypart_encoding_charset"));
   	}

	public static void main(String[] args)
	{
		System.out.println("Test Code Here");
		String ret = addParameter("/home/Main.jsp", "_action=SHOW, _param=LIST_PAGE, _owner=홍길동");
		System.out.println(ret);

		Map map = new HashMap();
		map.put("안녕", "한가들"); map.put("simple", "english");
		ret = addParameter("/home/Main.jsp?_action=SHOW&_param=EDIT_PAGE", map);
		System.out.println(ret);
	}

	/**
     * QueryString을 포함한 현재running중인 WAS의 최초 요청 URI를 반환한다.
     */
    public static String getRequestURL(HttpServletRequest request)
    {
	// Default form: the path only, followed by every request parameter, URL-encoded.
	return getRequestURL(request, false, true);
    }

    /**
     * QueryString을 포함한 현재running중인 WAS의 최초 요청 URI를 반환한다.
     *
     * <pre>
     * [참고]
     * &lt;a href="?request=1&param=2"&gt;page&lt;/a&gt;를 클릭하고 온 다음이면,
     * http://myhost.example/myPath/myFile.jsp 이것이 은 아래처럼 된다.
     * getServerName()      => "myhost.example" 
     * getServerPort()      => 80
     * getRequestURI()      => "/myPath/myFile.jsp" 
     * getServletPath()     => "/myPath/myFile.jsp" 
     * getPathInfo()        => null 
     * getPathTranslated()  => "d:\TOMCAT\webapps\myPath\myFile.jsp\" 
     * getQueryString()     => "request=1&param=2" 
     * </pre>
     * @param request ServletRequest
     * @param includeDomainName 애플리케이션 서버의 이름을 포함하여(http://xxxxx),
     * 									url을 반환하려면 true, 단순히 URI(/mirror) 만을 반환하려면 false.
     * @param usePostParam 포스트 파라미터의 포함 여부
     * @return 이전 클라이언트 요청 url
     */
    public static String getRequestURL(HttpServletRequest request, boolean includeDomainName, boolean usePostParam)
    {
    	String domainNameURI = new StringBuffer(request.getScheme()).append("://")
    											.append(request.getServerName())
    											.append((request.getServerPort() == 80 && "http".equalsIgnoreCase(request.getScheme())) || (request.getServerPort() == 443 && "https".equalsIgnoreCase(request.getScheme())) ? "" : ":" + Integer.toString(request.getServerPort()))
    											.append(request.getRequestURI()).toString();

    	String normalURI = request.getRequestURI();

    	if (includeDomainName)
    	{
	    	// With usePostParam, the parameters come from getParameterMap, which holds both query
	    	// and form values, instead of the raw query string. Their order follows the HashMap,
	    	// not the request.
	    	if (usePostParam)
	    		return addParameter(domainNameURI, request);
	    	else
	    		return new StringBuffer(domainNameURI).append(((request.getQueryString() == null) ? "" : new StringBuffer("?").append(request.getQueryString()).toString())).toString();
    	}
    	else
	    {
	    	if (usePostParam)
	    		return addParameter(normalURI, request);
	    	else
	    		return normalURI + ((request.getQueryString() == null) ? "" : new StringBuffer("?").append(request.getQueryString()).toString());
	    }
    }

	/**
	   * 자주 사용되는 파라미터를 줄여서 사용할 수 있도록 제공
	   * @param name 얻어올 수 있는 파라미터명
	   * @param request the request send by the client to the server.
	   * @return name에 해당하는 파라미터 값. 만약 존재하지 않는다면 null 반환.
	   *
	   */
	  public static String getParam(String name, ServletRequest request)
	  {
	  	return getParameter(name, request);
	  }

	  /**
	   * 자주 사용되는 파라미터를 줄여서 사용할 수 있도록 제공
	   * @param name 얻어올 수 있는 파라미터명
	   * @param request the request send by the client to the server.
	   * @param defaultValue 원하는 파라미터값이 null일 경우 반환될 기본값
	   * @return name에 해당하는 파라미터 값. 만약 존재하지 않는다면 파라미터 dafaultValue값 반환.
	   *
	   */
	  public static String getParam(String name, ServletRequest request, String defaultValue)
	  {
	  	return getParameter(name, request, defaultValue);
	  }

	  /**
	   * 자주 사용되는 파라미터를 줄여서 사용할 수 있도록 제공
	   * @param name 얻어올 수 있는 파라미터명
	   * @param request the request send by the client to the server.
	   * @return name에 해당하는 파라미터 값. 만약 존재하지 않는다면 0 반환.
	   *
	   */
	  public static int getParamI(String name, ServletRequest request)
	  {
	  	return getParameterI(name, request);
	  }

	  /**
	   * 자주 사용되는 파라미터를 줄여서 사용할 수 있도록 제공
	   * @param name 얻어올 수 있는 파라미터명
	   * @param request the request send by the client to the server.
	   * @param defaultValue 원하는 파라미터값이 null일 경우 반환될 기본값
	   * @return name에 해당하는 파라미터 값. 만약 존재하지 않는다면 파라미터 dafaultValue값 반환.
	   *
	   */
	  public static int getParamI(String name, ServletRequest request, String defaultValue)
	  {
	  	return getParameterI(name, request, defaultValue);
	  }

	  /**
	   * 자주 사용되는 파라미터를 줄여서 사용할 수 있도록 제공
	   * @param name 얻어올 수 있는 파라미터명
	   * @param request the request send by the client to the server.
	   * @return name에 해당하는 파라미터 값들. 만약 존재하지 않는다면 null 반환.
	   *
	   */
	  public static String [] getParamValues(String name, ServletRequest request)
	  {
	  	return getParameterValues(name, request);
	  }

	  /**
	   * 자주 사용되는 파라미터를 줄여서 사용할 수 있도록 제공
	   * @param name 얻어올 수 있는 파라미터명
	   * @param request the request send by the client to the server.
	   * @param defaultValue 원하는 파라미터값이 null일 경우 반환될 기본값
	   * @return name에 해당하는 파라미터 값들. 만약 존재하지 않는다면 파라미터 dafaultValue값 반환.
	   *
	   */
	  public static String [] getParamValues(String name, ServletRequest request, String [] defaultValue)
	  {
	  	return getParameterValues(name, request, defaultValue);
	  }

	  /**
	   * 파라미터를 획득하고 URL 인코딩되어 있는 값을 파라미터에서 읽어들여 디코딩 한다.
	   * @param name 얻어올 수 있는 파라미터명
	   * @param request the request send by the client to the server.
	   * @return name에 해당하는 파라미터 값. 만약 존재하지 않는다면 null 반환.
	   *
	   */
	  public static String getParameter(String name, ServletRequest request)
	  {
		// With decoding off, the container's value is returned as it is, including null for a
		// missing parameter.
		if (needParamDecoding)
		{
			return StringUtil.decode(request.getParameter(name));
		}
		else
		  	return request.getParameter(name);
	  }

	  /**
	   * 파라미터를 획득하고 URL 인코딩되어 있는 값을 파라미터에서 읽어들여 디코딩 한다.
	   * 디코딩한 파라미터값이 없으면 dafaultValue를 반환하고, 그렇지 않으면 디코딩한
	   * 파라미터값의 좌우공백문자를 제거한 값을 반환한다.
	   * @param name 얻어올 수 있는 파라미터명
	   * @param request the request send by the client to the server.
	   * @param defaultValue 파라미터값이 디폴트값
	   * @return name에 해당하는 파라미터 값. 만약 존재하지 않는다면 디폴트값 반환.
	   *
	   */
	  public static String getParameter(String name, ServletRequest request, String defaultValue)
	  {
	  	String ret = null;

		if (needParamDecoding)
		{
			ret = StringUtil.decode(request.getParameter(name));
		}
		else
		  	ret = request.getParameter(name);

	  	// Only a non-null value is trimmed. The default is returned untouched, and a value of only
	  	// blanks becomes "" rather than the default.
	  	return (ret == null) ? defaultValue : ret.trim();
	  }

	  /**
	   * 파라미터 값을 integer형으로 변환해서 반환한다. 파라미터가 없거나
	   * 빈 문자열이면 0을 반환한다.
	   * @param name 얻어올 수 있는 파라미터명
	   * @param request the request send by the client to the server.
	   * @return name에 해당하는 파라미터 값. 만약 존재하지 않는다면 0 반환.
	   */
	  public static int getParameterI(String name, ServletRequest request)
	  {
	  	if (needParamDecoding)
	  	{
		  	// The empty check runs on the raw value, before decoding. Missing or "" gives 0. Any
		  	// other non-numeric text, including blanks, throws NumberFormatException.
		  	if (request.getParameter(name) == null || "".equals(request.getParameter(name)))
		  		return 0;

		  	return Integer.parseInt(StringUtil.decode(request.getParameter(name)));
	  	}
	  	else
	  	{
		  	if (request.getParameter(name) == null || "".equals(request.getParameter(name)))
		  		return 0;

		  	return Integer.parseInt(request.getParameter(name));
	  	}
	  }

	 /**
	   * 파라미터 값을 integer형으로 변환해서 반환한다. 파라미터가 없거나
	   * 빈 문자열이거나 0이면 dafaultValue를 integer형으로 변환해서 반환한다.
	   * @param name 얻어올 수 있는 파라미터명
	   * @param request the request send by the client to the server.
	   * @param defaultValue 파라미터값이 디폴트값
	   * @return name에 해당하는 파라미터 값. 만약 존재하지 않는다면 디폴트값 반환.
	   */
	  public static int getParameterI(String name, ServletRequest request, String defaultValue)
	  {
	  	int ret = 0;

		if (needParamDecoding)
		{
		  	if (request.getParameter(name) == null || "".equals(request.getParameter(name)))
		  		ret = 0;
		  	else
			  	ret = Integer.parseInt(StringUtil.decode(request.getParameter(name)));
		}
		else
		{
		  	if (request.getParameter(name) == null || "".equals(request.getParameter(name)))
		  		ret = 0;
		  	else
			  	ret = Integer.parseInt(request.getParameter(name));
		}

		// A parameter that parses to 0 counts as absent, so an explicit "0" also yields the
		// default. defaultValue must itself parse as an int, otherwise NumberFormatException is
		// thrown here.
		return (ret == 0) ? Integer.parseInt(defaultValue) : ret;
	  }

	  /**
	   * 파라미터를 획득하고 URL 인코딩되어 있는 값을 파라미터에서 읽어들여 디코딩 한다.
	   * @param name 얻어올 수 있는 파라미터명
	   * @param request the request send by the client to the server.
	   * @return name에 해당하는 파라미터 값. 만약 존재하지 않는다면 null 반환.
	   *
	   */
	  public static String [] getParameterValues(String name, ServletRequest request)
	  {
		if (needParamDecoding)
		{
			return StringUtil.decode(request.getParameterValues(name));
		}
		else
	  		return request.getParameterValues(name);
	  }
	  
	  /**
	   * 파라미터를 획득하고 URL 인코딩되어 있는 값을 파라미터에서 읽어들여 디코딩 한다.
	   * 디코딩한 파라미터값이 없으면 dafaultValue를 반환한다.
	   * @param name 얻어올 수 있는 파라미터명
	   * @param request the request send by the client to the server.
	   * @param defaultValue 파라미터값이 디폴트값
	   * @return name에 해당하는 파라미터 값. 만약 존재하지 않는다면 디폴트값 반환.
	   *
	   */
	  public static String [] getParameterValues(String name, ServletRequest request, String[] defaultValue)
	  {
	  	String [] ret = (String[])null;

		if (needParamDecoding)
		{
			ret = StringUtil.decode(request.getParameterValues(name));
		}
		else
		  	ret = request.getParameterValues(name);

	  	// Only a null array falls back to the default. An array that is present is returned as it
	  	// is.
	  	return (ret == null) ? defaultValue : ret;
	  }

	  /**
	   * POST로 넘어온 모든 파라미터를 key-value 형식으로 묶어서 map에 담아서 반환.
	   *
	   * @param request Servlet request.
	   * @return 본 request에 bind된 모든 파라미터의 key-value 형식의 mapping
	   *
	   */
	  public static Map getParameterMap(ServletRequest request)
	  {
	  	Map ret = new HashMap();

	  	for (Enumeration e = request.getParameterNames(); e.hasMoreElements();)
	  	{
	  		String name = (String) e.nextElement();
		  	// getParameter gives only the first value of a multi-valued parameter, so the other
		  	// values are not in the map.
		  	if (needParamDecoding)
	  			ret.put(name, StringUtil.decode(request.getParameter(name)));
	  		else
				ret.put(name, request.getParameter(name));
	  	}

	  	return ret;
	  }

	  /**
	   * POST로 넘어온 모든 파라미터 중에서 넘어온 파라미터명의 리스트(',' 로 구분)에
	   * 있는 파라미터만 key-value 형식으로 묶어서 map에 담아서 반환.
	   *
	   * @param paramList 넘겨받았으면 하는 파라미터명의 리스트(',' 로 구분)
	   * @param request Servlet request.
	   * @return 본 request에 bind된 모든 파라미터의 key-value 형식의 mapping
	   *
	   */
	  public static Map getParameterMap(String paramList, ServletRequest request)
	  {
	  	Map ret = new HashMap();

	  	// Every listed name gets an entry, even one the request lacks. That entry holds whatever
	  	// the getter yields for a missing parameter.
	  	List list = StringUtil.toList(paramList);
	  	for (int i=0; i < list.size(); i++)
	  	{
		  	String name = (String)list.get(i);
		  	if (needParamDecoding)
				ret.put(name, StringUtil.decode(request.getParameter(name)));
			else
	  			ret.put(name, request.getParameter(name));
	  	}

	  	return ret;
	  }


	/**
	 * 지정한 URL에 key-value 쌍으로 된 파라미터 리스트를 연결해서 반환 => URL 인코딩을 수행함
	 * @param url 본 url
	 * @param paramMap 파라미터 쌍 list(Map)
	 * @return 본 url + "?" + 파라미터 list
	 */
	public static String addParameter(String url, Map paramMap)
	{
		String ret = url;

		// A null or empty map returns the url unchanged, with no "?" added.
		if (paramMap == null || paramMap.size() == 0)
			return ret;

		// An existing query string is kept by joining with "&". For example, "/a.jsp?x=1" plus
		// {y=2} gives "/a.jsp?x=1&y=2".
		if (ret.indexOf("?") == -1)
			ret = new StringBuffer(ret).append("?").toString();
		else
			ret = new StringBuffer(ret).append("&").toString();

		Set keys = paramMap.keySet();
		for (Iterator i = keys.iterator(); i.hasNext();)
		{
			try
			{
				String key = (String) i.next();
				String value = (String) paramMap.get(key);

				// Keys and values are encoded with "url_encoding_charset", which defaults to
				// "euc-kr". A null or non-String value throws inside the try, so that pair is left
				// out and the loop goes on.
				ret = new StringBuffer(ret).append(URLEncoder.encode(key, CrossdevContext.get("url_encoding_charset", "euc-kr"))).append("=").append(URLEncoder.encode(value, CrossdevContext.get("url_encoding_charset", "euc-kr"))).toString();

				// The separator goes only between pairs, so a complete result never ends with "&".
				if (i.hasNext())
					ret = new StringBuffer(ret).append("&").toString();
			}
			catch (Exception e) { log.warn("Parameter pair skipped while building url: " + e); }
		}

		if (ret.endsWith("&"))
			ret = ret.substring(0, ret.length() - 1);

		return ret;
	}
	/**
	 * 지정한 URL에 key-value 쌍으로 된 파라미터 리스트를 연결해서 반환 => URL 인코딩을 수행함
	 * @param url 본 url
	 * @param paramMapStr 파라미터 쌍 list(String)
	 * @return 본 url + "?" + 파라미터 list
	 */
	public static String addParameter(String url, String paramMapStr)
	{
		String ret = url;

		if (paramMapStr == null || "".equals(paramMapStr))
			return ret;
		else
		{
		    if (ret.indexOf("?") == -1)
			    ret = new StringBuffer(ret).append("?").toString();
		    else
			    ret = new StringBuffer(ret).append("&").toString();

		    // The string is split into "key=value" pairs separated by ",". For example, "a=1,b=2"
		    // becomes {a=1, b=2}.
		    Map paramMap = StringUtil.toMap(paramMapStr, ",", "=");
		    Set keys = paramMap.keySet();
		    for (Iterator i = keys.iterator(); i.hasNext();)
		    {
		    	try
		    	{
				    String key = (String) i.next();
				    String value = (String) paramMap.get(key);

				    ret = new StringBuffer(ret).append(URLEncoder.encode(key, CrossdevContext.get("url_encoding_charset", "euc-kr"))).append("=").append(URLEncoder.encode(value, CrossdevContext.get("url_encoding_charset", "euc-kr"))).toString();

				    if (i.hasNext())
					    ret = new StringBuffer(ret).append("&").toString();
				}
		    	catch (Exception e) { log.warn("Parameter pair skipped while building url: " + e); }
		    }
		}

		if (ret.endsWith("&"))
			ret = ret.substring(0, ret.length() - 1);

		return ret;
	}
	/**
	 * 로컬 URL에 현재 request에 bind된 parameter(key-value) 쌍들을 연결해서 반환 => URL 인코딩을 수행함
	 * @param url 현재 url request와 동일한 서버에 대한 url(절대경로:URI를 포함), 이 url 마지막에 list(String)이 연결된다.
	 * @param request 현재 request
	 * @return url + "?" + (현재 request에 나온 파라미터 list(String))
	 */
	public static String addParameter(String url, ServletRequest request)
	{
		// Default form: URL-encode and append every parameter of the request.
		return addParameter(url, request, true, null);
	}
	public static String addParameter(String url, ServletRequest request, String[] paramNameArray)
	{
		return addParameter(url, request, true, paramNameArray);
	}
	/**
	 * 로컬 URL에 현재 request에 bind된 parameter(key-value) 쌍들을 연결해서 반환 => useEncode가 true면 URL 인코딩을 수행함
	 * @param url 현재 url request와 동일한 서버에 대한 url(절대경로:URI를 포함), 이 url 마지막에 list(String)이 연결된다.
	 * @param request 현재 request
	 * @param useEncode URL 인코딩 수행 여부
	 * @param paramNameArray 연결할 파라미터명 목록. null 또는 비어 있으면 모든 파라미터를 연결한다.
	 * @return url + "?" + (현재 request에 나온 파라미터 list(String))
	 */
	public static String addParameter(String url, ServletRequest request, boolean useEncode, String[] paramNameArray)
	{
		String ret = url;

		// A request with no parameters at all returns the url unchanged.
		if (!request.getParameterNames().hasMoreElements())
			return ret;
		else
		{
		    if (ret.indexOf("?") == -1)
			    ret = new StringBuffer(ret).append("?").toString();
		    else
			    ret = new StringBuffer(ret).append("&").toString();

		    // Goes through getParameterMap, so each parameter adds one pair, using its first
		    // value, in HashMap order.
		    Map paramMap = getParameterMap(request);
		    Set keys = paramMap.keySet();
		    for (Iterator i = keys.iterator(); i.hasNext();)
		    {
		    	try
		    	{
				    String key = (String) i.next();
				    String value = (String) paramMap.get(key);

				    // A null or empty name array selects every parameter. After a selected pair,
				    // "&" is appended whenever any key remains, even one that is filtered out.
				    // This is why the trailing "&" is cut off below.
				    if  (paramNameArray == null || paramNameArray.length == 0 || (Arrays.asList(paramNameArray)).contains(key))
				    {
					    if (useEncode)
						    ret = new StringBuffer(ret).append(URLEncoder.encode(key, CrossdevContext.get("url_encoding_charset", "euc-kr"))).append("=").append(URLEncoder.encode(value, CrossdevContext.get("url_encoding_charset", "euc-kr"))).toString();
					    else
						    ret = new StringBuffer(ret).append(key).append("=").append(value).toString();

					    if (i.hasNext())
						    ret = new StringBuffer(ret).append("&").toString();
				    }
				}
		    	catch (Exception e) { log.warn("Parameter pair skipped while building url: " + e); }
		    }
		}

		// 파라미터가 없으면 ret는 URL에 "&"가 붙은 형태로 나오게 되므로, "&"를 확인해서 url 밖의 형태로 변환한다.
		if (ret.endsWith("&"))
			return ret.substring(0, ret.length() - 1);

		return ret;
	}
	/**
	 * session attribute SESSION_MANAGER가 있으면 반환하고 없으면 만들고 set 한다.
	 *
	 * @param session 현재 실행중이 WAS에 로그인해서 얻은 session
	 * @return session attribute SESSION_MANAGER 값 (현재 Action 실행하고 있는 webapplication)
	 */
	public static SessionManager getSessionManager(HttpSession session)
	{
		// One SessionManager per session, stored under "SESSION_MANAGER". register() runs only on
		// the call that creates it.
		SessionManager sessionMgr = (SessionManager) session.getAttribute("SESSION_MANAGER");
		if (sessionMgr == null)
		{
			sessionMgr = new SessionManager(session);
			session.setAttribute("SESSION_MANAGER", sessionMgr);
			sessionMgr.register();
		}

		return sessionMgr;
	}

	/**
	 * 현재 Action의 key-value map에서 현재 request의 파라미터들을 담아놓은 DataMap을 반환.
	 *
	 * @param request request(see javax.servlet.http.HttpServletRequest)
	 * @return DataMap => CastableMap
	 */
	public static CastableMap getDataMap(HttpServletRequest request)
	{
		// Needs the "CURRENT_ACTION" request attribute. Without it getAction returns null and this
		// line throws NullPointerException. The key-value map must be a CastableMap.
		return (CastableMap)(getAction(request).getKeyValueMap());
	}

	/**
	 * session attribute SESSION_MANAGER가 있으면 반환하고 없으면 만들고 set 한다.
	 *
	 * @param request 현재 실행중이 WAS에 로그인해서 얻은 request 현재 request(see javax.servlet.http.HttpServletRequest)
	 * @return session attribute SESSION_MANAGER 값 (현재 Action 실행하고 있는 webapplication)
	 */
	public static SessionManager getSessionManager(HttpServletRequest request)
	{
		// getSession() creates a session when the request has none, so this call can start a new
		// session.
		HttpSession session = request.getSession();

		SessionManager sessionMgr = (SessionManager) session.getAttribute("SESSION_MANAGER");
		if (sessionMgr == null)
		{
			// Built from the request here, not from the session as in the overload above.
			sessionMgr = new SessionManager(request);
			session.setAttribute("SESSION_MANAGER", sessionMgr);
			sessionMgr.register();
		}

		return sessionMgr;
	}

	/**
	 * session attribute SESSION_MANAGER 내부의  session attribute 반환
	 *
	 * @param session 현재 실행중이 WAS에 로그인해서 얻은 session 현재 session(see javax.servlet.http.HttpSession)
	 * @param key SESSION_MANAGER 내에서 session attribute를 가져올 key
	 * @return session attribute SESSION_MANAGER 값 (현재 Action 실행하고 있는 webapplication)
	 */
	public static Object getSessionValue(String key, HttpSession session)
	{
		// Reading a value creates and registers a SessionManager when the session has none yet.
		SessionManager sessionMgr = getSessionManager(session);
		if (sessionMgr == null)
		{
			System.out.println("[ERROR] SESSION_MANAGER attribute not found in current session. Make sure you are using auth & service tag.");
			return null;
		}
		else
			return sessionMgr.get(key);
	}

	/**
	 * session attribute SESSION_MANAGER 내부의  session attribute 반환
	 *
	 * @param key SESSION_MANAGER 내에서 session attribute를 가져올 key
	 * @param request 현재 실행중이 WAS에 로그인해서 얻은 request(see javax.servlet.http.HttpServletRequest)
	 * @return session attribute SESSION_MANAGER 값 (현재 Action 실행하고 있는 webapplication)
	 */
	public static Object getSessionValue(String key, HttpServletRequest request)
	{
		SessionManager sessionMgr = getSessionManager(request);
		if (sessionMgr == null)
		{
			System.out.println("[ERROR] SESSION_MANAGER attribute not found in current session. Make sure you are using auth & service tag.");
			return null;
		}
		else
			return sessionMgr.get(key);
	}

	/**
	 * request의 애트리뷰트로 설정된 'CURRENT_ACTION'에 해당하는 Action 객체를 반환한다.
	 * @param request 현재 실행중인 WAS에 로그인해서 얻은 request(see javax.servlet.http.HttpServletRequest)
	 * @return 'CURRENT_ACTION' 애트리뷰트에 해당하는 Action 객체
	 */
	public static Action getAction(HttpServletRequest request)
	{
		// Returns null when the attribute was never set on this request.
		return (Action) request.getAttribute("CURRENT_ACTION");
	}
	
	public static Object fillObject(Object obj, HttpServletRequest request)
	{
		// No prefix: each parameter name is derived from the setter name alone.
		return fillObject(obj, request, "");
	}

	/**
	 *  setter함수의 이름에 맞게 파라미터(key-value)의 이름(key)을 찾아서 그 값(value)를 Object에 채움
	 *  ex) public void setXXX(String XXX){} ==> request.getParameter("XXX") 값들을 obj에 채움
	 *
	 * @param obj 채워질 Object
	 * @param request Servlet request.
	 * @param prefix 파라미터명 앞에 붙는 접두어
	 * @return 값이 채워진 obj
	 *
	 */
	public static Object fillObject(Object obj, HttpServletRequest request, String prefix)
	{
		if (obj == null)
			return null;

		Method[] methods = obj.getClass().getMethods();
		String methodName = null, setValue = null;
		Object[] args = new Object[1];

		// The try wraps the whole loop. The first reflection failure stops the filling, and obj is
		// returned with only the setters handled before it.
		try
		{
			// getMethods returns public methods only, including inherited ones, in no fixed order.
			for (int i=0; i < methods.length; i++)
			{
				methodName = methods[i].getName();
				// Skips a bare "set". The parameter name is the prefix plus the setter name
				// without "set", with its first letter lowercased. For example, prefix "user." and
				// setUserName read "user.userName".
				if (methodName.startsWith("set") && methodName.length() > 3)
				{
					// Read through getParam, so the decoding setting applies. A missing parameter
					// gives null and leaves that property untouched.
					setValue = getParam(prefix + Character.toLowerCase(methodName.charAt(3)) + methodName.substring(4), request);
					{
						// Only setters that take exactly one argument are considered.
						if (methods[i].getParameterTypes().length == 1 && setValue != null)
						{
							// The type fields are normally already set by the static initializer
							// at the end of the class. This check only fills one that is still
							// null.
							if (stringClass == null)
							{
								try { stringClass = Class.forName("java.lang.String"); }
								catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
							}
							if( stringClass.equals( methods[i].getParameterTypes()[0] ) )
							{
								args[0] = setValue;
								methods[i].invoke(obj, args);
							}
							else if (integerClass == null)
							{
								try { integerClass = Class.forName("java.lang.Integer"); }
								catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
							}
							if (integerClass.equals(methods[i].getParameterTypes()[0]) || int.class.equals(methods[i].getParameterTypes()[0]))
							{
								// Text that does not parse still calls the setter, with 0. The
								// same rule applies to long, double and float below.
								try { args[0] = new Integer(setValue); }
								catch (NumberFormatException e) { args[0] = new Integer("0"); }
								methods[i].invoke(obj, args);
							}
							else if (longClass == null)
							{
								try { longClass = Class.forName("java.lang.Long"); }
								catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
							}
							if (longClass.equals(methods[i].getParameterTypes()[0]) || long.class.equals(methods[i].getParameterTypes()[0]))
							{
								try { args[0] = new Long(setValue); }
								catch (NumberFormatException e) { args[0] = new Long("0"); }
								methods[i].invoke(obj, args);
							}
							else if (doubleClass == null)
							{
								try { doubleClass = Class.forName("java.lang.Double"); }
								catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
							}
							if (doubleClass.equals(methods[i].getParameterTypes()[0]) || double.class.equals(methods[i].getParameterTypes()[0]))
							{
								try { args[0] = new Double(setValue); }
								catch (NumberFormatException e) { args[0] = new Double("0"); }
								methods[i].invoke(obj, args);
							}
							else if (floatClass == null)
							{
								try { floatClass = Class.forName("java.lang.Float"); }
								catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
							}
							if (floatClass.equals(methods[i].getParameterTypes()[0]) || float.class.equals(methods[i].getParameterTypes()[0]))
							{
								try { args[0] = new Float(setValue); }
								catch (NumberFormatException e) { args[0] = new Float("0"); }
								methods[i].invoke(obj, args);
							}
							else if (dateClass == null)
							{
								try { dateClass = Class.forName("java.util.Date"); }
								catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
							}
							if (dateClass.equals(methods[i].getParameterTypes()[0]))
							{
								// A date that does not parse is logged, and the setter is called
								// with null, which clears the property.
								try { args[0] = CalendarUtil.getDate(setValue); }
								catch (Exception e)	{ args[0] = null; ErrorLog.log("HttpUtil.fillObject() 시에 Date 문자열을 파싱하는 과정에서 오류가 발생했습니다. yyyy-MM-dd 또는 yyyy-MM-dd HH:mm:ss.S 형태로 주어야 합니다. 주어진 문자열은 '" + setValue + "' 이며 발생한 예외는 " + e + "입니다."); }
								methods[i].invoke(obj, args);
							}
						}
					}
				}
			}
		}
		catch (IllegalAccessException e) { e.printStackTrace(); }
		catch (IllegalArgumentException e) { e.printStackTrace(); }
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
			System.err.println("--- cause exception stack trace ---");
			e.getTargetException().printStackTrace();
		}

		return obj;
	}

	/**
	 * 특정 이름에 해당하는 쿠키의 값을 request로 부터 찾아서 반환한다.
	 * @param cookieName 찾고자 하는 쿠키의 이름
	 * @param request 현재 실행중인 WAS에 로그인해서 얻은 request(see javax.servlet.http.HttpServletRequest)
	 * @return 특정 이름에 해당하는 쿠키의 값
	 */
	public static String getCookieValue(String cookieName, HttpServletRequest request){

		Cookie[] cookies = null;
		String cookieValue = null;

		if (cookieName == null)
		{
			return null;
		}

		// getCookies returns null when the request carries no cookies.
		cookies = request.getCookies();

		if (cookies == null)
		{
			return null;
		}

		for (int i = 0; i < cookies.length ; i++ )
		{
			// The first cookie with a matching name wins. The result is null when none matches.
			if (cookieName.equals(cookies[i].getName())){

				cookieValue = cookies[i].getValue();

				break;
			}
		}
		return cookieValue;
	}

	/**
	 * request의 쿠키를 Map형태로 반환한다.
	 * @param request 현재 실행중인 WAS에 로그인해서 얻은 request(see javax.servlet.http.HttpServletRequest)
	 * @return request의 쿠키들
	 */
	public static Map getCookieMap(HttpServletRequest request) {
		Map ret = new HashMap();
		Cookie[] cookies = request.getCookies();
		if (cookies == null)
		{
			return ret;
		}

		for (int i = 0; i < cookies.length ; i++ )
		{
			// When names repeat, the later cookie overwrites the earlier one in the map.
			ret.put(cookies[i].getName(), cookies[i].getValue());
		}

		return ret;
	}

	/**
	 * Type handles that fillObject compares against setter parameter types. They are loaded by the
	 * static block below.
	 */
	static Class stringClass = null;
	static Class integerClass = null;
	static Class longClass = null;
	static Class doubleClass = null;
	static Class floatClass = null;
	static Class dateClass = null;
	static
	{
		if( stringClass == null )
		{
			try { stringClass = Class.forName( "java.lang.String" ); }
			catch( ClassNotFoundException e ) { throw new NoClassDefFoundError( e.getMessage() ); }
		}
		if( integerClass == null )
		{
			try { integerClass = Class.forName( "java.lang.Integer" ); }
			catch( ClassNotFoundException e ) { throw new NoClassDefFoundError( e.getMessage() ); }
		}
		if( longClass == null )
		{
			try { longClass = Class.forName( "java.lang.Long" ); }
			catch( ClassNotFoundException e ) { throw new NoClassDefFoundError( e.getMessage() ); }
		}
		if( doubleClass == null )
		{
			try { doubleClass = Class.forName( "java.lang.Double" ); }
			catch( ClassNotFoundException e ) { throw new NoClassDefFoundError( e.getMessage() ); }
		}
		if( floatClass == null )
		{
			try { floatClass = Class.forName( "java.lang.Float" ); }
			catch( ClassNotFoundException e ) { throw new NoClassDefFoundError( e.getMessage() ); }
		}
		if( dateClass == null )
		{
			try { dateClass = Class.forName( "java.util.Date" ); }
			catch( ClassNotFoundException e ) { throw new NoClassDefFoundError( e.getMessage() ); }
		}
	}

}
