/*
 * Stand-in for the FCM SDK's WebSocket helper (outside code, rewritten from its callers on
 * Java-WebSocket): holds the default connection. init makes it (and starts connecting) unless one
 * is alive, which it returns; destroy() lets the next init make a new one.
 */
package com.mk.fcmsdk.websocket;

public class WebSocketHandler {
	private static WebSocketManager defaultManager;

	public static WebSocketManager init(WebSocketSetting setting) {
		if (defaultManager == null) {
			defaultManager = new WebSocketManager(setting);
		}
		return defaultManager;
	}

	public static WebSocketManager getDefault() {
		return defaultManager;
	}

	static void remove(WebSocketManager manager) {
		if (defaultManager == manager) {
			defaultManager = null;
		}
	}
}
