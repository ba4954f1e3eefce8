package com.zenbevex.asn1.ucpid.old;

import com.zenbevex.asn1.ASN1DecodingException;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERPrintableString;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.ocsp.CertStatus;

// asn1 form

// PersonInfo ::= SEQUENCE {
//		version			INTEGER,
//		ucpidNonce		OCTET STRING,
//		certStatus		CertStatus,		-- of the user's certificate, as in OCSP
//		cpCode			PrintableString,
//		personData		...				-- the items the user agreed to
//		}
public class PersonInfo extends ASN1Encodable {

	private DERInteger version;
	private ASN1OctetString ucpidNonce;
	private CertStatus certStatus;
	private DERPrintableString cpCode;
	// The person data items are not read here; they are kept to be encoded again as they came.
	private ASN1EncodableArray personData = new ASN1EncodableArray();

	private PersonInfo(ASN1Sequence as) {
		version = DERInteger.getInstance(as.getObjectAt(0));
		ucpidNonce = ASN1OctetString.getInstance(as.getObjectAt(1));
		certStatus = CertStatus.getInstance(as.getObjectAt(2));
		cpCode = DERPrintableString.getInstance(as.getObjectAt(3));
		for (int i = 4; i < as.size(); i++)
			personData.add(as.getObjectAt(i));
	}

	public static PersonInfo getInstance(Object o) throws ASN1DecodingException {
		if (o == null || o instanceof PersonInfo)
			return (PersonInfo) o;
		else if (o instanceof ASN1Sequence)
			try {
				return new PersonInfo((ASN1Sequence) o);
			} catch (Exception e) {
				throw new ASN1DecodingException("invalid PersonInfo sequence : " + e.getMessage());
			}
		else
			throw new ASN1DecodingException("invalid PersonInfo object: " + o.getClass().getName());
	}

	public byte[] getNonce() {
		return ucpidNonce.getOctets();
	}

	public CertStatus getCertStatus() {
		return certStatus;
	}

	public String getCpCode() {
		return cpCode.getString();
	}

	public DERObject getDERObject() {
		ASN1EncodableArray v = new ASN1EncodableArray();
		v.add(version);
		v.add(ucpidNonce);
		v.add(certStatus);
		v.add(cpCode);
		for (int i = 0; i < personData.size(); i++)
			v.add(personData.get(i));

		return new DERSequence(v);
	}
}
