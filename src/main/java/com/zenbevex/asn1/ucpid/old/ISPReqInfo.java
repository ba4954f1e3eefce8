package com.zenbevex.asn1.ucpid.old;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.DERBitString;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DERPrintableString;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.cms.ContentInfo;

// asn1 form

// ISPReqInfo ::= SEQUENCE {
//		version			INTEGER,
//		ucpidNonce		OCTET STRING,
//		userAgree		UserAgreeInfo,
//		ispSessionInfo	PrintableString,
//		certInfo		CertificateInfo,
//		content			ContentInfo		-- the user's signed PersonInfoReq
//		}
public class ISPReqInfo extends ASN1Encodable {

	private DERInteger version;
	private DEROctetString ucpidNonce;
	private DERBitString userAgree;
	private DERPrintableString ispSessionInfo;
	private CertificateInfo certInfo;
	private ContentInfo content;

	/**
	 * userAgree is the octets of the user's UserAgreeInfo bit string, encoded again with no unused
	 * bits.
	 */
	public ISPReqInfo(int version, byte[] ucpidNonce, byte[] userAgree, String ispSessionInfo, CertificateInfo certInfo, ContentInfo content) {
		this.version = new DERInteger(version);
		this.ucpidNonce = new DEROctetString(ucpidNonce);
		this.userAgree = new DERBitString(userAgree);
		this.ispSessionInfo = new DERPrintableString(ispSessionInfo);
		this.certInfo = certInfo;
		this.content = content;
	}

	public DERObject getDERObject() {
		ASN1EncodableArray v = new ASN1EncodableArray();
		v.add(version);
		v.add(ucpidNonce);
		v.add(userAgree);
		v.add(ispSessionInfo);
		v.add(certInfo);
		v.add(content);

		return new DERSequence(v);
	}
}
