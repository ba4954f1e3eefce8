package com.zenbevex.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Base of every ASN.1 structure: a subclass says how it is built as a DER object, and gets its
 * encoding, equality and hash from that object.
 */
public abstract class ASN1Encodable
    implements DEREncodable
{
    public abstract DERObject getDERObject();

    /**
     * The DER encoding of this object.
     */
    public byte[] getEncoded()
        throws IOException
    {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        new DEROutputStream(bOut).writeObject(this);
        return bOut.toByteArray();
    }

    /**
     * The DER encoding, or null if the object cannot be encoded.
     */
    public byte[] getDEREncoded()
    {
        try
        {
            return getEncoded();
        }
        catch (IOException e)
        {
            return null;
        }
    }

    public int hashCode()
    {
        return Arrays.hashCode(getDEREncoded());
    }

    /**
     * Two objects are equal when their DER encodings are.
     */
    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof DEREncodable))
            return false;
        DERObject other = ((DEREncodable)o).getDERObject();
        return other != null && Arrays.equals(getDEREncoded(), other.getDEREncoded());
    }
}
