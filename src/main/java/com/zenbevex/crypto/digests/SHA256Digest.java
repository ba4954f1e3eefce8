/*
 * Adapts the JDK's SHA-256 MessageDigest to the Digest interface, so it can be passed to the
 * Digest overloads of KCDSASigner. Every call goes straight to a single MessageDigest instance.
 */
package com.zenbevex.crypto.digests;

import com.zenbevex.crypto.Digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256, computed by the JDK's MessageDigest.
 */
public class SHA256Digest implements Digest {
    private final MessageDigest md;

    public SHA256Digest() {
        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getDigestSize() {
        return 32;
    }

    public void update(byte in) {
        md.update(in);
    }

    public void update(byte[] in, int inOff, int len) {
        md.update(in, inOff, len);
    }

    public int doFinal(byte[] out, int outOff) {
        // MessageDigest.digest() also resets the instance, which gives doFinal the reset that
        // Digest asks for. out needs 32 free bytes from outOff.
        byte[] hash = md.digest();
        System.arraycopy(hash, 0, out, outOff, hash.length);
        return hash.length;
    }

    public void reset() {
        md.reset();
    }
}
