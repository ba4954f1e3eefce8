/*
 * Describes one mapping from a table column to a variable name plus an integer type code, and
 * turns that mapping into Java source text for a field declaration, a getter and a setter. The
 * three static arrays are parallel by index. The string constructor looks a display name up in
 * typeDisp and takes the code at the same index in typeValue. The code generators go the other
 * way, from typeValue to the type text in typeCode. equals and hashCode both use all four fields.
 */
package com.fendetra.ormap;

public class FieldMap {

	/**
	 * Data Type 'String'
	 */
	public static final int STRING_TYPE = 11;
	
	/**
	 * Data Type 'Date'
	 */
	public static final int DATE_TYPE = 12;
	
	/**
	 * Data Type 'int'
	 */
	public static final int INT_TYPE = 13;
	
	/**
	 * Data Type 'long'
	 */
	public static final int LONG_TYPE = 14;
	
	/**
	 * Data Type 'float'
	 */
	public static final int FLOAT_TYPE = 15;
	
	/**
	 * Data Type 'double'
	 */
	public static final int DOUBLE_TYPE = 16;
	
	/**
	 * Data Type 'boolean'
	 */
	public static final int BOOLEAN_TYPE = 17;

	/**
	 * 각 Data Type을 화면에 보여주기 위한 값과 처리 코드값을 저장하고 있는 배열
	 */
	public static final String[] typeDisp = {
		"String", "Date", "int", "long", "float", "double", "boolean"
	};
	/**
	 * Parallel to typeDisp and typeCode by position. For example, index 2 is "int" in both string
	 * arrays and INT_TYPE (13) here, so a new type must be added at the same index in all three.
	 */
	public static final int[] typeValue = {
		STRING_TYPE, DATE_TYPE, INT_TYPE, LONG_TYPE, 
		FLOAT_TYPE, DOUBLE_TYPE, BOOLEAN_TYPE
	};
	/**
	 * Supplies the type text written into generated code. It holds the same strings as typeDisp,
	 * so the displayed name and the emitted name are the same.
	 */
	public static final String[] typeCode = {
		"String", "Date", "int", "long", "float", "double", "boolean"
	};
	
	private String tableName;
	private String columnName;
	private String varName;
	/**
	 * Expected to be one of the *_TYPE codes. The generators look it up in typeValue, so any other
	 * value gives index -1 and an ArrayIndexOutOfBoundsException when the array is read.
	 */
	private int varType;
	
	public FieldMap(String tableName, String columnName, String varName, int varType) {
		this.tableName = tableName;
		this.columnName = columnName;
		this.varName = varName;
		this.varType = varType;
	}
	
	/**
	 * "long" is found at index 3 of typeDisp, which gives typeValue[3] = LONG_TYPE (14). A name
	 * that is not listed, including a different case such as "Int", yields -1, and the array
	 * access throws before any field is assigned.
	 */
	public FieldMap(String tableName, String columnName, String varName, String varTypeStr) {
		int typeIndex = indexOf(typeDisp, varTypeStr);
		
		this.tableName = tableName;
		this.columnName = columnName;
		this.varName = varName;
		this.varType = typeValue[typeIndex]; 
	}
	
	public String getTableName() {
		return this.tableName;
	}
	
	public String getColumnName() {
		return this.columnName;
	}
	
	public String getVarName() {
		return this.varName;
	}
	
	public int getVarType() {
		return this.varType;
	}
	
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	
	public void setVarName(String varName) {
		this.varName = varName;
	}
	
	public void setVarType(int varType) {
		this.varType = varType;
	}
	
	/**
	 * Returns null for a null or empty varName, which also keeps charAt(0) from failing. For
	 * varName "count" with INT_TYPE, it produces a Korean Javadoc block and then "public int
	 * getCount() { return count; }", indented with tabs and split by CRLF line breaks.
	 */
	public String getGetMethodCode() {
		if(this.varName == null || this.varName.length() == 0) return null;
		
		// Only the first character is upper-cased and the rest is kept as is, so "userId" becomes
		// "UserId".
		String upperCasedVarName = new StringBuffer().append(Character.toUpperCase(this.varName.charAt(0))).append(this.varName.substring(1)).toString();
		String varTypeStr = typeCode[indexOf(typeValue, varType)];
		StringBuffer strBuffer = new StringBuffer();
		
		strBuffer.append("\t/**\r\n\t * 멤버 변수 ").append(this.varName).append(" 의 값을 반환한다.\r\n\t */\r\n");
		strBuffer.append("\tpublic ").append(varTypeStr).append(" get").append(upperCasedVarName).append("() {\r\n\t\treturn ").append(this.varName);
		strBuffer.append(";\r\n\t}");
		
		return strBuffer.toString();
	}
	
	public String getSetMethodCode() {
		if(this.varName == null || this.varName.length() == 0) return null;
		
		String upperCasedVarName = new StringBuffer().append(Character.toUpperCase(this.varName.charAt(0))).append(this.varName.substring(1)).toString();
		String varTypeStr = typeCode[indexOf(typeValue, varType)];
		StringBuffer strBuffer = new StringBuffer();
		
		strBuffer.append("\t/**\r\n\t * 멤버 변수 ").append(this.varName).append(" 의 값을 설정한다.\r\n\t */\r\n");
		// The inner buffer builds the parameter part, e.g. "(int count) {", and then "this.count =
		// count;" is appended.
		strBuffer.append("\tpublic void set").append(upperCasedVarName).append(
				new StringBuffer("(").append(varTypeStr).append(" ").append(this.varName).append(") {\r\n\t\tthis.").toString()
				).append(this.varName).append(" = ").append(this.varName).append(";\r\n\t}");
		
		return strBuffer.toString();
	}
	
	/**
	 * Has no empty-name guard, unlike the accessor generators. varName "name" with STRING_TYPE
	 * gives "\tpublic String name;".
	 */
	public String getVarDefinitionCode() {
		String varTypeStr = typeCode[indexOf(typeValue, varType)];
		return new StringBuffer("\tpublic ").append(varTypeStr).append(" ").append(this.varName).append(";").toString();
	}
	
	public static int indexOf(int[] sourceArray, int targetValue) {
		// Scans from the last element down, so when a value is repeated the highest matching index
		// wins; -1 means no match.
		for(int i = sourceArray.length - 1; i >= 0; i--) {
			if(sourceArray[i] == targetValue) return i;
		}
		
		return -1;
	}
	
	public static int indexOf(String[] sourceArray, String targetValue) {
		for(int i = sourceArray.length - 1; i >= 0; i--) {
			// A null target matches only a null element. Otherwise equals is called on the target,
			// so null elements cause no exception.
			if(targetValue == null) {
				if(sourceArray[i] == null) return i;
			} else {
				if(targetValue.equals(sourceArray[i])) return i;
			}
		}
		
		return -1;
	}

	/**
	 * Combines the three strings (null counts as 0) and varType using multiplier 31. It uses the
	 * same four fields that equals compares, so equal objects get equal hashes.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = ((tableName == null) ? 0 : tableName.hashCode());
		result = prime * result + ((columnName == null) ? 0 : columnName.hashCode());
		result = prime * result + ((varName == null) ? 0 : varName.hashCode());
		result = prime * result + varType;
		return result;
	}

	/**
	 * Two instances are equal when the table, column and variable names are equal (two nulls count
	 * as a match) and the type codes are identical.
	 */
	public boolean equals(Object obj) {
		if(obj instanceof FieldMap && obj != null) {
			FieldMap castedObj = (FieldMap) obj;
			
			if(tableName == null ? castedObj.getTableName() != null : !tableName.equals(castedObj.getTableName())) return false;
				
			if(columnName == null ? castedObj.getColumnName() != null : !columnName.equals(castedObj.getColumnName())) return false;
			
			if(varName == null ? castedObj.getVarName() != null : !varName.equals(castedObj.getVarName())) return false;
			
			if(varType != castedObj.getVarType()) return false;
			
			return true;
		}
		
		return false;
	}
	
	
}
