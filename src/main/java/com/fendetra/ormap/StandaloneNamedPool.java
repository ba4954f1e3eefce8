/*
 * Pools JDBC connections opened through DriverManager for one named data source. tryConnection
 * hands out the oldest idle connection and drops any that are closed or fail the check. It opens a
 * new one only when none are idle and checkedOut is below max, where max 0 means no limit;
 * inherited counters record each success and failure. The getConnection methods retry
 * tryConnection with waits, and freeConnection returns a connection to the idle list and wakes
 * waiters with notifyAll. Every borrowed connection must be freed this way for checkedOut to stay
 * accurate. All methods that change the idle list or counters are synchronized on the pool.
 */
package com.fendetra.ormap;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

public class StandaloneNamedPool extends NamedPool {

    /**
     * Idle connections in return order; tryConnection takes from the front, so the longest-idle
     * connection is reused first.
     */
    private Vector freeConnections = new Vector();

    /**
     * Cap on checked-out connections, tested only before opening a new one; 0 means no cap.
     */
    private int max;

    /**
     * Default wait in milliseconds for getConnection(); 0 means a single attempt without waiting.
     */
    private int timeout;

    private String password;

    private String url;

    private String user;

    public StandaloneNamedPool(String name, String url, String user, String password, int max,
            int timeout) {
        this.name = name;
        this.url = url;
        this.user = user;
        this.password = password;
        this.max = max;
        this.timeout = timeout;
        mode = ConnectionDef.STANDALONE_MODE;
    }

    public int getIdle() {
        return freeConnections.size();
    }

    public int getSize() {
        return (freeConnections.size() + checkedOut);
    }

    /**
     * A null argument only raises failFreeCount. The connection is not checked against this pool,
     * and freeing the same connection twice adds it twice and decrements checkedOut twice.
     */
    public synchronized void freeConnection(Connection con) {
        if (con != null) {
            freeConnections.addElement(con);
            checkedOut--;
            successFreeCount++;
            notifyAll();
        } else {
            log("NamedPool.freeConnection() - Null connection freed from " + name);
            failFreeCount++;
        }
    }

    public synchronized Connection tryConnection() {

        Connection conn = null;
        // Reuse is tried before the max test, so idle connections are still handed out while
        // checkedOut is at max.
        if (freeConnections.size() > 0) {

            conn = (Connection) freeConnections.firstElement();
            freeConnections.removeElementAt(0);
            try {
                // The dead connection is already off the list, so each retry sees one fewer idle
                // connection, and the recursion ends once the list is empty.
                if (conn.isClosed()) {
                    log("NamedPool.tryConnection() - "
                            + "Removed closed connection from " + name
                            + " : Trying to get connection recursively");
                    // The retry counts its own result in checkedOut and the get counters, so it
                    // is returned directly without being counted again below.
                    return tryConnection();
                }
            } catch (SQLException e) {
                log("NamedPool.tryConnection() - "
                        + "Removed bad connection from " + name
                        + " : Trying to get connection recursively");
                return tryConnection();
            } catch (NullPointerException e) {
                log("NamedPool.tryConnection() - "
                        + "Removed null connection from " + name
                        + " : Trying to get connection recursively");
                return tryConnection();
            }
        }
        else if (max == 0 || checkedOut < max) {
            conn = newConnection();
        }

        if (conn != null) {
            checkedOut++;
            successGetCount++;
        } else {
            failGetCount++;
        }

        return conn;
    }

    /**
     * A timeout of 0 means one attempt. Otherwise each failed attempt waits up to timeout
     * milliseconds, releasing the monitor so freeConnection can run and wake it. Elapsed time is
     * checked after each wait, and an interrupt just starts the next attempt. Example: with
     * timeout 5000, a thread woken at 1200 ms whose retry still fails may wait until 6200 ms, and
     * then returns null without another attempt.
     */
    public synchronized Connection getConnection(int timeout) {
        if (timeout == 0) {
            return tryConnection();
        }

        long startTime = System.currentTimeMillis();
        Connection con;
        do {
            if ((con = tryConnection()) == null) {
                try {
                    wait(timeout);
                } catch (InterruptedException e) {
                }
            } else {
                return con;
            }
        } while ((System.currentTimeMillis() - startTime) < timeout);
        return null;
    }

    /**
     * Same loop as getConnection(int), using the timeout given to the constructor.
     */
    public synchronized Connection getConnection() {
        if (this.timeout == 0) {
            return tryConnection();
        }

        long startTime = System.currentTimeMillis();
        Connection conn;
        do {
            if ((conn = tryConnection()) == null) {
                try {
                    wait(this.timeout);
                } catch (InterruptedException e) {
                }
            } else {
                return conn;
            }
        } while ((System.currentTimeMillis() - startTime) < this.timeout);

        return null;
    }

    /**
     * Closes and removes only idle connections; checkedOut is left as is, and connections freed
     * afterwards go back onto the list.
     */
    public synchronized void release() {
        Enumeration allConnections = freeConnections.elements();
        while (allConnections.hasMoreElements()) {
            Connection con = (Connection) allConnections.nextElement();
            try {
                con.close();
                log("NamedPool.release() - "
                        + "Closed connection for pool "
                        + this.name);
            } catch (SQLException e) {
                log("Can't close connection for pool " + name + " : " + e);
            }
        }
        freeConnections.removeAllElements();
        log("NamedPool.release() - "
                + "Removed all connections from pool : " + this.name);
    }

    private Connection newConnection() {
        Connection conn = null;
        try {
            // A null user opens with the URL alone; otherwise user and password are both passed.
            if (user == null) {
                conn = DriverManager.getConnection(url);
            } else {
                conn = DriverManager.getConnection(url, user, password);
            }
            log("NamedPool.newConnection() - " + "Created a new connection in pool "
                    + name);
        } catch (SQLException e) {
            log("NamedPool.newConnection() - " + "Can't create a new connection for " + url
                    + " : " + e);
            // The failure is logged and reported as null, which tryConnection counts in
            // failGetCount.
            return null;
        }
        return conn;
    }

    public String toString() {
        // Pool Now counts idle connections only; checked-out ones appear under Checked.
        String ret = "[" + this.name + "] Success Get/Free=" + getSuccessGetCount() + "/"
                + getSuccessFreeCount() + " Fail Get/Free=" + getFailGetCount() + "/"
                + getFailFreeCount() + " Pool Now/Max=" + freeConnections.size() + "/" + max
                + " Checked=" + checkedOut
                + "\n";
        return ret;
    }
}
