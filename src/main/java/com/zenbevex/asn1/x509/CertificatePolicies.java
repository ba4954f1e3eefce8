/*
 * Wraps the certificatePolicies extension sequence without decoding it up front. getPolicy parses
 * the PolicyInformation at one index on each call and returns its policy identifier in dotted
 * form.
 */
package com.zenbevex.asn1.x509;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERObject;

/**
 * <pre>
 * certificatePolicies ::= SEQUENCE SIZE (1..MAX) OF PolicyInformation
 * </pre>
 */
public class CertificatePolicies
    extends ASN1Encodable
{
    private final ASN1Sequence seq;

    private CertificatePolicies(ASN1Sequence seq)
    {
        this.seq = seq;
    }

    public static CertificatePolicies getInstance(Object obj)
    {
        if (obj == null || obj instanceof CertificatePolicies)
            return (CertificatePolicies)obj;

        return new CertificatePolicies(ASN1Sequence.getInstance(obj));
    }

    /**
     * The dotted OID of the policy at this index.
     */
    public String getPolicy(int index)
    {
        // The index is zero-based over the sequence, and it is passed to getObjectAt unchecked.
        return PolicyInformation.getInstance(seq.getObjectAt(index)).getPolicyIdentifier().getId();
    }

    public DERObject getDERObject()
    {
        return seq;
    }
}
