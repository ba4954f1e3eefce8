package com.zenbevex.asn1.cms;

import com.zenbevex.asn1.ASN1Choice;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DEREncodable;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERTaggedObject;
import com.zenbevex.asn1.pkcs.IssuerAndSerialNumber;

/**
 * <pre>
 * RecipientIdentifier ::= CHOICE {
 *     issuerAndSerialNumber IssuerAndSerialNumber,
 *     subjectKeyIdentifier [0] SubjectKeyIdentifier }
 * </pre>
 */
public class RecipientIdentifier
    extends ASN1Encodable
    implements ASN1Choice
{
    private DEREncodable id;

    public RecipientIdentifier(IssuerAndSerialNumber id)
    {
        this.id = id;
    }

    /**
     * The subject key identifier alternative, written under an implicit [0].
     */
    public RecipientIdentifier(ASN1OctetString id)
    {
        this.id = new DERTaggedObject(false, 0, id);
    }

    private RecipientIdentifier(DERObject id)
    {
        this.id = id;
    }

    /**
     * null and an instance pass through; any other object is taken as the chosen alternative, as
     * read.
     */
    public static RecipientIdentifier getInstance(Object o)
    {
        if (o == null || o instanceof RecipientIdentifier)
            return (RecipientIdentifier)o;
        if (o instanceof DEREncodable)
            return new RecipientIdentifier(((DEREncodable)o).getDERObject());

        throw new IllegalArgumentException("unknown object in RecipientIdentifier factory: " + o.getClass().getName());
    }

    /**
     * true for the subject key identifier alternative.
     */
    public boolean isTagged()
    {
        return id instanceof ASN1TaggedObject;
    }

    /**
     * The subject key identifier octets, or the issuer and serial number.
     */
    public DEREncodable getId()
    {
        if (id instanceof ASN1TaggedObject)
            return ASN1OctetString.getInstance(id);
        return id;
    }

    public DERObject getDERObject()
    {
        return id.getDERObject();
    }
}
