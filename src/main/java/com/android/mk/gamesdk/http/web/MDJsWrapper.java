package com.android.mk.gamesdk.http.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.util.MDResourceUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 平台回调JS 基类
 */
public class MDJsWrapper {
	protected Activity _ctx;
	protected WebView _webView;

	protected MDJsWrapper(Activity ctx, WebView webView) {
		this._webView = webView;
		this._ctx = ctx;
	}

	protected void setWebView(WebView webView) {
		_webView = webView;
	}

	/**
	 * True when the page now shown may not use the bridge. The URL is read on the UI thread, the
	 * only thread a WebView may be used on.
	 */
	protected boolean jsAuth() {
		FutureTask<String> urlTask = new FutureTask<String>(new Callable<String>() {
			@Override
			public String call() {
				return _webView.getUrl();
			}
		});
		_ctx.runOnUiThread(urlTask);
		try {
			return jsAuth(urlTask.get());
		} catch (Exception e) {
			return true;
		}
	}

	/** True unless the page comes from one of the platform's own pay and user pages. */
	protected boolean jsAuth(String url) {
		String host = url == null ? null : Uri.parse(url).getHost();
		return !"and.api.sdk-platform.example".equals(host) && !"pay.example".equals(host);
	}

	public void showTips(String message) {
		Context ctx = MKGameSdkApplication.getApplication();
		Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
	}

	public void showAlert(String message) {
		Context ctx = MKGameSdkApplication.getApplication();
		String buttonText = ctx.getString(MDResourceUtil
				.getString("confirm"));
		showAlert(message, buttonText);
	}

	public void showAlert(String message, String buttonText) {
		AlertDialog quitDialog = new AlertDialog.Builder(_ctx).create();
		quitDialog.setTitle(message);
		quitDialog.setButton(DialogInterface.BUTTON_POSITIVE, buttonText,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						_ctx.finish();
					}
				});
		quitDialog.show();
	}
}
