/*
 * Static helpers for memory-use text, hex dumps, fixed-width padding, literal substring
 * replacement and 14-character yyyyMMddHHmmss timestamps. The methods keep no mutable state; only
 * the logger and the two alignment constants are shared. The date methods read year(4) month(2)
 * day(2) hour(2) minute(2) second(2) from the front of Dtime, and toDTime writes that layout back,
 * optionally with three millisecond digits. fixLen and fillStr both take ALIGN_LEFT/ALIGN_RIGHT
 * but put the padding on opposite sides for the same constant.
 */
package com.branotra.agent.comm.util;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Xutil {
	private static final Logger logger = LoggerFactory.getLogger(Xutil.class);
	public Xutil() {
	}
	
	/**
	 * The unit is chosen from the used amount, not the total, and both are cut down by integer
	 * division. For example, total 64 MiB with 16 MiB free gives "48 / 64(M) 75%". Any exception
	 * prints a stack trace and yields "error".
	 */
	public static String getMemoryInfo() {
		try {
			Runtime r = Runtime.getRuntime();
			long total = r.totalMemory();
			long free = r.freeMemory();

			long use = total - free;

			int per = (int) (use * 100 / total);

			String bt = "B";
			long tf, uf;
			if (use > 1024 * 1024) {
				bt = "M";
				tf = total / (1024 * 1024);
				uf = use / (1024 * 1024);
			} else if (use > 1024) {
				bt = "K";
				tf = total / (1024);
				uf = use / (1024);
			} else {
				bt = "B";
				tf = total;
				uf = use;
			}
			return new StringBuffer().append(uf).append(" / ").append(tf)
					.append("(").append(bt).append(") ").append(per).append(
							"%").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "error";
	}

	public static String toHex(byte[] array, int offset, int len) {
		StringBuffer sb = new StringBuffer();
		for (int i = offset; i < offset + len; i++) {
			// The 8- and 16-byte breaks follow the absolute index i, not i - offset, so a dump
			// from a non-zero offset breaks at array positions. At a multiple of 16 both a space
			// and CRLF are added.
			if (i % 8 == 0) {
				sb.append(' ');
			}
			if (i % 16 == 0) {
				sb.append("\r\n");
			}
			String value = (Integer.toHexString(array[i]) + " ").toUpperCase();
			// toHexString sign-extends negative bytes. -1 gives "FFFFFFFF " (9 chars) and
			// substring(6) keeps "FF ". A value such as 5 gives "5 " and is zero-padded to "05 ",
			// so each byte takes three characters.
			if (value.length() == 2) {
				value = "0" + value;
			} else if (value.length() == 9) {
				value = value.substring(6);
			}
			sb.append(value);
		}
		return sb.toString();
	}

	public static String strNvl(Object str) {
		if (str == null)
			return "";
		return str.toString();
	}


	/**
	 * Both null and an empty string fall back to defaultvalue.
	 */
	public static String strNvl(String str, String defaultvalue) {
		if (str == null || str.length() < 1)
			return defaultvalue;
		return str;
	}

	/**
	 * ALIGN_LEFT : text first, padded on the right.
	 * ALIGN_RIGHT : padded on the left, text last.
	 */
	public static final byte ALIGN_LEFT = 1;
	/**
	 * The comment above matches fixLen; fillStr uses these constants the other way round.
	 */
	public static final byte ALIGN_RIGHT = 2;

	public static String fixLen(boolean orgstr, int fixlen, int align) {
		return fixLen(String.valueOf(orgstr), fixlen, align);
	}
	public static String fixLen(double orgstr, int fixlen, int align) {
		return fixLen(String.valueOf(orgstr), fixlen, align);
	}
	public static String fixLen(float orgstr, int fixlen, int align) {
		return fixLen(String.valueOf(orgstr), fixlen, align);
	}
	public static String fixLen(long orgstr, int fixlen, int align) {
		return fixLen(String.valueOf(orgstr), fixlen, align);
	}
	public static String fixLen(int orgstr, int fixlen, int align) {
		return fixLen(String.valueOf(orgstr), fixlen, align);
	}

	public static String fixLen(String orgstr, int fixlen, int align) {
		// 40 spaces. Longer widths are built by appending whole 40-space blocks until the length
		// reaches fixlen.
		String fillstr = "                                        ";
		if (fixlen > fillstr.length()) {
			StringBuffer sb = new StringBuffer();
			while (sb.length() < fixlen) {
				sb.append(fillstr);
			}
			fillstr = sb.toString();
		}
		switch (align) {
		case ALIGN_LEFT:
			fillstr = orgstr + fillstr;
			// This keeps the start of the string: ("abc", 5) gives "abc  ", and longer input is
			// cut to its first fixlen characters.
			return fillstr.substring(0, fixlen);
		case ALIGN_RIGHT:
			fillstr = fillstr + orgstr;
			// This keeps the end of the string: ("abc", 5) gives "  abc", and ("abcdef", 3) gives
			// "def".
			return fillstr.substring(fillstr.length() - fixlen);
		default:
			return orgstr;
		}
	}

	public static String fillStr(String str, int len, String fvalue, int align) {
		// Only the first character is used, narrowed to a byte, so an empty fvalue throws
		// StringIndexOutOfBoundsException.
		return fillStr(str, len, (byte) fvalue.charAt(0), align);
	}

	/**
	 * Lengths are counted in bytes of the default charset after trimming, and null is treated as
	 * "". Equal length returns the trimmed text, and longer text throws. Here ALIGN_LEFT puts the
	 * fill first: ("12", 5, '0') gives "00012". ALIGN_RIGHT, and any unknown align, gives "12000".
	 */
	public static String fillStr(String str, int len, byte fvalue, int align) {
		if (str == null)
			str = "";
		String val = str.trim();
		byte[] valbyes = val.getBytes();
		byte[] b = new byte[len];
		switch (align) {
		case ALIGN_LEFT:
		case ALIGN_RIGHT:
			break;
		default:
			align = ALIGN_RIGHT;
			break;
		}
		if (valbyes.length == len)
			return val;
		else if (valbyes.length > len) {
			throw new IndexOutOfBoundsException("fillStr : valbyes.length > len");
		} else if (align == ALIGN_LEFT) {
			System.arraycopy(valbyes, 0, b, b.length - valbyes.length,
					valbyes.length);
			for (int i = 0; i < b.length - valbyes.length; i++) {
				b[i] = fvalue;
			}
			return new String(b);
		} else if (align == ALIGN_RIGHT) {
			System.arraycopy(valbyes, 0, b, 0, valbyes.length);
			for (int i = valbyes.length; i < b.length; i++) {
				b[i] = fvalue;
			}
			return new String(b);
		}
		return str;
	}


	/**
	 * Matches regex as a literal substring, not a regular expression. An empty pattern is rejected
	 * because indexOf would match at pos every time and pos would never advance. Matches are taken
	 * left to right without overlap, so "aaa" with "aa"→"b" gives "ba". A null replacement appends
	 * "null".
	 */
	public static String replaceAll(String str, String regex,	String replacement) {
		if (str == null || str.length() < 1)
			return str;
		if (regex == null || regex.length() < 1)
			return str;
		StringBuffer sb = new StringBuffer(str.length() * 2);
		int idx = 0;
		int pos = 0;
		while (true) {
			idx = str.indexOf(regex, pos);
			if (idx < 0) { 
				sb.append(str.substring(pos)); 
				break;
			} else { 
				sb.append(str.substring(pos, idx)); 
				sb.append(replacement);
				pos = idx + regex.length();
			}
		}
		return sb.toString();
	}


	public static String getDateAdd(String Dtime, int field, int amount) {
		int year = Integer.parseInt(Dtime.substring(0, 4));
		// Calendar months are zero-based, so the two-digit month is reduced by one here and
		// increased by one on output.
		int month = Integer.parseInt(Dtime.substring(4, 6)) - 1;
		int date = Integer.parseInt(Dtime.substring(6, 8));
		int hourOfDay = Integer.parseInt(Dtime.substring(8, 10));
		int minute = Integer.parseInt(Dtime.substring(10, 12));
		int second = Integer.parseInt(Dtime.substring(12, 14));

		Calendar c = Calendar.getInstance();
		c.set(year, month, date, hourOfDay, minute, second);
		// Calendar.add carries overflow into higher fields, so adding 90 MINUTE moves the hour
		// and, if needed, the day.
		c.add(field, amount);

		StringBuffer sb = new StringBuffer();
		if (c.get(Calendar.YEAR) < 10) {
			sb.append('0');
		}
		sb.append(c.get(Calendar.YEAR));
		if ((c.get(Calendar.MONTH) + 1) < 10) {
			sb.append('0');
		}
		sb.append(c.get(Calendar.MONTH) + 1);
		if (c.get(Calendar.DATE) < 10) {
			sb.append('0');
		}
		sb.append(c.get(Calendar.DATE));
		if (c.get(Calendar.HOUR_OF_DAY) < 10) {
			sb.append('0');
		}
		sb.append(c.get(Calendar.HOUR_OF_DAY));
		if (c.get(Calendar.MINUTE) < 10) {
			sb.append('0');
		}
		sb.append(c.get(Calendar.MINUTE));
		if (c.get(Calendar.SECOND) < 10) {
			sb.append('0');
		}
		sb.append(c.get(Calendar.SECOND));
		return sb.toString();
	}

	public static int getDataValue(String Dtime, int Calendarfield) {

		switch (Calendarfield) {
		case Calendar.YEAR:
			return Integer.parseInt(Dtime.substring(0, 4));
		case Calendar.MONTH:
			// Unlike Calendar.MONTH, this returns the month as written, 1 to 12. Fields other than
			// the six listed give -1.
			return Integer.parseInt(Dtime.substring(4, 6));
		case Calendar.DATE:
			return Integer.parseInt(Dtime.substring(6, 8));
		case Calendar.HOUR_OF_DAY:
			return Integer.parseInt(Dtime.substring(8, 10));
		case Calendar.MINUTE:
			return Integer.parseInt(Dtime.substring(10, 12));
		case Calendar.SECOND:
			return Integer.parseInt(Dtime.substring(12, 14));
		}
		return -1;
	}

	/**
	 * Same slicing as getDataValue, but returns the raw digits. Unsupported fields give null.
	 */
	public static String getDateField(String Dtime, int Calendarfield) {
		switch (Calendarfield) {
		case Calendar.YEAR:
			return Dtime.substring(0, 4);
		case Calendar.MONTH:
			return Dtime.substring(4, 6);
		case Calendar.DATE:
			return Dtime.substring(6, 8);
		case Calendar.HOUR_OF_DAY:
			return Dtime.substring(8, 10);
		case Calendar.MINUTE:
			return Dtime.substring(10, 12);
		case Calendar.SECOND:
			return Dtime.substring(12, 14);
		}
		return null;
	}

	public static String getCurrentDTime(boolean isMillisecond) {
		Calendar c = Calendar.getInstance();
		return toDTime(c, isMillisecond);
	}
	/**
	 * l is epoch milliseconds, rendered in the default time zone.
	 */
	public static String toDTime(long l, boolean isMillisecond) {
		Calendar c = Calendar.getInstance();
		Date d = new Date(l);
		c.setTime(d);
		return toDTime(c, isMillisecond);
	}

	public static String toDTime(Calendar c, boolean isMillisecond) {
		StringBuffer sb = new StringBuffer();
		if (c.get(Calendar.YEAR) < 10) {
			sb.append('0');
		}
		sb.append(c.get(Calendar.YEAR));
		if ((c.get(Calendar.MONTH) + 1) < 10) {
			sb.append('0');
		}
		sb.append(c.get(Calendar.MONTH) + 1);
		if (c.get(Calendar.DATE) < 10) {
			sb.append('0');
		}
		sb.append(c.get(Calendar.DATE));
		if (c.get(Calendar.HOUR_OF_DAY) < 10) {
			sb.append('0');
		}
		sb.append(c.get(Calendar.HOUR_OF_DAY));
		if (c.get(Calendar.MINUTE) < 10) {
			sb.append('0');
		}
		sb.append(c.get(Calendar.MINUTE));
		if (c.get(Calendar.SECOND) < 10) {
			sb.append('0');
		}
		sb.append(c.get(Calendar.SECOND));
		if (isMillisecond) {
			// Prefixing "000" and keeping the last three characters pads the value: 7 becomes
			// "0007" and then "007".
			String milli = "000" + c.get(Calendar.MILLISECOND);
			sb.append(milli.substring(milli.length() - 3));
		}
		return sb.toString();
	}

	/**
	 * Any failure, including null input or a value outside the long range, returns false.
	 */
	public static boolean isNumber(String str) {
		try {
			Long.parseLong(str.trim());
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	public static int toInt(String str) throws NumberFormatException {
		return Integer.parseInt(str.trim());
	}

	/**
	 * On failure this logs a warning and returns 0, so a parse failure cannot be told apart from
	 * input "0".
	 */
	public static long toLong(String str) {
		try {
			return Long.parseLong(str.trim());
		} catch (Exception e) {
			logger.warn("", e);
		}
		return 0;
	}
	
	public static int getStrLen(String str) {
		if (str==null) return 0;
		return str.length();
	}
	
	public static int getStrLen(String[] strs) {
		if (strs == null) return 0;
		int len=0;
		for (int i=0;i<strs.length;i++) 
			if (strs[i]!=null) len+=strs[i].length();
		return len;
	}
	
	public static int getStrLen(String[][] strs) {
		if (strs == null) return 0;
		int len=0;
		for (int i=0;i<strs.length;i++) 
			if (strs[i]!=null) len+=getStrLen(strs[i]);
		return len;
	}
	
	public static int getStrLen(long l) {
	  // Starting at 1 for l <= 0 counts the single digit of 0 or the minus sign: 0 gives 1, 123
	  // gives 3, -123 gives 4.
	  int len=l<=0?1:0;
	  for(long cnt=1; l/cnt!=0;cnt*=10) len++;
	  return len;
	}

	/**
	 * Cuts the string to at most limit bytes, counting characters above 0xFF
	 * as two bytes so that such a character is not split.
	 */
	public static String shortCutString(String str, int limit) {
		if (str==null) return str;
		if (limit<=0) return str;
		byte[] strbyte=str.getBytes();
		if (strbyte.length<=limit) return str;
		char[] charArray=str.toCharArray();
		// Counts down one per character below 256 and two otherwise, stopping at 0 or -1. A -1
		// means the last counted character would cross the limit, so the cut below becomes limit -
		// 1 to drop it. For example, limit 5 over "ab" plus two wide characters goes 4, 3, 1, -1,
		// and 4 bytes are kept.
		int checkLimit=limit;
    for (int i=0;i<charArray.length;i++) {
    	if (charArray[i]<256) checkLimit--;
    	else checkLimit-=2;
    	if (checkLimit<=0) break;
    }
    byte[] newByte = new byte[limit+checkLimit];
    for (int i=0;i<newByte.length;i++) newByte[i]=strbyte[i];
		return new String(newByte);
	}


	/**
	 * Prints every system property with the key padded to 30 columns, and frames user.timezone
	 * with separator lines.
	 */
	public static void main(String[] args) {

		Properties p = System.getProperties();
		Enumeration e = p.propertyNames();
		while (e.hasMoreElements()) {
			String key = e.nextElement().toString();
			String value = p.getProperty(key);
			if (key.equals("user.timezone")) {
				System.out.println("=============");
			}
			String str = fixLen(key, 30, Xutil.ALIGN_LEFT) + value;
			
			System.out.println(str);
			if (key.equals("user.timezone")) {
				System.out.println("=============");
			}
		}
	}
}
