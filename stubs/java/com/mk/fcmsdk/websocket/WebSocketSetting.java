/*
 * Stand-in for the FCM SDK's WebSocket helper (outside code, rewritten from its callers on
 * Java-WebSocket): the connection settings. Data is handed on as it comes (nothing to process in
 * the background) and the network is not watched, so those two settings are taken but unused.
 */
package com.mk.fcmsdk.websocket;

public class WebSocketSetting {
	private String connectUrl;
	private int connectTimeout;
	private int connectionLostTimeout;
	private int reconnectFrequency;

	/** ws:// or wss:// address. */
	public void setConnectUrl(String connectUrl) {
		this.connectUrl = connectUrl;
	}

	/** Milliseconds. */
	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	/** Seconds between heartbeat pings; a connection with no pong in that time is dropped. */
	public void setConnectionLostTimeout(int connectionLostTimeout) {
		this.connectionLostTimeout = connectionLostTimeout;
	}

	/** How many times to reconnect after a drop or a failed connect. */
	public void setReconnectFrequency(int reconnectFrequency) {
		this.reconnectFrequency = reconnectFrequency;
	}

	public void setProcessDataOnBackground(boolean processDataOnBackground) {
	}

	public void setReconnectWithNetworkChanged(boolean reconnectWithNetworkChanged) {
	}

	String getConnectUrl() {
		return connectUrl;
	}

	int getConnectTimeout() {
		return connectTimeout;
	}

	int getConnectionLostTimeout() {
		return connectionLostTimeout;
	}

	int getReconnectFrequency() {
		return reconnectFrequency;
	}
}
