/*
 * BOOLEAN value held as its single content octet, built from a Java boolean or read back from the
 * contents of an implicitly tagged value or the octet string it was read as.
 */
package com.zenbevex.asn1;

/**
 * BOOLEAN; TRUE is written as 0xFF.
 */
public class DERBoolean
    extends DERObject
{
    private final byte value;

    public DERBoolean(boolean value)
    {
        this.value = value ? (byte)0xff : 0;
    }

    /**
     * Only exactly one octet is accepted. Any non-zero octet reads as TRUE and is kept as is, so a
     * read 0x01 is written back as 0x01, not 0xFF.
     */
    DERBoolean(byte[] contents)
    {
        if (contents.length != 1)
            throw new IllegalArgumentException("BOOLEAN value must be one octet, not " + contents.length);
        this.value = contents[0];
    }

    public static DERBoolean getInstance(Object obj)
    {
        if (obj == null || obj instanceof DERBoolean)
            return (DERBoolean)obj;
        if (obj instanceof ASN1OctetString)
            return new DERBoolean(((ASN1OctetString)obj).getOctets());
        if (obj instanceof ASN1TaggedObject)
            return getInstance(((ASN1TaggedObject)obj).getObject());

        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    public boolean isTrue()
    {
        return value != 0;
    }

    int tagNumber()
    {
        return BOOLEAN;
    }

    byte[] contentOctets()
    {
        return new byte[] { value };
    }

    public String toString()
    {
        return isTrue() ? "TRUE" : "FALSE";
    }
}
