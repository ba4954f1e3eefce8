package com.zenbevex.jce.provider;

import com.zenbevex.jce.interfaces.ECPublicKey;

import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;

/**
 * An elliptic curve public key of the JDK, given as the key the provider's ECDSA signer takes.
 */
public class JCEECPublicKey
    implements ECPublicKey
{
    private static final long serialVersionUID = 1L;

    private final java.security.interfaces.ECPublicKey key;

    public JCEECPublicKey(java.security.interfaces.ECPublicKey key)
    {
        this.key = key;
    }

    public ECPoint getW()
    {
        return key.getW();
    }

    public ECParameterSpec getParams()
    {
        return key.getParams();
    }

    public String getAlgorithm()
    {
        return key.getAlgorithm();
    }

    public String getFormat()
    {
        return key.getFormat();
    }

    public byte[] getEncoded()
    {
        return key.getEncoded();
    }
}
