/*
 * Reads and updates XML issue records through mapped statements in the fixed EBxmlissue namespace.
 * Each method passes the caller's map as the parameter object, and each query returns the list
 * that the mapping produces.
 */
package com.fendetra.documents.bill.wrapper;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class EbxmlWrap {
	public SqlMapClient sqlMapper = null;
	
	public EbxmlWrap(SqlMapClient sqlMapper) {
		this.sqlMapper = sqlMapper;
	}
	public List getXmlIssuePK(HashMap map) throws SQLException {
		return this.sqlMapper.queryForList("EBxmlissue.getXmlIssuePK", map);
	}
	public List getXmlIssue(HashMap map) throws SQLException {
		return this.sqlMapper.queryForList("EBxmlissue.getXmlIssue", map);
	}
	public void updateXmlIssue(HashMap map) throws SQLException {
		this.sqlMapper.update("EBxmlissue.updateXmlIssue", map);
	}
}
