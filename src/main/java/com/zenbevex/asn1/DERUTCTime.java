package com.zenbevex.asn1;

import java.text.ParseException;
import java.util.Date;

/**
 * UTCTime: YYMMDDHHMM[SS] followed by Z or an offset. Years 50 to 99 are 19YY, 00 to 49 are 20YY.
 */
public class DERUTCTime
    extends DERObject
{
    private final String time;

    DERUTCTime(String time)
    {
        this.time = time;
    }

    public static DERUTCTime getInstance(Object obj)
    {
        if (obj == null || obj instanceof DERUTCTime)
            return (DERUTCTime)obj;
        if (obj instanceof ASN1OctetString)
            return new DERUTCTime(new String(((ASN1OctetString)obj).getOctets(), DERGeneralizedTime.ASCII));
        if (obj instanceof ASN1TaggedObject)
            return getInstance(((ASN1TaggedObject)obj).getObject());

        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    public Date getDate()
        throws ParseException
    {
        // the seconds UTCTime may leave out are supplied by the GeneralizedTime parse
        return DERGeneralizedTime.parse((time.compareTo("50") < 0 ? "20" : "19") + time);
    }

    int tagNumber()
    {
        return UTC_TIME;
    }

    byte[] contentOctets()
    {
        return time.getBytes(DERGeneralizedTime.ASCII);
    }

    public String toString()
    {
        return time;
    }
}
