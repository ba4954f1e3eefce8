/*
 * Validates X.509 certificates in one of two ways: it builds and checks a certification path with
 * revocation by CRL, or it sends a signed OCSP request and checks the reply. The public entry
 * points pick the mode from zenbevexGEnv.Validation or force one. Each path check ends in
 * validateCertPath, which runs zenbevexCertPathValidator and then tests the key-usage bits that
 * SIGN_CERT or KM_CERT require. Trust anchors, CA certificates, policies, the OCSP URL and the
 * network mode are all read from the shared static settings in zenbevexGEnv. Failures surface as
 * CertValidException with a numeric error code; OCSP-stage errors are first raised as
 * CertOCSPException and then rewrapped.
 */
package com.zenbevex.api;

import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERTaggedObject;
import com.zenbevex.asn1.ocsp.OCSPObjectIdentifiers;
import com.zenbevex.asn1.x509.X509Extension;
import com.zenbevex.asn1.x509.X509Extensions;
import com.zenbevex.daemon.DaemonClient;
import com.zenbevex.daemon.DaemonResult;
import com.zenbevex.daemon.LdapException;
import com.zenbevex.daemon.zenbevexNet;
import com.zenbevex.jce.CertPolicyException;
import com.zenbevex.jce.CertRevocationException;
import com.zenbevex.jce.TrustAnchorException;
import com.zenbevex.jce.provider.zenbevexProvider;
import com.zenbevex.jce.zenbevexCertPathValidator;
import com.zenbevex.jce.zenbevexPKIXParameters;
import com.zenbevex.ocsp.BasicOCSPRespObj;
import com.zenbevex.ocsp.CertIDObj;
import com.zenbevex.ocsp.OCSPReqGenerator;
import com.zenbevex.ocsp.OCSPRespObj;
import com.zenbevex.ocsp.RevokedStatus;
import com.zenbevex.ocsp.SingleRespObj;
import com.zenbevex.util.LogWriter;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.cert.CRLException;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertPathBuilderResult;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertStore;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXParameters;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class CertVerifier
{

    /**
     * Indices into the boolean array from X509Certificate.getKeyUsage, which follows the keyUsage
     * bit order: digitalSignature is bit 0, nonRepudiation bit 1, keyEncipherment bit 2 and
     * keyCertSign bit 5.
     */
    public final static int DIGITAL_SIGNATURE = 0;
    public final static int NON_REPUDIATION = 1;
    public final static int KEY_ENCIPHERMENT = 2;
    public final static int KEY_CERT_SIGN = 5;
    /**
     * Values for the keyUsageType argument, which select a check. The constants above are array
     * indexes, so SIGN_CERT sharing the value 1 with NON_REPUDIATION does not matter here.
     */
    public final static int SIGN_CERT = 1;
    public final static int KM_CERT =2;	

	
    /**
     * The path is built and validated first, so path errors are reported before key usage is
     * examined; the builder result is returned unchanged. Key usage must be present for any
     * keyUsageType, but only SIGN_CERT and KM_CERT add bit checks, and any other value passes once
     * the extension exists.
     */
    private static CertPathBuilderResult validateCertPath(X509Certificate cert, int keyUsageType, PKIXParameters params) throws CertValidException
    {
    	if(cert == null)
    	{
    		throw new CertValidException("검증할 인증서 파라미터가 null임", 10);
    	}
    	CertPathBuilderResult result = null;
		try {
			zenbevexCertPathValidator validator = new zenbevexCertPathValidator();
			result = validator.buildAndValidate(cert,params);
			boolean []keyUsage = cert.getKeyUsage();
			if(keyUsage == null)
			{
				String msg = "인증서 경로구축, 검증 실패 - " + cert.getSubjectDN().getName() + " 인증서의 key 사용 목적필드가 존재하지 않음";
				throw new CertValidException(msg, 30);
			}
			else
			{
				if(keyUsageType == CertVerifier.SIGN_CERT)
				{
					// Length is checked before indexing because the array can be shorter than the
					// highest bit tested. For example, a two-element array {true, true} passes
					// both signing checks but fails the KM_CERT check, since its length 2 is below
					// KEY_ENCIPHERMENT + 1 = 3.
					if(keyUsage.length <= CertVerifier.DIGITAL_SIGNATURE || keyUsage[CertVerifier.DIGITAL_SIGNATURE] == false)
					{
						String msg = "인증서 경로구축, 검증 실패 - " + cert.getSubjectDN().getName() + " 서명용 인증서의 key 사용 목적이 digitalSignature용으로 허용되지 않았음";
						throw new CertValidException(msg, 30);
					}
					if(keyUsage.length < CertVerifier.NON_REPUDIATION + 1 || keyUsage[CertVerifier.NON_REPUDIATION] == false)
					{
						String msg = "인증서 경로구축, 검증 실패 - " + cert.getSubjectDN().getName() + " 서명용 인증서의 key 사용 목적이 nonRepudiation용으로 허용되지 않았음";
						throw new CertValidException(msg, 30);
					}
				}
				else if(keyUsageType == CertVerifier.KM_CERT)
				{
					if(keyUsage.length < CertVerifier.KEY_ENCIPHERMENT + 1 || keyUsage[CertVerifier.KEY_ENCIPHERMENT] == false)
					{
						String msg = "인증서 경로구축, 검증 실패 - " + cert.getSubjectDN().getName() + " 키암호화용 인증서의 key 사용 목적이 KeyEncipherment용으로 허용되지 않았음";
						throw new CertValidException(msg, 30);
					}
				}
			}
		} catch (CertValidException e) {
			// Rethrown as is, so key-usage failures keep their own message instead of being
			// rewrapped by the catch-all at the end.
			throw e;
		} catch (InvalidAlgorithmParameterException e) {
			throw new CertValidException("인증서 검증을 위한 파라미터 설정 오류 - "+ e.getMessage(), 20);
		} catch (CertPathBuilderException e) {
			// Builder failures are mapped by cause: 21 not yet valid, 22 expired, 23 LDAP issuer
			// lookup, and 24 for anything else. The cause's stack trace is appended only when a
			// cause exists.
			if(e.getCause() instanceof CertificateNotYetValidException)
	    	{
	    		String errMsg = "인증서 유효기간 시작전 - " + e.getMessage() + " : " + e.getCause().getMessage();
	    		throw new CertValidException(errMsg,21);
	    	}
	    	else if(e.getCause() instanceof CertificateExpiredException)
	    	{
	    		String errMsg = "인증서 유효기간 만료 - " + e.getMessage() + " : " + e.getCause().getMessage();
				throw new CertValidException(errMsg,22);
	    	}
	    	else if(e.getCause() instanceof LdapException)
	    	{
	    		String errMsg = "LDAP 발급자 인증서 획득 오류 - " + e.getMessage() + " : " + e.getCause().getMessage();
				throw new CertValidException(errMsg,23);
	    	}
	    	else
	    	{
	    		String errMsg = "인증서 경로구축 실패 - "+ e.getMessage();
	    		if(e.getCause() != null)
	    		{
	    			errMsg += " : " +e.getCause().getMessage() + " : " + LogWriter.getStackTrace(e.getCause());
	    		}
	    		throw new CertValidException(errMsg, 24);
	    	}
		} catch (CertPathValidatorException e) {
			// Validator failures are mapped by cause in this order: 20 parameter error, 21 and 22
			// validity dates, 25 trust anchor, 26 CRL processing, 27 revoked, 28 policy, and 29
			// for anything else.
			if(e.getCause() instanceof InvalidAlgorithmParameterException)
			{
				throw new CertValidException("인증서 검증을 위한 파라미터 설정 오류 - "+ e.getMessage() +" : "+ e.getCause().getMessage() , 20);
			}
			else if(e.getCause() instanceof CertificateNotYetValidException)
	    	{
	    		String errMsg = "인증서 유효기간 시작전 - " + e.getMessage() + " : " + e.getCause().getMessage();
	    		throw new CertValidException(errMsg,21);
	    	}
	    	else if(e.getCause() instanceof CertificateExpiredException)
	    	{
	    		String errMsg = "인증서 유효기간 만료 - " + e.getMessage() + " : " + e.getCause().getMessage();
				throw new CertValidException(errMsg,22);
	    	}
	    	else if(e.getCause() instanceof TrustAnchorException)
	    	{
	    		String errMsg = "인증서 검증을 위한 신뢰하는 최상위 인증서 획득 실패 - " + e.getMessage() + " : " + e.getCause().getMessage();
				throw new CertValidException(errMsg,25);
	    	}
	    	else if(e.getCause() instanceof CRLException)
	    	{
	    		String errMsg = "인증서 폐지목록처리 오류 - " + e.getMessage() + " : " + e.getCause().getMessage();
				throw new CertValidException(errMsg,26);
	    	}
	    	else if(e.getCause() instanceof CertRevocationException)
	    	{
	    		String errMsg = "폐지된 인증서 - " + e.getMessage() + " : " + e.getCause().getMessage();
				throw new CertValidException(errMsg,27);
	    	}
	    	else if(e.getCause() instanceof CertPolicyException)
	    	{
	    		String errMsg = "인증서 정책 설정 오류 - " + e.getMessage() + " : " + e.getCause().getMessage();
				throw new CertValidException(errMsg,28);
	    	}
	    	else
	    	{
	    		String errMsg = "인증서 경로검증 실패 - "+ e.getMessage();
	    		if(e.getCause() != null)
	    		{
	    			errMsg += " : " +e.getCause().getMessage() + " : " + LogWriter.getStackTrace(e.getCause());
	    		}
	    		throw new CertValidException(errMsg, 29);
	    	}
		}
		catch (Exception e) {
			// Any other exception, including runtime ones from the validator, becomes code 30 with
			// its full stack trace in the message.
			throw new CertValidException("인증서 경로구축, 검증 실패 - " + e.getMessage() + " : " + LogWriter.getStackTrace(e), 30);
		}
		
		
    	return result;
    }
    
    
    /**
     * Validates the chain of the certificate that signed an OCSP response. signerCerts[0] is the
     * signer; any further entries only serve as issuer candidates, alongside the global CA list
     * and certList. Revocation checking is off for this chain and no key-usage test is made.
     * Failures propagate as raw exceptions, which verifyOcspCert wraps as code 43.
     */
    static void verifyOcspSignerCert(X509Certificate[] signerCerts, Collection certList) throws Exception
    {
    	zenbevexPKIXParameters params = new zenbevexPKIXParameters(zenbevexGEnv.trust);
    	List caList = new ArrayList();
    	caList.addAll(zenbevexGEnv.caCerts);
    	if(certList != null)
    	{
    		caList.addAll(certList);
    	}
    	// Starts at 1 because index 0 is the end certificate being validated, not a candidate
    	// issuer.
    	for(int i = 1; i < signerCerts.length; i++)
    	{
    		caList.add(signerCerts[i]);
    	}
    	CertStore store = CertStore.getInstance("Collection", new CollectionCertStoreParameters(caList),zenbevexProvider.PROVIDER);
    	Vector storeList = new Vector(1);
    	storeList.add(store);
    	params.setCertStores(storeList);
    	params.setRevocationEnabled(false);
    	params.setValidationType(zenbevexGEnv.VD_CRL);
    	zenbevexCertPathValidator validator = new zenbevexCertPathValidator();
    	validator.buildAndValidate(signerCerts[0], params);
    }
    
    /**
     * Path-validates cert under the OCSP validation type with explicit policy required, then finds
     * its issuer in the built path. It then sends a signed OCSP request and accepts only a single
     * good status in a correctly signed basic response. OCSP-stage failures are raised as
     * CertOCSPException with codes 41 to 46 and converted at the end, keeping the code.
     */
    private static void verifyOcspCert(X509Certificate cert , int keyUsageType, CertManager serverCert, Collection certList) throws CertValidException
    {
    	zenbevexPKIXParameters params = null;
    	try
    	{
    		params = new zenbevexPKIXParameters(zenbevexGEnv.trust);
    		List caList = new ArrayList();
    		caList.addAll(zenbevexGEnv.caCerts);
    		if(certList != null)
    		{
    			caList.addAll(certList);
    		}
    		CertStore store = CertStore.getInstance("Collection", new CollectionCertStoreParameters(caList),zenbevexProvider.PROVIDER);
    		Vector storeList = new Vector(1);
    		storeList.add(store);
    		params.setCertStores(storeList);
    		params.setExplicitPolicyRequired(true);
    		params.setInitialPolicies(zenbevexGEnv.Policy);
    		params.setValidationType(zenbevexGEnv.VD_OCSP);
    	}catch(Exception e)
    	{
    		throw new CertValidException("OCSP 인증서 유효성 검증 실패 - 인증서 검증을 위한 파라미터 설정 오류 : " + e.getMessage(), 20);
    	}
    	
    	CertPathBuilderResult certPathResult = null;
    	
    	// Path and key-usage validation run before any network call, so a certificate that fails
    	// here never produces an OCSP request.
    	certPathResult = validateCertPath(cert, keyUsageType, params);
    	
    	if(certPathResult == null)
    	{
	    	//CertPathBuilder result is null
	    	String msg = "OCSP 인증서 유효성 검증 실패 - 인증서 경로구축 및 유효성 검증 결과가 null임";
	        throw new CertValidException(msg,30);
    	}
    	
    	//CA 인증서 구하기
    	X509Certificate caCert = null;
    	// The issuer is the path member whose subject equals cert's issuer. If several match, the
    	// last one in the list wins; if none match, caCert stays null.
    	List certList2 = certPathResult.getCertPath().getCertificates();
	    for(int i = 0; i < certList2.size(); i++)
	    {
	        X509Certificate certOfCertpath = (X509Certificate)certList2.get(i);
	        if(cert.getIssuerX500Principal().equals(certOfCertpath.getSubjectX500Principal()))
	        {
	        	caCert = certOfCertpath;
	        }
	    }
    	
	    
		try {
			
		    X509Certificate reqCert = cert;
		    X509Certificate caReqCert = caCert;		    
		    
		    
		    // Create the OCSP Request Object
		    CertIDObj certID = null;
		    try
		    {
		    	// The CertID ties the request to this certificate and its issuer, and it is
		    	// compared with the response's CertID later.
		    	certID = new CertIDObj(reqCert, caReqCert);
		    }
		    catch(Exception e)
		    {
		    	throw new CertOCSPException("OCSP 구문생성 실패 : CertID 구문 생성 실패 : " + e.getMessage(),41);
		    }
		    
		    OCSPReqGenerator reqGen = new OCSPReqGenerator();
		    
            //Nonce Extension 추가
		    SecureRandom rand = new SecureRandom();
            // Twenty fresh random bytes form the nonce. They are kept in this local so the reply's
            // nonce can be matched against this request.
            byte[] nonce = new byte[20];
            rand.nextBytes(nonce);
            
            //Nonce
            ASN1EncodableArray asn1Nonce = new ASN1EncodableArray();
            // The nonce extension is a sequence of the nonce OID and an octet string holding the
            // raw bytes, with no critical flag.
            asn1Nonce.add( OCSPObjectIdentifiers.id_pkix_ocsp_nonce );
            asn1Nonce.add( new DEROctetString( nonce ) ) ;
            
            //Acceptable Responses
            ASN1EncodableArray asn1BasicResType = new ASN1EncodableArray();
            asn1BasicResType.add( OCSPObjectIdentifiers.id_pkix_ocsp_basic);
            
            // The acceptable-responses extension states that only the basic response type is
            // accepted. Its value is the DER sequence of that one OID, wrapped in an octet string.
            ASN1EncodableArray asn1ResponseType = new ASN1EncodableArray();
            asn1ResponseType.add( OCSPObjectIdentifiers.id_pkix_ocsp_response );
            asn1ResponseType.add(new DEROctetString( new DERSequence( asn1BasicResType ) ) ) ;
            
            //create extension list
            ASN1EncodableArray asn1ExtensionList = new ASN1EncodableArray();
            asn1ExtensionList.add(new DERSequence( asn1Nonce ) );
            asn1ExtensionList.add(new DERSequence( asn1ResponseType ) );
            
            // Both extensions go into one sequence tagged [2], from which X509Extensions is built
            // and attached to the request.
            X509Extensions extensions = X509Extensions.getInstance( new DERTaggedObject(2, new DERSequence( asn1ExtensionList ) ) );
            
            
            
		    
		    reqGen.addRequestList(certID);
		    reqGen.setRequestExtensions(extensions);
		    DaemonResult result = null;
		    byte []ocspReq = null;
		    try
		    {
		    	// The request is signed with the server certificate and key, which both public
		    	// OCSP entry points check for null beforehand. Any encoding or signing error
		    	// becomes code 41.
		    	ocspReq = reqGen.generateSigRequest(serverCert).getEncoded();
		    }
		    catch(Exception e)
		    {
		    	throw new CertOCSPException("OCSP 구문생성 실패 : OCSPRequest 구문 생성 실패 : " + e.getMessage(),41);
		    }
		    
		    // The transport follows the global NetOpt: the daemon client when it equals
		    // NET_DAEMON, otherwise HTTP with the configured timeout. Both receive the same
		    // encoded request.
		    if(zenbevexGEnv.NetOpt == zenbevexGEnv.NET_DAEMON)
		    {	
		    	result = DaemonClient.getDaemon(zenbevexGEnv.OCSPUrl, ocspReq, 3);
		    }
		    else
		    {
		    	result = zenbevexNet.processHttp(zenbevexGEnv.OCSPUrl, ocspReq, 3, zenbevexGEnv.NetTimeout);
		    }
		    
		    // code 0 means the server request failed
		    if(result.getCode() == 0)
		    {
		    	// On failure the result's value is used as the error text. It is decoded as UTF-8,
		    	// or with the platform default if that charset is unavailable.
		    	String errMsg = "OCSP 서버에서 응답 획득 실패 : ";
		    	try {
					errMsg += new String(result.getValue(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					errMsg += new String(result.getValue());
				}
		    	
		        throw new CertOCSPException(errMsg, 42);
		    }
		    
		    byte []resTemp = result.getValue();
		    
		    
		    OCSPRespObj ocspResponse = null;
		    
		    try
		    {
		    	ocspResponse = new OCSPRespObj(resTemp);
		    }
		    catch(Exception e)
		    {
		    	throw new CertOCSPException("OCSP 구문처리 실패 : OCSPResponse 디코딩 실패 : " + e.getMessage(),43);
		    }
		    
		    // OCSP response status codes
		    switch(ocspResponse.getStatus())
		    {
		    case 1:
		    	throw new CertOCSPException("OCSP 응답상태 오류 : OCSP response status is malformedRequest",44);
		    case 2:
		    	throw new CertOCSPException("OCSP 응답상태 오류 : OCSP response status is internalError",44);
		    case 3:
		    	throw new CertOCSPException("OCSP 응답상태 오류 : OCSP response status is tryLater",44);
		    case 5:
		    	throw new CertOCSPException("OCSP 응답상태 오류 : OCSP response status is sigRequired",44);
		    case 6:
		    	throw new CertOCSPException("OCSP 응답상태 오류 : OCSP response status is unauthorized",44);
		    case 0:
		    	break;
		    default:
		    	throw new CertOCSPException("OCSP 응답상태 오류 : OCSP response status is unknown",44);
		    }
		    
		    
		    // Only a basic response type is processed; any other type gives code 43 without its
		    // content being read.
		    if(ocspResponse.getResponseType().equals(OCSPObjectIdentifiers.id_pkix_ocsp_basic))
		    {
		    	
		    	try
		    	{
		    		BasicOCSPRespObj basicResponse = (BasicOCSPRespObj)ocspResponse.getResponseObject();
		    		SingleRespObj []responses = basicResponse.getResponses();
		    		if(responses != null)
		    		{
		    			// Exactly one SingleResp is accepted, matching the single CertID added to
		    			// the request. Null or any other count gives code 43.
		    			if(responses.length != 1)
		    			{
		    				throw new CertOCSPException("OCSP 구문처리 실패 : OCSP response singleResponse의 개수가 1이 아님",43);
		    			}
		    		}
		    		else
		    		{
		    			throw new CertOCSPException("OCSP 구문처리 실패 : OCSP response singleResponse의 개수가 1이 아님",43);
		    		}
	    			//Trusted Responders
		    		X509Certificate []ocspSigner = basicResponse.getCerts();
	    			
		    		// The response must carry its signer certificate. The signature is checked
		    		// with the first certificate's public key before that certificate's own chain
		    		// is validated.
		    		if(ocspSigner != null && ocspSigner.length != 0)
		    		{
		    			if(!(basicResponse.verify(ocspSigner[0].getPublicKey())))
		    			{
		    				throw new CertOCSPException("OCSP 구문처리 실패 : OCSP 서버의 전자서명값이 올바르지 않음",43);
		    			}
		    			try
		    			{
		    				verifyOcspSignerCert(ocspSigner, certList);
		    			}
		    			catch(Exception e)
		    			{
		    				throw new CertOCSPException("OCSP 구문처리 실패 : OCSP 서버 인증서 검증 실패 : " + e.getMessage(),43);
		    			}
		    			// A response signed directly by the issuing CA is accepted as is. A
		    			// delegated signer must list the OCSP-signing extended key usage
		    			// 1.3.6.1.5.5.7.3.9 and must have been issued by that same CA.
		    			if(!ocspSigner[0].equals(caCert))
		    			{
		    				List eku = ocspSigner[0].getExtendedKeyUsage();
		    				if(eku == null || !eku.contains("1.3.6.1.5.5.7.3.9") || !ocspSigner[0].getIssuerX500Principal().equals(caCert.getSubjectX500Principal()))
		    				{
		    					throw new CertOCSPException("OCSP 구문처리 실패 : OCSP 서버 인증서가 OCSP 서명용으로 인가되지 않음",43);
		    				}
		    			}
		    		}
		    		else
		    		{
		    			throw new CertOCSPException("OCSP 구문처리 실패 : OCSP response 인증서 개수가 1이 아님",43);
		    		}
	    			
	    			
	    			SingleRespObj single = responses[0];
	    			// The CertID in the answer must equal the one sent, so a reply about a
	    			// different certificate is refused.
	    			if(!single.getCertID().equals(certID))
	    			{
	    				throw new CertOCSPException("OCSP 구문처리 실패 : OCSP request certID와 response certID가 동일하지 않음",43);
	    			}
	    			X509Extensions respExtensions = basicResponse.getResponseExtensions();
	    			// The nonce is compared only when the response carries one; a response without
	    			// the nonce extension passes this step.
	    			X509Extension respNonce = respExtensions == null ? null : respExtensions.getExtension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce);
	    			if(respNonce != null && !Arrays.equals(respNonce.getValue().getOctets(), nonce))
	    			{
	    				throw new CertOCSPException("OCSP 구문처리 실패 : OCSP request nonce와 response nonce가 동일하지 않음",43);
	    			}
	    			
	    			// A null status is taken as good, and the method returns normally.
	    			// RevokedStatus gives code 45 with the revocation time and, if present, the
	    			// reason code; any other status object is treated as unknown and gives code
	    			// 46.
	    			Object status = single.getCertStatus();
	    			
	    			if(status == null)
	    			{
	    				// certificate status is good
	    			}
	    			else if (status instanceof RevokedStatus)
	    			{
	    				String errMsg="OCSP 응답 - 폐지된 인증서 : ";
	    				errMsg += "폐지 시간 : "+ ((RevokedStatus)status).getRevocationTime();
	    				if(((RevokedStatus)status).hasRevocationReason())
	    				{
	    					errMsg +=", 폐지 사유 코드 : "+ ((RevokedStatus)status).getRevocationReason();
	    				}
	    				
	    				throw new CertOCSPException(errMsg,45);
	    			}
	    			else
	    			{
	    				throw new CertOCSPException("OCSP 응답 - 알 수 없는 인증서(unkonwn)",46);
	    			}
	    		}
	    		
	    		catch(CertOCSPException e)
	    		{
	    			// Rethrown as is, so the generic catch below does not replace its specific
	    			// code with 43.
	    			throw e;
	    		}
	    		catch(Exception e)
	    		{
	    			throw new CertOCSPException("OCSP 구문처리 실패 : response 처리 실패 : " + e.getMessage(),43);
	    		}
	    		
	    	}
		    else
		    {
		    	throw new CertOCSPException("OCSP 구문처리 실패 : OCSP response type is not BasicOCSPResponse",43);
		    }
		}catch (CertOCSPException e) {
			// Converts each OCSP-stage failure into a CertValidException with the same error code
			// and cause. verifyCert then inspects this exception through isOcspProcessErr to
			// decide whether to fall back to CRL checking.
			throw new CertValidException("OCSP 인증서 유효성 검증 실패 - " + e.getMessage(), e.getErrCode(), e.getCause());
		}
    }
    
    
    
    /**
     * Path-validates cert with CRL-based settings, where the validation argument picks the
     * variant. VD_NOCRL turns revocation off but keeps the VD_CRL validation type.
     * VD_NOCRL_NOVALIDITY turns revocation off and passes itself as the type. Any other value,
     * VD_OCSP included, leaves the revocation setting untouched and uses VD_CRL. A non-null
     * validateDate sets the time the path is checked against.
     */
    private static void verifyCrlCert(X509Certificate cert , int keyUsageType, Collection connectCerts, Date validateDate, int validation) throws CertValidException
    {
    	zenbevexPKIXParameters params = null;
    	try
    	{
    		params = new zenbevexPKIXParameters(zenbevexGEnv.trust);
    		List caList = new ArrayList();
    		caList.addAll(zenbevexGEnv.caCerts);
    		if(connectCerts != null)
    		{
    			caList.addAll(connectCerts);
    		}
    		CertStore store = CertStore.getInstance("Collection", new CollectionCertStoreParameters(caList),zenbevexProvider.PROVIDER);
    		Vector storeList = new Vector(1);
    		storeList.add(store);
    		params.setCertStores(storeList);
    		params.setExplicitPolicyRequired(true);
    		params.setInitialPolicies(zenbevexGEnv.Policy);
    		if(validation == zenbevexGEnv.VD_NOCRL || validation == zenbevexGEnv.VD_NOCRL_NOVALIDITY)
    		{
    			params.setRevocationEnabled(false);
    		}
    		params.setValidationType(validation == zenbevexGEnv.VD_NOCRL_NOVALIDITY ? validation : zenbevexGEnv.VD_CRL);
    		if(validateDate != null)
    		{
    			params.setDate(validateDate);
    		}
    	}
    	catch(Exception e)
    	{
    		throw new CertValidException("인증서 검증을 위한 파라미터 설정 오류 - " + e.getMessage(),20);
    	}
    	
    	// The builder result is discarded; success is signalled only by returning without an
    	// exception.
    	validateCertPath(cert, keyUsageType, params);
    }
	
	
	public static void verifyCert(X509Certificate cert, int keyUsageType,CertManager serverCert) throws CertValidException
	{
		  // Delegates with no extra certificates, so the path must be built from the global CA
		  // list alone.
		  verifyCert(cert, keyUsageType,serverCert, null);		
	}
	
    public static void verifyCert(X509Certificate cert, int keyUsageType,CertManager serverCert, Collection connectCerts) throws CertValidException
    {
    	// In OCSP mode, the URL and the signing certificate and key are checked first, failing
    	// with code 10. Any other global mode goes straight to CRL checking.
    	if(zenbevexGEnv.Validation == zenbevexGEnv.VD_OCSP)
    	{
    		if(zenbevexGEnv.OCSPUrl == null || zenbevexGEnv.OCSPUrl.length() == 0)
	        {
	        	throw new CertValidException("인증서 상태 조회를 요청할 OCSP URL이 설정되어 있지 않음", 10);
	        }
    		else if(serverCert == null || serverCert.getSignCert() == null || serverCert.getSignPriOrg() == null)
    		{
    			throw new CertValidException("OCSP 인증서 유효성 검증 실패 - 서명할 인증서와 개인키 파라미터가 null임", 10);
    		}
    			
    		try
    		{
    			verifyOcspCert(cert, keyUsageType, serverCert, connectCerts);
    		}
    		catch(CertValidException cve)
    		{
    			// Falls back only when automatic backup is enabled and the exception reports an
    			// OCSP processing error. The fallback reuses the same extra certificates with no
    			// fixed date; because Validation is VD_OCSP here, verifyCrlCert runs under the
    			// VD_CRL type. Any exception from the fallback replaces the OCSP one.
    			if(zenbevexGEnv.OCSPAutoBackup && cve.isOcspProcessErr())
    			{
    				System.out.println("경고! 인증서 OCSP 검증 오류로 인한 CRL 검증 자동 전환"
    						+" - DN:"+cert.getSubjectDN().toString()
    						+", SN:"+cert.getSerialNumber().toString(16)
    						+", Error:["+cve.getErrCode()+"]"+cve.getMessage());
    				verifyCertCRLType(cert, keyUsageType, connectCerts, null);
    			}
    			else
    			{
    				throw cve;
    			}
    		}
    	}
    	else
    	{
    		verifyCertCRLType(cert, keyUsageType, connectCerts, null);
    	}
    }
    
    
    public static void verifyCertCRLType(X509Certificate cert, int keyUsageType, Collection connectCerts, Date validityTime) throws CertValidException
    {
		// Passes the global Validation through, so the CRL variant that verifyCrlCert chooses
		// depends on the current setting. With VD_NOCRL set, for instance, revocation is skipped
		// but dates and policy are still checked.
		verifyCrlCert(cert, keyUsageType, connectCerts, validityTime, zenbevexGEnv.Validation);
    }
    
    
    
    public static void verifyCertCRLType(X509Certificate cert, int keyUsageType) throws CertValidException
    {
    	// Shorthand with no extra certificates and no fixed validation date.
    	verifyCertCRLType(cert, keyUsageType, null, null);
    }
    
    
    
    /**
     * CRL 및 유효기간 검증을 제외한 인증서 검증 (전역 Validation 은 바꾸지 않고 이 검증의 파라미터에만 VD_NOCRL_NOVALIDITY 를 둔다)
     */
    public static void verifyCertWithoutCrlAndValidtaion(X509Certificate cert, int keyUsageType) throws CertValidException
    {
    	// No extra certificates are supplied, so the path must be buildable from the global CA
    	// list alone.
    	verifyCrlCert(cert, keyUsageType, null, null, zenbevexGEnv.VD_NOCRL_NOVALIDITY);
    }
    
    
    
    /**
     * Forces OCSP checking regardless of the global Validation setting. The preconditions match
     * verifyCert's OCSP branch, but there is no CRL fallback and no extra certificates for path
     * building.
     */
    public static void verifyCertOcspType(X509Certificate cert, int keyUsageType, CertManager serverCert) throws CertValidException
    {
    	if (zenbevexGEnv.OCSPUrl == null || zenbevexGEnv.OCSPUrl.length() == 0) {
			throw new CertValidException("인증서 상태 조회를 요청할 OCSP URL이 설정되어 있지 않음",
					10);
		} else if (serverCert == null || serverCert.getSignCert() == null
				|| serverCert.getSignPriOrg() == null) {
			throw new CertValidException(
					"OCSP 인증서 유효성 검증 실패 - 서명할 인증서와 개인키 파라미터가 null임", 10);
		}
    	
    	verifyOcspCert(cert, keyUsageType, serverCert, null);
    }
    
    
    
    /**
     * Applies the same key-usage rules as validateCertPath without building a path. Every failure,
     * including an unexpected exception, is reported as code 10 rather than 30.
     */
    public static void checkCertKeyUsage(X509Certificate cert, int keyUsageType) throws CertValidException
    {
    	if(cert == null)
    	{
    		throw new CertValidException("키사용 용도를 검증할 인증서 파라미터가 null임", 10);
    	}
    	try {
			
			boolean []keyUsage = cert.getKeyUsage();
			if(keyUsage == null)
			{
				String msg = "인증서 키사용 용도 검증 실패 - " + cert.getSubjectDN().getName() + " 인증서의 key 사용 목적필드가 존재하지 않음";
				throw new CertValidException(msg, 10);
			}
			// For keyUsageType values other than SIGN_CERT and KM_CERT, only the presence of the
			// keyUsage extension is required.
			if(keyUsageType == CertVerifier.SIGN_CERT)
			{
				if(keyUsage.length <= CertVerifier.DIGITAL_SIGNATURE || keyUsage[CertVerifier.DIGITAL_SIGNATURE] == false)
				{
					String msg = "인증서 키사용 용도 검증 실패 - " + cert.getSubjectDN().getName() + " 서명용 인증서의 key 사용 목적이 digitalSignature용으로 허용되지 않았음";
					throw new CertValidException(msg, 10);
				}
				if(keyUsage.length < CertVerifier.NON_REPUDIATION + 1 || keyUsage[CertVerifier.NON_REPUDIATION] == false)
				{
					String msg = "인증서 키사용 용도 검증 실패 - " + cert.getSubjectDN().getName() + " 서명용 인증서의 key 사용 목적이 nonRepudiation용으로 허용되지 않았음";
					throw new CertValidException(msg, 10);
				}
			}
			else if(keyUsageType == CertVerifier.KM_CERT)
			{
				if(keyUsage.length < CertVerifier.KEY_ENCIPHERMENT + 1 || keyUsage[CertVerifier.KEY_ENCIPHERMENT] == false)
				{
					String msg = "인증서 키사용 용도 검증 실패 - " + cert.getSubjectDN().getName() + " 키암호화용 인증서의 key 사용 목적이 KeyEncipherment용으로 허용되지 않았음";
					throw new CertValidException(msg, 10);
				}
			}
		} 
		catch (CertValidException e) {
			throw e;
		}
		catch (Exception e) {
			throw new CertValidException("인증서 키사용 용도 검증 실패 - " + e.getMessage(), 10);
		}
    }
}
