/*
 * Carries a signature and its algorithm identifier as a two-element DER SEQUENCE. getInstance
 * decodes a sequence through the private constructor, which reads the algorithm at index 0 and the
 * signature at index 1. getDERObject writes the two fields back in that order.
 */
package com.zenbevex.asn1.rc;

import com.zenbevex.asn1.ASN1DecodingException;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERBitString;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.x509.AlgorithmIdentifier;

/**
 * RA bind request: the RA's signature over the nonce of the connect response, with its algorithm.
 */
public class BindReq extends ASN1Encodable {
	private AlgorithmIdentifier signatureAlgorithm;
	private DERBitString signature;

	public BindReq(AlgorithmIdentifier signatureAlgorithm, DERBitString signature) {
		this.signatureAlgorithm = signatureAlgorithm;
		this.signature = signature;
	}

	private BindReq(ASN1Sequence seq) {
		signatureAlgorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(0));
		signature = DERBitString.getInstance(seq.getObjectAt(1));
	}

	public static BindReq getInstance(Object o) throws ASN1DecodingException {
		if (o == null || o instanceof BindReq) {
			return (BindReq)o;
		}

		if (o instanceof ASN1Sequence) {
			// Any failure while reading the elements, such as an element of the wrong type, is
			// rethrown as ASN1DecodingException, and only the original message is kept.
			try {
				return new BindReq((ASN1Sequence)o);
			}
			catch (Exception e) {
				throw new ASN1DecodingException("invalid BindReq sequence : " + e.getMessage());
			}
		}

		throw new ASN1DecodingException("invalid BindReq object: " + o.getClass().getName());
	}

	public DERBitString getSignature() {
		return signature;
	}

	/**
	 * <pre>
	 * BindReq ::= SEQUENCE {
	 * 	signatureAlgorithm AlgorithmIdentifier,
	 * 	signature BIT STRING
	 * }
	 * </pre>
	 */
	public DERObject getDERObject() {
		ASN1EncodableArray v = new ASN1EncodableArray();

		v.add(signatureAlgorithm);
		v.add(signature);

		return new DERSequence(v);
	}
}
