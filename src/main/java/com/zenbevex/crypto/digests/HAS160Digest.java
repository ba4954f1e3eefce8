package com.zenbevex.crypto.digests;

/**
 * HAS-160, the Korean hash standard (TTAS.KO-12.0011/R2): 64-byte blocks read as little-endian
 * words, 160-bit result, 4 rounds of 20 steps. Each round uses the 16 message words plus 4 words
 * that XOR groups of 4 message words, in a round-specific order.
 */
public class HAS160Digest extends BlockDigest {
    private static final int DIGEST_LENGTH = 20;

    /** Rotation of A in step j of every round. */
    private static final int[] ROT_A = {5, 11, 7, 15, 6, 13, 8, 14, 7, 12, 9, 11, 8, 15, 6, 12, 9, 14, 5, 13};
    /** Rotation of B, per round. */
    private static final int[] ROT_B = {10, 17, 25, 30};
    private static final int[] K = {0, 0x5A827999, 0x6ED9EBA1, 0x8F1BBCDC};
    /**
     * Message word used in step j of each round. Indexes 16..19 are the extra words: X[16 + g] is
     * the XOR of the words at steps 5g+1 .. 5g+4 of the same round.
     */
    private static final int[][] ORDER = {
            {18, 0, 1, 2, 3, 19, 4, 5, 6, 7, 16, 8, 9, 10, 11, 17, 12, 13, 14, 15},
            {18, 3, 6, 9, 12, 19, 15, 2, 5, 8, 16, 11, 14, 1, 4, 17, 7, 10, 13, 0},
            {18, 12, 5, 14, 7, 19, 0, 9, 2, 11, 16, 4, 13, 6, 15, 17, 8, 1, 10, 3},
            {18, 7, 2, 13, 8, 19, 3, 14, 9, 4, 16, 15, 10, 5, 0, 17, 11, 6, 1, 12}};

    private final int[] h = new int[5];
    private final int[] x = new int[20];

    public HAS160Digest() {
        super(false);
        reset();
    }

    public int getDigestSize() {
        return DIGEST_LENGTH;
    }

    protected int[] chainingValue() {
        return h;
    }

    public void reset() {
        super.reset();
        h[0] = 0x67452301;
        h[1] = 0xEFCDAB89;
        h[2] = 0x98BADCFE;
        h[3] = 0x10325476;
        h[4] = 0xC3D2E1F0;
    }

    protected void processBlock() {
        for (int i = 0; i < 16; i++) {
            x[i] = (block[4 * i] & 0xFF) | ((block[4 * i + 1] & 0xFF) << 8)
                    | ((block[4 * i + 2] & 0xFF) << 16) | ((block[4 * i + 3] & 0xFF) << 24);
        }

        int a = h[0], b = h[1], c = h[2], d = h[3], e = h[4];
        for (int r = 0; r < 4; r++) {
            int[] order = ORDER[r];
            for (int g = 0; g < 4; g++) {
                x[16 + g] = x[order[5 * g + 1]] ^ x[order[5 * g + 2]] ^ x[order[5 * g + 3]] ^ x[order[5 * g + 4]];
            }
            for (int j = 0; j < 20; j++) {
                int f;
                if (r == 0) {
                    f = (b & c) | (~b & d);
                } else if (r == 2) {
                    f = c ^ (b | ~d);
                } else {
                    f = b ^ c ^ d;
                }
                int t = Integer.rotateLeft(a, ROT_A[j]) + f + e + x[order[j]] + K[r];
                e = d;
                d = c;
                c = Integer.rotateLeft(b, ROT_B[r]);
                b = a;
                a = t;
            }
        }

        h[0] += a;
        h[1] += b;
        h[2] += c;
        h[3] += d;
        h[4] += e;
    }
}
