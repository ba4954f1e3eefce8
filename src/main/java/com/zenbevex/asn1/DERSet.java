package com.zenbevex.asn1;

import java.util.List;

/**
 * A SET. Sets built from elements are sorted into DER order; sets read from an encoding keep the
 * order they were read in.
 */
public class DERSet
    extends ASN1Set
{
    public DERSet(DEREncodable obj)
    {
        addObject(obj);
    }

    public DERSet(ASN1EncodableArray v)
    {
        for (int i = 0; i < v.size(); i++)
            addObject(v.get(i));
        sort();
    }

    DERSet(List<? extends DEREncodable> elements)
    {
        for (DEREncodable e : elements)
            addObject(e);
    }
}
