package com.fendetra.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * String helpers of the framework. Delimiter arguments of toList, toArray, toSet and toMap are
 * sets of characters, and the tokens are trimmed.
 */
public class StringUtil {

	public static List toList(String str) {
		return toList(str, ",");
	}

	public static List toList(String str, String delims) {
		List ret = new ArrayList();
		if (str == null) return ret;
		StringTokenizer st = new StringTokenizer(str, delims);
		while (st.hasMoreTokens()) {
			ret.add(st.nextToken().trim());
		}
		return ret;
	}

	public static String[] toArray(String str, String delims) {
		List list = toList(str, delims);
		return (String[]) list.toArray(new String[list.size()]);
	}

	public static Set toSet(String str) {
		return toSet(str, ",");
	}

	public static Set toSet(String str, String delims) {
		return new HashSet(toList(str, delims));
	}

	public static Map toMap(String str) {
		return toMap(str, ",", "=");
	}

	/**
	 * "a=1,b=2" becomes {a=1, b=2}. An entry is split at the first kvDelim.
	 */
	public static Map toMap(String str, String entryDelims, String kvDelim) {
		Map ret = new HashMap();
		List entries = toList(str, entryDelims);
		for (int i = 0; i < entries.size(); i++) {
			String entry = (String) entries.get(i);
			ret.put(before(entry, kvDelim).trim(), after(entry, kvDelim).trim());
		}
		return ret;
	}

	public static String toString(Collection col) {
		return toString(col, ",");
	}

	public static String toString(Collection col, String delim) {
		StringBuffer sb = new StringBuffer();
		for (Iterator i = col.iterator(); i.hasNext();) {
			sb.append(i.next());
			if (i.hasNext()) sb.append(delim);
		}
		return sb.toString();
	}

	public static String toString(Map map) {
		return toString(map, ",", "=");
	}

	public static String toString(Map map, String entryDelim, String kvDelim) {
		StringBuffer sb = new StringBuffer();
		for (Iterator i = map.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			sb.append(entry.getKey()).append(kvDelim).append(entry.getValue());
			if (i.hasNext()) sb.append(entryDelim);
		}
		return sb.toString();
	}

	/**
	 * Splits at every occurrence of the whole delimiter string. Empty items are kept.
	 */
	public static List split(String str, String delim) {
		List ret = new ArrayList();
		int from = 0;
		int index;
		while ((index = str.indexOf(delim, from)) != -1) {
			ret.add(str.substring(from, index));
			from = index + delim.length();
		}
		ret.add(str.substring(from));
		return ret;
	}

	/**
	 * The text before the first mark, or the whole text when the mark is absent.
	 */
	public static String before(String str, String mark) {
		if (str == null) return null;
		int index = str.indexOf(mark);
		return (index == -1) ? str : str.substring(0, index);
	}

	/**
	 * The text after the first mark, or "" when the mark is absent.
	 */
	public static String after(String str, String mark) {
		if (str == null) return null;
		int index = str.indexOf(mark);
		return (index == -1) ? "" : str.substring(index + mark.length());
	}

	/**
	 * The text between the first open mark and the next close mark, or null when either is absent.
	 */
	public static String between(String str, String open, String close) {
		if (str == null) return null;
		int start = str.indexOf(open);
		if (start == -1) return null;
		start += open.length();
		int end = str.indexOf(close, start);
		return (end == -1) ? null : str.substring(start, end);
	}

	/**
	 * Replaces every from[i] with to[i], pair by pair.
	 */
	public static String replace(String str, String[] from, String[] to) {
		if (str == null) return null;
		for (int i = 0; i < from.length; i++) {
			str = str.replace(from[i], to[i]);
		}
		return str;
	}

	public static String replaceNull(String str, String defaultStr) {
		return (str == null) ? defaultStr : str;
	}

	public static String repeat(String str, int count) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < count; i++) {
			sb.append(str);
		}
		return sb.toString();
	}

	/**
	 * Left-pads str with c up to length; null when str is already longer.
	 */
	public static String fill(String str, int length, char c) {
		if (str.length() > length) return null;
		return repeat(String.valueOf(c), length - str.length()) + str;
	}

	/**
	 * Request parameters read as ISO-8859-1 are decoded again with request_param_encoding_charset
	 * of crossdev.context. Text that is already decoded is returned unchanged.
	 */
	public static String decode(String str) {
		return smartDecode(str, CrossdevContext.get("request_param_encoding_charset"));
	}

	public static String[] decode(String[] strs) {
		if (strs == null) return null;
		String[] ret = new String[strs.length];
		for (int i = 0; i < strs.length; i++) {
			ret[i] = decode(strs[i]);
		}
		return ret;
	}

	public static String smartDecode(String str) {
		return smartDecode(str, "euc-kr");
	}

	/**
	 * Text whose characters are all single bytes, some of them 8-bit, is taken as undecoded bytes
	 * and decoded with charset. The text stays as it is when it holds wider characters or does not
	 * decode cleanly.
	 */
	public static String smartDecode(String str, String charset) {
		if (str == null || charset == null) return str;
		boolean hasHighByte = false;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c > 0xFF) return str;
			if (c > 0x7F) hasHighByte = true;
		}
		if (!hasHighByte) return str;
		try {
			String ret = new String(str.getBytes("ISO-8859-1"), charset);
			return (ret.indexOf('\uFFFD') == -1) ? ret : str;
		} catch (Exception e) {
			return str;
		}
	}

	/**
	 * Replaces each ${key} tag with its value in values. Tags without a value stay.
	 */
	public static String parseTag(String template, Map values) {
		if (template == null || values == null) return template;
		for (Iterator i = values.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			template = template.replace("${" + entry.getKey() + "}", String.valueOf(entry.getValue()));
		}
		return template;
	}

	public static String toNumberFormat(String number) {
		return NumberFormat.getNumberInstance(Locale.KOREA).format(new BigDecimal(number));
	}

	public static String toCurrencyFormat(String number) {
		return NumberFormat.getCurrencyInstance(Locale.KOREA).format(new BigDecimal(number));
	}

	/**
	 * Writes a whole amount with Korean 10^4 units, e.g. "12조 3456억 7890만 1251원", showing at
	 * most unitCount non-zero groups from the top.
	 */
	public static String toKoreanCurrencyFormat(String number, int unitCount) {
		String[] units = { "", "만", "억", "조", "경" };
		BigInteger whole = new BigDecimal(number).toBigInteger();
		boolean negative = whole.signum() < 0;
		String digits = whole.abs().toString();
		List groups = new ArrayList();
		for (int end = digits.length(); end > 0; end -= 4) {
			groups.add(0, digits.substring(Math.max(0, end - 4), end));
		}
		StringBuffer sb = new StringBuffer();
		int shown = 0;
		for (int i = 0; i < groups.size() && shown < unitCount; i++) {
			int value = Integer.parseInt((String) groups.get(i));
			if (value == 0) continue;
			if (sb.length() > 0) sb.append(' ');
			sb.append(value).append(units[groups.size() - 1 - i]);
			shown++;
		}
		return (negative ? "-" : "") + (sb.length() == 0 ? "0" : sb.toString()) + "원";
	}
}
