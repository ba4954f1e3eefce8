package com.zenbevex.asn1.ucpid.old;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.x509.X509CertificateStructure;

import java.io.IOException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

/**
 * The ISP's key-management certificate in ISPReqInfo, to which the UCPID server encrypts its
 * answer. It is encoded as the certificate itself.
 */
public class CertificateInfo extends ASN1Encodable {
	private X509CertificateStructure certificate;

	public CertificateInfo(X509Certificate certificate) throws CertificateEncodingException, IOException {
		this.certificate = X509CertificateStructure.getInstance(ASN1Sequence.getInstance(certificate.getEncoded()));
	}

	public DERObject getDERObject() {
		return certificate.getDERObject();
	}
}
