/*
 * Rewrites every String property of an arbitrary entity in place, using reflection. Each public
 * operation stores a mode in procType and runs process. process finds each no-argument String
 * getter declared on the entity's own class, transforms its value (a trim or a Util conversion,
 * with null turned into an empty string) and writes it back through the matching setter. The
 * operations return this so they can be chained, e.g. trimAll().toKorean(). set writes a single
 * named String property.
 */
package com.branotra.agent.comm.xmlutil;

import com.branotra.agent.util.Util;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EntityUtil {
	private final Logger logger = LoggerFactory.getLogger(getClass());

	private final int TYPE_TRIMALL 			= 1;
	private final int TYPE_TOKOREAN 		= 2;
	private final int TYPE_ENGLISH  		= 3;
	private final int TYPE_TOKOREAN_TRIM  	= 4;	
	private final int TYPE_TOKOREANXML		= 5;
	private final int TYPE_TOKOREANXML_TRIM = 6;
	
	private Object entity;
	private Class entityClass;
	/**
	 * Stays -1 until an operation runs; under an unknown mode, process leaves every property
	 * unchanged.
	 */
	int procType = -1;
	
	public EntityUtil(Object entity)
	{
		this.entity = entity;
		entityClass = entity.getClass();
	}
	
	public EntityUtil trimAll() {
		procType=TYPE_TRIMALL;
		process();
		return this;
	}

	public EntityUtil toKorean() {
		procType=TYPE_TOKOREAN;
		process();
		return this;
	}

	public EntityUtil toKoreanTrim() {
		procType=TYPE_TOKOREAN_TRIM;
		process();
		return this;
	}	
	
	public EntityUtil toKoreanXml() {
		procType=TYPE_TOKOREANXML;
		process();
		return this;
	}

	public EntityUtil toKoreanXmlTrim() {
		procType=TYPE_TOKOREANXML_TRIM;
		process();
		return this;
	}

	public EntityUtil toEnglish() {
		procType=TYPE_ENGLISH;
		process();
		return this;
	}
	
	// String을 돌려주는 getter마다 같은 이름의 String setter로 변환된 값을 다시 넣는다.
	private void process() {
		// getDeclaredMethods sees only the methods of the entity's own class, so getters and
		// setters inherited from a superclass are not processed.
		Method methods[] = entityClass.getDeclaredMethods();
		for (int i=0; i<methods.length; i++)
		{
			try {
				Method method = methods[i];
				String methodName = method.getName();
				if (methodName.startsWith("get"))
				{
					Class returnType = method.getReturnType(); 
					if (returnType == String.class)
					{
						Class cs[] = method.getParameterTypes();
						if (cs.length <= 0)
						{
							// For getConame, the setter looked up is setConame(String);
							// replaceFirst changes only the leading get.
							Method setMethod = entityClass.getDeclaredMethod(methodName.replaceFirst("get", "set"), new Class[]{String.class});
							Class setcs[] = setMethod.getParameterTypes();
							if (setcs.length == 1 && setcs[0] == String.class)
							{
								String getValue = (String) method.invoke(entity);
								switch(procType)
								{
								case TYPE_TRIMALL:
									// Every mode maps null to an empty string, so after any pass
									// no processed property is null.
									getValue = getValue == null ? "" : getValue.trim();
									break;
								case TYPE_TOKOREAN: 
									getValue = getValue == null ? "" : Util.toKorean(getValue);
									break;
								case TYPE_TOKOREAN_TRIM: 
									getValue = getValue == null ? "" : getValue.trim();
									getValue = getValue == null ? "" : Util.toKorean(getValue);
									break;									
								case TYPE_TOKOREANXML: 
									getValue = getValue == null ? "" : Util.toKoreanXml(getValue); 
									break;
								case TYPE_TOKOREANXML_TRIM: 
									getValue = getValue == null ? "" : getValue.trim();									
									getValue = getValue == null ? "" : Util.toKoreanXml(getValue); 
									break;
								case TYPE_ENGLISH: 
									getValue = getValue == null ? "" : Util.toEnglish(getValue); 
									break;
								default:
									// This continue moves on to the next method, leaving the
									// property untouched.
									continue;
								}
								
									setMethod.invoke(entity, new Object[]{ getValue });
								}
							}
						}
					}
				} catch (java.lang.NoSuchMethodException e) {
					// 대응하는 setter가 없으면 건너뛴다.
				}
				catch (Exception e) {
					logger.warn("", e);
				}
			}
	}
	
	/**
	 * Capitalises the first letter to build the setter name, so set("coname", v) calls
	 * setConame(v). It returns false for any failure, whether the setter is missing or throws. An
	 * empty column name throws from ch[0] before the try is reached.
	 */
	public boolean set(String columnName, String value)
	{
		char ch[] = columnName.toCharArray();
		ch[0] = Character.toUpperCase(ch[0]);
		String methodName = "set" + new String(ch);
		try {
			Method setMethod = entityClass.getDeclaredMethod(methodName, new Class[]{String.class});
			setMethod.invoke(entity, new Object[]{value});
		} catch (Exception e)
		{
			return false;
		}
		return true;
	}
 }
