/*
 * Reads and writes item-list rows for bill documents through an iBATIS SqlMapClient. The two list
 * readers build a SELECT on a caller-named table and begin a mapper transaction before taking its
 * current connection. They release the JDBC resources and end the transaction in finally, on every
 * path. One reader returns an indexed map of ELENAME/ELEVALUE pairs for a single detail id; the
 * other returns one ListHash per row for several ids. The remaining methods pass the caller's map
 * to mapped statements in the Itemlist namespace.
 */
package com.fendetra.documents.bill.wrapper;

import com.fendetra.util.DBUtil;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.branotra.agent.comm.util.ListHash;
import com.branotra.agent.comm.util.Xutil;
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

public class ItemlistWrap {
	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	public SqlMapClient sqlMapper = null;

	public ItemlistWrap(SqlMapClient sqlMapper) {
		this.sqlMapper = sqlMapper;
	}

	/**
	 * Returns a flat map in which DEALSPECEBILL_LIST0..N-1 each hold one row map and
	 * DEALSPECEBILL_LIST_COUNT holds N as a string. Example: two matching rows with columns SEQID,
	 * DETAILSEQID, NAME and QTY give LIST0 and LIST1, each with ELENAME0=NAME, ELENAME1=QTY and
	 * ELE_LIST_COUNT "2", plus LIST_COUNT "2".
	 */
	public HashMap getItemlistAllList2(String tablenameStr, String seqid) throws SQLException, Exception {
		PreparedStatement pstmt = null;
		HashMap retListM = new HashMap();
		ResultSet rs = null;
		try {
			sqlMapper.startTransaction();
			Connection conn = sqlMapper.getCurrentConnection();

			StringBuffer sql = new StringBuffer();
			// The table name is concatenated into the statement text, so only the detail id is
			// bound as a parameter.
			sql.append("SELECT  *  FROM " + tablenameStr + "  \n");
			sql.append("WHERE  	DETAILSEQID = ?  \n");
			sql.append(" ORDER BY DETAILSEQID, SEQID ASC \n");
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, seqid);

			rs = pstmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			// With no metadata the result still carries an empty LIST0 and a count of "0", and the
			// finally block still ends the transaction despite the early return.
			if (rsmd == null) {
				logger.debug(" data result set is null");
				retListM.put("DEALSPECEBILL_LIST0", new HashMap());
				retListM.put("DEALSPECEBILL_LIST_COUNT", "0");
				return retListM;
			} else {
				// 1.항목수획득
				// GET MetaData column count
				HashMap columNameM = new HashMap();
				int nameCnt = 0;
				// SEQID and DETAILSEQID are dropped and the ELE keys are numbered densely over the
				// remaining columns. The comparison is case-sensitive on the name as the driver
				// reports it.
				for (int i = 0; i < rsmd.getColumnCount(); i++) {
					String nameStr = rsmd.getColumnName(i + 1);
					if (!nameStr.equals("SEQID") && !nameStr.equals("DETAILSEQID")) {
						columNameM.put("ELE" + nameCnt++, nameStr);
					}
				}
				// 2.값얻기
				int listcnt = 0;
				while (rs.next()) {
					HashMap eleM = new HashMap();
					int eleCnt = 0;
					for (int i = 0; i < nameCnt; i++) {
						String nameStr = new String();
						String valueStr = new String();
						nameStr = columNameM.get("ELE" + i).toString();
						try {
							// A null column value makes toString throw, so the catch stores an
							// empty string for nulls and for any failed read.
							valueStr = rs.getObject(nameStr).toString().trim();
						} catch (Exception ex) {
							valueStr = "";
						}
						eleM.put("ELENAME" + eleCnt, nameStr.toUpperCase());
						eleM.put("ELEVALUE" + eleCnt, Util.toKorean(valueStr));

						eleCnt++;
					}
					eleM.put("ELE_LIST_COUNT", eleCnt + "");
					retListM.put("DEALSPECEBILL_LIST" + listcnt++, eleM);
				}
				// The count is written after the loop, so with no rows the map holds only
				// LIST_COUNT "0" and no LIST0 entry.
				retListM.put("DEALSPECEBILL_LIST_COUNT", listcnt + "");
			}
		} catch (SQLException ex) {
			logger.error("", ex);
			throw ex;
		} finally {
			DBUtil.release(rs);
			DBUtil.release(pstmt);
			sqlMapper.endTransaction();
		}
		return retListM;
	}

	
	/**
	 * Fetches every row whose DETAILSEQID is in the list, ordered by DETAILSEQID then SEQID. Each
	 * row becomes a ListHash keyed by upper-cased column name, SEQID and DETAILSEQID included,
	 * with each value passed through Xutil.strNvl and trimmed.
	 */
	public List getItemlistAllList(String tableName, List detailseqidList) throws Exception{
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			sqlMapper.startTransaction();
			Connection conn = sqlMapper.getCurrentConnection();

			StringBuffer sql = new StringBuffer();
			sql.append("  SELECT * ");
			sql.append("\n  FROM ").append(tableName);
			// One placeholder per id. Example: three ids give "IN ( ?,?,?)", bound in list order
			// by setPstmtString.
			sql.append("\n WHERE DETAILSEQID IN ( ").append(toString(detailseqidList)).append(")");
			sql.append("\n ORDER BY DETAILSEQID, SEQID ");
			pstmt = conn.prepareStatement(sql.toString());
			setPstmtString(pstmt, detailseqidList);
			
			rs = pstmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			List list = new ArrayList();
			while (rs.next()){
				ListHash lh  = new ListHash();
				for (int i=1; i<=rsmd.getColumnCount(); i++){
					lh.addput(rsmd.getColumnName(i).toUpperCase(), Xutil.strNvl(rs.getObject(i)).trim());
				}
				list.add(lh);
				// The ListHash is already in the list, so converting it after add still changes
				// the listed entry.
				lh.toKoreanAll();
			}
		return list;
		} catch (Exception e) {
			logger.error("",e);
			throw e;
		} finally {
			DBUtil.release(rs);
			DBUtil.release(pstmt);
			sqlMapper.endTransaction();
		}
	}
	
	/**
	 * Builds one "?" per element, separated by commas. Example: size 3 gives "?,?,?". The initial
	 * capacity only sizes the buffer.
	 */
	private String toString(List list){
		StringBuffer sb = new StringBuffer(20 * list.size());
		for (int i = 0; i < list.size(); i++) {
			if(i != 0) sb.append(',');
			sb.append("?");
		}
		return sb.toString();
	}
	
	/**
	 * Binds elements to parameters 1..n in list order. Each element must be a String, or the cast
	 * throws ClassCastException.
	 */
	private void setPstmtString(PreparedStatement pstmt, List list) throws Exception{
		for (int i = 0; i < list.size(); i++){
			pstmt. setString(i+1, (String) list.get(i));
		}
	}
	
	/**
	 * These mapped statements use the fixed Itemlist namespace and take no dbVersion prefix.
	 */
	@SuppressWarnings("unchecked")
	public List getItemlistList(HashMap map) throws SQLException, Exception {
		return sqlMapper.queryForList("Itemlist.getItemlistList", map);
	}
	
	@SuppressWarnings("unchecked")
	public List getItemlist(HashMap map) throws SQLException, Exception {
		return sqlMapper.queryForList("Itemlist.getItemlist", map);
	}
	
	@SuppressWarnings("unchecked")
	public List getItemlistCnt(HashMap map) throws SQLException, Exception {
		return sqlMapper.queryForList("Itemlist.getItemlistCnt", map);
	}

	/**
	 * The delete and insert run the mapped statements directly and discard any result the mapper
	 * returns.
	 */
	public void deleteItemlist(HashMap map) throws SQLException {
		sqlMapper.delete("Itemlist.deleteItemlist", map);
	}

	public void insertItemlist(HashMap map) throws SQLException {
		sqlMapper.insert("Itemlist.insertItemlist", map);
	}

}
