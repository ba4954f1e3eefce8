/*
 * Wraps a PKCS #7 SignedAndEnvelopedData, either built with its content key or read from a
 * ContentInfo, and gives access to its recipients, its certificates and CRLs, and its signers, and
 * encodes it with or without the ContentInfo wrapper. The signer list needs the content already
 * decrypted and the session key. getSignerInfos decrypts each encrypted digest with the cipher
 * that contentCipher builds from the content encryption algorithm. It then rebuilds each
 * SignerInfo around the plain signature, so SignerInformation can check it against the given
 * content. The key kept by the first constructor is only handed back by getSecretKey; decryption
 * uses the key passed in.
 */
package com.zenbevex.jce.pkcs;

import com.zenbevex.asn1.ASN1Null;
import com.zenbevex.asn1.DEREncodable;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.cms.ContentInfo;
import com.zenbevex.asn1.cms.EncryptedContentInfo;
import com.zenbevex.asn1.cms.SignerInfo;
import com.zenbevex.asn1.kisa.KISAObjectIdentifiers;
import com.zenbevex.asn1.pkcs.PKCSObjectIdentifiers;
import com.zenbevex.asn1.pkcs.SignedAndEnvelopedData;
import com.zenbevex.asn1.x509.AlgorithmIdentifier;
import com.zenbevex.jce.cms.CMSEnvelopedData;
import com.zenbevex.jce.cms.CMSException;
import com.zenbevex.jce.cms.CMSProcessableByteArray;
import com.zenbevex.jce.cms.RecipientInformationStore;
import com.zenbevex.jce.cms.SignerInformation;
import com.zenbevex.jce.cms.SignerInformationStore;
import com.zenbevex.jce.provider.PBE;
import com.zenbevex.jce.provider.zenbevexProvider;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.cert.CertStore;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * PKCS#7 SignedAndEnvelopedData. 서명값은 컨텐츠와 같은 대칭키로 암호화되어 있다.
 */
public class PKCS7SignedAndEnvelopedData
{
	private SignedAndEnvelopedData data;
	private byte[] secretKey;

	public PKCS7SignedAndEnvelopedData(SignedAndEnvelopedData data, SecretKey contentKey)
	{
		this.data = data;
		// Only the encoded bytes of contentKey are kept; no method here uses them for decryption.
		this.secretKey = contentKey.getEncoded();
	}

	public PKCS7SignedAndEnvelopedData(ContentInfo contentInfo)
	{
		// The content of contentInfo is read as SignedAndEnvelopedData; its content type is not
		// checked here.
		this.data = SignedAndEnvelopedData.getInstance(contentInfo.getContent());
	}

	/**
	 * 수신자 정보 목록. 키 전송(KeyTransRecipientInfo) 수신자만 담는다.
	 */
	public RecipientInformationStore getRecipientInfos()
	{
		// Parsing of the recipient infos is left to CMSEnvelopedData, which also gets the
		// encrypted content info.
		return CMSEnvelopedData.getRecipientInfos(data.getRecipientInfos(), data.getEncryptedContentInfo());
	}

	public EncryptedContentInfo getEncryptedContentInfo()
	{
		return data.getEncryptedContentInfo();
	}

	/**
	 * 생성할 때 쓴 대칭키, 해석한 메시지이면 null
	 */
	public byte[] getSecretKey()
	{
		return secretKey;
	}

	/**
	 * 메시지에 포함된 인증서와 CRL을 담은 "Collection" CertStore
	 */
	public CertStore getCertificatesAndCRLs() throws GeneralSecurityException, IOException
	{
		List certsAndCrls = new ArrayList();
		// Certificates and CRLs are parsed by the X.509 factory of this provider, not by the
		// platform default.
		CertificateFactory cf = CertificateFactory.getInstance("X.509", zenbevexProvider.PROVIDER);

		// An absent certificate or CRL set is skipped, so a message with neither gives an empty
		// store.
		if (data.getCertificates() != null) {
			for (Iterator it = data.getCertificates().getObjects(); it.hasNext(); ) {
				// Each element is re-encoded to DER and parsed; all certificates come before any
				// CRL in the list.
				certsAndCrls.add(cf.generateCertificate(new ByteArrayInputStream(((DEREncodable)it.next()).getDERObject().getEncoded())));
			}
		}
		if (data.getCRLs() != null) {
			for (Iterator it = data.getCRLs().getObjects(); it.hasNext(); ) {
				certsAndCrls.add(cf.generateCRL(new ByteArrayInputStream(((DEREncodable)it.next()).getDERObject().getEncoded())));
			}
		}
		return CertStore.getInstance("Collection", new CollectionCertStoreParameters(certsAndCrls));
	}

	/**
	 * 서명자 정보 목록. 암호화된 서명값을 대칭키로 복호화해 담는다.
	 * @param contentType 복호화된 컨텐츠의 타입
	 * @param content 복호화된 컨텐츠
	 * @param sessionKey 컨텐츠 암호화에 쓰인 대칭키
	 */
	public SignerInformationStore getSignerInfos(DERObjectIdentifier contentType, byte[] content, byte[] sessionKey)
		throws CMSException
	{
		List signers = new ArrayList();
		try
		{
			// One cipher serves every signer: doFinal returns it to its initialised state, so each
			// encrypted digest is decrypted with the same key and IV.
			Cipher cipher = contentCipher(sessionKey);

			for (Iterator it = data.getSignerInfos().getObjects(); it.hasNext(); ) {
				SignerInfo si = SignerInfo.getInstance(it.next());
				// A wrong session key usually shows as a padding failure here, which ends in
				// CMSException.
				byte[] signature = cipher.doFinal(si.getEncryptedDigest().getOctets());

				// All fields of the SignerInfo are kept except the encrypted digest, which is
				// replaced by the decrypted signature.
				signers.add(new SignerInformation(
					new SignerInfo(si.getSID(), si.getDigestAlgorithm(), si.getAuthenticatedAttributes(),
						si.getDigestEncryptionAlgorithm(), new DEROctetString(signature), si.getUnauthenticatedAttributes()),
					contentType, new CMSProcessableByteArray(content)));
			}
		}
		catch (GeneralSecurityException | IOException e)
		{
			// The first signer that fails stops the loop, and no partial store is returned.
			throw new CMSException("서명값 복호화 실패 : " + e.getMessage(), e);
		}
		return new SignerInformationStore(signers);
	}

	// 컨텐츠 암호 알고리즘의 복호화 Cipher, 파라미터가 없으면 고정 IV(SEED는 PBE.SEED_IV, 그 외 0)
	private Cipher contentCipher(byte[] sessionKey) throws GeneralSecurityException, IOException
	{
		AlgorithmIdentifier algId = data.getEncryptedContentInfo().getContentEncryptionAlgorithm();
		String name = algId.getObjectId().getAlgName();
		// The transformation name comes from the OID's algorithm name and is looked up in any
		// installed provider.
		Cipher cipher = Cipher.getInstance(name);
		// The key algorithm is the part of the name before the first '/'; a name such as
		// "SEED/CBC/PKCS5Padding" gives "SEED", and a name without '/' is used whole.
		SecretKeySpec key = new SecretKeySpec(sessionKey, name.split("/")[0]);
		DEREncodable params = algId.getParameters();

		// Parameters that are present and not NULL are decoded as ASN.1 by AlgorithmParameters
		// looked up under the OID string.
		if (params != null && !(params.getDERObject() instanceof ASN1Null)) {
			AlgorithmParameters algParams = AlgorithmParameters.getInstance(algId.getObjectId().getId());
			algParams.init(params.getDERObject().getEncoded(), "ASN.1");
			cipher.init(Cipher.DECRYPT_MODE, key, algParams);
		} else if (algId.getObjectId().equals(KISAObjectIdentifiers.seedCBC)) {
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(PBE.SEED_IV));
		} else {
			// With no parameters and an algorithm other than seedCBC, the IV is all zero bytes, as
			// long as one block, for example 16 bytes for a 16-byte block.
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(new byte[cipher.getBlockSize()]));
		}
		return cipher;
	}

	/**
	 * ContentInfo로 감싼 DER 인코딩
	 */
	public byte[] encodeGeneralSyntax() throws IOException
	{
		// The wrapper's content type is the signedAndEnvelopedData OID.
		return new ContentInfo(PKCSObjectIdentifiers.signedAndEnvelopedData, data).getEncoded();
	}

	/**
	 * ContentInfo 없는 SignedAndEnvelopedData의 DER 인코딩
	 */
	public byte[] encodeNonGeneralSyntax() throws IOException
	{
		return data.getEncoded();
	}
}
