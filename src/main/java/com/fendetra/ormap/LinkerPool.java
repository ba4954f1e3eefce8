/*
 * Lazily builds one shared registry that lends out reusable Linker objects. The registry reads a
 * properties file, from a filesystem path or a classpath resource, into a LinkerPoolDef. Each
 * linker entry then becomes two NamedPools, one for each direction, keyed "left->right" and
 * "right->left". The static getLinker and freeLinker find a pool by name and borrow or return a
 * Linker. Each NamedPool keeps free and busy lists under its own monitor, is capped by max, waits
 * up to timeout for a Linker, and drops its idle Linkers after a set number of returns.
 */
package com.fendetra.ormap;

import com.fendetra.util.PoolLog;
import com.fendetra.util.StringUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class LinkerPool {
	/**
	 * Volatile, so a thread that reads a non-null value in getInstance's unlocked check also sees
	 * the fully built object.
	 */
	public static volatile LinkerPool instance;
	public Properties props;
	
	int max;
	int timeout;
	int cleanup;
	
	/**
	 * Keys are direction names such as CM1->CM2. The synchronized methods guard this map, but
	 * getNamedPoolMap hands out the live map itself.
	 */
	public Map namedPoolMap;
	LinkerPoolDef linkerPoolDef;
	
	/**
	 * Holds the Class object resolved once in getInstance and used as the lock for first creation.
	 */
	static Class cachedClass;
	
	private LinkerPool() {
		namedPoolMap = new HashMap();
		/*
		 * LinkerPool는 복수개의 이름을 가진 풀(NamedPool)들을 관리한다.
		 */
		init();
	}
	
	/**
	 * Discards every existing NamedPool, along with its idle and lent Linkers, and rebuilds them
	 * all from linkerPoolDef using its shared max, timeout and cleanup.
	 */
	public synchronized void refresh() {
		namedPoolMap.clear();

		for ( int i = 0 ; i < linkerPoolDef.getLinkerSize() ; i++ ) {
			Map linkerMap = linkerPoolDef.getLinker(i);
			// The left and right manager names come from the text before and after the colon in
			// the manager value. Both directions also get the whole manager value.
			String leftMgr = StringUtil.before((String)linkerMap.get("manager"), ":");
			String rightMgr = StringUtil.after((String)linkerMap.get("manager"), ":");
			namedPoolMap.put(leftMgr + "->" + rightMgr, new NamedPool(leftMgr + "->" + rightMgr,
					linkerPoolDef.getMax(),
					linkerPoolDef.getTimeout(),
					linkerPoolDef.getCleanup(),
					leftMgr,
					(String)linkerMap.get("manager"),
					(String)linkerMap.get("type"),
					(String)linkerMap.get("linkaction"),
					(String)linkerMap.get("dynvarname"),
					(String)linkerMap.get("dynvarvalue"),
					(String)linkerMap.get("varname")
			));
			// The reverse direction gets identical settings except its own manager name. A later
			// entry with the same pair overwrites these keys.
			namedPoolMap.put(rightMgr + "->" + leftMgr, new NamedPool(rightMgr + "->" + leftMgr,
					linkerPoolDef.getMax(),
					linkerPoolDef.getTimeout(),
					linkerPoolDef.getCleanup(),
					rightMgr,
					(String)linkerMap.get("manager"),
					(String)linkerMap.get("type"),
					(String)linkerMap.get("linkaction"),
					(String)linkerMap.get("dynvarname"),
					(String)linkerMap.get("dynvarvalue"),
					(String)linkerMap.get("varname")
			));
		}
		
	}
	
	/**
	 * Rereads the properties file and rebuilds the pools while holding this instance's lock.
	 */
	public synchronized void reload() {
		init();
	}
	
	/**
	 * @return 연결자 이름들(예를 들면 CM1->CM2)
	 */
	public static String[] getLinkerNames() {
		// Reads the live map without locking, so a concurrent refresh can change its size between
		// these steps.
		Map namedPoolMap = getInstance().getNamedPoolMap();
		String[] ret = new String[namedPoolMap.size()];
		
		return (String[])namedPoolMap.keySet().toArray(ret);
	}
	/**
	 * @param poolName - 가져오려는 풀 이름(예를 들면 CM1->CM2)
	 * @return NamedPool 객체
	 */
	public synchronized NamedPool getNamedPool(String poolName) {
		return (NamedPool)namedPoolMap.get(poolName); 
	}
	
	/**
	 * 
	 * @return 풀들을 담고 있는 Map
	 */
	public Map getNamedPoolMap() {
		return namedPoolMap;
	}
	
	/**
	 * @return LinkerPool 객체
	 */
	public static LinkerPool getInstance() {
		// Reads the volatile field once into a local, so the fast path does a single volatile
		// read.
		LinkerPool inst = instance;
		if (inst == null) {
			Class c = cachedClass;
			
	        if (c == null) {
	            try {
	               c = Class.forName("com.fendetra.ormap.LinkerPool");
	            }
	            catch (ClassNotFoundException e) {
	                throw new java.lang.NoClassDefFoundError(e.getMessage());
	            }
	            cachedClass = c;
	        }

	        // The second null check under the lock lets only one thread construct the instance
	        // when several race past the first check.
	        synchronized (c) {
	            inst = instance;
	            if (inst == null) {
	                inst = new LinkerPool();
	                instance = inst;
	            }
	        }
	    }
	    return inst;
	} 

	public static void reloadPropertiesFile() {
		// The next getInstance builds a new instance and rereads the file. Callers that already
		// hold the old instance keep using its pools.
		instance = null;
	}
	
	/**
	 * @param mgrName - 가져오려는 Linker pool이 가진 한 쪽 Manager 명(leftMgrName)
	 * @return Manager pool이 가진 한 쪽 manager(leftMgrName)를 기반으로 만들어진 하나 이상의 Linker pool
	 */
	public static List getRelatedLinkerNames(String mgrName) {
		LinkerPool pool = getInstance();
		Map namedPoolMap;
		synchronized (pool) {
			// Copies the map under the instance lock, so a concurrent refresh cannot disturb the
			// iteration below.
			namedPoolMap = new HashMap(pool.getNamedPoolMap());
		}
		List retList = new ArrayList();
		
		String linkerName;
		for ( Iterator i = namedPoolMap.keySet().iterator() ; i.hasNext() ; ) {
			linkerName = (String) i.next();
			// Matching on the name plus "->" keeps CM1 from matching CM10->CM2.
			if (linkerName.startsWith(mgrName + "->")) {
				retList.add(linkerName);
			}
		}
		
		return retList;
	}
	
	/**
	 * @param linkerName - Linker pool 명
	 * @param refObj - 해당 Linker pool을 참조하는 객체
	 * @return Linker 객체
	 */
	public static Linker getLinker(String linkerName, Object refObj) {
		NamedPool namedPool = getInstance().getNamedPool(linkerName);
		
		// An unknown name throws instead of returning null. A known pool can still return null
		// when no Linker becomes available.
		if (namedPool == null)
			throw new ORMapException("해당 이름('" + linkerName + "')을 가진 풀이 존재하지 않습니다.");

		PoolLog.log("GET LINKER - " + refObj.getClass().getName());
		return namedPool.getLinker();
	}
	
	/**
	 * @param linker - Linker 객체
	 * @param refObj - 해당 Linker pool을 참조하는 객체
	 */
	public static void freeLinker(Linker linker, Object refObj) {
		if (linker == null) {
			return;
		}
		// Finds the pool by the Linker's own name. If a refresh has removed that pool, the Linker
		// is simply not stored.
		NamedPool namedPool = getInstance().getNamedPool(linker.getName());
		
		if (namedPool != null)
			namedPool.freeLinker(linker);
		
		PoolLog.log("FREE LINKER - " + refObj.getClass().getName());
	}
	
	private void init() {
		props = new Properties();
		
		try {
			// A path containing a slash or backslash is opened as a file; any other value is
			// looked up on the classpath.
			if (ManagerPool.propsFilePath.indexOf("\\") != -1 || ManagerPool.propsFilePath.indexOf("/") != -1 ) {
				PoolLog.log("Loading linker pool properties from " + ManagerPool.propsFilePath);
				FileInputStream in = new FileInputStream(ManagerPool.propsFilePath);
				try {
					props.load(in);
				} finally {
					in.close();
				}
			} else {
				PoolLog.log("Loading linker pool properties from " + getClass().getClassLoader().getResource(ManagerPool.propsFilePath).getFile());
				InputStream in = getClass().getClassLoader().getResourceAsStream(ManagerPool.propsFilePath);
				try {
					props.load(in);
				} finally {
					if (in != null) in.close();
				}
			}
		}
		catch (Exception e) {
			// Any load failure, including a missing resource, becomes an ORMapException with the
			// cause attached.
			throw new ORMapException("ormap.properties 파일을 찾을 수 없습니다. 클래스패스 경로에 놓여 있는지 확인하세요.", e);
		}
		
		linkerPoolDef = new LinkerPoolDef(props);
		refresh();
	}
	
	public LinkerPoolDef getDef() {
		return linkerPoolDef;
	}
	
	public String toString() {
		String ret = "";
		// Entries are joined with no separator between them.
		for ( Iterator i = namedPoolMap.entrySet().iterator() ; i.hasNext() ; ) {
			Map.Entry entry = (Map.Entry) i.next();
			ret += entry.getKey() + " : " + entry.getValue().toString();
		}
		
		return ret;
	}
	
	/**
	 * One pool per direction. Every change to the free and busy lists happens inside this object's
	 * synchronized methods.
	 */
	class NamedPool {
		public int max, timeout, cleanup, cleanupCounter;
		public LinkedList freeLinkers;
		public LinkedList busyLinkers;
		public String poolName;
		
		public String linkerMgr;
		public String mgrStr;
		public String typeStr;
		public String linkActionStr, dynVarNameStr, dynVarValueStr, varNameStr;
		
		public NamedPool(String poolName, int max, int timeout, int cleanup, 
				String linkerMgr, String mgrStr, String typeStr, 
				String linkActionStr, String dynVarNameStr, String dynVarValueStr, String varNameStr) {
			this.poolName = poolName;
			this.max = max;
			this.timeout = timeout;
			this.cleanup = cleanup;
			// Counts down on each returned Linker until the free list is cleared.
			this.cleanupCounter = this.cleanup;
			freeLinkers = new LinkedList(); 
			busyLinkers = new LinkedList(); 
			
			this.linkerMgr = linkerMgr;
			this.mgrStr = mgrStr;
			this.typeStr = typeStr;
			this.linkActionStr = linkActionStr;
			this.dynVarNameStr = dynVarNameStr;
			this.dynVarValueStr = dynVarValueStr;
			this.varNameStr = varNameStr;
		}
		
		/**
		 * @return Linker 객체
		 */
		public synchronized Linker tryLinker() {
			Linker mgr = null;
			
			// Reuses the most recently returned Linker first, in last-in, first-out order.
			if (freeLinkers.size() > 0) {
				mgr = (Linker)freeLinkers.removeLast();
				busyLinkers.add(mgr);
			} else if (max == 0 || busyLinkers.size() < max) {
				mgr = new Linker(linkerMgr, mgrStr, typeStr, linkActionStr, dynVarNameStr, dynVarValueStr, varNameStr);
				busyLinkers.add(mgr);
			} 
			
			return mgr;
		}
		
		/**
		 * @return Linker 객체
		 */
		public synchronized Linker getLinker() {
			// With a timeout of 0 there is a single attempt and no waiting, so the result can be
			// null.
			if (timeout == 0) {
				return tryLinker();
			}
			long startTime = System.currentTimeMillis();

		    do {
		      Linker mgr;
		      if ((mgr = tryLinker()) != null) {
		        return mgr;
		      }
		      try {
		        // Waiting releases the monitor so that freeLinker can run and notify. With a
		        // timeout of 500, a waiter woken at 200 ms tries again and may wait up to another
		        // 500 ms, but it starts no new wait once 500 ms have elapsed.
		        wait(timeout);
		      }
		      catch (InterruptedException e) { }
		    } while ((System.currentTimeMillis() - startTime) < timeout);
			return null;
		}
		
		public synchronized void freeLinker(Linker mgr) {
			// Doesn't check that the managers actually belong in the pool or be
			// detecting double frees.
			if (mgr != null) {
				busyLinkers.remove(mgr);
				freeLinkers.addLast(mgr);
				
				// The counter is compared before it is decremented. With cleanup 3 the counter
				// goes 3, 2, 1, 0, -1, so the fifth return clears the list and resets the counter
				// to 3.
				if (cleanupCounter-- < 0 ) {
					cleanupCounter = cleanup;
					cleanup();
				}
				
				// Wakes every thread waiting in getLinker so that each one retries.
				notifyAll();
			}
		}
		
		public synchronized void cleanup() {
			// Only idle Linkers are dropped, so later requests create new ones. Lent Linkers stay
			// in the busy list.
			freeLinkers.clear();
		}
		
		public String getManagerPair() { return mgrStr; }
		public String getTypePair() { return typeStr; }
		public String getLinkActionPair() { return linkActionStr; }
		public String getDynamicVarNamePair() { return dynVarNameStr; }
		public String getDynamicVarValuePair() { return dynVarValueStr; }
		public String getVarNamePair() { return varNameStr; }
		
		/**
		 * The setters change only the settings used for Linkers created afterward; existing
		 * Linkers keep theirs.
		 */
		public void setManagerPair(String mgrStr) { this.mgrStr = mgrStr; }
		public void setTypePair(String typeStr) { this.typeStr = typeStr; }
		public void setLinkActionPair(String linkActionStr) { this.linkActionStr = linkActionStr; }
		public void setDynamicVarNamePair(String dynVarNameStr) { this.dynVarNameStr = dynVarNameStr; }
		public void setDynamicVarValuePair(String dynVarValueStr) { this.dynVarValueStr = dynVarValueStr; }
		public void setVarNamePair(String varNameStr) { this.varNameStr = varNameStr; }

		
		public String toString() {
			return new StringBuffer("PoolName = ").append(poolName)
				.append(", FreeCount = ").append(freeLinkers.size()).append(", BusyCount = ").append(busyLinkers.size())
				.append(", Max/Timeout/Cleanup= ").append(max).append("/").append(timeout).append("/").append(cleanup)
				.append(", CleanupCounter = ").append(cleanupCounter).toString();
		}
	}
}
