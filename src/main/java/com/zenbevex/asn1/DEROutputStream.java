/*
 * Writes objects as DER. Each object supplies its tag flags, tag number and finished content
 * octets, and writeEncoded lays down the identifier octets, a definite length and then the
 * contents.
 */
package com.zenbevex.asn1;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes objects in DER: identifier octets, definite length, content octets.
 */
public class DEROutputStream
    extends FilterOutputStream
    implements DERTags
{
    public DEROutputStream(OutputStream os)
    {
        super(os);
    }

    /**
     * Forwarded straight to the underlying stream instead of going through FilterOutputStream's
     * default, which writes one byte at a time.
     */
    public void write(byte[] b, int off, int len)
        throws IOException
    {
        out.write(b, off, len);
    }

    /**
     * Writes a DEREncodable; null is written as NULL.
     */
    public void writeObject(Object obj)
        throws IOException
    {
        if (obj == null)
        {
            // A null object becomes the two octets 0x05 0x00.
            writeEncoded(0, NULL, new byte[0]);
        }
        else if (obj instanceof DEREncodable)
        {
            DERObject o = ((DEREncodable)obj).getDERObject();
            writeEncoded(o.tagFlags(), o.tagNumber(), o.contentOctets());
        }
        else
        {
            throw new IOException("object not DEREncodable: " + obj.getClass().getName());
        }
    }

    void writeEncoded(int flags, int tagNo, byte[] contents)
        throws IOException
    {
        if (tagNo < 31)
        {
            write(flags | tagNo);
        }
        else
        {
            // high tag number form: base 128, most significant group first
            write(flags | 0x1f);
            int shift = 28;
            // Finds the highest non-zero seven-bit group. For tag 200 the loop stops at shift 7,
            // and the octets 0x81 then 0x48 are written.
            while (shift > 0 && (tagNo >>> shift) == 0)
                shift -= 7;
            for (; shift > 0; shift -= 7)
                write(0x80 | ((tagNo >>> shift) & 0x7f));
            write(tagNo & 0x7f);
        }
        writeLength(contents.length);
        write(contents, 0, contents.length);
    }

    private void writeLength(int length)
        throws IOException
    {
        // Lengths under 128 take one octet. Longer lengths write 0x80 plus the count of length
        // octets, then the length big-endian, so 300 becomes 0x82 0x01 0x2C.
        if (length < 128)
        {
            write(length);
            return;
        }
        int size = 1;
        for (int val = length; (val >>>= 8) != 0; size++)
            ;
        write(0x80 | size);
        for (int i = (size - 1) * 8; i >= 0; i -= 8)
            write(length >> i);
    }
}
