/*
 * Callback that receives each socket a ClientAccepter accepts, along with that accepter.
 */
package com.branotra.agent.comm.net;

import java.net.Socket;

public interface ClientAccepterManager{
	public void accept( Socket socket , ClientAccepter accepter );
}
