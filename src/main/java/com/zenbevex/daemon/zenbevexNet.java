package com.zenbevex.daemon;

import com.zenbevex.sldap.LdapManagerImpl;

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

/**
 * zenbevex daemon 에서 쓸 네트워크 관련 API 클래스<!-- 한글 -->
 * <p>zenbevex daemon 에서 쓸 네트워크 관련 API 클래스</p>
 */
public class zenbevexNet extends Thread {

	/**
	 * uri 을 파싱해서 프로토콜/호스트/포트/엔트리/질의 를 Vector 에 담아 반환하는 메서드<br><br><!-- 한글 -->
	 * <p>uri 을 파싱해서 프로토콜/호스트/포트/엔트리/질의 를 Vector 에 담아 반환하는 메서드</p>
	 * @param   str
	 * 파싱할 uri 텍스트
	 * @return 프로토콜/호스트/포트/엔트리/질의 가 담긴 Vector 결과값, 파싱 실패 시 null
	 */
  public static Vector parseURI(String str) {
    StringTokenizer uriTokens, hostTokens;
    String prot = null; String entry = null; String port = null; String host = null; String query = null;

    if (str == null)
      return null;

    try {
      uriTokens = new StringTokenizer(str);
      prot = uriTokens.nextToken("://");
      if( !uriTokens.hasMoreTokens())
        return null;

      str = uriTokens.nextToken("");
      if( str == null)
        return null;

      str = str.substring(3);
      hostTokens = new StringTokenizer(str);
      host = hostTokens.nextToken(":");
      if( !hostTokens.hasMoreTokens()) {
        hostTokens = new StringTokenizer(str);
        host = hostTokens.nextToken("/");
        if( hostTokens.hasMoreTokens())
          entry = hostTokens.nextToken("");
        else
          return null;
          port = "389";
      }
      else {
        port = hostTokens.nextToken("/");
        if( hostTokens.hasMoreTokens())
          entry = hostTokens.nextToken("");
        else
          return null;
          port = port.substring(1);
      }
      }
      catch ( NoSuchElementException e ) {return null;}

    entry = entry.substring(1);

    uriTokens = new StringTokenizer(entry, "?" , false);
    try {
      entry = uriTokens.nextToken();
      if( uriTokens.hasMoreTokens())
        query = uriTokens.nextToken();
      }
    catch( NoSuchElementException e) { entry = null;}

    Vector v=new Vector();
    v.add(prot);
    v.add(host);
    v.add(port);
    v.add(entry);
    v.add(query);
    return v;
  }

  // 인증서 저장소(디렉토리)관련 Access 함수 구현 부분
	/**
	 * ldap 관련 작업을 처리하는 메서드<br><br><!-- 한글 -->
	 * <p>ldap 관련 작업을 처리하는 메서드</p>
	 * @param   v
	 * 파라미터 벡터
	 * @return 처리 결과
	 */
	public static DaemonResult processLdap(Vector v) {
		return LdapManagerImpl.processLdap(v, 10000);
	}

	/**
	 * http - ocsp 관련 작업을 처리하는 메서드<br><br><!-- 한글 -->
	 * <p>http - ocsp 관련 작업을 처리하는 메서드</p>
	 * @param   location
	 * location 서버 url
	 * @param   data
	 * 전송 값
	 * @param   dataCode
	 * ldap 질의, ocsp 질의 구분값
	 * @param  responseTimeout
	 * 응답 시간 초과 시간
	 * @return daemon 결과 값이 담긴 clsss 객체
	 */
  public static DaemonResult processHttp(String location, byte[] data, int dataCode, int responseTimeout) {
	DaemonResult result = new DaemonResult(); // init
	result.setURL(location);  // set
	// 연결 및 읽기 시간 초과 속성값 설정
	try {
		System.setProperty("sun.net.client.defaultConnectTimeout", String.valueOf(responseTimeout));
		System.setProperty("sun.net.client.defaultReadTimeout", String.valueOf(responseTimeout));
	} catch (Exception e) {
		e.printStackTrace();
	}

	HttpURLConnection conn = null;
	OutputStream os = null;
	InputStream is = null;
	try {
	    URL url = new URL(location);
	    conn = (HttpURLConnection) url.openConnection();
	    conn.setConnectTimeout(responseTimeout);
	    conn.setReadTimeout(responseTimeout);

	    conn.setDoOutput(true);
	    conn.setRequestMethod("POST");
	    conn.setRequestProperty("User-Agent", "Mozilla/4.0");

		// 3 : ocsp 질의
		if(dataCode == 3) {
			conn.setRequestProperty("Content-Type", "application/ocsp-request");
		} else {
			conn.setRequestProperty("Content-Type", "application/ldap");
		}

 		if ( data != null ) {
			conn.setRequestProperty("Content-Length", Integer.toString(data.length));

			os = conn.getOutputStream();
			os.write(data);
			os.flush();
			os.close();
 		}

	    int responseCode = conn.getResponseCode();
	    // 301, 302 응답 시 Location 의 URL 로 연결을 열고 응답코드를 다시 읽는다
	    if ( responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP ) {
		String newInfoAccess = conn.getHeaderField("Location");
		    URL redirectURL = new URL(newInfoAccess);
		    conn.disconnect();
		    conn = (HttpURLConnection) redirectURL.openConnection();
		    conn.setConnectTimeout(responseTimeout);
		    conn.setReadTimeout(responseTimeout);
		    responseCode = conn.getResponseCode();
		}

	    if ( responseCode != HttpURLConnection.HTTP_OK ) {
			String errMsg = "HTTP 획득 처리 오류 - 응답코드가 200 OK가 아님 : " + responseCode;
			try {
				result.setResult(0, errMsg.getBytes("UTF-8"));
			} catch(UnsupportedEncodingException uee) {
				result.setResult(0, errMsg.getBytes());
			}
			return result;
	    }

		int contentLen = conn.getContentLength(); // tcp socket 의 읽기 길이, 없으면(chunked 등) -1 이므로 끝까지 읽음
		is = conn.getInputStream();
		result.setResult(1, contentLen < 0 ? SocketUtil.read_nonblock(is) : SocketUtil.read_block(is, contentLen));
		return result;
	}
	catch (Exception e2) {
	  	String errMsg = "HTTP 획득 처리 오류 : " + e2.getMessage();
	  	try {
			result.setResult(0, errMsg.getBytes("UTF-8"));
		} catch(UnsupportedEncodingException ue2) {
			result.setResult(0, errMsg.getBytes());
		}
	  	return result;
	}
  	finally {
			// 자원반환 처리 항사 호출
			if(is != null) {
				try {
					is.close();
				} catch(IOException ie) {}
			}
			if(os != null) {
				try {
					os.close();
				} catch(IOException ie) {}
			}
			if(conn != null)
				conn.disconnect();
		}
  }

	/**
	 * ucpid 관련 작업을 처리하는 메서드<br><br><!-- 한글 -->
	 * <p>ucpid 관련 작업을 처리하는 메서드</p>
	 * @param   location
	 * ucpid 서버 uri
	 * @param   data
	 * 전송 값
	 * @param   dataCode
	 * 질의 구분값
	 * @param   connectTimeout
	 * 연결 시간 초과 시간
	 * @param   responseTimeout
	 * 응답 시간 초과 시간
	 * @return daemon 결과 값이 담긴 class 객체
	 */
	public static DaemonResult processUcpid(String location, byte[] data, int dataCode, int connectTimeout, int responseTimeout ) {

		DaemonResult result = new DaemonResult(); // init
		result.setURL(location);  // set

		Vector v = parseURI(location);
		if (v != null && v.size() >= 3 && v.get(1) != null) {
			String host = (String) v.get(1);
			String port = (String) v.get(2);
			DataInputStream is = null;
			DataOutputStream os = null;  // UCPID SERVER 와 서버소켓 통신하기 위한 스트림
			Socket s = null;
			int headerLen;
			byte[] header;
			try {
				s = new Socket(); // 1. 소켓 생성
				s.connect(new InetSocketAddress(host, Integer.parseInt(port)), connectTimeout); // connection timeout

				// 2. 소켓 read timeout 설정
				s.setSoTimeout(responseTimeout);

				is = new DataInputStream(s.getInputStream());
                    os = new DataOutputStream(s.getOutputStream());
                    if ( data == null ) // UCPID 서버로 입력은 data. NULL 이면 오류 던짐
                        throw new IOException("send data is null to ucpid server");

                    // 헤더 정보 ( data 길이 4Byte)
                    headerLen = data.length; // data 의 길이 READ 하기
                    header = new byte[4];
                    header[0] = (byte) (headerLen>>24);
                    header[1] = (byte) (headerLen>>16);
                    header[2] = (byte) (headerLen>>8);
                    header[3] = (byte) headerLen;

                    // 헤더 전송 ( data 길이 4Byte)
                    os.write(header);
                    // 데이터 전송
                    os.write(data);
                    os.flush();

                    byte[] headerReceived = null;
                    int nRealHeaderLen = 0;
                    int nHeaderLen = 0;
                    headerReceived = new byte[4];

                    // 헤더 수신
                    nRealHeaderLen = is.read(headerReceived);
                    if ( nRealHeaderLen > 0 && nRealHeaderLen < 4 ) {
                        is.readFully(headerReceived, nRealHeaderLen, 4 - nRealHeaderLen);
                        nRealHeaderLen = 4;
                    }
                    if ( nRealHeaderLen == -1 )
                        throw new IOException("socket received header length is -1 from ucpid server");
                    if ( 4 != nRealHeaderLen ) {
                        throw new IOException("socket received header length from ucpid server " + 4 + " is not equal : " + nRealHeaderLen );
                    }
                    nHeaderLen =( ((int) headerReceived[0] << 24) & 0xff000000 |
                    ((int) headerReceived[1] << 16 ) & 0x00ff0000 |
                    ((int) headerReceived[2] << 8  ) & 0x0000ff00 |
                    ((int) headerReceived[3]) & 0x000000ff);
                    // 헤더로 읽은 길이만큼 데이터 읽기
					result.setResult(1, SocketUtil.read_block(is, nHeaderLen));
					return result;
			} catch (Exception e) {
		  		String errMsg = "UCPID 획득 처리 오류 : " + e.getMessage();
		  		try {
					result.setResult(0, errMsg.getBytes("UTF-8"));
				} catch(UnsupportedEncodingException ue2) {
					result.setResult(0, errMsg.getBytes());
				}
				return result;
			} finally {
				// stream, socket 닫기
				if(is != null) {
					try {
						is.close();
					} catch(IOException ie) {}
				}
				if(os != null) {
					try {
						os.close();
					} catch(IOException ie) {}
				}
				if(s != null) {
					try {
						s.close();
					} catch(IOException ie) {}
				}
			}// end of finally

		} else {
			String errMsg = "UCPID URI 파싱 오류 : " + location;
			try {
					result.setResult(0, errMsg.getBytes("UTF-8"));
				} catch(UnsupportedEncodingException uee) {
					result.setResult(0, errMsg.getBytes());
				}
			return result;
		}
	}

}
