/*
 * Keeps per-session login data for a web application and a shared registry that groups these
 * managers by user sequence value, where the key "anonymous" holds every session that has not
 * logged in. A manager enters the registry when it is bound to its HTTP session (valueBound) or
 * when register() is called, and leaves it when unbound or when remove() is called. setUserSeq
 * moves a manager between groups by removing it under the old key before registering it under the
 * new one. Static counters read the registry to report users and sessions, and lookups by user
 * return one or all of that user's managers.
 */
package com.fendetra.web;

import com.fendetra.util.ErrorLog;
import com.fendetra.util.InfoLog;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * <p>설명: 세션정보를 담고 있는 클래스</p>
 */
public class SessionManager implements HttpSessionBindingListener, Serializable {

    // userSeq별 HTTP 세션 관리자들을 저장한다.
    private static Map sessionMap = new HashMap();
	/**
	 * Per-session attributes: the constructor seeds user_seq, user_id and login, and addService
	 * keeps a Set of service ids under "SERVICE_SET".
	 */
	private Map keyValueMap = new HashMap();
    private HttpSession session = null;
	/**
	 * Defaults to "MEMBER"; isAdmin is true only for "MANAGER".
	 */
	String role = "MEMBER";
	String sessionId = null;


    /**
     * Does not register itself; the manager joins the registry only once it is bound to the
     * session or register() is called.
     */
    public SessionManager(HttpSession session) {
      setSessionId(session.getId());
      this.session = session;
      keyValueMap.put("user_seq", "anonymous");
      keyValueMap.put("user_id", "anonymous");
      keyValueMap.put("login", "false");
	}

	public SessionManager(HttpServletRequest request) {
	      this(request.getSession());
			// Records the client address in addition to the anonymous defaults.
			keyValueMap.put("ip_address", request.getRemoteAddr());
	}
	
    static public Map getSessionMap() {
        return sessionMap;
    }

	/**
	 * <ul>
	 * <li>로그인한 사용자 수를 반환한다.
	 * <li>해당 사용자가 여러 세션을 가지고 있어도 한개로 집계한다.
	 * <li>anonymous는 집계에서 제외한다.
	 * </ul>
	 * 
	 * @return int
	 *         <ul>
	 *         <li>로그인한 사용자 수
	 *         </ul>
	 */
    static public int getLoginUserCount() {
		// Each registry key is one user, so the key count is the user count; when the anonymous
		// group exists it is subtracted, e.g. keys {anonymous, u1, u2} give 2.
		if (sessionMap.get("anonymous") == null) {
			return sessionMap.size();
		}else{
			return sessionMap.size() - 1;
		}
    }

	/**
	 * <ul>
	 * <li>등록된 모든 세션의 수를 반환한다.
	 * <li>해당 사용자가 여러 세션을 가지고 있으면 각각 집계한다.
	 * </ul>
	 * 
	 * @return int
	 *         <ul>
	 *         <li>등록된 전체 세션 수
	 *         </ul>
	 */
    static public int getSessionCount() {
		// Sums the set sizes of all groups, e.g. u1 with 2 sessions and anonymous with 3 gives 5.
		Collection values = sessionMap.values();
		int count = 0;
		Iterator i = values.iterator();
		while (i.hasNext()) {
			count += ((Set)i.next()).size();
		}
		return count;
    }

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * <ul>
	 * <li>로그인하지 않은 세션의 수를 반환한다.
	 * </ul>
	 * 
	 * @return int
	 *         <ul>
	 *         <li>로그인하지 않은 세션들의 전체 수
	 *         </ul>
	 */
	static public int getAnonymousSessionCount() {
		if (sessionMap.get("anonymous" ) != null){
			return ((Set)sessionMap.get("anonymous")).size();
		}
    return 0;
	}

	static public int getLoginSessionCount(){
		// Everything outside the anonymous group, e.g. 5 total minus 3 anonymous gives 2.
		return getSessionCount() - getAnonymousSessionCount();
	}

	public void register(){
	  // Locks the shared map so a concurrent remove cannot drop the group while this manager is
	  // being added; the set is created on first use for a user.
	  synchronized (sessionMap) {
	    Set curSessionMgrSet = (Set)(sessionMap.get(getUserSeq()));
	    if (curSessionMgrSet == null) {
	       curSessionMgrSet = new HashSet();
	    }
	    curSessionMgrSet.add(this);
	    getSessionMap().put(getUserSeq(), curSessionMgrSet);
	  }
	}
  public HttpSession getSession(){
		return this.session;
	}

	public boolean isAdmin(){
		if ("MANAGER".equals(role))
			return true;
		else
			return false;
	}

	public String getRole(){
		return role;
	}

	public void setRole(String role){
		this.role = role;
	}

	public void remove(){
	  // Looks up the group by the current user_seq, so it must run before user_seq changes; an
	  // empty group is deleted so the user stops being counted by getLoginUserCount.
	  synchronized (sessionMap) {
	    Set sessionMgrSet = (Set)(sessionMap.get(getUserSeq()));
	    if (sessionMgrSet != null) {
	       String userSeq = getUserSeq();
	       sessionMgrSet.remove(this);
		       if (sessionMgrSet.size() == 0) {
		           sessionMap.remove(userSeq);
		       }
	    }
	  }
	}

	public void invalidate() {
			try{
			  InfoLog.log("Trying invalidate");
       	// Invalidating unbinds session attributes, which fires valueUnbound and takes this manager
       	// out of the registry; failures such as an already invalidated session are only logged.
       	session.invalidate();
       	InfoLog.log("Invalidate Successfully");
			} catch (Exception e) {
         ErrorLog.log("Invalidation Fail");
         ErrorLog.log("invalidate() :" + e);
			}
	}

	public Map getKeyValueMap(){
		return keyValueMap;
	}

	public String getUserSeq(){
		return (String)keyValueMap.get("user_seq");
	}

	public void setUserSeq(String userSeq){
		 InfoLog.log("Changing user_seq '" + getUserSeq() + "' -> '" + userSeq + "' / " + session.getId());
		 // Order matters: remove under the old key, change the value, then register under the new
		 // key, or the manager stays in the old group.
		 remove();
		 keyValueMap.put("user_seq", userSeq);
		 register();
	}

	public Object put(Object key, Object value){
		return keyValueMap.put(key, value);
	}

	public Object get(Object key){
		return keyValueMap.get(key);
	}


	public Set getServices(){
		return (Set)keyValueMap.get("SERVICE_SET");
	}

	public boolean checkService(String serviceId){
		Set serviceSet = (Set)keyValueMap.get("SERVICE_SET");
		return serviceSet != null && serviceSet.contains(serviceId);
	}

	public void addService(String serviceId){
		Set serviceSet = (Set)keyValueMap.get("SERVICE_SET");
		// The set is created lazily on the first added service.
		if (serviceSet == null) {
		   serviceSet = new HashSet();
		}
		serviceSet.add(serviceId);
		keyValueMap.put("SERVICE_SET", serviceSet);
	}

	public int getInactiveInterval(){
		Date today = new Date();
		// Seconds elapsed since the session was last accessed.
		long inactive = (today.getTime() - session.getLastAccessedTime())/1000;
		return (int)inactive;
	}

	public int getRemainingInterval(){
		// Seconds left before timeout, e.g. 1800 max minus 600 idle gives 1200; it can be
		// negative.
		return session.getMaxInactiveInterval() - getInactiveInterval();
	}

	public void setMaxInactiveInterval(int interval){
		session.setMaxInactiveInterval(interval);
	}

	public int getMaxInactiveInterval(){
		return session.getMaxInactiveInterval();
	}

	// 남은 유효시간이 가장 긴 세션 관리자를 반환한다.
	public static SessionManager getSessionManager(String userSeq) {
		SessionManager foundSessionMgr = null;
	    Set sessionMgrSet = (Set)(getSessionMap().get(userSeq));

	    // Returns null when the user has no registered sessions.
	    if (sessionMgrSet == null)
	      return null;

			int curMaxInterval = 0;
		 	Iterator i = sessionMgrSet.iterator();
	    while (i.hasNext()) {
	    	SessionManager curSessionMgr = (SessionManager)i.next();
	    	// The first manager is always taken, then replaced only by a strictly larger remaining
	    	// time, e.g. remaining 300, 1200, 900 selects 1200, and ties keep the earlier one.
	    	if (foundSessionMgr == null || curSessionMgr.getRemainingInterval() > curMaxInterval) {
	    		foundSessionMgr = curSessionMgr;
	    		curMaxInterval = curSessionMgr.getRemainingInterval();
	    	}
	    }
	    return foundSessionMgr;

	}

	public static SessionManager[] getSessionManagers(String userSeq) {
	    Set sessionMgrSet = (Set)(getSessionMap().get(userSeq));
	    if (sessionMgrSet == null) {
	       return null;
	    }

	    // Returns a new array taken from the group, or null above for an unknown user.
	    return (SessionManager[])(sessionMgrSet.toArray(new SessionManager[0]));
	}

	public void valueUnbound(HttpSessionBindingEvent e){
		InfoLog.log("Removing '" + getUserSeq() + "' / " + session.getId() +" <- ValueUnbound");
		// The servlet container calls this when the manager is removed from the session, including
		// on invalidation.
		remove();
	}

	public void valueBound(HttpSessionBindingEvent e){
		InfoLog.log("Registering '" + getUserSeq() + "' / " + session.getId() +" <- ValueBound");
		// The servlet container calls this when the manager is set as a session attribute.
		register();
	}

	public String toString(){
		String ret = "";
		ret += "Session Manager for '" + getUserSeq() + "' / " + session.getId();
		return ret;
	}

	public boolean equals(Object obj) {
		// Two managers are equal when their session ids match, regardless of user or role.
		if (obj instanceof SessionManager && getSessionId().equals(((SessionManager)obj).getSessionId()))
      return true;
    return false;
	}


}
