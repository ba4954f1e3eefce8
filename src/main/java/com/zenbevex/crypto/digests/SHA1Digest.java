package com.zenbevex.crypto.digests;

/**
 * SHA-1 (FIPS 180). Each 64-byte block is compressed as soon as it is complete, so H1..H5 always
 * hold the chaining value after the last complete block. zenbevexSecureRandom feeds exactly 64
 * bytes and reads H1..H5 directly, without the padding that doFinal adds.
 */
public class SHA1Digest extends BlockDigest {
    private static final int DIGEST_LENGTH = 20;

    public int H1, H2, H3, H4, H5;

    private final int[] w = new int[80];

    public SHA1Digest() {
        super(true);
        reset();
    }

    public int getDigestSize() {
        return DIGEST_LENGTH;
    }

    protected int[] chainingValue() {
        return new int[] {H1, H2, H3, H4, H5};
    }

    public void reset() {
        super.reset();
        H1 = 0x67452301;
        H2 = 0xEFCDAB89;
        H3 = 0x98BADCFE;
        H4 = 0x10325476;
        H5 = 0xC3D2E1F0;
    }

    protected void processBlock() {
        for (int i = 0; i < 16; i++) {
            w[i] = ((block[4 * i] & 0xFF) << 24) | ((block[4 * i + 1] & 0xFF) << 16)
                    | ((block[4 * i + 2] & 0xFF) << 8) | (block[4 * i + 3] & 0xFF);
        }
        for (int i = 16; i < 80; i++) {
            w[i] = Integer.rotateLeft(w[i - 3] ^ w[i - 8] ^ w[i - 14] ^ w[i - 16], 1);
        }

        int a = H1, b = H2, c = H3, d = H4, e = H5;
        for (int i = 0; i < 80; i++) {
            int f;
            if (i < 20) {
                f = ((b & c) | (~b & d)) + 0x5A827999;
            } else if (i < 40) {
                f = (b ^ c ^ d) + 0x6ED9EBA1;
            } else if (i < 60) {
                f = ((b & c) | (b & d) | (c & d)) + 0x8F1BBCDC;
            } else {
                f = (b ^ c ^ d) + 0xCA62C1D6;
            }
            int t = Integer.rotateLeft(a, 5) + f + e + w[i];
            e = d;
            d = c;
            c = Integer.rotateLeft(b, 30);
            b = a;
            a = t;
        }

        H1 += a;
        H2 += b;
        H3 += c;
        H4 += d;
        H5 += e;
    }
}
