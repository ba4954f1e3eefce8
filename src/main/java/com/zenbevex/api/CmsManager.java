/*
 * Builds and opens CMS and PKCS#7 messages for one party: SEED-CBC symmetric encryption with an
 * optional HMAC-SHA256 tag, SignedData from a software key or from a signature value supplied by
 * the caller, EnvelopedData for a recipient certificate, signed-then-enveloped messages, PKCS#7
 * SignedAndEnvelopedData with an optional encrypted hash content for owner checks, and enveloped
 * tax-invoice packages. A CertManager supplies the signing certificate and key, and the
 * key-management certificate and key used to open envelopes. The recipient certificate comes from
 * a setter, either parsed directly or fetched by DN from a local file cache or LDAP. The session
 * key field is shared state: envelope builds and opens replace it, and the plain encrypt/decrypt
 * methods reuse it, so those must follow an envelope call or setSessionKey. Opening methods also
 * leave the inner content OID, signer certificate and owner verifier in fields for later getters.
 */
package com.zenbevex.api;

import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1OutputStream;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1Set;
import com.zenbevex.asn1.DEREncodable;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DERSet;
import com.zenbevex.asn1.cms.CMSObjectIdentifiers;
import com.zenbevex.asn1.cms.ContentInfo;
import com.zenbevex.asn1.kisa.KFTCAuthEncryptedData;
import com.zenbevex.asn1.kisa.KISAHashContent;
import com.zenbevex.asn1.kisa.KISAObjectIdentifiers;
import com.zenbevex.asn1.pkcs.PKCSObjectIdentifiers;
import com.zenbevex.asn1.tax.TaxInvoicePackage;
import com.zenbevex.asn1.x509.AlgorithmIdentifier;
import com.zenbevex.asn1.x509.X509Extensions;
import com.zenbevex.daemon.DaemonClient;
import com.zenbevex.daemon.DaemonResult;
import com.zenbevex.jce.X509Principal;
import com.zenbevex.jce.cms.CMSEnvelopedData;
import com.zenbevex.jce.cms.CMSEnvelopedDataGenerator;
import com.zenbevex.jce.cms.CMSProcessableByteArray;
import com.zenbevex.jce.cms.CMSSignedData;
import com.zenbevex.jce.cms.CMSSignedDataGenerator;
import com.zenbevex.jce.cms.KeyTransRecipientInformation;
import com.zenbevex.jce.cms.RecipientId;
import com.zenbevex.jce.cms.RecipientInformation;
import com.zenbevex.jce.cms.SignerInformation;
import com.zenbevex.jce.pkcs.PKCS7SignedAndEnvelopedData;
import com.zenbevex.jce.pkcs.PKCS7SignedAndEnvelopedDataGenerator;
import com.zenbevex.jce.provider.PBE;
import com.zenbevex.sldap.LdapManager;
import com.zenbevex.util.Hex;
import com.zenbevex.util.Strings;
import com.zenbevex.util.SystemUtil;
import com.zenbevex.util.SystemUtilException;

import static com.zenbevex.jce.provider.zenbevexProvider.PROVIDER;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.PrivateKey;
import java.security.cert.CertStore;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Each call that builds or opens a message overwrites the fields below, so values read through the
 * getters belong to the most recent such call on this instance.
 */
public class CmsManager
{
	/**
	 * Fixed 16-byte IV used by encrypt, decrypt, encryptMac and decryptMac; its length matches the
	 * SEED block size, and both sides must use the same bytes for a round trip to work.
	 */
	private static final byte[] SEED_IV = { 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x30, 0x31, 0x32, 0x33, 0x34, 0x35 };
	/**
	 * OID passed to the generators so that envelopes built here encrypt their content with SEED in
	 * CBC mode.
	 */
	private static final DERObjectIdentifier seedCbcOid = KISAObjectIdentifiers.seedCBC;

	/**
	 * SEED key shared by the symmetric methods, which require it to be 16 bytes; replaced by
	 * makeEnvelopedData, the PKCS#7 builders and the envelope-opening methods, each of which
	 * resets it to null first so a failed call leaves no key from an earlier message. transient
	 * keeps it out of Java serialization.
	 */
	private transient byte[] sessionKey = null;
	/**
	 * Source of the signing certificate and private key, the key-management certificate and key
	 * for opening envelopes, and the hash-content helpers; null after clear(), which makes signing
	 * and opening calls fail with CmsManagerException.
	 */
	private CertManager certManager = null;
	/**
	 * Certificate whose public key wraps the session key in envelopes built here; set only by the
	 * setRecipientCert methods.
	 */
	private X509Certificate recipientCert = null;

	/**
	 * Set by verifySignedEnvelope to the manager that verified the inner SignedData, so callers
	 * can inspect the signer afterwards through getSignedDataManager.
	 */
	private SignedDataManager signedDataManager = null;

	/**
	 * Package-private: content type OID of the encrypted content found by the last envelope or
	 * SignedAndEnvelopedData opening; openEnvAndAny does not check it, leaving that to code that
	 * reads this field.
	 */
	String contentOid = null;
	/**
	 * Signer certificate of the last PKCS#7 SignedAndEnvelopedData whose signature verified;
	 * cleared at the start of each verification.
	 */
	private X509Certificate pkcs7SignerCert = null;
	/**
	 * Holds the decrypted hash content and the signer's subject alternative name from the last
	 * SignedAndEnvelopedData that carried the encrypted hash content attribute;
	 * verifyPKCS7SECertOwner and getPKCS7SEDataVerifiedSSN read it.
	 */
	private VidOwnerVerifier ownerVerifier = null;

	/**
	 * 공개키암호화용 인증서정보 객체 설정 및 세션키 초기화 처리함
	 * @param certManager 인증서정보 객체
	 */
	public CmsManager(CertManager certManager)
	{
		this.certManager = certManager;
		this.sessionKey = null;
	}

	public void clear()
	{
		// Only the session key and the CertManager are dropped; the recipient certificate and the
		// results of earlier openings stay in place.
		this.sessionKey = null;
		this.certManager = null;
	}

	/**
	 * 대칭키 설정
	 * @param sessionKey 대칭키
	 */
	public void setSessionKey(byte[] sessionKey)
	{
		this.sessionKey = sessionKey;
	}

	/**
	 * 설정된 대칭키객체 리턴
	 * @return 대칭키
	 */
	public byte[] getSessionKey()
	{
		// Returns the stored array itself, not a copy, so changing its contents changes the key
		// used by later encrypt and decrypt calls.
		return sessionKey;
	}

	/**
	 * 인증서정보관리 객체 설정
	 * @param certManager 인증서정보 객체
	 */
	public void setCertMgr(CertManager certManager)
	{
		this.certManager = certManager;
	}

	/**
	 * 인증서정보관리 객체 리턴
	 * @return get CertManager object
	 */
	public CertManager getCertMgr()
	{
		return certManager;
	}

	/**
	 * 전자봉투 생성위한 서버 수신용 인증서 설정
	 * @param cert 수신자용 인증서 바이트 배열
	 * @throws CmsManagerException CMS 처리 실패 예외
	 */
	public void setRecipientCert(byte[] cert) throws CmsManagerException, CertValidException
	{
		if( cert == null ) throw new CmsManagerException("수신자용 인증서 바이트 배열 파라미터가 null임");

		try
		{
			this.recipientCert = zenbevexManager.generateCert(cert);
		}
		catch( zenbevexException e)
		{
			throw new CmsManagerException("수신자용 인증서 설정 실패 : " + e.getMessage(), e.getCause());
		}

		// When the global VDRecipient flag is on, the certificate gets the full CRL-type
		// validation as a key-management certificate; otherwise only key usage is checked against
		// 2. Either check throws CertValidException after recipientCert has already been replaced
		// by the parsed certificate.
		if( zenbevexGEnv.VDRecipient )
			CertVerifier.verifyCertCRLType(recipientCert, CertVerifier.KM_CERT);
		else
			CertVerifier.checkCertKeyUsage(recipientCert, 2);
	}

	/**
	 * 전자봉투 생성위한 서버 수신용 인증서 설정(인증서 유효성검사 안함)
	 * @param cert 수신자용 인증서 바이트 배열
	 * @throws CmsManagerException CMS 처리 실패 예외
	 */
	public void setRecipientCertNoVerify(byte[] cert) throws CmsManagerException
	{
		if( cert == null ) throw new CmsManagerException("수신자용 인증서 바이트 배열 파라미터가 null임");

		try
		{
			// Same parsing as setRecipientCert but with no key usage or CRL check, so any parsable
			// certificate becomes the envelope recipient.
			this.recipientCert = zenbevexManager.generateCert(cert);
		}
		catch( zenbevexException e)
		{
			throw new CmsManagerException("수신자용 인증서 설정 실패 : " + e.getMessage(), e.getCause());
		}
	}

	/**
	 * 전자봉투 생성위한 서버 수신용 인증서 설정
	 * @param recipientCertDN 수신자용 인증서 DistingushedName 문자열
	 * @throws CmsManagerException CMS 처리 실패 예외
	 */
	public void setRecipientCertDN(String recipientCertDN) throws CmsManagerException, CertValidException
	{
		if( recipientCertDN == null ) throw new CmsManagerException("수신자용 인증서 DN 문자열 파라미터가 null임");
		Vector ldapParam = null;
		DaemonResult daemonRet = null;
		ObjectInputStream in = null;
		ByteArrayInputStream inStrm = null;
		String certDir = null;
		String certPath = null;
		X509Certificate ku_kmCert = null;

		// Lookup order is a cached file under CertDir/<DN>/, then LDAP through the CTLDp
		// distribution point. A cached file is dropped when it is unreadable, fails validation
		// with error code 22 or 27, or expires within 32 days; a certificate fetched from LDAP is
		// written back to the same path for the next call.
		certDir = zenbevexGEnv.CertDir + recipientCertDN + Strings.FS;
		certPath = certDir + zenbevexGEnv.KmCertName + "." + zenbevexGEnv.CertExtName;

		try
		{
			// A missing or unparsable cache file is not an error; it leaves ku_kmCert null so the
			// LDAP path runs.
			byte[] tmpCert = zenbevexManager.readFile(certPath);
			ku_kmCert = zenbevexManager.generateCert(tmpCert);
		}
		catch(zenbevexException ye)
		{
			ku_kmCert = null;
		}

		if( ku_kmCert != null )
		{
			if( zenbevexGEnv.VDRecipient )
			{
				try
				{
					CertVerifier.verifyCertCRLType(ku_kmCert, CertVerifier.KM_CERT);
				}
				catch(CertValidException ce)
				{
					// Only codes 22 and 27 discard the cached copy and fall back to LDAP; any
					// other validation error aborts the call.
					int errCode = ce.getErrCode();
					switch( errCode )
					{
					case 22 :
						ku_kmCert = null;
						break;
					case 27 :
						ku_kmCert = null;
						break;
					default :
						throw ce;
					}
				}
			}
			else
			{
				// Without VDRecipient, a key usage failure on the cached certificate throws here
				// instead of falling back to LDAP.
				CertVerifier.checkCertKeyUsage(ku_kmCert, 2);
			}
		}

		if( ku_kmCert != null )
		{
			try
			{
				// Example: a cached certificate expiring in 20 days has notAfter before now plus
				// 32 days, so it is dropped and refetched; one expiring in 40 days is kept.
				Calendar NOW_31 = Calendar.getInstance();
				NOW_31.add(Calendar.DATE, 32);

				Calendar not_after = Calendar.getInstance();
				not_after.setTime(ku_kmCert.getNotAfter());

				// 만료가 임박한 저장 인증서는 사용하지 않고 LDAP에서 다시 획득함
				if( NOW_31.after(not_after) )
				{
					ku_kmCert = null;
				}
			}
			catch(Exception e)
			{
				throw new CmsManagerException("수신자용 인증서 설정 실패 : " + e.getMessage(), e.getCause());
			}
		}

		if( ku_kmCert == null )
		{
			// parseURI must yield at least five entries; positions 3 and 4 are then overwritten
			// with the recipient DN and the user certificate attribute, so the configured URI
			// supplies only the other parts.
			ldapParam = LdapManager.parseURI(zenbevexGEnv.CTLDp);
			if( ( ldapParam == null ) || ( ldapParam.size() < 5) )
				throw new CmsManagerException("인증서 신뢰목록 배포지점(CTLDp) 환경 설정 : " + zenbevexGEnv.CTLDp);
			ldapParam.set(3, recipientCertDN);
			ldapParam.set(4, zenbevexGEnv.LDAPUserCertAttr);

			// The global NetOpt chooses between the daemon client and a direct LDAP call; both
			// return a DaemonResult, and the parameter vector is cleared afterwards either way.
			if(zenbevexGEnv.NetOpt == zenbevexGEnv.NET_DAEMON) daemonRet = DaemonClient.getLDAPDaemon(ldapParam);
			else daemonRet = LdapManager.processLdap(ldapParam);
			ldapParam.clear();

			// A code of 0 means failure, and the value then carries a message, decoded as UTF-8
			// for the exception text.
			if( daemonRet.getCode() == 0 )
			{
				String errMsg = "";
				try
				{
					errMsg = "LDAP에서 획득 오류 : " + daemonRet.getURL() + " : " +
						new String(daemonRet.getValue(), "UTF-8");
				}catch(UnsupportedEncodingException ue)
				{
					errMsg = "LDAP에서 획득 오류 : " + daemonRet.getURL() + " : " +
					new String(daemonRet.getValue());
				}

				throw new CmsManagerException(errMsg);
			}

			Vector certList = null;
			try
			{
				// On success the value is a Java-serialized Vector whose entries are certificate
				// byte arrays.
				inStrm = new ByteArrayInputStream(daemonRet.getValue());
				in = new ObjectInputStream(inStrm)
				{
					// Class resolution is limited to Vector, Object[] and byte[]; any other class
					// named in the stream raises InvalidClassException, which surfaces as the
					// Vector creation CmsManagerException below.
					protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
					{
						String name = desc.getName();
						if( !name.equals(Vector.class.getName()) && !name.equals("[Ljava.lang.Object;") && !name.equals("[B") )
							throw new InvalidClassException(name, "허용되지 않은 클래스");
						return super.resolveClass(desc);
					}
				};
				certList = (Vector) in.readObject();
			}
			catch(Exception e)
			{
				throw new CmsManagerException("LDAP 획득 후 Vector 생성 오류 : " + daemonRet.getURL() + " : " + e.getMessage());
			}
			finally
			{
				if( in != null )
					try {in.close(); } catch( IOException e){}
				if( inStrm != null )
					try {inStrm.close(); } catch( IOException e){}
			}

			if( ( certList == null ) || ( certList.size() == 0) )
				throw new CmsManagerException("LDAP에 해당 인증서가 존재하지 않음 : " + daemonRet.getURL());

			// The first entry that parses as a certificate and passes key usage check 2 is taken;
			// unparsable or failing entries are skipped, and if none qualifies ku_kmCert ends
			// null.
			for(int i = 0; i < certList.size(); i++)
			{
				try
				{
					ku_kmCert = zenbevexManager.generateCert((byte[]) certList.get(i));
				}catch(Exception e)
				{
					ku_kmCert = null;
					continue;
				}

				try
				{
					CertVerifier.checkCertKeyUsage(ku_kmCert, 2);
					break;
				}
				catch(CertValidException ce)
				{
					ku_kmCert = null;
				}
			}

			if( ku_kmCert != null )
			{
				try
				{
					// Creates the per-DN cache directory before writing, so the next call for this
					// DN reads the certificate from disk instead of LDAP.
					SystemUtil.createDir(certDir);
					zenbevexManager.saveFile(certPath, ku_kmCert.getEncoded());
				}
				catch(SystemUtilException se)
				{
					throw new CmsManagerException("수신자용 인증서 저장 위한 디렉토리 생성 오류 : " +
						certDir + " : " + se.getMessage(), se.getCause());
				}
				catch(CertificateEncodingException ce)
				{
					throw new CmsManagerException("수신자용 인증서 저장 오류 : " +
						certPath + " : " + ce.getMessage(), ce.getCause());
				}
				catch(zenbevexException ye)
				{
					throw new CmsManagerException("수신자용 인증서 저장 오류 : " +
						certPath + " : " + ye.getMessage(), ye.getCause());
				}
			}
		}

		if( ku_kmCert == null )
			throw new CmsManagerException("LDAP에 수신자용 키암호화용 인증서가 존재하지 않음 : " + recipientCertDN);

		// The chosen certificate, cached or fetched, is validated once more under the same
		// VDRecipient rule; a failure here leaves the previous recipientCert unchanged.
		if( zenbevexGEnv.VDRecipient )
			CertVerifier.verifyCertCRLType(ku_kmCert, CertVerifier.KM_CERT);
		else
			CertVerifier.checkCertKeyUsage(ku_kmCert, 2);

		this.recipientCert = ku_kmCert;
	}

	/**
	 * 설정된 수신용 인증서객체 리턴
	 * @return get receipient Cert object
	 */
	public X509Certificate getRecipientCert()
	{
		return recipientCert;
	}

	public SignedDataManager getSignedDataManager()
	{
		return signedDataManager;
	}

	public byte[] encrypt(byte[] plain) throws CmsManagerException
	{
		return encrypt(plain, plain.length);
	}

	public byte[] encrypt(byte[] plain, int plainLen) throws CmsManagerException
	{
		if( plain == null ) throw new CmsManagerException("암호화할 데이터  파라미터가 null임");
		if( plainLen == 0 ) throw new CmsManagerException("암호화할 데이터의 길이가 0임");

		byte[] cipherData = null;
		// Only a 16-byte key, the SEED key size, is accepted; a key of any other length from
		// setSessionKey is rejected here rather than by the cipher.
		if((this.sessionKey == null) || (this.sessionKey.length != 16))
			throw new CmsManagerException("대칭키가 설정되어 있지 않음");

		try
		{
			SecretKeySpec sessionKey = new SecretKeySpec(this.sessionKey, "SEED");
			Cipher c = Cipher.getInstance("SEED/CBC/PKCS5Padding", PROVIDER);
			IvParameterSpec ivSpec = new IvParameterSpec(SEED_IV);
			c.init(Cipher.ENCRYPT_MODE, sessionKey, ivSpec);
			// Encrypts the first plainLen bytes of plain; PKCS5 padding fills to the 16-byte
			// block, so 20 bytes become 32, and exactly 16 bytes also become 32 because a full
			// padding block is added.
			cipherData = c.doFinal(plain, 0, plainLen);
		}
		catch(Exception e)
		{
			throw new CmsManagerException("대칭키 암호화 실패 : " + e.getMessage(), e.getCause());
		}

		return cipherData;
	}

	public byte[] decrypt(byte[] cipherData) throws CmsManagerException
	{
		return decrypt(cipherData, cipherData.length);
	}

	public byte[] decrypt(byte[] cipherData, int cipherLen) throws CmsManagerException
	{
		if( cipherData == null ) throw new CmsManagerException("복호화할 데이터  파라미터가 null임");
		if( cipherLen == 0 ) throw new CmsManagerException("복호화할 데이터의 길이가 0임");

		byte[] decData = null;
		if((this.sessionKey == null) || (this.sessionKey.length != 16))
			throw new CmsManagerException("대칭키가 설정되어 있지 않음");

		try
		{
			SecretKeySpec sessionKey = new SecretKeySpec(this.sessionKey, "SEED");
			Cipher c = Cipher.getInstance("SEED/CBC/PKCS5Padding", PROVIDER);
			IvParameterSpec ivSpec = new IvParameterSpec(SEED_IV);
			c.init(Cipher.DECRYPT_MODE, sessionKey, ivSpec);
			// Decrypts the first cipherLen bytes with the same key and fixed IV as encrypt and
			// strips the padding; a wrong key or a length that is not a multiple of 16 fails in
			// doFinal and is reported as a decryption failure.
			decData = c.doFinal(cipherData, 0, cipherLen);
		}catch(Exception e)
		{
			throw new CmsManagerException("대칭키 복호화 실패 : " + e.getMessage(), e.getCause());
		}

		return decData;
	}

	public byte[] encryptMac(byte[] plain) throws CmsManagerException
	{
		if( plain == null ) throw new CmsManagerException("암호화할 데이터  파라미터가 null임");
		byte[] cipherData = null;
		byte[] hmacValue = null;
		if((this.sessionKey == null) || (this.sessionKey.length != 16))
			throw new CmsManagerException("대칭키가 설정되어 있지 않음");

		try
		{
			SecretKeySpec sessionKey = new SecretKeySpec(this.sessionKey, "SEED");
			Cipher c = Cipher.getInstance("SEED/CBC/PKCS5Padding", PROVIDER);
			IvParameterSpec ivSpec = new IvParameterSpec(SEED_IV);
			c.init(Cipher.ENCRYPT_MODE, sessionKey, ivSpec);
			// Encrypt-then-MAC: the ciphertext is produced first with the same SEED settings as
			// encrypt, and the tag below is computed over this ciphertext, not the plaintext;
			// there is no zero-length check, so empty input yields one padding block.
			cipherData = c.doFinal(plain);
		}
		catch(Exception e)
		{
			throw new CmsManagerException("대칭키 암호화(MAC) 실패 : " + e.getMessage(), e.getCause());
		}

		try
		{
			//MAC 생성
			Mac mac = Mac.getInstance("HMACSHA256", PROVIDER);
			int macLen = mac.getMacLength();
			// The same 16-byte session key serves as both the SEED key and the HMAC key.
			mac.init(new SecretKeySpec(sessionKey, "HMAC"));
			hmacValue = mac.doFinal(cipherData);
		}
		catch(Exception e)
		{
			throw new CmsManagerException("MAC 무결성 데이터 생성 실패 : " + e.getMessage(), e.getCause());
		}

		// The result is the DER encoding of KFTCAuthEncryptedData holding 0, the ciphertext and
		// the tag, which is the form decryptMac parses.
		return new KFTCAuthEncryptedData(0, cipherData, hmacValue).getDEREncoded();
	}

	public byte[] decryptMac(byte[] cipherData) throws CmsManagerException
	{
		if( cipherData == null ) throw new CmsManagerException("암호화할 데이터  파라미터가 null임");

		byte[] decData = null;
		if((this.sessionKey == null) || (this.sessionKey.length != 16))
			throw new CmsManagerException("대칭키가 설정되어 있지 않음");

		KFTCAuthEncryptedData data;
		try
		{
			// Input that is not this DER structure fails here, before any key is used.
			data = KFTCAuthEncryptedData.getInstance(ASN1Sequence.getInstance(cipherData));
		}
		catch(Exception e)
		{
			throw new CmsManagerException("KFTCAuthEncryptedData 파싱 실패 : " + e.getMessage(), e.getCause());
		}

		byte[] encVal = data.getEncryptedValue();

		byte[] hmacVal = data.getHmacValue();
		byte[] macValue = null;
		try
		{
			//MAC 생성
			Mac mac = Mac.getInstance("HMACSHA256", PROVIDER);
			int macLen = mac.getMacLength();
			mac.init(new SecretKeySpec(sessionKey, "HMACSHA256"));
			// The tag is recomputed over the received ciphertext with the session key and compared
			// before decryption, so altered data or data under another key is rejected without
			// attempting to unpad it.
			macValue = mac.doFinal(encVal);
		}
		catch(Exception e)
		{
			throw new CmsManagerException("MAC 무결성 데이터 생성 실패 : " + e.getMessage(), e.getCause());
		}

		// HMAC-SHA256 produces 32 bytes, so a stored tag of any other length fails here with both
		// lengths in the message.
		if( hmacVal.length != macValue.length )
			throw new CmsManagerException("MAC 무결성 데이터 검증 실패 : MAC값 길이 불일치 - " + hmacVal.length + ", " + macValue.length);
		if(!Arrays.equals(hmacVal, macValue))
		{
			throw new CmsManagerException("MAC 무결성 데이터 검증 실패 : MAC값 불일치");
		}

		try
		{
			SecretKeySpec sessionKey = new SecretKeySpec(this.sessionKey, "SEED");
			Cipher c = Cipher.getInstance("SEED/CBC/PKCS5Padding", PROVIDER);
			IvParameterSpec ivSpec = new IvParameterSpec(SEED_IV);
			c.init(Cipher.DECRYPT_MODE, sessionKey, ivSpec);
			// Decryption runs only after the tag matched.
			decData = c.doFinal(encVal);
		}catch(Exception e)
		{
			throw new CmsManagerException("대칭키 복호화(MAC) 실패 : " + e.getMessage(), e.getCause());
		}

		return decData;
	}

	/**
	 * Shared by all SignedData builders: hsmSign null signs with the CertManager's private key,
	 * otherwise the given signature value is inserted as is; a non-empty srcResult adds a signer
	 * attribute built by getHashContentyessign, and flag chooses encodeGeneralSyntax or
	 * encodeNonGeneralSyntax.
	 */
	private byte[] buildSignedData(byte[] content, String srcResult, byte[] hsmSign,
		boolean flag) throws Exception
	{
		byte[] retData = null;

		X509Certificate cert = certManager.getSignCert();
		if( cert == null ) throw new NullPointerException("signer certificate is null");

		// Digest defaults to SHA-256 and falls back to SHA-1 only when the signer certificate
		// itself is signed with sha1WithRSAEncryption; a certificate signed with
		// sha256WithRSAEncryption, for instance, gets SHA-256.
		String digestAlg = zenbevexManager.SHA256_ALG_OID.getId();
		String sigAlgOID = cert.getSigAlgOID();
		if( PKCSObjectIdentifiers.sha1WithRSAEncryption.getId().equals(sigAlgOID) )
			digestAlg = zenbevexManager.SHA1_ALG_OID.getId();

		CertStore certAndCRLs;
		try
		{
			// A Collection CertStore holding just the signer certificate, which is added to the
			// message so a verifier can find the certificate inside it.
			List certList = new ArrayList();
			certList.add(cert);
			CollectionCertStoreParameters param = new CollectionCertStoreParameters(certList);
			certAndCRLs = CertStore.getInstance("Collection", param, PROVIDER);
		}
		catch(Exception e)
		{
			throw e;
		}

		CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
		CMSProcessableByteArray cmsData = new CMSProcessableByteArray(content);

		try
		{
			if( hsmSign == null )
			{
				// Both null and empty srcResult mean no extra attribute.
				if( (srcResult == null) || (srcResult.length() == 0) )
					generator.addSigner(certManager.getSignPriOrg(), cert, digestAlg);
				else
					generator.addSigner(certManager.getSignPriOrg(), cert, digestAlg, null,
						certManager.getHashContentyessign(srcResult));
				generator.addCertificatesAndCRLs(certAndCRLs);

				CMSSignedData signedData = generator.generate(cmsData, true, PROVIDER);
				if( flag )
					retData = signedData.encodeGeneralSyntax();
				else
					retData = signedData.encodeNonGeneralSyntax();
			}
			else
			{
				if( ( srcResult == null ) || ( srcResult.length() == 0) )
					generator.addSigner(hsmSign, cert, digestAlg, zenbevexManager.ASYM_ALG_OID.getId());
				else
					generator.addSigner(hsmSign, cert, digestAlg,
						zenbevexManager.ASYM_ALG_OID.getId(), null, certManager.getHashContentyessign(srcResult) );
				generator.addCertificatesAndCRLs(certAndCRLs);

				CMSSignedData signedData = generator.generateHsm(cmsData, true);
				if( flag )
					retData = signedData.encodeGeneralSyntax();
				else
					retData = signedData.encodeNonGeneralSyntax();
			}

			return retData;
		}
		catch(Exception e)
		{
			throw e;
		}
	}

	public byte[] makeSignedData(byte[] plain)
		throws CmsManagerException
	{
		return makeSignedData(plain, null);
	}

	public byte[] makeSignedData(byte[] plain, String srcResult)
		throws CmsManagerException
	{
		// The output form follows the global GeneralSyntax setting.
		return makeSignedData(plain, srcResult, zenbevexGEnv.GeneralSyntax);
	}

	public byte[] makeSignedData(byte[] plain, String srcResult, boolean withGeneralSyntax)
		throws CmsManagerException
	{
		if( plain == null ) throw new CmsManagerException("전자서명할 평문  파라미터가 null임");
		// These checks run before buildSignedData so a missing manager, certificate or key yields
		// a specific message instead of a wrapped NullPointerException.
		if( this.certManager == null ) throw new CmsManagerException("전자서명을 위한 CertManager 객체가 생성되지 않았음.");
		if( this.certManager.getSignCert() == null ) throw new CmsManagerException("전자서명을 위한 서명용 인증서 객체가 생성되지 않았음.");
		if( this.certManager.getSignPriOrg() == null ) throw new CmsManagerException("전자서명을 위한 서명용 개인키 객체가 생성되지 않았음.");

		byte[] signed_data = null;
		try
		{
			signed_data = buildSignedData(plain, srcResult, null, withGeneralSyntax);
		}
		catch(Exception e)
		{
			// Any build failure becomes a CmsManagerException carrying the underlying exception's
			// cause, not the exception itself.
			throw new CmsManagerException("전자서명문 생성 실패 : " + e.getMessage(), e.getCause());
		}

		return signed_data;
	}

	public byte[] makeHsmSignedData(byte[] hsmPlain, String srcResult, byte[] hsmSignedValue)
		throws CmsManagerException
	{
		return makeHsmSignedData(hsmPlain, srcResult, hsmSignedValue, zenbevexGEnv.GeneralSyntax);
	}

	public byte[] makeHsmSignedData(byte[] hsmPlain, String srcResult, byte[] hsmSignedValue,
		boolean withGeneralSyntax) throws CmsManagerException
	{
		if( hsmPlain == null ) throw new CmsManagerException("전자서명할 평문  파라미터가 null임");
		if( hsmSignedValue == null ) throw new CmsManagerException("보안토큰에서 생성한 서명값 파라미터가 null임");

		// No private key is checked here, since the caller supplies the signature value.
		if( this.certManager == null ) throw new CmsManagerException("전자서명을 위한 CertManager 객체가 생성되지 않았음.");
		if( this.certManager.getSignCert() == null ) throw new CmsManagerException("전자서명을 위한 서명용 인증서 객체가 생성되지 않았음.");

		byte[] hsmSignedData = null;
		try
		{
			hsmSignedData = buildSignedData(hsmPlain, srcResult, hsmSignedValue, withGeneralSyntax);
		}
		catch(Exception e)
		{
			throw new CmsManagerException("보안토큰 전자서명문 생성 실패 : " + e.getMessage(), e.getCause());
		}

		return hsmSignedData;
	}

	public byte[] makeEnvelopedData(byte[] plain)
		throws CmsManagerException
	{
		// The key is cleared first so a failure leaves sessionKey null instead of holding a key
		// from an earlier envelope.
		this.sessionKey = null;
		if( plain == null ) throw new CmsManagerException("전자봉투문에 포함할 평문 파라미터가 null임");
		if( this.recipientCert == null ) throw new CmsManagerException("수신자용 전자봉투문 생성을 위한 서버 인증서가 설정되어 있지 않음");

		byte[] etrEnvData = null;
		CMSEnvelopedDataGenerator genertator = new CMSEnvelopedDataGenerator();
		try
		{
			genertator.addKeyTransRecipient(recipientCert);
			// The generator creates a content key, wraps it for recipientCert and encrypts plain
			// with SEED-CBC; GenerationIV is the global IV setting passed through.
			CMSEnvelopedData envelopedData = genertator.generate( new CMSProcessableByteArray(plain),
				seedCbcOid.getId(), zenbevexGEnv.GenerationIV, PROVIDER);

			// Keeping the generated key lets the caller continue with encrypt, decrypt or
			// encryptMac under the same key the recipient will unwrap.
			this.sessionKey = envelopedData.getSecretKey();

			// The global GeneralSyntax flag selects a full ContentInfo or the bare EnvelopedData;
			// decryptEnvelopedContent reads the same flag, so both sides need the same setting.
			if( zenbevexGEnv.GeneralSyntax )
				etrEnvData = envelopedData.encodeGeneralSyntax();
			else
				etrEnvData = envelopedData.encodeNonGeneralSyntax();
		}
		catch(Exception e)
		{
			throw new CmsManagerException("전자봉투문 생성 실패 : " + e.getMessage(), e.getCause());
		}

		return etrEnvData;
	}

	//전자서명 + 전자봉투
	public byte[] makeSignAndEnvelopedData(byte[] plain, String srcResult) throws CmsManagerException
	{
		this.sessionKey = null;
		if( plain == null ) throw new CmsManagerException("전자서명할 평문  파라미터가 null임");
		if( this.certManager == null ) throw new CmsManagerException("전자서명을 위한 CertManager 객체가 생성되지 않았음.");
		if( this.certManager.getSignCert() == null ) throw new CmsManagerException("전자서명을 위한 서명용 인증서 객체가 생성되지 않았음.");
		if( this.certManager.getSignPriOrg() == null ) throw new CmsManagerException("전자서명을 위한 서명용 개인키 객체가 생성되지 않았음.");
		if( this.recipientCert == null ) throw new CmsManagerException("수신자용 전자봉투문 생성을 위한 서버 인증서가 설정되어 있지 않음");

		byte[] signedAndEncData;
		try
		{
			// The inner SignedData always uses the non-general form regardless of the global flag,
			// then becomes the envelope content; makeEnvelopedData clears and sets sessionKey
			// again for the outer envelope.
			signedAndEncData = buildSignedData(plain, srcResult, null, false);
		}
		catch(Exception e)
		{
			throw new CmsManagerException("전자서명 및 전자봉투문 생성 실패 : " + e.getMessage(), e.getCause());
		}

		return this.makeEnvelopedData(signedAndEncData);
	}

	//보안토큰 전자서명 + 전자봉투
	public byte[] makeHsmSignAndEnvelopedData(byte[] plain, String srcResult, byte[] hsmSignedValue)
		throws CmsManagerException
	{
		this.sessionKey = null;
		if( plain == null ) throw new CmsManagerException("전자서명할 평문  파라미터가 null임");
		if( hsmSignedValue == null ) throw new CmsManagerException("보안토큰에서 생성한 서명값 파라미터가 null임");

		if( this.certManager == null ) throw new CmsManagerException("전자서명을 위한 CertManager 객체가 생성되지 않았음.");
		if( this.certManager.getSignCert() == null ) throw new CmsManagerException("전자서명을 위한 서명용 인증서 객체가 생성되지 않았음.");
		if( this.recipientCert == null ) throw new CmsManagerException("수신자용 전자봉투문 생성을 위한 서버 인증서가 설정되어 있지 않음");

		byte[] signedAndEncData;
		try
		{
			// Same as makeSignAndEnvelopedData but signed with the supplied value, so no private
			// key is checked.
			signedAndEncData = buildSignedData(plain, srcResult, hsmSignedValue, false);
		}
		catch(Exception e)
		{
			throw new CmsManagerException("전자서명 및 전자봉투문 생성 실패 : " + e.getMessage(), e.getCause());
		}

		return this.makeEnvelopedData(signedAndEncData);
	}

	/**
	 * Shared by the envelope-opening methods: finds the recipient entry matching the CertManager's
	 * key-management certificate, unwraps the session key and content with its private key, and
	 * records the content type OID in contentOid for the caller to check.
	 */
	protected final byte[] decryptEnvelopedContent(byte[] etrEnvData)
		throws CmsManagerException
	{
		if( etrEnvData == null ) throw new CmsManagerException("전자봉투문 바이트 배열  파라미터가 null임");
		if( this.certManager == null ) throw new CmsManagerException("전자봉투문 복호를 위한 CertManager 객체가 생성되지 않았음.");

		byte[] decData = null;
		// Both are reset before parsing so a failed open does not leave values from an earlier
		// message.
		this.sessionKey = null;
		this.contentOid = null;

		try
		{
			ContentInfo ci = null;
			// With GeneralSyntax the input must be a ContentInfo of type envelopedData; without
			// it, the input is taken as a bare EnvelopedData and wrapped here.
			if( zenbevexGEnv.GeneralSyntax )
			{
				ci = ContentInfo.getInstance(ASN1Sequence.getInstance(etrEnvData));
				String msgType = ci.getContentType().getId();
				if( !msgType.equals(PKCSObjectIdentifiers.envelopedData.getId()) )
					throw new CmsManagerException("전자봉투문 OID가 아님 : " + msgType);
			}
			else
			{
				ci = new ContentInfo(PKCSObjectIdentifiers.envelopedData,
					ASN1Sequence.getInstance(etrEnvData));
			}

			X509Certificate kmCert = certManager.getKmCert();
			PrivateKey kmPri = certManager.getKmPri();

			// The expected recipient is identified by the issuer DN and serial number of the
			// key-management certificate; entries are compared with it through equals.
			RecipientId recId = new RecipientId();
			recId.setIssuer(kmCert.getIssuerDN().getName());
			recId.setSerialNumber(kmCert.getSerialNumber());

			CMSEnvelopedData envData = new CMSEnvelopedData(ci);

			Iterator recipients = envData.getRecipientInfos().getRecipients().iterator();
			List keyList = new ArrayList();

			while( recipients.hasNext() )
			{
				RecipientInformation recipient = (RecipientInformation) recipients.next();
				// One recipient entry of any other kind fails the whole open, even if a matching
				// key-transport entry follows it.
				if( !(recipient instanceof KeyTransRecipientInformation) )
					throw new CmsManagerException(
						"RecipientInfo는 KeyTransRecipientInformation만 허용함  : " + recipient);

				String rid = null;

				KeyTransRecipientInformation keyInfo = (KeyTransRecipientInformation)recipient;
				byte[] ski = keyInfo.getRID().getSubjectKeyIdentifier();
				// Each entry examined is described for the mismatch error, by subject key
				// identifier in hex when present, otherwise by issuer DN and serial number.
				if( ski != null )
					rid = "[subjectKeyIdentifier : " + Hex.encodeStr(ski) + "]";
				else
				{
					X509Principal issuer = new X509Principal(keyInfo.getRID().getIssuerAsBytes());
					BigInteger serialNum = keyInfo.getRID().getSerialNumber();
					rid = "[issuerDN : " + issuer.getName() + ", serialNum : " + serialNum.toString() + "]";
				}
				keyList.add(rid);

				// The first matching entry supplies both the decrypted content and the unwrapped
				// session key; later entries are not examined.
				if( keyInfo.getRID().equals(recId) )
				{
					decData = recipient.getContent(kmPri, PROVIDER);
					this.sessionKey = keyInfo.getEncryptedKey(kmPri, PROVIDER);
					break;
				}
			}

			// No match leaves sessionKey null, and the error lists every recipient examined, e.g.
			// an entry with a different serial number when the sender used another certificate.
			if( (this.sessionKey == null) || (this.sessionKey.length == 0) )
				throw new CmsManagerException("전자봉투문의 수신자에 속하지 않음(클라이언트가 암호화에 이용한 인증서와 서버가 이용하는 인증서가 불일치) : " + keyList.toString());

			this.contentOid = envData.getEncryptedContentInfo().getContentType().getId();
		}
		catch (CmsManagerException e)
		{
			throw e;
		}catch (Exception e)
		{
			throw new CmsManagerException(e.getMessage(), e);
		}

		return decData;
	}

	private byte[] verifySignedEnvelope(byte[] etrEncData, boolean isCheckOwner) throws CmsManagerException
	{
		byte[] plain = null;
		// Cleared first so a failure during decryption leaves no manager from an earlier message.
		this.signedDataManager = null;
		try
		{
			plain = decryptEnvelopedContent(etrEncData);
			if( (contentOid == null) || (contentOid.length() == 0) )
				throw new CmsManagerException("전자봉투문에 포함된 내용의 OID가 없음");
			// Only content typed signedData is accepted; a plain data envelope is rejected here
			// and must go through openEnvAndData.
			if( !contentOid.equals(PKCSObjectIdentifiers.signedData.getId()) )
				throw new CmsManagerException("전자봉투문에 포함된 내용이 서명문 OID가 아님 : " + contentOid);

			this.signedDataManager = new SignedDataManager();
			// isCheckOwner is passed to setVerifyOwner: openEnvAndVerify passes true and
			// openEnvAndVerifyForE2E passes false.
			this.signedDataManager.setVerifyOwner(isCheckOwner);
			// The plaintext returned is what SignedDataManager extracts from the decrypted
			// SignedData, verified with certManager.
			plain = this.signedDataManager.verifySignedData(plain, certManager);
		}
		catch(CmsManagerException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			throw new CmsManagerException(e.toString(), e.getCause());
		}

		return plain;
	}

	public byte[] openEnvAndVerify(byte[] etrEncData)
		throws CmsManagerException
	{
		return verifySignedEnvelope(etrEncData, true);
	}

	public byte[] openEnvAndVerifyForE2E(byte[] etrEncData)
		throws CmsManagerException
	{
		return verifySignedEnvelope(etrEncData, false);
	}

	public byte[] openEnvAndData(byte[] etrEncData)
		throws CmsManagerException
	{
		byte[] plain = null;
		try
		{
			plain = decryptEnvelopedContent(etrEncData);
			if( (contentOid == null) || (contentOid.length() == 0) )
				throw new CmsManagerException("전자봉투문에 포함된 내용의 OID가 없음");
			// Accepts only content typed data, the counterpart of makeEnvelopedData on plain
			// input.
			if( !contentOid.equals(PKCSObjectIdentifiers.data.getId()) )
				throw new CmsManagerException("전자봉투문에 포함된 내용이 평문 OID가 아님 : " + contentOid);
		}
		catch(CmsManagerException e)
		{
			throw e;
		}catch(Exception e)
		{
			throw new CmsManagerException(e.getMessage(), e);
		}

		return plain;
	}

	public byte[] openEnvAndAny(byte[] etrEncData)
		throws CmsManagerException
	{
		byte[] plain = null;
		try
		{
			// No content type check; after the call contentOid tells what the envelope held.
			plain = decryptEnvelopedContent(etrEncData);
		}
		catch(CmsManagerException e)
		{
			throw e;
		}catch(Exception e)
		{
			throw new CmsManagerException(e.getMessage(), e);
		}

		return plain;
	}

	//PKCS#7 SignedAndEnvelopedData 처리

	/**
	 * PKCS#7 SignedAndEnvelopedData를 복호화하고 서명자의 서명을 검증함<br>
	 * 서명자 인증서 검증, 해쉬알고리즘 강도 확인, 서명값 검증, 인증서 정책 확인 후<br>
	 * 암호화된 hash content가 있으면 본인확인 정보를 복호화함
	 *<br>
	 * @param etrEncData 전자봉투문에 대한 바이트 배열을 입력받음
	 * @param isCheckOwner 본인확인 수행 여부
	 * @return 복호화된 평문 바이트 배열
	 */
	private byte[] verifyPKCS7SignedAndEnvelopedData(byte[] etrEncData,
		boolean isCheckOwner) throws CmsManagerException
	{
		if( etrEncData == null ) throw new CmsManagerException("바이트 배열  파라미터가 null임");
		if( certManager == null ) throw new CmsManagerException("복호를 위한 CertManager 객체가 생성되지 않았음.");

		byte[] retMsg = null;
		// All per-message fields are reset at the start, so nothing from an earlier message
		// survives this call.
		this.sessionKey = null;
		this.contentOid = null;
		this.pkcs7SignerCert = null;
		this.ownerVerifier = null;

		try
		{
			ContentInfo ci = null;
			// Same framing rule as decryptEnvelopedContent, but with the signedAndEnvelopedData
			// OID.
			if( zenbevexGEnv.GeneralSyntax )
			{
				ci = ContentInfo.getInstance(ASN1Sequence.getInstance(etrEncData));
				String msgType = ci.getContentType().getId();
				if( !msgType.equals(PKCSObjectIdentifiers.signedAndEnvelopedData.getId()) )
					throw new CmsManagerException(
						"PKCS#7 SignedAndEnvelopedData OID가 아님 : " + msgType);
			}
			else
			{
				ci = new ContentInfo(PKCSObjectIdentifiers.signedAndEnvelopedData,
					ASN1Sequence.getInstance(etrEncData));
			}

			X509Certificate kmCert = certManager.getKmCert();
			PrivateKey kmPri = certManager.getKmPri();

			RecipientId recId = new RecipientId();
			recId.setIssuer(kmCert.getIssuerDN().getName());
			recId.setSerialNumber(kmCert.getSerialNumber());

			PKCS7SignedAndEnvelopedData envData = new PKCS7SignedAndEnvelopedData(ci);

			Iterator recipients = envData.getRecipientInfos().getRecipients().iterator();
			List keyList = new ArrayList();

			while( recipients.hasNext() )
			{
				RecipientInformation recipient = (RecipientInformation) recipients.next();
				if( !(recipient instanceof KeyTransRecipientInformation) )
					throw new CmsManagerException(
						"RecipientInfo는 KeyTransRecipientInformation만 허용함  : " + recipient);

				String rid = null;

				KeyTransRecipientInformation keyInfo = (KeyTransRecipientInformation)recipient;
				byte[] ski = keyInfo.getRID().getSubjectKeyIdentifier();
				if( ski != null )
					rid = "[subjectKeyIdentifier : " + Hex.encodeStr(ski) + "]";
				else
				{
					X509Principal issuer = new X509Principal(keyInfo.getRID().getIssuerAsBytes());
					BigInteger serialNum = keyInfo.getRID().getSerialNumber();
					rid = "[issuerDN : " + issuer.getName() + ", serialNum : " + serialNum.toString() + "]";
				}
				keyList.add(rid);

				// As in decryptEnvelopedContent, the first entry matching the key-management
				// certificate's issuer and serial yields the content and the session key.
				if( keyInfo.getRID().equals(recId) )
				{
					retMsg = recipient.getContent(kmPri, PROVIDER);
					this.sessionKey = keyInfo.getEncryptedKey(kmPri, PROVIDER);
					break;
				}
			}

			if((this.sessionKey == null) || (this.sessionKey.length == 0))
				throw new CmsManagerException(
					"PKCS#7 SignedAndEnvelopedData의 수신자에 속하지 않음(클라이언트가 암호화에 이용한 인증서와 서버가 이용하는 인증서가 불일치)"
						+ keyList.toString());

			this.contentOid = envData.getEncryptedContentInfo().getContentType().getId();
			// Unlike the CMS path, the content type is checked inside this method, and only data
			// is allowed.
			if( !contentOid.equals(PKCSObjectIdentifiers.data.getId()) )
				throw new CmsManagerException(
					"PKCS#7 SignedAndEnvelopedData에 포함된 내용이 평문 OID가 아님 : " + contentOid);

			CertStore certAndCRLs = envData.getCertificatesAndCRLs();

			// Signer information is rebuilt from the decrypted content and the session key, so
			// both must be recovered before any signature check.
			Iterator it = envData.getSignerInfos(PKCSObjectIdentifiers.data,
				retMsg, this.sessionKey).getSigners().iterator();

			// Only the first signer is verified; any further signers are ignored.
			if( it.hasNext() )
			{
			    SignerInformation si = (SignerInformation) it.next();
			    // The signer certificate is looked up by signer identifier among the certificates
			    // embedded in the message; if none matches, next() throws and the error is wrapped
			    // as CmsManagerException.
			    X509Certificate signerCert = (X509Certificate) certAndCRLs.getCertificates(si.getSID()).iterator().next();

				// Checks run in this order, each throwing on failure: validation as a signing
				// certificate, digest strength against the certificate, the signature value, then
				// presence of a certificate policy.
				CertVerifier.verifyCert(signerCert, CertVerifier.SIGN_CERT, this.certManager);

				if( !zenbevexManager.checkSigAlgStrength( signerCert,
					si.getDigestAlgOID() ) )
				{
					String errMsg = "인증서 암호체계 고도화에 적합하지 않은 강도가 약한 해쉬알고리즘으로 전자서명 되었음 - " + si.getDigestAlgOID();
					throw new zenbevexException(errMsg, 40);
				}

				if( si.verify(signerCert, PROVIDER) )
				{
					if( zenbevexManager.getCertPolicy(signerCert) == null )
						throw new zenbevexException("PKCS#7 SignedAndEnvelopedData의 서명검증  처리에서 오류발생 - 인증서에서 정책획득 실패",
							40);

					// Owner-check data is optional: without the enc_hashcontent unsigned attribute
					// the message still verifies and ownerVerifier stays null.
					if( si.getUnsignedAttributes() != null && si.getUnsignedAttributes().get(KISAObjectIdentifiers.zenbevex_enc_hashcontent) != null )
					{
						ASN1Set attrValues = si.getUnsignedAttributes().get(KISAObjectIdentifiers.zenbevex_enc_hashcontent).getAttrValues();
						if( attrValues != null )
						{
							byte[] certSubAltName = signerCert.getExtensionValue(X509Extensions.SubjectAlternativeName.getId());
							ownerVerifier = new VidOwnerVerifier(attrValues, certSubAltName);

							// The encrypted hash content is decrypted with the session key
							// unwrapped above and the envelope's own content-encryption algorithm.
							AlgorithmIdentifier encAlgId = envData.getEncryptedContentInfo().getContentEncryptionAlgorithm();

							// 본인확인용 암호화된 hash content를 전자봉투의 대칭키로 복호화
							if( sessionKey == null )
								throw new VerifyOwnerException("대칭키 파라미터가 null 임", 38);
							if( encAlgId == null )
								throw new VerifyOwnerException("대칭키 알고리즘 파라미터가 null임", 38);
							if( ownerVerifier.attributes == null )
								throw new VerifyOwnerException("암호화된 hash content가 설정되지 않음", 38);

							SecretKeySpec keySpec;
							try
							{
								// The key algorithm name is taken from the algorithm name the OID
								// reports.
								keySpec = new SecretKeySpec(sessionKey, encAlgId.getObjectId().getAlgName());
							}
							catch(Exception e)
							{
								throw new VerifyOwnerException("대칭키 객체 생성 실패 : " + e.getMessage(), 38, e.getCause());
							}

							byte[] hashContentData;
							try
							{
								byte[] encHashContentData = ASN1OctetString.getInstance(ownerVerifier.attributes.getObjectAt(0)).getOctets();
								String encAlgOid = encAlgId.getObjectId().getId();
								DEREncodable encAlgParams = encAlgId.getParameters();
								Cipher cipher = Cipher.getInstance(encAlgOid, PROVIDER);
								// IV choice: explicit non-NULL parameters are DER-encoded and
								// loaded into AlgorithmParameters; with none, seedCBC uses
								// PBE.SEED_IV, the three 8-byte-block ciphers listed get an IV of
								// eight zero bytes, and any other algorithm is initialised without
								// an IV.
								if( encAlgParams != null && !VidOwnerVerifier.NULL_VALUE.equals(encAlgParams) )
								{
									AlgorithmParameters algParams = AlgorithmParameters.getInstance(encAlgOid, PROVIDER);
									ByteArrayOutputStream bOut = new ByteArrayOutputStream();
									ASN1OutputStream aOut = new ASN1OutputStream(bOut);
									aOut.writeObject(encAlgParams);
									aOut.flush();
									algParams.init(bOut.toByteArray(), "ASN.1");
									cipher.init(Cipher.DECRYPT_MODE, keySpec, algParams);
								}
								else if( encAlgOid.equals(KISAObjectIdentifiers.seedCBC.getId()) )
								{
									cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(PBE.SEED_IV));
								}
								else if( !encAlgOid.equals(CMSObjectIdentifiers.des_ede3_cbc.getId())
									&& !encAlgOid.equals(CMSObjectIdentifiers.idea_cbc.getId())
									&& !encAlgOid.equals(CMSObjectIdentifiers.cast5_cbc.getId()) )
								{
									cipher.init(Cipher.DECRYPT_MODE, keySpec);
								}
								else
								{
									cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(new byte[8]));
								}
								hashContentData = cipher.doFinal(encHashContentData);
							}
							catch(Exception e)
							{
								throw new VerifyOwnerException("암호화된 Hash Content 복호화 실패 : " + e.getMessage(), 38, e.getCause());
							}

							try
							{
								// The decrypted bytes must form a KISAHashContent sequence;
								// storing it on ownerVerifier makes it available to
								// verifyPKCS7SECertOwner later.
								ownerVerifier.hashContent = KISAHashContent.getInstance(ASN1Sequence.getInstance(hashContentData));
							}
							catch(Exception e)
							{
								throw new VerifyOwnerException("KISA Hash Content 객체 생성 실패 : " + e.getMessage(), 38, e);
							}

							// With isCheckOwner the owner check runs now with a null value; the
							// E2E path skips it so the caller can run verifyPKCS7SECertOwner with
							// its own value.
							if( isCheckOwner )
								ownerVerifier.verifyOwner(null);
						}
					}
					// Set only after the signature verified and any owner data was processed.
					pkcs7SignerCert = signerCert;
				}
				else
				{
					throw new zenbevexException("PKCS#7 SignedAndEnvelopedData의 서명검증 실패 - '서명값 불일치'", 33);
				}
			}
			else
			{
				throw new CmsManagerException("PKCS#7 SignedAndEnvelopedData의 서명검증 실패 - '서명자 정보가 없음'");
			}
		}
		catch(CmsManagerException e)
		{
			throw e;
		}
		catch(VerifyOwnerException e)
		{
			throw new CmsManagerException("PKCS#7 SignedAndEnvelopedData의 본인확인 실패 - " + e.getMessage(), e.getCause());
		}
		catch(Exception e)
		{
			throw new CmsManagerException(e.getMessage(), e);
		}
		return retMsg;
	}

	//PKCS#7 SignedAndEnvelopedData 처리(본인확인 처리)
	public byte[] openPKCS7SignedAndEnvelopedData(byte[] etrEncData)
		throws CmsManagerException
	{
		return verifyPKCS7SignedAndEnvelopedData(etrEncData, true);
	}

	//PKCS#7 SignedAndEnvelopedData 처리(본인확인 처리 미수행)
	public byte[] openPKCS7SEDataForE2E(byte[] etrEncData)
		throws CmsManagerException
	{
		return verifyPKCS7SignedAndEnvelopedData(etrEncData, false);
	}

	/**
	 * Signed + Enc 처리
	 * @param plain 전자서명할 평문 파라미터 값
	 * @return 전자서명 및 전자봉투된 값
	 */
	private byte[] buildPKCS7SignedAndEnvelopedData(byte[] plain, String srcResult, byte[] hsmSignValue) throws Exception
	{
		byte[] retData = null;

		// Mirrors buildSignedData but yields a single PKCS#7 SignedAndEnvelopedData: same digest
		// choice and single-certificate CertStore, plus a SEED-CBC cipher and recipientCert as
		// recipient; a non-empty srcResult becomes an encrypted hash content attribute instead of
		// a plain one.
		X509Certificate cert = certManager.getSignCert();
		if( cert == null ) throw new NullPointerException("signer certificate is null");

		String digestAlg = zenbevexManager.SHA256_ALG_OID.getId();
		String sigAlgOID = cert.getSigAlgOID();
		if( PKCSObjectIdentifiers.sha1WithRSAEncryption.getId().equals(sigAlgOID) )
			digestAlg = zenbevexManager.SHA1_ALG_OID.getId();

		CertStore certAndCRLs;
		try
		{
			List certList = new ArrayList();
			certList.add(cert);
			CollectionCertStoreParameters param = new CollectionCertStoreParameters(certList);
			certAndCRLs = CertStore.getInstance("Collection", param, PROVIDER);
		}
		catch(Exception e)
		{
			throw e;
		}

		PKCS7SignedAndEnvelopedDataGenerator generator = new PKCS7SignedAndEnvelopedDataGenerator();
		CMSProcessableByteArray cmsData = new CMSProcessableByteArray(plain);

		try
		{
			// The cipher is configured before symEncrypt below, so the hash content is encrypted
			// under this envelope's settings, which verifyPKCS7SignedAndEnvelopedData relies on
			// when it decrypts the attribute with the session key.
			generator.setCipher(seedCbcOid.getId(),
				zenbevexGEnv.GenerationIV, PROVIDER);

			generator.addRecipient(this.recipientCert);

			if( hsmSignValue == null )
			{
				if( (srcResult == null) || (srcResult.length() == 0) )
				{
					generator.addSigner(certManager.getSignPriOrg(), cert, digestAlg);
				}
				else
				{
					// The hash content built from srcResult is DER-encoded, encrypted by the
					// generator, then wrapped by getHashContentyessignEnc into the signer
					// attribute.
					DEREncodable hashContent = certManager.getHashContent(srcResult);
					byte[] encHashContentData = generator.symEncrypt(
						new CMSProcessableByteArray(hashContent.getDERObject().getEncoded()) );

					generator.addSigner(certManager.getSignPriOrg(), cert, digestAlg, null,
						certManager.getHashContentyessignEnc(encHashContentData) );
				}

				generator.addCertificatesAndCRLs(certAndCRLs);
				PKCS7SignedAndEnvelopedData signedData = generator.generate(cmsData);

				// The generated content key is kept in sessionKey, as in makeEnvelopedData, for
				// follow-up symmetric calls.
				this.sessionKey = signedData.getSecretKey();
				// Unlike buildSignedData, the output form always follows the global flag.
				if( zenbevexGEnv.GeneralSyntax )
					retData = signedData.encodeGeneralSyntax();
				else
					retData = signedData.encodeNonGeneralSyntax();
			}
			else
			{
				if( ( srcResult == null ) || ( srcResult.length() == 0) )
				{
					generator.addSigner(hsmSignValue, cert, digestAlg, zenbevexManager.ASYM_ALG_OID.getId());
				}
				else
				{
					DEREncodable hashContent = certManager.getHashContent(srcResult);
					byte[] encHashContentData = generator.symEncrypt(
						new CMSProcessableByteArray(hashContent.getDERObject().getEncoded()));

					generator.addSigner(hsmSignValue, cert, digestAlg,
								zenbevexManager.ASYM_ALG_OID.getId(), null,
								certManager.getHashContentyessignEnc( encHashContentData ));
				}

				generator.addCertificatesAndCRLs(certAndCRLs);
				// Assembles the message around the caller's signature value, so no private key is
				// used on this path.
				PKCS7SignedAndEnvelopedData signedData = generator.generateHsm(cmsData);
				this.sessionKey = signedData.getSecretKey();
				if( zenbevexGEnv.GeneralSyntax )
					retData = signedData.encodeGeneralSyntax();
				else
					retData = signedData.encodeNonGeneralSyntax();
			}

			return retData;
		}catch(Exception e)
		{
			throw e;
		}
	}

	// Generate PKCS#7 SignedAndEnvelopedData
	public byte[] makePKCS7SignedAndEnvelopedData(byte[] plain) throws CmsManagerException
	{
		return makePKCS7SEData(plain, null);
	}

	//생성된 Sign+Enc 메시지 리턴
	public byte[] makePKCS7SEData(byte[] plain,String srcResult)
		throws CmsManagerException
	{
		byte[] retMsg = null;
		// Cleared first so a failed build leaves no key from an earlier message.
		this.sessionKey = null;

		if( plain == null ) throw new CmsManagerException("PKCS#7 SignedAndEnvelopedData에 포함할 평문  파라미터가 null임");
		if( this.certManager == null ) throw new CmsManagerException("CertManager 객체가 생성되지 않았음.");
		if( this.certManager.getSignCert() == null ) throw new CmsManagerException("전자서명을 위한 서명용 인증서 객체가 생성되지 않았음.");
		if( this.certManager.getSignPriOrg() == null ) throw new CmsManagerException("전자서명을 위한 서명용 개인키 객체가 생성되지 않았음.");
		if( this.recipientCert == null ) throw new CmsManagerException("수신자용 서버 인증서가 설정되어 있지 않음");

		try
		{
			retMsg = buildPKCS7SignedAndEnvelopedData(plain, srcResult, null);
		}
		catch(Exception e)
		{
			throw new CmsManagerException("PKCS#7 SignedAndEnvelopedData 생성 실패 : " + e.getMessage(), e.getCause());
		}

		return retMsg;
	}

	//보안토큰 전자서명 + 전자봉투
	public byte[] makeHsmPKCS7SEData(byte[] plain, String srcResult, byte[] hsmSignedValue)
		throws CmsManagerException
	{
		this.sessionKey = null;
		if( plain == null ) throw new CmsManagerException("PKCS#7 SignedAndEnvelopedData에 포함할 평문  파라미터가 null임");
		if( hsmSignedValue == null ) throw new CmsManagerException("보안토큰에서 생성한 서명값 파라미터가 null임");

		if( this.certManager == null ) throw new CmsManagerException("CertManager 객체가 생성되지 않았음.");
		if( this.certManager.getSignCert() == null ) throw new CmsManagerException("전자서명을 위한 서명용 인증서 객체가 생성되지 않았음.");
		if( this.recipientCert == null ) throw new CmsManagerException("수신자용 서버 인증서가 설정되어 있지 않음");

		byte[] retMsg = null;
		try
		{
			retMsg = buildPKCS7SignedAndEnvelopedData(plain, srcResult, hsmSignedValue);
		}
		catch(Exception e)
		{
			throw new CmsManagerException("보안토큰 PKCS#7 SignedAndEnvelopedData 생성 실패 : " + e.getMessage(), e.getCause());
		}

		return retMsg;
	}

	public void verifyPKCS7SECertOwner(String chkSSN)	throws VerifyOwnerException
	{
		// Requires a prior open of a SignedAndEnvelopedData that carried the encrypted hash
		// content, otherwise throws with code 38; it typically follows openPKCS7SEDataForE2E,
		// which stores the data without checking the owner.
		if( ownerVerifier == null )
			throw new VerifyOwnerException("PKCS#7 signedAndEnvelopedData에 본인확인 정보가 존재하지 않음", 38);

		ownerVerifier.verifyOwner(chkSSN);
	}

	public X509Certificate getPKCS7SEDataSignerCert()
	{
		return pkcs7SignerCert;
	}

	public String getPKCS7SEDataVerifiedSSN()
	{
		String retSSN = null;
		// Null when the last opened message had no owner data; otherwise whatever verifiedSsn the
		// verifier holds.
		if( ownerVerifier == null )
			retSSN = null;
		else
			retSSN = ownerVerifier.verifiedSsn;

		return retSSN;
	}

	/**
	 * 세금계산서 데이터 목록을 담은 TaxInvoicePackage를 전자봉투문으로 생성
	 * @param taxInvDataList 세금계산서 데이터(TaxInvoiceData) 목록
	 * @return Envelope한 바이트 메시지
	 * @throws CmsManagerException
	 */
	public byte[] makeEnvelopedTaxInvoicePackage(List taxInvDataList) throws CmsManagerException
	{
		if( taxInvDataList == null )
			throw new CmsManagerException("전자봉투문에 포함할 파라미터가 null임");

		byte[] retData = null;
		ASN1EncodableArray taxInvList = new ASN1EncodableArray();

		// Each element must be the api TaxInvoiceData, or a ClassCastException escapes unwrapped;
		// it is converted to the ASN.1 class of the same simple name, written fully qualified,
		// with the R value and invoice as two octet strings.
		int listSize = taxInvDataList.size();
		for( int i = 0; i < listSize; i++)
		{
			TaxInvoiceData taxInvData = (TaxInvoiceData) taxInvDataList.get(i);
			byte[] rValue = taxInvData.getRvalue();
			byte[] taxInvoice = taxInvData.getTaxInvoice();

			DEROctetString signerEncR = new DEROctetString(rValue);
			DEROctetString taxInvBin = new DEROctetString(taxInvoice);

			com.zenbevex.asn1.tax.TaxInvoiceData taxInvSeq = new com.zenbevex.asn1.tax.TaxInvoiceData(signerEncR, taxInvBin);
			taxInvList.add(taxInvSeq);
		}

		// The package stores the entry count next to the set: three invoices give count 3 and a
		// set of three entries, and an empty list gives count 0 and an empty set, which is still
		// enveloped.
		DERInteger number = new DERInteger(listSize);
		DERSet taxInvSet = new DERSet(taxInvList);

		TaxInvoicePackage tax_package = new TaxInvoicePackage(number, taxInvSet);
		byte[] tax_bin = tax_package.getDEREncoded();

		// Enveloping goes through makeEnvelopedData, so recipientCert must be set, and sessionKey
		// is replaced.
		retData = makeEnvelopedData(tax_bin);
		return retData;
	}

	/**
	 * 전자봉투가 적용된 세금계산서 패키지 메시지 처리
	 * @param envData 전자봉투가 적용된 바이트 배열
	 * @return TaxInvoiceData 객체 목록 리턴
	 * @throws CmsManagerException
	 */
	public List openEnvelopedTaxInvoicePackage(byte[] envData)
		throws CmsManagerException
	{
		List retList = null;
		try
		{
			byte[] decData = decryptEnvelopedContent(envData);
			if( (contentOid == null) || (contentOid.length() == 0) )
				throw new CmsManagerException("전자봉투문에 포함된 내용의 OID가 없음");
			// Only plain data content is accepted, matching what makeEnvelopedTaxInvoicePackage
			// produces through makeEnvelopedData.
			if( !contentOid.equals(PKCSObjectIdentifiers.data.getId()) )
				throw new CmsManagerException("전자봉투문에 포함된 내용이 평문 OID가 아님 : " + contentOid);

			TaxInvoicePackage tax_package = TaxInvoicePackage.getInstance(ASN1Sequence.getInstance(decData));
			retList = new ArrayList();

			// The loop is driven by the set's size; the stored count is not read.
			int dataSize = tax_package.getTaxInvoiceSet().size();
			for( int i = 0; i < dataSize; i++ )
			{
				com.zenbevex.asn1.tax.TaxInvoiceData taxInvData = com.zenbevex.asn1.tax.TaxInvoiceData.getInstance(
					tax_package.getTaxInvoiceSet().getObjectAt(i));

				TaxInvoiceData data = new TaxInvoiceData();
				// Each ASN.1 entry is copied back into a new api TaxInvoiceData, the reverse of
				// the packing step.
				byte[] signedR = taxInvData.getSignerRvalue().getObjectBytes();
				byte[] taxInvBin = taxInvData.getTaxInvoice().getObjectBytes();

				data.setRvalue(signedR);
				data.setTaxInvoiceList(taxInvBin);

				retList.add(data);
			}
		}
		catch (CmsManagerException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new CmsManagerException(e.getMessage(), e);
		}
		return retList;
	}
}
