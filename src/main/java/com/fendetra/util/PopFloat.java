/*
 * Parses the string into a Float on put, throwing NumberFormatException on bad text; pop returns
 * it, or null.
 */
package com.fendetra.util;

public class PopFloat implements PopObject {
	Object obj = null;

	public PopFloat() {
	}

	public PopFloat(String valueStr) {
		put(valueStr);
	}

	public void put(String valueStr) {
		obj = new Float(valueStr);
	}

	public Object pop() {
		return obj;
	}
}
