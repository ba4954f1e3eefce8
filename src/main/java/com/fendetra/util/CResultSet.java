package com.fendetra.util;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Map;

/**
 * Wraps a JDBC ResultSet and forwards each call to the wrapped object. Every wrapper logs a
 * SQLException through ErrorLog, then throws a new SQLException built by getExceptionMessage. Only
 * absolute(int) logs and returns false instead of throwing. Because the failure is logged here
 * before it reaches the caller, a caller that also logs will record it twice.
 */
public class CResultSet
{
	/**
	 * Public, so other code can use the driver's result set directly. Such calls bypass the
	 * logging and message rewrap, and getString's NULL and CHAR handling.
	 */
	public java.sql.ResultSet rs = null;
	ResultSetMetaData rsMetaData = null;
	ConvertUtil converter = null;

	/**
	 * These hold the same values as the like-named constants of java.sql.ResultSet, for example
	 * CONCUR_READ_ONLY is 1007. They can be compared directly with what getType(),
	 * getConcurrency() and getFetchDirection() return.
	 */
	public static int CONCUR_READ_ONLY=ResultSet.CONCUR_READ_ONLY;
	public static int CONCUR_UPDATABLE=ResultSet.CONCUR_UPDATABLE;
	public static int FETCH_FORWARD=ResultSet.FETCH_FORWARD;
	public static int FETCH_REVERSE=ResultSet.FETCH_REVERSE;
	public static int FETCH_UNKNOWN=ResultSet.FETCH_UNKNOWN;
	public static int TYPE_FORWARD_ONLY=ResultSet.TYPE_FORWARD_ONLY;
	public static int TYPE_SCROLL_INSENSITIVE=ResultSet.TYPE_SCROLL_INSENSITIVE;
	public static int TYPE_SCROLL_SENSITIVE=ResultSet.TYPE_SCROLL_SENSITIVE;
	/**
	 * Constructor
     * @param rs
     */
	public CResultSet(ResultSet rs) 
    {
		// The constructor does not move the cursor. It stays wherever the given ResultSet was when
		// it was passed in.
		this.rs = rs;
        try{
            // The metadata is read once here and kept for getString. getMetaData() itself asks the
            // driver again on each call.
            this.rsMetaData = getMetaData();
        }
        catch(SQLException se){
            // A metadata failure does not stop construction. It is logged, rsMetaData stays null,
            // and getString then returns CHAR values without cutting them.
            ErrorLog.log(se.toString());
        }
        converter = new ConvertUtil();
	}

	private String getExceptionMessage(SQLException se){
        // The rethrown exception carries only this text. The original is not chained as its cause,
        // so its getErrorCode() returns 0 and its getSQLState() returns null. Callers that need
        // the vendor code or SQLState must read them from the message. Example: "[Msg] table not
        // found / [ErrCode] 942 / [SQLState] 42S02". A null SQLState is appended as the text
        // "null".
        return (new StringBuffer()).append("[Msg] ").append(se.getMessage()).append(" / "
        ).append("[ErrCode] ").append(se.getErrorCode()).append(" / ").append("[SQLState] "
        ).append(se.getSQLState()).toString();
    }
	/**
	 * moves the cursor down one row from its current position.
	 * @return boolean
	 * @exception SQLException
	 */
	public boolean next() throws SQLException
	{
		try
		{
			// Returns false once the cursor moves past the last row. A fresh JDBC result set
			// starts before the first row, so call next() before the first read.
			return rs.next();
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * releases a ResultSet's JDBC and database resources immediately instead of waiting for this to happen when it is automatically closed.
	 * @exception SQLException
	 */
	public void close() throws SQLException
	{
		try
		{
			rs.close();
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * reports whether the last column read had a value of SQL NULL. 
	 * Note that you must first call one of the getter methods on a column to try to read its value and then call the method wasNull to see if the value read was SQL NULL.
	 * @return boolean
	 * @exception SQLException
	 */
	public boolean wasNull() throws SQLException
	{
		try
		{
			// Also valid after getString. getString turns NULL into an empty string, but the
			// driver still records that the last read was NULL.
			return rs.wasNull();
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
            
		}
	}
	/**
	 * retrieves the String value of the designated column in the current row of this ResultSet object.
	 * @param columnIndex
	 * @return String
	 * @exception SQLException
	 */
	public String getString(int columnIndex) throws SQLException
	{
		try
		{
			String ret = rs.getString(columnIndex);
			// SQL NULL comes back as an empty string, never null. To tell NULL apart from a stored
			// empty value, call wasNull() straight after this method.
			if (ret==null)
				return "";
            // CHAR columns are cut to their display size
            if(rsMetaData != null && rsMetaData.getColumnType(columnIndex)==Types.CHAR){
                // Runs only when the constructor managed to read the metadata. Without it the
                // value keeps its full length.
                ret = ret.substring(0, Math.min(ret.length(), rsMetaData.getColumnDisplaySize(columnIndex)));
            }
			// Every non-NULL value read through getString passes through ConvertUtil.toAppChar,
			// whether or not it was cut above. The empty string returned for NULL does not.
			return ConvertUtil.toAppChar(ret);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves the boolean value of the designated column in the current row of this ResultSet object.
	 * @param columnIndex
	 * @return boolean
	 * @exception SQLException
	 */
	public boolean getBoolean(int columnIndex) throws SQLException
	{
		try
		{
			// A SQL NULL reads as false. Use wasNull() to tell it apart from a stored false.
			return rs.getBoolean(columnIndex);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}

	/**
	 * retrieves the byte value of the designated column in the current row of this ResultSet object.
	 * @param columnIndex
	 * @return byte
	 * @exception SQLException
	 */
	public byte getByte(int columnIndex) throws SQLException
	{
		try
		{
			return rs.getByte(columnIndex);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves the short value of the designated column in the current row of this ResultSet object.
	 * @param columnIndex
	 * @return short
	 * @exception SQLException
	 */
	public short getShort(int columnIndex) throws SQLException
	{
		try
		{
			return rs.getShort(columnIndex);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves the integer value of the designated column in the current row of this ResultSet object.
	 * @param columnIndex
	 * @return integer
	 * @exception SQLException
	 */
	public int getInt(int columnIndex) throws SQLException
	{
		try
		{
			// A SQL NULL reads as 0 here, as in JDBC. Only wasNull() tells it apart from a stored
			// 0.
			return rs.getInt(columnIndex);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves the long value of the designated column in the current row of this ResultSet object.
	 * @param columnIndex
	 * @return long
	 * @exception SQLException
	 */
	public long getLong(int columnIndex) throws SQLException
	{
		try
		{
			return rs.getLong(columnIndex);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves the float value of the designated column in the current row of this ResultSet object.
	 * @param columnIndex
	 * @return float
	 * @exception SQLException
	 */
	public float getFloat(int columnIndex) throws SQLException
	{
		try
		{
			return rs.getFloat(columnIndex);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves the double value of the designated column in the current row of this ResultSet object.
	 * @param columnIndex
	 * @return double
	 * @exception SQLException
	 */
	public double getDouble(int columnIndex) throws SQLException
	{
		try
		{
			return rs.getDouble(columnIndex);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves the byte[] value of the designated column in the current row of this ResultSet object.
	 * @param columnIndex
	 * @return byte[]
	 * @exception SQLException
	 */
	public byte [] getBytes(int columnIndex) throws SQLException
	{
		try
		{
			// NULL comes back as a null array, not an empty one.
			return rs.getBytes(columnIndex);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves the Date value of the designated column in the current row of this ResultSet object.
	 * @param columnIndex
	 * @return Date
	 * @exception SQLException
	 */
	public java.sql.Date getDate(int columnIndex) throws SQLException
	{
		try
		{
			// NULL comes back as null here. Only the getString methods map NULL to an empty
			// string.
			return rs.getDate(columnIndex);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves the Time value of the designated column in the current row of this ResultSet object.
	 * @param columnIndex
	 * @return Time
	 * @exception SQLException
	 */
	public java.sql.Time getTime(int columnIndex) throws SQLException
	{
		try
		{
			return rs.getTime(columnIndex);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves the TimeStamp value of the designated column in the current row of this ResultSet object.
	 * @param columnIndex
	 * @return Timestamp
	 * @exception SQLException
	 */
	public java.sql.Timestamp getTimestamp(int columnIndex) throws SQLException
	{
		try
		{
			return rs.getTimestamp(columnIndex);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves the AsciiStream value of the designated column in the current row of this ResultSet object.
	 * @param columnIndex
	 * @return InputStream
	 * @exception SQLException
	 */
	public java.io.InputStream getAsciiStream(int columnIndex) throws SQLException
	{
		try
		{
			return rs.getAsciiStream(columnIndex);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves the BinaryStream value of the designated column in the current row of this ResultSet object.
	 * @param columnIndex
	 * @return InputStream
	 * @exception SQLException
	 */
	public java.io.InputStream getBinaryStream(int columnIndex) throws SQLException
	{
		try
		{
			return rs.getBinaryStream(columnIndex);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}

	/**
	 * retrieves the String value of the designated column in the current row of this ResultSet object.
	 * @param columnName
	 * @return String
	 * @exception SQLException
	 */
	public String getString(String columnName) throws SQLException
	{
		try
		{
			String ret = rs.getString(columnName);
			if (ret==null)
				return "";
            // CHAR columns are cut to their display size
            if(rsMetaData != null && rsMetaData.getColumnType(rs.findColumn(columnName))==Types.CHAR){
                // The name is resolved to an index twice, once for the type and once for the size.
                // findColumn and rs.getString(columnName) both pick the first column with that
                // name, so the type, the size and the value refer to the same column.
                ret = ret.substring(0, Math.min(ret.length(), rsMetaData.getColumnDisplaySize(rs.findColumn(columnName))));
            }
			// Same conversion as getString(int): applied to every non-NULL value.
			return ConvertUtil.toAppChar(ret);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves the boolean value of the designated column in the current row of this ResultSet object.
	 * @param columnName
	 * @return boolean
	 * @exception SQLException
	 */
	public boolean getBoolean(String columnName) throws SQLException
	{
		try
		{
			return rs.getBoolean(columnName);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves the byte value of the designated column in the current row of this ResultSet object.
	 * @param columnName
	 * @return byte
	 * @exception SQLException
	 */
	public byte getByte(String columnName) throws SQLException
	{
		try
		{
			return rs.getByte(columnName);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves the short value of the designated column in the current row of this ResultSet object.
	 * @param columnName
	 * @return short
	 * @exception SQLException
	 */
	public short getShort(String columnName) throws SQLException
	{
		try
		{
			return rs.getShort(columnName);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves the integer value of the designated column in the current row of this ResultSet object.
	 * @param columnName
	 * @return integer
	 * @exception SQLException
	 */
	public int getInt(String columnName) throws SQLException
	{
		try
		{
			// Same NULL rule as getInt(int): NULL reads as 0.
			return rs.getInt(columnName);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves the long value of the designated column in the current row of this ResultSet object.
	 * @param columnName
	 * @return long
	 * @exception SQLException
	 */
	public long getLong(String columnName) throws SQLException
	{
		try
		{
			return rs.getLong(columnName);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves the float value of the designated column in the current row of this ResultSet object.
	 * @param columnName
	 * @return float
	 * @exception SQLException
	 */
	public float getFloat(String columnName) throws SQLException
	{
		try
		{
			return rs.getFloat(columnName);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves the double value of the designated column in the current row of this ResultSet object.
	 * @param columnName
	 * @return double
	 * @exception SQLException
	 */
	public double getDouble(String columnName) throws SQLException
	{
		try
		{
			return rs.getDouble(columnName);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves the byte[] value of the designated column in the current row of this ResultSet object.
	 * @param columnName
	 * @return byte[]
	 * @exception SQLException
	 */
	public byte [] getBytes(String columnName) throws SQLException
	{
		try
		{
			return rs.getBytes(columnName);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves the Date value of the designated column in the current row of this ResultSet object.
	 * @param columnName
	 * @return Date
	 * @exception SQLException
	 */
	public java.sql.Date getDate(String columnName) throws SQLException
	{
		try
		{
			return rs.getDate(columnName);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves the Time value of the designated column in the current row of this ResultSet object.
	 * @param columnName
	 * @return Time
	 * @exception SQLException
	 */
	public java.sql.Time getTime(String columnName) throws SQLException
	{
		try
		{
			return rs.getTime(columnName);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves the TimeStamp value of the designated column in the current row of this ResultSet object.
	 * @param columnName
	 * @return Timestamp
	 * @exception SQLException
	 */
	public java.sql.Timestamp getTimestamp(String columnName) throws SQLException
	{
		try
		{
			return rs.getTimestamp(columnName);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves the AsciiStream value of the designated column in the current row of this ResultSet object.
	 * @param columnName
	 * @return InputStream
	 * @exception SQLException
	 */
	public java.io.InputStream getAsciiStream(String columnName) throws SQLException
	{
		try
		{
			return rs.getAsciiStream(columnName);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves the BinaryStream value of the designated column in the current row of this ResultSet object.
	 * @param columnName
	 * @return InputStream
	 * @exception SQLException
	 */
	public java.io.InputStream getBinaryStream(String columnName) throws SQLException
	{
		try
		{
			return rs.getBinaryStream(columnName);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}

	/**
	 * retrieves the first warning reported by calls on this ResultSet object.
	 * @return SQLWarning
	 * @exception SQLException
	 */
	public SQLWarning getWarnings() throws SQLException
	{
		try
		{
			return rs.getWarnings();
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * clears all the warnings reported on this ResultSet object.
	 * @exception SQLException
	 */
	public void clearWarnings() throws SQLException
	{
		try
		{
			rs.clearWarnings();;
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * gets the name of the SQL cursor used by this ResultSet.
	 * @return String
	 * @exception SQLException
	 */
	public String getCursorName() throws SQLException
	{
		try
		{
			return rs.getCursorName();
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}

	/**
	 *  gets the number, types and properties of a ResultSet's columns.
	 * @return ResultSetMetaData
	 * @exception SQLException
	 */
	public ResultSetMetaData getMetaData() throws SQLException
	{
		try
		{
			// Asks the driver every time. The copy kept in rsMetaData is the one read in the
			// constructor and is the one getString relies on.
			return rs.getMetaData();
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * gets the value of a column in the current row as a Java object.
	 * @param columnIndex
	 * @return Object
	 * @exception SQLException
	 */
	public Object getObject(int columnIndex) throws SQLException
	{
		try
		{
			return rs.getObject(columnIndex);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * gets the value of a column in the current row as a Java object.
	 * @param columnName
	 * @return Object
	 * @exception SQLException
	 */
	public Object getObject(String columnName) throws SQLException
	{
		try
		{
			return rs.getObject(columnName);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * maps the given ResultSet column name to its ResultSet column index.
	 * @param columnName
	 * @return int
	 * @exception SQLException
	 */
	public int findColumn(String columnName) throws SQLException
	{
		try
		{
			return rs.findColumn(columnName);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves the value of the designated column in the current row of this ResultSet object as a java.io.Reader object.
	 * @param columnIndex
	 * @return Reader
	 * @exception SQLException
	 */
	public java.io.Reader getCharacterStream(int columnIndex) throws SQLException
	{
		try
		{
			return rs.getCharacterStream(columnIndex);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves the value of the designated column in the current row of this ResultSet object as a java.io.Reader object.
	 * @param columnName
	 * @return Reader
	 * @exception SQLException
	 */
	public java.io.Reader getCharacterStream(String columnName) throws SQLException
	{
		try
		{
			return rs.getCharacterStream(columnName);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves the value of the designated column in the current row of this ResultSet object as a java.math.BigDecimal object.
	 * @param columnIndex
	 * @return BigDecimal
	 * @exception SQLException
	 */
	public java.math.BigDecimal getBigDecimal(int columnIndex) throws SQLException
	{
		try
		{
			return rs.getBigDecimal(columnIndex);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves the value of the designated column in the current row of this ResultSet object as a java.math.BigDecimal object.
	 * @param columnName
	 * @return BigDecimal
	 * @exception SQLException
	 */
	public java.math.BigDecimal getBigDecimal(String columnName) throws SQLException
	{
		try
		{
			return rs.getBigDecimal(columnName);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}

	/**
	 * get the current position of the cursor is before the first row.
	 * @return boolean
	 * @exception SQLException
	 */
	public boolean isBeforeFirst() throws SQLException
	{
		try
		{
			return rs.isBeforeFirst();
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * get the current position of the cursor is after the last row.
	 * @return boolean
	 * @exception SQLException
	 */
	public boolean isAfterLast() throws SQLException
	{
		try
		{
			return rs.isAfterLast();
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * get the current position of the cursor is on the first row.
	 * @return boolean
	 * @exception SQLException
	 */
	public boolean isFirst() throws SQLException
	{
		try
		{
			return rs.isFirst();
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * get the current position of the cursor is on the last row.
	 * @return boolean
	 * @exception SQLException
	 */
	public boolean isLast() throws SQLException
	{
		try
		{
			return rs.isLast();
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * moves the cursor to the front of this ResultSet object, just before the first row.
	 * @exception SQLException
	 */
	public void beforeFirst() throws SQLException
	{
		try
		{
			rs.beforeFirst();
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * moves the cursor to the end of this ResultSet object, just after the last row.
	 * @exception SQLException
	 */
	public void afterLast() throws SQLException
	{
		try
		{
			rs.afterLast();
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * moves the cursor to the first row of this ResultSet object.
	 * @return boolean
	 * @exception SQLException
	 */
	public boolean first() throws SQLException
	{
		try
		{
			return rs.first();
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * moves the cursor to the last row of this ResultSet object.
	 * @return boolean
	 * @exception SQLException
	 */
	public boolean last() throws SQLException
	{
		try
		{
			return rs.last();
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}

	/**
	 * retrieves the current row number.
	 * @return int
	 * @exception SQLException 
	 */
	public int getRow() throws SQLException
	{
		try
		{
			// 0 means there is no current row, for example before the first row or after the last.
			return rs.getRow();
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * moves the cursor to the given row number in this ResultSet object.
	 * returns false if the cursor ends up outside the rows or on a database error.
	 * @param row
	 * @return boolean
	 */
	public boolean absolute(int row) 
	{
		try
		{
			// Rows count from 1, and negative numbers count back from the end, so -1 is the last
			// row.
			boolean onRow = rs.absolute(row);
			// Landing outside the rows gives false. On five rows, absolute(0) leaves the cursor
			// before the first row and absolute(6) leaves it after the last, and both return false
			// here.
			if (rs.isBeforeFirst() || rs.isAfterLast())
				return false;
			else
				return onRow;
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            // Unlike every other wrapper here, this one does not throw. A driver error is logged
            // and reported as false, for example calling absolute on a forward-only result set.
            // Callers therefore cannot tell a failure apart from a row number that lies outside
            // the result.
            return false;   
		}
	}
	/**
	 * moves the cursor a relative number of rows.
	 * @param rows
	 * @return boolean
	 * @exception SQLException
	 */
	public boolean relative(int rows) throws SQLException
	{
		try
		{
			// Positive counts move forward and negative counts move back. Moving outside the rows
			// leaves the cursor before the first or after the last row and returns false.
			return rs.relative(rows);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * moves the cursor to the previous row.
	 * @return boolean
	 * @exception SQLException
	 */
	public boolean previous() throws SQLException
	{
		try
		{
			// Returns false once the cursor moves before the first row.
			return rs.previous();
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * gives a hint as to the direction in which the rows in this ResultSet object will be processed.
	 * @param direction
	 * @exception SQLException
	 */
	public void setFetchDirection(int direction) throws SQLException
	{
		try
		{
			rs.setFetchDirection(direction);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * returns the fetch direction for this ResultSet object.
	 * @return int
	 * @exception SQLException
	 */
	public int getFetchDirection() throws SQLException
	{
		try
		{
			return rs.getFetchDirection();
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * ResultSet를 사용할 때 db와 통신하는 fetch 횟수를 지정한다
	 * @param rows
	 * @exception SQLException
	 */
	public void setFetchSize(int rows) throws SQLException
	{
		try
		{
			rs.setFetchSize(rows);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves the fetch size for this ResultSet object.
	 * @return int
	 * @exception SQLException
	 */
	public int getFetchSize() throws SQLException
	{
		try
		{
			return rs.getFetchSize();
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 *  find the type of this result set.
	 * @return int
	 * @exception SQLException
	 */
	public int getType() throws SQLException
	{
		try
		{
			return rs.getType();
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * find the concurrency mode of this result set.(CONCUR_READ_ONLY 혹은 CONCUR_UPDATABLE)
	 * @return int
	 * @exception SQLException
	 */
	public int getConcurrency() throws SQLException
	{
		try
		{
			return rs.getConcurrency();
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves whether the current row has been updated.
	 * @return boolean
	 * @exception SQLException
	 */
	public boolean rowUpdated() throws SQLException
	{
		try
		{
			return rs.rowUpdated();
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves whether the current row has had an insertion.
	 * @return boolean
	 * @exception SQLException
	 */
	public boolean rowInserted() throws SQLException
	{
		try
		{
			return rs.rowInserted();
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * retrieves whether a row has been deleted.
	 * @return boolean
	 * @exception SQLException
	 */
	public boolean rowDeleted() throws SQLException
	{
		try
		{
			return rs.rowDeleted();
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * gives a nullable column a null value.
	 * @param columnIndex
	 * @exception SQLException
	 */
	public void updateNull(int columnIndex) throws SQLException
	{
		try
		{
			rs.updateNull(columnIndex);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with a boolean value.
	 * @param columnIndex
	 * @param x
	 * @exception SQLException
	 */
	public void updateBoolean(int columnIndex, boolean x) throws SQLException
	{
		try
		{
			rs.updateBoolean(columnIndex, x);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with a byte value.
	 * @param columnIndex
	 * @param x
	 * @exception SQLException
	 */
	public void updateByte(int columnIndex, byte x) throws SQLException
	{
		try
		{
			rs.updateByte(columnIndex, x);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with a short value.
	 * @param columnIndex
	 * @param x
	 * @exception SQLException
	 */
	public void updateShort(int columnIndex, short x) throws SQLException
	{
		try
		{
			rs.updateShort(columnIndex, x);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with a integer value.
	 * @param columnIndex
	 * @param x
	 * @exception SQLException
	 */
	public void updateInt(int columnIndex, int x) throws SQLException
	{
		try
		{
			rs.updateInt(columnIndex, x);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with a long value.
	 * @param columnIndex
	 * @param x
	 * @exception SQLException
	 */
	public void updateLong(int columnIndex, long x) throws SQLException
	{
		try
		{
			rs.updateLong(columnIndex, x);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with a float value.
	 * @param columnIndex
	 * @param x
	 * @exception SQLException
	 */
	public void updateFloat(int columnIndex, float x) throws SQLException
	{
		try
		{
			rs.updateFloat(columnIndex, x);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with a double value.
	 * @param columnIndex
	 * @param x
	 * @exception SQLException
	 */
	public void updateDouble(int columnIndex, double x) throws SQLException
	{
		try
		{
			rs.updateDouble(columnIndex, x);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with a java.math.BigDecimal value.
	 * @param columnIndex
	 * @param x
	 * @exception SQLException
	 */
	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException
	{
		try
		{
			rs.updateBigDecimal(columnIndex, x);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with a String value.
	 * @param columnIndex
	 * @param x
	 * @exception SQLException
	 */
	public void updateString(int columnIndex, String x) throws SQLException
	{
		try
		{
			rs.updateString(columnIndex, x);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with a byte[] value.
	 * @param columnIndex
	 * @param x
	 * @exception SQLException
	 */
	public void updateBytes(int columnIndex, byte [] x) throws SQLException
	{
		try
		{
			rs.updateBytes(columnIndex, x);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with a java.sql.Date value.
	 * @param columnIndex
	 * @param x
	 * @exception SQLException
	 */
	public void updateDate(int columnIndex, java.sql.Date x) throws SQLException
	{
		try
		{
			rs.updateDate(columnIndex, x);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with a java.sql.Time value.
	 * @param columnIndex
	 * @param x
	 * @exception SQLException
	 */
	public void updateTime(int columnIndex, java.sql.Time x) throws SQLException
	{
		try
		{
			rs.updateTime(columnIndex, x);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with a java.sql.Timestamp value.
	 * @param columnIndex
	 * @param x
	 * @exception SQLException
	 */
	public void updateTimestamp(int columnIndex, java.sql.Timestamp x) throws SQLException
	{
		try
		{
			rs.updateTimestamp(columnIndex, x);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with an ascii stream value.
	 * @param columnIndex
	 * @param x
	 * @param length
	 * @exception SQLException
	 */
	public void updateAsciiStream(int columnIndex, java.io.InputStream x, int length) throws SQLException
	{
		try
		{
			rs.updateAsciiStream(columnIndex, x, length);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with a binary stream value.
	 * @param columnIndex
	 * @param x
	 * @param length 
	 * @exception SQLException
	 */
	public void updateBinaryStream(int columnIndex, java.io.InputStream x, int length) throws SQLException
	{
		try
		{
			rs.updateBinaryStream(columnIndex, x, length);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with a character stream value.
	 * @param columnIndex
	 * @param x
	 * @param length
	 * @exception SQLException
	 */
	public void updateCharacterStream(int columnIndex, java.io.Reader x, int length) throws SQLException
	{
		try
		{
			rs.updateCharacterStream(columnIndex, x, length);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with an Object value.
	 * @param columnIndex
	 * @param x
	 * @param scale
	 * @exception SQLException
	 */
	public void updateObject(int columnIndex, Object x, int scale) throws SQLException
	{
		try
		{
			rs.updateObject(columnIndex, x, scale);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with an Object value.
	 * @param columnIndex
	 * @param x
	 * @exception SQLException
	 */
	public void updateObject(int columnIndex, Object x) throws SQLException
	{
		try
		{
			rs.updateObject(columnIndex, x);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with a null value.
	 * @param columnName
	 * @exception SQLException
	 */
	public void updateNull(String columnName) throws SQLException
	{
		try
		{
			rs.updateNull(columnName);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with a boolean value.
	 * @param columnName
	 * @param x
	 * @exception SQLException
	 */
	public void updateBoolean(String columnName, boolean x) throws SQLException
	{
		try
		{
			rs.updateBoolean(columnName, x);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with a byte value.
	 * @param columnName
	 * @param x
	 * @exception SQLException
	 */
	public void updateByte(String columnName, byte x) throws SQLException
	{
		try
		{
			rs.updateByte(columnName, x);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with a short value.
	 * @param columnName
	 * @param x
	 * @exception SQLException
	 */
	public void updateShort(String columnName, short x) throws SQLException
	{
		try
		{
			rs.updateShort(columnName, x);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with a integer value.
	 * @param columnName
	 * @param x
	 * @exception SQLException
	 */
	public void updateInt(String columnName, int x) throws SQLException
	{
		try
		{
			rs.updateInt(columnName, x);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with a long value.
	 * @param columnName
	 * @param x
	 * @exception SQLException
	 */
	public void updateLong(String columnName, long x) throws SQLException
	{
		try
		{
			rs.updateLong(columnName, x);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with a float value.
	 * @param columnName
	 * @param x
	 * @exception SQLException
	 */
	public void updateFloat(String columnName, float x) throws SQLException
	{
		try
		{
			rs.updateFloat(columnName, x);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with a double value.
	 * @param columnName
	 * @param x
	 * @exception SQLException
	 */
	public void updateDouble(String columnName, double x) throws SQLException
	{
		try
		{
			rs.updateDouble(columnName, x);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with a java.math.BigDecimal value.
	 * @param columnName
	 * @param x
	 * @exception SQLException
	 */
	public void updateBigDecimal(String columnName, BigDecimal x) throws SQLException
	{
		try
		{
			rs.updateBigDecimal(columnName, x);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with a String value.
	 * @param columnName
	 * @param x
	 * @exception SQLException
	 */
	public void updateString(String columnName, String x) throws SQLException
	{
		try
		{
			rs.updateString(columnName, x);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with a byte[] value.
	 * @param columnName
	 * @param x
	 * @exception SQLException
	 */
	public void updateBytes(String columnName, byte [] x) throws SQLException
	{
		try
		{
			rs.updateBytes(columnName, x);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with a java.sql.Date value.
	 * @param columnName
	 * @param x
	 * @exception SQLException
	 */
	public void updateDate(String columnName, java.sql.Date x) throws SQLException
	{
		try
		{
			rs.updateDate(columnName, x);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with a java.sql.Time value.
	 * @param columnName
	 * @param x
	 * @exception SQLException
	 */
	public void updateTime(String columnName, java.sql.Time x) throws SQLException
	{
		try
		{
			rs.updateTime(columnName, x);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with a java.sql.Timestamp value.
	 * @param columnName
	 * @param x
	 * @exception SQLException
	 */
	public void updateTimestamp(String columnName, java.sql.Timestamp x) throws SQLException
	{
		try
		{
			rs.updateTimestamp(columnName, x);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with an ascii stream value.
	 * @param columnName
	 * @param x
	 * @param length 
	 * @exception SQLException
	 */
	public void updateAsciiStream(String columnName, java.io.InputStream x, int length) throws SQLException
	{
		try
		{
			rs.updateAsciiStream(columnName, x, length);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with a binary stream value.
	 * @param columnName
	 * @param x
	 * @param length
	 * @exception SQLException
	 */
	public void updateBinaryStream(String columnName, java.io.InputStream x, int length) throws SQLException
	{
		try
		{
			rs.updateBinaryStream(columnName, x, length);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with a character stream value.
	 * @param columnName
	 * @param x
	 * @param length
	 * @exception SQLException
	 */
	public void updateCharacterStream(String columnName, java.io.Reader x, int length) throws SQLException
	{
		try
		{
			rs.updateCharacterStream(columnName, x, length);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with an Object value.
	 * @param columnName
	 * @param x
	 * @param scale
	 * @exception SQLException
	 */
	public void updateObject(String columnName, Object x, int scale) throws SQLException
	{
		try
		{
			rs.updateObject(columnName, x, scale);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the designated column with an Object value.
	 * @param columnName
	 * @param x
	 * @exception SQLException
	 */
	public void updateObject(String columnName, Object x) throws SQLException
	{
		try
		{
			rs.updateObject(columnName, x);
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * inserts the contents of the insert row into this ResultSet object and into the database.
	 * @throws SQLException
	 */
	public void insertRow() throws SQLException
	{
		try
		{
			rs.insertRow();
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * updates the underlying database with the new contents of the current row of this ResultSet object.
	 * @throws SQLException
	 */
	public void updateRow() throws SQLException
	{
		try
		{
			rs.updateRow();
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * deletes the current row from this ResultSet object and from the underlying database.
	 * @throws SQLException
	 */
	public void deleteRow() throws SQLException
	{
		try
		{
			rs.deleteRow();
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * refreshes the current row with its most recent value in the database. 
	 * @throws SQLException
	 */
	public void refreshRow() throws SQLException
	{
		try
		{
			rs.refreshRow();
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * cancels the updates made to a row.
	 * @throws SQLException
	 */
	public void cancelRowUpdates() throws SQLException
	{
		try
		{
			rs.cancelRowUpdates();
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * moves the cursor to the insert row.
	 * @throws SQLException
	 */
	public void moveToInsertRow() throws SQLException
	{
		try
		{
			rs.moveToInsertRow();
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
	/**
	 * moves the cursor to the current row.
	 * @throws SQLException
	 */
	public void moveToCurrentRow() throws SQLException
	{
		try
		{
			rs.moveToCurrentRow();
		}
		catch(SQLException se)
		{
			ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
		}
	}
    public CStatement getStatement() throws SQLException{
        try
        {
            // Builds a new CStatement on every call, so two calls return different wrapper objects
            // even for the same statement.
            return new CStatement(rs.getStatement());
        }
        catch(SQLException se)
        {
            ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
        }
    }



    /**
     * The type map is passed to the driver unchanged.
     */
    public Object getObject(int i,Map map) throws SQLException{
        try
        {
            return rs.getObject(i,map);
        }
        catch(SQLException se)
        {
            ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
        }
    }

    public Ref getRef(int i) throws SQLException{
        try
        {
            return rs.getRef(i);
        }
        catch(SQLException se)
        {
            ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
        }
    }

    public Blob getBlob(int i) throws SQLException
    {
        try
        {
            return rs.getBlob(i);
        }
        catch(SQLException se)
        {
            ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
        }
    }

    public Clob getClob(int i) throws SQLException
    {
        try
        {
            return rs.getClob(i);
        }
        catch(SQLException se)
        {
            ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
        }
    }


    /**
     * Same call as getClob(int). Both names return the driver's getClob result.
     */
    public Clob getCLOB(int i) throws SQLException
    {
        try
        {
            return rs.getClob(i);
        }
        catch(SQLException se)
        {
            ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
        }
    }

    public Array getArray(int i) throws SQLException
    {
        try
        {
            return rs.getArray(i);
        }
        catch(SQLException se)
        {
            ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
        }
    }

    public Object getObject(String s,Map m) throws SQLException{
        try
        {
            return rs.getObject(s,m);
        }
        catch(SQLException se)
        {
            ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
        }
    }

    public Ref getRef(String s) throws SQLException{
        try
        {
            return rs.getRef(s);
        }
        catch(SQLException se)
        {
            ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
        }
    }

    public Blob getBlob(String s) throws SQLException
    {
        try
        {
            return rs.getBlob(s);
        }
        catch(SQLException se)
        {
            ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
        }
    }

    public Clob getClob(String s) throws SQLException
    {
        try
        {
            return rs.getClob(s);
        }
        catch(SQLException se)
        {
            ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
        }
    }

    /**
     * Same call as getClob(String).
     */
    public Clob getCLOB(String s) throws SQLException
    {
        try
        {
            return rs.getClob(s);
        }
        catch(SQLException se)
        {
            ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
        }
    }

    public Array getArray(String s) throws SQLException
    {
        try
        {
            return rs.getArray(s);
        }
        catch(SQLException se)
        {
            ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
        }
    }

    /**
     * The driver uses the calendar to build the value when the column does not store a time zone.
     */
    public Date getDate(int i,Calendar c) throws SQLException{
        try
        {
            return rs.getDate(i,c);
        }
        catch(SQLException se)
        {
            ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
        }
    }

    public Date getDate(String s,Calendar c) throws SQLException{
        try
        {
            return rs.getDate(s,c);
        }
        catch(SQLException se)
        {
            ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
        }
    }

    public Time getTime(int i,Calendar c) throws SQLException{
        try
        {
            return rs.getTime(i,c);
        }
        catch(SQLException se)
        {
            ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
        }
    }

    public Time getTime(String s,Calendar c) throws SQLException{
        try
        {
            return rs.getTime(s,c);
        }
        catch(SQLException se)
        {
            ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
        }
    }

    public Timestamp getTimestamp(int i,Calendar c) throws SQLException{
        try
        {
            return rs.getTimestamp(i,c);
        }
        catch(SQLException se)
        {
            ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
        }
    }

    public Timestamp getTimestamp(String s,Calendar c) throws SQLException{
        try
        {
            return rs.getTimestamp(s,c);
        }
        catch(SQLException se)
        {
            ErrorLog.log(se.toString());
            throw new SQLException(getExceptionMessage(se));
        }
    }
}
