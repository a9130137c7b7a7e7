/*
 * Base for every API request: a subclass sets method to a path and overrides getArgs. The send
 * methods here join the fixed API base URL with that path and hand getArgs to MDHttpUtil together
 * with a key from MKGameSdkApplication's params map. getArgs runs at send time, so subclass fields
 * must be set before get or post. Each send creates a new MDAsyncHttpClient.
 */
package com.android.mk.gamesdk.http.api;

import android.content.Context;
import android.util.Log;

import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.http.MDAsyncHttpClient;
import com.android.mk.gamesdk.http.MDAsyncHttpResponseHandler;
import com.android.mk.gamesdk.http.MDRequestParams;
import com.android.mk.gamesdk.util.MDHttpUtil;
import com.android.mk.gamesdk.util.MDLogger;
import com.android.mk.gamesdk.util.MDSharedPreferencesUtil;

import java.util.HashMap;

public class MDApiMethod {
	/**
	 * Empty here, so each subclass assigns its path in its constructor.
	 */
	public String method = "";
	/**
	 * getArgs overrides put their keys here. Nothing removes entries, so a key stays set across
	 * later calls on the same instance.
	 */
	protected HashMap<String, String> args = new HashMap<String, String>();

	public HashMap<String, String> getArgs() {
		return args;
	}

	/**
	 * Returns the URL that get would request, without sending anything.
	 */
	public String getUrl() {
		String url = "https://api.gamesdk.example" + method + "?";
		String urlParams = MDHttpUtil.makeRquest(getArgs(), MKGameSdkApplication.getParamsMap().get("game_key"));
		url += urlParams;
		return url;
	}

	public void get(MDAsyncHttpResponseHandler responseHandler) {
		MDAsyncHttpClient client = new MDAsyncHttpClient();
		String url = "https://api.gamesdk.example" + method + "?";
		String urlParams = MDHttpUtil.makeRquest(getArgs(), MKGameSdkApplication.getParamsMap().get("game_key"));
		url += urlParams;
		MDLogger.d("url", url);
		client.get(url, responseHandler);
	}

	/**
	 * Sends the arguments as post data built with game_key; unlike get, the URL has no query
	 * string.
	 */
	public void post(MDAsyncHttpResponseHandler responseHandler) {
		MDAsyncHttpClient client = new MDAsyncHttpClient();
		String url = "https://api.gamesdk.example" + method;
		MDRequestParams requestParams = new MDRequestParams(MDHttpUtil.makePostData(getArgs(), MKGameSdkApplication.getParamsMap().get("game_key")));
		Log.i("url", url);
		client.post(url, requestParams, responseHandler);
	}

	/**
	 * Same as post, except the post data is built with game_secret instead of game_key.
	 */
	public void postOrder(MDAsyncHttpResponseHandler responseHandler) {
		MDAsyncHttpClient client = new MDAsyncHttpClient();
		String url = "https://api.gamesdk.example" + method;
		MDRequestParams requestParams = new MDRequestParams(MDHttpUtil.makePostData(getArgs(), (String) MKGameSdkApplication.getParamsMap().get("game_secret")));
		Log.i("url", url);
		client.post(url, requestParams, responseHandler);
	}

	public void post(Context context, MDAsyncHttpResponseHandler responseHandler) {
		MDAsyncHttpClient client = new MDAsyncHttpClient();
		String url = "https://api.gamesdk.example" + method;
		MDRequestParams requestParams = new MDRequestParams(MDHttpUtil.makePostData(getArgs(), MKGameSdkApplication.getParamsMap().get("game_key")));
		Log.i("url", url);
		client.post(context, url, requestParams, responseHandler);
	}

	/**
	 * Builds the query by hand rather than through MDHttpUtil, and takes the host from hostName
	 * instead of the fixed base URL. uid comes from shared preferences under "uuid" and defaults
	 * to empty, while the caller supplies time and sign.
	 */
	public void getActionDataCommit(MDAsyncHttpResponseHandler responseHandler,
			Context context, String hostName, String fcm_platform_id,
			int action, String time, String sign) {
		MDAsyncHttpClient client = new MDAsyncHttpClient();
		String url = hostName + method + "?";
		String urlParams = "platform_id=" + fcm_platform_id + 
				"&uid=" + MDSharedPreferencesUtil.getParam(context, "uuid", "") + 
				"&action=" + action + 
				"&game_id=" + MKGameSdkApplication.getParamsMap().get("game_id") + 
				"&time=" + time + 
				"&sign=" + sign;
		url += urlParams;
		Log.e("url", url);
		client.get(url, responseHandler);
	}

}
