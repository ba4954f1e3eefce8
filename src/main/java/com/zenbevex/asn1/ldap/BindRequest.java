/*
 * Holds a bind operation's message id, bind DN and optional authentication choice. It is read
 * positionally from a SEQUENCE or built from plain values, and encoded back as a SEQUENCE that
 * leaves out the authentication when it is null.
 */
package com.zenbevex.asn1.ldap;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DERSequence;

public class BindRequest
    extends ASN1Encodable
{
    private DERInteger messageId; // MessageId
    private ASN1OctetString bindName; // LDAPDN
    private AuthenticationChoice authentication;

    public BindRequest(int messageId, String dn, AuthenticationChoice body)
    {
        this.messageId = new DERInteger(messageId);
        // The DN string becomes octets through getBytes(), which uses the platform default
        // charset.
        this.bindName = new DEROctetString(dn.getBytes());
        this.authentication = body;
    }

    public BindRequest(ASN1Sequence seq)
    {
        this.messageId = DERInteger.getInstance(seq.getObjectAt(0));
        this.bindName = DEROctetString.getInstance(seq.getObjectAt(1));
        // With only two elements, authentication stays null and getDERObject then writes a
        // two-element sequence.
        if (seq.size() > 2)
            this.authentication = AuthenticationChoice.getInstance(seq.getObjectAt(2));
    }

    public static BindRequest getInstance(Object obj)
    {
        // A null input passes through as null.
        if ((obj == null) || obj instanceof BindRequest)
            return (BindRequest)obj;

        if (obj instanceof ASN1Sequence)
            return new BindRequest((ASN1Sequence)obj);
        
        throw new IllegalArgumentException("invalid BindRequest object: "
            + obj.getClass().getName());
    }

    public DERObject getDERObject()
    {
        ASN1EncodableArray v = new ASN1EncodableArray();

        v.add(this.messageId);
        v.add(this.bindName);
        if (this.authentication != null)
            v.add(this.authentication);

        return new DERSequence(v);
    }
}
