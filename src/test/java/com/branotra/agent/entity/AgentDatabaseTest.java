/*
 * Runs the agent's document classes (TaxDoc, DspecDoc, DslipDoc, CnttDoc and DealspecebillHandler)
 * against the database through the agent's own connection pool. Before all tests, it loads the
 * shipped settings, sets what a login would leave behind and creates the schema. Every table in
 * TABLES is emptied before each test and after the last one. Each test inserts rows with plain SQL
 * and builds the parameter maps with search, send and after, which chain Config methods the way
 * the UI commands do. It then calls a document class and checks both the reply XML, parsed by
 * XMLParser, and the rows read back with rows(). All state is static and shared, so tests must not
 * rely on each other's rows or order.
 */
package com.branotra.agent.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branotra.agent.crypto.DefaultCrypto;
import com.branotra.agent.util.ClientConfiguration;
import com.branotra.agent.util.Config;
import com.branotra.agent.util.Util;
import com.branotra.agent.xml.XMLParser;
import com.fendetra.documents.bill.handler.DealspecebillHandler;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The agent's database jobs through its document classes, with the maps the UI commands build
 * (ComClient) from the shipped settings, against MariaDB. Surefire starts this class in a copy of
 * run/bin (pom: agent-run), where ClientConfiguration.init finds the settings as the agent does.
 */
class AgentDatabaseTest
{
    /** the user receives: documents of the kind RECV go unsigned, from the supplier SUPP to the user's SIGNER */
    static final String USER = "agent1", SIGNER = "1234567891", SUPP = "2208112341";
    /**
     * TODAY is computed once, when the class loads, as yyyyMMdd. It is used both in the inserted
     * rows and in the expected values, so the two always agree within a run.
     */
    static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());
    /**
     * clean() deletes from these tables in this order; a name the schema lacks makes the DELETE
     * throw.
     */
    static final String[] TABLES = { "SaleEBill", "ItemList", "Pub_Hist", "EB_Relate", "EBillDetail", "ProductList",
        "EB_Status", "EB_History", "EtcAddDoc", "PayEBill", "PayEBillList", "DealspecEBill", "DealspecList", "ElecDoc",
        "Ebill", "Ebillhistory", "Ebillxmlvalue", "EB_Nts_Hist" };
    static Config config;

    @BeforeAll
    static void start()
        throws Exception
    {
        // init has to run before getInstance, which returns the Config the settings filled.
        ClientConfiguration.init();
        config = Config.getInstance();
        // what a LOGIN leaves: the certificate's expiry date (ComServer)
        ClientConfiguration.userInfoMgr.setCertExpireDate(USER, "29991231");
        // SIGNER becomes the user's registration number, which the data-load checks compare
        // receivers against, so a receiver of "12345" is rejected.
        ClientConfiguration.userInfoMgr.setCorpRegno(USER, SIGNER);
        // The schema comes from the class path, and comment lines are removed before the split on
        // ";", so a ";" inside a comment cannot cut a statement in two. The blank pieces around
        // the last ";" are skipped.
        String schema = new String(AgentDatabaseTest.class.getResourceAsStream("/agent-schema.sql").readAllBytes(), "UTF-8");
        for (String sql : schema.replaceAll("(?m)^--.*$", "").split(";"))
            if (!sql.isBlank()) sql(sql);
    }

    @BeforeEach
    void cleanBefore()
        throws Exception
    {
        // The static clean() runs before each test, so each one starts from empty tables.
        clean();
    }

    @AfterAll
    static void clean()
        throws Exception
    {
        // DELETE keeps the tables and their structure, so the schema is created only once per run.
        for (String t : TABLES)
            sql("DELETE FROM " + t);
    }

    /** a connection of the agent's own pool, committing each statement */
    static Connection conn()
        throws Exception
    {
        // Taking connections from the same pool the document classes use puts the test data in the
        // database they read.
        Connection c = ClientConfiguration.sqlMapper.getDataSource().getConnection();
        // With auto-commit on, each statement is committed at once, so the document classes see
        // the rows without an explicit commit.
        c.setAutoCommit(true);
        return c;
    }

    static void sql(String sql)
        throws Exception
    {
        // Closing the connection in try-with-resources returns it to the pool.
        try (Connection c = conn(); Statement st = c.createStatement()) {
            st.execute(sql);
        }
    }

    static List<String> rows(String sql)
        throws Exception
    {
        List<String> rows = new ArrayList<>();
        try (Connection c = conn(); Statement st = c.createStatement();
            ResultSet rs = st.executeQuery(sql)) {
            while (rs.next()) {
                StringBuilder row = new StringBuilder();
                // Columns are joined by "|", and a SQL NULL appears as "null" because
                // StringBuilder.append(String) writes that for null. For example, RESSEQ R1 with
                // LOADSTATUS 0 gives "R1|0".
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
                    row.append(i > 1 ? "|" : "").append(rs.getString(i));
                rows.add(row.toString());
            }
        }
        return rows;
    }

    /** ComClient.doGetSelectCondition and the DATALOAD commands' keys. */
    static HashMap search(int docattr, int pubkind, int tablekind)
    {
        // Each Config call gets the map and returns the map to use next, so the result is
        // reassigned at each step. The order is signer, search condition for pubkind, table names,
        // document kind for docattr and pubkind, then DB version.
        HashMap m = config.getSigner(USER);
        m = config.getSearchCondition(pubkind, m);
        m = config.getTableName(tablekind, m);
        m = Util.doGetDocKind(docattr, pubkind, m);
        m = config.getDBVersion(tablekind, m);
        // The DataSetConfig check flags are passed to the data load under the keys it reads.
        m.put("checkCoregno", config.DSPubInfoRegNoCheckYN);
        m.put("certExpireCheckStr", config.DSPubInfoCertiExpireCheckYN);
        m.put("futureYNStr", config.DSPubInfoFutureYN);
        m.put("delayIssueYNStr", config.DSPubInfoDelayIssueYN);
        m.put("cryptoSaleEBill", config.DSDBTableCryptoSaleEBill);
        m.put("userId", USER);
        // The errCd key is present but empty.
        m.put("errCd", "");
        return m;
    }

    /** ComClient.doSendData*'s settings of a send, and getSend's keys */
    static HashMap send(String xslKey, String xsl)
    {
        // The XSL key varies by document kind (dealspecXSLStr, dslipXSLStr, cnttXSLStr), so the
        // caller passes both the key and the address.
        HashMap m = config.getSendConfig(USER, "");
        m.put(xslKey, xsl);
        m.put("saleebillXSLStr", config.DSEBillEtcDocSaveInfoSaleEBillXSLAddr);
        m.put("dealSpecEBillAdd", config.DSEBillEtcDocSaveInfoDealSpecEBillAdd);
        m.put("dealSpecListAdd", config.DSEBillEtcDocSaveInfoDealSpecListAdd);
        m.put("productListAdd", config.DSEBillDetailInfoProductListAdd);
        m.put("ebillAddList", config.DSEBillDetailInfoAddList);
        // The gid is TODAY followed by "1200"; the same string is the PUBDATE expected in Pub_Hist
        // after a send.
        m.put("index", "0");
        m.put("gid", TODAY + "1200");
        return m;
    }

    /** ComClient.doSendData*'s tables after the server took the documents */
    static HashMap after(int tablekind, HashMap table)
    {
        HashMap m = new HashMap();
        // The Pub_Hist table name comes from its own fresh map, so it is not mixed into the
        // document's table keys.
        m.put("pubhist", config.getTableName(Util.PUBHISTTB, new HashMap()).get("tablename"));
        m.put("owntable", table.get("tablename"));
        m = config.getDBVersion(tablekind, m);
        m = config.getTableName(tablekind, m);
        // Each getAddSave call adds the extra columns of one DataSetConfig save rule to the map,
        // under the key named in the last argument.
        m = config.getAddSave(config.DSDBTableUpdateSaveInfoSaleEBill, m, "addupdate");
        m = config.getAddSave(config.DSDBTableAddSaveInfoPub_hist, m, "addinsert");
        m = config.getAddSave(config.DSDBTableUpdateSaveInfoEtcAddDoc, m, "addupdateetc");
        m = config.getAddSave(config.DSDBTableUpdateSaveInfoEBillDetail, m, "addupdateebdetaill");
        m = config.getAddSave(config.DSDBTableUpdateSaveInfoEB_Relate, m, "addupdateebrelate");
        // The down DB version is applied before the index-column setting, on the same map.
        return config.getIndexColumnUse(config.getDownDBVersion(m));
    }

    /**
     * Builds the key map the send and send-after calls take. For example, pk("R1", "R3") gives
     * {PKID0=R1, PKID1=R3}; HashMap.equals makes it comparable to the maps those calls return.
     */
    static HashMap pk(String... ids)
    {
        HashMap m = new HashMap();
        for (int i = 0; i < ids.length; i++)
            m.put("PKID" + i, ids[i]);
        return m;
    }

    /** the send XML carries each document in hex */
    static String hex(String text)
    {
        // HexFormat.of() gives lowercase hex of the platform-charset bytes; the parts checked here
        // are ASCII, so "pen" becomes "70656e".
        return HexFormat.of().formatHex(text.getBytes());
    }

    static XMLParser xml(String xml)
        throws Exception
    {
        XMLParser p = new XMLParser();
        p.loadXML(xml);
        return p;
    }

    /** the supplier, receiver and amount columns every document table has, and their values */
    static final String PARTIES = "SYSTEMCODE, PUBDATE, DOCATTR, MEMID, EMAIL, TEL, COREGNO, CONAME, COCEO, COADDR, COBIZTYPE, COBIZSUB,"
        + " RECMEMID, RECEMAIL, RECCOREGNO, RECCONAME, RECCOCEO, RECCOADDR, SUPPRICE, TAX, LOADSTATUS";
    /**
     * VALUES ends in ", " so a caller writes VALUES + "0)" to finish the row with its load status.
     * SIGNER appears only as the receiver number, which lets saleEBill swap the receiver with a
     * single replace.
     */
    static final String VALUES = "'ERP1', '" + TODAY + "', 'N', 'kim', 'kim@a.kr', '02-123', '" + SUPP + "', 'Seller', 'Kim',"
        + " 'Seoul', 'Retail', 'Pens', 'lee', 'lee@b.kr', '" + SIGNER + "', 'Buyer', 'Lee', 'Busan', 10000, 1000, ";
    static final String ITEM = "PROTYPE, PRONO, ITEMDATE, ITEMNAME, ITEMQTY, ITEMPRICE, ITEMSUPPRICE, ITEMTAX";
    static final String ITEMVALUES = "'1', 1, '" + TODAY + "', 'pen', '10', '1000', '10000', '1000'";

    /**
     * Inserts one receive-kind invoice under the given key with one "pen" item in ItemList, linked
     * by DETAILSEQID. reccoregno replaces SIGNER as the receiver.
     */
    static void saleEBill(String resseq, String reccoregno, int loadstatus)
        throws Exception
    {
        sql("INSERT INTO SaleEBill (RESSEQ, DOCTYPE, DOCCODE, CUSTOMS, RECCOREGNOTYPE, PUBTYPE, PUBFORM, EBILLKIND, PUBKIND, "
            + PARTIES + ") VALUES ('" + resseq + "', '01', '02', 'T', '01', 'S', 'R', 1, 'R', " + VALUES.replace(SIGNER, reccoregno) + loadstatus + ")");
        sql("INSERT INTO ItemList (SEQID, DETAILSEQID, ITEMDATE, ITEMNAME, ITEMQTY, ITEMPRICE, ITEMSUPPRICE, ITEMTAX)"
            + " VALUES ('1', '" + resseq + "', '" + TODAY + "', 'pen', 10, 1000, 10000, 1000)");
    }

    // --- tax invoices -------------------------------------------------------------------------

    @Test
    void dataLoadListsSendableInvoicesWithTheirAttachmentAndStoresTheOthersValidationStatus()
        throws Exception
    {
        // R1 passes the checks, R2 has a receiver other than SIGNER, and R3 is already loaded
        // (LOADSTATUS 1).
        saleEBill("R1", SIGNER, 0);
        saleEBill("R2", "12345", 0);
        saleEBill("R3", SIGNER, 1);
        // This link makes D1 the attachment of R1; it comes back as the addseqid of R1's list
        // entry.
        sql("INSERT INTO EB_Relate (SEQID, EBILLSEQID, ADDSEQID, PUBWAY) VALUES ('1', 'R1', 'D1', 0)");
        HashMap search = search(Util.NEW, Util.RECV, Util.TAXTB);
        XMLParser reply = xml(new TaxDoc(config.DSEBillDBDatabase).getDataLoad("DATALOAD_NEW_TAX_RECV", Util.RECV, search));
        assertEquals("01", reply.valueOf(Util.RETURNSTR));
        // The reply counts one entry in each of transcnt, cocnt and errcnt.
        assertEquals("1 1 1", reply.valueOf("/ebconnector_rule/info/@transcnt") + " " + reply.valueOf("/ebconnector_rule/info/@cocnt")
            + " " + reply.valueOf("/ebconnector_rule/info/@errcnt"));
        assertEquals("R1 D1 pen", reply.valueOf(Util.DATALISTID + "/@resseq") + " " + reply.valueOf(Util.DATALISTID + "/@addseqid")
            + " " + reply.valueOf(Util.DATALISTID + "/@item"));
        assertEquals("R2", reply.valueOf("/ebconnector_rule/info/error/@resseq"));
        // The data load stores a status only for the rejected R2 (334); R1 stays 0 and R3 keeps
        // its 1.
        assertEquals(List.of("R1|0", "R2|334", "R3|1"), rows("SELECT RESSEQ, LOADSTATUS FROM SaleEBill ORDER BY RESSEQ"));

        // the automatic upload takes the same invoice with its attachment
        HashMap auto = new TaxDoc(config.DSEBillDBDatabase).getAutoUpload(Util.RECV, Util.NEW, search(Util.NEW, Util.RECV, Util.TAXTB));
        // A TreeMap sorts the keys, so toString gives the same text whatever the HashMap order is.
        assertEquals("{ADDDOCMAP={ADDSEQID0=D1}, PKMAP={PKID0=R1}}", new TreeMap((HashMap) auto.get("paramMAP")).toString());
    }

    /** an invoice the checks reject (R2: not the user's receiver; later R1: no pub date) neither hides nor stops the valid ones */
    @Test
    void rejectedInvoicesNeitherDropTheValidOnesFromTheAutomaticUploadNorStopTheDataLoad()
        throws Exception
    {
        saleEBill("R1", SIGNER, 0);
        saleEBill("R2", "12345", 0);
        saleEBill("R3", SIGNER, 0);
        HashMap auto = new TaxDoc(config.DSEBillDBDatabase).getAutoUpload(Util.RECV, Util.NEW, search(Util.NEW, Util.RECV, Util.TAXTB));
        // Even with the rejected R2 in the table, both valid invoices are taken, in key order.
        assertEquals(pk("R1", "R3"), ((HashMap) auto.get("paramMAP")).get("PKMAP"));

        // Emptying R1's PUBDATE makes it fail a check on the next data load.
        sql("UPDATE SaleEBill SET PUBDATE = '' WHERE RESSEQ = 'R1'");
        XMLParser reply = xml(new TaxDoc(config.DSEBillDBDatabase).getDataLoad("DATALOAD_NEW_TAX_RECV", Util.RECV, search(Util.NEW, Util.RECV, Util.TAXTB)));
        assertEquals("R3", reply.valueOf(Util.DATALISTID + "/@resseq"));
        // R1 gets status 209 from this load, R2 keeps its 334 from the upload, and the valid R3
        // stays 0.
        assertEquals(List.of("R1|209", "R2|334", "R3|0"), rows("SELECT RESSEQ, LOADSTATUS FROM SaleEBill ORDER BY RESSEQ"));
    }

    /** the UI's view of one invoice: Saleebill_H takes its items from ItemList */
    @Test
    void invoiceViewShowsItsItem()
        throws Exception
    {
        saleEBill("R1", SIGNER, 0);
        // The view map has only the table names and DB version, plus the XSL address and the
        // invoice key added below.
        HashMap view = config.getDBVersion(Util.TAXTB, config.getTableName(Util.TAXTB, new HashMap()));
        view.put("saleebillXSLStr", config.DSEBillEtcDocSaveInfoSaleEBillXSLAddr);
        view.put("resseq", "R1");
        String viewed = new TaxDoc(config.DSEBillDBDatabase).getViewXml(view).get("viewXML").toString();
        assertTrue(viewed.contains("<Item.Name>pen</Item.Name>"), viewed);
    }

    /** AutoRealTimeClientTask's status request of the invoices the user sent (DOCATTR T), LIMIT of them a message */
    @Test
    void realTimeStatusRequestSendsTheInvoicesInMessagesOfLimitEach()
        throws Exception
    {
        for (String resseq : new String[] { "R1", "R2", "R3", "R4" })
            saleEBill(resseq, SIGNER, 0);
        // Marking every row DOCATTR T with pubcode "P" + RESSEQ (PR1 to PR4) makes all four
        // invoices candidates for the status request.
        sql("UPDATE SaleEBill SET DOCATTR = 'T', PUBKIND = 'N', PUBCODE = CONCAT('P', RESSEQ)");
        HashMap search = Util.doGetDocKind(Util.DOWNSTAT, Util.ISSUE, config.getTableName(Util.TAXTB, new HashMap()));
        search = config.getDBVersion(Util.TAXTB, search);
        search.put("systemcode", "ERP1");
        HashMap upload = new TaxDoc(config.DSEBillDBDatabase).getAutoRealTimeUpload(Util.DOWNSTAT, search,
            new HashMap(Map.of("LIMIT", "3", "FunCode", "DOWN_STAT_ONEDOC")));
        // With 4 invoices and LIMIT 3, the messages carry 3 and 1, so DATA_LIST_SIZE is "2".
        assertEquals("2", upload.get("DATA_LIST_SIZE"), upload.toString());
    }

    /** R1 carries a deal statement (EBillDetail, ProductList), R2 another document (EtcAddDoc) */
    @Test
    void sendBuildsTheInvoicesWithItemsAndAttachmentsAndAfterTheServerMarksThemSentWithTheirHistory()
        throws Exception
    {
        saleEBill("R1", SIGNER, 0);
        saleEBill("R2", SIGNER, 0);
        // PUBWAY 0 links R1 to the deal statement D1 in EBillDetail; PUBWAY 1 links R2 to the
        // document A1 in EtcAddDoc.
        sql("INSERT INTO EB_Relate (SEQID, EBILLSEQID, ADDSEQID, PUBWAY) VALUES ('1', 'R1', 'D1', 0), ('2', 'R2', 'A1', 1)");
        sql("INSERT INTO EBillDetail (SEQID, " + PARTIES + ") VALUES ('D1', " + VALUES + "0)");
        sql("INSERT INTO ProductList (SEQID, DETAILSEQID, " + ITEM + ") VALUES ('1', 'D1', " + ITEMVALUES.replace("pen", "ink") + ")");
        sql("INSERT INTO EtcAddDoc (SEQID, DOCKIND, XMLDATA, LOADSTATUS) VALUES ('A1', '09', '<memo><note>paid</note></memo>', 0)");
        HashMap table = config.getDBVersion(Util.TAXTB, config.getTableName(Util.TAXTB, new HashMap()));
        HashMap send = send("dealspecXSLStr", config.DSEBillDetailInfoXSLAddr);
        // One issue id per invoice key; after the send, each is stored as TODAY followed by the
        // id, as the expected rows show.
        HashMap nts = new HashMap(Map.of("R1", "4100000012345678", "R2", "4100000012345679"));
        send.put("ntsIssueIdMap", nts);
        HashMap attached = new HashMap(Map.of("ADDSEQID0", "D1", "ADDSEQID1", "A1"));
        TaxDoc taxDoc = new TaxDoc(config.DSEBillDBDatabase);
        HashMap sent = taxDoc.getSend(Util.NEW, Util.RECV, send, new HashMap(Map.of("PKMAP", pk("R1", "R2"), "ADDDOCMAP", attached)), true, table);
        String xml = sent.get("sendXML").toString();
        // Each part must appear hex-encoded in the send XML: R1's item, D1's product and A1's
        // note.
        for (String part : new String[] { "<NameText>pen</NameText>", "<ItemName>ink</ItemName>", "<note>paid</note>" })
            assertTrue(xml.contains(hex(part)), part);
        // An errorCOUNT of "0" means every document in the key map was handled.
        HashMap result = taxDoc.doSendAfter("", pk("R1", "R2"), attached, (HashMap) sent.get("makeSendMAP"), "N", after(Util.TAXTB, table), nts);
        assertEquals("0", result.get("errorCOUNT"));
        // The pubcode is the system code, the document code 02, SIGNER, USER and the key, for
        // example "ERP1021234567891agent1R1".
        String pubcode = "ERP102" + SIGNER + USER;
        assertEquals(List.of("1|" + pubcode + "R1|N|" + TODAY + "4100000012345678", "1|" + pubcode + "R2|N|" + TODAY + "4100000012345679"),
            rows("SELECT LOADSTATUS, PUBCODE, PUBSTATUS, NTS_ISSUEID FROM SaleEBill ORDER BY RESSEQ"));
        assertEquals(List.of(pubcode + "R1|02|N|" + TODAY + "1200", pubcode + "R2|02|N|" + TODAY + "1200"),
            rows("SELECT PUBCODE, DOCKIND, PUBSTATUS, PUBDATE FROM Pub_Hist ORDER BY PUBCODE"));
    }

    /** a tax invoice the server offers for download (SUPP to SIGNER, one item, its original XML) */
    static final String DOWNLOADED = "<ebconnector_rule><info><data pubcode='P1' doctype='01' ebillkind='1' doccode='02' customs='T'"
        + " pubdate='" + TODAY + "' systemcode='ERP1' pubtype='RR' pubform='R' coregno='" + SUPP + "' coname='Seller'"
        + " reccoregno='" + SIGNER + "' recconame='Buyer' brokercoregno='' brokermemdeptname='Sales' supprice='10000'"
        + " tax='1000' pubkind='N' pubstatus='N' date='" + TODAY + "101010'><itemlist itemname='pen' itemqty='10'"
        + " itemprice='1,000' itemsupprice='10000' itemtax='1000'/>" + Base64.getEncoder().encodeToString("<TaxInvoice/>".getBytes())
        + "</data></info></ebconnector_rule>";

    /** TaxDoc.doOTXTdown of the downloaded invoice, with the crypto plug-in named (or none: "") */
    static HashMap storeDownloaded(String crypto)
        throws Exception
    {
        // The parsed download gives the invoice under SALEEBILL and its original XML under XML.
        HashMap down = xml(DOWNLOADED).getDownLoadSaleebill(Util.DATALISTID);
        HashMap table = config.getTableName(Util.TAXTB, new HashMap());
        HashMap saved = new TaxDoc(config.DSEBillDBDatabase).doOTXTdown((HashMap) down.get("SALEEBILL"), table.get("tablename").toString(),
            config.getDBVersion(Util.TAXTB, new HashMap()).get("dbVersion").toString(), table.get("itemlisttablename").toString(), crypto);
        // The first pubcode saved must be P1.
        assertEquals("P1", ((HashMap) saved.get("OXMLSAVE")).get("pubcode0"));
        return down;
    }

    /** AutoDownloadTask's original-text download: the invoices, their items and their original XML */
    @Test
    void downloadedInvoiceIsStoredOnceWithItsItemsAndOriginalXml()
        throws Exception
    {
        // Storing the same download twice checks that the invoice, its item and its original XML
        // each end up in exactly one row.
        for (int i = 0; i < 2; i++) {
            HashMap down = storeDownloaded(config.DSDBTableCryptoSaleEBill);
            TaxDoc taxDoc = new TaxDoc(config.DSEBillDBDatabase);
            taxDoc.doHistXMLdown(new HashMap(Map.of("EBILLXMLVALUE", down.get("XML"))), "", "", config.DSDBTableInfoEbillxmlvalue,
                ClientConfiguration.REALTIME_DOWNKIND, config.DSDBTableNullInfoChar, config.DSDBTableNullInfoNumeric);
        }
        // The amounts come back with two decimals, and the stored invoice gets LOADSTATUS 1.
        assertEquals(List.of("P1|Seller|" + SIGNER + "|Sales|10000.00|1"),
            rows("SELECT PUBCODE, CONAME, RECCOREGNO, BROKERMEMDEPTNAME, SUPPRICE, LOADSTATUS FROM SaleEBill"));
        assertEquals(List.of("pen|1000.00"), rows("SELECT ITEMNAME, ITEMPRICE FROM ItemList"));
        assertEquals(List.of("P1|02|<TaxInvoice/>"), rows("SELECT PUBCODE, DOCKIND, XMLDATA FROM Ebillxmlvalue"));
    }

    /** DataSetConfig DBTableCryptoInfo/SaleEBill: the plug-in's cipher text of both registration numbers fits their columns */
    @Test
    void downloadedInvoiceIsStoredEncryptedByTheCryptoPlugIn()
        throws Exception
    {
        DefaultCrypto crypto = new DefaultCrypto();
        storeDownloaded(crypto.getClass().getName());
        // The expected values are built with the same plug-in's encrypt of both numbers, so the
        // stored columns must hold exactly that cipher text.
        assertEquals(List.of(crypto.encrypt(SUPP) + "|" + crypto.encrypt(SIGNER)), rows("SELECT COREGNO, RECCOREGNO FROM SaleEBill"));
    }

    /** ComClient.doDownloadHistory: status rows are kept once per pubcode, history rows once per change */
    @Test
    void downloadedStatusAndHistoryAreStoredOnce()
        throws Exception
    {
        // The status and history save rules are added under the keys doHistdown reads.
        HashMap table = config.getDownDBVersion(config.getTableName(Util.DOWNHISTTB, new HashMap()));
        table = config.getAddSave(config.DSDBTableAddSaveInfoEB_History, table, "addinserthist");
        table = config.getAddSave(config.DSDBTableAddSaveInfoEB_Status, table, "addinsertstat");
        // Three downloads of P1 with statuses 01, 03 and 03. The history date ends in the status,
        // so both 03 events have the same date and must be stored once.
        for (String status : new String[] { "01", "03", "03" }) {
            XMLParser reply = xml("<ebconnector_rule><info><data pubcode='P1' doccode='02' customs='T' pubtype='S' taxsnum1='7'"
                + " pubdate='" + TODAY + "' signdate='" + TODAY + "' coname='Seller' coregno='" + SUPP + "' supprice='10000'"
                + " tax='1000' itemname1='pen' etcadd='" + status + "'/><hist pubcode='P1' date='" + TODAY + "1010" + status
                + "' status='" + status + "' reason='r'/></info></ebconnector_rule>");
            new TaxDoc(config.DSEBillDBDatabase).doHistdown(reply.getDownLoadStatusHist(Util.DATALISTID, Util.HISTLISTID), table,
                config.DSDBTableNullInfoChar, config.DSDBTableNullInfoNumeric);
        }
        // EB_Status keeps one row for P1 with the latest ETCADD (03); TAXSNUM comes from taxsnum1.
        assertEquals(List.of("P1|02|7|10000|03"), rows("SELECT PUBCODE, DOCCODE, TAXSNUM, SUPPRICE, ETCADD FROM EB_Status"));
        assertEquals(List.of("01", "03"), rows("SELECT STATUS FROM EB_History ORDER BY STATUS"));
    }

    /** ComClient.doDownloadNts: each approval-number event of a pubcode gets the next NTS_SEQ */
    @Test
    void downloadedNtsHistoryNumbersTheEventsOfAnInvoice()
        throws Exception
    {
        HashMap table = config.getDBVersion(Util.TAXTB, config.getTableName(Util.TAXTB, new HashMap()));
        table = config.getAddSaveList(config.DSDBTableAddSaveInfoEb_Nts_Hist, table, "addinsertnts");
        // Two events of the same pubcode, 01 then 02, must get NTS_SEQ 1 and 2 in that order.
        for (String stat : new String[] { "01", "02" }) {
            XMLParser reply = xml("<ebconnector_rule><info><data pubcode='P1' issueid='" + TODAY + "41000000123456'"
                + " pubdate='" + TODAY + "' stat='" + stat + "' result='OK' sendtime='" + TODAY + "101010' msg='m'/></info></ebconnector_rule>");
            new TaxDoc(config.DSEBillDBDatabase).doNtsHistdown((HashMap) reply.getNtsHist(Util.DATALISTID).get("EB_NTS_HIST"), table, null);
        }
        assertEquals(List.of("1|01", "2|02"), rows("SELECT NTS_SEQ, NTS_STAT FROM EB_Nts_Hist ORDER BY NTS_SEQ"));
    }

    // --- deal statements, slips and receipts, contracts -----------------------------------------

    @Test
    void dealStatementIsLoadedViewedSentAndMarkedSent()
        throws Exception
    {
        // The deal statement S1 has one "pen" item in DealspecList, linked by DETAILSEQID.
        sql("INSERT INTO DealspecEBill (SEQID, EBILLKIND, PUBKIND, " + PARTIES + ") VALUES ('S1', 1, 'R', " + VALUES + "0)");
        sql("INSERT INTO DealspecList (SEQID, DETAILSEQID, " + ITEM + ") VALUES ('1', 'S1', " + ITEMVALUES + ")");
        DspecDoc doc = new DspecDoc(config.DSEBillDBDatabase);
        assertLoaded("S1", doc.getDataLoad("DATALOAD_NEW_DSPEC_RECV", Util.RECV, search(Util.NEW, Util.RECV, Util.DSPECTB)));
        HashMap table = config.getDBVersion(Util.DSPECTB, config.getTableName(Util.DSPECTB, new HashMap()));
        HashMap send = send("dealspecXSLStr", config.DSEBillEtcDocSaveInfoDealSpecEBillXSLAddr);
        HashMap view = new HashMap(table);
        view.putAll(send);
        view.put("seqid", "S1");
        // The view merges the table keys with the send settings, since it needs both the table
        // names and the XSL address.
        assertTrue(doc.getViewXml(view).contains("<ItemName>pen</ItemName>"));
        HashMap sent = doc.getSend(Util.NEW, Util.RECV, send, pk("S1"), table);
        assertTrue(sent.get("sendXML").toString().contains(hex("<ItemName>pen</ItemName>")));
        doc.doSendAfter("", pk("S1"), (HashMap) sent.get("makeSendMAP"), "N", after(Util.DSPECTB, table));
        assertSent("DealspecEBill", "S1", Util.DSPECSTR);
    }

    /** an insert that stores nothing says so */
    @Test
    void dealStatementInsertThatFailsReportsFalse()
        throws Exception
    {
        // The map holds only table keys and a seqid, with no document fields, so the insert stores
        // nothing and must report "false".
        HashMap row = config.getDBVersion(Util.DSPECTB, config.getTableName(Util.DSPECTB, new HashMap()));
        row.put("seqid", "S1");
        assertEquals("false", new DealspecebillHandler().insertDealspecebill(row).get("RESULT"));
        assertEquals(List.of(), rows("SELECT SEQID FROM DealspecEBill"));
    }

    @Test
    void depositSlipIsLoadedViewedSentAndMarkedSent()
        throws Exception
    {
        // The deposit slip's item in PayEBillList is linked through PAYEBILLSEQID, not
        // DETAILSEQID.
        sql("INSERT INTO PayEBill (SEQID, DOCKIND, EBILLKIND, PUBKIND, " + PARTIES + ") VALUES ('P1', '03', 1, 'R', " + VALUES + "0)");
        sql("INSERT INTO PayEBillList (SEQID, PAYEBILLSEQID, " + ITEM + ") VALUES ('1', 'P1', " + ITEMVALUES + ")");
        HashMap search = search(Util.NEW, Util.RECV, Util.DSLIPTB);
        // Slips share the PayEBill table, so the search also needs the document kind.
        search.put("dockind", Util.DSLIPSTR);
        DslipDoc doc = new DslipDoc(config.DSEBillDBDatabase);
        assertLoaded("P1", doc.getDataLoad("DATALOAD_NEW_DSLIP_RECV", Util.RECV, search));
        HashMap table = config.getDBVersion(Util.DSLIPTB, config.getTableName(Util.DSLIPTB, new HashMap()));
        table.put("dockind", Util.DSLIPSTR);
        HashMap view = new HashMap(table);
        view.put("seqid", "P1");
        view.put("dslipXSLStr", config.DSEBillEtcDocSaveInfoPayEBillXSLAddr);
        assertTrue(doc.getViewXml(view, true).contains("<ItemName>pen</ItemName>"));
        HashMap sent = doc.getSend(Util.NEW, Util.RECV, send("dslipXSLStr", config.DSEBillEtcDocSaveInfoPayEBillXSLAddr), pk("P1"), table, true);
        assertTrue(sent.get("sendXML").toString().contains(hex("<ItemName>pen</ItemName>")));
        doc.doSendAfter("", pk("P1"), (HashMap) sent.get("makeSendMAP"), "N", after(Util.DSLIPTB, table), true);
        assertSent("PayEBill", "P1", Util.DSLIPSTR);
    }

    /** contracts (ElecDoc): the stored XML, stamped with its pubcode on the way out */
    @Test
    void contractIsLoadedViewedTakenByTheAutomaticUploadSentAndMarkedSent()
        throws Exception
    {
        // A contract is a single row whose XMLDATA holds the whole document; there is no separate
        // item table.
        sql("INSERT INTO ElecDoc (SEQID, DOCKIND, EBILLKIND, PUBKIND, SYSTEMCODE, PUBDATE, DOCATTR, MEMID, COREGNO, LOADSTATUS, XMLDATA)"
            + " VALUES ('E1', '06', '1', 'R', 'ERP1', '" + TODAY + "', 'N', 'kim', '" + SUPP + "', 0, '<cipherdoc xmlns=\"http://www.branotra.or.kr/tbs\">"
            + "<DataArea><docinfo pubdate=\"" + TODAY + "\" docspec=\"lease\"/><pub_company_info coregno=\"" + SUPP + "\" name=\"Seller\""
            + " email=\"kim@a.kr\"/><rec_company_info coregno=\"" + SIGNER + "\" name=\"Buyer\"/></DataArea></cipherdoc>')");
        HashMap search = search(Util.NEW, Util.RECV, Util.ELECDOCTB);
        search.put("dockind", Util.CNTTSTR);
        CnttDoc doc = new CnttDoc(config.DSEBillDBDatabase);
        assertLoaded("E1", doc.getDataLoad("DATALOAD_NEW_CNTT_RECV", Util.RECV, search));
        // The stylesheet reference must appear in the viewed XML.
        String stylesheet = "href=\"https://127.0.0.1/xsl/CnttEBill.xsl\"";
        HashMap table = config.getDBVersion(Util.ELECDOCTB, config.getTableName(Util.ELECDOCTB, new HashMap()));
        table.put("dockind", Util.CNTTSTR);
        HashMap view = new HashMap(table);
        view.put("seqid", "E1");
        view.put("cnttXSLStr", config.DSEBillEtcDocSaveInfoCnttEBillXSLAddrXSLAddr);
        String viewed = doc.getViewXml(view, true);
        assertTrue(viewed.contains(stylesheet) && viewed.contains("docspec=\"lease\""), viewed);
        // The automatic upload's key map is passed on unchanged to getSend below.
        HashMap auto = doc.getAutoUpload(Util.RECV, Util.NEW, search);
        assertEquals(pk("E1"), auto.get("paramMAP"));
        HashMap sent = doc.getSend(Util.NEW, Util.RECV, send("cnttXSLStr", config.DSEBillEtcDocSaveInfoCnttEBillXSLAddr),
            (HashMap) auto.get("paramMAP"), table, true, "");
        // The outgoing XML must have a pubcode attribute written after docspec on docinfo, checked
        // in hex.
        assertTrue(sent.get("sendXML").toString().contains(hex("docspec=\"lease\" pubcode=\"ERP106" + SIGNER + USER + "E1\"")));
        doc.doSendAfter("", pk("E1"), (HashMap) sent.get("makeSendMAP"), "N", after(Util.ELECDOCTB, table));
        assertSent("ElecDoc", "E1", Util.CNTTSTR);
    }

    /**
     * Joins the return code and the first listed key, for example "01 S1", and uses the whole
     * reply as the failure message.
     */
    static void assertLoaded(String key, String reply)
        throws Exception
    {
        XMLParser p = xml(reply);
        assertEquals("01 " + key, p.valueOf(Util.RETURNSTR) + " " + p.valueOf(Util.DATALISTID + "/@resseq"), reply);
    }

    /** after the server took the document: loaded, its pubcode and status stored, its publish history written */
    static void assertSent(String table, String key, String dockind)
        throws Exception
    {
        // Both the document table and Pub_Hist must hold exactly one row. The history PUBDATE
        // equals the gid that send() set.
        String pubcode = "ERP1" + dockind + SIGNER + USER + key;
        assertEquals(List.of("1|" + pubcode + "|N"), rows("SELECT LOADSTATUS, PUBCODE, PUBSTATUS FROM " + table));
        assertEquals(List.of(pubcode + "|" + dockind + "|N|" + TODAY + "1200"), rows("SELECT PUBCODE, DOCKIND, PUBSTATUS, PUBDATE FROM Pub_Hist"));
    }
}
