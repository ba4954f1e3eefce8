package com.zenbevex.util;

import java.nio.charset.StandardCharsets;

/**
 * Base64 인코딩/디코딩 (java.util.Base64 사용)
 */
public class Base64 {

	/**
	 * 줄바꿈 등 Base64 문자가 아닌 것은 무시한다.
	 */
	public static byte[] decode(String data) {
		return java.util.Base64.getMimeDecoder().decode(data);
	}

	public static String encodeStr(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	/**
	 * lineLen 글자마다 Strings.NL로 줄을 나눈다 (마지막 줄 뒤에는 붙이지 않음).
	 */
	public static String encodeStr(byte[] data, int lineLen) {
		return java.util.Base64.getMimeEncoder(lineLen, Strings.NL.getBytes(StandardCharsets.US_ASCII)).encodeToString(data);
	}
}
