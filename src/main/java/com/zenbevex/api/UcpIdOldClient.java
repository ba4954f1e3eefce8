/*
 * Runs one request and response exchange with a UCPID server. It unpacks a user-signed
 * PersonInfoReq and wraps its user agreement, a fresh nonce, session info and the configured KM
 * certificate into an ISPReqInfo. That ISPReqInfo is signed and enveloped to the server's
 * certificate, then sent inside a UCPIDRequest over either the daemon or a direct connection. The
 * reply's status bits are checked, and its enveloped PersonInfo is opened with the same CmsManager
 * that built the request. The result is accepted only when its nonce and CP code match what was
 * sent and its certificate status is neither revoked nor unknown.
 */
package com.zenbevex.api;

import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERBitString;
import com.zenbevex.asn1.cmp.PKIFreeText;
import com.zenbevex.asn1.cms.ContentInfo;
import com.zenbevex.asn1.cms.SignedData;
import com.zenbevex.asn1.ocsp.CertStatus;
import com.zenbevex.asn1.pkcs.PKCSObjectIdentifiers;
import com.zenbevex.asn1.ucpid.old.CertificateInfo;
import com.zenbevex.asn1.ucpid.old.ISPReqInfo;
import com.zenbevex.asn1.ucpid.old.PersonInfo;
import com.zenbevex.asn1.ucpid.old.PersonInfoReq;
import com.zenbevex.asn1.ucpid.old.UCPIDRequest;
import com.zenbevex.asn1.ucpid.old.UCPIDResponse;
import com.zenbevex.asn1.ucpid.old.UCPIDStatus;
import com.zenbevex.asn1.ucpid.old.UCPIDStatusCode;
import com.zenbevex.asn1.x509.AuthorityKeyIdentifier;
import com.zenbevex.asn1.x509.X509Extensions;
import com.zenbevex.daemon.DaemonClient;
import com.zenbevex.daemon.DaemonResult;
import com.zenbevex.daemon.zenbevexNet;
import com.zenbevex.util.Hex;
import com.zenbevex.util.LogWriter;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Arrays;

/**
 * UCPID 클라이언트와 UCPID 서버 사이에서 통신을 수행하는 클래스 <br>
 * UCPIDRequest 를 생성해 전송하고 UCPIDResponse, PersonInfo 를 처리함
 */
public class UcpIdOldClient {
	// setting values
	private UcpIdOldConfig config;

	/**
	 * @param config UCPID 연계규격정보
	 * @throws UcpIdOldClientException
	 *             UCPID 연계 예외
	 */
	public UcpIdOldClient(UcpIdOldConfig config) throws UcpIdOldClientException {
		// A null config is rejected with code 211 before isInit is called, so every later use of
		// this.config can assume a non-null object.
		if (config == null) {
			throw new UcpIdOldClientException("UcpIdConfig 객체가 null", 211);
		}
		// An uninitialized config is refused with code 212, so the getters used in
		// processUCPIDRequest are only ever reached on an initialized config.
		if (!config.isInit()) {
			throw new UcpIdOldClientException("UcpIdConfig 객체가 초기화되지 않았음", 212);
		}
		this.config = config;
	}

	/**
	 * 인증서의 AuthorityKeyIdentifier 확장에서 KeyIdentifier 값을 추출
	 * @see com.zenbevex.asn1.x509.AuthorityKeyIdentifier#getInstance(Object)
	 *
	 * @param cert zenbevex 인증서
	 * @return byte[] AuthorityKeyIdentifier 의 KeyIdentifier 값
	 * @throws UcpIdOldClientException
	 *             UCPID 연계 예외
	 */
	public static byte[] getIssuerKeyHash(X509Certificate cert) throws UcpIdOldClientException {
		// 발급자공개키 해쉬값
		byte[] issuerKeyHash = null;
		// Any exception from looking up or parsing the AuthorityKeyIdentifier extension is wrapped
		// with code 219, keeping the original as the cause.
		try {
			AuthorityKeyIdentifier authKI = AuthorityKeyIdentifier.getInstance(zenbevexManager.getX509ExtObject(cert, X509Extensions.AuthorityKeyIdentifier.getId()));
			issuerKeyHash = authKI.getKeyIdentifier();
		} catch (Exception e) {
			throw new UcpIdOldClientException("발급자 공개키 해쉬값 획득 실패 - " + e.getMessage(), 219, e);
		}

		return issuerKeyHash;
	}

	/**
	 * UCPID 서버와 통신해 UCPID 정보를 받아오기 위한 최초접근부<br>
	 * ISPReqInfo 생성 -> UCPID SignedData 생성(Sign+Env) -> UCPIDRequest 생성(siteTypeCode, cpCode,
	 * content) -> UCPIDResponse 결과 처리(openEnv, status, response) -> PersonInfo 생성
	 * 
	 * @param siteTypeCode
	 *            사이트유형코드
	 * @param signedPersonInfoReq
	 *            유저동의서 서명문 (PersonInfoReq)
	 * @param ispSessionInfo
	 *            ISP 세션정보 (null 이면 8Byte 난수를 생성)
	 * @return UcpIdOldPersonInfoResult 결과 (nonce, CP코드 불일치 또는 인증서 상태가 revoked/unknown 이면 null)
	 * @throws UcpIdOldClientException
	 *             UCPID 연계 예외
	 */
	public UcpIdOldPersonInfoResult processUCPIDRequest(byte[] siteTypeCode, byte[] signedPersonInfoReq, byte[] ispSessionInfo) throws UcpIdOldClientException {
		// Log
		if (LogWriter._DEBUG)
			LogWriter.writeLog("signedPersonInfoReq : " + Hex.encodeStr(signedPersonInfoReq));

		SignedData personInfoReqSignedData;
		ContentInfo signedContent;
		try {
			// ISPReqInfo 에 포함하기 위해 ContentInfo 도 보관
			signedContent = ContentInfo.getInstance(ASN1Sequence.getInstance(signedPersonInfoReq));
			// SignedData is read from the ContentInfo's content, while the whole ContentInfo is
			// kept because ISPReqInfo embeds it unchanged.
			personInfoReqSignedData = SignedData.getInstance(signedContent.getContent());
		} catch (Exception e) {
			throw new UcpIdOldClientException("PersonInfoReq 서명문 처리 실패 - " + e.getMessage(), 221, e);
		}

		PersonInfoReq personInfoReq;
		try {
			// The PersonInfoReq is the DER SEQUENCE held in the octet string that the SignedData
			// encapsulates, and a decoding failure at any of these layers maps to code 222.
			personInfoReq = PersonInfoReq.getInstance(ASN1Sequence.getInstance(ASN1OctetString.getInstance(personInfoReqSignedData.getContentInfo().getContent()).getOctets()));
		} catch (Exception e) {
			throw new UcpIdOldClientException("PersonInfoReq 객체 생성 실패 - " + e.getMessage(), 222, e);
		}
		DERBitString pirUserAgree = personInfoReq.getUserAgree();

		// One SecureRandom supplies both the 16-byte nonce and, only when the caller passes none,
		// the 8-byte session info.
		SecureRandom secRand = new SecureRandom();
		// This nonce is compared with the nonce in the returned PersonInfo, and a mismatch makes
		// the method return null.
		byte[] ucpidNonce = new byte[16];
		secRand.nextBytes(ucpidNonce);

		if (LogWriter._DEBUG)
			LogWriter.writeLog("ucpidNonce : " + Hex.encodeStr(ucpidNonce));

		// Caller-supplied session info is used as given, and only its hex string, not the raw
		// bytes, goes into ISPReqInfo.
		if (ispSessionInfo == null) {
			ispSessionInfo = new byte[8];
			secRand.nextBytes(ispSessionInfo);
		}
		String strISPSessionInfo = Hex.encodeStr(ispSessionInfo);
		if (LogWriter._DEBUG)
			LogWriter.writeLog("ISP Session Info : " + strISPSessionInfo);

		// This block runs only in debug mode, and its exceptions are logged and swallowed so that
		// logging can never abort the request.
		if (LogWriter._DEBUG) {
			try {
				X509Certificate cert = this.config.getCertManager().getKmCert();
				LogWriter.writeLog("ISP KmCert DN : " + cert.getSubjectDN().getName());
				LogWriter.writeLog("ISP KmCert SN : 0x " + cert.getSerialNumber().toString(16));
			} catch (Exception e) { // 디버깅을 위한 용도이므로 로그만 출력하고 마침..
				LogWriter.writeLog(e);
			}
		}

		CertificateInfo certInfo;
		try {
			// The KM certificate from the config's cert manager describes the ISP to the server,
			// and a failure here is reported as code 223.
			certInfo = new CertificateInfo(this.config.getCertManager().getKmCert());
		} catch (Exception e) {
			throw new UcpIdOldClientException("CertificateInfo 객체 생성 실패 - " + e.getMessage(), 223, e);
		}

		// **	2. ISPReqInfo 객체 생성	**
		ISPReqInfo ispReqInfo = new ISPReqInfo(1, // version,
				ucpidNonce, // nonce,
				pirUserAgree.getBytes(), // userAgree,
				strISPSessionInfo, // ispSessionInfo,
				certInfo, // certInfo,
				signedContent);

		// The same CmsManager is reused below to open the response, so the recipient and key
		// material it holds must stay in place between the two calls.
		CmsManager cmsManager = new CmsManager(this.config.getCertManager());
		try {
			cmsManager.setRecipientCertNoVerify(this.config.getUcpIdServerCert().getEncoded());
		} catch (Exception e) {
			throw new UcpIdOldClientException("UCPID 수신자용 인증서 설정 실패 - " + e.getMessage(), 224, e);
		}
		ContentInfo signedAndEnvContentInfo;
		try {
			byte[] signedAndEnvedData = cmsManager.makeSignAndEnvelopedData(ispReqInfo.getEncoded(), null);
			// With GeneralSyntax off, the returned bytes are taken as the bare enveloped structure
			// and wrapped in a ContentInfo labelled envelopedData; with it on, they are already a
			// full ContentInfo and are parsed directly. The same flag decides how the response is
			// unwrapped further down.
			if (!zenbevexGEnv.GeneralSyntax) {
				ASN1Sequence signedAndEnvedDataSequence = ASN1Sequence.getInstance(signedAndEnvedData);
				signedAndEnvContentInfo = new ContentInfo(PKCSObjectIdentifiers.envelopedData, signedAndEnvedDataSequence);
			} else {
				signedAndEnvContentInfo = ContentInfo.getInstance(ASN1Sequence.getInstance(signedAndEnvedData));
			}
		} catch (Exception e) {
			throw new UcpIdOldClientException("ISPReqInfo SignAndEnvelopedData 생성 실패 - " + e.getMessage(), 225, e);
		}

		// **** 3. Send SignedAndEnvelopedData  ****
		// 외부 속성값 설정
		String cpCode = this.config.getUcpIdCpCode();
		if (LogWriter._DEBUG)
			LogWriter.writeLog("CP Code : " + cpCode);

		// The CP code placed in the request is the value later compared with the CP code in
		// PersonInfo.
		UCPIDRequest req = new UCPIDRequest(siteTypeCode, cpCode, signedAndEnvContentInfo);
		byte[] content;
		try {
			content = req.getEncoded();
			if (LogWriter._DEBUG)
				LogWriter.writeLog("UCPIDRequest : " + Hex.encodeStr(content));
		} catch (Exception e) {
			throw new UcpIdOldClientException("UCPIDRequest 객체에서 바이너리 데이터 추출 실패 - " + e.getMessage(), 226, e);
		}

		StringBuffer ucpidURL = new StringBuffer("UCPID");
		ucpidURL.append("://");
		ucpidURL.append(this.config.getUcpIdServerAddress());
		ucpidURL.append(":");
		ucpidURL.append(this.config.getUcpIdServerPort());
		ucpidURL.append("/");
		ucpidURL.append(this.config.getUcpIdCpCode());
		String defaultUrl = ucpidURL.toString();
		if (LogWriter._DEBUG)
			LogWriter.writeLog("UCPID URL : " + defaultUrl);

		DaemonResult result = null;
		// NetOpt selects the transport, and only the direct path uses the connection and read
		// timeouts from the config.
		if (zenbevexGEnv.NetOpt == zenbevexGEnv.NET_DAEMON) {
			// setting daemon
			result = DaemonClient.getDaemon(defaultUrl, content, 4);
		} else {
			// setting client URL connection
			result = zenbevexNet.processUcpid(defaultUrl, content, 4, this.config.getUcpIdServerConnTimeout(), this.config.getUcpIdServerReadTimeout());
		}

		// A result code of 0 marks failure, and its value then carries error text. That text is
		// decoded as UTF-8, falling back to the platform charset, and thrown with code 241.
		if (result.getCode() == 0) {
			String err = null;
			try {
				err = "UCPID 서버에서 응답 획득 실패 : " + new String(result.getValue(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				err = "UCPID 서버에서 응답 획득 실패 : " + new String(result.getValue());
			}

			throw new UcpIdOldClientException(err, 241);
		}

		UCPIDResponse rsp;
		try {
			rsp = UCPIDResponse.getInstance(ASN1Sequence.getInstance(result.getValue()));
		} catch (Exception e) {
			throw new UcpIdOldClientException("UCPID 서버로부터 수신한 UCPIDResponse 객체 생성 실패 - " + e.getMessage(), 227, e);
		}

		// **	3. Status decoding  **
		UCPIDStatus status = rsp.getStatus();
		long statusCode = status.getStatusCode().longValue();

		if (LogWriter._DEBUG)
			LogWriter.writeLog("UCPIDResponse Status Code : " + statusCode);

		// 0x80 비트가 없으면 실패로 보고 설정된 실패 비트를 나열
		if ((statusCode & UCPIDStatusCode.okay) == 0) {
			// Each failure bit that is set appends its name and number. For example, with both
			// badRequest and tooBusy set, the list reads "badRequest(1), tooBusy(2), ".
			StringBuffer sb = new StringBuffer();
			if ((statusCode & UCPIDStatusCode.badRequest) != 0) {
				sb.append("badRequest(1), ");
			}
			if ((statusCode & UCPIDStatusCode.tooBusy) != 0) {
				sb.append("tooBusy(2), ");
			}
			if ((statusCode & UCPIDStatusCode.undefined) != 0) {
				sb.append("undefined(3), ");
			}
			if ((statusCode & UCPIDStatusCode.badStructure) != 0) {
				sb.append("badStructure(20), ");
			}
			if ((statusCode & UCPIDStatusCode.unsupportedVersion) != 0) {
				sb.append("unsupportedVersion(21), ");
			}
			if ((statusCode & UCPIDStatusCode.unableToDecode) != 0) {
				sb.append("unableToDecode(22), ");
			}
			if ((statusCode & UCPIDStatusCode.badSignature) != 0) {
				sb.append("badSignature(30), ");
			}
			if ((statusCode & UCPIDStatusCode.notAuthorized) != 0) {
				sb.append("notAuthorized(31), ");
			}
			// These bits lie above the 32-bit int range; systemFailure (0x800000000000) is why the
			// status code is read with longValue.
			if ((statusCode & UCPIDStatusCode.unsupportedSignature) != 0) {
				sb.append("unsupportedSignature(32), ");
			}
			if ((statusCode & UCPIDStatusCode.invalidSignature) != 0) {
				sb.append("invalidSignature(33), ");
			}
			if ((statusCode & UCPIDStatusCode.systemFailure) != 0) {
				sb.append("systemFailure(40), ");
			}
			String errMsg = "UCPID 서버로부터 수신한 UCPIDResponse 응답 상태가 실패  - " + sb.toString();
			// When a statusString is present, only its first free-text entry is appended to the
			// message.
			PKIFreeText stringInfo = status.getStatusString();
			if (stringInfo != null) {
				if (stringInfo.getStringAt(0) != null)
					errMsg += " : statusString - " + stringInfo.getStringAt(0).getString();
			}

			throw new UcpIdOldClientException(errMsg, 228);
		}

		// ***  4. openEnv and verify signature  ***
		ContentInfo personInfoContentInfo = rsp.getContentPersonInfo();
		byte[] openedPersonInfo = null;
		try {
			// This mirrors the request side. With GeneralSyntax, the whole ContentInfo encoding is
			// handed to openEnvAndVerify; otherwise only the encoding of its inner content is
			// passed.
			if (zenbevexGEnv.GeneralSyntax)
				openedPersonInfo = cmsManager.openEnvAndVerify(personInfoContentInfo.getDEREncoded());
			else
				openedPersonInfo = cmsManager.openEnvAndVerify(personInfoContentInfo.getContent().getDERObject().getEncoded());
		} catch (Exception e) {
			throw new UcpIdOldClientException("UCPID 서버로부터 수신한 envelopedData 형식의 PersonInfo 복호화 실패  - " + e.getMessage(), 229);
		}

		// Log
		if (LogWriter._DEBUG)
			LogWriter.writeLog("openEnv PersonInfo : " + Hex.encodeStr(openedPersonInfo));

		PersonInfo personInfo;
		try {
			// The opened bytes must decode as a PersonInfo SEQUENCE, and any failure is reported
			// as code 230.
			personInfo = PersonInfo.getInstance(ASN1Sequence.getInstance(openedPersonInfo));
		} catch (Exception e) {
			throw new UcpIdOldClientException("UCPID 서버로부터 수신한 PersonInfo 객체 생성 실패 - " + e.getMessage(), 230);
		}

		byte[] pinfNonce = personInfo.getNonce();
		// Arrays.equals compares contents, so a missing or different nonce returns null instead of
		// throwing, and callers must check for null.
		if (Arrays.equals(ucpidNonce, pinfNonce) == false) {
			String err = "UCPID 서버로부터 수신한 ucpidNonce 불일치 - 송신 : " + Hex.encodeStr(ucpidNonce) + ", 수신 : " + Hex.encodeStr(pinfNonce);
			return null;
		}

		// The tag numbers follow OCSP CertStatus, where 0 is good, 1 is revoked and 2 is unknown.
		// Only tags 1 and 2 are rejected; any other tag passes.
		CertStatus certStatus = personInfo.getCertStatus();
		// OCSP "revoked"
		if (certStatus.getTagNo() == 1) {
			return null;
		}
		// OCSP "unknown"
		if (certStatus.getTagNo() == 2) {
			return null;
		}

		String pinfCpCode = personInfo.getCpCode();
		// The comparison is exact and case-sensitive, so any difference from the configured CP
		// code returns null.
		if (pinfCpCode.equals(cpCode) == false) {
			String err = "UCPID 서버로부터 수신한 CP코드 불일치 - 송신 : " + cpCode + ", 수신 : " + pinfCpCode;
			return null;
		}

		// This is reached only after the nonce, certificate status and CP code checks have all
		// passed.
		return new UcpIdOldPersonInfoResult(personInfo);
	}
}
