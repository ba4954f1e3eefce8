package com.branotra.agent.util;

/**
 * Base64 text of XML payloads and signatures (RFC 2045 alphabet, no line breaks when encoding).
 */
public class Base64 {

	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}

	/** Line breaks and other characters outside the alphabet are skipped. */
	public static byte[] decode(String data) {
		return java.util.Base64.getMimeDecoder().decode(data);
	}
}
