package com.zenbevex.crypto.params;

import java.math.BigInteger;

/**
 * KCDSA private key x (0 < x < q); the matching public key is y = g^(x^-1 mod q) mod p.
 */
public class KCDSAPrivateKeyParameters extends AsymmetricKeyParameter {
    private final BigInteger x;
    private final KCDSAParameters parameters;

    public KCDSAPrivateKeyParameters(BigInteger x, KCDSAParameters parameters) {
        this.x = x;
        this.parameters = parameters;
    }

    public BigInteger getX() {
        return x;
    }

    public KCDSAParameters getParameters() {
        return parameters;
    }
}
