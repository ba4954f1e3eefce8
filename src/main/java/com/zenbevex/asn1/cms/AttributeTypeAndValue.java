package com.zenbevex.asn1.cms;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DEREncodable;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.DERSequence;

/**
 * <pre>
 * AttributeTypeAndValue ::= SEQUENCE {
 *     type OBJECT IDENTIFIER,
 *     value ANY DEFINED BY type }
 * </pre>
 * The entries of the KISA identify data's userInfo (e.g. a KISA VID) have this form.
 */
public class AttributeTypeAndValue
    extends ASN1Encodable
{
    private DERObjectIdentifier type;
    private DEREncodable value;

    private AttributeTypeAndValue(ASN1Sequence seq)
    {
        type = DERObjectIdentifier.getInstance(seq.getObjectAt(0));
        value = seq.getObjectAt(1);
    }

    /**
     * null and an instance pass through; a SEQUENCE is read as one; anything else throws
     * IllegalArgumentException.
     */
    public static AttributeTypeAndValue getInstance(Object o)
    {
        if (o == null || o instanceof AttributeTypeAndValue)
            return (AttributeTypeAndValue)o;
        if (o instanceof ASN1Sequence)
            return new AttributeTypeAndValue((ASN1Sequence)o);

        throw new IllegalArgumentException("unknown object in AttributeTypeAndValue factory: " + o.getClass().getName());
    }

    public DERObjectIdentifier getAttrType()
    {
        return type;
    }

    /**
     * The single value, as read.
     */
    public DEREncodable getAttrValues()
    {
        return value;
    }

    public DERObject getDERObject()
    {
        ASN1EncodableArray v = new ASN1EncodableArray();
        v.add(type);
        v.add(value);
        return new DERSequence(v);
    }
}
