/*
 * Stand-in for the work of the native libraries CC_signer, CC_verifier, CC_certificate,
 * CC_privatekey, CC_encrypt, CC_decrypt and CC_hash behind the JNI classes of package fendetra.
 * The stand-in C libraries (stubs/native) cut each buffer to its length and call the method of
 * the same job here; it does the job with the zenbevex API (CertManager, CmsManager,
 * SignedDataManager, CertVerifier, zenbevexManager) and the JDK, and returns the result that
 * the C code hands to the caller's sendByteArrayResults, or throws, and the C code puts the
 * exception's code (getErrCode(), else -1) and message into errcode and errmessage.
 */
package standin;

import com.zenbevex.api.CertManager;
import com.zenbevex.api.CertVerifier;
import com.zenbevex.api.CmsManager;
import com.zenbevex.api.SignedDataManager;
import com.zenbevex.api.zenbevexException;
import com.zenbevex.api.zenbevexGEnv;
import com.zenbevex.api.zenbevexManager;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERBitString;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.kisa.KISAHashContent;
import com.zenbevex.asn1.x509.SubjectPublicKeyInfo;
import com.zenbevex.daemon.DaemonResult;
import com.zenbevex.daemon.LdapException;
import com.zenbevex.jce.cms.CMSProcessableByteArray;
import com.zenbevex.jce.cms.CMSSignedData;
import com.zenbevex.jce.cms.CMSSignedDataGenerator;
import com.zenbevex.jce.cms.SignerInformation;
import com.zenbevex.jce.pkcs.PKCSEncryptedPrivateKey;
import com.zenbevex.jce.provider.zenbevexProvider;
import com.zenbevex.sldap.LdapManager;
import com.zenbevex.util.ASN1Dump;
import com.zenbevex.util.Hex;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertStore;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public final class FendetraNative {

	static {
		zenbevexProvider.addZenbevexProvider();
	}

	/** the KISA PBE (seedCBCWithSHA1) that CertManager encrypts a private key with */
	private static final String PBE = "1.2.410.200004.1.15";

	private static final String[] EXTENSIONS = { "2.5.29.18", "2.5.29.17", "2.5.29.15", "2.5.29.32", "2.5.29.19",
		"2.5.29.36", "2.5.29.31", "2.5.29.35", "2.5.29.14" };

	private FendetraNative() {
	}

	// CC_signer

	/** CMS SignedData over data (with it when attached), from a certificate and a decrypted PKCS #8 key. */
	static byte[] sign(byte[] data, byte[] cert, byte[] key, boolean attached) throws Exception {
		CertManager signer = new CertManager();
		signer.setSignCert(cert);
		signer.setSignPri(KeyFactory.getInstance("RSA", zenbevexProvider.PROVIDER).generatePrivate(new PKCS8EncodedKeySpec(key)));
		if (attached)
			return new CmsManager(signer).makeSignedData(data);
		CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
		generator.addSigner(signer.getSignPriOrg(), signer.getSignCert(), zenbevexManager.SHA256_ALG_OID.getId());
		generator.addCertificatesAndCRLs(CertStore.getInstance("Collection",
			new CollectionCertStoreParameters(Collections.singletonList(signer.getSignCert())), zenbevexProvider.PROVIDER));
		CMSSignedData signed = generator.generate(new CMSProcessableByteArray(data), false, zenbevexProvider.PROVIDER);
		return zenbevexGEnv.GeneralSyntax ? signed.encodeGeneralSyntax() : signed.encodeNonGeneralSyntax();
	}

	/** PKCS #1 signature (SHA-256 with RSA) over data with the key of a PKCS #12 file (PFX). */
	static byte[] signP1(byte[] data, String password, byte[] pfx) throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(new ByteArrayInputStream(pfx), password.toCharArray());
		String alias = store.aliases().nextElement();
		Signature signature = Signature.getInstance("SHA256withRSA", zenbevexProvider.PROVIDER);
		signature.initSign((PrivateKey)store.getKey(alias, password.toCharArray()));
		signature.update(data);
		return signature.sign();
	}

	// CC_verifier: content and signer certificate

	static byte[][] verify(byte[] signed) throws Exception {
		SignedDataManager verifier = verifier();
		byte[] content = verifier.verifySignedData(signed);
		return new byte[][] { content, verifier.getSignerCert().getEncoded() };
	}

	static byte[][] verifyDetached(byte[] signed, byte[] plain) throws Exception {
		SignerInformation signer = (SignerInformation)zenbevexManager.genSignedData(signed).getSignerInfos().getSigners().iterator().next();
		DERObjectIdentifier digest = new DERObjectIdentifier(signer.getDigestAlgOID());
		SignedDataManager verifier = verifier();
		verifier.verifySignedData(signed, digest, zenbevexManager.generateHashValue(digest, plain));
		return new byte[][] { plain, verifier.getSignerCert().getEncoded() };
	}

	/** the PKCS #1 signature of signP1, under a certificate or a public key (SubjectPublicKeyInfo) */
	static byte[][] verifyP1(byte[] signature, byte[] derKey, byte[] plain) throws Exception {
		PublicKey key;
		try {
			key = zenbevexManager.generateCert(derKey).getPublicKey();
		} catch (zenbevexException e) {
			key = KeyFactory.getInstance("RSA", zenbevexProvider.PROVIDER).generatePublic(new X509EncodedKeySpec(derKey));
		}
		Signature verifier = Signature.getInstance("SHA256withRSA", zenbevexProvider.PROVIDER);
		verifier.initVerify(key);
		verifier.update(plain);
		if (!verifier.verify(signature))
			throw new zenbevexException("PKCS#1 서명검증 실패 - '서명값 불일치'", 33);
		return new byte[][] { plain, derKey };
	}

	/** the signature alone: the signer's certificate is for Certificate.ValidateCert */
	private static SignedDataManager verifier() {
		SignedDataManager verifier = new SignedDataManager();
		verifier.setVerifyCert(false);
		return verifier;
	}

	// CC_certificate

	/** the fields of fendetra.Certificate, in its order; each extension as its ASN.1 dump */
	static String[] certInfo(byte[] der) throws Exception {
		X509Certificate cert = zenbevexManager.generateCert(der);
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		List<String> info = new ArrayList<String>();
		Collections.addAll(info, String.valueOf(cert.getVersion()), cert.getSerialNumber().toString(16),
			cert.getIssuerDN().getName(), cert.getSubjectDN().getName(),
			SubjectPublicKeyInfo.getInstance(ASN1Sequence.getInstance(cert.getPublicKey().getEncoded())).getAlgorithmId().getObjectId().getId(),
			time.format(cert.getNotBefore()), time.format(cert.getNotAfter()), cert.getSigAlgOID(),
			Hex.encodeStr(cert.getPublicKey().getEncoded()), Hex.encodeStr(cert.getSignature()));
		for (String oid : EXTENSIONS) {
			DERObject ext = zenbevexManager.getX509ExtObject(cert, oid);
			info.add(ext == null ? null : ASN1Dump.dumpAsString(ext));
		}
		return info.toArray(new String[0]);
	}

	/**
	 * CertVerifier.verifyCert (signing certificate, as zenbevex is set up), with the issuer's CA
	 * certificates from the LDAP directory at host:port when host is given.
	 */
	static Object validate(byte[] der, String host, int port) throws Exception {
		X509Certificate cert = zenbevexManager.generateCert(der);
		List<X509Certificate> cas = new ArrayList<X509Certificate>();
		if (host != null && host.length() > 0)
			for (Object ca : ldap(host, port, cert.getIssuerDN().getName(), zenbevexGEnv.LDAPCertAttr))
				cas.add(zenbevexManager.generateCert((byte[])ca));
		CertVerifier.verifyCert(cert, CertVerifier.SIGN_CERT, null, cas);
		return null;
	}

	/**
	 * The owner check: hashContent is the VID input (KISA HashContent: the identification number
	 * and the private key's random value), checked against the certificate's VID by CertManager;
	 * the certificate is first checked to be signed by the CA certificate in caCertPath.
	 */
	static Object verifyVid(byte[] hashContent, byte[] der, String caCertPath) throws Exception {
		X509Certificate cert = zenbevexManager.generateCert(der);
		if (caCertPath != null)
			cert.verify(zenbevexManager.generateCert(zenbevexManager.readFile(caCertPath)).getPublicKey());
		ASN1Sequence content = ASN1Sequence.getInstance(hashContent);
		CertManager owner = new CertManager();
		owner.setSignCert(cert);
		owner.setIdentifyRandom(DERBitString.getInstance(content.getObjectAt(1)).getBytes());
		owner.identifyCertSSN(KISAHashContent.getInstance(content).getIdn());
		return null;
	}

	/** the user certificate of the directory entry dn (Certificate's subject) */
	static byte[] ldapCert(String host, int port, String dn) throws Exception {
		return (byte[])ldap(host, port, dn, zenbevexGEnv.LDAPUserCertAttr).get(0);
	}

	/** the values of attribute of entry dn, through the library's own LDAP client */
	private static Vector<?> ldap(String host, int port, String dn, String attribute) throws Exception {
		Vector<String> query = new Vector<String>();
		Collections.addAll(query, "ldap", host, String.valueOf(port), dn, attribute);
		DaemonResult result = LdapManager.processLdap(query);
		if (result.getCode() == 0)
			throw new LdapException("LDAP에서 획득 오류 : " + result.getURL() + " : " + new String(result.getValue(), "UTF-8"));
		Vector<?> values = (Vector<?>)new ObjectInputStream(new ByteArrayInputStream(result.getValue())).readObject();
		if (values.isEmpty())
			throw new LdapException("LDAP에 해당 인증서가 존재하지 않음 : " + result.getURL());
		return values;
	}

	// CC_privatekey

	/** the decrypted PKCS #8 key, its random value (kisa_random) kept */
	static byte[] decryptKey(String password, byte[] encrypted) throws Exception {
		CertManager owner = new CertManager();
		owner.setSignPri(encrypted, password);
		return owner.getSignPriWithR().getEncoded();
	}

	// CC_encrypt and CC_decrypt

	/** data encrypted under the password as CertManager encrypts a key: KISA PBE, EncryptedPrivateKeyInfo form */
	static byte[] encrypt(byte[] data, String password) throws Exception {
		byte[] salt = new byte[8];
		new SecureRandom().nextBytes(salt);
		AlgorithmParameters params = AlgorithmParameters.getInstance(PBE, zenbevexProvider.PROVIDER);
		params.init(new PBEParameterSpec(salt, 1024));
		return new PKCSEncryptedPrivateKey(params, cipher(Cipher.ENCRYPT_MODE, password, params).doFinal(data)).getEncoded();
	}

	static byte[] decrypt(byte[] encrypted, String password) throws Exception {
		PKCSEncryptedPrivateKey data = new PKCSEncryptedPrivateKey(encrypted);
		try {
			return data.getKeySpec(cipher(Cipher.DECRYPT_MODE, password, data.getAlgParameters())).getEncoded();
		} catch (java.security.spec.InvalidKeySpecException e) {
			throw new zenbevexException("비밀번호 오류 : " + e.getMessage(), 401);
		}
	}

	private static Cipher cipher(int mode, String password, AlgorithmParameters params) throws Exception {
		Cipher cipher = Cipher.getInstance(PBE, zenbevexProvider.PROVIDER);
		cipher.init(mode, SecretKeyFactory.getInstance(PBE, zenbevexProvider.PROVIDER).generateSecret(new PBEKeySpec(password.toCharArray())), params);
		return cipher;
	}

	/** CMS EnvelopedData to the certificate (not validated here) */
	static byte[] envelope(byte[] data, byte[] cert) throws Exception {
		CmsManager sender = new CmsManager(new CertManager());
		sender.setRecipientCertNoVerify(cert);
		return sender.makeEnvelopedData(data);
	}

	/** the content of EnvelopedData, opened with the recipient's certificate and decrypted PKCS #8 key */
	static byte[] openEnvelope(byte[] cert, byte[] key, byte[] enveloped) throws Exception {
		CertManager recipient = new CertManager();
		recipient.setKmCert(cert);
		recipient.setKmPri(KeyFactory.getInstance("RSA", zenbevexProvider.PROVIDER).generatePrivate(new PKCS8EncodedKeySpec(key)));
		return new CmsManager(recipient).openEnvAndData(enveloped);
	}

	// CC_hash

	/** the digest under the library's default hash algorithm (zenbevexManager.HASH_ALG_OID) */
	static byte[] hash(byte[] data) throws Exception {
		return zenbevexManager.generateHashValue(zenbevexManager.HASH_ALG_OID, data);
	}
}
