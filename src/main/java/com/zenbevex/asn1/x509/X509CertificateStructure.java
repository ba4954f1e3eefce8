package com.zenbevex.asn1.x509;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERBitString;
import com.zenbevex.asn1.DERObject;

/**
 * <pre>
 * Certificate ::= SEQUENCE {
 *      tbsCertificate       TBSCertificate,
 *      signatureAlgorithm   AlgorithmIdentifier,
 *      signatureValue       BIT STRING }
 * </pre>
 * The structure is kept as it was read, so it encodes to the same octets and its signature
 * stays valid.
 */
public class X509CertificateStructure
    extends ASN1Encodable
{
    private final ASN1Sequence seq;

    /**
     * Throws IllegalArgumentException when seq is not a certificate.
     */
    public X509CertificateStructure(ASN1Sequence seq)
    {
        if (seq.size() != 3)
            throw new IllegalArgumentException("sequence wrong size for a certificate: " + seq.size());
        TBSCertificateStructure.getInstance(seq.getObjectAt(0));
        AlgorithmIdentifier.getInstance(seq.getObjectAt(1));
        DERBitString.getInstance(seq.getObjectAt(2));
        this.seq = seq;
    }

    public static X509CertificateStructure getInstance(Object obj)
    {
        if (obj == null || obj instanceof X509CertificateStructure)
            return (X509CertificateStructure)obj;

        return new X509CertificateStructure(ASN1Sequence.getInstance(obj));
    }

    public DERObject getDERObject()
    {
        return seq;
    }
}
