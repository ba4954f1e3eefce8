/*
 * Checked exception holding an integer error code beside its message; either constructor sets the
 * code once, optionally with a cause, and getErrCode reads it back.
 */
package com.zenbevex.api;

/**
 * 본인확인 실패 예외 (37 식별번호 불일치, 38 본인확인 자료 오류)
 */
public class VerifyOwnerException extends Exception {
	private static final long serialVersionUID = 1L;
	private int errCode;

	public VerifyOwnerException(String msg, int errCode) {
		super(msg);
		this.errCode = errCode;
	}

	public VerifyOwnerException(String msg, int errCode, Throwable cause) {
		super(msg, cause);
		this.errCode = errCode;
	}

	public int getErrCode() {
		return errCode;
	}
}
