package com.zenbevex.api;

import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1Set;
import com.zenbevex.asn1.DERNull;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.DERTaggedObject;
import com.zenbevex.asn1.cms.AttributeTypeAndValue;
import com.zenbevex.asn1.cms.CMSObjectIdentifiers;
import com.zenbevex.asn1.cms.ContentInfo;
import com.zenbevex.asn1.kisa.KISAHashContent;
import com.zenbevex.asn1.kisa.KISAIdentifyData;
import com.zenbevex.asn1.kisa.KISAObjectIdentifiers;
import com.zenbevex.asn1.kisa.KISAVId;
import com.zenbevex.asn1.pkcs.PKCSObjectIdentifiers;
import com.zenbevex.asn1.x509.AlgorithmIdentifier;
import com.zenbevex.asn1.x509.CertificatePolicies;
import com.zenbevex.asn1.x509.DigestInfo;
import com.zenbevex.asn1.x509.GeneralNames;
import com.zenbevex.asn1.x509.X509Extensions;
import com.zenbevex.daemon.LdapException;
import com.zenbevex.jce.CertPolicyException;
import com.zenbevex.jce.CertRevocationException;
import com.zenbevex.jce.TrustAnchorException;
import com.zenbevex.jce.cms.CMSException;
import com.zenbevex.jce.cms.CMSSignedData;
import com.zenbevex.jce.cms.SignerInformation;
import com.zenbevex.jce.provider.zenbevexProvider;
import com.zenbevex.jce.zenbevexCertPathValidator;
import com.zenbevex.jce.zenbevexPKIXParameters;
import com.zenbevex.util.LogWriter;
import com.zenbevex.util.Strings;
import com.zenbevex.util.SystemUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.CRLException;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertStore;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.security.cert.X509Extension;
import java.util.Arrays;
import java.util.Iterator;

/**
 * 공인인증시스템 관련 기능을 정적메소드(static method) 형태의 API 로 제공하는 매니저 클래스.<br/>
 * 아래와 같은 프로그래밍 순서를 권장한다.<br/>
 * 1. zenbevexManager.init() : 환경설정 초기화(환경설정 값 로드)<br/>
 * 2. zenbevexManager. 나머지 메소드 호출<br/>
 */
public class zenbevexManager {

	/** 인증서 해쉬 알고리즘 OID - CMSObjectIdentifiers.sha1 */
	public static final DERObjectIdentifier HASH_ALG_OID = CMSObjectIdentifiers.sha1;

	/** 인증서 공개키 알고리즘 OID - PKCSObjectIdentifiers.rsaEncryption */
	public static final DERObjectIdentifier ASYM_ALG_OID = PKCSObjectIdentifiers.rsaEncryption;

	/** 인증서 공개키 알고리즘 문자열 - "RSA" */
	public static final String ASYM_KEY_STR = "RSA";

	/** SHA-1 해쉬 알고리즘 OID - CMSObjectIdentifiers.sha1 */
	public static final DERObjectIdentifier SHA1_ALG_OID = CMSObjectIdentifiers.sha1;

	/** SHA-256 해쉬 알고리즘 OID - CMSObjectIdentifiers.sha256 */
	public static final DERObjectIdentifier SHA256_ALG_OID = CMSObjectIdentifiers.sha256;

	/** SHA-512 해쉬 알고리즘 OID - CMSObjectIdentifiers.sha512 */
	public static final DERObjectIdentifier SHA512_ALG_OID = CMSObjectIdentifiers.sha512;
	
	/** 서명용 인증서 키용도(DigitalSignature) 상수값 */
	public static final int DIGITAL_SIGNATURE = 0;

	/** 서명용 인증서 키용도(NonRepudiation) 상수값 */
	public static final int NON_REPUDIATION = 1;

	/** 암호화용 인증서 키용도(KeyEncipherment) 상수값 */
	public static final int KEY_ENCIPHERMENT = 2;

	/** CA 인증서 키용도(KeyCertSign) 상수값 */
	public static final int KEY_CERT_SIGN = 5;

	/** 서명용 인증서 타입 상수값 */
	public static final int SIGN_CERT = 1;

	/** 관리(암호화)용 인증서 타입 상수값 */
	public static final int KM_CERT = 2;

	/** 본인확인 결과 처리를 위한 상수값 */
	public static final int VERIFY_SSN_PASS = 1;

	/** 본인확인 결과 처리를 위한 상수값 */
	public static final int VERIFY_SSN_FAIL = 2;

	/******************************************************************
	 * 환경설정 로드 및 초기화 API <br/>
	 ******************************************************************/

	/**
	 * 기본 설정으로 zenbevex 제품의 환경설정을 초기화한다.<br/>
	 * 
	 * @throws zenbevexException
	 *             zenbevexGEnv 로 부터 넘어온 에러에 대해 에러 코드 1 과
	 *             에러 메시지를 파싱해서 zenbevexException 으로 재처리함
	 */
	public static void init() throws zenbevexException {
		// Registers the provider with false before loading the default configuration.
		init(false);
	}

	/**
	 * provider 를 등록하고 zenbevex 제품의 환경설정을 초기화한다.<br/>
	 * 
	 * @param usc
	 *            zenbevexProvider.addZenbevexProvider 에 전달할 설정값
	 * @throws zenbevexException
	 *             zenbevexGEnv 로 부터 넘어온 에러에 대해 에러 코드 1 과
	 *             에러 메시지를 파싱해서 zenbevexException 으로 재처리함
	 */
	public static void init(boolean usc) throws zenbevexException {
		//1. provider 설정
		if (usc)
			zenbevexProvider.addZenbevexProvider(true);
		else
			zenbevexProvider.addZenbevexProvider(false);

		//2. zenbevexGEnv 초기화
		try {
			// The no-argument form loads the default configuration; any zenbevexGEnvException
			// becomes code 1.
			zenbevexGEnv.init();
		} catch (zenbevexGEnvException cge) {
			String errMessage = "환경설정 실패 - " + cge.getMessage();
			throw new zenbevexException(errMessage, 1);
		}
	}

	/**
	 * 주어진 환경설정 파일로 zenbevex 제품의 환경설정을 초기화한다.<br/>
	 * 
	 * @param confPath
	 *            환경설정 파일이 위치한 경로
	 * @throws zenbevexException
	 *             파라미터가 null 인 경우 에러 코드 10, 환경설정 실패시 에러 코드 1,
	 *             디렉토리 생성/쓰기 실패시 에러 코드 2 로 zenbevexException 을 발생함
	 */
	public static void init(String confPath) throws zenbevexException {
		init(confPath, null);
	}

	/**
	 * 주어진 환경설정 파일로 zenbevex 제품의 환경설정을 초기화하고 CA인증서 및 CRL 저장 디렉토리를 준비한다.<br/>
	 * 
	 * @param confPath
	 *            환경설정 파일이 위치한 경로
	 * @param bcgConfPath
	 *            추가 환경설정 파일 경로
	 * @throws zenbevexException
	 *             파라미터가 null 인 경우 에러 코드 10, 환경설정 실패시 에러 코드 1,
	 *             디렉토리 생성/쓰기 실패시 에러 코드 2 로 zenbevexException 을 발생함
	 */
	public static void init(String confPath, String bcgConfPath) throws zenbevexException {
		
		//null 체크
		if (confPath == null) {
			// A null path is rejected before the provider is registered, so nothing changes on
			// this error.
			throw new zenbevexException("환경설정 파일 파라미터가 null임", 10);
		}

		//1. zenbevexProvider 설정
		zenbevexProvider.addZenbevexProvider();

		//2. zenbevexGEnv 초기화
		boolean initResult = true;
		try {
			// Configuration must load first, because CADir and CRLDir are read from zenbevexGEnv
			// afterwards.
			zenbevexGEnv.init(confPath, bcgConfPath);
		} catch (zenbevexGEnvException cge) {
			String errMessage = "환경설정 실패 - " + cge.getMessage();
			throw new zenbevexException(errMessage, 1);
		}

		//3. CA인증서 및 인증서폐지목록(CRL) 저장 디렉토리 생성 및 쓰기 점검(실패시 에러발생)
		//3-1. CA인증서 저장 디렉토리 생성
		try {
			// A null or empty directory setting skips both creation and the write check, and
			// initResult stays true.
			if (zenbevexGEnv.CADir != null && zenbevexGEnv.CADir.length() > 0) {
				initResult = SystemUtil.createDir(zenbevexGEnv.CADir);
			}
		} catch (Exception e) {
			String errMessage = "CA인증서 저장을 위한 디렉토리 생성 예외 발생 - " + zenbevexGEnv.CADir;
			throw new zenbevexException(errMessage, 2);
		}
		if (!initResult) {
			String errMessage = "CA인증서 저장을 위한 디렉토리 생성 실패 - " + zenbevexGEnv.CADir;
			throw new zenbevexException(errMessage, 2);
		}

		//3-2. CA인증서 저장 디렉토리 쓰기점검
		initResult = true;
		try {
			if (zenbevexGEnv.CADir != null && zenbevexGEnv.CADir.length() > 0) {
				// The write check runs only after creation succeeds, so an unwritable directory is
				// reported separately from one that could not be created.
				initResult = SystemUtil.writeCheckDir(zenbevexGEnv.CADir);
			}
		} catch (Exception e) {
			String errMessage = "CA인증서 저장을 위한 디렉토리 쓰기 검사 예외 발생 - " + zenbevexGEnv.CADir;
			throw new zenbevexException(errMessage, 2);
		}
		if (!initResult) {
			String errMessage = "CA인증서 저장을 위한 디렉토리 쓰기 불가능 - " + zenbevexGEnv.CADir;
			throw new zenbevexException(errMessage, 2);
		}

		//3-3. 인증서폐지목록(CRL) 저장 디렉토리 생성
		initResult = true;
		try {
			// CRL directory steps mirror the CA ones; any failure in them is also reported as code
			// 2.
			if (zenbevexGEnv.CRLDir != null && zenbevexGEnv.CRLDir.length() > 0) {
				initResult = SystemUtil.createDir(zenbevexGEnv.CRLDir);
			}
		} catch (Exception e) {
			String errMessage = "CRL 저장을 위한 디렉토리 생성 예외 발생 - " + zenbevexGEnv.CRLDir;
			throw new zenbevexException(errMessage, 2);
		}
		if (!initResult) {
			String errMessage = "CRL 저장을 위한 디렉토리 생성 실패 - " + zenbevexGEnv.CRLDir;
			throw new zenbevexException(errMessage, 2);
		}

		//3-4. 인증서폐지목록(CRL) 저장 디렉토리 쓰기점검
		initResult = true;
		try {
			if (zenbevexGEnv.CRLDir != null && zenbevexGEnv.CRLDir.length() > 0) {
				initResult = SystemUtil.writeCheckDir(zenbevexGEnv.CRLDir);
			}
		} catch (Exception e) {
			String errMessage = "CRL 저장을 위한 디렉토리 쓰기 검사 예외 발생 - " + zenbevexGEnv.CRLDir;
			throw new zenbevexException(errMessage, 2);
		}
		if (!initResult) {
			String errMessage = "CRLDir 저장을 위한 디렉토리 쓰기 불가능 - " + zenbevexGEnv.CRLDir;
			throw new zenbevexException(errMessage, 2);
		}

	}

	/******************************************************************
	 * 해쉬 알고리즘 강도 검사 및 파일 저장/로드 API *
	 ******************************************************************/

	/**
	 * 주어진 해쉬 알고리즘이 인증서에 대해 허용되는 강도인지 검사한다.<br/>
	 * 
	 * @param incert
	 *            비교할 인증서
	 * @param desHashAlg
	 *            기준할 해쉬 알고리즘 (ex) PKCSObjectIdentifiers.sha1.getId())
	 * @return 허용되는 강도 true / 허용되지 않는 강도 false
	 */
	public static boolean checkSigAlgStrength(X509Certificate incert, String desHashAlg) {
		//1. 인증서의 서명 알고리즘 구함
		String certHashOID = incert.getSigAlgOID();

		//2. 주어진 해쉬 알고리즘을 생성하여 digest 길이를 이용하여 강도 측정
		// 32는 sha 256의 강도와 비교하기 위한 기준이다.
		int desHashDigestLength = -1;
		// The length measured belongs to desHashAlg, the signer's digest algorithm, not to the
		// hash inside the certificate's signature algorithm; certHashOID is only consulted in the
		// fallback below.
		try {
			//2-1. 기준할 해쉬 알고리즘 digest 길이 구함
			desHashDigestLength =
					MessageDigest.getInstance(desHashAlg, zenbevexProvider.PROVIDER).getDigestLength();
		} catch (Exception ex) {
			// An algorithm name the provider cannot resolve counts as too weak and returns false
			// rather than throwing.
			System.out.println("MessageDigest 객체 생성 실패 : " + ex.getMessage());
			return false;
		}

		//2-2. sha256이상의 다이제스트 길이를 지닌 해쉬 알고리즘
		if (desHashDigestLength >= 32) {
			return true;
		}

		//3. 약한 해쉬 알고리즘 허용 여부 판단해서 처리
		//3-1. 약한 해쉬 알고리즘 사용 허용 설정 되었을 경우 검사
		if (zenbevexGEnv.AllowHashStrength) {
			// With weak hashes allowed, SHA-1 (20 bytes) passes, while anything shorter, such as a
			// 16-byte digest, is still rejected.
			if (desHashDigestLength >= 20) { // sha1 이상
				return true;
			} else {
				return false;
			}
		}
		//3-2. 허용 설정이 아닌 경우 인증서가 sha1WithRSAEncryption일 때만 sha1 이상 허용
		else {
			// Without that setting, a 20-byte digest passes only when the certificate itself is
			// signed with sha1WithRSAEncryption. A SHA-1 signed message under, say, a SHA-256
			// signed certificate is rejected.
			if (PKCSObjectIdentifiers.sha1WithRSAEncryption.getId().equals(certHashOID)) {
				if (desHashDigestLength >= 20) {
					return true;
				} else {
					return false;
				}
			}
			return false;
		}
	}

	/**
	 * 파일을 읽어서 바이트 배열로 출력한다.<br/>
	 * 
	 * @param fileName
	 *            읽을 파일의 경로와 파일명
	 * @return 파일의 byte 배열
	 * @throws zenbevexException
	 *             fileName 이 null 인 경우 에러 코드 10, 파일
	 *             읽기중 발생된 에러가 전달된 경우 에러 코드 3 과 에러
	 *             메시지를 파싱해서 zenbevexException 으로 재처리함
	 */
	public static byte[] readFile(String fileName) throws zenbevexException {
		//1. null check - fileName
		if (fileName == null) {
			throw new zenbevexException("파일명 파라미터가 null임", 10);
		}

		//2. 파일 읽기
		byte[] b = null;
		FileInputStream fis = null;
		DataInputStream dis = null;
		try {
			//2-1. 파일오픈
			fis = new FileInputStream(fileName);
			dis = new DataInputStream(fis);
			//2-2. 파일 크기 정보 확인
			File f = new File(fileName);
			long fileTotLen = f.length();
			// Integer.MAX_VALUE; a larger file cannot fit in one array, and this IOException
			// becomes code 3.
			if (fileTotLen > 2147483647) {
				throw new IOException("파일 크기 한도 초과");
			}
			// The size is taken from File after opening. An empty file yields a zero-length array,
			// and a file that shrinks makes readFully throw EOFException, which becomes code 3.
			b = new byte[(int) fileTotLen];
			dis.readFully(b);
		} catch (Exception e) {
			String errMessage = "파일 읽기 실패 - " + e.getMessage();
			throw new zenbevexException(errMessage, 3);
		} finally {
			// Both streams are closed independently, and close failures are ignored so the read
			// result or the original error is kept.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e) {
				}
			}
		}
		//3. 읽기 결과 전송
		return b;
	}

	/**
	 * 바이트 배열을 주어진 경로의 파일로 저장한다.<br/>
	 * 
	 * @param fileName
	 *            저장할 파일의 경로와 파일명
	 * @param b
	 *            저장할 byte 배열
	 * @throws zenbevexException
	 *             fileName 이 null 인 경우 에러 코드 10, 파일
	 *             저장중 발생된 에러가 전달된 경우 에러 코드 4 와 에러
	 *             메시지를 파싱해서 zenbevexException 으로 재처리함
	 */
	public static void saveFile(String fileName, byte[] b) throws zenbevexException {
		//1. null check - fileName
		if (fileName == null) {
			throw new zenbevexException("파일명 파라미터가 null임", 10);
		}

		//2. 파일 저장
		FileOutputStream fos = null;
		try {
			//2-1. 파일오픈
			fos = new FileOutputStream(fileName);
			//2-2. 파일 저장
			fos.write(b);
			fos.flush();
		} catch (Exception e) {
			String errMessage = "파일 저장 실패 - " + e.getMessage();
			throw new zenbevexException(errMessage, 4);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/******************************************************************
	 * 난수생성 API <br/>
	 ******************************************************************/

	/**
	 * SecureRandom 을 이용하여 난수 생성
	 * 
	 * @param len
	 *            난수의 바이트 길이
	 * @return 요구길이의 바이트 난수
	 */
	public static byte[] generateRandom(int len) {
		// len 0 gives an empty array; a negative len throws NegativeArraySizeException, which is
		// not wrapped in zenbevexException.
		byte[] rand = new byte[len];
		SecureRandom sr = new SecureRandom();
		sr.nextBytes(rand);
		return rand;
	}

	/******************************************************************
	 * DigestInfo 관련 API <br/>
	 ******************************************************************/

	/**
	 * 입력받은 데이터를 디폴트 HASH 알고리즘(SHA-1)으로 HASH 한 후 DigestInfo로 변환(DER 인코딩)
	 * 
	 * @param data
	 *            hash 대상 데이터
	 * @return 입력 데이터에 대한 DigestInfo 인코딩값
	 * @throws zenbevexException
	 *             data가 null 인 경우 에러 코드 10, digestInfo생성
	 *             중 발생된 에러가 전달된 경우 에러 코드 6 과
	 *             에러 메시지를 파싱해서 zenbevexException 으로 재처리함
	 */
	public static byte[] generateDefaultDigestInfo(byte[] data) throws zenbevexException {
		//1. null check
		if (data == null) {
			throw new zenbevexException("데이터 파라미터가 null임", 10);
		}
		try {
			//2. 데이터 해쉬
			MessageDigest md =
					MessageDigest.getInstance(HASH_ALG_OID.getAlgName(), zenbevexProvider.PROVIDER);
			byte[] digest = md.digest(data); //해쉬값

			//3. DigestInfo 정보 생성
			DigestInfo digestInfo = new DigestInfo(new AlgorithmIdentifier(HASH_ALG_OID, new DERNull()), digest); //digestInfo 객체 생성
			DERObject digestInfoDer = digestInfo.getDERObject(); //DER 인코딩
			byte[] output = digestInfoDer.getEncoded(); //DigestInfo결과

			//4. 결과 전송
			return output;
		} catch (Exception e) {
			String errMessage = "DigestInfo 생성 실패 - " + e.getMessage();
			throw new zenbevexException(errMessage, 6);
		}
	}

	/**
	 * 입력받은 데이터를 파라미터의 HASH 알고리즘으로 HASH 한 후 DigestInfo로 변환(DER 인코딩)
	 * 
	 * @param hashoid
	 *            해쉬 알고리즘 OID (예 : CMSObjectIdentifiers.sha1 등)
	 * @param data
	 *            hash 대상 데이터
	 * @return 입력 데이터에 대한 DigestInfo 인코딩값
	 * @throws zenbevexException
	 *             hashoid, data 가 null 인 경우 에러 코드 10,
	 *             digestInfo생성 중 발생된 에러가 전달된 경우 에러 코드 6 과
	 *             에러 메시지를 파싱해서 zenbevexException 으로 재처리함
	 */
	public static byte[] generateDigestInfo(DERObjectIdentifier hashoid, byte[] data) throws zenbevexException {
		//1. null check
		if (hashoid == null) {
			throw new zenbevexException("hashAlgorithm 파라미터가 null임", 10);
		}
		if (data == null) {
			throw new zenbevexException("데이터 파라미터가 null임", 10);
		}
		try {
			//2. 데이터 해쉬
			MessageDigest md = MessageDigest.getInstance(hashoid.getAlgName(), zenbevexProvider.PROVIDER);
			byte[] digest = md.digest(data); //해쉬값

			//3. DigestInfo 정보 생성
			DigestInfo digestInfo = new DigestInfo(new AlgorithmIdentifier(hashoid, new DERNull()), digest); //digestInfo 객체 생성
			DERObject digestInfoDer = digestInfo.getDERObject(); //DER 인코딩
			byte[] output = digestInfoDer.getEncoded(); //DigestInfo결과

			//4. 결과 전송
			return output;
		} catch (Exception e) {
			String errMessage = "DigestInfo 생성 실패 - " + e.getMessage();
			throw new zenbevexException(errMessage, 6);
		}
	}

	/******************************************************************
	 * 해쉬 관련 API <br/>
	 ******************************************************************/

	/**
	 * 데이터를 HASH 한다.
	 * 
	 * @param hashoid
	 *            해쉬 알고리즘 OID (예 : CMSObjectIdentifiers.sha1 등)
	 * @param data
	 *            hash 대상 데이터
	 * @return 입력 데이터에 대한 hash 값
	 * @throws zenbevexException
	 *             hashoid, data 가 null 인 경우 에러 코드 10,
	 *             해쉬값 생성중 발생된 에러가 전달된 경우 에러 코드 7 과 에러
	 *             메시지를 파싱해서 zenbevexException 으로 재처리함
	 */
	public static byte[] generateHashValue(DERObjectIdentifier hashoid, byte[] data) throws zenbevexException {
		//1. null check
		if (hashoid == null) {
			throw new zenbevexException("hashAlgorithm 파라미터가 null임", 10);
		}
		if (data == null) {
			throw new zenbevexException("데이터 파라미터가 null임", 10);
		}
		try {
			//2. 데이터 해쉬
			MessageDigest md = MessageDigest.getInstance(hashoid.getAlgName(), zenbevexProvider.PROVIDER);
			byte[] digest = md.digest(data); //해쉬값

			//3. 결과 전송
			return digest;
		} catch (Exception e) {
			String errMessage = "해쉬값 생성 실패 - " + e.getMessage();
			throw new zenbevexException(errMessage, 7);
		}
	}

	/******************************************************************
	 * 인증서 조작/로드(생성/정책조사) 관련 API <br/>
	 ******************************************************************/

	/**
	 * byte배열을 이용하여 X509Certificate 객체를 생성한다.<br/>
	 * 
	 * @param certByte
	 *            인증서 바이트 배열
	 * @return X509Certificate 형식 인증서
	 * @throws zenbevexException
	 *             파라미터 null 인 경우 에러 코드 10, 인증서 디코딩중
	 *             발생된 에러가 전달된 경우 에러 코드 11 과 에러 메시지를
	 *             파싱해서 zenbevexException 으로 재처리함
	 */
	public static X509Certificate generateCert(byte[] certByte) throws zenbevexException {
		//1. null check
		if (certByte == null) {
			throw new zenbevexException("인증서 생성 byte배열 파라미터가 null임", 10);
		}

		return generateCert(new ByteArrayInputStream(certByte));
	}

	/**
	 * InputStream 을 이용하여 X509Certificate 객체를 생성한다.<br/>
	 * 
	 * @param is
	 *            인증서의 InputStream
	 * @return X509Certificate 형식 인증서
	 * @throws zenbevexException
	 *             파라미터 null 인 경우 에러 코드 10, 인증서 디코딩중
	 *             발생된 에러가 전달된 경우 에러 코드 11 과 에러 메시지를
	 *             파싱해서 zenbevexException 으로 재처리함
	 */
	public static X509Certificate generateCert(InputStream is) throws zenbevexException {
		//1. null check
		if (is == null) {
			throw new zenbevexException("인증서 생성InputStream 파라미터가 null임", 10);
		}

		X509Certificate certificate = null;

		try {
			//2. 인증서 디코딩
			CertificateFactory cf =
					CertificateFactory.getInstance("X.509", zenbevexProvider.PROVIDER);
			// Reads one certificate from the stream and leaves the stream open; closing it is the
			// caller's responsibility.
			certificate = (X509Certificate) cf.generateCertificate(is);
		} catch (Exception e) {
			String errMessage = "인증서 디코딩 실패 - " + e.getMessage();
			throw new zenbevexException(errMessage, 11);
		}

		//3. 결과 전송
		return certificate;
	}

	/**
	 * X509Certificate 객체의 확장영역에서 CertificatePolicy 필드를 조사하여 인증서 정책값을 얻는다.<br/>
	 * 
	 * @param x509Cert
	 *            정책 정보 획득대상 인증서
	 * @return 인증서의 정책값
	 * @throws zenbevexException
	 *             x509Cert 파라미터 null 인 경우 에러 코드 10, 정책값
	 *             획득에 실패한 경우 에러 코드 12 와 에러 메시지를
	 *             파싱해서 zenbevexException 으로 재처리 함
	 */
	public static String getCertPolicy(X509Certificate x509Cert) throws zenbevexException {
		//1. null check
		if (x509Cert == null) {
			throw new zenbevexException("인증서 객체 파라미터가 null임", 10);
		}

		//2. 정책확장필드를 조사하여 정책값 획득
		String oid = "";
		// A missing or unparsable policies extension gives null here and becomes code 12.
		DERObject extObj = getX509ExtObject(x509Cert, X509Extensions.CertificatePolicies.getId());
		if (extObj == null) {
			throw new zenbevexException("인증서에서 정책 필드 획득이 null임", 12);
		}
		try {
			CertificatePolicies certPolicies = CertificatePolicies.getInstance(extObj);
			// Only the first policy is returned; further policies in the extension are ignored.
			oid = certPolicies.getPolicy(0);
		}
		//3. 정책값 획득 실패시 에러
		catch (Exception e) {
			String errMessage = "인증서에서 정책 필드 획득 실패 - " + e.getMessage();
			throw new zenbevexException(errMessage, 12);
		}
		//4. 정책값 획득 결과 전송
		return oid;
	}

	/**
	 * X.509 확장필드의 OBJECT 내용을 가져온다.<br/>
	 * 
	 * @param x509Ext
	 *            정책 정보 획득대상 X.509확장 필드
	 * @param oid
	 *            x509Ext 확장필드에서 데이터 조사할 확장 필드 oid
	 * @return 조사 획득된 데이터
	 */
	public static DERObject getX509ExtObject(X509Extension x509Ext, String oid) {
		//1. null check : if paramter null, return null
		if (x509Ext == null) { return null; }

		//2. 필드조사
		byte[] derData = x509Ext.getExtensionValue(oid);

		//2-1. 필드내용이 null이면 null 반환
		if (derData == null) { return null; }

		//2-2. 조사 내용을 파싱한다.
		DERObject object = null;
		try {
			// getExtensionValue returns the extension wrapped in an OCTET STRING, so the bytes are
			// decoded once, cast to an octet string, and its contents decoded again as a sequence.
			object =
					ASN1Sequence
							.getInstance(((ASN1OctetString) ASN1Sequence.getInstance(derData)).getOctets());
		} catch (IOException e) {
			//데이터 추출 실패
		}

		// Null means either an absent extension or an IOException while parsing; callers cannot
		// tell the two apart.
		return object;
	}

	/**
	 * 인증서 유효성을 상세 검증한다. 가져온 인증서의 만료여부 및 인증서 경로구축을 하여 인증서 유효성을 확인한다.
	 * 
	 * @param cert
	 *            유효성 검증 대상 인증서
	 * @param certType
	 *            인증서 타입
	 * @throws zenbevexException
	 *             cert 파라미터 null 인 경우 에러 코드 10, 경로구축/검증 및 키용도 검사
	 *             실패시 관련 에러코드와 에러 메시지를 파싱하여
	 *             zenbevexException 으로 재처리함.
	 */
	public static void checkCert(X509Certificate cert, int certType) throws zenbevexException {
		//1. null check
		if (cert == null) {
			throw new zenbevexException("검증할 인증서 파라미터가 null임", 10);
		}

		try {
			//2. 초기화 정보 설정
			zenbevexPKIXParameters pkix = new zenbevexPKIXParameters(zenbevexGEnv.trust);
			// The built path must satisfy at least one policy from zenbevexGEnv.Policy; an empty
			// policy match fails validation.
			pkix.setExplicitPolicyRequired(true); //명시적 정책 요구 설정
			pkix.setInitialPolicies(zenbevexGEnv.Policy); //환경설정의 정책값 설정
			//폐지목록 검증을 사용하지 않도록 설정된 경우
			if (zenbevexGEnv.Validation == zenbevexGEnv.VD_NOCRL) {
				pkix.setRevocationEnabled(false); //폐지 등록 확인 제외 처리
			}

			// The validation type is always set to VD_CRL, whatever Validation holds.
			pkix.setValidationType(zenbevexGEnv.VD_CRL); //인증서 폐지목록 검증 방식 설정

			//3. 경로구축 및 유효성 검증 수행
			zenbevexCertPathValidator cpv = new zenbevexCertPathValidator();
			cpv.buildAndValidate(cert, pkix);

			//4. 키사용 유무 비트정보 확인
			boolean[] keyusage = cert.getKeyUsage();
			if (keyusage == null) {
				throw new zenbevexException("인증서 경로구축, 검증 실패 - " + cert.getSubjectDN().getName() + " 인증서의 key 사용 목적필드가 존재하지 않음", 30);
			}
			//4-1. 서명용 키사용 여부 조사
			if (certType == SIGN_CERT) {
				//4-1-1. digitalSignature(서명)용으로 발급된 것이 아님.
				if (keyusage.length <= 0 || !keyusage[DIGITAL_SIGNATURE]) {
					throw new zenbevexException("인증서 경로구축, 검증 실패 - " + cert.getSubjectDN().getName() + " 서명용 인증서의 key 사용 목적이 digitalSignature용으로 허용되지 않았음", 30);
				}
				//4-1-2. nonRepudiation(부인방지)용으로 발급된 것이 아님.
				if (keyusage.length < 2 || !keyusage[NON_REPUDIATION]) {
					throw new zenbevexException("인증서 경로구축, 검증 실패 - " + cert.getSubjectDN().getName() + " 서명용 인증서의 key 사용 목적이 nonRepudiation용으로 허용되지 않았음", 30);
				}
			}
			//4-2. 관리(암호화)용 키사용 여부 조사
			else if (certType == KM_CERT) {
				//4-2-1. keyEncipherment 용으로 발급된 것이 아님.
				if (keyusage.length < 3 || !keyusage[KEY_ENCIPHERMENT]) {
					throw new zenbevexException("인증서 경로구축, 검증 실패 - " + cert.getSubjectDN().getName() + " 키암호화용 인증서의 key 사용 목적이 KeyEncipherment용으로 허용되지 않았음", 30);
				}
			}
		} catch (zenbevexException e) {
			// Rethrown as is so the catch-all below does not rewrap the message with a stack
			// trace.
			throw e;
		} catch (InvalidAlgorithmParameterException e) {
			String errMessage = "인증서 검증을 위한 파라미터 설정 오류 - " + e.getMessage();
			throw new zenbevexException(errMessage, 20);
		} catch (CertPathBuilderException e) { // 경로 구축 과정의 예외
			// Causes map to codes: 21 not yet valid, 22 expired, 23 issuer lookup over LDAP, 24
			// any other build failure.
			if (e.getCause() instanceof CertificateNotYetValidException) { // 인증서 유효기간 시작전 오류
				String errMessage = "인증서 유효기간 시작전 - " + e.getMessage() + " : " + e.getCause().getMessage();
				throw new zenbevexException(errMessage, 21);
			} else if (e.getCause() instanceof CertificateExpiredException) { // 인증서 유효기간 만료
				String errMessage = "인증서 유효기간 만료 - " + e.getMessage() + " : " + e.getCause().getMessage();
				throw new zenbevexException(errMessage, 22);
			} else if (e.getCause() instanceof LdapException) { // ldap에서 발급자 인증서 획득 오류
				String errMessage = "LDAP 발급자 인증서 획득 오류 - " + e.getMessage() + " : " + e.getCause().getMessage();
				throw new zenbevexException(errMessage, 23);
			} else { // 일반 인증서 경로 구축 실패
				String errMessage = "인증서 경로구축 실패 - " + e.getMessage();
				// The cause's stack trace is appended only in this fallback, so unclassified
				// failures keep their full detail.
				if (e.getCause() != null) {
					errMessage += " : " + e.getCause().getMessage() +
							" : " + LogWriter.getStackTrace(e.getCause());
				}
				throw new zenbevexException(errMessage, 24);
			}

		} catch (CertPathValidatorException e) {
			//CertPath 검증 과정에서 예외 발생시 에러코드 결정
			if (e.getCause() instanceof InvalidAlgorithmParameterException) { // 파라미터 설정 오류
				String errMessage = "인증서 검증을 위한 파라미터 설정 오류 - " + e.getMessage() + " : " + e.getCause().getMessage();
				throw new zenbevexException(errMessage, 20);
			} else if (e.getCause() instanceof CertificateNotYetValidException) { // 인증서 유효기간 시작전 오류
				String errMessage = "인증서 유효기간 시작전 - " + e.getMessage() + " : " + e.getCause().getMessage();
				throw new zenbevexException(errMessage, 21);
			} else if (e.getCause() instanceof CertificateExpiredException) { // 인증서 유효기간 만료
				String errMessage = "인증서 유효기간 만료 - " + e.getMessage() + " : " + e.getCause().getMessage();
				throw new zenbevexException(errMessage, 22);
			} else if (e.getCause() instanceof TrustAnchorException) { // 신뢰하는 최상위 인증서 오류
				String errMessage = "인증서 검증을 위한 신뢰하는 최상위 인증서 획득 실패 - " + e.getMessage() + " : " + e.getCause().getMessage();
				throw new zenbevexException(errMessage, 25);
			} else if (e.getCause() instanceof CRLException) { // 폐지목록 처리 오류
				String errMessage = "인증서 폐지목록처리 오류 - " + e.getMessage() + " : " + e.getCause().getMessage();
				throw new zenbevexException(errMessage, 26);
			} else if (e.getCause() instanceof CertRevocationException) { // 인증서 폐지
				String errMessage = "폐지된 인증서 - " + e.getMessage() + " : " + e.getCause().getMessage();
				throw new zenbevexException(errMessage, 27);
			} else if (e.getCause() instanceof CertPolicyException) { // 정책설정 오류
				String errMessage = "인증서 정책 설정 오류 - " + e.getMessage() + " : " + e.getCause().getMessage();
				throw new zenbevexException(errMessage, 28);
			} else { //일반 인증서 경로검증 실패
				String errMessage = "인증서 경로검증 실패 - " + e.getMessage();
				if (e.getCause() != null) {
					errMessage += " : " + e.getCause().getMessage() + " : " + LogWriter.getStackTrace(e.getCause());
				}
				throw new zenbevexException(errMessage, 29);
			}
		} catch (Exception e) {
			//일반 오류
			String errMessage = "인증서 경로구축, 검증 실패 - " + e.getMessage() + " : " + LogWriter.getStackTrace(e);
			throw new zenbevexException(errMessage, 30);
		}
	}

	/**
	 * 인증서의 사용용도(서명용,키암호화용) 정보 유효성을 검증한다.<br/>
	 * 
	 * @param cert
	 *            검증할 인증서
	 * @param certType
	 *            인증서 타입
	 * @throws zenbevexException
	 *             cert 파라미터가 null 인 경우 에러 코드 10, 인증서에
	 *             사용정보가 불일치하는 경우 에러 코드 30 과
	 *             에러 메시지를 파싱해서 zenbevexException 으로 재처리함
	 */
	public static void checkCertKeyUsage(X509Certificate cert, int certType) throws zenbevexException {
		//1. null check
		if (cert == null) {
			throw new zenbevexException("키사용 용도를 검증할 인증서 파라미터가 null임", 10);
		}

		//2. 파라미터 cert 인 인증서에서 키사용정보 비트 유무 확인
		try {
			//2-1. 키사용 유무 비트정보 획득
			boolean[] keyusage = cert.getKeyUsage();
			if (keyusage == null) {
				throw new zenbevexException("인증서 키사용 용도 검증 실패 - " + cert.getSubjectDN().getName() + " 인증서의 key 사용 목적필드가 존재하지 않음", 30);
			}

			//2-2. 인증서 키사용용도(서명용, 암호화용) 정보 검증
			//2-2-1. 서명용 키사용 여부 조사
			if (certType == SIGN_CERT) {
				//2-2-1-1. digitalSignature(서명)용으로 발급된 것이 아님.
				if (keyusage.length <= 0 || !keyusage[DIGITAL_SIGNATURE]) {
					throw new zenbevexException("인증서 키사용 용도 검증 실패 - " + cert.getSubjectDN().getName() + " 서명용 인증서의 key 사용 목적이 digitalSignature용으로 허용되지 않았음", 30);
				}
				//2-2-1-2. nonRepudiation(부인방지)용으로 발급된 것이 아님.
				if (keyusage.length < 2 || !keyusage[NON_REPUDIATION]) {
					throw new zenbevexException("인증서 키사용 용도 검증 실패 - " + cert.getSubjectDN().getName() + " 서명용 인증서의 key 사용 목적이 nonRepudiation용으로 허용되지 않았음", 30);
				}
			}
			//2-2-2. 관리(암호화)용 키사용 여부 조사
			else if (certType == KM_CERT) {
				//2-2-2-1. keyEncipherment 용으로 발급된 것이 아님.
				if (keyusage.length < 3 || !keyusage[KEY_ENCIPHERMENT]) {
					throw new zenbevexException("인증서 키사용 용도 검증 실패 - " + cert.getSubjectDN().getName() + " 키암호화용 인증서의 key 사용 목적이 KeyEncipherment용으로 허용되지 않았음", 30);
				}
			}
		} catch (zenbevexException e) {
			throw e;
		} catch (Exception e) {
			String errMessage = "인증서 키사용 용도 검증 실패 - " + e.getMessage();
			throw new zenbevexException(errMessage, 30);
		}
	}

	/******************************************************************
	 * 전자서명 검증 관련 API <br/>
	 ******************************************************************/

	/**
	 * 전자서명 검증 세부 처리
	 * 
	 * @param cmsSignedData
	 *            서명데이터 객체
	 * @param chkCert
	 *            인증서 유효성 검사 여부(true - 유효성 검사 수행, false - 유효성 검사 수행 안함)
	 * @param checkHashAlgorithmStrength
	 *            해쉬 알고리즘 강도 검사 여부(true - 검사, false - 검사 안함)
	 * @param checkCertPolicy
	 *            정책 및 본인확인 검사 여부(true - 검사 수행, false - 검사 수행 안함)
	 * @param ssn
	 *            본인확인에 사용할 식별정보(null 이면 전자서명문의 값 사용)
	 * @param signType
	 *            서비스 제공 타입(1-일반본인확인 서비스, 2-트러스빌 연계 본인확인 서비스)
	 * @return 평문 내용
	 * @throws zenbevexException
	 *             검증 처리중 발생되는 예외 에러 전달
	 */
	private static byte[] verifySignedContent(CMSSignedData cmsSignedData, boolean chkCert, boolean checkHashAlgorithmStrength, boolean checkCertPolicy, String ssn, int signType) throws zenbevexException {
		//1. 서명데이터 검증

		//1-1. 인증서 조사
		X509Certificate signerCert = null;
		boolean isBranotraPolicy = false;

		try {
			// 서명인증서 획득
			CertStore cs = cmsSignedData.getCertificatesAndCRLs("Collection", zenbevexProvider.PROVIDER);
			// 서명자 정보 획득
			Iterator iter = null;
			iter = cmsSignedData.getSignerInfos().getSigners().iterator();

			// Only the first signer is verified and its content returned; any further SignerInfos
			// are never examined.
			if (iter.hasNext()) {
				SignerInformation signer = (SignerInformation) iter.next();
				// 서명 인증서획득
				signerCert = (X509Certificate) (cs.getCertificates(signer.getSID())).iterator().next();

				// 인증서 검증
				if (chkCert) {
					// Path validation runs before the signature check, so an expired or revoked
					// certificate fails with codes 21–29 even when the signature itself is valid.
					zenbevexManager.checkCert(signerCert, SIGN_CERT);
				}

				// 해쉬 알고리즘 강도 검사(설정시) 후 서명값 검증
				boolean verifyResult = true;
				if (checkHashAlgorithmStrength) {
					// The strength check receives the signer's digest OID together with the signer
					// certificate, whose own signature OID drives the fallback rule.
					if (!zenbevexManager.checkSigAlgStrength(signerCert, signer.getDigestAlgOID())) {
						throw new zenbevexException("인증서 암호체계 고도화에 적합하지 않은 강도가 약한 해쉬알고리즘으로 전자서명 되었음 - " + signer.getDigestAlgOID(), 40);
					}
				}
				// The signature is verified before the content type and policy checks, so a bad
				// signature reports 33 even on unexpected content.
				verifyResult = signer.verify(signerCert, zenbevexProvider.PROVIDER);
				if (!verifyResult) { throw new zenbevexException("전자서명문의 서명검증 실패 - '서명값 불일치'", 33); }

				//1-2. 서명 PLAIN 데이터 타입 검사
				// 평문 내용 타입 PKCSObjectIdentifiers.data OID 확인
				if (!cmsSignedData.getSignedContentType().equals(PKCSObjectIdentifiers.data.getId())) {
					throw new zenbevexException("전자서명문의 내용이 처리하지 않는 데이터형 OID - " + cmsSignedData.getSignedContentType(), 32);
				}

				//1-3. 정책 체크
				if (checkCertPolicy) {
					//1-3-1. 인증서 정책 정보 획득
					String checkPolicy = zenbevexManager.getCertPolicy(signerCert);
					if (checkPolicy == null) { throw new zenbevexException("전자서명문의 서명검증  처리에서 오류발생 - 인증서에서 정책획득 실패", 40); }

					//1-3-2. 인증서 정책값이 트러스빌 정책인지 확인
					if (zenbevexGEnv.BranotraPolicy.contains(checkPolicy)) {
						isBranotraPolicy = true;
					}

					//1-3-3. hashcontent 존재 여부 검사
					boolean checkHashcontent = false;
					ASN1Set attr = null;
					// For signType 1 the hashcontent attribute is optional: when absent, identity
					// verification is silently skipped.
					if (signer.getUnsignedAttributes() != null && signer.getUnsignedAttributes().get(KISAObjectIdentifiers.zenbevex_hashcontent) != null) {
						attr = signer.getUnsignedAttributes().get(KISAObjectIdentifiers.zenbevex_hashcontent).getAttrValues();
						//1-3-3-1. hashcontent 검사
						if (attr != null) {
							verifyHashContent(attr, signerCert.getExtensionValue(X509Extensions.SubjectAlternativeName.getId()), isBranotraPolicy, ssn);
							checkHashcontent = true;
						}
					}

					//1-3-4. 트러스빌 연계 본인확인 서비스 사용자 체크
					if (signType == 2 && !checkHashcontent) { throw new zenbevexException("전자서명문의 본인확인 실패 - unsigned attribute가 존재하지 않거나 잘못된 정보임", 38); }
				}

				//2. 서명된 평문 데이터 반환
				return (byte[]) (cmsSignedData.getSignedContent().getContent());
			}
		} catch (zenbevexException y) {
			//예외 재 전파
			throw y;
		} catch (Exception e) {
			String errMessage = "전자서명문의 서명검증  처리에서 오류발생 - " + e.getMessage();
			throw new zenbevexException(errMessage, 40);
		}
		// 서명자 정보 없음
		throw new zenbevexException("전자서명문의 서명검증 실패 - '서명자 정보가 없음'", 34);
	}

	/**
	 * 전자서명문을 검증한다.<br/>
	 * 
	 * @param pkcs7
	 *            서명데이터(pkcs7 인코딩값)
	 * @param chkCert
	 *            인증서 유효성 검사 여부(true - 유효성 검사 수행, false - 유효성 검사 수행 안함)
	 * @return 검증결과 평문 내용
	 * @throws zenbevexException
	 *             검증 처리중 발생되는 예외 에러 전달
	 * @see com.zenbevex.jce.cms.CMSSignedData
	 */
	public static byte[] verifySignedData(byte pkcs7[], boolean chkCert) throws zenbevexException {
		// Defaults: hash strength and policy checks on, identifier taken from the signed data,
		// general service type.
		return verifySignedContent(genSignedData(pkcs7), chkCert, true, true, null, 1);
	}

	/**
	 * 전자서명문을 검증한다.<br/>
	 * 
	 * @param pkcs7
	 *            pkcs7 인코딩값
	 * @param chkCert
	 *            인증서 유효성 검사 여부(true - 유효성 검사 수행, false - 유효성 검사 수행 안함)
	 * @param checkHashAlgorithmStrength
	 *            해쉬 알고리즘 강도 검사 여부(true - 검사, false - 검사 안함)
	 * @param checkCertPolicy
	 *            정책 및 본인확인 검사 여부(true - 검사 수행, false - 검사 수행 안함)
	 * @param ssn
	 *            본인확인에 사용할 식별정보(null 이면 전자서명문의 값 사용)
	 * @return 검증결과 평문 내용
	 * @throws zenbevexException
	 *             검증 처리중 발생되는 예외 에러 전달
	 * @see com.zenbevex.jce.cms.CMSSignedData
	 */
	public static byte[] verifySignedData(byte pkcs7[], boolean chkCert, boolean checkHashAlgorithmStrength, boolean checkCertPolicy, String ssn) throws zenbevexException {
		// Same as above, but the caller chooses the checks and the identifier, still with the
		// general service type.
		return verifySignedContent(genSignedData(pkcs7), chkCert, checkHashAlgorithmStrength, checkCertPolicy, ssn, 1);
	}

	/**
	 * 전자서명문을 검증한다.<br/>
	 * 
	 * @param signedData
	 *            서명데이터 객체
	 * @param chkCert
	 *            인증서 유효성 검사 여부(true - 유효성 검사 수행, false - 유효성 검사 수행 안함)
	 * @param checkHashAlgorithmStrength
	 *            해쉬 알고리즘 강도 검사 여부(true - 검사, false - 검사 안함)
	 * @param checkCertPolicy
	 *            정책 및 본인확인 검사 여부(true - 검사 수행, false - 검사 수행 안함)
	 * @param ssn
	 *            본인확인에 사용할 식별정보(null 이면 전자서명문의 값 사용)
	 * @param signType
	 *            서비스 유형(1-일반 본인확인 서비스, 2-트러스빌 연계 본인확인 서비스)
	 * @return 검증결과 평문 내용
	 * @throws zenbevexException
	 *             검증 처리중 발생되는 예외 에러 전달
	 * @see com.zenbevex.jce.cms.CMSSignedData
	 */
	public static byte[] verifySignedData(CMSSignedData signedData, boolean chkCert, boolean checkHashAlgorithmStrength, boolean checkCertPolicy, String ssn, int signType) throws zenbevexException {
		// Null is rejected here because this overload skips genSignedData, which would otherwise
		// catch it.
		if (signedData == null) { throw new zenbevexException("전자서명문 객체 파라미터가 null임", 10); }
		return verifySignedContent(signedData, chkCert, checkHashAlgorithmStrength, checkCertPolicy, ssn, signType);
	}

	/**
	 * 트러스빌 연계 본인확인 서비스 전자서명문을 검증한다.<br/>
	 * 
	 * @param pkcs7
	 *            서명데이터
	 * @param chkCert
	 *            인증서 유효성 검사 여부(true - 유효성 검사 수행, false - 유효성 검사 수행 안함)
	 * @param ssn
	 *            본인확인에 사용할 식별정보(null 이거나 길이가 0 이면 안됨)
	 * @return 검증결과 평문 내용
	 * @throws zenbevexException
	 *             검증 처리중 발생되는 예외 에러 전달
	 * @see com.zenbevex.jce.cms.CMSSignedData
	 */
	public static byte[] verifySignedDataBranotra(byte pkcs7[], boolean chkCert, String ssn) throws zenbevexException {
		// An empty identifier is rejected before decoding. The given value then replaces the one
		// inside hashcontent during VID verification.
		if (ssn == null || ssn.length() == 0) { throw new zenbevexException("트러스빌 서버에서 입력하는 본인확인 정보 파라미터가 NULL임", 10); }
		return verifySignedContent(genSignedData(pkcs7), chkCert, true, true, ssn, 2);
	}

	/**
	 * 전자서명문 바이트 배열을 디코딩하여 CMSSignedData 객체를 생성한다.<br/>
	 * 
	 * @param pkcs7
	 *            pkcs7 인코딩값
	 * @return CMSSignedData
	 * @throws zenbevexException
	 *             파라미터가 null 인 경우 에러 코드 10, 잘못된 전자서명문 데이터를 처리하게 되는 경우
	 *             에러 코드 31 과 에러 메시지를 파싱해서
	 *             zenbevexException 으로 재처리함
	 * @see com.zenbevex.jce.cms.CMSSignedData
	 */
	public static CMSSignedData genSignedData(byte[] pkcs7) throws zenbevexException {
		//1. null check
		if (pkcs7 == null) {
			throw new zenbevexException("전자서명문 바이트 배열 파라미터가 null임", 10);
		}

		//2. Signed Data 생성
		CMSSignedData cmsSignedData = null;
		try {
			cmsSignedData = new CMSSignedData(pkcs7);
		} catch (CMSException ce) {

			//ContentInfo 없이 인코딩된 경우 재시도
			try {
				// The second attempt treats the bytes as a bare SignedData sequence and wraps it
				// under the signedData OID, so both full ContentInfo and unwrapped encodings are
				// accepted.
				ContentInfo ci = new ContentInfo(PKCSObjectIdentifiers.signedData, ASN1Sequence.getInstance(pkcs7));
				cmsSignedData = new CMSSignedData(ci);
			} catch (IOException ie) {
				// 재오류 발생
				String errMessage = "전자서명문 디코딩 실패 - " + ce.getMessage();
				throw new zenbevexException(errMessage, 31);
			}
		}

		//3. Signed Data 검증
		try {
			// Certificates and signer infos are decoded here so that malformed data fails at once
			// with code 31 instead of later with 35 or 40.
			cmsSignedData.getCertificatesAndCRLs("Collection", zenbevexProvider.PROVIDER);
			cmsSignedData.getSignerInfos();
		} catch (Exception ce) {
			String errMessage = "전자서명문 디코딩 실패 - " + ce.getMessage();
			throw new zenbevexException(errMessage, 31);
		}

		//4. 서명 데이터 객체 반환
		return cmsSignedData;
	}

	/**
	 * 전자서명문에서 서명자 인증서를 추출한다. 인증서 정보만 가져오는 역할을 하며 인증서의 유효성 검증 및 전자서명문의 무결성 검증은 별도로 처리해야 한다.
	 * 
	 * @param pkcs7byte
	 *            서명데이터 byte 배열
	 * @return 서명 인증서
	 * @throws zenbevexException
	 *             서명인증서 추출 못한 경우 에러 코드 35 와 에러 메시지를 전달 처리함
	 * @see com.zenbevex.jce.cms.CMSSignedData
	 */
	public static X509Certificate getSignerCert(byte[] pkcs7byte) throws zenbevexException {
		return getSignerCert(genSignedData(pkcs7byte));
	}

	/**
	 * 전자서명문에서 서명자 인증서를 추출한다.<br/>
	 * 
	 * @param cmsSignedData
	 *            전자서명문 객체
	 * @return 서명 인증서
	 * @throws zenbevexException
	 *             파라미터가 null 인 경우 에러 코드 10, 서명인증서 추출 못한 경우 에러 코드 35
	 *             와 에러 메시지를 전달 처리함
	 * @see com.zenbevex.jce.cms.CMSSignedData
	 */
	public static X509Certificate getSignerCert(CMSSignedData cmsSignedData) throws zenbevexException {
		//1. null check - cmsSignedData
		if (cmsSignedData == null) {
			throw new zenbevexException("전자서명문 객체 파라미터가 null임", 10);
		}

		//2. 서명인증서 추출
		X509Certificate signerCert = null;

		try {
			// 서명인증서 획득
			CertStore cs = cmsSignedData.getCertificatesAndCRLs("Collection", zenbevexProvider.PROVIDER);
			// 서명자 정보 획득
			Iterator iter = null;
			iter = cmsSignedData.getSignerInfos().getSigners().iterator();

			// Takes the certificate of the first signer that has one. If a signer's SID matches no
			// certificate, next() throws and the search ends with code 35 rather than moving on.
			while (iter.hasNext()) {

				SignerInformation signer = (SignerInformation) iter.next();
				// 서명 인증서획득
				signerCert = (X509Certificate) (cs.getCertificates(signer.getSID())).iterator().next();
				if (signerCert != null) {
					break;
				}
			}
		} catch (Exception e) {
			String errMessage = "전자서명문의 인증서 추출 실패 - " + e.getMessage();
			throw new zenbevexException(errMessage, 35);
		}

		// 서명인증서 획득 실패
		if (signerCert == null) { throw new zenbevexException("전자서명문의 인증서 추출 실패", 35); }

		return signerCert;
	}

	/**
	 * 주어진 전자서명문에서 본인확인 식별정보를 추출한다.
	 * 
	 * @param pkcs7
	 *            서명데이터 byte 배열
	 * @return 추출된 본인확인 식별정보 값
	 * @throws zenbevexException
	 *             본인확인 정보 추출 못한 경우 에러 코드 36
	 *             과 에러 메시지를 전달 처리함
	 */
	public static String getSSNFromSignedData(byte[] pkcs7) throws zenbevexException {
		// A null or undecodable input fails inside genSignedData with code 10 or 31 before any
		// identifier lookup.
		CMSSignedData signedData = genSignedData(pkcs7);

		String ssn = signedData.getSignerSSN();

		if (ssn == null) { throw new zenbevexException("전자서명문에 본인확인 식별정보가 존재하지 않음", 36); }

		return ssn;
	}

	/**
	 * hashcontent를 검증한다(VID를 이용한 사용자 명의확인 검증)
	 * 
	 * @param hashContents
	 *            서명자 정보의 hashcontent unsigned attribute 값
	 * @param certAltName
	 *            인증서의 SubjectAltName 확장필드 내용
	 * @param isBranotra
	 *            트러스빌 정책 인증서 여부 (true - KftcVID 검증, false - kisa VID 검증)
	 * @param idn
	 *            검증대상 식별정보(null 이면 hashcontent 의 값 사용)
	 * @throws zenbevexException
	 *             검증시 오류 발견된 경우 관련 에러 코드
	 */
	private static void verifyHashContent(ASN1Set hashContents, byte[] certAltName, boolean isBranotra, String idn) throws zenbevexException {
		//unsigned attribute 가 정상적이지 않음.
		if (hashContents == null) {
			String errMessage = "전자서명문의 본인확인 실패 - hash content 포맷 오류";
			throw new zenbevexException(errMessage, 38);
		}

		//인증서에 VID필드가 없음.
		if (certAltName == null) {
			String errMessage = "전자서명문의 본인확인 실패 - 인증서내에 VID가 존재하지 않음";
			throw new zenbevexException(errMessage, 38);
		}

		//1. hashcontent 파싱(OCTET STRING 디코딩후 HashContent 객체 생성)
		KISAHashContent hashcontent = null;
		try {
			// Only the first value of the attribute set is parsed. It must be an OCTET STRING
			// whose octets are a DER sequence, or code 38 results.
			hashcontent =
					KISAHashContent.getInstance(ASN1Sequence.getInstance(ASN1OctetString.getInstance(hashContents.getObjectAt(0)).getOctets()));
		} catch (Exception e) {
			String errMessage = "전자서명문의 본인확인 실패 - 서명 데이터의 Hash Content 필드 분석 실패 : " + e.getMessage();
			throw new zenbevexException(errMessage, 38);
		}

		try {
			//2. 인증서 확장정보 SubjectAltName 확장영역에서
			//   KISA-identifyData 객체 조사하여
			//   vid 객체 값과 hashcontent 로부터 계산한 값 비교
			ASN1Sequence gns =
					(ASN1Sequence) GeneralNames.getInstance(
							ASN1Sequence.getInstance(ASN1OctetString.getInstance(
									ASN1Sequence.getInstance(certAltName)).getOctets())).getGeneralName(0).getName();
			DERObjectIdentifier kisai = ((DERObjectIdentifier) gns.getObjectAt(0));

			if (!kisai.equals(KISAObjectIdentifiers.kisa_identifyData)) {
				String errMessage = "전자서명문의 본인확인 실패 - kisa-identifyData OID 오류 : " + ((DERObjectIdentifier) gns.getObjectAt(0)).getId();
				throw new zenbevexException(errMessage, 38);
			}
			//사용자 정보 획득
			KISAIdentifyData kid = KISAIdentifyData.getInstance(((DERTaggedObject) gns.getObjectAt(1)).getObject());
			ASN1Sequence attr = kid.getUserInfo();

			//파라미터 식별정보가 있으면 hashcontent 에 반영
			if (idn != null) {
				hashcontent.setIdn(idn);
			}
			String contentIdn = hashcontent.getIdn();

			//트러스빌 정책 인증서의 검증
			if (isBranotra) {
				//hashcontent 로부터 VID 생성 후 실제값과 비교 처리
				Iterator objects = attr.getObjects();
				// The first KftcVID attribute decides the result. Any later VID attributes are
				// never read, and the method returns right after the comparison.
				while (objects.hasNext()) {
					AttributeTypeAndValue type = AttributeTypeAndValue.getInstance(objects.next());
					//트러스빌 VID 정보가 존재
					if (type.getAttrType().equals(KISAObjectIdentifiers.zenbevex_KftcVID)) {
						KISAVId vid = KISAVId.getInstance(type.getAttrValues());
						// The hash algorithm comes from the VID stored in the certificate, not
						// from HASH_ALG_OID, so the recomputed VID always uses the issuer's choice
						// of algorithm.
						MessageDigest md = MessageDigest.getInstance(vid.getHashAlgorithm().getObjectId().getId(), zenbevexProvider.PROVIDER);//KISA Vid hash agorithm 사용
						byte[] checkVid = vid.getVitualID(); // 인증서의 VID
						//DER인코딩된 hashcontent 해쉬
						md.update(hashcontent.getDERObject().getEncoded());
						byte[] digest1 = md.digest();
						//해쉬값을 대상으로 한번 더 해쉬
						md.reset(); //clean
						md.update(digest1); //re-digest
						byte[] digest2 = md.digest();
						//인증서의 VID 와 계산된 값 비교
						if (!Arrays.equals(checkVid, digest2)) {
							String errMessage = null;
							//파라미터로 전달된 식별정보가 일치하지 않는 경우
							if (idn != null) {
								errMessage = "전자서명문의 본인확인 실패 - 파라미터로 전달된 SSN 오류(KftcVID 검증) : " + Strings.maskSsn(contentIdn);
							}
							//전자서명문의 식별정보가 일치하지 않는 경우
							else {
								errMessage = "전자서명문의 본인확인 실패 - HashContent SSN 오류(KftcVID 검증) : " + Strings.maskSsn(contentIdn);
							}
							throw new zenbevexException(errMessage, 37);
						}
						return;
					}
				}
			}
			//일반 인증서 사용자 명의검증
			else {
				//hashcontent 로부터 VID 생성 후 실제값과 비교 처리
				Iterator objects = attr.getObjects();
				// A general certificate is matched only against kisa_vid. A KftcVID present in the
				// same userInfo is ignored here.
				while (objects.hasNext()) {
					AttributeTypeAndValue type = AttributeTypeAndValue.getInstance(objects.next());
					//VID 정보가 존재
					if (type.getAttrType().equals(KISAObjectIdentifiers.kisa_vid)) {
						KISAVId vid = KISAVId.getInstance(type.getAttrValues());
						// As in the Branotra branch, the VID's own hash algorithm is used, so
						// SHA-1 and SHA-256 VIDs are both handled without configuration.
						MessageDigest md = MessageDigest.getInstance(vid.getHashAlgorithm().getObjectId().getId(), zenbevexProvider.PROVIDER); //KISA Vid hash agorithm 사용
						byte[] checkVid = vid.getVitualID(); // 인증서의 VID
						//DER인코딩된 hashcontent 해쉬
						md.update(hashcontent.getDERObject().getEncoded());
						byte[] digest1 = md.digest();
						//해쉬값을 대상으로 한번 더 해쉬
						md.reset(); //clean
						md.update(digest1); //re-digest
						byte[] digest2 = md.digest();
						//인증서의 VID 와 계산된 값 비교
						if (!Arrays.equals(checkVid, digest2)) {
							String errMessage = null;
							//파라미터로 전달된 식별정보가 일치하지 않는 경우
							if (idn != null) {
								errMessage = "전자서명문의 본인확인 실패 - 파라미터로 전달된 SSN 오류 : " + Strings.maskSsn(contentIdn);
							}
							//전자서명문의 식별정보가 일치하지 않는 경우
							else {
								errMessage = "전자서명문의 본인확인 실패 - HashContent SSN 오류 : " + Strings.maskSsn(contentIdn);
							}
							throw new zenbevexException(errMessage, 37);
						}
						return;
					}
				}
			}
			//조회되는 vid가 없음
			throw new zenbevexException("전자서명문의 본인확인 실패- 인증서내 SubjectAltName 확장 필드(KISA-VID 부분)에 해당 VID 정보가 없음", 38);
		} catch (zenbevexException ye) {
			throw ye;
		} catch (Exception e) {
			String errMessage = "전자서명문의 본인확인 실패 - 인증서내 SubjectAltName 확장 필드(KISA-VID 부분) 분석 실패 : " + e.getMessage();
			throw new zenbevexException(errMessage, 38);
		}
	}
}
