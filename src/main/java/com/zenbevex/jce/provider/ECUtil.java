/*
 * Turns JCA elliptic curve keys into the key parameters of the ECDSA signer: a public key gives
 * its curve and its point W, and a private key gives its curve and its scalar S. A key that does
 * not implement the matching JDK interface gives InvalidKeyException naming its class.
 */
package com.zenbevex.jce.provider;

import com.zenbevex.crypto.params.AsymmetricKeyParameter;
import com.zenbevex.crypto.signers.ECDSASigner;

import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;

/**
 * The ECDSA signer's key parameters from JCA elliptic curve keys.
 */
public class ECUtil
{
    public static AsymmetricKeyParameter generatePublicKeyParameter(PublicKey key)
        throws InvalidKeyException
    {
        // The provider's own ECPublicKey extends this JDK interface, so its keys pass this check.
        if (key instanceof ECPublicKey)
            return new ECDSASigner.ECKeyParameters(((ECPublicKey)key).getParams(), ((ECPublicKey)key).getW());

        throw new InvalidKeyException("can't identify EC public key: " + key.getClass().getName());
    }

    public static AsymmetricKeyParameter generatePrivateKeyParameter(PrivateKey key)
        throws InvalidKeyException
    {
        if (key instanceof ECPrivateKey)
            return new ECDSASigner.ECKeyParameters(((ECPrivateKey)key).getParams(), ((ECPrivateKey)key).getS());

        throw new InvalidKeyException("can't identify EC private key: " + key.getClass().getName());
    }
}
