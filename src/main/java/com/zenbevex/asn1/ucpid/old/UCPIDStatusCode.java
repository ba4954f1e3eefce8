/*
 * Extends DERBitString with named status bits and a toString that lists which of those bits are
 * set. The long constants are meant to be OR-ed together and passed to the long constructor, which
 * hands the value to the inherited getBytes and getPadBits. The DERBitString constructor reuses
 * the bytes and pad bits of a bit string that has already been decoded, so that its toString can
 * be used.
 */
package com.zenbevex.asn1.ucpid.old;

import com.zenbevex.asn1.DERBitString;
import com.zenbevex.util.Hex;
import com.zenbevex.util.Strings;

/**
 * <pre>
 * UCPIDStatusCode ::= BIT STRING {
 * 		-- general values --
 * 		okay				(0),
 * 		badRequest			(1),
 * 		tooBusy				(2),
 * 		undefined			(3),
 * 		-- reason codes --
 * 		badStructure		(20),
 * 		unsupportedVersion	(21),
 * 		unableToDecode		(22),
 * 		-- signature errors --
 * 		badSignature		(30),
 * 		notAuthorized		(31),
 * 		unsupportedSignature	(32),
 * 		invalidSignature	(33),
 * 		-- auxiliary errors --
 * 		systemFailure		(40)
 * }(SIZE (0..bm))
 * </pre>
 */
public class UCPIDStatusCode extends DERBitString {
	public static final long okay = 128L;
	public static final long badRequest = 64L;
	public static final long tooBusy = 32L;
	public static final long undefined = 16L;

	/**
	 * Each constant places one bit so that named bit n sits in byte n / 8 under mask 1 << (7 - n %
	 * 8), where toString reads it. For example, badStructure is 0x080000, whose third-lowest byte
	 * is 0x08, and toString tests bit 20 in data[2] with mask 1 << 3.
	 */
	public static final long badStructure = 524288L;
	public static final long unsupportedVersion = 262144L;
	public static final long unableToDecode = 131072L;

	public static final long badSignature = 33554432L;
	public static final long notAuthorized = 16777216L;
	public static final long unsupportedSignature = 549755813888L;
	public static final long invalidSignature = 274877906944L;

	// auxiliary codes
	public static final long systemFailure = 140737488355328L;

	public UCPIDStatusCode(long status) {
		super(getBytes(status), getPadBits(status));
	}

	public UCPIDStatusCode(DERBitString bitString) {
		super(bitString.getBytes(), bitString.getPadBits());
	}

	public String toString() {
		StringBuffer buf = new StringBuffer("UCPIDStatusCode :" + Strings.NL);
		// A null or empty data array is reported without decoding any named bits.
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

		// general values
		if ((data[0] & (1 << 7)) != 0x00)
			buf.append(" okay(0) ");
		if ((data[0] & (1 << 6)) != 0x00)
			buf.append(" badRequest(1) ");
		if ((data[0] & (1 << 5)) != 0x00)
			buf.append(" tooBusy(2) ");
		if ((data[0] & (1 << 4)) != 0x00)
			buf.append(" undefined(3) ");

		// reason codes
		if(data.length>2) {
			if ((data[2] & (long)1 << 3) != 0x00)
				buf.append(" badStructure(20) ");
			if ((data[2] & (long)1 << 2) != 0x00)
				buf.append(" unsupportedVersion(21) ");
			if ((data[2] & (long)1 << 1) != 0x00)
				buf.append(" unableToDecode(22) ");
		}

		// signature errors
		if(data.length>3) {
			if ((data[3] & (long)1 << 1) != 0x00)
				buf.append(" badSignature(30) ");
			if ((data[3] & (long)1 << 0) != 0x00)
				buf.append(" notAuthorized(31) ");
		}
		
		if(data.length>4) {
			if ((data[4] & (long)1 << 7) != 0x00)
				buf.append(" unsupportedSignature(32) ");
			if ((data[4] & (long)1 << 6) != 0x00)
				buf.append(" invalidSignature(33) ");
		}

		// auxiliary codes
		if(data.length>5) {
			if ((data[5] & (long)1 << 7) != 0x00) {
				buf.append(" systemFailure(40) ");
			}
		}

		buf.append(Strings.NL);
		return buf.toString();
	}
}
