/*
 * Builds a version-3 installation in a temp folder by editing the shipped run/Conf files, and a
 * version-4 one from those files unchanged plus an empty bin folder. Then it runs Mig3To4.main
 * from v3 to v4. The test checks the migrated files directly, then starts a second JVM in v4/bin
 * with v4/classes first on its class path. That JVM runs this class's main, which prints what
 * ClientConfiguration and Config read, joined by "|". The test compares that one line with the
 * expected values.
 */
package com.branotra.agent.client;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branotra.agent.util.AES;
import com.branotra.agent.util.ClientConfiguration;
import com.branotra.agent.util.Config;
import com.branotra.agent.util.Util;
import com.ibatis.common.jdbc.SimpleDataSource;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A version-3 installation built from the shipped settings, migrated into a version-4 one (the
 * shipped run/Conf), which the agent then starts from: its bin folder, its classes first on the
 * class path.
 */
class Mig3To4Test
{
    private static String shipped(String file)
        throws Exception
    {
        // Paths are relative to the working directory, so the test must run from the project root
        // where run/Conf is found.
        return new String(Files.readAllBytes(Paths.get("run/Conf", file)), UTF_8);
    }

    private static void write(Path file, String text)
        throws Exception
    {
        // Creating parent folders lets nested targets such as cert/USER/agent1/signCert.der be
        // written in one call.
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes(UTF_8));
    }

    @Test
    void v3InstallationIsMigratedAndReadByTheAgent(@TempDir Path dir)
        throws Exception
    {
        Path v3 = dir.resolve("v3"), v4 = dir.resolve("v4");
        // The v3 and v4 edits below need the text "IS_PASSWORD_CRYTO=F" in this file;
        // String.replace changes nothing when it is absent.
        String clientConfig = new String(Files.readAllBytes(Paths.get("src/main/resources/CLIENT_CONFIG.properties")), UTF_8);
        // v3 keeps the DB port and encoding in CLIENT_CONFIG, the passwords encrypted (EncryptMaker)
        write(v3.resolve("classes/CLIENT_CONFIG.properties"),
            clientConfig.replace("IS_PASSWORD_CRYTO=F", "IS_PASSWORD_CRYTO=T\nDBPORT=3307\nDBENCODING=EUC-KR"));
        // The v3 addresses use http, while the line expected at the end holds https addresses.
        write(v3.resolve("Conf/AgentConfig.xml"), shipped("AgentConfig.xml").replace("https:", "http:"));
        write(v3.resolve("Conf/DataSetConfig.xml"), shipped("DataSetConfig.xml").replace("https:", "http:")
            .replace("<Port>3306</Port>", "").replace("<Encoding>UTF-8</Encoding>", "")
            .replace("<OracleServiceName>F</OracleServiceName>", "<OracleService>T</OracleService>")
            .replace("<Password></Password>", "<Password>" + AES.encrypt(Util.AES_KEY, "db-pw") + "</Password>")
            .replace("<Change>F</Change>", "<Change>T</Change>").replace("4.0.0.2", "3.0.5.1"));
        String users = shipped("UserInfo.xml");
        // Each plain password becomes its AES cipher text; only an exact ">pw<" match in the
        // shipped file is replaced.
        for (String pw : new String[] { "agent1pw", "cert1pw", "agent2pw", "cert2pw" }) {
            users = users.replace(">" + pw + "<", ">" + AES.encrypt(Util.AES_KEY, pw) + "<");
        }
        write(v3.resolve("Conf/UserInfo.xml"), users);
        // In the migrated file, LDAPOpt must become NetOpt with the same value, Validation must be
        // kept, TestRoot must turn to YES and a TrustDir line must be added.
        write(v3.resolve("Conf/zenbevex.conf"), "Policy = 1.2.3\nCertDir = ../cert/USER/\nValidation = CRL\nLDAPOpt = PROXY\nTestRoot = NO\n");
        // The certificate files hold one word each, so the copy can be checked by content.
        write(v3.resolve("cert/USER/agent2/signCert.der"), "cert2");
        write(v3.resolve("cert/USER/agent1/signCert.der"), "cert1");
        // v4: the shipped installation, whose CLIENT_CONFIG takes encrypted passwords
        write(v4.resolve("classes/CLIENT_CONFIG.properties"), clientConfig.replace("IS_PASSWORD_CRYTO=F", "IS_PASSWORD_CRYTO=T"));
        // v4 gets the shipped files as they are; the migration is expected to merge the v3 values
        // into them.
        for (String f : new String[] { "AgentConfig.xml", "DataSetConfig.xml", "UserInfo.xml", "VersionConfig.xml", "DBConfig.properties", "zenbevex.conf" }) {
            write(v4.resolve("Conf/" + f), shipped(f));
        }
        Files.createDirectories(v4.resolve("bin"));

        // The arguments are the source (v3) folder first, then the target (v4) folder.
        Mig3To4.main(new String[] { v3.toString(), v4.toString() });

        // The migrated AgentConfig.xml is decoded as EUC-KR for this check.
        assertTrue(new String(Files.readAllBytes(v4.resolve("Conf/AgentConfig.xml")), "EUC-KR").contains("<ProgramTitle>BranoTra V4</ProgramTitle>"));
        // Files.mismatch returns -1 only for identical files, so UserInfo.xml is copied byte for
        // byte, encrypted passwords included.
        assertEquals(-1, Files.mismatch(v3.resolve("Conf/UserInfo.xml"), v4.resolve("Conf/UserInfo.xml")));
        assertEquals("cert2", new String(Files.readAllBytes(v4.resolve("cert/USER/agent2/signCert.der")), UTF_8));
        // zenbevex.conf: the v4 lines, with the v3 values but for Policy and TestRoot; NetOpt from LDAPOpt
        List<String> conf = Files.readAllLines(v4.resolve("Conf/zenbevex.conf"), Charset.forName("EUC-KR"));
        assertTrue(conf.containsAll(List.of("Validation = CRL", "NetOpt = PROXY", "TestRoot = YES", "TrustDir = ../cert/trust/")), conf.toString());

        // v4/classes comes first on the class path, so its CLIENT_CONFIG.properties is found
        // before any other. The child's stderr goes to the test's output so failures stay visible.
        Process agent = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
            v4.resolve("classes") + File.pathSeparator + System.getProperty("java.class.path"), Mig3To4Test.class.getName())
            .directory(v4.resolve("bin").toFile()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // readAllBytes returns only when the child closes its stdout, so the whole printed line is
        // read before waitFor.
        String read = new String(agent.getInputStream().readAllBytes(), UTF_8).trim();
        assertEquals(0, agent.waitFor());
        // Fields in order: JDBC URL, pool password, DB encoding, Oracle service flag, version,
        // table broker flag, detail XSL address, server web address.
        assertEquals("jdbc:mysql://127.0.0.1:3307/test|db-pw|EUC-KR|T|4.0.0.2|F|https://127.0.0.1/xsl/DealSpecEBill.xsl|https://127.0.0.1/", read);
    }

    /** The agent's start in the migrated installation: what it read, with the DB password its pool got. */
    public static void main(String[] args)
    {
        // init runs first, so getInstance sees the settings read from the folder this JVM started
        // in.
        ClientConfiguration.init();
        Config c = Config.getInstance();
        // The cast to the iBATIS SimpleDataSource exposes the URL and password the pool was
        // actually built with.
        SimpleDataSource ds = (SimpleDataSource)ClientConfiguration.sqlMapper.getDataSource();
        System.out.println(String.join("|", ds.getJdbcUrl(), ds.getJdbcPassword(), c.DSEBillDBEncoding, c.DSEBillDBOracleServiceName,
            c.DSVersion, c.DSDBTableBroker, c.DSEBillDetailInfoXSLAddr, c.AGSvrWebAddr));
    }
}
