/*
 * Inserts, updates, deletes and looks up electronic documents through iBATIS mapped statements on
 * the injected SqlMapClient. Inserts, updates and deletes use the fixed Elecdoc namespace. Every
 * read prefixes its statement id with the caller's dbVersion, so "X" runs X.getElecdoc.
 */
package com.fendetra.documents.bill.wrapper;

import com.fendetra.documents.bill.entity.ElecdocEntity;
import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class ElecdocWrap {
	public SqlMapClient sqlMapper = null;
	
	public ElecdocWrap(SqlMapClient sqlMapper) {
		this.sqlMapper = sqlMapper;
	}
	
	public void insertElecdoc(ElecdocEntity entity) throws SQLException {
		this.sqlMapper.insert("Elecdoc.insertElecdoc", entity);
	}
	
	public void updateElecdocSend(HashMap map) throws SQLException {
		this.sqlMapper.update("Elecdoc.updateElecdocSend", map);
	}
	
	public void deleteElecdoc(ElecdocEntity entity) throws SQLException {
		this.sqlMapper.delete("Elecdoc.deleteElecdoc", entity);
	}
	
	public List getElecdocDataLoadList(HashMap map, String dbVersion) throws SQLException, Exception {
		return this.sqlMapper.queryForList(dbVersion+".getElecdocDataLoadList", map);
	}
	
	public List getElecdocAutoDataLoadList(HashMap map, String dbVersion) throws SQLException, Exception {
		return this.sqlMapper.queryForList(dbVersion+".getElecdocAutoDataLoadList", map);
	}
	
	public ElecdocEntity getElecdoc(HashMap map, String dbVersion) throws SQLException, Exception {
		// queryForObject returns null when no row matches and throws when several do; the result
		// is cast to ElecdocEntity.
		return (ElecdocEntity) this.sqlMapper.queryForObject(dbVersion+".getElecdoc", map);
	}
		
	public ElecdocEntity getElecdocXmldata(HashMap map, String dbVersion) throws SQLException, Exception {
		return (ElecdocEntity) this.sqlMapper.queryForObject(dbVersion+".getElecdocXmldata", map);
	}
	
	public List getElecdocMulti(HashMap map, String dbVersion) throws SQLException, Exception {
		// The list comes back as the mapping produces it; nothing here copies or converts the
		// elements.
		return this.sqlMapper.queryForList(dbVersion+".getElecdocMulti", map);
	}
}
