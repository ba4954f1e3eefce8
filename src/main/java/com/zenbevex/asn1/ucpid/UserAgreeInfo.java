/*
 * A DER BIT STRING of five named consent flags, built from an int mask of the constants below or
 * copied from another DERBitString. toString prints the content bytes in hex and the names of the
 * flags set in the first byte, which is the only byte it examines.
 */
package com.zenbevex.asn1.ucpid;

import com.zenbevex.asn1.DERBitString;
import com.zenbevex.util.Hex;
import com.zenbevex.util.Strings;

/**
 * Named bit n has weight 0x80 >> n in the first byte, so ci(4) is 0x08 and realName | birthDate is
 * 0x90.
 */
public class UserAgreeInfo extends DERBitString {
	//    realName		(0),
	//    gender		(1),
	//    nationalInfo  (2),
	//    birthDate		(3),
	//    ci            (4)

	public static final int realName		= (1<<7);
	public static final int gender			= (1<<6);
	public static final int nationalInfo	= (1<<5);
	public static final int birthDate		= (1<<4);
	public static final int ci				= (1<<3);


	public UserAgreeInfo(int userAgreeInfo) {
		// getBytes and getPadBitCount, inherited from DERBitString, turn the int mask into content
		// bytes and a pad-bit count.
		super(getBytes(userAgreeInfo), getPadBitCount(userAgreeInfo));
	}

	public UserAgreeInfo(DERBitString userAgreeInfo) {
		super(userAgreeInfo.getBytes(), userAgreeInfo.getPadBits());
	}


	public String toString() {
		StringBuffer buf = new StringBuffer("UserAgreeInfo :"+Strings.NL);
		if(data == null) {
			buf.append("    BitString(null)");
			buf.append(Strings.NL);
			return buf.toString();
		}

		buf.append("    BitString(0x").append(new String(Hex.encode(data))).append(") [").append(data.length).append("] => ");
		if (data.length == 0) {
			buf.append(Strings.NL);
			return buf.toString();
		}

		if ((data[0] & (byte)0x80) != 0x00) { // realName(0)
			buf.append(" realName(0) ");
		}

		if ((data[0] & (byte)0x40) != 0x00) { // gender(1)
			buf.append(" gender(1) ");
		}

		if ((data[0] & (byte)0x20) != 0x00) { // nationalInfo(2)
			buf.append(" nationalInfo(2) ");
		}

		if ((data[0] & (byte)0x10) != 0x00) { // birthDate(3)
			buf.append(" birthDate(3) ");
		}

		if ((data[0] & (byte)0x08) != 0x00) { // ci(4)
			buf.append(" ci(4) ");
		}

		buf.append(Strings.NL);
		return buf.toString();
	}
}
