/*
 * Represents the user's consent choices as a BIT STRING, with one named bit for each item of
 * personal information, and provides a toString that lists the items whose bits are set. Its
 * constructors mirror those of UCPIDStatusCode: one takes an OR-ed int mask of the constants, and
 * the other reuses a decoded DERBitString.
 */
package com.zenbevex.asn1.ucpid.old;

import com.zenbevex.asn1.DERBitString;
import com.zenbevex.util.Hex;
import com.zenbevex.util.Strings;

public class UserAgreeInfo extends DERBitString {

	public static final int di = 128;
	public static final int realName = 64;
	public static final int gender = 32;
	public static final int nationalInfo = 16;
	public static final int birthDate = 8;
	public static final int eMail = 4;
	public static final int cellPhone = 2;
	public static final int phone = 1;
	/**
	 * address is 0x8000, whose second-lowest byte 0x80 is the top bit of data[1], named bit 8; the
	 * other constants fill data[0] from di(0) down to phone(7).
	 */
	public static final int address = 32768;

	public UserAgreeInfo(int agreeInfo) {
		super(getBytes(agreeInfo), getPadBits(agreeInfo));
	}

	public UserAgreeInfo(DERBitString bitString) {
		super(bitString.getBytes(), bitString.getPadBits());
	}

	public String toString() {
		StringBuffer buf = new StringBuffer("UserAgreeInfo :" + Strings.NL);

		if (data == null) {
			buf.append("    BitString(null)");
			buf.append(Strings.NL);
			return buf.toString();
		}
		buf.append("    BitString(0x" + new String(Hex.encode(data)) + ") [" + data.length + "] => ");
		if (data.length == 0) {
			buf.append(Strings.NL);
			return buf.toString();
		}
		if ((data[0] & (1 << 7)) != 0) {
			buf.append(" di(0) ");
		}
		if ((data[0] & (1 << 6)) != 0) {
			buf.append(" realName(1) ");
		}
		if ((data[0] & (1 << 5)) != 0) {
			buf.append(" gender(2) ");
		}
		if ((data[0] & (1 << 4)) != 0) {
			buf.append(" nationalInfo(3) ");
		}
		if ((data[0] & (1 << 3)) != 0) {
			buf.append(" birthDate(4) ");
		}
		if ((data[0] & (1 << 2)) != 0) {
			buf.append(" eMail(5) ");
		}
		if ((data[0] & (1 << 1)) != 0) {
			buf.append(" cellPhone(6) ");
		}
		if ((data[0] & (1 << 0)) != 0) {
			buf.append(" phone(7) ");
		}
		// address is reported only when data has exactly two bytes.
		if (data.length == 2) {
			if ((data[1] & (1 << 7)) != 0) {
				buf.append(" address(8) ");
			}
		}
		buf.append(Strings.NL);
		return buf.toString();
	}
}
