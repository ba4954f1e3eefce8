package com.zenbevex.daemon;

import java.io.IOException;
import java.net.Socket;

// socket connection time가 일정시간 이상 대기하는 문제를 해결하기 위해 

public class ConnectTimeoutSocket implements Runnable
{
    // 소켓 접속에 설정한 시간(ms)이상 걸리면 timeout 처리한다.
    private long   timeout;
    
    // 소켓 접속 host 와 포트
    private String host;
    private int    port;
    
    // 접속된 socket 객체
    private Socket socket  = null;
    
    // 발생한 IOException
    private IOException  error = null;
    
    // 타임아웃 발생여부 확인
    private boolean timedOut = false;
    
    
    public ConnectTimeoutSocket(long timeout)
    {
        this.timeout = timeout;
    }
    
    /**
     * Connects on a separate thread and waits at most timeout ms. The thread keeps running after a
     * timeout, so each call gives it an instance of its own: a thread left from an earlier call
     * that timed out neither sees this call's flag nor sets this call's socket or error.
     */
    public Socket createSocket(String host, int port) throws IOException
    {
        ConnectTimeoutSocket call = new ConnectTimeoutSocket(timeout);
        call.host  = host;
        call.port  = port;
        
        Thread thread = new Thread(call); 
        // A daemon thread, so a connect that is still blocking after a timeout does not keep the
        // JVM alive.
        thread.setDaemon(true);
        thread.start();
        try
        {
            // A timeout of 0 waits with no limit.
            thread.join(timeout);
        }
        catch (InterruptedException e)
        {
            thread.interrupt();
        }
        
        // Locked with run()'s check of the flag, so a socket that connects now is either returned
        // here or closed there.
        synchronized (call)
        {
            if (call.error != null)
            {
                throw call.error;
            }
        
            // Neither a socket nor an error arrived within the timeout.
            if (call.socket == null)
            {
                // Read by run(), which then closes and discards any socket that connects after this
                // point.
                call.timedOut = true;
                throw new IOException("Socket connection setting timed out: " + host + ":" + port);
            }
        
            return call.socket;
        }
    }

    @Override
    public void run()
    {
        try
        {
            if (socket == null)
            {
               socket = new Socket(host, port);
            }
        }
        catch (IOException e)
        {
            this.error = e;
        }

        // timed out
        synchronized (this)
        {
            if (timedOut)
            {
                // close socket. 
                if (socket != null)
                {
                    try 
                    {
                        socket.close();
                    }
                    catch (IOException e)
                    { }
                }

                // 타임아웃 이후 접속 결과는 버림
                socket = null;
                error   = null;
            }
        }
    }
}
