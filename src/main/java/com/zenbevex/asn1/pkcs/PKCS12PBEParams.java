/*
 * Carries the salt and iteration count of a PKCS #12 password-based scheme. getInstance decodes
 * them by position from a two-element SEQUENCE, and getDERObject writes them back in the same
 * salt-then-count order. The salt lives in the field iv, and getIV returns it.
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

import java.math.BigInteger;

/**
 * PKCS #12:
 * <pre>
 * pkcs-12PbeParams ::= SEQUENCE {
 *     salt OCTET STRING,
 *     iterations INTEGER }
 * </pre>
 */
public class PKCS12PBEParams
    extends ASN1Encodable
{
    /**
     * Set from the salt argument or from SEQUENCE index 0.
     */
    private ASN1OctetString iv;
    private DERInteger iterations;

    /**
     * The count arrives as an int, while decoding accepts whatever INTEGER the encoding holds.
     */
    public PKCS12PBEParams(byte[] salt, int iterations)
    {
        this.iv = new DEROctetString(salt);
        this.iterations = new DERInteger(iterations);
    }

    /**
     * Index 0 is read as the salt OCTET STRING and index 1 as the INTEGER count, and anything
     * after is ignored.
     */
    private PKCS12PBEParams(ASN1Sequence seq)
    {
        iv = ASN1OctetString.getInstance(seq.getObjectAt(0));
        iterations = DERInteger.getInstance(seq.getObjectAt(1));
    }

    /**
     * null and an instance pass through; a SEQUENCE is read as one; anything else throws
     * IllegalArgumentException.
     */
    public static PKCS12PBEParams getInstance(Object o)
    {
        if (o == null || o instanceof PKCS12PBEParams)
            return (PKCS12PBEParams)o;
        if (o instanceof ASN1Sequence)
            return new PKCS12PBEParams((ASN1Sequence)o);

        throw new IllegalArgumentException("unknown object in PKCS12PBEParams factory: " + o.getClass().getName());
    }

    /**
     * The salt.
     */
    public byte[] getIV()
    {
        return iv.getOctets();
    }

    public BigInteger getIterations()
    {
        // Returns the full value as a BigInteger, so a count read from an encoding is never
        // narrowed, unlike PKCS5PBEParams.getIterationCount.
        return iterations.getValue();
    }

    public DERObject getDERObject()
    {
        ASN1EncodableArray v = new ASN1EncodableArray();
        // Salt goes before iterations to match the read order of the private constructor.
        v.add(iv);
        v.add(iterations);
        return new DERSequence(v);
    }
}
