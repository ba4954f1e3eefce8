package com.fendetra.ormap;

import com.fendetra.util.StringUtil;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * 매니저(객체) 1개를 생성하는데 사용되는 클래스
 * 
 */
public class Manager
{
    /** 매니저명*/
    String mgrName;
    /** 참조 테이블명*/
    String[] refTables;
    /** 클래스명 */
    String className;
    /** FieldMap */
    FieldMap[] fieldMaps;
    /** Action */
    Action[] actions;
    /** DB 커넥션 객체 */
    Connection conn;
    /** 쿼리 인용 문자열 */
    String quoteStr;
    
    /**
     * 매니저를 생성한다.
     * @param mgrDef ManagerDef 객체
     */
    public Manager(ManagerDef mgrDef)
    {
        mgrName = mgrDef.getName();
        // The reference tables are one comma-separated string split into an array.
        refTables = StringUtil.toArray(mgrDef.getRefTables(), ",");
        className = mgrDef.getClassName();

        fieldMaps = new FieldMap[mgrDef.getFieldMapSize()];
        for (int i = 0; i < mgrDef.getFieldMapSize(); i++) {
            Map fieldMap = mgrDef.getFieldMap(i);
            fieldMaps[i] = new FieldMap((String) fieldMap.get("tablename"),
                    (String) fieldMap.get("columnname"),
                    (String) fieldMap.get("varname"), (String) fieldMap.get("vartype"));
        }

        // fieldMaps are filled before the actions because each Action receives this manager while
        // it is still being constructed.
        actions = new Action[mgrDef.getActionDefSize()];
        for (int i = 0; i < mgrDef.getActionDefSize(); i++) {
            ActionDef actionDef = mgrDef.getActionDef(i);
            actions[i] = new Action(actionDef, this);
        }
    }

    /**
     * 매니저명을 반환한다.
     * @return 매니저명
     */
    public String getName()
    {
        return mgrName;
    }

    /**
     * 참조테이블명을 반환한다. 
     * @return 참조테이블명
     */
    public String[] getRefTables()
    {
        return refTables;
    }
    
    /**
     * 클래스명을 반환한다. 
     * @return 클래스명 
     */
    public String getClassName()
    {
        return className;
    }
    
    /**
     * FieldMap을 배열로 반환한다.
     * @return FieldMap 배열 
     */
    public FieldMap[] getFieldMaps()
    {
        return fieldMaps;
    }

    /**
     * Action을 배열로 반환한다.
     * @return Action 배열 
     */
    public Action[] getActions()
    {
        return actions;
    }

    /**
     * 해당 이름을 가진 Action객체를 반환한다.
     * @param actionName Action 명
     * @return Action 객체
     */
    public Action getAction(String actionName)
    {
        // The first action with a matching name wins. A missing name throws ORMapException, so
        // this never returns null.
        for (int i = 0; i < actions.length; i++) {
            if (actionName.equals(actions[i].getName())) {
                return actions[i];
            }
        }
        throw new ORMapException("해당 이름('" + actionName + "')을 가진 액션이 존재하지 않습니다.");
    }
    
    /**
     * 해당 index를 가진 Action객체를 반환한다.
     * @param index Action 인덱스
     * @return Action 객체
     */
    public Action getAction(int index)
    {
    	return actions[index];
    }
    
    /**
     * Connection 객체를 반환한다.
     * @return Connection 객체 
     */
    public Connection getConnection() {
    	return conn;
    }
    
    /**
     * Connection 객체를 대입한다.
     * @param conn Connection 객체
     */
    public void setConnection(Connection conn) {
    	this.conn = conn;
    }

    /**
     * Manager의 구성정보를 문자열로 반환한다.
     * @return 구성정보
     */
    public String toString()
    {
        String ret;
        if (fieldMaps != null && actions != null) {
            ret = new StringBuffer("Name=").append(mgrName)
                        .append(", FieldCount=").append(fieldMaps.length)
                        .append(", ActionCount=").append(actions.length)
                        .toString();
        } else {
            ret = new StringBuffer("Name=").append(mgrName).toString();
        }
        return ret;
    }

    /**
     * 쿼리 생성 시에, 컬럼명을 추출하기 위한 컬럼 쿼리를 생성한다.
     * @param varNameList VarName 목록 
     * @return 컬럼 쿼리
     */
    public String generateColumnQuery(List varNameList)
    {
        StringBuffer columnQuery = new StringBuffer();
        for (int i = 0; i < fieldMaps.length; i++) {        	
        	// The identifier quote is looked up once per Manager and cached. If the lookup fails,
        	// a single quote is used.
        	if (quoteStr == null && conn != null) {
        		try {
					DatabaseMetaData metaData = conn.getMetaData();
					quoteStr = metaData.getIdentifierQuoteString();
				} catch (SQLException e) {
					e.printStackTrace();
					quoteStr = "'";
				}
        	}        	        	
            // A null varNameList selects every field. Output looks like USER.ID AS
            // "userId",USER.NAME AS "userName".
            if (varNameList == null || varNameList.contains(fieldMaps[i].getVarName())) {
	            columnQuery.append(fieldMaps[i].getTableName()).append('.')
	                    .append(fieldMaps[i].getColumnName())
	                    .append(" AS ")
	                    .append(quoteStr)
	                    .append(fieldMaps[i].getVarName())
	                    .append(quoteStr);
	            columnQuery.append(",");
        	}            
        }
        // Drops the trailing comma. The result is empty when no field matches.
        if (columnQuery.length() > 0 && columnQuery.charAt(columnQuery.length()-1) == ',') {
        	columnQuery.deleteCharAt(columnQuery.length()-1);
        }
        return columnQuery.toString();
    }
    
    /**
     * 별칭(alias) 없이 컬럼 쿼리를 생성한다.
     * @param varNameList varName 목록
     * @return 컬럼 쿼리
     */
    public String generateColumnQueryWithoutAlias(List varNameList)
    {
        StringBuffer columnQuery = new StringBuffer();
        for (int i = 0; i < fieldMaps.length; i++) {        	
        	// Primes the shared quoteStr cache even though this form never uses it.
        	if (quoteStr == null && conn != null) {
        		try {
					DatabaseMetaData metaData = conn.getMetaData();
					quoteStr = metaData.getIdentifierQuoteString();
				} catch (SQLException e) {
					e.printStackTrace();
					quoteStr = "'";
				}
        	}
            // Output looks like "USER.ID, USER.NAME". A null varNameList selects every field.
            if (varNameList == null || varNameList.contains(fieldMaps[i].getVarName())) {
				columnQuery.append(fieldMaps[i].getTableName()).append('.').append(fieldMaps[i].getColumnName());
            	columnQuery.append(", ");
            }
        }
        // 마지막 구분자 ", " 제거
        if (columnQuery.length() > 1 && columnQuery.charAt(columnQuery.length()-2) == ',') {
        	columnQuery.setLength(columnQuery.length()-2);
        }
        return columnQuery.toString();
    }
}
