/*
 * Loads the CLIENT_CONFIG resource bundle into public static fields, then builds the shared
 * UserInfoMgr from the user info XML and an iBATIS SqlMapClient whose database password may first
 * be AES-decrypted. All state is static, so every caller sees one copy, nothing is set until init
 * runs, and a later call reloads everything. Within init, the password-crypto flag is read before
 * the user manager is built because that constructor reads it. A missing required key or a failed
 * build ends init with an exception.
 */
package com.branotra.agent.util;

import com.ibatis.common.resources.Resources;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;
import com.branotra.agent.user.UserInfoMgr;

import java.io.Reader;
import java.util.Properties;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 설정파일에 대한 값을 가져오는 클래스<br>
 */
public class ClientConfiguration {

	private static final Logger logger = LoggerFactory.getLogger(ClientConfiguration.class);
	/**
	 * Always reset to false by init; nothing here sets it to true.
	 */
	public static boolean isMDB;
	private static Reader reader = null;
	public static String DBCONFIG_FILE;
	public static String ZENBEVEX_PASSWD;

	public static String DB_ENCODING;
	public static String DB_LIMIT;
	public static String SIGN_TEST;

	/**
	 * Parsed from DECIMAL_POINT through Util.S2I, with 2 passed as the second argument.
	 */
	public static int DECIMAL_POINT;
	/**
	 * These two default to true: only a trimmed value of exactly "F" turns them off, and a missing
	 * key leaves them on, while "f" also leaves them on.
	 */
	public static boolean IS_ZERO_CUT_CNT;
	public static boolean IS_ZERO_CUT_PRICE;
	/**
	 * Defaults to false and becomes true only for a trimmed "T"; it decides whether stored user,
	 * certificate and database passwords are AES-decrypted.
	 */
	public static boolean IS_PASSWORD_CRYTO;
	public static boolean isRun = false;

	public static String REALTIME;
	public static String REALTIME_PERIOD;
	public static String REALTIME_LIMITCOUNT;
	public static String REALTIME_ISSUECANCELREQ;
	public static String REALTIME_RECVAPPRL;
	public static String REALTIME_RECVRET;
	public static String REALTIME_ISSUECANCELREQAPPRL;
	public static String REALTIME_ISSUECANCELREQRET;
	public static String REALTIME_SIGNNOSIGNDOC;
	public static String REALTIME_DOWNSTAT;
	public static String REALTIME_XMLDOWN;
	public static String REALTIME_DOWNKIND;
	public static String REALTIME_DOWNHIST;

	/**
	 * Reset to empty strings on every init.
	 */
	public static String Signer;
	public static String SignerCo;

	public static String BRANOTRA_COREGNO;

	public static String VERSION_FILE;

	public static String AGENT_FILE;
	public static String DATASET_FILE;
	public static String POOLAGENTSQLMAPCONFIG_XML;
	public static String CROSSDEV_FILE;
	public static String USERINFO_FILE;
	public static String ZENBEVEX_CONF;
	public static String ISSUE_LIMIT_DATE;

	private static ResourceBundle resource = null;
	/**
	 * Stays null until init builds it successfully.
	 */
	public static SqlMapClient sqlMapper = null;

	public static UserInfoMgr userInfoMgr = null;

	private ClientConfiguration() {
	}

	public static void init() {
		resource = null;
		// getBundle and the unguarded getString calls below throw MissingResourceException when
		// the bundle or a key is absent, so those keys are required.
		resource = ResourceBundle.getBundle("CLIENT_CONFIG");

		REALTIME = resource.getString("REALTIME").trim();
		REALTIME_LIMITCOUNT = resource.getString("REALTIME_LIMITCOUNT").trim();
		REALTIME_PERIOD = resource.getString("REALTIME_PERIOD").trim();
		REALTIME_ISSUECANCELREQ = resource.getString("REALTIME_ISSUECANCELREQ").trim();
		REALTIME_RECVAPPRL = resource.getString("REALTIME_RECVAPPRL").trim();
		REALTIME_RECVRET = resource.getString("REALTIME_RECVRET").trim();
		REALTIME_ISSUECANCELREQAPPRL = resource.getString("REALTIME_ISSUECANCELREQAPPRL").trim();
		REALTIME_ISSUECANCELREQRET = resource.getString("REALTIME_ISSUECANCELREQRET").trim();
		REALTIME_SIGNNOSIGNDOC = resource.getString("REALTIME_SIGNNOSIGNDOC").trim();
		REALTIME_DOWNSTAT = resource.getString("REALTIME_DOWNSTAT").trim();
		REALTIME_XMLDOWN = resource.getString("REALTIME_XMLDOWN").trim();
		REALTIME_DOWNKIND = resource.getString("REALTIME_DOWNKIND").trim();
		REALTIME_DOWNHIST = resource.getString("REALTIME_DOWNHIST").trim();

		Signer = new String();
		SignerCo = new String();

		// Unlike the REALTIME values, these are stored untrimmed.
		BRANOTRA_COREGNO = resource.getString("BRANOTRA_COREGNO");
		VERSION_FILE = resource.getString("Version_FILE");
		AGENT_FILE = resource.getString("Agent_FILE");
		DATASET_FILE = resource.getString("Dataset_FILE");
		CROSSDEV_FILE = resource.getString("CROSSDEV_CONTEXT");
		DB_LIMIT = resource.getString("DBLIMIT");
		SIGN_TEST = resource.getString("TEST");
		isMDB = false;
		ZENBEVEX_CONF = resource.getString("ZENBEVEX_CONF");
		DBCONFIG_FILE = resource.getString("DBCONFIG_FILE");
		DECIMAL_POINT = Util.S2I(resource.getString("DECIMAL_POINT"), 2);
		try {
			IS_ZERO_CUT_CNT = !resource.getString("IS_ZERO_CUT_CNT").trim().equals("F");
		} catch (Exception ex) {
			IS_ZERO_CUT_CNT = true;
		}
		try {
			IS_ZERO_CUT_PRICE = !resource.getString("IS_ZERO_CUT_PRICE").trim().equals("F");
		} catch (Exception ex) {
			IS_ZERO_CUT_PRICE = true;
		}
		try {
			IS_PASSWORD_CRYTO = resource.getString("IS_PASSWORD_CRYTO").trim().equals("T");
		} catch (Exception ex) {
			IS_PASSWORD_CRYTO = false;
		}
		try {
			USERINFO_FILE = resource.getString("USERINFO_FILE").trim();
		} catch (Exception e) {
			// Fallback path used whenever the key lookup fails for any reason.
			USERINFO_FILE = "../Conf/UserInfo.xml";
		}

		try {
			// Must come after IS_PASSWORD_CRYTO is set, since the UserInfoMgr constructor decrypts
			// passwords based on it; any load error becomes a RuntimeException that stops init
			// before the SQL map is built.
			userInfoMgr = new UserInfoMgr(USERINFO_FILE);
		} catch (Exception e) {
			logger.error("", e);
			throw new RuntimeException("User Info file have an error. " + e, e);
		}
		Config config = Config.getInstance();
		DB_ENCODING = config.DSEBillDBEncoding;

		POOLAGENTSQLMAPCONFIG_XML = resource.getString("POOLAGENTSQLMAPCONFIG_XML");
		logger.debug("========>" + POOLAGENTSQLMAPCONFIG_XML);

		Properties prop = new Properties();
		// An empty configured password adds no password property at all, and a non-empty one that
		// matches neither crypto branch below is also left out of prop.
		if (!"".equals(config.DSEBillDBPassword)) {
			if ((!config.DSEBillDBConnect.equals("MANUAL") && IS_PASSWORD_CRYTO)	// config에서 다른 DB 커넥션 방식을 선택하고, api에서 Client_config.properties의 ISPASSWORDCRYPTO를 태고, AES 사용 
					|| (config.DSEBillDBConnect.equals("MANUAL") && config.DSEBillDBManualPwdCrypto.equals("T"))) {	// config에서 MANUAL 커넥션 + 암호화 패스워드 형식을 선택했을 때
				try {
					String pwd = AES.decrypt(Util.AES_KEY, config.DSEBillDBPassword);
					pwd = pwd.replaceAll("＆", "&");	// 전각 앰퍼샌드를 &로 되돌린다.
					prop.setProperty("connections.edoc.password", pwd);
				} catch (Exception e) {
					prop.setProperty("connections.edoc.password", ""); // value가 BLANK일 때는 그냥 넣어버리고 디비에서 실패하는 방향으로..
				}
			}
		}
		// The password slot is logged as a fixed mask, so the real value is not written to the
		// log.
		logger.debug(
				"config.DSEBillDBConnect={}, ClientConfiguration.IS_PASSWORD_CRYTO={}, config.DSEBillDBDBKind={}, config.DSEBillDBManualPwdCrypto={}, Password={}",
				new Object[] { config.DSEBillDBConnect, IS_PASSWORD_CRYTO, config.DSEBillDBDBKind, config.DSEBillDBManualPwdCrypto,
						"****" });
		try {
			// The reader is kept in a static field and closed in finally whether or not the build
			// succeeds; a failure to close is only logged.
			reader = Resources.getResourceAsReader(POOLAGENTSQLMAPCONFIG_XML);
			sqlMapper = SqlMapClientBuilder.buildSqlMapClient(reader, prop);
		} catch (Exception e) {
			logger.error("", e);
			throw new RuntimeException("Something bad happened while building the SqlMapClient instance." + e, e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception ex) {
					logger.error("", ex);
				}
			}
		}
	}
}
