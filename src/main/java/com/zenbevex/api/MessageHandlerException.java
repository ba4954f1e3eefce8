package com.zenbevex.api;

public class MessageHandlerException extends Exception {
	private static final long serialVersionUID = 1L;
	/**
	 * 오류코드
	 */
	private int errorCode = -1;

	/**
	 * @param message 오류 메시지
	 * @param errorCode 오류 코드
	 */
	public MessageHandlerException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	/**
	 * @param message 오류 메시지
	 */
	public MessageHandlerException(String message) {
		super(message);
	}

	/**
	 * @return 오류 코드
	 */
	public int getErrorCode() {
		return this.errorCode;
	}

}
