package com.zenbevex.asn1;

/**
 * Thrown by the getInstance methods of the library's ASN.1 structures when an object does not
 * have the expected shape.
 */
public class ASN1DecodingException
    extends Exception
{
    private static final long serialVersionUID = 1L;

    public ASN1DecodingException(String message)
    {
        super(message);
    }
}
