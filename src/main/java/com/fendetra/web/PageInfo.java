package com.fendetra.web;

/**
 * A page element of a .waf file, filled by the Digester.
 */
public class PageInfo {
	private String id;
	private String location;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
