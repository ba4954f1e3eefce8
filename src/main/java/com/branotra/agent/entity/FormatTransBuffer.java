/*
 * Builds one fixed-width text block for version ";5.0": a header taken from configM, then one
 * record per TaxDocViewXmlData holding padded fields, a length field and the view XML itself. The
 * whole block is built in the constructor and read back through getBuff. For any other docVersion
 * nothing is appended and getBuff returns an empty string.
 */
package com.branotra.agent.entity;

import com.branotra.agent.comm.xmlutil.TaxDocViewXmlData;
import com.branotra.agent.util.Util;
import com.branotra.agent.xml.MakeReturnXml;

import java.util.HashMap;
import java.util.List;

public class FormatTransBuffer extends MakeReturnXml{
	
	private StringBuffer buff;

	public String getBuff() {
		return buff.toString();
	}

	public FormatTransBuffer(String docVersion,int docKindCnt,List XmlDataList, HashMap configM , HashMap searchM) {
		// Capacity is the "docLength" config value plus 2048. A missing key throws
		// NullPointerException and a non-numeric value throws NumberFormatException.
		buff = new StringBuffer(Integer.parseInt(configM.get("docLength").toString()) + 2048);
		
		// The header widths passed here add up to 73, and SMSFlag is "Y" whenever smsStr starts
		// with "T".
		if(docVersion.equals(";5.0")){
			// FormatTransBuffer/Version
			buff.append(Util.fillToSpace(docVersion, 4));
			// FormatTransBuffer/ID
			buff.append(Util.fillToSpace(configM.get("useridStr").toString(), 20));
			// FormatTransBuffer/ChkNum
			buff.append(Util.fillToSpace(docKindCnt +""	, 1));
			// FormatTransBuffer/SMSFlag
			buff.append(Util.fillToSpace( (configM.get("smsStr").toString().startsWith("T")? "Y":"N") , 1) );
			// FormatTransBuffer/DocKind
			buff.append(Util.fillToSpace( configM.get("dockind").toString(), 2));
			// FormatTransBuffer/GID
			buff.append(Util.fillToSpace( configM.get("gid").toString(), 27));
			// FormatTransBuffer/Index
			buff.append(Util.fillToSpace( configM.get("index").toString(), 7));
			// FormatTransBuffer/DocCnt
			buff.append(Util.fillToSpace( configM.get("docCnt").toString(), 7));
			// FormatTransBuffer/DocCode
			buff.append(Util.fillToSpace( configM.get("docCode").toString(), 2));
			// FormatTransBuffer/DocBox
			buff.append(Util.fillToSpace( configM.get("docBox").toString(), 2));
			
			
			
			TaxDocViewXmlData tdxd = null;
			
			// Every entry is written, error-flagged ones included. The fixed widths add up to 198
			// before the XML, and the 8-wide length field holds the character count of viewXml.
			for (int i = 0; i < XmlDataList.size(); i++) {
				
				tdxd = (TaxDocViewXmlData) XmlDataList.get(i);
				
				buff.append(Util.fillToSpace( tdxd.getCreateDate(), 12));
				
				buff.append(Util.fillToSpace( tdxd.getResSeq(), 7));
				
				buff.append(Util.fillToSpace( tdxd.getPubCode(), 64));
				
				buff.append( Util.fillToSpace( tdxd.getAddPubkind(), 3));
				
				buff.append(Util.fillToSpace( tdxd.getBizregno(), 13));
				
				buff.append(Util.fillToSpace( tdxd.getSuppid(), 20));
				
				buff.append(Util.fillToSpace( tdxd.getDmndid(), 20));
				
				buff.append(Util.fillToSpace( tdxd.getDmndid2(), 20));
				
				buff.append(Util.fillToSpace( tdxd.getTrustid(), 20));
				
				buff.append(Util.fillToSpace( tdxd.getSmstel(), 11));
				
				buff.append(Util.fillToSpace( tdxd.getViewXml().length() + "", 8));
				
				buff.append(tdxd.getViewXml());

			}
			
		}
	}
}
