/*
 * Keeps one shared Logger, configured once from log.properties on the classpath when the class
 * loads, and every static method delegates to it. The file must give the type SYSTEM or FILE and
 * both a param and a prefix. Any failure falls back to standard output with a default prefix.
 */
package com.fendetra.util;

import java.util.Properties;

public class WarnLog {
	/**
	 * Public and reassignable; every static method reads it at call time.
	 */
	public static Logger   instance = null;
	public static final int SYSTEM = 100;
	public static final int FILE   = 200;
	/**
	 * MEMORY and DB cannot be chosen through log.properties, since only SYSTEM and FILE pass the
	 * type check.
	 */
	public static final int MEMORY = 300;
	public static final int DB     = 400;
	static{
		try{
			Properties logProperties = new Properties();
			int logType = SYSTEM;
			String logParam;
			String logPrefix;			
			// getResourceAsStream gives null when the file is missing. Properties.load then throws
			// NullPointerException, which the catch reports as a missing file.
			try (java.io.InputStream logStream = new Logger().getClass().getClassLoader().getResourceAsStream("log.properties")) {
				logProperties.load(logStream);
			}
			// The match ignores case. A missing key yields "<NOT FOUND>", which matches neither
			// name and ends in the fallback.
			if(("SYSTEM").equals(logProperties.getProperty("WarnLog.type", "<NOT FOUND>").toUpperCase())){
				logType = SYSTEM;
			} else if(("FILE").equals(logProperties.getProperty("WarnLog.type", "<NOT FOUND>").toUpperCase())){
				logType = FILE;
			} else {
				throw new Exception("type not found");
			}
			
			logParam = logProperties.getProperty("WarnLog.param", "<NOT FOUND>");
			logPrefix = logProperties.getProperty("WarnLog.prefix", "<NOT FOUND>");
			if(("<NOT FOUND>").equals(logParam) || ("<NOT FOUND>").equals(logPrefix)){
				throw new Exception("param or prefix not found");
			}
			
			instance = new Logger(logType, logParam, logPrefix);
			// Only the exact string "false" disables the logger.
			if(("false").equals(logProperties.getProperty("WarnLog.enabled"))){
				instance.setEnabled(false);
			}
		} catch(Exception e){
			if (e instanceof java.lang.NullPointerException){
				System.out.println("[ERROR] log.properties not found in classpath. Now using default options");
			} else{
				System.out.println("[ERROR] logging options for this logger not found. Now using default options : "+e.getMessage());
			}				
			// Falls back to SYSTEM output with "out" as param, passing the prefix string to Logger
			// as is.
			instance = new Logger(SYSTEM, "out", "['WARN'|yyyy-MM-dd hh:mm:ss] ");
		} // end catch
	}// end static
	
	private WarnLog(){}
	
	public static void setEnabled(boolean isEnabled){
		instance.setEnabled(isEnabled);
	}

	public static boolean isEnabled(){
		return instance.isEnabled();
	}
	
	public static void setPrefix(String  prefixStr){
		instance.setPrefix(prefixStr);
	}

	public static String getPrefix(){
		return instance.getPrefix();
	}	

	public static void setOutput(int type, String param){
		instance.setOutput(type, param);
	}
	public static void log(String in){
		instance.log(in);
	}	
	public static void println(String in){
		instance.println(in);
	}
	public static void println(boolean in){
		instance.println(in);
	}
	public static void println(long in){
		instance.println(in);
	}
	public static void println(int in){
		instance.println(in);
	}
	public static void println(float in){
		instance.println(in);
	}
	public static void println(double in){
		instance.println(in);
	}
	public static void println(Object in){
		instance.println(in);
	}	
}
