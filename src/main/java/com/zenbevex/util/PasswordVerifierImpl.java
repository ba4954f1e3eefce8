/*
 * Checks a password against one of two policies and collects every broken rule as an Integer code
 * instead of stopping at the first. It throws PasswordException holding the set when any rule
 * fails and returns null otherwise. One pass classes each character through charType and tracks
 * runs of neighbouring and identical characters; the type mix and the length are judged after the
 * loop. Policy 2 raises the limits from 8 characters and 2 types to 10 and 3, and also rejects
 * quote, double quote, backslash and pipe.
 */
package com.zenbevex.util;

import java.util.HashSet;
import java.util.Set;

public class PasswordVerifierImpl {
	public static final int POLICY_V1 = 1;
	public static final int POLICY_V2 = 2;
	public static final int E_PASSWORD_V1_TOO_SHORT = 0x1001;
	public static final int E_PASSWORD_V1_NOT_MIXED_CHARACTER_TYPE = 0x1002;
	public static final int E_PASSWORD_V1_NOT_SUPPORTED_CHAR = 0x1003;
	public static final int E_PASSWORD_V1_REPEATED_CHARACTER = 0x1004;
	public static final int E_PASSWORD_V1_CONSECUTIVE_CHARACTER = 0x1005;
	public static final int E_PASSWORD_V2_TOO_SHORT = 0x1021;
	public static final int E_PASSWORD_V2_NOT_MIXED_CHARACTER_TYPE = 0x1022;
	public static final int E_PASSWORD_V2_NOT_SUPPORTED_SPECIAL_CHAR = 0x1023;
	public static final int E_PASSWORD_V2_NOT_SUPPORTED_CHAR = 0x1024;
	public static final int E_PASSWORD_V2_REPEATED_CHARACTER = 0x1025;
	public static final int E_PASSWORD_V2_CONSECUTIVE_CHARACTER = 0x1026;
	private static final int CHARTYPE_ALPHA = 0x01;
	private static final int CHARTYPE_DIGIT = 0x02;
	private static final int CHARTYPE_SPECIAL = 0x04;
	private static final int CHARTYPE_UNKNOWN = 0x08;
	
	private static final char[] SPECIAL_CHARS = { ' ', '`', '~', '!', '@', '#', '$', '%', '^', '&', '*', '(', ')', '-', '_', '=', '+', '\\', '|', ']', '}', '[', '{', '\'', '"',
		';', ':', '/', '?', '.', '>', ',', '<' };


	private PasswordVerifierImpl() {
	}

	/**
	 * Letters are ASCII only, so accented or other non-ASCII characters fall through to UNKNOWN,
	 * like any character missing from SPECIAL_CHARS.
	 */
	private static int charType(char c) {
		if (c >= 'A' && c <= 'Z') {
			return CHARTYPE_ALPHA;

		}
		else if (c >= 'a' && c <= 'z') {
			return CHARTYPE_ALPHA;

		}
		else if (c >= '0' && c <= '9') {
			return CHARTYPE_DIGIT;

		}
		else {
			for (int i = 0; i < SPECIAL_CHARS.length; ++i) {
				if (SPECIAL_CHARS[i] == c) {
					return CHARTYPE_SPECIAL;
				}
			}
		}
		return CHARTYPE_UNKNOWN;
	}

	public static Object verify(int policy, char[] pwd, Object param) throws PasswordException {
		if (policy != POLICY_V1 && policy != POLICY_V2) {
			throw new IllegalArgumentException("The policy parameter is invalid.");
		}

		Set errors = new HashSet();

		// sameCount counts repeats of the previous character, and incCount and decCount the steps
		// in the current run of neighbouring code points. prev starts at NUL, which never extends
		// a letter or digit run.
		int charTypes = 0, sameCount = 0, incCount = 0, decCount = 0;
		char prev = '\0';
		int pwd_len = pwd.length;

		int min_len = (policy == POLICY_V2) ? 10 : 8;
		int min_types = (policy == POLICY_V2) ? 3 : 2;

		for (int i = 0; i < pwd.length; ++i) {
			char c = pwd[i];
			// unsupported character check
			int t = charType(c);
			if (t == CHARTYPE_UNKNOWN) {
				if (policy == POLICY_V1) {
					errors.add(E_PASSWORD_V1_NOT_SUPPORTED_CHAR);
				}
				else if (policy == POLICY_V2) {
					errors.add(E_PASSWORD_V2_NOT_SUPPORTED_CHAR);
				}
			}

			// special character check
			if (policy == POLICY_V2 && "'\"\\|".indexOf(c) != -1) {
				errors.add(E_PASSWORD_V2_NOT_SUPPORTED_SPECIAL_CHAR);
			}

			// consecutive character check
			if (t == CHARTYPE_ALPHA || t == CHARTYPE_DIGIT) {
				// c + 1 == prev is a falling step and feeds incCount, while a rising step counts
				// decCount down. Two steps make a three-character run: in "abc", b and then c
				// drive decCount to -2 and add the consecutive error, and "cba" reaches incCount 2
				// the same way.
				if (c + 1 == prev) {
					++incCount;
					decCount = 0;
				}
				else if (c - 1 == prev) {
					--decCount;
					incCount = 0;
				}
				else {
					decCount = incCount = 0;
				}
				if (incCount >= 2 || decCount <= -2) {
					if (policy == POLICY_V1) {
						errors.add(E_PASSWORD_V1_CONSECUTIVE_CHARACTER);
					}
					else if (policy == POLICY_V2) {
						errors.add(E_PASSWORD_V2_CONSECUTIVE_CHARACTER);
					}
				}
			}
			else {
				decCount = incCount = 0;
			}

			// repeated character check
			if (t == CHARTYPE_ALPHA || t == CHARTYPE_DIGIT || t == CHARTYPE_SPECIAL) {
				// "aaa" reaches sameCount 2 on its third a and is flagged, while "aa" passes; an
				// unknown character resets the count.
				if (c == prev) {
					if ((++sameCount) >= 2) {
						if (policy == POLICY_V1) {
							errors.add(E_PASSWORD_V1_REPEATED_CHARACTER);
						}
						else if (policy == POLICY_V2) {
							errors.add(E_PASSWORD_V2_REPEATED_CHARACTER);
						}
					}
				}
				else {
					sameCount = 0;
				}
			}
			else {
				sameCount = 0;
			}
			prev = c;
			// The UNKNOWN bit is collected here as well, but the mix count below ignores it.
			charTypes |= t;
		}

		// 알파, 숫자, 특수문자 등 3가지 조합 검사
		int mixed_count = 0;
		if ((charTypes & CHARTYPE_ALPHA) != 0) {
			++mixed_count;
		}
		if ((charTypes & CHARTYPE_DIGIT) != 0) {
			++mixed_count;
		}
		if ((charTypes & CHARTYPE_SPECIAL) != 0) {
			++mixed_count;
		}

		if (mixed_count < min_types) {
			if (policy == POLICY_V1) {
				errors.add(E_PASSWORD_V1_NOT_MIXED_CHARACTER_TYPE);
			}
			else if (policy == POLICY_V2) {
				errors.add(E_PASSWORD_V2_NOT_MIXED_CHARACTER_TYPE);
			}
		}

		// 글자수 검사
		if (pwd_len < min_len) {
			if (policy == POLICY_V1) {
				errors.add(E_PASSWORD_V1_TOO_SHORT);
			}
			else if (policy == POLICY_V2) {
				errors.add(E_PASSWORD_V2_TOO_SHORT);
			}
		}

		if (!errors.isEmpty()) {
			throw new PasswordException(errors);
		}
		return null;
	}
}
