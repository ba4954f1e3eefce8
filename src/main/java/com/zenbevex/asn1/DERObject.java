package com.zenbevex.asn1;

import java.io.IOException;

/**
 * A primitive or constructed ASN.1 value that knows its own tag and content octets.
 */
public abstract class DERObject
    extends ASN1Encodable
    implements DERTags
{
    /**
     * Decodes the first object in data, whatever its type, as ASN1Sequence.getInstance(byte[])
     * and ASN1OctetString.getInstance(byte[]) are called. The result takes the type it is assigned
     * or cast to; a mismatch shows as ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public static <T extends DERObject> T getInstance(byte[] data)
        throws IOException
    {
        return (T)new ASN1InputStream(data).readObject();
    }

    public DERObject getDERObject()
    {
        return this;
    }

    /**
     * Class and form bits of the identifier octet; universal and primitive unless overridden.
     */
    int tagFlags()
    {
        return 0;
    }

    abstract int tagNumber();

    abstract byte[] contentOctets()
        throws IOException;
}
