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
			Toast.makeText(
					MKGameSdkApplication.getApplication(), "请先完成实名认证后继续游戏",
					Toast.LENGTH_SHORT).show();
		} else {
			_ctx.onBackPressed();
		}

	}

	@JavascriptInterface
	public void goFirstPage() {
		// On the UI thread, the only one a WebView may be used on. goBack only starts a step, so
		// canGoBack would stay true in a loop: one jump goes back to the first page.
		_ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_webView.goBackOrForward(-_webView.copyBackForwardList().getCurrentIndex());
			}
		});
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
