/*
 * Checked exception built from a message alone or from a message plus the throwable that caused
 * it.
 */
package com.zenbevex.api;

/**
 * RA 채널 처리 실패 예외
 */
public class RaChannelManagerException extends Exception {
	private static final long serialVersionUID = 1L;

	public RaChannelManagerException(String msg) {
		super(msg);
	}

	public RaChannelManagerException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
