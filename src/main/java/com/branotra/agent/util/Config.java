/*
 * Loads the agent's settings from three XML files into public string fields. It turns them into
 * JDBC connection properties, table and schema-version names, search conditions and scheduling
 * parameters for automatic upload and download. One instance is created lazily and shared. Its
 * constructor reads the version file, the agent file, the data set file and then the data set's
 * database section, in that order, and the refresh methods reload those groups in place later.
 * Reloading the data set can stop and recreate the upload and download clients this object keeps.
 * Most getters add keys to a map the caller passes in and return that same map.
 */
package com.branotra.agent.util;

import com.branotra.agent.client.AutoDownloadClient;
import com.branotra.agent.client.AutoUploadClient;
import com.branotra.agent.client.ComServer;
import com.branotra.agent.comm.util.BytesTokenizer;
import com.branotra.agent.xml.XMLParser;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Settings live in public, non-final fields that callers read directly. A refresh overwrites them
 * one by one without any locking, so code that reads fields while a refresh is running may see
 * some new values next to old ones.
 */
public class Config {
    
       /**
        * The instance is created on first call, and its constructor reads all configuration files.
        * Later calls return the same object; the refresh methods reload it in place.
        */
       public static Config getInstance() {
            // The first call does all the file work, including the rewrite of the DB properties
            // file in refreshDBConfig. It may therefore be slow, and it logs errors rather than
            // failing if files are missing.
            if( Config.config == null ) {
               Config.config = new Config();
            }
            return Config.config;
    }
	/**
	 * The logger is keyed on the runtime class. The inner DomPaser also logs through this field,
	 * because it is a non-static inner class.
	 */
	private final Logger logger            = LoggerFactory.getLogger(this.getClass());
    
	/**
	 * Only getInstance assigns this field. It stays null until the first call and then keeps that
	 * one object for as long as the class is loaded.
	 */
	private static Config config           = null;
	/**
	 * This version is fixed in code and not read from any file. The version-file value goes to
	 * VSAgentVersion instead, so the two can differ.
	 */
	public String AGAgentVersion        = "4.0.0.2";
    /**
     * Set once in the constructor from ClientConfiguration. refreshVersion reopens this path on
     * every call.
     */
    private String VersionFile                  = "";
    private String AgentFile                    = "";
    /**
     * Opened by refreshDataSet and refreshDataSetNew. refreshDBConfig reads
     * ClientConfiguration.DATASET_FILE directly instead, which is the same path as long as that
     * value is not changed after construction.
     */
    private String DataSetFile                  = "";
    /**
     * Every setting starts as "" so that equals and trim calls work even when a file could not be
     * read.
     */
    public  String AGAgInfoGSystemCode          = "";
    /**
     * The AG fields are filled by refreshAgent from the AgentInfo, EtcDocInfo and Server elements
     * of the agent file, each one trimmed.
     */
    public  String AGAgInfoGEBillVerion         = "";
    public  String AGAgInfoGEBillDetailVersion  = "";
    public  String AGAgInfoGPurchaseUse         = "";
    public  String AGAgInfoGEBillDetailUse      = "";
    public  String AGAgInfoGAutoUploadUse       = "";
    public  String AGAgInfoGAutoDownloadUse     = "";
    public  String AGAgInfoGDataInfo            = "";
    public  String AGAgInfoGAutoVersionCheck    = "";
    public  String AGEtcInfoEtcDocUse           = "";
    public  String AGEtcInfoDoc1                = "";
    public  String AGEtcInfoDoc2                = "";
    /**
     * Addresses and ports are kept as text. Nothing in this class parses them as numbers or checks
     * their format.
     */
    public  String AGSvrUpLoadAddr              = "";
    public  String AGSvrUpLoadPort              = "";
    public  String AGSvrDownLoadPort            = "";
    public  String AGSvrWebAddr                 = "";
    public  String AGSvrUpgradeAddr             = "";
    public  String AGSvrCertAddr                = "";
    /**
     * The DS fields come from the data set file. refreshDataSet fills most of them. The DSEBillDB
     * group is filled by refreshDBConfig, which reads the same file separately with its own
     * parser.
     */
    public  String DSUploadSetUploadCount       = "";
    public  String DSLoginInfoCertLogin         = "";
    /**
     * refreshDataSet stores this value trimmed. startAuto, getAutoUpload and checkThread compare
     * it with "T" exactly, so "t" or "Y" leaves automatic upload off.
     */
    public  String DSAutoUpAutoUploadUse        = "";
    public  String DSAutoUpTimeSet              = "";
    public  String DSAutoUpDay                  = "";
    public  String DSAutoUpTime                 = "";
    public  String DSAutoUpMin                  = "";
    public  String DSAutoUpStartTime            = "";
    public  String DSAutoUpStartMin             = "";
    public  String DSAutoUpDocSet               = "";
    public  String DSAutoUpUploadData           = "";
    public  String DSAutoUpUpLoadTrans          = "";
    public  String DSAutoUpFileName             = "";
    public  String DSAutoUpStartDate            = "";
    /**
     * If this is blank after loading, refreshDBConfig sets it to "F". Only "T" turns automatic
     * download on in startAuto, getAutoDownload and checkThread.
     */
    public  String DSAutoDownAutoDownloadUse    = "";
    public  String DSAutoDownDownTimeSet        = "";
    public  String DSAutoDownDownDay            = "";
    public  String DSAutoDownDownTime           = "";
    public  String DSAutoDownMin                = "";
    public  String DSAutoDownStartTime          = "";
    public  String DSAutoDownStartMin           = "";
    public  String DSAutoDownPubType            = "";
    public  String DSAutoDownDealSpecPubType    = "";
    public  String DSAutoDownPayEBillPubType    = "";
    public  String DSAutoDownReceiptPubType     = "";
    public  String DSAutoDownContractPubType    = "";
    public  String DSAutoDownOTXT               = "";
    public  String DSAutoDownNts                = "";
    public  String DSAutoDownStartDate          = "";
    public  String DSAutoDownFileDownLoad       = "";
    /**
     * Unlike the other download settings, this value goes through Util.slashify after trimming.
     */
    public  String DSAutoDownFileDownLoadPath   = "";
    public  String DSAutoDownFileDownLoadStatus = "";
    public  String DSAutoDownFileDownLoadHist   = "";
    public  String DSAutoDownFileDownLoadNts    = "";
    public  String DSEBillDB                    = "";
    /**
     * refreshDBConfig checks this before DBKind. "MANUAL" keeps the properties file as it is and
     * takes its stored password. "ODBC" builds an ODBC URL from the server name.
     */
    public  String DSEBillDBConnect             = "";
    /**
     * Chooses the JDBC driver and URL form in refreshDBConfig. "ACCESS" also changes the names
     * getDBVersion returns and which branch refreshDataSetNew takes.
     */
    public  String DSEBillDBDBKind              = "";
    public  String DSEBillDBServer              = "";
    public  String DSEBillDBServerPort          = "";
    public  String DSEBillDBDatabase            = "";
    public  String DSEBillDBUserID              = "";
    /**
     * After refreshDBConfig, this holds the XML password with full-width ampersands replaced. When
     * Connect is "MANUAL", it holds the password stored in the properties file instead.
     */
    public  String DSEBillDBPassword            = "";
    public  String DSEBillDBEncoding            = "";
    public  String DSEBillDBMNASYBASE           = "";
    public  String DSEBillDBManualPwdCrypto     = "";
    /**
     * Only "T" makes the Oracle URL use "/" before the database name. Any other value, including
     * an empty one, uses ":".
     */
    public  String DSEBillDBOracleServiceName     =  "";
    /**
     * Url and Driver are only used when DBKind is "JDBC". The other kinds build the URL and driver
     * from server, port and database.
     */
    public  String DSEBillDBUrl                 = "";
    public  String DSEBillDBDriver                 = "";
    public  String DSEBillDBXmlIssue           = "";
    public  String DSEBillDetailInfoCheck           = "";
    public  String DSEBillDetailInfoXSLAddr = "";
    public  String DSEBillDetailInfoAttachKind= "";
    public  String DSEBillDetailInfoUseXML= "";
    public  String DSEBillDetailInfoUseAddList= "";
    public  String DSEBillDetailInfoAddList      = "";
    public  String DSEBillDetailInfoProductListAdd      = "";
    public  String DSEBillDetailInfoAddXML      = "";

    public  String DSEBillEtcDocInfoDocCheck    = "";
    public  String DSEBillEtcDocSaveInfoSaleEBillXSLAddr    =  "";
    public  String DSEBillEtcDocSaveInfoPayEBill        = "";
    public  String DSEBillEtcDocSaveInfoPayEBillXSLAddr = "";
    public  String DSEBillEtcDocSaveInfoDealSpecEBill   = "";
    public  String DSEBillEtcDocSaveInfoDealSpecEBillXSLAddr    = "";
    public  String DSEBillEtcDocSaveInfoDealSpecEBillAdd        = "";
    public  String DSEBillEtcDocSaveInfoDealSpecListAdd        = "";
    public  String DSEBillEtcDocSaveInfoReceiptEBill    = "";
    public  String DSEBillEtcDocSaveInfoReceiptEBillXSLAddr     = "";
    public  String DSEBillEtcDocSaveInfoCnttEBillXSLAddr = "";
    public  String DSEBillEtcDocSaveInfoCnttEBillXSLAddrXSLAddr = "";
    public  String DSEBillEtcDocSaveInfoDealSpecSubject         = "";
    public  String DSEBillEtcDocSaveInfoDealSpecListInfo        = "";
    public  String DSDBTableInfo                    = "";
    /**
     * Only "T" makes getTableName return the configured table names held in the fields below. Any
     * other value gives the fixed default names.
     */
    public  String DSDBTableInfoDBNameChange        = "";
    public  String DSDBTableInfoSaleEBill           = "";
    public  String DSDBTableInfoItemList            = "";
    public  String DSDBTableInfoPub_hist            = "";
    public  String DSDBTableInfoEB_Relate           = "";
    public  String DSDBTableInfoEBillDetail         = "";
    public  String DSDBTableInfoProductList         = "";
    public  String DSDBTableInfoDetailEtc           = "";
    public  String DSDBTableInfoEB_Status           = "";
    public  String DSDBTableInfoPayEBill            = "";
    public  String DSDBTableInfoEB_History          = "";
    public  String DSDBTableInfoEtcAddDoc           = "";
    public  String DSDBTableInfoPayEBillList        = "";
    public  String DSDBTableInfoDealspecEBill       = "";
    public  String DSDBTableInfoDealspecList        = "";
    public  String DSDBTableInfoElecDoc             = "";
    public  String DSDBTableInfoEbill             = "";
    public  String DSDBTableInfoEbillhistory             = "";
    public  String DSDBTableInfoEbillxmlvalue             = "";
    public  String DSDBTableInfoEbillxmlIssue             = "";
    public  String DSDBTableInfoEbNtsHist             = "";
    public  String DSDBTableBroker             = "";
    public  String DSDBTableBrokerSaleEBill     = "";
    public  String DSDBTableBrokerPayEBill      = "";
    public  String DSDBTableBrokerDealspecEBill = "";
    public  String DSDBTableBrokerRecptEBill    = "";
    public  String DSDBTableBrokerCnttEBill     = "";
    public  String DSDBTableUpdateSaveInfoSaleEBill             = "";
    public  String DSDBTableUpdateSaveInfoEB_Relate             = "";
    public  String DSDBTableUpdateSaveInfoEBillDetail           = "";
    public  String DSDBTableUpdateSaveInfoProducrList           = "";
    public  String DSDBTableUpdateSaveInfoEtcAddDoc             = "";
    public  String DSDBTableUpdateSaveInfoPayEBill              = "";
    public  String DSDBTableUpdateSaveInfoMANDT              = "";
    public  String DSDBTableAddSaveInfoPub_hist                 = "";
    public  String DSDBTableAddSaveInfoEB_Status                = "";
    public  String DSDBTableAddSaveInfoEB_History               = "";
    public  String DSDBTableAddSaveInfoEb_Nts_Hist              = "";
    public  String DSDBTableNullInfoNumeric                     = "";
    public  String DSDBTableNullInfoChar                        = "";
    public  String DSDBTableCryptoIni                           = "";
    public  String DSDBTableCryptoSaleEBill                     = "";
    public  String DSDBTableCryptoKey                           = "";
    public  String DSEBillDataSearchInfoSearchKind              = "";
    public  String DSEBillDataSearchInfoItemCnt                 = "";
    /**
     * ItemKind1 and ItemKind2 each hold one "name,value" pair. ItemKind3 and ItemKind4 hold a list
     * of such pairs. getSearchCondition parses them on each call, not at load time.
     */
    public  String DSEBillDataSearchInfoItemKind1               = "";
    public  String DSEBillDataSearchInfoItemKind2               = "";
    public  String DSEBillDataSearchInfoItemKind3               = "";
    public  String DSEBillDataSearchInfoItemKind4               = "";
    public  String DSEBillDataSearchIataInfoSearchKind          =  "";
    /**
     * refreshDataSet stores the IATA settings trimmed, so getSearchCondition can compare them as
     * they are.
     */
    public  String DSEBillDataSearchIataInfoItemCnt           = "";
    public  String DSEBillDataSearchIataInfoItemKind1           =  "";
    public  String DSEBillDataSearchIataInfoItemKind2           =  "";
    public  String DSEBillDataSearchIataInfoItemKind3           =  "";
    public  String DSEBillDataIndexColumnUse                    =   "";
    public  String DSEBillDataIndexColumnSaleEbill              =   "";
    public  String DSEBillDataSearchAddInfoPayEBill             =   "";
    public  String DSEBillDataSearchAddInfoDealSpecEBill        =   "";
    public  String DSEBillDataSearchAddInfoEBillDetail          =   "";
    /**
     * getDBVersion and getDownDBVersion compare these version strings as exact text to pick
     * schema-specific names.
     */
    public  String DSPubDBInfoSaleEBillDBVersion                =   "";
    public  String DSPubDBInfoPayEBillDBVersion                 =   "";
    public  String DSPubDBInfoDealSpecEBillDBVersion            =   "";
    public  String DSPubDBInfoEtcAddDocDBVersion                =   "";
    public  String DSPubDBInfoEBillDetailDBVersion              =   "";
    public  String DSPubDBInfoElecdocDBVersion          =   "";
    public  String DSPubInfoRegNoCheckYN                        =   "";
    /**
     * Once refreshDataSet has read the PubInfo section, this holds "TRUE" or "FALSE" rather than
     * the raw file value. getSendConfig passes it on as smsStr.
     */
    public  String DSPubInfoSmsSendYN                           =   "";
    public  String DSPubInfoCertiExpireCheckYN                  =   "";
    public  String DSPubInfoFutureYN                            =   "";
    public  String DSPubInfoWebUserYN                           =   "";
    public  String DSPubInfoDelayIssueYN                        =   "";
    /**
     * "T" together with DBKind "ACCESS" makes getDBVersion skip most of its version checks and
     * return fixed names.
     */
    public  String DSMDBInfoMakeMDB                             =   "";
    public  String DSVersion                             =   "";
    public  String EBAgInfoSystemCode                           =  "";
    public  String EBSvrServerAddress                           =  "";
    public  String EBSvrServerPort                              =   "";
    public  String EBSvrUpgradeAddr                             =  "";
    public  String VSUploadSetUploadCount                       =   "";
    /**
     * The VS fields are filled by refreshVersion from the version file and stored exactly as read,
     * without trimming.
     */
    public  String VSProductName                                =  "";
    public  String VSAgentVersion                               =   "";
    public  String VSUpgraderVersion                            =   "";
    /**
     * The three timeouts are kept as text. Nothing in this class converts them.
     */
    public  String VSConfigTimeout_Connection                   =   "";
    public  String VSConfigTimeout_Send                         =   "";
    public  String VSConfigTimeout_Receive                      =   "";
    /**
     * Each VSLIST field holds the text of one file entry under Version/List in the version file.
     */
    public  String VSLISTCreateDB_dll                           =   "";
    public  String VSLISTDllPimsComm_dll                        =   "";
    public  String VSLISTDllTrans_dll                           =   "";
    public  String VSLISTEBillCommon_dll                        =   "";
    public  String VSLISTEBillReceive_xls                       =   "";
    public  String VSLISTEB_Connector_dll                       =   "";
    public  String VSLISTnpkcrypt_dll                           =   "";
    public  String VSLISTnpkpdb_dll                             =   "";
    public  String VSLISTPimsCert_dll                           =   "";
    public  String VSLISTSaleEBill_xls                          =   "";
    public  String VSLISTSaleEBill_Issure_xls                   =   "";
    public  String VSLISTBranoTra_exe                               =   "";
    public  String VSLISTBranoTraRes_dll                           =   "";
    public  String VSLISTUpgrade_dll                                   =   "";
    public  String VSLISTwinscard_dll                                     =   "";
    public  String VSLISTy5base_dll                                     =   "";
    public  String VSLISTy5cert_dll                                     =   "";
    public  String VSLISTy5clist_dll                                     =   "";
    public  String VSLISTy5csel_dll                                     =   "";
    public  String VSLISTy5cview_dll                                     =   "";
    public  String VSLISTy5wrapper_dll                                     =   "";
    public  String VSLISTAgent_ini                                     =   "";
    public  String VSLISTDataSet_ini                                     =   "";
    public  String VSLISTEB_Connector_ini                                     =   "";
    public  String VSLISTVersion_ini                                     =   "";
    public  String VSLISTBranoTraHelp_chm                                     =   "";
    public  String VSLISTloading_avi                                     =   "";
    public  String VSLISTloading_htm                                     =   "";
    public  String VSLISTprocessing_1_gif                                     =   "";
    public  String VSLISTprocessing_2_gif                                     =   "";
    public  String VSLISTtrusbill_htm                                     =   "";
    public  String VSLISTtrusbill_agent_gif                                     =   "";

    /**
     * The running clients are kept so that startAuto and checkThread can stop the old one before
     * replacing it.
     */
    AutoDownloadClient autodownloadclient = null;
    /**
     * These references are package-private and null until startAuto or checkThread first creates a
     * client. The code shown replaces them but never sets them back to null, so a stopped client
     * stays referenced until it is replaced.
     */
    AutoUploadClient autouploadclient = null;
    
    /**
     * The constructor is private, so instances come only from getInstance.
     */
    private Config(){
        // The three paths are copied once. Later changes to ClientConfiguration do not redirect
        // refreshVersion, refreshAgent or refreshDataSet.
        VersionFile = ClientConfiguration.VERSION_FILE;
        AgentFile = ClientConfiguration.AGENT_FILE;
        this.DataSetFile = ClientConfiguration.DATASET_FILE;
        // Load order matters: refreshDBConfig relies on fields set by refreshDataSet.
        refreshVersion();
        // Each loader catches and logs its own exceptions. A missing or broken file leaves the
        // affected fields at their current values, and construction still finishes.
        refreshAgent();
        // false keeps the auto clients from starting during construction. If they started here,
        // they would receive this object before refreshDBConfig has filled the DB fields and
        // before getInstance has stored it.
        refreshDataSet(false);
        // After this call, the DB properties file and ClientConfiguration.isMDB match the EBillDB
        // section of the data set, unless the method stopped on an exception first.
        refreshDBConfig();
    }
    
    
    /**
     * Reads the version file. Unlike the other loaders, these values are not trimmed. Any
     * exception is logged, and fields not yet assigned keep their previous values.
     */
    public void refreshVersion(){
    	try{
    		// XMLParser is a project class. Its valueOf results are stored unchanged, with no trim
    		// and no null check.
    		XMLParser conf = new XMLParser();
        FileInputStream is = new FileInputStream(VersionFile);
    		conf.loadXML(is);
    		
    		// The product name, agent version and upgrader version come from the PRODUCT, Agent
    		// and UPGRADER sections of the file.
    		VSProductName = conf.valueOf("//Version/PRODUCT/Name/text()");
    		VSAgentVersion = conf.valueOf("//Version/Agent/Version/text()");
    		VSUpgraderVersion = conf.valueOf("//Version/UPGRADER/Version/text()");
    		
    		VSLISTCreateDB_dll = conf.valueOf("//Version/List/CreateDB.dll/text()");
    		VSLISTDllPimsComm_dll = conf.valueOf("//Version/List/DllPimsComm.dll/text()");
    		VSLISTDllTrans_dll = conf.valueOf("//Version/List/DllTrans.dll/text()");
    		VSLISTEBillCommon_dll = conf.valueOf("//Version/List/EBillCommon.dll/text()");
    		VSLISTEBillReceive_xls = conf.valueOf("//Version/List/EBillReceive.xls/text()");
    		VSLISTEB_Connector_dll = conf.valueOf("//Version/List/EB_Connector.dll/text()");
    		VSLISTnpkcrypt_dll = conf.valueOf("//Version/List/npkcrypt.dll/text()");
    		VSLISTnpkpdb_dll = conf.valueOf("//Version/List/npkpdb.dll/text()");
    		VSLISTPimsCert_dll = conf.valueOf("//Version/List/PimsCert.dll/text()");
    		VSLISTSaleEBill_xls = conf.valueOf("//Version/List/SaleEBill.xls/text()");
    		VSLISTSaleEBill_Issure_xls = conf.valueOf("//Version/List/SaleEBill_Issure.xls/text()");
    		VSLISTBranoTra_exe = conf.valueOf("//Version/List/BranoTra.exe/text()");
    		VSLISTBranoTraRes_dll = conf.valueOf("//Version/List/BranoTraRes.dll/text()");
    		// The Upgrade.exe entry is stored in VSLISTUpgrade_dll.
    		VSLISTUpgrade_dll = conf.valueOf("//Version/List/Upgrade.exe/text()");
    		VSLISTwinscard_dll = conf.valueOf("//Version/List/winscard.dll/text()");
    		VSLISTy5base_dll = conf.valueOf("//Version/List/y5base.dll/text()");
    		VSLISTy5cert_dll = conf.valueOf("//Version/List/y5cert.dll/text()");
    		VSLISTy5clist_dll = conf.valueOf("//Version/List/y5clist.dll/text()");
    		VSLISTy5csel_dll = conf.valueOf("//Version/List/y5csel.dll/text()");
    		VSLISTy5cview_dll = conf.valueOf("//Version/List/y5cview.dll/text()");
    		VSLISTy5wrapper_dll = conf.valueOf("//Version/List/y5wrapper.dll/text()");
    		VSLISTAgent_ini = conf.valueOf("//Version/List/Agent.ini/text()");
    		VSLISTDataSet_ini = conf.valueOf("//Version/List/DataSet.ini/text()");
    		VSLISTEB_Connector_ini = conf.valueOf("//Version/List/EB_Connector.ini/text()");
    		VSLISTVersion_ini = conf.valueOf("//Version/List/Version.ini/text()");
    		VSLISTBranoTraHelp_chm = conf.valueOf("//Version/List/BranoTraHelp.chm/text()");
    		VSLISTloading_avi = conf.valueOf("//Version/List/loading.avi/text()");
    		VSLISTloading_htm = conf.valueOf("//Version/List/loading.htm/text()");
    		VSLISTprocessing_1_gif = conf.valueOf("//Version/List/processing_1.gif/text()");
    		VSLISTprocessing_2_gif = conf.valueOf("//Version/List/processing_2.gif/text()");
    		// The branotra.htm and branotra_agent.gif entries are stored in the fields
    		// VSLISTtrusbill_htm and VSLISTtrusbill_agent_gif.
    		VSLISTtrusbill_htm = conf.valueOf("//Version/List/branotra.htm/text()");
    		VSLISTtrusbill_agent_gif = conf.valueOf("//Version/List/branotra_agent.gif/text()");
    		
    		// Element names differ from field names here. For example, TimeOut_Connect fills
    		// VSConfigTimeout_Connection.
    		VSConfigTimeout_Connection = conf.valueOf("//Version/Config/TimeOut_Connect/text()");
    		VSConfigTimeout_Send = conf.valueOf("//Version/Config/TimeOut_Send/text()");
    		VSConfigTimeout_Receive = conf.valueOf("//Version/Config/TimeOut_Receive/text()");
    		
    		// This is logged at info level only after every read has succeeded. If the line is
    		// missing from the log, a failure occurred earlier in this method.
    		logger.info(" filename _" +VersionFile + "_" );

    		is.close();
    	}catch(Exception e){
    	    logger.error("",e);
    	}
    }

    
    /**
     * Reads the agent file. Each value is trimmed, so a lookup that yields null throws here, and
     * the remaining fields keep their previous values.
     */
    public void refreshAgent(){
    	// The stream is declared outside the try so that the finally block can close it on every
    	// path. Closing a FileInputStream a second time, after the close inside the try, has no
    	// effect.
    	FileInputStream is = null;
    	try{
    	    XMLParser conf = new XMLParser();
            is = new FileInputStream(AgentFile);
    		conf.loadXML(is);
    		// The element and the field both use the spelling EBillVerion, so renaming either one
    		// breaks the lookup.
    		AGAgInfoGSystemCode = conf.valueOf("//Agent/AgentInfo/SystemCode/text()").trim();
    		AGAgInfoGEBillVerion = conf.valueOf("//Agent/AgentInfo/EBillVerion/text()").trim();
    		AGAgInfoGEBillDetailVersion = conf.valueOf("//Agent/AgentInfo/EBillDetailVersion/text()").trim();
    		AGAgInfoGPurchaseUse = conf.valueOf("//Agent/AgentInfo/PurchaseUse/text()").trim();
    		AGAgInfoGEBillDetailUse = conf.valueOf("//Agent/AgentInfo/EBillDetailUse/text()").trim();
    		AGAgInfoGAutoUploadUse = conf.valueOf("//Agent/AgentInfo/AutoUploadUse/text()").trim();
    		AGAgInfoGAutoDownloadUse = conf.valueOf("//Agent/AgentInfo/AutoDownloadUse/text()").trim();
    		AGAgInfoGDataInfo = conf.valueOf("//Agent/AgentInfo/DataInfo/text()").trim();
    		AGAgInfoGAutoVersionCheck = conf.valueOf("//Agent/AgentInfo/AutoVersionCheck/text()").trim();
    		AGEtcInfoEtcDocUse = conf.valueOf("//Agent/EtcDocInfo/EtcDocUse/text()").trim();
    		AGEtcInfoDoc1 = conf.valueOf("//Agent/EtcDocInfo/Doc1/text()").trim();
    		AGEtcInfoDoc2 = conf.valueOf("//Agent/EtcDocInfo/Doc2/text()").trim();
    		// The Server section supplies the upload address, the upload and download ports, and
    		// the web, upgrade and certificate addresses.
    		AGSvrUpLoadAddr = conf.valueOf("//Agent/Server/UpLoadAddr/text()").trim();
    		AGSvrUpLoadPort = conf.valueOf("//Agent/Server/UpLoadPort/text()").trim();
    		AGSvrDownLoadPort = conf.valueOf("//Agent/Server/DownLoadPort/text()").trim();
    		AGSvrWebAddr = conf.valueOf("//Agent/Server/WebAddr/text()").trim();
    		AGSvrUpgradeAddr = conf.valueOf("//Agent/Server/UpgradeAddr/text()").trim();
    		AGSvrCertAddr = conf.valueOf("//Agent/Server/CertAddr/text()").trim();
    		
    		is.close();
    		logger.debug(" filename _" +AgentFile + "_" );

    	}catch(Exception e){
    	    logger.error("",e);
    	}finally{
    	    if( is != null ){
    	        try{ is.close(); }catch(Exception ce){ }
    	    }
    	}
    }

    /**
     * The no-argument form reloads the data set and then restarts or stops the auto clients to
     * match the new settings.
     */
    public void refreshDataSet(){
    	// Passes true, so a successful load through this form always ends with startAuto.
    	refreshDataSet(true);
    }
    /**
     * DataSet 설정을 읽는다. isRunAuto가 true이면 읽은 뒤 자동 업로드/다운로드를 시작한다.
     */
    public void refreshDataSet(boolean isRunAuto){
        // All reads go through DomPaser. A null result from valueOf makes trim() throw, which
        // aborts the rest of the load.
        FileInputStream is = null;
        try{
            // DomPaser is the inner class below. Its valueOf maps a null result to "", so here
            // only a failed XPath expression makes it return null.
            DomPaser conf = new DomPaser();
            is = new FileInputStream(DataSetFile);
            conf.loadXml(is);
            // Fields are assigned one at a time, in the order they appear below. If one read
            // throws, the fields before it hold new values and those after it keep their previous
            // ones.
            DSUploadSetUploadCount = conf.valueOf("//DataSet/UploadSet/UploadCount/text()").trim();
            DSLoginInfoCertLogin = conf.valueOf("//DataSet/LoginInfo/CertLogin/text()").trim();
            // When Check is "T", getTableName later reports adddoctable as "yes".
            DSEBillDetailInfoCheck = conf.valueOf("//DataSet/EBillDetailInfo/Check/text()").trim();
            DSEBillDetailInfoXSLAddr = conf.valueOf("//DataSet/EBillDetailInfo/XSLAddr/text()").trim();
            DSEBillDetailInfoAttachKind = conf.valueOf("//DataSet/EBillDetailInfo/AttachKind/text()").trim();
            DSEBillDetailInfoUseXML = conf.valueOf("//DataSet/EBillDetailInfo/UseXML/text()").trim();
            DSEBillDetailInfoUseAddList = conf.valueOf("//DataSet/EBillDetailInfo/UseAddList/text()").trim();
            DSEBillDetailInfoAddList = conf.valueOf("//DataSet/EBillDetailInfo/AddList/text()").trim();
            DSEBillDetailInfoProductListAdd = conf.valueOf("//DataSet/EBillDetailInfo/ProductListAdd/text()").trim();
            DSEBillDetailInfoAddXML = conf.valueOf("//DataSet/EBillDetailInfo/AddXML/text()").trim();
            // This reads the text of the EbillEtcDocInfo element itself, not of a child element.
            DSEBillEtcDocInfoDocCheck = conf.valueOf("//DataSet/EBillEtcDocInfo/text()").trim();
            DSEBillEtcDocSaveInfoSaleEBillXSLAddr = conf.valueOf("//DataSet/EBillEtcDocSaveInfo/SaleEBillXSLAddr/text()").trim();
            DSEBillEtcDocSaveInfoPayEBill = conf.valueOf("//DataSet/EBillEtcDocSaveInfo/PayEBill/text()").trim();
            DSEBillEtcDocSaveInfoPayEBillXSLAddr = conf.valueOf("//DataSet/EBillEtcDocSaveInfo/PayEBillXSLAddr/text()").trim();
            DSEBillEtcDocSaveInfoDealSpecEBill = conf.valueOf("//DataSet/EBillEtcDocSaveInfo/DealSpecEBill/text()").trim();
            DSEBillEtcDocSaveInfoDealSpecEBillXSLAddr = conf.valueOf("//DataSet/EBillEtcDocSaveInfo/DealSpecEBillXSLAddr/text()").trim();
            DSEBillEtcDocSaveInfoDealSpecEBillAdd = conf.valueOf("//DataSet/EBillEtcDocSaveInfo/DealSpecEBillAdd/text()").trim();
            DSEBillEtcDocSaveInfoDealSpecListAdd = conf.valueOf("//DataSet/EBillEtcDocSaveInfo/DealSpecListAdd/text()").trim();
            DSEBillEtcDocSaveInfoReceiptEBill = conf.valueOf("//DataSet/EBillEtcDocSaveInfo/ReceiptEBill/text()").trim();
            DSEBillEtcDocSaveInfoReceiptEBillXSLAddr = conf.valueOf("//DataSet/EBillEtcDocSaveInfo/ReceiptEBillXSLAddr/text()").trim();
            // The fields are shifted against the elements. CnttEBill goes into the field named
            // ...CnttEBillXSLAddr, and CnttEBillXSLAddr goes into ...CnttEBillXSLAddrXSLAddr.
            // Callers must use the fields by these names.
            DSEBillEtcDocSaveInfoCnttEBillXSLAddr = conf.valueOf("//DataSet/EBillEtcDocSaveInfo/CnttEBill/text()").trim();
            DSEBillEtcDocSaveInfoCnttEBillXSLAddrXSLAddr = conf.valueOf("//DataSet/EBillEtcDocSaveInfo/CnttEBillXSLAddr/text()").trim();
            DSEBillEtcDocSaveInfoDealSpecSubject = conf.valueOf("//DataSet/EBillEtcDocSaveInfo/DealSpecSubject/text()").trim();
            DSEBillEtcDocSaveInfoDealSpecListInfo = conf.valueOf("//DataSet/EBillEtcDocSaveInfo/DealSpecListInfo/text()").trim();
            // DBNameChange decides, in getTableName, whether the table names read below are used
            // at all.
            DSDBTableInfoDBNameChange = conf.valueOf("//DataSet/DBTableInfo/DBNameChange/text()").trim();
            DSDBTableInfoSaleEBill = conf.valueOf("//DataSet/DBTableInfo/SaleEBill/text()").trim();
            DSDBTableInfoItemList = conf.valueOf("//DataSet/DBTableInfo/ItemList/text()").trim();
            DSDBTableInfoPub_hist = conf.valueOf("//DataSet/DBTableInfo/Pub_hist/text()").trim();
            DSDBTableInfoEB_Relate = conf.valueOf("//DataSet/DBTableInfo/EB_Relate/text()").trim();
            DSDBTableInfoEBillDetail = conf.valueOf("//DataSet/DBTableInfo/EBillDetail/text()").trim();
            DSDBTableInfoProductList = conf.valueOf("//DataSet/DBTableInfo/ProductList/text()").trim();
            DSDBTableInfoDetailEtc = conf.valueOf("//DataSet/DBTableInfo/DetailEtc/text()").trim();
            DSDBTableInfoEB_Status = conf.valueOf("//DataSet/DBTableInfo/EB_Status/text()").trim();
            DSDBTableInfoPayEBill = conf.valueOf("//DataSet/DBTableInfo/PayEBill/text()").trim();
            DSDBTableInfoEB_History = conf.valueOf("//DataSet/DBTableInfo/EB_History/text()").trim();
            DSDBTableInfoEtcAddDoc = conf.valueOf("//DataSet/DBTableInfo/EtcAddDoc/text()").trim();
            DSDBTableInfoPayEBillList = conf.valueOf("//DataSet/DBTableInfo/PayEBillList/text()").trim();
            DSDBTableInfoDealspecEBill = conf.valueOf("//DataSet/DBTableInfo/DealspecEBill/text()").trim();
            DSDBTableInfoDealspecList = conf.valueOf("//DataSet/DBTableInfo/DealspecList/text()").trim();
            DSDBTableInfoElecDoc = conf.valueOf("//DataSet/DBTableInfo/ElecDoc/text()").trim();
            DSDBTableInfoEbill = conf.valueOf("//DataSet/DBTableInfo/Ebill/text()").trim();
            DSDBTableInfoEbillhistory = conf.valueOf("//DataSet/DBTableInfo/Ebillhistory/text()").trim();
            DSDBTableInfoEbillxmlvalue = conf.valueOf("//DataSet/DBTableInfo/Ebillxmlvalue/text()").trim();
            DSDBTableInfoEbillxmlIssue = conf.valueOf("//DataSet/DBTableInfo/EbillxmlIssue/text()").trim();
            // The field EbNtsHist reads the element EB_nts_hist. The case must match the file
            // exactly.
            DSDBTableInfoEbNtsHist = conf.valueOf("//DataSet/DBTableInfo/EB_nts_hist/text()").trim();
            // DSDBTableBroker is read from the Change element inside DBTableBroker.
            DSDBTableBroker =  conf.valueOf("//DataSet/DBTableBroker/Change/text()").trim();
            DSDBTableBrokerSaleEBill =  conf.valueOf("//DataSet/DBTableBroker/SaleEBill/text()").trim();
            DSDBTableBrokerPayEBill =  conf.valueOf("//DataSet/DBTableBroker/PayEBill/text()").trim();
            // The value read from the file is always replaced with "T". Editing this element in
            // the file has no effect on the field.
            DSDBTableBrokerPayEBill =  "T";
            DSDBTableBrokerDealspecEBill =  conf.valueOf("//DataSet/DBTableBroker/dealspecEBill/text()").trim();
            // As above, this field is always "T" whatever the file holds.
            DSDBTableBrokerDealspecEBill =  "T";
            DSDBTableBrokerRecptEBill =  conf.valueOf("//DataSet/DBTableBroker/RecptEBill/text()").trim();
            // As above, this field is always "T" whatever the file holds.
            DSDBTableBrokerRecptEBill =  "T";
            DSDBTableBrokerCnttEBill =  conf.valueOf("//DataSet/DBTableBroker/CnttEBill/text()").trim();
            DSDBTableUpdateSaveInfoSaleEBill = conf.valueOf("//DataSet/DBTableUpdateSaveInfo/SaleEBill/text()").trim();
            DSDBTableUpdateSaveInfoEB_Relate = conf.valueOf("//DataSet/DBTableUpdateSaveInfo/EB_Relate/text()").trim();
            DSDBTableUpdateSaveInfoEBillDetail = conf.valueOf("//DataSet/DBTableUpdateSaveInfo/EBillDetail/text()").trim();
            // ProducrList has the same spelling in the element and in the field.
            DSDBTableUpdateSaveInfoProducrList = conf.valueOf("//DataSet/DBTableUpdateSaveInfo/ProducrList/text()").trim();
            DSDBTableUpdateSaveInfoEtcAddDoc = conf.valueOf("//DataSet/DBTableUpdateSaveInfo/EtcAddDoc/text()").trim();
            DSDBTableUpdateSaveInfoPayEBill = conf.valueOf("//DataSet/DBTableUpdateSaveInfo/PayEBill/text()").trim();
            DSDBTableUpdateSaveInfoMANDT = conf.valueOf("//DataSet/DBTableUpdateSaveInfo/MANDT/text()").trim();
            // DSDBTableCryptoSaleEBill is logged at the end of this method and passed on by
            // getSendConfig as cryptoSaleEBill.
            DSDBTableCryptoIni = conf.valueOf("//DataSet/DBTableCryptoInfo/Ini/text()").trim();
            DSDBTableCryptoSaleEBill = conf.valueOf("//DataSet/DBTableCryptoInfo/SaleEBill/text()").trim();
            DSDBTableCryptoKey = conf.valueOf("//DataSet/DBTableCryptoInfo/Key/text()").trim();
            DSDBTableAddSaveInfoPub_hist = conf.valueOf("//DataSet/DBTableAddSaveInfo/Pub_hist/text()").trim();
            DSDBTableAddSaveInfoEB_Status = conf.valueOf("//DataSet/DBTableAddSaveInfo/EB_Status/text()").trim();
            DSDBTableAddSaveInfoEB_History = conf.valueOf("//DataSet/DBTableAddSaveInfo/EB_History/text()").trim();
            DSDBTableAddSaveInfoEb_Nts_Hist = conf.valueOf("//DataSet/DBTableAddSaveInfo/EB_Nts_Hist/text()").trim();
            // Unlike most fields, the two NullInfo values are not trimmed, so leading and trailing
            // spaces are kept as written.
            DSDBTableNullInfoNumeric = conf.valueOf("//DataSet/DBTableNullINfo/Numeric/text()");
            // The parent element is spelled DBTableNullINfo, with a capital N in INfo, and must be
            // written that way in the file.
            DSDBTableNullInfoChar = conf.valueOf("//DataSet/DBTableNullINfo/Char/text()");
            // The search settings are only stored here. getSearchCondition splits them into keys
            // each time it is called.
            DSEBillDataSearchInfoSearchKind = conf.valueOf("//DataSet/EBillDataSearchInfo/SearchKind/text()").trim();
            DSEBillDataSearchInfoItemCnt = conf.valueOf("//DataSet/EBillDataSearchInfo/ItemCnt/text()").trim();
            DSEBillDataSearchInfoItemKind1 = conf.valueOf("//DataSet/EBillDataSearchInfo/ItemKind1/text()").trim();
            DSEBillDataSearchInfoItemKind2 = conf.valueOf("//DataSet/EBillDataSearchInfo/ItemKind2/text()").trim();
            DSEBillDataSearchInfoItemKind3 = conf.valueOf("//DataSet/EBillDataSearchInfo/ItemKind3/text()").trim();
            DSEBillDataSearchInfoItemKind4 = conf.valueOf("//DataSet/EBillDataSearchInfo/ItemKind4/text()").trim();
            DSEBillDataSearchIataInfoSearchKind = conf.valueOf("//DataSet/EBillDataSearchIataInfo/SearchKind/text()").trim();
            DSEBillDataSearchIataInfoItemCnt = conf.valueOf("//DataSet/EBillDataSearchIataInfo/ItemCnt/text()").trim();
            DSEBillDataSearchIataInfoItemKind1 = conf.valueOf("//DataSet/EBillDataSearchIataInfo/ItemKind1/text()").trim();
            DSEBillDataSearchIataInfoItemKind2 = conf.valueOf("//DataSet/EBillDataSearchIataInfo/ItemKind2/text()").trim();
            DSEBillDataSearchIataInfoItemKind3 = conf.valueOf("//DataSet/EBillDataSearchIataInfo/ItemKind3/text()").trim();
            DSEBillDataIndexColumnUse = conf.valueOf("//DataSet/EBillDataIndexColumn/Use/text()").trim();
            DSEBillDataIndexColumnSaleEbill = conf.valueOf("//DataSet/EBillDataIndexColumn/SaleEbill/text()").trim();
            // The schema versions read here drive the name choices in getDBVersion and
            // getDownDBVersion.
            DSPubDBInfoSaleEBillDBVersion = conf.valueOf("//DataSet/PubDBInfo/SaleEBillDBVersion/text()").trim();
            DSPubDBInfoPayEBillDBVersion = conf.valueOf("//DataSet/PubDBInfo/PayEBillDBVersion/text()").trim();
            DSPubDBInfoDealSpecEBillDBVersion = conf.valueOf("//DataSet/PubDBInfo/DealSpecEBillDBVersion/text()").trim();
            DSPubDBInfoEtcAddDocDBVersion = conf.valueOf("//DataSet/PubDBInfo/EtcAddDocDBVersion/text()").trim();
            DSPubDBInfoEBillDetailDBVersion = conf.valueOf("//DataSet/PubDBInfo/EBillDetailDBVersion/text()").trim();
             DSPubDBInfoElecdocDBVersion = conf.valueOf("//DataSet/PubDBInfo/ElecdocDBVersion/text()").trim();
            
            DSPubInfoRegNoCheckYN = conf.valueOf("//DataSet/PubInfo/RegNoCheckYN/text()").trim();
            DSPubInfoSmsSendYN = conf.valueOf("//DataSet/PubInfo/SmsSendYN/text()").trim();
            // Only an exact "F" becomes "FALSE". Every other value, including an empty or missing
            // element, becomes "TRUE".
            if( DSPubInfoSmsSendYN.trim().equals("F")){
                DSPubInfoSmsSendYN = "FALSE";
            }else{
                DSPubInfoSmsSendYN = "TRUE";
            }
            // These three flags keep their trimmed text, unlike SmsSendYN above, which is
            // converted.
            DSPubInfoCertiExpireCheckYN = conf.valueOf("//DataSet/PubInfo/CertiExpireCheckYN/text()").trim();
            DSPubInfoFutureYN = conf.valueOf("//DataSet/PubInfo/FutureYN/text()").trim();
            DSPubInfoWebUserYN = conf.valueOf("//DataSet/PubInfo/WebUserYN/text()").trim();
            DSPubInfoDelayIssueYN = conf.valueOf("//DataSet/PubInfo/DelayIssueYN/text()").trim();

            
            // These are the scheduling settings for automatic upload. getAutoUpload chooses which
            // of them to pass on, depending on TimeSet.
            DSAutoUpAutoUploadUse = conf.valueOf("//DataSet/AutoUpload/AutoUploadUse/text()").trim();
            DSAutoUpTimeSet = conf.valueOf("//DataSet/AutoUpload/TimeSet/text()").trim();
            DSAutoUpDay = conf.valueOf("//DataSet/AutoUpload/Day/text()").trim();
            DSAutoUpTime = conf.valueOf("//DataSet/AutoUpload/Time/text()").trim();
            DSAutoUpMin = conf.valueOf("//DataSet/AutoUpload/Min/text()").trim();
            DSAutoUpStartTime = conf.valueOf("//DataSet/AutoUpload/StartTime/text()").trim();
            DSAutoUpStartMin = conf.valueOf("//DataSet/AutoUpload/StartMin/text()").trim();
            DSAutoUpDocSet = conf.valueOf("//DataSet/AutoUpload/DocSet/text()").trim();
            DSAutoUpUploadData = conf.valueOf("//DataSet/AutoUpload/UploadData/text()").trim();
            DSAutoUpUpLoadTrans = conf.valueOf("//DataSet/AutoUpload/UpLoadTrans/text()").trim();
            DSAutoUpFileName = conf.valueOf("//DataSet/AutoUpload/FileName/text()").trim();
            DSAutoUpStartDate = conf.valueOf("//DataSet/AutoUpload/StartDate/text()").trim();
            DSAutoDownAutoDownloadUse = conf.valueOf("//DataSet/AutoDownload/AutoDownloadUse/text()").trim();
            // The download section uses DownTimeSet, DownDay and DownTime where the upload section
            // uses TimeSet, Day and Time. Min, StartTime and StartMin have the same names in both
            // sections.
            DSAutoDownDownTimeSet = conf.valueOf("//DataSet/AutoDownload/DownTimeSet/text()").trim();
            DSAutoDownDownDay = conf.valueOf("//DataSet/AutoDownload/DownDay/text()").trim();
            DSAutoDownDownTime = conf.valueOf("//DataSet/AutoDownload/DownTime/text()").trim();
            DSAutoDownMin = conf.valueOf("//DataSet/AutoDownload/Min/text()").trim();
            DSAutoDownStartTime = conf.valueOf("//DataSet/AutoDownload/StartTime/text()").trim();
            DSAutoDownStartMin = conf.valueOf("//DataSet/AutoDownload/StartMin/text()").trim();
            DSAutoDownPubType = conf.valueOf("//DataSet/AutoDownload/PubType/text()").trim();
            DSAutoDownDealSpecPubType = conf.valueOf("//DataSet/AutoDownload/DealSpecPubType/text()").trim();
            DSAutoDownPayEBillPubType = conf.valueOf("//DataSet/AutoDownload/PayEBillPubType/text()").trim();
            DSAutoDownReceiptPubType = conf.valueOf("//DataSet/AutoDownload/ReceiptPubType/text()").trim();
            DSAutoDownContractPubType = conf.valueOf("//DataSet/AutoDownload/ContractPubType/text()").trim();
            DSAutoDownOTXT = conf.valueOf("//DataSet/AutoDownload/OTXT/text()").trim();
            // The NATIONAL element fills DSAutoDownNts.
            DSAutoDownNts = conf.valueOf("//DataSet/AutoDownload/NATIONAL/text()").trim();
            DSAutoDownStartDate = conf.valueOf("//DataSet/AutoDownload/StartDate/text()").trim();
            DSAutoDownFileDownLoad = conf.valueOf("//DataSet/AutoDownload/FileDownLoad/text()").trim();
            DSAutoDownFileDownLoadPath = Util.slashify(conf.valueOf("//DataSet/AutoDownload/FileDownLoadPath/text()").trim());
            DSAutoDownFileDownLoadStatus = conf.valueOf("//DataSet/AutoDownload/FileDownLoadStatus/text()").trim();
            DSAutoDownFileDownLoadHist = conf.valueOf("//DataSet/AutoDownload/FileDownLoadHist/text()").trim();
            DSAutoDownFileDownLoadNts = conf.valueOf("//DataSet/AutoDownload/FileDownLoadNts/text()").trim();
            DSMDBInfoMakeMDB = conf.valueOf("//DataSet/MDBInfo/MakeMDB/text()").trim();
            // This version comes from the VersionInfo section of the data set, not from the
            // version file.
            DSVersion = conf.valueOf("//DataSet/VersionInfo/Version/text()").trim(); 

            logger.debug(" filename _" +DataSetFile + "_" );
            // The crypto flag is logged on each load. The database password fields are not read in
            // this method.
            logger.debug(" DSDBTableCryptoSaleEBill _" +DSDBTableCryptoSaleEBill + "_" );
                        
            is.close();
            // Auto clients are restarted only after every field has been read. If an exception
            // occurs earlier, the clients are left as they were.
            if( isRunAuto ) {
                // startAuto builds the client parameters from the fields just assigned, so it must
                // run after all the reads above.
                startAuto();
            }
        }catch(Exception e){
            logger.error("",e);
        }finally{
            if( is != null ){
                try{ is.close(); }catch(Exception ce){ }
            }
        }
    }  

    /**
     * Each client is stopped before a new one is created, so at most one upload and one download
     * client are running. When a Use setting is not "T", the existing client is stopped, but the
     * reference is kept.
     */
    public void startAuto(){
        // 자동 데이터 업로드
        if (DSAutoUpAutoUploadUse.equals("T")) {
            if( autouploadclient != null ){
                autouploadclient.doStop();
                logger.debug(" AGAgInfoGAutoUploadUse is stop before restart");
            }
            logger.debug(" AGAgInfoGAutoUploadUse is startup");
            // Each new client receives this Config and a fresh parameter map from getAutoUpload,
            // so it sees the settings from the latest load.
            autouploadclient = new AutoUploadClient(this);
            autouploadclient.doAutoUpload(this.getAutoUpload());
        }else {
            if( autouploadclient != null ){
                autouploadclient.doStop();
                logger.debug(" AGAgInfoGAutoUploadUse is shutdown");
            }
        }
        // The download flag is trimmed before this comparison, while the upload flag above is not.
        // refreshDataSet stores both flags trimmed.
        if ( DSAutoDownAutoDownloadUse.trim().equals("T") ){
            if( autodownloadclient != null ){
                autodownloadclient.doStop();
                logger.debug(" DSAutoUpAutoDownloadUse is stop before restart");
            }
            logger.debug(" DSAutoUpAutoDownloadUse is startup");
             autodownloadclient = new AutoDownloadClient(this);
             // doAutoDownload is called right after construction, with the map from
             // getAutoDownload.
             autodownloadclient.doAutoDownload(this.getAutoDownload());
        }else {
            if( autodownloadclient != null ){
                autodownloadclient.doStop();
                logger.debug(" DSAutoUpAutoDownloadUse is shutdown");
            }
        }
    }
    
    /**
     * The driver, URL and credentials are chosen from DSEBillDBDBKind as last loaded, not from the
     * file opened here. Fixed values are written, so any values set earlier by refreshDBConfig are
     * replaced.
     */
    public void refreshDataSetNew(){
        try{
            // The data set XML is parsed here, but the JDBC values written below come only from
            // fields and fixed text.
            XMLParser conf   = new XMLParser();
            FileInputStream is = new FileInputStream(DataSetFile);
            conf.loadXML(is);
            // The properties file is loaded first so that keys other than the four set below are
            // kept when it is saved.
            String dbFileName  = ClientConfiguration.DBCONFIG_FILE;
            FileInputStream fis = new FileInputStream(dbFileName);
            Properties pro = new Properties();
            pro.load(fis);
            // Only "ACCESS" takes the ODBC branch. Every other kind, including an empty one, gets
            // the Oracle driver name.
            if(DSEBillDBDBKind.equals("ACCESS")){
                pro.setProperty("jdbcdrivers", "sun.jdbc.odbc.JdbcOdbcDriver");
                pro.setProperty("connections.edoc.url", "jdbc:odbc:Driver=");
                pro.setProperty("connections.edoc.user","");
                pro.setProperty("connections.edoc.password", "");
            }else{
                pro.setProperty("jdbcdrivers", "oracle.jdbc.driver.OracleDriver");
                pro.setProperty("connections.edoc.url", "");
                pro.setProperty("connections.edoc.user","");
                pro.setProperty("connections.edoc.password", "");
            }
            // Opening this stream truncates the file, so it must come after pro.load above. In the
            // reverse order, load would read an empty file and the other keys would be lost.
            FileOutputStream fos = new FileOutputStream(dbFileName);
            // This stores "encoding" as an ordinary property. The second argument to save is only
            // a header comment.
            pro.put("encoding", "KSC5601");
            pro.save(fos, "KSC5601");
            fos.close();
            fis.close();
            is.close();
            logger.debug(" filename _" +DataSetFile + "_" );
            
        }catch(Exception e){
            logger.error("",e);
        }
    }
    
    /**
     * The data set file is read again independently of refreshDataSet. It fills the DB connection
     * fields, rewrites the JDBC properties file, and sets ClientConfiguration.isMDB.
     */
    public void refreshDBConfig(){
        FileInputStream is = null;
        FileInputStream fis = null;
        try{
            // A separate DomPaser and stream are used, and the file is read from
            // ClientConfiguration.DATASET_FILE, not the DataSetFile field. Apart from the
            // download-flag default, this method does not depend on refreshDataSet having run.
            DomPaser conf = new DomPaser();
            is = new FileInputStream(ClientConfiguration.DATASET_FILE);
            conf.loadXml(is);

            // Connect is read first because, further down, it decides whether DBKind is used at
            // all.
            DSEBillDBConnect = conf.valueOf("//DataSet/EBillDB/Connect/text()").trim();
    
            DSEBillDBDBKind = conf.valueOf("//DataSet/EBillDB/DBKind/text()").trim();
            DSEBillDBServer = conf.valueOf("//DataSet/EBillDB/Server/text()").trim();
            DSEBillDBServerPort = conf.valueOf("//DataSet/EBillDB/Port/text()").trim();
            DSEBillDBDatabase = conf.valueOf("//DataSet/EBillDB/Database/text()").trim();
            DSEBillDBUserID = conf.valueOf("//DataSet/EBillDB/UserID/text()").trim();
            DSEBillDBPassword = conf.valueOf("//DataSet/EBillDB/Password/text()").trim();
            DSEBillDBEncoding = conf.valueOf("//DataSet/EBillDB/Encoding/text()").trim();
            DSEBillDBMNASYBASE = conf.valueOf("//DataSet/EBillDB/MNASYBASE/text()").trim();
            DSEBillDBXmlIssue = conf.valueOf("//DataSet/EBillDB/XmlIssue/text()").trim();
            // A full-width ampersand in the stored password is turned into an ASCII "&" before it
            // is used or written out.
            DSEBillDBPassword= DSEBillDBPassword.replaceAll("＆","&");
            DSEBillDBManualPwdCrypto = conf.valueOf("//DataSet/EBillDB/ManualPwdCrypto/text()").trim();
            DSEBillDBOracleServiceName = conf.valueOf("//DataSet/EBillDB/OracleServiceName/text()").trim();
            
            // Url and Driver are read for every kind, but only the JDBC branch below uses them.
            DSEBillDBUrl = conf.valueOf("//DataSet/EBillDB/Url/text()").trim(); 
            DSEBillDBDriver = conf.valueOf("//DataSet/EBillDB/Driver/text()").trim(); 
            
            // This default only lasts if refreshDataSet has already run. The constructor calls
            // refreshDataSet before this method for that reason. If the order is reversed,
            // refreshDataSet overwrites the field with the raw file value, and a blank value stays
            // blank.
            if( DSAutoDownAutoDownloadUse.trim().equals("")){ 
                DSAutoDownAutoDownloadUse  = "F";
            }
            // A Server value of "host,port" is split, and the port part overrides the Port
            // element. For example, "dbhost,1521" gives server "dbhost" and port "1521". A value
            // without a comma leaves both fields as read. Tokens after the second one are ignored.
            StringTokenizer st = new StringTokenizer(DSEBillDBServer,",");
            // Each token is trimmed, so "dbhost , 1521" gives "dbhost" and "1521". An empty Server
            // value gives no token and leaves both fields as read.
            if(st.hasMoreTokens()) {
                DSEBillDBServer = st.nextToken().trim();
            }
            if( st.hasMoreTokens()) {
                DSEBillDBServerPort = st.nextToken().trim();
            }
            // The existing properties are loaded before the file is reopened for writing, so keys
            // that this method does not set are kept.
            String dbFileName  = ClientConfiguration.DBCONFIG_FILE;
            fis = new FileInputStream(dbFileName);
            Properties pro = new Properties();
            pro.load(fis);
            // The password is left out of this log line on purpose.
            logger.debug("ClientConfiguration.DBCONFIG_FILE={}, dbKind={}, server={}, db={}, id={}", 
                    ClientConfiguration.DBCONFIG_FILE, DSEBillDBDBKind, DSEBillDBServer, DSEBillDBDatabase, DSEBillDBUserID);
            // Connect is tested before DBKind. MANUAL or ODBC therefore wins over any DBKind. With
            // MANUAL, the properties file is left as it is, and its stored password replaces the
            // one read from XML. If that property is missing, trim() throws, and the rest of this
            // method is skipped.
            if ( DSEBillDBConnect.equals("MANUAL")){
                DSEBillDBPassword=pro.getProperty("connections.edoc.password").trim();
            }else if ( DSEBillDBConnect.equals("ODBC")){
                // With ODBC, the Server value is used as the data source name. For example, server
                // "EDOC" gives "jdbc:odbc:EDOC".
                pro.setProperty("jdbcdrivers", "sun.jdbc.odbc.JdbcOdbcDriver");
                pro.setProperty("connections.edoc.url", "jdbc:odbc:"+DSEBillDBServer);
                pro.setProperty("connections.edoc.user",DSEBillDBUserID);
                pro.setProperty("connections.edoc.password", DSEBillDBPassword);
            }else if ( DSEBillDBDBKind.equals("ACCESS")){
                pro.setProperty("jdbcdrivers", "sun.jdbc.odbc.JdbcOdbcDriver");
                // For ACCESS, Server is the database file path placed after DBQ=, and user and
                // password are written as empty strings.
                pro.setProperty("connections.edoc.url", "jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ="+DSEBillDBServer);
                pro.setProperty("connections.edoc.user","");
                pro.setProperty("connections.edoc.password", "");
            }else if ( DSEBillDBDBKind.trim().equals("ORACLE")) {
                pro.setProperty("jdbcdrivers", "oracle.jdbc.driver.OracleDriver");
                // 서비스명 사용 시 "/", SID 사용 시 ":"
                String delim = null;
                if( DSEBillDBOracleServiceName.equals("T")){
                    delim = "/";
                }else{
                    delim = ":";
                }
                // The separator before the database depends on OracleServiceName. With server
                // "db1", port "1521" and database "ORCL", "T" gives
                // "jdbc:oracle:thin:@db1:1521/ORCL", and any other value gives
                // "jdbc:oracle:thin:@db1:1521:ORCL".
                pro.setProperty("connections.edoc.url", "jdbc:oracle:thin:@"+DSEBillDBServer+":"+DSEBillDBServerPort+ delim  + DSEBillDBDatabase);
                pro.setProperty("connections.edoc.user",DSEBillDBUserID);
                pro.setProperty("connections.edoc.password", DSEBillDBPassword);
            }else if ( DSEBillDBDBKind.trim().equals("SQL") || DSEBillDBDBKind.trim().equals("MSSQL") ) {
                pro.setProperty("jdbcdrivers", "com.microsoft.sqlserver.jdbc.SQLServerDriver");
                pro.setProperty("connections.edoc.url", "jdbc:sqlserver://"+DSEBillDBServer+":"+DSEBillDBServerPort+";SelectMethod=cursor;" + "DatabaseName=" + DSEBillDBDatabase + ";" );
                pro.setProperty("connections.edoc.user",DSEBillDBUserID);
                pro.setProperty("connections.edoc.password", DSEBillDBPassword);
            }else if ( DSEBillDBDBKind.trim().equals("AS400")) {
                pro.setProperty("jdbcdrivers", "com.ibm.as400.access.AS400JDBCDriver");
                pro.setProperty("connections.edoc.url", "jdbc:as400://"+DSEBillDBServer+"/"+DSEBillDBDatabase);
                pro.setProperty("connections.edoc.user",DSEBillDBUserID);
                pro.setProperty("connections.edoc.password", DSEBillDBPassword);
            }else if ( DSEBillDBDBKind.trim().equals("DB2")) {
                pro.setProperty("jdbcdrivers", "com.ibm.db2.jcc.DB2Driver");
                pro.setProperty("connections.edoc.url", "jdbc:db2://"+DSEBillDBServer+":"+DSEBillDBServerPort+"/"+DSEBillDBDatabase);
                pro.setProperty("connections.edoc.user",DSEBillDBUserID);
                pro.setProperty("connections.edoc.password", DSEBillDBPassword);
            }else if ( DSEBillDBDBKind.trim().equals("MYSQL")) {
                pro.setProperty("jdbcdrivers", "com.mysql.cj.jdbc.Driver");
                pro.setProperty("connections.edoc.url", "jdbc:mysql://"+DSEBillDBServer+":"+DSEBillDBServerPort+"/"+DSEBillDBDatabase);
                pro.setProperty("connections.edoc.user",DSEBillDBUserID);
                pro.setProperty("connections.edoc.password", DSEBillDBPassword);
            }else if ( DSEBillDBDBKind.trim().equals("TIBERO")) {
                pro.setProperty("jdbcdrivers", "com.tmax.tibero.jdbc.TbDriver");
                // Tibero uses ":" before the database, like the Oracle SID form. For example:
                // "jdbc:tibero:thin:@db1:8629:EDOC".
                pro.setProperty("connections.edoc.url", "jdbc:tibero:thin:@"+DSEBillDBServer+":"+DSEBillDBServerPort+":"+DSEBillDBDatabase );
                pro.setProperty("connections.edoc.user",DSEBillDBUserID);
                pro.setProperty("connections.edoc.password", DSEBillDBPassword);
            }else if ( DSEBillDBDBKind.trim().equals("POSTGRESQL")) {
                pro.setProperty("jdbcdrivers", "org.postgresql.Driver");
                pro.setProperty("connections.edoc.url", "jdbc:postgresql://"+DSEBillDBServer+":"+DSEBillDBServerPort+"/"+DSEBillDBDatabase );
                pro.setProperty("connections.edoc.user",DSEBillDBUserID);
                pro.setProperty("connections.edoc.password", DSEBillDBPassword);
            }else if ( DSEBillDBDBKind.trim().equals("JDBC")) {
                // For the generic kind, the driver class and URL are taken as written in the
                // Driver and Url elements. Server, port and database are not used.
                pro.setProperty("jdbcdrivers", DSEBillDBDriver);
                pro.setProperty("connections.edoc.url", DSEBillDBUrl);  
                pro.setProperty("connections.edoc.user",DSEBillDBUserID);
                pro.setProperty("connections.edoc.password", DSEBillDBPassword);
            }

            // 비밀번호는 로그에 남기지 않는다
            Properties logPro = (Properties) pro.clone();
            logPro.remove("connections.edoc.password");
            logger.debug("pro_{}_",logPro) ;
            // This truncates the file, which is why pro.load has to come first.
            FileOutputStream fos = new FileOutputStream(dbFileName);
            // The DB properties file is rewritten on every call, even when no branch above
            // matched. Properties.save ignores IOException, so a failed write is not reported. The
            // second argument is only written as a header comment line.
            pro.save(fos, "KSC5601");
            fos.close();
            fis.close();
            is.close();
            
            // Only the exact suffixes ".MDB" and ".mdb" set the flag. A mixed-case suffix such as
            // ".Mdb" counts as not MDB.
            if ( DSEBillDBServer.endsWith(".MDB") || DSEBillDBServer.endsWith(".mdb")) {
                // ClientConfiguration.isMDB is static, so it reflects whichever call last reached
                // this point. If an earlier step threw, the flag keeps its old value.
                ClientConfiguration.isMDB = true;
            }else{
                ClientConfiguration.isMDB = false;
            }
            logger.debug("ClientConfiguration.isMDB _"+ClientConfiguration.isMDB+"_");
        }catch(Exception e){
            logger.error("",e);
        }finally{
            // The finally block closes both input streams on every path. Closing one that was
            // already closed above has no effect.
            if( fis != null ){
                try{ fis.close(); }catch(Exception ce){ }
            }
            if( is != null ){
                try{ is.close(); }catch(Exception ce){ }
            }
        }
    }

    /**
     * Adds search keys to searchM and returns it; the same map is modified in place. SearchKind
     * "0" skips all four item settings, but the IATA and index settings are still applied.
     */
    public HashMap getSearchCondition(int pubkind,HashMap searchM) {
        // These locals are reset to "" below before they are used, so their initial values play no
        // part.
        String searchKind          = new String();
        String searchRegNoStr      = new String();
        String searchMemIdStr      = new String();
        String searchUpDateStr      = new String();
        String searchStartEndDateStr  = new String();
        String iataSearchKind      = new String();
        String iataSearchItemCnt   = new String();
        String iataSearchKind1     = new String();
        String iataSearchKind2     = new String();
        String iataSearchKind3     = new String();

        String colName  = "";
        String colUse   = "";
        String colValue = "";

        //-- 검색조건데이타 정리 -------------------------------
        searchKind     = "";
        searchRegNoStr = "";
        searchMemIdStr = "";
        searchUpDateStr = "";
        searchStartEndDateStr = "";

        // The fields are trimmed again here, so a value assigned directly with surrounding spaces
        // still parses the same way.
        searchKind = DSEBillDataSearchInfoSearchKind.trim();
        searchRegNoStr = DSEBillDataSearchInfoItemKind1.trim();
        searchMemIdStr = DSEBillDataSearchInfoItemKind2.trim();
        searchUpDateStr = DSEBillDataSearchInfoItemKind3.trim();
        searchStartEndDateStr = DSEBillDataSearchInfoItemKind4.trim();

        // Only an exact "0" turns the four item settings off. An empty SearchKind leaves them on.
        if( !searchKind.equals("0") ) {
            if( searchRegNoStr.length() > 0 ) {
                logger.debug(" origin _searchRegNoStr[" + searchRegNoStr + "]");
                // The setting must hold "name,value"; a single token throws
                // NoSuchElementException. The name is replaced according to pubkind. If pubkind
                // matches none of the kinds, the name from the setting is used as the key.
                StringTokenizer st = new StringTokenizer(searchRegNoStr, ",");
                if( st.hasMoreTokens() ){
                    String item = st.nextToken();
                    String value = st.nextToken();
                    // ISSUE, TRUST_BROKER and TRUST_ISSUE map to coregno; RECV and TRUST_RECV map
                    // to reccoregno. For example, "regno,1234567890" with RECV puts
                    // reccoregno=1234567890.
                    if( pubkind == Util.ISSUE ){
                       item ="coregno";
                    }else if( pubkind == Util.RECV ){
                       item = "reccoregno";
                    }else if( pubkind == Util.TRUST_BROKER ){
                       item = "coregno";
                    }else if( pubkind == Util.TRUST_ISSUE ) {
                       item = "coregno";
                    }else if( pubkind == Util.TRUST_RECV ) {
                       item = "reccoregno";
                    }
                    // Only the first two tokens are used. "a,1,2" stores the value "1" and ignores
                    // "2".
                    searchM.put(item,value);
                }
            }
            if( searchMemIdStr.length() > 0 ) {
                logger.debug(" origin _searchMemIdStr [" + searchMemIdStr + "]");
                // Same "name,value" form as the registration number. The key is chosen by pubkind
                // in the same way.
                StringTokenizer st = new StringTokenizer(searchMemIdStr, ",");
                if( st.hasMoreTokens() ){
                    String item = st.nextToken();
                    String value = st.nextToken();
                    // ISSUE, TRUST_BROKER and TRUST_ISSUE give memid; RECV and TRUST_RECV give
                    // recmemid.
                    if( pubkind == Util.ISSUE ){
                       item = "memid";
                    }else if( pubkind == Util.RECV ){
                       item = "recmemid";
                    }else if( pubkind == Util.TRUST_BROKER ){
                       item = "memid";
                    }else if( pubkind == Util.TRUST_ISSUE ) {
                       item = "memid";
                    }else if( pubkind == Util.TRUST_RECV ) {
                       item = "recmemid";
                    }
                    searchM.put(item,value);
                }
            }
            if( searchUpDateStr.length() > 0 ) {
                logger.debug(" origin _searchUpDateStr [" + searchUpDateStr + "]");
                StringTokenizer st = new StringTokenizer(searchUpDateStr, ",");
                // Pairs are read in order, so "a,1,b,2" puts a=1 and b=2. An odd count throws on
                // the last name. TODAY is set to the current date as yyyyMMdd after each pair.
                while( st.hasMoreTokens() ){
                    String item = st.nextToken();
                    String value = st.nextToken();
                    searchM.put(item,value);
                    // The returned instance is not kept. The date is read through the static
                    // getFormatedString call below.
                    CmDate.getInstance();
                    String todayStr = CmDate.getFormatedString("yyyyMMdd");
                    // TODAY is written after each pair, so a pair named TODAY in the setting is
                    // overwritten by the current date.
                    searchM.put("TODAY",todayStr);
                }
            }
            if( searchStartEndDateStr.length() > 0 ) {
                logger.debug(" origin _searchStartEndDateStr [" + searchStartEndDateStr + "]");
                logger.debug("date_" + searchStartEndDateStr + "_");
                // BytesTokenizer is used here instead of StringTokenizer. Pairs are read the same
                // way, as name then value.
                BytesTokenizer st = new BytesTokenizer(searchStartEndDateStr, ",");
                while( st.hasMoreElements() ){
                    // The name and value come from two successive tokens, as in the loop above.
                    String item = st.nextToString();
                    String value = st.nextToString();
                    logger.debug("item_" + item + "_" + value+ "_" );
                    searchM.put(item,value);
                }
            }            
        }
        iataSearchKind = "";
        iataSearchItemCnt = "";
        iataSearchKind1 = "";
        iataSearchKind2 = "";
        iataSearchKind3 = "";

        iataSearchKind = DSEBillDataSearchIataInfoSearchKind;
        iataSearchItemCnt = DSEBillDataSearchIataInfoItemCnt;
        iataSearchKind1 = DSEBillDataSearchIataInfoItemKind1;
        iataSearchKind2 = DSEBillDataSearchIataInfoItemKind2;
        iataSearchKind3 = DSEBillDataSearchIataInfoItemKind3;


        // ItemCnt chooses which of the three kinds is used, not how many. Only "1", "2" or "3" add
        // the "iata" key, upper-cased. These values are not trimmed.
        if ( iataSearchKind.equals("T") ){
           if( iataSearchItemCnt.equals("1") ){
              // The value is upper-cased before it is stored, so "icn" becomes "ICN".
              searchM.put("iata",iataSearchKind1.toUpperCase());
           }else if( iataSearchItemCnt.equals("2") ){
              searchM.put("iata",iataSearchKind2.toUpperCase());
           }else if( iataSearchItemCnt.equals("3") ){
              searchM.put("iata",iataSearchKind3.toUpperCase());
           }
        }
        // The index-column key is added last, after every search key.
        searchM = getIndexColumnUse(searchM);
        return(searchM);
    }

    /**
     * Adds "indexuse" = "T" only when index column use is enabled. Otherwise the map is returned
     * unchanged.
     */
    public HashMap getIndexColumnUse(HashMap searchM){
         if ( DSEBillDataIndexColumnUse.equals("T")){
            // The stored value is the setting itself, which is "T" on this branch.
            searchM.put("indexuse", DSEBillDataIndexColumnUse);
         }
        return(searchM);
    }


    /**
     * Fills tableM with table names for the given kind and returns the same map. DBNameChange "T"
     * takes names from the data set, and any other value uses fixed default names. An unknown
     * tablekind leaves the map unchanged.
     */
    public HashMap getTableName(int tablekind,HashMap tableM) {
           // Every name starts as "", so any name a branch does not assign stays empty.
           String tablename          = new String();
           String listtablename          = new String();
           String itemlisttablename   = new String();
           String ebrelatetablename  =  new String();
           String adddoctable         = new String();
           String ebilldetailtablename  =  new String();
           String productlisttablename  =  new String();
           String etcadddoctablename        =  new String();
           String ebillxmlvaluetablename        =  new String();
           String ebntshisttablename        =  new String();

          // TAXTB writes nine keys. The other kinds write only tablename and, for some of them,
          // listtablename.
          if ( tablekind == Util.TAXTB) {
             if (DSDBTableInfoDBNameChange.equals("T") ){
                   tablename = DSDBTableInfoSaleEBill;
                   itemlisttablename = DSDBTableInfoItemList;
                   ebrelatetablename = DSDBTableInfoEB_Relate;
                   ebilldetailtablename  = DSDBTableInfoEBillDetail;
                   productlisttablename = DSDBTableInfoProductList;
                   etcadddoctablename= DSDBTableInfoEtcAddDoc;
                   // "adddoctable" is "yes" only when EBillDetailInfo Check is "T".
                   if( DSEBillDetailInfoCheck.equals("T")) {
                       adddoctable="yes";
                   }else{
                       adddoctable="no";
                   }
                   // ebillxmlvaluetablename comes from the EbillxmlIssue setting, not from
                   // Ebillxmlvalue.
                   ebillxmlvaluetablename = DSDBTableInfoEbillxmlIssue;
                   ebntshisttablename=DSDBTableInfoEbNtsHist;

             } else {
                   tablename = "SaleEBill";
                   itemlisttablename = "Itemlist";
                   ebrelatetablename = "EB_Relate";
                   ebilldetailtablename = "EBillDetail";
                   productlisttablename  =  "ProductList";
                   etcadddoctablename= "EtcAddDoc";
                   if( DSEBillDetailInfoCheck.equals("T")) {
                       adddoctable="yes";
                   }else{
                       adddoctable="no";
                   }
                   // These are the default names used when DBNameChange is not "T".
                   ebillxmlvaluetablename = "EB_XML_ISSUE";
                   ebntshisttablename="EB_Nts_Hist";

             }
             // All nine keys are written even when a name is empty, so callers can expect each key
             // to exist for TAXTB.
             tableM.put("tablename",tablename);
             tableM.put("itemlisttablename",itemlisttablename);
             tableM.put("ebrelatetablename",ebrelatetablename);
             tableM.put("ebilldetailtablename",ebilldetailtablename);
             tableM.put("productlisttablename",productlisttablename);
             tableM.put("etcadddoctablename",etcadddoctablename);
             tableM.put("adddoctable",adddoctable);
             tableM.put("ebillxmlvaluetablename",ebillxmlvaluetablename);
             tableM.put("ebntshisttablename",ebntshisttablename);
          } else if ( tablekind == Util.DSPECTB ) {
            if( DSDBTableInfoDBNameChange.equals("T") ) {
               // Only "DB" keeps documents in their own tables. Any other value uses the ElecDoc
               // table with an empty list table name.
               if (DSEBillEtcDocSaveInfoDealSpecEBill.equals("DB")){
                   tablename = DSDBTableInfoDealspecEBill;
                   listtablename=DSDBTableInfoDealspecList;
               }else{
                   tablename = DSDBTableInfoElecDoc;
                   listtablename="";
               }
            }else{
               if (DSEBillEtcDocSaveInfoDealSpecEBill.equals("DB")){
                   tablename = "DealspecEBill";
                   listtablename="DealspecList";
               }else{
                   tablename = "ElecDoc";
                   listtablename="";
               }
            }
            tableM.put("tablename",tablename);
            tableM.put("listtablename",listtablename);
          }  else if ( tablekind == Util.DSLIPTB ) {
            if( DSDBTableInfoDBNameChange.equals("T") ) {
               // For DSLIPTB, the PayEBill storage setting decides between the PayEBill tables and
               // ElecDoc.
               if (DSEBillEtcDocSaveInfoPayEBill.equals("DB")){
                   tablename = DSDBTableInfoPayEBill;
                   listtablename=DSDBTableInfoPayEBillList;
               }else{
                   tablename = DSDBTableInfoElecDoc;
                   listtablename="";
               }
            }else{
               if (DSEBillEtcDocSaveInfoPayEBill.equals("DB")){
                   tablename = "PayEBill";
                   listtablename="PayEBillList";
               }else{
                   tablename = "ElecDoc";
                   listtablename="";
               }
            }
            tableM.put("tablename",tablename);
            tableM.put("listtablename",listtablename);
          } else if ( tablekind == Util.RECPTTB ) {
            if( DSDBTableInfoDBNameChange.equals("T") ) {
               // Receipts have their own storage setting but use the PayEBill and PayEBillList
               // tables, the same pair DSLIPTB uses.
               if (DSEBillEtcDocSaveInfoReceiptEBill.equals("DB")){
                   tablename = DSDBTableInfoPayEBill;
                   listtablename=DSDBTableInfoPayEBillList;
               }else{
                   tablename = DSDBTableInfoElecDoc;
                   listtablename="";
               }
            }else{
               if (DSEBillEtcDocSaveInfoReceiptEBill.equals("DB")){
                   tablename = "PayEBill";
                   listtablename="PayEBillList";
               }else{
                   tablename = "ElecDoc";
                   listtablename="";
               }
            }
            tableM.put("tablename",tablename);
            tableM.put("listtablename",listtablename);
          } else if ( tablekind == Util.ELECDOCTB ) {
            // ELECDOCTB ignores the storage settings and returns only the ElecDoc name.
            if( DSDBTableInfoDBNameChange.equals("T") ) {
                    tablename = DSDBTableInfoElecDoc;
            }else{
                    tablename = "ElecDoc";
            }
            tableM.put("tablename",tablename);
          } else if ( tablekind == Util.PUBHISTTB ) {
            if( DSDBTableInfoDBNameChange.equals("T") ) {
                    tablename = DSDBTableInfoPub_hist;
            }else{
                    tablename = "Pub_Hist";
            }
            tableM.put("tablename",tablename);
          } else if ( tablekind == Util.DOWNHISTTB ) {
            // DOWNHISTTB puts the history table under tablename and the status table under
            // listtablename.
            if( DSDBTableInfoDBNameChange.equals("T") ) {
                    tablename = DSDBTableInfoEB_History;
                    listtablename = DSDBTableInfoEB_Status;
            }else{
                    tablename = "EB_History";
                    listtablename = "EB_Status";
            }
            tableM.put("tablename",tablename);
            tableM.put("listtablename",listtablename);
          }

        return(tableM);
    }


    /**
     * Version strings must match exactly after trimming, so "6" does not match "6.0". An ACCESS
     * database with MakeMDB "T" always gets the fixed names, whatever the version.
     */
    public HashMap getDBVersion(int tablekind,HashMap tableM) {
          // For example, outside the ACCESS path, sale version "7.0" gives Saleebill_J, and detail
          // version "3.1" gives Ebilldetail_A with Productlist_3_1.
          if ( tablekind == Util.TAXTB) {
             // Both conditions must hold. ACCESS with MakeMDB "F" falls through to the version
             // checks below.
             if (DSEBillDBDBKind.trim().equals("ACCESS") && DSMDBInfoMakeMDB.trim().equals("T")) {
                // Even on the ACCESS path, sale version "6.0" still selects Saleebill_H. Every
                // other version gives Saleebill.
                if(DSPubDBInfoSaleEBillDBVersion.trim().equals("6.0")){
                    tableM.put("dbVersion","Saleebill_H");
                } else {
                    tableM.put("dbVersion","Saleebill");
               }
               tableM.put("dbVersionEbill","Ebilldetail");
               tableM.put("dbVersionList","Productlist");
               tableM.put("dbVersionEtcadddoc","Etcadddoc");
             } else {
                // An unmatched sale version puts no "dbVersion" key. Callers then find none in the
                // map.
                if(DSPubDBInfoSaleEBillDBVersion.trim().equals("7.0")){
                    tableM.put("dbVersion","Saleebill_J");
                } else if(DSPubDBInfoSaleEBillDBVersion.trim().equals("6.0")){
                    tableM.put("dbVersion","Saleebill_H");
                } else if(DSPubDBInfoSaleEBillDBVersion.trim().equals("5.0")){
                    tableM.put("dbVersion","Saleebill");
                } else if(DSPubDBInfoSaleEBillDBVersion.trim().equals("3.0")){
                    // "3.0" is the only sale version that depends on the MNASYBASE flag: "T" gives
                    // Saleebill_M, and anything else gives Saleebill_A.
                    if(DSEBillDBMNASYBASE.trim().equals("T")){
                         logger.debug("MNASybaseYN T ");
                        tableM.put("dbVersion","Saleebill_M");
                    } else {
                        tableM.put("dbVersion","Saleebill_A");
                    }
                } else if(DSPubDBInfoSaleEBillDBVersion.trim().equals("4.0")){
                    tableM.put("dbVersion","Saleebill_B");
                } else if(DSPubDBInfoSaleEBillDBVersion.trim().equals("3.1")){
                    tableM.put("dbVersion","Saleebill_C");
                } else if(DSPubDBInfoSaleEBillDBVersion.trim().equals("2.1")){
                    tableM.put("dbVersion","Saleebill_D");
                } else if (DSPubDBInfoSaleEBillDBVersion.trim().equals("1.0")){
                    tableM.put("dbVersion","Saleebill_E");
                } else if (DSPubDBInfoSaleEBillDBVersion.trim().equals("2.0")){
                    tableM.put("dbVersion","Saleebill_F");
                } else if (DSPubDBInfoSaleEBillDBVersion.trim().equals("3.3")){
                    tableM.put("dbVersion","Saleebill_G");
                }
                // An unmatched detail version falls back to the "_A" names and is logged.
                if(DSPubDBInfoEBillDetailDBVersion.trim().equals("4.0")){
                    tableM.put("dbVersionEbill","Ebilldetail");
                    tableM.put("dbVersionList","Productlist");
                } else if(DSPubDBInfoEBillDetailDBVersion.trim().equals("3.0")){
                    tableM.put("dbVersionEbill","Ebilldetail_A");
                    tableM.put("dbVersionList","Productlist_A");
                } else if(DSPubDBInfoEBillDetailDBVersion.trim().equals("3.1")){
                    tableM.put("dbVersionEbill","Ebilldetail_A");
                    tableM.put("dbVersionList","Productlist_3_1");
                } else if (DSPubDBInfoEBillDetailDBVersion.trim().equals("2.0")){
                    tableM.put("dbVersionEbill","Ebilldetail_B");
                    tableM.put("dbVersionList","Productlist_A");
                }else {
                    tableM.put("dbVersionEbill","Ebilldetail_A");
                    tableM.put("dbVersionList","Productlist_A");
                    // Only this fallback logs the chosen names. Both keys were just put, so the
                    // get calls return non-null values.
                    logger.debug(" dbVersionEBill_" + tableM.get("dbVersionEbill").toString()+
                            "_dbversionProductlist_"+tableM.get("dbVersionList").toString()+"_");
                }
              }
          } else if ( tablekind == Util.DSPECTB ) {
            // With DealSpec storage "DB", every version sets a name. Versions other than "4.0"
            // give Dealspecebill_A.
            if ( DSEBillEtcDocSaveInfoDealSpecEBill.trim().equals("DB")) {
              if (DSEBillDBDBKind.trim().equals("ACCESS") && DSMDBInfoMakeMDB.trim().equals("T")) {
                  tableM.put("dbVersion","Dealspecebill");
              }else {
                  if (DSPubDBInfoDealSpecEBillDBVersion.trim().equals("4.0")) {
                      tableM.put("dbVersion","Dealspecebill");
                  }else if(DSPubDBInfoDealSpecEBillDBVersion.trim().equals("3.0")){
                      tableM.put("dbVersion","Dealspecebill_A");
                  }else {
                      tableM.put("dbVersion","Dealspecebill_A");
                  }
               }
            }else {
                // Without "DB" storage, only versions "6.0", "4.0" and "3.0" set a value. Other
                // versions leave "dbVersion" unset.
                if(DSPubDBInfoDealSpecEBillDBVersion.trim().equals("6.0")){
                    tableM.put("dbVersion","Elecdoc_C");
                }else if (DSPubDBInfoDealSpecEBillDBVersion.trim().equals("4.0")){
                    tableM.put("dbVersion","Elecdoc");
                } else if (DSPubDBInfoDealSpecEBillDBVersion.trim().equals("3.0")){
                    // Both branches give Elecdoc_A, so DBKind does not change the result here,
                    // unlike the receipt case below.
                    if (DSEBillDBDBKind.trim().equals("DB2")) {
                      tableM.put("dbVersion","Elecdoc_A");
                    } else {
                      tableM.put("dbVersion","Elecdoc_A");
                   }
                }
          }
          } else if ( tablekind == Util.DSLIPTB ) {
            // This follows the deal-specification pattern, keyed on the PayEBill storage setting
            // and version, and adds list names in the "DB" case.
            if ( DSEBillEtcDocSaveInfoPayEBill.trim().equals("DB")) {
              if (DSEBillDBDBKind.trim().equals("ACCESS") && DSMDBInfoMakeMDB.trim().equals("T")) {
                  tableM.put("dbVersion","Payebill");
                  tableM.put("dbVersionList","Payebilllist");
              }else {
                 if (DSPubDBInfoPayEBillDBVersion.trim().equals("4.0")) {
                  tableM.put("dbVersion","Payebill");
                  tableM.put("dbVersionList","Payebilllist");
                 }else if(DSPubDBInfoPayEBillDBVersion.trim().equals("2.4")){
                  tableM.put("dbVersion","Payebill_A");
                  tableM.put("dbVersionList","Payebilllist_A");
                 }else {
                  tableM.put("dbVersion","Payebill_A");
                  tableM.put("dbVersionList","Payebilllist_A");
                 }
              }
             }else {
                // Without "DB" storage, only "4.0" and "3.0" set a name. Version "6.0" sets
                // nothing here, unlike in the deal-specification case.
                if (DSPubDBInfoPayEBillDBVersion.trim().equals("4.0")){
                    tableM.put("dbVersion","Elecdoc");
                } else if (DSPubDBInfoPayEBillDBVersion.trim().equals("3.0")){
                    if (DSEBillDBDBKind.trim().equals("DB2")) {
                        tableM.put("dbVersion","Elecdoc_A");
                    } else {
                        tableM.put("dbVersion","Elecdoc_A");
                    }
                }
          }
          } else if ( tablekind == Util.RECPTTB ) {
            // Receipts are keyed on the PayEBill DB version, not a receipt-specific one.
            if ( DSEBillEtcDocSaveInfoReceiptEBill.trim().equals("DB")) {
              if (DSEBillDBDBKind.trim().equals("ACCESS") && DSMDBInfoMakeMDB.trim().equals("T")) {
                  tableM.put("dbVersion","Payebill");
                  tableM.put("dbVersionList","Payebilllist");
              }else {
                  if (DSPubDBInfoPayEBillDBVersion.trim().equals("4.0")) {
                  tableM.put("dbVersion","Payebill");
                  tableM.put("dbVersionList","Payebilllist");
                  }else if(DSPubDBInfoPayEBillDBVersion.trim().equals("2.4")){
                  tableM.put("dbVersion","Payebill_A");
                  tableM.put("dbVersionList","Payebilllist_A");
                  }else {
                  tableM.put("dbVersion","Payebill_A");
                  tableM.put("dbVersionList","Payebilllist_A");
                  }
               }
           }else {
                if (DSPubDBInfoPayEBillDBVersion.trim().equals("4.0")){
                    tableM.put("dbVersion","Elecdoc");
                } else if (DSPubDBInfoPayEBillDBVersion.trim().equals("3.0")){
                    // For receipts, DB2 with version "3.0" gives Elecdoc_B. Other kinds give
                    // Elecdoc_A.
                    if (DSEBillDBDBKind.trim().equals("DB2")) {
                        tableM.put("dbVersion","Elecdoc_B");
                    } else {
                        tableM.put("dbVersion","Elecdoc_A");
                    }
                }
            }
          } else if ( tablekind == Util.ELECDOCTB ) {
              // ACCESS with MakeMDB "T" gives Elecdoc, whatever the versions are.
              if (DSEBillDBDBKind.trim().equals("ACCESS") && DSMDBInfoMakeMDB.trim().equals("T")) {
                  tableM.put("dbVersion","Elecdoc");
              }else {
                  // The DealSpec version is checked first. "6.0" there selects Elecdoc_C before
                  // the Elecdoc version is consulted.
                  if(DSPubDBInfoDealSpecEBillDBVersion.trim().equals("6.0")){
                      tableM.put("dbVersion","Elecdoc_C");
                  } else if (DSPubDBInfoElecdocDBVersion.trim().equals("4.0")){
                    tableM.put("dbVersion","Elecdoc");
                } else if (DSPubDBInfoElecdocDBVersion.trim().equals("3.0")){
                    // This is the same DB2 split as for receipts: Elecdoc_B for DB2, Elecdoc_A
                    // otherwise.
                    if (DSEBillDBDBKind.trim().equals("DB2")) {
                        tableM.put("dbVersion","Elecdoc_B");
                    } else {
                        tableM.put("dbVersion","Elecdoc_A");
                    }
                }
              }
          }
        return(tableM);
    }

    /**
     * Sale version "6.0" takes precedence over the MNASYBASE flag.
     */
    public HashMap getDownDBVersion(HashMap tableM) {
          // All three keys are set on every call. For example, sale version "6.0" with MNASYBASE
          // "T" still gives EbStatus_B, EbHistory and PubHist.
          if(DSPubDBInfoSaleEBillDBVersion.trim().equals("6.0")){
              tableM.put("dbVersionEBStatus","EbStatus_B");
              tableM.put("dbVersionEBHistory","EbHistory");
              tableM.put("dbVersionPubHist","PubHist");
          } else if(DSEBillDBMNASYBASE.trim().equals("T")){
              tableM.put("dbVersionEBStatus","EbStatus_M");
              tableM.put("dbVersionEBHistory","EbHistory_M");
              tableM.put("dbVersionPubHist","PubHist_M");
          } else {
              tableM.put("dbVersionEBStatus","EbStatus");
              tableM.put("dbVersionEBHistory","EbHistory");
              tableM.put("dbVersionPubHist","PubHist");
          }
        return(tableM);
    }

    /**
     * "a=1,b=2" gives param {DATA0=a, DATA1=b} and value {DATA0=1, DATA1=2}. Empty tokens are
     * skipped, so the appended comma adds nothing. A token without "=" throws. That exception is
     * logged, and the pairs read so far are kept; the param map can then hold one key more than
     * the value map.
     */
    public HashMap getAddSave(String addSaveStr,HashMap tableM,String kindStr) {
        // A null addSaveStr becomes "null,". The token "null" has no "=", so param gets
        // DATA0="null", the missing value throws, the exception is logged, and the value map stays
        // empty.
        String addStr = addSaveStr+",";
        HashMap addupdateparamM = new HashMap();
        HashMap addupdatevalueM = new HashMap();
        int addcnt=0;
        try{
            StringTokenizer st = new StringTokenizer(addStr,",");
            while(st.hasMoreTokens()) {
                String tokenStr = st.nextToken();
                // Splitting on "=" means "a=b=c" stores "a" and "b" and drops "c". "=1" is read as
                // the name "1" with no value, which throws after the name is put.
                StringTokenizer stsub = new StringTokenizer(tokenStr,"=");
                if( stsub.hasMoreTokens() ){
                        // Keys are DATA0, DATA1 and so on, in token order. The counter advances
                        // only after both puts succeed.
                        addupdateparamM.put("DATA"+addcnt,stsub.nextToken());
                        addupdatevalueM.put("DATA"+addcnt,stsub.nextToken());
                        addcnt++;
                }
            }
        }catch(Exception ex){
            logger.error("",ex);
        }
        // The maps are always stored under kindStr + "param" and kindStr + "value", even when they
        // are empty.
        tableM.put(kindStr+"param",addupdateparamM);
        tableM.put(kindStr+"value",addupdatevalueM);

        return(tableM);
    }

    /**
     * Same parsing as getAddSave, but lists keep the order and any repeated names.
     */
    public HashMap getAddSaveList(String addSaveStr,HashMap tableM,String kindStr) {
        // Lists keep duplicates in order. "a=1,a=2" gives param [a, a] and value [1, 2], where
        // getAddSave gives DATA0=a and DATA1=a.
        String addStr = addSaveStr+",";
        List fieldList = new ArrayList();
        List valueList = new ArrayList();
        HashMap addupdateparamM = new HashMap();
        HashMap addupdatevalueM = new HashMap();
        int addcnt=0;
        try{
            StringTokenizer st = new StringTokenizer(addStr,",");
            while( st.hasMoreTokens()) {
                String tokenStr = st.nextToken();
                StringTokenizer stsub = new StringTokenizer(tokenStr,"=");
                if( stsub.hasMoreTokens() ){
                        // If the value token is missing, the name has already been added, so the
                        // field list ends up one entry longer than the value list.
                        fieldList.add( stsub.nextToken() );
                        valueList.add( stsub.nextToken());
                        addcnt++;
                }
            }
        }catch(Exception ex){
            logger.error("",ex);
        }
        // The lists are stored even when they are empty or of different lengths.
        tableM.put(kindStr+"param",fieldList);
        tableM.put(kindStr+"value",valueList);

        return(tableM);
    }

    /**
     * "isDownloadRun" is always set. The other keys depend on TimeSet: MINUTE adds interval, start
     * time and date; TIME adds only the start date; DAY adds time and date; RESERVE adds day, time
     * and date. An unknown TimeSet adds only "timeSetStr".
     */
    public HashMap getAutoDownload(){
        HashMap paramM= new HashMap();
        // The raw flag is passed even when it is not "T", so the receiver can see that downloading
        // is off.
        paramM.put("isDownloadRun",DSAutoDownAutoDownloadUse);
        if( DSAutoDownAutoDownloadUse.equals("T") ){
            paramM.put("timeSetStr",DSAutoDownDownTimeSet);
            // TimeSet is compared exactly, so "minute" matches none of the four values and adds
            // only timeSetStr.
            if( DSAutoDownDownTimeSet.equals("MINUTE") ){
                paramM.put("minStr",DSAutoDownMin);
                paramM.put("startTimeStr",DSAutoDownStartTime);
                paramM.put("startMinStr",DSAutoDownStartMin);
                paramM.put("startDateStr",DSAutoDownStartDate);
            }else if( DSAutoDownDownTimeSet.equals("TIME") ){
                paramM.put("startDateStr",DSAutoDownStartDate);
            }else if( DSAutoDownDownTimeSet.equals("DAY") ){
                paramM.put("timeStr",DSAutoDownDownTime);
                paramM.put("startDateStr",DSAutoDownStartDate);
            }else if( DSAutoDownDownTimeSet.equals("RESERVE") ){
                paramM.put("dayStr",DSAutoDownDownDay);
                paramM.put("timeStr",DSAutoDownDownTime);
                paramM.put("startDateStr",DSAutoDownStartDate);
            }
        }
        return paramM;
    }

    /**
     * Builds the upload client's parameter map with the same TimeSet rules as getAutoDownload. It
     * also adds the document set and the combined upload data.
     */
    public HashMap getAutoUpload(){
        HashMap paramM= new HashMap();
        // isUploadRun carries the raw flag whether or not it is "T".
        paramM.put("isUploadRun",DSAutoUpAutoUploadUse);
        if( DSAutoUpAutoUploadUse.equals("T") ) {
            String uploadDataStr = new String();
            uploadDataStr = DSAutoUpUploadData;
            // UploadData and UpLoadTrans are joined with a comma. For example, "A" and "B" give
            // "A,B", and "" and "B" give "B".
            if( DSAutoUpUpLoadTrans.length() > 0 ){
                    if( uploadDataStr.length() > 0 ){
                        uploadDataStr = uploadDataStr + "," + DSAutoUpUpLoadTrans;
                    } else {
                        uploadDataStr = DSAutoUpUpLoadTrans;
                    }
            }
            // These three keys are added for every TimeSet whenever upload is on.
            paramM.put("timeSetStr",DSAutoUpTimeSet);
            paramM.put("docSetStr",DSAutoUpDocSet);
            paramM.put("uploadDataStr",uploadDataStr);
            if( DSAutoUpTimeSet.equals("MINUTE") ){
                paramM.put("minStr",DSAutoUpMin);
                paramM.put("startTimeStr",DSAutoUpStartTime);
                paramM.put("startMinStr",DSAutoUpStartMin);
                paramM.put("startDateStr",DSAutoUpStartDate);
            }else if( DSAutoUpTimeSet.equals("TIME") ){
                paramM.put("startDateStr",DSAutoUpStartDate);
            }else if( DSAutoUpTimeSet.equals("DAY") ){
                paramM.put("timeStr",DSAutoUpTime);
                paramM.put("startDateStr",DSAutoUpStartDate);
            }else if( DSAutoUpTimeSet.equals("RESERVE") ){
                paramM.put("dayStr",DSAutoUpDay);
                paramM.put("timeStr",DSAutoUpTime);
                paramM.put("startDateStr",DSAutoUpStartDate);
            }
           }
       return paramM;
    }
    
    /**
     * If either registration number is missing or blank, a LOGIN is performed with the given
     * password, and both are read again. A null userid throws on trim().
     */
    public HashMap getSendConfig(String userid,String passwd) {
        HashMap configM= new HashMap();
        String useridStr = userid;
        configM.put("useridStr",useridStr.trim());
        // smsStr is the converted "TRUE" or "FALSE" value set by refreshDataSet.
        configM.put("smsStr",DSPubInfoSmsSendYN );
        configM.put("certExpireCheckStr",DSPubInfoCertiExpireCheckYN );
        configM.put("futureYNStr",DSPubInfoFutureYN );
        configM.put("cryptoSaleEBill",DSDBTableCryptoSaleEBill);
        // Both numbers come from ClientConfiguration.userInfoMgr for this user id.
        String signerStr    = ClientConfiguration.userInfoMgr.getBizRegno(useridStr);
        String signerCoStr  = ClientConfiguration.userInfoMgr.getCorpRegno(useridStr);
        if (signerStr == null || signerStr.trim().length() == 0 ||
            signerCoStr == null || signerCoStr.trim().length() == 0 ) {
            String passwdStr = new String();
            passwdStr = passwd;
            ComServer comserver = new ComServer(this);
            // The LOGIN through ComServer uses the caller's password. The numbers read after it
            // are stored as returned, null included.
            comserver.doSvrAction(useridStr,passwdStr,"LOGIN","");
            configM.put("signerStr",ClientConfiguration.userInfoMgr.getBizRegno(useridStr));
            configM.put("signerCoStr",ClientConfiguration.userInfoMgr.getCorpRegno(useridStr));
        } else {
            configM.put("signerStr",signerStr);
            configM.put("signerCoStr",signerCoStr);
        }
        return configM;
    }

    /**
     * Returns the business registration number for id together with the certificate-expiry flag.
     * When the number is missing, it logs in with the stored password first.
     */
    public HashMap getSigner(String id) {
        HashMap configM= new HashMap();
        String signerStr  = ClientConfiguration.userInfoMgr.getBizRegno(id);
        // The stored password is fetched even when no login follows.
        String passwdStr =  ClientConfiguration.userInfoMgr.getUserPw(id);
        configM.put("certExpireCheckStr",DSPubInfoCertiExpireCheckYN );

        // Only the business number is checked. A blank but non-empty value counts as present. The
        // login uses the stored password.
        if (signerStr == null || signerStr.length() <= 0 ) {
            ComServer comserver = new ComServer(this);
            comserver.doSvrAction(id,passwdStr,"LOGIN","");
            // The number is read again after the login and stored as returned.
            configM.put("signerStr",ClientConfiguration.userInfoMgr.getBizRegno(id));
        } else {
            configM.put("signerStr",signerStr);
        }
        return configM;
    }
    /**
     * A null or empty number leaves searchM unchanged. An unknown pubkind stores the number under
     * the key "".
     */
    public HashMap setSearchCondiRegNo(int pubkind,String bizRegno,HashMap searchM) {
        // Unlike in getSearchCondition, the key here comes only from pubkind: coregno for ISSUE,
        // TRUST_BROKER and TRUST_ISSUE, and reccoregno for RECV and TRUST_RECV.
        if( bizRegno != null && !bizRegno.equals("")){
                String item = "";
                if( pubkind == Util.ISSUE ){
                    item ="coregno";
                }else if( pubkind == Util.RECV ){
                    item = "reccoregno";
                }else if( pubkind == Util.TRUST_BROKER ){
                    item = "coregno";
                }else if( pubkind == Util.TRUST_ISSUE ) {
                    item = "coregno";
                }else if( pubkind == Util.TRUST_RECV ) {
                    item = "reccoregno";
                }
                logger.debug(" Config setSearchCondiRegNo _" + item + "_" + bizRegno);
                searchM.put(item,bizRegno);
        }
        return(searchM);
    }

      /**
       * clientKind must be exactly "DOWN" or "UP", and null throws. Any other value does nothing. A
       * client is only recreated while its Use setting is "T".
       */
      public void checkThread(String clientKind){
          // The limit is Util.oneMinute times 30. It is computed once per call and shared by both
          // checks below.
          long limitLong = Util.oneMinute * 30L ; // limit -- 30분
          // The two checks are separate ifs, but a value cannot equal both "DOWN" and "UP", so at
          // most one block runs.
          if ( clientKind.equals("DOWN") ){
              // autodownload
              if( DSAutoDownAutoDownloadUse.trim().equals("T")) {
                  if( autodownloadclient != null ){
                    // Elapsed time since the client's recorded start, measured against the current
                    // clock.
                    long differLong = new Date().getTime() - autodownloadclient.getStartDateLong();
                    // Restart only when the client has been running longer than three periods and
                    // also longer than 30 minutes. Elapsed time comes from Date.getTime(), so
                    // getPeriod() and getStartDateLong() are treated as milliseconds. With a
                    // 5-minute period, three periods is 15 minutes, so the 30-minute limit
                    // governs. With a 20-minute period, three periods is 60 minutes, and that
                    // governs instead.
                    if (autodownloadclient.getPeriod()*3L < differLong && differLong > limitLong){
                        autodownloadclient.doStop();
                        logger.info(" AGAgInfoGAutoDownloadUse is stop before restart in checkThread()");
                        // The replacement gets a fresh parameter map, so it picks up any settings
                        // loaded since the old client started.
                        autodownloadclient = new AutoDownloadClient(this);
                        autodownloadclient.doAutoDownload(this.getAutoDownload());
                    }
                 } else {
                    // No client exists yet, for example when the setting was "F" at the last
                    // startAuto. One is created here without any elapsed-time check.
                    autodownloadclient = new AutoDownloadClient(this) ;
                    autodownloadclient.doAutoDownload(this.getAutoDownload());
                 }
              }
          }
          if ( clientKind.equals("UP")   ){
              // Autoupload
              if( DSAutoUpAutoUploadUse.equals("T") ){
                  if( autouploadclient != null ){
                    long differLong = new Date().getTime() - autouploadclient.getStartDateLong();
                    // The upload check uses the same rule as the download check: elapsed time must
                    // exceed three periods and 30 minutes before the client is stopped and
                    // recreated.
                    if ( autouploadclient.getPeriod()*3L < differLong && differLong > limitLong){
                        autouploadclient.doStop();
                        logger.info(" AGAgInfoGAutoUploadUse is stop before restart in checkThread()");
                        autouploadclient = new AutoUploadClient(this);
                        autouploadclient.doAutoUpload(this.getAutoUpload());
                    }

                 } else {
                    // As for download, when the flag is "T" and no client exists, one is created
                    // without any time check.
                    autouploadclient = new AutoUploadClient(this);
                    autouploadclient.doAutoUpload(this.getAutoUpload());
                 }
              }
          }
      }
      /**
       * A non-static inner class, so it logs through the enclosing Config's logger. Callers must
       * call loadXml before valueOf.
       */
      class DomPaser {
        /**
         * Holds the parsed document used by every valueOf call on this instance. It is null until
         * loadXml succeeds.
         */
        Document doc = null;
        /**
         * Parse errors are logged and not rethrown; doc then stays null for this instance.
         */
        public void loadXml(InputStream is) {
            SAXBuilder builder = new SAXBuilder();
            try {
                // SAXBuilder reads the whole stream into a JDOM Document here. The caller still
                // owns the stream and closes it.
                doc = builder.build(is);
            } catch (Exception e) {
                logger.error("",e);
            }
        }
        /**
         * Returns "" when the expression yields null, so callers can trim. A bad expression
         * returns null instead, and the caller's trim() then throws.
         */
        public String valueOf(String xpath) {
            XPath xxpath;
            try {
                // The expression is compiled on every call. When the result is not null, valueOf
                // is evaluated twice below.
                xxpath = XPath.newInstance(xpath);
                if (xxpath.valueOf(doc)==null) return "";
                return xxpath.valueOf(doc);
            } catch (JDOMException e) {
            
		// Failures here go to standard output, with the stack trace on standard error, not to the
		// logger used elsewhere.
		System.out.println(xpath);
                 e.printStackTrace();
                return null;
            }
        }
    }
}
