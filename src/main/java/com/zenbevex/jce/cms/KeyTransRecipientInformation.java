/*
 * Represents one key-transport recipient of a CMS enveloped message. The constructor turns the
 * ASN.1 recipient identifier into a RecipientId. getContent then unwraps the content-encryption
 * key with the caller's key and decrypts the shared encrypted content with it. Both ciphers are
 * created through the named provider, using the algorithm name of their object identifiers.
 * Encoded algorithm parameters are re-encoded to ASN.1 bytes and handed to AlgorithmParameters;
 * SEED-CBC without parameters falls back to a fixed IV, and checked JCE failures are rethrown as
 * CMSException.
 */
package com.zenbevex.jce.cms;

import com.zenbevex.asn1.ASN1Null;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1OutputStream;
import com.zenbevex.asn1.DEREncodable;
import com.zenbevex.asn1.DERNull;
import com.zenbevex.asn1.cms.CMSObjectIdentifiers;
import com.zenbevex.asn1.cms.EncryptedContentInfo;
import com.zenbevex.asn1.cms.KeyTransRecipientInfo;
import com.zenbevex.asn1.cms.RecipientIdentifier;
import com.zenbevex.asn1.kisa.KISAObjectIdentifiers;
import com.zenbevex.asn1.pkcs.IssuerAndSerialNumber;
import com.zenbevex.asn1.x509.AlgorithmIdentifier;
import com.zenbevex.jce.provider.PBE;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class KeyTransRecipientInformation extends RecipientInformation implements CMSObjectIdentifiers
{
	private KeyTransRecipientInfo recipientInfo;
	private EncryptedContentInfo  encryptedContentInfo;
	/**
	 * Shared ASN.1 NULL, compared against the stored parameters so that an explicit NULL is
	 * treated the same as absent parameters.
	 */
	private static ASN1Null       nullParams = new DERNull();

	public KeyTransRecipientInformation(KeyTransRecipientInfo recipientInfo, EncryptedContentInfo encryptedContentInfo)
	{
		this.recipientInfo        = recipientInfo;
		// Replaces the instance created by RecipientInformation's field initializer before it is
		// filled in below.
		this.recipientId          = new RecipientId();
		this.encryptedContentInfo = encryptedContentInfo;

		RecipientIdentifier  ridi = recipientInfo.getRecipientIdentifier();

		try
		{
			// A tagged identifier carries a subject key identifier as an octet string; an untagged
			// one is an issuer-and-serial-number pair.
			if (ridi.isTagged()) {
				ASN1OctetString octs = ASN1OctetString.getInstance(ridi.getId());

				recipientId.setSubjectKeyIdentifier(octs.getOctets());
			} else {
				IssuerAndSerialNumber issuerAndSerial = IssuerAndSerialNumber.getInstance(ridi.getId());

				// The issuer name is encoded to bytes because X509CertSelector.setIssuer(byte[])
				// expects an ASN.1 DER-encoded distinguished name.
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ASN1OutputStream aOut = new ASN1OutputStream(out);

				aOut.writeObject(issuerAndSerial.getName());
				aOut.flush();

				recipientId.setIssuer(out.toByteArray());
				recipientId.setSerialNumber(issuerAndSerial.getSerialNumber().getValue());

				aOut.close();
				out.close();
			}
		}
		catch (IOException e)
		{
			// Encoding or setIssuer failures surface as an unchecked exception, so construction
			// fails instead of returning a half-filled id.
			throw new IllegalArgumentException("invalid rid in KeyTransRecipientInformation");
		}
	}

	/**
	 * Performs only the key-unwrapping step of getContent and returns the recovered
	 * content-encryption key bytes; provider lookup failures propagate as NoSuchProviderException.
	 */
	public byte[] getEncryptedKey(Key key, String providerName) throws CMSException, NoSuchProviderException
	{
		try
		{
			byte[] encKey = recipientInfo.getEncryptedKey().getOctets();
			// The transformation is the algorithm name of the key-encryption OID, so the provider
			// must recognise that exact name.
			Cipher  cipher = Cipher.getInstance( AlgorithmIdentifier.getInstance(recipientInfo.getKeyEncryptionAlgorithm()).getObjectId().getAlgName(), providerName);
			cipher.init(Cipher.DECRYPT_MODE, key);
			return cipher.doFinal(encKey);
		}
		catch (BadPaddingException e)
		{
			throw new CMSException("복호화 후 Padding이 일치하지 않음", e);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new CMSException("일치하는 Algorithm이 없음", e);
		}
		catch (IllegalBlockSizeException e)
		{
			throw new CMSException("BlockSize 오류", e);
		}
		catch (InvalidKeyException e)
		{
			throw new CMSException("입력한 key가 적합하지 않음", e);
		}
		catch (NoSuchPaddingException e)
		{
			throw new CMSException("Padding을 지원하지 않음", e);
		}
	}

	/**
	 * Returns null when the content parameters are absent or NULL for any algorithm other than
	 * SEED-CBC; otherwise returns parameters built by paramsProvider.
	 */
	public AlgorithmParameters getEncryptionAlgParams(String paramsProvider) throws CMSException
	{
		try
		{
			AlgorithmIdentifier  algId = encryptedContentInfo.getContentEncryptionAlgorithm();
			String  encOID   = algId.getObjectId().getId();
			DEREncodable params = algId.getParameters();

			if (params == null || nullParams.equals(params))
			{
				if (encOID.equals(KISAObjectIdentifiers.seedCBC.getId())) {

					AlgorithmParameters algParams = AlgorithmParameters.getInstance(encOID, paramsProvider);

					algParams.init(new IvParameterSpec(PBE.SEED_IV));
					return algParams;
				}

				return null;
			}

			AlgorithmParameters  algParams = AlgorithmParameters.getInstance(encOID, paramsProvider);
			ByteArrayOutputStream out = new ByteArrayOutputStream();

			ASN1OutputStream aOut = new ASN1OutputStream(out);

			aOut.writeObject(algId.getParameters());
			aOut.flush();

			// Passing "ASN.1" lets the provider decode the encoded parameters itself, for example
			// an IV octet string for a CBC cipher.
			algParams.init(out.toByteArray(), "ASN.1");

			aOut.close();
			out.close();
			return algParams;
		}
		catch (NoSuchProviderException e)
		{
			throw new CMSException("Cipher Provider를 존재하지 않음", e);
		}
		catch (InvalidParameterSpecException e)
		{
			throw new CMSException("ParameterSpec 오류", e);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new CMSException("알고리즘을 지원하지 않음", e);
		}
		catch (IOException e)
		{
			throw new CMSException("IO Error", e);
		}
	}

	@Override
	public byte[] getContent(Key key, String providerName) throws CMSException, NoSuchProviderException
	{
		try
		{
			byte[] encKey = this.recipientInfo.getEncryptedKey().getOctets();
			Cipher cipher = Cipher.getInstance(AlgorithmIdentifier.getInstance(recipientInfo.getKeyEncryptionAlgorithm()).getObjectId().getAlgName(), providerName);
			cipher.init(Cipher.DECRYPT_MODE, key);

			// The decrypted bytes are the content-encryption key, wrapped in a SecretKeySpec named
			// by the content algorithm.
			byte[] bMessage  = cipher.doFinal(encKey);
			byte[] bData = this.encryptedContentInfo.getEncryptedContent().getOctets();
			AlgorithmIdentifier encAlg = this.encryptedContentInfo.getContentEncryptionAlgorithm();
			Key messageKey = new SecretKeySpec(bMessage, encAlg.getObjectId().getAlgName());
			
			cipher = Cipher.getInstance(encAlg.getObjectId().getAlgName(), providerName);
			DEREncodable params = encAlg.getParameters();

			if (params == null || nullParams.equals(params))
			{
				// no parameters encoded: fall back to a default IV for the known CBC ciphers
				if (encAlg.getObjectId().equals(KISAObjectIdentifiers.seedCBC)) {
					cipher.init(Cipher.DECRYPT_MODE, messageKey, new IvParameterSpec(PBE.SEED_IV));
				} else if (encAlg.getObjectId().equals(CMSObjectIdentifiers.des_ede3_cbc)||encAlg.getObjectId().equals(CMSObjectIdentifiers.idea_cbc)||encAlg.getObjectId().equals(CMSObjectIdentifiers.cast5_cbc)) {
					// DES-EDE3, IDEA and CAST5 have 8-byte blocks, so they get an 8-byte all-zero
					// IV when none is encoded.
					cipher.init(Cipher.DECRYPT_MODE, messageKey, new IvParameterSpec(new byte[8]));
				} else {
					// Any other algorithm is initialised with no IV and relies on the provider's
					// defaults.
					cipher.init(Cipher.DECRYPT_MODE, messageKey);
				}
			}
			else
			{
				// Parameters are looked up by the dotted OID string, through the same provider as
				// the cipher.
				AlgorithmParameters algParams = AlgorithmParameters.getInstance(encAlg.getObjectId().getId(), providerName);
				ByteArrayOutputStream out = new ByteArrayOutputStream();

				ASN1OutputStream aOut = new ASN1OutputStream(out);

				aOut.writeObject(encAlg.getParameters());
				aOut.flush();

				algParams.init(out.toByteArray(), "ASN.1");

				aOut.close();
				out.close();
				cipher.init(Cipher.DECRYPT_MODE, messageKey, algParams);
			}
			return cipher.doFinal(bData);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new CMSException("can't find algorithm.", e);
		}
		catch (IllegalBlockSizeException e)
		{
			throw new CMSException("illegal blocksize in message.", e);
		}
		catch (InvalidKeyException e)
		{
			// The cause's message is kept in the new message.
			throw new CMSException(e.getMessage() + " in InvalidKeyException.", e);
		}
		catch (NoSuchPaddingException e)
		{
			throw new CMSException("required padding not supported.", e);
		}
		catch (BadPaddingException e)
		{
			throw new CMSException("bad padding in message.", e);
		}
		catch (InvalidAlgorithmParameterException e)
		{
			throw new CMSException("algorithm parameters invalid.", e);
		}
		catch (IOException e)
		{
			throw new CMSException("error decoding algorithm parameters.", e);
		}
	}
}
