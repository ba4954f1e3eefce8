package com.fendetra.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ContextManagerTest {

	@Test
	void contextFileIsLoadedSubstitutedAndSaved() {
		ContextManager context = new ContextManager("test.context");
		assertEquals("http://127.0.0.1:8080/login ${unknown}", context.apply("http://${server_url}/login ${unknown}"));

		String saved = "saved " + System.nanoTime();
		context.put("note", saved);
		context.save();
		ContextManager reloaded = new ContextManager("test.context");
		assertEquals(saved, reloaded.get("note"));
		assertEquals("127.0.0.1:8080", reloaded.get("server_url"));
	}
}
