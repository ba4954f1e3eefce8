/*
 * Listens on a TCP port and hands each accepted socket, together with itself, to a
 * ClientAccepterManager from one background thread. The constructor already binds the port, start
 * runs the accept loop, and stop closes the server socket to break that loop.
 */
package com.branotra.agent.comm.net;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Client Connect Listener
 */

public class ClientAccepter implements Runnable{
		private final Logger logger = LoggerFactory.getLogger(this.getClass()); 
		private ClientAccepterManager impl;
		private int port;
		private ServerSocket serverSocket;
		private Thread runner;
		private volatile boolean isrun;
		
		public ClientAccepter( int port , ClientAccepterManager impl ) throws IOException{
			this.port = port;
			this.impl = impl;
			this.serverSocket = new ServerSocket(port);
			logger.info("wait Client Accept SERVER PORT :" + port );
			
		}
		
		public int getPort(){ return port; }
		
		/** ClientAccepter Start Method
		 */
		public void start(){
			// Calling start while already running restarts the listener: stop, then start again
			// with a fresh server socket on the same port.
			if( runner == null ){
				if( serverSocket == null ){
					try{ serverSocket = new ServerSocket(port); }
					catch(IOException e){ logger.error("",e); return; }
				}
				runner = new Thread( this );
				isrun = true;
				runner.start();							
			}else{
				stop();
				start();
			}
		}		

		/** ClientAccepter Stop Method
		 */
		public void stop(){
			if( runner == null )return;
			
			isrun = false;
			if( serverSocket != null ){
				// Closing the socket makes the blocked accept() throw, so run can then see isrun
				// false and leave its loop.
				try{ logger.info("serverSocket.close() :" + serverSocket.toString() ); serverSocket.close(); }   
				catch(Exception e){logger.error("",e);}
				serverSocket = null;
			}
			try{ Thread.sleep(500); runner.interrupt(); }catch(Exception e){}
			runner = null;
		}						

		public void run(){
			// Errors are logged and the loop goes on, so one failed accept does not end listening.
			while( isrun ){
				try {
					logger.debug("wait Accept.....");
					Socket socket = serverSocket.accept();
					clientAccept(socket);
				} catch (Throwable e) {
					logger.error("",e);
				}
			}
			logger.info("ClientAccepter close......");
		}
		
		private void clientAccept( Socket socket ){
			try{
				// The manager runs on this accepting thread, so further clients wait until it
				// returns.
				this.impl.accept( socket ,this );
			}catch(Exception e ){
				logger.error("",e);
			}
		}
	
}
