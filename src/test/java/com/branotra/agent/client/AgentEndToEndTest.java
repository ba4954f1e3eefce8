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
 * MariaDB and the server stand-in. agent1 (business number SIGNER) issues to agent2 (OTHER).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AgentEndToEndTest
{
    static final String SIGNER = "1234567891", OTHER = "2208112341";
    static final String TODAY = LocalDate.now(ZoneId.of("Asia/Seoul")).format(DateTimeFormatter.BASIC_ISO_DATE);
    /** the supplier, receiver and amount columns every document table has, and their values (agent1 issuing) */
    static final String PARTIES = "SYSTEMCODE, PUBDATE, DOCATTR, MEMID, EMAIL, TEL, COREGNO, CONAME, COCEO, COADDR, COBIZTYPE, COBIZSUB,"
        + " RECMEMID, RECEMAIL, RECCOREGNO, RECCONAME, RECCOCEO, RECCOADDR, SUPPRICE, TAX, LOADSTATUS";
    static final Object[] VALUES = { "ERP1", TODAY, "N", "agent1", "kim@a.kr", "02-123", SIGNER, "Seller", "Kim", "Seoul", "Retail",
        "Pens", "agent2", "lee@b.kr", OTHER, "Buyer", "Lee", "Busan", 10000, 1000, 0 };
    @TempDir
    static Path dir;
    static AgentRun run;

    @BeforeAll
    static void start()
        throws Exception
    {
        run = new AgentRun(dir);
        run.start();
    }

    @AfterAll
    static void stop()
        throws Exception
    {
        if (run != null) {
            run.close();
            run.clean();
        }
    }

    @BeforeEach
    void clean()
        throws Exception
    {
        run.clean();
    }

    /** a tax invoice agent1 issues, with one item */
    static void taxInvoice(String resseq)
        throws Exception
    {
        run.sql("INSERT INTO SaleEBill (RESSEQ, DOCTYPE, DOCCODE, CUSTOMS, RECCOREGNOTYPE, PUBTYPE, PUBFORM, EBILLKIND, PUBKIND, " + PARTIES
            + ") VALUES (?, '01', '02', 'T', '01', 'S', 'R', 1, 'N', ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            params(resseq));
        run.sql("INSERT INTO ItemList (SEQID, DETAILSEQID, ITEMDATE, ITEMNAME, ITEMQTY, ITEMPRICE, ITEMSUPPRICE, ITEMTAX)"
            + " VALUES ('1', ?, ?, 'pen', 10, 1000, 10000, 1000)", resseq, TODAY);
    }

    static Object[] params(Object first)
    {
        Object[] p = new Object[VALUES.length + 1];
        p[0] = first;
        System.arraycopy(VALUES, 0, p, 1, VALUES.length);
        return p;
    }

    /** a server command as the member would send it, answered by the server stand-in */
    static XMLParser server(String user, String funcode)
        throws Exception
    {
        return xml(run.server.handle("<ebconnector_rule><funcode>" + funcode + "</funcode><info/></ebconnector_rule>", new String[] { user }));
    }

    @Test
    @Order(1)
    void theStartLogsEveryUserIn()
        throws Exception
    {
        assertTrue(run.agent.isAlive(), run.log());
        assertTrue(run.server.handled.containsAll(List.of("agent1 LOGIN: 01", "agent2 LOGIN: 01")), run.server.handled.toString());
    }

    @Test
    void uiLoginAndLogoutAndAWrongPasswordIsRefused()
        throws Exception
    {
        assertEquals("01", xml(run.ui("LOGIN", ME, "")).valueOf(Util.RETURNSTR));
        XMLParser refused = xml(run.ui("LOGIN", "userid='agent1' password='wrong'", ""));
        assertEquals("02 52", refused.valueOf(Util.RETURNSTR) + " " + refused.valueOf(Util.ERRORCODESTR));
        assertEquals("01", xml(run.ui("LOGOUT", ME, "")).valueOf(Util.RETURNSTR));
    }

    @Test
    void dataLoadListsThePendingInvoicesAndAnEmptyTableHasNoData()
        throws Exception
    {
        taxInvoice("R1");
        taxInvoice("R2");
        run.sql("UPDATE SaleEBill SET LOADSTATUS = 1 WHERE RESSEQ = 'R2'");
        String reply = run.ui("DATALOAD_NEW_TAX_ISSUE", ME, "");
        XMLParser list = xml(reply);
        assertEquals("01 R1 pen", list.valueOf(Util.RETURNSTR) + " " + list.valueOf(Util.DATALISTID + "/@resseq") + " "
            + list.valueOf(Util.DATALISTID + "/@item"), reply);
        assertEquals("1", list.valueOf("count(" + Util.DATALISTID + ")"));
        assertEquals("03", xml(run.ui("DATALOAD_NEW_DSPEC_ISSUE", ME, "")).valueOf(Util.RETURNSTR));
    }

    @Test
    void sendSignsTheTaxInvoiceTakesItsNtsIdUploadsItAndMarksItSent()
        throws Exception
    {
        taxInvoice("R1");
        String reply = run.ui("SEND_NEW_TAX_ISSUE", ME + " groupid='" + TODAY + "120000' seqid='1'", "<data resseq='R1' addseqid=''/>");
        assertEquals("01", xml(reply).valueOf(Util.RETURNSTR), reply);
        String pubcode = "ERP1" + Util.TAXSTR + SIGNER + "agent1R1";
        List<String> sent = run.rows("SELECT LOADSTATUS, PUBCODE, PUBSTATUS, NTS_ISSUEID FROM SaleEBill");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).matches("1\\|" + pubcode + "\\|N\\|" + TODAY + Util.KFTC_NTS_REGNO + "\\d{8}"), sent.toString());
        assertEquals(List.of(pubcode + "|02|N"), run.rows("SELECT PUBCODE, DOCKIND, PUBSTATUS FROM Pub_Hist"));
        // the server holds it, signed, with the NTS id the database has
        XMLParser held = server("agent1", "DOWN_DATA_TAX_ISSUE");
        assertEquals(pubcode + " " + sent.get(0).split("\\|")[3], held.valueOf(Util.DATALISTID + "/@pubcode") + " "
            + held.valueOf(Util.DATALISTID + "/@nts_issueid"));
        assertTrue(new String(Base64.getDecoder().decode(held.valueOf(Util.DATALISTID).trim()), "UTF-8").contains("SignatureValue"));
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
        assertEquals(pubcode, server("agent1", "DOWN_STATHIST_DSPEC").valueOf(Util.DATALISTID + "/@pubcode"));
    }

    @Test
    void viewXmlShowsTheInvoiceAsItWouldBeSent()
        throws Exception
    {
        taxInvoice("R1");
        String reply = run.ui("VIEWXML_TAX", ME + " resseq='R1' addseqid=''", "");
        String invoice = new String(Base64.getDecoder().decode(xml(reply).valueOf(Util.DATALISTID).trim()), "UTF-8");
        assertTrue(invoice.contains("<NameText>pen</NameText>") && invoice.contains(OTHER), reply + "\n" + invoice);
    }

    /** CONFIG makes the agent read the file again: here the server's port */
    @Test
    void configReloadsTheAgentSettings()
        throws Exception
    {
        String port = Files.readString(run.root.resolve("Conf/AgentConfig.xml")).replaceAll("(?s).*<UpLoadPort>(\\d+)<.*", "$1");
        run.edit("Conf/AgentConfig.xml", ">" + port + "<", ">1<");
        XMLParser reply = xml(run.ui("CONFIG", "file='AgentConfig.xml'", ""));
        assertEquals("AgentConfig.xml", reply.valueOf(Util.CONFIGF));
        assertEquals("02", xml(run.ui("LOGIN", ME, "")).valueOf(Util.RETURNSTR));
        run.edit("Conf/AgentConfig.xml", ">1<", ">" + port + "<");
        run.ui("CONFIG", "file='AgentConfig.xml'", "");
        assertEquals("01", xml(run.ui("LOGIN", ME, "")).valueOf(Util.RETURNSTR));
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void theStopCommandEndsTheAgent()
        throws Exception
    {
        assertEquals(0, run.stop());
    }
}
