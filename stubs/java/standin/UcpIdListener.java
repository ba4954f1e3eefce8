/*
 * Stand-in for the UCPID identity server's network side: a TCP listener on 127.0.0.1 that reads
 * each request in the frames zenbevexNet.processUcpid sends (a 4-byte big-endian length, then the
 * bytes) and hands it to the library's UcpIdServer; an old-protocol request (its content enveloped
 * to the server's key-management certificate) goes to CmsManager and the ucpid.old structures.
 * It answers in a frame: the UCPIDResponse whose PersonInfo, signed with the server's certificate
 * and enveloped to the ISP's key-management certificate, echoes the ISP's nonce and the CP code
 * and request number and gives the user's certificate name and the items agreed to (realName: the
 * CN; CI: a hash of the IPIN), or a badRequest status with the reason.
 * Run: UcpIdListener <zenbevex.conf> <port> <signing CertDn> <its password>
 * (the key-management certificate and key: CertDir + CertDN, under the conf's Password)
 */
package standin;

import com.zenbevex.api.CertManager;
import com.zenbevex.api.CmsManager;
import com.zenbevex.api.SignedDataManager;
import com.zenbevex.api.UcpIdServer;
import com.zenbevex.api.zenbevexGEnv;
import com.zenbevex.api.zenbevexManager;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERBitString;
import com.zenbevex.asn1.DEREncodable;
import com.zenbevex.asn1.DERNull;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERPrintableString;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERTaggedObject;
import com.zenbevex.asn1.DERUTF8String;
import com.zenbevex.asn1.cms.ContentInfo;
import com.zenbevex.asn1.pkcs.PKCSObjectIdentifiers;
import com.zenbevex.asn1.ucpid.PersonInfo;
import com.zenbevex.asn1.ucpid.UCPIDRequest;
import com.zenbevex.asn1.ucpid.UCPIDRequestInfo;
import com.zenbevex.asn1.ucpid.UCPIDResponse;
import com.zenbevex.asn1.ucpid.UCPIDStatus;
import com.zenbevex.asn1.ucpid.UCPIDStatusCode;
import com.zenbevex.asn1.ucpid.UserAgreeInfo;

import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Base64;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

public class UcpIdListener extends FrameListener {

	private final CertManager server;

	private UcpIdListener(CertManager server) {
		this.server = server;
	}

	public static void main(String[] args) throws Exception {
		zenbevexManager.init(args[0]);
		String sep = File.separator, km = zenbevexGEnv.CertDir + zenbevexGEnv.CertDN + sep;
		CertManager server = new CertManager();
		server.setSignCert(zenbevexManager.readFile(zenbevexGEnv.CertDir + args[2] + sep + "signCert.der"));
		server.setSignPri(zenbevexManager.readFile(zenbevexGEnv.CertDir + args[2] + sep + "signPri.key"), args[3]);
		server.setKmCert(zenbevexManager.readFile(km + "kmCert.der"));
		server.setKmPri(zenbevexManager.readFile(km + "kmPri.key"), zenbevexGEnv.Password);
		start(Integer.parseInt(args[1]), server);
		System.out.println("UCPID server stand-in on 127.0.0.1:" + args[1] + ": stop it with Ctrl-C");
		Thread.currentThread().join();
	}

	/** Listens on 127.0.0.1:port (0: a free one) in a daemon thread, one request a connection. */
	public static UcpIdListener start(int port, CertManager server) throws Exception {
		UcpIdListener listener = new UcpIdListener(server);
		listener.listen(port);
		return listener;
	}

	void connection(DataInputStream in, OutputStream out) throws Exception {
		write(out, answer(read(in)));
	}

	private byte[] answer(byte[] request) throws Exception {
		UcpIdServer ucpid = new UcpIdServer();
		UCPIDRequest req = ucpid.processUCPIDRequest(request);
		try {
			ContentInfo content = req.getContentISPReqInfo();
			ContentInfo personInfo = content.getContentType().equals(PKCSObjectIdentifiers.signedData)
				? personInfo(ucpid, req) : oldPersonInfo(req);
			return ucpid.generateUCPIDResponse(new UCPIDResponse(req.getIssuerKeyHash(), new UCPIDStatus(UCPIDStatusCode.okay, null), personInfo));
		} catch (Exception e) {
			return ucpid.generateUCPIDResponse(new UCPIDResponse(req.getIssuerKeyHash(), new UCPIDStatus(UCPIDStatusCode.badRequest, e.getMessage()), null));
		}
	}

	/** ISPReqInfo { version, nonce, session, ISP's KM certificate, the user's signed UCPIDRequestInfo } */
	private ContentInfo personInfo(UcpIdServer ucpid, UCPIDRequest req) throws Exception {
		ASN1Sequence isp = ASN1Sequence.getInstance(ucpid.processContentISPReqInfo(new SignedDataManager(), req.getContentISPReqInfo().getDEREncoded()));
		SignedDataManager user = new SignedDataManager();
		UCPIDRequestInfo info = ucpid.processUCPIDRequestInfo(user, ContentInfo.getInstance(isp.getObjectAt(4)).getDEREncoded());
		// PersonInfoReq { agreement text, the items agreed to, the CP's request number }
		ASN1Sequence consent = ASN1Sequence.getInstance(info.getPersonInfoReq());
		ASN1EncodableArray v = new ASN1EncodableArray();
		v.add(isp.getObjectAt(0));
		v.add(isp.getObjectAt(1));
		v.add(consent.getObjectAt(2));
		personData(v, DERObject.getInstance(user.getSignerCert().getSubjectX500Principal().getEncoded()), user.getSignerCert(), req, consent.getObjectAt(1));
		byte[] enveloped = ucpid.generatePersonInfo(PersonInfo.getInstance(new DERSequence(v)), encoded(isp.getObjectAt(3)), server);
		return ContentInfo.getInstance(ASN1Sequence.getInstance(enveloped));
	}

	/** ISPReqInfo { version, nonce, userAgree, session, ISP's KM certificate, the user's signed PersonInfoReq } */
	private ContentInfo oldPersonInfo(UCPIDRequest req) throws Exception {
		ASN1Sequence isp = ASN1Sequence.getInstance(new CmsManager(server).openEnvAndVerify(req.getContentISPReqInfo().getDEREncoded()));
		SignedDataManager user = new SignedDataManager();
		user.verifySignedData(ContentInfo.getInstance(isp.getObjectAt(5)).getDEREncoded());
		ASN1EncodableArray v = new ASN1EncodableArray();
		v.add(isp.getObjectAt(0));
		v.add(isp.getObjectAt(1));
		// certStatus good [0] IMPLICIT NULL: the signer's certificate has just been validated
		personData(v, new DERTaggedObject(false, 0, new DERNull()), user.getSignerCert(), req, isp.getObjectAt(2));
		CmsManager reply = new CmsManager(server);
		reply.setRecipientCertNoVerify(encoded(isp.getObjectAt(4)));
		return ContentInfo.getInstance(ASN1Sequence.getInstance(reply.makeSignAndEnvelopedData(new DERSequence(v).getDEREncoded(), null)));
	}

	/** certDn (new) or certStatus (old), cpCode, then [0] CI and [2] realName if agreed to. */
	private static void personData(ASN1EncodableArray v, DEREncodable nameOrStatus, X509Certificate user, UCPIDRequest req, DEREncodable agreed)
		throws Exception {
		v.add(nameOrStatus);
		v.add(new DERPrintableString(req.getCpCode()));
		int items = DERBitString.getInstance(agreed).getBytes()[0] & 0xff;
		if ((items & UserAgreeInfo.ci) != 0)
			v.add(new DERTaggedObject(true, 0, new DERPrintableString(Base64.getEncoder().encodeToString(
				MessageDigest.getInstance("SHA-256").digest(req.getIssuerKeyHash())))));
		if ((items & UserAgreeInfo.realName) != 0)
			for (Rdn rdn : new LdapName(user.getSubjectX500Principal().getName()).getRdns())
				if (rdn.getType().equalsIgnoreCase("CN"))
					v.add(new DERTaggedObject(true, 2, new DERUTF8String(rdn.getValue().toString())));
	}

	private static byte[] encoded(DEREncodable certificate) throws Exception {
		return certificate.getDERObject().getEncoded();
	}
}
