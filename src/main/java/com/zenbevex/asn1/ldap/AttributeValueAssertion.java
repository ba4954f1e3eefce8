/*
 * Holds an attribute description and an assertion value as two octet strings. It is built from
 * Java strings or read from a two-element SEQUENCE, and re-encoded as a SEQUENCE in that order.
 * Filter uses it as the body of its equality, ordering and approximate-match choices.
 */
package com.zenbevex.asn1.ldap;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DERSequence;

public class AttributeValueAssertion
    extends ASN1Encodable
{
    private ASN1OctetString attributeDesc;
    private ASN1OctetString assertionValue; // AssertionValue

    public AttributeValueAssertion(String ad, String av)
    {
        // getBytes() encodes both strings with the platform default charset.
        this.attributeDesc = new DEROctetString(ad.getBytes());
        this.assertionValue = new DEROctetString(av.getBytes());
    }

    public AttributeValueAssertion(ASN1Sequence seq)
    {
        this.attributeDesc = ASN1OctetString.getInstance(seq.getObjectAt(0));
        this.assertionValue = ASN1OctetString.getInstance(seq.getObjectAt(1));
    }

    public static AttributeValueAssertion getInstance(ASN1TaggedObject obj, boolean explicit)
    {
        // Unwraps the tagged object to its SEQUENCE first, with explicit choosing whether the tag
        // wraps a full SEQUENCE encoding, then hands the result to the Object overload.
        return getInstance(ASN1Sequence.getInstance(obj, explicit));
    }

    public static AttributeValueAssertion getInstance(Object obj)
    {
        // A null input yields null.
        if ((obj == null) || obj instanceof AttributeValueAssertion)
            return (AttributeValueAssertion)obj;

        if (obj instanceof ASN1Sequence)
            return new AttributeValueAssertion((ASN1Sequence)obj);
        
        throw new IllegalArgumentException("invalid Control object: "
            + obj.getClass().getName());
    }

    public DERObject getDERObject()
    {
        ASN1EncodableArray v = new ASN1EncodableArray();

        v.add(this.attributeDesc);
        v.add(this.assertionValue);

        return new DERSequence(v);
    }
}
