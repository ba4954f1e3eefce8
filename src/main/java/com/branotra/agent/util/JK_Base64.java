package com.branotra.agent.util;

/**
 * Decodes the Base64 vidcheck column of Saleebill_G.
 */
public class JK_Base64 {

	public static byte[] decode(String data) {
		return Base64.decode(data);
	}
}
