/*
 * processHttp and processUcpid fetch data from remote servers and wrap every outcome in a
 * DaemonResult that records the requested address. Success gives code 1 with the response bytes.
 * Failure gives code 0 with an error message encoded as UTF-8, or in the platform charset as a
 * fallback. parseURI splits an address into a five-entry Vector of scheme, host, port, DN and
 * filter; processLdap hands such a Vector to LdapManagerImpl, and processUcpid takes its host and
 * port from it. processHttp POSTs the payload over HttpURLConnection, while processUcpid exchanges
 * 4-byte length-prefixed frames over a plain socket and reads the reply through readBody. Every
 * method is static; the only shared state is the JVM-wide timeout properties processHttp rewrites
 * on each call.
 */
package com.zenbevex.daemon;

import com.zenbevex.sldap.LdapManagerImpl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

public class zenbevexNet extends Thread
{
    // URI 파싱 
    public static Vector parseURI(String uri)
    {
        // Null comes back for a null uri, for nothing after the scheme, for a host with no path
        // after it, or when a tokenizer runs out; otherwise the Vector always holds five entries.
        if (uri == null) return null;
        
        // URL Parsing 결과를 저장 
        String protocol   = null;
        String host       = null;
        String port       = null;
        String servername = null;
        String filter     = null;
        
        // 기본 URL Parsing Logic 
        StringTokenizer tokenizer = new StringTokenizer(uri);
        try
        {
            // protocol 정보 추출 (Default tokenizing)
            protocol = tokenizer.nextToken("://");
            if (!tokenizer.hasMoreTokens()) return null;

            // host 정보 추출
            String hoststring1 = tokenizer.nextToken("");
            if (hoststring1 == null) return null;
            
            // With an empty delimiter set nextToken returns the whole remainder,
            // "://h:389/cn=a?f", and substring(3) drops the "://" to leave "h:389/cn=a?f".
            String hoststring2 = hoststring1.substring(3);
            
            // 포트 정보가 있는 경우 
            tokenizer = new StringTokenizer(hoststring2);
            // When no ':' follows, the whole string is one token and hasMoreTokens is false, which
            // selects the no-port branch.
            host = tokenizer.nextToken(":");
            
            if (!tokenizer.hasMoreTokens())
            {
                // 포트 정보가 없는 경우 
                tokenizer = new StringTokenizer(hoststring2);
                // Re-tokenizing on '/' turns "h/cn=a" into host "h" and leaves "/cn=a", leading
                // slash included, for servername.
                host = tokenizer.nextToken("/");
    
                if (!tokenizer.hasMoreTokens()) return null;
                
                // An address without an explicit port gets 389.
                port = "389";
                
                servername = tokenizer.nextToken("");
            }
            else
            {
                // 포트 정보가 있는 경우
                String portinfo = tokenizer.nextToken("/");
                
                // 포트 정보만 있고 CN 정보가 없는경우
                if (!tokenizer.hasMoreTokens()) return null;
                
                // nextToken("/") resumes at the ':' after the host, so portinfo is ":389" and the
                // slash stays with the DN token; substring(1) strips the colon.
                port = portinfo.substring(1);
                
                servername = tokenizer.nextToken("");
            }            
        }
        catch (java.util.NoSuchElementException e)
        { 
            return null; 
        }
        
        // Both branches leave servername starting with '/', removed here; "cn=a?f" then splits on
        // '?' into DN "cn=a" and filter "f", and the filter stays null when no '?' follows.
        String str = servername.substring(1);
        
        // servername and filtering information token
        tokenizer = new StringTokenizer(str, "?", false);
        
        try
        {
            // DN 정보 추출
            servername = tokenizer.nextToken();
                
            // filtering 정보가 있는 경우 - ObjectClass=pkiCA ...
            if (tokenizer.hasMoreTokens())
                filter = tokenizer.nextToken();
        }
        catch (java.util.NoSuchElementException e)
        {
            filter = null;
        }
        
        // Positions 0 to 4 are fixed and read by index elsewhere: processUcpid takes host from 1
        // and port from 2, both as strings.
        Vector<String> vResult = new Vector<String>();
        vResult.add(protocol);      // 0
        vResult.add(host);          // 1
        vResult.add(port);          // 2
        vResult.add(servername);    // 3
        vResult.add(filter);        // 4
        
        return vResult;
    }

    // LDAP 처리 수행
    public static DaemonResult processLdap(Vector vResult)
    {
        // Passes the Vector on unchanged together with the fixed value 10000; no checks are made
        // here, so a null from parseURI reaches LdapManagerImpl as is.
        return LdapManagerImpl.processLdap(vResult, 10000);
    }
    
	// HTTP 처리 수행
	public static DaemonResult processHttp(String urls, byte[] sendData, int serverType, int timeout) 
	{
        DaemonResult result = new DaemonResult();
        // 접속한 URL 정보 설정
        result.setURL(urls);
        
        // These sun.net properties are process-wide defaults for URL connections, so each call
        // rewrites them for the whole JVM; the per-connection setters below apply the same
        // timeout, in milliseconds, to this request.
        try
        {
            // HTTP 접속 timeout 설정
            System.setProperty("sun.net.client.defaultConnectTimeout", String.valueOf(timeout));
            System.setProperty("sun.net.client.defaultReadTimeout", String.valueOf(timeout));
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        
		
		HttpURLConnection urlcon = null;
		OutputStream os = null;
        InputStream is = null;
		try 
		{
			// URL 접속
		    URL url = new URL(urls);
		    urlcon = (HttpURLConnection) url.openConnection();
		    urlcon.setConnectTimeout(timeout);
		    urlcon.setReadTimeout(timeout);
			
			// setDoOutput has to come before getOutputStream; the request is always a POST, and
			// serverType 3 sends Content-Type application/ocsp-request while any other value sends
			// application/ldap.
			urlcon.setDoOutput(true);
			urlcon.setRequestMethod("POST");
			
			
			// I.E 처리 모드로 
			urlcon.setRequestProperty("User-Agent", "Mozilla/4.0");
			
			if (serverType == 3)
            {
                // OCSP 요청
                urlcon.setRequestProperty("Content-Type", "application/ocsp-request");
            }
			else
            {
                // Other Server
                urlcon.setRequestProperty("Content-Type", "application/ldap");
            }

			// With null sendData no Content-Length or body is written, so the POST goes out empty.
			if (sendData != null)
			{
    			urlcon.setRequestProperty("Content-Length", Integer.toString(sendData.length));

    			// 전송자료를 담아 전송
    			os = urlcon.getOutputStream();
    			os.write(sendData);
    			os.flush();
    			os.close();
			}
			
            // 응답 코드 확인
			
            int nResponseCode = urlcon.getResponseCode();
            int nCode = nResponseCode;
            
            // Only 301 and 302 are followed, and only once: the second connection opens on the
            // Location header with no method, headers or body set, and a further redirect ends as
            // a non-200 error; a missing Location makes new URL throw, which the catch below turns
            // into a code-0 result.
            boolean bIsRedirection = (nResponseCode == HttpURLConnection.HTTP_MOVED_PERM ||
                                      nResponseCode == HttpURLConnection.HTTP_MOVED_TEMP);
            
            if (bIsRedirection)
            {
                String location = urlcon.getHeaderField("Location");
                // The first connection is disconnected before urlcon is replaced, because finally
                // only disconnects the connection urlcon holds at that point.
                urlcon.disconnect();
                urlcon = (HttpURLConnection) new URL(location).openConnection();
                urlcon.setConnectTimeout(timeout);
                urlcon.setReadTimeout(timeout);

                nCode = urlcon.getResponseCode();
            }
            
            boolean bIsOk = (nCode == HttpURLConnection.HTTP_OK);
            
			// Any final code other than 200, including a second redirect, ends here with code 0
			// and the status in the message.
			if (!bIsOk)
			{
			    String msg = "HTTP 획득 처리 오류 - 응답코드가 200 OK가 아님 : " + String.valueOf(nCode);

                // get byte array data from error message           
                try
                {
                    result.setResult(0, msg.getBytes("UTF-8"));
                }
                catch(UnsupportedEncodingException e)
                {
                    result.setResult(0, msg.getBytes());
                }
                
                return result;
			}
    			
            // getContentLength is -1 when the reply carries no length, such as a chunked body,
            // which selects read_nonblock; otherwise the known length goes to read_block. is is
            // assigned inline so finally can close it.
            int nReadData;
            
            // http body length 값 얻기
            nReadData = urlcon.getContentLength();
            // body data read 처리, read_block (길이가 -1 이면 read_nonblock 으로 끝까지)
            byte[] tmp = nReadData < 0 ? SocketUtil.read_nonblock(is = urlcon.getInputStream()) : SocketUtil.read_block(is = urlcon.getInputStream(), nReadData);
            
            result.setResult(1, tmp);
            
            return result;
		} 
		catch (Exception e) 
		{
            // Any exception, from a malformed URL to a timeout or read failure, becomes a code-0
            // result carrying its message, so callers receive a result rather than an exception.
            String msg = "HTTP 획득 처리 오류 : " + e.getMessage();

            // get byte array data from error message           
            try
            {
                result.setResult(0, msg.getBytes("UTF-8"));
            }
            catch(UnsupportedEncodingException e1)
            {
                result.setResult(0, msg.getBytes());
            }
            
            return result;
		}
		finally
		{            
            // Close errors are ignored; os may already be closed by the write step.
            if (is != null) { try { is.close(); } catch(IOException e) { } }
            if (os != null) { try { os.close(); } catch(IOException e) { } }
			if (urlcon != null) { urlcon.disconnect(); }
		}
		

	}
	
    // 수신한 데이터 양만큼만 버퍼를 늘려가며 body 데이터를 읽음
    private static byte[] readBody(DataInputStream is, int length) throws IOException
    {
        // Capping the initial capacity at 8192 keeps a large length from the peer from being
        // allocated up front; the buffer grows only as bytes actually arrive.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] buf = new byte[8192];
        int remaining = length;
        // Loops until exactly length bytes are taken: 20000 with full reads takes 8192, 8192, then
        // 3616, and a length of 0 skips the loop and returns an empty array.
        while (remaining > 0)
        {
            int n = is.read(buf, 0, Math.min(buf.length, remaining));
            // End of stream before remaining reaches zero is an error, never a short result.
            if (n == -1)
            {
                throw new IOException("socket closed before body received from ucpid server");
            }
            bos.write(buf, 0, n);
            remaining -= n;
        }
        return bos.toByteArray();
    }
    
    // UCPID server 와 통신하며 Response 처리
    public static DaemonResult processUcpid(String uri, byte[] sendData, int serverType, int connectionTimeout, int readTimeout) 
    {
        DaemonResult result = new DaemonResult();
        // 접속한 URL 정보 설정
        result.setURL(uri);
        
        Vector urlVec;
        // A non-null parseURI result always has five entries and so passes the size check; only
        // host and port are used, and the scheme, DN and filter are ignored.
        if ((urlVec = parseURI(uri)) != null &&  urlVec.size() >= 3)
        {
            if (urlVec.get(1) == null)
    		{
    			String msg = "UCPID URI 파싱 오류 : " + uri; 
    			
                try
                {
                    result.setResult(0, msg.getBytes("UTF-8"));
                }
                catch(UnsupportedEncodingException e)
                {
                    result.setResult(0, msg.getBytes());
                }
                
                return result;
    		}

            String host = (String) urlVec.get(1);
            String port = (String) urlVec.get(2);
            
            Socket socket = null;
            DataInputStream is = null;
            DataOutputStream os = null;

            try 
            {
                socket = new Socket();
                // A non-numeric port makes parseInt throw NumberFormatException, and a connect
                // longer than connectionTimeout ms throws too; both land in the catch below.
                // setSoTimeout bounds each read, so a silent server ends in a
                // SocketTimeoutException.
                socket.connect(new InetSocketAddress(host, Integer.parseInt(port)), connectionTimeout);  // 접속시도 타임아웃 설정
                socket.setSoTimeout(readTimeout);  // 읽기 타임아웃 설정
                
                is = new DataInputStream(socket.getInputStream());
                os = new DataOutputStream(socket.getOutputStream());
                
                // A null payload is rejected only after the connection is made; finally still
                // closes it.
                if (sendData == null)
                {
                    throw new IOException("send data is null to ucpid server");
                }
                
                int datalen = sendData.length;
                int read;
                
                // 보낼 데이터에 대한 길이 정보를 전송 (4byte - header length)
                byte[] ldata = new byte[4];
                // The frame header is the payload length as a 4-byte big-endian int: 300 (0x12C)
                // becomes 00 00 01 2C.
                ldata[0] = (byte) (datalen >> 24);
                ldata[1] = (byte) (datalen >> 16);
                ldata[2] = (byte) (datalen >> 8);
                ldata[3] = (byte) datalen;

                // 우선 사이즈 전송
                os.write(ldata);
                // 본문 전송
                os.write(sendData);
                os.flush();

                byte[] datalen2 = new byte[4];
                
                // 수신 데이터에 대한 길이 정보(header) 4byte 수신
                if ((read = is.read(datalen2)) == -1)
                {
                    throw new IOException("socket received header length is -1 from ucpid server");
                }
                // One read may return only 1 to 3 bytes; readFully completes the header, and
                // throws EOFException if the stream ends first.
                if (read > 0 && read < 4)
                {
                    is.readFully(datalen2, read, 4 - read);
                    read = 4;
                }
                if (4 != read)
                {
                    throw new IOException("socket received header length from ucpid server 4 is not equal : " + String.valueOf(read));
                }
                else
                {
                    // header 길이 값 얻기
                    int contentslen = (((int) datalen2[0] << 24) & 0xff000000)
                                    | (((int) datalen2[1] << 16) & 0x00ff0000)
                                    | (((int) datalen2[2] << 8)  & 0x0000ff00)
                                    | (((int) datalen2[3])       & 0x000000ff);
                    
                    // Masking each shifted byte stops sign extension, so 00 00 01 2C decodes to
                    // 300; a first byte of 0x80 or more gives a negative length, which is rejected
                    // here.
                    if (contentslen < 0)
                    {
                        throw new IOException("socket received invalid body length from ucpid server : " + String.valueOf(contentslen));
                    }
                    
                    // body data 읽기 
                    result.setResult(1, readBody(is, contentslen));    // header 길이에 해당하는 body 데이터를 읽음
                }
                
                // On success the result holds code 1 and exactly contentslen body bytes; finally
                // closes the socket either way.
                return result;
            }
            catch (Exception e)
            {
                // Connection, timeout, framing and port-parse failures all become code 0 with the
                // exception's message.
                String msg = "UCPID 획득 처리 오류 : " + e.getMessage();

                // get byte array data from error message           
                try
                {
                    result.setResult(0, msg.getBytes("UTF-8"));
                }
                catch(UnsupportedEncodingException e1)
                {
                    result.setResult(0, msg.getBytes());
                }
                
                return result;
            }
            finally
            {      
                // Each close has its own catch, so a failing close doesn't stop the ones after it.
                if (is != null)     { try { is.close(); }  catch(IOException e) { } }
                if (os != null)     { try { os.close();  } catch(IOException e) { } }
                if (socket != null) { try { socket.close(); }  catch(IOException e) { } }    
            }   
        }
        else
        {
            // A null parse, such as a URI with no path after the host, gives the same parse-error
            // message as a null host.
            String msg = "UCPID URI 파싱 오류 : " + uri; 
            
            try
            {
                result.setResult(0, msg.getBytes("UTF-8"));
            }
            catch(UnsupportedEncodingException e)
            {
                result.setResult(0, msg.getBytes());
            }
            
            return result;
        }
    }
}
