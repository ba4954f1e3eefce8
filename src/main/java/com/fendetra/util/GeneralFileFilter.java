/*
 * Accepts files whose name and extension each match a filter split at ".", ignoring case. A filter
 * with no "." matches any extension. Each part may hold a "*" used as a prefix, suffix or middle
 * wildcard.
 */
package com.fendetra.util;

import java.io.File;
import java.io.FileFilter;

/**
 * "이름.확장자" 형식의 필터 문자열로 파일을 거른다. 이름과 확장자에 * 를 하나 쓸 수 있고 대소문자는 구분하지 않는다.
 */
public class GeneralFileFilter implements FileFilter{
	public String nameFilterStr = null;
	public String extFilterStr = null;

	public GeneralFileFilter(String filterStr){
		if(filterStr.indexOf(".") == -1){
			nameFilterStr = filterStr;
			extFilterStr = "*";
		}else{
			nameFilterStr = StringUtil.before(filterStr,".");
			extFilterStr = StringUtil.after(filterStr,".");
		}
	}
	public boolean accept(File file){
		String fileName = file.getName();
		String testedName = null;
		String testedExt = null;
		// A file with no "." gets the extension "*", which passes the default "*" extension
		// filter.
		if(fileName.indexOf(".") == -1){
			testedName = fileName;
			testedExt = "*";
		}else{
			testedName = StringUtil.before(fileName,".");
			testedExt = StringUtil.after(fileName,".");
		}
		if(check(testedName, nameFilterStr) && check(testedExt, extFilterStr)){
			return true;
		}else{
			return false;
		}
	}
	public boolean check(String testedStr, String filterStr){
		if((testedStr == null) || (filterStr == null)){
			return false;
		}else{
			int indexOfStar = filterStr.indexOf("*");
			String convTestedStr = testedStr.toLowerCase();
			String convFilterStr = filterStr.toLowerCase();
			// Tests the raw filter, so a bare "*" accepts any non-null text.
			if("*".equals(filterStr)){
				return true;
			}else if(indexOfStar == -1){
				return convTestedStr.equals(convFilterStr);
			}else if(indexOfStar == 0){
				return convTestedStr.endsWith(convFilterStr.substring(1, convFilterStr.length()));
			}else if(indexOfStar == convFilterStr.length()-1){
				return convTestedStr.startsWith(convFilterStr.substring(0, convFilterStr.length()-1));
			}else{
				// Example: "a*c" requires prefix "a" and suffix "c", so "ABC" passes after
				// lowercasing.
				if((convTestedStr.startsWith(StringUtil.before(convFilterStr,"*")))
				&&(convTestedStr.endsWith(StringUtil.after(convFilterStr,"*")))){
					return true;
				}else{
					return false;
				}
			}
		}
	}
}
