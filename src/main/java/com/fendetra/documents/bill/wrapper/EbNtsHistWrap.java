/*
 * Passes parameter maps to two fixed mapped statements in the EbNtsHist namespace through the
 * given SqlMapClient: one returns the query rows as a list, the other inserts a row.
 */
package com.fendetra.documents.bill.wrapper;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class EbNtsHistWrap
{
    public SqlMapClient sqlMapper = null; 
    
    public EbNtsHistWrap(SqlMapClient map)
    {
        sqlMapper = map;
    }

    public List getEbNtsHistCnt(HashMap param) throws SQLException
    {
        return sqlMapper.queryForList("EbNtsHist.getEbNtsHistCnt", param);
    }

    public void insertNtsHist(HashMap param) throws SQLException
    {
        sqlMapper.insert("EbNtsHist.insertEbNtsHist", param);
    }
}
