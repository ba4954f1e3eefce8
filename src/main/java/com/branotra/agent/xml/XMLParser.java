/*
 * Holds one dom4j Document and supports two kinds of work on it: turning an XML reply into nested
 * HashMaps, and building or editing a document by XPath and writing it out. A load method,
 * createDocument or setDocument must fill the document field first, because the XPath, editing and
 * writing methods all act on that same field and fail on a null document. Each extractor selects
 * nodes with an XPath and cuts their attribute values to fixed lengths. It then files one map per
 * record under keys DATA0, DATA1 and so on, in most cases with a DATA_LIST_SIZE count stored as a
 * String. The output methods pretty-print the current document, either in defaultEncoding or in an
 * encoding passed by the caller.
 */
package com.branotra.agent.xml;

import com.branotra.agent.comm.util.Xutil;
import com.branotra.agent.util.Base64;
import com.branotra.agent.util.CmDate;
import com.branotra.agent.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The type Xml parser.
 */
public class XMLParser {
    private final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * The single document that every XPath, edit and write method works on. It stays null until a
     * load method, createDocument or setDocument runs, and each load replaces it whole instead of
     * merging into it.
     */
    private Document document = null;

    /**
     * Names the encoding that writeTo(OutputStream) and getXML put in the XML declaration and use
     * to encode the bytes. writeTo with an explicit encoding ignores it, and none of the load
     * methods read it.
     */
    private String defaultEncoding = "euc-kr";

    /**
     * Gets document.
     *
     * @return the document
     */
    public Document getDocument() {
        return document;
    }

    /**
     * Sets document.
     *
     * @param document the document
     */
    public void setDocument(Document document) {
        // Replaces the working document, so later XPath calls, edits and writes all act on the one
        // passed in here.
        this.document = document;
    }

    /**
     * Gets default encoding.
     *
     * @return the default encoding
     */
    public String getDefaultEncoding() {
        return defaultEncoding;
    }

    /**
     * Sets default encoding.
     *
     * @param defaultEncoding the default encoding
     */
    public void setDefaultEncoding(String defaultEncoding) {
        this.defaultEncoding = defaultEncoding;
    }

    // SAX reader that does not resolve external entities or external DTDs
    private SAXReader createReader() throws Exception {
        SAXReader reader = new SAXReader();
        // If the underlying SAX parser does not recognise one of these feature names, setFeature
        // throws, and the load method that called createReader fails before reading any input.
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return reader;
    }

    /**
     * Load xml.
     *
     * @param file the file
     * @throws Exception the exception
     */
    public void loadXML(File file) throws Exception {
        // Parses the file with a reader from createReader. The field is assigned only after read
        // returns, so a parse error propagates and leaves the previously loaded document in place.
        SAXReader reader = createReader();
        document = reader.read(file);
    }

    /**
     * Load xml.
     *
     * @param is the is
     * @throws Exception the exception
     */
    public void loadXML(InputStream is) throws Exception {
        SAXReader reader = createReader();
        // Works like the File overload, with the same parse-then-assign order, so a malformed
        // stream throws and the previous document stays current.
        document = reader.read(is);
    }

    /**
     * Load xml.
     *
     * @param str the str
     * @throws Exception the exception
     */
    public void loadXML(String str) throws Exception {
        SAXReader reader = createReader();
        // Treats str as XML text, not as a path or URL, by wrapping it in a StringReader. The
        // characters are already decoded, so any encoding named in the XML declaration plays no
        // part in reading them.
        document = reader.read(new StringReader(str));
    }

    /**
     * Sets root.
     *
     * @param xpath the xpath
     * @throws Exception the exception
     */
    public void setRoot(String xpath) throws Exception {
        // Makes the first node matching xpath the document's root. Any exception, including a
        // match that is not an Element failing the cast, is printed to standard output and not
        // rethrown, so callers cannot tell from the return whether the root changed.
        try {
            document.getRootElement();
            Node node = document.selectSingleNode(xpath);
            List aList = document.selectNodes(xpath);
            // When nothing matches, the method returns quietly and the old root is kept.
            if (aList.size() <= 0) {
                return;
            }

            // Takes the first entry of the selectNodes result as the new root.
            node = (Node) aList.get(0);
            if (node == null) {
                return;
            }
            Element elem = (Element) node;

            document.setRootElement(elem);
        } catch (Exception ex) {
            System.out.println("ex_" + ex.toString());
        }
    }

    /**
     * Value of string.
     *
     * @param xpath the xpath
     * @return the string
     * @throws Exception the exception
     */
    public String valueOf(String xpath) throws Exception {
        // Returns the XPath string value of the first match. dom4j gives an empty string, not
        // null, when nothing matches, so callers can test the length without a null check.
        return document.valueOf(xpath);
    }


    /**
     * Trim value of string.
     *
     * @param xpath the xpath
     * @return the string
     * @throws Exception the exception
     */
    public String trimValueOf(String xpath) throws Exception {
        // Works like valueOf but strips leading and trailing whitespace; for example "  A12 \n"
        // becomes "A12".
        return document.valueOf(xpath).trim();
    }

    /**
     * Gets pk map.
     *
     * @param xpath     the xpath
     * @param limit     the limit
     * @param isAdddoc  the is adddoc
     * @return the pk map
     * @throws Exception the exception
     */
    public HashMap getPkMap(String xpath, int limit, boolean isAdddoc) throws Exception {
        // Builds two maps over at most limit matched nodes. PKMAP holds each node's resseq
        // attribute under PKID0, PKID1 and so on. ADDDOCMAP holds ADDSEQID entries and is filled
        // only when isAdddoc is true.
        HashMap resultM = new HashMap();
        HashMap docM = new HashMap();
        HashMap addDocM = new HashMap();

        List aList = document.selectNodes(xpath);
        // Caps limit at the match count so that get(i) stays in range. For example, limit 10 with
        // 4 matches fills PKID0 to PKID3. A zero or negative limit runs no iterations and returns
        // two empty maps.
        if (limit > aList.size()) limit = aList.size();
        for (int i = 0; i < limit; i++) {
            Node node = (Node) aList.get(i);
            // A node without resseq still gets an entry, holding the empty string that valueOf
            // returns when nothing matches.
            docM.put("PKID" + i, node.valueOf("attribute::resseq"));

            if (isAdddoc) {
                try {
                    // Presence is tested on its own because valueOf cannot tell a missing
                    // attribute from an empty one. A missing addseqid, or any XPath error while
                    // checking, stores the marker "no" instead.
                    if (node.selectSingleNode("attribute::addseqid") != null) {
                        addDocM.put("ADDSEQID" + i, node.valueOf("attribute::addseqid"));
                    } else {
                        addDocM.put("ADDSEQID" + i, "no");
                    }
                } catch (Exception ex) {
                    addDocM.put("ADDSEQID" + i, "no");
                }
            }
        }
        // Both maps go into the result even when empty, so callers can read PKMAP and ADDDOCMAP
        // without null checks.
        resultM.put("PKMAP", docM);
        resultM.put("ADDDOCMAP", addDocM);
        logger.debug(" isAdddoc_" + isAdddoc + "_addDocM.size_" + addDocM.size() + "_");
        return resultM;
    }

    /**
     * Gets nts issu id.
     *
     * @param xpath the xpath
     * @return the nts issu id
     * @throws Exception the exception
     */
    public List getNtsIssuId(String xpath) throws Exception {
        // Returns the no attribute of every matched node in list order, with an empty string for a
        // node that lacks it. Duplicates are kept, and an empty match yields an empty list, not
        // null.
        List resultList = new ArrayList();

        List aList = document.selectNodes(xpath);
        for (int i = 0; i < aList.size(); i++) {
            Node node = (Node) aList.get(i);
            resultList.add(node.valueOf("attribute::no"));
        }
        logger.debug(" resultList_" + resultList.toString() + "_");

        return resultList;
    }

    /**
     * Gets down load status.
     *
     * @param xpath the xpath
     * @return the down load status
     * @throws Exception the exception
     */
    public HashMap getDownLoadStatus(String xpath) throws Exception {
        // Produces one map of fifteen attributes for every matched node, each value cut to a fixed
        // number of characters. Nodes are not filtered, so missing attributes come through as
        // empty strings.
        HashMap resultM = new HashMap();

        List aList = document.selectNodes(xpath);

        // DATA_LIST_SIZE is the match count as a String. It equals the number of DATA entries
        // because every node is kept, so readers can loop from DATA0 to DATA(n-1).
        resultM.put("DATA_LIST_SIZE", aList.size() + "");
        for (int i = 0; i < aList.size(); i++) {
            Node node = (Node) aList.get(i);
            HashMap eleMap = new HashMap();

            // Each cut keeps the first N characters when the value is longer than N, and otherwise
            // the whole value. For example, a 60-character pubcode keeps characters 0 to 49, while
            // a 12-character one is kept whole.
            String pubcodeStr = ((node.valueOf("attribute::pubcode")).length() > 50) ? (node.valueOf("attribute::pubcode")).substring(0, 50) : node.valueOf("attribute::pubcode");
            String doccodeStr = ((node.valueOf("attribute::doccode")).length() > 2) ? (node.valueOf("attribute::doccode")).substring(0, 2) : node.valueOf("attribute::doccode");
            String customsStr = ((node.valueOf("attribute::customs")).length() > 1) ? (node.valueOf("attribute::customs")).substring(0, 1) : node.valueOf("attribute::customs");
            String pubtypeStr = ((node.valueOf("attribute::pubtype")).length() > 1) ? (node.valueOf("attribute::pubtype")).substring(0, 1) : node.valueOf("attribute::pubtype");
            String taxsnum1Str = ((node.valueOf("attribute::taxsnum1")).length() > 24) ? (node.valueOf("attribute::taxsnum1")).substring(0, 24) : node.valueOf("attribute::taxsnum1");
            String pubdateStr = ((node.valueOf("attribute::pubdate")).length() > 8) ? (node.valueOf("attribute::pubdate")).substring(0, 8) : node.valueOf("attribute::pubdate");
            String signdateStr = ((node.valueOf("attribute::signdate")).length() > 8) ? (node.valueOf("attribute::signdate")).substring(0, 8) : node.valueOf("attribute::signdate");
            String conameStr = ((node.valueOf("attribute::coname")).length() > 40) ? (node.valueOf("attribute::coname")).substring(0, 40) : node.valueOf("attribute::coname");
            String coregnoStr = ((node.valueOf("attribute::coregno")).length() > 13) ? (node.valueOf("attribute::coregno")).substring(0, 13) : node.valueOf("attribute::coregno");
            String suppriceStr = ((node.valueOf("attribute::supprice")).length() > 11) ? (node.valueOf("attribute::supprice")).substring(0, 11) : node.valueOf("attribute::supprice");
            String taxStr = ((node.valueOf("attribute::tax")).length() > 10) ? (node.valueOf("attribute::tax")).substring(0, 10) : node.valueOf("attribute::tax");
            String itemname1Str = ((node.valueOf("attribute::itemname1")).length() > 40) ? (node.valueOf("attribute::itemname1")).substring(0, 40) : node.valueOf("attribute::itemname1");
            String etcaddStr = ((node.valueOf("attribute::etcadd")).length() > 2) ? (node.valueOf("attribute::etcadd")).substring(0, 2) : node.valueOf("attribute::etcadd");
            String statusStr = ((node.valueOf("attribute::status")).length() > 2) ? (node.valueOf("attribute::status")).substring(0, 2) : node.valueOf("attribute::status");
            String reasonStr = ((node.valueOf("attribute::reason")).length() > 20) ? (node.valueOf("attribute::reason")).substring(0, 20) : node.valueOf("attribute::reason");

            eleMap.put("pubcode"        , pubcodeStr);
            eleMap.put("doccode"        , doccodeStr);
            eleMap.put("customs"        , customsStr);
            eleMap.put("pubtype"        , pubtypeStr);
            eleMap.put("taxsnum1"       , taxsnum1Str);
            eleMap.put("pubdate"        , pubdateStr);
            eleMap.put("signdate"        , signdateStr);
            eleMap.put("coname"         , conameStr);
            eleMap.put("coregno"        , coregnoStr);
            eleMap.put("supprice"       , suppriceStr);
            eleMap.put("tax"            , taxStr);
            eleMap.put("itemname1"      , itemname1Str);
            eleMap.put("etcadd"         , etcaddStr);
            eleMap.put("status"         , statusStr);
            eleMap.put("reason"         , reasonStr);

            // Keys use the node's index in the match list, so DATA numbering follows the order of
            // selectNodes.
            resultM.put("DATA" + i, eleMap);
        }

        return resultM;
    }

    /**
     * Gets down load status hist.
     *
     * @param xpath      the xpath
     * @param xhistpath  the xhistpath
     * @return the down load status hist
     * @throws Exception the exception
     */
    public HashMap getDownLoadStatusHist(String xpath, String xhistpath) throws Exception {
        logger.info(" getDownLoadStatusHist call!!! ");
        // Reads two node sets. Status records under xpath are deduplicated by pubcode into
        // EBSTATUS, and history records under xhistpath go into EBHISTORY. Each sub-map numbers
        // its DATA entries from zero with its own counter and stores that counter as
        // DATA_LIST_SIZE; TOTALSIZE is the sum of the two.
        HashMap resultM = new HashMap();


        HashMap histM = new HashMap();
        HashMap statusM = new HashMap();

        List aList = document.selectNodes(xpath);
        int statusCnt = 0;
        int histCnt = 0;
        logger.debug(" PATH_" + xpath + "_DATA_LIST_SIZE alist.size_ " + aList.size() + "_");
        // Tracks the pubcodes already stored, so only the first status node for each cut pubcode
        // reaches EBSTATUS. The initial capacity only avoids rehashing.
        HashSet hs = new HashSet(aList.size());
        for (int i = 0; i < aList.size(); i++) {
            Node node = (Node) aList.get(i);
            HashMap eleStatusMap = new HashMap();

            String pubcodeStr = ((node.valueOf("attribute::pubcode")).length() > 50) ? (node.valueOf("attribute::pubcode")).substring(0, 50) : node.valueOf("attribute::pubcode");
            int pubcodelength = pubcodeStr.length();
            // Nodes with an empty pubcode are skipped entirely and do not advance statusCnt, which
            // keeps the DATA keys contiguous.
            if (pubcodelength > 0) {
                String doccodeStr = ((node.valueOf("attribute::doccode")).length() > 2) ? (node.valueOf("attribute::doccode")).substring(0, 2) : node.valueOf("attribute::doccode");
                String customsStr = ((node.valueOf("attribute::customs")).length() > 1) ? (node.valueOf("attribute::customs")).substring(0, 1) : node.valueOf("attribute::customs");
                String pubtypeStr = ((node.valueOf("attribute::pubtype")).length() > 1) ? (node.valueOf("attribute::pubtype")).substring(0, 1) : node.valueOf("attribute::pubtype");
                String taxsnum1Str = ((node.valueOf("attribute::taxsnum1")).length() > 24) ? (node.valueOf("attribute::taxsnum1")).substring(0, 24) : node.valueOf("attribute::taxsnum1");
                String pubdateStr = ((node.valueOf("attribute::pubdate")).length() > 8) ? (node.valueOf("attribute::pubdate")).substring(0, 8) : node.valueOf("attribute::pubdate");
                String signdateStr = ((node.valueOf("attribute::signdate")).length() > 8) ? (node.valueOf("attribute::signdate")).substring(0, 8) : node.valueOf("attribute::signdate");
                String conameStr = ((node.valueOf("attribute::coname")).length() > 40) ? (node.valueOf("attribute::coname")).substring(0, 40) : node.valueOf("attribute::coname");
                // coregno is cut to 10 characters here, against 13 in getDownLoadStatus.
                String coregnoStr = ((node.valueOf("attribute::coregno")).length() > 10) ? (node.valueOf("attribute::coregno")).substring(0, 10) : node.valueOf("attribute::coregno");
                String suppriceStr = ((node.valueOf("attribute::supprice")).length() > 11) ? (node.valueOf("attribute::supprice")).substring(0, 11) : node.valueOf("attribute::supprice");
                String taxStr = ((node.valueOf("attribute::tax")).length() > 10) ? (node.valueOf("attribute::tax")).substring(0, 10) : node.valueOf("attribute::tax");
                String itemname1Str = ((node.valueOf("attribute::itemname1")).length() > 40) ? (node.valueOf("attribute::itemname1")).substring(0, 40) : node.valueOf("attribute::itemname1");
                String etcaddStr = ((node.valueOf("attribute::etcadd")).length() > 2) ? (node.valueOf("attribute::etcadd")).substring(0, 2) : node.valueOf("attribute::etcadd");

                // Deduplication compares the pubcode after the 50-character cut, so two codes that
                // agree in their first 50 characters count as one record. The later node is
                // dropped even if its other fields differ.
                boolean ret = hs.add(pubcodeStr);
                if (ret) {
                    eleStatusMap.put("pubcode", pubcodeStr);
                    // The doccode attribute is stored under the key dockind, not doccode, in
                    // EBSTATUS records.
                    eleStatusMap.put("dockind", doccodeStr);
                    eleStatusMap.put("customs", customsStr);
                    eleStatusMap.put("pubtype", pubtypeStr);
                    eleStatusMap.put("taxsnum1", taxsnum1Str);
                    eleStatusMap.put("pubdate", pubdateStr);
                    eleStatusMap.put("signdate", signdateStr);
                    eleStatusMap.put("coname", conameStr);
                    eleStatusMap.put("coregno", coregnoStr);
                    eleStatusMap.put("supprice", suppriceStr);
                    eleStatusMap.put("tax", taxStr);
                    eleStatusMap.put("itemname1", itemname1Str);
                    eleStatusMap.put("etcadd", etcaddStr);

                    // The post-increment stores the record under the current count and then
                    // advances it; for example, the third kept node goes to DATA2 and leaves
                    // statusCnt at 3.
                    statusM.put("DATA" + statusCnt++, eleStatusMap);
                }
            }
        }

        // History nodes are not deduplicated, so several EBHISTORY entries may share one pubcode.
        List ahistList = document.selectNodes(xhistpath);

        logger.debug(" PATH_" + xhistpath + "_DATA_LIST_SIZE alist.size_ " + ahistList.size() + "_");
        for (int i = 0; i < ahistList.size(); i++) {
            Node node = (Node) ahistList.get(i);
            HashMap eleHistMap = new HashMap();

            String pubcodeStr = ((node.valueOf("attribute::pubcode")).length() > 50) ? (node.valueOf("attribute::pubcode")).substring(0, 50) : node.valueOf("attribute::pubcode");
            int pubcodelength = pubcodeStr.length();

            // eleHistMap gets its pubcode before the checks, but it is stored only when both tests
            // below pass, so a rejected node leaves nothing in histM.
            eleHistMap.put("pubcode", pubcodeStr);
            if (pubcodelength > 0) {
                String statusdateStr = ((node.valueOf("attribute::date")).length() > 14) ? (node.valueOf("attribute::date")).substring(0, 14) : node.valueOf("attribute::date");
                String statusStr = ((node.valueOf("attribute::status")).length() > 2) ? (node.valueOf("attribute::status")).substring(0, 2) : node.valueOf("attribute::status");
                // reason goes through Xutil.shortCutString with a limit of 200, instead of the
                // inline character cut used for the other fields.
                String reasonStr = Xutil.shortCutString(node.valueOf("attribute::reason"), 200);

                // A history node is kept when its date or its status is non-empty. For example,
                // date "" with status "01" passes, but both empty does not.
                if ((statusdateStr.length() + statusStr.length()) > 0) {
                    eleHistMap.put("statusdate", statusdateStr);
                    eleHistMap.put("status", statusStr);
                    eleHistMap.put("reason", reasonStr);

                    histM.put("DATA" + histCnt++, eleHistMap);
                }
            }
        }
        // The counts are stored after all DATA entries and as Strings, so consumers must parse
        // them before using them as numbers.
        statusM.put("DATA_LIST_SIZE", statusCnt + "");
        histM.put("DATA_LIST_SIZE", histCnt + "");

        resultM.put("EBHISTORY", histM);
        resultM.put("EBSTATUS", statusM);
        // The + chain starts with two ints, so they are added before the string is appended:
        // counts 3 and 4 give "7", not "34".
        resultM.put("TOTALSIZE", statusCnt + histCnt + "");

        return resultM;

    }

    /**
     * Gets down load status kru.
     *
     * @param xpath  the xpath
     * @param isKor  the is kor
     * @return the down load status kru
     * @throws Exception the exception
     */
    public HashMap getDownLoadStatusKRU(String xpath, String isKor) throws Exception {
        logger.info(" getDownLoadStatusHist call!!! ");
        // Walks one node set and fills two maps. EBILL gets a summary record for each node whose
        // key fields are present. EBILLXMLVALUE gets the decoded payload for each node that has a
        // key and non-empty text. Only the trimmed isKor value "3" selects the wider layout, and a
        // null isKor throws on trim.
        HashMap resultM = new HashMap();

        HashMap ebillM = new HashMap();
        HashMap oxmlM = new HashMap();

        List aList = document.selectNodes(xpath);

        Base64 base64 = new Base64();
        boolean isKorB = false;
        if (isKor.trim().equals("3")) isKorB = true;

        int indexebill = 0;
        int indexdata = 0;
        for (int i = 0; i < aList.size(); i++) {
            Node node = (Node) aList.get(i);
            HashMap eleStatusMap = new HashMap();

            // pubcode
            String pubcodeStr = new String();
            // The "3" layout allows a pubcode of up to 64 characters and the other layout 50, so a
            // 60-character pubcode survives whole only when isKor is "3".
            if (isKorB) pubcodeStr = ((node.valueOf("attribute::pubcode")).length() > 64) ? (node.valueOf("attribute::pubcode")).substring(0, 64) : node.valueOf("attribute::pubcode");
            else pubcodeStr = ((node.valueOf("attribute::pubcode")).length() > 50) ? (node.valueOf("attribute::pubcode")).substring(0, 50) : node.valueOf("attribute::pubcode");

            // taxcode
            String taxcodeStr = ((node.valueOf("attribute::doccode")).length() > 20) ? (node.valueOf("attribute::doccode")).substring(0, 20) : node.valueOf("attribute::doccode");
            // Attribute names and variable names differ here. taxcodeStr reads doccode (20
            // characters), doccodeStr reads docspec (2), and customsStr below reads taxkind (1).
            // The output keys follow the variable names, not the attribute names.
            String doccodeStr = ((node.valueOf("attribute::docspec")).length() > 2) ? (node.valueOf("attribute::docspec")).substring(0, 2) : node.valueOf("attribute::docspec");
            // taxkind
            String customsStr = ((node.valueOf("attribute::taxkind")).length() > 1) ? (node.valueOf("attribute::taxkind")).substring(0, 1) : node.valueOf("attribute::taxkind");
            String pubtypeStr = ((node.valueOf("attribute::pubtype")).length() > 1) ? (node.valueOf("attribute::pubtype")).substring(0, 1) : node.valueOf("attribute::pubtype");
            String taxsnum1Str = new String();
            String user_idStr = new String();
            String first_user_idStr = new String();
            String campusStr = new String();
            // brokercoregno
            String brokerCoregnoStr = ((node.valueOf("attribute::brokercoregno")).length() > 10) ? (node.valueOf("attribute::brokercoregno")).substring(0, 10) : node.valueOf("attribute::brokercoregno");

            // Only the "3" layout reads user ids and campus, and it allows taxsnum1 up to 32
            // characters. The other layout leaves those strings empty and cuts taxsnum1 at 24.
            if (isKorB) {
                taxsnum1Str = ((node.valueOf("attribute::taxsnum1")).length() > 32) ? (node.valueOf("attribute::taxsnum1")).substring(0, 32) : node.valueOf("attribute::taxsnum1");
                first_user_idStr = ((node.valueOf("attribute::first_user_id")).length() > 12) ? (node.valueOf("attribute::first_user_id")).substring(0, 12) : node.valueOf("attribute::first_user_id");
                user_idStr = ((node.valueOf("attribute::user_id")).length() > 12) ? (node.valueOf("attribute::user_id")).substring(0, 12) : node.valueOf("attribute::user_id");
                // The two fallbacks run in this order. First a blank user_id takes first_user_id,
                // then a first_user_id spelled "null" takes user_id. For example, user_id "" and
                // first_user_id "A1" give "A1" for both, and user_id "B2" with first_user_id
                // "null" give "B2" for both. A blank user_id together with a "null" first_user_id
                // leaves both as "null".
                if (user_idStr.trim().length() <= 0) user_idStr = first_user_idStr;
                if (first_user_idStr.trim().equals("null")) first_user_idStr = user_idStr;
                campusStr = ((node.valueOf("attribute::campus")).length() > 1) ? (node.valueOf("attribute::campus")).substring(0, 1) : node.valueOf("attribute::campus");
            } else {
                taxsnum1Str = ((node.valueOf("attribute::taxsnum1")).length() > 24) ? (node.valueOf("attribute::taxsnum1")).substring(0, 24) : node.valueOf("attribute::taxsnum1");

            }

            String pubdateStr = ((node.valueOf("attribute::pubdate")).length() > 8) ? (node.valueOf("attribute::pubdate")).substring(0, 8) : node.valueOf("attribute::pubdate");
            // signdate keeps 14 characters here, against 8 in the status extractors above.
            String signdateStr = ((node.valueOf("attribute::signdate")).length() > 14) ? (node.valueOf("attribute::signdate")).substring(0, 14) : node.valueOf("attribute::signdate");
            String conameStr = ((node.valueOf("attribute::coname")).length() > 40) ? (node.valueOf("attribute::coname")).substring(0, 40) : node.valueOf("attribute::coname");
            // coregno
            String coregnoStr = ((node.valueOf("attribute::coregno")).length() > 10) ? (node.valueOf("attribute::coregno")).substring(0, 10) : node.valueOf("attribute::coregno");

            String suppriceStr = ((node.valueOf("attribute::supprice")).length() > 11) ? (node.valueOf("attribute::supprice")).substring(0, 11) : node.valueOf("attribute::supprice");

            String taxStr = ((node.valueOf("attribute::tax")).length() > 10) ? (node.valueOf("attribute::tax")).substring(0, 10) : node.valueOf("attribute::tax");

            String itemname1Str = ((node.valueOf("attribute::itemname1")).length() > 40) ? (node.valueOf("attribute::itemname1")).substring(0, 40) : node.valueOf("attribute::itemname1");

            String etcaddStr = ((node.valueOf("attribute::etcadd")).length() > 2) ? (node.valueOf("attribute::etcadd")).substring(0, 2) : node.valueOf("attribute::etcadd");

            String attachtypeStr = ((node.valueOf("attribute::attach_type")).length() > 1) ? (node.valueOf("attribute::attach_type")).substring(0, 1) : node.valueOf("attribute::attach_type");

            String senddateStr = ((node.valueOf("attribute::date")).length() > 14) ? (node.valueOf("attribute::date")).substring(0, 14) : node.valueOf("attribute::date");

            String pkStr = new String();

            // A node enters EBILL only when pubcode, coregno, coname and tax are all non-empty
            // after cutting. A node that fails this test can still contribute a payload below.
            if (pubcodeStr.length() > 0 && coregnoStr.length() > 0 && conameStr.length() > 0 && taxStr.length() > 0) {
                if (isKorB) {
                    eleStatusMap.put("taxcode", taxcodeStr);
                    eleStatusMap.put("first_user_id", first_user_idStr);
                    eleStatusMap.put("user_id", user_idStr);
                    eleStatusMap.put("campus", campusStr);
                } else {
                    // Outside the "3" layout no tax code is read, so the key taxcode repeats the
                    // pubcode.
                    eleStatusMap.put("taxcode", pubcodeStr);
                }
                eleStatusMap.put("brokercoregno", brokerCoregnoStr);

                eleStatusMap.put("pubcode", pubcodeStr);
                eleStatusMap.put("doccode", doccodeStr);
                eleStatusMap.put("customs", customsStr);
                eleStatusMap.put("pubtype", pubtypeStr);
                eleStatusMap.put("taxsnum1", taxsnum1Str);
                eleStatusMap.put("pubdate", pubdateStr);
                eleStatusMap.put("signdate", signdateStr);
                eleStatusMap.put("coname", conameStr);
                eleStatusMap.put("coregno", coregnoStr);
                eleStatusMap.put("supprice", suppriceStr);
                eleStatusMap.put("tax", taxStr);
                eleStatusMap.put("itemname1", itemname1Str);
                eleStatusMap.put("etcadd", etcaddStr);

                ebillM.put("DATA" + indexebill++, eleStatusMap);
            }

            // The payload key is the tax code in the "3" layout and the pubcode otherwise. With an
            // empty key no EBILLXMLVALUE entry is made, whatever text the node holds.
            if (isKorB) pkStr = taxcodeStr;
            else pkStr = pubcodeStr;

            if (pkStr.length() > 0) {
                HashMap eleDataMap = new HashMap();

                // In the "3" layout the keys swap: pubcode holds the tax code and doccode holds
                // the pubcode attribute. Consumers therefore read the same key name for different
                // attributes depending on isKor.
                if (isKorB) {
                    eleDataMap.put("pubcode", pkStr);
                    eleDataMap.put("doccode", pubcodeStr);
                } else {
                    eleDataMap.put("pubcode", pubcodeStr);
                }

                eleDataMap.put("dockind", doccodeStr);
                eleDataMap.put("attachtype", attachtypeStr);
                eleDataMap.put("senddate", senddateStr);

                // The payload is the node's own text, trimmed. Text that is empty after trimming
                // produces no payload entry, even when the key is present.
                String dataStr = node.getText().trim();
                logger.debug(" dataStr length_" + dataStr.length() + "_");

                if (dataStr.length() > 0) {
                    // The payload goes through the Base64 helper's decode and is wrapped in a new
                    // String before it is stored.
                    String realvalue = new String(base64.decode(dataStr));
                    // In the "3" layout, xmldata holds a single space and the decoded payload goes
                    // to xmldata2 (Ebillxmlvalue). In the other layout it goes to xmldata
                    // (Ebillxmlvalue_A), as the original-text download stores it.
                    if (isKorB) {
                        eleDataMap.put("xmldata", " ");
                        eleDataMap.put("xmldata2", realvalue);
                    } else eleDataMap.put("xmldata", realvalue);

                    oxmlM.put("DATA" + indexdata++, eleDataMap);
                }
            }
        }

        // Each sub-map's DATA_LIST_SIZE is its own counter and can differ from the node count and
        // from the other map; for example, 5 nodes might give 3 EBILL and 4 EBILLXMLVALUE entries.
        ebillM.put("DATA_LIST_SIZE", indexebill + "");
        oxmlM.put("DATA_LIST_SIZE", indexdata + "");

        logger.debug(" PATH_" + xpath + "_DATA_LIST_SIZE alist.size_ " + aList.size() + "_indexdata_" + indexdata + "_indexebill_" + indexebill + "_");
        resultM.put("EBILL", ebillM);
        resultM.put("EBILLXMLVALUE", oxmlM);

        return resultM;
    }


    /**
     * Gets down load status history.
     *
     * @param xpath the xpath
     * @return the down load status history
     * @throws Exception the exception
     */
    public HashMap getDownLoadStatusHistory(String xpath) throws Exception {
        // Joins the status nodes under xpath with the history nodes at Util.HISTLISTID by equal
        // pubcode, producing one EBILLSTATUSHISYOTY record for each matching pair. The status side
        // supplies pubtype and taxsnum1. The history side supplies status, reason and the date,
        // which fills both pubdate and senddate.
        logger.info(" getDownLoadStatusHist call!!! ");

        HashMap resultM = new HashMap();

        HashMap statusM = new HashMap();
        HashMap historyM = new HashMap();
        HashMap statusHistoryM = new HashMap();

        List aList = document.selectNodes(xpath);

        int indexstatus = 0;
        int indexhistory = 0;

        for (int i = 0; i < aList.size(); i++) {
            Node node = (Node) aList.get(i);
            HashMap eleStatusMap = new HashMap();

            String pubcodeStr = ((node.valueOf("attribute::pubcode")).length() > 50) ? ((node.valueOf("attribute::pubcode")).substring(0, 50)) : node.valueOf("attribute::pubcode");
            String pubtypeStr = ((node.valueOf("attribute::pubtype")).length() > 1) ? ((node.valueOf("attribute::pubtype")).substring(0, 1)) : node.valueOf("attribute::pubtype");
            String taxsnum1Str = ((node.valueOf("attribute::taxsnum1")).length() > 24) ? ((node.valueOf("attribute::taxsnum1")).substring(0, 24)) : node.valueOf("attribute::taxsnum1");
            String pubdateStr = ((node.valueOf("attribute::pubdate")).length() > 8) ? ((node.valueOf("attribute::pubdate")).substring(0, 8)) : node.valueOf("attribute::pubdate");
            // Status nodes with an empty pubcode are skipped, which keeps the DATA keys
            // contiguous; the join loop below depends on that.
            if (pubcodeStr.length() > 0) {
                eleStatusMap.put("pubcode", pubcodeStr);
                eleStatusMap.put("pubtype", pubtypeStr);
                // A blank taxsnum1 is replaced by the pubcode from character 25 onward; for
                // example, a 30-character pubcode yields its last 5 characters. The replacement is
                // neither trimmed nor cut to 24.
                if (taxsnum1Str.trim().length() <= 0) {
                    taxsnum1Str = pubcodeStr.substring(25);
                    logger.debug("taxnum1_" + taxsnum1Str + "_");
                }
                eleStatusMap.put("taxsnum1", taxsnum1Str);
                eleStatusMap.put("pubdate", pubdateStr);

                statusM.put("DATA" + indexstatus++, eleStatusMap);
            }
        }
        // The history path is the constant Util.HISTLISTID, not a parameter, so the xpath argument
        // chooses only the status nodes.
        List ahList = document.selectNodes(Util.HISTLISTID);
        for (int i = 0; i < ahList.size(); i++) {
            Node node = (Node) ahList.get(i);
            HashMap eleDataMap = new HashMap();
            String pubcodeStr = ((node.valueOf("attribute::pubcode")).length() > 50) ? (node.valueOf("attribute::pubcode")).substring(0, 50) : node.valueOf("attribute::pubcode");
            String dateStr = ((node.valueOf("attribute::date")).length() > 14) ? (node.valueOf("attribute::date")).substring(0, 14) : node.valueOf("attribute::date");
            String statusStr = ((node.valueOf("attribute::status")).length() > 2) ? (node.valueOf("attribute::status")).substring(0, 2) : node.valueOf("attribute::status");
            // reason is cut at 80 characters here, against 20, 200 or 4000 in the other
            // extractors.
            String reasonStr = ((node.valueOf("attribute::reason")).length() > 80) ? (node.valueOf("attribute::reason")).substring(0, 80) : node.valueOf("attribute::reason");

            if (pubcodeStr.length() > 0) {
                eleDataMap.put("pubcode", pubcodeStr);
                eleDataMap.put("status", statusStr);
                eleDataMap.put("reason", reasonStr);
                eleDataMap.put("senddate", dateStr);

                historyM.put("DATA" + indexhistory++, eleDataMap);
            }
        }
        logger.debug("History indexhistory_" + indexhistory + "_");
        // The join is a nested loop over both maps, so the work grows with the status count times
        // the history count. Looping up to size() works only because neither map holds a
        // DATA_LIST_SIZE entry. Adding one before this point would make the loop look up a DATA
        // key that does not exist and throw NullPointerException.
        int cnt = 0;
        for (int i = 0; i < statusM.size(); i++) {
            String histPubcode = ((HashMap) statusM.get("DATA" + i)).get("pubcode").toString();
            for (int j = 0; j < historyM.size(); j++) {
                // Each history record with the same pubcode yields its own joined row, so one
                // status with three history entries gives three rows, and a status with none gives
                // no row. Duplicate status pubcodes are not merged, and each one joins separately.
                if (histPubcode.equals(((HashMap) historyM.get("DATA" + j)).get("pubcode").toString())) {
                    HashMap eleMap = new HashMap();
                    logger.debug("pubcode_" + histPubcode + "_status_" + ((HashMap) historyM.get("DATA" + j)).get("status").toString() + "_");
                    eleMap.put("pubcode", histPubcode);
                    // pubdate comes from the history date, not from the status pubdate attribute
                    // read above, so a joined row's pubdate always equals its senddate.
                    eleMap.put("pubdate", ((HashMap) historyM.get("DATA" + j)).get("senddate").toString());
                    eleMap.put("status", ((HashMap) historyM.get("DATA" + j)).get("status").toString());
                    eleMap.put("pubtype", ((HashMap) statusM.get("DATA" + i)).get("pubtype").toString());
                    eleMap.put("taxsnum1", ((HashMap) statusM.get("DATA" + i)).get("taxsnum1").toString());
                    eleMap.put("reason", ((HashMap) historyM.get("DATA" + j)).get("reason").toString());
                    eleMap.put("senddate", ((HashMap) historyM.get("DATA" + j)).get("senddate").toString());

                    statusHistoryM.put("DATA" + cnt++, eleMap);
                }
            }
        }

        statusHistoryM.put("DATA_LIST_SIZE", cnt + "");
        logger.debug(" PATH_" + xpath + "_DATA_LIST_SIZE alist.size_ " + cnt + "_");

        // Only the joined map is returned, under the key EBILLSTATUSHISYOTY spelled exactly as
        // here. The intermediate statusM and historyM are discarded.
        resultM.put("EBILLSTATUSHISYOTY", statusHistoryM);

        return resultM;
    }

    /**
     * Gets down load hist kru.
     *
     * @param xpath  the xpath
     * @param isKor  the is kor
     * @return the down load hist kru
     * @throws Exception the exception
     */
    public HashMap getDownLoadHistKRU(String xpath, String isKor) throws Exception {
        logger.debug(" getDownLoadStatusHist call!!! ");
        // Unlike the other extractors, this returns the record map itself rather than a wrapper:
        // DATA0 onward plus DATA_LIST_SIZE. Every matched node gets an entry, even when its
        // attributes are empty.
        HashMap histM = new HashMap();

        boolean isKorB = false;
        // Only the trimmed value "3" selects the wider layout. Any other value, such as "03" or
        // "", uses the 50-character pubcode limit.
        if (isKor.trim().equals("3")) isKorB = true;

        List aList = document.selectNodes(xpath);
        // The count can be stored before the loop because no node is filtered out. The extractors
        // that filter must count afterwards instead.
        histM.put("DATA_LIST_SIZE", aList.size() + "");
        logger.debug(" PATH_" + xpath + "_DATA_LIST_SIZE alist.size_ " + aList.size() + "_");

        for (int i = 0; i < aList.size(); i++) {
            Node node = (Node) aList.get(i);
            HashMap eleStatusMap = new HashMap();

            // pubcode
            String pubcodeStr = new String();
            if (isKorB) pubcodeStr = ((node.valueOf("attribute::pubcode")).length() > 64) ? (node.valueOf("attribute::pubcode")).substring(0, 64) : node.valueOf("attribute::pubcode");
            else pubcodeStr = ((node.valueOf("attribute::pubcode")).length() > 50) ? (node.valueOf("attribute::pubcode")).substring(0, 50) : node.valueOf("attribute::pubcode");

            // taxcode
            String doccodeStr = ((node.valueOf("attribute::doccode")).length() > 20) ? (node.valueOf("attribute::doccode")).substring(0, 20) : node.valueOf("attribute::doccode");

            String statusdateStr = ((node.valueOf("attribute::date")).length() > 14) ? (node.valueOf("attribute::date")).substring(0, 14) : node.valueOf("attribute::date");
            String statusStr = ((node.valueOf("attribute::status")).length() > 2) ? (node.valueOf("attribute::status")).substring(0, 2) : node.valueOf("attribute::status");

            // reason may keep up to 4000 characters here, far more than the status extractors
            // allow.
            String reasonStr = ((node.valueOf("attribute::reason")).length() > 4000) ? (node.valueOf("attribute::reason")).substring(0, 4000) : node.valueOf("attribute::reason");

            // As in getDownLoadStatusKRU, the "3" layout swaps the two attributes under the output
            // keys, so the pubcode key carries the 20-character doccode.
            if (isKorB) {
                eleStatusMap.put("pubcode", doccodeStr);
                eleStatusMap.put("doccode", pubcodeStr);
            } else {
                eleStatusMap.put("pubcode", pubcodeStr);
                eleStatusMap.put("doccode", doccodeStr);
            }
            eleStatusMap.put("statusdate", statusdateStr);
            eleStatusMap.put("status", statusStr);
            eleStatusMap.put("reason", reasonStr);

            histM.put("DATA" + i, eleStatusMap);
        }

        return histM;
    }

    /**
     * Gets down load real time res.
     *
     * @param xpath the xpath
     * @return the down load real time res
     * @throws Exception the exception
     */
    public HashMap getDownLoadRealTimeRes(String xpath) throws Exception {
        logger.debug(" getDownLoadRealTimeRes call!!! ");
        // Produces one RESPONSE entry per matched node with pubcode, sendDate, result and resMsg.
        // These attribute names use camel case, unlike the lower-case names read elsewhere, and
        // the map keys keep the same spelling. No node is filtered, so DATA_LIST_SIZE equals the
        // match count.
        HashMap resultM = new HashMap();

        HashMap responseM = new HashMap();

        List aList = document.selectNodes(xpath);
        responseM.put("DATA_LIST_SIZE", aList.size() + "");
        logger.debug(" XPATH_" + xpath + "_DATA_LIST_SIZE alist.size_ " + aList.size() + "_");

        for (int i = 0; i < aList.size(); i++) {
            Node node = (Node) aList.get(i);
            HashMap eleResMap = new HashMap();

            String pubcodeStr = new String();
            String senddateStr = new String();
            String resultStr = new String();
            String resmsgStr = new String();

            pubcodeStr = ((node.valueOf("attribute::pubcode")).length() > 50) ? (node.valueOf("attribute::pubcode")).substring(0, 50) : node.valueOf("attribute::pubcode");
            // sendDate is cut at 12 characters, shorter than the 14 used for date attributes
            // elsewhere, so a 14-character value loses its last two characters.
            senddateStr = ((node.valueOf("attribute::sendDate")).length() > 12) ? (node.valueOf("attribute::sendDate")).substring(0, 12) : node.valueOf("attribute::sendDate");
            resultStr = ((node.valueOf("attribute::result")).length() > 5) ? (node.valueOf("attribute::result")).substring(0, 5) : node.valueOf("attribute::result");
            resmsgStr = ((node.valueOf("attribute::resMsg")).length() > 2000) ? (node.valueOf("attribute::resMsg")).substring(0, 2000) : node.valueOf("attribute::resMsg");

            eleResMap.put("pubcode", pubcodeStr);
            eleResMap.put("sendDate", senddateStr);
            eleResMap.put("result", resultStr);
            eleResMap.put("resMsg", resmsgStr);

            responseM.put("DATA" + i, eleResMap);
        }
        // The records sit in a sub-map under RESPONSE, which is the result's only key.
        resultM.put("RESPONSE", responseM);

        return resultM;
    }

    /**
     * Gets down load real time input pubcode.
     *
     * @param xpath the xpath
     * @return the down load real time input pubcode
     * @throws Exception the exception
     */
    public HashMap getDownLoadRealTimeInputPubcode(String xpath) throws Exception {
        logger.debug(" getDownLoadRealTimeInputPubcode call!!! ");
        // Has the same shape as getDownLoadRealTimeRes, but each record holds only the cut
        // pubcode, and empty pubcodes are kept.
        HashMap resultM = new HashMap();

        HashMap responseM = new HashMap();

        List aList = document.selectNodes(xpath);
        responseM.put("DATA_LIST_SIZE", aList.size() + "");
        logger.debug(" XPATH_" + xpath + "_DATA_LIST_SIZE alist.size_ " + aList.size() + "_");

        for (int i = 0; i < aList.size(); i++) {
            Node node = (Node) aList.get(i);
            HashMap eleResMap = new HashMap();

            String pubcodeStr = new String();

            pubcodeStr = ((node.valueOf("attribute::pubcode")).length() > 50) ? (node.valueOf("attribute::pubcode")).substring(0, 50) : node.valueOf("attribute::pubcode");

            eleResMap.put("pubcode", pubcodeStr);
            responseM.put("DATA" + i, eleResMap);
        }
        resultM.put("RESPONSE", responseM);

        return resultM;
    }

    /**
     * Gets down load saleebill.
     *
     * @param xpath the xpath
     * @return the down load saleebill
     * @throws Exception the exception
     */
    public HashMap getDownLoadSaleebill(String xpath) throws Exception {
        // Turns each matched node that has itemlist children into a flat SALEEBILL record, with
        // its item lines attached as a list. Base64 payloads are gathered into XML from those
        // nodes and also from the extra nodes at Util.ADDDATALISTID. Many attributes are cut first
        // by character count and then by byte count in the platform default charset. Generated
        // keys are built from a timestamp taken once per call.
        HashMap resultM = new HashMap();

        Base64 base64 = new Base64();
        HashMap saleebillM = new HashMap();
        HashMap xmlM = new HashMap();

        List aList = document.selectNodes(xpath);
        List childNodeList = null;
        ArrayList itemlistList = null;
        Node childNode = null;

        // The timestamp is taken once per call, so every record in one call shares this prefix;
        // the per-node suffix added below keeps keys distinct within the call.
        String nowdate = CmDate.getInstance().toFormatedString("yyMMddHHmmss");
        long dateL = 0L;

        try {
            dateL = 1000L;
        } catch (Exception ex) {
            dateL = 0L;
        }


        int saleebillCnt = 0;
        int xmlCnt = 0;

        // This top-level DATA_LIST_SIZE counts all matched nodes, including those skipped below
        // for having no itemlist. SALEEBILL's own DATA_LIST_SIZE counts only the kept records, so
        // the two can differ.
        resultM.put("DATA_LIST_SIZE", aList.size() + "");
        for (int i = 0; i < aList.size(); i++) {
            Node node = (Node) aList.get(i);
            childNodeList = node.selectNodes("itemlist");
            // A node with no itemlist child is skipped before any map is built. It contributes
            // neither a SALEEBILL record nor an XML payload, even if its text holds data.
            if (childNodeList == null || childNodeList.size() == 0) continue;

            HashMap eleMap = new HashMap();
            String resseqStr = new String();
            String seqidStr = new String();

            String pubcodeStr = ((node.valueOf("attribute::pubcode")).length() > 50) ? (node.valueOf("attribute::pubcode")).substring(0, 50) : node.valueOf("attribute::pubcode");
            // After the 50-character cut, the value is cut again to 50 bytes in the platform
            // default charset, because multibyte text can exceed the byte limit while staying
            // within the character limit. The bytes are copied raw, so a character that straddles
            // byte 50 is split before the bytes are decoded back.
            if (pubcodeStr.getBytes().length > 50) {
                byte[] origin = pubcodeStr.getBytes();
                byte[] korean = new byte[50];
                System.arraycopy(origin, 0, korean, 0, 50);
                pubcodeStr = new String(korean);
            }
            String doctypeStr = ((node.valueOf("attribute::doctype")).length() > 4) ? (node.valueOf("attribute::doctype")).substring(0, 4) : node.valueOf("attribute::doctype");
            String ebillkindStr = ((node.valueOf("attribute::ebillkind")).length() > 1) ? (node.valueOf("attribute::ebillkind")).substring(0, 1) : node.valueOf("attribute::ebillkind");
            String doccodeStr = ((node.valueOf("attribute::doccode")).length() > 2) ? (node.valueOf("attribute::doccode")).substring(0, 2) : node.valueOf("attribute::doccode");
            String customsStr = ((node.valueOf("attribute::customs")).length() > 1) ? (node.valueOf("attribute::customs")).substring(0, 1) : node.valueOf("attribute::customs");
            // These fields go through Xutil.shortCutString with the given limit, instead of the
            // inline character-then-byte cut.
            String taxsnumStr = Xutil.shortCutString(node.valueOf("attribute::taxsnum"), 24);
            String taxsnum1Str = Xutil.shortCutString(node.valueOf("attribute::taxsnum1"), 24);
            String taxsnum2Str = Xutil.shortCutString(node.valueOf("attribute::taxsnum2"), 20);
            String taxsnum3Str = Xutil.shortCutString(node.valueOf("attribute::taxsnum3"), 20);

            String originStr = ((node.valueOf("attribute::origin")).length() > 32) ? (node.valueOf("attribute::origin")).substring(0, 32) : node.valueOf("attribute::origin");
            if (originStr.getBytes().length > 32) {
                byte[] origin = originStr.getBytes();
                byte[] korean = new byte[32];
                System.arraycopy(origin, 0, korean, 0, 32);
                originStr = new String(korean);
            }
            String pubdateStr = ((node.valueOf("attribute::pubdate")).length() > 8) ? (node.valueOf("attribute::pubdate")).substring(0, 8) : node.valueOf("attribute::pubdate");
            if (pubdateStr.getBytes().length > 8) {
                byte[] origin = pubdateStr.getBytes();
                byte[] korean = new byte[8];
                System.arraycopy(origin, 0, korean, 0, 8);
                pubdateStr = new String(korean);
            }
            String systemcodeStr = ((node.valueOf("attribute::systemcode")).length() > 4) ? (node.valueOf("attribute::systemcode")).substring(0, 4) : node.valueOf("attribute::systemcode");
            String pubtypeStr = ((node.valueOf("attribute::pubtype")).length() > 2) ? (node.valueOf("attribute::pubtype")).substring(0, 2) : node.valueOf("attribute::pubtype");
            String pubformStr = ((node.valueOf("attribute::pubform")).length() > 1) ? (node.valueOf("attribute::pubform")).substring(0, 1) : node.valueOf("attribute::pubform");
            String remarksStr = Xutil.shortCutString(node.valueOf("attribute::remarks"), 60);
            String remarks2Str = Xutil.shortCutString(node.valueOf("attribute::remarks2"), 60);
            String remarks3Str = Xutil.shortCutString(node.valueOf("attribute::remarks3"), 60);

            String memidStr = ((node.valueOf("attribute::memid")).length() > 12) ? (node.valueOf("attribute::memid")).substring(0, 12) : node.valueOf("attribute::memid");
            if (memidStr.getBytes().length > 12) {
                byte[] origin = memidStr.getBytes();
                byte[] korean = new byte[12];
                System.arraycopy(origin, 0, korean, 0, 12);
                memidStr = new String(korean);
            }
            String memdeptnameStr = ((node.valueOf("attribute::memdeptname")).length() > 40) ? (node.valueOf("attribute::memdeptname")).substring(0, 40) : node.valueOf("attribute::memdeptname");
            if (memdeptnameStr.getBytes().length > 40) {
                byte[] origin = memdeptnameStr.getBytes();
                byte[] korean = new byte[40];
                System.arraycopy(origin, 0, korean, 0, 40);
                memdeptnameStr = new String(korean);
            }
            String memnameStr = ((node.valueOf("attribute::memname")).length() > 30) ? (node.valueOf("attribute::memname")).substring(0, 30) : node.valueOf("attribute::memname");
            // This is the same character-then-byte cut. For example, 30 two-byte characters fill
            // 60 bytes, of which only the first 30 are kept, leaving 15 characters.
            if (memnameStr.getBytes().length > 30) {
                byte[] origin = memnameStr.getBytes();
                byte[] korean = new byte[30];
                System.arraycopy(origin, 0, korean, 0, 30);
                memnameStr = new String(korean);
            }

            String emailStr = ((node.valueOf("attribute::email")).length() > 40) ? (node.valueOf("attribute::email")).substring(0, 40) : node.valueOf("attribute::email");
            if (emailStr.getBytes().length > 40) {
                byte[] origin = emailStr.getBytes();
                byte[] korean = new byte[40];
                System.arraycopy(origin, 0, korean, 0, 40);
                emailStr = new String(korean);
            }
            String telStr = ((node.valueOf("attribute::tel")).length() > 20) ? (node.valueOf("attribute::tel")).substring(0, 20) : node.valueOf("attribute::tel");
            if (telStr.getBytes().length > 20) {
                byte[] origin = telStr.getBytes();
                byte[] korean = new byte[20];
                System.arraycopy(origin, 0, korean, 0, 20);
                telStr = new String(korean);
            }
            String coregnoStr = ((node.valueOf("attribute::coregno")).length() > 13) ? (node.valueOf("attribute::coregno")).substring(0, 13) : node.valueOf("attribute::coregno");
            String cotaxregnoStr = ((node.valueOf("attribute::cotaxregno")).length() > 13) ? (node.valueOf("attribute::cotaxregno")).substring(0, 13) : node.valueOf("attribute::cotaxregno");
            String conameStr = Xutil.shortCutString(node.valueOf("attribute::coname"), 40);
            String coceoStr = ((node.valueOf("attribute::coceo")).length() > 20) ? (node.valueOf("attribute::coceo")).substring(0, 20) : node.valueOf("attribute::coceo");
            if(coceoStr.getBytes().length > 20){
                byte[] origin = coceoStr.getBytes();
                byte[] korean = new byte[20];
                System.arraycopy(origin, 0, korean, 0, 20);
                coceoStr = new String(korean);
            }
            String coaddrStr = ((node.valueOf("attribute::coaddr")).length() > 160) ? (node.valueOf("attribute::coaddr")).substring(0, 160) : node.valueOf("attribute::coaddr");
            if(coaddrStr.getBytes().length > 160){
                byte[] origin = coaddrStr.getBytes();
                byte[] korean = new byte[160];
                System.arraycopy(origin, 0, korean, 0, 160);
                coaddrStr = new String(korean);
            }
            String cobiztypeStr = Xutil.shortCutString(node.valueOf("attribute::cobiztype"), 40);
            String cobizsubStr = Xutil.shortCutString(node.valueOf("attribute::cobizsub"), 40);

            String recmemidStr = ((node.valueOf("attribute::recmemid")).length() > 12) ? (node.valueOf("attribute::recmemid")).substring(0, 12) : node.valueOf("attribute::recmemid");
            if (recmemidStr.getBytes().length > 12) {
                byte[] origin = recmemidStr.getBytes();
                byte[] korean = new byte[12];
                System.arraycopy(origin, 0, korean, 0, 12);
                recmemidStr = new String(korean);
            }
            String recmemdeptnameStr = ((node.valueOf("attribute::recmemdeptname")).length() > 40) ? (node.valueOf("attribute::recmemdeptname")).substring(0, 40) : node.valueOf("attribute::recmemdeptname");
            if (recmemdeptnameStr.getBytes().length > 40) {
                byte[] origin = recmemdeptnameStr.getBytes();
                byte[] korean = new byte[40];
                System.arraycopy(origin, 0, korean, 0, 40);
                recmemdeptnameStr = new String(korean);
            }

            String recmemnameStr = ((node.valueOf("attribute::recmemname")).length() > 20) ? (node.valueOf("attribute::recmemname")).substring(0, 20) : node.valueOf("attribute::recmemname");
            if (recmemnameStr.getBytes().length > 20) {
                byte[] origin = recmemnameStr.getBytes();
                byte[] korean = new byte[20];
                System.arraycopy(origin, 0, korean, 0, 20);
                recmemnameStr = new String(korean);
            }
            String recemailStr = ((node.valueOf("attribute::recemail")).length() > 60) ? (node.valueOf("attribute::recemail")).substring(0, 40) : node.valueOf("attribute::recemail");
            if (recemailStr.getBytes().length > 40) {
                byte[] origin = recemailStr.getBytes();
                byte[] korean = new byte[40];
                System.arraycopy(origin, 0, korean, 0, 40);
                recemailStr = new String(korean);
            }
            String rectelStr = ((node.valueOf("attribute::rectel")).length() > 20) ? (node.valueOf("attribute::rectel")).substring(0, 20) : node.valueOf("attribute::rectel");
            if (rectelStr.getBytes().length > 20) {
                byte[] origin = rectelStr.getBytes();
                byte[] korean = new byte[20];
                System.arraycopy(origin, 0, korean, 0, 20);
                rectelStr = new String(korean);
            }
            String recmemid2Str = ((node.valueOf("attribute::recmemid2")).length() > 12) ? (node.valueOf("attribute::recmemid2")).substring(0, 12) : node.valueOf("attribute::recmemid2");
            if (recmemid2Str.getBytes().length > 12) {
                byte[] origin = recmemid2Str.getBytes();
                byte[] korean = new byte[12];
                System.arraycopy(origin, 0, korean, 0, 12);
                recmemid2Str = new String(korean);
            }
            String recmemdeptname2Str = ((node.valueOf("attribute::recmemdeptname2")).length() > 40) ? (node.valueOf("attribute::recmemdeptname2")).substring(0, 40) : node.valueOf("attribute::recmemdeptname2");
            if (recmemdeptname2Str.getBytes().length > 40) {
                byte[] origin = recmemdeptname2Str.getBytes();
                byte[] korean = new byte[40];
                System.arraycopy(origin, 0, korean, 0, 40);
                recmemdeptname2Str = new String(korean);
            }

            String recmemname2Str = ((node.valueOf("attribute::recmemname2")).length() > 20) ? (node.valueOf("attribute::recmemname2")).substring(0, 20) : node.valueOf("attribute::recmemname2");
            if (recmemname2Str.getBytes().length > 20) {
                byte[] origin = recmemname2Str.getBytes();
                byte[] korean = new byte[20];
                System.arraycopy(origin, 0, korean, 0, 20);
                recmemname2Str = new String(korean);
            }
            String recemail2Str = ((node.valueOf("attribute::recemail2")).length() > 40) ? (node.valueOf("attribute::recemail2")).substring(0, 40) : node.valueOf("attribute::recemail2");
            if (recemail2Str.getBytes().length > 40) {
                byte[] origin = recemail2Str.getBytes();
                byte[] korean = new byte[40];
                System.arraycopy(origin, 0, korean, 0, 40);
                recemail2Str = new String(korean);
            }
            String rectel2Str = ((node.valueOf("attribute::rectel2")).length() > 20) ? (node.valueOf("attribute::rectel2")).substring(0, 20) : node.valueOf("attribute::rectel2");
            if (rectel2Str.getBytes().length > 20) {
                byte[] origin = rectel2Str.getBytes();
                byte[] korean = new byte[20];
                System.arraycopy(origin, 0, korean, 0, 20);
                rectel2Str = new String(korean);
            }

            String reccoregnotypeStr = ((node.valueOf("attribute::reccoregnotype")).length() > 2) ? (node.valueOf("attribute::reccoregnotype")).substring(0, 2) : node.valueOf("attribute::reccoregnotype");
            String reccoregnoStr = ((node.valueOf("attribute::reccoregno")).length() > 13) ? (node.valueOf("attribute::reccoregno")).substring(0, 13) : node.valueOf("attribute::reccoregno");
            String reccotaxregnoStr = ((node.valueOf("attribute::reccotaxregno")).length() > 13) ? (node.valueOf("attribute::reccotaxregno")).substring(0, 13) : node.valueOf("attribute::reccotaxregno");
            String recconameStr = Xutil.shortCutString(node.valueOf("attribute::recconame"), 40);
            String reccoceoStr = Xutil.shortCutString(node.valueOf("attribute::reccoceo"), 40);
            String reccoaddrStr = Xutil.shortCutString(node.valueOf("attribute::reccoaddr"), 160);
            String reccobiztypeStr = Xutil.shortCutString(node.valueOf("attribute::reccobiztype"), 40);
            String reccobizsubStr = Xutil.shortCutString(node.valueOf("attribute::reccobizsub"), 40);

            String brokermemidStr = ((node.valueOf("attribute::brokermemid")).length() > 12) ? (node.valueOf("attribute::brokermemid")).substring(0, 12) : node.valueOf("attribute::brokermemid");
            if (brokermemidStr.getBytes().length > 12) {
                byte[] origin = brokermemidStr.getBytes();
                byte[] korean = new byte[12];
                System.arraycopy(origin, 0, korean, 0, 12);
                brokermemidStr = new String(korean);
            }
            String brokermemdeptnameStr = ((node.valueOf("attribute::brokermemdeptname")).length() > 40) ? (node.valueOf("attribute::brokermemdeptname")).substring(0, 40) : node.valueOf("attribute::brokermemdeptname");
            if (brokermemdeptnameStr.getBytes().length > 40) {
                byte[] origin = brokermemdeptnameStr.getBytes();
                byte[] korean = new byte[40];
                System.arraycopy(origin, 0, korean, 0, 40);
                brokermemdeptnameStr = new String(korean);
            }
            String brokermemnameStr = ((node.valueOf("attribute::brokermemname")).length() > 30) ? (node.valueOf("attribute::brokermemname")).substring(0, 30) : node.valueOf("attribute::brokermemname");
            if (brokermemnameStr.getBytes().length > 30) {
                byte[] origin = brokermemnameStr.getBytes();
                byte[] korean = new byte[30];
                System.arraycopy(origin, 0, korean, 0, 30);
                brokermemnameStr = new String(korean);
            }
            String brokeremailStr = ((node.valueOf("attribute::brokeremail")).length() > 40) ? (node.valueOf("attribute::brokeremail")).substring(0, 40) : node.valueOf("attribute::brokeremail");
            if (brokeremailStr.getBytes().length > 40) {
                byte[] origin = brokeremailStr.getBytes();
                byte[] korean = new byte[40];
                System.arraycopy(origin, 0, korean, 0, 40);
                brokeremailStr = new String(korean);
            }
            String brokertelStr = ((node.valueOf("attribute::brokertel")).length() > 20) ? (node.valueOf("attribute::brokertel")).substring(0, 20) : node.valueOf("attribute::brokertel");
            if (brokertelStr.getBytes().length > 20) {
                byte[] origin = brokertelStr.getBytes();
                byte[] korean = new byte[20];
                System.arraycopy(origin, 0, korean, 0, 20);
                brokertelStr = new String(korean);
            }
            String brokercoregnoStr = ((node.valueOf("attribute::brokercoregno")).length() > 13) ? (node.valueOf("attribute::brokercoregno")).substring(0, 13) : node.valueOf("attribute::brokercoregno");
            String brokercotaxregnoStr = ((node.valueOf("attribute::brokercotaxregno")).length() > 13) ? (node.valueOf("attribute::brokercotaxregno")).substring(0, 13) : node.valueOf("attribute::brokercotaxregno");
            String brokerconameStr = Xutil.shortCutString(node.valueOf("attribute::brokerconame"), 40);
            String brokercoceoStr = Xutil.shortCutString(node.valueOf("attribute::brokercoceo"), 40);
            String brokercoaddrStr = Xutil.shortCutString(node.valueOf("attribute::brokercoaddr"), 160);
            String brokercobiztypeStr = Xutil.shortCutString(node.valueOf("attribute::brokercobiztype"), 40);
            String brokercobizsubStr = Xutil.shortCutString(node.valueOf("attribute::brokercobizsub"), 40);



            String vidcheckStr = ((node.valueOf("attribute::vidcheck")).length() > 40) ? (node.valueOf("attribute::vidcheck")).substring(0, 40) : node.valueOf("attribute::vidcheck");
            if (vidcheckStr.getBytes().length > 40) {
                byte[] origin = vidcheckStr.getBytes();
                byte[] korean = new byte[40];
                System.arraycopy(origin, 0, korean, 0, 40);
                vidcheckStr = new String(korean);
            }


            // Amounts are cut to 10 or 11 characters before the commas are removed further down,
            // so the separators count toward the limit; for example, "123,456,789" is 11
            // characters, survives, and becomes "123456789".
            String suppriceStr = ((node.valueOf("attribute::supprice")).length() > 11) ? (node.valueOf("attribute::supprice")).substring(0, 11) : node.valueOf("attribute::supprice");
            String taxStr = ((node.valueOf("attribute::tax")).length() > 10) ? (node.valueOf("attribute::tax")).substring(0, 10) : node.valueOf("attribute::tax");
            String cashStr = ((node.valueOf("attribute::cash")).length() > 11) ? (node.valueOf("attribute::cash")).substring(0, 11) : node.valueOf("attribute::cash");
            String chequeStr = ((node.valueOf("attribute::cheque")).length() > 11) ? (node.valueOf("attribute::cheque")).substring(0, 11) : node.valueOf("attribute::cheque");
            String billStr = ((node.valueOf("attribute::bill")).length() > 11) ? (node.valueOf("attribute::bill")).substring(0, 11) : node.valueOf("attribute::bill");
            String outstandStr = ((node.valueOf("attribute::outstand")).length() > 11) ? (node.valueOf("attribute::outstand")).substring(0, 11) : node.valueOf("attribute::outstand");
            String pubkindStr = ((node.valueOf("attribute::pubkind")).length() > 1) ? (node.valueOf("attribute::pubkind")).substring(0, 1) : node.valueOf("attribute::pubkind");
            String pubstatusStr = ((node.valueOf("attribute::pubstatus")).length() > 1) ? (node.valueOf("attribute::pubstatus")).substring(0, 1) : node.valueOf("attribute::pubstatus");
            String attachtypeStr = ((node.valueOf("attribute::attachtype")).length() > 1) ? (node.valueOf("attribute::attachtype")).substring(0, 1) : node.valueOf("attribute::attachtype");

            String dateStr = ((node.valueOf("attribute::date")).length() > 14) ? (node.valueOf("attribute::date")).substring(0, 14) : node.valueOf("attribute::date");
            String smsStr = ((node.valueOf("attribute::sms")).length() > 11) ? (node.valueOf("attribute::sms")).substring(0, 11) : node.valueOf("attribute::sms");

            // nts issue id
            String ntsissueidStr = ((node.valueOf("attribute::nts_issueid")).length() > 24) ? (node.valueOf("attribute::nts_issueid")).substring(0, 24) : node.valueOf("attribute::nts_issueid");
            String orgntsissueidStr = ((node.valueOf("attribute::org_nts_issueid")).length() > 24) ? (node.valueOf("attribute::org_nts_issueid")).substring(0, 24) : node.valueOf("attribute::org_nts_issueid");
            // docattr starts as "O" and becomes "E" only when nts_issueid is present and its
            // characters 8 to 15 differ from Util.KFTC_NTS_REGNO. An empty nts_issueid leaves "O".
            String docattr = "O";
            if (ntsissueidStr.length() > 0) {
                if (!ntsissueidStr.substring(8, 16).equals(Util.KFTC_NTS_REGNO)) docattr = "E";
            }

            // resseq is the call's timestamp followed by the node index plus 10000; for example,
            // node 3 gives nowdate + "10003". The index counts all matched nodes, including
            // skipped ones, so suffixes can have gaps. Adding 10000 keeps the suffix at five
            // digits for the first 90000 nodes.
            dateL = (long) i + 10000L;
            resseqStr = nowdate + dateL;

            eleMap.put("resseq", resseqStr);
            eleMap.put("doctype", doctypeStr);
            eleMap.put("ebillkind", ebillkindStr);
            eleMap.put("doccode", doccodeStr);
            eleMap.put("customs", customsStr);
            // An empty taxsnum1 falls back to the generated resseq, so every record carries a
            // non-empty taxsnum1.
            if (taxsnum1Str.length() <= 0) taxsnum1Str = resseqStr;
            eleMap.put("taxsnum", taxsnumStr);
            eleMap.put("taxsnum1", taxsnum1Str);
            eleMap.put("taxsnum2", taxsnum2Str);
            eleMap.put("taxsnum3", taxsnum3Str);

            eleMap.put("docattr", docattr);
            eleMap.put("origin", originStr);
            eleMap.put("pubdate", pubdateStr);

            eleMap.put("systemcode", systemcodeStr);
            // A one-character pubtype passes through unchanged. The two-character "RS" maps to "R"
            // and "RR" maps to "S". An empty value matches none of these, so, like any other
            // two-character value, it leaves no pubtype key in the record.
            if (pubtypeStr.length() == 1) {
                eleMap.put("pubtype", pubtypeStr);
            } else {
                if (pubtypeStr.equals("RS")) {
                    eleMap.put("pubtype", "R");
                } else if (pubtypeStr.equals("RR")) {
                    eleMap.put("pubtype", "S");
                }
            }
            eleMap.put("pubform", pubformStr);
            eleMap.put("remarks", remarksStr);
            eleMap.put("remarks2", remarks2Str);
            eleMap.put("remarks3", remarks3Str);

            eleMap.put("memid", memidStr);
            eleMap.put("memdeptname", memdeptnameStr);
            eleMap.put("memname", memnameStr);
            eleMap.put("email", emailStr);
            eleMap.put("tel", telStr);

            eleMap.put("coregno", coregnoStr);
            eleMap.put("cotaxregno", cotaxregnoStr);
            eleMap.put("coname", conameStr);
            eleMap.put("coceo", coceoStr);
            eleMap.put("coaddr", coaddrStr);
            eleMap.put("cobiztype", cobiztypeStr);
            eleMap.put("cobizsub", cobizsubStr);

            eleMap.put("vidcheck", vidcheckStr);

            eleMap.put("recmemid", recmemidStr);
            eleMap.put("recmemname", recmemnameStr);
            eleMap.put("recemail", recemailStr);
            eleMap.put("rectel", rectelStr);
            eleMap.put("recmemdeptname", recmemdeptnameStr);
            eleMap.put("recmemid2", recmemid2Str);
            eleMap.put("recmemname2", recmemname2Str);
            eleMap.put("recemail2", recemail2Str);
            eleMap.put("rectel2", rectel2Str);
            eleMap.put("recmemdeptname2", recmemdeptname2Str);

            eleMap.put("reccoregno", reccoregnoStr);
            eleMap.put("reccotaxregno", reccotaxregnoStr);
            eleMap.put("recconame", recconameStr);
            eleMap.put("reccoceo", reccoceoStr);
            eleMap.put("reccoaddr", reccoaddrStr);
            eleMap.put("reccobiztype", reccobiztypeStr);
            eleMap.put("reccobizsub", reccobizsubStr);
            eleMap.put("reccoregnotype", reccoregnotypeStr);

            eleMap.put("brokermemid", brokermemidStr);
            eleMap.put("brokermemname", brokermemnameStr);
            eleMap.put("brokermemdeptname", brokermemdeptnameStr);
            eleMap.put("brokeremail", brokeremailStr);
            eleMap.put("brokertel", brokertelStr);
            eleMap.put("brokercoregno", brokercoregnoStr);
            eleMap.put("brokercotaxregno", brokercotaxregnoStr);
            eleMap.put("brokerconame", brokerconameStr);
            eleMap.put("brokercoceo", brokercoceoStr);
            eleMap.put("brokercoaddr", brokercoaddrStr);
            eleMap.put("brokercobiztype", brokercobiztypeStr);
            eleMap.put("brokercobizsub", brokercobizsubStr);

            // replaceAll takes a regex, but "," has no special meaning in one, so this removes
            // every comma; for example, "1,500" becomes "1500".
            suppriceStr = suppriceStr.replaceAll(",", "");
            eleMap.put("supprice", suppriceStr);

            taxStr = taxStr.replaceAll(",", "");
            eleMap.put("tax", taxStr);

            cashStr = cashStr.replaceAll(",", "");
            eleMap.put("cash", cashStr);

            chequeStr = chequeStr.replaceAll(",", "");
            eleMap.put("cheque", chequeStr);

            billStr = billStr.replaceAll(",", "");
            eleMap.put("bill", billStr);

            outstandStr = outstandStr.replaceAll(",", "");
            eleMap.put("outstand", outstandStr);

            eleMap.put("senddate", dateStr);

            // Re-selects the same itemlist children found at the top of the loop; there is at
            // least one, because nodes without any were already skipped.
            childNodeList = node.selectNodes("itemlist");
            itemlistList = new ArrayList();

            for (int j = 0; j < childNodeList.size(); j++) {
                childNode = (Node) childNodeList.get(j);
                HashMap itemlistMap = new HashMap();

                // seqid keeps 21 characters; an empty one is generated further down.
                seqidStr = ((childNode.valueOf("attribute::seqid")).length() > 21) ? (childNode.valueOf("attribute::seqid")).substring(0, 21) : childNode.valueOf("attribute::seqid");

                String itemdateStr = ((childNode.valueOf("attribute::itemdate")).length() > 8) ? (childNode.valueOf("attribute::itemdate")).substring(0, 8) : childNode.valueOf("attribute::itemdate");
                String itemnameStr = ((childNode.valueOf("attribute::itemname")).length() > 100) ? (childNode.valueOf("attribute::itemname")).substring(0, 100) : childNode.valueOf("attribute::itemname");
                if (itemnameStr.getBytes().length > 100) {
                    byte[] origin = itemnameStr.getBytes();
                    byte[] korean = new byte[100];
                    System.arraycopy(origin, 0, korean, 0, 100);
                    itemnameStr = new String(korean);
                }
                String itemtypeStr = ((childNode.valueOf("attribute::itemtype")).length() > 60) ? (childNode.valueOf("attribute::itemtype")).substring(0, 60) : childNode.valueOf("attribute::itemtype");
                if (itemtypeStr.getBytes().length > 60) {
                    byte[] origin = itemtypeStr.getBytes();
                    byte[] korean = new byte[60];
                    System.arraycopy(origin, 0, korean, 0, 60);
                    itemtypeStr = new String(korean);
                }

                String itemqtyStr = ((childNode.valueOf("attribute::itemqty")).length() > 18) ? (childNode.valueOf("attribute::itemqty")).substring(0, 18) : childNode.valueOf("attribute::itemqty");
                String itempriceStr = ((childNode.valueOf("attribute::itemprice")).length() > 18) ? (childNode.valueOf("attribute::itemprice")).substring(0, 18) : childNode.valueOf("attribute::itemprice");
                String itemsuppriceStr = ((childNode.valueOf("attribute::itemsupprice")).length() > 18) ? (childNode.valueOf("attribute::itemsupprice")).substring(0, 18) : childNode.valueOf("attribute::itemsupprice");
                String itemtaxStr = ((childNode.valueOf("attribute::itemtax")).length() > 18) ? (childNode.valueOf("attribute::itemtax")).substring(0, 18) : childNode.valueOf("attribute::itemtax");
                String itemremarksStr = ((childNode.valueOf("attribute::itemremarks")).length() > 100) ? (childNode.valueOf("attribute::itemremarks")).substring(0, 100) : childNode.valueOf("attribute::itemremarks");
                if (itemremarksStr.getBytes().length > 100) {
                    byte[] origin = itemremarksStr.getBytes();
                    byte[] korean = new byte[100];
                    System.arraycopy(origin, 0, korean, 0, 100);
                    itemremarksStr = new String(korean);
                }
                // A missing seqid is built from the timestamp, the node index plus 10000 and the
                // item index plus 1000; for example, node 3, item 2 gives nowdate + "10003" +
                // "1002".
                if (seqidStr.equals("")) seqidStr = nowdate + (i + 10000) + "" + (j + 1000);

                // Every item line carries its record's resseq as detailseqid, which links the line
                // to its parent record.
                itemlistMap.put("detailseqid", resseqStr);
                itemlistMap.put("seqid", seqidStr);
                itemlistMap.put("itemdate", itemdateStr);
                // The text fields pass through Util.toEnglish before storage; the quantities and
                // amounts below do not.
                itemlistMap.put("itemname", Util.toEnglish(itemnameStr));
                itemlistMap.put("itemtype", Util.toEnglish(itemtypeStr));
                // Numeric fields are stored as Double after comma removal and are left out when
                // empty; for example, "1,200.5" becomes 1200.5. A value that is still not a number
                // makes new Double throw NumberFormatException, which ends the whole call.
                if (!itemqtyStr.replaceAll(",", "").isEmpty()) {
                    itemlistMap.put("itemqty", new Double(itemqtyStr.replaceAll(",", "")));
                }
                if (!itempriceStr.replaceAll(",", "").isEmpty()) {
                    itemlistMap.put("itemprice", new Double(itempriceStr.replaceAll(",", "")));
                }
                if (!itemsuppriceStr.replaceAll(",", "").isEmpty()) {
                    itemlistMap.put("itemsupprice", new Double(itemsuppriceStr.replaceAll(",", "")));
                }
                if (!itemtaxStr.replaceAll(",", "").isEmpty()) {
                    itemlistMap.put("itemtax", new Double(itemtaxStr.replaceAll(",", "")));
                }
                itemlistMap.put("itemremarks", Util.toEnglish(itemremarksStr));
                logger.debug(" itemlist map {}",itemlistMap);
                itemlistList.add(itemlistMap);
            }
            // The item lines are stored as an ArrayList of maps, unlike the DATA-keyed maps used
            // for the records themselves.
            eleMap.put("itemlist", itemlistList);

            eleMap.put("pubkind", pubkindStr);
            eleMap.put("pubcode", pubcodeStr);
            // loadstatus is always "1" for records produced by this method.
            eleMap.put("loadstatus", "1");
            eleMap.put("pubstatus", pubstatusStr);
            eleMap.put("sms", smsStr);
            eleMap.put("ntsissueid", ntsissueidStr);
            eleMap.put("orgntsissueid", orgntsissueidStr);

            // The node's own trimmed text, if any, is its base64 payload. It is filed under XML
            // with the record's doccode, pubcode and attachtype, and the date fills both
            // statusdate and senddate.
            String dataStr = node.getText().trim();
            if (dataStr.length() > 0) {
                HashMap eleDataMap = new HashMap();

                eleDataMap.put("dockind", doccodeStr);
                eleDataMap.put("pubcode", pubcodeStr);
                eleDataMap.put("attachtype", attachtypeStr);
                eleDataMap.put("statusdate", dateStr);
                eleDataMap.put("senddate", dateStr);

                String realvalue = new String(base64.decode(dataStr));

                eleDataMap.put("xmldata", realvalue);

                xmlM.put("DATA" + xmlCnt++, eleDataMap);
            }
            // The record is stored whether or not a payload was found, so the SALEEBILL and XML
            // counts can differ.
            saleebillM.put("DATA" + saleebillCnt++, eleMap);
        }

        saleebillM.put("DATA_LIST_SIZE", saleebillCnt + "");

        // Extra payload nodes come from the fixed path Util.ADDDATALISTID, whatever xpath was
        // given. They are appended to the same XML map and continue xmlCnt, so their DATA keys
        // follow those of the record payloads.
        List amList = document.selectNodes(Util.ADDDATALISTID);
        // add xml data
        for (int j = 0; j < amList.size(); j++) {
            Node node = (Node) amList.get(j);
            String dataStr = node.getText().trim();


            String pubcodeStr = ((node.valueOf("attribute::pubcode")).length() > 50) ? (node.valueOf("attribute::pubcode")).substring(0, 50) : node.valueOf("attribute::pubcode");
            String doccodeStr = ((node.valueOf("attribute::doccode")).length() > 2) ? (node.valueOf("attribute::doccode")).substring(0, 2) : node.valueOf("attribute::doccode");
            String attachtypeStr = ((node.valueOf("attribute::attachtype")).length() > 1) ? (node.valueOf("attribute::attachtype")).substring(0, 1) : node.valueOf("attribute::attachtype");
            String dateStr = ((node.valueOf("attribute::date")).length() > 14) ? (node.valueOf("attribute::date")).substring(0, 14) : node.valueOf("attribute::date");

            // An extra node needs both a pubcode and non-empty text. Unlike record payloads, it
            // has no itemlist requirement and its pubcode gets no byte cut.
            if (pubcodeStr.length() > 0 && dataStr.length() > 0) {
                HashMap eleDataMap = new HashMap();

                eleDataMap.put("dockind", doccodeStr);
                eleDataMap.put("pubcode", pubcodeStr);
                eleDataMap.put("attachtype", attachtypeStr);
                eleDataMap.put("statusdate", dateStr);
                eleDataMap.put("senddate", dateStr);

                String realvalue = new String(base64.decode(dataStr));

                eleDataMap.put("xmldata", realvalue);

                xmlM.put("DATA" + xmlCnt++, eleDataMap);
            }
        }

        // The XML count is set only after both payload sources have been added, so it covers both.
        xmlM.put("DATA_LIST_SIZE", xmlCnt + "");

        resultM.put("SALEEBILL", saleebillM);
        resultM.put("XML", xmlM);

        return resultM;
    }

    /**
     * Gets nts hist.
     *
     * @param xpath the xpath
     * @return the nts hist
     * @throws Exception the exception
     */
    public HashMap getNtsHist(String xpath) throws Exception {
        logger.debug(" getNtsHist call!!! ");
        // Produces one EB_NTS_HIST entry per matched node, with none filtered out. The attributes
        // issueid, stat, result, sendtime and msg are stored under nts_-prefixed keys, and pubcode
        // keeps up to 64 characters.
        HashMap histM = new HashMap();
        HashMap resultM = new HashMap();

        List aList = document.selectNodes(xpath);
        histM.put("DATA_LIST_SIZE", aList.size() + "");
        logger.debug(" PATH_" + xpath + "_DATA_LIST_SIZE alist.size_ " + aList.size() + "_");
        for (int i = 0; i < aList.size(); i++) {
            Node node = (Node) aList.get(i);
            HashMap eleStatusMap = new HashMap();

            String pubcodeStr = ((node.valueOf("attribute::pubcode")).length() > 64) ? (node.valueOf("attribute::pubcode")).substring(0, 64) : node.valueOf("attribute::pubcode");
            String issueidStr = ((node.valueOf("attribute::issueid")).length() > 24) ? (node.valueOf("attribute::issueid")).substring(0, 24) : node.valueOf("attribute::issueid");

            String pubdateStr = ((node.valueOf("attribute::pubdate")).length() > 8) ? (node.valueOf("attribute::pubdate")).substring(0, 8) : node.valueOf("attribute::pubdate");
            String statStr = ((node.valueOf("attribute::stat")).length() > 2) ? (node.valueOf("attribute::stat")).substring(0, 2) : node.valueOf("attribute::stat");
            String resultStr = ((node.valueOf("attribute::result")).length() > 6) ? (node.valueOf("attribute::result")).substring(0, 6) : node.valueOf("attribute::result");
            String sendtimeStr = ((node.valueOf("attribute::sendtime")).length() > 14) ? (node.valueOf("attribute::sendtime")).substring(0, 14) : node.valueOf("attribute::sendtime");
            String msgStr = ((node.valueOf("attribute::msg")).length() > 512) ? (node.valueOf("attribute::msg")).substring(0, 512) : node.valueOf("attribute::msg");

            eleStatusMap.put("pubcode", pubcodeStr);
            eleStatusMap.put("nts_issueid", issueidStr);
            eleStatusMap.put("pubdate", pubdateStr);
            eleStatusMap.put("nts_stat", statStr);
            eleStatusMap.put("nts_result", resultStr);
            eleStatusMap.put("nts_datetime", sendtimeStr);
            eleStatusMap.put("nts_msg", msgStr);

            histM.put("DATA" + i, eleStatusMap);
        }
        // The records are wrapped under EB_NTS_HIST; their count sits inside that sub-map, not at
        // the top level.
        resultM.put("EB_NTS_HIST", histM);

        return resultM;
    }

    // createDocument
    public Element createDocument(String rootElementName) throws Exception{
        // Discards any loaded document and starts an empty one whose root element is named
        // rootElementName. The root is returned so callers can add children to it directly.
        document = DocumentHelper.createDocument();
        return document.addElement(rootElementName);
    }

    // add
    public Element addElement(String xpath, String name) throws Exception{
        // Uses the first node matching xpath and returns the new child element. dom4j returns null
        // when nothing matches, so an unmatched path ends in NullPointerException here, and a
        // match that is not an element fails the cast.
        Element elem = (Element)document.selectSingleNode(xpath);
        return elem.addElement(name);
    }

    public Element addText(String xpath, String text) throws Exception{
        Element elem = (Element)document.selectSingleNode(xpath);
        // addText appends to any text the element already has and returns the element itself, not
        // a text node; setText replaces the text instead.
        return elem.addText(text);
    }

    public Element addAttribute(String xpath, String name, String value) throws Exception{
        Element elem = (Element)document.selectSingleNode(xpath);
        // In dom4j, addAttribute replaces an existing attribute with the same name, so this method
        // also updates values; it returns the element.
        return elem.addAttribute(name, value);
    }

    public Element addAttributeOrder(String xpath, String name, String value, int order) throws Exception{
        List list = document.selectNodes(xpath);
        // order is a zero-based index into all matches, so order 2 targets the third match. An
        // index past the end throws IndexOutOfBoundsException.
        Element elem = (Element) list.get(order);
        return elem.addAttribute(name, value);
    }

    public List getElementList(String xpath) throws Exception{
        // Returns the dom4j result list for xpath; when nothing matches it is an empty list, not
        // null.
        return document.selectNodes(xpath);
    }

    // read
    public List getElementList(String xpath, String sub) throws Exception{
        // The second argument is a comparison XPath: dom4j sorts the matches by its value on each
        // node, so "@seq", for example, orders them by their seq attribute.
        return document.selectNodes(xpath, sub);
    }

    // set
    public void setText(String xpath, String text) throws Exception{
        Element elem = (Element)document.selectSingleNode(xpath);
        // setText replaces all existing text content of the first match instead of appending to
        // it.
        elem.setText(text);
    }

    public void setAttribute(String xpath, String name, String value) throws Exception{
        Element elem = (Element)document.selectSingleNode(xpath);
        // Has the same effect as addAttribute, replacing any existing value of that name, but
        // returns nothing.
        elem.addAttribute(name, value);
    }

    public Element setAttributeOrder(String xpath, String name, String value, int order) throws Exception{
        List list = document.selectNodes(xpath);
        // Works like addAttributeOrder, with the same zero-based index and the same exception when
        // the index is out of range.
        Element elem = (Element) list.get(order);
        return elem.addAttribute(name, value);
    }

    // remove
    public void remove(String xpath) throws Exception{
        Node node = document.selectSingleNode(xpath);
        // Detaches only the first match from its parent, leaving other matches in place. When
        // nothing matches, the node is null and detach throws NullPointerException.
        node.detach();
    }

    // write
    public void writeTo(OutputStream os) throws Exception {
        // Pretty printing adds indentation and line breaks, so whitespace in the output can differ
        // from what was parsed. The encoding is written into the XML declaration and also used to
        // encode the bytes.
        OutputFormat format = OutputFormat.createPrettyPrint();
        format.setEncoding(this.defaultEncoding);

        XMLWriter writer = new XMLWriter(os, format);
        writer.write(document);
    }

    /**
     * Works like the one-argument writeTo with an encoding chosen by the caller; defaultEncoding
     * is left unchanged.
     */
    public void writeTo(OutputStream os, String encoding) throws Exception{
        OutputFormat format = OutputFormat.createPrettyPrint();
        format.setEncoding(encoding);

        XMLWriter writer = new XMLWriter(os, format);
        writer.write(document);
    }

    public String getXML() throws Exception{
        // Serialises the document into memory in defaultEncoding before converting the bytes to
        // text.
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        OutputFormat format = OutputFormat.createPrettyPrint();
        format.setEncoding(this.defaultEncoding);

        XMLWriter writer = new XMLWriter(os, format);
        writer.write(document);

        // toString() decodes the buffer with the platform default charset, not with
        // defaultEncoding, so the two must agree for non-ASCII text to come back unchanged.
        return os.toString();
    }
}
