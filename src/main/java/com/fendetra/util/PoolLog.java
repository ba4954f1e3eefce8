/*
 * Holds one shared Logger for pool messages, built once when the class loads, and every static
 * method passes its call to that instance. The setup reads log.properties from the classpath. It
 * needs PoolLog.type set to SYSTEM or FILE, and it needs PoolLog.param and PoolLog.prefix to be
 * present. If any of this is missing or fails, the class prints an error and falls back to a
 * system "out" logger with a POOL time-stamped prefix.
 */
package com.fendetra.util;

import java.io.InputStream;
import java.util.Properties;

public class PoolLog {
	public static Logger instance = null;

	static {
		try {
			Properties props = new Properties();
			int logtype = Logger.SYSTEM;
			// getResourceAsStream returns null when the file is absent, and Properties.load(null)
			// then throws a NullPointerException; the catch below reports that as a missing file.
			try (InputStream in = new Logger().getClass().getClassLoader().getResourceAsStream("log.properties")) {
				props.load(in);
			}

			// The match ignores case, so "file" works too; a missing key yields the "<NOT FOUND>"
			// sentinel, which fails both tests and lands in the throw.
			if ("SYSTEM".equals(props.getProperty("PoolLog.type", "<NOT FOUND>").toUpperCase())) {
				logtype = Logger.SYSTEM;
			} else if ("FILE".equals(props.getProperty("PoolLog.type", "<NOT FOUND>").toUpperCase())) {
				logtype = Logger.FILE;
			} else {
				throw new Exception("type not found");
			}

			String logparam = props.getProperty("PoolLog.param", "<NOT FOUND>");
			String prefix = props.getProperty("PoolLog.prefix", "<NOT FOUND>");

			if ("<NOT FOUND>".equals(logparam) || "<NOT FOUND>".equals(prefix)) {
				throw new Exception("param or prefix not found");
			}
			instance = new Logger(logtype, logparam, prefix);

			// Only the exact lowercase "false" disables the logger; an absent key or "FALSE"
			// leaves it as constructed.
			if ("false".equals(props.getProperty("PoolLog.enabled"))) {
				instance.setEnabled(false);
			}
		} catch (Exception ex) {
			// Any exception in the setup, including one from the Logger constructor, ends up here
			// and replaces the instance with the default.
			if (ex instanceof NullPointerException) {
				System.out.println("[ERROR] log.properties not found in classpath" + ". Now using default options");
			} else {
				System.out.println("[ERROR] logging options for this logger not found. Now using default options : " + ex.getMessage());
			}
			instance = new Logger(Logger.SYSTEM, "out", "['POOL'|yyyy-MM-dd HH:mm:ss] ");
		}
	}// static

	private PoolLog() {
	}

	public static void setEnabled(boolean enabled) {
		instance.setEnabled(enabled);
	}

	public static boolean isEnabled() {
		return instance.isEnabled();
	}

	public static void setPrefix(String prefix) {
		instance.setPrefix(prefix);
	}

	public static String getPrefix() {
		return instance.getPrefix();
	}

	public static void setOutput(int type, String param) {
		instance.setOutput(type, param);
	}

	public static void log(String message) {
		instance.log(message);
	}

	public static void println(String o) {
		instance.println(o);
	}

	public static void println(boolean o) {
		instance.println(o);
	}

	public static void println(long o) {
		instance.println(o);
	}

	public static void println(int o) {
		instance.println(o);
	}

	public static void println(float o) {
		instance.println(o);
	}

	public static void println(double o) {
		instance.println(o);
	}

	public static void println(Object o) {
		instance.println(o);
	}

	/**
	 * The output types, the same as Logger's.
	 */
	public static final int SYSTEM = 100;

	public static final int FILE = 200;

	public static final int MEMORY = 300;

	public static final int DB = 400;
}
