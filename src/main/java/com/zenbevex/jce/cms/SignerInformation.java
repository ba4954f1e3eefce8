/*
 * Pairs one SignerInfo with the content type and content it was extracted with, and verifies its
 * signature against a certificate's public key. The constructor decodes the signer identifier once
 * into a SignerId, holding either a subject key identifier or an issuer name with a serial number,
 * for matching against certificates. verify takes one of two paths. Without signed attributes, the
 * signature is checked over the content, or over a caller-supplied DigestInfo when the content is
 * detached. With signed attributes, the messageDigest and contentType attributes are compared
 * first, and the signature is then checked over the attribute set.
 */
package com.zenbevex.jce.cms;

import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Set;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.cms.Attribute;
import com.zenbevex.asn1.cms.AttributeTable;
import com.zenbevex.asn1.cms.SignerInfo;
import com.zenbevex.asn1.pkcs.IssuerAndSerialNumber;
import com.zenbevex.asn1.pkcs.PKCSObjectIdentifiers;
import com.zenbevex.asn1.x509.DigestInfo;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.X509Certificate;

/**
 * 전자서명문의 서명자 하나(SignerInfo)와 그 서명 대상 컨텐츠
 */
public class SignerInformation
{
	private SignerInfo info;
	private DERObjectIdentifier contentType;
	private CMSProcessable content;
	private SignerId sid = new SignerId();

	/**
	 * @param info 서명자 정보(서명값은 복호화된 값)
	 * @param contentType 서명된 컨텐츠의 타입
	 * @param content 서명된 컨텐츠(분리서명이면 null)
	 */
	public SignerInformation(SignerInfo info, DERObjectIdentifier contentType, CMSProcessable content)
	{
		this.info = info;
		this.contentType = contentType;
		this.content = content;

		// A tagged SID is the subjectKeyIdentifier choice, and an untagged one is
		// IssuerAndSerialNumber.
		DERObject id = info.getSID().getDERObject();
		try
		{
			if (id instanceof ASN1TaggedObject) {
				sid.setSubjectKeyIdentifier(new DEROctetString(ASN1OctetString.getInstance(id).getOctets()).getEncoded());
			} else {
				IssuerAndSerialNumber issuerAndSerial = IssuerAndSerialNumber.getInstance(id);

				// The issuer is kept as DER bytes, so matching compares encodings, not string
				// forms.
				sid.setIssuer(issuerAndSerial.getName().getEncoded());
				sid.setSerialNumber(issuerAndSerial.getSerialNumber().getValue());
			}
		}
		catch (IOException e)
		{
			// Encoding failures become unchecked, so CMSSignedData.getSignerInfos can throw
			// IllegalArgumentException on a malformed SID.
			throw new IllegalArgumentException("invalid sid in SignerInformation");
		}
	}

	public SignerId getSID()
	{
		return sid;
	}

	public BigInteger getVersion()
	{
		return info.getVersion().getValue();
	}

	public String getDigestAlgOID()
	{
		return info.getDigestAlgorithm().getObjectId().getId();
	}

	/**
	 * 서명된 속성, 없으면 null
	 */
	public AttributeTable getSignedAttributes()
	{
		ASN1Set attrs = info.getAuthenticatedAttributes();
		return attrs == null ? null : new AttributeTable(attrs);
	}

	/**
	 * 서명되지 않은 속성, 없으면 null
	 */
	public AttributeTable getUnsignedAttributes()
	{
		ASN1Set attrs = info.getUnauthenticatedAttributes();
		return attrs == null ? null : new AttributeTable(attrs);
	}

	/**
	 * 서명자 인증서의 공개키로 서명값을 검증한다.
	 * 인증서의 유효기간과 상태는 검사하지 않는다.
	 */
	public boolean verify(X509Certificate cert, String provider)
		throws CMSException, NoSuchAlgorithmException, NoSuchProviderException
	{
		return verify(cert, provider, null);
	}

	/**
	 * 서명값을 검증한다. 분리서명(컨텐츠 없음)이면 외부에서 계산한 해쉬값(digestInfo)으로 검증한다.
	 * 서명된 속성이 있으면 messageDigest 속성이 컨텐츠의 해쉬값과, contentType 속성이 컨텐츠 타입과
	 * 같아야 하고, 서명값은 서명된 속성의 DER 인코딩(SET)에 대한 것이다.
	 */
	public boolean verify(X509Certificate cert, String provider, DigestInfo digestInfo)
		throws CMSException, NoSuchAlgorithmException, NoSuchProviderException
	{
		PublicKey key = cert.getPublicKey();
		String digestName = info.getDigestAlgorithm().getObjectId().getAlgName();
		// PKCS#1 (rsaEncryption, shaXWithRSAEncryption) OID는 RSA
		String keyAlg = info.getDigestEncryptionAlgorithm().getObjectId().getId().startsWith("1.2.840.113549.1.1.")
			? "RSA" : key.getAlgorithm();
		// For example, digest "SHA-256" with a PKCS#1 OID gives "SHA256withRSA"; any other OID
		// uses the key's own algorithm name.
		String sigName = digestName.replace("-", "") + "with" + keyAlg;
		byte[] data = content == null ? null : (byte[])content.getContent();
		ASN1Set signedAttrs = info.getAuthenticatedAttributes();

		try
		{
			Signature sig;
			// With no signed attributes, the signature is over the content itself.
			if (signedAttrs == null) {
				if (data != null) {
					sig = Signature.getInstance(sigName, provider);
					sig.initVerify(key);
					sig.update(data);
				} else if (digestInfo != null) {
					// NONEwith treats its input as already hashed. Here the input is the full
					// DigestInfo encoding, which for RSA is the block that PKCS#1 v1.5 signs.
					sig = Signature.getInstance("NONEwith" + keyAlg, provider);
					sig.initVerify(key);
					sig.update(digestInfo.getEncoded());
				} else {
					// The catch blocks below do not handle CMSException, so this one, with its
					// null cause, reaches the caller directly.
					throw new CMSException("서명 원문과 해쉬값이 모두 없음", null);
				}
				// A signature that does not match returns false and does not throw.
				return sig.verify(info.getEncryptedDigest().getOctets());
			}

			// When both are given, the content takes precedence over digestInfo. When neither is
			// given, digest stays null and the check below returns false.
			byte[] digest = null;
			if (data != null) {
				digest = MessageDigest.getInstance(digestName, provider).digest(data);
			} else if (digestInfo != null) {
				digest = digestInfo.getDigest();
			}

			AttributeTable attrs = new AttributeTable(signedAttrs);
			Attribute md = attrs.get(PKCSObjectIdentifiers.pkcs_9_at_messageDigest);
			// Only the first value of the messageDigest attribute is compared.
			if (md == null || digest == null
				|| !MessageDigest.isEqual(digest, ASN1OctetString.getInstance(md.getAttrValues().getObjectAt(0)).getOctets())) {
				return false;
			}
			Attribute ct = attrs.get(PKCSObjectIdentifiers.pkcs_9_at_contentType);
			// A missing contentType attribute or a null contentType passes this check, and only a
			// present mismatch fails.
			if (ct != null && contentType != null && !contentType.equals(ct.getAttrValues().getObjectAt(0))) {
				return false;
			}

			sig = Signature.getInstance(sigName, provider);
			sig.initVerify(key);
			// The signed bytes are the DER encoding of the attribute SET as stored, matching what
			// CMSSignedDataGenerator signs.
			sig.update(signedAttrs.getEncoded());
			return sig.verify(info.getEncryptedDigest().getOctets());
		}
		catch (InvalidKeyException e)
		{
			// Key, signature and encoding problems become CMSException, while
			// NoSuchAlgorithmException and NoSuchProviderException propagate unwrapped.
			throw new CMSException("서명 검증키 오류 : " + e.getMessage(), e);
		}
		catch (SignatureException e)
		{
			throw new CMSException("서명값 검증 오류 : " + e.getMessage(), e);
		}
		catch (IOException e)
		{
			throw new CMSException("서명 속성 인코딩 오류 : " + e.getMessage(), e);
		}
	}
}
