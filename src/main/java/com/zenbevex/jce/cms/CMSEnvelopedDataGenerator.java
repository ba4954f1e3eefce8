/*
 * Encrypts content under a freshly generated symmetric key and encrypts that key for each
 * registered recipient certificate, which yields an EnvelopedData wrapped in a ContentInfo.
 * Recipients build up across addKeyTransRecipient calls, nothing removes them, and every later
 * generate uses them all. generate derives the cipher and key generator names from the OID,
 * encrypts the content once, then encrypts the raw key bytes with each recipient's public key. The
 * result keeps the symmetric key bytes so the sender can read them through getSecretKey.
 */
package com.zenbevex.jce.cms;

import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.BERConstructedOctetString;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERSet;
import com.zenbevex.asn1.cms.ContentInfo;
import com.zenbevex.asn1.cms.EncryptedContentInfo;
import com.zenbevex.asn1.cms.KeyTransRecipientInfo;
import com.zenbevex.asn1.cms.RecipientIdentifier;
import com.zenbevex.asn1.cms.RecipientInfo;
import com.zenbevex.asn1.cms.SignedData;
import com.zenbevex.asn1.kisa.KISAObjectIdentifiers;
import com.zenbevex.asn1.pkcs.IssuerAndSerialNumber;
import com.zenbevex.asn1.pkcs.PKCSObjectIdentifiers;
import com.zenbevex.asn1.x509.AlgorithmIdentifier;
import com.zenbevex.asn1.x509.TBSCertificateStructure;
import com.zenbevex.jce.provider.PBE;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * CMS EnvelopedData(RFC 5652) 생성기. 대칭키는 수신자 인증서의 공개키로 전송(KeyTransRecipientInfo)한다.
 */
public class CMSEnvelopedDataGenerator
{
	/**
	 * Shared by IV generation and by every key-transport cipher.
	 */
	private SecureRandom random = new SecureRandom();
	private List recipients = new ArrayList();

	/**
	 * 수신자 인증서를 등록한다.
	 */
	public void addKeyTransRecipient(X509Certificate cert)
	{
		recipients.add(cert);
	}

	/**
	 * 전자봉투문을 생성한다. 컨텐츠가 SignedData이면 컨텐츠 타입은 signedData, 아니면 data이다.
	 * @param content 암호화할 컨텐츠
	 * @param encOID 대칭키 암호 알고리즘 OID(CBC 모드)
	 * @param generateIV true: IV를 새로 생성해 알고리즘 파라미터에 넣음, false: 고정 IV(SEED는 PBE.SEED_IV, 그 외 0)를 쓰고 파라미터 생략
	 * @param provider 암호 제공자
	 */
	public CMSEnvelopedData generate(CMSProcessable content, String encOID, boolean generateIV, String provider)
		throws CMSException
	{
		// The content must be a byte array, as CMSProcessableByteArray gives. This cast runs
		// before the try block, so a ClassCastException is not turned into a CMSException.
		byte[] data = (byte[])content.getContent();
		DERObjectIdentifier encAlg = new DERObjectIdentifier(encOID);
		String cipherName = encAlg.getAlgName();

		try
		{
			Cipher cipher = Cipher.getInstance(cipherName, provider);
			// The cipher name may carry a mode and padding, so only the part before the first
			// slash names the key algorithm: for "X/CBC/PKCS5Padding" the key generator is asked
			// for "X".
			SecretKey key = KeyGenerator.getInstance(cipherName.split("/")[0], provider).generateKey();

			byte[] iv;
			DEROctetString params = null;
			if (generateIV) {
				iv = new byte[cipher.getBlockSize()];
				random.nextBytes(iv);
				params = new DEROctetString(iv);
			} else {
				// A fixed IV puts nothing in the parameters (params stays null), so the recipient
				// must apply the same rule: SEED CBC uses PBE.SEED_IV and every other cipher uses
				// one block of zero bytes.
				iv = encAlg.equals(KISAObjectIdentifiers.seedCBC) ? PBE.SEED_IV : new byte[cipher.getBlockSize()];
			}
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(data);

			ASN1EncodableArray recipientInfos = new ASN1EncodableArray();
			for (Iterator it = recipients.iterator(); it.hasNext(); ) {
				X509Certificate cert = (X509Certificate)it.next();
				// The issuer name is taken from the certificate's own TBS encoding. Together with
				// the serial number it identifies the recipient, and a recipient's lookup has to
				// match this encoding.
				TBSCertificateStructure tbs = TBSCertificateStructure.getInstance(ASN1Sequence.getInstance(cert.getTBSCertificate()));
				AlgorithmIdentifier keyAlgId = tbs.getSubjectPublicKeyInfo().getAlgorithmId();

				// The key-transport cipher is chosen from the name of the subject public key's
				// algorithm OID, so every recipient certificate needs a key algorithm the provider
				// can encrypt with.
				Cipher keyCipher = Cipher.getInstance(keyAlgId.getObjectId().getAlgName(), provider);
				keyCipher.init(Cipher.ENCRYPT_MODE, cert.getPublicKey(), random);
				recipientInfos.add(new RecipientInfo(new KeyTransRecipientInfo(
					new RecipientIdentifier(new IssuerAndSerialNumber(tbs.getIssuer(), cert.getSerialNumber())),
					keyAlgId,
					new DEROctetString(keyCipher.doFinal(key.getEncoded())))));
			}

			ASN1EncodableArray v = new ASN1EncodableArray();
			// Version 0, with no originatorInfo and no unprotectedAttrs, so CMSEnvelopedData finds
			// recipientInfos at index 1.
			v.add(new DERInteger(0));
			v.add(new DERSet(recipientInfos));
			// The content type comes from inspecting the plaintext through contentType.
			v.add(new EncryptedContentInfo(contentType(data), new AlgorithmIdentifier(encAlg, params), new BERConstructedOctetString(encrypted)));

			return new CMSEnvelopedData(new ContentInfo(PKCSObjectIdentifiers.envelopedData, new DERSequence(v)), key.getEncoded());
		}
		catch (GeneralSecurityException | IOException e)
		{
			throw new CMSException("EnvelopedData 생성 실패 : " + e.getMessage(), e);
		}
	}

	private static DERObjectIdentifier contentType(byte[] data)
	{
		try
		{
			// Any bytes that parse as a SignedData SEQUENCE are labelled signedData, and a parse
			// failure of any kind falls back to data.
			return SignedData.getInstance(ASN1Sequence.getInstance(data)) != null ? PKCSObjectIdentifiers.signedData : PKCSObjectIdentifiers.data;
		}
		catch (Exception e)
		{
			return PKCSObjectIdentifiers.data;
		}
	}
}
