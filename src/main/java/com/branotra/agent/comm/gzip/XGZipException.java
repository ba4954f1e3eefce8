/*
 * Checked exception that XGZip throws when the data is, or is not, gzip as a call requires.
 */
package com.branotra.agent.comm.gzip;

public class XGZipException extends Exception {
			public XGZipException(){super();}
			public XGZipException( String msg ) { super( msg ); }
			public XGZipException( String msg , Throwable e) { super( msg , e ); }
			public XGZipException( Throwable e) { super( e ); }

}
