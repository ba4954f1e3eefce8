package com.fendetra.util;

import com.fendetra.web.Service;
import com.fendetra.web.ServiceManager;

public class ServiceUtil{
	/**
	 * Returns null when the lookup throws. The exception is printed with its stack trace.
	 */
	public static Service get(String serviceId){
		Service ser = null;
		
		try{
			ser = ServiceManager.getInstance().get(serviceId);
		} catch(Exception e){
			System.out.println("serviceutil error: " + serviceId);
			e.printStackTrace();
		}
		
		return ser;
	}
}
