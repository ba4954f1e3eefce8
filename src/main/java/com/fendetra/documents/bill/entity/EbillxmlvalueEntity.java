/*
 * Holds one record's string fields (table name, pubcode, dockind, attachtype, two XML payloads and
 * lastchgdt) and converts between that object and a raw HashMap keyed by the same lowercase names.
 * set_EbillxmlvalueEntity copies a map into this instance. The map's "dbVersion" entry decides
 * which XML field is filled and which Util conversion runs. The two get_EbillxmlvalueEntity
 * overloads go the other way, building a new map from the entity passed in rather than from this
 * one. The one-argument form writes xmldata2, while the two-argument form writes lastchgdt in its
 * place.
 */
package com.fendetra.documents.bill.entity;

import com.branotra.agent.util.Util;

import java.util.HashMap;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EbillxmlvalueEntity {

	/**
	 * Records exceptions that the map conversion methods catch and swallow.
	 */
	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * Unlike the other fields, this starts as null, and its getter returns it without the
	 * null-to-empty guard.
	 */
	private String sqlOrderIndex;

	/**
	 * Fields start as "", but the setters accept null; the getters then hand null back as "".
	 */
	private String tablename = "";
	private String pubcode = "";
	private String dockind = "";
	private String attachtype = "";
	private String xmldata = "";
	private String xmldata2 = "";
	private String lastchgdt = "";

	public String getTablename() {
		return null == this.tablename ? "" : this.tablename;
	}

	public String getPubcode() {
		return null == this.pubcode ? "" : this.pubcode;
	}

	public String getDockind() {
		return null == this.dockind ? "" : this.dockind;
	}

	public String getAttachtype() {
		return null == this.attachtype ? "" : this.attachtype;
	}

	public String getXmldata() {
		return null == this.xmldata ? "" : this.xmldata;
	}

	public String getXmldata2() {
		return null == this.xmldata2 ? "" : this.xmldata2;
	}

	public String getLastchgdt() {
		return null == this.lastchgdt ? "" : this.lastchgdt;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	public void setPubcode(String pubcode) {
		this.pubcode = pubcode;
	}

	public void setDockind(String dockind) {
		this.dockind = dockind;
	}

	public void setAttachtype(String attachtype) {
		this.attachtype = attachtype;
	}

	public void setXmldata(String xmldata) {
		this.xmldata = xmldata;
	}

	public void setXmldata2(String xmldata2) {
		this.xmldata2 = xmldata2;
	}

	public void setLastchgdt(String lastchgdt) {
		this.lastchgdt = lastchgdt;
	}

	public String getSqlOrderIndex() {
		return sqlOrderIndex;
	}

	public void setSqlOrderIndex(String sqlOrderIndex) {
		this.sqlOrderIndex = sqlOrderIndex;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this, ToStringStyle.DEFAULT_STYLE);
	}

	/**
	 * Reads the fields directly, so a null field prints as "null". It leaves out xmldata2 and
	 * sqlOrderIndex.
	 */
	public String toStr() {
		StringBuffer sb = new StringBuffer();
		sb.append("tablename = " + tablename + "\n");
		sb.append("pubcode = " + pubcode + "\n");
		sb.append("dockind = " + dockind + "\n");
		sb.append("attachtype = " + attachtype + "\n");
		sb.append("xmldata = " + xmldata + "\n");
		sb.append("lastchgdt = " + lastchgdt + "\n");
		return sb.toString();
	}

	// HashMap 결과에서 Ebillxmlvalue 객체 가져오기..
	public void set_EbillxmlvalueEntity(HashMap eleMap) {
		// Any exception, such as a null map, is logged and swallowed. Fields assigned before the
		// failure keep their new values and the rest keep their old ones.
		try {
			// A missing or null key leaves the field's current value in place instead of clearing
			// it.
			if (null != eleMap.get("tablename")) {
				setTablename(eleMap.get("tablename").toString());
			}
			if (null != eleMap.get("pubcode")) {
				// Of the plain fields, only pubcode goes through Util.toKorean on the way in.
				setPubcode(Util.toKorean(eleMap.get("pubcode").toString()));
			}
			if (null != eleMap.get("dockind")) {
				setDockind(eleMap.get("dockind").toString());
			}
			if (null != eleMap.get("attachtype")) {
				setAttachtype(eleMap.get("attachtype").toString());
			}

			// String.valueOf turns a missing dbVersion into "null", so an absent key takes the
			// else branch rather than throwing.
			if ("Ebillxmlvalue".equals(String.valueOf(eleMap.get("dbVersion")))) {
				if (null != eleMap.get("xmldata")) {
					String data = Util.toKoreanXml(eleMap.get("xmldata").toString());
					// A conversion result of length 0 is stored as a single space instead of "".
					if (data.length() == 0) {
						data = " ";
					}
					setXmldata(data);
				}
				if (null != eleMap.get("xmldata2")) {
					setXmldata2(Util.toEnglishInvoiceXml(eleMap.get("xmldata2").toString()));
				}
			} else {
				// In this branch xmldata2 is never read, and lastchgdt is filled instead.
				if (null != eleMap.get("xmldata")) {
					setXmldata(Util.toEnglish(eleMap.get("xmldata").toString()));
				}
				if (null != eleMap.get("lastchgdt")) {
					setLastchgdt(eleMap.get("lastchgdt").toString());
				}
			}

		} catch (Exception ex) {
			logger.error("", ex);
		}
	}

	// Ebillxmlvalue 에서 HashMap 결과 가져오기..
	public HashMap get_EbillxmlvalueEntity(EbillxmlvalueEntity eleEntity) {
		// The map is built from the eleEntity argument, not from this instance.
		HashMap eleMap = new HashMap();
		try {
			// The getters never return null, so each check passes and every key is put, trimmed,
			// even when its value is empty.
			if (null != eleEntity.getTablename().trim()) {
				eleMap.put("tablename", Util.toKorean(eleEntity.getTablename().trim()));
			}
			if (null != eleEntity.getPubcode().trim()) {
				eleMap.put("pubcode", Util.toKorean(eleEntity.getPubcode().trim()));
			}
			if (null != eleEntity.getDockind().trim()) {
				eleMap.put("dockind", Util.toKorean(eleEntity.getDockind().trim()));
			}
			if (null != eleEntity.getAttachtype().trim()) {
				// Attachtype is stored trimmed but without the Util.toKorean conversion applied to
				// its neighbours.
				eleMap.put("attachtype", eleEntity.getAttachtype().trim());
			}
			if (null != eleEntity.getXmldata().trim()) {
				eleMap.put("xmldata", Util.toKorean(eleEntity.getXmldata().trim()));
			}
			if (null != eleEntity.getXmldata2().trim()) {
				eleMap.put("xmldata2", Util.toKorean(eleEntity.getXmldata2().trim()));
			}
		} catch (Exception ex) {
			logger.error("", ex);
		}
		// After a caught exception the map is returned holding only the keys put before the
		// failure.
		return eleMap;
	}

	// Ebillxmlvalue 에서 HashMap 결과 가져오기..
	public HashMap get_EbillxmlvalueEntity(EbillxmlvalueEntity eleEntity, String dbVersion) {
		// Matches the one-argument overload except that lastchgdt, trimmed but unconverted, takes
		// the place of xmldata2.
		HashMap eleMap = new HashMap();
		try {
			if (null != eleEntity.getTablename().trim()) {
				eleMap.put("tablename", Util.toKorean(eleEntity.getTablename().trim()));
			}
			if (null != eleEntity.getPubcode().trim()) {
				eleMap.put("pubcode", Util.toKorean(eleEntity.getPubcode().trim()));
			}
			if (null != eleEntity.getDockind().trim()) {
				eleMap.put("dockind", Util.toKorean(eleEntity.getDockind().trim()));
			}
			if (null != eleEntity.getAttachtype().trim()) {
				eleMap.put("attachtype", eleEntity.getAttachtype().trim());
			}
			if (null != eleEntity.getXmldata().trim()) {
				eleMap.put("xmldata", Util.toKorean(eleEntity.getXmldata().trim()));
			}
			if (null != eleEntity.getLastchgdt().trim()) {
				eleMap.put("lastchgdt", eleEntity.getLastchgdt().trim());
			}
		} catch (Exception ex) {
			logger.error("", ex);
		}
		return eleMap;
	}
}
