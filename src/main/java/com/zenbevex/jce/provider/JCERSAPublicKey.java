/*
 * Holds an RSA public key as its modulus and public exponent, both taken from an RSAPublicKeySpec.
 * getEncoded rebuilds the X.509 SubjectPublicKeyInfo from these two values on every call.
 * JDKKeyFactory.readPublicKey parses that same layout back into this class.
 */
package com.zenbevex.jce.provider;

import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.DERBitString;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERNull;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.pkcs.PKCSObjectIdentifiers;
import com.zenbevex.asn1.x509.AlgorithmIdentifier;

import java.math.BigInteger;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

/**
 * An RSA public key, encoded as an X.509 SubjectPublicKeyInfo.
 */
public class JCERSAPublicKey
    implements RSAPublicKey
{
    private static final long serialVersionUID = 1L;

    private final BigInteger modulus;
    private final BigInteger publicExponent;

    public JCERSAPublicKey(RSAPublicKeySpec spec)
    {
        this.modulus = spec.getModulus();
        this.publicExponent = spec.getPublicExponent();
    }

    public BigInteger getModulus()
    {
        return modulus;
    }

    public BigInteger getPublicExponent()
    {
        return publicExponent;
    }

    public String getAlgorithm()
    {
        return "RSA";
    }

    public String getFormat()
    {
        return "X.509";
    }

    public byte[] getEncoded()
    {
        ASN1EncodableArray key = new ASN1EncodableArray();
        // The inner sequence is modulus then exponent, the order readPublicKey reads back as
        // elements 0 and 1.
        key.add(new DERInteger(modulus));
        key.add(new DERInteger(publicExponent));

        ASN1EncodableArray info = new ASN1EncodableArray();
        // The algorithm identifier carries an explicit NULL as its parameters, next to the
        // rsaEncryption OID.
        info.add(new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, new DERNull()));
        // The bit string wraps the complete DER encoding of the modulus-exponent sequence, not its
        // two integers separately.
        info.add(new DERBitString(new DERSequence(key).getDEREncoded()));
        return new DERSequence(info).getDEREncoded();
    }
}
