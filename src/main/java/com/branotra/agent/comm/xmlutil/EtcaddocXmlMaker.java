/*
 * Wraps a stored attachment document in the cipherdoc envelope. getXml takes the entity's XML
 * text, fixes an old-style stylesheet instruction near its start and parses it. It then swaps in a
 * new cipherdoc root with a generated ApplicationArea, and moves copies of the old root's child
 * elements into a DataArea after forcing them all into NAMESPACE1. The only per-document value
 * injected is the pubcode from TaxDocViewXmlData, written into ApplicationArea and into any
 * docinfo child.
 */
package com.branotra.agent.comm.xmlutil;

import com.fendetra.documents.bill.entity.EtcadddocEntity;
import com.fendetra.util.BillUtil;
import com.fendetra.util.CnttDealSpecOtherUtil;
import com.branotra.agent.util.ClientConfiguration;
import com.branotra.agent.util.CmDate;

import java.util.List;

import org.jdom.Content;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * 기타첨부서류 xml 만들기.
 *
 */
public class EtcaddocXmlMaker {
	public static final Namespace NAMESPACE1 = CnttDealSpecOtherUtil.NAMESPACE1;
	public static final Namespace NAMESPACE2 = CnttDealSpecOtherUtil.NAMESPACE2;
	public static final Namespace NAMESPACE3 = CnttDealSpecOtherUtil.NAMESPACE3;

	private TaxDocViewXmlData tdvx;
	private EtcadddocEntity eae;

	public EtcaddocXmlMaker(TaxDocViewXmlData taxDocViewXmlData, EtcadddocEntity eae) {
		this.tdvx = taxDocViewXmlData;
		this.eae = eae;
	}

	/**
	 * The colon form is changed only when it appears within the first 200 characters, and
	 * replaceFirst then rewrites that first occurrence. A text whose only match starts after
	 * position 200 is returned unchanged.
	 */
	private String convStylesheet(String xmlAddStr) {
		//앞 200자 안에 <?xml:stylesheet ...?> 가 있으면 <?xml-stylesheet ...?> 로 바꾼다.
		String head = "";
		if (xmlAddStr.length() > 200)
			head = xmlAddStr.substring(0, 200);
		else 
			head = xmlAddStr;
		
		if (head.indexOf("xml:stylesheet") >= 0)
			xmlAddStr = xmlAddStr.replaceFirst("xml:stylesheet", "xml-stylesheet");
		return xmlAddStr;
	}
	
	/**
	 * xml 리턴. 
	 * @return
	 */
	public String getXml() throws Exception {
		String xmlAddStr = eae.getXmldata();
		
		xmlAddStr = this.convStylesheet(xmlAddStr); //stylesheet 태그수정
		Document rootDoc = BillUtil.toDocument(xmlAddStr, false);
		Element oldroot = rootDoc.getRootElement();

		//1.root를 cipherdoc으로 바꾼다.
		Element root = new Element("cipherdoc", NAMESPACE1);
		root.addNamespaceDeclaration(NAMESPACE3);
		// Because rootDoc itself is reused, its prolog, including the stylesheet instruction fixed
		// above, stays in the output. setRootElement detaches the old root, whose children are
		// copied into DataArea below.
		rootDoc.setRootElement(root);

		//2.ApplicationArea
		root.addContent(this.makeApplicationArea());
		
		//3.DataArea
		root.addContent(this.makeDataArea(oldroot));
	

		return BillUtil.toString(rootDoc, false);
	}

	/**
	 * Recursively moves the element and every descendant element into the given namespace; the
	 * namespaces of attributes are left as they were.
	 */
	private void setChildNamespaceAll(Element element, Namespace namespace) {
		element.setNamespace(namespace);
		List childList = element.getChildren();
		if (childList == null || childList.size() < 1) return;
		for(int i = 0; i < childList.size(); i++) {
			Element ch = (Element)childList.get(i);
			setChildNamespaceAll(ch, namespace);
		}
	}
	
	
	private Element makeDataArea(Element oldroot) throws Exception {
		//1.oldroot의 namespace를 ns1로 한다..
		setChildNamespaceAll(oldroot, NAMESPACE1);

		// getChildren returns only child elements, so text and comments directly under the old
		// root, and the old root's own attributes, are not carried into DataArea.
		List contents = oldroot.getChildren();

		//2.oldroot의 content들을 복사해서 dataArea에 넣는다.
		Element dataArea = new Element("DataArea", NAMESPACE1);
		for (int i = 0; i < contents.size(); i++)
		{
			// Cloning is needed because each child still belongs to the detached old root, and
			// JDOM refuses to add content that already has a parent.
			Content c = (Content)((Content)contents.get(i)).clone();
			//3.docinfo에는 pubcode를 넣는다.
			if (c instanceof org.jdom.Element) {
				String ename = ((org.jdom.Element)c).getName();
				// Every docinfo child gets the current pubcode, replacing any pubcode attribute it
				// already had.
				if (ename.equals("docinfo")) {
					((org.jdom.Element)c).setAttribute("pubcode", tdvx.getPubCode());
				}
			}
			dataArea.addContent(c);
		}

		return dataArea;
	}

	/**
	 * Builds the same envelope header as the detail statement maker: only Creation.DateTime,
	 * ServiceID.Identifier and PubCode are filled in, and SignatureValue is left empty.
	 */
	private Element makeApplicationArea() {
		Element ApplicationArea = new Element("ApplicationArea", NAMESPACE1);
		ApplicationArea.addContent(new Element("Creation.DateTime", NAMESPACE1).setText(CmDate.getInstance().toFormatedString("yyyyMMdd")));
		ApplicationArea.addContent(new Element("Signature", NAMESPACE1).addContent(new Element("SignatureValue" , NAMESPACE3) ));
		ApplicationArea.addContent(new Element("ServiceID.Identifier", NAMESPACE1).setText(ClientConfiguration.BRANOTRA_COREGNO + ":Agent_" + ClientConfiguration.Signer) );

		//Extension를만들고 하위로 붙인다.
		Element Extension = new Element("Extension", NAMESPACE1);
		ApplicationArea.addContent(Extension);

		Extension.addContent(new Element("SupplierPartyImage", NAMESPACE1));
		Extension.addContent(new Element("BrokerPartyImage", NAMESPACE1));
		
		Extension.addContent(new Element("PubCode", NAMESPACE1).setText(tdvx.getPubCode()));
		
		Extension.addContent(new Element("Signer", NAMESPACE1));
		Extension.addContent(new Element("SMS", NAMESPACE1));
		Extension.addContent(new Element("DocShowType", NAMESPACE1));
		Extension.addContent(new Element("Doc_Add_Info", NAMESPACE1));

		return ApplicationArea;
	}
}
