package com.zenbevex.asn1.x509;

import com.zenbevex.asn1.ASN1OctetString;

/**
 * The criticality and value of one extension; its OID is the key it is held under in
 * X509Extensions.
 */
public class X509Extension
{
    private final boolean critical;
    private final ASN1OctetString value;

    public X509Extension(boolean critical, ASN1OctetString value)
    {
        this.critical = critical;
        this.value = value;
    }

    public boolean isCritical()
    {
        return critical;
    }

    public ASN1OctetString getValue()
    {
        return value;
    }
}
