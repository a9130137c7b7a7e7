/*
 * Pay page bridge named MDGameSdkUser. refreshPage reloads the URL that MDWebViewClient saved on
 * MKPayWeb after a load error, and getUuid returns the user's uuid only to pages on the platform
 * hosts.
 */
package com.android.mk.gamesdk.http.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.ui.MKPayWeb;

/**
 *	充值js回调用户对象
 */
public class MDJsWrapperUser extends MDJsWrapper {

	public static final String jsClassName = "MDGameSdkUser";

	public MDJsWrapperUser(Activity ctx, WebView webView) {
		super(ctx, webView);
	}

	@JavascriptInterface
	public void refreshPage() {
		final MKPayWeb ldPayWeb = (MKPayWeb) _ctx;
		// loadUrl must run on the UI thread, not the bridge's.
		_ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_webView.loadUrl(ldPayWeb.getFailingUrl());
			}
		});
	}

	@JavascriptInterface
	public String getUuid() {
		// Rejected pages get null rather than an exception.
		if (jsAuth()) {
			return null;
		}
		return MKCommplatform.getInstance(MKGameSdkApplication.getApplication())
				.getUserInfo().getUuid();
	}
}
