package com.zenbevex.util;

/**
 * PEM 변환 등 유틸리티 처리 예외
 */
public class UtilException extends Exception {
	private static final long serialVersionUID = 1L;

	public UtilException(String msg) {
		super(msg);
	}
}
