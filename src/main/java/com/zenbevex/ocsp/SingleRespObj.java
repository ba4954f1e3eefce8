package com.zenbevex.ocsp;

import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.ocsp.CertStatus;

/**
 * <pre>
 * SingleResponse ::= SEQUENCE {
 *     certID            CertID,
 *     certStatus        CertStatus,
 *     thisUpdate        GeneralizedTime,
 *     nextUpdate        [0] EXPLICIT GeneralizedTime OPTIONAL,
 *     singleExtensions  [1] EXPLICIT Extensions OPTIONAL }
 * </pre>
 */
public class SingleRespObj
{
    private final ASN1Sequence resp;

    SingleRespObj(ASN1Sequence resp)
    {
        this.resp = resp;
    }

    public CertIDObj getCertID()
    {
        return new CertIDObj(ASN1Sequence.getInstance(resp.getObjectAt(0)));
    }

    /**
     * null for good, a RevokedStatus for revoked, and the CertStatus itself for unknown.
     */
    public Object getCertStatus()
        throws OCSPException
    {
        CertStatus status = CertStatus.getInstance(resp.getObjectAt(1));
        if (status.getTagNo() == 0)
            return null;
        if (status.getTagNo() != 1)
            return status;
        try
        {
            return new RevokedStatus(ASN1Sequence.getInstance((ASN1TaggedObject)status.getDERObject(), false));
        }
        catch (Exception e)
        {
            throw new OCSPException("RevokedInfo 처리 실패 : " + e.getMessage(), e);
        }
    }
}
