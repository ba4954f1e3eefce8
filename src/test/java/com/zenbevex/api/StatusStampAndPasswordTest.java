/*
 * Tests the library jobs the agent does not use, against the PKI that StandinPki builds. OCSP
 * checks are tried with no responder listening, then with the CRL fallback turned on, then against
 * a live responder. Time-stamp tokens are requested over HTTP through the post helper, and
 * long-term proofs are made from them and verified. A chunked HTTP reply is read through
 * zenbevexNet. The password tool and both Information mains run in child JVMs through the java
 * helper, which answers their prompts. The shared zenbevexGEnv fields (Validation, OCSPAutoBackup,
 * isSet and the settings read by init) are changed only inside try blocks, and the finally blocks
 * reset them for the other tests in the JVM.
 */
package com.zenbevex.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zenbevex.daemon.DaemonResult;
import com.zenbevex.daemon.zenbevexNet;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.OcspResponder;
import standin.TimeStampAuthority;

/**
 * The library's jobs that the agent doesn't use: the OCSP status check, time stamps and the
 * password tool, against the stand-in CA's certificates (StandinPki) and the OCSP and TSA stand-ins.
 */
class StatusStampAndPasswordTest
{
    @Test
    void ocspReportsTheRevokedCertificateAndFallsBackToTheCrlWhenTheResponderIsDown()
        throws Exception
    {
        // agent1's manager only supplies the verification context here.
        CertManager server = StandinPki.user("agent1", "cert1pw");
        X509Certificate revoked = StandinPki.user("agent2", "cert2pw").getSignCert();
        // OCSP mode is set globally and reset to NOCRL in the outer finally block.
        zenbevexGEnv.Validation = zenbevexGEnv.VD_OCSP;
        try
        {
            // zenbevex.conf's OCSPUrl names a port where nothing listens yet
            assertEquals(42, assertThrows(CertValidException.class, () -> CertVerifier.verifyCert(revoked, CertVerifier.SIGN_CERT, server)).getErrCode());
            // With this flag on, the same failed responder call ends in the CRL check, which gives
            // the CRL mode's code 27.
            zenbevexGEnv.OCSPAutoBackup = true;
            // the CRL from the directory says revoked
            assertEquals(27, assertThrows(CertValidException.class, () -> CertVerifier.verifyCert(revoked, CertVerifier.SIGN_CERT, server)).getErrCode());

            // The responder takes the port that StandinPki reserved and zenbevex.conf's OCSPUrl
            // names.
            HttpServer responder = OcspResponder.start(StandinPki.CERTS, StandinPki.OCSP_PORT);
            try
            {
                // The responder reports agent1 as good, so no exception is thrown; agent2 gets
                // code 45, unlike the CRL path's 27.
                CertVerifier.verifyCert(server.getSignCert(), CertVerifier.SIGN_CERT, server);
                assertEquals(45, assertThrows(CertValidException.class, () -> CertVerifier.verifyCert(revoked, CertVerifier.SIGN_CERT, server)).getErrCode());
            }
            finally
            {
                // Stopping the responder frees the reserved port.
                responder.stop(0);
            }
        }
        finally
        {
            zenbevexGEnv.Validation = zenbevexGEnv.VD_NOCRL;
            zenbevexGEnv.OCSPAutoBackup = false;
        }
    }

    @Test
    void timeStampTokenIsReadAndProvesOnlyTheDataItWasMadeFor()
        throws Exception
    {
        // Port 0 lets the system pick a free port, which is read back from the server's address.
        HttpServer tsa = TimeStampAuthority.start(StandinPki.CERTS, 0);
        try
        {
            URL url = new URL("http://127.0.0.1:" + tsa.getAddress().getPort());
            TsaManager mgr = new TsaManager();
            byte[] data = "<TaxInvoice>1</TaxInvoice>".getBytes("UTF-8");
            byte[] req = mgr.makeTimeStampReq(data);
            TimeStampResp resp = mgr.processTimeStampResp(post(url, req), false);
            assertEquals(TsaManager.GRANTED, resp.getStatus());
            // The hash in the response equals the SHA-256 of the data, so makeTimeStampReq hashes
            // the data with SHA-256.
            assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(data), resp.getHashMessage());
            // processTimeStampReq parses our own request again to get the nonce that the reply
            // must echo.
            assertArrayEquals(mgr.processTimeStampReq(req).getNonce(), resp.getNonce());

            // a later token over this token proves it (the TSA's certificate checked too); one over other data doesn't
            byte[] token = resp.getTimeStampToken();
            // The proof is a second token whose imprint is the hash of the first token's bytes,
            // and processLongTermTST joins the two.
            byte[] proof = mgr.processTimeStampResp(post(url, mgr.makeTimeStampReq(token)), false).getTimeStampToken();
            assertTrue(mgr.verifyLongTermTST(mgr.processLongTermTST(token, proof), true));
            byte[] other = mgr.processTimeStampResp(post(url, mgr.makeTimeStampReq(data)), false).getTimeStampToken();
            // This token's imprint is over the data, not over the token, so it proves nothing
            // about the token and verification gives false.
            assertFalse(mgr.verifyLongTermTST(mgr.processLongTermTST(token, other), true));
            // a proof whose imprint is SHA-1 proves it as well
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(token);
            // This overload takes the hash algorithm and a precomputed hash instead of the data.
            proof = mgr.processTimeStampResp(post(url, mgr.makeTimeStampReq(zenbevexManager.SHA1_ALG_OID, sha1, null)), false).getTimeStampToken();
            assertTrue(mgr.verifyLongTermTST(mgr.processLongTermTST(token, proof), true));

            // a token that already carries another unsigned attribute (here a signature time stamp) gets its proof too
            CMSSignedData signed = new CMSSignedData(token);
            SignerInformation signer = signed.getSignerInfos().getSigners().iterator().next();
            // The new unsigned attribute holds the other token as a signature time stamp.
            // replaceUnsignedAttributes swaps it in for the signer's existing unsigned attributes,
            // and the result is re-encoded as DER.
            AttributeTable stamp = new AttributeTable(new Attribute(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken, new DERSet(ContentInfo.getInstance(other))));
            byte[] stamped = CMSSignedData.replaceSigners(signed, new SignerInformationStore(SignerInformation.replaceUnsignedAttributes(signer, stamp))).getEncoded("DER");
            proof = mgr.processTimeStampResp(post(url, mgr.makeTimeStampReq(stamped)), false).getTimeStampToken();
            assertTrue(mgr.verifyLongTermTST(mgr.processLongTermTST(stamped, proof), true));

            // a second proof, over the token that holds the first, is the newest even where the DER set puts it first
            byte[] first, once, second;
            // Each pass gets a proof, embeds it in the token as once, then gets a second proof
            // over once.
            do
            {
                first = mgr.processTimeStampResp(post(url, mgr.makeTimeStampReq(token)), false).getTimeStampToken();
                once = mgr.processLongTermTST(token, first);
                // the TSA's genTime counts whole seconds
                Thread.sleep(1000);
                second = mgr.processTimeStampResp(post(url, mgr.makeTimeStampReq(once)), false).getTimeStampToken();
            }
            while (Arrays.compareUnsigned(second, first) > 0);
            // Verification must use the newest proof, second, even though it is not the last
            // element.
            assertTrue(mgr.verifyLongTermTST(mgr.processLongTermTST(once, second), true));
        }
        finally
        {
            tsa.stop(0);
        }
    }

    @Test
    void anHttpReplyWithoutAContentLengthIsReadToItsEnd()
        throws Exception
    {
        // Port 0 gives a free local port, and the "/" context serves any path, /ocsp included.
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", exchange -> {
            // length 0: the reply is sent chunked, with no Content-Length
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write("good".getBytes("UTF-8"));
            }
        });
        chunked.start();
        try
        {
            // The reply has no Content-Length, so only reading the stream to its end returns all
            // four bytes.
            DaemonResult result = zenbevexNet.processHttp("http://127.0.0.1:" + chunked.getAddress().getPort() + "/ocsp", new byte[] { 48, 0 }, 3, 5000);
            assertEquals("good", new String(result.getValue(), "UTF-8"));
            // The test expects result code 1 for this reply.
            assertEquals(1, result.getCode());
        }
        finally
        {
            chunked.stop(0);
        }
    }

    @Test
    void passwordToolEncryptsThePasswordThatTheSettingsFileThenGives(@TempDir Path dir)
        throws Exception
    {
        String conf = StandinPki.CONF;
        // a key file under CertDir/security, the folder made on the way
        java("com.zenbevex.util.Information password", "1", "1", conf, "y");
        // This run's output holds the encrypted form of kmpw1234 after " : ".
        String out = java("com.zenbevex.util.Information password", "2", "1", conf, "kmpw1234");
        // the result, not the help text's example
        Matcher enc = Pattern.compile(" : (\\{ENC\\}[A-Za-z0-9+/=]+)").matcher(out);
        assertTrue(enc.find(), out);
        // The third run is given the encrypted text and must print the plain password after " : ".
        out = java("com.zenbevex.util.Information password", "3", "1", conf, enc.group(1));
        assertTrue(out.contains(" : kmpw1234"), out);

        Path encConf = dir.resolve("zenbevex.conf");
        // Only the Password line changes. StandinPki wrote the other paths as absolute paths, so
        // they still hold from the temp folder.
        Files.writeString(encConf, Files.readString(Paths.get(conf)).replace("Password = kmpw1234", "Password = " + enc.group(1)));
        // zenbevexGEnv is set once, so isSet must be cleared before init will read the new file.
        zenbevexGEnv.isSet = false;
        try
        {
            zenbevexManager.init(encConf.toString());
            // init is expected to turn the {ENC} value back into the plain password.
            assertEquals("kmpw1234", zenbevexGEnv.Password);
        }
        finally
        {
            // The original settings are read again so that later tests see the plain Password and
            // the first configuration.
            zenbevexGEnv.isSet = false;
            zenbevexManager.init(conf);
        }
    }

    @Test
    void informationMainsPrintTheLibraryAndJavaWithoutADisplay()
        throws Exception
    {
        for (String main : new String[] { "com.zenbevex.util.Information", "com.zenbevex.daemon.Information" })
        {
            // Each main runs with no arguments and no answers, so only its printout and exit
            // status are checked.
            String out = java(main);
            // from class folders there is no jar manifest with the library's title
            assertTrue(out.contains("'zenbevex' package information is not exist."), out);
            // The child JVM is started from the same java.home, so it reports the same Java
            // version as this one.
            assertTrue(out.contains(" Java Version : " + System.getProperty("java.version")), out);
        }
    }

    /**
     * Sends body as an HTTP POST (setDoOutput) with the time-stamp query type, and returns the
     * whole reply body.
     */
    private static byte[] post(URL url, byte[] body)
        throws Exception
    {
        HttpURLConnection c = (HttpURLConnection)url.openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/timestamp-query");
        try (OutputStream out = c.getOutputStream())
        {
            out.write(body);
        }
        try (InputStream in = c.getInputStream())
        {
            return in.readAllBytes();
        }
    }

    /**
     * Runs the command line (a main and its arguments) in a new JVM on this class path, headless,
     * answering each "&gt;&gt;&gt; " prompt with the next answer as a user types it; returns what it
     * printed, once it has ended with status 0.
     */
    private static String java(String commandLine, String... answers)
        throws Exception
    {
        // The child uses this JVM's java executable and class path. Headless mode lets it run
        // where there is no display.
        List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
            "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path")));
        // The command line is split on single spaces, so neither the main nor its arguments can
        // contain spaces.
        command.addAll(Arrays.asList(commandLine.split(" ")));
        // stderr is merged into stdout, so a prompt on either stream is seen and ends up in the
        // returned text.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = p.getInputStream();
        try (OutputStream stdin = p.getOutputStream())
        {
            for (String answer : answers)
            {
                // tail keeps the last four bytes read, because each shift pushes the oldest byte
                // out of the int. The loop stops once they match the prompt from the Javadoc, and
                // tail restarts at 0 for each answer.
                for (int b, tail = 0; tail != 0x3e3e3e20 && (b = in.read()) >= 0; tail = tail << 8 | b)
                    out.write(b);
                // The newline acts as the user pressing Enter, and flush hands the answer to the
                // child at once.
                stdin.write((answer + "\n").getBytes());
                stdin.flush();
            }
        }
        // The rest of the output is read before waitFor, so the child cannot block on a full pipe.
        // Closing stdin above gives it end of input.
        in.transferTo(out);
        assertEquals(0, p.waitFor(), out.toString());
        return out.toString();
    }
}
