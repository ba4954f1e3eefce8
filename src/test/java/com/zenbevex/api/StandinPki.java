package com.zenbevex.api;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import standin.CertAuthority;
import standin.CertDirectory;

/**
 * Once per test JVM (zenbevexGEnv is set once): an install folder in a temporary directory with
 * the agent's layout (Conf/zenbevex.conf with absolute paths, Conf/UserInfo.xml), the stand-in
 * CA's certificates in it (agent2's revoked), the directory stand-in serving them on a free port,
 * the root on the class path where certs.properties names it, and the library initialised from
 * that zenbevex.conf (Validation NOCRL; a test may switch zenbevexGEnv.Validation). OCSPUrl names
 * another free port for a test to start the OCSP responder stand-in on.
 */
public final class StandinPki
{
    static final String SEP = System.getProperty("file.separator");
    static final String CONF;
    /** The stand-in CA's folder (cert), its files for the OCSP and TSA stand-ins among them. */
    public static final Path CERTS;
    /** The directory stand-in's port. */
    public static final int LDAP_PORT;
    static final int OCSP_PORT;

    static
    {
        try
        {
            Path run = Files.createTempDirectory("pki");
            int port;
            try (ServerSocket s = new ServerSocket(0); ServerSocket o = new ServerSocket(0))
            {
                LDAP_PORT = port = s.getLocalPort();
                OCSP_PORT = o.getLocalPort();
            }
            Path cert = run.resolve("cert");
            Files.createDirectories(run.resolve("bin"));
            Files.createDirectories(run.resolve("Conf"));
            Files.writeString(run.resolve("Conf/zenbevex.conf"), String.join("\n",
                "Policy = 1.2.410.200004.2.1;1.2.410.200005.1.1.1;1.2.410.200005.1.1.2;1.2.410.200005.1.1.3;1.2.410.200005.1.1.4;1.2.410.200005.1.1.5",
                "TrustDir = " + cert.resolve("trust") + SEP, "CertDir = " + cert.resolve("USER") + SEP,
                "CADir = " + cert.resolve("CA") + SEP, "CRLDir = " + cert.resolve("CRL") + SEP,
                "Validation = NOCRL", "TestRoot = YES", "NetOpt = DIRECT", "Password = kmpw1234",
                "CTLDp = ldap://127.0.0.1:" + port + "/cn=KISA-CTL,ou=ROOTCA,o=KISA,c=KR?certificateTrustList",
                "OCSPUrl = http://127.0.0.1:" + OCSP_PORT, ""));
            Files.writeString(run.resolve("Conf/UserInfo.xml"), "<UserInfo>"
                + "<User><UserId>agent1</UserId><CorpNo>123-45-67891</CorpNo><CertPwd>cert1pw</CertPwd><CertDn>agent1</CertDn></User>"
                + "<User><UserId>agent2</UserId><CorpNo>220-81-12341</CorpNo><CertPwd>cert2pw</CertPwd><CertDn>agent2</CertDn></User>"
                + "</UserInfo>");
            Path ldif = new CertAuthority(port).issue(run, List.of("agent2"));
            CertDirectory.start(ldif.toString(), port);
            Path classes = Paths.get(StandinPki.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            Files.createDirectories(classes.resolve("cert/trust"));
            Files.copy(cert.resolve("trust/rootCA.der"), classes.resolve("cert/trust/rootCA.der"), StandardCopyOption.REPLACE_EXISTING);
            CONF = run.resolve("Conf/zenbevex.conf").toString();
            CERTS = cert;
            zenbevexManager.init(CONF);
        }
        catch (Exception e)
        {
            throw new ExceptionInInitializerError(e);
        }
    }

    private StandinPki()
    {
    }

    /** Sets the library up as above (once), for a test outside this package. */
    public static void init()
    {
    }

    /** Reads CertDir + certDn + SEP + SEP + name, as ZenbeVexUtil builds the path. */
    public static byte[] userFile(String certDn, String name)
        throws Exception
    {
        return zenbevexManager.readFile(zenbevexGEnv.CertDir + certDn + SEP + SEP + name);
    }

    /** A user's certificate and key, loaded as ZenbeVexUtil.getCertManager loads them. */
    public static CertManager user(String certDn, String password)
        throws Exception
    {
        CertManager certMgr = new CertManager();
        certMgr.setSignCert(userFile(certDn, "signCert.der"));
        certMgr.setSignPri(userFile(certDn, "signPri.key"), password);
        return certMgr;
    }

    /** certMgr with the server's key-management certificate and key added (CertDir + CertDN, under Password). */
    static CertManager withKm(CertManager certMgr)
        throws Exception
    {
        String dir = zenbevexGEnv.CertDir + zenbevexGEnv.CertDN + SEP;
        certMgr.setKmCert(zenbevexManager.readFile(dir + "kmCert.der"));
        certMgr.setKmPri(zenbevexManager.readFile(dir + "kmPri.key"), zenbevexGEnv.Password);
        return certMgr;
    }
}
