/*
 * Holds a CRL number as a DER INTEGER and keeps that encoding. It only adds a labelled toString,
 * for example "CRLNumber: 42".
 */
package com.zenbevex.asn1.x509;

import com.zenbevex.asn1.DERInteger;

import java.math.BigInteger;

/**
 * <pre>
 * CRLNumber ::= INTEGER (0..MAX)
 * </pre>
 */
public class CRLNumber
    extends DERInteger
{
    public CRLNumber(BigInteger number)
    {
        super(number);
    }

    public String toString()
    {
        return "CRLNumber: " + getValue();
    }
}
