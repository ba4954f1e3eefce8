/*
 * Holds one user's login and certificate credentials plus registration numbers; UserInfoMgr fills
 * one instance from each user element of the user info XML.
 */
package com.branotra.agent.user;

/**
 * UserInfo 클래스<br>
 * 사용자정보를 담기 위한 변수 선언 및 getter, setter 함수 선언<br>
 */
public class UserInfo {
	/** 사용자아이디 */
	private String userId = null;
	/** 사용자비밀번호 */
	private String userPw = null;
	/** 사용자인증서비번 */
	private String certPw = null;
	/** 사용자인증서식별 ID */
	private String certDn = null;
	/** 사용자인증서 만기일, 예)20110531 */
	private String certExpireDate = null;
	/** 사업자번호 */
	private String bizRegno = null;
	/** 법인등록번호 */
	private String corpRegno = null;

	public String getCertPw() {
		return certPw;
	}

	/**
	 * When IS_PASSWORD_CRYTO is on, UserInfoMgr passes the AES-decrypted value here, so in that
	 * mode the stored password is the decrypted form.
	 */
	public void setCertPw(String certPw) {
		this.certPw = certPw;
	}

	public String getCertDn() {
		return certDn;
	}

	public void setCertDn(String certDn) {
		this.certDn = certDn;
	}

	public String getUserPw() {
		return userPw;
	}

	public void setUserPw(String userPw) {
		this.userPw = userPw;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCertExpireDate() {
		return certExpireDate;
	}

	/**
	 * The XML loader never sets this, so it stays null until UserInfoMgr.setCertExpireDate is
	 * called.
	 */
	public void setCertExpireDate(String certExpireDate) {
		this.certExpireDate = certExpireDate;
	}

	public String getBizRegno() {
		return bizRegno;
	}

	/**
	 * Filled from the CorpNo element with hyphens removed, e.g. "123-45-67890" becomes
	 * "1234567890".
	 */
	public void setBizRegno(String bizRegno) {
		this.bizRegno = bizRegno;
	}

	public String getCorpRegno() {
		return corpRegno;
	}

	public void setCorpRegno(String corpRegno) {
		this.corpRegno = corpRegno;
	}
}
