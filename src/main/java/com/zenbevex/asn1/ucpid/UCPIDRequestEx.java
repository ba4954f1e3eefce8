/*
 * Wraps a UCPIDRequest in an outer SEQUENCE that adds a version number, a nonce, a CA key hash and
 * a PrintableString request number, in that fixed order. getDERObject encodes the whole structure,
 * nesting the inner request's own encoding as the fifth element. getInstance decodes it, handing
 * that fifth element to UCPIDRequest.getInstance so the inner structure is parsed in the same
 * pass.
 */
package com.zenbevex.asn1.ucpid;

import com.zenbevex.asn1.ASN1DecodingException;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DERPrintableString;
import com.zenbevex.asn1.DERSequence;

public class UCPIDRequestEx extends ASN1Encodable {
	private DERInteger version;
	private ASN1OctetString nonce;
	private ASN1OctetString caKeyHash;
	private DERPrintableString caRequestNumber;
	private UCPIDRequest contentUCPIDRequest;

	public UCPIDRequestEx(int version, byte[] nonce, byte[] caKeyHash, String caRequestNumber, UCPIDRequest contentUCPIDRequest) {
		this.version = new DERInteger(version);
		this.nonce = new DEROctetString(nonce);
		this.caKeyHash = new DEROctetString(caKeyHash);
		this.caRequestNumber = new DERPrintableString(caRequestNumber);
		this.contentUCPIDRequest = contentUCPIDRequest;
	}

	private UCPIDRequestEx(ASN1Sequence seq) throws ASN1DecodingException {
		version = DERInteger.getInstance(seq.getObjectAt(0));
		nonce = DEROctetString.getInstance(seq.getObjectAt(1));
		caKeyHash = DEROctetString.getInstance(seq.getObjectAt(2));
		caRequestNumber = DERPrintableString.getInstance(seq.getObjectAt(3));
		// A decoding failure in the inner request arrives here as an ASN1DecodingException, and
		// getInstance wraps it again, so the message reads, for example, "invalid UCPIDRequestEx
		// sequence : invalid UCPIDRequest sequence : ...".
		contentUCPIDRequest = UCPIDRequest.getInstance(seq.getObjectAt(4));
	}
	
	/**
	 * Same contract as the other getInstance methods: null and existing instances pass through,
	 * sequences are parsed, and anything else fails with its class name.
	 */
	public static UCPIDRequestEx getInstance(Object o) throws ASN1DecodingException {
		if (o == null || o instanceof UCPIDRequestEx) {
			return (UCPIDRequestEx)o;
		}

		if (o instanceof ASN1Sequence) {
			try {
				return new UCPIDRequestEx((ASN1Sequence)o);
			}
			catch (Exception e) {
				throw new ASN1DecodingException("invalid UCPIDRequestEx sequence : " + e.getMessage());
			}
		} else {
			throw new ASN1DecodingException("invalid UCPIDRequestEx object: " + o.getClass().getName());
		}
	}
	
	public int getVersion() {
		// The public constructor stores the version from an int, and the decoded INTEGER is turned
		// back into an int here with intValue.
		return version.getValue().intValue();
	}
	
	public byte[] getNonce() {
		return nonce.getOctets();
	}

	public byte[] getCaKeyHash() {
		return caKeyHash.getOctets();
	}

	public String getCaRequestNumber() {
		return caRequestNumber.getString();
	}

	public UCPIDRequest getContentUCPIDRequest() {
		return contentUCPIDRequest;
	}
	
	
	/**
	 * Produce an object suitable for an ASN1OutputStream.
	 * <pre>
	 * UCPIDRequestEx ::= SEQUENCE {
	 * 	version INTEGER,
	 * 	nonce OCTET STRING,
	 * 	caKeyHash OCTET STRING,
	 * 	caRequestNumber PrintableString,
	 * 	contentUCPIDRequest UCPIDRequest
	 * }
	 * </pre>
	 */

	public DERObject getDERObject() {
		ASN1EncodableArray	v = new ASN1EncodableArray();
	
		v.add(version);
		v.add(nonce);
		v.add(caKeyHash);
		v.add(caRequestNumber);
		v.add(contentUCPIDRequest);

		return new DERSequence(v);
	}
}
