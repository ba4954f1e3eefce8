/*
 * Wraps a Java string as an ASN.1 UTF8String and turns decoded objects into one by unwrapping tags
 * or reading raw octets.
 */
package com.zenbevex.asn1;

/**
 * UTF8String.
 */
public class DERUTF8String
    extends DERString
{
    public DERUTF8String(String string)
    {
        super(UTF8_STRING, string);
    }

    /**
     * Also re-reads the contents of an implicitly tagged UTF8String.
     */
    public static DERUTF8String getInstance(Object obj)
    {
        if (obj == null || obj instanceof DERUTF8String)
            return (DERUTF8String)obj;
        if (obj instanceof ASN1OctetString)
            return (DERUTF8String)fromContents(UTF8_STRING, ((ASN1OctetString)obj).getOctets());
        // Recurses on the object inside the tag, so each call strips one tag level until a
        // UTF8String or an octet string is reached.
        if (obj instanceof ASN1TaggedObject)
            return getInstance(((ASN1TaggedObject)obj).getObject());

        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }
}
