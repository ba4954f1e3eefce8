package fendetra;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Entry;
import com.zenbevex.api.CertManager;
import com.zenbevex.api.zenbevexGEnv;
import com.zenbevex.api.zenbevexManager;
import com.zenbevex.asn1.kisa.KISAHashContent;
import com.zenbevex.jce.provider.zenbevexProvider;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.Date;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The JNI wrappers, each through its stand-in native library (stubs/native, built into
 * target/native): a root, a CA and a user whose signing certificate carries a policy and a VID,
 * the user's key encrypted as signPri.key (with its random value) and in a PFX.
 */
class NativeLibrariesTest
{
    private static final String POLICY = "1.2.410.200004.5.2.1.2", IDN = "8001011234567";
    private static final byte[] RANDOM = "0123456789abcdefghij".getBytes(), DATA = "<TaxInvoice>1</TaxInvoice>".getBytes();

    @TempDir
    static Path dir;
    private static KeyPair rootKey;
    private static X509Certificate root, ca, user;
    private static byte[] encryptedKey, pfx;

    private static X509Certificate issue(String subject, PublicKey key, X509Certificate issuer, KeyPair issuerKey, int usage,
        ASN1Encodable subjectAltName) throws Exception
    {
        Date now = new Date();
        X500Name name = new X500Name(subject);
        X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(issuer == null ? name : X500Name.getInstance(issuer.getSubjectX500Principal().getEncoded()),
            BigInteger.valueOf(now.getTime()), now, new Date(now.getTime() + 86400000L), name, key);
        JcaX509ExtensionUtils utils = new JcaX509ExtensionUtils();
        b.addExtension(Extension.keyUsage, true, new KeyUsage(usage));
        b.addExtension(Extension.basicConstraints, true, new BasicConstraints(subjectAltName == null));
        b.addExtension(Extension.certificatePolicies, false, new CertificatePolicies(new PolicyInformation(new ASN1ObjectIdentifier(POLICY))));
        b.addExtension(Extension.subjectKeyIdentifier, false, utils.createSubjectKeyIdentifier(key));
        b.addExtension(Extension.authorityKeyIdentifier, false, utils.createAuthorityKeyIdentifier(issuer == null ? key : issuer.getPublicKey()));
        if (subjectAltName != null)
            b.addExtension(Extension.subjectAlternativeName, false, subjectAltName);
        return new JcaX509CertificateConverter().getCertificate(b.build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKey.getPrivate())));
    }

    @BeforeAll
    static void certificates() throws Exception
    {
        zenbevexProvider.addZenbevexProvider();
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(2048);
        rootKey = rsa.generateKeyPair();
        KeyPair caKey = rsa.generateKeyPair();
        root = issue("CN=Test Root,O=zenbevex,C=KR", rootKey.getPublic(), null, rootKey, KeyUsage.keyCertSign, null);
        ca = issue("CN=Test CA,O=zenbevex,C=KR", caKey.getPublic(), root, rootKey, KeyUsage.keyCertSign, null);

        // the owner's VID in subjectAltName: otherName { kisa-identifyData, [0] { realName, { { kisa-vid, VID } } } }
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        byte[] vid = sha256.digest(sha256.digest(new KISAHashContent(IDN, RANDOM).getEncoded()));
        DERSequence vidSeq = new DERSequence(new ASN1Encodable[] { new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256),
            new DERTaggedObject(true, 0, new DEROctetString(vid)) });
        DERSequence identifyData = new DERSequence(new ASN1Encodable[] { new DERUTF8String("홍길동"),
            new DERSequence(new DERSequence(new ASN1Encodable[] { new ASN1ObjectIdentifier("1.2.410.200004.10.1.1.1"), vidSeq })) });
        GeneralNames san = new GeneralNames(new GeneralName(GeneralName.otherName,
            new DERSequence(new ASN1Encodable[] { new ASN1ObjectIdentifier("1.2.410.200004.10.1.1"), new DERTaggedObject(true, 0, identifyData) })));

        CertManager owner = new CertManager();
        owner.generateKeyPair(2048, 1);
        user = issue("CN=홍길동,OU=personal,O=zenbevex,C=KR", owner.getSignPubKey(), ca, caKey,
            KeyUsage.digitalSignature | KeyUsage.nonRepudiation | KeyUsage.keyEncipherment, san);
        owner.setIdentifyRandom(RANDOM);
        encryptedKey = owner.getEncSignPriWithR("pass1234").getEncoded();

        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("user", owner.getSignPriOrg(), "pfx5678".toCharArray(), new X509Certificate[] { user, ca, root });
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        store.store(out, "pfx5678".toCharArray());
        pfx = out.toByteArray();
    }

    private static byte[] changed(byte[] b)
    {
        byte[] c = b.clone();
        c[c.length - 1] ^= 1;
        return c;
    }

    @Test
    void signsWithKeyOrPfxAndVerifiesEachKindOfSignature() throws Exception
    {
        byte[] der = user.getEncoded();
        PrivateKey key = new PrivateKey();
        assertEquals(401, key.DecryptPriKey("pass1235", encryptedKey, encryptedKey.length));
        assertEquals(0, key.DecryptPriKey("pass1234", encryptedKey, encryptedKey.length));
        CertManager loaded = new CertManager();
        loaded.setSignPri(key.prikeybuf, RANDOM);
        assertEquals(((java.security.interfaces.RSAPrivateKey)loaded.getSignPriOrg()).getModulus(),
            ((java.security.interfaces.RSAPublicKey)user.getPublicKey()).getModulus());

        Signer signer = new Signer();
        Verifier verifier = new Verifier();
        // attached: the content and the signer's certificate come back; a changed signature is refused
        assertEquals(0, signer.GetSignedData(DATA, DATA.length, der, der.length, key.prikeybuf, key.prikeybuf.length));
        byte[] attached = signer.signedbuf;
        assertEquals(0, verifier.VerSignedData(attached, attached.length));
        assertArrayEquals(DATA, verifier.contentbuf);
        assertArrayEquals(der, verifier.certbuf);
        byte[] other = new String(attached, "ISO-8859-1").replace("<TaxInvoice>", "<TaxInvoicX>").getBytes("ISO-8859-1");
        assertEquals(33, verifier.VerSignedData(other, other.length));
        assertTrue(verifier.errmessage.length() > 0);

        // detached: verified against the content given beside it
        assertEquals(0, signer.GetSignedDataNoContent(DATA, DATA.length, der, der.length, key.prikeybuf, key.prikeybuf.length));
        byte[] detached = signer.signedbuf;
        assertTrue(detached.length < attached.length);
        assertEquals(0, verifier.VerSignedDataNoContent(detached, detached.length, DATA, DATA.length));
        assertArrayEquals(der, verifier.certbuf);
        assertEquals(33, verifier.VerSignedDataNoContent(detached, detached.length, changed(DATA), DATA.length));

        // PKCS #1 with the PFX's key, verified under the certificate; a wrong PFX password is refused
        assertNotEquals(0, signer.GetSignedDataP1(DATA, DATA.length, "pfx5679", pfx, pfx.length));
        assertEquals(0, signer.GetSignedDataP1(DATA, DATA.length, "pfx5678", pfx, pfx.length));
        byte[] p1 = signer.signedbuf;
        assertEquals(256, p1.length);
        assertEquals(0, verifier.VerSignedDataP1(p1, p1.length, der, der.length, DATA, DATA.length));
        assertEquals(33, verifier.VerSignedDataP1(changed(p1), p1.length, der, der.length, DATA, DATA.length));
    }

    @Test
    void encryptsUnderPasswordAndToCertificateAndHashes() throws Exception
    {
        Encrypt encrypt = new Encrypt();
        Decrypt decrypt = new Decrypt();
        assertEquals(0, encrypt.EncryptData(DATA, DATA.length, "secret"));
        byte[] encrypted = encrypt.envelopedbuf;
        // a wrong password is refused (401), unless its padding happens to fit: never the data
        int wrong = decrypt.DecryptData(encrypted, encrypted.length, "secreT");
        assertTrue(wrong == 401 || wrong == 0 && !java.util.Arrays.equals(DATA, decrypt.contentbuf));
        assertEquals(0, decrypt.DecryptData(encrypted, encrypted.length, "secret"));
        assertArrayEquals(DATA, decrypt.contentbuf);

        byte[] der = user.getEncoded();
        assertEquals(0, encrypt.EncEnvelopedData(DATA, DATA.length, der, der.length));
        byte[] enveloped = encrypt.envelopedbuf;
        PrivateKey key = new PrivateKey();
        key.DecryptPriKey("pass1234", encryptedKey, encryptedKey.length);
        assertEquals(0, decrypt.DecEnvelopedData(der, der.length, key.prikeybuf, key.prikeylen, enveloped, enveloped.length));
        assertArrayEquals(DATA, decrypt.contentbuf);
        // another recipient's key does not open it
        byte[] otherKey = rootKey.getPrivate().getEncoded();
        assertNotEquals(0, decrypt.DecEnvelopedData(der, der.length, otherKey, otherKey.length, enveloped, enveloped.length));

        Hash hash = new Hash();
        assertEquals(0, hash.GetHash(DATA, DATA.length - 1));
        assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(java.util.Arrays.copyOf(DATA, DATA.length - 1)), hash.contentbuf);
        assertEquals(20, hash.contentlen);
    }

    @Test
    void readsValidatesAndIdentifiesTheCertificate() throws Exception
    {
        byte[] der = user.getEncoded();
        Certificate cert = new Certificate();
        assertEquals(0, cert.ExtractCertInfo(der, der.length));
        assertEquals("3", cert.version);
        assertEquals(user.getSerialNumber().toString(16), cert.serial);
        assertEquals(zenbevexManager.generateCert(ca.getEncoded()).getSubjectDN().getName(), cert.issuer);
        assertEquals("1.2.840.113549.1.1.1", cert.subjectAlgId);
        assertEquals("1.2.840.113549.1.1.11", cert.signatureAlgId);
        assertTrue(cert.policy.contains(POLICY), cert.policy);
        assertTrue(cert.subjectAltName.contains("1.2.410.200004.10.1.1"), cert.subjectAltName);
        assertTrue(cert.keyusage.contains("e0"), cert.keyusage);
        assertEquals(null, cert.issuerAltName);
        assertNotEquals(0, cert.ExtractCertInfo(der, der.length - 1));

        // the CA and the user in an LDAP directory; the root trusted, CRLs not checked
        String caDn = zenbevexManager.generateCert(ca.getEncoded()).getSubjectDN().getName();
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(caDn, cert.subject);
        config.setSchema(null);
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), 0, null));
        InMemoryDirectoryServer ldap = new InMemoryDirectoryServer(config);
        ldap.add(new Entry(caDn, new Attribute("objectClass", "pkiCA"), new Attribute("cACertificate;binary", ca.getEncoded())));
        ldap.add(new Entry(cert.subject, new Attribute("objectClass", "pkiUser"), new Attribute("userCertificate;binary", der)));
        ldap.startListening();
        TrustAnchor anchor = new TrustAnchor(zenbevexManager.generateCert(root.getEncoded()), null);
        int validation = zenbevexGEnv.Validation;
        try
        {
            zenbevexGEnv.trust.add(anchor);
            zenbevexGEnv.Policy.add(POLICY);
            zenbevexGEnv.Validation = zenbevexGEnv.VD_NOCRL;
            int port = ldap.getListenPort();
            assertEquals(0, cert.ValidateCert(der, der.length, "127.0.0.1", port), cert.errmessage);
            // without the directory the CA is not found
            assertNotEquals(0, cert.ValidateCert(der, der.length, null, 0));
            assertEquals(0, cert.GetCertFromLdap("127.0.0.1", port), cert.errmessage);
            assertArrayEquals(der, cert.contentbuf);
        }
        finally
        {
            zenbevexGEnv.Validation = validation;
            zenbevexGEnv.trust.remove(anchor);
            zenbevexGEnv.Policy.remove(POLICY);
            ldap.shutDown(true);
        }

        // the VID input (number and the key's random value) against the certificate issued by the CA
        Path caFile = Files.write(dir.resolve("ca.der"), ca.getEncoded());
        byte[] right = new KISAHashContent(IDN, RANDOM).getEncoded(), wrong = new KISAHashContent("8001011234568", RANDOM).getEncoded();
        assertEquals(0, cert.VerifyVID(right, right.length, der, der.length, caFile.toString()), cert.errmessage);
        assertEquals(402, cert.VerifyVID(wrong, wrong.length, der, der.length, caFile.toString()));
        Path rootFile = Files.write(dir.resolve("root.der"), root.getEncoded());
        assertNotEquals(0, cert.VerifyVID(right, right.length, der, der.length, rootFile.toString()));
    }
}
