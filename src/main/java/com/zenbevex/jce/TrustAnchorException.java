package com.zenbevex.jce;

/**
 * 신뢰하는 최상위 인증서 획득 실패 (CertPathValidatorException의 원인으로 쓰임)
 */
public class TrustAnchorException extends Exception {
	private static final long serialVersionUID = 1L;

	public TrustAnchorException(String msg) {
		super(msg);
	}

	public TrustAnchorException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
