/*
 * Holds five fields in a fixed order and converts them to and from a DER SEQUENCE. The public
 * constructor wraps plain Java values in ASN.1 types, and the private constructor reads each field
 * by position from a decoded sequence. getDERObject writes the fields in the same order the
 * decoder reads them.
 */
package com.zenbevex.asn1.ucpid;

import com.zenbevex.asn1.ASN1DecodingException;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DERPrintableString;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.cms.ContentInfo;
import com.zenbevex.asn1.x509.X509CertificateStructure;

import java.io.IOException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

/**
 * What the ISP adds to the CP's signed UCPIDRequestInfo before signing it again: the request
 * version, the ISP's nonce and session info, and the ISP's key-management certificate, to which
 * the UCPID server encrypts the PersonInfo.
 */
public class ISPReqInfo extends ASN1Encodable {
	private DERInteger version;
	private ASN1OctetString ucpidNonce;
	private DERPrintableString ispSessionInfo;
	private X509CertificateStructure ispKmCert;
	private ContentInfo contentUCPIDRequestInfo;

	public ISPReqInfo(int version, byte[] ucpidNonce, String ispSessionInfo, X509Certificate ispKmCert, ContentInfo contentUCPIDRequestInfo)
			throws CertificateEncodingException, IOException {
		this.version = new DERInteger(version);
		this.ucpidNonce = new DEROctetString(ucpidNonce);
		this.ispSessionInfo = new DERPrintableString(ispSessionInfo);
		// The JCA certificate is turned into its DER bytes and parsed back into the library's own
		// structure, so getDERObject can emit it as an ordinary element. getEncoded can throw
		// CertificateEncodingException.
		this.ispKmCert = X509CertificateStructure.getInstance(ASN1Sequence.getInstance(ispKmCert.getEncoded()));
		this.contentUCPIDRequestInfo = contentUCPIDRequestInfo;
	}

	/**
	 * Indexes 0 to 4 are all required. Any exception raised while reading them, including one for
	 * a missing index, is rethrown by getInstance as ASN1DecodingException.
	 */
	private ISPReqInfo(ASN1Sequence seq) {
		version = DERInteger.getInstance(seq.getObjectAt(0));
		ucpidNonce = ASN1OctetString.getInstance(seq.getObjectAt(1));
		ispSessionInfo = DERPrintableString.getInstance(seq.getObjectAt(2));
		ispKmCert = X509CertificateStructure.getInstance(seq.getObjectAt(3));
		contentUCPIDRequestInfo = ContentInfo.getInstance(seq.getObjectAt(4));
	}

	public static ISPReqInfo getInstance(Object o) throws ASN1DecodingException {
		if (o == null || o instanceof ISPReqInfo) {
			return (ISPReqInfo)o;
		}

		if (o instanceof ASN1Sequence) {
			try {
				return new ISPReqInfo((ASN1Sequence)o);
			}
			catch (Exception e) {
				throw new ASN1DecodingException("invalid ISPReqInfo sequence : " + e.getMessage());
			}
		}

		throw new ASN1DecodingException("invalid ISPReqInfo object: " + o.getClass().getName());
	}

	/**
	 * <pre>
	 * ISPReqInfo ::= SEQUENCE {
	 * 	version INTEGER,
	 * 	ucpidNonce OCTET STRING,
	 * 	ispSessionInfo PrintableString,
	 * 	ispKmCert Certificate,
	 * 	contentUCPIDRequestInfo ContentInfo      -- the CP's signed UCPIDRequestInfo
	 * }
	 * </pre>
	 */
	public DERObject getDERObject() {
		// This order must match the indexes read by the private constructor. Otherwise a
		// decode-encode round trip would misplace fields.
		ASN1EncodableArray v = new ASN1EncodableArray();

		v.add(version);
		v.add(ucpidNonce);
		v.add(ispSessionInfo);
		v.add(ispKmCert);
		v.add(contentUCPIDRequestInfo);

		return new DERSequence(v);
	}
}
