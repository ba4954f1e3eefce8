package com.zenbevex.api;

import com.zenbevex.asn1.ASN1DecodingException;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.cmp.PKIFreeText;
import com.zenbevex.asn1.cms.ContentInfo;
import com.zenbevex.asn1.pkcs.PKCSObjectIdentifiers;
import com.zenbevex.asn1.ucpid.ISPReqInfo;
import com.zenbevex.asn1.ucpid.PersonInfo;
import com.zenbevex.asn1.ucpid.PersonInfoV1;
import com.zenbevex.asn1.ucpid.UCPIDRequest;
import com.zenbevex.asn1.ucpid.UCPIDRequestInfo;
import com.zenbevex.asn1.ucpid.UCPIDResponse;
import com.zenbevex.asn1.ucpid.UCPIDStatus;
import com.zenbevex.asn1.ucpid.UCPIDStatusCode;
import com.zenbevex.asn1.x509.AuthorityKeyIdentifier;
import com.zenbevex.asn1.x509.X509Extensions;
import com.zenbevex.daemon.DaemonClient;
import com.zenbevex.daemon.DaemonResult;
import com.zenbevex.daemon.zenbevexNet;
import com.zenbevex.jce.cms.CMSSignedData;
import com.zenbevex.util.Hex;
import com.zenbevex.util.LogWriter;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Arrays;

/**
 * Builds UCPID requests signed with the configured certificates, sends them or returns their
 * bytes, and opens the enveloped PersonInfo in the response. Error codes in the 2xx range identify
 * the failing step.
 */
public class UcpIdClient
{
	private UcpIdConfig config;

	/**
	 * UCPID 생성하기 위해 필요한 정보가 설정된 UcpIdConfig 객체를 이용하여 UcpIdClient 객체 초기화
	 * 
	 * @param config
	 *            UCPID 생성하기 위해 필요한 정보가 설정된 UcpIdConfig 객체
	 * @throws UcpIdClientException
	 *             UcpIdConfig 객체가 null이거나 초기화되지 않았을 경우
	 */
	public UcpIdClient(UcpIdConfig config) throws UcpIdClientException
	{
		// A null config is rejected with 211 and an uninitialised one with 212, so every later
		// config call can assume a usable config.
		if (config == null)
		{
			throw new UcpIdClientException("UcpIdConfig 객체가 null", 211);
		}

		if (!config.isInit())
		{
			throw new UcpIdClientException("UcpIdConfig 객체가 초기화되지 않았음", 212);
		}

		this.config = config;
	}

	/**
	 * 인증서로 부터 발급자 공개키 해쉬값을 얻어와 byte[] 형식 값 반환
	 * 
	 * @param userCert
	 *            발급자 공개키 해쉬값을 획득할 인증서
	 * @return 발급자 공개키 해쉬 byte[] 형식 값
	 * @throws UcpIdClientException
	 *             발급자 공개키 해쉬값을 획득할 수 없는 경우
	 */
	public static byte[] getIssuerKeyHash(X509Certificate userCert) throws UcpIdClientException
	{
		try
		{
			// Reads the key identifier from the certificate's AuthorityKeyIdentifier extension.
			// Any failure in lookup or parsing is raised as 219.
			AuthorityKeyIdentifier akiObj = AuthorityKeyIdentifier.getInstance(zenbevexManager.getX509ExtObject(userCert, X509Extensions.AuthorityKeyIdentifier.getId()));
			return akiObj.getKeyIdentifier();
		} catch (Exception e)
		{
			throw new UcpIdClientException("발급자 공개키 해쉬값 획득 실패 - " + e.getMessage(), 219, e);
		}
	}

	/**
	 * UCPID 발급 요청을 생성하고 UCPID를 발급받기 위해 UCPID 서버로 전송한 후 생성된 개인정보 리턴
	 * 
	 * @param ipinNum
	 *            개인정보를 조회할 IPIN 번호
	 * @param signedUCPIDRequestInfo
	 *            IPIN 번호를 서명한 CMS SignedData
	 * @param buyerKey
	 *            구매자 키값
	 * @return UCPID를 발급받기 위해 UCPID 서버로부터 수신한 개인정보 관련 변수 값
	 * @throws UcpIdClientException
	 *             UCPID 발급 요청을 생성하고 UCPID를 발급받기 위해 UCPID 서버로 전송하거나 UCPID를 발급받는 과정에서 오류 발생시
	 */
	public UcpIdPersonInfoResult processUCPIDRequest(byte[] ipinNum, byte[] signedUCPIDRequestInfo, byte[] buyerKey) throws UcpIdClientException
	{
		// Same as the full form with no suffix, a generated nonce and generated session info,
		// unless buyerKey is given.
		return processUCPIDRequest(ipinNum, signedUCPIDRequestInfo, buyerKey, null, null, null);
	}

	/**
	 * UCPID 발급 요청을 생성하고 UCPID를 발급받기 위해 UCPID 서버로 전송한 후 생성된 개인정보 리턴
	 * 
	 * @param ipinNum
	 *            개인정보를 조회할 IPIN 번호
	 * @param signedUCPIDRequestInfo
	 *            IPIN 번호를 서명한 CMS SignedData
	 * @param buyerKey
	 *            구매자 키값
	 * @return UCPID를 발급받기 위해 UCPID 서버로부터 수신한 개인정보 관련 변수 값
	 * @param cpCodeSuffix
	 *            CP 코드 suffix값
	 * @throws UcpIdClientException
	 *             UCPID 발급 요청을 생성하고 UCPID를 발급받기 위해 UCPID 서버로 전송하거나 UCPID를 발급받는 과정에서 오류 발생시
	 */
	public UcpIdPersonInfoResult processUCPIDRequest(byte[] ipinNum, byte[] signedUCPIDRequestInfo, byte[] buyerKey, String cpCodeSuffix) throws UcpIdClientException
	{
		// Same as the full form with a generated nonce and generated session info, unless buyerKey
		// is given.
		return processUCPIDRequest(ipinNum, signedUCPIDRequestInfo, buyerKey, cpCodeSuffix, null, null);
	}

	/**
	 * UCPID 발급 요청을 생성하고 UCPID를 발급받기 위해 UCPID 서버로 전송한 후 생성된 개인정보 리턴
	 * 
	 * @param ipinNum
	 *            개인정보를 조회할 IPIN 번호
	 * @param signedUCPIDRequestInfo
	 *            IPIN 번호를 서명한 CMS SignedData
	 * @param buyerKey
	 *            구매자 키값
	 * @param cpCodeSuffix
	 *            CP 코드 suffix값
	 * @param ucpidNonce
	 *            Nonce값, null일 경우 내부적으로 값 생성
	 * @param sessionInfo
	 *            세션정보 값
	 * @return UCPID를 발급받기 위해 UCPID 서버로부터 수신한 개인정보 관련 변수 값
	 * @throws UcpIdClientException
	 *             UCPID 발급 요청을 생성하고 UCPID를 발급받기 위해 UCPID 서버로 전송하거나 UCPID를 발급받는 과정에서 오류 발생시
	 */
	public UcpIdPersonInfoResult processUCPIDRequest(byte[] ipinNum, byte[] signedUCPIDRequestInfo, byte[] buyerKey, String cpCodeSuffix, byte[] ucpidNonce, String sessionInfo)
			throws UcpIdClientException
	{
		if (LogWriter._DEBUG) LogWriter.writeLog("signedUCPIDRequestInfo : " + Hex.encodeStr(signedUCPIDRequestInfo));

		ContentInfo signedContents = null;
		try
		{
			// The signed request is parsed before any random data is drawn or anything is sent, so
			// bad input fails early with 221.
			signedContents = ContentInfo.getInstance(ASN1Sequence.getInstance(signedUCPIDRequestInfo));
		} catch (Exception e)
		{
			throw new UcpIdClientException("signedUCPIDRequestInfo 서명문 처리 실패 - " + e.getMessage(), 221, e);
		}

		SecureRandom random = new SecureRandom();
		// 16byte nonce(숫자유일성)값
		byte[] nonce = ucpidNonce;
		// A caller-supplied nonce is sent as given. Otherwise 16 random bytes are drawn from the
		// same SecureRandom used for the session info.
		if (nonce == null)
		{
			nonce = new byte[16];
			random.nextBytes(nonce);
		}
		if (LogWriter._DEBUG) LogWriter.writeLog("ucpidNonce : " + Hex.encodeStr(nonce));

		// ISP Session Info 값
		String IspSessionInfo = null;
		// Session info order: a non-null buyerKey, hex-encoded, always wins. Next comes a
		// non-empty sessionInfo. Otherwise 8 random bytes are used, which give 16 hex characters.
		if (buyerKey == null)
		{
			if (sessionInfo == null || sessionInfo.length() <= 0)
			{
				byte[] bHash = new byte[8];
				random.nextBytes(bHash);
				IspSessionInfo = Hex.encodeStr(bHash);
			}else{
				IspSessionInfo = sessionInfo;
			}

		}
		else
		{
			IspSessionInfo = Hex.encodeStr(buyerKey);
		}
		if (LogWriter._DEBUG) LogWriter.writeLog("ISP Session Info : " + IspSessionInfo);

		if (LogWriter._DEBUG)
		{
			try
			{
				X509Certificate kmCert = config.getCertManager().getKmCert();
				LogWriter.writeLog("ISP KmCert DN : " + kmCert.getSubjectDN().getName());
				LogWriter.writeLog("ISP KmCert SN : 0x " + kmCert.getSerialNumber().toString(16));
			} catch (Exception e)
			{
				LogWriter.writeLog(e);
			}
		}

		int ucpidVersion = 1;
		UCPIDRequestInfo ucpidReqInfo = null;
		byte[] unsignedUCPIDRequestInfo = null;
		// The request version chooses how PersonInfo is parsed later. If the version cannot be
		// decoded (ASN1DecodingException), version 1 is used. Any other failure while unwrapping
		// the signed data is raised as 221.
		try
		{
			CMSSignedData signedData = new CMSSignedData(signedContents);
			unsignedUCPIDRequestInfo = (byte[]) signedData.getSignedContent().getContent();
			ucpidReqInfo = UCPIDRequestInfo.getInstance(ASN1Sequence.getInstance(unsignedUCPIDRequestInfo));
			ucpidVersion = ucpidReqInfo.getVersion();
			
		} catch (ASN1DecodingException e)
		{
			// 버전 정보를 해석할 수 없으면 버전 1로 처리
			ucpidVersion = 1;			
		} catch (Exception e)
		{
			throw new UcpIdClientException("signedUCPIDRequestInfo 서명문 처리 실패 - " + e.getMessage(), 221, e);
		}

		// 생성한 ucpidreqinfo 와 nonce, session info 를 이용하여 ISPReqInfo Encode
		ISPReqInfo ispReqInfoData = null;
		try
		{
			ispReqInfoData = new ISPReqInfo(ucpidVersion, nonce, IspSessionInfo, config.getCertManager().getKmCert(),
					signedContents);
		} catch (Exception e)
		{
			throw new UcpIdClientException("CertificateInfo 객체 생성 실패 - " + e.getMessage(), 223, e);
		}

		if (LogWriter._DEBUG)
		{
			try
			{
				LogWriter.writeLog("ISPReqInfo : " + Hex.encodeStr(ispReqInfoData.getEncoded()));
			} catch (Exception e)
			{
				LogWriter.writeLog(e);
			}
		}

		ContentInfo ispReqInfo = null;
		CmsManager manager = new CmsManager(config.getCertManager());
		try
		{
			// ISPReqInfo SignedData 생성
			byte[] ispReqInfoStrData = manager.makeSignedData(ispReqInfoData.getEncoded(), null);
			// This flag must agree with the server's syntax. When false, the signed bytes are
			// wrapped in a ContentInfo tagged envelopedData. When true, they are parsed as a
			// complete ContentInfo. The response is unwrapped under the same flag.
			if( !zenbevexGEnv.GeneralSyntax ) {
				ispReqInfo = new ContentInfo(PKCSObjectIdentifiers.envelopedData, ASN1Sequence.getInstance(ispReqInfoStrData));
			}else{
				ispReqInfo = ContentInfo.getInstance(ASN1Sequence.getInstance(ispReqInfoStrData));
			}
		} catch (Exception e)
		{
			throw new UcpIdClientException("ISPReqInfo SignedData 생성 실패 - " + e.getMessage(), 225, e);
		}

		String cpCode = config.getUcpIdCpCode();
		// The suffix is joined with ';', so "CP01" and "A" give "CP01;A". That combined code goes
		// into the request and must come back unchanged (see the check below).
		if (cpCodeSuffix != null)
		{
			StringBuffer sb = new StringBuffer(cpCode);
			sb.append(";");
			sb.append(cpCodeSuffix);
			cpCode = sb.toString();
		}

		if (LogWriter._DEBUG) LogWriter.writeLog("CP Code : " + cpCode);

		byte[] responseUcpid = null;
		UCPIDRequest req = null;

		req = new UCPIDRequest(ipinNum, cpCode, ispReqInfo);

		byte[] sendBytes;
		try
		{
			sendBytes = req.getEncoded();
			if (LogWriter._DEBUG) LogWriter.writeLog("UCPIDRequest : " + Hex.encodeStr(sendBytes));
		} catch (Exception e)
		{
			throw new UcpIdClientException("UCPIDRequest 객체에서 바이너리 데이터 추출 실패 - " + e.getMessage(), 226, e);
		}

		StringBuffer sb = new StringBuffer("UCPID");
		sb.append("://");
		sb.append(config.getUcpIdServerAddress());
		sb.append(":");
		sb.append(config.getUcpIdServerPort());
		sb.append("/");
		sb.append(config.getUcpIdCpCode());
		String route = sb.toString();

		if (LogWriter._DEBUG) LogWriter.writeLog("UCPID URL : " + route);
		DaemonResult result = null;
		// The daemon path gets no timeouts. The direct path uses the configured connect and read
		// timeouts.
		if(zenbevexGEnv.NetOpt==zenbevexGEnv.NET_DAEMON){
			result = DaemonClient.getDaemon(route, sendBytes, 4);
		}else{
			result = zenbevexNet.processUcpid(route, sendBytes, 4, config.getUcpIdServerConnTimeout(), config.getUcpIdServerReadTimeout());
		}

		// 코드 0은 응답 획득 실패
		if (result.getCode() == 0)
		{
			// On code 0 the result value holds a message, not a response. It is read as UTF-8,
			// with the platform charset as the fallback, and raised as 241.
			String errorStr = "";
			try
			{
				errorStr = new String(result.getValue(), "UTF-8");
				errorStr = "UCPID 서버에서 응답 획득 실패 : " + errorStr;
			} catch (UnsupportedEncodingException e)
			{
				errorStr = "UCPID 서버에서 응답 획득 실패 : " + new String(result.getValue());
			}
			throw new UcpIdClientException(errorStr, 241);
		}
		responseUcpid = result.getValue();

		UCPIDResponse ucpidRes = null;
		try
		{
			ucpidRes = UCPIDResponse.getInstance(ASN1Sequence.getInstance(responseUcpid));
		} catch (Exception e)
		{
			throw new UcpIdClientException("UCPID 서버로부터 수신한 UCPIDResponse 객체 생성 실패 - " + e.getMessage(), 227, e);
		}

		if (LogWriter._DEBUG)
		{
			try
			{
				LogWriter.writeLog("UCPIDResponse : " + Hex.encodeStr(ucpidRes.getEncoded()));
			} catch (Exception e)
			{
				LogWriter.writeLog(e);
			}
		}

		// 응답상태
		UCPIDStatus status = ucpidRes.getStatus();
		// The status is read as a bit string whose first encoded byte is the low byte of the long.
		// Named bit n is tested with mask (0x80 >> (n % 8)) << (8 * (n / 8)). For example, bit 20
		// gives 0x08 << 16 = 0x80000, and bit 0 (success) gives 0x80.
		long statusCode = status.getStatusCode().longValue();
		if (LogWriter._DEBUG) LogWriter.writeLog("UCPIDResponse Status Code : " + statusCode);

		// 성공아닐경우
		if ((statusCode & UCPIDStatusCode.okay) == 0)
		{
			StringBuffer sb2 = new StringBuffer();
			if ((statusCode & UCPIDStatusCode.badRequest) != 0) sb2.append("badRequest(1), ");
			if ((statusCode & UCPIDStatusCode.tooBusy) != 0) sb2.append("tooBusy(2), ");
			if ((statusCode & UCPIDStatusCode.undefined) != 0) sb2.append("undefined(3), ");
			if ((statusCode & UCPIDStatusCode.badStructure) != 0) sb2.append("badStructure(20), ");
			if ((statusCode & UCPIDStatusCode.unsupportedVersion) != 0) sb2.append("unsupportedVersion(21), ");
			if ((statusCode & UCPIDStatusCode.unableToDecode) != 0) sb2.append("unableToDecode(22), ");
			if ((statusCode & UCPIDStatusCode.badSignature) != 0) sb2.append("badSignature(30), ");
			if ((statusCode & UCPIDStatusCode.notAuthorized) != 0) sb2.append("notAuthorized(31), ");
			if ((statusCode & UCPIDStatusCode.unsupportedSignature) != 0) sb2.append("unsupportedSignature(32), ");
			if ((statusCode & UCPIDStatusCode.invalidSignature) != 0) sb2.append("invalidSignature(33), ");
			if ((statusCode & UCPIDStatusCode.systemFailure) != 0) sb2.append("systemFailure(40), ");
			if ((statusCode & UCPIDStatusCode.invalidCertificate) != 0) sb2.append("invalidCertificate(41), ");
			if ((statusCode & UCPIDStatusCode.suspendedUCPIDService) != 0) sb2.append("suspendedUCPIDService(42), ");
			if ((statusCode & UCPIDStatusCode.suspendedByIPINAuthority) != 0) sb2.append("suspendedByIPINAuthority(43), ");
			if ((statusCode & UCPIDStatusCode.notAllowedModule) != 0) sb2.append("notAllowedModule(50)");

			String errCode = "UCPID 서버로부터 수신한 UCPIDResponse 응답 상태가 실패  - " + sb2.toString();

			// Only the first statusString entry, when present, is appended to the error message.
			PKIFreeText text = status.getStatusString();
			if (text != null)
			{
				if (text.getStringAt(0) != null) errCode += " : statusString - " + text.getStringAt(0).getString();
			}
			throw new UcpIdClientException(errCode, 228);
		}
		else
		{
			ContentInfo personInfo = null;		
			
			byte[] unsignPersonInfo = null;
			
			personInfo = ucpidRes.getContentPersonInfo();
				
			
			try
			{
				// When GeneralSyntax is set, the whole PersonInfo ContentInfo is opened. Otherwise
				// only its inner content is opened, matching how the request was wrapped.
				if( zenbevexGEnv.GeneralSyntax ) {
					unsignPersonInfo = manager.openEnvAndVerify(personInfo.getDEREncoded());
				}else{
					unsignPersonInfo = manager.openEnvAndVerify(personInfo.getContent().getDERObject().getEncoded());						
				}
				
			} catch (Exception e)
			{
				throw new UcpIdClientException("UCPID 서버로부터 수신한 envelopedData 형식의 PersonInfo 복호화 실패  - " + e.getMessage(),
						229);		
			}			

			if (LogWriter._DEBUG) LogWriter.writeLog("openEnv PersonInfo : " + Hex.encodeStr(unsignPersonInfo));

			PersonInfo perinfo = null;
			PersonInfoV1 perinfoV1 = null;
			try
			{
				// Version 1 responses use PersonInfoV1 and every other version uses PersonInfo.
				// The later nonce and CP code reads follow the same split.
				if (ucpidVersion == 1)
				{
					perinfoV1 = PersonInfoV1.getInstance(ASN1Sequence.getInstance(unsignPersonInfo));
				}
				else
				{
					perinfo = PersonInfo.getInstance(ASN1Sequence.getInstance(unsignPersonInfo));					
				}
				
			} catch (Exception e)
			{
				throw new UcpIdClientException("UCPID 서버로부터 수신한 PersonInfo 객체 생성 실패 - " + e.getMessage(), 230);
			}

			if (LogWriter._DEBUG)
			{
				try
				{
					if (ucpidVersion == 1)
					{
						LogWriter.writeLog("ASN.1 Encoding PersonInfo : " + Hex.encodeStr(perinfoV1.getEncoded()));
					}
					else
					{
						LogWriter.writeLog("ASN.1 Encoding PersonInfo : " + Hex.encodeStr(perinfo.getEncoded()));						
					}
					
				} catch (Exception e)
				{
					LogWriter.writeLog(e);
				}
			}

			// nonce 일치여부 확인(넣어줬을 경우만)
			if (ucpidNonce != null)
			{
				byte[] perinfoNonce = null;
				if (ucpidVersion == 1)
				{
					perinfoNonce = perinfoV1.getNonce();					
				}
				else
				{
					perinfoNonce = perinfo.getNonce();					
				}
				
				// Arrays.equals is false when the returned nonce is null, so a missing nonce also
				// raises 231.
				if (!Arrays.equals(nonce, perinfoNonce))
				{
					throw new UcpIdClientException("UCPID 서버로부터 수신한 ucpidNonce 불일치 - 송신 : " + Hex.encodeStr(nonce) + ", 수신 : " + Hex.encodeStr(perinfoNonce),
							231);
				}
			}

			String cpcodeStr = null;
			if (ucpidVersion == 1)
			{
				cpcodeStr = perinfoV1.getCpCode();
			}
			else
			{
				cpcodeStr = perinfo.getCpCode();				
			}
			
			// The server must echo the CP code, suffix included, exactly. A mismatch raises 233.
			if (!cpcodeStr.equals(cpCode))
			{
				throw new UcpIdClientException("UCPID 서버로부터 수신한 CP코드 불일치 - 송신 : " + cpCode + ", 수신 : " + cpcodeStr,
						233);
				
			}
			
			if (ucpidVersion == 1)
			{
				return new UcpIdPersonInfoResult(perinfoV1);
			}
			else
			{
				return new UcpIdPersonInfoResult(perinfo);
			}
		}
	}
	
	
	/**
	 * UCPID 발급 요청 정보를 생성한 후 리턴
	 * 
	 * @param ipinNum
	 *            개인정보를 조회할 IPIN 번호
	 * @param signedUCPIDRequestInfo
	 *            IPIN 번호를 서명한 CMS SignedData
	 * @param cpCode
	 *            CP 코드값, null일 경우 config에 있는 CP 코드를 사용(서픽스가 붙어도 상관 없음)
	 * @param ucpidNonce
	 *            Nonce값, null일 경우 내부적으로 값 생성
	 * @param sessionInfo
	 *            세션정보 값
	 * @return 생성된 UCPID 발급 요청 정보의 binary 값
	 * @throws UcpIdClientException
	 *             UCPID 발급 요청 정보를 생성할 때 오류 발생시
	 */
	public byte[] generateUCPIDRequest(byte[] ipinNum, byte[] signedUCPIDRequestInfo, String cpCode, byte[] ucpidNonce, String sessionInfo) throws UcpIdClientException
	{
		// Builds the same request bytes as processUCPIDRequest but does not send them. The
		// differences: a version decode failure is not defaulted to 1 but raised as 221. An empty
		// sessionInfo is used as given, and only null triggers random session info. No buyerKey
		// applies, and a null cpCode falls back to the configured code with no suffix added.
		if (LogWriter._DEBUG) LogWriter.writeLog("signedUCPIDRequestInfo : " + Hex.encodeStr(signedUCPIDRequestInfo));

		UCPIDRequestInfo ucpidReqInfo = null;
		CMSSignedData signedData = null;
		try
		{
			signedData = new CMSSignedData(signedUCPIDRequestInfo);
			ucpidReqInfo = UCPIDRequestInfo.getInstance(ASN1Sequence.getInstance((byte[]) signedData.getSignedContent().getContent()));
		} catch (Exception e)
		{
			throw new UcpIdClientException("signedUCPIDRequestInfo 서명문 처리 실패 - " + e.getMessage(), 221, e);
		}

		SecureRandom random = new SecureRandom();
		// 16byte nonce(숫자유일성)값
		if (ucpidNonce == null)
		{
			ucpidNonce = new byte[16];
			random.nextBytes(ucpidNonce);
		}
		// A generated nonce is not returned. Callers that need to match it against the response
		// must pass their own.
		if (LogWriter._DEBUG) LogWriter.writeLog("ucpidNonce : " + Hex.encodeStr(ucpidNonce));

		// ISP Session Info 값
		String IspSessionInfo = null;
		if (sessionInfo == null)
		{
			byte[] bHash = new byte[8];
			random.nextBytes(bHash);
			IspSessionInfo = Hex.encodeStr(bHash);
		}
		else
		{
			IspSessionInfo = sessionInfo;
		}
		if (LogWriter._DEBUG) LogWriter.writeLog("ISP Session Info : " + IspSessionInfo);

		if (LogWriter._DEBUG)
		{
			try
			{
				X509Certificate kmCert = config.getCertManager().getKmCert();
				LogWriter.writeLog("ISP KmCert DN : " + kmCert.getSubjectDN().getName());
				LogWriter.writeLog("ISP KmCert SN : 0x " + kmCert.getSerialNumber().toString(16));
			} catch (Exception e)
			{
				LogWriter.writeLog(e);
			}
		}

		// 생성한 ucpidreqinfo 와 nonce, session info 를 이용하여 ISPReqInfo Encode
		ISPReqInfo ispReqInfoData = null;
		try
		{
			ispReqInfoData = new ISPReqInfo(ucpidReqInfo.getVersion(), ucpidNonce, IspSessionInfo, config.getCertManager().getKmCert(),
					signedData.getContentInfo());
		} catch (Exception e)
		{
			throw new UcpIdClientException("CertificateInfo 객체 생성 실패 - " + e.getMessage(), 223, e);
		}

		if (LogWriter._DEBUG)
		{
			try
			{
				LogWriter.writeLog("ISPReqInfo : " + Hex.encodeStr(ispReqInfoData.getEncoded()));
			} catch (Exception e)
			{
				LogWriter.writeLog(e);
			}
		}

		ContentInfo ispReqInfo = null;
		CmsManager manager = new CmsManager(config.getCertManager());
		try
		{
			// ISPReqInfo SignedData 생성
			byte[] ispReqInfoStrData = manager.makeSignedData(ispReqInfoData.getEncoded(), null);
			if( !zenbevexGEnv.GeneralSyntax ) {
				ispReqInfo = new ContentInfo(PKCSObjectIdentifiers.envelopedData, ASN1Sequence.getInstance(ispReqInfoStrData));
			}else{
				ispReqInfo = ContentInfo.getInstance(ASN1Sequence.getInstance(ispReqInfoStrData));
			}
		} catch (Exception e)
		{
			throw new UcpIdClientException("ISPReqInfo SignedData 생성 실패 - " + e.getMessage(), 225, e);
		}

		// A caller-given cpCode is used verbatim, so any suffix must already be included.
		String cp_Code = cpCode;
		if (cp_Code == null) cp_Code = config.getUcpIdCpCode();
		if (LogWriter._DEBUG) LogWriter.writeLog("CP Code : " + cp_Code);

		UCPIDRequest req = new UCPIDRequest(ipinNum, cp_Code, ispReqInfo);

		byte[] sendBytes;
		try
		{
			sendBytes = req.getEncoded();
			if (LogWriter._DEBUG) LogWriter.writeLog("UCPIDRequest : " + Hex.encodeStr(sendBytes));
		} catch (Exception e)
		{
			throw new UcpIdClientException("UCPIDRequest 객체에서 바이너리 데이터 추출 실패 - " + e.getMessage(), 226, e);
		}
		
		return sendBytes;
	}
	
	/**
	 * UCPID 응답 정보를 원래 값으로 원복한 후 개인정보 리턴
	 * 
	 * @param inputUcpidResponse
	 *            UCPID 응답정보 binary 값
	 * @return UCPID 응답정보에서 추출한 개인정보 관련 변수값
	 * @throws UcpIdClientException
	 *             UCPID 응답정보를 처리할 때 오류 발생시
	 */
	public UcpIdPersonInfoResult processUCPIDResponse(byte[] inputUcpidResponse) throws UcpIdClientException
	{
		if (LogWriter._DEBUG) LogWriter.writeLog("inputUcpidResponse : " + Hex.encodeStr(inputUcpidResponse));

		UCPIDResponse ucpidRes = null;
		try
		{
			ucpidRes = UCPIDResponse.getInstance(ASN1Sequence.getInstance(inputUcpidResponse));
		} catch (Exception e)
		{
			throw new UcpIdClientException("UCPIDResponse 객체 생성 실패 - " + e.getMessage(), 227, e);
		}

		if (LogWriter._DEBUG)
		{
			try
			{
				LogWriter.writeLog("UCPIDResponse : " + Hex.encodeStr(ucpidRes.getEncoded()));
			} catch (Exception e)
			{
				LogWriter.writeLog(e);
			}
		}

		// 응답상태
		UCPIDStatus status = ucpidRes.getStatus();
		long statusCode = status.getStatusCode().longValue();
		if (LogWriter._DEBUG) LogWriter.writeLog("UCPIDResponse Status Code : " + statusCode);

		// 성공아닐경우
		if ((statusCode & UCPIDStatusCode.okay) == 0)
		{
			StringBuffer sb2 = new StringBuffer();
			if ((statusCode & UCPIDStatusCode.badRequest) != 0) sb2.append("badRequest(1), ");
			if ((statusCode & UCPIDStatusCode.tooBusy) != 0) sb2.append("tooBusy(2), ");
			if ((statusCode & UCPIDStatusCode.undefined) != 0) sb2.append("undefined(3), ");
			if ((statusCode & UCPIDStatusCode.badStructure) != 0) sb2.append("badStructure(20), ");
			if ((statusCode & UCPIDStatusCode.unsupportedVersion) != 0) sb2.append("unsupportedVersion(21), ");
			if ((statusCode & UCPIDStatusCode.unableToDecode) != 0) sb2.append("unableToDecode(22), ");
			if ((statusCode & UCPIDStatusCode.badSignature) != 0) sb2.append("badSignature(30), ");
			if ((statusCode & UCPIDStatusCode.notAuthorized) != 0) sb2.append("notAuthorized(31), ");
			if ((statusCode & UCPIDStatusCode.unsupportedSignature) != 0) sb2.append("unsupportedSignature(32), ");
			if ((statusCode & UCPIDStatusCode.invalidSignature) != 0) sb2.append("invalidSignature(33), ");
			if ((statusCode & UCPIDStatusCode.systemFailure) != 0) sb2.append("systemFailure(40), ");
			if ((statusCode & UCPIDStatusCode.invalidCertificate) != 0) sb2.append("invalidCertificate(41), ");
			if ((statusCode & UCPIDStatusCode.suspendedUCPIDService) != 0) sb2.append("suspendedUCPIDService(42), ");
			if ((statusCode & UCPIDStatusCode.suspendedByIPINAuthority) != 0) sb2.append("suspendedByIPINAuthority(43), ");
			if ((statusCode & UCPIDStatusCode.notAllowedModule) != 0) sb2.append("notAllowedModule(50)");

			String errCode = "UCPIDResponse 응답 상태가 실패  - " + sb2.toString();

			PKIFreeText text = status.getStatusString();
			if (text != null)
			{
				if (text.getStringAt(0) != null) errCode += " : statusString - " + text.getStringAt(0).getString();
			}
			throw new UcpIdClientException(errCode, 228);
		}
		else
		{

			// The config's certificate manager opens and verifies the enveloped PersonInfo.
			CmsManager manager = new CmsManager(config.getCertManager());
									
			ContentInfo personInfo = null;
			byte[] unsignPersonInfo = null;
			personInfo = ucpidRes.getContentPersonInfo();
			try
			{
				if( zenbevexGEnv.GeneralSyntax ) {
					unsignPersonInfo = manager.openEnvAndVerify(personInfo.getDEREncoded());
				}else{
					unsignPersonInfo = manager.openEnvAndVerify(personInfo.getContent().getDERObject().getEncoded());					
				}
				
			} catch (Exception e)
			{
				throw new UcpIdClientException("envelopedData 형식의 PersonInfo 복호화 실패  - " + e.getMessage(),
						229);
			}

			if (LogWriter._DEBUG) LogWriter.writeLog("openEnv PersonInfo : " + Hex.encodeStr(unsignPersonInfo));

			PersonInfo perinfo = null;
			try
			{
				perinfo = PersonInfo.getInstance(ASN1Sequence.getInstance(unsignPersonInfo));
			} catch (Exception e)
			{
				throw new UcpIdClientException("PersonInfo 객체 생성 실패 - " + e.getMessage(), 230);
			}

			return new UcpIdPersonInfoResult(perinfo);
		}
	}
}
