package com.zenbevex.jce.provider;

import com.zenbevex.crypto.digests.HAS160Digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.util.Arrays;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * The library's JCA provider, asked for by the name PROVIDER. Its own engines are the KCDSA and
 * ECDSA signers, HAS-160, the PKIX path validator, the RSA keys that keep their PKCS#8 attributes,
 * the X.509 factory whose certificates give their names as X509Principal, and the block ciphers
 * that take the NPKI password-based keys (KISA seedCBCWithSHA1 and PBES2). SEED, IDEA and CAST5
 * come from BouncyCastle; RSA signatures and encryption, the SHA digests, HMAC, DESede and the
 * Collection CertStore are handed on to the JDK's providers.
 */
public class zenbevexProvider
    extends Provider
{
    private static final long serialVersionUID = 1L;

    public static final String PROVIDER = "zenbevex";

    private static final String PACKAGE = "com.zenbevex.jce.provider.";

    private static Provider bouncyCastle;

    public zenbevexProvider()
    {
        super(PROVIDER, 1.0, "zenbevex provider (KCDSA, HAS-160, SEED, KISA PBE, PKIX)");

        add("Signature", "HAS160withKCDSA", "JDKDSASigner$KCDSA");
        add("Signature", "SHA256withKCDSA", "JDKDSASigner$SHA256KCDSA");
        add("Signature", "SHA1withECDSA", "JDKDSASigner$ECDSA", "1.2.840.10045.4.1");
        add("MessageDigest", "HAS160", "zenbevexProvider$HAS160", "1.2.410.200004.1.2");
        add("KeyFactory", "RSA", "JDKKeyFactory$RSA", "1.2.840.113549.1.1.1");
        add("KeyPairGenerator", "RSA", "JDKKeyPairGenerator$RSA", "1.2.840.113549.1.1.1");
        add("CertificateFactory", "X.509", "JDKX509CertificateFactory");
        add("CertPathValidator", "PKIX", "PKIXCertPathValidatorSpi");

        add("AlgorithmParameters", "KCDSA", "JDKAlgorithmParameters$KCDSAAlgorithmParameters", "1.2.410.200004.1.1");
        add("AlgorithmParameters", "1.2.410.200004.1.15", "JDKAlgorithmParameters$PKCS5PBE");
        add("AlgorithmParameters", "1.2.840.113549.1.5.13", "JDKAlgorithmParameters$PKCS5PBES2");
        add("AlgorithmParameters", "SEED", "JDKAlgorithmParameters$IVAlgorithmParameters", "1.2.410.200004.1.4");
        add("AlgorithmParameters", "DESede", "JDKAlgorithmParameters$IVAlgorithmParameters", "1.2.840.113549.3.7");

        // the NPKI private key: the factories take the password, the ciphers derive the key
        add("SecretKeyFactory", "1.2.410.200004.1.15", "PBE$KeyFactory");
        add("SecretKeyFactory", "1.2.840.113549.1.5.13", "PBE$KeyFactory");
        add("SecretKeyFactory", "PBE/PKCS5S2_192", "PBE$KeyFactory");
        add("Cipher", "1.2.410.200004.1.15", "JCEBlockCipher$SEEDWithSHA1");
        add("Cipher", "SEED/CBC/PKCS5Padding", "JCEBlockCipher$SEED", "1.2.410.200004.1.4");
        add("Cipher", "DESede/CBC/PKCS5Padding", "JCEBlockCipher$DESede", "1.2.840.113549.3.7");
        add("Cipher", "IDEA/CBC/PKCS5Padding", "JCEBlockCipher$IDEA", "1.3.6.1.4.1.188.7.1.1.2");
        add("Cipher", "CAST5/CBC/PKCS5Padding", "JCEBlockCipher$CAST5", "1.2.840.113533.7.66.10");

        handOn(true, "KeyGenerator", "SEED", "1.2.410.200004.1.4");
        handOn(true, "AlgorithmParameterGenerator", "SEED", "1.2.410.200004.1.4");

        handOn(false, "Cipher", "RSA", "RSA/ECB/PKCS1Padding", "1.2.840.113549.1.1.1");
        handOn(false, "Signature", "MD5withRSA", "1.2.840.113549.1.1.4");
        handOn(false, "Signature", "SHA1withRSA", "1.2.840.113549.1.1.5");
        handOn(false, "Signature", "SHA256withRSA", "SHA256WithRSAEncryption", "1.2.840.113549.1.1.11");
        handOn(false, "Signature", "SHA384withRSA", "1.2.840.113549.1.1.12");
        handOn(false, "Signature", "SHA512withRSA", "1.2.840.113549.1.1.13");
        handOn(false, "MessageDigest", "MD5", "1.2.840.113549.2.5");
        handOn(false, "MessageDigest", "SHA-1", "SHA1", "1.3.14.3.2.26");
        handOn(false, "MessageDigest", "SHA-256", "SHA256", "2.16.840.1.101.3.4.2.1");
        handOn(false, "MessageDigest", "SHA-384", "SHA384", "2.16.840.1.101.3.4.2.2");
        handOn(false, "MessageDigest", "SHA-512", "SHA512", "2.16.840.1.101.3.4.2.3");
        handOn(false, "Mac", "HmacSHA256");
        handOn(false, "CertStore", "Collection");
    }

    /**
     * Registers the provider with the JCA unless it is there already: with first true ahead of
     * the JDK's providers, otherwise after them (where it answers only to its name).
     */
    public static synchronized void addZenbevexProvider(boolean first)
    {
        if (Security.getProvider(PROVIDER) != null)
            return;
        if (first)
            Security.insertProviderAt(new zenbevexProvider(), 1);
        else
            Security.addProvider(new zenbevexProvider());
    }

    public static void addZenbevexProvider()
    {
        addZenbevexProvider(false);
    }

    private void add(String type, String algorithm, String className, String... aliases)
    {
        putService(new Service(this, type, algorithm, PACKAGE + className, Arrays.asList(aliases), null));
    }

    /**
     * An engine of another provider, looked up when it is asked for: BouncyCastle's, or else the
     * first installed provider's that has it.
     */
    private void handOn(final boolean toBouncyCastle, final String type, final String algorithm, String... aliases)
    {
        putService(new Service(this, type, algorithm, "(handed on)", Arrays.asList(aliases), null)
        {
            public Object newInstance(Object parameter)
                throws NoSuchAlgorithmException
            {
                return handedTo(toBouncyCastle, type, algorithm).getService(type, algorithm).newInstance(parameter);
            }
        });
    }

    /**
     * The provider an engine is handed to: BouncyCastle (not installed, used by name), or the
     * first installed provider other than this one that has the engine.
     */
    static Provider handedTo(boolean toBouncyCastle, String type, String algorithm)
        throws NoSuchAlgorithmException
    {
        Provider[] providers = toBouncyCastle ? new Provider[] { bouncyCastle() } : Security.getProviders();
        for (Provider p : providers)
        {
            if (!(p instanceof zenbevexProvider) && p.getService(type, algorithm) != null)
                return p;
        }
        throw new NoSuchAlgorithmException(type + " " + algorithm + " not available");
    }

    private static synchronized Provider bouncyCastle()
    {
        if (bouncyCastle == null)
            bouncyCastle = new BouncyCastleProvider();
        return bouncyCastle;
    }

    /**
     * HAS-160 (TTAS.KO-12.0011) as a MessageDigest.
     */
    public static class HAS160
        extends MessageDigest
    {
        private final HAS160Digest digest = new HAS160Digest();

        public HAS160()
        {
            super("HAS160");
        }

        protected void engineUpdate(byte input)
        {
            digest.update(input);
        }

        protected void engineUpdate(byte[] input, int offset, int len)
        {
            digest.update(input, offset, len);
        }

        protected byte[] engineDigest()
        {
            byte[] hash = new byte[digest.getDigestSize()];
            digest.doFinal(hash, 0);
            return hash;
        }

        protected void engineReset()
        {
            digest.reset();
        }

        protected int engineGetDigestLength()
        {
            return digest.getDigestSize();
        }
    }
}
