package com.branotra.agent.util;

import com.branotra.agent.comm.util.Xutil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * The agent's codes, message paths and small helpers.
 */
public class Util {

	// 문서속성 (docattr): the UI funcodes' NEW, CANCELREISSUE, ISSUECANCEL and the real-time kinds
	public static final int NEW = 1;
	public static final int CANCELREISSUE = 2;
	public static final int ISSUECANCEL = 3;
	public static final int STAT = 4;
	public static final int ISSUECANCELREQ = 5;
	public static final int APPRL = 6;
	public static final int RET = 7;
	public static final int ISSUECANCELREQAPPRL = 8;
	public static final int ISSUECANCELREQRET = 9;
	public static final int SIGNNOSIGNDOC = 10;

	// 발행구분 (pubkind)
	public static final int ISSUE = 11;
	public static final int RECV = 12;
	public static final int TRUST_BROKER = 13;
	public static final int TRUST_ISSUE = 14;
	public static final int TRUST_RECV = 15;
	public static final int ISSUE_REVS = 16;
	public static final int RECV_REVS = 17;

	// 다운로드 종류. TaxDoc.getAutoRealTimeUpload tests the STAT attribute it is given against DOWNSTAT.
	public static final int DOWNSTAT = STAT;
	public static final int DOWNDATA = 20;

	// 테이블 종류 (Config.getTableName); none equals a pubkind, since DOWNHISTTB is also passed as one.
	public static final int TAXTB = 31;
	public static final int DSPECTB = 32;
	public static final int DSLIPTB = 33;
	public static final int RECPTTB = 34;
	public static final int ELECDOCTB = 35;
	public static final int PUBHISTTB = 36;
	public static final int DOWNHISTTB = 37;

	// Timer periods in milliseconds
	public static final long oneMinute = 60 * 1000L;
	public static final long everyHour = 60 * oneMinute;
	public static final long everyDay = 24 * everyHour;
	public static final long everyYear = 365 * everyDay;

	// 문서코드: 세금계산서, 거래명세서, 입금표, 영수증, 계약서
	public static final String TAXSTR = "02";
	public static final String DSPECSTR = "07";
	public static final String DSLIPSTR = "03";
	public static final String RECPTSTR = "01";
	public static final String CNTTSTR = "06";

	// Paths into the ebconnector_rule messages (MakeReturnXml's shape: the message in info@value,
	// the code in info/return, lists as children of info).
	public static final String FUNCODESTR = "/ebconnector_rule/funcode";
	public static final String IDSTR = "/ebconnector_rule/info/@userid";
	public static final String PASSWDSTR = "/ebconnector_rule/info/@password";
	public static final String RETURNSTR = "/ebconnector_rule/info/return";
	public static final String ERRORSTR = "/ebconnector_rule/info/@value";
	public static final String ERRORCODESTR = "/ebconnector_rule/info/@code";
	public static final String DATAMORE = "/ebconnector_rule/info/@more";
	public static final String CONFIGF = "/ebconnector_rule/info/@file";
	public static final String SIGNERSTR = "/ebconnector_rule/info/@signer";
	public static final String SIGNERCOSTR = "/ebconnector_rule/info/@signerco";
	public static final String ISSUELIMITDATE = "/ebconnector_rule/info/@issuelimitdate";
	public static final String TAXID = "/ebconnector_rule/info/@resseq";
	public static final String ADDSEQID = "/ebconnector_rule/info/@addseqid";
	public static final String MOREPKID = "/ebconnector_rule/info/@morepkid";
	public static final String INFOGOUPIDSTR = "/ebconnector_rule/info/@groupid";
	public static final String INFOSEQIDSTR = "/ebconnector_rule/info/@seqid";
	public static final String SAVETYPESTR = "/ebconnector_rule/info/@savetype";
	public static final String DATALISTID = "/ebconnector_rule/info/data";
	public static final String HISTLISTID = "/ebconnector_rule/info/hist";
	public static final String ADDDATALISTID = "/ebconnector_rule/info/adddocdata";
	public static final String RESLISTID = "/ebconnector_rule/info/response";
	public static final String NTSISSUEID = "/ebconnector_rule/info/issueid";
	// SER_CON_DS_KRU replies carry no info element: return, data and hist sit under the root.
	public static final String RETURNDOWNSTR = "/ebconnector_rule/return";
	public static final String KRUDATAID = "/ebconnector_rule/data";
	public static final String KRUHISTID = "/ebconnector_rule/hist";

	// UI port in AgentConfig.xml
	public static final String PORTSTR = "//Agent/AgentInfo/Port/text()";

	// docinfo, the document header: under DataArea in a contract, under the root in the old
	// layout, and in a DataArea that CnttDoc wraps in a bare cipherdoc.
	public static final String CNTT_DOCHEADER = "//*[local-name()='DataArea']/*[local-name()='docinfo']";
	public static final String CNTTX_DOCHEADER = "/*/*[local-name()='docinfo']";
	public static final String ADDDOC_DOCHEADER = "/cipherdoc/DataArea/docinfo";

	// Characters 8 to 15 of an NTS approval number issued through this service
	public static final String KFTC_NTS_REGNO = "00000000";

	// Key of the passwords in UserInfo.xml and DataSetConfig.xml (EncryptMaker makes them)
	public static final String AES_KEY = "BranotraAgentKey";

	private static final String[] ATTR_STR = { "", "NEW", "CANCELREISSUE", "ISSUECANCEL", "STAT", "ISSUECANCELREQ",
			"APPRL", "RET", "ISSUECANCELREQAPPRL", "ISSUECANCELREQRET", "SIGNNOSIGNDOC" };
	// pubstatus/docattr column values; N, U and D as in ErrorCode
	private static final String[] ATTR_CHAR = { "", "N", "U", "D", "T", "C", "A", "R", "P", "J", "S" };
	private static final String[] KIND_STR = { "ISSUE", "RECV", "TRUST_BROKER", "TRUST_ISSUE", "TRUST_RECV",
			"ISSUE_REVS", "RECV_REVS" };
	// 업태 codes 1 to 17
	private static final String[] BIZTYPE = { "농업", "임업", "어업", "광업", "제조업", "전기가스수도업", "건설업", "도매업", "소매업",
			"숙박업", "음식점업", "운수업", "통신업", "금융업", "보험업", "부동산업", "서비스업" };

	private static String pick(String[] names, int i) {
		return (i >= 0 && i < names.length) ? names[i] : "";
	}

	public static String getattrStr(int docattr) {
		return pick(ATTR_STR, docattr);
	}

	public static String getattrChar(int docattr) {
		return pick(ATTR_CHAR, docattr);
	}

	public static String getkindStr(int pubkind) {
		return pick(KIND_STR, pubkind - ISSUE);
	}

	/** The docattr of a getattrChar code, 0 when unknown. */
	public static int getDocAttr(String attrChar) {
		for (int i = 1; i < ATTR_CHAR.length; i++) {
			if (ATTR_CHAR[i].equals(attrChar)) return i;
		}
		return 0;
	}

	/** The pubkind of a getkindStr name, 0 when unknown. */
	public static int getPubKind(String kindStr) {
		for (int i = 0; i < KIND_STR.length; i++) {
			if (KIND_STR[i].equals(kindStr)) return ISSUE + i;
		}
		return 0;
	}

	/**
	 * Adds the document search keys: docattr (the getattrChar code), pubkind (N issuing side, R
	 * receiving side) and ebillkindList (1 정발행, 2 역발행, 3 위수탁).
	 */
	public static HashMap doGetDocKind(int docattr, int pubkind, HashMap searchM) {
		searchM.put("docattr", getattrChar(docattr));
		searchM.put("pubkind", (pubkind == RECV || pubkind == TRUST_RECV || pubkind == RECV_REVS) ? "R" : "N");
		List kinds = new ArrayList();
		if (pubkind == TRUST_BROKER || pubkind == TRUST_ISSUE || pubkind == TRUST_RECV) {
			kinds.add(Integer.valueOf(3));
		} else {
			if (pubkind != ISSUE_REVS && pubkind != RECV_REVS) kinds.add(Integer.valueOf(1));
			kinds.add(Integer.valueOf(2));
		}
		searchM.put("ebillkindList", kinds);
		return searchM;
	}

	public static String getBizTypeStr(int code) {
		return pick(BIZTYPE, code - 1);
	}

	/**
	 * A DB whose encoding cannot hold Hangul (e.g. 8859_1) keeps Korean as MS949 bytes, which the
	 * driver hands over one byte a character. A Unicode or Korean encoding, no encoding, or an MDB
	 * needs no re-coding.
	 */
	private static boolean isByteDB() {
		String enc = ClientConfiguration.DB_ENCODING;
		if (ClientConfiguration.isMDB || enc == null || enc.trim().length() == 0) return false;
		try {
			return !Charset.forName(enc.trim()).newEncoder().canEncode('\uac00');
		} catch (Exception e) {
			return false;
		}
	}

	private static String recode(String str, String from, String to) {
		if (str == null || !isByteDB()) return str;
		try {
			return new String(str.getBytes(from), to);
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}

	/** DB text to Java text. */
	public static String toKorean(String str) {
		return recode(str, "ISO-8859-1", "MS949");
	}

	/** Java text to DB text. */
	public static String toEnglish(String str) {
		return recode(str, "MS949", "ISO-8859-1");
	}

	public static String toKoreanXml(String str) {
		return toKorean(str);
	}

	public static String toEnglishInvoiceXml(String str) {
		return toEnglish(str);
	}

	/**
	 * Fixed-width fields count characters: the records travel as text inside the message XML.
	 * Longer text is cut as Xutil.fixLen cuts it: left-aligned fields keep the head, right-aligned
	 * ones the tail. The zero fill (the GIDs) is Xutil.fillStr's, which refuses longer text.
	 */
	public static String fillToSpace(String str, int len) {
		return Xutil.fixLen(str, len, Xutil.ALIGN_LEFT);
	}

	public static String fillToSpaceBefore(String str, int len) {
		return Xutil.fixLen(str, len, Xutil.ALIGN_RIGHT);
	}

	public static String fillToZero(String str, int len) {
		return Xutil.fillStr(str, len, "0", Xutil.ALIGN_LEFT);
	}

	private static String plain(BigDecimal num) {
		return num.signum() == 0 ? "0" : num.stripTrailingZeros().toPlainString();
	}

	/** A number as plain text, without grouping commas, exponent or trailing fraction zeros. */
	public static String convertLong(String num) {
		if (num == null || num.trim().length() == 0) return "";
		return plain(new BigDecimal(num.trim().replaceAll(",", "")));
	}

	public static String convertLong(double num) {
		return plain(BigDecimal.valueOf(num));
	}

	/** Rounded to decimalPoint places; zeroCut drops the trailing fraction zeros. */
	public static String convertLong(String num, int decimalPoint, boolean zeroCut) {
		BigDecimal d = new BigDecimal(num.trim().replaceAll(",", "")).setScale(decimalPoint, RoundingMode.HALF_UP);
		return zeroCut ? plain(d) : d.toPlainString();
	}

	/** Double.toString text (e.g. 1.5E7) as a plain number. */
	public static String convertDoubleFor2(String num) {
		return convertLong(num);
	}

	/** True when the number has at most maxScale fraction digits. */
	public static boolean checkDecimal(String num, int maxScale) {
		try {
			return new BigDecimal(num.trim()).stripTrailingZeros().scale() <= maxScale;
		} catch (Exception e) {
			return false;
		}
	}

	public static int S2I(String str) {
		return S2I(str, 0);
	}

	public static int S2I(String str, int def) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static double S2D(String str) {
		try {
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** Digits only. */
	public static boolean isNumber(String str) {
		return str != null && str.matches("[0-9]+");
	}

	/** 사업자등록번호: 10 digits, the last a check digit. */
	public static boolean isValidCoRegNo(String no) {
		if (no == null || !no.matches("[0-9]{10}")) return false;
		int[] w = { 1, 3, 7, 1, 3, 7, 1, 3, 5 };
		int sum = 0;
		for (int i = 0; i < 9; i++) sum += (no.charAt(i) - '0') * w[i];
		sum += (no.charAt(8) - '0') * 5 / 10;
		return (10 - sum % 10) % 10 == no.charAt(9) - '0';
	}

	/** 주민등록번호: 13 digits, the last a check digit. */
	public static boolean isValidSSN(String no) {
		if (no == null || !no.matches("[0-9]{13}")) return false;
		int[] w = { 2, 3, 4, 5, 6, 7, 8, 9, 2, 3, 4, 5 };
		int sum = 0;
		for (int i = 0; i < 12; i++) sum += (no.charAt(i) - '0') * w[i];
		return (11 - sum % 11) % 10 == no.charAt(12) - '0';
	}

	public static boolean isValidEmail(String email) {
		return email != null && email.trim().matches("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** Escapes text for XML content and attribute values. */
	public static String specialchar2Xml(String str) {
		if (str == null) return "";
		return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	public static String toNullChar(String str, String nullChar) {
		return (str == null || str.length() == 0) ? nullChar : str;
	}

	public static String replace(String str, String from, String to) {
		return str == null ? null : str.replace(from, to);
	}

	public static String printstack2string(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	public static String getStackTrack(Throwable t) {
		return printstack2string(t);
	}

	/** A directory path with / separators and a trailing /; empty stays empty. */
	public static String slashify(String path) {
		if (path == null || path.length() == 0) return path;
		path = path.replace('\\', '/');
		return path.endsWith("/") ? path : path + "/";
	}

	/** Appends line to the file, writing header and a newline first when the file is new. */
	public static void writeFile(String path, String header, String line) throws IOException {
		File file = new File(path);
		boolean isNew = !file.exists();
		Writer w = new FileWriter(file, true);
		try {
			if (isNew) w.write(header + "\n");
			w.write(line);
		} finally {
			w.close();
		}
	}

	/** yyyyMMdd seven days before the given yyyyMMdd. */
	public static String getWeekAgo(String date) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(f.parse(date));
			c.add(Calendar.DATE, -7);
			return f.format(c.getTime());
		} catch (ParseException e) {
			throw new IllegalArgumentException(date);
		}
	}

	/**
	 * The first run day: the start date (its digits read as yyyyMMdd) when it lies ahead, else
	 * today. A new Calendar that keeps now's time of day; the caller sets the time.
	 */
	public static Calendar doGetStartDate(String startDate, Calendar now) {
		Calendar c = (Calendar) now.clone();
		String d = startDate == null ? "" : startDate.replaceAll("[^0-9]", "");
		if (d.length() >= 8) {
			try {
				SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
				f.setLenient(false);
				Calendar s = (Calendar) now.clone();
				s.setTime(f.parse(d.substring(0, 8)));
				if (f.format(s.getTime()).compareTo(f.format(now.getTime())) > 0) {
					c.set(s.get(Calendar.YEAR), s.get(Calendar.MONTH), s.get(Calendar.DATE));
				}
			} catch (ParseException e) {
				// not a date: today
			}
		}
		return c;
	}

	/** The next time at hour o'clock, not before the start date nor before now. */
	public static Calendar doGetStartDateRecent(String startDate, String hour, Calendar now) {
		Calendar c = doGetStartDate(startDate, now);
		c.set(Calendar.HOUR_OF_DAY, S2I(hour));
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		while (c.before(now)) c.add(Calendar.DATE, 1);
		return c;
	}
}
