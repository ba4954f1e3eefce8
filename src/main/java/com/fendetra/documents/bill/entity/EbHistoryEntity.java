package com.fendetra.documents.bill.entity;

import com.branotra.agent.util.Util;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Status history record of an electronic tax invoice. The getters return "" in place of null.
 */
public class EbHistoryEntity {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	private String tablename = "";
	private String pubcode = "";
	private String statusdate = "";
	private String status = "";
	private String reason = "";

	/**
	 * 테이블명을 반환하는 메소드
	 * @return tablename 테이블명
	 */
	public String getTablename() {
		return null != tablename ? tablename : "";
	}

	/**
	 * 전자세금계산서 발행기관코드를 반환하는 메소드
	 * @return pubcode 전자세금계산서 발행기관코드(PK)
	 */
	public String getPubcode() {
		return null != pubcode ? pubcode : "";
	}

	/**
	 * 전자세금설산서 상태일자를 반환하는 메소드
	 * @return statusdate 전자세금설산서 상태일자
	 */
	public String getStatusdate() {
		return null != statusdate ? statusdate : "";
	}

	/**
	 * 전자세금계산서 상태를 반환하는 메소드
	 * @return status 전자세금계산서 상태
	 */
	public String getStatus() {
		return null != status ? status : "";
	}

	/**
	 * 전자세금계산서 사유를 반환하는 메소드
	 * @return reason 전자세금계산서 사유
	 */
	public String getReason() {
		return null != reason ? reason : "";
	}

	/**
	 * 테이블명을 설정하는 메소드
	 * @param tablename 테이블명
	 */
	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	/**
	 * 전자세금계산서 발급기관코드를 설정하는 메소드
	 * @param pubcode 전자세금계산서 발급기관코드(PK)
	 */
	public void setPubcode(String pubcode) {
		this.pubcode = pubcode;
	}

	/**
	 * 전자세금설산서 상태일자를 설정하는 메소드
	 * @param statusdate 전자세금설산서 상태일자
	 */
	public void setStatusdate(String statusdate) {
		this.statusdate = statusdate;
	}

	/**
	 * 전자세금계산서 상태를 설정하는 메소드
	 * @param status 전자세금계산서 상태
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * 전자세금계산서 사유를 설정하는 메소드
	 * @param reason 전자세금계산서 사유
	 */
	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * 해당 전달 객체의 모든 변수값을 "=" 기호를 기준으로 묶어서 오는 메소드
	 * @sb 전달 받은 모든 변수 값을 저장해주는 변수
	 */
	public String toStr() {

		StringBuffer sb = new StringBuffer();

		sb.append("tablename = " + tablename + "\n");
		sb.append("pubcode = " + pubcode + "\n");
		sb.append("statusdate = " + statusdate + "\n");
		sb.append("status = " + status + "\n");
		sb.append("reason = " + reason + "\n");
		
		return sb.toString();

	}

	/**
	 * 원격지에서 전달 받은 HashMap을 변수화 해주는 메소드
	 * @param eleMap 원격지에서 전달 받은 HashMap
	 */
	public void set_EbHistoryEntity(HashMap eleMap) {
		String toNullChar = new String();
		
		try {			
			
			// toNullChar must be present in the map. If it is missing, toString throws
			// NullPointerException and no field is set. Its value is then passed to
			// Util.toNullChar for every field except tablename.
			toNullChar = eleMap.get("toNullChar").toString();
			
			// A key that is absent or holds null is skipped, and the remaining keys are still
			// read.
			if (null != eleMap.get("tablename")) this.setTablename(eleMap.get("tablename").toString());
			if (null != eleMap.get("pubcode")) this.setPubcode( Util.toNullChar(Util.toEnglish(eleMap.get("pubcode").toString()),toNullChar) );
			if (null != eleMap.get("statusdate")) this.setStatusdate ( Util.toNullChar(Util.toEnglish(eleMap.get("statusdate").toString()),toNullChar) );
			if (null != eleMap.get("status")) this.setStatus( Util.toNullChar(eleMap.get("status").toString(),toNullChar) );
			// reason is trimmed before Util.toEnglish. status skips Util.toEnglish, and tablename
			// is stored as given.
			if (null != eleMap.get("reason")) this.setReason( Util.toNullChar(Util.toEnglish(eleMap.get("reason").toString().trim()),toNullChar) );		
			
		} catch ( Exception ex ) {
			logger.error("",ex);
		}
	}
	
}
