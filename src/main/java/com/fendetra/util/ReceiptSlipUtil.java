/*
 * Converts receipt-slip data between a ReceiptSlipEntity and JDOM XML documents through static
 * methods that share nothing but constant namespace values. The builder takes an entity plus
 * display, stylesheet and publication-code strings and assembles a cipherdoc tree in NAMESPACE1,
 * except SignatureValue, which is in NAMESPACE3. It then wraps the tree in a Document headed by an
 * xml-stylesheet instruction. The two readers go the other way, pulling attribute values one at a
 * time through BillUtil XPath lookups into a new entity and a list of item maps. Both readers
 * expect Korean-named elements such as 증서 and 상품정보, which the builder does not produce: one reads
 * them namespace-qualified anywhere in the document, the other without a namespace at fixed paths
 * under cipherdoc.
 */
package com.fendetra.util;

import com.fendetra.web.ReceiptSlipEntity;

import java.util.ArrayList;
import java.util.HashMap;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.ProcessingInstruction;

/**
 * Holds no instance state: every field is a static final constant and every method is static, so
 * calls from several threads share only those constants.
 */
public class ReceiptSlipUtil {

	/** branotra Namespace */
	public static final Namespace NAMESPACE1 = Namespace.getNamespace("http://www.branotra.or.kr/tbs");
	
	/** xsi Namespace */
	public static final Namespace NAMESPACE2 = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
	/**
	 * Bound to the "branotra" prefix. Only SignatureValue is created in this namespace, and the
	 * root declares it below.
	 */
	public static final Namespace NAMESPACE3 = Namespace.getNamespace("branotra","http://www.branotra.or.kr/xmldsig");
	/**
	 * The URI here is a space-separated list of namespace and schema-file pairs, the same form an
	 * xsi:schemaLocation attribute value takes. The builder never declares it on the root.
	 */
	public static final Namespace SCHEMALOCATION = Namespace.getNamespace("schemaLocation","http://www.kiec.or.kr/kis http://www.kiec.or.kr/kis/TaxInvoice.xsd http://www.branotra.or.kr/xmldsig http://www.branotra.or.kr/xmldsig/branotra-xmldsig-core-schema.xsd");
	
	/** Namespace URI */
	public static final String getPathNameSpace = "http://www.branotra.or.kr/tbs";
	
	
	/**
	 * 전자결제정보 XML을 만든다.
	 * @param rs
	 * @return Document
	 * @throws Exception	
	 */
	public static Document bulidReceiptSlipXMLNEW(
			ReceiptSlipEntity rs, boolean isPay, String colorStr, String typeStr, String dslipXSLStr, String pubCodeStr) throws Exception{	
	    
		/* ************************************************************
		
		전자결제 정보 Docuement 생성
		
		*************************************************************** */
		// CIPHERDOC
		Element cipherdoc = new Element("cipherdoc",NAMESPACE1);
		
		// DATAAREA
		Element dataArea = new Element("DataArea",NAMESPACE1);
		
		// APP_AREA
		Element app_area = new Element("ApplicationArea",NAMESPACE1);
		
		// EXTENSION
		Element extension = new Element("Extension",NAMESPACE1);
		
		// DOCINFO
		Element docinfo = new Element("docinfo",NAMESPACE1);
		
		// PUB COMPANY INFO
		Element pub_company_info = new Element("pub_company_info",NAMESPACE1);
		
		// RECEIVE COMPANY INFO
		Element rec_company_info = new Element("rec_company_info",NAMESPACE1);
		
		// BROKER COMPANY INFO
		Element broker_company_info = new Element("broker_company_info",NAMESPACE1);
		
		// DOC_SUMMARY
		Element doc_summary = new Element("doc_summary",NAMESPACE1);
		
		// DOC_CONTENTS
		Element doc_contents = new Element("doc_contents",NAMESPACE1);
		
		// LIST
		Element list = new Element("list",NAMESPACE1);
		
		// SUBLIST
		Element sublist = new Element("sublist",NAMESPACE1);
		
		// SETTLE_INFO 
		Element settle_info = new Element("settle_info",NAMESPACE1);
		
		// ISSUE IDENTIFIER
		Element issue_id = new Element("ServiceID.Identifier",NAMESPACE1);
		
		// CREATE TIME
		Element create_time = new Element("Creation.DateTime",NAMESPACE1);
		
		// Signature <TSA - SIGNATURE>
		Element signature = new Element("Signature",NAMESPACE1);
		// Signature Value <TSA - Signature Value>
		Element signature_value = new Element("SignatureValue",NAMESPACE3);
		
		// DOC SHOW TYPE <TSA - DOC_SHOW_COLOR>
		Element docshowtype= new Element("DocShowType",NAMESPACE1);		
		
		// DOC_ADD_INFO
		Element docaddinfo = new Element("Doc_Add_Info",NAMESPACE1);
		
		// Supplier Party Image
		Element supplierparty_image = new Element("SupplierPartyImage",NAMESPACE1);
		// BROKER PARTY IMAGE
		Element brokerparty_image = new Element("BrokerPartyImage",NAMESPACE1);
		
		// SMS
		Element sms = new Element("SMS",NAMESPACE1);
		
		// Signer
		Element signer = new Element("Signer",NAMESPACE1);
		
		// 발행코드
		Element pubCode = new Element("PubCode",NAMESPACE1);
		
		/* 
		 *  ITEM ORDER DETAIL
		 */
		Element item = null;                      
		// These locals are reassigned on each loop pass, but every pass creates new Element
		// objects, so reusing a variable never alters an item already attached to sublist.
		Element itemDate = null;
		Element itemCdNo = null;
		Element itemName = null;
		Element itemType = null;
		Element itemUnit = null;
		Element itemQty = null;
		Element itemPrice = null;
		Element itemSupPrice = null;
		Element itemTax = null;
		Element itemRemarks = null;
		// Typed as a String map but filled by an unchecked cast from a raw list. A list entry that
		// is not a HashMap fails with ClassCastException at the cast, and a non-String value fails
		// when its get result is passed to setText.
		HashMap<String, String> itemHm = null;
		
		// set document
		cipherdoc.addNamespaceDeclaration(NAMESPACE2);
		// NAMESPACE1 has no prefix, so it becomes the default namespace of the root. Declaring xsi
		// and branotra on the root as well puts those prefixes there, rather than on the first
		// element that needs them.
		cipherdoc.addNamespaceDeclaration(NAMESPACE3);
		
		// DOCIUMENT 구성		
		cipherdoc.addContent(app_area);
		// addContent appends, so the order of these calls is the order in the output:
		// ApplicationArea comes before DataArea.
		cipherdoc.addContent(dataArea);
		
		// APPLICATIONAREA
		app_area.addContent(create_time);
		// The children of ApplicationArea come out in this order: Creation.DateTime, Signature
		// (holding SignatureValue), ServiceID.Identifier, Extension.
		app_area.addContent(signature);
		app_area.addContent(issue_id);
		app_area.addContent(extension);
		
		// DATAAREA 		
		dataArea.addContent(docinfo);
		// The DataArea children are attached while still empty. JDOM elements stay live after they
		// are attached, so the attributes set further down still appear under DataArea.
		dataArea.addContent(pub_company_info);
		dataArea.addContent(rec_company_info);
		dataArea.addContent(broker_company_info);
		dataArea.addContent(doc_summary);		
		dataArea.addContent(doc_contents);
		
		// ITEM LIST
		ArrayList aList = rs.getItemList();
		
		// APPLICATION AREA
		signature.addContent(signature_value);
		
		// APPLICATION AREA
		create_time.setText(rs.getMakeDate());
		// An empty string gives SignatureValue empty text content, so it serializes as an empty
		// element in the branotra-prefixed namespace declared on the root.
		signature_value.setText("");
		// pubCodeStr goes only into this PubCode element, under Extension. The docinfo pubcode
		// attribute comes from the entity instead.
		pubCode.setText(pubCodeStr);
		
		// DOC_SHOW_TYPE
		docshowtype.setAttribute("ShowColor", colorStr);
		// DocShowType has no text, only these two attributes, taken straight from the colorStr and
		// typeStr arguments.
		docshowtype.setAttribute("ShowFormat", typeStr);
		
		// SMS, Signer and ServiceID.Identifier are written with empty text, as SignatureValue is.
		sms.setText("");
		signer.setText("");
		issue_id.setText("");
		
		// Doc_Add_Info carries both image attributes with empty values and has no content.
		docaddinfo.setAttribute("DocStateImg","");
		docaddinfo.setAttribute("DocSignImg","");
		
		// The Extension children are appended in this order, which fixes their output order. The
		// two image elements stay empty.
		extension.addContent(supplierparty_image);
		extension.addContent(brokerparty_image);
		extension.addContent(pubCode);
		extension.addContent(signer);
		extension.addContent(sms);
		extension.addContent(docshowtype);
		extension.addContent(docaddinfo);
		
		// The docinfo attributes are copied from entity getters with no conversion, so each value
		// is written exactly as the entity holds it.
		docinfo.setAttribute("docspec", rs.getDocSpec());
		docinfo.setAttribute("from", rs.getDocPubDate());
		// The from and to attributes both take the document issue date, the same value the pubdate
		// attribute receives below.
		docinfo.setAttribute("to", rs.getDocPubDate());
		docinfo.setAttribute("ebillkind", rs.getEbillKind());

		// The three serial numbers come from three separate getters. The readers fill only one
		// serial number, through setDSlipSerialNo.
		docinfo.setAttribute("serialno1", rs.getDSlipSerialNo1());
		docinfo.setAttribute("serialno2", rs.getDSlipSerialNo2());
		docinfo.setAttribute("serialno3", rs.getDSlipSerialNo3());
		
		docinfo.setAttribute("pubdate", rs.getDocPubDate());
		docinfo.setAttribute("pubcode", rs.getDocPubCode());
		docinfo.setAttribute("ver", rs.getDocVersion());
		
		//공급자 정보
		pub_company_info.setAttribute("coregno", rs.getSuppBizRegNo());
		pub_company_info.setAttribute("coname", rs.getSuppCoName());
		pub_company_info.setAttribute("coceo", rs.getSuppRepName());
		pub_company_info.setAttribute("addr", rs.getSuppCoAddr());
		pub_company_info.setAttribute("cobiztype", rs.getSuppBizType());
		pub_company_info.setAttribute("cobizsub", rs.getSuppBizKind());
		pub_company_info.setAttribute("tel", rs.getSuppUserTelNo());
		pub_company_info.setAttribute("name", rs.getSuppUserName());
		pub_company_info.setAttribute("id", rs.getSuppUserId());
		pub_company_info.setAttribute("email", rs.getSuppUserEmailAddr());
		// Only the supplier element gets a sealURL attribute, always empty. The receiving and
		// broker elements have none.
		pub_company_info.setAttribute("sealURL", "");
		
		//수요자 정보
		rec_company_info.setAttribute("coregno", rs.getDmndBizRegNo());
		// The receiving party mirrors the supplier attribute set, using the Dmnd getters.
		rec_company_info.setAttribute("coname", rs.getDmndCoName());
		rec_company_info.setAttribute("coceo", rs.getDmndRepName());
		rec_company_info.setAttribute("addr", rs.getDmndCoAddr());
		rec_company_info.setAttribute("cobiztype", rs.getDmndBizType());
		rec_company_info.setAttribute("cobizsub", rs.getDmndBizKind());
		rec_company_info.setAttribute("tel", rs.getDmndUserTelNo());
		rec_company_info.setAttribute("name", rs.getDmndUserName());
		rec_company_info.setAttribute("id", rs.getDmndUserId());
		rec_company_info.setAttribute("email", rs.getDmndUserEmailAddr());
		
		//수탁자 정보
		broker_company_info.setAttribute("coregno", rs.getTrustBizRegNo());
		// The broker element is filled from the Trust getters with the same attribute names.
		broker_company_info.setAttribute("coname", rs.getTrustCoName());
		broker_company_info.setAttribute("coceo", rs.getTrustRepName());
		broker_company_info.setAttribute("addr", rs.getTrustCoAddr());
		broker_company_info.setAttribute("cobiztype", rs.getTrustBizType());
		broker_company_info.setAttribute("cobizsub", rs.getTrustBizKind());
		broker_company_info.setAttribute("tel", rs.getTrustUserTelNo());
		broker_company_info.setAttribute("name", rs.getTrustUserName());
		broker_company_info.setAttribute("id", rs.getTrustUserId());
		broker_company_info.setAttribute("email", rs.getTrustUserEmailAddr());

		// item 
		for(int j=0;j<aList.size();j++){

			// Each list entry becomes one item element, appended to sublist in list order. With an
			// empty list the loop body never runs, and list still holds an empty sublist.
			item = new Element("item",NAMESPACE1);
			sublist.addContent(item);

			// HASH MAP
			itemHm = (HashMap)aList.get(j);
			
			// The ten child elements always come out in this fixed order. They are read by keys
			// such as itemDate and itemTax, which differ from the keys the readers put into their
			// maps (itemDateYear, itemSuppAmt and so on).
			itemDate = new Element("ItemDate", NAMESPACE1);
			itemDate.setText(itemHm.get("itemDate"));
			item.addContent(itemDate);
			
			itemCdNo = new Element("ItemCodeNo", NAMESPACE1);
			itemCdNo.setText(itemHm.get("itemCdNo"));
			item.addContent(itemCdNo);
			
			itemName = new Element("ItemName", NAMESPACE1);
			itemName.setText(itemHm.get("itemName"));
			item.addContent(itemName);
			
			itemType = new Element("ItemType", NAMESPACE1);
			itemType.setText(itemHm.get("itemType"));
			item.addContent(itemType);
			
			itemUnit = new Element("ItemUnit", NAMESPACE1);
			itemUnit.setText(itemHm.get("itemUnit"));
			item.addContent(itemUnit);
			
			itemQty = new Element("ItemQty", NAMESPACE1);
			itemQty.setText(itemHm.get("itemQty"));
			item.addContent(itemQty);
			
			itemPrice = new Element("ItemPrice", NAMESPACE1);
			itemPrice.setText(itemHm.get("itemPrice"));
			item.addContent(itemPrice);
			
			itemSupPrice = new Element("ItemSupPrice", NAMESPACE1);
			itemSupPrice.setText(itemHm.get("itemSupPrice"));
			item.addContent(itemSupPrice);
			
			itemTax = new Element("ItemTax", NAMESPACE1);
			itemTax.setText(itemHm.get("itemTax"));
			item.addContent(itemTax);
			
			itemRemarks = new Element("ItemRemarks", NAMESPACE1);
			itemRemarks.setText(itemHm.get("itemRemarks"));
			item.addContent(itemRemarks);
		}	

		// The summary totals are written as the entity's strings. No sum is computed from the
		// items.
		doc_summary.setAttribute("repitem", rs.getKeyItem());
		doc_summary.setAttribute("totalamt", rs.getTotAmt()); 
		doc_summary.setAttribute("supprice", rs.getSuppTotAmt());
		doc_summary.setAttribute("tax", rs.getVatTotAmt());
	
		// setting
		settle_info.setAttribute("makedate", rs.getMakeDate());
		// settle_info stores the remarks under the attribute name contents.
		settle_info.setAttribute("blank_cnt", rs.getBlankCnt());
		settle_info.setAttribute("contents", rs.getRemarks());
		
		// contents add
		doc_contents.addContent(settle_info);
		// settle_info is attached before list, so it comes first inside doc_contents.
		doc_contents.addContent(list);
				
		// list add
		list.addContent(sublist);
		
		// create document
		Document doc = new Document(cipherdoc);
		
		// ProcessingInstruction add
		if(isPay){
			// The stylesheet href is built by concatenating dslipXSLStr directly between double
			// quotes.
			ProcessingInstruction pi = new ProcessingInstruction(
					"xml-stylesheet", "type=\"text/xsl\" href=\"" + dslipXSLStr + "\"");
	    	// Index 0 places the instruction ahead of the root element in the Document content
	    	// list, so it is written before cipherdoc.
	    	doc.addContent(0, pi);
		}else{
			ProcessingInstruction pi = new ProcessingInstruction(
					"xml-stylesheet", "type=\"text/xsl\" href=\"" + dslipXSLStr + "\"");
	    	doc.addContent(0, pi);
		}
		
		// The Document is returned unserialized. Writing it out, for example with an XMLOutputter,
		// is left to the caller.
		return doc;
	}  
	

	
	
	/**
	 * 전자결제 정보 조회
	 * @param doc
	 * @return ReceiptSlipEntity
	 * @throws Exception
	 */
	public static ReceiptSlipEntity getReceiptSlipEntity(
			Document doc) throws Exception{	
		
	    // All fields start at the entity's defaults and are set one by one below, each from a
	    // separate XPath evaluation over the whole document.
	    ReceiptSlipEntity receiptSlipEntity = new ReceiptSlipEntity();
	    /* ************************************************************
		
		전자결제 정보 Document 정보 추출
		
		*************************************************************** */
	    
	    receiptSlipEntity.setDocSpec(BillUtil.getXPathValue(doc, "//a:증서/@증서코드", getPathNameSpace));
	    // The leading // searches the entire document, so a 증서 element is found at any depth, not
	    // only under the root.
	    receiptSlipEntity.setDocTypeName(BillUtil.getXPathValue(doc, "//a:증서/@증서명", getPathNameSpace));
	    // Only the 전표번호1 attribute is read, into the single-value setter.
	    receiptSlipEntity.setDSlipSerialNo(BillUtil.getXPathValue(doc, "//a:증서/@전표번호1", getPathNameSpace));
	    receiptSlipEntity.setDocType(BillUtil.getXPathValue(doc, "//a:증서/@문서구분", getPathNameSpace));
	    receiptSlipEntity.setDocPubDate(BillUtil.getXPathValue(doc, "//a:증서/@발급일시", getPathNameSpace));
	    receiptSlipEntity.setDocSysCode(BillUtil.getXPathValue(doc, "//a:증서/@시스템코드", getPathNameSpace));
	    receiptSlipEntity.setDocPubGubun(BillUtil.getXPathValue(doc, "//a:증서/@발급구분", getPathNameSpace));
	    receiptSlipEntity.setDocVersion(BillUtil.getXPathValue(doc, "//a:증서/@버전", getPathNameSpace));
	    receiptSlipEntity.setDocPubCode(BillUtil.getXPathValue(doc, "//a:증서/@발행코드", getPathNameSpace));
		
		// 공급자
	    receiptSlipEntity.setSuppUserId(BillUtil.getXPathValue(doc, "//a:공급자/@담당자ID", getPathNameSpace));
		// The person-level fields are attributes of 공급자 itself. The business fields that follow
		// are attributes of its 사업자 child.
		receiptSlipEntity.setSuppUserMgntNo(BillUtil.getXPathValue(doc, "//a:공급자/@담당자코드", getPathNameSpace));
		receiptSlipEntity.setSuppUserName(BillUtil.getXPathValue(doc, "//a:공급자/@담당자명", getPathNameSpace));
		receiptSlipEntity.setSuppUserEmailAddr(BillUtil.getXPathValue(doc, "//a:공급자/@담당자EMAIL", getPathNameSpace));
		receiptSlipEntity.setSuppUserTelNo(BillUtil.getXPathValue(doc, "//a:공급자/@담당자전화", getPathNameSpace));
		
		// a:공급자/a:사업자 needs 사업자 to be a direct child of 공급자 in the same namespace.
		receiptSlipEntity.setSuppBizRegNo(BillUtil.getXPathValue(doc, "//a:공급자/a:사업자/@등록번호", getPathNameSpace));
		receiptSlipEntity.setSuppCoName(BillUtil.getXPathValue(doc, "//a:공급자/a:사업자/@회사명", getPathNameSpace));
		receiptSlipEntity.setSuppRepName(BillUtil.getXPathValue(doc, "//a:공급자/a:사업자/@대표자", getPathNameSpace));
		receiptSlipEntity.setSuppCoAddr(BillUtil.getXPathValue(doc, "//a:공급자/a:사업자/@사업장소재지", getPathNameSpace));
		receiptSlipEntity.setSuppBizType(BillUtil.getXPathValue(doc, "//a:공급자/a:사업자/@업태", getPathNameSpace));
		receiptSlipEntity.setSuppBizKind(BillUtil.getXPathValue(doc, "//a:공급자/a:사업자/@종목", getPathNameSpace));

		// 수요자
		receiptSlipEntity.setDmndUserId(BillUtil.getXPathValue(doc, "//a:공급받는자/@담당자ID", getPathNameSpace));
		// The receiving party uses the same attribute names as the supplier, under 공급받는자.
		receiptSlipEntity.setDmndUserMgntNo(BillUtil.getXPathValue(doc, "//a:공급받는자/@담당자코드", getPathNameSpace));
		receiptSlipEntity.setDmndUserName(BillUtil.getXPathValue(doc, "//a:공급받는자/@담당자명", getPathNameSpace));
		receiptSlipEntity.setDmndUserEmailAddr(BillUtil.getXPathValue(doc, "//a:공급받는자/@담당자EMAIL", getPathNameSpace));
		receiptSlipEntity.setDmndUserTelNo(BillUtil.getXPathValue(doc, "//a:공급받는자/@담당자전화", getPathNameSpace));
		
		receiptSlipEntity.setDmndBizRegNo(BillUtil.getXPathValue(doc, "//a:공급받는자/a:사업자/@등록번호", getPathNameSpace));
		receiptSlipEntity.setDmndCoName(BillUtil.getXPathValue(doc, "//a:공급받는자/a:사업자/@회사명", getPathNameSpace));
		receiptSlipEntity.setDmndRepName(BillUtil.getXPathValue(doc, "//a:공급받는자/a:사업자/@대표자", getPathNameSpace));
		receiptSlipEntity.setDmndCoAddr(BillUtil.getXPathValue(doc, "//a:공급받는자/a:사업자/@사업장소재지", getPathNameSpace));
		receiptSlipEntity.setDmndBizType(BillUtil.getXPathValue(doc, "//a:공급받는자/a:사업자/@업태", getPathNameSpace));
		receiptSlipEntity.setDmndBizKind(BillUtil.getXPathValue(doc, "//a:공급받는자/a:사업자/@종목", getPathNameSpace));
		
		// 위수탁자
		receiptSlipEntity.setTrustUserId(BillUtil.getXPathValue(doc, "//a:위수탁자/@담당자ID", getPathNameSpace));
		// The trust party uses the same layout again, under 위수탁자.
		receiptSlipEntity.setTrustUserMgntNo(BillUtil.getXPathValue(doc, "//a:위수탁자/@담당자코드", getPathNameSpace));
		receiptSlipEntity.setTrustUserName(BillUtil.getXPathValue(doc, "//a:위수탁자/@담당자명", getPathNameSpace));
		receiptSlipEntity.setTrustUserEmailAddr(BillUtil.getXPathValue(doc, "//a:위수탁자/@담당자EMAIL", getPathNameSpace));
		receiptSlipEntity.setTrustUserTelNo(BillUtil.getXPathValue(doc, "//a:위수탁자/@담당자전화", getPathNameSpace));
		
		receiptSlipEntity.setTrustBizRegNo(BillUtil.getXPathValue(doc, "//a:위수탁자/a:사업자/@등록번호", getPathNameSpace));
		receiptSlipEntity.setTrustCoName(BillUtil.getXPathValue(doc, "//a:위수탁자/a:사업자/@회사명", getPathNameSpace));
		receiptSlipEntity.setTrustRepName(BillUtil.getXPathValue(doc, "//a:위수탁자/a:사업자/@대표자", getPathNameSpace));
		receiptSlipEntity.setTrustCoAddr(BillUtil.getXPathValue(doc, "//a:위수탁자/a:사업자/@사업장소재지", getPathNameSpace));
		receiptSlipEntity.setTrustBizType(BillUtil.getXPathValue(doc, "//a:위수탁자/a:사업자/@업태", getPathNameSpace));
		receiptSlipEntity.setTrustBizKind(BillUtil.getXPathValue(doc, "//a:위수탁자/a:사업자/@종목", getPathNameSpace));
		
		// 결제 정보 
		receiptSlipEntity.setMakeDate(BillUtil.getXPathValue(doc, "//a:결제정보/@작성일", getPathNameSpace));
		// Amounts and counts are stored as the raw attribute strings, with no numeric parsing or
		// check that the totals agree.
		receiptSlipEntity.setBlankCnt(BillUtil.getXPathValue(doc, "//a:결제정보/@공란수", getPathNameSpace));
		receiptSlipEntity.setSuppTotAmt(BillUtil.getXPathValue(doc, "//a:결제정보/@공급가액", getPathNameSpace));
		receiptSlipEntity.setVatTotAmt(BillUtil.getXPathValue(doc, "//a:결제정보/@세액", getPathNameSpace));
		receiptSlipEntity.setTotAmt(BillUtil.getXPathValue(doc, "//a:결제정보/@합계금액", getPathNameSpace));
		receiptSlipEntity.setRemarks(BillUtil.getXPathValue(doc, "//a:결제정보/@내용", getPathNameSpace));
		
		// The list and the maps are raw types. Callers get a List of HashMap objects whose values
		// are whatever BillUtil.getXPathValue returns.
		ArrayList aList = new ArrayList();
		HashMap itemHm = null;
		
	    // XPath positions start at 1, so i runs from 1 through the count inclusive. The count is
	    // evaluated again on every pass of the condition; the document is not changed, so it stays
	    // the same. With 3 상품 elements, the paths 상품[1], 상품[2] and 상품[3] are read.
	    for(int i=1;i<=BillUtil.getXPathValueSize(doc, 
	    		"//a:상품정보/a:상품", getPathNameSpace);i++){
	    	// Each item map gets six keys: year, month and day as separate entries, plus 구분, 공급가액
	    	// and 세액.
	    	itemHm = new HashMap();
	    	// In XPath the [i] predicate counts 상품 children within each 상품정보 parent, not across
	    	// the whole document.
	    	itemHm.put("itemDateYear",BillUtil.getXPathValue(doc, "//a:상품정보/a:상품["+i+"]/@년", getPathNameSpace));
	    	itemHm.put("itemDateMonth",BillUtil.getXPathValue(doc, "//a:상품정보/a:상품["+i+"]/@월", getPathNameSpace));
	    	itemHm.put("itemDateDay",BillUtil.getXPathValue(doc, "//a:상품정보/a:상품["+i+"]/@일", getPathNameSpace));
	    	itemHm.put("itemGubun",BillUtil.getXPathValue(doc, "//a:상품정보/a:상품["+i+"]/@구분", getPathNameSpace));
	    	itemHm.put("itemSuppAmt",BillUtil.getXPathValue(doc, "//a:상품정보/a:상품["+i+"]/@공급가액", getPathNameSpace));
	    	itemHm.put("itemVatAmt",BillUtil.getXPathValue(doc, "//a:상품정보/a:상품["+i+"]/@세액", getPathNameSpace));
	    	aList.add(itemHm);
	    }
	    
	    // Replaces the item list on the entity with the one built here. An empty list is set when
	    // no 상품 elements match.
	    receiptSlipEntity.setItemList(aList);
		
		return receiptSlipEntity;
	}  	
	
	
	/**
     * 
     * 전자결제 정보 조회
     * @param doc
     * @return ReceiptSlipEntity
     * @throws Exception
     */
    public static ReceiptSlipEntity getOldReceiptSlipEntity(
                    Document doc) throws Exception{ 
            
        // Reads the same fields as getReceiptSlipEntity, but through the two-argument
        // BillUtil.getXPathValue with unprefixed names. Unprefixed names in XPath 1.0 match only
        // no-namespace elements, so these paths fit documents without a default namespace.
        ReceiptSlipEntity receiptSlipEntity = new ReceiptSlipEntity();
        
        /* ************************************************************
        
        전자결제 정보 Document 정보 추출
        
        *************************************************************** */
        
        receiptSlipEntity.setDocSpec(BillUtil.getXPathValue(doc, "/cipherdoc/증서/@증서코드"));
        // These paths are absolute: 증서 must be a direct child of a root element named cipherdoc,
        // or the lookup finds nothing.
        receiptSlipEntity.setDocTypeName(BillUtil.getXPathValue(doc, "/cipherdoc/증서/@증서명"));
        receiptSlipEntity.setDSlipSerialNo(BillUtil.getXPathValue(doc, "/cipherdoc/증서/@전표번호1"));
        receiptSlipEntity.setDocType(BillUtil.getXPathValue(doc, "/cipherdoc/증서/@문서구분"));
        receiptSlipEntity.setDocPubDate(BillUtil.getXPathValue(doc, "/cipherdoc/증서/@발급일시"));
        receiptSlipEntity.setDocSysCode(BillUtil.getXPathValue(doc, "/cipherdoc/증서/@시스템코드"));
        receiptSlipEntity.setDocPubGubun(BillUtil.getXPathValue(doc, "/cipherdoc/증서/@발급구분"));
        receiptSlipEntity.setDocVersion(BillUtil.getXPathValue(doc, "/cipherdoc/증서/@버전"));
        receiptSlipEntity.setDocPubCode(BillUtil.getXPathValue(doc, "/cipherdoc/증서/@발행코드"));
        
        // 공급자
        receiptSlipEntity.setSuppUserId(BillUtil.getXPathValue(doc, "/cipherdoc/증서/공급자/@담당자ID"));
        // Person-level supplier fields are attributes of 공급자. The supplier phone comes from 담당자전화.
        receiptSlipEntity.setSuppUserMgntNo(BillUtil.getXPathValue(doc, "/cipherdoc/증서/공급자/@담당자코드"));
        receiptSlipEntity.setSuppUserName(BillUtil.getXPathValue(doc, "/cipherdoc/증서/공급자/@담당자명"));
        receiptSlipEntity.setSuppUserEmailAddr(BillUtil.getXPathValue(doc, "/cipherdoc/증서/공급자/@담당자EMAIL"));
        receiptSlipEntity.setSuppUserTelNo(BillUtil.getXPathValue(doc, "/cipherdoc/증서/공급자/@담당자전화"));
        
        receiptSlipEntity.setSuppBizRegNo(BillUtil.getXPathValue(doc, "/cipherdoc/증서/공급자/사업자/@등록번호"));
        receiptSlipEntity.setSuppCoName(BillUtil.getXPathValue(doc, "/cipherdoc/증서/공급자/사업자/@회사명"));
        receiptSlipEntity.setSuppRepName(BillUtil.getXPathValue(doc, "/cipherdoc/증서/공급자/사업자/@대표자"));
        receiptSlipEntity.setSuppCoAddr(BillUtil.getXPathValue(doc, "/cipherdoc/증서/공급자/사업자/@사업장소재지"));
        receiptSlipEntity.setSuppBizType(BillUtil.getXPathValue(doc, "/cipherdoc/증서/공급자/사업자/@업태"));
        receiptSlipEntity.setSuppBizKind(BillUtil.getXPathValue(doc, "/cipherdoc/증서/공급자/사업자/@종목"));

        // 수요자
        receiptSlipEntity.setDmndUserId(BillUtil.getXPathValue(doc, "/cipherdoc/증서/공급받는자/@담당자ID"));
        receiptSlipEntity.setDmndUserMgntNo(BillUtil.getXPathValue(doc, "/cipherdoc/증서/공급받는자/@담당자코드"));
        receiptSlipEntity.setDmndUserName(BillUtil.getXPathValue(doc, "/cipherdoc/증서/공급받는자/@담당자명"));
        receiptSlipEntity.setDmndUserEmailAddr(BillUtil.getXPathValue(doc, "/cipherdoc/증서/공급받는자/@담당자EMAIL"));
        // For the receiving party, the phone comes from the 회사전화 attribute, not 담당자전화 as for the
        // supplier.
        receiptSlipEntity.setDmndUserTelNo(BillUtil.getXPathValue(doc, "/cipherdoc/증서/공급받는자/@회사전화"));
        
        receiptSlipEntity.setDmndBizRegNo(BillUtil.getXPathValue(doc, "/cipherdoc/증서/공급받는자/사업자/@등록번호"));
        receiptSlipEntity.setDmndCoName(BillUtil.getXPathValue(doc, "/cipherdoc/증서/공급받는자/사업자/@회사명"));
        receiptSlipEntity.setDmndRepName(BillUtil.getXPathValue(doc, "/cipherdoc/증서/공급받는자/사업자/@대표자"));
        receiptSlipEntity.setDmndCoAddr(BillUtil.getXPathValue(doc, "/cipherdoc/증서/공급받는자/사업자/@사업장소재지"));
        receiptSlipEntity.setDmndBizType(BillUtil.getXPathValue(doc, "/cipherdoc/증서/공급받는자/사업자/@업태"));
        receiptSlipEntity.setDmndBizKind(BillUtil.getXPathValue(doc, "/cipherdoc/증서/공급받는자/사업자/@종목"));
        
        // 위수탁자
        receiptSlipEntity.setTrustUserId(BillUtil.getXPathValue(doc, "/cipherdoc/증서/위수탁자/@담당자ID"));
        receiptSlipEntity.setTrustUserMgntNo(BillUtil.getXPathValue(doc, "/cipherdoc/증서/위수탁자/@담당자코드"));
        receiptSlipEntity.setTrustUserName(BillUtil.getXPathValue(doc, "/cipherdoc/증서/위수탁자/@담당자명"));
        receiptSlipEntity.setTrustUserEmailAddr(BillUtil.getXPathValue(doc, "/cipherdoc/증서/위수탁자/@담당자EMAIL"));
        // The trust party phone also comes from 회사전화.
        receiptSlipEntity.setTrustUserTelNo(BillUtil.getXPathValue(doc, "/cipherdoc/증서/위수탁자/@회사전화"));
        
        receiptSlipEntity.setTrustBizRegNo(BillUtil.getXPathValue(doc, "/cipherdoc/증서/위수탁자/사업자/@등록번호"));
        receiptSlipEntity.setTrustCoName(BillUtil.getXPathValue(doc, "/cipherdoc/증서/위수탁자/사업자/@회사명"));
        receiptSlipEntity.setTrustRepName(BillUtil.getXPathValue(doc, "/cipherdoc/증서/위수탁자/사업자/@대표자"));
        receiptSlipEntity.setTrustCoAddr(BillUtil.getXPathValue(doc, "/cipherdoc/증서/위수탁자/사업자/@사업장소재지"));
        receiptSlipEntity.setTrustBizType(BillUtil.getXPathValue(doc, "/cipherdoc/증서/위수탁자/사업자/@업태"));
        receiptSlipEntity.setTrustBizKind(BillUtil.getXPathValue(doc, "/cipherdoc/증서/위수탁자/사업자/@종목"));
        
        // 결제 정보 
        receiptSlipEntity.setMakeDate(BillUtil.getXPathValue(doc, "/cipherdoc/증서/결제정보/@작성일"));
        // As in the namespaced reader, the settlement values are stored as unparsed strings.
        receiptSlipEntity.setBlankCnt(BillUtil.getXPathValue(doc, "/cipherdoc/증서/결제정보/@공란수"));
        receiptSlipEntity.setSuppTotAmt(BillUtil.getXPathValue(doc, "/cipherdoc/증서/결제정보/@공급가액"));
        receiptSlipEntity.setVatTotAmt(BillUtil.getXPathValue(doc, "/cipherdoc/증서/결제정보/@세액"));
        receiptSlipEntity.setTotAmt(BillUtil.getXPathValue(doc, "/cipherdoc/증서/결제정보/@합계금액"));
        receiptSlipEntity.setRemarks(BillUtil.getXPathValue(doc, "/cipherdoc/증서/결제정보/@내용"));
        
        ArrayList aList = new ArrayList();
        HashMap itemHm = null;
        
        // Same 1-based loop as in getReceiptSlipEntity, with the count evaluated again on each
        // pass over the fixed path /cipherdoc/증서/상품정보/상품.
        for(int i=1;i<=BillUtil.getXPathValueSize(doc, 
                "/cipherdoc/증서/상품정보/상품");i++){
            // Builds each item map with the same six keys as the namespaced reader, so callers can
            // treat both results alike.
            itemHm = new HashMap();
            itemHm.put("itemDateYear",BillUtil.getXPathValue(doc, "/cipherdoc/증서/상품정보/상품["+i+"]/@년"));
            itemHm.put("itemDateMonth",BillUtil.getXPathValue(doc, "/cipherdoc/증서/상품정보/상품["+i+"]/@월"));
            itemHm.put("itemDateDay",BillUtil.getXPathValue(doc, "/cipherdoc/증서/상품정보/상품["+i+"]/@일"));
            itemHm.put("itemGubun",BillUtil.getXPathValue(doc, "/cipherdoc/증서/상품정보/상품["+i+"]/@구분"));
            itemHm.put("itemSuppAmt",BillUtil.getXPathValue(doc, "/cipherdoc/증서/상품정보/상품["+i+"]/@공급가액"));
            itemHm.put("itemVatAmt",BillUtil.getXPathValue(doc, "/cipherdoc/증서/상품정보/상품["+i+"]/@세액"));
            aList.add(itemHm);
        }
        
        // The entity is returned with every field filled from the document, whether or not the
        // matching attribute was present.
        receiptSlipEntity.setItemList(aList);
        
        return receiptSlipEntity;
    } 	
	
}
