package com.fendetra.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Name-value settings kept in a properties file on the classpath. Errors are printed to the
 * console only, because the loggers themselves read these settings (through StringUtil.decode).
 */
public class ContextManager {
	private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]*)\\}");

	private String fileName;
	private String fileLocation;
	private Properties props = new Properties();

	public ContextManager(String fileName) {
		this.fileName = fileName;
		reload();
	}

	/**
	 * Reads the file again. Without the file the settings are empty, and save() creates it under
	 * its plain name.
	 */
	public synchronized void reload() {
		Properties newProps = new Properties();
		URL url = getClass().getClassLoader().getResource(fileName);
		if (url == null) {
			fileLocation = fileName;
			System.out.println("[ERROR] " + fileName + " not found in classpath. Now using no context values");
		} else {
			fileLocation = ResourceUtil.toFilePath(url);
			InputStream in = null;
			try {
				in = url.openStream();
				newProps.load(in);
			} catch (IOException e) {
				System.out.println("[ERROR] Fail to read " + fileLocation + " : " + e);
			} finally {
				try { if (in != null) in.close(); } catch (IOException e) {}
			}
		}
		props = newProps;
	}

	public synchronized void save() {
		OutputStream out = null;
		try {
			out = new FileOutputStream(fileLocation);
			props.store(out, null);
		} catch (IOException e) {
			System.out.println("[ERROR] Fail to save " + fileLocation + " : " + e);
		} finally {
			try { if (out != null) out.close(); } catch (IOException e) {}
		}
	}

	public String getFileLocation() {
		return fileLocation;
	}

	public String get(String name) {
		return props.getProperty(name);
	}

	public String put(String name, String value) {
		return (String) props.setProperty(name, value);
	}

	public Map getMap() {
		return props;
	}

	public synchronized void setMap(Map map) {
		Properties newProps = new Properties();
		newProps.putAll(map);
		props = newProps;
	}

	/**
	 * One "name=value" line a setting, sorted by name.
	 */
	public String toFileString() {
		StringBuffer sb = new StringBuffer();
		for (Iterator i = new TreeMap(props).entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			sb.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
		}
		return sb.toString();
	}

	public String toHtmlString() {
		return HtmlConverter.convertNewline(HtmlConverter.convertGt(HtmlConverter.convertLt(HtmlConverter.convertAmp(toFileString()))));
	}

	/**
	 * Replaces each ${name} with the value of name. Unknown names stay as they are.
	 */
	public String apply(String input) {
		Matcher m = VARIABLE.matcher(input);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String value = get(m.group(1));
			m.appendReplacement(sb, Matcher.quoteReplacement(value != null ? value : m.group()));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
