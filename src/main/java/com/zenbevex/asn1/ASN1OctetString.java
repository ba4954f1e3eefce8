package com.zenbevex.asn1;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

/**
 * OCTET STRING.
 */
public abstract class ASN1OctetString
    extends DERObject
{
    final byte[] string;

    ASN1OctetString(byte[] string)
    {
        this.string = string;
    }

    /**
     * Also accepts a tagged object holding an octet string, and the sequence of segments that a
     * constructed (BER) octet string under an implicit tag is read as.
     */
    public static ASN1OctetString getInstance(Object obj)
    {
        if (obj == null || obj instanceof ASN1OctetString)
            return (ASN1OctetString)obj;
        if (obj instanceof ASN1TaggedObject)
            return getInstance(((ASN1TaggedObject)obj).getObject());
        if (obj instanceof ASN1Sequence)
        {
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            for (Iterator it = ((ASN1Sequence)obj).getObjects(); it.hasNext(); )
            {
                byte[] segment = getInstance(it.next()).getOctets();
                bOut.write(segment, 0, segment.length);
            }
            return new BERConstructedOctetString(bOut.toByteArray());
        }

        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    public byte[] getOctets()
    {
        return string;
    }

    /**
     * The content octets, the same bytes the string was built from.
     */
    public byte[] getObjectBytes()
    {
        return string;
    }

    int tagNumber()
    {
        return OCTET_STRING;
    }

    byte[] contentOctets()
    {
        return string;
    }
}
