/*
 * Holds an organisation's registration number, name, representative, address and business type and
 * kind, together with one user's id, management number, name, e-mail, phone and department, all as
 * strings. Null is turned into "" in two places: setters replace a null argument with "", and
 * getters return "" for a field that is still null, as every field is after the no-argument
 * constructor. The longer constructor reuses the eleven-argument one and then sets the department,
 * so both constructors fill fields through the same setters.
 */
package com.fendetra.web;

import java.io.Serializable;

/**
 * 전자세금계산서 관련 가맹점 정보 VO
 */
public class MemberInfoEntity implements Serializable {
	/**
	 * Fields have no initialiser and start null. No serialVersionUID is declared, so the
	 * serialization runtime derives one from the class structure, and changing the members changes
	 * it.
	 */
	private String bizRegno;	// 사업자번호·주민번호
	private String coName;		// 기관명 
	private String repName;		// 대표자명
	private String coAddr;		// 기관 주소
	private String bizType;		// 업태
	private String bizKind;		// 업종
	private String userId;		// 사용자 아이디
	private String userMgntNo;	// 사용자 관리번호
	private String userName;	// 사용자명
	private String emailAddr;	// 이메일주소
	private String telNo;		// 전화번호
	private String deptName;	// 부서명
		
	/**
	 * Leaves every field null until setters are called.
	 */
	public MemberInfoEntity() {
	}

	/**
	 * Routes each argument through its setter so that nulls become "". deptName is not set here
	 * and stays null, which getDeptName reports as "".
	 */
	public MemberInfoEntity(String bizRegno,
							   String coName,
							   String repName,
							   String coAddr,
							   String bizType,
							   String bizKind,
							   String userId,
							   String userMgntNo,
							   String userName,
							   String emailAddr,
							   String telNo) {
		setBizRegno(bizRegno);
		setCoName(coName);
		setRepName(repName);
		setCoAddr(coAddr);
		setBizType(bizType);
		setBizKind(bizKind);
		setUserId(userId);
		setUserMgntNo(userMgntNo);
		setUserName(userName);
		setEmailAddr(emailAddr);
		setTelNo(telNo);
	}

	public MemberInfoEntity(String bizRegno,
							   String coName,
							   String repName,
							   String coAddr,
							   String bizType,
							   String bizKind,
							   String userId,
							   String userMgntNo,
							   String userName,
							   String emailAddr,
							   String telNo,
							   String deptName) {
		// Must come first as a this(...) call; the department is then applied by its setter, with
		// null becoming "".
		this(bizRegno, coName, repName, coAddr, bizType, bizKind, userId, userMgntNo, userName, emailAddr, telNo);
		setDeptName(deptName);
	}

	
	/**
	 * Replaces a null argument with "" before storing it, so after any setter call that field is
	 * never null; for example, setBizRegno(null) stores "".
	 */
	public void setBizRegno(String bizRegno) { bizRegno = (bizRegno == null) ? "" : bizRegno;  this.bizRegno = bizRegno; }
	public void setCoName(String coName) { coName = (coName == null) ? "" : coName; this.coName = coName; }
	public void setRepName(String repName) { repName = (repName == null) ? "" : repName; this.repName = repName; }
	public void setCoAddr(String coAddr) { coAddr = (coAddr == null) ? "" : coAddr; this.coAddr = coAddr; }
	public void setBizType(String bizType) { bizType = (bizType == null) ? "" : bizType; this.bizType = bizType; }
	public void setBizKind(String bizKind) { bizKind = (bizKind == null) ? "" : bizKind; this.bizKind = bizKind; }
	public void setUserId(String userId) { userId = (userId == null) ? "" : userId; this.userId = userId; }
	public void setUserMgntNo(String userMgntNo) { userMgntNo = (userMgntNo == null) ? "" : userMgntNo; this.userMgntNo = userMgntNo; }
	public void setUserName(String userName) { userName = (userName == null) ? "" : userName; this.userName = userName; }
	public void setEmailAddr(String emailAddr) { emailAddr = (emailAddr == null) ? "" : emailAddr; this.emailAddr = emailAddr; }
	public void setTelNo(String telNo) { telNo = (telNo == null) ? "" : telNo; this.telNo = telNo; }
	public void setDeptName(String deptName) { deptName = (deptName == null) ? "" : deptName; this.deptName = deptName; }
	
	/**
	 * The null check only matters for fields never passed through a setter, such as after the
	 * no-argument constructor.
	 */
	public String getBizRegno() { return (bizRegno == null) ? "" : bizRegno; }
	public String getCoName() { return (coName == null) ? "" : coName; }
	public String getRepName() { return (repName == null) ? "" : repName; }
	public String getCoAddr() { return (coAddr == null) ? "" : coAddr; }
	public String getBizType() { return (bizType == null) ? "" : bizType; }
	public String getBizKind() { return (bizKind == null) ? "" : bizKind; }
	public String getUserId() { return (userId == null) ? "" : userId; }
	public String getUserMgntNo() { return (userMgntNo == null) ? "" : userMgntNo; }
	public String getUserName() { return (userName == null) ? "" : userName; }
	public String getEmailAddr() { return (emailAddr == null) ? "" : emailAddr; }
	public String getTelNo() { return (telNo == null) ? "" : telNo; }
	public String getDeptName() { return (deptName == null) ? "" : deptName; }
}
