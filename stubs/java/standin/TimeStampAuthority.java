/*
 * Stand-in for the time-stamping authority (TSA) that the requests of TsaManager.makeTimeStampReq
 * go to (RFC 3161 over HTTP): an HTTP server (the JDK's com.sun.net.httpserver) on 127.0.0.1 takes
 * the POSTed TimeStampReq (application/timestamp-query) and answers a TimeStampResp
 * (application/timestamp-reply): granted, with a token over the request's message imprint and
 * nonce, the time of this machine and serial numbers counting up, signed with the TSA certificate
 * from the stand-in CA (sent in the token) under the first policy of that certificate; a request
 * it can't take (e.g. an unknown hash algorithm) gets a rejection. BouncyCastle's bcpkix (test
 * scope) makes the token and the response. It reads the stand-in CA's files tsa.der and tsa.key.
 * Run: TimeStampAuthority [folder of CertAuthority's files (run/cert)] [port (3161)]
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

import org.bouncycastle.asn1.cmp.PKIFailureInfo;
import org.bouncycastle.asn1.cmp.PKIStatus;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;

public class TimeStampAuthority {

	public static void main(String[] args) throws Exception {
		HttpServer server = start(Paths.get(args.length > 0 ? args[0] : "run/cert"), args.length > 1 ? Integer.parseInt(args[1]) : 3161);
		System.out.println("TSA stand-in on http://127.0.0.1:" + server.getAddress().getPort() + ": stop it with Ctrl-C");
	}

	/** Starts the TSA on 127.0.0.1:port (0: a free port) with the files in dir. */
	public static HttpServer start(Path dir, int port) throws Exception {
		X509Certificate cert = (X509Certificate)CertificateFactory.getInstance("X.509")
			.generateCertificate(new ByteArrayInputStream(Files.readAllBytes(dir.resolve("tsa.der"))));
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(dir.resolve("tsa.key"))));
		CertificatePolicies policies = CertificatePolicies.fromExtensions(new JcaX509CertificateHolder(cert).getExtensions());
		TimeStampTokenGenerator tokens = new TimeStampTokenGenerator(new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withRSA", key, cert),
			new JcaDigestCalculatorProviderBuilder().build().get(new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1)),
			policies.getPolicyInformation()[0].getPolicyIdentifier());
		tokens.addCertificates(new JcaCertStore(Collections.singletonList(cert)));
		TimeStampResponseGenerator responses = new TimeStampResponseGenerator(tokens, TSPAlgorithms.ALLOWED);
		AtomicLong serial = new AtomicLong();

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			byte[] answer;
			try {
				byte[] request = exchange.getRequestBody().readAllBytes();
				try {
					answer = responses.generate(new TimeStampRequest(request), BigInteger.valueOf(serial.incrementAndGet()), new Date()).getEncoded();
				} catch (IOException e) {
					answer = responses.generateFailResponse(PKIStatus.REJECTION, PKIFailureInfo.badDataFormat, "not a TimeStampReq").getEncoded();
				}
			} catch (Exception e) {
				throw new IOException(e);
			}
			exchange.getResponseHeaders().set("Content-Type", "application/timestamp-reply");
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		return server;
	}
}
