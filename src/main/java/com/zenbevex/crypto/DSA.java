package com.zenbevex.crypto;

import java.math.BigInteger;

/**
 * A signer in the DSA family whose signature is the pair (r, s).
 */
public interface DSA {
    /** forSigning with a private key (optionally in ParametersWithRandom), else a public key. */
    void init(boolean forSigning, CipherParameters param);

    /** Returns {r, s} for message. */
    BigInteger[] generateSignature(byte[] message);

    boolean verifySignature(byte[] message, BigInteger r, BigInteger s);
}
