/*
 * Base for the NULL value: always the universal NULL tag number with zero content octets, printed
 * as NULL.
 */
package com.zenbevex.asn1;

/**
 * NULL.
 */
public abstract class ASN1Null
    extends DERObject
{
    int tagNumber()
    {
        return NULL;
    }

    byte[] contentOctets()
    {
        return new byte[0];
    }

    public String toString()
    {
        return "NULL";
    }
}
