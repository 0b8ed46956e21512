/*
 * Drives UnionLonginFilter with Mockito-mocked requests and responses, as a servlet container
 * would, to check the login cookies, the user lookup, the unclass callback and CookieUtil. Each
 * test first calls init, which also redirects System.out to a buffer so callback output can be
 * compared. The request method builds a request from Set-Cookie strings and runs the filter. The
 * mocked chain then runs the test body inside it. Headers set by the body are appended to the
 * shared setCookies list, and later requests send that list back as incoming cookies.
 */
package org.ixronia.union;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** 经过UnionLonginFilter发请求，和容器一样 */
public class UnionTest {
	@Rule
	public TemporaryFolder root = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final UnionLonginFilter filter = new UnionLonginFilter();
	/**
	 * Holds every Set-Cookie value from all requests, in order.
	 */
	private final List<String> setCookies = new ArrayList<String>();
	private HttpServletResponse response;

	private void init(String domain, String unclass) throws Exception {
		// Deep stubs let getServletContext().getRealPath("/") be stubbed in one chain, pointing it
		// at the temporary folder.
		FilterConfig config = mock(FilterConfig.class, RETURNS_DEEP_STUBS);
		when(config.getInitParameter("domain")).thenReturn(domain);
		when(config.getInitParameter("unclass")).thenReturn(unclass);
		when(config.getServletContext().getRealPath("/")).thenReturn(root.getRoot().getPath());
		filter.init(config);
		// Redirected after init, so only output printed during requests is captured.
		System.setOut(new PrintStream(out, true));
	}

	private HttpServletRequest request(String ua, List<String> cookies, FilterChain body) throws Exception {
		HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getHeader("User-Agent")).thenReturn(ua);
		List<Cookie> cks = new ArrayList<Cookie>();
		for (String c : cookies) {
			// Keeps only the name=value part before the first ';', e.g. "ua=3f;path=/" gives name
			// ua and value 3f.
			String[] kv = c.split(";")[0].split("=");
			cks.add(new Cookie(kv[0], kv[1]));
		}
		// An empty list becomes null, as a container returns for a request without cookies.
		when(request.getCookies()).thenReturn(cks.isEmpty() ? null : cks.toArray(new Cookie[0]));
		response = mock(HttpServletResponse.class);
		// Only Set-Cookie values are collected; setHeader calls such as P3P are not.
		doAnswer(a -> setCookies.add(a.getArgument(1))).when(response).addHeader(eq("Set-Cookie"), anyString());
		FilterChain chain = mock(FilterChain.class);
		// The body therefore runs inside filter.doFilter with the very request and response the
		// filter passed on.
		doAnswer(a -> { body.doFilter(request, response); return null; }).when(chain).doFilter(request, response);
		filter.doFilter(request, response, chain);
		verify(chain).doFilter(request, response);
		return request;
	}

	private List<String> login(String domain, String unclass) throws Exception {
		init(domain, unclass);
		// setCookies is both the incoming list (still empty here) and the collector; the loop in
		// request reads it before the body appends.
		request("UA1", setCookies, (q, s) -> new UnionUtil().setUnion("7", "alice"));
		// Copied so that later requests appending to setCookies leave the returned list unchanged.
		return new ArrayList<String>(setCookies);
	}

	private UserItem user(String ua, List<String> cookies) throws Exception {
		// The one-element array lets the lambda store the result; it stays null when getUser
		// returns null.
		UserItem[] user = new UserItem[1];
		request(ua, cookies, (q, s) -> user[0] = new UnionUtil().getUser());
		return user[0];
	}

	@Test
	public void loginSendsTwoEncryptedCookies() throws Exception {
		List<String> cookies = login("example.com", null);
		assertEquals(2, cookies.size());
		assertTrue(cookies.get(0).matches("ua=[0-9a-f]+;path=/;domain=example.com;HttpOnly"));
		assertTrue(cookies.get(1).matches("su=[0-9a-f]+;path=/;domain=example.com;HttpOnly"));
		// One P3P header per cookie.
		verify(response, times(2)).setHeader(eq("P3P"), startsWith("CP="));
	}

	@Test
	public void userIsRecognisedAndTestIsCalledBack() throws Exception {
		UserItem user = user("UA1", login(null, "org.ixronia.union.Test"));
		assertEquals("7", user.getU());
		assertEquals("alice", user.getN());
		assertTrue(user.getC().matches("\\d{14}"));
		// Expects the login time, name and id separated by two spaces, then the User-Agent on its
		// own line; removing \r keeps the check valid with Windows line endings.
		assertEquals(user.getC() + "  alice  7\nUA1\n", out.toString().replace("\r", ""));
	}

	@Test
	public void otherUserAgentMissingOrTamperedCookiesGiveNoUserNorCallback() throws Exception {
		List<String> cookies = login(null, "org.ixronia.union.Test");
		// The same cookies sent under a different User-Agent give no user.
		assertNull(user("UA2", cookies));
		assertNull(user("UA1", new ArrayList<String>()));
		// The ua cookie alone, without su, is not enough.
		assertNull(user("UA1", cookies.subList(0, 1)));
		String su = cookies.get(1);
		// Flips the first hex digit after "su=" between 0 and 1, e.g. "su=a3…" becomes "su=03…",
		// so the cipher text changes but stays hex.
		cookies.set(1, "su=" + (su.charAt(3) == '0' ? '1' : '0') + su.substring(4));
		assertNull(user("UA1", cookies));
		// No callback printed anything in the four requests.
		assertEquals("", out.toString());
	}

	@Test
	public void callbackIsLoadedFromWebInfClasses() throws Exception {
		File src = new File(root.newFolder("WEB-INF", "classes"), "Cb.java");
		Files.write(src.toPath(), ("public class Cb implements org.ixronia.union.UnLoginInterface{public void unLogin("
				+ "org.ixronia.union.UserItem u){System.out.print(\"cb \"+u.getN());}}").getBytes());
		// Compiles Cb.class beside its source with the test classpath, so Cb can see
		// UnLoginInterface and UserItem.
		ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"), src.getPath());
		user("UA1", login(null, "Cb"));
		assertEquals("cb alice", out.toString());
	}

	@Test
	public void ownEncryptedCookies() throws Exception {
		init(null, null);
		CookieUtil cu = new CookieUtil();
		request("UA1", setCookies, (q, s) -> {
			// Called inside a request so that UnServletContext has the current response.
			cu.setCookie(UnServletContext.getResponse(), "k", "v1");
			cu.setCookie(UnServletContext.getResponse(), "noka_code", "ab12");
		});
		// With a null domain the cookie carries no domain attribute.
		assertTrue(setCookies.get(0).matches("k=[0-9a-f]+;path=/;HttpOnly"));
		// Sends back the cookies the first request set, with an empty body.
		HttpServletRequest req = request("UA1", setCookies, (q, s) -> {});
		assertEquals("v1", cu.getCookieE(req, "k"));
		assertNull(cu.getCookieE(req, null));
		assertNull(cu.getCookieE(req, "other"));
		// True for the value stored under noka_code and false for the value stored under k.
		assertTrue(cu.CookieImg(req, null, "ab12"));
		assertFalse(cu.CookieImg(req, null, "v1"));
		// No cookies at all, so getCookies returns null.
		req = request("UA1", new ArrayList<String>(), (q, s) -> {});
		assertNull(cu.getCookieE(req, "k"));
		assertFalse(cu.CookieImg(req, null, "ab12"));
	}

	@Test
	public void currentRequestAndResponseOnTheThread() throws Exception {
		init(null, null);
		request("UA1", setCookies, (q, s) -> {
			// While the request runs, UnServletContext returns the same objects the chain
			// received.
			assertSame(q, UnServletContext.getRequest());
			assertSame(s, UnServletContext.getResponse());
		});
	}
}
