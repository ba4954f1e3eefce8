/*
 * Migrates a client installation's settings from an older layout under a source root to a newer
 * layout under a target root. proc runs the steps in a fixed order: directory and password-setting
 * checks, then AgentConfig.xml, UserInfo.xml with its certificate directories, DataSetConfig.xml,
 * zenbevex.conf and, on Windows, the Excel form files. XML files are read from the source Conf
 * with JDOM, edited through small XPath helpers, and written as EUC-KR text over the same file
 * name in the target Conf. Each step signals failure by throwing an Exception with a message, and
 * proc catches it, so later steps are skipped.
 */
package com.branotra.agent.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Mig3To4 {

	/**
	 * Named after the runtime class; each step's progress message goes both to standard output and
	 * to this debug log.
	 */
	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	public static void main(String[] args) {

		Mig3To4 mig3To4 = new Mig3To4();

		// Accepts a source root and an optional target root; any other argument count prints an
		// error and exits with status 0.
		if (args.length < 1 || args.length > 2)
		{
			System.out.println("인자값 오류");
			System.exit(0);
		}

		String srcPath = args[0];

		String tgtPath = null;

		if (args.length > 1) {
			tgtPath = args[1];
		} else {
			// Without a second argument the target is the parent of the working directory, e.g.
			// running from /opt/app/bin targets /opt/app.
			tgtPath = Paths.get(System.getProperty("user.dir")).getParent().toString();
		}

		mig3To4.proc(srcPath, tgtPath);
	}

	/**
	 * The order matters: both checks run before any target file is written, and an exception in
	 * any step stops every later one. Errors are printed and logged but not rethrown, so callers
	 * learn of failure only through that output.
	 */
	public void proc(String srcPath, String tgtPath) {
		try {
			String comment = null;

			// Paths are joined with the platform separator; "cert/USER" keeps a forward slash,
			// which Java also accepts on Windows.
			String srcClassesPath = srcPath + File.separator + "classes";
			String srcConfPath = srcPath + File.separator + "Conf";
			String srcCertUserPath = srcPath + File.separator + "cert/USER";

			String tgtConfPath = tgtPath + File.separator + "Conf";
			String tgtCertUserPath = tgtPath + File.separator + "cert/USER";

			checkDir(srcPath, tgtPath); // 디렉토리 체크

			comment = "디렉토리 체크 완료";
			System.out.println(comment);
			logger.debug("{} ", comment);

			checkCryto(srcClassesPath); // 암호화 여부 체크

			comment = "암호화 여부 체크 완료";
			System.out.println(comment);
			logger.debug("{} ", comment);

			procAgent(srcConfPath, tgtConfPath); // Agent 처리

			comment = "AgentConfig.xml 처리 완료";
			System.out.println(comment);
			logger.debug("{} ", comment);

			procCert(srcConfPath, tgtConfPath, srcCertUserPath, tgtCertUserPath); // 공인 인증서 처리

			comment = "UserInfo.xml 인증서 처리 완료";
			System.out.println(comment);
			logger.debug("{} ", comment);

			procDataSetConfig(srcConfPath, tgtConfPath, srcClassesPath); // DataSet 처리

			comment = "DataSetConfig.xml 처리 완료";
			System.out.println(comment);
			logger.debug("{} ", comment);

			procZenbevex(srcConfPath, tgtConfPath);

			comment = "zenbevex.conf 처리 완료";
			System.out.println(comment);
			logger.debug("{} ", comment);

			// The Excel step runs only when os.name contains "win" in any letter case, e.g.
			// "Windows 10".
			String osName = System.getProperty("os.name");

			if (osName.toLowerCase().contains("win")) {
				procExcel(srcConfPath, tgtConfPath);

				comment = "엑셀 파일 양식 처리 완료";
				System.out.println(comment);
				logger.debug("{} ", comment);
			}

			comment = "작업이 성공적으로 완료됐습니다. ";
			System.out.println("\n" + comment);
			logger.debug("{} ", comment);

		} catch (Exception e) {
			System.out.println(e.getMessage());
			logger.error("에러 내용 : ", e);
		}
	}

	/**
	 * Only existence is tested, so a regular file with the expected name also passes; the first
	 * missing entry throws and the rest are not checked.
	 */
	public void checkDir(String srcPath, String tgtPath) throws Exception {
		// 구버전 확인
		File srcClasses = Paths.get(srcPath, "classes").toFile();
		if (!srcClasses.exists()) {
			throw new Exception("구버전 경로에 classes 디렉토리가 없습니다.");
		}

		File srcConf = Paths.get(srcPath, "Conf").toFile();
		if (!srcConf.exists()) {
			throw new Exception("구버전 경로에 Conf 디렉토리가 없습니다.");
		}

		// 신버전 확인
		File tgtClasses = Paths.get(tgtPath, "classes").toFile();
		if (!tgtClasses.exists()) {
			throw new Exception("신버전 경로에 classes 디렉토리가 없습니다.");
		}

		File tgtConf = Paths.get(tgtPath, "Conf").toFile();
		if (!tgtConf.exists()) {
			throw new Exception("신버전 경로에 Conf 디렉토리가 없습니다.");
		}

	}

	public void checkCryto(String classesPath) throws Exception {
		// A missing key defaults to "F"; only the exact trimmed value "T" passes, so "t" or "true"
		// stops the migration.
		Properties resource = getProps(classesPath + File.separator + "CLIENT_CONFIG.properties");
		boolean isPasswordCryto = resource.getProperty("IS_PASSWORD_CRYTO", "F").trim().equals("T");

		if (!isPasswordCryto) {
			throw new Exception(
					"TrusAgent V4환경 세팅 중 비밀번호 암호화 관련하여 고객 센터(0000-0000)로 문의 하십시요.");
		}
	}

	public void checkManual(String srcConfPath) throws Exception {
		// Loads the source DataSetConfig.xml and passes only when EBillDB/Connect trims to
		// "MANUAL"; any other value, including an absent element (empty string), throws.
		File srcDataSetConfig = Paths.get(srcConfPath, "DataSetConfig.xml").toFile();

		Document doc = null;

		try {
			doc = loadXml(srcDataSetConfig);
		} catch (Exception e) {
			throw new Exception("구버전 DataSetConfig.xml 파일 로딩 오류");
		}

		String connect = getValue(doc, "//DataSet/EBillDB/Connect");
		boolean isManual = connect.trim().equals("MANUAL");

		if (!isManual) {
			throw new Exception(
					"TrusAgent V4환경 세팅 중 DB연결 방식이 MANUAL인 경우로 고객 센터(0000-0000)로 문의 하십시요.");
		}
	}

	/**
	 * Notice : AgentConfig.xml Migration
	 * 
	 * @param srcConfPath
	 * @param tgtConfPath
	 * @throws Exception
	 */
	public void procAgent(String srcConfPath, String tgtConfPath) throws Exception {
		// The target file's earlier content is never read; it is simply overwritten with the
		// edited source document.
		File srcAgentConfig = Paths.get(srcConfPath, "AgentConfig.xml").toFile();
		File tgtAgentConfig = Paths.get(tgtConfPath, "AgentConfig.xml").toFile();

		Document doc = null;

		try {
			doc = loadXml(srcAgentConfig);
		} catch (Exception e) {
			throw new Exception("구버전 AgentConfig.xml 파일 로딩 오류");
		}

		// AgentInfo의 ProgramTitle - 있으면 값 변경, 없으면 추가
		if (getXPathElement(doc, "//Agent/AgentInfo/ProgramTitle") != null) {
			setValue(doc, "//Agent/AgentInfo/ProgramTitle", "BranoTra V4");
		} else {
			// ProgramTitle추가
			Element programTitle = new Element("ProgramTitle").setText("BranoTra V4");
			insertAfterElement(doc, "//Agent/AgentInfo/AutoVersionCheck", programTitle);
		}

		// AgentConfig 모든 http: URL을 https:로 변경
		Element rootElement = doc.getRootElement();
		// Walks the whole tree, so every leaf element's text containing "http:" is switched to
		// https.
		replaceHttpToHttps(rootElement);

		// The same encoding is given to the serializer and the writer so the XML declaration
		// matches the bytes on disk.
		String xml = toString(doc, "euc-kr");
		try {
			writeString(tgtAgentConfig, xml, "euc-kr");
		} catch (Exception e) {
			logger.error("procAgent 에러 내용 : ", e);
			throw new Exception("신버전 AgentConfig.xml 쓰기 중 에러 발생");
		}
	}

	/**
	 * Notice : 공인 인증서 마이그레이션
	 * 
	 * @param srcConfPath
	 * @param tgtConfPath
	 * @param srcCertUserPath
	 * @param tgtCertPath
	 */
	public void procCert(String srcConfPath, String tgtConfPath, String srcCertUserPath, String tgtCertPath)
			throws Exception {
		File srcUserInfo = Paths.get(srcConfPath, "UserInfo.xml").toFile();
		File tgtUserInfo = Paths.get(tgtConfPath, "UserInfo.xml").toFile();

		Document doc = null;
		try {
			// UserInfo.xml is copied unchanged; the source is parsed afterwards only to learn
			// which certificate directories to copy.
			Files.copy(srcUserInfo.toPath(), tgtUserInfo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception e) {
			logger.error("UserInfo.xml 카피 중 에러 : ", e);
			throw new Exception("UserInfo.xml 카피 중 에러 발생");
		}

		try {
			doc = loadXml(srcUserInfo);
		} catch (Exception e) {
			logger.error("구버전 UserInfo.xml 파일 로딩 오류 : ", e);
			throw new Exception("구버전 UserInfo.xml 파일 로딩 오류");
		}

		// Each CertDn's trimmed text names a subdirectory under cert/USER on both source and
		// target side.
		List<Element> certDns = getXPathElements(doc, "//UserInfo/User/CertDn");

		File tgtCertPathDir = new File(tgtCertPath);
		if (!tgtCertPathDir.exists()) {
			// The result of mkdirs is ignored; a directory that could not be made surfaces as a
			// failure in the copy loop below.
			tgtCertPathDir.mkdirs();
		}

		try {
			for (Element certDn : certDns) {
				File src = Paths.get(srcCertUserPath, certDn.getTextTrim()).toFile();
				File tgt = Paths.get(tgtCertPath, certDn.getTextTrim()).toFile();

				logger.debug("원본 path : {}, 카피 path : {} ", src.getAbsolutePath(), tgt.getAbsoluteFile());

				// 카피하기전 tgt 안의 파일 삭제
				if (tgt.exists()) {
					// Files directly inside an existing target directory are deleted first because
					// REPLACE_EXISTING cannot replace a non-empty directory; nested subdirectories
					// are not emptied.
					File[] tgtSubFiles = tgt.listFiles();

					for (File file : tgtSubFiles) {
						file.delete();
					}
				}
				// Copying a directory this way creates only the directory itself, which is why
				// each direct child is copied separately below.
				Files.copy(src.toPath(), tgt.toPath(), StandardCopyOption.REPLACE_EXISTING);

				// src 디렉토리 안에 파일들 카피
				File[] srcFiles = src.listFiles();
				File tgtChild = null;
				for (File child : srcFiles) {
					tgtChild = Paths.get(tgtCertPath, certDn.getTextTrim(), child.getName()).toFile();
					Files.copy(child.toPath(), tgtChild.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		} catch (Exception e) {
			// One failed certificate aborts the whole step; directories already copied stay in
			// place.
			logger.error("인증서 파일 카피 중 오류 : ", e);
			throw new Exception("인증서 파일 카피 중 오류");
		}

	}

	public void procDataSetConfig(String srcConfPath, String tgtConfPath, String classesPath) throws Exception {
		File srcDataSetConfig = Paths.get(srcConfPath, "DataSetConfig.xml").toFile();
		File tgtDataSetConfig = Paths.get(tgtConfPath, "DataSetConfig.xml").toFile();

		Document doc = null;

		try {
			doc = loadXml(srcDataSetConfig);
		} catch (Exception e) {
			logger.error("구버전 DataSetConfig.xml 파일 로딩 오류 : ", e);
			throw new Exception("구버전 DataSetConfig.xml 파일 로딩 오류");
		}

		Properties resource = getProps(classesPath + File.separator + "CLIENT_CONFIG.properties");

		// DBPORT and DBENCODING must be present in CLIENT_CONFIG.properties; they become the new
		// Port and Encoding elements.
		String dbPort = resource.getProperty("DBPORT").trim();
		String dbEncoding = resource.getProperty("DBENCODING").trim();

		String oracleService = getValue(doc, "//DataSet/EBillDB/OracleService");
		String oracleServiceName = getValue(doc, "//DataSet/EBillDB/OracleServiceName");

		Element port = new Element("Port").setText(dbPort);
		Element encoding = new Element("Encoding").setText(dbEncoding);
		Element oracleServiceNameEle = null;

		// Either old flag being "T" yields OracleServiceName "T"; an absent element reads as ""
		// because an empty XPath node-set has an empty string value.
		if (oracleService.equals("T") || oracleServiceName.equals("T")) {
			oracleServiceNameEle = new Element("OracleServiceName").setText("T");
		} else {
			oracleServiceNameEle = new Element("OracleServiceName").setText("");
		}

		// oracleService, oracleServiceName 삭제
		removeElement(doc, "//DataSet/EBillDB/OracleService");
		removeElement(doc, "//DataSet/EBillDB/OracleServiceName");

		// oracleServiceName, Port, Encoding 추가
		insertAfterElement(doc, "//DataSet/EBillDB/UserID", oracleServiceNameEle);
		// Each insert anchors on the element added just before, giving the order UserID,
		// OracleServiceName, Port, Encoding.
		insertAfterElement(doc, "//DataSet/EBillDB/OracleServiceName", port);
		insertAfterElement(doc, "//DataSet/EBillDB/Port", encoding);

		// 버전
		setValue(doc, "//DataSet/VersionInfo/Version", "4.0.0.2");
		// 브로커 사용 False 로 기본 셋팅
		setValue(doc, "//DataSet/DBTableBroker/Change", "F");

		// DataSetConfig 모든 http: URL을 https:로 변경
		Element rootElement = doc.getRootElement();
		replaceHttpToHttps(rootElement);

		String xml = toString(doc, "euc-kr");
		try {
			writeString(tgtDataSetConfig, xml, "euc-kr");
		} catch (Exception e) {
			logger.error("신버전 DataSetConfig.xml 쓰기 중 에러 : ", e);
			throw new Exception("신버전 DataSetConfig.xml 쓰기 중 에러 발생");
		}
	}

	public void procZenbevex(String srcConfPath, String tgtConfPath) throws Exception {
		File srcZenbevexConf = Paths.get(srcConfPath, "zenbevex.conf").toFile();
		File tgtZenbevexConf = Paths.get(tgtConfPath, "zenbevex.conf").toFile();

		Properties resource = getProps(srcZenbevexConf.getAbsolutePath());
		
		for (Object key : resource.keySet()) {
			// Properties.load reads bytes as ISO-8859-1, so each value is turned back into its raw
			// bytes and decoded as EUC-KR; a two-byte EUC-KR character loads as two Latin-1
			// characters and becomes one character again.
			resource.setProperty(key.toString(), new String(resource.get(key).toString().getBytes("iso-8859-1"), "euc-kr"));
		}

		// The target file acts as the template: its comments, blank lines and key order are kept,
		// and only values are taken from the source.
		List<String> contents = Files.readAllLines(Paths.get(tgtZenbevexConf.getAbsolutePath()),
				Charset.forName("euc-kr"));

		String key = null;
		String resourceValue = null;
		StringBuffer srcSb = new StringBuffer();

		for (String content : contents) {

			// #으로 주석처리 및 공백 아닌 행만 처리
			if (!content.trim().startsWith("#") && !content.trim().isEmpty()) {
				// The key is the trimmed text before the first '=', e.g. "NetOpt = 1" gives
				// "NetOpt"; each non-comment, non-blank line is expected to contain '='.
				key = content.substring(0, content.indexOf("=")).trim();

				if (resource.getProperty(key) != null) {
					resourceValue = resource.getProperty(key);
				} else {
					resourceValue = "";
				}

				// Policy, CertDN and TestRoot always keep the target's own line.
				if (!(key.equals("Policy") || key.equals("CertDN") || key.equals("TestRoot"))) {
					// NetOpt 특별 처리
					if (key.equals("NetOpt")) {
						if (!resourceValue.isEmpty()) {
							srcSb.append(key).append(" = ").append(resourceValue).append(System.lineSeparator());
						} else {
							if (resource.containsKey("LDAPOpt")) {
								resourceValue = resource.getProperty("LDAPOpt");
								srcSb.append(key).append(" = ").append(resourceValue).append(System.lineSeparator());
							} else {
								// 라인 그대로 append
								srcSb.append(content).append(System.lineSeparator());
							}
						}
					} else {
						// properties에 key가 있을 경우만 prop값으로 대체
						if (resource.containsKey(key)) {
							srcSb.append(key).append(" = ").append(resourceValue).append(System.lineSeparator());
						} else {
							srcSb.append(content).append(System.lineSeparator());
						}
					}
				} else {
					// 라인 그대로 append
					srcSb.append(content).append(System.lineSeparator());
				}
			} else {
				// 라인 그대로 append
				srcSb.append(content).append(System.lineSeparator());
			}
		}

		// Each line, the last one included, ends with the platform separator, and the file is
		// overwritten in EUC-KR.
		Files.write(Paths.get(tgtZenbevexConf.getAbsolutePath()), srcSb.toString().getBytes("euc-kr"));
	}

	public void procExcel(String srcConfPath, String tgtConfPath) throws Exception {
		// A failure in the Excel info file skips the MDB schema.
		setExcelInfoConfig(srcConfPath, tgtConfPath);
		setMdbSchema(srcConfPath, tgtConfPath);
	}

	/**
	 * Notice : 엑셀 제출 양식 중 당초국세청승인번호 처리
	 * 
	 * @param srcConfPath
	 * @param tgtConfPath
	 * @throws Exception
	 */
	public void setExcelInfoConfig(String srcConfPath, String tgtConfPath) throws Exception {
		File srcExcelInfoConfig = Paths.get(srcConfPath, "ExcelInfoConfig.xml").toFile();
		File tgtExcelInfoConfig = Paths.get(tgtConfPath, "ExcelInfoConfig.xml").toFile();

		Document doc = null;
		try {
			doc = loadXml(srcExcelInfoConfig);
		} catch (Exception e) {
			throw new Exception("구버전 ExcelInfoConfig.xml 파일 로딩 오류");
		}

		// 1. Caption, UserTitle, Match중에 당초국세청승인번호값이 있으면 삭제
		removeElement(doc, "/Excel/SaleEBill/SheetInfo/org_nts_issueid");
		removeElement(doc, "/Excel/SaleEBill/TitleMatch/당초국세청승인번호");
		removeElement(doc, "/Excel/SaleEBill_Small/SheetInfo/org_nts_issueid");
		removeElement(doc, "/Excel/SaleEBill_Small/TitleMatch/당초국세청승인번호");

		// 2. org_nts_issueid 값 추가 (CustomSet="true" Use="false" Null="true" BaseValue=""
		// UserTitle="당초국세청승인번호 Caption="당초국세청승인번호">)
		try {
			// The new element is placed right after nts_issueid, which must exist in SheetInfo.
			insertAfterElement(doc, "/Excel/SaleEBill/SheetInfo/nts_issueid", new Element("org_nts_issueid")
					.setAttribute("CustomSet", "true").setAttribute("Use", "false").setAttribute("Null", "true")
					.setAttribute("BaseValue", "").setAttribute("UserTitle", "당초국세청승인번호")
					.setAttribute("Caption", "당초국세청승인번호"));
		} catch (Exception e) {
			throw new Exception(
					"ExcelInfoConfig의 /Excel/SaleEBill/SheetInfo/nts_issueid 다음 org_nts_issueid 추가시 에러 발생");
		}

		// 3. org_nts_issueid Caption와 UserTitle이 같은 "당초국세청승인번호" 추가
		try {
			// The element is named by the caption itself, and its Match attribute points to
			// org_nts_issueid.
			insertAfterElement(doc, "/Excel/SaleEBill/TitleMatch/국세청승인번호",
					new Element("당초국세청승인번호").setAttribute("Match", "org_nts_issueid"));
		} catch (Exception e) {
			throw new Exception(
					"ExcelInfoConfig의 /Excel/SaleEBill/TitleMatch/국세청승인번호 다음 당초국세청승인번호 추가시 에러 발생");
		}

		// 2. org_nts_issueid 값 추가 (CustomSet="true" Use="false" Null="true" BaseValue=""
		// UserTitle="당초국세청승인번호 Caption="당초국세청승인번호">)
		try {
			// The same two additions are repeated for the SaleEBill_Small sheet.
			insertAfterElement(doc, "/Excel/SaleEBill_Small/SheetInfo/nts_issueid", new Element("org_nts_issueid")
					.setAttribute("CustomSet", "true").setAttribute("Use", "false").setAttribute("Null", "true")
					.setAttribute("BaseValue", "").setAttribute("UserTitle", "당초국세청승인번호")
					.setAttribute("Caption", "당초국세청승인번호"));
		} catch (Exception e) {
			throw new Exception(
					"ExcelInfoConfig의 /Excel/SaleEBill_Small/SheetInfo/nts_issueid 다음 org_nts_issueid 추가시 에러 발생");
		}

		// 3. org_nts_issueid Caption와 UserTitle이 같은 "당초국세청승인번호" 추가
		try {
			insertAfterElement(doc, "/Excel/SaleEBill_Small/TitleMatch/국세청승인번호",
					new Element("당초국세청승인번호").setAttribute("Match", "org_nts_issueid"));
		} catch (Exception e) {
			throw new Exception(
					"ExcelInfoConfig의 /Excel/SaleEBill_Small/TitleMatch/국세청승인번호 다음 당초국세청승인번호 추가시 에러 발생");
		}

		String xml = toString(doc, "euc-kr");

		try {
			writeString(tgtExcelInfoConfig, xml, "euc-kr");
		} catch (Exception e) {
			logger.error("신버전 ExcelInfoConfig.xml 쓰기 중 에러 : ", e);
			throw new Exception("신버전 ExcelInfoConfig.xml 쓰기 중 에러 발생");
		}
	}

	/**
	 * Notice : 엑셀 제출 양식 중 MDB 스키마(MdbSchema.xml)정의
	 * 
	 * @param srcConfPath
	 * @param tgtConfPath
	 * @throws Exception
	 */
	public void setMdbSchema(String srcConfPath, String tgtConfPath) throws Exception {
		File srcMdbSchema = Paths.get(srcConfPath, "MdbSchema.xml").toFile();
		File tgtMdbSchema = Paths.get(tgtConfPath, "MdbSchema.xml").toFile();

		Document doc = null;
		try {
			doc = loadXml(srcMdbSchema);
		} catch (Exception e) {
			throw new Exception("구버전 MdbSchema.xml 파일 로딩 오류");
		}

		// 1. 당초국세청승인번호 org_nts_issueid가 있으면 삭제
		removeElement(doc, "/Mdb/SALEEBILL/org_nts_issueid");
		removeElement(doc, "/Mdb/SALEEBILL_SMALL/org_nts_issueid");

		// 2. org_nts_issueid 추가 (Null="true" Type="System.String" MaxLength="24" Caption="당초국세청승인번호")
		try {
			// Each added column is a nullable string of at most 24 characters placed after
			// nts_issueid.
			insertAfterElement(doc, "/Mdb/SALEEBILL/nts_issueid",
					new Element("org_nts_issueid").setAttribute("Null", "true")
							.setAttribute("Type", "System.String").setAttribute("MaxLength", "24")
							.setAttribute("Caption", "당초국세청승인번호"));
		} catch (Exception e) {
			throw new Exception("MdbSchema의 /Mdb/SALEEBILL/nts_issueid 다음 org_nts_issueid 추가시 에러 발생");
		}

		try {
			insertAfterElement(doc, "/Mdb/SALEEBILL_SMALL/nts_issueid",
					new Element("org_nts_issueid").setAttribute("Null", "true")
							.setAttribute("Type", "System.String").setAttribute("MaxLength", "24")
							.setAttribute("Caption", "당초국세청승인번호"));
		} catch (Exception e) {
			throw new Exception(
					"MdbSchema의 /Mdb/SALEEBILL_SMALL/nts_issueid 다음 org_nts_issueid 추가시 에러 발생");
		}

		String xml = toString(doc, "euc-kr");

		try {
			writeString(tgtMdbSchema, xml, "euc-kr");
		} catch (Exception e) {
			logger.error("신버전 MdbSchema.xml 쓰기 중 에러 : ", e);
			throw new Exception("신버전 MdbSchema.xml 쓰기 중 에러 발생");
		}
	}

	public Document loadXml(File file) throws Exception {

		SAXBuilder builder = new SAXBuilder();
		// 외부 엔티티 로딩 차단
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return builder.build(file);
	}

	/**
	 * Returns the XPath string value, which is "" when nothing matches, and null only when the
	 * expression cannot be compiled; the expression is evaluated twice.
	 */
	public String getValue(org.jdom.Document doc, String xpath) {
		try {
			org.jdom.xpath.XPath xxpath = org.jdom.xpath.XPath.newInstance(xpath);
			if (xxpath.valueOf(doc) == null) {
				return "";
			}
			return xxpath.valueOf(doc);
		} catch (JDOMException e) {
			System.out.println(xpath);
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Same as the document version, but evaluates relative to the given element.
	 */
	public String getValue(org.jdom.Element element, String xpath) {
		try {
			org.jdom.xpath.XPath xxpath = org.jdom.xpath.XPath.newInstance(xpath);

			if (xxpath.valueOf(element) == null) {
				return "";
			}

			return xxpath.valueOf(element);

		} catch (JDOMException e) {
			System.out.println(xpath);
			e.printStackTrace();
			return null;
		}
	}

	public void setValue(org.jdom.Document doc, String xpath, String value) throws Exception {
		// Sets the text of the first match; the path must select an existing element.
		Element element = Mig3To4.getXPathElement(doc, xpath);
		element.setText(value);
	}

	/**
	 * Returns the first match in document order, or null for no match or a bad expression; the
	 * cast expects the path to select an element.
	 */
	public static Element getXPathElement(org.jdom.Document doc, String xpath) {
		try {
			org.jdom.xpath.XPath xxpath = org.jdom.xpath.XPath.newInstance(xpath);
			return (Element) xxpath.selectSingleNode(doc);
		} catch (JDOMException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns every match as the list from selectNodes, or null for a bad expression.
	 */
	public static List<Element> getXPathElements(org.jdom.Document doc, String xpath) {
		try {
			org.jdom.xpath.XPath xxpath = org.jdom.xpath.XPath.newInstance(xpath);
			return xxpath.selectNodes(doc);
		} catch (JDOMException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Detaches only the first match; returns true even when nothing matched and false only on an
	 * error.
	 */
	public static boolean removeElement(Document doc, String xpath) {
		try {
			org.jdom.xpath.XPath xxpath = org.jdom.xpath.XPath.newInstance(xpath);
			Element eml = (Element) xxpath.selectSingleNode(doc);
			if (eml != null) {
				eml.detach();
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Inserts into the parent's mixed content at (i+1)*2+1, where i is the element index of the
	 * first sibling with the anchor's name. This expects one whitespace text node before each
	 * element, as in indented input: [t, e0, t, e1, t], so anchor e1 (i=1) gives position 5, just
	 * after the text following e1; an empty Text is then added in front so the text-element
	 * alternation continues for later inserts.
	 */
	public void insertAfterElement(Document doc, String xpath, Element element) {
		Element src = getXPathElement(doc, xpath);
		Element parent = src.getParentElement();
		List<Element> children = parent.getChildren();
		int index = 0;

		for (Element child : children) {
			if (child.getName() == src.getName()) {
				Text text = new Text("");

				parent.addContent((index + 1) * 2 + 1, element);
				parent.addContent((index + 1) * 2 + 1, text);
				break;
			}

			index++;
		}
	}

	/**
	 * Notice : 문자열로 반환
	 * 
	 * @param doc
	 * @param encoding
	 * @return
	 * @throws Exception
	 */
	public String toString(org.jdom.Document doc, String encoding) throws Exception {
		String content = null;
		try {

			if (doc != null) {
				XMLOutputter x_out = new XMLOutputter();
				// Compact format with TRIM text mode and a two-space indent re-indents the whole
				// document, so the original whitespace and the empty Text nodes do not show in the
				// output.
				Format format = Format.getCompactFormat();

				format.setEncoding(encoding);
				format.setLineSeparator(System.lineSeparator());
				format.setIndent("  ");
				format.setTextMode(Format.TextMode.TRIM);
				x_out.setFormat(format);

				content = x_out.outputString(doc);
			} else {
				content = "";
			}

			return content;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Notice : 파일에 문자열 쓰기
	 * 
	 * @param fileName
	 * @param src
	 * @param encoding
	 * @throws Exception
	 */
	public static void writeString(File fileName, String src, String encoding) throws Exception {

		// Creates or truncates the file; closing the writer flushes and closes the stream too, and
		// a failure while closing is only printed.
		FileOutputStream fos = null;
		OutputStreamWriter osw = null;

		try {
			fos = new FileOutputStream(fileName);
			osw = new OutputStreamWriter(fos, encoding);

			osw.write(src);

		} finally {
			try {
				if (osw != null) {
					osw.close();
				} else if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only elements without child elements are changed, by their trimmed text; attributes are
	 * untouched, and text already holding "https:" has no "http:" substring, so it is left
	 * unchanged.
	 */
	public void replaceHttpToHttps(Element element) {
		List<Element> children = element.getChildren();

		for (Element child : children) {
			if (child.getChildren().size() > 0) {
				replaceHttpToHttps(child);
			} else {
				if (child.getTextTrim().contains("http:")) {
					child.setText(child.getTextTrim().replace("http:", "https:"));
				}
			}
		}
	}

	public Properties getProps(String path) throws Exception {
		Properties prop = new Properties();
		// Properties.load on a byte stream decodes as ISO-8859-1; try-with-resources closes the
		// stream, and a missing file throws.
		try (FileInputStream fis = new FileInputStream(path)) {
			prop.load(fis);
		}
		return prop;
	}

}
