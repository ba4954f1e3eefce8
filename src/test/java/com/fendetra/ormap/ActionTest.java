/*
 * Runs the Item and Color managers' actions against tables created from ormap-schema.sql before
 * each test and dropped after it. A pooled connection is taken per test and returned with the same
 * owner. Each test borrows managers from ManagerPool and frees them in finally, so a failed
 * assertion never keeps one checked out. The tests cover how rule variables bind or drop out of a
 * SELECT, counting with GROUP BY, linked fetches in both directions, and single-row insert, update
 * and delete.
 */
package com.fendetra.ormap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendetra.ormap.sample.Color;
import com.fendetra.ormap.sample.Item;

import java.sql.Connection;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The actions of managers Item and Color in ormap.properties over the rows of ormap-schema.sql.
 * The SELECT action "view" of Item: name = @name AND price >= @minPrice.
 */
class ActionTest {
	/**
	 * Set anew in each setup, shared by that test's managers, and freed in teardown.
	 */
	Connection conn;

	@BeforeEach
	void createTables() throws Exception {
		// The owner passed here must match the one given to freeConnection.
		conn = ConnectionPool.getConnection("test", this);
		String schema = new String(getClass().getResourceAsStream("/ormap-schema.sql").readAllBytes(), "UTF-8");
		try (Statement stmt = conn.createStatement()) {
			// Splitting on ";" requires that no statement in the schema contains a semicolon;
			// blank pieces, such as the text after the last one, are skipped.
			for (String sql : schema.split(";")) {
				if (!sql.isBlank()) stmt.executeUpdate(sql);
			}
		}
	}

	@AfterEach
	void dropTables() throws Exception {
		try (Statement stmt = conn.createStatement()) {
			// Dropping both tables lets the next setup recreate them with only the schema's rows.
			stmt.executeUpdate("drop table ormap_color, ormap_item");
		}
		ConnectionPool.freeConnection("test", conn, this);
	}

	@Test
	void selectBindsGivenVariablesAndDropsTheOthers() throws Exception {
		Manager mgr = ManagerPool.getManager("Item", conn, this);
		try {
			Action view = mgr.getAction("view");

			Map rule = new HashMap();
			rule.put("@name", "pen");
			rule.put("@minPrice", "1000");
			List found = view.getMultiple(rule, 0, 0);
			// The query text is passed as the failure message, so a mismatch shows the SQL that
			// was actually built.
			assertTrue(view.getCurrentQuery().contains(" WHERE name = ? AND price >= ? ORDER BY seq"), view.getCurrentQuery());
			assertEquals(1, found.size());
			// Of the two pens, only seq 3 at price 2000 passes price >= 1000.
			assertEquals("3", ((Item) found.get(0)).getSeq());
			assertEquals(2000, ((Item) found.get(0)).getPrice());

			rule.remove("@minPrice");
			// Without @minPrice its condition leaves the WHERE clause, so both pens match;
			// ordering by seq puts seq 3 second.
			found = view.getMultiple(rule, 0, 0);
			assertEquals(2, found.size());
			assertEquals("pen", ((Item) found.get(1)).getName());

			// With no variables both conditions drop out and all three rows come back.
			assertEquals(3, view.getMultiple(new HashMap(), 0, 0).size());
		} finally {
			ManagerPool.freeManager(mgr, this);
		}
	}

	@Test
	void selectBindsANumberGivenAsVariable() throws Exception {
		Manager mgr = ManagerPool.getManager("Item", conn, this);
		try {
			Action view = mgr.getAction("view");
			Map rule = new HashMap();
			rule.put("@name", "pen");
			// An Integer bound in place of the text "1000" must select the same single row.
			rule.put("@minPrice", Integer.valueOf(1000));
			assertEquals(1, view.getMultiple(rule, 0, 0).size());
			assertEquals(1, view.getMultiple(rule, null, 0, 0).size());
			assertEquals(1, view.getCount(rule));
		} finally {
			ManagerPool.freeManager(mgr, this);
		}
	}

	@Test
	void countWithGroupByCountsTheGroups() throws Exception {
		Manager mgr = ManagerPool.getManager("Item", conn, this);
		try {
			// The action is built in code instead of taken from the properties, so the grouping
			// applies only to this count.
			ActionDef names = new ActionDef("SELECT", "names", "Item");
			names.setGroupBy("name");
			// pen, ink, pen: two names
			assertEquals(2, new Action(names, mgr).getCount(new HashMap()));
		} finally {
			ManagerPool.freeManager(mgr, this);
		}
	}

	@Test
	void linkedFetchGivesEachRowOnlyItsOwnLinkedRows() throws Exception {
		Manager items = ManagerPool.getManager("Item", conn, this);
		Manager colors = ManagerPool.getManager("Color", conn, this);
		try {
			// MANY: "list" is price >= @minPrice ordered by seq, each item with its colours
			List found = items.getAction("list").getMultiple("@minPrice=1000", 0, 0);
			assertEquals(2, found.size());
			Item ink = (Item) found.get(0);
			Item pen = (Item) found.get(1);
			assertEquals("2", ink.getSeq());
			// The linked fetch must not hand ink the pen's colour.
			assertTrue(ink.getColors().isEmpty());
			assertEquals(1, pen.getColors().size());
			assertEquals("black", ((Color) pen.getColors().get(0)).getName());

			// ONE: the colour gets the item it belongs to
			Color black = (Color) colors.getAction("view").getSingle("@seq=3");
			// The colour with seq 3 links back to the item priced 2000.
			assertEquals(2000, black.getItem().getPrice());

			// a manager whose name begins another's gets none of that one's linkers
			assertTrue(LinkerPool.getRelatedLinkerNames("Ite").isEmpty());
		} finally {
			// Managers are freed in the reverse order they were taken.
			ManagerPool.freeManager(colors, this);
			ManagerPool.freeManager(items, this);
		}
	}

	@Test
	void insertUpdateAndDeleteTouchOnlyTheGivenRow() throws Exception {
		Manager mgr = ManagerPool.getManager("Item", conn, this);
		try {
			Item cap = new Item();
			cap.setSeq("4");
			cap.setName("cap");
			cap.setPrice(700);
			// insert reports one affected row.
			assertEquals(1, mgr.getAction("add").insert(cap));
			cap.setPrice(900);
			// The rule picks row 4 and the third argument names the field written; the read below
			// shows price 900 with the name unchanged.
			assertEquals(1, mgr.getAction("edit").update(cap, "@seq=4", "price"));

			Action one = mgr.getAction("one");
			Item read = (Item) one.getSingle("@seq=4");
			assertEquals("cap", read.getName());
			assertEquals(900, read.getPrice());

			assertEquals(1, mgr.getAction("remove").delete("@seq=4"));
			// getSingle returns null once no row matches the rule.
			assertNull(one.getSingle("@seq=4"));
		} finally {
			ManagerPool.freeManager(mgr, this);
		}
	}
}
