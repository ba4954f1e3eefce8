/*
 * Parses the string into a Long on put, throwing NumberFormatException on bad text; pop returns
 * it, or null.
 */
package com.fendetra.util;

public class PopLong implements PopObject {
	Object obj = null;

	public PopLong() {
	}

	public PopLong(String valueStr) {
		put(valueStr);
	}

	public void put(String valueStr) {
		obj = new Long(valueStr);
	}

	public Object pop() {
		return obj;
	}
}
