/*
 * Answers type questions about objects by class name and converts values to boxed numbers. Most
 * checks funnel through isAssignable, which loads the named class and tests whether the object's
 * runtime class is that type or a subtype. The to* converters then either return the object
 * itself, narrow another Number, or parse a String.
 */
package com.fendetra.util;

public class ClassUtil {

	/**
	 * Matches only these four exact names, so "java.lang.Short" or "int" gives false, unlike
	 * isNumber(Object), which accepts any Number subclass.
	 */
	public static boolean isNumber( String className ){
		if( "java.lang.Double".equals( className ) || "java.lang.Float".equals( className ) || "java.lang.Long".equals( className ) || "java.lang.Integer".equals( className ) )
			return true;
		else
			return false;
	}	
	
	public static boolean isNumber( Object obj ){
		return isAssignable( "java.lang.Number", obj );
	}	
	
	public static boolean isInteger( Object obj ){
		return isAssignable( "java.lang.Integer", obj );
	}

	public static boolean isLong( Object obj ){
		return isAssignable( "java.lang.Long", obj );
	}

	public static boolean isFloat( Object obj ){
		return isAssignable( "java.lang.Float", obj );
	}

	public static boolean isDouble( Object obj ){
		return isAssignable( "java.lang.Double", obj );
	}

	public static boolean isList( Object obj ){
		return isAssignable( "java.util.List", obj );
	}

	public static boolean isSet( Object obj ){
		return isAssignable( "java.util.Set", obj );
	}

	public static boolean isCollection( String className ){
		if( "java.util.ArrayList".equals( className ) || "java.util.HashSet".equals( className ) )
			return true;
		else
			return false;
	}

	public static boolean isCollection( Object obj ){
		return isAssignable( "java.util.Collection", obj );
	}

	public static boolean isString( Object obj ){
		return isAssignable( "java.lang.String", obj );
	}

	public static Integer toInteger( Object obj ){
		// Checks run from most to least specific: an Integer comes back as is, and another Number
		// is truncated (Double 3.9 gives 3). A String is parsed and throws NumberFormatException
		// if it is not numeric, while null or anything else gives null.
		if( isInteger(obj) )
			return (Integer) obj;
		else if( isNumber(obj) )
			return new Integer(((Number)obj).intValue());
		else if( isString(obj) )
			return new Integer((String)obj);
		else
			return null;
	}

	public static Long toLong( Object obj ){
		if( isLong(obj) )
			return (Long) obj;
		else if( isNumber(obj) )
			return new Long(((Number)obj).longValue());
		else if( isString(obj) )
			return new Long((String)obj);
		else
			return null;
	}

	public static Float toFloat( Object obj ){
		if( isFloat(obj) )
			return (Float) obj;
		else if( isNumber(obj) )
			return new Float(((Number)obj).floatValue());
		else if( isString(obj) )
			return new Float((String)obj);
		else
			return null;
	}

	public static Double toDouble( Object obj ){
		if( isDouble(obj) ) 
			return (Double) obj;
		else if( isNumber(obj) )
			return new Double(((Number)obj).doubleValue());		
		else if( isString(obj) )
			return new Double((String)obj);
		else
			return null;
	}

	/**
	 * Looks only at interfaces the runtime class declares directly, so an interface inherited
	 * through a superclass or superinterface gives false. The loop breaks early, leaving i below
	 * the length exactly when a match is found.
	 */
	public static boolean isInterface( String interfaceName, Object obj ) {
		Class cls = obj.getClass();
		Class[] interfaces = cls.getInterfaces();
		int i;
		for (i = 0; i < interfaces.length; i++) {
			if( interfaceName.equals(interfaces[i].getName()) ) break;
		}
		if (i < interfaces.length)
			return true;
		else
			return false;
	}

	public static boolean isAssignable( String leftClassName, Object rightObj ) {
		try {

			// A null object is never assignable; this check comes before getClass, which would
			// throw on null.
			if( rightObj == null ) return false;

			// An unknown class name is printed and reported as false rather than thrown.
			Class leftClass = Class.forName( leftClassName );
			Class rightClass = rightObj.getClass();
			return leftClass.isAssignableFrom( rightClass );
		}
		catch( ClassNotFoundException e ) {
			System.out.println( e.toString() );
			return false;
		}
		catch( Exception e ) {
			System.out.println( "ClassName = " + leftClassName );
			System.out.println( "Object = " + rightObj );
			System.out.println( e.toString() );
			return false;
		}
	}
	
	/**
	 * Throws NullPointerException for a null object.
	 */
	public static String getName( Object obj ) {
		return obj.getClass().getName();		
	}
}
