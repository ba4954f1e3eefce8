/*
 * Extends LDAPResult with optional server SASL credentials. The superclass parses the first three
 * elements, this constructor scans the remaining ones for context tag 7, and getDERObject appends
 * that field to the superclass encoding. generateApplication takes bare content octets, adds a
 * SEQUENCE header through ApplicationUtil and parses the result as a BindResponse.
 */
package com.zenbevex.asn1.ldap;

import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERTaggedObject;

import java.io.IOException;

public class BindResponse
    extends LDAPResult
{
    private ASN1OctetString serverSaslCreds;

    public BindResponse(ASN1Sequence seq)
    {
        super(seq);

        // elements after the three LDAPResult fields are optional tagged extras
        if(seq.size() > 3)
        {
            for(int i=3; i<seq.size(); i++)
            {
                // Every extra element must be a tagged object. An element with a tag other than 7
                // is skipped, and if several carry tag 7 the last one wins.
                ASN1TaggedObject tagged = ASN1TaggedObject.getInstance(seq.getObjectAt(i));
                if(tagged.getTagNo() == 7)
                    serverSaslCreds = ASN1OctetString.getInstance(tagged.getObject());
            }
        }
    }

    public static LDAPResult getInstance(Object obj)
    {
        if ((obj == null) || obj instanceof BindResponse)
            return (BindResponse)obj;

        if (obj instanceof ASN1Sequence)
            return new BindResponse((ASN1Sequence)obj);

        throw new IllegalArgumentException("invalid BindResponse object: "
            + obj.getClass().getName());
    }

    public static BindResponse generateApplication(byte[] seq)
    {
        try
        {
            // An IOException from building or parsing the bytes is turned into
            // IllegalArgumentException with the same message.
            return (BindResponse)getInstance(ApplicationUtil.generateSequence(seq));
        }
        catch (IOException e)
        {
            throw new IllegalArgumentException("invalid BindResponse object content: "
                    + e.getMessage());

        }
    }

    public ASN1OctetString getServerSaslCreds()
    {
        return this.serverSaslCreds;
    }

    public DERObject getDERObject()
    {
        DERSequence seq = (DERSequence) super.getDERObject();

        if(this.serverSaslCreds != null)
            seq.addObject(new DERTaggedObject(false, 7, this.serverSaslCreds));

        return seq;
    }
}
