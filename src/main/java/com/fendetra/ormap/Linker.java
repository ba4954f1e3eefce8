/*
 * Describes one link between two managers, parsed from colon-separated pair strings whose left and
 * right halves belong to the two ends; the constructor reads the halves that fit the side the
 * linker manager sits on. populate() fills a model object's linked property: it reads the link's
 * dynamic variables through the model's getters, runs the link action on the given manager, and
 * passes the result to the model's setter by reflection. The get*Code methods emit Java source
 * text for the field, getter and setter a model class would declare for the link. Construction
 * borrows a manager from ManagerPool only to read its class name and frees it again.
 */
package com.fendetra.ormap;

import com.fendetra.util.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manager 연결 정보
 */
public class Linker {
	
	/**
	 * populate() handles ONE_TYPE as one object;
	 * any other type is handled like MANY_TYPE.
	 */
	public final static int MANY_TYPE = 50;
	public final static int ONE_TYPE  = 51;

	/**
	 * Package-private fields, assigned only in the constructor.
	 */
	String name;
	String linkerMgrName;
	String linkedMgrName;
	int    type;
	String linkAction;
	String[] dynVarNames;
	String[] dynVarValues;
	String className;
	String varName;
	
	/**
	 * Class object of Linker shared by all instances, filled on the first construction and passed
	 * to ManagerPool as the class argument of getManager and freeManager.
	 */
	static Class linkerClassCache;

	/**
	 * Create new Linker Class
	 */
	public Linker(
		String linkerMgr,
		String mgrStr, 
		String typeStr,
		String linkActionStr,
		String dynVarNameStr,
		String dynVarValueStr,
		String varNameStr) {
		
		// For mgrStr "order:item" and linkerMgr "order", the first branch runs and the linked
		// manager is "item"; with linkerMgr "item", the second branch runs and the linked manager
		// is "order".
		String leftMgr  = StringUtil.before(mgrStr, ":");
		String rightMgr = StringUtil.after(mgrStr, ":");
		
		if (linkerMgr.equals(leftMgr)) {
			this.linkerMgrName   = linkerMgr;
			this.linkedMgrName   = rightMgr;
			// Only the text "1" yields ONE_TYPE; any other text, including an empty half, yields
			// MANY_TYPE. In this branch the type, action and dynamic variables come from the right
			// half after ':', while varName comes from the left half.
			this.type            = ("1".equals(StringUtil.after(typeStr, ":"))) ? Linker.ONE_TYPE : Linker.MANY_TYPE;
			this.linkAction      = StringUtil.after(linkActionStr, ":");
			List dynVarNamesList = StringUtil.toList(StringUtil.after(dynVarNameStr, ":"), " ,");
			
			// Names and values are split separately with the same delimiter string, and getRuleMap
			// pairs them by index.
			this.dynVarNames  = (String[]) dynVarNamesList.toArray(new String[dynVarNamesList.size()]);
			
			List dynVarValuesList  =  StringUtil.toList(StringUtil.after(dynVarValueStr, ":"), " ,");
			
			this.dynVarValues	   = (String[]) dynVarValuesList.toArray(new String[dynVarValuesList.size()]);
			this.varName         = StringUtil.before(varNameStr, ":");
			
			Class linkerClass = linkerClassCache;
			if (linkerClass == null) {
				try {
					linkerClass = Class.forName("com.fendetra.ormap.Linker");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				
				linkerClassCache = linkerClass;
			}
			
			// The manager is obtained only to read its class name and is handed back to the pool
			// below with the same class argument.
			Manager linkerMgrInstance =
				ManagerPool.getManager(this.linkedMgrName, null, linkerClass);
			this.className = linkerMgrInstance.getClassName();

			Class freeClass = linkerClassCache;
			if (freeClass == null) {
				try {
					freeClass = Class.forName("com.fendetra.ormap.Linker");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				
				linkerClassCache = freeClass;
			}
			
			ManagerPool.freeManager(linkerMgrInstance, freeClass);
			

		} else if (linkerMgr.equals(rightMgr)) {
			this.linkerMgrName   = linkerMgr;
			this.linkedMgrName   = leftMgr;
			// Mirror of the first branch: type, action and dynamic variables come from the left
			// half before ':', and varName from the right half after it.
			this.type            = ("1".equals(StringUtil.before(typeStr, ":"))) ? Linker.ONE_TYPE : Linker.MANY_TYPE;
			this.linkAction      = StringUtil.before(linkActionStr, ":");
			List dynVarNamesList =  StringUtil.toList(StringUtil.before(dynVarNameStr, ":"), " ,");
			
			this.dynVarNames     = (String[]) dynVarNamesList.toArray(new String[dynVarNamesList.size()]);
			
			List dynVarValuesList = StringUtil.toList(StringUtil.before(dynVarValueStr, ":"), " ,");
			
			this.dynVarValues	   = (String[]) dynVarValuesList.toArray(new String[dynVarValuesList.size()]);
			this.varName         = StringUtil.after(varNameStr, ":");

			Class linkerClass = linkerClassCache;
			if (linkerClass == null) {
				try {
					linkerClass = Class.forName("com.fendetra.ormap.Linker");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				
				linkerClassCache = linkerClass;
			}
			
			Manager linkerMgrInstance = 
				ManagerPool.getManager(this.linkedMgrName, null, linkerClass);
			this.className = linkerMgrInstance.getClassName();
			
			Class freeClass = linkerClassCache;
			if (freeClass == null) {
				try {
					freeClass = Class.forName("com.fendetra.ormap.Linker");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				
				linkerClassCache = freeClass;
			}

			ManagerPool.freeManager(linkerMgrInstance, freeClass);
		}
		
		// If linkerMgr matches neither half, no other field is set: the name ends in "->null", and
		// type stays 0, which populate() treats like MANY_TYPE.
		this.name = linkerMgr + "->" + this.linkedMgrName;
	}
	
	
	/**
	 * Return linker name
	 */
	public String getName() {
		return name;
	}

	
	/**
	 * Return linked manager name
	 */
	public String getLinkedManagerName() {
		return linkedMgrName;
	}


	/**
	 * Return linker type
	 */
	public int getType() {
		return type;
	}


	/**
	 * Return linker action name
	 */
	public String getLinkAction() {
		return linkAction;
	}


	/**
	 * Return linker dynamic variable name
	 */
	public String[] getDynamicVarNames() {
		return dynVarNames;
	}
	
	
	/**
	 * Return linker dynamic variable value
	 */
	public String[] getDynamicVarValues() {
		return dynVarValues;
	}

	
	private String getClassName() {
		// Class name of the linked manager, read once during construction.
		return className;
	}

	
	/**
	 * Return linker variable name
	 */
	public String getVarName() {
		return varName;
	}
	
	
	/**
	 * 연결된 매니저의 링크 액션을 실행해서 그 결과를 modelObj의 링커 변수에 설정한다.
	 */
	public Object populate(Manager mgr, Object modelObj) throws SQLException {
		// The setter is looked up by exact parameter type: the linked manager's class for
		// ONE_TYPE, and java.util.List otherwise. varName 'cash' gives setCash, and an empty
		// varName throws from charAt before any lookup.
		try {
			/* 링커의 동적 변수 값은 modelObj의 getter로 읽어서 RULE 맵에 넣는다. */
			if (getType() == Linker.ONE_TYPE) { // 1 (ONE_TYPE) 1:1 관계
				String varName = getVarName(); // linker에 정의된 객체 변수명, (예)model
				String upperCasedVarName = new StringBuffer()
				.append(Character.toUpperCase(varName.charAt(0))).append(varName.substring(1)).toString();
				String methodName = new StringBuffer().append("set").append(upperCasedVarName).toString();
				Class[] argTypes = new Class[1];
				argTypes[0] = Class.forName(mgr.getClassName());

				Method setMethod = modelObj.getClass().getMethod(methodName, argTypes);
				// The rule map is built from the model's getters before the action runs, so a
				// missing getter ends populate() with NoSuchMethodException wrapped in
				// ORMapException.
				Map ruleMap = this.getRuleMap(modelObj);

				Object[] argValues = new Object[1];
				/* 자식은 리스트가 아닌 하나이므로 getSingle을 호출한다. */
				argValues[0] = mgr.getAction(getLinkAction()).getSingle(ruleMap);
				setMethod.invoke(modelObj, argValues);
			
			} else { // 50 (MANY_TYPE) 1:N 관계
				String varName = getVarName(); // linker에 정의된 객체 변수명, (예)cash
				String upperCasedVarName = new StringBuffer()
					.append(Character.toUpperCase(varName.charAt(0))).append(varName.substring(1)).toString();
				String methodName = new StringBuffer().append("set").append(upperCasedVarName).toString();
				Class[] argTypes = new Class[1];
				argTypes[0] = Class.forName("java.util.List");

				Method setMethod = modelObj.getClass().getMethod(methodName, argTypes);
				Map ruleMap = this.getRuleMap(modelObj);

				Object[] argValues = new Object[1];

				argValues[0] = mgr.getAction(getLinkAction()).getMultiple(ruleMap, 0, 0);
				setMethod.invoke(modelObj, argValues);
				
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new ORMapException(e);
		} catch (InvocationTargetException e)  {
			/* 실제 원인 예외를 감싸서 던진다. */
			e.printStackTrace();
			System.err.println("--- cause exception stack trace ---");
			e.getTargetException().printStackTrace();
			// Wraps the exception thrown inside the reflected getter or setter rather than the
			// reflection wrapper itself.
			throw new ORMapException((Exception) e.getTargetException());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			throw new ORMapException(e);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new ORMapException(e);
		}
		// Returns the same object it received, now holding the linked value.
		return modelObj;
	}

	//modelObj 의 멤버변수인 dynVarValue 정보를 얻어서 Rule 맵에 추가한다.
	private Map getRuleMap(Object modelObj) 
		throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		Map ruleMap = new HashMap();

		// The loop is bounded by dynVarNames, so dynVarValues must be at least as long. For
		// example, name '@userId' with value 'id' calls getId() and stores the result under
		// '@userId', the key the action's conditions look up.
		for (int i = 0; i < dynVarNames.length; i++) {

			String varName = dynVarValues[i];
			String upperCasedVarName = new StringBuffer()
				.append(Character.toUpperCase(varName.charAt(0)))
				.append(varName.substring(1))
				.toString();
			String methodName = new StringBuffer().append("get").append(upperCasedVarName).toString();

			Method getMethod = modelObj.getClass().getMethod(methodName);
			Object actualValue = getMethod.invoke(modelObj);
			// Keys are the dynamic variable names as parsed; a repeated name keeps the value of
			// its last occurrence.
			ruleMap.put(dynVarNames[i], actualValue);
		}

		return ruleMap;
	}

	public String getVarDefinitionCode() {
		// For varName "cash" with MANY_TYPE this gives "\tpublic java.util.List cash;"; with
		// ONE_TYPE the linked manager's class name is used as the type.
		if (this.type == Linker.ONE_TYPE) {
			String varTypeStr = className;
			return new StringBuffer().append("\tpublic ").append(varTypeStr).append(" ").append(this.varName)
				.append(";").toString();
		} else {
			String varTypeStr = "java.util.List";
			return new StringBuffer().append("\tpublic ").append(varTypeStr).append(" ").append(this.varName)
				.append(";").toString();
		}
	}

	public String getGetMethodCode() {
		StringBuffer strBuffer = new StringBuffer();
		String upperCasedVarName, varTypeStr;
		// For varName "cash" with MANY_TYPE the result is a Javadoc comment followed by "public
		// java.util.List getCash() { return cash; }", with tabs and CRLF line breaks.
		if (this.type == Linker.ONE_TYPE) {
			upperCasedVarName = new StringBuffer().append(Character.toUpperCase(varName.charAt(0))).append(
				varName.substring(1)).toString();
			varTypeStr = className;

			strBuffer.append("\t/**\r\n\t * 멤버 변수 ").append(this.varName).append(" 의 값을 반환한다.\r\n\t */\r\n");
			strBuffer.append("\tpublic ").append(varTypeStr).append(" get").append(upperCasedVarName).append("() {\r\n\t\treturn ")
				.append(this.varName).append(";\r\n\t}");
		} else {
			upperCasedVarName = new StringBuffer().append(Character.toUpperCase(varName.charAt(0))).append(
				varName.substring(1)).toString();
			varTypeStr = "java.util.List";
			strBuffer.append("\t/**\r\n\t * 멤버 변수 ").append(this.varName).append(" 의 값을 반환한다.\r\n\t */\r\n");
			strBuffer.append("\tpublic ").append(varTypeStr).append(" get").append(upperCasedVarName).append("() {\r\n\t\treturn ")
				.append(this.varName).append(";\r\n\t}");
		}
		return strBuffer.toString();
	}

	public String getSetMethodCode() {
		StringBuffer strBuffer = new StringBuffer();
		String upperCasedVarName, varTypeStr;
		// For varName "cash" with MANY_TYPE the result is a Javadoc comment followed by "public
		// void setCash(java.util.List cash) { this.cash = cash; }", the same signature populate()
		// looks up by reflection.
		if (this.type == Linker.ONE_TYPE) {
			upperCasedVarName = new StringBuffer().append(Character.toUpperCase(varName.charAt(0))).append(
				varName.substring(1)).toString();
			varTypeStr = className;

			strBuffer.append("\t/**\r\n\t * 멤버 변수 ").append(this.varName).append(" 의 값을 설정한다.\r\n\t */\r\n");
			strBuffer.append("\tpublic void set").append(upperCasedVarName)
				.append(new StringBuffer().append("(").append(varTypeStr).append(" ").append(this.varName).append(
					") {\r\n\t\tthis.").toString()).append(this.varName).append(" = ").append(this.varName).append(
				";\r\n\t}");
		} else {
			upperCasedVarName = new StringBuffer().append(Character.toUpperCase(varName.charAt(0))).append(
				varName.substring(1)).toString();
			varTypeStr = "java.util.List";
			strBuffer.append("\t/**\r\n\t * 멤버 변수 ").append(this.varName).append(" 의 값을 설정한다.\r\n\t */\r\n");

			strBuffer.append("\tpublic void set").append(upperCasedVarName)
				.append(new StringBuffer().append("(").append(varTypeStr).append(" ").append(this.varName).append(
					") {\r\n\t\tthis.").toString()).append(this.varName).append(" = ").append(this.varName).append(
				";\r\n\t}");
		}
		return strBuffer.toString();
	}

}
