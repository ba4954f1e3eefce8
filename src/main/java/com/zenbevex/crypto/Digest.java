package com.zenbevex.crypto;

/**
 * A message digest fed incrementally. doFinal writes the hash and resets the digest.
 */
public interface Digest {
    /** The size of the hash in bytes. */
    int getDigestSize();

    void update(byte in);

    void update(byte[] in, int inOff, int len);

    /** Writes the hash to out at outOff, resets the digest and returns the number of bytes written. */
    int doFinal(byte[] out, int outOff);

    void reset();
}
