/*
 * Starts standin.MailServer once as a separate Java process, sends mail with MailUtil, and reads
 * it back over POP3 with MailUtil.receiveAll or MailClient. receiveAll's result is read as columns
 * indexed by mail: [0] senders, [1] subjects, [2] bodies and [3] attachment names. A second read
 * in the first test shows that reading leaves the mail on the server.
 */
package com.fendetra.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInfo;
import org.junit.jupiter.api.io.TempDir;

/**
 * MailUtil and MailClient against the mail server stand-in (stubs/java/standin/MailServer) on
 * 127.0.0.1, SMTP 25 and POP3 110. It runs as a process of its own, as a mail server would: in
 * this JVM its javax.mail default session would deny MailUtil.sendAuth's. Each test mails an
 * address of its own, whose mailbox has that address as login and password.
 */
class MailTest {
	static final String HOST = "127.0.0.1";
	static Process server;
	String to;
	@TempDir
	Path dir;

	@BeforeAll
	static void startServer() throws Exception {
		// The child uses this JVM's java binary and class path, and its errors go to this console,
		// while its standard output is read below.
		server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
			"-cp", System.getProperty("java.class.path"), "standin.MailServer")
			.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// readLine blocks until the process prints a line or exits, and null means it ended
		// without output, which stops every test before any mail is sent.
		String started = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		assertNotNull(started, "the mail server stand-in did not start");
	}

	@AfterAll
	static void stopServer() {
		server.destroy();
	}

	@BeforeEach
	void newMailbox(TestInfo test) {
		to = test.getTestMethod().get().getName().toLowerCase() + "@127.0.0.1";
	}

	String[][] receiveAll() throws Exception {
		return MailUtil.receiveAll(HOST, 110, to, to, dir.toString(), false);
	}

	@Test
	void textAndHtmlMailWithAttachmentsAreReadBackWithReceiveAll() throws Exception {
		Path note = Files.write(dir.resolve("note.txt"), "attached note".getBytes());
		Path page = Files.write(dir.resolve("page.txt"), "attached page".getBytes());
		MailUtil.send(HOST, "김철수 <kim@127.0.0.1>", to, "안녕하세요", "text body", false, note.toString());
		MailUtil.send(HOST, "kim@127.0.0.1", to, "html", "<b>html body</b>", true, page.toString());
		Path inbox = Files.createDirectory(dir.resolve("inbox"));

		// A separate inbox keeps the attachments that receiveAll saves apart from the note.txt and
		// page.txt written in dir for sending.
		String[][] mails = MailUtil.receiveAll(HOST, 110, to, to, inbox.toString(), false);
		// The display name comes back decoded, and the pattern allows any number of spaces before
		// the address.
		assertTrue(mails[0][0].matches("김철수 +<kim@127.0.0.1>"), mails[0][0]);
		assertEquals(List.of("안녕하세요", "html"), List.of(mails[1]));
		assertEquals(List.of("text body\n", "<b>html body</b>\n"), List.of(mails[2]));
		assertEquals(List.of("note.txt", "page.txt"), List.of(mails[3]));
		assertEquals("attached note", Files.readString(inbox.resolve("note.txt")));
		assertEquals("attached page", Files.readString(inbox.resolve("page.txt")));
		assertTrue(inbox.toFile().list((d, name) -> name.endsWith(".msg")).length > 0, "each mail kept in the folder");
		assertEquals(2, receiveAll()[0].length, "read, not deleted");
	}

	@Test
	void mailClientReadsMailAndSavesAttachmentAndBackup() throws Exception {
		Path note = Files.write(dir.resolve("note.txt"), "attached note".getBytes());
		MailUtil.send(HOST, "kim@127.0.0.1", to, "report", "text body", false, note.toString());
		Path attach = Files.createDirectory(dir.resolve("attach"));
		Path backup = Files.createDirectory(dir.resolve("backup"));

		MailClient client = new MailClient(HOST, 110, to, to);
		client.setAttachDir(attach.toString());
		client.setBackupDir(backup.toString());
		assertEquals(1, client.getCount());
		MailPart mail = client.getMessage(0);
		// The MailPart is read after disconnect, so getMessage must already have read the whole
		// message.
		client.disconnect();
		assertEquals("report", mail.getSubject());
		assertEquals("kim@127.0.0.1", mail.getHeader().getFromEmail());
		assertTrue(mail.extractContent(client.getAttachUrl()).startsWith("text body"));
		assertEquals(List.of("note.txt"), mail.extractFileName());
		assertEquals("attached note", Files.readString(attach.resolve("note.txt")));
		assertTrue(Files.readString(backup.toFile().listFiles()[0].toPath()).contains("Subject: report"));
	}

	@Test
	void sendAuthSendsWithTheMailPropertiesAccount() throws Exception {
		Path content = Files.write(dir.resolve("content.html"), "<a href=\"http://${host}/\">${name}</a>".getBytes());
		Map values = new HashMap();
		values.put("name", "Lee");
		MailUtil.sendAuth(new String[] { to }, "mailer@127.0.0.1", "Hello ${name}", content.toFile(), values);

		String[][] mails = receiveAll();
		assertEquals("Hello Lee", mails[1][0]);
		assertEquals("<a href=\"http://127.0.0.1/\">Lee</a>\n", mails[2][0]);
	}

	@Test
	void deleteBySubjectDeletesTheListedSubjectsOnly() throws Exception {
		for (String subject : new String[] { "keep", "drop", "keep too" }) {
			MailUtil.send(HOST, "kim@127.0.0.1", to, subject, "body", false);
		}
		MailUtil.deleteBySubject(HOST, 110, to, to, new ArrayList(List.of("drop")));
		assertEquals(List.of("keep", "keep too"), List.of(receiveAll()[1]));
	}

	@Test
	void aRecipientThatDoesNotParseDoesNotDropTheOthers() throws Exception {
		// Each call puts an address that does not parse first, joined once with a semicolon and
		// once with a comma; the valid address after it must still receive both mails.
		MailUtil.send(HOST, "kim@127.0.0.1", "not an address;" + to, "semicolon", "body", false);
		// The cast selects the send overload that takes a String attachment and passes none.
		MailUtil.send(HOST, "kim@127.0.0.1", "not an address," + to, "comma", "body", false, (String) null);
		assertEquals(List.of("semicolon", "comma"), List.of(receiveAll()[1]));
	}

	@Test
	void aKoreanTextBodyIsReadInTheCharsetItWasSentIn() throws Exception {
		MailUtil.send(HOST, "kim@127.0.0.1", to, "korean", "본문입니다", false);
		// The Korean body must come back unchanged, showing that it is read in the charset it was
		// sent in.
		assertEquals("본문입니다\n", receiveAll()[2][0]);
	}
}
