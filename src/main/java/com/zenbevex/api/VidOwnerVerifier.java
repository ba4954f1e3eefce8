/*
 * Confirms that an SSN owns a VID by rebuilding the VID and comparing it with the stored one. The
 * vid bytes are decoded as an OCTET STRING that wraps GeneralNames. The first general name must be
 * a kisa-identifyData sequence, and the first kisa-vid attribute in its user info supplies a hash
 * algorithm and the stored virtual ID. hashContent must be assigned before verifyOwner is called.
 * verifiedSsn is left non-null only after a successful match.
 */
package com.zenbevex.api;

import com.zenbevex.asn1.ASN1Null;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1Set;
import com.zenbevex.asn1.DERNull;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.DERTaggedObject;
import com.zenbevex.asn1.cms.AttributeTypeAndValue;
import com.zenbevex.asn1.kisa.KISAHashContent;
import com.zenbevex.asn1.kisa.KISAIdentifyData;
import com.zenbevex.asn1.kisa.KISAObjectIdentifiers;
import com.zenbevex.asn1.kisa.KISAVId;
import com.zenbevex.asn1.x509.GeneralNames;
import com.zenbevex.jce.provider.zenbevexProvider;
import com.zenbevex.util.Strings;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Iterator;

/**
 *  VID로부터 VID 소유자를 확인하기 위해 VID 생성정보를 이용하여 VID를 재생성한 후 VID와 비교하여 유효성을 확인하는 클래스
 */
final class VidOwnerVerifier {

//	======================================================================
//	Data members
//	======================================================================
	static ASN1Null NULL_VALUE = new DERNull();

    /**
     * Holds the SSN passed to verifyOwner. When it is non-null, it temporarily replaces the idn
     * inside hashContent while hashing.
     */
    private String overrideSsn = null;

	String verifiedSsn = null;
	ASN1Set attributes = null;
	private byte[] vid = null;
	KISAHashContent hashContent = null;
	
//	======================================================================
//	Constructor
//	======================================================================
	/**
	 * 생성자
	 */
	protected VidOwnerVerifier(ASN1Set attributes, byte[] vid) {
		this.attributes = attributes;
		this.vid = vid;
	}
	
//	======================================================================
//	Verify
//	======================================================================
	/**
	 * VID를 이용하여 VID 소유자를 확인한다.
	 */
	protected final void verifyOwner(String ssn) throws VerifyOwnerException {
		// Clears any result from an earlier call, so a failed check never leaves a stale verified
		// SSN.
		verifiedSsn = null;
        overrideSsn = ssn;

		if (hashContent == null)
			throw new VerifyOwnerException("kisa hash content가 설정되지 않음", 38);

		if (vid == null)
			throw new VerifyOwnerException("VID가 설정되지 않음", 38);
		// Saved so the finally block can restore hashContent, which this method mutates when an
		// override is given.
		String idn_orig = hashContent.getIdn();
		
		try {
			// SubjectAltName 확장 필드(KISA-VID)에서 VID 생성정보를 읽는다. 
			// VID 생성정보를 이용하여 VID를 재생성하고 기존 VID와 비교한다. 
			ASN1OctetString default_gn = ASN1OctetString.getInstance(ASN1Sequence.getInstance(vid));
			// The octet string's contents are parsed again as GeneralNames, and only the name at
			// index 0 is examined.
			GeneralNames alt_names = GeneralNames.getInstance(ASN1Sequence.getInstance(default_gn.getOctets()));
			// If the name is not a sequence, the cast throws. That exception is wrapped below with
			// code 38.
			ASN1Sequence identify_data = (ASN1Sequence) alt_names.getGeneralName(0).getName();

			if (!((DERObjectIdentifier)(identify_data.getObjectAt(0))).equals(KISAObjectIdentifiers.kisa_identifyData))
				throw new VerifyOwnerException("kisa-identifyData OID 오류 : " + ((DERObjectIdentifier)identify_data.getObjectAt(0)).getId(), 38);

			// Element 1 must be a tagged object wrapping the KISAIdentifyData structure.
			KISAIdentifyData kisa_id_data = KISAIdentifyData.getInstance(((DERTaggedObject)(identify_data.getObjectAt(1))).getObject());
			ASN1Sequence user_info = kisa_id_data.getUserInfo();

			// 별도로 설정된 SSN이 있으면 HashContent의 SSN을 대체한다.
            if (this.overrideSsn != null)
                hashContent.setIdn(this.overrideSsn);
			String ssn_raw = hashContent.getIdn();
            
			DERObjectIdentifier kisa_vid_dsc = KISAObjectIdentifiers.kisa_vid;
			Iterator enum_usrinfo = user_info.getObjects();
			AttributeTypeAndValue attrib = null;
			
			// 첫 번째 KISA-VID 속성으로만 비교한다.
			while (enum_usrinfo.hasNext()) {
				attrib = AttributeTypeAndValue.getInstance(enum_usrinfo.next());
				if (attrib.getAttrType().equals(kisa_vid_dsc)) {
					KISAVId kisa_vid = KISAVId.getInstance(attrib.getAttrValues());
					MessageDigest messageDigest = MessageDigest.getInstance(kisa_vid.getHashAlgorithm().getObjectId().getId(), zenbevexProvider.PROVIDER);
					byte[] vid_value = kisa_vid.getVitualID();
					// The expected VID is the hash of the hash of hashContent's DER encoding,
					// computed with the attribute's own algorithm.
					messageDigest.update(hashContent.getDERObject().getEncoded());
					byte [] check_digest = messageDigest.digest();
					messageDigest.reset();
					messageDigest.update(check_digest);
					if(Arrays.equals(vid_value, messageDigest.digest())) {
						if (this.overrideSsn != null)
							verifiedSsn = this.overrideSsn;
						else
							verifiedSsn = ssn_raw;
						return;	//성공...
					}

					// The message names which SSN source was hashed and masks it before reporting.
					String err_msg;
                    if (this.overrideSsn != null)
                        err_msg = "별도로 설정된 SSN 오류 : " + Strings.maskSsn(this.overrideSsn); 
                    else
                        err_msg = "HashContent 내의 SSN 오류 : " + Strings.maskSsn(ssn_raw); 
                    
					// Only the first kisa-vid attribute decides the result. A mismatch throws code
					// 37 without looking at any later attributes.
					throw new VerifyOwnerException(err_msg, 37);
				}
			}
			
		} catch (VerifyOwnerException ve) {
			// Rethrown as is, so the specific codes 37 and 38 are not rewrapped by the generic
			// catch below.
			throw ve;
		} catch (Exception e) {
			// Decoding errors, failed casts and unknown digest algorithms all become code 38, with
			// the cause kept.
			throw new VerifyOwnerException(e.getMessage(), 38, e);
		} finally {
			// Restores the original idn whether the check succeeded, failed or threw.
			if (this.overrideSsn != null)
				hashContent.setIdn(idn_orig);
		}
		// Reached only when the user info holds no kisa-vid attribute at all.
		throw new VerifyOwnerException("인증서내 SubjectAltName 확장 필드(KISA-VID 부분)에 해당 VID 정보가 없음", 38);
	}
	
}
