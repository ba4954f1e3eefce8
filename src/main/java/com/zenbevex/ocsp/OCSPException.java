/*
 * Checked exception for failures while building or processing OCSP requests and responses.
 */
package com.zenbevex.ocsp;

/**
 * OCSP 요청/응답 구문 생성/처리 실패
 */
public class OCSPException extends Exception {
	private static final long serialVersionUID = 1L;

	public OCSPException(String msg) {
		super(msg);
	}

	public OCSPException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
