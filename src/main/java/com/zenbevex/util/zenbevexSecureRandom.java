/*
 * Produces pseudo-random bytes with a keyed SHA-1 scheme: a constructor or the setters fix a key
 * (xKey), a seed and a modulus q. Each nextBytes call hashes (key + seed + count) mod 2^k, reduces
 * the hash mod q, and chains that block into the key for the next block. count goes up once per
 * call, so repeated calls with the same seed give different output. The nested KCDSARandom instead
 * hashes the seed plus a block counter with HAS-160 and can trim the result to a bit length.
 */
package com.zenbevex.util;

import com.zenbevex.crypto.digests.HAS160Digest;
import com.zenbevex.crypto.digests.SHA1Digest;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Date;

public class zenbevexSecureRandom extends SecureRandom {
    private static final long serialVersionUID = 1L;
    private byte[] xKey = null;   //XKEY
    private BigInteger q = null;       // 160 bit 정수 (zenbevex)
    private long count = 0;     //난수생성횟수
    protected byte[] seed = null;
    protected int seedLen = 0;
    private SHA1Digest digest = new SHA1Digest();
    /**
     * Depends on digest being declared first; if the two fields were swapped, digest would still
     * be null here.
     */
    private final int DIGEST_LENGTH = digest.getDigestSize();
    /**
     * Sixty-four zero bytes, used to pad the hash input to one 64-byte block and to left-pad short
     * output blocks.
     */
    private final byte[] nullByte = new byte[64];

    //xKey 생성
    private void initXKey() {
        // Derives a 20-byte key from SHA-1 over 20 fresh seed bytes, the current time in
        // milliseconds and the Runtime hash code, both numbers written low byte first.
        digest.reset();

        byte[] bfKey = new SecureRandom().generateSeed(20);
        digest.update(bfKey, 0, bfKey.length);

        long seed = (new Date()).getTime();

        byte[] lx = new byte[8];
        for (int i = 0; i < 8; i++) {
            lx[i] = (byte) ((seed >>> (i << 3)) & 0xFF);
        }
        digest.update(lx, 0, 8);

        int s2 = Runtime.getRuntime().hashCode();
        byte[] sx = new byte[4];
        for (int i = 0; i < 4; i++) {
            sx[i] = (byte) ((s2 >>> (i << 3)));
        }
        digest.update(sx, 0, 4);

        xKey = new byte[DIGEST_LENGTH];
        digest.doFinal(xKey, 0);
    }

    public byte[] BigIntToByteArray(BigInteger xi) {
        byte[] tempBuff = xi.toByteArray();
        int inx = 0;
        // Skips every leading zero byte, including the sign byte toByteArray adds, so zero becomes
        // an empty array.
        for (inx = 0; inx < tempBuff.length && tempBuff[inx] == 0; inx++) ;
        byte[] rByte = new byte[tempBuff.length - inx];
        System.arraycopy(tempBuff, inx, rByte, 0, rByte.length);

        return rByte;
    }

    public zenbevexSecureRandom() {
        if (seed == null) {
            seed = new SecureRandom().generateSeed(20); //기본  seed 길이 20byte
            seedLen = seed.length;
        }

        if (xKey == null)
            initXKey();

        if (q == null)
            q = new BigInteger(160, new SecureRandom());
    }

    public zenbevexSecureRandom(byte[] seed, byte[] xKey, BigInteger q) {
        if (seed == null) {
            this.seed = new SecureRandom().generateSeed(20); //기본  seed 길이 20byte
            seedLen = this.seed.length;
        } else {
            this.seed = seed;
            seedLen = this.seed.length;
        }

        if (xKey == null)
            initXKey();
        else
            this.xKey = xKey;

        if (q == null)
            this.q = new BigInteger(160, new SecureRandom());
        else
            this.q = q;
    }

    public void setQ(BigInteger q) {
        this.q = q;
    }

    public void setXKey(byte[] xKey) {
        this.xKey = xKey;
    }

    public synchronized void setSeed(byte[] seed) {
        this.seed = seed;
        seedLen = seed.length;
    }

    public byte[] generateSeed(int numBytes) {
        // This also resets seedLen, which KCDSARandom uses as the length of the seed it draws when
        // none is set.
        seedLen = numBytes;
        return super.generateSeed(numBytes);
    }

    public byte[] getSeedBytes() {
        return seed;
    }

    public long getCount() {
        return this.count;
    }

    //난수생성함수
    public synchronized void nextBytes(byte[] buf) {
        if (xKey == null)
            initXKey();

        // The seed is read as an unsigned number and offset by count, so each call starts from a
        // different input.
        BigInteger bg_seed = new BigInteger(1, seed);
        BigInteger bg_count = BigInteger.valueOf(count);
        bg_seed = bg_seed.add(bg_count);

        BigInteger xkey = new BigInteger(1, xKey);

        // 160 <= k <= 512, k는 8의 배수(512 bit)
        int bit_k = 8 * ((xkey.bitLength() + 7) / 8);
        if (bit_k < 160) {
            bit_k = 160;
        }
        if (bit_k > 512) {
            bit_k = 512;
        }

        // 2^k
        BigInteger tmpK = BigInteger.ONE;
        tmpK = tmpK.shiftLeft(bit_k);

        // This is the block count, rounded up: a 45-byte buf gives 45/20 = 2, and 40 < 45 raises
        // it to 3.
        int len = buf.length / DIGEST_LENGTH;   //요청된 난수 길이 / SHA-1 길이
        if (len * DIGEST_LENGTH < buf.length)
            len++;

        byte[] sx = new byte[DIGEST_LENGTH];
        for (int i = 0; i < len; i++) {
            BigInteger xval = xkey.add(bg_seed);
            // Since xval < 2^k ≤ 2^512, xi has at most 64 bytes, which keeps the zero-fill length
            // below non-negative.
            xval = xval.mod(tmpK);

            byte[] xi = BigIntToByteArray(xval);

            //SHA-1
            digest.reset();
            digest.update(xi, 0, xi.length);
            if (xi.length != 64) {
                digest.update(nullByte, xi.length, nullByte.length - xi.length);
            }

            // Reads the digest's H1..H5 words big-endian after the single padded block, instead of
            // calling doFinal.
            sx[0] = (byte) (digest.H1 >>> 24);
            sx[1] = (byte) (digest.H1 >> 16);
            sx[2] = (byte) (digest.H1 >> 8);
            sx[3] = (byte) digest.H1;

            sx[4] = (byte) (digest.H2 >>> 24);
            sx[5] = (byte) (digest.H2 >> 16);
            sx[6] = (byte) (digest.H2 >> 8);
            sx[7] = (byte) digest.H2;

            sx[8] = (byte) (digest.H3 >>> 24);
            sx[9] = (byte) (digest.H3 >> 16);
            sx[10] = (byte) (digest.H3 >> 8);
            sx[11] = (byte) digest.H3;

            sx[12] = (byte) (digest.H4 >>> 24);
            sx[13] = (byte) (digest.H4 >> 16);
            sx[14] = (byte) (digest.H4 >> 8);
            sx[15] = (byte) digest.H4;

            sx[16] = (byte) (digest.H5 >>> 24);
            sx[17] = (byte) (digest.H5 >> 16);
            sx[18] = (byte) (digest.H5 >> 8);
            sx[19] = (byte) digest.H5;

            // <sx> mod q
            BigInteger xiGen = new BigInteger(1, sx);
            xiGen = xiGen.mod(q);

            byte[] buffer = BigIntToByteArray(xiGen);

            // This is the number of bytes still needed. Full blocks copy all 20 bytes; for a
            // 50-byte buf, the last block copies 10.
            int leng = buf.length - i * DIGEST_LENGTH;
            if (leng >= DIGEST_LENGTH) {
                leng = DIGEST_LENGTH;
            }

            // Restores the leading zeros stripped from the reduced value; a 17-byte result with
            // leng 20 gets 3 zero bytes and then its 17 bytes.
            if (buffer.length < DIGEST_LENGTH) {
                //빈공간만큼 00 채우기
                int datlen = DIGEST_LENGTH - buffer.length;
                if (datlen > leng) {
                    datlen = leng;
                }
                System.arraycopy(nullByte, 0, buf, i * DIGEST_LENGTH, datlen);
                System.arraycopy(buffer, 0, buf, i * DIGEST_LENGTH + datlen, leng - datlen);
            } else {
                System.arraycopy(buffer, 0, buf, i * DIGEST_LENGTH, leng);
            }

            // The next block uses (key + block + 1) mod 2^k; only the local copy changes, and the
            // xKey field keeps its value.
            xkey = xkey.add(xiGen);
            xkey = xkey.add(BigInteger.ONE);
            xkey = xkey.mod(tmpK);
        }

        count++;
    }

    public static class KCDSARandom extends zenbevexSecureRandom {
        private static final long serialVersionUID = 1L;

        /**
         * Fills b back to front: each full HAS-160 output lands just below the previous one, and a
         * final partial hash supplies the leading bytes from its tail. With a 20-byte digest and
         * nbits 161, howmuch is 21: block 0 fills b[1..21), then the last byte of block 1 fills
         * b[0].
         */
        public synchronized void nextBytes(byte[] b, int nbits) {
            if (seed == null) {
                seed = generateSeed(seedLen);
            }

            //HAS160
            HAS160Digest has160 = new HAS160Digest();
            int hashlen = has160.getDigestSize();
            byte[] output = new byte[hashlen];
            // This rounds nbits up to whole bytes, so 161 gives 21 and 0 gives 0, which copies
            // nothing.
            int howmuch = ((nbits + 7) & (~7)) / 8;

            int i = 0;
            while (true) {
                has160.reset();
                has160.update(seed, 0, seed.length);
                has160.update((byte) i);
                has160.doFinal(output, 0);

                if (howmuch < output.length) {
                    System.arraycopy(output, output.length - howmuch, b, 0, howmuch);

                    break;
                } else {
                    howmuch -= output.length;

                    System.arraycopy(output, 0, b, howmuch, output.length);

                    // When the bytes still needed are an exact multiple of the digest size, the
                    // loop stops here without a partial block.
                    if (howmuch == 0) {
                        break;
                    }
                }

                i++;
            }

            int excess = (nbits & 7); // 8으로 나눈 나머지
            if (excess != 0) {
                // This keeps only the low nbits mod 8 bits of the top byte; for nbits 161, b[0] is
                // masked with 0x01.
                b[0] = (byte) (b[0] & ((1 << excess) - 1));
            }
        }
    }
}
