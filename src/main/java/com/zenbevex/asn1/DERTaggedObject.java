package com.zenbevex.asn1;

/**
 * A context-specific tagged object, built in memory or read from an encoding.
 */
public class DERTaggedObject
    extends ASN1TaggedObject
{
    public DERTaggedObject(boolean explicit, int tagNo, DEREncodable obj)
    {
        super(explicit, tagNo, obj);
    }

    /**
     * An explicit tag.
     */
    public DERTaggedObject(int tagNo, DEREncodable obj)
    {
        super(true, tagNo, obj);
    }
}
