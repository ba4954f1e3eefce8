package com.zenbevex.jce.interfaces;

import com.zenbevex.jce.spec.KCDSAParameterSpec;

import java.math.BigInteger;
import java.security.PublicKey;

/**
 * A KCDSA public key y = G^(x^-1 mod Q) mod P.
 */
public interface KCDSAPublicKey
    extends PublicKey
{
    public KCDSAParameterSpec getParams();

    public BigInteger getY();
}
