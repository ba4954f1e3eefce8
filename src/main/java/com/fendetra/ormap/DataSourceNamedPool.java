/*
 * NamedPool backed by a javax.sql.DataSource found through JNDI. The lookup runs once, in the
 * constructor. A failure is only logged and leaves ds null, so building the other pools continues.
 * getConnection asks the DataSource each time, and freeConnection closes the connection it is
 * given.
 */
package com.fendetra.ormap;

import com.fendetra.util.PoolLog;

import java.sql.Connection;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class DataSourceNamedPool extends NamedPool {
	private String jndiname;
	private DataSource ds = null;

	/**
	 * Uses the default InitialContext, the same as passing a null factory to the four-argument
	 * constructor.
	 */
	public DataSourceNamedPool(String name, String jndiname) {
		this.name = name;
		this.mode = ConnectionDef.DATASOURCE_MODE;
		this.ds = lookup(jndiname, null, null);
	}

	public DataSourceNamedPool(String name, String jndiname, String initialContextFactory, String providerUrl) {
		this.name = name;
		this.mode = ConnectionDef.DATASOURCE_MODE;
		this.ds = lookup(jndiname, initialContextFactory, providerUrl);
	}

	/**
	 * With a factory, the environment carries the standard JNDI factory and provider-URL keys. A
	 * null providerUrl then makes Hashtable.put throw NullPointerException, which is caught and
	 * logged like any other lookup failure.
	 */
	private DataSource lookup(String jndiname, String initialContextFactory, String providerUrl) {
		Context initContext = null;
		DataSource ds = null;
		try {
			if (initialContextFactory == null) {
				initContext = new InitialContext();
			} else {
				Hashtable env = new Hashtable();
				env.put("java.naming.factory.initial", initialContextFactory);
				env.put("java.naming.provider.url", providerUrl);
				initContext = new InitialContext(env);
			}
			ds = (DataSource) initContext.lookup(jndiname);
		} catch (Exception e) {
			PoolLog.log("Connection Pool "+getName()+"의 DataSource를 "+jndiname+"으로 lookup하는 과정에서 오류가 발생하였습니다. 그러나 본 Connection Pool을 제외한 나머지는 사용 가능합니다.  : "+e.getMessage());
		}
		return ds;
 	}	

	/**
	 * A null connection is only logged. A failure to close is rethrown as ORMapException without
	 * its cause.
	 */
	public synchronized void freeConnection(Connection conn) {
		if (conn != null) {
			try {
				conn.close();
			} catch (Exception e) {
				throw new ORMapException("해당 이름('"+name+"')을 가진 데이타소스에서 connection을 닫는 중 오류가 발생하였습니다.");
			}
		} else {
			log("NamedPoolDatasource.freeConnection() - Null connection freed from "+name);
		}
	}	//public synchronized void freeConnection(Connection conn) 끝.

	//Connection 을 return 시킨다.
	public synchronized Connection getConnection() {
		Connection conn = null;
		try {
			conn = ds.getConnection();
		} catch (Exception e) {
			throw new ORMapException("해당 이름('"+name+"')의 데이타소스에서 connection을 얻는 중 오류가 발생하였습니다.");
		}
		return conn;
	}	//public synchronized Connection getConnection() 끝.

}
