/*
 * Builds the XML text of a detail statement from one EbilldetailEntity, a TaxDocViewXmlData and a
 * configuration map. The constructor copies the config values once. getXml then assembles a
 * cipherdoc root holding an ApplicationArea and a DataArea, whose children come from the make*
 * builders in a fixed order, optionally followed by etcinfo. The entity's product list is read
 * twice: makeDoc_summary takes the totals and a representative item from it, and makeDoc_contents
 * builds the nested list/sublist/item tree from it. A stylesheet processing instruction pointing
 * at the configured XSL is placed before the root, and BillUtil.toString serialises the result.
 */
package com.branotra.agent.comm.xmlutil;

import com.fendetra.documents.bill.entity.EbilldetailEntity;
import com.fendetra.util.BillUtil;
import com.fendetra.util.DealSpecificationUtil;
import com.branotra.agent.comm.util.ListHash;
import com.branotra.agent.comm.util.Xutil;
import com.branotra.agent.util.ClientConfiguration;
import com.branotra.agent.util.CmDate;
import com.branotra.agent.util.Util;

import java.util.HashMap;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.ProcessingInstruction;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 상세내역서 xml 만들기.
 */
public class EBilldetailXmlMaker {
	/**
	 * Used only by makeDoc_contents, to report product rows it cannot place in the tree.
	 */
	private final Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * These namespaces are taken from DealSpecificationUtil so the elements built here match its
	 * URIs. NAMESPACE1 is used for every element except SignatureValue, which uses NAMESPACE3.
	 * NAMESPACE2 is only declared on the root.
	 */
	public static final Namespace NAMESPACE1 = DealSpecificationUtil.NAMESPACE1;
	public static final Namespace NAMESPACE2 = DealSpecificationUtil.NAMESPACE2;
	public static final Namespace NAMESPACE3 = DealSpecificationUtil.NAMESPACE3;

	/**
	 * Supplies the pubcode written into ApplicationArea and docinfo, and the ebillkind written
	 * into docinfo.
	 */
	private TaxDocViewXmlData tdvxd;
	/**
	 * Source of every company, date, amount and product-row value in the output.
	 */
	private EbilldetailEntity ee;

	private String dealspecXSLStr;
	private String useridStr;
	private String signerStr;
	private boolean isProductListAddStr;
	private boolean isEtcListAddStr; //ebillAddList가 T이면 etcinfo를 추가한다.

	/**
	 * Every config key read here must be present, because a missing key makes toString throw
	 * NullPointerException. Each flag is true only for the exact string "T", so values such as "t"
	 * or "Y" turn it off.
	 */
	public EBilldetailXmlMaker(TaxDocViewXmlData tdvxd, EbilldetailEntity ee, HashMap configM) {
		this.tdvxd = tdvxd;
		this.ee = ee;
		this.dealspecXSLStr = configM.get("dealspecXSLStr").toString();
		this.useridStr = configM.get("useridStr").toString();
		this.signerStr = configM.get("signerStr").toString();
		this.isProductListAddStr = configM.get("productListAdd").toString().equals("T");
		this.isEtcListAddStr = configM.get("ebillAddList").toString().equals("T");
	}

	/**
	 * Rebuilds the whole document on each call; nothing is cached between calls.
	 */
	public String getXml() throws Exception {
		return this.createEbilldetailXml();
	}	


	private String createEbilldetailXml() throws Exception {
		//1.cipherdoc 		- namespace:ns1
		Element root = new Element("cipherdoc", NAMESPACE1);
		// Declaring these on the root puts the prefixes in scope for descendants such as
		// SignatureValue, so they are not redeclared on each element.
		root.addNamespaceDeclaration(NAMESPACE2);
		root.addNamespaceDeclaration(NAMESPACE3);

		//2.ApplicationArea 	- namespace:ns1
		root.addContent(this.makeApplicationArea());

		//3.DataArea 			- namespace:ns1
		Element DataArea = new Element("DataArea", NAMESPACE1);
		root.addContent(DataArea);

		// The order of these calls is the order of DataArea's children in the output. Each builder
		// returns an element even when it has no data, so docinfo through doc_contents are always
		// present.
		DataArea.addContent(this.makeDocinfo());
		DataArea.addContent(this.makePub_company_info());
		DataArea.addContent(this.makeRec_company_info());
		DataArea.addContent(this.makeBroker_company_info());
		DataArea.addContent(this.makeDoc_summary());
		DataArea.addContent(this.makeDoc_contents());
		if (this.isEtcListAddStr) {
			DataArea.addContent(this.makeEtcinfo());
		}

		Document doc = new Document(root);
		ProcessingInstruction pi = new ProcessingInstruction("xml-stylesheet", "type=\"text/xsl\" href=\"" + dealspecXSLStr + "\"");
		// Index 0 puts the stylesheet instruction in the prolog ahead of the root element, which
		// is where an xml-stylesheet instruction has to appear.
		doc.addContent(0, pi);

		return BillUtil.toString(doc, true);
	}

	private Element makeApplicationArea() {
		Element ApplicationArea = new Element("ApplicationArea", NAMESPACE1);
		// Only the current date is written, as eight digits in yyyyMMdd form, with no time part.
		ApplicationArea.addContent(new Element("Creation.DateTime", NAMESPACE1).setText(CmDate.getInstance().toFormatedString("yyyyMMdd")));
		ApplicationArea.addContent(new Element("Signature", NAMESPACE1).addContent(new Element("SignatureValue" , NAMESPACE3) ));
		ApplicationArea.addContent(new Element("ServiceID.Identifier", NAMESPACE1).setText(ClientConfiguration.BRANOTRA_COREGNO + ":Agent_" + ClientConfiguration.Signer) );

		Element Extension = new Element("Extension", NAMESPACE1);
		ApplicationArea.addContent(Extension);

		// Apart from PubCode, every Extension child is written empty, and so is SignatureValue.
		Extension.addContent(new Element("SupplierPartyImage", NAMESPACE1));
		Extension.addContent(new Element("BrokerPartyImage", NAMESPACE1));
		
		Extension.addContent(new Element("PubCode", NAMESPACE1).setText(tdvxd.getPubCode()));
		
		Extension.addContent(new Element("Signer", NAMESPACE1));
		Extension.addContent(new Element("SMS", NAMESPACE1));
		Extension.addContent(new Element("DocShowType", NAMESPACE1));
		Extension.addContent(new Element("Doc_Add_Info", NAMESPACE1));

		return ApplicationArea;
	}

	private Element makeDocinfo() {
		// tscode is a plain concatenation of systemcode, Util.DSPECSTR, signerStr, useridStr and
		// seqid, with no separators. For example, systemcode "S", signer "G", user "u" and seqid
		// "12" give "S" + DSPECSTR + "Gu12". StringBuffer appends a null part as the text "null".
		String tscodeStr = new StringBuffer(40)
		.append(ee.getSystemcode()).append(Util.DSPECSTR)
		.append(signerStr).append(useridStr).append(ee.getSeqid()).toString();

		Element docinfo = new Element("docinfo", NAMESPACE1);
		docinfo.setAttribute("docspec", Util.DSPECSTR);
		docinfo.setAttribute("from", ee.getFromdate());
		docinfo.setAttribute("to", ee.getTodate());
		docinfo.setAttribute("pubdate", ee.getPubdate());
		docinfo.setAttribute("pubcode", tdvxd.getPubCode());
		docinfo.setAttribute("tscode", tscodeStr);
		// ver is fixed at 4.0 and remarks is always empty, whatever the entity holds.
		docinfo.setAttribute("ver", "4.0");
		docinfo.setAttribute("ebillkind", String.valueOf(tdvxd.getEbillkind()));
		// serialno repeats the seqid that also ends tscode.
		docinfo.setAttribute("serialno", ee.getSeqid());
		docinfo.setAttribute("remarks", "");
		return docinfo;
	}
	private Element makePub_company_info() {
		Element pub_company_info = new Element("pub_company_info", NAMESPACE1);
		pub_company_info.setAttribute("coregno", ee.getCoregno());
		pub_company_info.setAttribute("coname", ee.getConame());
		pub_company_info.setAttribute("coceo", ee.getCoceo());
		pub_company_info.setAttribute("addr", ee.getCoaddr());
		pub_company_info.setAttribute("cobiztype", ee.getCobiztype());
		pub_company_info.setAttribute("cobizsub", ee.getCobizsub());
		pub_company_info.setAttribute("tel", ee.getTel());
		pub_company_info.setAttribute("name", ee.getMemname());
		pub_company_info.setAttribute("id", ee.getMemid());
		pub_company_info.setAttribute("email", ee.getEmail());
		// sealURL is always written empty.
		pub_company_info.setAttribute("sealURL", "");
		return pub_company_info;
	}
	private Element makeRec_company_info() {
		// Carries the same attributes as pub_company_info except sealURL, read from the recipient
		// getters.
		Element rec_company_info = new Element("rec_company_info", NAMESPACE1);
		rec_company_info.setAttribute("coregno", ee.getReccoregno());
		rec_company_info.setAttribute("coname", ee.getRecconame());
		rec_company_info.setAttribute("coceo", ee.getReccoceo());
		rec_company_info.setAttribute("addr", ee.getReccoaddr());
		rec_company_info.setAttribute("cobiztype", ee.getReccobiztype());
		rec_company_info.setAttribute("cobizsub", ee.getReccobizsub());
		rec_company_info.setAttribute("tel", ee.getRectel());
		rec_company_info.setAttribute("name", ee.getRecmemname());
		rec_company_info.setAttribute("id", ee.getRecmemid());
		rec_company_info.setAttribute("email", ee.getRecemail());
		return rec_company_info;
	}
	private Element makeBroker_company_info() {
		// When dbVersion is exactly Dealspecebill_A, every broker attribute is written as an empty
		// string. The element itself is still emitted, so DataArea keeps the same shape. A null
		// dbVersion throws NullPointerException here.
		boolean isA = ee.getDbVersion().equals("Dealspecebill_A");

		Element broker_company_info = new Element("broker_company_info", NAMESPACE1);
		broker_company_info.setAttribute("coregno", isA ? "" : ee.getBrokercoregno());
		broker_company_info.setAttribute("coname", isA ? "" : ee.getBrokerconame());
		broker_company_info.setAttribute("coceo", isA ? "" : ee.getBrokercoceo());
		broker_company_info.setAttribute("addr", isA ? "" : ee.getBrokercoaddr());
		broker_company_info.setAttribute("cobiztype", isA ? "" : ee.getBrokercobiztype());
		broker_company_info.setAttribute("cobizsub", isA ? "" : ee.getBrokercobizsub());
		broker_company_info.setAttribute("tel", isA ? "" : ee.getBrokertel());
		broker_company_info.setAttribute("name", isA ? "" : ee.getBrokermemname());
		broker_company_info.setAttribute("id", isA ? "" : ee.getBrokermemid());
		broker_company_info.setAttribute("email", isA ? "" : ee.getBrokeremail());
		return broker_company_info;
	}
	private Element makeDoc_summary() {
		Element doc_summary = new Element("doc_summary", NAMESPACE1);
		List list = ee.getProductList();
		// With no product rows, the element is returned bare, without repitem or amounts.
		if (list.size() < 1) return doc_summary;
		
		// repitem is the value at position 5 of the first row, whatever that row's PROTYPE is.
		doc_summary.setAttribute("repitem", ((ListHash)list.get(0)).get(5));
		// totalamt is computed here from supprice and tax rather than read from the entity.
		doc_summary.setAttribute("totalamt", String.valueOf(ee.getSupprice() + ee.getTax()));
		doc_summary.setAttribute("supprice", String.valueOf(ee.getSupprice()));
		doc_summary.setAttribute("tax", String.valueOf(ee.getTax()));
		return doc_summary;
	}
	/**
	 * Turns the flat product rows into a nested tree, with PROTYPE acting as a marker. A PROTYPE 1
	 * row becomes an item under the open sublist. A PROTYPE 2 row closes that sublist, and a
	 * PROTYPE 3 row with PRONO 99 closes the list. For example, the PROTYPE sequence 1,1,2,1,2,3
	 * gives one list holding a sublist with two items and a sublist with one item. list and
	 * sublist are created lazily as rows need them.
	 */
	private Element makeDoc_contents() {
		Element doc_contents = new Element("doc_contents", NAMESPACE1);
		Element list = null;  //list
		Element sublist = null; //sublist
		Element item = null;    //item

		List contents = ee.getProductList();
		if (contents.size() < 1) return doc_contents;

		for (int i = 0; i < contents.size(); i++) {
			ListHash lh = (ListHash)contents.get(i);
			String protype = lh.get("PROTYPE");
			String prono = lh.get("PRONO");

			if (protype.equals("1")) { //item type
				if (list == null) {
					list = new Element("list", NAMESPACE1);
					doc_contents.addContent(list);
				}
				if (sublist == null) {
					sublist = new Element("sublist", NAMESPACE1);
					list.addContent(sublist);
				}
				item = new Element("item", NAMESPACE1);
				sublist.addContent(item);

				// With productListAdd on, every row value from index 4 onward becomes an iteminfo,
				// in row order, so the first four positions of a row are never written. Otherwise
				// ten fixed columns are looked up by name.
				if (this.isProductListAddStr) {
					for (int infoidx = 4; infoidx < lh.size(); infoidx++) {
						item.addContent(new Element("iteminfo", NAMESPACE1).setText(lh.get(infoidx)));
					}
				} else {
					//item
					item.addContent(new Element("ItemDate", NAMESPACE1).setText(Xutil.strNvl(lh.get("ITEMDATE"))));
					item.addContent(new Element("ItemCodeNo", NAMESPACE1).setText(Xutil.strNvl(lh.get("ITEMCODENO"))));
					item.addContent(new Element("ItemName", NAMESPACE1).setText(Xutil.strNvl(lh.get("ITEMNAME"))));
					item.addContent(new Element("ItemType", NAMESPACE1).setText(Xutil.strNvl(lh.get("ITEMTYPE"))));
					item.addContent(new Element("ItemUnit", NAMESPACE1).setText(Xutil.strNvl(lh.get("ITEMUNIT"))));
					item.addContent(new Element("ItemQty", NAMESPACE1).setText(Xutil.strNvl(lh.get("ITEMQTY"))));
					item.addContent(new Element("ItemPrice", NAMESPACE1).setText(Xutil.strNvl(lh.get("ITEMPRICE"))));
					item.addContent(new Element("ItemSupPrice", NAMESPACE1).setText(Xutil.strNvl(lh.get("ITEMSUPPRICE"))));
					item.addContent(new Element("ItemTax", NAMESPACE1).setText(Xutil.strNvl(lh.get("ITEMTAX"))));
					item.addContent(new Element("ItemRemarks", NAMESPACE1).setText(Xutil.strNvl(lh.get("ITEMREMARKS"))));	
				}
			} else if (protype.equals("2")) { //sublist type
				// A sublist row with no open sublist, for example one right after another sublist
				// row, is logged and given an empty sublist of its own so its attributes are still
				// written.
				if (sublist == null) {
					logger.error("item \uc740 \uc5c6\ub294\ub370 sublist \ub294 \uc788\ub294 \uacbd\uc6b0... !! :" + lh.get(1));
					if (list == null) {
						list = new Element("list", NAMESPACE1);
						doc_contents.addContent(list);
					}
					sublist = new Element("sublist", NAMESPACE1);
					list.addContent(sublist);
				}

				// Values from index 4 onward become sublist attributes named by their keys. A
				// repeated key overwrites the earlier attribute, and a key that is not a legal XML
				// name makes JDOM throw.
				for (int infoidx = 4; infoidx < lh.size(); infoidx++) {
					sublist.setAttribute(lh.getKey(infoidx), lh.get(infoidx));
				}
				// Clearing sublist closes it, so the next item row opens a fresh sublist under the
				// same list.
				sublist = null;
			} else if (protype.equals("3") && prono.equals("99")) { //list type
				// A list-closing row with nothing open still produces a list element that carries
				// its attributes.
				if (list == null) {
					logger.error("sublist \uc740 \uc5c6\ub294\ub370 list \ub294 \uc788\ub294 \uacbd\uc6b0... !! :" + lh.get(1));
					list = new Element("list", NAMESPACE1);
					doc_contents.addContent(list);
				}
				if (this.isProductListAddStr) {
					for (int infoidx = 4; infoidx < lh.size(); infoidx++) {
						list.setAttribute(lh.getKey(infoidx), lh.get(infoidx));
					}
				} else {
					for (int infoidx = 4; infoidx < lh.size(); infoidx++) {
						list.setAttribute(lh.getKey(infoidx), lh.get(infoidx));
					}
					logger.debug("list\uc758 setAttribute\ub97c \ucd94\uac00 \ud558\uc9c0 \uc54a\uc74c isProductListAddStr :" + this.isProductListAddStr);
				}
				// Clearing both closes the list, so later item rows start a new list element in
				// doc_contents.
				sublist = null;
				list = null;
			} else { //error
				// Unrecognised rows are logged and skipped, and any open list and sublist stay
				// open for the rows that follow.
				logger.error("\uc54c\uc218 \uc5c6\ub294 PROTYPE,PRONO : " +  protype + "/" + prono + ":" + lh.get(1));
			}
		}
		return doc_contents;
	}
	
	/**
	 * Each entry of the etc list becomes one etc element, with its key as name and its value as
	 * value, in list order. An empty list yields an empty etcinfo.
	 */
	private Element makeEtcinfo() {
		Element etcinfo = new Element("etcinfo", NAMESPACE1);
		ListHash lh = ee.getEtcList();
		if (lh.size() > 0) {
			for (int i = 0; i < lh.size(); i++) {
				Element etc = new Element("etc", NAMESPACE1);
				etc.setAttribute("name", lh.getKey(i));
				etc.setAttribute("value", lh.get(i));
				etcinfo.addContent(etc);
			}
		}
		return etcinfo;
	}
}
