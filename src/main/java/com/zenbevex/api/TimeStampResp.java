package com.zenbevex.api;

import com.zenbevex.util.Hex;

import java.math.BigInteger;
import java.util.Date;

/**
 * TSP 응답 정보
 * 
 */
public class TimeStampResp {
    
    /**
     * 응답상태값
     */
    private int status;
    
    /**
     * 응답상태값에 대한 메시지
     */
    private String statusString;
    
    /**
     * 실패 사유
     */
    private int failInfo;

    /**
     * 토큰에 생성된 일련번호
     */
    private BigInteger serialNumber;
    
    /**
     * 해시 알고리즘
     */
    private int hashAlgorithm;
    
    /**
     * 해시 메시지
     */
    private byte[] hashMessage;
    
    /**
     * 질의에 포함된 난수
     */
    private byte[] nonce;
    
    /**
     * 토큰에 생성된 시간
     */
    private Date genTime;
    
    /**
     * 타임스탬프 Full Token
     */
    private byte[] timeStampToken;

    /**
     * getStatus
     * 상태값 조회
     * @return 응답상태값
     */
    public int getStatus() {
        // status, failInfo and hashAlgorithm default to 0 until set, so a 0 cannot be told apart
        // from an unset value.
        return status;
    }
    
    /**
     * setStatus
     * 상태값 설정
     * @param status 응답상태값
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * getStatusString
     * 상태값 메시지 조회
     * @return 상태값 메시지
     */
    public String getStatusString() {
        return statusString;
    }

    /**
     * setStatusString
     * 상태값 메시지 설정
     * @param statusString 상태값 메시지
     */
    public void setStatusString(String statusString) {
        this.statusString = statusString;
    }
    
    /**
     * getFailInfo
     * 실패 사유 조회
     * @return 실패 사유
     */
    public int getFailInfo() {
        return failInfo;
    }

    /**
     * setFailInfo
     * 실패 사유 설정
     * @param failInfo 실패 사유
     */
    public void setFailInfo(int failInfo) {
        this.failInfo = failInfo;
    }

    /**
     * getSerialNumber
     * 토큰에 생성된 일련번호를 반환
     * @return Serial Number
     */
    public BigInteger getSerialNumber() {
        return serialNumber;
    }

    /**
     * setSerialNumber
     * 토큰에 생성된 일련번호를 설정
     * @param serialNumber Serial Number
     */
    public void setSerialNumber(BigInteger serialNumber) {
        this.serialNumber = serialNumber;
    }
    
    /**
     * getHashAlgorithm
     * 해시 알고리즘
     * @return 해시 알고리즘
     */
    public int getHashAlgorithm() {
        return hashAlgorithm;
    }

    /**
     * setHashAlgorithm
     * 해시 알고리즘
     * @param hashAlgorithm 해시 알고리즘
     */
    public void setHashAlgorithm(int hashAlgorithm) {
        this.hashAlgorithm = hashAlgorithm;
    }

    /**
     * getHashMessage
     * 해시 메시지
     * @return 해시 메시지
     */
    public byte[] getHashMessage() {

        // Returns a copy and null when unset; nonce and genTime are returned the same way.
        if (hashMessage != null) return hashMessage.clone();
        return null;
    }

    /**
     * setHashMessage
     * 해시 메시지
     * @param hashMessage 해시 메시지
     */
    public void setHashMessage(byte[] hashMessage) {

        if (hashMessage != null) {
            this.hashMessage = hashMessage.clone();
        } else {
            this.hashMessage = null;
        }
    }
    
    /**
     * getNonce
     * 질의에 포함된 난수 반환
     * @return 난수
     */
    public byte[] getNonce() {

        if (nonce != null) return nonce.clone();
        return null;
    }

    /**
     * setNonce
     * 질의에 포함된 난수 설정
     * @param nonce 난수
     */
    public void setNonce(byte[] nonce) {

        if (nonce != null) {
            this.nonce = nonce.clone();
        } else {
            this.nonce = null;
        }
    }
    
    /**
     * getGenTime
     * 토큰에 생성된 시간 반환
     * @return 토큰에 생성된 시간
     */
    public Date getGenTime() {
        // A new Date is returned so callers cannot shift the stored time by calling setTime on the
        // result.
        if (genTime != null) return new Date(genTime.getTime());
        return null; 
    }
    
    /**
     * getTimeStampToken
     * 타임스탬프 Full Token 반환
     * @return 타임스탬프 Full Token
     */
    public byte[] getTimeStampToken() {
        // Unlike the other array fields, the token is copied neither here nor in the setter, so
        // the caller and this object share one array.
        return timeStampToken;
    }

    /**
     * 타임스탬프 Full Token 설정
     * @param timeStampToken 타임스탬프 Full Token
     */
    public void setTimeStampToken(byte[] timeStampToken) {
        this.timeStampToken = timeStampToken;
    }
    
    /**
     * setGenTime
     * 토큰에 생성된 시간 설정
     * @param genTime 토큰에 생성된 시간
     */
    public void setGenTime(Date genTime) {
        // genTime must not be null: calling getTime on null throws NullPointerException, so a time
        // cannot be cleared once set.
        this.genTime = new Date(genTime.getTime());
    }

    /**
     * toString
     * 문자열 정보 반환
     * @return 문자열 정보
     */
    public String toString() {

        StringBuffer result = new StringBuffer();
        result.append("TimeStampResp\n");
        
        result.append("  status : ");
        result.append(status);
        result.append("\n");
        
        result.append("  statusString : ");
        result.append(statusString);
        result.append("\n");
        
        result.append("  failureInfo : ");
        // Printed in hex with no prefix, so a failInfo of 32 shows as "20" and 0 shows as "0".
        result.append(Integer.toHexString(failInfo));
        result.append("\n");

        result.append("  serialNumber : ");
        // A null serial number or status string prints as the text "null".
        result.append(serialNumber);
        result.append("\n");
        
        result.append("  hashAlgorithm : ");
        result.append(hashAlgorithm);
        result.append("\n");
        
        result.append("  hashMessage : ");
        result.append(Hex.encodeStr(hashMessage));
        result.append("\n");

        result.append("  nonce : ");
        result.append(Hex.encodeStr(nonce));
        result.append("\n");

        result.append("  genTime : ");
        // Uses Date.toString, so the time appears in the JVM default time zone; a null genTime
        // prints "null".
        result.append(genTime);
        result.append("\n");

        return result.toString();
    }
}
