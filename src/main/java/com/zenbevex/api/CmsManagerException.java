/*
 * Checked exception carrying a message and, optionally, the underlying cause that made the
 * operation fail.
 */
package com.zenbevex.api;

/**
 * CMS 처리 실패 예외
 */
public class CmsManagerException extends Exception {
	private static final long serialVersionUID = 1L;

	public CmsManagerException(String msg) {
		super(msg);
	}

	public CmsManagerException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
