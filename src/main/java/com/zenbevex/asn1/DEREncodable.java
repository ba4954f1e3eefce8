package com.zenbevex.asn1;

/**
 * Anything that can be written as one DER object.
 */
public interface DEREncodable
{
    public DERObject getDERObject();
}
