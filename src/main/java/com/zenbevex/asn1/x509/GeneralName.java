package com.zenbevex.asn1.x509;

import com.zenbevex.asn1.ASN1Choice;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1InputStream;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DEREncodable;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DERString;
import com.zenbevex.asn1.DERTaggedObject;
import com.zenbevex.asn1.DERTags;

import java.io.IOException;

/**
 * <pre>
 * GeneralName ::= CHOICE {
 *      otherName                       [0]     OtherName,
 *      rfc822Name                      [1]     IA5String,
 *      dNSName                         [2]     IA5String,
 *      x400Address                     [3]     ORAddress,
 *      directoryName                   [4]     Name,
 *      ediPartyName                    [5]     EDIPartyName,
 *      uniformResourceIdentifier       [6]     IA5String,
 *      iPAddress                       [7]     OCTET STRING,
 *      registeredID                    [8]     OBJECT IDENTIFIER }
 *
 * OtherName ::= SEQUENCE {
 *      type-id    OBJECT IDENTIFIER,
 *      value      [0] EXPLICIT ANY DEFINED BY type-id }
 * </pre>
 * The tags are implicit, except directoryName's: Name is a CHOICE.
 */
public class GeneralName
    extends ASN1Encodable
    implements ASN1Choice
{
    private final int tag;
    private final DEREncodable name;

    private GeneralName(int tag, DEREncodable name)
    {
        this.tag = tag;
        this.name = name;
    }

    public static GeneralName getInstance(Object obj)
    {
        if (obj == null || obj instanceof GeneralName)
            return (GeneralName)obj;
        if (!(obj instanceof ASN1TaggedObject))
            throw new IllegalArgumentException("unknown object in GeneralName.getInstance: " + obj.getClass().getName());

        ASN1TaggedObject tagged = (ASN1TaggedObject)obj;
        int tag = tagged.getTagNo();
        DERObject o = tagged.getObject();
        // a tag around the choice itself (TSTInfo's tsa [0] EXPLICIT GeneralName): an otherName
        // holds two elements, never a lone tagged one
        if (tag == 0 && o instanceof ASN1TaggedObject)
            return getInstance(o);
        switch (tag)
        {
        case 1:
        case 2:
        case 6:
            return new GeneralName(tag, o instanceof DERString ? o : ia5String(ASN1OctetString.getInstance(o).getOctets()));
        case 4:
            return new GeneralName(tag, X509Name.getInstance(o));
        case 7:
            return new GeneralName(tag, ASN1OctetString.getInstance(o));
        case 8:
            return new GeneralName(tag, DERObjectIdentifier.getInstance(o));
        default:
            return new GeneralName(tag, ASN1Sequence.getInstance(tagged, false));
        }
    }

    /**
     * The IA5String with these contents, read back from its encoding.
     */
    private static DERObject ia5String(byte[] contents)
    {
        try
        {
            byte[] encoding = new DEROctetString(contents).getEncoded();
            encoding[0] = DERTags.IA5_STRING;
            return new ASN1InputStream(encoding).readObject();
        }
        catch (IOException e)
        {
            throw new IllegalArgumentException("invalid IA5String: " + e.getMessage());
        }
    }

    public int getTagNo()
    {
        return tag;
    }

    /**
     * A DERString (IA5String) for tags 1, 2 and 6, an X509Name for 4, an octet string for 7, an
     * OID for 8 and a sequence for 0, 3 and 5.
     */
    public DEREncodable getName()
    {
        return name;
    }

    public DERObject getDERObject()
    {
        return new DERTaggedObject(tag == 4, tag, name);
    }

    public String toString()
    {
        return tag + ": " + name;
    }
}
