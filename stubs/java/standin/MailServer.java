/*
 * Stand-in for the SMTP/POP3 mail server that MailUtil and MailClient talk to: GreenMail (from
 * Maven Central) on the mailserver address of mail.properties, SMTP on port smtp.port (25, the
 * port MailUtil.send uses) and POP3 on port pop3.port (110), both system properties. The
 * mail.properties account (mailid/mailpassword) is its user; any other address that mail is
 * sent to gets a user whose login and password are that address.
 */
package standin;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.InputStream;
import java.util.Properties;

public class MailServer {

	public static void main(String[] args) throws Exception {
		Properties mail = new Properties();
		try (InputStream in = MailServer.class.getClassLoader().getResourceAsStream("mail.properties")) {
			mail.load(in);
		}
		String host = mail.getProperty("mailserver");
		int smtpPort = Integer.getInteger("smtp.port", 25), pop3Port = Integer.getInteger("pop3.port", 110);
		GreenMail server = new GreenMail(new ServerSetup[] {
			new ServerSetup(smtpPort, host, ServerSetup.PROTOCOL_SMTP),
			new ServerSetup(pop3Port, host, ServerSetup.PROTOCOL_POP3) });
		String id = mail.getProperty("mailid");
		server.setUser(id + "@" + host, id, mail.getProperty("mailpassword"));
		server.start();
		System.out.println("Mail server stand-in on " + host + ", SMTP " + smtpPort + ", POP3 " + pop3Port + ": stop it with Ctrl-C");
		Thread.currentThread().join();
	}
}
