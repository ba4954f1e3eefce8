/*
 * Parses SubjectPublicKeyInfo bytes and branches on the algorithm OID to build this provider's
 * RSA, KCDSA or EC public key. The EC branch hands the whole structure to another EC key factory
 * and wraps the result. engineGetKeySpec is shared by the subclasses and returns only encoded
 * specs. RSA builds private keys from PKCS #8 and public keys from X.509 or RSAPublicKeySpec, and
 * reuses readPublicKey for X.509. Foreign RSA keys are rebuilt from their components.
 */
package com.zenbevex.jce.provider;

import com.zenbevex.asn1.ASN1InputStream;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1Set;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERBitString;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.kisa.KCDSAParameter;
import com.zenbevex.asn1.kisa.KISAObjectIdentifiers;
import com.zenbevex.asn1.pkcs.PKCSObjectIdentifiers;
import com.zenbevex.asn1.x509.SubjectPublicKeyInfo;
import com.zenbevex.jce.spec.KCDSAParameterSpec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * The provider's key factories, and the reader of public keys in X.509 SubjectPublicKeyInfo form.
 */
public abstract class JDKKeyFactory
    extends KeyFactorySpi
{
    /**
     * Matched against the OID string of the algorithm identifier to select the EC branch.
     */
    private static final String EC_PUBLIC_KEY = "1.2.840.10045.2.1";

    /**
     * Reads a SubjectPublicKeyInfo into this provider's key of its algorithm: JCERSAPublicKey,
     * JCEKCDSAPublicKey or JCEECPublicKey.
     */
    public static PublicKey readPublicKey(InputStream in)
        throws IOException, GeneralSecurityException
    {
        // The cast fails with ClassCastException when the stream's first object is not a sequence.
        ASN1Sequence info = (ASN1Sequence)new ASN1InputStream(in).readObject();
        SubjectPublicKeyInfo keyInfo = SubjectPublicKeyInfo.getInstance(info);
        String algorithm = keyInfo.getAlgorithmId().getObjectId().getId();
        // The subject key bit string is element 1 of SubjectPublicKeyInfo, read straight from the
        // raw sequence.
        byte[] key = DERBitString.getInstance(info.getObjectAt(1)).getBytes();

        if (algorithm.equals(PKCSObjectIdentifiers.rsaEncryption.getId()))
        {
            // The bit string's contents are themselves a sequence: element 0 is the modulus,
            // element 1 the exponent.
            ASN1Sequence rsa = ASN1Sequence.getInstance(key);
            return new JCERSAPublicKey(new RSAPublicKeySpec(integer(rsa, 0), integer(rsa, 1)));
        }
        if (algorithm.equals(KISAObjectIdentifiers.kcdsa.getId()))
        {
            // KCDSA domain parameters come from the algorithm identifier's parameters, while the
            // bit string holds only the public value y as one INTEGER.
            KCDSAParameter p = new KCDSAParameter(ASN1Sequence.getInstance(keyInfo.getAlgorithmId().getParameters()));
            DERInteger y = DERInteger.getInstance(new ASN1InputStream(key).readObject());
            return new JCEKCDSAPublicKey(y.getPositiveValue(), new KCDSAParameterSpec(p.getP(), p.getQ(), p.getG(), p.getJ()));
        }
        if (algorithm.equals(EC_PUBLIC_KEY))
        {
            // EC points are not parsed here, so this branch depends on an EC KeyFactory being
            // available from the provider handedTo returns.
            KeyFactory ec = KeyFactory.getInstance("EC", zenbevexProvider.handedTo(false, "KeyFactory", "EC"));
            // The whole SubjectPublicKeyInfo is re-encoded and passed on, so the delegate sees the
            // curve parameters too.
            return new JCEECPublicKey((java.security.interfaces.ECPublicKey)ec.generatePublic(new X509EncodedKeySpec(info.getEncoded())));
        }
        // Every other OID ends here, even one that parsed as a well-formed SubjectPublicKeyInfo.
        throw new InvalidKeySpecException("unsupported public key algorithm: " + algorithm);
    }

    /**
     * Shared by the public key reader and the PKCS #8 reader.
     */
    private static BigInteger integer(ASN1Sequence seq, int index)
    {
        return DERInteger.getInstance(seq.getObjectAt(index)).getPositiveValue();
    }

    /**
     * Only the two encoded spec classes are served, and only when the key's format string agrees.
     * A key reporting "X.509" and asked for PKCS8EncodedKeySpec throws, as does any request for
     * RSAPublicKeySpec.
     */
    protected KeySpec engineGetKeySpec(Key key, Class keySpec)
        throws InvalidKeySpecException
    {
        if (keySpec == PKCS8EncodedKeySpec.class && "PKCS#8".equals(key.getFormat()))
            return new PKCS8EncodedKeySpec(key.getEncoded());
        if (keySpec == X509EncodedKeySpec.class && "X.509".equals(key.getFormat()))
            return new X509EncodedKeySpec(key.getEncoded());
        throw new InvalidKeySpecException("unsupported key spec: " + keySpec);
    }

    /**
     * RSA keys: JCERSAPrivateCrtKey from PKCS #8 (its attributes kept), JCERSAPublicKey from X.509.
     */
    public static class RSA
        extends JDKKeyFactory
    {
        protected PrivateKey engineGeneratePrivate(KeySpec keySpec)
            throws InvalidKeySpecException
        {
            if (!(keySpec instanceof PKCS8EncodedKeySpec))
                throw new InvalidKeySpecException("PKCS8EncodedKeySpec required");
            try
            {
                ASN1Sequence info = ASN1Sequence.getInstance(((PKCS8EncodedKeySpec)keySpec).getEncoded());
                // Element 2 of PrivateKeyInfo is the OCTET STRING that holds the RSAPrivateKey
                // sequence.
                ASN1Sequence rsa = ASN1Sequence.getInstance(ASN1OctetString.getInstance(info.getObjectAt(2)).getOctets());
                // Element 0 of that sequence is its version, so elements 1 to 8 are modulus,
                // public exponent, private exponent, p, q, both CRT exponents and the coefficient,
                // the order RSAPrivateCrtKeySpec expects.
                JCERSAPrivateCrtKey key = new JCERSAPrivateCrtKey(new RSAPrivateCrtKeySpec(integer(rsa, 1), integer(rsa, 2),
                    integer(rsa, 3), integer(rsa, 4), integer(rsa, 5), integer(rsa, 6), integer(rsa, 7), integer(rsa, 8)));
                // A fourth element of PrivateKeyInfo is the tagged attribute set, and it is kept
                // on the key.
                if (info.size() > 3)
                    key.setAttributes(ASN1Set.getInstance((ASN1TaggedObject)info.getObjectAt(3), false));
                return key;
            }
            catch (Exception e)
            {
                // Any structural failure (wrong type, missing element, bad cast) is reported as
                // InvalidKeySpecException with the cause's text.
                throw new InvalidKeySpecException("not an RSA private key: " + e);
            }
        }

        protected PublicKey engineGeneratePublic(KeySpec keySpec)
            throws InvalidKeySpecException
        {
            // A component spec needs no parsing.
            if (keySpec instanceof RSAPublicKeySpec)
                return new JCERSAPublicKey((RSAPublicKeySpec)keySpec);
            if (!(keySpec instanceof X509EncodedKeySpec))
                throw new InvalidKeySpecException("X509EncodedKeySpec or RSAPublicKeySpec required");
            try
            {
                PublicKey key = readPublicKey(new ByteArrayInputStream(((X509EncodedKeySpec)keySpec).getEncoded()));
                // readPublicKey also accepts KCDSA and EC keys, so a key of another type falls
                // through to the exception below.
                if (key instanceof JCERSAPublicKey)
                    return key;
            }
            catch (Exception e)
            {
                throw new InvalidKeySpecException("not an RSA public key: " + e);
            }
            throw new InvalidKeySpecException("not an RSA public key");
        }

        protected Key engineTranslateKey(Key key)
            throws InvalidKeyException
        {
            // Only CRT private keys can be translated, and a plain RSAPrivateKey reaches the final
            // exception.
            if (key instanceof RSAPrivateCrtKey)
                return new JCERSAPrivateCrtKey((RSAPrivateCrtKey)key);
            if (key instanceof RSAPublicKey)
                return new JCERSAPublicKey(new RSAPublicKeySpec(((RSAPublicKey)key).getModulus(), ((RSAPublicKey)key).getPublicExponent()));
            throw new InvalidKeyException("not an RSA key");
        }
    }
}
