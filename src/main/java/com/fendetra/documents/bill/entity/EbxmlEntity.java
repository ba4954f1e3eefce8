/*
 * Plain mutable holder for one record's string fields: table name, pubcode, makedate, dockind,
 * resseq, an XML value, and several id, type, phone and status fields, plus sqlOrderIndex. Its
 * getters return fields exactly as stored, so a null passed to a setter comes back as null.
 * EbillxmlvalueEntity's getters, by contrast, turn null into "". The class has no map conversion
 * or toString of its own.
 */
package com.fendetra.documents.bill.entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EbxmlEntity {

	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	
	/**
	 * Starts as null, unlike every other field.
	 */
	private String sqlOrderIndex;

	/**
	 * Every field but sqlOrderIndex starts as "", so a fresh instance returns empty strings rather
	 * than null until a setter replaces them.
	 */
	private String tablename = "";
	private String pubcode = "";
	private String makedate = "";
	private String dockind = "";
	private String resseq = "";
	private String xmlvalue = "";
	private String mdmid = "";
	private String mdmbizregno = "";
	private String pubtype = "";
	private String ebillkind = "";
	private String suppid = "";
	private String dmndid = "";
	private String dmndid2 = "";
	private String trustid = "";
	private String smstel = "";
	private String rvalue = "";
	private String loadstatus = "";

	
	public String getSqlOrderIndex() {
		return sqlOrderIndex;
	}

	public void setSqlOrderIndex(String sqlOrderIndex) {
		this.sqlOrderIndex = sqlOrderIndex;
	}

	/**
	 * No null guard here or in any other getter; callers that trim or compare must handle null
	 * values set from outside.
	 */
	public String getTablename() {
		return this.tablename;
	}

	/**
	 * Setters store the value as given, with no trimming or character conversion.
	 */
	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	public String getPubcode() {
		return this.pubcode;
	}

	public void setPubcode(String pubcode) {
		this.pubcode = pubcode;
	}

	public String getMakedate() {
		return this.makedate;
	}

	public void setMakedate(String makedate) {
		this.makedate = makedate;
	}

	public String getDockind() {
		return this.dockind;
	}

	public void setDockind(String dockind) {
		this.dockind = dockind;
	}

	public String getResseq() {
		return this.resseq;
	}

	public void setResseq(String resseq) {
		this.resseq = resseq;
	}

	public String getXmlvalue() {
		return this.xmlvalue;
	}

	public void setXmlvalue(String xmlvalue) {
		this.xmlvalue = xmlvalue;
	}

	public String getMdmid() {
		return this.mdmid;
	}

	public void setMdmid(String mdmid) {
		this.mdmid = mdmid;
	}

	public String getMdmbizregno() {
		return this.mdmbizregno;
	}

	public void setMdmbizregno(String mdmbizregno) {
		this.mdmbizregno = mdmbizregno;
	}

	public String getPubtype() {
		return this.pubtype;
	}

	public void setPubtype(String pubtype) {
		this.pubtype = pubtype;
	}

	public String getEbillkind() {
		return this.ebillkind;
	}

	public void setEbillkind(String ebillkind) {
		this.ebillkind = ebillkind;
	}

	public String getSuppid() {
		return this.suppid;
	}

	public void setSuppid(String suppid) {
		this.suppid = suppid;
	}

	public String getDmndid() {
		return this.dmndid;
	}

	public void setDmndid(String dmndid) {
		this.dmndid = dmndid;
	}

	public String getDmndid2() {
		return this.dmndid2;
	}

	public void setDmndid2(String dmndid2) {
		this.dmndid2 = dmndid2;
	}

	public String getTrustid() {
		return this.trustid;
	}

	public void setTrustid(String trustid) {
		this.trustid = trustid;
	}

	public String getSmstel() {
		return this.smstel;
	}

	public void setSmstel(String smstel) {
		this.smstel = smstel;
	}

	public String getRvalue() {
		return this.rvalue;
	}

	public void setRvalue(String rvalue) {
		this.rvalue = rvalue;
	}

	public String getLoadstatus() {
		return this.loadstatus;
	}

	public void setLoadstatus(String loadstatus) {
		this.loadstatus = loadstatus;
	}

}
