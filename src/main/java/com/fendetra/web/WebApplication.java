/*
 * Loads a web application's configuration from an XML file on the classpath named after the
 * application plus ".waf". Commons Digester builds a WebApplication that holds WebModule objects,
 * and each module is filled with page locations and form handlers. Instances are cached per name
 * in a static map. getInstance parses the file on the first request and, when auto-reload is on,
 * parses it again whenever the file's modification time differs from the one recorded at the last
 * load. refresh drops a cached instance so the next getInstance call rebuilds it, and all access
 * to the cache goes through the class lock.
 */
package com.fendetra.web;

import com.fendetra.util.ErrorLog;
import com.fendetra.util.InfoLog;
import com.fendetra.util.ResourceUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

public class WebApplication {

	private File wafFile = null;
	/**
	 * Modification time of wafFile recorded when create parsed it; an instance that create did not
	 * build keeps -1.
	 */
	long lastModified = -1;

	private String name;
	private String autoReload;
	private boolean autoReloadEval;
	private HashMap moduleMap;

	/**
	 * Cache of parsed applications keyed by the name passed to getInstance, guarded by the class
	 * lock.
	 */
	private static Map instanceMap = new HashMap();

	/**
	 * Returns the cached instance or parses a new one, and returns null only when the first parse
	 * for that name fails.
	 */
	public synchronized static WebApplication getInstance(String name) {

		WebApplication webApplication =
			(WebApplication) instanceMap.get(name);

		// 등록된 웹 애플리케이션 구성 정보가 없으면
		if (webApplication == null) {

			webApplication = create(name);

			if (webApplication == null) {
				return null;
			}

			// 맵에 등록
			instanceMap.put(name, webApplication);

		}

		// autoReload 설정이 true 인 경우 WAF 파일 최종 수정 시간이 변경됐는지 체크함
		if (webApplication.getAutoReloadEval()) {

			File wafFile = webApplication.getWafFile();

			// 파일의 최종 수정 시간이 변경됐으면
			if (webApplication.getLastModified() != wafFile.lastModified()) {

				// The new time is stored on the old instance before the reparse. If create fails,
				// the old instance stays cached and is not reparsed until the file changes again.
				webApplication.setLastModified(wafFile.lastModified());

				InfoLog.log("Refresh '"
					+ name
					+ "' web application with '"
					+ wafFile
					+ "'");

				// The fresh instance gets its own timestamp from create, so the value set above
				// only matters when create returns null.
				webApplication = create(name);

				// 새로 읽은 구성 정보로 맵을 갱신
				if (webApplication != null) {
					instanceMap.put(name, webApplication);
				}

			}

		}

		return webApplication;

	}

	/**
	 * Builds a WebApplication from <name>.waf and returns null after logging if the file is not
	 * found or cannot be parsed.
	 */
	private static WebApplication create(String name) {

		WebApplication webApplication = null;

		try {

			// Resolves <name>.waf through the class loader, so the file must sit on the classpath.
			File wafFile =
				new File(
					ResourceUtil.toFilePath(
						WebApplication.class
							.getClassLoader()
							.getResource(name + ".waf")));

			Digester digester = new Digester();
			digester.setValidating(false);

			// The root element becomes a WebApplication made with the no-argument constructor, so
			// name and autoReload keep their defaults unless those attributes are present;
			// autoReload is applied through setAutoReload.
			digester.addObjectCreate(
				"web-application",
				WebApplication.class);
			digester.addSetProperties(
				"web-application",
				"name",
				"name");
			digester.addSetProperties(
				"web-application",
				"autoReload",
				"autoReload");

			// Each web-module element creates a WebModule, and its page and handler children are
			// created on top of it so that addSetNext hands them to that module.
			digester.addObjectCreate(
				"web-application/web-module",
				WebModule.class);
			digester.addSetProperties(
				"web-application/web-module",
				"name",
				"name");

			digester.addObjectCreate(
				"web-application/web-module/page",
				PageInfo.class);
			digester.addSetProperties(
				"web-application/web-module/page",
				"id",
				"id");
			digester.addSetProperties(
				"web-application/web-module/page",
				"location",
				"location");
			digester.addSetNext(
				"web-application/web-module/page",
				"addPageInfo");

			digester.addObjectCreate(
				"web-application/web-module/handler",
				FormHandlerInfo.class);
			digester.addSetProperties(
				"web-application/web-module/handler",
				"id",
				"id");
			digester.addSetProperties(
				"web-application/web-module/handler",
				"type",
				"type");
			digester.addSetProperties(
				"web-application/web-module/handler",
				"className",
				"className");
			digester.addSetProperties(
				"web-application/web-module/handler",
				"methodName",
				"methodName");
			digester.addSetProperties(
				"web-application/web-module/handler",
				"serviceId",
				"serviceId");
			// The body text of each argument element is passed to addArgument on the enclosing
			// FormHandlerInfo. These child elements end before their handler does, so all
			// arguments are collected before addFormHandlerInfo runs, and WebModule builds the
			// handler object at that moment.
			digester.addCallMethod(
				"web-application/web-module/handler/argument",
				"addArgument",
				0);
			digester.addSetNext(
				"web-application/web-module/handler",
				"addFormHandlerInfo");

			digester.addSetNext(
				"web-application/web-module",
				"addWebModule");

			// Digester returns the root object, which is the WebApplication built from the
			// web-application element.
			webApplication = (WebApplication) digester.parse(wafFile);

			webApplication.setWafFile(wafFile);
			webApplication.setLastModified(wafFile.lastModified());

		} catch (IOException e) {

			ErrorLog.log(
				"웹 애플리케이션 XML 설정 파일을 찾을 수 없습니다. 클래스패스 경로에 놓여 있는지 확인하세요. : "
					+ name
					+ ".waf");

		} catch (NullPointerException e) {

			// Logged with the same not-found message as the IOException case.
			ErrorLog.log(
				"웹 애플리케이션 XML 설정 파일을 찾을 수 없습니다. 클래스패스 경로에 놓여 있는지 확인하세요. : "
					+ name
					+ ".waf");

		} catch (SAXException e) {

			ErrorLog.log(
				"웹 애플리케이션 XML 설정 파일을 파싱하는 과정에서 에러가 발생하였습니다. : " + e);

		}

		return webApplication;

	}

	/**
	 * Defaults used when the XML omits attributes: name "default" and auto-reload on.
	 */
	public WebApplication() {

		name = "default";
		autoReload = "true";
		autoReloadEval = true;
		moduleMap = new HashMap();

	}

	/**
	 * Removes the cache entry keyed by this instance's name attribute, so the next getInstance
	 * call for that key reparses the file. The instance lock is taken first, then the class lock
	 * that getInstance also uses.
	 */
	public synchronized void refresh() {

		InfoLog.log(
			"Refresh '"
				+ name
				+ "' web application with '"
				+ wafFile
				+ "'");

		synchronized (WebApplication.class) {
			instanceMap.remove(name);
		}

	}

	public long getLastModified() {

		return lastModified;

	}

	public void setLastModified(long lastModified) {

		this.lastModified = lastModified;

	}

	public File getWafFile() {
		return wafFile;
	}

	public void setWafFile(File wafFile) {
		this.wafFile = wafFile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAutoReload() {
		return autoReload;
	}

	public boolean getAutoReloadEval() {
		return autoReloadEval;
	}

	/**
	 * Only the exact string "false" turns auto-reload off; null, "FALSE" or any other value sets
	 * it to "true".
	 */
	public void setAutoReload(String autoReload) {
		if ("false".equals(autoReload)) {
			this.autoReload = "false";
			this.autoReloadEval = false;
		} else {
			this.autoReload = "true";
			this.autoReloadEval = true;
		}
	}

	public WebModule getWebModule(String name) {
		return (WebModule) moduleMap.get(name);
	}

	/**
	 * Keyed by module name, so a later module with the same name replaces the earlier one.
	 */
	public void addWebModule(WebModule webModule) {
		moduleMap.put(webModule.getName(), webModule);
	}

	public String toString() {

		StringBuffer sb = new StringBuffer();

		sb.append(
			"["
				+ "name="
				+ name
				+ ", "
				+ "autoReload="
				+ autoReload
				+ ", "
				+ "moduleMap="
				+ moduleMap
				+ "]");

		return sb.toString();

	}

	/**
	 * Loads "erms" twice; the second call returns the cached instance unless erms.waf changed in
	 * between.
	 */
	public static void main(String[] args) {

		WebApplication webApplication = getInstance("erms");

		System.out.println(webApplication);

		webApplication = getInstance("erms");

		System.out.println(webApplication);

	}

}
