/*
 * Carries the set of failed-rule codes; the constructor and getErrorCodes each copy the set, so
 * neither side can alter the other's.
 */
package com.zenbevex.util;

import java.util.HashSet;
import java.util.Set;

public class PasswordException extends Exception {
	private static final long serialVersionUID = 1L;
	private Set errorCodes = new HashSet();

	public PasswordException(Set codes) {
		errorCodes.addAll(codes);
	}

	public Set getErrorCodes() {
		Set copy = new HashSet();
		copy.addAll(errorCodes);
		return copy;
	}
}
