package com.zenbevex.asn1.rc;

import com.zenbevex.asn1.ASN1DecodingException;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERBitString;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERTaggedObject;
import com.zenbevex.asn1.cmp.PKIFreeText;

/**
 * RA bind response: the status, and when the bind is granted the encrypted session key. The
 * optional fields are tagged, so any of them may be left out.
 */
public class BindResp extends ASN1Encodable {
	private DERInteger status;
	private EncKeyValue encKeyValue;
	private PKIFreeText statusString;
	private DERBitString failInfo;

	public BindResp(DERInteger status, EncKeyValue encKeyValue, PKIFreeText statusString, DERBitString failInfo) {
		this.status = status;
		this.encKeyValue = encKeyValue;
		this.statusString = statusString;
		this.failInfo = failInfo;
	}

	private BindResp(ASN1Sequence seq) throws ASN1DecodingException {
		status = DERInteger.getInstance(seq.getObjectAt(0));

		for (int i = 1; i < seq.size(); i++) {
			ASN1TaggedObject tagged = ASN1TaggedObject.getInstance(seq.getObjectAt(i));
			switch (tagged.getTagNo()) {
			case 0:
				encKeyValue = EncKeyValue.getInstance(tagged.getObject());
				break;
			case 1:
				statusString = PKIFreeText.getInstance(tagged.getObject());
				break;
			case 2:
				failInfo = DERBitString.getInstance(tagged.getObject());
				break;
			default:
				throw new ASN1DecodingException("unknown tag " + tagged.getTagNo());
			}
		}
	}

	public static BindResp getInstance(Object o) throws ASN1DecodingException {
		if (o == null || o instanceof BindResp) {
			return (BindResp)o;
		}

		if (o instanceof ASN1Sequence) {
			try {
				return new BindResp((ASN1Sequence)o);
			}
			catch (Exception e) {
				throw new ASN1DecodingException("invalid BindResp sequence : " + e.getMessage());
			}
		}

		throw new ASN1DecodingException("invalid BindResp object: " + o.getClass().getName());
	}

	public DERInteger getStatus() {
		return status;
	}

	/**
	 * Null unless the bind was granted.
	 */
	public EncKeyValue getEncKeyValue() {
		return encKeyValue;
	}

	/**
	 * <pre>
	 * BindResp ::= SEQUENCE {
	 * 	status INTEGER,
	 * 	encKeyValue [0] EXPLICIT EncKeyValue OPTIONAL,
	 * 	statusString [1] EXPLICIT PKIFreeText OPTIONAL,
	 * 	failInfo [2] EXPLICIT BIT STRING OPTIONAL
	 * }
	 * </pre>
	 */
	public DERObject getDERObject() {
		ASN1EncodableArray v = new ASN1EncodableArray();

		v.add(status);
		if (encKeyValue != null) {
			v.add(new DERTaggedObject(true, 0, encKeyValue));
		}
		if (statusString != null) {
			v.add(new DERTaggedObject(true, 1, statusString));
		}
		if (failInfo != null) {
			v.add(new DERTaggedObject(true, 2, failInfo));
		}

		return new DERSequence(v);
	}
}
