/*
 * Pairs other cipher parameters with an initialisation vector so both pass through one init
 * argument. The IV array is stored and returned as given, without a copy.
 */
package com.zenbevex.crypto.params;

import com.zenbevex.crypto.CipherParameters;

/**
 * Cipher parameters (usually the key) together with an initialisation vector.
 */
public class ParametersWithIV implements CipherParameters {
    private final CipherParameters parameters;
    private final byte[] iv;

    public ParametersWithIV(CipherParameters parameters, byte[] iv) {
        this.parameters = parameters;
        this.iv = iv;
    }

    public byte[] getIV() {
        return iv;
    }

    public CipherParameters getParameters() {
        return parameters;
    }
}
