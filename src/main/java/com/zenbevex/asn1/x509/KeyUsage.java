package com.zenbevex.asn1.x509;

import com.zenbevex.asn1.DERBitString;

/**
 * <pre>
 * KeyUsage ::= BIT STRING {
 *      digitalSignature (0), nonRepudiation (1), keyEncipherment (2), dataEncipherment (3),
 *      keyAgreement (4), keyCertSign (5), cRLSign (6), encipherOnly (7), decipherOnly (8) }
 * </pre>
 * As a named-bit value (DERBitString.longValue()), digitalSignature is 0x80 and decipherOnly
 * 0x8000.
 */
public class KeyUsage
    extends DERBitString
{
    private KeyUsage(DERBitString bits)
    {
        super(bits.getBytes(), bits.getPadBits());
    }

    public static DERBitString getInstance(Object obj)
    {
        if (obj == null || obj instanceof KeyUsage)
            return (KeyUsage)obj;

        return new KeyUsage(DERBitString.getInstance(obj));
    }
}
