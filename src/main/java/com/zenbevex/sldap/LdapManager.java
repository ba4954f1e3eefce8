package com.zenbevex.sldap;

import com.zenbevex.api.zenbevexGEnv;
import com.zenbevex.daemon.DaemonResult;

import java.util.Vector;

/**
 * 직접(NetOpt=DIRECT) LDAP 질의의 진입점: LdapManagerImpl 에 NetTimeout 으로 넘긴다.
 */
public class LdapManager {

	public static Vector parseURI(String uri) {
		return LdapManagerImpl.parseURI(uri);
	}

	public static DaemonResult processLdap(Vector args) {
		return LdapManagerImpl.processLdap(args, zenbevexGEnv.NetTimeout);
	}
}
