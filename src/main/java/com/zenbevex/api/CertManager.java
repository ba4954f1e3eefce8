package com.zenbevex.api;

import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1Set;
import com.zenbevex.asn1.DERBitString;
import com.zenbevex.asn1.DEREncodable;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DERSet;
import com.zenbevex.asn1.DERTaggedObject;
import com.zenbevex.asn1.cms.Attribute;
import com.zenbevex.asn1.cms.AttributeTable;
import com.zenbevex.asn1.cms.AttributeTypeAndValue;
import com.zenbevex.asn1.kisa.KISAHashContent;
import com.zenbevex.asn1.kisa.KISAIdentifyData;
import com.zenbevex.asn1.kisa.KISAObjectIdentifiers;
import com.zenbevex.asn1.kisa.KISAVId;
import com.zenbevex.asn1.pkcs.EncryptionScheme;
import com.zenbevex.asn1.pkcs.PBES2Parameters;
import com.zenbevex.asn1.pkcs.PBKDF2Params;
import com.zenbevex.asn1.pkcs.PKCSObjectIdentifiers;
import com.zenbevex.asn1.x509.GeneralNames;
import com.zenbevex.asn1.x509.SubjectKeyIdentifier;
import com.zenbevex.asn1.x509.X509Extensions;
import com.zenbevex.jce.X509Principal;
import com.zenbevex.jce.X509V1CertificateGenerator;
import com.zenbevex.jce.pkcs.PKCSEncryptedPrivateKey;
import com.zenbevex.jce.provider.JCERSAPrivateCrtKey;
import com.zenbevex.jce.provider.JCERSAPublicKey;
import com.zenbevex.jce.provider.zenbevexProvider;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 *
 * 공인인증서 발급 및 설정, Public 키와 암호화된 Private 키 설정 및 생성,
 * 인증서 로직에서 필요한 데이타 생성(KISA-VID, zenbevex)
 */
public class CertManager {
	
	/**
	 * The salt length, iteration count and IV length set in the constructor apply to every
	 * encryption this instance performs.
	 */
	private final DERObjectIdentifier seedCbcSha1Oid = KISAObjectIdentifiers.seedCBCWithSHA1;
	private DERObjectIdentifier pbes2Oid = PKCSObjectIdentifiers.pkcs5PBES2;
	private DERObjectIdentifier seedCbcOid = KISAObjectIdentifiers.seedCBC;
	// Salt 길이 및 PBKDF2Params의 iterationCount
	private int saltLength, iterationCount;
	// EncryptionAlgorithmIdentifier의 iv
	private int ivLength;
	
	private X509Certificate signCert = null;
	private JCERSAPrivateCrtKey signPriKey = null;

	private X509Certificate kmCert = null;
	private JCERSAPrivateCrtKey kmPriKey = null;

	/**
	 * This is held apart from the keys. Keys loaded through extractRandom keep no attributes, and
	 * the value is attached again only by withRandom on output.
	 */
	private byte[] identifyRandom = null;
	
	// RSA 키쌍 생성시 Public Key 보관용
	private JCERSAPublicKey signPubKey = null;
	/**
	 * The public keys are set only by generateKeyPair or their setters; no clear method resets
	 * them.
	 */
	private JCERSAPublicKey kmPubKey = null;
	
	
    /**
     * 생성자
     */
	public CertManager()
	{
		// 인증서 및 키 초기화
		signCert = null;
		signPriKey = null; 
		kmCert = null;
		kmPriKey = null;
		identifyRandom = null;
		// Salt 랜덤 생성을 위한 길이
		saltLength = 8;
		// 암호화 반복횟수
		iterationCount = 1024;
		// PBES2 AlgorithmParameters 에서 사용되는 초기화벡터(iv) 길이 
		ivLength = 16;		
	}

	/**
	 * 키파일에서 원래 개인키 추출
     * @param enkey  암호화된 개인키 byte[]
     * @param pass   개인키 복호화를 위한 비밀번호
	 * @return 복호화된 개인키
	 */
	private synchronized JCERSAPrivateCrtKey parseEncryptedKey(byte[] enkey, char[] pass) throws Exception
	{
		// Only this method is synchronized; the fields that callers assign from its result are not
		// guarded.
		PKCSEncryptedPrivateKey encKey = new PKCSEncryptedPrivateKey(enkey);
		
		String encAlg = encKey.getAlgName();
		// encAlg names the key-derivation scheme. For PBES2 the real cipher is the OID of the
		// inner EncryptionScheme; for any other scheme one OID names both the factory and the
		// cipher.
		String encCipher = encAlg;
		if ( encAlg.equals(PKCSObjectIdentifiers.pkcs5PBES2.getId()) )
			encCipher = PBES2Parameters.getInstance(
					ASN1Sequence.getInstance(
							encKey.getAlgParameters().getEncoded()
							)
					).getEncryptionScheme().getObjectId().getId();
		// 비밀번호 생성
		PBEKeySpec pbeKeySpec = new PBEKeySpec(pass);
		PKCS8EncodedKeySpec keySpec = null;
		PrivateKey priKey = null;
		
		// PBEKeySpec keeps its own copy of the password. The finally block wipes that copy on
		// every exit but leaves the caller's array untouched.
		try {
			SecretKeyFactory factory;
			Cipher cipher;
			// DES-EDE3-CBC
			if ( encCipher.equals("1.2.840.113549.3.7") )
			{
				// For DES-EDE3-CBC, a fixed PBKDF2 factory producing a 192-bit key is used instead
				// of looking up encAlg.
				factory = SecretKeyFactory.getInstance("PBE/PKCS5S2_192", zenbevexProvider.PROVIDER);
				cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding", zenbevexProvider.PROVIDER);
			} 
			else
			{
				factory = SecretKeyFactory.getInstance(encAlg, zenbevexProvider.PROVIDER);
				cipher = Cipher.getInstance(encCipher, zenbevexProvider.PROVIDER);
			}
			SecretKey key = factory.generateSecret(pbeKeySpec);
			
			// Cipher를 생성하고 DecryptMode로 초기화한다.
			cipher.init(Cipher.DECRYPT_MODE, key,
					encKey.getAlgParameters());
			// The salt, iteration count and any IV all come from the key file's own parameters.
			// Callers report an InvalidKeySpecException from here as a password error with code
			// 401.
			keySpec = encKey.getKeySpec(cipher);
			
			// Private Key
			KeyFactory kf = KeyFactory.getInstance("RSA",zenbevexProvider.PROVIDER);
			// The cast needs the provider to return an RSA CRT key. Any other key type fails here
			// and callers report it as a general setup failure.
			priKey = (JCERSAPrivateCrtKey)kf.generatePrivate(keySpec);
		}
		finally
		{
			// 비밀번호 제거
			pbeKeySpec.clearPassword();
		}
		
		return (JCERSAPrivateCrtKey)priKey;
	}

	/**
	 * 복호화된 키의 Attributes에 Random Data를 넣은 복사본을 만드는 함수
	 * @param key : 원본 개인키
	 * @return 랜덤값 속성이 설정된 개인키 복사본
	 */
	private JCERSAPrivateCrtKey withRandom( JCERSAPrivateCrtKey key )
	{
		// 속성 저장용 DERSet
		DERSet dset = null;
		// This works on a copy so signPriKey itself stays without attributes. The random value
		// lives only in identifyRandom and is attached only on output.
		JCERSAPrivateCrtKey wKey = new JCERSAPrivateCrtKey(key);
		
		// With no random value, the copy's attributes are set to null, so any attributes it
		// carried are dropped.
		if ( identifyRandom != null )
		{
			// DER 구조체와 결합
			DERBitString derBS = new DERBitString(identifyRandom);
			DERSet randomValues = new DERSet(derBS);

			// Random 속성 추가
			Attribute randomAttribute = new Attribute(KISAObjectIdentifiers.kisa_random, randomValues);
			// Random 속성
			dset = new DERSet(randomAttribute);
		} 
		// 속성 설정 (랜덤값이 없으면 속성 없음)
		wKey.setAttributes(dset);
		
		return wKey;
	}

	/**
	 * 복호화된 키의 Attributes에 있는 Random Data를 추출하여 멤버변수 설정 및 Attribute삭제 함수
	 * @param key : 원본 개인키
	 * @return 속성이 제거된 개인키
	 */
	private JCERSAPrivateCrtKey extractRandom( JCERSAPrivateCrtKey key )
	{
		// Parse failures are swallowed. A malformed attribute set leaves identifyRandom as it was,
		// and the attributes are still cleared.
		try 
		{
			// This changes the key it is given, so even a PrivateKey object passed in by a caller
			// loses its attributes. If several random attributes exist, the last one is kept.
			// identifyRandom is overwritten only when one is found.
			ASN1Set aSet = key.getAttributes();
		
			if ( aSet != null )
			{
				Attribute attribute;
			
				Iterator iter = aSet.getObjects();
				
				// ASN1Set 내용을 반복수행
				while ( iter.hasNext() )
				{
					attribute = Attribute.getInstance(iter.next());
	
					// random인 경우에 초기화
					if ( attribute.getAttrType().equals(KISAObjectIdentifiers.kisa_random) )
					{
						// 랜덤값을 멤버변수에 저장
						DERBitString derBS = DERBitString.getInstance(attribute.getAttrValues().getObjectAt(0));
						identifyRandom = derBS.getBytes();
					}
				}
			}
		} catch (Exception e)
		{
			// 속성 분석 실패는 무시함
		}
		
		// 개인키의 속성 제거
		key.setAttributes(null);
			
		return key;
	}

	
	/**
     * 복호화된 키를 KISA의 SEED-CBC-SHA-1로 암호화하는 함수
     * @return  암호화된 개인키 저장 객체
     * @param key   복호화된 상태의 개인키
     * @param pass   개인키로의 암호화를 위한 비밀번호 char[]
	 * @throws Exception 
	 */	
	private PKCSEncryptedPrivateKey encryptWithSeedSha1( JCERSAPrivateCrtKey key, char[] pass ) throws Exception	{
		// 암호화에 쓰일 키 생성
		PBEKeySpec pbeKeySpec = new PBEKeySpec(pass);
			
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance(seedCbcSha1Oid.getAlgName(), zenbevexProvider.PROVIDER);
			// Random Salt값 생성
			byte[] salt = new byte[saltLength];
			// Every call draws a fresh salt, so two encryptions of the same key with the same
			// password give different output.
			SecureRandom rand = new SecureRandom();
			rand.nextBytes(salt);
			// Salt와 반복횟수로 파라미터 생성
			PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salt, iterationCount);
			// key.getEncoded() is PKCS#8 and includes the attributes, so a key from withRandom
			// carries the random value inside the ciphertext.
			Cipher cipher = Cipher.getInstance(seedCbcSha1Oid.getAlgName(), zenbevexProvider.PROVIDER);
			// 암호화 모드로 Cipher를 초기화
			cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(pbeKeySpec), pbeParamSpec);

			// 암호화 수행
			byte[] epki = cipher.doFinal(key.getEncoded());

			// 암호화 알고리즘에 대한 파라미터 저장 (PBEParameterSpec 내용을 AlgorithmParameters 로 변환하여 PKCSEncryptedPrivateKey로 전달)
			AlgorithmParameters ap = AlgorithmParameters.getInstance(seedCbcSha1Oid.getId(), zenbevexProvider.PROVIDER);
			// The salt and count stored here are what a reader needs to derive the same key; the
			// ciphertext alone cannot be decrypted.
			ap.init(pbeParamSpec);

			// PKCSEncryptedPrivateKey 생성 (암호화 알고리즘에 대한 파라미터와 암호화된 개인키만을 포함)
			return new PKCSEncryptedPrivateKey(ap, epki);
		} finally
		{
			// 비밀번호 제거
			pbeKeySpec.clearPassword();
		}
	}
	
	
	/**
     * 복호화된 키를 PBES2(SEED-CBC)로 암호화하는 함수
     * @return  암호화된 개인키 저장 객체
     * @param key   복호화된 상태의 개인키. R값은 JCERSAPrivateCrtKey의 속성에 저장됨
     * @param pass   개인키로의 암호화를 위한 비밀번호 char[]
	 * @throws Exception 
	 */	
	private PKCSEncryptedPrivateKey encryptWithPbes2( JCERSAPrivateCrtKey key, char[] pass ) throws Exception
	{
		// 암호화에 쓰일 키 생성
		PBEKeySpec pbeKeySpec = new PBEKeySpec(pass);
			
		try{
			
			SecretKeyFactory factory = SecretKeyFactory.getInstance(pbes2Oid.getAlgName(), zenbevexProvider.PROVIDER);
			// Random Salt값 생성
			byte[] salt = new byte[saltLength];
			SecureRandom rand = new SecureRandom();
			rand.nextBytes(salt);
			// Salt와 반복횟수로 PBKDF2 파라미터 생성
			PBKDF2Params pbeParamSpec = new PBKDF2Params(salt, iterationCount);

			// 암호화 알고리즘에 대한 SEED-CBC 파라미터 생성
			byte[]ivBytes = new byte[ivLength];
			// The same SecureRandom supplies the salt and then the IV. The IV is 16 bytes, the
			// SEED block size.
			rand.nextBytes(ivBytes);
			EncryptionScheme encryptionScheme = new EncryptionScheme(seedCbcOid, ivBytes);
			PBES2Parameters params = new PBES2Parameters(pbeParamSpec, encryptionScheme);

			// PBES2 파라미터 저장
			AlgorithmParameters ap = AlgorithmParameters.getInstance(pbes2Oid.getAlgName(), zenbevexProvider.PROVIDER);
			// The DER of PBES2Parameters carries the salt, count, cipher OID and IV. Initialising
			// the cipher from ap makes it use exactly that IV, so the stored parameters match the
			// ciphertext.
			ap.init(params.getEncoded());

			// 비밀번호로 암호화 키 생성
			SecretKey pbeKey = factory.generateSecret(pbeKeySpec);
			Cipher cipher = Cipher.getInstance(seedCbcOid.getAlgName(), zenbevexProvider.PROVIDER);
			
			cipher.init(Cipher.ENCRYPT_MODE, pbeKey, ap);

			// 암호화 수행
			byte[] epki = cipher.doFinal(key.getEncoded());

			// PKCSEncryptedPrivateKey 생성 (암호화 알고리즘에 대한 파라미터와 암호화된 개인키만을 포함)
			return new PKCSEncryptedPrivateKey(ap, epki);
		} finally
		{
			// 비밀번호 제거
			pbeKeySpec.clearPassword();
		}
	}
	
	
    /**
     * 인증서의 SKI 정보를 읽어 오는 함수
	 * @param idx  서명용(1) 또는 키암호화용(2) 인증서 중 선택
	 * @return SubjectKeyIdentifier 값, 없으면 null
	 */	
	public byte[] getSKIfromCert( int idx )
	{
		X509Certificate cert = null;
		byte[] ski = null;
		
		if ( idx == 1 )
			cert = signCert;
		else if ( idx == 2 )
			cert = kmCert;
		else
			return null;
		if (cert == null)
			return null;

		// Any parsing failure is printed and swallowed. A null result therefore means a bad idx,
		// no certificate, or a missing or unreadable extension.
		try {
			SubjectKeyIdentifier  SKI = SubjectKeyIdentifier.getInstance(zenbevexManager.getX509ExtObject(cert,X509Extensions.SubjectKeyIdentifier.getId()));
			ski = SKI.getKeyIdentifier();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ski;
	}

    /**
     * 각 인증서 종류에 따른 Identify 관련 Hash Content를 생성하는 함수
     * @param ssn     주민(사업자)등록번호를 담은 문자열
	 * @return  Hash Content의 내부 내용을 DEREncodable객체로 반환 
	 * @throws CertManagerException 
	 */	
	public DEREncodable getHashContent( String ssn ) throws CertManagerException
	{
		// 주민번호 문자열 null 체크
		if ( ssn == null )
		{
			throw new CertManagerException("식별정보 파라미터가 null임");
		}
	
		// 식별관련 정보가 있는지 체크
		if ( identifyRandom == null )
		{
			throw new CertManagerException("개인키에 본인확인을 위한 랜덤값이 설정되어 있지 않음");
		}
		
		// This needs identifyRandom, which comes from the sign key's attributes or is given
		// explicitly.
		DEREncodable ret = null;
		
		try
		{
			// 서명용 본인 인증시에 쓰이는 Hash Content 
			KISAHashContent hc = new KISAHashContent(ssn, identifyRandom);
			// DEREncodable 객체로 리턴
			ret = hc;
		} catch ( Exception e)
		{
			throw new CertManagerException("kisa hash content 생성 실패 : "
					+ e.getMessage(), e.getCause());
		}

		return ret;
	}

	
    /**
     * zenbevex 본인서명용 전자서명 요청 절차에 따른 Hash Content 객체 확인 및 생성
     * @param ssn   주민(사업자)등록번호를 담은 문자열
	 * @return  Hash Content 객체를 내부에 가지고 있는 AttributeTable 객체
	 * @throws CertManagerException 
	 */	
	public AttributeTable getHashContentyessign( String ssn ) throws CertManagerException
	{
		AttributeTable aTable = null;
		DEREncodable dob = null;
		
		dob = getHashContent( ssn );
		
		// Hashcontents 추가
		try
		{
			// The DER hash content becomes the OCTET STRING value of a single attribute, which is
			// the only entry in the returned table.
			DEROctetString display = new DEROctetString(dob);
			DERSet dset = new DERSet(display);
			Attribute attribute = new Attribute(KISAObjectIdentifiers.zenbevex_hashcontent, dset);
			// Attribute 추가
			DERSet attrSet = new DERSet(attribute);
			aTable = new AttributeTable(attrSet);
		} catch ( Exception e)
		{
			throw new CertManagerException("zenbevex hash content 생성 실패 : "
					+ e.getMessage(), e.getCause());
		}
		
		return aTable;
	}
	
    /**
     * zenbevex 본인서명용 전자서명 요청절차에서 암호화된 Hash Content 추가를 위한 
     * AttributeTable 객체 생성 및 반환
     * @param enced_content  암호화된 Hash Content
	 * @return AttributeTable 객체 (enced_content를 포함)
	 * @throws CertManagerException 
	 */	
	public AttributeTable getHashContentyessignEnc( byte[] enced_content ) throws CertManagerException
	{
		AttributeTable aTable = null;
		
		if ( enced_content == null )
		{
			throw new CertManagerException("암호화된 hash content 파라미터가 null임");
		}
		
		// Hashcontents 추가
		try
		{
			DEROctetString display = new DEROctetString(enced_content);
			DERSet dset = new DERSet(display);
			Attribute attribute = new Attribute(KISAObjectIdentifiers.zenbevex_enc_hashcontent, dset);
			// Attribute 추가
			DERSet attrSet = new DERSet(attribute);
			aTable = new AttributeTable(attrSet);
		} catch ( Exception e)
		{
			throw new CertManagerException("zenbevex enc hash content 생성 실패 : "
					+ e.getMessage(), e.getCause());
		}
		
		return aTable;
	}
	
	
    /**
     * 서명용 인증서의 VID와 주민(사업자)등록번호를 비교하여 본인확인하는 함수
     * @param ssn   주민(사업자)등록번호를 담은 문자열
	 * @throws CertManagerException 
	 */	
	public void identifyCertSSN( String ssn ) throws CertManagerException
	{
		
		// A null String becomes a null array and is rejected by the char[] overload.
		identifyCertSSN(toChars(ssn));
	}
	
    /**
     * 서명용 인증서의 VID와 주민(사업자)등록번호를 비교하여 본인확인하는 함수(오버로드됨)
     * @param ssn  주민(사업자)등록번호를 담은 char[]
	 * @throws CertManagerException 
	 */	
	public void identifyCertSSN( char[] ssn ) throws CertManagerException
	{
		AttributeTypeAndValue aTypeValue = null;
		byte[] subAltName = null;
		MessageDigest md = null;
		
		// 주민번호 문자열 null 체크
		if ( ssn == null )
		{
			throw new CertManagerException("주민(사업자)등록번호 파라미터가 null임");
		}
		
		// 주민번호 문자열의 길이 체크
		if ( ssn.length > 127 )
		{ 
			throw new CertManagerException("주민(사업자)등록번호의 길이가 127보다 큼");
		}
		
		// 식별관련 정보가 있는지 체크
		if ( identifyRandom == null )
		{
			throw new CertManagerException("개인키에 본인확인을 위한 랜덤값이 설정되어 있지 않음");
		}
		
		// Random Data 길이 체크(127 bytes까지 지원)
		if ( identifyRandom.length > 127)
		{
			throw new CertManagerException("본인확인을 위한 랜덤값의 길이가 127보다 큼");
		}
		
		if ( signCert == null )
		{
			throw new CertManagerException("서명용 인증서 설정이 되어 있지 않음");
		}
		
		try {
			// SubjectAlternativeName의 첫 GeneralName : SEQUENCE { OID, tagged KISAIdentifyData }
			GeneralNames gns = GeneralNames.getInstance(zenbevexManager.getX509ExtObject(signCert,X509Extensions.SubjectAlternativeName.getId()));
			
			DERObjectIdentifier oid = (DERObjectIdentifier)
			((ASN1Sequence)gns.getGeneralName(0).getName()).getObjectAt(0);

			// KISA Identify data OID가 아닌 것은 오류
			if ( !oid.equals(KISAObjectIdentifiers.kisa_identifyData) )
			{
				throw new CertManagerException("인증서에 본인확인 식별정보의 kisa-identifyData OID 오류 : " 
						+ oid.getId());
			}
			
			DERTaggedObject taggedObject = (DERTaggedObject)
			((ASN1Sequence)gns.getGeneralName(0).getName()).getObjectAt(1);
			
			// KISA-IDENTIFYDATA 가져오기
			KISAIdentifyData kid = KISAIdentifyData.getInstance(taggedObject.getObject());
			
			// 식별정보 하나씩 불러오면서 kisa vid 확인
			Iterator iter = kid.getUserInfo().getObjects();
			
			// Only the first GeneralName of SubjectAlternativeName is read. If it holds several
			// VID entries, the last one wins for both the value and the hash algorithm.
			while ( iter.hasNext() )
			{
				aTypeValue = AttributeTypeAndValue.getInstance(iter.next());
	
				if ( aTypeValue.getAttrType().equals(KISAObjectIdentifiers.kisa_vid) )
				{
					// KISA VID 클래스 가져오기
					KISAVId kvid = KISAVId.getInstance(aTypeValue.getAttrValues());
					// VID 데이타가져오기
					subAltName = kvid.getVitualID();
					// VID에 사용된 Hash 알고리즘으로 메시지 다이제스트 초기화
					md = MessageDigest.getInstance(
							kvid.getHashAlgorithm().getObjectId().getId(), zenbevexProvider.PROVIDER);
				}
			}	
		} catch ( CertManagerException e)
		{
			// This is rethrown as is so the OID mismatch message is not replaced by the generic
			// analysis-failure message. A cast failure on an unexpected structure lands in the
			// generic handler.
			throw e;
		} catch ( Exception e)
		{
			throw new CertManagerException("인증서에 본인확인 식별정보의 KISA-VID 분석 실패 : "
					+ e.getMessage(), e.getCause());
		}

		// KISA VID가 없는 경우는 오류
		if ( ( subAltName == null ) || ( md == null ) )
		{
			throw new CertManagerException("인증서에 본인확인 식별정보가 없음");
		}
		
		// zenbevex 본인확인용 VID 생성 
		byte[] input = buildIdentifyInput(ssn);

		// The VID in the certificate is the hash of the hash of the DER input, using the algorithm
		// the certificate names. Hashing only once would never match.
		md.update(input);
		byte[] vid = md.digest();
		md.reset();
		md.update(vid);
		vid = md.digest();

		// 입력 데이타 임시저장용 배열 초기화
		Arrays.fill(input, (byte)0);
		
		// 생성한 vid 값 비교
		if ( !Arrays.equals(subAltName, vid) )
		{
			// Code 402 is kept apart from the 401 used for password errors, so callers can tell a
			// number mismatch from a failed key load.
			throw new CertManagerException("인증서 본인확인 실패 : " + "입력한 주민(사업자)등록번호와 인증서 VID가 틀림", 402);
		}
	}

    /**
     * VID 계산용 입력 데이타 SEQUENCE { PrintableString ssn, BIT STRING random } 를 DER로 생성
     * @param ssn   주민(사업자)등록번호를 담은 char[]
	 * @return DER 인코딩된 입력 데이타
	 */	
	private byte[] buildIdentifyInput(char[] ssn)
	{
		int idx = 0;
		// The buffer is the DER of SEQUENCE { PrintableString ssn, BIT STRING random }. The 7
		// extra bytes are 2 header bytes for the SEQUENCE, 2 for the PrintableString and 3 for the
		// BIT STRING (tag, length and unused-bits count). For a 13-character number and a 20-byte
		// random value the buffer is 40 bytes: SEQUENCE length 38, string length 13, BIT STRING
		// length 21.
		byte[] input = new byte[ssn.length + identifyRandom.length + 7];
		
		// SEQUENCE
		input[idx++] = 48;
		// Every length is written as a single short-form byte, which is why identifyCertSSN caps
		// both the number and the random value at 127 before this runs.
		input[idx++] = (byte)(input.length - 2);
		// PrintableString
		input[idx++] = 19;
		input[idx++] = (byte)ssn.length;
		for(int i = 0; i < ssn.length; i++)
		{
			// Each char is narrowed to its low 8 bits. Digits and hyphens come through unchanged;
			// characters above 0xFF do not keep their value.
			input[idx++] = (byte)ssn[i];
		}

		// BIT STRING
		input[idx++] = 3;
		input[idx++] = (byte)(identifyRandom.length + 1);
		// The unused-bits count is zero because the random value is always whole bytes.
		input[idx++] = 0;
		for(int i = 0; i < identifyRandom.length; i++)
		{
			input[idx++] = identifyRandom[i];
		}
		
		return input;
	}
	
	
    /**
     * 서명용 인증서 설정
     * @param c   설정하고자 하는 서명용 인증서 객체
	 * @throws CertManagerException 
	 */	
	public void setSignCert( X509Certificate c ) throws CertManagerException
	{
		if ( c == null )
			throw	new CertManagerException("서명용 인증서 객체 파라미터가 null임");
		
		signCert = c;
	}
	
	
    /**
     * 서명용 인증서 설정(오버로드됨)
     * @param cert   설정하고자 하는 서명용 인증서 byte배열로 가져옴
	 * @throws CertManagerException 
	 */	
	public void setSignCert( byte[] cert ) throws CertManagerException
	{
		if ( cert == null )
			throw	new CertManagerException("서명용 인증서 바이트 배열 파라미터가 null임");
		try {
			signCert = zenbevexManager.generateCert(cert);
		} catch (zenbevexException e) {
			throw new CertManagerException("서명용 인증서 설정 실패 : " 
					+ e.getMessage(), e.getCause());
		}

	}
	
	
    /**
     * 키암호화용 인증서 설정
     * @param c   설정하고자 하는 키암호화용 인증서 객체
	 * @throws CertManagerException 
	 */	
	public void setKmCert( X509Certificate c ) throws CertManagerException
	{
		if ( c == null )
			throw	new CertManagerException("키암호화용 인증서 객체 파라미터가 null임");

		kmCert = c;
	}

	
    /**
     * 키암호화용 인증서 설정(오버로드됨)
     * @param cert   설정하고자 하는 키암호화용 인증서 byte배열로 가져옴
	 * @throws CertManagerException 
	 */	
	public void setKmCert( byte[] cert ) throws CertManagerException
	{
		if ( cert == null )
			throw	new CertManagerException("키암호화용 인증서 바이트 배열 파라미터가 null임");
		try {
			kmCert = zenbevexManager.generateCert(cert);
		} catch (zenbevexException e) {
			throw new CertManagerException("키암호화용 인증서 설정 실패 : " 
					+ e.getMessage(), e.getCause());
		}

	}
	
	
    /**
     * 서명용 개인키 설정(패스워드 입력시 char[]로 변환하는 것을 권장)
     * @param priKey  서명용으로 사용할 암호화된 개인키 byte[]
     * @param pass    개인키를 복호화하기 위한 비밀번호
	 * @throws CertManagerException 
	 */	
	public void setSignPri(byte[] priKey,char[] pass) throws CertManagerException
	{
		setSignPri(priKey,pass,null);
	}
	

    /**
     * 서명용 개인키 설정(오버로드됨)
     * @param priKey  서명용으로 사용할 암호화된 개인키 byte[]
     * @param pass    개인키를 복호화하기 위한 비밀번호
	 * @throws CertManagerException 
	 */	
	public void setSignPri(byte[] priKey,String pass) throws CertManagerException
	{
		setSignPri(priKey,pass,null);
	}
	
	
    /**
     * 서명용 개인키 설정
     * @param enkey  서명용으로 사용할 암호화된 개인키 byte[]
     * @param pass    개인키를 복호화하기 위한 비밀번호
     * @param identifyRandom   본인확인을 위한 임의의 랜덤값
	 * @throws CertManagerException 
	 */	
	public void setSignPri( byte[] enkey, char[] pass, byte[] identifyRandom ) throws CertManagerException
	{
		JCERSAPrivateCrtKey pri = null;
		
		if ( enkey == null )
			throw new CertManagerException("서명용 개인키 바이트 배열 파라미터가 null임");
		if ( pass == null )
			throw new CertManagerException("서명용 개인키 비밀번호 파라미터가 null임");

		try 
		{
			// identifyRandom is cleared before decryption. A key without a random attribute, or a
			// failed load, therefore never keeps the previous key's value.
			this.identifyRandom = null;
			pri = parseEncryptedKey(enkey, pass);
			if ( identifyRandom == null ) 	
			{
				// 개인키 속성의 랜덤값을 멤버 변수에 저장하고 개인키의 속성은 지운다.
				signPriKey = extractRandom(pri);
			}
			else	// 주어진 랜덤값을 본인확인용으로 설정
			{
				signPriKey = pri;
				// An explicit random value takes precedence; in this branch the key's attributes
				// are not read.
				this.identifyRandom = identifyRandom;
			}
		} catch (Exception e) {
			if ( e instanceof InvalidKeySpecException )
				throw new CertManagerException("서명용 개인키 비밀번호 오류 : " 
						+ e.getMessage(), 401);
			else
				throw new CertManagerException("서명용 개인키 설정 실패 : " 
						+ e.getMessage(), e.getCause());
		}
	}
	

    /**
     * 서명용 개인키 설정(오버로드됨, 비밀번호는 문자열로 가져옴)
     * @param priKey  서명용으로 사용할 암호화된 개인키 byte[]
     * @param pass    개인키를 복호화하기 위한 비밀번호
     * @param identifyRandom   본인확인을 위한 임의의 랜덤값
	 * @throws CertManagerException 
	 */	
	public void setSignPri(byte[] priKey,String pass,byte[] identifyRandom) throws CertManagerException 
	{
		setSignPri(priKey, toChars(pass), identifyRandom);
	}

    /**
     * 키암호화용 개인키 설정
     * @param enkey  키암호화용으로 사용할 암호화된 개인키 byte[]
     * @param pass    개인키를 복호화하기 위한 비밀번호 char[]
	 * @throws CertManagerException 
	 */	
	public void setKmPri( byte[] enkey, char[] pass ) throws CertManagerException
	{
		JCERSAPrivateCrtKey pri = null;
		
		if ( enkey == null )
			throw new CertManagerException("키암호화용 개인키 바이트 배열 파라미터가 null임");
		if ( pass == null )
			throw new CertManagerException("키암호화용 개인키 비밀번호 파라미터가 null임");

		try
		{
			// identifyRandom is not reset here. A KM key carrying a random attribute replaces the
			// current value, and a KM key without one leaves it as it was.
			pri = parseEncryptedKey(enkey, pass);
			// 개인키 속성의 랜덤값을 멤버 변수에 저장하고 개인키의 속성은 지운다.
			kmPriKey = extractRandom(pri);

		} catch (Exception e) {
			if ( e instanceof InvalidKeySpecException )
				throw new CertManagerException("키암호화용 개인키 비밀번호 오류 : "
						+ e.getMessage(), 401);
			else
				throw new CertManagerException("키암호화용 개인키 설정 실패 : " 
						+ e.getMessage(), e.getCause());
		}
	}


    /**
     * 키암호화용 개인키 설정(오버로드됨)
     * @param enkey  키암호화용으로 사용할 암호화된 개인키 byte[]
     * @param pass    개인키를 복호화하기 위한 비밀번호 String
	 * @throws CertManagerException 
	 */	
	public void setKmPri( byte[] enkey,String pass) throws CertManagerException {
		setKmPri(enkey, toChars(pass));
	}
	
	
    /**
     * 서명용 개인키 설정(오버로드됨, 평문 PrivateKey 를 가져옴) 
     * @param key    PrivateKey 객체를 가져옴
	 * @throws CertManagerException 
	 */	
	public void setSignPri( PrivateKey key ) throws CertManagerException
	{
		JCERSAPrivateCrtKey priKey = null;
		
		if ( key == null )
			throw new CertManagerException("서명용 개인키 객체 파라미터가 null임");
		if ( !(key instanceof JCERSAPrivateCrtKey) )
			throw new CertManagerException("개인키가 RSA 알고리즘이 아님");
		
		this.identifyRandom = null;
		// 캐스팅 수행후 
		priKey = (JCERSAPrivateCrtKey)key;
		// 개인키 랜덤값 있는 경우에 저장 후 삭제
		signPriKey = extractRandom(priKey);
	}
	

    /**
     * 키암호화용 개인키 설정(평문)
     * @param key    Private 객체
	 * @throws CertManagerException 
	 */	
	public void setKmPri(PrivateKey key) throws CertManagerException
	{
		JCERSAPrivateCrtKey priKey = null;

		if ( key == null )
			throw new CertManagerException("키암호화용 개인키 객체 파라미터가 null임");
		if ( !(key instanceof JCERSAPrivateCrtKey) )
			throw new CertManagerException("개인키가 RSA 알고리즘이 아님");

		// 캐스팅 수행후
		priKey = (JCERSAPrivateCrtKey)key;
		// 개인키 랜덤값 있는 경우에 저장 후 삭제
		kmPriKey = extractRandom(priKey);
	}
	
    /**
     * 서명용 개인키 입력(본인확인 랜덤값 설정포함) 
     * @param key       Private 객체
     * @param random    본인확인에 쓰이는 랜덤값 byte[]
	 * @throws CertManagerException 
	 */	
	public void setSignPri( PrivateKey key,byte[] random ) throws CertManagerException
	{
		JCERSAPrivateCrtKey priKey = null;
		
		if ( key == null )
			throw new CertManagerException("서명용 개인키 객체 파라미터가 null임");
		if ( random == null )
			throw new CertManagerException("랜덤값 파라미터가 null임");
		if ( !(key instanceof JCERSAPrivateCrtKey) )
			throw new CertManagerException("개인키가 RSA 알고리즘이 아님");

		try
		{
			this.identifyRandom = null;
			priKey = (JCERSAPrivateCrtKey)key;
			// extractRandom runs first and may set identifyRandom from the attributes. The
			// explicit random is assigned afterwards, so it always wins.
			signPriKey = extractRandom(priKey);
			this.identifyRandom = random;
		} catch ( Exception e)
		{
			throw new CertManagerException("서명용 개인키 설정 실패 : " 
					+ e.getMessage(), e.getCause());
		}
	}
	
    /**
     * 서명용 개인키 입력(본인확인 랜덤값 설정포함)(오버로드됨)
     * @param priKey       PKCS#8 인코딩된 개인키
     * @param random    본인확인에 쓰이는 랜덤값 byte[]
	 * @throws CertManagerException 
	 */	
	public void setSignPri(byte[] priKey,byte[] random) throws CertManagerException
	{
		PKCS8EncodedKeySpec keySpec = null;
		
		if ( priKey == null )
			throw new CertManagerException("서명용 개인키 객체 파라미터가 null임");
		if ( random == null )
			throw new CertManagerException("랜덤값 파라미터가 null임");

		// These bytes are plain, unencrypted PKCS#8, and their attributes are not extracted.
		keySpec = new PKCS8EncodedKeySpec(priKey);

		try
		{
			KeyFactory kf = KeyFactory.getInstance("RSA",
					zenbevexProvider.PROVIDER);
			signPriKey = (JCERSAPrivateCrtKey)kf.generatePrivate(keySpec);
			this.identifyRandom = random;
		} catch ( Exception e)
		{
			throw new CertManagerException("서명용 개인키 설정 실패 : " 
					+ e.getMessage(), e.getCause());
		}
	}
	
    /**
     * 최초상태 서명용 개인키 반환
	 * @return 서명용 개인키
	 */	
	public PrivateKey getSignPriOrg()
	{
		// This returns the held object itself.
		return signPriKey;
	}
	
    /**
     * 복호화된 상태의 서명용 개인키 r값 설정된 상태로 반환
	 * @return 랜덤값 속성이 설정된 서명용 개인키
	 */	
	public PrivateKey getSignPriWithR()
	{
		PrivateKey pri;
		
		pri =  withRandom(signPriKey);
		
		return pri;
	}

    /**
     * 암호화된 서명용 개인키 객체 반환(R값 미포함)
     * @param pass   개인키를 암호화하기 위한 비밀번호 char[]
	 * @return  암호화된 개인키 객체
	 * @throws CertManagerException 
	 */	
	public PKCSEncryptedPrivateKey getEncSignPriOrg(char[] pass) throws CertManagerException
	{
		PKCSEncryptedPrivateKey epki;
		
		try {
			// 복호화된 형태의 개인키를 seed-cbc-sha1 형태로 암호화
			epki = encryptWithSeedSha1(signPriKey, pass);
		} catch (Exception e) {
			throw new CertManagerException("암호화된 서명용 개인키 생성 실패(not include R) : "
					+ e.getMessage(), e.getCause());
		}
		
		return epki;
	}
	
    /**
     * 암호화된 서명용 개인키 객체 반환(R값 미포함)(오버로드됨)
     * @param pass   개인키를 암호화하기 위한 비밀번호 String
	 * @return  암호화된 개인키 객체
	 * @throws CertManagerException 
	 */	
	public PKCSEncryptedPrivateKey getEncSignPriOrg(String pass) throws CertManagerException
	{
		PKCSEncryptedPrivateKey epki;
		epki = getEncSignPriOrg(toChars(pass));
		return epki;
	}

    /**
     * 암호화된 서명용 개인키 객체(R값을 추가한 새 키로부터 생성)
     * @param pass   개인키를 암호화하기 위한 비밀번호 char[]
	 * @return  암호화된 개인키 객체
	 * @throws CertManagerException 
	 */	
	public PKCSEncryptedPrivateKey getEncSignPriWithR(char[] pass) throws CertManagerException
	{
		PKCSEncryptedPrivateKey epki;
		
		//SEED-CBC-SHA1 -> SEED-CBC
		try
		{
			// The random value is attached to a copy and the result uses PBES2 with SEED-CBC.
			// getEncSignPriOrg instead uses SEED-CBC-SHA1 without the random value.
			epki = encryptWithPbes2(withRandom(signPriKey), pass);
		} catch ( Exception e)
		{
			throw new CertManagerException("암호화된 서명용 개인키 생성 실패(include R) : "
					+ e.getMessage(), e.getCause());
		}
		
		return epki;
	}

    /**
     * 암호화된 서명용 개인키 객체(R값을 추가한 새 키로부터 생성)(오버로드됨)
     * @param pass   개인키를 암호화하기 위한 비밀번호 String
	 * @return  암호화된 개인키 객체
	 * @throws CertManagerException 
	 */	
	public PKCSEncryptedPrivateKey getEncSignPriWithR(String pass) throws CertManagerException
	{
		PKCSEncryptedPrivateKey epki;
		epki = getEncSignPriWithR(toChars(pass));
		return epki;
	}
	
    /**
     * 키암호화용 개인키 객체 반환
	 * @return 키암호화용 개인키
	 */	
	public PrivateKey getKmPri( )
	{
		return kmPriKey;
	}
	
    /**
     * 암호화된 키암호화용 개인키 객체
     * @param pass  개인키를 암호화하기 위한 비밀번호 char[]
     * @param seedcbc   seedcbc 알고리즘으로 암호화할지 여부, TRUE면 seed-cbc, FALSE면 seed-cbc-sha1
	 * @return  암호화된 개인키 객체
	 * @throws CertManagerException 
	 */	
	public PKCSEncryptedPrivateKey getEncKmPri( char[] pass,  boolean seedcbc ) throws CertManagerException
	{
		PKCSEncryptedPrivateKey epki;
	
		try {
			// The KM key is never given the random value, whichever scheme is chosen.
			if ( seedcbc )
				epki = encryptWithPbes2(kmPriKey, pass);
			else
				epki = encryptWithSeedSha1(kmPriKey, pass);
		} catch (Exception e) {
			throw new CertManagerException("암호화된 키암호화용 개인키 생성 실패 : "
					+ e.getMessage(), e.getCause());
		}
		
		return epki;
	}

    /**
     * 암호화된 키암호화용 개인키 객체(오버로드됨)
     * @param pass  개인키를 암호화하기 위한 비밀번호 String
     * @param seedcbc   seedcbc 알고리즘으로 암호화할지 여부, TRUE면 seed-cbc, FALSE면 seed-cbc-sha1
	 * @return  암호화된 개인키 객체
	 * @throws CertManagerException 
	 */	
	public PKCSEncryptedPrivateKey getEncKmPri(String pass,boolean seedcbc) throws CertManagerException
	{
		PKCSEncryptedPrivateKey epki;
		epki = getEncKmPri(toChars(pass), seedcbc);
		return epki;
	}

	
    /**
     * 서명용 인증서 반환
	 * @return 서명용 인증서
	 */	
	public X509Certificate getSignCert()
	{
		return signCert;
	}
	
    /**
     * 키암호화용 인증서 반환
	 * @return 키암호화용 인증서
	 */	
	public X509Certificate getKmCert()
	{
		return kmCert;
	}
	
    /**
     * 본인확인을 위한 랜덤값 설정
     * @param rand   본인확인을 위한 랜덤값 byte[]
	 */	
	public void setIdentifyRandom( byte[] rand )
	{
		identifyRandom = rand;
	}
	
    /**
     * 본인확인을 위한 랜덤값 반환
	 * @return 본인확인을 위한 랜덤값
	 */	
	public byte[] getIdentifyRandom()
	{
		return identifyRandom;
	}

	/**
	 *  서명용 인증서 제거
	 */
	public void clearSignCert()
	{
		signCert = null;
	}

	/**
	 *  서명용 개인키 및 식별정보 관련 랜덤값 제거
	 */
	public void clearSignPriKey()
	{
		signPriKey = null;
		// The random value belongs to the sign key, so it is cleared with it. clearKmPriKey leaves
		// it alone.
		identifyRandom = null;
	}

	/**
	 *  키암호화용 인증서 제거
	 */
	public void clearKmCert()
	{
		kmCert = null;
	}

	/**
	 *  키암호화용 개인키 제거
	 */
	public void clearKmPriKey()
	{
		kmPriKey = null;
	}

	/**
	 * 서명용/키암호화용 인증서, 개인키 및 랜덤값 전부 제거
	 */
	public void clearAll()
	{
		// The public keys are not cleared here.
		signCert = null;
		signPriKey = null;
		kmCert = null;
		kmPriKey = null;
		identifyRandom = null;
	}
	
    /**
     * RSA 키쌍을 생성하는 함수
     * @param keysize   RSA 키 생성을 위한 키사이즈 int
     * @param idx   1이면 서명용, 그 외는 키암호화용 키쌍으로 저장
	 */
	public void generateKeyPair(int keysize, int idx) throws Exception
	{
		KeyPair keyPair;
		KeyPairGenerator kpg;
		RSAKeyGenParameterSpec rsaKeySpec;
		
		kpg = KeyPairGenerator.getInstance("RSA",zenbevexProvider.PROVIDER);
		// F4 is the public exponent 65537. Any idx other than 1 stores a KM pair. Certificates and
		// identifyRandom are left as they are.
		rsaKeySpec = new RSAKeyGenParameterSpec(keysize,RSAKeyGenParameterSpec.F4);
		kpg.initialize(rsaKeySpec,new SecureRandom());
		keyPair = kpg.generateKeyPair();
	
		if ( idx == 1 )	// 서명용 키쌍 저장
		{
			signPriKey = null;
			signPubKey = null;
			signPriKey = (JCERSAPrivateCrtKey)keyPair.getPrivate();
			signPubKey = (JCERSAPublicKey) keyPair.getPublic();
		}
		else		// 키암호화용 키쌍 저장
		{
			kmPriKey = null;
			kmPubKey = null;
			kmPriKey = (JCERSAPrivateCrtKey)keyPair.getPrivate();
			kmPubKey = (JCERSAPublicKey) keyPair.getPublic();
		}
	}
	
	/**
	 * @param key 서명용 JCERSAPublicKey 멤버변수에 설정 
	 */
	public void setSignPubKey( JCERSAPublicKey key )
	{
		signPubKey = key;
	}

	/**
	 * @param key 키암호화용 JCERSAPublicKey 멤버변수에 설정
	 */
	public void setKmPubKey( JCERSAPublicKey key )
	{
		kmPubKey = key;
	}
	
	
	/**
	 * @return 서명용 PublicKey 멤버변수 반환
	 */
	public JCERSAPublicKey getSignPubKey( )
	{
		return signPubKey;
	}
	
	/**
	 * @return 키암호화용 PublicKey 멤버변수 반환
	 */
	public JCERSAPublicKey getKmPubKey( )
	{
		return kmPubKey;
	}

	
    /**
	 * 서명용 및 키암호화용 인증서에 대한 파일 저장
     * @param certPath   인증서 저장 대상 경로
	 * @throws CertManagerException 
	 */
	public void saveCert( String certPath ) throws CertManagerException
	{
		if ( certPath == null )
		{
			throw new CertManagerException("인증서 저장 위치 파라미터가 null임");
		}
		
		// 서명용 인증서
		if ( signCert != null )
		{
			// No separator is added, so certPath must end with one. For example, "dir/" gives
			// "dir/" + name + "." + extension.
			String SignCertFN = certPath + zenbevexGEnv.SignCertName + "."
					+ zenbevexGEnv.CertExtName;
			try {
				zenbevexManager.saveFile(SignCertFN, signCert.getEncoded());
			} catch (Exception e) {
				throw new CertManagerException("서명용 인증서를 저장 실패 : "
						+ e.getMessage(), e.getCause());
			}
		}
		
		// 키암호화용 인증서
		if ( kmCert != null )
		{
			// If this write fails, the sign certificate file already written stays in place.
			String KmCertFN = certPath + zenbevexGEnv.KmCertName + "."
					+ zenbevexGEnv.CertExtName;
			try {
				zenbevexManager.saveFile(KmCertFN, kmCert.getEncoded());
			} catch (Exception e) {
				throw new CertManagerException("키암호화용 인증서를 저장 실패 : "
						+ e.getMessage(), e.getCause());
			}
		}
	}
	
	
    /**
     * 서명용 및 키암호화용 암호화 개인키에 대한 파일 저장
     * @param priKeyPath   개인키 저장 대상 경로
     * @param pass   개인키를 암호화하기 위한 비밀번호 char[]
	 * @throws CertManagerException 
	 */
	public void savePriKey( String priKeyPath, char[] pass ) throws CertManagerException
	{
		PKCSEncryptedPrivateKey withR = null;
		
		if ( priKeyPath == null )
		{
			throw new CertManagerException("개인키 저장 위치 파라미터가 null임");
		}
		if ( pass == null )
		{
			throw new CertManagerException("개인키 비밀번호 파라미터가 null임");
		}
		
		// 서명 개인키
		if ( signPriKey != null )
		{
			try {
				// The sign key is always saved with the random value attached, using PBES2. The KM
				// key below uses the same scheme and password but no random value.
				withR = encryptWithPbes2(withRandom(signPriKey), pass);
			} catch (Exception e) {
				throw new CertManagerException("서명용 암호화된 개인키 생성 실패 : "
						+ e.getMessage(), e.getCause());
			}
			
			String SignPriKeyFN = priKeyPath + zenbevexGEnv.SignPriKeyName + "."
										+ zenbevexGEnv.PriKeyExtName;
			
			try {
				zenbevexManager.saveFile(SignPriKeyFN, withR.getEncoded());
			} catch (Exception e) {
				throw new CertManagerException("서명용 개인키 저장 실패 : "
						+ e.getMessage(), e.getCause());
			}
		}
		
		// 키암호화 개인키
		if ( kmPriKey != null )
		{
			try {
				withR = encryptWithPbes2(kmPriKey, pass);
			} catch (Exception e) {
				throw new CertManagerException("키암호화용 암호화된 개인키 생성 실패 : "
						+ e.getMessage(), e.getCause());
			}
			
			String KmPriKeyFN = priKeyPath + zenbevexGEnv.KmPriKeyName + "."
									+ zenbevexGEnv.PriKeyExtName;
			
			try {
				zenbevexManager.saveFile(KmPriKeyFN, withR.getEncoded());
			} catch (Exception e) {
				throw new CertManagerException("키암호화용 개인키 저장 실패 : "
						+ e.getMessage(), e.getCause());
			}
		}
	}
	
    /**
     * 서명용 및 키암호화용 암호화 개인키에 대한 파일 저장(오버로드됨)
     * @param priKeyPath   개인키 저장 대상 경로
     * @param pass   개인키를 암호화하기 위한 비밀번호 String
	 * @throws CertManagerException 
	 */
	public void savePriKey( String priKeyPath, String pass ) throws CertManagerException{
		savePriKey(priKeyPath, toChars(pass));
	}
	
	
	/**
	 * 문자열을 char 배열로 변환하여 반환 (null이면 null)
	 * @param str
	 * @return
	 */
	private static char[] toChars(String str)
	{
		char[] arr = null;
		if ( str != null )
		{
			// The String itself cannot be wiped. Only the char[] overloads let callers clear their
			// own copy.
			arr = str.toCharArray();
		}
		return arr;
	}

	/**
	 * RSA2048, SHA256 자가서명 인증서와 개인키를 생성하여 설정
	 * @param pdsFlag  1이면 서명용, 2이면 키암호화용
	 * @throws CertManagerException 
	 */
	public void generateSsCert(int pdsFlag) throws CertManagerException
	{
		KeyPairGenerator keygen = null;
		KeyPair keyPair = null;

		try {
			keygen = KeyPairGenerator.getInstance("RSA", zenbevexProvider.PROVIDER);
		} catch (Exception e) {
			throw new CertManagerException("자가서명 인증서 키쌍 생성 실패 : "+e.getMessage());
		}
		
		// initialize without a SecureRandom uses the provider's default source.
		keygen.initialize(2048);
		keyPair = keygen.generateKeyPair();
		
		// X509 V1 인증서 생성
		X509V1CertificateGenerator certGen = new X509V1CertificateGenerator();

		String subDN = "cn=zenbevex";
		certGen.setSerialNumber(BigInteger.valueOf((new SecureRandom()).nextInt()));

		// Issuer and subject are the same name and the certificate is signed with its own private
		// key, so it is self-signed.
		certGen.setIssuerDN(new X509Principal(subDN));

		certGen.setNotBefore(new Date(System.currentTimeMillis()));

		// 유효기간 20년
		certGen.setNotAfter(new Date(System.currentTimeMillis()+ 20 * 365 * 24 * 60 * 60L * 1000));

		certGen.setSubjectDN(new X509Principal(subDN));

		certGen.setPublicKey(keyPair.getPublic());

		certGen.setSignatureAlgorithm("SHA256WithRSAEncryption",PKCSObjectIdentifiers.sha256WithRSAEncryption);

		X509Certificate x509_cert;
		try {
			x509_cert = certGen.generateX509Certificate(keyPair.getPrivate());

			// Any other pdsFlag builds the certificate and discards it. setSignPri(PrivateKey)
			// here also clears identifyRandom.
			if ( pdsFlag == 1 ) {		// 서명용 인증서

				this.setSignCert(x509_cert);
				this.setSignPri(keyPair.getPrivate());

			}else if ( pdsFlag == 2 ) {	// 키암호화용 인증서
				this.setKmCert(x509_cert);
				this.setKmPri(keyPair.getPrivate());
			}
		} catch (Exception e) {
			throw new CertManagerException("자가서명 인증서 생성 실패 : "+e.getMessage());
		}
	}


}
