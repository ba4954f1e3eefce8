/*
 * Reads and updates rows of an electronic tax-invoice table whose name the caller supplies, using
 * a shared iBATIS SqlMapClient. The select, selectCoCnt and selectRecCoCnt methods build SQL by
 * hand from a search map. Fixed PUBKIND and DOCATTR conditions come first, and each optional key
 * that is present adds one AND condition plus one bound value in the same order; dbVersionStr
 * chooses the column list and which fields are copied into each SaleebillEntity. selectAll fetches
 * rows by an explicit RESSEQ list, and update, updateDataLoad and updateRealTime write LOADSTATUS,
 * PUBSTATUS and optional extra columns. Each hand-built method opens an iBATIS transaction,
 * borrows its JDBC connection and ends the transaction in finally; the remaining methods forward
 * to mapped statements named by dbVersion plus a fixed suffix.
 */
package com.fendetra.documents.bill.wrapper;

import com.fendetra.documents.bill.entity.SaleebillEntity;
import com.fendetra.util.DBUtil;
import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One instance wraps one SqlMapClient, and every method goes through it. The hand-built methods
 * bracket their JDBC work with startTransaction and endTransaction on that client, while the short
 * methods near the end hand their parameters straight to mapped statements.
 */
public class SaleebillWrap { 

	/**
	 * Receives the generated SQL text at debug level and caught exceptions at error level. Using
	 * getClass() rather than a literal class means a subclass logs under its own name.
	 */
	private final Logger logger = LoggerFactory.getLogger(this.getClass());
    /**
     * Shared by every method of this class. Each hand-built method calls startTransaction on it,
     * takes the connection with getCurrentConnection, and calls endTransaction in finally, so a
     * call must not be nested inside another transaction started on the same client by the same
     * caller.
     */
    public SqlMapClient sqlMapper = null;


    /**
     * Stores the client reference as given; nothing is opened or validated here, so a null client
     * fails only when a method first uses it.
     */
    public SaleebillWrap(SqlMapClient sqlMapper){
        this.sqlMapper= sqlMapper;
    }

/*******************************************************************************************************
 * 	SaleebillSelectString Start
 ******************************************************************************************************/

	// 데이터로드로 SELECT처리(Saleebill*)
	public List select(HashMap searchM, String dbVersionStr) throws SQLException, Exception {
		// Builds a filtered SELECT over the table named in searchM and turns every matching row
		// into a SaleebillEntity, in ascending RESSEQ order. The "pubkind" and "docattr" keys are
		// always bound. "ebillkindList" applies only to Saleebill, Saleebill_B and Saleebill_H,
		// and the "iata", "memid", "recmemid", "coregno", "reccoregno", "AFTERDATE", "FROMDATE",
		// "TODATE" and "resseq" keys are optional. dbVersionStr must be one of the Saleebill
		// variants handled below, because it drives both the column list and the copying code.
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int i = 0;
		// Next JDBC parameter index. It starts at 1 because JDBC parameters are 1-based, and it
		// advances once per bound value, so after binding it is one past the number of
		// placeholders that were appended to the SQL.
		int idx = 1;
		List aList = null;
		aList = new ArrayList();
		List ebillkindList = null; //전자세금계산서구분코드
		
		String memidStr = new String();		//전자세금 계산서 발급자 사업자번호
		String recmemidStr = new String();	//전자세금 계산서 수신자 사업자번호
		String coregnoStr = new String();	//일반회원 사업자번호
		String reccoregnoStr = new String();//세관회원 사업자번호
		
		String afterdateStr	= new String();		//Real-time날짜조건
		String fromdateStr	= new String();		//보내이후 날짜조건 시작날짜
		String todateStr	= new String();		//보내이후 날짜조건 끝날짜
		
		String	resseqStr	= new String();		//연속번호
		String	tableNameStr = new String();	//테이블명
		String 	iataStr		= new String();		//IATA 코드명 -> INFORMIXLINUX=5454522등 대소문자 구분하기 떄문에 스트링으로 입력받아서 파싱처리
        String  iataNameStr  = new String();
        String  iataValueStr = new String();
		
		// Each isNull...B flag becomes true only when the map lookup or its toString() throws. For
		// a HashMap that means the key is absent or maps to null. An empty string still counts as
		// present and adds a condition comparing the column to an empty value.
		boolean isNullMemidB	= false;//전자세금 계산서 발급자 사업자번호 NULL값
		boolean isNullRecMemidB	= false;//전자세금 계산서 수신자 사업자번호 NULL값
		boolean isNullCoregnoB	= false;
		boolean isNullRecCoregnoB = false;
		
		boolean isNullAfterdateB= false;
		boolean isNullFromdateB	= false;
		boolean isNullTodateB	= false;
		
		boolean isNullResseqB	= false;
	
		boolean ebillkindB		= false;
		
		// When true, every ResultSet lookup in the row loop uses the lowercase form of the column
		// name, for example "RESSEQ" becomes "resseq". It is set only when the iata name is
		// INFORMIXLINUX.
		boolean smallColumnB	= false;

		//1. tablename
		try{tableNameStr = searchM.get("tablename").toString();}
		catch(Exception ex){tableNameStr = "";	}

		//2. informix계열에서만
		try{iataStr = searchM.get("iata").toString().trim();}
		catch(Exception ex){iataStr = "";}

		// The iata value must have the form NAME=VALUE. The first token becomes the column name
		// for an extra equality filter and the second becomes its bound value. Without an '=' the
		// second nextToken() throws NoSuchElementException before any query runs, and this happens
		// outside the try, so it reaches the caller. When NAME is INFORMIXLINUX in any case,
		// iataStr is cleared so no filter is added, and smallColumnB switches column lookups to
		// lowercase.
		if(iataStr.length()>0){
			StringTokenizer st = new StringTokenizer(iataStr, "=");
			iataNameStr	 = st.nextToken().trim();
			iataValueStr = st.nextToken().trim();

			//INFORMIXLINUX일경우 column명이 소문자로 적용 
			if(iataNameStr.toUpperCase().equals("INFORMIXLINUX")){	iataStr = "";	smallColumnB = true; }			
		}// informix계열
		
		
		//3. ebillkind 전자세금계산서 발행구분코드(정발행~역발행)
		if(dbVersionStr.equals("Saleebill_H")	|| dbVersionStr.equals("Saleebill") || dbVersionStr.equals("Saleebill_B")){ //전송현황(Saleebill) -> 전자세금계산서발행구분명
			// ebillkindB is set to true as soon as the cast succeeds, even if the map holds no
			// such key. A ClassCastException from a non-List value is caught and disables the
			// filter. The check on the next line then turns the filter off again for a null or
			// empty list, so an IN clause is never built with zero placeholders.
			try{ ebillkindList = (List)searchM.get("ebillkindList"); ebillkindB = true; }
			catch(Exception ex){ebillkindList = null; ebillkindB = false;	}   
			if(ebillkindB && (ebillkindList == null || ebillkindList.size() <= 0)){ebillkindB = false;}
		}

		/*************************************************************************************************************************************
		* SQL Query Init..
		**************************************************************************************************************************************/
					
		try{
			// The iBATIS transaction supplies the JDBC connection used below. endTransaction in
			// the finally block must pair with this call on every path, including the early return
			// in the generic catch.
			sqlMapper.startTransaction();
			Connection conn = sqlMapper.getCurrentConnection();						

		    // Logs the resolved inputs, including the parsed iata parts and the lowercase switch,
		    // before the SQL text exists; the full statement is logged after it is prepared.
		    logger.debug("dbVersion_"+dbVersionStr+"_iataStr_"+iataStr+"_tablename_"+tableNameStr+"_"+iataNameStr+"_"+iataValueStr+"_smallcolumnname_"+smallColumnB+"_");
			
			StringBuffer sql = new StringBuffer();
		
			// The column lists below must stay in line with the reading code in the row loop. A
			// column that a version does not select makes its read throw, which is caught, so that
			// entity field falls back to an empty string, 0 or 1.
			sql.append("SELECT   \n");
				
			if(dbVersionStr.equals("Saleebill")){ //전송현황(Saleebill) -> 전자세금계산서발행구분명
				// Saleebill selects EBILLKIND and the BROKER columns but no REF columns, so only
				// the EBILLKIND and broker branches in the row loop apply to it.
				sql.append(" RESSEQ, DOCTYPE, EBILLKIND, DOCCODE, CUSTOMS, TAXSNUM1, DOCATTR, PUBDATE, SYSTEMCODE, PUBTYPE, PUBFORM, \n");
				sql.append("MEMID, MEMNAME, EMAIL, TEL, COREGNO, CONAME, COCEO, COADDR, COBIZTYPE, COBIZSUB, \n");
				sql.append("RECMEMID, RECMEMNAME, RECEMAIL, RECTEL, RECCOREGNO, RECCONAME, RECCOCEO, RECCOADDR, RECCOBIZTYPE, RECCOBIZSUB, \n");
				sql.append("BROKERMEMID, BROKERMEMNAME, BROKEREMAIL, BROKERTEL, BROKERCOREGNO, BROKERCONAME, BROKERCOCEO, BROKERCOADDR, BROKERCOBIZTYPE, BROKERCOBIZSUB, \n");
				sql.append("SUPPRICE, TAX, ITEMNAME1, PUBKIND, LOADSTATUS \n");
			}
			else if(dbVersionStr.equals("Saleebill_A")){ //전송현황(Saleebill_A) -> 역발행 공급자회원 공통
				// Saleebill_A adds REFCOREGNO and REFCONAME and has no EBILLKIND, so entities
				// built from it keep whatever default ebillkind SaleebillEntity starts with.
				sql.append(" RESSEQ, DOCTYPE, REFCOREGNO, REFCONAME, DOCCODE, CUSTOMS, TAXSNUM1, DOCATTR, PUBDATE, SYSTEMCODE, PUBTYPE, PUBFORM, \n");
				sql.append("MEMID, MEMNAME, EMAIL, TEL, COREGNO, CONAME, COCEO, COADDR, COBIZTYPE, COBIZSUB, \n");
				sql.append("RECMEMID, RECMEMNAME, RECEMAIL, RECTEL, RECCOREGNO, RECCONAME, RECCOCEO, RECCOADDR, RECCOBIZTYPE, RECCOBIZSUB, \n");
				sql.append("SUPPRICE, TAX, ITEMNAME1, PUBKIND, LOADSTATUS \n");
			}
			else if(dbVersionStr.equals("Saleebill_B")){ //전송현황(Saleebill_B) -> 전자세금계산서발행구분명 + 위수탁 공급자 공통
				// Saleebill_B is the only version that selects the ISSURE columns, which its own
				// branch in the row loop copies into the entity.
				sql.append("  RESSEQ, DOCTYPE, REFCOREGNO, REFCONAME, EBILLKIND, DOCCODE, CUSTOMS, TAXSNUM1, DOCATTR, PUBDATE, SYSTEMCODE, PUBTYPE, PUBFORM, \n");
				sql.append("MEMID, MEMNAME, EMAIL, TEL, COREGNO, CONAME, COCEO, COADDR, COBIZTYPE, COBIZSUB, \n");
				sql.append("RECMEMID, RECMEMNAME, RECEMAIL, RECTEL, RECCOREGNO, RECCONAME, RECCOCEO, RECCOADDR, RECCOBIZTYPE, RECCOBIZSUB, \n");
				sql.append("ISSUREMEMID, ISSUREMEMNAME, ISSUREEMAIL, ISSURETEL, ISSURECOREGNO, ISSURECONAME, ISSURECOCEO, ISSURECOADDR, ISSURECOBIZTYPE, ISSURECOBIZSUB, \n");
				sql.append("SUPPRICE, TAX, ITEMNAME1, PUBKIND, LOADSTATUS\n");
			}
			else if(dbVersionStr.equals("Saleebill_C")){ //전송현황(Saleebill_C) -> 역발행 수취자회원 공통
				// Saleebill_C selects REFMEMID but not REFCONAME, so the REFCONAME read in its
				// branch always falls back to an empty string.
				sql.append("  RESSEQ, DOCTYPE, REFCOREGNO, REFMEMID, DOCCODE, CUSTOMS, TAXSNUM1, DOCATTR, PUBDATE, SYSTEMCODE, PUBTYPE, PUBFORM, \n");
				sql.append("MEMID, MEMNAME, EMAIL, TEL, COREGNO, CONAME, COCEO, COADDR, COBIZTYPE, COBIZSUB, \n");				
				sql.append("RECMEMID, RECMEMNAME, RECEMAIL, RECTEL, RECCOREGNO, RECCONAME, RECCOCEO, RECCOADDR, RECCOBIZTYPE, RECCOBIZSUB, \n");				
				sql.append("SUPPRICE, TAX, ITEMNAME1, PUBKIND, LOADSTATUS\n");				
			}
			else if(dbVersionStr.equals("Saleebill_D")){ //전송현황(Saleebill_D) -> 위수탁
				// Saleebill_D has no LOADSTATUS column in its select list, yet the WHERE clause
				// still filters on LOADSTATUS for this version.
				sql.append("  RESSEQ, DOCTYPE, REFCOREGNO, REFCONAME, DOCCODE, CUSTOMS, TAXSNUM1, DOCATTR, PUBDATE, SYSTEMCODE, PUBTYPE, PUBFORM, \n");
				sql.append("MEMID, MEMNAME, EMAIL, TEL, COREGNO, CONAME, COCEO, COADDR, COBIZTYPE, COBIZSUB, \n");			
				sql.append("RECMEMID, RECMEMNAME, RECEMAIL, RECTEL, RECCOREGNO, RECCONAME, RECCOCEO, RECCOADDR, RECCOBIZTYPE, RECCOBIZSUB, \n");			
				sql.append("SUPPRICE, TAX, ITEMNAME1, PUBKIND\n");			
			}
			else if(dbVersionStr.equals("Saleebill_E")){ //전송현황(Saleebill_E) -> 수탁자회원
				// Saleebill_E ends at ITEMNAME1, with neither PUBKIND nor LOADSTATUS, so the
				// PUBKIND read at the end of the row loop falls back to an empty string.
				sql.append("  RESSEQ, DOCTYPE, REFCOREGNO, REFCONAME, DOCCODE, CUSTOMS, TAXSNUM1, DOCATTR, PUBDATE, SYSTEMCODE, PUBTYPE, PUBFORM, \n");
				sql.append("MEMID, MEMNAME, EMAIL, TEL, COREGNO, CONAME, COCEO, COADDR, COBIZTYPE, COBIZSUB, \n");			
				sql.append("RECMEMID, RECMEMNAME, RECEMAIL, RECTEL, RECCOREGNO, RECCONAME, RECCOCEO, RECCOADDR, RECCOBIZTYPE, RECCOBIZSUB, \n");			
				sql.append("SUPPRICE, TAX, ITEMNAME1\n");			
			}
			else if(dbVersionStr.equals("Saleebill_F")){ //전송현황(Saleebill_F) -> 수익자회원
				sql.append("  RESSEQ, DOCTYPE, REFCOREGNO, REFCONAME, DOCCODE, CUSTOMS, TAXSNUM1, DOCATTR, PUBDATE, SYSTEMCODE, PUBTYPE, PUBFORM, \n");
				sql.append("MEMID, MEMNAME, EMAIL, TEL, COREGNO, CONAME, COCEO, COADDR, COBIZTYPE, COBIZSUB, \n");			
				sql.append("RECMEMID, RECMEMNAME, RECEMAIL, RECTEL, RECCOREGNO, RECCONAME, RECCOCEO, RECCOADDR, RECCOBIZTYPE, RECCOBIZSUB, \n");			
				sql.append("SUPPRICE, TAX, ITEMNAME1, PUBKIND\n");			
			}
			else if(dbVersionStr.equals("Saleebill_H")){ //전송현황(Saleebill_H) -> 전자세금계산서발행구분명 + OEM
			    // Saleebill_H uses TAXSNUM instead of TAXSNUM1, has no ITEMNAME1, and adds
			    // tax-registration, second-receiver, department, remark and SMS columns that only
			    // its own branches read.
			    sql.append(" RESSEQ, DOCTYPE, EBILLKIND, DOCCODE, CUSTOMS, TAXSNUM, DOCATTR, PUBDATE, SYSTEMCODE, PUBTYPE, PUBFORM, \n");
			    sql.append("MEMID, MEMNAME, EMAIL, TEL, COREGNO, COTAXREGNO, CONAME, COCEO, COADDR, COBIZTYPE, COBIZSUB, \n");			
				sql.append("RECMEMID, RECMEMNAME, RECEMAIL, RECTEL, RECMEMID2, RECMEMNAME2, RECEMAIL2, RECTEL2, RECCOREGNOTYPE, RECCOREGNO, RECCOTAXREGNO, RECCONAME, RECCOCEO, RECCOADDR, RECCOBIZTYPE, RECCOBIZSUB, \n");			
				sql.append(" BROKERMEMID, BROKERMEMNAME, BROKEREMAIL, BROKERTEL, BROKERCOREGNO, BROKERCOTAXREGNO, BROKERCONAME, BROKERCOCEO, BROKERCOADDR, BROKERCOBIZTYPE, BROKERCOBIZSUB,  \n");
				sql.append(" SUPPRICE, TAX,  PUBKIND, LOADSTATUS, MEMDEPTNAME, PUBCODE, PUBSTATUS, RECMEMDEPTNAME, RECMEMDEPTNAME2, \n");
				sql.append(" REMARKS, REMARKS2, REMARKS3, SMS, BROKERMEMDEPTNAME \n");
			}	
			
			// The table name is inserted as text rather than bound, because JDBC placeholders can
			// stand only for values. A missing "tablename" key leaves it empty, so the statement
			// is rejected when prepared and surfaces as a wrapped SQLException.
			sql.append(" FROM "+tableNameStr+" \n");
			// PUBKIND and DOCATTR are always placeholders 1 and 2. Every optional condition is
			// appended after them, and the bind code below follows exactly the same order.
			sql.append("	WHERE PUBKIND = ? \n");
				
			// Saleebill_E and Saleebill_F skip the LOADSTATUS filter. Every other version keeps
			// only rows whose LOADSTATUS is not 1, with NULL counted as not loaded.
			if(dbVersionStr.equals("Saleebill_E") || dbVersionStr.equals("Saleebill_F")){}
			else{ sql.append("	AND ((LOADSTATUS <> 1) OR (LOADSTATUS IS NULL) ) \n"); }
			
			sql.append("	AND DOCATTR = ? \n");

			// Emits one placeholder per list element. For example, a list of 1, 2 and 3 yields
			// "EBILLKIND IN  (  ?, ?, ? )", and these three values are later bound as parameters
			// 3, 4 and 5.
			if(ebillkindB){//전자세금계산서 발행구분일경우 ebillkindList IN 처리
				sql.append("	AND EBILLKIND IN  (  ");
				for(int sub=0; sub < ebillkindList.size(); sub++){
					if(sub==0){
						sql.append("?");
					}else{
						sql.append(", ?");		
					}
				}
				sql.append(" ) \n ");
			}
			
			// Adds the NAME=VALUE filter parsed earlier. Only the value is bound; the column name
			// goes into the SQL as text.
			if(iataStr.length()>0){ sql.append(" AND "+iataNameStr+" = ? \n "); }
						
			//전자서명 사업자번호, 세관구분번호 처리 ~ Start
			//전자서명 발급자사업자번호
			try{ memidStr = searchM.get("memid").toString(); }
			catch(Exception ex){ isNullMemidB	= true; }

			//전자서명 수신자 사업자번호
			try{ recmemidStr = searchM.get("recmemid").toString(); }
			catch(Exception ex){ isNullRecMemidB = true; }

			//일반회원 사업자번호
			try{ coregnoStr	= searchM.get("coregno").toString(); }
			catch(Exception ex){ isNullCoregnoB	= true; }

			//세관회원 사업자번호
			try{ reccoregnoStr = searchM.get("reccoregno").toString(); }
			catch(Exception ex){ isNullRecCoregnoB = true; }

			//전자서명 사업자번호, 세관구분번호 처리 ~ end
			//전자세금계산서 날짜 구분 처리  ~ Start

			//Real-time 날짜구분
			try{ afterdateStr = searchM.get("AFTERDATE").toString(); }
			catch(Exception ex){ isNullAfterdateB = true;}
			
			//보내이후 데이터 조회 시작날짜
			try{ fromdateStr = searchM.get("FROMDATE").toString(); }
			catch(Exception ex){ isNullFromdateB = true; }

			//보내이후 데이터 조회 끝날짜
			try{ todateStr = searchM.get("TODATE").toString(); }
			catch(Exception ex){ isNullTodateB = true; }

			//전자세금계산서 날짜 구분 처리  ~ end
			
			//연속번호 구분 처리  ~ Start
			try{ resseqStr = searchM.get("resseq").toString(); }
			catch(Exception ex){ isNullResseqB = true; }
			//연속번호 구분 처리  ~ End
			
			
			if(!isNullMemidB){ sql.append("	AND MEMID = ? \n"); }
			// The four identity conditions are appended in a fixed order: MEMID, RECMEMID,
			// COREGNO, RECCOREGNO. The binding block below repeats that order, so reordering one
			// side without the other would bind values to the wrong columns.
			if(!isNullRecMemidB){ sql.append("	AND RECMEMID  = ? \n"); }
			if(!isNullCoregnoB){ sql.append("	AND COREGNO  = ? \n"); }
			if(!isNullRecCoregnoB){ sql.append("	AND RECCOREGNO  = ? \n"); }
				
			// AFTERDATE and FROMDATE each add their own PUBDATE lower bound, so when both are
			// given, a row must satisfy both and the later bound decides. Every date is bound with
			// setString, so the comparison follows the column's type.
			if(!isNullAfterdateB){ sql.append("	AND PUBDATE  >= ? \n"); }	//Real-time날짜조건
			if(!isNullFromdateB){ sql.append("	AND PUBDATE  >= ? \n"); }	//보내이후 날짜조건 시작날짜
			if(!isNullTodateB){ sql.append("	AND PUBDATE  <= ? \n"); }	//보내이후 날짜조건 끝날짜
			
			// The bound is exclusive. Passing the largest RESSEQ already read returns only newer
			// rows, and the ascending ORDER BY keeps them in sequence.
			if(!isNullResseqB){ sql.append("	AND RESSEQ  > ? \n"); } //연속번호
							
			sql.append(" ORDER BY RESSEQ ASC \n");
			
            // The statement is prepared only after every condition is appended, because the number
            // of placeholders depends on which keys were present.
            pstmt = conn.prepareStatement(sql.toString());
            logger.debug("sql.toString() _"+sql.toString()+"_");

			String pubkindStr = new String();	// 접수구분(1:정상, 2:재전송, 3:정정전송, 4:변경전송, 5:취소전송)
			String docattrStr = new String();	// 정산구분
			
			// Neither key is guarded. A missing "pubkind" or "docattr" throws
			// NullPointerException, which the generic catch below logs, and the method then
			// returns the still-empty list instead of failing.
			pubkindStr = searchM.get("pubkind").toString();
			docattrStr = searchM.get("docattr").toString();
			
			// Worked order: pubkind is 1 and docattr is 2. With two ebillkind codes they take 3
			// and 4, an iata value takes 5, and memid takes 6. Each later optional value takes the
			// next index only if its condition was appended.
			pstmt.setString(idx++, pubkindStr);
			pstmt.setString(idx++, docattrStr);

			if(ebillkindB){
				for(int sub=0; sub < ebillkindList.size(); sub++){
					// String.valueOf turns each list element into its text form, so an Integer 2
					// is bound as "2" and a null element is bound as the text "null".
					pstmt.setString(idx++, String.valueOf(ebillkindList.get(sub)));
				}
			}
	
			// Tested against iataStr after the INFORMIXLINUX case has cleared it, matching the
			// condition that decided whether the placeholder was appended.
			if(iataStr.length()>0){ pstmt.setString(idx++,  iataValueStr); }
				
			if(!isNullMemidB){pstmt.setString(idx++, memidStr);	}
			if(!isNullRecMemidB){pstmt.setString(idx++, recmemidStr); }
			if(!isNullCoregnoB){ pstmt.setString(idx++, coregnoStr); }
			if(!isNullRecCoregnoB){ pstmt.setString(idx++, reccoregnoStr); }
	
			if(!isNullAfterdateB){ pstmt.setString(idx++, afterdateStr); }
			if(!isNullFromdateB){ pstmt.setString(idx++, fromdateStr); }
			if(!isNullTodateB){ pstmt.setString(idx++, todateStr); }
			
			if(!isNullResseqB){ pstmt.setString(idx++, resseqStr); }
		
            // The query runs only once every appended placeholder has a value; a missing binding
            // would make executeQuery throw an SQLException.
            rs = pstmt.executeQuery();	

			// These locals are declared once and reused for every row. Each one is overwritten, or
			// reset by its catch, before it is stored, so nothing from the previous row carries
			// into the next entity.
			String retresseqStr = new String();						// 연속번호				
			String retdoccodeStr = new String();					// 문서번호	-> 정발행:신고구분, 역발행:국세청승인번호
			String retcustomsStr = new String();					// 세관구분번호
			int	   retebillkindInt = 0;							// 전자세금계산서 발행구분코드(정발행:1,역발행:2, 위수탁:3)
			String retrefcoregnoStr = new String();					// 전자세금계산서 발행구분코드(정발행,역발행,위수탁) 값이 2,3일 때 공급사회원 사업자번호
			String retrefmemidStr = new String();					// 전자세금계산서 발행구분코드(정발행,역발행,위수탁) 값이 2,3일 때 공급사회원 아이디
			String retrefconameStr = new String();					// 전자세금계산서 발행구분코드(정발행,역발행,위수탁) 값이 2,3일 때 공급사회원 상호명
			String rettaxsnum1Str = new String();					// 전자세금계산서 일련번호
			String retdocattrStr = new String();					// 정산구분
			String retpubdateStr = new String();					// 발행일자
			String retsystemcodeStr = new String();					// 시스템코드
			String retpubtypeStr = new String();					// 전자서명문서 구분
			String retpubformStr = new String();					// 전자서서명문서 형태
			String retdoctypeStr = new String();					// 전자세금계산서 종류(세금계산서, 계산서 등)
			/*브로커(대리인 회원 정보)*/
			String retbrokercotaxregnoStr			= new String();	// 세무등록번호
			String retbrokermemidStr				= new String();
			String retbrokermemnameStr				= new String();
			String retbrokeremailStr				= new String();
			String retbrokertelStr					= new String();
			String retbrokercoregnoStr				= new String();
			String retbrokerconameStr				= new String();
			String retbrokercoceoStr				= new String();
			String retbrokercoaddrStr				= new String();
			String retbrokercobiztypeStr			= new String();
			String retbrokercobizsubStr				= new String();
			/*공급사 회원 정보*/
			String retissurememidStr				= new String();
			String retissurememnameStr				= new String();
			String retissureemailStr				= new String();
			String retissuretelStr					= new String();
			String retissurecoregnoStr				= new String();
			String retissureconameStr				= new String();
			String retissurecoceoStr				= new String();
			String retissurecoaddrStr				= new String();
			String retissurecobiztypeStr			= new String();
			String retissurecobizsubStr				= new String();
			/*공급자 회원 정보*/
			String retmemidStr						= new String();
			String retmemnameStr					= new String();
			String retemailStr						= new String();
			String rettelStr						= new String();
			String retcoregnoStr					= new String();
			String retconameStr						= new String();
			String retcoceoStr						= new String();
			String retcoaddrStr						= new String();
			String retcobiztypeStr					= new String();
			String retcobizsubStr					= new String();
			/*수신자 회원 정보*/
			String retrecmemidStr					= new String();
			String retrecmemnameStr					= new String();
			String retrecemailStr					= new String();
			String retrectelStr						= new String();
			String retreccoregnotype				= new String();
			String retreccoregnoStr					= new String();
			String retrecconameStr					= new String();
			String retreccoceoStr					= new String();
			String retreccoaddrStr					= new String();
			String retreccobiztypeStr				= new String();
			String retreccobizsubStr				= new String();			
			/*정산 사항*/
			long   retsuppriceLong					= 0L;		// 공급가액
			long   rettaxLong						= 0L;		// 부가가치세
			String retitemname1Str					= new String();	// 대표품목
			String retpubkindStr					= new String();		// 접수구분


            // Each column is read in its own try block. A SQL NULL makes getObject return null, so
            // toString() throws NullPointerException, and a column absent from the select list
            // throws SQLException. Both are caught and replaced by a fallback, usually an empty
            // string, so one bad column never drops the whole row.
            while (rs.next()) {
                SaleebillEntity entity = new SaleebillEntity();
               
				// With smallColumnB true the lookup name is lowercased first. Both branches then
				// take the same path through getObject and toString().
				try{ retresseqStr = (smallColumnB ? rs.getObject(("RESSEQ").toLowerCase()).toString(): rs.getObject("RESSEQ").toString()); }
				catch(Exception ex){ retresseqStr = ""; }
				entity.setResseq(retresseqStr);
								
				try{ retdoctypeStr = (smallColumnB ? rs.getObject(("DOCTYPE").toLowerCase()).toString(): rs.getObject("DOCTYPE").toString()); }
				catch(Exception ex){ retdoctypeStr = ""; }
				entity.setDoctype(retdoctypeStr);

				try{ retdoccodeStr = (smallColumnB ? rs.getObject(("DOCCODE").toLowerCase()).toString(): rs.getObject("DOCCODE").toString()); }
				catch(Exception ex){ retdoccodeStr = ""; }
				entity.setDoccode(retdoccodeStr);

				try{ retcustomsStr = (smallColumnB ? rs.getObject(("CUSTOMS").toLowerCase()).toString(): rs.getObject("CUSTOMS").toString()); }
				catch(Exception ex){ retcustomsStr = ""; }
				entity.setCustoms(retcustomsStr); 

				/*H-step - 전자세금계산서발행구분명(정발행~역발행)*/
				if(dbVersionStr.equals("Saleebill") || dbVersionStr.equals("Saleebill_H")){ //전송현황(Saleebill_H) -> 전자세금계산서발행구분명

					// getInt returns 0 for a SQL NULL, so a stored NULL gives ebillkind 0. Only a
					// failed lookup, such as a missing column, gives the fallback of 1.
					try{ retebillkindInt = (smallColumnB ? rs.getInt(("EBILLKIND").toLowerCase()):rs.getInt("EBILLKIND")); }
					catch(Exception ex){ retebillkindInt = 1; }
					entity.setEbillkind(retebillkindInt); 

				}
				/*B-step - 전자세금계산서발행구분명(위수탁)*/
				else if(dbVersionStr.equals("Saleebill_B")){

					// Saleebill_B is the only version here that reads REF columns together with
					// EBILLKIND, because its select list is the only one containing both.
					try{ retrefcoregnoStr = (smallColumnB ? rs.getObject(("REFCOREGNO").toLowerCase()).toString():rs.getObject("REFCOREGNO").toString()); }
					catch(Exception ex){ retrefcoregnoStr = ""; }
					entity.setRefcoregno(retrefcoregnoStr); 

					try{ retrefconameStr = (smallColumnB ? rs.getObject(("REFCONAME").toLowerCase()).toString():rs.getObject("REFCONAME").toString()); }
					catch(Exception ex){ retrefconameStr = ""; }
					entity.setRefconame(retrefconameStr); 

					try{ retebillkindInt = (smallColumnB ? rs.getInt(("EBILLKIND").toLowerCase()):rs.getInt("EBILLKIND")); }
					catch(Exception ex){ retebillkindInt = 1; }
					entity.setEbillkind(retebillkindInt); 
					
					/*공급사(A)*/
					try{ retissurememidStr = (smallColumnB ? rs.getObject(("ISSUREMEMID").toLowerCase()).toString(): rs.getObject("ISSUREMEMID").toString()); }
					catch(Exception ex){ retissurememidStr = ""; }
					entity.setIssurememid(retissurememidStr);

					try{ retissurememnameStr = (smallColumnB ? rs.getObject(("ISSUREMEMNAME").toLowerCase()).toString(): rs.getObject("ISSUREMEMNAME").toString()); }
					catch(Exception ex){ retissurememnameStr = ""; }
					entity.setIssurememname(retissurememnameStr);

					try{ retissureemailStr = (smallColumnB ? rs.getObject(("ISSUREEMAIL").toLowerCase()).toString(): rs.getObject("ISSUREEMAIL").toString()); }
					catch(Exception ex){ retissureemailStr = ""; }
					entity.setIssureemail(retissureemailStr);

					try{ retissuretelStr = (smallColumnB ? rs.getObject(("ISSURETEL").toLowerCase()).toString(): rs.getObject("ISSURETEL").toString()); }
					catch(Exception ex){ retissuretelStr = ""; }
					entity.setIssuretel(retissuretelStr);

					try{ retissurecoregnoStr = (smallColumnB ? rs.getObject(("ISSURECOREGNO").toLowerCase()).toString(): rs.getObject("ISSURECOREGNO").toString()); }
					catch(Exception ex){ retissurecoregnoStr = ""; }
					entity.setIssurecoregno(retissurecoregnoStr);

					try{ retissureconameStr = (smallColumnB ? rs.getObject(("ISSURECONAME").toLowerCase()).toString(): rs.getObject("ISSURECONAME").toString()); }
					catch(Exception ex){ retissureconameStr = ""; }
					entity.setIssureconame(retissureconameStr);

					try{ retissurecoceoStr = (smallColumnB ? rs.getObject(("ISSURECOCEO").toLowerCase()).toString(): rs.getObject("ISSURECOCEO").toString()); }
					catch(Exception ex){ retissurecoceoStr = ""; }
					entity.setIssurecoceo(retissurecoceoStr);

					try{ retissurecoaddrStr = (smallColumnB ? rs.getObject(("ISSURECOADDR").toLowerCase()).toString(): rs.getObject("ISSURECOADDR").toString()); }
					catch(Exception ex){ retissurecoaddrStr = ""; }
					entity.setIssurecoaddr(retissurecoaddrStr);

					try{ retissurecobiztypeStr = (smallColumnB ? rs.getObject(("ISSURECOBIZTYPE").toLowerCase()).toString(): rs.getObject("ISSURECOBIZTYPE").toString()); }
					catch(Exception ex){ retissurecobiztypeStr = ""; }
					entity.setIssurecobiztype(retissurecobiztypeStr);

					try{ retissurecobizsubStr = (smallColumnB ? rs.getObject(("ISSURECOBIZSUB").toLowerCase()).toString(): rs.getObject("ISSURECOBIZSUB").toString()); }
					catch(Exception ex){ retissurecobizsubStr = ""; }
					entity.setIssurecobizsub(retissurecobizsubStr);

				}
				/*A/D/E/F-step*/
				/*A - 역발행 공급자회원 공통 -> 공급자세무등록번호, 공급자사업자번호는 여기 들어있음*/
				/*D - 위수탁  -> 공급자세무등록번호, 공급자사업자번호는 여기 들어있음*/
				/*E - 수탁자회원  -> 공급자세무등록번호, 공급자사업자번호는 여기 들어있음*/
				/*F - 수익자회원  -> 공급자세무등록번호, 공급자사업자번호는 여기 들어있음*/
				else if(dbVersionStr.equals("Saleebill_A") || dbVersionStr.equals("Saleebill_E") || dbVersionStr.equals("Saleebill_F") || dbVersionStr.equals("Saleebill_D")){
					//공급자회원사업자번호  -> Saleebill 테이블의 사업자번호와 동일하다
					try{ retrefcoregnoStr = (smallColumnB ? rs.getObject(("REFCOREGNO").toLowerCase()).toString(): rs.getObject("REFCOREGNO").toString()); }
					catch(Exception ex){ retrefcoregnoStr = ""; }
					// Saleebill_A, D, E and F all select REFCOREGNO and REFCONAME, so this one
					// branch serves all four versions; none of them reads EBILLKIND.
					entity.setRefcoregno(retrefcoregnoStr);
					
					//공급자회원상호명  -> Saleebill 테이블의 상호명과 동일하다
					try{ retrefconameStr = (smallColumnB ? rs.getObject(("REFCONAME").toLowerCase()).toString(): rs.getObject("REFCONAME").toString()); }
					catch(Exception ex){ retrefconameStr = ""; }
					entity.setRefconame(retrefconameStr);
				}

				else if(dbVersionStr.equals("Saleebill_C")){//C-step - 역발행 수취자회원 공통 -> 공급자세무등록번호, 공급자사업자번호는 여기 들어있음
					//공급자회원사업자번호  -> Saleebill 테이블의 사업자번호와 동일하다
					try{ retrefcoregnoStr = (smallColumnB ? rs.getObject(("REFCOREGNO").toLowerCase()).toString(): rs.getObject("REFCOREGNO").toString()); }
					catch(Exception ex){ retrefcoregnoStr = ""; }
					// Saleebill_C's select list holds REFCOREGNO and REFMEMID but not REFCONAME,
					// so refconame on these entities is always an empty string.
					entity.setRefcoregno(retrefcoregnoStr);
					
					//공급자회원상호명  -> Saleebill 테이블의 상호명과 동일하다
					try{ retrefconameStr = (smallColumnB ? rs.getObject(("REFCONAME").toLowerCase()).toString(): rs.getObject("REFCONAME").toString()); }
					catch(Exception ex){ retrefconameStr = ""; }
					entity.setRefconame(retrefconameStr);
					
					//공급자회원 아이디
					try{ retrefmemidStr = (smallColumnB ? rs.getObject(("REFMEMID").toLowerCase()).toString(): rs.getObject("REFMEMID").toString()); }
					catch(Exception ex){ retrefmemidStr = ""; }
					entity.setRefmemid(retrefmemidStr);
				}
				
				/*Saleebill, H-step - 브로커(대리인) 정보*/
				if(dbVersionStr.equals("Saleebill") || dbVersionStr.equals("Saleebill_H")){
					/*전자세금계산서 공통사항*/				
					/*브로커(대리인 회원 정보)*/
					try{ retbrokermemidStr = (smallColumnB ? rs.getObject(("BROKERMEMID").toLowerCase()).toString(): rs.getObject("BROKERMEMID").toString()); }
					catch(Exception ex){ retbrokermemidStr = ""; }
					// The broker fields are read only for Saleebill and Saleebill_H, the two
					// versions whose select lists contain the BROKER columns. For the others these
					// setters are never called.
					entity.setBrokermemid(retbrokermemidStr);

					/*대리발행작성자*/
					try{ retbrokermemnameStr = (smallColumnB ? rs.getObject(("BROKERMEMNAME").toLowerCase()).toString(): rs.getObject("BROKERMEMNAME").toString()); }
					catch(Exception ex){ retbrokermemnameStr = ""; }
					entity.setBrokermemname(retbrokermemnameStr);

					/*대리발행작성이메일*/
					try{ retbrokeremailStr = (smallColumnB ? rs.getObject(("BROKEREMAIL").toLowerCase()).toString(): rs.getObject("BROKEREMAIL").toString()); }
					catch(Exception ex){ retbrokeremailStr = ""; }
					entity.setBrokeremail(retbrokeremailStr);

					/*대리발행전화번호*/
					try{ retbrokertelStr = (smallColumnB ? rs.getObject(("BROKERTEL").toLowerCase()).toString(): rs.getObject("BROKERTEL").toString()); }
					catch(Exception ex){ retbrokertelStr = ""; }
					entity.setBrokertel(retbrokertelStr);

					/*대리인 사업자번호*/
					try{ retbrokercoregnoStr = (smallColumnB ? rs.getObject(("BROKERCOREGNO").toLowerCase()).toString(): rs.getObject("BROKERCOREGNO").toString()); }
					catch(Exception ex){ retbrokercoregnoStr = ""; }
					entity.setBrokercoregno(retbrokercoregnoStr);

					/*대리발행자상호명*/
					try{ retbrokerconameStr = (smallColumnB ? rs.getObject(("BROKERCONAME").toLowerCase()).toString(): rs.getObject("BROKERCONAME").toString()); }
					catch(Exception ex){ retbrokerconameStr = ""; }
					entity.setBrokerconame(retbrokerconameStr);

					/*대리발행자대표자성명*/
					try{ retbrokercoceoStr = (smallColumnB ? rs.getObject(("BROKERCOCEO").toLowerCase()).toString(): rs.getObject("BROKERCOCEO").toString()); }
					catch(Exception ex){ retbrokercoceoStr = ""; }
					entity.setBrokercoceo(retbrokercoceoStr);

					/*대리발행자사업장주소*/
					try{ retbrokercoaddrStr = (smallColumnB ? rs.getObject(("BROKERCOADDR").toLowerCase()).toString(): rs.getObject("BROKERCOADDR").toString()); }
					catch(Exception ex){ retbrokercoaddrStr = ""; }
					entity.setBrokercoaddr(retbrokercoaddrStr);

					/*대리발행자사업장업태*/
					try{ retbrokercobiztypeStr = (smallColumnB ? rs.getObject(("BROKERCOBIZTYPE").toLowerCase()).toString(): rs.getObject("BROKERCOBIZTYPE").toString()); }
					catch(Exception ex){ retbrokercobiztypeStr = ""; }
					entity.setBrokercobiztype(retbrokercobiztypeStr);

					/*대리발행자사업장종목*/
					try{ retbrokercobizsubStr = (smallColumnB ? rs.getObject(("BROKERCOBIZSUB").toLowerCase()).toString(): rs.getObject("BROKERCOBIZSUB").toString()); }
					catch(Exception ex){ retbrokercobizsubStr = ""; }


					try{ retbrokercobizsubStr = (smallColumnB ? rs.getObject(("BROKERCOBIZSUB").toLowerCase()).toString(): rs.getObject("BROKERCOBIZSUB").toString()); }
					catch(Exception ex){ retbrokercobizsubStr = ""; }

					try{ retbrokercobizsubStr = (smallColumnB ? rs.getObject(("BROKERCOBIZSUB").toLowerCase()).toString(): rs.getObject("BROKERCOBIZSUB").toString()); }
					catch(Exception ex){ retbrokercobizsubStr = ""; }

					try{ retbrokercobizsubStr = (smallColumnB ? rs.getObject(("BROKERCOBIZSUB").toLowerCase()).toString(): rs.getObject("BROKERCOBIZSUB").toString()); }
					catch(Exception ex){ retbrokercobizsubStr = ""; }

					entity.setBrokercobizsub(retbrokercobizsubStr);
					
					/*H-step 추가 항목*/
					if(dbVersionStr.equals("Saleebill_H")){
					
						// BROKERCOTAXREGNO exists only in Saleebill_H's select list, so this
						// nested check keeps plain Saleebill from attempting the read.
						try{ retbrokercotaxregnoStr = (smallColumnB ? rs.getObject(("BROKERCOTAXREGNO").toLowerCase()).toString():rs.getObject("BROKERCOTAXREGNO").toString()); }
						catch(Exception ex){ retbrokercotaxregnoStr = ""; }
						entity.setBrokercotaxregno(retbrokercotaxregnoStr);
						
						/*대리발행자사업장종목*/
						try{ retbrokercobizsubStr = rs.getObject("BROKERCOBIZSUB").toString(); }
						catch(Exception ex){ retbrokercobizsubStr = ""; }
						entity.setBrokercobizsub(retbrokercobizsubStr);

						// RECCOREGNOTYPE is stored here and again in the common receiver section
						// below, which reads it for every version. For Saleebill_H that later read
						// overwrites this value.
						String retReccoRegNoType = null;
						try{ retReccoRegNoType=rs.getObject("RECCOREGNOTYPE").toString(); }
						catch(Exception ex){ retReccoRegNoType = ""; }
						entity.setReccoregnotype(retReccoRegNoType);

						String retmemdeptname = null;
						try{ retmemdeptname=rs.getObject("MEMDEPTNAME").toString(); }
						catch(Exception ex){ retmemdeptname = ""; }
						entity.setMemdeptname(retmemdeptname);

						String retrecmemdeptname = null;
						try{ retrecmemdeptname=rs.getObject("RECMEMDEPTNAME").toString(); }
						catch(Exception ex){ retrecmemdeptname = ""; }
						entity.setRecmemdeptname(retrecmemdeptname);

						String retrecmemdeptname2 = null;
						try{ retrecmemdeptname2=rs.getObject("RECMEMDEPTNAME2").toString(); }
						catch(Exception ex){ retrecmemdeptname2 = ""; }
						entity.setRecmemdeptname2(retrecmemdeptname2);

						String retremarks = null;
						try{ retremarks=rs.getObject("REMARKS").toString(); }
						catch(Exception ex){ retremarks = ""; }
						entity.setRemarks(retremarks);

						String retremarks2 = null;
						try{ retremarks2=rs.getObject("REMARKS2").toString(); }
						catch(Exception ex){ retremarks2 = ""; }
						entity.setRemarks2(retremarks2);

						String retremarks3 = null;
						try{ retremarks3=rs.getObject("REMARKS3").toString(); }
						catch(Exception ex){ retremarks3 = ""; }
						entity.setRemarks3(retremarks3);

						String retsms = null;
						try{ retsms=rs.getObject("SMS").toString(); }
						catch(Exception ex){ retsms = ""; }
						entity.setSms(retsms);
												
						String retbrokermemdeptname = null;
						try{ retbrokermemdeptname=rs.getObject("BROKERMEMDEPTNAME").toString(); }
						catch(Exception ex){ retbrokermemdeptname = ""; }
						entity.setBrokermemdeptname(retbrokermemdeptname);

					}
					

				}
				/*공통사항*/
				try{
					// Saleebill_H stores its serial into taxsnum and every other version into
					// taxsnum1. If the read fails, the catch resets only the local variable, so
					// the entity's field keeps its default instead of an empty string.
					if(dbVersionStr.equals("Saleebill_H")){
						rettaxsnum1Str = (smallColumnB ? rs.getObject(("TAXSNUM").toLowerCase()).toString():rs.getObject(("TAXSNUM").toLowerCase()).toString());
						entity.setTaxsnum(rettaxsnum1Str); 
					}
					else{
						rettaxsnum1Str = (smallColumnB ? rs.getObject(("TAXSNUM1").toLowerCase()).toString(): rs.getObject("TAXSNUM1").toString());
						entity.setTaxsnum1(rettaxsnum1Str);
					}
				} /* 전자세금계산서 일련번호 */
				catch(Exception ex){ rettaxsnum1Str = ""; }

				// The fields from here to the end of the loop are read for every version, because
				// every select list above includes them, except where noted.
				try{ retdocattrStr = (smallColumnB ? rs.getObject(("DOCATTR").toLowerCase()).toString(): rs.getObject("DOCATTR").toString()); }
				catch(Exception ex){ retdocattrStr = ""; }
				entity.setDocattr(retdocattrStr);

				try{ retpubdateStr = (smallColumnB ? rs.getObject(("PUBDATE").toLowerCase()).toString(): rs.getObject("PUBDATE").toString()); }
				catch(Exception ex){ retpubdateStr = ""; }
				entity.setPubdate(retpubdateStr);

				try{ retsystemcodeStr = (smallColumnB ? rs.getObject(("SYSTEMCODE").toLowerCase()).toString(): rs.getObject("SYSTEMCODE").toString()); }
				catch(Exception ex){ retsystemcodeStr = ""; }
				entity.setSystemcode(retsystemcodeStr);

				try{ retpubtypeStr = (smallColumnB ? rs.getObject(("PUBTYPE").toLowerCase()).toString(): rs.getObject("PUBTYPE").toString()); }
				catch(Exception ex){ retpubtypeStr = ""; }
				entity.setPubtype(retpubtypeStr);

				try{ retpubformStr = (smallColumnB ? rs.getObject(("PUBFORM").toLowerCase()).toString(): rs.getObject("PUBFORM").toString()); }
				catch(Exception ex){ retpubformStr = ""; }
				entity.setPubform(retpubformStr);

				/*공급자*/
				
				try{ retmemidStr = (smallColumnB ? rs.getObject(("MEMID").toLowerCase()).toString(): rs.getObject("MEMID").toString()); }
				catch(Exception ex){ retmemidStr = ""; }
				// The supplier block follows the same read pattern as the rest: a missing or NULL
				// value becomes an empty string, never null.
				entity.setMemid(retmemidStr);

				try{ retmemnameStr = (smallColumnB ? rs.getObject(("MEMNAME").toLowerCase()).toString(): rs.getObject("MEMNAME").toString()); }
				catch(Exception ex){ retmemnameStr = ""; }
				entity.setMemname(retmemnameStr);

				try{ retemailStr = (smallColumnB ? rs.getObject(("EMAIL").toLowerCase()).toString(): rs.getObject("EMAIL").toString()); }
				catch(Exception ex){ retemailStr = ""; }
				entity.setEmail(retemailStr);

				try{ rettelStr = (smallColumnB ? rs.getObject(("TEL").toLowerCase()).toString(): rs.getObject("TEL").toString()); }
				catch(Exception ex){ rettelStr = ""; }
				entity.setTel(rettelStr);

				try{ retcoregnoStr = (smallColumnB ? rs.getObject(("COREGNO").toLowerCase()).toString(): rs.getObject("COREGNO").toString()); }
				catch(Exception ex){ retcoregnoStr = ""; }
				entity.setCoregno(retcoregnoStr);

				try{ retconameStr = (smallColumnB ? rs.getObject(("CONAME").toLowerCase()).toString(): rs.getObject("CONAME").toString()); }
				catch(Exception ex){ retconameStr = ""; }
				entity.setConame(retconameStr);

				try{ retcoceoStr = (smallColumnB ? rs.getObject(("COCEO").toLowerCase()).toString(): rs.getObject("COCEO").toString()); }
				catch(Exception ex){ retcoceoStr = ""; }
				entity.setCoceo(retcoceoStr);

				try{ retcoaddrStr = (smallColumnB ? rs.getObject(("COADDR").toLowerCase()).toString(): rs.getObject("COADDR").toString()); }
				catch(Exception ex){ retcoaddrStr = ""; }
				entity.setCoaddr(retcoaddrStr);

				try{ retcobiztypeStr = (smallColumnB ? rs.getObject(("COBIZTYPE").toLowerCase()).toString(): rs.getObject("COBIZTYPE").toString()); }
				catch(Exception ex){ retcobiztypeStr = ""; }
				entity.setCobiztype(retcobiztypeStr);

				try{ retcobizsubStr = (smallColumnB ? rs.getObject(("COBIZSUB").toLowerCase()).toString(): rs.getObject("COBIZSUB").toString()); }
				catch(Exception ex){ retcobizsubStr = ""; }
				entity.setCobizsub(retcobizsubStr);
	
				/*수신자*/
				
				try{ retrecmemidStr = (smallColumnB ? rs.getObject(("RECMEMID").toLowerCase()).toString(): rs.getObject("RECMEMID").toString()); }
				catch(Exception ex){ retrecmemidStr = ""; }
				// The receiver block likewise stores an empty string for any NULL or unselected
				// column.
				entity.setRecmemid(retrecmemidStr);
				
				try{ retrecmemnameStr = (smallColumnB ? rs.getObject(("RECMEMNAME").toLowerCase()).toString(): rs.getObject("RECMEMNAME").toString()); }
				catch(Exception ex){ retrecmemnameStr = ""; }
				entity.setRecmemname(retrecmemnameStr);

				try{ retrecemailStr = (smallColumnB ? rs.getObject(("RECEMAIL").toLowerCase()).toString(): rs.getObject("RECEMAIL").toString()); }
				catch(Exception ex){ retrecemailStr = ""; }
				entity.setRecemail(retrecemailStr);

				try{ retrectelStr = (smallColumnB ? rs.getObject(("RECTEL").toLowerCase()).toString(): rs.getObject("RECTEL").toString()); }
				catch(Exception ex){ retrectelStr = ""; }
				entity.setRectel(retrectelStr);

				/* 수신자 정부사업자번호 유형코드 ('01':사업자번호,'02':연결번호, '03':개인(주민등록번호)'05' :외국인, '04':고유번호)*/
				try{ retreccoregnotype = (smallColumnB ? rs.getObject(("RECCOREGNOTYPE").toLowerCase()).toString(): rs.getObject("RECCOREGNOTYPE").toString()); }
				catch(Exception ex){ retreccoregnotype = ""; }
				// Only Saleebill_H selects RECCOREGNOTYPE, so for every other version this lookup
				// throws and the entity receives an empty string.
				entity.setReccoregnotype(retreccoregnotype);

				try{ retreccoregnoStr = (smallColumnB ? rs.getObject(("RECCOREGNO").toLowerCase()).toString(): rs.getObject("RECCOREGNO").toString()); }
				catch(Exception ex){ retreccoregnoStr = ""; }
				entity.setReccoregno(retreccoregnoStr);
				
				try{ retrecconameStr = (smallColumnB ? rs.getObject(("RECCONAME").toLowerCase()).toString(): rs.getObject("RECCONAME").toString()); }
				catch(Exception ex){ retrecconameStr = ""; }
				entity.setRecconame(retrecconameStr);

				try{ retreccoceoStr = (smallColumnB ? rs.getObject(("RECCOCEO").toLowerCase()).toString(): rs.getObject("RECCOCEO").toString()); }
				catch(Exception ex){ retreccoceoStr = ""; }
				entity.setReccoceo(retreccoceoStr);

				try{ retreccoaddrStr = (smallColumnB ? rs.getObject(("RECCOADDR").toLowerCase()).toString(): rs.getObject("RECCOADDR").toString()); }
				catch(Exception ex){ retreccoaddrStr = ""; }
				entity.setReccoaddr(retreccoaddrStr);

				try{ retreccobiztypeStr = (smallColumnB ? rs.getObject(("RECCOBIZTYPE").toLowerCase()).toString(): rs.getObject("RECCOBIZTYPE").toString()); }
				catch(Exception ex){ retreccobiztypeStr = ""; }
				entity.setReccobiztype(retreccobiztypeStr);
				
				try{ retreccobizsubStr = (smallColumnB ? rs.getObject(("RECCOBIZSUB").toLowerCase()).toString(): rs.getObject("RECCOBIZSUB").toString()); }
				catch(Exception ex){ retreccobizsubStr = ""; }
				entity.setReccobizsub(retreccobizsubStr);
			
				/*정산사항항목*/		
				try{ retsuppriceLong = (smallColumnB ? rs.getLong(("SUPPRICE").toLowerCase()):rs.getLong("SUPPRICE")); }
				catch(Exception ex){ retsuppriceLong = 0; }
				// getLong returns 0 for a SQL NULL, and a failed lookup also yields 0, so supprice
				// cannot tell a missing amount apart from a zero amount.
				entity.setSupprice(retsuppriceLong);	

				try{ rettaxLong = (smallColumnB ? rs.getLong(("TAX").toLowerCase()):rs.getLong("TAX")); }
				catch(Exception ex){ rettaxLong = 0; }
				entity.setTax(rettaxLong);

				// Saleebill_H has no ITEMNAME1 column, so the read is skipped entirely and
				// itemname1 keeps the entity's default.
				if(!dbVersionStr.equals("Saleebill_H")){
					try{ retitemname1Str = (smallColumnB ? rs.getObject(("ITEMNAME1").toLowerCase()).toString():rs.getObject("ITEMNAME1").toString()); }
					catch(Exception ex){ retitemname1Str = ""; }
					entity.setItemname1(retitemname1Str);

				}

				// Saleebill_E selects no PUBKIND, so its entities always receive an empty pubkind.
				try{ retpubkindStr = (smallColumnB ? rs.getObject(("PUBKIND").toLowerCase()).toString(): rs.getObject("PUBKIND").toString()); }
				catch(Exception ex){ retpubkindStr = ""; }
				entity.setPubkind(retpubkindStr);
				
                // Logs both serial fields, since which one is populated depends on whether the
                // version is Saleebill_H.
                logger.debug("entity_getTaxsnum_"+entity.getTaxsnum()+"_getTaxsnum1_"+entity.getTaxsnum1()+"_");
				// Entities are appended in ResultSet order, which the ORDER BY makes ascending
				// RESSEQ.
				aList.add(entity);
            }
		}
		catch (SQLException ex) {
			// The exception is rethrown as a new SQLException built from the message text alone;
			// the original SQLState, error code and cause are not carried into it.
			logger.error("", ex);
			throw new SQLException("SQL Exception" +ex.getMessage());
		}
        catch(Exception e) {
			// Any non-SQL exception, for example a NullPointerException from a missing required
			// key, is logged and ends the method early. The entities added before the failure are
			// returned as the result.
			logger.error("", e);
            return aList;
        } finally {
			// The finally block runs on every path, including the return inside the catch. rs and
			// pstmt may still be null there, for example when preparing the statement failed.
			DBUtil.release(rs);
			DBUtil.release(pstmt);
			sqlMapper.endTransaction();
		}
		return aList;	

	}
/*******************************************************************************************************
 * 	SaleebillSelectString End
 ******************************************************************************************************/
/*******************************************************************************************************
 * 	SaleebillSelectCoCnt Start
 ******************************************************************************************************/	
	//TBSaleebillVo로 데이터로드시 일반회원 COREGNO
	public List selectCoCnt(HashMap searchM, String dbVersionStr) throws SQLException, Exception {
		// Runs SELECT DISTINCT COREGNO over the same kinds of conditions as select and returns the
		// value as a string list. Unlike select, the LOADSTATUS filter applies to every version,
		// the EBILLKIND filter applies only to Saleebill and Saleebill_B, there is no ORDER BY,
		// and only SQLException is caught, so a missing "pubkind" or "docattr" reaches the caller
		// as a NullPointerException.
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int i = 0;
		int idx = 1;
		List aList = null;
		aList = new ArrayList();
		List ebillkindList = null;

		String memidStr = new String();
		String recmemidStr = new String();
		String coregnoStr = new String();
		String reccoregnoStr = new String();
		
		String afterdateStr = new String();		//Real-time날짜조건
		String fromdateStr = new String();		//보내이후 날짜조건 시작날짜
		String todateStr = new String();		//보내이후 날짜조건 끝날짜
		
		String	resseqStr	= new String();		//연속번호

		
		String	tableNameStr = new String();	//테이블명
		String 	iataStr		= new String();		//IATA 코드명 -> INFORMIXLINUX=5454522등 대소문자 구분하기 떄문에 스트링으로 입력받아서 파싱처리
        String  iataNameStr  = new String();
        String  iataValueStr = new String();

		boolean isNullMemidB	= false;
		boolean isNullRecMemidB	= false;
		boolean isNullCoregnoB	= false;
		boolean isNullRecCoregnoB= false;
		
		boolean isNullAfterdateB= false;
		boolean isNullFromdateB	= false;
		boolean isNullTodateB	= false;
		
		boolean isNullResseqB	= false;
	
		boolean ebillkindB		= false;
		boolean smallColumnB	= false;

		//1. tablename
		try{tableNameStr = searchM.get("tablename").toString();}
		catch(Exception ex){tableNameStr = "";	}

		//2. informix계열에서만
		try{iataStr = searchM.get("iata").toString();}
		catch(Exception ex){iataStr = "";}
		// The iata string is not trimmed here before it is split, but both tokens are trimmed
		// afterwards, so " INFORMIXLINUX = x " is still recognised.
		if(iataStr.length()>0){
			StringTokenizer st = new StringTokenizer(iataStr, "=");
			iataNameStr  = st.nextToken().trim();
			iataValueStr = st.nextToken().trim();

			//INFORMIXLINUX일경우 column명이 소문자로 적용 
			if(iataNameStr.toUpperCase().equals("INFORMIXLINUX")){	iataStr = "";	smallColumnB = true; }	
		}// informix계열

		//3. ebillkind 전자세금계산서 발행구분코드(정발행~역발행)
		if(dbVersionStr.equals("Saleebill") || dbVersionStr.equals("Saleebill_B")){ //전송현황(Saleebill) -> 전자세금계산서발행구분명
			// Saleebill_H is not in this check, so an ebillkindList passed together with that
			// version is ignored here but applied in select.
			try{ ebillkindList = (List)searchM.get("ebillkindList"); ebillkindB = true; }
			catch(Exception ex){ebillkindList = null; ebillkindB = false;	}
			if(ebillkindB && (ebillkindList == null || ebillkindList.size() <= 0)){ebillkindB = false;}
		}

        logger.debug("dbVersion_"+dbVersionStr+"_iataStr_"+iataStr+"_tablename_"+tableNameStr+"_");
		
		/*************************************************************************************************************************************
		* SQL Query Init..
		**************************************************************************************************************************************/
		try{
			sqlMapper.startTransaction();
			Connection conn = sqlMapper.getCurrentConnection();						

			StringBuffer sql = new StringBuffer();

			// Only COREGNO is selected, so smallColumnB matters only for the single lookup after
			// the query runs.
			sql.append(" SELECT DISTINCT COREGNO \n");
			sql.append(" FROM "+tableNameStr+" \n");
			sql.append("	WHERE PUBKIND = ? \n");
			// Rows with LOADSTATUS 1 are excluded; rows whose LOADSTATUS is NULL still count.
			sql.append("	AND ((LOADSTATUS <> 1) OR (LOADSTATUS IS NULL) ) \n");
			sql.append("	AND DOCATTR = ? \n");

			if(ebillkindB){
				sql.append("	AND EBILLKIND IN  (  ");
				for(int sub=0; sub < ebillkindList.size(); sub++){
					if(sub==0){
						sql.append("?");
					}else{
						sql.append(", ?");		
					}
				}
				sql.append(" ) \n ");
			}
			
			if(iataStr.length()>0){ sql.append(" AND "+iataNameStr+" = ? \n "); }
			//전자서명 사업자번호, 세관구분번호 처리 ~ Start
			try{ memidStr = searchM.get("memid").toString(); }
			catch(Exception ex){
				// Each flag marks a key that is absent or maps to null; an empty-string value
				// still adds an equality condition.
				isNullMemidB = true;
			}
			try{ recmemidStr = searchM.get("recmemid").toString(); }
			catch(Exception ex){
				isNullRecMemidB = true;
			}
			try{ coregnoStr = searchM.get("coregno").toString(); }
			catch(Exception ex){
				isNullCoregnoB = true;
			}
			try{ reccoregnoStr = searchM.get("reccoregno").toString(); }
			catch(Exception ex){
				isNullRecCoregnoB = true;
			}
			//전자세금계산서 날짜 구분 처리  ~ Start
			try{ afterdateStr = searchM.get("AFTERDATE").toString(); }
			catch(Exception ex){ isNullAfterdateB = true;}
			
			try{ fromdateStr = searchM.get("FROMDATE").toString(); }
			catch(Exception ex){ isNullFromdateB = true; }

			try{ todateStr = searchM.get("TODATE").toString(); }
			catch(Exception ex){ isNullTodateB = true; }

			//연속번호 구분 처리  ~ Start
			try{ resseqStr = searchM.get("resseq").toString(); }
			catch(Exception ex){ isNullResseqB = true; }
		
			// The conditions are appended in the same order as in select, and the binding block
			// further down must match that order.
			if(!isNullMemidB){sql.append("	AND MEMID = ? \n");}
			if(!isNullRecMemidB){sql.append("	AND RECMEMID  = ? \n");}
			if(!isNullCoregnoB){sql.append("	AND COREGNO  = ? \n");}
			if(!isNullRecCoregnoB){sql.append("	AND RECCOREGNO  = ? \n");}
				
			if(!isNullAfterdateB){ sql.append("	AND PUBDATE  >= ? \n"); }//Real-time날짜조건
			if(!isNullFromdateB){ sql.append("	AND PUBDATE  >= ? \n"); }//보내이후 날짜조건 시작날짜
			if(!isNullTodateB){sql.append("	AND PUBDATE  <= ? \n");}//보내이후 날짜조건 끝날짜
			
			if(!isNullResseqB){sql.append("	AND RESSEQ  > ? \n"); }

            pstmt = conn.prepareStatement(sql.toString());

            logger.debug("sql.toString() _"+sql.toString()+"_");

			String pubkindStr = new String();	
			String docattrStr = new String();	

			// These lookups sit outside any inner try, and only SQLException is caught below, so a
			// missing key propagates to the caller as a NullPointerException.
			pubkindStr = searchM.get("pubkind").toString();
			docattrStr = searchM.get("docattr").toString();
			
			// Binding order: pubkind is 1 and docattr is 2, followed by the ebillkind codes, the
			// iata value, the identities, the dates and resseq, each included only when its
			// condition was appended.
			pstmt.setString(idx++, pubkindStr);
			pstmt.setString(idx++, docattrStr);

			if(ebillkindB){
				for(int sub=0; sub < ebillkindList.size(); sub++){
					pstmt.setString(idx++, String.valueOf(ebillkindList.get(sub)));
				}
			}
	
			if(iataStr.length()>0){ pstmt.setString(idx++,  iataValueStr); }
				
			if(!isNullMemidB){pstmt.setString(idx++, memidStr);	}
			if(!isNullRecMemidB){pstmt.setString(idx++, recmemidStr); }
			if(!isNullCoregnoB){ pstmt.setString(idx++, coregnoStr); }
			if(!isNullRecCoregnoB){ pstmt.setString(idx++, reccoregnoStr); }
	
			if(!isNullAfterdateB){ pstmt.setString(idx++, afterdateStr); }
			if(!isNullFromdateB){ pstmt.setString(idx++, fromdateStr); }
			if(!isNullTodateB){ pstmt.setString(idx++, todateStr); }
			
			if(!isNullResseqB){ pstmt.setString(idx++, resseqStr); }
		
            rs = pstmt.executeQuery();	

			String retCoregnoStr = new String();	// 공급자회원 사업자번호

            // Reads at most one row: the first COREGNO returned. A query that matches no rows
            // leaves the list empty, and a NULL COREGNO is stored as an empty string.
            if (rs.next()) {

				try{ retCoregnoStr = (smallColumnB ? rs.getObject(("COREGNO").toLowerCase()).toString(): rs.getObject("COREGNO").toString()); }
				catch(Exception ex){ retCoregnoStr = ""; }
				aList.add(retCoregnoStr);

            } 

		} catch (SQLException ex) {
				// The message goes to standard error, not the logger, and the exception is
				// rethrown as a new SQLException that carries only the message text.
				System.err.print("SaleebillWrap Class update() Method SQL Exception : ");
				System.err.println(ex.getMessage());
				throw new SQLException("SQL Exception" +ex.getMessage());
		} finally {
			// The finally block releases rs and pstmt and ends the transaction even after a
			// rethrow, so the transaction begun in the try is always closed.
			DBUtil.release(rs);			
			DBUtil.release(pstmt);			
			sqlMapper.endTransaction();
		}
        return aList;
	}
/*******************************************************************************************************
 * 	SaleebillSelectCoCnt End
 ******************************************************************************************************/
/*******************************************************************************************************
 * 	SaleebillSelectRecCoCnt Start
 ******************************************************************************************************/	
	//TBSaleebillVo로 데이터로드시 세관회원 RECCOREGNO
	public List selectRecCoCnt(HashMap searchM, String dbVersionStr) throws SQLException, Exception {
		// Runs SELECT DISTINCT RECCOREGNO under the same conditions as selectCoCnt. The
		// differences are that "tablename" is read without a fallback, so a missing key throws
		// NullPointerException before any transaction starts, and that an SQLException is logged
		// and rethrown unchanged.
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int i = 0;
		int idx = 1;
		List aList = null;
		aList = new ArrayList();
		List ebillkindList = null;

		String memidStr = new String();
		String recmemidStr = new String();
		String coregnoStr = new String();
		String reccoregnoStr = new String();
		
		String afterdateStr = new String();		//Real-time날짜조건
		String fromdateStr = new String();		//보내이후 날짜조건 시작날짜
		String todateStr = new String();		//보내이후 날짜조건 끝날짜
		
		String	resseqStr	= new String();		//연속번호

		
		String	tableNameStr = new String();	//테이블명
		String 	iataStr		= new String();		//IATA 코드명 -> INFORMIXLINUX=5454522등 대소문자 구분하기 떄문에 스트링으로 입력받아서 파싱처리
        String  iataNameStr  = new String();
        String  iataValueStr = new String();

		boolean isNullMemidB	= false;
		boolean isNullRecMemidB	= false;
		boolean isNullCoregnoB	= false;
		boolean isNullRecCoregnoB= false;
		
		boolean isNullAfterdateB= false;
		boolean isNullFromdateB	= false;
		boolean isNullTodateB	= false;
		
		boolean isNullResseqB	= false;
	
		boolean ebillkindB		= false;
		boolean smallColumnB	= false;

		//1. tablename
		tableNameStr = searchM.get("tablename").toString();

		//2. informix계열에서만
		try{iataStr = searchM.get("iata").toString();}
		catch(Exception ex){iataStr = "";}
		// Parsing follows the same NAME=VALUE rule as the other select methods: a value without
		// '=' throws from the second nextToken(), and INFORMIXLINUX switches on lowercase lookups
		// instead of adding a filter.
		if(iataStr.length()>0){
			StringTokenizer st = new StringTokenizer(iataStr, "=");
			iataNameStr  = st.nextToken().trim();
			iataValueStr = st.nextToken().trim();

			//INFORMIXLINUX일경우 column명이 소문자로 적용 
			if(iataNameStr.toUpperCase().equals("INFORMIXLINUX")){	iataStr = "";	smallColumnB = true; }	
		}// informix계열

		//3. ebillkind 전자세금계산서 발행구분코드(정발행~역발행)
		if(dbVersionStr.equals("Saleebill") || dbVersionStr.equals("Saleebill_B")){ //전송현황(Saleebill) -> 전자세금계산서발행구분명
			// As in selectCoCnt, the EBILLKIND filter applies only to Saleebill and Saleebill_B,
			// and a null or empty list disables it.
			try{ ebillkindList = (List)searchM.get("ebillkindList"); ebillkindB = true; }
			catch(Exception ex){ebillkindList = null; ebillkindB = false;	}
			if(ebillkindB && (ebillkindList == null || ebillkindList.size() <= 0)){ebillkindB = false;}
		}

        logger.debug("dbVersion_"+dbVersionStr+"_iataStr_"+iataStr+"_tablename_"+tableNameStr+"_");
		
		/*************************************************************************************************************************************
		* SQL Query Init..
		**************************************************************************************************************************************/
		try{
			sqlMapper.startTransaction();
			Connection conn = sqlMapper.getCurrentConnection();						

			StringBuffer sql = new StringBuffer();
		
			// Only RECCOREGNO is selected; the later lookup lowercases its name when smallColumnB
			// is set.
			sql.append(" SELECT DISTINCT RECCOREGNO \n");
			sql.append(" FROM "+tableNameStr+" \n");
			sql.append("	WHERE PUBKIND = ? \n");
			sql.append("	AND ((LOADSTATUS <> 1 ) OR (LOADSTATUS IS NULL) ) \n");
			sql.append("	AND DOCATTR = ? \n");

			if(ebillkindB){
				sql.append("	AND EBILLKIND IN  (  ");
				for(int sub=0; sub < ebillkindList.size(); sub++){
					if(sub==0){
						sql.append("?");
					}else{
						sql.append(", ?");		
					}
				}
				sql.append(" ) \n ");
			}
			
			if(iataStr.length()>0){ sql.append(" AND "+iataNameStr+" = ? \n "); }
			//전자서명 사업자번호, 세관구분번호 처리 ~ Start
			try{ memidStr = searchM.get("memid").toString(); }
			catch(Exception ex){
				isNullMemidB = true;
			}
			try{ recmemidStr = searchM.get("recmemid").toString(); }
			catch(Exception ex){
				isNullRecMemidB = true;
			}
			try{ coregnoStr = searchM.get("coregno").toString(); }
			catch(Exception ex){
				isNullCoregnoB = true;
			}
			try{ reccoregnoStr = searchM.get("reccoregno").toString(); }
			catch(Exception ex){
				isNullRecCoregnoB = true;
			}
			//전자세금계산서 날짜 구분 처리  ~ Start
			try{ afterdateStr = searchM.get("AFTERDATE").toString(); }
			catch(Exception ex){ isNullAfterdateB = true;}
			
			try{ fromdateStr = searchM.get("FROMDATE").toString(); }
			catch(Exception ex){ isNullFromdateB = true; }

			try{ todateStr = searchM.get("TODATE").toString(); }
			catch(Exception ex){ isNullTodateB = true; }

			//연속번호 구분 처리  ~ Start
			try{ resseqStr = searchM.get("resseq").toString(); }
			catch(Exception ex){ isNullResseqB = true; }
		
			if(!isNullMemidB){sql.append("	AND MEMID = ? \n");}
			if(!isNullRecMemidB){sql.append("	AND RECMEMID  = ? \n");}
			if(!isNullCoregnoB){sql.append("	AND COREGNO  = ? \n");}
			if(!isNullRecCoregnoB){sql.append("	AND RECCOREGNO  = ? \n");}
				
			if(!isNullAfterdateB){ sql.append("	AND PUBDATE  >= ? \n"); }//Real-time날짜조건
			if(!isNullFromdateB){ sql.append("	AND PUBDATE  >= ? \n"); }//보내이후 날짜조건 시작날짜
			if(!isNullTodateB){sql.append("	AND PUBDATE  <= ? \n");}//보내이후 날짜조건 끝날짜
			
			if(!isNullResseqB){sql.append("	AND RESSEQ  > ? \n"); }

            pstmt = conn.prepareStatement(sql.toString());

            logger.debug("sql.toString() _"+sql.toString()+"_");

			String pubkindStr = new String();	
			String docattrStr = new String();	

			pubkindStr = searchM.get("pubkind").toString();
			docattrStr = searchM.get("docattr").toString();
			
			pstmt.setString(idx++, pubkindStr);
			pstmt.setString(idx++, docattrStr);

			if(ebillkindB){
				for(int sub=0; sub < ebillkindList.size(); sub++){
					pstmt.setString(idx++, String.valueOf(ebillkindList.get(sub)));
				}
			}
	
			if(iataStr.length()>0){ pstmt.setString(idx++,  iataValueStr); }
				
			if(!isNullMemidB){pstmt.setString(idx++, memidStr);	}
			if(!isNullRecMemidB){pstmt.setString(idx++, recmemidStr); }
			if(!isNullCoregnoB){ pstmt.setString(idx++, coregnoStr); }
			if(!isNullRecCoregnoB){ pstmt.setString(idx++, reccoregnoStr); }
	
			if(!isNullAfterdateB){ pstmt.setString(idx++, afterdateStr); }
			if(!isNullFromdateB){ pstmt.setString(idx++, fromdateStr); }
			if(!isNullTodateB){ pstmt.setString(idx++, todateStr); }
			
			if(!isNullResseqB){ pstmt.setString(idx++, resseqStr); }
		
            rs = pstmt.executeQuery();	

			String retCoregnoStr = new String();	// 수신자회원 사업자번호

            // Reads at most the first row's RECCOREGNO into the list; no rows gives an empty list.
            if (rs.next()) {
	
				try{ retCoregnoStr = (smallColumnB ? rs.getObject(("RECCOREGNO").toLowerCase()).toString(): rs.getObject("RECCOREGNO").toString()); }
				catch(Exception ex){ retCoregnoStr = ""; }
				aList.add(retCoregnoStr);
            } 

		} catch (SQLException ex) {
			// Unlike the other select methods, the original SQLException is rethrown as is, so its
			// SQLState and error code reach the caller.
			logger.error("", ex);
			throw ex;
		} finally {
			DBUtil.release(rs);		
			DBUtil.release(pstmt);			
			sqlMapper.endTransaction();
		}
        return aList;
	}	
/*******************************************************************************************************
 * 	SaleebillSelectRecCoCnt End
 ******************************************************************************************************/
/*******************************************************************************************************
 * 	SaleebillselectAll Start
 ******************************************************************************************************/	
	//TBSaleebillVo로 데이터로드시 데이터로드 확인용으로 사용
	public List selectAll(HashMap searchM, String dbVersionStr) throws SQLException, Exception {
		// Fetches complete rows for an explicit list of RESSEQ values and maps them to entities,
		// with no PUBKIND, DOCATTR or LOADSTATUS filter. It is used to read back exactly the rows
		// named in "resseqList". Column sets again depend on dbVersionStr. Non-SQL failures are
		// logged and produce whatever list has been built so far.
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int i = 0;
		int idx = 1;
		List aList = null;
		aList = new ArrayList();
		List resseqList = null;

		String	tableNameStr = new String();	//테이블명
		boolean smallColumnB	= false;

		try{tableNameStr = searchM.get("tablename").toString();}
		catch(Exception ex){tableNameStr = "";	}
		
		// "iata" is required here: a missing key throws NullPointerException before the try. Only
		// its prefix is tested, and no iata column filter is ever added in this method.
		if(searchM.get("iata").toString().startsWith("INFORMIXLINUX")){
			smallColumnB = true;
		}   
		// A missing or null "resseqList" fails inside the try when the loop calls size(), and the
		// generic catch then returns the empty list. The list must hold at least one value for the
		// IN clause to contain a placeholder.
		resseqList = (List)searchM.get("resseqList");

		try{
			sqlMapper.startTransaction();
			Connection conn = sqlMapper.getCurrentConnection();						

			logger.debug("dbVersion_"+dbVersionStr+"_iataB_"+smallColumnB+"_");
		
			StringBuffer sql = new StringBuffer();

			sql.append("SELECT   \n");
				
			// Unlike in select, the Saleebill list here has no DOCTYPE, and DOCTYPE is read below
			// only for Saleebill_H.
			if(dbVersionStr.equals("Saleebill")){ //전송현황(Saleebill) -> 전자세금계산서발행구분명
				sql.append(" RESSEQ, EBILLKIND, DOCCODE, CUSTOMS, TAXSNUM1, DOCATTR, PUBDATE, SYSTEMCODE, PUBTYPE, PUBFORM, \n");
				sql.append("MEMID, MEMNAME, EMAIL, TEL, COREGNO, CONAME, COCEO, COADDR, COBIZTYPE, COBIZSUB, \n");
				sql.append("RECMEMID, RECMEMNAME, RECEMAIL, RECTEL, RECCOREGNO, RECCONAME, RECCOCEO, RECCOADDR, RECCOBIZTYPE, RECCOBIZSUB, \n");
				sql.append("BROKERMEMID, BROKERMEMNAME, BROKEREMAIL, BROKERTEL, BROKERCOREGNO, BROKERCONAME, BROKERCOCEO, BROKERCOADDR, BROKERCOBIZTYPE, BROKERCOBIZSUB, \n");
				sql.append("SUPPRICE, TAX, ITEMNAME1, PUBKIND, LOADSTATUS \n");
			}
			else if(dbVersionStr.equals("Saleebill_A")){ //전송현황(Saleebill_A) -> 역발행 공급자회원 공통
				sql.append(" RESSEQ, REFCOREGNO, REFCONAME, DOCCODE, CUSTOMS, TAXSNUM1, DOCATTR, PUBDATE, SYSTEMCODE, PUBTYPE, PUBFORM, \n");
				sql.append("MEMID, MEMNAME, EMAIL, TEL, COREGNO, CONAME, COCEO, COADDR, COBIZTYPE, COBIZSUB, \n");
				sql.append("RECMEMID, RECMEMNAME, RECEMAIL, RECTEL, RECCOREGNO, RECCONAME, RECCOCEO, RECCOADDR, RECCOBIZTYPE, RECCOBIZSUB, \n");
				sql.append("SUPPRICE, TAX, ITEMNAME1, PUBKIND, LOADSTATUS \n");
			}
			else if(dbVersionStr.equals("Saleebill_B")){ //전송현황(Saleebill_B) -> 전자세금계산서발행구분명 + 위수탁 공급자 공통
				sql.append("  RESSEQ, REFCOREGNO, REFCONAME, EBILLKIND, DOCCODE, CUSTOMS, TAXSNUM1, DOCATTR, PUBDATE, SYSTEMCODE, PUBTYPE, PUBFORM, \n");
				sql.append("MEMID, MEMNAME, EMAIL, TEL, COREGNO, CONAME, COCEO, COADDR, COBIZTYPE, COBIZSUB, \n");
				sql.append("RECMEMID, RECMEMNAME, RECEMAIL, RECTEL, RECCOREGNO, RECCONAME, RECCOCEO, RECCOADDR, RECCOBIZTYPE, RECCOBIZSUB, \n");
				sql.append("ISSUREMEMID, ISSUREMEMNAME, ISSUREEMAIL, ISSURETEL, ISSURECOREGNO, ISSURECONAME, ISSURECOCEO, ISSURECOADDR, ISSURECOBIZTYPE, ISSURECOBIZSUB, \n");
				sql.append("SUPPRICE, TAX, ITEMNAME1, PUBKIND, LOADSTATUS\n");
			}
			else if(dbVersionStr.equals("Saleebill_C")){ //전송현황(Saleebill_C) -> 역발행 수취자회원 공통
				sql.append("  RESSEQ, REFCOREGNO, REFMEMID, DOCCODE, CUSTOMS, TAXSNUM1, DOCATTR, PUBDATE, SYSTEMCODE, PUBTYPE, PUBFORM, \n");
				sql.append("MEMID, MEMNAME, EMAIL, TEL, COREGNO, CONAME, COCEO, COADDR, COBIZTYPE, COBIZSUB, \n");				
				sql.append("RECMEMID, RECMEMNAME, RECEMAIL, RECTEL, RECCOREGNO, RECCONAME, RECCOCEO, RECCOADDR, RECCOBIZTYPE, RECCOBIZSUB, \n");				
				sql.append("SUPPRICE, TAX, ITEMNAME1, PUBKIND, LOADSTATUS\n");				
			}
			else if(dbVersionStr.equals("Saleebill_D")){ //전송현황(Saleebill_D) -> 위수탁
				sql.append("  RESSEQ, REFCOREGNO, REFCONAME, DOCCODE, CUSTOMS, TAXSNUM1, DOCATTR, PUBDATE, SYSTEMCODE, PUBTYPE, PUBFORM, \n");
				sql.append("MEMID, MEMNAME, EMAIL, TEL, COREGNO, CONAME, COCEO, COADDR, COBIZTYPE, COBIZSUB, \n");			
				sql.append("RECMEMID, RECMEMNAME, RECEMAIL, RECTEL, RECCOREGNO, RECCONAME, RECCOCEO, RECCOADDR, RECCOBIZTYPE, RECCOBIZSUB, \n");			
				sql.append("SUPPRICE, TAX, ITEMNAME1, PUBKIND\n");			
			}
			else if(dbVersionStr.equals("Saleebill_E")){ //전송현황(Saleebill_E) -> 수탁자회원
				sql.append("  RESSEQ, REFCOREGNO, REFCONAME, DOCCODE, CUSTOMS, TAXSNUM1, DOCATTR, PUBDATE, SYSTEMCODE, PUBTYPE, PUBFORM, \n");
				sql.append("MEMID, MEMNAME, EMAIL, TEL, COREGNO, CONAME, COCEO, COADDR, COBIZTYPE, COBIZSUB, \n");			
				sql.append("RECMEMID, RECMEMNAME, RECEMAIL, RECTEL, RECCOREGNO, RECCONAME, RECCOCEO, RECCOADDR, RECCOBIZTYPE, RECCOBIZSUB, \n");			
				sql.append("SUPPRICE, TAX, ITEMNAME1\n");			
			}
			else if(dbVersionStr.equals("Saleebill_F")){ //전송현황(Saleebill_F) -> 수익자회원
				sql.append("  RESSEQ, REFCOREGNO, REFCONAME, DOCCODE, CUSTOMS, TAXSNUM1, DOCATTR, PUBDATE, SYSTEMCODE, PUBTYPE, PUBFORM, \n");
				sql.append("MEMID, MEMNAME, EMAIL, TEL, COREGNO, CONAME, COCEO, COADDR, COBIZTYPE, COBIZSUB, \n");			
				sql.append("RECMEMID, RECMEMNAME, RECEMAIL, RECTEL, RECCOREGNO, RECCONAME, RECCOCEO, RECCOADDR, RECCOBIZTYPE, RECCOBIZSUB, \n");			
				sql.append("SUPPRICE, TAX, ITEMNAME1, PUBKIND\n");			
			}

			else if(dbVersionStr.equals("Saleebill_H")){ //전송현황(Saleebill_H) -> 전자세금계산서발행구분명 + OEM
				// Saleebill_H selects TAXSNUM but not TAXSNUM1 or ITEMNAME1, so the common reads
				// of those two columns below fall back to empty strings for this version.
				sql.append(" RESSEQ, DOCTYPE, EBILLKIND, DOCCODE, CUSTOMS, TAXSNUM, DOCATTR,  PUBDATE, SYSTEMCODE, PUBTYPE, PUBFORM, REMARKS, REMARKS2, REMARKS3, \n");
				sql.append("MEMID, MEMDEPTNAME, MEMNAME, EMAIL, TEL, COREGNO, COTAXREGNO, CONAME, COCEO, COADDR, COBIZTYPE, COBIZSUB,  \n");			
				sql.append("RECMEMID, RECMEMDEPTNAME, RECMEMNAME, RECEMAIL, RECTEL, RECMEMID2, RECMEMDEPTNAME2, RECMEMNAME2, RECEMAIL2, RECTEL2, RECCOREGNOTYPE, RECCOREGNO, RECCOTAXREGNO, RECCONAME, RECCOCEO, RECCOADDR, RECCOBIZTYPE, RECCOBIZSUB,  \n");
				sql.append("BROKERMEMID, BROKERMEMDEPTNAME, BROKERMEMNAME, BROKEREMAIL, BROKERTEL, BROKERCOREGNO, BROKERCOTAXREGNO, BROKERCONAME, BROKERCOCEO, BROKERCOADDR, BROKERCOBIZTYPE, BROKERCOBIZSUB,   \n");
				sql.append("SUPPRICE, TAX, CASH, CHEQUE, BILL, OUTSTAND, PUBKIND, LOADSTATUS \n");
			}
			
			sql.append(" FROM "+tableNameStr+" \n");
			// Worked case: a resseqList of 101 and 102 produces "RESSEQ IN  (  ?, ? )", and the
			// loop below binds "101" to parameter 1 and "102" to parameter 2.
			sql.append("	WHERE RESSEQ IN  (  ");
			for(int sub=0; sub < resseqList.size(); sub++){
				if(sub==0){
					sql.append("?");
				}else{
					sql.append(", ?");		
				}
			}
			sql.append(" ) \n ");
			sql.append(" ORDER BY RESSEQ ASC \n");

            pstmt = conn.prepareStatement(sql.toString());

            logger.debug("------------------sql.toString() _"+sql.toString()+"_");

			// Values are bound with String.valueOf, in list order. The rows still come back in
			// ascending RESSEQ order whatever order the list was in.
			for(int sub=0; sub < resseqList.size(); sub++){
				pstmt.setString(idx++, String.valueOf(resseqList.get(sub)));
			}

            rs = pstmt.executeQuery();	

			String retresseqStr = new String();						// 연속번호				
			String retdoctypeStr = new String();
			String rettaxsnumStr = new String();
			String retremarksStr = new String();
			String retremarks2Str = new String();
			String retremarks3Str = new String();
			String retmemdeptnameStr = new String();
			String retrecmemdeptnameStr = new String();
			String retrecmemdeptname2Str = new String();
			String retbrokermemdeptnameStr = new String();

			String retcotaxregnoStr = new String();
			String retreccotaxregnoStr = new String();
			String retbrokercotaxregnoStr = new String();

			String retdoccodeStr = new String();					// 문서번호	-> 정발행:신고구분, 역발행:국세청승인번호
			String retcustomsStr = new String();					// 세관구분번호
			int	   retebillkindInt = 0;							// 전자세금계산서 발행구분코드(정발행:1,역발행:2, 위수탁:3)

			String retrefcoregnoStr = new String();					// 전자세금계산서 발행구분코드(정발행,역발행,위수탁) 값이 2,3일 때 공급사회원 사업자번호
			String retrefmemidStr = new String();					// 전자세금계산서 발행구분코드(정발행,역발행,위수탁) 값이 2,3일 때 공급사회원 아이디
			String retrefconameStr = new String();					// 전자세금계산서 발행구분코드(정발행,역발행,위수탁) 값이 2,3일 때 공급사회원 상호

			String rettaxsnum1Str = new String();					// 전자세금계산서 일련번호
			String retdocattrStr = new String();					// 정산구분
			String retpubdateStr = new String();					// 발행일자
			String retsystemcodeStr = new String();					// 시스템코드
			String retpubtypeStr = new String();					// 전자서명문서 구분
			String retpubformStr = new String();					// 전자서서명문서 형태

			/*브로커(대리인 회원 정보)*/
			String retbrokermemidStr = new String();
			String retbrokermemnameStr = new String();
			String retbrokeremailStr = new String();
			String retbrokertelStr = new String();
			String retbrokercoregnoStr = new String();
			String retbrokerconameStr = new String();
			String retbrokercoceoStr = new String();
			String retbrokercoaddrStr = new String();
			String retbrokercobiztypeStr = new String();
			String retbrokercobizsubStr = new String();
			/*공급사 회원 정보*/
			String retissurememidStr = new String();
			String retissurememnameStr = new String();
			String retissureemailStr = new String();
			String retissuretelStr = new String();
			String retissurecoregnoStr = new String();
			String retissureconameStr = new String();
			String retissurecoceoStr = new String();
			String retissurecoaddrStr = new String();
			String retissurecobiztypeStr = new String();
			String retissurecobizsubStr = new String();
			/*공급자 회원 정보*/
			String retmemidStr = new String();
			String retmemnameStr = new String();
			String retemailStr = new String();
			String rettelStr = new String();
			String retcoregnoStr = new String();
			String retconameStr = new String();
			String retcoceoStr = new String();
			String retcoaddrStr = new String();
			String retcobiztypeStr = new String();
			String retcobizsubStr = new String();
			/*수신자 회원 정보*/
			String retrecmemidStr = new String();
			String retrecmemnameStr = new String();
			String retrecemailStr = new String();
			String retrectelStr = new String();
			String retrecmemid2Str = new String();
			String retrecmemname2Str = new String();
			String retrecemail2Str = new String();
			String retrectel2Str = new String();

			String retreccoregnotype = new String();
			String retreccoregnoStr = new String();
			String retrecconameStr = new String();
			String retreccoceoStr = new String();
			String retreccoaddrStr = new String();
			String retreccobiztypeStr = new String();
			String retreccobizsubStr = new String();			
			/*정산 사항*/
			long   retsuppriceLong = 0L;					// 공급가액
			long   rettaxLong = 0L;						// 부가가치세
			String retitemname1Str = new String();					// 대표품목
			String retpubkindStr = new String();						// 접수구분

            // Same per-column pattern as select: a NULL value or an unselected column is caught
            // and replaced by a fallback, so each matched row yields exactly one entity.
            while (rs.next()) {
                SaleebillEntity entity = new SaleebillEntity();
				try{ retresseqStr = (smallColumnB ? rs.getObject(("RESSEQ").toLowerCase()).toString(): rs.getObject("RESSEQ").toString()); }
				catch(Exception ex){ retresseqStr = ""; }
				entity.setResseq(retresseqStr);
			    
				try{ retdoccodeStr = (smallColumnB ? rs.getObject(("DOCCODE").toLowerCase()).toString(): rs.getObject("DOCCODE").toString()); }
				catch(Exception ex){ retdoccodeStr = ""; }
				entity.setDoccode(retdoccodeStr);

				try{ retcustomsStr = (smallColumnB ? rs.getObject(("CUSTOMS").toLowerCase()).toString(): rs.getObject("CUSTOMS").toString()); }
				catch(Exception ex){ retcustomsStr = ""; }
				entity.setCustoms(retcustomsStr); 

				// getInt yields 0 for a SQL NULL EBILLKIND; only a failed lookup falls back to 1.
				if(dbVersionStr.equals("Saleebill") || dbVersionStr.equals("Saleebill_H")){ //전송현황(Saleebill_H) -> 전자세금계산서발행구분명

					try{ retebillkindInt = (smallColumnB ? rs.getInt(("EBILLKIND").toLowerCase()):rs.getInt("EBILLKIND")); }
					catch(Exception ex){ retebillkindInt = 1; }
					entity.setEbillkind(retebillkindInt); 

				}
				else if(dbVersionStr.equals("Saleebill_B")){

					// The Saleebill_B branch reads REF, EBILLKIND and ISSURE fields, matching the
					// columns that only its select list contains.
					try{ retrefcoregnoStr = (smallColumnB ? rs.getObject(("REFCOREGNO").toLowerCase()).toString():rs.getObject("REFCOREGNO").toString()); }
					catch(Exception ex){ retrefcoregnoStr = ""; }
					entity.setRefcoregno(retrefcoregnoStr); 

					try{ retrefconameStr = (smallColumnB ? rs.getObject(("REFCONAME").toLowerCase()).toString():rs.getObject("REFCONAME").toString()); }
					catch(Exception ex){ retrefconameStr = ""; }
					entity.setRefconame(retrefconameStr); 

					try{ retebillkindInt = (smallColumnB ? rs.getInt(("EBILLKIND").toLowerCase()):rs.getInt("EBILLKIND")); }
					catch(Exception ex){ retebillkindInt = 1; }
					entity.setEbillkind(retebillkindInt);
					
					/*공급사(A)*/
					try{ retissurememidStr = (smallColumnB ? rs.getObject(("ISSUREMEMID").toLowerCase()).toString(): rs.getObject("ISSUREMEMID").toString()); }
					catch(Exception ex){ retissurememidStr = ""; }
					entity.setIssurememid(retissurememidStr);

					try{ retissurememnameStr = (smallColumnB ? rs.getObject(("ISSUREMEMNAME").toLowerCase()).toString(): rs.getObject("ISSUREMEMNAME").toString()); }
					catch(Exception ex){ retissurememnameStr = ""; }
					entity.setIssurememname(retissurememnameStr);

					try{ retissureemailStr = (smallColumnB ? rs.getObject(("ISSUREEMAIL").toLowerCase()).toString(): rs.getObject("ISSUREEMAIL").toString()); }
					catch(Exception ex){ retissureemailStr = ""; }
					entity.setIssureemail(retissureemailStr);

					try{ retissuretelStr = (smallColumnB ? rs.getObject(("ISSURETEL").toLowerCase()).toString(): rs.getObject("ISSURETEL").toString()); }
					catch(Exception ex){ retissuretelStr = ""; }
					entity.setIssuretel(retissuretelStr);

					try{ retissurecoregnoStr = (smallColumnB ? rs.getObject(("ISSURECOREGNO").toLowerCase()).toString(): rs.getObject("ISSURECOREGNO").toString()); }
					catch(Exception ex){ retissurecoregnoStr = ""; }
					entity.setIssurecoregno(retissurecoregnoStr);

					try{ retissureconameStr = (smallColumnB ? rs.getObject(("ISSURECONAME").toLowerCase()).toString(): rs.getObject("ISSURECONAME").toString()); }
					catch(Exception ex){ retissureconameStr = ""; }
					entity.setIssureconame(retissureconameStr);

					try{ retissurecoceoStr = (smallColumnB ? rs.getObject(("ISSURECOCEO").toLowerCase()).toString(): rs.getObject("ISSURECOCEO").toString()); }
					catch(Exception ex){ retissurecoceoStr = ""; }
					entity.setIssurecoceo(retissurecoceoStr);

					try{ retissurecoaddrStr = (smallColumnB ? rs.getObject(("ISSURECOADDR").toLowerCase()).toString(): rs.getObject("ISSURECOADDR").toString()); }
					catch(Exception ex){ retissurecoaddrStr = ""; }
					entity.setIssurecoaddr(retissurecoaddrStr);

					try{ retissurecobiztypeStr = (smallColumnB ? rs.getObject(("ISSURECOBIZTYPE").toLowerCase()).toString(): rs.getObject("ISSURECOBIZTYPE").toString()); }
					catch(Exception ex){ retissurecobiztypeStr = ""; }
					entity.setIssurecobiztype(retissurecobiztypeStr);

					try{ retissurecobizsubStr = (smallColumnB ? rs.getObject(("ISSURECOBIZSUB").toLowerCase()).toString(): rs.getObject("ISSURECOBIZSUB").toString()); }
					catch(Exception ex){ retissurecobizsubStr = ""; }
					entity.setIssurecobizsub(retissurecobizsubStr);

				}
				/*Saleebill_A(역발행 공급자회원 공통) -> 공급자세무등록번호, 공급자사업자번호는 여기 들어있음*/
				/*Saleebill_D(위수탁  -> 공급자세무등록번호, 공급자사업자번호는 여기 들어있음*/
				/*Saleebill_E(수탁자회원  -> 공급자세무등록번호, 공급자사업자번호는 여기 들어있음*/
				/*Saleebill_F(수익자회원  -> 공급자세무등록번호, 공급자사업자번호는 여기 들어있음*/
				else if(dbVersionStr.equals("Saleebill_A") || dbVersionStr.equals("Saleebill_E") || dbVersionStr.equals("Saleebill_F") || dbVersionStr.equals("Saleebill_D")){
					//공급자회원사업자번호  -> Saleebill 테이블의 사업자번호와 동일하다
					try{ retrefcoregnoStr = (smallColumnB ? rs.getObject(("REFCOREGNO").toLowerCase()).toString(): rs.getObject("REFCOREGNO").toString()); }
					catch(Exception ex){ retrefcoregnoStr = ""; }
					// The Saleebill_A, D, E and F branch copies only REFCOREGNO and REFCONAME,
					// which all four select lists include.
					entity.setRefcoregno(retrefcoregnoStr);
					
					//공급자회원상호명  -> Saleebill 테이블의 상호명과 동일하다
					try{ retrefconameStr = (smallColumnB ? rs.getObject(("REFCONAME").toLowerCase()).toString(): rs.getObject("REFCONAME").toString()); }
					catch(Exception ex){ retrefconameStr = ""; }
					entity.setRefconame(retrefconameStr);
				}

				else if(dbVersionStr.equals("Saleebill_C")){//Saleebill_C(역발행 수취자회원 공통) -> 공급자세무등록번호, 공급자사업자번호는 여기 들어있음

					//공급자회원사업자번호  -> Saleebill 테이블의 사업자번호와 동일하다
					try{ retrefcoregnoStr = (smallColumnB ? rs.getObject(("REFCOREGNO").toLowerCase()).toString(): rs.getObject("REFCOREGNO").toString()); }
					catch(Exception ex){ retrefcoregnoStr = ""; }
					// Saleebill_C has no REFCONAME column here either, so refconame is always set
					// to an empty string for it.
					entity.setRefcoregno(retrefcoregnoStr);
					
					//공급자회원상호명  -> Saleebill 테이블의 상호명과 동일하다
					try{ retrefconameStr = (smallColumnB ? rs.getObject(("REFCONAME").toLowerCase()).toString(): rs.getObject("REFCONAME").toString()); }
					catch(Exception ex){ retrefconameStr = ""; }
					entity.setRefconame(retrefconameStr);
					
					//공급자회원 아이디
					try{ retrefmemidStr = (smallColumnB ? rs.getObject(("REFMEMID").toLowerCase()).toString(): rs.getObject("REFMEMID").toString()); }
					catch(Exception ex){ retrefmemidStr = ""; }
					entity.setRefmemid(retrefmemidStr);
				}
				
				if(dbVersionStr.equals("Saleebill") || dbVersionStr.equals("Saleebill_H")){

					/*전자세금계산서 공통사항*/				
					/*브로커(대리인 회원 정보)*/
					try{ retbrokermemidStr = (smallColumnB ? rs.getObject(("BROKERMEMID").toLowerCase()).toString(): rs.getObject("BROKERMEMID").toString()); }
					catch(Exception ex){ retbrokermemidStr = ""; }
					// The broker fields are read only for Saleebill and Saleebill_H, the versions
					// whose select lists include the BROKER columns.
					entity.setBrokermemid(retbrokermemidStr);

					/*대리발행작성자*/
					try{ retbrokermemnameStr = (smallColumnB ? rs.getObject(("BROKERMEMNAME").toLowerCase()).toString(): rs.getObject("BROKERMEMNAME").toString()); }
					catch(Exception ex){ retbrokermemnameStr = ""; }
					entity.setBrokermemname(retbrokermemnameStr);

					/*대리발행작성이메일*/
					try{ retbrokeremailStr = (smallColumnB ? rs.getObject(("BROKEREMAIL").toLowerCase()).toString(): rs.getObject("BROKEREMAIL").toString()); }
					catch(Exception ex){ retbrokeremailStr = ""; }
					entity.setBrokeremail(retbrokeremailStr);

					/*대리발행전화번호*/
					try{ retbrokertelStr = (smallColumnB ? rs.getObject(("BROKERTEL").toLowerCase()).toString(): rs.getObject("BROKERTEL").toString()); }
					catch(Exception ex){ retbrokertelStr = ""; }
					entity.setBrokertel(retbrokertelStr);

					/*대리인 사업자번호*/
					try{ retbrokercoregnoStr = (smallColumnB ? rs.getObject(("BROKERCOREGNO").toLowerCase()).toString(): rs.getObject("BROKERCOREGNO").toString()); }
					catch(Exception ex){ retbrokercoregnoStr = ""; }
					entity.setBrokercoregno(retbrokercoregnoStr);

					/*대리발행자상호명*/
					try{ retbrokerconameStr = (smallColumnB ? rs.getObject(("BROKERCONAME").toLowerCase()).toString(): rs.getObject("BROKERCONAME").toString()); }
					catch(Exception ex){ retbrokerconameStr = ""; }
					entity.setBrokerconame(retbrokerconameStr);

					/*대리발행자대표자성명*/
					try{ retbrokercoceoStr = (smallColumnB ? rs.getObject(("BROKERCOCEO").toLowerCase()).toString(): rs.getObject("BROKERCOCEO").toString()); }
					catch(Exception ex){ retbrokercoceoStr = ""; }
					entity.setBrokercoceo(retbrokercoceoStr);

					/*대리발행자사업장주소*/
					try{ retbrokercoaddrStr = (smallColumnB ? rs.getObject(("BROKERCOADDR").toLowerCase()).toString(): rs.getObject("BROKERCOADDR").toString()); }
					catch(Exception ex){ retbrokercoaddrStr = ""; }
					entity.setBrokercoaddr(retbrokercoaddrStr);

					/*대리발행자사업장업태*/
					try{ retbrokercobiztypeStr = (smallColumnB ? rs.getObject(("BROKERCOBIZTYPE").toLowerCase()).toString(): rs.getObject("BROKERCOBIZTYPE").toString()); }
					catch(Exception ex){ retbrokercobiztypeStr = ""; }
					entity.setBrokercobiztype(retbrokercobiztypeStr);

					/*대리발행자사업장종목*/
					try{ retbrokercobizsubStr = (smallColumnB ? rs.getObject(("BROKERCOBIZSUB").toLowerCase()).toString(): rs.getObject("BROKERCOBIZSUB").toString()); }
					catch(Exception ex){ retbrokercobizsubStr = ""; }
					entity.setBrokercobizsub(retbrokercobizsubStr);
						
					if(dbVersionStr.equals("Saleebill_H")){/*H-step 추가 항목*/
						// The Saleebill_H extras are read only when that version is active, with
						// its tax-registration numbers, receiver type, document type, remarks and
						// department names.
						try{ retbrokercotaxregnoStr = (smallColumnB ? rs.getObject(("BROKERCOTAXREGNO").toLowerCase()).toString(): rs.getObject("BROKERCOTAXREGNO").toString()); }
						catch(Exception ex){ retbrokercotaxregnoStr = ""; }
						entity.setBrokercotaxregno(retbrokercotaxregnoStr);
						
						//공급자 세무등록번호
						try{ retcotaxregnoStr = (smallColumnB ? rs.getObject(("COTAXREGNO").toLowerCase()).toString(): rs.getObject("COTAXREGNO").toString()); }
						catch(Exception ex){ retcotaxregnoStr = ""; }
						entity.setCotaxregno(retcotaxregnoStr);

						try{ retreccotaxregnoStr = (smallColumnB ? rs.getObject(("RECCOTAXREGNO").toLowerCase()).toString(): rs.getObject("RECCOTAXREGNO").toString()); }
						catch(Exception ex){ retreccotaxregnoStr = ""; }
						entity.setReccotaxregno(retreccotaxregnoStr);


						/* 수신자 정부사업자번호 유형코드 ('01':사업자번호,'02':연결번호, '03':개인(주민등록번호)'05' :외국인, '04':고유번호)*/
						try{ retreccoregnotype = (smallColumnB ? rs.getObject(("RECCOREGNOTYPE").toLowerCase()).toString(): rs.getObject("RECCOREGNOTYPE").toString()); }
						catch(Exception ex){ retreccoregnotype = ""; }
						entity.setReccoregnotype(retreccoregnotype);

						try{ retdoctypeStr = (smallColumnB ? rs.getObject(("DOCTYPE").toLowerCase()).toString(): rs.getObject("DOCTYPE").toString()); }
						catch(Exception ex){ retdoctypeStr = null; }
						// DOCTYPE, TAXSNUM, REMARKS, REMARKS2, REMARKS3 and MEMDEPTNAME fall back
						// to null, while the other fields in this branch fall back to an empty
						// string; callers may see either for a missing value.
						entity.setDoctype(retdoctypeStr);
						
						try{ rettaxsnumStr = (smallColumnB ? rs.getObject(("TAXSNUM").toLowerCase()).toString(): rs.getObject("TAXSNUM").toString()); }
						catch(Exception ex){ rettaxsnumStr = null; }
						entity.setTaxsnum(rettaxsnumStr); 

						try{ retremarksStr = (smallColumnB ? rs.getObject(("REMARKS").toLowerCase()).toString(): rs.getObject("REMARKS").toString()); }
						catch(Exception ex){ retremarksStr = null; }
						entity.setRemarks(retremarksStr);

						try{ retremarks2Str = (smallColumnB ? rs.getObject(("REMARKS2").toLowerCase()).toString(): rs.getObject("REMARKS2").toString()); }
						catch(Exception ex){ retremarks2Str = null; }
						entity.setRemarks2(retremarks2Str);

						try{ retremarks3Str = (smallColumnB ? rs.getObject(("REMARKS3").toLowerCase()).toString(): rs.getObject("REMARKS3").toString()); }
						catch(Exception ex){ retremarks3Str = null; }
						entity.setRemarks3(retremarks3Str);
	
						try{ retmemdeptnameStr = (smallColumnB ? rs.getObject(("MEMDEPTNAME").toLowerCase()).toString(): rs.getObject("MEMDEPTNAME").toString()); }
						catch(Exception ex){ retmemdeptnameStr = null; }
						entity.setMemdeptname(retmemdeptnameStr);

						try{ retrecmemdeptnameStr = (smallColumnB ? rs.getObject(("RECMEMDEPTNAME").toLowerCase()).toString(): rs.getObject("RECMEMDEPTNAME").toString()); }
						catch(Exception ex){ retrecmemdeptnameStr = ""; }
						entity.setRecmemdeptname(retrecmemdeptnameStr);

						try{ retrecmemdeptname2Str = (smallColumnB ? rs.getObject(("RECMEMDEPTNAME2").toLowerCase()).toString(): rs.getObject("RECMEMDEPTNAME2").toString()); }
						catch(Exception ex){ retrecmemdeptname2Str = ""; }
						entity.setRecmemdeptname2(retrecmemdeptname2Str);

						try{ retbrokermemdeptnameStr = (smallColumnB ? rs.getObject(("BROKERMEMDEPTNAME").toLowerCase()).toString(): rs.getObject("BROKERMEMDEPTNAME").toString()); }
						catch(Exception ex){ retbrokermemdeptnameStr = ""; }
						entity.setBrokermemdeptname(retbrokermemdeptnameStr);
					}
				}
				/*공통사항*/
				try{ rettaxsnum1Str = (smallColumnB ? rs.getObject(("TAXSNUM1").toLowerCase()).toString(): rs.getObject("TAXSNUM1").toString()); }
				catch(Exception ex){ rettaxsnum1Str = ""; }
				// TAXSNUM1 is read for every version, so Saleebill_H entities always get an empty
				// taxsnum1 because their select list has only TAXSNUM.
				entity.setTaxsnum1(rettaxsnum1Str); /* 전자세금계산서 일련번호 */

				try{ retdocattrStr = (smallColumnB ? rs.getObject(("DOCATTR").toLowerCase()).toString(): rs.getObject("DOCATTR").toString()); }
				catch(Exception ex){ retdocattrStr = ""; }
				entity.setDocattr(retdocattrStr);

				try{ retpubdateStr = (smallColumnB ? rs.getObject(("PUBDATE").toLowerCase()).toString(): rs.getObject("PUBDATE").toString()); }
				catch(Exception ex){ retpubdateStr = ""; }
				entity.setPubdate(retpubdateStr);

				try{ retsystemcodeStr = (smallColumnB ? rs.getObject(("SYSTEMCODE").toLowerCase()).toString(): rs.getObject("SYSTEMCODE").toString()); }
				catch(Exception ex){ retsystemcodeStr = ""; }
				entity.setSystemcode(retsystemcodeStr);

				try{ retpubtypeStr = (smallColumnB ? rs.getObject(("PUBTYPE").toLowerCase()).toString(): rs.getObject("PUBTYPE").toString()); }
				catch(Exception ex){ retpubtypeStr = ""; }
				entity.setPubtype(retpubtypeStr);

				try{ retpubformStr = (smallColumnB ? rs.getObject(("PUBFORM").toLowerCase()).toString(): rs.getObject("PUBFORM").toString()); }
				catch(Exception ex){ retpubformStr = ""; }
				entity.setPubform(retpubformStr);

				/*공급자*/
				
				try{ retmemidStr = (smallColumnB ? rs.getObject(("MEMID").toLowerCase()).toString(): rs.getObject("MEMID").toString()); }
				catch(Exception ex){ retmemidStr = ""; }
				entity.setMemid(retmemidStr);

				try{ retmemnameStr = (smallColumnB ? rs.getObject(("MEMNAME").toLowerCase()).toString(): rs.getObject("MEMNAME").toString()); }
				catch(Exception ex){ retmemnameStr = ""; }
				entity.setMemname(retmemnameStr);

				try{ retemailStr = (smallColumnB ? rs.getObject(("EMAIL").toLowerCase()).toString(): rs.getObject("EMAIL").toString()); }
				catch(Exception ex){ retemailStr = ""; }
				entity.setEmail(retemailStr);

				try{ rettelStr = (smallColumnB ? rs.getObject(("TEL").toLowerCase()).toString(): rs.getObject("TEL").toString()); }
				catch(Exception ex){ rettelStr = ""; }
				entity.setTel(rettelStr);

				try{ retcoregnoStr = (smallColumnB ? rs.getObject(("COREGNO").toLowerCase()).toString(): rs.getObject("COREGNO").toString()); }
				catch(Exception ex){ retcoregnoStr = ""; }
				entity.setCoregno(retcoregnoStr);

				try{ retconameStr = (smallColumnB ? rs.getObject(("CONAME").toLowerCase()).toString(): rs.getObject("CONAME").toString()); }
				catch(Exception ex){ retconameStr = ""; }
				entity.setConame(retconameStr);

				try{ retcoceoStr = (smallColumnB ? rs.getObject(("COCEO").toLowerCase()).toString(): rs.getObject("COCEO").toString()); }
				catch(Exception ex){ retcoceoStr = ""; }
				entity.setCoceo(retcoceoStr);

				try{ retcoaddrStr = (smallColumnB ? rs.getObject(("COADDR").toLowerCase()).toString(): rs.getObject("COADDR").toString()); }
				catch(Exception ex){ retcoaddrStr = ""; }
				entity.setCoaddr(retcoaddrStr);

				try{ retcobiztypeStr = (smallColumnB ? rs.getObject(("COBIZTYPE").toLowerCase()).toString(): rs.getObject("COBIZTYPE").toString()); }
				catch(Exception ex){ retcobiztypeStr = ""; }
				entity.setCobiztype(retcobiztypeStr);

				try{ retcobizsubStr = (smallColumnB ? rs.getObject(("COBIZSUB").toLowerCase()).toString(): rs.getObject("COBIZSUB").toString()); }
				catch(Exception ex){ retcobizsubStr = ""; }
				entity.setCobizsub(retcobizsubStr);
	
				/*수신자*/
				
				try{ retrecmemidStr = (smallColumnB ? rs.getObject(("RECMEMID").toLowerCase()).toString(): rs.getObject("RECMEMID").toString()); }
				catch(Exception ex){ retrecmemidStr = ""; }
				entity.setRecmemid(retrecmemidStr);
				
				try{ retrecmemnameStr = (smallColumnB ? rs.getObject(("RECMEMNAME").toLowerCase()).toString(): rs.getObject("RECMEMNAME").toString()); }
				catch(Exception ex){ retrecmemnameStr = ""; }
				entity.setRecmemname(retrecmemnameStr);

				try{ retrecemailStr = (smallColumnB ? rs.getObject(("RECEMAIL").toLowerCase()).toString(): rs.getObject("RECEMAIL").toString()); }
				catch(Exception ex){ retrecemailStr = ""; }
				entity.setRecemail(retrecemailStr);

				try{ retrectelStr = (smallColumnB ? rs.getObject(("RECTEL").toLowerCase()).toString(): rs.getObject("RECTEL").toString()); }
				catch(Exception ex){ retrectelStr = ""; }
				entity.setRectel(retrectelStr);


				// The second-receiver fields are read for every version, but only Saleebill_H
				// selects them, so every other version stores empty strings.
				try{ retrecmemid2Str = (smallColumnB ? rs.getObject(("RECMEMID2").toLowerCase()).toString(): rs.getObject("RECMEMID2").toString()); }
				catch(Exception ex){ retrecmemid2Str = ""; }
				entity.setRecmemid2(retrecmemid2Str);
				
				try{ retrecmemname2Str = (smallColumnB ? rs.getObject(("RECMEMNAME2").toLowerCase()).toString(): rs.getObject("RECMEMNAME2").toString()); }
				catch(Exception ex){ retrecmemname2Str = ""; }
				entity.setRecmemname2(retrecmemname2Str);

				try{ retrecemail2Str = (smallColumnB ? rs.getObject(("RECEMAIL2").toLowerCase()).toString(): rs.getObject("RECEMAIL2").toString()); }
				catch(Exception ex){ retrecemail2Str = ""; }
				entity.setRecemail2(retrecemail2Str);

				try{ retrectel2Str = (smallColumnB ? rs.getObject(("RECTEL2").toLowerCase()).toString(): rs.getObject("RECTEL2").toString()); }
				catch(Exception ex){ retrectel2Str = ""; }
				entity.setRectel2(retrectel2Str);


				try{ retreccoregnoStr = (smallColumnB ? rs.getObject(("RECCOREGNO").toLowerCase()).toString(): rs.getObject("RECCOREGNO").toString()); }
				catch(Exception ex){ retreccoregnoStr = ""; }
				entity.setReccoregno(retreccoregnoStr);
				
				try{ retrecconameStr = (smallColumnB ? rs.getObject(("RECCONAME").toLowerCase()).toString(): rs.getObject("RECCONAME").toString()); }
				catch(Exception ex){ retrecconameStr = ""; }
				entity.setRecconame(retrecconameStr);

				try{ retreccoceoStr = (smallColumnB ? rs.getObject(("RECCOCEO").toLowerCase()).toString(): rs.getObject("RECCOCEO").toString()); }
				catch(Exception ex){ retreccoceoStr = ""; }
				entity.setReccoceo(retreccoceoStr);

				try{ retreccoaddrStr = (smallColumnB ? rs.getObject(("RECCOADDR").toLowerCase()).toString(): rs.getObject("RECCOADDR").toString()); }
				catch(Exception ex){ retreccoaddrStr = ""; }
				entity.setReccoaddr(retreccoaddrStr);

				try{ retreccobiztypeStr = (smallColumnB ? rs.getObject(("RECCOBIZTYPE").toLowerCase()).toString(): rs.getObject("RECCOBIZTYPE").toString()); }
				catch(Exception ex){ retreccobiztypeStr = ""; }
				entity.setReccobiztype(retreccobiztypeStr);
				
				try{ retreccobizsubStr = (smallColumnB ? rs.getObject(("RECCOBIZSUB").toLowerCase()).toString(): rs.getObject("RECCOBIZSUB").toString()); }
				catch(Exception ex){ retreccobizsubStr = ""; }
				entity.setReccobizsub(retreccobizsubStr);
			
				/*정산사항항목*/		
				try{ retsuppriceLong = (smallColumnB ? rs.getLong(("SUPPRICE").toLowerCase()):rs.getLong("SUPPRICE")); }
				catch(Exception ex){ retsuppriceLong = 0; }
				// getLong maps a NULL amount to 0, and the catch maps a failed lookup to 0 as
				// well.
				entity.setSupprice(retsuppriceLong);	

				try{ rettaxLong = (smallColumnB ? rs.getLong(("TAX").toLowerCase()):rs.getLong("TAX")); }
				catch(Exception ex){ rettaxLong = 0; }
				entity.setTax(rettaxLong);

				try{ retitemname1Str = (smallColumnB ? rs.getObject(("ITEMNAME1").toLowerCase()).toString():rs.getObject("ITEMNAME1").toString()); }
				catch(Exception ex){ retitemname1Str = ""; }
				// ITEMNAME1 is read for every version here, unlike in select; for Saleebill_H,
				// which does not select it, the value becomes an empty string.
				entity.setItemname1(retitemname1Str);

				try{ retpubkindStr = (smallColumnB ? rs.getObject(("PUBKIND").toLowerCase()).toString(): rs.getObject("PUBKIND").toString()); }
				catch(Exception ex){ retpubkindStr = ""; }
				// Saleebill_E selects no PUBKIND, so its entities receive an empty pubkind here as
				// well.
				entity.setPubkind(retpubkindStr);
				
				aList.add(entity);
            }
		}
		catch (SQLException ex) {
			// Rewrapped with only the message text, as in select; the original exception is logged
			// just before.
			logger.error("", ex);
			throw new SQLException("SQL Exception" +ex.getMessage());
		}
        catch(Exception e) {
			// A non-SQL exception, such as a missing resseqList, ends the method early and returns
			// the entities collected before it.
			logger.error("", e);
            return aList;
        } finally {
			// The finally block releases resources and ends the transaction on every exit,
			// including the return inside the generic catch.
			DBUtil.release(rs);
			DBUtil.release(pstmt);

			sqlMapper.endTransaction();
		}
		return aList;	

	}
/*******************************************************************************************************
 * 	SaleebillselectAll End
 ******************************************************************************************************/
/*******************************************************************************************************
 * 	SaleebillUpdate Start
 ******************************************************************************************************/
	//Saleebill에 대한 업데이트
	public int update(SaleebillEntity entity,String tableNameStr, HashMap addUpdateParamM, HashMap addUpdateValueM) throws SQLException, Exception {
		// Updates one row, located by the entity's RESSEQ, setting PUBCODE, LOADSTATUS and
		// PUBSTATUS, NTS_ISSUEID when it is non-empty, and any extra columns described by the two
		// maps. The result is the JDBC update count, normally 0 or 1 for a key match.
		PreparedStatement pstmt = null;
		int i = 0;
		int idx = 1;
		int addupdatesize = 0;
		try{
			sqlMapper.startTransaction();
			Connection conn = sqlMapper.getCurrentConnection(); 
			
			// The number of extra columns is the size of the parameter-name map. Its keys must be
			// exactly "DATA0" up to "DATA" plus size minus one; any other key makes the get return
			// null and toString() throw.
			addupdatesize = addUpdateParamM.size();

			StringBuffer sql = new StringBuffer();
			sql.append("UPDATE "+tableNameStr+" SET \n"); 
			sql.append("	PUBCODE = ? , \n");
			sql.append("	LOADSTATUS = ? , \n");
			sql.append("	PUBSTATUS = ?  \n");

			// getNtsissueid() must not return null, because equals is called on its result. An
			// empty string leaves NTS_ISSUEID out of both the SQL and the bindings.
			if(!entity.getNtsissueid().equals("")){
				sql.append(",	NTS_ISSUEID = ?  \n");
			}

			// Each entry appends ", column = ?". For example, DATA0 mapped to REMARKS and DATA1
			// mapped to SMS give "REMARKS = ?" and "SMS = ?". The values under the same keys in
			// addUpdateValueM are then bound at 4 and 5, or at 5 and 6 when NTS_ISSUEID is
			// present.
			for(int j=0; j<addupdatesize; j++){
				sql.append("	,"+addUpdateParamM.get("DATA"+j).toString().trim()+" = ?  \n");
			}

			sql.append("WHERE   \n");
			sql.append("	RESSEQ = ?  \n");
			
			pstmt = conn.prepareStatement(sql.toString());

			// The binding order mirrors the SET clause: PUBCODE, LOADSTATUS as a long, PUBSTATUS,
			// the optional NTS_ISSUEID, the extra values, then RESSEQ last for the WHERE clause.
			pstmt.setString(idx++, entity.getPubcode());
			pstmt.setLong(idx++, entity.getLoadstatus());
			pstmt.setString(idx++, entity.getPubstatus());
			if(!entity.getNtsissueid().equals("")){
				pstmt.setString(idx++, entity.getNtsissueid());
			}

			for(int j=0; j<addupdatesize; j++){
				pstmt.setString(idx++, addUpdateValueM.get("DATA"+j).toString().trim());
			}

			// RESSEQ always takes the final index, because its placeholder is the last one
			// appended to the statement.
			pstmt.setString(idx++, entity.getResseq());
	
            logger.debug("after update sql_"+sql.toString()+"_");

			// executeUpdate returns the number of rows changed, which becomes the method's result.
			i = pstmt.executeUpdate();
			// The commit is issued directly on the JDBC connection; no commitTransaction call is
			// made on the iBATIS client before endTransaction runs in finally.
			conn.commit();

        } catch (SQLException ex) {
                // The message is written to standard error and rethrown as a new SQLException that
                // carries only the message text.
                System.err.print("SaleebillWrap Class update() Method SQL Exception : ");
                System.err.println(ex.getMessage());
                throw new SQLException("SQL Exception" +ex.getMessage());
        } finally {
			// The finally block releases the statement and ends the iBATIS transaction even when
			// the update throws.
			DBUtil.release(pstmt);
			sqlMapper.endTransaction();
		}
		return i;
	}
/*******************************************************************************************************
 * 	SaleebillUpdate End
 ******************************************************************************************************/	
/*******************************************************************************************************
 * 	SaleebillDataLoadUpdate Start
 ******************************************************************************************************/	
	//RESSEQ 기준으로 LOADSTATUS 업데이트
	public int updateDataLoad(HashMap param) throws SQLException, Exception {
		// Sets LOADSTATUS for the single RESSEQ given in the param map, against the table named by
		// "tablename", and returns the update count. The keys "resseq", "loadstatus" and
		// "tablename" are all required.
		PreparedStatement pstmt = null;
		int i = 0;
		int idx = 1;

		long loadstatusLong = 0;

		String resseqStr = new String();
		String loadstatusStr = new String();
		String tableNameStr = new String();

		try{
			sqlMapper.startTransaction();
			Connection conn = sqlMapper.getCurrentConnection(); 

			// A missing key throws NullPointerException. This is not an SQLException, so it passes
			// the catch below unchanged, and finally still ends the transaction.
			resseqStr = param.get("resseq").toString();
			loadstatusStr = param.get("loadstatus").toString();
			tableNameStr = param.get("tablename").toString();

			// The load status must be a decimal integer string; for example "1" becomes 1L. Text
			// such as "Y" throws NumberFormatException, which also escapes the SQLException catch.
			loadstatusLong = Long.parseLong(loadstatusStr);

			StringBuffer sql = new StringBuffer();
			sql.append("UPDATE "+tableNameStr+" SET \n"); 
			sql.append("	LOADSTATUS = ?  \n");
			sql.append("WHERE   \n");
			sql.append("	RESSEQ = ?  \n");
			
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setLong(idx++, loadstatusLong);
			pstmt.setString(idx++, resseqStr);

			// The result counts every row that has this RESSEQ, so normally 0 or 1.
			i = pstmt.executeUpdate();
			conn.commit();

			// Both the connection and the iBATIS transaction are committed, so the endTransaction
			// call in finally only closes a transaction that is already committed.
			sqlMapper.commitTransaction();


        } catch (SQLException ex) {
                System.err.print("SaleebillWrap Class update() Method SQL Exception : ");
                System.err.println(ex.getMessage());
                throw new SQLException("SQL Exception" +ex.getMessage());
        } finally {
			DBUtil.release(pstmt);

			sqlMapper.endTransaction();
		}
		return i;
	}
/*******************************************************************************************************
 * 	SaleebillDataLoadUpdate End
 ******************************************************************************************************/
/*******************************************************************************************************
 * 	SaleebillRealTimeUpdate Start
 ******************************************************************************************************/
	/*pubcode를 키로 loadstatus랑 pubstatus를 업데이트시킴*/
	public int updateRealTime(SaleebillEntity entity,String tableNameStr, HashMap addUpdateParamM, HashMap addUpdateValueM) throws SQLException, Exception {
		// Updates LOADSTATUS and PUBSTATUS, plus any extra DATA-keyed columns, on every row whose
		// PUBCODE equals the entity's pubcode. It returns how many rows changed, which can be more
		// than one.
		PreparedStatement pstmt = null;
		int i = 0;
		int idx = 1;
		int addupdatesize = 0;
		try{
			sqlMapper.startTransaction();
			Connection conn = sqlMapper.getCurrentConnection(); 

			addupdatesize = addUpdateParamM.size();

			StringBuffer sql = new StringBuffer();
			sql.append("UPDATE "+tableNameStr+" SET \n"); 
			// Unlike update, the SET clause here starts at LOADSTATUS, PUBCODE serves as the key,
			// and NTS_ISSUEID is never written.
			sql.append("	LOADSTATUS = ? , \n");
			sql.append("	PUBSTATUS = ?  \n");

			// The extra columns follow the same "DATA0" to "DATA" plus n minus one key rule as
			// update, and the values are bound from parameter 3 onward.
			for(int j=0; j<addupdatesize; j++){
				sql.append("	,"+addUpdateParamM.get("DATA"+j).toString().trim()+" = ?  \n");
			}

			sql.append("WHERE   \n");
			sql.append("	PUBCODE = ?  \n");
			
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setLong(idx++, entity.getLoadstatus());
			pstmt.setString(idx++, entity.getPubstatus());

			for(int j=0; j<addupdatesize; j++){
				pstmt.setString(idx++, addUpdateValueM.get("DATA"+j).toString().trim());
			}

			// PUBCODE takes the final index because its placeholder in the WHERE clause is the
			// last one in the statement.
			pstmt.setString(idx++, entity.getPubcode());

			i = pstmt.executeUpdate();
			// Commits through the iBATIS client rather than the connection, so the endTransaction
			// in finally does not roll back the update.
			sqlMapper.commitTransaction();

        } catch (SQLException ex) {
                System.err.print("SaleebillWrap Class update() Method SQL Exception : ");
                System.err.println(ex.getMessage());
                throw new SQLException("SQL Exception" +ex.getMessage());
        } finally {
			DBUtil.release(pstmt);

			sqlMapper.endTransaction();
		}
		return i;
	}
/*******************************************************************************************************
 * 	SaleebillRealTimeUpdate End
 ******************************************************************************************************/
/*******************************************************************************************************
 * 	SaleebillInsert Start
 ******************************************************************************************************/	
	public void insertSaleebill(SaleebillEntity entity, String dbVersion) throws SQLException {
		// Runs the mapped insert whose statement id is dbVersion followed by ".insertSaleebill",
		// for example "Saleebill_H.insertSaleebill", with the entity as its parameter object.
		// Unlike the hand-built methods above, it opens no explicit transaction.
		sqlMapper.insert(dbVersion+".insertSaleebill", entity);
	}
/*******************************************************************************************************
 * 	SaleebillInsert End
 ******************************************************************************************************/
/*******************************************************************************************************
 * 	SaleebillUpdate Start
 ******************************************************************************************************/
	public void updateSaleebill(SaleebillEntity entity, String dbVersion) throws SQLException {
		// Runs the mapped update whose id is dbVersion followed by ".updateSaleebill", passing the
		// entity; the statement for each version decides which columns change.
		sqlMapper.update(dbVersion+".updateSaleebill", entity);
	}
/*******************************************************************************************************
 * 	SaleebillUpdate End
 ******************************************************************************************************/	
/*******************************************************************************************************
 * 	SaleebillUpdateS Start
 ******************************************************************************************************/
	public void updateSaleebillSend(HashMap map, String dbVersion) throws SQLException {
		// Forwards the map to the statement named dbVersion followed by ".updateSaleebillSend";
		// which keys the map needs is decided by that mapped statement.
		sqlMapper.update(dbVersion+".updateSaleebillSend", map);
	}
/*******************************************************************************************************
 * 	SaleebillUpdateS End
 ******************************************************************************************************/	
/*******************************************************************************************************
 * 	SaleebillUpdateLS Start
 ******************************************************************************************************/
	public void updateSaleebillLoadStatus(HashMap map, String dbVersion) throws SQLException {
		// Forwards the map to dbVersion followed by ".updateSaleebillLoadStatus", the mapped
		// counterpart of updateDataLoad, and runs it without an explicit transaction.
		sqlMapper.update(dbVersion+".updateSaleebillLoadStatus", map);
	}
/*******************************************************************************************************
 * 	SaleebillUpdateLS End
 ******************************************************************************************************/	
/*******************************************************************************************************
 * 	SaleebillUpdateRT Start
 ******************************************************************************************************/
	public void updateSaleebillRealTime(HashMap map, String dbVersion) throws SQLException {
		// Forwards the map to dbVersion followed by ".updateSaleebillRealTime", the mapped
		// counterpart of updateRealTime.
		sqlMapper.update(dbVersion+".updateSaleebillRealTime", map);
	}
/*******************************************************************************************************
 * 	SaleebillUpdateRT End
 ******************************************************************************************************/
/*******************************************************************************************************
 * 	SaleebillDelete Start
 ******************************************************************************************************/
	public void deleteSaleebill( SaleebillEntity entity, String dbVersion) throws SQLException {
		// Runs the mapped delete dbVersion followed by ".deleteSaleebill", with the entity as the
		// parameter object.
		sqlMapper.delete(dbVersion+".deleteSaleebill", entity);
	}
/*******************************************************************************************************
 * 	SaleebillDelete End
 ******************************************************************************************************/
/*******************************************************************************************************
 * 	SaleebillDeleteM Start
 ******************************************************************************************************/
	public void deleteSaleebillMulti( HashMap map, String dbVersion) throws SQLException {
		// Runs the mapped delete dbVersion followed by ".deleteSaleebillMulti"; the map carries
		// whatever criteria that statement expects.
		sqlMapper.delete(dbVersion+".deleteSaleebillMulti", map);
	}
/*******************************************************************************************************
 * 	SaleebillDeleteM End
 ******************************************************************************************************/
/*******************************************************************************************************
 * 	SaleebillSelect Start
 ******************************************************************************************************/
	public SaleebillEntity getSaleebill(HashMap map, String dbVersion) throws SQLException, Exception {
		// queryForObject expects at most one row: with none it returns null, so callers must
		// handle a null entity. The result is cast to SaleebillEntity, which relies on the mapped
		// statement's result class.
		return (SaleebillEntity) sqlMapper.queryForObject(dbVersion+".getSaleebill", map);
	}
/*******************************************************************************************************
 * 	SaleebillSelect End
 ******************************************************************************************************/
/*******************************************************************************************************
 * 	SaleebillSelectM Start
 ******************************************************************************************************/
	public List getSaleebillMulti(HashMap map, String dbVersion) throws SQLException, Exception {
		// queryForList returns every row of dbVersion followed by ".getSaleebillMulti", and an
		// empty list when nothing matches.
		return sqlMapper.queryForList(dbVersion+".getSaleebillMulti", map);
	}
/*******************************************************************************************************
 * 	SaleebillSelectM End
 ******************************************************************************************************/
/*******************************************************************************************************
 * 	SaleebillSelectDLL Start
 ******************************************************************************************************/
	public List getSaleebillDataLoadList(HashMap map, String dbVersion) throws SQLException, Exception {
		// Returns the rows of the mapped statement dbVersion followed by
		// ".getSaleebillDataLoadList", the mapped alternative to the hand-built select above.
		return sqlMapper.queryForList(dbVersion+".getSaleebillDataLoadList", map);
	}
/*******************************************************************************************************
 * 	SaleebillSelectDLL End
 ******************************************************************************************************/
/*******************************************************************************************************
 * 	SaleebillSelectADLL Start
 ******************************************************************************************************/
	public List getSaleebillAutoDataLoadList(HashMap map, String dbVersion) throws SQLException, Exception {
		// Returns the rows of dbVersion followed by ".getSaleebillAutoDataLoadList"; the filtering
		// is defined entirely by the mapped statement.
		return sqlMapper.queryForList(dbVersion+".getSaleebillAutoDataLoadList", map);
	}
/*******************************************************************************************************
 * 	SaleebillSelectADLL End
 ******************************************************************************************************/
/*******************************************************************************************************
 * 	SaleebillSelectARDLL Start
 ******************************************************************************************************/
	public List getSaleebillAutoRealTimeDataLoadList(HashMap map, String dbVersion) throws SQLException, Exception {
		// Returns the rows of dbVersion followed by ".getSaleebillAutoRealTimeDataLoadList", using
		// the map as the statement's parameter object.
		return sqlMapper.queryForList(dbVersion+".getSaleebillAutoRealTimeDataLoadList", map);
	}
/*******************************************************************************************************
 * 	SaleebillSelectARDLL End
 ******************************************************************************************************/
/*******************************************************************************************************
 * 	SaleebillSelectDLCC Start
 ******************************************************************************************************/
	public List getSaleebillDataLoadCoCnt(HashMap map, String dbVersion) throws SQLException, Exception {
		// Returns the rows of dbVersion followed by ".getSaleebillDataLoadCoCnt", the mapped
		// alternative to selectCoCnt.
		return sqlMapper.queryForList(dbVersion+".getSaleebillDataLoadCoCnt", map);
	}
/*******************************************************************************************************
 * 	SaleebillSelectDLCC End
 ******************************************************************************************************/
/*******************************************************************************************************
 * 	SaleebillSelectDLRCC Start
 ******************************************************************************************************/
	public List getSaleebillDataLoadRecCoCnt(HashMap map, String dbVersion) throws SQLException, Exception {
		// Returns the rows of dbVersion followed by ".getSaleebillDataLoadRecCoCnt", the mapped
		// alternative to selectRecCoCnt.
		return sqlMapper.queryForList(dbVersion+".getSaleebillDataLoadRecCoCnt", map);
	}
/*******************************************************************************************************
 * 	SaleebillSelectDLRCC End
 ******************************************************************************************************/
/*******************************************************************************************************
 * 	SaleebillSelectCNT Start
 ******************************************************************************************************/
	public List getSaleebillCnt(HashMap map, String dbVersion) throws SQLException, Exception {
		// Returns the rows of dbVersion followed by ".getSaleebillCnt" as a list; the element type
		// depends on the mapped statement's result mapping.
		return sqlMapper.queryForList(dbVersion+".getSaleebillCnt", map);
	}
/*******************************************************************************************************
 * 	SaleebillSelectCNT End
 ******************************************************************************************************/
}
