package com.zenbevex.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The element list that ASN1Sequence and ASN1Set share: a constructed value whose content is its
 * elements' encodings, one after another.
 */
abstract class ASN1Collection
    extends DERObject
{
    final List<DEREncodable> elements = new ArrayList<DEREncodable>();

    public DEREncodable getObjectAt(int index)
    {
        return elements.get(index);
    }

    public int size()
    {
        return elements.size();
    }

    /**
     * Iterates over the elements in order; remove() takes the element out of this sequence or set.
     */
    public Iterator getObjects()
    {
        return elements.iterator();
    }

    void addObject(DEREncodable obj)
    {
        elements.add(obj);
    }

    int tagFlags()
    {
        return CONSTRUCTED;
    }

    byte[] contentOctets()
        throws IOException
    {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        DEROutputStream dOut = new DEROutputStream(bOut);
        for (DEREncodable e : elements)
            dOut.writeObject(e);
        return bOut.toByteArray();
    }
}
