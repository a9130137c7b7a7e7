/*
 * Stand-in for the FCM SDK's WebSocket helper (outside code, rewritten from its callers on
 * Java-WebSocket): one connection to the set URL. It connects when made, hands text and binary
 * frames, pings, pongs and connection events to its listeners on the main looper, and after a
 * drop or a failed connect reconnects, up to the set number of times in a row (a successful
 * connect starts the count again). A send that fails reaches the listeners as onSendDataError.
 */
package com.mk.fcmsdk.websocket;

import android.os.Handler;
import android.os.Looper;

import com.mk.fcmsdk.websocket.response.ErrorResponse;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebSocketManager {
	private final WebSocketSetting setting;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<SimpleListener> listeners = new CopyOnWriteArrayList<SimpleListener>();
	private Client client;
	private int reconnects;
	private boolean destroyed;

	WebSocketManager(WebSocketSetting setting) {
		this.setting = setting;
		open();
	}

	private void open() {
		client = new Client();
		client.setConnectionLostTimeout(setting.getConnectionLostTimeout());
		client.connect();
	}

	public void send(String text) {
		try {
			client.send(text);
		} catch (WebsocketNotConnectedException e) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					for (SimpleListener l : listeners) {
						l.onSendDataError(new ErrorResponse());
					}
				}
			});
		}
	}

	public void addListener(SimpleListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(SimpleListener listener) {
		listeners.remove(listener);
	}

	/** Closes the connection for good. */
	public void destroy() {
		destroyed = true;
		WebSocketHandler.remove(this);
		client.close();
	}

	private class Client extends WebSocketClient {
		private boolean opened;
		private Exception error;

		Client() {
			super(URI.create(setting.getConnectUrl()), new Draft_6455(), null, setting.getConnectTimeout());
		}

		@Override
		public void onOpen(ServerHandshake handshake) {
			opened = true;
			handler.post(new Runnable() {
				@Override
				public void run() {
					reconnects = 0;
					for (SimpleListener l : listeners) {
						l.onConnected();
					}
				}
			});
		}

		@Override
		public void onMessage(final String message) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					for (SimpleListener l : listeners) {
						l.onMessage(message, null);
					}
				}
			});
		}

		@Override
		public void onMessage(final ByteBuffer bytes) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					for (SimpleListener l : listeners) {
						l.onMessage(bytes, null);
					}
				}
			});
		}

		@Override
		public void onWebsocketPing(WebSocket conn, final Framedata f) {
			super.onWebsocketPing(conn, f);
			handler.post(new Runnable() {
				@Override
				public void run() {
					for (SimpleListener l : listeners) {
						l.onPing(f);
					}
				}
			});
		}

		@Override
		public void onWebsocketPong(WebSocket conn, final Framedata f) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					for (SimpleListener l : listeners) {
						l.onPong(f);
					}
				}
			});
		}

		@Override
		public void onError(Exception ex) {
			error = ex;
		}

		@Override
		public void onClose(int code, final String reason, boolean remote) {
			final boolean wasOpen = opened;
			final Throwable cause = error != null ? error : new IOException(reason);
			handler.post(new Runnable() {
				@Override
				public void run() {
					for (SimpleListener l : listeners) {
						if (wasOpen) {
							l.onDisconnect();
						} else {
							l.onConnectFailed(cause);
						}
					}
					if (!destroyed && client == Client.this && reconnects < setting.getReconnectFrequency()) {
						reconnects++;
						open();
					}
				}
			});
		}
	}
}
