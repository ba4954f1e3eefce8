/*
 * Models a three-element ASN.1 SEQUENCE holding an issuer key hash, a PrintableString code and a
 * CMS ContentInfo. It is built either from Java values for encoding or from a decoded ASN1Sequence
 * through getInstance. Field order is fixed: the private constructor reads positions 0, 1 and 2 in
 * the same order that getDERObject writes them, so a change to one side must be mirrored in the
 * other.
 */
package com.zenbevex.asn1.ucpid;

import com.zenbevex.asn1.ASN1DecodingException;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DERPrintableString;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.cms.ContentInfo;

public class UCPIDRequest extends ASN1Encodable {
	private DERPrintableString cpCode;
	private ASN1OctetString issuerKeyHash;
	private ContentInfo contentISPReqInfo;

	public UCPIDRequest(byte[] issuerKeyHash, String cpCode, ContentInfo contentISPReqInfo) {
		this.issuerKeyHash = new DEROctetString(issuerKeyHash);
		this.cpCode = new DERPrintableString(cpCode);
		this.contentISPReqInfo = contentISPReqInfo;
	}

	private UCPIDRequest(ASN1Sequence seq) {
		issuerKeyHash = DEROctetString.getInstance(seq.getObjectAt(0));
		cpCode = DERPrintableString.getInstance(seq.getObjectAt(1));
		contentISPReqInfo = ContentInfo.getInstance(seq.getObjectAt(2));
	}
	
	/**
	 * Returns null or an existing UCPIDRequest unchanged and parses an ASN1Sequence. Any exception
	 * from the parse, such as a missing element or a wrong element type, comes back as an
	 * ASN1DecodingException carrying its message. Any other input type is rejected with its class
	 * name.
	 */
	public static UCPIDRequest getInstance(Object o) throws ASN1DecodingException {
		if (o == null || o instanceof UCPIDRequest) {
			return (UCPIDRequest)o;
		}

		if (o instanceof ASN1Sequence) {
			try {
				return new UCPIDRequest((ASN1Sequence)o);
			}
			catch (Exception e) {
				throw new ASN1DecodingException("invalid UCPIDRequest sequence : " + e.getMessage());
			}
		} else {
			throw new ASN1DecodingException("invalid UCPIDRequest object: " + o.getClass().getName());
		}
	}

	public byte[] getIssuerKeyHash() {
		return issuerKeyHash.getOctets();
	}

	public String getCpCode() {
		return cpCode.getString();
	}

	public ContentInfo getContentISPReqInfo() {
		return this.contentISPReqInfo;
	}

	/**
	 * Produce an object suitable for an ASN1OutputStream.
	 * <pre>
	 * UCPIDRequest ::= SEQUENCE {
	 * 	issuerKeyHash OCTET STRING,
	 * 	cpCode PrintableString,      -- ucpid cpCode
	 * 	contentISPReqInfo ContentInfo
	 * }
	 * </pre>
	 */

	public DERObject getDERObject() {
		ASN1EncodableArray	v = new ASN1EncodableArray();

		v.add(issuerKeyHash);
		v.add(cpCode);
		v.add(contentISPReqInfo);

		return new DERSequence(v);
	}
}
