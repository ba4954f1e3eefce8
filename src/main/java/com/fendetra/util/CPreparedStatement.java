/*
 * Wraps a JDBC PreparedStatement so that every call is passed on to it, while keeping a readable
 * copy of the query for logging and error messages. Most setters first bind the value on the
 * driver statement and then store a display form of it in params, keyed by parameter index.
 * getQuery puts those stored values into the '?' positions of the query text. The execute methods
 * send that rebuilt text to QueryLog before running. Every caught SQLException is replaced by a
 * new one whose message holds the driver's message, error code and SQLState, and often the rebuilt
 * query, so parameters should be set before executing.
 */
package com.fendetra.util;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Callers use this class in place of a PreparedStatement, but it implements no JDBC interface, so
 * it cannot be passed where a PreparedStatement is expected.
 */
public class CPreparedStatement {
    /**
     * Driver statement that every method delegates to; this wrapper never replaces it.
     */
    PreparedStatement pstmt;
    /**
     * SQL text as given at construction; it is used only to rebuild text for QueryLog and
     * exception messages, never sent to the driver.
     */
    String query;
    /**
     * Maps an Integer parameter index (1-based, as in JDBC) to its display value; setting the same
     * index again replaces the earlier entry.
     */
    Hashtable params;
    ConvertUtil converter;

    /**
     * No argument is checked: query must be non-null because getQuery calls indexOf on it, and
     * params starts empty, so getQuery shows blanks until setters run.
     */
    public CPreparedStatement(PreparedStatement pstmt, String query) {
	this.pstmt = pstmt;
	this.query = query;
	params = new Hashtable();
	converter = new ConvertUtil();
    }

    // Rebuilds the query text with the recorded parameter values in place of the '?' placeholders, for logging.
    public String getQuery() {
	// With no placeholder, the text is returned unchanged and params is never read.
	if (query.indexOf("?") != -1) {
	    String result = "";
	    String tmp = "";
	    int index  = 0;
	    int old_index = 0;
	    int processed = 0;
	    StringBuffer sbQuery = new StringBuffer("");
	    
	    // Copies the text between placeholders and skips each '?' by moving old_index one past it;
	    // for "a=? and b=?" with setInt(1,5) and setInt(2,7) the result is "a=5 and b=7". A '?'
	    // inside a quoted literal is counted as a placeholder too.
	    while((index = query.indexOf("?", old_index)) != -1) {
		tmp = query.substring(old_index, index);
		sbQuery.append(tmp);
		old_index = index + 1;

		// processed is the 1-based position of the current '?', which matches the JDBC parameter
		// index used as the key in params.
		processed++;
		result = "";
		// Scans all keys for the one equal to processed; if none matches, result stays empty, so
		// with only index 1 set the example above gives "a=5 and b=".
		Enumeration enumeration = params.keys();

		while (enumeration.hasMoreElements()) {
		    Integer key = (Integer) enumeration.nextElement();
		    if (processed == key.intValue()) {
			// String.valueOf uses the stored object's toString, so objects stored by setObject and
			// the Calendar setters are rendered only at this point.
			result = String.valueOf(params.get(key));
			break;
		    }
		}

		sbQuery.append(result);
	    }

	    // Appends whatever follows the last '?', or nothing when the query ends with one.
	    tmp = query.substring(old_index);
	    sbQuery.append(tmp);

	    return sbQuery.toString();
	} else {
	    return query;
	}
    }

    /**
     * Formats the driver's details as one line; for an exception with message m, code 0 and no
     * state this gives "[Msg] m / [ErrCode] 0 / [SQLState] null".
     */
    private String getExceptionMessage(SQLException ex) {
	StringBuffer exMessage = new StringBuffer("");
	exMessage.append("[Msg] ");
	exMessage.append(ex.getMessage());
	exMessage.append(" / [ErrCode] ");
	exMessage.append(ex.getErrorCode());
	exMessage.append(" / [SQLState] ");
	exMessage.append(ex.getSQLState());

	return exMessage.toString();
    }

    /**
     * The query is logged before it runs, so a statement that then fails still appears in
     * QueryLog; the driver's ResultSet is handed back wrapped in a CResultSet.
     */
    public CResultSet executeQuery()  throws SQLException{
	try {
	    QueryLog.log(getQuery());
	    return new CResultSet(pstmt.executeQuery());
	} catch(SQLException ex) {
	    // getQuery is rebuilt for the message. The new exception carries only text, so its own
	    // getSQLState is null and getErrorCode is 0, and callers must read the driver's values
	    // from the message.
	    SQLException sqlEx = new SQLException("Failed to execute query. The query is [" + 
						  getQuery() + 
						  "]: " + 
						  getExceptionMessage(ex));
	    throw sqlEx;
	}
    }

    /**
     * Returns the driver's update count unchanged, after the same logging as executeQuery.
     */
    public int executeUpdate()  throws SQLException{
	try {
	    QueryLog.log(getQuery());
	    return pstmt.executeUpdate();
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException("Failed to execute query. The query is [" + 
						  getQuery() + 
						  "]: " + 
						  getExceptionMessage(ex));

	    throw sqlEx;
	}
    }

    /**
     * Records the bare word null, so getQuery prints it without quotes.
     */
    public void setNull(int parameterIndex, int sqlType)  throws SQLException{
	try {
	    pstmt.setNull(parameterIndex, sqlType);
	    // The value is recorded only after the driver call returns; if the bind throws, any
	    // earlier value for this index stays in params.
	    params.put(new Integer(parameterIndex), "null");
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException("Failed to set null value. The query is [" + 
						  getQuery() + 
						  "]: " + 
						  getExceptionMessage(ex));

	    throw sqlEx;
	}
    }

    public void setBoolean(int parameterIndex, boolean x)  throws SQLException{
	try {
	    pstmt.setBoolean(parameterIndex, x);
	    // Records "true" or "false" without quotes.
	    Boolean boolX = new Boolean(x);
	    params.put(new Integer(parameterIndex), boolX.toString());
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException("Failed to set boolean value. The query is [" + 
						  getQuery() + 
						  "]: " + 
						  getExceptionMessage(ex));

	    throw sqlEx;
	}
    }

    /**
     * setByte stores nothing in params. So do setShort, setBigDecimal, setBytes, the three stream
     * setters, setRef, setBlob, setClob and setArray, so getQuery leaves those placeholders empty
     * unless an earlier setter recorded that index.
     */
    public void setByte(int parameterIndex, byte x)  throws SQLException{
	try {
	    pstmt.setByte(parameterIndex, x);
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException("Failed to set byte value. The query is [" + 
						  getQuery() + 
						  "]: " + 
						  getExceptionMessage(ex));

	    throw sqlEx;
	}
    }

    public void setShort(int parameterIndex, short x)  throws SQLException{
	try {
	    pstmt.setShort(parameterIndex, x);
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException("Failed to set short value. The query is [" + 
						  getQuery() + 
						  "]: " + 
						  getExceptionMessage(ex));

	    throw sqlEx;
	}
    }

    public void setInt(int parameterIndex, int x)  throws SQLException{
	try {
	    pstmt.setInt(parameterIndex, x);
	    // The decimal text is recorded, for example setInt(1, -5) stores "-5".
	    params.put(new Integer(parameterIndex), Integer.toString(x));
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException("Failed to set int value. The query is [" + 
						  getQuery() + 
						  "]: " + 
						  getExceptionMessage(ex));

	    throw sqlEx;
	}
    }

    public void setLong(int parameterIndex, long x)  throws SQLException{
	try {
	    pstmt.setLong(parameterIndex, x);
	    params.put(new Integer(parameterIndex), Long.toString(x));
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException("Failed to set long value. The query is [" + 
						  getQuery() + 
						  "]: " + 
						  getExceptionMessage(ex));

	    throw sqlEx;
	}
    }

    public void setFloat(int parameterIndex, float x)  throws SQLException{
	try {
	    pstmt.setFloat(parameterIndex, x);
	    // Float.toString gives the recorded form, for example 1.5f becomes "1.5".
	    params.put(new Integer(parameterIndex), Float.toString(x));
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException("Failed to set float value. The query is [" + 
						  getQuery() + 
						  "]: " + 
						  getExceptionMessage(ex));

	    throw sqlEx;
	}
    }

    public void setDouble(int parameterIndex, double x)  throws SQLException{
	try {
	    pstmt.setDouble(parameterIndex, x);
	    params.put(new Integer(parameterIndex), Double.toString(x));
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException("Failed to set double value. The query is [" + 
						  getQuery() + 
						  "]: " + 
						  getExceptionMessage(ex));

	    throw sqlEx;
	}
    }

    public void setBigDecimal(int parameterIndex, BigDecimal x)  throws SQLException{
	try {
	    pstmt.setBigDecimal(parameterIndex, x);
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException("Failed to set BigDecimal value. The query is [" + 
						  getQuery() + 
						  "]: " + 
						  getExceptionMessage(ex));

	    throw sqlEx;
	}
    }

    public void setString(int parameterIndex, String x)  throws SQLException{
	try {
	    // Every call writes both the original and the ConvertUtil.toDbChar form of x to ErrorLog,
	    // whether or not the bind then succeeds.
	    ErrorLog.log("ori = " + x + ", convert = " + ConvertUtil.toDbChar(x));
	    // The driver receives the converted value, not x, so the database sees what toDbChar
	    // returns.
	    pstmt.setString(parameterIndex, ConvertUtil.toDbChar(x));
	    // The converted value is wrapped in single quotes so the rebuilt query reads like a string
	    // literal.
	    params.put(new Integer(parameterIndex), "'" + ConvertUtil.toDbChar(x) + "'");
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException("Failed to set String value. The query is [" + 
						  getQuery() + 
						  "]: " + 
						  getExceptionMessage(ex));

	    throw sqlEx;
	}
    }

    public void setBytes(int parameterIndex, byte x[])  throws SQLException{
	try {
	    pstmt.setBytes(parameterIndex, x);
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException("Failed to set byte[] value. The query is [" + 
						  getQuery() + 
						  "]: " + 
						  getExceptionMessage(ex));

	    throw sqlEx;
	}
    }

    public void setDate(int parameterIndex, Date x)  throws SQLException{
	try {
	    pstmt.setDate(parameterIndex, x);
	    // A null x is recorded as the bare word null. setTime and setTimestamp behave the same way.
	    params.put(new Integer(parameterIndex), x == null ? "null" : "'" + x.toString() + "'");
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException("Failed to set Date value. The query is [" + 
						  getQuery() + 
						  "]: " + 
						  getExceptionMessage(ex));

	    throw sqlEx;
	}
    }

    public void setTime(int parameterIndex, Time x)  throws SQLException{
	try {
	    pstmt.setTime(parameterIndex, x);
	    // Unlike setDate, the time is recorded without quotes, and String.valueOf turns a null x
	    // into "null".
	    params.put(new Integer(parameterIndex), String.valueOf(x));
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException("Failed to set Time value. The query is [" + 
						  getQuery() + 
						  "]: " + 
						  getExceptionMessage(ex));

	    throw sqlEx;
	}
    }

    public void setTimestamp(int parameterIndex, Timestamp x)  throws SQLException{
	try {
	    pstmt.setTimestamp(parameterIndex, x);
	    // Recorded the same way as setTime: unquoted text, or "null" for a null x.
	    params.put(new Integer(parameterIndex), String.valueOf(x));
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException("Failed to set Timestamp value. The query is [" + 
						  getQuery() + 
						  "]: " + 
						  getExceptionMessage(ex));

	    throw sqlEx;
	}
    }

    public void setAsciiStream(int parameterIndex, InputStream x, int length)  throws SQLException{
	try {
	    pstmt.setAsciiStream(parameterIndex, x, length);
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException("Failed to set AsciiStream value. The query is [" + 
						  getQuery() + 
						  "]: " + 
						  getExceptionMessage(ex));

	    throw sqlEx;
	}
    }

    public void setBinaryStream(int parameterIndex,InputStream x,int length)  throws SQLException{
	try {
	    pstmt.setBinaryStream(parameterIndex, x, length);
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException("Failed to set BinaryStream value. The query is [" + 
						  getQuery() + 
						  "]: " + 
						  getExceptionMessage(ex));

	    throw sqlEx;
	}
    }
    public void clearParameters()  throws SQLException{
	try {
	    // Clears the driver's parameters and the values recorded in params for getQuery().
	    pstmt.clearParameters();
	    params.clear();
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException("Failed to clearParameters(): " + 
						  getExceptionMessage(ex));

	    throw sqlEx;
	}
    }

    /**
     * The object itself is stored, not its text, so getQuery shows whatever its toString returns
     * at log time.
     */
    public void setObject(int parameterIndex, Object x, int targetSqlType, int scale)  throws SQLException{
	try {
	    pstmt.setObject(parameterIndex, x, targetSqlType, scale);
	    // Hashtable does not accept null values, so a null x is recorded as the word null.
	    // The other setObject overloads and the Calendar setters behave the same way.
	    params.put(new Integer(parameterIndex), x == null ? "null" : x);
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException("Failed to set Object value. The query is [" + 
						  getQuery() + 
						  "]: " + 
						  getExceptionMessage(ex));

	    throw sqlEx;
	}
    }
    
    public void setObject(int parameterIndex, Object x, int targetSqlType)  throws SQLException{
	try {
	    pstmt.setObject(parameterIndex, x, targetSqlType);
	    params.put(new Integer(parameterIndex), x == null ? "null" : x);
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException("Failed to set Object value. The query is [" + 
						  getQuery() + 
						  "]: " + 
						  getExceptionMessage(ex));

	    throw sqlEx;
	}
    }

    public void setObject(int parameterIndex, Object x)  throws SQLException{
	try {
	    pstmt.setObject(parameterIndex, x);
	    params.put(new Integer(parameterIndex), x == null ? "null" : x);
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException("Failed to set Object value. The query is [" + 
						  getQuery() + "]: " + 
						  getExceptionMessage(ex));

	    throw sqlEx;
	}
    }

    /**
     * Logging happens outside the try. A failure here is rethrown with only the driver's details
     * and without the query text.
     */
    public boolean execute()  throws SQLException{
	QueryLog.log(getQuery());
	try {
	    return pstmt.execute();
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException(getExceptionMessage(ex));
	    throw sqlEx;
	}
    }

    /**
     * params is not cleared after adding to the batch, so the next row's setters overwrite the
     * earlier entries by index and getQuery shows only the current row.
     */
    public void addBatch()  throws SQLException{
	try {
	    pstmt.addBatch();
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException("Failed to addBatch(): " + 
						  getExceptionMessage(ex));
	    throw sqlEx;
	}
    }

    public void setCharacterStream(int parameterIndex,Reader reader,int length)  throws SQLException{
	try {
	    pstmt.setCharacterStream(parameterIndex, reader, length);
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException("Failed to set CharacterStream value. The query is [" + 
						  getQuery() + 
						  "]: " + 
						  getExceptionMessage(ex));

	    throw sqlEx;
	}
    }

    public void setRef(int i, Ref x)  throws SQLException{
	try {
	    pstmt.setRef(i, x);
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException("Failed to set Ref value. The query is [" + 
						  getQuery() + 
						  "]: " + 
						  getExceptionMessage(ex));

	    throw sqlEx;
	}
    }

    public void setBlob(int i, Blob x)  throws SQLException{
	try {
	    pstmt.setBlob(i, x);
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException("Failed to set BLOB value. The query is [" + 
						  getQuery() + 
						  "]: " + 
						  getExceptionMessage(ex));

	    throw sqlEx;
	}
    }

    public void setClob(int i, Clob x)  throws SQLException{
	try {
	    pstmt.setClob(i, x);
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException("Failed to set CLOB value. The query is [" + 
						  getQuery() + 
						  "]: " + 
						  getExceptionMessage(ex));

	    throw sqlEx;
	}
    }

    public void setArray(int i, Array x)  throws SQLException{
	try {
	    pstmt.setArray(i, x);
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException("Failed to set Array value. The query is [" + 
						  getQuery() + 
						  "]: " + 
						  getExceptionMessage(ex));

	    throw sqlEx;
	}
    }

    /**
     * Returns the driver's metadata object as it is; only the exception is rewrapped.
     */
    public ResultSetMetaData getMetaData()  throws SQLException{
	try {
	    return pstmt.getMetaData();
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException(getExceptionMessage(ex));
	    throw sqlEx;
	}
    }

    public void setDate(int parameterIndex, Date x, Calendar cal)  throws SQLException{
	try {
	    pstmt.setDate(parameterIndex, x, cal);
	    // The Date object is stored as it is, so getQuery shows it without the quotes that the
	    // two-argument setDate adds; cal affects only the driver bind.
	    params.put(new Integer(parameterIndex), x == null ? "null" : x);
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException("Failed to set Date value. The query is [" + 
						  getQuery() + 
						  "]: " + 
						  getExceptionMessage(ex));

	    throw sqlEx;
	}
    }

    public void setTime(int parameterIndex, Time x, Calendar cal)  throws SQLException{
	try {
	    pstmt.setTime(parameterIndex, x, cal);
	    params.put(new Integer(parameterIndex), x == null ? "null" : x);
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException("Failed to set Time value. The query is [" + 
						  getQuery() + 
						  "]: " + 
						  getExceptionMessage(ex));

	    throw sqlEx;
	}
    }

    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal)  throws SQLException{
	try {
	    pstmt.setTimestamp(parameterIndex, x, cal);
	    params.put(new Integer(parameterIndex), x == null ? "null" : x);
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException("Failed to set Timestamp value. The query is [" + 
						  getQuery() + 
						  "]: " + 
						  getExceptionMessage(ex));

	    throw sqlEx;
	}
    }

    /**
     * Behaves like the two-argument setNull; typeName reaches the driver but not the recorded
     * text.
     */
    public void setNull(int paramIndex, int sqlType, String typeName)  throws SQLException{
	try {
	    pstmt.setNull(paramIndex, sqlType, typeName);
	    params.put(new Integer(paramIndex), "null");
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException("Failed to set null value. The query is [" + 
						  getQuery() + 
						  "]: " + 
						  getExceptionMessage(ex));

	    throw sqlEx;
	}
    }

    /**
     * The log line comes from getQuery, which is the prepared query with its recorded values; the
     * sql argument itself is not logged, and a failure message carries only the driver's details.
     */
    public CResultSet executeQuery(String sql)  throws SQLException{
	QueryLog.log(getQuery());
	try {
	    return new CResultSet(pstmt.executeQuery(sql));
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException(getExceptionMessage(ex));
	    throw sqlEx;
	}
    }

    /**
     * Logs getQuery just as executeQuery(String) does, and returns the driver's update count.
     */
    public int executeUpdate(String sql)  throws SQLException{
	QueryLog.log(getQuery());
	try {
	    return pstmt.executeUpdate(sql);
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException(getExceptionMessage(ex));
	    throw sqlEx;
	}
    }

    /**
     * Only the driver statement is closed; query and params stay in place, so getQuery still works
     * afterwards.
     */
    public void close()  throws SQLException{
	try {
	    pstmt.close();
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException(getExceptionMessage(ex));
	    throw sqlEx;
	}
    }

    /**
     * From here on, every method delegates to pstmt and, on failure, rethrows with only the
     * formatted driver details and no query text.
     */
    public int getMaxFieldSize()  throws SQLException{
	try {
	    return pstmt.getMaxFieldSize();
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException(getExceptionMessage(ex));
	    throw sqlEx;
	}
    }

    public void setMaxFieldSize(int max)  throws SQLException{
	try {
	    pstmt.setMaxFieldSize(max);
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException(getExceptionMessage(ex));
	    throw sqlEx;
	}
    }

    public int getMaxRows()  throws SQLException{
	try {
	    return pstmt.getMaxRows();
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException(getExceptionMessage(ex));
	    throw sqlEx;
	}
    }

    public void setMaxRows(int max)  throws SQLException{
	try {
	    pstmt.setMaxRows(max);
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException(getExceptionMessage(ex));
	    throw sqlEx;
	}
    }

    public void setEscapeProcessing(boolean enable)  throws SQLException{
	try {
	    pstmt.setEscapeProcessing(enable);
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException(getExceptionMessage(ex));
	    throw sqlEx;
	}
    }

    public int getQueryTimeout()  throws SQLException{
	try {
	    return pstmt.getQueryTimeout();
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException(getExceptionMessage(ex));
	    throw sqlEx;
	}
    }

    public void setQueryTimeout(int seconds)  throws SQLException{
	try {
	    pstmt.setQueryTimeout(seconds);
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException(getExceptionMessage(ex));
	    throw sqlEx;
	}
    }

    public void cancel()  throws SQLException{
	try {
	    pstmt.cancel();
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException(getExceptionMessage(ex));
	    throw sqlEx;
	}
    }

    public SQLWarning getWarnings()  throws SQLException{
	try {
	    return pstmt.getWarnings();
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException(getExceptionMessage(ex));
	    throw sqlEx;
	}
    }

    public void clearWarnings()  throws SQLException{
	try {
	    pstmt.clearWarnings();
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException(getExceptionMessage(ex));
	    throw sqlEx;
	}
    }

    public void setCursorName(String name)  throws SQLException{
	try {
	    pstmt.setCursorName(name);
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException(getExceptionMessage(ex));
	    throw sqlEx;
	}
    }

    /**
     * Like the other String-taking execute methods, this logs the prepared query from getQuery
     * rather than sql.
     */
    public boolean execute(String sql)  throws SQLException{
	QueryLog.log(getQuery());
	try {
	    return pstmt.execute(sql);
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException(getExceptionMessage(ex));
	    throw sqlEx;
	}
    }

    /**
     * Returns the driver's raw ResultSet, not a CResultSet as executeQuery does.
     */
    public ResultSet getResultSet()  throws SQLException{
	try {
	    return pstmt.getResultSet();
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException(getExceptionMessage(ex));
	    throw sqlEx;
	}
    }

    public int getUpdateCount()  throws SQLException{
	try {
	    return pstmt.getUpdateCount();
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException(getExceptionMessage(ex));
	    throw sqlEx;
	}
    }

    public boolean getMoreResults()  throws SQLException{
	try {
	    return pstmt.getMoreResults();
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException(getExceptionMessage(ex));
	    throw sqlEx;
	}
    }

    public void setFetchDirection(int direction)  throws SQLException{
	try {
	    pstmt.setFetchDirection(direction);
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException(getExceptionMessage(ex));
	    throw sqlEx;
	}
    }

    public int getFetchDirection()  throws SQLException{
	try {
	    return pstmt.getFetchDirection();
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException(getExceptionMessage(ex));
	    throw sqlEx;
	}
    }

    public void setFetchSize(int rows)  throws SQLException{
	try {
	    pstmt.setFetchSize(rows);
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException(getExceptionMessage(ex));
	    throw sqlEx;
	}
    }

    public int getFetchSize()  throws SQLException{
	try {
	    return pstmt.getFetchSize();
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException(getExceptionMessage(ex));
	    throw sqlEx;
	}
    }

    public int getResultSetConcurrency()  throws SQLException{
	try {
	    return pstmt.getResultSetConcurrency();
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException(getExceptionMessage(ex));
	    throw sqlEx;
	}
    }

    public int getResultSetType()  throws SQLException{
	try {
	    return pstmt.getResultSetType();
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException(getExceptionMessage(ex));
	    throw sqlEx;
	}
    }

    /**
     * The added SQL is neither logged nor recorded in params.
     */
    public void addBatch(String sql)  throws SQLException{
	try {
	    pstmt.addBatch(sql);
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException(getExceptionMessage(ex));
	    throw sqlEx;
	}
    }

    public void clearBatch()  throws SQLException{
	try {
	    pstmt.clearBatch();
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException(getExceptionMessage(ex));
	    throw sqlEx;
	}
    }

    /**
     * Nothing is sent to QueryLog before the batch runs; the driver's array of per-command update
     * counts is returned unchanged.
     */
    public int[] executeBatch()  throws SQLException{
	try {
	    return pstmt.executeBatch();
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException(getExceptionMessage(ex));
	    throw sqlEx;
	}
    }

    /**
     * Returns the connection that owns the driver statement.
     */
    public Connection getConnection()  throws SQLException{
	try {
	    return pstmt.getConnection();
	} catch(SQLException ex) {
	    SQLException sqlEx = new SQLException(getExceptionMessage(ex));
	    throw sqlEx;
	}
    }
}
