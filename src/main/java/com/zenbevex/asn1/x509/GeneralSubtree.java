/*
 * Holds one GeneralSubtree: the base name is decoded from the first element at construction, while
 * minimum and maximum stay undecoded inside the kept sequence. getDERObject returns that sequence
 * as read, so encoding gives back the input.
 */
package com.zenbevex.asn1.x509;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERObject;

/**
 * <pre>
 * GeneralSubtree ::= SEQUENCE {
 *      base                    GeneralName,
 *      minimum         [0]     BaseDistance DEFAULT 0,
 *      maximum         [1]     BaseDistance OPTIONAL }
 * </pre>
 */
public class GeneralSubtree
    extends ASN1Encodable
{
    private final ASN1Sequence seq;
    private final GeneralName base;

    private GeneralSubtree(ASN1Sequence seq)
    {
        this.seq = seq;
        this.base = GeneralName.getInstance(seq.getObjectAt(0));
    }

    public static GeneralSubtree getInstance(Object obj)
    {
        if (obj == null || obj instanceof GeneralSubtree)
            return (GeneralSubtree)obj;

        return new GeneralSubtree(ASN1Sequence.getInstance(obj));
    }

    public GeneralName getBase()
    {
        return base;
    }

    public DERObject getDERObject()
    {
        // The stored sequence itself, not one rebuilt from base.
        return seq;
    }
}
