package com.zenbevex.asn1.x509;

import com.zenbevex.asn1.ASN1Choice;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1Set;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERTaggedObject;

/**
 * <pre>
 * DistributionPointName ::= CHOICE {
 *      fullName                [0] GeneralNames,
 *      nameRelativeToCRLIssuer [1] RelativeDistinguishedName }
 * </pre>
 * The tags are implicit.
 */
public class DistributionPointName
    extends ASN1Encodable
    implements ASN1Choice
{
    private static final int FULL_NAME = 0;

    private final int type;
    private final ASN1Encodable name;

    private DistributionPointName(ASN1TaggedObject tagged)
    {
        type = tagged.getTagNo();
        if (type == FULL_NAME)
            name = GeneralNames.getInstance(tagged);
        else
            name = ASN1Set.getInstance(tagged, false);
    }

    /**
     * Takes the [0] or [1] choice itself.
     */
    public static DistributionPointName getInstance(Object obj)
    {
        if (obj == null || obj instanceof DistributionPointName)
            return (DistributionPointName)obj;
        if (obj instanceof ASN1TaggedObject)
            return new DistributionPointName((ASN1TaggedObject)obj);

        throw new IllegalArgumentException("unknown object in DistributionPointName.getInstance: " + obj.getClass().getName());
    }

    /**
     * 0 for a full name, 1 for a name relative to the CRL issuer.
     */
    public int getType()
    {
        return type;
    }

    /**
     * GeneralNames for a full name, the RDN's ASN1Set otherwise.
     */
    public ASN1Encodable getName()
    {
        return name;
    }

    public DERObject getDERObject()
    {
        return new DERTaggedObject(false, type, name);
    }

    public String toString()
    {
        return (type == FULL_NAME ? "fullName: " : "nameRelativeToCRLIssuer: ") + name;
    }
}
