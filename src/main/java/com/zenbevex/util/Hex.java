package com.zenbevex.util;

import java.nio.charset.StandardCharsets;

/**
 * 16진수(소문자) 인코딩/디코딩
 */
public class Hex {

	public static byte[] encode(byte[] data) {
		return encode(data, 0, data.length);
	}

	public static byte[] encode(byte[] data, int off, int len) {
		byte[] out = new byte[len * 2];
		for (int i = 0; i < len; i++) {
			out[2 * i] = (byte) Character.forDigit((data[off + i] >> 4) & 0xf, 16);
			out[2 * i + 1] = (byte) Character.forDigit(data[off + i] & 0xf, 16);
		}
		return out;
	}

	/**
	 * null은 null로 돌려주므로, 값이 없는 nonce도 오류 메시지에 그대로 쓸 수 있다.
	 */
	public static String encodeStr(byte[] data) {
		return data == null ? null : new String(encode(data), StandardCharsets.US_ASCII);
	}

	/**
	 * 대소문자 모두 받는다. 길이가 홀수이거나 16진수가 아닌 문자가 있으면 IllegalArgumentException.
	 */
	public static byte[] decode(String hex) {
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("hex string length is odd : " + hex.length());
		}
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(hex.charAt(2 * i), 16), lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("invalid hex digits : " + hex.substring(2 * i, 2 * i + 2));
			}
			out[i] = (byte) ((hi << 4) | lo);
		}
		return out;
	}
}
