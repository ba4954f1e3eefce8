package com.zenbevex.api;

import com.zenbevex.util.Hex;

/**
 * TSP 요청 정보
 * 
 * 
 */
public class TimeStampReq {

    /**
     * TSA 서버로 확인을 요청할 난수
     */
    private byte[] nonce;
    
    /**
     * 해시 알고리즘
     */
    private int hashAlgorithm;
    
    /**
     * TSA 서버 확인이 필요한 해시 메시지
     */
    private byte[] hashMessage;

    /**
     * TSA 서버로 확인을 요청할 난수 반환
     * @return 난수
     */
    public byte[] getNonce() {

        // Returns a copy so callers cannot alter the stored nonce; null stays null when none was
        // set.
        if (nonce != null)
            return (byte[]) nonce.clone();

        return null;
    }

    /**
     * TSA 서버로 확인을 요청할 난수 설정
     * @param nonce 난수
     */
    public void setNonce(byte[] nonce) {

        if (nonce != null) {
            // Copies the input so later changes to the caller's array do not alter the request;
            // hashMessage is handled the same way.
            this.nonce = (byte[]) nonce.clone();
        } else {
            this.nonce = null;
        }
    }
    
    /**
     * 해시 알고리즘
     * @return 해시 알고리즘
     */
    public int getHashAlgorithm() {
        return hashAlgorithm;
    }

    /**
     * 해시 알고리즘
     * @param hashAlgorithm 해시 알고리즘
     */
    public void setHashAlgorithm(int hashAlgorithm) {
        this.hashAlgorithm = hashAlgorithm;
    }

    /**
     * TSA 서버 확인이 필요한 해시 메시지 정보 반환
     * @return 해시 메시지
     */
    public byte[] getHashMessage() {

        if (hashMessage != null)
            return (byte[]) hashMessage.clone();

        return null;
    }
    
    /**
     * TSA 서버 확인이 필요한 해시 메시지 정보 설정
     * @param hashMessage 해시 메시지
     */
    public void setHashMessage(byte[] hashMessage) {

        if (hashMessage != null) {
            this.hashMessage = (byte[]) hashMessage.clone();
        } else {
            this.hashMessage = null;
        }
    }

    /**
     * 문자열로 변환
     */
    public String toString() {

        StringBuffer result = new StringBuffer();
        result.append("TimeStampReq\n");
        result.append("  hashAlgorithm : ");
        // hashAlgorithm is printed as its integer code, not a name, and shows 0 when never set.
        result.append(hashAlgorithm);
        result.append("\n");
        
        result.append("  hashMessage : ");
        // The fields are read directly, so printing makes no copies.
        result.append(Hex.encodeStr(hashMessage));
        result.append("\n");

        result.append("  nonce : ");
        result.append(Hex.encodeStr(nonce));
        result.append("\n");

        return result.toString();
    }
}
