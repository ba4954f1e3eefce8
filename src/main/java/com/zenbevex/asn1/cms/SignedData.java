package com.zenbevex.asn1.cms;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1Set;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERTaggedObject;

/**
 * <pre>
 * SignedData ::= SEQUENCE {
 *     version CMSVersion,
 *     digestAlgorithms DigestAlgorithmIdentifiers,
 *     encapContentInfo EncapsulatedContentInfo,
 *     certificates [0] IMPLICIT CertificateSet OPTIONAL,
 *     crls [1] IMPLICIT RevocationInfoChoices OPTIONAL,
 *     signerInfos SignerInfos }
 * </pre>
 * The sets are kept as read, so a decoded SignedData encodes to the same DER.
 */
public class SignedData
    extends ASN1Encodable
{
    private DERInteger version;
    private ASN1Set digestAlgorithms;
    private ContentInfo contentInfo;
    private ASN1Set certificates;
    private ASN1Set crls;
    private ASN1Set signerInfos;

    private SignedData(ASN1Sequence seq)
    {
        version = DERInteger.getInstance(seq.getObjectAt(0));
        digestAlgorithms = ASN1Set.getInstance(seq.getObjectAt(1));
        contentInfo = ContentInfo.getInstance(seq.getObjectAt(2));

        int last = seq.size() - 1;
        for (int i = 3; i < last; i++)
        {
            ASN1TaggedObject tagged = (ASN1TaggedObject)seq.getObjectAt(i);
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
     * null and a SignedData pass through; a SEQUENCE is read as one; anything else throws
     * IllegalArgumentException.
     */
    public static SignedData getInstance(Object o)
    {
        if (o == null || o instanceof SignedData)
            return (SignedData)o;
        if (o instanceof ASN1Sequence)
            return new SignedData((ASN1Sequence)o);

        throw new IllegalArgumentException("unknown object in SignedData factory: " + o.getClass().getName());
    }

    public DERInteger getVersion()
    {
        return version;
    }

    /**
     * The encapsulated content info: the content type and the signed content, if attached.
     */
    public ContentInfo getContentInfo()
    {
        return contentInfo;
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

    public void setSignerInfos(ASN1Set signerInfos)
    {
        this.signerInfos = signerInfos;
    }

    public DERObject getDERObject()
    {
        ASN1EncodableArray v = new ASN1EncodableArray();
        v.add(version);
        v.add(digestAlgorithms);
        v.add(contentInfo);
        if (certificates != null)
            v.add(new DERTaggedObject(false, 0, certificates));
        if (crls != null)
            v.add(new DERTaggedObject(false, 1, crls));
        v.add(signerInfos);
        return new DERSequence(v);
    }
}
