/*
 * MDJsWrapper subclass whose payOnclick takes a type and does nothing with it.
 */
package com.android.mk.gamesdk.http.web;

import android.app.Activity;
import android.webkit.WebView;

public class MDJsWrapperOnclick extends MDJsWrapper {

	protected MDJsWrapperOnclick(Activity ctx, WebView webView) {
		super(ctx, webView);
	}

	public void payOnclick(int type) {
	}
}
