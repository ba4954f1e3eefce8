/*
 * Starts the agent: it loads the client configuration, reads the UI port from the agent XML file
 * (falling back to 7788), and opens a listener for local UI sockets. On non-Windows hosts it then
 * logs every configured user into the server. Unless it runs on Windows in CMD_LOGIN mode, it also
 * starts the automatic observer and real-time receiving. Each accepted socket goes to its own
 * ComClient thread, which shares the one Config. A failure to get the config, open the listener or
 * log in ends the process with System.exit(0).
 */
package com.branotra.agent.client;

import com.branotra.agent.comm.net.ClientAccepter;
import com.branotra.agent.comm.net.ClientAccepterManager;
import com.branotra.agent.comm.net.ESocket;
import com.branotra.agent.comm.util.Xutil;
import com.branotra.agent.util.ClientConfiguration;
import com.branotra.agent.util.Config;
import com.branotra.agent.util.Util;
import com.branotra.agent.xml.XMLParser;

import java.io.FileInputStream;
import java.net.Socket;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Passed to ClientAccepter as its manager, so accepted sockets come back through accept.
 */
public class BranotraAgentClientServer implements ClientAccepterManager {
    private final Logger logger = LoggerFactory.getLogger(BranotraAgentClientServer.class);

    /**
     * Shared Config singleton, set before the listener starts and handed to every ComClient,
     * ComServer and auto client built here.
     */
    Config config;

    public BranotraAgentClientServer(String modeStr) {
        logger.debug("########################################################");
        logger.debug("## START BranotraAgentClientServer Agent_Multi, Mode=" + modeStr);
        logger.debug("########################################################");

        ClientConfiguration.init();

        String port = new String();
        ClientConfiguration.userInfoMgr.getUserCount();
        try {
            logger.debug("ClientConfiguration.AGENT_FILE==>" + ClientConfiguration.AGENT_FILE);
            // Any exception while opening, parsing or reading the port lands in the catch below,
            // which switches to 7788.
            try (FileInputStream fis = new FileInputStream(ClientConfiguration.AGENT_FILE)) {
                XMLParser parser = new XMLParser();
                parser.loadXML(fis);
                port = parser.valueOf(Util.PORTSTR).trim();
            }
        } catch(Exception ex) {
            logger.error("", ex);
            // 7788 으로 접속시도
            port = "7788";
            logger.debug(" run port_" + Util.printstack2string(ex) + "_");
        }
        logger.debug(" run port_" + port + "_");

        // A non-numeric port throws NumberFormatException here, and it is not caught, so the
        // constructor fails.
        int uiport = Integer.parseInt(port);

        try {
            config = Config.getInstance();
        } catch (Exception ex) {
            logger.error("", ex);
            System.exit(0);
        }

        // 1. Client(=UI)와 socket 연결
        if (!startClientAccepter(uiport)) {
            // 실패하였을때
            logger.error("System Exit !! -서버 구동 실패");
            System.exit(0);
        }

        // 2. Server에 Socket 연결한 후 Login
        String osName = System.getProperty("os.name");
        // Upper-casing makes the match case-insensitive, e.g. "Windows 10" contains "WINDOW".
        boolean isWindow = osName.toUpperCase().indexOf("WINDOW")>-1;
        logger.debug("os.name _" + osName+"_");
        // Short-circuit means userLogin is never called on Windows.
        if (!isWindow && userLogin() == false) {
            logger.error("System Exit !! - Agent 서버 구동 실패");
            System.exit(0);
        }

        // Windows 에서 CMD_LOGIN 모드로 실행된 경우에는 자동통신을 시작하지 않는다
        if(isWindow==true && "CMD_LOGIN".equals(modeStr)) {
            ;
        } else {
            // 3. 자동통신 observer 동작시작
            config.startAuto();
            AutoCientObserver autocientobserver = new AutoCientObserver(config);
            autocientobserver.doStart();
            runAutoRealTime();
        }

        logger.info(" Agent(" + modeStr + ") 서버 구동 성공 !!");
    }


    /**
     * Makes at most three attempts: reTryCnt goes 3 to 2 to 1 to 0, and the third failure returns
     * false, while the first successful start returns true at once.
     */
    private boolean startClientAccepter(int uiport) {
        int reTryCnt = 3;

        while (true) {

            logger.debug(" 접속 시도 :" + reTryCnt);
            boolean retStartOk = false;
            try {
                ClientAccepter ca = new ClientAccepter(uiport, this);
                ca.start();
                retStartOk = true;
                return retStartOk;
            } catch (Exception e) {
                logger.error("", e);
                // Before the next attempt, writes the exit header to whatever already listens on
                // this port at localhost.
                sendExitToLocalhost(uiport);
                reTryCnt--;

                if(reTryCnt<=0) {
                    return retStartOk;
                }
            } // end
        } // end WHILE
    }

    private void sendExitToLocalhost(int uiport) {
        ESocket es = null;
        try {
            es = new ESocket("localhost", uiport, true);
            // Pads "-1" right-aligned to ComClientSuper.HEADER_LEN so it has the fixed header
            // width.
            String exitCmd = Xutil.fixLen("-1", ComClientSuper.HEADER_LEN, Xutil.ALIGN_RIGHT);

            es.write(exitCmd);

            // Holds the connection open for two seconds before closing, which also delays the next
            // bind attempt.
            Thread.sleep(2000);
        } catch (Exception e) {
            logger.error("", e);
        } finally {
            // es stays null when the connect itself threw, so close runs only for an opened
            // socket.
            if (es != null) {
                try {
                    es.close();
                } catch (Exception e) {
                    logger.error("", e);
                }
            }
        }
    }

    @Override
    public void accept(Socket s, ClientAccepter clientAccepter) {
        System.gc();

        // Construction or start failures are logged and not thrown back to the ClientAccepter.
        try {
            ComClient cc = new ComClient(clientAccepter, s, config);
            cc.start();

        } catch (Exception e) {
            logger.error("", e);
        }
    }


    /* 실시간 파일수신 함수 ================ */
    public void runAutoRealTime() {
        AutoRealTimeClient autorealtimeclient = new AutoRealTimeClient(config);

        HashMap paramM = new HashMap();
        // 수신할 데이터 정의 값을 셋팅
        String dockind = new String();
        // A kind is enabled only when its trimmed flag is exactly "T"; e.g. with only DOWNSTAT and
        // XMLDOWN set, dockind becomes "REALTIME_DOWNSTAT,REALTIME_XMLDOWN," with a trailing
        // comma, and with none set it stays empty.
        if( ClientConfiguration.REALTIME_DOWNSTAT.trim().equals("T")==true ) {
            dockind += "REALTIME_DOWNSTAT,";
        }

        if( ClientConfiguration.REALTIME_ISSUECANCELREQ.trim().equals("T")==true ) {
            dockind += "REALTIME_ISSUECANCELREQ,";
        }

        if( ClientConfiguration.REALTIME_RECVAPPRL.trim().equals("T")==true ) {
            dockind += "REALTIME_RECVAPPRL,";
        }

        if( ClientConfiguration.REALTIME_RECVRET.trim().equals("T")==true ) {
            dockind += "REALTIME_RECVRET,";
        }

        if( ClientConfiguration.REALTIME_ISSUECANCELREQAPPRL.trim().equals("T")==true ) {
            dockind += "REALTIME_ISSUECANCELREQAPPRL,";
        }

        if( ClientConfiguration.REALTIME_ISSUECANCELREQRET.trim().equals("T")==true ) {
            dockind += "REALTIME_ISSUECANCELREQRET,";
        }

        if( ClientConfiguration.REALTIME_SIGNNOSIGNDOC.trim().equals("T")==true ) {
            dockind += "REALTIME_SIGNNOSIGNDOC,";
        }

        if( ClientConfiguration.REALTIME_XMLDOWN.trim().equals("T")==true ) {
            dockind += "REALTIME_XMLDOWN,";
        }

        if( ClientConfiguration.REALTIME_DOWNHIST.trim().equals("T") == true ) {
            dockind += "REALTIME_DOWNHIST,";
        }

        logger.debug(" 설정 완료");
        // All values go in as strings; downkind is the only one passed untrimmed.
        paramM.put("isRealTimeRun", ClientConfiguration.REALTIME.trim() + "");
        paramM.put("dockind", dockind);
        paramM.put("downkind", ClientConfiguration.REALTIME_DOWNKIND);
        paramM.put("period", ClientConfiguration.REALTIME_PERIOD.trim() + "");
        paramM.put("limitCount", ClientConfiguration.REALTIME_LIMITCOUNT.trim() + "");

        autorealtimeclient.doAutoRealTime(paramM);
    }

    // Client를 Server에 접속시키고 운영계 로그인 tx를 수행시킨다. 성공하면 로그인 상태.
    public boolean userLogin() {
        String userId = null;
        String userPasswd = null;
        String certPasswd = null;
        String returnCodeStr = null;
        String returnInfoStr = null;

        ComServer comserver = null;

        // A single ComServer is reused for every user's login.
        comserver = new ComServer(config);

        logger.debug("##### ClientConfiguration.userInfoMgr.getUserCount() ##### " + ClientConfiguration.userInfoMgr.getUserCount());
        for (int i = 0; i < ClientConfiguration.userInfoMgr.getUserCount(); i++) {
            userId = ClientConfiguration.userInfoMgr.getUserId(i);
            userPasswd = ClientConfiguration.userInfoMgr.getUserPw(userId);
            certPasswd = ClientConfiguration.userInfoMgr.getCertPw(userId);

            // doLogin is outside the try, so its exceptions propagate out of userLogin instead of
            // skipping the user.
            String returnStr = doLogin(userId, userPasswd, certPasswd, comserver);

            // 2. Client 사용자에 대한 Login validation (for loop)
            XMLParser retParser = new XMLParser();

            try {
                retParser.loadXML(returnStr);
                returnCodeStr = retParser.valueOf(Util.RETURNSTR);

                // "01" counts as success; the first other code logs the error text and returns
                // false without trying the remaining users.
                if (!returnCodeStr.equals("01")) {
                    returnInfoStr = retParser.valueOf(Util.ERRORSTR);
                    logger.error(userId + " 정보 에러 _" + returnInfoStr );
                    return false;
                }
            } catch (Exception e) {
                // An unparsable reply, or a missing return code that makes equals throw, skips
                // only this user and does not fail the login.
                e.printStackTrace();
                continue;
            }
        }

        // Also reached with zero users, so an empty user list counts as success.
        return true;
    }

    String doLogin(String id, String passwd, String certPw, ComServer comserver) {

        String resultXML = new String();
        HashMap resultMap = null;

        // 서버에 LOGIN 요청을 보내고 결과 xml을 리턴한다
        resultMap = comserver.doSvrAction(id, passwd, "LOGIN", certPw, "");
        // Takes the reply from the "resultXML" entry; a missing entry throws NullPointerException
        // here.
        resultXML = resultMap.get("resultXML").toString();

        return resultXML;

    }

    public static void main(String[] args) {

        // JAVA 버전체크 1.8 미만에서는 중지
        String javaVersion = System.getProperty("java.version");
        double dverSion = 0;
        try {
           // Parses at most the first three characters: "1.8.0_292" gives 1.8, "11.0.2" gives
           // 11.0, "17" gives 17, and "1.7.0" gives 1.7, which exits; unparsable text leaves 0,
           // which also exits.
           dverSion = Double.parseDouble(javaVersion.substring(0, Math.min(3, javaVersion.length())));
        }catch(Exception ee){
        }

        if( dverSion < 1.8 ) {
           System.out.println("## java 1.8 이상에서 실행 가능합니다. java 버젼을 확인 바랍니다. ##");
           System.exit(1);
        }

        // 시스템의 기본 TIME_ZONE 변환처리
        System.setProperty("user.timezone", "Asia/Seoul");
        // With more than one argument, modeStr stays empty, the same as with none.
        String modeStr = new String();
        if (args.length == 0) {
            modeStr = "";
        } else if (args.length == 1) {
            modeStr = args[0];
        }

        // Client 클래스 실행
        new BranotraAgentClientServer(modeStr);
    }

} // end class
