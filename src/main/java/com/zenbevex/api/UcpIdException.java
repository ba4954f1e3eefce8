package com.zenbevex.api;

import java.util.Date;

/**
 * UCP-ID 예외 처리
 *
 */
public class UcpIdException extends Exception {

    /**
     * Changing this value breaks deserialization of instances written with the old value.
     */
    private static final long serialVersionUID = 1L;
    
    /**
	 * ERROR CODE
	 */
	private int errorCode;
	
	/** 
	 * 서명자 일련번호
	 */
	private String serialNumber;
	
	/**
	 * 전자 서명 인증서 만료일시
	 */
	private Date notAfter;
	
	/**
	 * UcpIdException
	 * 생성자
     * @param msg 메시지
     * @param errorCode 에러코드
     */
    public UcpIdException(String msg, int errorCode) {
        super(msg);
        this.errorCode = errorCode;
    }

    /**
     * UcpIdException
     * 생성자
     * @param msg 메시지
     * @param errorCode 에러코드
     * @param cause 에러 이유
     */
    public UcpIdException(String msg, int errorCode, Throwable cause) {
        super(msg, cause);
        this.errorCode = errorCode;
    }
    
    /**
     * UcpIdException
     * 생성자
     * @param msg 메시지
     * @param errorCode 에러코드
     * @param cause 에러 이유
     * @param serialNumber 서명자 일련번호
     * @param notAfter 전자 서명 인증서 만료일시
     */
    public UcpIdException(String msg, int errorCode, Throwable cause, String serialNumber, Date notAfter) {
        super(msg, cause);
        this.errorCode = errorCode;
        // serialNumber and notAfter stay null unless this constructor is used.
        this.serialNumber = serialNumber;
        // notAfter is stored as given, not copied, and getNotAfter returns that same object, so
        // changes by either side are shared.
        this.notAfter = notAfter;
    }

    public int getErrorCode() {
		return errorCode;
	}
    
	/**
	 * getSerialNumber
     * 서명자 일련번호
     * @return 서명자 일련번호
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
	 * getNotAfter
     * 전자 서명 인증서 만료일시
     * @return 전자 서명 인증서 만료일시
     */
    public Date getNotAfter() {
        return notAfter;
    }
}
