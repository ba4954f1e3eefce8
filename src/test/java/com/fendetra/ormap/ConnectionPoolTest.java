package com.fendetra.ormap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Pool ormapadmin of ormap.properties.
 */
class ConnectionPoolTest {

	@Test
	void testerGetsAndFreesAPooledConnection() throws Exception {
		NamedPool pool = ConnectionPool.getInstance().getNamedPool("ormapadmin");
		long got = pool.getSuccessGetCount();
		long freed = pool.getSuccessFreeCount();
		Tester.main(new String[0]);
		assertEquals(got + 1, pool.getSuccessGetCount());
		assertEquals(freed + 1, pool.getSuccessFreeCount());
		assertEquals(0, pool.getCheckedOut());
	}

	@Test
	void exhaustedPoolGivesNullAndKeepsItsCount() throws Exception {
		ConnectionPool pools = ConnectionPool.getInstance();
		NamedPool pool = pools.getNamedPool("ormapadmin");
		List conns = new ArrayList();
		for (int i = 0; i < pools.getDef().getConnectionDef("ormapadmin").getMax(); i++) {
			conns.add(ConnectionPool.getConnection("ormapadmin", this));
		}
		assertNull(ConnectionPool.getConnection("ormapadmin", this));
		for (Object conn : conns) {
			ConnectionPool.freeConnection("ormapadmin", (Connection) conn, this);
		}
		assertSame(pool, pools.getNamedPool("ormapadmin"));
		assertEquals(0, pool.getCheckedOut());
	}
}
