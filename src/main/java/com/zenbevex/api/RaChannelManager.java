package com.zenbevex.api;

import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERBitString;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.rc.BindReq;
import com.zenbevex.asn1.rc.BindResp;
import com.zenbevex.asn1.rc.EncKeyValue;
import com.zenbevex.asn1.x509.AlgorithmIdentifier;
import com.zenbevex.jce.provider.zenbevexProvider;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RaChannelManager {
	/**
	 * 증명서 송수신/RA간 채널 개설 성공
	 */
	public static final int STATUS_GRANTED = 0;
	/**
	 * 서명값 불일치
	 */
	public static final int STATUS_BAD_SIGNATURE = 1;
	/**
	 * 보증서 유효성 확인 불가
	 */
	public static final int STATUS_BAD_CERTIFICATE = 2;
	/**
	 * 등록되지 않은 증명서 관리자
	 */
	public static final int STATUS_ILLEGAL_OPERATOR = 3;

	/**
	 * RA 인증서를 담고 있는 인증서 객체
	 */
	private X509Certificate certificate;
	/**
	 * 인증서와 쌍을 이루는 RA 개인키
	 */
	private PrivateKey privateKey;
	/**
	 * RA 인증에 사용하는 난수
	 */
	private byte[] nonce;
	/**
	 * 세션키 데이터. 대칭키 암호화/복호화의 키로 사용함.
	 */
	private byte[] sessionKey;

	/**
	 * RaChannelManager 생성자
	 */
	public RaChannelManager() {

	}

	/**
	 * RaChannelManager 생성자<br>
	 * 파라미터에 명시된 인증서와 개인키가 서로 쌍을 이루는지의 여부는 확인하지 않음.
	 * 
	 * @param certBytes RA 인증서의 데이터
	 * @param encKeyBytes 암호화된 RA 개인키 데이터
	 * @param password 개인키 암호화에 사용된 패스워드
	 * @throws RaChannelManagerException 인증서/개인키가 올바르지 않을 경우 발생
	 */
	public RaChannelManager(byte[] certBytes, byte[] encKeyBytes, String password) throws RaChannelManagerException {
		try {
			this.certificate = zenbevexManager.generateCert(certBytes);
		} catch (Exception e) {
			throw new RaChannelManagerException("인증서가 올바르지 않음 - " + e.getMessage());
		}

		try {
			SecretKeySpec sk = new SecretKeySpec(password.getBytes(), "SEED");
			Cipher cipher = Cipher.getInstance("SEED/CBC/PKCS5Padding", zenbevexProvider.PROVIDER);
			cipher.init(Cipher.DECRYPT_MODE, sk, new IvParameterSpec(RaChannelManager.iv));
			byte[] decryptedKey = cipher.doFinal(encKeyBytes, 0, encKeyBytes.length);

			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(decryptedKey);

			KeyFactory keyFactory = KeyFactory.getInstance("RSA", zenbevexProvider.PROVIDER);
			this.privateKey = keyFactory.generatePrivate(spec);
		} catch (Exception e) {
			throw new RaChannelManagerException("개인키가 올바르지 않거나 패스워드가 틀림 - " + e.getMessage());
		}
	}

	/**
	 * 연결 요청 objData 생성
	 * 
	 * @return 연결 요청 objData 바이트열
	 * @throws RaChannelManagerException RA 인증서가 인코딩되지 않을 경우 발생
	 */
	public byte[] makeConnReq() throws RaChannelManagerException {
		try {
			return this.certificate.getEncoded();
		} catch (CertificateEncodingException e) {
			throw new RaChannelManagerException("인증서가 올바르지 않음 - " + e.getMessage());
		}
	}

	/**
	 * 연결 요청 objData를 처리
	 * 
	 * @param connReq 연결 요청 objData
	 * @return 전달받은 인증서 바이트열
	 * @throws RaChannelManagerException 인증서가 올바르지 않은경우 발생
	 */
	public byte[] processConnReq(byte[] connReq) throws RaChannelManagerException {
		try {
			this.certificate = zenbevexManager.generateCert(connReq);
		} catch (Exception e) {
			throw new RaChannelManagerException("인증서가 올바르지 않음 - " + e.getMessage());
		}

		return connReq;
	}

	/**
	 * 연결 응답 objData 생성
	 * 
	 * @return 연결 응답 objData
	 * @throws RaChannelManagerException 생성 실패 시 발생
	 */
	public byte[] makeConnResp() throws RaChannelManagerException {
		this.nonce = new byte[16];
		SecureRandom random = new SecureRandom();
		random.nextBytes(this.nonce);

		return new DEROctetString(this.nonce).getDEREncoded();
	}

	/**
	 * 연결 응답 objData를 처리
	 * 
	 * @param connResp 연결 응답 objData
	 * @throws RaChannelManagerException objData 처리 실패, 난수값이 16자리가 아닌 경우 등 오류 발생
	 */
	public void processConnResp(byte[] connResp) throws RaChannelManagerException {
		ASN1OctetString nonce = null;

		try {
			nonce = (ASN1OctetString) ASN1OctetString.getInstance(connResp);
		} catch (IOException e) {
			throw new RaChannelManagerException("ConnResp 처리 실패 - " + e.getMessage(), e);
		}

		this.nonce = nonce.getOctets();
		if (this.nonce == null || this.nonce.length != 16) {
			throw new RaChannelManagerException("난수의 길이가 16이(가) 아님");
		}
	}

	/**
	 * RA 인증 요청 objData 생성
	 * 
	 * @return RA 인증 요청 objData 바이트열
	 * @throws RaChannelManagerException 전자서명 처리 실패 시 발생
	 */
	public byte[] makeBindReq() throws RaChannelManagerException {
		if (this.nonce == null) {
			throw new RaChannelManagerException("RA 인증용 난수 미설정");
		}

		byte[] sig = null;

		try {
			Signature signature = Signature.getInstance(certificate.getSigAlgOID(), zenbevexProvider.PROVIDER);
			signature.initSign(privateKey);
			signature.update(nonce);
			sig = signature.sign();
		} catch (Exception e) {
			throw new RaChannelManagerException("전자서명 처리 실패 - " + e.getMessage(), e);
		}

		BindReq bindReq = new BindReq(new AlgorithmIdentifier(new DERObjectIdentifier(certificate.getSigAlgOID())), new DERBitString(sig));
		return bindReq.getDEREncoded();
	}

	/**
	 * RA 인증 요청 objData를 처리
	 * 
	 * @param bindReq RA 인증 요청 objData
	 * @throws RaChannelManagerException 처리 오류나 전자서명 검증 실패 등 오류 발생
	 */
	public void processBindReq(byte[] bindReq) throws RaChannelManagerException {
		if (this.nonce == null) {
			throw new RaChannelManagerException("RA 인증용 난수 미설정");
		}

		BindReq req = null;

		try {
			req = BindReq.getInstance(ASN1Sequence.getInstance(bindReq));
		} catch (Exception e) {
			throw new RaChannelManagerException("BindReq 처리 실패 - " + e.getMessage(), e);
		}

		boolean isValid = false;

		try {
			Signature signature = Signature.getInstance(certificate.getSigAlgOID(), zenbevexProvider.PROVIDER);
			signature.initVerify(certificate);
			signature.update(nonce);
			isValid = signature.verify(req.getSignature().getBytes());
		} catch (Exception e) {
			throw new RaChannelManagerException("전자서명 검증 실패 - " + e.getMessage(), e);
		}

		if (isValid == false) {
			throw new RaChannelManagerException("전자서명 검증 실패");
		}
	}

	/**
	 * RA 인증 응답 objData 생성
	 * 
	 * @param status RA 인증 결과
	 * @return RA 인증 응답 objData 바이트열
	 * @throws RaChannelManagerException 세션키 암호화 실패, 해쉬값 생성 실패 시 발생
	 */
	public byte[] makeBindResp(int status) throws RaChannelManagerException {
		if (this.certificate == null) {
			throw new RaChannelManagerException("RA 인증서 미설정");
		}

		if (status != STATUS_GRANTED && status != STATUS_BAD_SIGNATURE && status != STATUS_BAD_CERTIFICATE && status != STATUS_ILLEGAL_OPERATOR) {
			throw new RaChannelManagerException("status 값이 올바르지 않음");
		}

		sessionKey = new byte[16];
		SecureRandom random = new SecureRandom();
		random.nextBytes(sessionKey);

		BindResp bindResp = null;

		if (status != STATUS_GRANTED) {
			bindResp = new BindResp(new DERInteger(status), null, null, null);
		} else {
			byte[] encryptedKey = null;
			try {
				Cipher cipher = Cipher.getInstance("RSA", zenbevexProvider.PROVIDER);
				cipher.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
				encryptedKey = cipher.doFinal(sessionKey);
			} catch (Exception e) {
				throw new RaChannelManagerException("세션키 공개키 암호화 실패 - " + e.getMessage(), e);
			}

			byte[] hashedKey = null;

			try {
				MessageDigest md = MessageDigest.getInstance("SHA1", zenbevexProvider.PROVIDER);
				md.update(sessionKey);
				hashedKey = md.digest();
			} catch (Exception e) {
				throw new RaChannelManagerException("세션키 해쉬값 생성 실패 - " + e.getMessage(), e);
			}

			EncKeyValue encKey = new EncKeyValue(new DERBitString(encryptedKey), new DEROctetString(hashedKey));
			bindResp = new BindResp(new DERInteger(status), encKey, null, null);
		}

		return bindResp.getDEREncoded();
	}

	/**
	 * RA 인증 응답 objData를 처리
	 * 
	 * @param bindResp RA 인증 응답 objData
	 * @return status code<br>
	 *         status: STATUS_GRANTED(0), STATUS_BAD_SIGNATURE(1), STATUS_BAD_CERTIFICATE(2), STATUS_ILLEGAL_OPERATOR(3)<br>
	 *         STATUS_BAD_SIGNATURE, STATUS_BAD_CERTIFICATE, STATUS_ILLEGAL_OPERATOR의 경우 RaChannelManagerException을 발생하지 않으므로 해당 코드에
	 *         따라 처리하면 됨.
	 * @throws RaChannelManagerException 처리 오류, 세션키 복호화 실패, 세션키 길이가 16이 아닌 경우, 세션키 해쉬값이 일치하지 않는 경우 오류 발생
	 */
	public int processBindResp(byte[] bindResp) throws RaChannelManagerException {
		BindResp resp = null;
		int status = 0;

		try {
			resp = BindResp.getInstance(ASN1Sequence.getInstance(bindResp));
			status = resp.getStatus().getValue().intValue();
			if (status == STATUS_GRANTED && resp.getEncKeyValue() == null) {
				throw new Exception("encKeyValue is null");
			}
		} catch (Exception e) {
			throw new RaChannelManagerException("BindResp 처리 실패 - " + e.getMessage(), e);
		}

		if (status != STATUS_GRANTED) {
			return status;
		}

		byte[] encryptedKey = resp.getEncKeyValue().getEncSymmKey().getBytes();

		try {
			Cipher cipher = Cipher.getInstance("RSA", zenbevexProvider.PROVIDER);
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			sessionKey = cipher.doFinal(encryptedKey);
		} catch (Exception e) {
			throw new RaChannelManagerException("세션키 공개키 복호화 실패 - " + e.getMessage(), e);
		}

		if (sessionKey == null || sessionKey.length != 16) {
			throw new RaChannelManagerException("세션키 길이가 16이(가) 아님");
		}
		else {
			byte[] hashedKey = resp.getEncKeyValue().getHashedKey().getOctets();
			byte[] sessionKeyHash = null;

			try {
				MessageDigest md = MessageDigest.getInstance("SHA1", zenbevexProvider.PROVIDER);
				md.update(sessionKey);
				sessionKeyHash = md.digest();
			} catch (Exception e) {
				throw new RaChannelManagerException("세션키 해쉬값 생성 실패 - " + e.getMessage());
			}

			if (!Arrays.equals(hashedKey, sessionKeyHash)) {
				throw new RaChannelManagerException("세션키 해쉬값 불일치");
			}
		}

		return status;
	}

	/**
	 * 대칭키 암호화
	 * 
	 * @param message 암호화할 데이터
	 * @return 암호화된 바이트열
	 * @throws RaChannelManagerException 세션키 미설정, 암호시스템 생성 및 초기화 오류 시 발생
	 */
	public byte[] encrypt(byte[] message) throws RaChannelManagerException {
		if (this.sessionKey == null) {
			throw new RaChannelManagerException("세션키 미설정");
		}

		try {
			SecretKeySpec sk = new SecretKeySpec(sessionKey, "SEED");
			Cipher cipher = Cipher.getInstance("SEED/CBC/PKCS5Padding", zenbevexProvider.PROVIDER);
			cipher.init(Cipher.ENCRYPT_MODE, sk, new IvParameterSpec(iv));
			return cipher.doFinal(message);
		} catch (Exception e) {
			throw new RaChannelManagerException("대칭키 암호화 실패 - " + e.getMessage(), e);
		}
	}

	/**
	 * 대칭키 복호화
	 * 
	 * @param encMessage 암호화된 데이터
	 * @return 복호화된 데이터
	 * @throws RaChannelManagerException 세션키 미설정, 암호시스템 생성 및 초기화 오류 시 발생
	 */
	public byte[] decrypt(byte[] encMessage) throws RaChannelManagerException {
		if (this.sessionKey == null) {
			throw new RaChannelManagerException("세션키 미설정");
		}

		try {
			SecretKeySpec sk = new SecretKeySpec(sessionKey, "SEED");
			Cipher cipher = Cipher.getInstance("SEED/CBC/PKCS5Padding", zenbevexProvider.PROVIDER);
			cipher.init(Cipher.DECRYPT_MODE, sk, new IvParameterSpec(iv));
			return cipher.doFinal(encMessage);
		} catch (Exception e) {
			throw new RaChannelManagerException("대칭키 복호화 실패 - " + e.getMessage(), e);
		}
	}

	/**
	 * 전자서명
	 * 
	 * @param message 전자서명 대상 데이터
	 * @return 전자서명한 바이트열
	 * @throws RaChannelManagerException 전자서명 처리 실패 시 발생
	 */
	public byte[] sign(byte[] message) throws RaChannelManagerException {
		try {
			Signature signature = Signature.getInstance(certificate.getSigAlgOID(), zenbevexProvider.PROVIDER);
			signature.initSign(privateKey);
			signature.update(message);
			return signature.sign();
		} catch (Exception e) {
			throw new RaChannelManagerException("전자서명 생성 실패 - " + e.getMessage(), e);
		}
	}

	/**
	 * 전자서명 검증
	 * 
	 * @param message RA 인증서로 서명된 전자서명 대상 데이터
	 * @param signedData 전자서명값
	 * @throws RaChannelManagerException 전자서명 검증 실패 시 발생
	 */
	public void verify(byte[] message, byte[] signedData) throws RaChannelManagerException {
		boolean isValid;

		try {
			Signature signature = Signature.getInstance(certificate.getSigAlgOID(), zenbevexProvider.PROVIDER);
			signature.initVerify(certificate);
			signature.update(message);
			isValid = signature.verify(signedData);
		} catch (Exception e) {
			throw new RaChannelManagerException("전자서명 검증 실패 - " + e.getMessage(), e);
		}

		if (isValid == false) {
			throw new RaChannelManagerException("전자서명 검증 실패");
		}
	}

	/**
	 * SEED CBC 초기화 벡터
	 */
	private static final byte[] iv = { 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x30, 0x31, 0x32, 0x33, 0x34, 0x35 };

}
