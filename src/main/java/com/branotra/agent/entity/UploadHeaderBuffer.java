/*
 * Assembles an upload message: the constructor counts usable documents, sizes a StringBuffer and
 * writes the upload tax header through MakeReturnXml, so the header always comes first. Callers
 * then add document content with append, call appendAddUploadHeader when isInAddDoc is true, and
 * read the result with toString. Entries flagged with isError are left out of every count.
 */
package com.branotra.agent.entity;

import com.branotra.agent.comm.xmlutil.TaxDocViewXmlData;
import com.branotra.agent.util.Util;
import com.branotra.agent.xml.MakeReturnXml;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UploadHeaderBuffer {
	
	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	private int taxCnt;
	private int addDocCnt;
	private String docVersion;
	private String docKindCnt;
	private String docLocKind;
	private String docCode;
	private String docIndex;
	private String useridStr;
	private String docGID;
	private String docAttr;
	private StringBuffer sb;
	private MakeReturnXml mkXML = new MakeReturnXml();
	
	private String signerStr;
	private String smsStr;
	
	
	/**
	 * Example: three entries, where one has an error, one is related with 1000 and 300 characters
	 * of view and related XML, and one has 800. This gives taxCnt 2, addDocCnt 1, xmllen 2100,
	 * capacity 4148 and docKindCnt "2".
	 */
	public UploadHeaderBuffer(List taxDocViewXmlDataList,int docattr,int pubkind,HashMap configM) {
		int xmllen = 0;
		for (int i = 0; i < taxDocViewXmlDataList.size(); i ++) {
			TaxDocViewXmlData tdxd = (TaxDocViewXmlData) taxDocViewXmlDataList.get(i);
			if (tdxd.isError()) continue;
			
			xmllen += tdxd.getgetViewXmlLen();
			taxCnt ++;
			if (tdxd.isIsrelate()) {
				xmllen += tdxd.getRelateXmlLen();
				addDocCnt ++;
			}

		}
		
		this.docVersion =  ";5.0";
		this.docCode = Util.TAXSTR;
		
		this.docKindCnt =  addDocCnt > 0 ? "2" : "1";
		
		this.docLocKind ="";
		
		// Only the exact value "TRUE" gives "T"; anything else, including "true", gives "F".
		this.smsStr = configM.get("smsStr").toString().equals("TRUE")? "T" : "F";

		this.useridStr = configM.get("useridStr").toString();
		
		this.docIndex = configM.get("index").toString();
		
		this.signerStr =  configM.get("signerStr").toString();
		
		this.docGID =  configM.get("gid").toString() + this.signerStr;
		
		logger.debug("docGID:"+docGID);

		this.docAttr =  Util.getattrChar(docattr);	
		
		
			// ISSUE, TRUST_BROKER and TRUST_ISSUE map to "01", and RECV and TRUST_RECV map to
			// "02". Any other pubkind leaves docLocKind empty.
			if (pubkind == Util.ISSUE)
				docLocKind = "01";
			else if (pubkind == Util.RECV)
				docLocKind = "02";
			else if (pubkind == Util.TRUST_BROKER)
				docLocKind = "01";
			else if (pubkind == Util.TRUST_ISSUE)
				docLocKind = "01";
			else if (pubkind == Util.TRUST_RECV)
				docLocKind = "02";
		
		sb = new StringBuffer(xmllen + 2048);
		
		logger.debug("BUFFER capacity :"+sb.capacity());
		
		mkXML.makeUploadTaxHeader(sb, docVersion, useridStr, docKindCnt, docCode, docGID, docIndex, (taxCnt + ""), docAttr,docLocKind,smsStr);

	}
	
	public boolean isInAddDoc() {
		return addDocCnt > 0;
	}

	/**
	 * Writes the additional-document header carrying addDocCnt at the current end of the buffer.
	 */
	public void appendAddUploadHeader() {
		mkXML.makeAddUploadHeader(sb, Util.DSPECSTR, addDocCnt+"");
	}
	
	/**
	 * Returns this so appends can be chained.
	 */
	public UploadHeaderBuffer append(String str) {
		sb.append(str);
		
		return this;
	}
	public UploadHeaderBuffer append(StringBuffer str) {
		
		sb.append(str);
		
		return this;
	}




	@Override
	public String toString() {
		logger.debug("BUFFER capacity :"+sb.capacity());
		return sb.toString();
	}
	
	public String getDebugInfo(){
		StringBuffer infosb = new StringBuffer(100);
		infosb.append("getSend[")
			.append("taxCnt=").append(taxCnt)
			.append(",addDocCnt=").append(addDocCnt)
			.append(",docVersion=").append(docVersion)
			.append(",docKindCnt=").append(docKindCnt)
			.append(",docLocKind=").append(docLocKind)
			.append(",docCode=").append(docCode)
			.append(",docIndex=").append(docIndex)
			.append(",useridStr=").append(useridStr)
			.append(",docGID=").append(docGID)
			.append(",docAttr=").append(docAttr)
			.append("]");
		return infosb.toString();
	}
}
