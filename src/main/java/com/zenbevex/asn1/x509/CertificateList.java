package com.zenbevex.asn1.x509;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERBitString;
import com.zenbevex.asn1.DERObject;

/**
 * <pre>
 * CertificateList ::= SEQUENCE {
 *      tbsCertList          TBSCertList,
 *      signatureAlgorithm   AlgorithmIdentifier,
 *      signatureValue       BIT STRING }
 *
 * TBSCertList ::= SEQUENCE {
 *      version              Version OPTIONAL,   -- if present, MUST be v2
 *      signature            AlgorithmIdentifier,
 *      issuer               Name,
 *      thisUpdate           Time,
 *      nextUpdate           Time OPTIONAL,
 *      revokedCertificates  SEQUENCE OF CRLEntry OPTIONAL,
 *      crlExtensions        [0] EXPLICIT Extensions OPTIONAL }
 * </pre>
 * The structure is kept as it was read, so it encodes to the same octets and its signature
 * stays valid.
 */
public class CertificateList
    extends ASN1Encodable
{
    private final ASN1Sequence seq;

    /**
     * Throws IllegalArgumentException when seq is not a CRL.
     */
    public CertificateList(ASN1Sequence seq)
    {
        if (seq.size() != 3)
            throw new IllegalArgumentException("sequence wrong size for a CRL: " + seq.size());
        ASN1Sequence.getInstance(seq.getObjectAt(0));
        AlgorithmIdentifier.getInstance(seq.getObjectAt(1));
        DERBitString.getInstance(seq.getObjectAt(2));
        this.seq = seq;
    }

    public DERObject getDERObject()
    {
        return seq;
    }
}
