/*
 * Runs the helper class h against servers on the loopback address: a JDK HttpServer on a
 * system-chosen port, PlatformServer for the HTTPS call, and bare ServerSockets that never answer
 * or no longer listen. Each test builds a request of type e and calls one of two a overloads on h:
 * one takes only e, the other also takes a body and an optional callback object. The tests then
 * check the returned f through b(), c() and d().
 */
package cn.jiguang.verifysdk.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.PlatformServer;

/** The JVerification HTTP helper against servers on this machine. */
@RunWith(RobolectricTestRunner.class)
public class HTest {

	@Test
	public void getReturnsStatusBodyAndHeaders() throws Exception {
		// The anonymous handler runs on the server's thread, and captured locals must be
		// effectively final, so this one-element array carries the received X-App header back to
		// the test.
		final String[] sent = new String[1];
		// Port 0 lets the system pick a free port, which is read back through getAddress() to
		// build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange x) throws IOException {
				sent[0] = x.getRequestHeaders().getFirst("X-App");
				x.getResponseHeaders().set("Cache-Control", "no-cache");
				byte[] body = "hello".getBytes("UTF-8");
				x.sendResponseHeaders(200, body.length);
				x.getResponseBody().write(body);
				x.close();
			}
		});
		server.start();
		try {
			f r = h.a(new e("http://127.0.0.1:" + server.getAddress().getPort() + "/cfg", 2000, 2000,
					Collections.singletonMap("X-App", "game"), null));
			assertEquals(200, r.b());
			// The handler wrote "hello" with no newline, yet the expected text ends in one. The
			// header is set as "Cache-Control" but looked up as "cache-control".
			assertEquals("hello\n", r.c());
			assertEquals("no-cache", r.d().get("cache-control"));
			assertEquals("game", sent[0]);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void postOverHttpsReadsReplyAndErrorBody() {
		PlatformServer.start();
		// The two slots count calls to the callback's a() and b(); one successful request is
		// expected to call each exactly once.
		final int[] calls = new int[2];
		cn.jiguang.verifysdk.b.g.a l = new cn.jiguang.verifysdk.b.g.a() {
			@Override
			public void a() {
				calls[0]++;
			}

			@Override
			public void b() {
				calls[1]++;
			}
		};
		f r = h.a(new e("https://api.gamesdk.example/device/active", 2000, 2000, null, null), "{}", l);
		assertEquals(200, r.b());
		assertTrue(r.c().contains("激活成功"));
		assertEquals(1, calls[0]);
		assertEquals(1, calls[1]);
		r = h.a(new e("https://api.gamesdk.example/none", 2000, 2000, null, null), "{}", null);
		assertEquals(404, r.b());
		assertEquals("Not Found\n", r.c());
	}

	@Test
	public void getErrorCodes() throws Exception {
		assertEquals(3004, h.a(new e("nohttp:/x", -1, -1, null, null)).b());
		assertEquals(3003, h.a(new e("http://nohost.invalid/", -1, -1, null, null)).b());
		// silent listens with a backlog of one and never calls accept, so a connect waits in the
		// backlog and no reply comes. gone is closed at once, which leaves a port where nothing
		// listens.
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		ServerSocket gone = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		gone.close();
		try {
			assertEquals(3001, h.a(new e("http://127.0.0.1:" + silent.getLocalPort() + "/", 2000, 300, null, null)).b());
		} finally {
			silent.close();
		}
		assertEquals(2998, h.a(new e("http://127.0.0.1:" + gone.getLocalPort() + "/", 2000, 300, null, null)).b());
	}

	@Test
	public void postErrorCodes() throws Exception {
		assertEquals(3003, h.a(new e("http://nohost.invalid/", -1, -1, null, null), "{}", null).b());
		HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		busy.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange x) throws IOException {
				x.sendResponseHeaders(503, -1); // no body
				x.close();
			}
		});
		busy.start();
		try {
			assertEquals(503, h.a(new e("http://127.0.0.1:" + busy.getAddress().getPort() + "/", 2000, 2000, null, null), "{}", null).b());
		} finally {
			busy.stop(0);
		}
		// The same kind of silent socket gave 3001 for the one-argument call; here it yields -1
		// when the body is null.
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		try {
			// A missing body is no network error.
			assertEquals(-1, h.a(new e("http://127.0.0.1:" + silent.getLocalPort() + "/", 2000, 300, null, null), null, null).b());
		} finally {
			silent.close();
		}
	}
}
