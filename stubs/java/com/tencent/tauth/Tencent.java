/*
 * Stand-in for the QQ SDK (QQ sign-in and share): answers through the listener on the main looper,
 * with no QQ app in between (so onActivityResultData has nothing to hand on).
 * - share (QQ or Qzone): onComplete({"ret":0}).
 * - login: onComplete({"ret":0, "openid", "access_token", "expires_in", "pay_token", "pfkey"}), the
 *   openid being the upper-case MD5 hex of appId + the device's ANDROID_ID (stable per app and
 *   device), the tokens random UUIDs.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class Tencent {
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		JSONObject jo = new JSONObject();
		try {
			jo.put("ret", 0);
			jo.put("openid", md5(appId + androidId));
			jo.put("access_token", UUID.randomUUID().toString());
			jo.put("expires_in", 7776000);
			jo.put("pay_token", UUID.randomUUID().toString());
			jo.put("pfkey", UUID.randomUUID().toString());
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		complete(listener, jo);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		complete(listener, ok());
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		complete(listener, ok());
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	private static JSONObject ok() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("ret", 0);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return jo;
	}

	private static void complete(final IUiListener listener, final JSONObject response) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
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
