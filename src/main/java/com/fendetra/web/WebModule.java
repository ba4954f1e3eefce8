/*
 * Holds one web module's pages and form handlers, which Digester fills through addPageInfo and
 * addFormHandlerInfo while the application's .waf file is parsed. Pages are stored as
 * id-to-location entries. Each handler description is turned at once into a FormHandler object by
 * reflection and stored under its id, so later lookups only read the two maps.
 */
package com.fendetra.web;

import com.fendetra.util.ErrorLog;

import java.lang.reflect.Constructor;

public class WebModule {

	private String name;
	private PageMap pageMap;
	private FormHandlerMap formHandlerMap;

	public WebModule() {

		pageMap = new PageMap();
		formHandlerMap = new FormHandlerMap();

	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PageMap getPageMap() {
		return pageMap;
	}

	public FormHandlerMap getFormHandlerMap() {
		return formHandlerMap;
	}

	public String getPage(String id) {
		return pageMap.getPage(id);
	}

	/**
	 * Only the page's id and location are kept, not the PageInfo object.
	 */
	public void addPageInfo(PageInfo pageInfo) {
		pageMap.putPage(pageInfo.getId(), pageInfo.getLocation());
	}

	public FormHandler getFormHandler(String id) {
		return formHandlerMap.getFormHandler(id);
	}

	/**
	 * Instantiates the named class through a public constructor with String parameters. DEFAULT
	 * handlers use a two-String constructor given methodName and serviceId. Any other type needs
	 * one String parameter per argument; for example, three argument elements select a (String,
	 * String, String) constructor called with their texts. If the class, the constructor or the
	 * call fails, the error is logged and nothing is stored under that id.
	 */
	public void addFormHandlerInfo(FormHandlerInfo formHandlerInfo) {
		// DEFAULT 타입은 (methodName, serviceId) 생성자, 그 외는 argument 개수만큼의 String 생성자 사용
		if ("DEFAULT".equals(formHandlerInfo.getType())) {
			try {
				String className = formHandlerInfo.getClassName();
				Class[] argTypes =
				{
					String.class,
					String.class };
				Object[] argValues =
				{
					formHandlerInfo.getMethodName(),
					formHandlerInfo.getServiceId() };
				Class classObject = Class.forName(className);
				Constructor constructor = classObject.getConstructor(argTypes);
				FormHandler formHandler =
					(FormHandler) constructor.newInstance(argValues);
				if (formHandler != null) {
					formHandlerMap.putFormHandler(
						formHandlerInfo.getId(),
						formHandler);
				}
			} catch (Exception e) {
				// Only the DEFAULT branch also prints the stack trace.
				e.printStackTrace();
				ErrorLog.log(
					"폼 핸들러 클래스의 인스턴스를 생성하는 과정에서 오류 발생 : "
						+ formHandlerInfo.getClassName()
						+ " / "
						+ formHandlerInfo);
			}
		} else {
			try {
				String className = formHandlerInfo.getClassName();
				// The number of collected arguments decides which constructor is looked up.
				Class[] argTypes = new Class[formHandlerInfo.getArguments().length];
				for (int i = 0; i < argTypes.length; i++) {
					argTypes[i] = String.class;
				}
				Object[] argValues = formHandlerInfo.getArguments();
				Class classObject = Class.forName(className);
				Constructor constructor = classObject.getConstructor(argTypes);
				FormHandler formHandler =
					(FormHandler) constructor.newInstance(argValues);
				if (formHandler != null) {
					formHandlerMap.putFormHandler(
						formHandlerInfo.getId(),
						formHandler);
				}
			} catch (Exception e) {
				ErrorLog.log(
					"폼 핸들러 클래스의 인스턴스를 생성하는 과정에서 오류 발생 : "
						+ formHandlerInfo.getClassName()
						+ " / "
						+ formHandlerInfo);
			}
		}
	}

	public String toString() {

		StringBuffer sb = new StringBuffer();

		sb.append(
			"["
				+ "name="
				+ name
				+ ", "
				+ "pageMap="
				+ pageMap
				+ "formHandlerMap"
				+ formHandlerMap
				+ "]");

		return sb.toString();

	}

}
