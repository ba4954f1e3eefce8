/*
 * Sends one request per call to a remote server and reports the outcome as a map whose returnCODE
 * is "01" for success or "02" for failure, with resultXML carrying the reply or an error document.
 * For LOGIN with certificate login switched on, it first opens the user's certificate, reads its
 * expiry date and signs and verifies a test value locally before any network work. It then reuses
 * or opens the socket, logs on through XmlResponseHandler, and either reports the login result or
 * sends the data and reads the reply's return code. Unless the continue flag is set, the call logs
 * out and closes the handler and the socket at the end.
 */
package com.branotra.agent.client;

import com.fendetra.util.CalendarUtil;
import com.fendetra.util.ZenbeVexUtil;
import com.fendetra.util.ZenbeVexUtilException;
import com.branotra.agent.util.ClientConfiguration;
import com.branotra.agent.util.Config;
import com.branotra.agent.util.ErrorCode;
import com.branotra.agent.util.Util;
import com.branotra.agent.xml.MakeReturnXml;
import com.branotra.agent.xml.XMLParser;
import com.zenbevex.api.CertManager;
import com.zenbevex.api.CmsManager;
import com.zenbevex.api.SignedDataManager;
import com.zenbevex.daemon.ConnectTimeoutSocket;

import java.net.Socket;
import java.util.Date;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComServer {
	private final Logger logger = LoggerFactory.getLogger(ComServer.class);

	/**
	 * Shared by all calls on this instance: it is reopened when null or closed, and closed but not
	 * cleared at the end of a call unless boolcontinue is true.
	 */
	private Socket csSocket = null;

	private String svrIP = new String();
	private int svrPort = 0;
	private Config config = null;
	private MakeReturnXml mkXML = null;

	/**
	 * Only the overload that takes a flag sets this, and the value persists, so later calls
	 * through the other overloads keep the last setting; false means log out and close after each
	 * call.
	 */
	private boolean boolcontinue = false;

	/**
	 * Uses the upload address and upload port; a missing or non-numeric port falls back to 6333.
	 */
	public ComServer(Config config) {

		this.config = config;
		this.svrIP = this.config.AGSvrUpLoadAddr;
		try {
			this.svrPort = Integer.parseInt(this.config.AGSvrUpLoadPort);
		} catch (Exception ex) {
			this.svrPort = 6333;
		}
		mkXML = new MakeReturnXml();
	}

	/**
	 * With real false, svrIP stays empty and svrPort stays 0; with real true, the upload address
	 * is paired with the download port, falling back to 5500 when that port does not parse.
	 */
	public ComServer(Config config, boolean real) {
		this.config = config;
		if (real == false) {
		} else {
			this.svrIP = this.config.AGSvrUpLoadAddr;
			try {
				this.svrPort = Integer
						.parseInt(this.config.AGSvrDownLoadPort);
			} catch (Exception ex) {
				this.svrPort = 5500;
			}
		}
		mkXML = new MakeReturnXml();
	}

	public HashMap doSvrAction(String userid, String passwd, String funcode,
			String data, boolean boolcontinue) {
		// The flag is stored before delegating because the cleanup at the end of the main overload
		// reads the field, not a parameter.
		this.boolcontinue = boolcontinue;
		return doSvrAction(userid, passwd, funcode, data);
	}

	public HashMap doSvrAction(String userid, String passwd, String funcode,
			String data) {
		// Delegates with an empty certPw.
		return doSvrAction(userid, passwd, funcode, "", data);
	}

	/**
	 * Synchronized because the socket and the continue flag are fields shared by every call on
	 * this instance.
	 */
	public synchronized HashMap doSvrAction(String userid, String passwd, String funcode, String certPw, String data) {
		
		String returnCodeStr = new String();
		String returnStr = new String();
		HashMap resultMap = new HashMap();
		String retStr = new String();

		String logonReturnStr = new String();

		String logonMsgStr = new String();

		// 인증서 비밀번호 확인
		CertManager certMgr = null;
		// Certificate checks run only for funcode LOGIN with DSLoginInfoCertLogin set to T; each
		// failure returns code 02 with sub-code 11 for opening the certificate, 12 for reading its
		// expiry date, and 13 for the sign-and-verify step.
		if (funcode.trim().equals("LOGIN") && config.DSLoginInfoCertLogin.trim().equals("T")) {
			String passwdStr = ClientConfiguration.userInfoMgr.getCertPw(userid);
			Date expireDate = null;
			try {
				// 공동인증서 등록, 파일 체크 및 비밀번호 확인
				certMgr = ZenbeVexUtil.getCertManager(ClientConfiguration.userInfoMgr.getCertDn(userid), passwdStr);
			} catch (ZenbeVexUtilException e1) {
				returnCodeStr = "02";
				returnStr = mkXML.mkInfoRetXML(funcode, e1.getMessage(), returnCodeStr, "11");
				resultMap.put("returnCODE", returnCodeStr);
				resultMap.put("resultXML", returnStr);
				return resultMap; // 비밀번호 틀림
			} catch (Exception e1) {
				returnCodeStr = "02";
				returnStr = mkXML.mkInfoRetXML(funcode, e1.getMessage(), returnCodeStr, "11");
				resultMap.put("returnCODE", returnCodeStr);
				resultMap.put("resultXML", returnStr);
				return resultMap; // 비밀번호 틀림
			}

			try {
				// 인증서 유효일자 체크
				expireDate = ZenbeVexUtil.getCertExpireDate(certMgr);
			} catch (ZenbeVexUtilException e1) {
				logger.debug(e1.getMessage() + "_인증서유효일자 확인 에러_");
				returnCodeStr = "02";
				returnStr = mkXML.mkInfoRetXML(funcode, e1.getMessage(), returnCodeStr, "12");
				resultMap.put("returnCODE", returnCodeStr);
				resultMap.put("resultXML", returnStr);

				return resultMap;
			} catch(Exception e1) {
				logger.debug("인증서유효일자 확인 에러_");
				returnCodeStr = "02";
				returnStr = mkXML.mkInfoRetXML(funcode, e1.getMessage(), returnCodeStr, "12");
				resultMap.put("returnCODE", returnCodeStr);
				resultMap.put("resultXML", returnStr);

				return resultMap;
			}
			try {
				//서명로그인 - 서명데이터 검증
				CmsManager cmsManager = new CmsManager(certMgr);
				// Signs the bytes of "11" with the opened certificate and verifies the result with
				// the same certificate, confirming locally that the key works with the stored
				// password.
				byte[] signedData = cmsManager.makeSignedData(("11").getBytes(), null);
				SignedDataManager sdm = new SignedDataManager();
				sdm.verifySignedData(signedData, certMgr);
			} catch (Exception e) {
				logger.info("로그인 서명 검증 에러_" + Util.printstack2string(e));
				returnCodeStr = "02";
				returnStr = mkXML.mkInfoRetXML(funcode, e.getMessage(), returnCodeStr, "13");
				resultMap.put("returnCODE", returnCodeStr);
				resultMap.put("resultXML", returnStr);
				return resultMap;
			}

			// 인증서 만료일자 저장
			String expireDateStr = CalendarUtil.format(expireDate, "yyyyMMdd");
			ClientConfiguration.userInfoMgr.setCertExpireDate(userid, expireDateStr);
		}

		try {
			if (csSocket == null || csSocket.isClosed()) {
				// 연결 타임아웃 설정
				ConnectTimeoutSocket timeoutSock = new ConnectTimeoutSocket(30000L);
				csSocket = timeoutSock.createSocket(svrIP, svrPort);
				logger.debug("Create ComServer_" + svrIP + "_svrPort" + svrPort + "_");
				csSocket.setReceiveBufferSize(65535);
				csSocket.setSendBufferSize(65535);
			}
			
		} catch (Exception ex) {
			logger.error("Create Socket:" + svrIP + "_svrPort" + svrPort + "_");
			logger.error("", ex);
			returnCodeStr = "02";
			returnStr = mkXML.mkInfoRetXML(funcode, ErrorCode.getErrorMsg(ErrorCode.PUB_ERR_SERVER_CONNECT),
					returnCodeStr);
			resultMap.put("returnCODE", returnCodeStr);
			resultMap.put("resultXML", returnStr);
			return resultMap;
		}

		XmlResponseHandler responseH = null;
		
		try {
			responseH = new XmlResponseHandler(csSocket, config, userid, passwd);
		} catch (Exception ex) {
			logger.error("", ex);
			returnCodeStr = "02";
			returnStr = mkXML.mkInfoRetXML(funcode, ErrorCode.getErrorMsg(ErrorCode.PUB_ERR_SERVER_CONNECT),
					returnCodeStr);
			resultMap.put("returnCODE", returnCodeStr);
			resultMap.put("resultXML", returnStr);
			return resultMap;
		}

		// 로그인 처리 XML 전송
		if (responseH != null) {
			
			try {
				HashMap retM = new HashMap();
				try {
					retM = responseH.logOn(svrIP, svrPort);
				} catch (Exception ex) {
					returnCodeStr = "02";
					returnStr = mkXML.mkInfoRetXML(funcode,
							ErrorCode.getErrorMsg(ErrorCode.PUB_ERR_SERVER_LOGIN), returnCodeStr);
					resultMap.put("returnCODE", returnCodeStr);
					resultMap.put("resultXML", returnStr);
					return resultMap; // 로그인실패
				}

				// Logon succeeded only if "return" reads "true". An exception from here on is
				// logged and returned as code 02 with its message.
				logonReturnStr = retM.get("return").toString().trim();
				if (logonReturnStr.equals("true")) {
					// funcode가 LOG로 시작하는 로그인 관련 명령시 결과값 리턴함

					if (funcode.startsWith("LOG")) {
						// 로그인 성공 return code add
						if (funcode.equals("LOGIN")
								&& config.DSLoginInfoCertLogin.trim().equals(
										"T") && ClientConfiguration.SIGN_TEST.trim().equals("F")) {

							// 로그인시 XML TAG bizno
							int ret = ZenbeVexUtil.idVerify(certMgr, ClientConfiguration.userInfoMgr
											.getBizRegno(userid));
							logger.debug(" 본인인증 확인(0:success,-1:fail) _"
									+ ret + "_coregno_"
									+ ClientConfiguration.userInfoMgr.getBizRegno(userid) + "_");

							if (ret != 0) {
								int retmore = ZenbeVexUtil.idVerify(certMgr,
										ClientConfiguration.userInfoMgr.getCorpRegno(userid));
								logger.debug(" 본인인증 확인(0:success,-1:fail) _"
										+ retmore + "_coregno_"
										+ ClientConfiguration.userInfoMgr.getCorpRegno(userid) + "_");

								if (retmore != 0) {
									returnCodeStr = "02";
									logonMsgStr = ZenbeVexUtil.errorMsg;
									returnStr = mkXML.mkInfoRetXML(funcode,
											ZenbeVexUtil.errorMsg, returnCodeStr,
											"11");
									logger.error("idVerify Login Error_"
											+ returnStr + "_");
									resultMap.put("returnCODE", returnCodeStr);
									resultMap.put("resultXML", returnStr);
									return resultMap; // 로그인실패
								}
							}
						}

						logger.debug("login returnStr_" + returnStr + "_");
						// A successful login is reported as code 01 with no server payload.
						returnStr = mkXML.mkInfoRetXML(funcode, "01");
						returnCodeStr = "01";
					} else {
						// 문서 전송 시작
						logger.debug(" LOGIN AND SEND_" + data + "_");
						// A send result other than 0, a null reply and a blank reply all lead to
						// code 02 with the transfer error message.
						int ret = responseH.packet_send(data);
						if (ret == 0) {
							// 전송후 결과값 recv
							returnStr = responseH.packet_recv();
							logger.debug(" RECV_" + returnStr + "_");
							if (returnStr != null) {
								if (returnStr.trim().length() > 0) {
									// Every ampersand is escaped before parsing so that the raw
									// reply can be loaded as XML.
									returnStr = returnStr
											.replaceAll("&", "&amp;");
									// 결과값 ret Parsing
									try {
										XMLParser retParser = new XMLParser();
										retParser.loadXML(returnStr);
										// 다운로드는 리턴 태그값이 달라 예외처리
										if (funcode
												.equals("SER_CON_DS_KRU"))
											returnCodeStr = retParser
													.valueOf(Util.RETURNDOWNSTR);
										else
											returnCodeStr = retParser
													.valueOf(Util.RETURNSTR);
									} catch (Exception ex) {
										logger.error("", ex);
									}
								} else {
									// 결과값 전송중 에러 처리
									returnCodeStr = "02";
									returnStr = mkXML.mkInfoRetXML(funcode,
											ErrorCode.getErrorMsg(ErrorCode.PUB_ERR_SERVER_TRANS),
											returnCodeStr);
								}
							} else {
								// 결과값 전송중 에러 처리
								returnCodeStr = "02";
								returnStr = mkXML.mkInfoRetXML(funcode,
										ErrorCode.getErrorMsg(ErrorCode.PUB_ERR_SERVER_TRANS),
										returnCodeStr);
							}
						} else {
							// 결과값 전송중 에러 처리
							returnCodeStr = "02";
							returnStr = mkXML.mkInfoRetXML(funcode,
									ErrorCode.getErrorMsg(ErrorCode.PUB_ERR_SERVER_TRANS), returnCodeStr);
						}
					}
				} else {
					// When logon is refused, the server's msg text is returned with sub-code 52.
					returnCodeStr = "02";
					logonMsgStr = retM.get("msg").toString().trim();
					returnStr = mkXML.mkInfoRetXML(funcode, logonMsgStr,
							returnCodeStr, "52");
					logger.error(" Login Error_" + returnStr + "_");
				}
			} catch (Exception ex) {
				logger.error("", ex);
				returnCodeStr = "02";
				// The exception message is passed through specialchar2Xml before it is placed in
				// the error document.
				returnStr = mkXML.mkInfoRetXML(funcode, Util.specialchar2Xml(ex.getMessage()),
						returnCodeStr);
			} finally {
				try {
					// 연결 유지가 아니면 로그아웃 후 연결 종료
					if (!boolcontinue) {
						if (logonReturnStr.equals("true")) {
							try {
							// 로그 아웃
							responseH.packet_send(responseH.mkLogOutXml());
							logger.debug("logout send _{}_", responseH.mkLogOutXml());
							// The logout reply is parsed and logged, but its code never changes
							// the map returned to the caller.
							String logOutStr = responseH.packet_recv();
							logger.debug("logout recv _{}_", logOutStr);
							String logOutCodeStr = new String();
							if (logOutStr.length() > 0) {
								try {
									XMLParser retParser = new XMLParser();
									retParser.loadXML(logOutStr);
									logOutCodeStr = retParser
											.valueOf(Util.RETURNSTR);
								} catch (Exception ex2) {
									logger.error("", ex2);
								}
							} else {
								logOutCodeStr = "01";
							}
							} catch (Exception ex3) {
								logger.error("", ex3);
							}
						}

						if (responseH != null)
							responseH.XmlResponseHandlerClose();
				        // The socket is closed but left non-null, so the next call's isClosed
				        // check opens a new one.
				        if (this.csSocket != null) this.csSocket.close();
						responseH = null;
					}
				} catch (Exception ex) {
					logger.error("", ex);
				}
			}
		} else {
			logger.error("responseH is null");
			returnCodeStr = "02";
			returnStr = mkXML.mkInfoRetXML(funcode, ErrorCode.getErrorMsg(ErrorCode.PUB_ERR_SERVER_CONNECT),
					returnCodeStr);
		}
		// These puts are reached only for outcomes that did not return early above.
		resultMap.put("returnCODE", returnCodeStr);
		resultMap.put("resultXML", returnStr);
		return resultMap;
	}
}
