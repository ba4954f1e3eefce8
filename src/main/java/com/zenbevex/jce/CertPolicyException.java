package com.zenbevex.jce;

/**
 * 인증서 정책 검증 실패 (CertPathValidatorException의 원인으로 쓰임)
 */
public class CertPolicyException extends Exception {
	private static final long serialVersionUID = 1L;

	public CertPolicyException(String msg) {
		super(msg);
	}
}
