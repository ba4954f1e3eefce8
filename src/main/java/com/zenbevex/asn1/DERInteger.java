package com.zenbevex.asn1;

import java.math.BigInteger;

/**
 * INTEGER, kept as its two's-complement content octets.
 */
public class DERInteger
    extends DERObject
{
    private final byte[] bytes;

    public DERInteger(int value)
    {
        this.bytes = BigInteger.valueOf(value).toByteArray();
    }

    public DERInteger(BigInteger value)
    {
        this.bytes = value.toByteArray();
    }

    /**
     * bytes are taken as the content octets, big-endian two's complement.
     */
    public DERInteger(byte[] bytes)
    {
        this.bytes = bytes;
    }

    /**
     * Also re-reads the contents of an implicitly tagged integer (a tagged object, or the octet
     * string it was read as).
     */
    public static DERInteger getInstance(Object obj)
    {
        if (obj == null || obj instanceof DERInteger)
            return (DERInteger)obj;
        if (obj instanceof ASN1OctetString)
            return new DERInteger(((ASN1OctetString)obj).getOctets());
        if (obj instanceof ASN1TaggedObject)
            return getInstance(((ASN1TaggedObject)obj).getObject());

        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    public BigInteger getValue()
    {
        return new BigInteger(bytes);
    }

    /**
     * The content octets read as an unsigned number.
     */
    public BigInteger getPositiveValue()
    {
        return new BigInteger(1, bytes);
    }

    public byte[] getObjectBytes()
    {
        return bytes;
    }

    int tagNumber()
    {
        return INTEGER;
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
