/*
 * Holds the parts of a PKCS #7 signed-and-enveloped message and converts them to and from a DER
 * SEQUENCE. getInstance passes a decoded sequence to the private constructor, which reads the
 * fields by position. getDERObject writes the fields back in the same order, puts the version 1
 * first and adds the two optional sets under implicit tags 0 and 1. The version is never stored,
 * so a decoded instance always re-encodes with version 1.
 */
package com.zenbevex.asn1.pkcs;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1Set;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERTaggedObject;
import com.zenbevex.asn1.cms.EncryptedContentInfo;

/**
 * PKCS #7:
 * <pre>
 * SignedAndEnvelopedData ::= SEQUENCE {
 *     version Version,  -- 1
 *     recipientInfos RecipientInfos,
 *     digestAlgorithms DigestAlgorithmIdentifiers,
 *     encryptedContentInfo EncryptedContentInfo,
 *     certificates [0] IMPLICIT ExtendedCertificatesAndCertificates OPTIONAL,
 *     crls [1] IMPLICIT CertificateRevocationLists OPTIONAL,
 *     signerInfos SignerInfos }
 * </pre>
 */
public class SignedAndEnvelopedData
    extends ASN1Encodable
{
    private ASN1Set recipientInfos;
    private ASN1Set digestAlgorithms;
    private EncryptedContentInfo encryptedContentInfo;
    private ASN1Set certificates;
    private ASN1Set crls;
    private ASN1Set signerInfos;

    /**
     * certificates and crls may be null and are then left out.
     */
    public SignedAndEnvelopedData(ASN1Set recipientInfos, ASN1Set digestAlgorithms,
                                  EncryptedContentInfo encryptedContentInfo, ASN1Set certificates, ASN1Set crls,
                                  ASN1Set signerInfos)
    {
        this.recipientInfos = recipientInfos;
        this.digestAlgorithms = digestAlgorithms;
        this.encryptedContentInfo = encryptedContentInfo;
        this.certificates = certificates;
        this.crls = crls;
        this.signerInfos = signerInfos;
    }

    /**
     * Index 0 holds the version and is skipped, so reading starts at index 1.
     */
    private SignedAndEnvelopedData(ASN1Sequence seq)
    {
        recipientInfos = ASN1Set.getInstance(seq.getObjectAt(1));
        digestAlgorithms = ASN1Set.getInstance(seq.getObjectAt(2));
        encryptedContentInfo = EncryptedContentInfo.getInstance(seq.getObjectAt(3));

        // signerInfos is always the last element, so only indexes from 4 up to last minus 1 can
        // hold the optional tagged sets. For example, a 7-element sequence gives last = 6, and the
        // loop reads indexes 4 and 5. A 5-element sequence has no optional sets, so the loop does
        // not run and signerInfos comes from index 4.
        int last = seq.size() - 1;
        for (int i = 4; i < last; i++)
        {
            // An untagged element here throws ClassCastException, and getInstance passes it on
            // unwrapped. If the same tag appears twice, the later element overwrites the earlier
            // one.
            ASN1TaggedObject tagged = (ASN1TaggedObject)seq.getObjectAt(i);
            // The false passed to getInstance reads the set as implicitly tagged, which matches
            // the false that getDERObject passes to DERTaggedObject.
            if (tagged.getTagNo() == 0)
                certificates = ASN1Set.getInstance(tagged, false);
            else if (tagged.getTagNo() == 1)
                crls = ASN1Set.getInstance(tagged, false);
            else
                throw new IllegalArgumentException("unknown tag value " + tagged.getTagNo());
        }
        signerInfos = ASN1Set.getInstance(seq.getObjectAt(last));
    }

    /**
     * null and an instance pass through; a SEQUENCE is read as one; anything else throws
     * IllegalArgumentException.
     */
    public static SignedAndEnvelopedData getInstance(Object o)
    {
        if (o == null || o instanceof SignedAndEnvelopedData)
            return (SignedAndEnvelopedData)o;
        if (o instanceof ASN1Sequence)
            return new SignedAndEnvelopedData((ASN1Sequence)o);

        throw new IllegalArgumentException("unknown object in SignedAndEnvelopedData factory: " + o.getClass().getName());
    }

    public ASN1Set getRecipientInfos()
    {
        return recipientInfos;
    }

    public EncryptedContentInfo getEncryptedContentInfo()
    {
        return encryptedContentInfo;
    }

    /**
     * The certificates, or null when there are none.
     */
    public ASN1Set getCertificates()
    {
        return certificates;
    }

    /**
     * The CRLs, or null when there are none.
     */
    public ASN1Set getCRLs()
    {
        return crls;
    }

    public ASN1Set getSignerInfos()
    {
        return signerInfos;
    }

    public DERObject getDERObject()
    {
        ASN1EncodableArray v = new ASN1EncodableArray();
        // The version is the constant 1 because decoding never stores one.
        v.add(new DERInteger(1));
        v.add(recipientInfos);
        v.add(digestAlgorithms);
        v.add(encryptedContentInfo);
        // A null set is left out entirely, which is the shape the decoder loop expects between the
        // fixed fields and signerInfos.
        if (certificates != null)
            v.add(new DERTaggedObject(false, 0, certificates));
        if (crls != null)
            v.add(new DERTaggedObject(false, 1, crls));
        v.add(signerInfos);
        return new DERSequence(v);
    }
}
