package com.branotra.agent.util;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 of short text (passwords, registration numbers): the key is the first 16 bytes of the
 * key text, the cipher text is Base64 of AES/ECB/PKCS5Padding over the UTF-8 bytes.
 */
public class AES {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(UTF8), 16), "AES"));
		return c;
	}

	public static String encrypt(String key, String text) throws Exception {
		return new String(Base64.encode(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(UTF8))), UTF8);
	}

	public static String decrypt(String key, String text) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text)), UTF8);
	}
}
