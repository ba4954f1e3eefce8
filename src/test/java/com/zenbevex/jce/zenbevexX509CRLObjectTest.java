/*
 * Builds a signed CRL with BouncyCastle and reads it back through zenbevexX509CRLObject from both
 * DER and PEM input. It checks lookups of revoked serials, isRevoked against certificates from the
 * same issuer and signature verification, then flips one bit in a revoked serial so that
 * verification must fail. Two helpers issue the test certificates and locate bytes in the
 * encoding.
 */
package com.zenbevex.jce;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenbevex.jce.provider.zenbevexProvider;
import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SignatureException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CRLNumber;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v1CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;

/**
 * A CA's CRL as the certificate path validator reads it.
 */
class zenbevexX509CRLObjectTest
{
    @Test
    void crlReportsItsRevokedSerialsAndChecksItsSignature()
        throws Exception
    {
        zenbevexProvider.addZenbevexProvider();
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(1024);
        KeyPair ca = kpg.generateKeyPair();
        ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(ca.getPrivate());
        X500Name issuer = new X500Name("CN=Test CA,O=zenbevex,C=KR");
        Date now = new Date();

        X509v2CRLBuilder builder = new X509v2CRLBuilder(issuer, now);
        // The next update is set one day (86,400,000 ms) after thisUpdate.
        builder.setNextUpdate(new Date(now.getTime() + 86400000L));
        builder.addCRLEntry(BigInteger.valueOf(1001), now, CRLReason.keyCompromise);
        builder.addCRLEntry(BigInteger.valueOf(300000), now, CRLReason.superseded);
        // the reader expects the crlExtensions that a CA's CRL carries (RFC 5280: the CRL number)
        builder.addExtension(Extension.cRLNumber, false, new CRLNumber(BigInteger.ONE));
        byte[] der = builder.build(signer).getEncoded();

        X509CRL crl = new zenbevexX509CRLObject(new ByteArrayInputStream(der)).generateCRL();
        assertEquals(BigInteger.valueOf(1001), crl.getRevokedCertificate(BigInteger.valueOf(1001)).getSerialNumber());
        assertEquals(BigInteger.valueOf(300000), crl.getRevokedCertificate(BigInteger.valueOf(300000)).getSerialNumber());
        // A serial that was never listed gives null, not an entry.
        assertNull(crl.getRevokedCertificate(BigInteger.valueOf(1002)));
        assertEquals(2, crl.getRevokedCertificates().size());
        // isRevoked matches a certificate by its serial number; 1001 is listed, and 1002 is not.
        assertTrue(crl.isRevoked(certificate(issuer, 1001, ca, signer)));
        assertFalse(crl.isRevoked(certificate(issuer, 1002, ca, signer)));
        // verify throws if the signature does not match the CA key, so returning normally is the
        // pass condition.
        crl.verify(ca.getPublic());

        // the same CRL in PEM
        String pem = "-----BEGIN X509 CRL-----\n" + Base64.getMimeEncoder().encodeToString(der) + "\n-----END X509 CRL-----\n";
        X509CRL fromPem = new zenbevexX509CRLObject(new ByteArrayInputStream(pem.getBytes("US-ASCII"))).generateCRL();
        // The PEM armour and MIME line breaks are stripped, so the parsed CRL re-encodes to the
        // same DER bytes.
        assertArrayEquals(der, fromPem.getEncoded());

        // a CRL whose list was changed no longer verifies
        byte[] changed = der.clone();
        // 300000 is 0x0493E0, so its INTEGER content bytes are 04 93 e0; +2 reaches the last byte,
        // and xor 1 turns it into 0x0493E1.
        changed[indexOf(changed, new byte[] { 0x04, (byte)0x93, (byte)0xe0 }) + 2] ^= 1;  // serial 300000 -> 300001
        X509CRL forged = new zenbevexX509CRLObject(new ByteArrayInputStream(changed)).generateCRL();
        // The signature covers the changed list, so verifying with the unchanged CA key must throw
        // SignatureException.
        assertThrows(SignatureException.class, () -> forged.verify(ca.getPublic()));
    }

    /**
     * Issues a v1 certificate with the given serial under the CA's issuer name, valid for one day
     * and signed by the CA signer; the subject key is simply the CA's own public key.
     */
    private static X509Certificate certificate(X500Name issuer, long serial, KeyPair key, ContentSigner signer)
        throws Exception
    {
        Date now = new Date();
        return new JcaX509CertificateConverter().getCertificate(new JcaX509v1CertificateBuilder(issuer,
            BigInteger.valueOf(serial), now, new Date(now.getTime() + 86400000L), new X500Name("CN=user"), key.getPublic()).build(signer));
    }

    private static int indexOf(byte[] data, byte[] part)
    {
        // The search tries every start offset at which the whole pattern still fits and returns
        // the first match.
        for (int i = 0; i + part.length <= data.length; i++)
            if (java.util.Arrays.equals(java.util.Arrays.copyOfRange(data, i, i + part.length), part))
                return i;
        // Throwing AssertionError makes a missing pattern fail the test directly instead of
        // returning a bad index.
        throw new AssertionError("not found");
    }
}
