/*
 * Checked exception carrying a message and, optionally, the underlying cause that made the
 * operation fail.
 */
package com.zenbevex.api;

/**
 * TSA 처리 실패 예외
 */
public class TsaManagerException extends Exception {
	private static final long serialVersionUID = 1L;

	public TsaManagerException(String msg) {
		super(msg);
	}

	public TsaManagerException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
