/*
 * Tests the UCPID clients against a UcpIdListener started on a free local port. The listener signs
 * with agent2's certificate and holds the server's key-management key. Each test writes a
 * ucpid.conf with the address, port and CP code into a temp folder, gives the config agent1's
 * manager with that key added, and sends a request signed with agent1's key. The new client must
 * return the asked-for person data and refuse a request signed by a self-signed certificate. The
 * old client, given the server's certificate file, only has to return a result.
 */
package com.zenbevex.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERPrintableString;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERUTF8String;
import com.zenbevex.asn1.ucpid.ModuleInfo;
import com.zenbevex.asn1.ucpid.PersonInfoReq;
import com.zenbevex.asn1.ucpid.UCPIDRequestInfo;
import com.zenbevex.asn1.ucpid.UserAgreeInfo;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.UcpIdListener;

/**
 * The UCPID clients against the library's UcpIdServer behind the stand-in listener on 127.0.0.1:
 * the ISP (agent1's certificate, the server's key-management certificate) forwards the user's
 * signed request and opens the person data that come back enveloped to it.
 */
class UcpIdClientTest
{
    private static final byte[] IPIN = "1234567890123".getBytes();

    /**
     * Writes the address, the given port, CP code CP01 and any extra settings lines, then returns
     * the file's path for initUcpIdConfig.
     */
    private static String settings(Path dir, int port, String more)
        throws Exception
    {
        Path file = dir.resolve("ucpid.conf");
        Files.writeString(file, "UCPID_ServerAddr = 127.0.0.1\nUCPID_ServerPort = " + port + "\nUCPID_CpCode = CP01\n" + more);
        return file.toString();
    }

    /** The UCPID server signs with agent2's certificate and opens old requests with the server's KM key. */
    private static UcpIdListener server()
        throws Exception
    {
        // Port 0 picks a free port, and each call starts a new listener.
        return UcpIdListener.start(0, StandinPki.withKm(StandinPki.user("agent2", "cert2pw")));
    }

    @Test
    void personInfoComesBackForTheUsersSignedRequestOnly(@TempDir Path dir)
        throws Exception
    {
        UcpIdConfig config = new UcpIdConfig();
        config.setCertManager(StandinPki.withKm(StandinPki.user("agent1", "cert1pw")));
        // The config is given the key-management key too, because the person data come back
        // enveloped to the ISP.
        config.initUcpIdConfig(settings(dir, server().getPort(), ""));
        UcpIdClient client = new UcpIdClient(config);

        // the user agrees to give the real name and CI for the CP's request R1
        ASN1EncodableArray consent = new ASN1EncodableArray();
        consent.add(new DERUTF8String("개인정보 제공에 동의합니다"));
        // The flags are ORed, so real name and CI are asked for. The test expects DI to come back
        // null.
        consent.add(new UserAgreeInfo(UserAgreeInfo.realName | UserAgreeInfo.ci));
        consent.add(new DERPrintableString("R1"));
        // Version 2 is the value that the result's getVersion is expected to return.
        byte[] info = new UCPIDRequestInfo(2, new byte[] { 1, 2, 3, 4 }, PersonInfoReq.getInstance(new DERSequence(consent)),
            ModuleInfo.getInstance(new DERSequence(new DERInteger(5))), "http://127.0.0.1/isp", null).getDEREncoded();
        byte[] signed = new CmsManager(StandinPki.user("agent1", "cert1pw")).makeSignedData(info, null);

        byte[] nonce = "0123456789abcdef".getBytes();
        // The client joins the settings' CP01 and the argument "A" with a semicolon, as getCpCode
        // shows: "CP01;A".
        UcpIdPersonInfoResult person = client.processUCPIDRequest(IPIN, signed, null, "A", nonce, null);
        assertEquals(2, person.getVersion());
        assertArrayEquals(nonce, person.getUcpidNonce());
        assertEquals("CP01;A", person.getCpCode());
        // R1 is the request number put in the consent above.
        assertEquals("R1", person.getCpRequestNumber());
        assertEquals("agent1", person.getRealName());
        assertNotNull(person.getCi());
        assertNull(person.getDi());

        // a request signed with a certificate outside the trusted chain is refused by the server
        CertManager stranger = new CertManager();
        // A new self-signed certificate that does not chain to the test root.
        stranger.generateSsCert(1);
        byte[] unknown = new CmsManager(stranger).makeSignedData(info, null);
        UcpIdClientException refused = assertThrows(UcpIdClientException.class, () -> client.processUCPIDRequest(IPIN, unknown, null));
        // The server's refusal is expected to reach the client as error 228, with badRequest(1) in
        // the message.
        assertEquals(228, refused.getErrorCode());
        assertTrue(refused.getMessage().contains("badRequest(1)"), refused.getMessage());
    }

    @Test
    void oldClientGetsThePersonInfoOfItsRequest(@TempDir Path dir)
        throws Exception
    {
        UcpIdOldConfig config = new UcpIdOldConfig();
        config.setCertManager(StandinPki.withKm(StandinPki.user("agent1", "cert1pw")));
        // The old client is pointed at the server's key-management certificate file in CertDir +
        // CertDN.
        String serverCert = zenbevexGEnv.CertDir + zenbevexGEnv.CertDN + StandinPki.SEP + "kmCert.der";
        config.initUcpIdConfig(settings(dir, server().getPort(), "UCPID_ServerCertFile = " + serverCert + "\n"));

        ASN1EncodableArray consent = new ASN1EncodableArray();
        consent.add(new DERUTF8String("개인정보 제공에 동의합니다"));
        consent.add(new UserAgreeInfo(UserAgreeInfo.realName));
        // The old client's signed content is only the consent sequence, with no UCPIDRequestInfo
        // around it.
        byte[] signed = new CmsManager(StandinPki.user("agent1", "cert1pw")).makeSignedData(new DERSequence(consent).getDEREncoded(), null);

        assertNotNull(new UcpIdOldClient(config).processUCPIDRequest(new byte[] { 1 }, signed, null));
    }
}
