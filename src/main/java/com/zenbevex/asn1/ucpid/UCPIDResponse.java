/*
 * Represents a response SEQUENCE of an issuer key hash, a UCPIDStatus and an optional CMS
 * ContentInfo. A null contentPersonInfo marks the third element as absent: the encoder omits it
 * when null, and the decoder reads it only when the sequence has more than two elements. A
 * two-element sequence therefore decodes with a null content and re-encodes to two elements.
 */
package com.zenbevex.asn1.ucpid;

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
	
	public UCPIDResponse(byte[] issuerKeyHash, UCPIDStatus status, ContentInfo contentPersonInfo) {
		this.issuerKeyHash = new DEROctetString(issuerKeyHash);
		this.status = status;
		
		if (contentPersonInfo != null) {
			this.contentPersonInfo = contentPersonInfo;
		}
	}

	private UCPIDResponse(ASN1Sequence seq) throws ASN1DecodingException {
		issuerKeyHash = ASN1OctetString.getInstance(seq.getObjectAt(0));
		status = UCPIDStatus.getInstance(seq.getObjectAt(1));
		// Index 2 is read only if present, and any elements beyond the third are ignored.
		if (seq.size() > 2) {
			contentPersonInfo = ContentInfo.getInstance(seq.getObjectAt(2));
		}
	}
	
	/**
	 * Null and existing instances pass through. Parse failures, including those raised by
	 * UCPIDStatus.getInstance, become an ASN1DecodingException.
	 */
	public static UCPIDResponse getInstance(Object o) throws ASN1DecodingException {
		if (o == null || o instanceof UCPIDResponse) {
			return (UCPIDResponse)o;
		}

		if (o instanceof ASN1Sequence) {
			try {
				return new UCPIDResponse((ASN1Sequence)o);
			}
			catch (Exception e) {
				throw new ASN1DecodingException("invalid UCPIDResponse sequence : " + e.getMessage());
			}
		} else {
			throw new ASN1DecodingException("invalid UCPIDResponse object: " + o.getClass().getName());
		}
	}
	
	/**
	 * Returns the octet-string wrapper rather than its bytes; call getOctets on it for the raw
	 * hash.
	 */
	public ASN1OctetString getIssuerKeyHash() {
		return issuerKeyHash;
	}
	
	public UCPIDStatus getStatus() {
		return status;
	}
	
	public ContentInfo getContentPersonInfo() {
		if (contentPersonInfo != null) {
			return contentPersonInfo;
		}

		return null;
	}
	
	/**
	 * Produce an object suitable for an ASN1OutputStream.
	 * <pre>
	 * UCPIDResponse ::= SEQUENCE {
	 * 	issuerKeyHash OCTET STRING,
	 * 	status UCPIDStatus,       -- ucpid status
	 * 	contentPersonInfo ContentInfo OPTIONAL
	 * }
	 * </pre>
	 */

	public DERObject getDERObject() {
		ASN1EncodableArray v = new ASN1EncodableArray();
	
		v.add(issuerKeyHash);
		v.add(status);

		if (contentPersonInfo != null) {
			v.add(contentPersonInfo);
		}
	
		return new DERSequence(v);
	}
}
