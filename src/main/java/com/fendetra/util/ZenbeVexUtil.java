/*
 * Loads a signer's certificate and private key from files under the library's configured
 * certificate directory, checks the certificate, and produces CMS or detached XML signatures. It
 * also matches a registration number against the certificate and reads its expiry date. Each
 * loading entry point first initialises the zenbevex environment, guarded by zenbevexGEnv.isSet,
 * and then builds file paths from CertDir, the DN, two separators, a configured base name, a dot
 * and an extension. All public methods are static synchronized, so calls are serialized on the
 * class and share errorCode and errorMsg. xmlSign reuses getCertManager, while sign repeats the
 * same loading steps but reports failure by returning null instead of throwing.
 */
package com.fendetra.util;

import com.branotra.agent.util.ClientConfiguration;
import com.branotra.agent.util.Util;
import com.zenbevex.api.CertManager;
import com.zenbevex.api.CertManagerException;
import com.zenbevex.api.CertValidException;
import com.zenbevex.api.CertVerifier;
import com.zenbevex.api.CmsManager;
import com.zenbevex.api.CmsManagerException;
import com.zenbevex.api.zenbevexException;
import com.zenbevex.api.zenbevexGEnv;
import com.zenbevex.api.zenbevexManager;
import com.zenbevex.xml.XMLSigGeneratorBranotra;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers over the zenbevex library. Every method records its last failure in the shared
 * static errorCode and errorMsg fields.
 */
public class ZenbeVexUtil {
	private static final Logger logger = LoggerFactory.getLogger(ZenbeVexUtil.class);
	
	/**
	 * Each method sets its own negative step codes, which differ between methods for similar
	 * steps. certVerify and sign can instead store the library's own code from CertValidException.
	 */
	public static int errorCode;
	public static String errorMsg;
	/**
	 * This is the platform file separator, read from a system property when the class loads.
	 */
	public static String SEPARATOR = System.getProperty("file.separator");
	/**
	 * This expression is true for any node that is not a TaxInvoice element, not ExchangedDocument
	 * or one of its descendants, and not ds:Signature or one of its descendants. It is passed as
	 * the filter to signXMLDetachedForBranotra.
	 */
	public static String XPATH_BRANOTRA="not(self::*[name() = 'TaxInvoice'] | ancestor-or-self::*[name()='ExchangedDocument'] | ancestor-or-self::ds:Signature)";
	/**
	 * This element name is passed as the signature position argument to
	 * signXMLDetachedForBranotra.
	 */
	public static String SIGNATURE_POSITION = "TaxInvoiceDocument";
	
	/**
	 * 금결원의 전자 인증서를 이용하여 CertManager를 생성하여 리턴한다.
	 * @param certDn
	 * @param passwdStr
	 * @return
	 */
	public static synchronized CertManager getCertManager(String certDn, String passwdStr) throws ZenbeVexUtilException, Exception {
		// The manager is filled first with the certificate and then with the private key. It is
		// returned only after both loads and the verification succeed.
		CertManager certMgr = new CertManager();
		try {
			// Init runs only while the environment is unset. The CertDir and file names used below
			// come from it, so it must precede path building.
			if (!zenbevexGEnv.isSet)
				zenbevexManager.init(ClientConfiguration.ZENBEVEX_CONF);
		} catch (zenbevexException e) {
			errorCode = -1;
			errorMsg = e.getMessage();
			logger.error(" 인증서 초기화  에러 errCode : [" + e.getErrCode() + "] errorMsg [" + errorMsg + "]");
			// The library exception is wrapped with code -1, and only its message is carried over.
			throw new ZenbeVexUtilException(e.getMessage(), errorCode);
		}

		/*** read signCert into byte array ***/
		String file = new StringBuffer(200).append(zenbevexGEnv.CertDir).append(certDn).append(SEPARATOR)
				.append(SEPARATOR).append(zenbevexGEnv.SignCertName).append(".").append(zenbevexGEnv.CertExtName)
				.toString();
		try {
			// A CertManagerException and any other exception both map to -2, so the code alone
			// cannot tell them apart.
			certMgr.setSignCert(zenbevexManager.readFile(file));
		} catch (CertManagerException e) {
			errorCode = -2;
			errorMsg = e.getMessage();
			logger.error(" 인증서 읽기 에러 errCode : [" + errorMsg + "]");
			throw new ZenbeVexUtilException(e.getMessage(), errorCode);
		} catch (Exception e) {
			errorCode = -2;
			errorMsg = e.getMessage();
			logger.error(" 인증서 읽기 에러 errCode : [" + errorMsg + "]");
			throw new ZenbeVexUtilException(e.getMessage(), errorCode);
		}

		try {
			// A failed check gives -3. The library's own error code is only logged, not returned.
			CertVerifier.verifyCert(certMgr.getSignCert(), CertVerifier.SIGN_CERT, null);
		} catch (CertValidException e) {
			errorCode = -3;
			errorMsg = e.getMessage();
			logger.error("  인증서 검증 에러errCode : [" + e.getErrCode() + "] errorMsg [" + errorMsg + "]");
			throw new ZenbeVexUtilException(e.getMessage(), errorCode);
		} catch (Exception e) {
			errorCode = -3;
			errorMsg = e.getMessage();
			logger.error("  인증서 검증 에러 errCode : [Exception] errorMsg [" + errorMsg + "]");
			throw new ZenbeVexUtilException(e.getMessage(), errorCode);
		}

		/*** read signPriKey into byte array ***/
		file = new StringBuffer(200).append(zenbevexGEnv.CertDir).append(certDn).append(SEPARATOR).append(SEPARATOR)
				.append(zenbevexGEnv.SignPriKeyName).append(".").append(zenbevexGEnv.PriKeyExtName).toString();
		try {
			// The key bytes are set together with passwdStr. Exceptions other than the two caught
			// here propagate unwrapped, which is why the method also declares Exception.
			certMgr.setSignPri(zenbevexManager.readFile(file), passwdStr);
			return certMgr;
		} catch (CertManagerException e) {
			errorCode = -4;
			errorMsg = e.getMessage();
			logger.error(" [CertManagerException] Fail " + errorMsg + "[" + Util.printstack2string(e) + "]");
			throw new ZenbeVexUtilException(e.getMessage(), errorCode);
		} catch (zenbevexException e) {
			errorCode = -4;
			errorMsg = e.getMessage();
			logger.error(" [zenbevexException] Fail " + errorMsg + "[" + Util.printstack2string(e) + "]");
			throw new ZenbeVexUtilException(e.getMessage(), errorCode);
		}
	}
	
	/**
	 * 주어진 CertManager를 이용하여 인증서를 검증한다.
	 * @param certMgr
	 * @return
	 */
	public static synchronized int certVerify(CertManager certMgr) {
		// Resetting to 0 makes a successful call return 0 whatever an earlier call left behind;
		// errorMsg is not cleared.
		errorCode = 0;
		try {
			CertVerifier.verifyCert(certMgr.getSignCert(), CertVerifier.SIGN_CERT, null);
		} catch (CertValidException e) {
			// Unlike getCertManager, this returns the library's code rather than a fixed step
			// code.
			errorCode = e.getErrCode();
			errorMsg = e.getMessage();
			logger.error("  인증서 검증 에러errCode : [" + e.getErrCode() + "] errorMsg [" + errorMsg + "]");

		} catch (Exception e) {
			errorCode = -1;
			errorMsg = e.getMessage();
			logger.error("  인증서 검증 에러 errCode : [Exception] errorMsg [" + errorMsg + "]");
		}

		return errorCode;
	}

	/**
	 * 사업자 등록번호를 CertManager를 이용하여 인증서의 정보와 일치하는 지 확인한다.
	 * @param certMgr
	 * @param ssn
	 * @return
	 */
	public static synchronized int idVerify(CertManager certMgr, String ssn) {
		// The result is 0 on a match and -1 when identifyCertSSN throws CertManagerException.
		// Other exceptions propagate to the caller.
		errorCode = 0;
		try {
			certMgr.identifyCertSSN(ssn);
		} catch (CertManagerException e) {
			errorCode = -1;
			errorMsg = e.getMessage();
			logger.error(" [idVerify] Fail " + errorMsg + "[" + Util.printstack2string(e) + "]");
		}

		return errorCode;
	}
	
	/**
	 * 인증서의 만료일 조회
	 * @param certMgr
	 * @return
	 * @throws ZenbeVexUtilException 
	 */
	public static synchronized Date getCertExpireDate(CertManager certMgr) throws ZenbeVexUtilException, Exception {
		Date certExpireDate = null;
		try {
			// The expiry is the certificate's notAfter value. Any exception reading it becomes -5.
			certExpireDate = certMgr.getSignCert().getNotAfter();
		} catch (Exception e) {
			errorCode = -5;
			errorMsg = e.getMessage();
			logger.error(" [idVerify] Fail " + errorMsg + "[" + Util.printstack2string(e) + "]");
			throw new ZenbeVexUtilException(e.getMessage(), errorCode);
		} 
		
		return certExpireDate;
	}
	/**
	 * 인증서의 만료일을 조회
	 * @param id
	 * @param certDnStr
	 * @param passwdStr
	 * @param confFile
	 * @return
	 * @throws ZenbeVexUtilException
	 */
	public static synchronized Date getCertExpireDate(String id, String certDnStr, String passwdStr, String confFile)
			throws ZenbeVexUtilException, Exception {
		CertManager certMgr = new CertManager();
		Date certExpireDate = null;
		
		try {
			// Init uses the caller's confFile, but only while the environment is unset. Once an
			// earlier call has initialised it, confFile is ignored and the existing CertDir is
			// used.
			if (!zenbevexGEnv.isSet)
				zenbevexManager.init(confFile);
		} catch (zenbevexException e) {
			errorCode = -1;
			errorMsg = e.getMessage();
			logger.error(" 인증서 초기화  에러 errCode : [" + e.getErrCode() + "] errorMsg [" + errorMsg + "]");
			throw new ZenbeVexUtilException(e.getMessage(), errorCode);
		} catch (Exception e) {
			logger.error("", e); 
			errorCode = -2;
			errorMsg = e.getMessage();
			logger.error("  인증서 초기화  에러 errCode : [Exception] errorMsg [" + errorMsg + "]");
			throw new ZenbeVexUtilException(e.getMessage(), errorCode);
		}

		/*** read signCert into byte array ***/
		String file = new StringBuffer(200).append(zenbevexGEnv.CertDir).append(certDnStr).append(SEPARATOR)
				.append(SEPARATOR).append(zenbevexGEnv.SignCertName).append(".").append(zenbevexGEnv.CertExtName)
				.toString();
		try {
			certMgr.setSignCert(zenbevexManager.readFile(file));
		} catch (CertManagerException e) {
			// The codes here are -3 and -4, not getCertManager's -2. This overload never verifies
			// the certificate or loads the private key.
			errorCode = -3;
			errorMsg = e.getMessage();
			logger.error(" 인증서 읽기 에러 errCode : [" + errorMsg + "]");
			throw new ZenbeVexUtilException(e.getMessage(), errorCode);
		} catch (Exception e) {
			errorCode = -4;
			errorMsg = e.getMessage();
			logger.error(" 인증서 읽기 에러 errCode : [" + errorMsg + "]");
			throw new ZenbeVexUtilException(e.getMessage(), errorCode);
		}

		try {
			certExpireDate = certMgr.getSignCert().getNotAfter();
		} catch (Exception e) {
			errorCode = -5;
			errorMsg = e.getMessage();
			logger.error(" [idVerify] Fail " + errorMsg + "[" + Util.printstack2string(e) + "]");
			throw new ZenbeVexUtilException(e.getMessage(), errorCode);
		} 
        
		return certExpireDate;
	}

	/**
	 * 문자열에 서명을 수행한 후 byte배열을 리턴한다.
	 * 
	 * @param passwdStr
	 * @param certDn
	 * @param original
	 * @return
	 */
	public static synchronized byte[] sign(String passwdStr, String certDn, String original) {
		// The result stays null on every failure except the recipient certificate step. errorCode
		// is -1 in most cases, or the library's code when verification fails.
		byte[] result = null;
		CertManager certMgr = new CertManager();
		/*** init zenbevex environment ***/
		try {
			if (!zenbevexGEnv.isSet)
				zenbevexManager.init(ClientConfiguration.ZENBEVEX_CONF);
		} catch (zenbevexException e) {
			errorCode = -1;
			errorMsg = e.getMessage();
			logger.error(" 인증서 초기화  에러 errCode : [" + e.getErrCode() + "] errorMsg [" + errorMsg + "]");
			return null;
		} catch (Exception e) {
			logger.error("", e); 
			errorCode = -1;
			errorMsg = e.getMessage();
			logger.error("  인증서 초기화  에러 errCode : [Exception] errorMsg [" + errorMsg + "]");
			return null;
		}

		/*** read signCert into byte array ***/
		String file = new StringBuffer(200).append(zenbevexGEnv.CertDir).append(certDn).append(SEPARATOR)
				.append(SEPARATOR).append(zenbevexGEnv.SignCertName).append(".").append(zenbevexGEnv.CertExtName)
				.toString();
		try {
			certMgr.setSignCert(zenbevexManager.readFile(file));
		} catch (CertManagerException e) {
			errorCode = -1;
			errorMsg = e.getMessage();
			logger.error(" 인증서 읽기 에러 errCode : [" + errorMsg + "]");
			return null;
		} catch (Exception e) {
			errorCode = -1;
			errorMsg = e.getMessage();
			logger.error(" 인증서 읽기 에러 errCode : [" + errorMsg + "]");
			return null;
		}

		try {
			CertVerifier.verifyCert(certMgr.getSignCert(), CertVerifier.SIGN_CERT, null);
		} catch (CertValidException e) {
			errorCode = e.getErrCode();
			errorMsg = e.getMessage();
			logger.error("  인증서 검증 에러errCode : [" + e.getErrCode() + "] errorMsg [" + errorMsg + "]");
			return null;
		} catch (Exception e) {
			errorCode = -1;
			errorMsg = e.getMessage();
			logger.error("  인증서 검증 에러 errCode : [Exception] errorMsg [" + errorMsg + "]");
			return null;
		}

		/*** read signPriKey into byte array ***/
		file = new StringBuffer(200).append(zenbevexGEnv.CertDir).append(certDn).append(SEPARATOR).append(SEPARATOR)
				.append(zenbevexGEnv.SignPriKeyName).append(".").append(zenbevexGEnv.PriKeyExtName).toString();
		try {
			certMgr.setSignPri(zenbevexManager.readFile(file), passwdStr);
		} catch (CertManagerException e) {
			errorCode = -1;
			errorMsg = e.getMessage();
			logger.error("  개인키 획득 errCode : [" + errorMsg + "]");
			return null;
		} catch (Exception e) {
			errorCode = -1;
			errorMsg = e.getMessage();
			logger.error("  개인키 획득  errCode : [" + errorMsg + "]");
			return null;
		}

		/*** create CmsManager instance ***/
		CmsManager cmsMgr = new CmsManager(certMgr);
		
		/* KM인증서 설정 */
		String kmfile = new StringBuffer(200).append(zenbevexGEnv.CertDir).append(SEPARATOR)
				.append(SEPARATOR).append(zenbevexGEnv.KmCertName).append(".").append(zenbevexGEnv.CertExtName)
				.toString();
		// This path has no DN, so every signer reads the same KM certificate. A read failure is
		// only logged and sets errorCode to -1. Signing still continues, so a non-null result can
		// come with errorCode -1.
		try {
			cmsMgr.setRecipientCert(zenbevexManager.readFile(kmfile));
		} catch (CmsManagerException e) {
			errorCode = -1;
			errorMsg = e.getMessage();
			logger.error(" [setRecipientCert] errCode : [" + errorMsg + "]");
		} catch (Exception e) {
			errorCode = -1;
			errorMsg = e.getMessage();
			logger.error(" [setRecipientCert] errCode : [" + errorMsg + "]");
		}

		/*** make SignedData as PKCS#7 Object ***/
		try {
			// getBytes uses the JVM default charset, so the signed bytes depend on that setting
			// for non-ASCII input.
			result = cmsMgr.makeSignedData(original.getBytes(), null);
		} catch (CmsManagerException e) {
			errorCode = -1;
			errorMsg = e.getMessage();
			logger.error(" [makeSignAndEnvelopedData] errCode : [" + errorMsg + "]");
			return null;
		}

		return result;
	}
	
	/**
	 * XML문서에 공인인증서를 이용하여 서명을 수행한뒤 byte배열을 리턴한다.
	 * @param certDn
	 * @param passwdStr
	 * @param bizRegno
	 * @param corpRegno
	 * @param xmlSrc
	 * @return
	 * @throws ZenbeVexUtilException
	 */
	public static synchronized byte[] xmlSign(String certDn, String passwdStr, String bizRegno, String corpRegno, byte[] xmlSrc) throws ZenbeVexUtilException {
		byte[] resultXML = null;
		XMLSigGeneratorBranotra sigGen = new XMLSigGeneratorBranotra();
		CertManager certMgr = null;
		try {
			// Any failure is rewrapped with the current errorCode. getCertManager sets it before
			// throwing from its own catch blocks. For exceptions it lets through, the code is
			// whatever an earlier call left.
			certMgr = getCertManager(certDn, passwdStr);
		} catch (Exception e1) {
			throw new ZenbeVexUtilException(e1.getMessage(), errorCode);
		}
		String ssn = null;

		try {
			// The business number is tried first. ssn stays null when it does not match, and that
			// triggers the fallback below.
			certMgr.identifyCertSSN(bizRegno);
			ssn = bizRegno;
			logger.debug("Branotra XML 전자서명시 SSN 확인(signerStr) : " + ssn);
		} catch (Exception e) {
			logger.error("Branotra XML 전자서명시 SSN 불일치(signerStr) : " + bizRegno);
		}
		if (ssn == null) {
			/***
			 * 사업자 등록번호가 불일치 하면 법인 등록번호를 체크 하되 법인등록번호가 Null 또는 Empty 인경우에는 예외를
			 * 발생 해야 함
			 ***/
			try {
				// The corporate number is the fallback. A mismatch sets -5 and throws but leaves
				// errorMsg unchanged.
				certMgr.identifyCertSSN(corpRegno);
			} catch (Exception e) {
				errorCode = -5;
				logger.error("Branotra XML 전자서명시 SSN 불일치(signerCoStr) : " + corpRegno);
				throw new ZenbeVexUtilException(e.getMessage(), errorCode);
			}
		}

		// The generator must hold the loaded manager before signing, because that manager carries
		// the key used to sign.
		sigGen.setCertMgr(certMgr);

		try {
			// bizRegno is passed here even when only corpRegno matched the certificate.
			resultXML = sigGen.signXMLDetachedForBranotra(xmlSrc, XPATH_BRANOTRA, SIGNATURE_POSITION, bizRegno);
		} catch (Exception e) {
			e.printStackTrace();
			logger.debug("Branotra XML 전자서명 실패 : " + e.getLocalizedMessage());
			// The -8 code marks failure in the XML signing step itself, after both certificate
			// loading and the number check have passed.
			errorCode = -8;
			throw new ZenbeVexUtilException(e.getMessage(), errorCode);
		}
		return resultXML;
	}
}
