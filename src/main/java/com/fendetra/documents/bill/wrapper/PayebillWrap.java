/*
 * Updates and queries payment e-bill records through an iBATIS SqlMapClient. update always sets
 * LOADSTATUS, PUBCODE and PUBSTATUS on a caller-named table, plus any extra columns the caller
 * supplies. It commits inside its own transaction, which is ended in finally. The other methods
 * prefix each statement id with dbVersion, so one call can reach differently named statement sets
 * in the SQL map configuration.
 */
package com.fendetra.documents.bill.wrapper;

import com.fendetra.documents.bill.entity.PayebillEntity;
import com.fendetra.util.DBUtil;
import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PayebillWrap {
	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	public SqlMapClient sqlMapper = null;

	public PayebillWrap(SqlMapClient sqlMapper) {
		this.sqlMapper = sqlMapper;
	}

	/**
	 * Both extra maps must hold keys DATA0..DATAn-1. The parameter map's size sets n, and a
	 * missing key in either map throws NullPointerException at toString. Example: DATA0=A and
	 * DATA1=B yield SET LOADSTATUS=?, PUBCODE=?, PUBSTATUS=?, A=?, B=? WHERE SEQID=?, with SEQID
	 * bound sixth. Returns the affected row count.
	 */
	public int update(PayebillEntity entity, String tableNameStr, HashMap addUpdateParamM, HashMap addUpdateValueM) throws SQLException, Exception {
		PreparedStatement pstmt = null;
		int i = 0;
		int idx = 1;
		int addupdatesize = 0;
		try {
			sqlMapper.startTransaction();
			Connection conn = sqlMapper.getCurrentConnection();

			StringBuffer sql = new StringBuffer();
			addupdatesize = addUpdateParamM.size();
			sql.append("UPDATE " + tableNameStr + " SET \n");
			sql.append("	LOADSTATUS = ? , \n");
			sql.append("	PUBCODE = ? , \n");
			sql.append("	PUBSTATUS = ?  \n");

			for (int j = 0; j < addupdatesize; j++) {
				// Extra column names are trimmed and concatenated into the SQL text; only their
				// values are bound.
				sql.append("	," + addUpdateParamM.get("DATA" + j).toString().trim() + " = ?  \n");
			}

			sql.append("WHERE   \n");
			sql.append("	SEQID = ?  \n");
			pstmt = conn.prepareStatement(sql.toString());

			// The idx counter binds values in exactly the order the placeholders were appended, so
			// reordering either part misaligns every later value.
			pstmt.setLong(idx++, entity.getLoadstatus());
			pstmt.setString(idx++, entity.getPubcode());
			pstmt.setString(idx++, entity.getPubstatus());
			for (int j = 0; j < addupdatesize; j++) {
				pstmt.setString(idx++, addUpdateValueM.get("DATA" + j).toString().trim());
			}
			pstmt.setString(idx++, entity.getSeqid());

			i = pstmt.executeUpdate();
			// The commit runs only after a successful update; on any exception finally ends the
			// transaction without it.
			sqlMapper.commitTransaction();
		} catch (SQLException ex) {
			logger.error("", ex);
			throw ex;
		} finally {
			DBUtil.release(pstmt);
			sqlMapper.endTransaction();
		}
		return i;
	}
	
	/**
	 * dbVersion becomes the statement namespace, for example dbVersion "X" runs X.insertPayebill.
	 */
	public void insertPayebill(PayebillEntity entity, String dbVersion) throws SQLException {
		sqlMapper.insert(dbVersion+".insertPayebill", entity);
	}
	
	public void updatePayebillSend(HashMap map, String dbVersion) throws SQLException {
		sqlMapper.update(dbVersion+".updatePayebillSend", map);
	}
	
	public void deletePayebill(PayebillEntity entity, String dbVersion) throws SQLException {
		sqlMapper.delete(dbVersion+".deletePayebill", entity);
	}
	
	public PayebillEntity getPayebill(HashMap map, String dbVersion) throws SQLException, Exception {
		return (PayebillEntity)sqlMapper.queryForObject(dbVersion+".getPayebill", map);
	}
	
	@SuppressWarnings("unchecked")
	public List getPayebillMulti(HashMap map, String dbVersion) throws SQLException, Exception {
		return sqlMapper.queryForList(dbVersion+".getPayebillMulti", map);
	}
	
	@SuppressWarnings("unchecked")
	public List getPayebillDataLoadList(HashMap map, String dbVersion) throws SQLException, Exception {
		return sqlMapper.queryForList(dbVersion+".getPayebillDataLoadList", map);
	}
	
	@SuppressWarnings("unchecked")
	public List getPayebillAutoDataLoadList(HashMap map, String dbVersion) throws SQLException, Exception {
		return sqlMapper.queryForList(dbVersion+".getPayebillAutoDataLoadList", map);
	}
	
	@SuppressWarnings("unchecked")
	public List getPayebillDataLoadCoCnt(HashMap map, String dbVersion) throws SQLException, Exception {
		return sqlMapper.queryForList(dbVersion+".getPayebillDataLoadCoCnt", map);
	}
	
	@SuppressWarnings("unchecked")
	public List getPayebillDataLoadRecCoCnt(HashMap map, String dbVersion) throws SQLException, Exception {
		return sqlMapper.queryForList(dbVersion+".getPayebillDataLoadRecCoCnt", map);
	}
}
