/*
 * Turns a transaction-statement entity into a JDOM document and reads an older attribute-based
 * document back into an entity. The builder creates every element up front, links them into an
 * ApplicationArea/DataArea tree, fills party and summary attributes from the entity, and then
 * fills the item list in one of two layouts chosen by a flag string. Its item data comes from four
 * entity lists: listList, sublistList, itemList and billAddList. The reader pulls single
 * attributes and repeated ITEM nodes through BillUtil XPath helpers and stores the items as maps
 * in the entity's item list. The two methods share no state beyond the static namespace constants.
 */
package com.fendetra.util;

import com.fendetra.web.DealSpecificationEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.ProcessingInstruction;

public class DealSpecificationUtil
{
		/**
		 * Default namespace for every element the builder creates, so unprefixed tags in the
		 * output all belong to it.
		 */
		public static final Namespace NAMESPACE1 = Namespace.getNamespace("http://www.branotra.or.kr/tbs");
		/**
		 * Declared on the root under the xsi prefix; the builder puts no attribute in it.
		 */
		public static final Namespace NAMESPACE2 = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
		/**
		 * Prefixed namespace used only for SignatureValue, so that element is written with this
		 * prefix while its Signature parent stays in the default namespace.
		 */
		public static final Namespace NAMESPACE3 = Namespace.getNamespace("branotra", "http://www.branotra.or.kr/xmldsig");

		/**
		 * Namespace object whose URI is a space-separated list of four tokens, read as two
		 * namespace and schema-location pairs.
		 */
		public static final Namespace SCHEMALOCATION = Namespace.getNamespace("schemaLocation", "http://www.kiec.or.kr/kis http://www.kiec.or.kr/kis/TaxInvoice.xsd http://www.branotra.or.kr/xmldsig http://www.branotra.or.kr/xmldsig/branotra-xmldsig-core-schema.xsd");

		/**
		 * Plain namespace URI string kept as a constant; the two methods in this class do not read
		 * it.
		 */
		public static final String getPathNameSpace = "http://www.branotra.or.kr/dealSpec";

		// 거래명세서 XML 문서 생성
		public static org.jdom.Document bulidDealSpecXMLAgent(DealSpecificationEntity dealSpecificationEntity
				, String dealspecXSLStr, String pubCodeStr, String productListAddStr, String ebillAddListStr,boolean isAddB) throws Exception
				{

					// The tree is built top-down from these elements. productListAddStr and
					// ebillAddListStr pick the layout and whether etcinfo is written, pubCodeStr
					// fills PubCode, dealspecXSLStr becomes the stylesheet href, and isAddB
					// controls the tscode attribute.
					Element root = new Element("cipherdoc", NAMESPACE1);
					Element dataArea = new Element("DataArea", NAMESPACE1);
					Element applicationArea=  new Element("ApplicationArea", NAMESPACE1);
					Element extension=  new Element("Extension", NAMESPACE1);
					Element docinfo = new Element("docinfo", NAMESPACE1);
					Element pub_company_info = new Element("pub_company_info", NAMESPACE1);
					Element rec_company_info = new Element("rec_company_info", NAMESPACE1);
					Element broker_company_info = new Element("broker_company_info", NAMESPACE1);
					Element doc_summary = new Element("doc_summary", NAMESPACE1);
					Element doc_contents  = new Element("doc_contents", NAMESPACE1);
					Element etcinfo =  new Element("etcinfo" , NAMESPACE1);
					Element list=  new Element("list", NAMESPACE1);

					// Reused for each sublist that is built; it is reset with new Element before
					// each use, so no sublist carries attributes or items over from an earlier
					// one.
					Element sublist=  null;

					Element serviceID = new Element("ServiceID.Identifier", NAMESPACE1);
					Element createTime = new Element("Creation.DateTime", NAMESPACE1);
					Element signature=   new Element("Signature", NAMESPACE1);
					Element signature_value=   new Element("SignatureValue", NAMESPACE3);

					Element docAddInfo=   new Element("Doc_Add_Info", NAMESPACE1);
					Element supplierPartyImage=   new Element("SupplierPartyImage", NAMESPACE1);
					Element brokerPartyImage=   new Element("BrokerPartyImage", NAMESPACE1);
					Element sms=   new Element("SMS", NAMESPACE1);
					Element signer=   new Element("Signer", NAMESPACE1);
					Element docShowType=   new Element("DocShowType", NAMESPACE1);

					// 발행기관 코드
					Element PubCode =   new Element("PubCode", NAMESPACE1);

					// Declaring both namespaces on the root makes the serializer write the xsi and
					// prefixed declarations once at the top, not on each element that uses them.
					root.addNamespaceDeclaration(NAMESPACE2);
					root.addNamespaceDeclaration(NAMESPACE3);

					// JDOM keeps children in insertion order, so the order of these addContent
					// calls is the element order of the output: ApplicationArea first, then
					// DataArea.
					root.addContent(applicationArea);
					root.addContent(dataArea);

					// Children are attached before they are filled. JDOM elements are live
					// objects, so text and attributes set later still appear in the serialized
					// tree.
					applicationArea.addContent(createTime);
					applicationArea.addContent(signature);
					applicationArea.addContent(serviceID);
					applicationArea.addContent(extension);

					dataArea.addContent(docinfo);
					dataArea.addContent(pub_company_info);
					dataArea.addContent(rec_company_info);
					dataArea.addContent(broker_company_info);
					dataArea.addContent(doc_summary);
					dataArea.addContent(doc_contents);

					// These four lists drive the item section and the etc section; the loops below
					// call size() on them, so each must be non-null when its branch runs.
					ArrayList listList = dealSpecificationEntity.getListList();
					ArrayList sublistList = dealSpecificationEntity.getSublistList();
					ArrayList itemList = dealSpecificationEntity.getItemList();
					ArrayList billAddList = dealSpecificationEntity.getBillAddList();

					signature.addContent(signature_value);
					// Creation time is copied from the entity's make date, not taken from the
					// clock.
					createTime.setText(dealSpecificationEntity.getMakeDate());
					//부가서명
					signature_value.setText("");

					// Written as empty text so the element is present with no value.
					signer.setText("");

					sms.setText("");

					// 문서 표시옵션
					docShowType.setAttribute("ShowColor", "");
					docShowType.setAttribute("ShowFormat", "");

					// The caller-supplied code, not the entity's docPubCode, which goes to the
					// docinfo pubcode attribute below.
					PubCode.setText(pubCodeStr);

					serviceID.setText(dealSpecificationEntity.getServiceID());

					// Both attributes are present but empty in every document this method builds.
					docAddInfo.setAttribute("DocStateImg", "");
					docAddInfo.setAttribute("DocSignImg", "");

					// Extension children follow this insertion order in the output, ending with
					// Doc_Add_Info.
					extension.addContent(supplierPartyImage);
					extension.addContent(brokerPartyImage);
					extension.addContent(PubCode);
					extension.addContent(signer);
					extension.addContent(sms);
					extension.addContent(docShowType);
					extension.addContent(docAddInfo);

					// 문서 정보
					docinfo.setAttribute("docspec",dealSpecificationEntity.getDocSpec());
					// The from and to attributes hold the entity's date range values unchanged.
					docinfo.setAttribute("from",	dealSpecificationEntity.getFromDate());
					docinfo.setAttribute("to",	dealSpecificationEntity.getToDate());
					docinfo.setAttribute("pubdate",dealSpecificationEntity.getDocPubDate());
					docinfo.setAttribute("pubcode",dealSpecificationEntity.getDocPubCode());

					// The tscode attribute is written only when isAddB is true; otherwise docinfo
					// has no tscode attribute at all.
					if(isAddB){
						docinfo.setAttribute("tscode",				dealSpecificationEntity.getDocTsCode());
					}

					docinfo.setAttribute("ver",	dealSpecificationEntity.getDocVersion());
					docinfo.setAttribute("ebillkind",	dealSpecificationEntity.getEbillKind());
					docinfo.setAttribute("serialno",	dealSpecificationEntity.getDealSpecSerialNo());
					docinfo.setAttribute("remarks",	dealSpecificationEntity.getRemarks());

					// 공급자 정보
					pub_company_info.setAttribute("coregno",		dealSpecificationEntity.getSuppBizRegNo());
					// Supplier attributes are read from the Supp-prefixed getters; the receiver
					// and broker blocks below follow the same attribute names with Dmnd and Trust
					// getters.
					pub_company_info.setAttribute("coname", 		dealSpecificationEntity.getSuppCoName());
					pub_company_info.setAttribute("coceo",		dealSpecificationEntity.getSuppRepName());
					pub_company_info.setAttribute("addr",		dealSpecificationEntity.getSuppCoAddr());
					pub_company_info.setAttribute("cobiztype",		dealSpecificationEntity.getSuppBizType());
					pub_company_info.setAttribute("cobizsub",	dealSpecificationEntity.getSuppBizKind());
					pub_company_info.setAttribute("tel",	dealSpecificationEntity.getSuppUserTelNo());
					pub_company_info.setAttribute("name",	dealSpecificationEntity.getSuppUserName());
					pub_company_info.setAttribute("id",	dealSpecificationEntity.getSuppUserId());
					pub_company_info.setAttribute("email",	dealSpecificationEntity.getSuppUserEmailAddr());
					// sealURL is set, empty, only on the supplier element; the receiver and broker
					// elements have no such attribute.
					pub_company_info.setAttribute("sealURL",	"");

					// 공급받는자 정보
					rec_company_info.setAttribute("coregno",	dealSpecificationEntity.getDmndBizRegNo());
					// Receiver element takes the same ten attributes as the supplier, without
					// sealURL.
					rec_company_info.setAttribute("coname",  dealSpecificationEntity.getDmndCoName());
					rec_company_info.setAttribute("coceo",	dealSpecificationEntity.getDmndRepName());
					rec_company_info.setAttribute("addr",	dealSpecificationEntity.getDmndCoAddr());
					rec_company_info.setAttribute("cobiztype",	dealSpecificationEntity.getDmndBizType());
					rec_company_info.setAttribute("cobizsub", 		dealSpecificationEntity.getDmndBizKind());
					rec_company_info.setAttribute("tel",	dealSpecificationEntity.getDmndUserTelNo());
					rec_company_info.setAttribute("name",	dealSpecificationEntity.getDmndUserName());
					rec_company_info.setAttribute("id",	dealSpecificationEntity.getDmndUserId());
					rec_company_info.setAttribute("email",	dealSpecificationEntity.getDmndUserEmailAddr());

					// 수탁사업자 정보
					broker_company_info.setAttribute("coregno",	dealSpecificationEntity.getTrustBizRegNo());
					// Broker element mirrors the receiver block, reading from the Trust getters.
					broker_company_info.setAttribute("coname",	dealSpecificationEntity.getTrustCoName());
					broker_company_info.setAttribute("coceo",	dealSpecificationEntity.getTrustRepName());
					broker_company_info.setAttribute("addr",	dealSpecificationEntity.getTrustCoAddr());
					broker_company_info.setAttribute("cobiztype",	dealSpecificationEntity.getTrustBizType());
					broker_company_info.setAttribute("cobizsub", 	dealSpecificationEntity.getTrustBizKind());
					broker_company_info.setAttribute("tel",	dealSpecificationEntity.getTrustUserTelNo());
					broker_company_info.setAttribute("name",	dealSpecificationEntity.getTrustUserName());
					broker_company_info.setAttribute("id",	dealSpecificationEntity.getTrustUserId());
					broker_company_info.setAttribute("email",	dealSpecificationEntity.getTrustUserEmailAddr());

					Element itemElement = null;
					HashMap itemHm = null;

					// "T"이면 ELENAME/ELEVALUE 쌍으로 전달된 동적 속성을 사용
					if(productListAddStr.trim().equals("T")){
						// Each listList map supplies its own name/value pairs, all written onto
						// the single list element. An attribute name repeated in a later map
						// overwrites the earlier value.
						for(int j = 0; j < listList.size(); j++){
							/**************** listList ***************/
							HashMap listHm = (HashMap) listList.get(j);
							int itemsize = 0;
							try{
								// A missing or non-numeric ELE_LIST_COUNT is caught, as is the
								// null from a missing key, and yields 0, so that map adds no
								// attributes.
								itemsize = Integer.parseInt(listHm.get("ELE_LIST_COUNT").toString());
							}catch (Exception ex){itemsize = 0;}

							// With a count of n the map must hold ELENAME0 to ELENAME(n-1) and
							// matching ELEVALUE keys; a missing key makes toString() throw out of
							// the method. For example, a count of 2 reads ELENAME0/ELEVALUE0 and
							// then ELENAME1/ELEVALUE1.
							for( int k = 0; k < itemsize; k++) {
								String nameStr = new String();
								String valueStr = new String();
								nameStr = listHm.get("ELENAME"+k).toString();
								valueStr = listHm.get("ELEVALUE"+k).toString();
								// Blank values are skipped, so an empty value never creates an
								// attribute or replaces one set by an earlier map.
								if(valueStr.trim().length() > 0){
									list.setAttribute(nameStr, valueStr);
								}
							}
						}

						for(int j = 0; j < sublistList.size(); j++){
							/**************** sublistList ***************/
							HashMap listM = (HashMap) sublistList.get(j);
							// Keys carry the entry's own position as a suffix. The entry at index
							// 2 must hold LIST2 and SUBLIST2, and both must be non-null, because
							// size() is called on each.
							List alist = (List) listM.get("LIST"+j);
							HashMap subM= (HashMap) listM.get("SUBLIST"+j);
							sublist = new Element("sublist", NAMESPACE1);
							// An empty SUBLIST map gives a sublist with no attributes, but its
							// items are still added below.
							if(subM.size() > 0) {
								int itemsize = 0;
								try {
									// Same count rule as for listList: a bad or absent count
									// yields no attributes.
									itemsize = Integer.parseInt(subM.get("ELE_LIST_COUNT").toString());
								} catch (Exception ex) {itemsize = 0;}
								for (int i = 0; i < itemsize; i++) {
									String nameStr = new String();
									String valueStr = new String();
									nameStr = subM.get("ELENAME" + i).toString();
									valueStr = subM.get("ELEVALUE" + i).toString();
									if (valueStr.trim().length() > 0) {
										sublist.setAttribute(nameStr, valueStr);
									}
								}
							}

							/**************** Item 아이템 행 정보 *********************/
							for(int i  = 0 ; i < alist.size() ; i++){
								itemElement = new Element("item", NAMESPACE1);
								sublist.addContent(itemElement);
								itemHm  = (HashMap) alist.get(i);
								/**************** Item 아이템 열정보 *********************/
								for(int k = 0; k < itemHm.size(); k++) {
									Element iteminfo=  new Element("iteminfo", NAMESPACE1);
									// Each column becomes its own iteminfo child, so column order
									// in the output follows the numeric suffix, not the map's
									// iteration order.
									iteminfo.setText(itemHm.get("iteminfo"+k).toString());
									itemElement.addContent(iteminfo);
								}
							}
							// Each sublist is attached after its items are filled; one sublist is
							// written per sublistList entry, including those with no items.
							list.addContent(sublist);
						}
					}else{

						// Fixed layout: item fields come from fixed map keys and are written as
						// named child elements.
						Element itemDate   =  null;
						Element itemCdNo  =   null;
						Element itemName   =  null;
						Element itemType   =  null;
						Element itemUnit   =  null;
						Element itemQty   =  null;
						Element itemPrice =  null;
						Element itemSupPrice =  null;
						Element itemTax   =  null;
						Element itemRemarks =  null;

						// Every entry sets the same ten attributes on the one list element, so
						// only the last listList entry's values remain. For two entries, the
						// second one's ITEMNAME is the one written.
						for(int l = 0 ; l < listList.size() ; l++){

							itemHm = (HashMap) listList.get(l);
							list.setAttribute("ITEMDATE",(String) itemHm.get("itemDate"));
							list.setAttribute("ITEMCODENO",(String) itemHm.get("itemCdNo"));
							list.setAttribute("ITEMNAME",(String) itemHm.get("itemName"));
							list.setAttribute("ITEMTYPE",(String) itemHm.get("itemType"));
							list.setAttribute("ITEMUNIT",(String) itemHm.get("itemUnit"));
							list.setAttribute("ITEMQTY",(String) itemHm.get("itemQty"));
							list.setAttribute("ITEMPRICE",(String) itemHm.get("itemPrice"));
							list.setAttribute("ITEMSUPPRICE",(String) itemHm.get("itemSupPrice"));
							list.setAttribute("ITEMTAX",(String) itemHm.get("itemTax"));
							list.setAttribute("ITEMREMARKS",(String) itemHm.get("itemRemarks"));
						}

						// When sublists are given, items are grouped under them by itemProNo;
						// otherwise all items go into one sublist.
						if(sublistList.size()>0){

							for(int k = 0; k < sublistList.size();k++){

								sublist = new Element("sublist", NAMESPACE1);
								itemHm = (HashMap) sublistList.get(k);

								String pronoSublist = new String();
								// The sublist's itemProNo is copied before the inner loop, because
								// itemHm is reused below for each item map and would no longer
								// point at this sublist entry. It must be non-null, since equals
								// is called on it.
								pronoSublist = (String) itemHm.get("itemProNo");
								sublist.setAttribute("ITEMDATE",(String) itemHm.get("itemDate"));
								sublist.setAttribute("ITEMCODENO",(String) itemHm.get("itemCdNo"));
								sublist.setAttribute("ITEMNAME",(String) itemHm.get("itemName"));
								sublist.setAttribute("ITEMTYPE",(String) itemHm.get("itemType"));
								sublist.setAttribute("ITEMUNIT",(String) itemHm.get("itemUnit"));
								sublist.setAttribute("ITEMQTY",(String) itemHm.get("itemQty"));
								sublist.setAttribute("ITEMPRICE",(String) itemHm.get("itemPrice"));
								sublist.setAttribute("ITEMSUPPRICE",(String) itemHm.get("itemSupPrice"));
								sublist.setAttribute("ITEMTAX",(String) itemHm.get("itemTax"));
								sublist.setAttribute("ITEMREMARKS",(String) itemHm.get("itemRemarks"));

								// itemProNo가 같은 item만 이 sublist에 넣음
								for(int j = 0; j < itemList.size(); j++){


									// A new item element is created on every pass, but only a
									// matching one is attached to the sublist below.
									itemElement = new Element("item", NAMESPACE1);


									itemHm = (HashMap) itemList.get(j);

									if(pronoSublist.equals((String) itemHm.get("itemProNo"))){

										// Child element order here (date, code, name, type, unit,
										// qty, price, supply price, tax, remarks) is the order
										// they appear in each item.
										itemDate = new Element("ItemDate", NAMESPACE1);
										itemDate.setText((String) itemHm.get("itemDate"));
										itemElement.addContent(itemDate);

										itemCdNo = new Element("ItemCodeNo", NAMESPACE1);
										itemCdNo.setText((String) itemHm.get("itemCdNo"));
										itemElement.addContent(itemCdNo);

										itemName = new Element("ItemName", NAMESPACE1);
										itemName.setText((String) itemHm.get("itemName"));
										itemElement.addContent(itemName);

										itemType = new Element("ItemType", NAMESPACE1);
										itemType.setText((String) itemHm.get("itemType"));
										itemElement.addContent(itemType);

										itemUnit = new Element("ItemUnit", NAMESPACE1);
										itemUnit.setText((String) itemHm.get("itemUnit"));
										itemElement.addContent(itemUnit);

										itemQty =  new Element("ItemQty", NAMESPACE1);
										itemQty.setText((String) itemHm.get("itemQty"));
										itemElement.addContent(itemQty);

										itemPrice = new Element("ItemPrice", NAMESPACE1);
										itemPrice.setText((String) itemHm.get("itemPrice"));
										itemElement.addContent(itemPrice);

										itemSupPrice = new Element("ItemSupPrice", NAMESPACE1);
										itemSupPrice.setText((String) itemHm.get("itemSupPrice"));
										itemElement.addContent(itemSupPrice);

										itemTax = new Element("ItemTax", NAMESPACE1);
										itemTax.setText((String) itemHm.get("itemTax"));
										itemElement.addContent(itemTax);

										itemRemarks = new Element("ItemRemarks", NAMESPACE1);
										itemRemarks.setText((String) itemHm.get("itemRemarks"));
										itemElement.addContent(itemRemarks);

										sublist.addContent(itemElement);

									}
								}

								// Appended in sublistList order, so sublist order in the output
								// follows the input list.
								list.addContent(sublist);
							}

						}else{
							// sublist 정보가 없으면 모든 item을 하나의 sublist에 넣음
							sublist = new Element("sublist", NAMESPACE1);
							// Every itemList entry becomes one item in this single sublist, in
							// list order. An empty itemList still yields one empty sublist.
							for(int j = 0; j < itemList.size(); j++){
								itemElement = new Element("item", NAMESPACE1);

								itemHm = (HashMap) itemList.get(j);

								// Same ten children in the same order as in the grouped case
								// above.
								itemDate = new Element("ItemDate", NAMESPACE1);
								itemDate.setText((String) itemHm.get("itemDate"));
								itemElement.addContent(itemDate);

								itemCdNo = new Element("ItemCodeNo", NAMESPACE1);
								itemCdNo.setText((String) itemHm.get("itemCdNo"));
								itemElement.addContent(itemCdNo);

								itemName = new Element("ItemName", NAMESPACE1);
								itemName.setText((String) itemHm.get("itemName"));
								itemElement.addContent(itemName);

								itemType = new Element("ItemType", NAMESPACE1);
								itemType.setText((String) itemHm.get("itemType"));
								itemElement.addContent(itemType);

								itemUnit = new Element("ItemUnit", NAMESPACE1);
								itemUnit.setText((String) itemHm.get("itemUnit"));
								itemElement.addContent(itemUnit);

								itemQty =  new Element("ItemQty", NAMESPACE1);
								itemQty.setText((String) itemHm.get("itemQty"));
								itemElement.addContent(itemQty);

								itemPrice = new Element("ItemPrice", NAMESPACE1);
								itemPrice.setText((String) itemHm.get("itemPrice"));
								itemElement.addContent(itemPrice);

								itemSupPrice = new Element("ItemSupPrice", NAMESPACE1);
								itemSupPrice.setText((String) itemHm.get("itemSupPrice"));
								itemElement.addContent(itemSupPrice);

								itemTax = new Element("ItemTax", NAMESPACE1);
								itemTax.setText((String) itemHm.get("itemTax"));
								itemElement.addContent(itemTax);

								itemRemarks = new Element("ItemRemarks", NAMESPACE1);
								itemRemarks.setText((String) itemHm.get("itemRemarks"));
								itemElement.addContent(itemRemarks);

								sublist.addContent(itemElement);
							}

							// Exactly one sublist is attached in this case.
							list.addContent(sublist);
						}
					}

				//기타정보(사용자의 정보를 XML에 추가시 사용)
				Element etcelement = null;
				// Unlike the product flag, this one is compared without trimming, so only the
				// exact string "T" adds the etc section; when it is not "T", no etcinfo element is
				// written.
				if(ebillAddListStr.equals("T")){
					for(int i = 0; i < billAddList.size(); i++){
						etcelement = new Element("etc", NAMESPACE1);
						HashMap eleM = (HashMap) billAddList.get(i);
						// Each billAddList map needs both NAME and VALUE keys, since toString() is
						// called on their values; unlike the list attributes, empty values are
						// kept.
						String nameStr = eleM.get("NAME").toString();
						String valueStr = eleM.get("VALUE").toString();
						etcelement.setAttribute("name", nameStr);
						etcelement.setAttribute("value", valueStr);
						etcinfo.addContent(etcelement);
					}
					// etcinfo is attached after doc_contents, so it is the last child of DataArea.
					dataArea.addContent(etcinfo);
				}

				// 합계 정보
				doc_summary.setAttribute("repitem", 	dealSpecificationEntity.getKeyItem());
				doc_summary.setAttribute("totalamt", 	dealSpecificationEntity.getTotAmt());
				doc_summary.setAttribute("supprice", 	dealSpecificationEntity.getSuppTotAmt());
				doc_summary.setAttribute("tax", 	dealSpecificationEntity.getVatTotAmt());

				// The list element, now holding its attributes and sublists, is the only child of
				// doc_contents.
				doc_contents.addContent(list);

				// The Document takes root as its root element; every element built above is
				// reached from it.
				org.jdom.Document doc = new org.jdom.Document(root);
				// add style-sheet through PI
				ProcessingInstruction pi = new ProcessingInstruction("xml-stylesheet","type=\"text/xsl\" href=\"" + dealspecXSLStr + "\"");
				// Index 0 puts the processing instruction before the root element, in the document
				// prolog.
				doc.addContent(0, pi);
		    	return doc;

			 }

	//기존 오픈 API 형식의 문서를 읽음
	public static DealSpecificationEntity getOldDealSpecificationEntity(org.jdom.Document doc) throws Exception
	 {

		// Reads a document rooted at DEAL_SPECIFICATION, where each field is an attribute of a
		// fixed child, and copies it into a new entity one setter per XPath. It does not set the
		// list or sublist lists used by the builder.
		DealSpecificationEntity dealSpecificationEntity = new DealSpecificationEntity();

		// DOCINFO attributes use camel-case names such as pubDate and docSpec, which differ from
		// the lower-case names the builder writes on docinfo.
		dealSpecificationEntity.setDocVersion(     BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/DOCINFO/@ver"));
		dealSpecificationEntity.setDocPubDate(     BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/DOCINFO/@pubDate"));
		dealSpecificationEntity.setDocSpec(          BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/DOCINFO/@docSpec"));
		dealSpecificationEntity.setDocPubCode( BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/DOCINFO/@pubCode"));
		dealSpecificationEntity.setDocTypeName( BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/DOCINFO/@docTypeName"));
		dealSpecificationEntity.setCalcMethod(BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/DOCINFO/@calcMethod"));

		// The issuer section maps to the Supp setters, the approver section to the Dmnd setters
		// and the trust section to the Trust setters.
		dealSpecificationEntity.setSuppBizRegNo( BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/ISSUE_COMPANY_INFO/@bizRegNo"));
		dealSpecificationEntity.setSuppCoName( BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/ISSUE_COMPANY_INFO/@coName"));
		dealSpecificationEntity.setSuppRepName( BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/ISSUE_COMPANY_INFO/@repName"));
		dealSpecificationEntity.setSuppCoAddr( BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/ISSUE_COMPANY_INFO/@coAddr"));
		dealSpecificationEntity.setSuppBizType( BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/ISSUE_COMPANY_INFO/@bizType"));
		dealSpecificationEntity.setSuppBizKind( BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/ISSUE_COMPANY_INFO/@bizKind"));
		// userMgntNo and deptName are read here but are not written by the builder.
		dealSpecificationEntity.setSuppUserMgntNo( BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/ISSUE_COMPANY_INFO/@userMgntNo"));
		dealSpecificationEntity.setSuppUserName( BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/ISSUE_COMPANY_INFO/@userName"));
		dealSpecificationEntity.setSuppDeptName( BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/ISSUE_COMPANY_INFO/@deptName"));
		dealSpecificationEntity.setSuppUserTelNo( BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/ISSUE_COMPANY_INFO/@userTelNo"));
		dealSpecificationEntity.setSuppUserEmailAddr( BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/ISSUE_COMPANY_INFO/@userEmailAddr"));
		dealSpecificationEntity.setSuppUserId( BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/ISSUE_COMPANY_INFO/@userId"));

		dealSpecificationEntity.setDmndBizRegNo(BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/APPRL_COMPANY_INFO/@bizRegNo"));
		dealSpecificationEntity.setDmndCoName( BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/APPRL_COMPANY_INFO/@coName"));
		dealSpecificationEntity.setDmndRepName( BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/APPRL_COMPANY_INFO/@repName"));
		dealSpecificationEntity.setDmndCoAddr(BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/APPRL_COMPANY_INFO/@coAddr"));
		dealSpecificationEntity.setDmndBizType( BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/APPRL_COMPANY_INFO/@bizType"));
		dealSpecificationEntity.setDmndBizKind( BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/APPRL_COMPANY_INFO/@bizKind"));
		dealSpecificationEntity.setDmndUserMgntNo( BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/APPRL_COMPANY_INFO/@userMgntNo"));
		dealSpecificationEntity.setDmndUserName( BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/APPRL_COMPANY_INFO/@userName"));
		dealSpecificationEntity.setDmndDeptName(BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/APPRL_COMPANY_INFO/@deptName"));
		dealSpecificationEntity.setDmndUserTelNo(BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/APPRL_COMPANY_INFO/@userTelNo"));
		dealSpecificationEntity.setDmndUserEmailAddr(   BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/APPRL_COMPANY_INFO/@userEmailAddr"));
		dealSpecificationEntity.setDmndUserId(   BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/APPRL_COMPANY_INFO/@userId"));

		dealSpecificationEntity.setTrustBizRegNo(	BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/TRUST_COMPANY_INFO/@bizRegNo"));
		dealSpecificationEntity.setTrustCoName(  BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/TRUST_COMPANY_INFO/@coName"));
		dealSpecificationEntity.setTrustRepName(    BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/TRUST_COMPANY_INFO/@repName"));
		dealSpecificationEntity.setTrustCoAddr( BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/TRUST_COMPANY_INFO/@coAddr"));
		dealSpecificationEntity.setTrustBizType(   BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/TRUST_COMPANY_INFO/@bizType"));
		dealSpecificationEntity.setTrustBizKind(  BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/TRUST_COMPANY_INFO/@bizKind"));
		dealSpecificationEntity.setTrustUserMgntNo(BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/TRUST_COMPANY_INFO/@userMgntNo"));
		dealSpecificationEntity.setTrustUserName(     BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/TRUST_COMPANY_INFO/@userName"));
		dealSpecificationEntity.setTrustDeptName( BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/TRUST_COMPANY_INFO/@deptName"));
		dealSpecificationEntity.setTrustUserTelNo(		BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/TRUST_COMPANY_INFO/@userTelNo"));
		dealSpecificationEntity.setTrustUserEmailAddr(  BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/TRUST_COMPANY_INFO/@userEmailAddr"));
		dealSpecificationEntity.setTrustUserId(      BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/TRUST_COMPANY_INFO/@userId"));

		// TOTAL holds the make date, period and sum fields; makeDate later feeds
		// Creation.DateTime, and the three amounts feed doc_summary.
		dealSpecificationEntity.setMakeDate( BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/TOTAL/@makeDate"));
		dealSpecificationEntity.setItemMonth( BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/TOTAL/@itemMonth"));
		dealSpecificationEntity.setItemDay( BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/TOTAL/@itemDay"));
		dealSpecificationEntity.setKeyItem( BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/TOTAL/@keyItem"));
		dealSpecificationEntity.setDealSpecSerialNo( BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/TOTAL/@dealSpecSerialNo"));

		dealSpecificationEntity.setDSpecTaxKindCd( BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/TOTAL/@dSpecTaxKindCd"));

		dealSpecificationEntity.setTotAmt( BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/TOTAL/@totAmt"));
		dealSpecificationEntity.setSuppTotAmt( BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/TOTAL/@suppTotAmt"));
		dealSpecificationEntity.setVatTotAmt( BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/TOTAL/@vatTotAmt"));
		dealSpecificationEntity.setRemarks( BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/TOTAL/@remarks"));

		java.util.ArrayList aList = null;
		HashMap itemHm = null;
		// Starts empty, so a document with no ITEM nodes gives an empty item list.
		aList = new ArrayList();

		// XPath 위치는 1부터 시작
		for(int i = 1; i <= BillUtil.getXPathValueSize(doc,"/DEAL_SPECIFICATION/LIST/ITEM"); i++) {
			// A new map per item, so each list entry is independent.
			itemHm = new HashMap();
			itemHm.put("itemSeq",    		BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/LIST/ITEM["+i+"]/@itemSeq"));
			// The date is kept as separate year, month and day entries; the builder's fixed layout
			// reads a single itemDate key instead.
			itemHm.put("itemDateYear",    	BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/LIST/ITEM["+i+"]/@itemDateYear"));
			itemHm.put("itemDateMonth",    	BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/LIST/ITEM["+i+"]/@itemDateMonth"));
			itemHm.put("itemDateDay",    	BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/LIST/ITEM["+i+"]/@itemDateDay"));
			itemHm.put("itemCdNo",    		BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/LIST/ITEM["+i+"]/@itemCdNo"));
			itemHm.put("itemName",    		BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/LIST/ITEM["+i+"]/@itemName"));
			// These keys (itemSpec, itemUnitSuppAmt, itemSuppAmt, itemVatAmt, itemRmk) differ from
			// the itemType, itemPrice, itemSupPrice, itemTax and itemRemarks keys the builder
			// reads, so the maps are not in the shape that layout expects.
			itemHm.put("itemSpec",    		BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/LIST/ITEM["+i+"]/@itemSpec"));
			itemHm.put("itemUnit",    		BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/LIST/ITEM["+i+"]/@itemUnit"));
			itemHm.put("itemQty",    		BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/LIST/ITEM["+i+"]/@itemQty"));
			itemHm.put("itemUnitSuppAmt",   BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/LIST/ITEM["+i+"]/@itemUnitSuppAmt"));
			itemHm.put("itemSuppAmt",    	BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/LIST/ITEM["+i+"]/@itemSuppAmt"));
			itemHm.put("itemVatAmt",    	BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/LIST/ITEM["+i+"]/@itemVatAmt"));
			itemHm.put("itemRmk",    		BillUtil.getXPathValue(doc, "/DEAL_SPECIFICATION/LIST/ITEM["+i+"]/@itemRmk"));

			// Items are added in document order.
			aList.add(itemHm);
		}

		// Only the item list is set from the ITEM nodes; no sublist or itemProNo grouping is read
		// here.
		dealSpecificationEntity.setItemList(aList);

		return dealSpecificationEntity;

	}
}
