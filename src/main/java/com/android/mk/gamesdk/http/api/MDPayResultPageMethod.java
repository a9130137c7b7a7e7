/*
 * Builds the payment-result-page request and overrides post to send it. getArgs supplies status,
 * uuid and ssid, and post passes these args, with the game_secret, to MDHttpUtil.makePostData to
 * build the request params for a new client.
 */
package com.android.mk.gamesdk.http.api;

import android.content.Context;

import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.http.MDAsyncHttpClient;
import com.android.mk.gamesdk.http.MDAsyncHttpResponseHandler;
import com.android.mk.gamesdk.http.MDRequestParams;
import com.android.mk.gamesdk.util.MDHttpUtil;

import java.util.HashMap;

/**
 * 支付结果页
 *
 */
public class MDPayResultPageMethod extends MDApiMethod {
    public String uuid = "";
    public String ssid = "";//授权凭证
    public String status = "";//支付结果

    public MDPayResultPageMethod() {
        method = "/order/android/resultpage";
    }

    @Override
    public HashMap<String, String> getArgs() {
        args.put("status", status);
        args.put("uuid", uuid);
        args.put("ssid", ssid);

        return args;
    }

    @Override
    public void post(Context context, MDAsyncHttpResponseHandler responseHandler) {

    	// A new client is created on each call; none is kept on the object.
    	MDAsyncHttpClient client = new MDAsyncHttpClient();

        // 使用固定的接口地址
        String requestUrl = "https://api.gamesdk.example" + method;
        
        // game_secret is read from the application's params map; if that key is absent, get yields
        // null and null is passed on.
        MDRequestParams params = new MDRequestParams(MDHttpUtil.makePostData(getArgs(), ((String) MKGameSdkApplication.getParamsMap().get(("game_secret")))));
        
        client.post(context, requestUrl, params, responseHandler);

    }
}
