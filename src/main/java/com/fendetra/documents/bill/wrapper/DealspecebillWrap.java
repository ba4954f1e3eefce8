/*
 * Data access for bill headers. Most methods run one named SqlMapClient statement whose namespace
 * is the caller's dbVersion string. getDealspecList instead runs hand-built JDBC against a
 * caller-named table. It opens a transaction on the shared client, borrows its current connection,
 * maps each row into a DealspecebillEntity, and ends the transaction in finally whatever the
 * outcome.
 */
package com.fendetra.documents.bill.wrapper;

import com.fendetra.documents.bill.entity.DealspecebillEntity;
import com.fendetra.util.DBUtil;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.branotra.agent.comm.util.Xutil;
import com.branotra.agent.comm.xmlutil.EntityUtil;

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

public class DealspecebillWrap {
	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	public SqlMapClient sqlMapper = null;
	public DealspecebillWrap(SqlMapClient sqlMapper) {
		this.sqlMapper = sqlMapper;
	}
	public List getDealspecList(String tableName, List seqidList) throws Exception{
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List dealspecList = new ArrayList();
		try {
			sqlMapper.startTransaction();
			Connection conn = sqlMapper.getCurrentConnection();				
			StringBuffer sql = new StringBuffer();

			sql.append("\n SELECT * ");
			sql.append("\n   FROM ").append(tableName);
			// The IN list gets one placeholder per id, filled in order by the loop below; for
			// example, ids [5, 9] produce "SEQID in (?,?)" with "5" and "9" bound as strings.
			sql.append("\n  WHERE SEQID in (").append(toString(seqidList)).append(")");
			sql.append("\n  ORDER BY SEQID ASC");

			pstmt = conn.prepareStatement(sql.toString());
			for(int i = 0; i < seqidList.size(); i++) {
				pstmt.setString(i + 1, String.valueOf(seqidList.get(i)));
			}
			rs = pstmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();

			while(rs.next()) {
				DealspecebillEntity ee = new DealspecebillEntity();
				EntityUtil eutil = new EntityUtil(ee);
				for(int i = 1; i <= rsmd.getColumnCount(); i++) {
					String columnName = rsmd.getColumnName(i).toLowerCase();
					String value = Xutil.strNvl(rs.getString(i));
					// Nulls and the literal text "null" are both stored as empty strings.
					value = value != null && !value.equals("null") ? value : "";
					// When EntityUtil.set reports false, the value is kept in the entity's etc
					// list under the column's original-case name instead of being dropped.
					if (!eutil.set(columnName, value)) {
						try {
							ee.addEtcList(rsmd.getColumnName(i), value);
						} catch(Exception e) {
							logger.debug("Exception ETC_"+rsmd.getColumnName(i)+"_"+value+"_");
							ee.addEtcList(rsmd.getColumnName(i), value);
						}
					}					
				}
				eutil.trimAll();
				dealspecList.add(ee);
			}
			
		}catch(Exception e){
			
			throw e;
		} finally {
			DBUtil.release(rs);
			DBUtil.release(pstmt);
			// The result set and statement are released before endTransaction, which runs on
			// success and failure alike; nothing is committed, as the query only reads.
			sqlMapper.endTransaction();
		}
		return dealspecList;
	}

	// Builds the bind placeholder list for the IN clause
	private String toString(List list) {
		// The capacity is only a size hint; the output is one "?" per element joined by commas, so
		// three ids give "?,?,?".
		StringBuffer sb = new StringBuffer(20 * list.size());
		for(int i = 0; i < list.size(); i++) {
			if(i != 0) sb.append(',');
			sb.append('?');
		}
		return sb.toString();
	}
	public void insertDealspecebill(DealspecebillEntity entity,String dbVersion) throws SQLException {
		// The statement id is dbVersion plus ".insertDealspecebill", so the version string picks
		// which SQL map namespace supplies the statement; the other statement calls below follow
		// the same rule.
		sqlMapper.insert(dbVersion+".insertDealspecebill",entity);
	}
	public void updateDealspecebillSend(HashMap map,String dbVersion) throws SQLException {
		sqlMapper.update(dbVersion + ".updateDealspecebillSend",map);
	}
	public void deleteDealspecebill(DealspecebillEntity entity, String dbVersion)throws SQLException {
		sqlMapper.delete(dbVersion+".deleteDealspecebill",entity);
	}
	public DealspecebillEntity getDealspecebill(HashMap map,String dbVersion) throws SQLException, Exception {
		return (DealspecebillEntity) sqlMapper.queryForObject(dbVersion+".getDealspecebill",map);
	}

	public List getDealspecebillMulti(HashMap map,String dbVersion) throws SQLException, Exception {
		return sqlMapper.queryForList(dbVersion + ".getDealspecebillMulti",map);
	}

	public List getDealspecebillDataLoadList(HashMap map, String dbVersion) throws SQLException, Exception {
		return sqlMapper.queryForList(dbVersion + ".getDealspecebillDataLoadList",map);
	}

	public List getDealspecebillAutoDataLoadList(HashMap map, String dbVersion) throws SQLException, Exception {
		return sqlMapper.queryForList(dbVersion + ".getDealspecebillAutoDataLoadList",map);
	}

	public List getDealspecebillDataCoCntList(HashMap map, String dbVersion) throws SQLException, Exception {
		return sqlMapper.queryForList(dbVersion + ".getDealspecebillDataLoadCoCnt",map);
	}

	public List getDealspecebillDataRecCoCntList(HashMap map, String dbVersion) throws SQLException, Exception {
		return sqlMapper.queryForList(dbVersion + ".getDealspecebillDataLoadRecCoCnt",map);
	}
}
