package com.zenbevex.asn1.rc;

import com.zenbevex.asn1.ASN1DecodingException;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERBitString;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERSequence;

/**
 * The session key encrypted with the RA's public key, and the hash of the plain key that the
 * receiver checks after decrypting it.
 */
public class EncKeyValue extends ASN1Encodable {
	private DERBitString encSymmKey;
	private ASN1OctetString hashedKey;

	public EncKeyValue(DERBitString encSymmKey, ASN1OctetString hashedKey) {
		this.encSymmKey = encSymmKey;
		this.hashedKey = hashedKey;
	}

	private EncKeyValue(ASN1Sequence seq) {
		encSymmKey = DERBitString.getInstance(seq.getObjectAt(0));
		hashedKey = ASN1OctetString.getInstance(seq.getObjectAt(1));
	}

	public static EncKeyValue getInstance(Object o) throws ASN1DecodingException {
		if (o == null || o instanceof EncKeyValue) {
			return (EncKeyValue)o;
		}

		if (o instanceof ASN1Sequence) {
			try {
				return new EncKeyValue((ASN1Sequence)o);
			}
			catch (Exception e) {
				throw new ASN1DecodingException("invalid EncKeyValue sequence : " + e.getMessage());
			}
		}

		throw new ASN1DecodingException("invalid EncKeyValue object: " + o.getClass().getName());
	}

	public DERBitString getEncSymmKey() {
		return encSymmKey;
	}

	public ASN1OctetString getHashedKey() {
		return hashedKey;
	}

	/**
	 * <pre>
	 * EncKeyValue ::= SEQUENCE {
	 * 	encSymmKey BIT STRING,
	 * 	hashedKey OCTET STRING
	 * }
	 * </pre>
	 */
	public DERObject getDERObject() {
		ASN1EncodableArray v = new ASN1EncodableArray();

		v.add(encSymmKey);
		v.add(hashedKey);

		return new DERSequence(v);
	}
}
