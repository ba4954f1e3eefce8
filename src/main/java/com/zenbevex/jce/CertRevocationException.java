package com.zenbevex.jce;

/**
 * 폐지된 인증서 (CertPathValidatorException의 원인으로 쓰임)
 */
public class CertRevocationException extends Exception {
	private static final long serialVersionUID = 1L;

	public CertRevocationException(String msg) {
		super(msg);
	}
}
