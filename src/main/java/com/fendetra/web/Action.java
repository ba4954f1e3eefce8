package com.fendetra.web;

import com.fendetra.util.CastableMap;

import java.util.Map;

/**
 * What the ActionHandler does next: a type (SHOW, HANDLE, FORWARD, INCLUDE, ...), its parameter
 * and the key-value data handed on with it. The data is kept as a CastableMap, which
 * HttpUtil.getDataMap expects.
 */
public class Action implements java.io.Serializable {
	private String type;
	private String parameter;
	private Map keyValueMap;

	public Action(String type, String parameter) {
		this(type, parameter, null);
	}

	public Action(String type, String parameter, Map keyValueMap) {
		this.type = type;
		this.parameter = parameter;
		this.keyValueMap = (keyValueMap == null) ? new CastableMap() : new CastableMap(keyValueMap);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public Map getKeyValueMap() {
		return keyValueMap;
	}

	public String toString() {
		return "[type=" + type + ", parameter=" + parameter + ", keyValueMap=" + keyValueMap + "]";
	}
}
