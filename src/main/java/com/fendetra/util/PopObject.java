/*
 * The contract the Pop classes share: put parses a string into a stored value, and pop returns the
 * last value stored.
 */
package com.fendetra.util;

public interface PopObject {
	void put(String valueStr);
	Object pop();
}
