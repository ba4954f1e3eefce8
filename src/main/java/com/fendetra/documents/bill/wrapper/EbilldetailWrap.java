/*
 * Reads and updates rows of a bill-detail table whose name the caller supplies. It uses hand-built
 * JDBC statements for some work and named iBATIS mapped statements for the rest. Each JDBC method
 * follows the same pattern on the shared sqlMapper: start a transaction, borrow its current
 * connection, build and bind a PreparedStatement, then release the statement and call
 * endTransaction in finally. update commits before it returns a row count. The two
 * getEbilldetailList overloads only read, returning either one flattened map or a list of
 * EbilldetailEntity objects.
 */
package com.fendetra.documents.bill.wrapper;

import com.fendetra.documents.bill.entity.EbilldetailEntity;
import com.fendetra.util.DBUtil;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.branotra.agent.comm.util.Xutil;
import com.branotra.agent.comm.xmlutil.EntityUtil;
import com.branotra.agent.util.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EbilldetailWrap {
	private final Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Set once through the constructor and used by every method, both for mapped statements and
	 * for the transaction whose connection the JDBC methods borrow.
	 */
	public SqlMapClient sqlMapper = null;
	public EbilldetailWrap(SqlMapClient sqlMapper) {
		this.sqlMapper = sqlMapper;
	}
	
	/**
	 * Sets PUBCODE, LOADSTATUS and PUBSTATUS from the entity, plus any extra columns, on the row
	 * whose SEQID equals entity.getSeqid(). Returns the updated-row count, which is 0 when no row
	 * matches. Extra columns come in pairs: addUpdateParamM.get("DATAj") names the column and
	 * addUpdateValueM.get("DATAj") holds its value, with j running from 0 to the size of
	 * addUpdateParamM minus one.
	 */
	public int update(EbilldetailEntity entity, String tableNameStr, HashMap addUpdateParamM, HashMap addUpdateValueM) throws SQLException, Exception {
		PreparedStatement pstmt = null;
		int i = 0; 
		int idx = 1; 

		int addupdatesize = 0;

		try{
			this.sqlMapper.startTransaction();
			Connection conn = this.sqlMapper.getCurrentConnection();
			
			// The parameter map's size alone decides how many DATAj keys are read, so both maps
			// must hold DATA0 to DATAn-1, or toString on a missing entry throws.
			addupdatesize = addUpdateParamM.size();

			StringBuffer sql = new StringBuffer();
				sql.append("UPDATE "+tableNameStr+" SET "+"\n");
				sql.append("	PUBCODE = ? , "+"\n");
				sql.append("	LOADSTATUS = ? , "+"\n");
				sql.append("	PUBSTATUS = ?  "+"\n");
	
				// Example: with DATA0 = " memo " the SQL gains ",memo = ?" after PUBSTATUS; column
				// names and values are both trimmed.
				for(int j=0 ; j <  addupdatesize; j++)
				{					
					sql.append("	,"+ addUpdateParamM.get("DATA"+j).toString().trim() +" = ?  "+"\n");						
				}			
				
				sql.append("WHERE   "+"\n");			
				sql.append("	SEQID = ?  "+"\n");			
		
			pstmt = conn.prepareStatement(sql.toString());	
			
			// Bind order must follow the SQL text: 1 PUBCODE, 2 LOADSTATUS, 3 PUBSTATUS, then the
			// extra values from 4 on, and SEQID last, which is parameter 5 with one extra pair.
			pstmt.setString(idx++, entity.getPubcode());
			pstmt.setLong(idx++, entity.getLoadstatus());
			pstmt.setString(idx++, entity.getPubstatus());
				
			for(int j=0 ; j <  addupdatesize; j++)
			{					
				pstmt.setString(idx++, addUpdateValueM.get("DATA"+j).toString().trim());						
			}	

			pstmt.setString(idx++, entity.getSeqid());

			i = pstmt.executeUpdate();
			// The commit must happen here, because endTransaction in finally rolls back any iBATIS
			// transaction that was not committed.
			this.sqlMapper.commitTransaction();
		
		}catch(SQLException ex){
			// Only SQLException is logged and rethrown with its message prefixed; other exceptions
			// pass through unchanged, and finally still releases the statement and ends the
			// transaction.
			System.err.print("EbilldetailWrap Class update() Method SQL Exception : ");
			System.err.println(ex.getMessage() );
			throw new SQLException("SQL Exception"+ ex.getMessage());
		}finally{
			DBUtil.release(pstmt);
			this.sqlMapper.endTransaction();		
		}
		return i;
	}

	/**
	 * Builds one map from the rows whose SEQID equals seqid. Columns with a recognised name below
	 * are stored under their lower-case name. Every other column is stored as the pair ELEADDNAMEk
	 * (upper-case name) and ELEADDVALUEk, and ELEADD_LIST_COUNT gives how many such pairs there
	 * are. Values pass through Util.toKorean.
	 */
	public HashMap getEbilldetailList(String tablenameStr, String seqid) throws SQLException, Exception {
		
		logger.debug(" function call!!!");
		
		PreparedStatement pstmt = null;
		HashMap retListM = new HashMap();
		ResultSet rs = null;


		int idx = 1;

		try{
			this.sqlMapper.startTransaction();
			Connection conn = this.sqlMapper.getCurrentConnection();

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT * FROM  "+tablenameStr+" "+"\n");
			sql.append("WHERE   "+"\n");	
			sql.append("	SEQID = ?  "+"\n");

			pstmt = conn.prepareStatement(sql.toString());						
			pstmt.setString(idx++, seqid);
     
            rs = pstmt.executeQuery();  
			
            ResultSetMetaData rsmd = rs.getMetaData();
			// With no metadata an empty map is returned, and finally still ends the transaction.
			if(rsmd == null)return retListM;
            
            HashMap columNameM = new HashMap(); 
            
			int nameCnt = 0;	
			int nameAddCnt = 0;		

			// Gives columns keys in result-set order, using two counters: recognised names get
			// ELE0, ELE1, ... and all others get ELEADD0, ELEADD1, .... Example: columns SEQID,
			// REMARK, TAX give ELE0=seqid, ELEADD0=remark, ELE1=tax, so nameCnt is 2 and
			// nameAddCnt is 1.
			for (int i = 0; i < rsmd.getColumnCount(); i++){
			
				String nameStr = rsmd.getColumnName(i +1).toLowerCase();
										
				if (nameStr.equals("seqid"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("pubdate"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("fromdate"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("todate"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("docattr"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("systemcode"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("memid"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("memname"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("email"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("tel"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("coregno"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("coname"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("coceo"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("coaddr"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("cobiztype"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("cobizsub"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("recmemid"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("recmemname"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("recemail"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("rectel"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("reccoregno"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("recconame"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("reccoceo"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("reccoaddr"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("reccobizsub"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("reccobiztype"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("brokermemid"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("brokermemname"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("brokeremail"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("brokertel"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("brokercoregno"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("brokerconame"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("brokercoceo"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("brokercoaddr"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("brokercobizsub"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("brokercobiztype"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("tax"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else if (nameStr.equals("supprice"))  columNameM.put("ELE"+nameCnt++ , nameStr);
				else columNameM.put("ELEADD"+nameAddCnt++ , nameStr);
					
			}	
		
			logger.debug(" nameCnt_"+nameCnt+"_");
			// Every row writes the same keys, so with several matching rows the map keeps the last
			// row's values. With no row, only the brokercoregno and ELEADD_LIST_COUNT entries are
			// set.
			while(rs.next()){
				
				for (int i = 0; i < nameCnt; i++){
				  		                            
					String nameStr = columNameM.get("ELE"+i).toString();
					
					String valueStr   = new String();
					try{
						// A null column value makes toString throw, and the catch turns that into
						// an empty string.
						valueStr = rs.getObject(nameStr).toString();
					}catch(Exception ex){
						valueStr = "";
					}
					
					retListM.put(nameStr,Util.toKorean(valueStr));
			
					
				}
				
				for (int i = 0; i < nameAddCnt; i++){
				  		                            
					String nameStr = new String();
					
					String valueStr   = new String();
					
					nameStr = columNameM.get("ELEADD"+i).toString();
					try{
						valueStr = rs.getObject(nameStr).toString();
					}catch(Exception ex){
						valueStr = "";
					}
					
					// Continuing the example, REMARK yields ELEADDNAME0="REMARK" and ELEADDVALUE0
					// holding its value.
					retListM.put("ELEADDVALUE"+i,Util.toKorean(valueStr));
					retListM.put("ELEADDNAME"+i,nameStr.toUpperCase());
				}
			}
			
			// This runs after the row loop, so brokercoregno is always an empty string in the
			// result, whatever the column held.
			retListM.put("brokercoregno","");	
			
			// Stored as a string, e.g. "1" in the example above; it bounds the k of the
			// ELEADDNAMEk and ELEADDVALUEk keys.
			retListM.put("ELEADD_LIST_COUNT",nameAddCnt+"");	
			
		}catch(SQLException ex){
			System.err.print("EbilldetailWrap Class update() Method SQL Exception : ");
			System.err.println(ex.getMessage() );
			throw new SQLException("SQL Exception"+ ex.getMessage());
		}finally{
			DBUtil.release(rs);
			DBUtil.release(pstmt);
			this.sqlMapper.endTransaction();		
		}
		return retListM;
	}

    /**
     * Loads every row whose SEQID is in seqidList and turns each into an EbilldetailEntity. Each
     * column is offered to EntityUtil.set under its lower-case name. Columns that set does not
     * take are added to the entity's etc list under the original column name.
     */
    public List getEbilldetailList(String tableName, List seqidList) throws Exception {
		PreparedStatement pstmt = null;
		ResultSet rs = null;    	
    	
		List ebilldetailList = new ArrayList();
		try{
			this.sqlMapper.startTransaction();
			Connection conn = this.sqlMapper.getCurrentConnection();

			StringBuffer sql = new StringBuffer();
			sql.append("\n SELECT * ");
			sql.append("\n   FROM ").append(tableName);
			// Example: three ids give "WHERE SEQID in (?,?,?)", and setPstmtString binds them in
			// list order.
			sql.append("\n  WHERE SEQID in (").append(toString(seqidList)).append(")");
     
			pstmt = conn.prepareStatement(sql.toString());	
			
			this.setPstmtString(pstmt, seqidList);
			rs = pstmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			EbilldetailEntity ee;
			String value;
			while(rs.next()) {
				ee = new EbilldetailEntity();
				EntityUtil eutil = new EntityUtil(ee);
				for (int i=1; i <= rsmd.getColumnCount(); i++) {
					String columnName = rsmd.getColumnName(i).toLowerCase();
					value = Xutil.strNvl( rs.getString(i) );
					// After strNvl, a null value and the literal text "null" both become an empty
					// string.
					value = (value != null && !value.equals("null")) ? value : "";
			        if (!eutil.set(columnName, value)) {
			        	// 동록된 요소외의 값들을 etc list에 등록한다.
			        	try {
			        		ee.addEtcList(rsmd.getColumnName(i), Util.toKorean(value));
			        	} catch (Exception e) {
			        		logger.debug("Exception DEVA_"+rsmd.getColumnName(i)+"_"+Util.toKorean(value)+"_");
			        		ee.addEtcList(rsmd.getColumnName(i), Util.toKorean(value));
			        	}
					}
				}
				// Once all columns are set, the entity's fields are trimmed and passed through
				// EntityUtil.toKorean before the entity joins the list.
				eutil.trimAll();
				eutil.toKorean();
				ebilldetailList.add(ee);
			}
			return ebilldetailList;
		} catch(Exception e) {
			throw e;
		} finally{
			DBUtil.release(rs);
			DBUtil.release(pstmt);
			this.sqlMapper.endTransaction();		
		}
	}

    // 목록 크기만큼 "?,?,..." 자리표시자 문자열을 만든다.
    private String toString(List list) {
    	// The size given here is only an initial buffer capacity; three elements give "?,?,?".
    	StringBuffer sb = new StringBuffer(20 * list.size());    	
		for(int i = 0; i<list.size(); i++) {
			if (i != 0) sb.append(',');
			sb.append("?");
		}
    	return sb.toString();
    }
    
    /**
     * Binds the elements to parameters 1 to n to match the placeholders from toString; each
     * element is cast to String.
     */
    private void setPstmtString(PreparedStatement pstmt, List list) throws Exception {
		for(int i = 0; i<list.size(); i++) {
			pstmt.setString(i+1, (String) list.get(i));
		}
    }
    
	/**
	 * The statement id is the caller's prefix plus ".updateEbilldetailSend", so dbVersionStr picks
	 * the mapped-statement namespace.
	 */
	public void updateEbilldetailSend(EbilldetailEntity entity, String dbVersionStr) throws SQLException {
		this.sqlMapper.update(dbVersionStr+".updateEbilldetailSend", entity);
	}
	
	/**
	 * Unlike the prefixed methods, this one always uses the fixed Ebilldetail namespace.
	 */
	public void deleteEbilldetail(HashMap map) throws SQLException {
		this.sqlMapper.delete("Ebilldetail.deleteEbilldetail", map);
	}
	
	public EbilldetailEntity getEbilldetail(HashMap map, String dbVersionStr) throws SQLException, Exception {
		// queryForObject returns null when nothing matches and throws when several rows match.
		return (EbilldetailEntity) this.sqlMapper.queryForObject(dbVersionStr+".getEbilldetail", map);
	}
}
