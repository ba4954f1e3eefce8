/*
 * Loads classes by name, creates instances, finds public constructors and methods, and calls them
 * through reflection. Argument types arrive either as Class arrays or as a comma-separated string,
 * which parseClasses turns into a Class array. Arguments arrive either as Object arrays or as
 * PopObject arrays, which are turned into values by calling pop() on each element in array order.
 * retrieve follows a dotted chain of no-argument calls. It can then convert the final value to a
 * type named after a colon, using the integer type codes and typeMap. The invoke overloads that
 * take no target object pass null as the receiver, so they can only reach static methods.
 */
package com.fendetra.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReflectUtil {
	
	/**
	 * Type codes shared by parseType, unparseType, retrieve and convertNumber. The nine values 10
	 * to 18 are distinct, so each code maps to exactly one name and back.
	 */
	public static final int STRING = 10;
	public static final int INTEGER = 11;
	public static final int LONG = 12;
	public static final int DOUBLE = 13;
	public static final int FLOAT = 14;
	public static final int LIST = 15;
	public static final int SET = 16;
	public static final int MAP = 17;
	public static final int OBJECT = 18;
	
	/**
	 * Maps case-sensitive short type names to their codes. It is filled once in the static
	 * initializer and only read after that.
	 */
	private static Map typeMap;
	
	static {
		System.out.println(ReflectUtil.getNoParamMethods(String.class));
		
		typeMap = new HashMap();
		
		typeMap.put("String", new Integer(STRING));
		typeMap.put("Integer", new Integer(INTEGER));
		typeMap.put("Long", new Integer(LONG));
		typeMap.put("Double", new Integer(DOUBLE));
		typeMap.put("Float", new Integer(FLOAT));
		typeMap.put("List", new Integer(LIST));
		typeMap.put("Set", new Integer(SET));
		typeMap.put("Map", new Integer(MAP));
		typeMap.put("Object", new Integer(OBJECT));
	}

	/**
	 * Matches the key exactly, so "Long" gives 12, while "long" or "java.lang.Long" throws a
	 * RuntimeException.
	 */
	public static int parseType(String typeStr) {
		Integer value = (Integer) typeMap.get(typeStr);
		if (value == null)
			throw new RuntimeException("알 수 없는 타입 문자열입니다 (대소문자 구분 유의) : '" + typeStr + "'");
		return value.intValue();
	}
	
	/**
	 * Inverse of parseType for the nine codes. Any other int, such as 0, returns null instead of
	 * throwing.
	 */
	public static String unparseType(int type) {
		switch (type) {
		case STRING:
			return "String";
		case INTEGER:
			return "Integer";
		case LONG:
			return "Long";
		case DOUBLE:
			return "Double";
		case FLOAT:
			return "Float";
		case LIST:
			return "List";
		case SET:
			return "Set";
		case MAP:
			return "Map";
		case OBJECT:
			return "Object";
		default:
			return null;
		}
	}
	
	public static void main(String[] args) throws Exception {
		
	}
	
	/**
	 * Class.forName needs a fully qualified name such as "java.util.ArrayList", not just
	 * "ArrayList".
	 */
	public static Class getClass(String className) throws ClassNotFoundException {
		return Class.forName(className);
	}
	
	public static Object newInstance(String className) 
		throws ClassNotFoundException, InstantiationException, IllegalAccessException {

		return getClass(className).newInstance();
	}
	
	public static Object newInstance(String className, Class[] argTypes, Object[] argValues) 
		throws ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {

		// getConstructor only finds public constructors whose parameter types match argTypes
		// exactly. argValues must line up with argTypes in count and order.
		return getConstructor(className, argTypes).newInstance(argValues);
	}
	
	public static Object newInstance(String className, String argTypesStr, Object[] argValues) 
		throws ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		
		Class[] argTypes = parseClasses(argTypesStr);
		return getConstructor(className, argTypes).newInstance(argValues);
	}
	
	public static Object newInstance(String className, String argTypesStr, PopObject[] argPopObjs) 
		throws ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		
		// The type string is parsed first. Then every PopObject is popped before the constructor
		// lookup runs, so a missing constructor is only reported after all the pops have already
		// happened.
		Class[] argTypes = parseClasses(argTypesStr);
		Object[] argValues = new Object[argPopObjs.length];
		for (int i = 0; i < argPopObjs.length; i++) 
			argValues[i] = argPopObjs[i].pop();
		
		return getConstructor(className, argTypes).newInstance(argValues);
	}
	

	public static boolean isInstance(String className, Object testingObj) throws ClassNotFoundException {
		return getClass(className).isInstance(testingObj);
	}
	
	/** rightClass가 leftClass의 서브클래스나 인터페이스 구현클래스 또는 동일클래스이면 true를 반환한다 */
	public static boolean isAssignable(String leftClass, String rightClass) throws ClassNotFoundException {
		// For example, ("java.util.List", "java.util.ArrayList") returns true, while the reversed
		// order returns false.
		return getClass(leftClass).isAssignableFrom(getClass(rightClass)); 
	}

	public static Constructor[] getConstructors(String className) throws ClassNotFoundException {
		return getClass(className).getConstructors();
	}
	
	public static Constructor getConstructor(String className, Class[] argTypes) throws ClassNotFoundException, NoSuchMethodException {
		return getClass(className).getConstructor(argTypes);
	}
	
	public static Constructor getConstructor(String className, String argTypesStr) throws ClassNotFoundException, NoSuchMethodException {
		Class[] argTypes = parseClasses(argTypesStr);
		return getClass(className).getConstructor(argTypes);
	}

	/**
	 * getMethods returns only public methods, including inherited ones.
	 */
	public static Method[] getMethods(String className) throws ClassNotFoundException {
		return getClass(className).getMethods();
	}

	public static Method getMethod(String className, String methodName, Class[] argTypes) throws ClassNotFoundException, NoSuchMethodException {
		return getClass(className).getMethod(methodName, argTypes);
	}
	
	public static Method getMethod(String className, String methodName, String argTypesStr) throws ClassNotFoundException, NoSuchMethodException {
		Class[] argTypes = parseClasses(argTypesStr);
		return getClass(className).getMethod(methodName, argTypes);
	}
	
	/**
	 * 쉼표로 구분된 문자열 인자타입을 클래스배열로 만들어 리턴한다.
	 * 예) base 클래스가 foo(long, int, java.lang.Integer, int) 모양의 메서드명을 가지고 있다고 가정하면,
	 * 인자로 
	 * 반드시 long, int, java.lang.Integer, int 가 아닌 붙어다니는 공백 없이 long,int,java.lang.Integer,int의
	 * 형태(쉼표로 구분된 문자열)로 넣어주면 된다.
	 */
	public static Class[] parseClasses(String argTypesStr) throws ClassNotFoundException {
		// Each token becomes one slot in the array, kept in the same order. For example,
		// "long,int,java.lang.Integer" gives {long.class, int.class, Integer.class}.
		List types = StringUtil.toList(argTypesStr, ",");
		Class[] argTypes = new Class[types.size()];
		
		int count = 0;
		for (Iterator i = types.iterator(); i.hasNext(); ) {
			String argClassName = (String) i.next();
			// Only these five primitive names are mapped by hand. Any other token goes to
			// Class.forName, which does not resolve primitive names like "char" and throws
			// ClassNotFoundException.
			if ("boolean".equals(argClassName))
				argTypes[count] = boolean.class;
			else if ("int".equals(argClassName))
				argTypes[count] = int.class;
			else if ("long".equals(argClassName))
				argTypes[count] = long.class;
			else if ("float".equals(argClassName))
				argTypes[count] = float.class;
			else if ("double".equals(argClassName))
				argTypes[count] = double.class;
			else
				argTypes[count] = getClass(argClassName);
			count++;
		}
		
		return argTypes;
	}
	
	/**
	 * Returns an array of the same length, filled by calling pop() on each element in index order.
	 * An empty input gives an empty array.
	 */
	public static Object[] populateObjects(PopObject[] argPopObjs) {
		Object[] args = new Object[argPopObjs.length];
		for (int i = 0; i < args.length; i++) 
			args[i] = argPopObjs[i].pop();
		return args;
	}
	
	public static Object invoke(Method method, Object[] args) 
		throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		
		// The receiver is null, so the call works only for static methods. Method.invoke throws
		// NullPointerException when the method is an instance method.
		return method.invoke(null, args);
	}

	public static Object invoke(Method method, PopObject[] argPopObjs) 
		throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		
		Object[] args = populateObjects(argPopObjs);
		return method.invoke(null, args);
	}
	
	public static Object invoke(String className, String methodName, Class[] argTypes, Object[] args) 
		throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ClassNotFoundException {
		
		Method method = getMethod(className, methodName, argTypes);
		return method.invoke(null, args);
	}
	
	public static Object invoke(String className, String methodName, String argTypesStr, Object[] args) 
		throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ClassNotFoundException {
		
		Method method = getMethod(className, methodName, argTypesStr);
		return method.invoke(null, args);
	}

	public static Object invoke(String className, String methodName, Class[] argTypes, PopObject[] argPopObjs) 
		throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ClassNotFoundException {
		
		Method method = getMethod(className, methodName, argTypes);
		Object[] args = populateObjects(argPopObjs);
		return method.invoke(null, args);
	}
	
	public static Object invoke(String className, String methodName, String argTypesStr, PopObject[] argPopObjs) 
		throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ClassNotFoundException {
		
		Method method = getMethod(className, methodName, argTypesStr);
		Object[] args = populateObjects(argPopObjs);
		return method.invoke(null, args);
	}

	public static Object invoke(Object obj, Method method, Object[] args) 
		throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		
		return method.invoke(obj, args);
	}

	public static Object invoke(Object obj, String methodName, String argTypesStr, Object[] args) 
		throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ClassNotFoundException {
		
		Class[] argTypes = parseClasses(argTypesStr);
		// The method is looked up on the runtime class of obj, so public methods declared in a
		// subclass are found too.
		Method method = obj.getClass().getMethod(methodName, argTypes);
		return method.invoke(obj, args);
	}
	
	public static Object invoke(Object obj, String methodName, Class[] argTypes, PopObject[] argPopObjs) 
		throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {

		// In this overload the method lookup happens before any pop. In the string-typed overload
		// below, the pops happen first.
		Method method = obj.getClass().getMethod(methodName, argTypes);
		Object[] args = populateObjects(argPopObjs);
		return method.invoke(obj, args);
	}	
	
	public static Object invoke(Object obj, String methodName, String argTypesStr, PopObject[] argPopObjs) 
		throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ClassNotFoundException {
		
		Class[] argTypes = parseClasses(argTypesStr);
		Object[] args = populateObjects(argPopObjs);
		Method method = obj.getClass().getMethod(methodName, argTypes);
		return method.invoke(obj, args);
	}

	/**
	 * accessPath has the form "getA().getB():Integer". Each dotted segment is a no-argument call
	 * on the previous result, and the optional text after the colon names a typeMap key to convert
	 * to.
	 */
	public static Object retrieve(Object obj, String accessPath) {
		String retType = null;
		// The string is split at the first colon. For "getName():String", retType is "String" and
		// accessPath becomes "getName()".
		int colonIndex = accessPath.indexOf(":");
		if (colonIndex != -1) {
			retType = accessPath.substring(colonIndex + 1);
			accessPath = accessPath.substring(0, colonIndex);
		}
		
		List accessList = StringUtil.toList(accessPath, ".");
		Method method = null;
		
		String methodName = null;
		Class[] argTypes = new Class[0];
		Object[] invokeArgs = new Object[0];
		
		try {
			for (int i = 0; i < accessList.size(); i++) {
				methodName = (String) accessList.get(i);
				// 끝의 "()"를 떼어낸다
				methodName = methodName.substring(0, methodName.length() - 2);
				
				// The lookup uses the current object's runtime class, and each call's result
				// becomes the next target. A null intermediate result makes obj.getClass() throw
				// NullPointerException, which is not caught here.
				method = obj.getClass().getMethod(methodName, argTypes);
				obj = method.invoke(obj, invokeArgs);
			}
		} catch (NoSuchMethodException e) {
			// Failed lookups, invocations and access checks are printed and turned into a null
			// return. A caller therefore cannot tell a failure apart from a chain that really
			// returned null.
			System.out.println("오브젝트 " + obj + "에서 인자가 없고 " + methodName + " 이름을 갖는 메쏘드를 찾을 수 없습니다 : " + e);
			e.printStackTrace();
			return null;
		} catch (InvocationTargetException e) {
			System.out.println("오브젝트 " + obj + "의 " + methodName + " 수행 중 다음과 같은 예외가 발생했습니다 : " + e.getTargetException());
			e.getTargetException().printStackTrace();
			return null;
		} catch (IllegalAccessException e){
			System.out.println("해당 메쏘드에 대한 접근 권한이 없습니다 : " + e);
			e.printStackTrace();
			return null;
		}
		
		// The type name is parsed before any branch runs, so an unknown name throws even when obj
		// is null. A null result matches no branch and is returned unchanged.
		if (retType != null) {
			int parsedRetType = ReflectUtil.parseType(retType);
		
			// Strings can become any of the nine types. For example, "42" with ":Integer" gives
			// Integer 42, and with ":Object" the string stays as it is.
			if (obj instanceof String) {
				try {
					if (parsedRetType == STRING || parsedRetType == OBJECT)
						; // do nothing
					else if (parsedRetType == INTEGER) 
						obj = Integer.valueOf((String) obj);
					else if (parsedRetType == LONG) 
						obj = Long.valueOf((String) obj);
					else if (parsedRetType == DOUBLE) 
						obj = Double.valueOf((String) obj);
					else if (parsedRetType == FLOAT)
						obj = Float.valueOf((String) obj);
					else if (parsedRetType == LIST)
						obj = StringUtil.toList((String) obj);
					else if (parsedRetType == SET) 
						obj = StringUtil.toSet((String) obj);
					else if (parsedRetType == MAP)
						obj = StringUtil.toMap((String) obj);
					else
						throw new RuntimeException("다음과 같이 변환할 수 없습니다 : " + obj.getClass() + " -> '" + retType + "'");
				} catch (NumberFormatException e) {
					// A numeric parse failure, such as "4x" with ":Long", is rethrown as a
					// RuntimeException that includes the text.
					throw new RuntimeException("문자열이 숫자로 변환될 수 없는 형태입니다 : '" + obj + "'");
				}
				
			} else if (obj instanceof List) {
				// A List can only stay a List (for LIST or OBJECT) or be rendered as a String.
				// Every other code throws.
				if (parsedRetType == STRING)
					obj = StringUtil.toString((List) obj);
				else if (parsedRetType == OBJECT || parsedRetType == LIST)
					; // 바로 넘김
				else
					throw new RuntimeException("다음과 같이 변환할 수 없습니다 : " + obj.getClass() + " -> " + retType);
			} else if (obj instanceof Set) {
				// Same rule as for List: SET or OBJECT keeps the Set, STRING renders it, and
				// anything else throws.
				if (parsedRetType == STRING)
					obj = StringUtil.toString((Set) obj);
				else if (parsedRetType == OBJECT || parsedRetType == SET)
					; // 바로 넘김
				else
					throw new RuntimeException("다음과 같이 변환할 수 없습니다 : " + obj.getClass() + " -> " + retType);
			} else if (obj instanceof Map) {
				// Same rule for Map: MAP or OBJECT keeps the Map, STRING renders it, and anything
				// else throws.
				if (parsedRetType == STRING)
					obj = StringUtil.toString((Map) obj);
				else if (parsedRetType == OBJECT || parsedRetType == MAP)
					; // 바로 넘김
				else
					throw new RuntimeException("다음과 같이 변환할 수 없습니다 : " + obj.getClass() + " -> " + retType);
			} else if (obj instanceof Number) {
				// Numbers convert between numeric types through convertNumber. For example,
				// Integer 7 with ":Double" gives 7.0. OBJECT also goes through convertNumber,
				// which returns the same instance for it.
				if (parsedRetType == STRING)
					obj = obj.toString();
				else if (parsedRetType == OBJECT || parsedRetType == INTEGER || parsedRetType == LONG || parsedRetType == DOUBLE || parsedRetType == FLOAT) 
					obj = convertNumber((Number) obj, parsedRetType);
				else
					throw new RuntimeException("다음과 같이 변환할 수 없습니다 : " + obj.getClass() + " -> " + retType);
			} else if (obj != null) {
				// Any other non-null type only allows STRING, which uses toString, or OBJECT,
				// which passes the value through.
				if (parsedRetType == STRING)
					obj = obj.toString();
				else if (parsedRetType == OBJECT)
					; // 바로 넘김
				else
					throw new RuntimeException("다음과 같이 변환할 수 없습니다 : " + obj.getClass() + " -> " + retType);
			}
		}
		
		return obj;
	}
	
	/**
	 * Returns the source instance itself when it is already of the target class, or when newType
	 * is not one of the four numeric codes. Narrowing follows Number's accessor methods, so Double
	 * 3.9 becomes Integer 3.
	 */
	public static Number convertNumber(Number source, int newType) {
		if (newType == INTEGER && !(source instanceof Integer))
			return new Integer(source.intValue());
		else if (newType == LONG && !(source instanceof Long)) 
			return new Long(source.longValue());
		else if (newType == DOUBLE && !(source instanceof Double))
			return new Double(source.doubleValue());
		else if (newType == FLOAT && !(source instanceof Float)) 
			return new Float(source.floatValue());
		else
			return source;
	}
	
	/**
	 * Filters the public methods, including inherited ones, down to those with no parameters.
	 * These are the methods retrieve can call in a chain. The order is whatever getMethods
	 * returns.
	 */
	public static Method[] getNoParamMethods(Class objClass) {
		List methodList = new ArrayList();
		Method[] methods = objClass.getMethods();
		for (int i = 0; i < methods.length; i++) 
			if (methods[i].getParameterTypes().length == 0)
				methodList.add(methods[i]);
		return (Method[]) methodList.toArray(new Method[methodList.size()]);
	}

}
