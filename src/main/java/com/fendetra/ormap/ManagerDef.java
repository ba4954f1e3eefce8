package com.fendetra.ormap;

import com.fendetra.util.StringUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Manager 를 정의하는 데 필요한 정보를 담고 있으며 해당 매니저의 생성소스 코드를 리턴하는 기능을 제공합니다.
 */
public class ManagerDef {

	/**
	 * Manager 의 이름(Pool 의 이름)
	 */
	public String name;
	
	/**
	 * Manager 가 참조하는 테이블 명
	 */
	public String refTables;
	
	/**
	 * 생성될 자바 클래스의 명칭
	 */
	public String className;
	
	/**
	 * Table Field 명
	 */
	public List tableNameList;
	
	/**
	 * Column Field 명
	 */
	public List columnNameList;
	
	/**
	 * Variable Field 명
	 */
	public List varNameList;
	
	/**
	 * Variable Type Field 명
	 */
	public List varTypeList;
	
	/**
	 * This is initialized here as well as in the first constructor because the Properties
	 * constructor never assigns it, yet it calls addActionDef on it.
	 */
	public List actionDefList = new ArrayList();
	
	/**
	 * 이름 외에는 아무 정보도 설정하지 않으며 모든 필드를 새로 만듭니다.
	 * 
	 * @param name 매니저 명
	 */
	public ManagerDef(String name) {
		this.name = name;
		this.refTables = "";
		this.className = "";
		tableNameList = new ArrayList();
		columnNameList = new ArrayList();
		varNameList = new ArrayList();
		varTypeList = new ArrayList();
		actionDefList = new ArrayList();
	}
	
	/**
	 * Properties 객체로부터 매니저 정보를 구성합니다.
	 * 
	 * @param name 매니저 명
	 * @param props 매니저의 정보를 담고 있는 Properties 객체
	 */
	public ManagerDef(String name, Properties props) {
		this.name = name;
		// Properties.getProperty returns null for an absent key, so refTables and className stay
		// null unless the .reftable and .class keys exist.
		refTables = props.getProperty("managers." + name + ".reftable");
		className = props.getProperty("managers." + name + ".class");
		// These four lists are parallel: entry i of each describes one field. The comma-separated
		// values must therefore have equal counts in the same order.
		tableNameList = StringUtil.toList(props.getProperty("managers." + name + ".tablename"), ",");
		columnNameList = StringUtil.toList(props.getProperty("managers." + name + ".columnname"), ",");
		varNameList = StringUtil.toList(props.getProperty("managers." + name + ".varname"), ",");
		varTypeList = StringUtil.toList(props.getProperty("managers." + name + ".vartype"), ",");
		
		List actionNames = new ArrayList();
		Enumeration e = props.propertyNames();
		while (e.hasMoreElements()) {
			String propName = (String) e.nextElement();
			
			String prefix = "managers." + name + ".actions.";
			if (propName.startsWith(prefix)) {
				// The action name is the key segment between the prefix and the next dot. For
				// example, managers.user.actions.insert.sql under manager user gives insert. Such
				// keys need at least one more dot-separated segment after the action name.
				String actionName = propName.substring(prefix.length(), propName.indexOf(".", prefix.length())); 
				// One action normally has several keys, so each name is kept once. Action order
				// follows the Properties enumeration order, not the order of the file.
				if (! actionNames.contains(actionName)) {
					actionNames.add(actionName);
				}
			}
		}
		
		for (int i = 0; i < actionNames.size(); i++) {
			String actionName = (String) actionNames.get(i);
			addActionDef(new ActionDef(actionName, name, props));
		}
	}
	
	
	/**
	 * 하나의 필드 매핑 정보를 추가합니다.
	 * 
	 * @param index  추가하고자 하는 필드 매핑 정보의 위치 인덱스(맨 위엣것은 0이 됨)
	 * @param tableName  테이블명
	 * @param columnName  데이타베이스 컬럼명
	 * @param varName  변수명
	 * @param varType  변수의 타입
	 */
	public void addFieldMap(int index, String tableName, String columnName, String varName, String varType) {
		// Inserting at the same index in all four lists keeps them aligned. The index must be
		// between 0 and getFieldMapSize().
		tableNameList.add(index, tableName);
		columnNameList.add(index, columnName);
		varNameList.add(index, varName);
		varTypeList.add(index, varType);
	}
	
	/**
	 * 해당 인덱스의 필드 매핑 정보를 키-값쌍의 Map 형태로 구성하여 리턴합니다.
	 * 키는 tablename, columnname, varname, vartype 입니다.
	 * 
	 * @param index 조회하고자 하는 필드 매핑 정보의 위치 인덱스(맨 위가 0)
	 * 
	 * @return  해당 필드의 매핑 정보
	 */
	public Map getFieldMap(int index) {
		Map ret = new HashMap();
		ret.put("tablename", tableNameList.get(index));
		ret.put("columnname", columnNameList.get(index));
		ret.put("varname", varNameList.get(index));
		ret.put("vartype", varTypeList.get(index));
		
		return ret;
	}
	
	/**
	 * 해당 인덱스의 필드 매핑 정보를 삭제합니다.
	 * 
	 * @param index 삭제하고자 하는 필드 매핑 정보의 위치 인덱스(맨 위가 0)
	 */
	public void removeFieldMap(int index) {
		// Removing from every list at once preserves the alignment that getFieldMap relies on.
		tableNameList.remove(index);
		columnNameList.remove(index);
		varNameList.remove(index);
		varTypeList.remove(index);
	}
	
	/**
	 * 필드 매핑 정보의 크기를 리턴합니다.
	 * 
	 * @return  필드 매핑 정보의 크기
	 */
	public int getFieldMapSize() {
		// The size of the table list stands for all four lists, which holds only while they stay
		// aligned.
		return tableNameList.size();
	}
	
	
	/**
	 * 해당 인덱스의 액션 정의 정보를 리턴합니다.
	 * 
	 * @param index 액션 정보의 위치 인덱스
	 * 
	 * @return  액션 정의 정보 
	 */ 
	public ActionDef getActionDef(int index) {
		return (ActionDef) actionDefList.get(index);
	}
	
	/**
	 * 해당 이름의 액션 정의 정보를 리턴합니다.
	 * 
	 * @param actionName 액션 정보의 이름
	 * 
	 * @return  액션 정의 정보, 없으면 null 리턴
	 */ 
	public ActionDef getActionDef(String actionName) {
		for (int i = 0; i < actionDefList.size(); i++) {
			// The first action with a matching name wins. actionName must not be null, since
			// equals is called on it.
			if (actionName.equals(((ActionDef) actionDefList.get(i)).getName())) return (ActionDef) actionDefList.get(i);
		}
		
		return null;
	}
	
	/**
	 * 해당 이름의 액션 정의 정보를 삭제합니다.
	 * 
	 * @param actionName 액션 정보의 이름
	 */ 
	public void removeActionDef(String actionName) {
		int index = indexOfActionDef(actionName);
		// Only the first action with this name is removed.
		if (index > -1) removeActionDef(index);
	}
	
	/**
	 * 해당 이름의 액션 정의 정보의 Index 값을 리턴합니다.
	 * 
	 * @param actionName 액션 정보의 이름
	 * 
	 * @return 액션 정의 정보의 인덱스, 없으면 -1
	 */ 
	public int indexOfActionDef(String actionName) {
		for (int i = 0; i < actionDefList.size(); i++) {
			if (actionName.equals(((ActionDef) actionDefList.get(i)).getName())) return i;
		}
		
		return -1;
	}
	
	/**
	* 해당 인덱스에 액션 정의 정보를 추가합니다.
	* 
	* @param index 액션 정보를 추가할 위치 인덱스
	* @param actionDef 추가할 액션 정의 정보
	*/
	public void addActionDef(int index, ActionDef actionDef) {
		actionDefList.add(index, actionDef);
	}
	
	
	/**
	* 액션 정의 정보를 추가합니다.
	* 
	* @param actionDef 추가할 액션 정의 정보
	*/
	public void addActionDef(ActionDef actionDef) {
		actionDefList.add(actionDef);
	}
	
	/**
	 * 해당 인덱스의 액션 정의 정보를 삭제합니다.
	 * 
	 * @param index 액션 정보의 위치 인덱스
	 */ 
	public void removeActionDef(int index) {
		actionDefList.remove(index);
	}
	
	/**
	 * 액션 정의 정보의 크기를 리턴합니다.
	 * 
	 * @return 액션 정의 정보의 크기
	 */ 
	public int getActionDefSize() {
		return actionDefList.size();
	}
	
	/**
	 * Manager 의 이름을 리턴합니다.
	 * 
	 * @return  매니저의 이름
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Manager 가 사용하는 테이블명을 리턴합니다.
	 * 
	 * @return  매니저가 사용하는 테이블명들
	 */
	public String getRefTables() {
		return refTables;
	}
	
	/**
	 * 생성될 자바 클래스의 명칭을 리턴합니다.
	 * 
	 * @return  생성될 자바 클래스의 명칭
	 */
	public String getClassName() {
		return className;
	}
	
	/**
	 * Manager 의 이름을 설정합니다.
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Manager 가 사용하는 테이블명을 설정합니다.
	 * 
	 * @param refTables
	 */
	public void setRefTables(String refTables) {
		this.refTables = refTables;
	}
	
	/**
	 * 생성될 자바 클래스의 명칭을 설정합니다.
	 * 
	 * @param className
	 */
	public void setClassName(String className) {
		this.className = className;
	}
	
	 /**
     * Manager 에 대응하는 자바 클래스의 소스 코드를 생성하여 리턴합니다.
     * 
     * @return Bean 에 대한 자바 소스 코드 
     */
	 public String getJavaClassCode() {
	 	// The trimmed name is written back to the field, so the change outlasts this call.
	 	className = className.trim();
	 	
	 	String pkgStr = null; 
	 	String classStr = null; 
	 	
	 	// className 이 com.jwt.reg.Region 이면 pkgStr 은 com.jwt.reg 가 되고 classStr = Region 이 됨
	 	if (className.indexOf(".") != -1) {
	 		pkgStr = className.substring(0, className.lastIndexOf("."));
	 		classStr = className.substring(className.lastIndexOf(".") + 1, className.length());	
	 	} else {
	 		pkgStr = null; 
	 		classStr = className;
	 	}
	 	
	 	String codeStr = "";
	 	// A class name without a dot produces no package statement, which puts the generated class
	 	// in the default package.
	 	if (pkgStr != null) codeStr = "package " + pkgStr + ";\r\n\r\n"; 
	 	codeStr = codeStr + "import java.util.*;\r\n\r\n";
	 	codeStr = codeStr + "/**\r\n * " + classStr + "에 대한 설명\n */\r\n";
	 	codeStr = codeStr + "public class " + classStr + " implements java.io.Serializable {\r\n\r\n";
	 	
	 	// 필드 변수들을 private 변수로 선언합니다.
	 	for (int i = 0; i < getFieldMapSize(); i++) {
	 		Map fieldMap = this.getFieldMap(i);
	 		codeStr = codeStr + this.getVarDefinitionCode(fieldMap);
	 		codeStr = codeStr + "\r\n";
	 	}
	 	
	 	// 연관관계 변수는 링크의 변수는 private 변수로 선언합니다.
	 	LinkerPoolDef linkPoolDef = LinkerPool.getInstance().getDef();
	 	List linkerList = linkPoolDef.getRelatedLinkers(this.name);
	 	for (int i = 0; i < linkerList.size(); i++) {
	 		Map linker = (Map) linkerList.get(i);
	 		codeStr = codeStr + LinkerPoolDef.getVarDefinitionCode(this.name, linker);
	 		codeStr = codeStr + "\r\n";
	 	}	 	
	 	codeStr = codeStr + "\r\n";
	 	
	 	// 만들어진 모든 필드 변수에 대해서 getter 를 만들어 줍니다.
	 	for (int i = 0; i < getFieldMapSize(); i++) {
	 		Map fieldMap = this.getFieldMap(i);
	 		codeStr = codeStr + getGetMethodCode(fieldMap);
	 		codeStr = codeStr + "\r\n\r\n";
	 	}
	 	
	 	// 연관관계 변수는 링크의 변수는 메소드를 만들어 줍니다.
	 	for (int i = 0; i < linkerList.size(); i++) {
	 		Map linker = (Map) linkerList.get(i);
	 		codeStr = codeStr + LinkerPoolDef.getGetMethodCode(this.name, linker);
	 		codeStr = codeStr + "\r\n\r\n";
	 	}
	 	
	 	// 만들어진 모든 필드 변수에 대해서 setter 를 만들어 줍니다. 
	 	for (int i = 0; i < getFieldMapSize(); i++) {
	 		Map fieldMap = this.getFieldMap(i);
	 		codeStr = codeStr + getSetMethodCode(fieldMap);
	 		codeStr = codeStr + "\r\n\r\n";
	 	}
	 	
	 	// 연관관계 변수는 링크의 변수는 메소드를 만들어 줍니다.
	 	for (int i = 0; i < linkerList.size(); i++) {
	 		Map linker = (Map) linkerList.get(i);
	 		codeStr = codeStr + LinkerPoolDef.getSetMethodCode(this.name, linker);
	 		codeStr = codeStr + "\r\n\r\n";
	 	}	 	
	 	
	 	
	 	// toString 메소드를 만들어 줍니다.
	 	codeStr = codeStr + "\tpublic String toString() {\r\n\t\tString ret = \"[\";\r\n";
	 	for (int i = 0; i < getFieldMapSize(); i++) {
	 		Map fieldMap = this.getFieldMap(i);
	 		codeStr = codeStr + "\t\tret = ret + \"" + fieldMap.get("varname") + " = \" + " + fieldMap.get("varname");
	 		// The last field ends the statement only when no linker entry follows; otherwise a
	 		// separator is appended. With fields a and b and no linkers this emits ret = ret + "a
	 		// = " + a + ", "; and then ret = ret + "b = " + b;
	 		if (i == getFieldMapSize() - 1 && linkerList.size() <= 0) {
	 			codeStr = codeStr + ";\r\n";
	 		} else {
	 			codeStr = codeStr + " + \", \";\r\n";
	 		}
	 	}
	 	for (int i = 0; i < linkerList.size(); i++) {
	 		Map linker = (Map) linkerList.get(i);
	 		Map left = LinkerPoolDef.getLeftHandSide(linker);
	 		Map right = LinkerPoolDef.getRightHandSide(linker);
	 		String varName;
	 		
	 		// A linker has two sides. The variable belongs to the side that names this manager,
	 		// and any other case is taken as the right side.
	 		if (this.name.equals(left.get("manager"))) {
	 			varName = (String) left.get("varname");
	 		} else {
	 			varName = (String) right.get("varname");
	 		}
	 		
	 		codeStr = codeStr + "\t\tret = ret + \"" + varName + " = \" + " + varName;
	 		if (i != linkerList.size() - 1) {
	 			codeStr = codeStr + " + \", \";\r\n";
	 		} else {
	 			codeStr = codeStr + ";\r\n";
	 		}
	 	}
	 	
	 	codeStr = codeStr + "\t\treturn ret + \"]\";\r\n\t}\r\n";
	 	
	 	codeStr = codeStr + "}";
	 	
	 	return codeStr;
	 }
	
	/**
	 * 필드 매핑 정보를 가지고 해당 필드의 Getter 메소드 정의 코드를 리턴합니다.
	 * 
	 * @param fieldMap 해당 필드의 매핑 정보를 가지고 있는 키-값 쌍의 Map
	 * 
	 * @return 해당 정보를 가지고 만든 해당 필드의 Getter 메소드 정의 코드
	 */
	public static String getGetMethodCode(Map fieldMap) {
		String varName = (String) fieldMap.get("varname");
		// Only the first character is upper-cased, so userId becomes getUserId. An empty varname
		// makes charAt(0) throw.
		String upperCasedVarName = Character.toUpperCase(varName.charAt(0)) + varName.substring(1);
			
		// typeDisp and typeCode are read as parallel arrays: the position of the displayed vartype
		// in typeDisp selects the Java type from typeCode.
		String varTypeStr = FieldMap.typeCode[FieldMap.indexOf(FieldMap.typeDisp, (String) fieldMap.get("vartype"))];
		
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append("\t/**\r\n\t * 멤버 변수 " + varName + " 의 값을 반환한다.\r\n\t */\r\n");
		strBuffer.append("\tpublic " + varTypeStr + " get" + upperCasedVarName + "() {\r\n");
		
		strBuffer.append("\t\treturn " + varName + ";\r\n\t}");
			
		return strBuffer.toString();
	}
	
	/**
	 * 필드 매핑 정보를 가지고 해당 필드의 Setter 메소드 정의 코드를 리턴합니다.
	 * 
	 * @param fieldMap 해당 필드의 매핑 정보를 가지고 있는 키-값 쌍의 Map
	 * 
	 * @return 해당 정보를 가지고 만든 해당 필드의 Setter 메소드 정의 코드
	 */
	public static String getSetMethodCode(Map fieldMap) {
		String varName = (String) fieldMap.get("varname");
		String upperCasedVarName = Character.toUpperCase(varName.charAt(0)) + varName.substring(1);
			
		String varTypeStr = FieldMap.typeCode[FieldMap.indexOf(FieldMap.typeDisp, (String) fieldMap.get("vartype"))];
		
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append("\t/**\r\n\t * 멤버 변수 " + varName + " 의 값을 설정한다.\r\n\t */\r\n");
		strBuffer.append("\tpublic void set" + upperCasedVarName + "(" + varTypeStr + " " + varName + ") {\r\n");
		
		strBuffer.append("\t\tthis." + varName + " = " + varName + ";\r\n\t}");
			
		return strBuffer.toString();
	}
	
	/**
	 * 필드 매핑 정보를 가지고 해당 필드의 멤버 변수 정의 코드를 리턴합니다.
	 * 
	 * @param fieldMap 해당 필드의 매핑 정보를 가지고 있는 키-값 쌍의 Map
	 * 
	 * @return 해당 정보를 가지고 만든 해당 필드의 멤버 변수 정의 코드
	 */
	public static String getVarDefinitionCode(Map fieldMap) {
		String varName = (String) fieldMap.get("varname");
		String varTypeStr = FieldMap.typeCode[FieldMap.indexOf(FieldMap.typeDisp, (String) fieldMap.get("vartype"))];
			
		return "\tprivate " + varTypeStr + " " + varName + ";";
	}
}
