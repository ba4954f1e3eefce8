/*
 * Holds a subject key identifier as the raw octets of its OCTET STRING. getInstance takes the
 * octets out, and each call to getDERObject wraps them again in a new DER octet string.
 */
package com.zenbevex.asn1.x509;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DEROctetString;

/**
 * <pre>
 * SubjectKeyIdentifier ::= KeyIdentifier
 * KeyIdentifier ::= OCTET STRING
 * </pre>
 */
public class SubjectKeyIdentifier
    extends ASN1Encodable
{
    private final byte[] keyIdentifier;

    private SubjectKeyIdentifier(byte[] keyIdentifier)
    {
        this.keyIdentifier = keyIdentifier;
    }

    public static SubjectKeyIdentifier getInstance(Object obj)
    {
        if (obj == null || obj instanceof SubjectKeyIdentifier)
            return (SubjectKeyIdentifier)obj;

        return new SubjectKeyIdentifier(ASN1OctetString.getInstance(obj).getOctets());
    }

    public byte[] getKeyIdentifier()
    {
        // The stored array itself, not a copy, so changing it changes this identifier and its
        // encoding.
        return keyIdentifier;
    }

    public DERObject getDERObject()
    {
        return new DEROctetString(keyIdentifier);
    }
}
