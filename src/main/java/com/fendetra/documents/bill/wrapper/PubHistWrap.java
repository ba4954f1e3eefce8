/*
 * Records publication history rows through an iBATIS SqlMapClient. insert and insertRealTime build
 * an INSERT on a caller-named table with fixed leading columns, four or six with PUBRESULT and
 * PUBRESMSG, followed by extra columns named by DATA0..DATAn-1. They bind values in that same
 * order and commit in their own transaction, which is ended in finally. insertPubHist and
 * insertPubHistRealTime instead hand the entity to mapped statements.
 */
package com.fendetra.documents.bill.wrapper;

import com.fendetra.documents.bill.entity.PubHistEntity;
import com.fendetra.util.DBUtil;
import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PubHistWrap {
	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	public SqlMapClient sqlMapper = null;

	public PubHistWrap(SqlMapClient sqlMapper) {
		this.sqlMapper = sqlMapper;
	}

	/////////////////////////////////////////////////////////////////////
	// Pub_Hist 테이블에 이력들을 업데이트한다.
	/////////////////////////////////////////////////////////////////////
	public void insert(PubHistEntity entity, String tableNameStr, HashMap addInsertParamM, HashMap addInsertValueM) throws SQLException, Exception {

		// Example: DATA0=memo in addInsertParamM and DATA0=x in addInsertValueM produce INSERT
		// INTO t( PUBCODE, DOCKIND, PUBSTATUS, PUBDATE ,MEMO) VALUES ( ?,?,?,? , ?), with x bound
		// fifth. Both maps need the same DATA keys; the parameter map's size sets the count, and a
		// missing key throws NullPointerException.
		PreparedStatement pstmt = null;
		int i = 0;
		int idx = 1;
		int addinsertsize = 0;

		try {
			sqlMapper.startTransaction();
			Connection conn = sqlMapper.getCurrentConnection();

			addinsertsize = addInsertParamM.size();

			StringBuffer sql = new StringBuffer();
			sql.append("INSERT INTO " + tableNameStr + "( \n");
			sql.append("	PUBCODE, \n");
			sql.append("	DOCKIND, \n");
			sql.append("	PUBSTATUS, \n");
			sql.append("	PUBDATE \n");

			for (int j = 0; j < addinsertsize; j++) {
				// Extra column names are trimmed, upper-cased and concatenated into the SQL text.
				sql.append("	," + addInsertParamM.get("DATA" + j).toString().trim().toUpperCase() + " \n");
			}
			sql.append(") VALUES ( \n");
			sql.append(" ? , ? , ? , ?  \n");
			// One placeholder per extra column keeps the column and value counts equal.
			for (int j = 0; j < addinsertsize; j++) {
				sql.append("	, ?  ");
			}
			sql.append(" ) ");
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(idx++, entity.getPubcode());
			pstmt.setString(idx++, entity.getDockind());
			pstmt.setString(idx++, entity.getPubstatus());
			pstmt.setString(idx++, entity.getPubdate());
			for (int j = 0; j < addinsertsize; j++) {
				pstmt.setString(idx++, addInsertValueM.get("DATA" + j).toString().trim());
			}

			i = pstmt.executeUpdate();
			// The connection is committed directly and then through the mapper.
			conn.commit();
			sqlMapper.commitTransaction();
		} catch (SQLException ex) {
			logger.error("", ex);
			throw ex;
		} finally {
			DBUtil.release(pstmt);
			sqlMapper.endTransaction();
		}
	}

	/////////////////////////////////////////////////////////////////////
	// Pub_Hist 테이블에 이력들을 업데이트한다.
	//////////////////////////////////////////////////////////////////////
	public void insertRealTime(PubHistEntity entity, String tableNameStr, HashMap addInsertParamM, HashMap addInsertValueM) throws SQLException, Exception {

		// Same flow as insert, but with six fixed columns, so the extra values start at parameter
		// index 7.
		PreparedStatement pstmt = null;
		int i = 0;
		int idx = 1;

		int addinsertsize = 0;
		try {
			sqlMapper.startTransaction();
			Connection conn = sqlMapper.getCurrentConnection();

			addinsertsize = addInsertParamM.size();

			StringBuffer sql = new StringBuffer();
			sql.append("INSERT INTO " + tableNameStr + "( \n");
			sql.append("	PUBCODE, \n");
			sql.append("	DOCKIND, \n");
			sql.append("	PUBSTATUS, \n");
			sql.append("	PUBDATE, \n");
			sql.append("	PUBRESULT, \n");
			sql.append("	PUBRESMSG \n");

			for (int j = 0; j < addinsertsize; j++) {
				sql.append("	," + addInsertParamM.get("DATA" + j).toString().trim().toUpperCase() + " \n");
			}
			sql.append(") VALUES ( \n");
			sql.append(" ? , ? , ? , ? , ? , ? \n");
			for (int j = 0; j < addinsertsize; j++) {
				sql.append("	, ?  ");
			}
			sql.append(" ) ");
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(idx++, entity.getPubcode());
			pstmt.setString(idx++, entity.getDockind());
			pstmt.setString(idx++, entity.getPubstatus());
			pstmt.setString(idx++, entity.getPubdate());
			pstmt.setString(idx++, entity.getPubresult());
			pstmt.setString(idx++, entity.getPubresmsg());
			for (int j = 0; j < addinsertsize; j++) {
				pstmt.setString(idx++, addInsertValueM.get("DATA" + j).toString().trim());
			}

			i = pstmt.executeUpdate();
			sqlMapper.commitTransaction();
		} catch (SQLException ex) {
			System.err.print("PubHistWrap Class insert() Method SQL Exception : ");
			System.err.println(ex.getMessage());
			// The rethrown SQLException carries only the prefixed message, not the original's
			// SQLState, error code or cause.
			throw new SQLException("SQL Exception" + ex.getMessage());
		} finally {
			DBUtil.release(pstmt);
			sqlMapper.endTransaction();
		}

	}
	
	/**
	 * insertPubHist takes its namespace from dbVersion; insertPubHistRealTime always uses the
	 * PubHist namespace.
	 */
	public void insertPubHist(PubHistEntity entity, String dbVersion) throws SQLException {
		sqlMapper.insert(dbVersion+".insertPubHist", entity);
	}
	
	public void insertPubHistRealTime(PubHistEntity entity) throws SQLException {
		sqlMapper.insert("PubHist.insertPubHistRealTime", entity);
	}
	
}
