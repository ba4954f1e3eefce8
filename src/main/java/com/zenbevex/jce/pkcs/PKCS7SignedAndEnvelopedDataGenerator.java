/*
 * Builds a PKCS#7 SignedAndEnvelopedData structure. Content is encrypted under one generated
 * symmetric key, and that key is encrypted to each registered recipient's certificate public key.
 * Each signer's signature is also encrypted under the same content key before it goes into its
 * SignerInfo. Callers first call setCipher, which creates the key, cipher and parameters that
 * every later encryption shares, then register signers, recipients and optional certificates and
 * CRLs. Finally they call generate, which signs with private keys, or generateHsm, which uses
 * signature bytes produced elsewhere; both return the encoded structure together with the content
 * key.
 */
package com.zenbevex.jce.pkcs;

import com.zenbevex.api.zenbevexManager;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.BERConstructedOctetString;
import com.zenbevex.asn1.DEREncodable;
import com.zenbevex.asn1.DERNull;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DEROutputStream;
import com.zenbevex.asn1.DERSet;
import com.zenbevex.asn1.cms.Attribute;
import com.zenbevex.asn1.cms.AttributeTable;
import com.zenbevex.asn1.cms.CMSObjectIdentifiers;
import com.zenbevex.asn1.cms.EncryptedContentInfo;
import com.zenbevex.asn1.cms.KEKRecipientInfo;
import com.zenbevex.asn1.cms.KeyTransRecipientInfo;
import com.zenbevex.asn1.cms.RecipientIdentifier;
import com.zenbevex.asn1.cms.RecipientInfo;
import com.zenbevex.asn1.cms.SignedData;
import com.zenbevex.asn1.cms.SignerIdentifier;
import com.zenbevex.asn1.cms.SignerInfo;
import com.zenbevex.asn1.pkcs.IssuerAndSerialNumber;
import com.zenbevex.asn1.pkcs.PKCSObjectIdentifiers;
import com.zenbevex.asn1.pkcs.SignedAndEnvelopedData;
import com.zenbevex.asn1.x509.AlgorithmIdentifier;
import com.zenbevex.asn1.x509.CertificateList;
import com.zenbevex.asn1.x509.TBSCertificateStructure;
import com.zenbevex.asn1.x509.Time;
import com.zenbevex.asn1.x509.X509CertificateStructure;
import com.zenbevex.jce.cms.CMSException;
import com.zenbevex.jce.cms.CMSProcessable;
import com.zenbevex.jce.cms.CMSProcessableByteArray;
import com.zenbevex.jce.provider.PBE;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.AlgorithmParameterGenerator;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CRLException;
import java.security.cert.CertStore;
import java.security.cert.CertStoreException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * PKCS#7 SignedAndEnvelopedData 생성기
 */
public class PKCS7SignedAndEnvelopedDataGenerator {
    private SecureRandom random = new SecureRandom();
    /**
     * Parsed certificate and CRL structures collected by addCertificatesAndCRLs; the generators
     * write them into the certificates and crls sets only when the lists are non-empty.
     */
    private ArrayList certificates = new ArrayList();
    private ArrayList crls = new ArrayList();
    /**
     * Signer and Recipient entries kept in registration order; the generators walk them in that
     * order, producing one SignerInfo and one digest algorithm entry per signer and one
     * RecipientInfo per recipient.
     */
    private ArrayList signers = new ArrayList();
    private ArrayList recipients = new ArrayList();
    
    /**
     * Cipher, content key and parameters written by setCipher and reused by every symEncrypt call,
     * so the content and all signatures are encrypted under the same key and parameters; they stay
     * null until setCipher succeeds.
     */
    private Cipher cipher;
    private SecretKey contentKey;
    private AlgorithmParameters algParams;
    /**
     * Identifier written into the EncryptedContentInfo; it carries parameters only when setCipher
     * generated them.
     */
    private AlgorithmIdentifier contentAlgId;
    /**
     * Provider name given to setCipher, also used when recipients' key ciphers and signers'
     * Signature and MessageDigest objects are created.
     */
    private String provider;
    
    /**
     * SignedAndEnvelopedData 생성을 위한 대칭키 설정
     * @param encOID 암호 알고리즘 OID
     * @param generateIV IV 생성 여부(true: 새로 생성, false: 고정 IV)
     * @param provider 암호 제공자 이름
     * @throws CMSException
     */
    public void setCipher(String encOID, boolean generateIV, String provider) throws CMSException {
    	this.provider = provider;
    	try {
    		// 대칭키 생성
    		KeyGenerator keyGen = KeyGenerator.getInstance(encOID, this.provider);
    		cipher = Cipher.getInstance(encOID, this.provider);
    		DERObject algParam = null;
    		algParams = null;
    		// IV 생성
    		if(generateIV) {
    			AlgorithmParameterGenerator algParamGen = AlgorithmParameterGenerator.getInstance(encOID, this.provider);
		        algParams = algParamGen.generateParameters();
		        algParam = ASN1Sequence.getInstance(algParams.getEncoded("ASN.1"));
    		} else {
    			algParams = AlgorithmParameters.getInstance(encOID, this.provider);
    			algParams.init(new IvParameterSpec(PBE.SEED_IV));
    		}
    		
    		contentAlgId = new AlgorithmIdentifier(new DERObjectIdentifier(encOID), algParam);
    		
            // The key is generated last, so a failure partway through leaves the fields mixed:
            // cipher and algParams may already be replaced while contentKey and contentAlgId keep
            // their previous values.
            contentKey = keyGen.generateKey();
    	} catch (Exception e) {
    		// Any failure is rethrown as CMSException; the original message is kept in the text,
    		// but only the original exception's cause, which may be null, is chained.
    		throw new CMSException("PKCS#7 signedAndEnvelopedData create cipher fail - " + e.getMessage(), e.getCause());
    	}
    }

    /**
     * 서명자 정보를 등록한다.
     * @param key 서명자 개인키
     * @param cert 서명자 인증서
     * @param digestOID 전자서명에 사용할 해쉬 알고리즘 OID
     */
    public void addSigner(PrivateKey key, X509Certificate cert, String digestOID) {
    	// Only RSA private keys are accepted. The signature algorithm OID always comes from the
    	// shared ASYM_ALG_OID constant rather than from the key, and getKeyAlgName turns it into a
    	// JCA name only when it equals rsaEncryption.
    	if(key instanceof RSAPrivateKey) {
	        String encOID = zenbevexManager.ASYM_ALG_OID.getId();
	        signers.add(new Signer(key, cert, digestOID, encOID));
    	} else {
    		throw new IllegalArgumentException("지원하지 않는 비대칭 암호화 알고리즘");
    	}
    }
    
    /**
     * 서명자 정보를 등록한다.
     * @param key 서명자 개인키
     * @param cert 서명자 인증서
     * @param digestOID 전자서명에 사용할 해쉬 알고리즘 OID
     * @param signedAttr 서명된 속성값
     * @param unsignedAttr 서명되지 않은 속성값
     */
    public void addSigner(PrivateKey key, X509Certificate cert, String digestOID, AttributeTable signedAttr, AttributeTable unsignedAttr) {
    	// Same key check as the four-argument form; the attribute tables are kept for
    	// toSignerInfo, which merges signedAttr with the contentType, signingTime and
    	// messageDigest attributes it computes.
    	if(key instanceof RSAPrivateKey) {
	        String encOID = zenbevexManager.ASYM_ALG_OID.getId();
	        signers.add(new Signer(key, cert, digestOID, encOID, signedAttr, unsignedAttr));
    	} else {
    		throw new IllegalArgumentException("지원하지 않는 비대칭 암호화 알고리즘");
    	}
    }

    /**
     * HSM 사용을 위해 서명자 정보를 설정한다. 
     * 이 정보를 기반으로 SignedAndEnvelopedData 생성시 전자서명 생성 과정 생략한다.
     * @param signature HSM에서 생성된 전자서명값
     * @param cert 서명자 인증서
     * @param digestOID 전자서명에 사용할 해쉬 알고리즘 OID
     * @param encOID 전자서명에 사용할 비대칭 알고리즘 OID
     * @throws IllegalArgumentException
     */
    public void addSigner(byte[] signature, X509Certificate cert, String digestOID, String encOID) throws IllegalArgumentException {
    	// No key type check here: the signature bytes are stored as given and later encrypted
    	// under the content key. A signer added this way fails in generate at initSign, because
    	// its private key is null, and that failure surfaces as a CMSException.
    	signers.add(new Signer(signature, cert, digestOID, encOID));
    }
    
    /**
     * HSM 사용을 위해 서명자 정보를 설정한다. 
     * 이 정보를 기반으로 SignedAndEnvelopedData 생성시 전자서명 생성 과정 생략한다.
     * @param signature HSM에서 생성된 전자서명값
     * @param cert 서명자 인증서
     * @param digestOID 전자서명에 사용할 해쉬 알고리즘 OID
     * @param encOID 전자서명에 사용할 비대칭 알고리즘 OID
     * @param signedAttr 서명된 속성값
     * @param unsignedAttr 서명되지 않은 속성값
     * @throws IllegalArgumentException
     */
    public void addSigner(byte[] signature, X509Certificate cert, String digestOID, String encOID,
    		AttributeTable signedAttr, AttributeTable unsignedAttr) throws IllegalArgumentException {
    	// signedAttr is stored, but toSignerInfoPrecomputed writes no signed attributes, so only
    	// unsignedAttr reaches the output on this path.
    	signers.add(new Signer(signature, cert, digestOID, encOID, signedAttr, unsignedAttr));
    }
    
    /**
     * 인증서 및 인증서폐기목록 정보를 등록한다.
     * @param certAndCRLs CertStore 형태의 인증서 및 인증서폐기목록 정보
     * @throws CertStoreException 인증서 저장소 사용 에러시
     * @throws CMSException CMS 인증서 등록 과정 에러시
     */
    public void addCertificatesAndCRLs(CertStore certAndCRLs) throws CertStoreException, CMSException {
        // Passing null to getCertificates selects every certificate in the store; each one is
        // re-parsed from its DER encoding into an X509CertificateStructure so it can be written
        // into the certificates set.
        try {
			Collection certSet = certAndCRLs.getCertificates(null);
			Iterator iter = certSet.iterator();

			// 인증서 등록
			while (iter.hasNext()) {
				X509Certificate cc = (X509Certificate) iter.next();
				ASN1Sequence s1 = (ASN1Sequence) parseAsn1(cc.getEncoded());
			    certificates.add(new X509CertificateStructure(s1));
			}
		} catch (IOException e) {
			throw new CMSException("error processing certs", e);
		} catch (CertificateEncodingException e) {
			throw new CMSException("error encoding certs", e);
		}

		// CRLs are handled the same way, each becoming a CertificateList; certificates already
		// added in the first block stay registered even if this block fails.
		try {
			// 인증서 폐기목록 등록
			Collection crlSet = certAndCRLs.getCRLs(null);
			Iterator it = crlSet.iterator();

			while (it.hasNext()) {
			    X509CRL cc = (X509CRL) it.next();
			    ASN1Sequence s1 = (ASN1Sequence) parseAsn1(cc.getEncoded());
			    crls.add(new CertificateList(s1));
			}
		} catch (IOException e) {
			throw new CMSException("error processing crls", e);
		} catch (CRLException e) {
			throw new CMSException("error encoding crls", e);
		}
    }
    
    /**
     * Returns null for a null encoding; otherwise the bytes must decode to an ASN.1 SEQUENCE,
     * because both callers cast the result to ASN1Sequence.
     */
    private static DERObject parseAsn1(byte[] b) throws IOException {
    	if(b == null) {
    		return null;
    	}
        return ASN1Sequence.getInstance(b);
    }
    
    /**
     * 수신자 인증서를 등록한다.
     * @param envCert 수신자 인증서
     * @throws IllegalArgumentException 인증서에서 키 알고리즘 정보를 추출할 수 없을 경우
     */
    public void addRecipient(X509Certificate envCert) throws IllegalArgumentException {
        // The Recipient constructor extracts the key algorithm at once, so a certificate whose TBS
        // structure cannot be parsed is rejected here rather than during generation.
        recipients.add(new Recipient(envCert));
    }

	/**
	 * Digest algorithm identifiers for the digestAlgorithms set always carry an explicit NULL
	 * parameter.
	 */
	private static AlgorithmIdentifier makeAlgId(String oid) throws IOException {
    	return new AlgorithmIdentifier(new DERObjectIdentifier(oid), new DERNull());
    }

	/**
	 * SignedAndEnvelopedData를 생성한다.
	 * @param content 암호화할 컨텐츠
     * @see #generateHsm(CMSProcessable)
	 * @return SignedAndEnvelopedData
	 * @throws CMSException
	 */
    public PKCS7SignedAndEnvelopedData generate(CMSProcessable content) throws CMSException {
        ASN1EncodableArray recipientInfos = new ASN1EncodableArray();
		BERConstructedOctetString enccmsbyte;
		// Content is encrypted first; symEncrypt initializes the shared cipher, and if it fails
		// nothing else is built.
		try {
			byte[] data = symEncrypt(content);
			enccmsbyte = new BERConstructedOctetString(data);
		} catch (Exception e) {
			throw new CMSException("PKCS#7 signedAndEnvelopedData encrypt content fail - " + e.getMessage(), e.getCause());
		}
        Recipient         recipient;
        
        Iterator it = recipients.iterator();
        
        // Each recipient receives the same content key encrypted under its certificate's public
        // key, in registration order; the first failure aborts the whole call.
        while (it.hasNext()) {
        	recipient = (Recipient)it.next();
        	try {
        		recipientInfos.add(recipient.toRecipientInfo(contentKey, provider));
        	} catch (Exception e) {
        		throw new CMSException("PKCS#7 signedAndEnvelopedData add recipient fail - " + e.getMessage(), e.getCause());
        	}
		}

        // Signer information
        ASN1EncodableArray childArr = new ASN1EncodableArray();
        ASN1EncodableArray	digestAlgId = new ASN1EncodableArray();
        Signer signer;

        // The content type defaults to signedData and falls back to data whenever the content
        // bytes do not parse as a SignedData, including when getContent does not return a byte
        // array. The chosen type goes into the EncryptedContentInfo and, for signers with signed
        // attributes, into their contentType attribute.
        DERObjectIdentifier contentType = PKCSObjectIdentifiers.signedData;

        // content type check: SignedData content or plain data
        try {
        	SignedData.getInstance(ASN1Sequence.getInstance((byte[])content.getContent()));
        } catch (Exception e) {
        	contentType = PKCSObjectIdentifiers.data;
        }
        // For each signer, the digest algorithm entry is added before its SignerInfo; toSignerInfo
        // signs with the private key and encrypts the signature with the content key, using the
        // provider given to setCipher.
        for (it = signers.iterator(); it.hasNext();) {
		  	  	signer = (Signer)it.next();
		  	  	try {
			  	  	digestAlgId.add(makeAlgId(signer.digestOid));
			  	  	childArr.add(signer.toSignerInfo(contentType, content, provider));
		  	  	} catch (Exception e) {
		  	  		throw new CMSException("PKCS#7 signedAndEnvelopedData add signerInfo fail - " + e.getMessage(), e.getCause());
		  	  	}
        }

        DERSet certSet = null;
        // An empty certificate or CRL list produces a null set, which leaves that optional field
        // out of the structure.
        if (certificates.size() != 0) {
			ASN1EncodableArray array = new ASN1EncodableArray();
			Iterator iter = certificates.iterator();
			while (iter.hasNext()) {
			    array.add((DEREncodable) iter.next());
			}
			certSet = new DERSet(array);
		}
		DERSet crlSet = null;
		if (crls.size() != 0) {
			ASN1EncodableArray array = new ASN1EncodableArray();
			Iterator iter = crls.iterator();
			while (iter.hasNext()) {
				array.add((DEREncodable) iter.next());
			}
			crlSet = new DERSet(array);
		}
		
		// Assembles the recipientInfos, digest algorithms, encrypted content, optional
		// certificates and CRLs, and signerInfos; the content key is returned alongside the
		// structure.
		SignedAndEnvelopedData envData = new SignedAndEnvelopedData(
		    new DERSet(recipientInfos),
		    new DERSet(digestAlgId),
		    new EncryptedContentInfo(contentType,
		    		contentAlgId,
		    		enccmsbyte),
		    certSet,
		    crlSet,
		    new DERSet(childArr));

		return new PKCS7SignedAndEnvelopedData(envData, contentKey);
    }
    
	/**
	 * SignedAndEnvelopedData를 생성한다. HSM에서 생성된 정보를 사용.
	 * @param content 암호화할 컨텐츠
     * @see #generate(CMSProcessable)
	 * @return SignedAndEnvelopedData
	 * @throws CMSException
	 */
    public PKCS7SignedAndEnvelopedData generateHsm(CMSProcessable content) throws CMSException {
        // Follows generate step for step. The difference is that each SignerInfo comes from
        // toSignerInfoPrecomputed, so the content is never digested or signed here and signers
        // need no private key.
        ASN1EncodableArray recipientInfos = new ASN1EncodableArray();
		BERConstructedOctetString enccmsbyte;
		try {
			byte[] data = symEncrypt(content);
			enccmsbyte = new BERConstructedOctetString(data);
		} catch (Exception e) {
			throw new CMSException("PKCS#7 signedAndEnvelopedData encrypt content fail - " + e.getMessage(), e.getCause());
		}
        Recipient         recipient;
        
        Iterator it = recipients.iterator();
        
        while (it.hasNext()) {
        	recipient = (Recipient)it.next();
        	try {
        		recipientInfos.add(recipient.toRecipientInfo(contentKey, provider));
        	} catch (Exception e) {
        		throw new CMSException("PKCS#7 signedAndEnvelopedData add recipient fail - " + e.getMessage(), e.getCause());
        	}
		}

        // Signer information
        ASN1EncodableArray childArr = new ASN1EncodableArray();
        ASN1EncodableArray	digestAlgId = new ASN1EncodableArray();
        Signer signer;

        // The content type is chosen exactly as in generate, but here it only ends up in the
        // EncryptedContentInfo, because precomputed SignerInfos carry no signed attributes.
        DERObjectIdentifier contentType = PKCSObjectIdentifiers.signedData;

        // content type check: SignedData content or plain data
        try {
        	SignedData.getInstance(ASN1Sequence.getInstance((byte[])content.getContent()));
        } catch (Exception e) {
        	contentType = PKCSObjectIdentifiers.data;
        }
        for (it = signers.iterator(); it.hasNext();) {
		  	  	signer = (Signer)it.next();
		  	  	try {
			  	  	digestAlgId.add(makeAlgId(signer.digestOid));
			  	  	childArr.add(signer.toSignerInfoPrecomputed());
		  	  	} catch (Exception e) {
		  	  		throw new CMSException("PKCS#7 signedAndEnvelopedData add signerInfo fail - " + e.getMessage(), e.getCause());
		  	  	}
        }

        DERSet certSet = null;
        if (certificates.size() != 0) {
			ASN1EncodableArray array = new ASN1EncodableArray();
			Iterator iter = certificates.iterator();
			while (iter.hasNext()) {
			    array.add((DEREncodable) iter.next());
			}
			certSet = new DERSet(array);
		}
		DERSet crlSet = null;
		if (crls.size() != 0) {
			ASN1EncodableArray array = new ASN1EncodableArray();
			Iterator iter = crls.iterator();
			while (iter.hasNext()) {
				array.add((DEREncodable) iter.next());
			}
			crlSet = new DERSet(array);
		}
		
		SignedAndEnvelopedData envData = new SignedAndEnvelopedData(
		    new DERSet(recipientInfos),
		    new DERSet(digestAlgId),
		    new EncryptedContentInfo(contentType,
		    		contentAlgId,
		    		enccmsbyte),
		    certSet,
		    crlSet,
		    new DERSet(childArr));

		return new PKCS7SignedAndEnvelopedData(envData, contentKey);
    }
    
    /**
     * 대칭키 암호화 수행
     * @param rawContent 암호화할 컨텐츠
     * @return 암호화된 데이터
     * @throws Exception
     */
    public byte[] symEncrypt(CMSProcessable rawContent) throws Exception {
        byte[] byteOut = null;
        ByteArrayOutputStream baos = null;
        CipherOutputStream cOut = null;

        try {
        	// Reinitialized on every call with the same key and parameters, so the content and
        	// each signature are encrypted independently under identical settings; before
        	// setCipher has run, cipher is null and this line throws.
        	cipher.init(Cipher.ENCRYPT_MODE, contentKey, algParams);
            baos = new ByteArrayOutputStream();
            cOut = new CipherOutputStream(baos, cipher);
            // The content is streamed through the cipher into memory; closing cOut runs the
            // cipher's final step, so the last padded block is in baos only after close.
            rawContent.write(cOut);
            cOut.close();
            byteOut = baos.toByteArray();
        } catch (Exception e) {
        	throw e;
        } finally {
	        // Closing again here matters only when an exception was thrown earlier; any error from
	        // these closes is dropped, so it cannot replace the original exception.
	        if(cOut != null) {
				try {
					cOut.close();
				} catch (Exception ignored) {
				}
	        }
	        
            if(baos != null) {
				try {
					baos.close();
				} catch (Exception ignored) {
				}
            }
        }
        
        return byteOut;
    }

    /**
     * Holds one signer's settings: either a private key for signing in toSignerInfo, or
     * precomputed signature bytes for toSignerInfoPrecomputed, plus the digest and signature
     * algorithm OIDs and optional attribute tables. Being an inner class, it calls the outer
     * symEncrypt and so uses the shared content key.
     */
    final class Signer {
    	/**
    	 * Package-visible so the generators can build the digestAlgorithms entry for this signer.
    	 */
    	String              digestOid;
    	private String      signatureOid;
        private X509Certificate   certificate;    
        private PrivateKey        privateKey;
        private AttributeTable 	  signedAttributes;
        private AttributeTable 	  unsignedAttributes;
		/**
		 * Set only by the constructors that take signature bytes; null for key-based signers.
		 */
		private byte[]				 signature;

        Signer(
            PrivateKey        privateKey,
            X509Certificate   certificate,
            String			digestOid,
            String			signatureOid)
        {
            this.privateKey      = privateKey;
            this.certificate     = certificate;
            this.digestOid = digestOid;
            this.signatureOid = signatureOid;
        }
        
        Signer(
            PrivateKey        privateKey,
            X509Certificate   certificate,
            String			digestOid,
            String			signatureOid,
            AttributeTable signedAttr,
            AttributeTable unsignedAttr)
        {
            this.privateKey      = privateKey;
            this.certificate     = certificate;
            this.digestOid = digestOid;
            this.signatureOid = signatureOid;
            this.signedAttributes = signedAttr;
            this.unsignedAttributes = unsignedAttr;
        }

    	/////////////////////////// Hsm용 Signer
		Signer(byte[] sig, X509Certificate cert, String digestOID, String encOID) {
			this(sig, cert, digestOID, encOID, null, null);
		}
		
		/**
		 * Leaves privateKey null; either attribute table may be null, in which case that kind of
		 * attribute is not written.
		 */
		Signer(byte[] sig, X509Certificate cert, String digestOID, String encOID,
				AttributeTable signedAttr, AttributeTable unsignedAttr) {
			this.signature = sig;
			this.certificate = cert;
			this.digestOid = digestOID;
			this.signatureOid = encOID;
			this.signedAttributes = signedAttr;
			this.unsignedAttributes = unsignedAttr;
		}
		
		/**
		 * Maps the five known digest OIDs to JCA names. Any other OID is returned unchanged and
		 * passed to getInstance as a dotted string, which works only if the provider registers it
		 * as an alias. Example: the sha256 OID with rsaEncryption gives the Signature name
		 * SHA256withRSA.
		 */
		private String getDigestAlgName() {
			String digestOID = digestOid;
			if(CMSObjectIdentifiers.md5.getId().equals(digestOID)) {
				return "MD5";
			}

			if(CMSObjectIdentifiers.sha1.getId().equals(digestOID)) {
				return "SHA1";
			}

			if(CMSObjectIdentifiers.sha256.getId().equals(digestOID)) {
				return "SHA256";
			}

			if(CMSObjectIdentifiers.sha384.getId().equals(digestOID)) {
				return "SHA384";
			}

			if(CMSObjectIdentifiers.sha512.getId().equals(digestOID)) {
				return "SHA512";
			}
			
			return digestOID;
		}
		
		/**
		 * Only rsaEncryption is translated; any other OID goes into the signature algorithm name
		 * as its dotted string.
		 */
		private String getKeyAlgName() {
			String encOID = signatureOid;
			if(PKCSObjectIdentifiers.rsaEncryption.getId().equals(encOID)) {
				return "RSA";
			}

			return encOID;
		}

        final SignerInfo toSignerInfo(
        	DERObjectIdentifier		contentType,
			CMSProcessable			content,
			String					provider
            ) throws IOException, SignatureException,
            CertificateEncodingException, InvalidKeyException, NoSuchProviderException, NoSuchAlgorithmException, CMSException
        {
        	AlgorithmIdentifier digAlgId;
        	AlgorithmIdentifier encAlgId;
        	
        	// Both identifiers carry an explicit NULL parameter and reuse the stored OIDs
        	// unchanged.
        	digAlgId = new AlgorithmIdentifier(new DERObjectIdentifier(digestOid), new DERNull());
        	encAlgId = new AlgorithmIdentifier(new DERObjectIdentifier(signatureOid), new DERNull());
        	
            DERSet            sAttr = null;
            DERSet            unsAttr = null;
            byte[]            contentDigest = null;
            MessageDigest     dig = null;

    		Signature			sig;

    		if (provider != null) {
    			sig = Signature.getInstance(getDigestAlgName() + "with" + getKeyAlgName(), provider);
    			dig = MessageDigest.getInstance(getDigestAlgName(), provider);
    		} else {
    			sig = Signature.getInstance(getDigestAlgName() + "with" + getKeyAlgName());
    			dig = MessageDigest.getInstance(getDigestAlgName());
    		}
    		
            // digest the content
    		if (content != null) {
    			content.write(new MessageDigestStream(dig));
    			contentDigest = dig.digest();
    		}

            // initSign has to come before the update calls below.
            sig.initSign(privateKey);

            // With signed attributes, the signature covers the DER encoding of the attribute set
            // rather than the content. contentType and signingTime are taken from the caller's
            // table when present, otherwise built from the detected content type and the current
            // time. messageDigest is always the freshly computed digest, and every other caller
            // attribute is appended after these.
            if (signedAttributes != null) {
                ASN1EncodableArray	attr = new ASN1EncodableArray();

                if (signedAttributes.get(PKCSObjectIdentifiers.pkcs_9_at_contentType) == null) {
                    attr.add(new Attribute(PKCSObjectIdentifiers.pkcs_9_at_contentType, new DERSet(contentType)));
                } else {
                    attr.add(signedAttributes.get(PKCSObjectIdentifiers.pkcs_9_at_contentType));
                }

                if (signedAttributes.get(PKCSObjectIdentifiers.pkcs_9_at_signingTime) == null) {
                    attr.add(new Attribute(PKCSObjectIdentifiers.pkcs_9_at_signingTime, new DERSet(new Time(new Date()))));
                } else {
                    attr.add(signedAttributes.get(PKCSObjectIdentifiers.pkcs_9_at_signingTime));
                }
                                
                attr.add(new Attribute(PKCSObjectIdentifiers.pkcs_9_at_messageDigest, new DERSet(new DEROctetString(contentDigest))));
                                
                // The three standard attributes are removed before copying, so a caller-supplied
                // messageDigest is never emitted next to the computed one, and contentType and
                // signingTime each appear once.
                Hashtable t = signedAttributes.toHashtable();
                t.remove(PKCSObjectIdentifiers.pkcs_9_at_contentType);
                t.remove(PKCSObjectIdentifiers.pkcs_9_at_signingTime);
                t.remove(PKCSObjectIdentifiers.pkcs_9_at_messageDigest);

                Iterator it = t.values().iterator();

                while (it.hasNext()) {
                    attr.add(Attribute.getInstance(it.next()));
                }
                t.clear();
                
                // The same DERSet object is both encoded for signing and stored in the SignerInfo,
                // so the signed bytes are the encoding of exactly the set that is emitted.
                sAttr = new DERSet(attr);

                ByteArrayOutputStream  bOut = new ByteArrayOutputStream();
                DEROutputStream        aOut = new DEROutputStream(bOut);
                aOut.writeObject(sAttr);

                // sign the attributes
                sig.update(bOut.toByteArray());
                
                aOut.close();
                bOut.close();
            } else {
                // Without signed attributes, the raw content bytes are signed directly, which
                // requires getContent to return a byte array.
                sig.update((byte[])content.getContent());
            }

            // Unsigned attributes are copied as given and are not covered by the signature.
            if (unsignedAttributes != null) {
                Hashtable	t = unsignedAttributes.toHashtable();
                Iterator	it = t.values().iterator();
                ASN1EncodableArray	attr = new ASN1EncodableArray();
                        
                while (it.hasNext()) {
                    attr.add(Attribute.getInstance(it.next()));
                }
                t.clear();				
                        
                unsAttr = new DERSet(attr);
            }

			// The raw signature is wrapped as processable content and encrypted with the shared
			// content key, and the ciphertext becomes the encryptedDigest field, so a reader needs
			// the content key to recover the signature.
			CMSProcessableByteArray      buf = new CMSProcessableByteArray(sig.sign());
			
			byte[] symEncData = null;
			try {
				symEncData = symEncrypt(buf);
			} catch (Exception e) {
				throw new CMSException("PKCS#7 signedAndEnvelopedData encrypt signature fail - " + e.getMessage(), e.getCause());
			}

            // The signer is identified by the issuer name parsed from its certificate's TBS part
            // and by its serial number.
            return new SignerInfo(
                new SignerIdentifier(new IssuerAndSerialNumber(TBSCertificateStructure.getInstance(ASN1Sequence.getInstance(certificate.getTBSCertificate())).getIssuer(), certificate.getSerialNumber())),
            	digAlgId,
                sAttr,
    			encAlgId,
    			new DEROctetString(symEncData),
                unsAttr);
        }
        
        // 서명값을 기반으로 SignerInfo를 생성하는 메소드(HSM 사용)
        final SignerInfo toSignerInfoPrecomputed() throws CertificateEncodingException, IOException, CMSException {
        	// Uses the stored OIDs and signature bytes as given: nothing is digested or signed
        	// here, and no signed attributes are built, so sAttr stays null.
        	AlgorithmIdentifier digAlgId;
        	AlgorithmIdentifier encAlgId;
        	
        	digAlgId = new AlgorithmIdentifier(
        			new DERObjectIdentifier(digestOid),
        			new DERNull());
        	
        	encAlgId = new AlgorithmIdentifier(
        			new DERObjectIdentifier(signatureOid),
        			new DERNull());
            
        	DERSet		sAttr = null;
        	DERSet		unsAttr = null;

            if (unsignedAttributes != null) {
                Hashtable	t = unsignedAttributes.toHashtable();
                Iterator	it = t.values().iterator();
                ASN1EncodableArray	attr = new ASN1EncodableArray();
                        
                while (it.hasNext()) {
                    attr.add(Attribute.getInstance(it.next()));
                }
                t.clear();				
                        
                unsAttr = new DERSet(attr);
            }
            
            // The precomputed signature is encrypted under the content key in the same way as a
            // locally produced one, so both paths yield the same encryptedDigest form.
            CMSProcessableByteArray buf = new CMSProcessableByteArray(signature);
            
            byte[] symEncData = null;
			try {
				symEncData = symEncrypt(buf);
			} catch (Exception e) {
				throw new CMSException("PKCS#7 signedAndEnvelopedData encrypt signature fail - " + e.getMessage(), e.getCause());
			}
            
        	return new SignerInfo(
                	new SignerIdentifier(
                			new IssuerAndSerialNumber(
                					TBSCertificateStructure.getInstance(ASN1Sequence.getInstance(certificate.getTBSCertificate())).getIssuer(),
            						certificate.getSerialNumber())),
        			digAlgId,
        			sAttr,
        			encAlgId,
        			new DEROctetString(symEncData),
        			unsAttr);
        }
    }

    /**
     * Key transport entry for one recipient certificate: the public key and its algorithm
     * identifier are read once in the constructor and used by toRecipientInfo to encrypt the
     * content key.
     */
    final class Recipient {
        private X509Certificate certificate;
        private PublicKey publicKey;
        private AlgorithmIdentifier keyAlgId;

        Recipient(X509Certificate certificate) {
            this.certificate = certificate;
            publicKey = certificate.getPublicKey();
            
            try {
            	// The algorithm identifier comes from the SubjectPublicKeyInfo and is reused both
            	// to choose the key cipher and as the key encryption algorithm in the output.
            	keyAlgId = TBSCertificateStructure.getInstance(
                    		ASN1Sequence.getInstance(certificate.getTBSCertificate())).getSubjectPublicKeyInfo().getAlgorithmId();
            } catch (IOException ex) {
                throw new IllegalArgumentException("can't extract key algorithm from this cert");
            } catch (CertificateEncodingException ex) {
                throw new IllegalArgumentException("can't extract tbs structure from this cert");
            }
        }

        final RecipientInfo toRecipientInfo(SecretKey contKey, String provider) throws IOException, GeneralSecurityException {
        	Cipher       keyCipher;

        	// The cipher is looked up by the algorithm name derived from the key algorithm OID,
        	// from the same provider as the content cipher.
        	keyCipher = Cipher.getInstance(keyAlgId.getObjectId().getAlgName(), provider);

        	DEROctetString encryptedKey = null;

        	if (publicKey != null) {
        		// The content key's encoded bytes are encrypted whole, in a single doFinal, under
        		// the recipient's public key.
        		byte[] keyBytes = contKey.getEncoded();
        		keyCipher.init(Cipher.ENCRYPT_MODE, publicKey);
        		encryptedKey = new DEROctetString(keyCipher.doFinal(keyBytes));

        		if (certificate != null) {
        			IssuerAndSerialNumber   encSid;
        			TBSCertificateStructure tbsCert = TBSCertificateStructure.getInstance(
        					ASN1Sequence.getInstance(certificate.getTBSCertificate()));
        			// The recipient is identified by issuer and serial number from its
        			// certificate, the same way signers are identified.
        			encSid = new IssuerAndSerialNumber(tbsCert.getIssuer(), certificate.getSerialNumber());

        			return new RecipientInfo(new KeyTransRecipientInfo(
        					new RecipientIdentifier(encSid),
        					keyAlgId,
        					encryptedKey));
        		}
        		return new RecipientInfo(new KeyTransRecipientInfo(
        				new RecipientIdentifier((ASN1OctetString) null),
        				keyAlgId,
        				encryptedKey));
        	}

        	keyCipher.init(Cipher.WRAP_MODE, (Key)null);
        	encryptedKey = new DEROctetString(keyCipher.wrap(contKey));
        	return new RecipientInfo(new KEKRecipientInfo(null, keyAlgId, encryptedKey));
        }
    }
    
    /**
     * Adapts a MessageDigest to an OutputStream so CMSProcessable.write can feed content into the
     * digest without buffering it; the bytes go nowhere else.
     */
    static final class MessageDigestStream extends OutputStream {
    	private MessageDigest digest;
    	
		public MessageDigestStream(MessageDigest digest) {
			this.digest = digest;
		}
		
		@Override
		public final void write(byte[] b, int off, int len) throws IOException {
			digest.update(b, off, len);
		}

		@Override
		public final void write(int byteVal) throws IOException {
			// Only the low eight bits of the int are digested; for example, 0x1FF feeds the byte
			// 0xFF.
			digest.update((byte)byteVal);
		}
	}
}
