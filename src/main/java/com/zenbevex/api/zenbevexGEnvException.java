/*
 * Checked exception built from a message alone or from a message plus the throwable that caused
 * it.
 */
package com.zenbevex.api;

/**
 * 환경설정 실패 예외
 */
public class zenbevexGEnvException extends Exception {
	private static final long serialVersionUID = 1L;

	public zenbevexGEnvException(String msg) {
		super(msg);
	}

	public zenbevexGEnvException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
