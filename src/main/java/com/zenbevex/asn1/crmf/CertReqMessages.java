package com.zenbevex.asn1.crmf;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERObject;

/**
 * RFC 4211:
 * <pre>
 * CertReqMessages ::= SEQUENCE SIZE (1..MAX) OF CertReqMsg
 * </pre>
 */
public class CertReqMessages
    extends ASN1Encodable
{
    private ASN1Sequence content;

    private CertReqMessages(ASN1Sequence content)
    {
        this.content = content;
    }

    /**
     * null and an instance pass through; a SEQUENCE is read as one; anything else throws
     * IllegalArgumentException.
     */
    public static CertReqMessages getInstance(Object o)
    {
        if (o == null || o instanceof CertReqMessages)
            return (CertReqMessages)o;
        if (o instanceof ASN1Sequence)
            return new CertReqMessages((ASN1Sequence)o);

        throw new IllegalArgumentException("unknown object in CertReqMessages factory: " + o.getClass().getName());
    }

    public DERObject getDERObject()
    {
        return content;
    }
}
