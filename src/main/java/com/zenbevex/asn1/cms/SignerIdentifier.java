package com.zenbevex.asn1.cms;

import com.zenbevex.asn1.ASN1Choice;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.DEREncodable;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.pkcs.IssuerAndSerialNumber;

/**
 * <pre>
 * SignerIdentifier ::= CHOICE {
 *     issuerAndSerialNumber IssuerAndSerialNumber,
 *     subjectKeyIdentifier [0] SubjectKeyIdentifier }
 * </pre>
 */
public class SignerIdentifier
    extends ASN1Encodable
    implements ASN1Choice
{
    private DEREncodable id;

    public SignerIdentifier(IssuerAndSerialNumber id)
    {
        this.id = id;
    }

    private SignerIdentifier(DERObject id)
    {
        this.id = id;
    }

    /**
     * null and a SignerIdentifier pass through; any other object is taken as the chosen
     * alternative, as read.
     */
    public static SignerIdentifier getInstance(Object o)
    {
        if (o == null || o instanceof SignerIdentifier)
            return (SignerIdentifier)o;
        if (o instanceof DEREncodable)
            return new SignerIdentifier(((DEREncodable)o).getDERObject());

        throw new IllegalArgumentException("unknown object in SignerIdentifier factory: " + o.getClass().getName());
    }

    public DERObject getDERObject()
    {
        return id.getDERObject();
    }
}
