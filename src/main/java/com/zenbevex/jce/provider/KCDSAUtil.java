/*
 * Converts KCDSA public and private key objects into the crypto layer's key parameter objects.
 * Each method casts the key to its KCDSA interface and reads P, Q and G. It rejects the key unless
 * G^Q mod P equals 1, then rebuilds the domain parameters with J and Z and pairs them with Y or X.
 */
package com.zenbevex.jce.provider;

import com.zenbevex.crypto.params.AsymmetricKeyParameter;
import com.zenbevex.crypto.params.KCDSAParameters;
import com.zenbevex.crypto.params.KCDSAPrivateKeyParameters;
import com.zenbevex.crypto.params.KCDSAPublicKeyParameters;
import com.zenbevex.jce.interfaces.KCDSAPrivateKey;
import com.zenbevex.jce.interfaces.KCDSAPublicKey;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;

public class KCDSAUtil {

    /**
     * The value G^Q mod P must equal for either method to accept a key.
     */
    private static BigInteger ONE = BigInteger.valueOf(1);

    /**
     * KCDSA Public key parameter 생성.
     *
     * @param key KCDSA Public key object
     * @return KCDSA 키정보를 담고 있는 KCDSAPublicKeyParameters 객체
     */
    public static AsymmetricKeyParameter generatePublicKeyParameter(PublicKey key) throws InvalidKeyException {
        if (key instanceof KCDSAPublicKey) {
            KCDSAPublicKey k = (KCDSAPublicKey) key;
            BigInteger p = k.getParams().getP();
            BigInteger q = k.getParams().getQ();

            BigInteger g = k.getParams().getG();
            // Example: with P=23 and Q=11, G=4 gives 4^11 mod 23 = 1 and passes, while G=5 gives
            // 22 and throws.
            if (!g.modPow(q, p).equals(ONE)) {
                throw new InvalidKeyException("생성원 G가 'G^Q mod P = 1'의 조건을 만족하지 않음");
            }
            KCDSAParameters kp = new KCDSAParameters(p, q, g, k.getParams().getJ());
            // Z is set separately because the constructor takes only P, Q, G and J.
            kp.setZ(k.getParams().getZ());
            return new KCDSAPublicKeyParameters(k.getY(), kp);
        }

        // A null key also ends here, because instanceof is false for null, and key.getClass() then
        // throws NullPointerException.
        throw new InvalidKeyException("can't identify KCDSA public key: " + key.getClass().getName());
    }

    /**
     * KCDSA Private key parameter 생성.
     *
     * @param key KCDSA Private key object
     * @return KCDSA 키정보를 담고 있는 KCDSAPrivateKeyParameters 객체
     */
    public static AsymmetricKeyParameter generatePrivateKeyParameter(PrivateKey key) throws InvalidKeyException {
        if (key instanceof KCDSAPrivateKey) {
            KCDSAPrivateKey k = (KCDSAPrivateKey) key;

            BigInteger p = k.getParams().getP();
            BigInteger q = k.getParams().getQ();

            BigInteger g = k.getParams().getG();
            if (!g.modPow(q, p).equals(ONE)) {
                throw new InvalidKeyException("생성원 G가 'G^Q mod P = 1'의 조건을 만족하지 않음");
            }

            KCDSAParameters kp = new KCDSAParameters(p, q, g, k.getParams().getJ());
            kp.setZ(k.getParams().getZ());
            return new KCDSAPrivateKeyParameters(k.getX(), kp);
        }

        // Any key that is not a KCDSAPrivateKey, including null, ends here without its class name
        // in the message.
        throw new InvalidKeyException("can't identify DSA private key.");
    }

}
