package com.zenbevex.asn1.cmp;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERBitString;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERSequence;

import java.math.BigInteger;

/**
 * <pre>
 * PKIStatusInfo ::= SEQUENCE {
 *     status PKIStatus,  -- INTEGER
 *     statusString PKIFreeText OPTIONAL,
 *     failInfo PKIFailureInfo OPTIONAL }
 * </pre>
 */
public class PKIStatusInfo
    extends ASN1Encodable
{
    private DERInteger status;
    private PKIFreeText statusString;
    private PKIFailureInfo failInfo;

    /**
     * statusString and failInfo may be null and are then left out.
     */
    public PKIStatusInfo(int status, PKIFreeText statusString, PKIFailureInfo failInfo)
    {
        this.status = new DERInteger(status);
        this.statusString = statusString;
        this.failInfo = failInfo;
    }

    private PKIStatusInfo(ASN1Sequence seq)
    {
        status = DERInteger.getInstance(seq.getObjectAt(0));
        for (int i = 1; i < seq.size(); i++)
        {
            if (seq.getObjectAt(i) instanceof ASN1Sequence)
                statusString = PKIFreeText.getInstance(seq.getObjectAt(i));
            else
                failInfo = new PKIFailureInfo(DERBitString.getInstance(seq.getObjectAt(i)));
        }
    }

    /**
     * null and an instance pass through; a SEQUENCE is read as one; anything else throws
     * IllegalArgumentException.
     */
    public static PKIStatusInfo getInstance(Object o)
    {
        if (o == null || o instanceof PKIStatusInfo)
            return (PKIStatusInfo)o;
        if (o instanceof ASN1Sequence)
            return new PKIStatusInfo((ASN1Sequence)o);

        throw new IllegalArgumentException("unknown object in PKIStatusInfo factory: " + o.getClass().getName());
    }

    public BigInteger getStatus()
    {
        return status.getValue();
    }

    /**
     * The status text, or null.
     */
    public PKIFreeText getStatusString()
    {
        return statusString;
    }

    /**
     * The failure bits, or null.
     */
    public PKIFailureInfo getFailInfo()
    {
        return failInfo;
    }

    public DERObject getDERObject()
    {
        ASN1EncodableArray v = new ASN1EncodableArray();
        v.add(status);
        if (statusString != null)
            v.add(statusString);
        if (failInfo != null)
            v.add(failInfo);
        return new DERSequence(v);
    }
}
