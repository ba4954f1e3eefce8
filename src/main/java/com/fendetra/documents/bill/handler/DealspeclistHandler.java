package com.fendetra.documents.bill.handler;

import com.fendetra.documents.bill.entity.DealspeclistEntity;
import com.fendetra.documents.bill.wrapper.DealspeclistWrap;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.branotra.agent.util.ClientConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DealspeclistHandler
{

  private final Logger           logger   = LoggerFactory.getLogger(getClass());
  private SqlMapClient    sqlMapper = null;

  public DealspeclistHandler()
  {
    sqlMapper = ClientConfiguration.sqlMapper;
  }

  /**
   * 발행번호에 해당하는 거래현황내역 데이터(개별) 를 가져오는 기능 protype : 3 prono : 99
   * 
   * @param param
   * @return
   */
  public HashMap getDealspeclistSumMulti(HashMap param) throws Exception
  {
    // Maps each requested seqid to a map holding supprice and tax, both without commas. When the
    // query returns no rows the result stays empty, with no zero-filled entries.
    HashMap resultM = new HashMap();
    List aList = null;
    List seqIDList = null;
    String seqid1 = new String();
    String seqid2 = new String();

    try
    {
      DealspeclistWrap dealspeclistWrap = new DealspeclistWrap(sqlMapper);
      DealspeclistEntity resultEntity = null;

      aList = dealspeclistWrap.getDealspeclistSumMulti(param);
      seqIDList = new ArrayList();
      seqIDList = (List) param.get("seqidList");
      boolean found = false;
      if (aList.size() > 0)
      {
        // 보내온 seqidList 수만큼 loop 를 돌면서
        for (int i = 0; i < seqIDList.size(); i++)
        {
          // 현재 seqidList 중의 하나를 비교의 대상으로 삼는다.
          seqid1 = (String) seqIDList.get(i);
          // Both sides are trimmed before comparing, so surrounding spaces in either id do not
          // prevent a match.
          seqid1 = seqid1.trim();
          found = false;
          // getDealspeclistSumMulti 로 불러온 리스트를 읽어들이며
          for (int j = 0; j < aList.size(); j++)
          {
            // 리스트에서 현재 detailseqid 를 꺼내와
            // detailseqid 와 현재 비교 대상인 seqid1 과 같아
            resultEntity = null;
            resultEntity = (DealspeclistEntity) aList.get(j);
            seqid2 = resultEntity.getDetailseqid().trim();
            // 같으면 엔티티에 itemsupprice, itemtax 를 String 타입으로 저장해
            if (seqid1.equals(seqid2))
            {
              HashMap resultSumM = new HashMap();
              String suppriceStr = new String();
              String taxStr = new String();
              suppriceStr = resultEntity.getItemsupprice();
              taxStr = resultEntity.getItemtax();
              // make the value no comma
              suppriceStr = suppriceStr.replaceAll(",", "");
              taxStr = taxStr.replaceAll(",", "");
              resultSumM.put("supprice", suppriceStr);
              resultSumM.put("tax", taxStr);
              // 현재 seqid 와 같은 detailseqid 가 존재 할때
              found = true;
              // put in resultSumM as "supprice", "tax" => resultM as "seqid1"
              resultM.put(seqid1, resultSumM);
            }
          }
          // seqid1 에 매칭된 값이 존재하지 않으면 0 으로 채운다.
          if (!found)
          {
            HashMap resultSumM = new HashMap();
            // put in resultSumM as "supprice", "tax" => resultM as "seqid1"
            resultSumM.put("supprice", "0");
            resultSumM.put("tax", "0");
            resultM.put(seqid1, resultSumM);
          }
        }
      }
    }
    catch (Exception e)
    {
    	logger.error("protype 3, prono 99,  itemsupprice, itemtax is null ");
    	logger.error("", e);
    	throw e;
    }

    return resultM;
  }

  /**
   * 발행번호에 해당하는 거래현황내역 데이터(모두) 를 가져오는 기능 protype : 3 prono : 99
   * 
   * @param param
   * @return
   */
  public HashMap getDealspeclistSum(HashMap param) throws Exception
  {
    String sumStr = new String();
    String taxStr = new String();
    HashMap resultM = new HashMap();
    try
    {
      DealspeclistWrap dealspeclistWrap = new DealspeclistWrap(sqlMapper);
      DealspeclistEntity result_entity = new DealspeclistEntity();

      // Writes into the caller's map, overwriting any prono or protype it already held.
      param.put("prono", "99");
      param.put("protype", "3");// 합계

      result_entity = dealspeclistWrap.getDealspeclistSum(param);

      sumStr = result_entity.getItemsupprice();
      taxStr = result_entity.getItemtax();
      // make the value no comma
      sumStr = sumStr.replaceAll(",", "");
      taxStr = taxStr.replaceAll(",", "");

      // Both keys are put only after both strings are built; a failure is logged and rethrown.
      resultM.put("supprice", sumStr);
      resultM.put("tax", taxStr);
    }
    catch (Exception e)
    {
    	logger.error("protype 3, prono 99,  itemsupprice, itemtax is null _");
    	logger.error("", e);
    	throw e;
    }

    return resultM;
  }

  public HashMap getDealspeclistList(HashMap paramM) throws Exception
  {
    HashMap dataMap = new HashMap();
    try
    {
      DealspeclistWrap dealspeclistWrap = new DealspeclistWrap(sqlMapper);

      DealspeclistEntity dealspeclistEntity = new DealspeclistEntity();

      // Sets protype in the caller's map as a side effect.
      paramM.put("protype", "1");

      List aList = null;
      aList = dealspeclistWrap.getDealspeclistList(paramM);
      DealspeclistEntity resultEntity = null;

      if (aList.size() > 0)
      {
        // The count key is written only when rows exist; with no rows the map is empty, with no
        // count of zero.
        dataMap.put("DEALSPECEBILL_LIST_COUNT", aList.size() + "");
        for (int j = 0; j < aList.size(); j++)
        {
          resultEntity = (DealspeclistEntity) aList.get(j);
          HashMap tmap = dealspeclistEntity.get_DealspeclistEntity(resultEntity);
          dataMap.put("DEALSPECEBILL_LIST" + j, tmap);
        }
      }
    }
    catch (Exception e)
    {
    	logger.error("", e);
    	throw e;
    }

    return dataMap;
  }

  public HashMap getDealspeclistListMulti(HashMap paramM) throws Exception
  {
    HashMap dataMap = new HashMap();
    try
    {
      DealspeclistWrap dealspeclistWrap = new DealspeclistWrap(sqlMapper);

      DealspeclistEntity dealspeclistEntity = new DealspeclistEntity();

      List protypeList = null;
      protypeList = new ArrayList();
      protypeList.add("1");

      paramM.put("protypeList", protypeList);

      List aList = dealspeclistWrap.getDealspeclistListMulti(paramM);

      List seqIDList = (List) paramM.get("seqidList");
      String seqid1 = new String();
      String seqid2 = new String();
      DealspeclistEntity resultEntity = null;

      if (aList.size() > 0)
      {
        // 보내온 seqidList 수만큼 loop 를 돌면서
        for (int i = 0; i < seqIDList.size(); i++)
        {
          int cnt = 0;
          HashMap listM = new HashMap();
          // 현재 seqidList 중의 하나를 비교의 대상으로 삼는다.
          seqid1 = (String) seqIDList.get(i);
          // getDealspeclistListMulti 로 불러온 리스트를 읽어들이며
          for (int j = 0; j < aList.size(); j++)
          {
            // 리스트에서 현재 detailseqid 를 꺼내와
            resultEntity = (DealspeclistEntity) aList.get(j);
            // Only the row's detailseqid is trimmed; the requested seqid is compared as given.
            seqid2 = resultEntity.getDetailseqid().trim();
            // 같으면 listM 에 넣어줌
            if (seqid1.equals(seqid2))
            {
              HashMap tmap = dealspeclistEntity.get_DealspeclistEntity(resultEntity);
              listM.put("DEALSPECEBILL_LIST" + cnt, tmap);
              cnt++;
            }
          }
          // Every requested seqid gets an entry, with a count of "0" when nothing matched, but
          // only if the query returned some rows.
          listM.put("DEALSPECEBILL_LIST_COUNT", cnt + "");
          dataMap.put("DealspecebillEntityList" + i, listM);
        }
      }
    }
    catch (Exception e)
    {
    	logger.error("", e);
    	throw e;
    }

    return dataMap;
  }

  public HashMap getDealspeclistListMultiAdd(HashMap paramM) throws Exception
  {
    HashMap dataMap = new HashMap();
    try
    {
      DealspeclistWrap dealspeclistWrap = new DealspeclistWrap(sqlMapper);

      DealspeclistEntity dealspeclistEntity = new DealspeclistEntity();

      List seqIDList = (List) paramM.get("seqidList");
      // Sorts the caller's list in place, so DealspecebillEntityList indexes follow sorted seqid
      // order, not the order the caller sent.
      Collections.sort(seqIDList);

      String listtablename = paramM.get("listtablename").toString();

      List protypeList = null;
      protypeList = new ArrayList();
      protypeList.add("1");// 물품내역

      paramM.put("protypeList", protypeList);

      // 돌려주는 리스트는 HashMap 임.
      List aList = dealspeclistWrap.getDealspeclistAllList(listtablename, seqIDList);

      String seqid1 = new String();
      String seqid2 = new String();
      HashMap resultEntity = null;

      if (aList.size() > 0)
      {

        // 보내온 seqidList 수만큼 loop 를 돌면서
        for (int i = 0; i < seqIDList.size(); i++)
        {
          int cnt = 0;
          HashMap listM = new HashMap();
          // 현재 seqidList 중의 하나를 비교의 대상으로 삼는다.
          seqid1 = (String) seqIDList.get(i);
          // getDealspeclistAllList 로 불러온 리스트를 읽어들이며
          for (int j = 0; j < aList.size(); j++)
          {
            // 리스트에서 현재 detailseqid 를 꺼내와
            resultEntity = (HashMap) aList.get(j);
            seqid2 = resultEntity.get("DETAILSEQID").toString().trim();
            // 같으면 listM 에 넣어줌
            if (seqid1.equals(seqid2))
            {
              resultEntity.put("ELE_LIST_COUNT", (String) resultEntity.get("ELE_LIST_COUNT"));
              // The row map itself is stored, not a map built by get_DealspeclistEntity as in the
              // other list methods.
              listM.put("DEALSPECEBILL_LIST" + cnt, resultEntity);

              cnt++;
            }
          }
          listM.put("DEALSPECEBILL_LIST_COUNT", cnt + "");
          dataMap.put("DealspecebillEntityList" + i, listM);
        }
      }
    }
    catch (Exception e)
    {
    	logger.error("", e);
    	throw e;
    }

    return dataMap;
  }

  
  
  /**
   * DB 상의 행갯수
   * 
   * @param param
   * @return
   */
  public HashMap getDealspeclistCnt(HashMap param) throws Exception
  {
    List aList = null;
    HashMap dataMap = new HashMap();
    try
    {
      DealspeclistWrap dealspeclistWrap = new DealspeclistWrap(sqlMapper);

      DealspeclistEntity result_entity = new DealspeclistEntity();

      aList = dealspeclistWrap.getDealspeclistCnt(param);
      for (int i = 0; i < aList.size(); i++)
      {
        result_entity = (DealspeclistEntity) aList.get(i);
        // Keys are seqid0, seqid1 and so on in query order; no count key is written.
        dataMap.put("seqid" + i, result_entity.getDetailseqid());
      }

    }
    catch (Exception e)
    {
    	logger.error("", e);
    	throw e;
    }
    return dataMap;
  }
}
