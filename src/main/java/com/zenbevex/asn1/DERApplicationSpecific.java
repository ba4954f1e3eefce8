package com.zenbevex.asn1;

import java.io.IOException;

/**
 * An [APPLICATION n] tagged object, kept as its content octets (as LDAP uses it for protocol
 * operations).
 */
public class DERApplicationSpecific
    extends DERObject
{
    private final boolean constructed;
    private final int tag;
    private final byte[] octets;

    DERApplicationSpecific(boolean constructed, int tag, byte[] octets)
    {
        this.constructed = constructed;
        this.tag = tag;
        this.octets = octets;
    }

    /**
     * Tags obj with [APPLICATION tag]: around its whole encoding when explicit, in place of its
     * own tag otherwise. A null obj gives empty primitive contents.
     */
    public DERApplicationSpecific(boolean explicit, int tag, DEREncodable obj)
        throws IOException
    {
        this.tag = tag;
        DERObject o = obj == null ? null : obj.getDERObject();
        if (o == null)
        {
            this.constructed = false;
            this.octets = new byte[0];
        }
        else if (explicit || obj instanceof ASN1Choice)
        {
            this.constructed = true;
            this.octets = o.getEncoded();
        }
        else
        {
            this.constructed = (o.tagFlags() & CONSTRUCTED) != 0;
            this.octets = o.contentOctets();
        }
    }

    public static DERApplicationSpecific getInstance(Object obj)
    {
        if (obj == null || obj instanceof DERApplicationSpecific)
            return (DERApplicationSpecific)obj;

        throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
    }

    public int getApplicationTag()
    {
        return tag;
    }

    public byte[] getContents()
    {
        return octets;
    }

    int tagFlags()
    {
        return APPLICATION | (constructed ? CONSTRUCTED : 0);
    }

    int tagNumber()
    {
        return tag;
    }

    byte[] contentOctets()
    {
        return octets;
    }
}
