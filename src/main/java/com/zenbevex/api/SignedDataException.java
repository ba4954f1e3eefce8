package com.zenbevex.api;

import java.security.cert.X509Certificate;

/**
 * 전자서명 예외 클래스
 */
public class SignedDataException extends Exception {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 2L;
    
    /**
     * 오류코드
     */
    private int errCode;
    
    /**
     * 서명자 인증서
     */
    private X509Certificate signerCert;

    /**
     * SignedData Exception 생성자 
     * @param msg 메세지
     * @param errCode 오류코드
     */
    public SignedDataException(String msg, int errCode) {
        super(msg);
        this.errCode = errCode;
    }
    
    /**
     * SignedData Exception 생성자 
     * @param msg 메세지
     * @param errCode 오류코드
     * @param cause 소스 예외
     */
    public SignedDataException(String msg, int errCode, Throwable cause) {
        super(msg, cause);
        this.errCode = errCode;
    }
    
    /**
     * SignedData Exception 생성자 
     * @param msg 메세지
     * @param errCode 오류코드
     * @param cause 소스 예외
     * @param signerCert 서명자 인증서
     */
    public SignedDataException(String msg, int errCode, Throwable cause, X509Certificate signerCert){
        super(msg, cause);
        this.errCode = errCode;
        // Only this constructor sets signerCert; the other two leave it null, so getSignerCert may
        // return null.
        this.signerCert = signerCert;
    }

    /**
     * 전자서명 예외 코드를 반환한다.
     * @return 에러코드
     */
    public int getErrCode() {
        return errCode;
    }
    
    /**
     * 서명자 인증서를 반환한다.
     * @return 인증서
     */
    public X509Certificate getSignerCert(){
        return signerCert;
    }
}
