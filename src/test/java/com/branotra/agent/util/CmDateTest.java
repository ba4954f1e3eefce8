package com.branotra.agent.util;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * Checks that building a CmDate from "20261218" throws IllegalArgumentException instead of
 * yielding a date.
 */
class CmDateTest {

	@Test
	void textThatIsNoDateIsRefusedNotReadAsNow() {
		assertThrows(IllegalArgumentException.class, () -> new CmDate("20261218"));
	}
}
