package com.zenbevex.asn1;

/**
 * NULL, as used for absent algorithm parameters.
 */
public class DERNull
    extends ASN1Null
{
    public DERNull()
    {
    }
}
