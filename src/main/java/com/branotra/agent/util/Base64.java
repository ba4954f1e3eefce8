package com.branotra.agent.util;

/**
 * Base64 text of XML payloads and signatures (RFC 2045 alphabet, no line breaks when encoding).
 * decode is zenbevex's: line breaks and other characters outside the alphabet are skipped.
 */
public class Base64 extends com.zenbevex.util.Base64 {

	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}
}
