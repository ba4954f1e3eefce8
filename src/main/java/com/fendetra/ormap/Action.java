package com.fendetra.ormap;

import com.fendetra.util.ErrorLog;
import com.fendetra.util.QueryLog;
import com.fendetra.util.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class Action {
	String currentQuery = null;
	
	public static final int SELECT_TYPE = 1;
	public static final int INSERT_TYPE = 2;
	public static final int UPDATE_TYPE = 3;
	public static final int DELETE_TYPE = 4;

	int actionType;
	String actionName;
	Manager mgr;

	Condition[] conditions;
	String orderBy;
	String groupBy;
	boolean fetchLink;
	boolean useDistinct;

  String autoIncreaseColumn;
  String autoIncreaseOption;
  boolean autoIncrease;
  
  boolean fetchDelete;

	Map setMethodMap = new HashMap();

  Map getMethodMap = new HashMap();

  Class mgrClass = null;

	public Action(ActionDef actionDef, Manager mgr) {
		
    try {
      mgrClass = Class.forName(mgr.getClassName());
      Method[] mgrMethods = mgrClass.getMethods();
      
      for (int i = 0 ;  i < mgrMethods.length ; i++) {
        if (mgrMethods[i].getName().startsWith("set")) {
          StringBuffer bindName = new StringBuffer(mgrMethods[i].getName());
          bindName = bindName.delete(0,3);
          bindName.setCharAt(0, Character.toLowerCase(bindName.charAt(0)));
          setMethodMap.put(bindName.toString(), mgrMethods[i]);
        } else if (mgrMethods[i].getName().startsWith("get")) {
          StringBuffer bindName = new StringBuffer(mgrMethods[i].getName());
          bindName = bindName.delete(0,3);
          bindName.setCharAt(0, Character.toLowerCase(bindName.charAt(0)));
          getMethodMap.put(bindName.toString(), mgrMethods[i]);
        }
      }
    } catch (Exception e) {
      ErrorLog.log(new StringBuffer("Fail to initialize action ").append(actionDef.getName()).append(". manager's model class '").append(mgr.getClassName()).append("' not found : ").append(e).toString());
      throw new ORMapException(new StringBuffer("Fail to initialize action ").append(actionDef.getName()).append(". manager class '").append(mgr.getClassName()).append("' not found").toString(), e);
    }

    if ("SELECT".equalsIgnoreCase(actionDef.getActionType())) {
			actionType = SELECT_TYPE;
			actionName = actionDef.getName();
			this.mgr = mgr;
			
			orderBy = actionDef.getOrderBy();
			groupBy = actionDef.getGroupBy();
			fetchLink = "T".equals(actionDef.getFetchLink()) ? true : false;
			useDistinct = "T".equals(actionDef.getUseDistinct()) ? true : false;

			conditions = new Condition[actionDef.getConditionSize()];

			for (int i = 0 ;  i < actionDef.getConditionSize() ; i++) {
				Map condition = actionDef.getCondition(i);
				conditions[i] = new Condition(Integer.parseInt((String)condition.get("level")), (String)condition.get("conj"), (String)condition.get("left"), (String)condition.get("op"), (String)condition.get("right"), "T".equals(condition.get("isnegative")));
			}
			
		} else if ("INSERT".equalsIgnoreCase(actionDef.getActionType())) {
			actionType = INSERT_TYPE;
			actionName = actionDef.getName();
			this.mgr = mgr;

      autoIncreaseColumn = actionDef.getAutoIncreaseColumn();
      autoIncreaseOption = actionDef.getAutoIncreaseOption();
      autoIncrease = "T".equals(actionDef.getAutoIncrease()) ? true : false;

		} else if ("UPDATE".equalsIgnoreCase(actionDef.getActionType())) {
			actionType = UPDATE_TYPE;
			actionName = actionDef.getName();
			this.mgr = mgr;

			conditions = new Condition[actionDef.getConditionSize()];

			for (int i = 0 ;  i < actionDef.getConditionSize() ; i++) {
				Map condition = actionDef.getCondition(i);
				conditions[i] = new Condition(Integer.parseInt((String)condition.get("level")), (String)condition.get("conj"), (String)condition.get("left"), (String)condition.get("op"), (String)condition.get("right"), "T".equals(condition.get("isnegative")));
			}

		} else if ("DELETE".equalsIgnoreCase(actionDef.getActionType())) {
			actionType = DELETE_TYPE;
			actionName = actionDef.getName();
			this.mgr = mgr;
      fetchDelete = "T".equals(actionDef.getFetchDelete()) ? true : false;
			conditions = new Condition[actionDef.getConditionSize()];

			for (int i = 0 ;  i < actionDef.getConditionSize() ; i++) {
				Map condition = actionDef.getCondition(i);
				conditions[i] = new Condition(Integer.parseInt((String)condition.get("level")), (String)condition.get("conj"), (String)condition.get("left"), (String)condition.get("op"), (String)condition.get("right"), "T".equals(condition.get("isnegative")));
			}
		}
	}


	public Manager getManager() {
		return mgr;
	}

	public String getName() {
		return actionName;
	}

	public Condition[] getConditions() {
		return conditions;
	}

	public Condition getCondition(int index) {
		return conditions[index];
	}

	public String getOrderBy() {
		return orderBy;
	}
	
	public String getGroupBy() {
		return groupBy;
	}
	
	public boolean getFetchLink() {
		return fetchLink;
	}


	/**
	 * DELETE 타입의 액션을 수행한다.
	 *
	 * @param ruleStr    액션실행시에 적용할 치환 문자, Where 조건의 변수값을 전달한다.
	 *                   (,를 구분자로해서 '변수명=변수값' 형식으로 구성된다.)
	 *                   예를 들어, 'starEnd=20040624120000,startStr=20040624'이라 할 경우
	 *                   1. ${date} 문자열이 SQL 안에 포함되는 경우 20040624로 치환함.
	 *                   2. ${date} 문자열이 ConvertMap으로 지정된 테이블에 포함되는 경우
	 *                              이를 변수값에 해당하는 테이블 이름에 20040624를 붙여 치환함.
	 *                   3. @startDate의 형태로 된 Where 조건들의 [문자열타입]인 경우, 그
	 *                      where 조건을 삭제한다. 타입이 [변수타입]인 경우엔 영향 없음.
	 * @return delete 한 레코드 카운트
	 */
	public int delete(String ruleStr) throws SQLException {
		Map ruleMap = StringUtil.toMap(ruleStr, ",", "=");

		return delete(ruleMap);
	}
	
	
	private void populateWhereQueryRelatedVariables(
		Map ruleMap, boolean[] isIncluded, String[] convRight, Map pstmtValueMap)
	{
		int pstmtIndexCounter = 1;

		Set ruleMapKeySet = ruleMap.keySet();

		for (int i = 0 ;  i < conditions.length ; i++) {
			String curRight = conditions[i].getRight();

			int atIndex = curRight.indexOf("@");
			int sharpIndex = curRight.indexOf("${");

			if (atIndex != -1) {   
				if (ruleMapKeySet.contains(curRight)) {
					isIncluded[i] = true;
					pstmtValueMap.put(Integer.toString(pstmtIndexCounter), ruleMap.get(curRight));
					pstmtIndexCounter++;
					convRight[i] = "?";
				} else {
					isIncluded[i] = false;
					convRight[i] = null;
				}
			} else if (sharpIndex != -1) {  
				if (ruleMapKeySet.contains(curRight)) {
					isIncluded[i] = true;
					convRight[i] = (String)ruleMap.get(curRight);
				} else {
					isIncluded[i] = false;
					convRight[i] = null;
				}
			} else {  
				convRight[i] = curRight;
				isIncluded[i] = true;
			}

		}
	}
	/**
	 * WHERE 조건이 없더라도 DELETE 타입의 액션을 수행한다.
   * WHERE 조건이 없으면 해당 테이블의 모든 데이터를 삭제하므로 잘못사용할 경우 심각한 문제가 발생할수 있으므로 주의하자~
	 *
	 * @param ruleMap    액션실행시에 적용할 치환 문자, Where 조건의 변수값을 전달한다.
	 *                   1. ${date} 문자열이 SQL 안에 포함되는 경우 20040624로 치환함.
	 *                   2. ${date} 문자열이 ConvertMap으로 지정된 테이블에 포함되는 경우
	 *                              이를 변수값에 해당하는 테이블 이름에 20040624를 붙여 치환함.
	 *                   3. @startDate의 형태로 된 Where 조건들의 [문자열타입]인 경우, 그
	 *                      where 조건을 삭제한다. 타입이 [변수타입]인 경우엔 영향 없음.
	 * @return delete 한 레코드 카운트
	 */
  public int deleteAll(Map ruleMap) throws SQLException {
    return delete(ruleMap, true);
  }
  
	/**
	 * DELETE 타입의 액션을 수행한다.
   * WHERE 조건이 비어 있을경우엔 대량의 데이터를 삭제할 위험이 있으므로 예외를 발생시킨다.
	 *
	 * @param conditionMap 액션실행시에 적용할 치환 문자, Where 조건의 변수값이 담겨있는 Map객체
	 *                   3. @startDate의 형태로 된 Where 조건들의 [문자열타입]인 경우, 그
	 *                      where 조건을 삭제한다. 타입이 [변수타입]인 경우엔 영향 없음.
	 * @return delete 한 레코드 카운트
	 */
	public int delete(Map conditionMap) throws SQLException {
    return delete(conditionMap, false);    
  }

	private int delete(Map conditionMap, boolean isNoWhereQueryPossible) throws SQLException {
		if (actionType != DELETE_TYPE) {
			throw new ORMapException("DELETE 타입의 액션이 아닙니다. delete() 메쏘드를 수행할 수 없습니다.");
		}

		boolean[] isIncluded = new boolean[conditions.length];
		String[] convRight = new String[conditions.length];

		Map pstmtValueMap = new HashMap();

		populateWhereQueryRelatedVariables(conditionMap, isIncluded, convRight, pstmtValueMap);


		StringBuffer pstmtQuery = new StringBuffer("DELETE FROM ");
		// 삭제의 경우 한개 테이블만 지정 가능하다.
		pstmtQuery.append(replaceConvertible(mgr.getRefTables()[0], conditionMap));

		String pstmtWhereQuery = generatePstmtWhereQuery(isIncluded, convRight);

		if (pstmtWhereQuery.length() != 0) {
			pstmtQuery.append(" WHERE ").append(pstmtWhereQuery);
		}

    if (mgr.getConnection() == null) {
      throw new SQLException("현재 Manager에 설정되어 있는 Connection 개체가 null입니다. Action을 실행할 수 없습니다.");
    }

		PreparedStatement pstmt = mgr.getConnection().prepareStatement(pstmtQuery.toString());
		int ret = -1;
		try {
		
		currentQuery = new StringBuffer(pstmtQuery.toString()).append(" : ").append(pstmtValueMap).toString();
		QueryLog.log(currentQuery);
		setRuleValues(pstmt, pstmtValueMap, 0);

    if (pstmtWhereQuery.length() == 0 && ! isNoWhereQueryPossible) {
      throw new SQLException("Delete 쿼리의 WHERE 조건이 없습니다. 사용자의 실수로 테이블 내 모든 데이터가 삭제될 위험이 있으므로 delete() 메쏘드는 WHERE 조건이 없는 경우 쿼리를 실행하지 못합니다. 모든 데이터를 삭제하기 위해선 deleteAll() 메쏘드를 사용하십시오.");
    }

			ret = pstmt.executeUpdate();
		} finally {
			if (pstmt != null) pstmt.close();
		}

		return ret;
	}



  public int updateAll(Object modelObj, Map ruleMap, String updateColumnStr) throws SQLException {
    return update(modelObj, ruleMap, updateColumnStr, true);    
  }

  public int update(Object modelObj, Map ruleMap, String updateColumnStr) throws SQLException {
    return update(modelObj, ruleMap, updateColumnStr, false);
  }

  public int update(Object modelObj, String ruleStr, String updateColumnStr) throws SQLException {
		Map ruleMap = StringUtil.toMap(ruleStr, ",", "=");
    return update(modelObj, ruleMap, updateColumnStr, false);
	}

	/**
	 * UPDATE 타입의 액션을 수행한다.
	 *
	 * @param modelObj        DB로부터 fetch된 모델 객체
	 * @param ruleMap         액션실행시에 적용할 치환 문자, Where 조건의 변수값을 전달한다.
	 *                        1. ${date} 문자열이 SQL 안에 포함되는 경우 20040624로 치환함.
	 *                        2. ${date} 문자열이 ConvertMap으로 지정된 테이블에 포함되는 경우
	 *                                   이를 변수값에 해당하는 테이블 이름에 20040624를 붙여 치환함.
	 *                        3. @startDate의 형태로 된 Where 조건들의 [문자열타입]인 경우, 그
	 *                           where 조건을 삭제한다. 타입이 [변수타입]인 경우엔 영향 없음.
	 * @param updateColumnStr UPDATE될 컬럼명을 ,로 구분하여 지정한다.
   * @param isNoWhereConditionPossible false인 경우 where 조건이 있을때만 update를 수행한다. 없을경우 SQLException
	 * @return update된 레코드 카운트
	 */
  private int update(Object modelObj, Map ruleMap, String updateColumnStr, boolean isNoWhereConditionPossible) throws SQLException {
		if (actionType != UPDATE_TYPE) {
			throw new ORMapException("UPDATE 타입의 액션이 아닙니다. update() 메쏘드를 수행할 수 없습니다.");
		}
    
    if (mgr.getConnection() == null) {
      throw new SQLException("현재 Manager에 설정되어 있는 Connection 개체가 null입니다. Action을 실행할 수 없습니다.");
    }

		int ret = -1;
    PreparedStatement pstmt = null;

    boolean[] isIncluded = new boolean[conditions.length];
		String[] convRight = new String[conditions.length];

		Map pstmtValueMap = new HashMap();

		populateWhereQueryRelatedVariables(ruleMap, isIncluded, convRight, pstmtValueMap);

    StringBuffer pstmtQuery = new StringBuffer();

    List updateColumnList = StringUtil.toList(updateColumnStr, ",");
    int updatedColumnSize = updateColumnList.size();
		pstmtQuery.append("UPDATE ").append(replaceConvertible(mgr.getRefTables()[0], ruleMap)).append(" SET ");

    for (int i = 0 ; i < updateColumnList.size() ; i++) {
      String columnName = (String)updateColumnList.get(i);
      pstmtQuery.append(columnName).append("=?,");
    }
    
		pstmtQuery.setCharAt(pstmtQuery.length() - 1, ' ');

		String pstmtWhereQuery = generatePstmtWhereQuery(isIncluded, convRight);

		if (pstmtWhereQuery.length() != 0) {
			pstmtQuery.append(" WHERE ").append(pstmtWhereQuery);
		}

    String updateValueStr = ""; // 1=value1,2=value2,...

    try {
      pstmt = mgr.getConnection().prepareStatement(pstmtQuery.toString());
      
      /*
    * 매니저 모델에 해당하는 필드 정보를[변수타입/변수명/컬럼명]을 받아와
    * 쿼리수행한다
    */
    FieldMap[] fields = mgr.getFieldMaps();
    for (int i = 0; i < fields.length; i++) {
      int columnIndex = updateColumnList.indexOf(fields[i].getColumnName());
      if (columnIndex != -1) {

        FieldMap curField = fields[i];
        int varType = curField.getVarType();
        fields[i].getVarName();
        Object[] argValues = new Object[]{};

        Method getMethod = (Method) getMethodMap.get(fields[i].getVarName());
        if (getMethod == null) throw new ORMapException(new StringBuffer("클래스 '").append(mgrClass.getName()).append("'에서 멤버 변수 '").append(fields[i].getVarName()).append("'를 조회하기 위한 Get 메쏘드를 찾을 수 없습니다.").toString());
        Object actualValue = getMethod.invoke(modelObj, argValues);

				updateValueStr = new StringBuffer(updateValueStr).append(",").append(columnIndex + 1).append("=").append(actualValue).toString();

        if (varType == FieldMap.STRING_TYPE) {
          pstmt.setString(columnIndex + 1, (String)actualValue);
        } else if (varType == FieldMap.DATE_TYPE) {
                    if (actualValue == null) {
                        pstmt.setNull(columnIndex + 1, Types.TIMESTAMP);
                    } else {
                        long time = ((java.util.Date) actualValue).getTime();
                        pstmt.setTimestamp(columnIndex + 1, new java.sql.Timestamp(time));
                    }
        } else if (varType == FieldMap.INT_TYPE) {
          if (actualValue == null) {
          pstmt.setNull(columnIndex + 1, Types.INTEGER);
        } else {
            pstmt.setInt(columnIndex + 1, ((java.lang.Integer) actualValue).intValue());
          }
        } else if (varType == FieldMap.LONG_TYPE) {
          if (actualValue == null) {
            pstmt.setNull(columnIndex + 1, Types.NUMERIC);
        } else {
              pstmt.setLong(columnIndex + 1, ((java.lang.Long) actualValue).longValue());
            }
        }
        else if (varType == FieldMap.FLOAT_TYPE)
        {
          if (actualValue == null) {
            pstmt.setNull(columnIndex + 1, Types.FLOAT);
          } else {
            pstmt.setFloat(columnIndex + 1, ((java.lang.Float) actualValue).floatValue());
          }
        }
        else if (varType == FieldMap.DOUBLE_TYPE) {
          if (actualValue == null) {
            pstmt.setNull(columnIndex + 1, Types.DOUBLE);
          } else {
            pstmt.setDouble(columnIndex + 1, ((java.lang.Double) actualValue).doubleValue());
          }
        }
        else if (varType == FieldMap.BOOLEAN_TYPE) {
          String booleanStr = ((Boolean) actualValue).booleanValue() ? "T" : "F";
          pstmt.setString(columnIndex + 1, booleanStr);
        }
      }
    }

		setRuleValues(pstmt, pstmtValueMap, updatedColumnSize);

		if (updateValueStr.length() == 0) updateValueStr = "{}";
		else updateValueStr = new StringBuffer("{").append(updateValueStr.substring(1)).append("}").toString();

		currentQuery = new StringBuffer(pstmtQuery.toString()).append(" : ").append(updateValueStr).append(" / ").append(pstmtValueMap).toString();

		QueryLog.log(currentQuery);

    if (pstmtWhereQuery.length() == 0 && ! isNoWhereConditionPossible) {
      throw new SQLException("Update 쿼리의 WHERE 조건이 없습니다. 사용자의 실수로 테이블 내 모든 데이터가 변경될 위험이 있으므로 update() 메쏘드는 WHERE 조건이 없는 경우 쿼리를 실행하지 못합니다. 모든 데이터를 변경하기 위해선 updateAll() 메쏘드를 사용하십시오.");
    }

		ret = pstmt.executeUpdate();

    } catch (ORMapException e) {
      e.printStackTrace();
      if (pstmt != null) pstmt.close();
      throw e;
    } catch (IllegalAccessException e) {
      e.printStackTrace();
      if (pstmt != null) pstmt.close();
      throw new ORMapException(e);
    } catch (InvocationTargetException e) {
      e.printStackTrace();
        System.err.println("--- cause exception stack trace ---");
      e.getTargetException().printStackTrace();
      if (pstmt != null) pstmt.close();
      throw new ORMapException((Exception)e.getTargetException());
    } finally {
      if (pstmt != null) pstmt.close();
    }

		return ret;
	}

	/**
	 * INSERT 타입의 액션을 수행한다.
	 *
	 * @param modelObj    입력할 데이터가 담겨 있는 모델객체
	 *
	 * @return insert한 레코드 카운트
	 */
	public int insert(Object modelObj) throws SQLException {
		return insert(modelObj, null);
	}

	/**
	 * INSERT 타입의 액션을 수행한다.
	 *
	 * @param modelObj    입력할 데이터가 담겨 있는 모델객체
	 * @param ruleMap     aliasTable, ${table1} 과 같은 치환 문자값을 전달한다.
	 *
	 * @return insert한 레코드 카운트
	 */
	public int insert(Object modelObj, Map ruleMap) throws SQLException {
		// modelObj가 null 이거나 매니저의 모델 클래스의 인스턴스가 아니면 에러.
    if (modelObj == null || ! mgrClass.isInstance(modelObj)) {
      throw new ORMapException(new StringBuffer("주어진 오브젝트가 null 이거나 ").append(mgr.getClassName()).append(" 의 인스턴스가 아닙니다").toString());}

		if (actionType != INSERT_TYPE) {
			throw new ORMapException("INSERT 타입의 액션이 아닙니다. insert() 메쏘드를 수행할 수 없습니다.");
		}

		StringBuffer pstmtQuery = new StringBuffer();

		pstmtQuery.append("INSERT INTO ").append(replaceConvertible(mgr.getRefTables()[0], ruleMap)).append(" (");

		FieldMap[] fields = mgr.getFieldMaps();
		int fieldSize = fields.length;

		for (int i = 0 ;  i < fieldSize ; i++) {
			pstmtQuery.append(fields[i].getColumnName()).append(",");
		}

		pstmtQuery.setCharAt(pstmtQuery.length() - 1, ')');

		pstmtQuery.append(" VALUES (").append(StringUtil.repeat("?,", fieldSize));

		pstmtQuery.setCharAt(pstmtQuery.length() - 1, ')');

    if (mgr.getConnection() == null) {          
      throw new SQLException("현재 Manager에 설정되어 있는 Connection 개체가 null입니다. Action을 실행할 수 없습니다.");
    }

    PreparedStatement pstmt = mgr.getConnection().prepareStatement(pstmtQuery.toString());
    
    currentQuery = new StringBuffer(pstmtQuery.toString()).append(" : ").append(modelObj.toString()).toString();
		QueryLog.log(currentQuery);

    try {
      /*
      * 매니저 모델에 해당하는 필드 정보를[변수타입/변수명/컬럼명]을 받아와
      * 쿼리수행한다
      */
      for (int i = 0; i < fieldSize; i++) {
        FieldMap curField = fields[i];
        int varType = curField.getVarType();
        fields[i].getVarName();
        String columnName = fields[i].getColumnName();

        Object[] argValues = new Object[]{};
        Object actualValue ;

        Method getMethod = (Method)getMethodMap.get(fields[i].getVarName());
        if (getMethod == null) throw new ORMapException(new StringBuffer("클래스 '").append(mgrClass.getName()).append("'에서 멤버 변수 '").append(fields[i].getVarName()).append("'를 조회하기 위한 Get 메쏘드를 찾을 수 없습니다.").toString());

        if (autoIncrease && columnName.equals(autoIncreaseColumn)) {

          String autoType = null;
          int autoLength = 0;
          String autoStart = "1";
          char fillChar = ' ';
          boolean useFill = false;

          try {
              if (autoIncreaseOption.indexOf("[") != -1) {
                autoType = StringUtil.before(autoIncreaseOption, "[").toUpperCase();
                autoLength = Integer.parseInt(StringUtil.between(autoIncreaseOption, "[", "]"));
              } else {
                autoType = StringUtil.before(autoIncreaseOption, ":").toUpperCase();
              }
              
              autoStart = StringUtil.after(autoIncreaseOption, ":");

              if ("FILLZERO".equals(autoType)){
                  fillChar = '0'; 
                  useFill = true;
              } else if ("FILLSPACE".equals(autoType)){
                  fillChar = ' '; 
                  useFill = true;
              } else if ("DEFAULT".equals(autoType)) {
                  useFill = false;
              } else {
                throw new Exception("알 수 없는 자동 증가 옵션 타입 : "+autoType);
              }

          } catch (Exception e) {
              System.out.println("자동 증가 옵션 '"+autoIncreaseOption+"'의 포맷이 잘못되었습니다. DEFAULT 타입에 시작값을 1로 설정합니다 :" + e);
          }
          
          Statement stmt = null;
          ResultSet rs = null;

          try {
            int max = 0;
            stmt = mgr.getConnection().createStatement();
            rs = stmt.executeQuery(new StringBuffer("SELECT MAX(").append(autoIncreaseColumn).append(") FROM ").append(replaceConvertible(mgr.getRefTables()[0], ruleMap)).toString());
            if (rs.next()){
                String curMax = rs.getString(1);

                if (curMax == null)
                    actualValue = autoStart;
                else
                    actualValue = Integer.toString(Integer.parseInt(curMax)+1);

                if (useFill) {
                    String filledValue = StringUtil.fill((String)actualValue, autoLength, fillChar);
                    if (filledValue != null) {
                        actualValue = filledValue;
                    }
                }

            } else {
                actualValue = autoStart;
            }
          } catch (Exception e) {
              actualValue = "1";
              e.printStackTrace();
              throw new ORMapException("자동 증가 컬럼을 설정하는 과정에서 오류가 발생했습니다 : " + e.getMessage());
          } finally {
              try {
                  if (stmt != null) stmt.close();
                  if (rs != null) rs.close();
              } catch (Exception ignored) {}
          }

          Method setMethod = (Method)setMethodMap.get(fields[i].getVarName());
              if (setMethod == null) {
                  throw new ORMapException(new StringBuffer("클래스 '").append(mgrClass.getName()).append("'에서 멤버 변수 '").append(fields[i].getVarName()).append("'를 설정하기 위한 Set 메쏘드를 찾을 수 없습니다.").toString());
                }

              // 변수에 현재값을 업데이트한다.

              if (FieldMap.STRING_TYPE == fields[i].getVarType()) {
                argValues = new Object[1];
                argValues[0] = (String)actualValue;
                setMethod.invoke(modelObj, argValues);
              }
              else if (FieldMap.INT_TYPE == fields[i].getVarType()) {
                argValues = new Object[1];
                argValues[0] = new Integer((String)actualValue);
                setMethod.invoke(modelObj, argValues);
              }
              else if (FieldMap.LONG_TYPE == fields[i].getVarType()) {
                argValues = new Object[1];
                argValues[0] = new Long((String)actualValue);
                setMethod.invoke(modelObj, argValues);
              }

              // 쿼리 바인딩
              pstmt.setString(i +1, (String)actualValue);

        } else if (varType == FieldMap.STRING_TYPE) {
                    actualValue = getMethod.invoke(modelObj, argValues);
                    pstmt.setString(i + 1, (String) actualValue);

        } else if (varType == FieldMap.DATE_TYPE) {
          actualValue = getMethod.invoke(modelObj, argValues);
          if (actualValue == null) {
            pstmt.setNull(i + 1, Types.TIMESTAMP);
          } else {
            long time = ((Date) actualValue).getTime();
            pstmt.setTimestamp(i + 1, new Timestamp(time));
          }
        } else if (varType == FieldMap.INT_TYPE) {
          actualValue = getMethod.invoke(modelObj, argValues);
          if (actualValue == null) {
            pstmt.setNull(i + 1, Types.INTEGER);
          } else {
            pstmt.setInt(i + 1, ((java.lang.Integer) actualValue).intValue());
          }
        } else if (varType == FieldMap.LONG_TYPE) {
          actualValue = getMethod.invoke(modelObj, argValues);
          if (actualValue == null) {
            pstmt.setNull(i + 1, Types.NUMERIC);
        } else
        {
              pstmt.setLong(i + 1, ((java.lang.Long) actualValue).longValue());
            }
        }
        else if (varType == FieldMap.FLOAT_TYPE) {
          actualValue = getMethod.invoke(modelObj, argValues);
          if (actualValue == null) {
            pstmt.setNull(i + 1, Types.FLOAT);
          } else {
            pstmt.setFloat(i + 1, ((java.lang.Float) actualValue).floatValue());
          }
        }
        else if (varType == FieldMap.DOUBLE_TYPE) {
          actualValue = getMethod.invoke(modelObj, argValues);
          if (actualValue == null) {
            pstmt.setNull(i + 1, Types.DOUBLE);
          } else {
            pstmt.setDouble(i + 1, ((java.lang.Double) actualValue).doubleValue());
          }
        }
        else if (varType == FieldMap.BOOLEAN_TYPE) {
          actualValue = getMethod.invoke(modelObj, argValues);
          String booleanStr = ((Boolean) actualValue).booleanValue() ? "T" : "F";
          pstmt.setString(i + 1, booleanStr);
        }

				}
    } catch (ORMapException e) {
      e.printStackTrace();
      if (pstmt != null) pstmt.close();
      throw e;
    } catch (IllegalAccessException e) {
      e.printStackTrace();
      if (pstmt != null) pstmt.close();
      throw new ORMapException(e);
    } catch (InvocationTargetException e) {
      e.printStackTrace();
        System.err.println("--- cause exception stack trace ---");
      e.getTargetException().printStackTrace();
      if (pstmt != null) pstmt.close();
      throw new ORMapException((Exception)e.getTargetException());
    } catch (SQLException | RuntimeException e) {
      pstmt.close();
      throw e;
    }

		int ret = -1;
		try {
			ret = pstmt.executeUpdate();
		} finally {
			if (pstmt != null) pstmt.close();
		}

		return ret;
	}


	/**
	 * SELECT 타입의 액션을 수행한다. 해당 액션의 컬럼에 대한 싱글 row를 조회한다.
	 *
	 * @param ruleStr 액션실행시에 적용할 치환 문자, Where 조건의 변수값을 전달한다.
	 *                      (,를 구분자로해서 '변수명=변수값' 형식으로 구성된다.)
	 *                      예를 들어, 'starEnd=20040624120000,startStr=20040624'이라 할 경우
	 *                      1. ${date} 문자열이 SQL 안에 포함되는 경우 20040624로 치환함.
	 *                      2. ${date} 문자열이 ConvertMap으로 지정된 테이블에 포함되는 경우
	 *                                 이를 변수값에 해당하는 테이블 이름에 20040624를 붙여 치환함.
	 *                      3. @startDate의 형태로 된 Where 조건들의 [문자열타입]인 경우, 그
	 *                              where 조건을 삭제한다. 타입이 [변수타입]인 경우엔 영향 없음.
	 *
	 * @return 조회된 첫번째 modelObject, 없으면 null
	 */
	public Object getSingle(String ruleStr) throws SQLException {
		Map ruleMap = StringUtil.toMap(ruleStr, ",", "=");
		return getSingle(ruleMap);
	}


	/**
	 * SELECT 타입의 액션을 수행한다. 해당 액션의 컬럼에 대한 싱글 row를 조회한다.
	 *
	 * @param ruleMap 액션실행시에 적용할 치환 문자, Where 조건의 변수값을 전달한다.
	 *                      1. ${date} 문자열이 SQL 안에 포함되는 경우 20040624로 치환함.
	 *                      2. ${date} 문자열이 ConvertMap으로 지정된 테이블에 포함되는 경우
	 *                                 이를 변수값에 해당하는 테이블 이름에 20040624를 붙여 치환함.
	 *                      3. @startDate의 형태로 된 Where 조건들의 [문자열타입]인 경우, 그
	 *                              where 조건을 삭제한다. 타입이 [변수타입]인 경우엔 영향 없음.
	 *
	 * @return 조회된 첫번째 modelObject, 없으면 null
	 */
	public Object getSingle(Map ruleMap) throws SQLException {
		List modelObjList = getMultiple(ruleMap, 0, 0);
		if (modelObjList.size() > 0) return modelObjList.get(0);
		else return null;
	}
	
	/**
	 * SELECT 타입의 액션을 수행한다. 해당액션이 조회해서 나올수 있는 결과 총 레코드수를 리턴함.
	 *
	 * @param ruleMap 액션실행시에 적용할 치환 문자, Where 조건의 변수값을 전달한다.
	 *                      1. ${date} 문자열이 SQL 안에 포함되는 경우 20040624로 치환함.
	 *                      2. ${date} 문자열이 ConvertMap으로 지정된 테이블에 포함되는 경우
	 *                                 이를 변수값에 해당하는 테이블 이름에 20040624를 붙여 치환함.
	 *                      3. @startDate의 형태로 된 Where 조건들의 [문자열타입]인 경우, 그
	 *                              where 조건을 삭제한다. 타입이 [변수타입]인 경우엔 영향 없음.
	 *
	 * @return 조회된 레코드 카운트
	 */
	public int getCount(Map ruleMap) throws SQLException {
		if (actionType != SELECT_TYPE) {
			throw new ORMapException("SELECT 타입의 액션이 아닙니다. count() 메쏘드를 수행할 수 없습니다.");
		}

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int ret = -1;
		try {
			pstmt = getPreparedCount(ruleMap, null);

			rs = pstmt.executeQuery();

			rs.next();

			ret = rs.getInt(1);

		} finally {
			try {
				if (pstmt != null) pstmt.close();
				if (rs != null)	rs.close();

			} catch (SQLException e) {}
		}

		return ret;
	}
	
	/**
	 * SELECT 타입의 액션을 수행한다. 해당 액션의 컬럼에 대한 멀티 row를 조회한다.
	 *
	 * @param ruleMap        액션실행시에 적용할 치환 문자, Where 조건의 변수값을 전달한다.
	 *                       1. ${date} 문자열이 SQL 안에 포함되는 경우 20040624로 치환함.
	 *                       2. ${date} 문자열이 ConvertMap으로 지정된 테이블에 포함되는 경우
	 *                                  이를 변수값에 해당하는 테이블 이름에 20040624를 붙여 치환함.
	 *                       3. @startDate의 형태로 된 Where 조건들의 [문자열타입]인 경우, 그
	 *                               where 조건을 삭제한다. 타입이 [변수타입]인 경우엔 영향 없음.
	 * @param orderBy        적용할 오더바이 쿼리를 설정한다. 만약 null로 설정하면 액션에 설정된 오더바이 쿼리가 적용된다.
	 * @param pageNo          리턴하고자 하는 페이지 번호 (페이지 계산 방법 : No * pagesize)
	 * @param pageSize        한 페이지에 포함될 데이터 갯수
	 *
	 * @return 조회된 modelObject 리스트
	 */
	public List getMultiple(Map ruleMap, String orderBy, int pageNo, int pageSize) throws SQLException {
		return getMultiple(ruleMap, orderBy, pageNo, pageSize, null);
	}
	
	/**
	 * SELECT 타입의 액션을 수행한다. 해당 액션의 컬럼에 대한 멀티 row를 조회한다.
	 *
	 * @param ruleMap       액션실행시에 적용할 치환 문자, Where 조건의 변수값을 전달한다.
	 *                      1. ${date} 문자열이 SQL 안에 포함되는 경우 20040624로 치환함.
	 *                      2. ${date} 문자열이 ConvertMap으로 지정된 테이블에 포함되는 경우
	 *                                 이를 변수값에 해당하는 테이블 이름에 20040624를 붙여 치환함.
	 *                      3. @startDate의 형태로 된 Where 조건들의 [문자열타입]인 경우, 그
	 *                              where 조건을 삭제한다. 타입이 [변수타입]인 경우엔 영향 없음.
	 * @param orderBy       적용할 오더바이 쿼리를 설정한다. 만약 null로 설정하면 액션에 설정된 오더바이 쿼리가 적용된다.
	 * @param pageNo        리턴하고자 하는 페이지 번호 (페이지 계산 방법 : No * pagesize)
	 * @param pageSize      한 페이지에 포함될 데이터 갯수
	 * @param fieldNames    액션에 설정한 컬럼중에 필터링하고자 하는 컬럼을 쉼표로 구분해서 지정한다.
	 */
	public List getMultiple(Map ruleMap, String orderBy, int pageNo, int pageSize, String fieldNames) throws SQLException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		List modelObjList = new ArrayList();
		List fieldNameList = null;
		
		// fieldNames가 null인 경우 필터링 하지않음.
		if (fieldNames != null) {
			fieldNameList = StringUtil.toList(fieldNames, ",");
			if (fieldNameList.size() == 0) {
				fieldNameList = null;
			}
		}

		try {
			pstmt = getPreparedStatement(ruleMap, orderBy, fieldNameList);
			
			rs = pstmt.executeQuery();
			
      int startIndex = (pageNo-1) * pageSize + 1;
      int endIndex = pageNo * pageSize;
      
      if (startIndex != 1)
      {
          for (int i =0; i<startIndex -1; i++)
              rs.next();   
      }
      
      int count = 0;
      Object modelObj ;
      FieldMap[] fields;
      Object[] argValues = new Object[1];
      Method setMethod;
      
      while (rs.next() && (count++ < pageSize || pageSize == 0)) { 
        //new instance 생성
      	modelObj = mgrClass.newInstance();

        /*
        * 매니저 모델에 해당하는 필드 정보를[변수타입/변수명]을 받아와
        * 쿼리수행한다
        */
    	  fields = mgr.getFieldMaps();
        for (int i = 0; i < fields.length; i++) {
        	if (fieldNameList == null || fieldNameList.contains(fields[i].getVarName())) {
            setMethod = (Method)setMethodMap.get(fields[i].getVarName());
            if (setMethod == null) throw new ORMapException(new StringBuffer("클래스 '").append(mgrClass.getName()).append("'에서 멤버 변수 '").append(fields[i].getVarName()).append("'를 설정하기 위한 Set 메쏘드를 찾을 수 없습니다.").toString());
            
            if (FieldMap.STRING_TYPE == fields[i].getVarType()) {
              argValues[0] = rs.getString(fields[i].getVarName());
              setMethod.invoke(modelObj, argValues);
            }
            else if (FieldMap.DATE_TYPE == fields[i].getVarType()) {
              argValues[0] = rs.getTimestamp(fields[i].getVarName());
              setMethod.invoke(modelObj, argValues);
            }
            else if (FieldMap.INT_TYPE == fields[i].getVarType()) {
              argValues[0] = new Integer(rs.getInt(fields[i].getVarName()));
              setMethod.invoke(modelObj, argValues);
            }
            else if (FieldMap.LONG_TYPE == fields[i].getVarType()) {
              argValues[0] = new Long(rs.getLong(fields[i].getVarName()));
              setMethod.invoke(modelObj, argValues);
            }
            else if (FieldMap.FLOAT_TYPE == fields[i].getVarType()) {
              argValues[0] = new Float(rs.getFloat(fields[i].getVarName()));
              setMethod.invoke(modelObj, argValues);
            }
            else if (FieldMap.DOUBLE_TYPE == fields[i].getVarType()) {
              argValues[0] = new Double(rs.getDouble(fields[i].getVarName()));
              setMethod.invoke(modelObj, argValues);
            }
            else if (FieldMap.BOOLEAN_TYPE == fields[i].getVarType()) {
      			// boolean 데이타 처리사 DB에 string 으로 저장되어있는걸 가져와서
      			// boolean 변수에 담을수 있도록 사전 처리한다.
      			// 1 혹은 T 일때는 true 길타 그외 문자은 다 false 처리한다.
      			if ("1".equals(rs.getString(fields[i].getVarName()))
      						||"T".equals(rs.getString(fields[i].getVarName())))
      				argValues[0] = Boolean.TRUE;
      			else
      				argValues[0] = Boolean.FALSE;

              setMethod.invoke(modelObj, argValues);
            }
      			}	
        }

        
    		if (fetchLink) {
          List linkerNameList = LinkerPool.getRelatedLinkerNames(mgr.getName());

          int linkerNameListSize = linkerNameList.size();

          for (int i=0; i<linkerNameListSize; i++) {
            String linkerName = (String)linkerNameList.get(i);
            Linker linker = LinkerPool.getLinker(linkerName, this);
            Manager linkedMgr = null;
            try {
            linkedMgr = ManagerPool.getManager(linker.getLinkedManagerName(), mgr.getConnection(), this);
            linker.populate(linkedMgr, modelObj);
            } finally {
            LinkerPool.freeLinker(linker, this);
            if (linkedMgr != null) ManagerPool.freeManager(linkedMgr, this);
            }
          }
        }
        
        
        //리스트에 삽입.
        modelObjList.add(modelObj);
      }
    }catch (ORMapException e){
      e.printStackTrace();
      throw e;
    }catch (InstantiationException e) {
      e.printStackTrace();
      throw new ORMapException(new StringBuffer("'").append(mgr.getClassName()).append("'라는 클래스가 존재하지 않거나, 기본 생성자를 가지고있지 않습니다.").toString(), e);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
      throw new ORMapException(e);
    } catch (InvocationTargetException e) {
      e.printStackTrace();
        System.err.println("--- cause exception stack trace ---");
      e.getTargetException().printStackTrace();
      throw new ORMapException((Exception)e.getTargetException());
    }finally {
			try {
				if (pstmt != null) pstmt.close();
				if (rs != null)	rs.close();

			} catch (SQLException e) {}
		}
		
		return modelObjList;
	}
	
	/**
	 * SELECT 타입의 액션을 수행한다. 해당 액션의 컬럼에 대한 멀티 row를 조회한다.
	 *
	 * @param ruleStr       액션실행시에 적용할 치환 문자, Where 조건의 변수값을 전달한다.
	 *                      (,를 구분자로해서 '변수명=변수값' 형식으로 구성된다.)
	 *                      1. ${date} 문자열이 SQL 안에 포함되는 경우 20040624로 치환함.
	 *                      2. ${date} 문자열이 ConvertMap으로 지정된 테이블에 포함되는 경우
	 *                                 이를 변수값에 해당하는 테이블 이름에 20040624를 붙여 치환함.
	 *                      3. @startDate의 형태로 된 Where 조건들의 [문자열타입]인 경우, 그
	 *                              where 조건을 삭제한다. 타입이 [변수타입]인 경우엔 영향 없음.
	 * @param pageNo        리턴하고자 하는 페이지 번호 (페이지 계산 방법 : No * pagesize)
	 * @param pageSize      한 페이지에 포함될 데이터 갯수
	 */
	public List getMultiple(String ruleStr, int pageNo, int pageSize) throws SQLException {
		Map ruleMap = StringUtil.toMap(ruleStr, ",", "=");
		return getMultiple(ruleMap, pageNo, pageSize);
	}
	
	/**
	 * SELECT 타입의 액션을 수행한다. 해당 액션의 컬럼에 대한 멀티 row를 조회한다.
	 *
	 * @param ruleMap       액션실행시에 적용할 치환 문자, Where 조건의 변수값을 전달한다.
	 *                      1. ${date} 문자열이 SQL 안에 포함되는 경우 20040624로 치환함.
	 *                      2. ${date} 문자열이 ConvertMap으로 지정된 테이블에 포함되는 경우
	 *                                 이를 변수값에 해당하는 테이블 이름에 20040624를 붙여 치환함.
	 *                      3. @startDate의 형태로 된 Where 조건들의 [문자열타입]인 경우, 그
	 *                              where 조건을 삭제한다. 타입이 [변수타입]인 경우엔 영향 없음.
	 * @param pageNo        리턴하고자 하는 페이지 번호 (페이지 계산 방법 : No * pagesize)
	 * @param pageSize      한 페이지에 포함될 데이터 갯수
	 */
	public List getMultiple(Map ruleMap, int pageNo, int pageSize) throws SQLException {
		return getMultiple(ruleMap, pageNo, pageSize, null);
	}
	
	/**
	 * SELECT 타입의 액션을 수행한다. 해당 액션의 컬럼에 대한 멀티 row를 조회한다.
	 *
	 * @param ruleMap       액션실행시에 적용할 치환 문자, Where 조건의 변수값을 전달한다.
	 *                      1. ${date} 문자열이 SQL 안에 포함되는 경우 20040624로 치환함.
	 *                      2. ${date} 문자열이 ConvertMap으로 지정된 테이블에 포함되는 경우
	 *                                 이를 변수값에 해당하는 테이블 이름에 20040624를 붙여 치환함.
	 *                      3. @startDate의 형태로 된 Where 조건들의 [문자열타입]인 경우, 그
	 *                              where 조건을 삭제한다. 타입이 [변수타입]인 경우엔 영향 없음.
	 * @param pageNo        리턴하고자 하는 페이지 번호 (페이지 계산 방법 : No * pagesize)
	 * @param pageSize      한 페이지에 포함될 데이터 갯수
	 * @param fieldNames    액션에 설정한 컬럼중에 필터링하고자 하는 컬럼을 쉼표로 구분해서 지정한다.
	 */
	public List getMultiple(Map ruleMap, int pageNo, int pageSize, String fieldNames) throws SQLException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		List modelObjList = new ArrayList();
		List fieldNameList = null;
		
		// fieldNames가 null인 경우 필터링 하지않음.
		if (fieldNames != null) { 
			fieldNameList = StringUtil.toList(fieldNames, ",");
			if (fieldNameList.size() == 0) {
				fieldNameList = null;
			}
		}

		try {
			pstmt = getPreparedStatement(ruleMap, fieldNameList);
			
			rs = pstmt.executeQuery();
			
      int startIndex = (pageNo-1) * pageSize + 1;
      int endIndex = pageNo * pageSize;
      
      if (startIndex != 1)  {
          for (int i =0; i<startIndex -1; i++) rs.next();
      }
      
      int count = 0;

      while (rs.next() && (count++ < pageSize || pageSize == 0)) { 
        //new instance 생성 
      	Object modelObj = mgrClass.newInstance();

        /*
        * 매니저 모델에 해당하는 필드 정보를[변수타입/변수명]을 받아와
        * 쿼리수행한다
        */
    	  FieldMap[] fields = mgr.getFieldMaps();
        for (int i = 0; i < fields.length; i++) {
        	if (fieldNameList == null || fieldNameList.contains(fields[i].getVarName())) {
            Method setMethod = (Method)setMethodMap.get(fields[i].getVarName());
            if (setMethod == null) throw new ORMapException(new StringBuffer("클래스 '").append(mgrClass.getName()).append("'에서 멤버 변수 '").append(fields[i].getVarName()).append("'를 설정하기 위한 Set 메쏘드를 찾을 수 없습니다.").toString());
            
            if (FieldMap.STRING_TYPE == fields[i].getVarType()) {
              Object[] argValues = new Object[] { rs.getString(fields[i].getVarName()) };
              setMethod.invoke(modelObj, argValues);
            }
            else if (FieldMap.DATE_TYPE == fields[i].getVarType()) {
              Object[] argValues = new Object[] { rs.getTimestamp(fields[i].getVarName()) };
              setMethod.invoke(modelObj, argValues);
            }
            else if (FieldMap.INT_TYPE == fields[i].getVarType()) {
              Object[] argValues = new Object[] { new Integer(rs.getInt(fields[i].getVarName())) };
              setMethod.invoke(modelObj, argValues);
            }
            else if (FieldMap.LONG_TYPE == fields[i].getVarType()) {
              Object[] argValues = new Object[] { new Long(rs.getLong(fields[i].getVarName())) };
              setMethod.invoke(modelObj, argValues);
            }
            else if (FieldMap.FLOAT_TYPE == fields[i].getVarType()) {
              Object[] argValues = new Object[] { new Float(rs.getFloat(fields[i].getVarName())) };
              setMethod.invoke(modelObj, argValues);
            }
            else if (FieldMap.DOUBLE_TYPE == fields[i].getVarType()) {
              Object[] argValues = new Object[] { new Double(rs.getDouble(fields[i].getVarName())) };
              setMethod.invoke(modelObj, argValues);
            }
            else if (FieldMap.BOOLEAN_TYPE == fields[i].getVarType()) {
            	Object[] argValues = new Object[] { Boolean.FALSE };
    				// boolean 데이타 처리사 DB에 string 으로 저장되어있는걸 가져와서 
    				// boolean 변수에 담을수 있도록 사전 처리한다.
    				// 1 혹은 T 일때는 true 길타 그외 문자은 다 false 처리한다.
		  						if ("1".equals(rs.getString(fields[i].getVarName()))
    						||"T".equals(rs.getString(fields[i].getVarName())))
    					argValues[0] = Boolean.TRUE;
              setMethod.invoke(modelObj, argValues);
            }
      			}	
        }

        
    		if (fetchLink) {
          List linkerNameList = LinkerPool.getRelatedLinkerNames(mgr.getName());

          int linkerNameListSize = linkerNameList.size();

          for (int i=0; i<linkerNameListSize; i++) {
            String linkerName = (String)linkerNameList.get(i);
            Linker linker = LinkerPool.getLinker(linkerName, this);
            Manager linkedMgr = null;
            try {
            linkedMgr = ManagerPool.getManager(linker.getLinkedManagerName(), mgr.getConnection(), this);
            linker.populate(linkedMgr, modelObj);
            } finally {
            LinkerPool.freeLinker(linker, this);
            if (linkedMgr != null) ManagerPool.freeManager(linkedMgr, this);
            }
          }
        }
        
        
        //리스트에 삽입.
        modelObjList.add(modelObj);
      }
    }catch (ORMapException e){
      e.printStackTrace();
      throw e;
    }catch (InstantiationException e) {
      e.printStackTrace();
      throw new ORMapException(new StringBuffer("'").append(mgr.getClassName()).append("'라는 클래스가 존재하지 않거나, 기본 생성자를 가지고있지 않습니다.").toString(), e);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
      throw new ORMapException(e);
    } catch (InvocationTargetException e) {
      e.printStackTrace();
        System.err.println("--- cause exception stack trace ---");
      e.getTargetException().printStackTrace();
      throw new ORMapException((Exception)e.getTargetException());
    }finally {
			try {
				if (pstmt != null) pstmt.close();
				if (rs != null)	rs.close();

			} catch (SQLException e) {}
		}
		
		return modelObjList;
	}


	public String[] getDynamicVariables() {
		List dynamicVarList = new ArrayList();

		for (int i = 0 ;  i < conditions.length ; i++) {
			String curRight = conditions[i].getRight();

			int startIndex = curRight.indexOf("@");
			if (startIndex != -1) {     // Condition의 Right에 @로 시작하는 동적변수가 포함된경우
				int endIndex = startIndex + 1;

				while (endIndex < curRight.length() && 
					    (Character.isLetterOrDigit(curRight.charAt(endIndex)) ||
					     curRight.charAt(endIndex) == '_')) {  
					endIndex++;
				}

				String varName = curRight.substring(startIndex, endIndex);  // @이름
				dynamicVarList.add(varName);
			}
		}

		return (String[])dynamicVarList.toArray(new String[dynamicVarList.size()]);
	}

	public PreparedStatement getPreparedStatement(Map ruleMap, List fieldNameList) throws SQLException{

		// ruleMap에 들어간 변수가 SQL 수행시에 포함되는지를 기록한다
		// Where 조건중에 사용되지 않은 변수가 있으면 제외시킨다.
		boolean[] isIncluded = new boolean[conditions.length];

		// 변수를 가질때만 ?로 대치되며 나머지는 상수를 가진다
		String[] convRight = new String[conditions.length];

		Map pstmtValueMap = new HashMap();   // replace될 ?의 실제 값을 가진다

		populateWhereQueryRelatedVariables(ruleMap, isIncluded, convRight, pstmtValueMap);

		Set ruleMapKeySet = ruleMap.keySet();

		// Select 문자열 작성 : 매니저 객체에서 가져온 필드를 ','를 구분자로해서 연결한다
		
		StringBuffer pstmtQuery = new StringBuffer();

		if (useDistinct) {
			pstmtQuery.append("SELECT DISTINCT ").append(mgr.generateColumnQuery(fieldNameList)).append(" FROM ");
		} else {
			pstmtQuery.append("SELECT ").append(mgr.generateColumnQuery(fieldNameList)).append(" FROM ");
		}

		int tableCount = mgr.getRefTables().length;

		// From 문자열 작성 : 별도의 치환 변수가 없는 경우는 원래 값을 가진다
		for (int i = 0; i < tableCount; i++) {
			if (ruleMapKeySet.contains(mgr.getRefTables()[i])) {
				pstmtQuery.append((String)ruleMap.get(mgr.getRefTables()[i]));
				pstmtQuery.append(",");
			} else {
				pstmtQuery.append(mgr.getRefTables()[i]);
				pstmtQuery.append(",");
			}
		}

		pstmtQuery.setCharAt(pstmtQuery.length() - 1, ' ');

		// Where 문자열 작성

		String pstmtWhereQuery = generatePstmtWhereQuery(isIncluded, convRight);

		if (! "".equals(pstmtWhereQuery)) {
			pstmtQuery.append(" WHERE ").append(pstmtWhereQuery);
		}

		// GroupBy 문자열 작성
		if (groupBy != null && ! "".equals(groupBy.trim())) {
			if (groupBy.indexOf("${") != -1) {
				pstmtQuery.append(" GROUP BY ").append(replaceConvertible(groupBy, ruleMap));
			} else {
				pstmtQuery.append(" GROUP BY ").append(groupBy);
			}
		}

		// OrderBy 문자열 작성
		
		if (orderBy != null && ! "".equals(orderBy.trim())) {
			if (orderBy.indexOf("${") != -1) {
				pstmtQuery.append(" ORDER BY ").append(replaceConvertible(orderBy, ruleMap));
			} else {
				pstmtQuery.append(" ORDER BY ").append(orderBy);
			}
		}

    if (mgr.getConnection() == null) {
      throw new SQLException("현재 Manager에 설정되어 있는 Connection 개체가 null입니다. Action을 실행할 수 없습니다.");
    }
    
		PreparedStatement pstmt = mgr.getConnection().prepareStatement(pstmtQuery.toString());
		
		currentQuery = new StringBuffer(pstmtQuery.toString()).append(" : ").append(pstmtValueMap).toString();
		QueryLog.log(currentQuery);
		setRuleValues(pstmt, pstmtValueMap, 0);
		
		return pstmt;
	}



	public PreparedStatement getPreparedStatement(Map ruleMap, String orderBy, List fieldNameList) throws SQLException{

		// ruleMap에 들어간 변수가 SQL 수행시에 포함되는지를 기록한다
		// Where 조건중에 사용되지 않은 변수가 있으면 제외시킨다.
		boolean[] isIncluded = new boolean[conditions.length];

		// 변수를 가질때만 ?로 대치되며 나머지는 상수를 가진다
		String[] convRight = new String[conditions.length];

		Map pstmtValueMap = new HashMap();   // replace될 ?의 실제 값을 가진다

		populateWhereQueryRelatedVariables(ruleMap, isIncluded, convRight, pstmtValueMap);

		Set ruleMapKeySet = ruleMap.keySet();

		// Select 문자열 작성 : 매니저 객체에서 가져온 필드를 ','를 구분자로해서 연결한다
		
		StringBuffer pstmtQuery = new StringBuffer();

		if (useDistinct) {
			pstmtQuery.append("SELECT DISTINCT ").append(mgr.generateColumnQuery(fieldNameList)).append(" FROM ");
		} else {
			pstmtQuery.append("SELECT ").append(mgr.generateColumnQuery(fieldNameList)).append(" FROM ");
		}

		int tableCount = mgr.getRefTables().length;

		// From 문자열 작성 : 별도의 치환 변수가 없는 경우는 원래 값을 가진다
		for (int i = 0; i < tableCount; i++) {
			if (ruleMapKeySet.contains(mgr.getRefTables()[i])) {
				pstmtQuery.append((String)ruleMap.get(mgr.getRefTables()[i]));
				pstmtQuery.append(",");
			} else {
				pstmtQuery.append(mgr.getRefTables()[i]);
				pstmtQuery.append(",");
			}
		}

		pstmtQuery.setCharAt(pstmtQuery.length() - 1, ' ');

		// Where 문자열 작성

		String pstmtWhereQuery = generatePstmtWhereQuery(isIncluded, convRight);

		if (! "".equals(pstmtWhereQuery)) {
			pstmtQuery.append(" WHERE ").append(pstmtWhereQuery);
		}

		// GroupBy 문자열 작성
		if (groupBy != null && ! "".equals(groupBy.trim())) {
			if (groupBy.indexOf("${") != -1) {
				pstmtQuery.append(" GROUP BY ").append(replaceConvertible(groupBy, ruleMap));
			} else {
				pstmtQuery.append(" GROUP BY ").append(groupBy);
			}
		}
		
		// OrderBy 문자열 작성
		if (orderBy == null) orderBy = this.orderBy;
		
		if (orderBy != null && ! "".equals(orderBy.trim())) {
			if (orderBy.indexOf("${") != -1) {
				pstmtQuery.append(" ORDER BY ").append(replaceConvertible(orderBy, ruleMap));
			} else {
				pstmtQuery.append(" ORDER BY ").append(orderBy);
			}
		}

    if (mgr.getConnection() == null) {
      throw new SQLException("현재 Manager에 설정되어 있는 Connection 개체가 null입니다. Action을 실행할 수 없습니다.");
    }

		PreparedStatement pstmt = mgr.getConnection().prepareStatement(pstmtQuery.toString());

		currentQuery = new StringBuffer(pstmtQuery.toString()).append(" : ").append(pstmtValueMap).toString();
		QueryLog.log(currentQuery);
		setRuleValues(pstmt, pstmtValueMap, 0);
		
		return pstmt;
	}

	public PreparedStatement getPreparedCount(Map ruleMap, List fieldNameList) throws SQLException{

		// ruleMap에 들어간 변수가 SQL 수행시에 포함되는지를 기록한다
		// Where 조건중에 사용되지 않은 변수가 있으면 제외시킨다.
		boolean[] isIncluded = new boolean[conditions.length];

		// 변수를 가질때만 ?로 대치되며 나머지는 상수를 가진다
		String[] convRight = new String[conditions.length];

		Map pstmtValueMap = new HashMap();   // replace될 ?의 실제 값을 가진다

		populateWhereQueryRelatedVariables(ruleMap, isIncluded, convRight, pstmtValueMap);
		
		// Select 문자열 작성
		
		StringBuffer pstmtQuery = new StringBuffer();

		boolean useGroupBy = groupBy != null && ! "".equals(groupBy.trim());

		if (useGroupBy) {
			pstmtQuery.append("SELECT COUNT(*) FROM (SELECT ").append(useDistinct ? "DISTINCT " : "").append(mgr.generateColumnQuery(fieldNameList)).append(" FROM ");
		} else if (useDistinct) {
			pstmtQuery.append("SELECT COUNT(DISTINCT ").append(mgr.generateColumnQueryWithoutAlias(fieldNameList)).append(") FROM ");
		} else {
			pstmtQuery.append("SELECT COUNT(*)").append(" FROM ");
		}

		int tableCount = mgr.getRefTables().length;

		// From 문자열 작성
		for (int i = 0; i < tableCount; i++) {
      if (ruleMap.containsKey(mgr.getRefTables()[i])) {
        pstmtQuery.append((String)ruleMap.get(mgr.getRefTables()[i]));
      } else {
        pstmtQuery.append(mgr.getRefTables()[i]);
      }
      pstmtQuery.append(",");
    }

		pstmtQuery.setCharAt(pstmtQuery.length() - 1, ' ');

		// Where 문자열 작성

		String pstmtWhereQuery = generatePstmtWhereQuery(isIncluded, convRight);

		if (! "".equals(pstmtWhereQuery)) {
			pstmtQuery.append(" WHERE ").append(pstmtWhereQuery);
		}

		if (useGroupBy) {
			pstmtQuery.append(" GROUP BY ").append(replaceConvertible(groupBy, ruleMap)).append(") CNT_TBL");
		}

    if (mgr.getConnection() == null) {
      throw new SQLException("현재 Manager에 설정되어 있는 Connection 개체가 null입니다. Action을 실행할 수 없습니다.");
    }

		PreparedStatement pstmt = mgr.getConnection().prepareStatement(pstmtQuery.toString());
		
		currentQuery = new StringBuffer(pstmtQuery.toString()).append(" : ").append(pstmtValueMap).toString();
		QueryLog.log(currentQuery);
		setRuleValues(pstmt, pstmtValueMap, 0);
		
		return pstmt;
	}


	/**
	 * Binds the rule values of pstmtValueMap, keyed "1", "2", ..., to the parameters after the
	 * first offset ones: a String as a string, a Date as a timestamp, null as NULL and any other
	 * value as an object.
	 */
	private static void setRuleValues(PreparedStatement pstmt, Map pstmtValueMap, int offset) throws SQLException {
		for (int i = 1 ;  i <= pstmtValueMap.size() ; i++) {
			Object actualValue = pstmtValueMap.get(Integer.toString(i));
			if (actualValue instanceof String) {
				pstmt.setString(i + offset, (String)actualValue);
			} else if (actualValue instanceof java.util.Date) {
				long time = ((java.util.Date)actualValue).getTime();
				pstmt.setTimestamp(i + offset, new java.sql.Timestamp(time));
			} else if (actualValue == null) {
				pstmt.setNull(i + offset, Types.NULL);
			} else {
				pstmt.setObject(i + offset, actualValue);
			}
		}
	}

	public String generatePstmtWhereQuery(boolean[] isIncluded, String[] convRight) {

		StringBuffer whereQuery = new StringBuffer();

		int lastLevel = 1;
		boolean isFirstConj = true;

		for (int i = 0; i < conditions.length; i++) {
			if (isIncluded[i]) {
				if (lastLevel - conditions[i].getLevel() > 0) {
					whereQuery.append(StringUtil.repeat(")", lastLevel - conditions[i].getLevel()));
					lastLevel = conditions[i].getLevel();
				}

				if (isFirstConj) {
					isFirstConj = false;
				} else if (conditions[i].getConjunction() == Condition.AND) {
					whereQuery.append(" AND ");
				} else if (conditions[i].getConjunction() == Condition.OR) {
					whereQuery.append(" OR ");
				}

				if (conditions[i].getLevel() - lastLevel > 0) {
					whereQuery.append(StringUtil.repeat("(", conditions[i].getLevel() - lastLevel));
					lastLevel = conditions[i].getLevel();
				}

				if (conditions[i].isNegative()) {
					whereQuery.append("NOT ");
				}

				whereQuery.append(conditions[i].getLeft()).append(" ").append(conditions[i].getOperator()).append(" ").append(convRight[i]);
			}
		}

		if (lastLevel != 1) {
			whereQuery.append(StringUtil.repeat(")", lastLevel - 1));
		}

		return whereQuery.toString();
	}


	/**
	 * SQL 구문의 치환 문자($로 시작됨)들을 변수값에 따라 변환시킨다.
	 */
	public static String replaceConvertible(String src, Map ruleMap) {
		if (src.indexOf("${") != -1 && ruleMap != null) {   // 치환 문자열이 포함되어 있으면 변환 작업한다.

			StringBuffer sb = new StringBuffer();

			int preIdx = 0;

			int startIdx = 0;
			int endIdx = 0;


			do {
				preIdx = endIdx;
				startIdx = src.indexOf("${", preIdx);

				if (startIdx != -1) {
					sb.append(src.substring(preIdx, startIdx));
					endIdx = src.indexOf("}", startIdx) + 1;

					if (endIdx != 0) {
						String token = src.substring(startIdx, endIdx);;
						String conv = (String)ruleMap.get(token);
						
						if (conv != null) sb.append(conv);
					} else {
						startIdx = -1;   // Exception이 발생하기 전에 루프를  빠져나간다.
					}
				} else {
					sb.append(src.substring(preIdx));
				}
			} while (startIdx != -1);

			return sb.toString();

		} else {
			return src;
		}
	}


	public static List extractReplaceVariable(String src) {
		StringTokenizer st = new StringTokenizer(src, "{$} ", true);
		List ret = new ArrayList();

		boolean isStrFound = false;
		boolean isOpened = false;
		boolean isCandFound = false;
		String replaceVarCandidate = null;

		while(st.hasMoreTokens()) {
			String token = st.nextToken();

			if (token.equals("$")) {
				isStrFound = true;
				isOpened = false;
				isCandFound = false;
			}
			else if (token.equals("{")) {
				if (isStrFound) {
					isStrFound = false;
					isOpened = true;
					isCandFound = false;
				} else {
					isStrFound = false;
					isOpened = false;
					isCandFound = false;
				}
			}
			else if (token.equals("}")) {
				if (isCandFound) {
					ret.add(new StringBuffer("${").append(replaceVarCandidate).append("}").toString());
					isStrFound = false;
					isOpened = false;
					isCandFound = false;
				} else {
					isStrFound = false;
					isOpened = false;
					isCandFound = false;
				}
			}
			else {
				if (isOpened) {
					replaceVarCandidate = token;
					isStrFound = false;
					isOpened = false;
					isCandFound = true;
				}
			}
		}

		return ret;
	}
	
	public String getCurrentQuery() {
		return currentQuery;
	}


	public static void main(String[] args) {
		String src = "fn ${a1} 하하 ${a4} ${a2} 음냐 ${a3}";

		Map ruleMap = new HashMap();
		ruleMap.put("${a1}", "헤이");
		ruleMap.put("${a2}", "야호");
		ruleMap.put("${a3}", "쿨");

		System.out.println(replaceConvertible(src, ruleMap));
		System.out.println(extractReplaceVariable("fn ${a1} 하하 ${a4} ${a2} 음냐 ${a3}"));
	}

}
