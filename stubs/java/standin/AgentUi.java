/*
 * Stand-in for the agent's desktop UI (the ControlPanel, another program): sends one request XML
 * to the agent's UI port as the agent's ComClientSuper reads it (an 8-character length, the body;
 * then the agent's 12-character ACK), reads the reply (8-character length, body), answers with
 * its own ACK and prints the reply. The request is a file's text or the argument itself; "-1"
 * sends the stop command (a negative length).
 *   AgentUi <port> <request.xml | '<ebconnector_rule>...'>
 */
package standin;

import com.branotra.agent.client.ComClientSuper;
import com.branotra.agent.comm.util.Xutil;

import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;

public class AgentUi {

	public static void main(String[] args) throws Exception {
		String request = new File(args[1]).isFile() ? new String(Files.readAllBytes(new File(args[1]).toPath())) : args[1];
		System.out.println(send(Integer.parseInt(args[0]), request));
	}

	/** The agent's reply to request, "" for the stop command. */
	public static String send(int port, String request) throws Exception {
		try (Socket socket = new Socket("127.0.0.1", port)) {
			OutputStream out = socket.getOutputStream();
			DataInputStream in = new DataInputStream(socket.getInputStream());
			if (request.trim().equals("-1")) {
				out.write(header("-1"));
				out.flush();
				return "";
			}
			byte[] body = request.getBytes();
			out.write(header(String.valueOf(body.length)));
			out.write(body);
			out.flush();
			in.readFully(new byte[1 + ComClientSuper.HEADER_LEN + 3]);
			byte[] head = new byte[ComClientSuper.HEADER_LEN];
			in.readFully(head);
			byte[] reply = new byte[Integer.parseInt(new String(head).trim())];
			in.readFully(reply);
			out.write(("3" + new String(header(String.valueOf(reply.length))) + "ACK").getBytes());
			out.flush();
			return new String(reply);
		}
	}

	private static byte[] header(String length) {
		return Xutil.fixLen(length, ComClientSuper.HEADER_LEN, Xutil.ALIGN_LEFT).getBytes();
	}
}
