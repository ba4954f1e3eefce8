/*
 * Static JDBC helpers that build SQL text by string concatenation, run it on a caller-supplied
 * Connection, and turn results into Matrix, List or CastableMap values. select opens a Statement
 * and ResultSet and returns both inside a QueryResult. The toMatrix, toList and toMap converters
 * read that QueryResult and close it in their finally blocks, so each QueryResult can be converted
 * once. Converters take comma-separated type names (STRING, DATE, INTEGER, FLOAT, LONG, DOUBLE,
 * BLOB, in any case) and match them to columns by position. Connections are borrowed from and
 * returned to ConnectionPool through getConn and freeConn, and the release methods close resources
 * while logging any failure.
 */
package com.fendetra.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DBUtil{
	/**
	 * Used only by release, to log close failures and unexpected argument types.
	 */
	private static final Logger logger = LoggerFactory.getLogger(DBUtil.class);
	public static final String COMDB   = "@comdb";
	public static final String MGDB    = "@tax2mgdb";
	public static final String MARTDB  = "@tax2imlsdb";
	public static final boolean DEBUG = true;

	public static final String HEADOFFICE_CODE = "01";
	public static final String MART_CODE = "06";
	public static final String SHOPPING_CODE = "02";
	public static final String BOOK_CODE = "03";

	/**
	 * Demonstrates two-step paging. The first query loads every board_seq in display order into a
	 * Matrix. The second fetches only one page's rows by listing their keys in an IN clause. Each
	 * step prints its elapsed milliseconds, and the connection is freed with the same invoker text
	 * it was borrowed with.
	 */
	public static void main(String[] args) throws Exception {
		Connection conn = getConn("dunkki_jturbo", "Paging Index Test");

		//------------- 첫번째 쿼리 ----------------
		Date startTime = new Date();

		// Only the key column is selected, so row i of pagingIndex is the i-th key in group_seq
		// desc, order_seq desc order.
		QueryResult qr = DBUtil.select("TALK_FREE_BOARD", "board_seq", null, "group_seq desc, order_seq desc", conn);
		Matrix pagingIndex = DBUtil.toMatrix("board_seq", "STRING", qr);

		Date endTime = new Date();
		long elapsed = endTime.getTime() - startTime.getTime();
		System.out.println("시간 : " + elapsed + " ms");
		//-------------------------------------------------------

		//------------- 두번째 쿼리 ----------------
		int pageSize = 0;
		int pageNo = 0;

		pageSize = 20;
		pageNo = 1;

		// This is a zero-based index range for the page: with pageSize 20 and pageNo 1, startIndex
		// is 0 and endIndex is 19, so 20 keys are read.
		int startIndex = pageSize*(pageNo - 1);
		int endIndex = pageSize*pageNo - 1;

		String whereQuery = "board_seq IN (";
		String orderQuery = "group_seq desc, order_seq desc";

		// Each key is quoted. Every key except the last is followed by a comma, and the last one
		// closes the parenthesis, giving board_seq IN ('k0','k1',...,'k19').
		for(int i = startIndex; i <= endIndex; i++) {
			whereQuery = whereQuery + "'" + pagingIndex.get(i, 0) + "'";

			if(i != endIndex)
				whereQuery = whereQuery + ",";
			else
				whereQuery = whereQuery + ")";
		}

		System.out.println(whereQuery + " : " + orderQuery);

		startTime = new Date();

		// The page's rows are ordered again by the same columns, because an IN list does not make
		// the database return rows in the listed order.
		qr = DBUtil.select("TALK_FREE_BOARD", "board_seq, subject, read_num", whereQuery, orderQuery, conn);
		Matrix pageMatrix = DBUtil.toMatrix("board_seq, subject, read_num", "STRING, STRING, STRING", qr);

		endTime = new Date();
		elapsed = endTime.getTime() - startTime.getTime();
		System.out.println("시간 : " + elapsed + " ms");

		System.out.println(pageMatrix);
		//-------------------------------------------------------

		DBUtil.freeConn("dunkki_jturbo", conn, "Paging Index Test");
	}


	/**
	 * Runs select * on the table only to read its ResultSetMetaData, and collects each column
	 * label in column order. A null or blank table name gives an empty array. Exceptions are
	 * printed, not thrown, and the labels gathered before the failure are returned.
	 */
	public static String[] getColumnList(String tableName, Connection con){
		Statement stmt = null;
		ResultSet rs = null;
		List ret = new ArrayList();
		try{
			if(null!=tableName && !"".equals(tableName.trim())){
				stmt = con.createStatement();
				rs = stmt.executeQuery("select * from "+tableName);
				ResultSetMetaData rsmd = rs.getMetaData();

				for(int i=1 ; i<= rsmd.getColumnCount() ; i++){
					ret.add(rsmd.getColumnLabel(i));
				}
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		finally{
			// Close failures are swallowed so the method still returns the labels.
			try{
				if(stmt!=null) stmt.close();
				if(rs != null) rs.close();
			}
			catch(Exception e){
			}
		}
		return (String[])ret.toArray(new String[ret.size()]);
	}

	/**
	 * Carries the timestamp's millisecond value into a java.sql.Date; a SQL NULL read through
	 * getTimestamp stays null.
	 */
	private static java.sql.Date toSqlDate(Timestamp ts) {
		return ts == null ? null : new java.sql.Date(ts.getTime());
	}

	/**
	 * Closes each FileInputStream opened for a binary parameter. An IOException on one stream is
	 * ignored, so the remaining streams still get closed.
	 */
	private static void closeStreams(List streams) {
		for(int i = 0; i < streams.size(); i++) {
			try {
				((FileInputStream)streams.get(i)).close();
			} catch(java.io.IOException e) {
			}
		}
	}

	/**
	 * Copies every remaining row of the QueryResult into a Matrix whose column names come from
	 * columnNameStr. columnTypeStr must list at least as many types as there are names, because
	 * type i is used to read column i + 1 of the result set.
	 */
	public static Matrix toMatrix(String columnNameStr, String columnTypeStr, QueryResult queryResult) throws SQLException {
		try {
			ResultSet rs = queryResult.getResultSet();

			Matrix matrix = new Matrix(columnNameStr);

			List nameList = StringUtil.toList(columnNameStr, ",");
			List typeList = StringUtil.toList(columnTypeStr, ",");

			while(rs.next()) {
				List newRow = new ArrayList();

				for(int i = 0; i < nameList.size(); i++) {
					String columnType = (String)typeList.get(i);
					// Type names are compared in upper case, so 'string' and 'String' both select
					// getString.
					columnType = columnType.toUpperCase();

					// Numeric types are read as text and then parsed, so a SQL NULL in an INTEGER,
					// FLOAT, LONG or DOUBLE column makes the parse throw, whereas STRING, DATE and
					// BLOB yield null.
					if("STRING".equals(columnType))
						newRow.add(rs.getString(i + 1));
					else if("DATE".equals(columnType))
						newRow.add(toSqlDate(rs.getTimestamp(i + 1)));
					else if("INTEGER".equals(columnType))
						newRow.add(new Integer(rs.getString(i + 1)));
					else if("FLOAT".equals(columnType))
						newRow.add(new Float(rs.getString(i + 1)));
					else if("LONG".equals(columnType))
						newRow.add(new Long(rs.getString(i + 1)));
					else if("DOUBLE".equals(columnType))
						newRow.add(new Double(rs.getString(i + 1)));
					else if("BLOB".equals(columnType))
						newRow.add(rs.getBlob(i + 1));
					else {
						// An unknown type name adds no value for that column, so the row ends up
						// with fewer entries than there are column names.
						ErrorLog.println("Unknown Column Type : " + columnType);
					}
				}

				matrix.addRow(newRow);
			}

			return matrix;
		}
		finally {

			// This runs on success and on exception alike, releasing the statement and result set
			// that select left open; the QueryResult cannot be read again afterwards.
			queryResult.close();
		}
	}

	/**
	 * Paged variant. pageNo counts from 1, and the first pageSize*(pageNo - 1) rows are stepped
	 * over with next. A pageNo of 0 means no paging, and every row is read.
	 */
	public static Matrix toMatrix(String columnNameStr, String columnTypeStr, QueryResult queryResult, int pageSize, int pageNo) throws SQLException {
		try{
			ResultSet rs = queryResult.getResultSet();

			Matrix matrix = new Matrix(columnNameStr);

			List nameList = StringUtil.toList(columnNameStr, ",");
			List typeList = StringUtil.toList(columnTypeStr, ",");

			// This is the one-based number of the page's first row. With pageSize 10 and pageNo 3
			// it is 21, so the loop below advances past rows 1 to 20. With pageNo 0 the loop bound
			// becomes -pageSize, so for any pageSize of 0 or more nothing is skipped.
			int startIndex = pageSize*(pageNo - 1) + 1;
			if(startIndex != 1) {
				for(int i = 0; i < startIndex - 1; i++) {
					rs.next();
				}
			}


			if(pageNo == 0) {
				while(rs.next()) {
					List newRow = new ArrayList();

					for(int i = 0; i < nameList.size(); i++) {
						String columnType = (String)typeList.get(i);
						columnType = columnType.toUpperCase();

						if("STRING".equals(columnType))
							newRow.add(rs.getString(i + 1));
						else if("DATE".equals(columnType))
							newRow.add(toSqlDate(rs.getTimestamp(i + 1)));
						else if("INTEGER".equals(columnType))
							newRow.add(new Integer(rs.getString(i + 1)));
						else if("FLOAT".equals(columnType))
							newRow.add(new Float(rs.getString(i + 1)));
						else if("LONG".equals(columnType))
							newRow.add(new Long(rs.getString(i + 1)));
						else if("DOUBLE".equals(columnType))
							newRow.add(new Double(rs.getString(i + 1)));
						else if("BLOB".equals(columnType))
							newRow.add(rs.getBlob(i + 1));
						else {
							ErrorLog.println("Unknown Column Type : " + columnType);
						}
					}

					matrix.addRow(newRow);
				}
			}
			else {
				// rs.next() is evaluated first, and count is compared before it is incremented.
				// With pageSize 10, the rows at count 0 to 9 are added and the eleventh pass stops
				// the loop; the loop also ends as soon as rows run out.
				int count = 0;
				while(rs.next() && count++ < pageSize) {
					List newRow = new ArrayList();

					for(int i = 0; i < nameList.size(); i++) {
						String columnType = (String)typeList.get(i);
						columnType = columnType.toUpperCase();

						// Uses the same conversions as the unpaged branch, except that an unknown
						// type is reported through InfoLog rather than ErrorLog.
						if("STRING".equals(columnType))
							newRow.add(rs.getString(i + 1));
						else if("DATE".equals(columnType))
							newRow.add(toSqlDate(rs.getTimestamp(i + 1)));
						else if("INTEGER".equals(columnType))
							newRow.add(new Integer(rs.getString(i + 1)));
						else if("FLOAT".equals(columnType))
							newRow.add(new Float(rs.getString(i + 1)));
						else if("LONG".equals(columnType))
							newRow.add(new Long(rs.getString(i + 1)));
						else if("DOUBLE".equals(columnType))
							newRow.add(new Double(rs.getString(i + 1)));
						else if("BLOB".equals(columnType))
							newRow.add(rs.getBlob(i + 1));
						else
							InfoLog.println("Unknown Column Type : " + columnType);
					}

					matrix.addRow(newRow);
				}


			}

			return matrix;
		}
		finally{
			queryResult.close();
		}
	}

	/**
	 * Collects the first column of every row into a List, converting each value with the single
	 * type name columnType. An unknown type logs once per row and adds nothing.
	 */
	public static List toList(String columnName, String columnType, QueryResult queryResult) throws SQLException{
		try{
			ResultSet rs = queryResult.getResultSet();

			List list = new ArrayList();
			columnType = columnType.toUpperCase();

			while(rs.next()) {
				if("STRING".equals(columnType))
					list.add(rs.getString(1));
				else if("DATE".equals(columnType))
					list.add(toSqlDate(rs.getTimestamp(1)));
				else if("INTEGER".equals(columnType))
					list.add(new Integer(rs.getString(1)));
				else if("FLOAT".equals(columnType))
					list.add(new Float(rs.getString(1)));
				else if("LONG".equals(columnType))
					list.add(new Long(rs.getString(1)));
				else if("DOUBLE".equals(columnType))
					list.add(new Double(rs.getString(1)));
				else if("BLOB".equals(columnType))
					list.add(rs.getBlob(1));
				else {
					ErrorLog.println("Unknown Column Type : " + columnType);
				}
			}

			return list;
		}
		finally{
			queryResult.close();
		}
	}

	/**
	 * Paged form of toList, following the same rules as the paged toMatrix: pageNo 0 reads all
	 * rows; otherwise pageSize*(pageNo - 1) rows are skipped and at most pageSize rows are
	 * collected.
	 */
	public static List toList(String columnName, String columnType, QueryResult queryResult, int pageSize, int pageNo) throws SQLException{
		try{
			ResultSet rs = queryResult.getResultSet();

			List list = new ArrayList();

			// With pageSize 5 and pageNo 2 this is 6, so five rows are skipped and rows 6 to 10
			// are read.
			int startIndex = pageSize*(pageNo - 1) + 1;
			if(startIndex != 1) {
				for(int i = 0; i < startIndex - 1; i++) {
					rs.next();
				}
			}


			columnType = columnType.toUpperCase();

			if(pageNo == 0) {
				while(rs.next()) {
					if("STRING".equals(columnType))
						list.add(rs.getString(1));
					else if("DATE".equals(columnType))
						list.add(toSqlDate(rs.getTimestamp(1)));
					else if("INTEGER".equals(columnType))
						list.add(new Integer(rs.getString(1)));
					else if("FLOAT".equals(columnType))
						list.add(new Float(rs.getString(1)));
					else if("LONG".equals(columnType))
						list.add(new Long(rs.getString(1)));
					else if("DOUBLE".equals(columnType))
						list.add(new Double(rs.getString(1)));
					else if("BLOB".equals(columnType))
						list.add(rs.getBlob(1));
					else {
						ErrorLog.println("Unknown Column Type : " + columnType);
					}
				}
			}
			else {

				int count = 0;
				while(rs.next() && count++ < pageSize) {

					if("STRING".equals(columnType))
						list.add(rs.getString(1));
					else if("DATE".equals(columnType))
						list.add(toSqlDate(rs.getTimestamp(1)));
					else if("INTEGER".equals(columnType))
						list.add(new Integer(rs.getString(1)));
					else if("FLOAT".equals(columnType))
						list.add(new Float(rs.getString(1)));
					else if("LONG".equals(columnType))
						list.add(new Long(rs.getString(1)));
					else if("DOUBLE".equals(columnType))
						list.add(new Double(rs.getString(1)));
					else if("BLOB".equals(columnType))
						list.add(rs.getBlob(1));
					else {
						ErrorLog.println("Unknown Column Type : " + columnType);
					}
				}

			}

			return list;
		}
		finally{
			queryResult.close();
		}
	}

	/**
	 * Runs select and turns only the first returned row into a CastableMap; returns null when no
	 * row matches.
	 */
	public static CastableMap selectToMap(String tableName, String selectQuery, String whereQuery, String orderQuery, String columnNameStr, String columnTypeStr, Connection conn) throws SQLException{

		QueryResult qr = select(tableName, selectQuery, whereQuery, orderQuery, conn);

		return toMap(columnNameStr, columnTypeStr, qr);
	}

	/**
	 * Runs select and then pages the full result through the paged toMatrix, so the database still
	 * returns every matching row and the skipped rows are read and discarded.
	 */
	public static Matrix selectToMatrix(String tableName, String selectQuery, String whereQuery, String orderQuery, String columnNameStr, String columnTypeStr, int pageSize, int pageNo, Connection conn) throws SQLException{

		QueryResult qr = select(tableName, selectQuery, whereQuery, orderQuery, conn);

		return toMatrix(columnNameStr, columnTypeStr, qr, pageSize, pageNo);
	}

	/**
	 * Builds a map from column name to converted value using the first row only; any further rows
	 * are ignored. Unlike toMatrix, values are read by column name rather than by position, so
	 * each name in columnNameStr must match a result label. DATE values are read directly with
	 * getDate.
	 */
	public static CastableMap toMap(String columnNameStr, String columnTypeStr, QueryResult queryResult) throws SQLException{
		try{
			ResultSet rs = queryResult.getResultSet();
			Map ret = new HashMap();

			List nameList = StringUtil.toList(columnNameStr, ",");
			List typeList = StringUtil.toList(columnTypeStr, ",");

			// An empty result returns null, not an empty map; the finally block still closes the
			// QueryResult.
			if(!rs.next()) return null;
			for(int i = 0; i < nameList.size(); i++) {
				String columnName = (String)nameList.get(i);
				String columnType = (String)typeList.get(i);
				columnType = columnType.toUpperCase();

				if("STRING".equals(columnType))
					ret.put(columnName, rs.getString(columnName));
				else if("DATE".equals(columnType))
					ret.put(columnName, rs.getDate(columnName));
				else if("INTEGER".equals(columnType))
					ret.put(columnName, new Integer(rs.getString(columnName)));
				else if("FLOAT".equals(columnType))
					ret.put(columnName, new Float(rs.getString(columnName)));
				else if("LONG".equals(columnType))
					ret.put(columnName, new Long(rs.getString(columnName)));
				else if("DOUBLE".equals(columnType))
					ret.put(columnName, new Double(rs.getString(columnName)));
				else if("BLOB".equals(columnType))
					ret.put(columnName, rs.getBlob(columnName));
				else {
					ErrorLog.println("Unknown Column Type : " + columnType);
				}
			}

			return new CastableMap(ret);
		}
		finally{
			queryResult.close();
		}
	}

	/**
	 * Assembles the update text from its pieces, runs it with a plain Statement and returns the
	 * affected row count. Only a null whereQuery drops the where clause, and that updates every
	 * row of the table.
	 */
	public static int update(String tableName, String updateQuery, String whereQuery, Connection conn) throws SQLException {
		Statement stmt = conn.createStatement();
		String query = null;
		try {
			if(whereQuery != null)
				query = "update " + tableName + " set " + updateQuery + " where " + whereQuery;
			else
				query = "update " + tableName + " set " + updateQuery;
			return stmt.executeUpdate(query);
		}
		catch(SQLException e) {
			// The failing SQL text is logged before the exception is rethrown, so the caller still
			// receives the SQLException.
			ErrorLog.println("Update Failure : " + query + " : " + e.toString());
			e.printStackTrace();
			throw e;
		}
		finally {
			stmt.close();
		}
	}

	/**
	 * Map-driven update. Each key becomes a column=? assignment and each value is bound to its own
	 * placeholder, so values need no quoting. Returns the affected row count, or -1 when a File
	 * value cannot be opened.
	 */
	public static int update(String tableName, Map updateMap, String whereQuery, Connection conn) throws SQLException {
		String query = null;
		PreparedStatement pstmt = null;
		List fileStreams = new ArrayList();
		try {
			String updateQuery = "";
			// For keys a and b this builds 'a=?,b=?'; a comma is added only when another entry
			// follows.
			Iterator keyIterator = updateMap.entrySet().iterator();
			Map.Entry entry = null;
			while(keyIterator.hasNext()) {
				entry = (Map.Entry)keyIterator.next();
				updateQuery += entry.getKey() +"=?";
				if(keyIterator.hasNext()) updateQuery += ",";
			}

			if(whereQuery != null)
				query = "update " + tableName + " set " + updateQuery + " where " + whereQuery;
			else
				query = "update " + tableName + " set " + updateQuery;
			pstmt = conn.prepareStatement(query);

			int pos = 1;
			// The entries are walked a second time, in the same order as the first pass, which
			// keeps placeholder positions 1, 2, ... lined up with the column names. The map must
			// not change between the two passes.
			Iterator entryIterator = updateMap.entrySet().iterator();
			while(entryIterator.hasNext()) {
				entry = (Map.Entry)entryIterator.next();
				if(entry.getValue() == null || entry.getValue() instanceof String) {
					pstmt.setString(pos, (String)entry.getValue());
				}
				else if(entry.getValue() instanceof Date) {
					// Any java.util.Date, including its java.sql subclasses, is sent as a
					// Timestamp, so the time of day is kept.
					pstmt.setTimestamp(pos, new Timestamp(((Date)entry.getValue()).getTime()));
				}
				else if(entry.getValue() instanceof File) {
					// A File value is streamed as binary, with its length cast to int as this
					// setBinaryStream overload requires. The stream is remembered so the finally
					// block can close it after the statement has run.
					File file = (File)entry.getValue();
					FileInputStream fileStream = new FileInputStream(file);
					fileStreams.add(fileStream);
					pstmt.setBinaryStream(pos, new BufferedInputStream(fileStream), (int)file.length());
				}
				else {
					// Other values, such as numbers, are sent as their toString text and left for
					// the database to convert.
					pstmt.setString(pos, entry.getValue().toString());
				}
				pos++;
			}

			return pstmt.executeUpdate();
		}
		catch(SQLException e) {
			ErrorLog.println("Update Failure : " + query + " : " + e.toString());
			e.printStackTrace();
			throw e;
		}
		catch(FileNotFoundException e) {
			// When a file is missing, the statement is not executed and -1 is returned instead of
			// an exception; streams opened for earlier entries are still closed in finally.
			ErrorLog.println("File Not Found : " + e.toString());
			e.printStackTrace();
			return -1;
		}
		finally {
			// Streams are closed only here, after executeUpdate has consumed them.
			closeStreams(fileStreams);
			if(pstmt != null) pstmt.close();
		}
	}

	/**
	 * String-driven insert. valueQuery is placed inside the parentheses exactly as written, so
	 * literal values must already be quoted. A null columnQuery omits the column list, and the
	 * values must then cover every column in table order.
	 */
	public static int insert(String tableName, String columnQuery, String valueQuery, Connection conn) throws SQLException {
		Statement stmt = conn.createStatement();
		String query = null;

		try {
			if(columnQuery != null)
				query = "insert into " + tableName + " (" + columnQuery + ") "+
				" values (" + valueQuery + ")";
			else
				query = "insert into " + tableName + " values (" + valueQuery + ")";
			return stmt.executeUpdate(query);
		}
		catch(SQLException e) {
			ErrorLog.println("Insert Failure : " + query + " : " + e.toString());
			e.printStackTrace();
			throw e;
		}
		finally {
			stmt.close();
		}
	}

	/**
	 * Map-driven insert. The column list and the ? placeholders are built in one pass, and values
	 * are bound in a second pass over the same map order. For keys a and b the SQL is insert into
	 * T (a,b)  values (?,?). Returns -1 when a File value cannot be opened.
	 */
	public static int insert(String tableName, Map insertMap, Connection conn) throws SQLException {
		String query = null;
		PreparedStatement pstmt = null;
		List fileStreams = new ArrayList();
		try {
			String columnQuery = "";
			String valueQuery = "";

			Iterator keyIterator = insertMap.entrySet().iterator();
			Map.Entry entry = null;
			while(keyIterator.hasNext()) {
				entry = (Map.Entry)keyIterator.next();
				columnQuery += entry.getKey();
				valueQuery += "?";
				if(keyIterator.hasNext()) {
					columnQuery += ",";
					valueQuery += ",";
				}
			}

			query = "insert into " + tableName + " (" + columnQuery + ") "+
				" values (" + valueQuery + ")";
			pstmt = conn.prepareStatement(query);

			int pos = 1;
			Iterator entryIterator = insertMap.entrySet().iterator();
			while(entryIterator.hasNext()) {
				entry = (Map.Entry)entryIterator.next();
				if(entry.getValue() == null || entry.getValue() instanceof String) {
					pstmt.setString(pos, (String)entry.getValue());
				}
				else if(entry.getValue() instanceof Date) {
					pstmt.setTimestamp(pos, new Timestamp(((Date)entry.getValue()).getTime()));
				}
				else if(entry.getValue() instanceof File) {
					File file = (File)entry.getValue();
					FileInputStream fileStream = new FileInputStream(file);
					fileStreams.add(fileStream);
					// Unlike the map-driven update, the file stream is passed without a
					// BufferedInputStream wrapper.
					pstmt.setBinaryStream(pos, fileStream, (int)file.length());
				}
				else {
					pstmt.setString(pos, entry.getValue().toString());
				}
				pos++;
			}

			return pstmt.executeUpdate();
		}
		catch(SQLException e) {
			ErrorLog.println("Insert Failure : " + query + " : " + e.toString());
			e.printStackTrace();
			throw e;
		}
		catch(FileNotFoundException e) {
			ErrorLog.println("File Not Found : " + e.toString());
			e.printStackTrace();
			return -1;
		}
		finally {
			closeStreams(fileStreams);
			if(pstmt != null) pstmt.close();
		}
	}

	/**
	 * Deletes the matching rows and returns how many were removed; a null whereQuery deletes every
	 * row of the table.
	 */
	public static int delete(String tableName, String whereQuery, Connection conn) throws SQLException {
		Statement stmt = null;
		String query = null;
		try {
			stmt = conn.createStatement();
			if(whereQuery != null)
				query = "delete from " + tableName + " where " + whereQuery;
			else
				query = "delete from " + tableName;
			return stmt.executeUpdate(query);
		}
		catch(SQLException e) {
			ErrorLog.println("Delete Failure : " + query + " : " + e.toString());
			e.printStackTrace();
			throw e;
		}
		finally {
				stmt.close();
		}
	}

	/**
	 * Builds and executes a select, then returns the open ResultSet together with its Statement.
	 * On success nothing here closes them, so the caller must hand the QueryResult to a converter
	 * or close it.
	 */
	public static QueryResult select(String tableName, String selectQuery, String whereQuery, String orderQuery, Connection conn) throws SQLException {
		Statement stmt = conn.createStatement();
		String query = null;
		ResultSet rs = null;
		try {
			// The four checks run in sequence, and a later match replaces query, so the order of
			// the blocks decides the final text. Both a null and an empty whereQuery end with no
			// where clause, and a null orderQuery ends with no order by.
			if(whereQuery != null || !"".equals(whereQuery)) {
				if(orderQuery != null) {
					query = "select " + selectQuery + " from " + tableName + " where " + whereQuery + " order by " + orderQuery;
				}
			}

			if(whereQuery == null || "".equals(whereQuery)) {
				if(orderQuery != null) {
					query = "select " + selectQuery + " from " + tableName + " order by " + orderQuery;
				}
			}

			if(whereQuery != null || !"".equals(whereQuery)) {
				if(orderQuery == null) {
					query = "select " + selectQuery + " from " + tableName + " where " + whereQuery;
				}
			}

			if(whereQuery == null || "".equals(whereQuery)) {
				if(orderQuery == null) {
					query = "select " + selectQuery + " from " + tableName;
				}
			}

			rs = stmt.executeQuery(query);
		}
		catch(SQLException e) {
			// On failure the statement is closed here, because no QueryResult will carry it back
			// to the caller; the SQL is logged and the exception rethrown.
			if(rs != null) rs.close();
			rs = null;
			stmt.close();
			stmt = null;
			ErrorLog.println("Select Failure : " + query + " : " + e.toString());
			e.printStackTrace();
			throw e;
		}


		return new QueryResult(rs, stmt);
	}

	/**
	 * Returns the value after the column's current maximum. An empty table gives max NULL, which
	 * getInt reads as 0, so the result is 1; a failed lookup returns -1, so the result is 0.
	 */
	public static int getSeq(String table, String column, Connection conn) {
		return getMax(table, column, conn) + 1;
	}

	public static int getSeq(String table, String column, CConnection conn) {
		return getMax(table, column, conn) + 1;
	}

	/**
	 * Borrows a pooled connection under the invoker name anonymous and turns on auto-commit, so
	 * each statement run through this class commits on its own unless the caller changes that.
	 */
	public static Connection getConn(String connId) throws Exception , SQLException {
		Connection conn = com.fendetra.ormap.ConnectionPool.getConnection(connId,"anonymous");
		conn.setAutoCommit(true);
	    return conn;
	}

	public static Connection getConn(String connId, String invoker) throws SQLException , Exception {
		Connection conn = com.fendetra.ormap.ConnectionPool.getConnection(connId, invoker);
		conn.setAutoCommit(true);
	    return conn;
	}

	public static Connection getConn(String connId, Object invoker) throws SQLException , Exception{
		Connection conn = com.fendetra.ormap.ConnectionPool.getConnection(connId, invoker);
		conn.setAutoCommit(true);
	    return conn;
	}

	/**
	 * Returns a connection to the pool under the name anonymous, matching the single-argument
	 * getConn.
	 */
	public static void freeConn(String connId, Connection conn) throws SQLException {
		com.fendetra.ormap.ConnectionPool.freeConnection(connId,conn,"anonymous");
	}

	public static void freeConn(String connId, Connection conn, String invoker) throws SQLException {
		com.fendetra.ormap.ConnectionPool.freeConnection(connId, conn, invoker);
	}

	public static void freeConn(String connId, Connection conn, Object invoker) throws SQLException {
		com.fendetra.ormap.ConnectionPool.freeConnection(connId, conn, invoker);
	}

	/**
	 * Returns the column maximum as an int. The result is -1 when conn is null or the query fails,
	 * 0 when no row comes back, and 0 for a SQL NULL because getInt maps NULL to 0. Errors are
	 * logged, not thrown.
	 */
	public static int getMax (String table, String column, Connection conn) {
		Statement stmt = null;
		ResultSet rs = null;
		String sqlstring;

		if(conn == null)  {
			ErrorLog.log("Connection Failure");
			return -1;
		}
		try {
			stmt = conn.createStatement();
			sqlstring = "select max(" + column + ") from " + table;
			rs = stmt.executeQuery(sqlstring);

			if(rs.next()){
				return rs.getInt(1);
			}
			else
				return 0;
		}
		catch(Exception e) {
			ErrorLog.log("Error in get max: " + e);
			return -1;
		}
		finally {
			// Closing is best effort: any exception, including a null stmt left by a failed
			// createStatement, is swallowed.
			try {
				stmt.close();
				rs.close();
			} catch (Exception e) {}
		}
	}

	/**
	 * The CConnection overloads return -1 for a null wrapper or one holding no Connection, and
	 * otherwise delegate to the Connection form.
	 */
	public static int getMax (String table, String column, CConnection conn) {
		if(conn == null) {
			ErrorLog.log("Connection Failure");
			return -1;
		}
		else if(conn.getConnection() == null) {
			ErrorLog.log("Connection Failure");
		  	return -1;
		}
		return getMax(table, column, conn.getConnection());
	}

	/**
	 * Same as the unfiltered getMax, except that a non-empty whereQuery is appended after where;
	 * null or empty covers the whole table.
	 */
	public static int getMax (String table, String column, String whereQuery, Connection conn) {
		Statement stmt = null;
		ResultSet rs = null;
		String sqlstring = null;

		if(conn == null)  {
			ErrorLog.log("Connection Failure");
			return -1;
		}

		if(whereQuery != null && !"".equals(whereQuery)) {
			sqlstring = "select max(" + column + ") from " + table + " where " + whereQuery;
		}
		else {
			sqlstring = "select max(" + column + ") from " + table;
		}

		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sqlstring);

			if(rs.next()){
				return rs.getInt(1);
			}
			else
				return 0;
		}
		catch(Exception e) {
			ErrorLog.log("Error in get max: " + e);
			return -1;
		}
		finally {
			try {
				stmt.close();
				rs.close();
			} catch (Exception e) {}
		}
	}

	public static int getMax (String table, String column, String whereQuery, CConnection conn) {
		if(conn == null) {
			ErrorLog.log("Connection Failure");
			return -1;
		}
		else if(conn.getConnection() == null) {
			ErrorLog.log("Connection Failure");
		  	return -1;
		}
		return getMax(table, column, whereQuery, conn.getConnection());
	}

	/**
	 * Counts every row of the table, using the same null-connection and failure value of -1 as
	 * getMax.
	 */
	public static int getCount (String table, Connection conn)
	{
		Statement stmt = null;
		ResultSet rs = null;
		String sqlstring;

		if(conn == null) {
			ErrorLog.log("Connection Failure");
		  	return -1;
		}

		try {
			stmt = conn.createStatement();
			sqlstring = "select count(*) from " + table;
			rs = stmt.executeQuery(sqlstring);

			if(rs.next()){
				return rs.getInt(1);
			}
			else
				return 0;
		}
		catch(Exception e) {
			ErrorLog.log("Error in get count: " + e);
			return -1;
		}
		finally {
			try {
				stmt.close();
				rs.close();
			} catch (Exception e) {}
		}
	}

	public static int getCount (String table, CConnection conn) {
		if(conn == null) {
			ErrorLog.log("Connection Failure");
			return -1;
		}
		else if(conn.getConnection() == null) {
			ErrorLog.log("Connection Failure");
		  	return -1;
		}
		return getCount(table, conn.getConnection());
	}

	/**
	 * Counts the rows that match whereQuery; a null or empty whereQuery counts the whole table.
	 */
	public static int getCount (String table, String whereQuery, Connection conn) {
		Statement stmt = null;
		ResultSet rs = null;
		String sqlstring = null;

		if(conn == null) {
			ErrorLog.log("Connection Failure");
		  	return -1;
		}

		if(whereQuery != null && !"".equals(whereQuery)) {
			sqlstring = "select count(*) from " + table + " where " + whereQuery;
		}
		else {
			sqlstring = "select count(*) from " + table;
		}

		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sqlstring);

			if(rs.next()){
				return rs.getInt(1);
			}
			else
				return 0;
		}
		catch(Exception e) {
			ErrorLog.log("Error in get count: " + e);
			return -1;
		}
		finally {
			try {
				stmt.close();
				rs.close();
			} catch (Exception e) {}
		}
	}

	/**
	 * whereQuery supplies its own leading space and keyword: for table T, ' where x=1' gives
	 * select count(*) from T where x=1.
	 */
	public static int getCountNon (String table, String whereQuery, Connection conn) {
		Statement stmt = null;
		ResultSet rs = null;
		String sqlstring = null;

		if(conn == null) {
			ErrorLog.log("Connection Failure");
			return -1;
		}

		// whereQuery is appended as given, without a " where " keyword
		if(whereQuery != null && !"".equals(whereQuery)) {
			sqlstring = "select count(*) from " + table + whereQuery;
		}
		else {
			sqlstring = "select count(*) from " + table;
		}

		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sqlstring);

			if(rs.next()){
				return rs.getInt(1);
			}
			else
				return 0;
		}
		catch(Exception e) {
			ErrorLog.log("Error in get count: " + e);
			return -1;
		}
		finally {
			try {
				stmt.close();
				rs.close();
			} catch (Exception e) {}
		}
	}

	public static int getCount (String table, String whereQuery, CConnection conn) {
		if(conn == null) {
			ErrorLog.log("Connection Failure");
			return -1;
		}
		else if(conn.getConnection() == null) {
			ErrorLog.log("Connection Failure");
		  	return -1;
		}
		return getCount(table, whereQuery, conn.getConnection());
	}

	public static int getCountNon (String table, String whereQuery, CConnection conn) {
		if(conn == null) {
			ErrorLog.log("Connection Failure");
			return -1;
		}
		else if(conn.getConnection() == null) {
			ErrorLog.log("Connection Failure");
		  	return -1;
		}
		return getCountNon(table, whereQuery, conn.getConnection());
	}


	/**
	 * count(column) counts only the rows where that column is not NULL, unlike count(*).
	 */
	public static int getCount (String table, String column, String whereQuery, Connection conn) {
		Statement stmt = null;
		ResultSet rs = null;
		String sqlstring;

		if(conn == null)  {
			ErrorLog.log("Connection Failure");
			return -1;
		}

		if(whereQuery != null && !"".equals(whereQuery)) {
			sqlstring = "select count(" + column + ") from " + table + " where " + whereQuery;
		}
		else {
			sqlstring = "select count(" + column + ") from " + table;
		}

		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sqlstring);

			if(rs.next()){
				return rs.getInt(1);
			}
			else
				return 0;
		}
		catch(Exception e) {
			ErrorLog.log("Error in get count: " + e);
			return -1;
		}
		finally {
			try {
				stmt.close();
				rs.close();
			} catch (Exception e) {}
		}
	}

	public static int getCount (String table, String column, String whereQuery, CConnection conn) {
		if(conn == null)   	{
			ErrorLog.log("Connection Failure");
			return -1;
		}
		else if(conn.getConnection() == null) {
			ErrorLog.log("Connection Failure");
		  	return -1;
		}
		return getCount(table, column, whereQuery, conn.getConnection());
	}


	/**
	 * Reads the database's current time with select sysdate from DUAL and returns it as a
	 * Timestamp, or null if no row comes back. Unlike getMax, connection problems and query errors
	 * are thrown after they are logged.
	 */
	public static Timestamp getSysdate (CConnection conn) throws Exception {
        CStatement stmt = null;
		CResultSet rs    = null;
		String sqlstring = null;
		Timestamp sysdate = null;

		if(conn == null){
			ErrorLog.log("Connection Failure");
		  	throw new Exception("DB 연결 실패");
		}
		else if(conn.getConnection() == null) {
			ErrorLog.log("Connection Failure");
		  	throw new Exception("DB 연결 실패");
		}

		try {
			stmt = conn.createStatement();

			sqlstring = "select sysdate from DUAL ";

            rs = stmt.executeQuery(sqlstring);

			if(rs.next()){
			  // The value is read by column label rather than by position.
			  sysdate	  = rs.getTimestamp("sysdate");

			  return sysdate;

			}else
				return sysdate;
		}
		catch(Exception e) {
			ErrorLog.log("Error in getSysdate: " + e);
          	throw e;
	 	}
		finally {
			// stmt and rs are closed in separate try blocks, so a failure or a null on one does
			// not skip the other.
			try {
				stmt.close();
			} catch (Exception e) {
			}
			try {
				rs.close();
			} catch (Exception e) {
			}
		}
	}


	/**
	 * Closes a Connection, PreparedStatement, ResultSet, CConnection, CPreparedStatement or
	 * CResultSet after checking its runtime type. A null argument is ignored, and every close
	 * failure is logged as a warning rather than thrown. The two connection branches log an extra
	 * warning before closing.
	 */
	public static void release(Object ob) {
		if(ob==null) {
			return;
		} else {
			// The order of the instanceof checks decides which branch handles an object that
			// matches several types; any other type only logs an error.
			if(ob instanceof Connection) {
				try {
					logger.warn("여기 오면 안됨......로직 체크 필요");
					((Connection)ob).close();
				} catch(Exception e) {
					logger.warn("",e);
				}
			} else if(ob instanceof PreparedStatement) {
				try {
					((PreparedStatement)ob).close();
				} catch(SQLException e) {
					logger.warn("",e);
				}
			} else if(ob instanceof ResultSet) {
				try {
					((ResultSet)ob).close();
				} catch(SQLException e) {
					logger.warn("",e);
				}
			} else if(ob instanceof CConnection) {
				try {
					logger.warn("여기 오면 안됨......로직 체크 필요");
					((CConnection)ob).close();
				} catch(Exception e) {
					logger.warn("",e);
				}
			} else if(ob instanceof CPreparedStatement) {
				try {
					((CPreparedStatement)ob).close();
				} catch(SQLException e) {
					logger.warn("",e);
				}
			} else if(ob instanceof CResultSet) {
				try {
					((CResultSet)ob).close();
				} catch(SQLException e) {
					logger.warn("",e);
				}
			} else {
				logger.error("이곳이 호출되는 경우 로직에  문제가 있음 로직 체크 필요");
			}
		}
	}

	/**
	 * Closes the result set, then the statement, then the connection, so dependent objects go
	 * before the objects they depend on. Each close that throws is printed and tried once more.
	 * For the connection, a rollback is also attempted between the two tries when it is still open
	 * and not read-only.
	 */
	public static void release_preparedStatement(CConnection conn, CPreparedStatement ps, CResultSet rs){
		try{
			if ( rs != null ) { rs.close(); rs = null; }
		}catch(SQLException ee){
			ee.printStackTrace();
			try{
				if ( rs != null ) { rs.close(); rs = null; }
			}catch(SQLException ee2){
				ee2.printStackTrace();
				rs = null;
			}
		}

		try{
			if ( ps != null ) { ps.close(); ps = null; }
		}catch(SQLException ee){
			ee.printStackTrace();
			try{
				if ( ps != null ) { ps.close(); ps = null; }
			}catch(SQLException ee2){
				ee2.printStackTrace();
				ps = null;
			}
		}
		try{
			if ( conn != null ) { conn.close(); conn = null; }
		}catch(SQLException ee){
			ee.printStackTrace();
			try{
				// Rollback is tried only on an open, writable connection, since calling it on a
				// closed one would itself throw.
				if ( conn != null && !conn.isClosed() && !conn.isReadOnly())
					conn.rollback();
			}catch(SQLException ee2){
				ee2.printStackTrace();
			}
			try{
				if ( conn != null ) { conn.close(); conn = null; }
			}catch(SQLException ee2){
				ee2.printStackTrace();
				conn = null;
			}
		}
	}

	/**
	 * Follows the same close order and retry rules as release_preparedStatement, here for a
	 * CStatement.
	 */
	public static void release_statement(CConnection conn, CStatement st, CResultSet rs){
		try{
			if ( rs != null ) { rs.close(); rs = null; }
		}catch(SQLException ee){
			ee.printStackTrace();
			try{
				if ( rs != null ) { rs.close(); rs = null; }
			}catch(SQLException ee2){
				ee2.printStackTrace();
				rs = null;
			}
		}

		try{
			if ( st != null ) { st.close(); st = null; }
		}catch(SQLException ee){
			ee.printStackTrace();
			try{
				if ( st != null ) { st.close(); st = null; }
			}catch(SQLException ee2){
				ee2.printStackTrace();
				st = null;
			}
		}
		try{
			if ( conn != null ) { conn.close(); conn = null; }
		}catch(SQLException ee){
			ee.printStackTrace();
			try{
				if ( conn != null && !conn.isClosed() && !conn.isReadOnly())
					conn.rollback();
			}catch(SQLException ee2){
				ee2.printStackTrace();
			}
			try{
				if ( conn != null ) { conn.close(); conn = null; }
			}catch(SQLException ee2){
				ee2.printStackTrace();
				conn = null;
			}
		}
	}

	/**
	 * Follows the same close order, retry and rollback rules, here for the standard JDBC
	 * Connection, CallableStatement and ResultSet types.
	 */
	public static void release_callableStatement(Connection conn, CallableStatement cs, ResultSet rs){
		try{
			if ( rs != null ) { rs.close(); rs = null; }
		}catch(SQLException ee){
			ee.printStackTrace();
			try{
				if ( rs != null ) { rs.close(); rs = null; }
			}catch(SQLException ee2){
				ee2.printStackTrace();
				rs = null;
			}
		}

		try{
			if ( cs != null ) { cs.close(); cs = null; }
		}catch(SQLException ee){
			ee.printStackTrace();
			try{
				if ( cs != null ) { cs.close(); cs = null; }
			}catch(SQLException ee2){
				ee2.printStackTrace();
				cs = null;
			}
		}

		try{
			if ( conn != null ) { conn.close(); conn = null; }
		}catch(SQLException ee){
			ee.printStackTrace();
			try{
				if ( conn != null && !conn.isClosed() && !conn.isReadOnly())
					conn.rollback();
			}catch(SQLException ee2){
				ee2.printStackTrace();
			}
			try{
				if ( conn != null ) { conn.close(); conn = null; }
			}catch(SQLException ee2){
				ee2.printStackTrace();
				conn = null;
			}
		}
	}


	/**
	 * Reads a whole CLOB column, found by label, into a String with getSubString starting at
	 * position 1, because CLOB positions are one-based. A SQL NULL or zero-length CLOB gives an
	 * empty string. Errors are printed to stderr and ErrorLog, then rethrown.
	 */
	public static String getClobData(ResultSet rs,String name ) throws SQLException, Exception
	{
		Clob dataClob = null;
		String dataStr = null;
		long dataLength = 0;

		try
		{
			dataClob = rs.getClob(name);
			if(dataClob != null){
				dataLength = dataClob.length();
			}
			if(dataLength != 0)
			{
				// The length is cast to int because getSubString takes an int count.
				dataStr = dataClob.getSubString(1, (int)dataLength);
			}

		}
		catch (SQLException ex)
		{
			System.err.print("DBUtil getClobData() SQLException: " + ex.toString());
			ErrorLog.log("DBUtil getClobData() SQLException: " + ex.toString());
			throw ex;
		}
		catch (Exception e)
		{
			System.err.print("DBUtil getClobData() Exception: " + e.toString());
			ErrorLog.log("DBUtil getClobData() Exception: " + e.toString());
			throw e;
		}

		if(dataStr == null) dataStr = "";

		return dataStr;
	}


}
