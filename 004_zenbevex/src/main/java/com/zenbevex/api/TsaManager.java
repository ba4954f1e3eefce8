/*
 * Builds and parses time-stamp requests and responses, and adds and checks chains of time-stamp
 * tokens kept as an unsigned attribute on CMS signed data for long-term signatures. Revocation
 * lists are loaded once through setArls into a shared list. getTargetARL searches that list and
 * may append a list fetched over LDAP, and verifyLongTermTST calls it for each token when
 * certificate checking is on. TokenParser pulls the signer certificate, dates and proof tokens out
 * of signed data. TsaUtil maps hash OIDs, matches CRLs to certificates, reads genTime and removes
 * the newest proof token. Verification peels tokens newest first, re-hashing what remains and
 * comparing it with each token's message imprint.
 */
package com.zenbevex.api;

import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1Set;
import com.zenbevex.asn1.DERBoolean;
import com.zenbevex.asn1.DEREncodable;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERNull;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DERSet;
import com.zenbevex.asn1.DERUTF8String;
import com.zenbevex.asn1.cmp.PKIFailureInfo;
import com.zenbevex.asn1.cmp.PKIFreeText;
import com.zenbevex.asn1.cmp.PKIStatusInfo;
import com.zenbevex.asn1.cms.Attribute;
import com.zenbevex.asn1.cms.AttributeTable;
import com.zenbevex.asn1.cms.CMSObjectIdentifiers;
import com.zenbevex.asn1.cms.ContentInfo;
import com.zenbevex.asn1.cms.SignedData;
import com.zenbevex.asn1.cms.SignerInfo;
import com.zenbevex.asn1.kisa.KISAObjectIdentifiers;
import com.zenbevex.asn1.pkcs.PKCSObjectIdentifiers;
import com.zenbevex.asn1.tsa.MessageImprint;
import com.zenbevex.asn1.tsa.TSTInfo;
import com.zenbevex.asn1.x509.AlgorithmIdentifier;
import com.zenbevex.asn1.x509.AuthorityKeyIdentifier;
import com.zenbevex.asn1.x509.Time;
import com.zenbevex.asn1.x509.X509Extensions;
import com.zenbevex.jce.cms.CMSSignedData;
import com.zenbevex.jce.cms.SignerInformation;
import com.zenbevex.jce.provider.zenbevexProvider;
import com.zenbevex.jce.zenbevexCertPathValidator;
import com.zenbevex.jce.zenbevexPKIXParameters;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertStore;
import java.security.cert.CertificateFactory;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 시간서버 관련 기능을 담당하는 인터페이스 역할을 하는 클래스
 * <p>
 * 시간서버 클라이언트를 구현하는데 필요한 기능을 제공한다.
 * </p>
 */

public class TsaManager {


	/** 시간확인 요청에 대한 결과값 : 성공 */
	public static final int GRANTED = 0;

	/** 시간확인 요청에 대한 결과값 : 정책(알고리즘등)에 의해 변경된 승인 */
	public static final int GRANTED_WITH_MODS = 1;

	/** 시간확인 요청에 대한 결과값 : 요청 거절 */
	public static final int REJECTION = 2;

	/** 시간확인 요청에 대한 결과값 : 대기상태 */
	public static final int WAITING = 3;

	/** 시간확인 요청에 대한 결과값 : ARL(CRL 합집합) 만료경고 */
	public static final int REVOCATION_WARNING = 4;

	/** 시간확인 요청에 대한 결과값 : ARL(CRL 합집합) 만료 알림 */
	public static final int REVOCATION_NOTIFICATION = 5;

	/** 실패비트(Failure information) : 최소 1개 이상의 다이제스트 알고리즘이 파악되지 않음 */
	public static final int BAD_ALG = 0x00000080;

	/** 실패비트(Failure information) : 잘못된 요청 */
	public static final int BAD_REQUEST = 0x00000020;

	/** 실패비트(Failure information) : 데이터의 포맷이 잘못됨 */
	public static final int BAD_DATA_FORMAT = 0x00000004;

	/** 실패비트(Failure information) : 시간을 처리할 수 없음 */
	public static final int TIME_NOT_AVAILABLE = 0x00000200;

	/** 실패비트(Failure information) : 시간서버 정책이 부적절 */
	public static final int UNACCEPTED_POLICY = 0x00000100;

	/** 실패비트(Failure information) : 요청한 확장을 지원하지 않음 */
	public static final int UNACCEPTED_EXTENSION = 0x00800000;

	/** 실패비트(Failure information) : 부가정보가 필요한데 구현되지 않았음 */
	public static final int ADD_INFO_NOT_AVAILABLE = 0x00400000;

	/** 실패비트(Failure information) : 시스템 장애 */
	public static final int SYSTEM_FAILURE = 0x40000000;

	/** 지원 해쉬 알고리즘 종류 : SHA1 */
	public static final int ALG_SHA1 	= 1;

	/** 지원 해쉬 알고리즘 종류 : SHA256 */
	public static final int ALG_SHA256 	= 2;

	/** 지원 해쉬 알고리즘 종류 : SHA384 */
	public static final int ALG_SHA384 	= 3;

	/** 지원 해쉬 알고리즘 종류 : SHA512 */
	public static final int ALG_SHA512 	= 4;


	/**
	 * Written as the version field of every request built by makeTimeStampReq(byte[]).
	 */
	private final int version = 1;
	private final int blockBits = 8;

	/**
	 * Shared helper used for hash OID mapping and for CRL matching in getTargetARL.
	 */
	private TsaUtil util = new TsaUtil();
	/**
	 * Stays null until setArls runs. getTargetARL reads it and appends any list it fetches over
	 * LDAP, so it grows across calls until clearArls.
	 */
	private ArrayList<X509CRL> crls;


	/** 
	 * 시간확인 요청 데이터를 생성한다.
	 * @param timeStampReq 시간확인 요청 값
	 * @return byte[] DER 인코딩된 시간확인 요청 데이터
	 * @throws TsaManagerException Tsa서버 스펙의 시간확인 요청 데이터 생성이 실패한 경우
	 */
	public byte[] makeTimeStampReq(TimeStampReq timeStampReq) throws TsaManagerException {
		throw new TsaManagerException("아직 구현되지 않은 기능");
	}


	/** 
	 * <p>
	 * 시간확인 요청 데이터를 생성한다.
	 * 생성 알고리즘은 SHA256이고 nonce값을 임의로 생성하며,
	 * 인증서를 요청한다.
	 * </p>
	 * @param hashMessage 시간확인할 메시지 (SHA256으로 다이제스트된다)
	 * @return byte[] DER 인코딩된 시간확인 요청 데이터
	 * @throws TsaManagerException Tsa서버 스펙의 시간확인 요청 데이터 생성이 실패한 경우
	 */
	public byte[] makeTimeStampReq(byte[] hashMessage) throws TsaManagerException {

		// The nonce is 8 fresh random bytes, wrapped as a DERInteger so a response can be matched
		// to this request.
		SecureRandom random = new SecureRandom();
		byte[] rand = new byte[8];
		random.nextBytes(rand);

		try {

			// The digest algorithm is fixed to SHA-256 whatever the caller passes, so the imprint
			// is always a SHA-256 value.
			DERObjectIdentifier hashAlg = zenbevexManager.SHA256_ALG_OID;

			// getAlgName turns the OID into the JCA name used to look up the digest in the
			// library's provider.
			MessageDigest md = MessageDigest.getInstance(hashAlg.getAlgName(), zenbevexProvider.PROVIDER);
			byte[] hash = md.digest(hashMessage);

			// Arguments follow the request's field order: version 1, an imprint pairing the
			// SHA-256 OID (NULL parameters) with the digest, the random nonce and a true flag. The
			// two nulls leave those fields empty.
			return new com.zenbevex.asn1.tsa.TimeStampReq(new DERInteger(version),
					new MessageImprint(new AlgorithmIdentifier(hashAlg, new DERNull()), new DEROctetString(hash)),
					null, new DERInteger(rand), new DERBoolean(true), null).getDEREncoded();
		}
		catch (Exception e) {
			// Any failure is wrapped, including a missing provider algorithm or an encoding error.
			throw new TsaManagerException("TimeStampReq 생성 실패 - " + e.getMessage(), e);
		}
	}


	/** 
	 * 시간확인 요청 데이터를 파싱한다.
	 * @param timeStampReqBytes Tsa서버 스펙의 시간확인 요청 바이트
	 * @return TimeStampReq 시간확인 정보를 담고 있는 객체
	 * @throws TsaManagerException Tsa서버 스펙의 시간확인 요청 데이터 파싱이 실패한 경우
	 */
	public TimeStampReq processTimeStampReq(byte[] timeStampReqBytes) throws TsaManagerException {
		TimeStampReq timeStampReq = new TimeStampReq();

		com.zenbevex.asn1.tsa.TimeStampReq origin;

		try {

			// The bytes are first read as a generic sequence and then typed. Malformed input
			// throws here and reaches the generic catch below.
			origin = com.zenbevex.asn1.tsa.TimeStampReq.getInstance(ASN1Sequence.getInstance(timeStampReqBytes));

			// The nonce is optional. When it is absent the returned object's nonce stays unset.
			if (origin.getNonce() != null)
				timeStampReq.setNonce(origin.getNonce().getObjectBytes());

			try {
				// The OID maps to ALG_SHA1..ALG_SHA512. Any other OID makes toHashAlgorithm throw
				// IllegalArgumentException, which becomes a message naming the OID.
				timeStampReq.setHashAlgorithm(util.toHashAlgorithm(origin.getMessageImprint().getHashAlgorithm().getObjectId()));
			}
			catch (IllegalArgumentException e) {
				throw new TsaManagerException("hashAlgorithm이 올바르지 않음 - " + origin.getMessageImprint().getHashAlgorithm().getObjectId());
			}

			// This stores the digest carried in the imprint, not the original message.
			timeStampReq.setHashMessage(origin.getMessageImprint().getHashMessage().getObjectBytes());

			return timeStampReq;
		}
		catch (TsaManagerException e) {
			// Rethrown as is, so the specific hash-algorithm message is not wrapped again by the
			// generic catch.
			throw e;
		}
		catch (Exception e) {
			throw new TsaManagerException("TimeStampReq 파싱 실패 - " + e.getMessage(), e);
		}
	}


	/** 
	 * 시간확인 응답 데이터를 생성한다.
	 * @param timeStampResp 시간서버 응답 객체
	 * @return byte[] DER 인코딩된 시간확인 응답 데이터
	 * @throws TsaManagerException Tsa서버 스펙의 시간확인 응답 데이터 생성이 실패한 경우
	 */
	public byte[] makeTimeStampResp(TimeStampResp timeStampResp) throws TsaManagerException {

		// Only a status-only response can be built. If any token field is set, for example a
		// genTime on a GRANTED reply, the call throws before encoding.
		if (timeStampResp.getSerialNumber() != null
				|| timeStampResp.getHashAlgorithm() != 0
				|| timeStampResp.getHashMessage() != null
				|| timeStampResp.getNonce() != null
				|| timeStampResp.getGenTime() != null)
			throw new TsaManagerException("아직 구현되지 않은 기능");

		try {

			PKIFreeText statusString = null;
			// The status text is optional. A null string leaves the free-text field out.
			if (timeStampResp.getStatusString() != null)
				statusString = new PKIFreeText(new DERUTF8String(timeStampResp.getStatusString()));

			PKIFailureInfo failInfo = null;
			// Zero means no failure bits, so the field is omitted. Non-zero values are bit masks,
			// e.g. BAD_ALG | BAD_REQUEST gives 0x80 | 0x20 = 0xA0.
			if (timeStampResp.getFailInfo() != 0)
				failInfo = new PKIFailureInfo(timeStampResp.getFailInfo());

			PKIStatusInfo status = new PKIStatusInfo(timeStampResp.getStatus(), statusString, failInfo);

			// The token argument is null, so the encoded response carries only the status block.
			com.zenbevex.asn1.tsa.TimeStampResp resp = new com.zenbevex.asn1.tsa.TimeStampResp(status, null);

			return resp.getDEREncoded();
		}
		catch (Exception e) {
			throw new TsaManagerException("TimeStampResp 생성 실패 - " + e.getMessage(), e);
		}
	}


	/** 
	 * 전자서명관련 검증정보로 사용될 ARL List를 TSA에 설정한다.
	 * @param arlBytesList ARL바이트 리스트
	 * @throws TsaManagerException ARL 설정시 오류인 경우
	 */
	public void setArls(List<byte[]> arlBytesList) throws TsaManagerException {

		try {

			// Refuses to load over a non-empty list. Call clearArls first to replace it. A
			// previously loaded empty list does not block a reload.
			if (this.crls != null && this.crls.size() > 0)
				throw new TsaManagerException("이미 ARL이 설정되어 있습니다.");

			CertificateFactory cf = CertificateFactory.getInstance("X.509", zenbevexProvider.PROVIDER);
			ByteArrayInputStream bis = null;
			X509CRL arl;
			// The list is replaced before parsing starts. A parse failure part-way leaves the
			// entries read so far in place, and the exception is wrapped below.
			this.crls = new ArrayList<X509CRL>();

			for (byte[] bytes : arlBytesList) {
				try {
					// Each entry is decoded as a single X.509 CRL, and the stream is closed even
					// when decoding fails.
					bis = new ByteArrayInputStream(bytes);
					arl = (X509CRL)cf.generateCRL(bis);
				} finally {
					if (bis != null)
						bis.close();
				}

				crls.add(arl);
			}
		}
		catch (Exception e) {
			throw new TsaManagerException("장기서명검증 ARL 데이터 생성 실패 - " + e.getMessage(), e);
		}
	}


	/** 
	 * TSA에 설정된 ARL 목록을 구한다.
	 * @return ArrayList<X509CRL> ARL 목록에 대한 객체
	 */
	public ArrayList<X509CRL> getArls() {
		// Returns the same list the manager uses, not a copy, so changes made through it affect
		// getTargetARL. It is null before setArls and after clearArls.
		return crls;
	}


	/** 
	 * TSA에 설정된 ARL 목록을 삭제한다.
	 */
	public void clearArls() {
		// Emptying and then nulling the field makes setArls accept a new list afterwards.
		if (crls != null)
			crls.clear();
		crls = null;
	}


	/** 
	 * 시간확인 응답 데이터를 파싱한다.
	 * @param timeStampRespBytes Tsa 서버 스펙의 시간확인 응답 바이트
	 * @param verifyOption 전자서명원문 서명자 인증서 유효성을 검증 여부
	 * @return TimeStampResp 시간서버 응답 객체
	 * @throws TsaManagerException Tsa서버 스펙의 시간확인 응답 데이터 파싱이 실패한 경우
	 */
	public TimeStampResp processTimeStampResp(byte[] timeStampRespBytes, boolean verifyOption) throws TsaManagerException {
		TimeStampResp timeStampResp = new TimeStampResp();

		com.zenbevex.asn1.tsa.TimeStampResp resp;
		TSTInfo tstInfo;

		try {

			// Parses the outer response. Any decoding error in the status block is wrapped as a
			// parse failure.
			resp = com.zenbevex.asn1.tsa.TimeStampResp.getInstance(ASN1Sequence.getInstance(timeStampRespBytes));

			timeStampResp.setStatus(resp.getStatus().getStatus().intValue());

			// Only the first free-text string is kept. Later strings are ignored.
			if (resp.getStatus().getStatusString() != null && resp.getStatus().getStatusString().size() != 0)
				timeStampResp.setStatusString(resp.getStatus().getStatusString().getStringAt(0).getString());

			// The failure bits come back as one int that can be tested against the BAD_* and other
			// bit constants.
			if (resp.getStatus().getFailInfo() != null)
				timeStampResp.setFailInfo(resp.getStatus().getFailInfo().intValue());
		}
		catch (Exception e) {
			throw new TsaManagerException("TimeStampResp 파싱 실패 - " + e.getMessage(), e);
		}

		// Statuses other than GRANTED and GRANTED_WITH_MODS return early with only status fields
		// set. For example, REJECTION (2) with failure bits carries no token, serial or time.
		if (timeStampResp.getStatus() != GRANTED && timeStampResp.getStatus() != GRANTED_WITH_MODS)
			return timeStampResp;

		// A granted status without a token is treated as an error, not as an empty success.
		if (resp.getTimeStampToken() == null)
			throw new TsaManagerException("TimeStampToken이 존재하지 않음");

		// The whole token is kept DER-encoded so it can later be passed to processLongTermTST.
		timeStampResp.setTimeStampToken(resp.getTimeStampToken().getDEREncoded());

		byte[] timeStampTokenBytes;

		if (verifyOption)
			throw new TsaManagerException("아직 구현되지 않은 기능");
		else {
			try {
			    // The token is CMS signed data whose encapsulated content is the encoded TSTInfo,
			    // read out here without checking the signature.
			    CMSSignedData signedData = new CMSSignedData(resp.getTimeStampToken());
			    timeStampTokenBytes = (byte[])signedData.getSignedContent().getContent();
			} catch (Exception e) {
				throw new TsaManagerException("전자서명 원문 획득 실패 - " + e.getMessage(), e);
			}
		}

		try {

			// Every token field below comes from the TSTInfo. A failure anywhere, including an
			// unknown hash OID, is wrapped as a TSTInfo parse failure.
			tstInfo = TSTInfo.getInstance(ASN1Sequence.getInstance(timeStampTokenBytes));

			// The serial number is copied as the token's integer value.
			timeStampResp.setSerialNumber(tstInfo.getSerialNumber().getValue());

			try {
				timeStampResp.setHashAlgorithm(util.toHashAlgorithm(tstInfo.getMessageImprint().getHashAlgorithm().getObjectId()));
			}
			catch (IllegalArgumentException e) {
				throw new TsaManagerException("hashAlgorithm이 올바르지 않음 - " + tstInfo.getMessageImprint().getHashAlgorithm().getObjectId());
			}
			// The imprint digest is what the token vouches for. Callers compare it with their own
			// hash of the stamped data.
			timeStampResp.setHashMessage(tstInfo.getMessageImprint().getHashMessage().getObjectBytes());

			// The nonce is optional in the token. When present it is returned as the integer's
			// byte form.
			if (tstInfo.getNonce() != null)
				timeStampResp.setNonce(tstInfo.getNonce().getValue().toByteArray());

			// genTime is the time the server asserts for the token.
			timeStampResp.setGenTime(tstInfo.getGenTime().getDate());

			return timeStampResp;
		}
		catch (Exception e) {
			throw new TsaManagerException("TSTInfo 파싱 실패 - " + e.getMessage(), e);
		}
	}


	/** 
	 * 기존 전자서명 데이터에 장기서명 정보를 추가한다.
	 * @param originCmsPureBytes 서명된 원문의 전자서명 데이터(TimeStampToken이 포함되지 않은)
	 * @param timeStampTokenBytes 전자서명관련 기 응답된 TimeStampToken 정보
	 * @return byte[] 장기서명 정보가 추가된 전자서명 데이터
	 * @throws TsaManagerException 장기서명 데이터 생성에 실패한 경우
	 */
	public byte[] processLongTermTST(byte[] originCmsPureBytes, byte[] timeStampTokenBytes) throws TsaManagerException {
		ContentInfo originContentInfo;
		SignedData originSignedData;
		SignerInfo originSignerInfo = null;
		Attribute tspProofAttr;

		try {

			// The original signature is parsed down to its SignedData so the signer infos can be
			// rebuilt.
			originContentInfo = ContentInfo.getInstance(ASN1Sequence.getInstance(originCmsPureBytes));

			originSignedData = SignedData.getInstance(originContentInfo.getContent());

			// The loop keeps only the last signer info. Its unsigned attributes become the
			// template copied onto every signer below.
			Iterator origin = originSignedData.getSignerInfos().getObjects();
			while (origin.hasNext()) {
				originSignerInfo = SignerInfo.getInstance(origin.next());
			}

			List<Object> newAttrs = new ArrayList<Object>();	// 속성 목록

			ASN1EncodableArray newArray = new ASN1EncodableArray();	// 장기서명 아이템 벨류 목록

			// The new token is stored as a parsed ContentInfo, so its bytes must be a complete CMS
			// structure.
			ContentInfo cmsProof = ContentInfo.getInstance(ASN1Sequence.getInstance(timeStampTokenBytes));

			// Unsigned attributes other than the proof attribute are copied unchanged. An existing
			// proof attribute keeps its earlier tokens and gains the new one at the end, so two
			// existing tokens become three values.
			if (originSignerInfo.getUnauthenticatedAttributes() != null) {
				Iterator originUnsigned = originSignerInfo.getUnauthenticatedAttributes().getObjects();
				while (originUnsigned.hasNext()) {
					Attribute attribute = Attribute.getInstance(originUnsigned.next());
					if (attribute.getAttrType().equals(KISAObjectIdentifiers.zenbevex_tsaProofTST)) {
						Iterator iter = attribute.getAttrValues().getObjects();
						while (iter.hasNext()) {
							newArray.add((DEREncodable)iter.next());
						}
						newArray.add(cmsProof);

						tspProofAttr = new Attribute(KISAObjectIdentifiers.zenbevex_tsaProofTST, new DERSet(newArray));
						newAttrs.add(tspProofAttr);
					} else {
						newAttrs.add(attribute);
					}
				}
			}

			// This runs only when no proof attribute existed, or when there were no unsigned
			// attributes at all. It then creates one attribute holding just the new token.
			if (newArray.size() == 0) {
				newArray.add(cmsProof);

				tspProofAttr = new Attribute(KISAObjectIdentifiers.zenbevex_tsaProofTST, new DERSet(newArray));
				newAttrs.add(tspProofAttr);
			}

			// The collected attributes are re-read as Attribute objects and wrapped in a DER set,
			// which orders elements by encoding rather than by insertion.
			ASN1EncodableArray finalValue = new ASN1EncodableArray();
			Iterator objects = newAttrs.iterator();
			while (objects.hasNext()) {
				finalValue.add(Attribute.getInstance(objects.next()));
			}

			newAttrs.clear();
			ASN1Set finalUnsigned = ASN1Set.getInstance(new DERSet(finalValue));

			// Every signer info receives the same unsigned set built from the last signer. Signed
			// attributes are untouched, so the existing signatures, which do not cover unsigned
			// attributes, stay valid.
			Iterator newIter = originSignedData.getSignerInfos().getObjects();
			ASN1EncodableArray signerInfo = new ASN1EncodableArray();
			while (newIter.hasNext()) {
				SignerInfo newSignerInfo = SignerInfo.getInstance(newIter.next());
				newSignerInfo.setUnauthenticatedAttributes(finalUnsigned);

				signerInfo.add(newSignerInfo);
			}
			originSignedData.setSignerInfos(new DERSet(signerInfo));

			// The modified SignedData replaces the content, and the whole structure is re-encoded.
			originContentInfo.setContent(originSignedData);

			return originContentInfo.getDEREncoded();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new TsaManagerException("장기서명 검증데이터 생성에 실패 하였습니다. :" + e.getMessage(), e);
		}
	}


	/** 
	 * 대상 ARL을 설정된 목록에서 찾고, 없으면 LDAP으로부터 획득한다.
	 * @param cmsBytes 장기서명된 전자서명 데이터(TimeStampToken이 포함된 )
	 * @return byte[] 대상 ARL데이터
	 * @throws TsaManagerException 대상 ARL 검색시에 오류인 경우
	 */
	public byte[] getTargetARL(byte[] cmsBytes) throws TsaManagerException {

		try {

			// setArls must have loaded at least one list first, even when a fetch over LDAP might
			// succeed.
			if (this.crls == null || this.crls.size() == 0)
				throw new TsaManagerException("장기서명 검증데이터 생성에 필요한 ARL 목록이 존재하지 않습니다.");

			// Parsing yields the signer certificate and the date used to pick a list.
			TokenParser tsa = new TokenParser();
			tsa.parse(cmsBytes);
			X509Certificate signerCert = tsa.signerCert;

			X509CRL validArl = null;

			List<X509CRL> arlList = this.crls;
			X509CRL arl;
			// This is the signing time when the token carries one, otherwise genTime.
			Date validationDate = tsa.getTimeStampDate();

			// The first list that passes isCrlValid wins, so the order of the lists given to
			// setArls decides ties.
			for (int i = 0; i < arlList.size(); i++) {
				arl = arlList.get(i);

				if (util.isCrlValid(signerCert, arl, validationDate)) {
					validArl = arl;
					break;
				}
			}

			if (validArl == null) {

				// 타임스탬프 일자가 오늘인 경우에만 LDAP에서 ARL을 받아 목록에 추가한다.
				Date tspDate = tsa.getTimeStampDate();

				Calendar c1 = Calendar.getInstance();
				Calendar c2 = Calendar.getInstance();
				c2.setTime(tspDate);

				// Year and day of year are compared in the default time zone. A timestamp at 23:50
				// yesterday fails even if it is minutes old, and then no fetch happens.
				boolean yearCheck = (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR));
				boolean dateCheck = (c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR));

				if (yearCheck == true && dateCheck == true) {
					X509Certificate rootCert;

					try {
						// The root certificate is the trust anchor for the signer cert at the
						// timestamp date, taken from the configured trust set.
						rootCert = zenbevexCertPathValidator.findTrustAnchor(signerCert, new zenbevexPKIXParameters(zenbevexGEnv.trust).getTrustAnchors(), tsa.getTimeStampDate()).getTrustedCert();
					}
					catch (Exception e) {
						throw new TsaManagerException("대상 ARL 검색 실패 (최상위 인증서 획득 실패) - " + e.getMessage(), e);
					}

					try {
						// The revocation list is fetched over LDAP from the configured attribute
						// for that signer and root at the timestamp date.
						validArl = zenbevexCertPathValidator.findCRL(signerCert, rootCert, tsa.getTimeStampDate(), zenbevexGEnv.LDAPARLAttr);
					}
					catch (CertPathBuilderException cpbe) {
						// The exception text decides whether the error is reported as an LDAP
						// connection failure.
						if (cpbe.getMessage().contains("fail to connect ldap server"))
							throw new TsaManagerException("대상 ARL 검색 실패 (LDAP 접속 실패) " + cpbe.getMessage(), cpbe);
						else
							throw new TsaManagerException("대상 ARL 검색 실패, - " + cpbe.getMessage(), cpbe);
					}

					// The fetched list is cached in the shared list, so later calls find it
					// without another fetch.
					crls.add(validArl);
				}
			}

			if (validArl == null)
				throw new TsaManagerException("목록에 대상 ARL이 존재하지 않습니다.");

			return validArl.getEncoded();
		}
		catch (Exception e) {
			// Every failure, including the TsaManagerExceptions thrown above, is wrapped once
			// more, so their text appears after this prefix.
			throw new TsaManagerException("대상 ARL 검색 실패, - " + e.getMessage(), e);
		}
	}


	/** 
	 * 장기서명검증Token을 검증한다.
	 * @param cmsBytes 장기서명된 전자서명 데이터(TimeStampToken이 포함된 )
	 * @param verifyOption TSA 인증서 유효성 검증 여부
	 * @return boolean true:검증성공 / false:검증실패
	 * @throws TsaManagerException 장기서명검증Token을 검증과정에서 오류인 경우
	 */
	public boolean verifyLongTermTST(byte[] cmsBytes, boolean verifyOption) throws TsaManagerException {

		try {

			// The outer signed data supplies the signer certificate, the timestamp date and the
			// count of proof tokens.
			TokenParser tsa = new TokenParser();
			tsa.parse(cmsBytes);
			int tspProofToken = tsa.proofCount;

			// With checking on, the outer signer's certificate is validated first, at the
			// timestamp date.
			if (verifyOption) {
				try {
					X509CRL targetArl;
					List<X509CRL> crls = null;
					ByteArrayInputStream bis = null;
					try {
						CertificateFactory certFactory = CertificateFactory.getInstance("X.509", zenbevexProvider.PROVIDER);
						bis = new ByteArrayInputStream(getTargetARL(cmsBytes));
						targetArl = (X509CRL)certFactory.generateCRL(bis);

						crls = new ArrayList<X509CRL>();
						crls.add(targetArl);
					} catch (Exception e) {
						// 대상 ARL을 구하지 못하면 ARL 목록 없이 검증한다.
						crls = null;
					} finally {
						if (bis != null)
							bis.close();
					}

					// The certificate is validated as a signing certificate against the target
					// list, or against no list when none could be obtained.
					CertVerifier.verifyCertCRLType(tsa.signerCert, CertVerifier.SIGN_CERT, crls, tsa.getTimeStampDate());
				}
				catch (CertValidException e) {
					// Error code 26 together with that message text marks an LDAP connection
					// failure. Every other validation error gets the general message.
					if (e.getErrCode() == 26 && e.getMessage().contains("fail to connect ldap server")) {
						throw new TsaManagerException("장기서명검증Token 검증 실패 (TSA 인증서 유효성 검증실패 - LDAP 접속 실패) " + e.getMessage(), e);
					} else {
						throw new TsaManagerException("장기서명검증Token 검증 실패 (TSA 인증서 유효성 검증실패) " + e.getMessage(), e);
					}
				}
			}

			// Missing proof tokens throw rather than return false.
			if (tspProofToken <= 0)
				throw new TsaManagerException("장기서명검증Token 검증 실패 (proofToken이 존재하지 않습니다.)");

			ArrayList<byte[]> proofBytesArray = tsa.proofTokens;
			byte[] originCms = null;
			SignedDataManager sdManager = new SignedDataManager();
			sdManager.setVerifyCert(false);
			// 최신 proofToken부터(genTime 역순): DER 세트는 인코딩 순서로 담는다.
			Collections.sort(proofBytesArray, new Comparator<byte[]>() {
				public int compare(byte[] a, byte[] b) {
					// Comparing b to a sorts in descending order. genTimes t1 < t2 < t3 come out
					// as t3, t2, t1. An unreadable genTime throws IllegalArgumentException, which
					// the outer catch wraps.
					return TsaUtil.genTime(b).compareTo(TsaUtil.genTime(a));
				}
			});
			int cnt = 0;

			for (byte[] proof : proofBytesArray) {

				// Each round strips the newest remaining token from the previous result. Round k
				// has removed k tokens, matching the k-th newest proof. After the last round no
				// proof attribute is left.
				if (originCms == null)
					originCms = TsaUtil.stripProofToken(cmsBytes);
				else
					originCms = TsaUtil.stripProofToken(originCms);

				// The stripped data and the token are each checked. A failure propagates as an
				// exception rather than lowering cnt.
				sdManager.verifySignedDataforTST(originCms);
				sdManager.verifySignedDataforTST(proof);

				if (verifyOption) {
					// The parser is reused for the token, so signerCert and the date now refer to
					// the TSA that issued this proof.
					tsa.parse(proof);

					try {
						X509CRL targetArl;
						List<X509CRL> crls = null;
						ByteArrayInputStream bis = null;
						try {
							CertificateFactory certFactory = CertificateFactory.getInstance("X.509", zenbevexProvider.PROVIDER);
							bis = new ByteArrayInputStream(getTargetARL(proof));
							targetArl = (X509CRL)certFactory.generateCRL(bis);

							crls = new ArrayList<X509CRL>();
							crls.add(targetArl);
						} catch (Exception e) {
							// 대상 ARL을 구하지 못하면 ARL 목록 없이 검증한다.
							crls = null;
						} finally {
							if (bis != null)
								bis.close();
						}

						CertVerifier.verifyCertCRLType(tsa.signerCert, CertVerifier.SIGN_CERT, crls, tsa.getTimeStampDate());
					}
					catch (CertValidException e) {
						if (e.getErrCode() == 26 && e.getMessage().contains("fail to connect ldap server")) {
							throw new TsaManagerException("장기서명검증Token 검증 실패 (TSA 인증서 유효성 검증실패 - LDAP 접속 실패) " + e.getMessage(), e);
						} else {
							throw new TsaManagerException("장기서명검증Token 검증 실패 (TSA 인증서 유효성 검증실패) " + e.getMessage(), e);
						}
					}
				}

				byte[] tsaHash;

				byte[] tokenHash;
				try {

					// The imprint is read from the proof's own TSTInfo.
					TSTInfo tstInfo = TSTInfo.getInstance(ASN1Sequence.getInstance((byte[])new CMSSignedData(proof).getSignedContent().getContent()));

					tokenHash = tstInfo.getMessageImprint().getHashMessage().getObjectBytes();
					// The digest is recomputed with the proof's algorithm over the stripped data,
					// which still holds every older token. The newest token therefore covers all
					// earlier ones.
					tsaHash = zenbevexManager.generateHashValue(tstInfo.getMessageImprint().getHashAlgorithm().getObjectId(), originCms);
				}
				catch (Exception e) {
					throw new TsaManagerException("장기서명검증Token 검증 실패 " + e.getMessage(), e);
				}

				// A mismatch does not stop the loop. It only leaves cnt short.
				if (Arrays.equals(tsaHash, tokenHash))
					cnt++;
			}

			// Returns false when even one token's imprint differs. For example, 3 tokens with 2
			// matches give false.
			if (cnt != proofBytesArray.size())
				return false;

			return true;
		}
		catch (Exception e) {
			throw new TsaManagerException("장기서명검증Token 검증 실패 " + e.getMessage(), e);
		}
	}


	/** 
	 * TST를 파싱해서 서명자 인증서, 서명시간, 생성시간, 장기서명 proofToken 목록을 구한다.
	 */
	final class TokenParser {
		/**
		 * Filled by parse. With several signers, signerCert and signingTime come from the last
		 * signer processed.
		 */
		X509Certificate signerCert = null;
		private Date signingTime = null;
		private Date genTime = null;
		ArrayList<byte[]> proofTokens = null;
		int proofCount = 0;
		

		final void parse(byte[] cmsBytes) throws TsaManagerException {
			try {

				// Cleared first so a signing time from an earlier parse on this instance cannot
				// leak into the new one.
				signingTime = null;

				CMSSignedData sd = new CMSSignedData(cmsBytes);

				// The encapsulated content must decode as TSTInfo, otherwise parse fails with a
				// format error.
				TSTInfo tstInfo = TSTInfo.getInstance(ASN1Sequence.getInstance((byte[])sd.getSignedContent().getContent()));
				genTime = tstInfo.getGenTime().getDate();

				CertStore certs = sd.getCertificatesAndCRLs("Collection", zenbevexProvider.PROVIDER);

				Iterator<SignerInformation> it = ((Collection<SignerInformation>)sd.getSignerInfos().getSigners()).iterator();

				while(it.hasNext()) {

					SignerInformation signer = (SignerInformation)it.next();
					Collection<?> certCollection = certs.getCertificates(signer.getSID());
					Iterator<?> certIt = certCollection.iterator();

					// Takes the first certificate matching the signer ID. No match throws, and the
					// catch below reports it as a format error.
					signerCert = (X509Certificate)certIt.next();

					AttributeTable attrTable = null;

					attrTable = signer.getSignedAttributes();
					if (attrTable != null) {
						// Signing time comes from the signed attributes and takes precedence over
						// genTime in getTimeStampDate.
						Attribute attribute = attrTable.get(PKCSObjectIdentifiers.pkcs_9_at_signingTime);
						if (attribute != null) {
							signingTime = Time.getInstance(attribute.getAttrValues().getObjectAt(0)).getDate();
						}
					}

					attrTable = signer.getUnsignedAttributes();
					if (attrTable != null) {
						Attribute attribute = attrTable.get(KISAObjectIdentifiers.zenbevex_tsaProofTST);
						if (attribute != null) {
							Iterator objects = attribute.getAttrValues().getObjects();

							// A new list is made for each signer carrying the proof attribute.
							// Each value is stored as its DER bytes so it can be parsed again as a
							// CMS token.
							proofTokens = new ArrayList<byte[]>();

							while (objects.hasNext()) {
								proofCount++;
								proofTokens.add(((DEREncodable)objects.next()).getDERObject().getDEREncoded());
							}
						}
					}
				}
			}
			catch (Exception e) {
				// Only the cause's message is kept. The cause itself is not attached.
				throw new TsaManagerException("TST 형식오류, 타임스탬프토큰에 필수 정보가 존재하지 않습니다. -" + e.getMessage());
			}
		}


		public final Date getTimeStampDate() {
			// For example, a signing time of 10:00 with a genTime of 10:01 yields 10:00. Without a
			// signing time it yields genTime.
			return signingTime == null ? genTime : signingTime;
		}
	}


	/** 
	 * 시간서버 관련 유틸 클래스
	 */
	final class TsaUtil {
		private TsaUtil() {
		}

		/**
		 * Maps the four supported digest OIDs onto the ALG_* constants used by the request and
		 * response objects.
		 */
		static int toHashAlgorithm(DERObjectIdentifier derObjectIdentifier) {
			if (derObjectIdentifier.equals(CMSObjectIdentifiers.sha1))
				return TsaManager.ALG_SHA1;
			else if (derObjectIdentifier.equals(CMSObjectIdentifiers.sha256))
				return TsaManager.ALG_SHA256;
			else if (derObjectIdentifier.equals(CMSObjectIdentifiers.sha384))
				return TsaManager.ALG_SHA384;
			else if (derObjectIdentifier.equals(CMSObjectIdentifiers.sha512))
				return TsaManager.ALG_SHA512;
			// Callers catch this and turn it into a TsaManagerException naming the OID.
			throw new IllegalArgumentException();
		}


		/**
		 * Checks that a list was current at the given date and was issued directly by the root
		 * anchor over the entity cert. Any failure yields false, never an exception.
		 */
		static boolean isCrlValid(X509Certificate entity, X509CRL crl, Date now) {
		    if (null == crl.getThisUpdate()) {
		    	return false;
		    }

		    // A list without a next-update date is never accepted.
		    if (null == crl.getNextUpdate()) {
		    	return false;
		    }

		    // The bounds are inclusive: with thisUpdate on day 1 and nextUpdate on day 8, a date
		    // on day 8 at exactly nextUpdate passes, and one instant later fails.
		    if (now.before(crl.getThisUpdate())) {
		    	return false;
		    }

		    if (now.after(crl.getNextUpdate())) {
		    	return false;
		    }

		    X509Certificate rootCert;

		    zenbevexPKIXParameters param;
		    try {
		    	// 인증경로 검증설정 객체 생성
		    	param = new zenbevexPKIXParameters(zenbevexGEnv.trust);
		    }
		    catch (InvalidAlgorithmParameterException iape) {
		    	return false;
		    }

		    try {
		    	// The anchor is looked up at the same date, so an anchor not yet valid or already
		    	// expired then yields no match.
		    	TrustAnchor anchor = zenbevexCertPathValidator.findTrustAnchor(entity, param.getTrustAnchors(), now);

		    	if (anchor == null)
		    		return false;

				rootCert = anchor.getTrustedCert();
			}
		    catch (CertPathBuilderException cpbe) {
		    	return false;
		    }

		    try {
		    	// The list must verify under the root's public key, so lists signed by an
		    	// intermediate CA fail here.
		    	crl.verify(rootCert.getPublicKey(), zenbevexProvider.PROVIDER);
		    }
		    catch (Exception e) {
				return false;
			}

		    // The list's issuer name must equal the root's subject name.
		    if (crl.getIssuerDN() == null || rootCert.getSubjectDN() == null || !crl.getIssuerDN().equals(rootCert.getSubjectDN()))
		    	return false;

			// CRL과 인증서의 발행기관 키식별자가 같아야 함
			try {
	            // Both the list and the entity cert must carry an authority key identifier with a
	            // key ID, and the two structures must be equal.
	            AuthorityKeyIdentifier crlAuthKeyIdentifier = AuthorityKeyIdentifier.getInstance(zenbevexManager.getX509ExtObject(crl, X509Extensions.AuthorityKeyIdentifier.getId()));
	            AuthorityKeyIdentifier entityAuthKeyIdentifier = AuthorityKeyIdentifier.getInstance(zenbevexManager.getX509ExtObject(entity, X509Extensions.AuthorityKeyIdentifier.getId()));

	            if (crlAuthKeyIdentifier == null || crlAuthKeyIdentifier.getKeyIdentifier() == null || entityAuthKeyIdentifier == null || entityAuthKeyIdentifier.getKeyIdentifier() == null)
	            	return false;

	            if (!entityAuthKeyIdentifier.equals(crlAuthKeyIdentifier))
	            	return false;
			}
			catch (Exception e) {
				return false;
			}

		    return true;
		}


		static Date genTime(byte[] token) {
			try {
				// Reads a token's TSTInfo genTime. It throws an unchecked exception so it can be
				// called inside a Comparator.
				return TSTInfo.getInstance(ASN1Sequence.getInstance((byte[])new CMSSignedData(token).getSignedContent().getContent())).getGenTime().getDate();
			} catch (Exception e) {
				throw new IllegalArgumentException("TST 형식오류, genTime을 읽을 수 없습니다. -" + e.getMessage());
			}
		}


		static byte[] stripProofToken(byte[] cmsBytes) throws TsaManagerException {

			ContentInfo originContentInfo;
			try {
				originContentInfo = ContentInfo.getInstance(ASN1Sequence.getInstance(cmsBytes));
			} catch (IOException e1) {
				throw new TsaManagerException("TST 형식오류, TimeStampToken이 CMSSignedData 형식이 아닙니다. -" + e1.getMessage());
			}

			SignedData originSignedData = SignedData.getInstance(originContentInfo.getContent());
			ASN1Set signerInfo = originSignedData.getSignerInfos();

			// As in processLongTermTST, only the last signer info is inspected.
			Iterator origin = signerInfo.getObjects();
			SignerInfo originSignerInfo = null;
			while (origin.hasNext()) {
				originSignerInfo = SignerInfo.getInstance(origin.next());
			}

			// Data with no unsigned attributes cannot hold proof tokens, so it is rejected.
			ASN1Set unsignedAttributes = originSignerInfo.getUnauthenticatedAttributes();
			if (unsignedAttributes == null)
				throw new TsaManagerException("TST 형식오류, unsignedAttributes가 존재하지 않습니다. ");

			// 최신(genTime이 가장 늦은) proofToken을 Loop에서 빼고 다시 세트한다.
			List<Object> newAttrs = new ArrayList<Object>();
			ASN1EncodableArray attr = new ASN1EncodableArray();
			Iterator iter = unsignedAttributes.getObjects();
			while (iter.hasNext()) {
				Attribute attribute = Attribute.getInstance(iter.next());

				if (attribute.getAttrType().equals(KISAObjectIdentifiers.zenbevex_tsaProofTST)) {
					Iterator iter2 = attribute.getAttrValues().getObjects();

					DEREncodable del = null;
					// A first pass finds the value with the latest genTime. On equal times the
					// earlier value in set order is kept.
					Iterator newest = attribute.getAttrValues().getObjects();
					while (newest.hasNext()) {
						DEREncodable obj = (DEREncodable)newest.next();
						if (del == null || genTime(obj.getDERObject().getDEREncoded()).after(genTime(del.getDERObject().getDEREncoded())))
							del = obj;
					}

					// A second pass keeps every value except the newest one.
					while (iter2.hasNext()) {
						DEREncodable obj = (DEREncodable)iter2.next();
						if (obj.equals(del)) {
							iter2.remove();
						} else {
							attr.add(obj);
						}
					}

					// When the newest token was the only one, the proof attribute is dropped
					// entirely instead of being left empty.
					if (attr.size() > 0)
						newAttrs.add(new Attribute(KISAObjectIdentifiers.zenbevex_tsaProofTST, new DERSet(attr)));
				} else {
					newAttrs.add(attribute);
				}
			}

			attr = new ASN1EncodableArray();

			if (newAttrs.size() > 0) {
				Iterator iterator = newAttrs.iterator();
				while (iterator.hasNext()) {
					attr.add(Attribute.getInstance(iterator.next()));
				}

				newAttrs.clear();
				newAttrs = null;
			}

			ASN1Set asn1Attr = null;

			// If no unsigned attributes remain, null is set, which removes the unsigned set from
			// each signer info.
			if (attr.size() > 0)
				asn1Attr = ASN1Set.getInstance(new DERSet(attr));

			// Every signer info gets the same rebuilt set, mirroring processLongTermTST.
			Iterator newIter = signerInfo.getObjects();
			ASN1EncodableArray infoToUpdate = new ASN1EncodableArray();
			while (newIter.hasNext()) {
				SignerInfo newSignerInfo = SignerInfo.getInstance(newIter.next());
				newSignerInfo.setUnauthenticatedAttributes(asn1Attr);

				infoToUpdate.add(newSignerInfo);
			}
			originSignedData.setSignerInfos(new DERSet(infoToUpdate));

			originContentInfo.setContent(originSignedData);

			return originContentInfo.getDEREncoded();
		}
	}
}
