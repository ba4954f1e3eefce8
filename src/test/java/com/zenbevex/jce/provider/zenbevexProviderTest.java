/*
 * Drives the library's JCE provider through the standard Java APIs: fixed HAS-160 digests,
 * HAS160withKCDSA signing and verifying with freshly generated domain parameters, a KCDSA
 * parameter round trip through DER, the determinism of the KCDSA random source, a name-constraints
 * check and a SEED-CBC known answer plus round trip. The provider is registered once in the
 * @BeforeAll method before any test asks for it by name.
 */
package com.zenbevex.jce.provider;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenbevex.asn1.ASN1InputStream;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.x509.GeneralName;
import com.zenbevex.crypto.generators.KCDSAParametersGenerator;
import com.zenbevex.crypto.params.KCDSAParameters;
import com.zenbevex.jce.spec.KCDSAParameterSpec;
import com.zenbevex.util.zenbevexSecureRandom;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.Arrays;
import java.util.HexFormat;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.crypto.KeyGenerator;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Korean algorithms the library asks its provider for by name: HAS-160, HAS160withKCDSA and
 * SEED-CBC.
 */
class zenbevexProviderTest
{
    private static final String PROVIDER = zenbevexProvider.PROVIDER;

    @BeforeAll
    static void register()
    {
        // Without this registration every getInstance call that names the provider would throw
        // NoSuchProviderException.
        zenbevexProvider.addZenbevexProvider();
    }

    @Test
    void has160GivesTheStandardsDigests()
        throws Exception
    {
        MessageDigest md = MessageDigest.getInstance("HAS160", PROVIDER);
        // Expected values are fixed hex strings for the empty input and for "abc"; digest(byte[])
        // resets the instance, so it can be reused for the next check.
        assertEquals("307964ef34151d37c8047adec7ab50f4ff89762d", hex(md.digest(new byte[0])));
        assertEquals("975e810488cf2a3d49838478124afce4b1c78804", hex(md.digest("abc".getBytes("US-ASCII"))));
        // many blocks, fed in pieces
        byte[] a = new byte[1000];
        Arrays.fill(a, (byte)'a');
        // A thousand updates of a thousand bytes feed one million 'a' bytes in pieces, spanning
        // many blocks and checking that state carries across update calls before digest()
        // finishes.
        for (int i = 0; i < 1000; i++)
            md.update(a);
        assertEquals("d6ad6f0608b878da9b87999c2525cc84f4c9f18d", hex(md.digest()));
    }

    @Test
    void kcdsaSignatureWithGeneratedParametersVerifiesOnlyItsMessage()
        throws Exception
    {
        KCDSAParametersGenerator gen = new KCDSAParametersGenerator();
        SecureRandom random = new SecureRandom();
        // Asks for a 1024-bit modulus p and a 160-bit subgroup order q.
        gen.init(1024, 160, random);
        KCDSAParameters kp = gen.generateParameters();
        BigInteger p = kp.getP(), q = kp.getQ(), g = kp.getG();
        assertEquals(1024, p.bitLength());
        // g^q mod p equal to 1 shows that g lies in the subgroup of order dividing q, as KCDSA
        // requires.
        assertEquals(BigInteger.ONE, g.modPow(q, p));

        KCDSAParameterSpec spec = new KCDSAParameterSpec(p, q, g, null);
        // A random value of one bit fewer than q, plus one, is at least 1 and below 2^(qbits-1),
        // so it is nonzero and smaller than q.
        BigInteger x = new BigInteger(q.bitLength() - 1, random).add(BigInteger.ONE);
        // KCDSA's public key: y = g^(x^-1 mod q) mod p
        BigInteger y = g.modPow(x.modInverse(q), p);
        byte[] message = "전자세금계산서".getBytes("UTF-8");

        Signature signer = Signature.getInstance("HAS160withKCDSA", PROVIDER);
        signer.initSign(new JCEKCDSAPrivateKey(x, spec));
        signer.update(message);
        byte[] sig = signer.sign();

        Signature verifier = Signature.getInstance("HAS160withKCDSA", PROVIDER);
        verifier.initVerify(new JCEKCDSAPublicKey(y, spec));
        verifier.update(message);
        // Verifying the same message with the public key built as g^(x^-1) must succeed, which
        // ties the provider's signing and verifying to that key form.
        assertTrue(verifier.verify(sig));
        // the verifier is ready again after each check, as a Signature is
        verifier.update(message);
        // A second update and verify on the same object must succeed again, showing that verify
        // resets the object's state.
        assertTrue(verifier.verify(sig));
        // Flipping the low bit of the first byte changes the message, so the same signature must
        // now be rejected.
        message[0] ^= 1;
        verifier.update(message);
        assertFalse(verifier.verify(sig));
    }

    @Test
    void kcdsaKeyPairFromKcdsaRandomParametersVerifiesAsACertificateGivesItsKey()
        throws Exception
    {
        // the domain parameters from the generator's own random source, read back from their DER
        KCDSAParametersGenerator gen = new KCDSAParametersGenerator();
        // Parameters are generated from the provider's own KCDSARandom instead of a JDK
        // SecureRandom.
        gen.init(1024, 160, new zenbevexSecureRandom.KCDSARandom());
        KCDSAParameters kp = gen.generateParameters();
        AlgorithmParameters params = AlgorithmParameters.getInstance("KCDSA", PROVIDER);
        params.init(new KCDSAParameterSpec(kp.getP(), kp.getQ(), kp.getG(), null));
        // The second instance is fetched by OID, so this only passes if that OID and the name
        // "KCDSA" both resolve to implementations that agree on the DER produced by the first.
        AlgorithmParameters read = AlgorithmParameters.getInstance("1.2.410.200004.1.1", PROVIDER);
        read.init(params.getEncoded());
        KCDSAParameterSpec spec = read.getParameterSpec(KCDSAParameterSpec.class);
        assertEquals(kp.getP(), spec.getP());
        assertEquals(BigInteger.ONE, spec.getG().modPow(spec.getQ(), spec.getP()));

        // 159 random bits plus one give a private value from 1 to 2^159, below a 160-bit q.
        BigInteger x = new BigInteger(159, new SecureRandom()).add(BigInteger.ONE);
        JCEKCDSAPublicKey y = new JCEKCDSAPublicKey(spec.getG().modPow(x.modInverse(spec.getQ()), spec.getP()), spec);
        byte[] message = "KCDSA".getBytes("US-ASCII");
        Signature signer = Signature.getInstance("HAS160withKCDSA", PROVIDER);
        signer.initSign(new JCEKCDSAPrivateKey(x, spec));
        signer.update(message);
        byte[] sig = signer.sign();

        // a certificate of another provider gives the key only as its X.509 encoding
        byte[] encoded = y.getEncoded();
        // A bare PublicKey that exposes only its algorithm, format and X.509 bytes forces
        // initVerify to rebuild the key from the encoding instead of relying on the
        // JCEKCDSAPublicKey class.
        PublicKey fromCertificate = new PublicKey()
        {
            public String getAlgorithm()
            {
                return "KCDSA";
            }

            public String getFormat()
            {
                return "X.509";
            }

            public byte[] getEncoded()
            {
                return encoded;
            }
        };
        Signature verifier = Signature.getInstance("HAS160withKCDSA", PROVIDER);
        verifier.initVerify(fromCertificate);
        verifier.update(message);
        assertTrue(verifier.verify(sig));
    }

    @Test
    void kcdsaRandomHashesItsWholeSeedAfterGenerateSeed()
    {
        byte[] seed = "twenty bytes of seed".getBytes();
        zenbevexSecureRandom.KCDSARandom a = new zenbevexSecureRandom.KCDSARandom();
        zenbevexSecureRandom.KCDSARandom b = new zenbevexSecureRandom.KCDSARandom();
        a.setSeed(seed);
        b.setSeed(seed);
        b.generateSeed(8);
        byte[] x = new byte[20], y = new byte[20];
        a.nextBytes(x, 160);
        b.nextBytes(y, 160);
        // Both generators got the same seed and only b also called generateSeed(8), so equal
        // 160-bit outputs show that generateSeed leaves the state that nextBytes hashes unchanged.
        assertArrayEquals(x, y);
    }

    @Test
    void nameConstraintsPermitTheNamesOfEachOfACertificatesSubtrees()
        throws Exception
    {
        // one CA certificate's permittedSubtrees: dNSName a.example and dNSName b.example
        String a = hex("a.example".getBytes("US-ASCII")), b = hex("b.example".getBytes("US-ASCII"));
        PKIXNameConstraints constraints = new PKIXNameConstraints();
        // The DER is a SEQUENCE of two GeneralSubtree entries, each wrapping a [2] dNSName of 9
        // bytes (0x09).
        constraints.intersectPermittedSubtrees((ASN1Sequence)new ASN1InputStream(HexFormat.of().parseHex("301a300b8209" + a + "300b8209" + b)).readObject());
        // host.b.example is 14 bytes (0x0e) and lies under the second subtree; the test passes
        // only if checkPermitted returns without throwing.
        constraints.checkPermitted(GeneralName.getInstance(new ASN1InputStream(HexFormat.of().parseHex("820e" + hex("host.b.example".getBytes("US-ASCII")))).readObject()));
    }

    @Test
    void seedCbcMatchesTheKnownAnswerAndRoundTrips()
        throws Exception
    {
        // RFC 4269: the zero key encrypts 000102..0f to 5ebac6e0...; with a zero IV that is the first CBC block
        Cipher cipher = Cipher.getInstance("SEED/CBC/PKCS5Padding", PROVIDER);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[16], "SEED"), new IvParameterSpec(new byte[16]));
        byte[] block = HexFormat.of().parseHex("000102030405060708090a0b0c0d0e0f");
        // With a zero IV the first CBC block equals the block cipher's output on the plaintext.
        // PKCS5 padding adds a full second block to a 16-byte input, so only the first 16 bytes of
        // the 32 returned are compared.
        assertEquals("5ebac6e0054e166819aff1cc6d346cdb", hex(Arrays.copyOf(cipher.doFinal(block), 16)));

        SecretKey key = KeyGenerator.getInstance("SEED", PROVIDER).generateKey();
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] plain = "signPri.key 의 평문".getBytes("UTF-8");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] enc = cipher.doFinal(plain);
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
        // Decrypting with the same generated key and random IV must return the original UTF-8
        // bytes, padding removed.
        assertArrayEquals(plain, cipher.doFinal(enc));
    }

    private static String hex(byte[] b)
    {
        return HexFormat.of().formatHex(b);
    }
}
