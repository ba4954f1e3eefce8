package com.zenbevex.daemon;

/**
 * LDAP에서 발급자 인증서 획득 실패 (CertPathBuilderException의 원인으로 쓰임)
 */
public class LdapException extends Exception {
	private static final long serialVersionUID = 1L;

	public LdapException(String msg) {
		super(msg);
	}
}
