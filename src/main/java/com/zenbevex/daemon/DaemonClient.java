package com.zenbevex.daemon;

import com.zenbevex.api.zenbevexGEnv;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.Vector;

/**
 * zenbevex daemon 클라이언트 (NetOpt=DAEMON)<!-- 한글 -->
 * <p>The request goes to the daemon at DaemonIP:DaemonPort instead of to the server itself. Both
 * ways a frame is a 4-byte big-endian length and that many bytes. The request holds the query
 * code (1 LDAP, 3 OCSP, 4 UCPID), the server URI (writeUTF) and the data to send on; the answer is
 * the status byte (1 success, 0 failure) and the result, as DaemonResult.setResult(byte[]) reads
 * it. The daemon IPs are tried in turn until one answers; the Timeout option bounds the connect
 * and each read.</p>
 */
public class DaemonClient {

	/** LDAP 질의 구분값 */
	private static final int LDAP = 1;

	/**
	 * ldap 질의를 daemon 에 요청하는 메서드
	 * @param v parseURI 의 결과 (프로토콜/호스트/포트/엔트리/질의)
	 * @return daemon 결과 값
	 */
	public static DaemonResult getLDAPDaemon(Vector v) {
		String uri = v.get(0) + "://" + v.get(1) + ":" + v.get(2) + "/" + v.get(3) + "?" + v.get(4);
		return getDaemon(uri, null, LDAP);
	}

	/**
	 * daemon 에 질의를 요청하는 메서드
	 * @param location 서버 uri
	 * @param data 전송 값 (없으면 null)
	 * @param dataCode 질의 구분값
	 * @return daemon 결과 값, 실패 시 코드 0 과 오류 메시지
	 */
	public static DaemonResult getDaemon(String location, byte[] data, int dataCode) {
		DaemonResult result = new DaemonResult();
		result.setURL(location);
		String errMsg = "zenbevex Daemon 이 설정되어 있지 않음";
		for (int n = 0; n < zenbevexGEnv.DaemonIP.size(); n++) {
			int ip = zenbevexGEnv.getDaemonIP();
			if (ip < 0)
				break;
			String host = (String) zenbevexGEnv.DaemonIP.get(ip);
			Socket s = null;
			try {
				s = new ConnectTimeoutSocket(zenbevexGEnv.Timeout).createSocket(host, zenbevexGEnv.DaemonPort);
				s.setSoTimeout(zenbevexGEnv.Timeout);

				ByteArrayOutputStream body = new ByteArrayOutputStream();
				DataOutputStream bos = new DataOutputStream(body);
				bos.writeByte(dataCode);
				bos.writeUTF(location);
				if (data != null)
					bos.write(data);
				DataOutputStream os = new DataOutputStream(s.getOutputStream());
				os.writeInt(body.size());
				body.writeTo(os);
				os.flush();

				result.setResult(SocketUtil.read_block(s.getInputStream()));
				return result;
			} catch (Exception e) {
				errMsg = "Daemon 획득 처리 오류 : " + host + ":" + zenbevexGEnv.DaemonPort + " - " + e.getMessage();
			} finally {
				if (s != null) {
					try {
						s.close();
					} catch (IOException ie) {}
				}
			}
		}
		try {
			result.setResult(0, errMsg.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException uee) {
			result.setResult(0, errMsg.getBytes());
		}
		return result;
	}
}
