/*
 * Runs as a timer job that, for each user listed in ClientConfiguration.userInfoMgr, pulls
 * document and status data from a server and stores it through TaxDoc. run drives up to three
 * passes per user: original documents (downLoadOtxt, only when an otxt kind is set), status
 * history for five document kinds (downLoadHist, always), and NTS transmission history
 * (downLoadNtsTransHist, only when an NTS kind is set). Each pass builds a request with
 * MakeReturnXml, sends it through a new ComServer and branches on the return code. On success it
 * saves the parsed rows, then confirms the saved rows back to the server in batches of sendSize.
 */
package com.branotra.agent.client;

import com.branotra.agent.entity.TaxDoc;
import com.branotra.agent.util.ClientConfiguration;
import com.branotra.agent.util.CmDate;
import com.branotra.agent.util.Config;
import com.branotra.agent.util.Util;
import com.branotra.agent.xml.MakeReturnXml;
import com.branotra.agent.xml.XMLParser;

import java.util.Date;
import java.util.HashMap;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each run call starts from the constructor's settings; only the two timestamp fields are written
 * across runs, and every pass builds its own maps.
 */
class AutoDownloadTask extends TimerTask {

    /**
     * Logger for this class
     */
    private final Logger logger = LoggerFactory.getLogger(AutoDownloadTask.class);

    /**
     * Supplies the database name for TaxDoc, the table, file-output and send settings, and is
     * handed to every ComServer this task creates.
     */
    private Config config = null;

    /**
     * Read with the keys DOCKIND0 to DOCKIND4 in downLoadHist; the value under each key becomes
     * the pub type of that request, and an empty value skips that kind.
     */
    HashMap downloadDocKindM = new HashMap();
    /**
     * Trimmed in the constructor; when it is empty, run skips downLoadOtxt for every user.
     */
    String downloadOtxtKind = new String();
    /**
     * Trimmed in the constructor; when it is empty, run skips downLoadNtsTransHist for every user.
     */
    String downloadNtsKind = new String();
    /**
     * Builds the first request of each pass; the confirmation messages are built by a fresh
     * MakeReturnXml inside each method instead.
     */
    MakeReturnXml mkXML = null;

    /**
     * Largest number of rows per confirmation message; for example 650 saved rows are confirmed as
     * 300 from index 0, 300 from index 300, then 50 from index 600.
     */
    private final int sendSize = 300;

    /**
     * Epoch milliseconds, set when run starts and again at the start of each user's pass.
     */
    long startDateLong = 0;
    /**
     * Epoch milliseconds of the last Exception caught in run.
     */
    long errorDateLong = 0;

    /**
     * Column header lines for the text-file output, put into fileM only when
     * ClientConfiguration.isMDB is true and DSAutoDownFileDownLoad is "T"; this one is for the NTS
     * file, the next two for the history and status files.
     */
    String ebNtsIssuHeader = "pubcode,nts_issueid,nts_seq,pubdate,nts_stat,nts_result,nts_datetime,nts_msg";
    String ebHistoryHeader = "pubcode,statusdate,status,reason";
    String ebStatusHeader =
            "pubcode,doccode,customs,pubtype,taxsnum,pubdate,signdate,coname,coregno,supprice,tax,itemname1,etcadd";

    /**
     * Calls trim on both strings, so neither may be null; the kind map is kept by reference, so
     * later changes to it by the caller are seen by later runs.
     */
    public AutoDownloadTask(Config tempConfig, HashMap transM, String otxtStr, String ntsKind) {
        this.config = tempConfig;
        downloadDocKindM = transM;
        downloadOtxtKind = otxtStr.trim();
        this.downloadNtsKind = ntsKind.trim();
        this.mkXML = new MakeReturnXml();
    }

    @Override
    public void run() {
        // java.util.Timer stops its thread when a task throws, so catching Exception and then
        // every other Throwable keeps later runs of this task scheduled.
        try {
            // Acquire the start time
            this.startDateLong = new Date().getTime();

            String userid = new String();
            String passwd = new String();

            // A value of "3" only logs a message; the download still runs.
            if (ClientConfiguration.REALTIME_DOWNKIND.trim().equals("3"))
                logger.debug(" 설정값 오류(ClientConfiguration.REALTIME_DOWNKIND)_" + ClientConfiguration.REALTIME_DOWNKIND +
                        "_");

            // Perform the download
            logger.debug(" RUN AutodownTask");

            // The count is read once per run, so users added during a run are first handled on the
            // next run.
            int usercount = ClientConfiguration.userInfoMgr.getUserCount();
            // The passes for one user run in the order original documents, status history, NTS
            // history. An exception that escapes a pass (downLoadNtsTransHist has no catch of its
            // own around its body) ends the loop for all remaining users of this run.
            for (int l = 0; l < usercount; l++) {
                // Acquire the start time
                this.startDateLong = new Date().getTime();

                userid = ClientConfiguration.userInfoMgr.getUserId(l);
                passwd = ClientConfiguration.userInfoMgr.getUserPw(userid);

                // 수신대상이 있을때만 수신
                if (downloadOtxtKind.length() > 0) {
                    // Download Otxt data
                    downLoadOtxt(userid, passwd);
                }

                // Download history data
                downLoadHist(userid, passwd);

                // Download NTS History data
                if (downloadNtsKind.length() > 0) {
                    downLoadNtsTransHist(userid, passwd);
                }
            }
        } catch (Exception ex) {
            // The stack trace is logged and the failure time recorded; users after the failing one
            // wait for the next run.
            logger.error("", ex);
            // Record the time of the failure
            this.errorDateLong = new Date().getTime();
        } catch (Throwable e) {
        }
    }

    // 이력데이터 다운
    public void downLoadHist(String userid, String passwd) {
        // Any exception reaching this outer catch ends the remaining document kinds for this user;
        // a missing DOCKIND key is one such case, since toString on null throws.
        try {
            // The index i both picks the map key DOCKIND<i> and, in the switch below, the function
            // code suffix.
            for (int i = 0; i < 5; i++) {
                String returnStr = "";
                HashMap returnM = new HashMap();
                HashMap returnHistM = new HashMap();
                String recvDataStr = new String();
                String returnCodeStr = new String();
                String pubtypeStr = new String();
                boolean isSuccess = false;

                //문서종류별 다운로드
                pubtypeStr = downloadDocKindM.get("DOCKIND" + i).toString();

                // An empty pub type means this document kind is not downloaded.
                if (pubtypeStr.length() == 0) {
                    this.logger.debug(" Call continue Token_" + pubtypeStr + "_");
                    continue;
                }

                String funcode = new String();
                funcode = "DOWN_STATHIST_";

                // Maps the index to the function code, for example i = 2 gives DOWN_STATHIST_DSLIP
                // and i = 4 gives DOWN_STATHIST_CNTT.
                switch (i) {
                    case 0:
                        funcode += "TAX";
                        break;
                    case 1:
                        funcode += "DSPEC";
                        break;
                    case 2:
                        funcode += "DSLIP";
                        break;
                    case 3:
                        funcode += "RECPT";
                        break;
                    case 4:
                        funcode += "CNTT";
                        break;
                }

                logger.info("funcode_" + funcode + "_");

                CmDate.getInstance();
                // Today as yyyyMMdd; the request range runs from Util.getWeekAgo of that date up
                // to today.
                String dateStr = (CmDate.getFormatedString("yyyyMMdd")).toString();

                // 다운로드 기본값
                String originxml = this.mkXML.mkInfoFromToPubTypeXML(funcode, Util.getWeekAgo(dateStr), dateStr,
                        pubtypeStr);
                this.logger.debug(" SEND_" + originxml + "_");

                try {
                    // A failed server call skips only this document kind; the loop goes on with
                    // the next index.
                    ComServer comserver = new ComServer(this.config, true);
                    returnM = comserver.doSvrAction(userid, passwd, funcode, originxml);
                } catch (Exception ex) {
                    logger.error("", ex);
                    continue;
                }

                recvDataStr = returnM.get("resultXML").toString();
                returnCodeStr = returnM.get("returnCODE").toString();

                // Return code "03" means no data, "02" carries an error message in the XML, and
                // "01" carries data; any other code leaves this kind without further action.
                if (returnCodeStr.equals("03")) {
                    logger.info(funcode + " 다운로드할 자료가 없습니다.");
                } else if (returnCodeStr.equals("02")) {
                    logger.info(" RECV_" + recvDataStr + "_");
                    XMLParser parser = new XMLParser();
                    try {
                        parser.loadXML(recvDataStr);
                        logger.info(" RECV_" + parser.valueOf(Util.ERRORSTR) + "_");
                    } catch (Exception ex) {
                        logger.error("", ex);
                    }
                } else if (returnCodeStr.equals("01")) {
                    // Success path: parse the history and status lists, save them, then confirm
                    // the saved history rows.
                    TaxDoc taxDoc = new TaxDoc(this.config.DSEBillDBDatabase);
                    XMLParser parser = new XMLParser();
                    try {
                        this.logger.debug(" RECV_" + recvDataStr + "_");
                        parser.loadXML(recvDataStr);
                        // The result holds an EBHISTORY and an EBSTATUS map, each with a
                        // DATA_LIST_SIZE entry; if parsing throws, returnHistM stays empty and
                        // both sizes below end up as zero.
                        returnHistM = parser.getDownLoadStatusHist(Util.DATALISTID, Util.HISTLISTID);
                    } catch (Exception ex) {
                        logger.error("", ex);
                    }

                    int histSize = 0;
                    int statSize = 0;
                    HashMap histM = (HashMap) returnHistM.get("EBHISTORY");
                    HashMap statM = (HashMap) returnHistM.get("EBSTATUS");

                    // A missing map or key throws NullPointerException and a non-numeric value
                    // throws NumberFormatException; both are caught and the size becomes zero.
                    try {
                        histSize = Integer.parseInt(histM.get("DATA_LIST_SIZE").toString());
                    } catch (Exception ex) {
                        histSize = 0;
                    }

                    try {
                        statSize = Integer.parseInt(statM.get("DATA_LIST_SIZE").toString());
                    } catch (Exception ex) {
                        statSize = 0;
                    }

                    // Saving runs when either list has rows, so status rows are still saved when
                    // the history list is empty.
                    if (histSize > 0 || statSize > 0) {
                        logger.debug(" history Size [" + histSize + "] status Size [" + statSize + "]");
                        HashMap tableM = new HashMap();
                        HashMap fileM = new HashMap();

                        // Each config call takes tableM, adds its own entries and returns it, so
                        // these calls build one map of table name, DB version and search condition
                        // for the history table.
                        tableM = this.config.getTableName(Util.DOWNHISTTB, tableM);
                        tableM = this.config.getDownDBVersion(tableM);
                        tableM = this.config.getSearchCondition(Util.DOWNHISTTB, tableM);

                        String addInsertHistStr = new String();
                        String addInsertStatStr = new String();

                        addInsertHistStr = this.config.DSDBTableAddSaveInfoEB_History.toString().trim();
                        addInsertStatStr = this.config.DSDBTableAddSaveInfoEB_Status.toString().trim();

                        // Adds the extra-insert settings under the tags addinserthist and
                        // addinsertstat for doHistdown.
                        tableM = this.config.getAddSave(addInsertHistStr, tableM, "addinserthist");
                        tableM = this.config.getAddSave(addInsertStatStr, tableM, "addinsertstat");

                        String fileDownLoad = this.config.DSAutoDownFileDownLoad;
                        String fileDownLoadPath = this.config.DSAutoDownFileDownLoadPath;
                        String statusfileName = this.config.DSAutoDownFileDownLoadStatus;
                        String histfileName = this.config.DSAutoDownFileDownLoadHist;

                        // fileM gets entries only in MDB mode with file output set to "T";
                        // otherwise doHistdown receives an empty map.
                        if (ClientConfiguration.isMDB) {
                            if (fileDownLoad.equals("T")) {
                                fileM.put("ebHistoryHeader", this.ebHistoryHeader);
                                fileM.put("ebStatusHeader", this.ebStatusHeader);
                                fileM.put("fileDownLoadPath", fileDownLoadPath);
                                fileM.put("statusfileName", statusfileName);
                                fileM.put("histfileName", histfileName);

                                StringBuilder builder = new StringBuilder();
                                CmDate.getInstance();
                                // File name suffix is the current time as a 14-digit
                                // yyyyMMddHHmmss stamp followed by ".txt".
                                fileM.put("subfilename", builder.append((CmDate.getFormatedString("yyyyMMddHHmmss")).toString()).append(".txt").toString());
                            }
                        }


                        // Saves the history and status rows with the configured null placeholders
                        // and returns a map whose HISTSAVE entry lists the rows to confirm, with
                        // their count in DATA_LIST_SIZE.
                        HashMap retAfterM = taxDoc.doHistdown(returnHistM, tableM, this.config.DSDBTableNullInfoChar, this.config.DSDBTableNullInfoNumeric, fileM);

                        HashMap histSaveM = new HashMap();

                        histSaveM = (HashMap) retAfterM.get("HISTSAVE");
                        int histConSize = 0;

                        try {
                            histConSize = Integer.parseInt(histSaveM.get("DATA_LIST_SIZE").toString());
                        } catch (Exception ex) {
                            histConSize = 0;
                        }


                        if (histConSize > 0) {
                            // The signerStr value of the send settings is passed as the
                            // registration number in every confirmation message.
                            HashMap configSM = this.config.getSendConfig(userid, passwd);
                            String coregnoStr = configSM.get("signerStr").toString();
                            MakeReturnXml retmkXML = new MakeReturnXml();

                            // Splits the saved rows into full batches and a remainder; with 300
                            // rows loopCount is 1 and lastCount 0, so no remainder message is
                            // sent.
                            int loopCount = histConSize / this.sendSize;
                            int lastCount = histConSize % this.sendSize;

                            // Batch j covers rows from j * 300; a failed send of one batch is
                            // logged and the next batch is still sent.
                            for (int j = 0; j < loopCount; j++) {
                                String confirmXML = "";
                                int start = j * this.sendSize;

                                confirmXML = retmkXML.makeDownConfirm("DOWN_HIST_CONFIRM", coregnoStr, start,
                                        this.sendSize, histSaveM);
                                HashMap conSendM = new HashMap();

                                try {
                                    ComServer comserver = new ComServer(this.config, true);
                                    conSendM = comserver.doSvrAction(userid, passwd, "DOWN_HIST_CONFIRM", confirmXML);
                                } catch (Exception ex) {
                                    logger.error("", ex);
                                    continue;
                                }

                                this.logger.info(" SEND[" + confirmXML + "]");

                                String conRecvDataStr = conSendM.get("resultXML").toString();
                                String conRetCodeStr = conSendM.get("returnCODE").toString();
                                // Only return code "01" counts as a confirmed batch; any other
                                // code is logged as an error and not resent.
                                if (conRetCodeStr.trim().equals("01"))
                                    this.logger.debug(" Success to Download...[" + conRecvDataStr + "]");
                                else
                                    this.logger.error("Fail to Download...");
                            }

                            // Sends the remainder batch starting right after the last full batch.
                            if (lastCount > 0) {
                                String confirmXML = "";
                                confirmXML = retmkXML.makeDownConfirm("DOWN_HIST_CONFIRM", coregnoStr,
                                        loopCount * this.sendSize, lastCount, histSaveM);
                                HashMap conSendM = new HashMap();

                                try {
                                    ComServer comserver = new ComServer(this.config, true);
                                    conSendM = comserver.doSvrAction(userid, passwd, "DOWN_HIST_CONFIRM", confirmXML);
                                } catch (Exception ex) {
                                    logger.error("", ex);
                                    // This continue is not inside the batch loop, so it moves to
                                    // the next document kind and skips the summary log below.
                                    continue;
                                }

                                this.logger.info("SEND[" + confirmXML + "]");
                                String conRecvDataStr = conSendM.get("resultXML").toString();
                                String conRetCodeStr = conSendM.get("returnCODE").toString();
                                if (conRetCodeStr.trim().equals("01"))
                                    this.logger.debug(" Success to Download...[" + conRecvDataStr + "]");
                                else
                                    this.logger.error(" Fail to Download...");
                            }

                            // Logs the number of history rows received next to the number saved
                            // and confirmed.
                            logger.info(" 상태값 히스토리 총전송건수 (" + histSize + ") 전송성공건수(" + histConSize + ")");
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error("", e);
        }
    }

    // otxt 다운
    public void downLoadOtxt(String userid, String passwd) {
        // An exception reaching this catch ends the paging loop for this user.
        try {
            boolean isMoreB = false;
            do {
                HashMap returnM = new HashMap();
                HashMap returnSaleebillM = new HashMap();
                HashMap returnXmlM = new HashMap();
                String recvDataStr = new String();
                String returnCodeStr = new String();
                boolean isSuccess = false;
                // Only a page that says more="true" asks for the next one; a 02 or 03 reply ends
                // the paging loop.
                isMoreB = false;

                this.logger.info(" downloadOtxtKind_" + this.downloadOtxtKind + "_");

                String funcode = new String();
                funcode = "DOWN_OTXT_TAX";

                CmDate.getInstance();
                String dateStr = (CmDate.getFormatedString("yyyyMMdd")).toString();

                // 다운로드 기본값
                String bizRegno = ClientConfiguration.userInfoMgr.getBizRegno(userid);

                // The request carries the user's business registration number and the otxt kind
                // with the same date range on every page, so each loop pass sends the same
                // request.
                String originxml = this.mkXML.mkInfoFromToPubTypeXML(funcode, Util.getWeekAgo(dateStr), dateStr, bizRegno,
                        this.downloadOtxtKind);
                this.logger.info("SEND_" + originxml + "_");

                try {
                    ComServer comserver = new ComServer(this.config, true);
                    returnM = comserver.doSvrAction(userid, passwd, funcode, originxml);
                } catch (Exception ex) {
                    logger.error("", ex);
                    // A failed call ends the paging loop; the request is tried again on the next
                    // timer run.
                    break;
                }

                returnCodeStr = returnM.get("returnCODE").toString();
                recvDataStr = returnM.get("resultXML").toString();

                // For "03", "02" or any code other than "01", isMoreB stays false and the paging
                // loop ends after this pass.
                if (returnCodeStr.equals("03")) {
                    logger.info(funcode + " 다운로드할 자료가 없습니다.");
                } else if (returnCodeStr.equals("02")) {
                    XMLParser parser = new XMLParser();
                    try {
                        parser.loadXML(recvDataStr);
                        this.logger.error(funcode + " " + parser.valueOf(Util.ERRORSTR) + "_");
                    } catch (Exception ex) {
                        this.logger.error(funcode);
                        logger.error("", ex);
                    }
                } else if (returnCodeStr.equals("01")) {
                    TaxDoc taxDoc = new TaxDoc(this.config.DSEBillDBDatabase);
                    XMLParser parser = new XMLParser();
                    try {
                        this.logger.debug("data_" + recvDataStr + "_");
                        parser.loadXML(recvDataStr);

                        HashMap retDownM = new HashMap();
                        retDownM = parser.getDownLoadSaleebill(Util.DATALISTID);

                        // isMoreB is set before the page is saved, so an exception later in this
                        // page still leaves it true and the loop asks for another page.
                        String isMoreStr = parser.valueOf(Util.DATAMORE);
                        this.logger.debug(" ismore_" + isMoreStr + "_");

                        if (isMoreStr.equals("true")) isMoreB = true;
                        else isMoreB = false;

                        returnSaleebillM = (HashMap) retDownM.get("SALEEBILL");
                        // A missing SALEEBILL entry makes size throw here, which skips the rest of
                        // this page, the XML save included.
                        this.logger.debug(" returnSaleebillM.size  [" + returnSaleebillM.size() + "]");


                        int listSize = 0;
                        try {
                            listSize = Integer.parseInt(returnSaleebillM.get("DATA_LIST_SIZE").toString());
                        } catch (Exception ex) {
                            listSize = 0;
                        }

                        this.logger.debug(" listsize_" + listSize + "_");

                        if (listSize > 0) {
                            String saleebillTableName = new String();
                            String saleebilldbVersion = new String();
                            String itemlisttablename = new String();

                            HashMap tableM = new HashMap();

                            // Table and item-list names are read first, because the map is then
                            // cleared and refilled by getDBVersion; a missing key makes toString
                            // throw and skips the rest of the page.
                            tableM = this.config.getTableName(Util.TAXTB, tableM);
                            saleebillTableName = tableM.get("tablename").toString();
                            itemlisttablename = tableM.get("itemlisttablename").toString();
                            tableM.clear();
                            tableM = this.config.getDBVersion(Util.TAXTB, tableM);
                            saleebilldbVersion = tableM.get("dbVersion").toString();

                            String cryptoSaleEBill = this.config.DSDBTableCryptoSaleEBill;

                            this.logger.debug(" tablename_" + saleebillTableName + "_dbversion_" + saleebilldbVersion +
                                    "_");

                            // Saves the documents into the configured tables, passing the crypto
                            // setting, and returns an OXMLSAVE map of saved originals to confirm.
                            HashMap retMap = taxDoc.doOTXTdown(returnSaleebillM, saleebillTableName, saleebilldbVersion,
                                    itemlisttablename, cryptoSaleEBill);

                            // Confirm the saved original XML documents
                            HashMap conXMLM = (HashMap) retMap.get("OXMLSAVE");

                            int oxmlSize = 0;

                            try {
                                oxmlSize = Integer.parseInt(conXMLM.get("DATA_LIST_SIZE").toString());
                            } catch (Exception ex) {
                                oxmlSize = 0;
                            }

                            if (oxmlSize > 0) {
                                HashMap configSM = this.config.getSendConfig(userid, passwd);
                                String coregnoStr = configSM.get("signerStr").toString();

                                MakeReturnXml retmkXML = new MakeReturnXml();

                                // Same batching as the history confirm: 620 saved originals give
                                // two messages of 300 and one of 20.
                                int loopCount = oxmlSize / this.sendSize;
                                int lastCount = oxmlSize % this.sendSize;

                                for (int j = 0; j < loopCount; j++) {
                                    String confirmXML = "";
                                    int start = j * this.sendSize;

                                    confirmXML = retmkXML.makeDownConfirmXML("DOWN_OXML_CONFIRM", coregnoStr, start,
                                            this.sendSize, conXMLM);
                                    this.logger.error("SEND_" + confirmXML + "_");
                                    HashMap conSendM = new HashMap();

                                    try {
                                        ComServer comserver = new ComServer(this.config, true);
                                        conSendM = comserver.doSvrAction(userid, passwd, "DOWN_OXML_CONFIRM",
                                                confirmXML);
                                    } catch (Exception ex) {
                                        this.logger.error("", ex);
                                        continue;
                                    }

                                    String conRecvDataStr = conSendM.get("resultXML").toString();
                                    String conRetCodeStr = conSendM.get("returnCODE").toString();

                                    this.logger.info("RECV_" + conRecvDataStr + "_");
                                    if (conRetCodeStr.trim().equals("01"))
                                        this.logger.debug(" Success to Download...[" + conRecvDataStr + "]");
                                    else
                                        this.logger.error(" Fail to Download...");
                                }

                                if (lastCount > 0) {
                                    String confirmXML = "";
                                    confirmXML = retmkXML.makeDownConfirmXML("DOWN_OXML_CONFIRM", coregnoStr,
                                            loopCount * this.sendSize, lastCount, conXMLM);
                                    this.logger.error(" SEND_" + confirmXML + "_");
                                    HashMap conSendM = new HashMap();

                                    try {
                                        ComServer comserver = new ComServer(this.config, true);
                                        conSendM = comserver.doSvrAction(userid, passwd, "DOWN_OXML_CONFIRM",
                                                confirmXML);
                                    } catch (Exception ex) {
                                        this.logger.error("", ex);
                                        // In this do-while loop, continue jumps to the isMoreB
                                        // check, so the summary log is skipped and the next page
                                        // is fetched only when more was reported.
                                        continue;
                                    }

                                    String conRecvDataStr = conSendM.get("resultXML").toString();
                                    String conRetCodeStr = conSendM.get("returnCODE").toString();

                                    this.logger.info("RECV_" + conRecvDataStr + "_");
                                    if (conRetCodeStr.trim().equals("01"))
                                        this.logger.debug(" Success to Download...[" + conRecvDataStr + "]");
                                    else
                                        this.logger.error(" Fail to Download...");
                                }

                                // Logs the number of documents received on this page next to the
                                // number saved and confirmed.
                                logger.info(" 원문 총전송건수 (" + listSize + ") 전송성공건수(" + oxmlSize + ")");
                            }

                            if (isSuccess) this.logger.debug(" Sucess Download !!! ");
                            else this.logger.debug(" Fail Download !!! ");
                        } else this.logger.debug(" No Download !!! ");

                        // Download XMLs
                        HashMap rMap = new HashMap();
                        // The XML list is handled whether or not the document list had rows; a
                        // missing XML entry leaves the count at zero through the catch below.
                        rMap = (HashMap) retDownM.get("XML");

                        int xmlListSize = 0;
                        try {
                            xmlListSize = Integer.parseInt(rMap.get("DATA_LIST_SIZE").toString());
                        } catch (Exception ex) {
                            xmlListSize = 0;
                        }

                        this.logger.debug(" XML Down_" + xmlListSize + "_");

                        if (xmlListSize > 0) {
                            // doHistXMLdown expects the list under the key EBILLXMLVALUE inside
                            // the map it is given.
                            returnXmlM.put("EBILLXMLVALUE", rMap);

                            String xmlTableName = new String();

                            this.logger.debug(" this.config.DSDBTableInfoEbillxmlvalue_" +
                                    this.config.DSDBTableInfoEbillxmlvalue + "_");


                            xmlTableName = this.config.DSDBTableInfoEbillxmlvalue;
                            String isKor = new String();
                            // The realtime download kind setting is passed through as the isKor
                            // argument of doHistXMLdown.
                            isKor = ClientConfiguration.REALTIME_DOWNKIND;
                            this.logger.debug(" XML Down_" + xmlListSize + "_isKor_" + isKor + "_xmlTableName_" +
                                    xmlTableName + "_");

                            // Stores the XML rows in the configured XML table, with empty strings
                            // for the second and third arguments.
                            taxDoc.doHistXMLdown(returnXmlM, "", "", xmlTableName, isKor,
                                    this.config.DSDBTableNullInfoChar, this.config.DSDBTableNullInfoNumeric);
                        }
                    } catch (Exception ex) {
                        logger.error("", ex);
                    }
                }
            }
            while (isMoreB);
        } catch (Exception ex) {
            logger.error("", ex);
        }
    }

    /**
     * Unlike the other two passes, the body has no catch around it, so an exception outside the
     * inner try blocks, such as a missing returnCODE entry, propagates to run.
     */
    public void downLoadNtsTransHist(String userid, String passwd) {
        this.logger.debug(" Token_userid " + userid + ", " + this.downloadNtsKind + "_");
        boolean isMoreN = false;
        do {
            HashMap returnM = new HashMap();
            HashMap returnEbNtsHistM = new HashMap();
            String recvDataStr = new String();
            String returnCodeStr = new String();
            boolean isSuccess = false;
            isMoreN = false;

            this.logger.debug(" Token_" + this.downloadNtsKind + "_");

            String funcode = new String();
            funcode = "DOWN_NTS_TRANS_HIST";

            CmDate.getInstance();
            String dateStr = (CmDate.getFormatedString("yyyyMMdd")).toString();

            // 다운로드 기본값
            ClientConfiguration.userInfoMgr.getBizRegno(userid);

            // Util.getWeekAgo is applied twice, so the range starts two steps before today, one
            // step earlier than in the other two passes.
            String originxml = this.mkXML.mkInfoNtsPubTypeXML(funcode, this.downloadNtsKind, userid,
                    Util.getWeekAgo(Util.getWeekAgo(dateStr)), dateStr, "N");
            this.logger.info("SEND_" + originxml + "_");

            // Send the messages
            try {
                ComServer comserver = new ComServer(this.config, true);
                returnM = comserver.doSvrAction(userid, passwd, funcode, originxml);
            } catch (Exception ex) {
                this.logger.error("", ex);
                // Same rule as in downLoadOtxt: a failed call ends the paging loop.
                break;
            }

            // Same return code handling as downLoadOtxt; only "01" can set isMoreN and continue
            // paging.
            returnCodeStr = returnM.get("returnCODE").toString();
            recvDataStr = returnM.get("resultXML").toString();


            if (returnCodeStr.equals("03")) {
                this.logger.info(funcode + " 다운로드할 자료가 없습니다.");
            } else if (returnCodeStr.equals("02")) {
                XMLParser parser = new XMLParser();
                try {
                    parser.loadXML(recvDataStr);
                    this.logger.error(funcode + " " + parser.valueOf(Util.ERRORSTR) + "_");
                } catch (Exception ex) {
                    this.logger.error(funcode);
                    logger.error("", ex);
                }
            } else if (returnCodeStr.equals("01")) {
                TaxDoc taxDoc = new TaxDoc(this.config.DSEBillDBDatabase);
                XMLParser parser = new XMLParser();
                try {
                    this.logger.debug("data_" + recvDataStr + "_");
                    parser.loadXML(recvDataStr);

                    HashMap retDownM = new HashMap();

                    // The parsed result holds the NTS history rows under EB_NTS_HIST with their
                    // count in DATA_LIST_SIZE.
                    retDownM = parser.getNtsHist(Util.DATALISTID);

                    String isMoreStr = parser.valueOf(Util.DATAMORE);
                    this.logger.debug(" ismore_" + isMoreStr + "_");

                    if (isMoreStr.equals("true")) isMoreN = true;
                    else isMoreN = false;

                    // A missing EB_NTS_HIST entry makes size throw, caught below, which skips the
                    // rest of this page.
                    returnEbNtsHistM = (HashMap) retDownM.get("EB_NTS_HIST");
                    this.logger.debug(" returnEbNtsHistM.size  [" + returnEbNtsHistM.size() + "]");

                    int listSize = 0;
                    try {
                        listSize = Integer.parseInt(returnEbNtsHistM.get("DATA_LIST_SIZE").toString());
                    } catch (Exception ex) {
                        listSize = 0;
                    }

                    this.logger.debug(" listsize_" + listSize + "_");

                    if (listSize > 0) {
                        String ebNtsdbVersion = new String();

                        HashMap tableM = new HashMap();
                        HashMap fileM = new HashMap();

                        String addInsertNtsStr = new String();

                        addInsertNtsStr = this.config.DSDBTableAddSaveInfoEb_Nts_Hist.toString().trim();

                        this.logger.debug(" addInsertNtsStr str_" + addInsertNtsStr);

                        // getAddSaveList adds the NTS extra-insert list under the tag
                        // addinsertnts, then getTableName adds the tax table names to the same
                        // map.
                        tableM = this.config.getAddSaveList(addInsertNtsStr, tableM, "addinsertnts");
                        tableM = this.config.getTableName(Util.TAXTB, tableM);

                        String fileDownLoad = this.config.DSAutoDownFileDownLoad;
                        String fileDownLoadPath = this.config.DSAutoDownFileDownLoadPath;
                        String ntsIssuefileName = this.config.DSAutoDownFileDownLoadNts;

                        // As in downLoadHist, file output entries are filled only in MDB mode with
                        // file output set to "T"; otherwise fileM stays empty.
                        if (ClientConfiguration.isMDB) {
                            if (fileDownLoad.equals("T")) {
                                fileM.put("ebNtsIssuHeader", this.ebNtsIssuHeader);
                                fileM.put("fileDownLoadPath", fileDownLoadPath);
                                fileM.put("ntsIssuefileName", ntsIssuefileName);

                                StringBuilder builder = new StringBuilder();
                                CmDate.getInstance();
                                fileM.put("subfilename", builder.append((CmDate.getFormatedString("yyyyMMddHHmmss")).toString()).append(".txt").toString());
                            }
                        }

                        // Saves the NTS rows and returns a map with the saved rows under HISTSAVE.
                        HashMap retAfterM = taxDoc.doNtsHistdown(returnEbNtsHistM, tableM, fileM);

                        HashMap histSaveM = new HashMap();

                        histSaveM = (HashMap) retAfterM.get("HISTSAVE");

                        //Send confirm
                        int succCnt = 0;

                        try {
                            // The confirm count is read from the top-level DATA_LIST_SIZE of the
                            // returned map, while the batches below read their rows from
                            // histSaveM.
                            succCnt = Integer.parseInt(retAfterM.get("DATA_LIST_SIZE").toString());
                        } catch (Exception ex) {
                            succCnt = 0;
                        }

                        if (succCnt > 0) {
                            HashMap configSM = this.config.getSendConfig(userid, passwd);
                            String coregnoStr = configSM.get("signerStr").toString();

                            MakeReturnXml retmkXML = new MakeReturnXml();

                            // Batches of 300 as in the other passes; 310 rows give one full batch
                            // and a remainder of 10.
                            int loopCount = succCnt / this.sendSize;
                            int lastCount = succCnt % this.sendSize;

                            for (int j = 0; j < loopCount; j++) {
                                String confirmXML = "";
                                int start = j * this.sendSize;

                                confirmXML = retmkXML.makeDownNtsConfirm("DOWN_NTS_CONFIRM", coregnoStr, start,
                                        this.sendSize, histSaveM);
                                this.logger.error("SEND_" + confirmXML + "_");

                                HashMap conSendM = new HashMap();

                                try {
                                    ComServer comserver = new ComServer(this.config, true);
                                    conSendM = comserver.doSvrAction(userid, passwd, "DOWN_NTS_CONFIRM", confirmXML);
                                } catch (Exception ex) {
                                    this.logger.error("", ex);
                                    continue;
                                }

                                String conRecvDataStr = conSendM.get("resultXML").toString();
                                String conRetCodeStr = conSendM.get("returnCODE").toString();

                                this.logger.info("RECV_" + conRecvDataStr + "_");
                                if (conRetCodeStr.trim().equals("01"))
                                    this.logger.debug(" Success to Download...[" + conRecvDataStr + "]");
                                else
                                    this.logger.error(" Fail to Download...");
                            }

                            if (lastCount > 0) {
                                String confirmXML = "";
                                confirmXML = retmkXML.makeDownNtsConfirm("DOWN_NTS_CONFIRM", coregnoStr,
                                        loopCount * this.sendSize, lastCount, histSaveM);
                                this.logger.error(" SEND_" + confirmXML + "_");
                                HashMap conSendM = new HashMap();

                                try {
                                    ComServer comserver = new ComServer(this.config, true);
                                    conSendM = comserver.doSvrAction(userid, passwd, "DOWN_NTS_CONFIRM", confirmXML);
                                } catch (Exception ex) {
                                    this.logger.error("", ex);
                                    // In this do-while loop, continue jumps to the isMoreN check,
                                    // so the next page is requested only when the server reported
                                    // more.
                                    continue;
                                }

                                String conRecvDataStr = conSendM.get("resultXML").toString();
                                String conRetCodeStr = conSendM.get("returnCODE").toString();

                                this.logger.info("RECV_" + conRecvDataStr + "_");
                                if (conRetCodeStr.trim().equals("01"))
                                    this.logger.debug(" Success to Download...[" + conRecvDataStr + "]");
                                else
                                    this.logger.error(" Fail to Download...");
                            }

                            // Logs the number of NTS rows received on this page.
                            logger.info(" 원문 총전송건수 (" + listSize + ") 전송성공건수( )");
                        }

                        if (isSuccess) this.logger.debug(" Sucess Download !!! ");
                        else this.logger.debug(" Fail Download !!! ");
                    } else this.logger.debug(" No Download !!! ");
                } catch (Exception ex) {
                    logger.error("", ex);
                }
            }
        }
        while (isMoreN);
    }
}
