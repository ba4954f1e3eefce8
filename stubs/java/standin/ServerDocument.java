/*
 * Stand-in for the service's store of uploaded documents (part of the AgentServer stand-in): one
 * document as the agent uploaded it in an AGENT_DOC record, with its status history and NTS
 * transmission history, and the reply nodes the agent reads back for it (XMLParser's attributes).
 */
package standin;

import com.branotra.agent.util.Base64;
import com.zenbevex.util.Hex;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

class ServerDocument {

	/** One status change: yyyyMMddHHmmss, status code, reason, and the users who confirmed it. */
	static class Hist {
		final String date, status, reason;
		final Set<String> confirmed = new HashSet<>();

		Hist(String date, String status, String reason) {
			this.date = date;
			this.status = status;
			this.reason = reason;
		}
	}

	/** One NTS transmission of a tax invoice: result and time, and the users who confirmed it. */
	static class Nts {
		final String issueid, pubdate, stat, result, sendtime, msg;
		final Set<String> confirmed = new HashSet<>();

		Nts(String issueid, String pubdate, String stat, String result, String sendtime, String msg) {
			this.issueid = issueid;
			this.pubdate = pubdate;
			this.stat = stat;
			this.result = result;
			this.sendtime = sendtime;
			this.msg = msg;
		}
	}

	String pubcode, doccode, attr, pubkind, lockind, uploader, makedate, regno;
	String memid = "", recid = "", recid2 = "", broker = "", sms = "";
	String xml = "", addXml = "";
	final List<Hist> history = new ArrayList<>();
	final List<Nts> nts = new ArrayList<>();
	/** users who confirmed the download of the original XML */
	final Set<String> oxmlConfirmed = new HashSet<>();
	private Document parsed;

	static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/**
	 * The documents of one upload record (MakeReturnXml.makeUploadTaxHeader / makeTaxDocHeader for
	 * tax invoices, version ";5.0", with the related documents after "07"+count; makeUploadHeader /
	 * makeDocHeader with a serial for the other kinds; FormatTransBuffer's original-XML issue: the
	 * tax layout with a serial). Bodies are hex: a tax invoice's is its signed UTF-8 XML, the
	 * others' their XML in the platform charset.
	 */
	static List<ServerDocument> parseUpload(String record, String uploader) {
		try {
			return parseUpload(record, uploader, false);
		} catch (IllegalArgumentException e) {
			return parseUpload(record, uploader, true);
		}
	}

	private static List<ServerDocument> parseUpload(String record, String uploader, boolean serial) {
		Reader r = new Reader(record);
		List<ServerDocument> docs = new ArrayList<>();
		boolean tax = r.take(4).equals(";5.0");
		r.take(20);
		String kindCnt = r.take(1);
		if (tax)
			r.take(1);
		String doccode = r.take(2).trim();
		r.take(tax ? 27 : 25);
		r.take(7);
		int count = r.num(7);
		String attr = r.take(2).trim(), lockind = r.take(2).trim();
		for (int i = 0; i < count; i++) {
			ServerDocument d = new ServerDocument();
			d.doccode = doccode;
			d.attr = attr;
			d.lockind = lockind;
			d.uploader = uploader;
			d.makedate = r.take(12).trim();
			if (!tax || serial)
				r.take(7);
			d.pubcode = r.take(64).trim();
			d.pubkind = r.take(3).trim();
			d.regno = r.take(13).trim();
			if (tax) {
				d.memid = r.take(20).trim();
				d.recid = r.take(20).trim();
				d.recid2 = r.take(20).trim();
				d.broker = r.take(20).trim();
				d.sms = r.take(11).trim();
			}
			byte[] body = Hex.decode(r.take(r.num(8)));
			d.xml = tax ? new String(body, StandardCharsets.UTF_8) : new String(body);
			docs.add(d);
		}
		if (tax && kindCnt.equals("2") && r.take(2).equals("07")) {
			for (int i = r.num(7); i > 0; i--) {
				String pubcode = r.take(64).trim();
				r.take(3);
				String add = new String(Hex.decode(r.take(r.num(8))));
				for (ServerDocument d : docs)
					if (d.pubcode.equals(pubcode))
						d.addXml = add;
			}
		}
		if (r.pos != record.length())
			throw new IllegalArgumentException("upload record: " + (record.length() - r.pos) + " characters left over");
		return docs;
	}

	private static class Reader {
		final String s;
		int pos = 0;

		Reader(String s) {
			this.s = s;
		}

		String take(int n) {
			if (pos + n > s.length())
				throw new IllegalArgumentException("upload record ends at " + s.length() + ", field wants " + (pos + n));
			return s.substring(pos, pos += n);
		}

		int num(int n) {
			return Integer.parseInt(take(n).trim());
		}
	}

	/** The value at a path of local names under the document's root, e.g. "InvoicerParty/NameText", "a/@b". */
	String x(String path) {
		StringBuilder xpath = new StringBuilder("/");
		for (String step : path.split("/"))
			xpath.append(step.startsWith("@") ? "/" + step : "/*[local-name()='" + step + "']");
		Node node = doc().selectSingleNode(xpath.toString());
		return node == null ? "" : node.getText().trim();
	}

	/** The document's XML, parsed once; an empty document when it is no XML. */
	private Document doc() {
		if (parsed == null) {
			try {
				parsed = DocumentHelper.parseText(xml);
			} catch (Exception e) {
				parsed = DocumentHelper.createDocument();
			}
		}
		return parsed;
	}

	private String amount(String path) {
		String v = x(path);
		return v.length() == 0 ? "0" : v;
	}

	String ntsId() {
		return x("TaxInvoiceDocument/IssueID");
	}

	/** The invoice date, else the day the agent made the document. */
	String pubdate() {
		String d = x("TaxInvoiceDocument/IssueDateTime");
		if (d.length() == 0)
			d = makedate;
		return d.length() > 8 ? d.substring(0, 8) : d;
	}

	/** A later upload of the same document: its new XML, unless it came without one (a cancel). */
	void update(ServerDocument later) {
		attr = later.attr;
		if (later.xml.length() > 0) {
			xml = later.xml;
			parsed = null;
		}
		if (later.addXml.length() > 0)
			addXml = later.addXml;
	}

	Hist last() {
		return history.get(history.size() - 1);
	}

	/** The counterpart's party of the invoice XML, seen from the side ("S" issuer, "R" recipient). */
	private String party(String side) {
		return side.equals("S") ? "InvoiceeParty" : "InvoicerParty";
	}

	/** A status row (EB_Status): getDownLoadStatusHist / getDownLoadStatus / getDownLoadStatusKRU. */
	Element status(Element e, String side) {
		String p = party(side);
		return e.addAttribute("pubcode", pubcode).addAttribute("doccode", doccode).addAttribute("customs", "")
			.addAttribute("pubtype", side).addAttribute("taxsnum1", ntsId()).addAttribute("pubdate", pubdate())
			.addAttribute("signdate", history.get(0).date.substring(0, 8))
			.addAttribute("coname", x(p + "/NameText")).addAttribute("coregno", x(p + "/ID"))
			.addAttribute("supprice", amount("SpecifiedMonetarySummation/ChargeTotalAmount"))
			.addAttribute("tax", amount("SpecifiedMonetarySummation/TaxTotalAmount"))
			.addAttribute("itemname1", x("TaxInvoiceTradeLineItem/NameText")).addAttribute("etcadd", "")
			.addAttribute("status", last().status).addAttribute("reason", last().reason);
	}

	static Element hist(Element e, String pubcode, Hist h) {
		return e.addAttribute("pubcode", pubcode).addAttribute("date", h.date).addAttribute("status", h.status)
			.addAttribute("reason", h.reason);
	}

	/** A tax invoice with its items and original XML (getDownLoadSaleebill, SaleEBill), seen from side. */
	Element saleebill(Element e, String side) {
		e.addAttribute("pubcode", pubcode).addAttribute("doctype", x("TaxInvoiceDocument/TypeCode"))
			.addAttribute("ebillkind", lockind.equals("02") ? "2" : "1").addAttribute("doccode", doccode)
			.addAttribute("pubdate", pubdate()).addAttribute("pubtype", side).addAttribute("pubkind", side.equals("S") ? "N" : "R")
			.addAttribute("pubstatus", last().status).addAttribute("sms", sms).addAttribute("date", history.get(0).date)
			.addAttribute("nts_issueid", ntsId()).addAttribute("org_nts_issueid", x("TaxInvoiceDocument/OriginalIssueID"))
			.addAttribute("remarks", x("TaxInvoiceDocument/DescriptionText"))
			.addAttribute("memid", memid).addAttribute("recmemid", recid).addAttribute("recmemid2", recid2)
			.addAttribute("brokermemid", broker)
			.addAttribute("supprice", amount("SpecifiedMonetarySummation/ChargeTotalAmount"))
			.addAttribute("tax", amount("SpecifiedMonetarySummation/TaxTotalAmount"));
		String[] pay = { "cash", "cheque", "bill", "outstand" };
		for (int i = 0; i < pay.length; i++)
			e.addAttribute(pay[i], "0");
		for (Object o : doc().selectNodes("//*[local-name()='SpecifiedPaymentMeans']")) {
			Element m = (Element)o;
			int code = Integer.parseInt("0" + String.valueOf(m.elementTextTrim("TypeCode")).replaceAll("\\D", "")) / 10;
			if (code >= 1 && code <= 4)
				e.addAttribute(pay[code - 1], m.elementTextTrim("PaidAmount"));
		}
		party(e, "", "InvoicerParty", "DefinedContact", "");
		party(e, "rec", "InvoiceeParty", "PrimaryDefinedContact", "");
		party(e, "rec", "InvoiceeParty", "SecondaryDefinedContact", "2");
		party(e, "broker", "BrokerParty", "DefinedContact", "");
		e.addAttribute("reccoregnotype", x("InvoiceeParty/SpecifiedOrganization/BusinessTypeCode"));
		for (Object o : doc().selectNodes("//*[local-name()='TaxInvoiceTradeLineItem']")) {
			Element item = (Element)o;
			e.addElement("itemlist").addAttribute("itemdate", item.elementTextTrim("PurchaseExpiryDateTime"))
				.addAttribute("itemname", item.elementTextTrim("NameText")).addAttribute("itemtype", item.elementTextTrim("InformationText"))
				.addAttribute("itemqty", item.elementTextTrim("ChargeableUnitQuantity"))
				.addAttribute("itemprice", text(item, "UnitPrice/*[local-name()='UnitAmount']"))
				.addAttribute("itemsupprice", item.elementTextTrim("InvoiceAmount"))
				.addAttribute("itemtax", text(item, "TotalTax/*[local-name()='CalculatedAmount']"))
				.addAttribute("itemremarks", item.elementTextTrim("DescriptionText"));
		}
		return e.addText(base64(xml));
	}

	private static String text(Element e, String path) {
		Node n = e.selectSingleNode("*[local-name()='" + path.replaceFirst("/", "']/"));
		return n == null ? "" : n.getText().trim();
	}

	/** The party's company (prefix+co*) and, when a contact is named, its person (prefix+mem*). */
	private void party(Element e, String prefix, String party, String contact, String n) {
		if (n.length() == 0) {
			e.addAttribute(prefix + "coregno", x(party + "/ID"))
				.addAttribute(prefix + "coname", x(party + "/NameText")).addAttribute(prefix + "coceo", x(party + "/SpecifiedPerson/NameText"))
				.addAttribute(prefix + "coaddr", x(party + "/SpecifiedAddress/LineOneText"))
				.addAttribute(prefix + "cobiztype", x(party + "/TypeCode")).addAttribute(prefix + "cobizsub", x(party + "/ClassificationCode"));
		}
		String c = party + "/" + contact + "/";
		e.addAttribute(prefix + "memdeptname" + n, x(c + "DepartmentNameText")).addAttribute(prefix + "memname" + n, x(c + "PersonNameText"))
			.addAttribute(prefix + "tel" + n, x(c + "TelephoneCommunication"))
			.addAttribute(prefix + "email" + n, x(c + "URICommunication"));
	}

	static String base64(String s) {
		return s.length() == 0 ? "" : new String(Base64.encode(s.getBytes()));
	}
}
