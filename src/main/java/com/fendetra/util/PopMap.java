/*
 * Turns "k=v,k2=v2" text into a map with StringUtil.toMap on put; pop returns that map, or null
 * before put.
 */
package com.fendetra.util;

public class PopMap implements PopObject {
	Object obj = null;

	public PopMap() {
	}

	public PopMap(String valueStr) {
		put(valueStr);
	}

	public void put(String valueStr) {
		obj = StringUtil.toMap(valueStr, ",", "=");
	}

	public Object pop() {
		return obj;
	}
}
