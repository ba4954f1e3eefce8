package com.zenbevex.asn1;

import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * SET and SET OF.
 */
public abstract class ASN1Set
    extends ASN1Collection
{
    public static ASN1Set getInstance(Object obj)
    {
        if (obj == null || obj instanceof ASN1Set)
            return (ASN1Set)obj;
        if (obj instanceof DEREncodable && ((DEREncodable)obj).getDERObject() instanceof ASN1Set)
            return (ASN1Set)((DEREncodable)obj).getDERObject();

        throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
    }

    /**
     * The set inside a tagged object. Read implicitly, a tagged object holding one element is a
     * set of that element, and one holding several was read as a sequence of them.
     */
    public static ASN1Set getInstance(ASN1TaggedObject obj, boolean explicit)
    {
        DERObject o = obj.getObject();
        if (explicit)
        {
            if (!obj.isExplicit())
                throw new IllegalArgumentException("object implicit - explicit expected.");
            return getInstance(o);
        }
        if (obj.isExplicit())
            return new DERSet(o);
        if (o instanceof ASN1Sequence)
            return new DERSet(((ASN1Sequence)o).elements);
        return getInstance(o);
    }

    /**
     * Puts the elements in the DER order of SET OF: ascending by their encodings.
     */
    void sort()
    {
        final Map<DEREncodable, byte[]> enc = new IdentityHashMap<DEREncodable, byte[]>();
        for (DEREncodable e : elements)
            enc.put(e, e.getDERObject().getDEREncoded());
        Collections.sort(elements, new Comparator<DEREncodable>()
        {
            public int compare(DEREncodable a, DEREncodable b)
            {
                byte[] x = enc.get(a), y = enc.get(b);
                for (int i = 0; i < x.length && i < y.length; i++)
                {
                    if (x[i] != y[i])
                        return (x[i] & 0xff) - (y[i] & 0xff);
                }
                return x.length - y.length;
            }
        });
    }

    int tagNumber()
    {
        return SET;
    }
}
