package com.zenbevex.util;

import java.io.File;
import java.util.Arrays;

public class Strings {
	/** 줄바꿈 문자열 */
	public static final String NL = System.getProperty("line.separator");
	/** 파일 경로 구분자 */
	public static final String FS = File.separator;

	/**
	 * 로그/오류 메시지용: 주민(사업자)등록번호의 앞 6자리만 남기고 나머지는 '*'로 가린다. null은 null.
	 */
	public static String maskSsn(String ssn) {
		if (ssn == null) {
			return null;
		}
		char[] c = ssn.toCharArray();
		Arrays.fill(c, Math.min(6, c.length), c.length, '*');
		return new String(c);
	}
}
