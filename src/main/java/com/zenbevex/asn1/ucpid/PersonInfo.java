package com.zenbevex.asn1.ucpid;

import java.util.Arrays;

import com.zenbevex.asn1.ASN1DecodingException;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DEREncodable;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERPrintableString;

/**
 * Person data that the UCPID server returns for a request of version 2 or later: the version 1
 * fields (see PersonInfoV1) plus the CI update count and the second CI. The five leading fields are
 * always present; the person data items depend on what the user agreed to, so each is optional and
 * carries its own explicit tag.
 * <pre>
 * PersonInfo ::= SEQUENCE {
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
 * 	birthDate [5] EXPLICIT PrintableString OPTIONAL,
 * 	ciUpdate [6] EXPLICIT INTEGER OPTIONAL,
 * 	ci2 [7] EXPLICIT PrintableString OPTIONAL
 * }
 * </pre>
 */
public class PersonInfo extends PersonInfoV1 {
	// No initializers: setItem fills these while the PersonInfoV1 constructor runs.
	private DERInteger ciUpdate;
	private DERPrintableString ci2;

	private PersonInfo(ASN1Sequence seq) throws ASN1DecodingException {
		super(seq);
	}

	protected void setItem(int tag, DERObject o) throws ASN1DecodingException {
		switch (tag) {
		case 6: ciUpdate = DERInteger.getInstance(o); break;
		case 7: ci2 = DERPrintableString.getInstance(o); break;
		default: super.setItem(tag, o);
		}
	}

	protected DEREncodable[] getItems() {
		DEREncodable[] items = Arrays.copyOf(super.getItems(), 8);
		items[6] = ciUpdate;
		items[7] = ci2;
		return items;
	}

	public static PersonInfo getInstance(Object o) throws ASN1DecodingException {
		if (o == null || o instanceof PersonInfo) {
			return (PersonInfo)o;
		}

		if (o instanceof ASN1Sequence) {
			try {
				return new PersonInfo((ASN1Sequence)o);
			}
			catch (Exception e) {
				throw new ASN1DecodingException("invalid PersonInfo sequence : " + e.getMessage());
			}
		}

		throw new ASN1DecodingException("invalid PersonInfo object: " + o.getClass().getName());
	}

	/**
	 * 1 when the item is absent.
	 */
	public int getCIUpdate() {
		return ciUpdate == null ? 1 : ciUpdate.getValue().intValue();
	}

	public String getCI2() {
		return ci2 == null ? null : ci2.getString();
	}
}
