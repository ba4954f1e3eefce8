package com.zenbevex.daemon;

import com.zenbevex.util.ByteTrans;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SocketUtil {

	/** data 길이 */
	private static final int DATA_LEN_SIZE = 4;

	/** buffer max size */
	private static final int MAX_BUFF_LEN = 512;

	/** read retry max count */
	private static final int MAX_READ_RETRYCNT = 10;

	/**
	 * getInputStream으로부터 Socket을 통해 Block방식으로 데이터를 읽어들이는 메서드<br><br><!-- 한글 -->
	 * <p>getInputStream으로부터 Socket을 통해 Block 방식으로 데이터를 읽어들이는 메서드.</p>
	 * <p><!-- 한글 -->처음 4바이트에서 데이터 길이를 읽은 뒤, 읽은 양이 그 길이 이상이 될 때까지 데이터를 읽는다.</p>
	 *
	 * @param  is
	 * socket inputstream
	 * @return 읽은 데이터
	 * @exception Exception
	 * 소켓 접근 예외상황 발생 시
	 */
	public static byte[] read_block(InputStream is) throws Exception {
		ByteArrayOutputStream usBuf = null;
		byte[] data, tLenBuf;
		int dataLen = 0, tLen = 0, tryCnt = 0, readcnt = 0;

		data = new byte[MAX_BUFF_LEN];
		tLenBuf = new byte[DATA_LEN_SIZE];

		new DataInputStream(is).readFully(tLenBuf);
		dataLen = ByteTrans.translateInt(tLenBuf);

        if ( dataLen <= 0 )
          throw new IOException("잘못된 전송 길이 포맷 : " + dataLen);

		usBuf = new ByteArrayOutputStream();
		while (tLen < dataLen) {
			if ( (readcnt = is.read(data)) == -1)
				throw new IOException("데이터가 끝까지 전송되지 않고 EOF가 발생하였음");

			// 무한 블로킹 방지를 위해 0바이트 읽기가 MAX_READ_RETRYCNT 회 반복되면
			// 입출력 예외를 발생시킨다.
			if ( readcnt == 0 ) {
				if ( ++tryCnt == MAX_READ_RETRYCNT )
					throw new IOException("Blocking read 재시도 제한 회수를 초과하였음");
			}

			//여기에 아무 조치 없이 읽어 들이면 맨 마지막에 쓸 데이타 이외의 쓰레기
			//값이 들어 있을 수 있으므로 주의해야.
			tLen += readcnt;
			usBuf.write(data, 0, readcnt);
		}

		usBuf.flush();
		return usBuf.toByteArray();
	}

	/**
	 * getInputStream으로부터 Socket을 통해 Block방식으로 데이터를 읽어들이는 메서드<br><br><!-- 한글 -->
	 * <p>getInputStream으로부터 Socket을 통해 Block 방식으로 데이터를 읽어들이는 메서드.</p>
	 * <p><!-- 한글 -->읽은 양이 주어진 길이 이상이 될 때까지 데이터를 읽는다.</p>
	 *
	 * @param  is
	 * socket inputstream
	 * @param  dataLen
	 * packet data length
	 * @return 읽은 데이터
	 * @exception Exception
	 * 소켓 접근 예외상황 발생 시
	 */
	public static byte[] read_block(InputStream is, int dataLen) throws Exception {
		ByteArrayOutputStream usBuf = null;
		byte[] data;
		int tLen = 0, tryCnt = 0, readcnt = 0;

		data = new byte[MAX_BUFF_LEN];

        if ( dataLen < 0 )
          throw new IOException("잘못된 전송 길이 포맷 : " + dataLen);

		usBuf = new ByteArrayOutputStream();
		while (tLen < dataLen) {
			if ( (readcnt = is.read(data)) == -1)
				throw new IOException("데이터가 끝까지 전송되지 않고 EOF가 발생하였음");

			// 무한 블로킹 방지를 위해 0바이트 읽기가 MAX_READ_RETRYCNT 회 반복되면
			// 입출력 예외를 발생시킨다.
			if ( readcnt == 0 ) {
				if ( ++tryCnt == MAX_READ_RETRYCNT )
					throw new IOException("Blocking read 재시도 제한 회수를 초과하였음");
			}

			//여기에 아무 조치 없이 읽어 들이면 맨 마지막에 쓸 데이타 이외의 쓰레기
			//값이 들어 있을 수 있으므로 주의해야.
			tLen += readcnt;
			usBuf.write(data, 0, readcnt);
		}

		usBuf.flush();
		return usBuf.toByteArray();
	}

	/**
	 * getInputStream으로부터  Non-Blocking방식으로 데이터를 읽어들이는 메서드<br><br><!-- 한글 -->
	 * <p>getInputStream으로부터  Non-Blocking방식으로 데이터를 읽어들이는 메서드.</p>
	 * <p><!-- 한글 -->EOF가 발생할 때까지 데이터를 읽는다.</p>
	 *
	 * @param  is
	 * socket inputstream
	 * @return 읽은 데이터
	 * @exception Exception
	 * 소켓 접근 예외상황 발생 시
	 */
	public static byte[] read_nonblock(InputStream is) throws Exception {
		ByteArrayOutputStream usBuf = null;
		byte[] data;
		int readcnt = 0, retry = 0;
		data = new byte[MAX_BUFF_LEN];

	usBuf = new ByteArrayOutputStream();
	while (true) {
		if ((readcnt = is.read(data)) > 0) {
		  usBuf.write(data, 0, readcnt);
		  continue;
		}

		if ( readcnt == -1 ) {
		  usBuf.flush();
			return usBuf.toByteArray();
		}

		// MAX 재시도값을 넘기면 강제로 입출력 예외를 발생시킨다.
		if ( readcnt == 0 ) {
			if ( ++retry == MAX_READ_RETRYCNT )
				throw new IOException("NonBlocking read 재시도 제한 회수를 초과하였음.");
		}
	}
	  }
}
