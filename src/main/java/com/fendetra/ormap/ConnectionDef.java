/*
 * Describes one named database connection, either standalone (URL, user, password, pool max and
 * timeout) or a JNDI datasource (JNDI name plus an optional initial context factory and provider
 * URL). The Properties constructor reads keys of the form connections.<name>.<field>.
 * ConnectionPool.refresh builds a pool from these values, and ConnectionPoolDef.getProperties
 * writes them back under the same keys.
 */
package com.fendetra.ormap;

import java.util.Properties;

public class ConnectionDef {
	/**
	 * Mode codes are compared with mode by ==; a value that is neither makes
	 * ConnectionPool.refresh throw ORMapException.
	 */
	public static int DATASOURCE_MODE = 1;
	public static int STANDALONE_MODE = 2;
	
	public int mode;
	public String name;
	//common
	public String url;
	public String user;
	public String password;
	//standalone 용
	public int max;
	public int timeout;
	//datasource 용
	public String jndiname;
	public String initialcontextfactory;
	public String providerurl;

	/**
	 * Blank standalone definition with a timeout of 0 rather than the 2000 default used below;
	 * initialcontextfactory and providerurl stay null, which is the default-InitialContext case in
	 * DataSourceNamedPool.
	 */
	public ConnectionDef(String name) {
		mode = STANDALONE_MODE;
		this.name = name;
		url = "";
		jndiname = "";
		user = "";
		password = "";
		max = 0;
		timeout = 0;
	}

	public ConnectionDef(String name, Properties props) {
		this.name = name;
		// Only the exact lowercase text "datasource" selects DATASOURCE_MODE; a missing key,
		// "standalone" or "DataSource" all give STANDALONE_MODE.
		this.mode = "datasource".equals(props.getProperty("connections."+name+".mode")) ? DATASOURCE_MODE : STANDALONE_MODE;
		this.url = props.getProperty("connections."+name+".url");
		this.user = props.getProperty("connections."+name+".user");
		this.password = props.getProperty("connections."+name+".password");
		
		// An absent max becomes 0 and an absent timeout becomes 2000. A non-numeric value throws
		// NumberFormatException, which stops the whole ConnectionPoolDef from being built.
		this.max = Integer.parseInt(props.getProperty("connections."+name+".max", "0"));
		this.timeout = Integer.parseInt(props.getProperty("connections."+name+".timeout", "2000"));
		
		this.jndiname = props.getProperty("connections."+name+".jndiname");
		this.initialcontextfactory = props.getProperty("connections."+name+".initialcontextfactory");
		// getProperties writes "" for null values, and these two are turned back into null so that
		// a save-and-reload round trip keeps lookup's default-context path. The url, user,
		// password and jndiname fields are not normalised this way.
		if ("".equals(this.initialcontextfactory)) this.initialcontextfactory = null;
		this.providerurl = props.getProperty("connections."+name+".providerurl");
		if ("".equals(this.providerurl)) this.providerurl = null;
	}

	public int getMode() {
		return this.mode;
	}
	
	public String getName() {
		return this.name;
	}
	
	public String getUrl() {
		return this.url;
	}

	public String getJndiName() {
		return this.jndiname;
	}

	public String getInitialContextFactory() {
		return this.initialcontextfactory;
	}

	public String getProviderUrl() {
		return this.providerurl;
	}

	public String getUser() {
		return this.user;
	}

	public String getPassword() {
		return this.password;
	}

	public int getMax() {
		return this.max;
	}
	
	public int getTimeout() {
		return this.timeout;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setJndiName(String jndiname) {
		this.jndiname = jndiname;
	}

	public void setInitialContextFactory(String initialcontextfactory) {
		this.initialcontextfactory = initialcontextfactory;
	}

	public void setProviderUrl(String providerurl) {
		this.providerurl = providerurl;
	}
	
	public void setUser(String user) {
		this.user = user;
	}
	
	public void setMax(int max) {
		this.max = max;
	}
	
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
}
