/*
 * Models a response as a DER SEQUENCE of an issuer key hash, a UCPIDStatus and an optional
 * ContentInfo that carries user information. Callers either build one from raw values and call
 * getDERObject to encode it, or pass a decoded ASN1Sequence to getInstance, which reads the same
 * positions back. The optional third element is written only when it is set, and it is read only
 * when the sequence has more than two elements.
 */
package com.zenbevex.asn1.ucpid.old;

import com.zenbevex.asn1.ASN1DecodingException;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.cms.ContentInfo;

public class UCPIDResponse extends ASN1Encodable {

	private ASN1OctetString issuerKeyHash;
	private UCPIDStatus status;
	private ContentInfo contentPersonInfo;

	/**
	 * 생성자
	 * 
	 * @param publicKeyHash
	 *            인증서 식별값
	 * @param status
	 *            에러 코드
	 * @param contentPersonInfo
	 *            사용자 정보
	 */
	public UCPIDResponse(byte[] publicKeyHash, UCPIDStatus status, ContentInfo contentPersonInfo) {
		// The raw hash bytes are wrapped as an OCTET STRING here, so getDERObject can add them
		// directly as element 0.
		issuerKeyHash = new DEROctetString(publicKeyHash);
		this.status = status;

		if (contentPersonInfo != null)
			this.contentPersonInfo = contentPersonInfo;
	}

	private UCPIDResponse(ASN1Sequence as) throws ASN1DecodingException {
		issuerKeyHash = ASN1OctetString.getInstance(as.getObjectAt(0));
		status = UCPIDStatus.getInstance(as.getObjectAt(1));

		// A two-element sequence leaves contentPersonInfo null, which matches an encoding made
		// without user information.
		if (as.size() > 2) {
			contentPersonInfo = ContentInfo.getInstance(as.getObjectAt(2));
		}
	}

	public static UCPIDResponse getInstance(Object o) throws ASN1DecodingException {
		// Null and existing instances are returned unchanged, so a null input gives a null result
		// rather than an exception.
		if (o == null || o instanceof UCPIDResponse)
			return (UCPIDResponse) o;
		else if (o instanceof ASN1Sequence)
			try {
				return new UCPIDResponse((ASN1Sequence) o);
			} catch (Exception e) {
				throw new ASN1DecodingException("invalid UCPIDResponse sequence : " + e.getMessage());
			}
		else
			throw new ASN1DecodingException("invalid UCPIDResponse object: " + o.getClass().getName());
	}

	public ASN1OctetString getIssuerKeyHash() {
		return issuerKeyHash;
	}

	public UCPIDStatus getStatus() {
		return status;
	}

	/**
	 * 사용자 정보를 ContentInfo 의 형태로 리턴 한다.
	 * 
	 * @return ContentInfo
	 */
	public ContentInfo getContentPersonInfo() {
		if (contentPersonInfo != null)
			return contentPersonInfo;
		else
			return null;
	}

	public DERObject getDERObject() {
		ASN1EncodableArray v = new ASN1EncodableArray();
		v.add(issuerKeyHash);
		v.add(status);

		if (contentPersonInfo != null)
			v.add(contentPersonInfo);

		return new DERSequence(v);
	}
}
