package com.zenbevex.asn1;

import java.io.IOException;

/**
 * A context-specific tag [n] around an object. Explicit tagging wraps the object's whole
 * encoding; implicit tagging replaces the object's own tag. A tag on a CHOICE is always explicit.
 * <p>
 * Read from an encoding, a primitive [n] holds its content octets as an OCTET STRING (to be
 * re-read implicitly, e.g. by DERInteger.getInstance), a constructed [n] holding exactly one
 * element is explicit around that element, and any other constructed [n] holds a SEQUENCE of its
 * elements.
 */
public abstract class ASN1TaggedObject
    extends DERObject
{
    private final int tagNo;
    private final boolean explicit;
    private final DEREncodable obj;

    ASN1TaggedObject(boolean explicit, int tagNo, DEREncodable obj)
    {
        this.explicit = explicit;
        this.tagNo = tagNo;
        this.obj = obj;
    }

    public static ASN1TaggedObject getInstance(Object obj)
    {
        if (obj == null || obj instanceof ASN1TaggedObject)
            return (ASN1TaggedObject)obj;

        throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
    }

    public int getTagNo()
    {
        return tagNo;
    }

    public boolean isExplicit()
    {
        return explicit;
    }

    public DERObject getObject()
    {
        return obj == null ? null : obj.getDERObject();
    }

    private boolean writtenExplicit()
    {
        return explicit || obj instanceof ASN1Choice;
    }

    int tagFlags()
    {
        return TAGGED | (writtenExplicit() ? CONSTRUCTED : getObject().tagFlags() & CONSTRUCTED);
    }

    int tagNumber()
    {
        return tagNo;
    }

    byte[] contentOctets()
        throws IOException
    {
        return writtenExplicit() ? getObject().getEncoded() : getObject().contentOctets();
    }
}
