package com.fendetra.util;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * Wraps a Statement like CPreparedStatement: each query is logged, and a driver failure is
 * rethrown with the query, message, error code and SQLState in its text.
 */
public class CStatement {
    Statement stmt;

    public CStatement(Statement stmt) {
	this.stmt = stmt;
    }

    private String getExceptionMessage(SQLException ex) {
	return new StringBuffer("[Msg] ").append(ex.getMessage()).append(" / [ErrCode] ").append(ex.getErrorCode()).append(" / [SQLState] ").append(ex.getSQLState()).toString();
    }

    public CResultSet executeQuery(String sql) throws SQLException {
	QueryLog.log(sql);
	try {
	    return new CResultSet(stmt.executeQuery(sql));
	} catch(SQLException ex) {
	    throw new SQLException("Failed to execute query. The query is [" + sql + "]: " + getExceptionMessage(ex));
	}
    }

    public void close() throws SQLException {
	try {
	    stmt.close();
	} catch(SQLException ex) {
	    throw new SQLException(getExceptionMessage(ex));
	}
    }
}
