package com.zenbevex.asn1;

import java.util.ArrayList;
import java.util.List;

/**
 * The ordered list of elements a SEQUENCE or SET is built from.
 */
public class ASN1EncodableArray
{
    private final List<DEREncodable> v = new ArrayList<DEREncodable>();

    public void add(DEREncodable obj)
    {
        v.add(obj);
    }

    public DEREncodable get(int i)
    {
        return v.get(i);
    }

    public int size()
    {
        return v.size();
    }
}
