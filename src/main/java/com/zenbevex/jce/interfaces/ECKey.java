package com.zenbevex.jce.interfaces;

/**
 * An elliptic curve key that the provider's ECDSA signer takes; its curve and values are the
 * JDK's (java.security.spec.ECParameterSpec, ECPoint).
 */
public interface ECKey
    extends java.security.interfaces.ECKey
{
}
