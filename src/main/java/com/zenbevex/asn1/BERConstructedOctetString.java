package com.zenbevex.asn1;

/**
 * An octet string that BER may carry in segments (constructed form, as CMS content often is). The
 * segments are joined on reading, and the string is written in one piece.
 */
public class BERConstructedOctetString
    extends DEROctetString
{
    public BERConstructedOctetString(byte[] string)
    {
        super(string);
    }
}
