/*
 * Serves one request on an accepted socket in its own thread. run reads a frame whose first
 * HEADER_LEN bytes give the body length in decimal, acknowledges it, and hands the body to the
 * subclass's clientProcess. It then writes the reply framed the same way, waits for the peer's
 * acknowledgement and always closes the socket. A negative length instead stops the ClientAccepter
 * and ends the JVM.
 */
package com.branotra.agent.client;

import com.branotra.agent.comm.net.ClientAccepter;
import com.branotra.agent.comm.net.ESocket;
import com.branotra.agent.comm.util.Xutil;
import com.branotra.agent.util.Config;

import java.io.IOException;
import java.net.Socket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ComClientSuper implements  Runnable{

	private final  Logger logger  = LoggerFactory.getLogger(ComClientSuper.class);
    
    public static  final int HEADER_LEN = 8;
    
	private ESocket socket;
	
	protected Config config = null;
    
    private Thread runner;
    
    private boolean isrun;

    private ClientAccepter clientAccepter;
    
    public ComClientSuper(ClientAccepter clientAccepter, Socket s, Config config) 
    	throws IOException {

    	this.clientAccepter = clientAccepter;
        socket = new ESocket(s);
        socket.setAutoFlush(true);
        this.config = config;
    }
    
    public abstract String clientProcess(String input)throws Exception;
    
    /**
     * Calling start on a running client stops it and then recurses once, since stop clears runner.
     */
    public void start() {

    	if(runner == null){
    		runner = new Thread(this);				       	
    		isrun = true;
    		runner.start();
    	}else{
    		stop();
    		start();
    	}
    	
    }

    public void stop() {
    	if(runner == null) return;  
    	
    	this.isrun = false;

	    try {
	        Thread.sleep(500);
	        runner.interrupt();
	    } catch (Exception e) {
	    }

        runner = null;
    }

    

    //실행부
    public void run() {
    	try{
    		String readStr  = socketRead();
    		String sendStr = clientProcess(readStr);
    		logger.debug("OUTPUT_"+ sendStr +"_");
    		socketWrite(sendStr);
    	}catch(Throwable e){
    		logger.error("", e);
    	}finally {
    		if(socket != null){
    			socket.close();
    		}
    	}
    }

    /**
     * 데이타 읽기
     * @return
     * @throws Exception
     */
    private String socketRead() throws Exception{
        byte[] head = new byte[HEADER_LEN];
        socket.read(head);   
         
        // The header is decoded with the platform charset and trimmed, so a header holding 42 with
        // surrounding spaces parses to 42. A non-numeric header throws NumberFormatException.
        int len = Integer.parseInt(new String(head).trim());
        
        if(len < 0 ){
            logger.info("System Exit !! -시스템 종료 명령  : read data len:"+len);
            clientAccepter.stop();
            logger.info("서버 소켓 종료...완료");
            logger.info("System Exit !!");
            Thread.sleep(500);
            System.exit(0);
        }
        byte[] buff = new byte[len];
        socket.read(buff);
        this.sendACK(len);
        return new String(buff);
    }

    
    /**
     * ACK 보내기
     * @param len
     * @throws Exception
     */
    private void sendACK(int len) throws Exception{
		StringBuffer sb = new StringBuffer();
		sb.append("ACK".length());
		// The ACK is the length of "ACK" as one digit, then the received length fixed to
		// HEADER_LEN, then "ACK". That is 1 + 8 + 3 = 12 characters, the same size readACK expects
		// from the peer.
		sb.append(Xutil.fixLen (len, ComClientSuper.HEADER_LEN, Xutil.ALIGN_LEFT));
		sb.append("ACK");
		String ackStr = sb.toString();
		socket.write(ackStr);
    }
    
    private void socketWrite(String sendStr) throws Exception{
        // The header counts bytes in the platform charset, not characters, so multibyte text gets
        // a larger length than sendStr.length().
        byte[] buff = sendStr.getBytes();
        String head = Xutil.fixLen(buff.length, ComClientSuper.HEADER_LEN, Xutil.ALIGN_LEFT);
        logger.debug(head+":"+ new String(buff));
        socket.write(head);
        socket.write(buff);
        readACK();
    }
    
    /**
     * ACK 읽기
     * @throws Exception
     */
    private void readACK() throws Exception{
    	// The buffer is sized to match the 12-character ACK built by sendACK.
    	byte [] buff = new byte[1+ComClientSuper.HEADER_LEN+"ACK".length()];
    	socket.read(buff);
    }
    
}
