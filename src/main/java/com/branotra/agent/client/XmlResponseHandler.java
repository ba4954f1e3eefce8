/*
 * Manages one client connection to the server, which is first bound to a secured channel and then
 * used for XML request and reply exchange. The constructor only wraps the socket in data streams.
 * logOn must run before packet_send or packet_recv, because initZenbevex is what creates channel
 * and cmsMgr for the current ssocket. Every outgoing message is gzip-compressed and sent through
 * the channel, then an 11-byte ACK is read from the plain socket stream. Every incoming message
 * comes through the channel, and an 11-byte ACK is written back on the plain stream.
 * doReconnection swaps in a new socket and runs logOn again, and XmlResponseHandlerClose tears
 * down the channel and then the streams and socket.
 */
package com.branotra.agent.client;

import com.branotra.agent.comm.gzip.XGZip;
import com.branotra.agent.util.ClientConfiguration;
import com.branotra.agent.util.Config;
import com.branotra.agent.util.Util;
import com.branotra.agent.xml.XMLParser;
import com.zenbevex.api.ChannelAPI;
import com.zenbevex.api.CmsManager;
import com.zenbevex.api.zenbevexGEnv;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
* Socket Connection
*/
class XmlResponseHandler {
   private final Logger logger = LoggerFactory.getLogger(XmlResponseHandler.class);

   private XmlResponseHandler ResponseHandler = null;
   private XMLParser parser = null;
   private String funCode = null;
   private String userid = new String();
   private String passwd = new String();
   public String strDataFileName = "";
   private Config config = null;

   static final String CRLF = "\r\n";

   /**
    * The socket used by channel sends and receives and by the plain ACK streams. doReconnection
    * replaces it, and initZenbevex binds the channel to whichever socket is current.
    */
   Socket ssocket;
   ServerSocket serversocket;
   DataInputStream input;
   DataOutputStream output;

   String szPacketKind 	= "";
   String szTotolBlock 	= "";
   String szCurrentBlock 	= "";
   String szTotalDataSize 	= "";
   String szCurrentDataSize = "";
   String szData = "";
   String szFileDir = "";

   String certficationOfHexValue;

   private CmsManager cmsMgr = null;
   private ChannelAPI channel = null;

   Socket socket;

   static final int DEFBUFSIZE = 1024;
   static final int MAXBUFSIZE = 2048;
   static final int MAXCOMBUFFSIZE = 4096;

   public static int CHANNEL_MSG_INIT = 1;
   public static int CHANNEL_MSG_CHANNEL = 2;
   public static int CHANNEL_MSG_ERROR = 255;


   // Constructor
   public XmlResponseHandler(Socket msocket, Config config, String userid, String passwd) {
       // Fields are set in order, so if getting a stream throws, the error is only logged: output
       // and/or input stay null, and userid and passwd keep their empty initial values.
       try {
           ssocket = msocket;
           this.config = config;

           output = new DataOutputStream(ssocket.getOutputStream());
           input  = new DataInputStream(ssocket.getInputStream() );

           this.userid = userid;
           this.passwd = passwd;

       } catch (Exception ex) {
           logger.error("", ex);
       }
    }


   // close all sockets
   public void XmlResponseHandlerClose() throws Exception {
       logger.debug(" close ");
       // The steps run in order. An exception from the channel teardown is logged and the
       // closes still run; an exception from a close is logged and skips the remaining closes.
       try {
          finishZenbevex();
       } catch(Exception e) {
          logger.error("", e);
       }
       try {
          output.close();
          input.close();
          ssocket.close();
       } catch(Exception e) {
          logger.error("", e);
       }
   }

   // Generate Login Message to Server.
   public String mkLoginXml() throws Exception {

       StringBuffer buffMsg = new StringBuffer();
       String membType = null;

       // Only the exact value "T" selects membtype 10; anything else sends 11.
       if(config.DSPubInfoWebUserYN.equals("T")){
          membType = "10";    // 사업자용
       }
       else {
           membType = "11";    // 법인용
       }

       buffMsg.append( "<?xml version=\"1.0\" encoding=\"euc-kr\"?><ebconnector_rule>");
       buffMsg.append( "<funcode> LOGIN </funcode>");

       buffMsg.append("<info");
       // userid and passwd are placed inside the attribute quotes as is, with no escaping.
       buffMsg.append(" userid =\""+ userid +"\"");
       buffMsg.append(" password=\"" + passwd +"\"");
       buffMsg.append(" version=\""+config.DSVersion+"\"");
       buffMsg.append(" jarversion=\""+config.AGAgentVersion+"\"");
       buffMsg.append(" clientos=\"" + System.getProperty("os.name") +"\"");
       // usercnt is the number of all configured users, not just the one logging in here.
       buffMsg.append(" usercnt=\""+ClientConfiguration.userInfoMgr.getUserCount()+"\"");
       buffMsg.append(" membtype=\""+ membType +"\"" + "/>");
       buffMsg.append( "</ebconnector_rule>\n" );

       return buffMsg.toString();
   }

   // Generate Log-Out Message to Server.
   public String mkLogOutXml() throws Exception {

       String strMsg = new String();
       strMsg = new String ("<?xml version=\"1.0\" encoding=\"euc-kr\"?><ebconnector_rule>" );
       strMsg += "<funcode> LOGOUT </funcode>";
       strMsg += "<info userid =\"" + userid + "\" />";
       strMsg += "</ebconnector_rule>\n";

       return strMsg;
   }

   // Generate FIN_CODE Message to Server.
   public String mkFunCodeXml( String funcode, int spage ) throws Exception {

       String strMsg = new String();
       String userid = new String();

       strMsg = new String ("<?xml version=\"1.0\" encoding=\"euc-kr\"?><ebconnector_rule>" );
       strMsg += "<funcode>" + funcode + "</funcode>";
       strMsg += "<info userid =\"" + this.userid + "\"/>";

       // Only the page number varies between calls; pubtype TOT, docspec 02 and worktype 03 are
       // fixed for every request.
       strMsg += "<condition spage=\"" + spage +"\">";
       strMsg += "<pubtype>TOT</pubtype>";
       strMsg += "<docspec>02</docspec>";
       strMsg += "<worktype>03</worktype>";
       strMsg += "</condition>";

       strMsg += "</ebconnector_rule>\n";

       return strMsg;
   }

// Generate yesssgn to Server.
   private int initZenbevex(String svrIP, int svrPort) throws Exception {
        // Returns 0 on success, 1 when the channel object is missing or its environment init
        // fails, and 2 when binding the channel to ssocket returns null or throws.
        String confFile = ClientConfiguration.ZENBEVEX_CONF;

       	try
       	{
       		// 클라이언트 채널 환경설정 개체 (초기화)
       		channel = new ChannelAPI();
       	}
       	 catch(Exception ex)
		{
			logger.error("channel.init ERROR");
			logger.error("",ex);
		}

       	// The field is null here only when the constructor threw and no earlier call had already
       	// set it; an earlier channel would be reused.
       	if(channel == null) {
        	logger.error("channel is null");
			return 1;
		}

       	logger.debug("1. 클라이언트 채널 환경 객체 생성 성공_");

       	if( channel.init(confFile, channel.CLIENT_CHANNEL) ) {
                // GeneralSyntax is switched on only after a successful init.
                zenbevexGEnv.GeneralSyntax = true;
       		logger.debug("2. 클라이언트 채널 환경 초기화 성공 : " + confFile +"_zenbevexGEnv.ChannelClientSign_"+zenbevexGEnv.ChannelClientSign+"_");
       	}
       	else {
       		finishZenbevex();
       		logger.error("channel.init CODE : " + channel.getErrorCode() + ", MSG : " + channel.getErrorMessage());
       		return 1;
       	}

       	// 3. 채널 초기화
       	try {
           	// The manager returned here is required by every later packet_send and packet_recv,
           	// which return early while it is null.
           	cmsMgr = channel.initChannel(ssocket, channel.CLIENT_CHANNEL);
           	if(cmsMgr == null) {
   				logger.error("channel.initChannelCODE : " + channel.getErrorCode() + ", MSG : " + channel.getErrorMessage());
                // On a null manager the socket is closed, and both the per-socket channel and the
                // environment are finished before returning 2.
                try
                {
                	if (ssocket != null) ssocket.close();
                }catch(Exception e){}

                channel.finishChannel(ssocket, cmsMgr);
                channel.finish();
                return 2;
           	}
       	} catch(Exception ex) {
       		logger.error("",ex);
       		return 2;
       	}
       	catch(Throwable ex)
       	{
       		ex.printStackTrace();
       		logger.error("",ex);
       		return 2;
       	}

      logger.debug(" Init Success!!");
      return 0;
   }

   /**
    * Requires channel to be non-null. The channel is finished before the environment.
    */
   private void finishZenbevex() throws Exception {
       //Channel 종료
       channel.finishChannel(ssocket, cmsMgr);
       channel.finish();
   }

   // Process Server Login
   public HashMap logOn(String svrIP, int svrPort) throws Exception {

       String strOutXmlData = new String();
       String strInXmlData = new String();
       String funcode = new String();
       String errorMsg = new String();
       String signerStr = new String();
       String signerCoStr = new String();
       String issueLimitDate = new String();

       // The map always gets "return" as "true" or "false", and "msg" is added only on failure.
       HashMap retM = new HashMap();

       int retInitYesssign = 0;

       // zenbevexAPI 초기화처리
       retInitYesssign = initZenbevex(svrIP, svrPort);
       // A channel failure returns before any login message is sent, with the numeric code in the
       // message.
       if (retInitYesssign != 0) {
           retM.put("return", "false");
           retM.put("msg","에러코드 " + retInitYesssign + " initZenbevex  오류 ");
           return retM;
       }

       strOutXmlData = mkLoginXml();   // 로그인 요청 전문만들기
       logger.debug(" SEND_LOGIN userid_" + userid + "_");

       // The send result code is not checked; the outcome is judged only from the parsed reply.
       packet_send(strOutXmlData); // 서버에 전송
       strInXmlData = packet_recv(); // 수신
       logger.debug(" RECV_" + strInXmlData+"_");

       // 수신받은 데이터에서 사업자/법인 번호를 추출한다
       try {
           // If parsing throws, funcode keeps its empty initial value, so the check below yields
           // "false" with the errorMsg value read so far, "" if the exception came before it.
           parser = new XMLParser();
           parser.loadXML(strInXmlData);

           funcode = parser.valueOf(Util.FUNCODESTR);

           signerStr = parser.valueOf(Util.SIGNERSTR);   //사업자등록번호 추출
           signerCoStr = parser.valueOf(Util.SIGNERCOSTR);   //법인No 추출

           errorMsg = parser.valueOf(Util.ERRORSTR);
           issueLimitDate = parser.valueOf(Util.ISSUELIMITDATE);

           logger.debug(" LogOn signerStr loginBizRegno_" + signerStr + "_");
           logger.debug(" LogOn signerCoStr loginCorpRegno_" + signerCoStr + "_");
           // Registration numbers and ISSUE_LIMIT_DATE are stored only on a LOGIN_REPS reply, so a
           // failed login leaves the earlier values in place.
           if("LOGIN_REPS".equals (funcode.trim())){
               ClientConfiguration.userInfoMgr.setBizRegno(userid, signerStr);
               ClientConfiguration.userInfoMgr.setCorpRegno(userid, signerCoStr);

               ClientConfiguration.ISSUE_LIMIT_DATE = issueLimitDate;
           }
           logger.debug(" ClientConfiguration.ISSUE_LIMIT_DATE_" + ClientConfiguration.ISSUE_LIMIT_DATE + "_");
           logger.debug(" LogOn signerStr loginBizRegno_" + ClientConfiguration.userInfoMgr.getBizRegno(userid) + "_");
           logger.debug(" LogOn signerCoStr loginBizRegno_" + ClientConfiguration.userInfoMgr.getCorpRegno(userid) + "_");
       } catch (Exception e) {
           logger.error("MLParser error : ");
           logger.error("",e);
       }

       // Success depends only on the reply funcode being LOGIN_REPS after trimming; the result
       // code is not consulted.
       if ("LOGIN_REPS".equals (funcode.trim())) {
           logger.debug(" LogOn Success");
           retM.put("return", "true");
       }else {
           retM.put("return", "false");
           retM.put("msg", errorMsg);
       }
       return retM;
   }


   /**
    * 채널 수립를 시도 한다.
    * @return	boolean 성공/실패
    */
   private boolean makeSecurityChannel() throws Exception {

        // Reads exactly one packet through packet_recv and returns true whatever it receives,
        // including null.
        boolean rc = true;
        String strOutXmlData = "";
        String strInXmlData = "";

        // 보안 채널 수립 응답 수신
        strInXmlData = packet_recv();

        return true;
    }

   // 화면으로 나갈 SERVER PROCESS TYPE 체크 !!
   private int check_Func( String funCode ) {

       // Maps "" to -1, "LOGOUT" to 999 and any other code to 0; a null code throws
       // NullPointerException.
       if ( funCode.equals( "" ) )
           return -1;

       if ( funCode.equals( "LOGOUT" ) )
           return 999;

       else return 0;
   }


   /**
    * Returns null when the socket or cmsMgr is missing, or when receiving fails; in that case the
    * socket is closed and the channel finished. Returns "" when sending the ACK fails. Otherwise
    * it returns the received bytes decoded with the platform charset.
    */
   public String packet_recv() {
       int rc = 0;
       String retVal = new String();
       String sendBuff = new String();
       String serverIP = new String();
       String pkt_data = new String();
       int datasize = 0;
       byte [] bData = null;

       if (ssocket == null) {
           logger.error("소켓 파라미터가 null임");
           return null;
       }

       if (cmsMgr == null) {
           logger.error("CMS객체  파라미터가 null임");
           return null;
       }

       byte[] recvData = null;

       try {
           // 데이터 수신
           try {
               // Receives and decodes one message through the secured channel; a null result is
               // logged here and handled just below.
               recvData = channel.receiveChannel(ssocket, cmsMgr);

               if(recvData == null) {
                   logger.error("channel.init CODE : " + channel.getErrorCode() + ", MSG : " + channel.getErrorMessage());
               }
           } catch(Exception e) {
               // On an exception only the channel environment is finished; finishChannel is not
               // called on this path, unlike finishZenbevex.
               e.printStackTrace();
               try
               {
               	if (ssocket != null) ssocket.close();
               }catch(Exception e11){}

               channel.finish();

               return null;
           }

           if(recvData == null) {
               	logger.error("recvData is null");
	                try
	                {
	                	if (ssocket != null) ssocket.close();
	                }catch(Exception e){}

	                channel.finish();

                return null;
           }

           // 데이터 수신에 대한 응답 전송
        String strAckData =  "3       ACK";
        output.write(strAckData.getBytes());
        output.flush();
       } catch(Exception e) {
          logger.error("", e);
          return "";


       } catch(Throwable e) {
          logger.error("", e);
          return "";
       }

       // Decoded with the platform default charset, while outgoing XML declares euc-kr.
       pkt_data = new String(recvData);
       return pkt_data;
   }



   /**
    * Returns -1 for no socket, -2 for no cmsMgr, -3 for null data, -5 when the channel send fails,
    * and 0 otherwise, including exceptions after the send.
    */
   public int packet_send(String szSendData) {
       // Each early failure still calls channel.finish, which assumes channel was set by
       // initZenbevex.
       if (ssocket == null) {
           logger.error("소켓 파라미터가 null");
	        	try
	        	{
	        		if (ssocket != null) ssocket.close();
	        	}catch(Exception e){}

	        	channel.finish();

           return -1;
       }

       if (cmsMgr == null) {
           logger.error("CMS객체  파라미터가 null");
	        	try
	        	{
	        		if (ssocket != null) ssocket.close();
	        	}catch(Exception e){}

	        	channel.finish();
           return -2;
       }

       if (szSendData == null) {
           logger.error("송신 데이터 파라미터가 null");
	        	try
	        	{
	        		if (ssocket != null) ssocket.close();
	        	}catch(Exception e){}

	        	channel.finish();
           return -3;
       }

       try {

           // Encoded with the platform default charset before compression.
           byte[] sendData = szSendData.getBytes();

		    // ***** GzipCode *****
		    try {
		    	// If compression throws, the uncompressed bytes are sent instead.
		    	XGZip gzip = new XGZip(sendData);
		    	sendData = gzip.compression();
		    } catch (Exception e) {
		    	logger.error("",e);
		    }


          try {

              // A false result goes through finishZenbevex, finishing both the per-socket channel
              // and the environment, while an exception below finishes only the environment.
              boolean sendOk = channel.sendChannel(ssocket, cmsMgr, sendData);
              if (!sendOk) {
                  logger.error("channel.init CODE : " + channel.getErrorCode() + ", MSG : " + channel.getErrorMessage());
              	try
              	{
              		if (ssocket != null) ssocket.close();
              	}catch(Exception e){}

                  finishZenbevex();
                  return -5;
              }

          } catch(Exception e) {
              logger.error("",e);
              try
              {
              	if (ssocket != null) ssocket.close();
              }catch(Exception e1){
              }

              channel.finish();

              return -5;
          }

           // Waits for the peer's ACK on the plain stream; a single read may return fewer than 11
           // bytes, and the bytes read are not inspected before returning 0.
           byte[] bAck = new byte[11];
           input.read(bAck);                   // Socket Read Receive ACK Data
       } catch(Exception e) {
           logger.error("szSendData length:"+szSendData.length()+"_");
           logger.error("", e);
           return 0;

       } catch(Throwable e) {
           logger.error("", e);
           return 0;
       }

       return 0;
   }


   String doAddXmlTag(String funcode, String data) {
       // Unlike the other builders, this message has no trailing newline.
       String xmlStr = "<?xml version=\"1.0\" encoding=\"euc-kr\"?><ebconnector_rule>";
       xmlStr += "<funcode>" + funcode + "</funcode>";
       // The data is placed inside info as is, with no escaping.
       xmlStr += "<info>" + data + "</info>";
       xmlStr += "</ebconnector_rule>";
       return xmlStr;
   }

   public  String getFunCode() {
       return funCode;
   }

   /**
    * Connects to the host and port from config, not to the arguments. It replaces the socket and
    * streams before logging on again. It always returns "NO", and a failed logon is only logged.
    */
   public String doReconnection(String svrIP, int svrPort) {

       // The port is parsed before the try block, so a non-numeric EBSvrServerPort throws
       // NumberFormatException out to the caller.
       int xport = Integer.parseInt(config.EBSvrServerPort);
       String xhost = config.EBSvrServerAddress;

       logger.info("doReconnection Start ==================================================================>");
       logger.info("ReConnection  xport "+xport);
       logger.info("ReConnection  xhost "+xhost);

       try {

           Socket xsocket = new Socket(xhost, xport);

           Thread.sleep(1000);

           if (xsocket == null) {
                logger.error(" xsocket == null " );
                return "";
           }

           // From here the streams and the channel that logOn sets up all use the new socket.
           this.ssocket = xsocket;

           output = new DataOutputStream(ssocket.getOutputStream() );
           input  = new DataInputStream( ssocket.getInputStream() );

           logger.info(" this.output--> "+ output.toString() );
           logger.info(" this.output--> "+ input.toString() );

           HashMap retM = new HashMap();
           // logOn runs initZenbevex again, so a fresh channel and cmsMgr are created and bound to
           // the new socket.
           retM =  logOn(svrIP, svrPort);
           
           // logOn always puts "return" in its map, so this lookup does not return null.
           String returnStr = retM.get("return").toString().trim();
           if (!returnStr.equals("true")) {
               logger.warn("ReConnection Wrong " );
           }

           logger.debug(" LogOn good ");

           return "NO";

       } catch (Exception e) {
           logger.error("", e);
           return "NO";

       }
     }

}
