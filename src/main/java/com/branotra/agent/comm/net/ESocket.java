/*
 * Wraps a TCP socket, either dialled to an ip and port or taken from an accepted connection, with
 * byte, string and big-endian uint32 reads and writes. Each read and write first calls connect,
 * which opens the socket lazily with up to three tries, and then reapplies any timeout set by
 * setSocketTime. Reads fill the whole requested range or throw. close drops the socket so that the
 * next call reconnects.
 */
package com.branotra.agent.comm.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/** Soket Client
 * Socket Wraping Class
 * 3回 connect retry
 * socket.setSoTimeout(3000);
 */
public class ESocket{
		private final int RETRY_CNT = 3;
		private String ip ;
		private int port ;
		private Socket socket;
		private OutputStream outputStream;
		private InputStream inputStream;
		private String socketinfo;
		/**
		 * -1 means no timeout has been set; read then applies its own timeouts.
		 */
		private int outSocketTime = -1;
		private boolean isAutoFlush;
		/**
		 * Guards connect so that two threads cannot both open a socket.
		 */
		private Object lock = new Object();

		public ESocket( String ip , int port , boolean isAutoFlush){
			this.ip = ip;
			this.port = port;
			setAutoFlush(isAutoFlush);
		}
		
		public void setAutoFlush( boolean isAutoFlush){
			this.isAutoFlush = isAutoFlush;
		}
		
		/** Client Accept Socket Wrap Constructor
		 */
		public ESocket( Socket s )throws IOException{
			socket = s;
			socketinfo = socket.toString();
			this.ip = socket.getInetAddress().getHostAddress();
			// For an accepted socket this holds the local port, while ip holds the remote address.
			this.port = socket.getLocalPort();
			this.outputStream = socket.getOutputStream();
			this.inputStream = socket.getInputStream();
		}		

		Socket getSocket(){ return socket; }
		public boolean isConnected(){ if( socket == null) return false; return socket.isConnected(); }
		private void resetSocketTime(){
			if( outSocketTime < 0 ) return;
			try {
				if( isConnected() )					
					socket.setSoTimeout( outSocketTime );
			} catch (SocketException e) {
				e.printStackTrace();
			}
		}

		/** set socket read timeout
		 * @param stime
		 */
		public void setSocketTime( int stime ){
			if( stime < 0 ) return;
			outSocketTime = stime;
			resetSocketTime();			
		}

		/** socket write string
		 * @param str
		 * @throws Exception
		 */
		public void write( String str ) throws Exception{
			// Converts using the platform default charset.
			byte[] b = str.getBytes();
			write( b , 0 , b.length );			
		}

		/** socket write byte array
		 * @param b
		 * @throws Exception
		 */
		public void write( byte[] b )throws Exception{  write( b , 0 , b.length ); }

		/** socket write byte array
		 * @param b
		 * @param offset
		 * @param len
		 * @throws Exception
		 */
		public void write( byte[] b , int offset , int len )throws Exception{
			connect();
			resetSocketTime();
			outputStream.write(b, offset, len);
			// Only this overload flushes; write(byte) and writeUint32 never call flush, even with
			// auto-flush on.
			if( isAutoFlush ) flush();
		}

		/** socket write byte
		 * @param b
		 * @throws Exception
		 */
		public void write( byte b )throws Exception{
			connect();
			resetSocketTime();
			outputStream.write(b);
		}		
		
		/** socket write uint32(int)
		 * @param i
		 * @throws Exception
		 */
		public void writeUint32( int i )throws Exception{
			connect();
			resetSocketTime();
			byte[] buff = new byte[4];
			// The most significant byte goes first, so 0x01020304 is sent as 01 02 03 04;
			// readUint32 reverses this order.
			buff[3] = (byte)(i &0xFF);
			buff[2] = (byte)((i>>8) &0xFF );			
			buff[1] = (byte)((i>>16) &0xFF );
			buff[0] = (byte)((i>>24) &0xFF );
			outputStream.write(buff,0,buff.length);
		}				
		public void flush()throws IOException{ if( outputStream != null )  outputStream.flush(); }
		
		/** socket read byte[]
		 * @param buff
		 * @throws Exception
		 */
		public void read( byte[] buff )throws Exception{ read( buff , 0 , buff.length ); }

		/** socket read uint32
		 * @return
		 * @throws Exception
		 */
		public int readUint32() throws Exception{
			byte[] buff = new byte[4];
			read(buff);
			// Values of 2^31 or more come back negative, because the result is a signed int.
			return ((buff[0] & 0xFF)<<24) | ((buff[1] & 0xFF)<<16)  | ((buff[2] & 0xFF)<<8)  | (buff[3] & 0xFF) ;
		}

		/** socket read byte[]
		 * @param buff
		 * @param offset
		 * @param len
		 * @throws Exception
		 */
		public void read( byte[] buff , int offset , int len )throws Exception{
			connect();
			resetSocketTime();
			int startoffset = offset;
			int readCnt;
			int endoffset = offset + len;
			try{
				while( offset < endoffset ){					
					// A single read may return fewer bytes than asked, so the loop keeps reading
					// until endoffset is reached.
					readCnt = inputStream.read(buff, offset , (endoffset -offset));
					// End of stream before the range is full becomes a SocketCloseException.
					if( readCnt < 0 )
						throw new SocketCloseException("fail to read ("+readCnt+")");
					offset += readCnt;
					
					// With no timeout set, a partly received range gets 3000 ms for each further
					// read, and the timeout goes back to 0 (wait forever) once the range is full.
					if( offset != endoffset ){
						if( outSocketTime <  0 )socket.setSoTimeout( 3000 );
					}else{
						if( outSocketTime <  0 )socket.setSoTimeout( 0 );
					}
				}
			}catch( SocketTimeoutException e ){ throw e;
			}catch( Exception e ){  throw e;}
		}

		/** socket connect call
		 * @throws Exception
		 */
		public void connect() throws Exception{
			synchronized( lock ){
				// An open socket returns at once, which lets every read and write call connect
				// first.
				if( isConnected() ) return;
				for( int i = 1 ; i <= RETRY_CNT ; i++ ){
					try{
						if( socket == null ){
							socket = new Socket(ip, port);	
							socketinfo =socket.toString();
						}
						if( outputStream == null ){
							outputStream = socket.getOutputStream();
							inputStream = socket.getInputStream();
						}
						break;
					}catch(IOException e ){
						e.printStackTrace();
						// The IOException from the last failed try is thrown; earlier ones are
						// printed and retried straight away.
						if( i == RETRY_CNT ) throw e;
					}
				}
			}
		}

		/** socket close()
		 */
		public void close(){
			try{
				if( outputStream != null )outputStream.close();
				if( inputStream != null ) inputStream.close();
				if( socket != null )socket.close();
				// Clears the timeout so that a reconnect starts without one.
				outSocketTime = -1;				
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				// Nulling these in finally makes the next connect open a fresh socket even if
				// closing failed.
				socket = null;
				outputStream = null;
				inputStream = null;
			}
		}

		/** IP info
		 */
		public String getIP(){ return ip ;}
		
		/** Port info
		 */
		public int getPort(){ return port; }
		
		public String toString(){ return socketinfo;	}
}
