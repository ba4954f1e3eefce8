package com.fendetra.util;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * 										<BR><BR>
 * :: Logger																<BR>
 * - 로그를 메모리, 파일, 시스템 등 원하는 타겟에 출력하기 위한 유틸리티				<BR><BR>
 * 																	<BR><BR>
 * <B>Member variables</B>											<BR>
 * - SYSTEM : 로거 초기화 시 시스템 출력물을 타겟으로 지정하기 위한 파라미터		<BR>
 * - FILE : 로거 초기화 시 파일을 타겟으로 지정하기 위한 파라미터				<BR>	
 * - MEMORY : 로거 초기화 시 메모리를 타겟으로 지정하기 위한 파라미터			<BR>
 * - DB : 로거 초기화 시 DB를 타겟으로 지정하기 위한 파라미터					<BR>
 * - out : 실제 로그를 남기기 위한 Writer 스트림 오브젝트							<BR>
 * - isEnabled : 로거의 활성화 여부 											<BR>
 * - prefixStr : 로그 앞에 붙이기 위한 문자열, 대개 날짜 시간 등을 붙임			<BR>
 *																<BR><BR>
 * <B>Member methods</B>											<BR>
 * - setEnabled()/isEnabled() : 로거의 활성화 여부를 설정하거나 읽음				<BR>
 * - set/getPrefix() : 로그 앞에 붙이기 위한 프리픽스를 설정하거나 읽음			<BR>
 * - setOutput() : 로거의 타겟을 설정하는 메소드								<BR>
 * - log() : 실제 로거에 로그를 남기는 메소드. 프리픽스를 먼저 추가						<BR>
 * - println() : 실제 로거에 로그를 남기는 메소드. 각 Primitive 변수 타입별로 다름	<BR><BR>
 */
public class Logger
{	
	public static final int SYSTEM = 100;
	public static final int FILE = 200;
	public static final int MEMORY = 300;
	public static final int DB = 400;
	
	/**
	 * Default target is System.out. A setOutput call whose type and param match no branch leaves
	 * whatever writer is already here.
	 */
	public Writer out = new PrintWriter(System.out);
	public boolean isEnabled = true;
	public String prefixStr = "[yyyy-MM-dd HH:mm:ss] ";

/**
 * Logger
 * - log(), prinln()을 테스트하기 위한 Main 메소드
 */			
	public static void main(String[] args)
	{
		Logger infoLog = new Logger();
		
		infoLog.println("HEY");
		infoLog.log("HEY");
			
		infoLog.setEnabled(false);

		infoLog.println("HEY");
			
		infoLog.setEnabled(true);
			
		infoLog.log("HEY");	
	}

/**
 * Logger
 * - Constructor
 */		
	public Logger()
	{
		setEnabled(true);
		setPrefix(prefixStr);
		// Field initializers run before this body, so prefixStr here is the default "[yyyy-MM-dd
		// HH:mm:ss] " and setPrefix only reassigns it.
		setOutput(SYSTEM, "out");
	}

/**
 * Logger
 * - Constructor
 * - 타입과 파라미터를 정하고 Prefix도 설정할 수 있다.
 */	
	public Logger(int type, String param, String prefixStr)
	{
		setEnabled(true);
		setPrefix(prefixStr);			
		setOutput(type, param);
	}
	
/**
 * setEnabled
 * - 로거의 활성화 여부를 설정한다. 기본값 = enabled = true
 */		
	public void setEnabled(boolean isEnabled)
	{
		this.isEnabled = isEnabled;
	}

/**
 * isEnabled
 * - 로거의 활성화 여부를 읽어낸다.
 */
	public boolean isEnabled()
	{
		return isEnabled;
	}
	
/**
 * setPrefix
 * - 로그 앞에 붙는 Prefix를 설정한다. 일반적으론, 로그 남긴 날짜 시간 등이 들어간다.
 */
	public void setPrefix(String prefixStr)
	{
		this.prefixStr = prefixStr;
	}
	
/**
 * getPrefix
 * - 현재 설정된 Prefix를 읽어낸다.
 */
	public String getPrefix()
	{
		return prefixStr;
	}
	
/**
 * setOutput
 * - 로거의 출력 타겟을 정한다.
 * - SYSTEM, FILE, MEMORY, DB 등을 타겟을로 넣을 수 있다. (INT형)
 * - param 파라미터는 각각 다른 용도로 사용되는데, 
 * 	 SYSTEM 은 out, err 두가지 값만 되고, out 은 System.out, err 는 System.err 를 가리킨다.
 *	 FILE은 아웃풋 로그 파일의 이름을 말한다.
 *   MEMORY는 메모리 라이터가 사용할 키명이다. (이 키명으로 로그를 저장/읽어낸다.)
 *	 DB 는 현재 MEMORY 와 같이 메모리 라이터의 키명으로 사용된다.
 */
	public synchronized void setOutput(int type, String param)
	{
		Writer prev = out;
		if(type == SYSTEM && "out".equals(param))
		{
			out = new PrintWriter(System.out);
		}
		else if(type == SYSTEM && "err".equals(param))
		{
			out = new PrintWriter(System.err);
		}
		else if(type == FILE)
		{
			try
			{
				// The second argument opens the file in append mode, so earlier log lines are
				// kept. If opening fails, the previous writer stays in place.
				out = new FileWriter(param, true);
			}
			catch(Exception e)
			{
				System.out.println
					("[ERROR] 파일 로그를 생성하기 위해 초기화하는 중에 에러 발생 : "+e);
			}
		}
		else if(type == MEMORY)
		{
			out = MemoryWriter.getInstance(param);
		}
		else if(type == DB)
		{
			// DB is routed to MemoryWriter exactly like MEMORY, keyed by param.
			out = MemoryWriter.getInstance(param);
		}
		// The writing methods hold the same lock, so no line goes to the writer closed here.
		if(prev != out && prev instanceof FileWriter)
		{
			try
			{
				prev.close();
			}
			catch(Exception e)
			{
				e.printStackTrace(System.out);
			}
		}
	}

/**
 * log
 * - 실제로 로그를 쓰는 메소드
 * - 디코드된 로그와 앞에 프리픽스(날짜,시간)을 쓴다.
 */	 
	public synchronized void log(String in)
	{
		in = StringUtil.decode(in);
		
		// When disabled nothing is written. The prefix is not written as is; it is passed through
		// CalendarUtil.formatNow on every call.
		if(!isEnabled) return;
		try
		{
			out.write(CalendarUtil.formatNow(prefixStr));
			// Every line ends in "\r\n" whatever the platform line separator is.
			out.write(in + "\r\n");
			// Each line is flushed at once so buffered targets such as FileWriter show it
			// immediately, at the cost of one flush per call.
			flush();
		}
		catch(Exception e)
		{
			// Write errors are printed to System.out and swallowed, so the caller never sees a
			// failure.
			e.printStackTrace(System.out);
		}
	}

/**
 * println
 * - 일반적인 PrintWriter 처럼, 그냥 한 줄 쓰는 메소드
 */	 
	public synchronized void println(String in)
	{
		if(!isEnabled) return;

		try
		{
			out.write(in + "\r\n");
			flush();
		}
		catch(Exception e)
		{
			e.printStackTrace(System.out);
		}
	}	

/**
 * println
 * - 불리언 1
 */		
	public synchronized void println(boolean in)
	{
		if(!isEnabled) return;	

		try
		{
			if (in) out.write("true\r\n");
			else out.write("false\r\n");
			flush();
		}
		catch(Exception e)
		{
			e.printStackTrace(System.out);
		}
	}

/**
 * println
 * - 롱형 2
 */		
	public synchronized void println(long in)
	{
		if(!isEnabled) return;
		
		try
		{
			out.write(Long.toString(in) + "\r\n");
			flush();
		}
		catch(Exception e)
		{
			e.printStackTrace(System.out);
		}
	}

/**
 * println
 * - 인트형 3
 */			
	public synchronized void println(int in)
	{
		if(!isEnabled) return;
		
		try
		{
			out.write(Integer.toString(in) + "\r\n");
			flush();
		}
		catch(Exception e)
		{
			e.printStackTrace(System.out);
		}
	}

/**
 * println
 * - 플로트형 4
 */			
	public synchronized void println(float in)
	{
		if(!isEnabled) return;
		
		try
		{
			out.write(Float.toString(in) + "\r\n");
			flush();
		}
		catch(Exception e)
		{
			e.printStackTrace(System.out);
		}
	}

/**
 * println
 * - 더블형 5
 */			
	public synchronized void println(double in)
	{
		if(!isEnabled) return;
		
		try
		{
			out.write(Double.toString(in) + "\r\n");
			flush();
		}
		catch(Exception e)
		{
			e.printStackTrace(System.out);
		}
	}

/**
 * println
 * - 오브젝트 6
 * - 로그 남길 객체의 toString() 메소드 결과를 쓴다.
 */			
	public synchronized void println(Object in)
	{
		if(!isEnabled) return;
		
		try
		{
			// A null object is written as the text "null" rather than throwing.
			if(in==null) in ="null";
			out.write(in.toString() + "\r\n");
			flush();
		}
		catch(Exception e)
		{
			e.printStackTrace(System.out);
		}
	}

/**
 * flush
 * - out에 쓴 것을 강제로 Writer에 반영하여 실제로 아웃풋을 보내는 메소드이다.
 *   버퍼링 되는 아웃풋은 flush 하지 않으면 바로 나가지 않고, 딜레이 되어 나올 수 있다.
 */		
	public synchronized void flush()
	{
		try
		{
			out.flush();
		}
		catch(Exception e)
		{
			e.printStackTrace(System.out);
		}
	}	
}
