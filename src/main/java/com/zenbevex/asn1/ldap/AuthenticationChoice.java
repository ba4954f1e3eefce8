/*
 * Represents a CHOICE carried by a context tag. Decoding reads the tag number and parses the body
 * as an octet string for tag 0 or as SaslCredentials for tag 3. Encoding wraps the stored body in
 * an implicit tag with the same number.
 */
package com.zenbevex.asn1.ldap;

import com.zenbevex.asn1.ASN1Choice;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DEREncodable;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERTaggedObject;

public class AuthenticationChoice
    extends ASN1Encodable
    implements ASN1Choice
{
    public static final int TAG_SIMPLE = 0;
    public static final int TAG_SASL = 3;
    private int             tag;
    private DEREncodable    body;

    private AuthenticationChoice(ASN1TaggedObject tagObj)
    {
        this.tag = tagObj.getTagNo();

        // Tags 1 and 2, and any other number, are rejected, so only the simple and SASL forms can
        // be decoded.
        switch (tagObj.getTagNo())
        {
        case TAG_SIMPLE:
            this.body = ASN1OctetString.getInstance(tagObj.getObject());
            break;
        case TAG_SASL:
            this.body = SaslCredentials.getInstance(tagObj.getObject());
            break;
        case 1:
        case 2:
            throw new IllegalArgumentException("reserved tag number: " + tagObj.getTagNo());
        default:
            throw new IllegalArgumentException("unknown tag number: " + tagObj.getTagNo());
        }
    }

    /**
     * This constructor does no such check, so any tag and body pair is accepted and encoded as
     * given.
     */
    public AuthenticationChoice(int tag, DERObject obj)
    {
        this.tag = tag;
        this.body = obj;
    }

    public static AuthenticationChoice getInstance(Object obj)
    {
        if ((obj instanceof AuthenticationChoice))
            return (AuthenticationChoice)obj;

        if ((obj instanceof ASN1TaggedObject))
            return new AuthenticationChoice((ASN1TaggedObject) obj);

        throw new IllegalArgumentException("invalid AuthenticationChoice object: " + obj.getClass().getName());
    }

    public int getTagNo()
    {
        return this.tag;
    }

    public DEREncodable getBody()
    {
        return this.body;
    }

    public DERObject getDERObject()
    {
        // false makes the tag implicit, so it replaces the body's own tag instead of nesting it.
        return new DERTaggedObject(false, this.tag, this.body);
    }
}
