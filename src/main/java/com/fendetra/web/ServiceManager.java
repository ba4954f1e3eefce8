package com.fendetra.web;

import com.fendetra.util.ErrorLog;
import com.fendetra.util.InfoLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * <p> Web 서비스 요청에 대해 어떤 서비스로 연관되어 있는지 확인할 수 있는 객체입니다.
 * <p> Web 페이지에 의해 요청되어진 해당 서비스를 미리 정의한 서비스 객체를 생산해주는 객체입니다
 * <p>아래와 같은 형식을 가집니다.
 * 
 * <pre>
 * 	서비스이름(예를들면 DEFAULT_SERVICE)=서비스를 수행할 객체(예 : com.fendetra.web.DefaultService)
 * </pre>
 * 
 * <p>CLASSPATH 내의 service.properties라는 파일에서 위와 같은 방식으로 정의되어 있어야 합니다.
 */
public class ServiceManager {
	/** 유일키를 가진 서비스 객체를 저장할 Map*/
	public Map serviceMap = null;
	/** 서비스 매니저 객체*/
	public static ServiceManager instance = null;
	
	/**
	 * <p>Map 객체를 생성한다 
	 */
	private ServiceManager() {
		serviceMap = new HashMap();
	}
	
	/**
	 * <p>서비스 매니저의 유일한 객체를 생성하고 초기화하여 리턴한다
	 * @return 서비스 매니저 객체
	 */
	public static synchronized ServiceManager getInstance() {
		// Synchronized, so only one instance is built and initialize runs once, on the first call.
		if(instance == null) {
			instance = new ServiceManager();
			instance.initialize();
		}
		
		return instance;
	}
	
	/**
	 * <p> 유일한 키를 통해 서비스 객체를 가져옵니다. 
	 * @param serviceId 서비스의 이름
	 * @return 유일한 키를 지닌 서비스 객체
	 */
	public Service get(String serviceId) {
		return (Service) serviceMap.get(serviceId);
	}
	
	/**
	 * <p> serviceMap 객체에 유일한 키로 서비스 객체를 등록한다. 
	 *  <br> 서비스의 이름과 서비스 객체를 매개변수로한다.
	 * @param serviceId 서비스의 이름
	 * @param service 서비스 객체
	 * @return 같은 이름으로 이전에 등록되어 있던 서비스 객체
	 */
	public Service put(String serviceId, Service service) {
		return (Service) serviceMap.put(serviceId, service);
	}
	
	/**
	 * <p>service.properties 에 정의된 서비스 객체들을 생성하여 등록합니다. 
	 * <p> 불러오는 과정에서 오류가 발생하면 기본적으로 사용될 서비스들을 등록한다
	 */
	public void initialize() {
	
		String serviceName = null;
		String serviceClass = null;
		InputStream in = null;
			
		try {
			Properties props = new Properties();
			// If service.properties is absent, the stream is null and load throws. The generic
			// catch then registers the default services.
			in = getClass().getClassLoader().getResourceAsStream("service.properties");
			props.load(in);
			
			Enumeration e = props.propertyNames();
			
			while (e.hasMoreElements()) {
				serviceName = (String) e.nextElement();
				serviceClass = props.getProperty(serviceName);
				if (serviceClass != null) {
					// Each class needs a public no-argument constructor and must implement
					// Service. A failure ends the loop: entries added so far stay, and the
					// defaults are added on top.
					put(serviceName, (Service) Class.forName(serviceClass).newInstance());
				}
			}
		} catch (ClassNotFoundException e) {
			// serviceClass still holds the value being loaded when the failure happened.
			ErrorLog.log(new StringBuffer("Fail to initialize ServiceManager. Loading default configuration. Classes '").append(serviceClass).append("' not found in CLASSPATH : ").append(e.getMessage()).toString());
			put("DEFAULT_SERVICE", new DefaultService());
			put("LOGIN_SERVICE", new SimpleLoginService());
		} catch (InstantiationException e) {
			ErrorLog.log(new StringBuffer("Fail to initialize ServiceManager. Loading default configuration. Make sure service class '").append(serviceClass).append("' has default constructor : ").append(e.getMessage()).toString());
			put("DEFAULT_SERVICE", new DefaultService());
			put("LOGIN_SERVICE", new SimpleLoginService());
		} catch (IllegalAccessException e) {
			ErrorLog.log(new StringBuffer("Fail to initialize ServiceManager. Loading default configuration. Make sure service class '").append(serviceClass).append("' has public constructor : ").append(e.getMessage()).toString());
			put("DEFAULT_SERVICE", new DefaultService());
			put("LOGIN_SERVICE", new SimpleLoginService());
		} catch (Exception e) {
			ErrorLog.log("Fail to initialize ServiceManager. Loading default configuration. Make sure service.properties file is in CLASSPATH");
			put("DEFAULT_SERVICE", new DefaultService());
			put("LOGIN_SERVICE", new SimpleLoginService());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
			
		InfoLog.log(new StringBuffer("Service Initialized as : \n").append(toString()).toString());
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		String ret = "";
		
		Set keys = serviceMap.keySet();
		String key = null;
		String desc = null;
		
		for(Iterator i = keys.iterator(); i.hasNext(); ) {
			key = (String) i.next();
			// The text comes from each service's toString. For example, RoleBasedService shows its
			// role description.
			desc = get(key).toString();
			ret += key + " : " + desc + "\n";
		}
		
		return ret;
	}
}
