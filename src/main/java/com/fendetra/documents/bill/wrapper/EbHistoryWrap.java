/*
 * Records and counts history rows for a publication code, status date and status, in a table whose
 * name the caller passes in. The two JDBC methods share one pattern: start a transaction on the
 * SqlMapClient, borrow its current connection, build the SQL text, bind parameters with a running
 * index, and commit. In finally they release the statement and end the transaction. The insert can
 * add extra columns, supplied as two parallel maps keyed DATA0, DATA1 and so on. The last two
 * methods delegate to mapped statements whose id is the given prefix plus a fixed name.
 */
package com.fendetra.documents.bill.wrapper;

import com.fendetra.documents.bill.entity.EbHistoryEntity;
import com.fendetra.util.DBUtil;
import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class EbHistoryWrap
{
    /**
     * Set once by the constructor and used by every method for transactions, connections and
     * mapped statements.
     */
    public SqlMapClient sqlMapper = null; 
    
    public EbHistoryWrap(SqlMapClient map)
    {
        sqlMapper = map;
    }

    
    /**
     * Both maps must hold the keys DATA0 up to DATA(n-1), where n is the size of addInsertParamM.
     * The first map gives column names and the second their values, read by the same index, so the
     * k-th extra column gets the k-th value.
     */
    public void insert(EbHistoryEntity entity, String tableNameStr, HashMap addInsertParamM, HashMap addInsertValueM) throws SQLException, Exception
    {    
		PreparedStatement pstmt = null;  // PreparedStatement declare..
        int i = 0;
        int idx = 1;
        int addinsertsize = 0;
        
        sqlMapper.startTransaction();
        Connection conn = sqlMapper.getCurrentConnection();
        
        try
        {
        	// Only this size sets how many extra columns and placeholders are written, so every
        	// key in the map counts toward n even if it is not a DATA key.
        	addinsertsize = addInsertParamM.size();	
        	
            StringBuffer sql = new StringBuffer();
            sql.append("INSERT INTO "+tableNameStr+" ( \n");
            sql.append("	PUBCODE, \n");
            sql.append("	STATUSDATE, \n");
            sql.append("	STATUS, \n");
            sql.append("	REASON \n");
	        
	        for(int j= 0; j < addinsertsize; j++) {
	            // Column names are trimmed and upper-cased. A missing DATA key yields null and
	            // toString throws, which the Exception branch below turns into an SQLException
	            // after rollback.
	            sql.append("	,"+addInsertParamM.get("DATA"+j).toString().trim().toUpperCase()+" \n");
	        }
	        
            sql.append(") VALUES ( \n");
            // Four fixed placeholders match the four fixed columns; with two extra columns the
            // statement ends with six placeholders, bound as indexes 1 to 6.
            sql.append(" ? , ? , ? , ?  \n");
            
            // one placeholder per additional column
 	        for(int j= 0; j < addinsertsize; j++) {
 	            sql.append("	, ?  " );
 	        }
 	        
            sql.append(" ) ");    
            
            pstmt = conn.prepareStatement(sql.toString());
            
            // idx starts at 1 and advances once per bind, so the fixed values take 1 to 4 and the
            // extras follow in DATA order from 5.
            pstmt.setString(idx++, entity.getPubcode());
            pstmt.setString(idx++, entity.getStatusdate());
            pstmt.setString(idx++, entity.getStatus());
            pstmt.setString(idx++, entity.getReason());
            
        	for (int j= 0; j < addinsertsize; j++) {
        		pstmt.setString(idx++, addInsertValueM.get("DATA"+j).toString().trim());
            }	            
	        
            i = pstmt.executeUpdate(); 
            
            // Commits on the borrowed connection first, then tells the SqlMapClient to commit its
            // transaction.
            conn.commit();
            
            sqlMapper.commitTransaction();
        }
        catch (SQLException ex) 
        {
            System.err.print("EbHistoryWrap Class insert() Method SQL Exception : ");
            System.err.println(ex.getMessage());
            // Rolls back on the connection and rethrows as SQLException with the driver message
            // appended, so callers only ever see SQLException.
            conn.rollback();
            throw new SQLException("SQL Exception"+ex.getMessage());    
        }
        catch (Exception ex) 
        {
            System.err.print("EbHistoryWrap Class update() Method Exception : ");
            System.err.println(ex.getMessage());
            conn.rollback();
            throw new SQLException("SQL Exception"+ex.getMessage());    
        }
        finally
        {
        	// Runs on success and failure: hands the statement to DBUtil.release, closes the
        	// borrowed connection, then ends the transaction opened at the top.
        	DBUtil.release(pstmt);
            conn.close();
            sqlMapper.endTransaction();         
        }   
    }   
 
    /**
     * Counts rows matching pubcode, status date and status exactly; a result above zero means such
     * a history entry is already stored.
     */
    public int getEbHistoryCnt( EbHistoryEntity entity, String tableNameStr) throws SQLException, Exception
    {
       
        PreparedStatement pstmt = null;
        int iReturn = 0;
        int idx = 1;
        
        sqlMapper.startTransaction();
        Connection conn = sqlMapper.getCurrentConnection();
        ResultSet rs = null;
        
        try
        {
            StringBuffer sql = new StringBuffer();
            
            sql.append("SELECT COUNT(*) FROM "+tableNameStr+" \n");
            sql.append("	WHERE PUBCODE = ?	\n");
            sql.append("	AND STATUSDATE = ?	\n");
            sql.append("	AND STATUS = ?		\n");

            pstmt = conn.prepareStatement(sql.toString());
            
    	    pstmt.setString(idx++, entity.getPubcode());
    	    pstmt.setString(idx++, entity.getStatusdate());
    	    pstmt.setString(idx++, entity.getStatus());
    	    	    	    
            rs = pstmt.executeQuery();
            // COUNT(*) without GROUP BY returns exactly one row, so a single next() positions on
            // it before column 1 is read.
            rs.next();
            iReturn = rs.getInt(1);

            // No rollback path exists here because nothing is written; the commit only closes out
            // the read.
            sqlMapper.commitTransaction();
        }
        catch (SQLException ex)
        {
            System.err.print("EbHistoryWrap Class insert() Method SQL Exception : ");
            System.err.println(ex.getMessage());
            throw new SQLException("SQL Exception"+ex.getMessage());    
        }
        catch (Exception ex)
        {
            System.err.print("EbHistoryWrap Class update() Method Exception : ");
            System.err.println(ex.getMessage());
            throw new SQLException("SQL Exception"+ex.getMessage());    
        }
        finally
        {
            DBUtil.release(rs);
            DBUtil.release(pstmt);
            conn.close();
            sqlMapper.endTransaction();         
        }   

        return iReturn;
    }   
    
    
    
    /**
     * The statement id is dbVersion followed by ".insertEbHistory", so the prefix selects which
     * mapped namespace runs.
     */
    public void insertEbHistory(EbHistoryEntity entity, String dbVersion) throws SQLException
    {
        sqlMapper.insert(dbVersion+".insertEbHistory", entity);
    }
    
    /**
     * Overload taking a map: returns the rows of the prefixed mapped query as a list instead of an
     * int count.
     */
    public List getEbHistoryCnt(HashMap map, String dbVersion) throws SQLException
    {
        return sqlMapper.queryForList(dbVersion+".getEbHistoryCnt", map);
    }    
}
