package com.zenbevex.asn1.x509;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObject;

/**
 * <pre>
 * PolicyConstraints ::= SEQUENCE {
 *      requireExplicitPolicy   [0] SkipCerts OPTIONAL,
 *      inhibitPolicyMapping    [1] SkipCerts OPTIONAL }
 *
 * SkipCerts ::= INTEGER (0..MAX)
 * </pre>
 * The tags are implicit.
 */
public class PolicyConstraints
    extends ASN1Encodable
{
    private final ASN1Sequence seq;
    private int requireExplicitPolicy = -1;
    private int inhibitPolicyMapping = -1;

    public PolicyConstraints(ASN1Sequence seq)
    {
        this.seq = seq;
        for (int i = 0; i < seq.size(); i++)
        {
            ASN1TaggedObject o = ASN1TaggedObject.getInstance(seq.getObjectAt(i));
            if (o.getTagNo() == 0)
                requireExplicitPolicy = DERInteger.getInstance(o).getValue().intValue();
            else if (o.getTagNo() == 1)
                inhibitPolicyMapping = DERInteger.getInstance(o).getValue().intValue();
        }
    }

    /**
     * The requireExplicitPolicy skip count, or -1 when absent.
     */
    public int getRequireExplicitPolicy()
    {
        return requireExplicitPolicy;
    }

    /**
     * The inhibitPolicyMapping skip count, or -1 when absent.
     */
    public int getInhibitPolicyMapping()
    {
        return inhibitPolicyMapping;
    }

    public DERObject getDERObject()
    {
        return seq;
    }
}
