/*
 * Checks ContextManager's ${name} substitution and its save-and-reload round trip on test.context.
 * It also checks that ResourceUtil.getByteArrayFromUrl reads a response whose body arrives in two
 * pieces with a pause between them.
 */
package com.fendetra.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import org.junit.jupiter.api.Test;

class ContextManagerTest {

	@Test
	void contextFileIsLoadedSubstitutedAndSaved() {
		ContextManager context = new ContextManager("test.context");
		// A known key such as server_url is replaced by its value, while an unknown key is left
		// exactly as written.
		assertEquals("http://127.0.0.1:8080/login ${unknown}", context.apply("http://${server_url}/login ${unknown}"));

		// nanoTime makes the value new on each run, so finding it after the reload proves this
		// save wrote it and not an earlier run.
		String saved = "saved " + System.nanoTime();
		context.put("note", saved);
		context.save();
		ContextManager reloaded = new ContextManager("test.context");
		assertEquals(saved, reloaded.get("note"));
		assertEquals("127.0.0.1:8080", reloaded.get("server_url"));
	}

	@Test
	void aUrlWhoseBodyPausesIsReadToItsEnd() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write("first ".getBytes("UTF-8"));
				out.flush();
				Thread.sleep(300);
				out.write("second".getBytes("UTF-8"));
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
		});
		server.start();
		try {
			byte[] body = ResourceUtil.getByteArrayFromUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
			assertEquals("first second", new String(body, "UTF-8"));
		} finally {
			server.stop(0);
		}
	}
}
