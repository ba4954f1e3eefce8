/*
 * Checked exception pairing a message with an integer error code returned by getErrCode; no
 * constructor takes a cause.
 */
package com.zenbevex.api;

/**
 * zenbevex 공통 예외 (오류코드 포함)
 */
public class zenbevexException extends Exception {
	private static final long serialVersionUID = 1L;
	private int errCode;

	public zenbevexException(String msg, int errCode) {
		super(msg);
		this.errCode = errCode;
	}

	public int getErrCode() {
		return errCode;
	}
}
