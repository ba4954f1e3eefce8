/*
 * Inserts, updates and looks up status rows keyed by publication code in a caller-named table with
 * JDBC, and wraps mapped statements whose id prefix the caller passes. Each JDBC method starts a
 * SqlMapClient transaction, borrows its current connection, builds SQL with one placeholder per
 * value, binds the values in the same order, and ends the transaction in finally. The insert and
 * update take extra columns as two parallel maps keyed DATA0 upward, appended after thirteen fixed
 * columns. The two lookups return the matching publication codes as a list, one entry per row,
 * rather than a count.
 */
package com.fendetra.documents.bill.wrapper;

import com.fendetra.documents.bill.entity.EbStatusEntity;
import com.fendetra.util.DBUtil;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.branotra.agent.comm.util.Xutil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EbStatusWrap
{
    /**
     * Per-instance slf4j logger for SQL text, entity dumps and failures.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());
    
    public SqlMapClient sqlMapper = null; 
    
    public EbStatusWrap(SqlMapClient map)
    {
        sqlMapper = map;
    }

    
    /**
     * Writes one row of thirteen fixed columns plus n extra columns, where n is the size of
     * addInsertParamM and both maps carry keys DATA0 to DATA(n-1). Returns the driver's insert
     * count.
     */
    public int insertEbStatusCon(EbStatusEntity entity, String tableNameStr, HashMap addInsertParamM, HashMap addInsertValueM) throws SQLException, Exception
    {    
		PreparedStatement pstmt = null;  // PreparedStatement declare..
        int i = 0;
        int idx = 1;
        int addinsertsize = 0;
        
        sqlMapper.startTransaction();
        Connection conn = sqlMapper.getCurrentConnection();
        
        try
        {
        	// Logs the entity through its toStr method at debug level.
        	logger.debug(" insertEbStatusCon_"+entity.toStr()+"_");
        	addinsertsize = addInsertParamM.size();	
        	
            StringBuffer sql = new StringBuffer();
            
            sql.append("INSERT INTO "+tableNameStr+" ( \n");
	        sql.append("	PUBCODE, \n");
	        sql.append("	DOCCODE, \n");
	        sql.append("	CUSTOMS, \n");
	        sql.append("	PUBTYPE, \n");
	        sql.append("	TAXSNUM, \n");
	        sql.append("	PUBDATE, \n");
	        sql.append("	SIGNDATE, \n");
	        sql.append("	CONAME, \n");
	        sql.append("	COREGNO, \n");
	        sql.append("	SUPPRICE, \n");
	        sql.append("	TAX, \n");
	        sql.append("	ITEMNAME1, \n");
	        sql.append("	ETCADD \n");
	        
	        for(int j= 0; j < addinsertsize; j++) {
	            // Extra column names are trimmed and upper-cased; their values from the second map
	            // are only trimmed.
	            sql.append("	,"+addInsertParamM.get("DATA"+j).toString().trim().toUpperCase()+" \n");
	        }
	        
            sql.append(") VALUES ( \n");
            // Thirteen placeholders over two rows match the thirteen fixed columns; with two
            // extras the statement has fifteen, bound at indexes 1 to 15.
            sql.append(" ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , \n");
            sql.append(" ? , ? , ?  \n");
            
            // one placeholder per additional column
 	        for(int j= 0; j < addinsertsize; j++) {
 	            sql.append("	, ?  " );
 	        }
 	        
            sql.append(" ) ");    
            
            pstmt = conn.prepareStatement(sql.toString());
            
            // These binds must follow the column order above. DOCCODE takes getDockind, TAXSNUM
            // takes getTaxsnum1, and SUPPRICE and TAX are bound as longs.
            pstmt.setString(idx++, entity.getPubcode());
    	    pstmt.setString(idx++, entity.getDockind());
            pstmt.setString(idx++, entity.getCustoms());
            pstmt.setString(idx++, entity.getPubtype());
            pstmt.setString(idx++, entity.getTaxsnum1());
            pstmt.setString(idx++, entity.getPubdate());
            pstmt.setString(idx++, entity.getSigndate());
            pstmt.setString(idx++, entity.getConame());
            pstmt.setString(idx++, entity.getCoregno());
            pstmt.setLong(idx++, entity.getSupprice());
            pstmt.setLong(idx++, entity.getTax());
            pstmt.setString(idx++, entity.getItemname1());
            pstmt.setString(idx++, entity.getEtcadd());
            
        	for (int j= 0; j < addinsertsize; j++) {
        		pstmt.setString(idx++, addInsertValueM.get("DATA"+j).toString().trim());
            }	            
	        
            i = pstmt.executeUpdate(); 
            
            // Commits the connection, then the SqlMapClient transaction.
            conn.commit();
            
            sqlMapper.commitTransaction();
        }
        catch (SQLException ex) 
        {
        	// On failure the connection is rolled back, and the original exception is logged and
        	// rethrown unchanged.
        	conn.rollback();
        	logger.error("", ex);
        	throw ex;
        }
        catch (Exception ex) 
        {
        	conn.rollback();
        	logger.error("", ex);
        	throw ex;
        }
        finally
        {
        	// Runs on every path: releases the statement, closes the borrowed connection, then
        	// ends the transaction.
        	DBUtil.release(pstmt);
            conn.close();
            sqlMapper.endTransaction();         
        }   

        return i;
    }
    
    
    /**
     * Returns those codes from the map's "pubcodeList" entry that exist in the table, one entry
     * per matching row, so a code stored twice appears twice. The list must be present in the map,
     * since isEmpty is called on it directly.
     */
    public List getEbStatusCntCon( HashMap param, String tableNameStr) throws SQLException, Exception
    {
    	logger.debug("getEbStatusCntCon "+tableNameStr);
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        int cnt = 0;
        int idx = 1;
        List aList = new ArrayList();
        List productList = null;
        
        try
        {
            sqlMapper.startTransaction();
            Connection conn = sqlMapper.getCurrentConnection();    
            
            productList = (List) param.get("pubcodeList");
            // An SQL IN list needs at least one value, so an empty list returns at once; the
            // finally block still ends the transaction started above.
            if (productList.isEmpty()) {
                return aList;
            }
            
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT PUBCODE FROM "+tableNameStr+" WHERE \n");
            sql.append("	PUBCODE IN  (  ");
            
            // one placeholder per pubcode
            for(int sub = 0; sub < productList.size(); sub++){
                // The first placeholder has no comma; three codes give "PUBCODE IN  (  ?, ?, ? )".
                if(sub == 0) {
                    sql.append("?");
                } else {
                    sql.append(", ?");
                } 
            }
            
            sql.append(" ) \n ");
            logger.debug("getEbStatusCntCon sql="+sql.toString());
            
            pstmt = conn.prepareStatement(sql.toString());

            for(int sub = 0; sub < productList.size(); sub++){
                // Each element goes through String.valueOf, so non-string codes bind as their text
                // and a null element binds as "null".
                pstmt.setString(idx++, String.valueOf(productList.get(sub)));
            }

            rs = pstmt.executeQuery();
            
            while (rs.next())
            {
                // JDBC matches column labels without regard to case, so "pubcode" reads the
                // PUBCODE column.
                aList.add(Xutil.strNvl(rs.getString("pubcode")));
            }
        }
        catch (SQLException ex)
        {
            // Only SQLException is handled here; it is printed and rethrown unchanged.
            System.err.print("EbStatusWrap Class update() Method SQL Exception : ");
            System.err.println(ex.getMessage());
            throw ex;
        }
        finally
        {
            DBUtil.release(rs);
            DBUtil.release(pstmt);
            // Releases result set then statement and ends the transaction; the connection itself
            // is not closed here.
            sqlMapper.endTransaction();         
        }   

        return aList;
    }   
    
    
    /**
     * Same lookup for one code. The returned list holds one PUBCODE per matching row, so its size
     * is the row count and an empty list means no match.
     */
    public List getEbStatusCnt( EbStatusEntity entity, String tableNameStr) throws SQLException, Exception
    {
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        int cnt = 0;
        int idx = 1;
        List aList = new ArrayList();
        
        try
        {
            sqlMapper.startTransaction();
            Connection conn = sqlMapper.getCurrentConnection();

            
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT PUBCODE FROM "+tableNameStr+" WHERE \n");
            sql.append("	PUBCODE = ? \n");

            pstmt = conn.prepareStatement(sql.toString());
            
    	    pstmt.setString(idx++, entity.getPubcode());
    
            rs = pstmt.executeQuery();
            
            while (rs.next()){
                aList.add(Xutil.strNvl(rs.getString("PUBCODE")));
            }
        }
        catch (SQLException ex)
        {
            System.err.print("EbStatusWrap Class update() Method SQL Exception : ");
            System.err.println(ex.getMessage());
            throw ex;
        }
        finally
        {
            DBUtil.release(rs);
            DBUtil.release(pstmt);
            sqlMapper.endTransaction();         
        }   

        return aList;
    }   
    
    
    /**
     * Rewrites all thirteen fixed columns plus n extras for the row whose PUBCODE equals the
     * entity's. Returns the update count, which is zero if no row matches.
     */
    public int updateEbStatusCon(EbStatusEntity entity, String tableNameStr, HashMap addInsertParamM, HashMap addInsertValueM) throws SQLException, Exception
    {    
		PreparedStatement pstmt = null;  // PreparedStatement declare..
        int i = 0;
        int idx = 1;
        int addinsertsize = 0;
        
        sqlMapper.startTransaction();
        Connection conn = sqlMapper.getCurrentConnection();
        
        try
        {
        	addinsertsize = addInsertParamM.size();	
        	
            StringBuffer sql = new StringBuffer();
            sql.append("UPDATE "+tableNameStr+" SET \n");
	        sql.append("	PUBCODE = ? , \n");
	        sql.append("	DOCCODE = ? , \n");
	        sql.append("	CUSTOMS = ? , \n");
	        sql.append("	PUBTYPE = ? , \n");
	        sql.append("	TAXSNUM = ? , \n");
	        sql.append("	PUBDATE = ? , \n");
	        sql.append("	SIGNDATE = ? , \n");
	        sql.append("	CONAME = ? , \n");
	        sql.append("	COREGNO = ? , \n");
	        sql.append("	SUPPRICE = ? , \n");
	        sql.append("	TAX = ? , \n");
	        sql.append("	ITEMNAME1 = ? , \n");
	        sql.append("	ETCADD = ? \n");
	        
	        for(int j= 0; j < addinsertsize; j++) {
	            // Extra column names are trimmed but keep their case, while the insert upper-cases
	            // them.
	            sql.append("	,"+addInsertParamM.get("DATA"+j).toString().trim()+" = ? \n");
	        }
	        
	        sql.append(" WHERE PUBCODE = ? \n");	        
            
            pstmt = conn.prepareStatement(sql.toString());

            pstmt.setString(idx++, entity.getPubcode());
    	    pstmt.setString(idx++, entity.getDockind());
            pstmt.setString(idx++, entity.getCustoms());
            pstmt.setString(idx++, entity.getPubtype());
            pstmt.setString(idx++, entity.getTaxsnum1());
            pstmt.setString(idx++, entity.getPubdate());
            pstmt.setString(idx++, entity.getSigndate());
            pstmt.setString(idx++, entity.getConame());
            pstmt.setString(idx++, entity.getCoregno());
            pstmt.setLong(idx++, entity.getSupprice());
            pstmt.setLong(idx++, entity.getTax());
            pstmt.setString(idx++, entity.getItemname1());
            pstmt.setString(idx++, entity.getEtcadd());
            
        	for (int j= 0; j < addinsertsize; j++) {
        		pstmt.setString(idx++, addInsertValueM.get("DATA"+j).toString().trim());
            }	            
        	
            // The entity's pubcode is bound twice, as the new PUBCODE and in WHERE, so the key
            // value stays the same; with two extras this last bind is index 16.
            pstmt.setString(idx++, entity.getPubcode());
	        
            i = pstmt.executeUpdate(); 

            conn.commit();
            
            sqlMapper.commitTransaction();
        }
        catch (SQLException ex) 
        {
        	// Failures are logged and rethrown unchanged; finally still releases the statement and
        	// ends the transaction.
        	logger.error("", ex);
    		throw ex;
        }
        catch (Exception ex) 
        {
        	logger.error("", ex);
    		throw ex;
        }
        finally
        {
        	DBUtil.release(pstmt);
            conn.close();
            sqlMapper.endTransaction();         
        }   

        return i;
    }   
    
    public void insertEbStatus(EbStatusEntity entity,  String dbVersionStr) throws SQLException{
        // dbVersionStr is the namespace prefix of the mapped statement id, as in every method
        // below.
        sqlMapper.insert(dbVersionStr+".insertEbStatus", entity);
    }
    
    public void updateEbStatus(EbStatusEntity entity,  String dbVersionStr) throws SQLException{
        sqlMapper.update(dbVersionStr+".updateEbStatus", entity);
    }

    /**
     * order_type is passed whole as the mapped statement's parameter object.
     */
    public List getEbStatusList(String order_type,  String dbVersionStr) throws SQLException, Exception{
           return sqlMapper.queryForList(dbVersionStr+".getEbStatusList",order_type);
    }
    
    public EbStatusEntity getEbStatus(EbStatusEntity entity,  String dbVersionStr) throws SQLException, Exception{
           return (EbStatusEntity) sqlMapper.queryForObject(dbVersionStr+".getEbStatus", entity);
    }
    
    /**
     * Overload chosen by a HashMap argument; it runs the prefixed mapped count query rather than
     * the JDBC lookup.
     */
    public List getEbStatusCnt(HashMap map,  String dbVersionStr ) throws SQLException, Exception{
           return sqlMapper.queryForList(dbVersionStr+".getEbStatusCnt", map);
    }
}
