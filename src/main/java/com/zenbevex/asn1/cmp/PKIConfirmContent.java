package com.zenbevex.asn1.cmp;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1Null;
import com.zenbevex.asn1.DERNull;
import com.zenbevex.asn1.DERObject;

/**
 * <pre>
 * PKIConfirmContent ::= NULL
 * </pre>
 */
public class PKIConfirmContent
    extends ASN1Encodable
{
    private PKIConfirmContent()
    {
    }

    /**
     * null and an instance pass through; a NULL is read as one; anything else throws
     * IllegalArgumentException.
     */
    public static PKIConfirmContent getInstance(Object o)
    {
        if (o == null || o instanceof PKIConfirmContent)
            return (PKIConfirmContent)o;
        if (o instanceof ASN1Null)
            return new PKIConfirmContent();

        throw new IllegalArgumentException("unknown object in PKIConfirmContent factory: " + o.getClass().getName());
    }

    public DERObject getDERObject()
    {
        return new DERNull();
    }
}
