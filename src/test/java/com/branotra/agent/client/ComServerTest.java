package com.branotra.agent.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branotra.agent.user.UserInfoMgr;
import com.branotra.agent.util.ClientConfiguration;
import com.branotra.agent.util.Config;
import com.branotra.agent.util.Util;
import com.branotra.agent.xml.MakeReturnXml;
import com.branotra.agent.xml.XMLParser;
import com.zenbevex.api.CertManager;
import com.zenbevex.api.zenbevexGEnv;
import com.zenbevex.jce.provider.zenbevexProvider;
import java.io.File;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.AgentServer;

/**
 * The agent's server exchange (ComServer, XmlResponseHandler, the client side of ChannelAPI)
 * against the server stand-in: one connection carries LOGIN, the command and LOGOUT over the
 * secure channel to the server's KM certificate.
 */
class ComServerTest
{
    private final boolean wasSet = zenbevexGEnv.isSet, vdRecipient = zenbevexGEnv.VDRecipient, clientSign = zenbevexGEnv.ChannelClientSign;
    private final String certDir = zenbevexGEnv.CertDir, certDn = zenbevexGEnv.CertDN, password = zenbevexGEnv.Password;
    private final String agentFile = ClientConfiguration.AGENT_FILE;
    private final UserInfoMgr users = ClientConfiguration.userInfoMgr;
    private AgentServer server;

    @AfterEach
    void restore()
        throws Exception
    {
        if (server != null)
            server.stop();
        zenbevexGEnv.isSet = wasSet;
        zenbevexGEnv.VDRecipient = vdRecipient;
        zenbevexGEnv.ChannelClientSign = clientSign;
        zenbevexGEnv.CertDir = certDir;
        zenbevexGEnv.CertDN = certDn;
        zenbevexGEnv.Password = password;
        ClientConfiguration.AGENT_FILE = agentFile;
        ClientConfiguration.userInfoMgr = users;
    }

    @Test
    void loginIssueIdsLogoutOverTheChannelAndAWrongPasswordIsRefused(@TempDir Path dir)
        throws Exception
    {
        Config config = startServer(dir);
        String request = new MakeReturnXml().mkNtsIssueIdXML("NTS_ISSUEID", "agent1", 3);

        HashMap result = new ComServer(config).doSvrAction("agent1", "agent1pw", "NTS_ISSUEID", request);
        assertEquals("01", result.get("returnCODE"));
        XMLParser reply = new XMLParser();
        reply.loadXML(result.get("resultXML").toString());
        List ids = reply.getNtsIssuId(Util.NTSISSUEID);
        assertEquals(3, new HashSet(ids).size());
        for (Object id : ids)
            assertTrue(id.toString().length() == 16 && id.toString().startsWith(Util.KFTC_NTS_REGNO), id.toString());
        // the login's answer: the numbers of the member, the issue deadline
        assertEquals("1101111234567", ClientConfiguration.userInfoMgr.getCorpRegno("agent1"));
        assertTrue(ClientConfiguration.ISSUE_LIMIT_DATE.matches("\\d{6}1[0-2]"), ClientConfiguration.ISSUE_LIMIT_DATE);

        HashMap refused = new ComServer(config).doSvrAction("agent1", "wrong", "NTS_ISSUEID", request);
        assertEquals("02", refused.get("returnCODE"));
        reply.loadXML(refused.get("resultXML").toString());
        assertEquals("52", reply.valueOf(Util.ERRORCODESTR));
    }

    /** The KM certificate and key where both channel sides look, the server on two free ports. */
    private Config startServer(Path dir)
        throws Exception
    {
        zenbevexProvider.addZenbevexProvider();
        CertManager km = new CertManager();
        km.generateKeyPair(2048, 1);
        Date now = new Date();
        X500Name name = new X500Name("CN=branotra server,O=zenbevex,C=KR");
        JcaX509v3CertificateBuilder cert = new JcaX509v3CertificateBuilder(name, BigInteger.ONE, now,
            new Date(now.getTime() + 86400000L), name, km.getSignPubKey());
        cert.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyEncipherment));
        Files.write(dir.resolve(zenbevexGEnv.KmCertName + "." + zenbevexGEnv.CertExtName),
            cert.build(new JcaContentSignerBuilder("SHA256withRSA").build(km.getSignPriOrg())).getEncoded());
        Files.write(dir.resolve(zenbevexGEnv.KmPriKeyName + "." + zenbevexGEnv.PriKeyExtName), km.getEncSignPriOrg("kmpass").getEncoded());
        zenbevexGEnv.isSet = true;
        zenbevexGEnv.CertDir = dir + File.separator;
        zenbevexGEnv.CertDN = "";
        zenbevexGEnv.Password = "kmpass";
        // the certificate is self-signed: its key usage is checked, not its chain
        zenbevexGEnv.VDRecipient = false;
        zenbevexGEnv.ChannelClientSign = false;

        Path agentConfig = dir.resolve("AgentConfig.xml");
        Files.write(agentConfig, new String(Files.readAllBytes(Paths.get("run/Conf/AgentConfig.xml")), "UTF-8")
            .replace(">6333<", ">" + freePort() + "<").replace(">5500<", ">" + freePort() + "<").getBytes("UTF-8"));
        server = new AgentServer(agentConfig.toString(), "settings already loaded", "stubs/server/users.properties");
        server.start();

        ClientConfiguration.AGENT_FILE = agentConfig.toString();
        ClientConfiguration.userInfoMgr = new UserInfoMgr("run/Conf/UserInfo.xml");
        Config config = Config.getInstance();
        config.refreshAgent();
        return config;
    }

    private static int freePort()
        throws Exception
    {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
