/*
 * Holds one document row as String fields plus a byte array and a long, and converts between that
 * row and HashMap form. set_ElecdocEntity and set_ElecdocEntitySend copy values in from a map,
 * passing seqid, memid and pubcode through Util.toEnglish. The get_ methods build their result
 * from the entity passed in, not from this instance, and pass several keys through Util.toKorean.
 * get_ElecdocEntity and get_ElecdocListEntity pick the source of xmldata by dbVersionStr:
 * "Elecdoc_C" joins data1 to data7, "Elecdoc_B" decodes xmldatabyte as UTF-8, and any other value
 * uses the xmldata string. Each get_ method catches any exception, logs it and returns what it has
 * built so far.
 */
package com.fendetra.documents.bill.entity;

import com.branotra.agent.util.Util;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Plain holder whose fields match the map keys the set_ and get_ methods use; loadstatus is the
 * only numeric field, and xmldata can come from three different fields depending on the version
 * string.
 */
public class ElecdocEntity {
	
	/**
	 * Created per instance from the runtime class; every catch block in the class logs through it
	 * with an empty message and the exception.
	 */
	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	
	// 정렬 index
	private String 		sqlOrderIndex;
	
	/**
	 * These String fields start as "", and their getters also turn a later null back into "", so
	 * the get_ methods can call trim on them without a null check.
	 */
	private String		tablename		= "";
	private String		seqid			= "";
	private String		ebillkind		= "";
	private String		systemcode		= "";
	private String		dockind			= "";
	private String		docattr			= "";
	/**
	 * Read only by the "Elecdoc_B" branches, which decode it as UTF-8; no method here fills it
	 * except setXmldatabyte.
	 */
	private byte[]		xmldatabyte		= null;
	/**
	 * Filled by set_ElecdocEntity and read by the branches for versions other than Elecdoc_B and
	 * Elecdoc_C, and by get_ElecdocEntityXmlData.
	 */
	private String		xmldata			= "";
	
	/**
	 * Set only through setData1 to setData7; the "Elecdoc_C" branches join them in order 1 to 7 to
	 * rebuild the xml text.
	 */
	private String		data1			= "";
	private String		data2			= "";
	private String		data3			= "";
	private String		data4			= "";
	private String		data5			= "";
	private String		data6			= "";
	private String		data7			= "";
	
	private String		pubkind			= "";
	private String		pubdate			= "";
	private String		memid			= "";
	private String		coregno			= "";
	/**
	 * Kept as a number: the set_ methods parse the map value with Long.parseLong, and
	 * get_ElecdocEntity writes it back as decimal text.
	 */
	private long		loadstatus		= 0;
	private String		pubcode			= "";
	private String		pubstatus		= "";
		
	/**
	 * tablename get
	 * @return
	 */
	public String getTablename() {
		// Like the getters for seqid through docattr and pubkind through pubstatus, this maps null
		// to ""; the xmldata and data getters instead pass null through.
		return ((null != tablename) ? tablename : "");
	}
	/**
	 * seqid get
	 * @return
	 */
	public String getSeqid() {
		return ((null != seqid) ? seqid : "");
	}
	/**
	 * ebillkind get
	 * @return
	 */
	public String getEbillkind() {
		return ((null != ebillkind) ? ebillkind : "");
	}
	/**
	 * systemcode get
	 * @return
	 */
	public String getSystemcode() {
		return ((null != systemcode) ? systemcode : "");
	}
	/**
	 * dockind get
	 * @return
	 */
	public String getDockind() {
		return ((null != dockind) ? dockind : "");
	}
	/**
	 * docattr get
	 * @return
	 */
	public String getDocattr() {
		return ((null != docattr) ? docattr : "");
	}
	/**
	 * xmldatabyte get
	 * @return
	 */
	public byte[] getXmldatabyte() {
		// The ternary returns the field either way, so a null array stays null; the Elecdoc_B
		// branches test for that null before decoding.
		return ((null != xmldatabyte) ? xmldatabyte : null);
	}
	/**
	 * xmldata get
	 * @return
	 */
	public String getXmldata() {
		// Can return null, which the get_ methods test before converting the text.
		return ((null != xmldata) ? xmldata : null);
	}
	/**
	 * xmldatab get
	 * @return
	 */
	public String getXmldatab() {
		// Returns the same xmldata field as getXmldata.
		return ((null != xmldata) ? xmldata : null);
	}
	/**
	 * data1 get
	 * @return
	 */
	public String getdata1() {
		// A null here reaches StringBuffer.append in the Elecdoc_C branches, which appends the
		// four letters null to the joined text.
		return ((null != data1) ? data1 : null);
	}
	/**
	 * data2 get
	 * @return
	 */
	public String getdata2() {
		return ((null != data2) ? data2 : null);
	}
	/**
	 * data3 get
	 * @return
	 */
	public String getdata3() {
		return ((null != data3) ? data3 : null);
	}
	/**
	 * data4 get
	 * @return
	 */
	public String getdata4() {
		return ((null != data4) ? data4 : null);
	}
	/**
	 * data5 get
	 * @return
	 */
	public String getdata5() {
		return ((null != data5) ? data5 : null);
	}
	/**
	 * data6 get
	 * @return
	 */
	public String getdata6() {
		return ((null != data6) ? data6 : null);
	}
	/**
	 * data7 get
	 * @return
	 */
	public String getdata7() {
		return ((null != data7) ? data7 : null);
	}
	/**
	 * pubkind get
	 * @return
	 */
	public String getPubkind() {
		return ((null != pubkind) ? pubkind : "");
	}
	/**
	 * pubdate get
	 * @return
	 */
	public String getPubdate() {
		return ((null != pubdate) ? pubdate : "");
	}
	/**
	 * memid get
	 * @return
	 */
	public String getMemid() {
		return ((null != memid) ? memid : "");
	}
	/**
	 * coregno get
	 * @return
	 */
	public String getCoregno() {
		return ((null != coregno) ? coregno : "");
	}
	/**
	 * loadstatus get
	 * @return
	 */
	public long getLoadstatus() {
		return loadstatus;
	}
	/**
	 * pubcode get
	 * @return
	 */
	public String getPubcode() {
		return ((null != pubcode) ? pubcode : "");
	}
	/**
	 * pubstatus get
	 * @return
	 */
	public String getPubstatus() {
		return ((null != pubstatus) ? pubstatus : "");
	}

	/**
	 * tablename set
	 */
	public void setTablename(String tablename) {
		// Setters store the value as given, null included; only the guarded getters hide a null
		// from callers.
		this.tablename = tablename;
	}
	/**
	 * seqid set
	 */
	public void setSeqid(String seqid) {
		this.seqid = seqid;
	}
	/**
	 * ebillkind set
	 */
	public void setEbillkind(String ebillkind) {
		this.ebillkind = ebillkind;
	}
	/**
	 * systemcode set
	 */
	public void setSystemcode(String systemcode) {
		this.systemcode = systemcode;
	}
	/**
	 * dockind set
	 */
	public void setDockind(String dockind) { 
		this.dockind = dockind;
	}
	/**
	 * docattr set
	 */
	public void setDocattr(String docattr) {
		this.docattr = docattr;
	}
	/**
	 * xmldatabyte set
	 */
	public void setXmldatabyte(byte[] xmldatabyte) {
		this.xmldatabyte = xmldatabyte;
	}
	/**
	 * xmldata set
	 */
	public void setXmldata(String xmldata) {
		this.xmldata = xmldata;
	}
	/**
	 * data1 set
	 */
	public void setData1(String data1) {
		this.data1 = data1;
	}
	/**
	 * data2 set
	 */
	public void setData2(String data2) {
		this.data2 = data2;
	}
	/**
	 * data3 set
	 */
	public void setData3(String data3) {
		this.data3 = data3;
	}
	/**
	 * data4 set
	 */
	public void setData4(String data4) {
		this.data4 = data4;
	}
	/**
	 * data5 set
	 */
	public void setData5(String data5) {
		this.data5 = data5;
	}
	/**
	 * data6 set
	 */
	public void setData6(String data6) {
		this.data6 = data6;
	}
	/**
	 * data7 set
	 */
	public void setData7(String data7) {
		this.data7 = data7;
	}
	/**
	 * pubkind set
	 */
	public void setPubkind(String pubkind) {
		this.pubkind = pubkind;
	}
	/**
	 * pubdate set
	 */
	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}
	/**
	 * memid set
	 */
	public void setMemid(String memid) {
		this.memid = memid;
	}
	/**
	 * coregno set
	 */
	public void setCoregno(String coregno) {
		this.coregno = coregno;
	}
	/**
	 * loadstatus set
	 * @param loadstatus
	 */
	public void setLoadstatus(long loadstatus) {
		this.loadstatus = loadstatus;
	}
	/**
	 * pubcode set
	 */
	public void setPubcode(String pubcode) {
		this.pubcode = pubcode;
	}
	/**
	 * pubstatus set
	 */
	public void setPubstatus(String pubstatus) {
		this.pubstatus = pubstatus;
	}

	/**
	 * Unlike the other String fields, sqlOrderIndex has no initializer and no null guard, so this
	 * returns null until it is set.
	 */
	public String getSqlOrderIndex() {
		return sqlOrderIndex;
	}
	public void setSqlOrderIndex(String sqlOrderIndex) {
		this.sqlOrderIndex = sqlOrderIndex;
	}

	
	@Override
	public String toString() {
		// Lists every instance field by reflection, the logger and xmldatabyte included, unlike
		// toStr.
		return ToStringBuilder.reflectionToString(this, ToStringStyle.DEFAULT_STYLE);
	}
	
	/**
	 * Writes one name = value line per field, leaving out ebillkind, xmldatabyte, data1 to data7
	 * and sqlOrderIndex; fields are read directly, so a null prints as null.
	 */
	public String toStr() {
		StringBuffer sb = new StringBuffer();
		sb.append("tablename = " + tablename + "\n");
		sb.append("seqid = " + seqid + "\n");
		sb.append("systemcode = " + systemcode + "\n");
		sb.append("dockind = " + dockind + "\n");
		sb.append("docattr = " + docattr + "\n");
		sb.append("xmldata = " + xmldata + "\n");
		sb.append("pubkind = " + pubkind + "\n");
		sb.append("pubdate = " + pubdate + "\n");
		sb.append("memid = " + memid + "\n");
		sb.append("coregno = " + coregno + "\n");
		sb.append("loadstatus = " + loadstatus + "\n");
		sb.append("pubcode = " + pubcode + "\n");
		sb.append("pubstatus = " + pubstatus + "\n");
		return sb.toString();
	}

	
	/**
	 * Copies values from a row map. A key that is absent or mapped to null is skipped, and that
	 * field keeps its old value. A loadstatus that does not parse as a long throws inside the try.
	 * Fields set before it keep their new values, later ones keep their old values, and the
	 * exception is logged and rethrown. ebillkind and data1 to data7 are never read here.
	 */
	public void set_ElecdocEntity(HashMap eleMap) {
		try {

			if(eleMap.get("tablename") != null) {
				this.setTablename(eleMap.get("tablename").toString());
			}
			if(eleMap.get("seqid") != null) {
				// seqid, memid and pubcode go through Util.toEnglish here, and get_ElecdocEntity
				// applies Util.toKorean to the same keys when it writes the map.
				this.setSeqid(Util.toEnglish(eleMap.get("seqid").toString()));
			}
			if(eleMap.get("systemcode") != null) {
				this.setSystemcode(eleMap.get("systemcode").toString());
			}
			if(eleMap.get("dockind") != null) {
				this.setDockind(eleMap.get("dockind").toString());
			}
			if(eleMap.get("docattr") != null) {
				this.setDocattr(eleMap.get("docattr").toString());
			}
			if(eleMap.get("xmldata") != null) {
				this.setXmldata(eleMap.get("xmldata").toString());
			}
			if(eleMap.get("pubkind") != null) {
				this.setPubkind(eleMap.get("pubkind").toString());
			}
			if(eleMap.get("pubdate") != null) {
				this.setPubdate(eleMap.get("pubdate").toString());
			}
			if(eleMap.get("memid") != null) {
				this.setMemid(Util.toEnglish(eleMap.get("memid").toString()));
			}
			if(eleMap.get("coregno") != null) {
				this.setCoregno(eleMap.get("coregno").toString());
			}
			// public
			if(eleMap.get("loadstatus") != null) {
				this.setLoadstatus(Long.parseLong(eleMap.get("loadstatus").toString()));
			}
			// public
			if(eleMap.get("pubcode") != null) {
				this.setPubcode(Util.toEnglish(eleMap.get("pubcode").toString()));
			}
			// public
			if(eleMap.get("pubstatus") != null) {
				this.setPubstatus(eleMap.get("pubstatus").toString());
			}
		}
		catch(Exception ex) {
			logger.error("", ex);
			// The method has no throws clause, so only unchecked exceptions can reach this
			// rethrow; set_ElecdocEntitySend logs and swallows instead.
			throw ex;
		}
	}
	
	/**
	 * Reads only tablename, seqid, pubcode, pubstatus and loadstatus. A missing key is skipped as
	 * in set_ElecdocEntity. loadstatus is read last, so one that does not parse as a long is only
	 * logged after the other fields are set.
	 */
	public void set_ElecdocEntitySend(HashMap eleMap) {
		try {
			if(eleMap.get("tablename") != null) {
				this.setTablename(eleMap.get("tablename").toString());
			}
			if(eleMap.get("seqid") != null) {
				this.setSeqid(Util.toEnglish(eleMap.get("seqid").toString()));
			}
			// public
			if(eleMap.get("pubcode") != null) {
				this.setPubcode(Util.toEnglish(eleMap.get("pubcode").toString()));
			}
			// public
			if(eleMap.get("pubstatus") != null) {
				this.setPubstatus(eleMap.get("pubstatus").toString());
			}
			// public
			if(eleMap.get("loadstatus") != null) {
				this.setLoadstatus(Long.parseLong(eleMap.get("loadstatus").toString()));
			}
		}
		catch(Exception ex) {
			// No rethrow here: the caller gets no signal, and loadstatus keeps its old value.
			logger.error("", ex);
		}
	}
	
	/**
	 * If dbVersionStr is null, the first equals call throws after docattr is put, the catch logs
	 * it, and the returned map holds only tablename, seqid, systemcode, dockind and docattr.
	 */
	public HashMap get_ElecdocEntity(ElecdocEntity eleEntity, String dbVersionStr) {
		HashMap eleMap = new HashMap();
		try {
			// The getter never returns null and trim never does either, so this test always passes
			// and the key is always put; the same holds for every trim() != null test in this
			// class.
			if(eleEntity.getTablename().trim() != null) {
				eleMap.put("tablename", Util.toKorean(eleEntity.getTablename().trim()));
			}
			if(eleEntity.getSeqid().trim() != null) {
				eleMap.put("seqid", Util.toKorean(eleEntity.getSeqid().trim()));
			}
			if(eleEntity.getSystemcode().trim() != null) {
				eleMap.put("systemcode", Util.toKorean(eleEntity.getSystemcode().trim()));
			}
			if(eleEntity.getDockind().trim() != null) {
				eleMap.put("dockind", eleEntity.getDockind().trim());
			}
			if(eleEntity.getDocattr().trim() != null) {
				eleMap.put("docattr", eleEntity.getDocattr().trim());
			}
			// xml data 한글 깨짐 처리 ==> version Check
			if(dbVersionStr.equals("Elecdoc_C")) {
				// Joins data1 to data7 in order; a field still at its default "" adds nothing, but
				// one set to null adds the text null.
				StringBuffer xmldatasb = new StringBuffer();
				String xmldataStr = new String();
				xmldatasb.append(eleEntity.getdata1());
				xmldatasb.append(eleEntity.getdata2());
				xmldatasb.append(eleEntity.getdata3());
				xmldatasb.append(eleEntity.getdata4());
				xmldatasb.append(eleEntity.getdata5());
				xmldatasb.append(eleEntity.getdata6());
				xmldatasb.append(eleEntity.getdata7());

				xmldataStr = Util.toKoreanXml(xmldatasb.toString());

				// xml:stylesheet ==> xml-stylesheet 변환
				logger.debug("-------" + xmldataStr + "-----------");

				// An empty joined result puts no xmldata key at all, while the Elecdoc_B and other
				// branches put "" in that case.
				if(xmldataStr.length() > 0) {
					int i = xmldataStr.indexOf("xml:stylesheet");
					// i > 0 leaves a match at index 0 alone. Both strings are 14 characters long,
					// so the splice replaces exactly the first occurrence: "<?xml:stylesheet
					// ...?>" has i = 2 and becomes "<?xml-stylesheet ...?>".
					if(i > 0) {
						String tmpStr = new String();
						String targetStr = new String();
						targetStr = "xml-stylesheet";
						tmpStr = xmldataStr.substring(0, i);
						tmpStr = tmpStr + targetStr;
						tmpStr = tmpStr + xmldataStr.substring((i + targetStr.length()));
						xmldataStr = tmpStr;
					}
					eleMap.put("xmldata", xmldataStr);
				}
			}
			else if(dbVersionStr.equals("Elecdoc_B")) {
				// Elecdoc_B reads only xmldatabyte and ignores the xmldata string.
				if(eleEntity.getXmldatabyte() != null) {
					String xmldataStr = "";
					try {
						ByteArrayInputStream bi = new ByteArrayInputStream(eleEntity.getXmldatabyte());
						// Decodes the bytes as UTF-8 one char at a time; any exception here is
						// logged and leaves xmldataStr empty, which puts "" below.
						InputStreamReader is = new InputStreamReader(bi, "UTF-8");
						StringBuffer sb = new StringBuffer();
						int c;
						while((c = is.read())!= -1){
							sb.append((char) c);
						}
						is.close();
						xmldataStr = sb.toString();
					}
					catch (Exception ex) {
						logger.error("", ex);
						xmldataStr = "";
					}

					if(xmldataStr.length() > 0) {
						// Util.toKoreanXml runs only after the length test, on a non-empty decoded
						// string.
						xmldataStr = Util.toKoreanXml(xmldataStr);
						int i = xmldataStr.indexOf("xml:stylesheet");
						if(i > 0) {
							String tmpStr = new String();
							String targetStr = new String();
							targetStr = "xml-stylesheet";
							tmpStr = xmldataStr.substring(0, i);
							tmpStr = tmpStr + targetStr;
							tmpStr = tmpStr + xmldataStr.substring((i + targetStr.length()));
							xmldataStr = tmpStr;
						}
						eleMap.put("xmldata", xmldataStr);
					}
					else {
						eleMap.put("xmldata", "");
					}
				}
				else {
					eleMap.put("xmldata", "");
				}
			}
			else {
				// Any dbVersionStr other than Elecdoc_C and Elecdoc_B, "Elecdoc" included, takes
				// the xmldata string.
				if(eleEntity.getXmldata() != null) {
					String xmldataStr = new String();
					xmldataStr = Util.toKoreanXml(eleEntity.getXmldata());

					// xml:stylesheet ==> xml-stylesheet 변환
					int i = xmldataStr.indexOf("xml:stylesheet");
					if(i > 0) {
						String tmpStr = new String();
						String targetStr = new String();
						targetStr = "xml-stylesheet";
						tmpStr = xmldataStr.substring(0, i);
						tmpStr = tmpStr + targetStr;
						tmpStr = tmpStr + xmldataStr.substring((i + targetStr.length()));
						xmldataStr = tmpStr;
					}
					eleMap.put("xmldata", xmldataStr);
				}
				else {
					eleMap.put("xmldata", "");
				}
			}

			if(eleEntity.getPubkind().trim() != null) {
				eleMap.put("pubkind", eleEntity.getPubkind().trim());
				logger.debug("pubkind_" + eleEntity.getPubkind().trim() + "_");
			}

			// Only "Elecdoc" copies pubdate and ebillkind from the entity; every other version,
			// Elecdoc_B and Elecdoc_C included, gets "" for both.
			if(dbVersionStr.equals("Elecdoc")) {
				if(eleEntity.getPubdate().trim() != null) {
					eleMap.put("pubdate", eleEntity.getPubdate().trim());
				}
				if(eleEntity.getEbillkind().trim() != null) {
					eleMap.put("ebillkind", eleEntity.getEbillkind().trim());
				}
			}
			else {
				eleMap.put("pubdate", "");
				eleMap.put("ebillkind", "");
			}
			
			if(eleEntity.getMemid().trim() != null) {
				eleMap.put("memid", Util.toKorean(eleEntity.getMemid().trim()));
			}

			if(eleEntity.getCoregno().trim() != null) {
				eleMap.put("coregno", eleEntity.getCoregno().trim());
			}
			// public
			if(eleEntity.getLoadstatus() != 0) {
				eleMap.put("loadstatus", eleEntity.getLoadstatus()+"");
			} else {
				eleMap.put("loadstatus", "0");
			}
			// public
			if(eleEntity.getPubcode().trim() != null) {
				eleMap.put("pubcode", Util.toKorean(eleEntity.getPubcode().trim()));
			}
			// public
			if(eleEntity.getPubstatus().trim() != null) {
				eleMap.put("pubstatus", eleEntity.getPubstatus().trim());
			}
		}
		catch(Exception ex) {
			// Any exception is logged and the partly filled map is returned; the return value
			// carries no sign of the failure.
			logger.error("", ex);
		}
		return eleMap;
	}

	/**
	 * Same xmldata handling as get_ElecdocEntity but a shorter key set: no systemcode, dockind,
	 * docattr, pubcode or pubstatus; ebillkind defaults to "1" instead of ""; and loadstatus is
	 * always "0".
	 */
	public HashMap get_ElecdocListEntity(ElecdocEntity eleEntity, String dbVersionStr) {
		HashMap eleMap = new HashMap();
		try {
			if(eleEntity.getTablename().trim() != null) {
				eleMap.put("tablename", Util.toKorean(eleEntity.getTablename().trim()));
			}
			if(eleEntity.getSeqid().trim() != null) {
				eleMap.put("seqid", Util.toKorean(eleEntity.getSeqid().trim()));
			}
			// xml data 한글 깨짐 처리 ==> version Check
			if(dbVersionStr.equals("Elecdoc_C")) {
				StringBuffer xmldatasb = new StringBuffer();
				String xmldataStr = new String();
				xmldatasb.append(eleEntity.getdata1());
				xmldatasb.append(eleEntity.getdata2());
				xmldatasb.append(eleEntity.getdata3());
				xmldatasb.append(eleEntity.getdata4());
				xmldatasb.append(eleEntity.getdata5());
				xmldatasb.append(eleEntity.getdata6());
				xmldatasb.append(eleEntity.getdata7());
				xmldataStr = Util.toKoreanXml(xmldatasb.toString());

				// xml:stylesheet ==> xml-stylesheet 변환
				logger.debug("-------" + xmldataStr + "-----------");

				if(xmldataStr.length() > 0) {
					int i = xmldataStr.indexOf("xml:stylesheet");
					if(i > 0) {
						String tmpStr = new String();
						String targetStr = new String();
						targetStr = "xml-stylesheet";
						tmpStr = xmldataStr.substring(0, i);
						tmpStr = tmpStr + targetStr;
						tmpStr = tmpStr + xmldataStr.substring((i + targetStr.length()));
						xmldataStr = tmpStr;
					}
					eleMap.put("xmldata", xmldataStr);
				}
			}
			else if(dbVersionStr.equals("Elecdoc_B")) {
				if(eleEntity.getXmldatabyte() != null) {
					String xmldataStr = "";
					try {
						ByteArrayInputStream bi = new ByteArrayInputStream(eleEntity.getXmldatabyte());
						InputStreamReader is = new InputStreamReader(bi, "UTF-8");
						StringBuffer sb = new StringBuffer();
						int c;
						while((c = is.read())!= -1) {
							sb.append((char) c);
						}
						is.close();
						xmldataStr = sb.toString();
					}
					catch (Exception ex) {
						logger.error("", ex);
						xmldataStr = "";
					}

					if(xmldataStr.length() > 0) {
						xmldataStr = Util.toKoreanXml(xmldataStr);
						int i = xmldataStr.indexOf("xml:stylesheet");
						if(i > 0) {
							String tmpStr = new String();
							String targetStr = new String();
							targetStr = "xml-stylesheet";
							tmpStr = xmldataStr.substring(0, i);
							tmpStr = tmpStr + targetStr;
							tmpStr = tmpStr + xmldataStr.substring((i + targetStr.length()));
							xmldataStr = tmpStr;
						}
						eleMap.put("xmldata", xmldataStr);
					}
					else {
						eleMap.put("xmldata", "");
					}
				}
				else {
					eleMap.put("xmldata", "");
				}
			}
			else {
				if(eleEntity.getXmldata() != null) {
					String xmldataStr = new String();
					// The new String copy gives the same text, so this branch matches the else
					// branch of get_ElecdocEntity.
					xmldataStr = new String(eleEntity.getXmldata());
					xmldataStr = Util.toKoreanXml(xmldataStr);

					// xml:stylesheet ==> xml-stylesheet 변환
					int i = xmldataStr.indexOf("xml:stylesheet");
					if(i > 0) {
						String tmpStr = new String();
						String targetStr = new String();
						targetStr = "xml-stylesheet";
						tmpStr = xmldataStr.substring(0, i);
						tmpStr = tmpStr + targetStr;
						tmpStr = tmpStr + xmldataStr.substring((i + targetStr.length()));
						xmldataStr = tmpStr;
					}
					eleMap.put("xmldata", xmldataStr);
				}
				else {
					eleMap.put("xmldata", "");
				}
			}

			// The defaults put first are replaced just below because the trim tests always pass,
			// so "Elecdoc" yields the entity's own pubdate and ebillkind even when they are "".
			if(dbVersionStr.equals("Elecdoc")) {
				eleMap.put("pubdate", "");
				eleMap.put("ebillkind", "1");

				if(eleEntity.getPubdate().trim() != null) {
					eleMap.put("pubdate", eleEntity.getPubdate().trim());
				}
				if(eleEntity.getEbillkind().trim() != null) {
					eleMap.put("ebillkind", eleEntity.getEbillkind().trim());
				}
			}
			else {
				// Other versions keep ebillkind "1", whereas get_ElecdocEntity writes "" for the
				// same case.
				eleMap.put("pubdate", "");
				eleMap.put("ebillkind", "1");
			}

			if(eleEntity.getMemid().trim() != null) {
				eleMap.put("memid", Util.toKorean(eleEntity.getMemid().trim()));
			}

			if(eleEntity.getCoregno().trim() != null) {
				eleMap.put("coregno", eleEntity.getCoregno().trim());
			}

			if(eleEntity.getPubkind().trim() != null) {
				eleMap.put("pubkind", eleEntity.getPubkind().trim());
			}
			// loadstatus is written as "0" whatever the entity holds.
			eleMap.put("loadstatus", "0");
		}
		catch(Exception ex) {
			logger.error("", ex);
		}

		return eleMap;
	}

	/**
	 * Returns Util.toKorean of the trimmed seqid, or "" if eleEntity is null or the conversion
	 * throws.
	 */
	public String get_ElecdocAutoListEntity(ElecdocEntity eleEntity) {
		String seqidStr = new String();
		try {
			if(eleEntity.getSeqid().trim() != null) {
				seqidStr = Util.toKorean(eleEntity.getSeqid().trim());
			}
		}
		catch(Exception ex) {
			logger.error("", ex);
		}
		return seqidStr;
	}
	
	/**
	 * Unlike the other get_ methods, the xml source does not depend on dbVersionStr: it always
	 * uses the xmldata string and converts it with Util.toKorean rather than Util.toKoreanXml.
	 */
	public HashMap get_ElecdocEntityXmlData(ElecdocEntity eleEntity, String dbVersionStr) {
		HashMap eleMap = new HashMap();
		try {
			if(eleEntity.getXmldata() != null) {
				String xmldataStr = new String();
				xmldataStr = new String(eleEntity.getXmldata());
				xmldataStr = Util.toKorean(xmldataStr);

				// xml:stylesheet ==> xml-stylesheet 변환
				int i = xmldataStr.indexOf("xml:stylesheet");
				// Same first-occurrence splice as in get_ElecdocEntity; a match at index 0 is left
				// as it is.
				if(i > 0) {
					String tmpStr = new String();
					String targetStr = new String();
					targetStr = "xml-stylesheet";
					tmpStr = xmldataStr.substring(0, i);
					tmpStr = tmpStr + targetStr;
					tmpStr = tmpStr + xmldataStr.substring((i + targetStr.length()));
					xmldataStr = tmpStr;
				}
				eleMap.put("xmldata", xmldataStr);
			}
			else {
				eleMap.put("xmldata", "");
			}
			
			// With a null dbVersionStr this equals call throws after xmldata is put, so the
			// returned map holds only xmldata.
			if(dbVersionStr.equals("Elecdoc")) {
				if(eleEntity.getPubdate().trim() != null) {
					eleMap.put("pubdate", eleEntity.getPubdate().trim());
				}
			}
			else {
				eleMap.put("pubdate", "");
			}
		}
		catch(Exception ex) {
			logger.error("", ex);
		}
		return eleMap;
	}
}
