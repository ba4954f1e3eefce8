/*
 * Wraps a JDBC Connection and forwards each call to it. Every SQLException the driver raises is
 * rethrown as a new SQLException whose message combines the driver's message, vendor error code
 * and SQLState. The statement factories wrap the driver's Statement and PreparedStatement in
 * CStatement and CPreparedStatement, and CPreparedStatement also receives the SQL string.
 * prepareCall instead passes the SQL through ConvertUtil.toDbChar and returns the driver's
 * CallableStatement directly. The wrapper keeps no transaction state of its own: auto-commit,
 * commit, rollback and close all act on the caller-supplied connection.
 */
package com.fendetra.util;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Map;

public class CConnection{
	/**
	 * The wrapped driver connection, set in the constructor and not reassigned by this class.
	 * Every wrapper method dereferences it, so a null passed in fails on first use with a
	 * NullPointerException, which is not rewritten.
	 */
	Connection conn;
	ConvertUtil converter;
	public CConnection(Connection conn){
		this.conn = conn;
		this.converter = new ConvertUtil();
	}

	/**
	 * For message M, code C and state S the result is "[Msg] M / [ErrCode] C / [SQLState] S"; a
	 * null message or state prints as "null". The new exception is built from this string alone,
	 * so its own getErrorCode() is 0, its getSQLState() is null and no cause is attached. Callers
	 * that need the vendor code must read it from the message text.
	 */
	private String getExceptionMessage(SQLException se){
		return new StringBuffer("[Msg] ").append(se.getMessage()).append(" / [ErrCode] ").append(se.getErrorCode()).append(" / [SQLState] ").append(se.getSQLState()).toString();
	}
    /* ***************************************************************
	 * Wrappers for Connection methods
	 * ***************************************************************/
    public Connection getConnection(){
		// Returns the raw driver connection; calls made on it directly bypass the message
		// rewriting done by this wrapper.
		return this.conn;
	}

    /**
     * Wraps the driver statement in CStatement. The two-argument overload further down differs
     * only in passing result-set type and concurrency to the driver.
     */
    public CStatement createStatement() throws SQLException{
    	try{
    		return new CStatement(conn.createStatement());
    	}catch(SQLException se){
    		throw new SQLException(this.getExceptionMessage(se));
    	}
    }

    /**
     * The SQL goes to the driver as given and is also handed to CPreparedStatement together with
     * the prepared statement.
     */
    public CPreparedStatement prepareStatement(String sql) throws SQLException{
    	try{
    		return new CPreparedStatement(conn.prepareStatement(sql), sql);
	    }catch(SQLException se){
    		throw new SQLException(this.getExceptionMessage(se));
    	}
    }

    /**
     * Unlike prepareStatement, the SQL is first run through ConvertUtil.toDbChar. The driver's
     * CallableStatement is returned unwrapped, so errors raised while executing it keep the
     * driver's own exception format.
     */
    public CallableStatement prepareCall(String sql) throws SQLException{
    	try{
    		return conn.prepareCall(ConvertUtil.toDbChar(sql));
    	}catch(SQLException se){
    		throw new SQLException(this.getExceptionMessage(se));
    	}
    }

    /**
     * Passes the text to the driver without the toDbChar conversion that prepareCall applies.
     */
    public String nativeSQL(String sql) throws SQLException{
    	try{
    		return conn.nativeSQL(sql);
    	}catch(SQLException se){
    		throw new SQLException(this.getExceptionMessage(se));
    	}
    }

    /**
     * Changes the transaction mode of the wrapped connection itself; commit and rollback below
     * only take effect while auto-commit is off.
     */
    public void setAutoCommit(boolean autoCommit) throws SQLException{
    	try{
    		conn.setAutoCommit(autoCommit);
    	}catch(SQLException se){
    		throw new SQLException(this.getExceptionMessage(se));
    	}
    }

    public boolean getAutoCommit() throws SQLException{
    	try{
    		return conn.getAutoCommit();
    	}catch(SQLException se){
    		throw new SQLException(this.getExceptionMessage(se));
    	}
    }

    public void commit() throws SQLException{
    	try{
    		conn.commit();
    	}catch(SQLException se){
    		throw new SQLException(this.getExceptionMessage(se));
    	}
    }

    public void rollback() throws SQLException{
    	try{
    		conn.rollback();
    	}catch(SQLException se){
    		throw new SQLException(this.getExceptionMessage(se));
    	}
    }

    /**
     * Closes the wrapped driver connection, but the wrapper keeps the reference. Later calls
     * therefore reach a closed connection, and the driver's error for that comes back in the
     * rewritten message format.
     */
    public void close() throws SQLException{
    	try{
    		conn.close();
    	}catch(SQLException se){
    		throw new SQLException(this.getExceptionMessage(se));
    	}
    }

    public boolean isClosed() throws SQLException{
    	try{
    		return conn.isClosed();
    	}catch(SQLException se){
    		throw new SQLException(this.getExceptionMessage(se));
    	}
    }

    public DatabaseMetaData getMetaData() throws SQLException{
    	try{
    		return conn.getMetaData();
    	}catch(SQLException se){
    		throw new SQLException(this.getExceptionMessage(se));
    	}
    }

    public void setReadOnly(boolean readOnly) throws SQLException{
    	try{
    		conn.setReadOnly(readOnly);
    	}catch(SQLException se){
    		throw new SQLException(this.getExceptionMessage(se));
    	}
    }

    public boolean isReadOnly() throws SQLException{
    	try{
    		return conn.isReadOnly();
    	}catch(SQLException se){
    		throw new SQLException(this.getExceptionMessage(se));
    	}
    }

    public void setCatalog(String catalog) throws SQLException{
    	try{
    		conn.setCatalog(catalog);
    	}catch(SQLException se){
    		throw new SQLException(this.getExceptionMessage(se));
    	}
    }

    public String getCatalog() throws SQLException{
    	try{
    		return conn.getCatalog();
    	}catch(SQLException se){
    		throw new SQLException(this.getExceptionMessage(se));
    	}
    }

    public void setTransactionIsolation(int level) throws SQLException{
    	try{
    		conn.setTransactionIsolation(level);
    	}catch(SQLException se){
    		throw new SQLException(this.getExceptionMessage(se));
    	}
    }

    public int getTransactionIsolation() throws SQLException{
    	try{
    		return conn.getTransactionIsolation();
    	}catch(SQLException se){
    		throw new SQLException(this.getExceptionMessage(se));
    	}
    }

    public SQLWarning getWarnings() throws SQLException{
    	try{
    		return conn.getWarnings();
    	}catch(SQLException se){
    		throw new SQLException(this.getExceptionMessage(se));
    	}
    }

    public void clearWarnings() throws SQLException{
    	try{
    		conn.clearWarnings();
    	}catch(SQLException se){
    		throw new SQLException(this.getExceptionMessage(se));
    	}
    }

    /**
     * Same as the no-argument createStatement, with the result-set type and concurrency passed
     * through to the driver.
     */
    public CStatement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException{
    	try{
    		return new CStatement(conn.createStatement(resultSetType, resultSetConcurrency));
    	}catch(SQLException se){
    		throw new SQLException(this.getExceptionMessage(se));
    	}
    }

    public CPreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException{
    	try{
    		return new CPreparedStatement(conn.prepareStatement(sql, resultSetType, resultSetConcurrency), sql);
	    }catch(SQLException se){
    		throw new SQLException(this.getExceptionMessage(se));
    	}
    }

    /**
     * Same conversion and unwrapped return as the one-argument prepareCall, with result-set
     * options added.
     */
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException{
    	try{
    		return conn.prepareCall(ConvertUtil.toDbChar(sql), resultSetType, resultSetConcurrency);
    	}catch(SQLException se){
    		throw new SQLException(this.getExceptionMessage(se));
    	}
    }

    /**
     * Raw Map types are used in both the getter and the setter for the type map.
     */
    public Map getTypeMap() throws SQLException{
    	try{
    		return conn.getTypeMap();
    	}catch(SQLException se){
    		throw new SQLException(this.getExceptionMessage(se));
    	}
    }

    public void setTypeMap(Map map) throws SQLException{
    	try{
    		conn.setTypeMap(map);
    	}catch(SQLException se){
    		throw new SQLException(this.getExceptionMessage(se));
    	}
    }
}
