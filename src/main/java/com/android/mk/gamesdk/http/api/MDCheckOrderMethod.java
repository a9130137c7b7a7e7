/*
 * Order-status request that overrides only post(Context, handler) so its post data is built with
 * game_secret rather than game_key. The other inherited senders keep the base behavior and key.
 */
package com.android.mk.gamesdk.http.api;

import android.content.Context;
import android.util.Log;

import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.http.MDAsyncHttpClient;
import com.android.mk.gamesdk.http.MDAsyncHttpResponseHandler;
import com.android.mk.gamesdk.http.MDRequestParams;
import com.android.mk.gamesdk.util.MDHttpUtil;

import java.util.HashMap;

public class MDCheckOrderMethod extends MDApiMethod {
	public String uuid = "";
	public String ssid = "";
	public String order_id = "";

	public MDCheckOrderMethod() {
		method = "/order/android/recentstatus";
	}

	@Override
	public HashMap<String, String> getArgs() {
		args.put("order_id", order_id);
		args.put("uuid", uuid);
		// ssid is sent under the key token.
		args.put("token", ssid);
		return args;
	}

	/**
	 * Matches the base post(Context, handler) except for the key given to makePostData and the log
	 * tag and level.
	 */
	@Override
	public void post(Context context, MDAsyncHttpResponseHandler responseHandler) {
		MDAsyncHttpClient client = new MDAsyncHttpClient();
		String url = "https://api.gamesdk.example" + method;
		MDRequestParams requestParams = new MDRequestParams(MDHttpUtil.makePostData(getArgs(), (String) MKGameSdkApplication.getParamsMap().get("game_secret")));
		Log.e("URL", url);
		client.post(context, url, requestParams, responseHandler);
	}
}
