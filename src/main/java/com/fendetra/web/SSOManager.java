package com.fendetra.web;

import com.fendetra.util.CalendarUtil;
import com.fendetra.util.RandomUtil;
import com.fendetra.util.StringUtil;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;

/**
 * <p> 사용자 단일 로그인(SSO)을 위해 사용되는 객체입니다.
 */

public class SSOManager {
	/** 대칭키 암호화/ 복화화시 사용되 알고리즘 이름*/
	private static String algorithm = "DESede";
	/** 대칭키 암호화/ 복호화시 사용되는 운용 모드와 패딩 */
	private static String transformation = "DESede/CBC/PKCS5Padding";
	/** 암호문의 무결성 검증에 사용되는 MAC 알고리즘 이름 */
	private static String macAlgorithm = "HmacSHA256";
	/** 단일로그인시 Realm정보를 구성하고 있는 대칭키를 담아놓는 객체*/
	private static Map keyMap = new HashMap();
	/** 단일로그인시 Realm별 MAC 키를 담아놓는 객체*/
	private static Map macKeyMap = new HashMap();
	/** 인증값의 각 항목을 구분하기 위한 기호 */
	private static String DELIMITER = "&$%";
	/** 인증값의 시작 식별자 **/
	private static String START = "STA";
	/**
	 * <p>인증키의 생성과 검증, 문자열의 암호화와 복호화를 시험한다.
	 * @param args 암호화할 문자열
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		String token = makeAuthToken("administrator", CalendarUtil.getNow());
		System.out.println(token);
		Object[] parsed = parseAuthToken(token);
		System.out.println(parsed[0]);
		System.out.println(parsed[1]);
		
		// A realm's keys exist only in memory, so initializeRealm must run before any key is
		// issued or validated for that realm.
		initializeRealm("ERMS");
		Date expireDate = CalendarUtil.moveFromNow(0, 0, 0, 1, 0, 0);
		String randomRole = RandomUtil.getString(10,"ABCDEF");
		String authKey = generateAuthKey("ERMS", randomRole, expireDate);
				
		System.out.println(new StringBuffer("생성된 인증키 : ").append(authKey).toString());
		
		String role = SSOManager.validateAuthKey("ERMS", authKey);
		System.out.println(new StringBuffer("허가된 역할 : ").append(role).toString());
		// The argument check comes after the token and key tests, so those run even without an
		// argument.
		if(args.length != 1) {
			System.out.println("USAGE: java SSOManager [String]");
			System.exit(1);
		}
		byte[] encryptionBytes = null;
	
		String input = args[0];
		System.out.println(new StringBuffer("Entered: ").append(input).toString());
		encryptionBytes = encrypt(input, "ERMS");
		StringBuffer sb = new StringBuffer();
		byte curByte;
		for (int i = 0; i < encryptionBytes.length; i++) {
			curByte = encryptionBytes[i];
			sb.append(convertByteToChar((byte)((curByte & 0xf0) >> 4))).append(convertByteToChar((byte)(curByte  & 0xf)));
		}
		byte[] recoveredBytes = new byte[sb.length()/2];
		for (int i = 0; i < sb.length(); i+=2) {
			recoveredBytes[i/2] = convertCharToByte(sb.charAt(i), sb.charAt(i+1));
		}
		System.out.println(new StringBuffer("변환결과-> ").append(sb.toString()).toString());
		System.out.println(new StringBuffer("비교-> ").append(encryptionBytes).toString());
		for (int i = 0; i < encryptionBytes.length; i++) {
			System.out.println(encryptionBytes[i] + "vs" + recoveredBytes[i] + "같냐?" + (encryptionBytes[i]-recoveredBytes[i]));
		}
		
		System.out.println(new StringBuffer("바꾼결과--->").append(convertCharToByte('A',  'B')).toString());
		System.out.println(new StringBuffer("Recovered: ").append(decrypt(encryptionBytes, "ERMS")).toString());
	}
	
	/**
	 * <p>Realm 에 대칭키 암호화에 사용될 키를 생성하여 등록합니다.
	 *  <br>단일로그인의 Realm 을 매개변수로 넣는다.
	 *  <br>오류발생시 RuntimeException 을 발생시킨다.
	 * @param realmName Realm 이름
	 */
	public static void initializeRealm(String realmName) {
		try {
			// Each call replaces both keys with new random ones. Keys issued for this realm before
			// the call can no longer be validated.
			keyMap.put(realmName, KeyGenerator.getInstance(algorithm).generateKey());
			macKeyMap.put(realmName, KeyGenerator.getInstance(macAlgorithm).generateKey());
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("인증키 영역을 초기화하는 과정에서 오류가 발생했습니다.");
		}
	}
	
	/**
	 * <p>대칭키 암호화에 사용될 정보를 제거합니다.
	 * @param realmName Realm 이름
	 */
	@SuppressWarnings("unused")
	private static void removeRealm(String realmName) throws Exception{
		keyMap.remove(realmName);
		macKeyMap.remove(realmName);
	}
	
	/**
	 * <p>인증키를 발행합니다.
	 * <br>단일로그인 Realm, 역할(Role), 만료날짜 를 매개변수로 한다.
	 * <p>암호화된 인증값을 16진수 문자열로 변환하여 리턴한다.
	 * @param realmName Realm 이름
	 * @param role 역할(Role)
	 * @param expireDate 인증키 만료날짜
	 * @return 인증키
	 */
	public static String generateAuthKey(String realmName, String role, Date expireDate) {
		String authToken = makeAuthToken(role, expireDate);
		
		byte[] encryptedBytes = null;
		
		try {
			encryptedBytes = encrypt(authToken, realmName);
		} catch (NullPointerException e) {
			// A NullPointerException during encryption is reported as a realm that was never
			// initialized.
			throw new RuntimeException("암호화 과정에서 오류가 발생했습니다. initializeRealm() 을 이용하여 인증키 영역을 초기화 했는지 확인하세요.");
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(new StringBuffer("암호화 과정에서 오류가 발생하였습니다 : ").append(e.getMessage()).toString());
		}
		
		return makeByteArrayToString(encryptedBytes);
	}
	
	/**
	 * <p> 인증키를 검증합니다.
	 *  <br> 단일로그인 Realm과 인증키를 매개변수로 한다.
	 *  <br> 인증키가 유효하지 않으면 유효하지 않다는 RuntimeException 을 발생시킨다.
	 *  <br> 인증키 만료시 만료 날짜를 보여주는 RuntimeException 을 발생시킨다.
	 * @param realmName 단일로그인 Realm 이름
	 * @param authKey 인증키
	 * @return 역할(Role)들
	 */
	public static String validateAuthKey(String realmName, String authKey) {
		byte[] encryptionBytes = makeStringToByteArray(authKey);
		
		String authToken = null;
		
		try {
			authToken = decrypt(encryptionBytes, realmName);
		} catch (Exception e) {
			throw new RuntimeException("인증키가 유효하지 않습니다.");
		}
		
		Object[] parsed = parseAuthToken(authToken);
		
		if (parsed == null) {
			throw new RuntimeException("인증키가 유효하지 않습니다.");
		}
		
		String role = (String) parsed[0];
		Date expireDate = (Date) parsed[1];

		// Expiry is inclusive: a key whose expiry moment equals the current time is already
		// rejected.
		if (role == null || CalendarUtil.getNow().compareTo(expireDate) >= 0) {
			throw new RuntimeException(new StringBuffer("인증키의 유효 기간이 만료되었습니다. (만료 시점: ").append(CalendarUtil.format(expireDate, "yyyy-MM-dd HH:mm:ss")).append(")").toString());
		}
		
		return role;
	}
	
	/**
	 * <p>인증값을 만듭니다.
	 * <p>만료날짜와 역할(Role)을 매개변수로 한다.
	 * <p>식별자, 역할, 만료시간을 구분 기호로 이어 붙이고,
	 * <br> 길이가 5의 배수가 되도록 임의의 문자를 덧붙인 뒤
	 * <br> 각 문자 뒤에 임의의 문자를 하나씩 끼워 넣는다.
	 * @param role 역할(Role)
	 * @param expireDate 만료시간
	 */
	private static String makeAuthToken(String role, Date expireDate) {
		String token = new StringBuffer(START).append(DELIMITER).append(role).append(DELIMITER).append(CalendarUtil.format(expireDate, "yyyy-MM-dd HH:mm:ss")).append(DELIMITER).toString();
	
		// Rounds up to the next multiple of 5 strictly above the length, so at least one padding
		// character is always added. For example, 40 becomes 45 and 43 becomes 45.
		int targetSize = (token.length()/5+1)*5;
		// Padding follows the last DELIMITER and forms the fourth item that parseAuthToken
		// expects.
		token = token + RandomUtil.getString(targetSize - token.length(), "ABCDEF");
		
		StringBuffer sb = new StringBuffer();
		
		for (int i = 0; i < token.length(); i++) {
			// Each character is followed by one random filler, doubling the length. parseAuthToken
			// keeps only the even positions.
			sb.append(token.charAt(i)).append(RandomUtil.getString(1, "ABCDEFGH012345"));
		}
		return sb.toString();
	}
	
	/**
	 * <p> 인증값을 파싱합니다.
	 *  <br>인증값을 매개변수로 한다.
	 *  <br> 끼워 넣은 임의의 문자를 제거한다
	 * @param authToken 인증값
	 * @return 항목이 4개이고 시작 식별자가 일치할 경우 역할과 만료날짜의 배열, 아니면 null
	 */
	private static Object[] parseAuthToken(String authToken) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < authToken.length(); i+=2) {
			sb.append(authToken.charAt(i));
		}
		authToken = sb.toString();
		
		List parsedList = StringUtil.split(authToken, DELIMITER);
		System.out.println(parsedList);
		// Expected items: start marker, role, expiry time, padding tail.
		if (parsedList.size() != 4 || !START.equals(parsedList.get(0))) {
			return null;
		} else {
			String role = (String) parsedList.get(1);
			Date expireDate = null;
			try {
				expireDate = CalendarUtil.parse((String) parsedList.get(2), "yyyy-MM-dd HH:mm:ss");
			} catch (Exception e) {
				return null;
			}
			
			return new Object[] { role, expireDate };
		}
	}
	
	/**
	 * <p> 바이트 배열을 16진수 문자열로 만듭니다.
	 * <br>바이트 값을 매개변수로 한다.
	 * <br>각 바이트를 두 개의 16진수 문자로 변환한다.
	 * @param bytes 암호화된 바이트 값
	 * @return 문자열값
	 */
	private static String makeByteArrayToString(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		byte curByte;
		for (int i = 0; i < bytes.length; i++) {
			curByte = bytes[i];
			// High nibble first, then low nibble. For example, byte 0x3A gives "3A" and byte -1
			// (0xFF) gives "FF", because the mask removes sign extension.
			sb.append(convertByteToChar((byte)((curByte & 0xf0) >> 4))).append(convertByteToChar((byte)(curByte  & 0xf)));
		}
		return sb.toString();
	}

	/**
	 * <p>16진수 문자열을 바이트 배열로 바꿉니다.
	 *  <br>생성된 스트링값을 매개변수로 한다.
	 *  <br> 인증키의 길이가 홀수이면 RuntimeException 을 발생시킨다.
	 * @param byteStr 생성된 스트링 값
	 * @return 두 문자씩 하나의 바이트로 변환한 배열
	 * @throws RuntimeException 인증키의 길이가 유효하지 않습니다.
	 */
	private static byte[] makeStringToByteArray(String byteStr) throws RuntimeException {
		if (byteStr.length() % 2 == 1) {
			throw new RuntimeException("인증키의 길이가 유효하지 않습니다.");
		}
		byte[] retBytes = new byte[byteStr.length()/2];
		for (int i = 0; i < byteStr.length(); i+=2) {
			retBytes[i/2] = convertCharToByte(byteStr.charAt(i), byteStr.charAt(i+1));
		}
		return retBytes;
	}
	
	/**
	 * <p>4비트 값을 16진수 문자로 변환합니다.
	 * <p>값이 10보다 작으면 숫자, 아니면 알파벳 대문자를 리턴.
	 * @param input 4비트 값
	 * @return 16진수 문자
	 */
	private static char convertByteToChar(byte input) {
		// Input must be 0 to 15. 48 is '0' and 65 is 'A', so 9 gives '9' and 10 gives 'A'.
		if (input < 10)	return (char) (input + 48);
		else			return (char) (65 + input - 10);
	}
	
	/**
	 * <p>두 개의 16진수 문자를 바이트 값으로 변환합니다.
	 * <p> 첫번째 문자를 상위 4비트, 두번째 문자를 하위 4비트로 한다.
	 * @param firstChar 첫번째 문자
	 * @param secondChar 두번째 문자
	 * @return 문자를 바이트 값으로 변환한 값
	 */
	private static byte convertCharToByte(char firstChar, char secondChar) {
		byte first = (byte) convertCharToInt(firstChar);
		byte second = (byte) convertCharToInt(secondChar);
		// For example, 'F' and 'F' give 15<<4 = 240, which casts to byte -16. OR with 15 gives -1,
		// which is 0xFF.
		return (byte) ((byte) (first << 4) |  second);
	}
	
	/**
	 * <p>16진수 문자를 숫자로 만듭니다.
	 * <p>매개변수로 문자형식을 한다.
	 * <p>문자가 숫자일때 그 숫자값을 리턴
	 * <p>문자가 알파벳일때 'A'를 10으로 하여 변환한 것을 리턴
	 * @param input 문자
	 * @return 문자를 숫자값으로 변환한값
	 */
	private static int convertCharToInt(char input) {
		// Letters are read as uppercase, the form makeByteArrayToString produces.
		if (input >= 'A') {
			return input - 'A' + 10;
		} else {
			return input - '0';
		}
	}
	
	/**
	 * <p> 문자열을 암호화 합니다.
	 * <p> 문자열과 단일로그인 Realm을 매개변수로 한다.
	 * <p> Realm의 대칭키와 3중 DES 알고리즘을 사용해서 바이트 형식으로 리턴
	 * @param input 문자열
	 * @param realmName Realm 이름
	 * @return 암호화된 바이트 값
	 */
	private static byte[] encrypt(String input, String realmName) throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException, NoSuchAlgorithmException, NoSuchPaddingException {
		Key key = (Key)keyMap.get(realmName);
		Key macKey = (Key)macKeyMap.get(realmName);
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// getBytes here and new String in decrypt both use the platform default charset, so both
		// sides must run with the same one.
		byte[] inputBytes = input.getBytes();
		// No IV is passed, so the cipher picks a fresh one for every encryption. It is returned so
		// decrypt can rebuild it.
		byte[] iv = cipher.getIV();
		byte[] cipherBytes = cipher.doFinal(inputBytes);
		Mac mac = Mac.getInstance(macAlgorithm);
		mac.init(macKey);
		// The MAC covers the IV and ciphertext. The output layout is IV | ciphertext | tag.
		mac.update(iv);
		mac.update(cipherBytes);
		byte[] tag = mac.doFinal();
		byte[] result = new byte[iv.length + cipherBytes.length + tag.length];
		System.arraycopy(iv, 0, result, 0, iv.length);
		System.arraycopy(cipherBytes, 0, result, iv.length, cipherBytes.length);
		System.arraycopy(tag, 0, result, iv.length + cipherBytes.length, tag.length);
		return result;
	}
	
	/**
	 * <p>바이트 정보를 복호화 합니다.
	 * <p>바이트 정보와 단일로그인 Realm의 이름을 매개변수로 한다.
	 * <p>Realm의 대칭키를 이용해서 3중 DES 알고리즘 복호화를 실행 하고 스트링값을 리턴
	 * @param encryptionBytes 암호화된 바이트
	 * @param realmName 단일로그인 Realm 이름
	 * @return 복호화한 값
	 */
	private static String decrypt(byte[] encryptionBytes, String realmName) throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException, NoSuchAlgorithmException, NoSuchPaddingException{
		Key key = (Key)keyMap.get(realmName);
		Key macKey = (Key)macKeyMap.get(realmName);
		Cipher cipher = Cipher.getInstance(transformation);
		Mac mac = Mac.getInstance(macAlgorithm);
		mac.init(macKey);
		int ivLength = cipher.getBlockSize();
		int macLength = mac.getMacLength();
		// For DESede with HmacSHA256 this is 8 + 32 = 40 bytes minimum.
		if (encryptionBytes.length < ivLength + macLength) {
			throw new IllegalBlockSizeException("Invalid input length");
		}
		int cipherLength = encryptionBytes.length - ivLength - macLength;
		mac.update(encryptionBytes, 0, ivLength + cipherLength);
		byte[] expectedTag = mac.doFinal();
		byte[] tag = new byte[macLength];
		System.arraycopy(encryptionBytes, ivLength + cipherLength, tag, 0, macLength);
		// The tag is compared in constant time before any decryption. A mismatch is reported as
		// BadPaddingException.
		if (!MessageDigest.isEqual(expectedTag, tag)) {
			throw new BadPaddingException("Integrity check failed");
		}
		try {
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(encryptionBytes, 0, ivLength));
		} catch (InvalidAlgorithmParameterException e) {
			throw new InvalidKeyException(e.getMessage());
		}
		// Ciphertext is the slice between the IV and the tag.
		byte[] recoveredBytes = cipher.doFinal(encryptionBytes, ivLength, cipherLength);
		return new String(recoveredBytes);
	}
}
