/*
 * Wraps CMS failures with a message and a cause that may be null.
 */
package com.zenbevex.jce.cms;

/**
 * CMS 구문 생성/처리 실패
 */
public class CMSException extends Exception {
	private static final long serialVersionUID = 1L;

	public CMSException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
