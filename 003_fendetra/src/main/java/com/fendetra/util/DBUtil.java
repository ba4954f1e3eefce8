/*
 * Static helpers that build SQL text from table names and clause fragments, run it over JDBC, and
 * turn the results into Matrix rows, lists or a CastableMap keyed by column name. A select call
 * returns a QueryResult holding both the ResultSet and its Statement. The toMatrix, toList and
 * toMap converters read that QueryResult and close it in a finally block, so each QueryResult can
 * be converted only once. Connections are borrowed from and returned to ConnectionPool by pool id,
 * and getConn switches them to auto-commit, so each insert, update or delete on such a connection
 * commits on its own. The count, max and sequence helpers report failure as -1 instead of
 * throwing. The release methods close result sets, statements and connections in that order and
 * print close errors rather than raising them.
 */
package com.fendetra.util;

import com.fendetra.ormap.ConnectionPool;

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

/**
 * All members are static and the class keeps no mutable state, so every call works only on the
 * Connection, QueryResult or ResultSet passed to it.
 */
public class DBUtil {

  public static final String COMDB = "@comdb";
  public static final String MGDB = "@tax2mgdb";
  public static final String MARTDB = "@tax2imlsdb";
  public static final boolean DEBUG = true;

  public static final String HEADOFFICE_CODE = "01";
  public static final String MART_CODE       = "06";
  public static final String SHOPPING_CODE   = "02";
  public static final String BOOK_CODE       = "03";

  /**
   * Manual timing run of a two-step paging scheme. First the ordered key column of TALK_FREE_BOARD
   * is loaded into a one-column Matrix. Then the keys for one page are joined into an IN list, and
   * only those rows are selected. Each step prints its elapsed milliseconds, measured as the
   * difference of two Date readings.
   */
  public static void main(String[] args) throws Exception {
    Matrix pagingIndex;
    Connection conn = getConn("dunkki_jturbo", "Paging Index Test");

    Date startTime = new Date();
    QueryResult qr = select("TALK_FREE_BOARD", "board_seq", null, "group_seq desc, order_seq desc", conn);
    // The name and type strings must list the same number of entries in the same order, because
    // toMatrix reads the type at each name index; here there is one STRING column.
    pagingIndex = DBUtil.toMatrix("board_seq", "STRING", qr);
    Date endTime = new Date();
    long time = endTime.getTime()-startTime.getTime();

    System.out.println("시간 : "+time+" ms");
    
    int pageSize = 20;
    int pageNo = 1;
    // For pageSize 20 and pageNo 1 the index range is 0..19 inclusive; pageNo 3 would give 40..59.
    // The loop below reads every index in that range from the index Matrix.
    int startIndex = pageSize * (pageNo - 1);
    int endIndex = (pageSize * pageNo) - 1;

    String order_by = "group_seq desc, order_seq desc";

    // Each key is quoted and comma-joined, and the closing parenthesis is added only after the
    // last index, giving board_seq IN ('..','..',...) with twenty quoted keys.
    String selectString = "board_seq IN (";
    for (int i = startIndex; i <= endIndex; i++) {
      selectString += "'"+pagingIndex.get(i,0)+"'";
      if(i != endIndex){
        selectString += ",";
      }else {
        selectString += ")";
      }
    }
      
    System.out.println(selectString+" : "+order_by);

    startTime = new Date();
    // The ordering is applied again because an IN list does not keep the order in which its keys
    // were written.
    qr = select("TALK_FREE_BOARD", "board_seq, subject, read_num", selectString, order_by, conn);
    Matrix pageMatrix = DBUtil.toMatrix("board_seq, subject, read_num", "STRING, STRING, STRING", qr);
    endTime = new Date();
    time = endTime.getTime()-startTime.getTime();

    System.out.println("시간 : "+time+" ms");
    System.out.println(pageMatrix);
    
    // The connection goes back to the pool under the same id and invoker label it was taken with.
    freeConn("dunkki_jturbo", conn, "Paging Index Test");
  }

  /**
   * Returns the column labels of a table by running select * and reading only the result metadata;
   * no rows are fetched. A null or blank name returns an empty array without touching the
   * connection. Any failure is printed, and the labels collected so far are returned, so a missing
   * table yields an empty array rather than an exception.
   */
  public static String[] getColumnList(String tableName, Connection con) {
    Statement stmt = null;
    ResultSet rs = null;
    List ret = new ArrayList();

    try {
      // Returning here leaves stmt and rs null, which the finally block checks before closing
      // them.
      if(tableName == null || "".equals(tableName.trim())) return (String[])ret.toArray(new String[ret.size()]);
      
      stmt = con.createStatement();
      rs = stmt.executeQuery("select * from " + tableName);
      ResultSetMetaData rsmd = rs.getMetaData();
      // JDBC column indexes start at 1, so the loop runs from 1 to getColumnCount inclusive.
      for (int i = 1; i <= rsmd.getColumnCount(); i++) {
        ret.add(rsmd.getColumnLabel(i));
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    finally {
      // Close errors are swallowed so they cannot replace the array being returned.
      try {  if (stmt != null) stmt.close(); if (rs != null) rs.close();} catch (Exception e) {}
    }
    return (String[])ret.toArray(new String[ret.size()]);
  }

  /**
   * Copies every remaining row of the QueryResult into a Matrix. Column i+1 of the ResultSet is
   * converted by the i-th entry of the comma-separated type list: STRING, DATE, INTEGER, FLOAT,
   * LONG, DOUBLE or BLOB, in any letter case. Columns are read by position, so the name order must
   * match the select list. The type list must have at least as many entries as the name list.
   */
  public static Matrix toMatrix(String columnNameStr, String columnTypeStr, QueryResult queryResult) throws
      SQLException {
    try {
      ResultSet rs = queryResult.getResultSet();
      Matrix matrix = new Matrix(columnNameStr);
      List nameList = StringUtil.toList(columnNameStr, ",");
      List typeList = StringUtil.toList(columnTypeStr, ",");
      while (rs.next()) {
        List newRow = new ArrayList();
        for (int i = 0; i < nameList.size(); i++) {
          // Type names are compared after upper-casing, so 'string' and 'String' both match
          // STRING.
          String columnType = ((String)typeList.get(i)).toUpperCase();
          if ("STRING".equals(columnType)) {
            newRow.add(rs.getString(i + 1));
          }
          else if ("DATE".equals(columnType)) {
            Timestamp ts = rs.getTimestamp(i + 1);
            // DATE reads a Timestamp and keeps its millisecond value in a java.sql.Date; SQL NULL
            // becomes a null entry.
            newRow.add(ts == null ? null : new java.sql.Date(ts.getTime()));
          }
          else if ("INTEGER".equals(columnType)) {
            // Numeric types are read as text and parsed by the wrapper constructor, so NULL stays
            // null. Text that does not parse, such as '1.5' for INTEGER, throws
            // NumberFormatException out of this method, and the finally block still closes the
            // QueryResult.
            String val = rs.getString(i + 1);
            newRow.add(val == null ? null : new Integer(val));
          }
          else if ("FLOAT".equals(columnType)) {
            String val = rs.getString(i + 1);
            newRow.add(val == null ? null : new Float(val));
          }
          else if ("LONG".equals(columnType)) {
            String val = rs.getString(i + 1);
            newRow.add(val == null ? null : new Long(val));
          }
          else if ("DOUBLE".equals(columnType)) {
            String val = rs.getString(i + 1);
            newRow.add(val == null ? null : new Double(val));
          }
          else if ("BLOB".equals(columnType)) {
            newRow.add(rs.getBlob(i + 1));
          }
          else {
            // An unknown type is only logged; no value is added to the row for that column.
            ErrorLog.println("Unknown Column Type : " + columnType);
          }
        }
        matrix.addRow(newRow);
      }
      return matrix;
    }
    finally {
      // This close runs whether conversion finished or threw, so the QueryResult cannot be read
      // again afterwards.
      queryResult.close();
    }
  }
  /**
   * Paged form of toMatrix. It skips (pageNo-1)*pageSize rows by calling next, then copies at most
   * pageSize rows. pageNo 0 means no paging, and every row is copied. Skipped rows are still
   * walked through the cursor one by one.
   */
  public static Matrix toMatrix(String columnNameStr, String columnTypeStr,QueryResult queryResult, int pageSize, int pageNo) throws
   SQLException {
     try {
       ResultSet rs = queryResult.getResultSet();
       Matrix matrix = new Matrix(columnNameStr);
       List nameList = StringUtil.toList(columnNameStr, ",");
       List typeList = StringUtil.toList(columnTypeStr, ",");
       // startIndex is 1-based: pageSize 10 and pageNo 3 give 21, so 20 rows are skipped. With
       // pageNo 0 it is 1-pageSize (for 10 that is -9), so the skip loop runs zero times and the
       // branch below reads everything.
       int startIndex = ((pageNo - 1)*pageSize) + 1;
       if(startIndex != 1){
         for(int i = 0 ; i < startIndex -1; i ++){
           rs.next();
         }
       }
       // pageNo 0 copies all rows with the same conversions as the unpaged toMatrix. Here DATE
       // calls getTimestamp twice, once for the null test and once for the value.
       if(pageNo == 0){
         while (rs.next()) {
           List newRow = new ArrayList();
           for (int i = 0; i < nameList.size(); i++) {
             String columnType = ((String)typeList.get(i)).toUpperCase();
             if ("STRING".equals(columnType)) {
               newRow.add(rs.getString(i + 1));
             }
             else if ("DATE".equals(columnType)) {
               newRow.add(rs.getTimestamp(i + 1) == null ? null : new java.sql.Date(rs.getTimestamp(i + 1).getTime()));
             }
             else if ("INTEGER".equals(columnType)) {
               newRow.add(rs.getString(i + 1) == null ? null : new Integer(rs.getString(i + 1)));
             }
             else if ("FLOAT".equals(columnType)) {
               newRow.add(rs.getString(i + 1) == null ? null : new Float(rs.getString(i + 1)));
             }
             else if ("LONG".equals(columnType)) {
               newRow.add(rs.getString(i + 1) == null ? null : new Long(rs.getString(i + 1)));
             }
             else if ("DOUBLE".equals(columnType)) {
               newRow.add(rs.getString(i + 1) == null ? null : new Double(rs.getString(i + 1)));
             }
             else if ("BLOB".equals(columnType)) {
               newRow.add(rs.getBlob(i + 1));
             }
             else {
               ErrorLog.println("Unknown Column Type : " + columnType);
             }
           }
           matrix.addRow(newRow);
         }
         return matrix;
       }
       int count = 0;
       // next is evaluated before the counter. With pageSize 20 the loop moves the cursor 21 times
       // but adds rows only while count runs 0..19, so the row after the page is fetched and not
       // added.
       while(rs.next() && count++ < pageSize){
         List newRow = new ArrayList();

         for (int i = 0; i < nameList.size(); i++) {

         String columnType = ((String)typeList.get(i)).toUpperCase();

         if ("STRING".equals(columnType)) {

           newRow.add(rs.getString(i + 1));

         }

         else if ("DATE".equals(columnType)) {

           newRow.add(rs.getTimestamp(i + 1) == null ? null : new java.sql.Date(rs.getTimestamp(i + 1).getTime()));

         }

         else if ("INTEGER".equals(columnType)) {

           newRow.add(rs.getString(i + 1) == null ? null : new Integer(rs.getString(i + 1)));

         }

         else if ("FLOAT".equals(columnType)) {

           newRow.add(rs.getString(i + 1) == null ? null : new Float(rs.getString(i + 1)));

         }

         else if ("LONG".equals(columnType)) {

           newRow.add(rs.getString(i + 1) == null ? null : new Long(rs.getString(i + 1)));

         }

         else if ("DOUBLE".equals(columnType)) {

           newRow.add(rs.getString(i + 1) == null ? null : new Double(rs.getString(i + 1)));

         }

         else if ("BLOB".equals(columnType)) {

           newRow.add(rs.getBlob(i + 1));

         }

         else {

           // In this branch an unknown type is written to InfoLog; the other converters use
           // ErrorLog.
           InfoLog.println("Unknown Column Type : " + columnType);

         }

         }

         matrix.addRow(newRow);
       }
       return matrix;
     }
     finally {
       queryResult.close();
     }
   }

  /**
   * Collects only column 1 of every row, converted by the single type name, so the wanted column
   * must come first in the select list.
   */
  public static List toList(String columnName, String columnType, QueryResult queryResult) throws
      SQLException {
    try {
      ResultSet rs = queryResult.getResultSet();
      List list = new ArrayList();
      // The type is upper-cased once before the loop. An unknown type logs once per row and adds
      // nothing, so the list comes back empty.
      columnType = columnType.toUpperCase();
      while (rs.next()) {
        if ("STRING".equals(columnType)) {
          list.add(rs.getString(1));
        }
        else if ("DATE".equals(columnType)) {
          list.add(rs.getTimestamp(1) == null ? null : new java.sql.Date(rs.getTimestamp(1).getTime()));
        }
        else if ("INTEGER".equals(columnType)) {
          list.add(rs.getString(1) == null ? null : new Integer(rs.getString(1)));
        }
        else if ("FLOAT".equals(columnType)) {
          list.add(rs.getString(1) == null ? null : new Float(rs.getString(1)));
        }
        else if ("LONG".equals(columnType)) {
          list.add(rs.getString(1) == null ? null : new Long(rs.getString(1)));
        }
        else if ("DOUBLE".equals(columnType)) {
          list.add(rs.getString(1) == null ? null : new Double(rs.getString(1)));
        }
        else if ("BLOB".equals(columnType)) {
          list.add(rs.getBlob(1));
        }
        else {
          ErrorLog.println("Unknown Column Type : " + columnType);
        }
      }
      return list;
    }
    finally {
      queryResult.close();
    }
  }
  /**
   * Applies the same paging rules as the paged toMatrix to column 1. pageNo 0 returns all rows.
   * Otherwise (pageNo-1)*pageSize rows are skipped and up to pageSize rows are returned; for
   * example, pageSize 5 and pageNo 2 return rows 6..10 when they exist.
   */
  public static List toList(String columnName, String columnType, QueryResult queryResult, int pageSize, int pageNo) throws
   SQLException {
     try {
       ResultSet rs = queryResult.getResultSet();
       List list = new ArrayList();
       int startIndex = ((pageNo - 1)*pageSize) + 1;
       if(startIndex != 1){
         for(int i = 0 ; i < startIndex -1; i ++){
           rs.next();
         }
       }
       
       columnType = columnType.toUpperCase();
       if(pageNo == 0){
         while (rs.next()) {
           if ("STRING".equals(columnType)) {
             list.add(rs.getString(1));
           }
           else if ("DATE".equals(columnType)) {
             list.add(rs.getTimestamp(1) == null ? null : new java.sql.Date(rs.getTimestamp(1).getTime()));
           }
           else if ("INTEGER".equals(columnType)) {
             list.add(rs.getString(1) == null ? null : new Integer(rs.getString(1)));
           }
           else if ("FLOAT".equals(columnType)) {
             list.add(rs.getString(1) == null ? null : new Float(rs.getString(1)));
           }
           else if ("LONG".equals(columnType)) {
             list.add(rs.getString(1) == null ? null : new Long(rs.getString(1)));
           }
           else if ("DOUBLE".equals(columnType)) {
             list.add(rs.getString(1) == null ? null : new Double(rs.getString(1)));
           }
           else if ("BLOB".equals(columnType)) {
             list.add(rs.getBlob(1));
           }
           else {
             ErrorLog.println("Unknown Column Type : " + columnType);
           }
         }
         return list;
       }
       int count = 0;
       // As in the paged toMatrix, next runs before the counter test, so the row after the page is
       // fetched but not added.
       while(rs.next() && count++ < pageSize){
         if ("STRING".equals(columnType)) {
           list.add(rs.getString(1));
         }
         else if ("DATE".equals(columnType)) {
           list.add(rs.getTimestamp(1) == null ? null : new java.sql.Date(rs.getTimestamp(1).getTime()));
         }
         else if ("INTEGER".equals(columnType)) {
           list.add(rs.getString(1) == null ? null : new Integer(rs.getString(1)));
         }
         else if ("FLOAT".equals(columnType)) {
           list.add(rs.getString(1) == null ? null : new Float(rs.getString(1)));
         }
         else if ("LONG".equals(columnType)) {
           list.add(rs.getString(1) == null ? null : new Long(rs.getString(1)));
         }
         else if ("DOUBLE".equals(columnType)) {
           list.add(rs.getString(1) == null ? null : new Double(rs.getString(1)));
         }
         else if ("BLOB".equals(columnType)) {
           list.add(rs.getBlob(1));
         }
         else {
           ErrorLog.println("Unknown Column Type : " + columnType);
         }
       }
       return list;
     }
     finally {
       queryResult.close();
     }
   }


  /**
   * Runs select and converts the first row to a CastableMap, returning null when no row matches.
   * The converter closes the QueryResult, so nothing needs releasing here.
   */
  public static CastableMap selectToMap(String tableName, String selectQuery, String whereQuery, String orderQuery, String columnNameStr, String columnTypeStr, Connection conn) throws SQLException {
    QueryResult qr = select(tableName, selectQuery, whereQuery, orderQuery, conn);
    return toMap(columnNameStr, columnTypeStr, qr);
  }


  /**
   * Runs select and then the paged toMatrix; pageNo 0 returns every row. selectQuery decides what
   * is fetched and columnNameStr only names the Matrix columns, so both should list the same
   * columns in the same order.
   */
  public static Matrix selectToMatrix(String tableName, String selectQuery, String whereQuery, String orderQuery, String columnNameStr, String columnTypeStr, int pageSize, int pageNo, Connection conn) throws SQLException {
    QueryResult qr = select(tableName, selectQuery, whereQuery, orderQuery, conn);
    return toMatrix(columnNameStr, columnTypeStr, qr , pageSize, pageNo);
  }

  /**
   * Reads only the first row and looks up each value by column name, unlike toMatrix, which reads
   * by position. Each name must therefore match a label in the select list. Further rows are
   * ignored, and an empty result returns null.
   */
  public static CastableMap toMap(String columnNameStr, String columnTypeStr, QueryResult queryResult) throws
      SQLException {
    try {
      ResultSet rs = queryResult.getResultSet();
      Map ret = new HashMap();
      List nameList = StringUtil.toList(columnNameStr, ",");
      List typeList = StringUtil.toList(columnTypeStr, ",");

      if (rs.next()) {
        for (int i = 0; i < nameList.size(); i++) {
          String columnName = (String)nameList.get(i);
          String columnType = ((String)typeList.get(i)).toUpperCase();
          if ("STRING".equals(columnType)) {
            ret.put(columnName, rs.getString(columnName));
          }
          else if ("DATE".equals(columnType)) {
            // DATE here returns the driver's java.sql.Date from getDate, whereas toMatrix builds
            // its Date from the full Timestamp milliseconds.
            ret.put(columnName, rs.getDate(columnName));
          }
          else if ("INTEGER".equals(columnType)) {
            ret.put(columnName, rs.getString(columnName) == null ? null : new Integer(rs.getString(columnName)));
          }
          else if ("FLOAT".equals(columnType)) {
            ret.put(columnName, rs.getString(columnName) == null ? null : new Float(rs.getString(columnName)));
          }
          else if ("LONG".equals(columnType)) {
            ret.put(columnName, rs.getString(columnName) == null ? null : new Long(rs.getString(columnName)));
          }
          else if ("DOUBLE".equals(columnType)) {
            ret.put(columnName, rs.getString(columnName) == null ? null : new Double(rs.getString(columnName)));
          }
          else if ("BLOB".equals(columnType)) {
            ret.put(columnName, rs.getBlob(columnName));
          }
          else {
            ErrorLog.println("Unknown Column Type : " + columnType);
          }
        }
        return new CastableMap(ret);
      }

      else {
        return null;
      }
    }
    finally {
      queryResult.close();
    }
  }


  /**
   * Builds 'update T set <updateQuery> [where <whereQuery>]' by concatenation and returns the
   * affected row count. A null whereQuery updates every row. Only null omits the clause; an empty
   * string still appends ' where '.
   */
  public static int update(String tableName, String updateQuery,
                           String whereQuery, Connection conn) throws
      SQLException {
    // The statement is created outside the try, so a failure here propagates without the failure
    // log below.
    Statement stmt = conn.createStatement();
    String query = null;
    try {
      if (whereQuery != null) {
        query = "update " + tableName + " set " + updateQuery + " where " +
            whereQuery;
      }
      else {
        query = "update " + tableName + " set " + updateQuery;
      }
      return stmt.executeUpdate(query);
    }
    catch (SQLException e) {
      ErrorLog.println("Update Failure : " + query + " : " + e.toString());
      e.printStackTrace();
      // The SQL is logged together with the error, and the exception is rethrown so callers still
      // see the failure.
      throw e;
    }
    finally {
      stmt.close();
    }
  }


  /**
   * Builds a parameterised update with one 'key=?' per map entry, then binds the values in a
   * second pass over the same unmodified map, which keeps placeholders and values aligned. For
   * example, entries name->'a' and reg->a Date give 'update T set name=?,reg=?' in the map's
   * iteration order. 'a' is bound as a string and the Date as a Timestamp.
   */
  public static int update(String tableName, Map updateMap, String whereQuery,
                           Connection conn) throws SQLException {
    String query = null;
    PreparedStatement pstmt = null;
    List streams = new ArrayList();
    try {
      String updateQuery = "";
      Iterator iter = updateMap.entrySet().iterator();
      while (iter.hasNext()) {
        Map.Entry entry = (Map.Entry)iter.next();
        // Keys go into the SQL text as written while values are bound, so each key must be a
        // column name of the table.
        updateQuery += entry.getKey() + "=?";
        if (iter.hasNext()) {
          updateQuery += ",";
        }
      }

      if (whereQuery != null) {
        query = "update " + tableName + " set " + updateQuery + " where " +
            whereQuery;
      }
      else {
        query = "update " + tableName + " set " + updateQuery;
      }
      pstmt = conn.prepareStatement(query);
      int pos = 1;
      Iterator pairIter = updateMap.entrySet().iterator();
      while (pairIter.hasNext()) {
        Map.Entry entry = (Map.Entry)pairIter.next();
        // A null value is bound through setString(null), which stores SQL NULL.
        if (entry.getValue() == null || entry.getValue() instanceof String) {
          pstmt.setString(pos, (String)entry.getValue());
        }
        else if (entry.getValue() instanceof java.util.Date) {
          pstmt.setTimestamp(pos,
                             new Timestamp( ( (java.util.Date) entry.getValue()).
                                           getTime()));
        }
        else if (entry.getValue() instanceof File) {
          // File values are streamed as binary, with the file length cast to int. The stream is
          // recorded so it can be closed after executeUpdate has read it.
          File file = (File)entry.getValue();
          BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
          streams.add(in);
          pstmt.setBinaryStream(pos, in,
                                (int)file.length());
        }
        else {
          // Any other object, such as an Integer, is bound as its toString text.
          pstmt.setString(pos, entry.getValue().toString());
        }
        pos++;
      }
      return pstmt.executeUpdate();
    }
    catch (SQLException e) {
      ErrorLog.println("Update Failure : " + query + " : " + e.toString());
      e.printStackTrace();
      throw e;
    }
    catch (FileNotFoundException fnfe) {
      ErrorLog.println("File Not Found : " + fnfe.toString());
      fnfe.printStackTrace();
      // A missing file is reported by returning -1 rather than throwing, so callers must check for
      // -1 as well as for 0 rows.
      return -1;
    }
    finally {
      // Streams are closed before the statement, and only after execution has finished or failed,
      // because the driver reads them while executing.
      closeStreams(streams);
      if (pstmt != null) pstmt.close();
    }
  }

  /**
   * Insert a record to database.
   * @param tableName String: 테이블명
   * @param columnQuery String: 컬럼명
   * @param valueQuery String: 데이터값
   * @param conn Connection
   * @return int: 질의결과
   * @throws SQLException
   */

  public static int insert(String tableName, String columnQuery,
                           String valueQuery, Connection conn) throws
      SQLException {
    // A null columnQuery produces 'insert into T values (...)', so valueQuery must then give every
    // column in table order. The values text is used as written, so string values must already
    // carry their quotes.
    Statement stmt = conn.createStatement();
    String query = null;
    try {
      if (columnQuery != null) {
        query = "insert into " + tableName + " (" + columnQuery +
            ")  values (" + valueQuery + ")";
      }
      else {
        query = "insert into " + tableName + " values (" + valueQuery + ")";
      }
      return stmt.executeUpdate(query);
    }
    catch (SQLException e) {
      ErrorLog.println("Insert Failure : " + query + " : " + e.toString());
      e.printStackTrace();
      throw e;
    }
    finally {
      stmt.close();
    }
  }

  /**
   * Parameterised insert that mirrors the map form of update. One pass over the map builds the
   * column list and the '?' list, and a second pass binds the values in the same order. Two
   * entries give 'insert into T (a,b)  values (?,?)'; an empty map produces 'insert into T ()
   * values ()'.
   */
  public static int insert(String tableName, Map insertMap,
                           Connection conn) throws SQLException {
    String query = null;
    PreparedStatement pstmt = null;
    List streams = new ArrayList();
    try {
      String columnQuery = "";
      String valueQuery = "";
      Iterator iter = insertMap.entrySet().iterator();
      while (iter.hasNext()) {
        Map.Entry entry = (Map.Entry)iter.next();
        columnQuery += entry.getKey();
        valueQuery += "?";
        if (iter.hasNext()) {
          columnQuery += ",";
          valueQuery += ",";
        }
      }

      query = "insert into " + tableName + " (" + columnQuery +
          ")  values (" + valueQuery + ")";
      pstmt = conn.prepareStatement(query);
      int pos = 1;
      Iterator pairIter = insertMap.entrySet().iterator();
      while (pairIter.hasNext()) {
        Map.Entry entry = (Map.Entry)pairIter.next();
        if (entry.getValue() == null || entry.getValue() instanceof String) {
          pstmt.setString(pos, (String)entry.getValue());
        }
        else if (entry.getValue() instanceof java.util.Date) {
          pstmt.setTimestamp(pos,
                             new Timestamp( ( (java.util.Date) entry.getValue()).
                                           getTime()));
        }
        else if (entry.getValue() instanceof File) {
          File file = (File)entry.getValue();
          // Unlike the map form of update, this file stream is not buffered; it is still closed in
          // the finally block.
          FileInputStream in = new FileInputStream(file);
          streams.add(in);
          pstmt.setBinaryStream(pos, in,
                                (int)file.length());
        }
        else {
          pstmt.setString(pos, entry.getValue().toString());
        }
        pos++;
      }

      return pstmt.executeUpdate();

    }
    catch (SQLException e) {
      ErrorLog.println("Insert Failure : " + query + " : " + e.toString());
      e.printStackTrace();
      throw e;
    }
    catch (FileNotFoundException fnfe) {
      ErrorLog.println("File Not Found : " + fnfe.toString());
      fnfe.printStackTrace();
      return -1;
    }
    finally {
      closeStreams(streams);
      if (pstmt != null) pstmt.close();
    }
  }


  /**
   * Tries to close every stream in the list, ignoring individual close errors so one failure does
   * not leave the rest open.
   */
  private static void closeStreams(List streams) {
    for (int i = 0; i < streams.size(); i++) {
      try { ((java.io.InputStream)streams.get(i)).close(); } catch (Exception e) {}
    }
  }

  /**
   * Deletes the rows matching whereQuery and returns their count; a null whereQuery deletes every
   * row of the table. Failures are logged with the SQL and rethrown.
   */
  public static int delete(String tableName, String whereQuery,
                           Connection conn) throws SQLException {
    Statement stmt = null;
    String query = null;
    try {
      stmt = conn.createStatement();
      if (whereQuery != null) {
        query = "delete from " + tableName + " where " + whereQuery;
      }
      else {
        query = "delete from " + tableName;
      }
      return stmt.executeUpdate(query);
    }
    catch (SQLException e) {
      ErrorLog.println("Delete Failure : " + query + " : " + e.toString());
      e.printStackTrace();
      throw e;
    }
    finally {
      if (stmt != null) stmt.close();
    }
  }


  /**
   * Builds and runs a select and returns a QueryResult that owns both the open ResultSet and its
   * Statement. The caller must pass it to a converter or close it, or the statement stays open.
   * The statement is closed here only on failure, before the exception is rethrown.
   */
  public static QueryResult select(String tableName, String selectQuery,
                                   String whereQuery, String orderQuery, Connection
                                   conn) throws SQLException {
    Statement stmt = conn.createStatement();
    String query = null;
    ResultSet rs = null;
    try {
      // later matches overwrite earlier ones: a null or empty where clause ends up omitted
      if ((whereQuery != null || !"".equals(whereQuery)) && orderQuery != null) {
        query = "select " + selectQuery + " from " + tableName + " where " +
            whereQuery + " order by " + orderQuery;
      }
      // Trace: with whereQuery null and orderQuery 'a desc', the first test sets a where form and
      // this one replaces it with 'select ... from T order by a desc'. With whereQuery 'x=1' and
      // orderQuery null, only the third test's text survives.
      if ((whereQuery == null || "".equals(whereQuery)) && orderQuery != null) {
        query = "select " + selectQuery + " from " + tableName +
            " order by " + orderQuery;
      }
      if ((whereQuery != null || !"".equals(whereQuery)) && orderQuery == null) {
        query = "select " + selectQuery + " from " + tableName + " where " +
            whereQuery;
      }
      if ((whereQuery == null || "".equals(whereQuery)) && orderQuery == null) {
        query = "select " + selectQuery + " from " + tableName;
      }

      rs = stmt.executeQuery(query);
    }
    catch (SQLException e) {
      if (rs != null) {
        rs.close();
      }
      rs = null;
      stmt.close();
      stmt = null;
      ErrorLog.println("Select Failure : " + query + " : " + e.toString());
      e.printStackTrace();
      throw e;
    }
    // The statement is handed over open, because closing a Statement also closes its ResultSet.
    return new QueryResult(rs, stmt);
  }



  /**
   * Returns max+1 as the next sequence value, for example 42 when the max is 41. For an empty
   * table max is NULL, which getInt reads as 0, so the first value is 1. A -1 failure from getMax
   * becomes 0.
   */
  public static int getSeq(String table, String column, Connection conn) {
    int max = getMax(table, column, conn);
    max = max + 1;
    return max;
  }

  /**
   * Same as above for a CConnection. A null wrapper or null inner connection makes getMax return
   * -1, so this returns 0.
   */
  public static int getSeq(String table, String column, CConnection conn) {
    int max = getMax(table, column, conn);
    max = max + 1;
    return max;
  }

  /**
   * Borrows a connection for the pool id under the invoker label 'anonymous' and switches it to
   * auto-commit, so statements run through this class commit one by one.
   */
  public static Connection getConn(String connId) throws Exception, SQLException {
    Connection conn = ConnectionPool.getConnection(connId, "anonymous");
    conn.setAutoCommit(true);
    return conn;
  }

  public static Connection getConn(String connId, String invoker) throws
      SQLException, Exception {
    Connection conn = ConnectionPool.getConnection(connId, invoker);
    conn.setAutoCommit(true);
    return conn;
  }

  /**
   * Object-invoker overload; the matching freeConn overload takes the same kind of invoker.
   */
  public static Connection getConn(String connId, Object invoker) throws
      SQLException, Exception {
    Connection conn = ConnectionPool.getConnection(connId, invoker);
    conn.setAutoCommit(true);
    return conn;
  }

  /**
   * Returns a connection to the pool id it came from under 'anonymous', matching the one-argument
   * getConn.
   */
  public static void freeConn(String connId, Connection conn) throws
      SQLException {
    ConnectionPool.freeConnection(connId, conn, "anonymous");
  }

  public static void freeConn(String connId, Connection conn, String invoker) throws
      SQLException {
    ConnectionPool.freeConnection(connId, conn, invoker);
  }

  public static void freeConn(String connId, Connection conn, Object invoker) throws
      SQLException {
    ConnectionPool.freeConnection(connId, conn, invoker);
  }

  /**
   * Returns max(column) over the whole table as an int. It returns 0 when the aggregate has no row
   * or is NULL, because getInt reads NULL as 0. It returns -1 when conn is null or any step fails;
   * errors go to ErrorLog and are not thrown.
   */
  public static int getMax(String table, String column, Connection conn) {
    Statement stmt = null;
    ResultSet rs = null;
    int maxno;

    if (conn == null) {
      ErrorLog.log("Connection Failure");
      return -1;
    }

    try {
      stmt = conn.createStatement();
      String sqlstring = "select max(" + column + ") from " + table;
      rs = stmt.executeQuery(sqlstring);
      if (rs.next()) {
        maxno = rs.getInt(1);
      }
      else {
        return 0;
      }
    }
    catch (Exception ex) {
      ErrorLog.log("Error in get max: " + ex);
      return -1;
    }
    finally {
      // Closing is best effort. Any exception here is swallowed, including the one from a null
      // stmt after a failed createStatement, so the computed value or -1 is still returned.
      try {
        stmt.close();
        rs.close();
      }
      catch (Exception ex) {}
    }
    return maxno;
  }

  /**
   * Checks both the wrapper and its inner Connection before delegating, so the same -1 and 0 rules
   * apply.
   */
  public static int getMax(String table, String column, CConnection conn) {
    if(conn==null||conn.getConnection()==null) {
       ErrorLog.log("Connection Failure");
       return -1;
    }
    return getMax(table,column,conn.getConnection());
  }

  /**
   * Like getMax above, with an optional filter; a null or empty whereQuery drops the where clause.
   * For example, column seq with 'grp=3' gives 'select max(seq) from T where grp=3'.
   */
  public static int getMax(String table, String column, String whereQuery, Connection conn) {
    Statement stmt = null;
    ResultSet rs = null;
    int maxno;

    if (conn == null) {
      ErrorLog.log("Connection Failure");
      return -1;
    }

    try {
      stmt = conn.createStatement();
      String sqlstring;
      if (whereQuery == null || "".equals(whereQuery)){
         sqlstring = "select max(" + column + ") from " + table;
      }else{
         sqlstring = "select max(" + column + ") from " + table + " where " +whereQuery;
      }

      rs = stmt.executeQuery(sqlstring);
      if (rs.next()) {
        maxno = rs.getInt(1);
      }
      else {
        return 0;
      }
    }
    catch (Exception ex) {
      ErrorLog.log("Error in get max: " + ex);
      return -1;
    }
    finally {
      try {
        stmt.close();
        rs.close();
      }
      catch (Exception ex) {}
    }
    return maxno;
  }

  public static int getMax(String table, String column, String whereQuery, CConnection conn) {
    if(conn==null||conn.getConnection()==null) {
       ErrorLog.log("Connection Failure");
       return -1;
    }
    return getMax(table,column,whereQuery,conn.getConnection());
  }

  /**
   * Counts all rows of the table. Returns -1 on a null connection or any error, which no real
   * count can equal.
   */
  public static int getCount(String table, Connection conn) {
    Statement stmt = null;
    ResultSet rs = null;
    int maxno;

    if (conn == null) {
      ErrorLog.log("Connection Failure");
      return -1;
    }
    
    try {
      stmt = conn.createStatement();
      String sqlstring = "select count(*) from " + table;
      rs = stmt.executeQuery(sqlstring);
      if (rs.next()) {
        maxno = rs.getInt(1);
      }
      else {
        return 0;
      }
    }
    catch (Exception ex) {
      ErrorLog.log("Error in get count: " + ex);
      return -1;
    }
    finally {
      try {
        stmt.close();
        rs.close();
      }
      catch (Exception ex) {}
    }
    return maxno;
  }

  public static int getCount(String table, CConnection conn) {
    if(conn==null||conn.getConnection()==null) {
       ErrorLog.log("Connection Failure");
       return -1;
    }
    return getCount(table, conn.getConnection());
  }

  /**
   * Counts the rows matching whereQuery; a null or empty whereQuery counts the whole table.
   */
  public static int getCount(String table, String whereQuery, Connection conn) {
    Statement stmt = null;
    ResultSet rs = null;
    int maxno;

    if (conn == null) {
      ErrorLog.log("Connection Failure");
      return -1;
    }

    try {
      stmt = conn.createStatement();
      String sqlstring;
      if (whereQuery == null || "".equals(whereQuery)){
         sqlstring = "select count(*) from " + table;
      }else{
         sqlstring = "select count(*) from " + table + " where " +whereQuery;
      }

      rs = stmt.executeQuery(sqlstring);
      if (rs.next()) {
        maxno = rs.getInt(1);
      }
      else {
        return 0;
      }
    }
    catch (Exception ex) {
      ErrorLog.log("Error in get count: " + ex);
      return -1;
    }
    finally {
      try {
        stmt.close();
        rs.close();
      }
      catch (Exception ex) {}
    }
    return maxno;
  }
  /**
   * Unlike getCount, the filter text is appended straight after the table name with no ' where '
   * added, so the caller supplies it, leading space included. Table 'T' with ' where a=1' gives
   * 'select count(*) from T where a=1'. The text may also add further tables or aliases before its
   * where.
   */
  public static int getCountNon(String table, String whereQuery, Connection conn) {
    Statement stmt = null;
    ResultSet rs = null;
    int maxno;
    
    if (conn == null) {
      ErrorLog.log("Connection Failure");
      return -1;
    }
    
    try {
      stmt = conn.createStatement();
      String sqlstring;
      if (whereQuery == null || "".equals(whereQuery)){
        sqlstring = "select count(*) from " + table;
      }else{
        sqlstring = "select count(*) from " + table + whereQuery ;
      }
      
      rs = stmt.executeQuery(sqlstring);
      if (rs.next()) {
        maxno = rs.getInt(1);
      }
      else {
        return 0;
      }
    }
    catch (Exception ex) {
      ErrorLog.log("Error in get count: " + ex);
      return -1;
    }
    finally {
      try {
        stmt.close();
        rs.close();
      }
      catch (Exception ex) {}
    }
    return maxno;
  }

  /**
   * These wrapper overloads check the CConnection and its inner connection, then delegate.
   */
  public static int getCount(String table, String whereQuery, CConnection conn) {
    if(conn==null||conn.getConnection()==null) {
       ErrorLog.log("Connection Failure");
       return -1;
    }
    return getCount(table, whereQuery, conn.getConnection() );
  }

  public static int getCountNon(String table, String whereQuery, CConnection conn) {
    if(conn==null||conn.getConnection()==null) {
      ErrorLog.log("Connection Failure");
      return -1;
    }
    return getCountNon(table, whereQuery, conn.getConnection() );
  }

  /**
   * count(column) counts only the non-NULL values of that column, unlike count(*); three rows with
   * one NULL in the column give 2.
   */
  public static int getCount(String table, String column, String whereQuery, Connection conn) {
    Statement stmt = null;
    ResultSet rs = null;
    int maxno;

    if (conn == null) {
      ErrorLog.log("Connection Failure");
      return -1;
    }

    try {
      stmt = conn.createStatement();
      String sqlstring;
      if (whereQuery == null || "".equals(whereQuery)){
         sqlstring = "select count(" + column + ") from " + table;
      }else{
         sqlstring = "select count(" + column + ") from " + table + " where " +whereQuery;
      }

      rs = stmt.executeQuery(sqlstring);
      if (rs.next()) {
        maxno = rs.getInt(1);
      }
      else {
        return 0;
      }
    }
    catch (Exception ex) {
      ErrorLog.log("Error in get count: " + ex);
      return -1;
    }
    finally {
      try {
        stmt.close();
        rs.close();
      }
      catch (Exception ex) {}
    }
    return maxno;
  }

  public static int getCount(String table, String column, String whereQuery, CConnection conn) {
    if(conn==null||conn.getConnection()==null) {
       ErrorLog.log("Connection Failure");
       return -1;
    }
    return getCount(table, column, whereQuery, conn.getConnection() );
  }

  /**
   * Reads the database's current time with 'select sysdate from DUAL', taking the column labelled
   * sysdate as a Timestamp. Unlike the count helpers it throws when the connection is missing or
   * the query fails. It returns null only if no row comes back.
   */
  public static Timestamp getSysdate(CConnection conn) throws Exception {
    CStatement stmt = null;
    CResultSet rs = null;
    Timestamp sysdate = null;

    if(conn==null||conn.getConnection()==null) {
       ErrorLog.log("Connection Failure");
       throw new Exception("DB 연결 실패");
    }

    try {
      stmt = conn.createStatement();
      String sqlstring = "select sysdate from DUAL ";
      rs = stmt.executeQuery(sqlstring);
      if (rs.next()) {
        sysdate = rs.getTimestamp("sysdate");
      }
      else {
        return null;
      }
    }
    catch (Exception ex) {
      ErrorLog.log("Error in getSysdate: " + ex);
      throw ex;
    }
    finally {
      // Each close has its own try, so a failure closing the statement does not skip closing the
      // result set.
      try { stmt.close(); }       catch (Exception ex) {}
      try { rs.close();   }       catch (Exception ex) {}
    }
    return sysdate;
  }

  /**
   * The release overloads route to one of three helpers by the kind of statement given, passing
   * null for the parts not supplied; each helper skips nulls.
   */
  public static void release(CConnection conn) {
    release_preparedStatement(conn, null, null);
  }

  public static void release(CResultSet rs) {
    release_preparedStatement(null, null, rs);
  }

  public static void release(CConnection conn, CPreparedStatement ps) {
    release_preparedStatement(conn,ps,null);
  }
  public static void release(CPreparedStatement ps, CResultSet rs) {
    release_preparedStatement(null,ps,rs);
  }
  public static void release(CPreparedStatement ps) {
    release_preparedStatement(null,ps,null);
  }

  public static void release(CConnection conn, CStatement st) {
    release_statement(conn, st, null);
  }

  public static void release(CStatement st, CResultSet rs) {
    release_statement(null,st,rs);
  }
  public static void release(CStatement st) {
    release_statement(null,st,null);
  }

  /**
   * The CallableStatement overloads take plain JDBC types rather than the C-prefixed wrappers.
   */
  public static void release(Connection conn, CallableStatement cs) {
    release_callableStatement(conn, cs, null);
  }
  public static void release(CallableStatement cs, ResultSet rs) {
    release_callableStatement(null, cs, rs);
  }
  public static void release(CallableStatement cs) {
    release_callableStatement(null, cs, null);
  }


  /**
   * Closes the result set, then the statement, then the connection, so each child is closed before
   * the object that created it. A close error is printed and the close is tried once more; no
   * exception leaves the method.
   */
  public static void release_preparedStatement(CConnection conn, CPreparedStatement ps, CResultSet rs ) {
    try {
      if( rs!=null ) {
         rs.close();
         rs=null;
      }
    } catch (SQLException ee) {
        ee.printStackTrace();
        try {
            if ( rs != null ) { rs.close();  rs=null; }
        } catch (SQLException ee2 ) {
            ee2.printStackTrace();
            rs = null;
        }
    }

    try {
      if( ps!=null ) {
         ps.close();
         ps=null;
      }
    } catch (SQLException ee) {
        ee.printStackTrace();
        try {
            if ( ps != null ) { ps.close(); ps=null; }
        } catch (SQLException ee2 ) {
            ee2.printStackTrace();
            ps = null;
        }
    }

    try {
      if( conn!=null ) {
         conn.close();
         conn=null;
      }
    } catch (SQLException ee) {
        ee.printStackTrace();
        try {
            // If closing the connection failed and it is still open and writable, pending work is
            // rolled back before the second close attempt.
            if ( conn != null && !conn.isClosed() && !conn.isReadOnly() ) conn.rollback();
         } catch (SQLException ee2 ) {
            ee2.printStackTrace();
         }
        try {
          if (conn != null ) { conn.close(); conn=null; }
        } catch (SQLException ee2 ) {
            ee2.printStackTrace();
            conn = null;
        }
    }
  }

  /**
   * Same close order and retry rules as release_preparedStatement, applied to CStatement objects.
   */
  public static void release_statement(CConnection conn, CStatement st, CResultSet rs) {

    try {
      if( rs!=null ) {
        rs.close();
        rs=null;
      }
    } catch (SQLException ee) {
        ee.printStackTrace();
        try {
            if ( rs != null ) { rs.close(); rs=null; }
        } catch (SQLException ee2 ) {
            ee2.printStackTrace();
            rs = null;
        }
    }

    try {
      if( st!=null ) {
        st.close();
        st=null;
      }
    } catch (SQLException ee) {
        ee.printStackTrace();
        try {
            if ( st != null ) { st.close();  st=null; }
        } catch (SQLException ee2 ) {
            ee2.printStackTrace();
            st = null;
        }
    }

    try {
      if( conn!=null ) {
         conn.close();
         conn=null;
      }
    } catch (SQLException ee) {
        ee.printStackTrace();
        try {
            if ( conn != null && !conn.isClosed() && !conn.isReadOnly() ) conn.rollback();
         } catch (SQLException ee2 ) {
            ee2.printStackTrace();
         }
        try {
          if (conn != null ) { conn.close(); conn=null; }
        } catch (SQLException ee2 ) {
            ee2.printStackTrace();
            conn = null;
        }
    }
  }

  /**
   * Same close order and retry rules, applied to a JDBC CallableStatement, ResultSet and
   * Connection.
   */
  public static void release_callableStatement(Connection conn, CallableStatement cs, ResultSet rs) {

    try {
      if( rs!=null ) {
        rs.close();
        rs=null;
      }
    } catch (SQLException ee) {
        ee.printStackTrace();
        try {
            if ( rs != null ) { rs.close(); rs=null; }
        } catch (SQLException ee2 ) {
            ee2.printStackTrace();
            rs = null;
        }
    }

    try {
      if( cs!=null ) {
        cs.close();
        cs=null;
      }
    } catch (SQLException ee) {
        ee.printStackTrace();
        try {
            if ( cs != null ) { cs.close(); cs=null; }
        } catch (SQLException ee2 ) {
            ee2.printStackTrace();
            cs = null;
        }
    }

    try {
      if( conn!=null ) {
         conn.close();
         conn=null;
      }
    } catch (SQLException ee) {
        ee.printStackTrace();
        try {
            if ( conn != null && !conn.isClosed() && !conn.isReadOnly() ) conn.rollback();
         } catch (SQLException ee2 ) {
            ee2.printStackTrace();
         }
        try {
          if (conn != null ) { conn.close(); conn=null; }
        } catch (SQLException ee2 ) {
            ee2.printStackTrace();
            conn = null;
        }
    }
  }



/**
 * Reads a CLOB column by name and returns its full text; SQL NULL and an empty CLOB both come back
 * as an empty string. Errors are printed to stderr, logged to ErrorLog and rethrown.
 */
public static String getClobData(ResultSet rs, String name) throws SQLException, Exception {
    Clob dataClob = null;
    String dataStr = null;
    long dataLength = 0;
    try {
      dataClob = rs.getClob(name);
      if (dataClob != null) {
        dataLength = dataClob.length();
      }
      // dataLength stays 0 for a NULL column, so this check also keeps getSubString from being
      // called on a null Clob.
      if (dataLength == 0) {}
      else {
        // CLOB positions start at 1, so getSubString(1, length) takes the whole value; the length
        // is cast to int to fit that parameter.
        dataStr = dataClob.getSubString(1 , (int)dataLength) ;
      }
    } catch (SQLException ex) {
        System.err.print("DBUtil getClobData() SQLException: " + ex.toString());
        ErrorLog.log("DBUtil getClobData() SQLException: " + ex.toString());
        throw ex;
    } catch (Exception e) {
        System.err.print("DBUtil getClobData() Exception: " + e.toString());
        ErrorLog.log("DBUtil getClobData() Exception: " + e.toString());
        throw e;
    }
    if (dataStr == null) {
      dataStr = "";
    }

    return dataStr;
  }

}
