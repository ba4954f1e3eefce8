package com.zenbevex.asn1;

import java.nio.charset.Charset;

/**
 * A character string of any of the string types (IA5String, T61String, BMPString, ...). UTF8String
 * and PrintableString have their own subclasses.
 */
public class DERString
    extends DERObject
{
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final Charset UCS2 = Charset.forName("UTF-16BE");

    private final int tag;
    private final String string;

    DERString(int tag, String string)
    {
        this.tag = tag;
        this.string = string;
    }

    /**
     * The string of the given type whose content octets are given.
     */
    static DERString fromContents(int tag, byte[] contents)
    {
        String s = new String(contents, charset(tag));
        if (tag == UTF8_STRING)
            return new DERUTF8String(s);
        if (tag == PRINTABLE_STRING)
            return new DERPrintableString(s);
        return new DERString(tag, s);
    }

    private static Charset charset(int tag)
    {
        // the 8-bit types are kept octet for octet
        return tag == UTF8_STRING ? UTF8 : tag == BMP_STRING ? UCS2 : LATIN1;
    }

    public String getString()
    {
        return string;
    }

    int tagNumber()
    {
        return tag;
    }

    byte[] contentOctets()
    {
        return string.getBytes(charset(tag));
    }

    public String toString()
    {
        return string;
    }
}
