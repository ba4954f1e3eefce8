/*
 * Carries the fields of one tax document and its view XML, plus optional related XML, between the
 * code that fills it and the upload builders. FormatTransBuffer writes each field into a
 * fixed-width slot and puts the view XML after its length. UploadHeaderBuffer skips entries
 * flagged as errors and sums the XML lengths to size its buffer. String fields start empty, so
 * readers never get null from a field that was not set.
 */
package com.branotra.agent.comm.xmlutil;

import com.branotra.agent.util.Util;

public class TaxDocViewXmlData {
	
	private String createDate = "";
	private String resSeq = "";
	private String pubCode = "";
	private String addPubkind = "" ;
	private String bizregno = "";
	private String  suppid = "";
	private String dmndid = "";
	private String dmndid2 = "";
	private String trustid = "";
	private String smstel = "";
	private String ntsIssueId = "";
	private String viewXml = "";
	private int ebillkind;
	private boolean isError = false;
	private String errMsg = "";
	private boolean isrelate;
	private String addseqId = "";
	private int pubWay;
	private String relateXml = "";
	
	private boolean doCheckRelate;
	
	public String getViewXml() {
		return viewXml;
	}
	
	public int getgetViewXmlLen() {
		return viewXml.length();
	}
	
	public String getBizregno() {
		return bizregno;
	}

	public void setBizregno(String bizregno) {
		this.bizregno = bizregno;
	}

	public String getSuppid() {
		return suppid;
	}

	public void setSuppid(String suppid) {
		this.suppid = suppid;
	}

	public String getDmndid() {
		return dmndid;
	}

	public void setDmndid(String dmndid) {
		this.dmndid = dmndid;
	}

	public String getDmndid2() {
		return dmndid2;
	}

	public void setDmndid2(String dmndid2) {
		this.dmndid2 = dmndid2;
	}

	public String getTrustid() {
		return trustid;
	}

	public void setTrustid(String trustid) {
		this.trustid = trustid;
	}

	public String getSmstel() {
		return smstel;
	}

	public void setSmstel(String smstel) {
		this.smstel = smstel;
	}

	public String getNtsIssueId() {
		return ntsIssueId;
	}

	public void setNtsIssueId(String ntsIssueId) {
		this.ntsIssueId = ntsIssueId;
	}


	/**
	 * Stores the check-relate request together with the XML. isDoCheckRelate still reports false
	 * once an error is recorded.
	 */
	public void setViewXml(String viewXml,boolean doCheckRelate) {
		this.viewXml = viewXml;
		this.doCheckRelate = doCheckRelate;
	}

	public String getPubCode() {
		return pubCode;
	}

	public void setPubCode(String pubCode) {
		this.pubCode = pubCode;
	}

	public String getResSeq() {
		return resSeq;
	}

	public void setResSeq(String resSeq) {
		this.resSeq = resSeq;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getEbillkind() {
		return ebillkind;
	}

	public void setEbillkind(int ebillkind) {
		this.ebillkind = ebillkind;
	}

	public String getAddPubkind() {
		return addPubkind;
	}

	public void setAddPubkind(String addPubkind) {
		this.addPubkind = addPubkind;
	}
	
	/**
	 * Maps the pair to a code of up to three characters and stores it through
	 * setAddPubkind(String). For example, ebillkind 3 with TRUST_RECV gives "IN". Any ebillkind
	 * other than 2 or 3 sets "N" and falls into case 1, so ebillkind 7 with pubkind RECV ends as
	 * "R", and with any other pubkind as "N". Case 1 or case 3 with an unmatched pubkind leaves
	 * the string empty and throws TaxDocViewXmlDataException.
	 */
	public void setAddPubkind(int ebillkind,int pubkind){
		String docPubKindStr = "";
		switch (ebillkind) {
		default:
			docPubKindStr = "N";
			// falls through to the case 1 handling
		case 1:
			
			if( pubkind == Util.ISSUE ) docPubKindStr = "N" ;
			else if(  pubkind == Util.RECV  ) docPubKindStr = "R" ;
			
			break;
		case 2:
			docPubKindStr = "IRN"  ;
			break;
		case 3:

			if (pubkind == Util.ISSUE || pubkind == Util.TRUST_ISSUE)
				docPubKindStr = "INS";
			else if (pubkind == Util.RECV || pubkind == Util.TRUST_RECV)
				docPubKindStr = "IN";
			break;
		}
		
		
		if (docPubKindStr.length() < 1) {
			throw new TaxDocViewXmlDataException("docPubKindStr이 정의 되지 않았습니다. ebillkind :"+ebillkind +" pubkind :"+pubkind);
		}
		
		setAddPubkind(docPubKindStr);
		
 
	}

	public boolean isError() {
		return isError;
	}

	public void setError(boolean isError) {
		this.isError = isError;
	}

	public String getErrMsg() {
		return errMsg;
	}

	/**
	 * A non-null message marks the entry as an error and null clears the flag, so the error state
	 * follows the last message set. setError can change the flag on its own.
	 */
	public void setErrMsg(String errMsg) {
		this.isError = errMsg!=null;
		this.errMsg = errMsg;
	}

	/**
	 * False when an error is recorded, even if checking was requested in setViewXml.
	 */
	public boolean isDoCheckRelate() {
		return doCheckRelate && !isError;
	}

	

	public boolean isIsrelate() {
		return isrelate;
	}

	public void setIsrelate(boolean isrelate) {
		this.isrelate = isrelate;
	}

	public String getAddseqId() {
		return addseqId;
	}

	public void setAddseqId(String addseqId) {
		this.addseqId = addseqId;
	}

	public int getPubWay() {
		return pubWay;
	}

	public void setPubWay(int pubWay) {
		this.pubWay = pubWay;
	}

	public String getRelateXml() {
		return relateXml;
	}

	public void setRelateXml(String relateXml) {
		this.relateXml = relateXml;
	}
	
	public int getRelateXmlLen(){
		return relateXml.length();
	}
	
}
