package com.fendetra.util;

import java.io.InputStream;
import java.util.Properties;

/**
 * API 내부에서 사용되는 디버깅 로깅용 클래스<br>
 * Logger 클래스를 이용해 다른 로거들과 역할을 나누어 사용한다.<br><br><pre>
 * 이 클래스는 클래스패스에 존재하는 log.properties 를 읽어서 설정을 하게 된다.
 * DebugLog.type : SYSTEM 이면 시스템 콘솔에, FILE 이면 파일로 남긴다.
 * DebugLog.param : SYSTEM 이면 콘솔 이름(예:out), FILE 이면 파일 경로(full path)를 설정한다.
 * DebugLog.prefix : 로그 앞에 붙을 prefix (예:['DEBUG'|yyyy-MM-dd HH:mm:ss] )
 * DebugLog.enabled : false 이면 로깅을 하지 않는 상태로 시작한다.</pre>
 * 로그설정 파일(log.properties)이 없거나 잘못된 설정은 디폴트로 동작한다.<br><br> 
 */
public class DebugLog {
	/**
	 * 로거
	 */
	public static Logger instance = null;
	/**
	 * 시스템 콘솔 로거 타입
	 */
	public final static int SYSTEM = 100;
	/**
	 * 파일 로거 타입
	 */
	public final static int FILE = 200;
	/**
	 * 메모리 로거 타입
	 */
	public final static int MEMORY = 300;
	/**
	 * DB 로거 타입
	 */
	public final static int DB = 400;
	
	/**
	 * static 블럭으로 클래스패스에 있는 log.properties 를 읽어 세팅.
	 */
	static{
		// Reads log.properties through the class loader that loaded Logger. When the file is
		// absent, getResourceAsStream returns null and Properties.load throws
		// NullPointerException. Any failure falls back to a console logger, so instance is never
		// null once the class is initialized.
		try{
			Properties logProperties = new Properties();	
			Logger logger = new Logger();
			int logType = SYSTEM;
			ClassLoader classLoader = logger.getClass().getClassLoader();
			InputStream inPtr = classLoader.getResourceAsStream("log.properties");		
			try{
				logProperties.load( inPtr );
			}finally{
				if(inPtr != null){
					inPtr.close();
				}
			}
			
			// toUpperCase makes "file" count as FILE. A missing key yields the sentinel, which
			// matches neither type and throws.
			if("SYSTEM".equals(logProperties.getProperty("DebugLog.type", "<NOT FOUND>").toUpperCase())){
				logType = SYSTEM;
			}else if("FILE".equals(logProperties.getProperty("DebugLog.type", "<NOT FOUND>").toUpperCase())){
				logType = FILE;
			}else{
				throw new Exception("type not found");
			}
			String logParam = logProperties.getProperty("DebugLog.param", "<NOT FOUND>");
			String logPrefix = logProperties.getProperty("DebugLog.prefix", "<NOT FOUND>");
			// param and prefix are both required. A property literally set to "<NOT FOUND>" counts
			// as missing.
			if ("<NOT FOUND>".equals(logParam)||"<NOT FOUND>".equals(logPrefix)){
				throw new Exception("param or prefix not found");
			}
			instance = new Logger(logType, logParam, logPrefix);
			// Only the exact text "false" disables logging; a missing or other value leaves the
			// logger as constructed.
			if ("false".equals(logProperties.getProperty("DebugLog.enabled"))){
				instance.setEnabled(false);
			}
		}catch(Exception e){
			// Any NullPointerException in the block is reported as a missing file.
			if(e instanceof NullPointerException){
				System.out.println("[ERROR] log.properties not found in classpath. Now using default options");
			}else{
				System.out.println("[ERROR] logging options for this logger not found. Now using default options : "+e.getMessage());
			}	

			// 이 오류로 인해 이 클래스의 단일 인스턴스가 생성되지 않으면 다른 클래스들에서도 사용을 할 수 없으므로
			// 반드시 이 인스턴스를 기본적으로 설정해주어야하므로 예외처리로 해결하지 않음.			
			instance = new Logger(SYSTEM, "out", "['DEBUG'|yyyy-MM-dd HH:mm:ss] ");
		}	
	}
	/**
	 * 기본 생성자 생성 불가
	 */
	private DebugLog(){
	}
	/**
	 * 사용할 로그의 사용여부 설정
	 * @param isEnabled boolean
	 */
	public static void setEnabled(boolean isEnabled){
		// Every static method delegates to the single shared instance, so a setting changed here
		// affects all callers.
		instance.setEnabled(isEnabled);
	}
	/**
	 * 현재 설정된 사용여부 반환
	 * @return boolean
	 */
	public static boolean isEnabled(){
		return instance.isEnabled();
	}
	/**
	 * 사용할 로그의 prefix를 설정
	 * @param prefixStr String
	 */
	public static void setPrefix(String prefixStr){
		instance.setPrefix(prefixStr);
	}
	/**
	 * 현재 설정된 prefix 반환
	 * @return String
	 */
	public static String getPrefix(){
		return instance.getPrefix();
	}
	/**
	 * 사용할 로그의 타입과 설정자 설정 (타입에 대한 설명은 Logger class를 참조)
	 * @param type int
	 * @param param String
	 */
	public static void setOutput(int type, String param){
		instance.setOutput(type, param);
	}
	/**
	 * 로그 기록
	 * @param in String
	 */
	public static void log(String in){
		instance.log(in);
	}
	/**
	 * 문자열 로그 기록
	 * @param in String
	 */
	public static void println(String in){
		instance.println(in);
	}
	/**
	 * boolean 로그 기록
	 * @param in boolean
	 */
	public static void println(boolean in){
		instance.println(in);
	}
	/**
	 * long 로그 기록
	 * @param in long
	 */
	public static void println(long in){
		instance.println(in);
	}
	/**
	 * int 로그 기록
	 * @param in int
	 */
	public static void println(int in){
		instance.println(in);
	}
	/**
	 * float 로그 기록
	 * @param in float
	 */
	public static void println(float in){
		instance.println(in);
	}
	/**
	 * double 로그 기록
	 * @param in double
	 */
	public static void println(double in){
		instance.println(in);
	}
	/**
	 * Object 로그 기록
	 * @param in Object
	 */
	public static void println(Object in){
		instance.println(in);
	}
}
