package com.zenbevex.jce.provider;

import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Set;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERNull;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERTaggedObject;
import com.zenbevex.asn1.pkcs.PKCSObjectIdentifiers;
import com.zenbevex.asn1.x509.AlgorithmIdentifier;

import java.math.BigInteger;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.RSAPrivateCrtKeySpec;

/**
 * An RSA private key with its CRT values, encoded as a PKCS #8 PrivateKeyInfo. It keeps the
 * PKCS #8 attributes (the NPKI sign key carries the identify random, kisa_random, there) and
 * writes them in its encoding:
 * <pre>
 * PrivateKeyInfo ::= SEQUENCE {
 *      version              INTEGER (0),
 *      privateKeyAlgorithm  AlgorithmIdentifier (rsaEncryption, NULL),
 *      privateKey           OCTET STRING (RSAPrivateKey),
 *      attributes      [0]  IMPLICIT SET OF Attribute OPTIONAL }
 * </pre>
 */
public class JCERSAPrivateCrtKey
    implements RSAPrivateCrtKey
{
    private static final long serialVersionUID = 1L;

    private final BigInteger[] values;
    private transient ASN1Set attributes;

    /**
     * A copy of key; the copy of a JCERSAPrivateCrtKey has its attributes too.
     */
    public JCERSAPrivateCrtKey(RSAPrivateCrtKey key)
    {
        this(new RSAPrivateCrtKeySpec(key.getModulus(), key.getPublicExponent(), key.getPrivateExponent(),
            key.getPrimeP(), key.getPrimeQ(), key.getPrimeExponentP(), key.getPrimeExponentQ(),
            key.getCrtCoefficient()));
        if (key instanceof JCERSAPrivateCrtKey)
            attributes = ((JCERSAPrivateCrtKey)key).attributes;
    }

    public JCERSAPrivateCrtKey(RSAPrivateCrtKeySpec spec)
    {
        values = new BigInteger[] { spec.getModulus(), spec.getPublicExponent(), spec.getPrivateExponent(),
            spec.getPrimeP(), spec.getPrimeQ(), spec.getPrimeExponentP(), spec.getPrimeExponentQ(),
            spec.getCrtCoefficient() };
    }

    /**
     * The PKCS #8 attributes, or null.
     */
    public ASN1Set getAttributes()
    {
        return attributes;
    }

    /**
     * null leaves the attributes out.
     */
    public void setAttributes(ASN1Set attributes)
    {
        this.attributes = attributes;
    }

    public BigInteger getModulus()
    {
        return values[0];
    }

    public BigInteger getPublicExponent()
    {
        return values[1];
    }

    public BigInteger getPrivateExponent()
    {
        return values[2];
    }

    public BigInteger getPrimeP()
    {
        return values[3];
    }

    public BigInteger getPrimeQ()
    {
        return values[4];
    }

    public BigInteger getPrimeExponentP()
    {
        return values[5];
    }

    public BigInteger getPrimeExponentQ()
    {
        return values[6];
    }

    public BigInteger getCrtCoefficient()
    {
        return values[7];
    }

    public String getAlgorithm()
    {
        return "RSA";
    }

    public String getFormat()
    {
        return "PKCS#8";
    }

    public byte[] getEncoded()
    {
        // RSAPrivateKey ::= SEQUENCE { version 0, n, e, d, p, q, dP, dQ, qInv }
        ASN1EncodableArray key = new ASN1EncodableArray();
        key.add(new DERInteger(0));
        for (BigInteger v : values)
            key.add(new DERInteger(v));

        ASN1EncodableArray info = new ASN1EncodableArray();
        info.add(new DERInteger(0));
        info.add(new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, new DERNull()));
        info.add(new DEROctetString(new DERSequence(key)));
        if (attributes != null)
            info.add(new DERTaggedObject(false, 0, attributes));
        return new DERSequence(info).getDEREncoded();
    }
}
