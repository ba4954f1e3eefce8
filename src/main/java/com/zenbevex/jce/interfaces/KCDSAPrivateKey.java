package com.zenbevex.jce.interfaces;

import com.zenbevex.jce.spec.KCDSAParameterSpec;

import java.math.BigInteger;
import java.security.PrivateKey;

/**
 * A KCDSA private key x, 0 < x < Q.
 */
public interface KCDSAPrivateKey
    extends PrivateKey
{
    public KCDSAParameterSpec getParams();

    public BigInteger getX();
}
