/*
 * Completes a WeChat login from the tokens a broadcast carries. onReceive keeps the context and
 * passes the intent to wxAccountLogin, which copies the extras into an MDWeixinLoginMethod request
 * and posts it. A successful reply goes to parseLoginWXData, which updates the shared MKUserInfo
 * held by MKCommplatform, saves uuid and ssid to shared preferences, may start the toolbar service
 * and refreshes user info. mContext is set in onReceive and read by both later steps, so they
 * depend on onReceive having run first.
 */
package com.android.mk.gamesdk.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.entity.MKUserInfo;
import com.android.mk.gamesdk.http.MDLoadingHandler;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MDSharedPreferencesUtil;
import com.android.mk.gamesdk.util.MDWeixinLoginMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class WXLoginSccessBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Context of the latest broadcast; the request callbacks and parseLoginWXData show toasts and
	 * read resources through it.
	 */
	private Context mContext;
	@Override
	public void onReceive(Context context, Intent data) {
		Log.d("TAGO","已经接收到成功的广播");
		mContext = context;
		// isCover is false here, so on this path the tourist's uuid is never attached and the
		// server receives only the WeChat fields.
		wxAccountLogin(false,data);//微信登陆
	}

	private void wxAccountLogin(boolean isCover,Intent data) {
		MDWeixinLoginMethod loginMethod = new MDWeixinLoginMethod();
		loginMethod.access_token = data.getStringExtra("access_token");
		loginMethod.extra = data.getStringExtra("extra");
		loginMethod.nickname =data.getStringExtra("nickname");
		loginMethod.openid = data.getStringExtra("openid");
		loginMethod.refresh_token =data.getStringExtra("refresh_token");
		// An absent expiry defaults to 0 and is sent as the text "0".
		loginMethod.token_expire_time =data.getIntExtra("token_expire_time",0)+"";
		loginMethod.unionid =data.getStringExtra("unionid");
		// The stored uuid is attached only when the current user is a tourist and isCover is true;
		// both conditions must hold.
		if(MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo().isTourist()){
			if(isCover){
				loginMethod.uuid = MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getUserInfo().getUuid();
			}
		}
		// The loading handler takes an Activity, so the context given to onReceive must be one;
		// any other context makes this cast throw ClassCastException.
		loginMethod.post(new MDLoadingHandler((Activity)mContext) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				parseLoginWXData(content);
			}
			@Override
			public void onFailure(Throwable error) {
				Toast.makeText(mContext,mContext.getResources().getString(MDResourceUtil.getString(mContext, "network_cannot_connect")),Toast.LENGTH_SHORT).show();
				super.onFailure(error);
			}			
			
		});
	}

	/**
	 * Text that is not JSON shows the network toast and leaves jo null, so nothing else changes; a
	 * code other than 200 only shows the server's msg.
	 */
	public void parseLoginWXData(String content) {
		JSONObject jo = null;
		try {
			jo = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(mContext, mContext.getResources().getString(MDResourceUtil.getString(mContext, "network_cannot_connect")), Toast.LENGTH_SHORT).show();
		}
		if(jo!=null){
			if (jo.optInt("code") != 200) {
				Toast.makeText(mContext, jo.optString("msg"), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, jo.optString("msg"), Toast.LENGTH_SHORT).show();
				JSONObject joData = jo.optJSONObject("data");
				if(joData!=null){
					String uuid=joData.optString("uuid");
				    String ssid=joData.optString("ssid");
				    long expireTime=joData.optLong("expireTime");
				    int hasMobile=joData.optInt("hasMobile",0);
					String mobile=joData.optString("mobile", "");
				    String userName=joData.optString("userName");
				    String showName=joData.optString("showName");
					String showNameType=joData.optString("showNameType");
					String headimg = joData.optString("headimg");
					String nickname = joData.optString("nickname");
					String platformUserName = joData.optString("platformUserName", "");
					MKUserInfo userInfo = MKCommplatform.getInstance(mContext).getUserInfo();
					Boolean isLogin = false;
					// isLogin is decided from the uuid held before this reply overwrites it: a
					// null or empty stored uuid gives true, an existing one such as a tourist's
					// gives false, and the value is passed to refreshUserInfo.
					if(userInfo.getUuid()==null||userInfo.getUuid().length()==0){
						isLogin=true;
					}
					userInfo.setExpireTime(expireTime);
					// Only hasMobile equal to 1 counts as a bound phone; a missing field reads as
					// 0 and so as false.
					userInfo.setHasMobile(hasMobile==1 ? true : false);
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
					// The updated object is written back and added to the account list; the uuid
					// and ssid saved next are what MKAutoLoginActivity reads for its automatic
					// login.
					MKCommplatform.getInstance(mContext).setUserInfo(userInfo);
					MKCommplatform.getInstance(mContext).addAccountLogin(userInfo);
					//保存用户的uuid和ssid
					MDSharedPreferencesUtil.setParam(mContext, "uuid",uuid);
					MDSharedPreferencesUtil.setParam(mContext, "ssid", ssid);

					if(MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getMdGameSdkSettings().isNeedToolbar()){
						//gamesdk悬浮按钮
						MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).startToolbarService();
					}
					// Runs last so the refresh sees the fully updated user along with the
					// first-login flag computed above.
					MKCommplatform.getInstance(mContext.getApplicationContext()).refreshUserInfo(isLogin);

				}
				
			}
		}
		
	}
}
