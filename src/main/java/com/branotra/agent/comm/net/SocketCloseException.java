/*
 * Thrown by ESocket.read when the stream ends before the requested bytes arrive.
 */
package com.branotra.agent.comm.net;

import java.net.SocketException;

public class SocketCloseException extends SocketException {
	public SocketCloseException(String string) {
		super(string);
	}
}
