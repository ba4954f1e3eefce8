/*
 * Verifies a CMS signed message and keeps the results in instance fields for the getters to read.
 * Each public verify method first calls init. It then parses the bytes as CMSSignedData; if CMS
 * parsing fails, it wraps the bytes as a bare sequence in a signedData ContentInfo. After checking
 * the content type, it hands off to verifySignerAndGetContent, which checks the first signer's
 * certificate, signature and policy. When a hashcontent unsigned attribute is present, that method
 * also checks the owner through checkOwner. The flags verifyCert, verifySign and verifyOwner, and
 * inSSN, are not cleared by init. One instance holds one message's results at a time, so each
 * verify call overwrites the previous one's.
 */
package com.zenbevex.api;

import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1Set;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.DERTaggedObject;
import com.zenbevex.asn1.cms.AttributeTypeAndValue;
import com.zenbevex.asn1.cms.CMSObjectIdentifiers;
import com.zenbevex.asn1.cms.ContentInfo;
import com.zenbevex.asn1.kisa.KISAHashContent;
import com.zenbevex.asn1.kisa.KISAIdentifyData;
import com.zenbevex.asn1.kisa.KISAObjectIdentifiers;
import com.zenbevex.asn1.kisa.KISAVId;
import com.zenbevex.asn1.kisa.ZenbevexIndirectData;
import com.zenbevex.asn1.pkcs.PKCSObjectIdentifiers;
import com.zenbevex.asn1.x509.GeneralName;
import com.zenbevex.asn1.x509.GeneralNames;
import com.zenbevex.asn1.x509.X509Extensions;
import com.zenbevex.jce.cms.CMSException;
import com.zenbevex.jce.cms.CMSSignedData;
import com.zenbevex.jce.cms.SignerInformation;
import com.zenbevex.jce.provider.zenbevexProvider;
import com.zenbevex.util.Strings;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.cert.CertStore;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Iterator;

/**
 * 전자서명문 처리를 위해 필요한 API 를 제공한다.
 * 
 */
public class SignedDataManager {

	// 전자서명문 파싱해서 내부적으로 유지하는 cms명세에 정의된 signeddata
	private CMSSignedData cmsSignedData = null;

	// 인증서 유효성 검증 플래그(true/false) - default : true
	private boolean verifyCert;

	// 전자서명 생성값 검증 플래그(true/false) - default : true
	private boolean verifySign;

	// 전자서명문의 본인확인 검증 플래그(true/false) - default : true
	private boolean verifyOwner;

	// 서명자 인증서 정책이 BranotraPolicy 에 속하면 true (본인확인에 KftcVID 를 사용)
	private boolean kftcVid;

	// 별도로 주민번호가 넘어오는 경우 처리에 사용
	private String inSSN;

	// 검증된 주민번호
	private String verifiedSSN;

	// 디코딩된 전자서명 원문
	private byte[] content;

	// 전자서명에 포함된 서명자 인증서
	private X509Certificate signerCert;

	// 전자서명문의 HashContent 필드
	private ASN1Set hashContent;

	// 서명자 인증서의 SubjectAltName 확장 필드 값(VID)
	private byte[] vid;

	// 분리형 전자서명문일 경우 원문 데이터
	private byte[] detachedContent;

	// 분리형 전자서명문일 경우 입력된 해쉬알고리즘
	private DERObjectIdentifier digestAlgorithm;


	/****************************************************
	 * 생성자와 초기화 메소드
	 ****************************************************/

	public SignedDataManager() {
		// init clears the per-message results. The three check flags default to true here, and
		// init never touches them, so values set through the setters persist across later
		// verifications.
		init();

		verifyCert = true;
		verifySign = true;
		verifyOwner = true;

		// inSSN is also left alone by init. A value set through setInSSN before a verify call is
		// used by checkOwner in that call and in later ones until it is changed.
		inSSN = null;
	}

	/**
	 * 객체 초기화 메소드(verify~ 메소드에서 호출함)
	 */
	public void init() {
		// Clears every per-message field, including kftcVid and the detached inputs, but leaves
		// cmsSignedData, the flags and inSSN as they were. Each verify method calls it first so
		// values from a previous message cannot carry into the next.
		kftcVid = false;
		verifiedSSN = null;
		content = null;
		signerCert = null;
		hashContent = null;
		vid = null;
		detachedContent = null;
		digestAlgorithm = null;
	}


	/****************************************************
	 * 본인확인 검증
	 ****************************************************/
	private void checkOwner() throws VerifyOwnerException {
		// Both fields are set only by verifySignerAndGetContent. Calling this before a verify call
		// that found a hashcontent attribute therefore fails with code 38.
		if(hashContent == null) {
			throw new VerifyOwnerException("hash content가 존재하지 않음", 38);
		}
		if(vid == null) {
			throw new VerifyOwnerException("인증서내에 VID가 존재하지 않음", 38);
		}

		KISAHashContent kisaHashContent = null;

		try {
			// The first value of the hashcontent attribute is an OCTET STRING whose octets are
			// themselves a DER sequence; that sequence is decoded into KISAHashContent.
			kisaHashContent = KISAHashContent.getInstance(ASN1Sequence.getInstance(ASN1OctetString.getInstance(hashContent.getObjectAt(0)).getOctets()));
		} catch (Exception e) {
			throw new VerifyOwnerException("서명 데이터의 Hash Content 필드 분석 실패 : " + e.getMessage(), 38, e);
		}

		try {
			// vid holds the getExtensionValue bytes. It is decoded, unwrapped as an OCTET STRING,
			// and its octets are parsed as a GeneralNames sequence; only the first GeneralName is
			// examined.
			GeneralName gName = GeneralNames.getInstance(
					ASN1Sequence.getInstance(
							ASN1OctetString.getInstance(
									ASN1Sequence.getInstance(vid)
									).getOctets()
							)
					).getGeneralName(0);

			// The name is expected to be a sequence holding an OID and then a tagged identify-data
			// value. Any other shape throws a cast error, which the outer catch turns into code
			// 38.
			ASN1Sequence seq = (ASN1Sequence)gName.getName();
	
			// VID 벤더정보 검증 
			if(!((DERObjectIdentifier)seq.getObjectAt(0)).equals(KISAObjectIdentifiers.kisa_identifyData)) {
				throw new VerifyOwnerException("kisa-identifyData OID 오류 : " + ((DERObjectIdentifier)seq.getObjectAt(0)).getId(), 38);
			}

			KISAIdentifyData identifyData = KISAIdentifyData.getInstance(((DERTaggedObject)seq.getObjectAt(1)).getObject());

			ASN1Sequence userInfo = identifyData.getUserInfo();

			// SSN 세팅
			if(inSSN != null) {
				// A separately supplied SSN replaces the one carried in the hash content, so the
				// VID hash below is computed over the caller's value instead.
				kisaHashContent.setIdn(inSSN);
			}
			
			String hashContentSSN = kisaHashContent.getIdn();

			// VID 검증
			if(kftcVid) {
				// KftcVID 검증 ------------------------------------------------------------
				Iterator iter = userInfo.getObjects();
	
				// Scans the user info attributes for the zenbevex_KftcVID type. The first match
				// decides the outcome, either by returning or by throwing, so later attributes are
				// never looked at.
				while(iter.hasNext()) {
					AttributeTypeAndValue atav = AttributeTypeAndValue.getInstance(iter.next());

					if(atav.getAttrType().equals(KISAObjectIdentifiers.zenbevex_KftcVID)) {
						KISAVId kisavid = KISAVId.getInstance(atav.getAttrValues());
	
						// The digest algorithm comes from the VID itself and is created through
						// the zenbevex provider by its OID string.
						MessageDigest messageDigest = MessageDigest.getInstance(kisavid.getHashAlgorithm().getObjectId().getId(), zenbevexProvider.PROVIDER);

						byte[] compoundHashValue = kisavid.getVitualID();

						messageDigest.update(kisaHashContent.getDERObject().getEncoded());

						byte[] digest = messageDigest.digest();

						// The value compared is a double hash: the DER-encoded hash content is
						// hashed, that digest is hashed again, and the result must equal the VID
						// bytes exactly.
						messageDigest.reset();
						messageDigest.update(digest);
	
						// 최종 비교
						if(Arrays.equals(compoundHashValue, messageDigest.digest())) {
							// On a match, the verified SSN is the caller's value if one was given,
							// otherwise the one read from the hash content.
							if(inSSN != null)
								verifiedSSN = inSSN;
							else
								verifiedSSN = hashContentSSN;

							return;
						} else {
							String errStr;
							if(inSSN != null)
								errStr = "별도로 설정된 SSN 오류(KftcVID 검증) : " + Strings.maskSsn(inSSN);
							else
								errStr = "HashContent 내의 SSN 오류(KftcVID 검증) : " + Strings.maskSsn(hashContentSSN);

							// Code 37 marks an SSN mismatch, as against 38 for missing or
							// malformed data.
							throw new VerifyOwnerException(errStr, 37);
						}
					}
				}

			} else {
				// KISA VID 검증 ------------------------------------------------------------
				Iterator iter = userInfo.getObjects();

				// Certificates outside BranotraPolicy use the same double-hash comparison, but
				// look for the kisa_vid attribute type instead.
				while(iter.hasNext()) {
					AttributeTypeAndValue atav = AttributeTypeAndValue.getInstance(iter.next());

					if(atav.getAttrType().equals(KISAObjectIdentifiers.kisa_vid)) {
						KISAVId kisavid = KISAVId.getInstance(atav.getAttrValues());

						MessageDigest messageDigest = MessageDigest.getInstance(kisavid.getHashAlgorithm().getObjectId().getId(), zenbevexProvider.PROVIDER);
						byte[] compoundHashValue = kisavid.getVitualID();

						messageDigest.update(kisaHashContent.getDERObject().getEncoded());
						byte[] digest = messageDigest.digest();

						// 더블해시
						messageDigest.reset();
						messageDigest.update(digest);

						// 최종 비교
						if(Arrays.equals(compoundHashValue, messageDigest.digest())) {
							if(inSSN != null) {
								verifiedSSN = inSSN;
							} else {
								verifiedSSN = hashContentSSN;
							}

							return;
						} else {
							String errStr;
							if(inSSN != null) {
								errStr = "별도로 설정된 SSN 오류 : " + Strings.maskSsn(inSSN);
							} else {
								errStr = "HashContent 내의 SSN 오류 : " + Strings.maskSsn(hashContentSSN);
							}

							throw new VerifyOwnerException(errStr, 37);
						}
					}
				}
			}
		} catch(VerifyOwnerException e) {
			// Rethrown unchanged so that codes 37 and 38 set above are not rewrapped by the
			// generic catch below.
			throw e;
		} catch(Exception e) {
			// Any other failure, such as a cast error, bad ASN.1 or an unknown digest algorithm,
			// becomes code 38 with the exception kept as its cause.
			throw new VerifyOwnerException(e.getMessage(), 38, e);
		}

		// Reached only when the user info holds no attribute of the expected type, so no
		// comparison was made.
		throw new VerifyOwnerException("인증서내 SubjectAltName 확장 필드(KISA-VID 부분)에 해당 VID 정보가 없음", 38);
	}


	/****************************************************
	 * 전자서명문 처리
	 ****************************************************/
	/**
	 * 서명자 인증서 유효성, 전자서명 생성값, 본인확인을 검증하고 전자서명 원문을 반환한다.
	 */
	private byte[] verifySignerAndGetContent(CertManager cm) throws SignedDataException {
		// Only the first signer is examined; any further SignerInformation entries are ignored.
		try {
			CertStore cs = cmsSignedData.getCertificatesAndCRLs("Collection", zenbevexProvider.PROVIDER);
			Iterator si = cmsSignedData.getSignerInfos().getSigners().iterator();

			// 첫 번째 서명자 검증 (서명인증서 유효성, 전자서명값 처리)
			if(si.hasNext()) {
				// The signer certificate is looked up in the embedded certificate store by signer
				// ID. If nothing matches, next() throws, and the generic catch reports code 40.
				SignerInformation signer = (SignerInformation)si.next();

				// 서명인증서 디코딩
				signerCert = (X509Certificate)cs.getCertificates(signer.getSID()).iterator().next();

				// 인증서 유효성 검증
				boolean verifyOk = true;
				// CertVerifier checks the certificate as a signing certificate using cm. It
				// signals failure with CertValidException, which is mapped below keeping its own
				// error code.
				if(verifyCert) {
					CertVerifier.verifyCert(signerCert, CertVerifier.SIGN_CERT, cm);
				}
	
				// 전자서명문의 서명자 정보를 이용하여 전자서명 생성값을 검증한다.
				if(verifySign) {
					// A digest algorithm judged too weak for this certificate is rejected with
					// code 40 before the signature is checked.
					if(!zenbevexManager.checkSigAlgStrength(signerCert, signer.getDigestAlgOID())) {
						throw new SignedDataException("인증서 암호체계 고도화에 적합하지 않은 강도가 약한 해쉬알고리즘으로 전자서명 되었음 - " + signer.getDigestAlgOID(), 40);
					}

					// When both detached fields are null, the content is embedded in the message.
					// verifySignedData sets them only when the message carries no signed content.
					if(detachedContent == null && digestAlgorithm == null) {
						verifyOk = signer.verify(signerCert, zenbevexProvider.PROVIDER);
					} else{
						// For detached content, the caller's digest OID must match the signer's.
						// The signature is then checked against the supplied bytes.
						if(!signer.getDigestAlgOID().equals(digestAlgorithm.getId()))
							throw new SignedDataException("입력된 해쉬알고리즘과 전자서명문의 해쉬알고리즘이 서로 상이함", 40);
						verifyOk = signer.verify(signerCert, zenbevexProvider.PROVIDER, detachedContent);
					}
				}
	
				// verifyOk starts as true, so when verifySign is off this error is never raised.
				// It fires only when an actual signature check fails.
				if(!verifyOk) {
					throw new SignedDataException("전자서명문의 서명검증 실패 - '서명값 불일치'", 33);
				}

				// A certificate with no resolvable policy OID fails with code 40, even when every
				// earlier check passed.
				String retCertPolicyOid = zenbevexManager.getCertPolicy(signerCert);
				if(retCertPolicyOid == null) {
					throw new SignedDataException("전자서명문의 서명검증  처리에서 오류발생 - 인증서에서 정책획득 실패", 40);
				}

				// BranotraPolicy 인증서는 KftcVID 로 본인확인한다
				if(zenbevexGEnv.BranotraPolicy.contains(retCertPolicyOid)) {
					// Switches checkOwner to the KftcVID attribute. init resets this for each
					// message.
					kftcVid = true;
				}

				// Owner checking happens only when the hashcontent unsigned attribute is present.
				// Without it, hashContent and vid stay null, verification still succeeds, and
				// existHashContent reports false.
				if(signer.getUnsignedAttributes() != null && signer.getUnsignedAttributes().get(KISAObjectIdentifiers.zenbevex_hashcontent) != null) {
					hashContent = signer.getUnsignedAttributes().get(KISAObjectIdentifiers.zenbevex_hashcontent).getAttrValues();

					if(hashContent != null) {
						// vid is read even when verifyOwner is off, so a later verifyCertOwner
						// call can still perform the owner check.
						vid = signerCert.getExtensionValue(X509Extensions.SubjectAlternativeName.getId());

						if(verifyOwner) {
							checkOwner();
						}
					}
				}

				// For a detached message, content stays null and null is returned, since the
				// caller already holds the content bytes.
				if(detachedContent == null && digestAlgorithm == null) {
					content = (byte[])cmsSignedData.getSignedContent().getContent();
				}

				return content;
			} else {
				throw new SignedDataException("전자서명문의 서명검증 실패 - '서명자 정보가 없음'", 34);
			}
		} catch(SignedDataException e) {
			// Checker exceptions become SignedDataException with their message prefixed and their
			// error code kept. Anything unexpected becomes code 40.
			throw e;
		} catch(CertValidException e) {
			throw new SignedDataException("전자서명문의 인증서 유효성 검증 실패 - " + e.getMessage(), e.getErrCode(), e.getCause());
		} catch(VerifyOwnerException e) {
			throw new SignedDataException("전자서명문의 본인확인 실패 - " + e.getMessage(), e.getErrCode(), e.getCause());
		} catch (Exception e) {
			throw new SignedDataException("전자서명문 검증 실패 - " + e.getMessage(), 40, e.getCause());
		}
	}


	/**
	 * 입력 주민번호와 전자서명문에 포함된 hashContent안에 hashedID, 인증서의 VID를 
	 * 검증하여 전자서명한 본인을 확인하는 메소드
	 * verifySignedData(), verifySignedIndirectData() 를 호출한 상태에서만 호출 가능
	 */
	public void verifyCertOwner(String inSSN) throws VerifyOwnerException {
		// Clears the previous result first, so a failed check leaves getVerifiedSSN returning
		// null. The given SSN stays in the field and also applies to later verifications.
		this.verifiedSSN = null;
		this.inSSN = inSSN;

		checkOwner();
	}

	/**
	 * 전자서명 원문(CMS Signed Data)의 Signature를 검증하고 전자서명 원문(CMS Signed Data)의 content를 추출한다.
	 */
	public byte[] verifySignedData(byte[] signedData, CertManager cm) throws SignedDataException {
		// Passing null for both detached arguments means the message must carry its own content;
		// otherwise verification fails with code 40.
		return verifySignedData(signedData, cm, null, null);
	}

	/**
	 * 전자서명 분리형(CMS Signed Data) 의 Signature 를 검증하고 전자서명 원문(CMS Signed Data)의 content를 추출한다.
	 */
	public byte[] verifySignedData(byte[] signedData, CertManager cm, DERObjectIdentifier digestAlgorithm, byte[] detachedContent) throws SignedDataException {
		init();

		// 인증서 유효성 검증에 OCSP 방식을 사용할 경우만 CertManager와 OCSP URL을 확인한다.
		if(verifyCert && zenbevexGEnv.Validation == zenbevexGEnv.VD_OCSP) {
			// With OCSP validation enabled, an OCSP URL and a cm holding a signing certificate and
			// key are required up front. Without them the call fails with code 10 before any
			// parsing.
			if(zenbevexGEnv.OCSPUrl == null || zenbevexGEnv.OCSPUrl.length() == 0) {
				throw new SignedDataException("인증서 상태 조회를 요청할 OCSP URL이 설정되어 있지 않음", 10);
			}

			if(cm == null || cm.getSignCert() == null || cm.getSignPriOrg() == null) {
				throw new SignedDataException("OCSP 요청에 서명할 인증서와 개인키 파라미터가 null임", 10);
			}
		}

		if(signedData == null) {
			throw new SignedDataException("전자서명문 바이트 배열 파라미터가 null임", 10);
		}

		// CMS 포맷을 가지는 전자서명문을 처리한다.
		try {
			// If the message has no embedded content, both detached arguments are required and are
			// stored for verifySignerAndGetContent; otherwise they are ignored.
			cmsSignedData = new CMSSignedData(signedData);

			if(cmsSignedData.getSignedContent() == null) {
				if(digestAlgorithm == null || detachedContent == null)
					throw new SignedDataException("전자서명문의 서명원문이 존재하지 않습니다.", 40);

				this.detachedContent = detachedContent;
				this.digestAlgorithm = digestAlgorithm;
			}
		} catch (CMSException e) {
			// CMS 포맷이 아닌 전자서명문을 처리한다.
			ContentInfo ci = null;

			try {
				// This runs when CMS parsing fails. The input is treated as a bare SignedData
				// sequence and wrapped in a signedData ContentInfo; an IOException here gives code
				// 31.
				ci = new ContentInfo(PKCSObjectIdentifiers.signedData, ASN1Sequence.getInstance(signedData));
			} catch (IOException e1) {
				throw new SignedDataException("전자서명문 디코딩 실패 - " + e1.getMessage(), 31, e1.getCause());
			}

			cmsSignedData = new CMSSignedData(ci);
		}

		// Only the plain data content type is accepted; any other type gives code 32.
		if(!cmsSignedData.getSignedContentType().equals(PKCSObjectIdentifiers.data.getId())) {
			throw new SignedDataException("전자서명문의 내용이 처리하지 않는 데이터형 OID - " + cmsSignedData.getSignedContentType(), 32);
		}

		return verifySignerAndGetContent(cm);
	}

	/**
	 * 전자서명 원문(CMS Signed Data)의 Signature를 검증하고 전자서명 원문(CMS Signed Data)의 signed content를 ZenbevexIndirectData 로 파싱한다.
	 */
	public IndirectData verifySignedIndirectData(byte[] signedData, CertManager cm) throws SignedDataException {
		init();

		// 인증서 유효성 검증에 OCSP 방식을 사용할 경우만 CertManager와 OCSP URL을 확인한다.
		if(verifyCert && zenbevexGEnv.Validation == zenbevexGEnv.VD_OCSP) {
			if(zenbevexGEnv.OCSPUrl == null || zenbevexGEnv.OCSPUrl.length() == 0) {
				throw new SignedDataException("인증서 상태 조회를 요청할 OCSP URL이 설정되어 있지 않음", 10);
			}

			if(cm == null || cm.getSignCert() == null || cm.getSignPriOrg() == null) {
				throw new SignedDataException("OCSP 요청에 서명할 인증서와 개인키 파라미터가 null임", 10);
			}
		}

		if(signedData == null) {
			throw new SignedDataException("전자서명문 바이트 배열 파라미터가 null임", 10);
		}

		// CMS 포맷을 가지는 전자서명문을 처리한다.
		try {
			// No detached content is stored on this path, so the signature is always checked
			// against embedded content.
			cmsSignedData = new CMSSignedData(signedData);
		} catch (CMSException e) {
			// CMS 포맷이 아닌 전자서명문을 처리한다.
			ContentInfo ci = null;

			try {
				ci = new ContentInfo(PKCSObjectIdentifiers.signedData, ASN1Sequence.getInstance(signedData));
			} catch (IOException e1) {
				throw new SignedDataException("전자서명문 디코딩 실패 - " + e1.getMessage(), 31, e1.getCause());
			}

			cmsSignedData = new CMSSignedData(ci);
		}

		// Accepts only the zenbevex_indirectData content type, not plain data.
		if(!cmsSignedData.getSignedContentType().equals(KISAObjectIdentifiers.zenbevex_indirectData.getId())) {
			throw new SignedDataException("전자서명문의 내용이 처리하지 않는 데이터형 OID - " + cmsSignedData.getSignedContentType(), 32);
		}

		// 전자서명값 검증, 인증서 유효성 검증, 전자서명문 원문 추출 수행한다.
		byte[] contentBytes = verifySignerAndGetContent(cm);

		ZenbevexIndirectData indirectData = null;

		// 전자서명문 원문에 대한 디코딩을 수행
		try {
			// The verified content is decoded as ZenbevexIndirectData; a decoding failure gives
			// code 32.
			indirectData = ZenbevexIndirectData.getInstance(ASN1Sequence.getInstance(contentBytes));
		} catch (Exception e) {
			throw new SignedDataException("전자서명문의 ZenbevexIndirectData 디코딩 실패 - " + e.getMessage(), 32, e.getCause());
		}

		// 메시지 다이제스트 알고리즘을 1, 2, 3, 4 의 값으로 설정해준다.
		int digestAlgorithm = 1;
		// Maps the digest OID to a small code: SHA-1 gives 1, SHA-256 gives 2, SHA-384 gives 3 and
		// SHA-512 gives 4. For example, a SHA-256 digest yields 2. Any other OID is rejected with
		// code 32.
		if(indirectData.getMessageDigest().getAlgorithmId().getObjectId().equals(CMSObjectIdentifiers.sha1)) {
			digestAlgorithm = 1;
		} else if(indirectData.getMessageDigest().getAlgorithmId().getObjectId().equals(CMSObjectIdentifiers.sha256)) {
			digestAlgorithm = 2;
		} else if(indirectData.getMessageDigest().getAlgorithmId().getObjectId().equals(CMSObjectIdentifiers.sha384)) {
			digestAlgorithm = 3;
		} else if(indirectData.getMessageDigest().getAlgorithmId().getObjectId().equals(CMSObjectIdentifiers.sha512)) {
			digestAlgorithm = 4;
		} else {
			throw new SignedDataException("전자서명문의 ZenbevexIndirectData가 지원하지 않는 메시지 다이제스트 알고리즘 이용 - " + indirectData.getMessageDigest().getAlgorithmId().getObjectId().getId(), 32);
		}

		IndirectData retIndirectData = new IndirectData();	
		// freeData is optional; when it is absent, the returned object's free data is left unset.
		if(indirectData.getFreeData() != null) {
			retIndirectData.setFreeData(indirectData.getFreeData().getOctets());
		}
		retIndirectData.setDigestAlgorithm(digestAlgorithm);
		retIndirectData.setDigest(indirectData.getMessageDigest().getDigest());

		return retIndirectData;
	}

	/**
	 * TST 검증시에 사용하는 메소드로 OCSP 설정 확인을 하지 않는다.
	 */
	public byte[] verifySignedDataforTST(byte[] signedData) throws SignedDataException {
		// Does not check the OCSP preconditions or the content type, and passes a null CertManager
		// to verifySignerAndGetContent. The null check runs before init, so a null argument leaves
		// the previous results in place.
		if(signedData == null) {
			throw new SignedDataException("전자서명문 바이트 배열 파라미터가 null임", 10);
		}

		init();

		// CMS 포맷을 가지는 전자서명문을 처리한다.
		try {
			cmsSignedData = new CMSSignedData(signedData);
		} catch (CMSException e) {
			// CMS 포맷이 아닌 전자서명문을 처리한다.
			ContentInfo ci = null;

			try {
				ci = new ContentInfo(PKCSObjectIdentifiers.signedData, ASN1Sequence.getInstance(signedData));
			} catch (IOException e1) {
				throw new SignedDataException("전자서명문 디코딩 실패 - " + e1.getMessage(), 31, e1.getCause());
			}

			cmsSignedData = new CMSSignedData(ci);
		}

		// CertManager 없이 서명자 검증을 수행한다.
		return verifySignerAndGetContent(null);
	}


	/****************************************************
	 * 환경설정 get/set 메소드
	 ****************************************************/
	public boolean isVerifyCert() {
		return verifyCert;
	}

	public void setVerifyCert(boolean verifyCert) {
		this.verifyCert = verifyCert;
	}

	public boolean isVerifySign() {
		return verifySign;
	}

	public void setVerifySign(boolean verifySign) {
		this.verifySign = verifySign;
	}

	public boolean isVerifyOwner() {
		return verifyOwner;
	}

	public void setVerifyOwner(boolean verifyOwner) {
		this.verifyOwner = verifyOwner;
	}

	public boolean isKftcVID() {
		return kftcVid;
	}

	public String getInSSN() {
		return inSSN;
	}

	/**
	 * Sets the same field as verifyCertOwner but runs no check. The value takes effect in the
	 * owner check of later verify calls.
	 */
	public void setInSSN(String inSSN) {
		this.inSSN = inSSN;
	}


	/****************************************************
	 * 인스턴스 데이터 get 메소드
	 ****************************************************/
	// 해석된 전자서명문을 CMSSignedData 객체로 반환하는 메소드
	public CMSSignedData getCmsSignedObj() {
		return cmsSignedData;
	}

	// 해석된 전자서명문을 byte array로 변경하는 메소드
	public byte[] getCmsSignedObjToBytes() {
		// Returns null both when nothing has been parsed and when encodeGeneralSyntax fails, so
		// callers cannot tell the two cases apart.
		if(cmsSignedData == null) {
			return null;
		}

		byte[] ret = null;
		try {
			ret = cmsSignedData.encodeGeneralSyntax();
		} catch(Exception e) {
			ret = null;
		}

		return ret;
	}

	/**
	 * Null until checkOwner succeeds. Cleared by init and by verifyCertOwner.
	 */
	public String getVerifiedSSN() {
		return verifiedSSN;
	}

	public byte[] getContent() {
		return content;
	}

	public X509Certificate getSignerCert() {
		return signerCert;
	}

	public String getSignerCertDN() {
		if(signerCert == null) {
			return null;
		}

		return signerCert.getSubjectDN().getName();
	}

	public String getSignerCertPolicy() {
		if(signerCert == null) {
			return null;
		}

		String ret = null;
		try {
			// Any failure to read the policy is swallowed and reported as null.
			ret = zenbevexManager.getCertPolicy(signerCert);
		} catch(Exception e) {
			ret = null;
		}

		return ret;
	}

	public int getSignerCertSerialNumber() {
		if(signerCert == null) {
			return 0;
		}

		int ret = 0;
		try {
			// intValue keeps only the low 32 bits, so a serial of 2^32 + 5 comes back as 5, and
			// large serials may come out negative. A result of 0 can mean either no certificate or
			// a failure.
			ret = signerCert.getSerialNumber().intValue();
		} catch(Exception e) {
			ret = 0;
		}

		return ret;
	}

	public boolean existHashContent() {
		// True only after a verification whose first signer carried a hashcontent attribute with
		// values.
		if(hashContent == null) {
			return false;
		} else {
			return true;
		}
	}
}
