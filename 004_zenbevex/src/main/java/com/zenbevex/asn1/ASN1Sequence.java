package com.zenbevex.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * SEQUENCE and SEQUENCE OF: an ordered list of elements.
 */
public abstract class ASN1Sequence
    extends DERObject
{
    private final List<DEREncodable> seq = new ArrayList<DEREncodable>();

    /**
     * null gives null; a sequence, or an encodable whose DER object is one, is returned as a
     * sequence.
     */
    public static ASN1Sequence getInstance(Object obj)
    {
        if (obj == null || obj instanceof ASN1Sequence)
            return (ASN1Sequence)obj;
        if (obj instanceof DEREncodable && ((DEREncodable)obj).getDERObject() instanceof ASN1Sequence)
            return (ASN1Sequence)((DEREncodable)obj).getDERObject();

        throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
    }

    /**
     * The sequence inside a tagged object. With explicit false the tag replaced the SEQUENCE tag,
     * so a tagged object read with a single element inside holds that element, not the sequence.
     */
    public static ASN1Sequence getInstance(ASN1TaggedObject obj, boolean explicit)
    {
        DERObject o = obj.getObject();
        if (explicit)
        {
            if (!obj.isExplicit())
                throw new IllegalArgumentException("object implicit - explicit expected.");
            return getInstance(o);
        }
        if (obj.isExplicit())
            return new DERSequence(o);
        return getInstance(o);
    }

    public DEREncodable getObjectAt(int index)
    {
        return seq.get(index);
    }

    public int size()
    {
        return seq.size();
    }

    /**
     * Iterates over the elements in order; remove() takes the element out of this sequence.
     */
    public Iterator getObjects()
    {
        return seq.iterator();
    }

    public void addObject(DEREncodable obj)
    {
        seq.add(obj);
    }

    int tagFlags()
    {
        return CONSTRUCTED;
    }

    int tagNumber()
    {
        return SEQUENCE;
    }

    byte[] contentOctets()
        throws IOException
    {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        DEROutputStream dOut = new DEROutputStream(bOut);
        for (DEREncodable e : seq)
            dOut.writeObject(e);
        return bOut.toByteArray();
    }
}
