/*
 * Wraps a HashMap behind the java.util.Map interface and adds typed getters that cast or parse a
 * stored value. The plain Map methods forward straight to the backing map, so its views, equality,
 * hash code and text form are used as they are. The typed getters read one key and then do one of
 * three things: cast the object, convert it with toString, or parse a String into a number or
 * boolean. Cast and null failures are rethrown as ClassCastException with a message.
 */
package com.fendetra.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CastableMap implements java.io.Serializable, java.util.Map
{
    /*------------------------------------------ */
    /*---------- Member Variable 선언부 ---------- */
    /*------------------------------------------ */
	HashMap	map 	= null;

	public CastableMap() {
		super();
		map = new HashMap();
	}

	public CastableMap( int initialCapacity ){
		super();
		map = new HashMap(initialCapacity);
	}

	public CastableMap( int initialCapacity, float loadFactor ) {
		super();
		map = new HashMap(initialCapacity, loadFactor);
	}

	/**
	 * Keeps the given HashMap itself rather than copying it, so changes through either reference
	 * show in both; a HashMap argument picks this overload over the Map one.
	 */
	public CastableMap( HashMap map ) {
		super();
		this.map = map;
	}

	/**
	 * Copies the entries into a new HashMap, so later changes to the source map do not reach this
	 * one.
	 */
	public CastableMap( java.util.Map map ) {
		super();
		this.map = new HashMap(map);
	}

    /*------------------------------------------ */
    /*---------- Method 구현부 ------------------ */
    /*------------------------------------------ */

	public void clear() {
		map.clear();
    }

	/**
	 * Returns a live view of the backing map, so removing through it changes this map.
	 */
	public Collection values() {
		return map.values();
	}

	/**
	 * Returns a shallow copy of the backing HashMap, not a CastableMap.
	 */
	public Object clone() {
		return map.clone();
	}

	public boolean containsKey( Object key ) {
		return map.containsKey( key );
	}

	public boolean containsValue( Object value ) {
		return map.containsValue( value );
	}

	public Set entrySet() {
		return map.entrySet();
	}

	public Object get( Object key ) {
		return map.get( key );
	}

	/**
	 * A missing key or a stored null returns null, since casting null never fails; only a non-null
	 * value of another type throws.
	 */
	public Matrix getMatrix( Object key ) {
		try {
			return (Matrix) map.get( key );
		}
		catch( ClassCastException cce ) {
			throw new ClassCastException("getInt() 메쏘드를 이용해서 캐스팅을 하기 위해선 Matrix 타입으로 저장된 데이터이야 합니다.");
		}
	}

	public Map getMap( Object key ) {
		try {
			return (Map) map.get( key );
		}
		catch( ClassCastException cce ) {
			throw new ClassCastException("getInt() 메쏘드를 이용해서 캐스팅을 하기 위해선 Matrix 타입으로 저장된 데이터이야 합니다.");
		}
	}

	public List getList( Object key ) {
		try {
			return (List) map.get( key );
		}
		catch( ClassCastException cce ) {
			throw new ClassCastException("getInt() 메쏘드를 이용해서 캐스팅을 하기 위해선 Matrix 타입으로 저장된 데이터이야 합니다.");
		}
	}

	public Set getSet( Object key ) {
		try {
			return (Set) map.get( key );
		}
		catch( ClassCastException cce ) {
			throw new ClassCastException("getInt() 메쏘드를 이용해서 캐스팅을 하기 위해선 Matrix 타입으로 저장된 데이터이야 합니다.");
		}
	}

	public java.util.Date getDate( Object key ) {
		try {
			return (java.util.Date) map.get( key );
		}
		catch( ClassCastException cce ) {
			throw new ClassCastException("getDate() 메쏘드를 이용해서 캐스팅을 하기 위해선 java.sql.Date 또는 java.util.Date 타입으로 저장된 데이터이야 합니다.");
		}
	}

	public CastableMap getCastableMap( Object key ) {
		try {
			// A stored CastableMap is returned as is, and a plain HashMap is wrapped in a new
			// CastableMap that shares it. Any other Map type fails the HashMap cast and, like a
			// null value, ends in the ClassCastException below.
			if( map.get( key ) instanceof CastableMap ) return (CastableMap) map.get( key );
			else if( map.get( key ) == null ) throw new ClassCastException();
			else return new CastableMap( (HashMap) map.get( key ) );
		}
		catch( ClassCastException cce ) {
			throw new ClassCastException("getCastable() 메쏘드를 이용해서 캐스팅을 하기 위해선 HashMap 타입으로 저장된 데이터이야 합니다.");
		}
	}

	public String getString( Object key ) {
		// non-String values are converted with toString()
		Object sObj = map.get( key );
		// A null stays null; e.g. a stored Integer 5 returns "5".
		if (sObj != null && !(sObj instanceof String)) {
			return sObj.toString();
		}
		return (String) sObj;
	}

	public int getInt( Object key ) {
		try {
		    String sObj = (String) map.get( key );
		    // Missing, null and empty values all read as 0; e.g. "42" gives 42, while non-numeric
		    // text throws NumberFormatException from parseInt, which is not caught here.
		    if (sObj == null || "".equals(sObj)) {
		        return 0;
		    } else {
			    return Integer.parseInt( (String) map.get( key ) );
			}
		}
		catch( ClassCastException cce ) {
			throw new ClassCastException("getInt() 메쏘드를 이용해서 캐스팅을 하기 위해선 String 타입으로 저장된 데이터이야 합니다.");
		}
		catch( NullPointerException npe ) {
			throw new ClassCastException("getBoolean() 메쏘드를 이용해서 캐스팅을 하기 위해선 데이터가 null이 아니어야 합니다.");
		}
	}

	public long getLong( Object key ) {
		try {
			// An empty String is not mapped to 0 here, so parseLong rejects it with
			// NumberFormatException.
			return Long.parseLong( (String) map.get( key ) );
		}
		catch( ClassCastException cce ) {
			throw new ClassCastException("getLong() 메쏘드를 이용해서 캐스팅을 하기 위해선 String 타입으로 저장된 데이터이야 합니다.");
		}
		catch( NullPointerException npe ) {
			throw new ClassCastException("getBoolean() 메쏘드를 이용해서 캐스팅을 하기 위해선 데이터가 null이 아니어야 합니다.");
		}
	}

	public double getDouble( Object key ) {
		try {
			return Double.parseDouble( (String) map.get( key ) );
		}
		catch( ClassCastException cce ) {
			throw new ClassCastException("getDouble() 메쏘드를 이용해서 캐스팅을 하기 위해선 String 타입으로 저장된 데이터이야 합니다.");
		}
		catch( NullPointerException npe ) {
			throw new ClassCastException("getBoolean() 메쏘드를 이용해서 캐스팅을 하기 위해선 데이터가 null이 아니어야 합니다.");
		}
	}

	public float getFloat( Object key ) {
		try {
			return Float.parseFloat( (String) map.get( key ) );
		}
		catch( ClassCastException cce ) {
			throw new ClassCastException("getFloat() 메쏘드를 이용해서 캐스팅을 하기 위해선 String 타입으로 저장된 데이터이야 합니다.");
		}
		catch( NullPointerException npe ) {
			throw new ClassCastException("getFloat() 메쏘드를 이용해서 캐스팅을 하기 위해선 데이터가 null이 아니어야 합니다.");
		}
	}

	public boolean getBoolean( Object key ) {
		try {
			// Only the exact lowercase strings "true" and "false" are accepted; e.g. "TRUE" or
			// "yes" reach the thrown ClassCastException, which the catch below rewraps with its
			// message.
			if( ( (String) map.get( key ) ).equals("true") )
				return true;
			else if( ( (String) map.get( key ) ).equals("false") )
				return false;
			else
				throw new ClassCastException();
		}
		catch( ClassCastException cce ) {
			throw new ClassCastException("getBoolean() 메쏘드를 이용해서 캐스팅을 하기 위해선 true, false인 String 타입 데이터이야 합니다.");
		}
		catch( NullPointerException npe ) {
			throw new ClassCastException("getBoolean() 메쏘드를 이용해서 캐스팅을 하기 위해선 데이터가 null이 아니어야 합니다.");
		}
	}

	public boolean isEmpty() {
		return map.isEmpty();
	}

	public Set keySet() {
		return map.keySet();
	}

	public Object put( Object key, Object value ) {
		return map.put( key, value );
	}

	public void putAll( java.util.Map t ) {
		map.putAll( t );
	}

	public Object remove( Object key ) {
		return map.remove( key );
	}

	public int size() {
		return map.size();
	}

	/**
	 * Delegates to the HashMap, so a CastableMap equals any Map with the same entries.
	 */
	public boolean equals( Object o ) {
		return map.equals( o );
	}

	public int hashCode() {
		return map.hashCode();
	}

	public String toString() {
		return map.toString();
	}
}
