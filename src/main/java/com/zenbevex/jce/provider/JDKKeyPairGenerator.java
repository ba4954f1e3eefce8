/*
 * Runs the JDK's RSA key pair generator from the provider handedTo names and re-makes each pair it
 * returns as this provider's key classes. Both initialize calls pass straight through to that
 * generator. generateKeyPair rebuilds the public key from its modulus and exponent and copies the
 * private key through the CRT constructor.
 */
package com.zenbevex.jce.provider;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.RSAPublicKeySpec;

/**
 * The provider's key pair generators: the JDK generates the pair, the provider gives its keys.
 */
public abstract class JDKKeyPairGenerator
    extends KeyPairGeneratorSpi
{
    /**
     * An RSA pair as JCERSAPublicKey and JCERSAPrivateCrtKey.
     */
    public static class RSA
        extends JDKKeyPairGenerator
    {
        private final KeyPairGenerator generator;

        public RSA()
            throws GeneralSecurityException
        {
            // Construction fails with GeneralSecurityException when no such generator can be
            // obtained.
            generator = KeyPairGenerator.getInstance("RSA", zenbevexProvider.handedTo(false, "KeyPairGenerator", "RSA"));
        }

        public void initialize(int keysize, SecureRandom random)
        {
            generator.initialize(keysize, random);
        }

        public void initialize(AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidAlgorithmParameterException
        {
            generator.initialize(params, random);
        }

        public KeyPair generateKeyPair()
        {
            // Before the first initialize call, the delegate uses its own default size and
            // randomness.
            KeyPair pair = generator.generateKeyPair();
            RSAPublicKey pub = (RSAPublicKey)pair.getPublic();
            // The private key is cast to RSAPrivateCrtKey, so a delegate returning non-CRT keys
            // would raise ClassCastException.
            return new KeyPair(new JCERSAPublicKey(new RSAPublicKeySpec(pub.getModulus(), pub.getPublicExponent())),
                new JCERSAPrivateCrtKey((RSAPrivateCrtKey)pair.getPrivate()));
        }
    }
}
