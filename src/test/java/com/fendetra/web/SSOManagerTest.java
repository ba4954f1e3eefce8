/*
 * Issues an auth key for role MANAGER in realm TEST with an expiry moved forward from now, and
 * checks that it validates to that role. It then checks that a key with one character changed and
 * a key whose expiry is already past are both refused with their messages.
 */
package com.fendetra.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendetra.util.CalendarUtil;

import org.junit.jupiter.api.Test;

class SSOManagerTest {

	@Test
	void authKeyIsIssuedAndCheckedAndRefusedWhenTamperedOrExpired() {
		SSOManager.initializeRealm("TEST");
		String key = SSOManager.generateAuthKey("TEST", "MANAGER", CalendarUtil.moveFromNow(0, 0, 0, 1, 0, 0));
		assertEquals("MANAGER", SSOManager.validateAuthKey("TEST", key));

		// Character 20 becomes B if it was A and A otherwise, so the key always differs from the
		// issued one.
		String tampered = key.substring(0, 20) + (key.charAt(20) == 'A' ? 'B' : 'A') + key.substring(21);
		assertEquals("인증키가 유효하지 않습니다.",
			assertThrows(RuntimeException.class, () -> SSOManager.validateAuthKey("TEST", tampered)).getMessage());

		String expired = SSOManager.generateAuthKey("TEST", "MANAGER", CalendarUtil.moveFromNow(0, 0, 0, -1, 0, 0));
		assertTrue(assertThrows(RuntimeException.class, () -> SSOManager.validateAuthKey("TEST", expired))
			.getMessage().startsWith("인증키의 유효 기간이 만료되었습니다."));
	}
}
