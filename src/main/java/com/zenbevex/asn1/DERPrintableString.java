/*
 * PrintableString, a DERString fixed to that tag, with a getInstance that also unwraps tagged
 * objects.
 */
package com.zenbevex.asn1;

/**
 * PrintableString.
 */
public class DERPrintableString
    extends DERString
{
    public DERPrintableString(String string)
    {
        super(PRINTABLE_STRING, string);
    }

    /**
     * Also re-reads the contents of an implicitly tagged PrintableString.
     */
    public static DERPrintableString getInstance(Object obj)
    {
        if (obj == null || obj instanceof DERPrintableString)
            return (DERPrintableString)obj;
        if (obj instanceof ASN1OctetString)
            return (DERPrintableString)fromContents(PRINTABLE_STRING, ((ASN1OctetString)obj).getOctets());
        // Unwraps the tag and recurses on the inner object.
        if (obj instanceof ASN1TaggedObject)
            return getInstance(((ASN1TaggedObject)obj).getObject());

        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }
}
