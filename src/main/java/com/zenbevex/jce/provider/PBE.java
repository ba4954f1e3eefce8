package com.zenbevex.jce.provider;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.SecretKeyFactorySpi;
import javax.crypto.interfaces.PBEKey;
import javax.crypto.spec.PBEKeySpec;

/**
 * Password-based encryption of the NPKI private key. The secret key factories turn a password
 * into a PBE key; the block ciphers derive their key, and for the KISA scheme their IV, from it
 * and the parameters of the key file:
 * <ul>
 * <li>KISA seedCBCWithSHA1 (1.2.410.200004.1.15): DK = PBKDF1-SHA1(password, salt, count), the
 * SEED key is DK[0..16] and the IV the first 16 bytes of SHA-1(DK[16..20]);</li>
 * <li>PBES2 (PKCS #5): the key from PBKDF2 with HMAC-SHA1, the IV from the encryption scheme.</li>
 * </ul>
 * The password is taken as its UTF-8 bytes in both.
 */
public class PBE
{
    /**
     * The SEED-CBC IV of CMS contents whose encryption algorithm carries no parameters.
     */
    public static final byte[] SEED_IV = { 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x30, 0x31, 0x32, 0x33, 0x34, 0x35 };

    /**
     * The key and the IV, 16 bytes each, of the KISA PBE.
     */
    static byte[][] kisaKeyAndIV(char[] password, byte[] salt, int count)
        throws GeneralSecurityException
    {
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        sha1.update(bytes(password));
        sha1.update(salt);
        byte[] dk = sha1.digest();
        for (int i = 1; i < count; i++)
            dk = sha1.digest(dk);

        byte[] iv = sha1.digest(Arrays.copyOfRange(dk, 16, 20));
        return new byte[][] { Arrays.copyOf(dk, 16), Arrays.copyOf(iv, 16) };
    }

    /**
     * The UTF-8 bytes of a password, made without a String that could not be wiped.
     */
    static byte[] bytes(char[] password)
    {
        ByteBuffer b = StandardCharsets.UTF_8.encode(CharBuffer.wrap(password));
        byte[] bytes = new byte[b.remaining()];
        b.get(bytes);
        Arrays.fill(b.array(), (byte)0);
        return bytes;
    }

    /**
     * A PBES2 key of keyLength bytes: PBKDF2 with HMAC-SHA1.
     */
    static byte[] pbkdf2(char[] password, byte[] salt, int count, int keyLength)
        throws GeneralSecurityException
    {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1",
            zenbevexProvider.handedTo(false, "SecretKeyFactory", "PBKDF2WithHmacSHA1"));
        return factory.generateSecret(new PBEKeySpec(password, salt, count, keyLength * 8)).getEncoded();
    }

    /**
     * A password, as the factories hand it to the ciphers. Salt and count come with the cipher's
     * parameters.
     */
    static class PasswordKey
        implements PBEKey
    {
        private static final long serialVersionUID = 1L;

        private final String algorithm;
        private final char[] password;

        PasswordKey(String algorithm, char[] password)
        {
            this.algorithm = algorithm;
            this.password = password.clone();
        }

        public char[] getPassword()
        {
            return password.clone();
        }

        public byte[] getSalt()
        {
            return null;
        }

        public int getIterationCount()
        {
            return 0;
        }

        public String getAlgorithm()
        {
            return algorithm;
        }

        public String getFormat()
        {
            return "RAW";
        }

        public byte[] getEncoded()
        {
            return bytes(password);
        }
    }

    /**
     * The secret key factory of the KISA PBE, of PBES2 and of PBES2 with DESede (PBE/PKCS5S2_192).
     */
    public static class KeyFactory
        extends SecretKeyFactorySpi
    {
        protected SecretKey engineGenerateSecret(KeySpec keySpec)
            throws InvalidKeySpecException
        {
            if (!(keySpec instanceof PBEKeySpec))
                throw new InvalidKeySpecException("PBEKeySpec required");

            char[] password = ((PBEKeySpec)keySpec).getPassword();
            try
            {
                return new PasswordKey("PBE", password);
            }
            finally
            {
                Arrays.fill(password, '\0');
            }
        }

        protected KeySpec engineGetKeySpec(SecretKey key, Class keySpec)
            throws InvalidKeySpecException
        {
            if (!(key instanceof PBEKey) || keySpec != PBEKeySpec.class)
                throw new InvalidKeySpecException("only a PBE key as PBEKeySpec");
            return new PBEKeySpec(((PBEKey)key).getPassword());
        }

        protected SecretKey engineTranslateKey(SecretKey key)
            throws InvalidKeyException
        {
            if (!(key instanceof PBEKey))
                throw new InvalidKeyException("not a PBE key");
            return new PasswordKey(key.getAlgorithm(), ((PBEKey)key).getPassword());
        }
    }
}
