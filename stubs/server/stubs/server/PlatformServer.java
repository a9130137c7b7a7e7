// Stand-in for the game platform's servers on this machine (the hosts file maps their names to
// 127.0.0.1): HTTPS on 443 for api.gamesdk.example, and.api.sdk-platform.example, pay.example and
// WeChat's sign-in API api.weixin.qq.com (told apart by path), HTTP on 80 for image.sdk-platform.example (the update file, agreement
// pages), and the anti-addiction websocket on 9012. Tests call start(); alone:
//   java -cp <classes>:<Java-WebSocket>:<slf4j-api> -Dstub.keystore=target/stub-ssl.p12 stubs.server.PlatformServer
// The key is the PKCS12 file of -Dstub.keystore (default target/stub-ssl.p12), password "changeit".
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PlatformServer {
	private static final PlatformApi API = new PlatformApi();
	private static PlatformServer instance;
	private final FcmSocket fcm = new FcmSocket(API);

	private PlatformServer() {
	}

	/** Starts the servers once and returns them. */
	public static synchronized PlatformServer start() {
		if (instance == null) {
			PlatformServer s = new PlatformServer();
			try {
				s.open();
			} catch (Exception e) {
				throw new IllegalStateException("platform stand-in did not start", e);
			}
			instance = s;
		}
		return instance;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Platform stand-in: https 127.0.0.1:443, http 127.0.0.1:80, websocket 127.0.0.1:9012");
		Thread.currentThread().join();
	}

	/** The SMS code last "sent" to a phone, as its owner would read it; null if none. */
	public static String lastCode(String phone) {
		return API.lastCode(phone);
	}

	/** Offers an update: versionCode above the app's, force 0 (none), 1 (forced) or 2 (optional); below 0, no version is published and the check is refused. */
	public static void offerVersion(int versionCode, int force) {
		API.offerVersion(versionCode, force);
	}

	/** A SendAuth code that WeChat gives the app for the WeChat user on this device (any text naming it). */
	public static String wxCode(String device) {
		return API.wxCode(device);
	}

	/** Adds an account (mobile may be ""); returns its uuid. */
	public static String addAccount(String userName, String password, String mobile) {
		return API.addAccount(userName, password, mobile);
	}

	/** Real-names an account as the real-name page's form does (the id card gives the age and so the state). */
	public static void realName(String userName, String name, String idCard) {
		API.realName(userName, name, idCard);
	}

	/** Status of an order: 6 waiting, 0 paid, 1 cancelled; null if unknown. */
	public static Integer orderStatus(String orderId) {
		synchronized (API) {
			PlatformApi.Order o = API.orders.get(orderId);
			return o == null ? null : o.status;
		}
	}

	public static List<Map<String, String>> feedback() {
		synchronized (API) {
			return new ArrayList<>(API.feedback);
		}
	}

	public static List<Map<String, String>> roles() {
		synchronized (API) {
			return new ArrayList<>(API.roles);
		}
	}

	public static List<Map<String, String>> shareLogs() {
		synchronized (API) {
			return new ArrayList<>(API.shareLogs);
		}
	}

	/** Sends {"onlinetime","playtime"} to every connected websocket client; returns their number. */
	public int pushFcm(int onlinetime, int playtime) {
		fcm.broadcast(FcmSocket.frame(onlinetime, playtime));
		return fcm.getConnections().size();
	}

	private void open() throws Exception {
		char[] pw = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-ssl.p12"));
		try {
			ks.load(in, pw);
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(ks, pw);
		SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
		ssl.init(kmf.getKeyManagers(), null, null);
		ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "platform-stand-in");
				t.setDaemon(true);
				return t;
			}
		});
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", handler(false));
		https.setExecutor(pool);
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		http.createContext("/", handler(true));
		http.setExecutor(pool);
		https.start();
		http.start();
		fcm.start();
		fcm.await();
	}

	private static HttpHandler handler(final boolean image) {
		return new HttpHandler() {
			@Override
			public void handle(HttpExchange x) throws IOException {
				try {
					serve(x, image);
				} catch (RuntimeException e) {
					e.printStackTrace();
					x.sendResponseHeaders(500, -1);
				} finally {
					x.close();
				}
			}
		};
	}

	private static void serve(HttpExchange x, boolean image) throws IOException {
		String path = x.getRequestURI().getPath();
		Map<String, String> p = new LinkedHashMap<>();
		parse(x.getRequestURI().getRawQuery(), p);
		parse(new String(read(x.getRequestBody()), StandardCharsets.UTF_8), p);
		byte[] body;
		String type = "application/vnd.android.package-archive";
		if (image && path.startsWith("/apk/")) {
			body = API.apk(path);
		} else {
			String r = image && !path.startsWith("/protocol/") && !path.equals("/collection/loginout") ? null : API.handle(path, p);
			body = r == null ? null : r.getBytes(StandardCharsets.UTF_8);
			type = r != null && r.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
		}
		int status = body == null ? 404 : 200;
		if (body == null) {
			body = "Not Found".getBytes(StandardCharsets.UTF_8);
			type = "text/plain";
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, body.length);
		x.getResponseBody().write(body);
	}

	private static void parse(String s, Map<String, String> p) throws IOException {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
			p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
		return b.toByteArray();
	}
}
