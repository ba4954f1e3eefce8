/*
 * Defines the integer result codes reported while electronic tax invoices and related documents
 * are checked, signed, built as XML and sent, and turns any code into a Korean user message
 * through getErrorMsg. Codes are grouped by range: processing states below 10, certificate errors
 * in the tens, XML-building errors in the twenties, server errors at 50, database outcomes at 100,
 * then missing-field, field-length, rule-check and XML-attribute failures in the 200s to 500s.
 * Everything is static and stateless, so callers read a constant, pass the int back in, and get
 * text. The switch in getErrorMsg is the only link between a constant and its text, so a new code
 * needs both a constant and a case, or it gets the generic unknown-error message.
 */
package com.branotra.agent.util;

/**
 * Holds only static constants and one static method, so it is used without creating an instance
 * and keeps nothing between calls.
 */
public class ErrorCode {

	// --------------------------------------------------------------------
	// #. 전자문서 상태
	// --------------------------------------------------------------------
	public final static String NEW_PUB = "N";           // 신규발행
	/**
	 * The three document status letters are Strings, not ints, so they belong to a separate scheme
	 * from the numeric codes below. Because getErrorMsg takes an int, it cannot turn these letters
	 * into text.
	 */
	public final static String CANCEL_AFTER_REPUB = "U";// 발행전 취소
	public final static String PUB_CANCEL = "D";        // 발행취소

	/**
	 * Codes 0 to 2 are processing states, not failures, yet they share the int scheme with the
	 * errors. A caller that treats every nonzero code as an error would wrongly flag 1 (issued)
	 * and 2 (checked, awaiting upload).
	 */
	public final static int PUB_INIT = 0;             // 초기상태
	public final static int PUB_OK = 1;               // 발급완료
	/**
	 * State 2 means the data passed the pre-upload checks but has not yet been sent to the server,
	 * so it sits between the validation and upload steps.
	 */
	public final static int PUB_PRE_UPLOAD = 2;       // 업로드 직전 (업로드 전 에러 사전체크)


	// --------------------------------------------------------------------
	// #. 인증서 오류
	// --------------------------------------------------------------------
	public final static int PUB_ERR_CERT_NOTVALID      = 11;
	/**
	 * Certificate codes run from 11 to 14. Code 14 is a warning to check the expiry period of the
	 * signing certificate, separate from 12, which reports a certificate that has already expired.
	 */
	public final static int PUB_ERR_CERT_EXPIRE        = 12;
	public final static int PUB_ERR_SIGN               = 13;
	public final static int PUB_ERR_CERT_PRE_EXPIRE    = 14;


	// --------------------------------------------------------------------
	// #. XML파일 생성 오류
	// --------------------------------------------------------------------
	public final static int PUB_ERR_XML_EBILLCREATE    = 21;
	/**
	 * XML-building codes run from 21 to 24. Codes 21 and 22 cover creating the invoice XML and the
	 * transaction statement XML. Codes 23 and 24 cover XML that is not well-formed, with 24
	 * applying only to an attached document linked to the invoice.
	 */
	public final static int PUB_ERR_XML_DEBILLCREATE   = 22;
	public final static int PUB_ERR_XML_NOT_WELLFORMED = 23;
	public final static int PUB_ERR_XML_ADDDOC_NOT_WELLFORMED = 24;

	// --------------------------------------------------------------------
	// #. 서버 오류
	// --------------------------------------------------------------------
	public final static int PUB_ERR_SERVER_CONNECT     = 50;
	/**
	 * Server codes 50 to 52 separate a failed connection, a failed transfer and a failed login, so
	 * callers can tell at which step the exchange with the server stopped.
	 */
	public final static int PUB_ERR_SERVER_TRANS       = 51;
	public final static int PUB_ERR_SERVER_LOGIN       = 52;


	// --------------------------------------------------------------------
	// #. 데이타 오류
	// --------------------------------------------------------------------
	public final static int PUB_DATA_VALID                = 100;
	/**
	 * Code 100 in this block means the document data is valid. Only codes 101 and above in this
	 * range are database or interface failures, so a range test on 100 to 106 would wrongly treat
	 * the valid result as an error.
	 */
	public final static int PUB_ERR_DB_CONNECT            = 101;
	public final static int PUB_ERR_DB_FIELDNOTVALID      = 102;
	public final static int PUB_ERR_DB_INTERFACE          = 103;
	/**
	 * Codes 104 to 106 concern the attached document linked to an invoice: it is missing, its
	 * table schema is wrong, or its table data is wrong. The first two letters of the constant
	 * names do not separate these from the general database codes above.
	 */
	public final static int PUB_ERR_DB_NULL_ADDDOC        = 104;
	public final static int PUB_ERR_DB_ADDDOC_TABLE       = 105;
	public final static int PUB_ERR_DB_ADDDOC_DATA        = 106;

	// --------------------------------------------------------------------
	// #. 필드 Null 오류 or 필드의 필수 입력
	// --------------------------------------------------------------------
	public final static int PUB_ERR_EBILLDB_NULL_SEQID         = 200;
	/**
	 * Missing-field codes run from 200 upward. Each one names one input column whose value was
	 * NULL, and its message puts the column tag in square brackets so the user can find the field.
	 */
	public final static int PUB_ERR_EBILLDB_NULL_PUBKIND       = 201;
	public final static int PUB_ERR_EBILLDB_NULL_EBILLKIND     = 202;
	public final static int PUB_ERR_EBILLDB_NULL_DOCCODE       = 203;
	public final static int PUB_ERR_EBILLDB_NULL_CUSTOMS       = 204;
	public final static int PUB_ERR_EBILLDB_NULL_REFCOREGNO    = 205;
	public final static int PUB_ERR_EBILLDB_NULL_REFCONAME     = 206;
	public final static int PUB_ERR_EBILLDB_NULL_TAXSNUM1      = 207;
	public final static int PUB_ERR_EBILLDB_NULL_DOCATTR       = 208;
	public final static int PUB_ERR_EBILLDB_NULL_PUBDATE       = 209;
	public final static int PUB_ERR_EBILLDB_NULL_SYSTEMCODE    = 210;
	public final static int PUB_ERR_EBILLDB_NULL_PUBTYPE       = 211;
	public final static int PUB_ERR_EBILLDB_NULL_PUBFROM       = 212;
	public final static int PUB_ERR_EBILLDB_NULL_MEMID         = 213;
	public final static int PUB_ERR_EBILLDB_NULL_MEMNAME       = 214;
	public final static int PUB_ERR_EBILLDB_NULL_EMAIL         = 215;
	public final static int PUB_ERR_EBILLDB_NULL_TEL           = 216;
	public final static int PUB_ERR_EBILLDB_NULL_COREGNO       = 217;
	public final static int PUB_ERR_EBILLDB_NULL_CONAME        = 218;
	public final static int PUB_ERR_EBILLDB_NULL_COCEO         = 219;
	public final static int PUB_ERR_EBILLDB_NULL_COADDR        = 220;
	public final static int PUB_ERR_EBILLDB_NULL_COBIZTYPE     = 221;
	public final static int PUB_ERR_EBILLDB_NULL_COBIZSUB      = 222;
	public final static int PUB_ERR_EBILLDB_NULL_RECMEMID      = 223;
	public final static int PUB_ERR_EBILLDB_NULL_RECMEMNAME    = 224;
	public final static int PUB_ERR_EBILLDB_NULL_RECEMAIL      = 225;
	public final static int PUB_ERR_EBILLDB_NULL_RECTEL        = 226;
	public final static int PUB_ERR_EBILLDB_NULL_RECCOREGNO    = 227;
	public final static int PUB_ERR_EBILLDB_NULL_RECCONAME     = 228;
	public final static int PUB_ERR_EBILLDB_NULL_RECCOCEO      = 229;
	public final static int PUB_ERR_EBILLDB_NULL_RECCOADDR     = 230;
	public final static int PUB_ERR_EBILLDB_NULL_RECCOBIZTYPE  = 231;
	public final static int PUB_ERR_EBILLDB_NULL_RECCOBIZSUB   = 232;
	public final static int PUB_ERR_EBILLDB_NULL_BROKEREMAIL   = 233;
	public final static int PUB_ERR_EBILLDB_NULL_BROKERTEL     = 234;
	public final static int PUB_ERR_EBILLDB_NULL_BROKERCOREGNO = 235;
	public final static int PUB_ERR_EBILLDB_NULL_BROKERCONAME  = 236;
	public final static int PUB_ERR_EBILLDB_NULL_BROKERCOCEO   = 237;
	public final static int PUB_ERR_EBILLDB_NULL_BROKERCOADDR  = 238;
	public final static int PUB_ERR_EBILLDB_NULL_BROKERCOBIZTYPE  = 239;
	public final static int PUB_ERR_EBILLDB_NULL_BROKERCOBIZSUB  = 240;
	public final static int PUB_ERR_EBILLDB_NULL_SUPPRICE      = 241;

	/**
	 * Codes 242 to 244 use a PAYEBILLDB prefix and cover the key, document kind and XML payload
	 * columns. They are numbered in the middle of the EBILLDB run, so a prefix test and a numeric
	 * range test give different groupings.
	 */
	public final static int PUB_ERR_PAYEBILLDB_NULL_SEQID      = 242;
	public final static int PUB_ERR_PAYEBILLDB_NULL_DOCKIND    = 243;
	public final static int PUB_ERR_PAYEBILLDB_NULL_XMLDATA    = 244;

	/**
	 * Codes 245 to 251 continue the missing-field series after 244 rather than sitting beside the
	 * related broker and tax fields. The highest value in this group is 251, so the next
	 * missing-field code would start at 252.
	 */
	public final static int PUB_ERR_EBILLDB_NULL_BROKERMEMID   = 245;
	public final static int PUB_ERR_EBILLDB_NULL_BROKERMEMNAME = 246;
	public final static int PUB_ERR_EBILLDB_NULL_TAX           = 247;

	public final static int PUB_ERR_EBILLDB_NULL_RESSEQ        = 248;
	public final static int PUB_ERR_EBILLDB_NULL_ITEMTAX       = 249;
	public final static int PUB_ERR_EBILLDB_NULL_ITEMSUPPRICE  = 250;
	public final static int PUB_ERR_EBILLDB_NULL_RECCOREGNOTYPE  = 251;

	// --------------------------------------------------------------------
	// #. 필드의 자리수 오류
	// --------------------------------------------------------------------
	public final static int PUB_ERR_EBILLDB_NUM_SEQID         = 301;
	/**
	 * Field-length codes run from 301 to 373. The matching message states each field's allowed
	 * length, so the limit a user sees comes from the message text here, not from any check in
	 * this class.
	 */
	public final static int PUB_ERR_EBILLDB_NUM_PUBKIND       = 302;
	public final static int PUB_ERR_EBILLDB_NUM_DOCTYPE       = 303;
	public final static int PUB_ERR_EBILLDB_NUM_DOCCODE       = 304;
	public final static int PUB_ERR_EBILLDB_NUM_CUSTOMS       = 305;
	public final static int PUB_ERR_EBILLDB_NUM_REFCOREGNO    = 306;
	public final static int PUB_ERR_EBILLDB_NUM_REFCONAME     = 307;
	public final static int PUB_ERR_EBILLDB_NUM_TAXSNUM1      = 308;
	public final static int PUB_ERR_EBILLDB_NUM_TAXSNUM2      = 309;
	public final static int PUB_ERR_EBILLDB_NUM_TAXSNUM3      = 310;
	public final static int PUB_ERR_EBILLDB_NUM_DOCATTR       = 311;
	public final static int PUB_ERR_EBILLDB_NUM_ORGIN         = 312;
	public final static int PUB_ERR_EBILLDB_NUM_PUBDATE       = 313;
	public final static int PUB_ERR_EBILLDB_NUM_SYSTEMCODE    = 314;
	public final static int PUB_ERR_EBILLDB_NUM_PUBTYPE       = 315;
	public final static int PUB_ERR_EBILLDB_NUM_PUBFORM       = 316;
	/**
	 * BookNo1 and BookNo2 each have their own code (317 and 318) with the same 10-character limit,
	 * so the message tells the user which of the two fields failed.
	 */
	public final static int PUB_ERR_EBILLDB_NUM_BOOKNO1       = 317;
	public final static int PUB_ERR_EBILLDB_NUM_BOOKNO2       = 318;
	public final static int PUB_ERR_EBILLDB_NUM_REMARKS       = 319;
	public final static int PUB_ERR_EBILLDB_NUM_MEMID         = 320;
	public final static int PUB_ERR_EBILLDB_NUM_MEMNAME       = 321;
	public final static int PUB_ERR_EBILLDB_NUM_EMAIL         = 322;
	public final static int PUB_ERR_EBILLDB_NUM_TEL           = 323;
	public final static int PUB_ERR_EBILLDB_NUM_COREGNO       = 324;
	public final static int PUB_ERR_EBILLDB_NUM_CONAME        = 325;
	public final static int PUB_ERR_EBILLDB_NUM_COCEO         = 326;
	public final static int PUB_ERR_EBILLDB_NUM_COADDR        = 327;
	public final static int PUB_ERR_EBILLDB_NUM_COBIZTYPE     = 328;
	public final static int PUB_ERR_EBILLDB_NUM_COBIZSUB      = 329;
	public final static int PUB_ERR_EBILLDB_NUM_RECMEMID      = 330;
	public final static int PUB_ERR_EBILLDB_NUM_RECMEMNAME    = 331;
	public final static int PUB_ERR_EBILLDB_NUM_RECEMAIL      = 332;
	public final static int PUB_ERR_EBILLDB_NUM_RECTEL        = 333;
	public final static int PUB_ERR_EBILLDB_NUM_RECCOREGNO    = 334;
	public final static int PUB_ERR_EBILLDB_NUM_RECCONAME     = 335;
	public final static int PUB_ERR_EBILLDB_NUM_RECCOCEO      = 336;
	public final static int PUB_ERR_EBILLDB_NUM_RECCOADDR     = 337;
	public final static int PUB_ERR_EBILLDB_NUM_RECCOBIZTYPE  = 338;
	public final static int PUB_ERR_EBILLDB_NUM_RECCOBIZSUB   = 339;
	public final static int PUB_ERR_EBILLDB_NUM_BROKEREMAIL   = 340;
	public final static int PUB_ERR_EBILLDB_NUM_BROKERTEL     = 341;
	public final static int PUB_ERR_EBILLDB_NUM_BROKERCOREGNO = 342;
	public final static int PUB_ERR_EBILLDB_NUM_BROKERCONAME  = 343;
	public final static int PUB_ERR_EBILLDB_NUM_BROKERCOCEO   = 344;
	public final static int PUB_ERR_EBILLDB_NUM_BROKERCOADDR  = 345;
	public final static int PUB_ERR_EBILLDB_NUM_BROKERCOBIZTYPE  = 346;
	public final static int PUB_ERR_EBILLDB_NUM_SUPPRICE      = 347;
	public final static int PUB_ERR_EBILLDB_NUM_TAX           = 348;
	/**
	 * The item date, name, type and remarks codes repeat for four numbered item slots, 349 through
	 * 364. The same four limits (8, 40, 20, 40) apply in every slot, and only the slot number
	 * changes.
	 */
	public final static int PUB_ERR_EBILLDB_NUM_ITEMDATE1     = 349;
	public final static int PUB_ERR_EBILLDB_NUM_ITEMNAME1     = 350;
	public final static int PUB_ERR_EBILLDB_NUM_ITEMTYPE1     = 351;
	public final static int PUB_ERR_EBILLDB_NUM_ITEMREMARKS1  = 352;
	public final static int PUB_ERR_EBILLDB_NUM_ITEMDATE2     = 353;
	public final static int PUB_ERR_EBILLDB_NUM_ITEMNAME2     = 354;
	public final static int PUB_ERR_EBILLDB_NUM_ITEMTYPE2     = 355;
	public final static int PUB_ERR_EBILLDB_NUM_ITEMREMARKS2  = 356;
	public final static int PUB_ERR_EBILLDB_NUM_ITEMDATE3     = 357;
	public final static int PUB_ERR_EBILLDB_NUM_ITEMNAME3     = 358;
	public final static int PUB_ERR_EBILLDB_NUM_ITEMTYPE3     = 359;
	public final static int PUB_ERR_EBILLDB_NUM_ITEMREMARK3   = 360;
	public final static int PUB_ERR_EBILLDB_NUM_ITEMDATE4     = 361;
	public final static int PUB_ERR_EBILLDB_NUM_ITEMNAME4     = 362;
	public final static int PUB_ERR_EBILLDB_NUM_ITEMTYPE4     = 363;
	public final static int PUB_ERR_EBILLDB_NUM_ITEMREMARKS4  = 364;
	public final static int PUB_ERR_EBILLDB_NUM_VIDCHECK      = 365;
	public final static int PUB_ERR_EBILLDB_NUM_EBILLKIND     = 366;
	/**
	 * Code 367 reports the number of decimal places in an item quantity, not a string length, even
	 * though it sits in the length range.
	 */
	public final static int PUB_ERR_EBILLDB_NUM_ITEMQTY       = 367;


	/**
	 * Codes 368 to 370 also limit decimal places. An item price may have up to two decimal places,
	 * while an item supply price and item tax may have no digits below one won.
	 */
	public final static int PUB_ERR_EBILLDB_NUM_ITEMPRICE     = 368;
	public final static int PUB_ERR_EBILLDB_NUM_ITEMSUPPRICE  = 369;
	public final static int PUB_ERR_EBILLDB_NUM_ITEMTAX       = 370;
	/**
	 * Code 371 is a second length code for RecCoRegNo. Its message gives 13 digits, while code 334
	 * gives 10, so the caller chooses which one applies to the recipient number it is checking.
	 */
	public final static int PUB_ERR_EBILLDB_NUM_RECCOREGNO_02       = 371;

	/**
	 * Codes 372 and 373 were numbered after 371, so BrokerCoBizSub's length code is not next to
	 * BrokerCoBizType's (346). Code 373 limits the original tax-authority approval number to 24
	 * characters.
	 */
	public final static int PUB_ERR_EBILLDB_NUM_BROKERCOBIZSUB = 372;
	public final static int PUB_ERR_EBILLDB_NUM_ORGNTSISSUEID = 373;
	// --------------------------------------------------------------------
	// #. 인터페이스규약에 의한 필드 유효성 체크 오류
	// --------------------------------------------------------------------
	public final static int PUB_ERR_EBILLDB_INVALID_DOCCODE02   = 401;
	/**
	 * Rule-check codes run from 401 to 449 and cover values that are present and the right length
	 * but break an interface rule. Codes 401 and 402 require the document code to be 02 for a tax
	 * invoice and 03 for a receipt.
	 */
	public final static int PUB_ERR_EBILLDB_INVALID_DOCCODE03   = 402;
	public final static int PUB_ERR_EBILLDB_INVALID_REFCOREGNO  = 403;
	public final static int PUB_ERR_EBILLDB_INVALID_EMAIL       = 404;
	public final static int PUB_ERR_EBILLDB_INVALID_COREGNO     = 405;
	public final static int PUB_ERR_EBILLDB_INVALID_RECEMAIL    = 406;
	public final static int PUB_ERR_EBILLDB_INVALID_RECCOREGNO  = 407;
	public final static int PUB_ERR_EBILLDB_INVALID_BROKEREMAIL = 408;
	public final static int PUB_ERR_EBILLDB_INVALID_BROKERCOREGNO = 409;
	/**
	 * Codes 410 to 412 and 415 together encode the tax-type rules. With T a tax amount must be
	 * present, with Z it must be 0, with N it must be null or 0, and any value other than T, Z or
	 * N gives 415.
	 */
	public final static int PUB_ERR_EBILLDB_INVALID_CUSTOMS1    = 410;
	public final static int PUB_ERR_EBILLDB_INVALID_CUSTOMS2    = 411;
	public final static int PUB_ERR_EBILLDB_INVALID_CUSTOMS3    = 412;
	/**
	 * The allowed letters differ by field. PubType takes S or R, PubForm takes R or D, and PubKind
	 * (416) takes N or R. A shared letter therefore does not mean the same thing in two fields.
	 */
	public final static int PUB_ERR_EBILLDB_INVALID_PUBTYPE     = 413;
	public final static int PUB_ERR_EBILLDB_INVALID_PUBFORM     = 414;
	public final static int PUB_ERR_EBILLDB_INVALID_CUSTOMS4    = 415;
	public final static int PUB_ERR_EBILLDB_INVALID_PUBKIND     = 416;

	/**
	 * Code 417 means the document has no detail list. Code 419 means the totals of an attached
	 * transaction statement do not equal the invoice totals.
	 */
	public final static int PUB_ERR_EBILLDB_NO_SUBLIST          = 417;
	public final static int PUB_ERR_EBILLDB_INVALID_ISSUERCOREGNO= 418;

	public final static int PUB_ERR_EBILLDB_NO_MATCH 			= 419;
	/**
	 * Code 420 rejects a publish date later than the current date. Code 421 limits the recipient
	 * registration-number type to 01, 02 or 03, and 422 checks the number itself when that type
	 * marks a foreign recipient.
	 */
	public final static int PUB_ERR_EBILLDB_INVALID_PUBDATE     = 420;
	public final static int PUB_ERR_EBILLDB_INVALID_REGNOTYPE   = 421;
	public final static int PUB_ERR_EBILLDB_INVALID_FOREIGNER_RECCOREGNO   = 422;
	/**
	 * Codes 423 and 424 compare the invoice's tax and supply price with the sums of its item
	 * amounts. Either one fires when the header total and the summed items differ.
	 */
	public final static int PUB_ERR_EBILLDB_INVALID_SUM_TAX = 423;
	public final static int PUB_ERR_EBILLDB_INVALID_SUM_SUPPRICE = 424;
	/**
	 * Code 425 allows negative amounts only on a modified tax invoice. Code 436 is the reverse
	 * case, where the modification code accepts only a negative supply price.
	 */
	public final static int PUB_ERR_EBILLDB_INVALID_UNIT = 425;
	/**
	 * Code 426 means the item list is empty. Code 427 means it has more than 99 entries, so 99
	 * items pass and 100 fail.
	 */
	public final static int PUB_ERR_EBILLDB_NO_ITEMLIST = 426;
	public final static int PUB_ERR_EBILLDB_OVER_ITEMLIST = 427;
	/**
	 * Codes 428, 429 and 432 all concern the publish date. Code 428 asks the user to recheck it,
	 * 429 relates it to the certificate's expiry period, and 432 means the date cannot be issued
	 * at all.
	 */
	public final static int PUB_ERR_EBILLDB_CONFIRM_PUBDATE = 428;
	public final static int PUB_ERR_EBILLDB_EXPIRE_PUBDATE = 429;
	public final static int PUB_ERR_EBILLDB_INVALID_ITEMDATE = 430;
	/**
	 * Code 431 limits the modification code to 01 through 06, so 00 and 07 both fail.
	 */
	public final static int PUB_ERR_EBILLDB_INVALID_DOCTYPE = 431;
	public final static int PUB_ERR_EBILLDB_LIMIT_PUBDATE = 432;
	/**
	 * Codes 433 to 435 report an invalid sub-business-place number for the supplier, the recipient
	 * and the broker in turn, so each party has its own code.
	 */
	public final static int PUB_ERR_EBILLDB_INVALID_COTAXREGNO = 433;
	public final static int PUB_ERR_EBILLDB_INVALID_RECCOTAXREGNO = 434;
	public final static int PUB_ERR_EBILLDB_INVALID_BROKERCOTAXREGNO = 435;
	public final static int PUB_ERR_EBILLDB_INVALID_MINUS_SUPPRICE = 436;
	/**
	 * Codes 437 to 442 each name a cutoff date by which the given publish date must be issued. The
	 * date appears only in the comment and message, and this class does no date arithmetic.
	 */
	public final static int PUB_ERR_EBILLDB_INVALID_PUBDATE_0110 = 437; // 1월10일
	public final static int PUB_ERR_EBILLDB_INVALID_PUBDATE_0120 = 438; // 1월20일
	public final static int PUB_ERR_EBILLDB_INVALID_PUBDATE_0630 = 439; // 6월30일
	public final static int PUB_ERR_EBILLDB_INVALID_PUBDATE_0710 = 440; // 7월10일
	public final static int PUB_ERR_EBILLDB_INVALID_PUBDATE_0720 = 441; // 7월20일
	public final static int PUB_ERR_EBILLDB_INVALID_PUBDATE_1231 = 442; // 12월31일
	public final static int PUB_ERR_EBILLDB_INVALID_SSN = 443; // 주민등록번호

	/**
	 * Code 444 marks a tax invoice issued late.
	 */
	public final static int PUB_ERR_EBILLDB_DELAY_PUBDATE = 444;

	/**
	 * The two further cutoff codes, 445 and 446, are numbered after 444. A range test on 437 to
	 * 442 would therefore miss the January 25 and July 25 cutoffs.
	 */
	public final static int PUB_ERR_EBILLDB_INVALID_PUBDATE_0125 = 445; // 1월25일
	public final static int PUB_ERR_EBILLDB_INVALID_PUBDATE_0725 = 446; // 7월25일

	/**
	 * Code 447 fires when supply price and tax have opposite signs, for example a supply price of
	 * -1000 with a tax of 100. Code 448 requires every item date to be in the same month as the
	 * publish date.
	 */
	public final static int PUB_ERR_EBILLDB_INVALID_SUPPRICE_TAX = 447;  // 세액과 공급가액의 부호
	public final static int PUB_ERR_EBILLDB_INVALID_PUBDATE_ITEMDATE  = 448;  // 작성일자와 품목일자의 월

	/**
	 * Code 449 checks the content of the original tax-authority approval number, while code 373
	 * checks only its length.
	 */
	public final static int PUB_ERR_EBILLDB_INVALID_ORGNTSISSUEID  = 449;
	// --------------------------------------------------------------------
	// #. XML 필드 Null 오류
	// --------------------------------------------------------------------
	public final static int PUB_ERR_EBILLXML_NULL_DOCCODE      = 501;
	/**
	 * XML missing-attribute codes start at 501 and cover attributes read from an already built XML
	 * document rather than database columns. Code 506 sits among them but reports a version rule,
	 * not a missing value.
	 */
	public final static int PUB_ERR_EBILLXML_NULL_PUBDATE      = 502;
	public final static int PUB_ERR_EBILLXML_NULL_SYSTEMCODE   = 503;
	public final static int PUB_ERR_EBILLXML_NULL_PUBCODE      = 504;
	public final static int PUB_ERR_EBILLXML_NULL_VERSION      = 505;
	/**
	 * Code 506 means a receipt XML is below version 1.1, the first version from which receipts can
	 * be issued.
	 */
	public final static int PUB_ERR_PEBILLXML_INVALID_VERSION  = 506;

	/**
	 * Codes 507 to 512 cover missing member ID, email and registration number in the XML, first
	 * for the supplier (507 to 509) and then for the recipient (510 to 512).
	 */
	public final static int PUB_ERR_EBILLXML_NULL_MEMID        = 507;
	public final static int PUB_ERR_EBILLXML_NULL_EMAIL        = 508;
	public final static int PUB_ERR_EBILLXML_NULL_COREGNO      = 509;

	public final static int PUB_ERR_EBILLXML_NULL_RECEMAIL     = 510;
	public final static int PUB_ERR_EBILLXML_NULL_RECCOREGNO   = 511;
	public final static int PUB_ERR_EBILLXML_NULL_RECMEMID     = 512;

	/**
	 * Codes 513 and 514 cover the payment-information date and total amount attributes in the XML.
	 */
	public final static int PUB_ERR_EBILLXML_NULL_DATE     	   = 513;
	public final static int PUB_ERR_EBILLXML_NULL_TOTPRICE     = 514;


	// --------------------------------------------------------------------
	// #. 인터페이스규약에 의한 XML 필드 유효성 체크 오류2
	// --------------------------------------------------------------------
	public final static int PUB_ERR_EBILLXML_INVALID_EMAIL     = 551;
	/**
	 * Codes 551 to 554 check the format of XML email and registration-number values that are
	 * present, as opposed to the 5xx codes above, which fire when the attribute is empty.
	 */
	public final static int PUB_ERR_EBILLXML_INVALID_RECEMAIL  = 552;

	public final static int PUB_ERR_EBILLXML_INVALID_COREGNO   = 553;
	public final static int PUB_ERR_EBILLXML_INVALID_RECCOREGNO   = 554;

	/**
	 * Code 904 lies far outside the other ranges. Its case sits with the database messages, and it
	 * reports that a column expected for the configured database version is missing or wrong in
	 * the table.
	 */
	public final static int PUB_ERR_DB_BROKER_DATA      = 904;


	// --------------------------------------------------------
	// #. 함수명  : getErrorMsg
	// #. 기  능  : Error Code Message를 리턴한다.
	// --------------------------------------------------------
	public static String getErrorMsg(int nErrorCode) {

		// The initial null never reaches the caller, because every case label and the default
		// branch assign a message before the switch ends.
		String strErrMsg = null;

		// Case labels must be compile-time constants, which is why every code above is static
		// final with a literal value. Giving two constants the same value stops compilation with a
		// duplicate case label. Each case ends in break, so no message falls through into the
		// next.
		switch (nErrorCode)	{

		// 전자문서 상태
		case PUB_INIT :
			// Code 0 has two possible causes, a document never submitted for issuing or a bad
			// database connection setting or version, so this one message names both.
			strErrMsg = "발행이 시도되지 않은 데이타이거나 DB 연결정보 및 버전 오류입니다.";
			break;
		case PUB_OK :
			strErrMsg = "발급 정상 완료된 상태입니다.";
			break;
		case PUB_PRE_UPLOAD :
			strErrMsg = "전자문서 데이타는 올바르고 서버 Upload하기 전 상태입니다.";
			break;

		// 인증서 오류
		case PUB_ERR_CERT_NOTVALID:
			strErrMsg = "전자문서 발행시 서명하기 위해 사용되는 인증서가 유효하지 않은 인증서 입니다.";
			break;
		// Code 12 is for a certificate already past its validity period, while code 14 asks the
		// user to check the expiry period before it runs out.
		case PUB_ERR_CERT_EXPIRE:
			strErrMsg = "전자문서 발행시 서명하기 위해 사용되는 인증서가 유효기간이 만료된 인증서 입니다.";
			break;

		case PUB_ERR_SIGN:
			strErrMsg = "서명오류입니다.";
			break;

		case PUB_ERR_CERT_PRE_EXPIRE :
			strErrMsg = "전자문서 발행시 서명하기 위해 사용되는 인증서의 만료기간을 확인하시기 바랍니다.";
			break;

		// XML파일 생성 오류
		case PUB_ERR_XML_EBILLCREATE:
			strErrMsg = "전자 세금계산서 XML생성 오류 입니다.";
			break;
		case PUB_ERR_XML_DEBILLCREATE:
			strErrMsg = "거래명세서 XML 생성오류 입니다.";
			break;
		// Code 23 covers the invoice XML itself, while code 31 below covers an attached document's
		// XML, so the message states which document failed to parse.
		case PUB_ERR_XML_NOT_WELLFORMED:
			strErrMsg = "XML 데이타가 Well-formed 문서가 아닙니다.";
			break;
		case PUB_ERR_XML_ADDDOC_NOT_WELLFORMED:
			strErrMsg = "세금계산서와 연결된 첨부문서의 XML 데이타가 Well-formed 문서가 아닙니다.";
			break;

		// 서버 오류
		case PUB_ERR_SERVER_CONNECT:
			// The server error messages name the service the documents are sent to, so changing
			// that service name means editing these three strings.
			strErrMsg = "Branotra 서버 접속 오류입니다.";
			break;
		case PUB_ERR_SERVER_TRANS:
			strErrMsg = "전자 문서 Branotra 전송 오류입니다.";
			break;
		case PUB_ERR_SERVER_LOGIN:
			strErrMsg = "로그인 오류입니다.";
			break;

		// 데이타 오류
		case PUB_DATA_VALID:
			// This message is a success confirmation, even though code 100 is among the database
			// codes.
			strErrMsg = "전자 문서데이타 올바릅니다.";
			break;
		case PUB_ERR_DB_CONNECT:
			strErrMsg = "DB 접속 오류 입니다.";
			break;
		case PUB_ERR_DB_FIELDNOTVALID:
			strErrMsg = "Table의 DB 필드명이 올바르지 않은 경우 입니다.";
			break;
		case PUB_ERR_DB_INTERFACE:
			strErrMsg = "각 필드의 인터페이스 규약이 맞지 않은 경우 입니다.";
			break;
		case PUB_ERR_DB_NULL_ADDDOC :
			strErrMsg = "세금계산서와 연결된 첨부문서가 없습니다.";
			break;
		case PUB_ERR_DB_ADDDOC_TABLE :
			strErrMsg = "세금계산서와 연결된 첨부문서 Table 스키마 오류 입니다.";
			break;
		case PUB_ERR_DB_ADDDOC_DATA :
			strErrMsg = "세금계산서와 연결된 첨부문서 Table Data오류 입니다.";
			break;
		// Code 904 is handled here, beside the other database messages, instead of at the end of
		// the switch where its constant is declared.
		case PUB_ERR_DB_BROKER_DATA:
			strErrMsg = "설정된 DB 버전에 따른 column 이 해당 테이블에 없거나, 정확하지 않습니다." ;
			break;
		// 필드 Null 오류
		case PUB_ERR_EBILLDB_NULL_SEQID:
			// Missing-field messages share one pattern: the column tag in brackets, a Korean field
			// description, and a note that the value is NULL. Searching for the bracketed tag
			// finds the case for a given column.
			strErrMsg = "[Seqid] 일련번호 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_PUBKIND:
			strErrMsg = "[PubKind] 발행종류 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_EBILLKIND:
			strErrMsg = "[EBillKind] 위수탁 여부 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_DOCCODE:
			strErrMsg = "[DocKind] 증서 코드 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_CUSTOMS:
			strErrMsg = "[Customs] 과세 구분 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_REFCOREGNO:
			strErrMsg = "[RefCoRegNo] 대행사업자 등록번호의 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_REFCONAME:
			strErrMsg = "[RefCoName] 대행사업자명의 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_TAXSNUM1:
			strErrMsg = "[TaxSNum1] 전표번호1 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_DOCATTR:
			strErrMsg = "[DocAttr] 문서 구분 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_PUBDATE:
			strErrMsg = "[PubDate] 발행일자 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_SYSTEMCODE:
			strErrMsg = "[SystemCode] 시스템 코드 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_PUBTYPE:
			strErrMsg = "[PubType] 발행구분 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_PUBFROM:
			strErrMsg = "[PubForm] 발행양식 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_MEMID:
			strErrMsg = "[MemID] 공급자 담당자 ID 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_MEMNAME:
			strErrMsg = "[MemName] 공급자 담당자명 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_EMAIL:
			strErrMsg = "[Email] 공급자 담당자 Email 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_TEL:
			strErrMsg = "[Tel] 공급회사 전화번호 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_COREGNO:
			strErrMsg = "[CoRegNo] 공급자 사업자번호 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_CONAME:
			strErrMsg = "[CoName] 공급자 상호 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_COCEO:
			strErrMsg = "[CoCeo] 공급자 대표자 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_COADDR:
			strErrMsg = "[CoAddr] 공급자 주소 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_COBIZTYPE:
			strErrMsg = "[CoBizType] 공급자 업태 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_COBIZSUB:
			strErrMsg = "[CoBizSub] 공급자 종목 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_RECMEMID:
			strErrMsg = "[RecMemID] 공급받는자 담당자 ID 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_RECMEMNAME:
			strErrMsg = "[RecMemName] 공급받는자 담당자명 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_RECEMAIL:
			strErrMsg = "[RecEmail] 공급받는자 담당자 Email 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_RECTEL:
			strErrMsg = "[RecTel] 공급받는 회사 전화번호 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_RECCOREGNO:
			strErrMsg = "[RecCoRegNo] 공급받는자 사업자번호 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_RECCONAME:
			strErrMsg = "[RecCoName] 공급받는자 상호 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_RECCOCEO:
			strErrMsg = "[RecCoCeo] 공급받는자 대표자 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_RECCOADDR:
			strErrMsg = "[RecCoAddr] 공급받는자 주소 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_RECCOBIZTYPE:
			strErrMsg = "[RecCoBizType] 공급받는자 업태 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_RECCOBIZSUB:
			strErrMsg = "[RecCoBizSub] 공급받는자 종목 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_BROKEREMAIL:
			strErrMsg = "[BrokerEmail] 발급자 담당자 Email 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_BROKERTEL:
			strErrMsg = "[BrokerTel] 발급회사 전화번호 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_BROKERCOREGNO:
			strErrMsg = "[BrokerCoRegNo] 발급자 사업자번호 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_BROKERCONAME:
			strErrMsg = "[BrokerCoName] 발급자 상호 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_BROKERCOCEO:
			strErrMsg = "[BrokerCoCeo] 발급자 대표자 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_BROKERCOADDR:
			strErrMsg = "[BrokerCoAddr] 발급자 주소 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_BROKERCOBIZTYPE:
			strErrMsg = "[BrokerCoBizType] 발급자 업태 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_BROKERCOBIZSUB:
			strErrMsg = "[BrokerCoBizSub] 발급자 종목 값이 NULL 입니다.";
			break;

		case PUB_ERR_EBILLDB_NULL_SUPPRICE:
			strErrMsg = "[SupPrice] 공급가액 값이 NULL 입니다.";
			break;
		// Messages for codes 242 to 244 call the missing value a key of the document, its kind or
		// its XML data, to set them apart from the invoice columns above.
		case PUB_ERR_PAYEBILLDB_NULL_SEQID:
			strErrMsg = "[Seqid] 문서의 키 값이 NULL 입니다.";
			break;
		case PUB_ERR_PAYEBILLDB_NULL_DOCKIND:
			strErrMsg = "[DocKind] 문서 종류의 키 값이 NULL 입니다.";
			break;
		case PUB_ERR_PAYEBILLDB_NULL_XMLDATA:
			strErrMsg = "[XmlData] xmlData의 키 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_BROKERMEMID:
			strErrMsg = "[BrokerMemID] 공급받는자 담당자 ID 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_BROKERMEMNAME:
			strErrMsg = "[BrokerMemName] 공급받는자 담당자명 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_TAX:
			strErrMsg = "[Tax] 공급가액 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_RESSEQ:
			strErrMsg ="[Resseq] 일련번호 값이 NULL 입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_ITEMTAX:
			strErrMsg ="[ItemTax] 상품 세액이  NULL입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_ITEMSUPPRICE:
			strErrMsg ="[ItemSupprice] 상품 공급가액이 NULL입니다.";
			break;
		case PUB_ERR_EBILLDB_NULL_RECCOREGNOTYPE:
			strErrMsg = "[RecCoRegNoType] 사업자등록번호 구분코드가 NULL입니다.";
			break;

		// 필드의 자리수 오류
		case PUB_ERR_EBILLDB_NUM_SEQID:
			// Length messages state the exact limit, so changing a field's allowed length means
			// updating this text together with the check that produces the code.
			strErrMsg = "[ResSeq] 자리수는 15자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_PUBKIND:
			strErrMsg = "[PubKind] 발행종류 자리수는 1자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_DOCTYPE:
			strErrMsg = "[DocType] 증서 구분 자리수는 4자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_DOCCODE:
			strErrMsg = "[DocCode] 증서 코드 자리수는 2자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_CUSTOMS:
			strErrMsg = "[Customs] 자리수는 1자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_REFCOREGNO:
			// Registration-number fields for the agent, supplier and broker accept 10 or 13
			// digits, as this message and the CoRegNo and BrokerCoRegNo messages state.
			strErrMsg = "[RefCoRegNo] 자리수는 10자리 혹은 13자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_REFCONAME:
			strErrMsg = "[RefCoName] 자리수는 40자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_TAXSNUM1:
			strErrMsg = "[TaxSNum1] 자리수는 20자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_TAXSNUM2:
			strErrMsg = "[TaxSNum2] 자리수는 20자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_TAXSNUM3:
			strErrMsg = "[TaxSNum3] 자리수는 20자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_DOCATTR:
			strErrMsg = "[DocAttr] 자리수는 1자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_ORGIN:
			strErrMsg = "[Origin] 자리수는 32자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_PUBDATE:
			strErrMsg = "[PubDate] 자리수는 8자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_SYSTEMCODE:
			strErrMsg = "[SystemCode] 자리수는 4자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_PUBTYPE:
			strErrMsg = "[PubType] 자리수는 1자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_PUBFORM:
			strErrMsg = "[PubForm] 자리수는 1자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_BOOKNO1:
			strErrMsg = "[BookNo1] 자리수는 10자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_BOOKNO2:
			strErrMsg = "[BookNo2] 자리수는 10자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_REMARKS:
			strErrMsg = "[Remarks] 자리수는 60자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_MEMID:
			strErrMsg = "[MemID] 자리수는 12자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_MEMNAME:
			strErrMsg = "[MemName] 자리수는 20자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_EMAIL:
			strErrMsg = "[Email] 자리수는 60자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_TEL:
			strErrMsg = "[Tel] 자리수는 20자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_COREGNO:
			strErrMsg = "[CoRegNo] 자리수는 10자리 혹은 13자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_CONAME:
			strErrMsg = "[CoName] 자리수는 40자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_COCEO:
			strErrMsg = "[CoCeo] 자리수는 20자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_COADDR:
			strErrMsg = "[CoAddr] 자리수는 160자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_COBIZTYPE:
			strErrMsg = "[CoBizType] 자리수는 100자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_COBIZSUB:
			strErrMsg = "[CoBizSub] 자리수는 100자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_RECMEMID:
			strErrMsg = "[RecMemID] 자리수는 12자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_RECMEMNAME:
			strErrMsg = "[RecMemName] 자리수는 20자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_RECEMAIL:
			strErrMsg = "[RecEmail] 자리수는 60자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_RECTEL:
			strErrMsg = "[RecTel] 자리수는 20자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_RECCOREGNO:
			strErrMsg = "[RecCoRegNo] 자리수는 10자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_RECCONAME:
			strErrMsg = "[RecCoName] 자리수는 40자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_RECCOCEO:
			strErrMsg = "[RecCoCeo] 자리수는 20자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_RECCOADDR:
			strErrMsg = "[RecCoAddr] 자리수는 160자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_RECCOBIZTYPE:
			strErrMsg = "[RecCoBizType] 자리수는 100자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_RECCOBIZSUB:
			strErrMsg = "[RecCoBizSub] 자리수는 100자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_BROKEREMAIL:
			strErrMsg = "[BrokerEmail] 발급 담당자 Email 자리수는 60자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_BROKERTEL:
			strErrMsg = "[BrokerTel] 발급회사 전화번호 자리수는 20자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_BROKERCOREGNO:
			strErrMsg = "[BrokerCoRegNo] 발급자 사업자번호 자리수는 10자리 혹은 13자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_BROKERCONAME:
			strErrMsg = "[BrokerCoName] 발급자 상호명 자리수는 40자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_BROKERCOCEO:
			strErrMsg = "[BrokerCoCeo] 발급자 대표자 자리수는 20자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_BROKERCOADDR:
			strErrMsg = "[BrokerCoAddr] 발급자 회사 주소 자리수는 160자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_BROKERCOBIZTYPE:
			strErrMsg = "[BrokerCoBizType] 발급자 업태 자리수는 100자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_SUPPRICE:
			// Money limits are counted in digits. Supply price allows 11 digits, up to the tens of
			// billions of won, and tax allows 10 digits, up to billions.
			strErrMsg = "[SupPrice] 공급가액의 자리수는 11자리(백억)입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_TAX:
			strErrMsg = "[Tax] 세액의 자리수는 10자리(십억)입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_ITEMDATE1:
			strErrMsg = "[ItemDate1] 자리수는 8자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_ITEMNAME1:
			strErrMsg = "[ItemName1] 자리수는 40자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_ITEMTYPE1:
			strErrMsg = "[ItemType1] 자리수는 20자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_ITEMREMARKS1:
			strErrMsg = "[ItemRemarks1] 자리수는 40자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_ITEMDATE2:
			strErrMsg = "[ItemDate2] 자리수는 8자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_ITEMNAME2:
			strErrMsg = "[ItemName2] 자리수는 40자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_ITEMTYPE2:
			strErrMsg = "[ItemType2] 자리수는 20자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_ITEMREMARKS2:
			strErrMsg = "[ItemRemarks2] 자리수는 40자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_ITEMDATE3:
			strErrMsg = "[ItemDate3] 자리수는 8자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_ITEMNAME3:
			strErrMsg = "[ItemName3] 자리수는 40자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_ITEMTYPE3:
			strErrMsg = "[ItemType3] 자리수는 20자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_ITEMREMARK3:
			strErrMsg = "[ItemRemarks3] 자리수는 40자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_ITEMDATE4:
			strErrMsg = "[ItemDate4] 자리수는 8자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_ITEMNAME4:
			strErrMsg = "[ItemName4] 자리수는 40자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_ITEMTYPE4:
			strErrMsg = "[ItemType4] 자리수는 20자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_ITEMREMARKS4:
			strErrMsg = "[ItemRemarks4] 자리수는 40자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_VIDCHECK:
			strErrMsg = "[VidCheck] 자리수는 13자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_EBILLKIND :
			strErrMsg = "[EBillKind] 자리수는 1자리입니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_ITEMQTY:
			// These messages give precision rules rather than lengths. For example, a quantity of
			// 1.25 fits the two-decimal rule, while an item tax of 10.5 breaks the whole-won rule.
			strErrMsg = "[ItemQty] 세금계산서품목의 수량은 소수점 2자리까지 허용합니다.";
			break;

		case PUB_ERR_EBILLDB_NUM_ITEMPRICE:
			strErrMsg = "[ItemPrice] 세금계산서품목의 단가는 소수점 2자리까지 허용합니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_ITEMSUPPRICE:
			strErrMsg = "[ItemSupprice] 세금계산서품목의 공급가액은 원단위이하 자릿수를 허용하지 않습니다.";
			break;
		case PUB_ERR_EBILLDB_NUM_ITEMTAX:
			strErrMsg = "[ItemTax] 세금계산서품목의 세액은 원단위이하 자릿수를 허용하지 않습니다.";
			break;
			// The deeper indentation of the last three cases does not change behaviour; they are
			// ordinary labels of the same switch.
			case PUB_ERR_EBILLDB_NUM_RECCOREGNO_02:
			strErrMsg = "[RecCoRegNo] 자리수는 13자리입니다.";
			break;
			case PUB_ERR_EBILLDB_NUM_BROKERCOBIZSUB:
			strErrMsg = "[Brokercobizsub] 자리수는  100자리입니다.";
			break;
			case PUB_ERR_EBILLDB_NUM_ORGNTSISSUEID:
			strErrMsg = "[ORG_NTS_ISSUEID] 자리수는  24자리입니다.";
			break;


		// 인터페이스규약에 의한 필드 유효성 체크 오류
		case PUB_ERR_EBILLDB_INVALID_DOCCODE02:
			strErrMsg = "[DocCode] 세금계산서 문서코드는 02입니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_DOCCODE03:
			strErrMsg = "[DocCode] 입금표 문서코드는  03입니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_REFCOREGNO:
			strErrMsg = "[RefCoRegNo] 대행사업자 등록번호가 올바르지 않습니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_EMAIL:
			strErrMsg = "[Email] 공급자 담당자 Email 값이 올바르지 않습니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_COREGNO:
			strErrMsg = "[CoRegNo] 공급회사 사업자 등록번호가 올바르지 않습니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_RECEMAIL:
			strErrMsg = "[RecEmail] 공급받는자 담당자 Email 값이 올바르지 않습니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_RECCOREGNO:
			strErrMsg = "[RecCoRegNo] 공급받는 회사 사업자 등록번호가 올바르지 않습니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_BROKEREMAIL:
			strErrMsg = "[BrokerEmail] 발급자 담당자 Email 값이 올바르지 않습니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_BROKERCOREGNO:
			strErrMsg = "[BrokerCoRegNo] 발급회사 사업자 등록번호가 올바르지 않습니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_CUSTOMS1:
			// The three tax-type messages quote the letters T, Z and N to match the values the
			// rule checks expect in the Customs field.
			strErrMsg = "[Customs] 과세구분이 'T'일 때 세액 값이 존재해야 합니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_CUSTOMS2:
			strErrMsg = "[Customs] 과세구분이 'Z'일 때 세액 값이 '0'이어야 합니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_CUSTOMS3:
			strErrMsg = "[Customs] 과세구분이 'N'일 때 세액 값이 'NULL'이거나 '0'이어야 합니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_PUBTYPE:
			strErrMsg = "[PubType] 발행구분은 'S' 혹은 'R' 이어야 합니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_PUBFORM:
			strErrMsg = "[PubForm] 발행양식은 'R' 혹은 'D' 이어야 합니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_CUSTOMS4:
			strErrMsg = "[Customs] 과세구분은 'T' 혹은 'Z' 혹은 'N' 이어야 합니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_PUBKIND:
			strErrMsg = "[PubKind] 발행종류 값은 'N' 혹은 'R' 이어야 합니다.";
			break;
		case PUB_ERR_EBILLDB_NO_SUBLIST:
			strErrMsg = "해당 문서의  리스트 내역이 없습니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_ISSUERCOREGNO:
			strErrMsg = "[IssuerCoRegNo] 발급회사 사업자 등록번호가 올바르지 않습니다.";
			break;
		case PUB_ERR_EBILLDB_NO_MATCH:
			strErrMsg = "첨부거래명세서의 합계가 세금계산서의 합계와 일치하지 않습니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_PUBDATE:
			strErrMsg = "[PubDate] 작성일은 현재일보다 미래일 수 없습니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_REGNOTYPE:
			// Both of these messages concern the recipient registration type. For a foreign
			// recipient, the registration number must be the fixed 13-digit value quoted in the
			// message.
			strErrMsg = "[ReccoRegNoType] 공급받는자 사업자 구분은 '01' 혹은 '02' 혹은 '03'입니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_FOREIGNER_RECCOREGNO:
			strErrMsg = "공급받는자사업자 구분이 외국인인 경우 사업자번호는 9999999999999입니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_SUM_TAX :
			strErrMsg = "세금계산서의 세액과 세금계산서품목의 세액의 합이 일치하지 않습니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_SUM_SUPPRICE :
			strErrMsg = "세금계산서의 공급가액과 세금계산서품목의 공급가액의 합이 일치하지 않습니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_UNIT :
			strErrMsg = "수정세금계산서만 금액에 (-)를 허용합니다.";
			break;
		case PUB_ERR_EBILLDB_NO_ITEMLIST :
			strErrMsg = "상품 리스트가 없습니다.";
			break;
		case PUB_ERR_EBILLDB_OVER_ITEMLIST :
			// The item-count message states the upper bound of 99 that code 427 enforces.
			strErrMsg = "상품 리스트의 수는 99개까지입니다.";
			break;
		case PUB_ERR_EBILLDB_CONFIRM_PUBDATE :
			strErrMsg = "[PubDate] 작성일을 확인하시기 바랍니다.";
			break;
		case PUB_ERR_EBILLDB_EXPIRE_PUBDATE :
			strErrMsg = "[PubDate] 인증서의 만료기간과 작성일을 확인하시기 바랍니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_ITEMDATE :
			strErrMsg = "[ItemDate] 상품리스트의 날짜가 올바르지 않습니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_DOCTYPE :
			strErrMsg = "[DocType] 수정코드는 '01' 혹은 '02' 혹은 '03' 혹은 '04' 혹은 '05' 혹은 '06' 이어야 합니다.";
			break;
		case PUB_ERR_EBILLDB_LIMIT_PUBDATE :
			strErrMsg = "[PubDate] 발행 불가한 작성일입니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_COTAXREGNO:
			strErrMsg = "[CoTaxRegNo] 공급자의 종사업장번호가 올바르지 않습니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_RECCOTAXREGNO:
			strErrMsg = "[RecCoTaxRegNo] 공급받는자의 종사업장번호가 올바르지 않습니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_BROKERCOTAXREGNO :
			strErrMsg = "[BrokerCoTaxRegNo] 위수탁자의 종사업장번호가 올바르지 않습니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_MINUS_SUPPRICE :
			strErrMsg = "[SupPrice] (-)만 가능한 수정코드입니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_PUBDATE_0110 :
			// Each cutoff message states its deadline in plain text. A new cutoff code therefore
			// needs its own case, since no shared template builds these strings.
			strErrMsg = "[PubDate] 1월 10일까지 발급가능한 작성일입니다";
			break;
		case PUB_ERR_EBILLDB_INVALID_PUBDATE_0120 :
			strErrMsg = "[PubDate] 1월 20일까지 발급가능한 작성일입니다";
			break;
		case PUB_ERR_EBILLDB_INVALID_PUBDATE_0630 :
			strErrMsg = "[PubDate] 6월 30일까지 발급가능한 작성일입니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_PUBDATE_0710 :
			strErrMsg = "[PubDate] 7월 10일까지 발급가능한 작성일입니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_PUBDATE_0720 :
			strErrMsg = "[PubDate] 7월 20일까지 발급가능한 작성일입니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_PUBDATE_1231 :
			strErrMsg = "[PubDate] 12월 31일까지 발급가능한 작성일입니다.";
			break;
		// Code 443 is reported under the RecCoRegNo tag because a resident registration number for
		// the recipient is entered in that field.
		case PUB_ERR_EBILLDB_INVALID_SSN :
			strErrMsg = "[RecCoRegNo] 공급받는자 주민등록번호가 올바르지 않습니다.";
			break;
		case PUB_ERR_EBILLDB_DELAY_PUBDATE :
			strErrMsg = "[PubDate] 지연발행 세금계산서입니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_PUBDATE_0125 :
			strErrMsg = "[PubDate] 1월 25일까지 발급가능한 작성일입니다";
			break;
		case PUB_ERR_EBILLDB_INVALID_PUBDATE_0725 :
			strErrMsg = "[PubDate] 7월 25일까지 발급가능한 작성일입니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_SUPPRICE_TAX :
			strErrMsg = "[Supprice] 공급가액과 세액의 부호가 다릅니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_PUBDATE_ITEMDATE :
			strErrMsg = "[ItemDate] 상품리스트의 월은 작성일의 월과 동일해야합니다.";
			break;
		case PUB_ERR_EBILLDB_INVALID_ORGNTSISSUEID:
			strErrMsg = "[ORG_NTS_ISSUEID] 당초국세청승인번호가 올바르지 않습니다.";
			break;
		// XML 필드 Null 오류
		case PUB_ERR_EBILLXML_NULL_DOCCODE:
			// The XML messages begin with a leading space, which stays in the returned string,
			// including when a caller joins it to other text.
			strErrMsg = " XML의 증서코드 Attribute에 값이 없습니다.";
			break;
		case PUB_ERR_EBILLXML_NULL_PUBDATE:
			strErrMsg = " XML의 발행일시 Attribute에 값이 없습니다.";
			break;
		case PUB_ERR_EBILLXML_NULL_SYSTEMCODE:
			strErrMsg = " XML의 시스템코드 Attribute에 값이 없습니다.";
			break;
		case PUB_ERR_EBILLXML_NULL_PUBCODE:
			strErrMsg = " XML의 발행코드 Attribute에 값이 없습니다.";
			break;
		case PUB_ERR_EBILLXML_NULL_VERSION:
			strErrMsg = " XML의 버전 Attribute에 값이 없습니다.";
			break;
		case PUB_ERR_PEBILLXML_INVALID_VERSION:
			// This version message names a lower bound, so any receipt XML version below 1.1 maps
			// to code 506.
			strErrMsg = "입금표 XML의 버전은 1.1 부터 발행 할 수 있습니다.";
			break;
		case PUB_ERR_EBILLXML_NULL_MEMID:
			strErrMsg = " XML의 담당자ID Attribute에 값이 없습니다.";
			break;
		case PUB_ERR_EBILLXML_NULL_EMAIL:
			strErrMsg = " XML의 공급자 담당자EMAIL Attribute에 값이 없습니다.";
			break;
		case PUB_ERR_EBILLXML_NULL_COREGNO:
			strErrMsg = " XML의 공급자 사업자 등록번호 Attribute에 값이 없습니다.";
			break;
		case PUB_ERR_EBILLXML_NULL_RECEMAIL:
			strErrMsg = " XML의 공급받는자 담당자EMAIL Attribute에 값이 없습니다.";
			break;
		case PUB_ERR_EBILLXML_NULL_RECCOREGNO:
			strErrMsg = " XML의 공급받는자 사업자 등록번호 Attribute에 값이 없습니다.";
			break;
		case PUB_ERR_EBILLXML_NULL_RECMEMID:
			strErrMsg = " XML의 공급받는자 담당자ID Attribute에 값이 없습니다.";
			break;
		case PUB_ERR_EBILLXML_NULL_DATE:
			strErrMsg = " XML의 결제정보 작성일 Attribute에 값이 없습니다.";
			break;
		case PUB_ERR_EBILLXML_NULL_TOTPRICE:
			strErrMsg = " XML의 결제정보 합계금액 Attribute에 값이 없습니다.";
			break;
		// 인터페이스규약에 의한 XML 필드 유효성 체크 오류2
		case PUB_ERR_EBILLXML_INVALID_EMAIL:
			strErrMsg = " XML의 공급자 담당자EMAIL 값이 올바르지 않습니다.";
			break;
		case PUB_ERR_EBILLXML_INVALID_RECEMAIL:
			strErrMsg = " XML의 공급받는자 담당자EMAIL 값이 올바르지 않습니다.";
			break;
		case PUB_ERR_EBILLXML_INVALID_COREGNO:
			strErrMsg = " XML의 공급자 사업자등록번호가 올바르지 않습니다.";
			break;
		case PUB_ERR_EBILLXML_INVALID_RECCOREGNO:
			strErrMsg = " XML의 공급받는자 사업자등록번호가 올바르지 않습니다.";
			break;
		// Any int without a case, including negatives and the gaps between ranges such as 3 to 10,
		// ends up here.
		default:
			// The default message includes the code number, so the user can still report which
			// code was unrecognised. It contains two newline characters, so the text spans several
			// lines wherever it is shown, and it suggests the database version or table name may
			// differ from the settings.
			strErrMsg = "알려지지 않은 에러(" + nErrorCode +") 입니다. \n DB Version이 다르거나  Table 명이 다를 수있습니다. \n 환경설정을 다시 설정해주세요. ";
		} //End of switch (nErrorCode)

		// The result is always a non-null message: a fixed string for known codes, or text built
		// from the number for unknown ones.
		return strErrMsg;

	} //End of getErrorMsg()

} //End of ErrorCode
