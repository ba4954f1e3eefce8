/*
 * Wraps an X.509 Time choice, holding either a UTCTime or a GeneralizedTime object. getInstance
 * builds one from a decoded object, unwrapping tags, and the public constructor builds one from a
 * Date by choosing the form from the year. getDate converts back through the held type's own
 * parser.
 */
package com.zenbevex.asn1.x509;

import com.zenbevex.asn1.ASN1Choice;
import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERGeneralizedTime;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DERUTCTime;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * <pre>
 * Time ::= CHOICE {
 *      utcTime        UTCTime,
 *      generalTime    GeneralizedTime }
 * </pre>
 */
public class Time
    extends ASN1Encodable
    implements ASN1Choice
{
    private final DERObject time;

    private Time(DERObject time)
    {
        this.time = time;
    }

    /**
     * As RFC 5280 asks: UTCTime for the years 1950 to 2049, GeneralizedTime outside them, in GMT
     * to the second.
     */
    public Time(Date date)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String d = format.format(date);
        int year = Integer.parseInt(d.substring(0, 4));
        // Years 1950 to 2049 become UTCTime with the century dropped, so "20491231235959Z" becomes
        // "491231235959Z"; years such as 1949 or 2050 keep all four digits as GeneralizedTime.
        if (year < 1950 || year > 2049)
            time = DERGeneralizedTime.getInstance(new DEROctetString(d.getBytes(StandardCharsets.US_ASCII)));
        else
            time = DERUTCTime.getInstance(new DEROctetString(d.substring(2).getBytes(StandardCharsets.US_ASCII)));
    }

    public static Time getInstance(Object obj)
    {
        if (obj == null || obj instanceof Time)
            return (Time)obj;
        if (obj instanceof DERUTCTime || obj instanceof DERGeneralizedTime)
            return new Time((DERObject)obj);
        if (obj instanceof ASN1TaggedObject)
            return getInstance(((ASN1TaggedObject)obj).getObject());

        throw new IllegalArgumentException("unknown object in Time.getInstance: " + obj.getClass().getName());
    }

    public Date getDate()
    {
        try
        {
            if (time instanceof DERUTCTime)
                return ((DERUTCTime)time).getDate();
            // The constructors set time only to one of the two choice types, so anything that is
            // not a UTCTime here is a GeneralizedTime.
            return ((DERGeneralizedTime)time).getDate();
        }
        catch (ParseException e)
        {
            // A string that fails to parse becomes an unchecked exception, so callers need not
            // catch ParseException.
            throw new IllegalStateException("invalid date string: " + e.getMessage());
        }
    }

    public DERObject getDERObject()
    {
        return time;
    }
}
