/*
 * Holds one named query action of a manager: its type, its type-specific options and a table of
 * condition rows. The rows are kept as six parallel lists, where index i of the level, conj, left,
 * op, right and isNegative lists together forms row i. An instance is built either directly with
 * defaults or from Properties keys of the form managers.<mgr>.actions.<name>.<key>. The add, get
 * and remove condition methods then edit all six lists in step. The lists are exposed as fields
 * and edited in place by AdminConditionTableModel, and getJavaSampleCode renders Java sample
 * source text for the two SELECT cases.
 */
package com.fendetra.ormap;

import com.fendetra.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Action 정의 구조체.
 * 
 * 매니저별 Action(SELECT, INSERT, UPDATE, DELETE)의 설정과 조건 목록(level, conj, left, op, right, isnegative)을 다룬다.
 */
public class ActionDef {
	/**
	 * Action name; together with mgrName it forms the Properties key prefix and the panel lookup
	 * key used by the condition table model.
	 */
	public String name;

	/** 해당 액션이 속한 매니저 이름 */
	public String mgrName;

	/** SELECT 쿼리일 경우 select 문장에 order by 절을 삽입한다. 기본값은 "". */
	public String orderBy;

	/** SELECT 쿼리 경우 select문장에 GROUP BY 절을 삽입한다. 기본값은 "". */
	public String groupBy;

	/** SELECT 쿼리의 fetch link 설정(default: "F") */
	public String fetchLink;

	/** SELECT Distinct 처리(default: "F") */
	public String useDistinct;

	/** DELETE 액션의 fetch delete 설정(default: "F") */
	public String fetchDelete;
	
	/** 해당 액션이 INSERT Action일때 AutoIncrement 같은 Sequence를 사용한다면 True **/
	public String autoIncrease;
	
	/** 해당 액션이 INSERT Action 이고 AutoIncrement 계열 설정일때 어떤 컬럼에 적용할 것인가 **/
	public String autoIncreaseColumn;
	
	/** 해당 액션이 INSERT Action 이고 AutoIncrement 계열 설정일때 옵션 설정 **/
	public String autoIncreaseOption;	
	
	/** 해당 액션이 SELECT, INSERT, UPDATE, DELETE 액션 중 어느쪽에 들어가는 항목인지 설정한다. **/
	public String actionType;

	/** 처리순서 */
	public List levelList;

	/** 연결사 */
	public List conjList;

	/** Left Hand Side */
	public List leftList;

	/** 연산자 */
	public List opList;

	/** Right Hand Side(입력될 값) */
	public List rightList;

	/** 부정어 */
	public List isNegativeList;

	/**
	 * Passed as sampleCodeType to getJavaSampleCode to choose the List-returning sample; any value
	 * other than this and SELECT_SINGLE_CODE makes it throw ORMapException.
	 */
	public static final int SELECT_MULTIPLE_CODE = 30;

	/**
	 * Passed as sampleCodeType to getJavaSampleCode to choose the single-object sample.
	 */
	public static final int SELECT_SINGLE_CODE = 31;

	/**
	 * 기본 생성자
	 * 
	 * @param actionType
	 *            액션 종류(SELECT, INSERT, UPDATE, DELETE)
	 * @param name
	 *            액션 이름
	 * @param mgrName
	 *            어떤 매니저에 대한 액션인가
	 */
	public ActionDef(String actionType, String name, String mgrName) {
		this.actionType = actionType;
		// Matching is case-insensitive through toUpperCase, and a null actionType throws
		// NullPointerException here. A type other than the four leaves name, mgrName and all six
		// lists null, so any later condition call throws NullPointerException.
		if ("SELECT".equals(actionType.toUpperCase())) {
			this.mgrName = mgrName;
			this.name = name;
			// SELECT defaults are empty ORDER BY and GROUP BY text and "F" for fetch link and
			// distinct; the INSERT and DELETE option fields stay null.
			this.orderBy = "";
			this.groupBy = "";
			fetchLink = "F";
			this.useDistinct = "F";
			// Each branch creates all six lists empty, so getConditionSize starts at 0 and the row
			// indexes stay aligned.
			this.levelList = new ArrayList();
			this.conjList = new ArrayList();
			this.leftList = new ArrayList();
			this.opList = new ArrayList();
			this.rightList = new ArrayList();
			this.isNegativeList = new ArrayList();
		} else if ("INSERT".equals(actionType.toUpperCase())) {
			this.mgrName = mgrName;
			this.name = name;
			// INSERT defaults are no auto-increment, no column and option "DEFAULT:1"; the
			// Properties constructor falls back to the same option default.
			this.autoIncrease = "F";
			this.autoIncreaseColumn="";
			this.autoIncreaseOption = "DEFAULT:1";
			this.levelList = new ArrayList();
			this.conjList = new ArrayList();
			this.leftList = new ArrayList();
			this.opList = new ArrayList();
			this.rightList = new ArrayList();
			this.isNegativeList = new ArrayList();
		} else if ("UPDATE".equals(actionType.toUpperCase())) {
			this.mgrName = mgrName;
			this.name = name;
			this.levelList = new ArrayList();
			this.conjList = new ArrayList();
			this.leftList = new ArrayList();
			this.opList = new ArrayList();
			this.rightList = new ArrayList();
			this.isNegativeList = new ArrayList();
		} else if ("DELETE".equals(actionType.toUpperCase())) {
			this.mgrName = mgrName;
			this.name = name;
			// DELETE is the only type that sets fetchDelete; for the other types it stays null.
			this.fetchDelete = "F";			
			this.levelList = new ArrayList();
			this.conjList = new ArrayList();
			this.leftList = new ArrayList();
			this.opList = new ArrayList();
			this.rightList = new ArrayList();
			this.isNegativeList = new ArrayList();
		}
	

	}

	/**
	 * 설정파일에 기반한 생성자
	 *
	 * @param name
	 *            액션 이름
	 * @param mgrName
	 *            어떤 매니저에 대한 액션인가
	 * @param prop
	 *            매니저별 액션 설정(managers.[managerName].actions.[actionName].xxx)
	 */
	public ActionDef(String name, String mgrName, Properties prop) {
		
		// A missing actiontype key defaults to SELECT, so an action defined only by condition keys
		// is read as a SELECT.
		this.actionType = prop.getProperty("managers." + mgrName + ".actions."
				+ name + ".actiontype", "SELECT");		
		
		// The type is matched in any case. A type matching none of them leaves every field except
		// actionType null, including the condition lists.
		if("SELECT".equals(actionType.toUpperCase())){			
			this.mgrName = mgrName;
			this.name = name;
			// Unlike the other constructor, orderby, groupby, fetchlink and usedistinct get no
			// fallback. A missing key leaves the field null, because getProperty without a default
			// returns null, so callers see null rather than "" or "F".
			this.orderBy = prop.getProperty("managers." + mgrName + ".actions."
				+ name + ".orderby");
			this.groupBy = prop.getProperty("managers." + mgrName + ".actions."
				+ name + ".groupby");
			this.fetchLink = prop.getProperty("managers." + mgrName + ".actions."
				+ name + ".fetchlink");
			
			this.useDistinct = prop.getProperty("managers." + mgrName + ".actions."
				+ name + ".usedistinct");
			
			// Each condition key holds a comma-separated string split by StringUtil.toList, and
			// entry i of every key forms row i. For example, level "1,1" with left "A,B" gives two
			// rows; getConditionSize counts only the level entries.
			this.levelList = StringUtil.toList(prop.getProperty("managers."
				+ mgrName + ".actions." + name + ".level"), ",");
			
			this.conjList = StringUtil.toList(prop.getProperty("managers."
				+ mgrName + ".actions." + name + ".conj"), ",");
			
			this.leftList = StringUtil.toList(prop.getProperty("managers."
				+ mgrName + ".actions." + name + ".left"), ",");
			
			this.opList = StringUtil.toList(prop.getProperty("managers."
				+ mgrName + ".actions." + name + ".op"), ",");
			
			this.rightList = StringUtil.toList(prop.getProperty("managers."
				+ mgrName + ".actions." + name + ".right"), ",");
			
			this.isNegativeList = StringUtil.toList(prop
				.getProperty("managers." + mgrName + ".actions." + name
						+ ".isnegative"), ",");
		}else if("INSERT".equals(actionType.toUpperCase())){
			this.mgrName = mgrName;
			this.name = name;
			// autoincrease and autoincreasecolumn have no default here and are null when absent;
			// only autoincreaseoption falls back to "DEFAULT:1".
			this.autoIncrease = prop.getProperty("managers." + mgrName + ".actions."
				+ name + ".autoincrease");
			
			this.autoIncreaseColumn = prop.getProperty("managers." + mgrName + ".actions."
				+ name + ".autoincreasecolumn");
			
			this.autoIncreaseOption = prop.getProperty("managers." + mgrName + ".actions."
				+ name + ".autoincreaseoption", "DEFAULT:1");
						
			// INSERT conditions are never read from Properties; the lists start empty.
			this.levelList = new ArrayList();
			this.conjList = new ArrayList();
			this.leftList = new ArrayList();
			this.opList = new ArrayList();
			this.rightList = new ArrayList();
			this.isNegativeList = new ArrayList();
		}else if("UPDATE".equals(actionType.toUpperCase())){
			this.mgrName = mgrName;
			this.name = name;
			
			// UPDATE reads only the condition lists; orderBy, fetchLink and the INSERT fields stay
			// null.
			this.levelList = StringUtil.toList(prop.getProperty("managers."
					+ mgrName + ".actions." + name + ".level"), ",");
				
			this.conjList = StringUtil.toList(prop.getProperty("managers."
					+ mgrName + ".actions." + name + ".conj"), ",");
				
			this.leftList = StringUtil.toList(prop.getProperty("managers."
					+ mgrName + ".actions." + name + ".left"), ",");
				
			this.opList = StringUtil.toList(prop.getProperty("managers."
					+ mgrName + ".actions." + name + ".op"), ",");
				
			this.rightList = StringUtil.toList(prop.getProperty("managers."
					+ mgrName + ".actions." + name + ".right"), ",");
				
			this.isNegativeList = StringUtil.toList(prop
					.getProperty("managers." + mgrName + ".actions." + name
							+ ".isnegative"), ",");
		}else if("DELETE".equals(actionType.toUpperCase())){
			this.mgrName = mgrName;
			this.name = name;			
					
			// fetchdelete has no default here, so a missing key leaves it null instead of "F".
			this.fetchDelete = prop.getProperty("managers." + mgrName + ".actions."
				+ name + ".fetchdelete");
			
			this.levelList = StringUtil.toList(prop.getProperty("managers."
					+ mgrName + ".actions." + name + ".level"), ",");
			
			this.conjList = StringUtil.toList(prop.getProperty("managers."
					+ mgrName + ".actions." + name + ".conj"), ",");
				
			this.leftList = StringUtil.toList(prop.getProperty("managers."
					+ mgrName + ".actions." + name + ".left"), ",");
				
			this.opList = StringUtil.toList(prop.getProperty("managers."
					+ mgrName + ".actions." + name + ".op"), ",");
			
			this.rightList = StringUtil.toList(prop.getProperty("managers."
					+ mgrName + ".actions." + name + ".right"), ",");
				
			this.isNegativeList = StringUtil.toList(prop
					.getProperty("managers." + mgrName + ".actions." + name
							+ ".isnegative"), ",");		
		}
	}

	/**
	 * 해당 계산에 대해 한 "행"(Line)을 지정한 위치에 추가한다.
	 * 
	 * @param rowNum
	 * @param level
	 * @param conj
	 * @param left
	 * @param op
	 * @param right
	 * @param isNegative
	 */
	public void addCondition(int rowNum, String level, String conj,
			String left, String op, String right, String isNegative) {
		// Inserts at rowNum in all six lists so that later rows shift together. rowNum must lie in
		// 0..size, or List.add throws IndexOutOfBoundsException.
		levelList.add(rowNum, level);
		conjList.add(rowNum, conj);
		leftList.add(rowNum, left);
		opList.add(rowNum, op);
		rightList.add(rowNum, right);
		isNegativeList.add(rowNum, isNegative);
	}

	/**
	 * 해당 계산의 끝에 한 "행"(Line)을 추가한다.
	 * 
	 * @see #addCondition(int, String, String, String, String, String, String)
	 */
	public void addCondition(String level, String conj, String left, String op,
			String right, String isNegative) {
		// Appends one row to each list; with aligned lists, the new row's index is the previous
		// getConditionSize().
		levelList.add(level);
		conjList.add(conj);
		leftList.add(left);
		opList.add(op);
		rightList.add(right);
		isNegativeList.add(isNegative);
	}

	/** 해당 계산에 포함된 N번째 Line을 반환한다. */
	public Map getCondition(int rowNum) {
		Map map = new HashMap();

		// Pads a missing entry with "" so that the returned map always has all six keys. This
		// works only when rowNum equals that list's size: with size 2, rowNum 2 adds index 2,
		// while a larger rowNum makes add throw IndexOutOfBoundsException. The padding is stored,
		// so reading one past the end grows the table and getConditionSize.
		if (levelList.size() <= rowNum) levelList.add(rowNum, "");
		if (conjList.size() <= rowNum) conjList.add(rowNum, "");
		if (leftList.size() <= rowNum) leftList.add(rowNum, "");
		if (opList.size() <= rowNum) opList.add(rowNum, "");
		if (rightList.size() <= rowNum) rightList.add(rowNum, "");
		if (isNegativeList.size() <= rowNum) isNegativeList.add(rowNum, "");

		// The map keys are lowercase, and "isnegative" matches the property suffix the constructor
		// reads.
		map.put("level", levelList.get(rowNum));
		map.put("conj", conjList.get(rowNum));
		map.put("left", leftList.get(rowNum));
		map.put("op", opList.get(rowNum));
		map.put("right", rightList.get(rowNum));
		map.put("isnegative", isNegativeList.get(rowNum));

		return map;
	}

	/** 해당 계산에 포함된 N번째 Line을 삭제한다. */
	public void removeCondition(int rowNum) {
		// Removes index rowNum from every list so that later rows shift down together; an index
		// outside 0..size-1 throws IndexOutOfBoundsException.
		levelList.remove(rowNum);
		conjList.remove(rowNum);
		leftList.remove(rowNum);
		opList.remove(rowNum);
		rightList.remove(rowNum);
		isNegativeList.remove(rowNum);
	}

	/** 해당 계산에 포함된 Line 수 */
	public int getConditionSize() {
		// Counts levelList only; the other five lists are taken to be the same length.
		return levelList.size();
	}

	public String getName() {
		return name;
	}

	public String getManagerName() {
		return mgrName;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public String getGroupBy() {
		return groupBy;
	}

	public String getFetchLink() {
		return fetchLink;
	}

	public String getUseDistinct() {
		return useDistinct;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setManagerName(String mgrName) {
		this.mgrName = mgrName;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public void setGroupBy(String groupBy) {
		this.groupBy = groupBy;
	}

	public void setFetchLink(String fetchLink) {
		this.fetchLink = fetchLink;
	}

	public void setUseDistinct(String useDistinct) {
		this.useDistinct = useDistinct;
	}

	public String getActionType() {
		return actionType;
	}
	
	public String getAutoIncrease(){	
		return autoIncrease;
	}
	
	public String getAutoIncreaseColumn(){		
		return autoIncreaseColumn;
	}
	
	public String getAutoIncreaseOption(){
		return autoIncreaseOption;
	}

	public String getFetchDelete() {
		return fetchDelete;
	}

	/** 해당 쿼리문에 대한 Javasource 예제 코드를 추출한다. */
	public String getJavaSampleCode(Map ruleMap, int sampleCodeType) {

		// SELECT 예제 코드만 지원한다.
		if (sampleCodeType == SELECT_MULTIPLE_CODE) {
			// Only the two SELECT codes produce output, and every other code falls through to the
			// ORMapException below. The action's own actionType is not checked here.
			return getJavaSelectMultipleCode(ruleMap);
		} else if (sampleCodeType == SELECT_SINGLE_CODE) {
			return getJavaSelectSingleCode(ruleMap);
		}
		throw new ORMapException("알수 없는 샘플 코드 타입입니다 : "
				+ sampleCodeType);
	}

	/** 해당 쿼리문에 대한 Javasource 예제 코드를 추출한다. */
	public String getJavaSelectMultipleCode(Map ruleMap) {
		// Looks up the owning manager's definition by mgrName; the result is used without a null
		// check for its name and class name in the generated text.
		ManagerDef mgr = ManagerPool.getInstance().getDef()
				.getManagerDef(this.mgrName);
		String ret = "\t/**\r\n" + "\t * 여러 개의 오브젝트를 List로 가져오는 샘플 코드\r\n"
				+ "\t */\r\n" + "\tpublic void printMultiple() {\r\n";
		ret += "\t\tConnection conn = null;\r\n"
				+ "\t\tManager mgr = null;\r\n\r\n" + "\t\ttry {\r\n";

		// The connection pool name "ormapadmin" is fixed in the generated text rather than taken
		// from the manager.
		ret += "\t\t\tconn = ConnectionPool.getConnection(\""
				+ "ormapadmin" + "\", this);\r\n"
				+ "\t\t\tmgr = ManagerPool.getManager(\"" + mgr.getName()
				+ "\", conn, this);\r\n\r\n";

		// rule 설정
		ret += "\t\t\t /* 변환 규칙이 들어있는 ruleMap 설정 */\r\n"
				+ "\t\t\tMap ruleMap = new HashMap();\r\n";
		// Each entry becomes one ruleMap.put line. The key is quoted, but the value's toString is
		// pasted as-is, so values must already be Java expression text: key id with value "7"
		// yields ruleMap.put("id", 7);. The lines follow the map's iteration order.
		for (Iterator i = ruleMap.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			ret += "\t\t\truleMap.put(\"" + entry.getKey() + "\", "
					+ entry.getValue() + ");\r\n";
		}

		// The fixed paging values 1 and 10 appear in the sample and do not come from the action.
		ret += "\r\n\t\t\t /* 페이지 번호와 페이지당 개수 */\r\n"
				+ "\t\t\tint pageNo = 1;\r\n" + "\t\t\tint pageSize = 10;\r\n\r\n";

		// get objects
		ret += "\t\t\t/* 여러 개의 " + mgr.getClassName()
				+ " 인스턴스를 List로 저장 */\r\n";
		// The list variable is named after the manager, so a manager named item gives itemList.
		ret += "\t\t\tList " + mgr.getName() + "List = mgr.getAction(\""
				+ this.getName() + "\").getMultiple(ruleMap, pageNo, pageSize);\r\n\r\n";

		// print the result
		ret += "\t\t\t/* 결과 출력 */\r\n" + "\t\t\tSystem.out.println("
				+ mgr.getName() + "List);\r\n";

		// finally
		ret += "\t\t} catch (SQLException e) {\r\n"
				+ "\t\t\te.printStackTrace();\r\n"
				+ "\t\t\tthrow new com.fendetra.ormap.ORMapException(e);\r\n";
		// The generated finally block frees both the connection and the manager whether or not the
		// query failed.
		ret += "\t\t} finally {\r\n" + "\t\t\tConnectionPool.freeConnection(\""
				+ "ormapadmin"
				+ "\", conn, this);\r\n" + "\t\t\tManagerPool.freeManager(mgr, this);\r\n";
		ret += "\t\t}\r\n" + "\t}";
		return ret;
	}

	/** 해당 쿼리문에 대한 Javasource 예제 코드를 추출한다. */
	public String getJavaSelectSingleCode(Map ruleMap) {
		// Uses the same lookup, preamble and ruleMap lines as the multiple version; only the fetch
		// and print lines differ.
		ManagerDef mgr = ManagerPool.getInstance().getDef()
				.getManagerDef(this.mgrName);
		String ret = "\t/**\r\n" + "\t * 하나의 오브젝트를 가져오는 샘플 코드\r\n"
				+ "\t */\r\n" + "\tpublic void printSingle() {\r\n";
		ret += "\t\tConnection conn = null;\r\n"
				+ "\t\tManager mgr = null;\r\n\r\n" + "\t\ttry {\r\n";

		ret += "\t\t\tconn = ConnectionPool.getConnection(\""
				+ "ormapadmin" + "\", this);\r\n"
				+ "\t\t\tmgr = ManagerPool.getManager(\"" + mgr.getName()
				+ "\", conn, this);\r\n\r\n";

		// rule 설정
		ret += "\t\t\t /* 변환 규칙이 들어있는 ruleMap 설정 */\r\n"
				+ "\t\t\tMap ruleMap = new HashMap();\r\n";
		for (Iterator i = ruleMap.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			ret += "\t\t\truleMap.put(\"" + entry.getKey() + "\", "
					+ entry.getValue() + ");\r\n";
		}

		// get objects
		ret += "\r\n\t\t\t /* " + mgr.getClassName()
				+ " 인스턴스를 저장 */\r\n";
		// Casts the getSingle result to the manager's class name, so that class name appears in
		// both the declaration and the cast.
		ret += "\t\t\t" + mgr.getClassName() + " obj = ("
				+ mgr.getClassName() + ") mgr.getAction(\"" + this.getName()
				+ "\").getSingle(ruleMap);\r\n\r\n";

		// print the result
		ret += "\t\t\t/* 결과 출력 */\r\n"
				+ "\t\t\tSystem.out.println(obj);\r\n";

		// finally
		ret += "\t\t} catch (SQLException e) {\r\n"
				+ "\t\t\te.printStackTrace();\r\n"
				+ "\t\t\tthrow new com.fendetra.ormap.ORMapException(e);\r\n";
		ret += "\t\t} finally {\r\n" + "\t\t\tConnectionPool.freeConnection(\""
				+ "ormapadmin"
				+ "\", conn, this);\r\n" + "\t\t\tManagerPool.freeManager(mgr, this);\r\n";
		ret += "\t\t}\r\n" + "\t}";
		return ret;
	}
}
