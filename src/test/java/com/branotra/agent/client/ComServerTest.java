package com.branotra.agent.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branotra.agent.user.UserInfoMgr;
import com.branotra.agent.util.ClientConfiguration;
import com.branotra.agent.util.Config;
import com.branotra.agent.util.Util;
import com.branotra.agent.xml.MakeReturnXml;
import com.branotra.agent.xml.XMLParser;
import com.zenbevex.api.StandinPki;
import com.zenbevex.api.zenbevexGEnv;
import com.zenbevex.daemon.ConnectTimeoutSocket;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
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
    /**
     * JUnit builds a new instance for each test method, so these fields hold the static values as
     * they were just before that test.
     */
    private final boolean clientSign = zenbevexGEnv.ChannelClientSign;
    private final String agentFile = ClientConfiguration.AGENT_FILE;
    private final UserInfoMgr users = ClientConfiguration.userInfoMgr;
    private AgentServer server;

    @AfterEach
    void restore()
        throws Exception
    {
        // server is null when startServer never ran, as in the timeout test.
        if (server != null)
            server.stop();
        // Restoring the statics keeps later tests in the same JVM from seeing this test's
        // configuration.
        zenbevexGEnv.ChannelClientSign = clientSign;
        ClientConfiguration.AGENT_FILE = agentFile;
        ClientConfiguration.userInfoMgr = users;
    }

    @Test
    void loginIssueIdsLogoutOverTheChannelAndAWrongPasswordIsRefused(@TempDir Path dir)
        throws Exception
    {
        Config config = startServer(dir);
        // The 3 here is the number of ids the assertions below expect back.
        String request = new MakeReturnXml().mkNtsIssueIdXML("NTS_ISSUEID", "agent1", 3);

        // doSvrAction opens one connection for the LOGIN, the issue request and the LOGOUT, and
        // returns returnCODE and resultXML in a raw map.
        HashMap result = new ComServer(config).doSvrAction("agent1", "agent1pw", "NTS_ISSUEID", request);
        assertEquals("01", result.get("returnCODE"));
        XMLParser reply = new XMLParser();
        reply.loadXML(result.get("resultXML").toString());
        List ids = reply.getNtsIssuId(Util.NTSISSUEID);
        // Wrapping the ids in a HashSet drops duplicates, so a size of 3 shows they are distinct,
        // not only that three came back.
        assertEquals(3, new HashSet(ids).size());
        for (Object id : ids)
            assertTrue(id.toString().length() == 16 && id.toString().startsWith(Util.KFTC_NTS_REGNO), id.toString());
        // the login's answer: the numbers of the member, the issue deadline
        assertEquals("1101111234567", ClientConfiguration.userInfoMgr.getCorpRegno("agent1"));
        // The value must be six digits followed by 10, 11 or 12.
        assertTrue(ClientConfiguration.ISSUE_LIMIT_DATE.matches("\\d{6}1[0-2]"), ClientConfiguration.ISSUE_LIMIT_DATE);

        // A new ComServer on the same Config; only the password differs, and the reply must carry
        // return code 02 and error code 52.
        HashMap refused = new ComServer(config).doSvrAction("agent1", "wrong", "NTS_ISSUEID", request);
        assertEquals("02", refused.get("returnCODE"));
        reply.loadXML(refused.get("resultXML").toString());
        assertEquals("52", reply.valueOf(Util.ERRORCODESTR));
    }

    @Test
    void theConnectTimeoutSocketConnectsAgainAfterACallThatTimedOut()
        throws Exception
    {
        // The timeout given here governs the createSocket calls below.
        ConnectTimeoutSocket connector = new ConnectTimeoutSocket(500);
        List<Socket> queued = new ArrayList<>();
        // Both listeners have a backlog of 1 and never call accept, so connects to them only
        // queue.
        try (ServerSocket busy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
            ServerSocket open = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
        {
            // busy accepts nothing: once its backlog is full, a connect to it waits and the call times out
            IOException timeout = null;
            // Connects that succeed fill the queue and are kept; the first IOException ends the
            // loop, and 10 tries bound it.
            for (int i = 0; timeout == null && i < 10; i++)
            {
                try { queued.add(connector.createSocket("127.0.0.1", busy.getLocalPort())); }
                catch (IOException e) { timeout = e; }
            }
            assertTrue(timeout != null && timeout.getMessage().contains("timed out"), String.valueOf(timeout));
            // After a timed-out call, the same connector must still connect to a listener that has
            // room.
            try (Socket socket = connector.createSocket("127.0.0.1", open.getLocalPort()))
            {
                assertEquals(open.getLocalPort(), socket.getPort());
            }
        }
        finally
        {
            // The queued sockets are closed only here, so the backlog stays full until the timeout
            // has been seen.
            for (Socket socket : queued)
                socket.close();
        }
    }

    /** The server on two free ports. */
    private Config startServer(Path dir)
        throws Exception
    {
        // the library set up from the stand-in CA's install folder: its KM certificate and key where both channel sides look
        StandinPki.init();
        // This is set after StandinPki.init, so the init cannot override it.
        zenbevexGEnv.ChannelClientSign = false;

        Path agentConfig = dir.resolve("AgentConfig.xml");
        Files.write(agentConfig, new String(Files.readAllBytes(Paths.get("run/Conf/AgentConfig.xml")), "UTF-8")
            .replace(">6333<", ">" + AgentRun.freePort() + "<").replace(">5500<", ">" + AgentRun.freePort() + "<").getBytes("UTF-8"));
        server = new AgentServer(agentConfig.toString(), "settings already loaded", "stubs/server/users.properties");
        server.start();

        // AGENT_FILE and userInfoMgr are set before refreshAgent is called on the Config
        // singleton.
        ClientConfiguration.AGENT_FILE = agentConfig.toString();
        ClientConfiguration.userInfoMgr = new UserInfoMgr("run/Conf/UserInfo.xml");
        Config config = Config.getInstance();
        config.refreshAgent();
        return config;
    }
}
