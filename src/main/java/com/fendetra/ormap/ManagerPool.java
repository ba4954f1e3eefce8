package com.fendetra.ormap;

import com.fendetra.util.PoolLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Properties;

/**
 * 지정된 Properties 파일로부터 Manager 에 관한 정보를 로딩하여 사용자가 요청하는 타이밍에 이름에 해당하는 Manager 를 생성하거나 or Reuse 하여 리턴함 
 */
public class ManagerPool {
	
	public Map namedPoolMap = new HashMap();
	public static volatile ManagerPool instance;
	public static String propsFilePath = "ormap.properties";
	
	/**
	 * 매니저 풀 정의
	 */
	ManagerPoolDef mgrPoolDef;
	
	private ManagerPool() {
		init();
	}
	
	/**
	 * Manager 풀 정의에 따라서 풀을 새롭게 갱신함
	 */
	public synchronized void refresh() {
		// Clearing drops every pooled manager. A manager still out at this point joins the new
		// pool of the same name when freed, because its busy-list removal simply finds nothing.
		namedPoolMap.clear();
		
		for (int i = 0; i < mgrPoolDef.getManagerDefSize(); i++) {
			ManagerDef mgrDef = mgrPoolDef.getManagerDef(i);
			// Every named pool receives the same max, timeout and cleanup values from the pool
			// definition.
			namedPoolMap.put(mgrDef.getName(), new NamedPool(mgrDef.getName(), mgrPoolDef.getMax(), mgrPoolDef.getTimeout(), mgrPoolDef.getCleanup()));
		}
	}
	
	/**
	 * Manager 풀 정의를 다시 로드함
	 */
	public synchronized void reload() {
		init();
		
	}
	
	public void init() {
		// 매니저 풀 정의 파일로 부터 매니저 풀 정의를 불러옴
		Properties props = new Properties();
		try {
			// A bare file name is looked up on the classpath; anything containing a slash or
			// backslash is opened as a file path, for example ormap.properties versus
			// conf/ormap.properties.
			if (propsFilePath.indexOf("\\") == -1 && propsFilePath.indexOf("/") == -1) {
				PoolLog.log("Loading manager pool properties from " + getClass().getClassLoader().getResource(propsFilePath).getFile());
				InputStream in = getClass().getClassLoader().getResourceAsStream(propsFilePath);
				try {
					props.load(in);
				} finally {
					if (in != null) try { in.close(); } catch (IOException ignore) { }
				}
			} else {
				PoolLog.log("Loading manager pool properties from " + propsFilePath);
				InputStream in = new FileInputStream(propsFilePath);
				try {
					props.load(in);
				} finally {
					try { in.close(); } catch (IOException ignore) { }
				}
			}
			
			
		} catch (Exception e) {
			// Any failure, including a missing classpath resource, surfaces as ORMapException.
			throw new ORMapException("ormap.properties 파일을 찾을 수 없습니다. 클래스패스 경로에 놓여 있는지 확인하세요.", e);		
		}
		
		mgrPoolDef = new ManagerPoolDef(props);
		
		// refresh must run after mgrPoolDef is replaced, because it builds the pools from it.
		refresh();
	}
	
	/**
	 * 매니저 풀의 정의를 Get 해옴
	 * 
	 * @return ManagerPoolDef 객체의 레퍼런스
	 */ 
	public ManagerPoolDef getDef() {
		return mgrPoolDef;
	}

	/**
	 * 매니저풀, 커넥션풀, 링커풀에 있는 모든 정보를 가져와서 하나의 Properties 객체에 담아서 리턴합니다.
	 * 
	 * @return 매니저, 커넥션, 링커 등 모든 풀에 대한 정보를 담고 있는 Properties
	 */
	public static Properties generateProperties() {
		Properties props = new Properties();
		
		// Later putAll calls overwrite equal keys, so linker entries win over connection entries,
		// which in turn win over manager entries.
		props.putAll(ManagerPool.getInstance().getDef().getProperties());
		props.putAll(ConnectionPool.getInstance().getDef().getProperties());
		props.putAll(LinkerPool.getInstance().getDef().getProperties());
		
		return props;
	}
	
	/** 
	 * 매니저풀, 커넥션풀, 링커풀에 있는 모든 정보를 문자열로 만들어 리턴합니다.
	 * 
	 * @return 매니저, 커넥션, 링커 등 모든 풀에 대한 정보(키-값)를 각 줄별로 담고 있는 문자열
	 */
	public static String getPropertiesString() {
		String ret = "# Manager Properties\n";
		Properties props = ManagerPool.getInstance().getDef().getProperties();
		Enumeration e = props.propertyNames();
		while (e.hasMoreElements()) {
			String propName = (String) e.nextElement();
			ret = ret + propName + "=" + props.getProperty(propName) + "\n";
		}
		
		ret = ret + "\n\n" + "# Linker Properties\n";
		props = LinkerPool.getInstance().getDef().getProperties();
		Enumeration e1 = props.propertyNames();
		while (e1.hasMoreElements()) {
			String propName = (String) e1.nextElement();
			ret = ret + propName + "=" + props.getProperty(propName) + "\n";
		}
		
		ret = ret + "\n\n" + "# Connection Properties\n";
		props = ConnectionPool.getInstance().getDef().getProperties();
		Enumeration e2 = props.propertyNames();
		while (e2.hasMoreElements()) {
			String propName = (String) e2.nextElement();
			ret = ret + propName + "=" + props.getProperty(propName) + "\n";
		}
		
		return ret;
	}

	
	/** 
	 * 매니저풀, 커넥션풀, 링커풀에 있는 모든 정보를 문자열로 만들어서 해당 파일에 저장합니다.
	 * 기존 파일이 있으면 백업 파일로 이름을 바꿉니다.
	 */
	public static void storeProperties(String fileName) throws IOException {
		File previousFile = new File(fileName);
		if (previousFile.exists()) {
			// The existing file is renamed with the current time in milliseconds before the new
			// file is written, so earlier versions accumulate as .backup files.
			previousFile.renameTo(new File(fileName + "." + System.currentTimeMillis() + ".backup"));
		}
		
		FileWriter fw = new FileWriter(fileName, false);
		try {
			fw.write(getPropertiesString());
		} finally {
			fw.close();
		}
	}
	
	/**
	 * 현재 매니저 풀에 담겨 있는 매니저들의 목록을 문자열 배열로 리턴합니다.
	 * 
	 * @return 현재 매니저 풀에 있는 매니저들의 이름
	 */
	public static String[] getManagerNames() {
		Map namedPoolMap = ManagerPool.getInstance().getNamedPoolMap();
		
		String[] ret = new String[namedPoolMap.size()];
		
		return (String[]) namedPoolMap.keySet().toArray(ret);
	}
	
	/**
	 * 특정 이름에 해당하는 이름있는 풀을 리턴함
	 * 
	 * @param poolName 매니저 풀의 이름
	 */
	public synchronized NamedPool getNamedPool(String poolName) {
		return (NamedPool) namedPoolMap.get(poolName);
	}
	
	/**
	 * 매니저 객체가 담겨 있는 이름있는 풀들의 모음을 키-값 쌍(매니저풀명-이름있는 풀 객체)의 Map 형태로 리턴함
	 * 
	 * @return NamedPool 객체들을 가지고 있는 Map 객체
	 */
	public Map getNamedPoolMap() {
		return namedPoolMap;
	}
	
	public static ManagerPool getInstance() {
        // instance 가 없을 때만 클래스 객체에 대해 동기화하여 생성함(더블 체크)
        ManagerPool inst = instance;
        if (inst == null) {
            synchronized(ManagerPool.class) {
                inst = instance;
                if (inst == null) {
                    inst = new ManagerPool();
                    instance = inst;
                }
            }
        }

        return inst;
    }
	
	/**
	 * 매니저 풀의 정의가 담겨 있는 프로퍼티 파일의 경로를 설정함
	 * 
	 * @param propsFilePath 매니저풀 정의 정보가 담겨 있는 프로퍼티 파일의 경로
	 */
	public static void setPropertiesFile(String propsFilePath) {
		ManagerPool.propsFilePath = propsFilePath;
	}
	
	/**
	 * 설정된 매니저 풀의 정의 파일의 경로를 가져옴
	 * 
	 * @return 매니저풀 정의 정보가 담겨 있는 프로퍼티 파일의 위치(없는 경우는 기본 값인 ormap.properties)
	 */
	public static String getPropertiesFile() {
		return ManagerPool.propsFilePath;
	}
	
	
	/**
	 * instance 객체를 null 로 만듦
	 */
	public static void reloadPropertiesFile() {
		// This only clears the singleton. The next getInstance call reads the file again, and
		// managers already handed out keep referring to the old pools.
		ManagerPool.instance = null;
	}
	
	/**
	 * 현재 매니저풀에서 매니저 레퍼런스를 새로 얻어옴
	 * @param mgrName 가져오고자 하는 매니저 객체의 별칭(이름)
	 * @param conn 새로 얻어온 매니저에 설정할 커넥션 레퍼런스
	 * @param refObj 레퍼런스를 참조하는 객체
	 * @return 얻어온 Manager 객체의 레퍼런스 
	 */
	public static Manager getManager(String mgrName, Connection conn, Object refObj) {
		NamedPool namedPool = ManagerPool.getInstance().getNamedPool(mgrName); 
			
		if (namedPool == null) {
			throw new ORMapException("해당 이름('" + mgrName + "')을 가진 풀이 존재하지 않습니다.");
		}
		
		// This returns null when no manager became available within the pool timeout, or returns
		// null at once when timeout is 0 and max is reached.
		Manager mgr = namedPool.getManager();
		if (mgr == null) {
			throw new ORMapException("해당 이름('" + mgrName + "')을 가진 풀에 사용 가능한 매니저가 없습니다.");
		}
		mgr.setConnection(conn);
		
		// refObj only labels the log line: a String is logged as given, and anything else by its
		// class name. It must not be null.
		if (refObj instanceof String) {
			PoolLog.log("GET MANAGER - " + ((String) refObj));
		} else {
			PoolLog.log("GET MANAGER - " + refObj.getClass().getName());
		}
		
		return mgr;
	}
	
	/**
	 * 사용한 매니저를 현재 풀로 되돌림
	 * @param mgr 되돌리고자 하는 매니저 객체의 레퍼런스
	 * @param refObj 레퍼런스를 참조하는 객체
	 */
	public static void freeManager(Manager mgr, Object refObj) {
		if (mgr == null) return;
		
		NamedPool namedPool = ManagerPool.getInstance().getNamedPool(mgr.getName());
		
		// A manager whose name has no pool is not returned to any pool; only the log line is
		// written.
		if (namedPool != null) {
			namedPool.freeManager(mgr);
		}
		
		if (refObj instanceof String) {
			PoolLog.log("FREE MANAGER - " + ((String) refObj));
		} else {
			PoolLog.log("FREE MANAGER - " + refObj.getClass().getName());
		}
	}

	/**
	 * 매니저풀에 대한 요약 정보를 가져옴
	 */
	public String toString() {
		String ret = "";
		Iterator i = namedPoolMap.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry entry = (Map.Entry) i.next();
			ret = ret + entry.getKey() + " : " + entry.getValue().toString();
		}
		
		return ret;
	}
	
	/**
	 * 이름있는 풀은 하나의 이름있는 매니저 타입 풀을 의미함
	 */
	class NamedPool {
		
		/**
		 * 이름있는 풀의 명칭
		 */
		public String poolName;
		
		/**
		 * 사용 가능한 매니저 객체를 담아놓는 리스트
		 */
		public LinkedList freeManagers;
		
		/**
		 * 사용 중인 매니저 객체를 담아놓는 리스트
		 */
		public LinkedList busyManagers;

		/**
		 * 동시에 사용할 수 있는 매니저의 최대 개수(0이면 제한 없음)
		 */
		public int max;
		
		/**
		 * 매니저를 요청할 때의 쓰레드 타임아웃 값
		 */
		public int timeout;
		
		/**
		 * 사용되지 않는 매니저의 정리 메소드를 호출하는 주기
		 */
		public int cleanup;
		
		/**
		 * 사용되지 않는 매니저의 정리 메소드를 호출하는 주기의 세기
		 */
		public int cleanupCounter;
		
		/**
		 *  풀링 정의로 검색된 풀링을 생성
		 */
		public NamedPool(String poolName, int max, int timeout, int cleanup) {
			this.poolName = poolName;
			this.max = max;
			this.timeout = timeout;
			this.cleanup = cleanup;
			this.cleanupCounter = cleanup;
			freeManagers = new LinkedList();
			busyManagers = new LinkedList();
		}
		
		public synchronized Manager tryManager() {
			Manager mgr = null;
			
			// Reuse is last-in first-out: freeManager appends to the end and this removes from the
			// end, so the most recently returned manager is handed out again.
			if (freeManagers.size() > 0) { // 프리매니저가 존재하는 경우
				// 풀의 마지막에 있는 매니저를 사용토록 함
				mgr = (Manager) freeManagers.removeLast();
				busyManagers.add(mgr);
			} else { // 풀에 프리매니저가 없음
				// A max of 0 means no limit, and only busy managers count toward max.
				if ((max == 0) || (busyManagers.size() < max)) { // 풀의 최대 숫자에 도달하지 않았으므로 새롭게 매니저 객체를 만듦
					// NamedPool is an inner class so that it reads the outer pool's current
					// definition here.
					ManagerDef mgrDef = mgrPoolDef.getManagerDef(poolName);
					mgr = new Manager(mgrDef);

					busyManagers.add(mgr);
				}
			}
			
			return mgr;
		}
		
		public synchronized Manager getManager() {
			// A timeout of 0 means a single attempt with no waiting.
			if (timeout == 0) return tryManager();
			long startTime = System.currentTimeMillis();
			
			Manager mgr;
			while ((mgr = tryManager()) == null) {
				try {
					// wait releases this pool's monitor so that freeManager can run and notify.
					wait(timeout); // 매니저가 반환되어 깨워지거나 타임아웃 시간이 지날 때까지 기다림
				} catch (InterruptedException e) {
					// 남은 시간이 있으면 아래 검사 후 다시 시도한다.
				}
				
				// Elapsed time is checked after every wake-up. A notify that another thread wins,
				// or an interrupt, loops back until timeout milliseconds have passed in total.
				if ((System.currentTimeMillis() - startTime) >= timeout) { 
					return null;
				}
			}
			
			return mgr;
		}
		
		public synchronized void freeManager(Manager mgr) {
			if (mgr != null) {
				busyManagers.remove(mgr);
				freeManagers.addLast(mgr);
				
				// The post-decrement compares the old value, so cleanup runs on every (cleanup +
				// 2)th free. With cleanup 3 the counter goes 3, 2, 1, 0, -1, and the fifth free
				// triggers it.
				if (cleanupCounter-- < 0) {
					cleanupCounter = cleanup;
					cleanup();
				}
				
				// This wakes every waiter; each retries tryManager, and the ones that lose wait
				// again.
				notifyAll(); // 대기하는 쓰레드들에게 이벤트 브로드 캐스팅
			}
		}
		
		public synchronized void cleanup() {
			// This drops all idle managers, including the one just freed. Busy managers are
			// untouched, and tryManager creates new ones on demand.
			freeManagers.clear();
		}
		
		public String toString() {
			return "PoolName = " + poolName + ", FreeCount = " + freeManagers.size() + ", BusyCount = " + busyManagers.size() + ", Max/Timeout/Cleanup= " + max + "/" + timeout + "/" + cleanup + ", CleanupCounter = " + cleanupCounter;
		}
	}
}
