/*
 * A DER BIT STRING of named status flags, built from a long mask of the public constants or copied
 * from a decoded DERBitString. toString prints the content bytes in hex with their count, then the
 * name and number of each flag it finds set. It tests only bytes that exist, so a short string
 * simply lists fewer flags.
 */
package com.zenbevex.asn1.ucpid;

import com.zenbevex.asn1.DERBitString;
import com.zenbevex.util.Hex;
import com.zenbevex.util.Strings;

/**
 * Each constant places named bit n in byte n/8 of the long, counted from its least significant
 * byte, at in-byte weight 0x80 >> (n % 8). For example, badStructure(20) is byte 2 at weight 0x08,
 * giving 1L<<19, and notAllowedModule(50) is byte 6 at weight 0x20, giving 1L<<53. Flags combine
 * with |.
 */
public class UCPIDStatusCode extends DERBitString {
	//    okay				(0),
	//    badRequest		(1),
	//    tooBusy			(2),
	//    undefined			(3),
	//    badStructure		(20),
	//    unsupportedVersion  (21),
	//    unableToDecode	    (22),
	//    badSignature		(30),
	//    notAuthorized	    (31),
	//    unsupportedSignature (32),
	//    invalidSignature	  (33),
	//    systemFailure		     (40),
	//    invalidCertificate	 (41),
	//    suspendedUCPIDService  (42),
	//    suspendedByIPINAuthority (43),
	//    notAllowedModule  (50)

	public static final long okay					  = (1L<<7);
	public static final long badRequest				  = (1L<<6);
	public static final long tooBusy				  = (1L<<5);
	public static final long undefined				  = (1L<<4);
	public static final long badStructure			  = (1L<<19);
	public static final long unsupportedVersion		  = (1L<<18);
	public static final long unableToDecode			  = (1L<<17);
	public static final long badSignature			  = (1L<<25);
	public static final long notAuthorized			  = (1L<<24);
	public static final long unsupportedSignature	  = (1L<<39);
	public static final long invalidSignature		  = (1L<<38);
	public static final long systemFailure			  = (1L<<47);
	public static final long invalidCertificate		  = (1L<<46);
	public static final long suspendedUCPIDService	  = (1L<<45);
	public static final long suspendedByIPINAuthority = (1L<<44);
	public static final long notAllowedModule         = (1L<<53);


	public UCPIDStatusCode(long status) {
		// The mask is converted by getLongBytes and getLongPadBits, whose byte order must agree
		// with the layout of the constants and with the byte indexes read in toString.
		super(getLongBytes(status), getLongPadBits(status));
	}

	public UCPIDStatusCode(DERBitString statusCode) {
		// Copies the bytes and pad bits so that a decoded code, such as the one from
		// UCPIDStatus.getStatusCode, can use this toString.
		super(statusCode.getBytes(), statusCode.getPadBits());
	}

	public String toString() {
		StringBuffer buf = new StringBuffer("UCPIDStatusCode :"+Strings.NL);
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

		// The byte mask is sign-extended, but so is data[0] when its top bit is set, so the test
		// is non-zero exactly when bit 0x80 is set.
		if ((data[0] & (byte)0x80) != 0x00) { // okay(0)
			buf.append(" okay(0) ");
		}

		if ((data[0] & (byte)0x40) != 0x00) { // badRequest(1)
			buf.append(" badRequest(1) ");
		}

		if ((data[0] & (byte)0x20) != 0x00) { // tooBusy(2)
			buf.append(" tooBusy(2) ");
		}

		if ((data[0] & (byte)0x10) != 0x00) { // undefined(3)
			buf.append(" undefined(3) ");
		}

		// Flag n is tested in data[n/8] against 0x80 >> (n % 8); here 1L<<3 is 0x08 for bit 20.
		// Each block checks the length first, so data[2] is read only if it exists.
		if (data.length > 2) {
			if ((data[2] & (1L<<3)) != 0x00) { // badStructure(20)
				buf.append(" badStructure(20) ");
			}

			if ((data[2] & (1L<<2)) != 0x00) { // unsupportedVersion(21)
				buf.append(" unsupportedVersion(21) ");
			}

			if ((data[2] & (1L<<1)) != 0x00) { // unableToDecode(22)
				buf.append(" unableToDecode(22) ");
			}
		}

		if (data.length > 3) {
			if ((data[3] & (1L<<1)) != 0x00) { // badSignature(30)
				buf.append(" badSignature(30) ");
			}

			if ((data[3] & 1L) != 0x00) { // notAuthorized(31)
				buf.append(" notAuthorized(31) ");
			}
		}

		if (data.length > 4) {
			if ((data[4] & (byte)0x80) != 0x00) { // unsupportedSignature(32)
				buf.append(" unsupportedSignature(32) ");
			}

			if ((data[4] & (byte)0x40) != 0x00) { // invalidSignature(33)
				buf.append(" invalidSignature(33) ");
			}
		}

		if (data.length > 5) {
			if ((data[5] & (byte)0x80) != 0x00) { // systemFailure(40)
				buf.append(" systemFailure(40) ");
			}

			if ((data[5] & (byte)0x40) != 0x00) { // invalidCertificate(41)
				buf.append(" invalidCertificate(41) ");
			}

			if ((data[5] & (byte)0x20) != 0x00) { // suspendedUCPIDService(42)
				buf.append(" suspendedUCPIDService(42) ");
			}

			if ((data[5] & (byte)0x10) != 0x00) { // suspendedByIPINAuthority(43)
				buf.append(" suspendedByIPINAuthority(43) ");
			}
		}

		if (data.length > 6) {
			if ((data[6] & (byte)0x20) != 0x00) { // notAllowedModule(50)
				buf.append(" notAllowedModule(50) ");
			}
		}

		buf.append(Strings.NL);
		return buf.toString();
	}
}
