package com.zenbevex.api;

import com.zenbevex.asn1.ASN1DecodingException;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ucpid.ISPReqInfo;
import com.zenbevex.asn1.ucpid.PersonInfo;
import com.zenbevex.asn1.ucpid.UCPIDRequest;
import com.zenbevex.asn1.ucpid.UCPIDRequestEx;
import com.zenbevex.asn1.ucpid.UCPIDRequestInfo;
import com.zenbevex.asn1.ucpid.UCPIDResponse;
import com.zenbevex.asn1.ucpid.UCPIDResponseEx;
import com.zenbevex.jce.provider.zenbevexProvider;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 *  UCPID 관련 메시지에 대한 처리를 담당하는 클래스
 */
public class UcpIdServer {
    /**
     *  생성자
     */
    public UcpIdServer() throws UcpIdException {
    }


    /**
     *  wrapData를 처리하여 UCPIDRequestInfo 객체를 생성한다.
     *
     *  @param wrapData 처리할 데이터
     *  @param dManager 전자서명 데이터를 처리하기 위한 SignedDataManager 객체
     *  @return wrapData를 처리하여 생성한 UCPIDRequestInfo 객체
     *  @exception com.zenbevex.api.UcpIdException
     *      잘못된 형식의 데이터를 전달하거나 데이터 처리시 에러가 발생한다.
     */
    public UCPIDRequestInfo processUCPIDRequestInfo(final SignedDataManager dManager, final byte[] wrapData) throws UcpIdException {
        UCPIDRequestInfo ret = null;
        try {
            ret = UCPIDRequestInfo.getInstance(ASN1Sequence.getInstance(dManager.verifySignedData(wrapData)));
        }
        catch (SignedDataException se) {
            throw new UcpIdException("객체 생성 실패: " + se.getMessage(), 101, se);
        }
        catch (IOException ie) {
            throw new UcpIdException("객체 생성 실패: " + ie.getMessage(), 101, ie);
        }
        catch (ASN1DecodingException de) {
            throw new UcpIdException("객체 생성 실패: " + de.getMessage(), 101, de);
        }
        return ret;
    }
    
    /**
     *  wrapData를 처리하여 ISPReqInfo 객체를 생성한다.
     *
     *  @param wrapData 처리할 데이터
     *  @param dManager 전자서명 데이터를 처리하기 위한 SignedDataManager 객체
     *  @return wrapData를 처리하여 생성한 ISPReqInfo 객체
     *  @exception com.zenbevex.api.UcpIdException
     *      잘못된 형식의 데이터를 전달하거나 데이터 처리시 에러가 발생한다.
     */
    public ISPReqInfo processContentISPReqInfo(final SignedDataManager dManager, final byte[] wrapData) throws UcpIdException {
        ISPReqInfo ret = null;
        try {
            ret = ISPReqInfo.getInstance(ASN1Sequence.getInstance(dManager.verifySignedData(wrapData)));
        }
        catch (SignedDataException se) {
            if (se.getSignerCert() != null) {
                throw new UcpIdException("객체 생성 실패: " + se.getMessage(), 110, se, se.getSignerCert().getSerialNumber().toString(), se.getSignerCert().getNotAfter());
            }
            throw new UcpIdException("객체 생성 실패: " + se.getMessage(), 110, se);
        }
        catch (IOException e) {
            throw new UcpIdException("객체 생성 실패: " + e.getMessage(), 102, e);
        }
        catch (ASN1DecodingException e3) {
            throw new UcpIdException("객체 생성 실패: " + e3.getMessage(), 102, e3);
        }
        return ret;
    }
    
    /**
     *  personInfo를 처리하여 UCPID를 생성한다.
     *  personInfo를 DER 형식으로 인코딩하고 서명한 후, 인증서에 저장된 공개키로 암호화한다.
     *
     *  @param personInfo 처리할 PersonInfo 객체
     *  @param recipientCert UCPID를 암호화할 인증서
     *  @param certManager UCPID 처리를 위한 CertManager 객체
     *  @return personInfo를 처리하여 생성한 PERSONINFO
     *  @exception com.zenbevex.api.CmsManagerException
     *      전자서명법문을 생성할 때 문제가 있는 경우 발생한다.
     *  @exception com.zenbevex.api.UcpIdException
     *      잘못된 형식의 데이터를 전달하거나 데이터 처리시 에러가 발생한다.
     */
    public byte[] generatePersonInfo(final PersonInfo personInfo, final byte[] recipientCert, final CertManager certManager) throws UcpIdException, CmsManagerException {
        final byte[] in_data = personInfo.getDEREncoded();
        if (certManager.getSignCert() == null || certManager.getSignPriOrg() == null) {
            throw new UcpIdException("CertManager 객체가 제대로 설정되지 않음", 103);
        }
        final CmsManager cManager = new CmsManager(certManager);
        try {
            cManager.setRecipientCert(recipientCert);
        }
        catch (CertValidException ve) {
            throw new UcpIdException("수신자 인증서 설정 실패: " + ve.getMessage(), 19, ve);
        }
        byte[] wData = null;
        try {
            wData = cManager.makeSignAndEnvelopedData(in_data, null);
        }
        catch (CmsManagerException ie) {
            throw new UcpIdException("전자봉투문 생성 실패: " + ie.getMessage(), 18, ie);
        }
        return wData;
    }

    /**
     *  UCPIDRequest 객체를 DER 형식으로 인코딩한다.
     *
     *  @param request 인코딩할 UCPIDRequest 객체
     *  @return request를 DER 형식으로 인코딩한 데이터
     *  @exception com.zenbevex.api.UcpIdException
     *      잘못된 형식의 데이터를 전달하거나 데이터 처리시 에러가 발생한다.
     */
    public byte[] generateUCPIDRequest(com.zenbevex.asn1.ucpid.UCPIDRequest request) throws UcpIdException {
        return request.getDEREncoded();
    }

    /**
     *  UCPIDRequest객체 데이터를 처리하여 UCPIDRequest 객체를 생성한다.
     *
     *  @param data 처리할 데이터
     *  @return 생성한 UCPIDRequest 객체
     *  @exception com.zenbevex.api.UcpIdException
     *      잘못된 형식의 데이터를 전달하거나 데이터 처리시 에러가 발생한다.
     */
    public UCPIDRequest processUCPIDRequest(final byte[] data) throws UcpIdException {
        UCPIDRequest ret = null;
        try {
            ret = UCPIDRequest.getInstance(ASN1Sequence.getInstance(data));
        }
        catch (ASN1DecodingException de) {
            throw new UcpIdException("객체 생성 실패: " + de.getMessage(), 11111, de);
        }
        catch (IOException ie) {
            throw new UcpIdException("객체 생성 실패: " + ie.getMessage(), 11111, ie);
        }
        return ret;
    }



    /**
     *  UCPIDResponse 객체를 DER 형식으로 인코딩한다.
     *
     *  @param response 응답 객체
     *  @return response를 DER 형식으로 인코딩한 데이터
     *  @exception com.zenbevex.api.UcpIdException
     *      잘못된 형식의 데이터를 전달하거나 데이터 처리시 에러가 발생한다.
     */
    public byte[] generateUCPIDResponse(com.zenbevex.asn1.ucpid.UCPIDResponse response) throws UcpIdException {
        return response.getDEREncoded();
    }

    /**
     *  UCPIDResponse객체 데이터를 처리하여 UCPIDResponse 객체를 생성한다.
     *
     *  @param data 처리할 데이터
     *  @return 생성한 UCPIDResponse 객체
     *  @exception com.zenbevex.api.UcpIdException
     *      잘못된 형식의 데이터를 전달하거나 데이터 처리시 에러가 발생한다.
     */
    public UCPIDResponse processUCPIDResponse(final byte[] data) throws UcpIdException {
        UCPIDResponse ret = null;
        try {
            ret = UCPIDResponse.getInstance(ASN1Sequence.getInstance(data));
        }
        catch (ASN1DecodingException de) {
            throw new UcpIdException("객체 생성 실패: " + de.getMessage(), 11111, de);
        }
        catch (IOException ie) {
            throw new UcpIdException("객체 생성 실패: " + ie.getMessage(), 11111, ie);
        }
        return ret;
    }
    
    
    
    
    
    
    
    /**
     *  UCPIDRequestEx 객체를 DER 형식으로 인코딩한 후 전자서명문을 생성한다.
     *
     *  @param requestEx UCPIDRequestEx
     *  @param certManager 서명을 위한 CertManager 객체
     *  @return requestEx에 대한 전자서명문
     *  @exception com.zenbevex.api.UcpIdException
     *      잘못된 형식의 데이터를 전달하거나 데이터 처리시 에러가 발생한다.
     */
    public byte[] generateUCPIDRequestEx(com.zenbevex.asn1.ucpid.UCPIDRequestEx requestEx, CertManager certManager) throws UcpIdException {
        final byte[] in_data = requestEx.getDEREncoded();
        
        if (certManager.getSignCert() == null || certManager.getSignPriOrg() == null) {
            throw new UcpIdException("CertManager 객체가 제대로 설정되지 않음", 111111);
        }
        final CmsManager cManager = new CmsManager(certManager);
        byte[] wData = null;
        try {
            wData = cManager.makeSignedData(in_data);
        }
        catch (CmsManagerException ie) {
            throw new UcpIdException("전자서명문 생성 실패: " + ie.getMessage(), 12, ie);
        }
        return wData;
    }
    
    /**
     *  UCPIDRequestEx객체 데이터를 처리하여 UCPIDRequestEx 객체를 생성한다.
     *
     *  @param data 처리할 데이터
     *  @return 생성한 UCPIDRequestEx 객체
     *  @exception com.zenbevex.api.UcpIdException
     *      잘못된 형식의 데이터를 전달하거나 데이터 처리시 에러가 발생한다.
     */
    public UCPIDRequestEx processUCPIDRequestEx(final byte[] data) throws UcpIdException {
        UCPIDRequestEx ret = null;
        try {
            ret = UCPIDRequestEx.getInstance(ASN1Sequence.getInstance(new SignedDataManager().verifySignedData(data)));
        }
        catch (ASN1DecodingException de) {
            throw new UcpIdException("객체 생성 실패: " + de.getMessage(), 11111, de);
        }
        catch (IOException ie) {
            throw new UcpIdException("객체 생성 실패: " + ie.getMessage(), 11111, ie);
        }
        catch (SignedDataException se) {
            throw new UcpIdException("객체 생성 실패: " + se.getMessage(), 11111, se);
        }
        
        return ret;
    }



    /**
     *  UCPIDResponseEx 객체를 DER 형식으로 인코딩한 후 전자서명문을 생성한다.
     *
     *  @param responseEx UCPIDResponseEx
     *  @param certManager 서명을 위한 CertManager 객체
     *  @return responseEx에 대한 전자서명문
     *  @exception com.zenbevex.api.UcpIdException
     *      잘못된 형식의 데이터를 전달하거나 데이터 처리시 에러가 발생한다.
     */
    public byte[] generateUCPIDResponseEx(com.zenbevex.asn1.ucpid.UCPIDResponseEx responseEx, final CertManager certManager) throws UcpIdException {
        final byte[] in_data = responseEx.getDEREncoded();
        
        if (certManager.getSignCert() == null || certManager.getSignPriOrg() == null) {
            throw new UcpIdException("CertManager 객체가 제대로 설정되지 않음", 111111);
        }
        final CmsManager cManager = new CmsManager(certManager);
        byte[] wData = null;
        try {
            wData = cManager.makeSignedData(in_data);
        }
        catch (CmsManagerException ie) {
            throw new UcpIdException("전자서명문 생성 실패: " + ie.getMessage(), 12, ie);
        }
        return wData;
    }

    /**
     *  UCPIDResponseEx객체 데이터를 처리하여 UCPIDResponseEx 객체를 생성한다.
     *
     *  @param dManager 전자서명 데이터를 처리하기 위한 SignedDataManager 객체
     *  @param data 처리할 데이터
     *  @return 생성한 UCPIDResponseEx 객체
     *  @exception com.zenbevex.api.UcpIdException
     *      잘못된 형식의 데이터를 전달하거나 데이터 처리시 에러가 발생한다.
     */
    public UCPIDResponseEx processUCPIDResponseEx(final SignedDataManager dManager, final byte[] data) throws UcpIdException {
        UCPIDResponseEx ret = null;
        try {
            ret = UCPIDResponseEx.getInstance(ASN1Sequence.getInstance(dManager.verifySignedData(data)));
        }
        catch (SignedDataException se) {
            throw new UcpIdException("객체 생성 실패: " + se.getMessage(), 11111, se);
        }
        catch (IOException ie) {
            throw new UcpIdException("객체 생성 실패: " + ie.getMessage(), 11111, ie);
        }
        catch (ASN1DecodingException de) {
            throw new UcpIdException("객체 생성 실패: " + de.getMessage(), 11111, de);
        }
        return ret;
    }
    
    public byte[] generateNonce() {
        SecureRandom prng = new SecureRandom();
        byte[] nonce = new byte[16];
        prng.nextBytes(nonce);
        return nonce;
    }
    
    public byte[] decryptSeed(byte[] data_str, int data_len, byte[] seed_key, byte[] seed_iv) throws UcpIdException {
        if (data_str == null) {
            throw new UcpIdException("복호화할 데이터  파라미터가 null임", 0);
        }
        if (data_len == 0) {
            throw new UcpIdException("복호화할 데이터의 길이가 0임", 0);
        }
        if (seed_key.length != 16) {
            throw new UcpIdException("대칭키의 길이가 16바이트가 아님", 0);
        }
        if (seed_iv.length != 16) {
            throw new UcpIdException("IV의 길이가 16바이트가 아님", 0);
        }
        try {
            SecretKeySpec keySpec = new SecretKeySpec(seed_key, "SEED");
            Cipher cipher = Cipher.getInstance("SEED/CBC/PKCS5Padding", zenbevexProvider.PROVIDER);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(seed_iv));
            return cipher.doFinal(data_str, 0, data_len);
        }
        catch (NoSuchAlgorithmException nsae) {
            throw new UcpIdException("대칭키 복호화 실패 : " + nsae.getMessage(), 0);
        }
        catch (InvalidAlgorithmParameterException iape) {
            throw new UcpIdException("대칭키 복호화 실패 : " + iape.getMessage(), 0);
        }
        catch (NoSuchPaddingException nspe) {
            throw new UcpIdException("대칭키 복호화 실패 : " + nspe.getMessage(), 0);
        }
        catch (IllegalBlockSizeException ibse) {
            throw new UcpIdException("대칭키 복호화 실패 : " + ibse.getMessage(), 0);
        }
        catch (BadPaddingException bpe) {
            throw new UcpIdException("대칭키 복호화 실패 : " + bpe.getMessage(), 0);
        }
        catch (NoSuchProviderException nspe2) {
            throw new UcpIdException("대칭키 복호화 실패 : " + nspe2.getMessage(), 0);
        }
        catch (InvalidKeyException ike) {
            throw new UcpIdException("대칭키 복호화 실패 : " + ike.getMessage(), 0);
        }
    }
    
    public byte[] encryptAes(byte[] data_str, int data_len, byte[] bytes_SKDR, byte[] bytes_FSDR) throws UcpIdException {
        if (data_str == null) {
            throw new UcpIdException("복호화할 데이터  파라미터가 null임", 0);
        }
        if (data_len == 0) {
            throw new UcpIdException("복호화할 데이터의 길이가 0임", 0);
        }
        try {
            SecretKeySpec keySpec = new SecretKeySpec(bytes_SKDR, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(bytes_FSDR));
            return cipher.doFinal(data_str, 0, data_len);
        }
        catch (NoSuchAlgorithmException nsae) {
            throw new UcpIdException("대칭키 암호화 실패 : " + nsae.getMessage(), 0);
        }
        catch (InvalidAlgorithmParameterException iape) {
            throw new UcpIdException("대칭키 암호화 실패 : " + iape.getMessage(), 0);
        }
        catch (NoSuchPaddingException nspe) {
            throw new UcpIdException("대칭키 암호화 실패 : " + nspe.getMessage(), 0);
        }
        catch (IllegalBlockSizeException ibse) {
            throw new UcpIdException("대칭키 암호화 실패 : " + ibse.getMessage(), 0);
        }
        catch (BadPaddingException bpe) {
            throw new UcpIdException("대칭키 암호화 실패 : " + bpe.getMessage(), 0);
        }
        catch (InvalidKeyException ike) {
            throw new UcpIdException("대칭키 암호화 실패 : " + ike.getMessage(), 0);
        }
    }
    public byte[] decryptAes(byte[] data_str, int data_len, byte[] bytes_SKDR, byte[] bytes_FSDR) throws UcpIdException {
        if (data_str == null) {
            throw new UcpIdException("복호화할 데이터  파라미터가 null임", 0);
        }
        if (data_len == 0) {
            throw new UcpIdException("복호화할 데이터의 길이가 0임", 0);
        }
        try {
            SecretKeySpec keySpec = new SecretKeySpec(bytes_SKDR, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(bytes_FSDR));
            return cipher.doFinal(data_str, 0, data_len);
        }
        catch (NoSuchAlgorithmException nsae) {
            throw new UcpIdException("대칭키 복호화 실패 : " + nsae.getMessage(), 0);
        }
        catch (InvalidAlgorithmParameterException iape) {
            throw new UcpIdException("대칭키 복호화 실패 : " + iape.getMessage(), 0);
        }
        catch (NoSuchPaddingException nspe) {
            throw new UcpIdException("대칭키 복호화 실패 : " + nspe.getMessage(), 0);
        }
        catch (IllegalBlockSizeException ibse) {
            throw new UcpIdException("대칭키 복호화 실패 : " + ibse.getMessage(), 0);
        }
        catch (BadPaddingException bpe) {
            throw new UcpIdException("대칭키 복호화 실패 : " + bpe.getMessage(), 0);
        }
        catch (InvalidKeyException ike) {
            throw new UcpIdException("대칭키 복호화 실패 : " + ike.getMessage(), 0);
        }
    }
}
