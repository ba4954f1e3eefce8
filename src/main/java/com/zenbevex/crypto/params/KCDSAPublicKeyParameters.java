/*
 * Holds a KCDSA public key y with its domain parameters. KCDSASigner.verifySignature reads p, q, g
 * and Z from these parameters, and hashes y itself as z when Z is unset.
 */
package com.zenbevex.crypto.params;

import java.math.BigInteger;

/**
 * KCDSA public key y = g^(x^-1 mod q) mod p.
 */
public class KCDSAPublicKeyParameters extends AsymmetricKeyParameter {
    private final BigInteger y;
    private final KCDSAParameters parameters;

    public KCDSAPublicKeyParameters(BigInteger y, KCDSAParameters parameters) {
        this.y = y;
        this.parameters = parameters;
    }

    public BigInteger getY() {
        return y;
    }

    public KCDSAParameters getParameters() {
        return parameters;
    }
}
