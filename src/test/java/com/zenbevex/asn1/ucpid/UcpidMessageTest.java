package com.zenbevex.asn1.ucpid;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenbevex.asn1.ASN1DecodingException;
import com.zenbevex.asn1.ASN1Sequence;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

/**
 * The UCPID messages that UcpIdClient reads from the CP, sends to the UCPID server and reads
 * back, built and parsed as it and UcpIdServer do.
 */
class UcpidMessageTest
{
    private static byte[] hex(String s)
    {
        return HexFormat.of().parseHex(s.replace(" ", ""));
    }

    @Test
    void requestInfoOfTheCpIsReadAndAnOldRequestIsRefused()
        throws Exception
    {
        // SEQUENCE { version 2, nonce, PersonInfoReq { "ok", BIT STRING realName, "R1" },
        //            ModuleInfo { 5 }, ispUrlInfo "http://isp", [0] EXPLICIT "x" }
        byte[] encoded = hex("302d 020102 040401020304 300c 0c026f6b 03020780 13025231 3003020105 0c0a"
            + HexFormat.of().formatHex("http://isp".getBytes()) + "a003 0c0178");
        UCPIDRequestInfo info = UCPIDRequestInfo.getInstance(ASN1Sequence.getInstance(encoded));
        assertEquals(2, info.getVersion());
        assertArrayEquals(hex("01020304"), info.getNonce());
        assertEquals("http://isp", info.getIspUrlInfo());
        assertArrayEquals(encoded, info.getDEREncoded());

        // an old PersonInfoReq { userAgreement, userAgree } gives the exception on which UcpIdClient
        // falls back to version 1
        assertThrows(ASN1DecodingException.class, () -> UCPIDRequestInfo.getInstance(ASN1Sequence.getInstance(hex("3008 0c026f6b 03020780"))));
    }

    @Test
    void responseStatusIsWrittenAsNamedBitsAndReadBack()
        throws Exception
    {
        UCPIDStatus status = new UCPIDStatus(UCPIDStatusCode.badStructure | UCPIDStatusCode.unableToDecode, "bad");
        byte[] encoded = new UCPIDResponseEx(1, status, hex("0102"), hex("cc"), "R1", new UCPIDResponse(hex("aabb"), status, null))
            .getEncoded();
        // UCPIDStatus { BIT STRING bits 20 and 22 (one unused bit), PKIFreeText { "bad" } }
        String statusDer = "300d 030401 00000a 3005 0c03626164";
        assertArrayEquals(hex("3032 020101" + statusDer + "04020102 0401cc 13025231 3013 0402aabb" + statusDer), encoded);

        // read as UcpIdServer reads the response, its status tested as UcpIdClient tests it
        UCPIDResponseEx resp = UCPIDResponseEx.getInstance(ASN1Sequence.getInstance(encoded));
        long code = resp.getStatus().getStatusCode().longValue();
        assertEquals(0x80000L | 0x20000L, code & (0x80L | 0x80000L | 0x40000L | 0x20000L));
        assertEquals("bad", resp.getStatus().getStatusString().getStringAt(0).getString());
        String named = new UCPIDStatusCode(resp.getStatus().getStatusCode()).toString();
        assertTrue(named.endsWith("=>  badStructure(20)  unableToDecode(22) " + com.zenbevex.util.Strings.NL), named);
        assertEquals("R1", resp.getCaRequestNumber());
        assertArrayEquals(hex("aabb"), resp.getContentUCPIDResponse().getIssuerKeyHash().getOctets());
        assertNull(resp.getContentUCPIDResponse().getContentPersonInfo());
    }
}
