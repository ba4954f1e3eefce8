package com.zenbevex.asn1.x509;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERObject;

/**
 * <pre>
 * DistributionPoint ::= SEQUENCE {
 *      distributionPoint       [0] DistributionPointName OPTIONAL,
 *      reasons                 [1] ReasonFlags OPTIONAL,
 *      cRLIssuer               [2] GeneralNames OPTIONAL }
 * </pre>
 * [0] is explicit, DistributionPointName being a CHOICE; [2] is implicit.
 */
public class DistributionPoint
    extends ASN1Encodable
{
    private final ASN1Sequence seq;
    private DistributionPointName distributionPoint;
    private GeneralNames cRLIssuer;

    private DistributionPoint(ASN1Sequence seq)
    {
        this.seq = seq;
        for (int i = 0; i < seq.size(); i++)
        {
            ASN1TaggedObject o = ASN1TaggedObject.getInstance(seq.getObjectAt(i));
            if (o.getTagNo() == 0)
                distributionPoint = DistributionPointName.getInstance(o.getObject());
            else if (o.getTagNo() == 2)
                cRLIssuer = GeneralNames.getInstance(o);
        }
    }

    public static DistributionPoint getInstance(Object obj)
    {
        if (obj == null || obj instanceof DistributionPoint)
            return (DistributionPoint)obj;

        return new DistributionPoint(ASN1Sequence.getInstance(obj));
    }

    /**
     * The point's name, or null.
     */
    public DistributionPointName getDistributionPoint()
    {
        return distributionPoint;
    }

    /**
     * The CRL issuer's names, or null.
     */
    public GeneralNames getCRLIssuer()
    {
        return cRLIssuer;
    }

    public DERObject getDERObject()
    {
        return seq;
    }
}
