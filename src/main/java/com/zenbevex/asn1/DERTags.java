/*
 * Constants shared by every DERObject and by DEROutputStream: the universal tag numbers for the
 * types the package handles, plus the class and form bits ORed into the identifier octet.
 */
package com.zenbevex.asn1;

/**
 * Universal tag numbers and the class/form bits of the identifier octet.
 */
public interface DERTags
{
    public static final int BOOLEAN             = 0x01;
    public static final int INTEGER             = 0x02;
    public static final int BIT_STRING          = 0x03;
    public static final int OCTET_STRING        = 0x04;
    public static final int NULL                = 0x05;
    public static final int OBJECT_IDENTIFIER   = 0x06;
    public static final int ENUMERATED          = 0x0a;
    public static final int UTF8_STRING         = 0x0c;
    /**
     * ORed with CONSTRUCTED, these two give the identifier octets 0x30 and 0x31.
     */
    public static final int SEQUENCE            = 0x10;
    public static final int SET                 = 0x11;
    public static final int NUMERIC_STRING      = 0x12;
    public static final int PRINTABLE_STRING    = 0x13;
    public static final int T61_STRING          = 0x14;
    public static final int IA5_STRING          = 0x16;
    public static final int UTC_TIME            = 0x17;
    public static final int GENERALIZED_TIME    = 0x18;
    public static final int VISIBLE_STRING      = 0x1a;
    public static final int GENERAL_STRING      = 0x1b;
    public static final int BMP_STRING          = 0x1e;

    /**
     * ASN1TaggedObject combines TAGGED with CONSTRUCTED for explicit tags, so an explicit [0]
     * starts with 0xA0. APPLICATION marks a DERApplicationSpecific.
     */
    public static final int CONSTRUCTED         = 0x20;
    public static final int APPLICATION         = 0x40;
    public static final int TAGGED              = 0x80;
}
