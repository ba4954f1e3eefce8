/*
 * Stand-in for the certificate authority that issues the agent's certificates, and for what its
 * directory publishes. From an install folder (Conf/zenbevex.conf and Conf/UserInfo.xml, paths
 * relative to its bin folder, as the agent reads them) it makes a root CA and a CA under it
 * (BouncyCastle's builders, RSA 2048, SHA-256), then, where zenbevexGEnv and ZenbeVexUtil look:
 * - TrustDir rootCA.der, the root (the trust-root list certs.properties names it cert/trust/rootCA.der);
 * - CADir <CA key id hex>.der, the CA as the library caches it;
 * - for each UserInfo.xml user, CertDir + CertDn + "/" signCert.der and signPri.key under CertPwd:
 *   the signing certificate (digitalSignature and nonRepudiation, the first Policy OID, the KISA
 *   VID of the business number CorpNo and a random value in subjectAltName) and its key, saved
 *   by CertManager (encrypted PKCS #8 with the random value as kisa_random);
 * - CertDir kmCert.der, and CertDir + CertDN + "/" kmCert.der and kmPri.key under Password: the
 *   server's key-management certificate (keyEncipherment) and key;
 * - directory.ldif beside TrustDir's folder: the directory entries that CertDirectory serves, the
 *   root with its ARL, the CA with its CRL (listing the users named after the port), the
 *   trust list (CTL, signed by the root, listing the root) at the CTLDp entry and the server's
 *   key-management certificate (userCertificate) at its subject's entry;
 * - beside it, for the OCSP responder and time-stamping authority stand-ins: CA.der and CA.crl (the
 *   CA and its CRL), ocsp.der and tsa.der (certificates from the CA for OCSP signing and time
 *   stamping, as the users' with the extended key usage added) with their keys (PKCS #8) ocsp.key
 *   and tsa.key.
 * Each certificate's CRL distribution point is ldap://127.0.0.1:<port>/<issuer DN>?<attribute>.
 * Run: CertAuthority [install folder (run)] [LDAP port (10389)] [CertDn to revoke ...]
 */
package standin;

import com.unboundid.ldap.sdk.Entry;
import com.zenbevex.api.CertManager;
import com.zenbevex.api.zenbevexGEnv;
import com.zenbevex.jce.provider.zenbevexProvider;
import com.zenbevex.sldap.LdapManagerImpl;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTCTime;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.RFC4519Style;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.CRLNumber;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.IssuingDistributionPoint;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CertAuthority {

	static final String ROOT_DN = "CN=StandinRootCA,O=Standin,C=KR", CA_DN = "CN=StandinCA,O=Standin,C=KR";
	static final long DAY = 86400000L;

	private final int port;
	private final Date now = new Date();
	private final SecureRandom random = new SecureRandom();
	private final JcaX509ExtensionUtils ext;
	private KeyPair rootKey, caKey;
	private X509Certificate root, ca;

	public CertAuthority(int port) throws Exception {
		this.port = port;
		ext = new JcaX509ExtensionUtils();
		zenbevexProvider.addZenbevexProvider();
	}

	public static void main(String[] args) throws Exception {
		Path run = Paths.get(args.length > 0 ? args[0] : "run");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 10389;
		List<String> revoked = Arrays.asList(args).subList(Math.min(2, args.length), args.length);
		new CertAuthority(port).issue(run, revoked);
	}

	/** Makes everything listed at the top under run (the install folder) and returns the LDIF file. */
	public Path issue(Path run, List<String> revoked) throws Exception {
		Map<String, String> conf = readConf(run.resolve("Conf").resolve("zenbevex.conf"));
		Path bin = run.resolve("bin");
		String certDir = bin.resolve(conf.getOrDefault("certdir", "")).normalize() + File.separator;
		String policy = conf.getOrDefault("policy", "1.2.410.200004.2.1").split(";")[0].trim();
		String password = conf.containsKey("password") ? zenbevexGEnv.decodePassword(conf.get("password")) : "";

		rootKey = keyPair();
		root = certificate(ROOT_DN, ROOT_DN, rootKey.getPublic(), rootKey, 20 * 365, null, null,
			KeyUsage.keyCertSign | KeyUsage.cRLSign);
		caKey = keyPair();
		ca = certificate(CA_DN, ROOT_DN, caKey.getPublic(), rootKey, 10 * 365, "authorityRevocationList",
			new CertificatePolicies(new PolicyInformation(new ASN1ObjectIdentifier("2.5.29.32.0"))),
			KeyUsage.keyCertSign | KeyUsage.cRLSign);
		CertificatePolicies policies = new CertificatePolicies(new PolicyInformation(new ASN1ObjectIdentifier(policy)));

		Path trustDir = bin.resolve(conf.get("trustdir")).normalize();
		write(trustDir.resolve("rootCA.der"), root.getEncoded());
		write(bin.resolve(conf.getOrDefault("cadir", "")).normalize().resolve(HexFormat.of().formatHex(ski(ca)) + ".der"), ca.getEncoded());

		List<BigInteger> revokedSerials = new ArrayList<>();
		NodeList users = DocumentBuilderFactory.newInstance().newDocumentBuilder()
			.parse(run.resolve("Conf").resolve("UserInfo.xml").toFile()).getElementsByTagName("User");
		for (int i = 0; i < users.getLength(); i++) {
			Element user = (Element)users.item(i);
			String certDn = text(user, "CertDn");
			CertManager mgr = new CertManager();
			mgr.generateKeyPair(2048, 1);
			byte[] r = new byte[20];
			random.nextBytes(r);
			Extension san = new Extension(Extension.subjectAlternativeName, false, new DEROctetString(new GeneralNames(
				new GeneralName(GeneralName.otherName, vid(certDn, text(user, "CorpNo").replace("-", ""), r)))));
			X509Certificate cert = certificate("CN=" + certDn + ",OU=corporation,O=Standin,C=KR", CA_DN, mgr.getSignPubKey(), caKey, 365,
				"certificateRevocationList", policies, KeyUsage.digitalSignature | KeyUsage.nonRepudiation, san);
			mgr.setSignCert(cert);
			mgr.setIdentifyRandom(r);
			String dir = certDir + certDn + File.separator;
			new File(dir).mkdirs();
			mgr.saveCert(dir);
			mgr.savePriKey(dir, text(user, "CertPwd"));
			if (revoked.contains(certDn))
				revokedSerials.add(cert.getSerialNumber());
		}

		CertManager km = new CertManager();
		km.generateKeyPair(2048, 2);
		X509Certificate kmCert = certificate("CN=StandinServer,OU=server,O=Standin,C=KR", CA_DN, km.getKmPubKey(), caKey, 365,
			"certificateRevocationList", policies, KeyUsage.keyEncipherment);
		km.setKmCert(kmCert);
		String kmDir = certDir + conf.getOrDefault("certdn", "") + File.separator;
		new File(kmDir).mkdirs();
		km.saveCert(certDir);
		km.saveCert(kmDir);
		km.savePriKey(kmDir, password);

		// the directory: the root with its ARL, the CA with its CRL, the trust list, the KM certificate
		Path ldif = trustDir.toAbsolutePath().getParent().resolve("directory.ldif");
		String ctlDp = conf.getOrDefault("ctldp", zenbevexGEnv.CTLDp);
		Entry rootEntry = entry(ROOT_DN), caEntry = entry(CA_DN), ctlEntry = entry((String)LdapManagerImpl.parseURI(ctlDp).get(3));
		rootEntry.addAttribute("cACertificate", root.getEncoded());
		rootEntry.addAttribute("authorityRevocationList", crl(ROOT_DN, rootKey, "authorityRevocationList", new ArrayList<>()));
		caEntry.addAttribute("cACertificate", ca.getEncoded());
		byte[] caCrl = crl(CA_DN, caKey, "certificateRevocationList", revokedSerials);
		caEntry.addAttribute("certificateRevocationList", caCrl);
		ctlEntry.addAttribute("certificateTrustList", trustList());
		Entry kmEntry = new Entry(kmCert.getSubjectX500Principal().getName());
		kmEntry.addAttribute("objectClass", "top", "pkiUser");
		kmEntry.addAttribute("userCertificate", kmCert.getEncoded());
		Files.write(ldif, (rootEntry.toLDIFString() + "\n" + caEntry.toLDIFString() + "\n" + ctlEntry.toLDIFString() + "\n"
			+ kmEntry.toLDIFString() + "\n").getBytes("UTF-8"));

		// the OCSP responder's and the time-stamping authority's
		write(ldif.resolveSibling("CA.der"), ca.getEncoded());
		write(ldif.resolveSibling("CA.crl"), caCrl);
		service(ldif.resolveSibling("ocsp"), "CN=StandinOCSP,OU=server,O=Standin,C=KR", KeyPurposeId.id_kp_OCSPSigning, policies);
		service(ldif.resolveSibling("tsa"), "CN=StandinTSA,OU=server,O=Standin,C=KR", KeyPurposeId.id_kp_timeStamping, policies);
		System.out.println("Stand-in CA: root " + trustDir.resolve("rootCA.der") + ", users' certificates under " + certDir
			+ ", directory " + ldif + " for 127.0.0.1:" + port);
		return ldif;
	}

	/** zenbevex.conf's "key = value" lines, keys in lower case. */
	private static Map<String, String> readConf(Path file) throws Exception {
		Map<String, String> conf = new HashMap<>();
		for (String line : Files.readAllLines(file)) {
			int eq = line.indexOf('=');
			if (eq > 0 && !line.startsWith("#"))
				conf.put(line.substring(0, eq).trim().toLowerCase(), line.substring(eq + 1).trim());
		}
		return conf;
	}

	private static String text(Element user, String tag) {
		return user.getElementsByTagName(tag).item(0).getTextContent().trim();
	}

	private static void write(Path file, byte[] data) throws Exception {
		Files.createDirectories(file.toAbsolutePath().getParent());
		Files.write(file, data);
	}

	/** An RFC 2253 name (most significant last), encoded most significant first as certificates have it. */
	private static X500Name x500(String dn) {
		return new X500Name(RFC4519Style.INSTANCE, dn);
	}

	private static KeyPair keyPair() throws Exception {
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(2048);
		return kpg.generateKeyPair();
	}

	private static Entry entry(String dn) {
		Entry entry = new Entry(dn);
		entry.addAttribute("objectClass", "top", "pkiCA");
		return entry;
	}

	private static ContentSigner signer(KeyPair key) throws Exception {
		return new JcaContentSignerBuilder("SHA256withRSA").build(key.getPrivate());
	}

	private static byte[] ski(X509Certificate cert) throws Exception {
		return new JcaX509ExtensionUtils().createSubjectKeyIdentifier(cert.getPublicKey()).getKeyIdentifier();
	}

	/** ldap://127.0.0.1:port/<issuer DN as the library prints it>?attribute */
	private GeneralNames distributionPoint(String issuer, String attribute) {
		return new GeneralNames(new GeneralName(GeneralName.uniformResourceIdentifier,
			"ldap://127.0.0.1:" + port + "/" + issuer + "?" + attribute));
	}

	/** A certificate of subject, issued by issuerKey; a CRL distribution point unless crlAttribute is null. */
	private X509Certificate certificate(String subject, String issuer, PublicKey key, KeyPair issuerKey, int days,
		String crlAttribute, CertificatePolicies policies, int usage, Extension... more) throws Exception {
		X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(x500(issuer), new BigInteger(63, random).add(BigInteger.ONE),
			new Date(now.getTime() - DAY), new Date(now.getTime() + days * DAY), x500(subject), key);
		boolean isCa = (usage & KeyUsage.keyCertSign) != 0;
		if (isCa)
			b.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
		b.addExtension(Extension.keyUsage, true, new KeyUsage(usage));
		b.addExtension(Extension.subjectKeyIdentifier, false, ext.createSubjectKeyIdentifier(key));
		if (issuerKey.getPublic() != key)
			b.addExtension(Extension.authorityKeyIdentifier, false, ext.createAuthorityKeyIdentifier(issuerKey.getPublic()));
		if (policies != null)
			b.addExtension(Extension.certificatePolicies, false, policies);
		if (crlAttribute != null)
			b.addExtension(Extension.cRLDistributionPoints, false, new CRLDistPoint(new DistributionPoint[] {
				new DistributionPoint(new DistributionPointName(distributionPoint(issuer, crlAttribute)), null, null) }));
		for (Extension e : more)
			b.addExtension(e);
		return new JcaX509CertificateConverter().getCertificate(b.build(signer(issuerKey)));
	}

	/** name.der, a certificate from the CA for purpose (a critical extended key usage), and name.key, its key. */
	private void service(Path name, String subject, KeyPurposeId purpose, CertificatePolicies policies) throws Exception {
		KeyPair key = keyPair();
		X509Certificate cert = certificate(subject, CA_DN, key.getPublic(), caKey, 365, "certificateRevocationList", policies,
			KeyUsage.digitalSignature | KeyUsage.nonRepudiation, new Extension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(purpose).getEncoded()));
		write(Paths.get(name + ".der"), cert.getEncoded());
		write(Paths.get(name + ".key"), key.getPrivate().getEncoded());
	}

	/**
	 * otherName { kisa-identifyData, [0] { realName, userInfo { { kisa-vid, VID { sha256, [0] h(h(SEQUENCE { idn, BIT STRING r })) } } } } }
	 */
	private static ASN1Encodable vid(String realName, String idn, byte[] r) throws Exception {
		MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
		byte[] virtualId = sha256.digest(sha256.digest(new DERSequence(new ASN1Encodable[] { new DERPrintableString(idn), new DERBitString(r) }).getEncoded()));
		ASN1Encodable vid = new DERSequence(new ASN1Encodable[] { new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256),
			new DERTaggedObject(true, 0, new DEROctetString(virtualId)) });
		ASN1Encodable userInfo = new DERSequence(new DERSequence(new ASN1Encodable[] { new ASN1ObjectIdentifier("1.2.410.200004.10.1.1.1"), vid }));
		return new DERSequence(new ASN1Encodable[] { new ASN1ObjectIdentifier("1.2.410.200004.10.1.1"),
			new DERTaggedObject(true, 0, new DERSequence(new ASN1Encodable[] { new DERUTF8String(realName), userInfo })) });
	}

	/** A CRL of issuer for the certificates whose distribution point is its entry's attribute, listing revoked. */
	private byte[] crl(String issuer, KeyPair key, String attribute, List<BigInteger> revoked) throws Exception {
		X509v2CRLBuilder b = new X509v2CRLBuilder(x500(issuer), new Date(now.getTime() - DAY));
		b.setNextUpdate(new Date(now.getTime() + 365 * DAY));
		for (BigInteger serial : revoked)
			b.addCRLEntry(serial, new Date(now.getTime() - 60000), CRLReason.keyCompromise);
		b.addExtension(Extension.authorityKeyIdentifier, false, ext.createAuthorityKeyIdentifier(key.getPublic()));
		b.addExtension(Extension.cRLNumber, false, new CRLNumber(BigInteger.ONE));
		b.addExtension(Extension.issuingDistributionPoint, true,
			new IssuingDistributionPoint(new DistributionPointName(distributionPoint(issuer, attribute)), false, false));
		return b.build(signer(key)).getEncoded();
	}

	/**
	 * The certificate trust list the library fetches from CTLDp: SignedData version 1 of content
	 * type CTL (1.3.6.1.4.1.311.10.1), signed by the root without signed attributes, over
	 * { subjectUsage { kisa civil usage }, thisUpdate, nextUpdate, sha256, { { h(root) } } }.
	 */
	private byte[] trustList() throws Exception {
		DERSequence ctl = new DERSequence(new ASN1Encodable[] {
			new DERSequence(new ASN1ObjectIdentifier("1.2.410.200004.8.1.1.1")),
			new DERUTCTime(new Date(now.getTime() - DAY)), new DERUTCTime(new Date(now.getTime() + 365 * DAY)),
			new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256),
			new DERSequence(new DERSequence(new DEROctetString(MessageDigest.getInstance("SHA-256").digest(root.getEncoded())))) });
		Signature sig = Signature.getInstance("SHA256withRSA");
		sig.initSign(rootKey.getPrivate());
		sig.update(ctl.getEncoded());
		AlgorithmIdentifier sha256 = new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256);
		DERSequence signerInfo = new DERSequence(new ASN1Encodable[] { new ASN1Integer(1),
			new IssuerAndSerialNumber(x500(ROOT_DN), root.getSerialNumber()), sha256,
			new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption), new DEROctetString(sig.sign()) });
		DERSequence signedData = new DERSequence(new ASN1Encodable[] { new ASN1Integer(1), new DERSet(sha256),
			new DERSequence(new ASN1Encodable[] { new ASN1ObjectIdentifier("1.3.6.1.4.1.311.10.1"), new DERTaggedObject(true, 0, ctl) }),
			new DERTaggedObject(false, 0, new DERSequence(org.bouncycastle.asn1.x509.Certificate.getInstance(root.getEncoded()))),
			new DERSet(signerInfo) });
		return new DERSequence(new ASN1Encodable[] { PKCSObjectIdentifiers.signedData, new DERTaggedObject(true, 0, signedData) }).getEncoded();
	}
}
