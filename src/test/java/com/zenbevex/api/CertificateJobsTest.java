/*
 * Tests the agent's certificate jobs through the zenbevex API: loading a user's signing
 * certificate and key, checking validity dates, chains, revocation and the trust list, matching
 * the owner's business number, and making and opening signed and enveloped data. Each test gets
 * its users from StandinPki, whose one-time setup writes the certificates and initialises the
 * library before any of these calls run. The zenbevexGEnv fields are static and shared by every
 * test in the JVM. The tests that switch Validation, CADir or CRLDir restore them in a finally
 * block, so later tests again run in the NOCRL mode the settings file sets.
 */
package com.zenbevex.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenbevex.jce.zenbevexCertPathValidator;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.CertPathBuilderException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The certificate jobs of the agent (ZenbeVexUtil, ComServer's login) through the zenbevex API, on
 * the stand-in CA's certificates and the stand-in directory (StandinPki).
 */
class CertificateJobsTest
{
    /**
     * Paths are built as CertDir, a DN, then two separators and a file name, the same way
     * StandinPki.userFile builds them.
     */
    private static final String SEP = StandinPki.SEP;
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000), used to place the check date one day either
     * side of the certificate's notAfter.
     */
    private static final long DAY = 86400000L;

    @Test
    void certificateAndKeyLoadUnderTheUsersPasswordOnly()
        throws Exception
    {
        CertManager certMgr = StandinPki.user("agent1", "cert1pw");
        // Equal moduli show that the key decrypted under the right password pairs with the
        // certificate's public key.
        assertEquals(((RSAPublicKey)certMgr.getSignCert().getPublicKey()).getModulus(), ((RSAPrivateKey)certMgr.getSignPriOrg()).getModulus());
        byte[] key = StandinPki.userFile("agent1", "signPri.key");
        // The same key file under agent2's password must not load; the test expects error code
        // 401.
        assertEquals(401, assertThrows(CertManagerException.class, () -> certMgr.setSignPri(key, "cert2pw")).getErrCode());
    }

    @Test
    void certificateIsRefusedAfterItsExpiryDate()
        throws Exception
    {
        X509Certificate cert = StandinPki.user("agent1", "cert1pw").getSignCert();
        Date expiry = cert.getNotAfter();
        // The last argument is the date the check is made for, so a date one day before notAfter
        // passes with no exception and one day after it fails with code 22.
        CertVerifier.verifyCertCRLType(cert, CertVerifier.SIGN_CERT, null, new Date(expiry.getTime() - DAY));
        assertEquals(22, assertThrows(CertValidException.class,
            () -> CertVerifier.verifyCertCRLType(cert, CertVerifier.SIGN_CERT, null, new Date(expiry.getTime() + DAY))).getErrCode());
    }

    @Test
    void chainVerifiesWithoutCrlsAndOnlyForItsKeyUsage()
        throws Exception
    {
        CertManager certMgr = StandinPki.user("agent1", "cert1pw");
        CertVerifier.verifyCert(certMgr.getSignCert(), CertVerifier.SIGN_CERT, certMgr);
        // revocation is not looked at in NOCRL mode
        CertVerifier.verifyCert(StandinPki.user("agent2", "cert2pw").getSignCert(), CertVerifier.SIGN_CERT, certMgr);
        // The key-management certificate is read from CertDir, and checking it as a signing
        // certificate is expected to fail with code 30.
        X509Certificate km = zenbevexManager.generateCert(zenbevexManager.readFile(zenbevexGEnv.CertDir + SEP + SEP + "kmCert.der"));
        assertEquals(30, assertThrows(CertValidException.class, () -> CertVerifier.verifyCert(km, CertVerifier.SIGN_CERT, certMgr)).getErrCode());
    }

    @Test
    void crlModeFetchesFromTheDirectoryAndRefusesTheRevokedCertificate(@TempDir Path cache)
        throws Exception
    {
        CertManager certMgr = StandinPki.user("agent1", "cert1pw");
        X509Certificate revoked = StandinPki.user("agent2", "cert2pw").getSignCert();
        // The old folders are kept so that the finally block can put them back for the other tests
        // that share zenbevexGEnv.
        String caDir = zenbevexGEnv.CADir, crlDir = zenbevexGEnv.CRLDir;
        zenbevexGEnv.Validation = zenbevexGEnv.VD_CRL;
        // The cache folders end with the separator, like the paths the settings file gives.
        zenbevexGEnv.CADir = cache.resolve("ca") + SEP;
        zenbevexGEnv.CRLDir = cache.resolve("crl") + SEP;
        try
        {
            CertVerifier.verifyCert(certMgr.getSignCert(), CertVerifier.SIGN_CERT, certMgr);
            // the CA certificate and both revocation lists came from the directory and were kept
            assertEquals(1, new File(zenbevexGEnv.CADir).list().length);
            assertEquals(2, new File(zenbevexGEnv.CRLDir).list().length);
            // StandinPki issues agent2's certificate as revoked, so in CRL mode the check is
            // expected to fail with code 27.
            assertEquals(27, assertThrows(CertValidException.class, () -> CertVerifier.verifyCert(revoked, CertVerifier.SIGN_CERT, certMgr)).getErrCode());
        }
        finally
        {
            // Resets to NOCRL, the mode zenbevex.conf sets, whatever the mode was before.
            zenbevexGEnv.Validation = zenbevexGEnv.VD_NOCRL;
            zenbevexGEnv.CADir = caDir;
            zenbevexGEnv.CRLDir = crlDir;
        }
    }

    @Test
    void revocationIsCheckedWhileAnotherThreadVerifiesWithoutCrls()
        throws Exception
    {
        CertManager certMgr = StandinPki.user("agent1", "cert1pw");
        X509Certificate revoked = StandinPki.user("agent2", "cert2pw").getSignCert();
        // Only the mode changes here, so the CA certificate and the CRLs are kept in the CADir and
        // CRLDir of the settings file.
        zenbevexGEnv.Validation = zenbevexGEnv.VD_CRL;
        // The flag stops the other thread's loop, and AtomicBoolean makes the write visible across
        // threads.
        AtomicBoolean done = new AtomicBoolean();
        Thread other = new Thread(() -> {
            while (!done.get())
                assertDoesNotThrow(() -> CertVerifier.verifyCertWithoutCrlAndValidtaion(certMgr.getSignCert(), CertVerifier.SIGN_CERT));
        });
        try
        {
            // the CA certificate and the CRLs are fetched and kept before the other thread starts
            assertEquals(27, assertThrows(CertValidException.class, () -> CertVerifier.verifyCert(revoked, CertVerifier.SIGN_CERT, certMgr)).getErrCode());
            other.start();
            // Twenty more CRL-mode checks run while the other thread keeps verifying without CRLs,
            // and each one must still refuse agent2.
            for (int i = 0; i < 20; i++)
                assertEquals(27, assertThrows(CertValidException.class, () -> CertVerifier.verifyCert(revoked, CertVerifier.SIGN_CERT, certMgr)).getErrCode());
        }
        finally
        {
            // The flag is set before join; otherwise join would wait on an endless loop. This sits
            // in finally so the thread also stops when an assertion fails.
            done.set(true);
            other.join();
            zenbevexGEnv.Validation = zenbevexGEnv.VD_NOCRL;
        }
    }

    @Test
    void trustListFromTheDirectoryNamesTheRootOnly()
        throws Exception
    {
        File trust = new File(zenbevexGEnv.TrustDir, "rootCA.der");
        X509Certificate root = zenbevexManager.generateCert(Files.readAllBytes(trust.toPath()));
        // The root from TrustDir is found in the trust list read through CTLDp (the LDAP URL in
        // zenbevex.conf), so no exception is thrown.
        zenbevexCertPathValidator.findCTLTrustAnchor(root, zenbevexGEnv.trust, new Date());
        X509Certificate user = StandinPki.user("agent1", "cert1pw").getSignCert();
        // agent1's certificate is not in the trust list, so no trust anchor is found for it.
        assertThrows(CertPathBuilderException.class, () -> zenbevexCertPathValidator.findCTLTrustAnchor(user, zenbevexGEnv.trust, new Date()));
    }

    @Test
    void ownerCheckMatchesTheUsersBusinessNumberOnly()
        throws Exception
    {
        CertManager certMgr = StandinPki.user("agent1", "cert1pw");
        // agent1's CorpNo in UserInfo.xml is 123-45-67891, which is 1234567891 without the dashes.
        // agent2's 220-81-12341 becomes 2208112341, which is refused with code 402.
        certMgr.identifyCertSSN("1234567891");
        assertEquals(402, assertThrows(CertManagerException.class, () -> certMgr.identifyCertSSN("2208112341")).getErrCode());
    }

    @Test
    void signedDataVerifiesWithItsSignersCertificateChecked()
        throws Exception
    {
        CertManager certMgr = StandinPki.user("agent1", "cert1pw");
        byte[] signed = new CmsManager(certMgr).makeSignedData("11".getBytes(), null);
        // verifySignedData returns the signed content, here the two bytes of "11", after checking
        // the signer against certMgr.
        assertArrayEquals("11".getBytes(), new SignedDataManager().verifySignedData(signed, certMgr));
    }

    @Test
    void envelopeToTheServersKmCertificateOpensWithItsKey()
        throws Exception
    {
        CmsManager client = new CmsManager(StandinPki.user("agent1", "cert1pw"));
        client.setRecipientCert(zenbevexManager.readFile(zenbevexGEnv.CertDir + SEP + SEP + "kmCert.der"));
        byte[] plain = "<TaxInvoice>1</TaxInvoice>".getBytes("UTF-8");
        byte[] enveloped = client.makeEnvelopedData(plain);

        // the server side: CertDir + CertDN + FS + kmCert.der and kmPri.key under the settings' Password
        CertManager server = new CertManager();
        // The server's key-management files are in CertDir + CertDN, and their key is decrypted
        // with the settings' Password (kmpw1234).
        String dir = zenbevexGEnv.CertDir + zenbevexGEnv.CertDN + SEP;
        server.setKmCert(zenbevexManager.readFile(dir + "kmCert.der"));
        server.setKmPri(zenbevexManager.readFile(dir + "kmPri.key"), zenbevexGEnv.Password);
        assertArrayEquals(plain, new CmsManager(server).openEnvAndData(enveloped));
    }
}
