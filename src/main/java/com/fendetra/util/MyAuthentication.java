/*
 * Gives JavaMail one fixed credential, built once from the id and password, each time a mail
 * session asks for a login.
 */
package com.fendetra.util;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * SMTP login for MailUtil.sendAuth.
 */
public class MyAuthentication extends Authenticator {
	private PasswordAuthentication auth;

	public MyAuthentication(String id, String pw) {
		auth = new PasswordAuthentication(id, pw);
	}

	/**
	 * Every request returns the same stored object, built in the constructor.
	 */
	protected PasswordAuthentication getPasswordAuthentication() {
		return auth;
	}
}
