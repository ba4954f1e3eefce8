/*
 * Reads product-list rows for bill documents through an iBATIS SqlMapClient and deletes them
 * through a mapped statement. The two getProductlistAllList overloads build SELECTs on a
 * caller-named table, ordered by PRONO, PROTYPE and SEQID. Each runs inside a mapper transaction
 * that finally always ends, after releasing the result set and statement. The remaining methods
 * delegate to mapped statements, all but the delete prefixed by dbVersion.
 */
package com.fendetra.documents.bill.wrapper;

import com.fendetra.documents.bill.entity.ProductlistEntity;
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

public class ProductlistWrap {
	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	public SqlMapClient sqlMapper = null;

	public ProductlistWrap(SqlMapClient sqlMapper) {
		this.sqlMapper = sqlMapper;
	}
	
	/**
	 * Uses the same map layout as the item-list reader, except that PRONO and PROTYPE become plain
	 * keys of each row map instead of numbered elements. ELE_LIST_COUNT therefore counts only the
	 * other columns. Example: columns SEQID, DETAILSEQID, PRONO, PROTYPE and NAME give PRONO,
	 * PROTYPE, ELENAME0=NAME and ELE_LIST_COUNT "1".
	 */
	public  HashMap getProductlistAllList(String tablenameStr, String seqid) throws SQLException, Exception {
		PreparedStatement pstmt = null;
		HashMap retListM =new HashMap();
		ResultSet rs = null;
		try {
			sqlMapper.startTransaction();
			Connection conn = sqlMapper.getCurrentConnection();
			
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT  *  FROM " + tablenameStr + "  \n");
			sql.append("WHERE  	DETAILSEQID = ?  \n");
			sql.append(" ORDER BY PRONO, PROTYPE, SEQID  ASC \n");
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, seqid);

			rs = pstmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			// Without metadata the caller still gets an empty LIST0 and a count of "0", and
			// finally still ends the transaction.
			if(rsmd== null){
				logger.debug(" data result set is null");
				retListM.put("DEALSPECEBILL_LIST0", new HashMap());
				retListM.put("DEALSPECEBILL_LIST_COUNT","0");
				return retListM;
			}else{
				// 1.항목수획득
				// GET MetaData column count
				HashMap columNameM = new HashMap();
				int nameCnt = 0;
				for (int i = 0; i < rsmd.getColumnCount(); i++) {
					// Names are upper-cased before the SEQID/DETAILSEQID check, so the filter
					// matches however the driver cases column names.
					String nameStr = rsmd.getColumnName(i + 1).toUpperCase();
				  if(!nameStr.equals("SEQID") && !nameStr.equals("DETAILSEQID")){ 
					  columNameM.put("ELE" + nameCnt++, nameStr);
				  }
				}
				// 2.값얻기
				int listcnt = 0;
				while (rs.next()) {
					HashMap eleM= new HashMap();
					int eleCnt = 0;
					for (int i = 0; i < nameCnt; i++) {
						String nameStr = new String();
						String valueStr = new String();
						nameStr = columNameM.get("ELE"+i).toString();
						try {
								// Nulls and failed reads become an empty string, because toString
								// on a null value throws.
								valueStr = rs.getObject(nameStr).toString().trim();
						} catch (Exception ex) {
								valueStr ="";
						}
						// PRONO and PROTYPE are stored without Util.toKorean, while other values
						// are converted. eleCnt advances only in the else branch, so element
						// indexes stay contiguous.
						if( nameStr.equalsIgnoreCase("PRONO")){
							eleM.put("PRONO", valueStr);	
						}
						else if                  ( nameStr.equalsIgnoreCase("PROTYPE")){
							eleM.put("PROTYPE", valueStr);	
						}
						else{
							eleM.put("ELENAME"+eleCnt, nameStr.toUpperCase());
							eleM.put("ELEVALUE"+eleCnt, Util.toKorean(valueStr));
							
							eleCnt++;
						}														
					}
					eleM.put("ELE_LIST_COUNT", eleCnt+"");
					retListM.put("DEALSPECEBILL_LIST"+listcnt++, eleM);
				}				
				// With no rows, only LIST_COUNT "0" is present and no LIST0 entry is written.
				retListM.put("DEALSPECEBILL_LIST_COUNT", listcnt+"");
			}
		} catch (SQLException ex) {
			logger.error("",ex);
			throw ex;
		} finally {
			DBUtil.release(rs);
			DBUtil.release(pstmt);
			sqlMapper.endTransaction();
		}
		return retListM;
	}
	/**
	 * This overload takes a list of detail ids and returns one ListHash per row, keyed by
	 * upper-cased column name. SEQID and DETAILSEQID are included, and values are passed through
	 * Xutil.strNvl and trimmed. Exceptions are rethrown without logging.
	 */
	public List getProductlistAllList(String tableName, List detailseqidList) throws Exception{
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			sqlMapper.startTransaction();
			Connection conn = sqlMapper.getCurrentConnection();

			StringBuffer sql = new StringBuffer();
			sql.append("  SELECT * ");
			sql.append("\n  FROM ").append(tableName);
			sql.append("\n WHERE DETAILSEQID IN ( ").append(toString(detailseqidList)).append(")");
			// Ordering starts with PRONO rather than DETAILSEQID, so rows from different detail
			// ids can interleave.
			sql.append("\n ORDER BY PRONO, PROTYPE, SEQID");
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
				// The ListHash is converted after being added; the list holds the same object, so
				// the conversion is visible there.
				lh.toKoreanAll();
			}
		return list;
		} catch (Exception e) {
			throw e;
		} finally {
			DBUtil.release(rs);
			DBUtil.release(pstmt);
			sqlMapper.endTransaction();
		}
	}
	
	/**
	 * Produces one "?" per element joined by commas. Example: two ids give "?,?".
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
	 * Binds parameters 1..n in list order. Each element must be a String, or the cast fails.
	 */
	private void setPstmtString(PreparedStatement pstmt, List list) throws Exception{
		for (int i = 0; i < list.size(); i++){
			pstmt. setString(i+1, (String) list.get(i));
		}
	}
	
	@SuppressWarnings("unchecked")
	public List getProductlistList(HashMap map, String dbVersion) throws SQLException, Exception {
		return sqlMapper.queryForList(dbVersion+".getProductlistList", map);
	}
	
	/**
	 * This method runs the getAddProductListJoin statement, whose id differs from the method name.
	 */
	public List getProductlistListForSupp(HashMap map, String dbVersion) throws SQLException, Exception {
		return sqlMapper.queryForList(dbVersion+".getAddProductListJoin", map);
	}
	
	/**
	 * queryForObject's result is cast to ProductlistEntity.
	 */
	public ProductlistEntity getProductlistListSum(HashMap map, String dbVersion) throws SQLException, Exception {
		return (ProductlistEntity)sqlMapper.queryForObject(dbVersion+".getProductlistListSum", map);
	}
	
	@SuppressWarnings("unchecked")
	public List getProductlistCnt(HashMap map, String dbVersion) throws SQLException, Exception {
		return sqlMapper.queryForList(dbVersion+".getProductlistCnt", map);
	}
	
	/**
	 * The delete uses the fixed Productlist namespace and ignores dbVersion.
	 */
	public void deleteProductlist(HashMap map) throws SQLException {
		sqlMapper.delete("Productlist.deleteProductlist", map);
	}
}
