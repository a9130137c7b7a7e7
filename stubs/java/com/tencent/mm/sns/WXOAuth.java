/*
 * Stand-in for WeChat's sign-in service (the web API that turns a SendAuth code into tokens:
 * sns/oauth2/access_token, then sns/userinfo for the nickname), answered in-process.
 * - An empty code or a code already used gives {"errcode":40029,"errmsg":"invalid code"};
 *   an empty app id or secret gives {"errcode":40125,"errmsg":"invalid appsecret"}.
 * - Otherwise {"access_token","expires_in":7200,"refresh_token","openid","scope":"snsapi_userinfo",
 *   "unionid","nickname"}: openid is the upper-case MD5 hex of appId + the device's ANDROID_ID,
 *   unionid that of the ANDROID_ID alone (one WeChat user per device), the tokens random UUIDs.
 */
package com.tencent.mm.sns;

import android.content.Context;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class WXOAuth {
	private static final Set<String> usedCodes = new HashSet<String>();

	public static synchronized JSONObject accessToken(Context context, String appId, String secret, String code) {
		JSONObject jo = new JSONObject();
		try {
			if (code == null || code.length() == 0 || !usedCodes.add(code)) {
				return jo.put("errcode", 40029).put("errmsg", "invalid code");
			}
			if (appId == null || appId.length() == 0 || secret == null || secret.length() == 0) {
				return jo.put("errcode", 40125).put("errmsg", "invalid appsecret");
			}
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			String openid = md5(appId + androidId);
			jo.put("access_token", UUID.randomUUID().toString());
			jo.put("expires_in", 7200);
			jo.put("refresh_token", UUID.randomUUID().toString());
			jo.put("openid", openid);
			jo.put("scope", "snsapi_userinfo");
			jo.put("unionid", md5(String.valueOf(androidId)));
			jo.put("nickname", "微信用户" + openid.substring(0, 6));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return jo;
	}

	private static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
			return String.format("%032X", new BigInteger(1, d));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
