package com.zenbevex.asn1.ldap;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zenbevex.asn1.ASN1Sequence;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

/**
 * A refused bind as LdapManagerImpl reads it (CA certificates and CRLs are fetched over LDAP),
 * against an encoding worked out from the DER rules: the stand-in directory takes every bind.
 */
class LdapMessageTest
{
    private static byte[] hex(String s)
    {
        return HexFormat.of().parseHex(s.replace(" ", ""));
    }

    private static LDAPMessage read(byte[] message)
        throws Exception
    {
        return LDAPMessage.getInstance(ASN1Sequence.getInstance(message));
    }

    @Test
    void failedBindResponseGivesCodeAndMessage()
        throws Exception
    {
        // [APPLICATION 1] { ENUMERATED 49 (invalidCredentials), "", "bad" }
        LDAPMessage msg = read(hex("300f 020101 610a 0a0131 0400 0403626164"));

        assertEquals(ApplicationTag.ID_BIND_RESPONSE, msg.getProtocolOp().getApplicationTag());
        BindResponse rsp = BindResponse.generateApplication(msg.getProtocolOp().getContents());
        assertEquals(49, rsp.getResultCode().getValue().intValue());
        assertEquals("bad", new String(rsp.getDiagnosticMessage().getOctets()));
    }
}
