/*
 * Formats throwables as one-line text and writes debug log lines, gated by two public static
 * flags. Nothing happens unless _DEBUG is set, and lines reach a per-day file under LOG_DIR only
 * when _WRITE is also set. Both writeLog overloads follow the same steps in the same order: check
 * the flags, create the directory, timestamp the line and append it. They differ only in how the
 * message text is produced.
 */
package com.zenbevex.util;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogWriter {
	/**
	 * Master switch read first by each writeLog call; while false, both overloads return before
	 * printing anything.
	 */
	public static boolean _DEBUG = false;
	public static boolean _WRITE = false;
	private static String LOG_DIR_NAME = "zenbevexLogs";
	/**
	 * Relative path, so the log directory resolves against the process working directory.
	 */
	public static File LOG_DIR = new File(LOG_DIR_NAME);
	
	/**
	 * Renders a throwable as Class(message='...', trace='frame / frame', cause=...) and recurses
	 * into each cause, so the whole chain fits on one line. The message part is left out when
	 * getMessage returns null.
	 */
	private static void appendThrowable(Throwable throwable, StringBuffer sb)
	{
		sb.append(throwable.getClass().getName());
		
		sb.append('(');
		String msg;
		if ((msg = throwable.getMessage()) != null) {
			sb.append("message='");
			sb.append(msg);
			sb.append("', ");
		}
		sb.append("trace='");
		StackTraceElement[] ste = throwable.getStackTrace();
		for (int i = 0; i < ste.length; i++) {
			if (i > 0) {
				sb.append(" / ");
			}
			
			sb.append(ste[i].getClassName()+".");
			sb.append(ste[i].getMethodName());
			sb.append('(');
			sb.append(ste[i].getFileName());
			int lineNumber;
			// Only positive line numbers are appended, since frames without line information
			// report a negative value.
			if ((lineNumber = ste[i].getLineNumber()) > 0) {
				sb.append(':');
				sb.append(lineNumber);				
			}
			sb.append(')');
		}
		sb.append('\'');
		
		Throwable cause;
		if ((cause = throwable.getCause()) != null) {
			sb.append(", cause=");
			appendThrowable(cause, sb);
		}
		sb.append(')');
	}
	
	public static String getStackTrace(Throwable throwable) {
		StringBuffer sb = new StringBuffer();
		appendThrowable(throwable, sb);
		return sb.toString();
	}
	
	public synchronized static void writeLog(String log) {
		if (!_DEBUG) {
			return;
		}

		System.out.println(log);

		if (!_WRITE) {
			return;
		}

		try {
			if (!LOG_DIR.isDirectory()) {
				LOG_DIR.mkdirs();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// Each day's lines go to a file named by the yyyyMMdd pattern plus .txt, opened in append
		// mode below so that entries already written that day are kept.
		String fileName = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date());
		String strDate = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.KOREA).format(new Date());

		PrintWriter writer = null;

		try {
			File file = new File(LOG_DIR, fileName + ".txt");
			writer = new PrintWriter(new FileWriter(file.getCanonicalPath(), true), true);
			writer.println("[" + strDate + "] " + log);
			writer.flush();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (writer != null) {
				writer.close();
			}
		}

		return;
	}

	public synchronized static void writeLog(Throwable exception) {
		if (!_DEBUG) {
			return;
		}
		
		// With _DEBUG set, the standard stack trace goes to standard error even when _WRITE is
		// off; the one-line form is used only for the file.
		exception.printStackTrace();
		StringBuffer sb = new StringBuffer();
		appendThrowable(exception, sb);
		
		if (!_WRITE) {
			return;
		}

		try {
			if (!LOG_DIR.isDirectory()) {
				LOG_DIR.mkdirs();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			return;
		}

		String fileName = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date());
		String strDate = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.KOREA).format(new Date());

		PrintWriter writer = null;

		try {
			File file = new File(LOG_DIR, fileName + ".txt");
			writer = new PrintWriter(new FileWriter(file.getCanonicalPath(), true), true);
			writer.println("[" + strDate + "] " + sb);
			writer.flush();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (writer != null) {
				writer.close();
			}
		}

		return;
	}
}
