/*
 * Handles the result of a QQ login. On success it forwards the returned token fields to the server
 * through MDQQLoginMethod, and parseLoginQQData writes the server's reply into the MKUserInfo from
 * MKCommplatform. From there the account is added to the saved accounts, uuid and ssid are
 * persisted to shared preferences, the toolbar service may start, and refreshUserInfo is called.
 * Cancellation and errors only show a toast. The context must be an Activity, because the request
 * handler is built from it.
 */
package com.android.mk.gamesdk.api;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.entity.MKUserInfo;
import com.android.mk.gamesdk.http.MDLoadingHandler;
import com.android.mk.gamesdk.http.api.MDQQLoginMethod;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MDSharedPreferencesUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class MKQQBaseUiListener implements IUiListener {
	private Context mContext;
	private String access_token;
	private String unionid;
	private String token_expire_time;
	private String extra;

	public MKQQBaseUiListener(Context context) {
		this.mContext = context;
	}

	@Override
	public void onComplete(Object response) {
		// A success toast appears first; a ret of 0 then continues with the server login, and any
		// other value shows the msg field.
		JSONObject jo = (JSONObject) response;
		Toast.makeText(mContext, "登录成功!", Toast.LENGTH_SHORT).show();
		int ret = jo.optInt("ret");
		if (ret == 0) {
			access_token = jo.optString("access_token");
			// The QQ openid is stored as unionid and pfkey as extra, and MDQQLoginMethod receives
			// them under those names.
			unionid = jo.optString("openid");
			token_expire_time = jo.optString("expires_in");
			extra = jo.optString("pfkey");
			//客户端登录成功后，请将access_token，unionid，token_expire_time，extra请求服务器获得服务端登录信息
			qqAccountLogin();
		} else {
			Toast.makeText(mContext, jo.optString("msg"), Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void qqAccountLogin() {
		MDQQLoginMethod m = new MDQQLoginMethod();
		m.access_token = access_token;
		m.extra = extra;
		m.token_expire_time = token_expire_time;
		m.unionid = unionid;
		// uuid is sent only when the current user is a tourist; otherwise it stays unset.
		if (MKCommplatform.getInstance(MKGameSdkApplication.getApplication())
				.getUserInfo().isTourist()) {
			m.uuid = MKCommplatform.getInstance(MKGameSdkApplication.getApplication())
					.getUserInfo().getUuid();
		}
		// This cast requires mContext to be an Activity.
		m.post(new MDLoadingHandler((Activity) mContext) {
			public void onSuccess(String content) {
				super.onSuccess(content);
				parseLoginQQData(content);
			}
			
			@Override
			public void onFailure(Throwable error) {

				Toast.makeText(
						mContext,
						mContext.getResources().getString(
								MDResourceUtil.getString(mContext,
										"network_cannot_connect")),
						Toast.LENGTH_SHORT).show();
				super.onFailure(error);
			}

		});
	}
	
	/**
	 * Parses the server reply: malformed JSON or a missing data object returns silently, and a
	 * code other than 200 shows the server's msg.
	 */
	public void parseLoginQQData(String content){
		JSONObject jo = null;
		try {
			jo = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jo == null) {
			return;
		}
		int code = jo.optInt("code");
		if (code != 200) {

			Toast.makeText(mContext, jo.optString("msg"), Toast.LENGTH_SHORT)
					.show();
		} else {

			JSONObject joData = jo.optJSONObject("data");
			if (joData == null) {
				return;
			}
			String uuid = joData.optString("uuid");
			String ssid = joData.optString("ssid");
			long expireTime = joData.optLong("expireTime");
			int hasMobile = joData.optInt("hasMobile", 0);
			String mobile = joData.optString("mobile", "");
			String userName = joData.optString("userName");
			String showName = joData.optString("showName");
			String showNameType = joData.optString("showNameType");
			String headimg = joData.optString("headimg");
			String nickname = joData.optString("nickname");
			String platformUserName = joData.optString("platformUserName", "");
			Boolean isLogin = false;
			MKUserInfo userInfo = MKCommplatform
					.getInstance(mContext).getUserInfo();
			// isLogin is true only when the current user had no uuid beforehand, and it is handed
			// to refreshUserInfo at the end.
			if (userInfo.getUuid() == null || userInfo.getUuid().length() == 0) {
				isLogin = true;
			}
			// Fills the MKUserInfo returned by getUserInfo, then passes it back through
			// setUserInfo and addAccountLogin.
			userInfo.setExpireTime(expireTime);
			// Flags arrive as ints: hasMobile 1 and isExperienceUser 1 mean true, and anything
			// else or a missing key means false.
			userInfo.setHasMobile(hasMobile == 1 ? true : false);
			userInfo.setUserName(userName);
			userInfo.setSsid(ssid);
			userInfo.setUuid(uuid);
			userInfo.setLogin(true);
			userInfo.setTourist(joData.optInt("isExperienceUser", 0) == 1);
			userInfo.setPlatformUserName(platformUserName);
			userInfo.setBindPhoneNum(mobile);
			userInfo.setShowName(showName);
			userInfo.setShowNameType(showNameType);
			userInfo.setHeadimg(headimg);
			userInfo.setNickname(nickname);
			MKCommplatform.getInstance(mContext)
					.setUserInfo(userInfo);
			MKCommplatform
					.getInstance(mContext)
					.addAccountLogin(userInfo);

			// uuid and ssid are also written to shared preferences.
			MDSharedPreferencesUtil.setParam(mContext,
					"uuid", uuid);
			MDSharedPreferencesUtil.setParam(mContext,
					"ssid", ssid);
			if (MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getMdGameSdkSettings().isNeedToolbar()) {
				MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).startToolbarService();
			}
			MKCommplatform.getInstance(mContext.getApplicationContext()).refreshUserInfo(isLogin);
		}
	}

	@Override
	public void onCancel() {
		Toast.makeText(mContext, "登录取消", Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onError(UiError e) {
		Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();

	}

}
