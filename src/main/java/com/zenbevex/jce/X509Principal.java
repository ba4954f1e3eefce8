package com.zenbevex.jce;

import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.x509.X509Name;

import java.io.IOException;
import java.security.Principal;

/**
 * An X.509 distinguished name as a Principal, as the provider's certificates and CRLs give their
 * issuer and subject. Its name is the RFC 2253 string of X509Name; names are equal when their
 * encodings are.
 */
public class X509Principal
    extends X509Name
    implements Principal
{
    /**
     * From an RFC 2253 string, e.g. "cn=zenbevex".
     */
    public X509Principal(String name)
    {
        super(name);
    }

    public X509Principal(X509Name name)
    {
        super((ASN1Sequence)name.getDERObject());
    }

    /**
     * From the DER encoding of a Name.
     */
    public X509Principal(byte[] encoding)
        throws IOException
    {
        super(ASN1Sequence.getInstance(encoding));
    }

    public String getName()
    {
        return toString();
    }
}
