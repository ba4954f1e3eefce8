package com.zenbevex.asn1;

import java.io.IOException;

/**
 * An OCTET STRING in primitive (DER) form.
 */
public class DEROctetString
    extends ASN1OctetString
{
    public DEROctetString(byte[] string)
    {
        super(string);
    }

    /**
     * An octet string holding the DER encoding of obj.
     */
    public DEROctetString(DEREncodable obj)
    {
        super(encode(obj));
    }

    private static byte[] encode(DEREncodable obj)
    {
        try
        {
            return obj.getDERObject().getEncoded();
        }
        catch (IOException e)
        {
            throw new IllegalArgumentException("Error processing object : " + e.getMessage());
        }
    }
}
