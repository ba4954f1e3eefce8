/*
 * Wraps one decoded identity-verification result, either a PersonInfo or a PersonInfoV1, behind a
 * single set of getters so callers need not know which form they got. Every getter checks
 * personInfo first, then personInfoV1, and returns a fixed default when neither is held: null for
 * objects and strings, 1 for the version and CI update, -1 for gender and national info.
 */
package com.zenbevex.api;

import com.zenbevex.asn1.ucpid.PersonInfo;
import com.zenbevex.asn1.ucpid.PersonInfoV1;
import com.zenbevex.asn1.x509.X509Name;

/**
 * UCP-ID 실명인증 결과
 */
public class UcpIdPersonInfoResult {
	/**
	 * Each constructor sets only one of these two fields and no method changes them afterwards, so
	 * at most one is non-null for the object's lifetime.
	 */
	private PersonInfoV1 personInfoV1 = null;
	private PersonInfo	 personInfo = null;

	/**
	 * Passing null here leaves both fields null, so every getter returns its default.
	 */
	public UcpIdPersonInfoResult(PersonInfoV1 personInfoV1) {
		this.personInfoV1 = personInfoV1;
	}
	public UcpIdPersonInfoResult(PersonInfo personInfo) {
		this.personInfo = personInfo;
	}

	/**
	 * 버전 정보
	 * @return 결과가 없으면 1
	 */
	public int getVersion() {
		if (personInfo != null) {
			return personInfo.getVersion();
		}
		if (personInfoV1 != null) {
			return personInfoV1.getVersion();
		}
		// With no result held the version is reported as 1, the same value a PersonInfoV1 would be
		// expected to carry.
		return 1;
	}
	
    /**
     * Nonce
     */
    public byte[] getUcpidNonce() {
		if (personInfo != null) {
			return personInfo.getNonce();
		}
		if (personInfoV1 != null) {
			return personInfoV1.getNonce();
		}
		return null;
    }
    
    /**
     * CP 측에서 전송한 요청번호
     */
    public String getCpRequestNumber() {
		if (personInfo != null) {
			return personInfo.getCpRequestNumber();
		}
		if (personInfoV1 != null) {
			return personInfoV1.getCpRequestNumber();
		}
		return null;
    }
    
    /**
     * 인증서 주체 DN 값
     */
    public X509Name getCertDn() {
		if (personInfo != null) {
			return personInfo.getCertDn();
		}
		if (personInfoV1 != null) {
			return personInfoV1.getCertDn();
		}
        return null;
    }
    
    /**
     * 인증서 주체 DN 값 String
     */
    public String getCertDnString() {
		// Unlike getCertDn, this calls toString on the held DN, so a held result whose DN is null
		// throws NullPointerException here instead of returning null.
		if (personInfo != null) {
			return personInfo.getCertDn().toString();
		}
		if (personInfoV1 != null) {
			return personInfoV1.getCertDn().toString();
		}
        return null;
    }
    
    /**
     * CP 기관코드
     */
    public String getCpCode() {
		if (personInfo != null) {
			return personInfo.getCpCode();
		}
		if (personInfoV1 != null) {
			return personInfoV1.getCpCode();
		}
        return null;
    }
    
    /**
     * CI 값
     */
    public String getCi() {
		if (personInfo != null) {
			return personInfo.getCI();
		}
		if (personInfoV1 != null) {
			return personInfoV1.getCI();
		}
        return null;
    }
    
    /**
     * DI 값
     */
    public String getDi() {
		if (personInfo != null) {
			return personInfo.getDI();
		}
		if (personInfoV1 != null) {
			return personInfoV1.getDI();
		}
        return null;
    }
    
    /**
     * 실명 값
     */
    public String getRealName() {
		if (personInfo != null) {
			return personInfo.getRealName();
		}
		if (personInfoV1 != null) {
			return personInfoV1.getRealName();
		}
        return null;
    }
    
    /**
     * 성별 값
     * @return  결과가 없으면 -1 
     */
    public int getGender() {
		if (personInfo != null) {
			return personInfo.getGender();
		}
		if (personInfoV1 != null) {
			return personInfoV1.getGender();
		}
        return -1;
    }
    
    /**
     * 국적 정보
     * @return  결과가 없으면 -1 
     */
    public int getNationalInfo() {
		if (personInfo != null) {
			return personInfo.getNationalInfo();
		}
		if (personInfoV1 != null) {
			return personInfoV1.getNationalInfo();
		}
        return -1;
    }
    
    /**
     * 생년월일 값
     * 결과가 없으면 null 
     */
    public String getBirthDate() {
		if (personInfo != null) {
			return personInfo.getBirthDate();
		}
		if (personInfoV1 != null) {
			return personInfoV1.getBirthDate();
		}
        return null;
    }
    
    /**
     * CI UPDATE 정보
     * @return  PersonInfo 가 없으면 1
     */
    public int getCIUpdate() {
		// Only PersonInfo carries the CI update flag and CI2, so a result built from PersonInfoV1
		// gets 1 here and null from getCI2.
		if (personInfo != null) {
			return personInfo.getCIUpdate();
		}
        return 1;
    }
    
    /**
     * CI2 값
     */
    public String getCI2() {
		if (personInfo != null) {
			return personInfo.getCI2();
		}
        return null;
    }


}
