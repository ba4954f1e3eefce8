package com.zenbevex.crypto.digests;

import com.zenbevex.crypto.Digest;

/**
 * The block buffering shared by SHA1Digest and HAS160Digest: 64-byte blocks, each compressed as
 * soon as its last byte arrives, and a final block padded with 0x80, zeros and the 64-bit bit
 * length. The length and the chaining value are written big-endian or little-endian.
 */
abstract class BlockDigest implements Digest {
    protected final byte[] block = new byte[64];
    private final boolean bigEndian;
    private int blockOff;
    private long byteCount;

    BlockDigest(boolean bigEndian) {
        this.bigEndian = bigEndian;
    }

    public void update(byte in) {
        block[blockOff++] = in;
        byteCount++;
        if (blockOff == block.length) {
            processBlock();
            blockOff = 0;
        }
    }

    public void update(byte[] in, int inOff, int len) {
        for (int i = 0; i < len; i++) {
            update(in[inOff + i]);
        }
    }

    public int doFinal(byte[] out, int outOff) {
        long bitLength = byteCount << 3;

        update((byte) 0x80);
        while (blockOff != 56) {
            update((byte) 0);
        }
        for (int i = 0; i < 64; i += 8) {
            update((byte) (bitLength >>> (bigEndian ? 56 - i : i)));
        }

        int[] h = chainingValue();
        for (int i = 0; i < h.length; i++) {
            for (int k = 0; k < 4; k++) {
                out[outOff + 4 * i + k] = (byte) (h[i] >>> (bigEndian ? 24 - 8 * k : 8 * k));
            }
        }

        reset();
        return getDigestSize();
    }

    /** Empties the block; subclasses also set their initial chaining value. */
    public void reset() {
        blockOff = 0;
        byteCount = 0;
    }

    /** The chaining value after the last complete block. */
    protected abstract int[] chainingValue();

    /** Compresses the complete block into the chaining value. */
    protected abstract void processBlock();
}
