/*
 * Process-wide singleton that maps connection names to NamedPool objects built from a properties
 * file. The first getInstance runs init, which loads the file, parses it into a ConnectionPoolDef
 * and calls refresh to register JDBC drivers and build one pool per definition. The static get and
 * free methods log the caller, then delegate by name to that pool. refresh and reload tear
 * everything down and rebuild it, replacing the pools table as a whole instead of editing it.
 */
package com.fendetra.ormap;

import com.fendetra.util.CConnection;
import com.fendetra.util.ConnLog;
import com.fendetra.util.ErrorLog;
import com.fendetra.util.PoolLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

//DB Connection Pool 클래스
public class ConnectionPool {
	/**
	 * Cached Class object that serves as the lock for first creation of the instance.
	 */
	static Class _class = null;
	/**
	 * volatile so that a thread passing the unlocked null check sees a fully constructed instance.
	 */
	private static volatile ConnectionPool instance = null;

	/**
	 * Holds only the drivers that loadDrivers registered, so release deregisters exactly those.
	 */
	private Vector drivers = new Vector();

	/**
	 * volatile because refresh swaps in a new table while unsynchronized readers, such as
	 * getConnectionFromNamedPool, look names up in it.
	 */
	private volatile Hashtable pools = new Hashtable();
	
	private String driverClasses = null;
	ConnectionPoolDef connPoolDef;
	
	//instance 를 받는다. 만약 없다면 instance 를 생성한다.
	public static ConnectionPool getInstance() {
		// Double-checked creation: the inner null check under the lock keeps two threads that both
		// passed the outer check from building two pools. The constructor runs init, so a missing
		// file throws ORMapException from here, instance stays null, and the next call tries
		// again.
		if (instance == null) {
			Class class1 = _class;
			if (class1 == null) {
				try {
					class1 = Class.forName("com.fendetra.ormap.ConnectionPool");
					_class = class1;
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
			}
			synchronized (class1) {
				if (instance == null)
					instance = new ConnectionPool();
			}
		}
		return instance;
	}

	private ConnectionPool() {
		init();
	}	//ConnectionPool 생성자 끝

	public ConnectionPoolDef getDef() {
		return this.connPoolDef;
	}

	public String[] getConnectionNames() {
		// Names come in Hashtable key order, not in file order.
		String[] connNames = new String[this.pools.size()];
		int count = 0;
		Iterator i = this.pools.keySet().iterator();
		while (i.hasNext()) {
			connNames[count] = (String)i.next();
			count++;
		}
		return connNames;
	}

	public NamedPool getNamedPool(String poolName) {
		// Returns null for an unknown name; the statistic getters at the end call it with no null
		// check.
		return (NamedPool)this.pools.get(poolName);
	}

	public static void freeConnection(String poolName, Connection conn, String file) {
		ConnLog.log("FREE CONNECTION - " + file);
		getInstance().freeConnectionToNamedPool(poolName, conn);
	}

	/**
	 * The CConnection variants skip the pool when conn is null, while the Connection variants pass
	 * null on to the pool's freeConnection.
	 */
	public static void freeConnection(String poolName, CConnection conn, String file) {
		ConnLog.log("FREE CONNECTION - " + file);
		if (conn != null) {
			getInstance().freeConnectionToNamedPool(poolName, conn.getConnection());
		}
	}

	public static void freeConnection(String poolName, Connection conn, Object object) {
		ConnLog.log("FREE CONNECTION - " + object.getClass().getName());
		getInstance().freeConnectionToNamedPool(poolName, conn);
	}

	public static void freeConnection(String poolName, CConnection conn, Object object) {
		ConnLog.log("FREE CONNECTION - " + object.getClass().getName());
		if (conn != null) {
			getInstance().freeConnectionToNamedPool(poolName, conn.getConnection());
		}
	}

	public static Connection getConnection(String poolName, String file) throws Exception {
		ConnLog.log("GET CONNECTION - " + file);
		return getInstance().getConnectionFromNamedPool(poolName);
	}

	/**
	 * Wraps the pooled connection in CConnection; the CConnection freeConnection overloads unwrap
	 * it with getConnection before returning it.
	 */
	public static CConnection getCConnection(String poolName, String file) throws Exception {
		ConnLog.log("GET CONNECTION - " + file);
		return new CConnection(getInstance().getConnectionFromNamedPool(poolName));
	}
	
	public static Connection getConnection(String poolName, Object object) throws Exception {
		ConnLog.log("GET CONNECTION - " + object.getClass().getName());
		return getInstance().getConnectionFromNamedPool(poolName);
	}

	public static CConnection getCConnection(String poolName, Object object) throws Exception {
		ConnLog.log("GET CONNECTION - " + object.getClass().getName());
		return new CConnection(getInstance().getConnectionFromNamedPool(poolName));
	}
	
  //pool로 부터 conn을 가져 온다.
	private Connection getConnectionFromNamedPool(String poolName) throws Exception {
	 	NamedPool namedPool = (NamedPool)pools.get(poolName);
	  Connection conn = null;
	  if (namedPool == null) {
			throw new ORMapException("해당 이름('"+poolName+"')을 가진 풀/데이타소스가 존재하지 않습니다.");
	  }
	  conn = namedPool.getConnection();
	  try {
      	conn.isClosed();
	  }catch (Exception ex){
	  	// 연결 확인에 실패하면 풀을 다시 구성한 뒤 한 번 더 시도한다.
	  	try {
	  		// refresh() releases and rebuilds all pools and re-registers drivers, not just this
	  		// pool; the retry takes the rebuilt pool. A second failure is logged and rethrown.
	  		refresh();
	  		conn = ((NamedPool)pools.get(poolName)).getConnection();
	  	}catch (Exception ex2) {
	  		ErrorLog.log("디비와의 연결되어 있지 않습니다.");
	  		throw ex2;
	  	}
	  }
	  return conn;
	}

	//Pool로 해당conn을 반환한다.
	public void freeConnectionToNamedPool(String name, Connection conn) {
		NamedPool namedPool = (NamedPool)pools.get(name);
		if (namedPool == null) {
			throw new ORMapException("해당 이름('"+name+"')을 가진 풀/데이타소스가 존재하지 않습니다.");
		}
		namedPool.freeConnection(conn);
	}	//public void freeConnectionToNamedPool(String name, Connection conn) 끝.
	
	//모든 pool을 해제하고 등록된 JDBC 드라이버를 해제한다.
	public synchronized void release() {
		Enumeration allPools = pools.elements();
		
		while (allPools.hasMoreElements()) {
			NamedPool pool = (NamedPool)allPools.nextElement();
			pool.release(); 
  		}
		Enumeration allDrivers = ((Vector)drivers.clone()).elements();
		drivers.removeAllElements();
		while (allDrivers.hasMoreElements()) {
			Driver driver = (Driver)allDrivers.nextElement();
			try {
				DriverManager.deregisterDriver(driver);
				log("ConnectionPool.release() - Deregistered JDBC driver " + driver.getClass().getName());
			}
			catch (SQLException e) {
				log("ConnectionPool.release() - Can't deregister JDBC driver: " + driver.getClass().getName() + " : " + e);
			}

		}
	}

	/**
	 * Releases only standalone pools; datasource pools, the table and the registered drivers are
	 * left as they are.
	 */
	public synchronized void clear() {
		log("Clearing : Close all connections. Initialize properties & variables");
		
		Enumeration allPools = pools.elements();
		while (allPools.hasMoreElements()) {
			NamedPool pool = (NamedPool) allPools.nextElement();
			if (pool.getMode() == ConnectionDef.STANDALONE_MODE) {
				pool.release();
			}
		}
	}

	//pool 을 해제한 뒤 드라이버를 다시 등록하고 설정대로 pool 을 다시 생성한다.
	public synchronized void refresh() {
		// Order matters: release deregisters the old drivers before loadDrivers registers them
		// again from the in-memory definition, ahead of building any StandaloneNamedPool. If a
		// mode is undefined, the exception leaves the old table in place with its pools already
		// released.
		this.release();
		
		loadDrivers(connPoolDef.getJdbcDrivers());
		
		// Create connection pools in a new map that replaces the old one when complete, so a name
		// dropped from the file is gone and a lookup meanwhile still finds the old pool.
		Hashtable newPools = new Hashtable();
		for (int i = 0; i < connPoolDef.getConnectionDefSize(); i++) {
			ConnectionDef connDef = connPoolDef.getConnectionDef(i);
			
			NamedPool pool = null;
			if (connDef.getMode() == ConnectionDef.DATASOURCE_MODE) {        
				pool = new DataSourceNamedPool(connDef.getName(), connDef.getJndiName(), connDef.getInitialContextFactory(), connDef.getProviderUrl());
			} else if (connDef.getMode() == ConnectionDef.STANDALONE_MODE) {
				pool = new StandaloneNamedPool(connDef.getName(), connDef.getUrl(), connDef.getUser(), connDef.getPassword(), connDef.getMax(), connDef.getTimeout());
			} else {
				throw new ORMapException("해당 이름('"+connDef.getName()+"')의 모드가 정의되지 않음");
			}
			newPools.put(connDef.getName(), pool);
		}
		pools = newPools;
	}
  
	/**
	 * Rereads the properties file before rebuilding, unlike refresh, which reuses the connPoolDef
	 * already in memory.
	 */
	public synchronized void reload() {
		this.init();
	}
	
	//설정 파일을 읽어 pool 을 초기화한다.
	private void init() {
		Properties props = new Properties();
		InputStream in = null;
		try {
			// Get database connection information
	    if (ManagerPool.propsFilePath.indexOf("\\") == -1 && ManagerPool.propsFilePath.indexOf("/") == -1) {
		    PoolLog.log("Loading connection pool properties from " + 
							  this.getClass().getClassLoader().getResource(ManagerPool.propsFilePath).getFile());
				in = this.getClass().getClassLoader().getResourceAsStream(ManagerPool.propsFilePath);
				props.load(in);
	 		} else {
				PoolLog.log("Loading connection pool properties from " + ManagerPool.propsFilePath);
	      in = new FileInputStream(ManagerPool.propsFilePath);
	      props.load(in);
			}
		}catch(Exception e) {
			throw new ORMapException("ormap.properties 파일을 찾을 수 없습니다. 클래스패스 경로에 놓여 있는지 확인하세요.", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		// connPoolDef is replaced before refresh so that the pools are built from the file just
		// read.
		connPoolDef = new ConnectionPoolDef(props);
		
		refresh();
	}	//private void init() 끝.

	private void loadDrivers(String jdbcDrivers) {
		// Comma and space both separate names, so "a.Driver, b.Driver" yields two classes and ""
		// yields none. A class that fails to load or register is logged and skipped, and the rest
		// are still registered.
		StringTokenizer st = new StringTokenizer(jdbcDrivers, ", ");
		while (st.hasMoreElements()) {
			String driverClassName = st.nextToken().trim();
			try {
				Driver driver = (Driver)Class.forName(driverClassName).newInstance();
				DriverManager.registerDriver(driver);
				drivers.addElement(driver);
				log("Registering... " + driverClassName);
			}
			catch (Exception e) {
				log("NamedPool.loadDrivers() - Can't register JDBC driver: " + driverClassName + ", Exception: " + e);
			}
		}
	}
	
	private void log(String msg) {
		PoolLog.log(msg);
	}	//private void log(String msg) 끝.

	private void log(Throwable e, String msg) {
		PoolLog.log(msg);
		e.printStackTrace();
	}	//private void log(Throwable e, String msg) 끝.

	public String toString() {
		// Joins each pool's toString in table order, with no separator.
		String ret = "";
		Enumeration allPools = pools.elements();
		
		while (allPools.hasMoreElements()) {
			NamedPool pool = (NamedPool)allPools.nextElement();
			ret += pool.toString();
		}
		return ret;
	}
	
	/**
	 * Each statistic getter delegates to the named pool; an unknown name gets null from
	 * getNamedPool and throws NullPointerException.
	 */
	public int getCheckedOut(String poolName) {
	    return getNamedPool(poolName).getCheckedOut();
	}
	  
	public int getIdle(String poolName) {
	    return getNamedPool(poolName).getIdle();
	}
	  
	public int getSize(String poolName) {
	    return getNamedPool(poolName).getSize();
	}
	  
	public long getSuccessGetCount(String poolName) {
	    return getNamedPool(poolName).getSuccessGetCount();
	}
	  
	public long getSuccessFreeCount(String poolName) {
	    return getNamedPool(poolName).getSuccessFreeCount();
	}
	  
	public long getFailGetCount(String poolName) {
	    return getNamedPool(poolName).getFailGetCount();
	}
	  
	public long getFailFreeCount(String poolName) {
	    return getNamedPool(poolName).getFailFreeCount();
	}
	  
	public long getCreateCount(String poolName) {
	    return getNamedPool(poolName).getCreateCount();
	}

}	//public class ConnectionPool 의 끝.
