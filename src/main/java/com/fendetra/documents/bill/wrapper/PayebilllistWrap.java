/*
 * Runs list and count queries for payment e-bill list rows through an iBATIS SqlMapClient. Each
 * call passes the caller's map to a single queryForList whose statement id is dbVersion followed
 * by the statement name. No transaction or connection handling happens here.
 */
package com.fendetra.documents.bill.wrapper;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class PayebilllistWrap {
	public SqlMapClient sqlMapper = null;

	public PayebilllistWrap(SqlMapClient sqlMapper) {
		this.sqlMapper = sqlMapper;
	}
	
	public List getPayebilllistList(HashMap map, String dbVersion) throws SQLException, Exception {
		return sqlMapper.queryForList(dbVersion+".getPayebilllistList", map);
	}
	
	public List getPayebilllistListMulti(HashMap map, String dbVersion) throws SQLException, Exception {
		return sqlMapper.queryForList(dbVersion+".getPayebilllistListMulti", map);
	}
	
	@SuppressWarnings("unchecked")
	public List getPayebilllistCnt(HashMap map, String dbVersion) throws SQLException, Exception {
		return sqlMapper.queryForList(dbVersion+".getPayebilllistCnt", map);
	}
}
