/*
 * End-to-end tests that drive one running agent through AgentRun. Each test seeds MariaDB rows
 * with run.sql, sends a UI command with run.ui, and checks the reply, the rows read back with
 * run.rows, and the commands the server records in run.server.handled. start() edits the
 * configuration and launches the agent once for the whole class, and stop() closes it. JUnit's
 * OrderAnnotation runs theStartLogsEveryUserIn first, the real-time test second to last and the
 * stop test last, with the unannotated tests in between. Helpers build invoices and parameter
 * arrays and wait on asynchronous work.
 */
package com.branotra.agent.client;

import static com.branotra.agent.client.AgentRun.ME;
import static com.branotra.agent.client.AgentRun.xml;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branotra.agent.util.Util;
import com.branotra.agent.xml.XMLParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The agent's jobs end to end: the UI stand-in asks the running agent (AgentRun), which works on
 * MariaDB and the server stand-in. agent1 (business number SIGNER) issues to agent2 (OTHER), and
 * agent2 to agent1 for the real-time receive, which the first user (agent1) runs.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AgentEndToEndTest
{
    /**
     * SIGNER is agent1's business number and OTHER is agent2's. Pubcodes are built as "ERP1" +
     * document kind + supplier number + member + resseq, for example "ERP1" + TAXSTR + SIGNER +
     * "agent1R1".
     */
    static final String SIGNER = "1234567891", OTHER = "2208112341";
    static final String TODAY = LocalDate.now(ZoneId.of("Asia/Seoul")).format(DateTimeFormatter.BASIC_ISO_DATE);
    /** the supplier, receiver and amount columns every document table has, and their values (agent1 issuing) */
    static final String PARTIES = "SYSTEMCODE, PUBDATE, DOCATTR, MEMID, EMAIL, TEL, COREGNO, CONAME, COCEO, COADDR, COBIZTYPE, COBIZSUB,"
        + " RECMEMID, RECEMAIL, RECCOREGNO, RECCONAME, RECCOCEO, RECCOADDR, SUPPRICE, TAX, LOADSTATUS";
    /**
     * These 21 values match the 21 PARTIES columns one for one. swapped() relies on positions 3
     * (MEMID), 6 (COREGNO), 12 (RECMEMID) and 14 (RECCOREGNO). LOADSTATUS 0 at the end is the
     * state the data load lists, as the test that sets R2 to 1 shows.
     */
    static final Object[] VALUES = { "ERP1", TODAY, "N", "agent1", "kim@a.kr", "02-123", SIGNER, "Seller", "Kim", "Seoul", "Retail",
        "Pens", "agent2", "lee@b.kr", OTHER, "Buyer", "Lee", "Busan", 10000, 1000, 0 };
    @TempDir
    static Path dir;
    /**
     * Set once in start() and used by every test and helper.
     */
    static AgentRun run;

    @BeforeAll
    static void start()
        throws Exception
    {
        run = new AgentRun(dir);
        // the timers, when a test turns one on: first run at once (they add 9 hours to StartTime
        // under KST, so -9 is midnight), then every minute; the original-XML issue (read at the
        // start only); the real-time jobs (the shipped REALTIME_DOWNKIND), first a minute after
        // the start, then every minute
        run.edit("Conf/DataSetConfig.xml", "<StartTime>0<", "<StartTime>-9<");
        run.edit("Conf/DataSetConfig.xml", "<Min>10<", "<Min>1<");
        run.edit("Conf/DataSetConfig.xml", "<XmlIssue>F<", "<XmlIssue>T<");
        run.edit("CLIENT_CONFIG.properties", "REALTIME=F", "REALTIME=T");
        run.edit("CLIENT_CONFIG.properties", "REALTIME_PERIOD=10M", "REALTIME_PERIOD=1M");
        for (String job : new String[] { "DOWNSTAT", "RECVAPPRL", "XMLDOWN", "DOWNHIST" })
            run.edit("CLIENT_CONFIG.properties", "REALTIME_" + job + "=F", "REALTIME_" + job + "=T");
        // All edits are made before launch so the agent reads them at start. The auto upload and
        // download switches stay off here, and scheduled() turns them on for single tests.
        run.start();
    }

    @AfterAll
    static void stop()
        throws Exception
    {
        // run is still null when the AgentRun constructor threw, and this guard keeps a
        // NullPointerException here from hiding that failure.
        if (run != null) {
            run.close();
            run.clean();
        }
    }

    @BeforeEach
    void clean()
        throws Exception
    {
        // Runs before every test, the ordered ones included; each test then inserts the rows it
        // needs.
        run.clean();
    }

    /** a tax invoice agent1 issues, with one item */
    static void taxInvoice(String resseq)
        throws Exception
    {
        taxInvoice(resseq, VALUES);
    }

    static void taxInvoice(String resseq, Object[] values)
        throws Exception
    {
        // The literals fill the columns listed before PARTIES. The placeholders take resseq first
        // and then one value per PARTIES column, which is why params puts resseq in front.
        run.sql("INSERT INTO SaleEBill (RESSEQ, DOCTYPE, DOCCODE, CUSTOMS, RECCOREGNOTYPE, PUBTYPE, PUBFORM, EBILLKIND, PUBKIND, " + PARTIES
            + ") VALUES (?, '01', '02', 'T', '01', 'S', 'R', 1, 'N', ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            params(resseq, values));
        // The item row links to the invoice through DETAILSEQID = resseq. Its amounts (10 × 1000 =
        // 10000 supply, 1000 tax) agree with SUPPRICE and TAX in VALUES.
        run.sql("INSERT INTO ItemList (SEQID, DETAILSEQID, ITEMDATE, ITEMNAME, ITEMQTY, ITEMPRICE, ITEMSUPPRICE, ITEMTAX)"
            + " VALUES ('1', ?, ?, 'pen', 10, 1000, 10000, 1000)", resseq, TODAY);
    }

    /** VALUES with agent2 issuing to agent1 */
    static Object[] swapped()
    {
        // Cloned so that VALUES, which other tests share, stays unchanged.
        Object[] v = VALUES.clone();
        // Swaps the member and business number of supplier and receiver. sent() then builds the
        // pubcode from v[6], which is now OTHER.
        v[3] = "agent2";
        v[6] = OTHER;
        v[12] = "agent1";
        v[14] = SIGNER;
        return v;
    }

    static Object[] params(Object first)
    {
        return params(first, VALUES);
    }

    static Object[] params(Object first, Object[] values)
    {
        // For example, params("R1") gives 22 elements: "R1" followed by the 21 VALUES.
        Object[] p = new Object[values.length + 1];
        p[0] = first;
        System.arraycopy(values, 0, p, 1, values.length);
        return p;
    }

    /** a server command as the member would send it, answered by the server stand-in */
    static XMLParser server(String user, String funcode)
        throws Exception
    {
        // Calls the server's handle directly with a minimal request and an empty info element,
        // without going through the agent, so the assertions see what the server itself holds.
        return xml(run.server.handle("<ebconnector_rule><funcode>" + funcode + "</funcode><info/></ebconnector_rule>", new String[] { user }));
    }

    @Test
    @Order(1)
    void theStartLogsEveryUserIn()
        throws Exception
    {
        // The agent's log is the failure message and is shown only when the assertion fails.
        assertTrue(run.agent.isAlive(), run.log());
        // handled records each command as "user FUNCODE: returncode", and 01 is the code the
        // successful replies in these tests carry.
        assertTrue(run.server.handled.containsAll(List.of("agent1 LOGIN: 01", "agent2 LOGIN: 01")), run.server.handled.toString());
    }

    @Test
    void uiLoginAndLogoutAndAWrongPasswordIsRefused()
        throws Exception
    {
        assertEquals("01", xml(run.ui("LOGIN", ME, "")).valueOf(Util.RETURNSTR));
        XMLParser refused = xml(run.ui("LOGIN", "userid='agent1' password='wrong'", ""));
        // Return code and error code are joined so that one assertion shows both: 02 with error 52
        // for the wrong password.
        assertEquals("02 52", refused.valueOf(Util.RETURNSTR) + " " + refused.valueOf(Util.ERRORCODESTR));
        assertEquals("01", xml(run.ui("LOGOUT", ME, "")).valueOf(Util.RETURNSTR));
    }

    @Test
    void dataLoadListsThePendingInvoicesAndAnEmptyTableHasNoData()
        throws Exception
    {
        taxInvoice("R1");
        taxInvoice("R2");
        // Only R1 keeps LOADSTATUS 0. The count check below proves that R2, now 1, is left out of
        // the list.
        run.sql("UPDATE SaleEBill SET LOADSTATUS = 1 WHERE RESSEQ = 'R2'");
        String reply = run.ui("DATALOAD_NEW_TAX_ISSUE", ME, "");
        XMLParser list = xml(reply);
        assertEquals("01 R1 pen", list.valueOf(Util.RETURNSTR) + " " + list.valueOf(Util.DATALISTID + "/@resseq") + " "
            + list.valueOf(Util.DATALISTID + "/@item"), reply);
        assertEquals("1", list.valueOf("count(" + Util.DATALISTID + ")"));
        // No deal statement rows were inserted, and 03 is the answer when there is nothing to
        // load.
        assertEquals("03", xml(run.ui("DATALOAD_NEW_DSPEC_ISSUE", ME, "")).valueOf(Util.RETURNSTR));
    }

    @Test
    void sendSignsTheTaxInvoiceTakesItsNtsIdUploadsItAndMarksItSent()
        throws Exception
    {
        taxInvoice("R1");
        // groupid is TODAY followed by the time 120000.
        String reply = run.ui("SEND_NEW_TAX_ISSUE", ME + " groupid='" + TODAY + "120000' seqid='1'", "<data resseq='R1' addseqid=''/>");
        assertEquals("01", xml(reply).valueOf(Util.RETURNSTR), reply);
        // Traced: "ERP1" (SYSTEMCODE) + TAXSTR + SIGNER (supplier) + "agent1" (MEMID) + "R1".
        String pubcode = "ERP1" + Util.TAXSTR + SIGNER + "agent1R1";
        List<String> sent = run.rows("SELECT LOADSTATUS, PUBCODE, PUBSTATUS, NTS_ISSUEID FROM SaleEBill");
        assertEquals(1, sent.size());
        // run.rows joins the columns of a row with '|'. The NTS id must be TODAY, then
        // Util.KFTC_NTS_REGNO, then exactly eight digits.
        assertTrue(sent.get(0).matches("1\\|" + pubcode + "\\|N\\|" + TODAY + Util.KFTC_NTS_REGNO + "\\d{8}"), sent.toString());
        assertEquals(List.of(pubcode + "|02|N"), run.rows("SELECT PUBCODE, DOCKIND, PUBSTATUS FROM Pub_Hist"));
        // the server holds it, signed, with the NTS id the database has
        String held = Util.DATALISTID + "[@pubcode='" + pubcode + "']";
        XMLParser server = server("agent1", "DOWN_DATA_TAX_ISSUE");
        // Field 3 of the split row is NTS_ISSUEID, which must match the id the server holds.
        assertEquals(sent.get(0).split("\\|")[3], server.valueOf(held + "/@nts_issueid"));
        // The held document is Base64. Once decoded, it must contain a SignatureValue element,
        // showing that the agent signed it before upload.
        assertTrue(new String(Base64.getDecoder().decode(server.valueOf(held).trim()), "UTF-8").contains("SignatureValue"));
    }

    @Test
    void sendUploadsADealStatementAndMarksItSent()
        throws Exception
    {
        run.sql("INSERT INTO DealspecEBill (SEQID, EBILLKIND, PUBKIND, " + PARTIES + ") VALUES (?, 1, 'N', ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,"
            + " ?, ?, ?, ?, ?, ?, ?, ?, ?)", params("S1"));
        run.sql("INSERT INTO DealspecList (SEQID, DETAILSEQID, PROTYPE, PRONO, ITEMDATE, ITEMNAME, ITEMQTY, ITEMPRICE, ITEMSUPPRICE, ITEMTAX)"
            + " VALUES ('1', 'S1', '1', 1, ?, 'pen', '10', '1000', '10000', '1000')", TODAY);
        String reply = run.ui("SEND_NEW_DSPEC_ISSUE", ME + " groupid='" + TODAY + "1200' seqid='1'", "<data resseq='S1'/>");
        assertEquals("01", xml(reply).valueOf(Util.RETURNSTR), reply);
        String pubcode = "ERP1" + Util.DSPECSTR + SIGNER + "agent1S1";
        assertEquals(List.of("1|" + pubcode + "|N"), run.rows("SELECT LOADSTATUS, PUBCODE, PUBSTATUS FROM DealspecEBill"));
        // The server's history for agent1 must list the statement's pubcode.
        assertEquals(pubcode, server("agent1", "DOWN_STATHIST_DSPEC").valueOf(Util.DATALISTID + "/@pubcode"));
    }

    /** a receipt (PayEBill, DOCKIND 01): its own reply, and the recipient's download of its history */
    @Test
    void sendUploadsAReceiptThatItsRecipientDownloads()
        throws Exception
    {
        // params("P1", params(Util.RECPTSTR)) gives 23 values: "P1" for SEQID, RECPTSTR for
        // DOCKIND, and then the 21 PARTIES values.
        run.sql("INSERT INTO PayEBill (SEQID, DOCKIND, EBILLKIND, PUBKIND, " + PARTIES + ") VALUES (?, ?, 1, 'N', ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,"
            + " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", params("P1", params(Util.RECPTSTR)));
        run.sql("INSERT INTO PayEBillList (SEQID, PAYEBILLSEQID, PROTYPE, PRONO, ITEMDATE, ITEMNAME, ITEMQTY, ITEMPRICE, ITEMSUPPRICE, ITEMTAX)"
            + " VALUES ('1', 'P1', '1', 1, ?, 'pen', '10', '1000', '10000', '1000')", TODAY);
        XMLParser reply = xml(run.ui("SEND_NEW_RECPT_ISSUE", ME + " groupid='" + TODAY + "1200' seqid='1'", "<data resseq='P1'/>"));
        // The reply's funcode must be the request's funcode with _REPS appended, and its return
        // code must be 01.
        assertEquals("SEND_NEW_RECPT_ISSUE_REPS 01", reply.valueOf(Util.FUNCODESTR) + " " + reply.valueOf(Util.RETURNSTR));
        String pubcode = "ERP1" + Util.RECPTSTR + SIGNER + "agent1P1";
        assertEquals(List.of("1|" + pubcode + "|N"), run.rows("SELECT LOADSTATUS, PUBCODE, PUBSTATUS FROM PayEBill"));
        // agent2 is the receiver (RECMEMID), so its history download stores an EB_History row for
        // the receipt.
        assertEquals("01", xml(run.ui("DOWN_STATHIST_RECPT", "userid='agent2' password='agent2pw'", "")).valueOf(Util.RETURNSTR));
        assertEquals(List.of("N"), run.rows("SELECT STATUS FROM EB_History WHERE PUBCODE = ?", pubcode));
    }

    @Test
    void viewXmlShowsTheInvoiceAsItWouldBeSent()
        throws Exception
    {
        taxInvoice("R1");
        String reply = run.ui("VIEWXML_TAX", ME + " resseq='R1' addseqid=''", "");
        // VIEWXML returns the invoice as Base64 in the data list. The decoded XML must hold the
        // item name and the receiver's number OTHER.
        String invoice = new String(Base64.getDecoder().decode(xml(reply).valueOf(Util.DATALISTID).trim()), "UTF-8");
        assertTrue(invoice.contains("<NameText>pen</NameText>") && invoice.contains(OTHER), reply + "\n" + invoice);
    }

    /** agent1 sends its invoice resseq through the agent; its pubcode */
    static String sent(String resseq)
        throws Exception
    {
        return sent("agent1", resseq, VALUES);
    }

    /** the user (its values[3]) sends its invoice through the agent; its pubcode */
    static String sent(String user, String resseq, Object[] values)
        throws Exception
    {
        taxInvoice(resseq, values);
        // Each user's password is its id followed by "pw", as with agent2pw.
        String reply = run.ui("SEND_NEW_TAX_ISSUE", "userid='" + user + "' password='" + user + "pw' groupid='" + TODAY + "120000' seqid='1'",
            "<data resseq='" + resseq + "' addseqid=''/>");
        assertEquals("01", xml(reply).valueOf(Util.RETURNSTR), reply);
        // values[6] is the supplier's COREGNO, so with swapped() the pubcode carries OTHER and the
        // member agent2.
        return "ERP1" + Util.TAXSTR + values[6] + user + resseq;
    }

    @Test
    void downStatAndDataPassTheServersAnswerOn()
        throws Exception
    {
        String pubcode = sent("D1");
        // The range from TODAY to TODAY covers the invoice just sent.
        XMLParser stat = xml(run.ui("DOWN_STAT_TAX_ISSUE", ME + " pubdatefrom='" + TODAY + "' pubdateto='" + TODAY + "'", ""));
        assertEquals("N", stat.valueOf(Util.DATALISTID + "[@pubcode='" + pubcode + "']/@status"));
        // agent2 is the receiver, and RECCONAME "Buyer" comes from VALUES[15].
        XMLParser data = xml(run.ui("DOWN_DATA_TAX_RECV", "userid='agent2' password='agent2pw'", ""));
        assertEquals("Buyer", data.valueOf(Util.DATALISTID + "[@pubcode='" + pubcode + "']/@recconame"));
    }

    @Test
    void downStatHistStoresTheHistoryAndConfirmsIt()
        throws Exception
    {
        String pubcode = sent("H1");
        String reply = run.ui("DOWN_STATHIST_TAX", ME, "");
        assertEquals("01", xml(reply).valueOf(Util.RETURNSTR), reply);
        assertEquals(List.of("N"), run.rows("SELECT STATUS FROM EB_History WHERE PUBCODE = ?", pubcode));
        assertEquals(List.of("02|S|" + OTHER), run.rows("SELECT DOCCODE, PUBTYPE, COREGNO FROM EB_Status WHERE PUBCODE = ?", pubcode));
        // After the first download has confirmed the history, a second download finds nothing new
        // and answers 03.
        assertEquals("03", xml(run.ui("DOWN_STATHIST_TAX", ME, "")).valueOf(Util.RETURNSTR));
    }

    @Test
    void downNtsSavesTheTransmissions()
        throws Exception
    {
        String pubcode = sent("T1");
        String reply = run.ui("DOWN_NTS_TRANS_HIST", ME + " savetype='D'", "");
        assertEquals("01", xml(reply).valueOf(Util.RETURNSTR), reply);
        // EB_Nts_Hist must hold, for this pubcode, the same NTS id that SaleEBill got when the
        // invoice was sent.
        assertEquals(run.rows("SELECT NTS_ISSUEID FROM SaleEBill"), run.rows("SELECT NTS_ISSUEID FROM EB_Nts_Hist WHERE PUBCODE = ?", pubcode));
    }

    @Test
    void pubAndSerCommandsGoToTheServer()
        throws Exception
    {
        String pubcode = sent("P1");
        // Sets status D on agent1's invoice. The server must then report D to agent2, the
        // receiver.
        String reply = run.ui("PUB_STATUS", ME, "<data pubcode='" + pubcode + "' status='D' reason='wrong'/>");
        assertEquals("01", xml(reply).valueOf(Util.RETURNSTR), reply);
        assertEquals("D", server("agent2", "DOWN_STAT_TAX_RECV").valueOf(Util.DATALISTID + "[@pubcode='" + pubcode + "']/@status"));
    }

    /** CONFIG makes the agent read the file again: here the server's port */
    @Test
    void configReloadsTheAgentSettings()
        throws Exception
    {
        // (?s) lets .* span lines, so the whole file collapses to the digits of UpLoadPort.
        String port = Files.readString(run.root.resolve("Conf/AgentConfig.xml")).replaceAll("(?s).*<UpLoadPort>(\\d+)<.*", "$1");
        // With port 1, the LOGIN after the reload fails with 02. The port is then restored and
        // reloaded, so LOGIN succeeds again and later tests are unaffected.
        run.edit("Conf/AgentConfig.xml", ">" + port + "<", ">1<");
        XMLParser reply = xml(run.ui("CONFIG", "file='AgentConfig.xml'", ""));
        // The CONFIG reply names the file that was reloaded.
        assertEquals("AgentConfig.xml", reply.valueOf(Util.CONFIGF));
        assertEquals("02", xml(run.ui("LOGIN", ME, "")).valueOf(Util.RETURNSTR));
        run.edit("Conf/AgentConfig.xml", ">1<", ">" + port + "<");
        run.ui("CONFIG", "file='AgentConfig.xml'", "");
        assertEquals("01", xml(run.ui("LOGIN", ME, "")).valueOf(Util.RETURNSTR));
    }

    /**
     * A lambda type whose method may throw, so checks can call run.rows and its checked
     * exceptions.
     */
    interface Check
    {
        boolean done()
            throws Exception;
    }

    /** Waits up to 90 s for a check to pass. */
    static void await(Check check)
        throws Exception
    {
        // 900 tries × 100 ms gives the 90 s limit. A timeout returns silently, and the caller's
        // assertions afterwards report the failure.
        for (int i = 0; i < 900 && !check.done(); i++)
            Thread.sleep(100);
    }

    /**
     * DataSetConfig.xml changed (pairs of from, to) and reloaded with CONFIG, which starts the timers
     * it turns on, until the check passes; then the settings as before, and a second without a
     * server command, for the run (the timers' stop lets it end) to end.
     */
    static void scheduled(String[] settings, Check until)
        throws Exception
    {
        try {
            // settings holds pairs of (from, to): even indexes are the old text and odd indexes
            // the new.
            for (int i = 0; i < settings.length; i += 2)
                run.edit("Conf/DataSetConfig.xml", settings[i], settings[i + 1]);
            // The reload makes the agent start the timers that the edits turned on.
            run.ui("CONFIG", "file='DataSetConfig.xml'", "");
            await(until);
        } finally {
            // Runs in finally, so the switches go back off even when await or the edits throw.
            for (int i = 0; i < settings.length; i += 2)
                run.edit("Conf/DataSetConfig.xml", settings[i + 1], settings[i]);
            run.ui("CONFIG", "file='DataSetConfig.xml'", "");
            // n starts at -1, so the loop samples at least once. The size is then taken again
            // after each 1 s sleep, and the loop ends when two samples a second apart are equal.
            for (int n = -1; n != run.server.handled.size(); Thread.sleep(1000))
                n = run.server.handled.size();
        }
    }

    @Test
    void autoUploadSendsThePendingInvoices()
        throws Exception
    {
        taxInvoice("A1");
        String pubcode = "ERP1" + Util.TAXSTR + SIGNER + "agent1A1";
        // The check waits for the first Pub_Hist row, which here only the scheduled upload writes.
        scheduled(new String[] { "<AutoUploadUse>F<", "<AutoUploadUse>T<" }, () -> !run.rows("SELECT * FROM Pub_Hist").isEmpty());
        assertEquals(List.of(pubcode + "|02|N"), run.rows("SELECT PUBCODE, DOCKIND, PUBSTATUS FROM Pub_Hist"));
        assertEquals(List.of("1"), run.rows("SELECT LOADSTATUS FROM SaleEBill"));
        assertEquals("N", server("agent2", "DOWN_STAT_TAX_RECV").valueOf(Util.DATALISTID + "[@pubcode='" + pubcode + "']/@status"));
    }

    /** agent1's invoice, then agent2 (who receives it) and agent1 download on schedule */
    @Test
    void autoDownloadStoresTheOriginalsTheHistoryAndTheNtsTransmissions()
        throws Exception
    {
        // The NTS id is read before run.clean(), since the assertions below compare against it.
        String pubcode = sent("B1"), nts = run.rows("SELECT NTS_ISSUEID FROM SaleEBill").get(0);
        run.clean();
        // Waits until agent2's NTS confirmation reaches the server, the last step this test checks
        // for.
        scheduled(new String[] { "<AutoDownloadUse>F<", "<AutoDownloadUse>T<" }, () -> run.server.handled.contains("agent2 DOWN_NTS_CONFIRM: 01"));
        // The downloaded copy has PUBKIND R and supplier SIGNER.
        assertEquals(List.of("R|" + SIGNER), run.rows("SELECT PUBKIND, COREGNO FROM SaleEBill WHERE PUBCODE = ?", pubcode));
        assertEquals(List.of("N"), run.rows("SELECT STATUS FROM EB_History WHERE PUBCODE = ?", pubcode));
        // Expects the sent invoice's NTS id with NTS_STAT 01.
        assertEquals(List.of(nts + "|01"), run.rows("SELECT DISTINCT NTS_ISSUEID, NTS_STAT FROM EB_Nts_Hist WHERE PUBCODE = ?", pubcode));
        assertTrue(run.server.handled.containsAll(List.of("agent2 DOWN_OXML_CONFIRM: 01", "agent1 DOWN_HIST_CONFIRM: 01",
            "agent2 DOWN_NTS_CONFIRM: 01")), run.server.handled.toString());
    }

    @Test
    void theOriginalXmlIssueSendsTheQueuedXml()
        throws Exception
    {
        // One queued original XML for agent1, with LOADSTATUS '0' and MAKEDATE TODAY + 1200.
        run.sql("INSERT INTO EB_XML_ISSUE (RESSEQ, PUBCODE, MAKEDATE, DOCKIND, XMLVALUE, MDMID, MDMBIZREGNO, PUBTYPE, EBILLKIND,"
            + " SUPPID, DMNDID, LOADSTATUS) VALUES ('X1', 'ERP1X1', ?, '02', '<TaxInvoice><IssueID>1</IssueID></TaxInvoice>', 'agent1',"
            + " ?, 'N', '1', 'agent1', 'agent2', '0')", TODAY + "1200", SIGNER);
        String sent = "SELECT PUBCODE FROM EB_XML_ISSUE WHERE LOADSTATUS = '1'";
        // Besides turning on the auto upload, UploadData changes from N02ISSUE to N52ISSUE.
        // scheduled() restores both afterwards.
        scheduled(new String[] { "<AutoUploadUse>F<", "<AutoUploadUse>T<", "<UploadData>N02ISSUE<", "<UploadData>N52ISSUE<" },
            () -> !run.rows(sent).isEmpty());
        assertEquals(List.of("ERP1X1"), run.rows(sent));
        assertEquals("ERP1X1", server("agent1", "DOWN_STATHIST_TAX").valueOf(Util.DATALISTID + "[@pubcode='ERP1X1']/@pubcode"));
    }

    /**
     * The real-time jobs of the first user (a minute after the start): agent1 asks the status of
     * two invoices it sent (DOCATTR T) and approves two that agent2 sent it (A); it stores the
     * originals of those two, and the status history of two more it sent, and confirms them.
     */
    @Test
    @Order(Integer.MAX_VALUE - 1)
    void theRealTimeJobsSendTheRequestsAndStoreTheOriginalsAndTheHistory()
        throws Exception
    {
        // Two invoices that agent2 issues to agent1 for agent1 to approve. Their pubcodes carry
        // OTHER and agent2.
        List<String> approved = List.of(sent("agent2", "K1", swapped()), sent("agent2", "K2", swapped()));
        List<String> history = List.of(sent("H1"), sent("H2"));
        sent("Q1");
        sent("Q2");
        // the real-time jobs read the agent's own system's documents (AgentConfig.xml SystemCode)
        run.sql("UPDATE SaleEBill SET DOCATTR = IF(RESSEQ LIKE 'Q%', 'T', 'A'), LOADSTATUS = 0, SYSTEMCODE = 'TEST' WHERE RESSEQ NOT LIKE 'H%'");
        List<String> handled = run.server.handled, jobs = List.of("agent1 DOWN_STAT_ONEDOC: 01", "agent1 RECVAPPRL_DOC: 01",
            "agent1 DOWN_OXML_CONFIRM: 01", "agent1 DOWN_STATHIST_TAX: 01");
        // Cleared so that only commands after this point count.
        handled.clear();
        // Waits for all four jobs, and for a DOWN_HIST_CONFIRM recorded after the first
        // DOWN_STATHIST_TAX. lastIndexOf returns -1 while no confirmation has arrived, which keeps
        // the wait going.
        await(() -> handled.containsAll(jobs) && handled.lastIndexOf("agent1 DOWN_HIST_CONFIRM: 01") > handled.indexOf(jobs.get(3)));
        assertTrue(handled.containsAll(jobs), handled.toString());
        // Ordered by RESSEQ, the rows are H1, H2, K1, K2, Q1, Q2. The H rows stay N, the K rows
        // become A and the Q rows T, and every row is back to LOADSTATUS 1.
        assertEquals(List.of("1|N", "1|N", "1|A", "1|A", "1|T", "1|T"), run.rows("SELECT LOADSTATUS, PUBSTATUS FROM SaleEBill ORDER BY RESSEQ"));
        XMLParser status = server("agent2", "DOWN_STAT_TAX_ISSUE");
        for (String pubcode : approved) {
            assertEquals("A", status.valueOf(Util.DATALISTID + "[@pubcode='" + pubcode + "']/@status"));
            // The originals of the approved invoices must be stored in Ebillxmlvalue with their
            // item.
            assertTrue(run.rows("SELECT XMLDATA FROM Ebillxmlvalue WHERE PUBCODE = ?", pubcode).get(0).contains("<NameText>pen</NameText>"));
        }
        for (String pubcode : history)
            assertEquals(List.of("S|N"), run.rows("SELECT PUBTYPE, STATUS FROM EB_Status WHERE PUBCODE = ?", pubcode));
        // all confirmed
        assertEquals("03", server("agent1", "DOWN_STATHIST_TAX").valueOf(Util.RETURNSTR));
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void theStopCommandEndsTheAgent()
        throws Exception
    {
        // Runs last, since every other test needs the agent alive; run.stop() must return 0.
        assertEquals(0, run.stop());
    }
}
