package com.zenbevex.asn1;

/**
 * SEQUENCE and SEQUENCE OF: an ordered list of elements.
 */
public abstract class ASN1Sequence
    extends ASN1Collection
{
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

    public void addObject(DEREncodable obj)
    {
        super.addObject(obj);
    }

    int tagNumber()
    {
        return SEQUENCE;
    }
}
