package com.zenbevex.asn1;

/**
 * BIT STRING: the data octets and the number of unused (pad) bits in the last one.
 * <p>
 * Named-bit values are held in a long or int with bit n of the string at bit 7 - n%8 of byte n/8,
 * byte 0 being the low byte; getBytes(long), getPadBits(long) and longValue() convert between the
 * two forms.
 */
public class DERBitString
    extends DERObject
{
    protected byte[] data;
    protected int padBits;

    public DERBitString(byte[] data, int padBits)
    {
        this.data = data;
        this.padBits = padBits;
    }

    public DERBitString(byte[] data)
    {
        this(data, 0);
    }

    /**
     * Also re-reads the contents of an implicitly tagged bit string.
     */
    public static DERBitString getInstance(Object obj)
    {
        if (obj == null || obj instanceof DERBitString)
            return (DERBitString)obj;
        if (obj instanceof ASN1OctetString)
            return fromContents(((ASN1OctetString)obj).getOctets());
        if (obj instanceof ASN1TaggedObject)
            return getInstance(((ASN1TaggedObject)obj).getObject());

        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    static DERBitString fromContents(byte[] contents)
    {
        if (contents.length == 0)
            throw new IllegalArgumentException("BIT STRING without pad bits octet");
        byte[] data = new byte[contents.length - 1];
        System.arraycopy(contents, 1, data, 0, data.length);
        return new DERBitString(data, contents[0]);
    }

    /**
     * The octets of a named-bit value, up to the last non-zero one.
     */
    public static byte[] getBytes(long bitString)
    {
        int n = 0;
        for (long v = bitString; v != 0; v >>>= 8)
            n++;
        byte[] bytes = new byte[n];
        for (int i = 0; i < n; i++)
            bytes[i] = (byte)(bitString >>> (8 * i));
        return bytes;
    }

    /**
     * The unused low bits of the last octet of a named-bit value.
     */
    public static int getPadBits(long bitString)
    {
        byte[] bytes = getBytes(bitString);
        return bytes.length == 0 ? 0 : Integer.numberOfTrailingZeros(bytes[bytes.length - 1] & 0xff);
    }

    /**
     * An int named-bit value is read unsigned, so bit 31 (named bit 24) stays one of four octets.
     */
    public static byte[] getBytes(int bitString)
    {
        return getBytes(bitString & 0xffffffffL);
    }

    public static int getPadBits(int bitString)
    {
        return getPadBits(bitString & 0xffffffffL);
    }

    public static byte[] getLongBytes(long bitString)
    {
        return getBytes(bitString);
    }

    public static int getLongPadBits(long bitString)
    {
        return getPadBits(bitString);
    }

    public static int getPadBitCount(int bitString)
    {
        return getPadBits(bitString);
    }

    public byte[] getBytes()
    {
        return data;
    }

    public int getPadBits()
    {
        return padBits;
    }

    /**
     * The named-bit value of the first eight octets (see the class comment).
     */
    public long longValue()
    {
        long value = 0;
        for (int i = 0; i < data.length && i < 8; i++)
            value |= (long)(data[i] & 0xff) << (8 * i);
        return value;
    }

    int tagNumber()
    {
        return BIT_STRING;
    }

    byte[] contentOctets()
    {
        byte[] contents = new byte[data.length + 1];
        contents[0] = (byte)padBits;
        System.arraycopy(data, 0, contents, 1, data.length);
        return contents;
    }
}
