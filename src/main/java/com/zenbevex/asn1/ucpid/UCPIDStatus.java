/*
 * Encodes a status as a SEQUENCE of a BIT STRING code and an optional PKIFreeText, with a null
 * field marking the text as absent. The Java constructor turns a long bit mask into a
 * UCPIDStatusCode and wraps a non-null string in a UTF8 PKIFreeText. Decoding keeps the code as a
 * plain DERBitString.
 */
package com.zenbevex.asn1.ucpid;

import com.zenbevex.asn1.ASN1DecodingException;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERBitString;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERUTF8String;
import com.zenbevex.asn1.cmp.PKIFreeText;

public class UCPIDStatus extends ASN1Encodable {
	private DERBitString statusCode;
	private PKIFreeText statusString;
	
	public UCPIDStatus(long status, String statusStringStr) {
		this.statusCode = new UCPIDStatusCode(status);
		if (statusStringStr != null) {
			this.statusString = new PKIFreeText(new DERUTF8String(statusStringStr));
		}
	}
	
	private UCPIDStatus(ASN1Sequence seq) {
		this.statusCode = DERBitString.getInstance(seq.getObjectAt(0));
		// The free text is optional, so a one-element sequence decodes with statusString left
		// null.
		if (seq.size() > 1) {
			this.statusString = PKIFreeText.getInstance(seq.getObjectAt(1));
		}
	}

	public static UCPIDStatus getInstance(Object o) throws ASN1DecodingException {
		if (o == null || o instanceof UCPIDStatus) {
			return (UCPIDStatus)o;
		}

		if (o instanceof ASN1Sequence) {
			try {
				return new UCPIDStatus((ASN1Sequence)o);
			}
			catch (Exception e) {
				throw new ASN1DecodingException("invalid UCPIDStatus sequence : " + e.getMessage());
			}
		} else {
			throw new ASN1DecodingException("invalid UCPIDStatus object: " + o.getClass().getName());
		}
	}
	
	/**
	 * After decoding, this is a plain DERBitString rather than a UCPIDStatusCode; wrap it with new
	 * UCPIDStatusCode(getStatusCode()) to get the named-flag toString.
	 */
	public DERBitString getStatusCode() {
		return statusCode;
	}

	public PKIFreeText getStatusString() {
		if (statusString != null) {
			return statusString;
		}

		return null;
	}

	/**
	 * Produce an object suitable for an ASN1OutputStream.
	 * <pre>
	 * UCPIDStatus ::= SEQUENCE {
	 * 	statusCode BIT STRING,
	 * 	statusString PKIFreeText OPTIONAL
	 * }
	 * </pre>
	 */

	public DERObject getDERObject() {
		ASN1EncodableArray v = new ASN1EncodableArray();
	
		v.add(statusCode);
		if (statusString != null) {
			v.add(statusString);
		}

		return new DERSequence(v);
	}
}
