/*
 * Pairs a JDBC ResultSet with the Statement that produced it, so callers can pass both around
 * together and release them in one close() call.
 */
package com.fendetra.util;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class QueryResult implements Serializable {
	public Statement stmt = null;
	public ResultSet rs = null;

	public QueryResult() {
	}

	public QueryResult(ResultSet rs, Statement stmt) {
		this.rs = rs;
		this.stmt = stmt;
	}

	public boolean isPreparedStatement() {
		return stmt instanceof PreparedStatement;
	}

	public ResultSet getResultSet() {
		return rs;
	}

	public Statement getStatement() {
		return stmt;
	}

	/**
	 * The cast throws ClassCastException when stmt is a plain Statement; call isPreparedStatement
	 * first if unsure. A null stmt casts to null.
	 */
	public PreparedStatement getPreparedStatement() {
		return (PreparedStatement) stmt;
	}

	public void setPreparedStatement(PreparedStatement stmt) {
		this.stmt = stmt;
	}

	/**
	 * This one-argument overload replaces stmt rather than returning it.
	 */
	public void getStatement(Statement stmt) {
		this.stmt = stmt;
	}

	/**
	 * Closes the result set before its statement, each in its own try so a failure on one still
	 * lets the other close; errors are swallowed, and the fields keep their references.
	 */
	public void close() {
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (Exception ignore) {
		}

		try {
			if (stmt != null) {
				stmt.close();
			}
		} catch (Exception ignore) {
		}
	}
}
