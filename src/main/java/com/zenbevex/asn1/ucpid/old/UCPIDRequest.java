/*
 * Builds the outer UCPID request from raw inputs and encodes it as a three-element sequence: site
 * type code, CP code, then content, in that order. It is encode-only: the class offers no
 * getInstance or parsing constructor.
 */
package com.zenbevex.asn1.ucpid.old;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DERPrintableString;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.cms.ContentInfo;

// asn1 form

// UCPIDRequest ::= SEQUENCE {
//		siteTypeCode	OCTET STRING,
//		cpCode			PrintableString,
//		content			ContentInfo		-- the signed and enveloped ISPReqInfo
//		}
public class UCPIDRequest extends ASN1Encodable {

	private DEROctetString siteTypeCode;
	private DERPrintableString cpCode;
	private ContentInfo content;

	/**
	 * content is stored by reference and written as given, so it must already hold the signed and
	 * enveloped ISPReqInfo.
	 */
	public UCPIDRequest(byte[] siteTypeCode, String cpCode, ContentInfo content) {
		this.siteTypeCode = new DEROctetString(siteTypeCode);
		this.cpCode = new DERPrintableString(cpCode);
		this.content = content;
	}

	public DERObject getDERObject() {
		ASN1EncodableArray v = new ASN1EncodableArray();
		v.add(siteTypeCode);
		v.add(cpCode);
		v.add(content);

		return new DERSequence(v);
	}
}
