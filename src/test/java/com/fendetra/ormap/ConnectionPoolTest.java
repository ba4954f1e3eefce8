/*
 * Checks that one run of Tester takes exactly one connection from pool ormapadmin and gives it
 * back, by comparing the pool's success counters before and after and finding none still checked
 * out.
 */
package com.fendetra.ormap;

import static org.junit.jupiter.api.Assertions.assertEquals;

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
}
