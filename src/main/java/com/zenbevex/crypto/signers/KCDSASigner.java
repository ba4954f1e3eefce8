package com.zenbevex.crypto.signers;

import com.zenbevex.crypto.CipherParameters;
import com.zenbevex.crypto.DSA;
import com.zenbevex.crypto.Digest;
import com.zenbevex.crypto.digests.HAS160Digest;
import com.zenbevex.crypto.params.AsymmetricKeyParameter;
import com.zenbevex.crypto.params.KCDSAParameters;
import com.zenbevex.crypto.params.KCDSAPrivateKeyParameters;
import com.zenbevex.crypto.params.KCDSAPublicKeyParameters;
import com.zenbevex.crypto.params.ParametersWithRandom;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * KCDSA (TTAS.KO-12.0001/R1). With private key x, public key y = g^(x^-1 mod q) mod p and
 * z = y mod 2^512 written as 64 bytes:
 * <pre>
 *   sign:   w = g^k mod p, r = H(w), e = (r XOR H(z || M)) mod q, s = x(k - e) mod q
 *   verify: e = (r XOR H(z || M)) mod q, w' = y^s g^e mod p, accept when H(w') = r
 * </pre>
 * The signer takes the whole message M, since z is hashed in front of it. w is hashed as a
 * big-endian octet string of the length of p.
 */
public class KCDSASigner implements DSA {
    /** z takes the low l = 512 bits of y, the input block size of HAS-160 and SHA-256. */
    private static final int Z_LENGTH = 64;

    private AsymmetricKeyParameter key;
    private SecureRandom random;

    public void init(boolean forSigning, CipherParameters param) {
        if (param instanceof ParametersWithRandom) {
            ParametersWithRandom p = (ParametersWithRandom) param;
            this.random = p.getRandom();
            this.key = (AsymmetricKeyParameter) p.getParameters();
        } else {
            this.random = forSigning ? new SecureRandom() : null;
            this.key = (AsymmetricKeyParameter) param;
        }
    }

    /** Signs the whole message with HAS-160. */
    public BigInteger[] generateSignature(byte[] message) {
        return generateSignature(message, new HAS160Digest());
    }

    /** Verifies a signature over the whole message with HAS-160. */
    public boolean verifySignature(byte[] message, BigInteger r, BigInteger s) {
        return verifySignature(message, r, s, new HAS160Digest());
    }

    public BigInteger[] generateSignature(byte[] message, Digest digest) {
        KCDSAPrivateKeyParameters priv = (KCDSAPrivateKeyParameters) key;
        KCDSAParameters params = priv.getParameters();
        BigInteger p = params.getP();
        BigInteger q = params.getQ();
        BigInteger g = params.getG();
        BigInteger x = priv.getX();

        BigInteger z = params.getZ();
        if (z == null) {
            z = g.modPow(x.modInverse(q), p);
        }

        BigInteger k;
        do {
            k = new BigInteger(q.bitLength(), random);
        } while (k.signum() == 0 || k.compareTo(q) >= 0);

        BigInteger w = g.modPow(k, p);
        byte[] r = hash(digest, null, toBytes(w, (p.bitLength() + 7) / 8));
        byte[] h = hash(digest, toBytes(z, Z_LENGTH), message);
        BigInteger e = new BigInteger(1, xor(r, h)).mod(q);
        BigInteger s = x.multiply(k.subtract(e)).mod(q);

        return new BigInteger[]{new BigInteger(1, r), s};
    }

    public boolean verifySignature(byte[] message, BigInteger r, BigInteger s, Digest digest) {
        KCDSAPublicKeyParameters pub = (KCDSAPublicKeyParameters) key;
        KCDSAParameters params = pub.getParameters();
        BigInteger p = params.getP();
        BigInteger q = params.getQ();
        BigInteger g = params.getG();
        BigInteger y = pub.getY();

        int hashLength = digest.getDigestSize();
        if (r.signum() < 0 || r.bitLength() > hashLength * 8 || s.signum() <= 0 || s.compareTo(q) >= 0) {
            return false;
        }

        BigInteger z = params.getZ() != null ? params.getZ() : y;
        byte[] rBytes = toBytes(r, hashLength);
        byte[] h = hash(digest, toBytes(z, Z_LENGTH), message);
        BigInteger e = new BigInteger(1, xor(rBytes, h)).mod(q);
        BigInteger w = y.modPow(s, p).multiply(g.modPow(e, p)).mod(p);

        return MessageDigest.isEqual(hash(digest, null, toBytes(w, (p.bitLength() + 7) / 8)), rBytes);
    }

    private static byte[] hash(Digest digest, byte[] prefix, byte[] data) {
        if (prefix != null) {
            digest.update(prefix, 0, prefix.length);
        }
        digest.update(data, 0, data.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return out;
    }

    private static byte[] xor(byte[] a, byte[] b) {
        byte[] out = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            out[i] = (byte) (a[i] ^ b[i]);
        }
        return out;
    }

    /** v mod 2^(8 * length) as a big-endian octet string of exactly length bytes. */
    private static byte[] toBytes(BigInteger v, int length) {
        byte[] b = v.toByteArray();
        byte[] out = new byte[length];
        int n = Math.min(b.length, length);
        System.arraycopy(b, b.length - n, out, length - n, n);
        return out;
    }
}
