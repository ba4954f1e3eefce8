package com.branotra.agent.client;

import com.branotra.agent.xml.XMLParser;
import com.zenbevex.api.zenbevexGEnv;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import standin.AgentServer;
import standin.AgentUi;
import standin.CertAuthority;

/**
 * The agent as the README starts it, for the end-to-end tests: a copy of run/ (root) with the
 * stand-in CA's certificates, free ports in AgentConfig.xml and CLIENT_CONFIG.properties first on
 * the agent's class path; the agent's tables in MariaDB, emptied; the server stand-in in this JVM
 * (server: what it was asked is in server.handled, and server.handle() asks it as a member); the
 * agent in a JVM of its own, started in root/bin (its output in root/agent.log; -Dagent.log=debug
 * for more), which ui() talks to as the desktop UI does, and stop() ends with the stop command.
 * Use: new AgentRun(dir), edit() the copy's settings (Conf/*, CLIENT_CONFIG.properties), start();
 * then sql() and rows() on the database, ui() to the agent; close().
 */
final class AgentRun
    implements AutoCloseable
{
    static final String DB = "jdbc:mysql://127.0.0.1:3306/test", ME = "userid='agent1' password='agent1pw'";
    final Path root;
    final int uiPort;
    final List<String> tables = new ArrayList<>();
    AgentServer server;
    Process agent;
    private final boolean wasSet = zenbevexGEnv.isSet;
    private final String certDir = zenbevexGEnv.CertDir, certDn = zenbevexGEnv.CertDN, password = zenbevexGEnv.Password;

    AgentRun(Path dir)
        throws Exception
    {
        root = dir.resolve("run");
        try (Stream<Path> files = Files.walk(Paths.get("run"))) {
            for (Path f : (Iterable<Path>) files::iterator)
                if (!f.startsWith(Paths.get("run", "cert")) && !f.startsWith(Paths.get("run", "logs")))
                    Files.copy(f, root.resolve(Paths.get("run").relativize(f).toString()));
        }
        Files.copy(Paths.get("target/classes/CLIENT_CONFIG.properties"), root.resolve("CLIENT_CONFIG.properties"));
        uiPort = freePort();
        edit("Conf/AgentConfig.xml", ">7788<", ">" + uiPort + "<");
        edit("Conf/AgentConfig.xml", ">6333<", ">" + freePort() + "<");
        edit("Conf/AgentConfig.xml", ">5500<", ">" + freePort() + "<");
        new CertAuthority(10389).issue(root, List.of());
        String schema = Files.readString(Paths.get("src/main/resources/agent-schema.sql")).replaceAll("(?m)^--.*$", "");
        for (String statement : schema.split(";"))
            if (!statement.isBlank())
                sql(statement);
        Matcher table = Pattern.compile("CREATE TABLE IF NOT EXISTS (\\w+)").matcher(schema);
        while (table.find())
            tables.add(table.group(1));
        clean();
    }

    /** Replaces text in a file of the copy (e.g. "Conf/DataSetConfig.xml"), which must hold it. */
    void edit(String file, String from, String to)
        throws Exception
    {
        String text = Files.readString(root.resolve(file));
        if (!text.contains(from))
            throw new IllegalArgumentException(file + " has no " + from);
        Files.writeString(root.resolve(file), text.replace(from, to));
    }

    /** The server stand-in, then the agent (with its mode, if any); returns when it has logged its users in. */
    void start(String... mode)
        throws Exception
    {
        zenbevexGEnv.isSet = true;
        zenbevexGEnv.CertDir = root.resolve("cert/USER") + File.separator;
        zenbevexGEnv.CertDN = "";
        zenbevexGEnv.Password = "";
        for (String line : Files.readAllLines(root.resolve("Conf/zenbevex.conf")))
            if (line.matches("Password\\s*=.*"))
                zenbevexGEnv.Password = line.split("=", 2)[1].trim();
        server = new AgentServer(root.resolve("Conf/AgentConfig.xml").toString(), "set above", "stubs/server/users.properties");
        server.start();
        List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
            "-Duser.timezone=Asia/Seoul", "-Dorg.slf4j.simpleLogger.defaultLogLevel=" + System.getProperty("agent.log", "info"),
            "-cp", root + File.pathSeparator + System.getProperty("java.class.path"), BranotraAgentClientServer.class.getName()));
        command.addAll(List.of(mode));
        agent = new ProcessBuilder(command).directory(root.resolve("bin").toFile()).redirectErrorStream(true)
            .redirectOutput(root.resolve("agent.log").toFile()).start();
        // its last word at the start: " Agent(<mode>) 서버 구동 성공 !!"
        for (int i = 0; !log().contains(" Agent(" + String.join("", mode) + ")"); i++) {
            if (!agent.isAlive() || i == 600)
                throw new IllegalStateException("the agent did not start: " + log());
            Thread.sleep(100);
        }
    }

    /** What the agent printed so far. */
    String log()
        throws Exception
    {
        return Files.readString(root.resolve("agent.log"), StandardCharsets.ISO_8859_1);
    }

    /** The agent's reply to a UI request: funcode, info's attributes (e.g. ME) and content. */
    String ui(String funcode, String attributes, String content)
        throws Exception
    {
        return AgentUi.send(uiPort, "<?xml version=\"1.0\" encoding=\"euc-kr\"?><ebconnector_rule><funcode>" + funcode
            + "</funcode><info " + attributes + ">" + content + "</info></ebconnector_rule>");
    }

    static XMLParser xml(String text)
        throws Exception
    {
        XMLParser parser = new XMLParser();
        parser.loadXML(text);
        return parser;
    }

    /** The stop command; the agent's exit code. */
    int stop()
        throws Exception
    {
        AgentUi.send(uiPort, "-1");
        if (!agent.waitFor(30, TimeUnit.SECONDS))
            agent.destroyForcibly();
        return agent.waitFor();
    }

    void clean()
        throws Exception
    {
        for (String t : tables)
            sql("DELETE FROM " + t);
    }

    void sql(String sql, Object... params)
        throws Exception
    {
        try (Connection c = DriverManager.getConnection(DB, "root", ""); PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++)
                st.setObject(i + 1, params[i]);
            st.execute();
        }
    }

    /** The rows of a query, their columns joined by "|". */
    List<String> rows(String sql, Object... params)
        throws Exception
    {
        List<String> rows = new ArrayList<>();
        try (Connection c = DriverManager.getConnection(DB, "root", ""); PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++)
                st.setObject(i + 1, params[i]);
            try (ResultSet rs = st.executeQuery()) {
                while (rs.next()) {
                    StringBuilder row = new StringBuilder();
                    for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
                        row.append(i > 1 ? "|" : "").append(rs.getString(i));
                    rows.add(row.toString());
                }
            }
        }
        return rows;
    }

    @Override
    public void close()
        throws Exception
    {
        if (agent != null && agent.isAlive())
            stop();
        if (server != null)
            server.stop();
        zenbevexGEnv.isSet = wasSet;
        zenbevexGEnv.CertDir = certDir;
        zenbevexGEnv.CertDN = certDn;
        zenbevexGEnv.Password = password;
    }

    static int freePort()
        throws Exception
    {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
