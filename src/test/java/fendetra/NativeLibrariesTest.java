package fendetra;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenbevex.api.CertManager;
import com.zenbevex.api.StandinPki;
import com.zenbevex.api.zenbevexGEnv;
import com.zenbevex.api.zenbevexManager;
import com.zenbevex.asn1.kisa.KISAHashContent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The JNI wrappers, each through its stand-in native library (stubs/native, built into
 * target/native), on the stand-in CA's user agent1 and the server's key-management certificate
 * (StandinPki): each call's return code and its result in the wrapper's buffer or fields.
 */
class NativeLibrariesTest
{
    private static final byte[] DATA = "<TaxInvoice>1</TaxInvoice>".getBytes();
    private static CertManager agent1;
    private static byte[] der;

    @BeforeAll
    static void pki() throws Exception
    {
        agent1 = StandinPki.user("agent1", "cert1pw");
        der = agent1.getSignCert().getEncoded();
    }

    /** the server's key-management certificate or key: CertDir + CertDN + FS + name */
    private static byte[] km(String name) throws Exception
    {
        return zenbevexManager.readFile(zenbevexGEnv.CertDir + zenbevexGEnv.CertDN + File.separator + name);
    }

    @Test
    void signsWithKeyOrPfxAndVerifiesEachKindOfSignature() throws Exception
    {
        byte[] encryptedKey = StandinPki.userFile("agent1", "signPri.key");
        PrivateKey key = new PrivateKey();
        assertEquals(0, key.DecryptPriKey("cert1pw", encryptedKey, encryptedKey.length));

        Signer signer = new Signer();
        Verifier verifier = new Verifier();
        // attached: the content and the signer's certificate come back; a changed one is refused
        assertEquals(0, signer.GetSignedData(DATA, DATA.length, der, der.length, key.prikeybuf, key.prikeylen));
        byte[] attached = signer.signedbuf;
        assertEquals(0, verifier.VerSignedData(attached, attached.length));
        assertArrayEquals(DATA, verifier.contentbuf);
        assertArrayEquals(der, verifier.certbuf);
        byte[] other = new String(attached, "ISO-8859-1").replace("<TaxInvoice>", "<TaxInvoicX>").getBytes("ISO-8859-1");
        assertEquals(33, verifier.VerSignedData(other, other.length));
        assertTrue(verifier.errmessage.length() > 0);

        // detached: verified against the content given beside it
        assertEquals(0, signer.GetSignedDataNoContent(DATA, DATA.length, der, der.length, key.prikeybuf, key.prikeylen));
        byte[] detached = signer.signedbuf;
        assertEquals(0, verifier.VerSignedDataNoContent(detached, detached.length, DATA, DATA.length));
        assertArrayEquals(der, verifier.certbuf);

        // PKCS #1 with the key in a PFX, verified under the certificate
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("agent1", agent1.getSignPriOrg(), "pfx5678".toCharArray(), new X509Certificate[] { agent1.getSignCert() });
        ByteArrayOutputStream pfx = new ByteArrayOutputStream();
        store.store(pfx, "pfx5678".toCharArray());
        assertEquals(0, signer.GetSignedDataP1(DATA, DATA.length, "pfx5678", pfx.toByteArray(), pfx.size()));
        byte[] p1 = signer.signedbuf;
        assertEquals(0, verifier.VerSignedDataP1(p1, p1.length, der, der.length, DATA, DATA.length));
    }

    @Test
    void encryptsUnderPasswordAndToCertificateAndHashes() throws Exception
    {
        Encrypt encrypt = new Encrypt();
        Decrypt decrypt = new Decrypt();
        assertEquals(0, encrypt.EncryptData(DATA, DATA.length, "secret"));
        byte[] encrypted = encrypt.envelopedbuf;
        assertEquals(0, decrypt.DecryptData(encrypted, encrypted.length, "secret"));
        assertArrayEquals(DATA, decrypt.contentbuf);

        // to the server's key-management certificate, opened with its key
        byte[] cert = km("kmCert.der"), encryptedKey = km("kmPri.key");
        assertEquals(0, encrypt.EncEnvelopedData(DATA, DATA.length, cert, cert.length));
        byte[] enveloped = encrypt.envelopedbuf;
        PrivateKey key = new PrivateKey();
        assertEquals(0, key.DecryptPriKey(zenbevexGEnv.Password, encryptedKey, encryptedKey.length));
        assertEquals(0, decrypt.DecEnvelopedData(cert, cert.length, key.prikeybuf, key.prikeylen, enveloped, enveloped.length));
        assertArrayEquals(DATA, decrypt.contentbuf);

        Hash hash = new Hash();
        assertEquals(0, hash.GetHash(DATA, DATA.length - 1));
        assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(Arrays.copyOf(DATA, DATA.length - 1)), hash.contentbuf);
    }

    @Test
    void readsValidatesAndIdentifiesTheCertificate() throws Exception
    {
        Certificate cert = new Certificate();
        assertEquals(0, cert.ExtractCertInfo(der, der.length));
        assertEquals(agent1.getSignCert().getSerialNumber().toString(16), cert.serial);
        // the CA certificate from the stand-in directory
        assertEquals(0, cert.ValidateCert(der, der.length, "127.0.0.1", StandinPki.LDAP_PORT), cert.errmessage);

        // the VID input (the business number and the key's random value) against the certificate from the CA
        byte[] vid = new KISAHashContent("1234567891", agent1.getIdentifyRandom()).getEncoded();
        assertEquals(0, cert.VerifyVID(vid, vid.length, der, der.length, StandinPki.CERTS.resolve("CA.der").toString()), cert.errmessage);

        // the directory's certificate of the subject: the server's key-management certificate
        byte[] kmCert = km("kmCert.der");
        assertEquals(0, cert.ExtractCertInfo(kmCert, kmCert.length));
        assertEquals(0, cert.GetCertFromLdap("127.0.0.1", StandinPki.LDAP_PORT), cert.errmessage);
        assertArrayEquals(kmCert, cert.contentbuf);
    }
}
