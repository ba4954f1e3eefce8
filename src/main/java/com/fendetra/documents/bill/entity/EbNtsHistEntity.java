package com.fendetra.documents.bill.entity;

import com.branotra.agent.util.Util;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * National Tax Service transmission history record. Unlike the other entities, its fields start as
 * null and the getters return them unchanged, so callers must handle null.
 */
public class EbNtsHistEntity {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	private String tablename;
	private String pubcode;
	private String nts_issueid;
	private String nts_seq;
	private String pubdate;
	private String nts_stat;
	private String nts_result;
	private String nts_datetime;
	private String nts_msg;

	/**
	 * 전자세금계산서 발행기관코드를 반환하는 메소드
	 * @return pubcode 전자세금계산서 발행기관코드
	 */
	public String getPubcode() {
		return pubcode;
	}

	/**
	 * 전자세금계산서 발행기관코드를 설정하는 메소드
	 * @param pubcode 전자세금계산서 발행기관코드
	 */
	public void setPubcode(String pubcode) {
		this.pubcode = pubcode;
	}

	/**
	 * 국세청 승인번호를 반환하는 메소드
	 * @return nts_issueid 국세청 승인번호
	 */
	public String getNts_issueid() {
		return nts_issueid;
	}

	/**
	 * 국세청 승인번호를 설정하는 메소드
	 * @param ntsIssueid 국세청 승인번호
	 */
	public void setNts_issueid(String ntsIssueid) {
		nts_issueid = ntsIssueid;
	}

	/**
	 * 국세청 전송순번을 반환하는 메소드
	 * @return nts_seq 국세청 전송순번
	 */
	public String getNts_seq() {
		return nts_seq;
	}

	/**
	 * 국세청 전송순번를 설정하는 메소드
	 * @param ntsSeq 국세청 전송순번
	 */
	public void setNts_seq(String ntsSeq) {
		nts_seq = ntsSeq;
	}

	/**
	 * 발행일를 반환하는 메소드
	 * @return pubdate 발행일
	 */
	public String getPubdate() {
		return pubdate;
	}

	/**
	 * 발행일를 설정하는 메소드
	 * @param pubdate 발행일
	 */
	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	/**
	 * nts_stat 상태를 반환하는 메소드
	 * @return nts_stat nts_stat 상태
	 */
	public String getNts_stat() {
		return nts_stat;
	}

	/**
	 * nts_stat를 설정하는 메소드
	 * @param ntsStat nts_stat 상태
	 */
	public void setNts_stat(String ntsStat) {
		nts_stat = ntsStat;
	}

	/**
	 * 국세청 처리결과를 반환하는 메소드
	 * @return nts_result 국세청 처리결과
	 */
	public String getNts_result() {
		return nts_result;
	}

	/**
	 * 국세청 처리결과를 설정하는 메소드
	 * @param ntsResult 국세청 처리결과
	 */
	public void setNts_result(String ntsResult) {
		nts_result = ntsResult;
	}

	/**
	 * 처리일시를 반환하는 메소드
	 * @return nts_datetime 처리일시
	 */
	public String getNts_datetime() {
		return nts_datetime;
	}

	/**
	 * 처리일시를 설정하는 메소드
	 * @param ntsDatetime 처리일시
	 */
	public void setNts_datetime(String ntsDatetime) {
		nts_datetime = ntsDatetime;
	}

	/**
	 * 국세청 처리오류 메세지를 반환하는 메소드
	 * @return nts_msg 국세청 처리오류 메세지
	 */
	public String getNts_msg() {
		return nts_msg;
	}

	/**
	 * 국세청 처리오류 메세지를 설정하는 메소드
	 * @param ntsMsg 국세청 처리오류 메세지
	 */
	public void setNts_msg(String ntsMsg) {
		nts_msg = ntsMsg;
	}	
	
	/**
	 * 테이블명을 반환하는 메소드
	 * @return tablename 테이블명
	 */
	public String getTablename() {
		return tablename;
	}

	/**
	 * 테이블명를 설정하는 메소드
	 * @param tablename 테이블명
	 */
	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	/**
	 * 전달 받은 HashMap에 있는 값을 변수에 설정하는 메소드
	 * @param param 설정할 값이 담긴 HashMap
	 */
	public void setParam(HashMap param) {
		// Only keys present in the map are copied, and an absent key leaves its field unchanged. A
		// key that is present with a null value throws NullPointerException, which is logged and
		// skips every assignment after it.
		try {
			if (param.containsKey("tablename"))
				setTablename(param.get("tablename").toString());
			if (param.containsKey("pubcode"))
				setPubcode(param.get("pubcode").toString());
			if (param.containsKey("nts_issueid"))
				setNts_issueid(param.get("nts_issueid").toString());
			if (param.containsKey("nts_seq"))
				setNts_seq(param.get("nts_seq").toString());
			if (param.containsKey("pubdate"))
				setPubdate(param.get("pubdate").toString());
			if (param.containsKey("nts_stat"))
				setNts_stat(param.get("nts_stat").toString());
			if (param.containsKey("nts_result"))
				setNts_result(param.get("nts_result").toString());
			if (param.containsKey("nts_datetime"))
				setNts_datetime(param.get("nts_datetime").toString());
			// nts_msg is the only value passed through Util.toEnglish, and the others are stored
			// as given.
			if (param.containsKey("nts_msg"))
				setNts_msg(Util.toEnglish(param.get("nts_msg").toString()));
		} catch (Exception e) {
			logger.error("", e);
		}
	}
	
	/**
	 * 해당 전달 객체의 모든 변수값을 문자열로 만들어 변경해주는 메소드
	 * @return 해당 객체의 모든 정보
	 */
	@Override
	public String toString() {
		// No separators are written between fields, so the output runs together as "tablename
		// =Apubcode =B...". nts_stat is not included, and null fields print as "null".
		StringBuffer tostr = new StringBuffer();

		tostr.append("tablename =" + tablename);
		tostr.append("pubcode =" + pubcode);
		tostr.append("nts_issueid =" + nts_issueid);
		tostr.append("nts_seq =" + nts_seq);
		tostr.append("pubdate =" + pubdate);
		tostr.append("nts_result =" + nts_result);
		tostr.append("nts_datetime =" + nts_datetime);
		tostr.append("nts_msg =" + nts_msg);

		return tostr.toString();
	}
	
}
