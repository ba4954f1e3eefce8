/*
 * Converts distinguished names between their DER sequence and the RFC 2253 string form. Reading or
 * wrapping a sequence keeps it exactly as given. The string constructor splits the text at
 * unescaped separators, maps each keyword to its OID through KEYWORDS, and builds the RDNs in
 * reverse order. toString walks the sequence backwards and applies the same table and escaping
 * rules in the other direction.
 */
package com.zenbevex.asn1.x509;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1InputStream;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1Set;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DEREncodable;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.DERPrintableString;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERSet;
import com.zenbevex.asn1.DERString;
import com.zenbevex.asn1.DERUTF8String;
import com.zenbevex.util.Hex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * Name ::= CHOICE { RDNSequence }
 * RDNSequence ::= SEQUENCE OF RelativeDistinguishedName
 * RelativeDistinguishedName ::= SET SIZE (1..MAX) OF AttributeTypeAndValue
 * AttributeTypeAndValue ::= SEQUENCE {
 *      type    OBJECT IDENTIFIER,
 *      value   ANY DEFINED BY type }
 * </pre>
 * The string form is RFC 2253's, as LDAP directories and X500Principal.getName() write it: the
 * last RDN first ("CN=...,OU=...,O=...,C=KR"), values of several attributes in one RDN joined
 * with '+', a value that is not a string given as '#' and the hex of its encoding. Equal names
 * are those with equal encodings.
 */
public class X509Name
    extends ASN1Encodable
{
    /**
     * Pairs of keyword and attribute OID, searched linearly in both directions: lookups by keyword
     * ignore case, and lookups by OID compare the dotted string.
     */
    private static final String[][] KEYWORDS = {
        { "C", "2.5.4.6" }, { "ST", "2.5.4.8" }, { "L", "2.5.4.7" }, { "O", "2.5.4.10" },
        { "OU", "2.5.4.11" }, { "CN", "2.5.4.3" }, { "STREET", "2.5.4.9" },
        { "SERIALNUMBER", "2.5.4.5" }, { "T", "2.5.4.12" }, { "E", "1.2.840.113549.1.9.1" },
        { "DC", "0.9.2342.19200300.100.1.25" }, { "UID", "0.9.2342.19200300.100.1.1" } };

    private final ASN1Sequence seq;

    public X509Name(ASN1Sequence seq)
    {
        this.seq = seq;
    }

    /**
     * Parses an RFC 2253 name (keywords in any case, or dotted OIDs). C and SERIALNUMBER values
     * are written as PrintableString, others as UTF8String.
     */
    public X509Name(String dn)
    {
        List<String> rdns = split(dn, ',');
        ASN1EncodableArray v = new ASN1EncodableArray();
        // Walking the RDN strings backwards puts the first written RDN last in the sequence, so
        // "CN=a,C=KR" encodes C first.
        for (int i = rdns.size() - 1; i >= 0; i--)
        {
            ASN1EncodableArray rdn = new ASN1EncodableArray();
            for (String ava : split(rdns.get(i), '+'))
            {
                int eq = ava.indexOf('=');
                // An attribute with no '=' is rejected. This also covers an empty dn, because
                // splitting "" still yields one empty piece.
                if (eq < 0)
                    throw new IllegalArgumentException("badly formatted directory string: " + dn);
                DERObjectIdentifier type = typeOf(ava.substring(0, eq).trim());
                ASN1EncodableArray atv = new ASN1EncodableArray();
                atv.add(type);
                atv.add(valueOf(type, ava.substring(eq + 1)));
                rdn.add(new DERSequence(atv));
            }
            v.add(new DERSet(rdn));
        }
        this.seq = new DERSequence(v);
    }

    /**
     * A tagged object is taken as a directoryName, explicitly tagged.
     */
    public static X509Name getInstance(Object obj)
    {
        if (obj == null || obj instanceof X509Name)
            return (X509Name)obj;
        if (obj instanceof ASN1TaggedObject)
            return getInstance(((ASN1TaggedObject)obj).getObject());

        return new X509Name(ASN1Sequence.getInstance(obj));
    }

    /**
     * The pieces of s between the unescaped separators.
     */
    private static List<String> split(String s, char separator)
    {
        List<String> parts = new ArrayList<String>();
        int start = 0;
        // A backslash skips the following character, so an escaped separator stays inside its
        // piece; the escape itself is kept for valueOf to remove. When splitting RDNs, a semicolon
        // also separates, as RFC 2253 allows.
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '\\')
                i++;
            else if (c == separator || (separator == ',' && c == ';'))
            {
                parts.add(s.substring(start, i));
                start = i + 1;
            }
        }
        // The remainder after the last separator is always added, so n separators give n + 1
        // pieces, empty ones included; for example, "a,,b" gives three pieces.
        parts.add(s.substring(start));
        return parts;
    }

    private static DERObjectIdentifier typeOf(String keyword)
    {
        for (String[] k : KEYWORDS)
        {
            if (k[0].equalsIgnoreCase(keyword))
                return new DERObjectIdentifier(k[1]);
        }
        // An unknown keyword is taken as a dotted OID, with an "OID." prefix in any case dropped,
        // so "oid.2.5.4.3" becomes 2.5.4.3.
        return new DERObjectIdentifier(keyword.toUpperCase().startsWith("OID.") ? keyword.substring(4) : keyword);
    }

    private static DEREncodable valueOf(DERObjectIdentifier type, String value)
    {
        String v = value.trim();
        if (v.startsWith("#"))
        {
            try
            {
                // A '#' introduces the hex of a whole DER encoding, which is decoded back into the
                // object that toString printed in that form.
                return new ASN1InputStream(Hex.decode(v.substring(1))).readObject();
            }
            catch (IOException e)
            {
                throw new IllegalArgumentException("can't decode value of " + type + ": " + e.getMessage());
            }
        }

        // escaped characters are kept, spaces around the value are not
        StringBuilder b = new StringBuilder();
        // kept marks the end of the last escaped character, so an escaped trailing space survives
        // the trimming below.
        int kept = 0;
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length())
            {
                b.append(value.charAt(++i));
                kept = b.length();
            }
            else if (c != ' ' || b.length() > 0)
            {
                b.append(c);
            }
        }
        // Trailing spaces are removed back to kept. For example, " a\  " yields "a ": the leading
        // space is skipped, the escaped space is kept, and the unescaped last space is trimmed.
        while (b.length() > kept && b.charAt(b.length() - 1) == ' ')
            b.setLength(b.length() - 1);

        String id = type.getId();
        // Country and serial number get PrintableString; every other type gets UTF8String,
        // including types given as dotted OIDs.
        if (id.equals("2.5.4.6") || id.equals("2.5.4.5"))
            return new DERPrintableString(b.toString());
        return new DERUTF8String(b.toString());
    }

    private static String keywordOf(DERObjectIdentifier type)
    {
        for (String[] k : KEYWORDS)
        {
            if (k[1].equals(type.getId()))
                return k[0];
        }
        // An OID missing from the table is printed in dotted form, which typeOf reads back as the
        // same OID.
        return type.getId();
    }

    private static String escape(String value)
    {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            // Characters that are special anywhere are always escaped, while '#' is escaped only
            // at the start and a space only at the start or end, matching what split and valueOf
            // undo.
            if (",+\"\\<>;".indexOf(c) >= 0 || (i == 0 && (c == '#' || c == ' '))
                || (c == ' ' && i == value.length() - 1))
                b.append('\\');
            b.append(c);
        }
        return b.toString();
    }

    public DERObject getDERObject()
    {
        return seq;
    }

    public String toString()
    {
        StringBuilder b = new StringBuilder();
        // Runs from the last RDN to the first, so the output reverses the encoding order, as the
        // string constructor expects.
        for (int i = seq.size() - 1; i >= 0; i--)
        {
            ASN1Set rdn = ASN1Set.getInstance(seq.getObjectAt(i));
            if (b.length() > 0)
                b.append(',');
            for (int j = 0; j < rdn.size(); j++)
            {
                ASN1Sequence atv = ASN1Sequence.getInstance(rdn.getObjectAt(j));
                DEREncodable value = atv.getObjectAt(1);
                if (j > 0)
                    b.append('+');
                b.append(keywordOf(DERObjectIdentifier.getInstance(atv.getObjectAt(0)))).append('=');
                // String values are escaped; any other value is printed as '#' followed by the hex
                // of its DER encoding, the form valueOf decodes.
                if (value instanceof DERString)
                    b.append(escape(((DERString)value).getString()));
                else
                    b.append('#').append(Hex.encodeStr(value.getDERObject().getDEREncoded()));
            }
        }
        return b.toString();
    }
}
