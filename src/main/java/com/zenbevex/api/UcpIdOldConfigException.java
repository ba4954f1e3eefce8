/*
 * Subtype of UcpIdException whose two constructors hand the message, the integer error code and an
 * optional cause straight to UcpIdException.
 */
package com.zenbevex.api;

/**
 * UcpIdOldConfig 처리 실패 예외
 */
public class UcpIdOldConfigException extends UcpIdException {
	private static final long serialVersionUID = 1L;

	public UcpIdOldConfigException(String msg, int errorCode) {
		super(msg, errorCode);
	}

	public UcpIdOldConfigException(String msg, int errorCode, Throwable cause) {
		super(msg, errorCode, cause);
	}
}
