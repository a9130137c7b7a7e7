package com.android.mk.gamesdk.http.web;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;

/**
 *	用户中心的用户回调js APP 对象
 */
public class MDJsCenterWrapperApp extends MDJsWrapper {

	public static String jsClassName = "MDGameSdkAppVerify";

	public MDJsCenterWrapperApp(Activity ctx, WebView webView) {
		super(ctx, webView);
	}

	@JavascriptInterface
	public void closeWindow(int direct) {
		if (MKCommplatform.getInstance(MKGameSdkApplication.getApplication())
				.getIsLoginGoRealNameVerify()
				&& MKCommplatform
						.getInstance(MKGameSdkApplication.getApplication())
						.getIsRealNameVerify() == false) {
			Toast toast = Toast.makeText(
					MKGameSdkApplication.getApplication(), "请先完成实名认证后继续游戏",
					Toast.LENGTH_SHORT);
			toast.show();
		} else {
			_ctx.onBackPressed();
		}

	}

	@JavascriptInterface
	public void goFirstPage() {
		while (_webView.canGoBack()) {
			_webView.goBack();
		}
	}

	/**
	 * 刷新用户会话
	 */
	@JavascriptInterface
	public void refreshUserinfo(String result_json) {
		Log.e("MKSDK", "======refreshUserinfo");
		MKCommplatform.getInstance(MKGameSdkApplication.getApplication())
				.refreshSsid(result_json);
	}
}
