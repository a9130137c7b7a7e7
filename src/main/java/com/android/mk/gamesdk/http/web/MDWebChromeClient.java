package com.android.mk.gamesdk.http.web;

import android.app.Activity;
import android.webkit.WebChromeClient;

/**
 * Chrome client of the SDK's web pages; it keeps the platform's default behaviour.
 */
public class MDWebChromeClient extends WebChromeClient {

	private Activity activity;

	public MDWebChromeClient(Activity activity) {
		this.activity = activity;
	}
}
