package com.zenbevex.crypto.params;

import com.zenbevex.crypto.CipherParameters;

import java.security.SecureRandom;

/**
 * Cipher parameters (usually a private key) together with the random source to sign with.
 */
public class ParametersWithRandom implements CipherParameters {
    private final CipherParameters parameters;
    private final SecureRandom random;

    public ParametersWithRandom(CipherParameters parameters, SecureRandom random) {
        this.parameters = parameters;
        this.random = random;
    }

    public CipherParameters getParameters() {
        return parameters;
    }

    public SecureRandom getRandom() {
        return random;
    }
}
