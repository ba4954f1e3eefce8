/*
 * Renders a DERObject tree as indented text by recursive descent: dumpAsString starts the walk
 * with an empty indent, and dump writes one line per node into one shared StringBuffer, adding one
 * TAB for each level of sequence, set or tagged nesting. Sequences, sets and tagged objects
 * recurse into their children. Application-specific values, octet strings and bit strings show
 * their bytes as hex, and any other type shows its toString. Every line, the last included, ends
 * with NL, and dumpAsString removes that final NL once.
 */
package com.zenbevex.util;

import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1Set;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERApplicationSpecific;
import com.zenbevex.asn1.DERBitString;
import com.zenbevex.asn1.DEREncodable;
import com.zenbevex.asn1.DERObject;

import java.util.Iterator;

/**
 * Prints the structure of an ASN.1 object, one element a line, nested elements indented.
 */
public class ASN1Dump
{
    private static final String TAB = "    ";
    private static final String NL = Strings.NL;

    public static String dumpAsString(DERObject obj)
    {
        StringBuffer buf = new StringBuffer();
        // Every branch of dump appends at least one NL, even for null, so the buffer is never
        // shorter than NL and the substring below cannot go negative.
        dump("", obj, buf);
        // callers add their own line break after the dump
        return buf.substring(0, buf.length() - NL.length());
    }

    /**
     * indent is the prefix of this node's own line, and children get indent + TAB, so a node at
     * depth d starts with d copies of TAB.
     */
    private static void dump(String indent, DERObject obj, StringBuffer buf)
    {
        buf.append(indent);
        if (obj == null)
        {
            buf.append("null").append(NL);
        }
        else if (obj instanceof ASN1Sequence || obj instanceof ASN1Set)
        {
            boolean seq = obj instanceof ASN1Sequence;
            buf.append(seq ? "Sequence" : "Set").append(NL);
            // Elements come back as DEREncodable and are turned into DERObject through
            // getDERObject before the recursive call.
            Iterator it = seq ? ((ASN1Sequence)obj).getObjects() : ((ASN1Set)obj).getObjects();
            while (it.hasNext())
                dump(indent + TAB, ((DEREncodable)it.next()).getDERObject(), buf);
        }
        else if (obj instanceof ASN1TaggedObject)
        {
            ASN1TaggedObject t = (ASN1TaggedObject)obj;
            // For example, tag 0 prints "Tagged [0]" when explicit and "Tagged [0] IMPLICIT"
            // otherwise, and the inner object follows one level deeper.
            buf.append("Tagged [").append(t.getTagNo()).append(t.isExplicit() ? "]" : "] IMPLICIT").append(NL);
            dump(indent + TAB, t.getObject(), buf);
        }
        else if (obj instanceof DERApplicationSpecific)
        {
            DERApplicationSpecific app = (DERApplicationSpecific)obj;
            buf.append("Application [").append(app.getApplicationTag()).append("] ")
                .append(Hex.encodeStr(app.getContents())).append(NL);
        }
        else if (obj instanceof ASN1OctetString)
        {
            byte[] octets = ((ASN1OctetString)obj).getOctets();
            buf.append("OctetString[").append(octets.length).append("] ").append(Hex.encodeStr(octets)).append(NL);
        }
        else if (obj instanceof DERBitString)
        {
            DERBitString bits = (DERBitString)obj;
            buf.append("BitString[").append(bits.getBytes().length).append(", pad ")
                .append(bits.getPadBits()).append("] ").append(Hex.encodeStr(bits.getBytes())).append(NL);
        }
        else
        {
            // the remaining types print their value
            buf.append(obj.getClass().getSimpleName().replaceFirst("^DER", "")).append('(')
                .append(obj).append(')').append(NL);
        }
    }
}
