/*
 * Pairs a digest algorithm with the digest bytes. getInstance decodes the pair from a two-element
 * sequence. getDERObject builds a new sequence from the two parts on each call rather than keeping
 * the sequence that was read.
 */
package com.zenbevex.asn1.x509;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DERSequence;

/**
 * <pre>
 * DigestInfo ::= SEQUENCE {
 *      digestAlgorithm AlgorithmIdentifier,
 *      digest          OCTET STRING }
 * </pre>
 */
public class DigestInfo
    extends ASN1Encodable
{
    private final AlgorithmIdentifier algId;
    private final byte[] digest;

    public DigestInfo(AlgorithmIdentifier algId, byte[] digest)
    {
        this.algId = algId;
        // The array is stored by reference, not copied, so later changes by the caller appear in
        // getDigest and in the encoding.
        this.digest = digest;
    }

    public static DigestInfo getInstance(Object obj)
    {
        if (obj == null || obj instanceof DigestInfo)
            return (DigestInfo)obj;

        ASN1Sequence seq = ASN1Sequence.getInstance(obj);
        // Elements are read by position: the algorithm at 0 and the digest octets at 1.
        // AlgorithmIdentifier.getInstance also accepts a bare OID in place of the algorithm
        // sequence.
        return new DigestInfo(AlgorithmIdentifier.getInstance(seq.getObjectAt(0)),
            ASN1OctetString.getInstance(seq.getObjectAt(1)).getOctets());
    }

    public AlgorithmIdentifier getAlgorithmId()
    {
        return algId;
    }

    public byte[] getDigest()
    {
        return digest;
    }

    public DERObject getDERObject()
    {
        ASN1EncodableArray v = new ASN1EncodableArray();
        v.add(algId);
        // The bytes are wrapped in a fresh OCTET STRING on every encoding, which matches the tag
        // they had in the decoded sequence.
        v.add(new DEROctetString(digest));
        return new DERSequence(v);
    }
}
