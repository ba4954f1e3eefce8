package com.zenbevex.asn1.pkcs;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DERSequence;

/**
 * PKCS #5:
 * <pre>
 * PBKDF2-params ::= SEQUENCE {
 *     salt OCTET STRING,
 *     iterationCount INTEGER (1..MAX),
 *     keyLength INTEGER (1..MAX) OPTIONAL,
 *     prf AlgorithmIdentifier DEFAULT algid-hmacWithSHA1 }
 * </pre>
 * Only salt and iterationCount are kept: a keyLength or prf read from an encoding is dropped, and
 * an instance encodes with the default prf.
 */
public class PBKDF2Params
    extends ASN1Encodable
{
    private ASN1OctetString salt;
    private DERInteger iterationCount;

    public PBKDF2Params(byte[] salt, int iterationCount)
    {
        this.salt = new DEROctetString(salt);
        this.iterationCount = new DERInteger(iterationCount);
    }

    private PBKDF2Params(ASN1Sequence seq)
    {
        salt = ASN1OctetString.getInstance(seq.getObjectAt(0));
        iterationCount = DERInteger.getInstance(seq.getObjectAt(1));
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

    public byte[] getSalt()
    {
        return salt.getOctets();
    }

    public int getIterationCount()
    {
        return iterationCount.getValue().intValue();
    }

    public DERObject getDERObject()
    {
        ASN1EncodableArray v = new ASN1EncodableArray();
        v.add(salt);
        v.add(iterationCount);
        return new DERSequence(v);
    }
}
