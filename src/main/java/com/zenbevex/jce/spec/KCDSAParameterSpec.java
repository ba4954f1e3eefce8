package com.zenbevex.jce.spec;

import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;

/**
 * KCDSA domain parameters (TTAS.KO-12.0001): the primes P = 2JQ + 1 and Q, and the generator G of
 * order Q.
 */
public class KCDSAParameterSpec
    implements AlgorithmParameterSpec
{
    private final BigInteger p;
    private final BigInteger q;
    private final BigInteger g;
    private final BigInteger j;

    /**
     * j may be null: the parameters of a key need not carry it.
     */
    public KCDSAParameterSpec(BigInteger p, BigInteger q, BigInteger g, BigInteger j)
    {
        this.p = p;
        this.q = q;
        this.g = g;
        this.j = j;
    }

    public BigInteger getP()
    {
        return p;
    }

    public BigInteger getQ()
    {
        return q;
    }

    public BigInteger getG()
    {
        return g;
    }

    public BigInteger getJ()
    {
        return j;
    }

    /**
     * The hash prefix Z belongs to a key, not to the domain parameters, so it is null here and
     * the signer derives it from the key.
     */
    public BigInteger getZ()
    {
        return null;
    }
}
