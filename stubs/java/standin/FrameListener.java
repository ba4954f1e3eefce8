/*
 * Stand-in for the network side that the RA and the UCPID server share (RaListener, UcpIdListener):
 * a TCP listener on 127.0.0.1, in a daemon thread, taking one connection at a time, and the frames
 * of a 4-byte big-endian length and the bytes.
 */
package standin;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;

abstract class FrameListener {

	private ServerSocket socket;

	/** Listens on 127.0.0.1:port (0: a free one) in a daemon thread named after the class. */
	void listen(int port) throws Exception {
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(this::serve, getClass().getSimpleName());
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	private void serve() {
		while (!socket.isClosed()) {
			try (Socket s = socket.accept()) {
				connection(new DataInputStream(s.getInputStream()), s.getOutputStream());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Serves one connection. */
	abstract void connection(DataInputStream in, OutputStream out) throws Exception;

	static byte[] read(DataInputStream in) throws Exception {
		byte[] frame = new byte[in.readInt()];
		in.readFully(frame);
		return frame;
	}

	static void write(OutputStream out, byte[] frame) throws Exception {
		out.write(ByteBuffer.allocate(4 + frame.length).putInt(frame.length).put(frame).array());
	}
}
