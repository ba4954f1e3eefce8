/*
 * Loads, sums, counts and deletes product list rows for a bill. It turns request maps into calls
 * on ProductlistWrap, then reshapes the results into flat maps keyed by row index. Each method
 * builds a fresh wrapper around the single SqlMapClient taken from ClientConfiguration at
 * construction. Except for the List overload, every method catches any exception, logs it, and
 * returns an empty map, zero or false instead of throwing.
 */
package com.fendetra.documents.bill.handler;

import com.fendetra.documents.bill.entity.ProductlistEntity;
import com.fendetra.documents.bill.wrapper.ProductlistWrap;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.branotra.agent.util.ClientConfiguration;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProductlistHandler {
	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	/**
	 * Copied from the static ClientConfiguration.sqlMapper when the handler is built, so a later
	 * change to that static field does not reach an existing handler.
	 */
	private SqlMapClient sqlMapper = null;

	public ProductlistHandler(){
		this.sqlMapper = ClientConfiguration.sqlMapper;
	}
	public HashMap getProductlistList(HashMap param) throws Exception {
		HashMap dataMap = new HashMap();
		String dbVersionListStr = new String();
		try {
			ProductlistWrap productlistWrap = new ProductlistWrap(this.sqlMapper);
			ProductlistEntity productlistEntity = new ProductlistEntity();
			ProductlistEntity resultEntity = new ProductlistEntity();
			dbVersionListStr = param.get("dbVersionList").toString() ;
			// This debug line calls toString on "listtablename" and "seqid", so both keys must be
			// present; a missing one throws before the query runs and the method returns an empty
			// map.
			logger.debug("!!!!!!!!!!!!!!!!!!!!!!!!!!!_listtabname_"+param.get("listtablename").toString()+"_seqid_"+param.get("seqid").toString()+"_");
			List aList = productlistWrap.getProductlistList(param, dbVersionListStr);
			// Results are keyed by row index: three rows give DEALSPECEBILL_LIST_COUNT "3" and
			// DEALSPECEBILL_LIST0 through DEALSPECEBILL_LIST2; with no rows even the count key is
			// absent.
			if (aList.size() > 0 ) {
				logger.debug("!!!!!!!!!!!!!!!!!!!!!!!!!!!_listsize_"+aList.size()+"_");
				dataMap.put("DEALSPECEBILL_LIST_COUNT", aList.size()+"");
				for(int j = 0; j< aList.size(); j++) {
					resultEntity = (ProductlistEntity)aList.get(j);
					HashMap tmap = productlistEntity.get_ProductlistEntity(resultEntity, dbVersionListStr);
					dataMap.put("DEALSPECEBILL_LIST"+j,tmap);
				}
			}
		} catch(Exception e) {
			logger.error("",e);
		}
		return dataMap;
	}
	public HashMap getProductlistAllList(HashMap param) throws Exception {
		HashMap dataMap = new HashMap();
		String seqidStr = new String();
		String tablenameStr = new String();
		try {
			ProductlistWrap productlistWrap = new ProductlistWrap(this.sqlMapper);
			seqidStr = param.get("seqid").toString();
			tablenameStr = param.get("listtablename").toString();
			dataMap = productlistWrap.getProductlistAllList(tablenameStr, seqidStr);
		} catch(Exception e){
			logger.error("",e);
			dataMap = new HashMap();
		}
		return dataMap;
	}

	/**
	 * Unlike the map overload, this one catches nothing, so query failures reach the caller.
	 */
	public List getProductlistAllList(String tableName, List detailseqidList)throws Exception {
		ProductlistWrap productlistWrap = new ProductlistWrap(this.sqlMapper);
		return productlistWrap.getProductlistAllList(tableName, detailseqidList);
	}

	/*
	** 거래명세서 송신 데이터 로딩시, 공급가액과 세액을 SUM 처리하는 method
	**/
	public HashMap getProductlistListSum(HashMap param) throws Exception {
		HashMap dataMap = new HashMap();
		String dbVersionListStr = new String();
		String sumStr = new String();
		String taxStr = new String();
		try {
			ProductlistWrap productlistWrap = new ProductlistWrap(this.sqlMapper);
			ProductlistEntity resultEntity = new ProductlistEntity();
			dbVersionListStr = param.get("dbVersionList").toString() ;
			// If no row comes back, the getters below throw and are caught, leaving empty strings;
			// a getter that returns null instead makes replaceAll throw, and the outer catch
			// returns a map with neither key.
			resultEntity = productlistWrap.getProductlistListSum(param,dbVersionListStr);
			try {
				sumStr = resultEntity.getItemsupprice();
			} catch(Exception e) {
				sumStr = "";
			}
			try {
				taxStr = resultEntity.getItemtax();
			} catch(Exception e) {
				taxStr = "";
			}
			// Thousands separators are stripped, so "1,234,500" becomes "1234500".
			sumStr = sumStr.replaceAll(",","");
			taxStr = taxStr.replaceAll(",","");
			dataMap.put("supprice",sumStr);
			dataMap.put("tax",taxStr);
		} catch(Exception e){
			logger.error("",e);
		}
		return dataMap;
	}

	public int getProductlistCnt(HashMap param) throws Exception {
		String dbVersionListStr = new String();
		int listCnt = 0;
		try {
			ProductlistWrap productlistWrap = new ProductlistWrap(this.sqlMapper);
			dbVersionListStr = param.get("dbVersionList").toString() ;
			List alist = productlistWrap.getProductlistCnt(param, dbVersionListStr);
			// The count is the number of rows the count query returns, not a value read from a
			// row; any failure yields 0.
			listCnt = alist.size();
		} catch(Exception e) {
			listCnt = 0;
			logger.error("",e);
		}
		return listCnt;
	}

	public HashMap getPorductListForSupp(HashMap param) throws SQLException,Exception {
		HashMap dataMap = new HashMap();
		String dbVersionListStr = new String();
		try {
			ProductlistWrap productlistWrap = new ProductlistWrap(this.sqlMapper);
			ProductlistEntity result_entity = new ProductlistEntity();
			ProductlistEntity productList_entity = new ProductlistEntity();
			dbVersionListStr = param.get("dbVersionList").toString() ;
			List aList = productlistWrap.getProductlistListForSupp(param,dbVersionListStr);
			// Rows land under PRODUCTLIST0, PRODUCTLIST1 and so on, with no count key; a failure
			// partway through returns the entries already added.
			for (int i=0;i< aList.size(); i++) {
				result_entity = (ProductlistEntity) aList.get(i);
				HashMap retMap = new HashMap();
				retMap = productList_entity.get_ProductlistEntityForSupp(result_entity, dbVersionListStr);
				dataMap.put("PRODUCTLIST"+i, retMap);
			}
		} catch(SQLException se) {
			logger.error("",se);
		} catch (Exception e) {
			logger.error("",e);
		}
		return dataMap;
	}

	public boolean deleteProductlist(HashMap param) throws Exception {
		// Starts true and turns false only when the delete throws.
		boolean isSuccess = true;
		try {
			ProductlistWrap productlistWrap = new ProductlistWrap(this.sqlMapper);
			productlistWrap.deleteProductlist(param);
		} catch(Exception e){
			logger.error("",e);
			isSuccess = false;
		}
		return isSuccess;
	}
}
