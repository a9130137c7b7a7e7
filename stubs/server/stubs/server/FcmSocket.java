// Stand-in for the platform's anti-addiction (online time) websocket on port 9012: after each
// {"platform_id":..,"uid":..,"game_id":..} text it answers {"onlinetime":minutes of this session,
// "playtime":4 inside the hours minors may play, else 1}; a closed session adds its minutes to the
// account's online time. Started by PlatformServer.
package stubs.server;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

final class FcmSocket extends WebSocketServer {
	private static final Pattern UID = Pattern.compile("\"uid\"\\s*:\\s*\"?([^\",}]*)");
	private final PlatformApi api;
	private final Map<WebSocket, Long> since = new ConcurrentHashMap<>();
	private final CountDownLatch started = new CountDownLatch(1);
	private volatile Exception failure;

	FcmSocket(PlatformApi api) {
		super(new InetSocketAddress("127.0.0.1", 9012));
		this.api = api;
		setReuseAddr(true);
		setDaemon(true);
	}

	void await() throws Exception {
		if (!started.await(10, TimeUnit.SECONDS) || failure != null) throw new IllegalStateException("websocket port 9012", failure);
	}

	static String frame(int onlinetime, int playtime) {
		return "{\"onlinetime\":" + onlinetime + ",\"playtime\":" + playtime + "}";
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
		since.put(conn, System.currentTimeMillis());
	}

	@Override
	public void onMessage(WebSocket conn, String message) {
		Matcher m = UID.matcher(message);
		if (!m.find()) return;
		conn.setAttachment(m.group(1));
		conn.send(frame(minutes(conn), PlatformApi.playtime()));
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		String uid = conn.getAttachment();
		if (uid != null) api.addOnline(uid, minutes(conn));
		since.remove(conn);
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		if (conn == null) {
			failure = ex;
			started.countDown();
		}
	}

	@Override
	public void onStart() {
		started.countDown();
	}

	private int minutes(WebSocket conn) {
		Long t = since.get(conn);
		return t == null ? 0 : (int) ((System.currentTimeMillis() - t) / 60000);
	}
}
