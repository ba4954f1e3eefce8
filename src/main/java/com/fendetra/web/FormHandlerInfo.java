package com.fendetra.web;

import java.util.ArrayList;
import java.util.List;

/**
 * A handler element of a .waf file, filled by the Digester. The argument elements' texts are
 * the constructor arguments of a handler whose type is not DEFAULT.
 */
public class FormHandlerInfo {
	private String id;
	private String type;
	private String className;
	private String methodName;
	private String serviceId;
	private List arguments = new ArrayList();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public void addArgument(String argument) {
		arguments.add(argument);
	}

	public String[] getArguments() {
		return (String[]) arguments.toArray(new String[arguments.size()]);
	}

	public String toString() {
		return "[id=" + id + ", type=" + type + ", className=" + className + ", methodName=" + methodName
			+ ", serviceId=" + serviceId + ", arguments=" + arguments + "]";
	}
}
