package com.fendetra.web;

import com.fendetra.util.CastableMap;
import com.fendetra.util.HttpUtil;
import com.fendetra.util.Matrix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>운영자가 세션 상태를 모니터링하고 강제 제거할 수 있게 함. 
 */
public class SessionAdminHandler extends DefaultHandler {
	
	/**
	 * @see com.fendetra.web.DefaultHandler#DefaultHandler(java.lang.String, java.lang.String)
	 */
	public SessionAdminHandler(String methodName, String serviceId) {
		super(methodName, serviceId);	
	}
	
	/**
	 * <p>각 유저의 하나의 세션의 특성확인하는 객체를 불러들인다.
	 * @param request Web요청(http)
	 * @param response	Web응답(http)
	 * @return 세션특성의 표현의 역할을 가진 SHOW 성격의 액션을 반환 (해당 페이지의 보여진다 의미가 내포되어있음)
	 * @exception HandlerException 이 해당 유저의 세션이 없을경우 세션이 없다는 String 표현을 throw 하기위해 예외를 발생시킴
	 */
	public Action view(HttpServletRequest request, HttpServletResponse response)  throws Exception {
		Map dataMap = new HashMap();
		// Missing parameters become "".
		String user_seq = HttpUtil.getParameter("user_seq",request, "");
		String session_id = HttpUtil.getParameter("session_id",request, "");
		Map sessionMap = SessionManager.getSessionMap();
		// The session map holds, for each user_seq, a Set of that user's SessionManager objects.
		Set sessionMgrs = (Set) sessionMap.get(user_seq);
		SessionManager eachSessionMgr = null;
		boolean notFound = true;
		
		if(sessionMgrs == null){
			throw new HandlerException(new StringBuffer("[ERROR] user_seq(").append(user_seq).append(")에 대한 세션(").append(session_id).append(")은 존재하지 않습니다. 로그아웃헀거나 또는 anonymous의 경우 다른 아이디로 로그인하였을 수 있습니다").toString());
		}
		Iterator i = sessionMgrs.iterator();
		// The loop stops at the first matching session id, leaving eachSessionMgr on it. Without
		// the notFound check, it would hold the last element visited.
		while(i.hasNext() && notFound) {
			eachSessionMgr = (SessionManager)i.next();
			if(session_id.equals(eachSessionMgr.getSessionId())){
				notFound = false;
			}
		}
		if(notFound){
			throw new HandlerException(new StringBuffer("[ERROR] user_seq(").append(user_seq).append(")에 대한 세션(").append(session_id).append(")은 존재하지 않습니다. 로그아웃헀거나 또는 anonymous의 경우 다른 아이디로 로그인하였을 수 있습니다").toString());
		}
		
		request.setAttribute("RESULT", eachSessionMgr);
		return new Action("SHOW","SESSION_VIEW_PAGE");
	}
	
	
	/**
	 * <p>사용자의 세션리스트를 보여주는 객체이다.
	 * @param request Web요청(http)
	 * @param response	Web응답(http)
	 * @return 세션리스트 의 View 페이지를 보여주는 성격의 액션을 리턴 (해당 페이지에 들어가는 값의 이름(해당 키값)과 값을 담은
	 * Map 값을 포함하고있다)
	 */
	public Action list(HttpServletRequest request, HttpServletResponse response)  throws Exception {
		Map dataMap = new CastableMap();
		Matrix result = new Matrix("user_seq,session_set");
		Map sessionMap = SessionManager.getSessionMap();
		// Keys are copied into a sorted set so page boundaries follow user_seq order and stay the
		// same across requests.
		Set keys = new TreeSet();
		keys.addAll(sessionMap.keySet());
		
		int count = 1;
		
		int pageNo = Integer.parseInt(HttpUtil.getParameter("page_no",request, "1"));
		int pageSize = Integer.parseInt(HttpUtil.getParameter("page_size",request, "10"));
		// Positions are 1-based and inclusive. For example, page 2 with size 10 covers users 11
		// through 20.
		int startIndex = (pageNo-1)*pageSize+1;
		int endIndex = pageNo*pageSize;
		// Ceiling division: 25 users at size 10 give 3 pages, and no users give 0. A page_size of
		// 0 throws ArithmeticException here.
		int lastPage = keys.size()/pageSize;
		if((keys.size() % pageSize) != 0){
			lastPage++;
		}
				
		// count advances for skipped keys too, and iteration stops once endIndex is passed.
		for(Iterator i = keys.iterator(); i.hasNext() && count <= endIndex;count++){
			String userSeq = (String) i.next();
			if(count >= startIndex){
				Set sessionMgrs = (Set) sessionMap.get(userSeq);
				List newRow = new ArrayList();
				newRow.add(userSeq);
				newRow.add(sessionMgrs);
				result.addRow(newRow);
			}
		}
		
		request.setAttribute("RESULT", result);
		request.setAttribute("LAST_PAGE", Integer.toString(lastPage));
		request.setAttribute("CURRENT_PAGE", Integer.toString(pageNo));
		request.setAttribute("PAGE_SIZE", Integer.toString(pageSize));
		request.setAttribute("PAGE_NO", Integer.toString(pageNo));
		
		return new Action("SHOW","SESSION_LIST_PAGE", dataMap);
	}
	
	/**
	 * <p>단일 세션을 제거하는 객체이다.
	 * @param request Web요청(http)
	 * @param response	Web응답(http)
	 * @return 페이지 정보(page_no, page_size)를 담아 세션리스트 핸들러로 리다이렉트하는 액션을 리턴
	 * @exception HandlerException 요청된 세션을 찾지 못할경우 MSG 메세지를 보여주기위해 throw 예외처리
	 */
	public Action remove(HttpServletRequest request, HttpServletResponse response)  throws Exception {
	String user_seq = HttpUtil.getParameter("user_seq",request, "");
	String session_id = HttpUtil.getParameter("session_id",request, "");
	Map sessionMap = SessionManager.getSessionMap();
	Set sessionMgrs = (Set) sessionMap.get(user_seq);
	SessionManager eachSessionMgr = null;
	boolean notFound = true;
	
	if(sessionMgrs == null){
		throw new HandlerException("해당 세션ID을 가진 세션이 존재하지 않습니다. 이미 로그아웃되었는지 확인하십시오.");
	}
	Iterator i = sessionMgrs.iterator();
	while(i.hasNext() && notFound) {
		eachSessionMgr = (SessionManager)i.next();
		if(session_id.equals(eachSessionMgr.getSessionId())){
			notFound = false;
		}
	}
	if(notFound){
		throw new HandlerException("해당 세션ID을 가진 세션이 존재하지 않습니다. 이미 로그아웃되었는지 확인하십시오.");
	}
	// Only after a matching session is found is it invalidated.
	eachSessionMgr.invalidate();
	
	Map dataMap = new HashMap();
	// page_no and page_size are passed on so the redirect returns to the same list page.
	dataMap.put("page_no", HttpUtil.getParameter("page_no", request, "1"));
	dataMap.put("page_size", HttpUtil.getParameter("page_size", request, "10"));
	
	return new Action("HANDLE_REDIRECT", "SESSION_LIST_HANDLER", dataMap);
	}
}
