package com.zenbevex.asn1.ucpid;

import com.zenbevex.asn1.ASN1DecodingException;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DEREncodable;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERPrintableString;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERTaggedObject;
import com.zenbevex.asn1.DERUTF8String;
import com.zenbevex.asn1.x509.X509Name;

/**
 * Person data that the UCPID server returns for a version 1 request. The five leading fields are
 * always present; the person data items depend on what the user agreed to, so each is optional and
 * carries its own explicit tag.
 */
public class PersonInfoV1 extends ASN1Encodable {
	private DERInteger version;
	private ASN1OctetString ucpidNonce;
	private DERPrintableString cpRequestNumber;
	private X509Name certDn;
	private DERPrintableString cpCode;
	private DERPrintableString ci;
	private DERPrintableString di;
	private DERUTF8String realName;
	private DERInteger gender;
	private DERInteger nationalInfo;
	private DERPrintableString birthDate;

	protected PersonInfoV1(ASN1Sequence seq) throws ASN1DecodingException {
		version = DERInteger.getInstance(seq.getObjectAt(0));
		ucpidNonce = ASN1OctetString.getInstance(seq.getObjectAt(1));
		cpRequestNumber = DERPrintableString.getInstance(seq.getObjectAt(2));
		certDn = X509Name.getInstance(seq.getObjectAt(3));
		cpCode = DERPrintableString.getInstance(seq.getObjectAt(4));

		for (int i = 5; i < seq.size(); i++) {
			ASN1TaggedObject tagged = ASN1TaggedObject.getInstance(seq.getObjectAt(i));
			setItem(tagged.getTagNo(), tagged.getObject());
		}
	}

	/**
	 * Reads the optional person data item with the given tag; PersonInfo adds its own tags. Called
	 * from the constructor, so an override must not rely on its own field initializers.
	 */
	protected void setItem(int tag, DERObject o) throws ASN1DecodingException {
		switch (tag) {
		case 0: ci = DERPrintableString.getInstance(o); break;
		case 1: di = DERPrintableString.getInstance(o); break;
		case 2: realName = DERUTF8String.getInstance(o); break;
		case 3: gender = DERInteger.getInstance(o); break;
		case 4: nationalInfo = DERInteger.getInstance(o); break;
		case 5: birthDate = DERPrintableString.getInstance(o); break;
		default: throw new ASN1DecodingException("unknown tag " + tag);
		}
	}

	/**
	 * The optional person data items, indexed by their tag.
	 */
	protected DEREncodable[] getItems() {
		return new DEREncodable[] { ci, di, realName, gender, nationalInfo, birthDate };
	}

	public static PersonInfoV1 getInstance(Object o) throws ASN1DecodingException {
		if (o == null || o instanceof PersonInfoV1) {
			return (PersonInfoV1)o;
		}

		if (o instanceof ASN1Sequence) {
			try {
				return new PersonInfoV1((ASN1Sequence)o);
			}
			catch (Exception e) {
				throw new ASN1DecodingException("invalid PersonInfoV1 sequence : " + e.getMessage());
			}
		}

		throw new ASN1DecodingException("invalid PersonInfoV1 object: " + o.getClass().getName());
	}

	public int getVersion() {
		return version.getValue().intValue();
	}

	public byte[] getNonce() {
		return ucpidNonce.getOctets();
	}

	public String getCpRequestNumber() {
		return cpRequestNumber.getString();
	}

	public X509Name getCertDn() {
		return certDn;
	}

	public String getCpCode() {
		return cpCode.getString();
	}

	/**
	 * The person data getters return null, or -1 for the numbers, when the item is absent.
	 */
	public String getCI() {
		return ci == null ? null : ci.getString();
	}

	public String getDI() {
		return di == null ? null : di.getString();
	}

	public String getRealName() {
		return realName == null ? null : realName.getString();
	}

	public int getGender() {
		return gender == null ? -1 : gender.getValue().intValue();
	}

	public int getNationalInfo() {
		return nationalInfo == null ? -1 : nationalInfo.getValue().intValue();
	}

	public String getBirthDate() {
		return birthDate == null ? null : birthDate.getString();
	}

	/**
	 * <pre>
	 * PersonInfoV1 ::= SEQUENCE {
	 * 	version INTEGER,
	 * 	ucpidNonce OCTET STRING,
	 * 	cpRequestNumber PrintableString,
	 * 	certDn Name,
	 * 	cpCode PrintableString,
	 * 	ci [0] EXPLICIT PrintableString OPTIONAL,
	 * 	di [1] EXPLICIT PrintableString OPTIONAL,
	 * 	realName [2] EXPLICIT UTF8String OPTIONAL,
	 * 	gender [3] EXPLICIT INTEGER OPTIONAL,
	 * 	nationalInfo [4] EXPLICIT INTEGER OPTIONAL,
	 * 	birthDate [5] EXPLICIT PrintableString OPTIONAL
	 * }
	 * </pre>
	 */
	public DERObject getDERObject() {
		ASN1EncodableArray v = new ASN1EncodableArray();

		v.add(version);
		v.add(ucpidNonce);
		v.add(cpRequestNumber);
		v.add(certDn);
		v.add(cpCode);
		DEREncodable[] optional = getItems();
		for (int tag = 0; tag < optional.length; tag++) {
			if (optional[tag] != null) {
				v.add(new DERTaggedObject(true, tag, optional[tag]));
			}
		}

		return new DERSequence(v);
	}
}
