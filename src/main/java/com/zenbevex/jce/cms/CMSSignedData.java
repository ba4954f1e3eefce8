/*
 * Wraps a parsed SignedData and its enclosing ContentInfo, both held for the object's lifetime,
 * and derives views from them on request. getSignerInfos pairs each SignerInfo with the signed
 * content and its type, so each SignerInformation can verify on its own. getCertificatesAndCRLs
 * turns the embedded certificates and CRLs into a CertStore, and getSignerSSN reads a value from
 * the first signer's unsigned attributes. Nothing is cached, so each call walks the structures
 * again.
 */
package com.zenbevex.jce.cms;

import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1Set;
import com.zenbevex.asn1.DEREncodable;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.cms.Attribute;
import com.zenbevex.asn1.cms.AttributeTable;
import com.zenbevex.asn1.cms.ContentInfo;
import com.zenbevex.asn1.cms.SignedData;
import com.zenbevex.asn1.cms.SignerInfo;
import com.zenbevex.asn1.kisa.KISAHashContent;
import com.zenbevex.asn1.kisa.KISAObjectIdentifiers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CRLException;
import java.security.cert.CertStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * CMS SignedData(RFC 5652) 전자서명문
 */
public class CMSSignedData
{
	private ContentInfo contentInfo;
	private SignedData signedData;

	/**
	 * ContentInfo로 감싼 전자서명문을 해석한다. ContentInfo 없는 SignedData는 CMSException.
	 */
	public CMSSignedData(byte[] encoded) throws CMSException
	{
		try
		{
			// Any exception raised while parsing is caught below, so malformed bytes always arrive
			// at the caller as a CMSException.
			this.contentInfo = ContentInfo.getInstance(ASN1Sequence.getInstance(encoded));
			this.signedData = SignedData.getInstance(contentInfo.getContent());
		}
		catch (Exception e)
		{
			throw new CMSException("SignedData 해석 실패 : " + e.getMessage(), e);
		}
	}

	public CMSSignedData(ContentInfo contentInfo)
	{
		this.contentInfo = contentInfo;
		// Unlike the byte-array constructor, this one does not wrap parse errors; they propagate
		// exactly as SignedData.getInstance throws them.
		this.signedData = SignedData.getInstance(contentInfo.getContent());
	}

	public ContentInfo getContentInfo()
	{
		return contentInfo;
	}

	public SignedData getSignedData()
	{
		return signedData;
	}

	/**
	 * 서명된 컨텐츠 타입 OID
	 */
	public String getSignedContentType()
	{
		return signedData.getContentInfo().getContentType().getId();
	}

	/**
	 * 서명된 컨텐츠(eContent OCTET STRING의 내용), 분리서명이면 null
	 */
	public CMSProcessable getSignedContent()
	{
		DEREncodable content = signedData.getContentInfo().getContent();
		if (content == null) {
			return null;
		}
		// An OCTET STRING eContent yields its inner octets, and any other type yields its whole
		// DER encoding. For example, an OCTET STRING holding the three bytes "abc" gives those
		// three bytes, not the five-byte encoding.
		DERObject o = content.getDERObject();
		return new CMSProcessableByteArray(o instanceof ASN1OctetString ? ((ASN1OctetString)o).getOctets() : o.getDEREncoded());
	}

	public SignerInformationStore getSignerInfos()
	{
		DERObjectIdentifier type = signedData.getContentInfo().getContentType();
		// Computed once and shared by every SignerInformation; it is null for a detached
		// signature.
		CMSProcessable content = getSignedContent();
		List signers = new ArrayList();

		for (Iterator it = signedData.getSignerInfos().getObjects(); it.hasNext(); ) {
			// Every signer receives the eContentType, which verify compares against that signer's
			// contentType attribute.
			signers.add(new SignerInformation(SignerInfo.getInstance(it.next()), type, content));
		}
		return new SignerInformationStore(signers);
	}

	/**
	 * 전자서명문에 포함된 인증서와 CRL을 담은 CertStore
	 * @param type CertStore 타입("Collection")
	 * @param provider CertStore 제공자
	 */
	public CertStore getCertificatesAndCRLs(String type, String provider)
		throws NoSuchAlgorithmException, NoSuchProviderException, CMSException
	{
		List certsAndCrls = new ArrayList();
		try
		{
			CertificateFactory cf = CertificateFactory.getInstance("X.509", provider);
			// Both sets are optional, so each one is checked for null before it is iterated.
			if (signedData.getCertificates() != null) {
				for (Iterator it = signedData.getCertificates().getObjects(); it.hasNext(); ) {
					DERObject o = ((DEREncodable)it.next()).getDERObject();
					// 다른 형식의 인증서(태그된 선택)는 제외
					if (o instanceof ASN1Sequence) {
						certsAndCrls.add(cf.generateCertificate(new ByteArrayInputStream(o.getEncoded())));
					}
				}
			}
			if (signedData.getCRLs() != null) {
				for (Iterator it = signedData.getCRLs().getObjects(); it.hasNext(); ) {
					DERObject o = ((DEREncodable)it.next()).getDERObject();
					// As with certificates, only plain SEQUENCE entries are parsed as CRLs, and
					// tagged alternatives are skipped.
					if (o instanceof ASN1Sequence) {
						certsAndCrls.add(cf.generateCRL(new ByteArrayInputStream(o.getEncoded())));
					}
				}
			}
			// A Collection store accepts certificates and CRLs mixed in one list.
			return CertStore.getInstance(type, new CollectionCertStoreParameters(certsAndCrls), provider);
		}
		catch (CertificateException | CRLException | InvalidAlgorithmParameterException | IOException e)
		{
			throw new CMSException("인증서 및 CRL 해석 실패 : " + e.getMessage(), e);
		}
	}

	/**
	 * 첫 번째 서명자의 서명되지 않은 속성 hashcontent에 들어 있는 본인확인 식별정보, 없으면 null
	 */
	public String getSignerSSN()
	{
		// Only the first SignerInfo in set order is consulted, and any other signers are ignored.
		Iterator it = getSignerInfos().getSigners().iterator();
		if (!it.hasNext()) {
			return null;
		}
		AttributeTable unsigned = ((SignerInformation)it.next()).getUnsignedAttributes();
		Attribute attr = unsigned == null ? null : unsigned.get(KISAObjectIdentifiers.zenbevex_hashcontent);
		if (attr == null) {
			return null;
		}
		try
		{
			ASN1Set values = attr.getAttrValues();
			// The attribute's first value is an OCTET STRING whose contents are the DER encoding
			// of a KISAHashContent, and that structure's getIdn is the result.
			return KISAHashContent.getInstance(ASN1Sequence.getInstance(ASN1OctetString.getInstance(values.getObjectAt(0)).getOctets())).getIdn();
		}
		catch (Exception e)
		{
			// Any parse failure returns null, just as a missing attribute does, so callers cannot
			// tell the two cases apart.
			return null;
		}
	}

	/**
	 * ContentInfo로 감싼 DER 인코딩
	 */
	public byte[] encodeGeneralSyntax() throws IOException
	{
		return contentInfo.getEncoded();
	}

	/**
	 * ContentInfo 없는 SignedData의 DER 인코딩
	 */
	public byte[] encodeNonGeneralSyntax() throws IOException
	{
		return signedData.getEncoded();
	}
}
