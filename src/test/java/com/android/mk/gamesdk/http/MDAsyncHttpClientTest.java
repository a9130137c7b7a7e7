/*
 * Posts through MDAsyncHttpClient and records each handler callback in events, in order. An entry
 * gets an "off-main" prefix when its callback ran on any thread other than the main looper's, so
 * each expected list also proves every callback ran on the main thread. post returns only once
 * "finish" has been recorded, so each test asserts after the last callback.
 */
package com.android.mk.gamesdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MDAsyncHttpClientTest {

	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	private void post(String url) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The space and ampersand make the value need URL encoding in the request.
		params.put("device", "d 1&2");
		new MDAsyncHttpClient().post(url, new MDRequestParams(params), new MDAsyncHttpResponseHandler() {
			private void add(String e) {
				events.add(Looper.myLooper() == Looper.getMainLooper() ? e : "off-main " + e);
			}

			@Override
			public void onStart() {
				add("start");
			}

			@Override
			public void onSuccess(String content) {
				// Records only whether the body has "error":0, so the expected text does not
				// depend on the rest of the reply.
				add("success " + content.contains("\"error\":0"));
			}

			@Override
			public void onFailure(Throwable error) {
				add("failure");
			}

			@Override
			public void onFinish() {
				add("finish");
			}
		});
		TestSupport.waitFor(() -> events.contains("finish"));
	}

	@Test
	public void successCallsStartSuccessFinishOnMainThread() {
		post("https://api.gamesdk.example/device/active");
		assertEquals("[start, success true, finish]", events.toString());
	}

	@Test
	public void notFoundAndUnknownHostFail() {
		post("https://api.gamesdk.example/no/such/path");
		// A 404 path and an unresolvable host both end in onFailure, still between start and
		// finish.
		assertEquals("[start, failure, finish]", events.toString());
		// Cleared so the second post's events are checked on their own.
		events.clear();
		post("https://unknown-host.invalid/device/active");
		assertEquals("[start, failure, finish]", events.toString());
	}
}
