package com.zenbevex.api;

/**
 * OCSP 처리 실패 예외 (41 요청 생성, 42 응답 획득, 43 응답 처리, 44 응답 상태 오류, 45 폐지, 46 알 수 없는 인증서)
 */
public class CertOCSPException extends Exception {
	private static final long serialVersionUID = 1L;
	private int errCode;

	public CertOCSPException(String msg, int errCode) {
		super(msg);
		this.errCode = errCode;
	}

	public CertOCSPException(String msg, int errCode, Throwable cause) {
		super(msg, cause);
		this.errCode = errCode;
	}

	public int getErrCode() {
		return errCode;
	}
}
