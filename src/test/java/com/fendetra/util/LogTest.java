/*
 * Points System.out and System.err at buffers, loads the seven logger classes in a fresh class
 * loader, and logs a line unique to each logger. It then finds that line where log.properties
 * sends it: a captured stream for type SYSTEM, a daily file when a path is set, or else the file
 * named by param.
 */
package com.fendetra.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class LogTest {

	@Test
	void eachLoggerWritesWhereLogPropertiesPoints() throws Exception {
		Properties props = new Properties();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("log.properties")) {
			props.load(in);
		}
		PrintStream stdout = System.out, stderr = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream(), err = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		System.setErr(new PrintStream(err, true));
		// the loggers are loaded afresh, as at a program's start, so they take up the streams above
		ClassLoader fresh = new URLClassLoader(new URL[] { location(LogTest.class), location(Logger.class) },
			ClassLoader.getPlatformClassLoader());
		try {
			for (String name : new String[] { "ErrorLog", "QueryLog", "InfoLog", "DebugLog", "WarnLog", "ConnLog", "PoolLog" }) {
				// nanoTime makes each line unique, so an older entry in a log file cannot satisfy
				// the check.
				String line = name + " line " + System.nanoTime();
				Class.forName("com.fendetra.util." + name, true, fresh).getMethod("log", String.class).invoke(null, line);

				String param = props.getProperty(name + ".param");
				String written;
				if ("SYSTEM".equals(props.getProperty(name + ".type"))) {
					written = ("out".equals(param) ? out : err).toString();
				} else if (props.getProperty(name + ".path") != null) { // ErrorLog.log, QueryLog.log: a file a day
					// The daily name is the path, today's date in brackets, then the logger name
					// lower-cased without Log; for QueryLog that is path + [yyyy-MM-dd] +
					// query.log.
					written = Files.readString(Path.of(props.getProperty(name + ".path") + "["
						+ CalendarUtil.formatNow("yyyy-MM-dd") + "]" + name.replace("Log", "").toLowerCase() + ".log"));
				} else {
					written = Files.readString(Path.of(param));
				}
				assertTrue(written.contains(line), name + " " + props.getProperty(name + ".type") + " " + param);
			}
		} finally {
			// Restoring the streams in finally lets later tests print to the console even after a
			// failed assertion.
			System.setOut(stdout);
			System.setErr(stderr);
		}
	}

	static URL location(Class type) {
		return type.getProtectionDomain().getCodeSource().getLocation();
	}
}
