/*
 * OBJECT IDENTIFIER converted between its dotted text and base-128 content octets. The first two
 * arcs share one subidentifier, and every other arc takes its own. getAlgName maps a few known
 * OIDs to JCA transformation or digest names and passes any other OID through unchanged.
 */
package com.zenbevex.asn1;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

/**
 * OBJECT IDENTIFIER, held as its dotted form ("1.2.410.200004.1.4").
 */
public class DERObjectIdentifier
    extends DERObject
{
    private static final BigInteger FORTY = BigInteger.valueOf(40);
    /**
     * Keyed by the dotted form. The map is filled once in the static block and is only read
     * afterwards.
     */
    private static final Map<String, String> ALG_NAMES = new HashMap<String, String>();

    static
    {
        // JCA names of the digests and ciphers that the library selects by OID
        ALG_NAMES.put("1.2.840.113549.2.5", "MD5");
        ALG_NAMES.put("1.3.14.3.2.26", "SHA-1");
        ALG_NAMES.put("2.16.840.1.101.3.4.2.1", "SHA-256");
        ALG_NAMES.put("2.16.840.1.101.3.4.2.2", "SHA-384");
        ALG_NAMES.put("2.16.840.1.101.3.4.2.3", "SHA-512");
        ALG_NAMES.put("1.2.410.200004.1.2", "HAS160");
        ALG_NAMES.put("1.2.840.113549.1.1.1", "RSA/ECB/PKCS1Padding");
        ALG_NAMES.put("1.2.410.200004.1.4", "SEED/CBC/PKCS5Padding");
        ALG_NAMES.put("1.2.840.113549.3.7", "DESede/CBC/PKCS5Padding");
        ALG_NAMES.put("1.3.6.1.4.1.188.7.1.1.2", "IDEA/CBC/PKCS5Padding");
        ALG_NAMES.put("1.2.840.113533.7.66.10", "CAST5/CBC/PKCS5Padding");
    }

    private final String identifier;

    public DERObjectIdentifier(String identifier)
    {
        // At least two arcs are required, the first being 0, 1 or 2, since contentOctets reads
        // arcs[0] and arcs[1] without checking.
        if (!identifier.matches("[0-2]\\.[0-9]+(\\.[0-9]+)*"))
            throw new IllegalArgumentException("string " + identifier + " not an OID");
        this.identifier = identifier;
    }

    DERObjectIdentifier(byte[] contents)
    {
        StringBuilder b = new StringBuilder();
        BigInteger value = BigInteger.ZERO;
        boolean first = true;
        for (int i = 0; i < contents.length; i++)
        {
            // Each octet adds its low seven bits to the current subidentifier. A set high bit
            // means more octets follow, so the last octet must have it clear.
            value = value.shiftLeft(7).or(BigInteger.valueOf(contents[i] & 0x7f));
            if ((contents[i] & 0x80) != 0)
            {
                if (i == contents.length - 1)
                    throw new IllegalArgumentException("truncated OBJECT IDENTIFIER");
                continue;
            }
            if (first)
            {
                // the first subidentifier holds the first two arcs as 40 * x + y
                int x = value.compareTo(BigInteger.valueOf(80)) < 0 ? value.intValue() / 40 : 2;
                // Values under 80 split as x = value / 40, so 42 gives 1.2. From 80 up the first
                // arc is 2 and the remainder goes to the second arc, so 100 gives 2.20.
                b.append(x).append('.').append(value.subtract(BigInteger.valueOf(40L * x)));
                first = false;
            }
            else
            {
                b.append('.').append(value);
            }
            value = BigInteger.ZERO;
        }
        // Still being true here means no subidentifier was completed, as happens with empty
        // contents.
        if (first)
            throw new IllegalArgumentException("empty OBJECT IDENTIFIER");
        this.identifier = b.toString();
    }

    public static DERObjectIdentifier getInstance(Object obj)
    {
        if (obj == null || obj instanceof DERObjectIdentifier)
            return (DERObjectIdentifier)obj;
        if (obj instanceof ASN1OctetString)
            return new DERObjectIdentifier(((ASN1OctetString)obj).getOctets());
        if (obj instanceof ASN1TaggedObject)
            return getInstance(((ASN1TaggedObject)obj).getObject());

        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    public String getId()
    {
        return identifier;
    }

    /**
     * The JCA algorithm name for this OID. An OID with no standard JCA name (the KISA PBE and
     * PBES2 schemes, for instance) is returned as is, since the provider registers those under
     * their OIDs.
     */
    public String getAlgName()
    {
        String name = ALG_NAMES.get(identifier);
        return name == null ? identifier : name;
    }

    int tagNumber()
    {
        return OBJECT_IDENTIFIER;
    }

    byte[] contentOctets()
    {
        String[] arcs = identifier.split("\\.");
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        // The first two arcs are rejoined as 40 * x + y, so 1.2 is written as the single value 42.
        writeArc(bOut, new BigInteger(arcs[0]).multiply(FORTY).add(new BigInteger(arcs[1])));
        for (int i = 2; i < arcs.length; i++)
            writeArc(bOut, new BigInteger(arcs[i]));
        return bOut.toByteArray();
    }

    private static void writeArc(ByteArrayOutputStream bOut, BigInteger arc)
    {
        // Each octet carries seven bits, with at least one octet so that arc 0 is written as 0x00.
        // The arc 200 has bit length 8 and takes two groups.
        int groups = Math.max((arc.bitLength() + 6) / 7, 1);
        for (int i = groups - 1; i >= 0; i--)
        {
            int group = arc.shiftRight(7 * i).intValue() & 0x7f;
            // Groups go most significant first, and every group but the last has 0x80 set, so 200
            // is written as 0x81 0x48.
            bOut.write(i > 0 ? group | 0x80 : group);
        }
    }

    public String toString()
    {
        return identifier;
    }
}
