package com.fendetra.util;

/**
 * 금결원의 공인인증서를 이용하여 전자서명을 수행하지 못한 경우 발생되는 예외 클래스
 */
public class ZenbeVexUtilException extends Exception{
	/**
	 * Holds the step code set by ZenbeVexUtil, or the library's code.
	 */
	private int errCode;
	
	public ZenbeVexUtilException(String msg, int errCode) {
		super(msg);
		this.errCode = errCode;
	}
	
	public int getErrCode() {
		return errCode;
	}
}
