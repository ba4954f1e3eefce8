/*
 * Reads bill line items. getDealspeclistAllList runs hand-built JDBC over a caller-named table and
 * turns each row into a map of numbered name/value pairs. The other methods run fixed statements
 * from the "Dealspeclist" SQL map namespace. The JDBC path borrows the shared client's connection
 * inside a transaction and ends it in finally.
 */
package com.fendetra.documents.bill.wrapper;

import com.fendetra.documents.bill.entity.DealspeclistEntity;
import com.fendetra.util.DBUtil;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.branotra.agent.util.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DealspeclistWrap {
	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	public SqlMapClient sqlMapper = null;
	public DealspeclistWrap(SqlMapClient sqlMapper) {
		this.sqlMapper = sqlMapper;
	}

	public List getDealspeclistAllList(String tablenameStr, List detailseqidList) throws SQLException, Exception{
		logger.debug("tablenameStr_"+tablenameStr+"_");
		logger.debug("detailseqidList_{}_",detailseqidList);
		String detailseqidStr = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List aList = new ArrayList();
		try {
			sqlMapper.startTransaction();
			Connection conn = sqlMapper.getCurrentConnection();
			StringBuffer sql = new StringBuffer();
			// Rows come back ordered by DETAILSEQID, then PRONO, PROTYPE and SEQID, so each
			// detail's items stay together.
			sql.append("SELECT  *  FROM " + tablenameStr + "  \n");
			sql.append("WHERE DETAILSEQID IN ( ").append(toString(detailseqidList)).append(")");
			sql.append(" ORDER BY DETAILSEQID, PRONO, PROTYPE, SEQID ASC \n");

			pstmt = conn.prepareStatement(sql.toString());
			for(int i = 0; i < detailseqidList.size(); i++) {
				pstmt.setString(i + 1, String.valueOf(detailseqidList.get(i)));
			}
			rs = pstmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			HashMap columNameM = new HashMap();
			int nameCnt = 0;
			// SEQID and DETAILSEQID are kept under their own names; every other column is indexed
			// as ELE0, ELE1 and so on in result order, and nameCnt ends as the count of those
			// others.
			for(int i = 0; i < rsmd.getColumnCount();i++) {
				String nameStr = rsmd.getColumnName(i+1).toUpperCase();
				if (nameStr.equals("SEQID") || nameStr.equals("DETAILSEQID")) {
					columNameM.put(nameStr,nameStr);
					if (nameStr.equals("DETAILSEQID")){
						detailseqidStr = nameStr;
					}
				} else{
					columNameM.put("ELE"+(nameCnt++),nameStr );
				}
			}

			while (rs.next()) {
				HashMap eleM = new HashMap();
				int eleCnt = 0;
				for (int i = 0; i < nameCnt; i++) {
					String nameStr = new String();
					String valueStr = new String();
					nameStr = columNameM.get("ELE"+i).toString();
					try {
						// A null column makes toString throw, so null values become empty strings.
						valueStr = rs.getObject(nameStr).toString().trim();
					} catch(Exception ex) {
						valueStr = "";
					}
					// PRONO and PROTYPE get fixed keys, and the rest become numbered
					// ELENAME/ELEVALUE pairs. For example, columns SEQID, DETAILSEQID, PRONO,
					// NAME, QTY give PRONO, ELENAME0 "NAME", ELENAME1 "QTY" and ELE_LIST_COUNT
					// "2".
					if (nameStr.equalsIgnoreCase("PRONO")) {
						eleM.put("PRONO",valueStr);
					} else if (nameStr.equalsIgnoreCase("PROTYPE")) {
						eleM.put("PROTYPE",valueStr);
					} else {
						eleM.put("ELENAME"+eleCnt,nameStr.toUpperCase());
						eleM.put("ELEVALUE"+eleCnt,Util.toKorean(valueStr));
						eleCnt++;
					}
				}
				eleM.put("ELE_LIST_COUNT",eleCnt+"");
				// DETAILSEQID is read through the name found in the header pass, so the table must
				// have that column; a null value there throws out of the method.
				eleM.put("DETAILSEQID",rs.getObject(detailseqidStr).toString().trim());
				aList.add(eleM);
			}
		}catch(SQLException ex){
			logger.error("",ex);
			throw ex;
		} finally {
			DBUtil.release(rs);
			DBUtil.release(pstmt);
			sqlMapper.endTransaction();
		}
		return aList;
	}

	// Builds the bind placeholder list for the IN clause
	private String toString(List list) {
		StringBuffer sb = new StringBuffer(20 * list.size());
		for(int i = 0; i < list.size(); i++) {
			if(i != 0) sb.append(',');
			sb.append('?');
		}
		return sb.toString();
	}

	public List getDealspeclistList(HashMap map) throws SQLException,Exception {
		return sqlMapper.queryForList("Dealspeclist.getDealspeclistList",map);
	}

	public List getDealspeclistListMulti(HashMap map) throws SQLException,Exception {
		return sqlMapper.queryForList("Dealspeclist.getDealspeclistListMulti",map);
	}

	public DealspeclistEntity getDealspeclistSum(HashMap map) throws SQLException,Exception {
		return (DealspeclistEntity) sqlMapper.queryForObject("Dealspeclist.getDealspeclistSum",map);
	}

	public List getDealspeclistSumMulti(HashMap map) throws SQLException,Exception {
		return sqlMapper.queryForList("Dealspeclist.getDealspeclistSumMulti",map);
	}
	public List getDealspeclistCnt(HashMap map) throws SQLException,Exception {
		return sqlMapper.queryForList("Dealspeclist.getDealspeclistCnt",map);
	}
}
