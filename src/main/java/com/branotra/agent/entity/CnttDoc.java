/*
 * Loads electronic document rows through ElecdocHandler and turns them into reply and upload XML
 * built by MakeReturnXml. getDataLoad lists pending rows and writes each one as a data node or an
 * error node, with counts and a "more" flag. getAutoUpload returns the key map of rows to send.
 * getSend takes a key map keyed PKID0, PKID1 and so on, and gets one signed document header per
 * row from the six-argument getViewXml. It joins these behind an upload header and returns a
 * per-row map. doSendAfter reads that per-row map to update each row's send status and add a
 * history row. All methods share mkXML, and their SQLException branches check dbKindStr.
 */
package com.branotra.agent.entity;

import com.fendetra.documents.bill.handler.ElecdocHandler;
import com.fendetra.documents.bill.handler.PubHistHandler;
import com.fendetra.util.CnttDealSpecOtherUtil;
import com.branotra.agent.util.ClientConfiguration;
import com.branotra.agent.util.ErrorCode;
import com.branotra.agent.util.Util;
import com.branotra.agent.xml.MakeReturnXml;
import com.branotra.agent.xml.XMLParser;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CnttDoc {

	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * Builds every reply, data node and header that the methods return; the constructor creates
	 * it.
	 */
	private MakeReturnXml mkXML = null;

	/**
	 * Starts empty and is compared with "ORACLE" in each SQLException handler. On a match the
	 * vendor error code is turned into a message through ErrorCode; otherwise the exception text
	 * is used.
	 */
	private String dbKindStr = new String();

	/**
	 * Creates the MakeReturnXml that the other methods rely on, so an instance must be built this
	 * way before use.
	 */
	public CnttDoc(String dbKind) {
		this.mkXML = new MakeReturnXml();
	}

	/**
	 * Returns one reply XML string in every case, with status "01" when rows were written, "02" on
	 * failure and "03" when nothing was found. Its counts are distinct business numbers, data rows
	 * and error rows.
	 */
	public String getDataLoad(String funcodeStr, int pubkind, HashMap searchM) {

		HashMap resultM = new HashMap();
		HashMap resultListM = new HashMap();
		String xmlStr = new String();

		int coCnt = 0;
		int dataCnt = 0;
		int errorCnt = 0;
		int limit = 0;
		String moreStr = new String();

		String dataPacketStr = new String();

		try {
			// If DB_LIMIT is missing or not numeric, the exception is caught and 1000 is used. The
			// limit is passed to the handler and later compared with the total count to set the
			// "more" flag.
			limit = Integer.parseInt(ClientConfiguration.DB_LIMIT.toString().trim());
		} catch (Exception ex) {
			limit = 1000;
		}
		int listcount;
		try {
			ElecdocHandler elecdochandler = null;
			elecdochandler = new ElecdocHandler();
			resultM = elecdochandler.getElecdocDataLoadList(searchM, limit);
			listcount = 0;
		} catch (SQLException e) {
			logger.error("", e);
			if (this.dbKindStr.equals("ORACLE")) {
				int errorCode = e.getErrorCode();
				String errorMsg = Util.specialchar2Xml(ErrorCode.getErrorMsg(errorCode));
				xmlStr = this.mkXML.mkDataRetXML(funcodeStr, "", errorMsg, 0, 0, 0, "02", "false");
			} else {
				xmlStr = this.mkXML.mkDataRetXML(funcodeStr, "", Util.specialchar2Xml(e.toString()), 0, 0, 0, "02",
						"false");
			}
			return xmlStr;
		} catch (Exception ex) {
			logger.error("", ex);
			xmlStr = this.mkXML.mkDataRetXML(funcodeStr, "", Util.specialchar2Xml(ex.toString()), 0, 0, 0, "02",
					"false");
			return xmlStr;
		}
		try {
			// A missing or non-numeric count becomes 0, which skips the row loop and produces the
			// "03" reply at the end.
			listcount = Integer.parseInt(resultM.get("ELECDOC_LIST_COUNT").toString());
		} catch (Exception ex) {
			listcount = 0;
		}

		int listtotalcount = 0;

		try {
			listtotalcount = Integer.parseInt(resultM.get("ELECDOC_LIST_TOTAL_COUNT").toString());
		} catch (Exception ex) {
			listtotalcount = 0;
		}

		// Rows are keyed "ElecdocEntity0" to "ElecdocEntity{n-1}", and the loop below reads them
		// by index up to listcount.
		resultListM = (HashMap) resultM.get("ELECDOC_LIST");

		if (listcount > 0) {

			try {

				// Column 0 holds the fixed node names and column 1 is overwritten for each row.
				// This reuse is correct only because addNode serializes the array before the next
				// row writes to it.
				String[][] dataArray = new String[7][];
				for (int i = 0; i < 7; i++) {
					dataArray[i] = new String[2];
				}

				dataArray[0][0] = "resseq";
				dataArray[1][0] = "pubdate";
				dataArray[2][0] = "coname";
				dataArray[3][0] = "email";
				dataArray[4][0] = "supprice";
				dataArray[5][0] = "memid";
				dataArray[6][0] = "recmemid";

				// Same name/value layout as dataArray, used for rows that fail to parse or carry a
				// failing load status.
				String[][] errorArray = new String[5][];
				for (int i = 0; i < 5; i++) {
					errorArray[i] = new String[2];
				}

				errorArray[0][0] = "resseq";
				errorArray[1][0] = "taxsnum1";
				errorArray[2][0] = "coname";
				errorArray[3][0] = "recconame";
				errorArray[4][0] = "value";

				int coCnti = 0;

				// Collects one business number per data row, under keys COREGNO0 upward, so that
				// distinct numbers can be counted after the loop.
				HashMap coCntM = new HashMap();

				logger.debug(" totalCnt_" + listtotalcount + "_" +
						"current trans count_" + limit + "_");
				// Example: a total of 1500 with a limit of 1000 gives "true", which tells the
				// caller more rows are waiting beyond this batch.
				if (listtotalcount > limit)
					moreStr = "true";
				else
					moreStr = "false";

				for (int i = 0; i < listcount; i++) {
					HashMap resultListEntryMap = new HashMap();
					resultListEntryMap = (HashMap) resultListM.get("ElecdocEntity" + i);

					String xmlDataStr = new String();
					xmlDataStr = resultListEntryMap.get("xmldata").toString().trim();

					String pubkindStr = new String();
					pubkindStr = resultListEntryMap.get("pubkind").toString().trim();

					String xmlbyteStr = xmlDataStr;
					int firstindex = 0;
					int lastindex = 0;

					try {
						firstindex = xmlbyteStr.indexOf("<");
					} catch (Exception ex) {
						firstindex = 0;
					}
					try {
						lastindex = xmlbyteStr.lastIndexOf(">");
					} catch (Exception ex) {
						lastindex = 0;
					}

					// Cuts everything before the first '<' and after the last '>' so stray bytes
					// around the document do not reach the parser. Without a '<' followed by a '>',
					// the string is parsed as it is.
					if (firstindex >= 0 && lastindex > firstindex) {
						// Example: "ab<r/>cd" has '<' at 2 and '>' at 5, so substring(2, 6) keeps
						// "<r/>".
						xmlDataStr = xmlbyteStr.substring(firstindex, lastindex + 1);
					} else {
						xmlDataStr = xmlbyteStr;
					}

					XMLParser parser = new XMLParser();

					HashMap resultXmlMap = new HashMap();
					try {
						// A malformed document throws here and goes to the catch below. There the
						// row becomes an error node with the not-well-formed message and the loop
						// moves on.
						parser.loadXML(xmlDataStr);

						Document rootDoc = parser.getDocument();
						Element rootEle = rootDoc.getRootElement();
						String nameURI = rootEle.getNamespaceURI();
						String rootName = rootEle.getName();

						// Only a "<DataArea>" found after position 0 picks the list entity parser.
						// If it is absent, or sits at the very start, the older entity layout is
						// parsed instead.
						int find = xmlDataStr.indexOf("<DataArea>");
						if (find > 0) {
							resultXmlMap = CnttDealSpecOtherUtil.getDealSpecificationListEntity(xmlDataStr, rootName,
									nameURI, pubkindStr);
						} else
							resultXmlMap = CnttDealSpecOtherUtil.getDealSpecificationOldEntity(xmlDataStr, pubkindStr);

						// An empty map from the parser is treated like malformed XML. Only seqid
						// is real in the error node, the other fields say "error", and continue
						// skips the load status check.
						if (resultXmlMap.size() <= 0) {
							errorCnt++;

							logger.error(" XML Parsing ERROR ");

							errorArray[0][1] = resultListEntryMap.get("seqid").toString();
							errorArray[1][1] = "error";
							errorArray[2][1] = "error";
							errorArray[3][1] = "error";
							errorArray[4][1] = ErrorCode.getErrorMsg(ErrorCode.PUB_ERR_XML_NOT_WELLFORMED);
							StringBuffer cnttFirst = this.mkXML.addNode("error", errorArray, "", this.mkXML.EMPTY_NODE);

							dataPacketStr += cnttFirst.toString();
							continue;
						}
					} catch (Exception e) {
						errorCnt++;
						logger.error("", e);

						errorArray[0][1] = resultListEntryMap.get("seqid").toString();
						errorArray[1][1] = "error";
						errorArray[2][1] = "error";
						errorArray[3][1] = "error";
						errorArray[4][1] = ErrorCode.getErrorMsg(ErrorCode.PUB_ERR_XML_NOT_WELLFORMED);
						StringBuffer cnttFirst = this.mkXML.addNode("error", errorArray, "", this.mkXML.EMPTY_NODE);

						dataPacketStr += cnttFirst.toString();
						continue;
					}

					// A load status of "0", "100" or empty counts as loadable data. Any other
					// value is reported as an error whose message comes from ErrorCode for that
					// number; a non-numeric status is looked up as -1.
					String loadstatusStr = resultListEntryMap.get("loadstatus").toString();

					if (loadstatusStr.equals("0") || loadstatusStr.equals("100") || loadstatusStr.equals("")) {
						dataCnt++;
						dataArray[0][1] = resultListEntryMap.get("seqid").toString();
						dataArray[1][1] = resultListEntryMap.get("pubdate").toString();
						dataArray[2][1] = resultXmlMap.get("coname").toString();
						dataArray[3][1] = resultXmlMap.get("email").toString();

						// coCnti grows only for data rows, so the keys stay contiguous from
						// COREGNO0. The counting loop below depends on that when it reads them by
						// index.
						coCntM.put("COREGNO" + coCnti, resultXmlMap.get("reccoregno").toString());
						// 수신 또는 수탁수신인 경우 공급자 사업자번호를 사용한다.
						if(pubkind == Util.RECV || pubkind == Util.TRUST_RECV){
							coCntM.put("COREGNO" + coCnti, resultXmlMap.get("coregno").toString());
						}
						coCnti++;

						dataArray[4][1] = resultXmlMap.get("supprice").toString();
						dataArray[5][1] = resultXmlMap.get("memid").toString();
						dataArray[6][1] = resultXmlMap.get("recmemid").toString();
						StringBuffer cnttFirst = this.mkXML.addNode("data", dataArray, "", this.mkXML.EMPTY_NODE);

						dataPacketStr += cnttFirst.toString();
					} else {
						errorCnt++;

						errorArray[0][1] = resultListEntryMap.get("seqid").toString();
						errorArray[1][1] = resultXmlMap.get("taxsnum1").toString();
						errorArray[2][1] = resultXmlMap.get("coname").toString();
						errorArray[3][1] = resultXmlMap.get("recconame").toString();

						int loadstatus = 0;
						try {
							loadstatus = Integer.parseInt(loadstatusStr);
						} catch (Exception ex) {
							loadstatus = -1;
						}
						errorArray[4][1] = ErrorCode.getErrorMsg(loadstatus);
						StringBuffer cnttFirst = this.mkXML.addNode("error", errorArray, "", this.mkXML.EMPTY_NODE);

						dataPacketStr = dataPacketStr + cnttFirst.toString();
					}
				}

				// 중복을 제외한 사업자번호 개수를 센다.
				if (coCntM.size() > 0) {

					// cntNameStr starts as empty strings and is seeded with the first number. Each
					// number is then compared with every slot and appended only if it is not
					// found. Example: ["A","B","A"] gives slots ["A","B",""] and coCnt 2.
					String[] nameStr = new String[coCntM.size()];
					String[] cntNameStr = new String[coCntM.size()];

					for (int i = 0; i < coCntM.size(); i++) {
						nameStr[i] = coCntM.get("COREGNO" + i).toString();
						cntNameStr[i] = new String();
					}

					coCnt = 0;

					cntNameStr[coCnt++] = nameStr[0];

					boolean isSame = false;
					for (int i = 0; i < coCntM.size(); i++) {
						isSame = false;
						for (int j = 0; j < coCntM.size(); j++) {
							if (cntNameStr[j].equals(nameStr[i])) {
								isSame = true;
								break;
							}
						}

						if (!isSame) {
							cntNameStr[coCnt++] = nameStr[i];
						}
					}
				}

			} catch (Exception e) {
				// Any failure inside the loop, such as a missing map key, returns "02". The reply
				// keeps the nodes written so far and the counts reached at that point.
				logger.error("", e);
				xmlStr = this.mkXML.mkDataRetXML(funcodeStr, dataPacketStr, ErrorCode.getErrorMsg(ErrorCode.PUB_ERR_XML_NOT_WELLFORMED), coCnt, dataCnt,
						errorCnt, "02", "false");
				return xmlStr;
			}

			// Reached when no row added a node; it answers with "03" and zero counts, as if no
			// data were found.
			if (dataPacketStr.length() <= 0) {
				xmlStr = this.mkXML.mkDataRetXML(funcodeStr, "", "", 0, 0, 0, "03", "false");
				return xmlStr;
			}

			// Success reply with the joined nodes, all three counts and the "more" flag worked out
			// above.
			xmlStr = this.mkXML.mkDataRetXML(funcodeStr, dataPacketStr, "", coCnt, dataCnt, errorCnt, "01", moreStr);
			return xmlStr;
		}
		// No rows listed, so the answer is the empty "03" reply.
		xmlStr = this.mkXML.mkDataRetXML(funcodeStr, "", "", 0, 0, 0, "03", "false");

		return xmlStr;
	}

	/**
	 * The result always has both "sendXML" and "paramMAP". On success they hold "Success" and the
	 * handler's key map; on failure they hold a "02" reply XML and an empty map, so callers can
	 * read both keys without a null check.
	 */
	public HashMap getAutoUpload(int pubkind, int docattr, HashMap searchM) {

		HashMap pkMap = new HashMap();
		HashMap retM = new HashMap();

		String xmlStr = new String();

		try {
			ElecdocHandler elecdochandler = null;
			elecdochandler = new ElecdocHandler();
			pkMap = elecdochandler.getElecdocAutoDataLoadList(searchM);
		} catch (SQLException ex) {
			logger.error("", ex);
			if (this.dbKindStr.equals("ORACLE")) {
				int errorCode = ex.getErrorCode();
				String errorMsg = Util.specialchar2Xml(ErrorCode.getErrorMsg(errorCode));
				xmlStr = this.mkXML.mkDataRetXML("", "", errorMsg, 0, 0, 0, "02", "false");
			} else {
				xmlStr = this.mkXML.mkDataRetXML("", "", Util.specialchar2Xml(ex.toString()), 0, 0, 0, "02", "false");
			}
			retM.put("sendXML", xmlStr);
			retM.put("paramMAP", new HashMap());
			return retM;
		} catch (Exception e) {
			logger.error("", e);
			xmlStr = this.mkXML.mkDataRetXML("", "", Util.specialchar2Xml(e.toString()), 0, 0, 0, "02", "false");
			retM.put("sendXML", xmlStr);
			retM.put("paramMAP", new HashMap());
			return retM;
		}
		retM.put("paramMAP", pkMap);
		retM.put("sendXML", "Success");

		return retM;
	}

	/**
	 * Returns the stored XML for one row, or a plain error message when the lookup fails or finds
	 * no row. Callers get a String either way. When isCntt is true, the pubdate is written into
	 * the header and a stylesheet prolog is put in front.
	 */
	public String getViewXml(HashMap paramM, boolean isCntt) {

		String xmlStr = new String();
		String cnttXSLStr = new String();
		String pubdateStr = new String();
		HashMap resultM = new HashMap();
		ElecdocHandler eledochandler = null;
		String errorMsg = new String();
		try {
			eledochandler = new ElecdocHandler();
			resultM = eledochandler.getElecdoc(paramM);

		} catch (SQLException ex) {
			logger.error("", ex);

			if (this.dbKindStr.equals("ORACLE")) {
				int errorCode = ex.getErrorCode();
				errorMsg = Util.specialchar2Xml(ErrorCode.getErrorMsg(errorCode));
			} else {
				errorMsg = Util.specialchar2Xml(ex.getMessage());
			}
			return errorMsg;
		} catch (Exception e) {
			logger.error("", e);
			errorMsg = Util.specialchar2Xml(e.toString());
			return errorMsg;
		}

		// An empty result map means no row matched, and the caller gets the null-pubdate error
		// message instead of XML.
		HashMap xmldataM = (HashMap) resultM.get("RESULT_CNTTEBILL");

		if (xmldataM.size() > 0) {
			xmlStr = xmldataM.get("xmldata").toString();
			pubdateStr = xmldataM.get("pubdate").toString();

			if (isCntt) {

				cnttXSLStr = paramM.get("cnttXSLStr").toString();
				try {
					XMLParser parser = new XMLParser();
					parser.loadXML(xmlStr);
					// If parsing or setting the attribute fails, the error is logged and the
					// unchanged XML goes on to the header rewrite.
					parser.setAttribute(Util.CNTT_DOCHEADER, "pubdate", pubdateStr);
					xmlStr = parser.getXML();
				} catch (Exception e) {

					logger.error("", e);
				}
				// Everything before "<cipherdoc" is dropped and replaced by an euc-kr declaration
				// and a stylesheet instruction that points at cnttXSLStr. The XML must contain
				// "<cipherdoc"; otherwise substring(-1) throws StringIndexOutOfBoundsException out
				// of the method.
				int headerIndex = xmlStr.indexOf("<cipherdoc");
				String body = new String();
				body = xmlStr.substring(headerIndex);

				String headerStr = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" +
						"<?xml-stylesheet type=\"text/xsl\" href=\"" + cnttXSLStr + "\"?>";
				headerStr = headerStr + body;

				xmlStr = headerStr;
			}
		} else {
			errorMsg = ErrorCode.getErrorMsg(ErrorCode.PUB_ERR_EBILLXML_NULL_PUBDATE);
			return errorMsg;
		}

		return xmlStr;
	}

	/**
	 * On success returns six maps under viewXML, SEQID, PUBCODE, CREATEDATE, EBILLKIND and ERROR,
	 * each keyed by row index. Any failure returns only the ERROR map, which getSend detects by
	 * checking the size.
	 */
	public HashMap getViewXml(HashMap paramM, int docattr, int pubkind, HashMap configM, boolean isCntt,
			String docKindStr) {
		String xmlStr = new String();
		HashMap resultM = new HashMap();
		HashMap retM = new HashMap();

		HashMap xmlM = new HashMap();
		HashMap seqidM = new HashMap();
		HashMap pubCodeM = new HashMap();
		HashMap createDateM = new HashMap();
		HashMap ebillKindM = new HashMap();
		HashMap errorM = new HashMap();

		String xmlSignStr = new String();
		String pubCodeStr = new String();
		String xmlDataStr = new String();

		String createDateStr = new String();
		String useridStr = new String();
		String ebillKindStr = new String();
		String systemcodeStr = new String();

		String smsStr = new String();
		String signerStr = new String();
		String pubkindStr = new String();
		String xslStr = new String();

		useridStr = configM.get("useridStr").toString().trim();
		smsStr = configM.get("smsStr").toString().trim();
		signerStr = configM.get("signerStr").toString().trim();
		// The "gid" value is cut to its first 12 characters and used as the create date for every
		// row.
		createDateStr = configM.get("gid").toString().trim();

		if (createDateStr.length() > 12)
			createDateStr = createDateStr.substring(0, 12);

		if (isCntt) {
			xslStr = configM.get("cnttXSLStr").toString().trim();
		}

		ElecdocHandler eledochandler = null;

		try {
			eledochandler = new ElecdocHandler();
			resultM = eledochandler.getElecdocMulti(paramM);
		} catch (SQLException ex) {
			logger.error("", ex);

			if (this.dbKindStr.equals("ORACLE")) {
				int errorCode = ex.getErrorCode();
				// The error entry holds the message and the stack trace under ERROR0, escaped for
				// XML.
				errorM.put("ERROR" + 0, Util.specialchar2Xml(ErrorCode.getErrorMsg(errorCode) + Util.printstack2string(ex)));
			} else {
				errorM.put("ERROR" + 0, Util.specialchar2Xml(Util.printstack2string(ex)));
			}
			retM.put("ERROR", errorM);
			return retM;

		} catch (Exception ex) {
			logger.error("", ex);

			errorM.put("ERROR" + 0, Util.specialchar2Xml(Util.printstack2string(ex)));
			retM.put("ERROR", errorM);
			return retM;
		}

		int list_size = 0;
		try {
			// A missing count becomes 0. The loop is skipped and all six maps come back empty.
			list_size = Integer.parseInt(resultM.get("CNTTEBILL_LIST_COUNT").toString());
		} catch (Exception ex) {
			list_size = 0;
			logger.error("", ex);
		}

		if (list_size > 0) {
			HashMap resultListM = new HashMap();
			resultListM = (HashMap) resultM.get("CNTTEBILL_LIST");
			for (int i = 0; i < list_size; i++) {
				try {
					HashMap resultEntryM = new HashMap();
					resultEntryM = (HashMap) resultListM.get("ElecdocEntity" + i);

					String seqidStr = resultEntryM.get("seqid").toString().trim();
					String pubdateStr = resultEntryM.get("pubdate").toString().trim();
					pubkindStr = resultEntryM.get("pubkind").toString().trim();
					ebillKindStr = resultEntryM.get("ebillkind").toString().trim();
					xmlDataStr = resultEntryM.get("xmldata").toString().trim();
					systemcodeStr = resultEntryM.get("systemcode").toString().trim();
					int refSize = 0;

					// The pubcode joins systemcode, the document kind (or CNTTSTR for CNTT),
					// signer, userid and seqid. Example: "S1" + "TX" + "G" + "u" + "7" gives
					// "S1TXGu7".
					if (!isCntt) {
						pubCodeStr = systemcodeStr + docKindStr.trim()
								+ signerStr + useridStr + seqidStr;
					} else {
						pubCodeStr = systemcodeStr
								+ Util.CNTTSTR + signerStr + useridStr + seqidStr;
					}
					// Issue-cancel rows are not signed, and their header carries an empty
					// signature.
					if (docattr != Util.ISSUECANCEL) {
						HashMap resultEntryParamM = new HashMap();
						resultEntryParamM.put("RESULT_CNTTEBILL", resultEntryM);

						int xmlDataAreaFind = 0;
						xmlDataAreaFind = xmlDataStr.indexOf("<DataArea>");

						// Without a DataArea the whole document is parsed and its CNTTX_DOCHEADER
						// gets the pubcode. The pubdate is set only for non-CNTT rows that have
						// one. If parsing fails, the original XML is signed.
						if (xmlDataAreaFind < 0) {
							try {
								XMLParser parser = new XMLParser();
								parser.loadXML(xmlDataStr);
								parser.setAttribute(Util.CNTTX_DOCHEADER, "pubcode", pubCodeStr);
								if (!isCntt && pubdateStr.length() > 0) {
									parser.setAttribute(Util.CNTTX_DOCHEADER, "pubdate", pubdateStr);
								}
								xmlDataStr = parser.getXML();
							} catch (Exception ex) {
								logger.error("", ex);
							}
						} else {
							// The DataArea block is cut out and wrapped in <cipherdoc> so it
							// parses as a document with one root. After the attributes are set,
							// the block is cut back out and spliced between the untouched header
							// and tail. Example: "<a><DataArea>x</DataArea></a>" gives find 3, end
							// 25, header "<a>" and tail "</a>".
							int xmlDataAreaFindEnd = 0;
							xmlDataAreaFindEnd = xmlDataStr.indexOf("</DataArea>") + "</DataArea>".length();

							String xmlHeader = xmlDataStr.substring(0, xmlDataAreaFind);
							String xmlTail = xmlDataStr.substring(xmlDataAreaFindEnd);
							String xmlBody = "<cipherdoc>" +
									xmlDataStr.substring(xmlDataAreaFind, xmlDataAreaFindEnd) + "</cipherdoc>";
							String xmlNewStr = new String();
							try {
								XMLParser parserX = new XMLParser();
								parserX.loadXML(xmlBody);
								parserX.setAttribute(Util.ADDDOC_DOCHEADER, "pubcode", pubCodeStr);
								if (!isCntt && pubdateStr.length() > 0) {
									parserX.setAttribute(Util.ADDDOC_DOCHEADER, "pubdate", pubdateStr);
								}
								xmlNewStr = parserX.getXML();

								int first = xmlNewStr.indexOf("<DataArea>");
								int end = xmlNewStr.indexOf("</DataArea>") + "</DataArea>".length();
								xmlBody = xmlNewStr.substring(first, end);

								xmlDataStr = xmlHeader + xmlBody + xmlTail;

							} catch (Exception ex) {
								logger.error("", ex);
							}

						}

						// Signs the edited XML with the pubcode, signer, SMS setting, pubkind, XSL
						// and user id taken from config.
						xmlSignStr = eledochandler.createContactSlipWithSign(xmlDataStr, pubCodeStr, signerStr, smsStr,
								0, isCntt, pubkindStr, xslStr, useridStr);
					} else {
						xmlSignStr = "";
					}

					String docPubKindStr = new String();

					// ebillkind "2" gives "IRN". Otherwise, with refSize still 0 as set above,
					// ISSUE gives "N" and any other pubkind gives "R".
					if (ebillKindStr.trim().equals("2"))
						docPubKindStr = "IRN";
					else if (refSize > 0) {
						if (pubkind == Util.ISSUE)
							docPubKindStr = "INS";
						else
							docPubKindStr = "IN";
					} else {
						if (pubkind == Util.ISSUE)
							docPubKindStr = "N";
						else
							docPubKindStr = "R";
					}

					// Wraps the signed document in a header with the create date, pubcode and
					// kind. The result is stored in the six maps under the same index.
					xmlStr = this.mkXML.makeDocHeader(createDateStr, " ", pubCodeStr, docPubKindStr, signerStr,
							xmlSignStr);

					seqidM.put("SEQID" + i, seqidStr);
					xmlM.put("viewXML" + i, xmlStr);
					pubCodeM.put("PUBCODE" + i, pubCodeStr);
					createDateM.put("CREATEDATE" + i, createDateStr);
					ebillKindM.put("EBILLKIND" + i, ebillKindStr);
					errorM.put("ERROR" + i, "Success");

				} catch (Exception ex) {
					// One failing row ends the method and returns only ERROR, holding the success
					// entries of earlier rows and this stack trace. getSend then sends none of the
					// rows.
					logger.error("", ex);
					errorM.put("ERROR" + i, Util.printstack2string(ex));
					retM.put("ERROR", errorM);
					return retM;
				}
			}
		}

		retM.put("viewXML", xmlM);
		retM.put("SEQID", seqidM);
		retM.put("PUBCODE", pubCodeM);
		retM.put("CREATEDATE", createDateM);
		retM.put("EBILLKIND", ebillKindM);
		retM.put("ERROR", errorM);

		return retM;
	}

	/**
	 * Builds one upload packet: a header whose count is the number of rows accepted, followed by
	 * each row's signed document. It also returns makeSendMAP with SEQID, PUBCODE, EBILLKIND and
	 * CREATEDATE per index for doSendAfter.
	 */
	public HashMap getSend(int docattr, int pubkind, HashMap configM, HashMap pkMap, HashMap tableM, boolean isCntt,
			String docKindStr) {

		String dataPacketStr = "";
		String docHeaderStr = "";

		int totalCnt = 0;
		HashMap retM = new HashMap();
		HashMap makeSendM = new HashMap();

		String useridStr = new String();
		String tableNameStr = new String();
		String docIndex = new String();
		String docGID = new String();
		String signerStr = new String();
		String dbVersionStr = new String();

		tableNameStr = tableM.get("tablename").toString();
		useridStr = configM.get("useridStr").toString();
		docIndex = configM.get("index").toString();
		docGID = configM.get("gid").toString();
		signerStr = configM.get("signerStr").toString();
		dbVersionStr = tableM.get("dbVersion").toString();

		List seqidList = null;
		seqidList = new ArrayList();
		// pkMap must use contiguous keys PKID0 to PKID{n-1}; a gap makes get return null and
		// toString throw.
		for (int i = 0; i < pkMap.size(); i++) {
			seqidList.add(pkMap.get("PKID" + i).toString());
		}

		HashMap paramM = new HashMap();
		paramM.put("seqidList", seqidList);
		paramM.put("tablename", tableNameStr);
		paramM.put("dbVersion", dbVersionStr);

		HashMap dataMap = getViewXml(paramM, docattr, pubkind, configM, isCntt, docKindStr);

		// Six keys means getViewXml finished every row. Any other size leaves the packet empty, so
		// the header reports a count of 0 and an empty docCode.
		if (dataMap.size() == 6) {
			HashMap xmlM = new HashMap();
			HashMap seqidM = new HashMap();
			HashMap pubCodeM = new HashMap();
			HashMap createDateM = new HashMap();
			HashMap ebillKindM = new HashMap();
			HashMap errorM = new HashMap();

			xmlM = (HashMap) dataMap.get("viewXML");
			seqidM = (HashMap) dataMap.get("SEQID");
			pubCodeM = (HashMap) dataMap.get("PUBCODE");
			createDateM = (HashMap) dataMap.get("CREATEDATE");
			ebillKindM = (HashMap) dataMap.get("EBILLKIND");
			errorM = (HashMap) dataMap.get("ERROR");

			// The signer string is appended to the group id only for the header of this packet.
			docGID = docGID + signerStr;

			for (int i = 0; i < xmlM.size(); i++) {
				// In a six-key result every stored ERROR entry is "Success", because a failing row
				// makes getViewXml return early.
				if (errorM.get("ERROR" + i).toString().trim().equals("Success")) {

					String resultStr = xmlM.get("viewXML" + i).toString();
					logger.debug(resultStr);
					if (resultStr != null) {
						totalCnt++;
						dataPacketStr += resultStr;
					}

					makeSendM.put(
							"SEQID" + i,
							seqidM.get("SEQID" + i).toString());
					makeSendM.put("PUBCODE" + i, pubCodeM.get(
							"PUBCODE" + i).toString());
					makeSendM.put("EBILLKIND" + i, ebillKindM.get(
							"EBILLKIND" + i).toString());
					makeSendM.put("CREATEDATE" + i, createDateM.get(
							"CREATEDATE" + i).toString());
				} else {
					makeSendM.put("PUBCODE" + i, " ");
					makeSendM.put("CREATEDATE" + i, errorM.get("ERROR").toString());
				}
			}
		}

		// The packet header always declares version ";4.0" and one document kind.
		String docVersion = ";4.0";

		String docKindCnt = "1";

		String docCode = "";
		// docCode stays empty when no row was accepted; otherwise it is CNTTSTR for CNTT or the
		// given document kind.
		if (totalCnt > 0) {
			if (isCntt)
				docCode = Util.CNTTSTR;
			else
				docCode = docKindStr;
		}
		String docLocKind = "";

		// ISSUE maps to "01", RECV to "02", and any other pubkind leaves the location kind empty.
		if (pubkind == Util.ISSUE)
			docLocKind = "01";
		else if (pubkind == Util.RECV)
			docLocKind = "02";

		String docAttr = "";

		docAttr = Util.getattrChar(docattr);

		// The header is built first and the row documents are appended after it, in index order.
		docHeaderStr = this.mkXML.makeUploadHeader(docVersion, useridStr, docKindCnt, docCode, docGID, docIndex, String.valueOf(totalCnt), docAttr, docLocKind);

		docHeaderStr = docHeaderStr + dataPacketStr;

		retM.put("sendXML", docHeaderStr);
		retM.put("makeSendMAP", makeSendM);

		return retM;
	}

	/**
	 * For each index, updates the owning table row with the new status and load status "1" and
	 * then adds a history row. Failed indexes are recorded in errorMAP with their update map, and
	 * errorCOUNT holds their number as a string.
	 */
	public HashMap doSendAfter(String xml, HashMap pkMap, HashMap makeSendM, String pubstatus, HashMap tableM) {

		boolean isSuccess = true;
		boolean isPubhistSuccess = true;
		HashMap errorM = new HashMap();
		HashMap retM = new HashMap();

		HashMap addInsertParamM = new HashMap();
		HashMap addInsertValueM = new HashMap();

		String dbVersionPubHistStr = new String();

		dbVersionPubHistStr = tableM.get("dbVersionPubHist").toString();

		addInsertParamM = (HashMap) tableM.get("addinsertparam");
		addInsertValueM = (HashMap) tableM.get("addinsertvalue");

		logger.debug(" _call_pkMap.size[" + pkMap.size() + "]_"
				+ "pubstatus_" + pubstatus + "_");

		ElecdocHandler eledochandler = new ElecdocHandler();
		PubHistHandler pubhistConhandler = new PubHistHandler();
		PubHistHandler pubhisthandler = new PubHistHandler();
		// The loop runs to pkMap.size() but reads makeSendM, so makeSendM must hold SEQID, PUBCODE
		// and CREATEDATE for every index below that size.
		for (int i = 0; i < pkMap.size(); i++) {
			String pubCodeStr = makeSendM.get("PUBCODE" + i).toString();
			String docKindStr = Util.CNTTSTR;
			String pubStatusStr = pubstatus;
			// The create date that getSend recorded becomes the pubdate of the history row.
			String pubdateStr = makeSendM.get("CREATEDATE" + i).toString();
			String loadStatusStr = "1";
			String pkStr = makeSendM.get("SEQID" + i).toString();

			logger.debug(" pubCodeStr[" + pubCodeStr + "]"
					+ "pubdateStr[" + pubdateStr + "]" + "docKindStr[" + docKindStr
					+ "]" + "pubStatusStr[" + pubStatusStr + "]");

			HashMap updateSendM = new HashMap();
			updateSendM.put("tablename", tableM.get("owntable").toString());
			// Status "D" leaves pubcode out of the update, so the stored pubcode stays as it was.
			if (!pubStatusStr.trim().equals("D"))
				updateSendM.put("pubcode", pubCodeStr);
			updateSendM.put("pubstatus", pubStatusStr);
			updateSendM.put("loadstatus", loadStatusStr);
			updateSendM.put("seqid", pkStr);
			try {
				isSuccess = eledochandler.updateElecdocSend(updateSendM);
			} catch (Exception e) {
				isSuccess = false;
				logger.error("", e);
			}
			if (isSuccess) {
				HashMap insertPubhistM = new HashMap();
				insertPubhistM.put("tablename", tableM.get("pubhist").toString());
				insertPubhistM.put("pubcode", pubCodeStr);
				insertPubhistM.put("dockind", docKindStr);
				insertPubhistM.put("pubstatus", pubStatusStr);
				insertPubhistM.put("pubdate", pubdateStr);
				insertPubhistM.put("dbVersion", dbVersionPubHistStr);
				isPubhistSuccess = true;
				try{
					// Outside MDB mode, configured extra columns send the insert through
					// insertPubHistAdd, which requires addinsertparam in tableM. In MDB mode the
					// plain insert is always used.
					if (!ClientConfiguration.isMDB)
					{
						if (addInsertParamM.size() > 0) {
							insertPubhistM.put("addinsertparam", addInsertParamM);
							insertPubhistM.put("addinsertvalue", addInsertValueM);

							isPubhistSuccess = pubhistConhandler.insertPubHistAdd(insertPubhistM);
						} else {
							isPubhistSuccess = pubhisthandler.insertPubHist(insertPubhistM);
						}
					}
					else {
						isPubhistSuccess = pubhisthandler.insertPubHist(insertPubhistM);
					}
				}catch(Exception e){
					isPubhistSuccess = false;
					logger.error("", e);
				}
				// A failed history insert is recorded like a failed update, while the row update
				// already made above stays in place.
				if (!isPubhistSuccess) {
					errorM.put("ERROR" + i, updateSendM);
				}
			} else {
				errorM.put("ERROR" + i, updateSendM);
			}
		}
		if (errorM.size() <= 0) {
			logger.debug(" Success update saleebill table");
		}

		retM.put("errorCOUNT", errorM.size() + "");
		retM.put("errorMAP", errorM);

		return retM;
	}

	/**
	 * Returns the file name before ".xsl" after the last '/'. Example: "/a/b/view.xsl" has ".xsl"
	 * at 9 and the last '/' at 4, giving "view". Without ".xsl", substring(0, -1) throws
	 * StringIndexOutOfBoundsException.
	 */
	public String getXsl(String xmlDataStr) {

		int firstindex = 0;
		int lastindex = 0;
		String xslnameStr = new String();
		firstindex = xmlDataStr.indexOf(".xsl");

		xslnameStr = xmlDataStr.substring(0, firstindex);
		lastindex = xslnameStr.lastIndexOf("/");
		xslnameStr = xslnameStr.substring(lastindex + 1);

		return xslnameStr;
	}

}
