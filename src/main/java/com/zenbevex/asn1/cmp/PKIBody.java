package com.zenbevex.asn1.cmp;

import com.zenbevex.asn1.ASN1Choice;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DEREncodable;
import com.zenbevex.asn1.DERObject;

/**
 * <pre>
 * PKIBody ::= CHOICE {
 *     ir [0] CertReqMessages, ip [1] CertRepMessage, ..., kur [7] CertReqMessages, ...,
 *     conf [19] PKIConfirmContent, nested [20] NestedMessageContent,
 *     genm [21] GenMsgContent, genp [22] GenRepContent, error [23] ErrorMsgContent, ... }
 * </pre>
 * Every alternative is explicitly tagged; the tag number says which one was chosen.
 */
public class PKIBody
    extends ASN1Encodable
    implements ASN1Choice
{
    private ASN1TaggedObject tagged;

    private PKIBody(ASN1TaggedObject tagged)
    {
        this.tagged = tagged;
    }

    /**
     * null and an instance pass through; a tagged object is read as one; anything else throws
     * IllegalArgumentException.
     */
    public static PKIBody getInstance(Object o)
    {
        if (o == null || o instanceof PKIBody)
            return (PKIBody)o;
        if (o instanceof ASN1TaggedObject)
            return new PKIBody((ASN1TaggedObject)o);

        throw new IllegalArgumentException("unknown object in PKIBody factory: " + o.getClass().getName());
    }

    public int getTagNo()
    {
        return tagged.getTagNo();
    }

    /**
     * The content of the chosen alternative, for the factory of its type.
     */
    public DEREncodable getBody()
    {
        return tagged.getObject();
    }

    public DERObject getDERObject()
    {
        return tagged;
    }
}
