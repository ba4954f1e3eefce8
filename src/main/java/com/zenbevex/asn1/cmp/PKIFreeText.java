package com.zenbevex.asn1.cmp;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERUTF8String;

/**
 * <pre>
 * PKIFreeText ::= SEQUENCE SIZE (1..MAX) OF UTF8String
 * </pre>
 */
public class PKIFreeText
    extends ASN1Encodable
{
    private ASN1Sequence strings;

    /**
     * A text of one string.
     */
    public PKIFreeText(DERUTF8String p)
    {
        strings = new DERSequence(p);
    }

    private PKIFreeText(ASN1Sequence seq)
    {
        strings = seq;
    }

    /**
     * null and an instance pass through; a SEQUENCE is read as one; anything else throws
     * IllegalArgumentException.
     */
    public static PKIFreeText getInstance(Object o)
    {
        if (o == null || o instanceof PKIFreeText)
            return (PKIFreeText)o;
        if (o instanceof ASN1Sequence)
            return new PKIFreeText((ASN1Sequence)o);

        throw new IllegalArgumentException("unknown object in PKIFreeText factory: " + o.getClass().getName());
    }

    public int size()
    {
        return strings.size();
    }

    public DERUTF8String getStringAt(int i)
    {
        return DERUTF8String.getInstance(strings.getObjectAt(i));
    }

    public DERObject getDERObject()
    {
        return strings;
    }
}
