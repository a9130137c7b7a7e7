/*
 * Stand-in for the FCM SDK's WebSocket helper (outside code, rewritten from its callers on
 * Java-WebSocket): connection events, all on the main looper; each does nothing unless overridden.
 * data is always null (the stand-in parses nothing).
 */
package com.mk.fcmsdk.websocket;

import com.mk.fcmsdk.websocket.response.ErrorResponse;

import org.java_websocket.framing.Framedata;

import java.nio.ByteBuffer;

public abstract class SimpleListener {
	public void onConnected() {
	}

	public void onConnectFailed(Throwable e) {
	}

	public void onDisconnect() {
	}

	public void onSendDataError(ErrorResponse errorResponse) {
	}

	public <T> void onMessage(String message, T data) {
	}

	public <T> void onMessage(ByteBuffer bytes, T data) {
	}

	public void onPing(Framedata framedata) {
	}

	public void onPong(Framedata framedata) {
	}
}
