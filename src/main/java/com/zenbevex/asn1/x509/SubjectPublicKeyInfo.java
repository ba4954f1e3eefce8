/*
 * Holds a subject public key, with its algorithm identifier decoded from the first element at
 * construction; the key bit string stays undecoded in the kept sequence. getDERObject returns that
 * sequence unchanged, so the encoding is the one that was read.
 */
package com.zenbevex.asn1.x509;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERObject;

/**
 * <pre>
 * SubjectPublicKeyInfo ::= SEQUENCE {
 *      algorithm           AlgorithmIdentifier,
 *      subjectPublicKey    BIT STRING }
 * </pre>
 */
public class SubjectPublicKeyInfo
    extends ASN1Encodable
{
    private final ASN1Sequence seq;
    private final AlgorithmIdentifier algId;

    private SubjectPublicKeyInfo(ASN1Sequence seq)
    {
        this.seq = seq;
        this.algId = AlgorithmIdentifier.getInstance(seq.getObjectAt(0));
    }

    public static SubjectPublicKeyInfo getInstance(Object obj)
    {
        if (obj == null || obj instanceof SubjectPublicKeyInfo)
            return (SubjectPublicKeyInfo)obj;

        return new SubjectPublicKeyInfo(ASN1Sequence.getInstance(obj));
    }

    /**
     * Decoded once in the constructor and shared by every call.
     */
    public AlgorithmIdentifier getAlgorithmId()
    {
        return algId;
    }

    public DERObject getDERObject()
    {
        return seq;
    }
}
