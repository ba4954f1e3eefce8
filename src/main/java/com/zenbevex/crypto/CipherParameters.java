package com.zenbevex.crypto;

/**
 * Marker for anything handed to a cipher or signer's init: keys, IVs, random sources.
 */
public interface CipherParameters {
}
