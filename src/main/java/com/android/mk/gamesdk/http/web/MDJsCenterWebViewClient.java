/*
 * Keeps every link inside one WebView and copies the page title into an optional TextView. After
 * each page finishes, it sends the page's pay_order_id value to the MDGameSdkApp bridge. On a load
 * error it stores the failing URL on the MKUserRealInfoWeb activity and then shows the bundled 404
 * page.
 */
package com.android.mk.gamesdk.http.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.mk.gamesdk.ui.MKUserRealInfoWeb;

public class MDJsCenterWebViewClient extends WebViewClient {
	Context ctx = null;
	String errorPage = "file:///android_asset/html/404.html";
	TextView titleView = null;
	String title = null;

	public MDJsCenterWebViewClient(Context ctx) {
		this.ctx = ctx;
	}

	public MDJsCenterWebViewClient(Context ctx, TextView titleView) {
		this.ctx = ctx;
		this.titleView = titleView;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);

		// The title is read again on each resource load, so the TextView follows title changes.
		// With the one-argument constructor nothing is shown.
		if (titleView != null) {
			title = view.getTitle();
			titleView.setText(title);
		}

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps navigation in this WebView instead of
		// passing it to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		view.loadUrl(
				"javascript:window.MDGameSdkApp.setOrderId(document.getElementById(\"pay_order_id\").value)");
	}

	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// ctx must be an MKUserRealInfoWeb, or this cast throws. The URL is saved before the 404
		// page loads so that refreshPage can reload it.
		MKUserRealInfoWeb realInfoWeb = (MKUserRealInfoWeb) ctx;
		realInfoWeb.setFailingUrl(failingUrl);
		view.loadUrl(errorPage);
	}

}
