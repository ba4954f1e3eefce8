/*
 * Checked exception that SystemUtil.createDir throws, keeping the underlying cause.
 */
package com.zenbevex.util;

/**
 * SystemUtil 디렉토리 처리 예외
 */
public class SystemUtilException extends Exception {
	private static final long serialVersionUID = 1L;

	public SystemUtilException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
