/*
 * Parsed form of the pool properties: a comma- or space-separated JDBC driver list plus an ordered
 * list of ConnectionDef. The constructor finds connection names among keys that start with
 * "connections." and builds one definition for each. getProperties writes everything back under
 * the same key scheme, so the result can be saved and read again.
 */
package com.fendetra.ormap;

import com.fendetra.util.StringUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

public class ConnectionPoolDef {
	public String jdbcDrivers;
	
	public List connectionDefList;
	
	public ConnectionPoolDef(Properties props) {
		this.connectionDefList = new ArrayList();
		// The raw driver list, "" when the key is absent; ConnectionPool.loadDrivers splits it
		// into class names.
		this.jdbcDrivers = props.getProperty("jdbcdrivers", "");
		// Get POOL names
		List connNames = new ArrayList();
		// Names follow the propertyNames enumeration order, not file order. Duplicates are
		// dropped, so each connection yields one ConnectionDef however many keys it has.
		Enumeration propNames = props.propertyNames();
		while (propNames.hasMoreElements()) {
			String name = (String)propNames.nextElement();
			String prefix = "connections.";
			if (name.startsWith(prefix)) {
				// Takes the text between the prefix and the next dot, e.g. "connections.main.url"
				// gives "main".
				String connName = name.substring(prefix.length(), name.indexOf(".", prefix.length()));
				if (!connNames.contains(connName)) {
					connNames.add(connName);
				}
			}
		}

		for (int i = 0; i < connNames.size(); i++) {
			String connName = (String)connNames.get(i);
			this.addConnectionDef(new ConnectionDef(connName, props));
		}
	}

	public void addConnectionDef(int index, ConnectionDef connectionDef) {
		this.connectionDefList.add(index,connectionDef);
	}

	public void addConnectionDef(ConnectionDef connectionDef) {
		this.connectionDefList.add(connectionDef);
	}

	public void removeConnectionDef(int index) {
		this.connectionDefList.remove(index);
	}
	
	public ConnectionDef getConnectionDef(String connName) {
		// Linear search that returns the first definition with that name, or null when none
		// matches.
		for (int i = 0; i < this.connectionDefList.size(); i++) {
			if (connName.equals(((ConnectionDef)this.connectionDefList.get(i)).getName())) {
				return (ConnectionDef)this.connectionDefList.get(i);
			}
		}
		return null;
	}

	public ConnectionDef getConnectionDef(int index) {
		// Indexed access; an index outside 0..size-1 throws IndexOutOfBoundsException.
		return (ConnectionDef)this.connectionDefList.get(index);
	}

	public int getConnectionDefSize() {
		return this.connectionDefList.size();
	}

	public String getJdbcDrivers() {
		return this.jdbcDrivers;
	}
	
	public void setJdbcDrivers(String jdbcDrivers) {
		this.jdbcDrivers = jdbcDrivers;
	}
	
	public Properties getProperties() {
		// Null strings are written as "" because Properties rejects null values, and max and
		// timeout are written as decimal text. Any mode other than DATASOURCE_MODE is written as
		// "standalone".
		Properties newProps = new Properties();
		// The StringBuffer turns a null driver list, set through setJdbcDrivers, into the text
		// "null" instead of throwing.
		newProps.setProperty("jdbcdrivers", new StringBuffer().append(getJdbcDrivers()).toString());
		for (int i = 0; i < this.getConnectionDefSize(); i++) {
			ConnectionDef connDef = this.getConnectionDef(i);
			newProps.setProperty("connections."+connDef.getName()+".mode", (ConnectionDef.DATASOURCE_MODE == connDef.getMode())?"datasource":"standalone");
			//common data
			newProps.setProperty("connections."+connDef.getName()+".url", StringUtil.replaceNull(connDef.getUrl(),"") );
			newProps.setProperty("connections."+connDef.getName()+".user", StringUtil.replaceNull(connDef.getUser(),"") );
			newProps.setProperty("connections."+connDef.getName()+".password", StringUtil.replaceNull(connDef.getPassword(),"") );
			//standalone
			newProps.setProperty("connections."+connDef.getName()+".max", Integer.toString(connDef.getMax()));
			newProps.setProperty("connections."+connDef.getName()+".timeout", Integer.toString(connDef.getTimeout()));
			//datasource
			newProps.setProperty("connections."+connDef.getName()+".jndiname", StringUtil.replaceNull(connDef.getJndiName(), ""));
			newProps.setProperty("connections."+connDef.getName()+".initialcontextfactory", StringUtil.replaceNull(connDef.getInitialContextFactory(), ""));
			newProps.setProperty("connections."+connDef.getName()+".providerurl", StringUtil.replaceNull(connDef.getProviderUrl(), ""));
		}
        return newProps;
	}
}
