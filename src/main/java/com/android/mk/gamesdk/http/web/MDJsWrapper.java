package com.android.mk.gamesdk.http.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.util.MDResourceUtil;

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

	protected void setVebView(WebView webView) {
		_webView = webView;
	}

	protected boolean jsAuth() {
		return jsAuth(_webView.getUrl());
	}

	protected boolean jsAuth(String url) {
		return false;
	}

	public void showTips(String message) {
		Context ctx = MKGameSdkApplication.getApplication();
		Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
	}

	public void showAlert(String message) {
		Context ctx = MKGameSdkApplication.getApplication();
		String title = ctx.getString(MDResourceUtil
				.getString("confirm"));
		showAlert(message, title);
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
