/*
 * Holds one CMS attribute, a type identifier with its set of values. It can be built directly or
 * read from a decoded two-element SEQUENCE, and it is written back as a SEQUENCE of the same two
 * fields in the same order.
 */
package com.zenbevex.asn1.cms;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1Set;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.DERSequence;

/**
 * <pre>
 * Attribute ::= SEQUENCE {
 *     attrType OBJECT IDENTIFIER,
 *     attrValues SET OF AttributeValue }
 * </pre>
 */
public class Attribute
    extends ASN1Encodable
{
    private DERObjectIdentifier attrType;
    /**
     * All values of this attribute as one SET, kept and returned exactly as given.
     */
    private ASN1Set attrValues;

    public Attribute(DERObjectIdentifier attrType, ASN1Set attrValues)
    {
        this.attrType = attrType;
        this.attrValues = attrValues;
    }

    /**
     * null and an Attribute pass through; a SEQUENCE is read as one; anything else throws
     * IllegalArgumentException.
     */
    public static Attribute getInstance(Object o)
    {
        if (o == null || o instanceof Attribute)
            return (Attribute)o;
        if (o instanceof ASN1Sequence)
        {
            ASN1Sequence seq = (ASN1Sequence)o;
            // Reads by position: element 0 is the type and element 1 the value set, and any later
            // elements are ignored.
            return new Attribute(DERObjectIdentifier.getInstance(seq.getObjectAt(0)), ASN1Set.getInstance(seq.getObjectAt(1)));
        }

        throw new IllegalArgumentException("unknown object in Attribute factory: " + o.getClass().getName());
    }

    public DERObjectIdentifier getAttrType()
    {
        return attrType;
    }

    public ASN1Set getAttrValues()
    {
        return attrValues;
    }

    public DERObject getDERObject()
    {
        // The type goes first and the value set second, the same order getInstance reads, so a
        // decoded attribute encodes back to the same layout.
        ASN1EncodableArray v = new ASN1EncodableArray();
        v.add(attrType);
        v.add(attrValues);
        return new DERSequence(v);
    }
}
