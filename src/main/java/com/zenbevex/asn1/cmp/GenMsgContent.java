package com.zenbevex.asn1.cmp;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERObject;

/**
 * <pre>
 * GenMsgContent ::= SEQUENCE OF InfoTypeAndValue
 * </pre>
 */
public class GenMsgContent
    extends ASN1Encodable
{
    private ASN1Sequence content;

    private GenMsgContent(ASN1Sequence content)
    {
        this.content = content;
    }

    /**
     * null and an instance pass through; a SEQUENCE is read as one; anything else throws
     * IllegalArgumentException.
     */
    public static GenMsgContent getInstance(Object o)
    {
        if (o == null || o instanceof GenMsgContent)
            return (GenMsgContent)o;
        if (o instanceof ASN1Sequence)
            return new GenMsgContent((ASN1Sequence)o);

        throw new IllegalArgumentException("unknown object in GenMsgContent factory: " + o.getClass().getName());
    }

    public DERObject getDERObject()
    {
        return content;
    }
}
