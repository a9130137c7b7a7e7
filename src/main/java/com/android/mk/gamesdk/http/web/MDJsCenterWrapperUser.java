/*
 * JavaScript bridge for the real-name verification page. refreshPage reloads the URL that the web
 * client stored on MKUserRealInfoWeb after a load error, and getUuid gives the page the current
 * user's uuid.
 */
package com.android.mk.gamesdk.http.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.ui.MKUserRealInfoWeb;

/**
 *	实名认证页的js回调用户对象
 */
public class MDJsCenterWrapperUser extends MDJsWrapper {

	public static final String jsClassName = "MDGameSdkAppVerify";

	public MDJsCenterWrapperUser(Activity ctx, WebView webView) {
		super(ctx, webView);
	}

	@JavascriptInterface
	public void refreshPage() {
		final MKUserRealInfoWeb realInfoWeb = (MKUserRealInfoWeb) _ctx;
		// loadUrl must run on the UI thread, not the bridge's.
		_ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_webView.loadUrl(realInfoWeb.getFailingUrl());
			}
		});

	}

	@JavascriptInterface
	public String getUuid() {
		// jsAuth is true when the shown page's host is not one of the platform hosts, so such
		// pages get null instead of the uuid.
		if (jsAuth()) {
			return null;
		}
		return MKCommplatform.getInstance(MKGameSdkApplication.getApplication())
				.getUserInfo().getUuid();
	}

}
