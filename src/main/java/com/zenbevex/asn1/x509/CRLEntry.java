/*
 * Wraps one revoked-certificate entry. Its serial number, revocation time and optional extensions
 * are decoded once, in the constructor. Encoding returns the sequence unchanged.
 */
package com.zenbevex.asn1.x509;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObject;

/**
 * One entry of a CRL's revokedCertificates:
 * <pre>
 * SEQUENCE {
 *      userCertificate         CertificateSerialNumber,
 *      revocationDate          Time,
 *      crlEntryExtensions      Extensions OPTIONAL }
 * </pre>
 */
public class CRLEntry
    extends ASN1Encodable
{
    private final ASN1Sequence seq;
    private final DERInteger userCertificate;
    private final Time revocationDate;
    private final X509Extensions extensions;

    /**
     * The serial number and the date are read by position at 0 and 1, and no size check is made
     * first.
     */
    public CRLEntry(ASN1Sequence seq)
    {
        this.seq = seq;
        this.userCertificate = DERInteger.getInstance(seq.getObjectAt(0));
        this.revocationDate = Time.getInstance(seq.getObjectAt(1));
        // A third element is taken as the extensions. With only two elements, getExtensions
        // returns null.
        this.extensions = seq.size() > 2 ? X509Extensions.getInstance(seq.getObjectAt(2)) : null;
    }

    /**
     * This is the revoked certificate's serial number, not the certificate itself.
     */
    public DERInteger getUserCertificate()
    {
        return userCertificate;
    }

    public Time getRevocationDate()
    {
        return revocationDate;
    }

    /**
     * The entry's extensions, or null.
     */
    public X509Extensions getExtensions()
    {
        return extensions;
    }

    public DERObject getDERObject()
    {
        return seq;
    }
}
