/*
 * Builds the strings the agent exchanges: XML messages under an ebconnector_rule root, and
 * fixed-width upload and document headers. Most builders assemble the whole string in a new
 * StringBuffer and return it. The buffer's starting capacity is estimated from Xutil.getStrLen of
 * the inputs plus fixed slack, and since StringBuffer grows as needed, the estimate only affects
 * reallocation. Multi-row builders read numbered keys such as pubcode0 from a HashMap twice, once
 * to size the buffer and once to write. Header builders append fields in a fixed order with widths
 * taken from the *_CNT constants, and the void overloads append into a caller's buffer so several
 * headers can be chained into one stream.
 */
package com.branotra.agent.xml;

import com.branotra.agent.comm.util.Xutil;
import com.branotra.agent.util.Util;
import com.zenbevex.util.Hex;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MakeReturnXml {

    /**
     Logger
     */
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Node kinds accepted by addNode. They are final and set from constants, which makes them
     * compile-time constants; that is required for them to serve as switch case labels in addNode.
     */
    public final int EMPTY_NODE = 0;
    public final int TEXT_NODE = 1;
    public final int START_ELEMENT = 2;
    public final int END_ELEMENT = 3;

    /**
     * Field widths for the fixed-width headers, passed to Util.fillToSpace or fillToZero by the
     * header builders below. Changing one shifts the offset of every later field in that header,
     * so the reader of the header must change with it.
     */
    final int DOCVERSION_CNT = 4;
    final int DOCUSERID_CNT = 20;
    final int DOCKINDCNT_CNT = 1;
    final int DOCSMSRCV_CNT = 1;
    final int DOCCODE_CNT = 2;
    final int DOCGID_CNT = 25;
    final int DOCGID_V3_CNT = 27;
    final int DOCINDEX_CNT = 7;
    final int DOCCNT_CNT = 7;
    final int DOCPUBKIND_CNT = 3;
    final int DOCATTR_CNT = 2;
    final int DOCLOCKIND_CNT = 2;
    final int DOCMAKEDATE_CNT = 12;
    final int DOCSERIAL_CNT = 7;
    final int DOCPUBCODE_CNT = 64;
    final int DOCREGNO_CNT = 13;
    final int DOCSIZE_CNT = 8;
    final int DOCMEMEID_CNT = 20;
    final int DOCRECID_CNT = 20;
    final int DOCRECID2_CNT = 20;
    final int DOCBROKER_CNT = 20;
    final int DOCSMS_CNT = 11;

    Util util = new Util();

    /**
     * Shortcut for a node with no attributes and no text, such as addNode("info", END_ELEMENT),
     * which gives </info>.
     */
    public StringBuffer addNode(String nodeName, int nodeType) {
        return addNode(nodeName, (String[][]) null, null, nodeType);
    }

    public StringBuffer addNode(String nodeName, String[][] attrArray, int nodeType) {
        return addNode(nodeName, attrArray, null, nodeType);
    }

    /**
     * The chosen type decides which of attrArray and text are used. END_ELEMENT ignores both. With
     * null attributes the opening tag still gets its space, so addNode("x", EMPTY_NODE) gives <x
     * />.
     */
    public StringBuffer addNode(String nodeName, String[][] attrArray, String text, int nodeType) {
        int sblen = 0;
        sblen += Xutil.getStrLen(nodeName);
        sblen += Xutil.getStrLen(attrArray);
        sblen += Xutil.getStrLen(text);
        sblen += Xutil.getStrLen(nodeType);
        // The 10 extra characters cover the brackets, slashes and space around the name. The
        // capacity is only a hint.
        sblen += 10;

        StringBuffer sb = new StringBuffer(sblen);

        // An unknown nodeType matches no case, so the method returns an empty buffer and no
        // exception is thrown.
        switch (nodeType) {
            //ex<node attr1="" attr2/>
            case EMPTY_NODE:
                sb.append("<").append(nodeName);
                sb.append(" ");
                sb.append(getAttrs(attrArray));
                sb.append("/>");
                break;
            //ex<node attr1="" attr2>text</node>
            case TEXT_NODE:
                sb.append("<").append(nodeName);
                sb.append(" ");
                sb.append(getAttrs(attrArray));
                sb.append(">");
                // A null text is appended by StringBuffer as the four letters null.
                sb.append(text).append("</").append(nodeName).append(">");
                break;
            //ex<node attr1="" attr2>
            case START_ELEMENT:
                sb.append("<").append(nodeName);
                sb.append(" ");
                sb.append(getAttrs(attrArray));
                sb.append(">");
                break;
            //ex</node>
            case END_ELEMENT:
                sb.append("</").append(nodeName).append(">");
                break;
            //unknown node type: nothing appended
            default:

        }
        return sb;
    }

    /**
     * Each row gives name="value" followed by one space, so the result ends in a space. For
     * example {{"a","1"},{"b","2"}} gives a="1" b="2" with a trailing space. Every row needs at
     * least two entries, or indexing [1] throws ArrayIndexOutOfBoundsException.
     */
    public StringBuffer getAttrs(String[][] attrArray) {

        int sblen = 0;
        sblen += Xutil.getStrLen(attrArray);
        // Four characters per pair cover the equals sign, the two quotes and the trailing space.
        if (attrArray != null) sblen += attrArray.length * 4;

        StringBuffer sb = new StringBuffer(sblen);
        // A null array returns the empty buffer at once, which lets addNode call this without
        // checking for null.
        if (attrArray == null) return sb;
        for (int i = 0; i < attrArray.length; i++) {
            sb.append(attrArray[i][0]);
            sb.append("=\"");
            sb.append(attrArray[i][1]);
            sb.append("\" ");
        }
        return sb;
    }

    /**
     * A fixed error reply with funcode RET_ERR and return 02. It has no inputs, and 140 characters
     * is enough for the whole literal.
     */
    public String getErrorXml() {
        StringBuffer sb = new StringBuffer(140)
                .append("<?xml version=\"1.0\" encoding=\"euc-kr\"?>");
        sb.append("<ebconnector_rule>");
        sb.append("<funcode >RET_ERR</funcode>");
        sb.append("<return>02</return>");
        sb.append("</ebconnector_rule>");

        return sb.toString();
    }

    /**
     * Reply form of a function code: _REPS is appended to funcode. For example ("LOGIN", "01")
     * gives <funcode>LOGIN_REPS</funcode><info><return>01</return></info> inside the root.
     */
    public String mkInfoRetXML(String funcode, String retCode) {
        int sblen = 0;
        sblen += Xutil.getStrLen(funcode);
        sblen += Xutil.getStrLen(retCode);
        sblen += 140;

        StringBuffer sb = new StringBuffer(sblen);
        sb.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?><ebconnector_rule>");
        sb.append("<funcode>").append(funcode).append("_REPS").append("</funcode><info>");
        sb.append("<return>").append(retCode).append("</return></info>");
        sb.append("</ebconnector_rule>");

        return sb.toString();
    }

    /**
     * Request form: funcode is written unchanged, with no _REPS suffix, and the info element is
     * left empty.
     */
    public String mkInfoXML(String funcode) {
        int sblen = 0;
        sblen += Xutil.getStrLen(funcode);
        sblen += 140;

        StringBuffer sb = new StringBuffer(sblen);
        sb.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?><ebconnector_rule>");
        sb.append("<funcode>").append(funcode).append("</funcode><info>");
        sb.append("</info></ebconnector_rule>");

        return sb.toString();
    }

    /**
     * Puts pubtype in its own element before info, and the date range in the pubdatefrom and
     * pubdateto attributes of an empty info element.
     */
    public String mkInfoFromToPubTypeXML(String funcode, String fromStr, String toStr, String pubtypeStr) {
        int sblen = 200;
        sblen += Xutil.getStrLen(funcode);
        sblen += Xutil.getStrLen(fromStr);
        sblen += Xutil.getStrLen(toStr);
        sblen += Xutil.getStrLen(pubtypeStr);

        StringBuffer sb = new StringBuffer(sblen);
        sb.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?><ebconnector_rule>");
        sb.append("<funcode>").append(funcode).append("</funcode>");
        sb.append("<pubtype>").append(pubtypeStr).append("</pubtype>");
        sb.append("<info pubdatefrom=\"").append(fromStr).append("\" pubdateto=\"").append(toStr).append("\" >");
        sb.append("</info></ebconnector_rule>");

        return sb.toString();
    }

    /**
     * Same layout as the four-argument overload, with coregno added as a third attribute on info.
     */
    public String mkInfoFromToPubTypeXML(String funcode, String fromStr, String toStr, String coregnoStr, String pubtypeStr) {
        int sblen = 200;
        sblen += Xutil.getStrLen(funcode);
        sblen += Xutil.getStrLen(fromStr);
        sblen += Xutil.getStrLen(toStr);
        sblen += Xutil.getStrLen(coregnoStr);
        sblen += Xutil.getStrLen(pubtypeStr);

        StringBuffer sb = new StringBuffer(sblen);
        sb.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?><ebconnector_rule>");
        sb.append("<funcode>").append(funcode).append("</funcode>");
        sb.append("<pubtype>").append(pubtypeStr).append("</pubtype>");
        sb.append("<info pubdatefrom=\"").append(fromStr).append("\" pubdateto=\"").append(toStr).append("\" coregno=\"").append(coregnoStr).append("\">");
        sb.append("</info></ebconnector_rule>");

        return sb.toString();
    }

    /**
     * Like the two-argument reply, but retErrStr goes into the value attribute of info, ahead of
     * the return element.
     */
    public String mkInfoRetXML(String funcode, String retErrStr, String retCode) {
        int sblen = 140;
        sblen += Xutil.getStrLen(funcode);
        sblen += Xutil.getStrLen(retErrStr);
        sblen += Xutil.getStrLen(retCode);

        StringBuffer sb = new StringBuffer(sblen);
        sb.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?><ebconnector_rule>");
        sb.append("<funcode>").append(funcode).append("_REPS").append("</funcode><info value=\"").append(retErrStr).append("\">");
        sb.append("<return>").append(retCode).append("</return></info>");
        sb.append("</ebconnector_rule>");

        return sb.toString();
    }

    /**
     * Adds a code attribute holding errCd after value. errCd is left out of the capacity estimate,
     * so the buffer may grow once. main calls this with ("LOGIN","TEST","01","02"), which gives
     * <info value="TEST" code="02"><return>01</return></info>.
     */
    public String mkInfoRetXML(String funcode, String retErrStr, String retCode, String errCd) {
        int sblen = 140;
        sblen += Xutil.getStrLen(funcode);
        sblen += Xutil.getStrLen(retErrStr);
        sblen += Xutil.getStrLen(retCode);

        StringBuffer sb = new StringBuffer(sblen);
        sb.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?><ebconnector_rule>");
        sb.append("<funcode>").append(funcode).append("_REPS").append("</funcode><info value=\"").append(retErrStr).append("\"");
        sb.append(" code=\"").append(errCd).append("\">");
        sb.append("<return>").append(retCode).append("</return></info>");
        sb.append("</ebconnector_rule>");

        return sb.toString();
    }

    /**
     * A download request. The pubtype is always TOT, and the user id, password and date range go
     * into attributes of an empty info element.
     */
    public String mkDownFromToXML(String funcode, String userid, String passwd, String fromStr, String toStr) {
        int sblen = 140;
        sblen += Xutil.getStrLen(funcode);
        sblen += Xutil.getStrLen(userid);
        sblen += Xutil.getStrLen(passwd);
        sblen += Xutil.getStrLen(fromStr);
        sblen += Xutil.getStrLen(toStr);

        StringBuffer sb = new StringBuffer(sblen);
        sb.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?><ebconnector_rule>");
        sb.append("<funcode>").append(funcode).append("</funcode>");
        sb.append("<pubtype>").append("TOT").append("</pubtype>");
        sb.append("<info userid=\"").append(userid).append("\" password=\"").append(passwd).append("\" pubdatefrom=\"").append(fromStr).append("\" pubdateto=\"").append(toStr).append("\" ></info>");
        sb.append("</ebconnector_rule>");

        return sb.toString();
    }

    /**
     * data is inserted as given between <data> tags, so the caller may pass ready-made markup as
     * child content.
     */
    public String mkSendXML(String funcode, String data) {
        int sblen = 140;
        sblen += Xutil.getStrLen(funcode);
        sblen += Xutil.getStrLen(data);
        StringBuffer sb = new StringBuffer(sblen);
        sb.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?><ebconnector_rule>");
        sb.append("<funcode>").append(funcode).append("</funcode><info>");
        sb.append("<data>").append(data).append("</data>");
        sb.append("</info></ebconnector_rule>");

        return sb.toString();
    }

    /**
     * Rows are read from keys ending in 0 to size-1, such as pubcode0. Every key that is read must
     * be present, since toString on a missing entry throws NullPointerException. The sizing loop
     * reads reason<i> only when isDownStat is 2. isDownStat 1 writes pubcode and
     * pubkind, 0 adds sendDate, and 2 adds reason as well. Any other value writes no data elements
     * but still reads the keys.
     */
    public String mkRealTimeMultiXML(String funcode, int size, HashMap dataM, int isDownStat) {
        // Unlike the other builders, this size estimate leaves out funcode and pubcode, allowing
        // only 80 characters per row for them and the markup.
        int sblen = 140;

        for (int i = 0; i < size; i++) {
            String pubkindStr = dataM.get("pubkind" + i).toString();
            String senddateStr = dataM.get("senddate" + i).toString();
            String reasonStr = isDownStat == 2 ? dataM.get("reason" + i).toString() : "";
            sblen += Xutil.getStrLen(pubkindStr);
            sblen += Xutil.getStrLen(senddateStr);
            sblen += Xutil.getStrLen(reasonStr);
            sblen += 80;
        }

        StringBuffer sb = new StringBuffer(sblen);
        sb.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?><ebconnector_rule>");
        sb.append("<funcode>" + funcode + "</funcode><info>");
        for (int i = 0; i < size; i++) {
            String pubcodeStr = dataM.get("pubcode" + i).toString();
            String pubkindStr = dataM.get("pubkind" + i).toString();
            String senddateStr = dataM.get("senddate" + i).toString();
            if (isDownStat == 1) {
                sb.append("<data pubcode=\"").append(pubcodeStr).append("\" pubkind=\"").append(pubkindStr).append("\" />");
            } else if (isDownStat == 0) {
                sb.append("<data pubcode=\"").append(pubcodeStr).append("\" pubkind=\"").append(pubkindStr).append("\" sendDate=\"").append(senddateStr).append("\"/>");
            } else if (isDownStat == 2) {
                String reasonStr = dataM.get("reason" + i).toString();
                sb.append("<data pubcode=\"").append(pubcodeStr).append("\" pubkind=\"").append(pubkindStr).append("\" sendDate=\"").append(senddateStr).append("\" reason=\"").append(reasonStr).append("\"/>");
            }
        }
        sb.append("</info></ebconnector_rule>");

        return sb.toString();
    }

    /**
     * Each row i needs the keys pubcode, pubkind, senddate and xml with suffix i, for i from 0 to
     * size-1. A missing key throws NullPointerException in the sizing loop, before any output is
     * built.
     */
    public String mkRealTimeMultiNoSignXML(String funcode, int size, HashMap dataM) {
        int sblen = 140;
        sblen += Xutil.getStrLen(funcode);

        for (int i = 0; i < size; i++) {
            String pubcodeStr = dataM.get("pubcode" + i).toString();
            String pubkindStr = dataM.get("pubkind" + i).toString();
            String senddateStr = dataM.get("senddate" + i).toString();
            String xmlStr = dataM.get("xml" + i).toString();
            sblen += Xutil.getStrLen(pubcodeStr);
            sblen += Xutil.getStrLen(pubkindStr);
            sblen += Xutil.getStrLen(senddateStr);
            sblen += Xutil.getStrLen(xmlStr);
            sblen += 80;
        }

        StringBuffer sb = new StringBuffer(sblen);
        sb.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?><ebconnector_rule>");
        sb.append("<funcode>").append(funcode).append("</funcode><info>");
        for (int i = 0; i < size; i++) {
            String pubcodeStr = dataM.get("pubcode" + i).toString();
            String pubkindStr = dataM.get("pubkind" + i).toString();
            String senddateStr = dataM.get("senddate" + i).toString();
            String xmlStr = dataM.get("xml" + i).toString();
            sb.append("<data pubcode=\"").append(pubcodeStr).append("\" pubkind=\"").append(pubkindStr).append("\" sendDate=\"").append(senddateStr).append("\">");
            // The xml value becomes the raw body of its data element, so it can carry nested
            // markup, unlike the attribute values around it.
            sb.append(xmlStr);
            sb.append("</data>");
        }
        sb.append("</info></ebconnector_rule>");

        return sb.toString();
    }

    /**
     * The three counts become info attributes through StringBuffer's int append, so 5 is written
     * as "5". data is placed as raw content between the info start tag and the return element.
     */
    public String mkDataRetXML(String funcode,
                               String data,
                               String value,
                               int cocnt,
                               int transcnt,
                               int errcnt,
                               String retCode,
                               String moreStr) {

        int sblen = 200;
        sblen += Xutil.getStrLen(funcode);
        sblen += Xutil.getStrLen(data);
        sblen += Xutil.getStrLen(value);
        sblen += Xutil.getStrLen(cocnt);
        sblen += Xutil.getStrLen(transcnt);
        sblen += Xutil.getStrLen(errcnt);
        sblen += Xutil.getStrLen(retCode);
        sblen += Xutil.getStrLen(moreStr);

        StringBuffer sb = new StringBuffer(sblen);
        sb.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?><ebconnector_rule>");
        sb.append("<funcode>").append(funcode).append("_REPS").append("</funcode>");
        sb.append("<info cocnt=\"").append(cocnt).append("\" transcnt =\"").append(transcnt).append("\" errcnt=\"").append(errcnt).append("\"  value=\"").append(value).append("\" more=\"").append(moreStr).append("\">");
        sb.append(data);
        sb.append("<return>").append(retCode).append("</return></info>");
        sb.append("</ebconnector_rule>");

        return sb.toString();
    }

    /**
     * A download result reply: the transferred, error and duplicate counts plus value are info
     * attributes, followed by the return code. No raw data is inserted.
     */
    public String mkDownRetXML(String funcode,
                               String value,
                               int transcnt,
                               int errcnt,
                               int dupcnt,
                               String retCode) {
        int sblen = 200;
        sblen += Xutil.getStrLen(funcode);
        sblen += Xutil.getStrLen(value);
        sblen += Xutil.getStrLen(transcnt);
        sblen += Xutil.getStrLen(errcnt);
        sblen += Xutil.getStrLen(dupcnt);
        sblen += Xutil.getStrLen(retCode);

        StringBuffer sb = new StringBuffer(sblen);
        sb.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?><ebconnector_rule>");
        sb.append("<funcode>").append(funcode).append("_REPS").append("</funcode>");
        sb.append("<info  transcnt =\"").append(transcnt).append("\" errcnt=\"").append(errcnt).append("\" dupcnt=\"").append(dupcnt).append("\" value=\"").append(value).append("\" >");
        sb.append("<return>").append(retCode).append("</return></info>");
        sb.append("</ebconnector_rule>");

        return sb.toString();
    }

    /**
     * Reply that carries two raw payloads, data and adddocdata, inside info. Unlike mkViewXML, it
     * has no return element.
     */
    public String mkSimpleInfoXML(String funcode,
                                  String data,
                                  String adddata) {
        int sblen = 200;
        sblen += Xutil.getStrLen(funcode);
        sblen += Xutil.getStrLen(data);
        sblen += Xutil.getStrLen(adddata);

        StringBuffer sb = new StringBuffer(sblen);
        sb.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?><ebconnector_rule>");
        sb.append("<funcode>").append(funcode).append("_REPS").append("</funcode><info>");
        sb.append("<data>");
        sb.append(data);
        sb.append("</data>");
        sb.append("<adddocdata>");
        sb.append(adddata);
        sb.append("</adddocdata>");
        sb.append("</info></ebconnector_rule>");

        return sb.toString();
    }

    /**
     * Like mkSimpleInfoXML with only the data payload, but the return code is always written as
     * 01.
     */
    public String mkViewXML(String funcode,
                            String data) {
        int sblen = 200;
        sblen += Xutil.getStrLen(funcode);
        sblen += Xutil.getStrLen(data);

        StringBuffer sb = new StringBuffer(sblen);
        sb.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?><ebconnector_rule>");
        sb.append("<funcode>").append(funcode).append("_REPS").append("</funcode><info>");
        sb.append("<data>");
        sb.append(data);
        sb.append("</data>");
        sb.append("<return>").append("01").append("</return></info>");
        sb.append("</ebconnector_rule>");

        return sb.toString();
    }

    /**
     * The root here holds no info body. Credentials go in a self-closing info element, and a
     * condition element follows with spage fixed at 1, the date range from beforedate to date, and
     * the coregno.
     */
    public String makeKRU(String funcode, String userid, String passwd, String beforedate, String date, String coregno) {
        int sblen = 200;
        sblen += Xutil.getStrLen(funcode);
        sblen += Xutil.getStrLen(userid);
        sblen += Xutil.getStrLen(passwd);
        sblen += Xutil.getStrLen(beforedate);
        sblen += Xutil.getStrLen(date);
        sblen += Xutil.getStrLen(coregno);

        StringBuffer sb = new StringBuffer(sblen);
        sb.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?><ebconnector_rule>");
        sb.append("<funcode>").append(funcode).append("</funcode>");
        sb.append("<info userid=\"").append(userid).append("\" password=\"").append(passwd).append("\"/>");
        sb.append("<condition spage=\"1\">");
        sb.append("<date from=\"").append(beforedate).append("\" to=\"").append(date).append("\"/>");
        sb.append("<coregno>").append(coregno).append("</coregno>");
        sb.append("</condition></ebconnector_rule>");

        return sb.toString();
    }

    /**
     * Reads rows start to start+size-1 instead of from zero, so one map can be sent in pages. For
     * example, start 10 and size 3 read pubcode10, pubcode11 and pubcode12 along with their
     * matching regDate and status keys.
     */
    public String makeDownConfirm(String funcode, String coregnoStr, int start, int size, HashMap dataM) {
        int sblen = 200;
        sblen += Xutil.getStrLen(funcode);
        sblen += Xutil.getStrLen(coregnoStr);

        for (int i = start; i < start + size; i++) {
            String pubcodeStr = dataM.get("pubcode" + i).toString();
            String senddateStr = dataM.get("regDate" + i).toString();
            String statusStr = dataM.get("status" + i).toString();
            sblen += Xutil.getStrLen(pubcodeStr);
            sblen += Xutil.getStrLen(senddateStr);
            sblen += Xutil.getStrLen(statusStr);
            // Forty characters per row are allowed for the data tag and attribute names on top of
            // the three values.
            sblen += 40;
        }

        StringBuffer sb = new StringBuffer(sblen);
        sb.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?><ebconnector_rule>");
        // coregnoStr is written once as an info attribute that applies to every row.
        sb.append("<funcode>").append(funcode).append("</funcode><info coregno=\"").append(coregnoStr).append("\">");

        for (int i = start; i < start + size; i++) {
            String pubcodeStr = dataM.get("pubcode" + i).toString();
            String senddateStr = dataM.get("regDate" + i).toString();
            String statusStr = dataM.get("status" + i).toString();
            sb.append("<data pubcode=\"").append(pubcodeStr).append("\" regDate=\"").append(senddateStr).append("\" status=\"").append(statusStr).append("\"/>");
        }

        sb.append("</info></ebconnector_rule>");

        return sb.toString();
    }

    /**
     * Same paging and layout as makeDownConfirm, but each row carries only pubcode and regDate. So
     * this version needs no status keys in the map.
     */
    public String makeDownConfirmXML(String funcode, String coregnoStr, int start, int size, HashMap dataM) {
        int sblen = 200;
        sblen += Xutil.getStrLen(funcode);
        sblen += Xutil.getStrLen(coregnoStr);

        for (int i = start; i < start + size; i++) {
            String pubcodeStr = dataM.get("pubcode" + i).toString();
            String senddateStr = dataM.get("regDate" + i).toString();
            sblen += Xutil.getStrLen(pubcodeStr);
            sblen += Xutil.getStrLen(senddateStr);
            sblen += 60;
        }

        StringBuffer sb = new StringBuffer(sblen);
        sb.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?><ebconnector_rule>");
        sb.append("<funcode>").append(funcode).append("</funcode><info coregno=\"").append(coregnoStr).append("\">");

        for (int i = start; i < start + size; i++) {
            String pubcodeStr = dataM.get("pubcode" + i).toString();
            String senddateStr = dataM.get("regDate" + i).toString();
            sb.append("<data pubcode=\"").append(pubcodeStr).append("\" regDate=\"").append(senddateStr).append("\" />");
        }

        sb.append("</info></ebconnector_rule>");

        return sb.toString();
    }

    /**
     * Pages through rows the same way as makeDownConfirm. Each row needs the keys pubcode,
     * nts_issueid, pubdate, nts_stat and nts_datetime with that index.
     */
    public String makeDownNtsConfirm(String funcode, String coregnoStr, int start, int size, HashMap dataM) {
        int sblen = 200;
        sblen += Xutil.getStrLen(funcode);
        sblen += Xutil.getStrLen(coregnoStr);

        for (int i = start; i < start + size; i++) {
            // The pubcode value is logged before toString is called, so when the key is missing
            // the log shows null for that index just before the NullPointerException.
            logger.debug("dataM.get(pubcode" + i + ")=, " + dataM.get("pubcode" + i) + "");
            String pubcodeStr = dataM.get("pubcode" + i).toString();
            // nts_issueid is read here but not added to sblen. Because toString runs on it, a
            // missing key still fails in this sizing pass.
            String nts_issueidStr = dataM.get("nts_issueid" + i).toString();
            String senddateStr = dataM.get("pubdate" + i).toString();
            String statusStr = dataM.get("nts_stat" + i).toString();
            String nts_datetimeStr = dataM.get("nts_datetime" + i).toString();
            sblen += Xutil.getStrLen(pubcodeStr);
            sblen += Xutil.getStrLen(senddateStr);
            sblen += Xutil.getStrLen(statusStr);
            sblen += Xutil.getStrLen(nts_datetimeStr);
            sblen += 40;
        }

        StringBuffer sb = new StringBuffer(sblen);
        sb.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?><ebconnector_rule>");
        sb.append("<funcode>").append(funcode).append("</funcode><info coregno=\"").append(coregnoStr).append("\">");

        for (int i = start; i < start + size; i++) {
            String pubcodeStr = dataM.get("pubcode" + i).toString();
            String nts_issueidStr = dataM.get("nts_issueid" + i).toString();
            // The pubdate value is written under the pubdate attribute, even though the local
            // variable is called senddateStr.
            String senddateStr = dataM.get("pubdate" + i).toString();
            String statusStr = dataM.get("nts_stat" + i).toString();
            String nts_datetimeStr = dataM.get("nts_datetime" + i).toString();
            sb.append("<data "
                    + "pubcode=\"").append(pubcodeStr)
                    .append("\" nts_issueid=\"").append(nts_issueidStr)
                    .append("\" pubdate=\"").append(senddateStr)
                    .append("\" nts_stat=\"").append(statusStr)
                    .append("\" nts_datetime=\"").append(nts_datetimeStr)
                    .append("\"/>");
        }

        sb.append("</info></ebconnector_rule>");

        return sb.toString();
    }

    /**
     * Only funcode and id count toward the capacity estimate. The other four values make the
     * buffer grow if it needs to.
     */
    public String mkInfoNtsPubTypeXML(String funcode, String pubtypeStr, String id, String fromStr, String toStr, String sendType) {
        int sblen = 200;
        sblen += Xutil.getStrLen(funcode);
        sblen += Xutil.getStrLen(id);

        StringBuffer sb = new StringBuffer(sblen);
        sb.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?><ebconnector_rule>");
        sb.append("<funcode>").append(funcode).append("</funcode>");
        sb.append("<pubtype>").append(pubtypeStr).append("</pubtype>");
        sb.append("<info pubdatefrom=\"").append(fromStr).append("\" pubdateto=\"").append(toStr).append("\" sendtype=\"").append(sendType).append("\" userid=\"").append(id).append("\">");
        sb.append("</info></ebconnector_rule>");

        return sb.toString();
    }

    //국세청 issueid 요청
    public String mkNtsIssueIdXML(String funcode, String docUserId, int count) {
        int sblen = 140;
        sblen += Xutil.getStrLen(funcode);
        sblen += Xutil.getStrLen(docUserId);
        sblen += Xutil.getStrLen(count);

        StringBuffer sb = new StringBuffer(sblen);
        sb.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?><ebconnector_rule>");
        sb.append("<info userid=\"" + docUserId + "\" />");
        sb.append("<funcode>").append(funcode).append("</funcode>");
        sb.append("<issueid.count count=\"" + count + "\"/>");
        sb.append("</ebconnector_rule>");

        return sb.toString();
    }

    /**
     * The field widths add up to 4+20+1+2+25+7+7+2+2 = 70, which is the len computed below and
     * used as the starting capacity.
     */
    public String makeUploadHeader(String docVersion,
                                   String docUserId,
                                   String docKindCnt,
                                   String docCode,
                                   String docGID,
                                   String docIndex,
                                   String docCnt,
                                   String docAttr,
                                   String docLocKind) {
        int len = 0;
        len += DOCVERSION_CNT;
        len += DOCUSERID_CNT;
        len += DOCKINDCNT_CNT;
        len += DOCCODE_CNT;
        len += DOCGID_CNT;
        len += DOCINDEX_CNT;
        len += DOCCNT_CNT;
        len += DOCATTR_CNT;
        len += DOCLOCKIND_CNT;

        StringBuffer sb = new StringBuffer(len);

        sb.append(Util.fillToSpace(docVersion, DOCVERSION_CNT));
        sb.append(Util.fillToSpace(docUserId, DOCUSERID_CNT));
        // Only the first character of docKindCnt is kept, matching its width of 1. An empty string
        // throws StringIndexOutOfBoundsException and a null throws NullPointerException.
        sb.append(docKindCnt.substring(0, 1));
        sb.append(Util.fillToSpace(docCode, DOCCODE_CNT));
        // docGID is the one field filled with fillToZero rather than fillToSpace.
        sb.append(Util.fillToZero(docGID, DOCGID_CNT));
        sb.append(Util.fillToSpace(docIndex, DOCINDEX_CNT));
        sb.append(Util.fillToSpace(docCnt, DOCCNT_CNT));
        sb.append(Util.fillToSpace(docAttr, DOCATTR_CNT));
        sb.append(Util.fillToSpace(docLocKind, DOCLOCKIND_CNT));

        return sb.toString();
    }

    /**
     * Writes the same nine fields in the same order as the String overload, but appends them to
     * the caller's buffer. The document and extra-data headers can then follow in that same
     * buffer.
     */
    public void makeUploadHeader(StringBuffer sb,
                                 String docVersion,
                                 String docUserId,
                                 String docKindCnt,
                                 String docCode,
                                 String docGID,
                                 String docIndex,
                                 String docCnt,
                                 String docAttr,
                                 String docLocKind) {
        sb.append(Util.fillToSpace(docVersion, DOCVERSION_CNT));
        sb.append(Util.fillToSpace(docUserId, DOCUSERID_CNT));
        sb.append(docKindCnt.substring(0, 1));
        sb.append(Util.fillToSpace(docCode, DOCCODE_CNT));
        sb.append(Util.fillToZero(docGID, DOCGID_CNT));
        sb.append(Util.fillToSpace(docIndex, DOCINDEX_CNT));
        sb.append(Util.fillToSpace(docCnt, DOCCNT_CNT));
        sb.append(Util.fillToSpace(docAttr, DOCATTR_CNT));
        sb.append(Util.fillToSpace(docLocKind, DOCLOCKIND_CNT));
    }

    /**
     * Tax layout: smsStr is put in a width-1 field right after the kind character, and docGID gets
     * 27 positions instead of 25. The total comes to 4+20+1+1+2+27+7+7+2+2 = 73.
     */
    public void makeUploadTaxHeader(StringBuffer sb,
                                    String docVersion,
                                    String docUserId,
                                    String docKindCnt,
                                    String docCode,
                                    String docGID,
                                    String docIndex,
                                    String docCnt,
                                    String docAttr,
                                    String docLocKind,
                                    String smsStr) {

        sb.append(Util.fillToSpace(docVersion, DOCVERSION_CNT));
        sb.append(Util.fillToSpace(docUserId, DOCUSERID_CNT));
        sb.append(docKindCnt.substring(0, 1));
        sb.append(Util.fillToSpace(smsStr, DOCSMSRCV_CNT));
        sb.append(Util.fillToSpace(docCode, DOCCODE_CNT));
        sb.append(Util.fillToZero(docGID, DOCGID_V3_CNT));
        sb.append(Util.fillToSpace(docIndex, DOCINDEX_CNT));
        sb.append(Util.fillToSpace(docCnt, DOCCNT_CNT));
        sb.append(Util.fillToSpace(docAttr, DOCATTR_CNT));
        sb.append(Util.fillToSpace(docLocKind, DOCLOCKIND_CNT));
    }

    public String makeDocHeader(String docMakeDate,
                                String docPubCode,
                                String docPubKind,
                                String docRegNo,
                                String docData) {
        String docEncrypt = "";

        // An empty docData leaves docEncrypt empty, so the size field carries 0 and no body
        // follows. A null docData throws NullPointerException here.
        if (docData.length() > 0) {
            // getBytes uses the platform default charset. The size field written below counts
            // characters of this Hex.encode result, not of docData.
            docEncrypt = new String(Hex.encode(docData.getBytes()));
        }

		// The fixed fields take 12+64+3+13+8 = 100 characters, and the encoded body follows.
		StringBuffer sb =new StringBuffer(100+docEncrypt.length());

        sb.append(Util.fillToSpace(docMakeDate,DOCMAKEDATE_CNT));
		sb.append(Util.fillToSpace(docPubCode, DOCPUBCODE_CNT));
		sb.append(Util.fillToSpace(docPubKind, DOCPUBKIND_CNT));
		sb.append(Util.fillToSpace(docRegNo, DOCREGNO_CNT));
        // The length is passed to fillToSpaceBefore, whereas the text fields go through
        // fillToSpace.
        sb.append(Util.fillToSpaceBefore(String.valueOf(docEncrypt.length()), DOCSIZE_CNT));

        sb.append(docEncrypt);

        return sb.toString();
    }

    /**
     * Same as the five-argument makeDocHeader, with a width-7 serial field after the make date.
     * That brings the fixed part to 107, matching the capacity.
     */
    public String makeDocHeader(String docMakeDate,
                                String docSerial,
                                String docPubCode,
                                String docPubKind,
                                String docRegNo,
                                String docData) {
        String docEncrypt = "";
        if (docData.length() > 0) {
            docEncrypt = new String(Hex.encode(docData.getBytes()));
        }

		StringBuffer sb =new StringBuffer(107+docEncrypt.length());

		sb.append(Util.fillToSpace(docMakeDate,DOCMAKEDATE_CNT));
		sb.append(Util.fillToSpace(docSerial, DOCSERIAL_CNT));
		sb.append(Util.fillToSpace(docPubCode, DOCPUBCODE_CNT));
		sb.append(Util.fillToSpace(docPubKind, DOCPUBKIND_CNT));
		sb.append(Util.fillToSpace(docRegNo, DOCREGNO_CNT));
        sb.append(Util.fillToSpaceBefore(String.valueOf(docEncrypt.length()), DOCSIZE_CNT));
        sb.append(docEncrypt);

        return sb.toString();
    }


    /**
     * Unlike makeDocHeader, docData is appended without encoding and its size is docData.length()
     * in characters. Four width-20 id fields and a width-11 sms field sit between the registration
     * number and the size, making the fixed part 12+64+3+13+20+20+20+20+11+8 = 191.
     */
    public String makeTaxDocHeader(String docMakeDate,
                                   String docPubCode,
                                   String docPubKind,
                                   String docRegNo,
                                   String docData,
                                   String docMemeid,
                                   String docRecid,
                                   String docRecid2,
                                   String docBroker,
                                   String docSms) {

		StringBuffer sb =new StringBuffer(100+docData.length());

		sb.append(Util.fillToSpace(docMakeDate,DOCMAKEDATE_CNT));
		sb.append(Util.fillToSpace(docPubCode, DOCPUBCODE_CNT));
		sb.append(Util.fillToSpace(docPubKind, DOCPUBKIND_CNT));
		sb.append(Util.fillToSpace(docRegNo, DOCREGNO_CNT));
        sb.append(Util.fillToSpace(docMemeid, DOCMEMEID_CNT));
        sb.append(Util.fillToSpace(docRecid, DOCRECID_CNT));
        sb.append(Util.fillToSpace(docRecid2, DOCRECID2_CNT));
        sb.append(Util.fillToSpace(docBroker, DOCBROKER_CNT));
        sb.append(Util.fillToSpace(docSms, DOCSMS_CNT));
        sb.append(Util.fillToSpaceBefore(docData.length()+"", DOCSIZE_CNT));
        sb.append(docData);

        return sb.toString();
    }

    /**
     * docKind is appended at its own length with no width applied, followed by docKindCnt at width
     * DOCCNT_CNT (7) and then data. The 7 in the capacity is that count field.
     */
    public String makeAddUploadHeader(String docKind,
                                      String docKindCnt,
                                      String data) {

		StringBuffer sb =new StringBuffer(7+Xutil.getStrLen(docKind)+Xutil.getStrLen(data));
		sb.append(docKind);
		sb.append(Util.fillToSpace(docKindCnt, DOCCNT_CNT));
		sb.append(data);

		return sb.toString();
    }

    /**
     * Appends only the kind and its count to the caller's buffer. The caller appends the data
     * itself afterwards.
     */
    public void makeAddUploadHeader(StringBuffer sb,
                                      String docKind,
                                      String docKindCnt) {

		sb.append(docKind);
		sb.append(Util.fillToSpace(docKindCnt, DOCCNT_CNT));
    }

    /**
     * The StringBuffer overload returns a new buffer holding kind, count and the contents of data.
     * The data buffer passed in is not modified.
     */
    public StringBuffer makeAddUploadHeader(String docKind,
                                      String docKindCnt,
                                      StringBuffer data) {

        StringBuffer sb =new StringBuffer(7+Xutil.getStrLen(docKind)+data.length());
        sb.append(docKind);
        sb.append(Util.fillToSpace(docKindCnt, DOCCNT_CNT));
        sb.append(data);

        return sb;
    }

    public String makeAddDocHeader(String docPubCode,
                                   String docPubKind,
                                   String docData) {

        // When there is nothing to add, the input is returned as it came, so null stays null and
        // an empty string stays empty with no header written. Callers must handle a null result.
        if (docData == null || docData.length() < 1) {
            return docData;
        } else {
            String addHeadStr = new String(Hex.encode(docData.getBytes()));
            // The fixed part is 64+3+8 = 75 characters. Here the size goes through fillToSpace,
            // while makeDocHeader uses fillToSpaceBefore for its size.
            StringBuffer sb =new StringBuffer(75+addHeadStr.length());

            sb.append(Util.fillToSpace(docPubCode, DOCPUBCODE_CNT));
            sb.append(Util.fillToSpace(docPubKind, DOCPUBKIND_CNT));
            sb.append(Util.fillToSpace(addHeadStr.length()+"", DOCSIZE_CNT));
            sb.append(addHeadStr);
            return sb.toString();
        }
    }

    /**
     * Same as the three-argument makeAddDocHeader, with a width-7 serial field first. That makes
     * the fixed part 82.
     */
    public String makeAddDocHeader(String docSerial,
                                   String docPubCode,
                                   String docPubKind,
                                   String docData) {

        if (docData == null || docData.length() < 1) {
            return docData;
        } else {
            String addHeadStr = new String(Hex.encode(docData.getBytes()));
            StringBuffer sb =new StringBuffer(82+addHeadStr.length());
            sb.append(Util.fillToSpace(docSerial, DOCSERIAL_CNT));
            sb.append(Util.fillToSpace(docPubCode, DOCPUBCODE_CNT));
            sb.append(Util.fillToSpace(docPubKind, DOCPUBKIND_CNT));
            sb.append(Util.fillToSpace(addHeadStr.length()+"", DOCSIZE_CNT));
            sb.append(addHeadStr);
            return sb.toString();
        }

    }


    /**
     * Prints a sample of the four-argument reply: funcode LOGIN_REPS, value TEST, code 02 and
     * return 01.
     */
    public static void main(String args[]) {
        MakeReturnXml mrx = new MakeReturnXml();
        String xmlStr = mrx.mkInfoRetXML("LOGIN", "TEST", "01", "02");
        System.out.println(xmlStr);
    }


}
