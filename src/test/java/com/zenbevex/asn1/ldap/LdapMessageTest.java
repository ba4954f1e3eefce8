package com.zenbevex.asn1.ldap;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERApplicationSpecific;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DERSequence;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

/**
 * The LDAP messages that LdapManagerImpl sends and reads (CA certificates and CRLs are fetched
 * over LDAP), built and parsed the way it does, against encodings worked out from the DER rules.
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
    void anonymousBindRequestIsEncodedAndReadBack()
        throws Exception
    {
        BindRequest bind = new BindRequest(3, "", new AuthenticationChoice(0, new DEROctetString(new byte[0])));
        byte[] encoded = new LDAPMessage(1, new DERApplicationSpecific(false, 0, bind), null).getEncoded();

        // SEQUENCE { INTEGER 1, [APPLICATION 0] { INTEGER 3, OCTET STRING "", [0] "" } }
        assertArrayEquals(hex("300c 020101 6007 020103 0400 8000"), encoded);

        LDAPMessage msg = read(encoded);
        assertEquals(1, msg.getMessageID().getValue().intValue());
        assertEquals(ApplicationTag.ID_BIND_REQUEST, msg.getProtocolOp().getApplicationTag());
        BindRequest back = BindRequest.getInstance(ApplicationUtil.generateSequence(msg.getProtocolOp().getContents()));
        assertArrayEquals(bind.getEncoded(), back.getEncoded());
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

    @Test
    void bindResponseKeepsServerSaslCredentials()
        throws Exception
    {
        // success, then the optional [7] serverSaslCreds "abc"
        byte[] contents = hex("0a0100 0400 0400 8703616263");
        BindResponse rsp = BindResponse.generateApplication(contents);

        assertEquals(0, rsp.getResultCode().getValue().intValue());
        assertEquals("abc", new String(rsp.getServerSaslCreds().getOctets()));
        assertArrayEquals(hex("300c 0a0100 0400 0400 8703616263"), rsp.getEncoded());
    }

    @Test
    void searchRequestIsEncodedAndEntryValuesAreRead()
        throws Exception
    {
        DERSequence attributes = new DERSequence();
        attributes.addObject(new DEROctetString("cn".getBytes("UTF-8")));
        Filter present = new Filter(Filter.TAG_PRESENT, new DEROctetString("objectclass".getBytes("UTF-8")));
        SearchRequest search = new SearchRequest("o=x".getBytes("UTF-8"), 0, 0, 0, 0, false, present, attributes);
        byte[] encoded = new LDAPMessage(2, new DERApplicationSpecific(false, 3, search), null).getEncoded();

        // base "o=x", scope 0, deref 0, size 0, time 0, typesOnly FALSE, (objectclass=*), { "cn" }
        assertArrayEquals(hex("302c 020102 6327 04036f3d78 0a0100 0a0100 020100 020100 010100"
            + " 870b6f626a656374636c617373 3004 0402636e"), encoded);

        // SearchResultEntry "o=x" with the attribute cn = { "a" }
        LDAPMessage msg = read(hex("3017 020102 6412 04036f3d78 300b 3009 0402636e 3103 040161"));
        assertEquals(ApplicationTag.ID_SEARCH_RESULT_ENTRY, msg.getProtocolOp().getApplicationTag());
        SearchResultEntry entry = SearchResultEntry.generateApplication(msg.getProtocolOp().getContents());
        assertEquals("o=x", new String(entry.getObjectName().getOctets()));
        PartialAttribute[] attrs = entry.getAttributeUnit();
        assertEquals(1, attrs.length);
        assertEquals("cn", new String(attrs[0].getType().getOctets()));
        assertEquals(1, attrs[0].getVals().size());
        assertEquals("a", new String(DEROctetString.getInstance(attrs[0].getVals().getObjectAt(0)).getOctets()));
    }
}
