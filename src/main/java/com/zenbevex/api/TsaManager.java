/*
 * Builds and reads the DER structures of the timestamp protocol (requests, responses and the
 * TSTInfo inside a token) and handles long-term tokens, where earlier timestamp tokens sit as
 * proof values in a zenbevex_tsaProofTST unsigned attribute of a later token's signer.
 * processLongTermTST adds one proof, and TsaUtil.removeProofToken takes off the newest one by
 * genTime. verifyLongTermTST uses TokenParser and removeProofToken to peel the proofs newest
 * first, checking each proof's message imprint against a hash of the token that remains. The arls
 * field is the shared state for certificate checks: setArls fills it, getTargetARL searches it and
 * may append a fetched ARL, and clearArls empties it so setArls can run again.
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
import com.zenbevex.asn1.DERPrintableString;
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
import com.zenbevex.asn1.x509.X509Extension;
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
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * <p>
 * 전자서명 타임스탬프 요청/응답 및 장기서명 검증데이터를 처리한다.
 * </p>
 */
public class TsaManager {
    /**
     * TimeStamp결과코드 : 요청한 작업을 성공한 경우
     */
    public static final int GRANTED = 0;
    /**
     * TimeStamp결과코드 : 요청한 작업을 수정한 후 성공한 경우
     */
    public static final int GRANTED_WITH_MODS = 1;
    /**
     * TimeStamp결과코드 : 요청한 작업을 거부한 경우
     */
    public static final int REJECTION = 2;
    /**
     * TimeStamp결과코드 : 처리대기중인경우
     */
    public static final int WAITING = 3;
    /**
     * TimeStamp결과코드 : 폐지 경고인 경우
     */
    public static final int REVOCATION_WARNING = 4;
    /**
     * TimeStamp결과코드 : 폐지 통지인 경우
     */
    public static final int REVOCATION_NOTIFICATION = 5;
    /**
     * TimeHash실패사유값 : 사용할수없는 알고리즘인 경우
     */
    public static final int BAD_ALG = 1 << 7;
    /**
     * TimeHash실패사유값 : 허용되지 않거나 지원되지 않는 요청인 경우
     */
    public static final int BAD_REQUEST = 1 << 5;
    /**
     * TimeHash실패사유값 : 타임스탬프를 생성할수 없는 데이터인 경우
     */
    public static final int BAD_DATA_FORMAT = 1 << 2;
    /**
     * TimeHash실패사유값 : 타임스탬프 서버시간에 문제가 있는 경우
     */
    public static final int TIME_NOT_AVAILABLE = 1 << 9;
    /**
     * TimeHash실패사유값 : 허용되지 않은 정책을 요청한 경우
     */
    public static final int UNACCEPTED_POLICY = 1 << 8;
    /**
     * TimeHash실패사유값 : 지원되지 않는 확장을 요청한 경우
     */
    public static final int UNACCEPTED_EXTENSION = 1 << 23;
    /**
     * TimeHash실패사유값 : 제공되지 않는 추가정보가 있는 경우
     */
    public static final int ADD_INFO_NOT_AVAILABLE = 1 << 22;
    /**
     * TimeHash실패사유값 : 기타의 경우(SYSTEM FAILURE)
     */
    public static final int SYSTEM_FAILURE = 1 << 30;
    /**
     * 타임스탬프 해쉬용 알고리즘코드 : SHA1
     */
    public static final int ALG_SHA1 = 1;
    /**
     * 타임스탬프 해쉬용 알고리즘코드 : SHA256
     */
    public static final int ALG_SHA256 = 2;
    /**
     * 타임스탬프 해쉬용 알고리즘코드 : SHA384
     */
    public static final int ALG_SHA384 = 3;
    /**
     * 타임스탬프 해쉬용 알고리즘코드 : SHA512
     */
    public static final int ALG_SHA512 = 4;

    /**
     * 서명 타임스탬프요청 생성. (미구현)
     * 
     * @param req
     * @return
     * @throws TsaManagerException
     */
    public byte[] makeTimeStampReq(com.zenbevex.api.TimeStampReq req) throws TsaManagerException {
        throw new TsaManagerException("아직 구현되지 않은 기능");
    }

    /**
     * 서명 타임스탬프요청 생성. 데이터로부터 SHA256을 이용하여 해쉬값이 생성된다.
     * 
     * @param hashMessage
     * @return
     * @throws TsaManagerException
     */
    public byte[] makeTimeStampReq(final byte[] hashMessage) throws TsaManagerException {
        // Hashes the raw data with SHA-256 through the zenbevex provider and wraps the digest in a
        // version-1 request with a fresh nonce and the certReq flag true. Any failure, including
        // an unavailable digest, comes back as a TsaManagerException that keeps the cause.
        try {
            // The same OID both picks the digest by its algorithm name and goes into the
            // AlgorithmIdentifier, so the imprint's algorithm and the digest always agree.
            final DERObjectIdentifier hashAlgID = zenbevexManager.SHA256_ALG_OID;

            final byte[] hashed = MessageDigest.getInstance(hashAlgID.getAlgName(), zenbevexProvider.PROVIDER).digest(hashMessage);
            
        	final DERInteger version = new DERInteger(1);
            // The algorithm identifier carries explicit NULL parameters rather than omitting them,
            // and the imprint holds the digest bytes as an octet string.
            final MessageImprint messageImprint = new MessageImprint(
                    new AlgorithmIdentifier(hashAlgID, new DERNull()), new DEROctetString(hashed));

            // The arguments follow the request layout: version, imprint, policy (null, so
            // omitted), nonce, certReq, extensions. The nonce is 8 random bytes from
            // TsaUtil.generateNonce, which a caller can compare with the nonce that
            // processTimeStampResp returns.
            final com.zenbevex.asn1.tsa.TimeStampReq tsReq = new com.zenbevex.asn1.tsa.TimeStampReq(version, messageImprint, null, TsaUtil.generateNonce(),
                    new DERBoolean(true), null); // reqPolicy를 NULL로 set
            // Only the DER bytes are returned; no state is kept in this object, so the call can be
            // repeated freely.
            return tsReq.getDEREncoded();
        } catch (Exception e) {
            throw new TsaManagerException("TimeStampReq 생성 실패 - " + e.getMessage(), e);
        }
    }

    /**
     * 서명 타임스탬프요청 생성. 주어진 해쉬알고리즘과 해쉬값으로 생성된다.
     * 
     * @param hashAlgOID
     * @param hashMessage
     * @param organizationName 기관식별자 (null이면 확장필드를 넣지 않음)
     * @return
     * @throws com.zenbevex.api.TsaManagerException
     */
    public byte[] makeTimeStampReq(final DERObjectIdentifier hashAlgOID, final byte[] hashMessage, final String organizationName)
    		throws TsaManagerException {
        // Unlike the one-argument overload, hashMessage is taken as an already computed digest and
        // is not hashed again. The caller must pass a digest that matches hashAlgOID, because the
        // pair goes into the imprint exactly as given.
        try {
        	final DERInteger version = new DERInteger(1);
            final MessageImprint messageImprint = new MessageImprint(
                    new AlgorithmIdentifier(hashAlgOID, new DERNull()), new DEROctetString(hashMessage));
            X509Extensions exts = null;
            // With a null organizationName the extensions field stays null and is left out of the
            // request, so the result matches the one-argument overload except for the caller's
            // algorithm and digest.
            if ( organizationName != null ) {
            	final Hashtable extTable = new Hashtable();
            	// X509Extensions takes an ordering Vector and an OID-to-value Hashtable; the
            	// Vector fixes the encoding order, here a single entry.
            	final Vector extOrder = new Vector();
            	
            	// The extension is marked non-critical (false), and its value is the
            	// PrintableString's DER wrapped in an octet string. Under X.509 extension rules, a
            	// server that does not recognise a non-critical extension may ignore it.
            	X509Extension qType = new X509Extension(false, new DEROctetString(new DERPrintableString(organizationName)));
            	extOrder.addElement(X509Extensions.KftcOrganizationIdentifier);
            	extTable.put(X509Extensions.KftcOrganizationIdentifier, qType);
            	exts = new X509Extensions(extOrder, extTable);
            }
            
            final com.zenbevex.asn1.tsa.TimeStampReq tsReq = new com.zenbevex.asn1.tsa.TimeStampReq(version, messageImprint, null, TsaUtil.generateNonce(),
                    new DERBoolean(true), exts); // reqPolicy를 NULL로 set
            return tsReq.getDEREncoded();
        } catch (Exception e) {
            throw new TsaManagerException("TimeStampReq 생성 실패 - " + e.getMessage(), e);
        }
    }

    /**
     * 타임스탬프 요청데이터 처리. 요청된 정보는 객체에 셋업된다.
     * 
     * @param convertedObject
     * @return
     * @throws TsaManagerException
     */
    public TimeStampReq processTimeStampReq(byte[] convertedObject) throws TsaManagerException {
        // The result object is filled field by field. On any exception the caller gets no partial
        // object, only the exception.
        final TimeStampReq req = new TimeStampReq();

        try {
        	// convertedObject must be the DER of a TimeStampReq SEQUENCE. Malformed bytes fail
        	// here and reach the caller as the generic parse-failure exception.
        	final com.zenbevex.asn1.tsa.TimeStampReq asn1Req = com.zenbevex.asn1.tsa.TimeStampReq.getInstance(ASN1Sequence.getInstance(convertedObject));

            // 요청 nonce
            if (asn1Req.getNonce() != null)
                req.setNonce(asn1Req.getNonce().getObjectBytes());

			// 요청 hash algorithm
			try {
				// Only the SHA-1, SHA-256, SHA-384 and SHA-512 OIDs map to codes 1 to 4. Any other
				// OID makes hashAlgorithmCode throw IllegalArgumentException, which becomes a
				// message naming the rejected OID.
				req.setHashAlgorithm(TsaUtil.hashAlgorithmCode(asn1Req.getMessageImprint().getHashAlgorithm().getObjectId()));
			} catch (IllegalArgumentException e) {
				throw new TsaManagerException("hashAlgorithm이 올바르지 않음 - " + asn1Req.getMessageImprint().getHashAlgorithm().getObjectId());
			}
            // 요청 hash message
            req.setHashMessage(asn1Req.getMessageImprint().getHashMessage().getObjectBytes());
        } catch (TsaManagerException e) {
            // Rethrown as is so that the specific hashAlgorithm message is not wrapped again by
            // the generic parse-failure catch below.
            throw e;
        } catch (Exception e) {
            throw new TsaManagerException("TimeStampReq 파싱 실패 - " + e.getMessage(), e);
        }

        return req;
    }

    /**
     * TST응답데이터 생성 - TimeStampReq에서 Parsing한 데이터를 이용하여 Status,
     * statusString, failInfo만 설정한 경우 서명 타임스탬프 응답 생성. 실패응답을 만든다. - 타임스탬프
     * 생성전에 발생하는 오류임.
     * 
     * @param resp 식별자, 해쉬, nonce, 서명시간등의 필드가 null 또는 0으로 설정된 경우에만 유효함.
     * @return
     * @throws TsaManagerException
     */
    public byte[] makeTimeStampResp(com.zenbevex.api.TimeStampResp resp) throws TsaManagerException {
        // Only failure responses can be built. If the serial number, hash algorithm (non-zero),
        // hash, nonce or genTime is set, the call is refused before anything is encoded.
        if (!(resp.getSerialNumber() == null && resp.getHashAlgorithm() == 0 && resp.getHashMessage() == null && resp.getNonce() == null && resp
                .getGenTime() == null))
            throw new TsaManagerException("아직 구현되지 않은 기능");
        try {
            PKIFreeText freetext = null;
            PKIFailureInfo failureinfo = null;
            // A null statusString leaves freeText out; otherwise it becomes a one-element
            // free-text sequence holding one UTF8 string.
            if (resp.getStatusString() != null)
                freetext = new PKIFreeText(new DERUTF8String(resp.getStatusString()));
            // failInfo 0 means no failure bits, so the field is omitted. Non-zero values are bit
            // flags that can be combined, e.g. BAD_REQUEST (32) | BAD_DATA_FORMAT (4) = 36.
            if (resp.getFailInfo() != 0)
                failureinfo = new PKIFailureInfo(resp.getFailInfo());

            final PKIStatusInfo statusinfo = new PKIStatusInfo(resp.getStatus(), freetext, failureinfo);
            // The token argument is null, so the encoded response carries only the status
            // information.
            final com.zenbevex.asn1.tsa.TimeStampResp asn1Resp = new com.zenbevex.asn1.tsa.TimeStampResp(statusinfo, null);

            return asn1Resp.getDEREncoded();
        } catch (Exception e) {
            throw new TsaManagerException("TimeStampResp 생성 실패 - " + e.getMessage(), e);
        }
    }

    // 기준 시간 ARL 목록
    private ArrayList<X509CRL> arls;

    /**
     * 기준 시간 ARL 검색용으로 모든 ARL을 설정한다. 이미 설정되어 있는 경우 오류 발생. - 즉, 중복 설정 불가함
     * 
     * @param convertedObjectS 모든 ARL 목록
     * @throws TsaManagerException
     */
    public void setArls(List<byte[]> convertedObjectS) throws TsaManagerException {
        // The guard refuses only a non-empty existing list. That TsaManagerException is itself
        // caught below and rewrapped with the ARL-creation prefix. If parsing fails partway, the
        // CRLs already parsed stay in arls, so later calls are refused until clearArls.
        try {
            if (arls != null && arls.size() > 0)
                throw new TsaManagerException("이미 ARL이 설정되어 있습니다.");

            // One X.509 CertificateFactory from the zenbevex provider is reused for every entry.
            final CertificateFactory cf = CertificateFactory.getInstance("X.509", zenbevexProvider.PROVIDER);
            ByteArrayInputStream is = null;
            // The field is replaced before the loop, so an empty input list leaves an empty,
            // non-null list, and that list does not block a later setArls.
            arls = new ArrayList<X509CRL>();
            for (byte[] convertedObject : convertedObjectS) {
                try {
                    is = new ByteArrayInputStream(convertedObject);
                    // The cast relies on an X.509 factory producing X509CRL objects; any non-CRL
                    // bytes make generateCRL throw, which aborts the whole load.
                    final X509CRL arl = (X509CRL) cf.generateCRL(is);
                    arls.add(arl);
                } finally {
                    // Each stream is closed in finally, whether or not that entry parsed.
                    if (is != null)
                        is.close();
                }
            }
        } catch (Exception e) {
            throw new TsaManagerException("장기서명검증 ARL 데이터 생성 실패 - " + e.getMessage(), e);
        }
    }

    /**
     * 설정된 기준 시간 ARL 목록을 리턴한다.
     * 
     * 설정된 ARL 목록이 없다면 null을 리턴한다.
     * 
     * @return 설정된 기준시간 ARL목록, 또는 null
     */
    public ArrayList<X509CRL> getArls() {
        // Returns the field itself rather than a copy, so ARLs that getTargetARL appends later
        // show up in a list obtained earlier.
        return arls;
    }

    /**
     * 설정된 기준시간 ARL 목록을 삭제한다.
     */
    public void clearArls() {
        // Afterwards getArls returns null and setArls may be called again.
        if (arls != null)
            arls.clear();
        // Clearing before dropping the reference also empties any list a caller got earlier from
        // getArls.
        arls = null;
    }

    /**
     * 타임스탬프 응답데이터 처리. TST가 정상인 경우에만 TST데이터가 셋업된다.
     * getStatus를 통해서 정상 TST여부를 확인해야 한다.
     * 
     * @param convertedObject TimeStampResp 응답데이터
     * @param verifyContent
     * @throws com.zenbevex.api.TsaManagerException
     */
    public TimeStampResp processTimeStampResp(byte[] convertedObject, boolean verifyContent) throws TsaManagerException {
        // Reads the status first and returns early for non-success statuses. Only for GRANTED or
        // GRANTED_WITH_MODS does it decode the token's TSTInfo into the serial, imprint, nonce and
        // genTime fields.
        final TimeStampResp resp = new TimeStampResp();

        com.zenbevex.asn1.tsa.TimeStampResp asn1Resp;
        try {
            asn1Resp = com.zenbevex.asn1.tsa.TimeStampResp.getInstance(ASN1Sequence.getInstance(convertedObject));
            // TST status
            resp.setStatus(asn1Resp.getStatus().getStatus().intValue());

            // TST statusString
            if (asn1Resp.getStatus().getStatusString() != null && asn1Resp.getStatus().getStatusString().size() != 0) {
                // The status string is a sequence of UTF8 strings, and only the first one is kept;
                // an empty sequence leaves statusString unset.
                final DERUTF8String derString = asn1Resp.getStatus().getStatusString().getStringAt(0);
                resp.setStatusString(derString.getString());
            }

            // TST failInfo
            if (asn1Resp.getStatus().getFailInfo() != null) {
                // failInfo is read as an int of bit flags, the same values as the BAD_ALG through
                // SYSTEM_FAILURE constants.
                resp.setFailInfo(asn1Resp.getStatus().getFailInfo().intValue());
            }
        } catch (Exception e) {
            throw new TsaManagerException("TimeStampResp 파싱 실패 - " + e.getMessage(), e);
        }

        // 성공 응답이 아니면 상태 정보만 리턴
        if (resp.getStatus() != GRANTED && resp.getStatus() != GRANTED_WITH_MODS) {
            // E.g. a status of REJECTION (2) returns here with only the status, statusString and
            // failInfo filled, and every token field left at its default.
            return resp;
        }

        if (asn1Resp.getTimeStampToken() == null) {
            // A success status without a token is treated as malformed and throws rather than
            // returning a half-filled result.
            throw new TsaManagerException("TimeStampToken이 존재하지 않음");
        }
        // The token's raw DER is stored; this is the form that processLongTermTST, getTargetARL
        // and verifyLongTermTST take as input.
        resp.setTimeStampToken(asn1Resp.getTimeStampToken().getDEREncoded());
        if (verifyContent) {
            throw new TsaManagerException("아직 구현되지 않은 기능");
        }

        final byte[] signedContent;
        try {
            final CMSSignedData cms = new CMSSignedData(asn1Resp.getTimeStampToken());
            // The encapsulated content is taken as the TSTInfo bytes; the cast assumes the content
            // object is a byte array.
            signedContent = (byte[]) cms.getSignedContent().getContent();
        } catch (Exception e) {
            throw new TsaManagerException("전자서명 원문 획득 실패 - " + e.getMessage(), e);
        }

        try {
            final TSTInfo tstinfo = TSTInfo.getInstance(ASN1Sequence.getInstance(signedContent));
            resp.setSerialNumber(tstinfo.getSerialNumber().getValue());

            // hash algorithm
            try {
                // The same algorithm mapping as the request side, so only the four SHA OIDs are
                // accepted here too.
                resp.setHashAlgorithm(TsaUtil.hashAlgorithmCode(tstinfo.getMessageImprint().getHashAlgorithm().getObjectId()));
            } catch (IllegalArgumentException e) {
                throw new TsaManagerException("hashAlgorithm이 올바르지 않음 - "
                        + tstinfo.getMessageImprint().getHashAlgorithm().getObjectId());
            }
            resp.setHashMessage(tstinfo.getMessageImprint().getHashMessage().getObjectBytes());

            if (tstinfo.getNonce() != null) {
                // BigInteger.toByteArray gives the minimal two's-complement form. A nonce from
                // generateNonce never has a redundant leading byte, so its 8 bytes come back
                // unchanged.
                resp.setNonce(tstinfo.getNonce().getValue().toByteArray());
            }
            resp.setGenTime(tstinfo.getGenTime().getDate());
            return resp;
        } catch (Exception e) {
            // This catch also takes the hashAlgorithm TsaManagerException thrown above, so that
            // message arrives behind the TSTInfo parse-failure prefix.
            throw new TsaManagerException("TSTInfo 파싱 실패 - " + e.getMessage(), e);
        }
    }

    /**
     * 장기서명 검증데이터 생성. tst의 unsignedAttributes에 targetTST를 TSA Proof로 추가한다.
     * 
     * @param tst
     * @param targetTST
     * @return 처리된, 장기서명 검증용 TST데이터
     * @throws TsaManagerException
     */
    public byte[] processLongTermTST(byte[] tst, byte[] targetTST) throws TsaManagerException {
        // tst is the token being extended and targetTST is the new proof token. The proof goes
        // into a zenbevex_tsaProofTST unsigned attribute alongside any proofs already there, and
        // the token is re-encoded with that attribute set on its signers.
        try {
            // 장기서명 검증데이터
            final ContentInfo cmsContent = ContentInfo.getInstance(ASN1Sequence.getInstance(tst));
            final SignedData sd = SignedData.getInstance(cmsContent.getContent());

            // 마지막 서명자 정보 사용
            SignerInfo infoClone = null;
            // The loop leaves the last SignerInfo, whose unsigned attributes become the template.
            // With an empty signer set infoClone stays null, and the failure below is wrapped like
            // any other.
            for (Iterator iter = sd.getSignerInfos().getObjects(); iter.hasNext();)
                infoClone = SignerInfo.getInstance(iter.next());

            final List attrs = new ArrayList();
            final ASN1EncodableArray derTargetArray = new ASN1EncodableArray();
            // The proof is parsed into a ContentInfo so that it is embedded as a structure, not as
            // an opaque octet string.
            final ContentInfo tsaProof = ContentInfo.getInstance(ASN1Sequence.getInstance(targetTST));

            // When a proof attribute exists, its current values are copied and the new proof is
            // added to the same attribute; all other unsigned attributes are carried over
            // unchanged. Without one, a proof attribute holding only the new proof is added.
            if (infoClone.getUnauthenticatedAttributes() != null) {
                for (final Iterator it = infoClone.getUnauthenticatedAttributes().getObjects(); it.hasNext();) {
                    Attribute attr = Attribute.getInstance(it.next());

                    if (attr.getAttrType().equals(KISAObjectIdentifiers.zenbevex_tsaProofTST)) {
                        for (final Iterator t2 = attr.getAttrValues().getObjects(); t2.hasNext();) {
                            derTargetArray.add((DEREncodable) t2.next());
                        }
                        // The new proof is added after the copied ones, but a DER SET is encoded
                        // in sorted encoding order, so position does not record age. Readers
                        // therefore order proofs by genTime.
                        derTargetArray.add(tsaProof);

                        // replace attr
                        attrs.add(new Attribute(KISAObjectIdentifiers.zenbevex_tsaProofTST, new DERSet(derTargetArray)));
                    } else {
                        attrs.add(attr);
                    }
                }
            }
            // The array can only be empty when no proof attribute was found, because a matching
            // attribute always adds at least the new proof.
            if (derTargetArray.size() == 0) {
                derTargetArray.add(tsaProof);
                attrs.add(new Attribute(KISAObjectIdentifiers.zenbevex_tsaProofTST, new DERSet(derTargetArray)));
            }

            final ASN1EncodableArray derAsn1EncodableVector = new ASN1EncodableArray();

            for (Iterator iter2 = attrs.iterator(); iter2.hasNext();) {
                // UnsignedAttributes 설정.
                derAsn1EncodableVector.add(Attribute.getInstance(iter2.next()));
            }
            attrs.clear();

            // 치환(2-A). 데이터 추가
            final ASN1Set unsignedAttrs = ASN1Set.getInstance(new DERSet(derAsn1EncodableVector));
            // 치환(2-B). 데이터 복사
            final ASN1EncodableArray signerInfos = new ASN1EncodableArray();

            // 치환(2-C). 데이터 설정
            for (Iterator iter2 = sd.getSignerInfos().getObjects(); iter2.hasNext();) {
                // Every signer gets the same unsigned attribute set, built from the last signer.
                // With one signer this simply replaces its attributes; additional signers lose
                // their own.
                SignerInfo si = SignerInfo.getInstance(iter2.next());
                si.setUnauthenticatedAttributes(unsignedAttrs);
                signerInfos.add(si);
            }
            sd.setSignerInfos(new DERSet(signerInfos));
            // The modified SignedData is written back into the ContentInfo so that the returned
            // encoding includes the new attributes.
            cmsContent.setContent(sd);

            return cmsContent.getDEREncoded();

        } catch (Exception e) {
        	e.printStackTrace();
            // All failures, including a missing signer or malformed proof bytes, reach the caller
            // with this single prefix and the original cause.
            throw new TsaManagerException("장기서명 검증데이터 생성에 실패 하였습니다. :" + e.getMessage(), e);
        }
    }

    /**
     * TST 또는 proof토큰에 해당하는 기준 시간 ARL을 리턴한다.
     * 
     * @param convertedObject
     * @return
     * @throws com.zenbevex.api.TsaManagerException
     */
    public byte[] getTargetARL(byte[] convertedObject) throws TsaManagerException {
        // Requires setArls first. It searches arls in list order and returns the first ARL that
        // isCrlValid accepts for the token's signer at the token's time. If none is found and that
        // time falls on today's date, it fetches one through findCRL and appends it to arls.
        try {
            if (arls == null || arls.size() == 0) {
                throw new TsaManagerException("장기서명 검증데이터 생성에 필요한 ARL 목록이 존재하지 않습니다.");
            }

            // 설정된 ARL 순차검색 -> 없으면 LDAP에서 자동 획득
            final TokenParser tp = new TokenParser();
            // tp.getTime() is the signed signingTime attribute when present, else the TSTInfo
            // genTime; that time drives both the ARL match and the fallback fetch.
            tp.parse(convertedObject);
            // signerCert comes from the last signer info the parser iterated.
            X509Certificate cert = tp.signerCert;

            X509CRL arl = null;
            // ARL set
            for (final Iterator i = arls.iterator(); i.hasNext();) {
                final X509CRL candidate = (X509CRL) i.next();

                // The first acceptable candidate wins, so the list order from setArls (plus any
                // appended ARLs) decides ties.
                if (TsaUtil.isCrlValid(cert, candidate, tp.getTime())) {
                    arl = candidate;
                    break;
                }
            }

            // ARL_자동갱신 (서명시간이 오늘인 경우에만)
            if (arl == null) {
                Calendar cal = Calendar.getInstance(); // systemCurrentTime
                Calendar sigCal = Calendar.getInstance();
                sigCal.setTime(tp.getTime());
                // The check compares year and day-of-year in the default time zone. A token
                // stamped just before local midnight and checked just after falls on a different
                // day and gets no fetch.
                boolean valid = (cal.get(Calendar.YEAR) == sigCal.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) == sigCal.get(Calendar.DAY_OF_YEAR));
                if (valid) {
                    final X509Certificate maxLevelCert;
                    try {
                        // The trust anchor is found among zenbevexGEnv.trust at the token time;
                        // its certificate is the authority whose ARL is requested.
                        maxLevelCert = zenbevexCertPathValidator.findTrustAnchor(cert, new zenbevexPKIXParameters(zenbevexGEnv.trust).getTrustAnchors(), tp.getTime()).getTrustedCert();
                    } catch (Exception e) {
                        throw new TsaManagerException("대상 ARL 검색 실패 (최상위 인증서 획득 실패) - " + e.getMessage(), e);
                    }

                    // ldap invoke
                    try {
                        arl = zenbevexCertPathValidator.findCRL(cert, maxLevelCert, tp.getTime(), zenbevexGEnv.LDAPARLAttr);
                    } catch (CertPathBuilderException e) {
                        // The exception text decides which message is used, so a connection
                        // failure can be told apart from other lookup failures.
                        if (e.getMessage().contains("fail to connect ldap server"))
                            throw new TsaManagerException("대상 ARL 검색 실패 (LDAP 접속 실패) " + e.getMessage(), e);
                        throw new TsaManagerException("대상 ARL 검색 실패, - " + e.getMessage(), e);
                    }
                    // The fetched ARL joins the shared list, so later lookups for the same
                    // authority find it in the list scan.
                    arls.add(arl);
                }
            }

            if (arl == null)
                throw new TsaManagerException("목록에 대상 ARL이 존재하지 않습니다.");
            else
                return arl.getEncoded();
        } catch (Exception e) {
            // Every exception, including this method's own, is rewrapped here, so messages can
            // carry the lookup prefix twice.
            throw new TsaManagerException("대상 ARL 검색 실패, - " + e.getMessage(), e);
        }
    }

    /**
     * 장기서명검증데이터 를 검증한다. TSA proof의 무결성을 검증한다. (proof토큰 : proof토큰서명 : proof토큰{재귀})
     * 
     * @param convertedObject 장기서명검증TST데이터
     * @param checkProofCert TSA 인증서 유효성도 검증할지 여부
     * @return 장기서명검증데이터가 정상이라면 true
     * @throws com.zenbevex.api.TsaManagerException
     */
    public boolean verifyLongTermTST(byte[] convertedObject, boolean checkProofCert) throws TsaManagerException {
        // Parses the outer token, optionally checks its signer certificate, then peels proofs
        // newest first. Each proof's signature is verified, and its imprint must equal the hash of
        // the token with that proof and all newer ones removed. Format or signature problems
        // throw; only imprint mismatches return false.
        try {
            // target tst, proof sign Time & serial
            final TokenParser tp = new TokenParser();
            tp.parse(convertedObject);

            // target tst proof
            final int targetSize = tp.proofCount;
            // verifiedCount counts only proofs whose imprint matched; it is compared with the
            // number of proofs at the end.
            int verifiedCount = 0;

            // TSA 인증서 유효성 검증
            if (checkProofCert) {
                // If getTargetARL or CRL parsing fails, arl becomes null and verifyCertCRLType is
                // called with null instead of a list.
                try {
                    ByteArrayInputStream is = null;
                    ArrayList<X509CRL> arl = null;
                    try {
                        final CertificateFactory cf = CertificateFactory.getInstance("X.509", zenbevexProvider.PROVIDER);

                        is = new ByteArrayInputStream(getTargetARL(convertedObject));
                        arl = new ArrayList<X509CRL>();
                        arl.add((X509CRL) cf.generateCRL(is));
                    } catch (Exception e) {
                        arl = null;
                    } finally {
                        if (is != null)
                            is.close();
                    }
                    CertVerifier.verifyCertCRLType(tp.signerCert, CertVerifier.SIGN_CERT, arl, tp.getTime());
                } catch (CertValidException e) {
                    // Error code 26 together with the LDAP connection text gets its own message;
                    // every other certificate failure gets the general one.
                    if (e.getErrCode() == 26 && e.getMessage().contains("fail to connect ldap server")) {
                        throw new TsaManagerException("장기서명검증Token 검증 실패 (TSA 인증서 유효성 검증실패 - LDAP 접속 실패) " + e.getMessage(), e);
                    }
                    throw new TsaManagerException("장기서명검증Token 검증 실패 (TSA 인증서 유효성 검증실패) " + e.getMessage(), e);
                }
            }

            // This is checked after the certificate step, so a token with no proofs may first fail
            // on its certificate.
            if (targetSize <= 0)
                throw new TsaManagerException("장기서명검증Token 검증 실패 (proofToken이 존재하지 않습니다.)");

            // proof를 하나씩 제거한 대상 TST
            byte[] targetTST = null;
            // verify class
            final SignedDataManager sdm = new SignedDataManager();
            // Certificate validity is not checked inside SignedDataManager; it is done separately
            // here only when checkProofCert is set.
            sdm.setVerifyCert(false);

            // This is the parser's own list, so sorting it reorders tp.proofTokens in place; a
            // later tp.parse replaces that list only when the parsed token has proofs.
            final ArrayList<byte[]> proofTokenList = tp.proofTokens;
            // Sorted newest first by genTime (the DER set holds them in encoding order), so the
            // newest proof is paired with the token that has that proof removed. E.g. proofs P1,
            // P2, P3 made in that order: first P3 against the token holding [P1, P2], then P2
            // against [P1], then P1 against the token with no proofs.
            Collections.sort(proofTokenList, new Comparator<byte[]>() {
                public int compare(byte[] a, byte[] b) {
                    // b is compared to a to get descending order. An unreadable genTime throws
                    // IllegalArgumentException out of the sort, which the outer catch turns into a
                    // verification failure.
                    return TsaUtil.genTime(b).compareTo(TsaUtil.genTime(a));
                }
            });

            for (final byte[] proofToken : proofTokenList) {
                // The first pass strips the outer token and later passes strip the previous
                // result. removeProofToken drops the newest proof by genTime, matching the sort,
                // so each proof is paired with the token as it was when that proof was made.
                if (targetTST == null)
                    targetTST = TsaUtil.removeProofToken(convertedObject);
                else
                    targetTST = TsaUtil.removeProofToken(targetTST);

                // target verify
                sdm.verifySignedDataforTST(targetTST);

                // proof
                sdm.verifySignedDataforTST(proofToken);

                // TSA 인증서 유효성 검증
                if (checkProofCert) {
                    // Reuses the parser; genTime, signerCert, signingTime and proofCount are
                    // updated by each parse.
                    tp.parse(proofToken);
                    ByteArrayInputStream is = null;
                    // Same check as for the outer token, but using the proof token's signer and
                    // time, which the parse just above loaded into tp.
                    try {
                        ArrayList<X509CRL> arl = null;
                        try {
                            final CertificateFactory cf = CertificateFactory.getInstance("X.509", zenbevexProvider.PROVIDER);

                            is = new ByteArrayInputStream(getTargetARL(proofToken));
                            arl = new ArrayList<X509CRL>();
                            arl.add((X509CRL) cf.generateCRL(is));
                        } catch (Exception e) {
                            arl = null;
                        } finally {
                            if (is != null)
                                is.close();
                        }
                        CertVerifier.verifyCertCRLType(tp.signerCert, CertVerifier.SIGN_CERT, arl, tp.getTime());
                    } catch (CertValidException e) {
                        if (e.getErrCode() == 26 && e.getMessage().contains("fail to connect ldap server")) {
                            throw new TsaManagerException("장기서명검증Token 검증 실패 (TSA 인증서 유효성 검증실패 - LDAP 접속 실패) " + e.getMessage(), e);
                        }
                        throw new TsaManagerException("장기서명검증Token 검증 실패 (TSA 인증서 유효성 검증실패) " + e.getMessage(), e);
                    }
                }

                // proof verify : 대상 TST의 해쉬값과 proof토큰의 messageImprint 비교
                byte[] hashValue = null;

                byte[] forHashValue = null;
                try {
                    // The hash is recomputed with the proof's own imprint algorithm over the full
                    // DER of targetTST; e.g. a SHA-256 imprint must equal the SHA-256 of those
                    // bytes.
                    final CMSSignedData cmsdata = new CMSSignedData(proofToken);
                    final TSTInfo tstInfo = TSTInfo.getInstance(ASN1Sequence.getInstance((byte[]) cmsdata.getSignedContent().getContent()));

                    forHashValue = tstInfo.getMessageImprint().getHashMessage().getObjectBytes();
                    hashValue = zenbevexManager.generateHashValue(tstInfo.getMessageImprint().getHashAlgorithm().getObjectId(), targetTST);
                } catch (Exception e) {
                    throw new TsaManagerException("장기서명검증Token 검증 실패 " + e.getMessage(), e);
                }
                // compare
                if (Arrays.equals(hashValue, forHashValue))
                    verifiedCount++;
            }

            // E.g. three proofs with two matching imprints give verifiedCount 2 against a size of
            // 3, so the method returns false instead of throwing.
            if (verifiedCount != proofTokenList.size()) {
                return false;
            }

            return true;
        } catch (Exception e) {
            // Every exception, including the specific TsaManagerExceptions above, is rewrapped
            // with the general verification-failure prefix.
            throw new TsaManagerException("장기서명검증Token 검증 실패 " + e.getMessage(), e);
        }
    }

    /*
     * Token데이터 파싱 클래스. proof TST의 정보를 추출한다.
     * 서명자 인증서, 서명시간, PROOF개수, proof토큰 목록 등
     */
    final class TokenParser {
        /**
         * Set by each parse from the last signer info; certificates are matched to that signer
         * through its SID in the token's own certificate store.
         */
        X509Certificate signerCert = null;
        /**
         * The signed signingTime attribute of the last signer info; reset to null at the start of
         * each parse.
         */
        private Date signingTime = null;
        /**
         * The TSTInfo generation time, used whenever signingTime is absent.
         */
        private Date genTime = null;
        /**
         * The DER of each proof value in the last parsed token that had a proof attribute.
         */
        ArrayList<byte[]> proofTokens = null;
        /**
         * A running total across parses, so only its value after the first parse equals that
         * token's proof count.
         */
        int proofCount = 0;

        public TokenParser() {
        }

        /**
         * signerCert and genTime are overwritten and signingTime is cleared at each call;
         * proofTokens keeps earlier values when absent, and proofCount keeps adding.
         */
        final void parse(byte[] sigarg) throws TsaManagerException {
            try {
                // Reset so that a token without the attribute falls back to its own genTime
                // instead of the previous token's signingTime.
                signingTime = null;
                final CMSSignedData signedData = new CMSSignedData(sigarg);

                // 시간
                {
                    // Reads genTime from the encapsulated TSTInfo; a token without readable
                    // content fails here with the format error.
                    genTime = TSTInfo.getInstance(ASN1Sequence.getInstance((byte[]) signedData.getSignedContent().getContent())).getGenTime().getDate();
                }

                // 인증서 획득
                final CertStore certs = signedData.getCertificatesAndCRLs("Collection", zenbevexProvider.PROVIDER);

                for (Iterator it = signedData.getSignerInfos().getSigners().iterator(); it.hasNext();) {
                    final SignerInformation si = (SignerInformation) it.next();
                    // An empty match makes iterator().next() throw, which ends up as the format
                    // error below.
                    final Collection certCollection = certs.getCertificates(si.getSID());
                    signerCert = (X509Certificate) certCollection.iterator().next();

                    {
                        // signing Time 획득
                        final AttributeTable atb = si.getSignedAttributes();
                        if (atb != null) {
                            final Attribute attr = atb.get(PKCSObjectIdentifiers.pkcs_9_at_signingTime);
                            if (attr != null) {
                                // Only the first value of the signingTime attribute is used.
                                signingTime = Time.getInstance(attr.getAttrValues().getObjectAt(0)).getDate();
                            }
                        }
                    }

                    // unsignedAttributes -> zenbevex_tsaProofTST
                    {
                        final AttributeTable atb = si.getUnsignedAttributes();
                        if (atb != null) {
                            final Attribute attr = atb.get(KISAObjectIdentifiers.zenbevex_tsaProofTST);
                            if (attr != null) {
                                final Iterator it2 = attr.getAttrValues().getObjects();

                                // A fresh list per signer with the attribute, so with several
                                // signers the last one's proofs remain.
                                proofTokens = new ArrayList<byte[]>();
                                while (it2.hasNext()) {
                                    proofCount++;
                                    final DEREncodable encodable = (DEREncodable) it2.next();
                                    proofTokens.add(encodable.getDERObject().getDEREncoded());
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Every failure, including missing content, certificate or attributes, becomes
                // this one format error.
                throw new TsaManagerException("TST 형식오류, 타임스탬프토큰에 필수 정보가 존재하지 않습니다. -" + e.getMessage());
            }
        }

        public final Date getTime() {
            // Used by getTargetARL and the certificate checks: the signer's claimed signing time
            // is preferred, else the timestamp's generation time.
            if (signingTime == null) {
                return genTime;
            }
            return signingTime;
        }
    }

    /**
     * <p>
     * 알고리즘 유틸리티
     * </p>
     */
    static final class TsaUtil {
        private TsaUtil() {
        }

        /**
         * <p>
         * oid 데이터를 상수형으로 변경
         * </p>
         * 
         * @param hashOID
         * @return
         */
        static int hashAlgorithmCode(DERObjectIdentifier hashOID) {
            // Maps digest OIDs to the ALG_ codes; the same mapping serves request and response
            // parsing.
            if (hashOID.equals(CMSObjectIdentifiers.sha1)) {
                return ALG_SHA1;
            } else if (hashOID.equals(CMSObjectIdentifiers.sha256)) {
                return ALG_SHA256;
            } else if (hashOID.equals(CMSObjectIdentifiers.sha384)) {
                return ALG_SHA384;
            } else if (hashOID.equals(CMSObjectIdentifiers.sha512)) {
                return ALG_SHA512;
            } else {
                // Carries no message; callers catch it and add the offending OID.
                throw new IllegalArgumentException();
            }
        }

        /**
         * <p>
         * ARL을 이용하여 cert의 유효성여부를 리턴한다. arl에 명시된 발행자가 cert의 최상위 발행자와 동일한 경우에만 유효성을 체크한다.
         * </p>
         *
         * @param cert - 타임스탬프 서명에 사용된 서명인증서
         * @param crl - ARLData
         * @param signingTime - 서명시간
         * @return true - VALID
         */
        static boolean isCrlValid(X509Certificate cert, X509CRL crl, Date signingTime) {

            // Checks run in this order, and any failure returns false rather than throwing: both
            // update times present, time inside [thisUpdate, nextUpdate] with the boundaries
            // accepted, trust anchor found, CRL signature verified with the anchor key, issuer DN
            // equal to the anchor subject, and both AuthorityKeyIdentifiers present and equal.
            if (crl.getThisUpdate() == null)
                return false;
            if (crl.getNextUpdate() == null)
                return false;

            // before and after are strict, so a signing time exactly equal to thisUpdate or
            // nextUpdate still passes.
            if (signingTime.before(crl.getThisUpdate()))
                return false;
            if (signingTime.after(crl.getNextUpdate()))
                return false;

            final X509Certificate maxLevelcert;
            {
                final zenbevexPKIXParameters pkixParams;
                try {
                    pkixParams = new zenbevexPKIXParameters(zenbevexGEnv.trust);
                } catch (InvalidAlgorithmParameterException e) {
                    return false;
                }

                try {
                    // The anchor is chosen for cert at signingTime from zenbevexGEnv.trust; a null
                    // anchor means the certificate does not chain to any configured root.
                    TrustAnchor anchor = zenbevexCertPathValidator.findTrustAnchor(cert, pkixParams.getTrustAnchors(), signingTime);
                    if (anchor == null)
                        return false;
                    maxLevelcert = anchor.getTrustedCert();
                } catch (CertPathBuilderException e) {
                    return false;
                }
            }
            // verify
            try {
            	// The CRL must be signed by the anchor's own key, so an ARL issued by any other
            	// key is rejected.
            	crl.verify(maxLevelcert.getPublicKey(), zenbevexProvider.PROVIDER);
            } catch (Exception e) { // SignatureException, InvalidKeyException
                return false;
            }

            // Both DNs must be present and equal; a missing DN on either side counts as invalid.
            if (crl.getIssuerDN() != null && maxLevelcert.getSubjectDN() != null) {
                if (!crl.getIssuerDN().equals(maxLevelcert.getSubjectDN()))
                    return false;
            } else {
                return false;
            }

            // ARL과 인증서의 AuthorityKeyIdentifier 비교
            AuthorityKeyIdentifier crlAkid = null;
            AuthorityKeyIdentifier certAkid = null;
            try {
                // Each AuthorityKeyIdentifier names the key that signed its object. Requiring them
                // to be equal means the key that signed the certificate also signed this ARL.
                crlAkid = AuthorityKeyIdentifier.getInstance(zenbevexManager.getX509ExtObject(crl, X509Extensions.AuthorityKeyIdentifier
                        .getId()));
                certAkid = AuthorityKeyIdentifier.getInstance(zenbevexManager.getX509ExtObject(cert, X509Extensions.AuthorityKeyIdentifier
                        .getId()));
            } catch (Exception e) {
                return false;
            }
            if (crlAkid == null || crlAkid.getKeyIdentifier() == null || certAkid == null || certAkid.getKeyIdentifier() == null)
                return false;

            if (!certAkid.equals(crlAkid))
                return false;

            return true;
        }

        /**
         * <p>
         * 가장 마지막(genTime이 가장 늦은) proof토큰을 삭제시킨다.
         * </p>
         *
         * @param data - 타임스탬프 토큰
         * @return
         * @throws com.zenbevex.api.TsaManagerException
         */
        static byte[] removeProofToken(byte[] data) throws TsaManagerException {
            // Parses the token and takes the last signer's unsigned attributes. Inside the proof
            // attribute it drops the value with the latest genTime and keeps the rest, leaving the
            // attribute out once it is empty. The result is written to every signer and
            // re-encoded.
            final ContentInfo signedData;
            try {
                signedData = ContentInfo.getInstance(ASN1Sequence.getInstance(data));
            } catch (IOException e) {
                throw new TsaManagerException("TST 형식오류, TimeStampToken이 CMSSignedData 형식이 아닙니다. -" + e.getMessage());
            }
            final SignedData sd = SignedData.getInstance(signedData.getContent());

            SignerInfo si = null;
            ASN1Set asn1Set = sd.getSignerInfos();
            for (Iterator iter = asn1Set.getObjects(); iter.hasNext();) {
                si = SignerInfo.getInstance(iter.next());
            }

            ASN1Set unsignedAttr = si.getUnauthenticatedAttributes();

            // A token with no unsigned attributes has no proof to remove, so it is treated as
            // malformed.
            if (unsignedAttr == null)
                throw new TsaManagerException("TST 형식오류, unsignedAttributes가 존재하지 않습니다. ");

            final List attrs = new ArrayList();
            final ASN1EncodableArray derTargetArray = new ASN1EncodableArray();

            for (Iterator it = unsignedAttr.getObjects(); it.hasNext();) {
                Attribute attr = Attribute.getInstance(it.next());

                if (attr.getAttrType().equals(KISAObjectIdentifiers.zenbevex_tsaProofTST)) {
                    final Iterator nestedIt = attr.getAttrValues().getObjects();

                    // The newest, by genTime: the DER set holds the proofs in encoding order.
                    DEREncodable tsaProof = null;
                    for (Iterator t = attr.getAttrValues().getObjects(); t.hasNext();) {
                        DEREncodable encodable = (DEREncodable) t.next();
                        // after is strict, so on equal genTimes the first value seen is kept. E.g.
                        // proofs stamped 10:00, 12:00 and 11:00 select the 12:00 one.
                        if (tsaProof == null || genTime(encodable.getDERObject().getDEREncoded()).after(genTime(tsaProof.getDERObject().getDEREncoded())))
                            tsaProof = encodable;
                    }
                    while (nestedIt.hasNext()) {
                        DEREncodable encodable = (DEREncodable) nestedIt.next();
                        // Values equal to the chosen proof are skipped and all others are copied,
                        // so an exact duplicate of the newest proof disappears with it.
                        if (encodable.equals(tsaProof))
                            nestedIt.remove();
                        else
                            derTargetArray.add(encodable);
                    }

                    // When the last proof is removed, the attribute itself is dropped rather than
                    // kept with an empty set.
                    if (derTargetArray.size() > 0) {
                        attrs.add(new Attribute(KISAObjectIdentifiers.zenbevex_tsaProofTST, new DERSet(derTargetArray)));
                    }
                } else {
                    attrs.add(attr);
                }
            }

            // asn1Set stays null when no attributes remain, so the signers end up with no unsigned
            // attributes at all.
            asn1Set = null;
            final ASN1EncodableArray derAsn1EncodableVector = new ASN1EncodableArray();

            if (attrs.size() > 0) {
                for (Iterator iter = attrs.iterator(); iter.hasNext();) {
                    // UnsignedAttributes 설정.
                    derAsn1EncodableVector.add(Attribute.getInstance(iter.next()));
                }
                attrs.clear();
            }

            if (derAsn1EncodableVector.size() > 0)
                asn1Set = ASN1Set.getInstance(new DERSet(derAsn1EncodableVector));

            final ASN1EncodableArray signerInfos = new ASN1EncodableArray();

            for (Iterator iter = sd.getSignerInfos().getObjects(); iter.hasNext();) {
                SignerInfo signerInfo = SignerInfo.getInstance(iter.next());
                // Every signer receives the attribute set derived from the last signer, the same
                // rule processLongTermTST uses.
                signerInfo.setUnauthenticatedAttributes(asn1Set);
                signerInfos.add(signerInfo);
            }

            sd.setSignerInfos(new DERSet(signerInfos));
            signedData.setContent(sd);

            // The re-encoded bytes are what verifyLongTermTST hashes and compares with the next
            // proof's imprint.
            return signedData.getDEREncoded();
        }

        /**
         * <p>
         * 타임스탬프 토큰의 생성시간(TSTInfo genTime)
         * </p>
         */
        static Date genTime(byte[] token) {
            try {
                // Parses the encapsulated TSTInfo and returns its generation time.
                return TSTInfo.getInstance(ASN1Sequence.getInstance((byte[]) new CMSSignedData(token).getSignedContent().getContent())).getGenTime().getDate();
            } catch (Exception e) {
                // Any failure becomes an unchecked IllegalArgumentException, which lets this
                // helper be called inside a Comparator.
                throw new IllegalArgumentException("TST 형식오류, genTime을 읽을 수 없습니다. -" + e.getMessage());
            }
        }

        /**
         * <p>
         * NONCE 생성기
         * </p>
         *
         * @return
         */
        public static DERInteger generateNonce() {
            // A new SecureRandom is created on each call.
            final SecureRandom srand = new SecureRandom();
            byte[] nonce = new byte[8];
            // 첫 바이트가 불필요한 부호 확장이 되지 않도록 반복 생성
            while ((nonce[0] == 0 && (nonce[1] & 0x80) == 0) || (nonce[0] == (byte) 0xFF && (nonce[1] & 0x80) != 0)) {
                srand.nextBytes(nonce);
            }
            // The 8 bytes are used as the INTEGER content, so the nonce can be negative when the
            // first byte has its high bit set.
            return new DERInteger(nonce);
        }

    }

}
