/*
 * Converts between DER bytes and PEM text. decodePem skips blank lines, requires the next line to
 * be a BEGIN header, joins body lines up to one ending in an END footer and Base64-decodes the
 * joined text. The encoders place bytes between fixed certificate, PKCS7 or certificate-request
 * markers through the shared encodePem.
 */
package com.zenbevex.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.security.cert.X509Certificate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PemTrans {
	public static final int ENCODE_DEFAULT = 0;
	public static final int ENCODE_NOWRAP = 1;

	public static byte[] decodePem(String strPem) throws UtilException {
		if (strPem == null || strPem.length() == 0) {
			throw new UtilException("pem 입력 파라미터 문자열이 null이거나 빈문자열임.");
		}

		String TKN_BEGIN = "-----BEGIN ";
		String TKN_END = "-----END ";
		String TKN_TRL = "-----";
		BufferedReader reader = new BufferedReader(new StringReader(strPem));
		StringBuffer content = new StringBuffer();
		boolean bEndYn = false;
		// Text after the header's closing dashes and before the footer's opening dashes counts as
		// body. So "-----BEGIN CERTIFICATE-----MIIB...-----END CERTIFICATE-----" on one line, the
		// shape ENCODE_NOWRAP produces, decodes from the header line alone.
		Pattern headerPattern = Pattern.compile("^" + TKN_BEGIN + "\\p{Print}+?" + TKN_TRL + "(.*)$");
		Pattern footerPattern = Pattern.compile("^(.*)" + TKN_END + "\\p{Print}+?" + TKN_TRL + "$");
		Matcher matcher;
		String strPart;

		try {
			do {
				// Input made only of whitespace runs out of lines here; the exception from
				// trimming the null line is reported by the catch below.
				strPart = reader.readLine().trim();
			}
			while (strPart.length() == 0);

			matcher = headerPattern.matcher(strPart);

			// When the first non-blank line is not a header, the loop never runs, bEndYn stays
			// false and the check below throws.
			if (matcher.matches()) {
				strPart = matcher.group(1).trim();

				do {
					matcher = footerPattern.matcher(strPart);
					if (matcher.matches()) {
						content.append(matcher.group(1).trim());
						bEndYn = true;
						break;
					}
					else {
						content.append(strPart);
						// Running out of lines before a footer makes readLine return null, and the
						// exception from trimming it becomes a UtilException in the catch below.
						strPart = reader.readLine().trim();
					}
				}
				while (strPart != null);

			}

		}
		catch (Exception ex) {
			throw new UtilException("입력 파라미터 문자열이 PEM 형식의 데이터가 아님 : " + ex.getMessage());
		}
		finally {
			try {
				reader.close();
			}
			catch (IOException e) {
			}
		}

		if (bEndYn != true) {
			throw new UtilException("입력 파라미터 문자열이 PEM 형식의 데이터가 아님");
		}

		try {
			// Body lines were joined without separators, so the decoder sees one continuous Base64
			// string.
			return Base64.decode(content.toString());
		}
		catch (Exception ex) {
			throw new UtilException("입력 파라미터 문자열이 PEM 형식의 데이터가 아님 : " + ex.getMessage());
		}
	}

	public static String encodeCertPem(X509Certificate cert) throws UtilException {
		return encodeCertPem(cert, ENCODE_DEFAULT);
	}

	public static String encodeCertPem(X509Certificate cert, int Flag) throws UtilException {
		if (cert == null) {
			throw new UtilException("pem encode할 입력 파라미터 인증서 객체가 null임.");
		}
		byte[] bcert;
		try {
			bcert = cert.getEncoded();
		}
		catch (Exception ex) {
			throw new UtilException("pem encode할 인증서 객체 인코딩에 실패.");
		}

		return encodePem("-----BEGIN CERTIFICATE-----", "-----END CERTIFICATE-----", Flag, bcert);
	}

	public static String encodeCertPem(byte[] bPem, int Flag) throws UtilException {
		if (bPem == null) {
			throw new UtilException("pem encode할 인증서 형식의 바이너리 데이터가 null임.");
		}
		return encodePem("-----BEGIN CERTIFICATE-----", "-----END CERTIFICATE-----", Flag, bPem);
	}

	public static String encodePkcs7Pem(byte[] bPem) throws UtilException {
		if (bPem == null) {
			throw new UtilException("pem encode할 PKCS#7 형식의 바이너리 데이터가 null임.");
		}
		return encodePem("-----BEGIN PKCS7-----", "-----END PKCS7-----", ENCODE_DEFAULT, bPem);
	}

	public static String encodeCsrPem(byte[] bPem) throws UtilException {
		if (bPem == null) {
			throw new UtilException("pem encode할 CSR 형식의 바이너리 데이터가 null임.");
		}
		return encodePem("-----BEGIN CERTIFICATE REQUEST-----", "-----END CERTIFICATE REQUEST-----", ENCODE_DEFAULT, bPem);
	}

	private static String encodePem(String Begin, String End, int Flag, byte[] bData) {
		switch (Flag) {
			// No line breaks at all: the markers touch the Base64 text directly.
			case ENCODE_NOWRAP: {
				String strPem64 = Base64.encodeStr(bData);
				StringBuffer strPem = new StringBuffer();
				strPem.append(Begin);
				strPem.append(strPem64);
				strPem.append(End);
				return strPem.toString();
			}
			// Header, body and footer are separated by Strings.NL, with 64 passed to
			// Base64.encodeStr for the body; nothing follows the footer.
			case ENCODE_DEFAULT: {
				String strPem64 = Base64.encodeStr(bData, 64);
				StringBuffer strPem = new StringBuffer();
				strPem.append(Begin + Strings.NL);
				strPem.append(strPem64 + Strings.NL);
				strPem.append(End);
				return strPem.toString();
			}

			default:
				throw new IllegalArgumentException();
		}
	}
}
