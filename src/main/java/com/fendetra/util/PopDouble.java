/*
 * Parses the string into a Double on put, throwing NumberFormatException on bad text; pop returns
 * it, or null.
 */
package com.fendetra.util;

public class PopDouble implements PopObject {
	Object obj = null;

	public PopDouble() {
	}

	public PopDouble(String valueStr) {
		put(valueStr);
	}

	public void put(String valueStr) {
		obj = new Double(valueStr);
	}

	public Object pop() {
		return obj;
	}
}
