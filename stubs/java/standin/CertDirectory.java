/*
 * Stand-in for the certificate directory (LDAP) that the PKI library fetches CA certificates,
 * CRLs and the trust list (zenbevexCertPathValidator) and recipients' key-management certificates
 * (CmsManager.setRecipientCertDN) from, through LdapManagerImpl: UnboundID's
 * in-memory directory server (from Maven Central) on 127.0.0.1, anonymous reads, serving the
 * entries of an LDIF file such as the one CertAuthority writes.
 * Run: CertDirectory [LDIF file (run/cert/directory.ldif)] [port (10389)]
 */
package standin;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldif.LDIFReader;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CertDirectory {

	public static void main(String[] args) throws Exception {
		String ldif = args.length > 0 ? args[0] : "run/cert/directory.ldif";
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 10389;
		start(ldif, port);
		System.out.println("Certificate directory stand-in on 127.0.0.1:" + port + " serving " + ldif + ": stop it with Ctrl-C");
		Thread.currentThread().join();
	}

	/** Serves the entries of ldif; each entry whose parent is not in the file is a base DN. */
	public static InMemoryDirectoryServer start(String ldif, int port) throws Exception {
		List<Entry> entries = new ArrayList<>();
		try (LDIFReader reader = new LDIFReader(ldif)) {
			for (Entry e; (e = reader.readEntry()) != null; )
				entries.add(e);
		}
		Set<DN> dns = new HashSet<>();
		for (Entry e : entries)
			dns.add(e.getParsedDN());
		List<DN> bases = new ArrayList<>();
		for (DN dn : dns)
			if (!dns.contains(dn.getParent()))
				bases.add(dn);
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(bases.toArray(new DN[0]));
		config.setSchema(null);
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), port, null));
		InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
		for (Entry e : entries)
			server.add(e);
		server.startListening();
		return server;
	}
}
