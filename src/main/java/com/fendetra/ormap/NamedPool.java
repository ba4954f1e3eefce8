/*
 * Abstract base for a named connection pool: subclasses supply getConnection and freeConnection
 * and update the protected counters, which the getters here only read. release does nothing and
 * getSize and getIdle report 0 unless a subclass overrides them; log forwards to PoolLog.
 */
package com.fendetra.ormap;

import com.fendetra.util.PoolLog;

import java.sql.Connection;

abstract public class NamedPool {

	protected String name = null;  // The pool name
	/**
	 * Connections handed out and not yet returned, as tracked by subclasses.
	 */
	protected int checkedOut;
	protected long successGetCount;
	protected long successFreeCount;
	protected long failGetCount;
	protected long failFreeCount;
	protected long createCount;
	protected int mode;

	public abstract Connection getConnection();
	public abstract void freeConnection(Connection con);
	public synchronized void release () {
		// Default do nothing
	}

	public String getName() { return name; }
	public int getCheckedOut() { return checkedOut; }
	public int getMode() { return mode; }
	public int getSize() { return 0; };
	public int getIdle() { return 0; };
	public long getSuccessGetCount() { return successGetCount; }
	public long getSuccessFreeCount() { return successFreeCount; }
	public long getFailGetCount() { return failGetCount; }
	public long getFailFreeCount() { return failFreeCount; }
	public long getCreateCount() { return createCount; }

	protected void log(String msg) {
		PoolLog.log(msg);
	}
}
