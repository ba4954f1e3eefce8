/*
 * Stand-in for the RA (registration authority) at the other end of RaChannelManager's channel: a
 * TCP listener on 127.0.0.1 taking the exchange in frames of a 4-byte big-endian length and the
 * bytes. To the ConnReq (the operator's certificate) it answers a ConnResp (a fresh nonce); it
 * checks the BindReq (the nonce signed with the certificate's key) and the certificate itself
 * (CertVerifier, as the library is set up) and answers a BindResp: granted, with a session key
 * enveloped to the certificate and its hash, or the status of what failed (then it hangs up).
 * The RA side of each step is RaChannelManager's. On a granted channel it reads messages
 * encrypted under the session key and answers each with its text encrypted back.
 * Run: RaListener <zenbevex.conf> [port (10390)]
 */
package standin;

import com.zenbevex.api.CertValidException;
import com.zenbevex.api.CertVerifier;
import com.zenbevex.api.RaChannelManager;
import com.zenbevex.api.RaChannelManagerException;
import com.zenbevex.api.zenbevexManager;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.OutputStream;

public class RaListener extends FrameListener {

	public static void main(String[] args) throws Exception {
		zenbevexManager.init(args[0]);
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 10390;
		start(port);
		System.out.println("RA stand-in on 127.0.0.1:" + port + ": stop it with Ctrl-C");
		Thread.currentThread().join();
	}

	/** Listens on 127.0.0.1:port (0: a free one) in a daemon thread, one channel at a time. */
	public static RaListener start(int port) throws Exception {
		RaListener listener = new RaListener();
		listener.listen(port);
		return listener;
	}

	void connection(DataInputStream in, OutputStream out) throws Exception {
		try {
			channel(in, out);
		} catch (EOFException e) {
			// the operator closed the channel
		}
	}

	private static void channel(DataInputStream in, OutputStream out) throws Exception {
		RaChannelManager ra = new RaChannelManager();
		byte[] cert = ra.processConnReq(read(in));
		write(out, ra.makeConnResp());
		int status = RaChannelManager.STATUS_GRANTED;
		try {
			ra.processBindReq(read(in));
			CertVerifier.verifyCertCRLType(zenbevexManager.generateCert(cert), CertVerifier.SIGN_CERT);
		} catch (RaChannelManagerException e) {
			status = RaChannelManager.STATUS_BAD_SIGNATURE;
		} catch (CertValidException e) {
			status = RaChannelManager.STATUS_BAD_CERTIFICATE;
		}
		write(out, ra.makeBindResp(status));
		while (status == RaChannelManager.STATUS_GRANTED)
			write(out, ra.encrypt(ra.decrypt(read(in))));
	}
}
