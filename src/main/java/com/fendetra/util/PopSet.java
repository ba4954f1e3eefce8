/*
 * Splits the string on commas with StringUtil.toSet on put; pop returns that set, or null before
 * put.
 */
package com.fendetra.util;

public class PopSet implements PopObject {
	Object obj = null;

	public PopSet() {
	}

	public PopSet(String valueStr) {
		put(valueStr);
	}

	public void put(String valueStr) {
		obj = StringUtil.toSet(valueStr, ",");
	}

	public Object pop() {
		return obj;
	}
}
