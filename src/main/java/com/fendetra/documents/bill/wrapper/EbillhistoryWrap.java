/*
 * Inserts one bill history record by passing the entity to the fixed mapped statement
 * Ebillhistory.insertEbillhistory on the injected SqlMapClient.
 */
package com.fendetra.documents.bill.wrapper;

import com.fendetra.documents.bill.entity.EbillhistoryEntity;
import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;

public class EbillhistoryWrap {
	public SqlMapClient sqlMapper = null;
	
	public EbillhistoryWrap(SqlMapClient sqlMapper) {
		this.sqlMapper = sqlMapper;
	}
	
	public void insertEbillhistory(EbillhistoryEntity entity) throws SQLException {
		this.sqlMapper.insert("Ebillhistory.insertEbillhistory", entity);
	}
}
