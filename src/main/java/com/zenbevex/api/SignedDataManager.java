package com.zenbevex.api;

import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1Set;
import com.zenbevex.asn1.DERNull;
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
import com.zenbevex.asn1.x509.AlgorithmIdentifier;
import com.zenbevex.asn1.x509.DigestInfo;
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
 * 전자서명 관련 연산을 담당하는 관리자 클래스
 *
 */
public class SignedDataManager {
	/** 전자서명문 */
	private CMSSignedData signedData = null;
	
	/** 인증서 상태 검증(유효성 + 폐지 검증) */
	private boolean verifyCert;
	
	/** 전자서명 검증 */
	private boolean verifySign;
	
	/** 본인확인정보 검증 */
	private boolean verifyOwner;
	
	/** 금결원 VID 인증서 여부, 인증서 정책으로 판단 */
	private boolean kftcVID;
	
	/** 본인확인정보 검증 시 사용할 입력 주민번호 */
	private String inSsn;
	
	/** 실제 본인확인된 SSN  */
	private String verifiedSsn;
	
	/** 전자서명문내의 원문 데이터 */
	private byte[] content;
	
	/** 전자서명문에서 추출한 서명자 인증서 */
	private X509Certificate signerCert;
	
	/** 접속대행기관 본인확인결과 포함 */
	private ASN1Set hashContent;
	
	/** 해당 인증서의 SubjectAltName (인증서 확장필드) extension의 value */
	private byte[] subjectAltName;
	
	/** 인증서VID 해쉬 알고리즘 */
	private DERObjectIdentifier vidAlgorithm;
	
	/** 인증서 VID 값 */
	private byte[] certVid;
	
	/** 서명검증을 위해 외부에서 입력가능한 해쉬값 */
	private byte[] externalDigest;
	
	/** 서명검증을 위해 외부에서 입력가능한 해쉬알고리즘 */
	private DERObjectIdentifier externalDigestOid;
	
	
	/**
	 * 생성자
	 */
	public SignedDataManager() {
		init();
		verifyCert = true;
		verifySign = true;
		verifyOwner = true;
		inSsn = null;
	}
	
	
	/**
	 * 내부 변수 값 초기화
	 */
	public void init() {
		this.kftcVID = false;
		this.verifiedSsn = null;
		this.content = null;
		this.signerCert = null;
		this.hashContent = null;
		this.subjectAltName = null;
		this.vidAlgorithm = null;
		this.certVid = null;
		this.externalDigest = null;
		this.externalDigestOid = null;
	}
	
	
	/**
	 * 접속대행기관의 본인확인결과 검증(사용자의 SSN과 비교) 함수
	 * 
	 * @throws VerifyOwnerException 검증 실패시에 발생하는 예외
	 */
	private void checkOwner() throws VerifyOwnerException {
		// Hash Content 추출
		KISAHashContent kisaHashContent;
		ASN1Sequence identifyData, idDataCon;

		// Both preconditions are set during signed-data verification, or by loadCertVid. Right
		// after init both are null, so this fails with 38.
		if(hashContent == null) {
			throw new VerifyOwnerException("hash content가 존재하지 않음", 38);
		}
		if(subjectAltName == null) {
			throw new VerifyOwnerException("인증서내에 VID가 존재하지 않음", 38);
		}

		// hash content decoding
		try {
			// The attribute's first value is an OCTET STRING whose contents are a DER SEQUENCE
			// holding the HashContent. Any decoding failure becomes code 38.
			kisaHashContent = KISAHashContent.getInstance(
				ASN1Sequence.getInstance(
					ASN1OctetString.getInstance(hashContent.getObjectAt(0)).getOctets()
					)
				);
		} catch(Exception e) {
			throw new VerifyOwnerException("서명 데이터의 Hash Content 필드 분석 실패 : " + e.getMessage(), 38, e);
		}

		try {
			// kisa-identifyData 추출
			identifyData = (ASN1Sequence)GeneralNames.getInstance(
				ASN1Sequence.getInstance(
					ASN1OctetString.getInstance(
						ASN1Sequence.getInstance(subjectAltName)
						).getOctets()
					)
				).getGeneralName(0).getName();
			if(!((DERObjectIdentifier)identifyData.getObjectAt(0))
				.equals(KISAObjectIdentifiers.kisa_identifyData)) {
				throw new VerifyOwnerException("kisa-identifyData OID 오류 : "
					+ ((DERObjectIdentifier)identifyData.getObjectAt(0)).getId(), 38);
			}
			// 사용자 정보 추출
			idDataCon = KISAIdentifyData.getInstance(
				((DERTaggedObject)identifyData.getObjectAt(1)).getObject()
				).getUserInfo();
		} catch(VerifyOwnerException e) {
			// Rethrown as is, so the OID message is not replaced by the generic wrapping below.
			throw e;
		} catch(Exception e) {
			throw new VerifyOwnerException(e.getMessage(), 38, e);
		}

		try {
			String hcSsn;
			Iterator enumobj;
			AttributeTypeAndValue attrTypeAndValue;

			// 입력 SSN이 있으면 Hash Content의 SSN을 대체하여 검증
			if(inSsn != null) {
				// This overwrites the SSN inside the decoded HashContent in place, so the encoding
				// hashed below uses the input SSN instead of the signer-supplied one.
				kisaHashContent.setIdn(inSsn);
			}
			hcSsn = kisaHashContent.getIdn();
			// VID 추출
			if(kftcVID) {
				// 금융결제원 VID 인증서의 VID 비교
				for(enumobj = idDataCon.getObjects(); enumobj.hasNext() ; ) {
					attrTypeAndValue = AttributeTypeAndValue.getInstance(enumobj.next());

					// kftcVID picks which attribute OID holds the VID, so it must already be set
					// from the certificate policy before this runs.
					if(attrTypeAndValue.getAttrType().equals(KISAObjectIdentifiers.zenbevex_KftcVID)) {
						KISAVId kisaVID = KISAVId.getInstance(attrTypeAndValue.getAttrValues());

						this.vidAlgorithm = kisaVID.getHashAlgorithm().getObjectId();
						MessageDigest hasher = MessageDigest.getInstance(vidAlgorithm.getId(), zenbevexProvider.PROVIDER);
						this.certVid = kisaVID.getVitualID();
						// The certificate VID must equal H(H(DER of HashContent)), with H the
						// VID's own hash algorithm. The encoding already carries inSsn when one
						// was set, so the input SSN is what gets tested.
						hasher.update(kisaHashContent.getDERObject().getEncoded());
						byte[] tmpHash = hasher.digest();
						hasher.reset();
						hasher.update(tmpHash);
						if(!Arrays.equals(certVid, hasher.digest())) {
							if(inSsn!=null) {
								// Code 37 means the SSN did not reproduce the VID. Code 38 is used
								// for missing or undecodable data.
								throw new VerifyOwnerException("별도로 설정된 SSN 오류(KftcVID 검증) : " + Strings.maskSsn(inSsn), 37);
							}
							throw new VerifyOwnerException("HashContent 내의 SSN 오류(KftcVID 검증) : " + Strings.maskSsn(hcSsn), 37);
						}
						// verifiedSsn names whichever SSN actually produced the matching VID. It
						// stays null on any failure, because verifyCertOwner clears it first.
						if(inSsn!=null) {
							verifiedSsn = inSsn;
						} else {
							verifiedSsn = hcSsn;
						}
						// Only the first matching VID attribute is checked. Later attributes of
						// the same type are never reached. If no attribute has the expected OID,
						// control falls through to the error-38 throw below.
						return;
					}
				}
			} else {
				// 그 외 VID 인증서의 VID 비교
				for(enumobj = idDataCon.getObjects(); enumobj.hasNext() ; ) {
					attrTypeAndValue = AttributeTypeAndValue.getInstance(enumobj.next());

					if(attrTypeAndValue.getAttrType().equals(KISAObjectIdentifiers.kisa_vid)) {
						KISAVId kisaVID = KISAVId.getInstance(attrTypeAndValue.getAttrValues());

						this.vidAlgorithm = kisaVID.getHashAlgorithm().getObjectId();
						MessageDigest hasher = MessageDigest.getInstance(vidAlgorithm.getId(), zenbevexProvider.PROVIDER);
						this.certVid = kisaVID.getVitualID();
						hasher.update(kisaHashContent.getDERObject().getEncoded());
						byte[] tmpHash = hasher.digest();
						hasher.reset();
						hasher.update(tmpHash);
						if(!Arrays.equals(certVid, hasher.digest())) {
							if(inSsn!=null) {
								throw new VerifyOwnerException("별도로 설정된 SSN 오류 : " + Strings.maskSsn(inSsn), 37);
							}
							throw new VerifyOwnerException("HashContent 내의 SSN 오류 : " + Strings.maskSsn(hcSsn), 37);
						}
						if(inSsn!=null) {
							verifiedSsn = inSsn;
						} else {
							verifiedSsn = hcSsn;
						}
						return;
					}
				}
			}
			throw new VerifyOwnerException("인증서내 SubjectAltName 확장 필드(KISA-VID 부분)에 해당 VID 정보가 없음", 38);
		} catch(VerifyOwnerException e) {
			throw e;
		} catch(Exception e) {
			throw new VerifyOwnerException(e.getMessage(), 38, e);
		}
	}


	/**
	 * 인증서의 VID 저장하는 함수
	 */
	private void loadCertVid() {
		ASN1Sequence identifyData;
		ASN1Sequence idDataCon;

		// Requires signerCert, so it is only called after the signer certificate has been found.
		subjectAltName = signerCert.getExtensionValue(X509Extensions.SubjectAlternativeName.getId());
		if(subjectAltName == null) return;

		try {
			// kisa-identifyData 추출
			identifyData = (ASN1Sequence)GeneralNames.getInstance(
				ASN1Sequence.getInstance(
					ASN1OctetString.getInstance(
						ASN1Sequence.getInstance(subjectAltName)
						).getOctets()
					)
				).getGeneralName(0).getName();

			if(!((DERObjectIdentifier)identifyData.getObjectAt(0))
				.equals(KISAObjectIdentifiers.kisa_identifyData)) {
				// Best effort: a missing extension, a foreign OID or absent user info just leaves
				// vidAlgorithm and certVid null.
				return;
			}

			// 사용자 정보 추출
			idDataCon = KISAIdentifyData.getInstance(
				((DERTaggedObject)identifyData.getObjectAt(1)).getObject()
				).getUserInfo();
			if(idDataCon == null) return;

			// VID 추출
			if(kftcVID) {
				// 금융결제원 VID 인증서의 VID 추출
				for (Iterator enumobj = idDataCon.getObjects(); enumobj.hasNext(); ) {
					AttributeTypeAndValue attrTypeAndValue =
						AttributeTypeAndValue.getInstance(enumobj.next());

					if (attrTypeAndValue.getAttrType().equals(KISAObjectIdentifiers.zenbevex_KftcVID)) {
						KISAVId kisaVID = KISAVId.getInstance(attrTypeAndValue.getAttrValues());

						// There is no early exit here, so when several attributes match, the last
						// one wins.
						this.vidAlgorithm = kisaVID.getHashAlgorithm().getObjectId();
						this.certVid = kisaVID.getVitualID();
					}
				}
			} else {
				// 그 외 VID 인증서의 VID 추출
				for (Iterator enumobj = idDataCon.getObjects(); enumobj.hasNext(); ) {
					AttributeTypeAndValue attrTypeAndValue =
						AttributeTypeAndValue.getInstance(enumobj.next());

					if (attrTypeAndValue.getAttrType().equals(KISAObjectIdentifiers.kisa_vid)) {
						KISAVId kisaVID = KISAVId.getInstance(attrTypeAndValue.getAttrValues());

						this.vidAlgorithm = kisaVID.getHashAlgorithm().getObjectId();
						this.certVid = kisaVID.getVitualID();
					}
				}
			}
		} catch(Exception e) {
			return;
		}
	}


	/**
	 * 서명검증을 수행하고 원문을 추출하는 함수
	 * 
	 * @param crlProvider CRL Loader
	 * @return 서명검증에 성공하면 전자서명문에 포함된 원문을 리턴
	 * @throws SignedDataException 문제 발생시 SignedDataException 예외 발생
	 */
	private byte[] verifyAndExtractContent(CertManager crlProvider) throws SignedDataException {
		SignerInformation signerInfo;
		Iterator it;
		boolean verified;

		try {
			CertStore certAndCrlStore = signedData.getCertificatesAndCRLs("Collection", zenbevexProvider.PROVIDER);
			it = signedData.getSignerInfos().getSigners().iterator();
			// Only the first SignerInfo is verified. Any further signers are ignored. With no
			// signers, control reaches the code-34 throw at the end.
			if (it.hasNext()) {
				signerInfo = (SignerInformation)it.next();
				// 인증서 검색
				signerCert = (X509Certificate)certAndCrlStore.getCertificates(signerInfo.getSID()).iterator().next();

				if (verifyCert) {
					// 인증서 유효성 및 폐지 확인
					CertVerifier.verifyCert(signerCert, CertVerifier.SIGN_CERT, crlProvider);
				}

				// 서명 검증
				if(verifySign) {
					// Weak digest algorithms are rejected before the signature is checked, even if
					// the signature is valid.
					if(!zenbevexManager.checkSigAlgStrength(signerCert, signerInfo.getDigestAlgOID())) {
						throw new SignedDataException("인증서 암호체계 고도화에 적합하지 않은 강도가 약한 해쉬알고리즘으로 전자서명 되었음 - "
							+ signerInfo.getDigestAlgOID(), 40);						
					}
					// Detached mode verifies against the caller's digest. Its OID must equal the
					// signer's digest OID, and it is wrapped in a DigestInfo with NULL parameters.
					if(externalDigest != null || externalDigestOid != null) {
						if(!signerInfo.getDigestAlgOID().equals(externalDigestOid.getId())) {
							throw new SignedDataException("입력된 해쉬알고리즘과 전자서명문의 해쉬알고리즘이 서로 상이함", 40);
						}
						DigestInfo digestInfo = new DigestInfo(new AlgorithmIdentifier(externalDigestOid, new DERNull()), externalDigest);
						verified = signerInfo.verify(signerCert, zenbevexProvider.PROVIDER, digestInfo);
					} else {
						verified = signerInfo.verify(signerCert, zenbevexProvider.PROVIDER);						
					}
				} else {
					// With signature checking off, the policy, owner and VID steps below still
					// run.
					verified = true;
				}
				
				if (verified) {
					// 정책 확인
					String policy;
					if ((policy = zenbevexManager.getCertPolicy(signerCert)) == null) {
						throw new SignedDataException("전자서명문의 서명검증  처리에서 오류발생 - 인증서에서 정책획득 실패", 40);
					}
					// This must be set before checkOwner and loadCertVid, which choose the VID
					// attribute OID from it.
					kftcVID = zenbevexGEnv.BranotraPolicy.contains(policy);
										
					// 본인확인 정보 체크
					boolean checkDone = false;
					// Missing HashContent is not an error here. The owner check runs only when the
					// attribute exists.
					if (signerInfo.getUnsignedAttributes() != null 
						&& signerInfo.getUnsignedAttributes().get(KISAObjectIdentifiers.zenbevex_hashcontent) != null){
						// This is kept even when verifyOwner is off, so existHashContent and a
						// later verifyCertOwner call can still use it.
						hashContent = signerInfo.getUnsignedAttributes().get(KISAObjectIdentifiers.zenbevex_hashcontent).getAttrValues();
						if (hashContent != null) {
							subjectAltName = signerCert.getExtensionValue(
								X509Extensions.SubjectAlternativeName.getId()
								);
							if(verifyOwner) {
								checkOwner();
								checkDone = true;
							}
						}
					}		
					
					// Under Open API validation the VID is still collected when no owner check was
					// made.
					if(zenbevexGEnv.Validation == zenbevexGEnv.VD_OPENAPI && checkDone == false) {
						loadCertVid();
					}
										
					// 원문 데이터 반환
					if(externalDigest == null && externalDigestOid == null) {
						content = (byte[])signedData.getSignedContent().getContent();
					}
					return content;
				} else {
					throw new SignedDataException("전자서명문의 서명검증 실패 - '서명값 불일치'", 33);
				}
			}
		} catch(SignedDataException se) {
			// Rethrown unchanged so its own error code is kept instead of the generic 40.
			throw se;
		} catch(CertValidException ce) {
			// The certificate is attached so the caller can see which one failed validation.
			throw new SignedDataException("전자서명문의 인증서 유효성 검증 실패 - " + ce.getMessage(), ce.getErrCode(), ce.getCause(), signerCert);
		} catch(VerifyOwnerException ve) {
			throw new SignedDataException("전자서명문의 본인확인 실패 - " + ve.getMessage(), ve.getErrCode(), ve.getCause());
		} catch(Exception e) {
			throw new SignedDataException("전자서명문 검증 실패 - " + e.getMessage(), 40, e.getCause());
		}
		throw new SignedDataException("전자서명문의 서명검증 실패 - '서명자 정보가 없음'", 34);
	}
	
	/**
	 * 서명검증을 수행하고 CRL 체크 없이 원문을 추출하는 함수
	 * 
	 * @return 서명검증에 성공하면 전자서명문에 포함된 원문을 리턴
	 * @throws SignedDataException 문제 발생시 SignedDataException 예외 발생
	 */
	private byte[] verifyAndExtractContentWithoutCrl() throws SignedDataException {
		// Same flow as verifyAndExtractContent, except the certificate check skips CRL and
		// validity period. Keep the two in step.
		SignerInformation signerInfo;
		Iterator it;
		boolean verified;

		try {
			CertStore certAndCrlStore = signedData.getCertificatesAndCRLs("Collection", zenbevexProvider.PROVIDER);
			it = signedData.getSignerInfos().getSigners().iterator();
			if (it.hasNext()) {
				signerInfo = (SignerInformation)it.next();
				// 인증서 검색
				signerCert = (X509Certificate)certAndCrlStore.getCertificates(signerInfo.getSID()).iterator().next();

				if (verifyCert) {
					// 인증서 확인(CRL 및 유효기간 검증 제외)
					CertVerifier.verifyCertWithoutCrlAndValidtaion(signerCert, CertVerifier.SIGN_CERT);
				}

				// 서명 검증
				if(verifySign) {
					if(!zenbevexManager.checkSigAlgStrength(signerCert, signerInfo.getDigestAlgOID())) {
						throw new SignedDataException("인증서 암호체계 고도화에 적합하지 않은 강도가 약한 해쉬알고리즘으로 전자서명 되었음 - "
							+ signerInfo.getDigestAlgOID(), 40);						
					}
					if(externalDigest != null || externalDigestOid != null) {
						if(!signerInfo.getDigestAlgOID().equals(externalDigestOid.getId())) {
							throw new SignedDataException("입력된 해쉬알고리즘과 전자서명문의 해쉬알고리즘이 서로 상이함", 40);
						}
						DigestInfo digestInfo = new DigestInfo(new AlgorithmIdentifier(externalDigestOid, new DERNull()), externalDigest);
						verified = signerInfo.verify(signerCert, zenbevexProvider.PROVIDER, digestInfo);
					} else {
						verified = signerInfo.verify(signerCert, zenbevexProvider.PROVIDER);						
					}
				} else {
					verified = true;
				}
				
				if (verified) {
					// 정책 확인
					String policy;
					if ((policy = zenbevexManager.getCertPolicy(signerCert)) == null) {
						throw new SignedDataException("전자서명문의 서명검증  처리에서 오류발생 - 인증서에서 정책획득 실패", 40);
					}
					kftcVID = zenbevexGEnv.BranotraPolicy.contains(policy);
					
					// 본인확인 정보 체크
					boolean checkDone = false;
					if (signerInfo.getUnsignedAttributes() != null 
						&& signerInfo.getUnsignedAttributes().get(KISAObjectIdentifiers.zenbevex_hashcontent) != null){
						hashContent = signerInfo.getUnsignedAttributes().get(KISAObjectIdentifiers.zenbevex_hashcontent).getAttrValues();
						if (hashContent != null) {
							subjectAltName = signerCert.getExtensionValue(
								X509Extensions.SubjectAlternativeName.getId()
								);
							if(verifyOwner) {
								checkOwner();
								checkDone = true;
							}
						}
					}		
					
					if(zenbevexGEnv.Validation == zenbevexGEnv.VD_OPENAPI && checkDone == false) {
						loadCertVid();
					}
										
					// 원문 데이터 반환
					if(externalDigest == null && externalDigestOid == null) {
						content = (byte[])signedData.getSignedContent().getContent();
					}
					return content;
				} else {
					throw new SignedDataException("전자서명문의 서명검증 실패 - '서명값 불일치'", 33);
				}
			}
		} catch(SignedDataException se) {
			throw se;
		} catch(CertValidException ce) {
			throw new SignedDataException("전자서명문의 인증서 유효성 검증 실패 - " + ce.getMessage(), ce.getErrCode(), ce.getCause(), signerCert);
		} catch(VerifyOwnerException ve) {
			throw new SignedDataException("전자서명문의 본인확인 실패 - " + ve.getMessage(), ve.getErrCode(), ve.getCause());
		} catch(Exception e) {
			throw new SignedDataException("전자서명문 검증 실패 - " + e.getMessage(), 40, e.getCause());
		}
		throw new SignedDataException("전자서명문의 서명검증 실패 - '서명자 정보가 없음'", 34);
	}


	/**
	 * 접속대행기관 본인확인결과 검증(인자로 받은 SSN과 접속대행기관의 본인확인정보 비교 검증)
	 * 
	 * @param ssn 입력 주민번호
	 * @throws VerifyOwnerException
	 */
	public void verifyCertOwner(String ssn) throws VerifyOwnerException {
		// inSsn stays set for later calls and replaces any value given through setInSSN.
		this.verifiedSsn = null;
		this.inSsn = ssn;
		checkOwner();
	}

	
	/**
	 * 전자서명문에 대한 서명검증
	 * 
	 * @param signedData 전자서명문
	 * @return 서명검증에 성공하면 전자서명문에 포함된 원문
	 * @throws SignedDataException 문제 발생시 SignedDataException 예외 발생
	 */
	public byte[] verifySignedData(byte[] signedData) throws SignedDataException {
		// With a null CertManager this overload always fails with code 10 when certificate
		// checking is on and validation is OCSP.
		return verifySignedData(signedData, (CertManager)null, null, null);
	}
	
	/**
	 * 외부에서 지정한 해쉬값을 이용한 전자서명문에 대한 서명검증
	 * 
	 * @param externalDigestOID 외부에서 지정가능한 해쉬 알고리즘 OID (전자서명문의 해쉬 알고리즘 OID과 동일한 값이 아니면 오류)
	 * @param externalDigest 외부에서 지정할 원문 해쉬값
	 * @param signedData 전자서명문
	 * @return 서명검증에 성공하면 전자서명문에 포함된 원문
	 * @throws SignedDataException 문제 발생시 SignedDataException 예외 발생
	 */
	public byte[] verifySignedData(byte[] signedData, DERObjectIdentifier externalDigestOID, byte[] externalDigest) throws SignedDataException {
		return verifySignedData(signedData, (CertManager)null, externalDigestOID, externalDigest);
	}

	
	/**
	 * 전자서명문(사용자 지정 CertManager)에 대한 서명검증
	 * 
	 * @param signedData 전자서명문
	 * @param crlProvider 인증서 검증에 사용할 CertManager
	 * @return 서명검증에 성공하면 전자서명문에 포함된 원문
	 * @throws SignedDataException 문제 발생시 SignedDataException 예외 발생
	 */
	public byte[] verifySignedData(byte[] signedData, CertManager crlProvider) throws SignedDataException {
		return verifySignedData(signedData, crlProvider, null, null);
	}
	
	/**
	 * 전자서명문(사용자 지정 CertManager)에 대한 서명검증, 외부 해쉬값 지정 가능
	 * 
	 * @param signedData 전자서명문
	 * @param crlProvider 인증서 검증에 사용할 CertManager
	 * @param externalDigestOID 외부에서 지정가능한 해쉬 알고리즘 OID (전자서명문의 해쉬 알고리즘 OID과 동일한 값이 아니면 오류)
	 * @param externalDigest 외부에서 지정할 원문 해쉬값
	 * @return 서명검증에 성공하면 전자서명문에 포함된 원문
	 * @throws SignedDataException 문제 발생시 SignedDataException 예외 발생
	 */
	public byte[] verifySignedData(byte[] signedData, CertManager crlProvider, DERObjectIdentifier externalDigestOID, byte[] externalDigest) throws SignedDataException {
		// Clears per-message results from the previous call. The check flags and inSsn persist
		// across calls.
		init();

		if (verifyCert) {
			// OCSP needs a URL plus a signing certificate and key, and this is checked before any
			// parsing.
			if (zenbevexGEnv.Validation == zenbevexGEnv.VD_OCSP) {
				if (zenbevexGEnv.OCSPUrl == null || zenbevexGEnv.OCSPUrl.length() == 0) {
					throw new SignedDataException("인증서 상태 조회를 요청할 OCSP URL이 설정되어 있지 않음", 10);
				}
				if (crlProvider == null || crlProvider.getSignCert() == null || crlProvider.getSignPriOrg() == null) {
					throw new SignedDataException("OCSP 요청에 서명할 인증서와 개인키 파라미터가 null임", 10);
				}
			}
		}		
		
		if (signedData == null) {
			throw new SignedDataException("전자서명문 바이트 배열 파라미터가 null임", 10);
		}
		
		try {
			// Accepts either a full ContentInfo or a bare SignedData, which is wrapped as
			// signedData on the retry.
			this.signedData = new CMSSignedData(signedData);
		} catch(CMSException ce) {
			// ContentInfo 없이 SignedData만 전달된 경우
			ContentInfo ci;
			try {
				ci = new ContentInfo(
					PKCSObjectIdentifiers.signedData, 
					ASN1Sequence.getInstance(signedData)
					);
			} catch(java.io.IOException ie) {
				throw new SignedDataException("전자서명문 디코딩 실패 - " + ie.getMessage(), 31, ie.getCause());
			}
			this.signedData = new CMSSignedData(ci);
		}
		
		// The external digest is stored only for detached data. For attached content, the passed
		// values are ignored.
		if(this.signedData.getSignedContent() == null) { // 이 경우 분리서명
			if(externalDigestOID == null || externalDigest == null) {
				throw new SignedDataException("전자서명문의 서명원문이 존재하지 않습니다.", 40);
			}
			this.externalDigest = externalDigest;
			this.externalDigestOid = externalDigestOID;
		}
		
		// Only the plain data content type is accepted here.
		if (!this.signedData.getSignedContentType().equals(PKCSObjectIdentifiers.data.getId())) {
			throw new SignedDataException("전자서명문의 내용이 처리하지 않는 데이터형 OID - " 
				+ this.signedData.getSignedContentType(), 32);
		}
		
		return this.verifyAndExtractContent(crlProvider);
	}

	
	/**
	 * 간접서명 전자서명문(사용자 지정 CertManager)에 대한 서명검증
	 * 
	 * @param signedData 전자서명문
	 * @param crlProvider 인증서 검증에 사용할 CertManager
	 * @return 서명검증에 성공하면 전자서명문에 포함된 간접서명 데이터
	 * @throws SignedDataException 문제 발생시 SignedDataException 예외 발생
	 */
	public IndirectData verifySignedIndirectData(byte[] signedData, CertManager crlProvider) throws SignedDataException {
		init();

		if (verifyCert) {
			if (zenbevexGEnv.Validation == zenbevexGEnv.VD_OCSP) {
				if (zenbevexGEnv.OCSPUrl == null || zenbevexGEnv.OCSPUrl.length() == 0) {
					throw new SignedDataException("인증서 상태 조회를 요청할 OCSP URL이 설정되어 있지 않음", 10);
				}
				if (crlProvider == null || crlProvider.getSignCert() == null || crlProvider.getSignPriOrg() == null) {
					throw new SignedDataException("OCSP 요청에 서명할 인증서와 개인키 파라미터가 null임", 10);
				}
			}
		}

		if (signedData == null) {
			throw new SignedDataException("전자서명문 바이트 배열 파라미터가 null임", 10);
		}
		
		try {
			this.signedData = new CMSSignedData(signedData);
		} catch(CMSException ce) {
			// ContentInfo 없이 SignedData만 전달된 경우
			ContentInfo ci;
			try {
				ci = new ContentInfo(
					PKCSObjectIdentifiers.signedData, 
					ASN1Sequence.getInstance(signedData)
					);
			} catch(java.io.IOException ie) {
				throw new SignedDataException("전자서명문 디코딩 실패 - " + ie.getMessage(), 31, ie.getCause());
			}
			this.signedData = new CMSSignedData(ci);
		}
		
		// Indirect data never stores an external digest, so detached input is not supported on
		// this path.
		if (!this.signedData.getSignedContentType().equals(KISAObjectIdentifiers.zenbevex_indirectData.getId())) {
			throw new SignedDataException("전자서명문의 내용이 처리하지 않는 데이터형 OID - " 
				+ this.signedData.getSignedContentType(), 32);
		}
		
		byte[] indirect = this.verifyAndExtractContent(crlProvider);
		ZenbevexIndirectData yid;
		
		try {
			yid = ZenbevexIndirectData.getInstance(ASN1Sequence.getInstance(indirect));
		} catch (Exception e) {
			throw new SignedDataException("전자서명문의 ZenbevexIndirectData 디코딩 실패 - " + e.getMessage(), 32, e.getCause());
		}
		
		// 1: SHA1, 2: SHA256, 3: SHA384, 4: SHA512
		int digestAlgorithm;	
		if(yid.getMessageDigest().getAlgorithmId().getObjectId().equals(CMSObjectIdentifiers.sha1)) {
			digestAlgorithm = 1;
		} else if(yid.getMessageDigest().getAlgorithmId().getObjectId().equals(CMSObjectIdentifiers.sha256)) {
			digestAlgorithm = 2;
		} else if(yid.getMessageDigest().getAlgorithmId().getObjectId().equals(CMSObjectIdentifiers.sha384)) {
			digestAlgorithm = 3;
		} else if(yid.getMessageDigest().getAlgorithmId().getObjectId().equals(CMSObjectIdentifiers.sha512)) {
			digestAlgorithm = 4;
		} else {
			throw new SignedDataException("전자서명문의 ZenbevexIndirectData가 지원하지 않는 메시지 다이제스트 알고리즘 이용 - " + yid.getMessageDigest().getAlgorithmId().getObjectId().getId(), 32);
		}
		
		IndirectData kusid = new IndirectData();
		
		// 자유서식 저장
		if(yid.getFreeData() != null){
			kusid.setFreeData(yid.getFreeData().getOctets());
		}
		
		kusid.setDigestAlgorithm(digestAlgorithm);
		kusid.setDigest(yid.getMessageDigest().getDigest());

		return kusid;
	}


	/**
	 * 내용 데이터형 확인 없이 전자서명문에 대한 서명검증
	 * 
	 * @param signedData 전자서명문
	 * @return 서명검증에 성공하면 전자서명문에 포함된 원문
	 * @throws SignedDataException 문제 발생시 SignedDataException 예외 발생
	 */
	public byte[] verifySignedDataforTST(byte[] signedData) throws SignedDataException {
		// This null check comes before init, so on null input the results of the previous call
		// remain.
		if(signedData == null) {
			throw new SignedDataException("전자서명문 바이트 배열 파라미터가 null임", 10);
		}
		
		init();
		try {
			this.signedData = new CMSSignedData(signedData);
		} catch(CMSException ce) {
			// ContentInfo 없이 SignedData만 전달된 경우
			ContentInfo ci;
			try {
				ci = new ContentInfo(
					PKCSObjectIdentifiers.signedData, 
					ASN1Sequence.getInstance(signedData)
					);
			} catch(java.io.IOException ie) {
				throw new SignedDataException("전자서명문 디코딩 실패 - " + ie.getMessage(), 31, ie.getCause());
			}
			this.signedData = new CMSSignedData(ci);
		}
		// The content type is not checked, and no CertManager is supplied.
		return this.verifyAndExtractContent(null);
	}
	
	
	/**
	 * CRL 및 유효기간 검증 없이 전자서명문에 대한 서명검증
	 * 
	 * @param signedData 전자서명문
	 * @return 서명검증에 성공하면 전자서명문에 포함된 원문
	 * @throws SignedDataException 문제 발생시 SignedDataException 예외 발생
	 */
	public byte[] verifySignedDataWithoutCrlAndExpValidation(byte[] signedData) throws SignedDataException {
		init();
		
		if (signedData == null) {
			throw new SignedDataException("전자서명문 바이트 배열 파라미터가 null임", 10);
		}
		
		try {
			this.signedData = new CMSSignedData(signedData);
		} catch(CMSException ce) {
			// ContentInfo 없이 SignedData만 전달된 경우
			ContentInfo ci;
			try {
				ci = new ContentInfo(
					PKCSObjectIdentifiers.signedData, 
					ASN1Sequence.getInstance(signedData)
					);
			} catch(java.io.IOException ie) {
				throw new SignedDataException("전자서명문 디코딩 실패 - " + ie.getMessage(), 31, ie.getCause());
			}
			this.signedData = new CMSSignedData(ci);
		}
		
		if (!this.signedData.getSignedContentType().equals(PKCSObjectIdentifiers.data.getId())) {
			throw new SignedDataException("전자서명문의 내용이 처리하지 않는 데이터형 OID - " 
				+ this.signedData.getSignedContentType(), 32);
		}
		
		return this.verifyAndExtractContentWithoutCrl();
	}


	/**
	 * 인증서 유효성 검증 여부 반환
	 * 
	 * @return 인증서 유효성 검증 여부
	 */
	public boolean isVerifyCert() {
		return verifyCert;
	}


	/**
	 * 인증서 유효성 검증 여부 설정
	 * 
	 * @param verifyCert 인증서 유효성 검증 여부
	 */
	public void setVerifyCert(boolean verifyCert) {
		this.verifyCert = verifyCert;
	}


	/**
	 * 전자서명값 검증 여부 반환
	 * 
	 * @return 전자서명값 유효성 검증 여부
	 */
	public boolean isVerifySign() {
		return verifySign;
	}


	/**
	 * 전자서명값 검증 여부 설정
	 * 
	 * @param verifySign 전자서명값 검증 여부
	 */
	public void setVerifySign(boolean verifySign) {
		this.verifySign = verifySign;
	}


	/**
	 * 접속대행기관의 본인확인정보 검증 여부 반환
	 * 
	 * @return 본인확인정보 검증 여부
	 */
	public boolean isVerifyOwner() {
		return verifyOwner;
	}


	/**
	 * 접속대행기관의 본인확인정보 검증 여부 설정
	 * 
	 * @param verifyOwner 본인확인정보 검증 여부
	 */
	public void setVerifyOwner(boolean verifyOwner) {
		this.verifyOwner = verifyOwner;
	}


	/**
	 * 서명자 인증서 정책이 금융결제원 VID 인증서의 정책일 경우
	 * True 반환하고 아닐 경우 False 반환
	 * 
	 * @return kftcVID
	 */
	public boolean isKftcVID() {
		return this.kftcVID;
	}


	/**
	 * 본인확인정보 검증 시 사용할 주민번호 반환
	 * 
	 * @return 본인확인정보 검증 시 사용할 주민번호
	 */	
	public String getInSSN() {
		return this.inSsn;
	}

	/**
	 * 본인확인정보 검증 시 사용할 주민번호 설정
	 * 
	 * @param ssn 본인확인정보 검증 시 사용할 주민번호
	 */
	public void setInSSN(String ssn) {
		this.inSsn = ssn;
	}


	/**
	 * 전자서명문 객체 반환(CMSSignedData) - 타 소스와의 전자서명문 연동 시 사용
	 * 
	 * @return  전자서명문 객체
	 */
	public CMSSignedData getCmsSignedObj() {
		return this.signedData;
	}


	/**
	 * 전자서명문 객체를 binary 형태(PKCS#7 구조)로 변환하여 반환
	 * 
	 * @return 전자서명문 객체의 binary 형태(PKCS#7 구조)
	 */
	public byte[] getCmsSignedObjToBytes() {
		if (this.signedData == null) {
			return null;
		}

		try {
			// Returns null on any encoding failure, the same as when nothing has been parsed.
			return this.signedData.encodeGeneralSyntax();
		} catch(Exception e) {
			return null;
		}
	}
	
	
	/**
	 * 본인확인 검증 성공한 후 실제 검증된 SSN을 반환
	 * 
	 * @return 실제 검증된 SSN
	 */	
	public String getVerifiedSSN() {
		return this.verifiedSsn;
	}


	/**
	 * 전자서명문에 포함된 원문 데이터 반환
	 * 
	 * @return 전자서명문에 포함된 원문 데이터
	 */
	public byte[] getContent() {
		return this.content;
	}


	/**
	 * 서명 검증 성공한 후 전자서명문 검증서명자의 인증서 객체(X509Certificate) 반환
	 * 
	 * @return 전자서명문 검증서명자의 인증서 객체
	 */
	public X509Certificate getSignerCert() {
		return this.signerCert;
	}


	/**
	 * 서명 검증 성공한 후 전자서명문 검증서명자의 인증서 DN 반환
	 * 
	 * @return 전자서명문 검증서명자의 인증서 DN
	 */
	public String getSignerCertDN() {
		if(signerCert == null) return null;
		return signerCert.getSubjectDN().getName();
	}


	/**
	 * 서명 검증 성공한 후 전자서명문 검증서명자의 인증서 정책번호 반환
	 * 
	 * @return 전자서명문 검증서명자의 인증서 정책번호
	 */
	public String getSignerCertPolicy() {
		if(signerCert == null) return null;
		try{
			return zenbevexManager.getCertPolicy(signerCert);
		}catch(Exception e){
			return null;
		}
	}


	/**
	 * 서명 검증 성공한 후 전자서명문 검증서명자의 인증서 시리얼번호 반환
	 * 
	 * @return 전자서명문 검증서명자의 인증서 시리얼번호
	 */
	public int getSignerCertSerialNumber() {
		if(signerCert == null) return 0;
		try{
			// intValue keeps only the low 32 bits. For example, serial 0x100000005 is returned as
			// 5. A result of 0 also means there is no certificate.
			return signerCert.getSerialNumber().intValue();
		}catch(Exception e){
			return 0;
		}
	}


	/**
	 * 접속대행기관 본인확인결과 포함 여부 반환
	 * 
	 * @return 접속대행기관 본인확인결과 포함 여부
	 */
	public boolean existHashContent(){
		// True only when the last verification found the HashContent attribute, whatever the
		// owner-check setting.
		if(hashContent == null) return false;
		return true;
	}


	/**
	 * 전자서명문 검증서명자의 인증서 VID 해쉬 알고리즘 반환
	 * 
	 * @return 전자서명문 검증 서명자의 인증서 VID 해쉬 알고리즘
	 */
	public DERObjectIdentifier getVidAlgorithm(){
		return this.vidAlgorithm;
	}
	

	/**
	 * 전자서명문 검증서명자의 인증서 VID 값 반환
	 * 
	 * @return 전자서명문 검증서명자의 인증서 VID 값
	 */
	public byte[] getCertVID(){
		return this.certVid;
	}
}
