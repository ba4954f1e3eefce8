/*
 * Holds one tax invoice as a serializable bean of text fields: header codes and serial numbers,
 * four parties, totals and payment splits, four fixed line-item slots and processing status. Each
 * setter turns null into an empty string and trims, except that issue form becomes "R" or "S" and
 * the supply and tax totals become "0" when null or empty; every field starts as an empty string.
 * The party-level setters fan out to the single-field setters, so the same rules hold on either
 * path. Getters return the stored strings unchanged; nothing here parses numbers or dates or
 * checks that amounts add up.
 */
package com.fendetra.web;

import java.io.Serializable;

/**
 * 세금계산서
 *
 */
public class BillOldEntity implements Serializable{

	/**
	 * Each field starts as "" rather than null, so a getter called before any setter returns an
	 * empty string, and no setter here ever stores null.
	 */
	private String bondDocName  = "";		// 채권문서명
	private String bondDocType  = "";		// 채권문서유형
	/**
	 * Stored as the setter receives it after trimming; this class checks no format, length or
	 * uniqueness for the document number.
	 */
	private String bondDocCode  = "";		// 채권문서번호
	private String agncyBizRegno= "";		// 위탁사업자등록번호
	private String agncyCoName  = "";		// 위탁사업자상호
	private String agncyUserId  = "";		// 위탁사용자ID
	/**
	 * The three serial parts are independent fields; nothing joins them or checks that they are
	 * filled together, so one can be set while the others stay "".
	 */
	private String taxSerialNo1 = "";		// 세금계산서일련번호1
	private String taxSerialNo2 = "";		// 세금계산서일련번호2
	private String taxSerialNo3 = "";		// 세금계산서일련번호3
	/**
	 * Only the trimmed text is kept; the general/amended choice in the note is not enforced, so
	 * any string, including "", is accepted.
	 */
	private String docType     	= "";		// 서류구분(일반/수정)
	/**
	 * The setter does not limit this to "001" or "002"; for example " 002 " is stored as "002" and
	 * "9" is stored as "9".
	 */
	private String sendLocation	= "";		// 전송위치(시스템-001,수동-002)
	private String issueDate    = "";		// 작성일자
	private String systemCode   = "";		// 전송시스템코드(BY KESTI:서비스사업자 UID)
	/**
	 * The default named in the note is not applied in code: the field starts as "" and
	 * setIssueType stores whatever trimmed text it gets.
	 */
	private String issueType    = "";		// 발행구분(Default: B2B, 홈텍스발행분: B2C)
	/**
	 * Starts as "" and, once setIssueForm has run, always holds exactly "R" or "S"; a reader
	 * should expect "" for an invoice whose form was never set.
	 */
	private String issueForm   	= "";		// 서식구분(과세(S), 영수(R))
	private String bookVol     	= "";		// 권
	private String bookNo      	= "";		// 호
	private String rmk        	= "";		// 비고
	private String invceTaxKindCd = "";		// 과세구분코드
	private String xmlDocVer   	= "";		// XML문서버젼
	/**
	 * Kept as text so leading zeros survive: "01" stays "01" and is never compared as a number
	 * here.
	 */
	private String calculateMethod = "";	// 산출방법코드(01:일반과세, 02:의제매입)

	//공급자
	private String issueCd	     = "";		// 발행자 코드(공급자: 01, 대리인: 02)
	/**
	 * The supplier block below is filled as a unit by either setSuppInfo overload, which writes
	 * every field in it except suppVidCheck.
	 */
	private String suppUserId    = "";		// 공급자 사용자 ID
	private String suppUserMgntNo= "";		// 공급자 사용자 관리번호(사용자 ID 사업자 인증에 실패한 경우에만 사용)
	private String suppUserName  = "";		// 공급자 사용자명
	private String suppUserEmailAddr = "";	// 공급자 사용자 email주소
	private String suppUserTelNo = "";		// 공급자 사용자 전화번호
	private String suppBizRegno  = "";		// 공급자 사업자등록번호
	private String suppCoName    = "";		// 공급자 상호
	private String suppRepName   = "";		// 공급자 대표자명
	private String suppCoAddr    = "";		// 공급자 주소(사업장/지점 주소 추후 정의)
	private String suppBizType   = "";		// 공급자 업태
	private String suppBizKind   = "";		// 공급자 종목
	/**
	 * Neither setSuppInfo overload touches this flag, so it keeps its earlier value, initially "",
	 * until setSuppVidCheck is called; no Y/N check is made.
	 */
	private String suppVidCheck  = "";		// 공급자 VID 검증 여부(Y-검증, N-미검증)
	//공급받는자
	private String dmndUserId	 = "";		// 요청자 사용자 ID
	/**
	 * The receiver block is written as a unit by either setDmndInfo overload, which covers every
	 * field from dmndUserId through dmndBizKind.
	 */
	private String dmndUserMgntNo= "";		// 요청자 사용자 관리번호
	private String dmndUserName  = "";		// 요청자 사용자명
	private String dmndUserEmailAddr = "";	// 요청자 사용자 email
	private String dmndUserTelNo = "";		// 요청자 사용자 전화번호
	private String dmndBizRegno  = "";		// 요청자 사업자등록번호
	private String dmndCoName    = "";		// 요청자 상호
	private String dmndRepName   = "";		// 요청자 대표자
	private String dmndCoAddr    = "";		// 요청자 사업자주소
	private String dmndBizType   = "";		// 요청자 업태
	private String dmndBizKind   = "";		// 요청자 종목
	//작성자
	private String issueUserId   = "";		// 작성자 사용자 ID
	/**
	 * The writer block is written as a unit by either setIssueInfo overload; issueCd sits outside
	 * this block and is set only by setIssueCd.
	 */
	private String issueUserMgntNo = "";	// 작성자 사용자 관리번호
	private String issueUserName = "";		// 작성자 사용자명
	private String issueUserEmailAddr = "";	// 작성자 사용자 email
	private String issueUserTelNo = "";		// 작성자 사용자 전화번호
	private String issueBizRegno = "";		// 작성자 사업자등록번호
	private String issueCoName   = "";		// 작성자 상호명
	private String issueRepName  = "";		// 작성자 대표자
	private String issueCoAddr   = "";		// 작성자 사업장주소
	private String issueBizType  = "";		// 작성자 업태
	private String issueBizKind  = "";		// 작성자 종목
	//승인자
	private String apprlUserId   = "";		// 승인자 사용자 ID
	/**
	 * Approver fields are written together only by setApprlInfo; unlike the supplier, receiver and
	 * writer roles there is no overload that reads a member entity.
	 */
	private String apprlUserMgntNo = "";	// 승인자 사용자 관리번호
	private String apprlBizRegno = "";		// 승인자 사업자등록번호
	private String apprlCoName   = "";		// 승인자 상호명
	private String apprlRepName  = "";		// 승인자 대표자
	private String apprlCoAddr   = "";		// 승인자 사업장주소
	/**
	 * The fields list kind before type, but setApprlInfo takes type before kind, so match its
	 * arguments by name rather than by this field order.
	 */
	private String apprlBizKind  = "";		// 승인자 종목
	private String apprlBizType  = "";		// 승인자 업태
	private String apprlUserName = "";		// 승인자 사용자명
	private String apprlUserEmailAddr = ""; // 승인자 사용자 email
	private String apprlUserTelNo= "";		// 승인자 사용자 전화번호

	//기본정보
	private String taxinvceMakeDate = "";	// 세금계산서 작성일자(문서 작성일자)
	/**
	 * Stored trimmed with no check that it is "Y" or any other value; an unset value reads as "".
	 */
	private String blankQty  = "";			// 매출처수급사업자 표시 여부(Y::매출처 별도 존재)

	//공급가액
	private String suppTotAmt  = "";		// 공급가액 합계(상품+서비스 : 세액계산서합계)
	/**
	 * Before setVatTotAmt runs this is "", not "0"; the "0" default appears only once the setter
	 * has been called with null or "".
	 */
	private String vatTotAmt   = "";		// 세액합계
	/**
	 * Not derived from suppTotAmt and vatTotAmt; the class keeps the three totals separately and
	 * never checks that they agree.
	 */
	private String totAmt      = "";		// 합계금액
	/**
	 * Cash, check, bill and debt amounts follow the ordinary null-to-"" rule, so an empty payment
	 * amount stays "" rather than becoming "0" as the supply and tax totals do.
	 */
	private String cashAmt     = "";		// 현금
	private String checkAmt    = "";		// 수표
	private String billAmt 	   = "";		// 어음
	private String debtAmt     = "";		// 외상미수금

	//항목(1)
	private String itemDate1      = "";		// 항목일1(YYYYMMDD)
	/**
	 * Line items live in four fixed numbered slots rather than a list, so a fifth item has nowhere
	 * to go without new fields and accessors.
	 */
	private String itemName1      = "";		// 항목명1
	private String itemSpec1      = "";		// 항목규격1
	private String itemQty1       = "";		// 항목수량1
	private String itemUnitSuppAmt1 = "";	// 단가1
	/**
	 * Per-item supply and tax amounts are not summed here; nothing keeps them consistent with
	 * suppTotAmt or vatTotAmt.
	 */
	private String itemSuppAmt1   = "";		// 항목공급가액1
	private String itemVatAmt1    = "";		// 항목세액1
	private String itemRmk1       = "";		// 항목비고1

	//항목(2)
	private String itemDate2      = "";		// 항목일2(YYYYMMDD)
	private String itemName2      = "";		// 항목명2
	private String itemSpec2      = "";		// 항목규격2
	private String itemQty2       = "";		// 항목수량2
	private String itemUnitSuppAmt2 = "";	// 단가2
	private String itemSuppAmt2   = "";		// 항목공급가액2
	private String itemVatAmt2    = "";		// 항목세액2
	private String itemRmk2       = "";		// 항목비고2

	//항목(3)
	private String itemDate3      = "";		// 항목일3(YYYYMMDD)
	private String itemName3      = "";		// 항목명3
	private String itemSpec3      = "";		// 항목규격3
	private String itemQty3       = "";		// 항목수량3
	private String itemUnitSuppAmt3 = "";	// 단가3
	private String itemSuppAmt3   = "";		// 항목공급가액3
	private String itemVatAmt3    = "";		// 항목세액3
	private String itemRmk3       = "";		// 항목비고3

	//항목(4)
	private String itemDate4      = "";		// 항목일4(YYYYMMDD)
	private String itemName4      = "";		// 항목명4
	private String itemSpec4      = "";		// 항목규격4
	private String itemQty4       = "";		// 항목수량4
	private String itemUnitSuppAmt4 = "";	// 단가4
	private String itemSuppAmt4   = "";		// 항목공급가액4
	private String itemVatAmt4    = "";		// 항목세액4
	private String itemRmk4       = "";		// 항목비고4

	//관리항목
	private String svcBizProcCd   = "";		// 처리 결과코드
	/**
	 * State code and state name are separate fields; setting one does not update the other, so
	 * both must be set for them to match.
	 */
	private String stateCd        = "";		// 화면 처리 상태코드
	private String stateNm        = "";		// 화면 처리상태
	private String actvtyReason   = "";		// 거부사유
	private String taxStyle       = "";		// 최고 결재권자의 전자서명
	/**
	 * Stored after trimming; "Y" and "N" are not enforced, so any text passes.
	 */
	private String xmlparsegb     = "";		// 피팅된 xml 파싱여부(Y/N)
	private String bizActor       = "";		// 전송시스템(staxinvoice)

	/**
	 * Copies eleven values from the member entity, in a fixed order, into the String overload
	 * below; a null memberinfo throws NullPointerException at the first getter call, before any
	 * supplier field is written.
	 */
	public void setSuppInfo(MemberInfoEntity memberinfo){
		// Arguments are positional and all Strings, so reordering any getter here would store
		// values in the wrong fields with no compile error; null values from the getters become ""
		// in the per-field setters.
		setSuppInfo(
				 memberinfo.getUserId()
				,memberinfo.getUserMgntNo()
				,memberinfo.getUserName()
				,memberinfo.getEmailAddr()
				,memberinfo.getTelNo()
				,memberinfo.getBizRegno()
				,memberinfo.getCoName()
				,memberinfo.getRepName()
				,memberinfo.getCoAddr()
				,memberinfo.getBizType()
				,memberinfo.getBizKind() );
	}

	/**
	 * Same copy for the receiver role: eleven getters feed setDmndInfo(String...), and a null
	 * memberinfo fails before any receiver field changes.
	 */
	public void setDmndInfo(MemberInfoEntity memberinfo){
		setDmndInfo(
				 memberinfo.getUserId()
				,memberinfo.getUserMgntNo()
				,memberinfo.getUserName()
				,memberinfo.getEmailAddr()
				,memberinfo.getTelNo()
				,memberinfo.getBizRegno()
				,memberinfo.getCoName()
				,memberinfo.getRepName()
				,memberinfo.getCoAddr()
				,memberinfo.getBizType()
				,memberinfo.getBizKind() );
	}

	/**
	 * Same copy for the writer role into setIssueInfo(String...); since all three entity overloads
	 * read the same getters, one member entity can fill supplier, receiver and writer alike.
	 */
	public void setIssueInfo(MemberInfoEntity memberinfo){
		setIssueInfo(
				 memberinfo.getUserId()
				,memberinfo.getUserMgntNo()
				,memberinfo.getUserName()
				,memberinfo.getEmailAddr()
				,memberinfo.getTelNo()
				,memberinfo.getBizRegno()
				,memberinfo.getCoName()
				,memberinfo.getRepName()
				,memberinfo.getCoAddr()
				,memberinfo.getBizType()
				,memberinfo.getBizKind() );
	}

	/**
	 * Every argument goes through its own single-field setter, so passing null for one of them
	 * clears that field to "" rather than keeping its old value, and each value is trimmed as on a
	 * direct call.
	 */
	public void setSuppInfo(
			 String suppUserId
			,String suppUserMgntNo
			,String suppUserName
			,String suppUserEmailAddr
			,String suppUserTelNo
			,String suppBizRegno
			,String suppCoName
			,String suppRepName
			,String suppCoAddr
			,String suppBizType
			,String suppBizKind ){

		//공급자 정보
		setSuppUserId(suppUserId);						// 공급자 사용자 ID
		setSuppUserMgntNo(suppUserMgntNo);				// 공급자 사용자 관리번호
		setSuppUserName(suppUserName);					// 공급자 사용자명
		setSuppUserEmailAddr(suppUserEmailAddr);		// 공급자 사용자 email주소
		setSuppUserTelNo(suppUserTelNo);				// 공급자 사용자 전화번호
		setSuppBizRegno(suppBizRegno);					// 공급자 사업자등록번호
		setSuppCoName(suppCoName);						// 공급자 상호
		setSuppRepName(suppRepName);					// 공급자 대표자명
		setSuppCoAddr(suppCoAddr);						// 공급자 주소(사업장/지점 주소 추후 정의)
		setSuppBizType(suppBizType);					// 공급자 업태
		setSuppBizKind(suppBizKind);					// 공급자 종목
	}

	/**
	 * Like setSuppInfo, this overwrites all eleven receiver fields in one call; a null argument
	 * clears its field to "".
	 */
	public void setDmndInfo(
			 String dmndUserId
			,String dmndUserMgntNo
			,String dmndUserName
			,String dmndUserEmailAddr
			,String dmndUserTelNo
			,String dmndBizRegno
			,String dmndCoName
			,String dmndRepName
			,String dmndCoAddr
			,String dmndBizType
			,String dmndBizKind){

		//요청자 정보
		setDmndUserId(dmndUserId);						// 공급받는자 사용자 ID
		// The value is stored unconditionally; nothing here checks the authentication condition
		// mentioned in the note.
		setDmndUserMgntNo(dmndUserMgntNo);				// 공급받는자 사용자 관리번호(사용자 ID 사업자 인증에 실패한 경우에만 사용)
		setDmndUserName(dmndUserName);					// 공급받는자 사용자명
		setDmndUserEmailAddr(dmndUserEmailAddr);		// 공급받는자 사용자 email주소
		setDmndUserTelNo(dmndUserTelNo);				// 공급받는자 사용자 전화번호
		setDmndBizRegno(dmndBizRegno);					// 공급받는자 사업자등록번호
		setDmndCoName(dmndCoName);						// 공급받는자 상호
		setDmndRepName(dmndRepName);					// 공급받는자 대표자명
		setDmndCoAddr(dmndCoAddr);						// 공급받는자 주소(사업장/지점 주소 추후 정의)
		setDmndBizType(dmndBizType);					// 공급받는자 업태
		setDmndBizKind(dmndBizKind);					// 공급받는자 종목
	}


	/**
	 * Overwrites all eleven writer fields, null arguments becoming ""; it does not touch issueCd,
	 * which has to be set separately.
	 */
	public void setIssueInfo(
			 String issueUserId
			,String issueUserMgntNo
			,String issueUserName
			,String issueUserEmailAddr
			,String issueUserTelNo
			,String issueBizRegno
			,String issueCoName
			,String issueRepName
			,String issueCoAddr
			,String issueBizType
			,String issueBizKind){

		//작성자 정보
		setIssueUserId(issueUserId);				// 작성자 사용자ID
		setIssueUserMgntNo(issueUserMgntNo);		// 작성자 사용자 관리번호
		setIssueUserName(issueUserName);			// 작성자 사용자명
		setIssueUserEmailAddr(issueUserEmailAddr);	// 작성자 사용자 email주소
		setIssueUserTelNo(issueUserTelNo);			// 작성자 사용자 전화번호
		setIssueBizRegno(issueBizRegno);			// 작성자 사업자등록번호
		setIssueCoName(issueCoName);				// 작성자 상호명
		setIssueRepName(issueRepName);				// 작성자 대표자
		setIssueCoAddr(issueCoAddr);				// 작성자 사업장주소
		setIssueBizType(issueBizType);				// 작성자 업태
		setIssueBizKind(issueBizKind);				// 작성자 종목
	}

	//승인자
	public void setApprlInfo(
			 String apprlUserId
			,String apprlUserMgntNo
			,String apprlUserName
			,String apprlUserEmailAddr
			,String apprlUserTelNo
			,String apprlBizRegno
			,String apprlCoName
			,String apprlRepName
			,String apprlCoAddr
			,String apprlBizType
			,String apprlBizKind){

		// Each call below delegates to the single-field setter, so every approver value is trimmed
		// and a null argument clears its field to "" instead of leaving the previous value.
		setApprlUserId(apprlUserId);				// 승인자 사용자 ID
		setApprlUserMgntNo(apprlUserMgntNo);		// 승인자 사용자 관리번호(사용자 ID 사업자 인증에 실패한 경우에만 사용)
		setApprlUserName(apprlUserName);			// 승인자 사용자명
		setApprlUserEmailAddr(apprlUserEmailAddr);	// 승인자 사용자 email
		setApprlUserTelNo(apprlUserTelNo);			// 승인자 사용자 전화번호
		setApprlUserTelNo(apprlUserTelNo);			// 승인자 사용자 전화번호
		setApprlBizRegno(apprlBizRegno);			// 승인자 사업자등록번호
		setApprlCoName(apprlCoName);				// 승인자 상호명
		setApprlRepName(apprlRepName);				// 승인자 대표자
		setApprlCoAddr(apprlCoAddr);				// 승인자 사업장주소
		setApprlBizType(apprlBizType);				// 승인자 업태
		setApprlBizKind(apprlBizKind);				// 승인자 종목
	}

	//채권문서명
	public void setBondDocName(String _bondDocName){
		// Null is swapped for "" before trim() so the call cannot throw; for example null gives ""
		// and "  AB-01 " gives "AB-01", while inner spaces are kept.
		_bondDocName = _bondDocName == null ? "": _bondDocName;
		this.bondDocName = _bondDocName.trim();
	}

	//채권문서유형
	public void setBondDocType(String _bondDocType){
		_bondDocType = _bondDocType == null ? "": _bondDocType;
		this.bondDocType = _bondDocType.trim();
	}

	//채권문서번호
	public void setBondDocCode(String _bondDocCode){
		_bondDocCode = _bondDocCode == null ? "": _bondDocCode;
		this.bondDocCode = _bondDocCode.trim();
	}

	//위탁사업자등록번호
	public void setAgncyBizRegno(String _agncyBizRegno){
		_agncyBizRegno = _agncyBizRegno == null ? "": _agncyBizRegno;
		// Trim removes only leading and trailing whitespace; separators inside a registration
		// number are kept, so hyphenated and unhyphenated forms are stored as different strings.
		this.agncyBizRegno = _agncyBizRegno.trim();
	}

	//위탁사업자상호명
	public void setAgncyCoName(String _agncyCoName){
		_agncyCoName = _agncyCoName == null ? "": _agncyCoName;
		this.agncyCoName = _agncyCoName.trim();
	}

	//위탁사용자ID
	public void setAgncyUserId(String _agncyUserId){
		_agncyUserId = _agncyUserId == null ? "": _agncyUserId;
		this.agncyUserId = _agncyUserId.trim();
	}

	//세금계산서일련번호1
	public void setTaxSerialNo1(String _taxSerialNo1){
		_taxSerialNo1 = _taxSerialNo1 == null ? "": _taxSerialNo1;
		// Kept as text: " 0012 " becomes "0012", so leading zeros survive and no numeric range
		// applies.
		this.taxSerialNo1 = _taxSerialNo1.trim();
	}

	//세금계산서일련번호2
	public void setTaxSerialNo2(String _taxSerialNo2){
		_taxSerialNo2 = _taxSerialNo2 == null ? "": _taxSerialNo2;
		this.taxSerialNo2 = _taxSerialNo2.trim();
	}

	//세금계산서일련번호3
	public void setTaxSerialNo3(String _taxSerialNo3){
		_taxSerialNo3 = _taxSerialNo3 == null ? "": _taxSerialNo3;
		this.taxSerialNo3 = _taxSerialNo3.trim();
	}

	//서류구분(일반/수정)
	public void setDocType(String _docType){
		_docType = _docType == null ? "" : _docType;
		this.docType = _docType.trim();
	}

	//전송위치(시스템-001,수동-002)
	public void setSendLocation(String _sendLocation){
		_sendLocation = _sendLocation == null ? "" : _sendLocation;
		this.sendLocation = _sendLocation.trim();
	}

	//작성일자
	public void setIssueDate(String _issueDate){
		_issueDate = _issueDate == null ? "" : _issueDate;
		// The date is not parsed or validated; any trimmed text, including "", is accepted and
		// returned unchanged by getIssueDate.
		this.issueDate = _issueDate.trim();
	}

	//전송시스템코드(BY KESTI:서비스사업자 UID)
	public void setSystemCode(String _systemCode){
		_systemCode = _systemCode == null ? "" : _systemCode;
		this.systemCode = _systemCode.trim();
	}

	//발행구분(Default: B2B, 홈텍스발행분: B2C)
	public void setIssueType(String _issueType){
		_issueType = _issueType == null ? "" : _issueType;
		this.issueType = _issueType.trim();
	}

	//서식구분(과세(S), 영수(R))
	public void setIssueForm(String _issueForm){

		// Turning null into "" first is what lets the equals calls below run without a
		// NullPointerException.
		_issueForm = _issueForm == null ? "": _issueForm;

		// Matching is exact and case-sensitive with no trim, so only "R" and "S" pass through
		// unchanged, while "r" or " R" fall to the else branch.
		if( _issueForm != null && ( _issueForm.equals("R") || _issueForm.equals("S") ) ){
			this.issueForm = _issueForm;
		}else{
			// Only the exact word "영수" maps to "R"; every other value, including "" from a null
			// input, " R" and "r", becomes "S", so setIssueForm(null) stores "S".
			this.issueForm = _issueForm.equals("영수") ? "R" : "S";
		}
	}

	//권
	public void setBookVol(String _bookVol){
		_bookVol = _bookVol == null ? "" : _bookVol;
		this.bookVol = _bookVol.trim();
	}

	//호
	public void setBookNo(String _bookNo){
		_bookNo = _bookNo == null ? "" : _bookNo;
		this.bookNo = _bookNo.trim();
	}

	//비고
	public void setRmk(String _rmk){
		_rmk = _rmk == null ? "" : _rmk;
		// Only the ends are trimmed; spaces and line breaks inside the remark stay as given.
		this.rmk = _rmk.trim();
	}

	//과세구분코드
	public void setInvceTaxKindCd(String _invceTaxKindCd){
		_invceTaxKindCd = _invceTaxKindCd == null ? "" : _invceTaxKindCd;
		this.invceTaxKindCd = _invceTaxKindCd.trim();
	}

	//XML문서버젼
	public void setXmlDocVer(String _xmlDocVer){
		_xmlDocVer = _xmlDocVer == null ? "" : _xmlDocVer;
		this.xmlDocVer = _xmlDocVer.trim();
	}

	//산출방법코드(01:일반과세, 02:의제매입)
	public void setCalculateMethod(String _calculateMethod){
		_calculateMethod = _calculateMethod == null ? "" : _calculateMethod;
		this.calculateMethod = _calculateMethod.trim();
	}

	//발행자 코드(공급자: 01, 대리인: 02)
	public void setIssueCd(String _issueCd){
		_issueCd = _issueCd == null ? "" : _issueCd;
		// Stored trimmed with no check against "01" or "02"; none of the bulk setters call this,
		// so it is set only by a direct call.
		this.issueCd = _issueCd.trim();
	}

	//공급자 사용자 ID
	public void setSuppUserId(String _suppUserId){
		_suppUserId = _suppUserId == null ? "" : _suppUserId;
		this.suppUserId = _suppUserId.trim();
	}

	//공급자 사용자 관리번호(사용자 ID 사업자 인증에 실패한 경우에만 사용)
	public void setSuppUserMgntNo(String _suppUserMgntNo){
		_suppUserMgntNo = _suppUserMgntNo == null ? "" : _suppUserMgntNo;
		this.suppUserMgntNo = _suppUserMgntNo.trim();
	}

	//공급자 사용자명
	public void setSuppUserName(String _suppUserName){
		_suppUserName = _suppUserName == null ? "" : _suppUserName;
		this.suppUserName = _suppUserName.trim();
	}
	//공급자 사용자 email주소
	public void setSuppUserEmailAddr(String _suppUserEmailAddr){
		_suppUserEmailAddr = _suppUserEmailAddr == null ? "" : _suppUserEmailAddr;
		// The email text is trimmed but not validated; an address without "@" is stored as given.
		this.suppUserEmailAddr = _suppUserEmailAddr.trim();
	}

	//공급자 사용자 전화번호
	public void setSuppUserTelNo(String _suppUserTelNo){
		_suppUserTelNo = _suppUserTelNo == null ? "" : _suppUserTelNo;
		// Digits and separators are kept as given after trimming; no phone format is imposed.
		this.suppUserTelNo = _suppUserTelNo.trim();
	}

	//공급자 사업자등록번호
	public void setSuppBizRegno(String _suppBizRegno){
		_suppBizRegno = _suppBizRegno == null ? "" : _suppBizRegno;
		this.suppBizRegno = _suppBizRegno.trim();
	}

	//공급자 상호
	public void setSuppCoName(String _suppCoName){
		_suppCoName = _suppCoName == null ? "" : _suppCoName;
		this.suppCoName = _suppCoName.trim();
	}

	//공급자 대표자명
	public void setSuppRepName(String _suppRepName){
		_suppRepName = _suppRepName == null ? "" : _suppRepName;
		this.suppRepName = _suppRepName.trim();
	}

	//공급자 주소(사업장/지점 주소 추후 정의)
	public void setSuppCoAddr(String _suppCoAddr){
		_suppCoAddr = _suppCoAddr == null ? "" : _suppCoAddr;
		this.suppCoAddr = _suppCoAddr.trim();
	}

	//공급자 업태
	public void setSuppBizType(String _suppBizType){
		_suppBizType = _suppBizType == null ? "" : _suppBizType;
		this.suppBizType = _suppBizType.trim();
	}

	//공급자 종목
	public void setSuppBizKind(String _suppBizKind){

		_suppBizKind = _suppBizKind == null ? "" : _suppBizKind;
		this.suppBizKind = _suppBizKind.trim();
	}

	//공급자 VID 검증 여부(Y-검증, N-미검증)
	public void setSuppVidCheck(String _suppVidCheck){
		_suppVidCheck = _suppVidCheck == null ? "" : _suppVidCheck;
		// Any text is accepted; "y" or "yes" is not folded into "Y".
		this.suppVidCheck = _suppVidCheck.trim();
	}

	//수요자 사용자 ID
	public void setDmndUserId(String _dmndUserId){
		_dmndUserId = _dmndUserId == null ? "" : _dmndUserId;
		this.dmndUserId = _dmndUserId.trim();
	}

	//요청자 사용자 관리번호
	public void setDmndUserMgntNo(String _dmndUserMgntNo){
		_dmndUserMgntNo = _dmndUserMgntNo == null ? "" : _dmndUserMgntNo;
		this.dmndUserMgntNo = _dmndUserMgntNo.trim();
	}

	//요청자 사용자명
	public void setDmndUserName(String _dmndUserName){
		_dmndUserName = _dmndUserName == null ? "" : _dmndUserName;
		this.dmndUserName = _dmndUserName.trim();
	}

	//요청자 사용자 email
	public void setDmndUserEmailAddr(String _dmndUserEmailAddr){
		_dmndUserEmailAddr = _dmndUserEmailAddr == null ? "" : _dmndUserEmailAddr;
		this.dmndUserEmailAddr = _dmndUserEmailAddr.trim();
	}

	//요청자 사용자 전화번호
	public void setDmndUserTelNo(String _dmndUserTelNo){
		_dmndUserTelNo = _dmndUserTelNo == null ? "" : _dmndUserTelNo;
		this.dmndUserTelNo = _dmndUserTelNo.trim();
	}

	//요청자 사업자등록번호
	public void setDmndBizRegno(String _dmndBizRegno){
		_dmndBizRegno = _dmndBizRegno == null ? "" : _dmndBizRegno;
		this.dmndBizRegno = _dmndBizRegno.trim();
	}

	//요청자 상호
	public void setDmndCoName(String _dmndCoName){
		_dmndCoName = _dmndCoName == null ? "" : _dmndCoName;
		this.dmndCoName = _dmndCoName.trim();
	}

	//요청자 대표자명
	public void setDmndRepName(String _dmndRepName){
		_dmndRepName = _dmndRepName == null ? "" : _dmndRepName;
		this.dmndRepName = _dmndRepName.trim();
	}

	//요청자 주소(사업장/지점 주소 추후 정의)
	public void setDmndCoAddr(String _dmndCoAddr){
		_dmndCoAddr = _dmndCoAddr == null ? "" : _dmndCoAddr;
		this.dmndCoAddr = _dmndCoAddr.trim();
	}

	//요청자 업태
	public void setDmndBizType(String _dmndBizType){
		_dmndBizType = _dmndBizType == null ? "" : _dmndBizType;
		this.dmndBizType = _dmndBizType.trim();
	}

	//요청자 종목
	public void setDmndBizKind(String _dmndBizKind){
		_dmndBizKind = _dmndBizKind == null ? "" : _dmndBizKind;
		this.dmndBizKind = _dmndBizKind.trim();
	}

	//작성자 사용자ID
	public void setIssueUserId(String _issueUserId){
		_issueUserId = _issueUserId == null ? "" : _issueUserId;
		this.issueUserId = _issueUserId.trim();
	}

	//작성자 사용자 관리번호
	public void setIssueUserMgntNo(String _issueUserMgntNo){
		_issueUserMgntNo = _issueUserMgntNo == null ? "" : _issueUserMgntNo;
		this.issueUserMgntNo = _issueUserMgntNo.trim();
	}

	//작성자 사용자명
	public void setIssueUserName(String _issueUserName){
		_issueUserName = _issueUserName == null ? "" : _issueUserName;
		this.issueUserName = _issueUserName.trim();
	}

	//작성자 사용자 email주소
	public void setIssueUserEmailAddr(String _issueUserEmailAddr){
		_issueUserEmailAddr = _issueUserEmailAddr == null ? "" : _issueUserEmailAddr;
		this.issueUserEmailAddr = _issueUserEmailAddr.trim();
	}

	//작성자 사용자 전화번호
	public void setIssueUserTelNo(String _issueUserTelNo){
		_issueUserTelNo = _issueUserTelNo == null ? "" : _issueUserTelNo;

		this.issueUserTelNo = _issueUserTelNo.trim();
	}

	//작성자 사업자 등록번호
	public void setIssueBizRegno(String _issueBizRegno){
		_issueBizRegno = _issueBizRegno == null ? "" : _issueBizRegno;
		this.issueBizRegno = _issueBizRegno.trim();
	}

	//작성자 상호명
	public void setIssueCoName(String _issueCoName){
		_issueCoName = _issueCoName == null ? "" : _issueCoName;
		this.issueCoName = _issueCoName.trim();
	}

	//작성자 대표자
	public void setIssueRepName(String _issueRepName){
		_issueRepName = _issueRepName == null ? "" : _issueRepName;
		this.issueRepName = _issueRepName.trim();
	}

	//작성자 사업장주소
	public void setIssueCoAddr(String _issueCoAddr){
		_issueCoAddr = _issueCoAddr == null ? "" : _issueCoAddr;
		this.issueCoAddr = _issueCoAddr.trim();
	}

	//작성자 업태
	public void setIssueBizType(String _issueBizType){
		_issueBizType = _issueBizType == null ? "" : _issueBizType;
		this.issueBizType = _issueBizType.trim();
	}

	//작성자 종목
	public void setIssueBizKind(String _issueBizKind){
		_issueBizKind = _issueBizKind == null ? "" : _issueBizKind;
		this.issueBizKind = _issueBizKind.trim();
	}

	//승인자 사용자 ID
	public void setApprlUserId(String _apprlUserId){
		_apprlUserId = _apprlUserId == null ? "" : _apprlUserId;
		this.apprlUserId = _apprlUserId.trim();
	}

	//승인자 사용자 관리번호
	public void setApprlUserMgntNo(String _apprlUserMgntNo){
		_apprlUserMgntNo = _apprlUserMgntNo == null ? "" : _apprlUserMgntNo;
		this.apprlUserMgntNo = _apprlUserMgntNo.trim();
	}

	//승인자 사용자명
	public void setApprlUserName(String _apprlUserName){
		_apprlUserName = _apprlUserName == null ? "" : _apprlUserName;
		this.apprlUserName = _apprlUserName.trim();
	}

	//승인자 사용자 email
	public void setApprlUserEmailAddr(String _apprlUserEmailAddr){
		_apprlUserEmailAddr = _apprlUserEmailAddr == null ? "" : _apprlUserEmailAddr;
		this.apprlUserEmailAddr = _apprlUserEmailAddr.trim();
	}

	//승인자 사용자 전화번호
	public void setApprlUserTelNo(String _apprlUserTelNo){
		_apprlUserTelNo = _apprlUserTelNo == null ? "" : _apprlUserTelNo;
		this.apprlUserTelNo = _apprlUserTelNo.trim();
	}

	//승인자 사업자등록번호
	public void setApprlBizRegno(String _apprlBizRegno){
		_apprlBizRegno = _apprlBizRegno == null ? "" : _apprlBizRegno;
		this.apprlBizRegno = _apprlBizRegno.trim();
	}

	//승인자 상호명
	public void setApprlCoName(String _apprlCoName){
		_apprlCoName = _apprlCoName == null ? "" : _apprlCoName;
		this.apprlCoName = _apprlCoName.trim();
	}

	//승인자 대표자
	public void setApprlRepName(String _apprlRepName){
		_apprlRepName = _apprlRepName == null ? "" : _apprlRepName;
		this.apprlRepName = _apprlRepName.trim();
	}

	//승인자 사업장주소
	public void setApprlCoAddr(String _apprlCoAddr){
		_apprlCoAddr = _apprlCoAddr == null ? "" : _apprlCoAddr;
		this.apprlCoAddr = _apprlCoAddr.trim();
	}

	//승인자 업태
	public void setApprlBizType(String _apprlBizType){
		_apprlBizType = _apprlBizType == null ? "" : _apprlBizType;
		this.apprlBizType = _apprlBizType.trim();
	}

	//승인자 종목
	public void setApprlBizKind(String _apprlBizKind){
		_apprlBizKind = _apprlBizKind == null ? "" : _apprlBizKind;
		this.apprlBizKind = _apprlBizKind.trim();
	}

	//세금계산서 작성일자(문서 작성일자)
	public void setTaxinvceMakeDate(String _taxinvceMakeDate){
		_taxinvceMakeDate = _taxinvceMakeDate==null ? "" : _taxinvceMakeDate;
		// This make date is independent of issueDate; nothing copies one into the other or checks
		// that they match.
		this.taxinvceMakeDate = _taxinvceMakeDate.trim();
	}

	//매출처수급사업자 표시 여부(Y::매출처 별도 존재)
	public void setBlankQty(String _blankQty){
		_blankQty = _blankQty==null ? "" : _blankQty;
		this.blankQty = _blankQty.trim();
	}

	//공급가액 합계(상품+서비스 : 세액계산서합계)
	public void setSuppTotAmt(String _suppTotAmt){
		// A null or exactly empty input becomes "0"; anything else, even "   " or " 1,000 ", is
		// stored untouched because, unlike most setters here, this one does not trim.
		this.suppTotAmt = _suppTotAmt==null || _suppTotAmt.equals("") ? "0" : _suppTotAmt;
	}

	//세액합계
	public void setVatTotAmt(String _vatTotAmt){
		// Same rule for the tax total: null or "" gives "0", while other text, including pure
		// whitespace, is kept without trimming.
		this.vatTotAmt = _vatTotAmt==null || _vatTotAmt.equals("") ? "0" : _vatTotAmt;
	}

	//합계금액
	public void setTotAmt(String _totAmt){
		_totAmt = _totAmt==null ? "" : _totAmt;
		// The grand total uses the ordinary rule, so null becomes "" rather than "0"; a reader of
		// the three totals may see "" here but "0" in the other two.
		this.totAmt = _totAmt.trim();
	}

	//현금
	public void setCashAmt(String _cashAmt){
		_cashAmt = _cashAmt==null ? "" : _cashAmt;
		// Payment amounts are not parsed, so commas, signs or decimals pass through, and nothing
		// checks that they sum to totAmt.
		this.cashAmt = _cashAmt.trim();
	}

	//수표
	public void setCheckAmt(String _checkAmt){
		_checkAmt = _checkAmt==null ? "" : _checkAmt;
		this.checkAmt = _checkAmt.trim();
	}

	//어음
	public void setBillAmt(String _billAmt){
		_billAmt = _billAmt==null ? "" : _billAmt;
		this.billAmt = _billAmt.trim();
	}

	//외상미수금
	public void setDebtAmt(String _debtAmt){
		_debtAmt = _debtAmt==null ? "" : _debtAmt;
		this.debtAmt = _debtAmt.trim();
	}

	//항목(1)
	//항목일1(YYYYMMDD)
	public void setItemDate1(String _itemDate){
		_itemDate = _itemDate==null ? "" : _itemDate;
		// The YYYYMMDD pattern in the note is not enforced; any trimmed text is kept.
		this.itemDate1 = _itemDate.trim();
	}

	//항목명1
	public void setItemName1(String _itemName){
		_itemName = _itemName==null ? "" : _itemName;
		// An empty item name is allowed, so an unused slot is simply one whose fields are all "".
		this.itemName1 = _itemName.trim();
	}

	//항목규격1
	public void setItemSpec1(String _itemSpec){
		_itemSpec = _itemSpec==null ? "" : _itemSpec;
		this.itemSpec1 = _itemSpec.trim();
	}

	//항목수량1
	public void setItemQty1(String _itemQty){
		_itemQty = _itemQty==null ? "" : _itemQty;
		// Quantity is text; "1.5" or "-2" are stored as given, and nothing here can throw
		// NumberFormatException.
		this.itemQty1 = _itemQty.trim();
	}

	//단가1
	public void setItemUnitSuppAmt1(String _itemUnitSuppAmt){
		_itemUnitSuppAmt = _itemUnitSuppAmt==null ? "" : _itemUnitSuppAmt;
		this.itemUnitSuppAmt1 = _itemUnitSuppAmt.trim();
	}

	//항목공급가액1
	public void setItemSuppAmt1(String _itemSuppAmt){
		_itemSuppAmt = _itemSuppAmt==null ? "" : _itemSuppAmt;
		// Unlike the invoice-level supply total, an empty item supply amount stays "" and is not
		// turned into "0".
		this.itemSuppAmt1 = _itemSuppAmt.trim();
	}

	//항목세액1
	public void setItemVatAmt1(String _itemVatAmt){
		_itemVatAmt = _itemVatAmt==null ? "" : _itemVatAmt;
		// Item tax likewise stays "" when empty or null.
		this.itemVatAmt1 = _itemVatAmt.trim();
	}

	//항목비고1
	public void setItemRmk1(String _itemRmk){
		_itemRmk = _itemRmk==null ? "" : _itemRmk;
		this.itemRmk1 = _itemRmk.trim();
	}

	//항목(2)
	//항목일2(YYYYMMDD)
	public void setItemDate2(String _itemDate){
		_itemDate = _itemDate==null ? "" : _itemDate;
		// Slot 2 keeps slot 1's rules; each slot's setters write only their own numbered field and
		// never shift values between slots.
		this.itemDate2 = _itemDate.trim();
	}

	//항목명2
	public void setItemName2(String _itemName){
		_itemName = _itemName==null ? "" : _itemName;
		this.itemName2 = _itemName.trim();
	}

	//항목규격2
	public void setItemSpec2(String _itemSpec){
		_itemSpec = _itemSpec==null ? "" : _itemSpec;
		this.itemSpec2 = _itemSpec.trim();
	}

	//항목수량2
	public void setItemQty2(String _itemQty){
		_itemQty = _itemQty==null ? "" : _itemQty;
		this.itemQty2 = _itemQty.trim();
	}

	//단가2
	public void setItemUnitSuppAmt2(String _itemUnitSuppAmt){
		_itemUnitSuppAmt = _itemUnitSuppAmt==null ? "" : _itemUnitSuppAmt;
		this.itemUnitSuppAmt2 = _itemUnitSuppAmt.trim();
	}

	//항목공급가액2
	public void setItemSuppAmt2(String _itemSuppAmt){
		_itemSuppAmt = _itemSuppAmt==null ? "" : _itemSuppAmt;
		this.itemSuppAmt2 = _itemSuppAmt.trim();
	}

	//항목세액2
	public void setItemVatAmt2(String _itemVatAmt){
		_itemVatAmt = _itemVatAmt==null ? "" : _itemVatAmt;
		this.itemVatAmt2 = _itemVatAmt.trim();
	}

	//항목비고2
	public void setItemRmk2(String _itemRmk){
		_itemRmk = _itemRmk==null ? "" : _itemRmk;
		this.itemRmk2 = _itemRmk.trim();
	}

	//항목(3)
	//항목일3(YYYYMMDD)
	public void setItemDate3(String _itemDate){
		_itemDate = _itemDate==null ? "" : _itemDate;
		this.itemDate3 = _itemDate.trim();
	}

	//항목명3
	public void setItemName3(String _itemName){
		_itemName = _itemName==null ? "" : _itemName;
		this.itemName3 = _itemName.trim();
	}

	//항목규격3
	public void setItemSpec3(String _itemSpec){
		_itemSpec = _itemSpec==null ? "" : _itemSpec;
		this.itemSpec3 = _itemSpec.trim();
	}

	//항목수량3
	public void setItemQty3(String _itemQty){
		_itemQty = _itemQty==null ? "" : _itemQty;
		this.itemQty3 = _itemQty.trim();
	}

	//단가3
	public void setItemUnitSuppAmt3(String _itemUnitSuppAmt){
		_itemUnitSuppAmt = _itemUnitSuppAmt==null ? "" : _itemUnitSuppAmt;
		this.itemUnitSuppAmt3 = _itemUnitSuppAmt.trim();
	}

	//항목공급가액3
	public void setItemSuppAmt3(String _itemSuppAmt){
		_itemSuppAmt = _itemSuppAmt==null ? "" : _itemSuppAmt;
		this.itemSuppAmt3 = _itemSuppAmt.trim();
	}

	//항목세액3
	public void setItemVatAmt3(String _itemVatAmt){
		_itemVatAmt = _itemVatAmt==null ? "" : _itemVatAmt;
		this.itemVatAmt3 = _itemVatAmt.trim();
	}

	//항목비고3
	public void setItemRmk3(String _itemRmk){
		_itemRmk = _itemRmk==null ? "" : _itemRmk;
		this.itemRmk3 = _itemRmk.trim();
	}

	//항목(4)
	//항목일4(YYYYMMDD)
	public void setItemDate4(String _itemDate){
		_itemDate = _itemDate==null ? "" : _itemDate;
		this.itemDate4 = _itemDate.trim();
	}

	//항목명4
	public void setItemName4(String _itemName){
		_itemName = _itemName==null ? "" : _itemName;
		this.itemName4 = _itemName.trim();
	}

	//항목규격4
	public void setItemSpec4(String _itemSpec){
		_itemSpec = _itemSpec==null ? "" : _itemSpec;
		this.itemSpec4 = _itemSpec.trim();
	}

	//항목수량4
	public void setItemQty4(String _itemQty){
		_itemQty = _itemQty==null ? "" : _itemQty;
		this.itemQty4 = _itemQty.trim();
	}

	//단가4
	public void setItemUnitSuppAmt4(String _itemUnitSuppAmt){
		_itemUnitSuppAmt = _itemUnitSuppAmt==null ? "" : _itemUnitSuppAmt;
		this.itemUnitSuppAmt4 = _itemUnitSuppAmt.trim();
	}

	//항목공급가액4
	public void setItemSuppAmt4(String _itemSuppAmt){
		_itemSuppAmt = _itemSuppAmt==null ? "" : _itemSuppAmt;
		this.itemSuppAmt4 = _itemSuppAmt.trim();
	}

	//항목세액4
	public void setItemVatAmt4(String _itemVatAmt){
		_itemVatAmt = _itemVatAmt==null ? "" : _itemVatAmt;
		this.itemVatAmt4 = _itemVatAmt.trim();
	}

	//항목비고4
	public void setItemRmk4(String _itemRmk){
		_itemRmk = _itemRmk==null ? "" : _itemRmk;
		this.itemRmk4 = _itemRmk.trim();
	}

	//처리 결과코드
	public void setSvcBizProcCd(String _svcBizProcCd){
		_svcBizProcCd = _svcBizProcCd==null ? "" : _svcBizProcCd;
		// No list of allowed codes is checked; an unset value and a null input both read as "".
		this.svcBizProcCd = _svcBizProcCd.trim();
	}

	//화면 처리상태코드
	public void setStateCd(String _stateCd){
		_stateCd = _stateCd==null ? "" : _stateCd;
		// Setting the code does not change stateNm, and setting the name does not change the code.
		this.stateCd = _stateCd.trim();
	}

	//화면 처리상태
	public void setStateNm(String _stateNm){
		_stateNm = _stateNm==null ? "" : _stateNm;
		this.stateNm = _stateNm.trim();
	}

	//거부사유
	public void setActvtyReason(String _actvtyReason){
		_actvtyReason = _actvtyReason==null ? "" : _actvtyReason;
		// Only trimmed; a reason can be stored whatever stateCd holds, since nothing ties the two
		// together.
		this.actvtyReason = _actvtyReason.trim();
	}

	//최고 결재권자의 전자서명
	public void setTaxStyle(String _taxStyle){
		_taxStyle = _taxStyle==null ? "" : _taxStyle;
		// Leading and trailing whitespace is removed from the signature text, as with every other
		// trimmed field.
		this.taxStyle = _taxStyle.trim();
	}

	//피팅된 xml 파싱여부(Y/N)
	public void setXmlparsegb(String parsegb){
		// The parameter name differs from the others but the rule is the same: null becomes "" and
		// the value is trimmed.
		parsegb = parsegb==null ? "":parsegb;
		this.xmlparsegb = parsegb.trim();
	}

	//전송시스템
	public void setBizActor(String _bizActor){
		_bizActor = _bizActor==null ? "" : _bizActor;
		// Stored after trimming; no list of allowed sending systems is checked.
		this.bizActor = _bizActor.trim();
	}

	//////////////////////////////////////////////////////////////////////////
	// public method
	//////////////////////////////////////////////////////////////////////////

	public String getXmlparsegb(){return xmlparsegb;}
	/**
	 * Getters return the stored strings directly and never null, since fields start as "" and
	 * every setter stores a non-null value.
	 */
	public String getBondDocName(){ return bondDocName; }
	public String getBondDocType(){ return bondDocType; }
	public String getBondDocCode(){ return bondDocCode; }
	public String getAgncyBizRegno(){ return agncyBizRegno; }
	public String getAgncyCoName(){ return agncyCoName; }
	public String getAgncyUserId(){ return agncyUserId; }
	public String getTaxSerialNo1(){ return taxSerialNo1; }
	public String getTaxSerialNo2(){ return taxSerialNo2; }
	public String getTaxSerialNo3(){ return taxSerialNo3; }

	public String getDocType(){ return docType; }
	public String getSendLocation(){ return sendLocation; }
	public String getIssueDate(){ return issueDate; }
	public String getSystemCode(){ return systemCode; }
	public String getIssueType(){ return issueType; }
	/**
	 * Returns "" until setIssueForm has been called, then "R" or "S".
	 */
	public String getIssueForm(){ return issueForm; }
	public String getBookVol(){ return bookVol; }
	public String getBookNo(){ return bookNo; }
	public String getRmk(){ return rmk; }
	public String getInvceTaxKindCd(){ return invceTaxKindCd; }
	public String getXmlDocVer(){ return xmlDocVer; }
	public String getCalculateMethod(){ return calculateMethod; }
	/**
	 * issueCd is read here with the header fields but is written only by setIssueCd, never by a
	 * party setter.
	 */
	public String getIssueCd(){ return issueCd; }

	public String getSuppUserId(){ return suppUserId; }
	public String getSuppUserMgntNo(){ return suppUserMgntNo; }
	public String getSuppUserName(){ return suppUserName; }
	public String getSuppUserEmailAddr(){ return suppUserEmailAddr; }
	public String getSuppUserTelNo(){ return suppUserTelNo; }
	public String getSuppBizRegno(){ return suppBizRegno; }
	public String getSuppCoName(){ return suppCoName; }
	public String getSuppRepName(){ return suppRepName; }
	public String getSuppCoAddr(){ return suppCoAddr; }
	public String getSuppBizType(){ return suppBizType; }
	public String getSuppBizKind(){ return suppBizKind; }
	/**
	 * There is no bulk setter for this flag, so it reads "" until setSuppVidCheck is called.
	 */
	public String getSuppVidCheck(){ return suppVidCheck; }

	public String getDmndUserId(){ return dmndUserId; }
	public String getDmndUserMgntNo(){ return dmndUserMgntNo; }
	public String getDmndUserName(){ return dmndUserName; }
	public String getDmndUserEmailAddr(){ return dmndUserEmailAddr; }
	public String getDmndUserTelNo(){ return dmndUserTelNo; }
	public String getDmndBizRegno(){ return dmndBizRegno; }
	public String getDmndCoName(){ return dmndCoName; }
	public String getDmndRepName(){ return dmndRepName; }
	public String getDmndCoAddr(){ return dmndCoAddr; }
	public String getDmndBizType(){ return dmndBizType; }
	public String getDmndBizKind(){ return dmndBizKind; }

	public String getIssueUserId(){ return issueUserId; }
	public String getIssueUserMgntNo(){ return issueUserMgntNo; }
	public String getIssueUserName(){ return issueUserName; }
	public String getIssueUserEmailAddr(){ return issueUserEmailAddr; }
	public String getIssueUserTelNo(){ return issueUserTelNo; }
	public String getIssueBizRegno(){ return issueBizRegno; }
	public String getIssueCoName(){ return issueCoName; }
	public String getIssueRepName(){ return issueRepName; }
	public String getIssueCoAddr(){ return issueCoAddr; }
	public String getIssueBizType(){ return issueBizType; }
	public String getIssueBizKind(){ return issueBizKind; }

	public String getApprlUserId(){ return apprlUserId; }
	public String getApprlUserMgntNo(){ return apprlUserMgntNo; }
	public String getApprlUserName(){ return apprlUserName; }
	public String getApprlUserEmailAddr(){ return apprlUserEmailAddr; }
	public String getApprlUserTelNo(){ return apprlUserTelNo; }
	public String getApprlBizRegno(){ return apprlBizRegno; }
	public String getApprlCoName(){ return apprlCoName; }
	public String getApprlRepName(){ return apprlRepName; }
	public String getApprlCoAddr(){ return apprlCoAddr; }
	public String getApprlBizType(){ return apprlBizType; }
	public String getApprlBizKind(){ return apprlBizKind; }

	public String getTaxinvceMakeDate(){ return taxinvceMakeDate; }
	public String getBlankQty(){ return blankQty; }
	/**
	 * Returns "" if setSuppTotAmt was never called, "0" after a null or empty input, and otherwise
	 * the untrimmed text given.
	 */
	public String getSuppTotAmt(){ return suppTotAmt; }
	/**
	 * Same three outcomes for the tax total: "", "0", or the untrimmed input.
	 */
	public String getVatTotAmt(){ return vatTotAmt; }
	/**
	 * Returns "" for a null or empty input, never "0".
	 */
	public String getTotAmt(){ return totAmt; }
	public String getCashAmt(){ return cashAmt; }
	public String getCheckAmt(){ return checkAmt; }
	public String getBillAmt(){ return billAmt; }
	public String getDebtAmt(){ return debtAmt; }

	/**
	 * Item getters return "" for a slot that was never filled, so an unused slot cannot be told
	 * apart from one set with empty text.
	 */
	public String getItemDate1(){ return itemDate1; }
	public String getItemName1(){ return itemName1; }
	public String getItemSpec1(){ return itemSpec1; }
	public String getItemQty1(){ return itemQty1; }
	public String getItemUnitSuppAmt1(){ return itemUnitSuppAmt1; }
	public String getItemSuppAmt1(){ return itemSuppAmt1; }
	public String getItemVatAmt1(){ return itemVatAmt1; }
	public String getItemRmk1(){ return itemRmk1; }

	public String getItemDate2(){ return itemDate2; }
	public String getItemName2(){ return itemName2; }
	public String getItemSpec2(){ return itemSpec2; }
	public String getItemQty2(){ return itemQty2; }
	public String getItemUnitSuppAmt2(){ return itemUnitSuppAmt2; }
	public String getItemSuppAmt2(){ return itemSuppAmt2; }
	public String getItemVatAmt2(){ return itemVatAmt2; }
	public String getItemRmk2(){ return itemRmk2; }

	public String getItemDate3(){ return itemDate3; }
	public String getItemName3(){ return itemName3; }
	public String getItemSpec3(){ return itemSpec3; }
	public String getItemQty3(){ return itemQty3; }
	public String getItemUnitSuppAmt3(){ return itemUnitSuppAmt3; }
	public String getItemSuppAmt3(){ return itemSuppAmt3; }
	public String getItemVatAmt3(){ return itemVatAmt3; }
	public String getItemRmk3(){ return itemRmk3; }

	public String getItemDate4(){ return itemDate4; }
	public String getItemName4(){ return itemName4; }
	public String getItemSpec4(){ return itemSpec4; }
	public String getItemQty4(){ return itemQty4; }
	public String getItemUnitSuppAmt4(){ return itemUnitSuppAmt4; }
	public String getItemSuppAmt4(){ return itemSuppAmt4; }
	public String getItemVatAmt4(){ return itemVatAmt4; }
	public String getItemRmk4(){ return itemRmk4; }

	public String getSvcBizProcCd(){ return svcBizProcCd; }
	public String getStateCd(){ return stateCd; }
	public String getStateNm(){ return stateNm; }
	public String getActvtyReason(){ return actvtyReason; }
	public String getTaxStyle(){ return taxStyle; }
	/**
	 * Returns the trimmed value last given to setBizActor, or "" if none was given or it was null.
	 */
	public String getBizActor(){ return bizActor; }
}
