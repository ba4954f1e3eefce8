/*
 * Loads certs.properties from the classpath once, when the class is initialized, and publishes its
 * contents as public static fields. These are the root CA and CA directory paths and two
 * synchronized lists of certificate names. Other code reads the fields directly, so the values are
 * fixed after that first load.
 */
package com.zenbevex.api;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

//====================================================================
//
// This class is responsible for getting statically default certificates list.
// And it provides a path of rootca certificates and ca certificates. 
//
//====================================================================

class CertsConfig {

	/** 인증서 디렉토리 */
	public static String rootCaCertsPath;
	public static String caCertsPath;
	
	/** ca 인증서 리스트 */
	public static List caCertNames = Collections.synchronizedList(new ArrayList());
	
	/** rootca 인증서 리스트 */
	public static List rootCaCertNames = Collections.synchronizedList(new ArrayList());

	 
	static {
		// Runs once, when the class is initialized. If the resource is missing, the
		// RuntimeException thrown in init escapes this block, the class fails to initialize, and
		// later uses of the class fail as well.
		init();
	}
	 
	 
	/** 설정정보 로딩 */
	private synchronized static void init() {
		Properties prop = new Properties();
		InputStream in = null;
		try {
			in = CertsConfig.class.getResourceAsStream("/com/zenbevex/resources/certs.properties");
			if (in == null)
				throw new RuntimeException("resource does not exist - /com/zenbevex/resources/certs.properties");
			prop.load(in);
		} catch (IOException ie) {
			// A read failure is only printed. init then carries on with whatever was loaded, so
			// missing keys leave the paths null and the lists empty.
			ie.printStackTrace();
		} finally {
			if (in != null) 
				try {in.close();} catch (IOException ie) {}
		}
		
		rootCaCertsPath = prop.getProperty("path_rootca_certs");
		caCertsPath = prop.getProperty("path_ca_certs");
		
		String rootca_certs = prop.getProperty("rootca_certs");
		if (rootca_certs != null) {
			// StringTokenizer with its default delimiters splits on spaces, tabs and line breaks.
			// For example, "a.der b.der" adds two names, and a blank value adds none.
			StringTokenizer roots = new StringTokenizer(rootca_certs);
			while (roots.hasMoreTokens())
				rootCaCertNames.add(roots.nextToken());
		}

		String ca_certs = prop.getProperty("ca_certs");
		if (ca_certs != null) {
			StringTokenizer roots = new StringTokenizer(ca_certs);
			while (roots.hasMoreTokens())
				caCertNames.add(roots.nextToken());
		}
	}
	 
}
