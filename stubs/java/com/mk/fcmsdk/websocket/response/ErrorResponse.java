/*
 * Stand-in for the FCM SDK's WebSocket helper (outside code, rewritten from its callers on
 * Java-WebSocket): tells a listener that a text could not be sent (no open connection). release()
 * gives it back; the stand-in pools nothing, so there is nothing to free.
 */
package com.mk.fcmsdk.websocket.response;

public class ErrorResponse {
	public void release() {
	}
}
