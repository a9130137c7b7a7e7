/*
 * Receives WeChat callbacks for sharing and for sign-in. onCreate builds the WeChat API with the
 * app id from MKCommplatform and passes the launching intent to handleIntent, which calls onReq or
 * onResp. Share results go straight to the registered share listener. A successful sign-in code is
 * exchanged through two chained HTTP GETs, first for a token reply and then for user info, and the
 * combined fields reach the login listener. Each handled share or sign-in case finishes the
 * activity, and the sign-in case does so without waiting for the requests.
 */
package com.android.mk.gamesdk.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.android.mk.gamesdk.http.MDAsyncHttpClient;
import com.android.mk.gamesdk.http.MDAsyncHttpResponseHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录与分享回调
 */

public class MKWXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set in onCreate and reused in onResp to build the token URL, so the request carries the same
     * app id the API was created with.
     */
    private String WX_APP_ID;

    private IWXAPI iwxapi;

    public WXExtraInfo extra = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        WX_APP_ID = MKCommplatform.getInstance(MKGameSdkApplication.getApplication())
                .getWeixinAppId();
        iwxapi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not processed, and the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("TAG333", resp.errCode + "==" + resp.getType());

        // For each share outcome the listener is looked up again from MKCommplatform, and the call
        // is skipped if none is registered. Any code other than ERR_OK and ERR_USER_CANCEL is
        // reported as a failure.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    if (MKCommplatform.getInstance(MKGameSdkApplication.getApplication().getApplicationContext()).getLdWXShareStatesListener() != null) {
                        MKCommplatform.getInstance(MKGameSdkApplication.getApplication().getApplicationContext()).getLdWXShareStatesListener().wxShareSuccess();
                    }
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    if (MKCommplatform.getInstance(MKGameSdkApplication.getApplication().getApplicationContext()).getLdWXShareStatesListener() != null) {
                        MKCommplatform.getInstance(MKGameSdkApplication.getApplication().getApplicationContext()).getLdWXShareStatesListener().wxShareCancel();
                    }
                    finish();
                    break;
                default:
                    if (MKCommplatform.getInstance(MKGameSdkApplication.getApplication().getApplicationContext()).getLdWXShareStatesListener() != null) {
                        MKCommplatform.getInstance(MKGameSdkApplication.getApplication().getApplicationContext()).getLdWXShareStatesListener().wxShareFail();
                    }
                    finish();
                    break;
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // For login, WeChat's sign-in API exchanges the code for the token fields (and the
            // nickname), which go to the login listener.
            String result = "";
            // Only ERR_OK starts the token exchange. Denied, cancelled and any other codes just
            // log a message and close, so the login listener is never called for them.
            switch (resp.errCode) {

                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = "发送被拒绝";
                    Log.d("test", result);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = "发送取消";
                    Log.d("test", result);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    result = "发送成功";
                    Log.d("test", result);
                    SendAuth.Resp r = (SendAuth.Resp) resp;
                    String code = r.code;
                    // the auth code is a credential, so only its presence is logged
                    Log.d("code", "code received: " + (code != null));
                    final MDAsyncHttpClient client = new MDAsyncHttpClient();
                    client.get("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + WX_APP_ID + "&secret="
                            + MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getWeixinAppKey()
                            + "&code=" + code + "&grant_type=authorization_code", new MDAsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            // If the body is not valid JSON, json() returns an empty object and
                            // optString returns "". The next URL then ends in
                            // access_token=&openid=, and that request is still sent instead of
                            // throwing.
                            final JSONObject tokenReply = json(content);
                            client.get("https://api.weixin.qq.com/sns/userinfo?access_token=" + tokenReply.optString("access_token")
                                    + "&openid=" + tokenReply.optString("openid"), new MDAsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(String info) {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    // The four token fields come from the first reply, not from
                                    // the user-info reply. tokenReply is final so that this nested
                                    // handler can read it.
                                    for (String k : new String[] { "access_token", "openid", "unionid", "refresh_token" }) {
                                        map.put(k, tokenReply.optString(k));
                                    }
                                    // Only nickname is taken from the user-info body. expires_in
                                    // is stored as token_expire_time and scope as extra, all as
                                    // strings, with "" for any missing key.
                                    map.put("nickname", json(info).optString("nickname"));
                                    map.put("token_expire_time", tokenReply.optString("expires_in"));
                                    map.put("extra", tokenReply.optString("scope"));
                                    if (MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getLdWXLoginSuccessListener() != null) {
                                        MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getLdWXLoginSuccessListener().wxLoginSuccess(map);
                                    }
                                }
                            });
                        }
                    });
                    // This runs as soon as the first GET is queued, not after its reply, so the
                    // activity is already finishing when the HTTP callbacks run.
                    finish();
                    break;
                default:
                    result = "发送返回";
                    Log.d("test", result);
                    finish();
                    break;
            }

        }
    }

    /**
     * This never throws on bad JSON: a parse failure returns an empty object, so callers can use
     * optString and get its default of "".
     */
    private static JSONObject json(String content) {
        try {
            return new JSONObject(content);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

}
