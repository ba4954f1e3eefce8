/*
 * ENUMERATED value kept as big-endian two's-complement content octets, which are written out and
 * read back unchanged.
 */
package com.zenbevex.asn1;

import java.math.BigInteger;

/**
 * ENUMERATED.
 */
public class DEREnumerated
    extends DERObject
{
    private final byte[] bytes;

    public DEREnumerated(int value)
    {
        // BigInteger.toByteArray gives the shortest two's-complement form, so 128 becomes 0x00
        // 0x80 and -1 becomes 0xFF.
        this.bytes = BigInteger.valueOf(value).toByteArray();
    }

    DEREnumerated(byte[] bytes)
    {
        this.bytes = bytes;
    }

    public static DEREnumerated getInstance(Object obj)
    {
        if (obj == null || obj instanceof DEREnumerated)
            return (DEREnumerated)obj;
        if (obj instanceof ASN1OctetString)
            return new DEREnumerated(((ASN1OctetString)obj).getOctets());
        if (obj instanceof ASN1TaggedObject)
            return getInstance(((ASN1TaggedObject)obj).getObject());

        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    /**
     * A fresh BigInteger is built from the octets on each call, and toString goes through it too.
     */
    public BigInteger getValue()
    {
        return new BigInteger(bytes);
    }

    int tagNumber()
    {
        return ENUMERATED;
    }

    byte[] contentOctets()
    {
        return bytes;
    }

    public String toString()
    {
        return getValue().toString();
    }
}
