/*
 * Before each test, a connection is taken from pool test with the test object as holder and
 * t_dbutil is built afresh. After the test, the table is dropped and the connection is freed under
 * the same pool name and holder. The test writes three rows, renames one and deletes another, and
 * reads the two rows left through several DBUtil readers. It then checks that release closes a
 * result set and a statement, and that CPreparedStatement and CResultSet pass their calls through.
 */
package com.fendetra.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * 001's DBUtil over pool "test" of ormap.properties (MariaDB on 127.0.0.1).
 */
class DBUtilTest {
	Connection conn;

	@BeforeEach
	void createTable() throws Exception {
		conn = DBUtil.getConn("test", this);
		try (Statement stmt = conn.createStatement()) {
			// Dropping first keeps a table left by an aborted earlier run from making create table
			// fail.
			stmt.executeUpdate("drop table if exists t_dbutil");
			stmt.executeUpdate("create table t_dbutil (seq int primary key, name varchar(20), price int)");
		}
	}

	@AfterEach
	void dropTable() throws Exception {
		try (Statement stmt = conn.createStatement()) {
			stmt.executeUpdate("drop table t_dbutil");
		}
		DBUtil.freeConn("test", conn, this);
	}

	@Test
	void writesReadsAndReleases() throws Exception {
		for (int seq = 1; seq <= 3; seq++) {
			Map row = new HashMap();
			row.put("seq", Integer.valueOf(seq));
			row.put("name", "item" + seq);
			row.put("price", Integer.valueOf(seq * 100));
			assertEquals(1, DBUtil.insert("t_dbutil", row, conn));
		}
		Map change = new HashMap();
		change.put("name", "pen");
		assertEquals(1, DBUtil.update("t_dbutil", change, "seq = 2", conn));
		assertEquals(1, DBUtil.delete("t_dbutil", "seq = 3", conn));

		// Ordered by seq, the rows left are seq 1 with price 100 and seq 2 renamed pen. The type
		// list reads column 0 as Integer and column 2 as Long, hence Long.valueOf(100).
		Matrix rows = DBUtil.toMatrix("seq, name, price", "INTEGER, STRING, LONG",
			DBUtil.select("t_dbutil", "seq, name, price", null, "seq", conn));
		assertEquals(Integer.valueOf(2), rows.get(1, 0));
		assertEquals("pen", rows.get(1, 1));
		assertEquals(Long.valueOf(100), rows.get(0, 2));
		assertEquals("pen", DBUtil.selectToMap("t_dbutil", "name", "seq = 2", null, "name", "STRING", conn).get("name"));
		// Three rows inserted minus one deleted leaves a count of 2, and the highest seq left is
		// 2.
		assertEquals(2, DBUtil.getCount("t_dbutil", conn));
		assertEquals(2, DBUtil.getMax("t_dbutil", "seq", conn));

		// what the wrappers of 001 do with their statements
		PreparedStatement pstmt = conn.prepareStatement("select name from t_dbutil");
		ResultSet rs = pstmt.executeQuery();
		DBUtil.release(rs);
		DBUtil.release(pstmt);
		assertTrue(rs.isClosed() && pstmt.isClosed());

		CResultSet names = new CPreparedStatement(conn.prepareStatement("select name from t_dbutil order by seq"), "").executeQuery();
		assertTrue(names.next());
		names.setFetchDirection(CResultSet.FETCH_FORWARD);
		assertEquals(CResultSet.FETCH_FORWARD, names.getFetchDirection());
		assertEquals("item1", names.getString(1));
		names.close();
	}
}
