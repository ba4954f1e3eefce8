/*
 * Parses the string into an Integer on put, so "12" gives 12 and "1.5" throws; pop returns it.
 */
package com.fendetra.util;

public class PopInteger implements PopObject {
	Object obj = null;

	public PopInteger() {
	}

	public PopInteger(String valueStr) {
		put(valueStr);
	}

	public void put(String valueStr) {
		obj = new Integer(valueStr);
	}

	public Object pop() {
		return obj;
	}
}
