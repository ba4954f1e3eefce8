package com.zenbevex.asn1.ucpid;

import com.zenbevex.asn1.ASN1DecodingException;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERBitString;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERPrintableString;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERUTF8String;

/**
 * The user's consent inside UCPIDRequestInfo: the agreement text, the person data items agreed to
 * (named bits of UserAgreeInfo) and the CP's request number, which PersonInfo echoes back.
 */
public class PersonInfoReq extends ASN1Encodable {
	private DERUTF8String userAgreement;
	private UserAgreeInfo userAgreeInfo;
	private DERPrintableString cpRequestNumber;

	private PersonInfoReq(ASN1Sequence seq) {
		userAgreement = DERUTF8String.getInstance(seq.getObjectAt(0));
		userAgreeInfo = new UserAgreeInfo(DERBitString.getInstance(seq.getObjectAt(1)));
		cpRequestNumber = DERPrintableString.getInstance(seq.getObjectAt(2));
	}

	public static PersonInfoReq getInstance(Object o) throws ASN1DecodingException {
		if (o == null || o instanceof PersonInfoReq) {
			return (PersonInfoReq)o;
		}

		if (o instanceof ASN1Sequence) {
			try {
				return new PersonInfoReq((ASN1Sequence)o);
			}
			catch (Exception e) {
				throw new ASN1DecodingException("invalid PersonInfoReq sequence : " + e.getMessage());
			}
		}

		throw new ASN1DecodingException("invalid PersonInfoReq object: " + o.getClass().getName());
	}

	/**
	 * <pre>
	 * PersonInfoReq ::= SEQUENCE {
	 * 	userAgreement UTF8String,
	 * 	userAgreeInfo UserAgreeInfo,
	 * 	cpRequestNumber PrintableString
	 * }
	 * </pre>
	 */
	public DERObject getDERObject() {
		ASN1EncodableArray v = new ASN1EncodableArray();

		v.add(userAgreement);
		v.add(userAgreeInfo);
		v.add(cpRequestNumber);

		return new DERSequence(v);
	}
}
