package com.android.mk.gamesdk.http;

/**
 * Callbacks of one request, all called on the main thread in this order: onStart, then onSuccess
 * (2xx reply body) or onFailure, then onFinish.
 */
public class MDAsyncHttpResponseHandler {

	public MDAsyncHttpResponseHandler() {
	}

	public void onStart() {
	}

	public void onSuccess(String content) {
	}

	public void onFailure(Throwable error) {
	}

	public void onFinish() {
	}
}
