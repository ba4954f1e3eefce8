package com.fendetra.util;

import java.io.InputStream;
import java.util.Properties;

/**
 * 프로그램 실행 중 어느 정도는 필요하다고 생각하는 로그를 출력
 *
 */
public class InfoLog
{
	/**
	 * The static block always assigns this, either from log.properties or from the built-in
	 * defaults.
	 */
	public static Logger instance = null;
	public static final int SYSTEM = 100;
	public static final int FILE = 200;
	public static final int MEMORY = 300;
	public static final int DB = 400;

	static
	{
		try
		{
			Properties logProperties = new Properties();
			// InfoLog.type must be SYSTEM or FILE, in any case. Any other value, MEMORY and DB
			// included, switches to the defaults.
			int logType = SYSTEM;
			// A missing log.properties gives a null stream. load then throws NullPointerException,
			// which the catch reports as the file not being found.
			try (InputStream propStream = new Logger().getClass().getClassLoader().getResourceAsStream("log.properties"))
			{
				logProperties.load(propStream);
			}

			// type 지정
			if ("SYSTEM".equals(logProperties.getProperty("InfoLog.type", "<NOT FOUND>").toUpperCase()))
				logType = SYSTEM;
			else if ("FILE".equals(logProperties.getProperty("InfoLog.type", "<NOT FOUND>").toUpperCase()))
				logType = FILE;
			else
				throw new Exception("type not found");

			// param, prefix 지정
			String logParam = logProperties.getProperty("InfoLog.param", "<NOT FOUND>");
			// Both param and prefix are required. A literal value of "<NOT FOUND>" counts as
			// missing.
			String logPrefix =logProperties.getProperty("InfoLog.prefix", "<NOT FOUND>");
			if ("<NOT FOUND>".equals(logParam) || "<NOT FOUND>".equals(logPrefix))
				throw new Exception("param or prefix not found");

			// Logging is turned off only by an exact "false" for InfoLog.enabled, applied after
			// the logger is built.
			instance = new Logger(logType, logParam, logPrefix);

			// enable option 지정
			if ("false".equals(logProperties.getProperty("InfoLog.enabled")))
				instance.setEnabled(false);
		}
		catch (Exception e)
		{
			// Any failure above, including a bad type or a missing param, falls back to standard
			// output with a fixed prefix.
			if (e instanceof NullPointerException)
				System.out.println("[ERROR] log.properties not found in classpath. Now using default options");
			else
				System.out.println("[ERROR] logging options for this logger not found. Now using default options : " + e.getMessage());
			instance = new Logger(SYSTEM, "out", "['INFO'|yyyy-MM-dd HH:mm:ss] ");
		}
	}

	/**
	 * Only static methods are used, so no instances are created.
	 */
	private InfoLog() {}

	/**
	 * 로깅여부 지정.
	 *
	 * @param isEnabled true : 로깅가능, false : 로깅 불가능
	 */
	public static void setEnabled(boolean isEnabled)	{ instance.setEnabled(isEnabled); }
	/**
	 * 현재 로깅가능한지 여부값을 반환.
	 *
	 * @return true : 로깅가능, false : 로깅 불가능
	 */
	public static boolean isEnabled()	{ return instance.isEnabled(); }

	/**
	 * 로그 메시지 앞에 붙는 PREFIX 문자열을 지정
	 *
	 * @param prefixStr 로그 메시지의 프리픽스로 지정할 문자열
	 */
	public static void setPrefix(String prefixStr)	{ instance.setPrefix(prefixStr); }
	/**
	 * 로그 메시지 앞에 붙어 있는 PREFIX 문자열을 반환
	 *
	 * @return 설정된 로그 메시지 프리픽스
	 */
	public static String getPrefix()	{ return instance.getPrefix(); }

	/**
	 * 로깅할 타입과 로깅할 때 사용되는 파라미터를 지정
	 *
	 * @param type Logger의 모드
	 * <pre>
	 * Logger의 모드에 따라서 param의 의미가 달라진다.
	 * Logger.SYSTEM : addr(sysout 또는 syserr)
	 * Logger.FILE : 파일 이름
	 * </pre>
	 * @param param 로깅 타입에 따른 로거의 정보(see param)
	 */
	public static void setOutput(int type, String param)	{ instance.setOutput(type, param); }

	/**
	 * 현재 시각을 첨가한 string 메시지를 로깅
	 *
	 * @param in 로깅할 string 정보
	 */
	public static void log(String in)	{ instance.log(in); }
	/**
	 * 현재 시각을 첨가한 string 메시지를 로깅하고 줄바꿈
	 *
	 * @param in 로깅할 string 정보
	 */
	public static void println (String in)
	{
		instance.println(in);
	}

	/**
	 * 현재 시각을 첨가한 boolean 값을 로깅
	 *
	 * @param in 로깅할 boolean 정보
	 */
	public static void println (boolean in)	{ instance.println(in); }
	/**
	 * 현재 시각을 첨가한 long value 값을 로깅
	 *
	 * @param in 로깅할 long value 정보
	 */
	public static void println (long in)	{ instance.println(in); }
	/**
	 * 현재 시각을 첨가한 int value 값을 로깅
	 *
	 * @param in 로깅할 int value 정보
	 */
	public static void println (int in)	{ instance.println(in); }
	/**
	 * 현재 시각을 첨가한 float value 값을 로깅
	 *
	 * @param in 로깅할 float value 정보
	 */
	public static void println (float in)	{ instance.println(in); }
	/**
	 * 현재 시각을 첨가한 double value 값을 로깅
	 *
	 * @param in 로깅할 double value 정보
	 */
	public static void println (double in)	{ instance.println(in); }
	/**
	 * 현재 시각을 첨가한 object의 toString() 메소드 반환 값을 로깅
	 *
	 * @param in 로깅할 object
	 */
	public static void println (Object in)	{ instance.println(in); }
}
