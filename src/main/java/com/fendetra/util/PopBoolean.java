/*
 * Stores the string parsed by new Boolean, so only "true" in any case gives true; pop returns it,
 * or null before put.
 */
package com.fendetra.util;

public class PopBoolean implements PopObject {
	Object obj = null;

	public PopBoolean() {
	}

	public PopBoolean(String valueStr) {
		put(valueStr);
	}

	public void put(String valueStr) {
		obj = new Boolean(valueStr);
	}

	public Object pop() {
		return obj;
	}
}
