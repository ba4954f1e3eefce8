package com.zenbevex.asn1;

import java.util.List;

/**
 * A SEQUENCE built in memory or read from an encoding.
 */
public class DERSequence
    extends ASN1Sequence
{
    public DERSequence()
    {
    }

    public DERSequence(DEREncodable obj)
    {
        addObject(obj);
    }

    public DERSequence(ASN1EncodableArray v)
    {
        for (int i = 0; i < v.size(); i++)
            addObject(v.get(i));
    }

    DERSequence(List<? extends DEREncodable> elements)
    {
        for (DEREncodable e : elements)
            addObject(e);
    }
}
