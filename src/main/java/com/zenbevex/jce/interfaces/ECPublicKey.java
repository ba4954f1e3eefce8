package com.zenbevex.jce.interfaces;

/**
 * An elliptic curve public key that the provider's ECDSA signer takes.
 */
public interface ECPublicKey
    extends ECKey, java.security.interfaces.ECPublicKey
{
}
