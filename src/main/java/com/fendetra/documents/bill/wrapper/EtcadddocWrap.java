/*
 * Updates, reads and deletes rows of an extra-document table. update opens a transaction on the
 * shared sqlMapper, builds a JDBC UPDATE on its connection, commits, and in finally releases the
 * statement and ends the transaction. The other methods hand a map to fixed Etcadddoc mapped
 * statements.
 */
package com.fendetra.documents.bill.wrapper;

import com.fendetra.documents.bill.entity.EtcadddocEntity;
import com.fendetra.util.DBUtil;
import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class EtcadddocWrap {
	public SqlMapClient sqlMapper = null;
	public EtcadddocWrap(SqlMapClient sqlMapper) {
		this.sqlMapper = sqlMapper;
	}	
	
	/**
	 * Etcadddoc 테이블의 loadstatus, pubcode, pubstatus 값을 변경하는 함수
	 * @exception SQLException
	 */
	public int update(EtcadddocEntity entity, String tableNameStr, HashMap addUpdateParamM, HashMap addUpdateValueM) throws SQLException, Exception {
		PreparedStatement pstmt	= null;
		int i = 0; 
		int idx = 1; 

		int addupdatesize = 0;

		try{
			// The transaction must start first so that getCurrentConnection has a connection to
			// return. endTransaction in finally rolls back unless commitTransaction ran on the
			// success path.
			this.sqlMapper.startTransaction();
			Connection conn = this.sqlMapper.getCurrentConnection();

			StringBuffer sql = new StringBuffer();
			sql.append("UPDATE "+tableNameStr+" SET "+"\n");
			sql.append("	LOADSTATUS = ? , "+"\n");
			sql.append("	PUBCODE = ? , "+"\n");
			sql.append("	PUBSTATUS = ?  "+"\n");
	
			for(int j = 0 ; j <  addupdatesize; j++)
			{					
				sql.append("	,"+ addUpdateParamM.get("DATA"+j).toString().trim().toUpperCase() +" = ?  "+"\n");						
			}				
			sql.append("WHERE   "+"\n");			
			sql.append("	SEQID = ?  "+"\n");	

			pstmt = conn.prepareStatement(sql.toString());	
			
			// Bind order follows this SQL text, which differs from EbilldetailWrap.update: 1
			// LOADSTATUS, 2 PUBCODE, 3 PUBSTATUS, with SEQID bound last.
			pstmt.setLong(idx++, entity.getLoadstatus());
			pstmt.setString(idx++, entity.getPubcode());
			pstmt.setString(idx++, entity.getPubstatus());
			
			for(int j = 0 ; j <  addupdatesize; j++)
			{	
				pstmt.setString(idx++, addUpdateValueM.get("DATA"+j).toString().trim());						
			}

			pstmt.setString(idx++, entity.getSeqid());
			
			// Returns the number of rows whose SEQID matched, 0 when none.
			i = pstmt.executeUpdate();
			this.sqlMapper.commitTransaction();
		
		}catch(SQLException ex){
			// Only SQLException is logged and rewrapped with its message; other exceptions
			// propagate unchanged.
			System.err.print("EtcadddocWrap Class update() Method SQL Exception : ");
			System.err.println(ex.getMessage() );
			throw new SQLException("SQL Exception"+ ex.getMessage());
		}finally{
			DBUtil.release(pstmt);
			this.sqlMapper.endTransaction();		
		}
		return i;
	}
	/**
	 * 전송 시 로드상태 변경하는 함수
	 * @exception SQLException
	 */
	public void updateEtcadddocSend(HashMap map) throws SQLException {
		this.sqlMapper.update("Etcadddoc.updateEtcadddocSend", map);
	}
	
	/**
	 * Etcadddoc 테이블의 정보를 가져 오는 함수
	 */
	public EtcadddocEntity getEtcadddoc(HashMap map) throws SQLException, Exception {
		// The result is cast to EtcadddocEntity and is null when no row matches.
		return (EtcadddocEntity) this.sqlMapper.queryForObject("Etcadddoc.getEtcadddoc", map);
	}
	
	/**
	 * Etcadddoc 테이블 삭제 하는 함수
	 * @exception SQLException
	 */
	public void deleteEtcadddoc(HashMap map) throws SQLException {
		this.sqlMapper.delete("Etcadddoc.deleteEtcadddoc", map);
	}
	
	public List getEtcadddocList(HashMap map) throws SQLException, Exception {
		return this.sqlMapper.queryForList("Etcadddoc.getEtcadddocList", map);
	}
}
