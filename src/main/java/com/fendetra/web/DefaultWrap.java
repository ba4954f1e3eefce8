/*
 * Builds one iBatis SqlMapClient when the class is first initialized, from the resource named by
 * the ibatis_xml context value, for subclasses to use through the protected sqlMapper field; an IO
 * failure aborts class initialization.
 */
package com.fendetra.web;

import com.fendetra.util.CrossdevContext;
import com.ibatis.common.resources.Resources;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;

import java.io.IOException;
import java.io.Reader;

public class DefaultWrap{
	 protected static SqlMapClient sqlMapper = null;

	 static {
	        try {
	            Reader reader = Resources.getResourceAsReader(CrossdevContext.get("ibatis_xml"));
	            try {
	                sqlMapper = SqlMapClientBuilder.buildSqlMapClient(reader);
	            } finally {
	                reader.close();
	            }
	        } catch(IOException ioe) {
	            throw new RuntimeException("the SqlMapClient instance 생성시에 IO 에러 발생." + ioe, ioe);
	        }
	 }
	
}
