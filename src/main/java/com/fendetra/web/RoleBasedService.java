package com.fendetra.web;

import com.fendetra.util.HttpUtil;
import com.fendetra.util.StringUtil;

import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

/**
 * <p>사용자의 권한을 체크하는 서비스 객체입니다.
 * <p>사용자가 주어진 역할(Role)을 요구하는 서비스를 호출하였을 경우
 * 그 사용자가 주어진 역할을 지니고 있는지 여부와 로그인 여부를 검사합니다.
 * <p>역할(Role)은 같은 사용자가 복수개를 가질 수 있으며, 2개이상의 역할을 요구하는 서비스는 사용자가 그 역할들 중 1개이상을 가져야합니다.
 * <p>SessionManager 로부터 사용자의 역할을 확인하여 Web서비스에 대한 접근과 수행을 허용/제한합니다.
 * <p>기본적인 Web 서비스 수행에 앞서 로그인 여부 및 실행 권한이 있는지 여부를 판단하도록 사용됩니다.
 */
public class RoleBasedService implements Service {
	/**      서비스 실행에 필요한 정보 */ 
	String param = null;
	/**      서비스에 필요한 역할을 set 로 변환한 객체 */
	Set roleSet = null;
	/**      역할(Role)에 대한 설명 */
	String roleDesc = null;
	/**      사용자에게 역할이 없을 경우 사용자에게 보여줄 오류메시지 */
	private static String NO_ROLE_FOUND_MSG =  "You should be authorized as a role in order to use this service.";
	private static String ROLE_REQUIRED_MSG_1 = "You should be authorized as '";
	private static String ROLE_REQUIRED_MSG_2 = "' role in order to use this service.";
	
	/**
	 * <p>나열된 역할(Role) 중 하나 이상을 지닌 사용자만이 해당 서비스를 실행할 수 있는 객체를 설정합니다.
	 * @param role 해당 실행에 필요한 역할(Role)들 (","로 구분)
	 * @param roleDesc 역할(Role)에 대한 설명
	 */
	public RoleBasedService(String role, String roleDesc) {
		// The comma-separated role list is turned into a set once here. A user needs only one role
		// from this set, not all of them.
		this.roleSet = StringUtil.toSet(role,",");
		this.roleDesc = roleDesc;
	}
	
	/* (non-Javadoc)
	 * @see com.fendetra.web.Service#setParam(java.lang.String)
	 */
	public void setParam(String param) {
		this.param = param;
	}

	/* (non-Javadoc)
	 * @see com.fendetra.web.Service#getParam()
	 */
	public String getParam() {
		return param;
	}

	/* (non-Javadoc)
	 * @see com.fendetra.web.Service#check(javax.servlet.jsp.PageContext)
	 */
	public Action check(PageContext pageContext) {
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		return check(request);
	}

	/* (non-Javadoc)
	 * @see com.fendetra.web.Service#check(javax.servlet.http.HttpServletRequest)
	 */
	public Action check(HttpServletRequest request) {
		HttpSession session = request.getSession();
		SessionManager sessionMgr = (SessionManager)session.getAttribute("SESSION_MANAGER");
		// A session with no manager gets a new one, stored under "SESSION_MANAGER" and registered.
		// Later requests in the same session reuse it.
		if(sessionMgr == null){
			sessionMgr = new SessionManager(request);
			session.setAttribute("SESSION_MANAGER", sessionMgr);
			sessionMgr.register();
		}
		// The anonymous check comes before the role check. So a null role below always means a
		// logged-in user without any role.
		if("anonymous".equals(sessionMgr.getUserSeq())){
			return new Action("INCLUDE_STOP", "/common/pages/LOGIN_FORM_PAGE.jsp");		
		}else if(sessionMgr.getRole() == null){
			return new Action("ALERT_BACK", NO_ROLE_FOUND_MSG);
		}else{
			// The user's roles are split by the same comma rule as the service roles, so the same
			// role name is equal in both sets.
			Set userRoleSet = StringUtil.toSet(sessionMgr.getRole(),",");
			if(!hasIntersection(roleSet, userRoleSet)){
				return new Action("ALERT_BACK", ROLE_REQUIRED_MSG_1 + roleDesc + ROLE_REQUIRED_MSG_2);
			}
		}
		// 요청에 지정된 Action 이 있으면 type 과 parameter 를 NULL 로 바꾸어 리턴한다
		Action retAction = HttpUtil.getAction(request);
		// Every passing check returns type and parameter "NULL". An Action already on the request
		// is reused so its other content is kept.
		if(retAction != null) {
			retAction.setType("NULL");
			retAction.setParameter("NULL");
			return retAction;
		}else {
			return new Action("NULL", "NULL");
		}
	}
	
	/**
	 * <p>로그인 역할 전용 서비스의 구성값을 다시한번 확인할 수 있도록 표현한다.
	 * @return 역할 전용 서비스의 구성값
	 */
	public String toString() {
		return new StringBuffer("로그인 & ").append(roleDesc).append(" 권한 필요 / ").append(this.getClass().getName()).toString();
	}
	
	/**
	 * <p>사용자가 해당 서비스를 실행할 수 잇는 역할(Role)리스트와 이를 요구하는 서비스의 역할을 각각의 집합으로 하여
	 *  <br> 사용자가 이를 요구하는 서비스의 역할중 어느 하나 이상을 지니고 있는지 확인한다.
	 * 
	 * @param firstSet 첫번째 Set 객체 
	 * @param secondSet 두번째 Set 객체
	 * @return 두 Set 객체에 공통된 원소가 있는지 여부
	 */
	private static boolean hasIntersection(Set firstSet, Set secondSet) {
		// Returns at the first shared element. An empty service role set always gives false.
		for(Iterator i = firstSet.iterator(); i.hasNext(); ) {
			if(secondSet.contains(i.next()))
				return true;
		}
		
		return false;
	}
	
}
