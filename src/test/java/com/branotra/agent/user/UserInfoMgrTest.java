/*
 * Writes a UserInfo.xml into a JUnit temp folder and reads it back through UserInfoMgr to check
 * what the getters return under the static ClientConfiguration.IS_PASSWORD_CRYTO switch. Encrypted
 * values come from running EncryptMaker.main and capturing what it prints. The flag is set before
 * each UserInfoMgr is built and reset after every test, because it is shared static state. A
 * second test checks that fields missing from one User element are not filled from the element
 * before it.
 */
package com.branotra.agent.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.branotra.agent.client.EncryptMaker;
import com.branotra.agent.util.ClientConfiguration;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Passwords encrypted with EncryptMaker, written into UserInfo.xml and read back by the agent
 * with IS_PASSWORD_CRYTO on.
 */
class UserInfoMgrTest
{
    @AfterEach
    void cryptoOff()
    {
        // Resetting the static flag keeps a failed assertion from leaving decryption on for tests
        // that run later.
        ClientConfiguration.IS_PASSWORD_CRYTO = false;
    }

    private static String encryptMaker(String text)
    {
        // EncryptMaker only prints its result, so stdout is swapped for a buffer and restored in
        // finally even if main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            EncryptMaker.main(new String[] { text });
        } finally {
            System.setOut(out);
        }
        // \R splits on any line break, and the last line is taken as the encrypted text, so any
        // earlier output lines are skipped.
        String[] lines = buf.toString().trim().split("\\R");
        return lines[lines.length - 1].trim();
    }

    @Test
    void encryptedPasswordsInUserInfoAreDecryptedOnLoad(@TempDir Path dir)
        throws Exception
    {
        String userPw = encryptMaker("s3cret&pw");
        // Non-ASCII text checks that the UTF-8 round trip through encryption and the file keeps
        // the characters intact.
        String certPw = encryptMaker("인증서암호1234");
        Path file = dir.resolve("UserInfo.xml");
        Files.write(file, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><UserInfo><User>"
            + "<UserId>user1</UserId><UserPwd>" + userPw + "</UserPwd><CorpNo>123-45-67890</CorpNo>"
            + "<CertPwd>" + certPw + "</CertPwd><CertDn>cn=user1</CertDn></User></UserInfo>").getBytes("UTF-8"));

        // The flag must be on before construction, because the plain-text case below shows the
        // values are fixed when the file is loaded.
        ClientConfiguration.IS_PASSWORD_CRYTO = true;
        UserInfoMgr users = new UserInfoMgr(file.toString());
        assertEquals("s3cret&pw", users.getUserPw("user1"));
        assertEquals("인증서암호1234", users.getCertPw("user1"));
        // The stored CorpNo 123-45-67890 comes back as 1234567890, so getBizRegno strips the
        // hyphens.
        assertEquals("1234567890", users.getBizRegno("user1"));

        // with the flag off the file's text is taken as it stands
        ClientConfiguration.IS_PASSWORD_CRYTO = false;
        assertEquals(userPw, new UserInfoMgr(file.toString()).getUserPw("user1"));
    }

    @Test
    void aUserWithoutCorpNoOrCertDnDoesNotTakeThePreviousUsers(@TempDir Path dir)
        throws Exception
    {
        Path file = dir.resolve("UserInfo.xml");
        Files.write(file, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><UserInfo>"
            + "<User><UserId>user1</UserId><UserPwd>p1</UserPwd><CorpNo>123-45-67890</CorpNo><CertPwd>c1</CertPwd><CertDn>cn=u1</CertDn></User>"
            + "<User><UserId>user2</UserId><UserPwd>p2</UserPwd></User></UserInfo>").getBytes("UTF-8"));
        UserInfoMgr users = new UserInfoMgr(file.toString());
        // user2 comes after a user that has both fields, so a value left over from parsing user1
        // would show up here instead of null.
        assertNull(users.getBizRegno("user2"));
        assertNull(users.getCertDn("user2"));
    }
}
