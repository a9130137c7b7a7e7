/*
 * Lets a user whose account name and bound mobile arrive as intent extras sign in by typing only a
 * password. A watcher on the password field enables the login button only while the field has
 * text. A click posts the name and password through MDUserNameLoginMethod and hands the response
 * body to parseLoginInfo. That method checks the JSON error code and copies the data object into
 * the platform's shared MKUserInfo and a new MKSmallUserInfo. It then saves uuid, ssid and
 * showName to shared preferences, notifies the login listener and finishes every tracked activity.
 */
package com.android.mk.gamesdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.entity.MKSmallUserInfo;
import com.android.mk.gamesdk.entity.MKUserInfo;
import com.android.mk.gamesdk.http.MDAsyncHttpResponseHandler;
import com.android.mk.gamesdk.http.api.MDUserNameLoginMethod;
import com.android.mk.gamesdk.util.MDActivityManager;
import com.android.mk.gamesdk.util.MDCommonUtil;
import com.android.mk.gamesdk.util.MDResourceUtil;
import com.android.mk.gamesdk.util.MDSharedPreferencesUtil;

import com.android.mk.gamesdk.util.MKConstants;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 乐都账号登录
 */
public class MKThreeLoginLeduSmallActivity extends MKBaseActivity implements View.OnClickListener{

	/**
	 * Assigned in findViews; the HTTP callbacks and parseLoginInfo use it for toasts and for
	 * reaching the MKCommplatform singleton.
	 */
	private Context mContext;

	private LinearLayout btn_back;

	private LinearLayout btn_close;

	//乐都登录按钮
	private Button mk_three_login_ledu_btn;

	//乐都账号
	private String user_name;
	
	//绑定手机号
	private String mobile;

	private EditText password_et;
	/**
	 * Captured and trimmed at click time, so input made only of spaces becomes empty and is
	 * rejected.
	 */
	private String password;

	
	private TextView mk_three_login_ledu_small_tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MDResourceUtil.getLayout(MKThreeLoginLeduSmallActivity.this, "mk_three_login_ledu_small"));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); 
		// findViews must run before setListeners, because setListeners dereferences the view
		// fields that findViews assigns.
		findViews();
		setListeners();
	}


	private void findViews() {
		mContext = MKThreeLoginLeduSmallActivity.this;

		// Both values come only from the launching intent; a missing user_name makes the label
		// read "null" and sends a null name in the request.
		user_name = getIntent().getStringExtra("user_name");
		mobile = getIntent().getStringExtra("mobile");
		//标题
		btn_close = (LinearLayout) findViewById(MDResourceUtil.getId(MKThreeLoginLeduSmallActivity.this, "md_close_btn"));			
		btn_back = (LinearLayout) findViewById(MDResourceUtil.getId(MKThreeLoginLeduSmallActivity.this, "md_back_btn"));	

		password_et = (EditText) findViewById(MDResourceUtil.getId(MKThreeLoginLeduSmallActivity.this, "password_et"));	
		
		mk_three_login_ledu_small_tv = (TextView) findViewById(MDResourceUtil.getId(MKThreeLoginLeduSmallActivity.this, "mk_three_login_ledu_small_tv"));	
		mk_three_login_ledu_btn = (Button) findViewById(MDResourceUtil.getId(MKThreeLoginLeduSmallActivity.this, "mk_three_login_ledu_btn"));	
		
		mk_three_login_ledu_small_tv.setText("乐都账号："+user_name);
		
		password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());  
		// Only onTextChanged acts, and only on edits, so before the first keystroke the button
		// keeps whatever state the layout gives it.
		password_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 有密码时才可点击登录
				if (s.toString().length() > 0) {
					mk_three_login_ledu_btn.setEnabled(true);
					// The enabled and disabled states also swap the background selector, so the
					// look tracks whether a password is present.
					mk_three_login_ledu_btn.setBackgroundResource(MDResourceUtil.getDrawable("md_btn1_selector"));
				} else {
					mk_three_login_ledu_btn.setEnabled(false);
					mk_three_login_ledu_btn.setBackgroundResource(MDResourceUtil.getDrawable("md_btn5_selector"));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});



	}

	private void setListeners() {
		mk_three_login_ledu_btn.setOnClickListener(this);
		btn_close.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	

	@Override
	public void onResume(){
		// Reapplied on every resume from the SDK settings, before super.onResume, so returning to
		// this screen restores the configured orientation.
		if (MKCommplatform.getInstance(this).getMdGameSdkSettings().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		super.onResume();
	}

	@Override
	public void onPause(){
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Dispatch compares view ids; all three views are registered with this same listener in
		// setListeners.
		if(viewId == btn_back.getId()){
			// 返回按钮
			this.close();
		}else if(viewId == btn_close.getId()){
			// Finishes every activity tracked by MDActivityManager, not only this one.
			MDActivityManager.getAppManager().finishAllActivity();
		}else if (viewId == mk_three_login_ledu_btn.getId()) {
			// Rapid repeated taps are dropped so that a single press cannot post the login request
			// twice.
			if (!MDCommonUtil.isFastDoubleClick()) {
				
				
				password = password_et.getText().toString().trim();
				
				// trim never returns null, so this branch is taken for empty or whitespace-only
				// input and nothing is sent.
				if(password == null || password.length() == 0){
					MKCommplatform.getInstance(mContext).mkToast(mContext, getResources().getString(MDResourceUtil.getString(mContext, "mk_edit_platform_psd"))).show();
				} else {
					//乐都账号登录
					MDUserNameLoginMethod userNameLoginMethod = new MDUserNameLoginMethod();
					userNameLoginMethod.platform_user_name = user_name;
					userNameLoginMethod.password = password;
					userNameLoginMethod.plat_id = "1";
					// Success passes the raw body to parseLoginInfo; failure only toasts
					// error.toString() and leaves this screen open for another try.
					userNameLoginMethod.post(new MDAsyncHttpResponseHandler(){
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							//解析登录参数
							parseLoginInfo(content);
						}
						@Override
						public void onFailure(Throwable error) {
							super.onFailure(error);
							MKCommplatform.getInstance(mContext).mkToast(mContext, error.toString()).show();
						}
					});
				}
				
			}
		}
	}
	/**
	 * 解析登录返回参数
	 */
	public void parseLoginInfo(final String content) {
		// Only the body length is logged; a null body logs 0.
		Log.e("MKDJSDK", "content length==="+(content == null ? 0 : content.length()));
		JSONObject jo = null;
		JSONObject joData = null;
		try {
			// If the body is not valid JSON, a network toast is shown and jo stays null, so all
			// later steps are skipped.
			jo = new JSONObject(content);
		} catch (JSONException e1) {
			e1.printStackTrace();
			MKCommplatform.getInstance(mContext).mkToast(mContext, getResources().getString(MDResourceUtil.getString(mContext, "network_cannot_connect"))).show();
		}
		if (jo != null) {
			// A missing "error" key reads as 0 and counts as success. For example,
			// {"error":5,"msg":"x"} toasts "x" and returns.
			int error = jo.optInt("error");
			if(error != 0){
				MKCommplatform.getInstance(mContext).mkToast(mContext, jo.optString("msg")).show();
				return;
			}
			
			// Without a "data" object the method ends silently: no toast appears and the activity
			// stays open.
			joData = jo.optJSONObject("data");
			if (joData != null) {
				String uuid = joData.optString("uuid");
				String ssid = joData.optString("token");
				long expireTime = joData.optLong("expireTime");

				// Only the value 1 means a bound mobile; a missing key or any other value, such as
				// 2, gives false.
				int hasMobile = joData.optInt("hasMobile", 0);
				String userName = joData.optString("displayName");
				String realName = joData.optString("realName");
				String idCard = joData.optString("idCard");
				String showName = joData.optString("displayName");
				int idCardState = joData.optInt("idCardState", 0);
				String fcm_uid = joData.optString("fcm_uid");

				// The id card state and fcm_uid are stored on the platform apart from the user
				// info object.
				MKCommplatform.getInstance(mContext).setIdCardState(idCardState);
				MKCommplatform.getInstance(mContext).setFcm_uid(fcm_uid);

				int isExperienceUser = joData.optInt("isExperienceUser", 0);
				String platformUserName = joData.optString("showName", "");
				
				// The platform's existing user info object is updated in place and then passed
				// back through setUserInfo.
				MKUserInfo userInfo = MKCommplatform.getInstance(mContext).getUserInfo();
				userInfo.setExpireTime(expireTime);
				userInfo.setHasMobile(hasMobile == 1 ? true : false);
				// optString returns an empty string for a missing key, so a response without
				// realName gives hasRealInfo false.
				userInfo.setHasRealInfo(realName != null && realName.length() > 0 ? true : false);
				userInfo.setRealName(realName);
				userInfo.setIdCard(idCard);
				userInfo.setUserName(userName);
				userInfo.setSsid(ssid);
				userInfo.setUuid(uuid);
				userInfo.setLogin(true);
				userInfo.setTourist(isExperienceUser == 1);
				userInfo.setPlatformUserName(platformUserName);
				// The bound phone comes from the intent extra, not from the response.
				userInfo.setBindPhoneNum(mobile);
				

				userInfo.setShowName(showName);

				MKCommplatform.getInstance(mContext).setUserInfo(userInfo);
				
				// The account is added to the saved list only when checkAccountList(uuid) returns
				// true.
				if (MKCommplatform.getInstance(mContext).checkAccountList(uuid)) {
					MKCommplatform.getInstance(mContext).addAccountLogin(userInfo);
				}
				MKCommplatform.getInstance(mContext).runWebsocket(fcm_uid);

				// Mirrors the fields written to userInfo above, except the tourist flag, which is
				// not set here.
				MKSmallUserInfo smallUserInfo = new MKSmallUserInfo();
				smallUserInfo.setExpireTime(expireTime);
				smallUserInfo.setHasMobile(hasMobile == 1 ? true : false);
				smallUserInfo.setHasRealInfo(realName != null && realName.length() > 0 ? true : false);
				smallUserInfo.setRealName(realName);
				smallUserInfo.setIdCard(idCard);
				smallUserInfo.setUserName(userName);
				smallUserInfo.setSsid(ssid);
				smallUserInfo.setUuid(uuid);
				smallUserInfo.setLogin(true);
				smallUserInfo.setPlatformUserName(platformUserName);
				smallUserInfo.setBindPhoneNum(mobile);
				smallUserInfo.setShowName(showName);
				
				MKCommplatform.getInstance(mContext).setSmallUserInfo(smallUserInfo);
				MKCommplatform.getInstance(mContext).addSmallAccountLogin(smallUserInfo);				
				
				//将uuid和ssid保存到本地文件中
				MDSharedPreferencesUtil.setParam(mContext, "uuid", uuid);
				MDSharedPreferencesUtil.setParam(mContext, "ssid", ssid);
				MDSharedPreferencesUtil.setParam(mContext, "showName", showName);
				MDSharedPreferencesUtil.setParam(mContext, "smallLogin", true);
				if (MKCommplatform.getInstance(mContext).getOnLoginListener() != null) {
					MKCommplatform.getInstance(mContext).getOnLoginListener().loginSuccess(userInfo);
				}
				
				//关闭页面
				MDActivityManager.getAppManager().finishAllActivity();
			}
		}
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
