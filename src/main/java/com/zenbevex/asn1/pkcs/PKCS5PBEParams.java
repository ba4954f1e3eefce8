/*
 * Carries a salt and an iteration count, decoded by position from a SEQUENCE and encoded back in
 * the same order. PBKDF2Params extends it and reuses both paths, so a PBKDF2 SEQUENCE is read and
 * written through the code here.
 */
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
 * PKCS #5 (PBES1):
 * <pre>
 * PBEParameter ::= SEQUENCE {
 *     salt OCTET STRING (SIZE(8)),
 *     iterationCount INTEGER }
 * </pre>
 */
public class PKCS5PBEParams
    extends ASN1Encodable
{
    private ASN1OctetString salt;
    private DERInteger iterationCount;

    /**
     * A salt of any length is accepted and encoded as given.
     */
    public PKCS5PBEParams(byte[] salt, int iterationCount)
    {
        this.salt = new DEROctetString(salt);
        this.iterationCount = new DERInteger(iterationCount);
    }

    /**
     * Package-private so PBKDF2Params can call it through super. It reads index 0 as the salt and
     * index 1 as the count and ignores later elements, such as a PBKDF2 keyLength or prf.
     */
    PKCS5PBEParams(ASN1Sequence seq)
    {
        salt = ASN1OctetString.getInstance(seq.getObjectAt(0));
        iterationCount = DERInteger.getInstance(seq.getObjectAt(1));
    }

    /**
     * null and an instance pass through; a SEQUENCE is read as one; anything else throws
     * IllegalArgumentException.
     */
    public static PKCS5PBEParams getInstance(Object o)
    {
        if (o == null || o instanceof PKCS5PBEParams)
            return (PKCS5PBEParams)o;
        if (o instanceof ASN1Sequence)
            return new PKCS5PBEParams((ASN1Sequence)o);

        throw new IllegalArgumentException("unknown object in PKCS5PBEParams factory: " + o.getClass().getName());
    }

    public byte[] getSalt()
    {
        return salt.getOctets();
    }

    public int getIterationCount()
    {
        // intValue keeps only the low 32 bits, so a count of 2^32 + 5 read from an encoding
        // returns 5.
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
