package com.branotra.agent.comm.util;

import com.branotra.agent.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** ListHash class
 * 중복되는 key를 가지지 않는 List와 HashMap의 wrap class
 */
public class ListHash{
	/**
	 * Keys keep insertion order. Storing an existing key replaces its value and keeps its
	 * position.
	 */
	private ArrayList list;
	private HashMap map;

	public ListHash(){
		list = new ArrayList();
		map = new HashMap();
	}

	/** Constructor
	 * @param initialCapacity the initial capacity of the list
	 */
	public ListHash(int initialCapacity){
		list = new ArrayList(initialCapacity);
		map = new HashMap(initialCapacity);
	}

	/** key-value saved
	 * @param key
	 * @param value
	 */
	synchronized public void addput( String key , String value ){
		if( !map.containsKey( key ) ) list.add(key);
		map.put( key , value );
	}

	/** call data by index
	 * @param idx
	 * @return
	 */
	synchronized public String get( int idx ){
		return (String)map.get( list.get( idx ) ) ;
	}

	/** call data by key
	 * @param key
	 * @return
	 */
	synchronized public String get(String key){
		return (String)map.get( key ) ;
	}

	/** delete data by Index
	 * @param idx
	 * @return
	 */
	synchronized public String remove(int idx){
		return (String)map.remove( list.remove( idx ) ) ;
	}

	/** delete data by key
	 * @param key
	 * @return
	 */
	synchronized public String remove(String key){
		// A String argument calls remove(Object), removing the key itself rather than an index.
		list.remove( key );
		return (String)map.remove( key );
	}

	synchronized public void clear(){
		list.clear();
		map.clear();
	}

	public boolean containsKey(String key){
		return map.containsKey(key);
	}

	public String getKey( int idx ){
		return (String)list.get(idx);
	}

	public List getKeyList(){
		// Returns a shallow copy, so changing it does not affect this ListHash.
		return (List)list.clone();
	}

	public int size(){
		return list.size();
	}
	
	/**
	 * trim All value
	 */
	public void trimAll(){
		for( int i = 0 ; i < size() ; i++ ){
			String key = getKey(i);
			String value = get(i);
			// null and the literal "null" become "". Other values are trimmed, and key order is
			// unchanged.
			map.put( key , ( value == null ||  value.equals("null")  )?"":value.trim() );
		}		
	}
	
	/** 모든 값을 Util.toKorean으로 변환한다.
	 * @throws Exception
	 */
	public void toKoreanAll() throws Exception{
		for( int i = 0 ; i < size() ; i++ ){
			String key = getKey(i);
			String value = get(i);
			// null values stay null.
			map.put( key , ( value == null )?value:Util.toKorean(value) );
		}		
	}	
	
	public String toString(){
		return map.toString();
	}
}
