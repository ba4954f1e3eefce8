package com.zenbevex.ocsp;

import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DEREnumerated;
import com.zenbevex.asn1.DERGeneralizedTime;

import java.text.ParseException;
import java.util.Date;

/**
 * The revoked status of a single response:
 * <pre>
 * RevokedInfo ::= SEQUENCE {
 *     revocationTime    GeneralizedTime,
 *     revocationReason  [0] EXPLICIT CRLReason OPTIONAL }
 * </pre>
 */
public class RevokedStatus
{
    private final Date revocationTime;
    private final DEREnumerated revocationReason;

    RevokedStatus(ASN1Sequence info)
        throws ParseException
    {
        revocationTime = DERGeneralizedTime.getInstance(info.getObjectAt(0)).getDate();
        revocationReason = info.size() > 1
            ? DEREnumerated.getInstance(((ASN1TaggedObject)info.getObjectAt(1)).getObject()) : null;
    }

    public Date getRevocationTime()
    {
        return revocationTime;
    }

    public boolean hasRevocationReason()
    {
        return revocationReason != null;
    }

    /**
     * The CRLReason code; throws IllegalStateException when the response gives none.
     */
    public int getRevocationReason()
    {
        if (revocationReason == null)
            throw new IllegalStateException("attempt to get a reason where none is available");
        return revocationReason.getValue().intValue();
    }
}
