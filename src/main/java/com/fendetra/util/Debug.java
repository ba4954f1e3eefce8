/*
 * Prints to the console. The two-argument variants print with a "[code:x] " tag, and only when the
 * code is registered; "commerce" is the only registered code.
 */
package com.fendetra.util;

import java.util.ArrayList;

public class Debug {
	ArrayList CodeList = new ArrayList();
	public Debug() {
		CodeList.add ("commerce");// 디버깅 하고자 하는 코드 문자열을 등록 
	}
	public static void println(Object obj){ System.out.println( obj); }
	public static void print(Object obj){ System.out.print( obj); }
	/**
	 * Each call builds a new Debug, so the registered list is rebuilt every time.
	 */
	public static void println(Object obj, String debug_code){
		Debug de = new Debug();
		if( de.CodeList.contains(debug_code) )
			System.out.println("[code:"+debug_code+"] "+ obj); // 등록된 코드일 때만 출력 
	}
	public static void print(Object obj, String debug_code){
		Debug de = new Debug();
		if( de.CodeList.contains(debug_code) )
			System.out.print("[code:"+debug_code+"] "+ obj);
	}
}
