/*
 * Holds one certificate policy entry. The policy OID is decoded from the first element at
 * construction, while any qualifiers stay in the kept sequence. getInstance passes null and
 * existing instances through unchanged, and getDERObject returns the sequence as read.
 */
package com.zenbevex.asn1.x509;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERObjectIdentifier;

/**
 * <pre>
 * PolicyInformation ::= SEQUENCE {
 *      policyIdentifier   CertPolicyId,
 *      policyQualifiers   SEQUENCE SIZE (1..MAX) OF PolicyQualifierInfo OPTIONAL }
 *
 * CertPolicyId ::= OBJECT IDENTIFIER
 * </pre>
 */
public class PolicyInformation
    extends ASN1Encodable
{
    private final ASN1Sequence seq;
    private final DERObjectIdentifier policyIdentifier;

    private PolicyInformation(ASN1Sequence seq)
    {
        this.seq = seq;
        // The identifier comes first and is mandatory, so position 0 is read without a check.
        this.policyIdentifier = DERObjectIdentifier.getInstance(seq.getObjectAt(0));
    }

    public static PolicyInformation getInstance(Object obj)
    {
        if (obj == null || obj instanceof PolicyInformation)
            return (PolicyInformation)obj;

        return new PolicyInformation(ASN1Sequence.getInstance(obj));
    }

    public DERObjectIdentifier getPolicyIdentifier()
    {
        return policyIdentifier;
    }

    public DERObject getDERObject()
    {
        return seq;
    }
}
