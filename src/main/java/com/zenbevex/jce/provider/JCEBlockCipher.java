/*
 * A CipherSpi that hands all work to an inner Cipher, fixed at construction to CBC with
 * PKCS5Padding and taken from the provider that zenbevexProvider.handedTo picks for the
 * bouncyCastle flag. The three engineInit forms differ only in how they find the key and the IV. A
 * key that has a raw encoding is wrapped as a SecretKeySpec of this algorithm and passed on with
 * its parameters. A PBEKey goes through initPBE, which derives the cipher key, and under the KISA
 * scheme also the IV, from the password, salt and count. Each subclass fixes the algorithm, the
 * engine source, the derived key length and whether the KISA scheme applies.
 */
package com.zenbevex.jce.provider;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.interfaces.PBEKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A block cipher in CBC mode with PKCS #5 padding, over BouncyCastle's engine (SEED, IDEA, CAST5)
 * or the JDK's (DESede). A raw key takes its IV from an IvParameterSpec or IV parameters. A PBE key
 * from the provider's secret key factories is a password: the cipher key comes from it with the
 * PBES2 parameters (PBKDF2), or for SEEDWithSHA1 the key and the IV come from it with the KISA PBE
 * parameters (see PBE).
 */
public class JCEBlockCipher
    extends CipherSpi
{
    /**
     * Used both as the first part of the transformation and as the algorithm of every
     * SecretKeySpec made here.
     */
    private final String algorithm;
    /**
     * Length in bytes of the key that PBKDF2 derives; only the PBES2 path reads it, for example 24
     * for DESede.
     */
    private final int keyLength;
    /**
     * When true, initPBE takes the IV from the KISA derivation and ignores any IV in the
     * parameters.
     */
    private final boolean kisa;
    private final Cipher cipher;

    protected JCEBlockCipher(String algorithm, boolean bouncyCastle, int keyLength, boolean kisa)
        throws GeneralSecurityException
    {
        this.algorithm = algorithm;
        this.keyLength = keyLength;
        this.kisa = kisa;
        // For algorithm "SEED" the transformation is "SEED/CBC/PKCS5Padding".
        this.cipher = Cipher.getInstance(algorithm + "/CBC/PKCS5Padding",
            zenbevexProvider.handedTo(bouncyCastle, "Cipher", algorithm));
    }

    protected void engineSetMode(String mode)
        throws NoSuchAlgorithmException
    {
        // The comparison ignores case, so "cbc" is accepted; no call can change the mode of the
        // inner cipher.
        if (!mode.equalsIgnoreCase("CBC"))
            throw new NoSuchAlgorithmException("only CBC mode: " + mode);
    }

    protected void engineSetPadding(String padding)
        throws NoSuchPaddingException
    {
        // Only the padding the inner cipher already has is accepted, in any case.
        if (!padding.equalsIgnoreCase("PKCS5Padding"))
            throw new NoSuchPaddingException("only PKCS5Padding: " + padding);
    }

    protected int engineGetBlockSize()
    {
        return cipher.getBlockSize();
    }

    protected int engineGetOutputSize(int inputLen)
    {
        return cipher.getOutputSize(inputLen);
    }

    protected byte[] engineGetIV()
    {
        // After a PBE init this is the IV that was given or derived, since the inner cipher holds
        // it.
        return cipher.getIV();
    }

    protected AlgorithmParameters engineGetParameters()
    {
        return cipher.getParameters();
    }

    protected void engineInit(int opmode, Key key, SecureRandom random)
        throws InvalidKeyException
    {
        // Without parameters there is no salt or count, so a PBEKey is refused; a raw key leaves
        // any IV choice to the inner cipher.
        if (key instanceof PBEKey)
            throw new InvalidKeyException("a PBE key needs its parameters");
        cipher.init(opmode, rawKey(key), random);
    }

    protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
        throws InvalidKeyException, InvalidAlgorithmParameterException
    {
        if (!(key instanceof PBEKey))
        {
            // For a raw key, params go to the inner cipher unchanged, for example an
            // IvParameterSpec.
            cipher.init(opmode, rawKey(key), params, random);
            return;
        }
        if (!(params instanceof PBEParameterSpec))
            throw new InvalidAlgorithmParameterException("a PBE key needs PBEParameterSpec");

        PBEParameterSpec pbe = (PBEParameterSpec)params;
        // The IV comes from the nested spec only if it is an IvParameterSpec, otherwise null;
        // initPBE then refuses null unless the KISA scheme derives the IV.
        AlgorithmParameterSpec iv = pbe.getParameterSpec();
        initPBE(opmode, (PBEKey)key, pbe.getSalt(), pbe.getIterationCount(),
            iv instanceof IvParameterSpec ? ((IvParameterSpec)iv).getIV() : null, random);
    }

    protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
        throws InvalidKeyException, InvalidAlgorithmParameterException
    {
        try
        {
            if (!(key instanceof PBEKey))
            {
                // A raw key needs parameters that convert to an IvParameterSpec, or the catch
                // below reports them as unusable.
                cipher.init(opmode, rawKey(key), params.getParameterSpec(IvParameterSpec.class), random);
                return;
            }
            PBEParameterSpec pbe = params.getParameterSpec(PBEParameterSpec.class);
            initPBE(opmode, (PBEKey)key, pbe.getSalt(), pbe.getIterationCount(),
                kisa ? null : params.getParameterSpec(IvParameterSpec.class).getIV(), random);
        }
        catch (InvalidParameterSpecException e)
        {
            throw new InvalidAlgorithmParameterException("unusable parameters: " + e.getMessage());
        }
    }

    /**
     * Derives the cipher key (and for the KISA PBE the IV) from the password and initialises the
     * engine with them.
     */
    private void initPBE(int opmode, PBEKey key, byte[] salt, int count, byte[] iv, SecureRandom random)
        throws InvalidKeyException, InvalidAlgorithmParameterException
    {
        // Checked before the password is read, so a PBES2 init without an IV fails before any
        // derivation.
        if (!kisa && iv == null)
            throw new InvalidAlgorithmParameterException("PBES2 needs the IV of its encryption scheme");

        char[] password = key.getPassword();
        byte[] secret;
        try
        {
            if (kisa)
            {
                // Element 0 is the cipher key and element 1 the IV, which replaces any IV passed
                // in.
                byte[][] keyAndIV = PBE.kisaKeyAndIV(password, salt, count);
                secret = keyAndIV[0];
                iv = keyAndIV[1];
            }
            else
            {
                // PBKDF2 yields keyLength bytes, for example 16 for SEED.
                secret = PBE.pbkdf2(password, salt, count, keyLength);
            }
        }
        catch (GeneralSecurityException e)
        {
            throw new InvalidKeyException("key derivation failed: " + e.getMessage());
        }
        finally
        {
            // The array that getPassword returned is cleared whether derivation succeeds or fails.
            Arrays.fill(password, '\0');
        }

        cipher.init(opmode, new SecretKeySpec(secret, algorithm), new IvParameterSpec(iv), random);
        // Clearing secret does not touch the key of the inner cipher, because SecretKeySpec holds
        // its own copy of the bytes.
        Arrays.fill(secret, (byte)0);
    }

    private Key rawKey(Key key)
        throws InvalidKeyException
    {
        byte[] encoded = key.getEncoded();
        // A key with a null or empty encoding cannot give a raw key.
        if (encoded == null || encoded.length == 0)
            throw new InvalidKeyException("key has no raw encoding");
        // The encoding is labelled with this cipher's algorithm, whatever algorithm the key itself
        // names.
        return new SecretKeySpec(encoded, algorithm);
    }

    protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen)
    {
        return cipher.update(input, inputOffset, inputLen);
    }

    protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
        throws ShortBufferException
    {
        return cipher.update(input, inputOffset, inputLen, output, outputOffset);
    }

    protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
        throws IllegalBlockSizeException, BadPaddingException
    {
        // A null input finishes with only the data already buffered by earlier updates.
        return input == null ? cipher.doFinal() : cipher.doFinal(input, inputOffset, inputLen);
    }

    protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
        throws ShortBufferException, IllegalBlockSizeException, BadPaddingException
    {
        // As above, a null input only flushes the buffered data into output.
        return input == null ? cipher.doFinal(output, outputOffset) : cipher.doFinal(input, inputOffset, inputLen, output, outputOffset);
    }

    public static class SEED
        extends JCEBlockCipher
    {
        public SEED()
            throws GeneralSecurityException
        {
            // SEED on the BouncyCastle engine, with a 16-byte key derived under PBES2.
            super("SEED", true, 16, false);
        }
    }

    /**
     * SEED-CBC under the KISA PBE (seedCBCWithSHA1), for the NPKI private key.
     */
    public static class SEEDWithSHA1
        extends JCEBlockCipher
    {
        public SEEDWithSHA1()
            throws GeneralSecurityException
        {
            // The same engine and key length as SEED, but with the KISA derivation of key and IV.
            super("SEED", true, 16, true);
        }
    }

    /**
     * DES-EDE3-CBC; under PBES2 its 24-byte key is PBE/PKCS5S2_192.
     */
    public static class DESede
        extends JCEBlockCipher
    {
        public DESede()
            throws GeneralSecurityException
        {
            // The JDK engine is used, since the flag is false.
            super("DESede", false, 24, false);
        }
    }

    public static class IDEA
        extends JCEBlockCipher
    {
        public IDEA()
            throws GeneralSecurityException
        {
            // IDEA on the BouncyCastle engine, with a 16-byte key derived under PBES2.
            super("IDEA", true, 16, false);
        }
    }

    public static class CAST5
        extends JCEBlockCipher
    {
        public CAST5()
            throws GeneralSecurityException
        {
            // CAST5 on the BouncyCastle engine, with a 16-byte key derived under PBES2.
            super("CAST5", true, 16, false);
        }
    }
}
