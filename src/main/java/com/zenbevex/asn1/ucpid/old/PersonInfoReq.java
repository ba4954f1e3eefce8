/*
 * Decodes the user's consent request and encodes it again: the signed agreement text followed by
 * the agreed-items bit string, in that fixed order. getInstance is the entry point. It passes null
 * or an existing instance straight through. When reading a sequence fails, for example on a
 * missing element or a wrong type, it raises an ASN1DecodingException instead.
 */
package com.zenbevex.asn1.ucpid.old;

import com.zenbevex.asn1.ASN1DecodingException;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERBitString;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERUTF8String;

// asn1 form

// PersonInfoReq ::= SEQUENCE {
//		userAgreement	UTF8String,		-- the consent text the user signed
//		userAgree		UserAgreeInfo
//		}
public class PersonInfoReq extends ASN1Encodable {

	private DERUTF8String userAgreement;
	private DERBitString userAgree;

	/**
	 * Elements are read by position: text at 0, bits at 1. Any further elements are not kept, so
	 * they are absent when the object is encoded again.
	 */
	private PersonInfoReq(ASN1Sequence as) {
		userAgreement = DERUTF8String.getInstance(as.getObjectAt(0));
		userAgree = DERBitString.getInstance(as.getObjectAt(1));
	}

	public static PersonInfoReq getInstance(Object o) throws ASN1DecodingException {
		if (o == null || o instanceof PersonInfoReq)
			return (PersonInfoReq) o;
		else if (o instanceof ASN1Sequence)
			try {
				return new PersonInfoReq((ASN1Sequence) o);
			} catch (Exception e) {
				// The cause's message is copied into the new exception's text, but the cause
				// itself is not attached.
				throw new ASN1DecodingException("invalid PersonInfoReq sequence : " + e.getMessage());
			}
		else
			throw new ASN1DecodingException("invalid PersonInfoReq object: " + o.getClass().getName());
	}

	/**
	 * The items agreed to, as named bits of UserAgreeInfo.
	 */
	public DERBitString getUserAgree() {
		return userAgree;
	}

	public DERObject getDERObject() {
		ASN1EncodableArray v = new ASN1EncodableArray();
		v.add(userAgreement);
		v.add(userAgree);

		return new DERSequence(v);
	}
}
