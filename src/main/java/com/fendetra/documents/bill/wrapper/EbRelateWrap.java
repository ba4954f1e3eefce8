/*
 * Updates relation rows in a caller-named table with JDBC, setting only the columns listed in a
 * parameter map. Thin calls to the EbRelate mapped statements cover update, single lookup, listing
 * and delete. The JDBC update runs inside a SqlMapClient transaction and returns the row count the
 * driver reports.
 */
package com.fendetra.documents.bill.wrapper;

import com.fendetra.documents.bill.entity.EbRelateEntity;
import com.fendetra.util.DBUtil;
import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class EbRelateWrap
{
    public SqlMapClient sqlMapper = null; 
    
    public EbRelateWrap(SqlMapClient map)
    {
        sqlMapper = map;
    }

    
    /**
     * Column names come from addUpdateParamM under keys DATA0 to DATA(n-1), and values from
     * addUpdateValueM under the same keys. The row is chosen by the entity's EBILLSEQID and
     * ADDSEQID.
     */
    public int update(EbRelateEntity entity, String tableNameStr, HashMap addUpdateParamM, HashMap addUpdateValueM) throws SQLException, Exception
    {    
        PreparedStatement pstmt = null;  // PreparedStatement declare..
        int i = 0;
        int idx = 1;
        int addupdatesize = 0;
        
        try
        {    
           sqlMapper.startTransaction();
           Connection conn = sqlMapper.getCurrentConnection();
                                
            StringBuffer sql = new StringBuffer();
            
           
            addupdatesize = addUpdateParamM.size(); 
            sql.append("UPDATE "+tableNameStr+" SET \n");

             for(int j = 0; j < addupdatesize; j++) {
               // The first column gets no leading comma and is lower-cased, the rest are
               // upper-cased; with DATA0 "status" and DATA1 "memo" the SET list reads "status = ?,
               // MEMO = ?".
               if(j == 0) {
                sql.append("\t"+addUpdateParamM.get("DATA"+j).toString().trim().toLowerCase()+" = ?  \n");
                } else {
               sql.append("	,"+addUpdateParamM.get("DATA"+j).toString().trim().toUpperCase()+" = ?  \n");
                }
             }
            
                sql.append("WHERE   \n");           
                sql.append("	EBILLSEQID = ?  \n");
                sql.append("AND	ADDSEQID = ?  \n");
            
            pstmt = conn.prepareStatement(sql.toString());    
              
              // Values are bound before the two keys because their placeholders come first; with
              // two columns the key values take indexes 3 and 4.
              for(int j = 0; j < addupdatesize; j++) {
               pstmt.setString(idx++, addUpdateValueM.get("DATA"+j).toString().trim());
             }              
            
            pstmt.setString(idx++, entity.getEbillseqid()); 
            pstmt.setString(idx++, entity.getAddseqid());
            
            
            // The count is zero when no row has both key values.
            i = pstmt.executeUpdate();
            sqlMapper.commitTransaction();

            
        }
        catch (SQLException ex) 
        {
           // Only SQLException is caught and rewrapped. Other exceptions, such as one from a
           // missing DATA key, pass through unchanged, and finally still runs.
           System.err.print("EbRelateWrap Class update() Method SQL Exception : ");
           System.err.println(ex.getMessage());
            throw new SQLException("SQL Exception"+ex.getMessage());    
        }
       finally
       {
           // The borrowed connection is not closed here; this block releases the statement and
           // ends the transaction.
           DBUtil.release(pstmt);
           sqlMapper.endTransaction();         
       }   
        
        
        return i;
    }    
    
    
    
    
    public void updateEbRelate(EbRelateEntity entity ) throws SQLException{
        sqlMapper.update("EbRelate.updateEbRelate", entity);
    }
    
    /**
     * Casts the single mapped result to EbRelateEntity.
     */
    public EbRelateEntity getEbRelate(HashMap map ) throws SQLException, Exception{
           return (EbRelateEntity) sqlMapper.queryForObject("EbRelate.getEbRelate", map);
    }
        
    public List getEbRelateList(HashMap map ) throws SQLException, Exception{
           return sqlMapper.queryForList("EbRelate.getEbRelateList", map);
    }
    
    public void deleteEbRelate(HashMap map)throws SQLException, Exception{
        sqlMapper.delete("EbRelate.deleteEbRelate", map);
    }

}
