package com.zenbevex.asn1.pkcs;

import com.zenbevex.asn1.ASN1Sequence;

/**
 * PKCS #5:
 * <pre>
 * PBKDF2-params ::= SEQUENCE {
 *     salt OCTET STRING,
 *     iterationCount INTEGER (1..MAX),
 *     keyLength INTEGER (1..MAX) OPTIONAL,
 *     prf AlgorithmIdentifier DEFAULT algid-hmacWithSHA1 }
 * </pre>
 * Only salt and iterationCount, the fields of PKCS5PBEParams, are kept: a keyLength or prf read
 * from an encoding is dropped, and an instance encodes with the default prf.
 */
public class PBKDF2Params
    extends PKCS5PBEParams
{
    public PBKDF2Params(byte[] salt, int iterationCount)
    {
        super(salt, iterationCount);
    }

    private PBKDF2Params(ASN1Sequence seq)
    {
        super(seq);
    }

    /**
     * null and an instance pass through; a SEQUENCE is read as one; anything else throws
     * IllegalArgumentException.
     */
    public static PBKDF2Params getInstance(Object o)
    {
        if (o == null || o instanceof PBKDF2Params)
            return (PBKDF2Params)o;
        if (o instanceof ASN1Sequence)
            return new PBKDF2Params((ASN1Sequence)o);

        throw new IllegalArgumentException("unknown object in PBKDF2Params factory: " + o.getClass().getName());
    }
}
