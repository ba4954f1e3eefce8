package com.zenbevex.api;

/**
 * 인증서/개인키 설정 실패 예외 (401 개인키 비밀번호 오류, 402 본인확인 VID 불일치처럼 코드를 가지기도 함)
 */
public class CertManagerException extends Exception {
	private static final long serialVersionUID = 1L;
	private int errCode;

	public CertManagerException(String msg) {
		super(msg);
	}

	public CertManagerException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public CertManagerException(String msg, int errCode) {
		super(msg);
		this.errCode = errCode;
	}

	public int getErrCode() {
		return errCode;
	}
}
