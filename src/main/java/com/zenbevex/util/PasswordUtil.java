/*
 * Derives a SEED key from a Base64 password, encrypts and decrypts strings with it in CBC mode,
 * and splits a tagged password string into its parts. A random IV travels as the first 16 bytes of
 * each encoded blob, so decryptPassword needs only a key derived from the same input.
 */
package com.zenbevex.util;

import com.zenbevex.jce.provider.zenbevexProvider;

import java.io.IOException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PasswordUtil {
	public static final String DEFAULT_SEED_KEY_PATH = "security/zenbevex.key";
	private static final byte[] keySalt = Hex.decode("C6497533A783BE43697028E73B52A6D6446DBF198E7D6D58E6DDEFC2FDA1A1CD");

	public static Key generateEncryptionKey(String openPW) throws IOException {
		byte[] openPW_BIN = null;

		try {
			openPW_BIN = Base64.decode(openPW);
		}
		catch (Exception e) {
			throw new IOException("Base64 디코딩 오류");
		}

		// SHA256 is taken over the decoded bytes followed by keySalt, then 1024 more rounds each
		// hash the previous digest. The first 16 of the 32 digest bytes become the 128-bit SEED
		// key.
		try {
			MessageDigest md = MessageDigest.getInstance("SHA256", zenbevexProvider.PROVIDER);
			byte[] digest = new byte[md.getDigestLength()];
			md.update(openPW_BIN);
			md.update(keySalt);
			md.digest(digest, 0, digest.length);
			for (int i = 0; i < 1024; ++i) {
				md.update(digest);
				md.digest(digest, 0, digest.length);
			}
			byte[] sd = new byte[16];
			System.arraycopy(digest, 0, sd, 0, sd.length);
			return new SecretKeySpec(sd, "SEED");
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String encryptPassword(Key key, String password) {
		try {
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			Cipher s = Cipher.getInstance("SEED/CBC/PKCS5Padding", zenbevexProvider.PROVIDER);
			s.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
			// getBytes uses the platform default charset, as does new String in decryptPassword,
			// so both sides need the same default for non-ASCII passwords.
			byte[] encPwd = s.doFinal(password.getBytes());
			byte[] blob = new byte[iv.length + encPwd.length];
			System.arraycopy(iv, 0, blob, 0, iv.length);
			System.arraycopy(encPwd, 0, blob, iv.length, encPwd.length);
			return Base64.encodeStr(blob);
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String decryptPassword(Key key, String password) throws Exception {
		byte[] pwd = null;

		try {
			pwd = Base64.decode(password);
		}
		catch (Exception e) {
			throw new IOException("Base64 디코딩 오류");
		}

		// Anything shorter than the 16-byte IV prefix cannot hold a ciphertext and is rejected
		// before the cipher is set up.
		if (pwd.length < 16) {
			throw new IOException("암호화된 패스워드의 길이가 올바르지 않습니다.");
		}

		Cipher s = Cipher.getInstance("SEED/CBC/PKCS5Padding", zenbevexProvider.PROVIDER);
		s.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(pwd, 0, 16));
		byte[] decPwd = s.doFinal(pwd, 16, pwd.length - 16);
		return new String(decPwd);
	}

	public static Map parsePassword(String pwd) {
		Map resmap = new HashMap();

		// "{ENC:security/zenbevex.key}abc" gives type ENC, seedKeyPath security/zenbevex.key and
		// value abc, while "{PLAIN}abc" gives type PLAIN and value abc. Without a leading brace
		// tag, only value is set. The greedy path group runs to the last closing brace in the
		// string.
		Pattern policyPat = Pattern.compile("^\\{(\\p{Alpha}+)(:(.*))?\\}");
		Matcher policyMat = policyPat.matcher(pwd);
		
		if (policyMat.find()) {
			resmap.put("type", policyMat.group(1));
			
			if (policyMat.group(1).equals("ENC") && policyMat.group(2) != null) {
				resmap.put("seedKeyPath", policyMat.group(3));
			}

			resmap.put("value", pwd.substring(policyMat.end()));
		}
		else {
			resmap.put("value", pwd);
		}
		return resmap;
	}
}
