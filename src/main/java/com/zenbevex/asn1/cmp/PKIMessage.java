package com.zenbevex.asn1.cmp;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERObject;

/**
 * <pre>
 * PKIMessage ::= SEQUENCE {
 *     header PKIHeader,
 *     body PKIBody,
 *     protection [0] PKIProtection OPTIONAL,
 *     extraCerts [1] SEQUENCE SIZE (1..MAX) OF CMPCertificate OPTIONAL }
 * </pre>
 * The header and the optional tagged fields are kept as read.
 */
public class PKIMessage
    extends ASN1Encodable
{
    private ASN1Sequence seq;
    private PKIBody body;

    private PKIMessage(ASN1Sequence seq)
    {
        this.seq = seq;
        this.body = PKIBody.getInstance(seq.getObjectAt(1));
    }

    /**
     * null and an instance pass through; a SEQUENCE is read as one; anything else throws
     * IllegalArgumentException.
     */
    public static PKIMessage getInstance(Object o)
    {
        if (o == null || o instanceof PKIMessage)
            return (PKIMessage)o;
        if (o instanceof ASN1Sequence)
            return new PKIMessage((ASN1Sequence)o);

        throw new IllegalArgumentException("unknown object in PKIMessage factory: " + o.getClass().getName());
    }

    public PKIBody getBody()
    {
        return body;
    }

    public DERObject getDERObject()
    {
        return seq;
    }
}
