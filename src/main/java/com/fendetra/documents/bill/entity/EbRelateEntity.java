package com.fendetra.documents.bill.entity;

import com.branotra.agent.util.Util;

import java.util.HashMap;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Relation record tying an invoice sequence to an added sequence with a pubway value. The getters
 * return "" in place of null, and pubway starts at 0.
 */
public class EbRelateEntity {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	private String tablename = "";
	private String seqid = "";
	private String ebillseqid = "";
	private String addseqid = "";
	private long pubway = 0;
	
	/**
	 * 테이블명을 반환하는 메소드
	 * @return tablename 테이블명
	 */
	public String getTablename() {
		return null!=tablename?tablename:"";
	}

	/**
	 * 전자세금계산서 관계 고유번호를 반환하는 메소드
	 * @return seqid 전자세금계산서 관계 고유번호(PK)
	 */
	public String getSeqid() {
		return null!=seqid?seqid:"";
	}

	/**
	 * 전자세금계산서 정보 일련번호를 반환하는 메소드
	 * @return ebillseqid 전자세금계산서 정보 일련번호
	 */
	public String getEbillseqid() {
		return null!=ebillseqid?ebillseqid:"";
	}

	/**
	 * 추가 고유번호를 반환하는 메소드
	 * @return addseqid 추가 고유번호
	 */
	public String getAddseqid() {
		return null!=addseqid?addseqid:"";
	}

	/**
	 * 발급방법을 반환하는 메소드
	 * @return pubway 발급방법
	 */
	public long getPubway() {
		return pubway;
	}

	/**
	 * 테이블명을 설정하는 메소드
	 * @param tablename 테이블명
	 */
	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	/**
	 * 전자세금계산서 관계 고유번호를 설정하는 메소드
	 * @param seqid 전자세금계산서 관계 고유번호(PK)
	 */
	public void setSeqid(String seqid) {
		this.seqid = seqid;
	}

	/**
	 * 전자세금계산서 정보 일련번호를 설정하는 메소드
	 * @param ebillseqid 전자세금계산서 정보 일련번호
	 */
	public void setEbillseqid(String ebillseqid) {
		this.ebillseqid = ebillseqid;
	}

	/**
	 * 추가 고유번호를 설정하는 메소드
	 * @param addseqid 추가 고유번호
	 */
	public void setAddseqid(String addseqid) {
		this.addseqid = addseqid;
	}

	/**
	 * 발급방법을 설정하는 메소드
	 * @param pubway 발급방법
	 */
	public void setPubway(long pubway) {
		this.pubway = pubway;
	}

	/**
	 * 해당 전달 객체의 모든 변수값을 문자열로 만들어 변경해주는 메소드
	 * @return 해당 객체의 모든 정보
	 */
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this, ToStringStyle.DEFAULT_STYLE);
	}

	/**
	 * 해당 전달 객체의 모든 변수값을 "=" 기호를 기준으로 묶어서 오는 메소드
	 * @sb 전달 받은 모든 변수 값을 저장해주는 변수
	 */
	public String toStr() {

		StringBuffer sb = new StringBuffer();

		sb.append("tablename = " + tablename + "\n");
		sb.append("seqid = " + seqid + "\n");
		sb.append("ebillseqid = " + ebillseqid + "\n");
		sb.append("addseqid = " + addseqid + "\n");
		sb.append("pubway = " + pubway +"\n");
		
		return sb.toString();

	}
	
	/**
	 * 원격지에서 전달 받은 HashMap을 변수화 해주는 메소드
	 * @param eleMap 원격지에서 전달 받은 HashMap
	 */
	public void set_EbRelateEntity(HashMap eleMap) {

		// Only tablename, ebillseqid and addseqid are read, so seqid and pubway keep their
		// previous values. A key that is absent or holds null is skipped.
		try {

			if (null != eleMap.get("tablename")) this.setTablename(eleMap.get("tablename").toString());
			if (null != eleMap.get("ebillseqid")) this.setEbillseqid( Util.toEnglish(eleMap.get("ebillseqid").toString()) );
			if (null != eleMap.get("addseqid")) this.setAddseqid( Util.toEnglish(eleMap.get("addseqid").toString()) );
			
		} catch (Exception ex) {
			logger.error("",ex);
		}
	}
	
	/**
	 * 디비에서 가져온 모든 데이터를 HashMap으로 묶어주는 메소드
	 * @param eleEntity 디비에서 가져온 모든 데이터
	 */
	public HashMap get_EbRelateEntity(EbRelateEntity eleEntity) {
		// Reads from eleEntity, not from this instance. The String keys are always put, as "" when
		// empty, unless a Util.toKorean call throws first. pubway is put as a decimal string, so 2
		// becomes "2", and the key is left out when the value is negative.
		HashMap eleMap = new HashMap();

		try {

			if (null != eleEntity.getTablename().trim()) eleMap.put("tablename", Util.toKorean( eleEntity.getTablename().trim()));
			if (null != eleEntity.getSeqid().trim()) eleMap.put("seqid", Util.toKorean( eleEntity.getSeqid().trim()));
			if (null != eleEntity.getEbillseqid().trim()) eleMap.put("ebillseqid", Util.toKorean( eleEntity.getEbillseqid().trim()));
			if (null != eleEntity.getAddseqid().trim()) eleMap.put("addseqid", Util.toKorean( eleEntity.getAddseqid().trim()));
			if (eleEntity.getPubway() >= 0) eleMap.put("pubway", eleEntity.getPubway()+"");

		} catch (Exception ex) {
			logger.error("",ex);
		}

		return eleMap;
	}
}
