/*
 * GeneralizedTime kept as its ASCII text. getDate turns the text into a Date through the shared
 * parse method, which DERUTCTime also uses after putting the century in front.
 */
package com.zenbevex.asn1;

import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * GeneralizedTime: YYYYMMDDHH[MM[SS[.fff]]] followed by Z, an offset (+hhmm / -hhmm) or nothing
 * (local time).
 */
public class DERGeneralizedTime
    extends DERObject
{
    static final Charset ASCII = Charset.forName("US-ASCII");

    private final String time;

    DERGeneralizedTime(String time)
    {
        this.time = time;
    }

    public static DERGeneralizedTime getInstance(Object obj)
    {
        if (obj == null || obj instanceof DERGeneralizedTime)
            return (DERGeneralizedTime)obj;
        if (obj instanceof ASN1OctetString)
            return new DERGeneralizedTime(new String(((ASN1OctetString)obj).getOctets(), ASCII));
        if (obj instanceof ASN1TaggedObject)
            return getInstance(((ASN1TaggedObject)obj).getObject());

        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    public Date getDate()
        throws ParseException
    {
        return parse(time);
    }

    /**
     * Parses a time in the GeneralizedTime form (the form UTCTime takes once its century is put in
     * front).
     */
    static Date parse(String t)
        throws ParseException
    {
        TimeZone zone = TimeZone.getDefault();
        int end = t.length();
        // The later of '+' or '-' marks a numeric offset, but a trailing Z is checked first and
        // means GMT.
        int sign = Math.max(t.indexOf('+'), t.indexOf('-'));
        if (t.endsWith("Z"))
        {
            zone = TimeZone.getTimeZone("GMT");
            end--;
        }
        else if (sign > 0)
        {
            String offset = t.substring(sign);
            // An offset such as +0930 becomes the zone GMT+09:30, and a bare +09 becomes GMT+09.
            // Only the text before the sign is kept as the time itself.
            zone = TimeZone.getTimeZone("GMT" + offset.substring(0, 3)
                + (offset.length() > 3 ? ":" + offset.substring(3) : ""));
            end = sign;
        }
        String digits = t.substring(0, end);
        String fraction = "";
        int dot = Math.max(digits.indexOf('.'), digits.indexOf(','));
        if (dot >= 0)
        {
            fraction = digits.substring(dot + 1);
            digits = digits.substring(0, dot);
        }
        // Missing minutes and seconds are filled with zeros, so a YYYYMMDDHH value gets 0000
        // appended and parses to the top of that hour.
        while (digits.length() < 14)
            digits += "0";
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        format.setTimeZone(zone);
        // Strict parsing makes an out-of-range field, such as month 13, throw ParseException
        // instead of rolling over into the next year.
        format.setLenient(false);
        long millis = format.parse(digits).getTime();
        if (fraction.length() > 0)
            millis += Long.parseLong((fraction + "00").substring(0, 3));
        return new Date(millis);
    }

    int tagNumber()
    {
        return GENERALIZED_TIME;
    }

    byte[] contentOctets()
    {
        return time.getBytes(ASCII);
    }

    public String toString()
    {
        return time;
    }
}
