/*
 * Forwards EbillEntity objects to three fixed mapped statements in the Ebill namespace through the
 * given SqlMapClient: insert, update, and a query whose rows come back as a list.
 */
package com.fendetra.documents.bill.wrapper;

import com.fendetra.documents.bill.entity.EbillEntity;
import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;
import java.util.List;

public class EbillWrap
{
    public SqlMapClient sqlMapper = null; 
    
    public EbillWrap(SqlMapClient map)
    {
        sqlMapper = map;
    }
    
    public void insertEbill(EbillEntity entity) throws SQLException
    {
        sqlMapper.insert("Ebill.insertEbill", entity);
    }

    public List getEbillCnt(EbillEntity entity) throws SQLException
    {
        return sqlMapper.queryForList("Ebill.getEbillCnt", entity);
    }

    public void updateEbill(EbillEntity entity) throws SQLException
    {
        sqlMapper.update("Ebill.updateEbill", entity);
    }

}
