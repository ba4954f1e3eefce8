package com.zenbevex.api;

import com.zenbevex.asn1.pkcs.PKCSObjectIdentifiers;
import com.zenbevex.util.Strings;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;

/**
 * 보안 채널 API - 클라이언트(CLIENT_CHANNEL)와 서버(SERVER_CHANNEL) 양쪽을 제공함.<br>
 * <p>
 * Every message is one frame: a 1-byte type, a 4-byte big-endian body length, then the body.
 * Types: 1 INIT (handshake), 2 CHANNEL (data), 255 ERROR (UTF-8 text from the peer). The caller
 * may write its own bytes between frames; a frame is read exactly, never beyond its body.
 * </p>
 * <p>
 * Handshake: the client draws a 16-byte random value and sends INIT with a CMS EnvelopedData of
 * it for the server's KM certificate (CmsManager.makeEnvelopedData, SEED-CBC); with
 * ChannelClientSign it first signs the value with its sign key (makeSignAndEnvelopedData). The
 * envelope's content key becomes the session key. The server opens the envelope with its KM
 * private key, checks a signed value when ChannelClientVerify is set, and answers INIT with
 * CmsManager.encryptMac(random value); the client checks that it gets the same value back. A
 * server that cannot open the handshake answers ERROR.
 * </p>
 * <p>
 * Data: the body of a CHANNEL frame is CmsManager.encryptMac(data) under the session key
 * (SEED-CBC plus HMAC-SHA256, KFTCAuthEncryptedData).
 * </p>
 */
public class ChannelAPI {

	/** 클라이언트 채널 */
	public static final int CLIENT_CHANNEL = 1;

	/** 서버 채널 */
	public static final int SERVER_CHANNEL = 2;

	private static final int MSG_INIT = 1;
	private static final int MSG_CHANNEL = 2;
	private static final int MSG_ERROR = 255;

	/** error codes: bad parameter, init, handshake, send, receive */
	private static final int ERR_PARAM = 10;
	private static final int ERR_INIT = 1;
	private static final int ERR_HANDSHAKE = 2;
	private static final int ERR_SEND = 3;
	private static final int ERR_RECEIVE = 4;

	/** client: the sign key when ChannelClientSign is set; server: the KM certificate and key */
	private CertManager certMgr = null;

	/** client: the server's KM certificate */
	private byte[] kmCert = null;

	private int errorCode = 0;
	private String errorMessage = "";

	public ChannelAPI() {
	}

	/**
	 * 환경설정 파일로 라이브러리를 초기화하고 채널에 필요한 인증서와 개인키를 읽는다.<br>
	 * Client: the server's KM certificate CertDir/KmCertName.CertExtName, and with
	 * ChannelClientSign the sign certificate and key in CertDir+CertDN/ (key password: Password).
	 * Server: its KM certificate and key in CertDir+CertDN/ (KmCertName, KmPriKeyName, Password).
	 *
	 * @param conf 환경설정 파일 경로
	 * @param mode CLIENT_CHANNEL 또는 SERVER_CHANNEL
	 * @return 성공 여부
	 */
	public boolean init(String conf, int mode) {
		setError(0, "");
		try {
			if (!zenbevexGEnv.isSet)
				zenbevexManager.init(conf);

			String ownDir = zenbevexGEnv.CertDir + zenbevexGEnv.CertDN + Strings.FS;
			CertManager cm = new CertManager();
			if (mode == CLIENT_CHANNEL) {
				kmCert = zenbevexManager.readFile(zenbevexGEnv.CertDir + Strings.FS + zenbevexGEnv.KmCertName + "." + zenbevexGEnv.CertExtName);
				if (zenbevexGEnv.ChannelClientSign) {
					cm.setSignCert(zenbevexManager.readFile(ownDir + zenbevexGEnv.SignCertName + "." + zenbevexGEnv.CertExtName));
					cm.setSignPri(zenbevexManager.readFile(ownDir + zenbevexGEnv.SignPriKeyName + "." + zenbevexGEnv.PriKeyExtName), zenbevexGEnv.Password);
				}
			} else if (mode == SERVER_CHANNEL) {
				cm.setKmCert(zenbevexManager.readFile(ownDir + zenbevexGEnv.KmCertName + "." + zenbevexGEnv.CertExtName));
				cm.setKmPri(zenbevexManager.readFile(ownDir + zenbevexGEnv.KmPriKeyName + "." + zenbevexGEnv.PriKeyExtName), zenbevexGEnv.Password);
			} else {
				return setError(ERR_PARAM, "채널 모드 오류 : " + mode);
			}
			certMgr = cm;
			return true;
		} catch (Exception e) {
			return setError(ERR_INIT, "채널 환경 초기화 실패 - " + e.getMessage());
		}
	}

	/**
	 * 채널을 수립한다(핸드셰이크).
	 * @param socket 연결된 소켓
	 * @param mode CLIENT_CHANNEL 또는 SERVER_CHANNEL
	 * @return 채널을 보호하는 CmsManager, 실패 시 null
	 */
	public CmsManager initChannel(Socket socket, int mode) {
		setError(0, "");
		if (socket == null || certMgr == null) {
			setError(ERR_PARAM, "소켓 파라미터가 null이거나 채널 환경이 초기화되지 않았음");
			return null;
		}
		CmsManager cms = new CmsManager(certMgr);
		try {
			if (mode == CLIENT_CHANNEL) {
				cms.setRecipientCert(kmCert);
				byte[] random = zenbevexManager.generateRandom(16);
				writeFrame(socket, MSG_INIT, zenbevexGEnv.ChannelClientSign ? cms.makeSignAndEnvelopedData(random, null) : cms.makeEnvelopedData(random));
				if (!Arrays.equals(random, cms.decryptMac(readFrame(socket, MSG_INIT))))
					throw new CmsManagerException("서버의 세션키 확인 값이 일치하지 않음");
			} else {
				byte[] envelope = readFrame(socket, MSG_INIT);
				byte[] random;
				try {
					random = cms.openEnvAndAny(envelope);
					if (PKCSObjectIdentifiers.signedData.getId().equals(cms.contentOid)) {
						SignedDataManager sdm = new SignedDataManager();
						sdm.setVerifyCert(zenbevexGEnv.ChannelClientVerify);
						sdm.setVerifySign(zenbevexGEnv.ChannelClientVerify);
						random = sdm.verifySignedData(random, certMgr);
					}
				} catch (Exception e) {
					writeFrame(socket, MSG_ERROR, String.valueOf(e.getMessage()).getBytes("UTF-8"));
					throw e;
				}
				writeFrame(socket, MSG_INIT, cms.encryptMac(random));
			}
			return cms;
		} catch (Exception e) {
			cms.clear();
			setError(ERR_HANDSHAKE, "채널 수립 실패 - " + e.getMessage());
			return null;
		}
	}

	/**
	 * 데이터를 세션키로 암호화하여 전송한다.
	 * @return 성공 여부
	 */
	public boolean sendChannel(Socket socket, CmsManager cms, byte[] data) {
		setError(0, "");
		if (socket == null || cms == null || data == null)
			return setError(ERR_PARAM, "송신 파라미터가 null임");
		try {
			writeFrame(socket, MSG_CHANNEL, cms.encryptMac(data));
			return true;
		} catch (Exception e) {
			return setError(ERR_SEND, "채널 송신 실패 - " + e.getMessage());
		}
	}

	/**
	 * 데이터를 수신하여 세션키로 복호화한다.
	 * @return 수신한 평문, 실패 시 null
	 */
	public byte[] receiveChannel(Socket socket, CmsManager cms) {
		setError(0, "");
		if (socket == null || cms == null) {
			setError(ERR_PARAM, "수신 파라미터가 null임");
			return null;
		}
		try {
			return cms.decryptMac(readFrame(socket, MSG_CHANNEL));
		} catch (Exception e) {
			setError(ERR_RECEIVE, "채널 수신 실패 - " + e.getMessage());
			return null;
		}
	}

	/**
	 * 채널을 종료한다: 세션키를 지운다. The socket stays open; its owner closes it.
	 */
	public void finishChannel(Socket socket, CmsManager cms) {
		if (cms != null)
			cms.clear();
	}

	/**
	 * 채널 환경을 종료한다: 읽은 인증서와 개인키를 놓는다.
	 */
	public void finish() {
		certMgr = null;
		kmCert = null;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	private boolean setError(int code, String message) {
		errorCode = code;
		errorMessage = message;
		return false;
	}

	private static void writeFrame(Socket socket, int type, byte[] body) throws IOException {
		ByteArrayOutputStream frame = new ByteArrayOutputStream(5 + body.length);
		DataOutputStream out = new DataOutputStream(frame);
		out.writeByte(type);
		out.writeInt(body.length);
		out.write(body);
		socket.getOutputStream().write(frame.toByteArray());
		socket.getOutputStream().flush();
	}

	private static byte[] readFrame(Socket socket, int type) throws IOException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		int got = in.readUnsignedByte();
		int len = in.readInt();
		if (len < 0)
			throw new IOException("메시지 길이 오류 : " + len);
		ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(len, 8192));
		byte[] chunk = new byte[8192];
		for (int left = len; left > 0; ) {
			int n = in.read(chunk, 0, Math.min(left, chunk.length));
			if (n < 0)
				throw new EOFException();
			buf.write(chunk, 0, n);
			left -= n;
		}
		byte[] body = buf.toByteArray();
		if (got == MSG_ERROR)
			throw new IOException("상대방 오류 : " + new String(body, "UTF-8"));
		if (got != type)
			throw new IOException("메시지 유형 오류 : " + got);
		return body;
	}
}
