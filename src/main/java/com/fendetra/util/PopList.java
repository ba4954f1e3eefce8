/*
 * Splits the string on commas with StringUtil.toList on put; pop returns that list, or null before
 * put.
 */
package com.fendetra.util;

public class PopList implements PopObject {
	Object obj = null;

	public PopList() {
	}

	public PopList(String valueStr) {
		put(valueStr);
	}

	public void put(String valueStr) {
		obj = StringUtil.toList(valueStr, ",");
	}

	public Object pop() {
		return obj;
	}
}
