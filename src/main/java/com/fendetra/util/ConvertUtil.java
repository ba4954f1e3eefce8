package com.fendetra.util;

/**
 * Text conversion between the database and the application. The JDBC driver already converts
 * character sets, so both directions keep the text as it is.
 */
public class ConvertUtil {
	public ConvertUtil() {
	}

	public static String toAppChar(String str) {
		return str;
	}

	public static String toDbChar(String str) {
		return str;
	}
}
