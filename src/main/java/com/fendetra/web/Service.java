package com.fendetra.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

/**
 * <p>요청 특성에 따라 요청의 의도를 파악하고, 그에 따른 유저 정보를 통해 그에 따른 요청의 실행 처리와 그 결과를 확인할 수 있는 객체입니다.
 * <p>Web 요구는 각 요구행위의 특징이 있으며, <br>해당 요청을 실행하기 위해 유저의 정보(역할, 등..) 검사, 요청의 의도처리(MENU) 수행, 결과등이 있습니다.
 * <p>실제 요청에 대한 서비스는 Web 서비스 유형의 특성화된 조건에 따라 수행하며, 해당 특성의 실행에 필요한 정보를 유지하고 시행하도록 설계 되어있습니다.
 */
public interface Service {
	/**
	 * <p>Web 요구에 대한 서비스 요청 의도와 서비스 수행에 수반되야하는 요구를 확인합니다.
	 * @param pageContext 웹 어플리케이션 실행 객체
	 * @return 처리의 결과
	 */
	public Action check(PageContext pageContext);
	/**
	 * <p>Web 요구에 대한 서비스 요청 의도와 서비스 수행에 수반되야하는 요구를 확인합니다.
	 *  <br>Web 요구의 방식(Http)에 따른 정보를 매개변수로 한다.
	 * @param request Web 요구의 방식(Http) 정보
	 * @return 처리의 결과
	 */
	public Action check(HttpServletRequest request);
	/**
	 * <p>실행 필요한 정보를 설정합니다.
	 *  <br>서비스의 실행에 필요한 정보를 매개변수로한다.
	 * @param param 필요한 정보
	 */
	public void setParam(String param);
	/**
	 * <p>실행에 필요한 정보를 가져옵니다.
	 * @return 실행에 필요한 정보
	 */
	public String getParam();
}
