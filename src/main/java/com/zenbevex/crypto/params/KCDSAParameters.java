package com.zenbevex.crypto.params;

import java.math.BigInteger;

/**
 * KCDSA domain parameters (TTAS.KO-12.0001): primes p = 2jq + 1 and q, and g of order q.
 * Z is the signer's hash prefix (Y mod 2^l, l = 512); when it is not set, KCDSASigner derives it
 * from the key.
 */
public class KCDSAParameters {
    private final BigInteger p;
    private final BigInteger q;
    private final BigInteger g;
    private final BigInteger j;
    private KCDSAValidationParameters validation;
    private BigInteger z;

    public KCDSAParameters(BigInteger p, BigInteger q, BigInteger g, BigInteger j) {
        this.p = p;
        this.q = q;
        this.g = g;
        this.j = j;
    }

    public KCDSAParameters(BigInteger p, BigInteger q, BigInteger g, BigInteger j,
                           KCDSAValidationParameters validation) {
        this(p, q, g, j);
        this.validation = validation;
    }

    public BigInteger getP() {
        return p;
    }

    public BigInteger getQ() {
        return q;
    }

    public BigInteger getG() {
        return g;
    }

    public BigInteger getZ() {
        return z;
    }

    public void setZ(BigInteger z) {
        this.z = z;
    }
}
