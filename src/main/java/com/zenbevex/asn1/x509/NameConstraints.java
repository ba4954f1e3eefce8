package com.zenbevex.asn1.x509;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERObject;

/**
 * <pre>
 * NameConstraints ::= SEQUENCE {
 *      permittedSubtrees       [0]     GeneralSubtrees OPTIONAL,
 *      excludedSubtrees        [1]     GeneralSubtrees OPTIONAL }
 *
 * GeneralSubtrees ::= SEQUENCE SIZE (1..MAX) OF GeneralSubtree
 * </pre>
 * The tags are implicit.
 */
public class NameConstraints
    extends ASN1Encodable
{
    private final ASN1Sequence seq;
    private ASN1Sequence permitted;
    private ASN1Sequence excluded;

    public NameConstraints(ASN1Sequence seq)
    {
        this.seq = seq;
        for (int i = 0; i < seq.size(); i++)
        {
            ASN1TaggedObject o = ASN1TaggedObject.getInstance(seq.getObjectAt(i));
            if (o.getTagNo() == 0)
                permitted = ASN1Sequence.getInstance(o, false);
            else if (o.getTagNo() == 1)
                excluded = ASN1Sequence.getInstance(o, false);
        }
    }

    /**
     * The permitted GeneralSubtrees, or null.
     */
    public ASN1Sequence getPermittedSubtrees()
    {
        return permitted;
    }

    /**
     * The excluded GeneralSubtrees, or null.
     */
    public ASN1Sequence getExcludedSubtrees()
    {
        return excluded;
    }

    public DERObject getDERObject()
    {
        return seq;
    }
}
