/*
 * Represents a search filter as a CHOICE of context tags 0 to 9. Decoding picks the body's type
 * from the tag number, and encoding wraps whatever body is stored in an implicit tag of that
 * number. A NOT body is itself a Filter, so filters nest recursively, while AND and OR bodies are
 * kept as raw sets.
 */
package com.zenbevex.asn1.ldap;

import com.zenbevex.asn1.ASN1Choice;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Set;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DEREncodable;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERTaggedObject;

public class Filter
    extends ASN1Encodable
    implements ASN1Choice
{
    public static final int TAG_AND = 0;
    public static final int TAG_OR = 1;
    public static final int TAG_NOT = 2;
    public static final int TAG_EQUALITYMATCH = 3;
    public static final int TAG_SUBSTRINGS = 4;
    public static final int TAG_GREATEROREQUAL = 5;
    public static final int TAG_LESSOREQUAL = 6;
    public static final int TAG_PRESENT = 7;
    public static final int TAG_APPROXMATCH = 8;
    public static final int TAG_EXTENSIBLEMATCH = 9;
    private int tag;
    private DEREncodable body;

    /**
     * Nothing ties the tag to the body type, so callers must pair them the way the decoding switch
     * does.
     */
    public Filter(int tag, DEREncodable body)
    {
        this.tag = tag;
        this.body = body;
    }

    private Filter(ASN1TaggedObject tagObj)
    {
        this.tag = tagObj.getTagNo();

        switch (tagObj.getTagNo())
        {
        case TAG_AND:
            // AND and OR keep the ASN1Set undecoded, so its members become Filter objects only
            // when a caller passes each one to getInstance.
            this.body = ASN1Set.getInstance(tagObj.getObject());
            break;
        case TAG_OR:
            this.body = ASN1Set.getInstance(tagObj.getObject());
            break;
        case TAG_NOT:
            // Because this recurses through getInstance, the inner element must itself be a tagged
            // object or already a Filter.
            this.body = Filter.getInstance(tagObj.getObject());
            break;
        case TAG_EQUALITYMATCH:
            this.body = AttributeValueAssertion.getInstance(tagObj.getObject());
            break;
        case TAG_SUBSTRINGS:
            this.body = SubstringFilter.getInstance(tagObj.getObject());
            break;
        case TAG_GREATEROREQUAL:
            this.body = AttributeValueAssertion.getInstance(tagObj.getObject());
            break;
        case TAG_LESSOREQUAL:
            this.body = AttributeValueAssertion.getInstance(tagObj.getObject());
            break;
        case TAG_PRESENT:
            // The present case carries a bare octet string rather than an assertion.
            this.body = ASN1OctetString.getInstance(tagObj.getObject());
            break;
        case TAG_APPROXMATCH:
            this.body = AttributeValueAssertion.getInstance(tagObj.getObject());
            break;
        case TAG_EXTENSIBLEMATCH:
            this.body = MatchingRuleAssertion.getInstance(tagObj.getObject());
            break;
        // Any tag number outside 0 to 9 is rejected.
        default:
            throw new IllegalArgumentException("unknown tag number: " + tagObj.getTagNo());
        }
    }

    public static Filter getInstance(Object obj)
    {
        if ((obj instanceof Filter))
            return (Filter)obj;

        if ((obj instanceof ASN1TaggedObject))
            return new Filter((ASN1TaggedObject) obj);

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
        // With implicit tagging, the body's own tag is replaced; a TAG_AND set, for example, is
        // written with context tag 0 in place of the SET tag.
        return new DERTaggedObject(false, this.tag, this.body);
    }
}
