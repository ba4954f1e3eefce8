package com.zenbevex.asn1.x509;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERObjectIdentifier;

/**
 * <pre>
 * AuthorityInfoAccessSyntax ::= SEQUENCE SIZE (1..MAX) OF AccessDescription
 *
 * AccessDescription ::= SEQUENCE {
 *      accessMethod    OBJECT IDENTIFIER,
 *      accessLocation  GeneralName }
 * </pre>
 */
public class AuthorityInfoAccess
    extends ASN1Encodable
{
    private final ASN1Sequence seq;

    private AuthorityInfoAccess(ASN1Sequence seq)
    {
        this.seq = seq;
    }

    public static AuthorityInfoAccess getInstance(Object obj)
    {
        if (obj == null || obj instanceof AuthorityInfoAccess)
            return (AuthorityInfoAccess)obj;

        return new AuthorityInfoAccess(ASN1Sequence.getInstance(obj));
    }

    /**
     * Whether a description has this access method (a dotted OID, e.g. "1.3.6.1.5.5.7.48.2" for
     * id-ad-caIssuers).
     */
    public boolean isAccess(String accessMethod)
    {
        return getAccess(accessMethod) != null;
    }

    /**
     * The location of the first description with this access method, or null.
     */
    public GeneralName getAccess(String accessMethod)
    {
        for (int i = 0; i < seq.size(); i++)
        {
            ASN1Sequence ad = ASN1Sequence.getInstance(seq.getObjectAt(i));
            if (DERObjectIdentifier.getInstance(ad.getObjectAt(0)).getId().equals(accessMethod))
                return GeneralName.getInstance(ad.getObjectAt(1));
        }
        return null;
    }

    public DERObject getDERObject()
    {
        return seq;
    }
}
