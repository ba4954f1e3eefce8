/*
 * Wraps a sequence of GeneralName choices, decoding every element through GeneralName.getInstance
 * at construction, so a bad element fails when the object is built. getInstance accepts an
 * existing instance, a tagged object read as an implicitly tagged sequence, or anything
 * ASN1Sequence.getInstance takes. getDERObject re-encodes the names in their stored order as a new
 * DER sequence.
 */
package com.zenbevex.asn1.x509;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERSequence;

import java.util.Arrays;

/**
 * <pre>
 * GeneralNames ::= SEQUENCE SIZE (1..MAX) OF GeneralName
 * </pre>
 */
public class GeneralNames
    extends ASN1Encodable
{
    private final GeneralName[] names;

    private GeneralNames(ASN1Sequence seq)
    {
        names = new GeneralName[seq.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = GeneralName.getInstance(seq.getObjectAt(i));
    }

    /**
     * A tagged object is read as the names under an implicit tag, as the structures that hold
     * them tag them.
     */
    public static GeneralNames getInstance(Object obj)
    {
        if (obj == null || obj instanceof GeneralNames)
            return (GeneralNames)obj;
        if (obj instanceof ASN1TaggedObject)
            return new GeneralNames(ASN1Sequence.getInstance((ASN1TaggedObject)obj, false));

        return new GeneralNames(ASN1Sequence.getInstance(obj));
    }

    public GeneralName[] getNames()
    {
        // A shallow copy, so callers cannot replace the entries held here, though the GeneralName
        // objects themselves are shared.
        return names.clone();
    }

    public GeneralName getGeneralName(int index)
    {
        return names[index];
    }

    public DERObject getDERObject()
    {
        ASN1EncodableArray v = new ASN1EncodableArray();
        for (GeneralName name : names)
            v.add(name);
        return new DERSequence(v);
    }

    public String toString()
    {
        return Arrays.toString(names);
    }
}
