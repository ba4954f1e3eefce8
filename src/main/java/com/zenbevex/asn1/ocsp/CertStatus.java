package com.zenbevex.asn1.ocsp;

import com.zenbevex.asn1.ASN1Choice;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERObject;

/**
 * <pre>
 * CertStatus ::= CHOICE {
 *     good [0] IMPLICIT NULL,
 *     revoked [1] IMPLICIT RevokedInfo,
 *     unknown [2] IMPLICIT UnknownInfo }
 * </pre>
 * The chosen alternative is kept as the tagged object it was read as.
 */
public class CertStatus
    extends ASN1Encodable
    implements ASN1Choice
{
    private ASN1TaggedObject value;

    private CertStatus(ASN1TaggedObject value)
    {
        this.value = value;
    }

    /**
     * null and an instance pass through; a tagged object is read as one; anything else throws
     * IllegalArgumentException.
     */
    public static CertStatus getInstance(Object o)
    {
        if (o == null || o instanceof CertStatus)
            return (CertStatus)o;
        if (o instanceof ASN1TaggedObject)
            return new CertStatus((ASN1TaggedObject)o);

        throw new IllegalArgumentException("unknown object in CertStatus factory: " + o.getClass().getName());
    }

    /**
     * 0 good, 1 revoked, 2 unknown.
     */
    public int getTagNo()
    {
        return value.getTagNo();
    }

    public DERObject getDERObject()
    {
        return value;
    }
}
