package com.fendetra.documents.bill.entity;

import com.branotra.agent.util.Util;

import java.util.HashMap;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Record linking an electronic tax invoice list row to an invoice sequence and an item sequence.
 * The getters return "" in place of null.
 */
public class EbListEntity {

	private final Logger logger = LoggerFactory.getLogger(getClass());
	
	private String tablename = "";
	private String seqid = "";
	private String ebillseqid = "";
	private String itemseqid = "";
	
	/**
	 * 테이블명을 반환하는 메소드
	 * @return tablename 테이블명
	 */
	public String getTablename() {
		return null!=tablename?tablename:"";
	}

	/**
	 * 전자세금계산서 리스트 고유번호를 반환하는 메소드
	 * @return seqid 전자세금계산서 리스트 고유번호(PK)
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
	 * 전자세금계산서 거래내역상세정보 일련번호를 반환하는 메소드
	 * @return itemseqid 전자세금계산서 거래내역상세정보 일련번호
	 */
	public String getItemseqid() {
		return null!=itemseqid?itemseqid:"";
	}

	/**
	 * 테이블명을 설정하는 메소드
	 * @param tablename 테이블명
	 */
	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	/**
	 * 전자세금계산서 리스트 고유번호를 설정하는 메소드
	 * @param seqid 전자세금계산서 리스트 고유번호(PK)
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
	 * 전자세금계산서 거래내역상세정보 일련번호를 설정하는 메소드
	 * @param itemseqid 전자세금계산서 거래내역상세정보 일련번호
	 */
	public void setItemseqid(String itemseqid) {
		this.itemseqid = itemseqid;
	}

	/**
	 * 해당 전달 객체의 모든 변수값을 문자열로 만들어 변경해주는 메소드
	 * @return 해당 객체의 모든 정보
	 */
	@Override
	public String toString() {
		// reflectionToString reads every field by reflection, so the logger appears in the output
		// as well.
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
		sb.append("itemseqid = " + itemseqid + "\n");
		
		return sb.toString();

	}

	/**
	 * 원격지에서 전달 받은 HashMap을 변수화 해주는 메소드
	 * @param eleMap 원격지에서 전달 받은 HashMap
	 */
	public void set_EbListEntity(HashMap eleMap) {

		try {

			// seqid is not read from the map, so it keeps its previous value even though
			// get_EbListEntity puts it. Each key read here must be present and non-null, or the
			// copy stops with the error only logged. tablename skips Util.toEnglish.
			if (null != eleMap.get("tablename").toString()) this.setTablename(eleMap.get("tablename").toString());
			if (null != eleMap.get("ebillseqid").toString()) this.setEbillseqid ( Util.toEnglish(eleMap.get("ebillseqid").toString()) );
			if (null != eleMap.get("itemseqid").toString()) this.setItemseqid( Util.toEnglish(eleMap.get("itemseqid").toString()) );
			
		} catch (Exception ex) {
			logger.error("",ex);
		}
	}
	
	/**
	 * 디비에서 가져온 모든 데이터를 HashMap으로 묶어주는 메소드
	 * @param eleEntity 디비에서 가져온 모든 데이터
	 */
	public HashMap get_EbListEntity(EbListEntity eleEntity) {
		// Reads from eleEntity, not from this instance. Since every getter returns non-null, all
		// four keys are put unless a Util.toKorean call throws. In that case the map holds only
		// the keys put before the failure.
		HashMap eleMap = new HashMap();

		try {

			if (null != eleEntity.getTablename().trim()) eleMap.put("tablename", Util.toKorean( eleEntity.getTablename().trim()));
			if (null != eleEntity.getSeqid().trim()) eleMap.put("seqid", Util.toKorean( eleEntity.getSeqid().trim()));
			if (null != eleEntity.getEbillseqid().trim()) eleMap.put("ebillseqid", Util.toKorean(eleEntity.getEbillseqid().trim()));
			if (null != eleEntity.getItemseqid().trim()) eleMap.put("itemseqid", Util.toKorean(eleEntity.getItemseqid().trim()));

		} catch (Exception ex) {
			logger.error("",ex);
		}
		return eleMap;
	}
}
