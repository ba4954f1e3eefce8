package com.zenbevex.crypto.params;

/**
 * The seed and counter that KCDSAParametersGenerator derived q from, kept so the domain
 * parameters can be checked later.
 */
public class KCDSAValidationParameters {
    private final byte[] seed;
    private final int counter;

    public KCDSAValidationParameters(byte[] seed, int counter) {
        this.seed = seed;
        this.counter = counter;
    }
}
