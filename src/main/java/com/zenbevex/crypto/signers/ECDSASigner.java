/*
 * Signs and verifies ECDSA over a prime field, doing the curve arithmetic in affine BigInteger
 * coordinates with multiply (double-and-add) and add. init stores the key and random source that
 * both signature methods read. The key must hold d for signing and q for verifying, since each
 * ECKeyParameters constructor sets only one of them. generateSignature redraws k until r and s are
 * nonzero; verifySignature rebuilds u1·G + u2·Q and compares its x mod n with r.
 */
package com.zenbevex.crypto.signers;

import com.zenbevex.crypto.CipherParameters;
import com.zenbevex.crypto.DSA;
import com.zenbevex.crypto.params.AsymmetricKeyParameter;
import com.zenbevex.crypto.params.ParametersWithRandom;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;

/**
 * ECDSA (X9.62) over a prime-field curve given as a JDK ECParameterSpec. The message passed in is
 * the hash; its leftmost bits, as many as the order n has, are the integer e.
 */
public class ECDSASigner implements DSA {
    /** An EC private key d or public point Q with its curve. */
    public static class ECKeyParameters extends AsymmetricKeyParameter {
        private final ECParameterSpec spec;
        private final BigInteger d;
        private final ECPoint q;

        public ECKeyParameters(ECParameterSpec spec, BigInteger d) {
            this.spec = spec;
            this.d = d;
            this.q = null;
        }

        public ECKeyParameters(ECParameterSpec spec, ECPoint q) {
            this.spec = spec;
            this.d = null;
            this.q = q;
        }
    }

    private ECKeyParameters key;
    private SecureRandom random;

    public void init(boolean forSigning, CipherParameters param) {
        if (param instanceof ParametersWithRandom) {
            ParametersWithRandom p = (ParametersWithRandom) param;
            this.random = p.getRandom();
            this.key = (ECKeyParameters) p.getParameters();
        } else {
            // With no source supplied, signing falls back to a new SecureRandom; verifying never
            // draws randomness.
            this.random = forSigning ? new SecureRandom() : null;
            this.key = (ECKeyParameters) param;
        }
    }

    public BigInteger[] generateSignature(byte[] message) {
        BigInteger n = key.spec.getOrder();
        BigInteger e = toInteger(message, n);

        while (true) {
            // k has the bit length of n, so zero and values of n or more are redrawn. Because n is
            // at least 2^(bitLength-1), at most about half of the draws are rejected.
            BigInteger k = new BigInteger(n.bitLength(), random);
            if (k.signum() == 0 || k.compareTo(n) >= 0) {
                continue;
            }
            ECPoint point = multiply(key.spec.getGenerator(), k);
            if (point == ECPoint.POINT_INFINITY) {
                continue;
            }
            BigInteger r = point.getAffineX().mod(n);
            if (r.signum() == 0) {
                continue;
            }
            // s = k^-1 (e + d·r) mod n. A zero s is redrawn because verification needs s^-1.
            BigInteger s = k.modInverse(n).multiply(e.add(key.d.multiply(r))).mod(n);
            if (s.signum() != 0) {
                return new BigInteger[]{r, s};
            }
        }
    }

    public boolean verifySignature(byte[] message, BigInteger r, BigInteger s) {
        BigInteger n = key.spec.getOrder();
        // The range check also keeps s.modInverse from throwing on s = 0.
        if (r.signum() <= 0 || r.compareTo(n) >= 0 || s.signum() <= 0 || s.compareTo(n) >= 0) {
            return false;
        }

        BigInteger c = s.modInverse(n);
        BigInteger u1 = toInteger(message, n).multiply(c).mod(n);
        BigInteger u2 = r.multiply(c).mod(n);
        ECPoint point = add(multiply(key.spec.getGenerator(), u1), multiply(key.q, u2));

        return point != ECPoint.POINT_INFINITY && point.getAffineX().mod(n).equals(r);
    }

    private static BigInteger toInteger(byte[] hash, BigInteger n) {
        BigInteger e = new BigInteger(1, hash);
        // With a 256-bit n, a 32-byte hash gives excess 0 and is used whole. A 64-byte hash gives
        // excess 256, so only its top 256 bits remain; a hash shorter than n is never shifted.
        int excess = hash.length * 8 - n.bitLength();
        return excess > 0 ? e.shiftRight(excess) : e;
    }

    private ECPoint multiply(ECPoint point, BigInteger k) {
        ECPoint result = ECPoint.POINT_INFINITY;
        // Scans k from its top bit, doubling each step and adding point when the bit is set. For k
        // = 5 (binary 101) this gives P, then 2P, then 4P + P = 5P; k = 0 returns POINT_INFINITY.
        for (int i = k.bitLength() - 1; i >= 0; i--) {
            result = add(result, result);
            if (k.testBit(i)) {
                result = add(result, point);
            }
        }
        return result;
    }

    /** Affine addition on y^2 = x^3 + ax + b over F_p. */
    private ECPoint add(ECPoint a, ECPoint b) {
        // POINT_INFINITY is the identity and is recognised here by reference.
        if (a == ECPoint.POINT_INFINITY) {
            return b;
        }
        if (b == ECPoint.POINT_INFINITY) {
            return a;
        }
        BigInteger p = ((ECFieldFp) key.spec.getCurve().getField()).getP();
        BigInteger x1 = a.getAffineX(), y1 = a.getAffineY();
        BigInteger x2 = b.getAffineX(), y2 = b.getAffineY();

        BigInteger lambda;
        if (x1.equals(x2)) {
            // Equal x with a different y means b = -a, and a point with y = 0 doubles to infinity;
            // both cases return the identity.
            if (!y1.equals(y2) || y1.signum() == 0) {
                return ECPoint.POINT_INFINITY;
            }
            // Tangent slope for doubling: (3x^2 + a) / 2y mod p.
            BigInteger num = x1.multiply(x1).multiply(BigInteger.valueOf(3)).add(key.spec.getCurve().getA());
            lambda = num.multiply(y1.shiftLeft(1).modInverse(p)).mod(p);
        } else {
            // Chord slope (y2 - y1) / (x2 - x1) mod p; x2 - x1 is nonzero on this branch, so the
            // inverse exists.
            lambda = y2.subtract(y1).multiply(x2.subtract(x1).modInverse(p)).mod(p);
        }

        // BigInteger.mod always returns a value in [0, p), so x3 and y3 stay reduced even after
        // the subtractions.
        BigInteger x3 = lambda.multiply(lambda).subtract(x1).subtract(x2).mod(p);
        BigInteger y3 = lambda.multiply(x1.subtract(x3)).subtract(y1).mod(p);
        return new ECPoint(x3, y3);
    }
}
