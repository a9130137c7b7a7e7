/*
 * Provides the account and password login form. The login button is enabled only while both fields
 * hold text. A tap posts MDUserNameLoginMethod. parseLoginInfo stores the reply in the shared
 * MKUserInfo, the full and small account lists and shared preferences, then notifies the login
 * listener and closes every tracked activity. Back returns to the register-and-login screen; close
 * ends all tracked activities.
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

public class MKThreeLoginLeduActivity extends MKBaseActivity implements View.OnClickListener {
	private Context mContext;

	private EditText account_et;
	private EditText password_et;

	private Button mk_three_login_ledu_btn;

	private String account;
	private String password;

	private LinearLayout btn_back;
	private LinearLayout btn_close;

	/**
	 * Each watcher sets its own flag and reads the other one, so the enable check needs no access
	 * to the other EditText.
	 */
	private Boolean isAccountInput = false;
	private Boolean isPasswordInput = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(MDResourceUtil.getLayout(this, "mk_three_login_ledu"));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // 隐藏输入法
		findViews();
		setListeners();

	}

	private void findViews() {
		mContext = this;

		btn_close = (LinearLayout) findViewById(MDResourceUtil.getId(this, "md_close_btn"));
		btn_back = (LinearLayout) findViewById(MDResourceUtil.getId(this, "md_back_btn"));

		account_et = (EditText) findViewById(MDResourceUtil.getId(this, "account_et"));
		password_et = (EditText) findViewById(MDResourceUtil.getId(this, "password_et"));

		mk_three_login_ledu_btn = (Button) findViewById(MDResourceUtil.getId(this, "mk_three_login_ledu_btn"));
		// 隐藏密码
		password_et.setTransformationMethod(PasswordTransformationMethod.getInstance()); // 设置成密文显示

		account_et.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Example: typing "a" into the account field while the password is empty sets
				// isAccountInput but keeps the button disabled on md_btn5_selector. The first
				// password character then enables it through the password watcher.
				if (s.toString().length() > 0) {
					isAccountInput = true;
				} else {
					isAccountInput = false;
				}

				if (s.toString().length() > 0 && isPasswordInput) {

					mk_three_login_ledu_btn.setEnabled(true);
					mk_three_login_ledu_btn.setBackgroundResource(MDResourceUtil.getDrawable("md_btn1_selector"));
				} else {

					mk_three_login_ledu_btn.setEnabled(false);
					mk_three_login_ledu_btn.setBackgroundResource(MDResourceUtil.getDrawable("md_btn5_selector"));
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		password_et.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (s.toString().length() > 0) {
					isPasswordInput = true;
				} else {
					isPasswordInput = false;
				}
				// The length is not trimmed here, so spaces alone enable the button. onClick trims
				// them and then shows the empty-field toast.
				if (s.toString().length() > 0 && isAccountInput) {
					// 按钮可用
					mk_three_login_ledu_btn.setEnabled(true);
					mk_three_login_ledu_btn.setBackgroundResource(MDResourceUtil.getDrawable("md_btn1_selector"));
				} else {
					mk_three_login_ledu_btn.setEnabled(false);
					mk_three_login_ledu_btn.setBackgroundResource(MDResourceUtil.getDrawable("md_btn5_selector"));
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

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
	public void onResume() {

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

	@Override
	public void onClick(View v) {
		// Views are dispatched by id; a login tap that MDCommonUtil.isFastDoubleClick flags as a
		// repeat is ignored.
		int id = v.getId();

		if (id == btn_back.getId()) {
			// The entry screen is opened before finish here, the reverse of the order in the
			// small-account screen.
			MKCommplatform.getInstance(mContext).registerAndLoginActivity();
			finish();
		} else if (id == btn_close.getId()) {
			MDActivityManager.getAppManager().finishAllActivity();
		} else if (id == mk_three_login_ledu_btn.getId() && !MDCommonUtil.isFastDoubleClick()) {
			// 点击登录

			account = account_et.getText().toString().trim();
			password = password_et.getText().toString().trim();

			// An empty account shows the phone-number prompt; an empty password shows the password
			// prompt. Neither sends a request.
			if (account != null && account.length() != 0) {

				if (password != null && password.length() != 0) {

					MDUserNameLoginMethod m = new MDUserNameLoginMethod();

					m.platform_user_name = account;
					m.password = password;
					m.plat_id = "1";
					m.post(new MDAsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {

							super.onSuccess(content);
							parseLoginInfo(content);
						}

						@Override
						public void onFailure(Throwable error) {
							super.onFailure(error);
							// The toast shows the Throwable's toString text rather than a resource
							// string.
							MKCommplatform.getInstance(mContext).mkToast(mContext, error.toString()).show();
						}
					});

				} else {
					MKCommplatform.getInstance(mContext).mkToast(mContext, getResources().getString(MDResourceUtil.getString(mContext, "mk_edit_platform_psd"))).show();
				}
			} else {
				MKCommplatform.getInstance(mContext).mkToast(mContext, getResources().getString(MDResourceUtil.getString(mContext, "mk_edit_platform_phone_number"))).show();
			}
		}
	}

	/**
	 * Parses the password login reply. Unparsable JSON or a missing "data" object does nothing. A
	 * non-zero "error" only shows "msg" and leaves the form open. A missing "error" reads as 0 and
	 * counts as success.
	 */
	public void parseLoginInfo(String content) {

		JSONObject jo = null;
		try {
			jo = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jo != null) {
			int error = jo.optInt("error");
			if (error != 0) {
				MKCommplatform.getInstance(mContext).mkToast(mContext, jo.optString("msg")).show();
			} else {
				JSONObject joData = jo.optJSONObject("data");
				if (joData != null) {
					String uuid = joData.optString("uuid");
					String ssid = joData.optString("token");
					long expireTime = joData.optLong("expireTime");
					int hasMobile = joData.optInt("hasMobile", 0);
					String mobile = joData.optString("mobile", "");
					String userName = joData.optString("displayName");
					String realName = joData.optString("realName");
					String idCard = joData.optString("idCard");

					String showName = joData.optString("displayName");
					int idCardState = joData.optInt("idCardState", 0);

					// fcm_uid
					String fcm_uid = joData.optString("fcm_uid");

					int isExperienceUser = joData.optInt("isExperienceUser", 0);

					// The ID card state and fcm_uid are stored before the user object is updated.
					MKCommplatform.getInstance(mContext).setIdCardState(idCardState);

					// 设置fcm_uid
					MKCommplatform.getInstance(mContext).setFcm_uid(fcm_uid);

					// 平台账号
					String platformUserName = joData.optString("showName", "");

					// 保存用户数据
					MKUserInfo userInfo = MKCommplatform.getInstance(mContext).getUserInfo();
					// 判断是不是账号切换
					if (userInfo.getUuid() != null && userInfo.getUuid().length() > 0 && userInfo.getSsid() != null && userInfo.getSsid().length() > 0) {
						// Must be checked before uuid and ssid are overwritten below; it decides
						// between switchAccountloginSuccess and loginSuccess.
						MKCommplatform.getInstance(mContext).setIsSwitchAccountLogin(true);
					}
					userInfo.setExpireTime(expireTime);
					userInfo.setHasMobile(hasMobile == 1);
					userInfo.setHasRealInfo(realName != null && realName.length() > 0);
					userInfo.setRealName(realName);
					userInfo.setIdCard(idCard);
					userInfo.setUserName(userName);
					userInfo.setSsid(ssid);
					userInfo.setUuid(uuid);
					userInfo.setLogin(true);
					userInfo.setTourist(isExperienceUser == 1);
					userInfo.setPlatformUserName(platformUserName);
					userInfo.setBindPhoneNum(mobile);
					userInfo.setShowName(showName);
					MKCommplatform.getInstance(mContext).setUserInfo(userInfo);

					// 手机号用户数据
					MDSharedPreferencesUtil.setParam(mContext, "mobile_uuid", uuid);

					// The lookup fills getCheckUserInfo. A null result, or one with a non-empty
					// ssid, leads to addAccountLogin; a non-null result with an empty ssid skips
					// it.
					MKCommplatform.getInstance(mContext).queryAccountinfo(userName);

					MKUserInfo accountuserInfo = MKCommplatform.getInstance(mContext).getCheckUserInfo();
					if (accountuserInfo != null) {
						if (accountuserInfo.getSsid() != null && accountuserInfo.getSsid().length() > 0) {
							// 保存全账号的列表数据
							MKCommplatform.getInstance(mContext).addAccountLogin(userInfo);

						}
					} else {
						MKCommplatform.getInstance(mContext).addAccountLogin(userInfo);
					}

					// 保存全账号的登录信息
					if (accountuserInfo != null && accountuserInfo.getSsid() != null && accountuserInfo.getSsid().length() > 0) {
						MKCommplatform.getInstance(mContext).addAccountLogin(userInfo);
					}

					// 小SDK的账号数据保存
					if (MKCommplatform.getInstance(mContext).checkSmallList(userName)) {

						Log.e("MKSDK", "=++++++" + userName);
						MKSmallUserInfo smallUserInfo = new MKSmallUserInfo();

						smallUserInfo.setExpireTime(expireTime);
						smallUserInfo.setHasMobile(hasMobile == 1);
						smallUserInfo.setHasRealInfo(realName != null && realName.length() > 0);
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

					}

					// 保存大SDK的uuid ,ssid
					MDSharedPreferencesUtil.setParam(mContext, "uuid", uuid);
					MDSharedPreferencesUtil.setParam(mContext, "ssid", ssid);
					MDSharedPreferencesUtil.setParam(mContext, "showName", showName);
					// false marks this as a full-account login, so a later small-account login
					// writes true here.
					MDSharedPreferencesUtil.setParam(mContext, "smallLogin", false);

					if (MKCommplatform.getInstance(mContext).getOnLoginListener() != null) {
						// 判断登录还是切换账号
						if (MKCommplatform.getInstance(mContext).getIsSwitchAccountLogin()) {
							MKCommplatform.getInstance(mContext).getOnLoginListener().switchAccountloginSuccess(userInfo);
						} else {
							MKCommplatform.getInstance(mContext).getOnLoginListener().loginSuccess(userInfo);
						}
					}

					// Runs whether or not a listener was registered.
					MDActivityManager.getAppManager().finishAllActivity();

				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
