/*
 * Parses mail into MailPart twice, once from the stored.eml resource and once from a message built
 * in code, with a temporary folder for attachments. The checks cover the decoded header fields and
 * date, the content type, which part becomes the body, and the attachment's name and saved
 * contents.
 */
package com.fendetra.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.OffsetDateTime;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MailPartTest {

	@Test
	void storedMailIsParsedIntoHeaderBodyAndAttachment(@TempDir Path dir) throws Exception {
		// The folder is passed with a trailing slash, and the attachment is then expected as
		// data.bin directly inside dir.
		MailPart mail = new MailPart(new InputStreamReader(getClass().getResourceAsStream("/stored.eml"),
			StandardCharsets.US_ASCII), dir + "/", false);

		MailHeader header = mail.getHeader();
		assertEquals("인사", mail.getSubject());
		assertEquals("김철수", header.getFromName().trim());
		assertEquals("kim@127.0.0.1", header.getFromEmail());
		assertEquals("lee@127.0.0.1", header.getToEmail());
		// The expected instant is built with an explicit offset, so the check holds in any JVM
		// time zone.
		assertEquals(Date.from(OffsetDateTime.parse("2008-06-03T10:20:30+09:00").toInstant()), mail.getDate());
		assertEquals("multipart/mixed", mail.getContentType());

		// of the alternatives only the first, the plain text, is the body
		String content = mail.extractContent("");
		assertTrue(content.startsWith("본문입니다\n"), content);
		assertFalse(content.contains("html body"), content);
		assertEquals(List.of("data.bin"), mail.extractFileName());
		assertEquals("hello attachment", Files.readString(dir.resolve("data.bin")));
	}

	@Test
	void lowerCaseHeaderNamesAndAnInlineTextPartWithoutFileNameAreReadAsBody(@TempDir Path dir) throws Exception {
		// Header names are all lower case, and the text part is marked inline with no file name,
		// so it must still be taken as the body rather than as an attachment.
		String eml = "from: kim@127.0.0.1\r\ncontent-type: multipart/mixed; boundary=\"outer\"\r\n\r\n"
			+ "--outer\r\ncontent-type: text/plain\r\ncontent-disposition: inline\r\n\r\ninline body\r\n"
			+ "--outer\r\ncontent-type: application/octet-stream\r\n"
			+ "content-disposition: attachment; filename=\"data.bin\"\r\n\r\nhello attachment\r\n--outer--\r\n";
		MailPart mail = new MailPart(new StringReader(eml), dir + "/", false);

		assertEquals("multipart/mixed", mail.getContentType());
		String content = mail.extractContent("");
		assertTrue(content.startsWith("inline body"), content);
		assertEquals(List.of("data.bin"), mail.extractFileName());
	}
}
