/*
 * Builds envelope XML documents around a business document, and also pulls a flat map of header,
 * party and amount fields out of several layouts of that document. The two builders parse the
 * input only to get its root and a Document to reuse. They replace that root with a new
 * ApplicationArea envelope and serialize it, cut the string just before the root's end tag, splice
 * the raw body text back in, and reparse the result. The extractors parse the input, read
 * attributes through BillUtil.getXPathValue and store them under fixed keys in a HashMap. Three of
 * the four then set a loadstatus code, which stays "0" unless the first failing check overwrites
 * it and returns early. No instance state exists; the only shared values are the static Namespace
 * constants and the logger.
 */
package com.fendetra.util;

import java.util.HashMap;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every method is static and builds a fresh Document or HashMap on each call, so calls do not
 * share working data.
 */
public class CnttDealSpecOtherUtil
{

    private static final Logger logger = LoggerFactory.getLogger(CnttDealSpecOtherUtil.class);

    /**
     * Has an empty prefix, so elements created in it serialize unprefixed under a default xmlns
     * declaration; the builders' end-tag search depends on that unprefixed form.
     */
    public static final Namespace NAMESPACE1 = Namespace.getNamespace("http://www.branotra.or.kr/tbs");

    public static final Namespace NAMESPACE2 = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");

    /**
     * SignatureValue elements are written with the branotra prefix from this namespace.
     */
    public static final Namespace NAMESPACE3 = Namespace.getNamespace("branotra", "http://www.branotra.or.kr/xmldsig");

    /**
     * Same URI and same empty prefix as NAMESPACE1.
     */
    public static final Namespace NAMESPACE4 = Namespace.getNamespace("http://www.branotra.or.kr/tbs");

    public static final Namespace SCHEMALOCATION = Namespace
    .getNamespace("schemaLocation","http://www.kiec.or.kr/kis http://www.kiec.or.kr/kis/TaxInvoice.xsd http://www.branotra.or.kr/xmldsig http://www.branotra.or.kr/xmldsig/branotra-xmldsig-core-schema.xsd");

    public static final String getPathNameSpace = "http://www.branotra.or.kr/branotra";

    
    /**
     * Wraps the DataArea of xmlOriginStr in an envelope whose ApplicationArea carries the creation
     * time, service identifier, publication code, and empty signature and extension placeholders.
     * The input must contain a literal <DataArea> opening tag; if it is missing, indexOf gives -1
     * and substring throws. Exceptions from the parse, serialize and substring calls are not
     * caught here.
     */
    public static Document bulidCnttXMLNEW(String  xmlOriginStr,String  pubCodeStr, String xslStr, String dateStr, String serviceIDStr) throws Exception
    {
        int find = 0;

        // The input is parsed only for its root name and a Document to reuse; its tree is dropped
        // when the root is detached below.
        Document rootDoc = BillUtil.toDocument(xmlOriginStr, true);

        String rootName = new String();

        // getName() of a JDOM element is the local name without prefix, so an input root x:Bill
        // yields Bill; the cipherdoc fallback applies only when the trimmed name is empty.
        rootName = rootDoc.getRootElement().getName().trim();

        if(rootName.length() <= 0)
        {
            rootName = "cipherdoc";
        }

        // The new root keeps the input root's local name but is placed in NAMESPACE1, whatever
        // namespace the input root had.
        Element root = new Element(rootName, NAMESPACE1);

        // Body bounds come from the raw string, not the parsed tree: they run from the first
        // <DataArea> to the end of the last </DataArea>, tags included. For
        // "<R><DataArea><x/></DataArea></R>", firstIndex is 3 and lastIndex is 3+10+4+11 = 28, so
        // the body is the whole DataArea element. Only an opening tag written exactly as
        // <DataArea> matches; one with attributes or a prefix is not found.
        int firstIndex = xmlOriginStr.indexOf("<DataArea>");

        int lastIndex = xmlOriginStr.lastIndexOf("</DataArea>") + "</DataArea>".length();

        String  xmlBodyStr = xmlOriginStr.substring(firstIndex, lastIndex);

        Element applicationArea = null;
        Element signature = null;

        applicationArea = new Element("ApplicationArea", NAMESPACE1);
        signature = new Element("Signature", NAMESPACE1);


        // Every envelope element is created in NAMESPACE1 except the two SignatureValue elements,
        // which use NAMESPACE3 and so carry its prefix.
        Element serviceID = new Element("ServiceID.Identifier", NAMESPACE1);
        Element createTime = new Element("Creation.DateTime", NAMESPACE1);
        Element extension = new Element("Extension", NAMESPACE1);
        Element signature_value = new Element("SignatureValue",NAMESPACE3);    
        Element docAddInfo = new Element("Doc_Add_Info",NAMESPACE1); 
        Element supplierPartyImage = new Element("SupplierPartyImage",NAMESPACE1);
        Element brokerPartyImage = new Element("BrokerPartyImage",NAMESPACE1);
        Element sms = new Element("SMS",NAMESPACE1);
        Element signer = new Element("Signer",NAMESPACE1);
        Element docShowType = new Element("DocShowType",NAMESPACE1);
        Element PubCode = new Element("PubCode",NAMESPACE1);
        

        // dateStr and serviceIDStr are stored verbatim; no format is checked here.
        createTime.setText(dateStr);
        serviceID.setText(serviceIDStr);        

        signature.addContent(signature_value);
        
        // Extension children are written in the order they are added: SupplierPartyImage,
        // BrokerPartyImage, PubCode, Signer, SMS, DocShowType, Doc_Add_Info.
        extension.addContent(supplierPartyImage);
        extension.addContent(brokerPartyImage);
        extension.addContent(PubCode);
        extension.addContent(signer);
        extension.addContent(sms);
        extension.addContent(docShowType);
        extension.addContent(docAddInfo);


        // A second signature block, Signature1, holds its own SignatureValue; only this builder
        // adds it, between Signature and ServiceID.Identifier.
        Element signatureCntt = new Element("Signature1", NAMESPACE1);
        Element signature_valueCntt = new Element("SignatureValue",NAMESPACE3);
        signatureCntt.addContent(signature_valueCntt);

        // The attributes are present but empty, so these placeholders appear in the output with no
        // values.
        docAddInfo.setAttribute("DocStateImg","");
        docAddInfo.setAttribute("DocSignImg","");

        docShowType.setAttribute("ShowColor","");
        docShowType.setAttribute("ShowFormat","");
        
        PubCode.setText(pubCodeStr);
        

        // ApplicationArea children appear in this order: Creation.DateTime, Signature, Signature1,
        // ServiceID.Identifier, Extension.
        applicationArea.addContent(createTime);
        applicationArea.addContent(signature);
        applicationArea.addContent(signatureCntt);
        applicationArea.addContent(serviceID);
        applicationArea.addContent(extension);


        // Declaring NAMESPACE3 on the root puts the branotra prefix in scope for the whole
        // document, including the body text spliced in below, and not only for the SignatureValue
        // elements.
        root.addNamespaceDeclaration(NAMESPACE3);

        root.addContent(applicationArea);

        // Setting text after the element is attached still takes effect, because signature_value
        // is the same object now held inside Signature.
        signature_value.setText("");


        sms.setText("");
        signer.setText("");

        //Elements 0객체를 루트에 놓는다.

        rootDoc.detachRootElement();

         // Detaching first and then setting the new root reuses the parsed Document, so the
         // serialized string holds only the envelope; the original DataArea is added back as text
         // below.
         rootDoc.setRootElement(root);

        // getDocument() on a JDOM Document returns that same document, so newDoc and rootDoc are
        // one object.
        Document newDoc = rootDoc.getDocument();

        // The splice below needs this string to write the root's end tag as a separate unprefixed
        // </name>. The root has ApplicationArea as content and NAMESPACE1 has no prefix, which is
        // the form the search expects.
        String rootXml = BillUtil.toString(newDoc, false);


        String splicedXml = new String();

        // find is the start of the root's end tag; everything before it is kept, and the tag
        // itself is written again after the body.
        find = rootXml.indexOf("</" + root.getName() + ">");

        splicedXml = rootXml.substring(0, find);

        // Example: with root name Bill, "...</ApplicationArea></Bill>" becomes
        // "...</ApplicationArea><DataArea>...</DataArea></Bill>". When reparsed, unprefixed body
        // elements that declare no namespace of their own fall into the root's default namespace.
        splicedXml = splicedXml + xmlBodyStr + "</" + root.getName() + ">";

        // Reparsing checks that the spliced text is well-formed and returns a tree in which the
        // body is real elements rather than text.
        return BillUtil.toDocument(splicedXml, true);

    }    

    

    /**
     * Builds the same kind of envelope, but always under a cipherdoc root, without a Signature1
     * block, and with the body rewrapped in a new unprefixed DataArea. If the input contains a
     * literal <DataArea>, the body is the text between the first such tag and the last
     * </DataArea>. Otherwise the body is everything between the input root's bare opening and end
     * tags, so a document without DataArea becomes the DataArea content.
     */
    public static Document bulidOtherXMLNEW(String  xmlOriginStr,String  pubCodeStr, String dateStr, String serviceIDStr) throws Exception
    {
        int finddata = 0;

        // finddata only chooses which tag pair bounds the body; the search runs on raw text, and
        // only an exact <DataArea> counts.
        finddata = xmlOriginStr.indexOf("<DataArea>");

        // The parsed tree supplies the root name used when no DataArea tag exists, and it is
        // discarded when the root is replaced below.
        Document rootDoc = BillUtil.toDocument(xmlOriginStr, true);

        Element rootElement = rootDoc.getRootElement();

        String oxmlRootStr = new String();

        String  xmlBodyStr = new String();

        if(finddata == -1)
        {
            oxmlRootStr = rootElement.getName();
        }else{
            oxmlRootStr = "DataArea";
        }

        // Unlike bulidCnttXMLNEW, the bounds here exclude the tags themselves. For
        // "<Doc><A/></Doc>" with no DataArea, oxmlRootStr is Doc, firstIndex is 0+5 = 5, lastIndex
        // is 9, and the body is "<A/>". The root's opening tag must appear exactly as <Name>, with
        // no prefix or attributes, for this search to find it.
        int firstIndex = xmlOriginStr.indexOf("<" + oxmlRootStr + ">") + ("<" + oxmlRootStr + ">").length();

        int lastIndex = xmlOriginStr.lastIndexOf("</" + oxmlRootStr + ">");

        xmlBodyStr = xmlOriginStr.substring(firstIndex, lastIndex);

        Element root = null;

        Element applicationArea = null;

          Element dataArea = null;

          Element signature = null;

              // The root name is fixed here, whatever the input root was called.
              root = new Element("cipherdoc", NAMESPACE1);

              applicationArea = new Element("ApplicationArea", NAMESPACE1);

              dataArea = new Element("DataArea", NAMESPACE1);

              signature = new Element("Signature", NAMESPACE1);


              Element serviceID = new Element("ServiceID.Identifier", NAMESPACE1);

              Element createTime = new Element("Creation.DateTime", NAMESPACE1);

              Element extension = new Element("Extension", NAMESPACE1);
              
              Element signature_value = new Element("SignatureValue",NAMESPACE3);    

                
              Element docAddInfo = new Element("Doc_Add_Info",NAMESPACE1); 
              Element supplierPartyImage = new Element("SupplierPartyImage",NAMESPACE1);
              Element brokerPartyImage = new Element("BrokerPartyImage",NAMESPACE1);
              Element sms = new Element("SMS",NAMESPACE1);
              Element signer = new Element("Signer",NAMESPACE1);
              Element docShowType = new Element("DocShowType",NAMESPACE1);
              Element PubCode = new Element("PubCode",NAMESPACE1);


              createTime.setText(dateStr);
              serviceID.setText(serviceIDStr);

              //서비스 아이디 추가
              applicationArea.addContent(createTime);
              applicationArea.addContent(signature);
              applicationArea.addContent(serviceID);
              applicationArea.addContent(extension);
              // Signature is already inside ApplicationArea; adding SignatureValue to it now still
              // places the value in the tree, because the element is the same object.
              signature.addContent(signature_value);
              
              extension.addContent(supplierPartyImage);
              extension.addContent(brokerPartyImage);
              extension.addContent(PubCode);
              extension.addContent(signer);
              extension.addContent(sms);
              extension.addContent(docShowType);
              extension.addContent(docAddInfo);
             

              docAddInfo.setAttribute("DocStateImg","");
              docAddInfo.setAttribute("DocSignImg","");

              docShowType.setAttribute("ShowColor","");
              docShowType.setAttribute("ShowFormat","");
              
              PubCode.setText(pubCodeStr);           

              // This sets a single space where bulidCnttXMLNEW sets an empty string, so this
              // SignatureValue holds whitespace text rather than none.
              signature_value.setText(" ");

              sms.setText("");
              signer.setText("");

              // Same prefix declaration as in bulidCnttXMLNEW, so the branotra prefix is in scope
              // for the rewrapped body.
              root.addNamespaceDeclaration(NAMESPACE3);

              root.addContent(applicationArea);

              //Elements 0객체를 루트에 놓는다.
              rootDoc.detachRootElement();


              // Replacing the root discards the input tree; only the xmlBodyStr text carries the
              // input content forward.
              rootDoc.setRootElement(root);

              Document newDoc = rootDoc.getDocument();

              String rootXml = BillUtil.toString(newDoc, false);


              String splicedXml = new String();

              // The cipherdoc end tag is located in the serialized envelope text, and everything
              // before it is kept.
              int find = rootXml.indexOf("</" + root.getName() + ">");

              splicedXml = rootXml.substring(0, find);

              logger.debug("newXML2 after_" + splicedXml + "_");

              // Example: "...</ApplicationArea>" plus body "<A/>" gives
              // "...</ApplicationArea><DataArea><A/></DataArea></cipherdoc>". The new DataArea has
              // no xmlns, so on reparse it and any unprefixed body elements without their own
              // declaration take the tbs default namespace.
              splicedXml = splicedXml + "<DataArea>" + xmlBodyStr + "</DataArea></" + root.getName() + ">";

              logger.debug("newXML2 after_" + splicedXml + "_" + "xmlBodyStr_"+xmlBodyStr+"_");

            // The returned Document is a fresh parse of the spliced string.
            return BillUtil.toDocument(splicedXml, true);
    }

    

    //기타일반 거래내역서정보
    public static HashMap getDealSpecificationListEntity(String xml, String rootNameStr, String nameSpaceStr, String pubkindStr) throws Exception
    {

      // Reads docinfo, the pub, rec and broker company_info blocks, and doc_summary under
      // DataArea, then runs the checks in a fixed order. The first failing check sets loadstatus
      // and returns, so only one code is ever reported. If every check passes, loadstatus stays
      // "0".
      HashMap dataMap = new HashMap();

      Document doc = null;

      try{

          // If the whole string fails to parse, the catch retries with just the span from the
          // first <rootNameStr> to the end of the last </rootNameStr>, which drops any text before
          // and after that element.
          doc = BillUtil.toDocument(xml, true);

      }catch(Exception ex){

          logger.error("", ex);

          // The opening tag is matched without attributes. If it is absent, indexOf gives -1 and
          // substring throws, and that exception is not caught here.
          int firstIndex =  xml.indexOf("<"+rootNameStr+">");

          int lastIndex = xml.lastIndexOf("</"+rootNameStr+">")+(("</"+rootNameStr+">").length());

          String  xmlBodyStr = xml.substring(firstIndex, lastIndex);

          try{                

             doc = BillUtil.toDocument(xmlBodyStr, true);

          }catch(Exception e){                

              logger.error("", e);
              // When both parses fail, the map is returned empty with no loadstatus key, so
              // callers must handle a missing status.
              return dataMap;
          }

      }

      //Empty Namespace
      if(nameSpaceStr.length() <= 0)
      {
          // Without a namespace URI the two-argument getXPathValue is used; nameSpaceStr must not
          // be null, since length() is called on it.
          dataMap.put("taxsnum1", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:docinfo/@serialno1"));
          dataMap.put("pubdate", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:docinfo/@pubdate"));
          dataMap.put("docspec", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:docinfo/@docspec"));
          dataMap.put("pubcode", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:docinfo/@pubcode"));
          dataMap.put("ver", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:docinfo/@ver"));

          // Keys for the pub_company_info block carry no prefix, while receiver and broker keys
          // get rec and broker prefixes.
          dataMap.put("coregno", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:pub_company_info/@coregno"));
          dataMap.put("coname", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:pub_company_info/@coname"));
          dataMap.put("coceo", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:pub_company_info/@coceo"));
          dataMap.put("addr", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:pub_company_info/@addr"));
          dataMap.put("cobiztype", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:pub_company_info/@cobiztype"));
          dataMap.put("cobizsub", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:pub_company_info/@cobizsub"));
          // This second put on coname replaces the value read from @coname with the one from
          // @name, since a HashMap keeps one value per key; recconame and brokerconame follow the
          // same pattern below.
          dataMap.put("coname", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:pub_company_info/@name"));
          dataMap.put("tel", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:pub_company_info/@tel"));
          dataMap.put("email", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:pub_company_info/@email"));
          dataMap.put("memid", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:pub_company_info/@id"));

          dataMap.put("reccoregno", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:rec_company_info/@coregno"));
          dataMap.put("recconame", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:rec_company_info/@coname"));
          dataMap.put("reccoceo", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:rec_company_info/@coceo"));
          dataMap.put("recaddr", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:rec_company_info/@addr"));
          dataMap.put("reccobiztype", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:rec_company_info/@cobiztype"));
          dataMap.put("reccobizsub", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:rec_company_info/@cobizsub"));
          dataMap.put("recconame", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:rec_company_info/@name"));
          dataMap.put("rectel", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:rec_company_info/@tel"));
          dataMap.put("recemail", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:rec_company_info/@email"));
          dataMap.put("recmemid", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:rec_company_info/@id"));


          dataMap.put("brokercoregno", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:broker_company_info/@coregno"));
          dataMap.put("brokerconame", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:broker_company_info/@coname"));
          dataMap.put("brokercoceo", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:broker_company_info/@coceo"));
          dataMap.put("brokeraddr", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:broker_company_info/@addr"));
          dataMap.put("brokercobiztype", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:broker_company_info/@cobiztype"));
          dataMap.put("brokercobizsub", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:broker_company_info/@cobizsub"));
          dataMap.put("brokerconame", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:broker_company_info/@name"));

          dataMap.put("brokertel", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:broker_company_info/@tel"));
          dataMap.put("brokeremail", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:broker_company_info/@email"));
          dataMap.put("brokermemid", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:broker_company_info/@id"));

          dataMap.put("supprice", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:doc_summary/@supprice"));
          dataMap.put("tax", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:doc_summary/@tax"));
          // itemdate is read from doc_summary/@repitem, and that value is what the 513 check below
          // tests.
          dataMap.put("itemdate", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:doc_summary/@repitem"));

      }else{

          // Same paths and keys as the branch above, with nameSpaceStr passed to getXPathValue as
          // a third argument.
          dataMap.put("taxsnum1", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:docinfo/@serialno1",nameSpaceStr));
          dataMap.put("pubdate", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:docinfo/@pubdate",nameSpaceStr));
          dataMap.put("docspec", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:docinfo/@docspec",nameSpaceStr));
          dataMap.put("pubcode", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:docinfo/@pubcode",nameSpaceStr));
          dataMap.put("ver", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:docinfo/@ver",nameSpaceStr));

          dataMap.put("coregno", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:pub_company_info/@coregno",nameSpaceStr));
          dataMap.put("coname", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:pub_company_info/@coname",nameSpaceStr));
          dataMap.put("coceo", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:pub_company_info/@coceo",nameSpaceStr));
          dataMap.put("addr", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:pub_company_info/@addr",nameSpaceStr));
          dataMap.put("cobiztype", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:pub_company_info/@cobiztype",nameSpaceStr));
          dataMap.put("cobizsub", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:pub_company_info/@cobizsub",nameSpaceStr));
          dataMap.put("coname", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:pub_company_info/@name",nameSpaceStr));
          dataMap.put("tel", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:pub_company_info/@tel",nameSpaceStr));
          dataMap.put("email", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:pub_company_info/@email",nameSpaceStr));
          dataMap.put("memid", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:pub_company_info/@id",nameSpaceStr));

          dataMap.put("reccoregno", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:rec_company_info/@coregno",nameSpaceStr));
          dataMap.put("recconame", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:rec_company_info/@coname",nameSpaceStr));
          dataMap.put("reccoceo", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:rec_company_info/@coceo",nameSpaceStr));
          dataMap.put("recaddr", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:rec_company_info/@addr",nameSpaceStr));
          dataMap.put("reccobiztype", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:rec_company_info/@cobiztype",nameSpaceStr));
          dataMap.put("reccobizsub", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:rec_company_info/@cobizsub",nameSpaceStr));
          dataMap.put("recconame", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:rec_company_info/@name",nameSpaceStr));
          dataMap.put("rectel", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:rec_company_info/@tel",nameSpaceStr));
          dataMap.put("recemail", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:rec_company_info/@email",nameSpaceStr));
          dataMap.put("recmemid", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:rec_company_info/@id",nameSpaceStr));


          dataMap.put("brokercoregno", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:broker_company_info/@coregno",nameSpaceStr));
          dataMap.put("brokerconame", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:broker_company_info/@coname",nameSpaceStr));
          dataMap.put("brokercoceo", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:broker_company_info/@coceo",nameSpaceStr));
          dataMap.put("brokeraddr", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:broker_company_info/@addr",nameSpaceStr));
          dataMap.put("brokercobiztype", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:broker_company_info/@cobiztype",nameSpaceStr));
          dataMap.put("brokercobizsub", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:broker_company_info/@cobizsub",nameSpaceStr));
          dataMap.put("brokerconame", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:broker_company_info/@name",nameSpaceStr));

          dataMap.put("brokertel", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:broker_company_info/@tel",nameSpaceStr));
          dataMap.put("brokeremail", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:broker_company_info/@email",nameSpaceStr));
          dataMap.put("brokermemid", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:broker_company_info/@id",nameSpaceStr));

          dataMap.put("supprice", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:doc_summary/@supprice",nameSpaceStr));
          dataMap.put("tax", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:doc_summary/@tax",nameSpaceStr));
          dataMap.put("itemdate", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:DataArea/a:doc_summary/@repitem",nameSpaceStr));

      }

      // Each check below calls toString() on a map value, so it relies on getXPathValue having put
      // a non-null value under every key read above.
      dataMap.put("loadstatus","0");

      //전송서코드가 없는 경우
      if(dataMap.get("docspec").toString().length() <= 0) {

          dataMap.put("loadstatus","501");
          return dataMap;

      }

      //발행일이 없는 경우
      if(dataMap.get("pubdate").toString().length() <= 0) {

          dataMap.put("loadstatus","502");
          return dataMap;

      }

      //버전이 없는 경우
      if(dataMap.get("ver").toString().length() <= 0) {

          dataMap.put("loadstatus","505");
          return dataMap;

      }

      //전송서코드가 03이고 버전이 1.0인 경우
      if(dataMap.get("docspec").toString().trim().equals("03")  && dataMap.get("ver").toString().trim().equals("1.0")) {

          // Both values are trimmed before comparison, so " 03" with "1.0 " also gives 506;
          // docspec 03 with any other version passes this check.
          dataMap.put("loadstatus","506");
          return dataMap;

      }

      //회원ID가 없는 경우 (N: 공급자, 그 외: 공급받는자)
      if(pubkindStr.trim().equals("N"))
      {

          // pubkindStr is trimmed but compared case-sensitively, so only N selects the publisher
          // memid check; any other value, including n or empty, selects the recmemid check with
          // code 512.
          if(dataMap.get("memid").toString().length() <= 0) {

              dataMap.put("loadstatus","507");
              return dataMap;

          }

      }else{

          if(dataMap.get("recmemid").toString().length() <= 0) {

              dataMap.put("loadstatus","512");
              return dataMap;

          }

      }


      //공급자 사업자번호가 없는 경우
      if(dataMap.get("coregno").toString().length() <= 0) {

          dataMap.put("loadstatus","509");
          return dataMap;

      }

      //공급받는자 사업자번호가 없는 경우
      if(dataMap.get("reccoregno").toString().length() <= 0) {

          dataMap.put("loadstatus","511");
          return dataMap;

      }

      //작성일자가 없는 경우
      if(dataMap.get("itemdate").toString().length() <= 0) {

          dataMap.put("loadstatus","513");
          return dataMap;

      }

      //공급자 이메일형식이 잘못된 경우
      if(dataMap.get("email").toString().length() > 0 && dataMap.get("email").toString().indexOf("@") <= 0) {

          dataMap.put("loadstatus","551");
          return dataMap;

      }


      //공급자 이메일형식이 잘못된 경우
      if(dataMap.get("email").toString().length() > 0 && dataMap.get("email").toString().indexOf(".") <= 0) {

          // The dot check works the same way: "a@bkr" has no dot and gives 551, and ".a@b" has its
          // dot at index 0 and also gives 551. A dot anywhere after the first character passes,
          // even one before the @.
          dataMap.put("loadstatus","551");
          return dataMap;

      }

      //공급받는자 이메일형식이 잘못된 경우
      if(dataMap.get("recemail").toString().length() > 0 && dataMap.get("recemail").toString().indexOf("@") <= 0) {

          // Receiver emails get the same two tests, with code 552.
          dataMap.put("loadstatus","552");
          return dataMap;

      }

      //공급받는자 이메일형식이 잘못된 경우
      if(dataMap.get("recemail").toString().length() > 0 && dataMap.get("recemail").toString().indexOf(".") <= 0) {

          dataMap.put("loadstatus","552");
          return dataMap;

      }

      //공급자 사업자번호 자릿수 (10자리 또는 13자리 )

      if(!(dataMap.get("coregno").toString().length() == 10 || dataMap.get("coregno").toString().length() == 13) )
      {

          // Length is counted on the raw string, with no trimming and no digit check: "1234567890"
          // passes, while "123-45-67890" has 12 characters and gives 553.
          dataMap.put("loadstatus","553");
          return dataMap;

      }

      //공급받는자 사업자번호 자릿수 (10자리 또는 13자리 )

      if(!(dataMap.get("reccoregno").toString().length() == 10 || dataMap.get("reccoregno").toString().length() == 13) )
      {
          // Same length rule for the receiver, with code 554; the publisher check runs first, so
          // when both are wrong only 553 is reported.
          dataMap.put("loadstatus","554");
          return dataMap;
      }

      // Reaching here means every check passed, and loadstatus is still "0".
      return dataMap;

    }

    // 기타일반 거래내역서정보 구버전
    public static HashMap getDealSpecificationOldEntity(String xml, String pubkindStr) throws Exception
    {

        // Reads a layout without DataArea, where docinfo, the company blocks and list sit directly
        // under the root and only the root step has the a: prefix. Unlike
        // getDealSpecificationListEntity, a parse failure is not retried or caught here.
        Document doc = BillUtil.toDocument(xml, true);

        HashMap dataMap = new HashMap();

        Element root = doc.getRootElement();

        // The root's local name is taken from the document itself, so the paths below match
        // whatever the root is called.
        String rootNameStr = root.getName();
        /**
        * 사업자등록번호
        */
       String coregnoStr = new String();

       /**
        * 사업자등록번호
        */
       String reccoregnoStr = new String();

       /**
        * 발행일자
        */
       String pubdateStr = new String();

       /**
        * 회사명
        */
       String conameStr = new String();

       /**
        * 회사명
        */
       String recconameStr = new String();

       /**
        * 담당자이메일
        */
       String emailStr = new String();

       /**
        * 담당자이메일
        */
       String recemailStr = new String();

       /**
        * 회원ID
        */
       String memidStr = new String();

       /**
        * 회원ID
        */
       String recmemidStr = new String();

       /**
        * 공급가액
        */
       String suppriceStr = new String();

       /**
        * 세액
        */
       String taxStr = new String();

       /**
        * 전표번호
        */
       String taxsnum1Str = new String();

       /**
        * 작성일시
        */
       String itemdateStr = new String();

       /**
        * 서식종류(전송서)코드
        */
       String docspecStr = new String();

       /**
        * 시스템코드
        */
       String systemCodeStr = new String();

       /**
        * 발행코드
        */
       String pubCodeStr = new String();

       /**
        * 버전
        */
       String verStr = new String();

       pubdateStr = BillUtil.getXPathValue(doc, "//a:" + rootNameStr + "/docinfo/@pubdate");

        docspecStr = BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/docinfo/@docspec");

        pubCodeStr = BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/docinfo/@pubcode");

        verStr = BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/docinfo/@ver");


        coregnoStr = BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/pub_company_info/@coregno");

        conameStr = BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/pub_company_info/@coname");

        emailStr = BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/pub_company_info/@email");

        memidStr = BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/pub_company_info/@id");

        reccoregnoStr = BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/rec_company_info/@coregno");

        recconameStr = BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/rec_company_info/@coname");

        recemailStr = BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/rec_company_info/@email");

        recmemidStr= BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/rec_company_info/@id");

        // supprice, tax and itemdate come from attributes of list, whose attribute names are
        // upper-case, unlike the lower-case names used elsewhere in this layout.
        suppriceStr = BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/list/@ITEMSUPPRICE");

        taxStr = BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/list/@ITEMTAX");

        itemdateStr = BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/list/@ITEMDATE");

        // docspec, ver and itemdate are tested from their locals but are not put in the map.
        dataMap.put("pubdate", pubdateStr);
        dataMap.put("taxsnum1", taxsnum1Str);
        dataMap.put("coregno", coregnoStr);
        dataMap.put("coname", conameStr);

        dataMap.put("email", emailStr);
        dataMap.put("memid", memidStr);
        dataMap.put("reccoregno", reccoregnoStr);
        dataMap.put("recconame", recconameStr);

        dataMap.put("recemail", recemailStr);
        dataMap.put("recmemid", recmemidStr);
        dataMap.put("supprice", suppriceStr);
        dataMap.put("tax", taxStr);
        // Checks run in the same order and with the same codes as getDealSpecificationListEntity,
        // but this variant has no email checks.
        dataMap.put("loadstatus","0");

        //전송서코드가 없는 경우
        if(docspecStr.length() <= 0) {

            dataMap.put("loadstatus","501");
            return dataMap;

        }

        //발행일이 없는 경우
        if(pubdateStr.length() <= 0) {

            dataMap.put("loadstatus","502");
            return dataMap;

        }

        //버전이 없는 경우
        if(verStr.length() <= 0) {

            dataMap.put("loadstatus","505");
            return dataMap;

        }

        //전송서코드가 03이고 버전이 1.0인 경우
        if(docspecStr.trim().equals("03")  && verStr.trim().equals("1.0")) {

            dataMap.put("loadstatus","506");
            return dataMap;

        }

        //회원ID가 없는 경우 (N: 공급자, 그 외: 공급받는자)
        if(pubkindStr.trim().equals("N"))
        {

            // The same case-sensitive N test as in the list variant chooses between 507 and 512.
            if(memidStr.length() <= 0) {

                dataMap.put("loadstatus","507");
                return dataMap;

            }

        }else{

            if(recmemidStr.length() <= 0) {

                dataMap.put("loadstatus","512");
                return dataMap;

            }

        }


        //공급자 사업자번호가 없는 경우
        if(coregnoStr.length() <= 0) {

            dataMap.put("loadstatus","509");
            return dataMap;

        }

        //공급받는자 사업자번호가 없는 경우
        if(reccoregnoStr.length() <= 0) {

            dataMap.put("loadstatus","511");
            return dataMap;

        }

        //작성일자가 없는 경우
        if(itemdateStr.length() <= 0) {

            dataMap.put("loadstatus","513");
            return dataMap;

        }


        //공급자 사업자번호 자릿수 (10자리 또는 13자리 )

        if(!(coregnoStr.length() == 10 || coregnoStr.length() == 13) )
        {

            // Example: a 13-character coregno passes and a 9-character one gives 553; an empty one
            // never reaches this check, because 509 returns first.
            dataMap.put("loadstatus","553");
            return dataMap;

        }

        //공급받는자 사업자번호 자릿수 (10자리 또는 13자리 )

        if(!(reccoregnoStr.length() == 10 || reccoregnoStr.length() == 13) )
        {
            dataMap.put("loadstatus","554");
            return dataMap;
        }

        return dataMap;

    }

    //기타일반 거래내역서정보 구버전 2
    public static HashMap getDealSpecificationOld2Entity(String xml) throws Exception
    {

        // Extracts a layout with upper-case DOCINFO and TOTAL elements and camel-case attributes,
        // mapping them onto the same keys as the other extractors where they match. User fields go
        // under name, id, recname, recid, brokername and brokerid. No check runs and no loadstatus
        // is put, so every read value is returned as it is.
        Document doc = BillUtil.toDocument(xml, true);
        HashMap dataMap = new HashMap();
        Element root = doc.getRootElement();

        String rootNameStr = root.getName();

        logger.debug(" rootName_" + rootNameStr + "_");

        // The DOCINFO and TOTAL steps have no prefix, while the company_info steps use a:, so the
        // two groups are looked up under different namespace rules.
        dataMap.put("pubdate", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/DOCINFO/@pubDate"));
        dataMap.put("docspec", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/DOCINFO/@docSpec"));

        dataMap.put("taxsnum1", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/DOCINFO/@serialno"));

        dataMap.put("coregno", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:pub_company_info/@bizRegNo"));
        dataMap.put("coname", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:pub_company_info/@coName"));
        dataMap.put("coceo", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:pub_company_info/@repName"));
        dataMap.put("addr", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:pub_company_info/@coAddr"));
        dataMap.put("cobiztype", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:pub_company_info/@bizType"));
        dataMap.put("cobizsub", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:pub_company_info/@bizKind"));
        dataMap.put("name", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:pub_company_info/@userName"));
        dataMap.put("tel", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:pub_company_info/@userTelNo"));
        dataMap.put("email", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:pub_company_info/@userEmailAddr"));
        dataMap.put("id", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:pub_company_info/@userId"));


        dataMap.put("reccoregno", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:rec_company_info/@bizRegNo"));
        dataMap.put("recconame", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:rec_company_info/@coName"));
        dataMap.put("reccoceo", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:rec_company_info/@repName"));
        dataMap.put("recaddr", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:rec_company_info/@coAddr"));
        dataMap.put("reccobiztype", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:rec_company_info/@bizType"));
        dataMap.put("reccobizsub", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:rec_company_info/@bizKind"));
        dataMap.put("recname", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:rec_company_info/@userName"));
        dataMap.put("rectel", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:rec_company_info/@userTelNo"));
        dataMap.put("recemail", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:rec_company_info/@userEmailAddr"));
        dataMap.put("recid", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:rec_company_info/@userId"));

        dataMap.put("brokercoregno", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:broker_company_info/@bizRegNo"));
        dataMap.put("brokerconame", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:broker_company_info/@coName"));
        dataMap.put("brokercoceo", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:broker_company_info/@repName"));

        dataMap.put("brokeraddr", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:broker_company_info/@coAddr"));
        dataMap.put("brokercobiztype", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:broker_company_info/@bizType"));
        dataMap.put("brokercobizsub", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:broker_company_info/@bizKind"));
        dataMap.put("brokername", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:broker_company_info/@userName"));
        dataMap.put("brokertel", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:broker_company_info/@userTelNo"));
        dataMap.put("brokeremail", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:broker_company_info/@userEmailAddr"));
        dataMap.put("brokerid", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/a:broker_company_info/@userId"));

        dataMap.put("supprice", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/TOTAL/@supprice"));
        dataMap.put("tax", BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/TOTAL/@tax"));


        // The map has no ver, memid or loadstatus key; HashMap.get returns null for each of these.
        return dataMap;

    }

    //기타일반 거래내역서정보 전자지불결제
    public static HashMap getDealSpecificationOldPayEntity(String xml, String pubkindStr) throws Exception
    {

        // Reads a layout whose element and attribute names are written in Korean, all under the 증서
        // element below the root. It adds system-code and supply-amount checks to the sequence
        // used by the other validating extractors.
        Document doc = BillUtil.toDocument(xml, true);

        HashMap dataMap = new HashMap();

        Element root = doc.getRootElement();

        String rootNameStr = root.getName();
        /**
        * 사업자등록번호
        */
       String coregnoStr = new String();

       /**
        * 사업자등록번호
        */
       String reccoregnoStr = new String();

       /**
        * 발행일자
        */
       String pubdateStr = new String();

       /**
        * 회사명
        */
       String conameStr = new String();

       /**
        * 회사명
        */
       String recconameStr = new String();

       /**
        * 담당자이메일
        */
       String emailStr = new String();

       /**
        * 담당자이메일
        */
       String recemailStr = new String();

       /**
        * 회원ID
        */
       String memidStr = new String();

       /**
        * 회원ID
        */
       String recmemidStr = new String();

       /**
        * 공급가액
        */
       String suppriceStr = new String();

       /**
        * 세액
        */
       String taxStr = new String();

       /**
        * 전표번호
        */
       String taxsnum1Str = new String();

       /**
        * 작성일시
        */
       String itemdateStr = new String();

       /**
        * 서식종류(전송서)코드
        */
       String docspecStr = new String();

       /**
        * 시스템코드
        */
       String systemCodeStr = new String();

       /**
        * 발행코드
        */
       String pubCodeStr = new String();

       /**
        * 버전
        */
       String verStr = new String();

       //전표번호
       taxsnum1Str = BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/증서/@전표번호1");

       //전송서 코드
       docspecStr = BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/증서/@증서코드");

       //시스템코드
       systemCodeStr = BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/증서/@시스템코드");

       //발행코드
       pubCodeStr = BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/증서/@발행코드");

       //버전
       verStr = BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/증서/@버전");

       //발행일시
       pubdateStr = BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/증서/@발행일시");

       //공급자사업자번호
       coregnoStr = BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/증서/공급자/사업자/@등록번호");

       //공급자회사명
       conameStr = BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/증서/공급자/사업자/@회사명");

       //공급자이메일
       emailStr = BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/증서/공급자/@담당자EMAIL");

       //공급자ID
       memidStr = BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/증서/공급자/@담당자ID");

       //공급받는자사업자번호
       reccoregnoStr = BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/증서/공급받는자/사업자/@등록번호");

       //공급받는자회사명
       recconameStr = BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/증서/공급받는자/사업자/@회사명");

       //공급받는자이메일
       recemailStr = BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/증서/공급받는자/@담당자EMAIL");

       //공급받는자ID
       recmemidStr = BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/증서/공급받는자/@담당자ID");

       //공급가액
       suppriceStr = BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/증서/결제정보/@공급가액");

       //부가세액
       taxStr = BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/증서/결제정보/@세액");

       //작성일
       itemdateStr = BillUtil.getXPathValue(doc, "//a:"+rootNameStr+"/증서/결제정보/@작성일");

       //기본정보
       dataMap.put("pubdate", pubdateStr);
       // docspec, the system code, the version and the write date stay in locals and feed only the
       // checks below.
       dataMap.put("taxsnum1", taxsnum1Str);
       //공급자사업자번호
       dataMap.put("coregno", coregnoStr);
       //공급자사업자회사명
       dataMap.put("coname", conameStr);
       //공급자사업자이메일
       dataMap.put("email", emailStr);
       //공급자회원ID
       dataMap.put("memid", memidStr);
       //공급받는자사업자번호
       dataMap.put("reccoregno", reccoregnoStr);
       //공급받는자회사명
       dataMap.put("recconame", recconameStr);
       //공급받는자이메일
       dataMap.put("recemail", recemailStr);
       //공급받는자회원ID
       dataMap.put("recmemid", recmemidStr);

       dataMap.put("supprice", suppriceStr);
       dataMap.put("tax", taxStr);
       // Codes are checked in this order: 501, 502, 503, 505, 506, 507 or 512, 509, 511, 513, 514,
       // 553, 554. Only the first failure is reported.
       dataMap.put("loadstatus","0");

       //전송서코드가 없는 경우
       if(docspecStr.length() <= 0) {
           dataMap.put("loadstatus","501");
           return dataMap;
       }

       //발행일이 없는 경우
       if(pubdateStr.length() <= 0) {
           dataMap.put("loadstatus","502");
           return dataMap;
       }

       //시스템코드가 없는 경우
       if(systemCodeStr.length() <= 0) {
           // Code 503 appears only in this extractor and is set when the system code value is
           // empty.
           dataMap.put("loadstatus","503");
           return dataMap;
       }

       //버전이 없는 경우
       if(verStr.length() <= 0) {
           dataMap.put("loadstatus","505");
           return dataMap;
       }

       //전송서코드가 03이고 버전이 1.0인 경우
       if(docspecStr.trim().equals("03")  && verStr.trim().equals("1.0")) {
           dataMap.put("loadstatus","506");
           return dataMap;

       }

       //회원ID가 없는 경우 (N: 공급자, 그 외: 공급받는자)
       if(pubkindStr.trim().equals("N"))
       {
           if(memidStr.length() <= 0) {
               dataMap.put("loadstatus","507");
               return dataMap;
           }
       }else{
           if(recmemidStr.length() <= 0) {
               dataMap.put("loadstatus","512");
               return dataMap;
           }
       }

       //공급자 사업자번호가 없는 경우
       if(coregnoStr.length() <= 0) {
           dataMap.put("loadstatus","509");
           return dataMap;
       }

       //공급받는자 사업자번호가 없는 경우
       if(reccoregnoStr.length() <= 0) {
           dataMap.put("loadstatus","511");
           return dataMap;
       }

       //작성일자가 없는 경우
       if(itemdateStr.length() <= 0) {
           dataMap.put("loadstatus","513");
           return dataMap;
       }

       //공급가액가 없는 경우
       if(suppriceStr.length() <= 0) {
           // Code 514 is also specific to this extractor: an empty supply amount fails, but a
           // non-empty one is not checked as a number.
           dataMap.put("loadstatus","514");
           return dataMap;
       }

       //공급자 사업자번호 자릿수 (10자리 또는 13자리 )
       if(!(coregnoStr.length() == 10 || coregnoStr.length() == 13) )
       {
           dataMap.put("loadstatus","553");
           return dataMap;
       }

       //공급받는자 사업자번호 자릿수 (10자리 또는 13자리 )
       if(!(reccoregnoStr.length() == 10 || reccoregnoStr.length() == 13) )
       {
           dataMap.put("loadstatus","554");
           return dataMap;
       }

       // Reaching here leaves loadstatus "0"; this variant has no email format checks.
       return dataMap;

   }


}
