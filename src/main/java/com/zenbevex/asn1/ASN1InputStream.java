/*
 * Parses one encoded object per readObject call: read0 reads the identifier, including multi-byte
 * tag numbers, and the length, then either collects nested objects up to an end-of-contents marker
 * or reads the definite content bytes, and build maps class and tag to an object. Constructed
 * definite contents are reparsed through readAll with a fresh stream bounded by the content
 * length. The END_OF_CONTENTS sentinel travels only inside read0's recursion; readObject refuses
 * it at top level.
 */
package com.zenbevex.asn1;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads DER, and the BER that CMS producers send (indefinite lengths, segmented octet strings),
 * into this package's classes: universal types as their DER classes, [n] tags as DERTaggedObject
 * (see ASN1TaggedObject for how they re-read) and [APPLICATION n] tags as DERApplicationSpecific.
 */
public class ASN1InputStream
    extends FilterInputStream
    implements DERTags
{
    /** what read() returns for an end-of-contents marker */
    private static final DERObject END_OF_CONTENTS = new DERNull();

    /**
     * Largest length readLength accepts; for the byte-array constructor this is the array size, so
     * a declared length past the data fails before the content buffer is allocated.
     */
    private final int limit;

    public ASN1InputStream(InputStream is)
    {
        // No bound beyond what fits in an int, so for a plain stream only negative lengths are
        // refused.
        this(is, Integer.MAX_VALUE);
    }

    public ASN1InputStream(byte[] data)
    {
        this(new ByteArrayInputStream(data), data.length);
    }

    private ASN1InputStream(InputStream is, int limit)
    {
        super(is);
        this.limit = limit;
    }

    /**
     * The next object, or null at the end of the stream.
     */
    public DERObject readObject()
        throws IOException
    {
        DERObject o = read0();
        // Compared by identity: a real NULL builds its own new DERNull in build, so only an
        // end-of-contents marker trips this.
        if (o == END_OF_CONTENTS)
            throw new IOException("unexpected end-of-contents marker");
        return o;
    }

    private DERObject read0()
        throws IOException
    {
        int id = read();
        if (id < 0)
            return null;
        // The low five bits hold the tag number; 0x1f means it follows in base-128 bytes, each
        // with the high bit set except the last, e.g. 0x1f 0x81 0x01 gives (1<<7)|1 = 129.
        int tagNo = id & 0x1f;
        if (tagNo == 0x1f)
        {
            tagNo = 0;
            int b;
            do
            {
                b = readByte();
                // Checked before shifting so the next seven-bit shift cannot overflow an int.
                if (tagNo > (Integer.MAX_VALUE >>> 7))
                    throw new IOException("tag number too large");
                tagNo = (tagNo << 7) | (b & 0x7f);
            }
            while ((b & 0x80) != 0);
        }
        boolean constructed = (id & CONSTRUCTED) != 0;
        int length = readLength();

        // Indefinite length: nested objects are read recursively until the end-of-contents
        // sentinel comes back; a null means the stream ended first.
        if (length < 0)
        {
            if (!constructed)
                throw new IOException("indefinite length found for a primitive encoding");
            List<DERObject> elements = new ArrayList<DERObject>();
            for (DERObject o = read0(); o != END_OF_CONTENTS; o = read0())
            {
                if (o == null)
                    throw new EOFException("end of stream before end-of-contents marker");
                elements.add(o);
            }
            return build(id, tagNo, null, elements);
        }

        byte[] contents = new byte[length];
        // read may return fewer bytes than asked, so this loops until the buffer is full.
        for (int off = 0; off < length; )
        {
            int n = read(contents, off, length - off);
            if (n < 0)
                throw new EOFException("end of stream inside an object of length " + length);
            off += n;
        }
        // Identifier 0 with length 0 is the end-of-contents marker; it is returned as the sentinel
        // rather than built.
        if (id == 0 && length == 0)
            return END_OF_CONTENTS;
        return build(id, tagNo, contents, null);
    }

    private int readByte()
        throws IOException
    {
        int b = read();
        if (b < 0)
            throw new EOFException("unexpected end of stream");
        return b;
    }

    /**
     * The definite length, or -1 for the indefinite form.
     */
    private int readLength()
        throws IOException
    {
        int length = readByte();
        // 0x80 alone means indefinite length; below 0x80 the byte is the length itself; above it
        // the low seven bits count the length octets, e.g. 0x82 0x01 0x00 gives 256.
        if (length == 0x80)
            return -1;
        if (length > 0x7f)
        {
            int size = length & 0x7f;
            if (size > 4)
                throw new IOException("length of " + size + " octets is too long");
            length = 0;
            for (int i = 0; i < size; i++)
                length = (length << 8) | readByte();
            // Four length octets with the top bit set shift into a negative int, which is refused
            // here.
            if (length < 0)
                throw new IOException("corrupted stream - negative length found");
        }
        if (length > limit)
            throw new IOException("corrupted stream - length " + length + " out of bounds");
        return length;
    }

    /**
     * The object for an identifier, with either its content octets or (indefinite length) the
     * elements already read.
     */
    private DERObject build(int id, int tagNo, byte[] contents, List<DERObject> elements)
        throws IOException
    {
        boolean constructed = (id & CONSTRUCTED) != 0;
        // Bits 0xc0 select the tag class; universal (0) falls through to the switches below, and
        // any class other than the three handled is refused.
        switch (id & 0xc0)
        {
        case APPLICATION:
            // For indefinite length the collected elements are re-encoded by wrapping them in a
            // sequence and taking its content octets.
            return new DERApplicationSpecific(constructed, tagNo,
                contents != null ? contents : new DERSequence(elements).contentOctets());
        case TAGGED:
            // A primitive context tag can only be implicit, so the raw contents are kept as an
            // octet string for ASN1TaggedObject to re-read.
            if (!constructed)
                return new DERTaggedObject(false, tagNo, new DEROctetString(contents));
            if (elements == null)
                elements = readAll(contents);
            // One inner element is taken as an explicit tag; zero or several can only be an
            // implicit tag over a sequence, e.g. [0] holding two INTEGERs becomes an implicit tag
            // on a two-element sequence.
            if (elements.size() == 1)
                return new DERTaggedObject(true, tagNo, elements.get(0));
            return new DERTaggedObject(false, tagNo, new DERSequence(elements));
        case 0:
            break;
        default:
            throw new IOException("unsupported tag class in identifier 0x" + Integer.toHexString(id));
        }

        try
        {
            if (constructed)
            {
                if (elements == null)
                    elements = readAll(contents);
                switch (tagNo)
                {
                case SEQUENCE:
                    return new DERSequence(elements);
                case SET:
                    return new DERSet(elements);
                case OCTET_STRING:
                    // A constructed octet string is BER segmentation; getInstance joins the
                    // segments' octets into one string.
                    return ASN1OctetString.getInstance(new DERSequence(elements));
                default:
                    throw new IOException("unknown constructed tag " + tagNo + " encountered");
                }
            }

            switch (tagNo)
            {
            case BOOLEAN:
                return new DERBoolean(contents);
            case INTEGER:
                return new DERInteger(contents);
            case BIT_STRING:
                return DERBitString.fromContents(contents);
            case OCTET_STRING:
                return new DEROctetString(contents);
            case NULL:
                // Contents are not inspected; the fresh DERNull stays distinct from the
                // END_OF_CONTENTS sentinel.
                return new DERNull();
            case OBJECT_IDENTIFIER:
                return new DERObjectIdentifier(contents);
            case ENUMERATED:
                return new DEREnumerated(contents);
            case UTC_TIME:
                return new DERUTCTime(new String(contents, DERGeneralizedTime.ASCII));
            case GENERALIZED_TIME:
                return new DERGeneralizedTime(new String(contents, DERGeneralizedTime.ASCII));
            case UTF8_STRING:
            case NUMERIC_STRING:
            case PRINTABLE_STRING:
            case T61_STRING:
            case IA5_STRING:
            case VISIBLE_STRING:
            case GENERAL_STRING:
            case BMP_STRING:
                return DERString.fromContents(tagNo, contents);
            default:
                throw new IOException("unknown tag " + tagNo + " encountered");
            }
        }
        catch (IllegalArgumentException e)
        {
            // Any IllegalArgumentException raised while building a value surfaces as IOException,
            // the stream's one failure type.
            throw new IOException("corrupted stream: " + e.getMessage());
        }
    }

    private static List<DERObject> readAll(byte[] contents)
        throws IOException
    {
        List<DERObject> elements = new ArrayList<DERObject>();
        // Bounded by the content length, so an inner length cannot run past its parent's contents.
        ASN1InputStream in = new ASN1InputStream(contents);
        for (DERObject o = in.readObject(); o != null; o = in.readObject())
            elements.add(o);
        return elements;
    }
}
