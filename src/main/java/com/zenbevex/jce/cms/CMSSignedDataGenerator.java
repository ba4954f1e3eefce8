/*
 * Collects signers, certificates and CRLs, then builds a SignedData whose eContentType is data.
 * There are two kinds of signer. A signer with a private key gets a SignerInfo that signs a set of
 * signed attributes (contentType, signingTime, messageDigest), built at generate time. A signer
 * with a signature value computed elsewhere has that value inserted as given, with no signed
 * attributes. generate and generateHsm share build and differ only in the provider they pass. The
 * registered lists are never cleared, so a generator reused for a second document signs with the
 * same signers and embeds the same certificates.
 */
package com.zenbevex.jce.cms;

import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1Set;
import com.zenbevex.asn1.BERConstructedOctetString;
import com.zenbevex.asn1.DEREncodable;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERNull;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERSet;
import com.zenbevex.asn1.DERTaggedObject;
import com.zenbevex.asn1.cms.Attribute;
import com.zenbevex.asn1.cms.AttributeTable;
import com.zenbevex.asn1.cms.ContentInfo;
import com.zenbevex.asn1.cms.SignedData;
import com.zenbevex.asn1.cms.SignerIdentifier;
import com.zenbevex.asn1.cms.SignerInfo;
import com.zenbevex.asn1.pkcs.IssuerAndSerialNumber;
import com.zenbevex.asn1.pkcs.PKCSObjectIdentifiers;
import com.zenbevex.asn1.x509.AlgorithmIdentifier;
import com.zenbevex.asn1.x509.TBSCertificateStructure;
import com.zenbevex.asn1.x509.Time;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CRLException;
import java.security.cert.CertStore;
import java.security.cert.CertStoreException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * CMS SignedData(RFC 5652) 생성기. 컨텐츠 타입은 data이다.
 */
public class CMSSignedDataGenerator
{
	/**
	 * Stored as parsed SEQUENCEs so build can place them in the output as they are.
	 */
	private List certificates = new ArrayList();
	private List crls = new ArrayList();
	/**
	 * build visits signers in the order they were registered.
	 */
	private List signers = new ArrayList();

	/**
	 * 서명자를 등록한다. 서명된 속성(contentType, signingTime, messageDigest)에 서명한다.
	 * @param key 서명자 개인키
	 * @param cert 서명자 인증서
	 * @param digestOID 해쉬 알고리즘 OID
	 */
	public void addSigner(PrivateKey key, X509Certificate cert, String digestOID)
	{
		addSigner(key, cert, digestOID, null, null);
	}

	/**
	 * 서명자를 등록한다.
	 * @param signedAttr 추가할 서명된 속성(contentType, signingTime이 있으면 그 값을 쓴다), null 가능
	 * @param unsignedAttr 서명되지 않은 속성, null 가능
	 */
	public void addSigner(PrivateKey key, X509Certificate cert, String digestOID, AttributeTable signedAttr, AttributeTable unsignedAttr)
	{
		signers.add(new Signer(key, null, cert, digestOID, null, signedAttr, unsignedAttr));
	}

	/**
	 * HSM에서 생성한 서명값으로 서명자를 등록한다. 서명값은 컨텐츠에 대한 것이며 서명된 속성은 없다.
	 * @param signature HSM에서 생성된 전자서명값
	 * @param encOID 비대칭 알고리즘 OID
	 */
	public void addSigner(byte[] signature, X509Certificate cert, String digestOID, String encOID)
	{
		addSigner(signature, cert, digestOID, encOID, null, null);
	}

	/**
	 * HSM에서 생성한 서명값으로 서명자를 등록한다. 서명된 속성은 쓰지 않는다.
	 */
	public void addSigner(byte[] signature, X509Certificate cert, String digestOID, String encOID,
		AttributeTable signedAttr, AttributeTable unsignedAttr)
	{
		// The signedAttr argument is not stored. With no signed attributes,
		// SignerInformation.verify checks the signature directly over the content, or over a
		// DigestInfo, so the supplied value must be a signature over the content itself.
		signers.add(new Signer(null, signature, cert, digestOID, encOID, null, unsignedAttr));
	}

	/**
	 * 전자서명문에 넣을 인증서와 CRL을 등록한다.
	 */
	public void addCertificatesAndCRLs(CertStore certAndCRLs) throws CertStoreException, CMSException
	{
		try
		{
			// getCertificates(null) and getCRLs(null) select everything in the store. Each entry
			// is cast to X509Certificate or X509CRL, so a store holding other types fails with
			// ClassCastException.
			for (Iterator it = certAndCRLs.getCertificates(null).iterator(); it.hasNext(); ) {
				certificates.add(ASN1Sequence.getInstance(((X509Certificate)it.next()).getEncoded()));
			}
			for (Iterator it = certAndCRLs.getCRLs(null).iterator(); it.hasNext(); ) {
				crls.add(ASN1Sequence.getInstance(((X509CRL)it.next()).getEncoded()));
			}
		}
		catch (CertificateEncodingException | CRLException | IOException e)
		{
			throw new CMSException("인증서 및 CRL 등록 실패 : " + e.getMessage(), e);
		}
	}

	/**
	 * 개인키로 서명한 전자서명문을 생성한다.
	 * @param content 서명할 컨텐츠
	 * @param encapsulate 컨텐츠 포함 여부(false: 분리서명)
	 * @param provider 서명 및 해쉬 제공자
	 */
	public CMSSignedData generate(CMSProcessable content, boolean encapsulate, String provider) throws CMSException
	{
		return build(content, encapsulate, provider);
	}

	/**
	 * HSM에서 생성한 서명값으로 전자서명문을 생성한다.
	 * @see #addSigner(byte[], X509Certificate, String, String)
	 */
	public CMSSignedData generateHsm(CMSProcessable content, boolean encapsulate) throws CMSException
	{
		return build(content, encapsulate, null);
	}

	private CMSSignedData build(CMSProcessable content, boolean encapsulate, String provider) throws CMSException
	{
		byte[] data = (byte[])content.getContent();
		ASN1EncodableArray digestAlgs = new ASN1EncodableArray();
		ASN1EncodableArray signerInfos = new ASN1EncodableArray();

		for (Iterator it = signers.iterator(); it.hasNext(); ) {
			Signer signer = (Signer)it.next();
			// One digest AlgorithmIdentifier is added per signer, so two signers using the same
			// digest add it twice.
			digestAlgs.add(signer.digestAlgId);
			try
			{
				// The first signer that fails aborts the whole build, and no partial SignedData is
				// returned.
				signerInfos.add(signer.toSignerInfo(data, provider));
			}
			catch (GeneralSecurityException | IOException e)
			{
				throw new CMSException("SignerInfo 생성 실패 : " + e.getMessage(), e);
			}
		}

		ASN1EncodableArray v = new ASN1EncodableArray();
		v.add(new DERInteger(1));
		v.add(new DERSet(digestAlgs));
		// With encapsulate false the ContentInfo gets null content, which is how a detached
		// signature is expressed here.
		v.add(new ContentInfo(PKCSObjectIdentifiers.data, encapsulate ? new BERConstructedOctetString(data) : null));
		if (!certificates.isEmpty()) {
			// The certificates [0] and crls [1] fields use IMPLICIT tags (explicit flag false).
			// Each field is written only when its list is non-empty, because both are optional.
			v.add(new DERTaggedObject(false, 0, toSet(certificates)));
		}
		if (!crls.isEmpty()) {
			v.add(new DERTaggedObject(false, 1, toSet(crls)));
		}
		v.add(new DERSet(signerInfos));

		// Passing the sequence through SignedData.getInstance gives CMSSignedData the same typed
		// object that parsing would produce.
		return new CMSSignedData(new ContentInfo(PKCSObjectIdentifiers.signedData, SignedData.getInstance(new DERSequence(v))));
	}

	private static ASN1Set toSet(List list)
	{
		ASN1EncodableArray v = new ASN1EncodableArray();
		for (Iterator it = list.iterator(); it.hasNext(); ) {
			v.add((DEREncodable)it.next());
		}
		return new DERSet(v);
	}

	/**
	 * Hashtable iteration order is unspecified. The signature still matches because the very
	 * DERSet built here is both the one signed and the one embedded.
	 */
	private static DERSet toAttributeSet(Hashtable attrs)
	{
		ASN1EncodableArray v = new ASN1EncodableArray();
		for (Iterator it = attrs.values().iterator(); it.hasNext(); ) {
			v.add(Attribute.getInstance(it.next()));
		}
		return new DERSet(v);
	}

	private static final class Signer
	{
		/**
		 * Exactly one of key and signature is set, depending on which addSigner was called, and
		 * toSignerInfo signs only when signature is null.
		 */
		private PrivateKey key;
		private byte[] signature;
		private X509Certificate cert;
		private AlgorithmIdentifier digestAlgId;
		private String encOID;
		private AttributeTable signedAttr;
		private AttributeTable unsignedAttr;

		/**
		 * key로 서명하거나(signature는 null), HSM 서명값 signature를 그대로 쓴다(key는 null).
		 */
		Signer(PrivateKey key, byte[] signature, X509Certificate cert, String digestOID, String encOID,
			AttributeTable signedAttr, AttributeTable unsignedAttr)
		{
			this.key = key;
			this.signature = signature;
			this.cert = cert;
			// Digest algorithm parameters are always written as NULL.
			this.digestAlgId = new AlgorithmIdentifier(new DERObjectIdentifier(digestOID), new DERNull());
			this.encOID = encOID;
			this.signedAttr = signedAttr;
			this.unsignedAttr = unsignedAttr;
		}

		SignerInfo toSignerInfo(byte[] data, String provider) throws GeneralSecurityException, IOException
		{
			TBSCertificateStructure tbs = TBSCertificateStructure.getInstance(ASN1Sequence.getInstance(cert.getTBSCertificate()));
			// The signature algorithm OID is the explicit encOID of an HSM signer, and otherwise
			// the OID of the certificate's public key algorithm, for example rsaEncryption for an
			// RSA key.
			String sigOID = encOID != null ? encOID : tbs.getSubjectPublicKeyInfo().getAlgorithmId().getObjectId().getId();
			DERSet signedAttrs = null;
			byte[] sigValue = signature;

			if (sigValue == null) {
				String digestName = digestAlgId.getObjectId().getAlgName();
				Hashtable attrs = signedAttr == null ? new Hashtable() : signedAttr.toHashtable();
				// Caller-supplied contentType and signingTime values are kept, and defaults are
				// added only where one is missing.
				if (!attrs.containsKey(PKCSObjectIdentifiers.pkcs_9_at_contentType)) {
					attrs.put(PKCSObjectIdentifiers.pkcs_9_at_contentType,
						new Attribute(PKCSObjectIdentifiers.pkcs_9_at_contentType, new DERSet(PKCSObjectIdentifiers.data)));
				}
				if (!attrs.containsKey(PKCSObjectIdentifiers.pkcs_9_at_signingTime)) {
					attrs.put(PKCSObjectIdentifiers.pkcs_9_at_signingTime,
						new Attribute(PKCSObjectIdentifiers.pkcs_9_at_signingTime, new DERSet(new Time(new Date()))));
				}
				// messageDigest is always replaced with the digest of the content, so a
				// caller-supplied value never survives.
				byte[] digest = MessageDigest.getInstance(digestName, provider).digest(data);
				attrs.put(PKCSObjectIdentifiers.pkcs_9_at_messageDigest,
					new Attribute(PKCSObjectIdentifiers.pkcs_9_at_messageDigest, new DERSet(new DEROctetString(digest))));
				signedAttrs = toAttributeSet(attrs);

				// The JCA name drops hyphens from the digest name: "SHA-256" with an "RSA" key
				// gives "SHA256withRSA".
				Signature sig = Signature.getInstance(digestName.replace("-", "") + "with" + key.getAlgorithm(), provider);
				sig.initSign(key);
				// The signature covers the DER encoding of the attribute SET, the same bytes that
				// SignerInformation.verify feeds to its Signature.
				sig.update(signedAttrs.getEncoded());
				sigValue = sig.sign();
			}

			// For an HSM signer signedAttrs stays null, so the SignerInfo has no signed attributes
			// and verifiers check the signature over the content.
			return new SignerInfo(
				new SignerIdentifier(new IssuerAndSerialNumber(tbs.getIssuer(), cert.getSerialNumber())),
				digestAlgId,
				signedAttrs,
				new AlgorithmIdentifier(new DERObjectIdentifier(sigOID), new DERNull()),
				new DEROctetString(sigValue),
				unsignedAttr == null ? null : toAttributeSet(unsignedAttr.toHashtable()));
		}
	}
}
