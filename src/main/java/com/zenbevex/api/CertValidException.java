package com.zenbevex.api;

/**
 * 인증서 유효성 검증 실패 예외 (10 파라미터/키용도, 20~30 경로검증, 41~46 OCSP)
 */
public class CertValidException extends Exception {
	private static final long serialVersionUID = 1L;
	private int errCode;

	public CertValidException(String msg, int errCode) {
		super(msg);
		this.errCode = errCode;
	}

	public CertValidException(String msg, int errCode, Throwable cause) {
		super(msg, cause);
		this.errCode = errCode;
	}

	public int getErrCode() {
		return errCode;
	}

	/**
	 * OCSP 요청 생성, 응답 획득, 응답 처리, 응답 상태 오류(41~44)이면 true. 폐지(45)와 알 수 없는
	 * 인증서(46)는 OCSP 서버의 판정이므로 false.
	 */
	public boolean isOcspProcessErr() {
		return errCode >= 41 && errCode <= 44;
	}
}
