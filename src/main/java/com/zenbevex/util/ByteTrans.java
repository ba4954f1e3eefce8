package com.zenbevex.util;

import java.nio.ByteBuffer;

public class ByteTrans {

	/**
	 * 앞 4바이트를 big-endian int로 읽는다 (소켓 전송 길이 헤더).
	 */
	public static int translateInt(byte[] b) {
		return ByteBuffer.wrap(b).getInt();
	}
}
