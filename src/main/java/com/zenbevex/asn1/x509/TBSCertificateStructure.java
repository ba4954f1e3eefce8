package com.zenbevex.asn1.x509;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERObject;

/**
 * <pre>
 * TBSCertificate ::= SEQUENCE {
 *      version          [0]  EXPLICIT Version DEFAULT v1,
 *      serialNumber          CertificateSerialNumber,
 *      signature             AlgorithmIdentifier,
 *      issuer                Name,
 *      validity              Validity,
 *      subject               Name,
 *      subjectPublicKeyInfo  SubjectPublicKeyInfo,
 *      issuerUniqueID   [1]  IMPLICIT UniqueIdentifier OPTIONAL,
 *      subjectUniqueID  [2]  IMPLICIT UniqueIdentifier OPTIONAL,
 *      extensions       [3]  EXPLICIT Extensions OPTIONAL }
 * </pre>
 * The structure is kept as it was read, so it encodes to the same octets.
 */
public class TBSCertificateStructure
    extends ASN1Encodable
{
    private final ASN1Sequence seq;
    private final X509Name issuer;
    private final SubjectPublicKeyInfo subjectPublicKeyInfo;

    private TBSCertificateStructure(ASN1Sequence seq)
    {
        this.seq = seq;
        // a version 1 certificate leaves the version out, so the fields start one place earlier
        int serial = seq.getObjectAt(0) instanceof ASN1TaggedObject ? 1 : 0;
        issuer = X509Name.getInstance(seq.getObjectAt(serial + 2));
        subjectPublicKeyInfo = SubjectPublicKeyInfo.getInstance(seq.getObjectAt(serial + 5));
    }

    public static TBSCertificateStructure getInstance(Object obj)
    {
        if (obj == null || obj instanceof TBSCertificateStructure)
            return (TBSCertificateStructure)obj;

        return new TBSCertificateStructure(ASN1Sequence.getInstance(obj));
    }

    public X509Name getIssuer()
    {
        return issuer;
    }

    public SubjectPublicKeyInfo getSubjectPublicKeyInfo()
    {
        return subjectPublicKeyInfo;
    }

    public DERObject getDERObject()
    {
        return seq;
    }
}
