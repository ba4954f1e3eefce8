/*
 * Stand-in for the OCSP responder that CertVerifier asks when zenbevex.conf has Validation = OCSP
 * (OCSPUrl): the listening part around the library's own responder side, 005's OCSPServer. An
 * HTTP server (the JDK's com.sun.net.httpserver) on 127.0.0.1 takes the POSTed OCSPRequest
 * (application/ocsp-request), has OCSPServer.processRequest read it and check its signature, and
 * answers for each certificate asked about: revoked (with the date and reason) when the CA's CRL
 * lists it, good when the CA issued it, else unknown. BouncyCastle's bcpkix (test scope) builds the
 * BasicOCSPResponse, with the request's nonce echoed, signed with the responder certificate;
 * OCSPServer.makeResponse encodes it. A request OCSPServer refuses gets malformedRequest. It
 * reads the stand-in CA's files: CA.der, CA.crl, ocsp.der, ocsp.key.
 * Run: OcspResponder [folder of CertAuthority's files (run/cert)] [port (4612)]
 */
package standin;

import com.sun.net.httpserver.HttpServer;
import com.zenbevex.api.MessageHandlerException;
import com.zenbevex.api.OCSPServer;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ocsp.OCSPResponse;
import com.zenbevex.jce.provider.zenbevexProvider;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Date;

import org.bouncycastle.asn1.ocsp.OCSPObjectIdentifiers;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cert.ocsp.BasicOCSPRespBuilder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.OCSPReq;
import org.bouncycastle.cert.ocsp.OCSPRespBuilder;
import org.bouncycastle.cert.ocsp.Req;
import org.bouncycastle.cert.ocsp.RevokedStatus;
import org.bouncycastle.cert.ocsp.UnknownStatus;
import org.bouncycastle.cert.ocsp.jcajce.JcaBasicOCSPRespBuilder;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

public class OcspResponder {

	public static void main(String[] args) throws Exception {
		HttpServer server = start(Paths.get(args.length > 0 ? args[0] : "run/cert"), args.length > 1 ? Integer.parseInt(args[1]) : 4612);
		System.out.println("OCSP responder stand-in on http://127.0.0.1:" + server.getAddress().getPort() + ": stop it with Ctrl-C");
	}

	/** Starts the responder on 127.0.0.1:port (0: a free port) with the files in dir. */
	public static HttpServer start(Path dir, int port) throws Exception {
		zenbevexProvider.addZenbevexProvider(); // OCSPServer reads the requestor's certificate with it
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		X509CertificateHolder ca = new X509CertificateHolder(Files.readAllBytes(dir.resolve("CA.der")));
		X509Certificate signer = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(Files.readAllBytes(dir.resolve("ocsp.der"))));
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(dir.resolve("ocsp.key"))));
		X509CRL crl = (X509CRL)cf.generateCRL(new ByteArrayInputStream(Files.readAllBytes(dir.resolve("CA.crl"))));
		DigestCalculatorProvider digests = new JcaDigestCalculatorProviderBuilder().build();
		OCSPServer ocsp = new OCSPServer();

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			byte[] answer;
			try {
				byte[] request = exchange.getRequestBody().readAllBytes();
				byte[] response;
				try {
					ocsp.processRequest(request);
					BasicOCSPRespBuilder builder = new JcaBasicOCSPRespBuilder(signer.getPublicKey(), digests.get(CertificateID.HASH_SHA1));
					for (Req req : new OCSPReq(request).getRequestList()) {
						CertificateID id = req.getCertID();
						X509CRLEntry entry = crl.getRevokedCertificate(id.getSerialNumber());
						CertificateStatus status = !id.matchesIssuer(ca, digests) ? new UnknownStatus()
							: entry == null ? CertificateStatus.GOOD
							: new RevokedStatus(entry.getRevocationDate(), entry.getRevocationReason().ordinal());
						builder.addResponse(id, status);
					}
					Extension nonce = new OCSPReq(request).getExtension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce);
					if (nonce != null) {
						builder.setResponseExtensions(new Extensions(nonce)); // the request's nonce, echoed
					}
					response = new OCSPRespBuilder().build(OCSPRespBuilder.SUCCESSFUL, builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(key),
						new X509CertificateHolder[] { new JcaX509CertificateHolder(signer) }, new Date())).getEncoded();
				} catch (MessageHandlerException e) {
					response = new OCSPRespBuilder().build(OCSPRespBuilder.MALFORMED_REQUEST, null).getEncoded();
				}
				answer = ocsp.makeResponse(OCSPResponse.getInstance(ASN1Sequence.getInstance(response)));
			} catch (Exception e) {
				throw new java.io.IOException(e);
			}
			exchange.getResponseHeaders().set("Content-Type", "application/ocsp-response");
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		return server;
	}
}
