/*
 * Decodes a basic constraints extension, in which both fields may be absent. The sequence is kept
 * so that encoding returns it as read. When an element is missing, cA stays false and
 * pathLenConstraint stays null.
 */
package com.zenbevex.asn1.x509;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERBoolean;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObject;

import java.math.BigInteger;

/**
 * <pre>
 * BasicConstraints ::= SEQUENCE {
 *      cA                  BOOLEAN DEFAULT FALSE,
 *      pathLenConstraint   INTEGER (0..MAX) OPTIONAL }
 * </pre>
 */
public class BasicConstraints
    extends ASN1Encodable
{
    private final ASN1Sequence seq;
    private boolean cA;
    private BigInteger pathLenConstraint;

    private BasicConstraints(ASN1Sequence seq)
    {
        this.seq = seq;
        // next tracks the read position. cA is optional with DEFAULT FALSE, so it is read only
        // when the first element is a DERBoolean; otherwise index 0 is taken as the path length.
        // For example, a sequence holding only INTEGER 2 gives cA false and a path length of 2.
        int next = 0;
        if (next < seq.size() && seq.getObjectAt(next) instanceof DERBoolean)
            cA = ((DERBoolean)seq.getObjectAt(next++)).isTrue();
        if (next < seq.size())
            pathLenConstraint = DERInteger.getInstance(seq.getObjectAt(next)).getValue();
    }

    public static BasicConstraints getInstance(Object obj)
    {
        if (obj == null || obj instanceof BasicConstraints)
            return (BasicConstraints)obj;

        return new BasicConstraints(ASN1Sequence.getInstance(obj));
    }

    public boolean isCA()
    {
        return cA;
    }

    /**
     * The path length constraint, or null when there is none.
     */
    public BigInteger getPathLenConstraint()
    {
        return pathLenConstraint;
    }

    public DERObject getDERObject()
    {
        return seq;
    }
}
