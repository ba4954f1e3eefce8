/*
 * Wraps a UCPIDResponse in an outer SEQUENCE carrying a version number, a UCPIDStatus, a nonce, a
 * CA key hash and a PrintableString request number. All six elements are required and positional:
 * the private constructor reads indexes 0 to 5 in the order getDERObject writes them, with the
 * status second, ahead of the nonce. Decoding recurses into UCPIDStatus.getInstance and
 * UCPIDResponse.getInstance, so one getInstance call parses the whole nested structure.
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

public class UCPIDResponseEx extends ASN1Encodable {
	private DERInteger version;
	private UCPIDStatus status;
	private ASN1OctetString nonce;
	private ASN1OctetString caKeyHash;
	private DERPrintableString caRequestNumber;
	private UCPIDResponse contentUCPIDResponse;
	
	public UCPIDResponseEx(int version, UCPIDStatus status, byte[] nonce, byte[] caKeyHash, String caRequestNumber, UCPIDResponse contentUCPIDResponse) {
		this.version = new DERInteger(version);
		this.status = status;
		this.nonce = new DEROctetString(nonce);
		this.caKeyHash = new DEROctetString(caKeyHash);
		this.caRequestNumber = new DERPrintableString(caRequestNumber);
		this.contentUCPIDResponse = contentUCPIDResponse;
	}

	/**
	 * A sequence with fewer than six elements fails at the first missing index, and getInstance
	 * turns that into an ASN1DecodingException. Extra elements are ignored.
	 */
	private UCPIDResponseEx(ASN1Sequence seq) throws ASN1DecodingException {
		version = DERInteger.getInstance(seq.getObjectAt(0));
		status = UCPIDStatus.getInstance(seq.getObjectAt(1));
		nonce = DEROctetString.getInstance(seq.getObjectAt(2));
		caKeyHash = DEROctetString.getInstance(seq.getObjectAt(3));
		caRequestNumber = DERPrintableString.getInstance(seq.getObjectAt(4));
		// The inner response keeps its own rule for optional content, so it may decode with a null
		// ContentInfo even though this outer element is required.
		contentUCPIDResponse = UCPIDResponse.getInstance(seq.getObjectAt(5));
	}
	
	public static UCPIDResponseEx getInstance(Object o) throws ASN1DecodingException {
		if (o == null || o instanceof UCPIDResponseEx) {
		return (UCPIDResponseEx)o;
	}

		if (o instanceof ASN1Sequence) {
			try {
				return new UCPIDResponseEx((ASN1Sequence)o);
			}
			catch (Exception e) {
				throw new ASN1DecodingException("invalid UCPIDResponseEx sequence : " + e.getMessage());
			}
		} else {
			throw new ASN1DecodingException("invalid UCPIDResponseEx object: " + o.getClass().getName());
		}
	}

	public int getVersion() {
		return version.getValue().intValue();
	}
	
	public UCPIDStatus getStatus() {
		return status;
	}
	
	public byte[] getNonce() {
		return nonce.getOctets();
	}

	/**
	 * Returns the wrapper rather than bytes, unlike getNonce; use getOctets for the raw hash.
	 */
	public ASN1OctetString getCaKeyHash() {
		return caKeyHash;
	}

	public String getCaRequestNumber() {
		return caRequestNumber.getString();
	}

	public UCPIDResponse getContentUCPIDResponse() {
		return this.contentUCPIDResponse;
	}
	
	/**
	 * Produce an object suitable for an ASN1OutputStream.
	 * <pre>
	 * UCPIDResponseEx ::= SEQUENCE {
	 * 	version INTEGER,
	 * 	status UCPIDStatus,
	 * 	nonce OCTET STRING,
	 * 	caKeyHash OCTET STRING,
	 * 	caRequestNumber PrintableString,
	 * 	contentUCPIDResponse UCPIDResponse
	 * }
	 * </pre>
	 */

	public DERObject getDERObject() {
		ASN1EncodableArray	v = new ASN1EncodableArray();
	
		v.add(version);
		v.add(status);
		v.add(nonce);
		v.add(caKeyHash);
		v.add(caRequestNumber);
		v.add(contentUCPIDResponse);

		return new DERSequence(v);
	}
}
