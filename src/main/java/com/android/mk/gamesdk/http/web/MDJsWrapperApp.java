package com.android.mk.gamesdk.http.web;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.ui.MKPayWeb;

/**
 *	充值的js回调APP对象
 */
public class MDJsWrapperApp extends MDJsWrapper {

	public static String jsClassName = "MDGameSdkApp";

	public MDJsWrapperApp(Activity ctx, WebView webView) {
		super(ctx, webView);
	}

	@JavascriptInterface
	public void closeWindow(int direct) {
		_ctx.onBackPressed();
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

	@JavascriptInterface
	public void phoneCall(String mobile) {
		if (jsAuth()) {
			return;
		}
		MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).phoneCall(_ctx,
				mobile);
	}
	
	@JavascriptInterface
	public void setOrderId(String order_id) {
			if (order_id != null ) {
				((MKPayWeb) _ctx)
				.setOrderId(order_id);
			}
	}
	/**
	 * 阿里支付
	 */
	@JavascriptInterface
	public void aliPayOnclick(String result_json) {
		Log.e("ALIPAY", "=====" + result_json);
		if (result_json != null && !result_json.isEmpty()) {
			((MKPayWeb) _ctx).aliPay(result_json);
		}
	}
	/**
	 * 微信支付
	 */
	@JavascriptInterface
	public void weixinPayOnclick(String result_json) {
		Log.e("WEIXIN", "=====" + result_json);
		if (result_json != null && !result_json.isEmpty()) {
			((MKPayWeb) _ctx).weixinPay(result_json);
		}
	}
}
