/*
 * Reads, counts, inserts and deletes Itemlist rows through ItemlistWrap, using the sqlMapper
 * copied from ClientConfiguration at construction. getItemlist flattens the rows into one map
 * keyed by index, while the list methods return the wrapper's results as they are.
 * getItemlistAllList lets exceptions reach the caller. The other methods log them and fall back to
 * an empty map, null, 0 or false.
 */
package com.fendetra.documents.bill.handler;

import com.fendetra.documents.bill.entity.ItemlistEntity;
import com.fendetra.documents.bill.wrapper.ItemlistWrap;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.branotra.agent.util.ClientConfiguration;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItemlistHandler {
	private final Logger logger = LoggerFactory.getLogger(getClass());	
	private SqlMapClient sqlMapper = null;

	public ItemlistHandler() {
		sqlMapper = ClientConfiguration.sqlMapper;
	}
	
	/**
	 * An empty result adds no keys at all, not even ITEMLIST_LIST_COUNT "0". Two rows give count
	 * "2" with ITEMLIST_LIST0 and ITEMLIST_LIST1 in the same flat map.
	 */
	public HashMap getItemlist(HashMap param) throws Exception {
		
		HashMap dataMap = new HashMap();
		
		try
		{
			ItemlistWrap itemlistWrap = new ItemlistWrap(sqlMapper);
			ItemlistEntity itemlistEntity = new ItemlistEntity();
			ItemlistEntity resultEntity = new ItemlistEntity();
			List aList = itemlistWrap.getItemlistList(param);
			
			if(aList.size() > 0)
			{	
				dataMap.put("ITEMLIST_LIST_COUNT", aList.size()+"");
				
				for(int j=0; j<aList.size(); j++ )
				{
					resultEntity = (ItemlistEntity)aList.get(j);
					HashMap tmap = itemlistEntity.get_ItemlistEntity(resultEntity);
					dataMap.put("ITEMLIST_LIST"+j, tmap);
				}
			}
		}
		catch(Exception e)
		{
			logger.error("", e);
		}
		return dataMap;
	}
	
	/**
	 * Returns null, not an empty list, when the wrapper throws.
	 */
	public List getItemlistList(HashMap param, String dbVersionListStr) throws Exception {
		HashMap dataMap = new HashMap();
		List aList = null;
		
		try
		{
			ItemlistWrap itemlistWrap = new ItemlistWrap(sqlMapper);
			aList = itemlistWrap.getItemlistList(param);
		}
		catch(Exception e)
		{
			logger.error("", e);
		}
		return aList;
	}
	
	/**
	 * Passes the table name and detail seqid list straight to the wrapper, with no catch.
	 */
	public List getItemlistAllList(String tableName, List detailseqidList) throws Exception {
		
		ItemlistWrap itemlistWrap = new ItemlistWrap(sqlMapper);
		return itemlistWrap.getItemlistAllList(tableName, detailseqidList);
	}

	/**
	 * The count is the size of the list the wrapper returns. On an exception it is 0, the same as
	 * when there are no rows.
	 */
	public int getItemlistCnt(HashMap param) throws Exception {
		int listCnt = 0;
		try
		{
			ItemlistWrap itemlistWrap = new ItemlistWrap(sqlMapper);
			List alist = itemlistWrap.getItemlistCnt(param);
			listCnt = alist.size();
		}
		catch(Exception e) 
		{
			listCnt = 0;
			logger.error("", e);
		}
		return listCnt;
	}
	
	/**
	 * Reports false only when the wrapper throws.
	 */
	public boolean deleteItemlist(HashMap param) throws Exception {
		
		boolean isSuccess = true;
		
		try
		{
			ItemlistWrap itemlistWrap = new ItemlistWrap(sqlMapper);
			itemlistWrap.deleteItemlist(param);
		}
		catch(Exception e)
		{
			logger.error("", e);
			isSuccess = false;
		}
		finally
		{
		}
		
		return isSuccess;
	}
	
	/**
	 * Reports false only when the wrapper throws.
	 */
	public boolean insertItemlist(HashMap param) throws Exception {

		boolean isSuccess = true;
		
		try
		{
			ItemlistWrap itemlistWrap = new ItemlistWrap(sqlMapper);
			itemlistWrap.insertItemlist(param);
		}
		catch(Exception e)
		{
			logger.error("", e);
			isSuccess = false;
		}
		finally
		{
		}
		
		return isSuccess;
	}
}
