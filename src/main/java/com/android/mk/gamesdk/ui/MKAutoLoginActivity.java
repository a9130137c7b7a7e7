/*
 * Shows a welcome-back screen while it retries the saved session. onCreate sets the greeting from
 * the stored showName, starts autoLogin with the uuid and ssid kept in shared preferences, and
 * schedules handler message 0 for 2000 ms later, which calls MDActivityManager's finishActivity. A
 * second network failure, an unreadable reply, an error reply or a tap on the other-account area
 * each call switchAccount, remove the pending message and finish. A success reply updates the
 * shared MKUserInfo, keeps the main and small account lists in step according to the smallLogin
 * flag, notifies the login listener and saves the new session values.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.entity.MKSmallUserInfo;
import com.android.mk.gamesdk.entity.MKUserInfo;
import com.android.mk.gamesdk.http.MDAsyncHttpResponseHandler;
import com.android.mk.gamesdk.http.api.MDUserLoginMethod;
import com.android.mk.gamesdk.util.MDActivityManager;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MDSharedPreferencesUtil;

import com.android.mk.gamesdk.util.MKConstants;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动登录界面
 * 
 * 
 */
public class MKAutoLoginActivity extends MKBaseActivity {

	private Context mContext;
	private TextView mk_user_welcome_tv;
	private LinearLayout auto_login_ll;
	public MKUserInfo userInfo = new MKUserInfo();
	/**
	 * Set after the first network failure, so the second failure gives up instead of retrying
	 * again.
	 */
	private boolean isAutoLoginFail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MDResourceUtil.getLayout(this, "mk_auto_login_activity"));
        mContext = this;
    	initView();
        autoLogin();
        // The delayed message fires after 2000 ms whether or not the request has finished; each
        // path that finishes early removes it first.
        handler.sendEmptyMessageDelayed(0, 2000);
	
	}
	private void initView() {
		mk_user_welcome_tv = (TextView) findViewById(MDResourceUtil.getId(mContext, "mk_user_welcome_tv"));
		// showName is written at the end of a successful parseLoginData, so the previous session's
		// name appears here; with none saved the greeting ends with spaces only.
		mk_user_welcome_tv.setText("欢迎回来" + "  " + MDSharedPreferencesUtil.getParam(mContext, "showName", "") );
		auto_login_ll = (LinearLayout) findViewById(MDResourceUtil.getId(mContext, "auto_login_ll"));
		auto_login_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//使用其他账号
				MKCommplatform.getInstance(mContext).switchAccount();
				// The pending close message is dropped before finish so it cannot act once this
				// screen is gone.
				handler.removeMessages(0);
				finish();
			}
		});
	}
	
	@Override
	public void onResume() {
		// Same orientation rule on each resume: SCREEN_PORTRAIT gives sensor portrait, anything
		// else gives sensor landscape.
		if (MKCommplatform.getInstance(this).getMdGameSdkSettings().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	/**
	 * Handles only the delayed close: any message it receives calls finishActivity on
	 * MDActivityManager.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			MDActivityManager.getAppManager().finishActivity();
		}
	};
	
	/**
	 * Reads the saved uuid and ssid, defaulting to empty strings. A first failure sets
	 * isAutoLoginFail and calls autoLogin again, and a second ends in switchAccount, so at most
	 * two requests are sent.
	 */
	private void autoLogin(){
		MDUserLoginMethod loginMethod = new MDUserLoginMethod();
		loginMethod.uuid = (String) MDSharedPreferencesUtil.getParam(MKAutoLoginActivity.this, "uuid", "");
		loginMethod.ssid =  (String) MDSharedPreferencesUtil.getParam(MKAutoLoginActivity.this, "ssid", "");
		loginMethod.post(new MDAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				parseLoginData(content);
			}
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				if(isAutoLoginFail){
					//使用其他账号
					MKCommplatform.getInstance(mContext).switchAccount();
					handler.removeMessages(0);
					finish();
					return;
				}
				isAutoLoginFail = true;
				autoLogin();
			}		
		});
		
	}
	
	/**
	 * Success here means error equal to 0, so a reply lacking the error key counts as success. A
	 * non-JSON reply switches account and finishes, leaving jo null so nothing else runs.
	 */
	private void parseLoginData(String content) {
		JSONObject jo = null;
		try {
			jo = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
			// An unreadable reply is a failed login, as an error reply is: 使用其他账号
			MKCommplatform.getInstance(this).switchAccount();
			handler.removeMessages(0);
			finish();
		}
		if(jo!=null){
			if (jo.optInt("error") != 0) {
                MKCommplatform.getInstance(mContext).mkToast(mContext, jo.optString("msg")).show();
                //使用其他账号
                MKCommplatform.getInstance(this).switchAccount();
				handler.removeMessages(0);
				finish();
			} else {
				JSONObject joData = jo.optJSONObject("data");
				if(joData!=null){
					String uuid=joData.optString("uuid");
				    // The session token arrives as token and is stored as ssid; userName and
				    // showName both come from displayName, while platformUserName is read from
				    // showName.
				    String ssid=joData.optString("token");
				    long expireTime=joData.optLong("expireTime");
				    int hasMobile = joData.optInt("hasMobile",0);
					String mobile = joData.optString("mobile", "");
					String userName=joData.optString("displayName");
					String realName=joData.optString("realName");
					String idCard=joData.optString("idCard");
					String showName=joData.optString("displayName");
					int idCardState = joData.optInt("idCardState", 0);
					MKCommplatform.getInstance(mContext).setIdCardState(idCardState);//保存实名制信息
					String platformUserName = joData.optString("showName", "");
					String fcm_uid = joData.optString("fcm_uid");
					MKUserInfo userInfo = MKCommplatform.getInstance(mContext).getUserInfo();
					userInfo.setExpireTime(expireTime);
					userInfo.setHasMobile(hasMobile==1 ? true : false);
					// Real-name info counts as present when realName is non-empty; optString
					// returns "" rather than null for a missing key.
					userInfo.setHasRealInfo(realName!=null&&realName.length()>0);
					userInfo.setRealName(realName);
					userInfo.setIdCard(idCard);
					userInfo.setUserName(userName);
					userInfo.setSsid(ssid);
					userInfo.setUuid(uuid);
					userInfo.setLogin(true);
					userInfo.setTourist(joData.optInt("isExperienceUser", 0) == 1);
					userInfo.setPlatformUserName(platformUserName);
					userInfo.setBindPhoneNum(mobile);
					userInfo.setShowName(showName);

					MKCommplatform.getInstance(mContext).setUserInfo(userInfo);

					// A second user object with the same values is built for the small-account
					// list.
					MKSmallUserInfo smallUserInfo = new MKSmallUserInfo();
					smallUserInfo.setExpireTime(expireTime);
					smallUserInfo.setHasMobile(hasMobile==1 ? true : false);
					smallUserInfo.setHasRealInfo(realName!=null&&realName.length()>0);
					smallUserInfo.setRealName(realName);
					smallUserInfo.setIdCard(idCard);
					smallUserInfo.setUserName(userName);
					smallUserInfo.setSsid(ssid);
					smallUserInfo.setUuid(uuid);
					smallUserInfo.setLogin(true);
					smallUserInfo.setPlatformUserName(platformUserName);
					smallUserInfo.setBindPhoneNum(mobile);
					smallUserInfo.setShowName(showName);
					// The smallLogin preference picks the branch. When it is true, the small
					// account is saved, and the main list gets userInfo only if
					// checkAccountList(uuid) returns true. Otherwise the main list is updated, and
					// the small list only if checkSmallList(userName) returns true. Each branch
					// writes back the flag value it just read, which turns a missing flag into
					// false.
					if ((Boolean)MDSharedPreferencesUtil.getParam(MKAutoLoginActivity.this, "smallLogin", false)) {

						MKCommplatform.getInstance(mContext).setSmallUserInfo(smallUserInfo);
						MKCommplatform.getInstance(mContext).addSmallAccountLogin(smallUserInfo);
						//使用小号登录的账号判断当前账号与主账号列表是否有
						//如果没有则添加并登录当前小号
						if (MKCommplatform.getInstance(mContext).checkAccountList(uuid)){
							MKCommplatform.getInstance(mContext).addAccountLogin(userInfo);
						}
						MDSharedPreferencesUtil.setParam(mContext, "smallLogin", true);
					} else {
						MKCommplatform.getInstance(mContext).addAccountLogin(userInfo);
						//使用主号登录的账号判断当前账号与小号列表是否有
						//如果没有则添加并登录当前主号
						if (MKCommplatform.getInstance(mContext).checkSmallList(userName)){
							MKCommplatform.getInstance(mContext).setSmallUserInfo(smallUserInfo);
							MKCommplatform.getInstance(mContext).addSmallAccountLogin(smallUserInfo);

						}
						MDSharedPreferencesUtil.setParam(mContext, "smallLogin", false);
					}


					// fcm_uid is stored and handed to runWebsocket before the login listener is
					// told.
					MKCommplatform.getInstance(mContext).setFcm_uid(fcm_uid);
					MKCommplatform.getInstance(mContext).runWebsocket( fcm_uid);
					//登录成功回调
					if(MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getOnLoginListener()!=null){
						MKCommplatform.getInstance(MKGameSdkApplication.getApplication()).getOnLoginListener().loginSuccess(userInfo);
					}
					// The session values are saved last, so the next autoLogin and greeting use
					// this reply's uuid, token and displayName.
					MDSharedPreferencesUtil.setParam(mContext, "uuid",uuid);
					MDSharedPreferencesUtil.setParam(mContext, "ssid", ssid);
					MDSharedPreferencesUtil.setParam(mContext, "showName", showName );//保存用户昵称
				}
			}
		}
		
	}

}
