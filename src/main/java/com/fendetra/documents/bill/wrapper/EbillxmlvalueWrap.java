/*
 * Inserts, updates and lists bill XML values by delegating to the injected SqlMapClient. Each
 * statement id is the caller's dbVersionStr followed by a fixed suffix, so the caller chooses
 * which mapped-statement namespace runs.
 */
package com.fendetra.documents.bill.wrapper;

import com.fendetra.documents.bill.entity.EbillxmlvalueEntity;
import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class EbillxmlvalueWrap {
	
	public SqlMapClient sqlMapper = null;
	
	public EbillxmlvalueWrap(SqlMapClient sqlMapper) {
		this.sqlMapper = sqlMapper;
	}
	
	public void insertEbillxmlvalue(EbillxmlvalueEntity entity, String dbVersionStr) throws SQLException {
		this.sqlMapper.insert(dbVersionStr+".insertEbillxmlvalue", entity);
	}
	
	public void updateEbillxmlvalue(EbillxmlvalueEntity entity, String dbVersionStr) throws SQLException {
		this.sqlMapper.update(dbVersionStr+".updateEbillxmlvalue", entity);
	}
	
	public List getEbillxmlvalueCnt(HashMap map, String dbVersionStr) throws SQLException, Exception {
		// Returns the list exactly as the mapped statement produces it; its element type comes
		// from that statement's result mapping.
		return this.sqlMapper.queryForList(dbVersionStr+".getEbillxmlvalueCnt", map);
	}
	
	public List getEbillxmlvalueMulti(HashMap map, String dbVersionStr) throws SQLException, Exception {
		return this.sqlMapper.queryForList(dbVersionStr+".getEbillxmlvalueMulti", map);
	}
	
}
