package com.fendetra.ormap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The SELECT action "view" of manager Item in ormap.properties: name = @name AND price >= @minPrice.
 */
class ActionTest {

	public static class Item {
		int seq;
		String name;
		int price;
		public int getSeq() { return seq; }
		public void setSeq(int seq) { this.seq = seq; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public int getPrice() { return price; }
		public void setPrice(int price) { this.price = price; }
	}

	@Test
	void selectBindsGivenVariablesAndDropsTheOthers() throws Exception {
		Connection conn = ConnectionPool.getConnection("test", this);
		Manager mgr = ManagerPool.getManager("Item", conn, this);
		try (Statement stmt = conn.createStatement()) {
			stmt.executeUpdate("drop table if exists t_ormap_item");
			stmt.executeUpdate("create table t_ormap_item (seq int, name varchar(20), price int)");
			Object[][] rows = { { 1, "pen", 500 }, { 2, "ink", 1500 }, { 3, "pen", 2000 } };
			try (PreparedStatement insert = conn.prepareStatement("insert into t_ormap_item values (?, ?, ?)")) {
				for (Object[] row : rows) {
					for (int i = 0; i < row.length; i++) insert.setObject(i + 1, row[i]);
					insert.executeUpdate();
				}
			}
			Action view = mgr.getAction("view");

			Map rule = new HashMap();
			rule.put("@name", "pen");
			rule.put("@minPrice", "1000");
			List found = view.getMultiple(rule, 0, 0);
			assertTrue(view.getCurrentQuery().contains(" WHERE name = ? AND price >= ? ORDER BY seq"), view.getCurrentQuery());
			assertEquals(1, found.size());
			assertEquals(3, ((Item) found.get(0)).getSeq());
			assertEquals(2000, ((Item) found.get(0)).getPrice());

			rule.remove("@minPrice");
			found = view.getMultiple(rule, 0, 0);
			assertEquals(2, found.size());
			assertEquals("pen", ((Item) found.get(1)).getName());

			assertEquals(3, view.getMultiple(new HashMap(), 0, 0).size());
		} finally {
			try (Statement stmt = conn.createStatement()) {
				stmt.executeUpdate("drop table if exists t_ormap_item");
			}
			ManagerPool.freeManager(mgr, this);
			ConnectionPool.freeConnection("test", conn, this);
		}
	}
}
