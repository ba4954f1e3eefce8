/*
 * Starts the example web application in Jetty and drives it with GET requests to /main, with
 * _action and _param in the query. Each test builds its own client with its own cookie store, so
 * it starts in a fresh session. Logins are checked both in the page text and in SessionManager's
 * session map. The cases cover showing a page by id, login and logout, pages kept for members or
 * managers, a form handler choosing its page, tags and an expired page.
 */
package com.fendetra.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erms.WebServer;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The example web application (erms.waf) over HTTP, in Jetty on a free port. */
class ActionServletTest {

	static final String LOGIN_FORM = "name=\"_param\" value=\"LOGIN\"";
	static Server server;
	static String base;

	@BeforeAll
	static void start() throws Exception {
		server = WebServer.start(0);
		// With 0 as the port, the port actually bound is read back from the first connector to
		// build the base URL.
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/main?";
	}

	@AfterAll
	static void stop() throws Exception {
		server.stop();
	}

	/** A browser of its own: it keeps its session cookie and follows redirects. */
	static HttpClient browser() {
		// The cookie manager carries the session cookie between requests, and redirects are
		// followed, so a test sees the page a redirect leads to.
		return HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).cookieHandler(new CookieManager())
			.followRedirects(HttpClient.Redirect.NORMAL).build();
	}

	static String get(HttpClient browser, String query) throws Exception {
		HttpResponse<String> response = browser.send(HttpRequest.newBuilder(URI.create(base + query)).build(),
			HttpResponse.BodyHandlers.ofString());
		// Every page, a refused login included, must come with status 200, and the body is shown
		// if it does not.
		assertEquals(200, response.statusCode(), response.body());
		return response.body();
	}

	static void logIn(HttpClient browser, String user) throws Exception {
		// The password equals the user id here; the test below shows a login refused when they
		// differ.
		assertTrue(get(browser, "_action=HANDLE&_param=LOGIN&userid=" + user + "&passwd=" + user).contains("Welcome, " + user + "."));
	}

	@Test
	void showsThePageOfAnId() throws Exception {
		assertTrue(get(browser(), "_action=SHOW&_param=LOGIN_FORM_PAGE").contains(LOGIN_FORM));
	}

	@Test
	void logsInWithTheRightPasswordOnlyAndLogsOut() throws Exception {
		HttpClient browser = browser();
		assertTrue(get(browser, "_action=HANDLE&_param=LOGIN&userid=kim&passwd=lee").contains("Login failed."));
		assertFalse(SessionManager.getSessionMap().containsKey("kim"));
		logIn(browser, "kim");
		assertTrue(SessionManager.getSessionMap().containsKey("kim"));
		assertTrue(get(browser, "_action=HANDLE&_param=LOGOUT").contains(LOGIN_FORM));
		assertFalse(SessionManager.getSessionMap().containsKey("kim"));
	}

	@Test
	void guardedPageShowsAVisitorTheLoginForm() throws Exception {
		String page = get(browser(), "_action=SHOW&_param=MAIN_PAGE");
		assertTrue(page.contains(LOGIN_FORM));
		assertFalse(page.contains("Welcome"));
	}

	@Test
	void sessionListAndViewAreForMembers() throws Exception {
		HttpClient browser = browser();
		assertTrue(get(browser, "_action=HANDLE&_param=SESSION_LIST_HANDLER").contains(LOGIN_FORM));
		logIn(browser, "park");
		String list = get(browser, "_action=HANDLE&_param=SESSION_LIST_HANDLER");
		// The list links each session as user_seq=...&session_id=..., and the captured id is
		// passed on to the view handler.
		Matcher link = Pattern.compile("user_seq=park&session_id=(\\w+)").matcher(list);
		assertTrue(link.find(), list);
		String view = get(browser, "_action=HANDLE&_param=SESSION_VIEW_HANDLER&user_seq=park&session_id=" + link.group(1));
		assertTrue(view.contains("Session " + link.group(1) + " of park, role NORMAL"), view);
	}

	@Test
	void adminServiceRefusesAUserWhoIsNoManager() throws Exception {
		HttpClient browser = browser();
		logIn(browser, "choi");
		String sessionId = SessionManager.getSessionManager("choi").getSessionId();
		// Removing a session needs the manager role, so this user gets the alert and the session
		// is still in the map afterwards.
		String page = get(browser, "_action=HANDLE&_param=SESSION_REMOVE_HANDLER&user_seq=choi&session_id=" + sessionId);
		assertTrue(page.contains("alert('선택하신 서비스는 관리자만 이용할 수 있습니다.')"), page);
		assertTrue(SessionManager.getSessionMap().containsKey("choi"));
	}

	@Test
	void formHandlerNamesThePageToShow() throws Exception {
		HttpClient browser = browser();
		assertTrue(get(browser, "_action=HANDLE&_param=DOCUMENT_HANDLER&title=Plan&kind=report").contains("<h1>Plan</h1>"));
		// An empty title sends the handler back to the form, whose title input must then be in the
		// page.
		assertTrue(get(browser, "_action=HANDLE&_param=DOCUMENT_HANDLER&title=&kind=report").contains("name='title'"));
	}

	@Test
	void tagsRenderOnAPage() throws Exception {
		String page = get(browser(), "_action=SHOW&_param=DOCUMENT_FORM_PAGE&title=Hi&kind=report");
		assertTrue(page.contains("Writing as anonymous"), page);
		assertTrue(page.contains("<input type='text' name='title' value='Hi' >"), page);
		assertTrue(page.contains("<option value='memo' >Memo<option value='report' selected >"), page);
		assertTrue(page.contains("A report goes to the manager."), page);
		assertFalse(page.contains("A memo stays with you."), page);
		// the next page, with no case matching, gets the default case
		page = get(browser(), "_action=SHOW&_param=DOCUMENT_FORM_PAGE&kind=memo");
		assertTrue(page.contains("A memo stays with you."), page);
	}

	@Test
	void expiredPageSendsTheAlertAndNoneOfItsText() throws Exception {
		String page = get(browser(), "_action=SHOW&_param=EVENT_PAGE");
		assertTrue(page.contains("alert('이 페이지는 기간이 만료되어 더 이상 사용하실 수 없는 페이지 입니다.')"), page);
		assertFalse(page.contains("The 2010 event"), page);
	}
}
