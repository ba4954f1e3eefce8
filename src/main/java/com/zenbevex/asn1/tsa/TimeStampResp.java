/*
 * Carries a time-stamp response's status and optional token, converting them to and from a DER
 * SEQUENCE. getInstance decodes through the private constructor and rethrows any failure as
 * ASN1DecodingException. getDERObject writes the status first and adds the token only when it is
 * set, so a one-element sequence decodes and re-encodes as one element.
 */
package com.zenbevex.asn1.tsa;

import com.zenbevex.asn1.ASN1DecodingException;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.cmp.PKIStatusInfo;
import com.zenbevex.asn1.cms.ContentInfo;

/**
 * <pre>
 * TimeStampResp ::= SEQUENCE {
 *		status PKIStatusInfo,
 *		timeStampToken TimeStampToken OPTIONAL		-- a ContentInfo holding SignedData
 * }
 * </pre>
 */
public class TimeStampResp extends ASN1Encodable
{
    private PKIStatusInfo status;
    private ContentInfo timeStampToken;

    public TimeStampResp(PKIStatusInfo status, ContentInfo timeStampToken)
    {
        this.status = status;
        this.timeStampToken = timeStampToken;
    }

    private TimeStampResp(ASN1Sequence seq) throws ASN1DecodingException
    {
        status = PKIStatusInfo.getInstance(seq.getObjectAt(0));

        // The token is read only when a second element exists; any element past index 1 is never
        // read.
        if (seq.size() > 1)
        {
            timeStampToken = ContentInfo.getInstance(seq.getObjectAt(1));
        }
    }

    public static TimeStampResp getInstance(Object o) throws ASN1DecodingException
    {
        if (o == null || o instanceof TimeStampResp)
        {
            return (TimeStampResp)o;
        }

        if (o instanceof ASN1Sequence)
        {
            try {
                return new TimeStampResp((ASN1Sequence)o);
            } catch (Exception e) {
                throw new ASN1DecodingException("invalid TimeStampResp sequence : " + e.getMessage());
            }
        }

        throw new ASN1DecodingException("invalid TimeStampResp object: " + o.getClass().getName());
    }

    public PKIStatusInfo getStatus()
    {
        return status;
    }

    /**
     * Null when the response carries no token, as for a rejection.
     */
    public ContentInfo getTimeStampToken()
    {
        return timeStampToken;
    }

    public DERObject getDERObject()
    {
        ASN1EncodableArray v = new ASN1EncodableArray();
        v.add(status);

        // Leaving out a null token gives a status-only sequence, which the decoder reads back with
        // timeStampToken null.
        if (timeStampToken != null)
        {
            v.add(timeStampToken);
        }

        return new DERSequence(v);
    }
}
