/*
 * Holds one shared Logger for query messages, set up from log.properties the same way as the other
 * log holders. It also reads QueryLog.path and remembers the output type. With that, log() can
 * point FILE output at a new file for each day, named path + "[yyyy-MM-dd]query.log". The println
 * methods skip that redirect. main writes "HEY" through each log holder as a quick manual check.
 */
package com.fendetra.util;

import java.io.InputStream;
import java.util.Properties;

public class QueryLog {
	public static Logger instance = null;
	static String logPath = null;
	/** QueryLog.type of log.properties: log() writes to the dated file only for FILE. */
	static int logtype = Logger.SYSTEM;

	static {
		try {
			Properties props = new Properties();
			try (InputStream in = new Logger().getClass().getClassLoader().getResourceAsStream("log.properties")) {
				props.load(in);
			}

			// The type must be SYSTEM or FILE, in any case; an absent key yields the sentinel and
			// throws below.
			if ("SYSTEM".equals(props.getProperty("QueryLog.type", "<NOT FOUND>").toUpperCase())) {
				logtype = Logger.SYSTEM;
			} else if ("FILE".equals(props.getProperty("QueryLog.type", "<NOT FOUND>").toUpperCase())) {
				logtype = Logger.FILE;
			} else {
				throw new Exception("type not found");
			}

			String logparam = props.getProperty("QueryLog.param", "<NOT FOUND>");
			String prefix = props.getProperty("QueryLog.prefix", "<NOT FOUND>");
			// The path is read before the param and prefix check but is never checked itself, so
			// an absent key leaves the text "<NOT FOUND>" as the start of every daily file name.
			logPath = props.getProperty("QueryLog.path", "<NOT FOUND>");

			if ("<NOT FOUND>".equals(logparam) || "<NOT FOUND>".equals(prefix)) {
				throw new Exception("param or prefix not found");
			}
			// logtype may already be FILE here, so anything that fails from this point on depends
			// on the reset in the catch.
			instance = new Logger(logtype, logparam, prefix);

			if ("false".equals(props.getProperty("QueryLog.enabled"))) {
				instance.setEnabled(false);
			}
		} catch (Exception ex) {
			if (ex instanceof NullPointerException) {
				System.out.println("[ERROR] log.properties not found in classpath" + ". Now using default options");
			} else {
				System.out.println("[ERROR] logging options for this logger not found. Now using default options : " + ex.getMessage());
			}
			// logtype is reset because it may already hold FILE when param or prefix was missing;
			// otherwise log() would redirect the fallback system logger to a file built from a
			// null or sentinel path.
			logtype = Logger.SYSTEM;
			instance = new Logger(Logger.SYSTEM, "out", "['QUERY'|yyyy-MM-dd HH:mm:ss] ");
		}
	}// static

	public static void main(String[] argv) {
		DebugLog.log("HEY");
		InfoLog.log("HEY");
		WarnLog.log("HEY");
		ErrorLog.log("HEY");
		ConnLog.log("HEY");
		PoolLog.log("HEY");

		log("HEY");
	}

	private QueryLog() {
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
		// With path "logs/" the result is "logs/[" plus today's date in yyyy-MM-dd form plus
		// "]query.log", so output moves to a new file when the date changes.
		String logParam = logPath + "[" + CalendarUtil.formatNow("yyyy-MM-dd") + "]query.log";

		// For type FILE output is reset to today's file on every call, overriding any setOutput;
		// the println methods skip this and use the last output set.
		if (logtype == FILE) instance.setOutput(FILE, logParam);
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

	public static final int SYSTEM = 100;

	public static final int FILE = 200;

	public static final int MEMORY = 300;

	public static final int DB = 400;
}
